package com.branozo.cam.z18;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.LorvoZo.Master.SimpleDeviceInterface;
import com.LorvoZo.SimpleHelper;

import java.util.HashSet;

//==========================================================================================
//
//    DataSlot messaging management.
//
//==========================================================================================

public class SimpleDeviceAppDataUpdate extends SimpleDeviceAppConnectionUpdate {

    private static final String DEBUG_TAG = "SIMPLE_DEVICE_APP_D";

    /*************************************************************************************/
    /***** DataSlot update processing *****/
    /*************************************************************************************/

    private static HashSet<String> mDeferredDataSlotUpdates = new HashSet<String>();

    public static String dataSlotUserRetrieve(String name) {

        return null;
    }

    private static void dataSlotUserUpdated(final String name) {

        Log.d(DEBUG_TAG, "DataSlot Updated: " + name);

        // Every handler runs on the main looper, never on the thread that changed the slot, so
        // AppData reads and connection calls below stay on one thread; name is final because the
        // Runnable captures it.
        mMainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                switch (name) {

                    case "actionEnableTransport":
                        connectionUpdateEnableTransport(true, AppData.dataSlot_actionEnableTransport);
                        break;

                    case "actionDisableTransport":
                        connectionUpdateEnableTransport(false, AppData.dataSlot_actionEnableTransport);
                        break;

                    case "actionScan":

                        // The scan counter resets on every scan action, including "end" and
                        // "clear", before the sub-action runs.
                        AppData.dataSlot_scanNumber = "0";

                        switch (AppData.dataSlot_actionScan) {

                            case "start":
                                // Scanning starts 1000 ms after the request rather than at once;
                                // any ACTIONSCAN completion for "start" comes from elsewhere, not
                                // from this branch.
                                mMainLooperHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        connectionUpdateStartBtScanning();
                                    }
                                }, 1000);
                                break;

                            case "end":
                                // "stopped" is reported only when stopping returns 0, and only
                                // after a further 100 ms; any other return leaves ACTIONSCAN
                                // without a completion from this branch.
                                if(connectionUpdateStopBtScanning() == 0) {

                                    mMainLooperHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            DATASLOT_ACT.ACTIONSCAN.complete("stopped");
                                        }
                                    }, 100);
                                }
                                break;

                            case "clear":
                                connectionUpdateResetScanListDatabase();
                                // The data sheet is told its rows changed so listeners see the
                                // emptied scan list.
                                AppData.bluetoothScanDataSheet.notifyRowsModified();
                                break;
                        }

                        break;

                    case "actionLogin":

                        // The whole login sequence runs 1000 ms after the slot changes, so the
                        // action value, device address and activity are read at that later moment,
                        // not when the slot changed.
                        mMainLooperHandler.postDelayed(new Runnable() {
                            public void run() {
                                Activity activity = mMainActivity;

                                // A production activity, when present, takes precedence over the
                                // main activity for the readiness check.
                                if(mProductionActivity != null) activity = mProductionActivity;

                                if(connectionUpdateCheckReadiness(activity) == false) {

                                    DATASLOT_ACT.ACTIONLOGIN.complete("notpremit");

                                } else {

                                    // "startwithscan" only disconnects, resets device info and
                                    // starts a scan with mScanAndLogin set; it completes
                                    // ACTIONLOGIN here only when the scan start returns -1.
                                    if (AppData.dataSlot_actionLogin.equals("startwithscan")) {

                                        mScanAndLogin = true;
                                        connectonUpdateDeviceDisconnect();
                                        connectionUpdateInitCurrentDeviceInfo(false);


                                        int ret = connectionUpdateStartBtScanning();
                                        if (ret == -1) {

                                            DATASLOT_ACT.ACTIONLOGIN.complete("error");

                                        }

                                    }

                                    if (AppData.dataSlot_actionLogin.equals("start")) {

                                        boolean matched = false;
                                        int deviceRowNumber;

                                        // With a production activity the first scan row is always
                                        // used, whatever dataSlot_deviceAddress holds.
                                        if(mProductionActivity != null) {
                                            deviceRowNumber = 0;
                                        } else {
                                            deviceRowNumber = AppData.bluetoothScanDataSheet.searchRowToMatchKeyValue("id", AppData.dataSlot_deviceAddress);
                                        }


                                        if (deviceRowNumber >= 0) {

                                            // Scanning is stopped and mScanAndLogin cleared before
                                            // the connect attempt; the connect result arrives
                                            // later through mConnectingChangedCallback.
                                            mScanAndLogin = false;
                                            connectionUpdateStopBtScanning();
                                            connectionUpdateClickItemInScanListDatabase(deviceRowNumber, mConnectingChangedCallback);
                                            matched = true;
                                        }

                                        // Not in the scan list: fall back to the saved device list
                                        if (matched == false) {

                                            // If the address is in neither list, nothing is
                                            // connected and ACTIONLOGIN gets no completion from
                                            // this method.
                                            deviceRowNumber = AppData.deviceListDBDataSheet.searchRowToMatchKeyValue("id", AppData.dataSlot_deviceAddress);
                                            if (deviceRowNumber >= 0) {

                                                mScanAndLogin = false;
                                                connectionUpdateStopBtScanning();
                                                connectionUpdateClickItemInDeviceItemDatabase(deviceRowNumber, mConnectingChangedCallback);
                                            }
                                        }
                                    }
                                }
                            }
                        }, 1000);
                        break;

                    case "actionLogout":

                        // Logout reports success only when the interface says "connected"; any
                        // other status reports error without disconnecting.
                        if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus().equals("connected") ) {
                            connectonUpdateDeviceDisconnect();
                            connectionUpdateInitCurrentDeviceInfo(false);
                            DATASLOT_ACT.ACTIONLOGOUT.complete("success");

                        } else {

                            DATASLOT_ACT.ACTIONLOGOUT.complete("error");
                        }

                        break;

                    case "actionUpdateLogin":
                        // A null cookie is read as a rejected password change and reported as
                        // "wronginfo".
                        String cookie = SimpleDeviceAppDataUpdatePassword(AppData.dataSlot_userOldPassword, AppData.dataSlot_userNewPassword);

                        if (cookie != null) {
                            // The saved device row is found by field "A" of the connected
                            // identifier; if no row matches, the new cookie and password are not
                            // stored, yet the update still reports success.
                            String id = (String) SimpleHelper.helperStringToItemFormatter(SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedIdentifier()).get("A");
                            int deviceRowNumber = AppData.deviceListDBDataSheet.searchRowToMatchKeyValue("id", id);

                            if (deviceRowNumber >= 0) {
                                AppData.deviceListDBDataSheet.setItemInRow(deviceRowNumber, "cookie", cookie);
                                AppData.deviceListDBDataSheet.setItemInRow(deviceRowNumber, "password", AppData.dataSlot_userNewPassword);
                                AppData.dataSlot_currentDeviceCookie = cookie;
                            }

                            DATASLOT_ACT.ACTIONUPDATELOGIN.complete("success");

                        } else {

                            DATASLOT_ACT.ACTIONUPDATELOGIN.complete("wronginfo");
                        }
                        break;
                    // The empty cases below accept these slot names without doing anything.
                    case "actionRecordingOnOff":

                        break;

                    case "actionPreviewOnOff":

                        break;

                    case "actionCamOnOff":

                        SimpleDeviceAppDataUpdateCamOnOff(AppData.dataSlot_actionCamOnOff);
                        break;

                    case "actionWakeOnBt":

                        SimpleDeviceAppDataUpdateBleAlwaysOn(AppData.dataSlot_actionWakeOnBt);
                        break;


                    case "actionGetDevTime":

                        SimpleDeviceAppDataGetDeviceTime();
                        break;

                    case "actionUpdateDevTime":

                        SimpleDeviceAppDataUpdateDeviceTime();
                        break;

                    case "actionGetDvrSettings":

                        SimpleDeviceAppDataGetDvrSettings();
                        break;

                    case "actionUpdateDvrSettings":

                        SimpleDeviceAppDataUpdateDvrSettings();
                        break;

                    case "actionGetDvrScheduler":

                        SimpleDeviceAppDataGetDvrScheduler();
                        break;

                    case "actionUpdateDvrScheduler":

                        break;


                }

            }
        });
    }

    public static void SimpleDeviceAppDataInitForMainPages() {

    }

    /**
     * Kept in a static field so the registered listener stays reachable for as long as the class
     * is loaded.
     */
    private static AppData.IDataSlotChangeListener mDataSlotChangeListener;

    /**
     * Registers the slot listener and the connection callback before connectionUpdateInit, so both
     * exist by the time that call runs.
     */
    public static void SimpleDeviceAppDataUpdateInit(Context context, Activity activity){

        mDataSlotChangeListener = new AppData.IDataSlotChangeListener() {
            @Override
            public void dataSlotUpdated(String name) {
                dataSlotUserUpdated(name);
            }
        };
        AppData.addListener(mDataSlotChangeListener);


        mConnectingChangedCallback = new IConnectionChangeListener() {
            @Override
            public void ConnectionChange(int status) {
                // Status 1, 2 and 3 map to error, wrong info and not permitted; every other value
                // counts as a successful login.
                switch(status) {
                    case 1:
                        DATASLOT_ACT.ACTIONLOGIN.complete("error");
                        break;
                    case 2:
                        DATASLOT_ACT.ACTIONLOGIN.complete("wronginfo");
                        break;

                    case 3:
                        DATASLOT_ACT.ACTIONLOGIN.complete("notpremit");
                        break;

                    default:
                        DATASLOT_ACT.ACTIONLOGIN.complete("success");

                        // Without a production activity a firmware check comes first: when an
                        // upgrade is needed the firmware download starts instead of reinit and
                        // periodic status checks.
                        if(mProductionActivity == null) {

                            if (SimpleDeviceAppDataFirmwareUpgradeNeeded() == false) {

                                SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceReinit();
                                periodicCheckStatus();

                            } else {

                                SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceDownloadFirmware(null);
                            }
                        } else {
                            SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceReinit();
                            periodicCheckStatus();
                        }

                        break;
                }
            }
        };

        connectionUpdateInit(context, activity);


    }

    /**
     * Only shuts down the device interface; the slot listener added in init stays registered with
     * AppData.
     */
    public static void SimpleDeviceAppDataUpdateExit() {

        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceInterfaceExit();

    }

}
