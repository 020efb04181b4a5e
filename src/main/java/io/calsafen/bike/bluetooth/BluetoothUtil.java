package io.calsafen.bike.bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import io.calsafen.bike.R;

import java.util.Map;

/**
 * Bluetooth helpers for the device scan: a sortable device wrapper and the Android 12 runtime
 * permission handling.
 */
public class BluetoothUtil {

    /**
     * No instances; only static helpers and the nested types are used.
     */
    private BluetoothUtil() {
    }

    /**
     * Run by onPermissionsResult only when every requested permission was granted.
     */
    public interface PermissionGrantedCallback {
        void call();
    }

    /**
     * Wraps a scanned BluetoothDevice. Devices are equal when their addresses are equal, and
     * compareTo returns 0 for exactly those pairs, so Collections.binarySearch on a sorted list
     * finds a device that was already seen. Named devices sort before unnamed ones, then by name,
     * then by address.
     */
    public static class Device implements Comparable<Device> {
        final BluetoothDevice device;

        public Device(BluetoothDevice device) {
            this.device = device;
        }

        public BluetoothDevice getDevice() {
            return device;
        }

        /**
         * The lint check is silenced here; on Android 12 and later getName needs
         * BLUETOOTH_CONNECT, which hasPermissions requests.
         */
        @SuppressLint("MissingPermission")
        public String getName() {
            return device.getName();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o)
                return true;
            if (!(o instanceof Device))
                return false;
            return device.getAddress().equals(((Device) o).device.getAddress());
        }

        @Override
        public int hashCode() {
            return device.getAddress().hashCode();
        }

        @Override
        public int compareTo(Device other) {
            String address = device.getAddress();
            String otherAddress = other.device.getAddress();
            // Equal addresses return 0 before any name is read, so compareTo agrees with equals
            // even if a device's name changed between scans.
            if (address.equals(otherAddress))
                return 0;

            String name = getName();
            String otherName = other.getName();
            // A null or empty name counts as unnamed: "Bike" sorts before an unnamed device, and
            // two unnamed devices fall back to address order.
            boolean named = name != null && !name.isEmpty();
            boolean otherNamed = otherName != null && !otherName.isEmpty();
            if (named && otherNamed) {
                // Case-sensitive: "Zeta" sorts before "alpha", since upper-case letters have lower
                // char values.
                int ret = name.compareTo(otherName);
                if (ret != 0)
                    return ret;
            } else if (named) {
                return -1;
            } else if (otherNamed) {
                return 1;
            }
            // Reached for two unnamed devices or two with the same name; distinct addresses never
            // compare as 0.
            return address.compareTo(otherAddress);
        }
    }

    /**
     * On Android 12 and later BLUETOOTH_SCAN and BLUETOOTH_CONNECT are runtime permissions. If any
     * is missing both are requested through the launcher and false is returned; the caller retries
     * from the launcher's result. On older versions nothing is needed here.
     */
    public static boolean hasPermissions(Fragment fragment, ActivityResultLauncher<String[]> requestPermissionLauncher) {
        // VERSION_CODES.S is Android 12 (API 31), the first version with BLUETOOTH_SCAN and
        // BLUETOOTH_CONNECT.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S)
            return true;
        // The non-short-circuit | always evaluates both checks; either one missing requests both.
        boolean missingPermissions =
                fragment.requireActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED
                | fragment.requireActivity().checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED;
        if (missingPermissions) {
            requestPermissionLauncher.launch(new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT});
            // The caller must not scan yet; it continues from the launcher's result through
            // onPermissionsResult.
            return false;
        }
        return true;
    }

    /**
     * Runs the callback when every requested permission was granted. Otherwise, including an
     * interrupted request that returns no result, a dialog explains that Bluetooth needs them.
     */
    public static void onPermissionsResult(@NonNull Fragment fragment, Map<String, Boolean> grants, PermissionGrantedCallback cb) {
        // An empty map counts as denied, so an interrupted request never runs the callback.
        boolean granted = !grants.isEmpty();
        // A null value counts as denied too.
        for (Boolean g : grants.values())
            granted &= Boolean.TRUE.equals(g);

        if (granted) {
            cb.call();
        } else if (fragment.getActivity() != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
            builder.setTitle(R.string.bluetooth_permission_title);
            builder.setMessage(R.string.bluetooth_permission_denied);
            // No listener: the button only dismisses the dialog.
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
