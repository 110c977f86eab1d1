/*
 * Wraps Android Bluetooth for an app, running either a BLE path through BluetoothBleService or a
 * classic SPP path through BluetoothSppService, as chosen by Bluetooth_Setup. The constructor
 * requests location permission and registers one BroadcastReceiver for six pairing, bond,
 * discovery, UUID and adapter-state actions. Bluetooth_TurnOn then builds the service for the
 * selected mode, and scanning fills a shared, RSSI-ordered result list that callers read by index
 * to bond or connect. Outcomes go back to the app as Handler messages numbered from
 * BLUETOOTH_ADAPTATION_MESG_BASE, and the characteristic, descriptor and SPP read/write methods
 * forward to the live service, returning false, null or 0 otherwise. Adapter, manager, mode flags
 * and scan list are static and shared by every instance; mOperationLock guards service creation
 * and teardown and scan-list reads and inserts.
 */
package com.veldanix.bluetooth;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

//a wrapper class for managing BT operations
public class BluetoothAdaptationLayer {

    /**
     * Entry kept in mScanResult; classic discovery in this class stores 0 as mRssi, so only
     * entries given a real RSSI elsewhere get a meaningful order.
     */
    public static class BluetoothScanResult {
        public int mRssi;
        public String mDeviceName;
        public String mAddr;
        public BluetoothDevice mDevice;
    };


    /**
     * Message-number bases are spaced ADAPTATION_MESG_INTERVAL apart; every callback in this class
     * posts BLUETOOTH_ADAPTATION_MESG_BASE plus a small offset, e.g. 0x10000 + 16 = 0x10010 for
     * remote RSSI, so the app's Handler can tell sources apart by range.
     */
    public static final int BLUETOOTH_ADAPTATION_MESG_BASE = 0x10000;
    public static final int BLUETOOTH_PROTOCOL_MESG_BASE = 0x20000;
    public static final int LOCAL_ADAPTATION_MESG_BASE = 0x30000;
    public static final int LOCAL_PROTOCOL_MESG_BASE = 0x40000;
    public static final int LOCAL_SYSTEM_MESG_BASE = 0x50000;
    public static final int ADAPTATION_MESG_INTERVAL = 0x10000;
    /**
     * OS_REQ_LOCATION_BLE goes with the permission request in the constructor, and OS_REQ_OPEN_BLE
     * is the only request code Bluetooth_ProcessActivityResult acts on.
     */
    public static final int OS_REQ_OPEN_BLE = 1;
    public static final int OS_REQ_LOCATION_BLE = 2;
    public static final boolean DEBUG_ENABLED = true;

    private static final String DEBUG_TAG = "BLUETOOTH_ADAPTATION";

    /**
     * Set by each Bluetooth_TurnOn call that passes the support check and null before that;
     * Bluetooth_Scan and Bluetooth_CreateBond treat null as not ready.
     */
    protected static BluetoothAdapter mBluetoothAdapter;
    protected static BluetoothManager mBluetoothManager;
    public static final Object mBluetoothLock = new Object();
    public static final Object mOperationLock = new Object();

    /**
     * mIsBle defaults to true, so without a Bluetooth_Setup call the BLE path is used; the
     * security flag is handed to both bond and SPP connect calls.
     */
    protected static Boolean mIsSecurityBondEnabled = false;
    protected static Boolean mIsBle = true;
    /**
     * Comes from the BLE feature check in the constructor, and Bluetooth_TurnOn refuses to run
     * while it is false, in either mode.
     */
    protected static Boolean mIsBluetoothSupported = false;
    /**
     * mIsBluetoothOn marks that a service has been created for the current on-cycle; this class
     * sets mIsBluetoothScanning on only in the SPP path, while Bluetooth_TurnOff clears it in both
     * modes.
     */
    protected static Boolean mIsBluetoothOn = false;
    protected static Boolean mIsBluetoothScanning = false;

    /**
     * Kept in descending RSSI order by Bluetooth_AddDeviceHelper and indexed by
     * Bluetooth_GetSimpleInfo and Bluetooth_CreateBond; Bluetooth_Scan swaps in a new list when a
     * scan starts, so indexes from an earlier scan no longer apply.
     */
    protected static List<BluetoothScanResult> mScanResult = new ArrayList<BluetoothScanResult>();

    /**
     * Receives every callback message and the delayed bond fallback; it must be non-null before
     * any callback fires, since the callbacks use it without a check.
     */
    protected Handler mMesgQueueHandler = null;
    protected Context mCurrentAppContext = null;
    protected Activity mCurrentAppActivity = null;

    protected BroadcastReceiver mBluetoothMonitor = null;

    protected BluetoothBleService mBluetoothBleService = null;

    protected BluetoothSppService mBluetoothSppService = null;

    /**
     * Device handed to the last SPP connect, used to match bond-state broadcasts to the current
     * connection attempt.
     */
    private BluetoothDevice mSppBondDevice = null;

    /**
     * A null context, or on API 23 and later a null activity, ends construction with a
     * NullPointerException, because both are used below without checks.
     */
    public BluetoothAdaptationLayer(Handler handler, Context appContext, Activity appActivity){
        if (handler != null)  mMesgQueueHandler = handler;
        if (appContext != null) mCurrentAppContext = appContext;
        if (appActivity != null) mCurrentAppActivity = appActivity;

        // Coarse location lets BLE scans return results on API 23 and later; the answer arrives
        // through the activity's permission callback under OS_REQ_LOCATION_BLE.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            mCurrentAppActivity.requestPermissions(
                    new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION},
                    OS_REQ_LOCATION_BLE);

        // One receiver handles all six registered actions; it runs on the main thread and reports
        // through mMesgQueueHandler instead of calling the app directly.
        mBluetoothMonitor = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Message mesg = Message.obtain();

                if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
                    if (DEBUG_ENABLED)
                        android.util.Log.d(DEBUG_TAG, "Pair Request is Detected!");

                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

                    // Pairing requests are handled only in BLE mode; the BLE service gets first
                    // chance to answer the PIN, and only when it declines is a failed pairing-PIN
                    // message with the device posted.
                    if (mIsBle && mBluetoothBleService != null) {
                        if (!mBluetoothBleService.BluetoothBle_PinRequest(device)) {
                            Bluetooth_PairingPinCallback(device, false);
                        }
                    }
                } else if (intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)) {
                    if (DEBUG_ENABLED)
                        android.util.Log.d(DEBUG_TAG, "Bonding state is Changed!");

                    // A missing bond state reads as -1 and takes the not-bonded branch.
                    final int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);
                    if (mIsBle) {
                        if (mBluetoothBleService == null) return;
                        // Once bonded, GATT is connected here unless already ready, and a failed
                        // connect is reported as a failed bond; any other state, including
                        // BOND_BONDING and -1, counts as failure while GATT is not ready.
                        if (state == BluetoothDevice.BOND_BONDED) {
                            if ( !mBluetoothBleService.mIsBluetoothGattReady
                                    && !mBluetoothBleService.BluetoothBle_ConnectGatt(
                                    mCurrentAppContext,
                                    false )) {
                                Bluetooth_CreateBondCallback(false);
                            }
                        } else {
                            if (!mBluetoothBleService.mIsBluetoothGattReady)
                                Bluetooth_CreateBondCallback(false);
                        }
                    } else {
                        // On SPP only a drop to no bond for the device being connected is reported,
                        // and always as failure; success is not reported from here.
                        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                        if (state == BluetoothDevice.BOND_NONE && device != null
                                && device.equals(mSppBondDevice)) {
                            Bluetooth_CreateBondCallback(false);
                        }
                    }
                } else if (intent.getAction().equals(BluetoothDevice.ACTION_FOUND)) {
                    if (DEBUG_ENABLED)
                        android.util.Log.d(DEBUG_TAG, "found one device intent!");

                    // Classic discovery gives no RSSI here, so 0 is stored; with every entry at 0,
                    // Bluetooth_AddDeviceHelper puts each new device at index 0, e.g. finding A
                    // then B yields [B, A].
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    BluetoothScanResult result = new BluetoothScanResult();
                    result.mRssi = 0;
                    result.mDevice = device;
                    result.mDeviceName = device.getName();
                    result.mAddr = device.getAddress();

                    // A scan message goes out only for an address not yet in the list, so repeated
                    // ACTION_FOUND broadcasts for one device report it once per scan.
                    if (Bluetooth_AddDeviceHelper(result))
                        Bluetooth_ScanCallback(result);
                } else if (intent.getAction().equals(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)) {
                    // Discovery ending on its own posts no scan-end message; that message is sent
                    // only when Bluetooth_Scan(false) stops an SPP scan.
                    if (DEBUG_ENABLED)
                        android.util.Log.d(DEBUG_TAG, "discovery finished!");
                 } else if (intent.getAction().equals(BluetoothDevice.ACTION_UUID)) {
                    // Service UUIDs fetched for a device are only logged; nothing is posted to the
                    // handler.
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    Parcelable[] uuid = intent.getParcelableArrayExtra(BluetoothDevice.EXTRA_UUID);
                    if (uuid == null) {
                        android.util.Log.e(DEBUG_TAG, "UUID = null");
                    }
                    if (DEBUG_ENABLED) {
                        if (device != null && uuid != null)
                            android.util.Log.d(DEBUG_TAG, device.getName() + ": " + uuid.toString());
                    }
                } else if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // STATE_ON rebuilds the service through Bluetooth_TurnOn and STATE_TURNING_OFF
                    // tears it down before the radio is fully off; STATE_OFF, STATE_TURNING_ON and
                    // ERROR fall through with no action.
                    final int state =intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state)
                    {
                        case BluetoothAdapter.STATE_ON:
                            Bluetooth_TurnOn();
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            Bluetooth_TurnOff();
                            break;
                    }
                }
             }
        };
        // Each call adds one action for the same receiver, so all six broadcasts reach the single
        // onReceive above.
        mCurrentAppContext.registerReceiver( mBluetoothMonitor,
                new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST) );
        mCurrentAppContext.registerReceiver( mBluetoothMonitor,
                new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED) );
        mCurrentAppContext.registerReceiver( mBluetoothMonitor,
                new IntentFilter(BluetoothDevice.ACTION_FOUND) );
        mCurrentAppContext.registerReceiver( mBluetoothMonitor,
                new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        mCurrentAppContext.registerReceiver( mBluetoothMonitor,
                new IntentFilter(BluetoothDevice.ACTION_UUID));
        mCurrentAppContext.registerReceiver( mBluetoothMonitor,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));

        // Support is judged by the BLE feature alone, also when SPP mode is selected later.
        mIsBluetoothSupported = mCurrentAppContext.getPackageManager()
                .hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Callbacks share one pattern: arg1 is 1 for success and 0 for failure, arg2 or obj carries
     * detail, and the message is queued rather than handled inline; each returns false.
     */
    protected boolean Bluetooth_OnCallback(boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 2,succeed?1:0,0);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    protected boolean Bluetooth_OffCallback(boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 3,succeed?1:0,0);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * obj is the same entry object just stored in mScanResult, not a copy.
     */
    protected boolean Bluetooth_ScanCallback(BluetoothScanResult result) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 4,1,0, result);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    protected boolean Bluetooth_ScanEndCallback() {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 5,1,0);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * Posted from the bond-state broadcast as what 0x10007, with arg1 0 for failure.
     */
    protected boolean Bluetooth_CreateBondCallback(boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 7,succeed?1:0,0);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * obj holds the device whose PIN request the BLE service declined.
     */
    protected boolean Bluetooth_PairingPinCallback(BluetoothDevice device, boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 8,succeed?1:0,0, device);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * Posted by Bluetooth_Disconnect on the BLE path only.
     */
    protected boolean Bluetooth_DisconnectedCallback() {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 9,1,0);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * arg2 is the top 32 bits of the UUID, e.g. 0000180d-0000-1000-8000-00805f9b34fb gives 0x180d;
     * values whose first hex digit is 8 or above come out negative, and UUIDs sharing their first
     * 8 hex digits look alike to the handler.
     */
    protected boolean Bluetooth_SetNotificationCallback(UUID uuid, boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 15,
                succeed?1:0,
                (int)(uuid.getMostSignificantBits() >> 32));
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    protected boolean Bluetooth_NotificationCallback(UUID uuid) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 14,
                1, (int)(uuid.getMostSignificantBits() >> 32));
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    protected boolean Bluetooth_ReadDescriptorCallback(UUID uuid, byte[] value, boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 13,
                succeed?1:0,
                (int)(uuid.getMostSignificantBits() >> 32));
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    protected boolean Bluetooth_WriteDescriptorCallback(UUID uuid, boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 12,
                succeed?1:0,
                (int)(uuid.getMostSignificantBits() >> 32));
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * Characteristic and descriptor results use offsets 10 to 13 with the same arg2 encoding as
     * the notification messages at 14 and 15.
     */
    protected boolean Bluetooth_ReadCharacteristicCallback(UUID uuid, boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 11,
                succeed?1:0,
                (int)(uuid.getMostSignificantBits() >> 32));
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    protected boolean Bluetooth_WriteCharacteristicCallback(UUID uuid, boolean succeed) {
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 10,
                succeed?1:0,
                (int)(uuid.getMostSignificantBits() >> 32));
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * arg2 carries the rssi argument unchanged, so negative readings stay negative, e.g. -62.
     */
    protected boolean Bluetooth_RemoteRssiCallback(int rssi){
        Message mesg = mMesgQueueHandler.obtainMessage(
                BLUETOOTH_ADAPTATION_MESG_BASE + 16,1,rssi);
        mMesgQueueHandler.sendMessage(mesg);
        return false;
    }

    /**
     * Must come before Bluetooth_TurnOn: the mode picks which service is created, and the BLE/SPP
     * checks in the other methods read it.
     */
    public final void Bluetooth_Setup(boolean isBle, boolean isSecurityBondEnabled) {
        mIsBle = isBle;
        mIsSecurityBondEnabled = isSecurityBondEnabled;
    }

    /**
     * Returns false only when BLE is unsupported; otherwise returns true and reports the real
     * outcome through the on-callback, fetching the adapter again on each call.
     */
    public final boolean Bluetooth_TurnOn() {
        if (!mIsBluetoothSupported)  return  false;

        mBluetoothManager = (BluetoothManager) mCurrentAppContext.getSystemService(
                Context.BLUETOOTH_SERVICE);
        mBluetoothAdapter = mBluetoothManager.getAdapter();
        // With the adapter missing or disabled, a layer that was on is torn down first, which
        // posts its own off message, and a failed on message follows.
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) {
            if (mIsBluetoothOn) Bluetooth_TurnOff();
            Bluetooth_OnCallback(false);
        }
        else
        {
            // Service creation happens once per on-cycle under the lock; a repeated call while on
            // keeps the existing service but still posts success, e.g. when a STATE_ON broadcast
            // follows an earlier call.
            synchronized (mOperationLock) {
                if (!mIsBluetoothOn) {
                    if (!mIsBle) {
                        mBluetoothSppService = new BluetoothSppService(mBluetoothAdapter, this);
                    } else {
                        mBluetoothBleService = new BluetoothBleService(mBluetoothAdapter, this);
                    }
                    mIsBluetoothOn = true;
                }
            }
            Bluetooth_OnCallback(true);
        }
        return true;
    }

    /**
     * Releases only the service of the current mode, clears the scanning flag and posts a
     * successful off message, also when no service existed.
     */
    public final void Bluetooth_TurnOff() {
        synchronized (mOperationLock) {
            if (mIsBle) {
                if (mBluetoothBleService != null) {
                    mBluetoothBleService.BluetoothBle_ReleaseBonding();
                    mBluetoothBleService = null;
                }
            } else {
                if (mBluetoothSppService != null) {
                    mBluetoothSppService.stop();
                    mBluetoothSppService = null;
                }
            }
            mIsBluetoothOn = false;
        }
        mIsBluetoothScanning = false;
        if (DEBUG_ENABLED)
            android.util.Log.d(DEBUG_TAG, "bluetooth turned off");
        Bluetooth_OffCallback(true);
    }

    /**
     * Returns false when the adapter is absent or disabled or the mode's service has not been
     * created; otherwise true, also when an SPP scan is already running.
     */
    public final boolean Bluetooth_Scan(boolean doScan) {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) return false;

        if (mIsBle && mBluetoothBleService == null) return false;
        if (!mIsBle && mBluetoothSppService == null) return false;

        // A fresh list is made only at the start of a new scan, so Bluetooth_Scan(true) during a
        // scan keeps the devices already collected.
        if (doScan && !mIsBluetoothScanning) {
            mScanResult = new ArrayList<BluetoothScanResult>();
        }

        if (mIsBle) {
            // BLE scanning is delegated; the BLE service keeps mIsBluetoothScanning and sends
            // the scan-end message itself.
            mBluetoothBleService.BluetoothBle_Scan(doScan);
        } else {
            // SPP start is made idempotent by the scanning flag; results arrive as ACTION_FOUND
            // broadcasts handled in the receiver.
            if (doScan) {
                if (mIsBluetoothScanning)
                    return true;

                mIsBluetoothScanning = true;

                if (mBluetoothSppService != null) {
                    mBluetoothAdapter.startDiscovery();
                    if (DEBUG_ENABLED)
                        android.util.Log.d(DEBUG_TAG, "bluetooth scan is started");
                }
            } else {
                // Stopping posts the scan-end message even if no discovery was running.
                if (mBluetoothSppService != null) {
                    mBluetoothAdapter.cancelDiscovery();
                    mIsBluetoothScanning = false;
                    if (DEBUG_ENABLED)
                        android.util.Log.d(DEBUG_TAG, "bluetooth scan is stopped");
                    Bluetooth_ScanEndCallback();
                }
            }
        }

        return true;
    }

    public final String Bluetooth_GetSimpleInfo(int index) {                //warning:new device info should not be added while retrieving from the list of scan.
        // A classic-discovery entry named Sensor gives "Sensor,0," followed by its address, and a
        // device without a name yields "null" as the first field; an index at or past the end
        // returns null, and a negative one makes List.get throw.
        synchronized(mOperationLock){
            if (index >= mScanResult.size()) return null;
            BluetoothScanResult result = mScanResult.get(index);
            return result.mDeviceName + "," + result.mRssi + "," + result.mAddr;
        }
    }

    /**
     * The index refers to the current scan list. Returns false when preconditions fail, the index
     * is out of range, or in BLE mode both bonding and a direct GATT connect fail to start; true
     * means an attempt is underway, with the outcome reported through messages.
     */
    public final boolean Bluetooth_CreateBond(int index) {
        if (mBluetoothAdapter == null || !mBluetoothAdapter.isEnabled()) return false;

        if (mIsBle && mBluetoothBleService == null) return false;
        if (!mIsBle && mBluetoothSppService == null) return false;
        synchronized(mOperationLock){
            if (index >= mScanResult.size()) return false;

            BluetoothScanResult result = mScanResult.get(index);

            if (mIsBle) {
                // BluetoothBle_CreateBond returning false leads straight to a GATT connection
                // without bonding.
                if (!mBluetoothBleService.BluetoothBle_CreateBond(result, mIsSecurityBondEnabled)) {
                    if (!mBluetoothBleService.BluetoothBle_ConnectGatt(mCurrentAppContext, false))
                        return false;
                } else {
                    // fall back to a direct GATT connection if bonding has not brought it up in time
                    mMesgQueueHandler.postDelayed(new Runnable() {
                        // Runs on the handler's thread 10000 ms (10 s) later and re-checks under
                        // the lock, since the service may have been torn down or connected in the
                        // meantime.
                        public void run() {
                            synchronized (mOperationLock) {
                                if (mBluetoothBleService != null
                                        && !mBluetoothBleService.mIsBluetoothGattReady) {
                                    mBluetoothBleService.BluetoothBle_ConnectGatt(mCurrentAppContext, false);
                                }
                            }
                        }
                    }, 10000);
                }
            } else {
                // The service is started before connecting, and mSppBondDevice is set before
                // connect so that a bond drop during the attempt is matched in the receiver.
                mBluetoothSppService.start();
                mSppBondDevice = result.mDevice;
                mBluetoothSppService.connect(result.mDevice, mIsSecurityBondEnabled);
            }
        }
        return true;
    }

    /**
     * BLE releases the bond and posts a disconnected message even when no service exists; SPP
     * stops the service and posts nothing here. Returns true in every case, and the service object
     * stays in place.
     */
    public boolean Bluetooth_Disconnect() {
        if (mIsBle) {
            synchronized(mOperationLock) {
                if (mBluetoothBleService != null) {
                    mBluetoothBleService.BluetoothBle_ReleaseBonding();
                }
            }
            Bluetooth_DisconnectedCallback();
        } else {
            synchronized(mOperationLock) {
                if (mBluetoothSppService != null) {
                    mBluetoothSppService.stop();
                }
            }
        }
        return true;
    }

    /**
     * These pass-throughs reach BluetoothBleService only when BLE mode is set and the service
     * exists; otherwise they give false, null or 0 without touching the radio.
     */
    public final boolean Bluetooth_MatchCharacteristic(UUID serviceUuid, UUID uuid) {
        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_MatchCharacteristic(serviceUuid, uuid);
        else
            return false;
    }
    public final boolean Bluetooth_ReadDescriptorAsync(UUID uuid, UUID parentUuid) {
        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_ReadDescriptorAsync(uuid, parentUuid);
        else
            return false;
    }
    public final boolean Bluetooth_WriteDescriptor(UUID uuid, UUID parentUuid, byte[] value) {
        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_WriteDescriptor(uuid, parentUuid, value);
        else
            return false;
    }
    /**
     * Returns null, not an empty array, when BLE is not selected or no service exists; length and
     * peek go to the service unchanged.
     */
    public final Byte[] Bluetooth_ReadCharacteristicCached(UUID uuid, int length, boolean peek) {
        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_ReadCharacteristicCached(uuid, length, peek);
        else
            return null;
    }
    public final int Bluetooth_CheckCharacteristicCached(UUID uuid) {
        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_CheckCharacteristicCached(uuid);
        else
            return 0;
    }
    public final boolean Bluetooth_ReadCharacteristicAsync(UUID uuid) {
        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_ReadCharacteristicAsync(uuid);
        else
            return false;
    }
    public final boolean Bluetooth_WriteCharacteristic(UUID uuid, Byte[] value) {
        // Logged regardless of DEBUG_ENABLED.
        android.util.Log.d(DEBUG_TAG, "Bluetooth_WriteCharacteristic: uuid = " + uuid.toString());

        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_WriteCharacteristic(uuid, value);
        else
            return false;
    }
    public final boolean Bluetooth_SetCharacteristicNotification(
            UUID uuid, boolean enable, boolean persist) {
        if (mIsBle && mBluetoothBleService != null)
            return mBluetoothBleService.BluetoothBle_SetCharacteristicNotification(uuid, enable, persist);
        else
            return false;
    }
    /**
     * true only means the data was handed to the SPP service; no write result comes back through
     * this method.
     */
    public final boolean Bluetooth_SppWriteAsync(Byte[] data) {
        if (!mIsBle && mBluetoothSppService != null) {
            mBluetoothSppService.write(data);
            return true;
        } else {
            return false;
        }
    }
    /**
     * peek selects the service's peek call instead of read; the count comes from the SPP service,
     * and 0 is returned in BLE mode or without a service, so 0 alone does not separate no data
     * from no connection.
     */
    public final int Bluetooth_SppReadAsync(Byte[] data, int size, boolean peek) {
        if (!mIsBle) {
            if (!peek) {
                if (mBluetoothSppService != null)
                    return mBluetoothSppService.read(data, size);
            } else {
                if (mBluetoothSppService != null)
                    return mBluetoothSppService.peek(data, size);
            }
        }
        return 0;
    }
    /**
     * Gives the SPP service's checkUnread value, or 0 in BLE mode or without a service.
     */
    public final int Bluetooth_SppCheckRead() {
        if (!mIsBle && mBluetoothSppService != null)
            return mBluetoothSppService.checkUnread();
        else
            return 0;
    }

    public int Bluetooth_CmdCheckRead() {
        return 0;
    }
    public int Bluetooth_CmdReadAsync(Byte[] cmdData, int cmdSize, boolean peek) {
        return 0;
    }
    public boolean Bluetooth_CmdWriteAsync(Byte[] cmdData) {
        return false;
    }

    public boolean Bluetooth_MessageHandler(Message msg) {
        final int mesgId = msg.what;
        switch (mesgId) {
            default:
                break;
        }
        return false;
    }

    public Context Bluetooth_GetCurrentAppContext() {
        return mCurrentAppContext;
    }

    public Activity Bluetooth_GetCurrentAppActivity () {
        return mCurrentAppActivity;
    }

    /**
     * On RESULT_OK the adapter must already be set, since isEnabled is called on it; other result
     * codes skip that call through short-circuit. The message reports the flag as it stands, so a
     * layer already on reports success even when this request was refused.
     */
    public void Bluetooth_ProcessActivityResult (int requestCode, int resultCode) {
        if (requestCode == OS_REQ_OPEN_BLE) {
            if (resultCode == Activity.RESULT_OK && mBluetoothAdapter.isEnabled()) {
                mIsBluetoothOn = true;
            }
            Bluetooth_OnCallback(mIsBluetoothOn);
        }
    }

    /**
     * Returns true only when the entry was added; duplicates are found by address, ignoring case,
     * over an array snapshot of the list.
     */
    protected boolean Bluetooth_AddDeviceHelper (BluetoothScanResult result) {
        boolean exists = false;
        synchronized(mOperationLock) {

            int i = 0;
            //create a ordered list
            if (mScanResult.size() > 0) {
                for (BluetoothScanResult r : mScanResult.toArray(new BluetoothScanResult[0])) {
                    if (r.mAddr.equalsIgnoreCase(result.mAddr)) {
                        exists = true;
                    }
                }

                // Insertion goes before the first entry whose RSSI is less than or equal to the
                // new one, keeping descending order with newer entries ahead of equal ones; e.g.
                // [-40, -70] plus -55 stops at i = 1 and gives [-40, -55, -70].
                if (!exists) {
                    while (i < mScanResult.size()) {
                        if (mScanResult.get(i).mRssi <= result.mRssi)
                            break;
                        i++;
                    }

                    mScanResult.add(i, result);
                }
            } else {
                mScanResult.add(result);
            }
        }
        return !exists;
    }

    /**
     * Pairs a GATT characteristic, stored as given, with a list of Byte[] chunks that starts
     * empty.
     */
    public static class CharacteristicData {
        public BluetoothGattCharacteristic mCharacteristic;
        public List<Byte[]> mCachedData;
        public CharacteristicData(BluetoothGattCharacteristic characteristic) {
            mCharacteristic = characteristic;
            mCachedData = new ArrayList<Byte[]>();
        }
    }
}
