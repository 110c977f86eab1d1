/*
 * Builds a two-choice resolution picker inside a frame. It inflates a layout, fills three labels
 * from localized strings, and lets a tap on the High or Low button store that choice in AppData's
 * dataResolution slot and show the matching On image. Label texts can instead come from one row of
 * a data sheet named in the activity's intent extras; once a label is set that way, later
 * localization updates leave it alone. Listeners on both sheets keep the texts current until
 * onDestroy removes them. Element positions are recomputed from per-format layout descriptors,
 * scaled to the window width, after the first layout, on configuration changes and whenever
 * overrides are set.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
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
 * Implements AdapterView, so a host can hand it a data row, layout overrides and a content
 * listener.
 */
public class NestedResolutionView extends FrameLayout implements AdapterView
{
    private Fragment mOwner;

    /**
     * The owner's activity must already be available, because it becomes the view's context and
     * init runs at once: it inflates, wires listeners and clicks the stored resolution button.
     */
    public NestedResolutionView(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;
        this.init();
    }

    /**
     * The cast holds because the constructor always passes the fragment's activity as the context.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

    /**
     * Returns the inflated layout root, which init adds as the only child; applyLayoutToView reads
     * the parent height from this same child.
     */
    public View getView() {
        return this.getChildAt(0);
    }

    // Pending load image requests and listeners.
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners =
            new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    // Controls of the view.

    private TextView mTextResolution;
    private ImageButton mBtnResolutionHighOn;
    private ImageButton mBtnResolutionHighOff;
    private TextView mTextResolutionHigh;
    private ImageButton mBtnResolutionLowOn;
    private ImageButton mBtnResolutionLowOff;
    private TextView mTextResolutionLow;
    private NestedResolutionLine1View mLine1;

    /**
     * Labels whose text came from a data sheet. updateLocalizedValues skips them, and nothing here
     * removes an entry, so a label set from a sheet stays out of localization updates for the life
     * of the view.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The frame is passed as parent with attachToRoot false, so the inflater builds
        // FrameLayout params from the root's XML attributes; addView then attaches the root with
        // those params.
        View child = this.createView(inflater, this, null);
        this.addView(child);
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.view_nested_resolution, container, false);

        mTextResolution = (TextView) rootView.findViewById(R.id.mTextResolution);
        mBtnResolutionHighOn = (ImageButton) rootView.findViewById(R.id.mBtnResolutionHighOn);
        mBtnResolutionHighOff = (ImageButton) rootView.findViewById(R.id.mBtnResolutionHighOff);
        mTextResolutionHigh = (TextView) rootView.findViewById(R.id.mTextResolutionHigh);
        mBtnResolutionLowOn = (ImageButton) rootView.findViewById(R.id.mBtnResolutionLowOn);
        mBtnResolutionLowOff = (ImageButton) rootView.findViewById(R.id.mBtnResolutionLowOff);
        mTextResolutionLow = (TextView) rootView.findViewById(R.id.mTextResolutionLow);
        mLine1 = (NestedResolutionLine1View) rootView.findViewById(R.id.mLine1);


        Fragment owner = mOwner;
        Context appContext = getActivity().getBaseContext();

        // Hook up event handlers.

        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                // A change to the localization sheet re-applies every label that has not been set
                // from a data sheet.
                updateLocalizedValues();
            }
        };

        // The sheet is reached through AppData and outlives this view, so the listener, and the
        // view it references, stay registered until onDestroy removes it.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTextResolution.setText(
                AppData.getLocalizedString(
                        "neonto_nestedresolution_textresolution_454098",
                        ""));

        // Selecting High runs three actions through a sequencer with the activity as context: hide
        // the Low marker, show the High marker, then record the change. Each action reports itself
        // settled by returning true.
        mBtnResolutionHighOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ActionSequencer actionSequencer = new ActionSequencer();
                Context context = null;
                context = getActivity();
                actionSequencer.run(context, new ActionSequencer.Action[]{
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                boolean isSettled = true;
                                mBtnResolutionLowOn.setVisibility(View.INVISIBLE);
                                return isSettled;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                boolean isSettled = true;
                                mBtnResolutionHighOn.setVisibility(View.VISIBLE);
                                return isSettled;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                boolean isSettled = true;
                                // The user-change flag is set before the slot is written and
                                // notified, so anything reacting to the notification already sees
                                // the flag as true.
                                AppData.dataSlot_dvrSettingsChangedByUser = true;
                AppData.dataSlot_dataResolution = "High";
                AppData.notifyDataSlotModified("dataResolution");
                                return isSettled;
                            }
                        }
                });
            }
        });

        mTextResolutionHigh.setText(
                AppData.getLocalizedString(
                        "neonto_nestedresolution_textresolutionhigh_383227",
                        ""));

        // Mirror of the High handler: hides the High marker, shows the Low marker and stores
        // "Low".
        mBtnResolutionLowOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ActionSequencer actionSequencer = new ActionSequencer();
                Context context = null;
                context = getActivity();
                actionSequencer.run(context, new ActionSequencer.Action[]{
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                boolean isSettled = true;
                                mBtnResolutionHighOn.setVisibility(View.INVISIBLE);
                                return isSettled;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                boolean isSettled = true;
                                mBtnResolutionLowOn.setVisibility(View.VISIBLE);
                                return isSettled;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                boolean isSettled = true;
                                AppData.dataSlot_dvrSettingsChangedByUser = true;
                AppData.dataSlot_dataResolution = "Low";
                AppData.notifyDataSlotModified("dataResolution");
                                return isSettled;
                            }
                        }
                });
            }
        });

        mTextResolutionLow.setText(
                AppData.getLocalizedString(
                        "neonto_nestedresolution_textresolutionlow_782507",
                        ""));

        // Any failure here, such as getExtras returning null when the intent has no extras, is
        // swallowed, and the labels keep their localized texts.
        try {
            Bundle args = getActivity().getIntent().getExtras();

            DataSheet dataSheet = AppData.getDataSheetByName(args.getString("dataSheetName"));
            int dataSheetRowIndex = args.getInt("dataSheetRowIndex");

            // Also registers a listener on that sheet so the row is re-read when the sheet
            // changes.
            this.takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        } catch (Exception e) {}

        // Reposition the elements once the view has been laid out.
        ViewTreeObserver vto = rootView.getViewTreeObserver();
        // Positions depend on the root's laid-out size, so repositioning waits for the first
        // layout pass. The listener removes itself on that first call, so this path repositions
        // only once; later repositions come from configuration changes and override updates.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The removal method was renamed in API 16; older releases only have the
                // deprecated name.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Adjust the position of the view elements.
                repositionElements();
            }
        });

        // Restores the stored choice by clicking the matching Off button, which runs the same
        // actions as a tap. Any value other than "High", compared ignoring case, selects Low.
        if (AppData.dataSlot_dataResolution.equalsIgnoreCase("High")){
            mBtnResolutionHighOff.performClick();
        }
        else{
            mBtnResolutionLowOff.performClick();
        }


        // The programmatic click's last action sets this flag to true; clearing it here keeps
        // restoring the saved choice from counting as a user edit. This holds only if the
        // sequencer has already run that action by this point.
        AppData.dataSlot_dvrSettingsChangedByUser = false;

        return rootView;
    }

    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * runOnUiThread runs the block at once on the UI thread and posts it otherwise, so the labels
     * are always changed on the UI thread. Each label is skipped if a data sheet has already set
     * it.
     */
    public void updateLocalizedValues() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!mDataSheetUpdatedElems.contains(mTextResolution)) {
                            mTextResolution.setText(
                                    AppData.getLocalizedString(
                                            "neonto_nestedresolution_textresolution_454098",
                                            "")
                            );
                        }
                        if (!mDataSheetUpdatedElems.contains(mTextResolutionHigh)) {
                            mTextResolutionHigh.setText(
                                    AppData.getLocalizedString(
                                            "neonto_nestedresolution_textresolutionhigh_383227",
                                            "")
                            );
                        }
                        if (!mDataSheetUpdatedElems.contains(mTextResolutionLow)) {
                            mTextResolutionLow.setText(
                                    AppData.getLocalizedString(
                                            "neonto_nestedresolution_textresolutionlow_782507",
                                            "")
                            );
                        }
                    }
                });
    }

    /**
     * Detaches from both sheets. The owner must call this, because the sheets keep the listeners
     * and therefore this view reachable.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    /**
     * A rotation or resize can change the window width and orientation, which decide the
     * descriptor format and scale for every element.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Adjust the position of the view elements.
        this.repositionElements();
    }

    // Data sheet the values are taken from.
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;

    private DataSheet.OnChangeListener mDataSheetChangeListener;

    @Override
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        // Each row maps an element name to a map holding "value" and "type". Only entries whose
        // type is "text" and whose value is non-null change a label.
        HashMap<String, HashMap<String, Object>> dataRow = (HashMap) dataSheet.getRows().get(rowIndex);

        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        // Apply the changes.

        HashMap<String, Object> content_mTextResolution = dataRow.get("textResolution");
         // Falls back to the all-lowercase key when the camel-case key is absent, so both
         // spellings in a sheet are accepted.
         if (content_mTextResolution == null) content_mTextResolution = dataRow.get("textresolution");
        if (content_mTextResolution != null) {
            Object value = content_mTextResolution.get("value");
            String type = (String)content_mTextResolution.get("type");

            if (value != null && type.equals("text")) {
                mTextResolution.setText((String) value);
                // Recorded so that later localization updates do not overwrite the sheet's text.
                mDataSheetUpdatedElems.add(mTextResolution);
            }
        }

        HashMap<String, Object> content_mTextResolutionHigh = dataRow.get("textResolutionHigh");
         if (content_mTextResolutionHigh == null) content_mTextResolutionHigh = dataRow.get("textresolutionhigh");
        if (content_mTextResolutionHigh != null) {
            Object value = content_mTextResolutionHigh.get("value");
            String type = (String)content_mTextResolutionHigh.get("type");

            if (value != null && type.equals("text")) {
                mTextResolutionHigh.setText((String) value);
                mDataSheetUpdatedElems.add(mTextResolutionHigh);
            }
        }

        HashMap<String, Object> content_mTextResolutionLow = dataRow.get("textResolutionLow");
         if (content_mTextResolutionLow == null) content_mTextResolutionLow = dataRow.get("textresolutionlow");
        if (content_mTextResolutionLow != null) {
            Object value = content_mTextResolutionLow.get("value");
            String type = (String)content_mTextResolutionLow.get("type");

            if (value != null && type.equals("text")) {
                mTextResolutionLow.setText((String) value);
                mDataSheetUpdatedElems.add(mTextResolutionLow);
            }
        }

        // Stored before the sheet comparison, so a call with the same sheet but a new row keeps
        // the existing listener, which reads this field each time it fires and therefore follows
        // the new row.
        this.mDataSheetRowIndex = rowIndex;

        // Compared by identity: a new sheet swaps the listener, while the same sheet keeps one
        // listener so repeated calls do not stack registrations.
        if (dataSheet != this.mDataSheet) {
            if (mDataSheetChangeListener != null && this.mDataSheet != null) {
                this.mDataSheet.removeListener(mDataSheetChangeListener);
            }

            this.mDataSheet = dataSheet;

            // Reload the values whenever the data sheet changes.
            if (this.mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // Re-reads only while the row still exists; for example, with the row
                        // index at 3, a sheet shrunk to three rows is ignored rather than indexed
                        // out of range.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };

                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    // Layout descriptors that override the predefined ones, keyed by element name.
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    @Override
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> value) {
        // Takes effect immediately. An element's override list replaces its whole built-in list
        // and is not merged with it.
        mOverrideElementLayoutDescriptors = value;
        repositionElements();
    }

    /**
     * Linear search that returns the first descriptor with the format, so with duplicates the
     * earlier one wins. Returns null when none matches, which callers use to fall through to the
     * next size class.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc layout : list) {
            if (layout.format == format) return layout;
        }
        return null;
    }

    /**
     * Picks one descriptor for the view by orientation and window width, scales its design
     * coordinates by the window width over that format's design width, and writes the results into
     * the view's margins and size. As an example, a portrait window 1080 px wide at 480 dpi fails
     * the first test (dpi is not below 320). It then finds format 10 and gets a scale of 1080 /
     * 720 = 1.5, so a descriptor x of 258 becomes a left margin of 387.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs,
                                   boolean adjustWidth, boolean adjustHeight) {
        final int windowWidth = metrics.widthPixels;
        final int windowHeight = metrics.heightPixels;
        final int dpi = metrics.densityDpi;
        final boolean isLandscape = windowWidth >= windowHeight;

        LayoutDesc desc = null;
        float scale = 0.0f;
        // Each test assigns desc inside the condition, so a missing format leaves desc null and
        // moves on to the next smaller class. The final branch always assigns and may still leave
        // desc null. The built-in lists hold only formats 2, 8, 10 and 12, so landscape windows
        // need override lists to find a descriptor.
        if (isLandscape) {
            if (windowWidth > 1280 && (desc = this.layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scale = windowWidth / 1920.0f;
            } else if (windowWidth > 800 && (desc = this.layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scale = windowWidth / 1280.0f;
            } else if (windowWidth > 320 && (desc = this.layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scale = windowWidth / 800.0f;
            } else {
                desc = this.layoutDescInListForFormat(layoutDescs, 1);
                scale = windowWidth / 320.0f;
            }
        } else {
            // Format 12 applies only to portrait windows wider than 768 px at a density below 320
            // dpi; denser screens of that width use format 10 instead.
            if (windowWidth > 768 && dpi < 320 && (desc = this.layoutDescInListForFormat(layoutDescs, 12)) != null) {
            			scale = windowWidth / 1080.0f;
            } else if (windowWidth > 480 && (desc = this.layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scale = windowWidth / 720.0f;
            } else if (windowWidth > 240 && (desc = this.layoutDescInListForFormat(layoutDescs, 8)) != null) {
            			scale = windowWidth / 480.0f;
            } else {
                desc = this.layoutDescInListForFormat(layoutDescs, 2);
                scale = windowWidth / 240.0f;
            }
        }

        // With no matching descriptor the view keeps its current params, and the content transform
        // below is not applied.
        if (desc == null) {
            android.util.Log.d(
                    "Fragment",
                    String.format(
                            "could not find suitable layout for view %d, window %d*%d",
                            view.getId(), windowWidth, windowHeight));
            return;
        }

        final int x = (int) (desc.x * scale);
        // Negative infinity marks an unset top or bottom edge; it becomes -1 and is treated as
        // unset below. Casting truncates toward zero, so a b of -3 at scale 1.5 gives -4.
        final int t = (desc.t == Float.NEGATIVE_INFINITY) ? -1 : (int) (desc.t * scale);
        final int b = (desc.b == Float.NEGATIVE_INFINITY) ? -1 : (int) (desc.b * scale);
        final int w = (int) (desc.w * scale);
        int h;
        final View parentView = this.getChildAt(0);
        final int parentHeight = parentView.getLayoutParams().height;
        // With either edge unset, the height is either the scaled descriptor height or, when the
        // height is not adjusted, the height the view measures at the scaled width.
        if (t == -1 || b == -1) {
            if (adjustHeight) {
                h = (int) (desc.h * scale);
            } else {
                // Measure the view at the computed width to get its height.
                view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), 0);
                h = view.getMeasuredHeight();
            }
        } else {
            // With both edges set, the view stretches between them: the parent height minus both
            // scaled margins.
            h = parentHeight - b - t;
        }

        // The same values apply to relative and frame layout params. A parent of any other layout
        // type gets no position change, but the content transform below still runs.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = t;
            params.bottomMargin = b;
            params.leftMargin = x;
            if (adjustWidth) {
                params.width = w;
            }
            if (adjustHeight) {
                params.height = h;
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // In a linear layout the vertical position is the offset in the flow.
            params.topMargin = (int) desc.offsetInFlow;
            params.leftMargin = x;
            if (adjustWidth) {
                params.width = w;
            }
            if (adjustHeight) {
                params.height = h;
            }
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin = t;
            params.bottomMargin = b;
            params.leftMargin = x;
            if (adjustWidth) {
                params.width = w;
            }
            if (adjustHeight) {
                params.height = h;
            }
            view.setLayoutParams(params);
        }

        // getMethod finds only public methods, including inherited ones. Views without
        // applyLayoutAndContentTransform are skipped silently, and a failure inside the call is
        // only printed.
        Method method = null;
        try {
            method = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) {}
        if (method != null) {
            try {
                method.invoke(view, w, h, desc.contentTransformMatricesString, scale);
            } catch (Exception e) { e.printStackTrace(); }
        }
    }

    /**
     * Reads the default display's metrics once and lays out every element in turn from a built-in
     * descriptor list, unless overrides supply one for that element's name.
     */
    private void repositionElements() {
        final DisplayMetrics metrics = new DisplayMetrics();
        Display display = this.getActivity().getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        List<LayoutDesc> layoutDescs;
        HashMap<String, ArrayList<LayoutDesc>> attempt;
        ArrayList<LayoutDesc> override;

        // Element textResolution

        layoutDescs = new ArrayList<LayoutDesc>();
        // Built-in descriptors for portrait formats 10, 2, 12 and 8; applyLayoutToView chooses
        // among them by window width.
        layoutDescs.add(new LayoutDesc(10, 0,38,-3,245,93));
        layoutDescs.add(new LayoutDesc(2, 0,17,-5,107,43));
        layoutDescs.add(new LayoutDesc(12, 0,48,-3,309,116));
        layoutDescs.add(new LayoutDesc(8, 0,27,-4,174,67));
        // Override lookup: element name, then the "layoutDescs" key. A missing map, element or key
        // keeps the built-in list.
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("textResolution") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mTextResolution, metrics, layoutDescs, true, true);

        // Element btnResolutionHighOn

        layoutDescs = new ArrayList<LayoutDesc>();
        // The On and Off buttons for High share identical descriptors, so the On image occupies
        // exactly the rectangle of the Off button it marks; the Low pair below works the same way.
        layoutDescs.add(new LayoutDesc(10, 258,6,Float.NEGATIVE_INFINITY,59.5f,51.0f));
        layoutDescs.add(new LayoutDesc(2, 83,3,Float.NEGATIVE_INFINITY,25.86f,22.17f));
        layoutDescs.add(new LayoutDesc(12, 394,8,Float.NEGATIVE_INFINITY,75.05f,64.33f));
        layoutDescs.add(new LayoutDesc(8, 171,5,Float.NEGATIVE_INFINITY,42.2f,36.17f));
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("btnResolutionHighOn") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mBtnResolutionHighOn, metrics, layoutDescs, true, true);

        // Element btnResolutionHighOff

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258,6,Float.NEGATIVE_INFINITY,59.5f,51.0f));
        layoutDescs.add(new LayoutDesc(2, 83,3,Float.NEGATIVE_INFINITY,25.86f,22.17f));
        layoutDescs.add(new LayoutDesc(12, 394,8,Float.NEGATIVE_INFINITY,75.05f,64.33f));
        layoutDescs.add(new LayoutDesc(8, 171,5,Float.NEGATIVE_INFINITY,42.2f,36.17f));
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("btnResolutionHighOff") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mBtnResolutionHighOff, metrics, layoutDescs, true, true);

        // Element textResolutionHigh

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 203,70,Float.NEGATIVE_INFINITY,170.41f,49.0f));
        layoutDescs.add(new LayoutDesc(2, 59,30,Float.NEGATIVE_INFINITY,74.45f,25.0f));
        layoutDescs.add(new LayoutDesc(12, 325,89,Float.NEGATIVE_INFINITY,214.94f,60.0f));
        layoutDescs.add(new LayoutDesc(8, 132,50,Float.NEGATIVE_INFINITY,120.85f,37.0f));
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("textResolutionHigh") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mTextResolutionHigh, metrics, layoutDescs, true, true);

        // Element btnResolutionLowOn

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546,6,Float.NEGATIVE_INFINITY,59.5f,51.0f));
        layoutDescs.add(new LayoutDesc(2, 179,3,Float.NEGATIVE_INFINITY,25.86f,22.17f));
        layoutDescs.add(new LayoutDesc(12, 826,8,Float.NEGATIVE_INFINITY,75.05f,64.33f));
        layoutDescs.add(new LayoutDesc(8, 363,5,Float.NEGATIVE_INFINITY,42.2f,36.17f));
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("btnResolutionLowOn") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mBtnResolutionLowOn, metrics, layoutDescs, true, true);

        // Element btnResolutionLowOff

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546,6,Float.NEGATIVE_INFINITY,59.5f,51.0f));
        layoutDescs.add(new LayoutDesc(2, 179,3,Float.NEGATIVE_INFINITY,25.86f,22.17f));
        layoutDescs.add(new LayoutDesc(12, 826,8,Float.NEGATIVE_INFINITY,75.05f,64.33f));
        layoutDescs.add(new LayoutDesc(8, 363,5,Float.NEGATIVE_INFINITY,42.2f,36.17f));
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("btnResolutionLowOff") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mBtnResolutionLowOff, metrics, layoutDescs, true, true);

        // Element textResolutionLow

        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 486,70,Float.NEGATIVE_INFINITY,180.6f,49.0f));
        layoutDescs.add(new LayoutDesc(2, 153,30,Float.NEGATIVE_INFINITY,78.5f,25.0f));
        layoutDescs.add(new LayoutDesc(12, 750,89,Float.NEGATIVE_INFINITY,227.78f,60.0f));
        layoutDescs.add(new LayoutDesc(8, 320,50,Float.NEGATIVE_INFINITY,128.07f,37.0f));
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("textResolutionLow") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mTextResolutionLow, metrics, layoutDescs, true, true);

        // Element line1

        layoutDescs = new ArrayList<LayoutDesc>();
        // The line's descriptors give negative infinity in the one slot that is non-finite here,
        // so applyLayoutToView treats one vertical edge as unset and takes the height from the
        // scaled descriptor.
        layoutDescs.add(new LayoutDesc(10, 0,Float.NEGATIVE_INFINITY,0,816,2.38f));
        layoutDescs.add(new LayoutDesc(2, 0,Float.NEGATIVE_INFINITY,0,355,1.03f));
        layoutDescs.add(new LayoutDesc(12, 0,Float.NEGATIVE_INFINITY,0,1029,3.0f));
        layoutDescs.add(new LayoutDesc(8, 0,Float.NEGATIVE_INFINITY,0,579,1.69f));
        attempt = (this.mOverrideElementLayoutDescriptors != null) ? this.mOverrideElementLayoutDescriptors.get("line1") : null;
        override = (attempt != null) ? attempt.get("layoutDescs") : null;
        if (override != null) layoutDescs = override;

        this.applyLayoutToView(mLine1, metrics, layoutDescs, true, true);

    }

    // Fades out the bottom of a text view whose text does not fit.
    private static void applyFadeMaskToTextView(final TextView textView) {
        // The dimensions are only known after the view has been laid out.

        ViewTreeObserver vto = textView.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int textViewScrollingHeight = textView.getLineCount() * textView.getLineHeight();
                int textViewHeight = textView.getHeight();
                if (textViewScrollingHeight > textViewHeight) {
                    // Fade the lower half of the text to transparent.

                    ViewGroup.LayoutParams l = textView.getLayoutParams();
                    Shader textShader = new LinearGradient(0, 0.5f * l.height, 0, l.height,
                            new int[]{
                                    textView.getPaint().getColor(),
                                    Color.TRANSPARENT
                            }, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(textShader);
                }
            }
        });

    }

    // Content change listener.

    private AdapterView.OnContentChangeListener mOnContentChangeListener;

    @Override
    public void sizeToFitContentHeight() {
    }

    /**
     * Stores the listener for the AdapterView contract.
     */
    @Override
    public void setOnContentChangeListener(OnContentChangeListener listener) { mOnContentChangeListener = listener; }

}
