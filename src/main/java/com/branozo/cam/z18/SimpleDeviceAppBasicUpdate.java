/*
 * Gives named entry points to the shared data slots in AppData. Each DATASLOT_ACT constant pairs a
 * request slot with a result slot: trigger() registers the caller's listener, marks the action
 * pending, writes the request and announces it; complete() clears the mark, writes the result and
 * announces the callback slot; release() drops the listener. UnexpectedErrorCompletion() uses the
 * pending marks to finish every outstanding action at once. DATASLOT_NOTIFICATION constants carry
 * unrequested updates through alert(), and deviceNotificationForStatus turns a numeric camera
 * status into the text written to the device slot.
 */
package com.branozo.cam.z18;

import android.app.Activity;

//==========================================================================================
//
//    DataSlot actions and notifications shared by the screens and the device layer.
//
//==========================================================================================

public class SimpleDeviceAppBasicUpdate {

    /**
     * The list screen and the production screen; while the production screen is set it takes
     * precedence (see SimpleDeviceAppConnectionUpdate).
     */
    public static Activity mMainActivity = null;
    public static Activity mProductionActivity = null;

    /**
     * One constant per action. trigger() stores the request in AppData.dataSlot_<slot> and
     * announces the slot name, which SimpleDeviceAppDataUpdate dispatches on; complete() stores
     * the result in AppData.dataSlot_<slot>Callback and announces "<slot>Callback", which the
     * screens wait for in listeners and in polling loops.
     */
    public enum DATASLOT_ACT {
        /**
         * Each constant is an anonymous subclass whose two bodies name its own AppData fields; a
         * new action needs both slot names, both methods and matching fields, since the enum has
         * no other way to reach them.
         */
        ACTIONENABLETRANSPORT(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONENABLETRANSPORT, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONENABLETRANSPORTCALLBACK) {
            void store(String value) { AppData.dataSlot_actionEnableTransport = value; }
            void storeResult(String result) { AppData.dataSlot_actionEnableTransportCallback = result; }
        },
        ACTIONDISABLETRANSPORT(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONDISABLETRANSPORT, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONDISABLETRANSPORTCALLBACK) {
            void store(String value) { AppData.dataSlot_actionDisableTransport = value; }
            void storeResult(String result) { AppData.dataSlot_actionDisableTransportCallback = result; }
        },
        ACTIONSCAN(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONSCAN, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONSCANCALLBACK) {
            void store(String value) { AppData.dataSlot_actionScan = value; }
            void storeResult(String result) { AppData.dataSlot_actionScanCallback = result; }
        },
        ACTIONLOGIN(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONLOGIN, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONLOGINCALLBACK) {
            void store(String value) { AppData.dataSlot_actionLogin = value; }
            void storeResult(String result) { AppData.dataSlot_actionLoginCallback = result; }
        },
        ACTIONLOGOUT(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONLOGOUT, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONLOGOUTCALLBACK) {
            void store(String value) { AppData.dataSlot_actionLogout = value; }
            void storeResult(String result) { AppData.dataSlot_actionLogoutCallback = result; }
        },
        ACTIONUPDATELOGIN(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATELOGIN, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATELOGINCALLBACK) {
            void store(String value) { AppData.dataSlot_actionUpdateLogin = value; }
            void storeResult(String result) { AppData.dataSlot_actionUpdateLoginCallback = result; }
        },
        ACTIONCAMONOFF(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONCAMONOFF, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONCAMONOFFCALLBACK) {
            void store(String value) { AppData.dataSlot_actionCamOnOff = value; }
            void storeResult(String result) { AppData.dataSlot_actionCamOnOffCallback = result; }
        },
        ACTIONWAKEONBT(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBT, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONWAKEONBTCALLBACK) {
            void store(String value) { AppData.dataSlot_actionWakeOnBt = value; }
            void storeResult(String result) { AppData.dataSlot_actionWakeOnBtCallback = result; }
        },
        ACTIONGETDEVTIME(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDEVTIME, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDEVTIMECALLBACK) {
            void store(String value) { AppData.dataSlot_actionGetDevTime = value; }
            void storeResult(String result) { AppData.dataSlot_actionGetDevTimeCallback = result; }
        },
        ACTIONUPDATEDEVTIME(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDEVTIME, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDEVTIMECALLBACK) {
            void store(String value) { AppData.dataSlot_actionUpdateDevTime = value; }
            void storeResult(String result) { AppData.dataSlot_actionUpdateDevTimeCallback = result; }
        },
        ACTIONGETDVRSETTINGS(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSETTINGS, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSETTINGSCALLBACK) {
            void store(String value) { AppData.dataSlot_actionGetDvrSettings = value; }
            void storeResult(String result) { AppData.dataSlot_actionGetDvrSettingsCallback = result; }
        },
        ACTIONUPDATEDVRSETTINGS(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDVRSETTINGS, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK) {
            void store(String value) { AppData.dataSlot_actionUpdateDvrSettings = value; }
            void storeResult(String result) { AppData.dataSlot_actionUpdateDvrSettingsCallback = result; }
        },
        ACTIONGETDVRSCHEDULER(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSCHEDULER, SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK) {
            void store(String value) { AppData.dataSlot_actionGetDvrScheduler = value; }
            void storeResult(String result) { AppData.dataSlot_actionGetDvrSchedulerCallback = result; }
        };

        /**
         * Passed to notifyDataSlotModified by trigger(), once the request value already sits in
         * its field.
         */
        private final String mSlotName;
        /**
         * Passed to notifyDataSlotModified by complete(), after storeResult has written the result
         * field.
         */
        private final String mCallbackSlotName;
        /** Set by trigger, cleared by complete: the action still owes its caller a result. */
        private volatile boolean mPending = false;

        /**
         * Enum constructors run once per constant when the enum is first loaded, so these names
         * are fixed for the app's lifetime.
         */
        DATASLOT_ACT(String slotName, String callbackSlotName) {
            mSlotName = slotName;
            mCallbackSlotName = callbackSlotName;
        }

        /**
         * Writes the request into this action's AppData field; trigger() calls it just before
         * announcing the slot.
         */
        abstract void store(String value);

        /**
         * Writes the result into the callback field; complete() calls it after clearing the
         * pending mark and before announcing.
         */
        abstract void storeResult(String result);

        /**
         * The listener (may be null) is added before the slot is announced, so it also hears the
         * result; like every AppData listener it hears all other slots too.
         */
        public void trigger(String value, AppData.IDataSlotChangeListener listener) {
            // Registering first means a result announced at any point after the request reaches
            // this listener; it stays registered until release() is called with it.
            AppData.addListener(listener);
            // Marked before the announcement: if announcing leads to complete() before it returns,
            // the mark is cleared afterwards, whereas setting it later would leave a finished
            // action flagged pending and UnexpectedErrorCompletion would report an error for it.
            mPending = true;
            // Stored before announcing so any listener reading the AppData field on hearing the
            // slot name sees this request, not the previous one.
            store(value);
            // Announced last, once listener, pending mark and value are all in place.
            AppData.notifyDataSlotModified(mSlotName);
        }

        public void complete(String result) {
            // Cleared first, so a listener that triggers this action again while hearing the
            // result sets the mark anew and keeps it.
            mPending = false;
            // Written before announcing, so listeners reacting to the callback name read this
            // result.
            storeResult(result);
            AppData.notifyDataSlotModified(mCallbackSlotName);
        }

        /**
         * Undoes the registration made by trigger(); the pending mark is untouched, so an
         * unfinished action can still be completed by the device layer or by
         * UnexpectedErrorCompletion.
         */
        public void release(AppData.IDataSlotChangeListener listener) {
            AppData.removeListener(listener);
        }

        /**
         * After the link is lost, every action still pending is completed with "error", the
         * result all of the screens' polling loops leave on ("unexpected_error" would keep them
         * waiting). Every *CALLBACK_ERROR value of SimpleDeviceDefinitionUpdate is this same "error".
         */
        public static void UnexpectedErrorCompletion() {
            // values() returns the constants in declaration order, so results are announced in
            // that order; for example, with ACTIONSCAN and ACTIONLOGIN pending, the scan callback
            // is announced first and then the login callback.
            for (DATASLOT_ACT action : values()) {
                // complete() clears the mark, so a second call right after finds nothing pending
                // and announces nothing.
                if (action.mPending) {
                    action.complete(SimpleDeviceDefinitionUpdate.DATASLOT_ACTIONLOGINCALLBACK_ERROR);
                }
            }
        }
    }

    /**
     * Slots the device layer raises on its own: the Bluetooth link state and the camera status.
     */
    public enum DATASLOT_NOTIFICATION {
        /**
         * Unlike the actions, notifications have no callback slot and no pending mark; alert()
         * only writes and announces.
         */
        BLUETOOTHNOTIFICATION(SimpleDeviceDefinitionUpdate.DATASLOT_BLUETOOTHNOTIFICATION) {
            void store(String value) { AppData.dataSlot_bluetoothNotification = value; }
        },
        DEVICENOTIFICATION(SimpleDeviceDefinitionUpdate.DATASLOT_DEVICENOTIFICATION) {
            void store(String value) { AppData.dataSlot_deviceNotification = value; }
        };

        /**
         * Device notification texts, one per status code of SimpleDeviceDefinitionUpdate; the
         * control panel compares the slot with them and shows it as it is.
         */
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_NOT_VALID = "Status not valid";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_NOT_READY = "Not ready";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__ABNORMAL = "Powered down: abnormal";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE = "Powered down: button or Bluetooth";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE = "Powered down: low battery or card issue";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__WAIT_TRIG__WAIT_AUTO_ON = "Powered down: waiting for trigger or auto on";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__BOOTING = "Standby: booting";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__CHARGING = "Standby: charging";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__WAIT_AUTO_ON = "Standby: waiting for auto on";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__CARD_ISSUE__OTHER_ERROR = "Standby: card issue or other error";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT = "Recording";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT = "Recording, low battery";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__NORMAL_BATT = "Waiting for trigger";
        public static final String DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT = "Waiting for trigger, low battery";

        /**
         * Announced by alert() after store() has written the value.
         */
        private final String mSlotName;

        DATASLOT_NOTIFICATION(String slotName) {
            mSlotName = slotName;
        }

        abstract void store(String value);

        /**
         * Stores first so listeners reading the AppData field when the slot name is announced see
         * the new value; each call announces, even when the value equals the last one.
         */
        public void alert(String value) {
            store(value);
            AppData.notifyDataSlotModified(mSlotName);
        }

        /** The notification text for a status code; a code outside the list counts as not valid. */
        public static String deviceNotificationForStatus(int statusCode) {
            // Case labels must be compile-time constants, so every status code used here is a
            // constant int, and the compiler rejects two cases with the same value. For example,
            // the code equal to DVR_BLE_SEND_STATUS_STANDBY__CHARGING returns "Standby: charging".
            switch (statusCode) {
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_NOT_READY: return DN_STRING_DVR_BLE_SEND_STATUS_NOT_READY;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__ABNORMAL: return DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__ABNORMAL;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE: return DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE: return DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__WAIT_TRIG__WAIT_AUTO_ON: return DN_STRING_DVR_BLE_SEND_STATUS_PWR_DOWN__WAIT_TRIG__WAIT_AUTO_ON;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__BOOTING: return DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__BOOTING;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__CHARGING: return DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__CHARGING;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__WAIT_AUTO_ON: return DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__WAIT_AUTO_ON;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_STANDBY__CARD_ISSUE__OTHER_ERROR: return DN_STRING_DVR_BLE_SEND_STATUS_STANDBY__CARD_ISSUE__OTHER_ERROR;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT: return DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT: return DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__NORMAL_BATT: return DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__NORMAL_BATT;
                case SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT: return DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT;
                // Any int with no case, including negative or unknown codes, gets "Status not
                // valid"; the not-valid text has no case of its own and is reached only here.
                default: return DN_STRING_DVR_BLE_SEND_STATUS_NOT_VALID;
            }
        }
    }
}
