/*
 * Holds process-wide state shared by the screens: a lookup from lower-case screen names to
 * activity classes, the data sheets that initDataSheets creates and getDataSheetByName returns,
 * and many static slot fields that code reads and writes directly. Changes to slots are announced
 * by calling notifyDataSlotModified, which calls every listener registered with addListener.
 * getDataSlotValues copies a fixed set of those slots into a map, with unset slots as empty
 * strings. The class also loads drawables from asset, documents or http addresses, caches
 * typefaces, and reads localized text from the localization sheet, so initDataSheets must run
 * before getLocalizedString.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AppData {
	
	// Activity class by screen name
	
	public static Class activityClassByScreenName(String screenName)
	{
		// The map is rebuilt on every call, so a lookup costs about twenty insertions; every key
		// is lower case, which is what makes the lookup below case-insensitive.
		Map<String, Class> screenNameToActivityClassMap = new HashMap<String, Class>();
		screenNameToActivityClassMap.put("camtriggerscreen7", CamTriggerScreen7Activity.class);
		screenNameToActivityClassMap.put("camchangepwd", CamChangePwdActivity.class);
		screenNameToActivityClassMap.put("camlistscreen", CamListScreenActivity.class);
		screenNameToActivityClassMap.put("camtriggerscreen5", CamTriggerScreen5Activity.class);
		screenNameToActivityClassMap.put("camtriggerscreen1", CamTriggerScreen1Activity.class);
		screenNameToActivityClassMap.put("camchangename", CamChangeNameActivity.class);
		screenNameToActivityClassMap.put("camtriggerscreen3", CamTriggerScreen3Activity.class);
		screenNameToActivityClassMap.put("camrecordtimelist", CamRecordTimeListActivity.class);
		screenNameToActivityClassMap.put("camcontrolpanel", CamControlPanelActivity.class);
		screenNameToActivityClassMap.put("camtriggerscreen6", CamTriggerScreen6Activity.class);
		screenNameToActivityClassMap.put("camdetailscreen", CamDetailScreenActivity.class);
		screenNameToActivityClassMap.put("guidescreen", GuideScreenActivity.class);
		screenNameToActivityClassMap.put("camtriggerscreen2", CamTriggerScreen2Activity.class);
		screenNameToActivityClassMap.put("camwidget", CamWidgetActivity.class);
		screenNameToActivityClassMap.put("camloginscreen", CamLogInScreenActivity.class);
		screenNameToActivityClassMap.put("camscanscreen", CamScanScreenActivity.class);
		screenNameToActivityClassMap.put("camsettingscreen", CamSettingScreenActivity.class);
		screenNameToActivityClassMap.put("camtriggerscreen4", CamTriggerScreen4Activity.class);

		screenNameToActivityClassMap.put("camtimescreen", CamTimeScreenActivity.class);
		screenNameToActivityClassMap.put("camscreentabs", CamScreenTabsActivity.class);

		// Lower-casing the argument means "CamListScreen", "camlistscreen" and "CAMLISTSCREEN" all
		// resolve to CamListScreenActivity; a null screenName throws a NullPointerException here,
		// before any lookup.
		Class activityClass = screenNameToActivityClassMap.get(screenName.toLowerCase());
		
		// The log line uses an empty tag, so filter logcat on the message text rather than on a
		// tag to find it.
		if (activityClass == null)
			Log.d("", "** AppData.activityClassByScreenName(): no match for '"+ screenName +"'");
		
		// Returns null for an unknown name, so callers must check the result before building an
		// Intent from it.
		return activityClass;
	}
	
	/**
	 * A single-entry array of protocol version strings; a further version is supported by adding
	 * another entry, and the array reference is final but its elements are not.
	 */
	public static final String[] BUTTON_WIDGET_SUPPORT_PROTOCOL_VERLIST = {
			  "0002",
	};
	
	
	/**
	 * Same shape as the list above, kept separately so the two lists can differ.
	 */
	public static final String[] BUTTON_WAKEONBLE_SUPPORT_PROTOCOL_VERLIST = {
		  "0002",
	};
	
	// DataSheets
	
	public static DataSheet deviceListDBDataSheet;
	/**
	 * These fields are assigned by initDataSheets, which the entry activities call first thing in
	 * onCreate; before that they are null, and getDataSheetByName returns that null without
	 * complaint.
	 */
	public static DataSheet camTrigger1DBDataSheet;
	public static DataSheet camTrigger2DBDataSheet;
	public static DataSheet camTrigger5DBDataSheet;
	public static DataSheet camTrigger6DBDataSheet;
	public static DataSheet camTrigger3DBDataSheet;
	public static DataSheet camTrigger7DBDataSheet;
	public static DataSheet camTrigger4DBDataSheet;
	
	public static DataSheet recordTimeListDBDataSheet;

	public static DataSheet localizationSheetDataSheet; // class LocalizationSheetDataSheet
	public static DataSheet bluetoothScanDataSheet; // class BluetoothScanDataSheet
	
	/**
	 * Creates the sheets once per process, each only while its field is still null, so calling it
	 * again (a second entry activity, a recreated activity) keeps the existing sheets and their
	 * listeners. Pass the application context: the sheets outlive every activity.
	 */
	public static void initDataSheets(Context appContext) {
		if (deviceListDBDataSheet == null)
			deviceListDBDataSheet = new DeviceListDBDataSheet(appContext);
		if (camTrigger1DBDataSheet == null)
			camTrigger1DBDataSheet = new CamTrigger1DBDataSheet(appContext);
		if (camTrigger2DBDataSheet == null)
			camTrigger2DBDataSheet = new CamTrigger2DBDataSheet(appContext);
		if (camTrigger5DBDataSheet == null)
			camTrigger5DBDataSheet = new CamTrigger5DBDataSheet(appContext);
		if (camTrigger6DBDataSheet == null)
			camTrigger6DBDataSheet = new CamTrigger6DBDataSheet(appContext);
		if (camTrigger3DBDataSheet == null)
			camTrigger3DBDataSheet = new CamTrigger3DBDataSheet(appContext);
		if (camTrigger7DBDataSheet == null)
			camTrigger7DBDataSheet = new CamTrigger7DBDataSheet(appContext);
		if (camTrigger4DBDataSheet == null)
			camTrigger4DBDataSheet = new CamTrigger4DBDataSheet(appContext);
		if (recordTimeListDBDataSheet == null)
			recordTimeListDBDataSheet = new RecordTimeListDBDataSheet(appContext);
		if (localizationSheetDataSheet == null)
			localizationSheetDataSheet = new LocalizationSheetDataSheet(appContext);
		if (bluetoothScanDataSheet == null)
			bluetoothScanDataSheet = new BluetoothScanDataSheet(appContext);
	}
	
	/**
	 * Names are matched exactly and case-sensitively, and a null name throws a
	 * NullPointerException from the switch; a name that matches returns the field as it stands,
	 * which is null until initDataSheets has run.
	 */
	public static DataSheet getDataSheetByName(String name) throws Exception {
		switch (name)
		{
			case "DeviceListDB":
				return deviceListDBDataSheet;
			case "CamTrigger1DB":
				return camTrigger1DBDataSheet;
			case "CamTrigger2DB":
				return camTrigger2DBDataSheet;
			case "CamTrigger5DB":
				return camTrigger5DBDataSheet;
			case "CamTrigger6DB":
				return camTrigger6DBDataSheet;
			case "CamTrigger3DB":
				return camTrigger3DBDataSheet;
			case "CamTrigger7DB":
				return camTrigger7DBDataSheet;
			case "CamTrigger4DB":
				return camTrigger4DBDataSheet;
			case "RecordTimeListDB":
				return recordTimeListDBDataSheet;
			// The only key with a space and a lower-case word, so callers must pass "Localization
			// sheet" exactly.
			case "Localization sheet":
				return localizationSheetDataSheet;
			case "BluetoothScan":
				return bluetoothScanDataSheet;
			default:
				// An unknown name raises a checked Exception rather than returning null, which is
				// why every caller has to handle or declare it.
				throw new Exception(String.format("No data sheet found with name '%s'.", name));
		}
	}
	
	// Content constants
	
	public static final Map<String, String> DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE = new HashMap<String, String>();
	
	static {
		
		// Codes with no entry get null from get, so callers that display the result need their own
		// fallback, such as showing the code itself.
		DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE.put("Z18", "Z18");
		
		DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE.put("PN1", "NX4485");
		
	}

	// Loading drawables from URLs

	public static interface OnLoadingDrawableFinishedListener {

		public void onLoadingDrawableFinished(Drawable drawable, boolean wasAsync);

	}
	
	public static void loadDrawableFromUrl(final Context context, String url, final OnLoadingDrawableFinishedListener listener) {
		if (url.startsWith("asset://")) {
			Resources resources = context.getResources();
			String resName = url.substring("asset://".length(), url.length() - 4);
			// getIdentifier returns 0 when no drawable has that name, and getDrawable then throws
			// Resources.NotFoundException, which escapes to the caller instead of reaching the
			// listener.
			Drawable drawable = resources.getDrawable(resources.getIdentifier("drawable/" + resName, null, context.getPackageName()));
			listener.onLoadingDrawableFinished(drawable, false);
			return;
		} else if (url.startsWith("documents://")) {
			String assetPath =  context.getExternalFilesDir(null).getPath() + File.separator + url.substring("documents://".length());
			// createFromPath yields null when the file is absent or cannot be decoded, so the
			// listener must accept a null drawable here too.
			listener.onLoadingDrawableFinished(Drawable.createFromPath(assetPath), false);
			return;
		} else if (url.startsWith("http")) {
			// The download runs on an AsyncTask worker thread and this method returns at once; the
			// listener therefore runs later and may be called after the requesting screen has
			// gone.
			new AsyncTask<String, Object, Object>() {

				@Override
				protected Bitmap doInBackground(String... params) {

					try {
						String url = params[0];
						URL myFileUrl = new URL(url);
						HttpURLConnection conn = (HttpURLConnection) myFileUrl.openConnection();
						// Only a 200 status is decoded and delivered; any other status code
						// returns without posting a callback, so the listener is not called at
						// all.
						if (conn.getResponseCode() == 200) {
							Bitmap bitmap = BitmapFactory.decodeStream(conn.getInputStream());
							final Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
							// The drawable is handed to the main looper so the listener runs on
							// the UI thread, as view updates require.
							new Handler(Looper.getMainLooper()).post(new Runnable() {
								@Override
								public void run() {
									// Exceptions thrown by the listener are caught and printed so
									// they do not propagate out of the posted Runnable on the main
									// thread.
									try {
										listener.onLoadingDrawableFinished(drawable, true);
									} catch (Exception e) {
										e.printStackTrace();
									}
								}
							});
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						// Like the success path, the failure callback is posted to the main
						// looper so listeners can touch views.
						new Handler(Looper.getMainLooper()).post(new Runnable() {
							@Override
							public void run() {
								listener.onLoadingDrawableFinished(null, true);
							}
						});
					}
					// The task's result is not used; all delivery happens through the posted
					// callbacks above.
					return null;
				}
			}.execute(url);
			return;
		}

		// Reached only for an address with none of the known prefixes; the listener gets null
		// synchronously.
		listener.onLoadingDrawableFinished(null, false);
	}
	
	// Data slots
	
	public static interface IDataSlotChangeListener {
		
		public void dataSlotUpdated(String dataSlotName);
		
	}
	
	/**
	 * Being a HashSet, a listener added twice is held once, and one removeListener call drops it;
	 * being static, it keeps each listener, and any activity it references, until it is removed.
	 */
	private static HashSet<IDataSlotChangeListener> mListeners = new HashSet<IDataSlotChangeListener>();
	
	public static void addListener(IDataSlotChangeListener listener) {
		
		if (listener != null)
			mListeners.add(listener);
		
	}
	
	public static void removeListener(IDataSlotChangeListener listener) {
		
		if (listener != null)
			mListeners.remove(listener);
		
	}
	
	public static void notifyDataSlotModified(String dataSlotName) {
		
		// Iterates over a copy so a listener may add or remove listeners, itself included, from
		// inside dataSlotUpdated without a ConcurrentModificationException; changes made during
		// the loop affect the next notification only.
		for (IDataSlotChangeListener listener : (Set<IDataSlotChangeListener>) mListeners.clone())
			listener.dataSlotUpdated(dataSlotName);
		
	}

	/**
	 * Builds a new map on each call, so callers may change it freely; only the slots put below
	 * appear, keyed by the names written here rather than by the field names.
	 */
	public static HashMap<String,String> getDataSlotValues() {

		HashMap<String,String> result = new HashMap<>();

    // Each entry maps an unset (null) slot to "", so a reader cannot tell a never-set slot from
    // one set to the empty string.
    result.put("dataTimestamp", (dataSlot_dataTimestamp != null) ? dataSlot_dataTimestamp : "");

    result.put("dataDayNightMode", (dataSlot_dataDayNightMode != null) ? dataSlot_dataDayNightMode : "");

    result.put("deviceNotification", (dataSlot_deviceNotification != null) ? dataSlot_deviceNotification : "");

    result.put("dataResolution", (dataSlot_dataResolution != null) ? dataSlot_dataResolution : "");

    result.put("dataVideoQuality", (dataSlot_dataVideoQuality != null) ? dataSlot_dataVideoQuality : "");

    result.put("wakeOnBt", (dataSlot_wakeOnBt != null) ? dataSlot_wakeOnBt : "");

    // This key contains a space, unlike the field it reads.
    result.put("slot 60", (dataSlot_slot60 != null) ? dataSlot_slot60 : "");

    result.put("actionCamOnOff", (dataSlot_actionCamOnOff != null) ? dataSlot_actionCamOnOff : "");

    result.put("actionLoginCallback", (dataSlot_actionLoginCallback != null) ? dataSlot_actionLoginCallback : "");

    result.put("currentDeviceTransport", (dataSlot_currentDeviceTransport != null) ? dataSlot_currentDeviceTransport : "");

    result.put("deviceTransport", (dataSlot_deviceTransport != null) ? dataSlot_deviceTransport : "");

    result.put("dataVibrationTrigger", (dataSlot_dataVibrationTrigger != null) ? dataSlot_dataVibrationTrigger : "");

    result.put("currentDeviceCookie", (dataSlot_currentDeviceCookie != null) ? dataSlot_currentDeviceCookie : "");

    result.put("dataCircularRecord", (dataSlot_dataCircularRecord != null) ? dataSlot_dataCircularRecord : "");

    result.put("deviceMacAddress", (dataSlot_deviceMacAddress != null) ? dataSlot_deviceMacAddress : "");

    result.put("userOldPassword", (dataSlot_userOldPassword != null) ? dataSlot_userOldPassword : "");

    result.put("dataFrameRate", (dataSlot_dataFrameRate != null) ? dataSlot_dataFrameRate : "");

    result.put("actionRecordingOnCallback", (dataSlot_actionRecordingOnCallback != null) ? dataSlot_actionRecordingOnCallback : "");

    result.put("actionLogin", (dataSlot_actionLogin != null) ? dataSlot_actionLogin : "");

    result.put("dataPowerOnOff", (dataSlot_dataPowerOnOff != null) ? dataSlot_dataPowerOnOff : "");

    result.put("actionPreviewOnCallback", (dataSlot_actionPreviewOnCallback != null) ? dataSlot_actionPreviewOnCallback : "");

    result.put("dataStandyMode", (dataSlot_dataStandyMode != null) ? dataSlot_dataStandyMode : "");

    result.put("actionWakeOnBt", (dataSlot_actionWakeOnBt != null) ? dataSlot_actionWakeOnBt : "");

    result.put("dataOrientation", (dataSlot_dataOrientation != null) ? dataSlot_dataOrientation : "");

    result.put("CamTriggerAlwaysData", (dataSlot_CamTriggerAlwaysData != null) ? dataSlot_CamTriggerAlwaysData : "");

    result.put("dataAutoOnOff", (dataSlot_dataAutoOnOff != null) ? dataSlot_dataAutoOnOff : "");

    result.put("bluetoothNotification", (dataSlot_bluetoothNotification != null) ? dataSlot_bluetoothNotification : "");

    result.put("camname", (dataSlot_camname != null) ? dataSlot_camname : "");

    result.put("currentDeviceUuid", (dataSlot_currentDeviceUuid != null) ? dataSlot_currentDeviceUuid : "");

    result.put("dataMotionTrigger", (dataSlot_dataMotionTrigger != null) ? dataSlot_dataMotionTrigger : "");

    result.put("dvrFirmwareVersion", (dataSlot_dvrFirmwareVersion != null) ? dataSlot_dvrFirmwareVersion : "");

    result.put("actionUpdateLogin", (dataSlot_actionUpdateLogin != null) ? dataSlot_actionUpdateLogin : "");

    result.put("userNewPassword", (dataSlot_userNewPassword != null) ? dataSlot_userNewPassword : "");

    result.put("currentDeviceStatus", (dataSlot_currentDeviceStatus != null) ? dataSlot_currentDeviceStatus : "");

    result.put("actionCamOnOffCallback", (dataSlot_actionCamOnOffCallback != null) ? dataSlot_actionCamOnOffCallback : "");

    result.put("actionRecordingOnOff", (dataSlot_actionRecordingOnOff != null) ? dataSlot_actionRecordingOnOff : "");

    result.put("recordingOn", (dataSlot_recordingOn != null) ? dataSlot_recordingOn : "");

    result.put("actionScan", (dataSlot_actionScan != null) ? dataSlot_actionScan : "");

    result.put("dataSplitFileTime", (dataSlot_dataSplitFileTime != null) ? dataSlot_dataSplitFileTime : "");

    result.put("camOn", (dataSlot_camOn != null) ? dataSlot_camOn : "");

    result.put("userCookie", (dataSlot_userCookie != null) ? dataSlot_userCookie : "");

    result.put("bleFirmwareVersion", (dataSlot_bleFirmwareVersion != null) ? dataSlot_bleFirmwareVersion : "");

    result.put("dataMobileDataTime", (dataSlot_dataMobileDataTime != null) ? dataSlot_dataMobileDataTime : "");

    result.put("actionPreviewOnOff", (dataSlot_actionPreviewOnOff != null) ? dataSlot_actionPreviewOnOff : "");

    result.put("actionWakeOnBtCallback", (dataSlot_actionWakeOnBtCallback != null) ? dataSlot_actionWakeOnBtCallback : "");

    result.put("dataIndoorLightFreq", (dataSlot_dataIndoorLightFreq != null) ? dataSlot_dataIndoorLightFreq : "");

    result.put("CamTriggerVoiceData", (dataSlot_CamTriggerVoiceData != null) ? dataSlot_CamTriggerVoiceData : "");

    result.put("dataLedOnOff", (dataSlot_dataLedOnOff != null) ? dataSlot_dataLedOnOff : "");

    result.put("scanNumber", (dataSlot_scanNumber != null) ? dataSlot_scanNumber : "");

    result.put("actionUpdateLoginCallback", (dataSlot_actionUpdateLoginCallback != null) ? dataSlot_actionUpdateLoginCallback : "");

    result.put("actionLogout", (dataSlot_actionLogout != null) ? dataSlot_actionLogout : "");

    result.put("deviceName", (dataSlot_deviceName != null) ? dataSlot_deviceName : "");

    result.put("dataMic", (dataSlot_dataMic != null) ? dataSlot_dataMic : "");

    result.put("actionScanCallback", (dataSlot_actionScanCallback != null) ? dataSlot_actionScanCallback : "");

    result.put("dataVoiceTrigger", (dataSlot_dataVoiceTrigger != null) ? dataSlot_dataVoiceTrigger : "");

    result.put("currentDeviceName", (dataSlot_currentDeviceName != null) ? dataSlot_currentDeviceName : "");

    result.put("deviceAddress", (dataSlot_deviceAddress != null) ? dataSlot_deviceAddress : "");

    result.put("CamTriggerMotionData", (dataSlot_CamTriggerMotionData != null) ? dataSlot_CamTriggerMotionData : "");

    result.put("actionLogoutCallback", (dataSlot_actionLogoutCallback != null) ? dataSlot_actionLogoutCallback : "");

    result.put("dataRecordOnOff", (dataSlot_dataRecordOnOff != null) ? dataSlot_dataRecordOnOff : "");

    result.put("CamTriggerVibrationData", (dataSlot_CamTriggerVibrationData != null) ? dataSlot_CamTriggerVibrationData : "");

		return result; 
	}
	/**
	 * Slot fields are plain public statics read and written directly from any code; each string
	 * stays null until first assigned, except where an initial value is given.
	 */
	public static String dataSlot_dataTimestamp;

	public static String dataSlot_dataDayNightMode;

	public static String dataSlot_deviceNotification;

	public static String dataSlot_dataResolution;

	public static String dataSlot_dataVideoQuality;

	public static String dataSlot_wakeOnBt;

	public static String dataSlot_slot60;

	public static String dataSlot_actionCamOnOff;

	public static String dataSlot_actionLoginCallback;

	public static String dataSlot_currentDeviceTransport;

	public static String dataSlot_deviceTransport;

	public static String dataSlot_dataVibrationTrigger;

	public static String dataSlot_currentDeviceCookie;

	public static String dataSlot_dataCircularRecord;

	public static String dataSlot_deviceMacAddress;

	public static String dataSlot_userOldPassword;

	public static String dataSlot_dataFrameRate;

	public static String dataSlot_actionRecordingOnCallback;

	public static String dataSlot_actionLogin;

	public static String dataSlot_dataPowerOnOff;

	public static String dataSlot_actionPreviewOnCallback;

	public static String dataSlot_dataStandyMode;

	public static String dataSlot_actionWakeOnBt;

	public static String dataSlot_dataOrientation;

	public static String dataSlot_CamTriggerAlwaysData;

	/**
	 * Empty until the camera's settings are read; the control panel's status handler compares it
	 * on every device notification, and the first may come before that read has finished.
	 */
	public static String dataSlot_dataAutoOnOff = "";

	public static String dataSlot_bluetoothNotification;

	public static String dataSlot_camname;

	public static String dataSlot_currentDeviceUuid;

	public static String dataSlot_dataMotionTrigger;

	public static String dataSlot_dvrFirmwareVersion;

	public static String dataSlot_actionUpdateLogin;

	public static String dataSlot_userNewPassword;

	public static String dataSlot_currentDeviceStatus;

	public static String dataSlot_actionCamOnOffCallback;

	public static String dataSlot_actionRecordingOnOff;

	public static String dataSlot_recordingOn;

	public static String dataSlot_actionScan;

	public static String dataSlot_dataSplitFileTime;

	public static String dataSlot_camOn;

	public static String dataSlot_userCookie;

	public static String dataSlot_bleFirmwareVersion;

	public static String dataSlot_dataMobileDataTime;

	public static String dataSlot_actionPreviewOnOff;

	/**
	 * Marked volatile, like the other volatile callback slots below, so a value written on one
	 * thread is seen by reads on another without extra locking.
	 */
	public static volatile String dataSlot_actionWakeOnBtCallback;

	public static String dataSlot_dataIndoorLightFreq;

	public static String dataSlot_CamTriggerVoiceData;

	public static String dataSlot_dataLedOnOff;

	public static String dataSlot_scanNumber;

	public static String dataSlot_actionUpdateLoginCallback;

	public static String dataSlot_actionLogout;

	public static String dataSlot_deviceName;

	public static String dataSlot_dataMic;

	public static String dataSlot_actionScanCallback;

	public static String dataSlot_dataVoiceTrigger;

	public static String dataSlot_currentDeviceName;

	public static String dataSlot_deviceAddress;

	public static String dataSlot_CamTriggerMotionData;

	public static String dataSlot_actionLogoutCallback;

	public static String dataSlot_dataRecordOnOff;

	public static String dataSlot_CamTriggerVibrationData;

	/**
	 * These transport, time, scheduler and settings slots, and the flag and array slots after
	 * them, are not part of getDataSlotValues.
	 */
	public static String dataSlot_actionDisableTransport;

	public static String dataSlot_actionDisableTransportCallback;

	public static String dataSlot_actionEnableTransport;

	public static String dataSlot_actionEnableTransportCallback;

	public static String dataSlot_actionGetDevTime;

	public static volatile String dataSlot_actionGetDevTimeCallback;

	public static String dataSlot_actionGetDvrScheduler;

	public static volatile String dataSlot_actionGetDvrSchedulerCallback;

	public static String dataSlot_actionGetDvrSettings;

	public static volatile String dataSlot_actionGetDvrSettingsCallback;

	public static String dataSlot_actionUpdateDevTime;

	public static volatile String dataSlot_actionUpdateDevTimeCallback;

	public static String dataSlot_actionUpdateDvrScheduler;

	public static String dataSlot_actionUpdateDvrSchedulerCallback;

	public static String dataSlot_actionUpdateDvrSettings;

	public static volatile String dataSlot_actionUpdateDvrSettingsCallback;

	public static String dataSlot_camState;

	public static String dataSlot_currentDeviceAddress;

	public static String dataSlot_currentDeviceModel;

	public static String dataSlot_currentDeviceProtocolVersion;

	public static String dataslot_deviceTime;

	public static String dataslot_deviceTimezone;

	/**
	 * The three boolean flags start false until set.
	 */
	public static boolean dataSlot_dvrSettingsChangedByUser;

	public static boolean dataSlot_stateSchedulerChangedByUser;

	public static boolean dataSlot_isSchedulerWritePending;

	/**
	 * These arrays are null until some code assigns them, so indexing them earlier throws a
	 * NullPointerException.
	 */
	public static boolean[] dataSlot_isAlwaysRecordPending;

	public static boolean[] dataSlot_isMotionTrigRecordPending;

	public static boolean[] dataSlot_isVibrationTrigRecordPending;

	public static boolean[] dataSlot_isVoiceTrigRecordPending;

	
	// Exported methods
	
	private static HashMap<String, Typeface> mTypefaces = new HashMap<String, Typeface>();
	
	/**
	 * The first request for a font name loads "fonts/" plus that name from assets and caches it,
	 * and later requests return the cached Typeface.
	 */
	public static Typeface getTypeface(String fontName, Context context) {
		
		Typeface typeface = mTypefaces.get(fontName);
		
		if (typeface == null)
			try {
				typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName);
				mTypefaces.put(fontName, typeface);
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		return typeface;
	}

	public static String getLocalizedString(String stringID, String defaultText) {
	
		// localizationSheetDataSheet is null until initDataSheets runs, and calling through it
		// before then throws a NullPointerException; a key with no entry falls back to
		// defaultText.
		String localizedString = ((LocalizationSheetDataSheet) localizationSheetDataSheet).getLocalizedStringForKey(stringID);
		return (localizedString == null) ? defaultText : localizedString;
		
	}

}
