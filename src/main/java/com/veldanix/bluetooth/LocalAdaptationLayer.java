/*
 * Connects a device's command and version characteristics to the generic Bluetooth layer it
 * extends. After a BLE bond, setup runs through callbacks: the characteristic check starts
 * SetupStep1, the notification callback triggers SetupStep2, which posts SetupStep3, and the read
 * callback ends in SetupStep4, which reports the outcome to the message queue. Any failing step
 * goes straight to SetupStep4. Command reads and writes use BLE characteristics when mIsBle is set
 * and the SPP stream otherwise.
 */
package com.veldanix.bluetooth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalAdaptationLayer extends BluetoothAdaptationLayer {
	private static final String DEBUG_TAG = "LOCAL_ADAPTATION";
    /* Current enabled services */
    public static final String SIMPLE_DEVICE_SERVICE_BASE_UUID  = "1e9c0000-521c-4a02-9ce3-f04abb314bd5";
    /**
     * Setup requires the command-read, version-read and command-write characteristics under this
     * service.
     */
    public static final String SIMPLE_DEVICE_SERVICE_UUID       = "1e9c8000-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_CMD_WR_UUID        = "1e9c8001-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_CMD_RD_UUID        = "1e9c8002-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_VERS_RD_UUID       = "1e9c8003-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_DATA_TO_HOST_CH0_UUID   = "1e9c8008-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_DATA_TO_DEVICE_CH0_UUID = "1e9c8004-521c-4a02-9ce3-f04abb314bd5";

    public static final String SIMPLE_DEVICE_DATA_TO_HOST_CH1_UUID   = "1e9c8009-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_DATA_TO_DEVICE_CH1_UUID = "1e9c8005-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_DATA_TO_HOST_CH2_UUID   = "1e9c800a-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_DATA_TO_DEVICE_CH2_UUID = "1e9c8006-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_DATA_TO_HOST_CH3_UUID   = "1e9c800b-521c-4a02-9ce3-f04abb314bd5";
    public static final String SIMPLE_DEVICE_DATA_TO_DEVICE_CH3_UUID = "1e9c8007-521c-4a02-9ce3-f04abb314bd5";

    /**
     * Setup progress: WAITING once the characteristic check starts, SUCCESS or FAIL as callbacks
     * arrive, and IDLE again whenever SetupStep4 reports a result.
     */
    AtomicInteger   mSetupState = new AtomicInteger(SETUP_STATE_IDLE);
    protected static final int SETUP_STATE_IDLE    = 0;
    protected static final int SETUP_STATE_WAITING = 1;
    protected static final int SETUP_STATE_SUCCESS = 2;
    protected static final int SETUP_STATE_FAIL    = 3;

	public LocalAdaptationLayer(Handler mesgQueue, Context context, Activity activity) {
		super(mesgQueue, context, activity);
	}

    /**
     * Requests notifications on the command-read characteristic, retrying up to 20 times 100 ms
     * apart (about 2 s). An accepted request just returns, and SetupStep2 follows from
     * Bluetooth_SetNotificationCallback. Exhausted retries or an interrupted sleep end setup with
     * failure.
     */
    private void SetupStep1(){
        for(int i = 0; i < 20; i++) {
            if (mBluetoothBleService.BluetoothBle_SetCharacteristicNotification(UUID.fromString(SIMPLE_DEVICE_CMD_RD_UUID), true, false)) {
                return;
            } else {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    break;
                }
            }
        }
        SetupStep4(false);
    }

    /**
     * Configures the command-write characteristic with the same 20 x 100 ms retry. On acceptance,
     * SetupStep3 is posted to the message queue rather than called, so it runs after the current
     * callback has returned.
     */
    private void SetupStep2() {
        for(int i = 0; i < 20; i++) {
            if (mBluetoothBleService.BluetoothBle_SetCharacteristicWriteWithoutReply(UUID.fromString(SIMPLE_DEVICE_CMD_WR_UUID), false)) {
                mMesgQueueHandler.post(new Runnable() {
                    public void run() {
                        SetupStep3();
                    }
                });
                return;
            } else {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    break;
                }
            }
        }
        SetupStep4(false);
    }


    /**
     * Starts an asynchronous read of the version characteristic with the same retry. Its result
     * arrives in Bluetooth_ReadCharacteristicCallback, which calls SetupStep4.
     */
    private void SetupStep3() {
        for(int i = 0; i < 20; i++) {
            if (mBluetoothBleService.BluetoothBle_ReadCharacteristicAsync(UUID.fromString(SIMPLE_DEVICE_VERS_RD_UUID))) {
                return;
            } else {
                try {
                    Thread.sleep(100);
                } catch (Exception e) {
                    break;
                }
            }
        }
        SetupStep4(false);

    }

    /**
     * Single exit of the setup chain for success and failure alike. Each call resets the state to
     * IDLE and sends exactly one result message.
     */
    private void SetupStep4(boolean setupOkay) {
        mSetupState.set(SETUP_STATE_IDLE);
        Log.d(DEBUG_TAG, "Lcoal Bluetooth_CreateBondCallback " + setupOkay);
        // report the setup result to the message queue (arg1: 1 = success, 0 = failure)
        Message msg = mMesgQueueHandler.obtainMessage(65543, !setupOkay ? 0 : 1, 0);
        mMesgQueueHandler.sendMessage(msg);
    }

	@Override
	protected boolean Bluetooth_CreateBondCallback(boolean isBonded) {
        if (mIsBle && isBonded) {
            mMesgQueueHandler.post(new Runnable() {
                public void run() {
                    Log.d(DEBUG_TAG, "Lcoal Bluetooth_CreateBondCallback check UUID");
                    mSetupState.set(SETUP_STATE_WAITING);
                    // All three characteristics must be present. If any is missing, setup ends
                    // and a failure result is reported.
                    if (mBluetoothBleService.BluetoothBle_MatchCharacteristic(UUID.fromString(SIMPLE_DEVICE_SERVICE_UUID), UUID.fromString(SIMPLE_DEVICE_CMD_RD_UUID))
                            && mBluetoothBleService.BluetoothBle_MatchCharacteristic(UUID.fromString(SIMPLE_DEVICE_SERVICE_UUID), UUID.fromString(SIMPLE_DEVICE_VERS_RD_UUID))
                            && mBluetoothBleService.BluetoothBle_MatchCharacteristic(UUID.fromString(SIMPLE_DEVICE_SERVICE_UUID), UUID.fromString(SIMPLE_DEVICE_CMD_WR_UUID))
                            ) {
                        SetupStep1();
                    } else {
                        SetupStep4(false);
                    }
                }
            });
        }
		return true;
	}

    /**
     * Only logs, because descriptor reads play no part in setup.
     */
    @Override
    protected boolean Bluetooth_ReadDescriptorCallback(UUID uuid, byte[] value, boolean isSuccess) {
        Log.d(DEBUG_TAG, "Lcoal BluetoothReadDescriptorCallback");
        return true;
    }

    /**
     * Handles the result of SetupStep1's notification request: success moves on to SetupStep2,
     * failure ends setup. The characteristic argument is not checked, so any notification-setup
     * result drives this step.
     */
    @Override
    protected boolean Bluetooth_SetNotificationCallback(UUID characteristic, boolean isSuccess) {
        Log.d(DEBUG_TAG, "Lcoal Bluetooth_SetNotificationCallback");
        if (isSuccess) {
            mSetupState.set(SETUP_STATE_SUCCESS);
            SetupStep2();
        } else {
            mSetupState.set(SETUP_STATE_FAIL);
            SetupStep4(false);
        }
        return true;
    }

    @Override
    protected boolean Bluetooth_WriteDescriptorCallback(UUID characteristic, boolean isWroteSuccessful) {
        Log.d(DEBUG_TAG, "Lcoal Bluetooth_WriteDescriptorCallback");
        return true;
    }

	/**
	 * Only posts a log line to the message queue and ignores the characteristic.
	 */
	@Override
	protected boolean Bluetooth_NotificationCallback(UUID chara) {
        mMesgQueueHandler.post(new Runnable() {
            public void run() {
                Log.d(DEBUG_TAG, "AdaptationBluetoothNotificationCallback");
            }
        });
        return true;
	}

    /**
     * The outcome of SetupStep3's version read decides the reported setup result. The
     * characteristic argument is not checked here either.
     */
    @Override
    protected boolean Bluetooth_ReadCharacteristicCallback(UUID chara, boolean readSuccess) {
        Log.d(DEBUG_TAG, "Lcoal Bluetooth_ReadCharacteristicCallback");
        if (readSuccess) {
            mSetupState.set(SETUP_STATE_SUCCESS);
            SetupStep4(true);
        } else {
            mSetupState.set(SETUP_STATE_FAIL);
            SetupStep4(false);
        }
        return true;
    }

	/**
	 * On BLE the bytes go to the command-write characteristic, otherwise to the SPP stream, and
	 * the returned boolean comes from whichever path is used.
	 */
	@Override
	public boolean Bluetooth_CmdWriteAsync(Byte[] data) {
		if (mIsBle) {
			return Bluetooth_WriteCharacteristic(UUID.fromString(SIMPLE_DEVICE_CMD_WR_UUID), data);
		} else {
			return Bluetooth_SppWriteAsync(data);
		}
	}

	/**
	 * On BLE, passes targetSize and peek to the cached read of the command-read characteristic and
	 * copies the result into target from index 0. The count is returned even when target is null
	 * and nothing is copied. Example: 4 cached bytes copy into target[0..3] and return 4.
	 */
	@Override
	public int Bluetooth_CmdReadAsync(Byte[] target, int targetSize, boolean peek) {
		if (mIsBle) {
			Byte[] readList = Bluetooth_ReadCharacteristicCached(UUID.fromString(SIMPLE_DEVICE_CMD_RD_UUID), targetSize, peek);
			if ((readList.length > 0) && (target != null)) {
				System.arraycopy(readList, 0, target, 0, readList.length);
			}
			return readList.length;
		} else {
			return Bluetooth_SppReadAsync(target, targetSize, peek);
		}
	}

    /**
     * Returns the number of version bytes copied into target, or 0 when nothing is cached or
     * target is null.
     */
    public int Bluetooth_ProtocolVersionReadAsync(Byte[] target, int targetSize) {
        int readSize = 0;
        if (mIsBle) {
            // Reads with peek false, so the version is taken out of the cache; it is read once
            // per connection. Non-BLE links always return 0.
            Byte[] readList = Bluetooth_ReadCharacteristicCached(UUID.fromString(SIMPLE_DEVICE_VERS_RD_UUID), targetSize, false);
            if ((readList != null) && (readList.length > 0) && (target != null)) {
                readSize = readList.length;
                System.arraycopy(readList, 0, target, 0, readSize);
            }
        }
        return readSize;
    }

	/**
	 * Reports the pending command data from the command-read cache on BLE or from the SPP stream
	 * otherwise.
	 */
	@Override
	public int Bluetooth_CmdCheckRead() {
		if (mIsBle) {
			return Bluetooth_CheckCharacteristicCached(UUID.fromString(SIMPLE_DEVICE_CMD_RD_UUID));
		} else {
			return Bluetooth_SppCheckRead();
		}
	}

    /**
     * Disconnects in two posted steps: notifications on the command-read characteristic are turned
     * off first, then Bluetooth_Disconnect runs 100 ms later. Returns true at once, before either
     * step has run.
     */
    public boolean Bluetooth_CmdDisconnect() {
        mMesgQueueHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d(DEBUG_TAG, "(devon-3) cmd trigger disconnection");
                // Without a BLE service, only the delayed disconnect runs.
                if (mBluetoothBleService != null) {
                    mBluetoothBleService.BluetoothBle_SetCharacteristicNotification(UUID.fromString(SIMPLE_DEVICE_CMD_RD_UUID), false, false);
                }
                mMesgQueueHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Bluetooth_Disconnect();
                    }
                }, 100);
            }
        });
        return true;
    }
}
