/*
 * Shows a login form for one scanned device, fills its labels from the localization sheet and from
 * one row of a data sheet, and places every child view by scaling per-format layout descriptors to
 * the fragment's measured size. On OK the form is checked, its entries are copied into AppData
 * data slots and a login action is triggered. That action's callback resumes the action sequence
 * on success, whose last step opens the cam list screen, or cancels it with a message. mDataSheet
 * and mDataSheetRowIndex, set by takeValuesFromDataSheet, are read again by the OK handler and by
 * the sheet change listener.
 */
package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class CamLogInScreenFragment extends Fragment {

    /**
     * Listeners whose image-load callbacks are invalidated when new data is taken;
     * takeValuesFromDataSheet invalidates each one on the currently held sheet and then replaces
     * the list with an empty one.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    /**
     * Sheet the form was last filled from; the OK handler forwards its name to the next screen,
     * and onDestroy removes its change listener.
     */
    private DataSheet                       mDataSheet;
    /**
     * Row used in mDataSheet, and also the row of AppData.bluetoothScanDataSheet from which the OK
     * handler reads the device id and transport, even when mDataSheet is another sheet.
     */
    private int                             mDataSheetRowIndex;
    /**
     * Listener registered on mDataSheet, kept so it can be removed when the sheet is swapped or
     * the fragment is destroyed.
     */
    private DataSheet.OnChangeListener      mDataSheetChangeListener;
    /**
     * Listener on the shared localization sheet; it reapplies the localized label texts and is
     * removed in onDestroy.
     */
    private DataSheet.OnChangeListener      mLocalizationSheetChangeListener;
    /**
     * Views whose text came from the data sheet; updateLocalizedValues skips them so a
     * localization update does not overwrite sheet-supplied text. Views are only ever added here,
     * never removed.
     */
    private HashSet<View>                   mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Optional per-element layout replacements, keyed by element name and then by "layoutDescs";
     * when an entry exists, repositionElements uses it instead of the built-in descriptor list for
     * that element.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;


    /**
     * Child views bound in onCreateView; repositionElements gives each one its margins and size.
     */
    private CamLogInScreenBackgroundShapeView               mBackgroundShape                                          ;
    private CamLogInScreenBackgroundTopBarView              mBackgroundTopBar                                         ;
    private TextView                                        mTitleLogIn                                               ;
    private TextView                                        mTitleCamId                                               ;
    private EditText                                        mId                                                       ;
    private CamLogInScreenSeparator0View                    mSeparator0                                               ;
    private TextView                                        mTitleUserPassword                                        ;
    private EditText                                        mPassword                                                 ;
    private CamLogInScreenSeparator1View                    mSeparator1                                               ;
    private TextView                                        mTitleCamName                                             ;
    private EditText                                        mName                                                     ;
    private CamLogInScreenSeparator2View                    mSeparator2                                               ;
    private Button                                          mButtonOk                                                 ;
    private Button                                          mButtonCancel                                             ;
    private ImageButton                                     mButtonBack                                               ;
    private ProgressBar                                     mProgress                                                 ;

    /**
     * Busy dialog shown while a login runs; it is created lazily and set back to null whenever it
     * is dismissed, so the next login builds a fresh one.
     */
    private ProgressDialog mProgressDialog = null;


    /**
     * Binds the views, sets the initial texts and click handlers, ends the scan action, fills the
     * form from data-sheet values and schedules the first layout pass. The views must be bound
     * before any setText or listener call. repositionElements is deferred to a global layout
     * callback because it needs the root view's real size.
     */
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        final View rootView = inflater.inflate(R.layout.fragment_cam_log_in_screen, container, false);

        // Each findViewById result is cast to the exact class the layout is expected to hold; an
        // id that maps to another view type throws ClassCastException here.
        mBackgroundShape                         = (CamLogInScreenBackgroundShapeView)           rootView.findViewById(R.id.mBackgroundShape                        );
        mBackgroundTopBar                        = (CamLogInScreenBackgroundTopBarView)          rootView.findViewById(R.id.mBackgroundTopBar                       );
        mTitleLogIn                              = (TextView)                                    rootView.findViewById(R.id.mTitleLogIn                             );
        mTitleCamId                              = (TextView)                                    rootView.findViewById(R.id.mTitleCamId                             );
        mId                                      = (EditText)                                    rootView.findViewById(R.id.mId                                     );
        mSeparator0                              = (CamLogInScreenSeparator0View)                rootView.findViewById(R.id.mSeparator0                             );
        mTitleUserPassword                       = (TextView)                                    rootView.findViewById(R.id.mTitleUserPassword                      );
        mPassword                                = (EditText)                                    rootView.findViewById(R.id.mPassword                               );
        mSeparator1                              = (CamLogInScreenSeparator1View)                rootView.findViewById(R.id.mSeparator1                             );
        mTitleCamName                            = (TextView)                                    rootView.findViewById(R.id.mTitleCamName                           );
        mName                                    = (EditText)                                    rootView.findViewById(R.id.mName                                   );
        mSeparator2                              = (CamLogInScreenSeparator2View)                rootView.findViewById(R.id.mSeparator2                             );
        mButtonOk                                = (Button)                                      rootView.findViewById(R.id.mButtonOk                               );
        mButtonCancel                            = (Button)                                      rootView.findViewById(R.id.mButtonCancel                           );
        mButtonBack                              = (ImageButton)                                 rootView.findViewById(R.id.mButtonBack                             );
        mProgress                                = (ProgressBar)                                 rootView.findViewById(R.id.mProgress                               );

        getActivity().getBaseContext();

        /* cam log in screen init  */

        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        // Registered before the initial texts are set, so a localization update that arrives later
        // reapplies them through updateLocalizedValues.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // Initial label texts come from the localization sheet; takeValuesFromDataSheet, called
        // further down, may replace them with sheet values.
        mTitleLogIn.setText(AppData.getLocalizedString("neonto_screen18_textconnectsettings_1923709806", ""));

        mTitleCamId.setText(AppData.getLocalizedString("neonto_screen18_fixedtexttitle0_1019864700", ""));

        mId.setBackgroundColor(0xFFFFFFFF);

        mTitleUserPassword.setText(AppData.getLocalizedString("neonto_screen18_fixedtexttitle1_916892813", ""));

        mPassword.setBackgroundColor(0xFFFFFFFF);

        mTitleCamName.setText(AppData.getLocalizedString("neonto_screen18_fixedtexttitle2_602199640", ""));

        mName.setBackgroundColor(0xFFFFFFFF);

        mButtonOk.setText(AppData.getLocalizedString("neonto_loginscreen_button_1631878838", ""));

        // Clearing the transformation method shows the button text exactly as given, without the
        // all-caps transformation a theme may apply to buttons.
        mButtonOk.setTransformationMethod(null);

        // Each click runs three steps through its own ActionSequencer: check the fields, log in
        // and wait for the result, then open the cam list screen.
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            // The sequencer is captured by the alert buttons and by the login callback, so those
            // resume or cancel this click's run and no other.
            final ActionSequencer actionSequencer = new ActionSequencer();
            actionSequencer.run(getActivity(), new ActionSequencer.Action[]{

                            new ActionSequencer.Action() {
                                @Override
                                public boolean execute() {
                                    // Only the password and name are checked; the id field may be
                                    // empty. A single character in each field is enough to pass.
                                    if (mPassword.getText().toString().length() > 0 && mName.getText().toString().length() > 0) {
                                        return true;
                                    } else {
                                        // On empty input an alert is shown and the step returns
                                        // false; pressing the alert's button cancels the sequence.
                                        AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                .setMessage(AppData.getLocalizedString("cam_empty_fields", ""))
                                                .setPositiveButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        actionSequencer.cancel();
                                                    }
                                                }).show();
                                        return false;
                                    }
                                }
                            },

                            new ActionSequencer.Action() {
                                @Override
                                public boolean execute() {
                                    /* call login action */

                                    if (mProgressDialog == null) {
                                        mProgressDialog = new ProgressDialog(getActivity(), 0);
                                        mProgressDialog.setMessage(AppData.getLocalizedString("cam_loading", ""));
                                        mProgressDialog.setTitle(AppData.getLocalizedString("cam_login", ""));
                                    }
                                    mProgressDialog.show();

                                    // Made non-cancelable so the user cannot dismiss it while the
                                    // result is pending; only the login callback or onStop closes
                                    // it.
                                    mProgressDialog.setCancelable(false);

                                    /* set dataSlots */
                                    AppData.dataSlot_userOldPassword = mPassword.getText().toString();
                                    // Each attempt clears the cookie slot, while the password and
                                    // device name slots take the current field contents.
                                    AppData.dataSlot_userCookie = "";
                                    AppData.dataSlot_deviceName = mName.getText().toString();
                                    // Device address and transport come from the scan sheet at the
                                    // stored row index, not from mDataSheet, so they describe the
                                    // scanned device only when that index refers to a row of the
                                    // scan sheet.
                                    AppData.dataSlot_deviceAddress = AppData.bluetoothScanDataSheet.getItemInRow(mDataSheetRowIndex, "id");
                                    AppData.dataSlot_deviceTransport = AppData.bluetoothScanDataSheet.getItemInRow(mDataSheetRowIndex, "transport");

                                    // Starts the login action; the listener hears about data slot
                                    // updates and acts only on the "actionLoginCallback" path.
                                    SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.trigger("start",
                                            new AppData.IDataSlotChangeListener() {
                                                @Override
                                                public void dataSlotUpdated(String dataSlotPath) {
                                                    // Updates to any other slot path are ignored, so the
                                                    // listener stays attached until the login callback
                                                    // slot changes.
                                                    if (dataSlotPath.equals("actionLoginCallback")) {
                                                        // The listener detaches itself before handling the
                                                        // result, so the result is handled by this run
                                                        // alone.
                                                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.release(this);
                                                        /* stop busy animation */
                                                        if (mProgressDialog != null) {
                                                            mProgressDialog.dismiss();
                                                            mProgressDialog = null;
                                                        }
                                                        // Branches on the result string the login action
                                                        // left in dataSlot_actionLoginCallback.
                                                        switch (AppData.dataSlot_actionLoginCallback) {
                                                            case "success": {
                                                                // On success the paused sequence is resumed, and the
                                                                // logout action is then triggered with no listener,
                                                                // so its outcome is not observed here.
                                                                actionSequencer.resume();

                                                                /* call logOut action */

                                                                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGOUT.trigger("start",
                                                                        null);
                                                                return;
                                                            }
                                                            // Wrong login details show the localized failure
                                                            // alert and cancel the sequence; the alert button
                                                            // only closes the dialog.
                                                            case "wronginfo": {
                                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                                        .setMessage(AppData.getLocalizedString("cam_failed", ""))
                                                                        .setPositiveButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.cancel();
                                                                            }
                                                                        }).show();

                                                                actionSequencer.cancel();
                                                                return;
                                                            }
                                                            // An error gets the same handling and the same
                                                            // message as wrong login details.
                                                            case "error": {
                                                                AlertDialog alertDialog = new AlertDialog.Builder(getActivity())
                                                                        .setMessage(AppData.getLocalizedString("cam_failed", ""))
                                                                        .setPositiveButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                                                                            @Override
                                                                            public void onClick(DialogInterface dialog, int which) {
                                                                                dialog.cancel();
                                                                            }
                                                                        }).show();

                                                                actionSequencer.cancel();
                                                                return;
                                                            }
                                                            // This result cancels the sequence without showing
                                                            // any alert.
                                                            case "notpremit": {
                                                                actionSequencer.cancel();
                                                                return;
                                                            }
                                                            // Any other result leaves the sequence neither
                                                            // resumed nor cancelled, and the listener has
                                                            // already been released.
                                                            default:
                                                                break;
                                                        }
                                                    }
                                                }
                                            });

                                    // Returns false so the sequence does not move on by itself;
                                    // the callback above decides later with resume or cancel.
                                    return false;
                                }
                            },

                            new ActionSequencer.Action() {
                                @Override
                                public boolean execute() {
                                    /* go to cam list screen */
                                    Intent intent = new Intent(CamLogInScreenFragment.this.getActivity(), CamListScreenActivity.class);
                                    // With FLAG_ACTIVITY_CLEAR_TOP, if a cam list screen is
                                    // already in the task, the activities above it are finished.
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    // The sheet name and row travel as extras under the same keys
                                    // that onCreateView reads back from its own intent.
                                    if (mDataSheet != null) {
                                        intent.putExtra("dataSheetName", mDataSheet.getName());
                                        intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                                    }

                                    CamLogInScreenFragment.this.getActivity().startActivity(intent);

                                    return true;
                                }
                            }
                    });
            }
        });

        mButtonCancel.setText(AppData.getLocalizedString("neonto_loginscreen_button2_814694720", ""));

        mButtonCancel.setTransformationMethod(null);

        // Cancel and back both finish the hosting activity without touching any data slot.
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mButtonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // The progress bar starts hidden; the busy state during login uses mProgressDialog
        // instead.
        mProgress.setVisibility(View.INVISIBLE);

        /* finalize scan action */
        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("end", null);

        /* get dataSheet */
        if (mDataSheet == null) {
            // With no sheet held yet, row 0 of the scan sheet fills the form first, so the fields
            // have values even if the intent extras below are missing or unusable.
            takeValuesFromDataSheet(AppData.bluetoothScanDataSheet, 0);
        }

        // Any failure here is swallowed and leaves the values set above. Missing extras make
        // bundle null, a name that yields no sheet fails at getRows, and a row out of range
        // throws. A missing dataSheetRowIndex reads as 0. A failure partway through
        // takeValuesFromDataSheet keeps the fields it had already set.
        try {
            Bundle bundle = getActivity().getIntent().getExtras();
            String dataSheetName = bundle.getString("dataSheetName");
            int dataSheetRowIndex = bundle.getInt("dataSheetRowIndex");
            DataSheet dataSheet = AppData.getDataSheetByName(dataSheetName);

            takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        } catch (Exception ignored) {
        }


        /* Make sure the views get layout'd properly */

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 on, and older releases have only
                // the deprecated removeGlobalOnLayoutListener. Removing the listener first makes
                // repositionElements run once, after the first layout has given the root view its
                // size.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                repositionElements();
            }
        });

        return rootView;
    }

    /**
     * Re-reads the localized texts of the labels and buttons, skipping any view the data sheet has
     * filled. The work is posted to the UI thread so the setText calls run there, whatever thread
     * the localization sheet notifies on.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (!mDataSheetUpdatedElems.contains(mTitleLogIn)) {
                    mTitleLogIn.setText(AppData.getLocalizedString("neonto_screen18_textconnectsettings_1923709806", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleCamId)) {
                    mTitleCamId.setText(AppData.getLocalizedString("neonto_screen18_fixedtexttitle0_1019864700", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleUserPassword)) {
                    mTitleUserPassword.setText(AppData.getLocalizedString("neonto_screen18_fixedtexttitle1_916892813", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTitleCamName)) {
                    mTitleCamName.setText(AppData.getLocalizedString("neonto_screen18_fixedtexttitle2_602199640", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mButtonOk)) {
                    mButtonOk.setText(AppData.getLocalizedString("neonto_loginscreen_button_1631878838", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mButtonCancel)) {
                    mButtonCancel.setText(AppData.getLocalizedString("neonto_loginscreen_button2_814694720", ""));
                }
            }
        });
    }


    @Override
    public void onStop() {
        super.onStop();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This unregisters the localization listener added in onCreateView, so the global sheet
        // does not keep a reference to this fragment. The data sheet listener is removed as well.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheet != null && mDataSheetChangeListener != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A change such as rotation swaps width and height, which alters both the portrait or
        // landscape choice and the scale factors, so layout is redone once the root view has its
        // new size.
        super.onConfigurationChanged(newConfig);

        final View rootView = getView();
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    repositionElements();
                }
            });
        }

    }

    /**
     * Copies one row of a data sheet into the form and watches that sheet for later changes. A row
     * maps a column name to a cell map holding "value" and "type"; only cells of type "text" with
     * a non-null value are applied. dataSheet must be non-null and rowIndex within its rows;
     * otherwise the first line throws before any field is touched.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(rowIndex);

        /* cancel any calls to the loadImage callback we may have made */
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        {
            // Each label looks up its camelCase column first and falls back to the all-lowercase
            // spelling, for example "titleLogIn" and then "titlelogin".
            HashMap<String, Object> value = row.get("titleLogIn");
            if (value == null) { value = row.get("titlelogin"); }
            if (value != null) {
                Object val = value.get("value");
                // The type is cast and compared without a null check, so a cell that has a value
                // but no type throws and stops the remaining updates.
                String typ = (String)value.get("type");
                if (val != null && typ.equals("text")) {
                        mTitleLogIn.setText((String)val);
                    // Marking the view keeps updateLocalizedValues from replacing this text later.
                    mDataSheetUpdatedElems.add(mTitleLogIn);
                }
            }
        }

        {
            HashMap<String, Object> value = row.get("titleCamId");
            if (value == null) { value = row.get("titlecamid"); }
            if (value != null) {
                Object val = value.get("value");
                String typ = (String)value.get("type");
                if (val != null && typ.equals("text")) {
                    mTitleCamId.setText((String)val);
                    mDataSheetUpdatedElems.add(mTitleCamId);
                }
            }
        }

        {
            // The id column has no lowercase fallback and the field is not marked. Each call,
            // including those from the change listener, overwrites what the user typed.
            HashMap<String, Object> value = row.get("id");


            if (value != null) {
                Object val = value.get("value");
                String typ = (String) value.get("type");
                if (val != null && typ.equals("text")) {
                    mId.setText((String) val);

                }
            }
        }

        {
            HashMap<String, Object> value = row.get("titleUserPassword");
            if (value == null) { value = row.get("titleuserpassword"); }
            if (value != null) {
                Object val = value.get("value");
                String typ = (String)value.get("type");
                if (val != null && typ.equals("text")) {
                    mTitleUserPassword.setText((String)val);
                    mDataSheetUpdatedElems.add(mTitleUserPassword);
                }
            }
        }

        /* prefill the default device password */
        mPassword.setText("888888");

        {
            // By this point the password field has been reset to its fixed prefill, which happens
            // on every call, including those from the sheet change listener.
            HashMap<String, Object> value = row.get("titleCamName");
            if (value == null) { value = row.get("titlecamname"); }
            if (value != null) {
                Object val = value.get("value");
                String typ = (String)value.get("type");
                if (val != null && typ.equals("text")) {
                    mTitleCamName.setText((String)val);
                    mDataSheetUpdatedElems.add(mTitleCamName);
                }
            }
        }

        {
            // Like id, the name column has no lowercase fallback and its field is not marked.
            HashMap<String, Object> value = row.get("name");
            if (value != null) {
                Object val = value.get("value");
                String typ = (String)value.get("type");
                if (val != null && typ.equals("text")) {

                    /* check if default name */
                    String name = (String) val;
                    // A name whose last hyphen comes after its first character is replaced by
                    // "Cam". For example, "Cam-01AB" has lastIndexOf 3 and becomes "Cam", while
                    // "-x" (index 0) and "Garage" (index -1) are kept as they are.
                    if(name.lastIndexOf("-") > 0) {
                        name = "Cam";
                    }

                    mName.setText(name);
                }
            }
        }

        {
            HashMap<String, Object> value = row.get("buttonOk");
            if (value == null) { value = row.get("buttonok"); }
            if (value != null) {
                Object val = value.get("value");
                String typ = (String)value.get("type");
                if (val != null && typ.equals("text")) {
                    mButtonOk.setText((String)val);
                    mDataSheetUpdatedElems.add(mButtonOk);
                }
            }
        }

        {
            HashMap<String, Object> value = row.get("buttonCancel");
            if (value == null) { value = row.get("buttoncancel"); }
            if (value != null) {
                Object val = value.get("value");
                String typ = (String)value.get("type");
                if (val != null && typ.equals("text")) {
                    mButtonCancel.setText((String)val);
                    mDataSheetUpdatedElems.add(mButtonCancel);
                }
            }
        }

        // Stored for the OK handler and the change listener, which both read the field at the
        // moment they run.
        mDataSheetRowIndex = rowIndex;

        // The listener is replaced only when the sheet object changes. Re-reading the same sheet,
        // as the listener itself does, keeps the existing registration, so duplicate listeners do
        // not pile up.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = dataSheet;
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // The row may be gone after an update. For example, with index 2 and only
                        // two rows the update is ignored and the form keeps its old values.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * Stores per-element layout overrides and lays the views out again at once; passing null
     * brings back the built-in descriptors on that pass. Override lists for elements that get
     * keyline offsets need at least four entries, because those offsets are written to indexes 0
     * to 3.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrides) {
        mOverrideElementLayoutDescriptors = overrides;

        repositionElements();
    }


    /**
     * Linear search that returns the first descriptor with the given format, or null when none
     * matches or the list is empty.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc d : list) {
            if (d.format == format) {
                return d;
            }
        }

        return null;
    }

    /**
     * Picks the descriptor for the current screen format, scales it to the available size and
     * writes the result into the view's layout params. laysOutHorizontally and laysOutVertically
     * decide whether the width and height are written; the margins are set for each of the three
     * parent layout types handled. When no descriptor fits, the view keeps its current params.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs,
                                   boolean laysOutHorizontally, boolean laysOutVertically) {
        LayoutDesc layoutDesc = null;
        float scaleX;
        float scaleY;

        int width  = metrics.widthPixels;
        int height = metrics.heightPixels;
        int dpi    = metrics.densityDpi;


        // Equal width and height count as landscape.
        boolean portrait = (height > width);

        /* pick the largest matching format that has a layout, falling back to smaller ones */
        if (portrait) {
            // Portrait tries formats 12, 10 and 8 in turn, using falling width thresholds, each
            // paired with a reference size. A branch is taken only if its format is in the list;
            // otherwise the next smaller one is tried. Format 12 also needs a density below 320
            // dpi. Example: 1080x1776 at 480 dpi skips 12 on density and takes 10, giving scaleX
            // 1080/720 = 1.5 and scaleY 1776/1280 = 1.3875.
            if (width > 768 && dpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                scaleX = width / 1080.0f;
                scaleY = height / 1920.0f;
            }
            else if (width > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scaleX = width / 720.0f;
                scaleY = height / 1280.0f;
            }
            else if (width > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                scaleX = width / 480.0f;
                scaleY = height / 800.0f;
            }
            else {
                // The last fallback is taken without any width check and may still find nothing,
                // which leaves layoutDesc null.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                scaleX = width / 240.0f;
                scaleY = height / 320.0f;
            }
        }
        else {
            // Landscape tries formats 11, 9, 7 and 1 the same way. The built-in lists in
            // repositionElements hold only 10, 2, 12 and 8, so in landscape a descriptor is found
            // only through an override.
            if (width > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scaleX = width / 1920.0f;
                scaleY = height / 1080.0f;
            }
            else if (width > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scaleX = width / 1280.0f;
                scaleY = height / 720.0f;
            }
            else if (width > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scaleX = width / 800.0f;
                scaleY = height / 480.0f;
            }
            else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                scaleX = width / 320.0f;
                scaleY = height / 240.0f;
            }
        }


        // With no descriptor the view is left unchanged and only a debug line is logged.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d",
                            view.getId(), width, height));
            return;
        }


        // Horizontal position, width and the plain top and bottom offsets all scale by scaleX, so
        // they follow the width. NEGATIVE_INFINITY marks a missing top or bottom, which is stored
        // as -1.
        int x = (int)(layoutDesc.x * scaleX);
        int t = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.t * scaleX) : -1;
        int b = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.b * scaleX) : -1;
        int w = (int)(layoutDesc.w * scaleX);
        int h = 0;

        // With a top keyline offset k, the point t + k scales vertically and the offset itself
        // scales horizontally: t = (t + k) * scaleY - k * scaleX. Example: t = 100, k = -10,
        // scaleX 1.5 and scaleY 1.3875 give 90 * 1.3875 + 15 = 139.875, truncated to 139.
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            t = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * scaleY
                            - layoutDesc.offsetToHorizontalKeylineT * scaleX);
        }

        // The bottom works the same way in mirror form: b = (b - k) * scaleY + k * scaleX. With k
        // = 0 this reduces to b * scaleY, a bottom margin that scales with the height.
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            b = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * scaleY
                            + layoutDesc.offsetToHorizontalKeylineB * scaleX);
        }

        // When both edges are known, the view fills the space between them. For example, height
        // 1776, t 100 and b 200 give h 1476.
        if (t != -1 && b != -1) {
            h = height - b - t;
        }


        else if (laysOutVertically) {
            // Without both edges, the designed height is scaled by scaleX, like the width.
            h = (int)(layoutDesc.h * scaleX);
        }
        else {
            // A view whose height is not set here measures itself at the scaled width to find its
            // natural height. That value goes to the content transform but is not written to the
            // params.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            h = view.getMeasuredHeight();
        }

        // RelativeLayout and FrameLayout params take top, bottom and left margins, and a missing
        // edge writes -1 as its margin.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)view.getLayoutParams();
            p.topMargin  = t;
            p.bottomMargin  = b;
            p.leftMargin = x;
            if (laysOutHorizontally) { p.width  = w; }
            if (laysOutVertically)   { p.height = h; }
            view.setLayoutParams(p);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)view.getLayoutParams();
            p.topMargin  = (int)(layoutDesc.offsetInFlow);
            p.leftMargin = x;
            if (laysOutHorizontally) { p.width  = w; }
            if (laysOutVertically)   { p.height = h; }
            view.setLayoutParams(p);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)view.getLayoutParams();
            p.topMargin  = t;
            p.bottomMargin  = b;
            p.leftMargin = x;
            if (laysOutHorizontally) { p.width  = w; }
            if (laysOutVertically)   { p.height = h; }
            view.setLayoutParams(p);
        }

        // A view whose class has a public applyLayoutAndContentTransform(int, int, String, float)
        // gets the final size, the descriptor's content transform string and scaleX. getMethod
        // finds only public methods, and a view without this method is skipped silently.
        Method m = null;
        try { m = view.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE); } catch (Exception ignored) {}
        if (m != null) {
            try { m.invoke(view, w, h, layoutDesc.contentTransformMatricesString, scaleX); } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Lays out every child from its descriptor list. The metrics start from the default display
     * and take the root view's width and height once these are above zero, so a call made before
     * the first layout uses the full display size.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View rootView = getView();
        /* we must not use the full screen size but the layout region actually designated for this fragment, because
         * there may be other stuff also around */
        if (rootView != null) {
            if (rootView.getWidth() > 0) {
                metrics.widthPixels = rootView.getWidth();
            }
            if (rootView.getHeight() > 0) {
                metrics.heightPixels = rootView.getHeight();
            }
        }

        {
            // Each block builds fresh descriptors, so the writes made below never carry over
            // between calls; an override list replaces the whole default list for its element.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f  ));
            layoutDescs.add( new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f  ));
            layoutDescs.add( new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f  ));
            layoutDescs.add( new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 0.0f, -5.0f, 1114.33f, 720.0f, 170.67f  ));
            layoutDescs.add( new LayoutDesc(2, 0.0f, -3.0f, 277.83f, 240.0f, 45.17f  ));
            layoutDescs.add( new LayoutDesc(12, 0.0f, -6.0f, 1672.0f, 1080.0f, 254.0f  ));
            layoutDescs.add( new LayoutDesc(8, 0.0f, -4.0f, 696.08f, 480.0f, 107.92f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("backgroundTopBar")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            // Keyline offsets are assigned by list position, which matches the default order 10,
            // 2, 12, 8; an override list in another order gets the offsets of other formats. A
            // bottom offset of 0 makes the top bar's bottom margin scale with the height.
            layoutDescs.get(0).offsetToHorizontalKeylineB = 0.000000f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = 0.000000f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = 0.000000f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = 0.000000f;
            applyLayoutToView(mBackgroundTopBar, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 115.00f, Float.NEGATIVE_INFINITY, 1140.18f, 489.98f, 66.00f  ));
            layoutDescs.add( new LayoutDesc(2, 14.00f, Float.NEGATIVE_INFINITY, 271.28f, 212.97f, 32.00f  ));
            layoutDescs.add( new LayoutDesc(12, 231.00f, Float.NEGATIVE_INFINITY, 1725.56f, 618.00f, 82.00f  ));
            layoutDescs.add( new LayoutDesc(8, 66.00f, Float.NEGATIVE_INFINITY, 705.74f, 347.47f, 49.00f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("titleLogIn")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            // The title's bottom is tied to a keyline as well, with a negative offset for each
            // format.
            layoutDescs.get(0).offsetToHorizontalKeylineB = -51.000000f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = -22.170000f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = -64.330000f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = -36.170000f;
            applyLayoutToView(mTitleLogIn, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 36.00f, 173.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.00f  ));
            layoutDescs.add( new LayoutDesc(2, 12.00f, 45.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.00f  ));
            layoutDescs.add( new LayoutDesc(12, 54.00f, 258.00f, Float.NEGATIVE_INFINITY, 562.90f, 71.00f  ));
            layoutDescs.add( new LayoutDesc(8, 24.00f, 108.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.00f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("titleCamId")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            // Labels, fields and separators from here on use top keyline offsets, so their top
            // margins mix vertical and horizontal scaling as computed in applyLayoutToView.
            layoutDescs.get(0).offsetToHorizontalKeylineT = -8.500000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -3.690000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -10.720000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -6.030000f;
            applyLayoutToView(mTitleCamId, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 57.00f, 228.67f, Float.NEGATIVE_INFINITY, 510.71f, 51.00f  ));
            layoutDescs.add( new LayoutDesc(2, 21.00f, 69.17f, Float.NEGATIVE_INFINITY, 221.98f, 22.17f  ));
            layoutDescs.add( new LayoutDesc(12, 81.00f, 327.00f, Float.NEGATIVE_INFINITY, 644.16f, 64.33f  ));
            layoutDescs.add( new LayoutDesc(8, 39.00f, 147.92f, Float.NEGATIVE_INFINITY, 362.17f, 36.17f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("id")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -63.760000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -27.710000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -80.410000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -45.210000f;
            // The entry fields pass laysOutVertically as false, so their height comes from
            // measuring rather than from the descriptor.
            applyLayoutToView(mId, metrics, layoutDescs, true, false);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 9.00f, 300.67f, Float.NEGATIVE_INFINITY, 702.00f, 2.38f  ));
            layoutDescs.add( new LayoutDesc(2, 4.00f, 100.17f, Float.NEGATIVE_INFINITY, 232.00f, 1.03f  ));
            layoutDescs.add( new LayoutDesc(12, 11.00f, 419.00f, Float.NEGATIVE_INFINITY, 1058.00f, 3.00f  ));
            layoutDescs.add( new LayoutDesc(8, 6.00f, 198.92f, Float.NEGATIVE_INFINITY, 468.00f, 1.69f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("separator0")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -136.010000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -59.120000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -171.550000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -96.450000f;
            // Separators take both width and height from the descriptor, which keeps their thin
            // scaled height rather than a measured one.
            applyLayoutToView(mSeparator0, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 36.00f, 317.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.00f  ));
            layoutDescs.add( new LayoutDesc(2, 12.00f, 108.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.00f  ));
            layoutDescs.add( new LayoutDesc(12, 54.00f, 440.00f, Float.NEGATIVE_INFINITY, 562.90f, 71.00f  ));
            layoutDescs.add( new LayoutDesc(8, 24.00f, 211.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.00f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("titleUserPassword")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -153.010000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -66.510000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -192.990000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -108.510000f;
            applyLayoutToView(mTitleUserPassword, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 57.00f, 381.67f, Float.NEGATIVE_INFINITY, 508.46f, 51.00f  ));
            layoutDescs.add( new LayoutDesc(2, 21.00f, 135.17f, Float.NEGATIVE_INFINITY, 221.00f, 22.17f  ));
            layoutDescs.add( new LayoutDesc(12, 81.00f, 520.00f, Float.NEGATIVE_INFINITY, 641.32f, 64.33f  ));
            layoutDescs.add( new LayoutDesc(8, 39.00f, 256.92f, Float.NEGATIVE_INFINITY, 360.58f, 36.17f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("password")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -216.770000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -94.220000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -273.410000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -153.720000f;
            applyLayoutToView(mPassword, metrics, layoutDescs, true, false);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 9.00f, 453.67f, Float.NEGATIVE_INFINITY, 702.00f, 2.38f  ));
            layoutDescs.add( new LayoutDesc(2, 4.00f, 167.17f, Float.NEGATIVE_INFINITY, 232.00f, 1.03f  ));
            layoutDescs.add( new LayoutDesc(12, 11.00f, 612.00f, Float.NEGATIVE_INFINITY, 1058.00f, 3.00f  ));
            layoutDescs.add( new LayoutDesc(8, 6.00f, 307.92f, Float.NEGATIVE_INFINITY, 468.00f, 1.69f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("separator1")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -289.020000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -125.620000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -364.540000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -204.960000f;
            applyLayoutToView(mSeparator1, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 36.00f, 470.67f, Float.NEGATIVE_INFINITY, 446.29f, 58.00f  ));
            layoutDescs.add( new LayoutDesc(2, 12.00f, 174.17f, Float.NEGATIVE_INFINITY, 193.98f, 29.00f  ));
            layoutDescs.add( new LayoutDesc(12, 54.00f, 633.00f, Float.NEGATIVE_INFINITY, 562.90f, 71.00f  ));
            layoutDescs.add( new LayoutDesc(8, 24.00f, 319.92f, Float.NEGATIVE_INFINITY, 316.48f, 43.00f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("titleCamName")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -306.020000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -133.010000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -385.990000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -217.020000f;
            applyLayoutToView(mTitleCamName, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 57.00f, 534.67f, Float.NEGATIVE_INFINITY, 511.20f, 51.00f  ));
            layoutDescs.add( new LayoutDesc(2, 21.00f, 202.17f, Float.NEGATIVE_INFINITY, 222.19f, 22.17f  ));
            layoutDescs.add( new LayoutDesc(12, 81.00f, 713.00f, Float.NEGATIVE_INFINITY, 644.78f, 64.33f  ));
            layoutDescs.add( new LayoutDesc(8, 39.00f, 364.92f, Float.NEGATIVE_INFINITY, 362.52f, 36.17f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("name")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -369.780000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -160.720000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -466.400000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -262.230000f;
            applyLayoutToView(mName, metrics, layoutDescs, true, false);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 9.00f, 606.67f, Float.NEGATIVE_INFINITY, 702.00f, 2.38f  ));
            layoutDescs.add( new LayoutDesc(2, 4.00f, 233.17f, Float.NEGATIVE_INFINITY, 232.00f, 1.03f  ));
            layoutDescs.add( new LayoutDesc(12, 11.00f, 805.00f, Float.NEGATIVE_INFINITY, 1058.00f, 3.00f  ));
            layoutDescs.add( new LayoutDesc(8, 6.00f, 415.92f, Float.NEGATIVE_INFINITY, 468.00f, 1.69f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("separator2")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineT = -442.030000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -192.130000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -557.530000f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -313.470000f;
            applyLayoutToView(mSeparator2, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 111.48f, Float.NEGATIVE_INFINITY, 85.00f, 212.52f, 63.76f  ));
            layoutDescs.add( new LayoutDesc(2, 15.63f, Float.NEGATIVE_INFINITY, 37.00f, 92.37f, 27.71f  ));
            layoutDescs.add( new LayoutDesc(12, 217.95f, Float.NEGATIVE_INFINITY, 107.00f, 268.05f, 80.41f  ));
            layoutDescs.add( new LayoutDesc(8, 65.29f, Float.NEGATIVE_INFINITY, 60.00f, 150.71f, 45.21f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("buttonOk")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            // No keyline offset is assigned to the OK button here, so it uses whatever offsets its
            // descriptors already carry; the same holds for Cancel and the progress bar.
            applyLayoutToView(mButtonOk, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 396.00f, Float.NEGATIVE_INFINITY, 85.00f, 212.52f, 63.76f  ));
            layoutDescs.add( new LayoutDesc(2, 132.00f, Float.NEGATIVE_INFINITY, 37.00f, 92.37f, 27.71f  ));
            layoutDescs.add( new LayoutDesc(12, 594.00f, Float.NEGATIVE_INFINITY, 107.00f, 268.05f, 80.41f  ));
            layoutDescs.add( new LayoutDesc(8, 264.00f, Float.NEGATIVE_INFINITY, 60.00f, 150.71f, 45.21f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("buttonCancel")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            applyLayoutToView(mButtonCancel, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, -43.00f, Float.NEGATIVE_INFINITY, 1146.67f, 212.52f, 59.50f  ));
            layoutDescs.add( new LayoutDesc(2, -18.00f, Float.NEGATIVE_INFINITY, 277.42f, 92.37f, 25.86f  ));
            layoutDescs.add( new LayoutDesc(12, -54.00f, Float.NEGATIVE_INFINITY, 1732.51f, 268.05f, 75.05f  ));
            layoutDescs.add( new LayoutDesc(8, -30.00f, Float.NEGATIVE_INFINITY, 712.54f, 150.71f, 42.20f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("buttonBack")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            layoutDescs.get(0).offsetToHorizontalKeylineB = -51.000000f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = -22.170000f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = -64.330000f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = -36.170000f;
            // The back button uses the same bottom keyline offsets as the login title, so both
            // bottoms follow the same mix of scales.
            applyLayoutToView(mButtonBack, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();

            layoutDescs.add( new LayoutDesc(10, 324.00f, Float.NEGATIVE_INFINITY, 170.00f, 72.26f, 72.26f  ));
            layoutDescs.add( new LayoutDesc(2, 104.00f, Float.NEGATIVE_INFINITY, 74.00f, 31.41f, 31.41f  ));
            layoutDescs.add( new LayoutDesc(12, 494.00f, Float.NEGATIVE_INFINITY, 214.00f, 91.14f, 91.14f  ));
            layoutDescs.add( new LayoutDesc(8, 214.00f, Float.NEGATIVE_INFINITY, 121.00f, 51.24f, 51.24f  ));

            /* override layout? */
            HashMap<String, ArrayList<LayoutDesc>> override;
            ArrayList<LayoutDesc> overrideDescs;
            if (mOverrideElementLayoutDescriptors != null &&
                    (override = mOverrideElementLayoutDescriptors.get("progress")) != null &&
                    (overrideDescs = override.get("layoutDescs")) != null) {
                layoutDescs = overrideDescs;
            }

            applyLayoutToView(mProgress, metrics, layoutDescs, true, true);
        }


    }

    /**
     * Once the text view has been laid out, checks whether its lines need more height than the
     * view has; if so, the view's paint gets a vertical gradient that fades the cut-off text.
     * Example: 3 lines of 20 px make 60 px, which exceeds a 50 px height, so the fade is applied.
     * The listener removes itself, so the check runs once.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                /* add gradient when necessary */
                if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams p = textView.getLayoutParams();

                    // The gradient runs from the text colour at half the layout-param height to
                    // transparent at the full layout-param height, not the measured height. CLAMP
                    // keeps the end colours beyond that range.
                    LinearGradient gradient = new LinearGradient(0f, 0.5f * p.height,
                            0f, p.height,
                            new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);

                    TextPaint paint = textView.getPaint();
                    paint.setShader(gradient);
                }
            }
        });
    }




}
