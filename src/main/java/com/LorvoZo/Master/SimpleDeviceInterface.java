/*
 * Wraps an operation manager in blocking calls so an app can enable Bluetooth, scan, connect, log
 * in, read and write device fields, load firmware and disconnect, one device at a time. The
 * blocking operation methods share one pattern. Each takes a shared in-use flag and starts one
 * SOL_ operation with a listener, then spins until the listener's completion marks the flag done.
 * It then releases the flag and reads the outcome the listener left in mResult. Scanning releases
 * the flag right after starting discovery and reports each accepted device, and the end of the
 * scan, only through broadcast intents. Connection state lives in mConnectedDeviceStatus, where
 * null means no device, and a transport notify callback resets it when the link or Bluetooth
 * drops.
 */
package com.LorvoZo.Master;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.LorvoZo.SimpleDatabase;
import com.LorvoZo.SimpleHelper;
import com.LorvoZo.SimpleTransportLayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class SimpleDeviceInterface {

    public final static String SIMPLE_DEVICE_PROTOCOL_VER = "com.LorvoZo.Master.PROTOCOLVERSION";
    /**
     * Broadcast once for each scan result that passes the filters, with the raw item string in the
     * "SCANRESULT" extra.
     */
    public final static String SIMPLE_DEVICE_SCAN_RESULT_INTENT = "com.LorvoZo.Master.SCANRESULT";
    /**
     * Broadcast when a scan started with enable true completes; a stop request completes without
     * it.
     */
    public final static String SIMPLE_DEVICE_SCAN_END_INTENT = "com.LorvoZo.Master.SCANEND";
    /**
     * Carries firmware progress in the "PERCENTAGE" extra, for example "42%" during the load,
     * "100%" on success or "-100%" on failure.
     */
    public final static String SIMPLE_DEVICE_PRINT_PERCENTAGE = "com.LorvoZo.Master.PERCENTAGE";
    public final static String SIMPLE_BLUETOOTH_SHUTDOWN = "com.LorvoZo.Master.SHUTDOWN";
    public final static String SIMPLE_DEVICE_DISCONNECTED = "com.LorvoZo.Master.DISCONNECTED";

    /**
     * Empty so that it equals what SimpleDeviceGetConnectedStatus returns when the status field is
     * null.
     */
    public final static String STATUS_DISCONNECTED = "";
    public final static String STATUS_CONNECTED = "connected";
    public final static String STATUS_DISCONNECTING = "disconnecting";

    /**
     * Set by every constructor call, so SimpleDeviceGetInterface returns the most recently built
     * instance.
     */
    private static SimpleDeviceInterface mCurrentInterface = null;

    public SimpleOperationManager mOperationManager = null;
    private Handler mMyMesgHandler = null;
    /**
     * Holds the outcome of the current blocking operation; a fresh list is assigned after the flag
     * is acquired, and the listener appends to it before marking the flag done.
     */
    private ArrayList<Byte[]> mResult = null;
    /**
     * -1 means free, 1 means an operation is running, 0 means its completion has run but the
     * caller has not released the flag yet.
     */
    private volatile AtomicInteger inUsingFlag = new AtomicInteger(-1);

    /**
     * Filled by the discovery callback while other threads may read or clear it, so writers lock
     * on the list itself.
     */
    public ArrayList<Map<String, String>> mScanResult = new ArrayList<Map<String, String>>();
    /**
     * These describe the connected device and are only returned by the getters while
     * mConnectedDeviceStatus is non-null.
     */
    private Byte[] mConnectedDeviceInfo = null;
    private String mConnectedDeviceName = null;
    private String mConnectedDeviceStatus = null;
    private String mConnectedDeviceIdentifier = null;
    private String mConnectedDeviceCookie = null;

    /**
     * Both must be true before SimpleDeviceScanBT will start discovery; the first is set only by a
     * successful SimpleDeviceEnableBT.
     */
    private boolean mBluetoothOnReady = false;
    private boolean mBluetoothPermissionReady = false;
    private Context mCurrentAppContext = null;

    private final static String DEBUG_TAG = "SIMPLE_DEVICE_INTERFACE";

    @SuppressWarnings("unused")
    private String mTargetDeviceID = "0123456789ABCDEF";
    @SuppressWarnings("unused")
    private String mKeyFile = null;

    /**
     * Converted to ASCII bytes and handed to the operation manager in the constructor.
     */
    private String mMasterID = "FEDCBA9876543210";

    /**
     * Handles unsolicited transport events; any message type other than the two checked below
     * falls through to return false with no state change.
     */
    SimpleTransportLayer.NotifyMessageListener mOperationNotifyCallback = new SimpleTransportLayer.NotifyMessageListener() {

        public boolean completion(Message message, boolean success) {

            // A remote disconnect returns true. Bluetooth turning off falls through to return
            // false.
            if(message.what == SimpleTransportLayer.MESG_TYPE_DEVICE_EXCEPTION_DISCONNECTED) {
                // normal remote device disconnect
                SimpleDeviceDisconnectFinished();
                // Lets the app react to the lost link, since no operation listener reports a
                // remote disconnect.
                Intent intent = new Intent(SIMPLE_DEVICE_DISCONNECTED);
                mCurrentAppContext.sendBroadcast(intent);
                return true;
            }
            else if(message.what == SimpleTransportLayer.MESG_TYPE_TRANSPORT_EXCEPTION_SHUTDOWN) {
                SimpleDeviceClearScanResult(); // clear scan list when bluttooth is off.
                // Only a connected or disconnecting device needs its state reset and a disconnect
                // broadcast; with no device only the shutdown broadcast is sent.
                if(!SimpleDeviceGetConnectedStatus().equals(SimpleDeviceInterface.STATUS_DISCONNECTED)) {
                    // connected device is lost together with bluetooth
                    SimpleDeviceDisconnectFinished();
                    Intent intent = new Intent(SIMPLE_DEVICE_DISCONNECTED);
                    mCurrentAppContext.sendBroadcast(intent);
                }
                Intent intent = new Intent(SIMPLE_BLUETOOTH_SHUTDOWN);
                mCurrentAppContext.sendBroadcast(intent);
            }
            return false;
        }
    };

    /**
     * When run, prepares a Looper on its own thread and creates a handler with no message
     * handling; SimpleDeviceInterfaceExit quits that Looper through the handler.
     */
    private Thread mThread = new Thread(new Runnable() {
        public void run() {
            Looper.prepare();
            mMyMesgHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                }
            };
            Looper.loop();
        }
    });

    /**
     * Blocks until every transport reported by SOL_InitAllTransport has answered its enable
     * request, or until initialisation fails.
     */
    public SimpleDeviceInterface(Context context, Activity activity) {

        mCurrentInterface = this;
        mCurrentAppContext = context;

        // The operation manager receives the master ID as bytes, a random value and the notify
        // callback.
        mOperationManager = new SimpleOperationManager(context, activity, null, SimpleHelper.helperStringGetAsciiPrimitiveByteArray(mMasterID), SimpleHelper.helperGetRandom(), mOperationNotifyCallback);
        // Taken before the init call so that a completion arriving early still finds the flag busy
        // and can mark it done.
        SimpleDeviceAcquireInUse();
        mOperationManager.SOL_InitAllTransport(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                if (success) {
                    // result[0] is the transport count; for example 2 enables indexes 0 and 1, and
                    // only the second enable completion moves the counter to 2 and marks the flag
                    // done.
                    final byte numOfTransport = result[0];

                    final AtomicInteger enabledCount = new AtomicInteger(0);
                    for (int i = 0; i < numOfTransport; i++) {
                        mOperationManager.SOL_EnableTransport(new SimpleOperationLayer.OnChangeListener() {

                            public Byte[] inProgress(Byte[] result, boolean success) {return null;}

                            public Byte[] completion(Byte[] result, boolean success) {
                                // finish once every transport has reported back
                                synchronized(enabledCount)
                                {
                                    // A failed enable still counts, so every transport answering
                                    // is enough to unblock the constructor.
                                    if(enabledCount.addAndGet(1) >= (int)numOfTransport) {
                                        SimpleDeviceFinishInUse();
                                    }
                                }
                                return null;
                            }
                        }, i);
                    }
                } else {
                    // Unblocks the constructor even when no transport could be set up; only the
                    // log records the failure.
                    SimpleDeviceFinishInUse();
                    Log.e(DEBUG_TAG, "unable to init transports");
                }
                return null;
            }

        });
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();
    }

    /**
     * Spin-wait helpers that serialise operations: acquire waits for -1 and sets 1, the completion
     * sets 0, wait spins while the value is above 0, release restores -1.
     */
    private int SimpleDeviceCheckInUse() {
        return inUsingFlag.get();
    }

    private boolean SimpleDeviceAcquireInUse() {
        // A second caller spins here in 1 ms steps until the running operation's caller releases
        // the flag.
        while (!inUsingFlag.compareAndSet(-1, 1)){
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    private boolean SimpleDeviceWaitInUse() {
        // Returns as soon as the flag is 0; it also returns at once if the completion already ran
        // during the SOL_ call.
        while (SimpleDeviceCheckInUse() > 0 )       {
            try {
                Thread.sleep(1);
            } catch (InterruptedException e) {
            }
        }
        return true;
    }

    @SuppressWarnings("unused")
    private void SimpleDeviceSetInUse() {
        inUsingFlag.set(1);
    }

    private void SimpleDeviceFinishInUse() {
        inUsingFlag.set(0);
    }

    private void SimpleDeviceReleaseInUse() {
        inUsingFlag.set(-1);
    }

    /**
     * Returns the adapter's answer to the enable request but leaves mBluetoothOnReady unchanged,
     * so scanning still needs a successful SimpleDeviceEnableBT.
     */
    public boolean SimpleDeviceForceBTOn() {
        BluetoothManager btManager = (BluetoothManager)mCurrentAppContext.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter btAdapter = btManager.getAdapter();
        return btAdapter.enable();
    }

    public boolean SimpleDeviceEnableBT() {
        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        // Only transport index 0 is enabled here.
        mOperationManager.SOL_EnableTransport(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                Byte[] tmp = {0};
                if(success) {
                    // Success stores the character '1' (value 49); failure leaves 0, so the later
                    // check against 1+'0' separates the two.
                    tmp[0] = 1 + '0';
                }
                mResult.add(tmp);
                SimpleDeviceFinishInUse();
                return null;
            }
        }, 0);
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        // An empty list cannot occur after the wait, but the size check keeps the index safe.
        if (mResult.size() > 0) {
            if (mResult.get(0)[0] == (1+'0')) {
                mBluetoothOnReady = true;
                return true;
            }
        }

        return false;
    }

    public void SimpleDeviceClearScanResult(){
        synchronized(mScanResult) // make thread safe as scan result is received and added in the same time
        {
            mScanResult.clear();
        }
    }

    /**
     * Returns false without scanning until permission and Bluetooth are both marked ready;
     * otherwise returns true right after starting discovery, not after it ends.
     */
    public boolean SimpleDeviceScanBT(final boolean enable, int scanningSeconds, final boolean isProductionMode) {
        if (!mBluetoothPermissionReady || !mBluetoothOnReady) {
            return false;
        }
        SimpleDeviceAcquireInUse();
        // Only a new scan clears old results; a stop request keeps the list for later connects.
        if(enable)
        {
            synchronized(mScanResult) // make thread safe as scan results may be added in the same time
            {
                mScanResult.clear();
            }
        }
        mOperationManager.SOL_Discovery(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                String itemString = SimpleHelper.helperByteArrayToString(result);

                Map<String, String> deviceStruct = SimpleHelper.helperStringToItemMap(itemString);

                String deviceName = deviceStruct.get("N");
                String deviceRSSIStr = deviceStruct.get("S");

               // Items lacking a name or signal entry are dropped silently.
               if (deviceName == null || deviceRSSIStr == null)
                    return null;

                boolean needAddToScanResult = true;

                // An empty filter accepts any name; otherwise the first three characters must
                // match an entry, so with "ABC" listed, "ABC123" is kept and "AB" is dropped for
                // being too short.
                if (SimpleDatabase.SYSTEM_SETTING_DEVICE_NAME_FILTER.length != 0) {
                    if (deviceName.length() < 3) {
                        needAddToScanResult = false;
                    } else if (Arrays.asList(SimpleDatabase.SYSTEM_SETTING_DEVICE_NAME_FILTER)
                            .contains(deviceName.substring(0, 3)) == false) {
                        needAddToScanResult = false;
                    }
                }

                // In production mode the filter is a threshold: with -70, a reading of -80 is
                // dropped because -70 >= -80, while -60 is kept.
                if (isProductionMode) {
                    if (SimpleDatabase.SYSTEM_SETTING_DEVICE_RSSI_FILTER.length() != 0){
                        if (Integer.parseInt(SimpleDatabase.SYSTEM_SETTING_DEVICE_RSSI_FILTER )>= Integer.parseInt(deviceRSSIStr)) {
                            needAddToScanResult = false;
                        }
                    }
                }



               if (needAddToScanResult) {
                    // Adding and broadcasting under the lock keeps a concurrent clear from falling
                    // between the two.
                    synchronized(mScanResult) // make thread safe as scan result is received and added in the same time
                    {
                        Log.d(DEBUG_TAG, "scan result added: "+deviceName);
                        mScanResult.add(deviceStruct);
                        Intent intent = new Intent(SIMPLE_DEVICE_SCAN_RESULT_INTENT);
                        intent.putExtra("SCANRESULT", itemString);
                        mCurrentAppContext.sendBroadcast(intent);
                    }
                } else {
                   Log.d(DEBUG_TAG, "scan skipped to add: "+deviceStruct.get("A"));
                }

                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                if(enable)
                {
                    Intent intent = new Intent(SIMPLE_DEVICE_SCAN_END_INTENT);
                    mCurrentAppContext.sendBroadcast(intent);
                }
                else
                {
                    Log.d(DEBUG_TAG, "SimpleDeviceScanBT disable completion no SIMPLE_DEVICE_SCAN_END_INTENT broadcasting");
                }
                return null;
            }

        }, enable, scanningSeconds);

        // Released without waiting for completion, so later operations can run while discovery
        // still delivers results.
        SimpleDeviceReleaseInUse();
        return true;
    }

    /**
     * On success records the identifier, marks the device connected and takes its name from the
     * scan list.
     */
    public boolean SimpleDeviceConnectBT(final String targetIdentifier) {
        Log.d(DEBUG_TAG, "CAUTION: identifier (" + targetIdentifier + ") should be in A:xxxxxx,T:yyyyyy format.");

        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        mOperationManager.SOL_Connect(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                Byte[] tmp = {0};
                if(success) {
                    tmp[0] = 1 + '0';
                }
                mResult.add(tmp);
                SimpleDeviceFinishInUse();
                return null;
            }
        }, targetIdentifier);
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        if (mResult.size() > 0) {
            if (mResult.get(0)[0] == (1+'0')) {
                mConnectedDeviceIdentifier = targetIdentifier;
                mConnectedDeviceStatus = STATUS_CONNECTED;
                // take the name of the scanned device whose address is part of the identifier
                for (int i = mScanResult.size() - 1; i >= 0; i--) {
                    Map<String, String> deviceStruct = mScanResult.get(i);

                    String address = deviceStruct.get("A");
                    // The loop does not stop at a match and runs down to index 0, so the earliest
                    // scanned matching entry sets the name; with no match the previous name stays.
                    if (address != null && targetIdentifier.contains(address)) {
                        mConnectedDeviceName = deviceStruct.get("N");
                    }

                }
                return true;
            }
        }

        return false;
    }

    public boolean SimpleDeviceDownloadFirmware(byte[] firmwareImageToLoad) {
        // Null status means no connection and disconnecting means one is being torn down; either
        // way nothing is started.
        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return false;
        }
        SimpleDeviceAcquireInUse();
        mOperationManager.SOL_UpgradeFirmware(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                // The first byte is the percentage, so a value of 42 becomes "42%".
                String progressStr = result[0].toString();
                progressStr += "%";

                Intent intent = new Intent(SIMPLE_DEVICE_PRINT_PERCENTAGE);
                intent.putExtra("PERCENTAGE", progressStr);
                mCurrentAppContext.sendBroadcast(intent);

                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                String progressStr;
                if (!success) {
                    progressStr = "-100%";
                } else {
                    progressStr = "100%";
                }

                Intent intent = new Intent(SIMPLE_DEVICE_PRINT_PERCENTAGE);
                intent.putExtra("PERCENTAGE", progressStr);
                mCurrentAppContext.sendBroadcast(intent);

                SimpleDeviceFinishInUse();
                return null;
            }
        }, firmwareImageToLoad);
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        // True only means the load ran; its outcome is reported solely by the final percentage
        // broadcast.
        return true;

    }

    /**
     * Logs in to the connected device and keeps any cookie it returns.
     */
    public boolean SimpleDeviceLogin(
            final String brandId,
            final String userName,
            final String userPassword,
            final String deviceCookie) {

        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return false;
        }
        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        mOperationManager.SOL_Login(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                Byte[] tmp = {0};
                if(success) {
                    tmp[0] = 1 + '0';
                }
                mResult.add(tmp);

                // The cookie is replaced whenever a result arrives, even on failure; a result
                // without a "C" entry sets it to null, which the getter returns as "".
                if (result != null) {
                    String itemString = SimpleHelper.helperByteArrayToString(result);
                    Map<String, String> deviceStruct = SimpleHelper.helperStringToItemMap(itemString);
                    mConnectedDeviceCookie = deviceStruct.get("C");
                }
                SimpleDeviceFinishInUse();
                return null;
            }
        }, brandId, userName, userPassword, deviceCookie);
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        if (mResult.size() > 0) {
            if (mResult.get(0)[0] == (1+'0')) {
                return true;
            }
        }

        return false;
    }

    /**
     * Same flow as SimpleDeviceLogin, including the cookie update, but sends the old and new
     * passwords.
     */
    public boolean SimpleDeviceUpdateLogin(
            final String oldPassword,
            final String newPassword) {

        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return false;
        }
        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        mOperationManager.SOL_UpdateLogin(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                Byte[] tmp = {0};
                if(success) {
                    tmp[0] = 1 + '0';
                }
                mResult.add(tmp);

                if (result != null) {
                    String itemString = SimpleHelper.helperByteArrayToString(result);
                    Map<String, String> deviceStruct = SimpleHelper.helperStringToItemMap(itemString);
                    mConnectedDeviceCookie = deviceStruct.get("C");
                }
                SimpleDeviceFinishInUse();
                return null;
            }
        }, oldPassword, newPassword);
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        if (mResult.size() > 0) {
            if (mResult.get(0)[0] == (1+'0')) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the device's info bytes and caches them; an empty array means not connected or
     * failed.
     */
    public Byte[] SimpleDeviceGetDeviceInfo() {
        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return new Byte[]{};
        }
        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        mOperationManager.SOL_GetDeviceInfo(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                Byte[] tmp = {0};
                if(success) {
                    tmp[0] = 1 + '0';
                }
                mResult.add(tmp);
                // Index 0 holds the success marker and index 1 the raw result, which is what gets
                // cached.
                mResult.add(result);
                SimpleDeviceFinishInUse();
                return null;
            }
        });
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        if (mResult.size() > 0) {
            if (mResult.get(0)[0] == (1+'0')) {
                mConnectedDeviceInfo = mResult.get(1);
                return mConnectedDeviceInfo;
            }
        }
        return new Byte[]{};
    }

    /**
     * Reads one page item; the returned list holds its data on success and is empty on failure or
     * when not connected.
     */
    public ArrayList<Byte[]> SimpleDeviceGetField(SimpleDatabase.PAGE_ITEM_INDEXING indexing) {
        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return new ArrayList<Byte[]>();
        }

        SimpleDatabase.SimpleDataFields dataFields = new SimpleDatabase.SimpleDataFields();
        // A request with one entry whose empty value marks which item to read.
        dataFields.SDF_PutPageItem(indexing.getCode(), new Byte[]{});
        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        mOperationManager.SOL_ReadFields(new SimpleOperationLayer.FieldListener() {

            public void completion(SimpleDatabase.SimpleDataFields dataFields, boolean success) {
                if (success) {
                    mResult.add(dataFields.pageItemData[0]);
                } else {
                    Log.d(DEBUG_TAG, "SimpleDeviceGetField failed");
                }
                SimpleDeviceFinishInUse();
            }
        }, dataFields);
        SimpleDeviceWaitInUse();
        // Copied while the flag is still held, because the next caller assigns a new mResult after
        // it acquires the flag.
        ArrayList<Byte[]> resultData = (ArrayList<Byte[]>)mResult.clone();
        SimpleDeviceReleaseInUse();

        return resultData;
    }

    /**
     * Writes one page item and returns true as soon as any attempt succeeds.
     */
    public boolean SimpleDeviceSetField(SimpleDatabase.PAGE_ITEM_INDEXING indexing, Byte[] value, int retries) {
        Log.d("WESLEY", "Device Set Field");
        SimpleDatabase.SimpleDataFields dataFields = new SimpleDatabase.SimpleDataFields();
        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return false;
        }
        dataFields.SDF_PutPageItem(indexing.getCode(), value);

        // The write is tried retries + 1 times, with a 1 second pause after each failure. For
        // example, retries = 2 gives up to 3 attempts and about 3 seconds of waiting. A negative
        // value still gives one attempt.
        int tryTime = retries;
        while(true) {
            // Each attempt takes and releases the flag on its own, so other operations can run
            // during the pauses between attempts.
            SimpleDeviceAcquireInUse();
            mResult = new ArrayList<Byte[]>();
            mOperationManager.SOL_WriteFields(new SimpleOperationLayer.FieldListener() {

                public void completion(SimpleDatabase.SimpleDataFields dataFields, boolean success) {
                    Log.d("WESLEY", "Operation Manager");
                    Byte[] tmp = {0};
                    if (success) {
                        tmp[0] = 1 + '0';
                    }
                    mResult.add(tmp);
                    SimpleDeviceFinishInUse();
                }
            }, dataFields);
            SimpleDeviceWaitInUse();
            ArrayList<Byte[]> resultData = (ArrayList<Byte[]>) mResult.clone();
            SimpleDeviceReleaseInUse();

            Log.d("WESLEY", "Result is ready now");
            if (resultData.size() > 0) {
                if (resultData.get(0)[0] == (1 + '0')) {
                    return true;
                }
            }

            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            Log.d("GORDON", "Retrying Device Set Field...");
            if (tryTime <= 0) break;
            tryTime--;
        }
        return false;
    }

    /**
     * Asks the device to reinitialise its field database; returns true only on reported success.
     */
    public boolean SimpleDeviceReinit() {
        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return false;
        }
        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        mOperationManager.SOL_ReinitFieldDatabase(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                Byte[] tmp = {0};
                if(success) {
                    tmp[0] = 1 + '0';
                }
                mResult.add(tmp);
                SimpleDeviceFinishInUse();
                return null;
            }
        });
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        if (mResult.size() > 0) {
            if (mResult.get(0)[0] == (1+'0')) {
                return true;
            }
        }

        return false;
    }

    /**
     * Ends the session by logging out; the connection itself stays open.
     */
    public boolean SimpleDeviceCommunicationEnd() {
        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return false;
        }
        SimpleDeviceAcquireInUse();
        mResult = new ArrayList<Byte[]>();
        mOperationManager.SOL_Logout(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                Byte[] tmp = {0};
                if(success) {
                    tmp[0] = 1 + '0';
                }
                mResult.add(tmp);
                SimpleDeviceFinishInUse();
                return null;
            }
        });
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        if (mResult.size() > 0) {
            if (mResult.get(0)[0] == (1+'0')) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns false if no device is connected or one is already disconnecting; otherwise true once
     * the disconnect completes, whatever its outcome.
     */
    public boolean SimpleDeviceDisconnectBT() {
        if (mConnectedDeviceStatus == null ||
                mConnectedDeviceStatus.equalsIgnoreCase(STATUS_DISCONNECTING)) {
            return false;
        }

        // Copied before the field is cleared, as the disconnect call still needs it.
        String targetIdentifier = mConnectedDeviceIdentifier;
        mConnectedDeviceInfo = null;
        // Set before the operation starts so every guarded method refuses new work while the link
        // closes.
        mConnectedDeviceStatus = STATUS_DISCONNECTING;
        mConnectedDeviceName = null;
        mConnectedDeviceIdentifier = null;

        SimpleDeviceAcquireInUse();
        mOperationManager.SOL_Disconnect(new SimpleOperationLayer.OnChangeListener() {

            public Byte[] inProgress(Byte[] result, boolean success) {
                return null;
            }

            public Byte[] completion(Byte[] result, boolean success) {
                SimpleDeviceDisconnectFinished();
                SimpleDeviceFinishInUse();
                return null;
            }
        }, targetIdentifier);
        SimpleDeviceWaitInUse();
        SimpleDeviceReleaseInUse();

        return true;
    }

    /**
     * Null status makes the getters return empty values, including the cookie, which is not
     * cleared itself.
     */
    public void SimpleDeviceDisconnectFinished() {
        mConnectedDeviceStatus = null;
    }

    /**
     * Refuses empty or null names and any update while no device is connected.
     */
    public boolean SimpleDeviceUpdateConnectedName(String name) {
        if (mConnectedDeviceStatus == null || name == null || name.length() == 0) {
            return false;
        }
        mConnectedDeviceName = new String(name);
        return true;
    }

    public String SimpleDeviceGetConnectedCookie() {
        if (mConnectedDeviceStatus == null) {
            return "";
        }

        if (mConnectedDeviceCookie == null){
            return "";
        }

        return mConnectedDeviceCookie;
    }

    public String SimpleDeviceGetConnectedName() {
        if (mConnectedDeviceStatus == null) {
            return "";
        }

        if (mConnectedDeviceName == null){
            return "";
        }

        return mConnectedDeviceName;
    }

    /**
     * Returns "" for no device, otherwise "connected" or "disconnecting".
     */
    public String SimpleDeviceGetConnectedStatus() {
        if (mConnectedDeviceStatus == null){
            return "";
        }

        return mConnectedDeviceStatus;
    }

    public String SimpleDeviceGetConnectedIdentifier() {
        if (mConnectedDeviceStatus == null){
            return "";
        }

        if (mConnectedDeviceIdentifier == null) {
            return "";
        }

        return mConnectedDeviceIdentifier;
    }

    /**
     * Returns an empty array rather than null when there is no device or no cached info.
     */
    public Byte[] SimpleDeviceGetConnectedDeviceInfo() {
        if (mConnectedDeviceStatus == null){
            return new Byte[]{};
        }

        if (mConnectedDeviceInfo == null){
            return new Byte[]{};
        }

        return mConnectedDeviceInfo;
    }

    /**
     * Passes the new activity on to the operation manager.
     */
    public void SimpleDeviceUpdateCurActivity(Activity activity)
    {
        mOperationManager.SOL_UpdateCurActivity(activity);
    }

    public void SimpleDeviceInterfaceExit() {
        // Returns false at once if nothing is connected, so exit works in either state.
        SimpleDeviceDisconnectBT();
        mOperationManager.SOL_Exit();
        // The handler is only set once the thread has run, so its Looper is quit only then.
        if(mMyMesgHandler != null)
        {
            mMyMesgHandler.getLooper().quit();
            mThread = null;
        }


    }

    /**
     * Must be set true before SimpleDeviceScanBT will scan.
     */
    public void SimpleDeviceSetPermissionReady(boolean state) {
        mBluetoothPermissionReady = state;
    }

    /**
     * Returns null until an instance has been constructed.
     */
    public static  SimpleDeviceInterface SimpleDeviceGetInterface() {
        return mCurrentInterface;
    }

    /**
     * Forwards an activity result to the operation manager.
     */
    public void processActivityResult(int requestCode, int resultCode) {
        mOperationManager.SOL_ProcessActivityResult(requestCode, resultCode);
    }
}
