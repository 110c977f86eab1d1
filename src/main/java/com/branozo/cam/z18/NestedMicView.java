/*
 * A FrameLayout panel for switching a microphone setting between enable and disable. It inflates a
 * title, an enable and a disable label, a pressed and an unpressed image button for each choice,
 * and a line view. Tapping an unpressed button runs an ActionSequencer that shows the matching
 * pressed image, hides the other one and writes "Enable" or "Disable" into
 * AppData.dataSlot_dataMic. Label texts come from the shared localization sheet, but a data sheet
 * row named in the activity's intent can replace them. Element positions are scaled from
 * per-format descriptors after the first layout and again on configuration changes. The owner must
 * call onDestroy so the shared sheets drop this view's listeners.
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

public class NestedMicView extends android.widget.FrameLayout implements AdapterView {

    /**
     * Image-load listeners tied to the current mDataSheet. Each call to takeValuesFromDataSheet
     * invalidates them on that sheet and then starts a fresh, empty list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    /**
     * The "On" buttons are the pressed images and are only toggled between VISIBLE and INVISIBLE.
     * INVISIBLE keeps their layout space, so they sit over the "Off" buttons, which receive the
     * taps.
     */
    private ImageButton mBtnMicDisableOn;
    private TextView mTextMicDisable;
    private TextView mTextMic;
    private ImageButton mBtnMicEnableOff;
    private NestedMicLine9View mLine9;
    private ImageButton mBtnMicEnableOn;
    private TextView mTextMicEnable;
    private ImageButton mBtnMicDisableOff;

    /**
     * The sheet this view listens to and the row it re-reads whenever that sheet reports a change.
     */
    private DataSheet mDataSheet;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private int mDataSheetRowIndex;
    /**
     * Text views whose text came from a data sheet row. updateLocalizedValues skips them so a
     * localization change cannot overwrite row data. Entries are only ever added.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    private AdapterView.OnContentChangeListener mOnContentChangeListener;
    /**
     * Maps an element key such as "textMic" to a map whose "layoutDescs" entry replaces that
     * element's built-in descriptor list in repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    private Fragment mOwner;

    /**
     * owner.getActivity() must be non-null here, because it becomes the view's context and
     * getActivity casts that context back to Activity. The whole hierarchy is inflated right away.
     */
    public NestedMicView(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;
        init();
    }

    public Activity getActivity()
    {
        return (Activity) getContext();
    }

    public FragmentManager getFragmentManager()
    {
        return getActivity().getFragmentManager();
    }

    /**
     * The inflated root, because init adds exactly one child.
     */
    public View getView() {
        return getChildAt(0);
    }

    public void init()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false inside createView, so the root is attached only by the addView
        // call below.
        View view = createView(inflater, this, null);
        addView(view);
    }

    /**
     * Order matters here. The views are looked up first, then the texts are localized, the click
     * handlers are wired, intent data sheet values are applied and layout is scheduled. Only then
     * is the stored mic state replayed through performClick, which needs the handlers already in
     * place.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.view_nested_mic, container, false);
        mTextMic = (TextView) rootView.findViewById(R.id.mTextMic);
        mBtnMicEnableOn = (ImageButton) rootView.findViewById(R.id.mBtnMicEnableOn);
        mBtnMicEnableOff = (ImageButton) rootView.findViewById(R.id.mBtnMicEnableOff);
        mTextMicEnable = (TextView) rootView.findViewById(R.id.mTextMicEnable);
        mBtnMicDisableOn = (ImageButton) rootView.findViewById(R.id.mBtnMicDisableOn);
        mBtnMicDisableOff = (ImageButton) rootView.findViewById(R.id.mBtnMicDisableOff);
        mTextMicDisable = (TextView) rootView.findViewById(R.id.mTextMicDisable);
        mLine9 = (NestedMicLine9View) rootView.findViewById(R.id.mLine9);

        // Registered on the shared localization sheet and removed only in onDestroy.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {

            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }

        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        mTextMic.setText(AppData.getLocalizedString("neonto_nestedmic_textmic_201255", ""));

        // The unpressed enable button selects "Enable". Its three steps are handed to
        // ActionSequencer as one ordered array.
        mBtnMicEnableOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action()    //  hide the pressed "disable" button
                    {
                        @Override
                        public boolean execute()
                        {
                            mBtnMicDisableOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    },
                    new ActionSequencer.Action()    //  show the pressed "enable" button
                    {
                        @Override
                        public boolean execute()
                        {
                            mBtnMicEnableOn.setVisibility(View.VISIBLE);
                            return true;
                        }
                    },
                    new ActionSequencer.Action()    //  store mic enabled
                    {
                        @Override
                        public boolean execute()
                        {
                            // The user-change flag is set on every run, including the programmatic
                            // click at the end of createView, which clears it again.
                            AppData.dataSlot_dvrSettingsChangedByUser = true;
                            AppData.dataSlot_dataMic = "Enable";
                            // Listeners of the "dataMic" slot are told only after the new value is
                            // stored.
                            AppData.notifyDataSlotModified("dataMic");
                            return true;
                        }
                    }
                });
            }
        });
        mTextMicEnable.setText(AppData.getLocalizedString("neonto_nestedmic_textmicenable_14008", ""));
        // Mirror of the enable handler. It swaps the pressed images the other way and stores
        // "Disable".
        mBtnMicDisableOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                    new ActionSequencer.Action()    //  hide the pressed "enable" button
                    {
                        @Override
                        public boolean execute()
                        {
                            mBtnMicEnableOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    },
                    new ActionSequencer.Action()    //  show the pressed "disable" button
                    {
                        @Override
                        public boolean execute()
                        {
                            mBtnMicDisableOn.setVisibility(View.VISIBLE);
                            return true;
                        }
                    },
                    new ActionSequencer.Action()    //  store mic disabled
                    {
                        @Override
                        public boolean execute()
                        {
                            AppData.dataSlot_dvrSettingsChangedByUser = true;
                            AppData.dataSlot_dataMic = "Disable";
                            AppData.notifyDataSlotModified("dataMic");
                            return true;
                        }
                    }
                });
            }
        });
        mTextMicDisable.setText(AppData.getLocalizedString("neonto_nestedmic_textmicdisable_931583", ""));
        // The activity intent may name a data sheet and row. If the extras are missing (null
        // Bundle), the sheet lookup fails or the row index is out of range, the exception is
        // swallowed and the localized texts stay. A missing "dataSheetRowIndex" reads as 0 through
        // Bundle.getInt.
        try
        {
            Intent activityIntent = getActivity().getIntent();
            Bundle extras = activityIntent.getExtras();
            String dataSheetName = extras.getString("dataSheetName");
            int dataSheetRowIndex = extras.getInt("dataSheetRowIndex");
            DataSheet dataSheet = AppData.getDataSheetByName(dataSheetName);
            takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        }
        catch (Exception ex)
        {

        }

        // One-shot listener: it unregisters itself on its first callback, so repositionElements
        // runs once after the first layout pass. The SDK check picks whichever removal method name
        // the running API level provides.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override

                    public void onGlobalLayout() {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        } else {

                            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        }

                        repositionElements();

                    }

                });

        // restore the stored mic state without marking it as a user change
        if (AppData.dataSlot_dataMic.equalsIgnoreCase("Enable")) {
            // Any value other than a case-insensitive "Enable" (for example "" or "Off") takes the
            // disable branch. dataSlot_dataMic must be non-null here. The click replays the full
            // handler, which also re-stores the slot and sets the user-change flag.
            mBtnMicEnableOff.performClick();
        }
        else {
            mBtnMicDisableOff.performClick();
        }
        // Cleared after the replay, so the initial restore does not count as a user edit.
        AppData.dataSlot_dvrSettingsChangedByUser = false;
        return rootView;
    }

    /**
     * The work is posted to the UI thread, so the localization listener may call this from any
     * thread. Elements in mDataSheetUpdatedElems keep their row text.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextMic)) {
                    mTextMic.setText(AppData.getLocalizedString("neonto_nestedmic_textmic_201255", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextMicEnable)) {
                    mTextMicEnable.setText(AppData.getLocalizedString("neonto_nestedmic_textmicenable_14008", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextMicDisable)) {
                    mTextMicDisable.setText(AppData.getLocalizedString("neonto_nestedmic_textmicdisable_931583", ""));
                }
            }
        });
    }

    /**
     * Detaches from the shared localization sheet and from the current data sheet. Without this,
     * those sheets keep references to the view and keep calling back into it.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if ((mDataSheetChangeListener != null) && (mDataSheet != null)) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Rotation can flip the portrait test in applyLayoutToView, so the formats and scale are
        // chosen again.
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }

    @Override
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>) dataSheet.getRows().get(rowIndex);
        // Invalidation uses the previously stored mDataSheet, before it may be replaced below. On
        // the first call the list is empty, so the null mDataSheet is never touched.
        for (AppData.OnLoadingDrawableFinishedListener listener: mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        HashMap<String, Object> cell;
        Object value;
        String type;
        cell = row.get("textMic");
        if (cell == null) {
            cell = row.get("textmic");
        }
        if (cell != null) {
            value = cell.get("value");
            type = (String)cell.get("type");
            if ((value != null) && type.equals("text")) {
                mTextMic.setText((String)value);
                mDataSheetUpdatedElems.add(mTextMic);
            }
        }
        cell = row.get("textMicEnable");
        if (cell == null) {
            cell = row.get("textmicenable");
        }
        if (cell != null) {
            value = cell.get("value");
            type = (String)cell.get("type");
            if ((value != null) && type.equals("text")) {
                mTextMicEnable.setText((String)value);
                mDataSheetUpdatedElems.add(mTextMicEnable);
            }
        }
        cell = row.get("textMicDisable");
        if (cell == null) {
            cell = row.get("textmicdisable");
        }
        if (cell != null) {
            value = cell.get("value");
            type = (String)cell.get("type");
            if ((value != null) && type.equals("text")) {
                mTextMicDisable.setText((String)value);
                mDataSheetUpdatedElems.add(mTextMicDisable);
            }
        }
        // Stored before the listener is created so that each change notification re-reads this
        // same row.
        mDataSheetRowIndex = rowIndex;
        // Listeners are swapped only when the sheet itself changes. A re-read triggered by the
        // listener passes the same sheet and so registers nothing twice.
        if (dataSheet != mDataSheet) {
            if ((mDataSheetChangeListener != null) && (mDataSheet != null)) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = dataSheet;
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet sheet) {
                        // Skips the re-read once the row is gone. For example, index 3 with only 3
                        // rows left does nothing.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    @Override
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        // New overrides take effect immediately for all eight elements.
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }

    /**
     * Returns the first descriptor whose format matches, or null if there is none, including for
     * an empty list.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc itm: list) {
            if (itm.format == format) return itm;
        }
        return null;
    }

    /**
     * Picks a descriptor by orientation and window width, then scales its values by the window
     * width relative to that format's reference width. Example: a portrait 1080x1920 window at 480
     * dpi fails the format 12 test because the density is not below 320. It then passes w > 480,
     * so format 10 is used with a prescale of 1080/720 = 1.5. A margin of 38 becomes 57 and a
     * width of 247 becomes 370.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean widthSpecified, boolean heightSpecified) {
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        LayoutDesc desc = null;
        float prescale = 1.f;
        // A square window (h == w) counts as landscape.
        boolean portrait = h > w;
        // The root's layout-param height is the box that top-and-bottom anchored elements stretch
        // within.
        int ownerHeight = ((View)(getChildAt(0))).getLayoutParams().height;
        if (portrait) {
            // Each branch falls through to the next smaller format when the width test fails or
            // the format is missing. The last branch (format 2 in portrait, 1 in landscape)
            // applies at any width.
            if (w > 768 && densityDpi < 320 && (desc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                prescale = w / 1080.f;
            } else if (w > 480 && (desc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                prescale = w / 720.f;
            } else if (w > 240 && (desc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                prescale = w / 480.f;
            } else if ((desc = layoutDescInListForFormat(layoutDescs, 2)) != null) {
                prescale = w / 240.f;
            }
        } else {
            if (w > 1280 && (desc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                prescale = w / 1920.f;
            } else if (w > 800 && (desc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                prescale = w / 1280.f;
            } else if (w > 320 && (desc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                prescale = w / 800.f;
            } else if ((desc = layoutDescInListForFormat(layoutDescs, 1)) != null) {
                prescale = w / 320.f;
            }
        }
        // The built-in lists hold only formats 10, 2, 12 and 8, all portrait. In landscape, unless
        // overrides supply 11, 9, 7 or 1, every element logs here and keeps its current layout
        // params.
        if (desc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), w, h));
            return;
        }

        int leftMargin = (int)(desc.x * prescale);
        // NEGATIVE_INFINITY marks an unanchored edge, which becomes -1. A scaled margin that
        // truncates to exactly -1 is treated as unanchored as well.
        int topMargin = (desc.t != Float.NEGATIVE_INFINITY) ? (int)(desc.t * prescale) : -1;
        int bottomMargin = (desc.b != Float.NEGATIVE_INFINITY) ? (int)(desc.b * prescale) : -1;
        int width = (int)(desc.w * prescale);
        int height;
        // With both edges anchored, height fills the gap. For example, ownerHeight 300 with top 57
        // and bottom -9 gives 300 + 9 - 57 = 252.
        if (topMargin != -1 && bottomMargin != -1) {
            height = ownerHeight - bottomMargin - topMargin;
        } else if (heightSpecified) {
            height = (int)(desc.h * prescale);
        } else {
            // The height is measured at the exact scaled width with an unspecified height spec
            // (0). Every call in this class passes heightSpecified true, so they all take an
            // earlier branch.
            view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), 0);
            height = view.getMeasuredHeight();
        }
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)(view.getLayoutParams());
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            params.leftMargin = leftMargin;
            if (widthSpecified) params.width = width;
            if (heightSpecified) params.height = height;
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)(view.getLayoutParams());
            // Inside a LinearLayout, position comes from the flow offset instead of the top and
            // bottom edges, so bottomMargin is not set.
            params.topMargin = (int)(desc.offsetInFlow);
            params.leftMargin = leftMargin;
            if (widthSpecified) params.width = width;
            if (heightSpecified) params.height = height;
            view.setLayoutParams(params);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)(view.getLayoutParams());
            params.topMargin = topMargin;
            params.bottomMargin = bottomMargin;
            params.leftMargin = leftMargin;
            if (widthSpecified) params.width = width;
            if (heightSpecified) params.height = height;
            view.setLayoutParams(params);
        }
        // getMethod finds only public methods. A view without a public
        // applyLayoutAndContentTransform(int, int, String, float) is silently skipped. When the
        // method exists, it gets the final size, the descriptor's transform string and the scale,
        // and any failure in that call is only printed.
        Method applyLayoutAndTransformMethod = null;
        try {
            applyLayoutAndTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
        } catch (Exception ex) {
        }
        if (applyLayoutAndTransformMethod != null) {
            try {
                applyLayoutAndTransformMethod.invoke(view, width, height, desc.contentTransformMatricesString, prescale);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Every element follows the same pattern. It builds built-in descriptors for formats 10, 2, 12
     * and 8, replaces them with overrides found under the element's key and "layoutDescs", and
     * applies them with width and height both specified.
     */
    private void repositionElements() {
        {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                layoutDescList.add(new LayoutDesc(10, 0.f, 38.f, -6.f, 247.f, 96));
                layoutDescList.add(new LayoutDesc(2, 0.f, 17.f, -6.f, 107.f, 44));
                layoutDescList.add(new LayoutDesc(12, 0.f, 48.f, -6.f, 312.f, 119));
                layoutDescList.add(new LayoutDesc(8, 0.f, 27.f, -6.f, 175.f, 69));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("textMic")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mTextMic, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                // The pressed and unpressed enable buttons use identical descriptors, so the two
                // images overlap exactly and only visibility decides which one shows.
                layoutDescList.add(new LayoutDesc(10, 258.f, 6.f, Float.NEGATIVE_INFINITY, 59.5f, 51));
                layoutDescList.add(new LayoutDesc(2, 83.f, 3.f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                layoutDescList.add(new LayoutDesc(12, 394.f, 8.f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                layoutDescList.add(new LayoutDesc(8, 171.f, 5.f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("btnMicEnableOn")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mBtnMicEnableOn, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                layoutDescList.add(new LayoutDesc(10, 258.f, 6.f, Float.NEGATIVE_INFINITY, 59.5f, 51));
                layoutDescList.add(new LayoutDesc(2, 83.f, 3.f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                layoutDescList.add(new LayoutDesc(12, 394.f, 8.f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                layoutDescList.add(new LayoutDesc(8, 171.f, 5.f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("btnMicEnableOff")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mBtnMicEnableOff, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                layoutDescList.add(new LayoutDesc(10, 217.f, 70.f, Float.NEGATIVE_INFINITY, 141.72f, 58));
                layoutDescList.add(new LayoutDesc(2, 65.f, 30.f, Float.NEGATIVE_INFINITY, 61.6f, 29));
                layoutDescList.add(new LayoutDesc(12, 343.f, 89.f, Float.NEGATIVE_INFINITY, 178.76f, 72));
                layoutDescList.add(new LayoutDesc(8, 142.f, 50.f, Float.NEGATIVE_INFINITY, 100.5f, 43));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("textMicEnable")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mTextMicEnable, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                // The same identical-pair rule holds for the two disable buttons.
                layoutDescList.add(new LayoutDesc(10, 546.f, 6.f, Float.NEGATIVE_INFINITY, 59.5f, 51));
                layoutDescList.add(new LayoutDesc(2, 179.f, 3.f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                layoutDescList.add(new LayoutDesc(12, 826.f, 8.f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                layoutDescList.add(new LayoutDesc(8, 363.f, 5.f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("btnMicDisableOn")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mBtnMicDisableOn, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                layoutDescList.add(new LayoutDesc(10, 546.f, 6.f, Float.NEGATIVE_INFINITY, 59.5f, 51));
                layoutDescList.add(new LayoutDesc(2, 179.f, 3.f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                layoutDescList.add(new LayoutDesc(12, 826.f, 8.f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                layoutDescList.add(new LayoutDesc(8, 363.f, 5.f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("btnMicDisableOff")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mBtnMicDisableOff, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                layoutDescList.add(new LayoutDesc(10, 503.f, 70.f, Float.NEGATIVE_INFINITY, 145.14f, 64));
                layoutDescList.add(new LayoutDesc(2, 160.f, 30.f, Float.NEGATIVE_INFINITY, 63.08f, 32));
                layoutDescList.add(new LayoutDesc(12, 772.f, 89.f, Float.NEGATIVE_INFINITY, 183.06f, 80));
                layoutDescList.add(new LayoutDesc(8, 333.f, 50.f, Float.NEGATIVE_INFINITY, 102.93f, 48));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("textMicDisable")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mTextMicDisable, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
            {
                List<LayoutDesc> layoutDescList = new ArrayList<LayoutDesc>();
                // The line view uses the same anchoring pattern as the other elements, scaled by
                // the same per-format prescale.
                layoutDescList.add(new LayoutDesc(10, 0.f, Float.NEGATIVE_INFINITY, 0.f, 825.f, 2.38f));
                layoutDescList.add(new LayoutDesc(2, 0.f, Float.NEGATIVE_INFINITY, 0.f, 358.f, 1.03f));
                layoutDescList.add(new LayoutDesc(12, 0.f, Float.NEGATIVE_INFINITY, 0.f, 1040.f, 3.0f));
                layoutDescList.add(new LayoutDesc(8, 0.f, Float.NEGATIVE_INFINITY, 0.f, 585.f, 1.69f));
                {
                    HashMap<String, ArrayList<LayoutDesc>> subelementDescriptors;
                    List<LayoutDesc> subelementLayoutDescs;
                    if (mOverrideElementLayoutDescriptors == null ||
                            (subelementDescriptors = mOverrideElementLayoutDescriptors.get("line9")) == null ||
                            (subelementLayoutDescs = subelementDescriptors.get("layoutDescs")) == null) {
                        subelementLayoutDescs = layoutDescList;
                    }
                    applyLayoutToView(mLine9, displayMetrics, subelementLayoutDescs, true, true);
                }
            }
        }
    }

    /**
     * Runs once after the next layout. If the text overflows the view, the paint gets a vertical
     * gradient that runs from the current text color at half the layout-param height to
     * transparent at the full height. It therefore needs a pixel height in the layout params.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(

                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override

                    public void onGlobalLayout() {

                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {

                            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        } else {

                            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                        }
                        // Overflow test. For example, 3 lines at 20 px each gives 60, which is
                        // more than a height of 50, so the fade is applied.
                        if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight())
                        {
                            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                            LinearGradient shader = new LinearGradient(0.f, 0.5f * layoutParams.height, 0.f, (float)(layoutParams.height), new int[] {textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, android.graphics.Shader.TileMode.CLAMP);
                            textView.getPaint().setShader(shader);
                        }
                    }

                });
    }

    @Override
    public void setOnContentChangeListener(AdapterView.OnContentChangeListener listener) {
        mOnContentChangeListener = listener;
    }

    @Override
    public void sizeToFitContentHeight() {

    }
}
