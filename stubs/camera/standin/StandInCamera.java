// STAND-IN for the real camera (a device that is not rebuilt): see the class comment below.
package standin;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static org.robolectric.Shadows.shadowOf;

/**
 * STAND-IN for the real camera, which cannot be had on these machines. It is not the camera's
 * firmware: it is a peer on Robolectric's shadow Bluetooth API that answers the app's own wire
 * protocol (20-byte command packets on 1e9c8001, replies as notifications on 1e9c8002, protocol
 * version on 1e9c8003), so the app's code runs unchanged against it.
 *
 * This half is the transport: advertising, the GATT service, packet reassembly and
 * acknowledgement, and the link commands (link reset, login, login update, end of communication,
 * device info). The field table read by command 15 and written by command 16 is held by
 * {@link CameraFields}.
 *
 * Use: new StandInCamera("Z18...", "AA:BB:CC:DD:EE:FF", -50, "888888").putInRange(); the app finds
 * it on its next LE scan (or the running one) and connects through connectGatt.
 */
public class StandInCamera {

    public static final UUID SERVICE_UUID = UUID.fromString("1e9c8000-521c-4a02-9ce3-f04abb314bd5");
    public static final UUID CMD_WR_UUID = UUID.fromString("1e9c8001-521c-4a02-9ce3-f04abb314bd5");
    public static final UUID CMD_RD_UUID = UUID.fromString("1e9c8002-521c-4a02-9ce3-f04abb314bd5");
    public static final UUID VERS_RD_UUID = UUID.fromString("1e9c8003-521c-4a02-9ce3-f04abb314bd5");
    public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /** Protocol version this camera reports on 1e9c8003. */
    public static final String PROTOCOL_VERSION = "0002";

    // link framing: 20-byte packets, 5-byte header, 15 payload bytes
    private static final int PACKET_SIZE = 20;
    private static final int PAYLOAD_OFFSET = 5;
    private static final int PAYLOAD_SIZE = PACKET_SIZE - PAYLOAD_OFFSET;
    private static final int PREFIX_MASK = 0xFC;
    private static final int PREFIX_VALUE = 0xAC;
    private static final int PREFIX_MIDDLE = 0xAC;
    private static final int PREFIX_START = 0xAD;
    private static final int PREFIX_END = 0xAE;
    private static final int PREFIX_SINGLE = 0xAF;
    // a notification goes out once per connection interval of the LE link (real time, not the test clock)
    private static final long CONNECTION_INTERVAL_MS = 30;

    // command codes (the app's PROTOCOL_CMD ordinals)
    private static final int CMD_DEVICE_REPLY = 1;
    private static final int CMD_LINK_RESET_PARAMETER = 5;
    private static final int CMD_USER_LOGIN = 9;
    private static final int CMD_UPDATE_LOGIN = 10;
    private static final int CMD_END_COMMUNICATION = 12;
    private static final int CMD_GET_DEVICE_INFO = 13;
    private static final int CMD_READ_DEVICE_FIELD = 15;
    private static final int CMD_WRITE_DEVICE_FIELD = 16;

    // reply states
    private static final int STATE_ERROR = 0;
    private static final int STATE_IN_PROGRESS = 1;
    private static final int STATE_DONE = 2;

    private static final String COOKIE_CHARACTERS =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789";

    private final String mName;
    private final String mAddress;
    private final int mRssi;
    private final CameraFields mFields = new CameraFields();
    private final String mBleFirmwareVersion = "1.0.2";
    private final SecureRandom mRandom = new SecureRandom();

    // everything below is used on the camera's own thread only, except where marked
    private final ExecutorService mThread;
    private String mPassword;
    private String mCookie;
    private int mSeq = 0;
    private int mAckDuration = 4;
    private volatile Link mLink = null;   // read from any thread

    public StandInCamera(String name, String address, int rssi, String password) {
        mName = name;
        mAddress = address;
        mRssi = rssi;
        mPassword = password;
        mCookie = newCookie();
        mThread = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "StandInCamera " + address);
            t.setDaemon(true);
            return t;
        });
    }

    public String getName() { return mName; }
    public CameraFields fields() { return mFields; }
    public String getBleFirmwareVersion() { return mBleFirmwareVersion; }
    public synchronized String getPassword() { return mPassword; }
    public synchronized String getCookie() { return mCookie; }
    /** True while an app holds a GATT link to this camera. */
    public boolean isConnected() { return mLink != null; }

    /**
     * Starts advertising: every LE scan from now on finds the camera, and so do scans already
     * running. Connections to it reach this object.
     */
    public void putInRange() {
        Context context = RuntimeEnvironment.getApplication();
        BluetoothAdapter adapter =
                ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mAddress);
        shadowOf(device).setName(mName);
        shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);

        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(advertisement()),
                mRssi, SystemClock.elapsedRealtimeNanos());
        BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
        shadowOf(scanner).addScanResult(result);
        for (ScanCallback callback : shadowOf(scanner).getScanCallbacks()) {
            callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
        }
    }

    /** Drops the link from the camera's side, as when it goes out of range or loses power. */
    public void dropLink() {
        mThread.execute(() -> {
            Link link = mLink;
            if (link == null) return;
            mLink = null;
            link.shadow.notifyDisconnection(mAddress);
        });
    }

    // advertising data: flags, then the complete local name
    private byte[] advertisement() {
        byte[] name = mName.getBytes(StandardCharsets.US_ASCII);
        byte[] adv = new byte[3 + 2 + name.length];
        adv[0] = 2;
        adv[1] = 0x01;
        adv[2] = 0x06;
        adv[3] = (byte) (1 + name.length);
        adv[4] = 0x09;
        System.arraycopy(name, 0, adv, 5, name.length);
        return adv;
    }

    private String newCookie() {
        StringBuilder cookie = new StringBuilder();
        for (int i = 0; i < 16; i++)
            cookie.append(COOKIE_CHARACTERS.charAt(mRandom.nextInt(COOKIE_CHARACTERS.length())));
        return cookie.toString();
    }

    /** One GATT connection from the app, with its own service objects and reassembly state. */
    private class Link {
        BluetoothGatt gatt;
        ShadowBluetoothGatt shadow;
        BluetoothGattCallback app;
        BluetoothGattCharacteristic cmdWrite;
        BluetoothGattCharacteristic cmdRead;
        volatile boolean notifying = false;
        // command being received
        int cmd = -1;
        int count = 0;
        int received = 0;
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
    }

    // runs inside the app's connectGatt; the connection itself comes a moment later
    private void onNewGattConnection(BluetoothGatt gatt) {
        Link link = new Link();
        link.gatt = gatt;
        link.shadow = shadowOf(gatt);
        link.app = link.shadow.getGattCallback();

        BluetoothGattService service =
                new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        link.cmdWrite = new BluetoothGattCharacteristic(CMD_WR_UUID,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        link.cmdRead = new BluetoothGattCharacteristic(CMD_RD_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        link.cmdRead.addDescriptor(new BluetoothGattDescriptor(CCCD_UUID,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic version = new BluetoothGattCharacteristic(VERS_RD_UUID,
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        version.setValue(PROTOCOL_VERSION.getBytes(StandardCharsets.US_ASCII));
        service.addCharacteristic(link.cmdWrite);
        service.addCharacteristic(link.cmdRead);
        service.addCharacteristic(version);

        link.shadow.addDiscoverableService(service);
        link.shadow.allowCharacteristicNotification(link.cmdRead);
        link.shadow.setGattCallback(new LinkCallback(link));

        mThread.execute(() -> {
            mLink = link;
            link.shadow.notifyConnection(mAddress);
        });
    }

    /**
     * Sits between the shadow GATT and the app's callback: passes on the events the app's requests
     * bring (on API 35 a read comes in its form with the value), and takes the app's writes to the
     * command characteristic and its notification setting on the way.
     */
    private class LinkCallback extends BluetoothGattCallback {
        private final Link mL;

        LinkCallback(Link link) {
            mL = link;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                mL.notifying = false;
                mThread.execute(() -> {
                    if (mLink == mL) mLink = null;
                });
            }
            mL.app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            if (CMD_WR_UUID.equals(characteristic.getUuid()) && characteristic.getValue() != null) {
                // copied before the app writes its next packet into the same characteristic
                final byte[] packet = characteristic.getValue().clone();
                mThread.execute(() -> onPacket(mL, packet));
            }
            mL.app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            if (CCCD_UUID.equals(descriptor.getUuid())
                    && descriptor.getCharacteristic() == mL.cmdRead) {
                mL.notifying = Arrays.equals(descriptor.getValue(),
                        BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            }
            mL.app.onDescriptorWrite(gatt, descriptor, status);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mL.app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            mL.app.onCharacteristicRead(gatt, characteristic, value, status);
        }
    }

    /**
     * Takes one 20-byte packet from the app. A start packet opens a command; its payload is
     * count x 15 bytes (padding included). Every ack-duration packets of a command that goes on,
     * the camera acknowledges so the app sends the next ones; the answer follows the last packet.
     */
    private void onPacket(Link link, byte[] packet) {
        if (packet.length < PACKET_SIZE || (packet[0] & PREFIX_MASK) != PREFIX_VALUE) return;
        int prefix = packet[0] & 0xFF;
        int cmd = packet[2] & 0xFF;
        int count = (packet[3] & 0xFF) | ((packet[4] & 0xFF) << 8);

        if (prefix == PREFIX_START || prefix == PREFIX_SINGLE || cmd != link.cmd) {
            link.cmd = cmd;
            link.count = count;
            link.received = 0;
            link.payload.reset();
        }
        link.payload.write(packet, PAYLOAD_OFFSET, PAYLOAD_SIZE);
        link.received++;

        if (link.received >= link.count || prefix == PREFIX_END || prefix == PREFIX_SINGLE) {
            byte[] request = link.payload.toByteArray();
            link.cmd = -1;
            reply(link, answer(cmd, request));
        } else if (link.received % mAckDuration == 0) {
            reply(link, new byte[]{(byte) cmd, STATE_IN_PROGRESS});
        }
    }

    /** Works out the reply payload [command echo, state, data...] from the camera's state. */
    private byte[] answer(int cmd, byte[] request) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(cmd);
        switch (cmd) {
            case CMD_LINK_RESET_PARAMETER: {
                // [encryption level, session id x8, payload size LE16, ack duration LE16]
                int ack = (request[11] & 0xFF) | ((request[12] & 0xFF) << 8);
                if (ack > 0) mAckDuration = ack;
                out.write(STATE_DONE);
                // this camera speaks without encryption; the rest is taken as sent
                out.write(0);
                out.write(request, 1, 12);
                break;
            }
            case CMD_USER_LOGIN: {
                Map<String, String> items = items(request);
                boolean ok;
                synchronized (this) {
                    if (items.containsKey("P"))
                        ok = items.get("P").equals(mPassword);
                    else if (items.containsKey("C"))
                        ok = items.get("C").equals(mCookie);
                    else
                        ok = false;
                }
                answerWithCookie(out, ok);
                break;
            }
            case CMD_UPDATE_LOGIN: {
                Map<String, String> items = items(request);
                String oldPassword = items.get("O");
                String newPassword = items.get("N");
                boolean ok;
                synchronized (this) {
                    ok = mPassword.equals(oldPassword) && newPassword != null && newPassword.length() > 0;
                    if (ok) {
                        mPassword = newPassword;
                        mCookie = newCookie();
                    }
                }
                answerWithCookie(out, ok);
                break;
            }
            case CMD_END_COMMUNICATION:
                out.write(STATE_DONE);
                break;
            case CMD_GET_DEVICE_INFO:
                out.write(STATE_DONE);
                writeText(out, mBleFirmwareVersion);
                out.write(0);
                break;
            case CMD_READ_DEVICE_FIELD: {
                // request: (index, 0)... 0; reply: (index, length, bytes)... 0
                out.write(STATE_DONE);
                for (int i = 0; i + 1 < request.length && request[i] != 0; i += 2 + (request[i + 1] & 0xFF)) {
                    int index = request[i] & 0xFF;
                    byte[] value = mFields.read(index);
                    out.write(index);
                    out.write(value.length);
                    out.write(value, 0, value.length);
                }
                out.write(0);
                break;
            }
            case CMD_WRITE_DEVICE_FIELD: {
                // request: (index, length, bytes)... 0
                for (int i = 0; i + 1 < request.length && request[i] != 0; i += 2 + (request[i + 1] & 0xFF)) {
                    int index = request[i] & 0xFF;
                    int length = request[i + 1] & 0xFF;
                    mFields.write(index, Arrays.copyOfRange(request, i + 2, i + 2 + length));
                }
                out.write(STATE_DONE);
                break;
            }
            default:
                // commands this camera does not take (key exchange, firmware download, raw bytes)
                out.write(STATE_ERROR);
                break;
        }
        return out.toByteArray();
    }

    // "K:v,K:v" items of a text request, up to its first NUL
    private static Map<String, String> items(byte[] request) {
        int end = 0;
        while (end < request.length && request[end] != 0) end++;
        String text = new String(request, 0, end, StandardCharsets.US_ASCII);
        Map<String, String> items = new HashMap<>();
        for (String item : text.split(",")) {
            int colon = item.indexOf(':');
            if (colon > 0) items.put(item.substring(0, colon), item.substring(colon + 1));
        }
        return items;
    }

    /** A log-in or password change answers with the cookie that now opens the camera, or with an error. */
    private void answerWithCookie(ByteArrayOutputStream out, boolean ok) {
        if (ok) {
            out.write(STATE_DONE);
            writeText(out, "C:" + getCookie());
        } else {
            out.write(STATE_ERROR);
        }
    }

    private static void writeText(ByteArrayOutputStream out, String text) {
        byte[] bytes = text.getBytes(StandardCharsets.US_ASCII);
        out.write(bytes, 0, bytes.length);
    }

    /**
     * Sends a reply as device-reply packets with the camera's running sequence numbers, each as a
     * notification on 1e9c8002 (only while the app has notifications on), one per connection interval.
     */
    private void reply(Link link, byte[] payload) {
        if (link != mLink || !link.notifying) return;
        int count = Math.max(1, (payload.length + PAYLOAD_SIZE - 1) / PAYLOAD_SIZE);
        for (int i = 0; i < count; i++) {
            byte[] packet = new byte[PACKET_SIZE];
            if (count == 1) packet[0] = (byte) PREFIX_SINGLE;
            else if (i == 0) packet[0] = (byte) PREFIX_START;
            else if (i == count - 1) packet[0] = (byte) PREFIX_END;
            else packet[0] = (byte) PREFIX_MIDDLE;
            packet[1] = (byte) mSeq;
            mSeq = (mSeq + 1) & 0xFF;
            packet[2] = CMD_DEVICE_REPLY;
            packet[3] = (byte) (count & 0xFF);
            packet[4] = (byte) ((count >> 8) & 0xFF);
            int from = i * PAYLOAD_SIZE;
            System.arraycopy(payload, from, packet, PAYLOAD_OFFSET,
                    Math.min(PAYLOAD_SIZE, payload.length - from));

            try {
                Thread.sleep(CONNECTION_INTERVAL_MS);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            link.cmdRead.setValue(packet);
            link.app.onCharacteristicChanged(link.gatt, link.cmdRead, packet.clone());
        }
    }
}
