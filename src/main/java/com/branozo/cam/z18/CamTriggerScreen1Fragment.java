/*
 * Builds and runs a screen with a top bar, a title, a list, four trigger groups and a back button;
 * each trigger group has a background, two image buttons and a caption. onCreateView binds the
 * views and fills the captions from localized strings. It attaches the list adapter to a shared
 * data sheet and, when the hosting activity's intent names a data sheet and row, overwrites the
 * captions and list data from that row. Change listeners on the localization sheet, the list sheet
 * and the row's sheet keep the views current until onDestroy removes them. Positioning is done in
 * code after the layout passes that follow creation and configuration changes: repositionElements
 * picks a descriptor for each element by orientation, width and density, scales it to the root
 * view's size and writes the result into layout params. Captions that were set from a data sheet
 * are tracked, so later localization updates leave them alone.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * The view fields are null until onCreateView has bound them, so every method that reads them,
 * including repositionElements, must run after it.
 */
public class CamTriggerScreen1Fragment extends Fragment {
    private CamTriggerScreen1TopBarView mTopBar;
    private TextView mTextZetta;
    private ListView mList1;
    private CamTriggerScreen1BackgroundBtnMotionView mBackgroundBtnMotion;
    private CamTriggerScreen1BackgroundBtnVibrationView mBackgroundBtnVibration;
    private CamTriggerScreen1BackgroundBtnVoiceView mBackgroundBtnVoice;
    private CamTriggerScreen1BackgroundBtnAlwaysView mBackgroundBtnAlways;
    private ImageButton mBtnMotionTriggerOn;
    private ImageButton mBtnMotionTrigger;
    private ImageButton mBtnVibrationTriggerOn;
    private ImageButton mBtnVibrationTrigger;
    private ImageButton mBtnVoiceTriggerOn;
    private ImageButton mBtnVoiceTrigger;
    private ImageButton mBtnAlwaysTriggerOn;
    private ImageButton mBtnAlwaysTrigger;
    private TextView mTextVoiceTrigger;
    private TextView mTextVibrationTrigger;
    private TextView mTextMotionTrigger;
    private TextView mTextAlwaysTrigger;
    private ImageButton mBackButton;
    
    /**
     * This is the same adapter that is installed on mList1; it is kept so repositionElements can
     * pass it the content layout overrides for the list rows.
     */
    private CamTriggerScreen1List1Adapter mList1Adapter;
    
    /**
     * At the start of every takeValuesFromDataSheet call, each listener in this list is
     * invalidated on mDataSheet and the list is replaced by a new empty one.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    
    /**
     * The sheet whose row feeds the screen. takeValuesFromDataSheet sets it, and registers
     * mDataSheetChangeListener on it whenever it is non-null.
     */
    private DataSheet mDataSheet;
    /**
     * The row index applied most recently. The sheet change listener reads it, so a sheet update
     * re-applies the same row.
     */
    private int mDataSheetRowIndex;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mList1SheetChangeListener;
    /**
     * Holds the views whose text came from a data sheet cell. updateLocalizedValues skips these
     * views, so a later localization change never overwrites row data. This class only adds
     * entries to the set and never removes them.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    
    /**
     * The outer key is an element name such as "topBar", or "list1_contentOverrides". When an
     * inner map has a "layoutDescs" entry, that list replaces the element's built-in descriptor
     * list. The field is null until setOverrideElementLayoutDescriptors is called.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = 
                inflater.inflate(R.layout.fragment_cam_trigger_screen1, container, false);
        
        mTopBar = 
                (CamTriggerScreen1TopBarView)rootView.findViewById(R.id.mTopBar);
        mTextZetta = 
                (TextView)rootView.findViewById(R.id.mTextZetta);
        mList1 = 
                (ListView)rootView.findViewById(R.id.mList1);
        mBackgroundBtnMotion = 
                (CamTriggerScreen1BackgroundBtnMotionView)rootView.findViewById(R.id.mBackgroundBtnMotion);
        mBackgroundBtnVibration = 
                (CamTriggerScreen1BackgroundBtnVibrationView)rootView.findViewById(R.id.mBackgroundBtnVibration);
        mBackgroundBtnVoice = 
                (CamTriggerScreen1BackgroundBtnVoiceView)rootView.findViewById(R.id.mBackgroundBtnVoice);
        mBackgroundBtnAlways = 
                (CamTriggerScreen1BackgroundBtnAlwaysView)rootView.findViewById(R.id.mBackgroundBtnAlways);
        mBtnMotionTriggerOn = 
                (ImageButton)rootView.findViewById(R.id.mBtnMotionTriggerOn);
        mBtnMotionTrigger = 
                (ImageButton)rootView.findViewById(R.id.mBtnMotionTrigger);
        mBtnVibrationTriggerOn = 
                (ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerOn);
        mBtnVibrationTrigger = 
                (ImageButton)rootView.findViewById(R.id.mBtnVibrationTrigger);
        mBtnVoiceTriggerOn = 
                (ImageButton)rootView.findViewById(R.id.mBtnVoiceTriggerOn);
        mBtnVoiceTrigger = 
                (ImageButton)rootView.findViewById(R.id.mBtnVoiceTrigger);
        mBtnAlwaysTriggerOn = 
                (ImageButton)rootView.findViewById(R.id.mBtnAlwaysTriggerOn);
        mBtnAlwaysTrigger = 
                (ImageButton)rootView.findViewById(R.id.mBtnAlwaysTrigger);
        mTextVoiceTrigger = 
                (TextView)rootView.findViewById(R.id.mTextVoiceTrigger);
        mTextVibrationTrigger = 
                (TextView)rootView.findViewById(R.id.mTextVibrationTrigger);
        mTextMotionTrigger = 
                (TextView)rootView.findViewById(R.id.mTextMotionTrigger);
        mTextAlwaysTrigger = 
                (TextView)rootView.findViewById(R.id.mTextAlwaysTrigger);
        mBackButton = 
                (ImageButton)rootView.findViewById(R.id.mBackButton);

        getActivity().getBaseContext();
        
        // listen for localization data sheet change
        mLocalizationSheetChangeListener =
        new DataSheet.OnChangeListener () {
            @Override
            public void dataSheetUpdated (DataSheet dataSheet) {
                // Fires on every localization sheet change. The listener is stored in a field so
                // that onDestroy removes the same instance.
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // apply localized values
        mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textzetta_481781", ""));
        
        // apply data in list into list's adapter        
        final CamTriggerScreen1List1Adapter adapter =
                new CamTriggerScreen1List1Adapter (CamTriggerScreen1Fragment.this);
        // The adapter reads the shared camTrigger1DBDataSheet until a row's "list1" cell replaces
        // its source in takeValuesFromDataSheet.
        adapter.setDataSheet(AppData.camTrigger1DBDataSheet);
        mList1.setAdapter(adapter);
        mList1Adapter = adapter;
        
        // listen for change in data sheet of list
        AppData.camTrigger1DBDataSheet.addListener(mList1SheetChangeListener =
                new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated (DataSheet dataSheet) {
                        // Runs on every change to camTrigger1DBDataSheet and refreshes the list
                        // rows. It captures the local adapter, so it keeps notifying that adapter
                        // even after a row's list1 cell has swapped the adapter's data sheet.
                        adapter.notifyDataSetChanged();
                    }
                });
        
        // apply localized values
        mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textvoicetrigger_205576", ""));
        
        // apply localized values
        mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textvibrationtrigger_105360", ""));
        
        // apply localized values
        mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textmotiontrigger_639963", ""));
        
        // apply localized values
        mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textalwaystrigger_256010", ""));
        
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Hands Back to the activity, so the screen closes however the activity handles a
                // back press.
                getActivity().onBackPressed();
            }
        });
        
        // apply generic content from activity's intent extras
        try {
            // Reads the extras "dataSheetName" and "dataSheetRowIndex"; Bundle.getInt returns 0
            // for a missing index. With no extras, extras is null and the resulting exception is
            // swallowed by the empty catch. Any other exception from the lookup or from
            // takeValuesFromDataSheet is swallowed the same way, so the screen keeps its localized
            // defaults.
            Bundle extras = getActivity().getIntent().getExtras();
            DataSheet dataSheet = AppData.getDataSheetByName(extras.getString("dataSheetName"));
            int rowIdx = extras.getInt("dataSheetRowIndex");
            takeValuesFromDataSheet (dataSheet, rowIdx);
        } catch (Exception e) {}
        
        // apply layout
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself before doing any work, so it runs once.
                // removeOnGlobalLayoutListener exists only from API level 16 (JELLY_BEAN); older
                // devices need the deprecated removeGlobalOnLayoutListener.
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // By now the root view has been measured, so repositionElements can use its real
                // width and height instead of the display metrics.
                repositionElements();
            }
        });
        
        return rootView;
    }
    
    /**
     * Re-applies the five localized captions and is called from the localization sheet listener.
     * runOnUiThread runs the work at once on the UI thread and posts it from any other thread, so
     * callers on any thread are handled. getActivity() must be non-null, so the fragment has to be
     * attached.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A caption is refreshed only when no data sheet row has supplied its text, so row
                // values keep precedence over localization.
                if(!mDataSheetUpdatedElems.contains(mTextZetta))
                    mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textzetta_481781", ""));
                if(!mDataSheetUpdatedElems.contains(mTextVoiceTrigger))
                    mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textvoicetrigger_205576", ""));
                if(!mDataSheetUpdatedElems.contains(mTextVibrationTrigger))
                    mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textvibrationtrigger_105360", ""));
                if(!mDataSheetUpdatedElems.contains(mTextMotionTrigger))
                    mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textmotiontrigger_639963", ""));
                if(!mDataSheetUpdatedElems.contains(mTextAlwaysTrigger))
                    mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen1_textalwaystrigger_256010", ""));
            }
        });
    }
    
    @Override
    public void onDestroy() {
        // Removes both listeners registered in onCreateView. The row sheet listener is removed
        // only when one was registered and a sheet is set.
        super.onDestroy();
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        AppData.camTrigger1DBDataSheet.removeListener(mList1SheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }
    
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        // An orientation or size change gives the root view new dimensions. A fresh one-shot
        // listener therefore reruns repositionElements after the next layout pass. Nothing is
        // scheduled when the fragment has no view.
        super.onConfigurationChanged(newConfig);
        final View rootView = getView();
        if(rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
                @Override
                public void onGlobalLayout() {
                    if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    else
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    repositionElements();
                }
            });
        }
    }
    
    /**
     * Applies one row of a data sheet to the screen and subscribes to that sheet, so later changes
     * re-apply the same row. A row maps a column name to a cell map, and the cell's "value" and
     * "type" entries drive the update. "text" cells replace captions, and a "json" cell holding a
     * JSONArray under "list1" replaces the list's data. Columns missing from the row leave their
     * views unchanged. rowIdx must be a valid index into getRows().
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIdx) {
        // The unchecked cast assumes each row is a map from column name to a cell map.
        HashMap<String, HashMap<String, Object>> row = (HashMap) dataSheet.getRows().get(rowIdx);
        
        // Pending image listeners are invalidated on the previously applied sheet, because the new
        // sheet is stored only near the end of this method.
        for(AppData.OnLoadingDrawableFinishedListener l : mPendingLoadImageListeners)
            mDataSheet.invalidateLoadImageListener(l);
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        
        HashMap<String, Object> cellSrc = null;
        
        // Each element is looked up first under its capitalized column name and then under the
        // all-lowercase one. For example, a row with only "textzetta" still sets mTextZetta.
        cellSrc = row.get("TextZetta");
        if(cellSrc==null)
            cellSrc = row.get("textzetta");
        if(cellSrc != null) {
            Object val = cellSrc.get("value");
            String type = (String)cellSrc.get("type");
            // A null value leaves the caption unchanged. Only a non-null "text" cell sets the
            // caption and marks the view as data-driven in mDataSheetUpdatedElems.
            if(val != null && type.equals("text")) {
                mTextZetta.setText((String)val);
                mDataSheetUpdatedElems.add(mTextZetta);
            }
        }
        
        cellSrc = row.get("list1");
        if(cellSrc != null) {
            Object val = cellSrc.get("value");
            String type = (String)cellSrc.get("type");
            // The cell must have type "json" and a JSONArray value. Its elements become the rows
            // of a new DataSheet named after this class, which replaces the adapter's source;
            // notifyDataSetChanged then redraws the list. Other cell types are ignored.
            if(type.equals("json") && val instanceof JSONArray) {
                DataSheet ds = new DataSheet(getActivity(), getClass().getSimpleName());
                ds.takeRowsFromJSONArray((JSONArray)val);
                ((CamTriggerScreen1List1Adapter)mList1.getAdapter()).setDataSheet(ds);
                ((CamTriggerScreen1List1Adapter)mList1.getAdapter()).notifyDataSetChanged();
            }
        }
        
        // The voice, vibration, motion and always captions use the same two-key lookup and null
        // check as the title.
        cellSrc = row.get("TextVoiceTrigger");
        if(cellSrc==null)
            cellSrc = row.get("textvoicetrigger");
        if(cellSrc != null) {
            Object val = cellSrc.get("value");
            String type = (String)cellSrc.get("type");
            if(val != null && type.equals("text")) {
                mTextVoiceTrigger.setText((String)val);
                mDataSheetUpdatedElems.add(mTextVoiceTrigger);
            }
        }
        
        cellSrc = row.get("TextVibrationTrigger");
        if(cellSrc==null)
            cellSrc = row.get("textvibrationtrigger");
        if(cellSrc != null) {
            Object val = cellSrc.get("value");
            String type = (String)cellSrc.get("type");
            if(val != null && type.equals("text")) {
                mTextVibrationTrigger.setText((String)val);
                mDataSheetUpdatedElems.add(mTextVibrationTrigger);
            }
        }
        
        cellSrc = row.get("TextMotionTrigger");
        if(cellSrc==null)
            cellSrc = row.get("textmotiontrigger");
        if(cellSrc != null) {
            Object val = cellSrc.get("value");
            String type = (String)cellSrc.get("type");
            if(val != null && type.equals("text")) {
                mTextMotionTrigger.setText((String)val);
                mDataSheetUpdatedElems.add(mTextMotionTrigger);
            }
        }
        
        // These six keys are the only ones read; any other columns in the row have no effect on
        // this screen.
        cellSrc = row.get("TextAlwaysTrigger");
        if(cellSrc==null)
            cellSrc = row.get("textalwaystrigger");
        if(cellSrc != null) {
            Object val = cellSrc.get("value");
            String type = (String)cellSrc.get("type");
            if(val != null && type.equals("text")) {
                mTextAlwaysTrigger.setText((String)val);
                mDataSheetUpdatedElems.add(mTextAlwaysTrigger);
            }
        }
        
        
        // The index is stored before the sheet comparison. If the sheet is unchanged, the existing
        // listener then reads the new index on its next callback.
        mDataSheetRowIndex = rowIdx;
        
        // The listener is swapped only when the sheet changes. Re-applying a row of the same sheet
        // keeps the existing listener, so this method leaves at most one listener registered.
        if(dataSheet != mDataSheet) {
            if(mDataSheetChangeListener != null && mDataSheet != null)
                mDataSheet.removeListener(mDataSheetChangeListener);
            
            mDataSheet = dataSheet;
            
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener () {
                    @Override
                    public void dataSheetUpdated (DataSheet dataSheet) {
                        // The size check skips updates after the sheet has shrunk below the
                        // remembered row, where getRows().get would fail. The call re-enters this
                        // method with the same sheet, so it does not register a second listener.
                        if(mDataSheet.getRows().size() > mDataSheetRowIndex)
                            takeValuesFromDataSheet (mDataSheet, mDataSheetRowIndex);
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }
    
    /**
     * Installs the overrides and re-lays out at once. The fragment must be attached with its views
     * bound, because repositionElements calls getActivity() and reads the view fields. Passing
     * null makes layout use the built-in lists again, but the list adapter keeps the content
     * overrides it was last given.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descriptors) {
        mOverrideElementLayoutDescriptors = descriptors;
        repositionElements();
    }
    
    /**
     * Scans the list linearly and returns the first descriptor whose format equals the requested
     * one. It returns null when nothing matches or the list is empty. List order matters only when
     * a format appears twice.
     */
    private static LayoutDesc layoutDescInListForFormat (List<LayoutDesc> list, int format) {
        LayoutDesc ld = null;
        Iterator<LayoutDesc> i = list.iterator();
        while(i.hasNext()) {
            LayoutDesc cur = i.next();
            if(cur.format == format) {
                ld = cur;
                break;
            }
        }
        return ld;
    }
    
    /**
     * Picks one descriptor for the current window, scales it to pixels and writes it into the
     * view's layout params. Each format's values are in a reference canvas; scrWidthDiv and
     * scrHeightDiv are the ratios of the actual window to that canvas. Offsets, widths, heights
     * and plain top and bottom distances all scale by the width ratio. The height ratio only
     * enters through the keyline offsets. If no descriptor fits, the method logs and returns with
     * the params unchanged.
     */
    private void applyLayoutToView (View v, DisplayMetrics dm, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight) {
        LayoutDesc ld;
        ld = null;
        int scrWidth = dm.widthPixels;
        int scrHeight = dm.heightPixels;
        int dpi = dm.densityDpi;
        float foldCmp;
        float scrWidthDiv;
        float scrHeightDiv;
        // A square window counts as landscape because the comparison is strict.
        boolean isPortrait = scrHeight > scrWidth;
        // each format is only taken if a descriptor exists for it, otherwise the next smaller one is tried
        if(isPortrait) {
            // Example: a portrait 1080x1920 window at 480 dpi fails the dpi < 320 test, so format
            // 12 is skipped. Format 10 is used instead, with divisors 1080/720 = 1.5 and 1920/1280
            // = 1.5.
            if(scrWidth > 768 && dpi < 320 && (ld = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                foldCmp = 1080.0f;
                scrWidthDiv = (float)scrWidth / foldCmp;
                scrHeightDiv = (float)scrHeight / 1920;
            }
            else if(scrWidth > 480 && (ld = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                foldCmp = 720.0f;
                scrWidthDiv = (float)scrWidth / foldCmp;
                scrHeightDiv = (float)scrHeight / 1280;
            }
            else if(scrWidth > 240 && (ld = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                foldCmp = 480.0f;
                scrWidthDiv = (float)scrWidth / foldCmp;
                scrHeightDiv = (float)scrHeight / 800;
            }
            else  {
                // This fallback has no size test, but it can still find no descriptor and leave ld
                // null.
                foldCmp = 240.0f;
                ld = layoutDescInListForFormat(layoutDescs, 2);
                scrWidthDiv = (float)scrWidth / foldCmp;
                scrHeightDiv = (float)scrHeight / 320;
            }
        }
        else {
            // The built-in lists hold only formats 2, 8, 10 and 12, so every landscape branch
            // finds nothing with them. ld then ends null and the views keep their inflated
            // positions, unless overrides supply format 1, 7, 9 or 11. Example: a 1280x720
            // landscape window fails "> 1280" and tries format 9 with divisors of 1.0.
            if(scrWidth > 1280 && (ld = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                foldCmp = 1920;
                scrWidthDiv = (float)scrWidth / 1920;
                scrHeightDiv = (float)scrHeight / 1080;
            }
            else if(scrWidth > 800 && (ld = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                foldCmp = 1280.0f;
                scrWidthDiv = (float)scrWidth / foldCmp;
                scrHeightDiv = (float)scrHeight / 720;
            }
            else if(scrWidth > 320 && (ld = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                foldCmp = 800.0f;
                scrWidthDiv = (float)scrWidth / foldCmp;
                scrHeightDiv = (float)scrHeight / 480;
            }
            else {
                foldCmp = 320.0f;
                ld = layoutDescInListForFormat(layoutDescs, 1);
                scrWidthDiv = (float)scrWidth / foldCmp;
                scrHeightDiv = (float)scrHeight / 240;
            }
        }
        if(ld == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), dm.widthPixels, dm.heightPixels));
            return;
        }
        // Horizontal offsets scale by the width ratio only, so elements keep their proportional
        // distance from the left edge.
        int x = (int) (ld.x*scrWidthDiv);
        // NEGATIVE_INFINITY marks an absent offset. It becomes -1, which both flags the absence
        // below and is written as the margin value.
        int t = ld.t != Float.NEGATIVE_INFINITY ? (int) (ld.t*scrWidthDiv) : -1;
        // With keyline offset k the formula is t = (t + k) * heightRatio - k * widthRatio. For
        // example, t = 100, k = 50, heightRatio = 1.2 and widthRatio = 1.0 give 150 * 1.2 - 50 =
        // 130. The keyline moves with the height, while the distance k to it keeps width scaling.
        if (ld.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY)
            t = (int) (((ld.t + ld.offsetToHorizontalKeylineT)*scrHeightDiv - ld.offsetToHorizontalKeylineT*scrWidthDiv));
        int b = ld.b != Float.NEGATIVE_INFINITY ? (int) (ld.b*scrWidthDiv) : -1;
        // This mirrors the top case: b = (b - k) * heightRatio + k * widthRatio. With b = 100, k =
        // 50 and the same ratios, that is 50 * 1.2 + 50 = 110.
        if (ld.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) 
            b = (int) ((ld.b - ld.offsetToHorizontalKeylineB)*scrHeightDiv + ld.offsetToHorizontalKeylineB*scrWidthDiv);
        int w = (int) (ld.w*scrWidthDiv);
        int h;
        
        // When both offsets are present, the height fills the space between them, taken from the
        // window height in pixels. For example, a 1280-pixel-high window with t = 475 and b = 66
        // gives h = 739.
        if(t != -1 && b != -1) {
            // stretched vertically
            h = scrHeight - b - t;
        }
        else if(applyHeight) {
            // Width and height share the width ratio, so the element keeps its aspect ratio on any
            // window.
            h = (int) (ld.h*scrWidthDiv);
        }
        else {
            // intrinsic height
            v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            // Measures at exactly width w with unbounded height. Every call in this class passes
            // applyHeight as true, so calls from here never reach this branch.
            h = v.getMeasuredHeight();
        }

        // Children of RelativeLayout and FrameLayout get absolute margins. A missing offset's -1
        // becomes a margin of -1.
        if(v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
            lp.topMargin = t;
            lp.bottomMargin = b;
            lp.leftMargin = x;
            if(applyWidth)
                lp.width = w;
            if(applyHeight)
                lp.height = h;
            v.setLayoutParams(lp);
        }
        else if(v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // A LinearLayout stacks its children, so t and b are ignored and the top margin comes
            // from offsetInFlow. Parents of any other type get no param changes but still receive
            // the content transform call below.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) v.getLayoutParams();
            lp.topMargin = (int) ld.offsetInFlow;
            lp.leftMargin = x;
            if(applyWidth)
                lp.width = w;
            if(applyHeight)
                lp.height = h;
            v.setLayoutParams(lp);
        }
        else if(v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
            lp.topMargin = t;
            lp.bottomMargin = b;
            lp.leftMargin = x;
            if(applyWidth)
                lp.width = w;
            if(applyHeight)
                lp.height = h;
            v.setLayoutParams(lp);
        }
        
        // apply content transform matrix
        Method applyLayoutAndContentTransform = null;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly this
            // signature. A view class without the method throws NoSuchMethodException, which is
            // swallowed, so the transform step is optional for each view class.
            applyLayoutAndContentTransform = v.getClass().getMethod("applyLayoutAndContentTransform",
                    int.class,
                    int.class,
                    String.class,
                    float.class
                    );
        } catch (Exception e) {
        }

        if(applyLayoutAndContentTransform != null) {
            try {
                // Passes the final width and height, the descriptor's matrix string and the width
                // ratio. Exceptions from the call are printed and otherwise ignored.
                applyLayoutAndContentTransform.invoke(v, w, h, ld.contentTransformMatricesString, scrWidthDiv);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Lays out each element in turn. For every element it builds the built-in descriptor list,
     * swaps in an override list if one is registered under the element's name, and applies the
     * result with both width and height.
     */
    private void repositionElements() {
        final DisplayMetrics dm = new DisplayMetrics();
        // The display metrics supply the density and a fallback size. Once the root view's own
        // size is positive it replaces the display size, so positions are relative to the
        // fragment's area rather than the whole display.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        
        View rootView = getView();
        if(rootView != null) {
            if(rootView.getWidth()> 0)
                dm.widthPixels = rootView.getWidth();
            if(rootView.getHeight() > 0)
                dm.heightPixels = rootView.getHeight();
        }
        
        // topBar
        List<LayoutDesc> layout = new ArrayList<LayoutDesc>();
        // The built-in lists are rebuilt on every call, so an override never changes them. Lookup
        // is by format, so their order does not matter.
        layout.add(new LayoutDesc(10,0.0f,-5.0f,Float.NEGATIVE_INFINITY,720.0f,85.01f));
        layout.add(new LayoutDesc(2,0.0f,-3.0f,Float.NEGATIVE_INFINITY,240.0f,36.95f));
        layout.add(new LayoutDesc(12,0.0f,-6.0f,Float.NEGATIVE_INFINITY,1080.0f,107.22f));
        layout.add(new LayoutDesc(8,0.0f,-4.0f,Float.NEGATIVE_INFINITY,480.0f,60.28f));

        // An override replaces the element's whole list, not single formats. Formats missing from
        // the override are therefore not taken from the built-in list.
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("topBar");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mTopBar, dm, layout, true, true);

        // textZetta
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,180.0f,-5.0f,Float.NEGATIVE_INFINITY,409.8f,83.0f));
        layout.add(new LayoutDesc(2,22.0f,-3.0f,Float.NEGATIVE_INFINITY,216.39f,40.0f));
        layout.add(new LayoutDesc(12,313.0f,-6.0f,Float.NEGATIVE_INFINITY,553.82f,102.0f));
        layout.add(new LayoutDesc(8,112.0f,-4.0f,Float.NEGATIVE_INFINITY,275.15f,60.0f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("textZetta");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mTextZetta, dm, layout, true, true);

        // list1
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,30.0f,475.0f,66.0f,660.0f,739.0f));
        layout.add(new LayoutDesc(2,10.0f,206.0f,17.0f,220.0f,97.0f));
        layout.add(new LayoutDesc(12,50.0f,599.0f,99.0f,980.0f,1222.0f));
        layout.add(new LayoutDesc(8,20.0f,337.0f,42.0f,440.0f,421.0f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("list1");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mList1, dm, layout, true, true);

        if(mOverrideElementLayoutDescriptors != null) {
            // The list's row content has its own override map under "list1_contentOverrides".
            // HashMap.get returns null when that key is absent, and the null is passed on to the
            // adapter. The double cast converts the value type without a check.
            mList1Adapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) mOverrideElementLayoutDescriptors.get("list1_contentOverrides"));
        }

        // backgroundBtnMotion
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,581.0f,239.0f,Float.NEGATIVE_INFINITY,97.76f,97.76f));
        layout.add(new LayoutDesc(2,189.0f,104.0f,Float.NEGATIVE_INFINITY,42.49f,42.49f));
        layout.add(new LayoutDesc(12,883.0f,302.0f,Float.NEGATIVE_INFINITY,123.3f,123.3f));
        layout.add(new LayoutDesc(8,385.0f,169.0f,Float.NEGATIVE_INFINITY,69.32f,69.32f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("backgroundBtnMotion");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBackgroundBtnMotion, dm, layout, true, true);

        // backgroundBtnVibration
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,401.0f,239.0f,Float.NEGATIVE_INFINITY,97.76f,97.76f));
        layout.add(new LayoutDesc(2,129.0f,104.0f,Float.NEGATIVE_INFINITY,42.49f,42.49f));
        layout.add(new LayoutDesc(12,613.0f,302.0f,Float.NEGATIVE_INFINITY,123.3f,123.3f));
        layout.add(new LayoutDesc(8,265.0f,169.0f,Float.NEGATIVE_INFINITY,69.32f,69.32f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("backgroundBtnVibration");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBackgroundBtnVibration, dm, layout, true, true);

        // backgroundBtnVoice
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,221.0f,239.0f,Float.NEGATIVE_INFINITY,97.76f,97.76f));
        layout.add(new LayoutDesc(2,69.0f,104.0f,Float.NEGATIVE_INFINITY,42.49f,42.49f));
        layout.add(new LayoutDesc(12,343.0f,302.0f,Float.NEGATIVE_INFINITY,123.3f,123.3f));
        layout.add(new LayoutDesc(8,145.0f,169.0f,Float.NEGATIVE_INFINITY,69.32f,69.32f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("backgroundBtnVoice");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBackgroundBtnVoice, dm, layout, true, true);

        // backgroundBtnAlways
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,41.0f,239.0f,Float.NEGATIVE_INFINITY,97.76f,97.76f));
        layout.add(new LayoutDesc(2,9.0f,104.0f,Float.NEGATIVE_INFINITY,42.49f,42.49f));
        layout.add(new LayoutDesc(12,73.0f,302.0f,Float.NEGATIVE_INFINITY,123.3f,123.3f));
        layout.add(new LayoutDesc(8,25.0f,169.0f,Float.NEGATIVE_INFINITY,69.32f,69.32f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("backgroundBtnAlways");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBackgroundBtnAlways, dm, layout, true, true);

        // btnMotionTriggerOn
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,579.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,188.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,881.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,384.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnMotionTriggerOn");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        // btnMotionTriggerOn and btnMotionTrigger get identical descriptor values, so both buttons
        // fill the same rectangle. The vibration, voice and always pairs below repeat this.
        applyLayoutToView(mBtnMotionTriggerOn, dm, layout, true, true);

        // btnMotionTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,579.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,188.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,881.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,384.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnMotionTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBtnMotionTrigger, dm, layout, true, true);

        // btnVibrationTriggerOn
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,399.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,128.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,611.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,264.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnVibrationTriggerOn");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBtnVibrationTriggerOn, dm, layout, true, true);

        // btnVibrationTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,399.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,128.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,611.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,264.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnVibrationTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBtnVibrationTrigger, dm, layout, true, true);

        // btnVoiceTriggerOn
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,219.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,68.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,341.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,144.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnVoiceTriggerOn");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBtnVoiceTriggerOn, dm, layout, true, true);

        // btnVoiceTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,219.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,68.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,341.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,144.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnVoiceTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBtnVoiceTrigger, dm, layout, true, true);

        // btnAlwaysTriggerOn
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,39.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,8.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,71.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,24.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnAlwaysTriggerOn");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBtnAlwaysTriggerOn, dm, layout, true, true);

        // btnAlwaysTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,39.0f,237.0f,Float.NEGATIVE_INFINITY,102.01f,102.01f));
        layout.add(new LayoutDesc(2,8.0f,103.0f,Float.NEGATIVE_INFINITY,44.34f,44.34f));
        layout.add(new LayoutDesc(12,71.0f,299.0f,Float.NEGATIVE_INFINITY,128.66f,128.66f));
        layout.add(new LayoutDesc(8,24.0f,168.0f,Float.NEGATIVE_INFINITY,72.34f,72.34f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("btnAlwaysTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mBtnAlwaysTrigger, dm, layout, true, true);

        // textVoiceTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,206.0f,343.0f,Float.NEGATIVE_INFINITY,127.51f,75.0f));
        layout.add(new LayoutDesc(2,62.0f,149.0f,Float.NEGATIVE_INFINITY,55.42f,36.0f));
        layout.add(new LayoutDesc(12,325.0f,433.0f,Float.NEGATIVE_INFINITY,160.83f,93.0f));
        layout.add(new LayoutDesc(8,135.0f,243.0f,Float.NEGATIVE_INFINITY,90.42f,55.0f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("textVoiceTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mTextVoiceTrigger, dm, layout, true, true);

        // textVibrationTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,386.0f,343.0f,Float.NEGATIVE_INFINITY,127.51f,65.0f));
        layout.add(new LayoutDesc(2,122.0f,149.0f,Float.NEGATIVE_INFINITY,55.42f,32.0f));
        layout.add(new LayoutDesc(12,595.0f,433.0f,Float.NEGATIVE_INFINITY,160.83f,81.0f));
        layout.add(new LayoutDesc(8,255.0f,243.0f,Float.NEGATIVE_INFINITY,90.42f,48.0f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("textVibrationTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mTextVibrationTrigger, dm, layout, true, true);

        // textMotionTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,566.0f,343.0f,Float.NEGATIVE_INFINITY,127.51f,90.0f));
        layout.add(new LayoutDesc(2,182.0f,149.0f,Float.NEGATIVE_INFINITY,55.42f,43.0f));
        layout.add(new LayoutDesc(12,865.0f,433.0f,Float.NEGATIVE_INFINITY,160.83f,111.0f));
        layout.add(new LayoutDesc(8,375.0f,243.0f,Float.NEGATIVE_INFINITY,90.42f,65.0f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("textMotionTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mTextMotionTrigger, dm, layout, true, true);

        // textAlwaysTrigger
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,26.0f,343.0f,Float.NEGATIVE_INFINITY,127.51f,49.0f));
        layout.add(new LayoutDesc(2,2.0f,149.0f,Float.NEGATIVE_INFINITY,55.42f,25.0f));
        layout.add(new LayoutDesc(12,55.0f,433.0f,Float.NEGATIVE_INFINITY,160.83f,60.0f));
        layout.add(new LayoutDesc(8,15.0f,243.0f,Float.NEGATIVE_INFINITY,90.42f,37.0f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("textAlwaysTrigger");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        applyLayoutToView(mTextAlwaysTrigger, dm, layout, true, true);

        // backButton
        layout = new ArrayList<LayoutDesc>();
        layout.add(new LayoutDesc(10,9.0f,23.0f,Float.NEGATIVE_INFINITY,159.66f,55.5f));
        layout.add(new LayoutDesc(2,4.0f,5.0f,Float.NEGATIVE_INFINITY,69.4f,24.12f));
        layout.add(new LayoutDesc(12,11.0f,42.0f,Float.NEGATIVE_INFINITY,201.38f,70.0f));
        layout.add(new LayoutDesc(8,6.0f,14.0f,Float.NEGATIVE_INFINITY,113.22f,39.36f));

        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String,ArrayList<LayoutDesc>> m = mOverrideElementLayoutDescriptors.get("backButton");
            if(m != null) {
                ArrayList<LayoutDesc> a = m.get("layoutDescs");
                if(a != null) 
                    layout = a;
            }
        }
        // The back button's lists also contain only portrait formats, so the landscape behaviour
        // described in applyLayoutToView applies to it as well.
        applyLayoutToView(mBackButton, dm, layout, true, true);

    }

    /**
     * Checks, after the text view's next layout pass, whether its text overflows and fades the
     * overflowing part. The listener removes itself first, so each call to this method performs
     * the check once.
     */
    private static void applyFadeMaskToTextView (final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener () {
            @Override
            public void onGlobalLayout() {
                if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                else
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Compares the total text height with the view height. For example, 4 lines of 30
                // pixels in a 100-pixel view give 120 > 100, so the fade is applied.
                if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams lp = textView.getLayoutParams();
                    // The gradient runs vertically from the paint's current colour at half the
                    // layout-params height to transparent at the full height, and CLAMP keeps the
                    // end colours beyond that range. As the paint's shader it replaces the flat
                    // text colour, so the lower half of the view fades out.
                    LinearGradient linearGradient = 
                            new LinearGradient(0,(float) lp.height*0.5f,0,lp.height,new int[] {textView.getPaint().getColor(),android.graphics.Color.TRANSPARENT},null,Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(linearGradient);
                }
            }
        });
    }
}
