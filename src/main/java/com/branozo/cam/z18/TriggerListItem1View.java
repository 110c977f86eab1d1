/*
 * Renders one trigger row with four toggles (always-record, voice, vibration and motion) and an
 * hour label, and mirrors each toggle into per-row flag arrays in AppData. createView inflates the
 * layout and wires click handlers that swap each toggle's on and off background views. The
 * handlers also write the flags at mDataSheetRowIndex. takeValuesFromDataSheet loads a row's text
 * cells, sets the same views and flags, and subscribes to the sheet so later edits reapply that
 * row. repositionElements scales per-format LayoutDesc tables to the screen width; it runs after
 * the first layout, on configuration change, when overrides are set, and after
 * sizeToFitContentHeight. onDestroy must be called to unregister the sheet listeners that tie this
 * view to AppData.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * FrameLayout whose only child is the inflated row layout; getView, applyLayoutToView and
 * sizeToFitContentHeight all reach that root through getChildAt(0).
 */
public class TriggerListItem1View extends FrameLayout implements AdapterView {
    /**
     * Image-load listeners tied to the bound sheet; takeValuesFromDataSheet invalidates each one
     * on the previously bound sheet and starts an empty list before applying a new row.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners;
    /**
     * Listener registered on mDataSheet to reload the bound row on change; replaced when a
     * different sheet is bound and removed in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Per-element layout overrides, keyed first by element name (such as "voice") and then by
     * "layoutDescs"; when present, the list replaces that element's built-in table in
     * repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Scroll view found by the id flowScrollView; its first child is the content measured by
     * sizeToFitContentHeight.
     */
    private ScrollView mFlowScrollView;
    /**
     * Running vertical position used to stack flow elements; reset to 0 at the start of each
     * repositionElements pass and advanced only by non-floating entries, so with the built-in
     * tables it stays 0.
     */
    private float mFlowPos;
    /**
     * Fragment this row belongs to; its activity is the view's context.
     */
    private Fragment mOwner;
    /**
     * Row index shared by the data sheet and every AppData.dataSlot_* array the click handlers
     * write; it stays 0 until takeValuesFromDataSheet sets it.
     */
    private int mDataSheetRowIndex;
    /**
     * Sheet whose row is shown; null until takeValuesFromDataSheet binds one.
     */
    private DataSheet mDataSheet;

    /**
     * Label for the always-record toggle; hidden from the start, but its text is still kept
     * current.
     */
    private TextView mAlways;

    /**
     * Shown while the row's always-record flag is set; tapping it clears the flag and swaps to the
     * off view.
     */
    private TriggerListItem1BackgroundAlwaysOnStateView mBackgroundAlwaysOnState;

    /**
     * Shown while the always-record flag is clear; tapping it sets the flag and turns the other
     * three triggers off.
     */
    private TriggerListItem1BackgroundAlwaysOffStateView mBackgroundAlwaysOffState;

    private TextView mVoice;

    /**
     * Voice toggle on view; tapping it clears only the voice flag.
     */
    private TriggerListItem1BackgroundVoiceOnStateView mBackgroundVoiceOnState;

    /**
     * Voice toggle off view; tapping it sets the voice flag and turns always-record off.
     */
    private TriggerListItem1BackgroundVoiceOffStateView mBackgroundVoiceOffState;

    private TextView mVibration;

    /**
     * Vibration toggle on view, handled like the voice pair.
     */
    private TriggerListItem1BackgroundVibrationOnStateView mBackgroundVibrationOnState;

    private TriggerListItem1BackgroundVibrationOffStateView mBackgroundVibrationOffState;

    private TextView mMotion;

    /**
     * Motion toggle on view, handled like the voice pair.
     */
    private TriggerListItem1BackgroundMotionOnStateView mBackgroundMotionOnState;

    private TriggerListItem1BackgroundMotionOffStateView mBackgroundMotionOffState;

    /**
     * Hour label; it is filled from the localization sheet or the row's "hour" cell and is not
     * hidden.
     */
    private TextView mHour;

    /**
     * Registered on AppData.localizationSheetDataSheet in createView and removed in onDestroy;
     * while registered, the sheet holds a reference to this view.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * Labels whose text came from the bound row; updateLocalizedValues skips them so a
     * localization refresh cannot overwrite row data. Views are only ever added, so a label stays
     * here across rebinds.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();

    /**
     * Stored by setOnContentChangeListener.
     */
    private AdapterView.OnContentChangeListener mOnContentChangeListener;

    /**
     * The owner must already be attached, because its activity becomes the context and getActivity
     * casts that context back. The pending-listener list is created before init because createView
     * may call takeValuesFromDataSheet, which iterates it.
     */
    public TriggerListItem1View(Fragment owner) {
        super(owner.getActivity());
        mPendingLoadImageListeners = new ArrayList<>();

        mOwner = owner;
        init();
    }

    /**
     * Valid only because the constructor passes an Activity as the context; any other context
     * would throw ClassCastException here.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

    /**
     * Returns the inflated root layout, which init adds as the sole child.
     */
    public View getView() {
        return getChildAt(0);
    }

    /**
     * Builds the content once during construction; after this every child field is bound and the
     * click and localization listeners are registered.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(createView(inflater, this, null));
    }

    /**
     * Inflates with attachToRoot false so the root comes back for init to add, using container
     * only for layout params. It then binds children by id, installs listeners and tries to load a
     * row from the activity's intent. Repositioning is deferred to the first global layout,
     * because layout needs the root's layout params and measured sizes.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.view_trigger_list_item1, container, false);

        mAlways  = (TextView) view.findViewById(R.id.mAlways);

        mBackgroundAlwaysOnState  = (TriggerListItem1BackgroundAlwaysOnStateView) view.findViewById(R.id.mBackgroundAlwaysOnState);

        mBackgroundAlwaysOffState  = (TriggerListItem1BackgroundAlwaysOffStateView) view.findViewById(R.id.mBackgroundAlwaysOffState);

        mVoice  = (TextView) view.findViewById(R.id.mVoice);

        mBackgroundVoiceOnState  = (TriggerListItem1BackgroundVoiceOnStateView) view.findViewById(R.id.mBackgroundVoiceOnState);

        mBackgroundVoiceOffState  = (TriggerListItem1BackgroundVoiceOffStateView) view.findViewById(R.id.mBackgroundVoiceOffState);

        mVibration  = (TextView) view.findViewById(R.id.mVibration);

        mBackgroundVibrationOnState  = (TriggerListItem1BackgroundVibrationOnStateView) view.findViewById(R.id.mBackgroundVibrationOnState);

        mBackgroundVibrationOffState  = (TriggerListItem1BackgroundVibrationOffStateView) view.findViewById(R.id.mBackgroundVibrationOffState);

        mMotion  = (TextView) view.findViewById(R.id.mMotion);

        mBackgroundMotionOnState  = (TriggerListItem1BackgroundMotionOnStateView) view.findViewById(R.id.mBackgroundMotionOnState);

        mBackgroundMotionOffState  = (TriggerListItem1BackgroundMotionOffStateView) view.findViewById(R.id.mBackgroundMotionOffState);

        mHour  = (TextView) view.findViewById(R.id.mHour);

        Fragment owner = mOwner;
        // updateLocalizedValues posts its work to the UI thread, so this callback may fire from
        // any thread.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // The label stays invisible while its text is set, so taps land only on the background
        // views below.
        mAlways.setVisibility(View.INVISIBLE);
        // init value
        mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem1_always_681478", ""));
        // init click handler
        mBackgroundAlwaysOnState.setOnClickListener(new View.OnClickListener() {
            // Turns always-record off. The first step clears the flag at the current row index,
            // marks the schedule as user-changed and hides the on view; the second step shows the
            // off view, so the two views swap.
            @Override
            public void onClick(View view) {
                // A new sequencer is built for every tap; the step array is passed in the order
                // the steps are meant to run.
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isAlwaysRecordPending[mDataSheetRowIndex] = false;
                            // A single global flag, not per row, raised by every toggle in this
                            // view.
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundAlwaysOnState.setVisibility(View.INVISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // default action
                            mBackgroundAlwaysOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        // Turns always-record on and makes it exclusive: it clears the voice, motion and vibration
        // flags and resets their views to off. Example: with voice and motion on, a tap leaves
        // always=true, voice=false, motion=false and vibration=false, with the voice and motion
        // off views visible.
        mBackgroundAlwaysOffState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isAlwaysRecordPending[mDataSheetRowIndex] = true;
                            AppData.dataSlot_isVoiceTrigRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_isMotionTrigRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_isVibrationTrigRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundAlwaysOffState.setVisibility(View.INVISIBLE);
                            mBackgroundMotionOnState.setVisibility(View.INVISIBLE);
                            mBackgroundMotionOffState.setVisibility(View.VISIBLE);
                            mBackgroundVibrationOnState.setVisibility(View.INVISIBLE);
                            mBackgroundVibrationOffState.setVisibility(View.VISIBLE);
                            mBackgroundVoiceOnState.setVisibility(View.INVISIBLE);
                            mBackgroundVoiceOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        // Runs after the first step has hidden this off view, completing the swap
                        // to the on view.
                        public boolean execute() {
                            // default action
                            mBackgroundAlwaysOnState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        mVoice.setVisibility(View.INVISIBLE);
        // init value
        mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem1_voice_45473", ""));
        // init click handler
        mBackgroundVoiceOnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isVoiceTrigRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundVoiceOnState.setVisibility(View.INVISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // default action
                            mBackgroundVoiceOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        // Sets the voice flag and turns always-record off, views included; vibration and motion
        // are left alone, so several non-always triggers can be on together.
        mBackgroundVoiceOffState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isVoiceTrigRecordPending[mDataSheetRowIndex] = true;
                            AppData.dataSlot_isAlwaysRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundVoiceOffState.setVisibility(View.INVISIBLE);
                            mBackgroundAlwaysOnState.setVisibility(View.INVISIBLE);
                            mBackgroundAlwaysOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // default action
                            mBackgroundVoiceOnState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        mVibration.setVisibility(View.INVISIBLE);
        // init value
        mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem1_vibration_933505", ""));
        // init click handler
        mBackgroundVibrationOnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isVibrationTrigRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundVibrationOnState.setVisibility(View.INVISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // default action
                            mBackgroundVibrationOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        // Sets the vibration flag and turns always-record off; voice and motion are untouched.
        mBackgroundVibrationOffState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isVibrationTrigRecordPending[mDataSheetRowIndex] = true;
                            AppData.dataSlot_isAlwaysRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundVibrationOffState.setVisibility(View.INVISIBLE);
                            mBackgroundAlwaysOnState.setVisibility(View.INVISIBLE);
                            mBackgroundAlwaysOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // default action
                            mBackgroundVibrationOnState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        mMotion.setVisibility(View.INVISIBLE);
        // init value
        mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem1_motion_523210", ""));
        // init click handler
        mBackgroundMotionOnState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isMotionTrigRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundMotionOnState.setVisibility(View.INVISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // default action
                            mBackgroundMotionOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        // Sets the motion flag and turns always-record off; voice and vibration are untouched.
        mBackgroundMotionOffState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // update data slots
                            AppData.dataSlot_isMotionTrigRecordPending[mDataSheetRowIndex] = true;
                            AppData.dataSlot_isAlwaysRecordPending[mDataSheetRowIndex] = false;
                            AppData.dataSlot_stateSchedulerChangedByUser = true;
                            mBackgroundMotionOffState.setVisibility(View.INVISIBLE);
                            mBackgroundAlwaysOnState.setVisibility(View.INVISIBLE);
                            mBackgroundAlwaysOffState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        public boolean execute() {
                            // default action
                            mBackgroundMotionOnState.setVisibility(View.VISIBLE);
                            // end of action
                            return true;
                        }
                    }
                });
            }
        });

        // init value
        mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem1_hour_305774", ""));
        // Must exist in the layout: sizeToFitContentHeight measures its first child.
        mFlowScrollView = (ScrollView) view.findViewById(R.id.flowScrollView);
        // Records the latest vertical scroll offset in m_prevPos, a field private to this
        // listener.
        mFlowScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int m_prevPos = 0;
            public void onScrollChanged() {
                m_prevPos = mFlowScrollView.getScrollY();
            }
        });

        // take values from intent
        try {
            // A missing extras bundle, an unknown sheet name or a bad row index throws, and the
            // empty catch swallows it, leaving the localized defaults shown. Bundle.getInt yields
            // 0 when "dataSheetRowIndex" is absent.
            Bundle extras = getActivity().getIntent().getExtras();
            String dataSheetName = extras.getString("dataSheetName");
            int rowIndex = extras.getInt("dataSheetRowIndex");
            DataSheet dataSheet = AppData.getDataSheetByName(dataSheetName);
            takeValuesFromDataSheet(dataSheet, rowIndex);
        } catch (Exception e) {}

        // reposition elements
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });

        return view;
    }

    /**
     * Posts to the UI thread and reloads each label from the localization sheet unless the bound
     * row supplied it. Example: after a row with a "voice" cell is applied, a localization change
     * leaves mVoice alone but refreshes mHour if that row had no "hour" cell.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mAlways)) {
                    mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem1_always_681478", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mVoice)) {
                    mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem1_voice_45473", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mVibration)) {
                    mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem1_vibration_933505", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mMotion)) {
                    mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem1_motion_523210", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mHour)) {
                    mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem1_hour_305774", ""));
                }
            }
        });
    }

    /**
     * Unregisters from the localization sheet and from the data sheet bound in
     * takeValuesFromDataSheet.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        // Both checks are needed: no sheet may have been bound, in which case only the
        // localization listener exists.
        if (mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    /**
     * A configuration change such as rotation changes the display metrics, so layout format and
     * scale are recomputed.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }

    /**
     * Sets the root height to the larger of 68.9dp and the measured height of the scroll view's
     * content, then repositions. Call it after layout, because the content is measured at the
     * root's current width, which is 0 before the first layout.
     */
    public void sizeToFitContentHeight() {
        // get screen size
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // minimum height
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 68.9f, displayMetrics);
        // resize view to fit content
        View baseView = getChildAt(0);
        View contentView = mFlowScrollView.getChildAt(0);
        // measure content
        contentView.measure(View.MeasureSpec.makeMeasureSpec(baseView.getWidth(), MeasureSpec.EXACTLY), 0);
        ViewGroup.LayoutParams rootFrameLayoutParams = baseView.getLayoutParams();
        rootFrameLayoutParams.height = (int) Math.max(minHeight, contentView.getMeasuredHeight());
        baseView.setLayoutParams(rootFrameLayoutParams);
        // reposition elements
        repositionElements();
    }

    /**
     * A row maps column names to cells holding "value" and "type"; only cells of type "text" with
     * a non-null value are applied. For the four trigger columns, the value "1" means on and
     * anything else means off; that sets the matching on/off views and the AppData flag at
     * rowIndex. The row index is stored and the sheet listener is set up afterwards.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, Object> cell;
        // get throws IndexOutOfBoundsException when rowIndex is outside the sheet's rows; callers
        // such as the change listener check the size first.
        HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>) dataSheet.getRows().get(rowIndex);
        Object value;
        String str;

        // cancel pending image loads
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        // Example: value "1" shows the on view and sets isAlwaysRecordPending[rowIndex]; "0" or ""
        // shows the off view and clears it. A missing cell leaves both views and the flag as they
        // were.
        cell = row.get("always");
        if (cell != null) {
            value = cell.get("value");
            str = (String) cell.get("type");
            if (value != null && str.equals("text")) {
                mAlways.setText((String) value);
                // Marks the label as row-supplied so updateLocalizedValues no longer overwrites
                // it.
                mDataSheetUpdatedElems.add(mAlways);

                // Only the exact string "1" counts as on; values such as "true" or " 1" count as
                // off. Unlike the off-view tap, loading an on value here does not clear the other
                // trigger flags.
                if (((String) value).equalsIgnoreCase("1")) {
                    // record trigger always on
                    mBackgroundAlwaysOffState.setVisibility(View.INVISIBLE);
                    mBackgroundAlwaysOnState.setVisibility(View.VISIBLE);
                    AppData.dataSlot_isAlwaysRecordPending[rowIndex] = true;
                } else {
                    // record trigger always off
                    mBackgroundAlwaysOffState.setVisibility(View.VISIBLE);
                    mBackgroundAlwaysOnState.setVisibility(View.INVISIBLE);
                    AppData.dataSlot_isAlwaysRecordPending[rowIndex] = false;
                }
            }
        }

        // Voice column, same on/off rule as the always-record column.
        cell = row.get("voice");
        if (cell != null) {
            value = cell.get("value");
            str = (String) cell.get("type");
            if (value != null && str.equals("text")) {
                mVoice.setText((String) value);
                mDataSheetUpdatedElems.add(mVoice);

                if (((String) value).equalsIgnoreCase("1")) {
                    // voice trigger on
                    mBackgroundVoiceOffState.setVisibility(View.INVISIBLE);
                    mBackgroundVoiceOnState.setVisibility(View.VISIBLE);
                    AppData.dataSlot_isVoiceTrigRecordPending[rowIndex] = true;
                } else {
                    // voice trigger off
                    mBackgroundVoiceOffState.setVisibility(View.VISIBLE);
                    mBackgroundVoiceOnState.setVisibility(View.INVISIBLE);
                    AppData.dataSlot_isVoiceTrigRecordPending[rowIndex] = false;
                }
            }
        }

        // Vibration column, same on/off rule.
        cell = row.get("vibration");
        if (cell != null) {
            value = cell.get("value");
            str = (String) cell.get("type");
            if (value != null && str.equals("text")) {
                mVibration.setText((String) value);
                mDataSheetUpdatedElems.add(mVibration);

                if (((String) value).equalsIgnoreCase("1")) {
                    // vibration trigger on
                    mBackgroundVibrationOffState.setVisibility(View.INVISIBLE);
                    mBackgroundVibrationOnState.setVisibility(View.VISIBLE);
                    AppData.dataSlot_isVibrationTrigRecordPending[rowIndex] = true;
                } else {
                    // vibration trigger off
                    mBackgroundVibrationOffState.setVisibility(View.VISIBLE);
                    mBackgroundVibrationOnState.setVisibility(View.INVISIBLE);
                    AppData.dataSlot_isVibrationTrigRecordPending[rowIndex] = false;
                }
            }
        }

        // Motion column, same on/off rule.
        cell = row.get("motion");
        if (cell != null) {
            value = cell.get("value");
            str = (String) cell.get("type");
            if (value != null && str.equals("text")) {
                mMotion.setText((String) value);
                mDataSheetUpdatedElems.add(mMotion);

                if (((String) value).equalsIgnoreCase("1")) {
                    // motion trigger on
                    mBackgroundMotionOffState.setVisibility(View.INVISIBLE);
                    mBackgroundMotionOnState.setVisibility(View.VISIBLE);
                    AppData.dataSlot_isMotionTrigRecordPending[rowIndex] = true;
                } else {
                    // motion trigger off
                    mBackgroundMotionOffState.setVisibility(View.VISIBLE);
                    mBackgroundMotionOnState.setVisibility(View.INVISIBLE);
                    AppData.dataSlot_isMotionTrigRecordPending[rowIndex] = false;
                }
            }
        }

        // Hour column sets text only; it has no toggle or flag.
        cell = row.get("hour");
        if (cell != null) {
            value = cell.get("value");
            str = (String) cell.get("type");
            if (value != null && str.equals("text")) {
                mHour.setText((String) value);
                mDataSheetUpdatedElems.add(mHour);

            }
        }

        // Stored before the listener is built, because the listener reads this field when a change
        // arrives rather than capturing rowIndex.
        mDataSheetRowIndex = rowIndex;
        // listen to changes to the data sheet
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = dataSheet;
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // The row is reloaded only while it still exists; if the sheet shrinks
                        // below the index, the change is ignored and the old values stay on
                        // screen.
                        if( mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }

    }

    /**
     * Repositions at once, so overrides take effect without waiting for another layout pass; the
     * child views already have layout params from inflation.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }

    /**
     * Linear scan that returns the first entry whose format matches, or null when none does or the
     * list is empty.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc desc : layoutDescs) {
            if (desc.format == format) {
                return desc;
            }
        }
        return null;
    }

    /**
     * Chooses a layout format from orientation and width, scales the chosen entry by width over a
     * reference width, and writes margins and size into the view's layout params. A square screen
     * counts as landscape. The built-in tables hold only formats 10, 2, 12 and 8, so in landscape
     * every lookup fails without overrides: the method logs and returns, leaving the view
     * unchanged.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> availableLayouts, boolean resizeWidth, boolean resizeHeight) {
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        boolean isPortrait = height > width;
        int contentViewHeight = getChildAt(0).getLayoutParams().height;
        LayoutDesc desc = null;
        float baseTransform = 1.0f;

        // portrait
        if(isPortrait) {
            // wide screen with low density
            if(width > 768 && densityDpi < 320 && (desc = layoutDescInListForFormat(availableLayouts, 12)) != null) {
                baseTransform = width/1080.0f;
            } else
            if(width > 480 && (desc = layoutDescInListForFormat(availableLayouts, 10)) != null) {
                baseTransform = width/720.0f;
            } else
            if(width > 240 && (desc = layoutDescInListForFormat(availableLayouts, 8)) != null) {
                baseTransform = width/480.0f;
            } else
            {
                desc = layoutDescInListForFormat(availableLayouts, 2);
                baseTransform = width/240.0f;
            }
        }
        // landscape
        else {
            if(width > 1280 && (desc = layoutDescInListForFormat(availableLayouts, 11)) != null) {
                baseTransform = width/1920.0f;
            } else
            if(width > 800 && (desc = layoutDescInListForFormat(availableLayouts, 9)) != null) {
                baseTransform = width/1280.0f;
            } else
            if(width > 320 && (desc = layoutDescInListForFormat(availableLayouts, 7)) != null) {
                baseTransform = width/800.0f;
            } else
            {
                desc = layoutDescInListForFormat(availableLayouts, 1);
                baseTransform = width/320.0f;
            }
        }
        // Reached when even the fallback format is absent; no layout params change and the
        // reflective step is skipped.
        if(desc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), width, height));
            return;
        }

        int left, top, right, bottom, w, h;

        left = (int) (desc.x * baseTransform);

        // NEGATIVE_INFINITY marks an unset edge; top and bottom then become -1, which the height
        // logic below treats as unset.
        if (desc.t!= Float.NEGATIVE_INFINITY) {
            top = (int) (desc.t * baseTransform);
        } else {
            top = -1;
        }

        // Flow entries take their top from the running mFlowPos instead of desc.t; with offset 0
        // and mFlowPos 0 the top is 0.
        if (desc.offsetInFlow!= Float.NEGATIVE_INFINITY) {
            top = (int) (mFlowPos + (desc.offsetInFlow + 0) * baseTransform);
        }

        if (desc.b!= Float.NEGATIVE_INFINITY) {
            bottom = (int) (desc.b * baseTransform);
        } else {
            bottom = -1;
        }

        w = (int) (desc.w * baseTransform);
        // With both edges set, the height is whatever remains of the root's layout-params height.
        // Example: root 200, top 10, bottom 20 gives h = 170.
        if (top != -1 && bottom != -1) {
            h = contentViewHeight - bottom - top;
        } else {
            if (resizeHeight) {
                h = (int) (desc.h * baseTransform);
            } else {
                // With no fixed height, the view is measured at exactly width w with unspecified
                // height and keeps its natural height.
                view.measure(View.MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 0);
                h = view.getMeasuredHeight();
            }
        }

        // Only non-floating flow entries advance mFlowPos, by their scaled offset plus height,
        // which stacks later flow elements below them.
        if (desc.offsetInFlow != Float.NEGATIVE_INFINITY && !desc.floatsInFlow) {
            mFlowPos += desc.offsetInFlow * baseTransform + h;
        }

        // positioning
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            viewLayoutParams.topMargin = top;
            viewLayoutParams.bottomMargin = bottom;
            viewLayoutParams.leftMargin = left;
            if (resizeWidth) {
                viewLayoutParams.width = w;
            }
            if (resizeHeight) {
                viewLayoutParams.height = h;
            }
            view.setLayoutParams(viewLayoutParams);
        } else
        if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams viewLayoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            viewLayoutParams.topMargin = (int) desc.offsetInFlow;
            viewLayoutParams.leftMargin = left;
            if (resizeWidth) {
                viewLayoutParams.width = w;
            }
            if (resizeHeight) {
                viewLayoutParams.height = h;
            }
            view.setLayoutParams(viewLayoutParams);
        } else
        if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams viewLayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            viewLayoutParams.topMargin = top;
            viewLayoutParams.bottomMargin = bottom;
            viewLayoutParams.leftMargin = left;
            if (resizeWidth) {
                viewLayoutParams.width = w;
            }
            if (resizeHeight) {
                viewLayoutParams.height = h;
            }
            view.setLayoutParams(viewLayoutParams);
        }


        // additional applying
        Method method = null;
        // getMethod finds only public methods, including inherited ones; a view without
        // applyLayoutAndContentTransform(int, int, String, float) is skipped silently. A failure
        // inside that method is printed and not rethrown.
        try {
            method = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) {}
        if (method != null) {
            try {
                method.invoke(view, w, h, desc.contentTransformMatricesString, baseTransform);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Resets mFlowPos, then lays out the 13 elements in document order. For each one it builds a
     * four-format table, swaps in an override list if one exists, marks entries 0 to 3 as floating
     * at offset 0, and applies it. An override list therefore needs at least four entries and is
     * modified in place.
     */
    private void repositionElements() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        ArrayList<LayoutDesc> allLayouts;
        HashMap<String, ArrayList<LayoutDesc>> overrides;

        mFlowPos = 0.0f;

        allLayouts  = new ArrayList<LayoutDesc>();

        // Each table holds one entry per portrait format: 10, 2, 12 and 8.
        allLayouts.add( new LayoutDesc(10, 94.0f, 0.000f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f) );
        allLayouts.add( new LayoutDesc(2, 41.0f, 0.000f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f) );
        allLayouts.add( new LayoutDesc(12, 118.0f, 0.000f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f) );
        allLayouts.add( new LayoutDesc(8, 66.0f, 0.000f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("always")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mAlways, displayMetrics, allLayouts, true, true);
        // A fresh list per element keeps one element's floatsInFlow and offset writes from
        // touching another's entries.
        allLayouts  = new ArrayList<LayoutDesc>();

        // The on and off background tables are identical, so whichever of the pair is visible
        // occupies the same place; the same holds for the voice, vibration and motion pairs.
        allLayouts.add( new LayoutDesc(10, 160.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 60.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 300.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 160.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundAlwaysOnState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundAlwaysOnState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        allLayouts.add( new LayoutDesc(10, 160.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 60.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 300.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 160.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundAlwaysOffState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundAlwaysOffState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        // Voice label table; its values differ from the always-record label's only in the second
        // argument.
        allLayouts.add( new LayoutDesc(10, 230.0f, 0.000f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f) );
        allLayouts.add( new LayoutDesc(2, 100.0f, 0.000f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f) );
        allLayouts.add( new LayoutDesc(12, 289.0f, 0.000f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f) );
        allLayouts.add( new LayoutDesc(8, 163.0f, 0.000f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("voice")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mVoice, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        // The voice backgrounds share one table for both states, as the always-record backgrounds
        // do.
        allLayouts.add( new LayoutDesc(10, 285.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 100.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 470.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 230.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundVoiceOnState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundVoiceOnState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        allLayouts.add( new LayoutDesc(10, 285.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 100.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 470.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 230.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundVoiceOffState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundVoiceOffState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        // Vibration label table.
        allLayouts.add( new LayoutDesc(10, 353.0f, 0.000f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f) );
        allLayouts.add( new LayoutDesc(2, 153.0f, 0.000f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f) );
        allLayouts.add( new LayoutDesc(12, 445.0f, 0.000f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f) );
        allLayouts.add( new LayoutDesc(8, 250.0f, 0.000f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("vibration")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mVibration, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        // The vibration backgrounds use identical on and off tables.
        allLayouts.add( new LayoutDesc(10, 410.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 140.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 640.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 300.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundVibrationOnState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundVibrationOnState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        allLayouts.add( new LayoutDesc(10, 410.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 140.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 640.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 300.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundVibrationOffState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundVibrationOffState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        // Motion label table.
        allLayouts.add( new LayoutDesc(10, 485.0f, 0.000f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f) );
        allLayouts.add( new LayoutDesc(2, 211.0f, 0.000f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f) );
        allLayouts.add( new LayoutDesc(12, 611.0f, 0.000f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f) );
        allLayouts.add( new LayoutDesc(8, 344.0f, 0.000f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("motion")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mMotion, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        // The motion backgrounds use identical on and off tables.
        allLayouts.add( new LayoutDesc(10, 535.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 180.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 810.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 370.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundMotionOnState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundMotionOnState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        allLayouts.add( new LayoutDesc(10, 535.0f, 0.000f, Float.NEGATIVE_INFINITY, 125.0f, 125.0f) );
        allLayouts.add( new LayoutDesc(2, 180.0f, 0.000f, Float.NEGATIVE_INFINITY, 40.0f, 40.0f) );
        allLayouts.add( new LayoutDesc(12, 810.0f, 0.000f, Float.NEGATIVE_INFINITY, 170.0f, 170.0f) );
        allLayouts.add( new LayoutDesc(8, 370.0f, 0.000f, Float.NEGATIVE_INFINITY, 70.0f, 70.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("backgroundMotionOffState")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mBackgroundMotionOffState, displayMetrics, allLayouts, true, true);
        allLayouts  = new ArrayList<LayoutDesc>();

        // Hour label table, the last element laid out in the pass.
        allLayouts.add( new LayoutDesc(10, 0.0f, 0.000f, Float.NEGATIVE_INFINITY, 160.0f, 49.0f) );
        allLayouts.add( new LayoutDesc(2, 0.0f, 0.000f, Float.NEGATIVE_INFINITY, 60.0f, 25.0f) );
        allLayouts.add( new LayoutDesc(12, 0.0f, 0.000f, Float.NEGATIVE_INFINITY, 300.0f, 60.0f) );
        allLayouts.add( new LayoutDesc(8, 0.0f, 0.000f, Float.NEGATIVE_INFINITY, 160.0f, 37.0f) );

        if( mOverrideElementLayoutDescriptors != null && (overrides = mOverrideElementLayoutDescriptors.get("hour")) != null && overrides.get("layoutDescs") != null) {
            allLayouts  = overrides.get("layoutDescs");
        }

        allLayouts.get(0).offsetInFlow = 0.000f;
        allLayouts.get(0).floatsInFlow = true;
        allLayouts.get(1).offsetInFlow = 0.000f;
        allLayouts.get(1).floatsInFlow = true;
        allLayouts.get(2).offsetInFlow = 0.000f;
        allLayouts.get(2).floatsInFlow = true;
        allLayouts.get(3).offsetInFlow = 0.000f;
        allLayouts.get(3).floatsInFlow = true;
        applyLayoutToView(mHour, displayMetrics, allLayouts, true, true);
    }

    /**
     * After the next layout, checks whether the text's lines overflow the view's height. If they
     * do, it paints the text with a vertical gradient that runs from the text color at half the
     * layout-params height to transparent at the full height, fading out the clipped lines. The
     * listener removes itself first, so the check runs once.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Example: 3 lines of 20px in a 50px view gives 60 > 50, so the fade is applied; 2
                // lines give 40 and leave the paint unchanged.
                if( textView.getLineCount() * textView.getLineHeight() > textView.getHeight() ) {
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    int h = params.height;
                    LinearGradient gradient = new LinearGradient(0, h * .5f, 0, h, new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(gradient);
                }
            }
        });
    }


    /**
     * Replaces any previously stored listener; passing null clears it.
     */
    public void setOnContentChangeListener(AdapterView.OnContentChangeListener onContentChangeListener) {
        mOnContentChangeListener = onContentChangeListener;
    }

}
