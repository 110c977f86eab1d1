/*
 * Manages the Bluetooth connection to a device: it checks that the location service, the location
 * permission and Bluetooth are ready, starts and stops scans, connects and logs in to a device
 * picked from the saved device list or the scan list, and copies the connection state into
 * AppData's current-device slots and the device list sheet. Connecting and logging in run on a
 * background thread, which posts results back to the main thread through mMainLooperHandler and
 * then to an IConnectionChangeListener. A broadcast receiver registered by connectionUpdateInit
 * fills the scan list from scan results, clears state on disconnect or Bluetooth shutdown, and
 * drives scan-and-login mode. All state is static and shared. connectionUpdateInit must run before
 * scanning or connecting, because those paths post through the handler it creates.
 */
package com.branozo.cam.z18;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.LorvoZo.Master.SimpleDeviceInterface;
import com.LorvoZo.SimpleDatabase;
import com.LorvoZo.SimpleHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members. It reports outcomes by completing the DATASLOT_ACT actions and
 * raising DATASLOT_NOTIFICATION alerts of SimpleDeviceAppBasicUpdate. A non-null
 * mProductionActivity changes several behaviours: shorter scans, stopping after the first result,
 * toasts, and a fixed login password.
 */
public class SimpleDeviceAppConnectionUpdate extends SimpleDeviceAppBasicUpdate {
    private static final String DEBUG_TAG = "SIMPLE_DEVICE_APP_C";
    /**
     * Set just before a connect thread starts, from the device-list row name or from
     * AppData.dataSlot_deviceName for scan-list connects. The thread reads it after a successful
     * login to name the connected device.
     */
    public static String mNameForConnectingDevice;
    /**
     * The listener used by the receiver's scan-and-login path. It must be set before mScanAndLogin
     * becomes true, because that path calls it without a null check when no matching row is found.
     */
    public static IConnectionChangeListener mConnectingChangedCallback;
    /**
     * Set by connectionUpdateStartBtScanning, and cleared by connectionUpdateStopBtScanning and by
     * the SCANEND broadcast. While true, a new start request does not issue a second scan.
     */
    protected static boolean mBtScanningActivated = false;
    protected static BroadcastReceiver mReceiverResult = null;
    /**
     * Created in connectionUpdateInit on the main looper. Worker threads and the receiver post
     * through it, so sheet updates and listener calls happen on the main thread.
     */
    protected static Handler mMainLooperHandler;
    /**
     * While true, the SCANRESULT handler connects as soon as a result matches
     * AppData.dataSlot_deviceAddress and dataSlot_deviceTransport. It is cleared on that match, or
     * by SCANEND, which then completes ACTIONLOGIN with "error".
     */
    protected static boolean mScanAndLogin = false;

    /**
     * Row index of the device-list connect in progress. The worker thread and its posted runnables
     * read this field, not the method argument, so whatever value it holds when they run selects
     * the row.
     */
    protected static int mDeviceListOperationIndex = -1;
    /**
     * Index used by the scan-list connect thread both into bluetoothScanDataSheet rows and, before
     * the thread starts, into the interface's mScanResult list.
     */
    protected static int mScanListOperationIndex = -1;
    protected static Thread mThreadForClickItemInDeviceListDatabase = null;
    protected static Thread mThreadForClickItemInScanListDatabase = null;

    /**
     * Written into AppData.dataSlot_userOldPassword, with an empty cookie, before a scan-list
     * connect when mProductionActivity is set.
     */
    public final static String DEFAULT_PASSWORD = "888888";
    public final static String DEFAULT_COOKIE = "1234567890!@#$%^";

    /**
     * From KitKat on, reads LOCATION_MODE and treats any mode other than LOCATION_MODE_OFF as
     * enabled. Before KitKat, any non-empty LOCATION_PROVIDERS_ALLOWED string counts as enabled.
     */
    protected static boolean connectionUpdateIsLocationEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int locationMode = 0;

            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            } catch (Settings.SettingNotFoundException e) {
                // If the setting cannot be found, location is reported as off, so the readiness
                // check fails rather than throwing.
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } else {
            String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
            return !TextUtils.isEmpty(locationProviders);
        }
    }

    /**
     * Reports this class's own flag, not a query to the Bluetooth layer, so it goes false once
     * SCANEND arrives or a stop is issued.
     */
    public static boolean connectionUpdateScanningIsActivated() {
        return mBtScanningActivated;
    }

    //--------Write data---------//
    protected static void connectionUpdateInitCurrentDeviceInfo(boolean connected) {
        if (connected) {
            Map<String, String> tmpMap = SimpleHelper.helperStringToItemMap(
                    SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedIdentifier());

            // Only an exact "connected" from the interface is stored as connected; any other value
            // is stored as "disconnected".
            if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus().equals("connected")) {
                AppData.dataSlot_currentDeviceStatus = "connected";
            } else {
                AppData.dataSlot_currentDeviceStatus = "disconnected";
            }
            AppData.dataSlot_currentDeviceAddress = tmpMap.get("A");
            AppData.dataSlot_currentDeviceTransport = tmpMap.get("T");
            AppData.dataSlot_currentDeviceModel = tmpMap.get("M");
            AppData.dataSlot_currentDeviceName = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedName();
            AppData.dataSlot_currentDeviceCookie = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedCookie();
        } else {
            AppData.dataSlot_currentDeviceAddress = "";
            AppData.dataSlot_currentDeviceTransport = "";
            AppData.dataSlot_currentDeviceModel = "";
            AppData.dataSlot_currentDeviceName = "";
            AppData.dataSlot_currentDeviceStatus = "";
            AppData.dataSlot_currentDeviceCookie = "";
            // Protocol version is cleared here but never set by the true branch; only the
            // receiver's protocolversion action writes it.
            AppData.dataSlot_currentDeviceProtocolVersion = "";
        }
    }

    /**
     * Enabling forces Bluetooth on and then enables it, completing ACTIONENABLETRANSPORT with "ok"
     * without checking either call's result. Disabling only completes ACTIONDISABLETRANSPORT. The
     * method returns true in both cases.
     */
    protected static boolean connectionUpdateEnableTransport(boolean enable, String transport) {
        if (enable) {
            SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceForceBTOn();
            SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceEnableBT();
            DATASLOT_ACT.ACTIONENABLETRANSPORT.complete("ok");
        } else {
            DATASLOT_ACT.ACTIONDISABLETRANSPORT.complete("ok");
        }

        return true;
    }

    /**
     * Ends the communication session first, then drops the Bluetooth link.
     */
    protected static void connectionUpdateDeviceDisconnect() {
        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceCommunicationEnd();
        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceDisconnectBT();
    }

    /**
     * Posted to the main looper so the device list sheet is changed on the main thread; the work
     * runs after this method returns. Every row is set to "disconnected". For a row still flagged
     * connected while the interface reports a live connection, the link is also dropped, the
     * current-device slots are cleared, and a "disconnected" alert is raised.
     */
    public static void connectionUpdateDeviceListDisconnectAll() {
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                // The row count is read once, and the same one-entry map is applied to every row
                // by index.
                int numOfRows = AppData.deviceListDBDataSheet.getRows().size();
                HashMap<String, Object> tmpHash = new HashMap<String, Object>();

                tmpHash.put("status", "disconnected");
                for (int i = 0; i < numOfRows; i++) {
                    // Each row cell is a map holding its content under "value". This cast requires
                    // every row to have a String status, or the loop throws.
                    if (((String) ((Map) AppData.deviceListDBDataSheet.getRows().get(i).get("status")).get("value")).equalsIgnoreCase("connected")) {
                        if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus().equals("connected")) {
                            connectionUpdateDeviceDisconnect();
                            SimpleDeviceAppConnectionUpdate.connectionUpdateInitCurrentDeviceInfo(false);
                            SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION.BLUETOOTHNOTIFICATION.alert("disconnected");
                        }
                    }
                    AppData.deviceListDBDataSheet.updateRow(i, tmpHash);
                }
                // Listeners are notified once after all rows change, not once per row.
                AppData.deviceListDBDataSheet.notifyRowsModified();
            }
        });
    }

    /*
    Interact
     */

    public static boolean connectionUpdateCheckLocationServiceOn(Activity pActivity) {
        //from Android 5.0 on, check that the location service is on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Only from Lollipop on; on older versions location is treated as on. A failure also
            // marks the interface's permission as not ready. Success leaves the flag unchanged,
            // because the permission check sets it.
            if (!connectionUpdateIsLocationEnabled(pActivity)) {
                SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceSetPermissionReady(false);
                return false;
            }
        }
        return true;
    }

    /**
     * Returns exactly what SimpleDeviceEnableBT returns, so calling it also tries to switch
     * Bluetooth on.
     */
    public static boolean connectionUpdateCheckBtOn(Activity pActivity) {
        //ensure that Bluetooth is enable in GUI Android will ensure that.
        if (!SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceEnableBT()) {
            return false;
        }
        return true;
    }

    public static boolean connectionUpdateCheckPermissionGranted(Activity pActivity) {
        //ensure that the location permission is granted
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Runtime permissions exist only from Android M, so older versions skip straight to
            // marking the permission ready. Only ACCESS_COARSE_LOCATION is checked.
            if (pActivity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceSetPermissionReady(false);
                return false;
            }
        }
        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceSetPermissionReady(true);
        return true;
    }

    /**
     * Runs all three checks even after one fails, so SimpleDeviceEnableBT is still called when
     * location is off. Each failure calls enableBtConfigurationChecking. Any failure returns false
     * and, when no production activity is set, sends the user back to CamListScreenActivity.
     */
    protected static boolean connectionUpdateCheckReadiness(Activity pActivity) {
        boolean needToSetBLEPermission = false;
        //ensure that the location service is on and the location permission is granted
        if (!connectionUpdateCheckLocationServiceOn(pActivity)) {
            CamListScreenActivity.enableBtConfigurationChecking();
            needToSetBLEPermission = true;
        }
        if (!connectionUpdateCheckPermissionGranted(pActivity)) {
            CamListScreenActivity.enableBtConfigurationChecking();
            needToSetBLEPermission = true;
        }

        //ensure that Bluetooth is enable in GUI Android will ensure that.
        if (!connectionUpdateCheckBtOn(pActivity)) {
            CamListScreenActivity.enableBtConfigurationChecking();
            needToSetBLEPermission = true;
        }

        if (needToSetBLEPermission) {
            if (mProductionActivity == null) {
                //go back to the first page
                Intent intent = new Intent(pActivity, CamListScreenActivity.class);
                // With CLEAR_TOP, if CamListScreenActivity is already in the task, the activities
                // above it are finished instead of a new copy being stacked on top.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                pActivity.startActivity(intent);
            }
            return false;
        }

        return true;
    }

    /**
     * Returns -1 when there is no activity to check against or readiness fails, 1 when a scan is
     * running (newly started or already active), and 0 when the interface is already connected.
     * For -1 and 0, ACTIONSCAN is completed 100 ms later on the main thread, so the completion
     * fires after this call returns. For 1, the completion comes from the SCANEND broadcast with
     * "stopped".
     */
    protected static int connectionUpdateStartBtScanning() {
        Activity curActivity = null;

        //use the production page when it is active, otherwise the main page
        if (mProductionActivity != null) {
            curActivity = mProductionActivity;
        } else if (mMainActivity != null) {
            curActivity = mMainActivity;
        } else {
            // With neither activity set, nothing can be checked, and the scan action fails with
            // "error".
            mMainLooperHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.complete("error");
                }
            }, 100);
            return -1;
        }

        //ensure that Bluetooth and the permissions are ready
        if (!connectionUpdateCheckReadiness(curActivity)) {
            // Readiness failure completes the scan with "notpremit", not "error", so callers can
            // tell a permission or settings problem apart from other failures.
            mMainLooperHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.complete("notpremit");
                }
            }, 100);
            return -1;
        }

        int ret = 0;
        if (!SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus().equals("connected")) {
            if (!mBtScanningActivated) {
                Log.d(DEBUG_TAG, "Starting scanning");
                //clear old data and start scanning
                connectionUpdateResetScanListDatabase();
                AppData.bluetoothScanDataSheet.notifyRowsModified();
                // With mProductionActivity set, the scan is started with 10000 and the production
                // flag true; otherwise with 30000 and false.
                SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceScanBT(true, ((mProductionActivity != null) ? 10000 : 30000), (mProductionActivity != null));
            }
            // Set even when a scan was already active, so a repeated start returns 1 without
            // issuing another scan.
            mBtScanningActivated = true;
            ret = 1;
        }
        // Reached with ret 0 only when the interface reports "connected": no scan is started, and
        // the action completes as "error".
        if (ret != 1) mMainLooperHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.complete("error");
            }
        }, 100);

        return ret;
    }

    /**
     * Returns 1 when a stop was issued and 0 when this class had no scan marked active. A second
     * call in a row therefore returns 0 and does nothing.
     */
    protected static int connectionUpdateStopBtScanning() {
        if (mBtScanningActivated) {
            Log.d(DEBUG_TAG, "Stopping scanning");
            SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceScanBT(false, 0, (mProductionActivity != null));
            mBtScanningActivated = false;
            return 1;
        }
        return 0;
    }

    /**
     * Connects to a saved device-list row, but only if its id appears in the interface's current
     * scan results, compared ignoring case. Readiness failure reports NOT_PERMIT; a missing scan
     * list or no match reports ERROR. All of these are called synchronously. If the same device is
     * already connected, SUCCESS is reported at once; a different connected device is dropped
     * first. Otherwise the row is marked "connecting" and a worker thread connects. A true return
     * means the thread started or the device was already connected, not that login succeeded.
     */
    protected static boolean connectionUpdateClickItemInDeviceItemDatabase(int pOperationIndex, final IConnectionChangeListener listener) {
        Activity curActivity = mMainActivity;
        if (mProductionActivity != null) curActivity = mProductionActivity;

        //ensure that Bluetooth and the permissions are ready
        if (!connectionUpdateCheckReadiness(curActivity)) {
            listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_NOT_PERMIT);
            return false;
        }

        //save the name
        boolean ret = false;
        // pOperationIndex must be a valid row of deviceListDBDataSheet; the get throws otherwise.
        String tmpDeviceAddress = (String) ((Map) AppData.deviceListDBDataSheet.getRows().get(pOperationIndex).get("id")).get("value");
        boolean matched = false;
        mNameForConnectingDevice = (String) ((Map) AppData.deviceListDBDataSheet.getRows().get(pOperationIndex).get("name")).get("value");

        if (SimpleDeviceInterface.SimpleDeviceGetInterface().mScanResult == null) {
            listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_ERROR);
            return false;
        }

        // The scan result list is locked while it is searched, so the search sees a consistent
        // list.
        synchronized (SimpleDeviceInterface.SimpleDeviceGetInterface().mScanResult) {
            for (int i = 0; i < SimpleDeviceInterface.SimpleDeviceGetInterface().mScanResult.size(); i++) {
                if (SimpleDeviceInterface.SimpleDeviceGetInterface().mScanResult.get(i).get("A").
                        equalsIgnoreCase(tmpDeviceAddress)) {
                    matched = true;
                    break;
                }
            }
        }

        if (matched == true) {
            if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus().equalsIgnoreCase("connected")) {
                String tmpId = AppData.deviceListDBDataSheet.getItemInRow(pOperationIndex, "id");
                // Checks whether the row id appears anywhere in the connected identifier string,
                // without parsing it.
                if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedIdentifier().contains(tmpId)) {
                    //the position match the connected device and return.
                    listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_SUCCESS);
                    return true;
                } else {
                    connectionUpdateDeviceDisconnect();
                    connectionUpdateInitCurrentDeviceInfo(false);
                }
            }
            // Stored in the static field because the worker thread and the runnables it posts run
            // after this method returns.
            mDeviceListOperationIndex = pOperationIndex;
            HashMap<String, Object> tmpHash = new HashMap<String, Object>();
            tmpHash.put("status", "connecting");
            AppData.deviceListDBDataSheet.updateRow(mDeviceListOperationIndex, tmpHash);
            AppData.deviceListDBDataSheet.notifyRowsModified();

            // Builds the connect string from the row's id, transport and model with
            // helperStringAddItem, starting from null. It then connects and logs in with the
            // stored password and cookie, reads both firmware versions, names the device and fills
            // the current-device slots. The row and listener are updated only through main-thread
            // posts.
            mThreadForClickItemInDeviceListDatabase = new Thread(new Runnable() {
                public Activity curActivity = null;
                @Override
                public void run() {
                    String tmpId, tmpTransport, tmpModel;

                    tmpId = (String) ((Map) AppData.deviceListDBDataSheet.getRows().get(mDeviceListOperationIndex).get("id")).get("value");
                    tmpTransport = (String) ((Map) AppData.deviceListDBDataSheet.getRows().get(mDeviceListOperationIndex).get("transport")).get("value");
                    tmpModel = (String) ((Map) AppData.deviceListDBDataSheet.getRows().get(mDeviceListOperationIndex).get("model")).get("value");

                    String tmpAddress = null;
                    tmpAddress = SimpleHelper.helperStringAddItem(tmpAddress, "A", tmpId);
                    tmpAddress = SimpleHelper.helperStringAddItem(tmpAddress, "T", tmpTransport);
                    tmpAddress = SimpleHelper.helperStringAddItem(tmpAddress, "M", tmpModel);
                    // Password and cookie are read once, before connecting, so the login uses the
                    // values present when the thread started.
                    String dataSlot_userOldPassword = AppData.dataSlot_userOldPassword;
                    String dataSlot_userCookie = AppData.dataSlot_userCookie;
                    //clear the current device info before connecting
                    connectionUpdateInitCurrentDeviceInfo(false);

                    boolean connectedOK = false;
                    if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceConnectBT(tmpAddress)) {
                        if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceLogin("", "", dataSlot_userOldPassword, dataSlot_userCookie)) {
                            connectedOK = true;
                        }
                    }

                    if (connectedOK) {
                        // Reset before the read, so an empty or null result leaves "" instead of
                        // the previous device's version.
                        AppData.dataSlot_bleFirmwareVersion = "";
                        Byte[] pRawData = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetDeviceInfo();
                        if (pRawData != null && pRawData.length > 0) {
                            AppData.dataSlot_bleFirmwareVersion = SimpleHelper.helperByteArrayToString(pRawData);
                        }

                        AppData.dataSlot_dvrFirmwareVersion = "";
                        ArrayList<Byte[]> retArray = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetField(SimpleDatabase.PAGE_ITEM_INDEXING.SYSTEM_FIRMWARE_VERSION);
                        // Only the first returned field is used as the firmware version; an empty
                        // list leaves it "".
                        if (retArray.size() >= 1) {
                            AppData.dataSlot_dvrFirmwareVersion = SimpleHelper.helperByteArrayToString(retArray.get(0));
                        }

                        //we need to have name
                        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceUpdateConnectedName(mNameForConnectingDevice);

                        connectionUpdateInitCurrentDeviceInfo(true);

                        //save the connected info into the device list
                        mMainLooperHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                String connectedStatus = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus();
                                // The status is checked again on the main thread because the link
                                // may have changed since the post. If it is not "connected", the
                                // runnable returns without touching the row or calling the
                                // listener.
                                if (connectedStatus == null) return;

                                if (connectedStatus.equalsIgnoreCase("connected")) {
                                    HashMap<String, Object> tmpHash = new HashMap<String, Object>();
                                    tmpHash.put("status", "connected");
                                    // The cookie is always written. The password is written only
                                    // when non-empty.
                                    tmpHash.put("cookie", AppData.dataSlot_currentDeviceCookie);
                                    if (AppData.dataSlot_userOldPassword != null && AppData.dataSlot_userOldPassword.length() > 0) {
                                        tmpHash.put("password", AppData.dataSlot_userOldPassword);
                                    }
                                    AppData.deviceListDBDataSheet.updateRow(mDeviceListOperationIndex, tmpHash);
                                    AppData.deviceListDBDataSheet.notifyRowsModified();

                                    listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_SUCCESS);
                                }
                            }
                        });
                    } else {
                        // A failure to connect and a failure to log in are both reported as
                        // WRONG_INFO, and the row goes from "connecting" back to "disconnected".
                        mMainLooperHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, Object> tmpHash = new HashMap<String, Object>();
                                tmpHash.put("status", "disconnected");
                                AppData.deviceListDBDataSheet.updateRow(mDeviceListOperationIndex, tmpHash);
                                AppData.deviceListDBDataSheet.notifyRowsModified();

                                listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_WRONG_INFO);
                            }
                        });

                    }
                }

            });
            mThreadForClickItemInDeviceListDatabase.start();

            ret = true;
        } else {
            listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_ERROR);
        }

        return ret;
    }

    /**
     * Connects to a row of the scan list, which is not yet in the device list. It reports
     * NOT_PERMIT or ERROR synchronously, and always returns true once the worker thread is
     * started. The row name must have at least three characters, because its first three become
     * the model, and substring throws on shorter names inside the thread. For example, a name
     * "ABCD12" gives model "ABC".
     */
    protected static boolean connectionUpdateClickItemInScanListDatabase(int pOperationIndex, final IConnectionChangeListener listener) {
        Activity curActivity = null;
        // Stored before any check, so even a rejected call changes the shared index.
        mScanListOperationIndex = pOperationIndex;

        if (mProductionActivity != null) {
            curActivity = mProductionActivity;
        } else {
            curActivity = mMainActivity;
        }

        //ensure that Bluetooth and the permissions are ready
        if (!connectionUpdateCheckReadiness(curActivity)) {
            listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_NOT_PERMIT);
            return false;
        }
        synchronized (SimpleDeviceInterface.SimpleDeviceGetInterface().mScanResult) {
            // An empty scan result list fails at once with ERROR; in production a toast is shown
            // as well.
            if (SimpleDeviceInterface.SimpleDeviceGetInterface().mScanResult.size() <= 0) {
                if (mProductionActivity != null) Toast.makeText(mProductionActivity, "unable to find device", Toast.LENGTH_SHORT).show();
                listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_ERROR);
                return false;
            }
            // The index must also be valid for mScanResult, not only for the sheet; get throws
            // otherwise.
            Map<String, String> map = SimpleDeviceInterface.SimpleDeviceGetInterface().mScanResult.get(mScanListOperationIndex);
            if (mProductionActivity != null) Toast.makeText(mProductionActivity, "Start to connect: " + map.get("A"), Toast.LENGTH_SHORT).show();
        }

        // The device is later named from AppData.dataSlot_deviceName rather than from the scanned
        // name.
        mNameForConnectingDevice = AppData.dataSlot_deviceName;
        mThreadForClickItemInScanListDatabase = new Thread(new Runnable() {
            @Override
            public void run() {
                String tmpLoginAddress = null;
                String tmpId = (String) ((Map) AppData.bluetoothScanDataSheet.getRows().get(mScanListOperationIndex).get("id")).get("value");
                String tmpTransport = (String) ((Map) AppData.bluetoothScanDataSheet.getRows().get(mScanListOperationIndex).get("transport")).get("value");
                tmpLoginAddress = SimpleHelper.helperStringAddItem(tmpLoginAddress, "A", tmpId);
                tmpLoginAddress = SimpleHelper.helperStringAddItem(tmpLoginAddress, "T", tmpTransport);
                //the model is the first three characters of the name
                String tmpModel = (String) ((Map) AppData.bluetoothScanDataSheet.getRows().get(mScanListOperationIndex).get("name")).get("value");

                tmpLoginAddress = SimpleHelper.helperStringAddItem(tmpLoginAddress, "M", tmpModel.substring(0, 3));

                boolean connectedOk = false;
                if (mProductionActivity != null) {
                    // These values are written to AppData itself, not just to locals, so they stay
                    // in place after this connect.
                    AppData.dataSlot_userOldPassword = DEFAULT_PASSWORD;
                    AppData.dataSlot_userCookie = "";
                }
                String dataSlot_userOldPassword = AppData.dataSlot_userOldPassword;
                String dataSlot_userCookie = AppData.dataSlot_userCookie;
                //clear the current device info before connecting
                connectionUpdateInitCurrentDeviceInfo(false);

                // The firmware reads run only after both connect and login succeed; connectedOk
                // becomes true only after them.
                if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceConnectBT(tmpLoginAddress)) {
                    if (SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceLogin("", "", dataSlot_userOldPassword, dataSlot_userCookie)) {
                        Log.d(DEBUG_TAG, "get password and cookie");
                        AppData.dataSlot_bleFirmwareVersion = "";
                        Byte[] pRawData = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetDeviceInfo();
                        if (pRawData != null && pRawData.length > 0) {
                            AppData.dataSlot_bleFirmwareVersion = SimpleHelper.helperByteArrayToString(pRawData);
                        }

                        AppData.dataSlot_dvrFirmwareVersion = "";
                        ArrayList<Byte[]> retArray = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetField(SimpleDatabase.PAGE_ITEM_INDEXING.SYSTEM_FIRMWARE_VERSION);
                        if (retArray.size() >= 1) {
                            AppData.dataSlot_dvrFirmwareVersion = SimpleHelper.helperByteArrayToString(retArray.get(0));
                        }

                        connectedOk = true;
                    }
                }
                if (connectedOk) {
                    Log.d(DEBUG_TAG, "Click device is fine");
                    //we need to have name
                    SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceReinit();
                    SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceUpdateConnectedName(mNameForConnectingDevice);
                    connectionUpdateInitCurrentDeviceInfo(true);

                    mMainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            String connectedStatus = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedStatus();
                            Log.d(DEBUG_TAG, connectedStatus);

                            if (connectedStatus == null) return;
                            if (connectedStatus.equalsIgnoreCase("connected")) {
                                // With mProductionActivity set, success is only shown in a toast
                                // and reported; the device list is not changed.
                                if (mProductionActivity != null) {
                                    Toast.makeText(mProductionActivity, "device connected", Toast.LENGTH_SHORT).show();
                                    listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_SUCCESS);
                                } else {
                                    //try to update the devicelist or create a device in list
                                    HashMap<String, Object> tmpHash = new HashMap<String, Object>();
                                    boolean initialized = false;
                                    int row = -1;

                                    Log.d(DEBUG_TAG, AppData.dataSlot_currentDeviceStatus);
                                    Log.d(DEBUG_TAG, "cookie present: " + (AppData.dataSlot_currentDeviceCookie != null && AppData.dataSlot_currentDeviceCookie.length() > 0));
                                    Log.d(DEBUG_TAG, AppData.dataSlot_currentDeviceAddress);

                                    // searchRowToMatchKeyValue gives a row index of 0 or more when
                                    // a row with this id exists, and that row is updated in place.
                                    // Otherwise initialized stays false and the branch below adds
                                    // a full row. For example, an address with no matching id
                                    // yields -1, which leads to a new row with id, name, transport
                                    // and model taken from the current-device slots.
                                    if ((row = AppData.deviceListDBDataSheet.searchRowToMatchKeyValue("id", AppData.dataSlot_currentDeviceAddress)) >= 0) {
                                        Log.d(DEBUG_TAG, "update device list");
                                        tmpHash.put("status", "connected");
                                        // Unlike the device-list path, an empty cookie is not
                                        // written here.
                                        if (AppData.dataSlot_currentDeviceCookie != null && AppData.dataSlot_currentDeviceCookie.length() > 0) {
                                            tmpHash.put("cookie", AppData.dataSlot_currentDeviceCookie);
                                        }
                                        //for resetting the password we need to save the password here.
                                        if (AppData.dataSlot_userOldPassword != null && AppData.dataSlot_userOldPassword.length() > 0) {
                                            tmpHash.put("password", AppData.dataSlot_userOldPassword);
                                        }
                                        AppData.deviceListDBDataSheet.updateRow(row, tmpHash);
                                        AppData.deviceListDBDataSheet.notifyRowsModified();
                                        initialized = true;
                                    }
                                    if (!initialized) {
                                        tmpHash.put("status", "connected");
                                        if (AppData.dataSlot_currentDeviceCookie != null && AppData.dataSlot_currentDeviceCookie.length() > 0) {
                                            tmpHash.put("cookie", AppData.dataSlot_currentDeviceCookie);
                                        }
                                        //for resetting the password we need to save the password here.
                                        if (AppData.dataSlot_userOldPassword != null && AppData.dataSlot_userOldPassword.length() > 0) {
                                            tmpHash.put("password", AppData.dataSlot_userOldPassword);
                                        }
                                        tmpHash.put("id", AppData.dataSlot_currentDeviceAddress);
                                        tmpHash.put("name", AppData.dataSlot_currentDeviceName);
                                        tmpHash.put("transport", AppData.dataSlot_currentDeviceTransport);
                                        tmpHash.put("model", AppData.dataSlot_currentDeviceModel);

                                        Log.d(DEBUG_TAG, "add to end of device list");
                                        // The index -1 is passed, which the log line marks as
                                        // adding the row to the end of the device list.
                                        AppData.deviceListDBDataSheet.updateRow(-1, tmpHash);
                                        AppData.deviceListDBDataSheet.notifyRowsModified();
                                    }

                                    listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_SUCCESS);
                                }
                            }

                        }
                    });
                }
                Log.d(DEBUG_TAG, String.valueOf(connectedOk));

                // On failure only the listener is told; no sheet row is changed, because scan-list
                // rows carry no status.
                if (!connectedOk) {
                    mMainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_WRONG_INFO);
                        }
                    });
                    Log.d(DEBUG_TAG, "Click device is not fine");
                }
            }
        });

        mThreadForClickItemInScanListDatabase.start();

        return true;
    }

    /**
     * Clears the scan sheet and asks the interface to clear its scan results.
     * connectionUpdateStartBtScanning calls this before every new scan, and init calls it once.
     */
    public static void connectionUpdateResetScanListDatabase() {
        Log.d(DEBUG_TAG, "Reset Scan Database");
        //reset the scan list database
        AppData.bluetoothScanDataSheet.clearAllData();
        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceClearScanResult();
    }

    public static void connectionUpdateResetDeviceListDatabase() {
        Log.d(DEBUG_TAG, "Reset device Database");
        //reset the device list database
        AppData.deviceListDBDataSheet.clearAllData();
    }

    //--------Init---------//
    protected static void connectionUpdateInit(final Context context, Activity pActivity) {
        // The current-device slots are emptied first, so every slot holds a String before the
        // receiver can read them.
        connectionUpdateInitCurrentDeviceInfo(false);
        // Created before the receiver is registered, because every receiver branch except the last
        // two posts through it.
        mMainLooperHandler = new Handler(Looper.getMainLooper());
        mMainActivity = pActivity;

        //listener for reception of scan result and end of scan
        mReceiverResult = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.d(DEBUG_TAG, "receive the info");
                if (intent.getAction().equals("com.LorvoZo.Master.SCANRESULT")) {
                    //parse the result and show
                    Bundle bundle = intent.getExtras();
                    HashMap<String, Object> tmpHash = new HashMap<String, Object>();
                    String tmpResult = bundle.getString("SCANRESULT");
                    // The result string is split by helperStringToItemMap. Its A, T, N and S
                    // entries are used below as id, transport, name and the value shown as mRssi.
                    Map<String, String> tmpMap = SimpleHelper.helperStringToItemMap(tmpResult);
                    String address = tmpMap.get("A");
                    String transport = tmpMap.get("T");
                    if (mProductionActivity != null) {
                        Toast.makeText(mProductionActivity, "device:  " + tmpMap.get("A"), Toast.LENGTH_SHORT).show();
                        Toast.makeText(mProductionActivity, "mRssi:  " + tmpMap.get("S"), Toast.LENGTH_SHORT).show();
                    }
                    Log.d(DEBUG_TAG, "Receive result: " + tmpResult);

                    // Returns -1 when no device-list row has this id. That -1 decides whether a
                    // result updates a saved device or is added to the scan list.
                    int tmpRow = AppData.deviceListDBDataSheet.searchRowToMatchKeyValue("id", address);
                    //not production, if the device already being connected or printed in the list then we will not add into the list.

                    if (mProductionActivity == null && tmpRow != -1) {
                        String tmpId;

                        tmpId = SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceGetConnectedIdentifier();

                        // An empty identifier means nothing is connected and skips parsing. The
                        // length call requires the identifier to be non-null.
                        if (tmpId.length() > 0) {
                            Map<String, String> tmpMapForTmpId = SimpleHelper.helperStringToItemMap(tmpId);
                            tmpId = tmpMapForTmpId.get("A");
                            if (!tmpId.equalsIgnoreCase(address)) {
                                tmpId = "";
                            }
                        }

                        if (tmpId.length() > 0) {
                            tmpHash.put("status", "connected");
                        } else {
                            tmpHash.put("status", "paired");
                        }
                        AppData.deviceListDBDataSheet.updateRow(tmpRow, tmpHash);
                        AppData.deviceListDBDataSheet.notifyRowsModified();
                    } else {
                        //add the item into head
                        Log.d(DEBUG_TAG, "add device into head of scan list");
                        // Reached for every result in production, and for devices not in the
                        // device list otherwise. The row gets the N, A and T entries as name, id
                        // and transport.
                        String name = "", id = "", transport_s = "";
                        name = (String) tmpMap.get("N");
                        id = (String) tmpMap.get("A");
                        transport_s = (String) tmpMap.get("T");
                        tmpHash.put("name", name);
                        tmpHash.put("id", id);
                        tmpHash.put("transport", transport_s);
                        AppData.bluetoothScanDataSheet.saveRowWithValues(tmpHash);
                        AppData.bluetoothScanDataSheet.notifyRowsModified();
                    }

                    Log.d(DEBUG_TAG, "scan result received!");

                    // In production the scan is stopped after the first result through the
                    // interface directly. mBtScanningActivated is not cleared here; the SCANEND
                    // handler clears it.
                    if (mProductionActivity != null) {
                        //in production, stop scanning after the first unit
                        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceScanBT(false, 0, true);
                        Log.d(DEBUG_TAG, "Production page detected one unit");
                    } else {
                        if (mScanAndLogin == true) {
                            //use scan and login mode
                            if (AppData.dataSlot_deviceAddress.equals(address) && AppData.dataSlot_deviceTransport.equals(transport)) {
                                mScanAndLogin = false;
                                int deviceListIndex = -1;
                                int scanListIndex = -1;

                                // The device list is tried first. A device missing from it was
                                // just added to the scan sheet by the else branch above, so the
                                // scan-list search normally finds it. The error branch is reached
                                // only when neither sheet search finds the id.
                                if ((deviceListIndex = AppData.deviceListDBDataSheet.searchRowToMatchKeyValue("id", address)) >= 0) {
                                    //stop scanning and login to the device
                                    connectionUpdateStopBtScanning();
                                    connectionUpdateClickItemInDeviceItemDatabase(deviceListIndex, mConnectingChangedCallback);
                                }

                                if (deviceListIndex < 0) {
                                    if ((scanListIndex = AppData.bluetoothScanDataSheet.searchRowToMatchKeyValue("id", address)) >= 0) {
                                        connectionUpdateStopBtScanning();
                                        connectionUpdateClickItemInScanListDatabase(scanListIndex, mConnectingChangedCallback);
                                    }
                                }

                                if (deviceListIndex < 0 && scanListIndex < 0) {
                                    Log.e(DEBUG_TAG, "Login with scan failed");
                                    connectionUpdateStopBtScanning();
                                    mConnectingChangedCallback.ConnectionChange(IConnectionChangeListener.EVENT_LOGIN_ERROR);
                                }
                            }
                        }
                    }
                } else if (intent.getAction().equals("com.LorvoZo.Master.SCANEND")) {
                    Log.d(DEBUG_TAG, "scan ended!");
                    // Cleared on the receiver's own call, before the posted completion runs, so a
                    // new start request is accepted at once.
                    mBtScanningActivated = false;
                    mMainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.complete("stopped");
                            // A scan that ended while scan-and-login was still waiting means the
                            // target never appeared, so the login action fails with "error".
                            if (mScanAndLogin) {
                                mScanAndLogin = false;
                                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.complete("error");
                            }
                            if (mProductionActivity != null) Toast.makeText(mProductionActivity, "scanning ended", Toast.LENGTH_SHORT).show();
                        }
                    });
                } else if (intent.getAction().equals("com.LorvoZo.Master.DISCONNECTED")) {
                    Log.d(DEBUG_TAG, "device disconnected!");
                    // Computed before the slots are cleared, because clearing sets the status to
                    // "" and the check would then always be false. Navigation happens only outside
                    // production and only if a device was connected.
                    final boolean errorGoToMainMenu = (mProductionActivity == null) && (AppData.dataSlot_currentDeviceStatus.equals("connected"));

                    connectionUpdateInitCurrentDeviceInfo(false);
                    mMainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION.BLUETOOTHNOTIFICATION.alert("disconnected");
                            // Any actions still pending in SimpleDeviceAppBasicUpdate are
                            // completed as errors, because the link is gone.
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.UnexpectedErrorCompletion();
                            if (errorGoToMainMenu) {
                                // Uses mMainActivity, set in init, to return to
                                // CamListScreenActivity, finishing the activities above it.
                                Intent intent = new Intent(mMainActivity, CamListScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mMainActivity.startActivity(intent);
                            }
                        }
                    });
                } else if (intent.getAction().equals("com.LorvoZo.Master.SHUTDOWN")) {
                    Log.d(DEBUG_TAG, "bluetooth shutdown!");
                    // Same order as the DISCONNECTED branch: decide on navigation before clearing
                    // the slots. The alert here is "off" instead of "disconnected".
                    final boolean errorGoToMainMenu = (mProductionActivity == null) && (AppData.dataSlot_currentDeviceStatus.equals("connected"));

                    connectionUpdateInitCurrentDeviceInfo(false);
                    mMainLooperHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION.BLUETOOTHNOTIFICATION.alert("off");
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.UnexpectedErrorCompletion();
                            if (errorGoToMainMenu) {
                                Intent intent = new Intent(mMainActivity, CamListScreenActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                mMainActivity.startActivity(intent);
                            }
                        }
                    });
                } else if (intent.getAction().equals("com.LorvoZo.Master.PERCENTAGE")) {
                    Bundle bundle = intent.getExtras();
                    bundle.getString("PERCENTAGE");
                } else if (intent.getAction().equals("com.LorvoZo.protocolversion")) {
                    Bundle bundle = intent.getExtras();
                    // The only place in this code that sets the protocol version; clearing the
                    // current-device slots empties it again.
                    AppData.dataSlot_currentDeviceProtocolVersion = bundle.getString("PROTOCOL");
                    Log.d(DEBUG_TAG, "Device protocol: " + AppData.dataSlot_currentDeviceProtocolVersion);
                }
            }
        };
        //register the receiver
        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction("com.LorvoZo.Master.SCANRESULT");
        intentfilter.addAction("com.LorvoZo.Master.SCANEND");
        intentfilter.addAction("com.LorvoZo.Master.DISCONNECTED");
        intentfilter.addAction("com.LorvoZo.Master.PERCENTAGE");
        intentfilter.addAction("com.LorvoZo.Master.SHUTDOWN");
        intentfilter.addAction("com.LorvoZo.protocolversion");

        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps are not delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(mReceiverResult, intentfilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(mReceiverResult, intentfilter);
        }

        // This only posts the device-list reset, so it runs later on the main thread. The scan
        // list is cleared synchronously on the next line.
        connectionUpdateDeviceListDisconnectAll();
        connectionUpdateResetScanListDatabase();
    }

    /**
     * Event codes passed to ConnectionChange. Error paths detected before a connect thread starts
     * call it synchronously on the caller's thread. Results from the worker threads arrive through
     * posts on the main looper.
     */
    public interface IConnectionChangeListener {
        int EVENT_LOGIN_SUCCESS = 0;
        int EVENT_LOGIN_ERROR = 1;
        int EVENT_LOGIN_WRONG_INFO = 2;
        int EVENT_LOGIN_NOT_PERMIT = 3;

        /**
         * Receives one of the four EVENT_LOGIN codes above, from 0 for success to 3 when readiness
         * checks fail.
         */
        void ConnectionChange(int reason);
    }
}
