#!/usr/bin/env bash
# Android resource step of the Maven build (run by exec-maven-plugin in generate-sources).
# - unpacks the AARs that Maven copied to target/aars and puts their classes (classes.jar, libs/*.jar) into target/classes;
# - compiles the libraries' and the app's resources with aapt2 and links them into
#   target/aapt2/resources.ap_, keeping the ids of the two given R files
#   (io.calsafen.bike.R and androidx.navigation.common.R) through --stable-ids;
# - generates the R classes of every other library package into target/generated-sources/r;
# - writes com/android/tools/test_config.properties, through which Robolectric finds the resources.
set -euo pipefail
framework_res=$1
cd "$(dirname "$0")/.."
root=$(pwd)
target=$root/target
aars=$target/aars
out=$target/aapt2
gen=$target/generated-sources/r
manifest=$root/src/main/AndroidManifest.xml
given_r=(src/main/java/io/calsafen/bike/R.java src/main/java/androidx/navigation/common/R.java)

rm -rf "$out" "$gen"
mkdir -p "$out/compiled" "$out/java" "$gen" "$target/classes" "$target/test-classes/com/android/tools"

# Unpack the AARs; their classes go where javac and the tests find them.
for aar in "$aars"/*.aar; do
  rm -rf "${aar%.aar}" && mkdir "${aar%.aar}" && (cd "${aar%.aar}" && jar xf "$aar")
done
for dir in "$aars"/*/; do
  for jar in "$dir"classes.jar "$dir"libs/*.jar; do
    [ -f "$jar" ] && (cd "$target/classes" && jar xf "$jar" && rm -rf META-INF module-info.class)
  done
done

# androidx.core declares android:lStar (API 31) and the manifest uses android:usesPermissionFlags
# (API 31), which the API-29 framework-res.apk lacks: a two-attribute "android" package with their
# real public ids lets the link pass.
mkdir -p "$out/android-attrs/res/values"
cat > "$out/android-attrs/res/values/attrs.xml" <<'EOF'
<resources>
  <public type="attr" name="lStar" id="0x01010647"/>
  <attr name="lStar" format="float"/>
  <public type="attr" name="usesPermissionFlags" id="0x01010644"/>
  <attr name="usesPermissionFlags"><flag name="neverForLocation" value="0x00010000"/></attr>
</resources>
EOF
echo '<manifest xmlns:android="http://schemas.android.com/apk/res/android" package="android"/>' > "$out/android-attrs/AndroidManifest.xml"
aapt2 compile --dir "$out/android-attrs/res" -o "$out/android-attrs.zip"
aapt2 link -x --manifest "$out/android-attrs/AndroidManifest.xml" -o "$out/android-attrs.apk" "$out/android-attrs.zip"

# Compile every library's resources, and note its package for its R class.
libraries=()
packages=()
for dir in "$aars"/*/; do
  name=$(basename "$dir")
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    aapt2 compile --dir "$dir/res" -o "$out/compiled/$name.zip"
    libraries+=("$out/compiled/$name.zip")
  fi
  if [ -f "$dir/AndroidManifest.xml" ]; then
    package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    case "$package" in
      ''|io.calsafen.bike|androidx.navigation.common) ;;
      *) packages+=("$package") ;;
    esac
  fi
done
aapt2 compile --dir src/main/res -o "$out/compiled/app.zip"
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)

link() {
  aapt2 link -o "$out/resources.ap_" -I "$framework_res" -I "$out/android-attrs.apk" \
    --manifest "$manifest" --auto-add-overlay "${libraries[@]}" -R "$out/compiled/app.zip" "$@"
}

# The given R files as "type/field id" lines.
awk '/static final class/ { type = $5 } /public static int [A-Za-z0-9_]+ = / { sub(";", "", $6); print type "/" $4, $6 }' \
  "${given_r[@]}" | sort -u > "$out/given-ids.txt"

# First pass only for the resources' real names (a style field Theme_CyrusBike is Theme.CyrusBike).
link --emit-ids "$out/first-ids.txt"
awk -v given="$out/given-ids.txt" '
  BEGIN { while ((getline line < given) > 0) { split(line, f, " "); id[f[1]] = f[2] } }
  { split($1, p, ":"); field = p[2]; gsub(/\./, "_", field)
    if (field in id) printf "%s = 0x%08x\n", $1, id[field] }' "$out/first-ids.txt" > "$out/stable-ids.txt"

link --stable-ids "$out/stable-ids.txt" --emit-ids "$out/ids.txt" --java "$out/java" --extra-packages "$extra"

# Every resource that exists keeps the number its given R field holds.
awk -v given="$out/given-ids.txt" '
  BEGIN { while ((getline line < given) > 0) { split(line, f, " "); id[f[1]] = f[2] } }
  { split($1, p, ":"); field = p[2]; gsub(/\./, "_", field)
    if ((field in id) && sprintf("0x%08x", id[field]) != $3) { print "id changed: " $0 " (R: " id[field] ")"; bad = 1 } }
  END { exit bad }' "$out/ids.txt"

# The given R classes are compiled as they stand; aapt2's copies of them are dropped.
cp -r "$out/java/." "$gen/"
rm -f "$gen/io/calsafen/bike/R.java" "$gen/androidx/navigation/common/R.java"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$manifest
android_resource_apk=$out/resources.ap_
android_custom_package=io.calsafen.bike
EOF
