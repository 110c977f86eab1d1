/*
 * Builds a settings panel inside a FrameLayout with four mutually exclusive vibration-trigger
 * choices (High, Medium, Low, Disable) and two standby-mode choices (FastWakeUp, PowerSaving).
 * Each choice is an On/Off ImageButton pair plus a label; clicking an Off button hides the other
 * choices' On buttons, shows its own, and writes the choice into AppData data slots with a
 * modification notice. The constructor calls init, which calls createView to bind views, register
 * a localization listener, set label texts, and optionally replace them from a data sheet named in
 * the intent extras. createView also schedules repositionElements after the first layout and
 * replays the stored AppData values as simulated clicks. repositionElements picks built-in or
 * overriding LayoutDesc lists per element, and applyLayoutToView scales them to the display;
 * onDestroy must be called to unregister the sheet listeners.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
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
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Each On/Off button pair gets identical built-in LayoutDesc lists in repositionElements, so both
 * buttons occupy the same rectangle and the selected choice is shown through the On button's
 * visibility. Of the AdapterView interface, the shown code stores the content change listener and
 * gives sizeToFitContentHeight an empty body.
 */
public class NestedVibrationTriggerView extends FrameLayout implements AdapterView
{
    /**
     * The fragment passed to the constructor; its activity is the Context handed to the
     * FrameLayout superclass, which getActivity later casts back.
     */
    private Fragment
        mOwner;

    /**
     * Registered on AppData.localizationSheetDataSheet in createView; whenever that sheet reports
     * an update it reruns updateLocalizedValues, and onDestroy removes it again, so the shared
     * sheet keeps this view reachable until then.
     */
    private DataSheet.OnChangeListener
        mLocalizationSheetChangeListener;

    /**
     * Image-loading listeners that takeValuesFromDataSheet invalidates on mDataSheet at the start
     * of each pass before replacing the list with a fresh empty one.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener>
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    /**
     * Label whose text comes from the localization sheet, or from a data sheet cell named
     * textVibrationTrigger or textvibrationtrigger; once a sheet cell has set it, localization
     * updates no longer touch it.
     */
    private TextView
        mTextVibrationTrigger;

    /**
     * Shown by the High Off button's handler and hidden by the Medium, Low and Disable Off
     * handlers, so after any of those handlers has run all its steps exactly one of the four
     * vibration On buttons is visible.
     */
    private ImageButton
        mBtnVibrationTriggerHighOn;

    /**
     * The clickable control for High: its ActionSequencer steps hide the Medium, Low and Disable
     * On buttons, show the High On button, then set dataSlot_dvrSettingsChangedByUser to true,
     * store "High" in dataSlot_dataVibrationTrigger and notify "dataVibrationTrigger", in that
     * order.
     */
    private ImageButton
        mBtnVibrationTriggerHighOff;

    private TextView
        mTextVibrationTriggerHigh;

    /**
     * Medium counterpart of the High pair; the Medium Off handler hides the High, Low and Disable
     * On buttons, shows this one and stores "Medium" before notifying "dataVibrationTrigger".
     */
    private ImageButton
        mBtnVibrationTriggerMediumOn;

    private ImageButton
        mBtnVibrationTriggerMediumOff;

    private TextView
        mTextVibrationTriggerMedium;

    /**
     * Low counterpart; the Low Off handler hides the High, Medium and Disable On buttons, shows
     * this one and stores "Low" in dataSlot_dataVibrationTrigger.
     */
    private ImageButton
        mBtnVibrationTriggerLowOn;

    private ImageButton
        mBtnVibrationTriggerLowOff;

    private TextView
        mTextVibrationTriggerLow;

    /**
     * Disable counterpart; the Disable Off handler hides the other three On buttons, shows this
     * one and stores "Disable". It is also the choice the initial replay in createView falls back
     * to for any stored value that is not High, Medium or Low.
     */
    private ImageButton
        mBtnVibrationTriggerDisableOn;

    private ImageButton
        mBtnVibrationTriggerDisableOff;

    private TextView
        mTextVibrationTriggerDisable;

    /**
     * Custom line view laid out by repositionElements like the other elements; if its class has a
     * public applyLayoutAndContentTransform method, applyLayoutToView also passes it the scaled
     * size.
     */
    private NestedVibrationTriggerLine12View
        mLine12;

    private TextView
        mTextVibrationStandby;

    /**
     * Standby pair: the FastWakeUp Off handler hides only the PowerSaving On button, shows this
     * one, sets dataSlot_dvrSettingsChangedByUser, stores "FastWakeUp" in dataSlot_dataStandyMode
     * and notifies "dataStandyMode".
     */
    private ImageButton
        mBtnFastWakeUpOn;

    private ImageButton
        mBtnFastWakeUpOff;

    private TextView
        mTextFastWakeUp;

    /**
     * Mirror of the FastWakeUp pair; the PowerSaving Off handler hides the FastWakeUp On button,
     * shows this one and stores "PowerSaving". The initial replay chooses this pair for any
     * standby value other than FastWakeUp.
     */
    private ImageButton
        mBtnPowerSavingOn;

    private ImageButton
        mBtnPowerSavingOff;

    private TextView
        mTextPowerSaving;

    /**
     * Second custom line view, handled by repositionElements and applyLayoutToView in the same way
     * as mLine12.
     */
    private NestedVibrationTriggerLine13View
        mLine13;

    /**
     * Sheet currently watched for row updates; only takeValuesFromDataSheet assigns it, swapping
     * its change listener when a different sheet instance arrives.
     */
    private DataSheet mDataSheet;
    /**
     * Listener registered on mDataSheet; it re-applies the stored row each time the sheet reports
     * an update, and onDestroy removes it.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Row index the sheet listener reads at call time, so the most recent takeValuesFromDataSheet
     * call decides which row later updates use.
     */
    private int mDataSheetRowIndex;
    /**
     * Views whose text came from a data sheet cell; updateLocalizedValues skips these so sheet
     * text is not overwritten by localized text. Entries are only ever added, so a view keeps this
     * status for the life of the object.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Keyed first by element name (such as "btnFastWakeUpOn") and then by "layoutDescs"; a list
     * found there replaces that element's built-in list in repositionElements. When the field is
     * null, every element uses its built-ins.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Holds whatever listener was last passed to setOnContentChangeListener, null included.
     */
    private AdapterView.OnContentChangeListener
        mOnContentChangeListener;

    /**
     * The owner must already be attached to an activity, because super receives
     * owner.getActivity() as the context and init immediately inflates and wires the whole content
     * with it.
     */
    public NestedVibrationTriggerView(Fragment owner)
    {
        super(owner.getActivity());
        mOwner=owner;
        init();
    }

    // --------------------------------------------------------------------------------------
    public Activity getActivity()
    {
        // The cast holds because the constructor passes the owner's activity as this view's
        // context.
        return (Activity)getContext();
    }

    public FragmentManager getFragmentManager()
    {
        return getActivity().getFragmentManager();
    }
    public View getView() {
        // init adds the inflated root as the first child, so index 0 is that root;
        // applyLayoutToView reads its layout params too.
        return getChildAt(0);
    }

    // --------------------------------------------------------------------------------------
    public void init()
    {
        // createView returns the root without attaching it, so this addView is what makes it child
        // 0; until then getChildAt(0) has nothing to return.
        View newView=createView((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, null);
        addView(newView);
    }

    public View createView(final LayoutInflater inflater, final ViewGroup containerA, final Bundle savedInstanceState) {
        // Passing containerA with attachToRoot false lets the root pick up layout params suited to
        // this FrameLayout while leaving the attaching to init.
        final View rootView=inflater.inflate(R.layout.view_nested_vibration_trigger,containerA,false);

        // ~ set fields from XML
        mTextVibrationTrigger=(TextView)rootView.findViewById(R.id.mTextVibrationTrigger);
        // Each lookup needs a matching id in view_nested_vibration_trigger; findViewById returns
        // null for a missing id, and the setText or setOnClickListener calls below would then
        // throw.
        mBtnVibrationTriggerHighOn=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerHighOn);
        mBtnVibrationTriggerHighOff=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerHighOff);
        mTextVibrationTriggerHigh=(TextView)rootView.findViewById(R.id.mTextVibrationTriggerHigh);
        mBtnVibrationTriggerMediumOn=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerMediumOn);
        mBtnVibrationTriggerMediumOff=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerMediumOff);
        mTextVibrationTriggerMedium=(TextView)rootView.findViewById(R.id.mTextVibrationTriggerMedium);
        mBtnVibrationTriggerLowOn=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerLowOn);
        mBtnVibrationTriggerLowOff=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerLowOff);
        mTextVibrationTriggerLow=(TextView)rootView.findViewById(R.id.mTextVibrationTriggerLow);
        mBtnVibrationTriggerDisableOn=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerDisableOn);
        mBtnVibrationTriggerDisableOff=(ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerDisableOff);
        mTextVibrationTriggerDisable=(TextView)rootView.findViewById(R.id.mTextVibrationTriggerDisable);
        mLine12=(NestedVibrationTriggerLine12View)rootView.findViewById(R.id.mLine12);
        mTextVibrationStandby=(TextView)rootView.findViewById(R.id.mTextVibrationStandby);
        mBtnFastWakeUpOn=(ImageButton)rootView.findViewById(R.id.mBtnFastWakeUpOn);
        mBtnFastWakeUpOff=(ImageButton)rootView.findViewById(R.id.mBtnFastWakeUpOff);
        mTextFastWakeUp=(TextView)rootView.findViewById(R.id.mTextFastWakeUp);
        mBtnPowerSavingOn=(ImageButton)rootView.findViewById(R.id.mBtnPowerSavingOn);
        mBtnPowerSavingOff=(ImageButton)rootView.findViewById(R.id.mBtnPowerSavingOff);
        mTextPowerSaving=(TextView)rootView.findViewById(R.id.mTextPowerSaving);
        mLine13=(NestedVibrationTriggerLine13View)rootView.findViewById(R.id.mLine13);
        mOwner=this.mOwner;
        getActivity().getBaseContext();

        // updateLocalizedValues posts its work to the UI thread, so this listener may be called
        // from whatever thread the sheet notifies on.
        mLocalizationSheetChangeListener=new DataSheet.OnChangeListener() { public void dataSheetUpdated(DataSheet sender) {
            updateLocalizedValues();
        }};
        // Registering on the shared sheet ties this view's lifetime to it until onDestroy removes
        // the listener.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // ~ elems
        mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtrigger_654560", ""));

        // mBtnVibrationTriggerHighOff: on click listener
        mBtnVibrationTriggerHighOff.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerMediumOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerLowOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerDisableOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerHighOn.setVisibility(View.VISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {AppData.dataSlot_dvrSettingsChangedByUser = true; AppData.dataSlot_dataVibrationTrigger = "High"; AppData.notifyDataSlotModified("dataVibrationTrigger");return true;}}});

        }});
        // Label texts are looked up by key; updateLocalizedValues repeats each lookup with the
        // same key, so a key changed here must be changed there as well.
        mTextVibrationTriggerHigh.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggerhigh_328536", ""));

        // mBtnVibrationTriggerMediumOff: on click listener
        mBtnVibrationTriggerMediumOff.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerHighOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerLowOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerDisableOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerMediumOn.setVisibility(View.VISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {AppData.dataSlot_dvrSettingsChangedByUser = true; AppData.dataSlot_dataVibrationTrigger = "Medium"; AppData.notifyDataSlotModified("dataVibrationTrigger");return true;}}});

        }});
        // Same pattern: localized text now, and the data sheet cell textVibrationTriggerMedium or
        // textvibrationtriggermedium may replace it in takeValuesFromDataSheet.
        mTextVibrationTriggerMedium.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggermedium_114585", ""));

        // mBtnVibrationTriggerLowOff: on click listener
        mBtnVibrationTriggerLowOff.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerHighOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerMediumOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerDisableOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerLowOn.setVisibility(View.VISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {AppData.dataSlot_dvrSettingsChangedByUser = true; AppData.dataSlot_dataVibrationTrigger = "Low"; AppData.notifyDataSlotModified("dataVibrationTrigger");return true;}}});

        }});
        // The cell names used for this label in takeValuesFromDataSheet are
        // textVibrationTriggerLow and its all-lowercase form.
        mTextVibrationTriggerLow.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggerlow_821597", ""));

        // mBtnVibrationTriggerDisableOff: on click listener
        mBtnVibrationTriggerDisableOff.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerHighOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerMediumOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerLowOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnVibrationTriggerDisableOn.setVisibility(View.VISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {AppData.dataSlot_dvrSettingsChangedByUser = true; AppData.dataSlot_dataVibrationTrigger = "Disable"; AppData.notifyDataSlotModified("dataVibrationTrigger");return true;}}});

        }});
        // Label for the Disable choice; its key also appears in updateLocalizedValues and must
        // stay in step with it.
        mTextVibrationTriggerDisable.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggerdisable_796569", ""));

        // Label for the standby group; only a sheet cell named textVibrationStandby or
        // textvibrationstandby stops localization from refreshing it.
        mTextVibrationStandby.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationstandby_818006", ""));

        // mBtnFastWakeUpOff: on click listener
        mBtnFastWakeUpOff.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {new ActionSequencer.Action() { public boolean execute() {mBtnPowerSavingOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnFastWakeUpOn.setVisibility(View.VISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {AppData.dataSlot_dvrSettingsChangedByUser = true; AppData.dataSlot_dataStandyMode = "FastWakeUp"; AppData.notifyDataSlotModified("dataStandyMode");return true;}}});

        }});
        // The FastWakeUp Off button's click handler is wired just before this label's text is set.
        mTextFastWakeUp.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textfastwakeup_287123", ""));

        // mBtnPowerSavingOff: on click listener
        mBtnPowerSavingOff.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {new ActionSequencer.Action() { public boolean execute() {mBtnFastWakeUpOn.setVisibility(View.INVISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {mBtnPowerSavingOn.setVisibility(View.VISIBLE);return true;}}, new ActionSequencer.Action() { public boolean execute() {AppData.dataSlot_dvrSettingsChangedByUser = true; AppData.dataSlot_dataStandyMode = "PowerSaving"; AppData.notifyDataSlotModified("dataStandyMode");return true;}}});

        }});
        // Last localized label; right after it, the intent extras may name a data sheet and row
        // whose text cells replace some of these labels.
        mTextPowerSaving.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textpowersaving_964276", ""));

        // ~ override start values
        try {Bundle arguments=this.getActivity().getIntent().getExtras();String dataSheetName=arguments.getString("dataSheetName");DataSheet dataSheet=AppData.getDataSheetByName(dataSheetName);int rowIndex=arguments.getInt("dataSheetRowIndex");takeValuesFromDataSheet(dataSheet, rowIndex);} catch (Exception ex) {}

        // Layout has to wait because the root is not yet a child of this view while createView
        // runs, and applyLayoutToView reads getChildAt(0).getLayoutParams(). The listener before
        // this catches and ignores any exception from the intent-extras block (for example no
        // extras, so getExtras returns null), leaving the localized texts in place.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { public void onGlobalLayout() {
            // removeOnGlobalLayoutListener exists from API level 16 (JELLY_BEAN) on; older
            // versions need the deprecated removeGlobalOnLayoutListener. Removing the listener
            // makes this a one-time pass, and later passes come from onConfigurationChanged and
            // setOverrideElementLayoutDescriptors.
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this); else rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            repositionElements();

        }});

        // ! do initial simulated button clicks now (initial dvr values)
        // NOTE: these are only used for initial presets; all future changes use own click listeners
    	{String value=AppData.dataSlot_dataVibrationTrigger;if(value.equalsIgnoreCase("High")) mBtnVibrationTriggerHighOff.performClick(); else if(value.equalsIgnoreCase("Medium")) mBtnVibrationTriggerMediumOff.performClick(); else if(value.equalsIgnoreCase("Low")) mBtnVibrationTriggerLowOff.performClick(); else mBtnVibrationTriggerDisableOff.performClick();
        }{String value=AppData.dataSlot_dataStandyMode;if(value.equalsIgnoreCase("FastWakeUp")) mBtnFastWakeUpOff.performClick(); else mBtnPowerSavingOff.performClick();
        }
        // The replay above calls equalsIgnoreCase on both data slots, so neither may be null here.
        // For example, a stored "medium" matches Medium and clicks the Medium Off button, whose
        // handler sets the Medium On button visible and writes "Medium" back; any unmatched
        // vibration value clicks Disable.
        AppData.dataSlot_dvrSettingsChangedByUser=false; // ? performClick(...) has changed it even though the user did nothing so we reset it

        return rootView;
    }

    // --------------------------------------------------------------------------------------
	public void updateLocalizedValues() {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise, which lets the localization listener call this from any thread.
        getActivity().runOnUiThread(new Runnable() { public void run() {
            // Every label is checked against mDataSheetUpdatedElems first, so text taken from a
            // data sheet wins over any later localization change.
            if(!mDataSheetUpdatedElems.contains(mTextVibrationTrigger)) mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtrigger_654560", ""));

            if(!mDataSheetUpdatedElems.contains(mTextVibrationTriggerHigh)) mTextVibrationTriggerHigh.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggerhigh_328536", ""));

            if(!mDataSheetUpdatedElems.contains(mTextVibrationTriggerMedium)) mTextVibrationTriggerMedium.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggermedium_114585", ""));

            if(!mDataSheetUpdatedElems.contains(mTextVibrationTriggerLow)) mTextVibrationTriggerLow.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggerlow_821597", ""));

            if(!mDataSheetUpdatedElems.contains(mTextVibrationTriggerDisable)) mTextVibrationTriggerDisable.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationtriggerdisable_796569", ""));

            // The standby labels follow the same skip rule as the vibration labels above.
            if(!mDataSheetUpdatedElems.contains(mTextVibrationStandby)) mTextVibrationStandby.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textvibrationstandby_818006", ""));

            if(!mDataSheetUpdatedElems.contains(mTextFastWakeUp)) mTextFastWakeUp.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textfastwakeup_287123", ""));

            if(!mDataSheetUpdatedElems.contains(mTextPowerSaving)) mTextPowerSaving.setText(AppData.getLocalizedString("neonto_nestedvibrationtrigger_textpowersaving_964276", ""));

        }});

	}

    // --------------------------------------------------------------------------------------
    public void onDestroy() {
        // Removes the localization listener and any listener added by
        // takeValuesFromDataSheet from its sheet.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        // Both checks are needed: mDataSheet stays null when no data sheet was ever applied, and
        // so does its listener.
        if(mDataSheetChangeListener!=null&&mDataSheet!=null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    // --------------------------------------------------------------------------------------
	public void onConfigurationChanged(Configuration newConfig) {
		// Rotation or a size change alters the display metrics, so the LayoutDesc formats are
		// chosen again; swapping width and height moves applyLayoutToView between its portrait and
		// landscape branches.
		super.onConfigurationChanged(newConfig);
		// This recomputes margins and sizes for every element from scratch, including any
		// overrides set earlier.
		repositionElements();

	}

    // --------------------------------------------------------------------------------------
    public void takeValuesFromDataSheet(final DataSheet dataSheet, final int dataSheetRowIndex) {
        // A row maps each cell name to a cell map with "value" and "type"; an index past the end
        // of getRows fails here. Each label cell below is tried under its camelCase name, then all
        // lowercase, and applied only when "value" is non-null and "type" equals "text", with the
        // view then added to mDataSheetUpdatedElems. A cell with a value but no type makes
        // typeString null, and the equals call throws. The while(true) loops only serve as
        // breakable blocks.
        HashMap<String, HashMap<String, Object>> dataSheetRow=dataSheet.getRows().get(dataSheetRowIndex);
        // mDataSheet still refers to the previously applied sheet at this point, so pending image
        // loads are invalidated on the old sheet before any swap below.
        for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        } mPendingLoadImageListeners=new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        // --- enumerate rows
        // -> create and add important values based on row
        {HashMap<String, Object> cell=dataSheetRow.get("textVibrationTrigger");if(cell==null) cell=dataSheetRow.get("textvibrationtrigger");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextVibrationTrigger.setText(value);mDataSheetUpdatedElems.add(mTextVibrationTrigger);break;}}}
        {HashMap<String, Object> cell=dataSheetRow.get("textVibrationTriggerHigh");if(cell==null) cell=dataSheetRow.get("textvibrationtriggerhigh");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextVibrationTriggerHigh.setText(value);mDataSheetUpdatedElems.add(mTextVibrationTriggerHigh);break;}}}
        {HashMap<String, Object> cell=dataSheetRow.get("textVibrationTriggerMedium");if(cell==null) cell=dataSheetRow.get("textvibrationtriggermedium");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextVibrationTriggerMedium.setText(value);mDataSheetUpdatedElems.add(mTextVibrationTriggerMedium);break;}}}
        {HashMap<String, Object> cell=dataSheetRow.get("textVibrationTriggerLow");if(cell==null) cell=dataSheetRow.get("textvibrationtriggerlow");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextVibrationTriggerLow.setText(value);mDataSheetUpdatedElems.add(mTextVibrationTriggerLow);break;}}}
        {HashMap<String, Object> cell=dataSheetRow.get("textVibrationTriggerDisable");if(cell==null) cell=dataSheetRow.get("textvibrationtriggerdisable");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextVibrationTriggerDisable.setText(value);mDataSheetUpdatedElems.add(mTextVibrationTriggerDisable);break;}}}
        {HashMap<String, Object> cell=dataSheetRow.get("textVibrationStandby");if(cell==null) cell=dataSheetRow.get("textvibrationstandby");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextVibrationStandby.setText(value);mDataSheetUpdatedElems.add(mTextVibrationStandby);break;}}}
        {HashMap<String, Object> cell=dataSheetRow.get("textFastWakeUp");if(cell==null) cell=dataSheetRow.get("textfastwakeup");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextFastWakeUp.setText(value);mDataSheetUpdatedElems.add(mTextFastWakeUp);break;}}}
        {HashMap<String, Object> cell=dataSheetRow.get("textPowerSaving");if(cell==null) cell=dataSheetRow.get("textpowersaving");if(cell!=null){while(true){Object valueObj=cell.get("value");String typeString=(String)(cell.get("type"));if(valueObj==null||!typeString.equals("text"))break;String value=(String)valueObj;mTextPowerSaving.setText(value);mDataSheetUpdatedElems.add(mTextPowerSaving);break;}}}

        // --- keep watching in case more data comes later (only if the data sheet changed, otherwise we are already watching and our notify-listener will do the update)
        mDataSheetRowIndex=dataSheetRowIndex;
        // The sheet listener calls back with mDataSheet itself, so its own re-applications skip
        // this block and the single registered listener stays in place.
        if(dataSheet!=mDataSheet) {
            // The old sheet's listener is removed first so updates from a previous sheet no longer
            // reach this view.
            if(mDataSheetChangeListener!=null&&mDataSheet!=null) mDataSheet.removeListener(mDataSheetChangeListener);
            mDataSheet=dataSheet;
            if(mDataSheet!=null) {
                mDataSheetChangeListener=new DataSheet.OnChangeListener() { public void dataSheetUpdated(DataSheet sender) {
                    // Example: with 3 rows and a stored index of 3, the check 3 > 3 fails and
                    // nothing is applied, leaving the last texts shown.
                    if(mDataSheet.getRows().size()>mDataSheetRowIndex) { // otherwise the row no longer exists
                        // Re-applying the whole row also refreshes the set of sheet-driven views,
                        // so a cell whose type changes away from "text" no longer updates, but its
                        // view stays marked.
                        takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                    }
                }};
                // From here on, every update of this sheet re-applies the stored row index.
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * Overrides take effect at once, and repositionElements reads this field on every later pass
     * as well; passing null restores the built-in lists on the next pass.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> elementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors=elementLayoutDescriptors;
        repositionElements();
    }

    // --------------------------------------------------------------------------------------
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        // Linear search that returns the first desc with the matching format, so any later
        // duplicates of a format are ignored; null means the list lacks that format.
        for(LayoutDesc desc:list) {if(desc.format==format) return desc;}return null;
    }

    // --------------------------------------------------------------------------------------
    private void applyLayoutToView(View view, DisplayMetrics dm, List<LayoutDesc> descs, boolean applyWidth, boolean applyHeight) {
        // Whole-display pixel sizes are used, not this view's own size, so scaling follows the
        // screen.
        int width=dm.widthPixels,height=dm.heightPixels,dpiX=dm.densityDpi;
        // A square display, with height equal to width, takes the landscape branch.
        boolean portrait=(height>width);
        // May be a pixel value or a negative constant such as MATCH_PARENT (-1) or WRAP_CONTENT
        // (-2); it only matters when both t and b are set.
        int parentHeightLayoutParam=((ViewGroup.LayoutParams)getChildAt(0).getLayoutParams()).height;

        float scale;LayoutDesc layoutDesc=null;
        // Portrait tries formats 12, 10 and 8 in order, each only above its width threshold (12
        // also needs densityDpi below 320), and each with its own reference width for the scale;
        // otherwise format 2 at width/240. Landscape tries 11, 9 and 7, then 1 at width/320. A
        // missing format falls through to the next check. Example: portrait 1080×1920 at 480 dpi
        // skips 12 because of its density, then finds 10, giving a scale of 1080/720 = 1.5.
        if(portrait) {ScaleFound10:{if(width>768&&dpiX<320){layoutDesc=layoutDescInListForFormat(descs,12);if(layoutDesc!=null){scale=(float)width/1080;break ScaleFound10;}}if(width>480){layoutDesc=layoutDescInListForFormat(descs,10);if(layoutDesc!=null){scale=(float)width/720;break ScaleFound10;}}if(width>240){layoutDesc=layoutDescInListForFormat(descs,8);if(layoutDesc!=null){scale=(float)width/480;break ScaleFound10;}}layoutDesc=layoutDescInListForFormat(descs,2);scale=(float)width/240;}} else {ScaleFound11:{if(width>1280){layoutDesc=layoutDescInListForFormat(descs,11);if(layoutDesc!=null){scale=(float)width/1920;break ScaleFound11;}}if(width>800){layoutDesc=layoutDescInListForFormat(descs,9);if(layoutDesc!=null){scale=(float)width/1280;break ScaleFound11;}}if(width>320){layoutDesc=layoutDescInListForFormat(descs,7);if(layoutDesc!=null){scale=(float)width/800;break ScaleFound11;}}layoutDesc=layoutDescInListForFormat(descs,1);scale=(float)width/320;}}
        // The built-in lists hold only formats 10, 2, 12 and 8, so with them every landscape pass
        // ends here and the views keep their XML layout unless overrides provide formats 11, 9, 7
        // or 1.
        if(layoutDesc==null) {Log.d("Fragment",String.format("could not find suitable layout for view %d, window %d*%d",view.getId(),width,height));return;}

        // Example: x = 258 at scale 1.5 gives a left margin of (int)387.0 = 387; the cast
        // truncates toward zero.
        int x=(int)(layoutDesc.x*scale);
        // Negative infinity marks an unset edge and becomes -1, which the height rule below tests;
        // the -1 is still written into the margin fields.
        int t=((int)(layoutDesc.t==Float.NEGATIVE_INFINITY?-1:layoutDesc.t*scale));
        int b=((int)(layoutDesc.b==Float.NEGATIVE_INFINITY?-1:layoutDesc.b*scale));
        int widthSet=(int)(layoutDesc.w*scale);
        // With both edges set, the height is what remains of the root's layout-param height after
        // both margins: t = 257, b = -6 and a 600-pixel root give 600 - (-6) - 257 = 349.
        // Otherwise the scaled desc height is used, or a measured height when applyHeight is
        // false.
        int heightSet=t!=-1&&b!=-1?parentHeightLayoutParam-b-t:(applyHeight?(int)(layoutDesc.h*scale):deferMeasureHeight(view,widthSet));
        // Views whose params are none of the three types handled here keep their params unchanged,
        // but the reflective notification below still runs.
        if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp=(RelativeLayout.LayoutParams)(view.getLayoutParams());
            lp.topMargin=t;
            lp.bottomMargin=b;
            lp.leftMargin=x;
            if(applyWidth) lp.width=widthSet;
            if(applyHeight) lp.height=heightSet;
            // setLayoutParams is needed so the parent lays out again with the changed margins and
            // size.
            view.setLayoutParams(lp);
        } else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp=(LinearLayout.LayoutParams)(view.getLayoutParams());
            // Inside a LinearLayout, the view's position comes from flow order, so offsetInFlow
            // serves as the top margin and no bottom margin is set.
            lp.topMargin=(int)layoutDesc.offsetInFlow;
            lp.leftMargin=x;
            if(applyWidth) lp.width=widthSet;
            if(applyHeight) lp.height=heightSet;
            view.setLayoutParams(lp);
        } else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp=(FrameLayout.LayoutParams)(view.getLayoutParams());
            lp.topMargin=t;
            lp.bottomMargin=b;
            lp.leftMargin=x;
            if(applyWidth) lp.width=widthSet;
            if(applyHeight) lp.height=heightSet;
            view.setLayoutParams(lp);
        }

        { // ! notify about new size or scale
            // getMethod finds only public methods, inherited ones included, with exactly this
            // signature; standard Android views lack it, and that lookup failure is ignored.
            Method applyLayoutAndContentTransform=null;
            try {applyLayoutAndContentTransform=view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);} catch (Exception _ex) {}
            if(applyLayoutAndContentTransform!=null) {
                // The computed width and height are passed even when applyWidth or applyHeight was
                // false and the params kept their own values.
                try {applyLayoutAndContentTransform.invoke(view,widthSet,heightSet,layoutDesc.contentTransformMatricesString,scale);}
                catch(Exception ex) {ex.printStackTrace();}
            }
        }
    }

    // --------------------------------------------------------------------------------------
    private static void applyFadeMaskToTextView(final TextView textView) {
        // Runs once after the next layout. When the lines need more height than the view shows,
        // the text paint gets a vertical gradient from its current color at half the layout-param
        // height to transparent at the full height. Example: 4 lines of 20 pixels in a 60-pixel
        // view give 80 > 60, so the fade applies.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { public void onGlobalLayout() {
            if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN) textView.getViewTreeObserver().removeOnGlobalLayoutListener(this); else textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            int lineCount=textView.getLineCount(),lineHeight=textView.getLineHeight(),textHeight=lineCount*lineHeight,visibleHeight=textView.getHeight();

            if(textHeight>visibleHeight) {
                ViewGroup.LayoutParams lp=textView.getLayoutParams();
                // The gradient uses lp.height as pixels, so a negative constant such as
                // WRAP_CONTENT puts both gradient ends above the text.
                float h=0.5f;LinearGradient shader=new LinearGradient(0,h*lp.height,0,lp.height,new int[] {textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
                textView.getPaint().setShader(shader);
            }
        }});
    }

    // measures the view at the given exact width with unconstrained height
    private static int deferMeasureHeight(View view, int widthSet) {
        int measureHeight=-1;
        // EXACTLY fixes the width, and UNSPECIFIED lets the view report its natural height at that
        // width, such as the height of wrapped text.
        view.measure(View.MeasureSpec.makeMeasureSpec(widthSet, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        measureHeight=view.getMeasuredHeight();
        return measureHeight;
    }
    /**
     * For each element, builds its built-in LayoutDesc list, swaps in an override list stored
     * under the field name without the m and with a lowercase first letter (mBtnFastWakeUpOn
     * becomes "btnFastWakeUpOn"), then applies it with both width and height.
     */
    private void repositionElements() {
        // Metrics are read again on each pass, so a rotation picked up by onConfigurationChanged
        // sees the new width and height.
        DisplayMetrics dm=new DisplayMetrics();this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // --- mTextVibrationTrigger:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,0,29,178,247,201));descs.add(new LayoutDesc(2,0,12,74,107,91));descs.add(new LayoutDesc(12,0,36,226,312,253));descs.add(new LayoutDesc(8,0,20,124,175,145));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textVibrationTrigger"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextVibrationTrigger, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerHighOn:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,258,8,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,83,4,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,394,10,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,171,6,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerHighOn"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerHighOn, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerHighOff:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,258,8,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,83,4,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,394,10,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,171,6,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerHighOff"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerHighOff, dm, descs, true, true);}}

        // --- mTextVibrationTriggerHigh:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,217,69,Float.NEGATIVE_INFINITY,141.72f,58));descs.add(new LayoutDesc(2,65,30,Float.NEGATIVE_INFINITY,61.6f,29));descs.add(new LayoutDesc(12,343,88,Float.NEGATIVE_INFINITY,178.76f,72));descs.add(new LayoutDesc(8,142,49,Float.NEGATIVE_INFINITY,100.5f,43));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textVibrationTriggerHigh"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextVibrationTriggerHigh, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerMediumOn:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,402,8,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,131,4,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,610,10,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,267,6,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerMediumOn"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerMediumOn, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerMediumOff:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,402,8,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,131,4,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,610,10,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,267,6,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerMediumOff"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerMediumOff, dm, descs, true, true);}}

        // --- mTextVibrationTriggerMedium:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,359,69,Float.NEGATIVE_INFINITY,145.14f,64));descs.add(new LayoutDesc(2,112,30,Float.NEGATIVE_INFINITY,63.08f,32));descs.add(new LayoutDesc(12,556,88,Float.NEGATIVE_INFINITY,183.06f,80));descs.add(new LayoutDesc(8,237,49,Float.NEGATIVE_INFINITY,102.93f,48));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textVibrationTriggerMedium"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextVibrationTriggerMedium, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerLowOn:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,546,8,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,179,4,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,826,10,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,363,6,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerLowOn"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerLowOn, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerLowOff:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,546,8,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,179,4,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,826,10,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,363,6,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerLowOff"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerLowOff, dm, descs, true, true);}}

        // --- mTextVibrationTriggerLow:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,505,69,Float.NEGATIVE_INFINITY,141.72f,58));descs.add(new LayoutDesc(2,161,30,Float.NEGATIVE_INFINITY,61.6f,29));descs.add(new LayoutDesc(12,775,88,Float.NEGATIVE_INFINITY,178.76f,72));descs.add(new LayoutDesc(8,334,49,Float.NEGATIVE_INFINITY,100.5f,43));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textVibrationTriggerLow"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextVibrationTriggerLow, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerDisableOn:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,258,126,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,83,55,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,394,160,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,171,90,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerDisableOn"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerDisableOn, dm, descs, true, true);}}

        // --- mBtnVibrationTriggerDisableOff:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,258,126,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,83,55,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,394,160,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,171,90,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnVibrationTriggerDisableOff"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnVibrationTriggerDisableOff, dm, descs, true, true);}}

        // --- mTextVibrationTriggerDisable:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,215,184,Float.NEGATIVE_INFINITY,145.14f,64));descs.add(new LayoutDesc(2,64,80,Float.NEGATIVE_INFINITY,63.08f,32));descs.add(new LayoutDesc(12,340,232,Float.NEGATIVE_INFINITY,183.06f,80));descs.add(new LayoutDesc(8,141,130,Float.NEGATIVE_INFINITY,102.93f,48));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textVibrationTriggerDisable"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextVibrationTriggerDisable, dm, descs, true, true);}}

        // --- mLine12:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,0,233,Float.NEGATIVE_INFINITY,825,2.38f));descs.add(new LayoutDesc(2,0,101,Float.NEGATIVE_INFINITY,358,1.03f));descs.add(new LayoutDesc(12,0,294,Float.NEGATIVE_INFINITY,1040,3));descs.add(new LayoutDesc(8,0,165,Float.NEGATIVE_INFINITY,585,1.69f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("line12"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mLine12, dm, descs, true, true);}}

        // --- mTextVibrationStandby:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,0,257,-6,247,157));descs.add(new LayoutDesc(2,0,112,-6,107,71));descs.add(new LayoutDesc(12,0,324,-6,312,197));descs.add(new LayoutDesc(8,0,182,-6,175,113));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textVibrationStandby"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextVibrationStandby, dm, descs, true, true);}}

        // --- mBtnFastWakeUpOn:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,258,249,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,83,108,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,394,314,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,171,176,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnFastWakeUpOn"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnFastWakeUpOn, dm, descs, true, true);}}

        // --- mBtnFastWakeUpOff:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,258,249,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,83,108,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,394,314,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,171,176,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnFastWakeUpOff"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnFastWakeUpOff, dm, descs, true, true);}}

        // --- mTextFastWakeUp:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,212,314,Float.NEGATIVE_INFINITY,152.31f,106));descs.add(new LayoutDesc(2,63,136,Float.NEGATIVE_INFINITY,66.2f,50));descs.add(new LayoutDesc(12,336,397,Float.NEGATIVE_INFINITY,192.1f,132));descs.add(new LayoutDesc(8,138,223,Float.NEGATIVE_INFINITY,108.01f,77));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textFastWakeUp"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextFastWakeUp, dm, descs, true, true);}}

        // --- mBtnPowerSavingOn:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,546,249,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,179,108,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,826,314,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,363,176,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnPowerSavingOn"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnPowerSavingOn, dm, descs, true, true);}}

        // --- mBtnPowerSavingOff:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,546,249,Float.NEGATIVE_INFINITY,59.5f,51));descs.add(new LayoutDesc(2,179,108,Float.NEGATIVE_INFINITY,25.86f,22.17f));descs.add(new LayoutDesc(12,826,314,Float.NEGATIVE_INFINITY,75.05f,64.33f));descs.add(new LayoutDesc(8,363,176,Float.NEGATIVE_INFINITY,42.2f,36.17f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("btnPowerSavingOff"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mBtnPowerSavingOff, dm, descs, true, true);}}

        // --- mTextPowerSaving:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,505,314,Float.NEGATIVE_INFINITY,141.72f,106));descs.add(new LayoutDesc(2,161,136,Float.NEGATIVE_INFINITY,61.6f,50));descs.add(new LayoutDesc(12,775,397,Float.NEGATIVE_INFINITY,178.76f,132));descs.add(new LayoutDesc(8,334,223,Float.NEGATIVE_INFINITY,100.5f,77));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("textPowerSaving"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mTextPowerSaving, dm, descs, true, true);}}

        // --- mLine13:
        {ArrayList<LayoutDesc> descs=new ArrayList<LayoutDesc>();descs.add(new LayoutDesc(10,0,Float.NEGATIVE_INFINITY,0,825,2.38f));descs.add(new LayoutDesc(2,0,Float.NEGATIVE_INFINITY,0,358,1.03f));descs.add(new LayoutDesc(12,0,Float.NEGATIVE_INFINITY,0,1040,3));descs.add(new LayoutDesc(8,0,Float.NEGATIVE_INFINITY,0,585,1.69f));

        {{HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptor=mOverrideElementLayoutDescriptors!=null?mOverrideElementLayoutDescriptors.get("line13"):null;if(elementLayoutDescriptor!=null) {ArrayList<LayoutDesc> newDescs=elementLayoutDescriptor.get("layoutDescs");if(newDescs!=null) descs=newDescs;}}applyLayoutToView(mLine13, dm, descs, true, true);}}

	}

    /**
     * Required by AdapterView; with an empty body, calling it leaves all sizes as they are.
     */
    @Override
    public void sizeToFitContentHeight() {
    }

    /**
     * Replaces any earlier listener and accepts null.
     */
    @Override
    public void setOnContentChangeListener(AdapterView.OnContentChangeListener onContentChangeListener) {
        mOnContentChangeListener=onContentChangeListener;
    }
}
