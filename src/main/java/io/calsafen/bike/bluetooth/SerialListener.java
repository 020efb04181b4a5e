package io.calsafen.bike.bluetooth;

import java.util.ArrayDeque;

/**
 * Events of a serial link. SerialService delivers them on the main thread.
 */
public interface SerialListener {
    /**
     * Before onSerialConnect failures arrive as onSerialConnectError; after it they arrive as
     * onSerialIoError.
     */
    void onSerialConnect();
    void onSerialConnectError(Exception e);
    void onSerialRead(byte[] data);                 // a single read
    void onSerialRead(ArrayDeque<byte[]> datas);    // reads that were queued while no listener was attached
    void onSerialIoError(Exception e);
}
