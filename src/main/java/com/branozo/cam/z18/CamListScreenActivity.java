/*
 * Entry screen that owns process-wide device state and walks the user through the Bluetooth,
 * location-service and location-permission checks. onCreate loads app data, creates the shared
 * SimpleDeviceInterface once per process, re-registers later instances and re-arms the checks.
 * onStart then runs checkAndAskForBtConfiguration, which tries each check in turn and stops at the
 * first prompt it shows. Static flags shared by all instances track a pending prompt and which
 * checks may still run. An OK button schedules another pass 500 ms later on the main looper; the
 * back key and productionAskExitNormalAppStack tear the task down.
 */
package com.branozo.cam.z18;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.Toast;

import com.LorvoZo.Master.SimpleDeviceInterface;

public class CamListScreenActivity extends Activity {
    private final static String DEBUG_TAG = "CamListScreenActivity";
    private static boolean mBtConfigurationWarningShown = false; //true while a configuration prompt is pending
    /**
     * Each of these three flags gates one step of checkAndAskForBtConfiguration. A step clears its
     * own flag before it runs and sets it back only when its condition already holds, so a step
     * that showed a prompt is skipped until enableBtConfigurationChecking runs.
     */
    private static boolean mEnableCheckBtTurnOn = true;
    private static boolean mEnableCheckLocationServiceTurnOn = true;
    private static boolean mEnableCheckPermissionGranted = true;

    @Override
    public void onBackPressed() {
        // Uses the static mCurrentActivity, which is the most recently created instance, both for
        // the toast and for the delayed shutdown.
        Toast.makeText(mCurrentActivity, "App is closing", Toast.LENGTH_SHORT).show();
        SimpleDeviceAppDataUpdate.SimpleDeviceAppDataUpdateExit();
        Handler handler = new Handler(getMainLooper());
        // After 1000 ms on the main looper, every activity of this task's affinity is finished and
        // the process is killed, so static state such as mSimpleInterface does not outlive the
        // exit.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentActivity.finishAffinity();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }, 1000);
    }

    private static SimpleDeviceInterface mSimpleInterface = null;
    private static Activity mCurrentActivity = null;

    static public SimpleDeviceInterface getSimpleDeviceInterfaceObject(){
        // Null until the first onCreate in this process creates the interface.
        return mSimpleInterface;
    }

    static public void enableBtConfigurationChecking() {
        // This also clears the pending-prompt flag, which disableBtConfigurationChecking leaves as
        // it is.
        mBtConfigurationWarningShown = false;
        mEnableCheckBtTurnOn = true;
        mEnableCheckLocationServiceTurnOn = true;
        mEnableCheckPermissionGranted = true;
    }
    static public void disableBtConfigurationChecking() {
        mEnableCheckBtTurnOn = false;
        mEnableCheckLocationServiceTurnOn = false;
        mEnableCheckPermissionGranted = false;
    }
    //checkAndAskForBtConfiguration() is called on start.
    protected boolean checkAndAskForBtConfiguration(){
        //check for bt on/off
        if((mBtConfigurationWarningShown == false)&&(mEnableCheckBtTurnOn == true)) {
            // Example: with Bluetooth and location both off, this step shows the Bluetooth dialog
            // and its flag stays false. The pending flag then skips the next two steps, and the
            // method returns true. After OK, the delayed pass skips this step and asks about
            // location.
            mEnableCheckBtTurnOn = false; //disable for next time
            if(checkAndAskForBtTurnOn() == true){
                mEnableCheckBtTurnOn = true;
            }
        }

        //check for location service on
        if((mBtConfigurationWarningShown == false)&&(mEnableCheckLocationServiceTurnOn == true)) {
            mEnableCheckLocationServiceTurnOn = false; //disable for next time
            if(checkAndAskForLocationServiceTurnOn() == true){
                mEnableCheckLocationServiceTurnOn = true;
            }
        }

        //check for permission on
        if((mBtConfigurationWarningShown == false)&&(mEnableCheckPermissionGranted == true)) {
            mEnableCheckPermissionGranted = false; //disable for next time
            // The permission step leaves the pending flag false even when it requests permission,
            // so it never makes this method report a pending prompt.
            if(checkAndAskForPermissionGranted() == true){
                mEnableCheckPermissionGranted = true;
            }
        }

        //return the final result for check before up to the function caller
        return mBtConfigurationWarningShown;
    }

    //checkAndAskForBtTurnOn() returns false if the Bt is not turned on.
    protected boolean checkAndAskForBtTurnOn(){
        // The dialog is built only when the device layer reports Bluetooth off; otherwise the
        // method returns true and the caller re-arms the step.
        if(SimpleDeviceAppDataUpdate.connectionUpdateCheckBtOn(this) == false) {
            // Set before the dialog shows, so any check started meanwhile stays blocked until a
            // button or the back key clears the flag.
            mBtConfigurationWarningShown = true;

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(AppData.getLocalizedString("cam_Bluetooth_not_enabled", ""));
            alertDialog.setMessage(AppData.getLocalizedString("cam_enable_Bluetooth", ""));
            // The positive slot carries the cancel label. It only clears the pending flag, so no
            // new pass is scheduled and this step stays disarmed.
            alertDialog.setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mBtConfigurationWarningShown = false;
                }
            });
            alertDialog.setNegativeButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Asks the device layer to enable its "bt" transport. The follow-up pass below
                    // skips this step, whose flag is still false, and goes on to the later steps.
                    SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONENABLETRANSPORT.trigger("bt", null);
                    mBtConfigurationWarningShown = false;
                    //Trigger next enquiry for the condition of the bt
                    Handler handler = new Handler(getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAndAskForBtConfiguration();
                        }
                    }, 500);
                }
            });
            final Dialog dialog;
            dialog = alertDialog.create();
            // Touching outside cannot dismiss the dialog, so one of the buttons has to clear the
            // pending flag; the back key can still dismiss it and also clears the flag.
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    mBtConfigurationWarningShown = false;
                }
            });
            dialog.show();
            return false;
        }

        return true;
    }
    //checkAndAskForLocationServiceTurnOn() returns false if the location service is not turned on.
    protected boolean checkAndAskForLocationServiceTurnOn(){
        // Follows the same pattern as the Bluetooth step, but OK opens the system location
        // settings screen.
        if(SimpleDeviceAppDataUpdate.connectionUpdateCheckLocationServiceOn(this) == false) {
            mBtConfigurationWarningShown = true;

            AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
            alertDialog.setTitle(AppData.getLocalizedString("cam_location_not_enabled", ""));
            alertDialog.setMessage(AppData.getLocalizedString("cam_enable_location_service", ""));
            alertDialog.setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    mBtConfigurationWarningShown = false;
                }
            });
            final Activity currentActivity = this;
            alertDialog.setNegativeButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent locationServiceIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    // The settings screen opens over this activity, and the pass scheduled below
                    // still runs 500 ms later while that screen may be showing; returning later
                    // runs onStart and another pass.
                    currentActivity.startActivity(locationServiceIntent);
                    mBtConfigurationWarningShown = false;
                    //Trigger next enquiry for the condition of the bt
                    Handler handler = new Handler(getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkAndAskForBtConfiguration();
                        }
                    }, 500);
                }
            });
            final Dialog dialog;
            dialog = alertDialog.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                public void onCancel(DialogInterface dialogInterface) {
                    mBtConfigurationWarningShown = false;
                }
            });
            dialog.show();
            return false;
        }

        return true;
    }

    //checkAndAskForPermissionGranted() returns false if the location permission is not granted.
    protected boolean checkAndAskForPermissionGranted(){
        if(SimpleDeviceAppDataUpdate.connectionUpdateCheckPermissionGranted(this) == false) {
            // Below API 23 nothing is requested, but the false result still keeps this step
            // disarmed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                mBtConfigurationWarningShown = true;
                // requestPermissions returns at once while the system shows its own dialog, so the
                // pending flag is cleared again straight away.
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 2);
                mBtConfigurationWarningShown = false;
                //Trigger next enquiry for the condition of the bt
                Handler handler = new Handler(getMainLooper());
                // The follow-up pass skips this step, whose flag is still false, and may run while
                // the system permission dialog is still up.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkAndAskForBtConfiguration();
                    }
                }, 500);
            }
            return false;
        }

        return true;
    }


    //may be called from another thread to return the activity stack back to the main state
    static public void productionAskExitNormalAppStack() {
        // Does nothing before any instance exists. mCurrentActivity is read again when the posted
        // task runs, so the instance that is current at that moment is the one finished.
        if(mCurrentActivity != null) {
            Log.d(DEBUG_TAG, "productionAskExitNormalAppStack");
            Handler handler = new Handler(mCurrentActivity.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    mCurrentActivity.finishAffinity();
                }
            });
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the data is loaded before the framework restores any
        // saved fragments.
        AppData.initDataSheets(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_list_screen);

        // On recreation the saved state brings the fragment back, so it is added only on first
        // creation.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new CamListScreenFragment())
                    .commit();
        }

        Log.d(DEBUG_TAG, "start z18 app");
        mCurrentActivity = this;
        if(mSimpleInterface == null) {
            // On the first creation in the process, the interface and SimpleDeviceAppDataUpdate
            // are set up with the application context and this activity.
            mSimpleInterface = new SimpleDeviceInterface(getApplicationContext(), this);
            SimpleDeviceAppDataUpdate.SimpleDeviceAppDataUpdateInit(getApplicationContext(), this);
        }
        else {
            Log.d(DEBUG_TAG, "SimpleDeviceInterface is initialized");
            // A later instance reuses the existing interface and only points it and
            // SimpleDeviceAppDataUpdate at this activity.
            SimpleDeviceAppDataUpdate.mMainActivity = this;
            SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceUpdateCurActivity(this);
        }
        // The flags are static and outlive old instances, so each new instance re-arms every step
        // and clears any pending flag.
        enableBtConfigurationChecking(); //enable bt configuration checking when the activity is created.

        setTitle(getString(R.string.cam_list_screen_title));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to the foreground. Steps whose prompt was already shown stay
        // disarmed, so only steps that are still armed are checked again.
        checkAndAskForBtConfiguration();
    }

    @Override
    protected void onResume() {
        super.onResume();
        setupUiVisibility();
    }

    private void setupUiVisibility() {
    }
}
