/*
 * Builds a three-way choice control for the indoor light frequency: a title, plus 50Hz, 60Hz and
 * Outdoor rows, each with an "on" button, an "off" button and a label, and a line child. Tapping
 * an off button hands ActionSequencer four actions: hide the other two on buttons, show its own on
 * button, then write the choice into AppData.dataSlot_dataIndoorLightFreq, set the user-changed
 * flag and notify "dataIndoorLightFreq". Label text comes from the global localization sheet. A
 * data sheet row named in the activity intent can replace that text, and replaced labels are then
 * skipped by later localization refreshes. Elements are sized and placed after the first global
 * layout and again on configuration changes. The owner must call onDestroy to unregister the sheet
 * listeners.
 */
package com.branozo.cam.z18;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * A FrameLayout whose only child is the root inflated by createView. The child views are looked up
 * once there and held in fields, so every later method assumes createView has already run.
 */
public class NestedIndoorLightFreqView extends FrameLayout implements AdapterView {
    private TextView mTextIndoorLightFreq;
    private ImageButton mBtnIndoorLight50HzOn;
    private ImageButton mBtnIndoorLight50HzOff;
    private TextView mTextIndoorLight50Hz;
    private ImageButton mBtnIndoorLight60HzOn;
    private ImageButton mBtnIndoorLight60HzOff;
    private TextView mTextIndoorLight60Hz;
    private ImageButton mBtnIndoorLightOutdoorOn;
    private ImageButton mBtnIndoorLightOutdoorOff;
    private TextView mTextIndoorLightOutdoor;
    private NestedIndoorLightFreqLine3View mLine3;
    /**
     * Maps an element name (for example "btnIndoorLight50HzOn") to a map whose "layoutDescs"
     * entry, when present, fully replaces that element's built-in descriptor list in
     * repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Kept in a field so onDestroy can remove the same instance that createView registered on the
     * localization sheet.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private android.app.Fragment mOwner;
    /**
     * Listeners from the previous takeValuesFromDataSheet pass. Each pass invalidates them through
     * the currently bound data sheet and then starts a new empty list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    private OnContentChangeListener mOnContentChangeListener;
    /**
     * The cast holds because the constructor passes owner.getActivity() to super as the context.
     * Every use of getActivity in this class depends on that.
     */
    public Activity getActivity() {
        return ((Activity) getContext());
    }
    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }
    /**
     * The data sheet this view is bound to. It changes only when takeValuesFromDataSheet receives
     * a different sheet instance.
     */
    private DataSheet mDataSheet;
    /**
     * Row read on every data sheet update. It is overwritten on each takeValuesFromDataSheet call,
     * so a later call with the same sheet moves the listener to the new row.
     */
    private int mDataSheetRowIndex;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Text views whose text was set from a data sheet row. updateLocalizedValues leaves these
     * alone, so data sheet text wins over localized text. Nothing in this class removes entries,
     * so once a label is added it stays data-sheet-driven.
     */
    private java.util.HashSet<View> mDataSheetUpdatedElems = new java.util.HashSet<View>();
    /**
     * The owner fragment must already be attached: its activity becomes this view's context, and
     * init inflates and wires everything before the constructor returns.
     */
    public NestedIndoorLightFreqView(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;
        init();
    }
    /**
     * Returns the root inflated by createView, which init added as child 0.
     */
    public View getView() {
        return getChildAt(0);
    }
    	/**
    	 * Does nothing here. The height is set through layout descriptors instead.
    	 */
    	@Override
	public void sizeToFitContentHeight() {
	    	
	}
    /**
     * Inflates the root without attaching it, then adds it as the single child.
     */
    public void init() {
        LayoutInflater inflator = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(createView(inflator, this, null));
    }

    /**
     * The order of steps matters. Fields are looked up first, then listeners are attached, and
     * only after that is the saved selection replayed through performClick, so the replayed click
     * runs the same handler a user tap would.
     */
    public View createView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflator.inflate(R.layout.view_nested_indoor_light_freq, container, false);
        mTextIndoorLightFreq = (TextView) rootView.findViewById(R.id.mTextIndoorLightFreq);
        mBtnIndoorLight50HzOn = (ImageButton) rootView.findViewById(R.id.mBtnIndoorLight50HzOn);
        mBtnIndoorLight50HzOff = (ImageButton) rootView.findViewById(R.id.mBtnIndoorLight50HzOff);
        mTextIndoorLight50Hz = (TextView) rootView.findViewById(R.id.mTextIndoorLight50Hz);
        mBtnIndoorLight60HzOn = (ImageButton) rootView.findViewById(R.id.mBtnIndoorLight60HzOn);
        mBtnIndoorLight60HzOff = (ImageButton) rootView.findViewById(R.id.mBtnIndoorLight60HzOff);
        mTextIndoorLight60Hz = (TextView) rootView.findViewById(R.id.mTextIndoorLight60Hz);
        mBtnIndoorLightOutdoorOn = (ImageButton) rootView.findViewById(R.id.mBtnIndoorLightOutdoorOn);
        mBtnIndoorLightOutdoorOff = (ImageButton) rootView.findViewById(R.id.mBtnIndoorLightOutdoorOff);
        mTextIndoorLightOutdoor = (TextView) rootView.findViewById(R.id.mTextIndoorLightOutdoor);
        mLine3 = (NestedIndoorLightFreqLine3View) rootView.findViewById(R.id.mLine3);
        android.app.Fragment owner = mOwner;
        Context context = getActivity().getBaseContext();
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet dataSheet) {
                NestedIndoorLightFreqView.this.updateLocalizedValues();
            }
        };
        // Registered on a global sheet, so this view stays referenced until onDestroy removes the
        // listener.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        mTextIndoorLightFreq.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlightfreq_760149", ""));
        // Selects 50Hz. The first two actions hide the 60Hz and Outdoor on buttons and the third
        // shows the 50Hz on button, so at most one on button is left visible.
        mBtnIndoorLight50HzOff.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Every action returns true. The last action writes the setting and notifies only
                // after the visibility changes in the list.
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] { new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLight60HzOn.setVisibility(View.INVISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLightOutdoorOn.setVisibility(View.INVISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLight50HzOn.setVisibility(View.VISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        // Marks the change as user-made, stores the canonical string "50Hz"
	                        // and notifies listeners of the "dataIndoorLightFreq" slot.
	                        AppData.dataSlot_dvrSettingsChangedByUser = true;
	                        AppData.dataSlot_dataIndoorLightFreq = "50Hz";
	                        AppData.notifyDataSlotModified("dataIndoorLightFreq");
	                        return true;
	                    }
	                }});
            }
        });
        mTextIndoorLight50Hz.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlight50hz_105110", ""));
        // Same four-step pattern as the 50Hz handler, but it keeps the 60Hz on button visible and
        // stores "60Hz".
        mBtnIndoorLight60HzOff.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] { new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLight50HzOn.setVisibility(View.INVISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLightOutdoorOn.setVisibility(View.INVISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLight60HzOn.setVisibility(View.VISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        AppData.dataSlot_dvrSettingsChangedByUser = true;
	                        AppData.dataSlot_dataIndoorLightFreq = "60Hz";
	                        AppData.notifyDataSlotModified("dataIndoorLightFreq");
	                        return true;
	                    }
	                }});
            }
        });
        mTextIndoorLight60Hz.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlight60hz_640977", ""));
        // Same four-step pattern again, this time for Outdoor, storing "Outdoor".
        mBtnIndoorLightOutdoorOff.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] { new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLight50HzOn.setVisibility(View.INVISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLight60HzOn.setVisibility(View.INVISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        mBtnIndoorLightOutdoorOn.setVisibility(View.VISIBLE);
	                        return true;
	                    }
	                }, new ActionSequencer.Action() {
	                    public boolean execute() {
	                        AppData.dataSlot_dvrSettingsChangedByUser = true;
	                        AppData.dataSlot_dataIndoorLightFreq = "Outdoor";
	                        AppData.notifyDataSlotModified("dataIndoorLightFreq");
	                        return true;
	                    }
	                }});
            }
        });
        mTextIndoorLightOutdoor.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlight60hz_6524504", ""));
        // Optionally binds to a data sheet row named in the launching intent's extras
        // ("dataSheetName", "dataSheetRowIndex"). Any exception is swallowed and the localized
        // text stays, including the case where the intent has no extras and getExtras returns
        // null.
        try {
            Activity activity = getActivity();
            Intent intent = activity.getIntent();
            Bundle bundle = intent.getExtras();
            DataSheet dataSheet = AppData.getDataSheetByName(bundle.getString("dataSheetName"));
            takeValuesFromDataSheet(dataSheet, bundle.getInt("dataSheetRowIndex"));
        } catch (Exception e) {}
        final View viewToListen = rootView;
        // One-shot listener that places elements once the root has real dimensions. Measuring
        // inside applyLayoutToView needs the inflated views in place, which is not guaranteed
        // before the first layout pass.
        viewToListen.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {
                // Removes itself before repositioning, because repositionElements changes layout
                // params and so triggers another layout pass; otherwise it would run again on each
                // pass. Before Jelly Bean only the older method name exists.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    viewToListen.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    viewToListen.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                NestedIndoorLightFreqView.this.repositionElements();
            }
        });
        // Replays the saved setting through the matching off button so visibility and the slot
        // agree. The comparison ignores case, so "60HZ" takes the 60Hz branch; any value other
        // than 50Hz or 60Hz, such as "auto", falls through to Outdoor.
        if (AppData.dataSlot_dataIndoorLightFreq.equalsIgnoreCase("50Hz")) {
            mBtnIndoorLight50HzOff.performClick();
        } else if (AppData.dataSlot_dataIndoorLightFreq.equalsIgnoreCase("60Hz")) {
            mBtnIndoorLight60HzOff.performClick();
        } else {
            mBtnIndoorLightOutdoorOff.performClick();
        }
        // Clears the flag that each off-button sequence sets to true, so replaying the saved
        // selection is not recorded as a user edit. This holds only if the sequencer has run those
        // actions by this point.
        AppData.dataSlot_dvrSettingsChangedByUser = false;
        return rootView;
    }

    /**
     * Runs from the localization sheet listener, which may fire off the UI thread, so the text
     * updates are posted to the UI thread.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                // A label set from the data sheet is skipped, so a localization refresh never
                // overwrites row-supplied text.
                if (!mDataSheetUpdatedElems.contains(mTextIndoorLightFreq)) {
                    mTextIndoorLightFreq.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlightfreq_760149", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextIndoorLight50Hz)) {
                    mTextIndoorLight50Hz.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlight50hz_105110", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextIndoorLight60Hz)) {
                    mTextIndoorLight60Hz.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlight60hz_640977", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextIndoorLightOutdoor)) {
                    mTextIndoorLightOutdoor.setText(AppData.getLocalizedString("neonto_nestedindoorlightfreq_textindoorlight60hz_6524504", ""));
                }
            }
        });
    }
    /**
     * Must be called by the owner to detach from the global localization sheet. Otherwise that
     * sheet keeps a reference to this view. The data sheet listener is removed here as well.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    /**
     * A rotation or size change can pick a different layout format and scale, so every element is
     * placed again.
     */
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        repositionElements();
    }
    /**
     * Copies the text overrides for the four labels from row rowIndex, then binds a change
     * listener to the sheet. Each key is tried first in camelCase and then in all lowercase. A
     * value is applied only when it is non-null and its "type" is "text"; when a value is present
     * its "type" entry must be present too, because it is compared with equals.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, HashMap<String, Object>> rowInfo = dataSheet.getRows().get(rowIndex);
        java.util.Iterator<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListenersIt = mPendingLoadImageListeners.iterator();
        while (mPendingLoadImageListenersIt.hasNext()) {
            // Invalidates listeners collected in the previous pass through the sheet bound at that
            // time, before the new list replaces them.
            mDataSheet.invalidateLoadImageListener(mPendingLoadImageListenersIt.next());
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        Object valueObject;
        String type;
        HashMap<String, Object> cvi;
        // Example: a row holding "textindoorlightfreq" → {"value": "Light", "type": "text"} has no
        // camelCase key, so the lowercase key is used; the title shows "Light" and is marked as
        // data-sheet-driven.
        cvi = rowInfo.get("textIndoorLightFreq"); if(cvi == null) cvi = rowInfo.get("textindoorlightfreq");
        if (cvi != null) {
            valueObject = cvi.get("value");
            type = (String) cvi.get("type");
            if (valueObject != null && type.equals("text")) {
                mTextIndoorLightFreq.setText((String) valueObject);
                mDataSheetUpdatedElems.add(mTextIndoorLightFreq);
            }
        }
        cvi = rowInfo.get("textIndoorLight50Hz"); if(cvi == null) cvi = rowInfo.get("textindoorlight50hz");
        if (cvi != null) {
            valueObject = cvi.get("value");
            type = (String) cvi.get("type");
            if (valueObject != null && type.equals("text")) {
                mTextIndoorLight50Hz.setText((String) valueObject);
                mDataSheetUpdatedElems.add(mTextIndoorLight50Hz);
            }
        }
        cvi = rowInfo.get("textIndoorLight60Hz"); if(cvi == null) cvi = rowInfo.get("textindoorlight60hz");
        if (cvi != null) {
            valueObject = cvi.get("value");
            type = (String) cvi.get("type");
            if (valueObject != null && type.equals("text")) {
                mTextIndoorLight60Hz.setText((String) valueObject);
                mDataSheetUpdatedElems.add(mTextIndoorLight60Hz);
            }
        }
        cvi = rowInfo.get("textIndoorLightOutdoor"); if(cvi == null) cvi = rowInfo.get("textindoorlightoutdoor");
        if (cvi != null) {
            valueObject = cvi.get("value");
            type = (String) cvi.get("type");
            if (valueObject != null && type.equals("text")) {
                mTextIndoorLightOutdoor.setText((String) valueObject);
                mDataSheetUpdatedElems.add(mTextIndoorLightOutdoor);
            }
        }
        // The row index is stored before the sheet check, so calling again with the same sheet
        // only retargets the existing listener to the new row.
        mDataSheetRowIndex = rowIndex;
        // A new listener is created only when the sheet instance changes, and the old one is
        // removed first. This keeps at most one data sheet listener registered by this view.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
            mDataSheet = dataSheet;
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // Ignores updates once the sheet no longer has the stored row. For
                        // example, with row index 3 and only 3 rows, size 3 <= 3, so it returns.
                        if (mDataSheet.getRows().size() <= mDataSheetRowIndex) return;

                        // Passes the already-bound sheet back in, so the rebinding branch is
                        // skipped and no second listener is added.
                        takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * Applies the new overrides immediately rather than waiting for the next layout or
     * configuration change.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }
    /**
     * Returns the first descriptor whose format matches, or null when none does. Duplicate formats
     * after the first are never used.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc ld : list) {
            if (ld.format == format) return ld;
        }
        return null;
    }

    /**
     * Picks one descriptor by orientation and window width, then scales its design coordinates to
     * pixels. Portrait tries, in order: format 12 (width > 768 and dpi < 320, reference width
     * 1080), 10 (> 480, 720), 8 (> 240, 480), and finally 2 (240). Landscape tries 11 (> 1280,
     * 1920), 9 (> 800, 1280), 7 (> 320, 800), then 1 (320). A format missing from the list falls
     * through to the next check. Example: a portrait 1440-wide window at dpi 560 skips 12 because
     * dpi >= 320 and uses format 10 with scale 1440/720 = 2.0.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean changeAbsoluteWidthHeightIfWidthHeightNotSetWithTopBottom, boolean forceHeight) {
        int winWidth = metrics.widthPixels;
        int winHeight = metrics.heightPixels;
        int dpi = metrics.densityDpi;
        boolean isPortrait = winHeight > winWidth;
        LayoutDesc bestLayoutDesc;
        float scale;
        int finalWidth = -1, finalHeight = -1;
        int finalT = -1, finalB = -1, finalX = -1;
        // Height of the root's layout params. It is used only when both top and bottom offsets are
        // set, to stretch the view between them.
        int parentViewHeight = ((View) getChildAt(0)).getLayoutParams().height;
        if (isPortrait) {
            if (winWidth > 768 && dpi < 320 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                scale = (float) winWidth / 1080.0f;
            } else if (winWidth > 480 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scale = (float) winWidth / 720.0f;
            } else if (winWidth > 240 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                scale = (float) winWidth / 480.0f;
            } else {
                bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                scale = (float) winWidth / 240.0f;
            }
        } else {
            if (winWidth > 1280 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scale = (float) winWidth / 1920.0f;
            } else if (winWidth > 800 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scale = (float) winWidth / 1280.0f;
            } else if (winWidth > 320 && (bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scale = (float) winWidth / 800.0f;
            } else {
                bestLayoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                scale = (float) winWidth / 320.0f;
            }
        }
        // Reached only when the final fallback format is also missing. The view's layout params
        // are then left untouched and nothing is transformed.
        if (bestLayoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), winWidth, winHeight));
            return;
        }
        finalWidth = (int) (bestLayoutDesc.w * scale);
        finalX = (int) (bestLayoutDesc.x * scale);
        // NEGATIVE_INFINITY marks an edge that is not pinned. In that case finalT or finalB stays
        // -1 and that -1 is written as the margin below.
        if (bestLayoutDesc.t != Float.NEGATIVE_INFINITY)
            finalT = (int) (bestLayoutDesc.t * scale);
        if (bestLayoutDesc.b != Float.NEGATIVE_INFINITY)
            finalB = (int) (bestLayoutDesc.b * scale);
        // With both edges pinned, height fills the gap. Example: parent height 600, scaled top 30
        // and bottom 20 give 600 - 20 - 30 = 550.
        if (finalT != -1 && finalB != -1) {
            finalHeight = parentViewHeight - finalB - finalT;
        } else {
            // When the height is not forced, the view is measured at the exact final width with
            // unconstrained height and keeps its natural height.
            if (forceHeight) {
                finalHeight = (int) (bestLayoutDesc.h * scale);
            } else {
                view.measure(View.MeasureSpec.makeMeasureSpec(finalWidth, android.view.View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
                finalHeight = view.getMeasuredHeight();
            }
        }
        // RelativeLayout and FrameLayout params take the pinned top and bottom margins.
        // LinearLayout params take offsetInFlow as the top margin and no bottom margin. Any other
        // params type is left unchanged.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = finalT;
            lp.bottomMargin = finalB;
            lp.leftMargin = finalX;
            if (changeAbsoluteWidthHeightIfWidthHeightNotSetWithTopBottom) lp.width = finalWidth;
            if (forceHeight) lp.height = finalHeight;
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = (int) bestLayoutDesc.offsetInFlow;
            lp.leftMargin = finalX;
            if (changeAbsoluteWidthHeightIfWidthHeightNotSetWithTopBottom) lp.width = finalWidth;
            if (forceHeight) lp.height = finalHeight;
            view.setLayoutParams(lp);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = finalT;
            lp.bottomMargin = finalB;
            lp.leftMargin = finalX;
            if (changeAbsoluteWidthHeightIfWidthHeightNotSetWithTopBottom) lp.width = finalWidth;
            if (forceHeight) lp.height = finalHeight;
            view.setLayoutParams(lp);
        }
        // Views that publicly expose applyLayoutAndContentTransform(int, int, String, float) also
        // receive their final size, the descriptor's transform string and the scale. A failed
        // lookup is silently ignored, while a failure inside the call is printed.
        java.lang.reflect.Method method = null;
        try {
            method = view.getClass().getMethod("applyLayoutAndContentTransform", new Class[] { int.class, int.class, String.class, float.class });
        } catch (Exception ex) {
        }
        if (method != null) {
            try {
                method.invoke(view, new Object[] { finalWidth, finalHeight, bestLayoutDesc.contentTransformMatricesString, scale });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Each element gets four portrait descriptors (formats 10, 2, 12 and 8) unless an override
     * list replaces them. Because there is no landscape format (11, 9, 7 or 1), a landscape window
     * logs "could not find suitable layout" for every element and keeps the previous layout,
     * unless overrides supply those formats.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        List<LayoutDesc> list;
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 0, 3, -6, 261, 131));
        list.add(new LayoutDesc(2, 0, 1, -6, 114, 60));
        list.add(new LayoutDesc(12, 0, 3, -6, 329, 164));
        list.add(new LayoutDesc(8, 0, 2, -6, 185, 94));
        List<LayoutDesc> overrideLayoutDescs;
        HashMap<String, ArrayList<LayoutDesc>> overrideElementDescriptor = null;
        // The override is used only when the outer map, this element's entry and its "layoutDescs"
        // list are all present; otherwise the built-in list stays.
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("textIndoorLightFreq")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mTextIndoorLightFreq, metrics, list, true, true);
        list = new ArrayList<LayoutDesc>();
        // The On and Off buttons of each row get identical descriptors, so they fill the same
        // rectangle, and the On button's visibility shows the selected row.
        list.add(new LayoutDesc(10, 258, 6, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        list.add(new LayoutDesc(2, 83, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        list.add(new LayoutDesc(12, 394, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        list.add(new LayoutDesc(8, 171, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("btnIndoorLight50HzOn")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mBtnIndoorLight50HzOn, metrics, list, true, true);
        // Mirrors the 50Hz on button's descriptors so the off button lines up exactly under or
        // over it.
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 258, 6, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        list.add(new LayoutDesc(2, 83, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        list.add(new LayoutDesc(12, 394, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        list.add(new LayoutDesc(8, 171, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("btnIndoorLight50HzOff")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mBtnIndoorLight50HzOff, metrics, list, true, true);
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 203, 70, Float.NEGATIVE_INFINITY, 170.41f, 49f));
        list.add(new LayoutDesc(2, 59, 30, Float.NEGATIVE_INFINITY, 74.07f, 25f));
        list.add(new LayoutDesc(12, 325, 89, Float.NEGATIVE_INFINITY, 214.94f, 60f));
        list.add(new LayoutDesc(8, 132, 50, Float.NEGATIVE_INFINITY, 120.85f, 37f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("textIndoorLight50Hz")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mTextIndoorLight50Hz, metrics, list, true, true);
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 402, 6, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        list.add(new LayoutDesc(2, 131, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        list.add(new LayoutDesc(12, 610, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        list.add(new LayoutDesc(8, 267, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("btnIndoorLight60HzOn")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mBtnIndoorLight60HzOn, metrics, list, true, true);
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 402, 6, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        list.add(new LayoutDesc(2, 131, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        list.add(new LayoutDesc(12, 610, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        list.add(new LayoutDesc(8, 267, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("btnIndoorLight60HzOff")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mBtnIndoorLight60HzOff, metrics, list, true, true);
        // The 60Hz label uses the same vertical offsets as the 50Hz label but sits further along,
        // matching its row's buttons.
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 342, 70, Float.NEGATIVE_INFINITY, 180.6f, 49f));
        list.add(new LayoutDesc(2, 105, 30, Float.NEGATIVE_INFINITY, 78.5f, 25f));
        list.add(new LayoutDesc(12, 534, 89, Float.NEGATIVE_INFINITY, 227.78f, 60f));
        list.add(new LayoutDesc(8, 224, 50, Float.NEGATIVE_INFINITY, 128.07f, 37f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("textIndoorLight60Hz")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mTextIndoorLight60Hz, metrics, list, true, true);
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 546, 6, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        list.add(new LayoutDesc(2, 179, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        list.add(new LayoutDesc(12, 826, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        list.add(new LayoutDesc(8, 363, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("btnIndoorLightOutdoorOn")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mBtnIndoorLightOutdoorOn, metrics, list, true, true);
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 546, 6, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        list.add(new LayoutDesc(2, 179, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        list.add(new LayoutDesc(12, 826, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        list.add(new LayoutDesc(8, 363, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("btnIndoorLightOutdoorOff")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mBtnIndoorLightOutdoorOff, metrics, list, true, true);
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 486, 70, Float.NEGATIVE_INFINITY, 180.6f, 49f));
        list.add(new LayoutDesc(2, 153, 30, Float.NEGATIVE_INFINITY, 78.5f, 25f));
        list.add(new LayoutDesc(12, 750, 89, Float.NEGATIVE_INFINITY, 227.78f, 60f));
        list.add(new LayoutDesc(8, 320, 50, Float.NEGATIVE_INFINITY, 128.07f, 37f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("textIndoorLightOutdoor")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mTextIndoorLightOutdoor, metrics, list, true, true);
        // The line child is placed last, with its own descriptor set and optional override under
        // the "line3" key.
        list = new ArrayList<LayoutDesc>();
        list.add(new LayoutDesc(10, 0, Float.NEGATIVE_INFINITY, 0, 816, 2.38f));
        list.add(new LayoutDesc(2, 0, Float.NEGATIVE_INFINITY, 0, 355, 1.03f));
        list.add(new LayoutDesc(12, 0, Float.NEGATIVE_INFINITY, 0, 1029, 3f));
        list.add(new LayoutDesc(8, 0, Float.NEGATIVE_INFINITY, 0, 579, 1.69f));
        overrideElementDescriptor = null;
        if (mOverrideElementLayoutDescriptors != null && (overrideElementDescriptor = mOverrideElementLayoutDescriptors.get("line3")) != null && (overrideLayoutDescs = overrideElementDescriptor.get("layoutDescs")) != null) { list = overrideLayoutDescs; }
        applyLayoutToView(mLine3, metrics, list, true, true);
    }
    /**
     * Attaches a one-shot layout listener. When the text's lines times line height exceed the view
     * height, for example 4 × 20 = 80 > 60, it gives the paint a vertical gradient from the text
     * colour at half the layout-param height to transparent at the full height.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {

        // fade out text that overflows the view's height
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressLint("NewApi")
            @Override
            public void onGlobalLayout() {

                // Remove the listener so when it changes again it doesn't call
                // this. (this call might make it change again...)
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                if (textView.getLineCount() * textView.getLineHeight() > textView
                        .getHeight()) {
                    ViewGroup.LayoutParams vl = textView.getLayoutParams();
                    LinearGradient test = new LinearGradient(0.f, 0.5f
                            * vl.height, 0.f, vl.height, new int[] {
                            textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null,
                            Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(test);
                }
            }
        });
    }
    /**
     * Stores the listener required by the AdapterView interface. Nothing in this class calls it.
     */
    @Override
    public void setOnContentChangeListener(OnContentChangeListener listener) {
        mOnContentChangeListener = listener;
    }
}
