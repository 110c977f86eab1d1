/*
 * Holds only compile-time constants and no behaviour: integer device status codes, then string
 * constants in groups where a key name such as "actionScan" or "actionScanCallback" is followed by
 * the values allowed with it. The integer codes are spread so that each group shares a high hex
 * digit. Many string values repeat across groups ("error", "success", "on", "off", "start"), so a
 * value only means something together with its key. Every field is static final with a constant
 * initializer, so javac copies the value into each class that refers to it, and changing a value
 * means recompiling those classes too.
 */
package com.branozo.cam.z18;

/**
 * Nothing in this class reads or changes state; it only names values so that code elsewhere can
 * compare against one shared spelling.
 */
public class SimpleDeviceDefinitionUpdate {
	/**
	 * The two lowest codes stand apart from the ranged groups below. Any code not declared here,
	 * for example 16 or 37, has no constant.
	 */
	public final static int DVR_BLE_SEND_STATUS_NOT_VALID = 0;
	public final static int DVR_BLE_SEND_STATUS_NOT_READY = 1;
	
	/**
	 * The power-down group is 17 to 20, which is 0x11 to 0x14. Standby is 33 to 36 (0x21 to 0x24),
	 * and operating is 49 to 52 (0x31 to 0x34), so the high hex digit alone separates the three
	 * groups.
	 */
	public final static int DVR_BLE_SEND_STATUS_PWR_DOWN__ABNORMAL = 17;
	public final static int DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE = 18;
	public final static int DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE = 19;
	public final static int DVR_BLE_SEND_STATUS_PWR_DOWN__WAIT_TRIG__WAIT_AUTO_ON = 20;
	
	public final static int DVR_BLE_SEND_STATUS_STANDBY__BOOTING = 33;
	public final static int DVR_BLE_SEND_STATUS_STANDBY__CHARGING = 34;
	public final static int DVR_BLE_SEND_STATUS_STANDBY__WAIT_AUTO_ON = 35;
	public final static int DVR_BLE_SEND_STATUS_STANDBY__CARD_ISSUE__OTHER_ERROR = 36;
	
	/**
	 * The operating codes are declared out of numeric order. Recording takes the odd values, 49
	 * with normal battery and 51 with low battery, and waiting for a trigger takes the even values
	 * 50 and 52. Testing for the group means checking the whole range 49 to 52, not only these two
	 * lines.
	 */
	public final static int DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__NORMAL_BATT = 50;
	public final static int DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT = 52;
	
	public final static int DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT = 49;
	public final static int DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT = 51;
	
	/**
	 * These four keys share their strings with the matching DEVICELISTDBDATASHEET keys ("id",
	 * "name", "transport", "status"), so lookups with either set hit the same entry.
	 */
	public static final String BLUETOOTHSCANDATASHEET_ID = "id";
	public static final String BLUETOOTHSCANDATASHEET_NAME = "name";
	public static final String BLUETOOTHSCANDATASHEET_TRANSPORT = "transport";
	public static final String BLUETOOTHSCANDATASHEET_STATUS = "status";
	
	public static final String DEVICELISTDBDATASHEET_NAME = "name";
	public static final String DEVICELISTDBDATASHEET_MODEL = "model";
	public static final String DEVICELISTDBDATASHEET_STATUS = "status";
	/**
	 * These are values for the "status" key. "disconnected" and "connected" are also the spelling
	 * of the current-device status values further down.
	 */
	public static final String DEVICELISTDBDATASHEET_STATUS_CONNECTED = "connected";
	public static final String DEVICELISTDBDATASHEET_STATUS_DISCONNECTED = "disconnected";
	public static final String DEVICELISTDBDATASHEET_STATUS_CONNECTING = "connecting";
	public static final String DEVICELISTDBDATASHEET_STATUS_PAIRED = "paired";
	public static final String DEVICELISTDBDATASHEET_MODE = "mode";
	public static final String DEVICELISTDBDATASHEET_TRANSPORT = "transport";
	public static final String DEVICELISTDBDATASHEET_BATTERY = "battery";
	public static final String DEVICELISTDBDATASHEET_MEMORY = "memory";
	/**
	 * Java string comparison is case-sensitive, so this key only matches the exact mixed-case
	 * "timeStamp".
	 */
	public static final String DEVICELISTDBDATASHEET_TIMESTAMP = "timeStamp";
	public static final String DEVICELISTDBDATASHEET_LED = "led";
	public static final String DEVICELISTDBDATASHEET_MIC = "mic";
	public static final String DEVICELISTDBDATASHEET_VIBRATETRIGGER = "vibrationTrigger";
	public static final String DEVICELISTDBDATASHEET_VOICETRIGGER = "voiceTrigger";
	public static final String DEVICELISTDBDATASHEET_MOTIONTRIGGER = "motionTrigger";
	public static final String DEVICELISTDBDATASHEET_VIDEOQUALITY = "videoQuality";
	public static final String DEVICELISTDBDATASHEET_RESOLUTION = "resolution";
	public static final String DEVICELISTDBDATASHEET_CIRCULARRECORDING = "circularRecording";
	public static final String DEVICELISTDBDATASHEET_RECORDDATE = "recordDate";
	public static final String DEVICELISTDBDATASHEET_RECORDDURATION = "recordDuration";
	public static final String DEVICELISTDBDATASHEET_COOKIE = "cookie";
	public static final String DEVICELISTDBDATASHEET_PASSWORD = "password";
	public static final String DEVICELISTDBDATASHEET_ID = "id";
	public static final String DEVICELISTDBDATASHEET_FIRMWARE_VERSION = "firmwareVersion";
	public static final String DEVICELISTDBDATASHEET_DVR_VERSION = "dvrVersion";
	
	/**
	 * These keys follow a different spelling pattern from the other groups, all lower case with a
	 * "textctrlpanel" prefix.
	 */
	public static final String CTRLPANELLISTITEMDBDATASHEET_TITLE = "textctrlpaneltitle";
	public static final String CTRLPANELLISTITEMDBDATASHEET_DATA = "textctrlpaneldata";
	
	public static final String DATASLOT_USEROLDPASSWORD = "userOldPassword";
	public static final String DATASLOT_USERNEWPASSWORD = "userNewPassword";
	
	/**
	 * "off" here is the same string as the preview, recording and camera "off" values, and
	 * "disconnected" is the same as the status values above. The value can only be told apart by
	 * which key it was stored under. "notpremit" must be matched exactly as spelled, here and in
	 * the login and scan callback values.
	 */
	public static final String DATASLOT_BLUETOOTHNOTIFICATION = "bluetoothNotification";
	public static final String DATASLOT_BLUETOOTHNOTIFICATION_NOT_PERMIT = "notpremit";
	public static final String DATASLOT_BLUETOOTHNOTIFICATION_DISCONNECTED = "disconnected";
	public static final String DATASLOT_BLUETOOTHNOTIFICATION_BT_OFF = "off";
	
	/**
	 * The action keys and their callback keys differ only by the "Callback" suffix, and each
	 * callback group uses its own key string.
	 */
	public static final String DATASLOT_ACTIONPREVIEWONOFF = "actionPreviewOnOff";
	public static final String DATASLOT_ACTIONPREVIEWONOFF_ON = "on";
	public static final String DATASLOT_ACTIONPREVIEWONOFF_OFF = "off";
	
	public static final String DATASLOT_ACTIONPREVIEWONCALLBACK = "actionPreviewOnCallback";
	
	/**
	 * Every callback set in this class that has "success" also has "error". Some sets add extra
	 * outcomes further down.
	 */
	public static final String DATASLOT_ACTIONPREVIEWONOFFCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONPREVIEWONOFFCALLBACK_SUCCESS = "success";
	
	public static final String DATASLOT_ACTIONRECORDINGONOFF = "actionRecordingOnOff";
	public static final String DATASLOT_ACTIONRECORDINGONOFF_ON = "on";
	public static final String DATASLOT_ACTIONRECORDINGONOFF_OFF = "off";
	
	public static final String DATASLOT_ACTIONRECORDINGONCALLBACK = "actionRecordingOnCallback";
	
	public static final String DATASLOT_ACTIONRECORDINGONOFFCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONRECORDINGONOFFCALLBACK_SUCCESS = "success";
	
	/**
	 * Only the camera action offers "toggle" and "reboot" besides "on" and "off".
	 */
	public static final String DATASLOT_ACTIONCAMONOFF = "actionCamOnOff";
	public static final String DATASLOT_ACTIONCAMONOFF_ON = "on";
	public static final String DATASLOT_ACTIONCAMONOFF_OFF = "off";
	public static final String DATASLOT_ACTIONCAMONOFF_TOGGLE = "toggle";
	public static final String DATASLOT_ACTIONCAMONOFF_REBOOT = "reboot";
	
	public static final String DATASLOT_ACTIONCAMONOFFCALLBACK = "actionCamOnOffCallback";
	
	public static final String DATASLOT_ACTIONCAMONOFFCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONCAMONOFFCALLBACK_SUCCESS = "success";
	
	/**
	 * The login action has two start values, "start" and "startwithscan".
	 */
	public static final String DATASLOT_ACTIONLOGIN = "actionLogin";
	public static final String DATASLOT_ACTIONLOGIN_START = "start";
	public static final String DATASLOT_ACTIONLOGIN_STARTWITHSCAN = "startwithscan";
	/**
	 * Despite sitting in the login group, this constant's name carries no login prefix, and its
	 * value "unexpected_error" differs from every plain "error" value.
	 */
	public static final String DATASLOT_ACTION_UNEXPECTED_ERROR = "unexpected_error";
	
	public static final String DATASLOT_ACTIONLOGINCALLBACK = "actionLoginCallback";
	
	/**
	 * Login has four outcomes. Update-login has three; it lacks "notpremit" but keeps "wronginfo".
	 */
	public static final String DATASLOT_ACTIONLOGINCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONLOGINCALLBACK_NOT_PERMIT = "notpremit";
	public static final String DATASLOT_ACTIONLOGINCALLBACK_SUCCESS = "success";
	public static final String DATASLOT_ACTIONLOGINCALLBACK_WRONG_INFO = "wronginfo";
	
	public static final String DATASLOT_ACTIONUPDATELOGIN = "actionUpdateLogin";
	public static final String DATASLOT_ACTIONUPDATELOGIN_START = "start";
	
	public static final String DATASLOT_ACTIONUPDATELOGINCALLBACK = "actionUpdateLoginCallback";
	
	public static final String DATASLOT_ACTIONUPDATELOGINCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONUPDATELOGINCALLBACK_SUCCESS = "success";
	public static final String DATASLOT_ACTIONUPDATELOGINCALLBACK_WRONG_INFO = "wronginfo";
	
	public static final String DATASLOT_ACTIONLOGOUT = "actionLogout";
	public static final String DATASLOT_ACTIONLOGOUT_START = "start";
	
	public static final String DATASLOT_ACTIONLOGOUTCALLBACK = "actionLogoutCallback";
	
	public static final String DATASLOT_ACTIONLOGOUTCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONLOGOUTCALLBACK_SUCCESS = "success";
	
	/**
	 * The enable and disable transport actions use the same two value strings, "all" and "bt".
	 */
	public static final String DATASLOT_ACTIONENABLETRANSPORT = "actionEnableTransport";
	public static final String DATASLOT_ACTIONENABLETRANSPORT_ALL = "all";
	public static final String DATASLOT_ACTIONENABLETRANSPORT_BT = "bt";
	
	public static final String DATASLOT_ACTIONENABLETRANSPORTCALLBACK = "actionEnableTransportCallback";
	
	/**
	 * The transport callbacks define a single outcome, "ok", rather than the success and error
	 * pair used elsewhere.
	 */
	public static final String DATASLOT_ACTIONENABLETRANSPORTCALLBACK_OK = "ok";
	
	public static final String DATASLOT_ACTIONDISABLETRANSPORT = "actionDisableTransport";
	public static final String DATASLOT_ACTIONDISABLETRANSPORT_ALL = "all";
	public static final String DATASLOT_ACTIONDISABLETRANSPORT_BT = "bt";
	
	public static final String DATASLOT_ACTIONDISABLETRANSPORTCALLBACK = "actionDisableTransportCallback";
	
	public static final String DATASLOT_ACTIONDISABLETRANSPORTCALLBACK_OK = "ok";
	
	/**
	 * These five keys all start with "currentDevice"; only the status key has its own value
	 * constants.
	 */
	public static final String DATASLOT_CURRENTDEVICENAME = "currentDeviceName";
	public static final String DATASLOT_CURRENTDEVICEADDRESS = "currentDeviceAddress";
	public static final String DATASLOT_CURRENTDEVICECOOKIE = "currentDeviceCookie";
	public static final String DATASLOT_CURRENTDEVICETRANSPORT = "currentDeviceTransport";
	public static final String DATASLOT_CURRENTDEVICESTATUS = "currentDeviceStatus";
	public static final String DATASLOT_CURRENTDEVICESTATUS_CONNECTED = "connected";
	public static final String DATASLOT_CURRENTDEVICESTATUS_DISCONNECTED = "disconnected";
	
	public static final String DATASLOT_USERCOOKIE = "userCookie";
	
	/**
	 * The scan action can start, end or clear.
	 */
	public static final String DATASLOT_ACTIONSCAN = "actionScan";
	public static final String DATASLOT_ACTIONSCAN_START = "start";
	public static final String DATASLOT_ACTIONSCAN_END = "end";
	public static final String DATASLOT_ACTIONSCAN_CLEAR = "clear";
	
	public static final String DATASLOT_ACTIONSCANCALLBACK = "actionScanCallback";
	
	/**
	 * The scan callback defines no success value, only "notpremit", "error" and "stopped".
	 */
	public static final String DATASLOT_ACTIONSCANCALLBACK_NOT_PERMIT = "notpremit";
	public static final String DATASLOT_ACTIONSCANCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONSCANCALLBACK_STOPPED = "stopped";
	
	public static final String DATASLOT_ACTIONUPDATEDEVTIME = "actionUpdateDevTime";
	public static final String DATASLOT_ACTIONUPDATEDEVTIME_START = "start";
	
	public static final String DATASLOT_ACTIONUPDATEDEVTIMECALLBACK = "actionUpdateDevTimeCallback";
	
	/**
	 * The update-time callback adds "lowbat_error" to success and error. The update-settings
	 * callback below has the same three, but the scheduler update callback has only success and
	 * error.
	 */
	public static final String DATASLOT_ACTIONUPDATEDEVTIMECALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONUPDATEDEVTIMECALLBACK_SUCCESS = "success";
	public static final String DATASLOT_ACTIONUPDATEDEVTIMECALLBACK_LOWBAT_ERROR = "lowbat_error";
	
	public static final String DATASLOT_ACTIONGETDEVTIME = "actionGetDevTime";
	public static final String DATASLOT_ACTIONGETDEVTIME_START = "start";
	
	public static final String DATASLOT_ACTIONGETDEVTIMECALLBACK = "actionGetDevTimeCallback";
	
	/**
	 * All three "get" callbacks (time, settings, scheduler) add "unsync" to success and error.
	 */
	public static final String DATASLOT_ACTIONGETDEVTIMECALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONGETDEVTIMECALLBACK_SUCCESS = "success";
	public static final String DATASLOT_ACTIONGETDEVTIMECALLBACK_UNSYNC_ERROR = "unsync";
	
	public static final String DATASLOT_ACTIONUPDATEDVRSETTINGS = "actionUpdateDvrSettings";
	public static final String DATASLOT_ACTIONUPDATEDVRSETTINGS_START = "start";
	
	public static final String DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK = "actionUpdateDvrSettingsCallback";
	
	public static final String DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK_SUCCESS = "success";
	public static final String DATASLOT_ACTIONUPDATEDVRSETTINGSCALLBACK_LOWBAT_ERROR = "lowbat_error";
	
	public static final String DATASLOT_ACTIONGETDVRSETTINGS = "actionGetDvrSettings";
	public static final String DATASLOT_ACTIONGETDVRSETTINGS_START = "start";
	
	public static final String DATASLOT_ACTIONGETDVRSETTINGSCALLBACK = "actionGetDvrSettingsCallback";
	
	public static final String DATASLOT_ACTIONGETDVRSETTINGSCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONGETDVRSETTINGSCALLBACK_SUCCESS = "success";
	public static final String DATASLOT_ACTIONGETDVRSETTINGSCALLBACK_UNSYNC_ERROR = "unsync";
	
	public static final String DATASLOT_ACTIONUPDATEDVRSCHEDULER = "actionUpdateDvrScheduler";
	public static final String DATASLOT_ACTIONUPDATEDVRSCHEDULER_START = "start";
	
	public static final String DATASLOT_ACTIONUPDATEDVRSCHEDULERCALLBACK = "actionUpdateDvrSchedulerCallback";
	
	public static final String DATASLOT_ACTIONUPDATEDVRSCHEDULERCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONUPDATEDVRSCHEDULERCALLBACK_SUCCESS = "success";
	
	public static final String DATASLOT_ACTIONGETDVRSCHEDULER = "actionGetDvrScheduler";
	public static final String DATASLOT_ACTIONGETDVRSCHEDULER_START = "start";
	
	public static final String DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK = "actionGetDvrSchedulerCallback";
	
	public static final String DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK_SUCCESS = "success";
	public static final String DATASLOT_ACTIONGETDVRSCHEDULERCALLBACK_UNSYNC_ERROR = "unsync";
	
	/**
	 * The five wake-on-Bluetooth values combine on, off or toggle with recording recovery.
	 * Recovery is offered only with on and toggle, so "off" has no recovery variant.
	 */
	public static final String DATASLOT_ACTIONWAKEONBT = "actionWakeOnBt";
	public static final String DATASLOT_ACTIONWAKEONBT_ON_NO_RECOVER_REC = "on_no_recover";
	public static final String DATASLOT_ACTIONWAKEONBT_ON_WITH_RECOVER_REC = "on_with_recover";
	public static final String DATASLOT_ACTIONWAKEONBT_OFF = "off";
	public static final String DATASLOT_ACTIONWAKEONBT_TOGGLE_WITH_RECOVER_REC = "toggle_with_recover";
	public static final String DATASLOT_ACTIONWAKEONBT_TOGGLE_NO_RECOVER_REC = "toggle_no_recover";
	
	public static final String DATASLOT_ACTIONWAKEONBTCALLBACK = "actionWakeOnBtCallback";
	
	public static final String DATASLOT_ACTIONWAKEONBTCALLBACK_ERROR = "error";
	public static final String DATASLOT_ACTIONWAKEONBTCALLBACK_SUCCESS = "success";
	
	/**
	 * "campreview" sits in the same group as the value strings "true", "false" and "TBD". The
	 * "TBD" match is case-sensitive.
	 */
	public static final String DATASLOT_DEVICENOTIFICATION = "deviceNotification";
	public static final String DATASLOT_DEVICENOTIFICATION_CAMPREVIEW = "campreview";
	public static final String DATASLOT_DEVICENOTIFICATION_VALUE_TRUE = "true";
	public static final String DATASLOT_DEVICENOTIFICATION_VALUE_FALSE = "false";
	public static final String DATASLOT_DEVICENOTIFICATION_VALUE_TBD = "TBD";
	
	public static final String DATASLOT_DEVICEADDRESS = "deviceAddress";
	public static final String DATASLOT_DEVICETRANSPORT = "deviceTransport";
}
