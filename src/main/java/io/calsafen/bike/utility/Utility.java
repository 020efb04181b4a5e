package io.calsafen.bike.utility;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Log;

/**
 * Static helpers shared by every screen: debug logging, SharedPreferences access, clipboard and
 * input filters.
 */
public class Utility {

    /**
     * No instances; every member is static.
     */
    private Utility() {
    }

    public static void LOG(String tag, String msg) {
        Log.d(tag, msg);
    }

    /*
     * Preferences
     */
    private static SharedPreferences prefs(Context context, String prefName) {
        // MODE_PRIVATE keeps the file readable only by this app.
        return context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /**
     * Returns the stored String, or the literal "empty" when the key is absent. Some callers
     * compare the result with "empty" by reference; that works because SharedPreferences returns
     * the default object passed in, and string literals are interned.
     */
    public static String getPreferences(Context context, String prefName, String key) {
        return prefs(context, prefName).getString(key, "empty");
    }

    /**
     * An absent key reads as false, the same as a stored false.
     */
    public static boolean getPreferencesBoolean(Context context, String prefName, String key) {
        return prefs(context, prefName).getBoolean(key, false);
    }

    /**
     * An absent key reads as 0, so a stored 0 and a missing key look the same.
     */
    public static int getPreferencesInt(Context context, String prefName, String key) {
        return prefs(context, prefName).getInt(key, 0);
    }

    /**
     * An absent key reads as 0f, the same as a stored 0f.
     */
    public static float getPreferencesFloat(Context context, String prefName, String key) {
        return prefs(context, prefName).getFloat(key, 0f);
    }

    public static void savePreferences(Context context, String prefName, String key, String value) {
        SharedPreferences.Editor editor = prefs(context, prefName).edit();
        editor.putString(key, value);
        // apply updates the in-memory copy at once, so a read right after sees the value, and
        // writes to disk in the background.
        editor.apply();
    }

    public static void savePreferencesBoolean(Context context, String prefName, String key, boolean value) {
        SharedPreferences.Editor editor = prefs(context, prefName).edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void savePreferencesInt(Context context, String prefName, String key, int value) {
        SharedPreferences.Editor editor = prefs(context, prefName).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void savePreferencesFloat(Context context, String prefName, String key, float value) {
        SharedPreferences.Editor editor = prefs(context, prefName).edit();
        editor.putFloat(key, value);
        editor.apply();
    }

    /*
     * Clipboard
     */
    public static void copyClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null; the copy is then skipped without an error.
        if (clipboard == null)
            return;
        clipboard.setPrimaryClip(ClipData.newPlainText(label, text));
    }

    /*
     * Input filters
     */
    /**
     * Keeps only ASCII letters and digits (a-z, A-Z, 0-9). Returning null accepts the input
     * unchanged, so a filtered copy is built only when something has to be dropped.
     */
    public static final InputFilter filterAlphaNumber = new InputFilter() {
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Stays null while every char so far is allowed. Example: "ab-c" becomes "ab" at the
            // '-', then 'c' is appended, giving "abc".
            StringBuilder kept = null;
            for (int i = start; i < end; i++) {
                char c = source.charAt(i);
                // Plain char ranges, so non-ASCII letters and digits are dropped as well.
                if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')) {
                    if (kept != null)
                        kept.append(c);
                } else if (kept == null) {
                    // Sized for the whole range so later appends never grow it; starts with the
                    // chars before the first rejected one.
                    kept = new StringBuilder(end - start);
                    kept.append(source, start, i);
                }
            }
            // A returned String replaces source[start, end) and carries no spans from it.
            return kept == null ? null : kept.toString();
        }
    };
}
