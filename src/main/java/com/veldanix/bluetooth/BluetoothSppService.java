package com.veldanix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import com.LorvoZo.SimpleHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//the classic side of BluetoothAdaptationLayer: one RFCOMM link with a receive buffer
public class BluetoothSppService {

    private static final String DEBUG_TAG = "BLUETOOTH_SPP";
    private static final boolean DEBUG_ENABLED = BluetoothAdaptationLayer.DEBUG_ENABLED;

    // standard serial port profile record
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    // the layer's command channel: received data is announced on the read side, write
    // completions on the write side
    private static final UUID CMD_RD_UUID = UUID.fromString(LocalAdaptationLayer.SIMPLE_DEVICE_CMD_RD_UUID);
    private static final UUID CMD_WR_UUID = UUID.fromString(LocalAdaptationLayer.SIMPLE_DEVICE_CMD_WR_UUID);

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothAdaptationLayer mLayer;

    private ConnectionThread mConnection = null;
    /**
     * The receive buffer has its own lock, separate from this object's. The connection thread can
     * append to it while a synchronized connect() or stop() is running. Every access to it locks
     * the list.
     */
    private final List<Byte> mReceived = new ArrayList<Byte>();

    public BluetoothSppService(BluetoothAdapter adapter, BluetoothAdaptationLayer layer) {
        mBluetoothAdapter = adapter;
        mLayer = layer;
    }

    /**
     * Gets ready for a new link: nothing received before it is kept.
     */
    public synchronized void start() {
        synchronized (mReceived) {
            mReceived.clear();
        }
    }

    /**
     * Closes the link; its end is reported by the connection thread.
     */
    public synchronized void stop() {
        if (mConnection != null) {
            mConnection.close();
            mConnection = null;
        }
    }

    /**
     * Opens an RFCOMM link on its own thread. A link from an earlier call is closed first and its
     * end is not reported.
     */
    public synchronized void connect(BluetoothDevice device, boolean secure) {
        if (mConnection != null) {
            // This is cleared before close(). The old thread checks the flag after its read loop
            // ends, so it stays silent and the layer sees the end of the new link only.
            mConnection.mReportEnd = false;
            mConnection.close();
        }
        mConnection = new ConnectionThread(device, secure);
        mConnection.start();
    }

    /**
     * Writes on the caller's thread and reports the completion, which sends the next packet.
     */
    public void write(Byte[] data) {
        ConnectionThread connection;
        // Only the reference is taken under the lock. The blocking write runs outside it, so a
        // slow write cannot hold up stop() or connect().
        synchronized (this) {
            connection = mConnection;
        }
        boolean ok = false;
        // mOutput stays null until the link's connect succeeds. A write before that, or with no
        // link, reports a failure.
        OutputStream output = connection != null ? connection.mOutput : null;
        if (output != null) {
            try {
                output.write(SimpleHelper.helperToPrimitiveByteArray(data));
                ok = true;
            } catch (IOException e) {
                android.util.Log.e(DEBUG_TAG, "write failed", e);
            }
        }
        // This is reported on every call, with ok false when there is no link or the write threw.
        // The layer gets exactly one completion per write.
        mLayer.Bluetooth_WriteCharacteristicCallback(CMD_WR_UUID, ok);
    }

    public int read(Byte[] data, int size) {
        return take(data, size, false);
    }

    public int peek(Byte[] data, int size) {
        return take(data, size, true);
    }

    public int checkUnread() {
        synchronized (mReceived) {
            return mReceived.size();
        }
    }

    private int take(Byte[] data, int size, boolean peek) {
        synchronized (mReceived) {
            // This copies at most size bytes, oldest first. With null data it only counts. For
            // example, with 10 buffered and size 4 it returns 4: read leaves 6, peek leaves all
            // 10.
            int count = Math.min(size, mReceived.size());
            for (int i = 0; i < count; i++) {
                if (data != null) data[i] = mReceived.get(i);
            }
            if (!peek) mReceived.subList(0, count).clear();
            return count;
        }
    }

    private class ConnectionThread extends Thread {
        private final BluetoothDevice mDevice;
        private final boolean mSecure;
        private BluetoothSocket mSocket = null;
        private boolean mClosed = false;
        volatile OutputStream mOutput = null;
        volatile boolean mReportEnd = true;

        ConnectionThread(BluetoothDevice device, boolean secure) {
            mDevice = device;
            mSecure = secure;
        }

        void close() {
            BluetoothSocket socket;
            // The flag and the socket are swapped under the same lock that run() holds when it
            // stores the socket. A close() before the socket exists is then not lost: run() sees
            // mClosed and stops before connecting.
            synchronized (this) {
                mClosed = true;
                socket = mSocket;
            }
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    android.util.Log.e(DEBUG_TAG, "close failed", e);
                }
            }
        }

        @Override
        public void run() {
            try {
                BluetoothSocket socket = mSecure
                        ? mDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                        : mDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                synchronized (this) {
                    mSocket = socket;
                    if (mClosed) throw new IOException("link closed");
                }
                // discovery slows a connect down
                mBluetoothAdapter.cancelDiscovery();
                socket.connect();
                InputStream input = socket.getInputStream();
                mOutput = socket.getOutputStream();

                if (DEBUG_ENABLED)
                    android.util.Log.d(DEBUG_TAG, "connected to " + mDevice.getAddress());
                // There is no characteristic setup on this link: the connection is reported on
                // the same message the layer's bond callback posts (65543, arg1 = 1).
                mLayer.mMesgQueueHandler.sendMessage(mLayer.mMesgQueueHandler.obtainMessage(
                        BluetoothAdaptationLayer.BLUETOOTH_ADAPTATION_MESG_BASE + 7, 1, 0));

                byte[] buffer = new byte[256];
                int read;
                // read() gives -1 at end of stream. A socket closed from another thread throws
                // instead. Both leave the loop.
                while ((read = input.read(buffer)) >= 0) {
                    synchronized (mReceived) {
                        for (int i = 0; i < read; i++) mReceived.add(buffer[i]);
                    }
                    // The callback comes after the bytes are in the buffer, so checkUnread() or
                    // read() inside it already sees them.
                    mLayer.Bluetooth_NotificationCallback(CMD_RD_UUID);
                }
            } catch (IOException e) {
                if (DEBUG_ENABLED)
                    android.util.Log.d(DEBUG_TAG, "link ended: " + e.getMessage());
            }
            // Calling close() on the way out releases the socket on every path, including a failed
            // connect. Clearing mOutput makes later writes report failure.
            close();
            mOutput = null;
            // a failed connect and a dropped or closed link are reported alike
            if (mReportEnd)
                mLayer.Bluetooth_DisconnectedCallback();
        }
    }
}
