/*
 * Builds the auto on/off settings panel. It is a FrameLayout that inflates one layout, fills its
 * labels from the shared localization sheet, and lets the user pick one of five modes (Activate,
 * Stop, ActivateAndStop, Scheduled, Disable) by tapping an option's Off button. Each tap hands a
 * list of steps to ActionSequencer. The steps hide the other options' On markers, show the chosen
 * one, enable the schedule edit button only for Scheduled, and write the mode into AppData. The
 * constructor runs createView, which binds every view field the other methods read, replays the
 * stored mode and schedules one repositionElements pass after the first layout. Label text can
 * also come from a data sheet row named in the activity's intent, and sheet text then takes
 * precedence over later localization updates.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branozo.cam.z18.ActionSequencer.Action;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the inflated layout as its first child, which getView and applyLayoutToView both read back
 * as child 0.
 */
public class NestedAutoOnOffView extends FrameLayout implements AdapterView {
    /**
     * Fragment given to the constructor; its activity becomes this view's context, which is what
     * makes the cast in getActivity hold.
     */
    private Fragment mOwner;
    /**
     * Valid because the constructor passes the owner's Activity to super; a non-Activity context
     * here would make this cast throw ClassCastException.
     */
    public Activity getActivity() { return (Activity)getContext(); }
    public FragmentManager getFragmentManager() { return getActivity().getFragmentManager(); }
    /**
     * Returns the layout inflated by createView, which init adds as the first child.
     */
    public View getView() { return getChildAt(0); }

    /**
     * Each option pairs an Off ImageButton, which carries the click handler, with an On
     * ImageButton used as its selected marker. The handlers toggle the On buttons' visibility so
     * that, once a handler's steps have run, only the chosen option's marker is visible.
     */
    private TextView mTextAuto_OnOff;
    private ImageButton mBtnCarActivateOn;
    private ImageButton mBtnCarActivateOff;
    private TextView mTextCarActivate;
    private ImageButton mBtnCarStopOn;
    private ImageButton mBtnCarStopOff;
    private TextView mTextCarStop;
    private ImageButton mBtnCarActivateAndStopOn;
    private ImageButton mBtnCarActivateAndStopOff;
    private TextView mTextCarActivateAndStop;
    private ImageButton mBtnCarScheduledOn;
    private ImageButton mBtnCarScheduledOff;
    private TextView mTextCarScheduled;
    private Button mBtnScheduledEdit;
    private ImageButton mBtnCarDisableOn;
    private ImageButton mBtnCarDisableOff;
    private TextView mTextCarDisable;
    /**
     * Separator element; this class only positions it in repositionElements and attaches no text
     * or handler to it.
     */
    private NestedAutoOnOffLine15View mLine15;

    /**
     * Builds the whole view tree immediately, so the fields are bound and the click handlers are
     * live as soon as the constructor returns.
     */
    public NestedAutoOnOffView(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;
        init();
    }

    public void init() {
        Context context = getContext();
        // Obtained from the Activity context set in the constructor.
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The container is this view so that inflate can build FrameLayout layout params from the
        // XML, but attachToRoot is false, so addView below does the attaching.
        View v = createView(inflater, this, null);
        addView(v);
    }

    /**
     * Binds the fields, wires text and click handlers, applies any data sheet named in the intent,
     * schedules layout and replays the stored mode. The order matters: the replay clicks need the
     * handlers already installed, and sheet text must arrive after the localized defaults in order
     * to override them.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.view_nested_auto_on_off, container, false);

        // Later methods use these fields directly, so each id must exist in
        // view_nested_auto_on_off with the type it is cast to here.
        mTextAuto_OnOff = (TextView)v.findViewById(R.id.mTextAuto_OnOff);
        mBtnCarActivateOn = (ImageButton)v.findViewById(R.id.mBtnCarActivateOn);
        mBtnCarActivateOff = (ImageButton)v.findViewById(R.id.mBtnCarActivateOff);
        mTextCarActivate = (TextView)v.findViewById(R.id.mTextCarActivate);
        mBtnCarStopOn = (ImageButton)v.findViewById(R.id.mBtnCarStopOn);
        mBtnCarStopOff = (ImageButton)v.findViewById(R.id.mBtnCarStopOff);
        mTextCarStop = (TextView)v.findViewById(R.id.mTextCarStop);
        mBtnCarActivateAndStopOn = (ImageButton)v.findViewById(R.id.mBtnCarActivateAndStopOn);
        mBtnCarActivateAndStopOff = (ImageButton)v.findViewById(R.id.mBtnCarActivateAndStopOff);
        mTextCarActivateAndStop = (TextView)v.findViewById(R.id.mTextCarActivateAndStop);
        mBtnCarScheduledOn = (ImageButton)v.findViewById(R.id.mBtnCarScheduledOn);
        mBtnCarScheduledOff = (ImageButton)v.findViewById(R.id.mBtnCarScheduledOff);
        mTextCarScheduled = (TextView)v.findViewById(R.id.mTextCarScheduled);
        mBtnScheduledEdit = (Button)v.findViewById(R.id.mBtnScheduledEdit);
        mBtnCarDisableOn = (ImageButton)v.findViewById(R.id.mBtnCarDisableOn);
        mBtnCarDisableOff = (ImageButton)v.findViewById(R.id.mBtnCarDisableOff);
        mTextCarDisable = (TextView)v.findViewById(R.id.mTextCarDisable);
        mLine15 = (NestedAutoOnOffLine15View)v.findViewById(R.id.mLine15);

        final Fragment thisFrag = mOwner;

        Context context = getActivity().getBaseContext();
        // Re-applies localized strings whenever the shared localization sheet changes. It is kept
        // in a field so onDestroy can remove exactly this listener.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        // Registers on a shared AppData sheet, which keeps a reference to this view until
        // onDestroy removes the listener.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTextAuto_OnOff.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textauto_onoff_594421", ""));

        // Only the Off button gets a listener; the matching On button serves as the marker that
        // the steps show or hide.
        mBtnCarActivateOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The steps are listed so that the edit button and the other four markers are
                // cleared before the chosen marker appears, and the mode is stored last; every
                // step returns true.
                new ActionSequencer().run(
                    getActivity(),
                           new Action[] {
                                   new Action() {
                                       public boolean execute() { //Disable Schedule button and turn off the icon of the Stop option.
                                           mBtnScheduledEdit.setEnabled(false);
                                           // The inactive_link colour marks the edit button as
                                           // unavailable; only the Scheduled handler restores the
                                           // action colour.
                                           mBtnScheduledEdit.setTextColor(getContext().getResources().getColor(R.color.inactive_link));
                                           mBtnCarStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Activate And Stop option.
                                           mBtnCarActivateAndStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Schedule option.
                                           mBtnCarScheduledOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Disable option.
                                           mBtnCarDisableOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn on the icon of the Activate option.
                                           mBtnCarActivateOn.setVisibility(View.VISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Store the selected auto on/off mode.
                                           AppData.dataSlot_dvrSettingsChangedByUser = true; //User has intervened.
                                           // The stored string is matched case-insensitively by
                                           // the replay near the end of createView. A different
                                           // spelling here would make that replay fall through to
                                           // Disable.
                                           AppData.dataSlot_dataAutoOnOff = "Activate";
                                           // Notifies by slot name after the value is written, so
                                           // anything watching dataAutoOnOff reads the new mode.
                                           AppData.notifyDataSlotModified("dataAutoOnOff");
                                           return true;
                                       }
                                   },
                           }
                );
            }
        });
        // Each label is set right after its option's handler. updateLocalizedValues later
        // refreshes the same keys unless a data sheet has supplied the text.
        mTextCarActivate.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcaractivate_986019", ""));

        // Same pattern as Activate, but selecting Stop. Here the first step hides the Activate
        // marker, and step five shows the Stop marker.
        mBtnCarStopOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(
                    getActivity(),
                           new Action[] {
                                   new Action() {
                                       public boolean execute() { //Disable Schedule button and turn off the icon of the Activate option.
                                           mBtnScheduledEdit.setEnabled(false);
                                           mBtnScheduledEdit.setTextColor(getContext().getResources().getColor(R.color.inactive_link));
                                           mBtnCarActivateOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Activate And Stop option.
                                           mBtnCarActivateAndStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Schedule option.
                                           mBtnCarScheduledOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Disable option.
                                           mBtnCarDisableOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn on the icon of the Stop option.
                                           mBtnCarStopOn.setVisibility(View.VISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Store the selected auto on/off mode.
                                           AppData.dataSlot_dvrSettingsChangedByUser = true; //User has intervened.
                                           AppData.dataSlot_dataAutoOnOff = "Stop";
                                           AppData.notifyDataSlotModified("dataAutoOnOff");
                                           return true;
                                       }
                                   },
                           }
                );
            }
        });
        mTextCarStop.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcarstop_465592", ""));

        // Selects ActivateAndStop with the same five steps. The Activate, Stop, Schedule and
        // Disable markers are hidden before its own marker is shown.
        mBtnCarActivateAndStopOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(
                    getActivity(),
                           new Action[] {
                                   new Action() {
                                       public boolean execute() { //Disable Schedule button and turn off the icon of the Activate option.
                                           mBtnScheduledEdit.setEnabled(false);
                                           mBtnScheduledEdit.setTextColor(getContext().getResources().getColor(R.color.inactive_link));
                                           mBtnCarActivateOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Stop option.
                                           mBtnCarStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Schedule option.
                                           mBtnCarScheduledOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Disable option.
                                           mBtnCarDisableOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn on the icon of the Activate And Stop option.
                                           mBtnCarActivateAndStopOn.setVisibility(View.VISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Store the selected auto on/off mode.
                                           AppData.dataSlot_dvrSettingsChangedByUser = true; //User has intervened.
                                           AppData.dataSlot_dataAutoOnOff = "ActivateAndStop";
                                           AppData.notifyDataSlotModified("dataAutoOnOff");
                                           return true;
                                       }
                                   },
                           }
                );
            }
        });
        mTextCarActivateAndStop.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcaractivateandstop_875410", ""));

        // Scheduled is the only handler that enables the edit button. Its first four steps only
        // hide markers; step five enables the button, recolours it and shows the Scheduled marker.
        mBtnCarScheduledOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(
                    getActivity(),
                           new Action[] {
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Activate option.
                                           mBtnCarActivateOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Stop option.
                                           mBtnCarStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Activate And Stop option.
                                           mBtnCarActivateAndStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Disable option.
                                           mBtnCarDisableOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Enable Schedule button and turn on the icon of the Schedule option.
                                           // Enabling here and disabling in the other four
                                           // handlers keeps the edit button usable only while
                                           // Scheduled is selected, with its colour signalling
                                           // that state.
                                           mBtnScheduledEdit.setEnabled(true);
                                           mBtnScheduledEdit.setTextColor(getContext().getResources().getColor(R.color.action));
                                           mBtnCarScheduledOn.setVisibility(View.VISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Store the selected auto on/off mode.
                                           AppData.dataSlot_dvrSettingsChangedByUser = true; //User has intervened.
                                           AppData.dataSlot_dataAutoOnOff = "Scheduled";
                                           AppData.notifyDataSlotModified("dataAutoOnOff");
                                           return true;
                                       }
                                   },
                           }
                );
            }
        });
        mTextCarScheduled.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcarscheduled_189184", ""));

        mBtnScheduledEdit.setText(AppData.getLocalizedString("neonto_nestedautoonoff_btnschedulededit_882255", ""));
        mBtnScheduledEdit.setTransformationMethod(null); //Disable ALL CAPS in button caption.
        // Opens CamTriggerScreen1Activity. The button can be tapped only while Scheduled is the
        // active mode, because every other handler disables it.
        mBtnScheduledEdit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent i;
                i = new Intent(getActivity(), CamTriggerScreen1Activity.class);
                // REORDER_TO_FRONT brings an already running instance of that activity forward
                // instead of stacking a new one.
                i.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                // mDataSheet stays null when no sheet was bound, for example when the intent
                // lacked the extras; the sheet name and row are then not forwarded.
                if(mDataSheet != null) {
                    i.putExtra("dataSheetName", mDataSheet.getName());
                    i.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }

                getActivity().startActivity(i);
            }
        });

        // Selects Disable. This is also the handler the replay uses for any stored value that
        // matches none of the other four modes.
        mBtnCarDisableOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(
                    getActivity(),
                           new Action[] {
                                   new Action() {
                                       public boolean execute() { //Disable Schedule button and turn off the icon of the Activate option.
                                           mBtnScheduledEdit.setEnabled(false);
                                           mBtnScheduledEdit.setTextColor(getContext().getResources().getColor(R.color.inactive_link));
                                           mBtnCarActivateOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Stop option.
                                           mBtnCarStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Activate And Stop option.
                                           mBtnCarActivateAndStopOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn off the icon of the Schedule option.
                                           mBtnCarScheduledOn.setVisibility(View.INVISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Turn on the icon of the Disable option.
                                           mBtnCarDisableOn.setVisibility(View.VISIBLE);
                                           return true;
                                       }
                                   },
                                   new Action() {
                                       public boolean execute() { //Store the selected auto on/off mode.
                                           AppData.dataSlot_dvrSettingsChangedByUser = true; //User has intervened.
                                           AppData.dataSlot_dataAutoOnOff = "Disable";
                                           AppData.notifyDataSlotModified("dataAutoOnOff");
                                           return true;
                                       }
                                   },
                           }
                );
            }
        });
        mTextCarDisable.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcardisable_900775", ""));

        // Binds text to the data sheet row named by the activity's intent extras. Any exception,
        // such as a null bundle when the intent has no extras, is caught and ignored. The view
        // then keeps its localized texts and registers no sheet listener.
        try {
            Bundle bundle;
            bundle = getActivity().getIntent().getExtras();
            takeValuesFromDataSheet(AppData.getDataSheetByName(bundle.getString("dataSheetName")), bundle.getInt("dataSheetRowIndex"));
        }
        catch(Exception e) {
        }

        // Defers repositionElements until the first global layout. The listener removes itself
        // first, so later layout passes, including those caused by repositionElements changing
        // layout params, do not run it again.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older releases
                // only offer the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                repositionElements();
            }
        });

        //Init marker icons:
        if(AppData.dataSlot_dataAutoOnOff.equalsIgnoreCase("Activate")) {
            // Replays the stored mode by clicking the matching Off button, so the markers and edit
            // button get their state from the same handler code as a real tap. Matching ignores
            // case; for example, "activate" selects Activate.
            mBtnCarActivateOff.performClick();
        }
        else if(AppData.dataSlot_dataAutoOnOff.equalsIgnoreCase("Stop")) {
            mBtnCarStopOff.performClick();
        }
        else if(AppData.dataSlot_dataAutoOnOff.equalsIgnoreCase("ActivateAndStop")) {
            mBtnCarActivateAndStopOff.performClick();
        }
        else if(AppData.dataSlot_dataAutoOnOff.equalsIgnoreCase("Scheduled")) {
            mBtnCarScheduledOff.performClick();
        }
        else { //"Disable"
            // Any other stored value, not only "Disable", ends here and selects Disable, and that
            // handler also writes "Disable" back into AppData.
            mBtnCarDisableOff.performClick();
        }
        // The replayed handler's last step sets the user-change flag; clearing it here keeps the
        // act of opening this screen from counting as a user change.
        AppData.dataSlot_dvrSettingsChangedByUser = false;


        return v;
    }

    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Re-reads every label from the localization sheet. It skips elements that already received
     * text from a data sheet, so sheet-provided text is not replaced by a translation.
     */
    public void updateLocalizedValues() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the sheet may notify from any thread.
        getActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {
                if(!mDataSheetUpdatedElems.contains(mTextAuto_OnOff)) {
                    mTextAuto_OnOff.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textauto_onoff_594421", ""));
                }
                if(!mDataSheetUpdatedElems.contains(mTextCarActivate)) {
                    mTextCarActivate.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcaractivate_986019", ""));
                }
                if(!mDataSheetUpdatedElems.contains(mTextCarStop)) {
                    mTextCarStop.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcarstop_465592", ""));
                }
                if(!mDataSheetUpdatedElems.contains(mTextCarActivateAndStop)) {
                    mTextCarActivateAndStop.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcaractivateandstop_875410", ""));
                }
                if(!mDataSheetUpdatedElems.contains(mTextCarScheduled)) {
                    mTextCarScheduled.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcarscheduled_189184", ""));
                }
                if(!mDataSheetUpdatedElems.contains(mBtnScheduledEdit)) {
                    mBtnScheduledEdit.setText(AppData.getLocalizedString("neonto_nestedautoonoff_btnschedulededit_882255", ""));
                }
                if(!mDataSheetUpdatedElems.contains(mTextCarDisable)) {
                    mTextCarDisable.setText(AppData.getLocalizedString("neonto_nestedautoonoff_textcardisable_900775", ""));
                }
            }
        });

    }
    /**
     * Detaches from the shared localization sheet and any bound data sheet so they stop calling
     * back into this view.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        // The sheet listener exists only after takeValuesFromDataSheet has bound a sheet, so both
        // the listener and the sheet are checked before removal.
        if(mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    /**
     * A rotation or size change can swap width and height, and with them the orientation branch
     * and scale that applyLayoutToView chooses, so every element is laid out again.
     */
    public void onConfigurationChanged(android.content.res.Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }

    /**
     * Elements whose text came from a data sheet. Entries are only ever added, so once an element
     * is set from a sheet, localization updates skip it for the life of this view.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * The bound sheet, or null until takeValuesFromDataSheet succeeds. The edit button also reads
     * it to forward the sheet name.
     */
    private DataSheet mDataSheet;
    /**
     * Row read by the sheet listener. It is updated on every takeValuesFromDataSheet call, even
     * when the sheet is unchanged, so the listener follows the latest row.
     */
    private int mDataSheetRowIndex;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Image-load listeners tied to the bound sheet. Each is invalidated, and the list replaced, at
     * the start of every takeValuesFromDataSheet call.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    /**
     * Copies text values from one sheet row into the labels and edit button, then rebinds the
     * change listener if the sheet differs from the current one. The sheet must be non-null, since
     * its rows are read first.
     */
    public void takeValuesFromDataSheet(DataSheet sheet, int rowIndex) {
        // Each row maps an element key to an attribute map holding "value" and "type"; the
        // unchecked cast assumes that shape.
        HashMap<String, HashMap<String, Object>> rowValues = (HashMap<String, HashMap<String, Object>>)sheet.getRows().get(rowIndex);


        // On the first call the list is empty, so mDataSheet is not dereferenced while it is still
        // null.
        for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();


        HashMap<String, Object> elemValues;
        Object value;
        String valueType;

        // Looks up the camelCase key first and falls back to the all-lowercase spelling, so either
        // naming in the sheet works; the same lookup repeats for each element below.
        elemValues = rowValues.get("textAuto_OnOff");
        if(elemValues == null) {
            elemValues = rowValues.get("textauto_onoff");
        }
        if(elemValues != null) {
            value = elemValues.get("value");
            valueType = (String)elemValues.get("type");
            // Only entries typed "text" with a non-null value are applied. Other types leave the
            // label untouched, and that element stays eligible for localization updates.
            if(value != null && valueType.equals("text")) {
                mTextAuto_OnOff.setText((String)value);
                mDataSheetUpdatedElems.add(mTextAuto_OnOff);
            }
        }

        elemValues = rowValues.get("textCarActivate");
        if(elemValues == null) {
            elemValues = rowValues.get("textcaractivate");
        }
        if(elemValues != null) {
            value = elemValues.get("value");
            valueType = (String)elemValues.get("type");
            if(value != null && valueType.equals("text")) {
                mTextCarActivate.setText((String)value);
                mDataSheetUpdatedElems.add(mTextCarActivate);
            }
        }

        elemValues = rowValues.get("textCarStop");
        if(elemValues == null) {
            elemValues = rowValues.get("textcarstop");
        }
        if(elemValues != null) {
            value = elemValues.get("value");
            valueType = (String)elemValues.get("type");
            if(value != null && valueType.equals("text")) {
                mTextCarStop.setText((String)value);
                mDataSheetUpdatedElems.add(mTextCarStop);
            }
        }

        elemValues = rowValues.get("textCarActivateAndStop");
        if(elemValues == null) {
            elemValues = rowValues.get("textcaractivateandstop");
        }
        if(elemValues != null) {
            value = elemValues.get("value");
            valueType = (String)elemValues.get("type");
            if(value != null && valueType.equals("text")) {
                mTextCarActivateAndStop.setText((String)value);
                mDataSheetUpdatedElems.add(mTextCarActivateAndStop);
            }
        }

        elemValues = rowValues.get("textCarScheduled");
        if(elemValues == null) {
            elemValues = rowValues.get("textcarscheduled");
        }
        if(elemValues != null) {
            value = elemValues.get("value");
            valueType = (String)elemValues.get("type");
            if(value != null && valueType.equals("text")) {
                mTextCarScheduled.setText((String)value);
                mDataSheetUpdatedElems.add(mTextCarScheduled);
            }
        }

        elemValues = rowValues.get("btnScheduledEdit");
        if(elemValues == null) {
            elemValues = rowValues.get("btnschedulededit");
        }
        if(elemValues != null) {
            value = elemValues.get("value");
            valueType = (String)elemValues.get("type");
            if(value != null && valueType.equals("text")) {
                mBtnScheduledEdit.setText((String)value);
                mDataSheetUpdatedElems.add(mBtnScheduledEdit);
            }
        }

        elemValues = rowValues.get("textCarDisable");
        if(elemValues == null) {
            elemValues = rowValues.get("textcardisable");
        }
        if(elemValues != null) {
            value = elemValues.get("value");
            valueType = (String)elemValues.get("type");
            if(value != null && valueType.equals("text")) {
                mTextCarDisable.setText((String)value);
                mDataSheetUpdatedElems.add(mTextCarDisable);
            }
        }

        // Stored before the sheet comparison, so the listener, whether new or kept, reads this row
        // on its next call.
        mDataSheetRowIndex = rowIndex;
        // Same sheet: the existing listener is kept and only the row index changes.
        if(sheet != mDataSheet) {
            // Unhooks from the previous sheet before replacing it, so that sheet stops pushing
            // updates into this view.
            if(mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = sheet;

            if(mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet sheet) {
                        // Guards against the row having been removed since binding; if the sheet
                        // has shrunk, the labels stay as they were instead of reading past the
                        // end.
                        if(mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };
                // Registered on the new sheet; onDestroy or a later switch to a different sheet
                // removes it.
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }


    /**
     * Maps an element key such as "textAuto_OnOff" to a map whose "layoutDescs" entry replaces
     * that element's built-in descriptor list. While this is null, every element uses its
     * defaults.
     */
    private HashMap< String, HashMap< String, ArrayList<LayoutDesc> > > mOverrideElementLayoutDescriptors;
    /**
     * Stores the overrides and lays out again immediately, so they take effect without waiting for
     * a configuration change.
     */
    public void setOverrideElementLayoutDescriptors(HashMap< String, HashMap< String, ArrayList<LayoutDesc> > > overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }
    public void sizeToFitContentHeight() {
    }

    /**
     * Linear search that returns the first descriptor with the given format, or null if there is
     * none; when formats repeat, the earlier entry wins.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for(LayoutDesc le : list) {
            if(le.format == format) {
                return le;
            }
        }
        return null;
    }


    /**
     * Picks a descriptor from the orientation and width thresholds, scales its coordinates by the
     * display width divided by the format's reference width, and writes them into the view's
     * layout params. preMeasureWidth and preMeasureHeight decide whether the scaled width and
     * height replace the params' own. If no descriptor fits, the view keeps its XML layout.
     */
    private void applyLayoutToView(View elemView, DisplayMetrics mtr, List<LayoutDesc> layoutDescs, boolean preMeasureWidth, boolean preMeasureHeight) {
        LayoutDesc le;
        float scale;

        // Uses the whole display's pixel size from the caller's DisplayMetrics, not this view's
        // own size.
        int width = mtr.widthPixels;
        int height = mtr.heightPixels;
        int dpi = mtr.densityDpi;
        // A square display, with height equal to width, counts as landscape.
        int windowOrientation = (height > width) ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        // Read from the inflated root's layout params; used only when a descriptor sets both its
        // top and bottom edges.
        int rootViewHeight = getChildAt(0).getLayoutParams().height;

        if(windowOrientation == Configuration.ORIENTATION_PORTRAIT){
            // Branches are tried from widest to narrowest, and a branch is taken only if its tests
            // pass and a descriptor of its format exists. Example: a portrait display 1080 wide at
            // 480 dpi fails the dpi < 320 test, so if format 10 is present, scale = 1080 / 720 =
            // 1.5.
            if((width > 768) && (dpi < 320) && ((le = layoutDescInListForFormat(layoutDescs, 12)) != null)){
                scale = (float)width / 1080.0f;
            }
            else if((width > 480) && ((le = layoutDescInListForFormat(layoutDescs, 10)) != null)){
                scale = (float)width / 720.0f;
            }
            else if((width > 240) && ((le = layoutDescInListForFormat(layoutDescs, 8)) != null)){
                scale = (float)width / 480.0f;
            }
            else{
                // The last portrait fallback takes format 2 without a width test; the result may
                // still be null, which the check below handles.
                le = layoutDescInListForFormat(layoutDescs, 2);
                scale = (float)width / 240.0f;
            }
        }
        else {
            // Landscape follows the same pattern with its own formats and reference widths.
            // Example: 1280 is not above 1280, so format 9 is tried next and, if present, gives
            // scale = 1280 / 1280 = 1.0.
            if((width > 1280) && ((le = layoutDescInListForFormat(layoutDescs, 11)) != null)){
                scale = (float)width / 1920.0f;
            }
            else if(((double)width > 800.0) && ((le = layoutDescInListForFormat(layoutDescs, 9)) != null)){
                scale = (float)width / 1280.0f;
            }
            else if(((double)width > 320.0) && ((le = layoutDescInListForFormat(layoutDescs, 7)) != null)){
                scale = (float)width / 800.0f;
            }
            else{
                // The last landscape fallback uses format 1 at reference width 320; a null result
                // is handled below.
                le = layoutDescInListForFormat(layoutDescs, 1);
                scale = (float)width / 320.0f;
            }
        }

        // No descriptor for the chosen branch: the view keeps its current params and is not passed
        // to the content-transform hook.
        if(le == null) {
            android.util.Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", elemView.getId(), width, height));
            return;
        }

        // The cast truncates toward zero. For example, at scale 1.5 a stored width of 206 gives
        // 309, and 59.5 gives 89 (89.25 truncated).
        int _x = (int)(le.x * scale);
        // NEGATIVE_INFINITY marks an unset edge and becomes the sentinel -1, which the height
        // logic below tests.
        int _t = (le.t != Float.NEGATIVE_INFINITY) ? (int)(le.t * scale) : -1;
        int _b = (le.b != Float.NEGATIVE_INFINITY) ? (int)(le.b * scale) : -1;
        int _w = (int)(le.w * scale);
        int _h;


        // Unless both edges are set, the height comes from the descriptor or from measuring the
        // view.
        if(!(_t != -1 && _b != -1)) {
            if(preMeasureHeight) {
                _h = (int)(le.h * scale);
            }
            else {
                // Measures at exactly the scaled width with no height limit, so wrapped text
                // reports its full height.
                elemView.measure(MeasureSpec.makeMeasureSpec(_w, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);

                _h = elemView.getMeasuredHeight(); //measure the height
            }
        }
        else {
            // Both edges set: the view stretches between them. For example, root height 1000, top
            // 100 and bottom 200 give a height of 700.
            _h = rootViewHeight - _b - _t;
        }

        // RelativeLayout and FrameLayout params get absolute top, bottom and left margins, each -1
        // when that edge is unset. Params of any other type are left unchanged, though the hook
        // below still runs.
        if (elemView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)elemView.getLayoutParams();
            lp.topMargin = _t;
            lp.bottomMargin = _b;
            lp.leftMargin = _x;
            if(preMeasureWidth) {
                lp.width = _w;
            }
            if(preMeasureHeight) {
                lp.height = _h;
            }
            elemView.setLayoutParams(lp);
        } else if (elemView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) elemView.getLayoutParams();
            lp.topMargin = (int)le.offsetInFlow;
            lp.leftMargin = _x;
            if(preMeasureWidth) {
                lp.width = _w;
            }
            if(preMeasureHeight) {
                lp.height = _h;
            }
            elemView.setLayoutParams(lp);
        } else if (elemView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) elemView.getLayoutParams();
            lp.topMargin = _t;
            lp.bottomMargin = _b;
            lp.leftMargin = _x;
            if(preMeasureWidth) {
                lp.width = _w;
            }
            if(preMeasureHeight) {
                lp.height = _h;
            }
            elemView.setLayoutParams(lp);
        }
        // Optional hook: a view whose class has a public applyLayoutAndContentTransform(int, int,
        // String, float) receives the final size, the transform string and the scale. For any
        // other class, getMethod throws NoSuchMethodException, m stays null and the call is
        // skipped.
        Method m = null;
        try {
            m = elemView.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        }
        catch(Exception e) {
        }
        if(m != null) {
            try {
                m.invoke(elemView, _w, _h, le.contentTransformMatricesString, scale);
            }
            catch(Exception e) {
                // A failure inside the hook is only printed; the layout params set above stay
                // applied.
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds each element's default descriptor list on every call and swaps in the override list
     * for that element's key when one exists. It then applies the list with both width and height
     * taken from the descriptor.
     */
    private void repositionElements() {
        DisplayMetrics mtr;
        mtr = new DisplayMetrics();
        // Metrics of the default display, shared by every element laid out in this pass.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(mtr);
        ArrayList<LayoutDesc> layoutDescs;
        HashMap<String, ArrayList<LayoutDesc>> overrides;

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0.0f, 192.0f, Float.NEGATIVE_INFINITY,  206.00f,   124.00f));
        layoutDescs.add(new LayoutDesc( 2, 0.0f,  84.0f, Float.NEGATIVE_INFINITY,   89.00f,    57.00f));
        layoutDescs.add(new LayoutDesc(12, 0.0f, 242.0f, Float.NEGATIVE_INFINITY,  260.00f,   154.00f));
        layoutDescs.add(new LayoutDesc( 8, 0.0f, 136.0f, Float.NEGATIVE_INFINITY,  146.00f,    90.00f));
        // An override map without a "layoutDescs" entry is ignored, and the defaults are used.
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("textAuto_OnOff") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mTextAuto_OnOff, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258.0f,    10.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2,  83.0f,     4.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 394.0f,    13.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 171.0f,     7.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarActivateOn") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarActivateOn, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258.0f,    10.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2,  83.0f,     4.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 394.0f,    13.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 171.0f,     7.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarActivateOff") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        // Activate's On and Off lists are identical, so the marker lands exactly over its button
        // on every format.
        applyLayoutToView(mBtnCarActivateOff, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 185.0f,    71.0f, Float.NEGATIVE_INFINITY,  205.89f,   106.00f));
        layoutDescs.add(new LayoutDesc( 2,  51.0f,    31.0f, Float.NEGATIVE_INFINITY,   89.49f,    50.00f));
        layoutDescs.add(new LayoutDesc(12, 302.0f,    89.0f, Float.NEGATIVE_INFINITY,  259.69f,   132.00f));
        layoutDescs.add(new LayoutDesc( 8, 119.0f,    50.0f, Float.NEGATIVE_INFINITY,  146.01f,    77.00f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("textCarActivate") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mTextCarActivate, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546.0f,     9.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2, 179.0f,     4.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 826.0f,    11.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 363.0f,     6.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarStopOn") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarStopOn, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546.0f,    10.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2, 179.0f,     4.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 826.0f,    13.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 363.0f,     7.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarStopOff") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarStopOff, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 493.0f,    71.0f, Float.NEGATIVE_INFINITY,  165.53f,   110.00f));
        layoutDescs.add(new LayoutDesc( 2, 156.0f,    31.0f, Float.NEGATIVE_INFINITY,   71.95f,    51.00f));
        layoutDescs.add(new LayoutDesc(12, 760.0f,    89.0f, Float.NEGATIVE_INFINITY,  208.78f,   137.00f));
        layoutDescs.add(new LayoutDesc( 8, 325.0f,    50.0f, Float.NEGATIVE_INFINITY,  117.38f,    80.00f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("textCarStop") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mTextCarStop, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258.0f,   177.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2,  83.0f,    77.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 394.0f,   223.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 171.0f,   126.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarActivateAndStopOn") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarActivateAndStopOn, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258.0f,   177.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2,  83.0f,    77.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 394.0f,   223.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 171.0f,   126.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarActivateAndStopOff") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarActivateAndStopOff, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 185.0f,   243.0f, Float.NEGATIVE_INFINITY,  205.92f,   144.00f));
        layoutDescs.add(new LayoutDesc( 2,  51.0f,   106.0f, Float.NEGATIVE_INFINITY,   89.50f,    66.00f));
        layoutDescs.add(new LayoutDesc(12, 302.0f,   306.0f, Float.NEGATIVE_INFINITY,  259.73f,   180.00f));
        layoutDescs.add(new LayoutDesc( 8, 119.0f,   172.0f, Float.NEGATIVE_INFINITY,  146.03f,   104.00f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("textCarActivateAndStop") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mTextCarActivateAndStop, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546.0f,   177.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2, 179.0f,    77.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 826.0f,   223.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 363.0f,   126.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarScheduledOn") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarScheduledOn, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546.0f,   177.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2, 179.0f,    77.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 826.0f,   223.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 363.0f,   126.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarScheduledOff") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarScheduledOff, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 486.0f,   243.0f, Float.NEGATIVE_INFINITY,  179.46f,   103.00f));
        layoutDescs.add(new LayoutDesc( 2, 153.0f,   106.0f, Float.NEGATIVE_INFINITY,   78.00f,    48.00f));
        layoutDescs.add(new LayoutDesc(12, 751.0f,   306.0f, Float.NEGATIVE_INFINITY,  226.36f,   128.00f));
        layoutDescs.add(new LayoutDesc( 8, 320.0f,   172.0f, Float.NEGATIVE_INFINITY,  127.27f,    75.00f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("textCarScheduled") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mTextCarScheduled, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 507.0f,   405.0f, Float.NEGATIVE_INFINITY,  137.22f,    55.50f));
        layoutDescs.add(new LayoutDesc( 2, 162.0f,   176.0f, Float.NEGATIVE_INFINITY,   59.64f,    24.12f));
        layoutDescs.add(new LayoutDesc(12, 777.0f,   510.0f, Float.NEGATIVE_INFINITY,  173.07f,    70.00f));
        layoutDescs.add(new LayoutDesc( 8, 335.0f,   287.0f, Float.NEGATIVE_INFINITY,   97.31f,    39.36f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnScheduledEdit") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnScheduledEdit, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258.0f,   390.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2,  83.0f,   169.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 394.0f,   491.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 171.0f,   276.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarDisableOn") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarDisableOn, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258.0f,   390.0f, Float.NEGATIVE_INFINITY,   59.50f,    51.00f));
        layoutDescs.add(new LayoutDesc( 2,  83.0f,   169.0f, Float.NEGATIVE_INFINITY,   25.86f,    22.17f));
        layoutDescs.add(new LayoutDesc(12, 394.0f,   491.0f, Float.NEGATIVE_INFINITY,   75.05f,    64.33f));
        layoutDescs.add(new LayoutDesc( 8, 171.0f,   276.0f, Float.NEGATIVE_INFINITY,   42.20f,    36.17f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("btnCarDisableOff") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mBtnCarDisableOff, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 215.0f,   450.0f, Float.NEGATIVE_INFINITY,  145.14f,    64.00f));
        layoutDescs.add(new LayoutDesc( 2,  64.0f,   196.0f, Float.NEGATIVE_INFINITY,   63.08f,    32.00f));
        layoutDescs.add(new LayoutDesc(12, 340.0f,   568.0f, Float.NEGATIVE_INFINITY,  183.06f,    80.00f));
        layoutDescs.add(new LayoutDesc( 8, 141.0f,   320.0f, Float.NEGATIVE_INFINITY,  102.93f,    48.00f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("textCarDisable") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mTextCarDisable, mtr, layoutDescs, true, true);

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10,   0.0f, Float.NEGATIVE_INFINITY, 0.0f,  825.00f,     2.38f));
        layoutDescs.add(new LayoutDesc( 2,   0.0f, Float.NEGATIVE_INFINITY, 0.0f,  358.00f,     1.03f));
        layoutDescs.add(new LayoutDesc(12,   0.0f, Float.NEGATIVE_INFINITY, 0.0f, 1040.00f,     3.00f));
        layoutDescs.add(new LayoutDesc( 8,   0.0f, Float.NEGATIVE_INFINITY, 0.0f,  585.00f,     1.69f));
        overrides = (mOverrideElementLayoutDescriptors != null) ? mOverrideElementLayoutDescriptors.get("line15") : null;
        if(overrides != null && overrides.get("layoutDescs") != null) {
            layoutDescs = overrides.get("layoutDescs");
        }
        applyLayoutToView(mLine15, mtr, layoutDescs, true, true);

    }

    /**
     * Runs once after the next layout. If the text's lines need more height than the view has, the
     * paint gets a vertical gradient from the text colour at half the layout height to transparent
     * at the full height. Example: with lp.height 100 the fade runs from y = 50 to y = 100, and
     * CLAMP keeps full colour above 50 and transparency below 100.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed before doing any work, so the fade is applied at most once per
                    // registration even though layouts keep happening.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int lineHeight = textView.getLineHeight();
                // Overflow test: 4 lines of 20 px need 80 px, so a view 60 px tall gets the fade
                // and one 80 px tall does not.
                if(textView.getLineCount() * lineHeight > textView.getHeight()) {
                    ViewGroup.LayoutParams lp = textView.getLayoutParams();
                    int height = lp.height;
                    // The gradient's end point comes from the layout params' height, not the
                    // measured height, and it starts from the paint's current colour.
                    Shader shader = new android.graphics.LinearGradient(0.0f, height * 0.5f, 0.0f, height, new int[] {textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(shader);
                }
            }
        });

    }

    private OnContentChangeListener mOnContentChangeListener;
    /**
     * Replaces any previously set listener; only one is held at a time.
     */
    public void setOnContentChangeListener(OnContentChangeListener listener) {mOnContentChangeListener = listener;}
}
