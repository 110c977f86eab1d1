/*
 * Builds a panel with an LED on/off toggle made of two pairs of image buttons, three labels and a
 * nested line view, and keeps the shared LED data slot in step with it. Construction inflates the
 * layout, fills the labels from the shared localization sheet, and wires the two "Off" buttons so
 * that each click swaps which "On" button is visible and then writes "On" or "Off" into the slot
 * and sends a notification. Optional intent extras bind a data sheet row whose text entries
 * replace label text, and those labels then stop taking localization refreshes. After the first
 * layout pass, after a configuration change and when overrides are set, each element is placed by
 * a descriptor chosen from the window's orientation and width, with its coordinates scaled.
 * onDestroy detaches the listeners this view registered on shared sheets.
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

public class NestedLedOnOffView extends FrameLayout implements AdapterView {
    private TextView mTextLedOnOff;
    private ImageButton mBtnLedEnableOn;
    private ImageButton mBtnLedEnableOff;
    private TextView mTextLedOn;
    private ImageButton mBtnLedDisableOn;
    private ImageButton mBtnLedDisableOff;
    private TextView mTextLedOff;
    private NestedLedOnOffLine10View mLine10;
    
    private Fragment mOwner;
    
    /**
     * Kept so onDestroy can remove the same instance from the shared localization sheet; an
     * anonymous listener could not be removed otherwise.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Each call to takeValuesFromDataSheet invalidates every listener here against the currently
     * bound sheet and then starts a new, empty list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Labels whose text came from a data sheet row. updateLocalizedValues skips them so localized
     * text never overwrites sheet values, and nothing in this class ever removes an entry.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    private OnContentChangeListener mOnContentChangeListener;
    /**
     * The sheet bound by takeValuesFromDataSheet. mDataSheetChangeListener is registered on it,
     * and it re-reads row mDataSheetRowIndex whenever the sheet changes.
     */
    private DataSheet mDataSheet;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private int mDataSheetRowIndex;
    /**
     * Keyed by element name, such as "textLedOnOff" or "line10". The inner map's "layoutDescs"
     * entry, when present, replaces that element's whole default descriptor list in
     * repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * The owner's Activity becomes the view's Context, so getActivity can cast it back. mOwner is
     * assigned before init because createView reads it during inflation.
     */
    public NestedLedOnOffView(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;
        init();
    }

    public Activity getActivity() {
        return (Activity)(this.getContext());
    }

    public FragmentManager getFragmentManager() {
        return this.getActivity().getFragmentManager();
    }

    /**
     * init adds the inflated layout as the only child, so index 0 is that root. applyLayoutToView
     * also reads its height through this same index.
     */
    public View getView() {
        return this.getChildAt(0);
    }

    public void init() {
        // inflate the root hierarchy view, and set it into the view hierarchy
        LayoutInflater inflater = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        // The layout is inflated against this view's layout params but not attached; addView then
        // makes it child 0.
        View rootView = createView(inflater, this, null);
        addView(rootView);
    }

    /**
     * Order matters here: view lookups come first, then label text and click handlers, then any
     * data sheet binding, which can replace label text. The one-shot layout hook comes next, and
     * the simulated click that restores the stored LED state runs last.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = (View) inflater.inflate(R.layout.view_nested_led_on_off, container, false);
        this.mTextLedOnOff = (TextView) rootView.findViewById(R.id.mTextLedOnOff);
        this.mBtnLedEnableOn = (ImageButton) rootView.findViewById(R.id.mBtnLedEnableOn);
        this.mBtnLedEnableOff = (ImageButton) rootView.findViewById(R.id.mBtnLedEnableOff);
        this.mTextLedOn = (TextView) rootView.findViewById(R.id.mTextLedOn);
        this.mBtnLedDisableOn = (ImageButton) rootView.findViewById(R.id.mBtnLedDisableOn);
        this.mBtnLedDisableOff = (ImageButton) rootView.findViewById(R.id.mBtnLedDisableOff);
        this.mTextLedOff = (TextView) rootView.findViewById(R.id.mTextLedOff);
        this.mLine10 = (NestedLedOnOffLine10View) rootView.findViewById(R.id.mLine10);
        
        final Fragment owner = mOwner;
        final Activity activity = this.getActivity();
        final Context context = activity.getBaseContext();

        // Localization changes may arrive off the UI thread; updateLocalizedValues moves the
        // actual text updates onto the UI thread.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        }; 
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // The empty string is the fallback text when the key has no localized value.
        mTextLedOnOff.setText(AppData.getLocalizedString("neonto_nestedledonoff_textledonoff_763957", ""));

        // Selecting "On": the disable-side "On" image is hidden and the enable-side one shown, so
        // whichever "On" image is visible marks the active state. Only after that is the shared
        // slot written and announced. Each action returns true.
        mBtnLedEnableOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Activity activity = NestedLedOnOffView.this.getActivity();

                new ActionSequencer().run(activity,
                    new ActionSequencer.Action[] { 
                        new ActionSequencer.Action() {
                            public boolean execute() {
                                mBtnLedDisableOn.setVisibility(View.INVISIBLE);
                                return true;
                            }
                        }, 
                        new ActionSequencer.Action() {
                            public boolean execute() {
                                mBtnLedEnableOn.setVisibility(View.VISIBLE);
                                return true;
                            }
                        }, 
                        new ActionSequencer.Action() {
                            public boolean execute() {
                                        // The user-change flag is set before
                                        // notifyDataSlotModified so listeners reacting to the
                                        // notification already see it.
                                        AppData.dataSlot_dvrSettingsChangedByUser = true;
                                        AppData.dataSlot_dataLedOnOff = "On";
                                        AppData.notifyDataSlotModified("dataLedOnOff");
                                        return true;
                            }
                        }                                                    
                    }
                );
            }
        });

        mTextLedOn.setText(AppData.getLocalizedString("neonto_nestedledonoff_textledon_1015629", ""));

        // Mirror of the enable handler: hides the enable-side "On" image, shows the disable-side
        // one, then stores "Off" in the slot and notifies.
        mBtnLedDisableOff.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final Activity activity = NestedLedOnOffView.this.getActivity();

                new ActionSequencer().run(activity,
                    new ActionSequencer.Action[] { 
                        new ActionSequencer.Action() {
                            public boolean execute() {
                                mBtnLedEnableOn.setVisibility(View.INVISIBLE);
                                return true;
                            }
                        }, 
                        new ActionSequencer.Action() {
                            public boolean execute() {
                                mBtnLedDisableOn.setVisibility(View.VISIBLE);
                                return true;
                            }
                        }, 
                        new ActionSequencer.Action() {
                            public boolean execute() {
                                        // Preset the setting and execute the notification            
                                        AppData.dataSlot_dvrSettingsChangedByUser = true;
                                        AppData.dataSlot_dataLedOnOff = "Off";
                                        AppData.notifyDataSlotModified("dataLedOnOff");
                                        return true;
                            }
                        }                                                    
                    }
                );
            }
        });

        mTextLedOff.setText(AppData.getLocalizedString("neonto_nestedledonoff_textledoff_431288", ""));

        // handle arguments
        try {
            // Missing extras, a missing or unknown sheet name, or an out-of-range row all throw
            // here. The empty catch then leaves the labels showing their localized text.
            Bundle args = this.getActivity().getIntent().getExtras();
            DataSheet argumentDataSheet = (DataSheet) AppData.getDataSheetByName(args.getString("dataSheetName"));
            int rowIndex = args.getInt("dataSheetRowIndex");
            takeValuesFromDataSheet(argumentDataSheet, rowIndex);
        } catch (Exception e) {
        }
        
        // Positions depend on the root's layout params and the window metrics, so placement waits
        // for the first global layout. The listener removes itself first so it runs once.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from Jelly Bean on; older platforms
                // need the deprecated removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } 
                repositionElements();
                
            }
        });

        
        // The stored state is restored by clicking the matching "Off" button. Any value other than
        // "On", compared case-insensitively, takes the Off path. For example, "on" selects On and
        // "" selects Off.
        if (AppData.dataSlot_dataLedOnOff.equalsIgnoreCase("On")){
            mBtnLedEnableOff.performClick();
        }
        else{
            mBtnLedDisableOff.performClick();
        }
        
        // The simulated click sets the user-change flag, so it is cleared here so that restoring
        // the stored state is not reported as a user edit.
        AppData.dataSlot_dvrSettingsChangedByUser = false;
        
        return rootView;
    }
    
    /**
     * Reapplies the three localized label texts on the UI thread, skipping any label listed in
     * mDataSheetUpdatedElems so that text taken from a data sheet stays in place.
     */
    public void updateLocalizedValues() {
        Activity activity = this.getActivity();
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (!mDataSheetUpdatedElems.contains(NestedLedOnOffView.this.mTextLedOnOff)) {
                    NestedLedOnOffView.this.mTextLedOnOff.setText(AppData.getLocalizedString("neonto_nestedledonoff_textledonoff_763957", ""));
                }
                if (!mDataSheetUpdatedElems.contains(NestedLedOnOffView.this.mTextLedOn)) {
                    NestedLedOnOffView.this.mTextLedOn.setText(AppData.getLocalizedString("neonto_nestedledonoff_textledon_1015629", ""));
                }
                if (!mDataSheetUpdatedElems.contains(NestedLedOnOffView.this.mTextLedOff)) {
                    NestedLedOnOffView.this.mTextLedOff.setText(AppData.getLocalizedString("neonto_nestedledonoff_textledoff_431288", ""));
                }
            }
        });
    }
    
    /**
     * Must be called when the view is discarded; without it the shared sheets would keep listeners
     * that hold this view.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheet != null && mDataSheetChangeListener != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    /**
     * Orientation or width may change, and either can select a different descriptor format and
     * scale, so every element is placed again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.repositionElements();
    }   

    // AdapterView

    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        // A rowIndex beyond the sheet's rows throws before anything is changed. The
        // pending-listener loop below uses the previously bound sheet, not the one passed in.
        HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(rowIndex);
        for (AppData.OnLoadingDrawableFinishedListener l: mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(l);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        {
            // Each label is looked up by its camelCase key first, then by the all-lowercase key.
            // Only an element with a non-null value and type "text" changes the label.
            HashMap<String, Object> element = row.get("textLedOnOff");
            if (element == null) {
                element = row.get("textledonoff");
            }
            if (element != null) {
                Object value = element.get("value");
                String type = (String) element.get("type");
                if (value != null && type.equals("text")) {
                    this.mTextLedOnOff.setText((String)(value));
                    // Recording the label prevents later localization refreshes from replacing the
                    // sheet text.
                    mDataSheetUpdatedElems.add(this.mTextLedOnOff);
                }
            }
        }
        {
            HashMap<String, Object> element = row.get("textLedOn");
            if (element == null) {
                element = row.get("textledon");
            }
            if (element != null) {
                Object value = element.get("value");
                String type = (String) element.get("type");
                if (value != null && type.equals("text")) {
                    this.mTextLedOn.setText((String)(value));
                    mDataSheetUpdatedElems.add(this.mTextLedOn);
                }
            }
        }
        {
            HashMap<String, Object> element = row.get("textLedOff");
            if (element == null) {
                element = row.get("textledoff");
            }
            if (element != null) {
                Object value = element.get("value");
                String type = (String) element.get("type");
                if (value != null && type.equals("text")) {
                    this.mTextLedOff.setText((String)(value));
                    mDataSheetUpdatedElems.add(this.mTextLedOff);
                }
            }
        }


        // The row index is stored before any listener is swapped, so an existing listener on the
        // same sheet reads the new row from then on.
        mDataSheetRowIndex = rowIndex;
        // Listeners are replaced only when the sheet itself changes. Binding the same sheet again
        // with another row keeps the current listener, and avoids registering a second one.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            
            mDataSheet = dataSheet;
            
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet sheet) {
                        // The size check skips the refresh when the sheet no longer has the bound
                        // row, so a shrunk sheet does not make get throw.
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
     * Overrides take effect at once, because repositionElements reads the map on every pass.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescriptors) {
        mOverrideElementLayoutDescriptors = layoutDescriptors;
        repositionElements();
    }
    
    /**
     * Returns the first descriptor whose format matches, or null when none does; callers treat
     * null as an unusable tier.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> descs, int format) {
        for (LayoutDesc desc: descs) {
            if (desc.format == format) {
                return desc;
            }
        }
        return null;
    }
    
    /**
     * Chooses a descriptor and scale for the window, turns the descriptor's design coordinates
     * into pixels, and writes them into whichever LayoutParams type the parent uses. setWidth and
     * setHeight decide whether size is written or only margins.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean setWidth, boolean setHeight) {
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
        int windowDensity = metrics.densityDpi;
        
        // A square window counts as landscape because the comparison is strict.
        boolean isPortrait = windowHeight > windowWidth;
        
        // Used only when both top and bottom are anchored, to derive the height from the space
        // between them.
        int ownerHeight = this.getChildAt(0).getLayoutParams().height;

        // find suitable scale and descriptor
        LayoutDesc desc = null;
        float scale = 0.0f;
        // Each tier applies only if the window is wide enough and a descriptor with that format
        // exists; otherwise the next tier is tried. Format 12 also needs a density below 320 dpi.
        // Example: a portrait window 1080 px wide at 480 dpi skips format 12, takes format 10, and
        // gets scale 1080/720 = 1.5, so a desc.x of 100 becomes 150.
        if (isPortrait) {     
            if (windowWidth > 768 && windowDensity < 320 && (desc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                scale = windowWidth/1080.0f;
            }
            else if (windowWidth > 480 && (desc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scale = windowWidth/720.0f;
            }
            else if (windowWidth > 240 && (desc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                scale = windowWidth/480.0f;
            }
            else {
                desc = layoutDescInListForFormat(layoutDescs, 2);
                scale = windowWidth/240.0f;
            }
        } else {
            if (windowWidth > 1280 && (desc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scale = windowWidth/1920.0f;
            }
            else if (windowWidth > 800 && (desc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scale = windowWidth/1280.0f;
            }
            else if (windowWidth > 320 && (desc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scale = windowWidth/800.0f;
            }
            else {
                desc = layoutDescInListForFormat(layoutDescs, 1);
                scale = windowWidth/320.0f;
            }
        }
        
        // The default lists built in repositionElements hold only formats 2, 8, 10 and 12, so
        // without overrides a landscape window always ends here, leaving that element's layout
        // params unchanged.
        if (desc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }
        
        // Scaled values are truncated toward zero by the int cast, so 17 × 0.75 = 12.75 becomes
        // 12.
        int scaledLeft = (int)(desc.x*scale);
        
        // Float.NEGATIVE_INFINITY in a descriptor marks an unanchored edge, which becomes -1 here
        // and is passed on as that margin.
        int scaledTop = -1;
        if (desc.t != Float.NEGATIVE_INFINITY) {
            scaledTop = (int)(desc.t*scale);        
        }

        int scaledBottom = -1;
        if (desc.b != Float.NEGATIVE_INFINITY) {
            scaledBottom = (int)(desc.b*scale);
        }

        int scaledWidth = (int)(desc.w*scale);
        
        int scaledHeight = 0;
        // When both edges are anchored, the height fills the root between them. Example: root
        // height 300, top 20 and bottom 10 give 270.
        if (scaledTop != -1 && scaledBottom != -1) {
            scaledHeight = ownerHeight - scaledBottom - scaledTop;
        }
        else {
            if (setHeight) {
                scaledHeight = (int)(desc.h*scale);            
            }
            else {
                // Unused by the calls in this class, which all pass setHeight true. It measures at
                // the exact scaled width with unbounded height and takes the measured height.
                view.measure(View.MeasureSpec.makeMeasureSpec(scaledWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                scaledHeight = view.getMeasuredHeight();
            }
        }
                
        // Relative and Frame parents take top, bottom and left margins. A Linear parent instead
        // uses the unscaled offsetInFlow as its top margin and never sets a bottom margin.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = scaledTop;
            layoutParams.bottomMargin = scaledBottom;
            layoutParams.leftMargin = scaledLeft;
            if (setWidth) {
                layoutParams.width = scaledWidth;
            }
            if (setHeight) {
                layoutParams.height = scaledHeight;
            }
            // Setting the params again is what makes the view request a new layout with the
            // changed values.
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = (int) desc.offsetInFlow;
            layoutParams.leftMargin = scaledLeft;
            if (setWidth) {
                layoutParams.width = scaledWidth;
            }
            if (setHeight) {
                layoutParams.height = scaledHeight;
            }
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = scaledTop;
            layoutParams.bottomMargin = scaledBottom;
            layoutParams.leftMargin = scaledLeft;
            if (setWidth) {
                layoutParams.width = scaledWidth;
            }
            if (setHeight) {
                layoutParams.height = scaledHeight;
            }
            view.setLayoutParams(layoutParams);
        }

        {
            // Views whose class has a public applyLayoutAndContentTransform(int, int, String,
            // float) also receive the final size, the descriptor's transform string and the scale.
            // Views without it are skipped silently, while failures during the call are only
            // printed.
            Method method = null;
            try {
                method = view.getClass().getMethod("applyLayoutAndContentTransform",
                        int.class, int.class, String.class, float.class);
            } catch (Exception e) {
            }
            
            if (method != null) {
                try {
                    method.invoke(view, scaledWidth, scaledHeight,
                            desc.contentTransformMatricesString, scale);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
    
    /**
     * Display metrics are read fresh on each pass. Each element then gets its own default list of
     * four portrait formats, or the override list when one is present, and is placed with both
     * width and height set.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);        

        ArrayList<LayoutDesc> layoutDescs = null;
        ArrayList<LayoutDesc> overrideDescs = null;
        HashMap<String, ArrayList<LayoutDesc>> layouts = null;
        
        // for each element the defaults are used unless an override list is present
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0, 38, -6, 247, 96));
        layoutDescs.add(new LayoutDesc(2, 0, 17, -6, 107, 44));
        layoutDescs.add(new LayoutDesc(12, 0, 48, -6, 312, 119));
        layoutDescs.add(new LayoutDesc(8, 0, 27, -6, 175, 69));
        // Override keys are the element names without the "m" prefix and with a lowercase first
        // letter; the inner key is always "layoutDescs".
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("textLedOnOff")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mTextLedOnOff, metrics, layoutDescs, true, true);
        
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258, 6, Float.NEGATIVE_INFINITY, 59.5f, 51));
        layoutDescs.add(new LayoutDesc(2, 83, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 394, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 171, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("btnLedEnableOn")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mBtnLedEnableOn, metrics, layoutDescs, true, true);
        
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 258, 6, Float.NEGATIVE_INFINITY, 59.5f, 51));
        layoutDescs.add(new LayoutDesc(2, 83, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 394, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 171, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("btnLedEnableOff")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mBtnLedEnableOff, metrics, layoutDescs, true, true);
        
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 217, 70, Float.NEGATIVE_INFINITY, 141.72f, 58));
        layoutDescs.add(new LayoutDesc(2, 65, 30, Float.NEGATIVE_INFINITY, 61.6f, 29));
        layoutDescs.add(new LayoutDesc(12, 343, 89, Float.NEGATIVE_INFINITY, 178.76f, 72));
        layoutDescs.add(new LayoutDesc(8, 142, 50, Float.NEGATIVE_INFINITY, 100.5f, 43));
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("textLedOn")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mTextLedOn, metrics, layoutDescs, true, true);
        
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546, 6, Float.NEGATIVE_INFINITY, 59.5f, 51));
        layoutDescs.add(new LayoutDesc(2, 179, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 826, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 363, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("btnLedDisableOn")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mBtnLedDisableOn, metrics, layoutDescs, true, true);
        
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 546, 6, Float.NEGATIVE_INFINITY, 59.5f, 51));
        layoutDescs.add(new LayoutDesc(2, 179, 3, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescs.add(new LayoutDesc(12, 826, 8, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescs.add(new LayoutDesc(8, 363, 5, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("btnLedDisableOff")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mBtnLedDisableOff, metrics, layoutDescs, true, true);
        
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 503, 70, Float.NEGATIVE_INFINITY, 145.14f, 64));
        layoutDescs.add(new LayoutDesc(2, 160, 30, Float.NEGATIVE_INFINITY, 63.08f, 32));
        layoutDescs.add(new LayoutDesc(12, 772, 89, Float.NEGATIVE_INFINITY, 183.06f, 80));
        layoutDescs.add(new LayoutDesc(8, 333, 50, Float.NEGATIVE_INFINITY, 102.93f, 48));
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("textLedOff")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mTextLedOff, metrics, layoutDescs, true, true);
        
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 0, Float.NEGATIVE_INFINITY, 0, 825, 2.38f));
        layoutDescs.add(new LayoutDesc(2, 0, Float.NEGATIVE_INFINITY, 0, 358, 1.03f));
        layoutDescs.add(new LayoutDesc(12, 0, Float.NEGATIVE_INFINITY, 0, 1040, 3));
        layoutDescs.add(new LayoutDesc(8, 0, Float.NEGATIVE_INFINITY, 0, 585, 1.69f));
        if (mOverrideElementLayoutDescriptors != null && (layouts = mOverrideElementLayoutDescriptors.get("line10")) != null && (overrideDescs = layouts.get("layoutDescs")) != null) {
            layoutDescs = overrideDescs;
        }
        applyLayoutToView(mLine10, metrics, layoutDescs, true, true);
        
    }

    // fades out the bottom half of a text view whose text overflows its height
    private static void applyFadeMaskToTextView(final TextView textView) {
        // Line count and height are only valid after layout, so the check runs in a one-shot
        // global layout listener that removes itself first.
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Example: 4 lines of 20 px is 80 px, more than a 60 px tall view, so the shader
                // is applied. It fades from the paint's current colour at y = 30 to transparent at
                // y = 60, where both points come from the layout params height rather than the
                // measured height.
                if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    LinearGradient gradient = new LinearGradient(0, 0.5f * layoutParams.height, 0, layoutParams.height,
                            new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(gradient);
                }
            }
        });
    }

    /**
     * Only stored here; this class never calls the listener.
     */
    public void setOnContentChangeListener(OnContentChangeListener listener) {
        mOnContentChangeListener = listener;
    }
    
    public void sizeToFitContentHeight() {
    }
    
}
