/*
 * Offers a three-way choice of split file time and writes the chosen value into shared AppData
 * slots. Each option has an On button, an Off button and a label. Construction inflates the layout
 * and sets the labels from localized strings. It then optionally replaces them with text from a
 * data sheet row named in the activity's intent extras, and clicks the Off button that matches the
 * stored value. After the first layout pass, on every configuration change and whenever overrides
 * are set, repositionElements picks a per-screen-format layout description for each element and
 * scales it to the display width. Listeners added to the localization sheet and the bound data
 * sheet stay attached until onDestroy is called.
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
 * A FrameLayout whose only child is the inflated layout. Only the Off buttons have click handlers;
 * the On buttons are just shown or hidden to mark the current choice.
 */
public class NestedSplitFileTimeView extends FrameLayout implements AdapterView {
    private TextView mTextSplitFileTime;
    private ImageButton mBtnFileTime10_On;
    private ImageButton mBtnFileTime10_Off;
    private TextView mTextFileTime10;
    private ImageButton mBtnFileTime15_On;
    private ImageButton mBtnFileTime15_Off;
    private TextView mTextFileTime15;
    private ImageButton mBtnFileTime30_On;
    private ImageButton mBtnFileTime30_Off;
    private TextView mTextFileTime30;
    private NestedSplitFileTimeLine8View mLine8;
    /**
     * The owning fragment, whose activity is the context handed to super; getActivity casts that
     * context back.
     */
    private Fragment mOwner;


    /**
     * The cast holds because the constructor passes the owner fragment's activity as this view's
     * context.
     */
    public Activity getActivity() {
        return (Activity)getContext();
    }

    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

    /**
     * Returns the inflated root, which init adds as the only child.
     */
    public View getView() {
        return getChildAt(0);
    }

    private AdapterView.OnContentChangeListener mOnContentChangeListener;

	/**
	 * Image-load listeners to cancel on the bound sheet when a new row is taken;
	 * takeValuesFromDataSheet replaces the list each time rather than clearing it.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<>();

    /**
     * The outer key is an element name such as "textFileTime10", and the inner map's "layoutDescs"
     * entry replaces that element's default layout list in repositionElements. While this is null,
     * every element uses its defaults.
     */
    private HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Kept so onDestroy can remove the same listener instance it added.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * Text views whose text came from a data sheet. updateLocalizedValues leaves these alone, so a
     * localization refresh never overwrites sheet content. Entries are only ever added.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();

    /**
     * The currently bound sheet, together with its change listener and the row index that listener
     * re-reads. takeValuesFromDataSheet sets all three together.
     */
    private DataSheet        mDataSheet;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private int              mDataSheetRowIndex;

    /**
     * The owner's activity supplies the context, so it must be available here. init runs
     * immediately, so the whole view is inflated and wired inside the constructor.
     */
    public NestedSplitFileTimeView(Fragment owner)
	{
		super(owner.getActivity());
        mOwner = owner;
		init();
	}

	public void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // createView inflates without attaching, using the container only for layout params. The
        // root is therefore added here explicitly as child zero, which getView and
        // applyLayoutToView rely on.
        View view = createView(inflater, this, null);
        this.addView(view);
    }

	/**
	 * Binds every child view, wires localization and click handlers, pulls optional data sheet
	 * values, schedules the first repositioning and restores the stored selection. The order
	 * matters: the simulated click at the end needs the click listeners set first.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        final View rootView;
		rootView = inflater.inflate(R.layout.view_nested_split_file_time, container, false);
        mTextSplitFileTime = (TextView)rootView.findViewById(R.id.mTextSplitFileTime);
        mBtnFileTime10_On = (ImageButton)rootView.findViewById(R.id.mBtnFileTime10_On);
        mBtnFileTime10_Off = (ImageButton)rootView.findViewById(R.id.mBtnFileTime10_Off);
        mTextFileTime10 = (TextView)rootView.findViewById(R.id.mTextFileTime10);
        mBtnFileTime15_On = (ImageButton)rootView.findViewById(R.id.mBtnFileTime15_On);
        mBtnFileTime15_Off = (ImageButton)rootView.findViewById(R.id.mBtnFileTime15_Off);
        mTextFileTime15 = (TextView)rootView.findViewById(R.id.mTextFileTime15);
        mBtnFileTime30_On = (ImageButton)rootView.findViewById(R.id.mBtnFileTime30_On);
        mBtnFileTime30_Off = (ImageButton)rootView.findViewById(R.id.mBtnFileTime30_Off);
        mTextFileTime30 = (TextView)rootView.findViewById(R.id.mTextFileTime30);
        mLine8 = (NestedSplitFileTimeLine8View)rootView.findViewById(R.id.mLine8);

        Fragment self = mOwner;
        getActivity().getBaseContext();
        // Re-applies localized strings whenever the localization sheet changes. It is removed only
        // in onDestroy.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTextSplitFileTime.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textsplitfiletime_455501", ""));

        // Selecting 10 hides the other two On buttons and shows this one. It then marks the
        // settings as user-changed, stores "10" and notifies observers of the dataSplitFileTime
        // slot. The slot write is the last action in the sequence.
        mBtnFileTime10_Off.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime15_On.setVisibility(INVISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime30_On.setVisibility(INVISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime10_On.setVisibility(VISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            AppData.dataSlot_dvrSettingsChangedByUser = true;
                            AppData.dataSlot_dataSplitFileTime = "10";
                            AppData.notifyDataSlotModified("dataSplitFileTime");
                            return true; } },
                });
            }
        });
        mTextFileTime10.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textfiletime10_37251", ""));

        // Same sequence as the 10 option, with the 15 On button made visible and "15" stored.
        mBtnFileTime15_Off.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime10_On.setVisibility(INVISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime30_On.setVisibility(INVISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime15_On.setVisibility(VISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            AppData.dataSlot_dvrSettingsChangedByUser = true;
                            AppData.dataSlot_dataSplitFileTime = "15";
                            AppData.notifyDataSlotModified("dataSplitFileTime");
                            return true; } },
                });
            }
        });
        mTextFileTime15.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textfiletime15_409192", ""));

        // Same sequence for the third option, which shows the 30 On button and stores "20" in
        // dataSplitFileTime.
        mBtnFileTime30_Off.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime10_On.setVisibility(INVISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime15_On.setVisibility(INVISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            mBtnFileTime30_On.setVisibility(VISIBLE);
                            return true; } },
                        new ActionSequencer.Action() { public boolean execute() {
                            AppData.dataSlot_dvrSettingsChangedByUser = true;
                            AppData.dataSlot_dataSplitFileTime = "20";
                            AppData.notifyDataSlotModified("dataSplitFileTime");
                            return true; } },
                });
            }
        });
        mTextFileTime30.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textfiletime30_318510", ""));

        // Empty defaults. If the extras or the sheet lookup fail, the catch below swallows the
        // exception and the localized texts set above remain.
        String sheetName = "";
        int rowIndex = 0;

        try {
            // getExtras returns null when the intent carries none, so the next line then throws
            // into the catch.
            final Bundle savedBundle = getActivity().getIntent().getExtras();
            sheetName = savedBundle.getString("dataSheetName");
            rowIndex = savedBundle.getInt("dataSheetRowIndex");

            // Any exception raised while taking the row is swallowed as well, leaving whatever
            // labels were already set.
            takeValuesFromDataSheet(AppData.getDataSheetByName(sheetName), rowIndex);
        } catch(Exception e) {
            // if sheetName is not provided, we would use default values if any
        }

        // Positions depend on the display metrics and on the root's layout params, so the first
        // repositioning waits for a layout pass.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself first so repositioning runs once from here.
                // removeOnGlobalLayoutListener exists from Jelly Bean on; older releases only have
                // removeGlobalOnLayoutListener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                repositionElements();
            }
        });

        // Restores the stored selection by clicking the matching Off button. "10" and "15" are
        // compared case-insensitively, and any other value, including "20", selects the third
        // button.
        if (AppData.dataSlot_dataSplitFileTime.equalsIgnoreCase("10")) {
            mBtnFileTime10_Off.performClick();
        }
        else
        if (AppData.dataSlot_dataSplitFileTime.equalsIgnoreCase("15")) {
            mBtnFileTime15_Off.performClick();
        }
        else {
            mBtnFileTime30_Off.performClick();
        }
        // The simulated click's handler sets the user-changed flag to true. It is cleared here so
        // that restoring the saved choice is not recorded as a user edit.
        AppData.dataSlot_dvrSettingsChangedByUser = false;

		return rootView;
	}

    /**
     * Posts the label updates to the UI thread, where view changes must happen. Any label listed
     * in mDataSheetUpdatedElems is skipped, so data sheet text keeps priority over localization.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {  // need this to be called on UI thread
            @Override
            public void run() {

                if (!mDataSheetUpdatedElems.contains(mTextSplitFileTime)) {
                    mTextSplitFileTime.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textsplitfiletime_455501", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextFileTime10)) {
                    mTextFileTime10.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textfiletime10_37251", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextFileTime15)) {
                    mTextFileTime15.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textfiletime15_409192", ""));
                }
                if (!mDataSheetUpdatedElems.contains(mTextFileTime30)) {
                    mTextFileTime30.setText(AppData.getLocalizedString("neonto_nestedsplitfiletime_textfiletime30_318510", ""));
                }

            }
        });
    }

    /**
     * Not a View callback, so it runs only when some caller invokes it. It detaches both sheet
     * listeners; while they stay attached, the sheets keep calling back into this view.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        // Both checks are needed because no data sheet may ever have been bound, for example when
        // the intent had no extras.
        if (mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    /**
     * Rotation changes which of width and height is larger, so the format and scale must be chosen
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }

    /**
     * Copies the text cells of one sheet row into the four labels, then binds this view to the
     * sheet so later sheet changes re-apply the same row.
     */
    @Override
    public void takeValuesFromDataSheet(DataSheet sheet, int rowIndex)
    {
        // Each row maps an element name to a cell map holding "value" and "type"; the cast is
        // unchecked.
        HashMap<String,HashMap<String,Object>> sheetRow = (HashMap<String,HashMap<String,Object>>)sheet.getRows().get(rowIndex);

        Object dataCell;
        String type;

        // cancel pending image load listeners
        for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {

            // This runs before mDataSheet is replaced below, so it cancels against the previously
            // bound sheet.
            mDataSheet.invalidateLoadImageListener(listener);

        }
        mPendingLoadImageListeners = new ArrayList<>();

        // Tries the camelCase key first and falls back to the all-lowercase key. A cell missing
        // under both leaves the label unchanged.
        dataCell = sheetRow.get("textSplitFileTime");
        if (dataCell == null) {
            dataCell = sheetRow.get("textsplitfiletime");
        }

        if (dataCell != null) {

            // Only cells of type "text" with a non-null value are applied. The label is then
            // recorded in mDataSheetUpdatedElems so later localization updates skip it.
            Object value = ((HashMap<String,Object>)dataCell).get("value");
            type = (String)((HashMap<String,Object>)dataCell).get("type");

            if (value != null) {

                if (type.equals("text")) {

                    String stringValue = (String)value;
                    mTextSplitFileTime.setText(stringValue);

                    mDataSheetUpdatedElems.add(mTextSplitFileTime);
                }

            }
        }
        // The remaining three labels follow the same camelCase-then-lowercase lookup and the same
        // text-only rule.
        dataCell = sheetRow.get("textFileTime10");
        if (dataCell == null) {
            dataCell = sheetRow.get("textfiletime10");
        }

        if (dataCell != null) {

            Object value = ((HashMap<String,Object>)dataCell).get("value");
            type = (String)((HashMap<String,Object>)dataCell).get("type");

            if (value != null) {

                if (type.equals("text")) {

                    String stringValue = (String)value;
                    mTextFileTime10.setText(stringValue);

                    mDataSheetUpdatedElems.add(mTextFileTime10);
                }

            }
        }
        dataCell = sheetRow.get("textFileTime15");
        if (dataCell == null) {
            dataCell = sheetRow.get("textfiletime15");
        }

        if (dataCell != null) {

            Object value = ((HashMap<String,Object>)dataCell).get("value");
            type = (String)((HashMap<String,Object>)dataCell).get("type");

            if (value != null) {

                if (type.equals("text")) {

                    String stringValue = (String)value;
                    mTextFileTime15.setText(stringValue);

                    mDataSheetUpdatedElems.add(mTextFileTime15);
                }

            }
        }
        dataCell = sheetRow.get("textFileTime30");
        if (dataCell == null) {
            dataCell = sheetRow.get("textfiletime30");
        }

        if (dataCell != null) {

            Object value = ((HashMap<String,Object>)dataCell).get("value");
            type = (String)((HashMap<String,Object>)dataCell).get("type");

            if (value != null) {

                if (type.equals("text")) {

                    String stringValue = (String)value;
                    mTextFileTime30.setText(stringValue);

                    mDataSheetUpdatedElems.add(mTextFileTime30);
                }

            }
        }

        // Stored before the sheet check, so when the same sheet comes back with a new row, the
        // existing listener picks up the new index.
        mDataSheetRowIndex = rowIndex;
        // Rebinding happens only for a different sheet. The old listener is removed first so the
        // old sheet stops pushing its rows here.
        if (sheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = sheet;

            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet sheet) {
                        // Guards against a sheet that shrank. With row index 3 and a sheet of 3
                        // rows, 3 > 3 fails, the update is skipped and the labels stay as they
                        // were.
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
     * Replaces all overrides at once and repositions right away, using the activity's display
     * metrics.
     */
    @Override
    public void setOverrideElementLayoutDescriptors(HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> overrideDescription) {
        mOverrideElementLayoutDescriptors = overrideDescription;
        repositionElements();
    }

    /**
     * A linear scan that returns the first entry with the wanted format, or null if none matches.
     * A null lets the caller's condition fall through to the next smaller format.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for(LayoutDesc desc : list) {
            if (desc.format == format)
                return desc;
        }
        return null;
    }

    @Override
    public void setOnContentChangeListener(OnContentChangeListener listener) {
        mOnContentChangeListener = listener;
    }

    @Override
    public void sizeToFitContentHeight() {
    }

	/**
	 * Chooses one LayoutDesc by orientation, width and density. It scales the desc's design units
	 * by the display width over that format's reference width and writes the result into the
	 * target's layout params. adjustSize and adjustHeight decide whether width and height are
	 * written; margins are written for each of the three supported param types.
	 */
	private void applyLayoutToView(View target, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean adjustSize, boolean adjustHeight) {
        int w = metrics.widthPixels;
        int h = metrics.heightPixels;
        int dpi = metrics.densityDpi;
        // A square display counts as landscape because the comparison is strict.
        boolean portrait = h > w;

        LayoutDesc desc;
        float scale;

        // This is the height of this view's root child, not of the target. It is used when a desc
        // pins both top and bottom.
        int currentHeight = getChildAt(0).getLayoutParams().height;
        // Portrait tries formats 12, 10, 8 and 2 in that order, and each condition checks the
        // width and also requires the format in the list. A 1080-pixel-wide phone at 480 dpi fails
        // format 12 on density, takes format 10 if present and scales by 1080 / 720 = 1.5. A
        // 480-wide screen skips format 10, because 480 > 480 is false, and uses format 8 at scale
        // 1.0.
        if (portrait) {
            // Format 12 also needs a density below 320. For example, a screen 800 wide at 213 dpi
            // gets scale 800 / 1080, about 0.74.
            if (w > 768 && dpi < 320 && (desc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                scale = (float) w / 1080f;
            }
            else
            if (w > 480 && (desc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scale = (float)w / 720f;
            }
            else
            if (w > 240 && (desc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                scale = (float)w / 480f;
            }
            else {
                // The last fallback assigns desc even when format 2 is absent, leaving it null for
                // the check below.
                desc = layoutDescInListForFormat(layoutDescs, 2);
                scale = (float)w / 240f;
            }
        }
        else {
            // Landscape tries formats 11, 9, 7 and 1 against reference widths 1920, 1280, 800 and
            // 320. If none of them is in the list, desc ends up null and the view keeps its
            // current params.
            if (w > 1280 && (desc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scale = (float)w / 1920f;
            }
            else
            if (w > 800 && (desc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scale = (float)w / 1280f;
            }
            else
            if (w > 320  && (desc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scale = (float)w / 800f;
            }
            else {
                desc = layoutDescInListForFormat(layoutDescs, 1);
                scale = (float)w / 320f;
            }
        }

        // A missing format is not treated as an error: it is logged, and the view keeps its
        // existing params.
        if (desc == null) {
            Log.d("Fragment",  String.format("could not find suitable layout for view %d, window %d*%d", target.getId(), w, h));
            return;
        }

        int l, t, b;
        // At scale 1.5, a desc with x 0, t 8, w 247 and h 124 gives left 0, top 12, width 370
        // (370.5 truncated) and height 186.
        l = (int) (desc.x * scale);
        // Negative infinity marks an edge with no pinned margin. It becomes -1 here, and that -1
        // also selects the height branch below.
        if (desc.t != Float.NEGATIVE_INFINITY)
            t = (int) (desc.t * scale);
        else
            t = -1;

        if (desc.b != Float.NEGATIVE_INFINITY)
            b = (int) (desc.b * scale);
        else
            b = -1;

        int newWidth = (int) (desc.w * scale);
        int newHeight = 0;


        // With both edges pinned, the height is whatever remains of the root height. A root of 600
        // with top 12 and bottom 30 leaves 558.
        if (t != -1 && b != -1) {
            newHeight = currentHeight - b - t;
        }
        else {
            // Otherwise the height is either scaled from the desc or, when adjustHeight is false,
            // measured at the new exact width with an unspecified height, so the content decides
            // it.
            if (adjustHeight) {
                newHeight = (int) (desc.h * scale);
            } else {
                int widthSpec = MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY);
                target.measure(widthSpec, 0);
                newHeight = target.getMeasuredHeight();
            }
        }

        // The param type decides which fields apply. RelativeLayout and FrameLayout params take
        // top, bottom and left margins. LinearLayout params take the desc's offsetInFlow,
        // unscaled, as top margin and ignore the bottom.
        if (target.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lay = (RelativeLayout.LayoutParams) target.getLayoutParams();
            lay.topMargin = t;
            lay.bottomMargin = b;
            lay.leftMargin = l;
            if (adjustSize)
                lay.width = newWidth;
            if (adjustHeight)
                lay.height = newHeight;
            // setLayoutParams is what requests a new layout; changing the fields alone does not
            // trigger one.
            target.setLayoutParams(lay);
        }
        else
        if (target.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lay = (LinearLayout.LayoutParams) target.getLayoutParams();
            lay.topMargin = (int)(desc.offsetInFlow);
            lay.leftMargin = l;
            if (adjustSize)
                lay.width = newWidth;
            if (adjustHeight)
                lay.height = newHeight;
            target.setLayoutParams(lay);
        }
        else
        if (target.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lay = (FrameLayout.LayoutParams)target.getLayoutParams();
            lay.topMargin = t;
            lay.bottomMargin = b;
            lay.leftMargin = l;
            if (adjustSize)
                lay.width = newWidth;
            if (adjustHeight)
                lay.height = newHeight;
            target.setLayoutParams(lay);
        }

        // Views that declare a public applyLayoutAndContentTransform(int, int, String, float)
        // receive the final size, the transform string and the scale. For any other view the
        // lookup throws, and that exception is ignored.
        Method method = null;
        try {
            method = target.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch(Exception e) {
        }
        if (method != null) {
            try {
                // Failures inside the invoked method are printed and do not stop the rest of the
                // layout pass.
                method.invoke(target, newWidth, newHeight, desc.contentTransformMatricesString, scale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

    // each element gets its default layouts per screen format, unless overridden by name
    private void repositionElements() {
		// Uses the metrics of the whole default display rather than this view's own size, so every
		// scale is relative to the screen width.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        List<LayoutDesc> layoutDesc;
        HashMap<String,ArrayList<LayoutDesc>> sheetDesc;

        {
                // Each block builds the element's default list, then lets an override keyed by the
                // element's name replace it. An override entry without "layoutDescs" falls back to
                // the defaults, and an element with no entry uses them directly.
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  0.0f, +8.0f, Float.NEGATIVE_INFINITY, 247.0f, 124.0f));
                _layoutDesc.add(new LayoutDesc(2,  0.0f, +3.0f, Float.NEGATIVE_INFINITY, 107.0f, 57.0f));
                _layoutDesc.add(new LayoutDesc(12, 0.0f, +10.0f, Float.NEGATIVE_INFINITY, 312.0f, 154.0f));
                _layoutDesc.add(new LayoutDesc(8, 0.0f, +5.0f, Float.NEGATIVE_INFINITY, 175.0f, 90.0f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("textSplitFileTime");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        // A non-null override list is used as it is, even if it lacks the format
                        // this screen needs. In that case applyLayoutToView logs the miss and
                        // leaves the element where it was.
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            // Every element here gets both width and height written, so applyLayoutToView takes
            // the scaled-height path rather than measuring.
            applyLayoutToView((View)mTextSplitFileTime, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                // The On and Off buttons of one option are given identical defaults, so each pair
                // occupies the same spot on screen.
                _layoutDesc.add(new LayoutDesc(10,  258.0f, +6.0f, Float.NEGATIVE_INFINITY, 59.50f, 51.0f));
                _layoutDesc.add(new LayoutDesc(2,  83.0f, +3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                _layoutDesc.add(new LayoutDesc(12, 394.0f, +8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                _layoutDesc.add(new LayoutDesc(8, 171.0f, +5.0f, Float.NEGATIVE_INFINITY, 42.20f, 36.17f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("btnFileTime10_On");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mBtnFileTime10_On, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  258.0f, +6.0f, Float.NEGATIVE_INFINITY, 59.50f, 51.0f));
                _layoutDesc.add(new LayoutDesc(2,  83.0f, +3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                _layoutDesc.add(new LayoutDesc(12, 394.0f, +8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                _layoutDesc.add(new LayoutDesc(8, 171.0f, +5.0f, Float.NEGATIVE_INFINITY, 42.20f, 36.17f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("btnFileTime10_Off");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mBtnFileTime10_Off, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  217.0f, +70.0f, Float.NEGATIVE_INFINITY, 141.72f, 58.0f));
                _layoutDesc.add(new LayoutDesc(2,  65.0f, +30.0f, Float.NEGATIVE_INFINITY, 61.60f, 29.0f));
                _layoutDesc.add(new LayoutDesc(12, 343.0f, +89.0f, Float.NEGATIVE_INFINITY, 178.76f, 72.0f));
                _layoutDesc.add(new LayoutDesc(8, 142.0f, +50.0f, Float.NEGATIVE_INFINITY, 100.50f, 43.0f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("textFileTime10");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mTextFileTime10, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  402.0f, +6.0f, Float.NEGATIVE_INFINITY, 59.50f, 51.0f));
                _layoutDesc.add(new LayoutDesc(2,  131.0f, +3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                _layoutDesc.add(new LayoutDesc(12, 610.0f, +8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                _layoutDesc.add(new LayoutDesc(8, 267.0f, +5.0f, Float.NEGATIVE_INFINITY, 42.20f, 36.17f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("btnFileTime15_On");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mBtnFileTime15_On, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  402.0f, +6.0f, Float.NEGATIVE_INFINITY, 59.50f, 51.0f));
                _layoutDesc.add(new LayoutDesc(2,  131.0f, +3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                _layoutDesc.add(new LayoutDesc(12, 610.0f, +8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                _layoutDesc.add(new LayoutDesc(8, 267.0f, +5.0f, Float.NEGATIVE_INFINITY, 42.20f, 36.17f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("btnFileTime15_Off");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mBtnFileTime15_Off, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  359.0f, +72.0f, Float.NEGATIVE_INFINITY, 145.14f, 64.0f));
                _layoutDesc.add(new LayoutDesc(2,  112.0f, +31.0f, Float.NEGATIVE_INFINITY, 63.08f, 32.0f));
                _layoutDesc.add(new LayoutDesc(12, 556.0f, +91.0f, Float.NEGATIVE_INFINITY, 183.06f, 80.0f));
                _layoutDesc.add(new LayoutDesc(8, 237.0f, +51.0f, Float.NEGATIVE_INFINITY, 102.93f, 48.0f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("textFileTime15");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mTextFileTime15, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  546.0f, +6.0f, Float.NEGATIVE_INFINITY, 59.50f, 51.0f));
                _layoutDesc.add(new LayoutDesc(2,  179.0f, +3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                _layoutDesc.add(new LayoutDesc(12, 826.0f, +8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                _layoutDesc.add(new LayoutDesc(8, 363.0f, +5.0f, Float.NEGATIVE_INFINITY, 42.20f, 36.17f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("btnFileTime30_On");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mBtnFileTime30_On, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  546.0f, +6.0f, Float.NEGATIVE_INFINITY, 59.50f, 51.0f));
                _layoutDesc.add(new LayoutDesc(2,  179.0f, +3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                _layoutDesc.add(new LayoutDesc(12, 826.0f, +8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                _layoutDesc.add(new LayoutDesc(8, 363.0f, +5.0f, Float.NEGATIVE_INFINITY, 42.20f, 36.17f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("btnFileTime30_Off");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mBtnFileTime30_Off, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  503.0f, +70.0f, Float.NEGATIVE_INFINITY, 145.14f, 64.0f));
                _layoutDesc.add(new LayoutDesc(2,  160.0f, +30.0f, Float.NEGATIVE_INFINITY, 63.08f, 32.0f));
                _layoutDesc.add(new LayoutDesc(12, 772.0f, +89.0f, Float.NEGATIVE_INFINITY, 183.06f, 80.0f));
                _layoutDesc.add(new LayoutDesc(8, 333.0f, +50.0f, Float.NEGATIVE_INFINITY, 102.93f, 48.0f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("textFileTime30");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mTextFileTime30, dm, layoutDesc, true, true);

        }

        {
                ArrayList<LayoutDesc> _layoutDesc = new ArrayList<>();
                _layoutDesc.add(new LayoutDesc(10,  0.0f, Float.NEGATIVE_INFINITY, 0.0f, 825.0f, 2.38f));
                _layoutDesc.add(new LayoutDesc(2,  0.0f, Float.NEGATIVE_INFINITY, 0.0f, 358.0f, 1.03f));
                _layoutDesc.add(new LayoutDesc(12, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 1040.0f, 3.0f));
                _layoutDesc.add(new LayoutDesc(8, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 585.0f, 1.69f));
                layoutDesc = _layoutDesc;

                if (mOverrideElementLayoutDescriptors != null) {
                    sheetDesc = mOverrideElementLayoutDescriptors.get("line8");
                    if (sheetDesc != null) {
                        layoutDesc = sheetDesc.get("layoutDescs");
                        if (layoutDesc  == null) {
                            layoutDesc = _layoutDesc;
                        }
                    }
                }

            applyLayoutToView((View)mLine8, dm, layoutDesc, true, true);

        }

	}



    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                int textHeight;


                if ((textHeight = textView.getLineCount() * textView.getLineHeight()) > textView.getHeight()) {
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    LinearGradient shader = new LinearGradient(
                            0, params.height * 0.5f,
                            0, params.height,
                            new int[] { textView.getPaint().getColor(), Color.TRANSPARENT }, null,
                            Shader.TileMode.CLAMP);

                    textView.getPaint().setShader(shader);
                }

            }
        });
    }

}
