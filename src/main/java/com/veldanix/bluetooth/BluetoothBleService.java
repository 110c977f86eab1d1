package com.veldanix.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import com.LorvoZo.SimpleHelper;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

//the BLE side of BluetoothAdaptationLayer: LE scan, GATT link and a per-characteristic receive cache
public class BluetoothBleService {

    private static final String DEBUG_TAG = "BLUETOOTH_BLE";
    private static final boolean DEBUG_ENABLED = BluetoothAdaptationLayer.DEBUG_ENABLED;

    /**
     * This is the standard Client Characteristic Configuration descriptor. Writing it tells the
     * peer whether to send notifications, and onDescriptorWrite tells its writes apart from other
     * descriptors.
     */
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothAdaptationLayer mLayer;

    /**
     * True once the GATT link is up and its services are discovered; false again after a
     * disconnect or a release.
     */
    public volatile boolean mIsBluetoothGattReady = false;

    /**
     * Guards mTargetDevice and every swap of mBluetoothGatt. Callbacks check the link under it, so
     * a link replaced or released meanwhile is ignored.
     */
    private final Object mGattLock = new Object();
    // device saved by BluetoothBle_CreateBond; BluetoothBle_ConnectGatt connects to it
    private BluetoothDevice mTargetDevice = null;
    /**
     * Volatile because the operation methods and the data callbacks read it without the lock. Each
     * of them reads it once into a local, so the null check and the use see the same link.
     */
    private volatile BluetoothGatt mBluetoothGatt = null;

    /**
     * Every characteristic of the discovered services, with the values read from it or notified
     * on it queued in arrival order. Cleared when the link goes.
     */
    private final Map<UUID, BluetoothAdaptationLayer.CharacteristicData> mCharacteristicData =
            new ConcurrentHashMap<UUID, BluetoothAdaptationLayer.CharacteristicData>();

    public BluetoothBleService(BluetoothAdapter adapter, BluetoothAdaptationLayer layer) {
        mBluetoothAdapter = adapter;
        mLayer = layer;
    }

    /**
     * Each result found goes into the layer's ordered scan list; only a newly listed address is
     * reported.
     */
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult scanResult) {
            BluetoothDevice device = scanResult.getDevice();
            BluetoothAdaptationLayer.BluetoothScanResult result =
                    new BluetoothAdaptationLayer.BluetoothScanResult();
            result.mRssi = scanResult.getRssi();
            result.mDevice = device;
            // The advertised name comes first; the name the system holds for the device is the
            // fallback.
            ScanRecord record = scanResult.getScanRecord();
            result.mDeviceName = (record != null) ? record.getDeviceName() : null;
            if (result.mDeviceName == null)
                result.mDeviceName = device.getName();
            result.mAddr = device.getAddress();

            if (mLayer.Bluetooth_AddDeviceHelper(result))
                mLayer.Bluetooth_ScanCallback(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            android.util.Log.e(DEBUG_TAG, "scan failed: " + errorCode);
            // A scan that could not start has ended.
            BluetoothAdaptationLayer.mIsBluetoothScanning = false;
            mLayer.Bluetooth_ScanEndCallback();
        }
    };

    public boolean BluetoothBle_Scan(boolean doScan) {
        BluetoothLeScanner scanner = mBluetoothAdapter.getBluetoothLeScanner();
        // This returns false only when there is no LE scanner.
        if (scanner == null) return false;

        if (doScan) {
            // A second start request while scanning succeeds without restarting the scan.
            if (BluetoothAdaptationLayer.mIsBluetoothScanning)
                return true;
            // Set before the start: results may arrive from inside startScan.
            BluetoothAdaptationLayer.mIsBluetoothScanning = true;
            scanner.startScan(mScanCallback);
            if (DEBUG_ENABLED)
                android.util.Log.d(DEBUG_TAG, "LE scan is started");
        } else {
            // Stopping always reports the scan end, even when no scan was running.
            scanner.stopScan(mScanCallback);
            BluetoothAdaptationLayer.mIsBluetoothScanning = false;
            if (DEBUG_ENABLED)
                android.util.Log.d(DEBUG_TAG, "LE scan is stopped");
            mLayer.Bluetooth_ScanEndCallback();
        }
        return true;
    }

    /**
     * Saves the device to connect to. With secure set a bond is started, and the layer goes on
     * when the bond state changes; false tells the layer to connect GATT at once (also when the
     * bond cannot be started, e.g. because the device is bonded already).
     */
    public boolean BluetoothBle_CreateBond(BluetoothAdaptationLayer.BluetoothScanResult result,
                                           boolean secure) {
        synchronized (mGattLock) {
            mTargetDevice = result.mDevice;
        }
        if (!secure) return false;
        return result.mDevice.createBond();
    }

    /**
     * A pairing request is taken as handled when it comes from the device being connected: the
     * code holds no PIN, so the system's pairing dialog gets it from the user. Requests from any
     * other device are not handled.
     */
    public boolean BluetoothBle_PinRequest(BluetoothDevice device) {
        synchronized (mGattLock) {
            return device != null && mTargetDevice != null
                    && mTargetDevice.getAddress().equalsIgnoreCase(device.getAddress());
        }
    }

    /**
     * Opens a GATT link to the saved device. A link from an earlier attempt is closed first, and
     * callbacks of a closed link are ignored.
     */
    public boolean BluetoothBle_ConnectGatt(Context context, boolean autoConnect) {
        synchronized (mGattLock) {
            if (mTargetDevice == null) return false;

            // The old link is unset before it is closed, so its late callbacks fail the identity
            // check and cannot clear or report for the new one.
            BluetoothGatt old = forgetLink();
            if (old != null) old.close();

            // The lock is held across connectGatt. A STATE_CONNECTED callback that comes early
            // waits at its own lock until the new link is stored, so it is not dropped as stale.
            // TRANSPORT_LE keeps dual-mode devices on LE.
            mBluetoothGatt = mTargetDevice.connectGatt(context, autoConnect, mGattCallback,
                    BluetoothDevice.TRANSPORT_LE);

            if (DEBUG_ENABLED)
                android.util.Log.d(DEBUG_TAG, "connectGatt " + mTargetDevice.getAddress() + ": "
                        + (mBluetoothGatt != null));
            return mBluetoothGatt != null;
        }
    }

    /**
     * Drops the link and forgets the device. The layer reports the disconnect itself, so the
     * disconnect event of this link is not reported again.
     */
    public boolean BluetoothBle_ReleaseBonding() {
        BluetoothGatt gatt;
        synchronized (mGattLock) {
            // Unset before disconnect(), so this link's STATE_DISCONNECTED fails the identity
            // check and Bluetooth_DisconnectedCallback is not called twice.
            gatt = forgetLink();
            mTargetDevice = null;
        }
        if (gatt != null) {
            gatt.disconnect();
            gatt.close();
        }
        return true;
    }

    // under mGattLock: forgets the link and what was discovered on it; returns the link
    private BluetoothGatt forgetLink() {
        BluetoothGatt gatt = mBluetoothGatt;
        mBluetoothGatt = null;
        mIsBluetoothGattReady = false;
        // Bytes still queued and not yet read are lost here, and every characteristic lookup fails
        // until the next discovery.
        mCharacteristicData.clear();
        return gatt;
    }

    /**
     * The layer passes the service first, then the characteristic.
     */
    public boolean BluetoothBle_MatchCharacteristic(UUID serviceUuid, UUID characteristicUuid) {
        BluetoothGatt gatt = mBluetoothGatt;
        if (gatt == null) return false;
        BluetoothGattService service = gatt.getService(serviceUuid);
        return service != null && service.getCharacteristic(characteristicUuid) != null;
    }

    private BluetoothGattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothAdaptationLayer.CharacteristicData data = mCharacteristicData.get(uuid);
        return (data != null) ? data.mCharacteristic : null;
    }

    public boolean BluetoothBle_ReadDescriptorAsync(UUID uuid, UUID parentUuid) {
        BluetoothGatt gatt = mBluetoothGatt;
        // parentUuid is a characteristic UUID, and only characteristics found on the current link
        // are known.
        BluetoothGattCharacteristic characteristic = getCharacteristic(parentUuid);
        if (gatt == null || characteristic == null) return false;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (descriptor == null) return false;
        return gatt.readDescriptor(descriptor);
    }

    public boolean BluetoothBle_WriteDescriptor(UUID uuid, UUID parentUuid, byte[] value) {
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = getCharacteristic(parentUuid);
        if (gatt == null || characteristic == null) return false;
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(uuid);
        if (descriptor == null) return false;
        descriptor.setValue(value);
        return gatt.writeDescriptor(descriptor);
    }

    /**
     * Returns up to length bytes from the front of the characteristic's cache, never null (an
     * empty array when nothing is cached). With peek set the bytes stay cached; otherwise they
     * are taken out.
     */
    public Byte[] BluetoothBle_ReadCharacteristicCached(UUID uuid, int length, boolean peek) {
        BluetoothAdaptationLayer.CharacteristicData data = mCharacteristicData.get(uuid);
        if (data == null || length <= 0) return new Byte[0];

        // Same monitor as appendCached, so a notification arriving mid-read cannot shift the list
        // under the index.
        synchronized (data) {
            // size never exceeds the cached total, so the loop below never runs past the list.
            // Example: entries of 3 and 4 bytes with length 5 give 3 + 2 bytes. Unless peeking,
            // the first entry is removed and a 2-byte remainder stays at the front. With length 9,
            // only 7 bytes are returned.
            int size = Math.min(length, cachedLength(data));
            Byte[] out = new Byte[size];

            int copied = 0;
            int index = 0;
            // When taking, index stays 0 because the front entry is removed or trimmed each time.
            // A zero-length entry is removed without copying anything.
            while (copied < size) {
                Byte[] entry = data.mCachedData.get(index);
                int part = Math.min(entry.length, size - copied);
                System.arraycopy(entry, 0, out, copied, part);
                copied += part;
                if (peek) {
                    index++;
                } else if (part == entry.length) {
                    data.mCachedData.remove(index);
                } else {
                    // the rest of a partly taken entry stays at the front
                    data.mCachedData.set(index, Arrays.copyOfRange(entry, part, entry.length));
                }
            }
            return out;
        }
    }

    public int BluetoothBle_CheckCharacteristicCached(UUID uuid) {
        BluetoothAdaptationLayer.CharacteristicData data = mCharacteristicData.get(uuid);
        if (data == null) return 0;
        synchronized (data) {
            return cachedLength(data);
        }
    }

    private static int cachedLength(BluetoothAdaptationLayer.CharacteristicData data) {
        int length = 0;
        for (Byte[] entry : data.mCachedData) length += entry.length;
        return length;
    }

    public boolean BluetoothBle_ReadCharacteristicAsync(UUID uuid) {
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        if (gatt == null || characteristic == null) return false;
        return gatt.readCharacteristic(characteristic);
    }

    /**
     * Starts one write; its completion comes through Bluetooth_WriteCharacteristicCallback.
     */
    public boolean BluetoothBle_WriteCharacteristic(UUID uuid, Byte[] value) {
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        if (gatt == null || characteristic == null || value == null) return false;

        characteristic.setValue(SimpleHelper.helperToPrimitiveByteArray(value));
        return gatt.writeCharacteristic(characteristic);
    }

    /**
     * Turns notifications on or off locally and in the peer's client configuration descriptor.
     * Only the completion of an enable is reported (see onDescriptorWrite). persist has no use
     * here.
     */
    public boolean BluetoothBle_SetCharacteristicNotification(UUID uuid, boolean enable,
                                                              boolean persist) {
        BluetoothGatt gatt = mBluetoothGatt;
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        if (gatt == null || characteristic == null) return false;

        // This only makes the local stack deliver notifications. The peer is told by the
        // descriptor write below. If that write fails, the local change stays.
        if (!gatt.setCharacteristicNotification(characteristic, enable)) return false;

        BluetoothGattDescriptor descriptor =
                characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG_UUID);
        if (descriptor == null) return false;
        // Only notifications are requested here, never indications.
        descriptor.setValue(enable ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                : BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
        return gatt.writeDescriptor(descriptor);
    }

    public boolean BluetoothBle_SetCharacteristicWriteWithoutReply(UUID uuid, boolean noReply) {
        BluetoothGattCharacteristic characteristic = getCharacteristic(uuid);
        if (characteristic == null) return false;
        // This sends nothing and only applies to later writes of this characteristic. It still
        // needs a discovered characteristic.
        characteristic.setWriteType(noReply ? BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE
                : BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT);
        return true;
    }

    // false when the characteristic is not one of the link's
    private boolean appendCached(UUID uuid, byte[] value) {
        BluetoothAdaptationLayer.CharacteristicData data = mCharacteristicData.get(uuid);
        if (data == null) return false;
        // A null value still returns true, so reads and notifications are reported with nothing
        // appended.
        if (value != null) {
            synchronized (data) {
                data.mCachedData.add(SimpleHelper.helperToByteObjectArray(value));
            }
        }
        return true;
    }

    // Each event has two forms: the one with the value (API 33 and later) and the older one,
    // which passes the characteristic's or descriptor's value on to it.
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (DEBUG_ENABLED)
                android.util.Log.d(DEBUG_TAG, "connection state " + newState + " status " + status);

            if (newState == BluetoothProfile.STATE_CONNECTED) {
                synchronized (mGattLock) {
                    if (gatt != mBluetoothGatt) return;
                }
                // A failed start of discovery is reported the same way as a failed discovery.
                if (!gatt.discoverServices())
                    mLayer.Bluetooth_CreateBondCallback(false);
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                synchronized (mGattLock) {
                    if (gatt != mBluetoothGatt) return;
                    forgetLink();
                }
                // The link is unset under the lock and closed outside it. A new attempt opens a
                // new link with connectGatt.
                gatt.close();
                mLayer.Bluetooth_DisconnectedCallback();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // The cache is filled under the lock after the identity check, so characteristics of a
            // link replaced meanwhile are never cached.
            synchronized (mGattLock) {
                if (gatt != mBluetoothGatt) return;
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    for (BluetoothGattService service : gatt.getServices()) {
                        for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                            // The key is the characteristic UUID alone. When two services share
                            // one, the later service's entry replaces the earlier.
                            mCharacteristicData.put(characteristic.getUuid(),
                                    new BluetoothAdaptationLayer.CharacteristicData(characteristic));
                        }
                    }
                    mIsBluetoothGattReady = true;
                }
            }
            // success starts the layer's setup of the characteristics
            mLayer.Bluetooth_CreateBondCallback(status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {
            onCharacteristicRead(gatt, characteristic, characteristic.getValue(), status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         byte[] value, int status) {
            if (gatt != mBluetoothGatt) return;
            boolean ok = (status == BluetoothGatt.GATT_SUCCESS);
            // A failed read caches nothing, but the layer is still told, with false.
            if (ok) appendCached(characteristic.getUuid(), value);
            mLayer.Bluetooth_ReadCharacteristicCallback(characteristic.getUuid(), ok);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            if (gatt != mBluetoothGatt) return;
            mLayer.Bluetooth_WriteCharacteristicCallback(characteristic.getUuid(),
                    status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            onCharacteristicChanged(gatt, characteristic, characteristic.getValue());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic,
                                            byte[] value) {
            if (gatt != mBluetoothGatt) return;
            // Notifications for characteristics not cached for this link are dropped without a
            // report.
            if (appendCached(characteristic.getUuid(), value))
                mLayer.Bluetooth_NotificationCallback(characteristic.getUuid());
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                     int status) {
            onDescriptorRead(gatt, descriptor, status, descriptor.getValue());
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                     int status, byte[] value) {
            if (gatt != mBluetoothGatt) return;
            mLayer.Bluetooth_ReadDescriptorCallback(descriptor.getUuid(), value,
                    status == BluetoothGatt.GATT_SUCCESS);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor,
                                      int status) {
            if (gatt != mBluetoothGatt) return;
            boolean ok = (status == BluetoothGatt.GATT_SUCCESS);

            if (CLIENT_CHARACTERISTIC_CONFIG_UUID.equals(descriptor.getUuid())) {
                // The layer takes a reported success as the first setup step done and runs the
                // rest of the setup, so the disable sent before a disconnect is not reported.
                if (Arrays.equals(descriptor.getValue(),
                        BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                    if (DEBUG_ENABLED)
                        android.util.Log.d(DEBUG_TAG, "notification disabled: " + ok);
                    return;
                }
                mLayer.Bluetooth_SetNotificationCallback(descriptor.getCharacteristic().getUuid(), ok);
            } else {
                // Writes to any other descriptor are always reported, whatever their value.
                mLayer.Bluetooth_WriteDescriptorCallback(descriptor.getUuid(), ok);
            }
        }
    };
}
