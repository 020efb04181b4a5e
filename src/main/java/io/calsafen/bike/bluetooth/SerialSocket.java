package io.calsafen.bike.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;

import io.calsafen.bike.utility.Utility;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.UUID;

/**
 * Serial link over BLE using the Nordic UART Service: data is written to the RX characteristic
 * and received as notifications of the TX characteristic.
 *
 * Connect sequence: connectGatt, discoverServices, enable notifications by writing the CCC
 * descriptor, then onSerialConnect. GATT callbacks arrive on a binder thread; SerialService moves
 * them to the main thread.
 */
@SuppressLint("MissingPermission")
public class SerialSocket extends BluetoothGattCallback {

    private static final UUID NUS_SERVICE = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NUS_WRITE_CHARACTERISTIC = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID NUS_READ_CHARACTERISTIC = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Largest write payload with the default ATT MTU of 23 bytes. */
    private static final int PAYLOAD_SIZE = 20;
    private static final String TAG = "cyrus";

    private final Context context;
    private final BluetoothDevice device;
    /** Chunks waiting to be written; guarded by itself together with writePending. */
    private final ArrayDeque<byte[]> writeBuffer = new ArrayDeque<>();
    /**
     * True while a chunk is in flight and its onCharacteristicWrite has not arrived yet.
     */
    private boolean writePending;

    /**
     * volatile: written by connect and disconnect on the caller's thread, read by GATT callbacks
     * on a binder thread.
     */
    private volatile SerialListener listener;
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCharacteristic readCharacteristic, writeCharacteristic;
    /**
     * Set only after notifications are enabled; until then write() refuses data and failures count
     * as connect errors.
     */
    private volatile boolean connected;

    public SerialSocket(Context context, BluetoothDevice device) {
        this.context = context;
        this.device = device;
    }

    /**
     * Starts the GATT connection. The outcome is reported to the listener: onSerialConnect, or
     * onSerialConnectError.
     */
    public void connect(SerialListener listener) throws IOException {
        // gatt is non-null from connect until disconnect, so a second connect on an open socket
        // fails.
        if (gatt != null)
            throw new IOException("already connected");
        this.listener = listener;
        Utility.LOG(TAG, "connect " + device.getAddress());
        // TRANSPORT_LE (API 23) forces a LE link on dual-mode devices; autoConnect false makes a
        // direct connection attempt.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            gatt = device.connectGatt(context, false, this, BluetoothDevice.TRANSPORT_LE);
        else
            gatt = device.connectGatt(context, false, this);
        // A null gatt means the connection could not be started, and no callback will follow.
        if (gatt == null)
            throw new IOException("connectGatt failed");
    }

    /**
     * Closes the GATT connection. The listener is dropped first, so nothing is reported after
     * this call.
     */
    public void disconnect() {
        Utility.LOG(TAG, "disconnect");
        // Dropped first so callbacks racing with the close find no listener.
        listener = null;
        connected = false;
        // Pending chunks are discarded; a later connect starts with an empty buffer and no write
        // in flight.
        synchronized (writeBuffer) {
            writeBuffer.clear();
            writePending = false;
        }
        // Nulled before closing so a later writeChunk sees no gatt and returns false.
        BluetoothGatt g = gatt;
        gatt = null;
        if (g != null) {
            g.disconnect();
            g.close();
        }
    }

    /**
     * Splits data into chunks of at most 20 bytes. The first chunk is written now and each next
     * one from onCharacteristicWrite, since a GATT client can have only one write in flight.
     */
    public void write(byte[] data) throws IOException {
        if (!connected || writeCharacteristic == null)
            throw new IOException("not connected");
        byte[] first;
        synchronized (writeBuffer) {
            // 45 bytes become chunks of 20, 20 and 5; empty data adds none.
            for (int i = 0; i < data.length; i += PAYLOAD_SIZE)
                writeBuffer.add(Arrays.copyOfRange(data, i, Math.min(i + PAYLOAD_SIZE, data.length)));
            // A write already in flight takes these chunks from onCharacteristicWrite; empty data
            // returns without writing.
            if (writePending || writeBuffer.isEmpty())
                return;
            // Taken under the lock so only one caller starts the write chain.
            first = writeBuffer.poll();
            writePending = true;
        }
        // If the first write cannot start, no callback will drain the buffer, so it is emptied and
        // writePending reset.
        if (!writeChunk(first)) {
            synchronized (writeBuffer) {
                writeBuffer.clear();
                writePending = false;
            }
            throw new IOException("write failed");
        }
    }

    @SuppressWarnings("deprecation")
    private boolean writeChunk(byte[] chunk) {
        // Local copies: disconnect() may null the fields at any time.
        BluetoothGatt g = gatt;
        BluetoothGattCharacteristic c = writeCharacteristic;
        if (g == null || c == null)
            return false;
        // The value is stored on the shared characteristic, so only one chunk may be in flight.
        c.setValue(chunk);
        return g.writeCharacteristic(c);
    }

    /*
     * BluetoothGattCallback. Nothing is reported after disconnect(), which drops the listener and
     * closes the gatt so no further callbacks arrive.
     */
    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Services must be discovered before the NUS characteristics can be looked up.
        if (newState == BluetoothProfile.STATE_CONNECTED && status == BluetoothGatt.GATT_SUCCESS) {
            Utility.LOG(TAG, "connected, discovering services");
            if (!gatt.discoverServices())
                onConnectError(new IOException("discoverServices failed"));
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED || status != BluetoothGatt.GATT_SUCCESS) {
            // Any failure status or a disconnect ends the link; before onSerialConnect it is
            // reported as a connect error.
            IOException e = new IOException("gatt status " + status);
            if (connected)
                onIoError(e);
            else
                onConnectError(e);
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        // A failed discovery is handled like a missing service.
        BluetoothGattService service = status == BluetoothGatt.GATT_SUCCESS ? gatt.getService(NUS_SERVICE) : null;
        if (service != null) {
            readCharacteristic = service.getCharacteristic(NUS_READ_CHARACTERISTIC);
            writeCharacteristic = service.getCharacteristic(NUS_WRITE_CHARACTERISTIC);
        }
        // Both are required: one to send data, one to receive it.
        if (readCharacteristic == null || writeCharacteristic == null) {
            onConnectError(new IOException("serial service not found"));
            return;
        }
        // A confirmed write lets onCharacteristicWrite pace the chunks.
        if ((writeCharacteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0)
            writeCharacteristic.setWriteType(BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        // Enables local delivery of notifications; the device sends them only after the CCC
        // descriptor is written below.
        if (!gatt.setCharacteristicNotification(readCharacteristic, true)) {
            onConnectError(new IOException("no notification for read characteristic"));
            return;
        }
        BluetoothGattDescriptor descriptor = readCharacteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
        if (descriptor == null) {
            onConnectError(new IOException("no CCCD descriptor for read characteristic"));
            return;
        }
        // Success is reported from onDescriptorWrite, which completes the connect.
        if (!writeDescriptor(gatt, descriptor))
            onConnectError(new IOException("read characteristic CCCD descriptor not writable"));
    }

    @SuppressWarnings("deprecation")
    private boolean writeDescriptor(BluetoothGatt gatt, BluetoothGattDescriptor descriptor) {
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        // Only the CCC write finishes the connect sequence.
        if (!CLIENT_CHARACTERISTIC_CONFIG.equals(descriptor.getUuid()))
            return;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onConnectError(new IOException("write descriptor failed"));
            return;
        }
        // From here write() accepts data and later failures are I/O errors.
        connected = true;
        SerialListener l = listener;
        if (l != null)
            l.onSerialConnect();
    }

    /**
     * Only the two-argument form is overridden: on API 33+ the three-argument form calls it after
     * storing the value in the characteristic, so every notification is reported once.
     */
    @Override
    @SuppressWarnings("deprecation")
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        // Notifications of other characteristics are ignored.
        if (!NUS_READ_CHARACTERISTIC.equals(characteristic.getUuid()))
            return;
        byte[] data = characteristic.getValue();
        SerialListener l = listener;
        // A null value is skipped rather than reported as an empty read.
        if (l != null && data != null)
            l.onSerialRead(data);
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Writes to other characteristics are not part of the chunk chain.
        if (!NUS_WRITE_CHARACTERISTIC.equals(characteristic.getUuid()))
            return;
        if (status != BluetoothGatt.GATT_SUCCESS) {
            onIoError(new IOException("write failed"));
            return;
        }
        byte[] next;
        synchronized (writeBuffer) {
            next = writeBuffer.poll();
            // Stays true while another chunk goes out and turns false once the buffer is empty, so
            // the next write() starts a new chain.
            writePending = next != null;
        }
        if (next != null && !writeChunk(next))
            onIoError(new IOException("write failed"));
    }

    /**
     * Reports nothing once disconnect() has dropped the listener.
     */
    private void onConnectError(Exception e) {
        SerialListener l = listener;
        if (l != null)
            l.onSerialConnectError(e);
    }

    private void onIoError(Exception e) {
        SerialListener l = listener;
        if (l != null)
            l.onSerialIoError(e);
    }
}
