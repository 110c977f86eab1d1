/*
 * Builds a timestamp on/off settings panel: it inflates one layout, binds three labels, two pairs
 * of image buttons and a line view, and sizes and places each of them after the first layout pass.
 * Clicking an "Off" button swaps which "On" button is visible and writes "Enable" or "Disable"
 * into AppData.dataSlot_dataTimestamp. Labels take localized strings first. A data sheet row named
 * in the activity intent can then replace them, and mDataSheetUpdatedElems stops later
 * localization refreshes from overwriting those replacements. The owner must call onDestroy to
 * unregister the localization and data sheet listeners this view adds.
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
 * Everything is built inside the constructor through init, so the view is ready once constructed;
 * content and layout changes then come through the AdapterView methods.
 */
public class NestedTimestampView extends FrameLayout implements AdapterView {
    private Fragment mOwner;
    private TextView mTextTimestamp;
    private ImageButton mBtnTimestampEnableOn;
    private ImageButton mBtnTimestampEnableOff;
    private TextView mTextTimestampEnable;
    private ImageButton mBtnTimestampDisableOn;
    private ImageButton mBtnTimestampDisableOff;
    private TextView mTextTimestampDisable;
    private NestedTimestampLine6View mLine6;
    /**
     * Registered with AppData.localizationSheetDataSheet in createView and removed in onDestroy;
     * it re-applies localized label text on every sheet update.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Holds listeners still waiting from the previous fill; takeValuesFromDataSheet invalidates
     * them on the bound sheet and starts a fresh list on each call.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Labels whose text came from a data sheet row; updateLocalizedValues skips these. Nothing in
     * this class removes entries, so a label stays marked for the life of the view.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    private DataSheet mDataSheet;
    private AdapterView.OnContentChangeListener mOnContentChangeListener;
    /**
     * Row read on each sheet update; it is set before the change listener is created, so the
     * listener always refills the most recently requested row.
     */
    private int mDataSheetRowIndex;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Outer key is an element name such as "textTimestamp"; the inner key "layoutDescs" holds a
     * list that fully replaces that element's built-in descriptors.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * owner.getActivity() must be non-null, so the fragment has to be attached; getActivity below
     * depends on the context being that Activity.
     */
    public NestedTimestampView(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;
        init();
    }

    public Activity getActivity() {
        // The cast holds because the constructor passes the owner's Activity as the context.
        return (Activity) getContext();
    }

    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

    public View getView() {
        // The inflated root is the only child init adds, so index 0 is always that root.
        return getChildAt(0);
    }

    public void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // createView inflates with attachToRoot false, so the root has to be added here
        // explicitly.
        View v = createView(inflater, this, null);
        addView(v);
    }

    public View createView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.view_nested_timestamp,
                container, false);
        mTextTimestamp = (TextView) rootView
                .findViewById(R.id.mTextTimestamp);
        mBtnTimestampEnableOn = (ImageButton) rootView
                .findViewById(R.id.mBtnTimestampEnableOn);
        mBtnTimestampEnableOff = (ImageButton) rootView
                .findViewById(R.id.mBtnTimestampEnableOff);
        mTextTimestampEnable = (TextView) rootView
                .findViewById(R.id.mTextTimestampEnable);
        mBtnTimestampDisableOn = (ImageButton) rootView
                .findViewById(R.id.mBtnTimestampDisableOn);
        mBtnTimestampDisableOff = (ImageButton) rootView
                .findViewById(R.id.mBtnTimestampDisableOff);
        mTextTimestampDisable = (TextView) rootView
                .findViewById(R.id.mTextTimestampDisable);
        mLine6 = (NestedTimestampLine6View) rootView
                .findViewById(R.id.mLine6);
        final Fragment fragment = mOwner;
        getActivity().getBaseContext();
        // Any localization sheet update triggers a full label refresh, and labels filled from the
        // data sheet are left alone.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet
                .addListener(mLocalizationSheetChangeListener);
        // The empty default leaves the label blank when the key has no localized value.
        mTextTimestamp
                .setText(AppData
                        .getLocalizedString(
                                "neonto_nestedtimestamp_texttimestamp_576148",
                                ""));
        // Tapping "Enable Off" hides the disable-on button, shows the enable-on button, and then
        // records "Enable" as a user change and notifies listeners of "dataTimestamp"; each action
        // returns true.
        mBtnTimestampEnableOff
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSequencer().run(
                                getActivity(),
                                new ActionSequencer.Action[]{new ActionSequencer.Action() {
                                    @Override
                                    public boolean execute() {
                                        mBtnTimestampDisableOn
                                                .setVisibility(View.INVISIBLE);
                                        return true;
                                    }
                                }, new ActionSequencer.Action() {
                                    @Override
                                    public boolean execute() {
                                        mBtnTimestampEnableOn
                                                .setVisibility(View.VISIBLE);
                                        return true;
                                    }
                                }, new ActionSequencer.Action() {
                                    @Override
                                    public boolean execute() {
                                        AppData.dataSlot_dvrSettingsChangedByUser = true;
                                        AppData.dataSlot_dataTimestamp = "Enable";
                                        AppData.notifyDataSlotModified("dataTimestamp");

                                        return true;
                                    }
                                },

                                });

                    }
                });
        mTextTimestampEnable
                .setText(AppData
                        .getLocalizedString(
                                "neonto_nestedtimestamp_texttimestampenable_363482",
                                ""));
        // Mirror of the enable handler: it hides the enable-on button, shows the disable-on
        // button, and stores "Disable" in the same slot.
        mBtnTimestampDisableOff
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new ActionSequencer().run(
                                getActivity(),
                                new ActionSequencer.Action[]{new ActionSequencer.Action() {
                                    @Override
                                    public boolean execute() {
                                        mBtnTimestampEnableOn
                                                .setVisibility(View.INVISIBLE);
                                        return true;
                                    }
                                }, new ActionSequencer.Action() {
                                    @Override
                                    public boolean execute() {
                                        mBtnTimestampDisableOn
                                                .setVisibility(View.VISIBLE);
                                        return true;
                                    }
                                }, new ActionSequencer.Action() {
                                    @Override
                                    public boolean execute() {
                                        AppData.dataSlot_dvrSettingsChangedByUser = true;
                                        AppData.dataSlot_dataTimestamp = "Disable";
                                        AppData.notifyDataSlotModified("dataTimestamp");

                                        return true;
                                    }
                                },

                                });

                    }
                });
        mTextTimestampDisable
                .setText(AppData
                        .getLocalizedString(
                                "neonto_nestedtimestamp_texttimestampdisable_20855",
                                ""));
        try {
            // If the intent has no extras, or a lookup or the fill throws, the catch swallows it
            // and the labels keep their localized text. A missing "dataSheetRowIndex" reads as 0
            // from the Bundle.
            Bundle extras = getActivity().getIntent().getExtras();
            DataSheet dataSheet = AppData.getDataSheetByName(extras.getString(
                    "dataSheetName"));
            final int rowIndex = extras.getInt("dataSheetRowIndex");
            takeValuesFromDataSheet(dataSheet, rowIndex);
        } catch (Exception e) {
        }
        // repositionElements needs the root's final layout, so it runs from the first global
        // layout callback; the listener removes itself so later passes don't reposition again.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The removal method was renamed at API 16, so the old name is used below
                        // that level.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            rootView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            rootView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        repositionElements();
                    }
                });
        // Show the stored setting on the buttons without counting it as a user change
        if (AppData.dataSlot_dataTimestamp.equalsIgnoreCase("Enable")) {
            // Any stored value other than "Enable", compared without case, selects the disable
            // state; for example "Disable" or "off" both click the disable-off button.
            mBtnTimestampEnableOff.performClick();
        } else {
            mBtnTimestampDisableOff.performClick();
        }
        // performClick runs the click handler, which sets this flag to true, so the reset has to
        // come after both clicks.
        AppData.dataSlot_dvrSettingsChangedByUser = false;
        return rootView;
    }

    public void updateLocalizedValues() {
        // Hops to the UI thread so the sheet may call this from any thread before the TextViews
        // are touched.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                {
                    if (!mDataSheetUpdatedElems.contains(mTextTimestamp))
                        mTextTimestamp.setText(AppData.getLocalizedString(
                                "neonto_nestedtimestamp_texttimestamp_576148", ""));
                    if (!mDataSheetUpdatedElems.contains(mTextTimestampEnable))
                        mTextTimestampEnable.setText(AppData.getLocalizedString(
                                "neonto_nestedtimestamp_texttimestampenable_363482", ""));
                    if (!mDataSheetUpdatedElems.contains(mTextTimestampDisable))
                        mTextTimestampDisable.setText(AppData.getLocalizedString(
                                "neonto_nestedtimestamp_texttimestampdisable_20855", ""));
                }
            }
        });
    }

    /**
     * Both registrations hold this view's listeners; without this call the sheets keep calling
     * into the view after it is gone.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet
                .removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null)
            mDataSheet.removeListener(mDataSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }

    @Override
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = dataSheet
                .getRows();
        HashMap<String, HashMap<String, Object>> row = rows.get(rowIndex);
        // mDataSheet here is still the previously bound sheet, so pending loads are cancelled on
        // the sheet that started them.
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
            mDataSheet.invalidateLoadImageListener(listener);
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        {
            // The exact camel-case key is tried first, then an all-lowercase form, so either
            // spelling in the sheet matches.
            HashMap<String, Object> prop = row.get("textTimestamp");
            if (prop == null)
                prop = row.get("texttimestamp");
            // The do/while(false) lets the break skip a cell whose value is null without leaving
            // the method.
            if (prop != null) do {
                Object obj = prop.get("value");
                String type = (String) prop.get("type");
                if (obj == null)
                    break;
                // Only cells of type "text" are applied; other types leave the label unchanged and
                // unmarked.
                if (type.equals("text")) {
                    mTextTimestamp
                            .setText((String) obj);
                    mDataSheetUpdatedElems.add(mTextTimestamp);
                }
            } while (false);
        }
        {
            HashMap<String, Object> prop = row.get("textTimestampEnable");
            if (prop == null)
                prop = row.get("texttimestampenable");
            if (prop != null) do {
                Object obj = prop.get("value");
                String type = (String) prop.get("type");
                if (obj == null)
                    break;
                if (type.equals("text")) {
                    mTextTimestampEnable
                            .setText((String) obj);
                    mDataSheetUpdatedElems.add(mTextTimestampEnable);
                }
            } while (false);
        }
        {
            HashMap<String, Object> prop = row.get("textTimestampDisable");
            if (prop == null)
                prop = row.get("texttimestampdisable");
            if (prop != null) do {
                Object obj = prop.get("value");
                String type = (String) prop.get("type");
                if (obj == null)
                    break;
                if (type.equals("text")) {
                    mTextTimestampDisable
                            .setText((String) obj);
                    mDataSheetUpdatedElems.add(mTextTimestampDisable);
                }
            } while (false);
        }
        mDataSheetRowIndex = rowIndex;
        // Rebinding to the same sheet keeps the existing listener, so repeated fills don't stack
        // duplicates; switching sheets unregisters the old listener first.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null)
                mDataSheet.removeListener(mDataSheetChangeListener);
            mDataSheet = dataSheet;
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // Skips the refill when the sheet now has too few rows for the stored
                        // index, which would otherwise throw in rows.get.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet,
                                    mDataSheetRowIndex);
                        }
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    @Override
    public void setOverrideElementLayoutDescriptors(
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descriptors) {
        mOverrideElementLayoutDescriptors = descriptors;
        repositionElements();
    }

    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list,
                                                        int lookupFormat) {
        LayoutDesc foundLayoutDesc = null;
        for (LayoutDesc layoutDesc : list) {
            if (layoutDesc.format == lookupFormat) {
                foundLayoutDesc = layoutDesc;
                break;
            }
        }
        return foundLayoutDesc;
    }

    private void applyLayoutToView(View view, DisplayMetrics dm,
                                   List<LayoutDesc> descs, boolean setWidth, boolean setHeight) {
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int density = dm.densityDpi;
        boolean portrait = (height > width);
        float scale = 0.0f;
        LayoutDesc foundLayoutDesc = null;
        // Read from the root's layout params, not its measured size; it is used only when a
        // descriptor gives both a top and a bottom edge.
        int parentHeight = getChildAt(0).getLayoutParams().height;
        // Example: a 1080x1920 portrait window at 420 dpi fails the density test for format 12. It
        // takes format 10 if present, with scale 1080/720 = 1.5. At 720 px wide and 320 dpi it
        // also lands on format 10, with scale 1.0.
        if (portrait) {
            if (width > 768 && density < 320
                    && (foundLayoutDesc = layoutDescInListForFormat(descs, 12)) != null) {
                scale = ((float) width) / 1080.0f;
            } else if (width > 480
                    && (foundLayoutDesc = layoutDescInListForFormat(descs, 10)) != null) {
                scale = ((float) width) / 720.0f;
            } else if (width > 240
                    && (foundLayoutDesc = layoutDescInListForFormat(descs, 8)) != null) {
                scale = ((float) width) / 480.0f;
            } else {
                // The last branch is taken whatever the width, so a missing format 2 leaves
                // foundLayoutDesc null and logs below.
                foundLayoutDesc = layoutDescInListForFormat(descs, 2);
                scale = ((float) width) / 240.0f;
            }
        } else {
            if (width > 1280
                    && (foundLayoutDesc = layoutDescInListForFormat(descs, 11)) != null) {
                scale = ((float) width) / 1920.0f;
            } else if (width > 800
                    && (foundLayoutDesc = layoutDescInListForFormat(descs, 9)) != null) {
                scale = ((float) width) / 1280.0f;
            } else if (width > 320
                    && (foundLayoutDesc = layoutDescInListForFormat(descs, 7)) != null) {
                scale = ((float) width) / 800.0f;
            } else {
                foundLayoutDesc = layoutDescInListForFormat(descs, 1);
                scale = ((float) width) / 320.0f;
            }
        }
        // With no matching descriptor the view keeps its current params and the reflective call is
        // skipped.
        if (foundLayoutDesc == null) {
            Log.d("Fragment", String.format(
                    "could not find suitable layout for view %d, window %d*%d",
                    view.getId(), width, height));
            return;
        }
        int marginLeft = 0;
        int marginTop = 0;
        int marginBottom = 0;
        int w = 0;
        int h = 0;
        // Casting truncates: a descriptor with x 258 and w 59.5 at scale 1.5 gives leftMargin 387
        // and width 89 (from 89.25).
        marginLeft = (int) (foundLayoutDesc.x * scale);
        // NEGATIVE_INFINITY in a descriptor marks an absent edge; it becomes -1 here, and the -1
        // is still written into the margins below.
        if (foundLayoutDesc.t != Float.NEGATIVE_INFINITY) {
            marginTop = (int) (foundLayoutDesc.t * scale);
        } else {
            marginTop = -1;
        }
        if (foundLayoutDesc.b != Float.NEGATIVE_INFINITY) {
            marginBottom = (int) (foundLayoutDesc.b * scale);
        } else {
            marginBottom = -1;
        }
        w = (int) (foundLayoutDesc.w * scale);
        // With both edges present the height stretches between them. For example, a parent height
        // of 300, a top of 51 and a bottom of -9 give 300 - (-9) - 51 = 258.
        if (marginTop != -1 && marginBottom != -1) {
            h = parentHeight - marginBottom - marginTop;
        } else {
            if (setHeight) {
                h = (int) (foundLayoutDesc.h * scale);
            } else {
                // With a missing edge and no fixed height, the view measures itself at the exact
                // computed width with unbounded height, and its measured height is used.
                view.measure(
                        MeasureSpec.makeMeasureSpec((int) w, MeasureSpec.EXACTLY),
                        MeasureSpec
                                .makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                h = view.getMeasuredHeight();
            }
        }
        // RelativeLayout and FrameLayout params get top, bottom and left margins. LinearLayout
        // params instead take their top margin from offsetInFlow unscaled, and their bottom margin
        // is left as is. Any other params type gets no margins or size, but the reflective call
        // below still runs.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).topMargin = marginTop;
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).bottomMargin = marginBottom;
            ((RelativeLayout.LayoutParams) view.getLayoutParams()).leftMargin = marginLeft;
            if (setWidth)
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).width = w;
            if (setHeight)
                ((RelativeLayout.LayoutParams) view.getLayoutParams()).height = h;
            // Re-setting the same params object makes the view pick up the edited fields and
            // request a new layout.
            view.setLayoutParams(view.getLayoutParams());
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            ((LinearLayout.LayoutParams) view.getLayoutParams()).topMargin = (int) foundLayoutDesc.offsetInFlow;
            ((LinearLayout.LayoutParams) view.getLayoutParams()).leftMargin = marginLeft;
            if (setWidth)
                ((LinearLayout.LayoutParams) view.getLayoutParams()).width = w;
            if (setHeight)
                ((LinearLayout.LayoutParams) view.getLayoutParams()).height = h;
            view.setLayoutParams(view.getLayoutParams());
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) view.getLayoutParams()).topMargin = marginTop;
            ((FrameLayout.LayoutParams) view.getLayoutParams()).bottomMargin = marginBottom;
            ((FrameLayout.LayoutParams) view.getLayoutParams()).leftMargin = marginLeft;
            if (setWidth)
                ((FrameLayout.LayoutParams) view.getLayoutParams()).width = w;
            if (setHeight)
                ((FrameLayout.LayoutParams) view.getLayoutParams()).height = h;
            view.setLayoutParams(view.getLayoutParams());
        }
        // Views that support it get the computed size and content transform
        Method method = null;
        try {
            // getMethod finds only public methods, inherited ones included. When a view has none
            // with this exact signature, the exception is swallowed and method stays null.
            method = view.getClass().getMethod(
                    "applyLayoutAndContentTransform", int.class, int.class,
                    String.class, float.class);
        } catch (Exception e) {
        }
        if (method != null) do {
            try {
                // The child receives the final width and height, the descriptor's transform string
                // and the same scale; a failure prints a stack trace and otherwise changes
                // nothing.
                method.invoke(view, w, h,
                        foundLayoutDesc.contentTransformMatricesString,
                        scale);
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (false);
    }

    /**
     * Each block below builds built-in descriptors for formats 10, 2, 12 and 8 only, the portrait
     * formats. Unless an override list supplies format 11, 9, 7 or 1, a landscape window finds no
     * descriptor and every element keeps its params.
     */
    private void repositionElements() {
        DisplayMetrics dm = new DisplayMetrics();
        // The whole window's metrics are used, not this view's size, so every scale is relative to
        // the full screen width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 0.0f, 34.0f, -6.0f,
                    247.0f, 100.0f));
            descs.add(new LayoutDesc(2, 0.0f, 15.0f, -6.0f,
                    107.0f, 46.0f));
            descs.add(new LayoutDesc(12, 0.0f, 43.0f, -6.0f,
                    312.0f, 124.0f));
            descs.add(new LayoutDesc(8, 0.0f, 24.0f, -6.0f,
                    175.0f, 72.0f));
            // An override is used only when the element name and its "layoutDescs" entry both
            // exist; a partial map falls back to the built-in list.
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("textTimestamp")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            applyLayoutToView(mTextTimestamp, dm, descs, true,
                    true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 258.0f, 6.0f,
                    Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
            descs.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY,
                    25.86f, 22.17f));
            descs.add(new LayoutDesc(12, 394.0f, 8.0f,
                    Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
            descs.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY,
                    42.2f, 36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("btnTimestampEnableOn")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            applyLayoutToView(mBtnTimestampEnableOn, dm, descs,
                    true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 258.0f, 6.0f,
                    Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
            descs.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY,
                    25.86f, 22.17f));
            descs.add(new LayoutDesc(12, 394.0f, 8.0f,
                    Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
            descs.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY,
                    42.2f, 36.17f));
            // The same list as btnTimestampEnableOn, so both buttons occupy one box and only their
            // visibility tells them apart.
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("btnTimestampEnableOff")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            applyLayoutToView(mBtnTimestampEnableOff, dm, descs,
                    true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 217.0f, 70.0f,
                    Float.NEGATIVE_INFINITY, 141.72f, 58.0f));
            descs.add(new LayoutDesc(2, 65.0f, 30.0f, Float.NEGATIVE_INFINITY,
                    61.6f, 29.0f));
            descs.add(new LayoutDesc(12, 343.0f, 89.0f,
                    Float.NEGATIVE_INFINITY, 178.76f, 72.0f));
            descs.add(new LayoutDesc(8, 142.0f, 50.0f, Float.NEGATIVE_INFINITY,
                    100.5f, 43.0f));
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("textTimestampEnable")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            applyLayoutToView(mTextTimestampEnable, dm, descs,
                    true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 546.0f, 6.0f,
                    Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
            descs.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY,
                    25.86f, 22.17f));
            descs.add(new LayoutDesc(12, 826.0f, 8.0f,
                    Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
            descs.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY,
                    42.2f, 36.17f));
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("btnTimestampDisableOn")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            applyLayoutToView(mBtnTimestampDisableOn, dm, descs,
                    true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 546.0f, 6.0f,
                    Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
            descs.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY,
                    25.86f, 22.17f));
            descs.add(new LayoutDesc(12, 826.0f, 8.0f,
                    Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
            descs.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY,
                    42.2f, 36.17f));
            // Shares the btnTimestampDisableOn list, so this pair also overlaps exactly.
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("btnTimestampDisableOff")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            applyLayoutToView(mBtnTimestampDisableOff, dm, descs,
                    true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 503.0f, 70.0f,
                    Float.NEGATIVE_INFINITY, 145.14f, 64.0f));
            descs.add(new LayoutDesc(2, 160.0f, 30.0f, Float.NEGATIVE_INFINITY,
                    63.08f, 32.0f));
            descs.add(new LayoutDesc(12, 772.0f, 89.0f,
                    Float.NEGATIVE_INFINITY, 183.06f, 80.0f));
            descs.add(new LayoutDesc(8, 333.0f, 50.0f, Float.NEGATIVE_INFINITY,
                    102.93f, 48.0f));
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("textTimestampDisable")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            applyLayoutToView(mTextTimestampDisable, dm, descs,
                    true, true);
        }
        {
            HashMap<String, ArrayList<LayoutDesc>> overrideDesc = null;
            List<LayoutDesc> overrideDescs;
            List<LayoutDesc> descs = new ArrayList<LayoutDesc>();
            descs.add(new LayoutDesc(10, 0.0f, Float.NEGATIVE_INFINITY,
                    0.0f, 825.0f, 2.38f));
            descs.add(new LayoutDesc(2, 0.0f, Float.NEGATIVE_INFINITY, 0.0f,
                    358.0f, 1.03f));
            descs.add(new LayoutDesc(12, 0.0f, Float.NEGATIVE_INFINITY,
                    0.0f, 1040.0f, 3.0f));
            descs.add(new LayoutDesc(8, 0.0f, Float.NEGATIVE_INFINITY, 0.0f,
                    585.0f, 1.69f));
            if (mOverrideElementLayoutDescriptors != null
                    && (overrideDesc = mOverrideElementLayoutDescriptors
                    .get("line6")) != null
                    && (overrideDescs = overrideDesc.get("layoutDescs")) != null)
                descs = overrideDescs;
            // The line spans the row at each format's reference width, and its sub-pixel heights
            // truncate when scaled, e.g. 2.38 × 1.5 = 3.57 becomes 3.
            applyLayoutToView(mLine6, dm, descs,
                    true, true);
        }
    }

    /**
     * After the first layout, text taller than its view fades from the paint's colour at half the
     * layout-param height to transparent at the full height. For example, 4 lines of 30 px give
     * 120, which exceeds a view height of 100, so with lp.height 100 the gradient runs from y 50
     * to y 100.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            textView.getViewTreeObserver()
                                    .removeOnGlobalLayoutListener(this);
                        } else {
                            textView.getViewTreeObserver()
                                    .removeGlobalOnLayoutListener(this);
                        }
                        // Estimates the text height as line count times line height; this is not
                        // measured from the rendered text.
                        int totalHeight = textView.getLineCount()
                                * textView.getLineHeight();
                        if (totalHeight > textView.getHeight()) {
                            ViewGroup.LayoutParams lp = textView
                                    .getLayoutParams();
                            Shader textShader = new LinearGradient(0, 0.5f
                                    * lp.height, 0, lp.height, new int[]{
                                    textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT},
                                    null, Shader.TileMode.CLAMP);
                            // CLAMP keeps everything past the gradient's end transparent, so lines
                            // below the cut-off disappear.
                            textView.getPaint().setShader(textShader);
                        }
                    }
                });
    }

    @Override
    public void setOnContentChangeListener(
            AdapterView.OnContentChangeListener onContentChangeListener) {
        // Stores the listener; nothing else in this class reads it.
        mOnContentChangeListener = onContentChangeListener;
    }

    @Override
    public void sizeToFitContentHeight() {

    }
}
