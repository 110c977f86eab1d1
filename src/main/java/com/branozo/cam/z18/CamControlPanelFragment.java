/*
 * Drives a camera control panel screen: it inflates the layout, fills labels from localized
 * strings and from one row of a data sheet, and mirrors device status reported through AppData
 * data slots into which power and wake-on-BLE controls are visible. Taps become
 * SimpleDeviceAppBasicUpdate action triggers or writes to AppData slots, and two AsyncTasks run
 * multi-step device reads on a background thread by polling callback slots until a result string
 * appears. onCreate builds the status listener, onStart logs in or re-attaches it, onStop detaches
 * it and onDestroy logs out, so the listener must exist before onStart runs. Element geometry does
 * not come from the XML alone: after a layout pass repositionElements rescales built-in per-format
 * descriptors, or caller overrides, to the fragment's measured size.
 */
package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the view references, the data-sheet binding, the tri-state display flags and the dialogs
 * that the lifecycle callbacks, slot listeners and background tasks share; all of this state
 * belongs to one fragment instance and is read and written from those callbacks without further
 * coordination.
 */
public class CamControlPanelFragment extends Fragment {
    /**
     * Views are looked up once in onCreateView and stay null until then, so every click handler,
     * listener and task that touches them depends on onCreateView having run first; onStart
     * registers the status listener only after that point in the lifecycle.
     */
    private TextView mTitleControlPanel;
    /**
     * Separator views are only found and then positioned by repositionElements; no other code in
     * this class changes their text or visibility.
     */
    private CamControlPanelSeparator0View mSeparator0;
    private CamControlPanelSeparator1View mSeparator1;
    private CamControlPanelSeparator2View mSeparator2;
    private CamControlPanelSeparator3View mSeparator3;
    private CamControlPanelSeparator4View mSeparator4;


    /**
     * Titles are filled from localized string keys and may instead take text from the data sheet
     * row; mModel, mFirmwareBLE, mFirmwareDVR, mDvrStatus and mWakeOnBt also receive live device
     * values from the status listener built in deviceStatusHandling.
     */
    private TextView mTitleModel;
    private TextView mTitleFirmwareBLE;
    private TextView mTitleFirmwareDVR;
    private TextView mTitleDVRStatus;
    private TextView mTitleEnable;
    private TextView mTitleDisable;
    private TextView mTitleWakeOnBtStatus;
    private TextView mTitleTBD;
    private TextView mTitlePowerOn;
    private TextView mTitlePowerOff;
    private TextView mTitleRecord;
    private TextView mModel;
    private TextView mFirmwareBLE;
    private TextView mFirmwareDVR;
    private TextView mDvrStatus;
    private TextView mWakeOnBt;
    private TextView mTitlePreview;

    /**
     * Several buttons share one screen spot and are told apart by visibility: the power on, power
     * off and power TBD buttons, the record on and record off buttons, and the wake-on-BLE enable,
     * disable and TBD buttons each use identical descriptors in repositionElements.
     */
    private ImageButton mButtonPreview;
    private ImageButton mButtonPowerOff;
    private ImageButton mButtonPowerOn;
    private ImageButton mButtonPowerTBD;
    private ImageButton mButtonRecordOff;
    private ImageButton mButtonRecordOn;
    private ImageButton mBackButton;
    private Button mButtonWidget;
    private Button mButtonTimeList;
    private Button mButtonWakeOnBtEnable;
    private Button mButtonWakeOnBtTBD;
    private Button mButtonWakeOnBtDisable;
    /**
     * Background shape and top bar are positioned like every other element but receive no text,
     * listeners or visibility changes.
     */
    private CamControlPanelBackgroundShapeView mBackgroundShape;
    private CamControlPanelBackgroundTopBarView mBackgroundTopBar;


    /**
     * Image-load listeners tied to the current data sheet; takeValuesFromDataSheet invalidates
     * each of them on mDataSheet and then starts a fresh empty list before reading a new row.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Sheet the labels were last taken from, or null when the activity intent named none or
     * binding failed; its name is forwarded to the activities started from this panel.
     */
    private DataSheet mDataSheet;
    /**
     * Listener attached to mDataSheet so that later sheet edits re-read the bound row; at most one
     * is attached at a time, because takeValuesFromDataSheet removes the old one before adding a
     * new one and adds nothing when the same sheet is passed again.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Row of the bound sheet, 0 until takeValuesFromDataSheet stores one; onStart also uses this
     * index to read the id column of AppData.deviceListDBDataSheet.
     */
    private int mDataSheetRowIndex;
    /**
     * Listener on the global localization sheet, added in onCreateView and kept in a field so
     * onDestroy can remove exactly this instance.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Optional layout overrides keyed first by element name and then by the key layoutDescs; a
     * list found there replaces that element's built-in descriptor list in repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Views whose text came from the data sheet; updateLocalizedValues skips them so a language
     * change does not overwrite sheet values. Entries are only ever added, so a view filled once
     * from the sheet stays excluded for the life of the fragment.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Tri-state display flags written only by the status listener: 1 comes from the slot string
     * true, -1 from false, and 0 stands for anything else, including the unknown state at start.
     * displayUpdateHandling maps mDisplaycamOn and mDisplaywakeOnBt to control visibility.
     */
    private int mDisplaycamOn = 0;
    private int mDisplaywakeOnBt = 0;
    private int mDisplayRecordingOn = 0;

    /**
     * Status listener created in onCreate by deviceStatusHandling; onStart hands it to the login
     * trigger or to AppData.addListener, and onStop releases it from the login action.
     */
    private AppData.IDataSlotChangeListener mCamControlPanelDataSlotListener = null;
    /**
     * Login progress dialog shared by onStart, the logout callback, the login callback and onStop;
     * each place that dismisses it also sets it to null, so the next login always builds a new
     * one.
     */
    private ProgressDialog mProgressDialog = null;
    /**
     * Dialog shown while ReadDvrTimeAndSettings runs; it is created only when this field is null,
     * so overlapping runs share one dialog, which the first run to finish dismisses and clears.
     */
    private ProgressDialog mReadSettingProgDialog = null;
    /**
     * True once a login with start has been triggered for the device this panel shows; onStart
     * then only re-attaches the listener, and any path that logs out or rescans clears it first.
     */
    private boolean isAlreadyLogin = false;


    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment; all
     * setup happens in the lifecycle callbacks instead.
     */
    public CamControlPanelFragment () {
    }

    /**
     * Looks up every view, wires click handlers, sets localized texts, binds the data sheet row
     * named in the activity intent, defers positioning until the first global layout pass and
     * starts the wake-on-BLE status read. It runs after onCreate, so the status listener already
     * exists but is only registered later, in onStart.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_cam_control_panel, container, false);

        mBackgroundShape = (CamControlPanelBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
        mBackgroundTopBar = (CamControlPanelBackgroundTopBarView)rootView.findViewById(R.id.mBackgroundTopBar);
        mTitleControlPanel = (TextView)rootView.findViewById(R.id.mTitleControlPanel);
        mButtonPowerOn = (ImageButton)rootView.findViewById(R.id.mButtonPowerOn);
        mButtonPowerOff = (ImageButton)rootView.findViewById(R.id.mButtonPowerOff);
        mTitlePowerOn = (TextView)rootView.findViewById(R.id.mTitlePowerOn);
        mTitlePowerOff = (TextView)rootView.findViewById(R.id.mTitlePowerOff);
        mButtonRecordOn = (ImageButton)rootView.findViewById(R.id.mButtonRecordOn);
        mButtonRecordOff = (ImageButton)rootView.findViewById(R.id.mButtonRecordOff);
        mTitleRecord = (TextView)rootView.findViewById(R.id.mTitleRecord);
        mButtonTimeList = (Button)rootView.findViewById(R.id.mButtonTimeList);
        mButtonWidget = (Button)rootView.findViewById(R.id.mButtonWidget);
        mButtonPreview = (ImageButton)rootView.findViewById(R.id.mButtonPreview);
        mTitlePreview = (TextView)rootView.findViewById(R.id.mTitlePreview);
        mBackButton = (ImageButton)rootView.findViewById(R.id.mBackButton);
        mTitleModel = (TextView)rootView.findViewById(R.id.mTitleModel);
        mModel = (TextView)rootView.findViewById(R.id.mModel);
        mSeparator0 = (CamControlPanelSeparator0View)rootView.findViewById(R.id.mSeparator0);
        mTitleFirmwareBLE = (TextView)rootView.findViewById(R.id.mTitleFirmwareBLE);
        mFirmwareBLE = (TextView)rootView.findViewById(R.id.mFirmwareBLE);
        mSeparator1 = (CamControlPanelSeparator1View)rootView.findViewById(R.id.mSeparator1);
        mTitleFirmwareDVR = (TextView)rootView.findViewById(R.id.mTitleFirmwareDVR);
        mFirmwareDVR = (TextView)rootView.findViewById(R.id.mFirmwareDVR);
        mSeparator2 = (CamControlPanelSeparator2View)rootView.findViewById(R.id.mSeparator2);
        mTitleDVRStatus = (TextView)rootView.findViewById(R.id.mTitleDVRStatus);
        mDvrStatus = (TextView)rootView.findViewById(R.id.mDvrStatus);
        mSeparator3 = (CamControlPanelSeparator3View)rootView.findViewById(R.id.mSeparator3);
        mTitleWakeOnBtStatus = (TextView)rootView.findViewById(R.id.mTitleWakeOnBtStatus);
        mWakeOnBt = (TextView)rootView.findViewById(R.id.mWakeOnBt);
        mSeparator4 = (CamControlPanelSeparator4View)rootView.findViewById(R.id.mSeparator4);
        mButtonWakeOnBtTBD = (Button)rootView.findViewById(R.id.mButtonWakeOnBtTBD);
        mTitleDisable = (TextView)rootView.findViewById(R.id.mTitleDisable);
        mTitleEnable = (TextView)rootView.findViewById(R.id.mTitleEnable);
        mButtonWakeOnBtDisable = (Button)rootView.findViewById(R.id.mButtonWakeOnBtDisable);
        mButtonWakeOnBtEnable = (Button)rootView.findViewById(R.id.mButtonWakeOnBtEnable);
        mButtonPowerTBD = (ImageButton)rootView.findViewById(R.id.mButtonPowerTBD);
        mTitleTBD = (TextView)rootView.findViewById(R.id.mTitleTBD);



        getActivity().getBaseContext();
        // Re-applies localized text whenever the localization sheet reports a change;
        // updateLocalizedValues moves the work onto the UI thread itself, so the listener can fire
        // from any thread.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTitleControlPanel.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textctrlpanel_699703", ""));

        // Power controls start hidden; displayUpdateHandling reveals exactly one of the power on,
        // power off and power TBD buttons once the status listener has set mDisplaycamOn.
        mButtonPowerOn.setVisibility(View.INVISIBLE);
        // Both power buttons send the same toggle request with no result listener, so the panel
        // learns the new camera state only from a later deviceNotification update reaching the
        // status listener.
        mButtonPowerOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONCAMONOFF.trigger("toggle", null);
            };
        });

        mButtonPowerOff.setVisibility(View.INVISIBLE);
        mButtonPowerOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONCAMONOFF.trigger("toggle", null);
            };
        });

        mTitlePowerOn.setVisibility(View.INVISIBLE);
        mTitlePowerOn.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textpoweron_933811", ""));
        mTitlePowerOff.setVisibility(View.INVISIBLE);
        mTitlePowerOff.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textpoweroff_858762", ""));


        // Record buttons start hidden and swap with each other when tapped; these two click
        // handlers are the only code here that changes their visibility after the initial hide.
        mButtonRecordOn.setVisibility(View.INVISIBLE);
        mButtonRecordOn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Three sequenced steps, each returning true: show the record-off button, hide
                // this one, then write 0 into the dataRecordOnOff slot and announce that slot name
                // through notifyDataSlotModified.
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                mButtonRecordOff.setVisibility(View.VISIBLE);
                                return true;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                mButtonRecordOn.setVisibility(View.INVISIBLE);
                                return true;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                // Slot values are strings: this handler writes 0 and the
                                // record-off handler writes 1, and the change is announced under
                                // the name dataRecordOnOff right after the write, so a listener
                                // reading the slot sees the new value.
                                AppData.dataSlot_dataRecordOnOff = "0";
                                AppData.notifyDataSlotModified("dataRecordOnOff");
                                return true;
                            }
                        }
                });
            };
        });

        mButtonRecordOff.setVisibility(View.INVISIBLE);
        mButtonRecordOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Mirror of the record-on handler: hide this button, show the record-on button,
                // then write 1 into dataRecordOnOff and announce it.
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                mButtonRecordOff.setVisibility(View.INVISIBLE);
                                return true;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                mButtonRecordOn.setVisibility(View.VISIBLE);
                                return true;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                AppData.dataSlot_dataRecordOnOff = "1";
                                AppData.notifyDataSlotModified("dataRecordOnOff");
                                return true;
                            }
                        }
                });
            };
        });

        mTitleRecord.setVisibility(View.INVISIBLE);
        mTitleRecord.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textrecord_1019129", ""));

        // Time list button starts hidden and is not shown again by any code in this class; its
        // text keeps lower case through the cleared transformation method.
        mButtonTimeList.setVisibility(View.INVISIBLE);
        mButtonTimeList.setText(AppData.getLocalizedString("neonto_camcontrolpanel_btntimelist_543375",""));
        mButtonTimeList.setTransformationMethod(null);     // allow the text to be lower case
        // Opens the record time list activity; REORDER_TO_FRONT brings an existing instance
        // forward instead of stacking a new one.
        mButtonTimeList.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                Intent intent = new Intent(getActivity(), CamRecordTimeListActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // Sheet name and row index are sent only when a sheet is bound, so with no binding
                // the started activity receives no extras at all.
                if (mDataSheet != null) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }

                getActivity().startActivity(intent);
            };
        });


        // The widget button is active only for protocol versions listed in
        // BUTTON_WIDGET_SUPPORT_PROTOCOL_VERLIST; for other versions it gets no text and no
        // handler and is just made invisible. Arrays.asList lets contains compare the current
        // version with equals against each listed entry.
        if(Arrays.asList(AppData.BUTTON_WIDGET_SUPPORT_PROTOCOL_VERLIST).contains(AppData.dataSlot_currentDeviceProtocolVersion))
        {
            mButtonWidget.setText(AppData.getLocalizedString("neonto_camcontrolpanel_btnwidget_577464",""));
            mButtonWidget.setTransformationMethod(null);     // allow the text to be lower case
            mButtonWidget.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v)
                {
                    // Declared final so the dialog callbacks can reach the same sequencer: the
                    // first action shows a confirmation, and the dialog buttons then call cancel
                    // or resume on this instance to stop or continue with the read.
                    final ActionSequencer actionSequencer = new ActionSequencer();
                    actionSequencer.run(getActivity(), new ActionSequencer.Action[] {
                            new ActionSequencer.Action() {
                                @Override
                                public boolean execute () {
                                    // The positive button carries the cam_cancel label and calls
                                    // cancel, while the negative button carries cam_OK and calls
                                    // resume; changing a listener without its label would invert
                                    // what the user chose.
                                    new AlertDialog.Builder(CamControlPanelFragment.this.getActivity())
                                            .setMessage(AppData.getLocalizedString("cam_reboot_confirm", ""))

                                            // Specifying a listener allows you to take an action before dismissing the dialog.
                                            // The dialog is automatically dismissed when a dialog button is clicked.
                                            .setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    actionSequencer.cancel();
                                                }
                                            })
                                            .setNegativeButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    actionSequencer.resume();
                                                }
                                            })
                                            .show();

                                    // Unlike the other actions this one returns false after
                                    // showing the dialog, leaving the next step to the resume or
                                    // cancel call made from the dialog buttons.
                                    return false;
                                }
                            },
                            new ActionSequencer.Action() {
                                @Override
                                public boolean execute () {
                                    // clear the scheduler data held in the app before reading it again
                                    AppData.dataSlot_isAlwaysRecordPending = new boolean[24];
                                    // Fresh 24-element arrays hold only false values, so every
                                    // hour slot starts with no pending record of any kind until
                                    // the scheduler read fills them again.
                                    AppData.dataSlot_isVoiceTrigRecordPending = new boolean[24];
                                    AppData.dataSlot_isMotionTrigRecordPending = new boolean[24];
                                    AppData.dataSlot_isVibrationTrigRecordPending = new boolean[24];
                                    AppData.dataSlot_stateSchedulerChangedByUser = false;
                                    AppData.dataSlot_dvrSettingsChangedByUser = false;
                                    AppData.dataSlot_isSchedulerWritePending = false;

                                    // Starts the four-step read on a background thread and returns
                                    // true at once; when every step succeeds, the task's
                                    // onPostExecute opens the tabbed settings screen, otherwise it
                                    // shows an error dialog.
                                    new ReadDvrTimeAndSettings().execute(null, null, null);
                                    return true;
                                }
                            }
                    });
                };
            });
        }
        else {
            // The widget button keeps its place in the layout and is still positioned by
            // repositionElements, but stays invisible.
            mButtonWidget.setVisibility(View.INVISIBLE);
        }

        mButtonPreview.setVisibility(View.INVISIBLE);
        mTitlePreview.setVisibility(View.INVISIBLE);
        mTitlePreview.setText(AppData.getLocalizedString("neonto_camcontrolpanel_text_664381", ""));

        // Finishes the whole host activity rather than only this fragment, so onStop and then
        // onDestroy follow, releasing the listener and triggering logout.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                getActivity().finish();
            };
        });


        mTitleModel.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlecamid_966589604", ""));
        mModel.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_1759153290", ""));
        mTitleFirmwareBLE.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titleuserpassword_1222331548", ""));
        mFirmwareBLE.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_501541726", ""));
        mTitleFirmwareDVR.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlecamname_483735492", ""));
        mFirmwareDVR.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_566278309", ""));
        mTitleDVRStatus.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlefirmwaredvr_1925174481", ""));
        mDvrStatus.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_633696689", ""));
        // Right after receiving localized text, the four value fields are blanked so they show
        // nothing until the status listener or the data sheet fills them; a later localization
        // change can still refill them through updateLocalizedValues.
        mModel.setText("");
        mFirmwareDVR.setText("");
        mFirmwareBLE.setText("");
        mDvrStatus.setText("");
        mTitlePowerOn.setVisibility(View.INVISIBLE);
        mTitlePowerOff.setVisibility(View.INVISIBLE);
        mButtonPowerOn.setVisibility(View.INVISIBLE);
        mButtonPowerOff.setVisibility(View.INVISIBLE);

        mButtonWakeOnBtEnable.setVisibility(View.INVISIBLE);
        // mWakeOnBt starts empty; it receives cam_BLE_enabled, cam_BLE_disabled or empty text from
        // the status listener depending on the wakeOnBt slot.
        mTitleWakeOnBtStatus.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titledvrstatus_126139878", ""));
        mWakeOnBt.setText("");
        mButtonWakeOnBtTBD.setText(AppData.getLocalizedString("neonto_camcontrolpanel_button_779852323", ""));
        mButtonWakeOnBtTBD.setTransformationMethod(null);     // allow the text to be lower case
        mTitleDisable.setVisibility(View.INVISIBLE);
        mTitleDisable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlepoweroff_254700959", ""));
        mTitleEnable.setVisibility(View.INVISIBLE);
        mTitleEnable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlepoweron_334247296", ""));
        mButtonWakeOnBtDisable.setVisibility(View.INVISIBLE);
        mButtonWakeOnBtDisable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_buttonwakeonbttbd_1813474005", ""));
        mButtonWakeOnBtDisable.setTransformationMethod(null);     // allow the text to be lower case
        // The disable button is the one shown when the wake flag is -1, and it toggles immediately
        // with no confirmation, while the enable button, shown when the flag is 1, asks for
        // confirmation first.
        mButtonWakeOnBtDisable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // The result slot is emptied before triggering so the listener's switch reads the
                // result of this request and not a success or error left by an earlier one.
                AppData.dataSlot_actionWakeOnBtCallback = "";
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONWAKEONBT.trigger("toggle_with_recover", new AppData.IDataSlotChangeListener() {
                    @Override
                    public void dataSlotUpdated(String slotName) {
                        // The listener releases itself on the first actionWakeOnBtCallback update,
                        // whatever its value, so each tap handles exactly one result; updates for
                        // other slot names pass through without effect.
                        if (slotName.equalsIgnoreCase("actionWakeOnBtCallback")) {
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONWAKEONBT.release(this);
                            // The outcome is only logged; the wake-on-BLE controls change when the
                            // next deviceNotification update reaches the status listener, which
                            // rereads the wakeOnBt slot.
                            switch (AppData.dataSlot_actionWakeOnBtCallback) {
                                case "success":
                                    Log.d("CAMLOG", "DVR Wake On BLE status is obtained succ");
                                    break;
                                case "error":
                                    Log.d("CAMLOG", "Failed to obtain DVR Wake On BLE status");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });
            };
        });

        mButtonWakeOnBtEnable.setVisibility(View.INVISIBLE);
        mButtonWakeOnBtEnable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_buttonwakeonbttbd_1261306103", ""));
        mButtonWakeOnBtEnable.setTransformationMethod(null);     // allow the text to be lower case
        // The enable button is the one shown while the wake flag is 1; it first asks for
        // confirmation with the cam_ble_disable_confirm message, using the same swapped cancel and
        // OK labels as the widget button.
        mButtonWakeOnBtEnable.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                final ActionSequencer actionSequencer = new ActionSequencer();
                actionSequencer.run(getActivity(), new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                new AlertDialog.Builder(CamControlPanelFragment.this.getActivity())
                                        .setMessage(AppData.getLocalizedString("cam_ble_disable_confirm", ""))

                                        // Specifying a listener allows you to take an action before dismissing the dialog.
                                        // The dialog is automatically dismissed when a dialog button is clicked.
                                        .setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                               actionSequencer.cancel();
                                            }
                                        })
                                        .setNegativeButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                actionSequencer.resume();
                                            }
                                        })
                                        .show();

                                // Returning false here stops this action short; the toggle in the
                                // next action is reached only through the resume call made by the
                                // dialog's OK-labelled button.
                                return false;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute () {
                                Log.d("CAMLOG", "DVR Wake On BLE toggle starts");
                                AppData.dataSlot_actionWakeOnBtCallback = "";
                                // Same toggle request and self-releasing listener as the disable
                                // button, with the result slot emptied just before so the logged
                                // outcome belongs to this request.
                                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONWAKEONBT.trigger("toggle_with_recover", new AppData.IDataSlotChangeListener() {
                                    @Override
                                    public void dataSlotUpdated(String slotName) {
                                        if (slotName.equalsIgnoreCase("actionWakeOnBtCallback")) {
                                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONWAKEONBT.release(this);
                                            switch (AppData.dataSlot_actionWakeOnBtCallback) {
                                                case "success":
                                                    Log.d("CAMLOG", "DVR Wake On BLE status is obtained succ");
                                                    break;
                                                case "error":
                                                    Log.d("CAMLOG", "Failed to obtain DVR Wake On BLE status");
                                                    break;
                                                default:
                                                    break;
                                            }
                                        }
                                    }
                                });

                                return true;
                            }
                        }
                });
            };
        });

        mButtonPowerTBD.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
            };
        });
        // TBD title starts hidden; displayUpdateHandling shows it together with the wake TBD
        // button when the wake flag is 0.
        mTitleTBD.setVisibility(View.INVISIBLE);
        mTitleTBD.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titleenable_1947004332", ""));

        // Binds the row named by the launching activity. Any exception on the way, for example
        // from getExtras returning null when the intent carries no extras, is caught and ignored,
        // so labels keep their localized text; when the failure comes before the row is bound,
        // mDataSheet stays null.
        try {
            Bundle bundle = getActivity().getIntent().getExtras();
            String dataSheetName = bundle.getString("dataSheetName");
            int dataSheetRowIndex = bundle.getInt("dataSheetRowIndex");
            DataSheet dataSheet = AppData.getDataSheetByName(dataSheetName);
            takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        }
        catch (Exception ex) {
        }

        // sync up the reposition elements method to the getting of the layout size. When the size
        // is set, reposition the elements.
        {
            // The root view has zero size until its first layout pass, so positioning waits for
            // it; the listener removes itself first, so later layout passes, including those
            // caused by its own margin changes, do not re-run it in a loop.
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            ViewTreeObserver.OnGlobalLayoutListener gll = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout () {
                    // removeOnGlobalLayoutListener exists from API 16 onward; older releases only
                    // offer the deprecated removeGlobalOnLayoutListener, which does the same
                    // removal.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    repositionElements();
                }
            };

            vto.addOnGlobalLayoutListener(gll);
        }

        // read the DVR wake-on-BLE status
        new ReadDvrWakeOnBleStatus().execute(null, null, null);

        return rootView;
    }


    /**
     * Resets each label from its localized key unless mDataSheetUpdatedElems shows the data sheet
     * supplied its text. The work is posted with runOnUiThread so view changes happen on the UI
     * thread whichever thread the localization listener fires on.
     */
    public void updateLocalizedValues () {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTitleControlPanel)) {
                    mTitleControlPanel.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textctrlpanel_699703", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mTitlePowerOn)) {
                    mTitlePowerOn.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textpoweron_933811", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mTitlePowerOff)) {
                    mTitlePowerOff.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textpoweroff_858762", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mTitleRecord)) {
                    mTitleRecord.setText(AppData.getLocalizedString("neonto_camcontrolpanel_textrecord_1019129", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mButtonTimeList)) {
                    mButtonTimeList.setText(AppData.getLocalizedString("neonto_camcontrolpanel_btntimelist_543375", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mButtonWidget)) {
                    mButtonWidget.setText(AppData.getLocalizedString("neonto_camcontrolpanel_btnwidget_577464", ""));
                }

                if (!mDataSheetUpdatedElems.contains(mTitlePreview)) {
                    mTitlePreview.setText(AppData.getLocalizedString("neonto_camcontrolpanel_text_664381", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleModel)) {
                    mTitleModel.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlecamid_966589604", ""));
                }
                // Value fields such as mModel are refilled here too, which replaces any live
                // device value they showed until the next deviceNotification update writes it
                // again; only fields filled from the data sheet are left alone.
                if (!mDataSheetUpdatedElems.contains(mModel)) {
                    mModel.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_1759153290", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleFirmwareBLE)) {
                    mTitleFirmwareBLE.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titleuserpassword_1222331548", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mFirmwareBLE)) {
                    mFirmwareBLE.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_501541726", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleFirmwareDVR)) {
                    mTitleFirmwareDVR.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlecamname_483735492", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mFirmwareDVR)) {
                    mFirmwareDVR.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_566278309", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleDVRStatus)) {
                    mTitleDVRStatus.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlefirmwaredvr_1925174481", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mDvrStatus)) {
                    mDvrStatus.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlemodel_633696689", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleWakeOnBtStatus)) {
                    mTitleWakeOnBtStatus.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titledvrstatus_126139878", ""));
                }
                // mWakeOnBt receives localized text only here; onCreateView leaves it empty and
                // the status listener sets it from the wakeOnBt slot.
                if (!mDataSheetUpdatedElems.contains(mWakeOnBt)) {
                    mWakeOnBt.setText(AppData.getLocalizedString("neonto_camcontrolpanel_dvrstatus_392530740", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mButtonWakeOnBtTBD)) {
                    mButtonWakeOnBtTBD.setText(AppData.getLocalizedString("neonto_camcontrolpanel_button_779852323", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleDisable)) {
                    mTitleDisable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlepoweroff_254700959", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleEnable)) {
                    mTitleEnable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titlepoweron_334247296", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mButtonWakeOnBtDisable)) {
                    mButtonWakeOnBtDisable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_buttonwakeonbttbd_1813474005", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mButtonWakeOnBtEnable)) {
                    mButtonWakeOnBtEnable.setText(AppData.getLocalizedString("neonto_camcontrolpanel_buttonwakeonbttbd_1261306103", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleTBD)) {
                    mTitleTBD.setText(AppData.getLocalizedString("neonto_camcontrolpanel_titleenable_1947004332", ""));
                }
            }
        });
    }

    /**
     * Turns the two display flags into visibility for the power group and the wake-on-BLE group.
     * Each group shows one control for 1, the opposite control for -1 and a TBD placeholder for
     * any other value; for example camOn false gives -1, which shows the power-off button and the
     * power-on title while hiding the TBD button.
     */
    void displayUpdateHandling(){
        try
        {
            // getActivity returns null once the fragment is detached; the resulting
            // NullPointerException is caught and printed below instead of reaching the status
            // listener that called this method.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run () {
                    // Flag 1 shows the power-on button and the power-off title and hides the rest;
                    // because the three power buttons share one spot, only one of them is ever
                    // visible at a time.
                    if(mDisplaycamOn == 1)
                    {
                        mButtonPowerOn.setVisibility(View.VISIBLE);
                        mTitlePowerOn.setVisibility(View.INVISIBLE);
                        mButtonPowerOff.setVisibility(View.INVISIBLE);
                        mTitlePowerOff.setVisibility(View.VISIBLE);
                        mButtonPowerTBD.setVisibility(View.INVISIBLE);
                    }
                    else if (mDisplaycamOn == -1)
                    {
                        // Flag -1 is the exact mirror: the power-off button and the power-on title
                        // are shown, with the power-on button and the TBD button hidden.
                        mButtonPowerOn.setVisibility(View.INVISIBLE);
                        mTitlePowerOn.setVisibility(View.VISIBLE);
                        mButtonPowerOff.setVisibility(View.VISIBLE);
                        mTitlePowerOff.setVisibility(View.INVISIBLE);
                        mButtonPowerTBD.setVisibility(View.INVISIBLE);
                    }
                    else{
                        // Any other value, including the starting 0 and the forced 0 while auto
                        // on/off is Activate, hides both power buttons and titles and shows only
                        // the power TBD button; mTitleTBD belongs to the wake group below.
                        mButtonPowerOn.setVisibility(View.INVISIBLE);
                        mTitlePowerOn.setVisibility(View.INVISIBLE);
                        mButtonPowerOff.setVisibility(View.INVISIBLE);
                        mTitlePowerOff.setVisibility(View.INVISIBLE);
                        mButtonPowerTBD.setVisibility(View.VISIBLE);
                    }

                    // Flag 1 shows the enable button beside the disable title, and -1 shows the
                    // disable button beside the enable title; in both cases the TBD button and
                    // mTitleTBD are hidden.
                    if(mDisplaywakeOnBt == 1)
                    {
                        mButtonWakeOnBtEnable.setVisibility(View.VISIBLE);
                        mTitleEnable.setVisibility(View.INVISIBLE);
                        mButtonWakeOnBtDisable.setVisibility(View.INVISIBLE);
                        mTitleDisable.setVisibility(View.VISIBLE);
                        mButtonWakeOnBtTBD.setVisibility(View.INVISIBLE);
                        mTitleTBD.setVisibility(View.INVISIBLE);
                    }
                    else if (mDisplaywakeOnBt == -1)
                    {
                        mButtonWakeOnBtEnable.setVisibility(View.INVISIBLE);
                        mTitleEnable.setVisibility(View.VISIBLE);
                        mButtonWakeOnBtDisable.setVisibility(View.VISIBLE);
                        mTitleDisable.setVisibility(View.INVISIBLE);
                        mButtonWakeOnBtTBD.setVisibility(View.INVISIBLE);
                        mTitleTBD.setVisibility(View.INVISIBLE);
                    }
                    else
                    {
                        // Flag 0 shows the wake TBD button with mTitleTBD; this happens for any
                        // notification outside the four operating statuses and whenever the
                        // wakeOnBt slot holds something other than true or false, such as the TBD
                        // set by ReadDvrWakeOnBleStatus.
                        mButtonWakeOnBtEnable.setVisibility(View.INVISIBLE);
                        mTitleEnable.setVisibility(View.INVISIBLE);
                        mButtonWakeOnBtDisable.setVisibility(View.INVISIBLE);
                        mTitleDisable.setVisibility(View.INVISIBLE);
                        mButtonWakeOnBtTBD.setVisibility(View.VISIBLE);
                        mTitleTBD.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
        catch(NullPointerException e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Only builds the status listener; registration happens in onStart. A deviceNotification
     * update recomputes the display flags, refreshes the value fields and then the control
     * visibility, and an actionLoginCallback update closes the login progress dialog.
     */
    void deviceStatusHandling(){
        mCamControlPanelDataSlotListener = new AppData.IDataSlotChangeListener() {
            public void dataSlotUpdated(String slotName) {
                if (slotName.equals("deviceNotification")) {
                    // While the auto on/off slot reads Activate, in any letter case, the power
                    // flag is forced to 0 whatever camOn holds, so only the power TBD button is
                    // shown.
                    if(AppData.dataSlot_dataAutoOnOff.equalsIgnoreCase("Activate"))
                    {
                        mDisplaycamOn = 0;
                    }else {
                        // String switches are case-sensitive, so only the exact strings true and
                        // false give 1 and -1; values such as TRUE, TBD or an empty string fall to
                        // 0.
                        switch (AppData.dataSlot_camOn) {
                            case "true":
                                mDisplaycamOn = 1;
                                break;
                            case "false":
                                mDisplaycamOn = -1;
                                break;
                            default:
                                mDisplaycamOn = 0;
                                break;
                        }
                    }

                    // Wake-on-BLE state is trusted only while the notification equals one of the
                    // four listed OPERATING status strings; any other notification forces flag 0
                    // and clears the text, whatever the wakeOnBt slot says.
                    if ((AppData.dataSlot_deviceNotification.equals(SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__LOW_BATT)) ||
                            (AppData.dataSlot_deviceNotification.equals(SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__RECORD__NORMAL_BATT)) ||
                            (AppData.dataSlot_deviceNotification.equals(SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__LOW_BATT)) ||
                            (AppData.dataSlot_deviceNotification.equals(SimpleDeviceAppBasicUpdate.DATASLOT_NOTIFICATION.DN_STRING_DVR_BLE_SEND_STATUS_OPERATING__WAIT_TRIG__NORMAL_BATT)))
                    {
                        // Same exact-string mapping as camOn, with the label text chosen to match:
                        // cam_BLE_enabled for 1, cam_BLE_disabled for -1 and empty text for 0.
                        switch (AppData.dataSlot_wakeOnBt) {
                            case "true":
                                mDisplaywakeOnBt = 1;
                                mWakeOnBt.setText(AppData.getLocalizedString("cam_BLE_enabled", ""));
                                break;
                            case "false":
                                mDisplaywakeOnBt = -1;
                                mWakeOnBt.setText(AppData.getLocalizedString("cam_BLE_disabled", ""));
                                break;
                            default:
                                mDisplaywakeOnBt = 0;
                                mWakeOnBt.setText("");
                                break;
                        }
                    }
                    else{
                        mDisplaywakeOnBt = 0;
                        mWakeOnBt.setText("");
                    }

                    // Recording state uses the same true, false and other mapping and is stored in
                    // mDisplayRecordingOn.
                    switch (AppData.dataSlot_recordingOn) {
                        case "true":
                            mDisplayRecordingOn = 1;
                            break;
                        case "false":
                            mDisplayRecordingOn = -1;
                            break;
                        default:
                            mDisplayRecordingOn = 0;
                            break;
                    }

                    // The model is shown through DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE, the same
                    // translation takeValuesFromDataSheet applies, while status and firmware
                    // fields show the raw slot strings, the notification text itself for
                    // mDvrStatus.
                    mModel.setText(AppData.DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE.get(AppData.dataSlot_currentDeviceModel));
                    mDvrStatus.setText(AppData.dataSlot_deviceNotification);
                    mFirmwareDVR.setText(AppData.dataSlot_dvrFirmwareVersion);
                    mFirmwareBLE.setText(AppData.dataSlot_bleFirmwareVersion);

                    // The setText calls above run directly on the thread that delivers the slot
                    // update, whereas the visibility change is posted to the UI thread by
                    // displayUpdateHandling after all three flags are set.
                    displayUpdateHandling();

                }

                if (slotName.equals("bluetoothNotification")) {
                    switch (AppData.dataSlot_bluetoothNotification){
                      case  "notpremit":
                            break;
                      case  "disconnected":
                            break;
                        case "off":
                            break;
                        default:
                          break;
                    }
                }

                if(slotName.equals("actionLoginCallback"))
                {
                    // Any login result ends the wait, so the progress dialog shown in onStart is
                    // dismissed and nulled before the result is examined; the next scan then shows
                    // a new dialog.
                    if (mProgressDialog != null)
                    {
                        mProgressDialog.dismiss();
                        mProgressDialog = null;
                    }

                    switch(AppData.dataSlot_actionLoginCallback) {
                        case "success":
                            break;
                        case "wronginfo":
                            break;
                        case "error":
                            break;
                        case "notpremit":
                            break;

                        default:
                            break;
                    }
                }
            }
        };
    }

    /**
     * Builds the listeners here, before onCreateView and onStart, so
     * mCamControlPanelDataSlotListener is non-null when onStart hands it to the login trigger.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("CAMLOG", "Control Panel Fragment onCreate called");

        userActionHandling();
        deviceStatusHandling();

    }

    /**
     * Chooses one of three login paths from the connection state and the bound row's device id,
     * showing a progress dialog that cannot be cancelled whenever a scan is needed.
     */
    @Override
    public void onStart(){
        super.onStart();

        Log.d("CAMLOG", "Control Panel Fragment onStart called");

        // Only the exact string connected counts as connected; any other status, including an
        // empty one, leads to a scan.
        if(AppData.dataSlot_currentDeviceStatus.equals("connected"))
        {
            // The row index comes from the sheet bound in onCreateView, or is 0 when nothing was
            // bound, but the id is read from AppData.deviceListDBDataSheet and compared, ignoring
            // case, with the connected device's address; a mismatch means another device is
            // connected and must be logged out first.
            if(!AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex, "id").equalsIgnoreCase(AppData.dataSlot_currentDeviceAddress))
            {
                isAlreadyLogin = false;
                // The logout listener waits for bluetoothNotification to read disconnected,
                // releases itself and only then shows the dialog and starts a login with
                // startwithscan, so the scan begins after the disconnect is reported.
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGOUT.trigger("start", new AppData.IDataSlotChangeListener() {
                    @Override
                    public void dataSlotUpdated(String slotName) {
                        if (slotName.equals("bluetoothNotification"))
                        {
                            if(AppData.dataSlot_bluetoothNotification.equals("disconnected"))
                            {
                                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGOUT.release(this);
                                // The dialog is built only when none is pending; show is called
                                // before setCancelable, and the dialog is closed by the login
                                // callback or by onStop.
                                if (mProgressDialog == null) {
                                    mProgressDialog = new ProgressDialog(getActivity(), 0);
                                    mProgressDialog.setMessage(AppData.getLocalizedString("cam_loading", ""));
                                    mProgressDialog.setTitle(AppData.getLocalizedString("cam_login", ""));
                                }

                                mProgressDialog.show();
                                mProgressDialog.setCancelable(false);
                                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.trigger("startwithscan", mCamControlPanelDataSlotListener);
                            }
                        }
                    }
                });
            }
            else
            {
                // The first start with the right device logs in with start; later starts, for
                // example after returning from an activity opened from this panel, find
                // isAlreadyLogin set and only re-register the listener that onStop released from
                // the login action.
                if (!isAlreadyLogin)
                {
                    isAlreadyLogin = true;
                    SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.trigger("start", mCamControlPanelDataSlotListener);
                }
                else
                {
                    Log.d("CAMLOG", "Control Panel Fragment add back device status detection listener");
                    AppData.addListener(mCamControlPanelDataSlotListener);
                }

            }
        }
        else
        {
            // Not connected: the login flag is cleared and the device is searched for with
            // startwithscan under the same progress dialog used by the logout path.
            Log.d("CAMLOG", "Control Panel Fragment detected device DISCONNECTED");

            isAlreadyLogin = false;
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getActivity(), 0);
                mProgressDialog.setMessage(AppData.getLocalizedString("cam_loading", ""));
                mProgressDialog.setTitle(AppData.getLocalizedString("cam_login", ""));
            }

            mProgressDialog.show();
            mProgressDialog.setCancelable(false);
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.trigger("startwithscan", mCamControlPanelDataSlotListener);
        }
    }


    /**
     * Releases the status listener from the login action and closes any login dialog before the
     * fragment stops; onStart later shows a new dialog or re-attaches the listener as the
     * connection state requires.
     */
    @Override
    public void onStop(){

        if(mCamControlPanelDataSlotListener != null)
        {
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.release(mCamControlPanelDataSlotListener);
        }

        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }

        super.onStop();
    }

    /**
     * Triggers a logout with no result listener and removes both sheet listeners; the data sheet
     * listener is removed only when it and the sheet both exist, which holds only after a
     * successful bind.
     */
    @Override
    public void onDestroy(){
        super.onDestroy();
        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGOUT.trigger("start", null);
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    /**
     * Runs when the host activity handles a configuration change such as rotation itself, so the
     * views are kept; positions are recomputed after the next layout pass, when the new size is
     * known. With no view yet, or after it was destroyed, nothing is scheduled.
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        View rootView = getView();
        if (rootView != null) {
            ViewTreeObserver vto = rootView.getViewTreeObserver();
            ViewTreeObserver.OnGlobalLayoutListener gll = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout () {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    repositionElements();
                }
            };

            vto.addOnGlobalLayoutListener(gll);
        }
    }

    /**
     * Copies text from one row of a sheet onto the labels and subscribes to later changes of that
     * sheet. A row maps element names to maps with value and type entries, and rowIndex must
     * address an existing row; applied views are recorded so localization updates leave them
     * alone.
     */
    public void takeValuesFromDataSheet (DataSheet dataSheet, int rowIndex) {
        // Only the outer HashMap class is checked at run time; the generic key and value types are
        // not, so a row of another shape fails later at the element casts.
        HashMap<String, HashMap<String, Object>> dataSheetRow = (HashMap)dataSheet.getRows().get(rowIndex);

        // Listeners from the previous row are invalidated on mDataSheet, the sheet they were
        // registered with, before the list is replaced; this runs before mDataSheet is switched to
        // the new sheet below.
        for (AppData.OnLoadingDrawableFinishedListener listener: mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }

        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        HashMap<String, Object> elem;
        Object val;
        String type;
        // Each element is looked up by its camelCase name first and then by the all-lowercase
        // spelling, so sheets with either key style work; when both keys exist, the camelCase
        // entry wins.
        elem = (HashMap<String, Object>)dataSheetRow.get("titleControlPanel");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlecontrolpanel");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            // type is cast and compared without a null check, so an element carrying a value must
            // also carry a type string; elements with any type other than text leave the label
            // unchanged and unrecorded.
            if (val != null && type.equals("text")) {
                mTitleControlPanel.setText((String)val);
                // Recording the view keeps updateLocalizedValues from replacing this sheet text on
                // a later language change.
                mDataSheetUpdatedElems.add(mTitleControlPanel);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titlePowerOn");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlepoweron");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitlePowerOn.setText((String)val);

                mDataSheetUpdatedElems.add(mTitlePowerOn);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titlePowerOff");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlepoweroff");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitlePowerOff.setText((String)val);

                mDataSheetUpdatedElems.add(mTitlePowerOff);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleRecord");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlerecord");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleRecord.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleRecord);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("buttonTimeList");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("buttontimelist");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mButtonTimeList.setText((String)val);

                mDataSheetUpdatedElems.add(mButtonTimeList);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("buttonWidget");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("buttonwidget");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mButtonWidget.setText((String)val);

                mDataSheetUpdatedElems.add(mButtonWidget);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titlePreview");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlepreview");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitlePreview.setText((String)val);

                mDataSheetUpdatedElems.add(mTitlePreview);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleModel");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlemodel");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleModel.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleModel);

            }
        }
        // The model element has a single key spelling, and its value is a device code shown
        // through DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE rather than as raw text, matching how the
        // status listener fills the same field.
        elem = (HashMap<String, Object>)dataSheetRow.get("model");
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mModel.setText(AppData.DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE.get((String)val));

                mDataSheetUpdatedElems.add(mModel);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleFirmwareBLE");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlefirmwareble");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleFirmwareBLE.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleFirmwareBLE);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("firmwareBLE");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("firmwareble");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mFirmwareBLE.setText((String)val);

                mDataSheetUpdatedElems.add(mFirmwareBLE);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleFirmwareDVR");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlefirmwaredvr");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleFirmwareDVR.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleFirmwareDVR);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("firmwareDVR");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("firmwaredvr");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mFirmwareDVR.setText((String)val);

                mDataSheetUpdatedElems.add(mFirmwareDVR);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleDVRStatus");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titledvrstatus");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleDVRStatus.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleDVRStatus);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("dvrStatus");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("dvrstatus");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mDvrStatus.setText((String)val);

                mDataSheetUpdatedElems.add(mDvrStatus);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleWakeOnBtStatus");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titlewakeonbtstatus");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleWakeOnBtStatus.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleWakeOnBtStatus);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("wakeOnBt");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("wakeonbt");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mWakeOnBt.setText((String)val);

                mDataSheetUpdatedElems.add(mWakeOnBt);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("buttonWakeOnBtTBD");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("buttonwakeonbttbd");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mButtonWakeOnBtTBD.setText((String)val);

                mDataSheetUpdatedElems.add(mButtonWakeOnBtTBD);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleDisable");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titledisable");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleDisable.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleDisable);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleEnable");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titleenable");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleEnable.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleEnable);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("buttonWakeOnBtDisable");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("buttonwakeonbtdisable");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mButtonWakeOnBtDisable.setText((String)val);

                mDataSheetUpdatedElems.add(mButtonWakeOnBtDisable);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("buttonWakeOnBtEnable");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("buttonwakeonbtenable");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mButtonWakeOnBtEnable.setText((String)val);

                mDataSheetUpdatedElems.add(mButtonWakeOnBtEnable);

            }
        }
        elem = (HashMap<String, Object>)dataSheetRow.get("titleTBD");
        if (elem == null) {
            elem = (HashMap<String, Object>)dataSheetRow.get("titletbd");
        }
        if (elem != null) {
            val = elem.get("value");
            type = (String)elem.get("type");
            if (val != null && type.equals("text")) {
                mTitleTBD.setText((String)val);

                mDataSheetUpdatedElems.add(mTitleTBD);

            }
        }

        // The index is stored even when the sheet is unchanged, so the sheet listener below always
        // re-reads the row most recently passed in.
        mDataSheetRowIndex = rowIndex;

        // The listener is replaced only when a different sheet is passed; rebinding the same
        // sheet, as the listener itself does on every change, keeps the existing listener and adds
        // no duplicate.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }

            mDataSheet = dataSheet;

            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated (DataSheet dataSheet) {
                        // Rows can disappear: when the stored index is no longer below the row
                        // count the update is ignored and the labels keep their text, for example
                        // index 3 with only three rows left.
                        if(mDataSheet.getRows().size() > mDataSheetRowIndex)
                        {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };

                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * Stores per-element layout overrides and applies them immediately; it must be called while
     * the fragment is attached, because repositionElements reads the window manager through
     * getActivity, and before the first layout pass the display size stands in for the fragment
     * size.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

        repositionElements();
    }

    /**
     * Linear search returning the first descriptor whose format equals the requested code, or null
     * when none does; with duplicate codes the earlier entry wins.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc layoutDesc: layoutDescs) {
            if (layoutDesc.format == format) {
                return layoutDesc;
            }
        }

        return null;
    }

    /**
     * Picks the descriptor for the current orientation and size, scales its design coordinates to
     * the target size, writes them into the view's layout params as margins and dimensions, then
     * lets views that provide applyLayoutAndContentTransform rescale their own content. A list
     * without a usable descriptor leaves the view's params untouched.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean setWidth, boolean setHeight) {
        LayoutDesc layoutDesc;

        // contentScale and layoutScaleX are the ratio of the target width to the chosen design
        // width and layoutScaleY the ratio of heights; left and plain top or bottom margins,
        // widths and heights all use the width ratio, and only keyline-anchored edges use the
        // height ratio.
        float contentScale = 1.0f;
        float layoutScaleX = 1.0f;
        float layoutScaleY = 1.0f;
        int dw = displayMetrics.widthPixels;
        int dh = displayMetrics.heightPixels;
        int dpi = displayMetrics.densityDpi;

        // Sizes where height does not exceed width take the landscape branch. Portrait tiers run
        // from large to small, each taken only when its width threshold is passed and a descriptor
        // exists, otherwise the next smaller tier is tried; the largest also needs a density under
        // 320 dpi. A 1080x1776 view at 480 dpi therefore lands in the 720x1280 tier with
        // contentScale 1080/720 = 1.5 and layoutScaleY 1776/1280 = 1.3875.
        if (dh > dw) {
            // portrait mode
            if (dw > 768 && dpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                // 1080x1920
                contentScale = dw/1080f;
                layoutScaleX = contentScale;
                layoutScaleY = dh/1920f;
            } else if (dw > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                // 720x1280
                contentScale = dw/720f;
                layoutScaleX = contentScale;
                layoutScaleY = dh/1280f;
            } else if (dw > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                // 480x800
                contentScale = dw/480f;
                layoutScaleX = contentScale;
                layoutScaleY = dh/800f;
            } else {
                // 240x320
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                // The smallest tier has no threshold and is taken even without a matching
                // descriptor, so layoutDesc may be null here and is checked after the branches.
                contentScale = dw/240f;
                layoutScaleX = contentScale;
                layoutScaleY = dh/320f;
            }
        } else {
            // landscape mode
            if (dw > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                // 1920x1080
                contentScale = dw/1920f;
                // Landscape tiers mirror the portrait ones with thresholds 1280, 800 and 320 on
                // the width and no density condition, each scaling the width by its design width
                // and the height by its design height.
                layoutScaleX = contentScale;
                layoutScaleY = dh/1080f;
            } else if (dw > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                // 1280x720
                contentScale = dw/1280f;
                layoutScaleX = contentScale;
                layoutScaleY = dh/720f;
            } else if (dw > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                // 800x480
                contentScale = dw/800f;
                layoutScaleX = contentScale;
                layoutScaleY = dh/480f;
            } else {
                // 320x240
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                contentScale = dw/320f;
                layoutScaleX = contentScale;
                layoutScaleY = dh/240f;
            }
        }

        // Reached when no tier found a descriptor. The built-in lists in repositionElements hold
        // only formats 10, 2, 12 and 8, so in landscape every view ends here and keeps its
        // inflated layout unless an override supplies format 11, 9, 7 or 1.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), dw, dh));
            return;
        }

        int l, t, b;
        int w, h;

        // The left margin scales with width: a design x of 40 becomes 60 when layoutScaleX is 1.5.
        // Casting to int truncates toward zero, so fractions are dropped.
        l = (int)((float)layoutDesc.x*layoutScaleX);
        // NEGATIVE_INFINITY marks an edge the descriptor does not use; -1 stands for it from here
        // on and is the sentinel tested before the height is chosen.
        if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
            t = (int)((float)layoutDesc.t*layoutScaleX);
        } else {
            t = -1;
        }
        // A keyline offset anchors the top edge to a line that moves with height while the gap to
        // it scales with width. With t = 200, offset -10, layoutScaleX 1.5 and layoutScaleY 1.6875
        // (a 1080x2160 view at 480 dpi in the 720x1280 tier) this gives 190 * 1.6875 + 15 = 335.6,
        // truncated to 335, instead of 300 from width alone.
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            t = (int)(((float)layoutDesc.t+(float)layoutDesc.offsetToHorizontalKeylineT)*layoutScaleY-(float)layoutDesc.offsetToHorizontalKeylineT*layoutScaleX);
        }
        if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
            b = (int)((float)layoutDesc.b*layoutScaleX);
        } else {
            b = -1;
        }
        // The bottom edge mirrors this, with the offset subtracted before the height scaling and
        // added back at width scale. A zero offset, as set for the top bar, scales the bottom
        // margin by height alone: b = 1000 becomes 1687 rather than 1500 on that same view.
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            b = (int)(((float)layoutDesc.b-(float)layoutDesc.offsetToHorizontalKeylineB)*layoutScaleY+(float)layoutDesc.offsetToHorizontalKeylineB*layoutScaleX);
        }
        w = (int)((float)layoutDesc.w*layoutScaleX);
        // With both edges set the height is what remains of the target height: dh 2160, t 100 and
        // b 200 give 1860. Otherwise setHeight uses the design height at width scale, and failing
        // that the view is measured at its exact width with free height.
        if (t != -1 && b != -1) {
            h = (int)dh-b-t;
        } else if (setHeight) {
            h = (int)((float)layoutDesc.h*layoutScaleX);
        } else {
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            h = view.getMeasuredHeight();
        }

        // Margins are written according to the type of the parent's layout params, and width and
        // height only for the dimensions the caller asked to set; params of any other type are
        // left as they are.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = t;
            params.bottomMargin = b;
            params.leftMargin = l;
            if (setWidth) {
                params.width = w;
            }

            if (setHeight) {
                params.height = h;
            }

            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            // In a LinearLayout the position follows the flow, so the top margin comes from the
            // descriptor's offsetInFlow and no bottom margin is written.
            params.topMargin = (int)layoutDesc.offsetInFlow;
            params.leftMargin = l;
            if (setWidth) {
                params.width = w;
            }

            if (setHeight) {
                params.height = h;
            }

            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = t;
            params.bottomMargin = b;
            params.leftMargin = l;
            if (setWidth) {
                params.width = w;
            }

            if (setHeight) {
                params.height = h;
            }

            view.setLayoutParams(params);
        }

        // getMethod finds only public methods, inherited ones included, so a view opts in by
        // declaring a public applyLayoutAndContentTransform(int, int, String, float); lookup
        // failures are swallowed and the step is skipped. The call receives the final width and
        // height in pixels, the descriptor's transform string and contentScale, and runs even when
        // no margins were written.
        Method applyLayoutAndContentTransformMethod = null;
        try {
            applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception ex) {
        }

        if (applyLayoutAndContentTransformMethod != null) {
            try {
                applyLayoutAndContentTransformMethod.invoke(view, w, h, layoutDesc.contentTransformMatricesString, contentScale);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Lays out every element from built-in descriptors: per view it builds the default list, swaps
     * in an override registered under the element's name, applies keyline offsets where the
     * element has them, and hands the list to applyLayoutToView. It must run while the fragment is
     * attached, since it reads the display through getActivity.
     */
    private void repositionElements() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        HashMap<String, ArrayList<LayoutDesc>> layoutDescsMap;
        ArrayList<LayoutDesc> layoutDescs;
        ArrayList<LayoutDesc> overrideLayoutDescs;

        // Before the first layout pass the fragment view reports zero width and height, so the
        // display size is kept; once laid out, each positive dimension of the fragment replaces
        // the display value it matches.
        View mfragmentView = getView();
        if (mfragmentView != null) {
            int mf_w = mfragmentView.getWidth();
            int mf_h = mfragmentView.getHeight();

            // we will have a more accurate metrics using 'w' and 'h'
            if (mf_w > 0) {
                displayMetrics.widthPixels = mf_w;
            }

            if (mf_h > 0) {
                displayMetrics.heightPixels = mf_h;
            }
        }
        {
            // Built-in entries for formats 10, 2, 12 and 8, the 720x1280, 240x320, 1080x1920 and
            // 480x800 portrait designs tested in applyLayoutToView; the same four-entry pattern
            // repeats for every element below.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
            layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
            layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
            layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));
            // An override replaces the whole list for the element; when the map, the element entry
            // or its layoutDescs list is missing, the built-in list stays in use.
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("backgroundShape")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mBackgroundShape, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0.0f, -5.0f, 1114.33f, 720.0f, 170.67f));
            layoutDescs.add(new LayoutDesc(2, 0.0f, -3.0f, 277.83f, 240.0f, 45.17f));
            layoutDescs.add(new LayoutDesc(12, 0.0f, -6.0f, 1672.0f, 1080.0f, 254.0f));
            layoutDescs.add(new LayoutDesc(8, 0.0f, -4.0f, 696.08f, 480.0f, 107.92f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("backgroundTopBar")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                // Offsets are written by list position, not by format, and after the override
                // swap, so they also change override lists in place; an override list needs at
                // least four entries in the order 10, 2, 12, 8, or the offsets land on the wrong
                // formats or get throws IndexOutOfBoundsException.
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineB = 0f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineB = 0f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineB = 0f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineB = 0f;
            }
            applyLayoutToView(mBackgroundTopBar, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 157.0f, Float.NEGATIVE_INFINITY, 1140.18f, 449.95f, 66.0f));
            layoutDescs.add(new LayoutDesc(2, 29.0f, Float.NEGATIVE_INFINITY, 271.28f, 195.57f, 32.0f));
            layoutDescs.add(new LayoutDesc(12, 288.0f, Float.NEGATIVE_INFINITY, 1725.56f, 567.52f, 82.0f));
            layoutDescs.add(new LayoutDesc(8, 94.0f, Float.NEGATIVE_INFINITY, 705.74f, 319.08f, 49.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleControlPanel")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                // The title is anchored to the bottom keyline with offsets -51, -22.17, -64.33 and
                // -36.17 for formats 10, 2, 12 and 8; the back button below uses the same values,
                // so the two stay aligned as the height changes.
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineB = -51f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineB = -22.17f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineB = -64.33f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineB = -36.17f;
            }
            applyLayoutToView(mTitleControlPanel, displayMetrics, layoutDescs, true, true);
        }
        {
            // Power-on and power-off buttons, and the power TBD button further down, use identical
            // descriptors, so they occupy one spot and displayUpdateHandling decides which of them
            // is visible.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 275.0f, Float.NEGATIVE_INFINITY, 83.0f, 170.01f, 170.01f));
            layoutDescs.add(new LayoutDesc(2, 83.0f, Float.NEGATIVE_INFINITY, 28.0f, 73.9f, 73.9f));
            layoutDescs.add(new LayoutDesc(12, 433.0f, Float.NEGATIVE_INFINITY, 113.0f, 214.44f, 214.44f));
            layoutDescs.add(new LayoutDesc(8, 180.0f, Float.NEGATIVE_INFINITY, 55.0f, 120.56f, 120.56f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonPowerOn")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonPowerOn, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 275.0f, Float.NEGATIVE_INFINITY, 83.0f, 170.01f, 170.01f));
            layoutDescs.add(new LayoutDesc(2, 83.0f, Float.NEGATIVE_INFINITY, 28.0f, 73.9f, 73.9f));
            layoutDescs.add(new LayoutDesc(12, 433.0f, Float.NEGATIVE_INFINITY, 113.0f, 214.44f, 214.44f));
            layoutDescs.add(new LayoutDesc(8, 180.0f, Float.NEGATIVE_INFINITY, 55.0f, 120.56f, 120.56f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonPowerOff")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonPowerOff, displayMetrics, layoutDescs, true, true);
        }
        {
            // The power-on title and the power-off title below differ only slightly in their
            // entries, so the two titles overlap and displayUpdateHandling shows at most one of
            // them.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 256.0f, Float.NEGATIVE_INFINITY, 33.5f, 208.18f, 49.0f));
            layoutDescs.add(new LayoutDesc(2, 75.0f, Float.NEGATIVE_INFINITY, 3.47f, 90.48f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 409.0f, Float.NEGATIVE_INFINITY, 52.61f, 262.57f, 60.0f));
            layoutDescs.add(new LayoutDesc(8, 166.0f, Float.NEGATIVE_INFINITY, 18.14f, 147.63f, 37.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titlePowerOn")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mTitlePowerOn, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 250.0f, Float.NEGATIVE_INFINITY, 33.5f, 219.26f, 49.0f));
            layoutDescs.add(new LayoutDesc(2, 72.0f, Float.NEGATIVE_INFINITY, 3.47f, 95.3f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 402.0f, Float.NEGATIVE_INFINITY, 52.61f, 276.55f, 60.0f));
            layoutDescs.add(new LayoutDesc(8, 162.0f, Float.NEGATIVE_INFINITY, 18.14f, 155.49f, 37.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titlePowerOff")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mTitlePowerOff, displayMetrics, layoutDescs, true, true);
        }
        {
            // Record-on and record-off buttons use identical descriptors and overlap; their click
            // handlers swap which one is visible.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 513.4f, 882.0f, Float.NEGATIVE_INFINITY, 81.9f, 82.18f));
            layoutDescs.add(new LayoutDesc(2, 166.8f, 218.0f, Float.NEGATIVE_INFINITY, 35.6f, 35.72f));
            layoutDescs.add(new LayoutDesc(12, 779.6f, 1326.0f, Float.NEGATIVE_INFINITY, 103.3f, 103.65f));
            layoutDescs.add(new LayoutDesc(8, 340.6f, 550.0f, Float.NEGATIVE_INFINITY, 58.08f, 58.28f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonRecordOn")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonRecordOn, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 513.4f, 882.0f, Float.NEGATIVE_INFINITY, 81.9f, 82.18f));
            layoutDescs.add(new LayoutDesc(2, 166.8f, 218.0f, Float.NEGATIVE_INFINITY, 35.6f, 35.72f));
            layoutDescs.add(new LayoutDesc(12, 779.6f, 1326.0f, Float.NEGATIVE_INFINITY, 103.3f, 103.65f));
            layoutDescs.add(new LayoutDesc(8, 340.6f, 550.0f, Float.NEGATIVE_INFINITY, 58.08f, 58.28f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonRecordOff")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonRecordOff, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 429.4f, 988.0f, Float.NEGATIVE_INFINITY, 250.77f, 49.0f));
            layoutDescs.add(new LayoutDesc(2, 130.8f, 245.0f, Float.NEGATIVE_INFINITY, 109.0f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 673.6f, 1484.0f, Float.NEGATIVE_INFINITY, 316.3f, 60.0f));
            layoutDescs.add(new LayoutDesc(8, 280.6f, 617.0f, Float.NEGATIVE_INFINITY, 177.84f, 37.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleRecord")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mTitleRecord, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 36.0f, 1081.0f, Float.NEGATIVE_INFINITY, 144.51f, 55.25f));
            layoutDescs.add(new LayoutDesc(2, 5.0f, 269.0f, Float.NEGATIVE_INFINITY, 62.81f, 24.02f));
            layoutDescs.add(new LayoutDesc(12, 71.0f, 1623.0f, Float.NEGATIVE_INFINITY, 182.27f, 69.69f));
            layoutDescs.add(new LayoutDesc(8, 21.0f, 675.0f, Float.NEGATIVE_INFINITY, 102.48f, 39.18f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonTimeList")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonTimeList, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 42.0f, Float.NEGATIVE_INFINITY, 104.0f, 148.76f, 85.01f));
            layoutDescs.add(new LayoutDesc(2, 0.0f, Float.NEGATIVE_INFINITY, 38.0f, 64.66f, 36.95f));
            layoutDescs.add(new LayoutDesc(12, 96.0f, Float.NEGATIVE_INFINITY, 139.0f, 187.63f, 107.22f));
            layoutDescs.add(new LayoutDesc(8, 22.0f, Float.NEGATIVE_INFINITY, 70.0f, 105.49f, 60.28f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonWidget")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonWidget, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 531.0f, 1041.0f, Float.NEGATIVE_INFINITY, 161.32f, 56.62f));
            layoutDescs.add(new LayoutDesc(2, 169.0f, 259.0f, Float.NEGATIVE_INFINITY, 70.12f, 24.61f));
            layoutDescs.add(new LayoutDesc(12, 816.0f, 1564.0f, Float.NEGATIVE_INFINITY, 203.47f, 71.42f));
            layoutDescs.add(new LayoutDesc(8, 351.0f, 650.0f, Float.NEGATIVE_INFINITY, 114.40f, 40.15f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonPreview")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonPreview, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 538.0f, 1121.0f, Float.NEGATIVE_INFINITY, 148.76f, 62.0f));
            layoutDescs.add(new LayoutDesc(2, 172.0f, 279.0f, Float.NEGATIVE_INFINITY, 64.66f, 31.0f));
            layoutDescs.add(new LayoutDesc(12, 824.0f, 1682.0f, Float.NEGATIVE_INFINITY, 187.63f, 76.0f));
            layoutDescs.add(new LayoutDesc(8, 355.0f, 700.0f, Float.NEGATIVE_INFINITY, 105.49f, 46.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titlePreview")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mTitlePreview, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, -43.0f, Float.NEGATIVE_INFINITY, 1146.67f, 183.34f, 55.5f));
            layoutDescs.add(new LayoutDesc(2, -18.0f, Float.NEGATIVE_INFINITY, 277.42f, 92.37f, 25.86f));
            layoutDescs.add(new LayoutDesc(12, -54.0f, Float.NEGATIVE_INFINITY, 1732.51f, 268.05f, 75.05f));
            layoutDescs.add(new LayoutDesc(8, -30.0f, Float.NEGATIVE_INFINITY, 712.54f, 150.71f, 42.2f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("backButton")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                // Bottom keyline offsets match the control panel title's list entry for entry,
                // keeping the back button level with the title on any height.
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineB = -51.0f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineB = -22.17f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineB = -64.33f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineB = -36.17f;
            }
            applyLayoutToView(mBackButton, displayMetrics, layoutDescs, true, true);
        }
        {
            // The information rows stack title, value and separator down the screen, each with a
            // top keyline offset. In the format-10 entries the second numeric argument plus the
            // offset stays near 165.2 (173.67 - 8.5, 232.67 - 68.01, 292.67 - 127.51), so all rows
            // hang from one keyline that moves with height while their spacing from it scales with
            // width.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 36.0f, 173.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 12.0f, 45.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 54.0f, 258.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 24.0f, 108.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleModel")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                // Offsets are set by list position after any override swap, so an override for
                // this row must also keep the four formats in the order 10, 2, 12, 8.
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -8.5f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -3.69f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -10.72f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -6.03f;
            }
            applyLayoutToView(mTitleModel, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 57.0f, 232.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 21.0f, 71.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 81.0f, 333.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 39.0f, 150.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("model")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -68.01f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -29.56f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -85.77f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -48.23f;
            }
            applyLayoutToView(mModel, displayMetrics, layoutDescs, true, true);
        }
        {
            // Separators follow the same keyline scheme as the text rows; separator0 sits between
            // the model row and the BLE firmware row.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 17.0f, 292.67f, Float.NEGATIVE_INFINITY, 703.0f, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 7.0f, 96.17f, Float.NEGATIVE_INFINITY, 233.0f, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 21.0f, 408.0f, Float.NEGATIVE_INFINITY, 1059.0f, 3.0f));
            layoutDescs.add(new LayoutDesc(8, 12.0f, 192.92f, Float.NEGATIVE_INFINITY, 468.0f, 1.69f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("separator0")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -127.51f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -55.42f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -160.83f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -90.42f;
            }
            applyLayoutToView(mSeparator0, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 36.0f, 300.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 12.0f, 100.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 54.0f, 419.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 24.0f, 198.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleFirmwareBLE")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -136.01f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -59.12f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -171.55f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -96.45f;
            }
            applyLayoutToView(mTitleFirmwareBLE, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 57.0f, 360.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 21.0f, 126.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 81.0f, 494.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 39.0f, 241.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("firmwareBLE")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -195.52f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -84.98f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -246.6f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -138.65f;
            }
            applyLayoutToView(mFirmwareBLE, displayMetrics, layoutDescs, true, true);
        }
        {
            // Second separator, between the BLE firmware and DVR firmware rows, with its offsets
            // continuing the same sequence of growing negative values.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 17.0f, 419.67f, Float.NEGATIVE_INFINITY, 703.0f, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 7.0f, 152.17f, Float.NEGATIVE_INFINITY, 233.0f, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 21.0f, 569.0f, Float.NEGATIVE_INFINITY, 1059.0f, 3.0f));
            layoutDescs.add(new LayoutDesc(8, 12.0f, 283.92f, Float.NEGATIVE_INFINITY, 468.0f, 1.69f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("separator1")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -255.02f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -110.84f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -321.65f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -180.85f;
            }
            applyLayoutToView(mSeparator1, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 36.0f, 428.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 12.0f, 156.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 54.0f, 579.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 24.0f, 289.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleFirmwareDVR")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -263.52f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -114.54f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -332.38f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -186.88f;
            }
            applyLayoutToView(mTitleFirmwareDVR, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 57.0f, 487.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 21.0f, 181.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 81.0f, 654.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 39.0f, 331.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("firmwareDVR")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -323.03f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -140.4f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -407.43f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -229.07f;
            }
            applyLayoutToView(mFirmwareDVR, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 17.0f, 547.67f, Float.NEGATIVE_INFINITY, 703.0f, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 7.0f, 207.17f, Float.NEGATIVE_INFINITY, 233.0f, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 21.0f, 729.0f, Float.NEGATIVE_INFINITY, 1059.0f, 3.0f));
            layoutDescs.add(new LayoutDesc(8, 12.0f, 373.92f, Float.NEGATIVE_INFINITY, 468.0f, 1.69f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("separator2")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -382.53f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -166.27f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -482.48f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -271.27f;
            }
            applyLayoutToView(mSeparator2, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 36.0f, 555.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 12.0f, 211.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 54.0f, 740.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 24.0f, 379.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleDVRStatus")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -391.03f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -169.96f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -493.2f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -277.3f;
            }
            applyLayoutToView(mTitleDVRStatus, displayMetrics, layoutDescs, true, true);
        }
        {
            // The DVR status value row follows the shared keyline scheme but has its own entries
            // rather than a copy of the other value rows.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 57.0f, 615.67f, Float.NEGATIVE_INFINITY, 546.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 21.0f, 237.17f, Float.NEGATIVE_INFINITY, 213.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 81.0f, 815.0f, Float.NEGATIVE_INFINITY, 862.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 39.0f, 421.92f, Float.NEGATIVE_INFINITY, 386.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("dvrStatus")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -450.54f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -195.83f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -568.26f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -319.5f;
            }
            applyLayoutToView(mDvrStatus, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 17.0f, 674.67f, Float.NEGATIVE_INFINITY, 703.0f, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 7.0f, 263.17f, Float.NEGATIVE_INFINITY, 233.0f, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 21.0f, 890.0f, Float.NEGATIVE_INFINITY, 1059.0f, 3.0f));
            layoutDescs.add(new LayoutDesc(8, 12.0f, 464.92f, Float.NEGATIVE_INFINITY, 468.0f, 1.69f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("separator3")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -510.04f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -221.69f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -643.31f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -361.69f;
            }
            applyLayoutToView(mSeparator3, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 36.0f, 683.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 12.0f, 266.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 54.0f, 901.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 24.0f, 470.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleWakeOnBtStatus")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -518.54f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -225.38f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -654.03f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -367.72f;
            }
            applyLayoutToView(mTitleWakeOnBtStatus, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 57.0f, 742.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.0f));
            layoutDescs.add(new LayoutDesc(2, 21.0f, 292.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.0f));
            layoutDescs.add(new LayoutDesc(12, 81.0f, 976.0f, Float.NEGATIVE_INFINITY, 562.9f, 71.0f));
            layoutDescs.add(new LayoutDesc(8, 39.0f, 512.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("wakeOnBt")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -578.05f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -251.25f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -729.08f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -409.92f;
            }
            applyLayoutToView(mWakeOnBt, displayMetrics, layoutDescs, true, true);
        }
        {
            // Last separator of the stack, below the wake-on-BLE row, keeping the same keyline as
            // the rows above.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 26.0f, 802.67f, Float.NEGATIVE_INFINITY, 703.0f, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 11.0f, 318.17f, Float.NEGATIVE_INFINITY, 233.0f, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 32.0f, 1051.0f, Float.NEGATIVE_INFINITY, 1059.0f, 3.0f));
            layoutDescs.add(new LayoutDesc(8, 18.0f, 554.92f, Float.NEGATIVE_INFINITY, 468.0f, 1.69f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("separator4")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            {
                LayoutDesc layoutDesc;
                (layoutDesc = layoutDescs.get(0)).offsetToHorizontalKeylineT = -637.55f;
                (layoutDesc = layoutDescs.get(1)).offsetToHorizontalKeylineT = -277.11f;
                (layoutDesc = layoutDescs.get(2)).offsetToHorizontalKeylineT = -804.14f;
                (layoutDesc = layoutDescs.get(3)).offsetToHorizontalKeylineT = -452.12f;
            }
            applyLayoutToView(mSeparator4, displayMetrics, layoutDescs, true, true);
        }
        {
            // Wake TBD, disable and enable buttons use identical descriptors and overlap;
            // displayUpdateHandling shows exactly one of them.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 550.24f, Float.NEGATIVE_INFINITY, 104.0f, 148.76f, 85.01f));
            layoutDescs.add(new LayoutDesc(2, 166.34f, Float.NEGATIVE_INFINITY, 38.0f, 64.66f, 36.95f));
            layoutDescs.add(new LayoutDesc(12, 865.37f, Float.NEGATIVE_INFINITY, 139.0f, 187.63f, 107.22f));
            layoutDescs.add(new LayoutDesc(8, 359.51f, Float.NEGATIVE_INFINITY, 70.0f, 105.49f, 60.28f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonWakeOnBtTBD")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonWakeOnBtTBD, displayMetrics, layoutDescs, true, true);
        }
        {
            // Disable and enable titles share one set of entries and overlap, with only one shown
            // at a time.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 550.24f, Float.NEGATIVE_INFINITY, 33.5f, 148.76f, 49.0f));
            layoutDescs.add(new LayoutDesc(2, 166.34f, Float.NEGATIVE_INFINITY, 3.47f, 64.66f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 865.37f, Float.NEGATIVE_INFINITY, 52.61f, 187.63f, 60.0f));
            layoutDescs.add(new LayoutDesc(8, 359.51f, Float.NEGATIVE_INFINITY, 18.14f, 105.49f, 37.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleDisable")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mTitleDisable, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 550.24f, Float.NEGATIVE_INFINITY, 33.5f, 148.76f, 49.0f));
            layoutDescs.add(new LayoutDesc(2, 166.34f, Float.NEGATIVE_INFINITY, 3.47f, 64.66f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 865.37f, Float.NEGATIVE_INFINITY, 52.61f, 187.63f, 60.0f));
            layoutDescs.add(new LayoutDesc(8, 359.51f, Float.NEGATIVE_INFINITY, 18.14f, 105.49f, 37.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleEnable")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mTitleEnable, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 550.24f, Float.NEGATIVE_INFINITY, 104.0f, 148.76f, 85.01f));
            layoutDescs.add(new LayoutDesc(2, 166.34f, Float.NEGATIVE_INFINITY, 38.0f, 64.66f, 36.95f));
            layoutDescs.add(new LayoutDesc(12, 865.37f, Float.NEGATIVE_INFINITY, 139.0f, 187.63f, 107.22f));
            layoutDescs.add(new LayoutDesc(8, 359.51f, Float.NEGATIVE_INFINITY, 70.0f, 105.49f, 60.28f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonWakeOnBtDisable")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonWakeOnBtDisable, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 550.24f, Float.NEGATIVE_INFINITY, 104.0f, 148.76f, 85.01f));
            layoutDescs.add(new LayoutDesc(2, 166.34f, Float.NEGATIVE_INFINITY, 38.0f, 64.66f, 36.95f));
            layoutDescs.add(new LayoutDesc(12, 865.37f, Float.NEGATIVE_INFINITY, 139.0f, 187.63f, 107.22f));
            layoutDescs.add(new LayoutDesc(8, 359.51f, Float.NEGATIVE_INFINITY, 70.0f, 105.49f, 60.28f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonWakeOnBtEnable")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonWakeOnBtEnable, displayMetrics, layoutDescs, true, true);
        }
        {
            // Identical to the power on and off buttons, so the TBD placeholder appears in the
            // same spot when the power state is unknown.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 275.0f, Float.NEGATIVE_INFINITY, 83.0f, 170.01f, 170.01f));
            layoutDescs.add(new LayoutDesc(2, 83.0f, Float.NEGATIVE_INFINITY, 28.0f, 73.9f, 73.9f));
            layoutDescs.add(new LayoutDesc(12, 433.0f, Float.NEGATIVE_INFINITY, 113.0f, 214.44f, 214.44f));
            layoutDescs.add(new LayoutDesc(8, 180.0f, Float.NEGATIVE_INFINITY, 55.0f, 120.56f, 120.56f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("buttonPowerTBD")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mButtonPowerTBD, displayMetrics, layoutDescs, true, true);
        }
        {
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 485.41f, Float.NEGATIVE_INFINITY, -9.99f, 234.59f, 92.0f));
            layoutDescs.add(new LayoutDesc(2, 138.03f, Float.NEGATIVE_INFINITY, -14.05f, 101.97f, 43.0f));
            layoutDescs.add(new LayoutDesc(12, 784.11f, Float.NEGATIVE_INFINITY, -1.78f, 295.89f, 114.0f));
            layoutDescs.add(new LayoutDesc(8, 313.64f, Float.NEGATIVE_INFINITY, -11.72f, 166.36f, 67.0f));
            if (mOverrideElementLayoutDescriptors != null && (layoutDescsMap=mOverrideElementLayoutDescriptors.get("titleTBD")) != null && (overrideLayoutDescs=layoutDescsMap.get("layoutDescs")) != null) {
                layoutDescs = overrideLayoutDescs;
            }
            applyLayoutToView(mTitleTBD, displayMetrics, layoutDescs, true, true);
        }
    }

    /**
     * After the text view's first layout, fades out overflowing text: when line count times line
     * height exceeds the view height, a vertical gradient from the text color to transparent is
     * put on the view's paint. For example 3 lines of 40 pixels in a 100-pixel view (120 > 100)
     * get the fade, while 2 lines (80) do not.
     */
    private static void applyFadeMaskToTextView(final TextView tv) {
        ViewTreeObserver vto = tv.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener gll = new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout () {
                // The listener removes itself before measuring, so the check runs once, on the
                // first layout pass after registration.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    tv.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int lc = tv.getLineCount();
                int th = tv.getHeight();
                int lh = tv.getLineHeight();
                if (lc*lh > th) {
                    ViewGroup.LayoutParams lp = tv.getLayoutParams();
                    // The gradient runs from half to all of the layout-param height; CLAMP keeps
                    // the text color above its start and full transparency below its end.
                    Shader ts = new LinearGradient(0.0f, 0.5f*(float)lp.height, 0.0f, (float)lp.height, new int[] { tv.getPaint().getColor(), Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
                    tv.getPaint().setShader(ts);
                }
            }
        };

        vto.addOnGlobalLayoutListener(gll);
    }

    void userActionHandling(){

    }

    /**
     * Runs four device actions in a fixed order on a background thread and stops at the first that
     * does not succeed: wake-on-BLE on without recover, device time, DVR settings, then the DVR
     * scheduler. On success it opens the tabbed screen at tab 0; otherwise it shows an unsync or a
     * general error dialog.
     */
    private class ReadDvrTimeAndSettings extends AsyncTask<Void, Void, Void> {
        /**
         * Set only after all four steps succeed; onPostExecute tests it before isDataUnsync.
         */
        private boolean isOperationSucc = false;
        /**
         * Set by a step's listener that sees unsync and never cleared within this task instance;
         * it only picks the error message when isOperationSucc is false.
         */
        private boolean isDataUnsync = false;

        /**
         * Runs on the UI thread before the background work, so the dialog can be built and shown
         * here; setCancelable(false) keeps a back press from closing it while the steps poll.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isOperationSucc = false;

            if(mReadSettingProgDialog == null)
            {
                mReadSettingProgDialog = new ProgressDialog(getActivity());
                mReadSettingProgDialog.show();
                mReadSettingProgDialog.setCancelable(false);
                mReadSettingProgDialog.setMessage(AppData.getLocalizedString("prog_dialog_dvr_read_in_progress", ""));
            }
        }

        /**
         * Each step follows one pattern: empty the step's callback slot, trigger the action with a
         * listener that releases itself and logs when that slot name changes, then poll the slot
         * every 200 ms. Emptying the slot first matters because a terminal value left from an
         * earlier run would end the wait at once.
         */
        @Override
        protected Void doInBackground(Void... voids) {

            Log.d("CAMLOG", "Trying to reboot DVR...");
            AppData.dataSlot_actionWakeOnBtCallback = "";
            // on_no_recover is the request used for this first step, distinct from the
            // toggle_with_recover sent by the panel buttons.
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONWAKEONBT.trigger("on_no_recover", new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String slotName) {
                    if (slotName.equalsIgnoreCase("actionWakeOnBtCallback")) {
                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONWAKEONBT.release(this);
                        switch (AppData.dataSlot_actionWakeOnBtCallback) {
                            case "success":
                                Log.d("CAMLOG", "DVR Wake On BLE is ON");
                                break;
                            case "error":
                                Log.d("CAMLOG", "Failed to switch on DVR Wake On BLE");
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

            //wait for the action finishing
            while(!AppData.dataSlot_actionWakeOnBtCallback.equals("success") && !AppData.dataSlot_actionWakeOnBtCallback.equals("error"))
            {
                // The wait has no time limit: the thread stays in this loop until the slot reads
                // success or error, and an interrupt is printed while the loop keeps polling.
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Only success continues; error returns with isOperationSucc still false, and because
            // this step never sets isDataUnsync the general failure dialog follows.
            if (!AppData.dataSlot_actionWakeOnBtCallback.equals("success"))
            {
                return null;
            }

            AppData.dataSlot_actionGetDevTimeCallback = "";
            Log.d("CAMLOG", "Trying to obtain device time");
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDEVTIME.trigger("start", new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String slotName) {
                    if (slotName.equals("actionGetDevTimeCallback")) {
                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDEVTIME.release(this);
                        switch (AppData.dataSlot_actionGetDevTimeCallback) {
                            case "success":
                                Log.d("CAMLOG", "Device Time is obtained succ");
                                break;
                            case "error":
                                Log.d("CAMLOG", "Failed to obtain device time");
                                break;
                            // Unsync is a third terminal value for this step and the two after it;
                            // the flag makes onPostExecute choose the unsync message over the
                            // general one.
                            case "unsync":
                                Log.d("CAMLOG", "Device time is internally unsync");
                                isDataUnsync = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            });


            //wait for the action finishing
            while(!AppData.dataSlot_actionGetDevTimeCallback.equals("success") &&
                    !AppData.dataSlot_actionGetDevTimeCallback.equals("error") &&
                    !AppData.dataSlot_actionGetDevTimeCallback.equals("unsync"))
            {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }

            // Both error and unsync stop the sequence here, leaving isOperationSucc false; the
            // settings and scheduler reads are not attempted.
            if (!AppData.dataSlot_actionGetDevTimeCallback.equals("success"))
            {
                return null;
            }



            //Read the DVR Settings

            AppData.dataSlot_actionGetDvrSettingsCallback = "";
            Log.d("CAMLOG", "Trying to obtain DVR Settings");
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDVRSETTINGS.trigger("start", new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String slotName) {
                    if (slotName.equals("actionGetDvrSettingsCallback")) {
                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDVRSETTINGS.release(this);
                        switch ((AppData.dataSlot_actionGetDvrSettingsCallback)) {
                            case "success":
                                Log.d("CAMLOG", "DVR Settings is obtained succ");
                                break;
                            case "error":
                                Log.d("CAMLOG", "Failed to obtain DVR Settings");
                                break;
                            case "unsync":
                                Log.d("CAMLOG", "DVR Settings are internally unsync");
                                isDataUnsync = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            });


            // Same polling as the time step, ending on success, error or unsync in the settings
            // callback slot.
            while(!AppData.dataSlot_actionGetDvrSettingsCallback.equals("success") &&
                    !AppData.dataSlot_actionGetDvrSettingsCallback.equals("error") &&
                    !AppData.dataSlot_actionGetDvrSettingsCallback.equals("unsync"))
            {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Settings must succeed before the scheduler is read; any other terminal value returns
            // early.
            if (!AppData.dataSlot_actionGetDvrSettingsCallback.equals("success"))
            {
                return null;
            }


            //read the DVR Scheduler

            AppData.dataSlot_actionGetDvrSchedulerCallback = "";
            Log.d("CAMLOG", "Trying to obtain DVR Scheduler");
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDVRSCHEDULER.trigger("start", new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String slotName) {
                    if (slotName.equals("actionGetDvrSchedulerCallback")) {
                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDVRSCHEDULER.release(this);
                        switch ((AppData.dataSlot_actionGetDvrSchedulerCallback)) {
                            case "success":
                                Log.d("CAMLOG", "DVR Scheduler is obtained succ");
                                break;
                            case "error":
                                Log.d("CAMLOG", "Failed to obtain DVR Scheduler");
                                break;
                            case "unsync":
                                Log.d("CAMLOG", "DVR Scheduler is internally unsync");
                                isDataUnsync = true;
                                break;
                            default:
                                break;
                        }
                    }
                }
            });


            while(!AppData.dataSlot_actionGetDvrSchedulerCallback.equals("success") &&
                    !AppData.dataSlot_actionGetDvrSchedulerCallback.equals("error") &&
                    !AppData.dataSlot_actionGetDvrSchedulerCallback.equals("unsync"))
            {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // Scheduler failure or unsync returns early; only when this last read succeeds does
            // the flag below get set.
            if (!AppData.dataSlot_actionGetDvrSchedulerCallback.equals("success"))
            {
                return null;
            }


            isOperationSucc = true;
            return null;

        }

        /**
         * Runs on the UI thread after the background work: the read dialog is closed and cleared
         * first, then exactly one of three outcomes follows.
         */
        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);

            if(mReadSettingProgDialog != null)
            {
                mReadSettingProgDialog.dismiss();
                mReadSettingProgDialog = null;
            }

            if(isOperationSucc)
            {
                // Opens the tabbed screen on its first tab, forwarding the sheet name and row when
                // bound, the same extras the time list button sends.
                Intent intent = new Intent(getActivity(), CamScreenTabsActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                if (mDataSheet != null) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }

                intent.putExtra("tabIndex", 0);

                getActivity().startActivity(intent);
            }
            else if(isDataUnsync)
            {
                // Both error dialogs cannot be closed by a back press and offer only an OK button
                // without a listener, which just closes the dialog and leaves the panel as it was.
                new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_dvrdata_unsync", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_error", ""))
                        .show();
            }
            else
            {
                new AlertDialog.Builder(getActivity()).setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_get_dvrdata_fail", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_error", ""))
                        .show();
            }
        }
    }

    /**
     * Started once from onCreateView. For protocol versions in
     * BUTTON_WAKEONBLE_SUPPORT_PROTOCOL_VERLIST it reads the DVR settings and records whether that
     * worked; for other versions it sets the auto on/off slot to Disable and reads nothing. When
     * the read failed or was skipped, wakeOnBt becomes TBD.
     */
    private class ReadDvrWakeOnBleStatus extends AsyncTask<Void, Void, Void>{
        /**
         * True only after a settings read that ended in success; skipping the read leaves it
         * false.
         */
        private boolean isOperationSucc = false;

        @Override
        protected Void doInBackground(Void... voids) {

            if(Arrays.asList(AppData.BUTTON_WAKEONBLE_SUPPORT_PROTOCOL_VERLIST).contains(AppData.dataSlot_currentDeviceProtocolVersion))
            {
                //Read the DVR Settings
                AppData.dataSlot_actionGetDvrSettingsCallback = "";
                Log.d("CAMLOG", "Trying to obtain DVR Wake On BLE Status");
                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDVRSETTINGS.trigger("start", new AppData.IDataSlotChangeListener() {
                    @Override
                    public void dataSlotUpdated(String slotName) {
                        if (slotName.equals("actionGetDvrSettingsCallback")) {
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONGETDVRSETTINGS.release(this);
                            switch ((AppData.dataSlot_actionGetDvrSettingsCallback)) {
                                case "success":
                                    Log.d("CAMLOG", "DVR Wake On BLE status is obtained succ");
                                    break;
                                case "error":
                                    Log.d("CAMLOG", "Failed to obtain DVR Wake On BLE status");
                                    break;
                                case "unsync":
                                    Log.d("CAMLOG", "DVR Wake On BLE status is internally unsync");
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                });


                // Same 200 ms polling as ReadDvrTimeAndSettings, ending on success, error or
                // unsync; the listener here only logs and sets no flag.
                while(!AppData.dataSlot_actionGetDvrSettingsCallback.equals("success") &&
                        !AppData.dataSlot_actionGetDvrSettingsCallback.equals("error") &&
                        !AppData.dataSlot_actionGetDvrSettingsCallback.equals("unsync"))
                {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if (AppData.dataSlot_actionGetDvrSettingsCallback.equals("success"))
                {
                    isOperationSucc = true;
                }
            }
            else
            {
                // Disable does not equal Activate, so the status listener reads the power state
                // from camOn instead of forcing the power flag to 0.
                AppData.dataSlot_dataAutoOnOff = "Disable";
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);

            // TBD is neither true nor false, so the next operating-status deviceNotification maps
            // it to wake flag 0, which shows the wake TBD button and title.
            if(!isOperationSucc)
            {
                AppData.dataSlot_wakeOnBt = "TBD";
            }
        }
    }
}
