package com.veldanix.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.Message;

import com.LorvoZo.SimpleTransportLayer;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInCamera;

/**
 * The Bluetooth layer as the protocol manager drives it: a BluetoothTransportManager built as
 * SimpleOperationManager builds it, over the LE service, with the stand-in camera as the peer on
 * the shadow Bluetooth API.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothLayerTest {

    private static final String CAMERA_NAME = "Z18 Garage";
    private static final String CAMERA_ADDRESS = "00:11:22:33:44:55";
    /**
     * This limit is in real time: each camera notification waits 30 ms of real time, so idling the
     * test clock alone cannot make a reply arrive.
     */
    private static final long WAIT_LIMIT_MS = 20_000;

    private StandInCamera camera;
    private BluetoothTransportManager manager;
    /** What the manager tells its channel listener, as "what:arg1" (2 = bytes arrived, 101 = link lost). */
    private final List<String> channelEvents = new CopyOnWriteArrayList<>();

    /**
     * This listener accepts every progress and completion report; the tests check the write's
     * return value and channelEvents instead.
     */
    private final SimpleTransportLayer.TransportDataListener writeListener =
            new SimpleTransportLayer.TransportDataListener() {
                public boolean inProgress(Byte[] data, int len, Message msg) { return true; }
                public boolean completion(boolean result, Message msg) { return true; }
            };

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(adapter()).setEnabled(true);
        // The address, name and RSSI -45 are what the scan entry in the first test expects.
        camera = new StandInCamera(CAMERA_NAME, CAMERA_ADDRESS, -45, "888888");
        camera.putInRange();

        // as SimpleOperationManager builds it: the application context and the screen on show
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new BluetoothTransportManager(app, screen);
        manager.STL_SetNotifyCallback((msg, ok) -> channelEvents.add(msg.what + ":" + msg.arg1));
        AtomicBoolean on = new AtomicBoolean();
        // The assertion that follows relies on this callback having run before STL_TurnOn returns.
        manager.STL_TurnOn((msg, ok) -> { on.set(ok); return true; });
        assertTrue(on.get());
    }

    @After
    public void tearDown() {
        // the layer keeps its state in static fields: turn it off for the next test
        manager.STL_TurnOff((msg, ok) -> true);
        manager.STL_Exit();
    }

    @Test
    public void scanListsTheCameraAndReportsItsEndWhenTheScanTimeIsUp() throws Exception {
        List<String> found = new CopyOnWriteArrayList<>();
        AtomicBoolean ended = new AtomicBoolean();
        manager.STL_SetDiscoveryTimeout(5000);
        // The second argument separates the end-of-scan report from a found device, whose text is
        // in msg.obj.
        manager.STL_Discover(null, (msg, end) -> {
            if (end) ended.set(true); else found.add((String) msg.obj);
            return true;
        });
        // The camera is found at once, because putInRange added its result to the shadow scanner
        // before the scan began.
        assertEquals(Arrays.asList("T:BT,A:" + CAMERA_ADDRESS + ",N:" + CAMERA_NAME + ",S:-45"), found);
        assertTrue(BluetoothAdaptationLayer.mIsBluetoothScanning);
        assertFalse(ended.get());

        // Moving the test clock past the 5000 ms timeout makes the scan's end due; waitUntil then
        // lets the report through.
        shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.SECONDS);

        waitUntil(ended::get);
        assertFalse(BluetoothAdaptationLayer.mIsBluetoothScanning);
        // At its end the scan also unregisters its callback from the shadow LE scanner, and the
        // single device was reported only once.
        assertTrue(shadowOf(adapter().getBluetoothLeScanner()).getScanCallbacks().isEmpty());
        assertEquals(1, found.size());
    }

    @Test
    public void aScanStartedAfterAStoppedOneRunsItsWholeTime() throws Exception {
        manager.STL_SetDiscoveryTimeout(5000);
        manager.STL_Discover(null, (msg, end) -> true);
        // The first scan is stopped early and 3 s pass, so a timer it left pending would fire 2 s
        // into the second scan.
        manager.STL_StopDiscovery();
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);

        AtomicBoolean ended = new AtomicBoolean();
        manager.STL_Discover(null, (msg, end) -> {
            if (end) ended.set(true);
            return true;
        });
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS); // past the first scan's end
        // The real sleep and the extra idle give any late callback a chance to run before the test
        // checks that the second scan, 3 s into its 5 s, is still going.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ended.get());
        assertTrue(BluetoothAdaptationLayer.mIsBluetoothScanning);

        // Another 2 s reaches the second scan's own 5 s, so only now is its end reported.
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
        waitUntil(ended::get);
    }

    @Test
    public void notifiedBytesAreCachedInOrderPeekLeavesThemAndReadTakesThem() throws Exception {
        connect();
        // read field 0x47 (16 bytes): the camera answers with two notifications on 8002
        manager.STL_WriteChannel(0, singlePacket(15, 0x47, 0, 0), 0, writeListener);
        waitUntil(() -> channelEvents.size() == 2);
        // arg1 goes from 20 to 40, matching the 40 bytes the cache holds below.
        assertEquals(Arrays.asList("2:20", "2:40"), channelEvents);

        Byte[] all = manager.STL_ReadChannelReceivedData(0, 40, true);
        assertEquals(0xAD, all[0] & 0xFF);                          // start packet first,
        assertEquals(0xAE, all[20] & 0xFF);                         // end packet next,
        assertEquals((all[1] + 1) & 0xFF, all[21] & 0xFF);          // with the camera's next sequence
        assertEquals(40, manager.STL_ReadChannelReceivedCount(0));

        // Taking 25 bytes returns the first 25 and leaves 15; a request for 20 then gets only
        // those 15, and an empty cache gives an empty array.
        assertArrayEquals(Arrays.copyOfRange(all, 0, 25), manager.STL_ReadChannelReceivedData(0, 25, false));
        assertEquals(15, manager.STL_ReadChannelReceivedCount(0));
        assertArrayEquals(Arrays.copyOfRange(all, 25, 40), manager.STL_ReadChannelReceivedData(0, 20, false));
        assertEquals(0, manager.STL_ReadChannelReceivedCount(0));
        assertEquals(0, manager.STL_ReadChannelReceivedData(0, 20, false).length);
    }

    @Test
    public void aWriteThatCannotStartDropsTheLink() throws Exception {
        connect();
        List<BluetoothGatt> links = shadowOf(adapter().getRemoteDevice(CAMERA_ADDRESS)).getBluetoothGatts();
        BluetoothGatt gatt = links.get(links.size() - 1);
        // The latest GATT of the camera's device is the one connect opened; the shadow now reports
        // its next characteristic write as busy.
        shadowOf(gatt).setWriteCharacteristicResult(BluetoothStatusCodes.ERROR_GATT_WRITE_REQUEST_BUSY);

        // This is command 13 (get device info) with no payload.
        assertFalse(manager.STL_WriteChannel(0, singlePacket(13), 0, writeListener));

        // The failed start is reported as link lost (what 101); after it the manager reads as
        // disconnected, its GATT is closed, and the camera sees the link go.
        assertEquals(Arrays.asList("101:0"), channelEvents);
        assertFalse(manager.STL_IsConnected());
        assertTrue(shadowOf(gatt).isClosed());
        waitUntil(() -> !camera.isConnected());
    }

    /** Scans, then connects to the camera as the protocol manager does, and waits for the link to be set up. */
    private void connect() throws Exception {
        manager.STL_Discover(null, (msg, end) -> true);
        manager.STL_StopDiscovery();
        // This stays null until the connect callback runs, so a missing answer is told apart from
        // a false one.
        AtomicReference<Boolean> connected = new AtomicReference<>();
        assertTrue(manager.STL_Connect(CAMERA_ADDRESS, (msg, ok) -> { connected.set(ok); return true; }));
        waitUntil(() -> connected.get() != null);
        assertTrue(connected.get());
        assertTrue(camera.isConnected());
    }

    /** A one-packet command on the camera's wire: prefix 0xAF, sequence 0, command, packet count 1, payload. */
    private static Byte[] singlePacket(int cmd, int... payload) {
        // The header is byte 0 prefix, byte 1 sequence, byte 2 command, and bytes 3-4 the packet
        // count (little-endian); the payload starts at byte 5. The zero fill ends a field list
        // with index 0.
        Byte[] packet = new Byte[20];
        Arrays.fill(packet, (byte) 0);
        packet[0] = (byte) 0xAF;
        packet[2] = (byte) cmd;
        packet[3] = 1;
        for (int i = 0; i < payload.length; i++) packet[5 + i] = (byte) payload[i];
        return packet;
    }

    private static BluetoothAdapter adapter() {
        return ((BluetoothManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
    }

    /** Runs the main looper and polls until the condition holds; fails after 20 s real time. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_LIMIT_MS;
        // Each pass idles the main looper so that work queued on it runs, then sleeps 2 ms of real
        // time for the camera's own thread.
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met within " + WAIT_LIMIT_MS + " ms", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(2);
        }
    }
}
