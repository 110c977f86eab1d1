/*
 * Turns data-slot changes into camera actions and reports each outcome back through its
 * DATASLOT_ACT completion. SimpleDeviceAppDataUpdateInit registers a slot listener and builds the
 * login callback. It must run before any slot change is handled, since actionLogin hands that
 * callback to the connection helpers. Each change is posted to the main looper and dispatched by
 * slot name. Camera actions encode the AppData slots into device fields, do the blocking device
 * reads and writes on a fresh worker thread, and return through completeOnMain, which stores what
 * was read and then announces the result. A successful login starts periodicCheckStatus, which
 * polls power, status and wake-on-Bluetooth until the link drops.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.LorvoZo.Master.SimpleDeviceInterface;
import com.LorvoZo.SimpleDatabase;
import com.LorvoZo.SimpleDatabase.PAGE_ITEM_INDEXING;
import com.LorvoZo.SimpleHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.TimeZone;

//==========================================================================================
//
//    DataSlot messaging management.
//
//==========================================================================================

public class SimpleDeviceAppDataUpdate extends SimpleDeviceAppConnectionUpdate {

    /**
     * Log tag for the slot-change trace in dataSlotUserUpdated.
     */
    private static final String DEBUG_TAG = "SIMPLE_DEVICE_APP_D";

    /*************************************************************************************/
    /***** DataSlot update processing *****/
    /*************************************************************************************/

    private static HashSet<String> mDeferredDataSlotUpdates = new HashSet<String>();

    public static String dataSlotUserRetrieve(String name) {

        return null;
    }

    /**
     * Called by the listener registered in SimpleDeviceAppDataUpdateInit with the name of the slot
     * that changed. The handler reads the slot's current value when it runs, not the value at the
     * time of the change.
     */
    private static void dataSlotUserUpdated(final String name) {

        Log.d(DEBUG_TAG, "DataSlot Updated: " + name);

        // Every handler runs on the main looper, never on the thread that changed the slot, so
        // AppData reads below stay on one thread; calls that wait for the camera go to a worker.
        // name is final because the Runnable captures it.
        mMainLooperHandler.post(new Runnable() {
            @Override
            public void run() {
                // Slot names not listed here are ignored.
                switch (name) {

                    case "actionEnableTransport":
                        // Both transport cases pass the same slot value; only the boolean tells
                        // enable from disable.
                        connectionUpdateEnableTransport(true, AppData.dataSlot_actionEnableTransport);
                        break;

                    case "actionDisableTransport":
                        connectionUpdateEnableTransport(false, AppData.dataSlot_actionEnableTransport);
                        break;

                    case "actionScan":

                        // The scan counter is reset before the sub-action is chosen, so even an
                        // unrecognised actionScan value clears it.
                        AppData.dataSlot_scanNumber = "0";

                        switch (AppData.dataSlot_actionScan) {

                            case "start":
                                // Scanning starts one second later, still on the main looper. Its
                                // return value is not checked here, unlike in the startwithscan
                                // login path.
                                mMainLooperHandler.postDelayed(new Runnable() {
                                    public void run() {
                                        connectionUpdateStartBtScanning();
                                    }
                                }, 1000);
                                break;

                            case "end":
                                // "stopped" is announced 100 ms later, and only when the stop call
                                // returns 0; any other return sends no completion for this
                                // request.
                                if(connectionUpdateStopBtScanning() == 0) {

                                    mMainLooperHandler.postDelayed(new Runnable() {
                                        public void run() {
                                            DATASLOT_ACT.ACTIONSCAN.complete("stopped");
                                        }
                                    }, 100);
                                }
                                break;

                            case "clear":
                                // The scan sheet is reset first and then reported as modified, so
                                // listeners on the sheet see the emptied list.
                                connectionUpdateResetScanListDatabase();
                                AppData.bluetoothScanDataSheet.notifyRowsModified();
                                break;
                        }

                        break;

                    case "actionLogin":

                        // All login work runs one second after the slot change, on the main
                        // looper.
                        mMainLooperHandler.postDelayed(new Runnable() {
                            public void run() {
                                Activity activity = mMainActivity;

                                // When a production activity exists, the readiness check runs
                                // against it instead of the main activity.
                                if(mProductionActivity != null) activity = mProductionActivity;

                                // A failed readiness check answers "notpremit", and neither start
                                // mode runs.
                                if(connectionUpdateCheckReadiness(activity) == false) {

                                    DATASLOT_ACT.ACTIONLOGIN.complete("notpremit");

                                } else {

                                    // Scan-and-login drops any current link and resets the current
                                    // device info before scanning. Only a return of -1 from the
                                    // scan start is reported here, as "error".
                                    if (AppData.dataSlot_actionLogin.equals("startwithscan")) {

                                        mScanAndLogin = true;
                                        connectionUpdateDeviceDisconnect();
                                        connectionUpdateInitCurrentDeviceInfo(false);


                                        int ret = connectionUpdateStartBtScanning();
                                        if (ret == -1) {

                                            DATASLOT_ACT.ACTIONLOGIN.complete("error");

                                        }

                                    }

                                    // These are independent ifs, but the two string tests cannot
                                    // both match, so at most one start mode runs per request.
                                    if (AppData.dataSlot_actionLogin.equals("start")) {

                                        boolean matched = false;
                                        int deviceRowNumber;

                                        // In production mode row 0 of the scan sheet is taken
                                        // without checking the address. Otherwise the scan sheet's
                                        // "id" column is matched against dataSlot_deviceAddress,
                                        // and a negative row means no match.
                                        if(mProductionActivity != null) {
                                            deviceRowNumber = 0;
                                        } else {
                                            deviceRowNumber = AppData.bluetoothScanDataSheet.searchRowToMatchKeyValue("id", AppData.dataSlot_deviceAddress);
                                        }


                                        if (deviceRowNumber >= 0) {

                                            // Scanning is stopped and the scan-and-login flag
                                            // cleared before the row is clicked. The login outcome
                                            // then arrives through mConnectingChangedCallback.
                                            mScanAndLogin = false;
                                            connectionUpdateStopBtScanning();
                                            connectionUpdateClickItemInScanListDatabase(deviceRowNumber, mConnectingChangedCallback);
                                            matched = true;
                                        }

                                        // Not in the scan list: fall back to the saved device list
                                        if (matched == false) {

                                            // If the address is in neither sheet, no completion is
                                            // sent for this request.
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
                        // other status reports error without disconnecting. A disconnect asked for
                        // here is not broadcast as DISCONNECTED, so it is announced here, as
                        // connectionUpdateDeviceListDisconnectAll does.
                        if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus().equals("connected") ) {
                            // The link is dropped and the current device info reset before the
                            // notification and the completion go out.
                            connectionUpdateDeviceDisconnect();
                            connectionUpdateInitCurrentDeviceInfo(false);
                            DATASLOT_NOTIFICATION.BLUETOOTHNOTIFICATION.alert(SimpleDeviceDefinitionUpdate.DATASLOT_BLUETOOTHNOTIFICATION_DISCONNECTED);
                            DATASLOT_ACT.ACTIONLOGOUT.complete("success");

                        } else {

                            DATASLOT_ACT.ACTIONLOGOUT.complete("error");
                        }

                        break;

                    case "actionUpdateLogin":
                        // The passwords are copied on the main looper before the worker starts, so
                        // later slot changes do not affect this request.
                        final String oldPassword = AppData.dataSlot_userOldPassword;
                        final String newPassword = AppData.dataSlot_userNewPassword;
                        runOnWorker(new Runnable() {
                            public void run() {
                                // Blocks on the worker thread until the camera answers the
                                // password change.
                                final String cookie = SimpleDeviceAppDataUpdatePassword(oldPassword, newPassword);
                                // A null cookie means the camera refused the old password. In that
                                // case nothing is stored and "wronginfo" is announced.
                                completeOnMain(DATASLOT_ACT.ACTIONUPDATELOGIN, cookie != null ? "success" : "wronginfo", cookie == null ? null : new Runnable() {
                                    public void run() {
                                        // The "A" entry of the map parsed from the connected
                                        // identifier is matched against the saved list's "id"
                                        // column.
                                        String id = (String) SimpleHelper.helperStringToItemMap(SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedIdentifier()).get("A");
                                        int deviceRowNumber = AppData.deviceListDBDataSheet.searchRowToMatchKeyValue("id", id);

                                        // When no saved row matches, neither the sheet nor
                                        // dataSlot_currentDeviceCookie changes, yet the result is
                                        // still "success".
                                        if (deviceRowNumber >= 0) {
                                            AppData.deviceListDBDataSheet.setItemInRow(deviceRowNumber, "cookie", cookie);
                                            AppData.deviceListDBDataSheet.setItemInRow(deviceRowNumber, "password", newPassword);
                                            AppData.dataSlot_currentDeviceCookie = cookie;
                                        }
                                    }
                                });
                            }
                        });
                        break;
                    case "actionRecordingOnOff":

                        break;

                    case "actionPreviewOnOff":

                        break;

                    case "actionCamOnOff":

                        // Passes the slot's value straight on; any value other than on, off or
                        // reboot becomes a toggle there.
                        SimpleDeviceAppDataUpdateCamOnOff(AppData.dataSlot_actionCamOnOff);
                        break;

                    case "actionWakeOnBt":

                        // Any value other than the off value or a toggle value turns
                        // wake-on-Bluetooth on.
                        SimpleDeviceAppDataUpdateBleAlwaysOn(AppData.dataSlot_actionWakeOnBt);
                        break;


                    case "actionGetDevTime":

                        // This and the following get and update cases each hand their work to a
                        // worker thread and return at once.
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
     * Held in a static field so the same listener object stays registered with AppData.
     */
    private static AppData.IDataSlotChangeListener mDataSlotChangeListener;

    /**
     * Registers the slot listener, builds the shared login callback, and only then initialises the
     * connection layer.
     */
    public static void SimpleDeviceAppDataUpdateInit(Context context, Activity activity){

        // The listener forwards every slot name, unfiltered, to dataSlotUserUpdated.
        mDataSlotChangeListener = new AppData.IDataSlotChangeListener() {
            @Override
            public void dataSlotUpdated(String name) {
                dataSlotUserUpdated(name);
            }
        };
        AppData.addListener(mDataSlotChangeListener);


        // Shared by both login paths in the actionLogin case; each status the connection layer
        // reports becomes one actionLogin completion.
        mConnectingChangedCallback = new IConnectionChangeListener() {
            @Override
            public void ConnectionChange(int status) {
                // Error, wrong info and not permitted are failures; every other value counts as a
                // successful login.
                switch(status) {
                    case EVENT_LOGIN_ERROR:
                        DATASLOT_ACT.ACTIONLOGIN.complete("error");
                        break;
                    case EVENT_LOGIN_WRONG_INFO:
                        // A refused login leaves the link up, and a link that is up cannot be
                        // connected again, so it is dropped for the next attempt.
                        connectionUpdateDeviceDisconnect();
                        DATASLOT_ACT.ACTIONLOGIN.complete("wronginfo");
                        break;

                    case EVENT_LOGIN_NOT_PERMIT:
                        DATASLOT_ACT.ACTIONLOGIN.complete("notpremit");
                        break;

                    default:
                        // Success is announced before the reinit or the firmware download is
                        // started.
                        DATASLOT_ACT.ACTIONLOGIN.complete("success");

                        if(mProductionActivity == null) {

                            // Outside production mode, a Bluetooth firmware that differs from the
                            // built-in one (with upgrades enabled) starts a download instead of a
                            // reinit. Status polling is not started in that branch.
                            if (SimpleDeviceAppDataFirmwareUpgradeNeeded() == false) {

                                SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceReinit();
                                periodicCheckStatus();

                            } else {

                                SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceDownloadFirmware(null);
                            }
                        } else {
                            // In production mode the firmware check is skipped, and polling always
                            // starts.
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
     * Only shuts down the shared device interface.
     */
    public static void SimpleDeviceAppDataUpdateExit() {

        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceInterfaceExit();

    }

    /*************************************************************************************/
    /***** Camera actions: device fields behind the DATASLOT_ACT requests *****/
    /*************************************************************************************/

    // The device interface blocks until the camera answers, and the dispatcher above runs on the
    // main looper, so each action does its field traffic on a worker thread and announces its
    // result back on the main looper, where the screens' slot listeners run.

    /**
     * SYSTEM_OFF_3770 (4), SYSTEM_ON_3770 (5), SYSTEM_TOGGLE_3770 (6): the field written is the
     * command, the payload is this one byte.
     */
    private static final byte[] CAM_POWER_COMMAND = {1};

    /**
     * SYSTEM_3770_DVR_SETTING (0x47): one byte per setting in this order, each the index of the
     * setting's value in its list (the values the Nested*View rows set and show).
     */
    static final String[][] DVR_SETTING_VALUES = {
            {"Enable", "Disable"},                                              // dataTimestamp
            {"Enable", "Disable"},                                              // dataCircularRecord
            {"10", "15", "20"},                                                 // dataSplitFileTime
            {"Enable", "Disable"},                                              // dataMic
            {"On", "Off"},                                                      // dataLedOnOff
            {"High", "Medium", "Low", "Disable"},                               // dataVoiceTrigger
            {"High", "Medium", "Low", "Disable"},                               // dataVibrationTrigger
            {"High", "Medium", "Low", "Disable"},                               // dataMotionTrigger
            {"FastWakeUp", "PowerSaving"},                                      // dataStandyMode
            {"Activate", "Stop", "ActivateAndStop", "Scheduled", "Disable"},    // dataAutoOnOff
            {"High", "Low"},                                                    // dataFrameRate
            {"High", "Low"},                                                    // dataResolution
            {"High", "Medium", "Low"},                                          // dataVideoQuality
            {"50Hz", "60Hz", "Outdoor"},                                        // dataIndoorLightFreq
            {"Day", "Night", "Auto"},                                           // dataDayNightMode
            {"Normal", "UpSideDown"},                                           // dataOrientation
    };

    /**
     * SYSTEM_3770_DVR_SCHEDULER_PART0..5 (0x48-0x4D): part p holds hours 4p..4p+3, one byte per
     * hour, bit n set when mode DVR_SCHEDULER_MODES[n] (a CamTrigger1DB column) records then.
     */
    private static final PAGE_ITEM_INDEXING[] DVR_SCHEDULER_PARTS = {
            PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SCHEDULER_PART0, PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SCHEDULER_PART1,
            PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SCHEDULER_PART2, PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SCHEDULER_PART3,
            PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SCHEDULER_PART4, PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SCHEDULER_PART5,
    };
    /**
     * The index of each mode is its bit in a scheduler byte: always 1, voice 2, motion 4,
     * vibration 8. The names are also the CamTrigger1DB column names. The order matches the four
     * pending-slot arrays in setDvrSchedulerSlotsAndSheet.
     */
    static final String[] DVR_SCHEDULER_MODES = {"always", "voice", "motion", "vibration"};
    /**
     * Must equal the part count times DVR_SCHEDULER_HOURS_PER_PART (6 × 4 = 24); otherwise hour /
     * 4 indexes past the parts array.
     */
    private static final int DVR_SCHEDULER_HOURS = 24;
    private static final int DVR_SCHEDULER_HOURS_PER_PART = 4;

    /** Time between two status reads while logged in; the production screen allows 8 s per step. */
    private static final int PERIODIC_CHECK_INTERVAL_MS = 1000;
    /**
     * Kept so periodicCheckStatus can tell whether a poller is still running and avoid starting a
     * second one.
     */
    private static Thread mPeriodicCheckThread = null;

    //--------Field layouts---------//

    /**
     * SYSTEM_TOGGLE_3770_OPTION_WAKE_ON_BT (0x45), 2 bytes: [0] wake on Bluetooth 1/0,
     * [1] recover recording after the wake 1/0 (the *_WITH_RECOVER_REC values).
     */
    static byte[] wakeOnBtField(boolean on, boolean recoverRecording) {
        // Example: on with no recovery gives {1, 0}; off always needs the caller to pass
        // recoverRecording false to write {0, 0}.
        return new byte[]{(byte) (on ? 1 : 0), (byte) (recoverRecording ? 1 : 0)};
    }

    /**
     * SYSTEM_3770_RTC (0x46), 8 bytes little endian: UTC seconds since 1970 (unsigned 32 bit),
     * then the raw UTC offset of the time zone in seconds (signed 32 bit).
     */
    static byte[] rtcField(long utcSeconds, int offsetSeconds) {
        // The cast keeps the low 32 bits, so times past 2^31 seconds still encode and read back
        // unsigned. Example: 1700000000 s (0x6553F100) and offset 3600 give 00 F1 53 65 10 0E 00
        // 00. A negative offset such as -18000 is stored in two's complement.
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt((int) utcSeconds).putInt(offsetSeconds).array();
    }

    /** {UTC seconds, offset seconds}, or null when the field is too short. */
    static long[] rtcValues(byte[] field) {
        // Only the first 8 bytes are read; any extra bytes are ignored.
        if (field.length < 8) return null;
        ByteBuffer buffer = ByteBuffer.wrap(field).order(ByteOrder.LITTLE_ENDIAN);
        // Java evaluates the initializer left to right, so the first getInt reads bytes 0-3. The
        // mask turns FF FF FF FF into 4294967295 rather than -1; the offset keeps its sign.
        return new long[]{buffer.getInt() & 0xFFFFFFFFL, buffer.getInt()};
    }

    /** Null when a value is not in its list. */
    static byte[] dvrSettingField(String[] values) {
        // values needs at least one entry per setting row (16). Matching ignores case, so
        // "fastwakeup" encodes like "FastWakeUp". Example: a split time of "15" is index 1 in its
        // list, so that byte is 1.
        byte[] field = new byte[DVR_SETTING_VALUES.length];
        for (int i = 0; i < field.length; i++) {
            // -1 marks "no match yet"; a null or unknown value never matches, stays -1 and makes
            // the whole field null.
            field[i] = -1;
            for (int j = 0; j < DVR_SETTING_VALUES[i].length; j++) {
                if (DVR_SETTING_VALUES[i][j].equalsIgnoreCase(values[i])) field[i] = (byte) j;
            }
            if (field[i] < 0) return null;
        }
        return field;
    }

    /** Null ("unsync") when the field is too short or an index is outside its list. */
    static String[] dvrSettingValues(byte[] field) {
        // Extra trailing bytes are ignored; a short field cannot be decoded at all.
        if (field.length < DVR_SETTING_VALUES.length) return null;
        String[] values = new String[DVR_SETTING_VALUES.length];
        for (int i = 0; i < values.length; i++) {
            // Bytes are signed, so a raw 0xFF reads as -1 and is rejected. Example: 3 at index 9
            // decodes to "Scheduled", while 5 there is out of range and gives null.
            if (field[i] < 0 || field[i] >= DVR_SETTING_VALUES[i].length) return null;
            values[i] = DVR_SETTING_VALUES[i][field[i]];
        }
        return values;
    }

    /** modes[mode][hour] to the six parts. */
    static byte[][] dvrSchedulerFields(boolean[][] modes) {
        // Every byte starts at zero, so an hour with no mode set is sent as 0. modes must be at
        // least 4 × 24.
        byte[][] parts = new byte[DVR_SCHEDULER_PARTS.length][DVR_SCHEDULER_HOURS_PER_PART];
        for (int hour = 0; hour < DVR_SCHEDULER_HOURS; hour++) {
            for (int mode = 0; mode < DVR_SCHEDULER_MODES.length; mode++) {
                // Example: motion (mode 2) at hour 13 ORs 4 into part 3, byte 1 (13 / 4 = 3, 13 %
                // 4 = 1).
                if (modes[mode][hour]) parts[hour / DVR_SCHEDULER_HOURS_PER_PART][hour % DVR_SCHEDULER_HOURS_PER_PART] |= (byte) (1 << mode);
            }
        }
        return parts;
    }

    /** The six parts to modes[mode][hour]; null ("unsync") when a part is short or has unknown bits. */
    static boolean[][] dvrSchedulerModes(byte[][] parts) {
        // Each of the six parts must be non-null; the caller aborts before this when any read
        // fails.
        boolean[][] modes = new boolean[DVR_SCHEDULER_MODES.length][DVR_SCHEDULER_HOURS];
        for (int hour = 0; hour < DVR_SCHEDULER_HOURS; hour++) {
            byte[] part = parts[hour / DVR_SCHEDULER_HOURS_PER_PART];
            // A short part is caught at its first hour, and the whole schedule is rejected.
            if (part.length < DVR_SCHEDULER_HOURS_PER_PART) return null;
            // The mask makes the byte unsigned so that the shift test below sees bits 4-7.
            int bits = part[hour % DVR_SCHEDULER_HOURS_PER_PART] & 0xFF;
            // Any bit above the four known modes, for example 0x10, rejects the schedule. 0x05
            // instead decodes to always plus motion.
            if ((bits >> DVR_SCHEDULER_MODES.length) != 0) return null;
            for (int mode = 0; mode < DVR_SCHEDULER_MODES.length; mode++) {
                modes[mode][hour] = (bits & (1 << mode)) != 0;
            }
        }
        return modes;
    }

    //--------Slots---------//

    private static String[] getDvrSettingSlots() {
        // The order here must match the rows of DVR_SETTING_VALUES and the indices in
        // setDvrSettingSlots; a swap would encode one setting from another's list.
        return new String[]{
                AppData.dataSlot_dataTimestamp, AppData.dataSlot_dataCircularRecord, AppData.dataSlot_dataSplitFileTime,
                AppData.dataSlot_dataMic, AppData.dataSlot_dataLedOnOff, AppData.dataSlot_dataVoiceTrigger,
                AppData.dataSlot_dataVibrationTrigger, AppData.dataSlot_dataMotionTrigger, AppData.dataSlot_dataStandyMode,
                AppData.dataSlot_dataAutoOnOff, AppData.dataSlot_dataFrameRate, AppData.dataSlot_dataResolution,
                AppData.dataSlot_dataVideoQuality, AppData.dataSlot_dataIndoorLightFreq, AppData.dataSlot_dataDayNightMode,
                AppData.dataSlot_dataOrientation};
    }

    /**
     * Writes the slots directly without notifying listeners; callers announce the result through
     * the action completion. values must hold 16 entries.
     */
    static void setDvrSettingSlots(String[] values) {
        AppData.dataSlot_dataTimestamp = values[0];
        AppData.dataSlot_dataCircularRecord = values[1];
        AppData.dataSlot_dataSplitFileTime = values[2];
        AppData.dataSlot_dataMic = values[3];
        AppData.dataSlot_dataLedOnOff = values[4];
        AppData.dataSlot_dataVoiceTrigger = values[5];
        AppData.dataSlot_dataVibrationTrigger = values[6];
        AppData.dataSlot_dataMotionTrigger = values[7];
        AppData.dataSlot_dataStandyMode = values[8];
        AppData.dataSlot_dataAutoOnOff = values[9];
        AppData.dataSlot_dataFrameRate = values[10];
        AppData.dataSlot_dataResolution = values[11];
        AppData.dataSlot_dataVideoQuality = values[12];
        AppData.dataSlot_dataIndoorLightFreq = values[13];
        AppData.dataSlot_dataDayNightMode = values[14];
        AppData.dataSlot_dataOrientation = values[15];
    }

    /** The saved schedule: rows 0-23 of CamTrigger1DB, "1" = on. */
    private static boolean[][] getDvrSchedulerSheet() {
        boolean[][] modes = new boolean[DVR_SCHEDULER_MODES.length][DVR_SCHEDULER_HOURS];
        for (int hour = 0; hour < DVR_SCHEDULER_HOURS; hour++) {
            for (int mode = 0; mode < DVR_SCHEDULER_MODES.length; mode++) {
                // Only the exact string "1" counts as on; "0", null or a missing cell all read as
                // off.
                modes[mode][hour] = "1".equals(AppData.camTrigger1DBDataSheet.getItemInRow(hour, DVR_SCHEDULER_MODES[mode]));
            }
        }
        return modes;
    }

    private static void setDvrSchedulerSlotsAndSheet(boolean[][] modes) {
        // The slots receive the very arrays in modes, not copies, so later changes to modes would
        // show in the slots.
        AppData.dataSlot_isAlwaysRecordPending = modes[0];
        AppData.dataSlot_isVoiceTrigRecordPending = modes[1];
        AppData.dataSlot_isMotionTrigRecordPending = modes[2];
        AppData.dataSlot_isVibrationTrigRecordPending = modes[3];
        for (int hour = 0; hour < DVR_SCHEDULER_HOURS; hour++) {
            // A fresh four-column map holding "1" or "0" is built for each hour, so rows 0-23
            // always match the decoded schedule.
            HashMap<String, Object> row = new HashMap<String, Object>();
            for (int mode = 0; mode < DVR_SCHEDULER_MODES.length; mode++) {
                row.put(DVR_SCHEDULER_MODES[mode], modes[mode][hour] ? "1" : "0");
            }
            AppData.camTrigger1DBDataSheet.updateRow(hour, row);
        }
        // The sheet is notified once, after all 24 rows are written, instead of once per row.
        AppData.camTrigger1DBDataSheet.notifyRowsModified();
    }

    private static String trueFalse(boolean value) {
        // Maps a boolean to the notification's true and false values used by the state slots.
        return value ? SimpleDeviceDefinitionUpdate.DATASLOT_DEVICENOTIFICATION_VALUE_TRUE : SimpleDeviceDefinitionUpdate.DATASLOT_DEVICENOTIFICATION_VALUE_FALSE;
    }

    /** A refused update is put down to the battery when the camera last reported a low-battery state. */
    static boolean lastStatusLowBattery() {
        // No status reported yet means the failure is not blamed on the battery.
        // periodicCheckStatus writes this slot as a decimal code; Integer.parseInt throws on
        // anything non-numeric.
        if (AppData.dataSlot_camState == null || AppData.dataSlot_camState.length() == 0) return false;
        switch (Integer.parseInt(AppData.dataSlot_camState)) {
            case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE:
            case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT:
            case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT:
                return true;
            default:
                return false;
        }
    }

    //--------Device access---------//

    /** The field's bytes, or null when the camera did not answer. */
    private static byte[] readField(PAGE_ITEM_INDEXING field) {
        // An empty result list means no answer and gives null; only the first entry of a non-empty
        // result is used.
        ArrayList<Byte[]> result = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetField(field);
        return (result.size() > 0) ? SimpleHelper.helperToPrimitiveByteArray(result.get(0)) : null;
    }

    private static boolean writeField(PAGE_ITEM_INDEXING field, byte[] data) {
        // Returns the interface's own success flag for the write.
        return SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceSetField(field, SimpleHelper.helperToByteObjectArray(data), 0);
    }

    private static void runOnWorker(Runnable job) {
        // Each call starts its own thread, so two jobs started close together are not ordered
        // against each other.
        new Thread(job).start();
    }

    /** On the main looper: apply (may be null) stores what was read, then the result is announced. */
    private static void completeOnMain(final DATASLOT_ACT action, final String result, final Runnable apply) {
        // apply runs before complete, so code reacting to the completion already sees the stored
        // values; a failure passes null and stores nothing.
        mMainLooperHandler.post(new Runnable() {
            public void run() {
                if (apply != null) apply.run();
                action.complete(result);
            }
        });
    }

    //--------Actions---------//

    /** The new cookie the camera hands out, or null when it refuses the old password. */
    public static String SimpleDeviceAppDataUpdatePassword(String oldPassword, String newPassword) {
        // The cookie is taken from the interface only after the update call returns true.
        SimpleDeviceInterface device = SimpleDeviceInterface.SimpleDeviceGetInterface();
        return device.SimpleDeviceUpdateLogin(oldPassword, newPassword) ? device.SimpleDeviceGetConnectedCookie() : null;
    }

    /** Only when upgrades are enabled and the Bluetooth firmware differs from the one built in. */
    public static boolean SimpleDeviceAppDataFirmwareUpgradeNeeded() {
        // A null firmware-version slot never equals the built-in version, so with upgrades enabled
        // it counts as needing an upgrade.
        return SimpleDatabase.SYSTEM_SETTING_ENABLE_FIRMWARE_UPGRADE
                && !SimpleDatabase.SYSTEM_SETTING_BUILTIN_FIRMWARE_VERSION.equals(AppData.dataSlot_bleFirmwareVersion);
    }

    public static void SimpleDeviceAppDataUpdateCamOnOff(final String action) {
        runOnWorker(new Runnable() {
            public void run() {
                boolean ok;
                switch (action) {
                    // Each case writes the same one-byte payload; the field chosen is the command.
                    case SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONCAMONOFF_ON:
                        ok = writeField(PAGE_ITEM_INDEXING.SYSTEM_ON_3770, CAM_POWER_COMMAND);
                        break;
                    case SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONCAMONOFF_OFF:
                        ok = writeField(PAGE_ITEM_INDEXING.SYSTEM_OFF_3770, CAM_POWER_COMMAND);
                        break;
                    case SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONCAMONOFF_REBOOT:
                        // Reboot is off followed by on; && skips the on write when the off write
                        // fails, and that case is reported as an error.
                        ok = writeField(PAGE_ITEM_INDEXING.SYSTEM_OFF_3770, CAM_POWER_COMMAND)
                                && writeField(PAGE_ITEM_INDEXING.SYSTEM_ON_3770, CAM_POWER_COMMAND);
                        break;
                    default: // toggle
                        ok = writeField(PAGE_ITEM_INDEXING.SYSTEM_TOGGLE_3770, CAM_POWER_COMMAND);
                        break;
                }
                // The new power state reaches the screens through periodicCheckStatus.
                completeOnMain(DATASLOT_ACT.ACTIONCAMONOFF, ok ? SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONCAMONOFFCALLBACK_SUCCESS
                        : SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONCAMONOFFCALLBACK_ERROR, null);
            }
        });
    }

    public static void SimpleDeviceAppDataUpdateBleAlwaysOn(final String action) {
        runOnWorker(new Runnable() {
            public void run() {
                // Starts as "on" for every value except off; the toggle values then replace it
                // with the camera's current state.
                boolean on = !action.equals(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBT_OFF);
                if (action.equals(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBT_TOGGLE_WITH_RECOVER_REC)
                        || action.equals(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBT_TOGGLE_NO_RECOVER_REC)) {
                    // A toggle has to read the current state first; no answer ends the request as
                    // an error without writing.
                    byte[] current = readField(PAGE_ITEM_INDEXING.SYSTEM_TOGGLE_3770_OPTION_WAKE_ON_BT);
                    if (current == null) {
                        completeOnMain(DATASLOT_ACT.ACTIONWAKEONBT, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBTCALLBACK_ERROR, null);
                        return;
                    }
                    // The toggle inverts the state: a current 0 becomes on, anything non-zero
                    // becomes off.
                    on = (current[0] == 0);
                }
                // Recovery is requested only by the two with-recover values; off and the plain
                // values write 0.
                boolean recover = action.equals(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBT_ON_WITH_RECOVER_REC)
                        || action.equals(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBT_TOGGLE_WITH_RECOVER_REC);
                // A final copy so that the main-looper runnable can capture the chosen state.
                final boolean wakeOn = on;
                if (writeField(PAGE_ITEM_INDEXING.SYSTEM_TOGGLE_3770_OPTION_WAKE_ON_BT, wakeOnBtField(on, recover))) {
                    completeOnMain(DATASLOT_ACT.ACTIONWAKEONBT, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBTCALLBACK_SUCCESS, new Runnable() {
                        public void run() {
                            // The slot is set without a notification; it is announced by the
                            // completion, and the next poll rewrites it anyway.
                            AppData.dataSlot_wakeOnBt = trueFalse(wakeOn);
                        }
                    });
                } else {
                    completeOnMain(DATASLOT_ACT.ACTIONWAKEONBT, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBTCALLBACK_ERROR, null);
                }
            }
        });
    }

    public static void SimpleDeviceAppDataGetDeviceTime() {
        runOnWorker(new Runnable() {
            public void run() {
                // No answer gives the plain error. An answer shorter than 8 bytes gives the unsync
                // error.
                byte[] field = readField(PAGE_ITEM_INDEXING.SYSTEM_3770_RTC);
                final long[] time = (field != null) ? rtcValues(field) : null;
                if (time != null) {
                    completeOnMain(DATASLOT_ACT.ACTIONGETDEVTIME, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDEVTIMECALLBACK_SUCCESS, new Runnable() {
                        public void run() {
                            // Both values are stored as decimal strings of seconds: UTC since 1970
                            // and the signed zone offset.
                            AppData.dataslot_deviceTime = String.valueOf(time[0]);
                            AppData.dataslot_deviceTimezone = String.valueOf(time[1]);
                        }
                    });
                } else {
                    completeOnMain(DATASLOT_ACT.ACTIONGETDEVTIME, (field == null) ? SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDEVTIMECALLBACK_ERROR
                            : SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDEVTIMECALLBACK_UNSYNC_ERROR, null);
                }
            }
        });
    }

    /** Sets the camera clock to the phone's time and the zone's raw offset. */
    public static void SimpleDeviceAppDataUpdateDeviceTime() {
        // The time is taken on the main looper when the request is handled, not when the worker
        // gets to write it.
        final long utcSeconds = System.currentTimeMillis() / 1000;
        // The raw offset leaves out daylight saving, so a UTC+1 zone sends 3600 even in summer.
        final int offsetSeconds = TimeZone.getDefault().getRawOffset() / 1000;
        runOnWorker(new Runnable() {
            public void run() {
                if (writeField(PAGE_ITEM_INDEXING.SYSTEM_3770_RTC, rtcField(utcSeconds, offsetSeconds))) {
                    completeOnMain(DATASLOT_ACT.ACTIONUPDATEDEVTIME, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDEVTIMECALLBACK_SUCCESS, new Runnable() {
                        public void run() {
                            // On success the slots take the values that were written, without
                            // reading the clock back from the camera.
                            AppData.dataslot_deviceTime = String.valueOf(utcSeconds);
                            AppData.dataslot_deviceTimezone = String.valueOf(offsetSeconds);
                        }
                    });
                } else {
                    // A failed write is put down to low battery only when the last polled status
                    // says so.
                    completeOnMain(DATASLOT_ACT.ACTIONUPDATEDEVTIME, lastStatusLowBattery() ? SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDEVTIMECALLBACK_LOWBAT_ERROR
                            : SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDEVTIMECALLBACK_ERROR, null);
                }
            }
        });
    }

    /** The settings rows' values, and the wake-on-Bluetooth state the control panel shows. */
    public static void SimpleDeviceAppDataGetDvrSettings() {
        runOnWorker(new Runnable() {
            public void run() {
                // Both fields are read before either is decoded, and success needs both of them.
                byte[] field = readField(PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SETTING);
                final byte[] wake = readField(PAGE_ITEM_INDEXING.SYSTEM_TOGGLE_3770_OPTION_WAKE_ON_BT);
                final String[] values = (field != null) ? dvrSettingValues(field) : null;
                if (values != null && wake != null) {
                    completeOnMain(DATASLOT_ACT.ACTIONGETDVRSETTINGS, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSETTINGSCALLBACK_SUCCESS, new Runnable() {
                        public void run() {
                            setDvrSettingSlots(values);
                            AppData.dataSlot_wakeOnBt = trueFalse(wake[0] != 0);
                        }
                    });
                } else {
                    // A field that did not answer gives the plain error. Two answers where the
                    // settings still fail to decode give the unsync error.
                    completeOnMain(DATASLOT_ACT.ACTIONGETDVRSETTINGS, (field == null || wake == null) ? SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSETTINGSCALLBACK_ERROR
                            : SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSETTINGSCALLBACK_UNSYNC_ERROR, null);
                }
            }
        });
    }

    /** Writes the settings rows' values and, when the user saved a schedule, the schedule too. */
    public static void SimpleDeviceAppDataUpdateDvrSettings() {
        // The current slot values are encoded on the main looper before the worker starts. An
        // unknown value makes settings null, so nothing is written and the failure path reports
        // it.
        final byte[] settings = dvrSettingField(getDvrSettingSlots());
        // The schedule is sent only when dataSlot_isSchedulerWritePending is set; it is built from
        // the CamTrigger1DB rows, not from the four pending slots.
        final byte[][] scheduler = AppData.dataSlot_isSchedulerWritePending ? dvrSchedulerFields(getDvrSchedulerSheet()) : null;
        runOnWorker(new Runnable() {
            public void run() {
                boolean ok = (settings != null) && writeField(PAGE_ITEM_INDEXING.SYSTEM_3770_DVR_SETTING, settings);
                // The settings field goes first, then parts 0-5 in order. The first failed write
                // stops the rest, and parts already written stay on the camera.
                for (int part = 0; ok && scheduler != null && part < scheduler.length; part++) {
                    ok = writeField(DVR_SCHEDULER_PARTS[part], scheduler[part]);
                }
                // The low-battery check is the same as in the time update: it looks at the last
                // polled status only.
                completeOnMain(DATASLOT_ACT.ACTIONUPDATEDVRSETTINGS, ok ? SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK_SUCCESS
                        : lastStatusLowBattery() ? SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK_LOWBAT_ERROR
                        : SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK_ERROR, null);
            }
        });
    }

    /** The schedule into the four per-hour slots and rows 0-23 of CamTrigger1DB. */
    public static void SimpleDeviceAppDataGetDvrScheduler() {
        runOnWorker(new Runnable() {
            public void run() {
                // Parts are read one by one; the first missing answer aborts with an error, and
                // the parts already read are dropped.
                byte[][] parts = new byte[DVR_SCHEDULER_PARTS.length][];
                for (int part = 0; part < parts.length; part++) {
                    parts[part] = readField(DVR_SCHEDULER_PARTS[part]);
                    if (parts[part] == null) {
                        completeOnMain(DATASLOT_ACT.ACTIONGETDVRSCHEDULER, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK_ERROR, null);
                        return;
                    }
                }
                // Decoding needs all six parts; a short part or an unknown bit gives the unsync
                // error rather than a partial schedule.
                final boolean[][] modes = dvrSchedulerModes(parts);
                if (modes != null) {
                    completeOnMain(DATASLOT_ACT.ACTIONGETDVRSCHEDULER, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK_SUCCESS, new Runnable() {
                        public void run() {
                            setDvrSchedulerSlotsAndSheet(modes);
                        }
                    });
                } else {
                    completeOnMain(DATASLOT_ACT.ACTIONGETDVRSCHEDULER, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK_UNSYNC_ERROR, null);
                }
            }
        });
    }

    /**
     * While logged in, reads the camera's power (field 7, "0"/"1") and status code (field 8) and
     * its wake-on-Bluetooth option, and announces them; the control panel and the production
     * screen act on "deviceNotification", which comes last. Ends once the link is down. One
     * thread serves consecutive logins.
     */
    public static void periodicCheckStatus() {
        // A poller that is still running is reused, so repeated logins do not start a second
        // thread.
        if (mPeriodicCheckThread != null && mPeriodicCheckThread.isAlive()) return;

        mPeriodicCheckThread = new Thread(new Runnable() {
            public void run() {
                // The link status is checked before each round, so a drop ends the loop after at
                // most one more sleep and round.
                while (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus().equals(SimpleDeviceInterface.STATUS_CONNECTED)) {
                    final byte[] power = readField(PAGE_ITEM_INDEXING.SYSTEM_PWR_STATE_3770);
                    final byte[] state = readField(PAGE_ITEM_INDEXING.SYSTEM_3770_STATE);
                    final byte[] wake = readField(PAGE_ITEM_INDEXING.SYSTEM_TOGGLE_3770_OPTION_WAKE_ON_BT);
                    // If any of the three reads fails, the round publishes nothing and the old
                    // slot values stay in place.
                    if (power != null && state != null && wake != null) {
                        mMainLooperHandler.post(new Runnable() {
                            public void run() {
                                // The mask gives the status as 0-255, which is also the form
                                // lastStatusLowBattery parses back.
                                int code = state[0] & 0xFF;
                                AppData.dataSlot_camState = String.valueOf(code);
                                AppData.notifyDataSlotModified("camState");
                                // The power byte is compared with the character '1' (0x31), so a
                                // raw byte value of 1 reads as off.
                                AppData.dataSlot_camOn = trueFalse(power[0] == '1');
                                AppData.notifyDataSlotModified("camOn");
                                // Recording counts as on only for the two recording statuses,
                                // normal and low battery.
                                AppData.dataSlot_recordingOn = trueFalse(code == SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT
                                        || code == SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT);
                                AppData.notifyDataSlotModified("recordingOn");
                                AppData.dataSlot_wakeOnBt = trueFalse(wake[0] != 0);
                                AppData.notifyDataSlotModified("wakeOnBt");
                                // The device notification goes out last, after all four slots have
                                // been set and notified.
                                DATASLOT_NOTIFICATION.DEVICENOTIFICATION.alert(DATASLOT_NOTIFICATION.deviceNotificationForStatus(code));
                            }
                        });
                    }
                    // An interrupt only cuts the sleep short; the loop keeps running until the
                    // link is down.
                    try {
                        Thread.sleep(PERIODIC_CHECK_INTERVAL_MS);
                    } catch (InterruptedException e) {
                    }
                }
            }
        });
        // The thread is stored before it starts, so a later call sees it through isAlive.
        mPeriodicCheckThread.start();
    }

}
