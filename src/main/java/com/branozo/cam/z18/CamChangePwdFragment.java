/*
 * Runs a change-password screen. It inflates a form with old and new password fields and fills its
 * labels from the localization sheet, or from a data-sheet row named in the activity's intent
 * extras. It positions every element by scaling per-format layout descriptors to the current
 * window size. Pressing OK runs four ordered steps through an ActionSequencer: length checks, a
 * login action, an update-login action, then closing the activity. The asynchronous steps pass
 * data to the triggered actions through static AppData slots and get their results back through
 * data-slot listeners that resume or cancel the sequence. onDestroy triggers a logout action and
 * unregisters the sheet listeners.
 */
package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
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

/**
 * Keeps a reference to each inflated view, plus the bound data sheet and row, so the click
 * handlers, sheet listeners and repositioning can reach them after onCreateView returns. Every
 * view field is null until onCreateView has run.
 */
public class CamChangePwdFragment extends Fragment {
    /**
     * Sheet whose row last fed takeValuesFromDataSheet, and the sheet that
     * mDataSheetChangeListener is registered on. It stays null when the intent extras gave no
     * usable sheet.
     */
    private DataSheet mDataSheet;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Row index read from mDataSheet. The same index also selects the deviceListDBDataSheet row
     * whose id and transport go to the login actions. It stays 0 if the extras could not be read.
     */
    private int mDataSheetRowIndex;
    /**
     * Kept as a field so onDestroy can remove exactly the instance that onCreateView added.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Image-load listeners to invalidate on the bound sheet before new values are taken.
     * takeValuesFromDataSheet replaces the list with a new one rather than clearing it.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    private CamChangePwdBackgroundShapeView mBackgroundShape;
    private CamChangePwdBackgroundTopBarView mBackgroundTopBar;
    private TextView mTitleChangePwd2;
    private Button mButtonOk;
    private Button mButtonCancel;
    private TextView mTitleOldPassword;
    private EditText mOldPassword;
    private CamChangePwdSeparator0View mSeparator0;
    private TextView mTitleNewPassword;
    private EditText mNewPassword;
    private CamChangePwdSeparator1View mSeparator1;
    private ImageButton mButtonBack;
    private ProgressBar mProgress;
    /**
     * Optional per-element layout overrides. The outer key is the element name used in
     * repositionElements, such as "buttonOk", and the inner key "layoutDescs" holds that element's
     * descriptor list. Elements without an entry fall back to the built-in defaults.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Created lazily by the login step and set back to null once the login callback dismisses it,
     * so each attempt builds a fresh dialog.
     */
    private ProgressDialog mProgressDialog=null;
    /**
     * Views whose text came from the data sheet. updateLocalizedValues skips them, so a later
     * localization change cannot overwrite sheet-provided text. The shown code only adds entries
     * and never removes them.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them. All
     * setup happens in onCreateView instead.
     */
    public CamChangePwdFragment() {
    }

    /**
     * Builds the view tree, sets localized texts and click handlers, binds the data sheet named in
     * the intent extras, and schedules the first repositioning. All view fields are assigned first
     * because every later step and listener reads them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater
                .inflate(R.layout.fragment_cam_change_pwd, container, false);

        mBackgroundShape = (CamChangePwdBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
        mBackgroundTopBar = (CamChangePwdBackgroundTopBarView)rootView.findViewById(R.id.mBackgroundTopBar);
        mTitleChangePwd2 = (TextView) rootView.findViewById(R.id.mTitleChangePwd2);
        mButtonOk = (Button) rootView.findViewById(R.id.mButtonOk);
        mButtonCancel = (Button) rootView.findViewById(R.id.mButtonCancel);
        mTitleOldPassword = (TextView) rootView.findViewById(R.id.mTitleOldPassword);
        mOldPassword = (EditText) rootView.findViewById(R.id.mOldPassword);
        mSeparator0 = (CamChangePwdSeparator0View)rootView.findViewById(R.id.mSeparator0);
        mTitleNewPassword = (TextView) rootView.findViewById(R.id.mTitleNewPassword);
        mNewPassword = (EditText) rootView.findViewById(R.id.mNewPassword);
        mSeparator1 = (CamChangePwdSeparator1View)rootView.findViewById(R.id.mSeparator1);
        mButtonBack = (ImageButton) rootView.findViewById(R.id.mButtonBack);
        mProgress = (ProgressBar) rootView.findViewById(R.id.mProgress);

        getActivity().getBaseContext();

        // Registered before the texts are set, so a localization change that arrives later
        // re-applies them through updateLocalizedValues.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet datasheet) {updateLocalizedValues();}
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        mTitleChangePwd2.setText(AppData.getLocalizedString("neonto_camchangepwd_textchangepwd_635461", ""));
        mButtonOk.setText(AppData.getLocalizedString("neonto_camchangepwd_btnok_999436", ""));
        // A null transformation method shows the label exactly as the localized string spells it,
        // instead of any case transformation the button style would apply.
        mButtonOk.setTransformationMethod(null);
        // Each click starts a fresh validation, login and update sequence. A second click while
        // one is running starts another sequence alongside it.
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick (View v) {
                // One sequencer per click. Every step and callback below captures it, so each
                // resume or cancel affects only this run.
                final ActionSequencer actionSequencer = new ActionSequencer();
                // Steps are passed in order: validate lengths, log in with the old password, send
                // the update, close the activity. The two network steps return false at once and
                // later call resume on success or cancel on failure from their data-slot listener.
                actionSequencer.run(
                        CamChangePwdFragment.this.getActivity(),
                        new ActionSequencer.Action() {public boolean execute() {
                            // both passwords must be 1..16 characters long
                            if(mNewPassword.getText().toString().length()>0 && mOldPassword.getText().toString().length()>0
                                    && mNewPassword.getText().toString().length()<=16 && mOldPassword.getText().toString().length()<=16){
                                return true;
                            }
                            else {
                                // On a failed check the alert is shown and false is returned at
                                // once, but cancel runs only when the user presses the alert's
                                // button. For example, a 17-character old password or an empty new
                                // password lands here.
                                new AlertDialog.Builder(CamChangePwdFragment.this.getActivity())
                                        .setMessage(AppData.getLocalizedString("cam_password_length",""))
                                        .setPositiveButton(AppData.getLocalizedString("cam_OK",""), new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                actionSequencer.cancel();
                                            }
                                        }).show();
                                return false;
                            }
                        }},
                        new ActionSequencer.Action() {public boolean execute() {
                            // The dialog is built only when none is kept from an earlier attempt.
                            // The login callback nulls the field after dismissing it.
                            if(mProgressDialog==null) {
                                mProgressDialog = new ProgressDialog(CamChangePwdFragment.this.getActivity(), ProgressDialog.STYLE_SPINNER);
                                mProgressDialog.setMessage(AppData.getLocalizedString("cam_loading", ""));
                                mProgressDialog.setTitle(AppData.getLocalizedString("cam_login", ""));
                            }
                            // setCancelable(false) keeps the back key from dismissing the spinner
                            // while the login runs. Only the login callback below dismisses it.
                            mProgressDialog.show();
                            mProgressDialog.setCancelable(false);

                            // The triggered actions read their inputs from these static AppData
                            // slots, so the slots are filled before trigger is called. The cookie
                            // slot is reset to empty for each attempt.
                            AppData.dataSlot_userOldPassword = mOldPassword.getText().toString();
                            AppData.dataSlot_userNewPassword = mNewPassword.getText().toString();
                            AppData.dataSlot_userCookie = "";
                            // Address and transport come from deviceListDBDataSheet at
                            // mDataSheetRowIndex, the index taken from the intent extras, or 0 if
                            // those extras could not be read.
                            AppData.dataSlot_deviceAddress = AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex, "id");
                            AppData.dataSlot_deviceTransport = AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex, "transport");

                            // Starts the login with the "startwithscan" mode. Its outcome arrives
                            // later through the listener, as a change of the actionLoginCallback
                            // slot.
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.trigger("startwithscan",
                                    new AppData.IDataSlotChangeListener() {
                                        @Override
                                        public void dataSlotUpdated(String dataSlotName) {
                                            // The listener may be told about other slots, so only
                                            // the login callback slot is handled. It releases
                                            // itself first, so it reacts to a single result, then
                                            // dismisses and drops the spinner whatever the
                                            // outcome.
                                            if(dataSlotName.equals("actionLoginCallback")) {
                                                SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.release(this);
                                                if(mProgressDialog!=null){
                                                    mProgressDialog.dismiss();
                                                    mProgressDialog=null;
                                                }

                                                // success resumes into the update step. wronginfo
                                                // and error both show the same failure alert, cancel
                                                // the sequence and trigger a "clear" on the scan
                                                // action. notpremit cancels with no alert. Any other
                                                // value matches no case, so the sequence is neither
                                                // resumed nor cancelled.
                                                switch (AppData.dataSlot_actionLoginCallback) {
                                                    case "success":
                                                        actionSequencer.resume();
                                                        break;
                                                    case "wronginfo":
                                                        new AlertDialog.Builder(CamChangePwdFragment.this.getActivity())
                                                                .setMessage(AppData.getLocalizedString("cam_failed", ""))
                                                                .setPositiveButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.cancel();
                                                                    }
                                                                }).show();
                                                        actionSequencer.cancel();
                                                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("clear", null);
                                                        break;
                                                    case "error":
                                                        new AlertDialog.Builder(CamChangePwdFragment.this.getActivity())
                                                                .setMessage(AppData.getLocalizedString("cam_failed", ""))
                                                                .setPositiveButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.cancel();
                                                                    }
                                                                }).show();
                                                        actionSequencer.cancel();
                                                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("clear", null);
                                                        break;
                                                    case "notpremit":
                                                        actionSequencer.cancel();
                                                        break;
                                                }
                                            }
                                        }
                                    });

                            // Returns false at once. Moving on is left to the resume call in the
                            // listener above, which runs only on a "success" result.
                            return false;
                        }},
                        new ActionSequencer.Action() {public boolean execute() {
                            // Runs only after the login step resumed the sequence. It shows no
                            // spinner, because the login callback has already dismissed it.
                            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATELOGIN.trigger("start", new AppData.IDataSlotChangeListener() {
                                @Override
                                public void dataSlotUpdated(String dataSlotName) {
                                    // These slot assignments run on every listener call, whatever
                                    // slot changed, before the slot name is checked.
                                    AppData.dataSlot_userOldPassword = mOldPassword.getText().toString();
                                    AppData.dataSlot_userNewPassword = mNewPassword.getText().toString();
                                    AppData.dataSlot_userCookie = "";
                                    AppData.dataSlot_deviceAddress = AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex, "id");
                                    AppData.dataSlot_deviceTransport = AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex, "transport");
                                    // Only the update-login callback slot ends this step. The
                                    // listener releases itself before acting on the result.
                                    if(dataSlotName.equals("actionUpdateLoginCallback")) {
                                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATELOGIN.release(this);
                                        // Only "success" resumes into the final step. Every other
                                        // value shows the wrong-password alert and cancels the
                                        // sequence.
                                        switch (AppData.dataSlot_actionUpdateLoginCallback)
                                        {
                                            case "success":
                                                actionSequencer.resume();
                                                break;
                                            default:
                                                new AlertDialog.Builder(CamChangePwdFragment.this.getActivity())
                                                        .setMessage(AppData.getLocalizedString("cam_wrong_password",""))
                                                        .setPositiveButton(AppData.getLocalizedString("cam_OK",""), new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.cancel();
                                                            }
                                                        }).show();
                                                actionSequencer.cancel();
                                                break;
                                        }
                                    }
                                }
                            });
                            // Returns false at once, like the login step. The sequence advances
                            // only through the resume call in the listener.
                            return false;
                        }},
                        new ActionSequencer.Action() { public boolean execute() {
                            // Reached only after both actions reported success. Finishing the
                            // activity destroys this fragment, and its onDestroy triggers the
                            // logout action.
                            CamChangePwdFragment.this.getActivity().finish();
                            return true;
                        }}
                );
            }
        });
        // The cancel button gets the same text handling as OK: localized label, no case
        // transformation.
        mButtonCancel.setText(AppData.getLocalizedString("neonto_camchangepwd_btncancel_413228", ""));
        mButtonCancel.setTransformationMethod(null);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick (View view) {
                // Leaves without changing anything. Finishing the activity still leads to
                // onDestroy and its logout trigger.
                CamChangePwdFragment.this.getActivity().finish();
            }
        });
        mTitleOldPassword.setText(AppData.getLocalizedString("neonto_camchangepwd_textoldpwd_413941", ""));
        // An opaque white colour replaces the field's default background drawable.
        mOldPassword.setBackgroundColor(0xffffffff);
        mTitleNewPassword.setText(AppData.getLocalizedString("neonto_camchangepwd_textnewpwd_255171", ""));
        mNewPassword.setBackgroundColor(0xffffffff);
        // The back button behaves exactly like Cancel.
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick (View view) {
                CamChangePwdFragment.this.getActivity().finish();
            }
        });
        // INVISIBLE, unlike GONE, keeps the bar's space in the layout, and repositionElements
        // still places it.
        mProgress.setVisibility(View.INVISIBLE);

        // Any exception here is swallowed, including missing extras (a null bundle) or a null
        // sheet. The screen then keeps its localized texts, no sheet is bound, and
        // mDataSheetRowIndex stays 0.
        try {
            Bundle bundle = getActivity().getIntent().getExtras();
            takeValuesFromDataSheet(AppData.getDataSheetByName(bundle.getString("dataSheetName")), bundle.getInt("dataSheetRowIndex"));
        } catch (Exception e) {}

        // Positions depend on the root view's real size, which is known only after the first
        // layout pass, so repositioning waits for it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // The listener removes itself so repositioning runs once per registration. The
                // remove method was renamed in API 16, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                CamChangePwdFragment.this.repositionElements();
            }
        });

        return rootView;
    }

    /**
     * Re-applies localized strings to the labels and buttons. The work is posted to the UI thread
     * because a sheet listener may call this from another thread.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Views listed in mDataSheetUpdatedElems keep their sheet-provided text. Only the
                // other labels take the new localized string.
                if (!mDataSheetUpdatedElems.contains(mTitleChangePwd2)) mTitleChangePwd2.setText(AppData.getLocalizedString("neonto_camchangepwd_textchangepwd_635461", ""));
                if (!mDataSheetUpdatedElems.contains(mButtonOk)) mButtonOk.setText(AppData.getLocalizedString("neonto_camchangepwd_btnok_999436", ""));
                if (!mDataSheetUpdatedElems.contains(mButtonCancel)) mButtonCancel.setText(AppData.getLocalizedString("neonto_camchangepwd_btncancel_413228", ""));
                if (!mDataSheetUpdatedElems.contains(mTitleOldPassword)) mTitleOldPassword.setText(AppData.getLocalizedString("neonto_camchangepwd_textoldpwd_413941", ""));
                if (!mDataSheetUpdatedElems.contains(mTitleNewPassword)) mTitleNewPassword.setText(AppData.getLocalizedString("neonto_camchangepwd_textnewpwd_255171", ""));
            }
        });
    }

    /**
     * Triggers the logout action with no listener, so no result is awaited. It then unregisters
     * both sheet listeners so neither sheet keeps calling into a destroyed fragment.
     */
    @Override
    public void onDestroy()
    {
        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGOUT.trigger("start", null);
        super.onDestroy();
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    /**
     * When the activity handles configuration changes itself, the fragment keeps its views.
     * Positions are therefore recomputed after the next layout pass, using the new window size.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        final View rootView = getView();
        // getView is null before onCreateView or after the view is destroyed, and then nothing is
        // scheduled.
        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    CamChangePwdFragment.this.repositionElements();
                }
            });
        }
    }

    /**
     * Copies sheet-provided texts from one row into the views and binds this fragment to the
     * sheet, so later sheet changes reload the same row. A null sheet throws before any view
     * changes, and onCreateView's caller swallows that.
     */
    @SuppressWarnings("unchecked")
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        // Each row maps an element key to a parameter map holding at least "type" and "value".
        HashMap<String, HashMap<String, Object>> row = (HashMap) dataSheet.getRows().get(rowIndex);

        // Pending image loads are invalidated on the previously bound sheet before the list is
        // replaced. An empty list makes this loop a no-op, which matters on the first call when
        // mDataSheet is still null.
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        HashMap<String, Object> parameters;
        // The camel-case key is tried first, then the all-lowercase form. A row using either
        // spelling fills the same view.
        parameters = row.get("titleChangePwd 2");
        if (parameters == null) parameters = row.get("titlechangepwd 2");
        if (parameters != null) {
            Object mTitleChangePwd2val = parameters.get("value");
            String mTitleChangePwd2type = (String)parameters.get("type");
            // Only "text" entries with a value are applied. The view is then recorded, so later
            // localization updates leave its text alone.
            if (mTitleChangePwd2val != null && mTitleChangePwd2type.equals("text")) {mTitleChangePwd2.setText((String)mTitleChangePwd2val);mDataSheetUpdatedElems.add(mTitleChangePwd2);}
        }
        parameters = row.get("buttonOk");
        if (parameters == null) parameters = row.get("buttonok");
        if (parameters != null) {
            Object mButtonOkval = parameters.get("value");
            String mButtonOktype = (String)parameters.get("type");
            if (mButtonOkval != null && mButtonOktype.equals("text")) {mButtonOk.setText((String)mButtonOkval);mDataSheetUpdatedElems.add(mButtonOk);}
        }
        parameters = row.get("buttonCancel");
        if (parameters == null) parameters = row.get("buttoncancel");
        if (parameters != null) {
            Object mButtonCancelval = parameters.get("value");
            String mButtonCanceltype = (String)parameters.get("type");
            if (mButtonCancelval != null && mButtonCanceltype.equals("text")) {mButtonCancel.setText((String)mButtonCancelval);mDataSheetUpdatedElems.add(mButtonCancel);}
        }
        parameters = row.get("titleOldPassword");
        if (parameters == null) parameters = row.get("titleoldpassword");
        if (parameters != null) {
            Object mTitleOldPasswordval = parameters.get("value");
            String mTitleOldPasswordtype = (String)parameters.get("type");
            if (mTitleOldPasswordval != null && mTitleOldPasswordtype.equals("text")) {mTitleOldPassword.setText((String)mTitleOldPasswordval);mDataSheetUpdatedElems.add(mTitleOldPassword);}
        }
        parameters = row.get("oldPassword");
        if (parameters == null) parameters = row.get("oldpassword");
        if (parameters != null) {
            Object mOldPasswordval = parameters.get("value");
            String mOldPasswordtype = (String)parameters.get("type");
            // The password fields take their value from the sheet but are not recorded, since
            // updateLocalizedValues never touches them.
            if (mOldPasswordval != null && mOldPasswordtype.equals("text")) {mOldPassword.setText((String)mOldPasswordval);}
        }
        parameters = row.get("titleNewPassword");
        if (parameters == null) parameters = row.get("titlenewpassword");
        if (parameters != null) {
            Object mTitleNewPasswordval = parameters.get("value");
            String mTitleNewPasswordtype = (String)parameters.get("type");
            if (mTitleNewPasswordval != null && mTitleNewPasswordtype.equals("text")) {mTitleNewPassword.setText((String)mTitleNewPasswordval);mDataSheetUpdatedElems.add(mTitleNewPassword);}
        }
        parameters = row.get("newPassword");
        if (parameters == null) parameters = row.get("newpassword");
        if (parameters != null) {
            Object mNewPasswordval = parameters.get("value");
            String mNewPasswordtype = (String)parameters.get("type");
            if (mNewPasswordval != null && mNewPasswordtype.equals("text")) {mNewPassword.setText((String)mNewPasswordval);}
        }

        // The row index is stored even when the sheet is unchanged, so the sheet listener reloads
        // this row from then on.
        mDataSheetRowIndex = rowIndex;
        // Rebinding to the same sheet keeps the existing listener. Switching sheets removes the
        // old listener first, so at most one sheet listener is active.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener!=null && mDataSheet!=null) mDataSheet.removeListener(mDataSheetChangeListener);
            mDataSheet = dataSheet;//may be null
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet datasheet) {
                        // A sheet change reloads the row only while the sheet still has enough
                        // rows. For example, row index 3 needs at least 4 rows. Reloading passes
                        // the same sheet, so no new listener is registered.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex) {takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);}
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * Stores the overrides and repositions immediately. This needs an attached activity and the
     * view fields from onCreateView. Before the root view is laid out, repositionElements falls
     * back to display metrics.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> elementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = elementLayoutDescriptors;
        repositionElements();
    }

    /**
     * Linear search over the list. The first descriptor with the format wins if several share it,
     * and null means the format is absent.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format)
    {
        for (LayoutDesc value : list) {
            if (value.format == format) return value;
        }
        return null;
    }

    /**
     * Picks one descriptor for the current window shape and size, scales its designed coordinates
     * to the window, writes margins and size into whichever layout params the view has, then lets
     * the view transform its content if it has such a method. applyWidth and applyHeight decide
     * whether width and height are written.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight) {
        int windowW = displayMetrics.widthPixels, windowH = displayMetrics.heightPixels, densityDPI = displayMetrics.densityDpi;
        LayoutDesc layoutDesc = null;
        float windowWDesigned, windowHDesigned, scaleWidth, scaleHeight;
        // Only a strictly taller-than-wide window counts as portrait. A square window takes the
        // landscape branch.
        if (windowH > windowW) {
            // Each tier applies only if the window is wide enough and the list holds that format;
            // otherwise the next tier is tried. Example: 1200x1920 at 240 dpi picks format 12,
            // scaleWidth about 1.111 and scaleHeight 1.0. Example: 1080x1920 at 420 dpi skips 12
            // because of its density, then picks format 10 with both scales 1.5.
            if (windowW > 768 && densityDPI < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                windowWDesigned = 1080.f; windowHDesigned = 1920.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
            else if (windowW > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                windowWDesigned = 720.f; windowHDesigned = 1280.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
            else if (windowW > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                windowWDesigned = 480.f; windowHDesigned = 800.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
            else {
                // The smallest portrait tier has no width test. If the list lacks format 2,
                // layoutDesc stays null.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                windowWDesigned = 240.f; windowHDesigned = 320.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
        } else {
            // Landscape uses its own formats, 11, 9, 7 and 1. Example: 1920x1080 picks format 11
            // if present, with both scales 1.0.
            if (windowW > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                windowWDesigned = 1920.f; windowHDesigned = 1080.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
            else if (windowW > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                windowWDesigned = 1280.f; windowHDesigned = 720.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
            else if (windowW > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                windowWDesigned = 800.f; windowHDesigned = 480.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
            else {
                // As in portrait, the last landscape tier is taken without a size test and can
                // still yield null.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                windowWDesigned = 320.f; windowHDesigned = 240.f;
                scaleWidth = ((float)windowW / windowWDesigned);
                scaleHeight = ((float)windowH / windowHDesigned);
            }
        }
        // No matching descriptor leaves the view's layout untouched, and only a debug log records
        // the case.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowW, windowH));
            return;
        }

        // Horizontal position and width scale by width. Example: x 36 and w 421.73 at scaleWidth
        // 1.5 give x 54 and width 632, since the cast truncates 632.595.
        int x = (int) (layoutDesc.x * scaleWidth), width = (int) (layoutDesc.w * scaleWidth), h;
        // NEGATIVE_INFINITY marks an unset edge, and -1 carries that through. Otherwise the top
        // margin also scales by width, keeping the design's proportions.
        int topMargin = (layoutDesc.t == Float.NEGATIVE_INFINITY ? -1 : (int) (layoutDesc.t * scaleWidth));
        // A keyline offset makes the keyline, t plus the offset, scale with height, while the gap
        // from keyline to edge scales with width. Example: t 100, offset -50, scaleHeight 2,
        // scaleWidth 1.5 gives 50*2 + 75 = 175. With offset 0 the result is simply t*scaleHeight.
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            topMargin = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * scaleHeight - layoutDesc.offsetToHorizontalKeylineT * scaleWidth);
        }
        int bottomMargin = (layoutDesc.b == Float.NEGATIVE_INFINITY ? -1 : (int) (layoutDesc.b * scaleWidth));
        // Mirror of the top case, measured from the bottom edge. Example: b 10, offset -20,
        // scaleHeight 2, scaleWidth 1.5 gives 30*2 - 30 = 30.
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            bottomMargin = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * scaleHeight + layoutDesc.offsetToHorizontalKeylineB * scaleWidth);
        }
        // When both edges are pinned, height is whatever remains. Example: windowH 1920, top 175
        // and bottom 30 give h 1715.
        if (topMargin != -1 && bottomMargin != -1) {
            h = windowH - bottomMargin - topMargin;
        } else {
            if (applyHeight) {
                // Height also scales by width, so the designed aspect ratio holds. Example: h 58
                // at scaleWidth 1.5 gives 87.
                h = (int) (layoutDesc.h * scaleWidth);
            } else {
                // determine actual view size, not touching existing layout params
                view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // The measured height is used only for h, which goes to the content transform. The
                // view's height param is left as it is.
                h = view.getMeasuredHeight();
            }
        }
        // Only these three layout param types are updated. A view inside any other parent keeps
        // its params, though the content transform below still runs.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = x;
            if (applyWidth)  layoutParams.width  = width;
            if (applyHeight) layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            // In a LinearLayout the vertical place comes from the flow, so the top margin is the
            // descriptor's flow offset and the bottom margin is left alone.
            layoutParams.topMargin = (int) layoutDesc.offsetInFlow;
            layoutParams.leftMargin = x;
            if (applyWidth)  layoutParams.width  = width;
            if (applyHeight) layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = x;
            if (applyWidth)  layoutParams.width  = width;
            if (applyHeight) layoutParams.height = h;
            view.setLayoutParams(layoutParams);
        }

        // getMethod finds only public methods, inherited ones included. A view without this exact
        // signature is silently skipped.
        Method transformMethod = null;
        try {
            transformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) {
        }
        if (transformMethod != null) {
            try {
                // The view receives its final width, its height and the scale factor. Failures
                // inside it are printed and do not stop the remaining elements.
                transformMethod.invoke(view, width, h, layoutDesc.contentTransformMatricesString, scaleWidth);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out each element in turn. For each one it takes the override list if present, otherwise
     * a default list of formats 10, 2, 12 and 8, sets that element's keyline offsets, then calls
     * applyLayoutToView. The default lists hold no landscape formats, so in landscape each default
     * element is logged and left unchanged.
     */
    private void repositionElements() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        View rootView = CamChangePwdFragment.this.getView();
        if (rootView != null) {
            // The root view's own size is preferred once it has been laid out. A zero size falls
            // back to the display metrics, for example when called before the first layout.
            if (rootView.getWidth() > 0) displayMetrics.widthPixels = rootView.getWidth();
            if (rootView.getHeight() > 0) displayMetrics.heightPixels = rootView.getHeight();
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            // An override entry without a "layoutDescs" key also falls back to the defaults.
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                // Default order is 10, 2, 12, 8. The keyline lines below write by index on that
                // assumption.
                layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
                // Every element's default list follows the same format order, so index 1 is always
                // format 2.
                layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
                layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
                layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));
            }
            // This block sets no keyline offsets, so the descriptors' own values are used.
            applyLayoutToView(mBackgroundShape, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("backgroundTopBar")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 0.0f, -5.0f, 1114.33f, 720.0f, 170.67f));
                layoutDescs.add(new LayoutDesc(2, 0.0f, -3.0f, 277.83f, 240.0f, 45.17f));
                layoutDescs.add(new LayoutDesc(12, 0.0f, -6.0f, 1672.0f, 1080.0f, 254.0f));
                layoutDescs.add(new LayoutDesc(8, 0.0f, -4.0f, 696.08f, 480.0f, 107.92f));
            }
            // Offsets are written into whichever list is in use, override lists included, changing
            // those descriptor objects in place. An override list with fewer than four entries
            // makes get throw IndexOutOfBoundsException.
            layoutDescs.get(0).offsetToHorizontalKeylineB = 0.0f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = 0.0f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = 0.0f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = 0.0f;
            applyLayoutToView(mBackgroundTopBar, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("titleChangePwd2")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 126.0f, Float.NEGATIVE_INFINITY, 1140.18f, 510.04f, 66.0f));
                layoutDescs.add(new LayoutDesc(2, 18.0f, Float.NEGATIVE_INFINITY, 271.28f, 221.69f, 32.0f));
                layoutDescs.add(new LayoutDesc(12, 245.0f, Float.NEGATIVE_INFINITY, 1725.56f, 643.31f, 82.0f));
                layoutDescs.add(new LayoutDesc(8, 74.0f, Float.NEGATIVE_INFINITY, 705.74f, 361.69f, 49.0f));
            }
            // These offsets, set on descriptors with an unset top, make the title's bottom margin
            // follow a height-scaled keyline.
            layoutDescs.get(0).offsetToHorizontalKeylineB = -51.0f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = -22.17f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = -64.33f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = -36.17f;
            applyLayoutToView(mTitleChangePwd2, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("buttonOk")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 75.48f, Float.NEGATIVE_INFINITY, 85.0f, 212.52f, 63.76f));
                layoutDescs.add(new LayoutDesc(2, 3.63f, Float.NEGATIVE_INFINITY, 37.0f, 92.37f, 27.71f));
                layoutDescs.add(new LayoutDesc(12, 163.95f, Float.NEGATIVE_INFINITY, 107.0f, 268.05f, 80.41f));
                layoutDescs.add(new LayoutDesc(8, 41.29f, Float.NEGATIVE_INFINITY, 60.0f, 150.71f, 45.21f));
            }
            // The OK button's descriptors get no keyline offsets, so its bottom margin scales by
            // width alone.
            applyLayoutToView(mButtonOk, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("buttonCancel")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 432.0f, Float.NEGATIVE_INFINITY, 85.0f, 212.52f, 63.76f));
                layoutDescs.add(new LayoutDesc(2, 144.0f, Float.NEGATIVE_INFINITY, 37.0f, 92.37f, 27.71f));
                layoutDescs.add(new LayoutDesc(12, 648.0f, Float.NEGATIVE_INFINITY, 107.0f, 268.05f, 80.41f));
                layoutDescs.add(new LayoutDesc(8, 288.0f, Float.NEGATIVE_INFINITY, 60.0f, 150.71f, 45.21f));
            }
            // Cancel uses the same descriptor sizes as OK, with a larger horizontal position, so
            // the two buttons match in size.
            applyLayoutToView(mButtonCancel, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("titleOldPassword")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 36.0f, 164.67f, Float.NEGATIVE_INFINITY, 421.73f, 58.0f));
                layoutDescs.add(new LayoutDesc(2, 12.0f, 41.17f, Float.NEGATIVE_INFINITY, 183.3f, 29.0f));
                layoutDescs.add(new LayoutDesc(12, 54.0f, 247.0f, Float.NEGATIVE_INFINITY, 531.92f, 71.0f));
                layoutDescs.add(new LayoutDesc(8, 24.0f, 102.92f, Float.NEGATIVE_INFINITY, 299.07f, 43.0f));
            }
            // Zero offsets make this label's top margin scale by height alone: top becomes
            // t*scaleHeight.
            layoutDescs.get(0).offsetToHorizontalKeylineT = 0.0f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = 0.0f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = 0.0f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = 0.0f;
            applyLayoutToView(mTitleOldPassword, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("oldPassword")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 57.0f, 232.67f, Float.NEGATIVE_INFINITY, 642.0f, 42.5f));
                layoutDescs.add(new LayoutDesc(2, 21.0f, 71.17f, Float.NEGATIVE_INFINITY, 210.0f, 18.47f));
                layoutDescs.add(new LayoutDesc(12, 81.0f, 333.0f, Float.NEGATIVE_INFINITY, 972.0f, 53.61f));
                layoutDescs.add(new LayoutDesc(8, 39.0f, 150.92f, Float.NEGATIVE_INFINITY, 426.0f, 30.14f));
            }
            // Negative offsets put the keyline above the field, so the field stays a width-scaled
            // distance below a height-scaled line.
            layoutDescs.get(0).offsetToHorizontalKeylineT = -68.01f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -29.56f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -85.77f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -48.23f;
            // Height is not written for the password field. applyLayoutToView measures the field
            // at its scaled width instead.
            applyLayoutToView(mOldPassword, displayMetrics, layoutDescs, true, false);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("separator0")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 9.0f, 300.67f, Float.NEGATIVE_INFINITY, 702.0f, 2.38f));
                layoutDescs.add(new LayoutDesc(2, 4.0f, 100.17f, Float.NEGATIVE_INFINITY, 232.0f, 1.03f));
                layoutDescs.add(new LayoutDesc(12, 11.0f, 419.0f, Float.NEGATIVE_INFINITY, 1058.0f, 3.0f));
                layoutDescs.add(new LayoutDesc(8, 6.0f, 198.92f, Float.NEGATIVE_INFINITY, 468.0f, 1.69f));
            }
            layoutDescs.get(0).offsetToHorizontalKeylineT = -136.01f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -59.12f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -171.55f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -96.45f;
            // Separator offsets follow the same keyline scheme as the fields around it.
            applyLayoutToView(mSeparator0, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("titleNewPassword")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 36.0f, 317.67f, Float.NEGATIVE_INFINITY, 422.75f, 58.0f));
                layoutDescs.add(new LayoutDesc(2, 12.0f, 108.17f, Float.NEGATIVE_INFINITY, 183.75f, 29.0f));
                layoutDescs.add(new LayoutDesc(12, 54.0f, 440.0f, Float.NEGATIVE_INFINITY, 533.21f, 71.0f));
                layoutDescs.add(new LayoutDesc(8, 24.0f, 211.92f, Float.NEGATIVE_INFINITY, 299.79f, 43.0f));
            }
            layoutDescs.get(0).offsetToHorizontalKeylineT = -153.01f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -66.51f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -192.99f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -108.51f;
            applyLayoutToView(mTitleNewPassword, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("newPassword")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 57.0f, 381.67f, Float.NEGATIVE_INFINITY, 642.0f, 42.5f));
                layoutDescs.add(new LayoutDesc(2, 21.0f, 135.17f, Float.NEGATIVE_INFINITY, 210.0f, 18.47f));
                layoutDescs.add(new LayoutDesc(12, 81.0f, 520.0f, Float.NEGATIVE_INFINITY, 972.0f, 53.61f));
                layoutDescs.add(new LayoutDesc(8, 39.0f, 256.92f, Float.NEGATIVE_INFINITY, 426.0f, 30.14f));
            }
            layoutDescs.get(0).offsetToHorizontalKeylineT = -216.77f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -94.22f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -273.41f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -153.72f;
            // The new-password field, like the old one, keeps its own height and is only measured.
            applyLayoutToView(mNewPassword, displayMetrics, layoutDescs, true, false);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("separator1")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                layoutDescs.add(new LayoutDesc(10, 9.0f, 453.67f, Float.NEGATIVE_INFINITY, 702.0f, 2.38f));
                layoutDescs.add(new LayoutDesc(2, 4.0f, 167.17f, Float.NEGATIVE_INFINITY, 232.0f, 1.03f));
                layoutDescs.add(new LayoutDesc(12, 11.0f, 612.0f, Float.NEGATIVE_INFINITY, 1058.0f, 3.0f));
                layoutDescs.add(new LayoutDesc(8, 6.0f, 307.92f, Float.NEGATIVE_INFINITY, 468.0f, 1.69f));
            }
            layoutDescs.get(0).offsetToHorizontalKeylineT = -289.02f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -125.62f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -364.54f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -204.96f;
            applyLayoutToView(mSeparator1, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("buttonBack")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                // Negative x values give a negative left margin, so the back button starts past
                // the left edge of its parent.
                layoutDescs.add(new LayoutDesc(10, -43.0f, Float.NEGATIVE_INFINITY, 1146.67f, 212.52f, 59.5f));
                layoutDescs.add(new LayoutDesc(2, -18.0f, Float.NEGATIVE_INFINITY, 277.42f, 92.37f, 25.86f));
                layoutDescs.add(new LayoutDesc(12, -54.0f, Float.NEGATIVE_INFINITY, 1732.51f, 268.05f, 75.05f));
                layoutDescs.add(new LayoutDesc(8, -30.0f, Float.NEGATIVE_INFINITY, 712.54f, 150.71f, 42.2f));
            }
            layoutDescs.get(0).offsetToHorizontalKeylineB = -51.0f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = -22.17f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = -64.33f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = -36.17f;
            applyLayoutToView(mButtonBack, displayMetrics, layoutDescs, true, true);
        }

        {
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideLayouts = null;
            if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("progress")) != null) {
                layoutDescs = overrideLayouts.get("layoutDescs");
            }
            if (layoutDescs == null)
            {
                //default layout
                layoutDescs = new ArrayList<LayoutDesc>();
                // Equal width and height make the progress bar square at every scale, since both
                // scale by width.
                layoutDescs.add(new LayoutDesc(10, 324.0f, Float.NEGATIVE_INFINITY, 170.0f, 72.26f, 72.26f));
                layoutDescs.add(new LayoutDesc(2, 104.0f, Float.NEGATIVE_INFINITY, 74.0f, 31.41f, 31.41f));
                layoutDescs.add(new LayoutDesc(12, 494.0f, Float.NEGATIVE_INFINITY, 214.0f, 91.14f, 91.14f));
                layoutDescs.add(new LayoutDesc(8, 214.0f, Float.NEGATIVE_INFINITY, 121.0f, 51.24f, 51.24f));
            }
            applyLayoutToView(mProgress, displayMetrics, layoutDescs, true, true);
        }

    }

    /**
     * After the next layout pass, and only once, fades overflowing text by giving its paint a
     * vertical gradient from the text colour at half the view height to transparent at the bottom.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Overflow means the lines' total height exceeds the view's height. Example: 3
                // lines of 20 px give 60, which is more than a height of 50.
                if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    // The gradient uses the layout param height, not the measured one. Example: a
                    // height of 50 runs the gradient from y 25 to y 50, and CLAMP holds the end
                    // colours beyond that range.
                    LinearGradient lg = new LinearGradient(0, 0.5f * layoutParams.height, 0, layoutParams.height, new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(lg);
                }
            }
        });
    }
}
