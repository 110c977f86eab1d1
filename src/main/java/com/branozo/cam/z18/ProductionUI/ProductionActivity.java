/*
 * Runs a production check on a camera over Bluetooth LE, driven by one scan button: scan, log in,
 * read the power state, then toggle power three times and check the state after each toggle. The
 * state lives in mComingStateNumber. The STATE_ constants double as message codes for mHandler,
 * which runs on the UIThread's own looper. AppData slot changes reach inputHandling, which posts
 * the current state (or a failure code) to mHandler, and handleMessage then calls stateHandling to
 * act and advance. The display methods hand their widget changes to the Android main thread
 * through runOnUiThread, because the state machine runs on the UIThread.
 */
package com.branozo.cam.z18.ProductionUI;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.LorvoZo.Master.SimpleDeviceInterface;
import com.LorvoZo.SimpleDatabase;
import com.branozo.cam.z18.AppData;
import com.branozo.cam.z18.CamListScreenActivity;
import com.branozo.cam.z18.R;
import com.branozo.cam.z18.SimpleDeviceAppBasicUpdate;
import com.branozo.cam.z18.SimpleDeviceAppDataUpdate;
import com.branozo.cam.z18.SimpleDeviceDefinitionUpdate;

public class ProductionActivity extends Activity {
    private static final String DEBUG_TAG = "Production";

    ImageView mTickCrossImage;
    Button mScanButton;

    private Handler mHandler;
    /**
     * Static, so the interface stays set across instances of this activity, and a later onCreate
     * takes the else branch and only rebinds the current activity.
     */
    static SimpleDeviceInterface mSimpleInterface = null;
    private Message msg;

    boolean mTurnOn3770 = true;

    private int TryRead = 0;
    private int TotalNo = 3;
    private int StartNo = 0;

    /**
     * Written by stateHandling and the handler on the UIThread, and read by the button's click
     * listener on the main thread and by inputHandling on whatever thread AppData notifies from;
     * -1 until onCreate sets STATE_0_SCAN.
     */
    private int mComingStateNumber = -1;

    private final int STATE_0_SCAN = 0;
    private final int STATE_1_SCAN_WAITING = 1;
    private final int STATE_2_READ_POWER =2;
    private final int STATE_3_TOGGLE_POWER =3;
    private final int STATE_4_READ_POWER =4;
    private final int STATE_5_TOGGLE_POWER =5;
    private final int STATE_6_READ_POWER =6;
    private final int STATE_7_TOGGLE_POWER =7;
    private final int STATE_8_READ_POWER =8;
    private final int STATE_9_DISPLAY_SUCCESS =9;
    private final int STATE_10_DISPLAY_FAIL =10;
    private final int STATE_TIMEOUT_OCCURRED = 11;
    private final int STATE_TIMEOUT_VERIFY = 12;
    private final int STATE_DISPLAY_IDLE = 13;
    private final int STATE_CONNECT_FAIL = 14;
    /**
     * Numbered 15 but follows STATE_1_SCAN_WAITING in the flow: scan done, then wait for login,
     * then STATE_2_READ_POWER.
     */
    private final int STATE_1_CONNECTION_WAITING = 15;

    private final int SIGNAL_ON = 0;
    private final int SIGNAL_OFF = 1;
    private final int READING_POWER = 2;
    private final int READ_LOADING = 3;
    private final int DISCONNECT = 4;
    private final int RESULT_FAILED = 5;
    private final int RESULT_SUCCESS = 6;
    private final int ANIMATION_UI = 7;
    private final int PROCESS_BREAK = 8;
    private final int DEALY = 9;
    private final int PROCESS_ERROR = 10;
    private final int PROCESS_SUCCESS = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Data sheets are set up first, ahead of super.onCreate and the device interface, which
        // read AppData.
        AppData.initDataSheets(getApplicationContext());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Log.d(DEBUG_TAG, "start z18 app");
        SimpleDeviceAppDataUpdate.mProductionActivity = this;
        // An interface already built by CamListScreenActivity is reused, so only one device
        // interface is active at a time.
        if(CamListScreenActivity.getSimpleDeviceInterfaceObject()!=null){
            mSimpleInterface = CamListScreenActivity.getSimpleDeviceInterfaceObject();
            CamListScreenActivity.productionAskExitNormalAppStack();
        }
        if(mSimpleInterface==null){
            mSimpleInterface = new SimpleDeviceInterface(getApplicationContext(), this);
            SimpleDeviceAppDataUpdate.SimpleDeviceAppDataUpdateInit(getApplicationContext(), this);
        }else{
            Log.d(DEBUG_TAG, "SimpleDeviceInterface is initialized");
            SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceUpdateCurActivity(this);
        }
        // Enabling Bluetooth is requested on every create, whether the interface was new or
        // reused.
        SimpleDeviceInterface.SimpleDeviceGetInterface().SimpleDeviceEnableBT();

        mTickCrossImage = (ImageView) findViewById(R.id.imageview);
        mScanButton = (Button) findViewById(R.id.scan);
        mScanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored unless the machine is idle. Bluetooth, location service and
                // permission are checked in that order, and only the first missing one is
                // reported.
                if (mComingStateNumber == STATE_0_SCAN) {
                    if(!SimpleDeviceAppDataUpdate.connectionUpdateCheckBtOn(SimpleDeviceAppDataUpdate.mProductionActivity)){
                        Toast.makeText(SimpleDeviceAppDataUpdate.mProductionActivity, "Please turn on BT in setting menu", Toast.LENGTH_LONG).show();
                    }else if(!SimpleDeviceAppDataUpdate.connectionUpdateCheckLocationServiceOn(SimpleDeviceAppDataUpdate.mProductionActivity)){
                        Toast.makeText(SimpleDeviceAppDataUpdate.mProductionActivity, "Please turn on location service in setting menu", Toast.LENGTH_LONG).show();
                    }else if(!SimpleDeviceAppDataUpdate.connectionUpdateCheckPermissionGranted(SimpleDeviceAppDataUpdate.mProductionActivity)){
                        Toast.makeText(SimpleDeviceAppDataUpdate.mProductionActivity, "Please grant permission in setting menu", Toast.LENGTH_LONG).show();
                    }else {
                        // Hands STATE_0_SCAN to the UIThread's handler, where the scan actually
                        // starts.
                        mHandler.sendEmptyMessage(mComingStateNumber);
                    }
                }
            }
        });

        // Starting at STATE_0_SCAN with the grey, clickable button makes the first tap valid.
        mComingStateNumber = STATE_0_SCAN;
        clearTheTickAndCross();
        displayIdle();

        final EditText textLabel = (EditText)findViewById(R.id.editText2);
        textLabel.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String inputText = textLabel.getText().toString();
                    // Accepts only decimal digits, with an optional '-' in the first place: "-70"
                    // passes, "7a" does not. An empty field also passes, because the loop never
                    // runs, which clears the filter.
                    int  allNumber = 1;
                    for (int i=0;i<inputText.length();i++) {
                        if ((inputText.charAt(i)<'0' || inputText.charAt(i)>'9') && !(i==0 && inputText.charAt(i)=='-'))
                            allNumber = 0;
                    }
                    // A rejected entry leaves the old filter in place, and the label below is
                    // rebuilt from it, overwriting what was typed.
                    if (allNumber == 1)	SimpleDatabase.SYSTEM_SETTING_DEVICE_RSSI_FILTER = inputText;
                    String RssiString = " (RSSI: NO CHECKING)";
                    if (SimpleDatabase.SYSTEM_SETTING_DEVICE_RSSI_FILTER.length()>0) RssiString = " (RSSI: "+SimpleDatabase.SYSTEM_SETTING_DEVICE_RSSI_FILTER+")";
                    textLabel.setText("Build: 5.13 " + RssiString);
                    return true;
                }
                return false;
            }
        });
        // Same label rule as the editor action: an empty filter shows "NO CHECKING", and "-70"
        // shows " (RSSI: -70)".
        String RssiString = " (RSSI: NO CHECKING)";
        if (SimpleDatabase.SYSTEM_SETTING_DEVICE_RSSI_FILTER.length()>0) RssiString = " (RSSI: "+SimpleDatabase.SYSTEM_SETTING_DEVICE_RSSI_FILTER+")";
        textLabel.setText("Build: 5.13 " + RssiString);

        // Started last, so the button and image views exist before any state handling can touch
        // them. mHandler is created inside this thread, so it is not yet set when the thread
        // starts.
        new UIThread().start();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request code and result code are forwarded. The returned Intent is not passed
        // on.
        SimpleDeviceInterface.SimpleDeviceGetInterface().processActivityResult(requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // An empty permissions array is reported as a denial. Otherwise only the first grant
        // result is forwarded, whatever else was asked.
        if (permissions.length==0) SimpleDeviceInterface.SimpleDeviceGetInterface().processActivityResult(requestCode, PackageManager.PERMISSION_DENIED);
        else SimpleDeviceInterface.SimpleDeviceGetInterface().processActivityResult(requestCode, grantResults[0]);
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "App is closing", Toast.LENGTH_SHORT).show();
        // The exit call runs at once, and finishing the task and killing the process wait 1000 ms
        // on the main looper, so the toast and already queued main-thread work still run first.
        SimpleDeviceAppDataUpdate.SimpleDeviceAppDataUpdateExit();
        final Activity currentActivity = this;
        (new Handler(getMainLooper())).postDelayed(
                new Runnable() {
                    public void run() {
                        currentActivity.finishAffinity();
                        android.os.Process.killProcess(android.os.Process.myPid());
                    }
                },
                1000);
    }

    /**
     * Hides the result icon through runOnUiThread, so it can be called from the UIThread.
     */
    public void clearTheTickAndCross() {
        runOnUiThread(new Runnable() {
            public void run() {
                mTickCrossImage.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Only resets the button to grey and clickable; a tick or cross already shown stays until the
     * next scan hides it.
     */
    public void displayIdle() {
        runOnUiThread(new Runnable() {
            public void run() {
                mScanButton.setBackgroundColor(Color.parseColor("#808080"));
                mScanButton.setClickable(true);
            }
        });
    }

    /**
     * Red and unclickable for the whole run; the result methods make it clickable again.
     */
    public void displayScanning() {
        runOnUiThread(new Runnable() {
            public void run() {
                clearTheTickAndCross();

                mScanButton.setBackgroundColor(Color.parseColor("red"));
                mScanButton.setClickable(false);
            }
        });
    }

    /**
     * Sends STATE_DISPLAY_IDLE 8000 ms later; it acts only if the machine is still at STATE_0_SCAN
     * then, and a new scan removes it.
     */
    private void displaySuccess() {
        runOnUiThread(new Runnable() {
            public void run() {
                mTickCrossImage.setImageResource(R.drawable.if_tick_mark_1398911);
                mTickCrossImage.setVisibility(View.VISIBLE);
                mScanButton.setBackgroundColor(Color.parseColor("#808080"));
                mScanButton.setClickable(true);

                mHandler.sendEmptyMessageDelayed(STATE_DISPLAY_IDLE,8000);
            }
        });
    }

    /**
     * Mirrors displaySuccess with the cross image, and sends the same delayed STATE_DISPLAY_IDLE.
     */
    private void displayFailed() {
        runOnUiThread(new Runnable() {
            public void run() {

                mTickCrossImage.setImageResource(R.drawable.if_f_cross_256_282471);
                mTickCrossImage.setVisibility(View.VISIBLE);
                mScanButton.setBackgroundColor(Color.parseColor("#808080"));
                mScanButton.setClickable(true);
                mHandler.sendEmptyMessageDelayed(STATE_DISPLAY_IDLE,8000);
            }
        });

    }
    /**
     * Triggers logout only while the device status slot reads "connected", so success and failure
     * paths can call this without checking.
     */
    private void bleDisconnect(){
        if(AppData.dataSlot_currentDeviceStatus.equals("connected")){
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGOUT.trigger("start",null);
        }
    }

    /**
     * Filters slot updates by the current state. A slot that matters in that state leads to a
     * message for mHandler; all other slots are dropped. Nothing here changes the state itself.
     */
    private void inputHandling(String sourceSlotName){
        Log.d(DEBUG_TAG,"inputHandling: " + sourceSlotName);
        switch(mComingStateNumber){
            case STATE_0_SCAN:
            case STATE_1_SCAN_WAITING:
                // When scanning stops, at least one scan row starts a login and advances the
                // machine. No rows sends STATE_CONNECT_FAIL, which the handler turns into a
                // failure.
                if(sourceSlotName.equals("actionScanCallback")){
                    Log.d(DEBUG_TAG,"actionScanCallback = "+AppData.dataSlot_actionScanCallback);
                    if(AppData.dataSlot_actionScanCallback.equals("stopped")){
                        if(AppData.bluetoothScanDataSheet.getRows().size()>0){
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.trigger("start",null);
                            mHandler.sendEmptyMessage(mComingStateNumber);
                        }else{
                            mHandler.sendEmptyMessage(STATE_CONNECT_FAIL);
                        }
                    }
                }
                break;
            // Each read-power state advances only on a deviceNotification; stateHandling then
            // reads dataSlot_camState to decide.
            case STATE_2_READ_POWER:
                if(sourceSlotName.equals("deviceNotification")){
                    Log.d(DEBUG_TAG,"deviceNotification = "+AppData.dataSlot_deviceNotification);
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
                break;
            // Toggle and display states are entered through direct messages from stateHandling, so
            // slot updates are ignored here.
            case STATE_3_TOGGLE_POWER:
                break;
            case STATE_4_READ_POWER:
                if(sourceSlotName.equals("deviceNotification")){
                    Log.d(DEBUG_TAG,"deviceNotification = "+AppData.dataSlot_deviceNotification);
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
                break;
            case STATE_5_TOGGLE_POWER:
                break;
            case STATE_6_READ_POWER:
                if(sourceSlotName.equals("deviceNotification")){
                    Log.d(DEBUG_TAG,"deviceNotification = "+AppData.dataSlot_deviceNotification);
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
                break;
            case STATE_7_TOGGLE_POWER:
                break;
            case STATE_8_READ_POWER:
                if(sourceSlotName.equals("deviceNotification")){
                    Log.d(DEBUG_TAG,"deviceNotification = "+AppData.dataSlot_deviceNotification);
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
                break;
            case STATE_9_DISPLAY_SUCCESS:
                break;
            case STATE_10_DISPLAY_FAIL:
                break;
            // Login success advances to STATE_2_READ_POWER; any other login result fails the run.
            case STATE_1_CONNECTION_WAITING:
                if(sourceSlotName.equals("actionLoginCallback")){
                    Log.d(DEBUG_TAG,"actionLoginCallback = "+AppData.dataSlot_actionLoginCallback);
                    if(AppData.dataSlot_actionLoginCallback.equals("success"))
                        mHandler.sendEmptyMessage(mComingStateNumber);
                    else
                        mHandler.sendEmptyMessage(STATE_CONNECT_FAIL);
                }
                break;
        }
    }
    /**
     * Called only from mHandler's handleMessage, so it always runs on the UIThread. Each case acts
     * for the current state, sets the next state, and either posts the next message at once or
     * waits for inputHandling or a timeout.
     */
    private void stateHandling(){
        Log.d(DEBUG_TAG,"stateHandling: " + mComingStateNumber);
        switch(mComingStateNumber){
            // Pending timeout-verify and idle messages from the last run are removed first, so
            // they cannot fail or reset the new run.
            case STATE_0_SCAN:
                mHandler.removeMessages(STATE_TIMEOUT_VERIFY);
                mHandler.removeMessages(STATE_DISPLAY_IDLE);
                displayScanning();
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("start",null);
                mComingStateNumber = STATE_1_SCAN_WAITING;
                break;
            // Moving to STATE_1_CONNECTION_WAITING only arms the wait; inputHandling started the
            // login before sending this message.
            case STATE_1_SCAN_WAITING:
                mComingStateNumber = STATE_1_CONNECTION_WAITING;
                break;
            case STATE_1_CONNECTION_WAITING:
                mComingStateNumber = STATE_2_READ_POWER;
                break;
            // Reached only on a deviceNotification after login. Entering STATE_2 does not read the
            // state by itself.
            case STATE_2_READ_POWER:
            {
                // parseInt throws NumberFormatException if camState is empty or not decimal. The
                // status codes are decimal, so the string "17" is PWR_DOWN__ABNORMAL.
                int camState = Integer.parseInt(AppData.dataSlot_camState);
                // These states mean the camera must be toggled. NOT_READY leaves the machine
                // waiting in STATE_2 for the next notification. Any other value fails at once.
                if(camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_NOT_VALID||camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__ABNORMAL
                        ||camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE||camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__LOW_BATT__CARD_ISSUE){
                    mComingStateNumber = STATE_3_TOGGLE_POWER;
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }else if (camState!=SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_NOT_READY){
                    //State Error
                    mComingStateNumber = STATE_10_DISPLAY_FAIL;
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
            }
            break;
            // Each toggle arms an 8000 ms STATE_TIMEOUT_OCCURRED. If the expected state has not
            // been reported by then, the handler fails the run.
            case STATE_3_TOGGLE_POWER:
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONCAMONOFF.trigger("toggle",null);
                mComingStateNumber = STATE_4_READ_POWER;
                mHandler.sendEmptyMessageDelayed(STATE_TIMEOUT_OCCURRED,8000);
                break;
            // Only the two recording states pass. Any other value keeps waiting, and the timeout
            // from STATE_3 stays pending until STATE_5 removes it.
            case STATE_4_READ_POWER:
            {
                int camState = Integer.parseInt(AppData.dataSlot_camState);
                if(camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT||camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT){
                    mComingStateNumber = STATE_5_TOGGLE_POWER;
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
            }
            break;
            // The old timeout is removed before a new one is sent, so at most one is pending at a
            // time.
            case STATE_5_TOGGLE_POWER:
                mHandler.removeMessages(STATE_TIMEOUT_OCCURRED);
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONCAMONOFF.trigger("toggle",null);
                mComingStateNumber = STATE_6_READ_POWER;
                mHandler.sendEmptyMessageDelayed(STATE_TIMEOUT_OCCURRED,8000);
                break;
            case STATE_6_READ_POWER:
                // The second toggle must report PWR_DOWN__BUTTON__BLE. Other values wait for the
                // next notification or the timeout.
                if(Integer.parseInt(AppData.dataSlot_camState) == SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_PWR_DOWN__BUTTON__BLE){
                    mComingStateNumber = STATE_7_TOGGLE_POWER;
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
                break;
            // Third toggle. Example of a passing run: the camera reports PWR_DOWN__BUTTON__BLE,
            // goes to recording after toggle one, back to PWR_DOWN__BUTTON__BLE after toggle two,
            // and here must return to recording.
            case STATE_7_TOGGLE_POWER:
                mHandler.removeMessages(STATE_TIMEOUT_OCCURRED);
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONCAMONOFF.trigger("toggle",null);
                mComingStateNumber = STATE_8_READ_POWER;
                mHandler.sendEmptyMessageDelayed(STATE_TIMEOUT_OCCURRED,8000);
                break;
            // Only recording states finish the run. Other values wait for the timeout from
            // STATE_7.
            case STATE_8_READ_POWER:{
                int camState = Integer.parseInt(AppData.dataSlot_camState);
                if(camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT||camState==SimpleDeviceDefinitionUpdate.DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT){
                    mComingStateNumber = STATE_9_DISPLAY_SUCCESS;
                    mHandler.sendEmptyMessage(mComingStateNumber);
                }
            }break;
            // Both end states remove the timeout, log out if connected and return to STATE_0_SCAN
            // before showing the result, so the next tap is accepted.
            case STATE_9_DISPLAY_SUCCESS:
                mHandler.removeMessages(STATE_TIMEOUT_OCCURRED);
                bleDisconnect();
                mComingStateNumber = STATE_0_SCAN;
                displaySuccess();
                break;
            case STATE_10_DISPLAY_FAIL:
            {
                mHandler.removeMessages(STATE_TIMEOUT_OCCURRED);
                bleDisconnect();
                mComingStateNumber = STATE_0_SCAN;
                displayFailed();
            }break;
        }
    }
    /**
     * Owns the looper that mHandler is bound to. Every state step runs on this thread, one message
     * at a time.
     */
    class UIThread extends Thread {
        @Override
        public void run() {
            // Slot callbacks run on the notifying thread. inputHandling only posts messages, so
            // state changes still happen here.
            AppData.addListener(new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String sourceSlotName) {
                    inputHandling(sourceSlotName);
                }
            });

            // Looper.prepare must run before new Handler() so the handler binds to this thread and
            // not the main thread.
            Looper.prepare();
            // Message codes here share one number space with the STATE_ constants. 0 and 11 to 14
            // get their own handling, and all other values fall through to stateHandling.
            mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    Log.d(DEBUG_TAG,"messageHandling: " + msg.what);
                    switch (msg.what) {
                        case STATE_TIMEOUT_OCCURRED:
                            // During scan waiting a timeout does not fail at once. If no
                            // connection exists it schedules a second 8000 ms check, which fails
                            // only if still disconnected then.
                            if(mComingStateNumber == STATE_1_SCAN_WAITING){
                                if(AppData.dataSlot_currentDeviceStatus.equals("connected")){
                                    Log.d(DEBUG_TAG,"Scan End and Connected");
                                }else{
                                    Log.d(DEBUG_TAG,"schedule timeout verify");
                                    mHandler.sendEmptyMessageDelayed(STATE_TIMEOUT_VERIFY, 8000);
                                }
                            }else{
                                // In any other state a timeout sets STATE_10_DISPLAY_FAIL and runs
                                // it directly, without another message.
                                mComingStateNumber = STATE_10_DISPLAY_FAIL;
                                stateHandling();
                            }
                            break;
                        // Sent by inputHandling when a scan finds no rows or login does not
                        // succeed.
                        case STATE_CONNECT_FAIL:
                            mComingStateNumber = STATE_10_DISPLAY_FAIL;
                            stateHandling();
                            break;
                        // A new scan (STATE_0_SCAN) or an idle reset removes this message before
                        // it fires.
                        case STATE_TIMEOUT_VERIFY:
                            Log.d(DEBUG_TAG,"start timeout verify");
                            if(!AppData.dataSlot_currentDeviceStatus.equals("connected")){
                                mComingStateNumber = STATE_10_DISPLAY_FAIL;
                                stateHandling();
                            }
                            break;
                        // Ignored if a new run has started, so the idle reset cannot grey the
                        // button mid-scan.
                        case STATE_DISPLAY_IDLE:
                            if(mComingStateNumber==STATE_0_SCAN){
                                mHandler.removeMessages(STATE_TIMEOUT_VERIFY);
                                mHandler.removeMessages(STATE_DISPLAY_IDLE);
                                displayIdle();
                            }
                            break;
                        case STATE_0_SCAN:
                            // A second tap sent before the first one's run began is dropped here.
                            if(mComingStateNumber==STATE_0_SCAN){
                                stateHandling();
                            }
                            break;
                        // Codes 1 to 10 and 15 arrive here, posted by inputHandling or
                        // stateHandling with the state they expect to run.
                        default:
                            stateHandling();
                            break;
                    }
                }
            };
            // Blocks here, handling messages until the looper quits, which this class never asks
            // for.
            Looper.loop();
        }
    }
}
