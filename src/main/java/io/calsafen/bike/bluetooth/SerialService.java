package io.calsafen.bike.bluetooth;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayDeque;

/**
 * Owns the SerialSocket so the connection outlives a single fragment instance, and hands socket
 * events to the UI on the main thread. Events that arrive while no listener is attached are
 * queued and delivered by attach().
 */
public class SerialService extends Service {

    /**
     * Local binder: a bound client in this process calls getService() and uses the service
     * directly.
     */
    public class SerialBinder extends Binder {
        public SerialService getService() {
            return SerialService.this;
        }
    }

    private enum QueueType { Connect, ConnectError, Read, IoError }

    /**
     * One event waiting for a listener; datas is set only for Read, e only for the two error
     * types.
     */
    private static class QueueItem {
        final QueueType type;
        final ArrayDeque<byte[]> datas;
        final Exception e;

        QueueItem(QueueType type, ArrayDeque<byte[]> datas, Exception e) {
            this.type = type;
            this.datas = datas;
            this.e = e;
        }
    }

    private final Handler mainLooper = new Handler(Looper.getMainLooper());
    private final IBinder binder = new SerialBinder();
    /** Touched on the main thread only. */
    private final ArrayDeque<QueueItem> queue = new ArrayDeque<>();

    private volatile SerialSocket socket;
    private SerialListener listener;

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system does not recreate the service after killing it, so the link is not restored
        // on its own.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // Closes the GATT connection so it does not outlive the service.
        disconnect();
        super.onDestroy();
    }

    /*
     * API for the UI
     */
    public void connect(SerialSocket socket) throws IOException {
        // Only one socket is current at a time; the old one is closed and its queued events are
        // dropped.
        disconnect();
        // Set before connecting so events from this socket pass the Forwarder's owner check; reset
        // on failure so a failed socket never stays current.
        this.socket = socket;
        try {
            socket.connect(new Forwarder(socket));
        } catch (IOException e) {
            this.socket = null;
            throw e;
        }
    }

    public void disconnect() {
        // Cleared before closing, so events the old socket still posts fail the owner check and
        // are dropped.
        SerialSocket s = socket;
        socket = null;
        if (s != null)
            s.disconnect();
        // Events of the closed socket that are still queued are dropped.
        if (Looper.myLooper() == Looper.getMainLooper())
            queue.clear();
        else
            mainLooper.post(queue::clear);
    }

    public void write(byte[] data) throws IOException {
        // Local copy: socket is volatile and may become null between the check and the write.
        SerialSocket s = socket;
        if (s == null)
            throw new IOException("not connected");
        s.write(data);
    }

    /**
     * Must be called on the main thread. Sets the listener and first delivers, in order, the events queued while none was attached.
     * Consecutive queued reads are delivered together through onSerialRead(ArrayDeque).
     */
    public void attach(SerialListener listener) {
        // listener and queue are touched only on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper())
            throw new IllegalArgumentException("not in main thread");
        this.listener = listener;
        QueueItem item;
        // poll() rather than an iterator: a listener may disconnect, which clears the queue.
        while ((item = queue.poll()) != null) {
            if (item.type == QueueType.Read) {
                // A new deque, so merging never changes a queued item's deque; reads [a] then [b,
                // c] arrive as one deque [a, b, c].
                ArrayDeque<byte[]> datas = new ArrayDeque<>(item.datas);
                while (queue.peek() != null && queue.peek().type == QueueType.Read)
                    datas.addAll(queue.poll().datas);
                listener.onSerialRead(datas);
            } else {
                // Connect and error events keep their order relative to reads.
                deliver(listener, item);
            }
        }
    }

    private void deliver(SerialListener l, QueueItem item) {
        switch (item.type) {
            case Connect:      l.onSerialConnect(); break;
            case ConnectError: l.onSerialConnectError(item.e); break;
            case Read:
                // One chunk goes to onSerialRead(byte[]); several go as the deque.
                if (item.datas.size() == 1)
                    l.onSerialRead(item.datas.peekFirst());
                else
                    l.onSerialRead(item.datas);
                break;
            case IoError:      l.onSerialIoError(item.e); break;
        }
    }

    /**
     * Receives the events of one socket on a binder thread and posts them to the main thread.
     * Events of a socket that is no longer the current one are dropped there.
     */
    private class Forwarder implements SerialListener {
        /**
         * Lets events of a replaced socket be told apart from those of the current one.
         */
        private final SerialSocket owner;

        Forwarder(SerialSocket owner) {
            this.owner = owner;
        }

        private void post(QueueType type, ArrayDeque<byte[]> datas, Exception e) {
            // Created on the callback thread; queue and listener are used only inside the posted
            // runnable on the main thread.
            QueueItem item = new QueueItem(type, datas, e);
            mainLooper.post(() -> {
                // Checked on the main thread, in order with connect() and disconnect() calls made
                // there.
                if (owner != socket)
                    return;
                if (listener != null)
                    deliver(listener, item);
                else
                    queue.add(item);
            });
        }

        @Override
        public void onSerialConnect() {
            post(QueueType.Connect, null, null);
        }

        @Override
        public void onSerialConnectError(Exception e) {
            post(QueueType.ConnectError, null, e);
        }

        @Override
        public void onSerialRead(byte[] data) {
            // Wrapped in a one-element deque so it can be queued and merged like any other read.
            ArrayDeque<byte[]> datas = new ArrayDeque<>();
            datas.add(data);
            post(QueueType.Read, datas, null);
        }

        @Override
        public void onSerialRead(ArrayDeque<byte[]> datas) {
            post(QueueType.Read, datas, null);
        }

        @Override
        public void onSerialIoError(Exception e) {
            post(QueueType.IoError, null, e);
        }
    }
}
