/*
 * Builds a voice-trigger level picker inside a FrameLayout: it inflates a layout, offers four
 * choices (High, Medium, Low, Disable) through paired image buttons, and writes the chosen level
 * to AppData.dataSlot_dataVoiceTrigger. Construction runs init, which calls createView; that wires
 * the click handlers, fills texts from the localization sheet and then from an optional data-sheet
 * row named in the activity's intent extras, and finally clicks the button matching the stored
 * level. Texts set from a data sheet are recorded in mDataSheetUpdatedElems so later localization
 * updates leave them alone. Element positions and sizes come from per-element LayoutDesc lists
 * scaled to the display width, applied after the first layout, on configuration changes and when
 * override descriptors are set. The owner must call onDestroy to unregister the listeners added to
 * the shared sheets.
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

public class NestedVoiceTriggerView extends FrameLayout implements AdapterView {
    /**
     * Fragment passed to the constructor; the view's context is this fragment's activity.
     */
    private Fragment mOwner;

    private TextView mTextVoiceTrigger;
    /**
     * Each level (High, Medium, Low, Disable) has an On button, an Off button and a label. Only
     * the Off buttons get click listeners; the On buttons are switched between visible and
     * invisible by those listeners.
     */
    private ImageButton mBtnVoiceTriggerHighOn;
    private ImageButton mBtnVoiceTriggerHighOff;
    private TextView mTextVoiceTriggerHigh;
    private ImageButton mBtnVoiceTriggerMediumOn;
    private ImageButton mBtnVoiceTriggerMediumOff;
    private TextView mTextVoiceTriggerMedium;
    private ImageButton mBtnVoiceTriggerLowOn;
    private ImageButton mBtnVoiceTriggerLowOff;
    private TextView mTextVoiceTriggerLow;
    private ImageButton mBtnVoiceTriggerDisableOn;
    private ImageButton mBtnVoiceTriggerDisableOff;
    private TextView mTextVoiceTriggerDisable;
    /**
     * Divider of type NestedVoiceTriggerLine11View, positioned in repositionElements under the
     * override key "line11" like the other elements.
     */
    private NestedVoiceTriggerLine11View mLine11;

    /**
     * Passes the fragment's activity as the Context, which is what lets getActivity cast
     * getContext() to Activity; the fragment must already be attached to an activity when this
     * runs.
     */
    public NestedVoiceTriggerView(Fragment f) {
        super(f.getActivity());
        mOwner=f;
        init();
    }

    /**
     * The cast holds because the constructor hands the fragment's activity to super; a
     * non-Activity context would throw ClassCastException here.
     */
    public Activity getActivity() {
        return (Activity)getContext();
    }

    /**
     * Returns the hosting activity's FragmentManager, not the fragment's child manager.
     */
    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

    /**
     * Root view inflated by createView; init adds it as the only child, so index 0 is that root,
     * which applyLayoutToView also reads for its height.
     */
    public View getView() {
        return getChildAt(0);
    }

    /**
     * Called from the constructor; inflates and wires everything through createView and attaches
     * the result to this FrameLayout.
     */
    public void init()
    {
        // inflate gets this view as parent with attachToRoot false, so the root receives
        // FrameLayout layout params generated from this view but is not attached; addView then
        // attaches it as child 0.
        addView(createView(((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)), this, null));
    }

    
    /**
     * Image-load listeners that takeValuesFromDataSheet invalidates on mDataSheet before applying
     * a new row, then replaces with an empty list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    

    /**
     * Shaped like Fragment.onCreateView, but savedInstanceState is not read. Order matters here:
     * fields are bound before listeners and texts use them, localized texts are set before the
     * data-sheet row so sheet texts win, and the start-up click runs last, after every Off button
     * has its listener.
     */
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.view_nested_voice_trigger, container, false);

        // Each lookup casts to the widget type the layout is expected to declare under that id; a
        // type mismatch throws ClassCastException and an id absent from the layout yields null
        // from findViewById.
        mTextVoiceTrigger = (TextView) rootView
                .findViewById(R.id.mTextVoiceTrigger);
        mBtnVoiceTriggerHighOn = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerHighOn);
        mBtnVoiceTriggerHighOff = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerHighOff);
        mTextVoiceTriggerHigh = (TextView) rootView
                .findViewById(R.id.mTextVoiceTriggerHigh);
        mBtnVoiceTriggerMediumOn = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerMediumOn);
        mBtnVoiceTriggerMediumOff = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerMediumOff);
        mTextVoiceTriggerMedium = (TextView) rootView
                .findViewById(R.id.mTextVoiceTriggerMedium);
        mBtnVoiceTriggerLowOn = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerLowOn);
        mBtnVoiceTriggerLowOff = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerLowOff);
        mTextVoiceTriggerLow = (TextView) rootView
                .findViewById(R.id.mTextVoiceTriggerLow);
        mBtnVoiceTriggerDisableOn = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerDisableOn);
        mBtnVoiceTriggerDisableOff = (ImageButton) rootView
                .findViewById(R.id.mBtnVoiceTriggerDisableOff);
        mTextVoiceTriggerDisable = (TextView) rootView
                .findViewById(R.id.mTextVoiceTriggerDisable);
        mLine11 = (NestedVoiceTriggerLine11View) rootView
                .findViewById(R.id.mLine11);
        
        
        {
            // Listener kept in a field so onDestroy can remove the same instance; it refreshes the
            // labels whenever the localization sheet changes. Each createView call creates a new
            // listener and overwrites the field, so only the latest one can be removed.
            mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
                @Override
                public void dataSheetUpdated(DataSheet ds) {
                    updateLocalizedValues();
                }
            };

            // The localization sheet is a static field on AppData, so this registration outlives
            // the view unless onDestroy removes it.
            AppData.localizationSheetDataSheet
                    .addListener(mLocalizationSheetChangeListener);
        }

        // Initial label text from the localization sheet; the same keys appear again in
        // updateLocalizedValues, so a key changed here must change there too.
        mTextVoiceTrigger
                .setText(AppData.getLocalizedString(
                        "neonto_nestedvoicetrigger_textvoicetrigger_992129",
                        ""));

        // Clicking the High Off button runs five steps through ActionSequencer, in array order:
        // hide the Medium, Low and Disable On buttons, show the High On button, then record the
        // choice. The Medium, Low and Disable handlers below have the same shape, so to keep
        // exactly one On button visible any change to one handler needs the same change in the
        // other three.
        mBtnVoiceTriggerHighOff
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        (new ActionSequencer())
                                .run(
                                        getActivity(),
                                        new ActionSequencer.Action[] {
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                // Visibility 4 is View.INVISIBLE: the button stops
                                                // drawing but keeps its laid-out space, unlike GONE
                                                // (8).
                                                mBtnVoiceTriggerMediumOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerLowOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerDisableOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                // Visibility 0 is View.VISIBLE; after this sequence
                                                // the High On button is the only On button left
                                                // visible.
                                                mBtnVoiceTriggerHighOn
                                                        .setVisibility(0);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {
                                                // The user-change flag, the slot value and the
                                                // notification are set in this order, so anything
                                                // reacting to
                                                // notifyDataSlotModified("dataVoiceTrigger") and
                                                // reading the slot sees "High". The stored strings
                                                // "High", "Medium", "Low" and "Disable" are matched
                                                // case-insensitively by the start-up selection at
                                                // the end of createView.
                                                AppData.dataSlot_dvrSettingsChangedByUser = true;
                                                AppData.dataSlot_dataVoiceTrigger = "High";
                                                AppData.notifyDataSlotModified("dataVoiceTrigger");
                                                return true;
                                            }
                                        } });
                    }
                });

        mTextVoiceTriggerHigh
                .setText(AppData.getLocalizedString(
                        "neonto_nestedvoicetrigger_textvoicetriggerhigh_394856",
                        ""));

        // Same five-step pattern as the High handler, selecting Medium: hides the High, Low and
        // Disable On buttons and shows Medium On.
        mBtnVoiceTriggerMediumOff
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        (new ActionSequencer())
                                .run(
                                        getActivity(),
                                        new ActionSequencer.Action[] {
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerHighOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerLowOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerDisableOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerMediumOn
                                                        .setVisibility(0);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {
                                                // Stores "Medium"; the start-up check in createView
                                                // maps this string back to a click on
                                                // mBtnVoiceTriggerMediumOff.
                                                AppData.dataSlot_dvrSettingsChangedByUser = true;
                                                AppData.dataSlot_dataVoiceTrigger = "Medium";
                                                AppData.notifyDataSlotModified("dataVoiceTrigger");
                                                return true;
                                            }
                                        } });
                    }
                });

        mTextVoiceTriggerMedium
                .setText(AppData.getLocalizedString(
                        "neonto_nestedvoicetrigger_textvoicetriggermedium_737749",
                        ""));

        // Same pattern again, selecting Low: hides the High, Medium and Disable On buttons and
        // shows Low On.
        mBtnVoiceTriggerLowOff
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        (new ActionSequencer())
                                .run(
                                        getActivity(),
                                        new ActionSequencer.Action[] {
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerHighOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerMediumOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerDisableOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerLowOn
                                                        .setVisibility(0);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {
                                                AppData.dataSlot_dvrSettingsChangedByUser = true;
                                                AppData.dataSlot_dataVoiceTrigger = "Low";
                                                AppData.notifyDataSlotModified("dataVoiceTrigger");
                                                return true;
                                            }
                                        } });
                    }
                });

        mTextVoiceTriggerLow
                .setText(AppData.getLocalizedString(
                        "neonto_nestedvoicetrigger_textvoicetriggerlow_702734",
                        ""));

        // Same pattern, selecting Disable: hides the High, Medium and Low On buttons and shows
        // Disable On.
        mBtnVoiceTriggerDisableOff
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        (new ActionSequencer())
                                .run(
                                        getActivity(),
                                        new ActionSequencer.Action[] {
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerHighOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerMediumOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerLowOn
                                                        .setVisibility(4);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {

                                                mBtnVoiceTriggerDisableOn
                                                        .setVisibility(0);
                                                return true;
                                            }
                                        },
                                        new ActionSequencer.Action() {

                                            @Override
                                            public boolean execute() {
                                                // "Disable" is also what the start-up check in
                                                // createView falls back to for any stored value it
                                                // does not recognise.
                                                AppData.dataSlot_dvrSettingsChangedByUser = true;
                                                AppData.dataSlot_dataVoiceTrigger = "Disable";
                                                AppData.notifyDataSlotModified("dataVoiceTrigger");
                                                return true;
                                            }
                                        } });
                    }
                });

        mTextVoiceTriggerDisable
                .setText(AppData.getLocalizedString(
                        "neonto_nestedvoicetrigger_textvoicetriggerdisable_836763",
                        ""));

        {
            // Optional data-sheet binding: the activity's intent extras may name a sheet
            // ("dataSheetName") and a row ("dataSheetRowIndex"). Any exception in these steps is
            // swallowed; for example, when the intent has no extras getExtras() returns null and
            // b.getString throws, so the view keeps its localized texts.
            int _dataSheetRowIndex=0;
            DataSheet _dataSheet=null;
            try {
                Bundle b = getActivity().getIntent().getExtras();
                String dataSheetType = b.getString("dataSheetName");
                _dataSheet = AppData.getDataSheetByName(dataSheetType);
                // Bundle.getInt returns 0 when the key is absent, so a sheet name without a row
                // index binds row 0.
                _dataSheetRowIndex = b.getInt("dataSheetRowIndex");
                // Runs after the localized setText calls above, so sheet texts overwrite them; it
                // also subscribes to the sheet so later sheet changes re-apply the row.
                takeValuesFromDataSheet(_dataSheet, _dataSheetRowIndex);
            } catch (Exception e) {
            }
        }
        // Defers repositionElements until the first global layout of the root; the listener
        // removes itself first, so it runs once per createView call rather than on every later
        // layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN); older
                        // releases have only the deprecated removeGlobalOnLayoutListener, which
                        // does the same job.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // Positions all fourteen elements once the first layout has happened.
                        repositionElements();
                         

                    }
                });
            
         
            // Restores the stored level by simulating a click on the matching Off button, so the
            // same sequence that handles user taps sets the On-button visibility and rewrites the
            // slot. The comparison ignores case: "high" clicks High and the handler stores "High";
            // anything other than High, Medium or Low, such as "off" or an empty string, selects
            // Disable.
            if (AppData.dataSlot_dataVoiceTrigger
                    .equalsIgnoreCase("High")) {
                mBtnVoiceTriggerHighOff.performClick();
            } else if (AppData.dataSlot_dataVoiceTrigger
                    .equalsIgnoreCase("Medium")) {
                mBtnVoiceTriggerMediumOff.performClick();
            } else if (AppData.dataSlot_dataVoiceTrigger
                    .equalsIgnoreCase("Low")) {
                mBtnVoiceTriggerLowOff.performClick();
            } else {
                mBtnVoiceTriggerDisableOff.performClick();
            }
            // The initial selection above is not a change made by the user
            AppData.dataSlot_dvrSettingsChangedByUser = false;
         

        
        // Returned unattached, matching the attachToRoot false passed to inflate; init attaches
        // it.
        return rootView;
    }

    @Override
    public void sizeToFitContentHeight() {

    }

    /**
     * Re-reads the five label strings from the localization sheet; called by the localization
     * listener registered in createView. Labels in mDataSheetUpdatedElems are skipped, and since
     * nothing in this class removes entries from that set, a label once filled from a data sheet
     * keeps that text for the life of the view.
     */
    public void updateLocalizedValues() {
        // runOnUiThread runs the Runnable at once when already on the main thread and posts it
        // otherwise, so setText happens on the UI thread whatever thread notifies the listener.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // Elements whose text came from the datasheet keep it
                if (!mDataSheetUpdatedElems.contains(mTextVoiceTrigger)) {
                    mTextVoiceTrigger
                            .setText(AppData
                                    .getLocalizedString(
                                            "neonto_nestedvoicetrigger_textvoicetrigger_992129",
                                            ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextVoiceTriggerHigh)) {
                    mTextVoiceTriggerHigh
                            .setText(AppData
                                    .getLocalizedString(
                                            "neonto_nestedvoicetrigger_textvoicetriggerhigh_394856",
                                            ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextVoiceTriggerMedium)) {
                    mTextVoiceTriggerMedium
                            .setText(AppData
                                    .getLocalizedString(
                                            "neonto_nestedvoicetrigger_textvoicetriggermedium_737749",
                                            ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextVoiceTriggerLow)) {
                    mTextVoiceTriggerLow
                            .setText(AppData
                                    .getLocalizedString(
                                            "neonto_nestedvoicetrigger_textvoicetriggerlow_702734",
                                            ""));
                }
                if (!mDataSheetUpdatedElems
                        .contains(mTextVoiceTriggerDisable)) {
                    mTextVoiceTriggerDisable
                            .setText(AppData
                                    .getLocalizedString(
                                            "neonto_nestedvoicetrigger_textvoicetriggerdisable_836763",
                                            ""));
                }

            }
        });
    }

    /**
     * Localization-sheet listener registered in createView and removed in onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * Must be called by the owner when this view is discarded. It removes the localization and
     * data sheet listeners.
     */
    public void onDestroy() {
        // Without this removal the static localization sheet keeps the anonymous listener, and
        // through it this view and its activity, reachable, and later sheet updates would still
        // reach updateLocalizedValues.
        AppData.localizationSheetDataSheet
                .removeListener(mLocalizationSheetChangeListener);
        // The data-sheet listener exists only after takeValuesFromDataSheet has bound a sheet,
        // hence the null checks.
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    

    /**
     * A rotation or size change can switch applyLayoutToView between its portrait and landscape
     * branches and change the zoom factor, so every element is laid out again. This View callback
     * fires only when the activity handles the change itself instead of being recreated.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }

    /**
     * Copies texts from one data-sheet row into the five labels and keeps the view subscribed to
     * that sheet. The row must exist: getRows().get(rowIndex) throws for an index past the end,
     * which createView swallows, while the change listener checks the size first. Buttons and the
     * divider are not read from the row.
     */
    @Override
    public void takeValuesFromDataSheet(DataSheet ds, int rowIndex) {

        // Each row maps an element name to a small map holding a "value" and a "type"; the
        // unchecked cast assumes that shape.
        HashMap<String, HashMap<String, Object>> response = (HashMap<String, HashMap<String, Object>>) ds
                .getRows().get(rowIndex);

        // Drop image load listeners still pending from earlier values
        for (AppData.OnLoadingDrawableFinishedListener loadImageListener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(loadImageListener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        HashMap<String, Object> o = null;
        // Looks up the camel-case element key first and falls back to the all-lowercase spelling,
        // so a row keyed either "textVoiceTrigger" or "textvoicetrigger" works; the same two-step
        // lookup repeats for each label below.
        if ((o = response.get("textVoiceTrigger")) == null)
            o = (HashMap<String, Object>) response.get("textvoicetrigger");
        if (o != null) {
            Object val = o.get("value");
            String type = (String) o.get("type");
            // Only entries typed "text" with a non-null value are applied; an entry with a missing
            // value leaves the current text as it is.
            if (val != null && type.equals("text")) {
                mTextVoiceTrigger.setText(((String) val));
                // Marking the label makes updateLocalizedValues skip it, so a later localization
                // change does not overwrite text from the sheet.
                mDataSheetUpdatedElems.add(mTextVoiceTrigger);
            }
        }
        if ((o = response.get("textVoiceTriggerHigh")) == null)
            o = (HashMap<String, Object>) response.get("textvoicetriggerhigh");
        if (o != null) {
            Object val = o.get("value");
            String type = (String) o.get("type");
            if (val != null && type.equals("text")) {
                mTextVoiceTriggerHigh.setText(((String) val));
                mDataSheetUpdatedElems.add(mTextVoiceTriggerHigh);
            }
        }
        if ((o = response.get("textVoiceTriggerMedium")) == null)
            o = (HashMap<String, Object>) response
                    .get("textvoicetriggermedium");
        if (o != null) {
            Object val = o.get("value");
            String type = (String) o.get("type");
            if (val != null && type.equals("text")) {
                mTextVoiceTriggerMedium.setText(((String) val));
                mDataSheetUpdatedElems.add(mTextVoiceTriggerMedium);
            }
        }
        if ((o = response.get("textVoiceTriggerLow")) == null)
            o = (HashMap<String, Object>) response.get("textvoicetriggerlow");
        if (o != null) {
            Object val = o.get("value");
            String type = (String) o.get("type");
            if (val != null && type.equals("text")) {
                mTextVoiceTriggerLow.setText(((String) val));
                mDataSheetUpdatedElems.add(mTextVoiceTriggerLow);
            }
        }
        if ((o = response.get("textVoiceTriggerDisable")) == null)
            o = (HashMap<String, Object>) response
                    .get("textvoicetriggerdisable");
        if (o != null) {
            Object val = o.get("value");
            String type = (String) o.get("type");
            if (val != null && type.equals("text")) {
                mTextVoiceTriggerDisable.setText(((String) val));
                mDataSheetUpdatedElems.add(mTextVoiceTriggerDisable);
            }
        }

        // Stored before any listener is created because the listener reads this field, not the
        // rowIndex argument; calling again with the same sheet but another row just retargets the
        // existing listener.
        this.mDataSheetRowIndex = rowIndex;

        // Rebinding happens only when the sheet object differs, so repeated calls for the same
        // sheet, including the listener's own calls, do not stack listeners. The old listener is
        // removed from the old sheet before switching.
        if (ds != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = ds;
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet ds) {
                        // Guards against rows removed from the sheet: with 3 rows and a stored
                        // index of 3, size 3 is not greater than 3, so the refresh is skipped
                        // instead of throwing.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex)
                            takeValuesFromDataSheet(mDataSheet,
                                    mDataSheetRowIndex);
                    }
                };
                // Stays registered until onDestroy or until a different sheet is bound above.
                mDataSheet.addListener(mDataSheetChangeListener);
            }

        }

    }

    /**
     * Listener on mDataSheet; both are replaced together in takeValuesFromDataSheet and removed
     * from the sheet in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private DataSheet mDataSheet;
    /**
     * Row index read by the data-sheet listener on every sheet change.
     */
    private int mDataSheetRowIndex;
    

    @Override
    public void setOnContentChangeListener(
            OnContentChangeListener onContentChangeListener) {
        mOnContentChangeListener = onContentChangeListener;
    }

    private AdapterView.OnContentChangeListener mOnContentChangeListener;

    /**
     * Labels whose text came from a data sheet; filled by takeValuesFromDataSheet and read by
     * updateLocalizedValues. A HashSet, so filling the same label twice keeps one entry.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Installs per-element layout overrides and re-lays out at once. The outer key is the element
     * name used in repositionElements, such as "btnVoiceTriggerHighOn" or "line11"; the inner map
     * must hold the list under "layoutDescs". Passing null makes the next layout use the built-in
     * descriptors everywhere.
     */
    @Override
    public void setOverrideElementLayoutDescriptors(
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescs) {
        mOverrideElementLayoutDescriptors = layoutDescs;
        repositionElements();
    }

    /**
     * Linear search returning the first descriptor whose format equals the requested one, or null
     * when none matches or the list is empty; with duplicate formats the earlier entry wins.
     */
    private static LayoutDesc layoutDescInListForFormat(
            List<LayoutDesc> layoutDescList, int format) {
        for (LayoutDesc ld : layoutDescList) {
            if (ld.format == format)
                return ld;
        }
        return null;
    }

    /**
     * Optional replacements for the built-in descriptor lists, keyed by element name; null means
     * the defaults are used for every element.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Picks one LayoutDesc for the current screen, scales it by a zoom factor derived from the
     * screen width, and writes margins and size into the view's layout params. Width and height
     * are written only when applyWidth or applyHeight is true. If the view has a public
     * applyLayoutAndContentTransform(int, int, String, float), that is then called with the scaled
     * size, the descriptor's content transform string and the zoom.
     */
    private void applyLayoutToView(View view, DisplayMetrics dm,
            List<LayoutDesc> layoutDescList, boolean applyWidth,
            boolean applyHeight) {
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int dpi = dm.densityDpi;
        // Orientation is judged from the display's pixel dimensions, so a square display takes the
        // landscape branch.
        boolean isPortrait = height > width;
        View root = getChildAt(0);
        // Root height comes from its layout params, not from a measurement; it can be a fixed size
        // or a negative constant such as MATCH_PARENT (-1), and is used only when both vertical
        // margins are given.
        int rootHeight = root.getLayoutParams().height;
        float zoom = 0.0f;
        LayoutDesc layoutDesc = null;
        // Portrait tries formats in turn: 12 (width over 768 and density under 320 dpi, zoom
        // width/1080), 10 (over 480, width/720), 8 (over 240, width/480), then 2 (width/240). A
        // format is taken only if the list contains it, otherwise the next is tried. Example: 1080
        // px wide at 480 dpi skips 12 on the density test and gets format 10 with zoom 1080/720 =
        // 1.5; 720 px wide gets format 10 with zoom 1.0.
        if (isPortrait) {
            if (width > 768) {
                if (dpi < 320) {
                    layoutDesc = layoutDescInListForFormat(layoutDescList, 12);
                    if (layoutDesc != null)
                        zoom = width / 1080.0f;
                }
            }
            // Reached when format 12 was not chosen: the screen is 768 px wide or less, the
            // density is 320 dpi or more, or the list lacks format 12.
            if (layoutDesc == null && width > 480) {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 10);
                if (layoutDesc != null)
                    zoom = width / 720.0f;
            }
            if (layoutDesc == null && width > 240) {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 8);
                if (layoutDesc != null)
                    zoom = width / 480.0f;
            }
            // Last portrait choice: zoom is set to width/240 even when format 2 is absent, but the
            // null check below then returns before it is used.
            if (layoutDesc == null) {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 2);
                zoom = width / 240.0f;
            }
        } else {
            // Landscape uses formats 11 (over 1280, width/1920), 9 (over 800, width/1280), 7 (over
            // 320, width/800) and 1 (width/320). repositionElements builds its default lists with
            // formats 10, 2, 12 and 8 only, so in landscape an element finds no descriptor and
            // keeps its current params unless an override list supplies one of these formats.
            if (width > 1280) {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 11);
                if (layoutDesc != null)
                    zoom = width / 1920.0f;
            }
            if (layoutDesc == null && width > 800) {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 9);
                if (layoutDesc != null)
                    zoom = width / 1280.0f;
            }
            if (layoutDesc == null && width > 320) {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 7);
                if (layoutDesc != null)
                    zoom = width / 800.0f;
            }
            if (layoutDesc == null) {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 1);
                zoom = width / 320.0f;
            }
        }
        // No usable descriptor: the miss is logged with the view id and window size, and the view
        // is left untouched, content-transform call included.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format(
                    "could not find suitable layout for view %d, window %d*%d",
                    view.getId(), width, height));
            return;
        }
        // Descriptor coordinates are scaled by zoom and truncated toward zero by the int cast;
        // with zoom 1.5, an x of 258 gives a left margin of 387 and a w of 59.5 gives a width of
        // 89.
        int newLeftMargin = (int) (layoutDesc.x * zoom);
        // Float.NEGATIVE_INFINITY in t or b marks that edge as unset and becomes -1, which the
        // height rule below reads as absent; a set value of 12 at zoom 1.5 becomes 18.
        int newTopMargin = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int) (layoutDesc.t * zoom)
                : -1;
        int newBottomMargin = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int) (layoutDesc.b * zoom)
                : -1;
        int newWidth = (int) (layoutDesc.w * zoom);
        int newHeight;
        // With both vertical margins set, height stretches between them: a root height of 300 with
        // top 18 and bottom 0 gives 282. Otherwise the height is h times zoom when applyHeight is
        // true, or comes from measuring the view when it is false.
        if (newTopMargin != -1 && newBottomMargin != -1) {
            newHeight = rootHeight - newBottomMargin - newTopMargin;
        } else {
            if (applyHeight) {
                newHeight = (int) (layoutDesc.h * zoom);
            } else {
                // Measures with the scaled width fixed and the height unconstrained, so the view's
                // own content decides its height.
                view.measure(
                        MeasureSpec.makeMeasureSpec(newWidth,
                                MeasureSpec.EXACTLY),
                        MeasureSpec.UNSPECIFIED);
                newHeight = view.getMeasuredHeight();
            }
        }
        // Margins are written into whichever layout params type the parent gave the view;
        // RelativeLayout and FrameLayout params get top, bottom and left margins, and params of
        // any other type are left unchanged.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view
                    .getLayoutParams();
            lp.topMargin = newTopMargin;
            lp.bottomMargin = newBottomMargin;
            lp.leftMargin = newLeftMargin;
            if (applyWidth) {
                lp.width = newWidth;
            }
            if (applyHeight) {
                lp.height = newHeight;
            }
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view
                    .getLayoutParams();
            // Inside a LinearLayout the top margin is the descriptor's offsetInFlow, truncated but
            // not multiplied by zoom, and no bottom margin is set.
            lp.topMargin = (int) layoutDesc.offsetInFlow;
            lp.leftMargin = newLeftMargin;
            if (applyWidth) {
                lp.width = newWidth;
            }
            if (applyHeight) {
                lp.height = newHeight;
            }
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view
                    .getLayoutParams();
            lp.topMargin = newTopMargin;
            lp.bottomMargin = newBottomMargin;
            lp.leftMargin = newLeftMargin;
            if (applyWidth) {
                lp.width = newWidth;
            }
            if (applyHeight) {
                lp.height = newHeight;
            }
            view.setLayoutParams(lp);
        }
        // getMethod finds public methods, inherited ones included, by exact parameter types; when
        // the view has none, the exception is ignored and m stays null, as for plain framework
        // widgets such as TextView and ImageButton.
        Method m = null;
        try {
            m = view.getClass().getMethod("applyLayoutAndContentTransform",
                    int.class, int.class, String.class, float.class);
        } catch (Exception e) {
        }
        if (m != null) {
            try {
                // Passes the scaled size computed above even when applyWidth or applyHeight kept
                // it out of the layout params; a failure inside the call is printed and does not
                // stop the caller from laying out the remaining elements.
                m.invoke(view, newWidth, newHeight,
                        layoutDesc.contentTransformMatricesString, zoom);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each of the fourteen elements, builds the default descriptor list, swaps in an override
     * list when one is registered under the element's name, and applies it. Every call here passes
     * true for both applyWidth and applyHeight.
     */
    private void repositionElements() {

        // Uses the whole display's metrics, not this view's size, so the zoom follows the screen
        // width even when the view is narrower than the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            // Default descriptors are given in formats 10, 2, 12 and 8, the ones the portrait
            // branch of applyLayoutToView looks for; the list is rebuilt on every call.
            layouts.add(new LayoutDesc(
                    10,
                    0.00f,
                    58.00f,
                    -6.00f,
                    247.00f,
                    199.00f));
            layouts.add(new LayoutDesc(
                    2,
                    0.00f,
                    25.00f,
                    -6.00f,
                    107.00f,
                    90.00f));
            layouts.add(new LayoutDesc(
                    12,
                    0.00f,
                    73.00f,
                    -6.00f,
                    312.00f,
                    249.00f));
            layouts.add(new LayoutDesc(
                    8,
                    0.00f,
                    41.00f,
                    -6.00f,
                    175.00f,
                    143.00f));
            // An override replaces the whole list for this element rather than single formats, so
            // it must include each format wanted on the target screens.
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("textVoiceTrigger")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mTextVoiceTrigger, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            // The High On and High Off buttons get identical descriptors in every format, so both
            // occupy the same rectangle; the click handlers only toggle the On buttons and never
            // hide an Off button.
            layouts.add(new LayoutDesc(
                    10,
                    258.00f,
                    8.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    83.00f,
                    3.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    394.00f,
                    9.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    171.00f,
                    5.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerHighOn")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mBtnVoiceTriggerHighOn, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    258.00f,
                    8.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    83.00f,
                    3.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    394.00f,
                    9.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    171.00f,
                    5.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerHighOff")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mBtnVoiceTriggerHighOff, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    217.00f,
                    65.00f,
                    Float.NEGATIVE_INFINITY,
                    141.72f,
                    58.00f));
            layouts.add(new LayoutDesc(
                    2,
                    65.00f,
                    28.00f,
                    Float.NEGATIVE_INFINITY,
                    61.60f,
                    29.00f));
            layouts.add(new LayoutDesc(
                    12,
                    343.00f,
                    82.00f,
                    Float.NEGATIVE_INFINITY,
                    178.76f,
                    72.00f));
            layouts.add(new LayoutDesc(
                    8,
                    142.00f,
                    46.00f,
                    Float.NEGATIVE_INFINITY,
                    100.50f,
                    43.00f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("textVoiceTriggerHigh")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mTextVoiceTriggerHigh, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    402.00f,
                    8.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    131.00f,
                    3.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    610.00f,
                    9.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    267.00f,
                    5.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerMediumOn")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            // Medium On and Off also share identical descriptors, placed further right than the
            // High pair in each format.
            applyLayoutToView(mBtnVoiceTriggerMediumOn, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    402.00f,
                    8.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    131.00f,
                    3.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    610.00f,
                    9.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    267.00f,
                    5.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerMediumOff")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mBtnVoiceTriggerMediumOff, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    359.00f,
                    65.00f,
                    Float.NEGATIVE_INFINITY,
                    145.14f,
                    64.00f));
            layouts.add(new LayoutDesc(
                    2,
                    112.00f,
                    28.00f,
                    Float.NEGATIVE_INFINITY,
                    63.08f,
                    32.00f));
            layouts.add(new LayoutDesc(
                    12,
                    556.00f,
                    82.00f,
                    Float.NEGATIVE_INFINITY,
                    183.06f,
                    80.00f));
            layouts.add(new LayoutDesc(
                    8,
                    237.00f,
                    46.00f,
                    Float.NEGATIVE_INFINITY,
                    102.93f,
                    48.00f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("textVoiceTriggerMedium")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mTextVoiceTriggerMedium, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    546.00f,
                    8.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    179.00f,
                    3.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    826.00f,
                    9.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    363.00f,
                    5.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerLowOn")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            // Low On and Off share identical descriptors as well, placed further right again.
            applyLayoutToView(mBtnVoiceTriggerLowOn, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    546.00f,
                    8.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    179.00f,
                    3.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    826.00f,
                    9.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    363.00f,
                    5.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerLowOff")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mBtnVoiceTriggerLowOff, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    505.00f,
                    65.00f,
                    Float.NEGATIVE_INFINITY,
                    141.72f,
                    58.00f));
            layouts.add(new LayoutDesc(
                    2,
                    161.00f,
                    28.00f,
                    Float.NEGATIVE_INFINITY,
                    61.60f,
                    29.00f));
            layouts.add(new LayoutDesc(
                    12,
                    775.00f,
                    82.00f,
                    Float.NEGATIVE_INFINITY,
                    178.76f,
                    72.00f));
            layouts.add(new LayoutDesc(
                    8,
                    334.00f,
                    46.00f,
                    Float.NEGATIVE_INFINITY,
                    100.50f,
                    43.00f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("textVoiceTriggerLow")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mTextVoiceTriggerLow, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    258.00f,
                    136.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    83.00f,
                    59.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    394.00f,
                    171.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    171.00f,
                    96.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerDisableOn")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            // Disable On and Off share identical descriptors, equal to the High pair's in every
            // value except the third constructor argument.
            applyLayoutToView(mBtnVoiceTriggerDisableOn, dm, layouts, true,
                    true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    258.00f,
                    136.00f,
                    Float.NEGATIVE_INFINITY,
                    59.50f,
                    51.00f));
            layouts.add(new LayoutDesc(
                    2,
                    83.00f,
                    59.00f,
                    Float.NEGATIVE_INFINITY,
                    25.86f,
                    22.17f));
            layouts.add(new LayoutDesc(
                    12,
                    394.00f,
                    171.00f,
                    Float.NEGATIVE_INFINITY,
                    75.05f,
                    64.33f));
            layouts.add(new LayoutDesc(
                    8,
                    171.00f,
                    96.00f,
                    Float.NEGATIVE_INFINITY,
                    42.20f,
                    36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("btnVoiceTriggerDisableOff")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mBtnVoiceTriggerDisableOff, dm, layouts, true,
                    true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            layouts.add(new LayoutDesc(
                    10,
                    215.00f,
                    193.00f,
                    Float.NEGATIVE_INFINITY,
                    145.14f,
                    64.00f));
            layouts.add(new LayoutDesc(
                    2,
                    64.00f,
                    84.00f,
                    Float.NEGATIVE_INFINITY,
                    63.08f,
                    32.00f));
            layouts.add(new LayoutDesc(
                    12,
                    340.00f,
                    243.00f,
                    Float.NEGATIVE_INFINITY,
                    183.06f,
                    80.00f));
            layouts.add(new LayoutDesc(
                    8,
                    141.00f,
                    137.00f,
                    Float.NEGATIVE_INFINITY,
                    102.93f,
                    48.00f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors
                            .get("textVoiceTriggerDisable")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            applyLayoutToView(mTextVoiceTriggerDisable, dm, layouts, true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> r = null;
            ArrayList<LayoutDesc> layouts = new ArrayList<LayoutDesc>();
            // One vertical edge is Float.NEGATIVE_INFINITY, so applyLayoutToView does not stretch
            // the divider between margins; with applyHeight true its height is the descriptor's h
            // times zoom, truncated.
            layouts.add(new LayoutDesc(
                    10,
                    0.00f,
                    Float.NEGATIVE_INFINITY,
                    0.00f,
                    825.00f,
                    2.38f));
            layouts.add(new LayoutDesc(
                    2,
                    0.00f,
                    Float.NEGATIVE_INFINITY,
                    0.00f,
                    358.00f,
                    1.03f));
            layouts.add(new LayoutDesc(
                    12,
                    0.00f,
                    Float.NEGATIVE_INFINITY,
                    0.00f,
                    1040.00f,
                    3.00f));
            layouts.add(new LayoutDesc(
                    8,
                    0.00f,
                    Float.NEGATIVE_INFINITY,
                    0.00f,
                    585.00f,
                    1.69f));
            if (mOverrideElementLayoutDescriptors != null
                    && (r = mOverrideElementLayoutDescriptors.get("line11")) != null
                    && r.get("layoutDescs") != null) {
                layouts = r.get("layoutDescs");
            }
            // Moves the divider like any other element; if NestedVoiceTriggerLine11View declares a
            // public applyLayoutAndContentTransform(int, int, String, float), applyLayoutToView
            // also calls it.
            applyLayoutToView(mLine11, dm, layouts, true, true);
        }
    }

    /**
     * Adds a one-shot global-layout listener that, once the text view is laid out, fades
     * overflowing text toward transparent. It is static and uses no state of this class, only the
     * TextView it is given.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @SuppressWarnings("deprecation")
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            textView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // Overflow test: line count times line height against the view's height; 5
                        // lines of 20 px need 100 px, so a view 80 px tall gets the fade and one
                        // 100 px tall does not.
                        if (textView.getLineCount() * textView.getLineHeight() > textView
                                .getHeight()) {
                            ViewGroup.LayoutParams layoutParams = textView
                                    .getLayoutParams();
                            // Vertical gradient from half the layout-params height to the full
                            // height, from the paint's current color to transparent; CLAMP keeps
                            // everything above the start fully colored and everything below the
                            // end transparent. With a height of 120 it runs from y 60 to y 120,
                            // and it changes how all text of this view is drawn.
                            Shader shader = new LinearGradient(0, 0.5f
                                    * (float) layoutParams.height, 0,
                                    layoutParams.height, new int[] {
                                            textView.getPaint().getColor(),
                                            android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
                            textView.getPaint().setShader(shader);
                        }
                    }
                });
    }
}
