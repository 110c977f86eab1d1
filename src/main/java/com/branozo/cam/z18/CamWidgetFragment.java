/*
 * Builds a camera settings screen from a fixed layout, puts one nested settings view into each of
 * fifteen row containers, and sizes every element itself from hard-coded tables for each screen
 * format. After the first layout pass, and again after a configuration change, repositionElements
 * chooses a descriptor list for each element, either built in or taken from the map given to
 * setOverrideElementLayoutDescriptors. applyLayoutToView then scales it, and the row containers
 * stack one below another through the shared running offset mFlowPos. Texts can come from a data
 * sheet row named in the activity's intent or from the localization sheet. The sync button runs
 * UpdateDvrSettingsTask, which triggers a device action, polls a shared result slot and reports
 * the outcome in a dialog.
 */
package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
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
 * The lifecycle methods depend on each other. onCreateView builds the views, queues the first
 * layout pass and starts the ticker. onDestroyView stops the ticker, and onDestroy unregisters the
 * sheet listeners. Non-view fields such as the handler, the ticker runnable and the bound data
 * sheet stay on the fragment instance when only its view is recreated, which is why onCreateView
 * checks them for null before creating them.
 */
public class CamWidgetFragment extends Fragment {

    /**
     * Label in the top area. The ticker started in onCreateView rewrites its text every 500 ms
     * from AppData.dataSlot_dvrSettingsChangedByUser, and takeValuesFromDataSheet may also set it
     * from a TextZetta column.
     */
    private TextView mTextZetta;
    /**
     * Starts a new UpdateDvrSettingsTask on each click. Its label comes from the localization
     * sheet unless a data sheet row has supplied one, in which case mDataSheetUpdatedElems holds
     * it.
     */
    private Button mButtonSync;
    /**
     * Scroll view looked up by id in onCreateView. The row containers inside it get their top
     * margins from the running mFlowPos rather than from fixed positions.
     */
    private ScrollView mFlowScrollView;

    /**
     * Row containers bound in onCreateView. Each one gets its Nested*View added as child 0, and
     * repositionElements sizes them and stacks them with mFlowPos in the order they are laid out
     * there, from video quality down to auto on/off.
     */
    private RelativeLayout mNestedVideoQuality;
    private RelativeLayout mNestedResolution;
    private RelativeLayout mNestedFrameRate;
    private RelativeLayout mNestedIndoorLightFreq;
    private RelativeLayout mNestedDayNightMode;
    private RelativeLayout mNestedOrientation;
    private RelativeLayout mNestedTimestamp;
    private RelativeLayout mNestedCircularRecord;
    private RelativeLayout mNestedSplitFileTime;
    private RelativeLayout mNestedMic;
    private RelativeLayout mNestedLedOnOff;
    private RelativeLayout mNestedVoiceTrigger;
    private RelativeLayout mNestedVibrationTrigger;
    private RelativeLayout mNestedMotionTrigger;
    private RelativeLayout mNestedAutoOnOff;
    /**
     * Last element in the flow, placed after the auto on/off row. onCreateView adds no nested view
     * to it, so repositionElements only sizes and positions it.
     */
    private RelativeLayout mNested;

    /**
     * Top bar element. repositionElements gives it a full-width descriptor with a small negative t
     * and assigns it no flow offset.
     */
    private CamWidgetTopBarView mTopBar;

    private ImageButton mBackButton;

    /**
     * Background element. Its default descriptors set both a top and a bottom value, so
     * applyLayoutToView derives its height from the space between the two margins and not from h.
     */
    private CamWidgetBackgroundShapeView mBackgroundShape;

    /**
     * Listener on mDataSheet that re-reads row mDataSheetRowIndex when the sheet changes. It is
     * created only when takeValuesFromDataSheet binds a different sheet, so one sheet never gets
     * two listeners from this fragment.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Sheet currently bound by takeValuesFromDataSheet. It is null until the first successful
     * call, and onDestroy uses it to remove mDataSheetChangeListener.
     */
    private DataSheet mDataSheet;
    /**
     * Row that mDataSheetChangeListener reloads. It is written before the listener is created so
     * that the listener reads the index of the latest call.
     */
    private int mDataSheetRowIndex;
    /**
     * Image-load callbacks tied to the current data sheet. takeValuesFromDataSheet invalidates
     * them on mDataSheet and then replaces the list with a new empty one.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Views whose text a data sheet row has set. updateLocalizedValues skips these so localization
     * does not overwrite sheet values. This class adds to the set but does not remove from it.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Handler bound to the main looper, so the ticker can touch views from its run method.
     * onCreateView creates it once per fragment instance.
     */
    private Handler mainLoopHandler = null;
    /**
     * Self-reposting runnable that refreshes mTextZetta. It is kept in a field so that
     * onDestroyView can remove exactly this callback from mainLoopHandler.
     */
    private Runnable dvrSettingChangeChecker = null;

    /**
     * Progress dialog shown while a sync runs. It is non-null from onPreExecute until
     * onPostExecute dismisses it and sets it back to null, and the null check in onPreExecute
     * keeps a second dialog from being stacked on top.
     */
    private ProgressDialog updateDvrSettingsProgDialog;

    /**
     * Listener added to the shared AppData.localizationSheetDataSheet in onCreateView and removed
     * again in onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Running vertical position in pixels for elements laid out in flow. repositionElements resets
     * it to 0, each flow element takes its top margin from it, and applyLayoutToView then advances
     * it past that element.
     */
    private float mFlowPos;
    /**
     * Optional layout overrides keyed by element name, such as "nestedResolution". Each value maps
     * "layoutDescs" to a replacement descriptor list. Keys ending in "_contentOverrides" instead
     * carry a whole content map for a nested view.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;


    /*
     * On create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment framework adds the returned view
        // to the container itself.
        final View rootView = inflater.inflate(
                R.layout.fragment_cam_widget, container, false);
        
        // Binds every element by id. Each id must exist in fragment_cam_widget with the view type
        // used in its cast, otherwise a ClassCastException occurs here or a null field fails later
        // in repositionElements.
        mBackgroundShape = (CamWidgetBackgroundShapeView)rootView.findViewById(R.id.mBackgroundShape);
        mNestedVideoQuality = (RelativeLayout)rootView.findViewById(R.id.mNestedVideoQuality);
        mNestedResolution = (RelativeLayout)rootView.findViewById(R.id.mNestedResolution);
        mNestedFrameRate = (RelativeLayout)rootView.findViewById(R.id.mNestedFrameRate);
        mNestedIndoorLightFreq = (RelativeLayout)rootView.findViewById(R.id.mNestedIndoorLightFreq);
        mNestedDayNightMode = (RelativeLayout)rootView.findViewById(R.id.mNestedDayNightMode);
        mNestedOrientation = (RelativeLayout)rootView.findViewById(R.id.mNestedOrientation);
        mNestedTimestamp = (RelativeLayout)rootView.findViewById(R.id.mNestedTimestamp);
        mNestedCircularRecord = (RelativeLayout)rootView.findViewById(R.id.mNestedCircularRecord);
        mNestedSplitFileTime = (RelativeLayout)rootView.findViewById(R.id.mNestedSplitFileTime);
        mNestedMic = (RelativeLayout)rootView.findViewById(R.id.mNestedMic);
        mNestedLedOnOff = (RelativeLayout)rootView.findViewById(R.id.mNestedLedOnOff);
        mNestedVoiceTrigger = (RelativeLayout)rootView.findViewById(R.id.mNestedVoiceTrigger);
        mNestedVibrationTrigger = (RelativeLayout)rootView.findViewById(R.id.mNestedVibrationTrigger);
        mNestedMotionTrigger = (RelativeLayout)rootView.findViewById(R.id.mNestedMotionTrigger);
        mNestedAutoOnOff = (RelativeLayout)rootView.findViewById(R.id.mNestedAutoOnOff);
        mNested = (RelativeLayout)rootView.findViewById(R.id.mNested);
        mTopBar = (CamWidgetTopBarView)rootView.findViewById(R.id.mTopBar);
        mTextZetta = (TextView)rootView.findViewById(R.id.mTextZetta);
        mBackButton = (ImageButton)rootView.findViewById(R.id.mBackButton);
        mButtonSync = (Button)rootView.findViewById(R.id.mButtonSync);

        getActivity().getBaseContext();

        // Rebuilt on each onCreateView and registered on the app-wide localization sheet. When
        // that sheet changes, updateLocalizedValues refreshes the sync button text on the UI
        // thread.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        // The localization sheet is shared through AppData, so this registration outlives the
        // view. onDestroy removes the listener held in mLocalizationSheetChangeListener.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);


        ((RelativeLayout)rootView.findViewById(R.id.mNestedVideoQuality)).addView(new NestedVideoQualityView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedResolution)).addView(new NestedResolutionView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedFrameRate)).addView(new NestedFrameRateView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedIndoorLightFreq)).addView(new NestedIndoorLightFreqView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedDayNightMode)).addView(new NestedDayNightModeView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedOrientation)).addView(new NestedOrientationView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedTimestamp)).addView(new NestedTimestampView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedCircularRecord)).addView(new NestedCircularRecordView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedSplitFileTime)).addView(new NestedSplitFileTimeView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedMic)).addView(new NestedMicView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedLedOnOff)).addView(new NestedLedOnOffView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedVoiceTrigger)).addView(new NestedVoiceTriggerView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedVibrationTrigger)).addView(new NestedVibrationTriggerView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedMotionTrigger)).addView(new NestedMotionTriggerView(this));
        
        ((RelativeLayout)rootView.findViewById(R.id.mNestedAutoOnOff)).addView(new NestedAutoOnOffView(this));
        
        // The back button delegates to the activity's own back handling, so closing this screen
        // follows whatever the activity does on back.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        // Initial label from localization key neonto_camwidget_buttonsync_126686, with "" as the
        // fallback argument. updateLocalizedValues repeats this lookup when the localization sheet
        // changes.
        mButtonSync.setText(AppData.getLocalizedString("neonto_camwidget_buttonsync_126686",""));
        // Clearing the transformation method stops the button from showing its text in all
        // capitals, which the default button style applies through a transformation method.
        mButtonSync.setTransformationMethod(null);

        // Each click builds a new UpdateDvrSettingsTask, because an AsyncTask instance can be
        // executed only once.
        mButtonSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three Void nulls become the varargs param of doInBackground, which ignores
                // them. onPreExecute runs right away on the UI thread and shows the progress
                // dialog.
                new UpdateDvrSettingsTask().execute((Void)null,(Void)null,(Void)null);

            }
        });

        // The flow scroll view is looked up from the same root view as the other elements, under
        // the id flowScrollView.
        mFlowScrollView = (ScrollView) rootView.findViewById(R.id.flowScrollView);

        mFlowScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int m_prevPos = 0;

            @Override
            public void onScrollChanged() {
                m_prevPos = mFlowScrollView.getScrollY();
            }
        });



        // Reads which data sheet and row to show from the hosting activity's intent. If the extras
        // are missing, or reading the sheet or row throws, the exception is caught below and the
        // screen keeps its layout and localized texts.
        try {
            Intent iCamWidget = getActivity().getIntent();
            Bundle extras = iCamWidget.getExtras();

            // getString returns null when the key is absent, and the lookup by that name then
            // happens inside the same try block.
            String dataSheetName = extras.getString("dataSheetName");
            // getInt returns 0 when the key is absent, so without a row index the first row is
            // used.
            int dataSheetRowIndex = extras.getInt("dataSheetRowIndex");

            DataSheet ds = AppData.getDataSheetByName(dataSheetName);

            // Fills mTextZetta and mButtonSync from the row and binds a change listener, so later
            // edits to that row show up on this screen.
            takeValuesFromDataSheet(ds, dataSheetRowIndex);
        }
        catch (Exception e) {

        }

        // The first layout pass has to finish before repositionElements runs, because before it
        // the root view's width and height are 0 and repositionElements would fall back to the
        // display size.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout()
            {
                // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN). Older releases
                // only have the deprecated removeGlobalOnLayoutListener. Removing the listener
                // first makes this a one-shot callback, so the margins set by repositionElements
                // do not trigger it again.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                // Runs after the listener is removed, so the layout requests caused by the new
                // layout params cannot bring control back here.
                repositionElements();
            }
        });


        // Created only once per fragment instance. If the view is recreated, onCreateView reuses
        // the same handler.
        if (mainLoopHandler == null)
            mainLoopHandler = new Handler(Looper.getMainLooper());

        // if AppData.dataSlot_dvrSettingsChangedByUser is true then change the text to change made hint
        if (dvrSettingChangeChecker == null) {
            // Created only once, like the handler, so removeCallbacks in onDestroyView matches the
            // same instance that was posted.
            dvrSettingChangeChecker = new Runnable() {
                @Override
                public void run() {
                    // AppData.dataSlot_dvrSettingsChangedByUser is shared app state.
                    // UpdateDvrSettingsTask clears it after a successful sync, and the next tick
                    // then empties the label. Because the label is rewritten on every tick, a
                    // TextZetta value from a data sheet row is replaced within the first 100 ms.
                    if (AppData.dataSlot_dvrSettingsChangedByUser)
                        mTextZetta.setText(AppData.getLocalizedString("title_widget_setting_changed",""));
                    else
                        mTextZetta.setText("");
                    // Reposting from inside run keeps the check going every 500 ms until
                    // onDestroyView removes the callback.
                    mainLoopHandler.postDelayed(dvrSettingChangeChecker, 500);
                }
            };
        }

        // The first tick comes 100 ms after the view is created. Later ticks follow every 500 ms
        // from the repost inside run.
        if (mainLoopHandler != null && dvrSettingChangeChecker != null)
            mainLoopHandler.postDelayed(dvrSettingChangeChecker, 100);


        return rootView;
    }

    /**
     * Called by the localization sheet listener, possibly off the UI thread, so the text change is
     * posted to the activity's UI thread.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A button whose text came from a data sheet row keeps that text. Only an
                // unclaimed button is relabelled from localization.
                if (!mDataSheetUpdatedElems.contains(mButtonSync))
                    mButtonSync.setText(AppData.getLocalizedString("neonto_camwidget_buttonsync_126686",""));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The localization sheet is app-wide and holds the listener, and through it this fragment.
        // Removing the listener here ends that link when the fragment goes away.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        // mDataSheet stays null when no sheet was ever bound, for example when the intent had no
        // extras, so both fields are checked before removeListener.
        if (mDataSheet != null && mDataSheetChangeListener != null)
            mDataSheet.removeListener(mDataSheetChangeListener);
    }

    @Override
    public void onDestroyView() {
        // From here the view hierarchy is being torn down, so the ticker must stop writing to
        // mTextZetta.
        super.onDestroyView();
        // The checker is posted again by onCreateView when the view is recreated.
        if (mainLoopHandler != null && dvrSettingChangeChecker != null)
            mainLoopHandler.removeCallbacks(dvrSettingChangeChecker);
    }

    /**
     * Called when the hosting activity handles a configuration change itself and keeps the view.
     * The window size may change, so the layout is computed again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // getView is null if the view was never created or has already been destroyed. In that
        // case there is nothing to reposition.
        final View rootView = getView();

        if (rootView != null) {

            // Like the listener in onCreateView, this waits for the layout pass with the new
            // dimensions and then removes itself before calling repositionElements.
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                public void onGlobalLayout()
                {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                    repositionElements();
                }
            });

        }
    }


    /**
     * Copies the texts of row rowIndex of dataSheet into the screen and keeps them in sync by
     * listening to that sheet. Each row value maps a column name to a cell map with "value" and
     * "type" entries. Calling it again with the same sheet only rereads the row and does not
     * register a second listener.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {

        // The row is cast without a check, so the sheet's rows must be maps of column name to cell
        // map, or this throws.
        HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>)dataSheet.getRows().get(rowIndex);

        // clear any pending loadImage callbacks
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            // On the first call mDataSheet is still null, but the list is empty at that point, so
            // this line is not reached with a null sheet.
            mDataSheet.invalidateLoadImageListener(listener);
        }
        // Starting a new list keeps invalidated callbacks from being invalidated again on the next
        // call.
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        // widget elements
        {
            // A column is looked up first under its exact element name and then in lower case. A
            // row with neither name leaves the current text unchanged.
            HashMap<String, Object> currCell = row.get("TextZetta");
            if (currCell == null)
                currCell = row.get("textzetta");

            if (currCell != null) {
                Object value = currCell.get("value");
                // A cell that has a value must also have a "type" string, because type.equals is
                // called on it once value is non-null. Cells whose type is not "text" are ignored.
                String type = (String) currCell.get("type");

                if (value != null && type.equals("text")) {
                    mTextZetta.setText((String) value);
                    // Recording the view here stops later localization updates from replacing the
                    // sheet's text.
                    mDataSheetUpdatedElems.add(mTextZetta);
                }
            }

            // The same two-name lookup as for TextZetta, this time for the sync button's label.
            currCell = row.get("ButtonSync");
            if (currCell == null)
                currCell = row.get("buttonsync");

            if (currCell != null) {
                Object value = currCell.get("value");
                String type = (String) currCell.get("type");

                if (value != null && type.equals("text")) {
                    mButtonSync.setText((String) value);
                    // Once the sync button is in this set, updateLocalizedValues no longer
                    // relabels it.
                    mDataSheetUpdatedElems.add(mButtonSync);
                }
            }
        }

        // Stored before any listener is created, so the listener below always reloads the row of
        // the most recent call.
        mDataSheetRowIndex = rowIndex;

        // A listener is swapped only when the sheet changes. The old sheet loses its listener
        // before the new one gets a fresh one.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null)
                mDataSheet.removeListener(mDataSheetChangeListener);

            mDataSheet = dataSheet;
            if (mDataSheet != null) {

                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {

                        // The size check keeps a sheet that has lost rows from being read past its
                        // end. The row then simply stops updating.
                        if(mDataSheet.getRows().size() > mDataSheetRowIndex)
                        takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                    }
                };

                // The listener calls takeValuesFromDataSheet with the same sheet, so it reloads
                // the texts without taking this rebinding branch again.
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * Replaces the override map and lays everything out again at once. The map is kept by
     * reference, and repositionElements writes flow offsets into the descriptor objects of its
     * override lists. This calls getActivity, so it must only be used while the fragment is
     * attached.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }

    /**
     * Returns the first descriptor whose format equals the given one, or null when none does. With
     * duplicate formats the earlier entry wins, and an empty list gives null.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc layoutDesc : list) {
            if (layoutDesc.format == format)
                return layoutDesc;
        }

        return null;
    }

    /**
     * Chooses one descriptor for the current window, turns its design units into pixels and writes
     * the margins into the view's layout params, plus width and height when updateWidth or
     * updateHeight is set. The view's class then gets the final size and transform string if it
     * has applyLayoutAndContentTransform. Flow elements read mFlowPos for their top and advance
     * it, so the order of calls from repositionElements sets the stacking order.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescList, boolean updateWidth, boolean updateHeight) {
        // These may be the root view's size rather than the display's, because repositionElements
        // overwrites the metrics once the root view has been laid out.
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
        int windowDpi = metrics.densityDpi;

        // A square window counts as landscape, because the test requires height to be strictly
        // greater than width.
        boolean portrait = (windowHeight > windowWidth);

        LayoutDesc layoutDesc;

        // wFactor scales x, w, h and most vertical values alike, which keeps the design's
        // proportions tied to the width. hFactor is used only for the part of a position that lies
        // beyond a horizontal keyline.
        float wFactor;
        float hFactor;

        if (portrait) {
            // Format 12 also needs a density below 320 dpi. A 1080x1920 window at 480 dpi
            // therefore skips it and takes format 10 with factors 1080/720 = 1.5 and 1920/1280 =
            // 1.5. At 240 dpi the same window takes format 12 with factors of 1.0.
            if (windowWidth > 768 && windowDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 12)) != null) {
                wFactor = windowWidth / 1080.0f;
                hFactor = windowHeight / 1920.0f;
            }
            else if (windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 10)) != null) {
                // Example: a 720x1280 portrait window reaches this branch when no format 12
                // applies. Both factors are then 1.0, so the format 10 values are used as pixels.
                wFactor = windowWidth / 720.0f;
                hFactor = windowHeight / 1280.0f;
            }
            else if (windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 8)) != null) {
                wFactor = windowWidth / 480.0f;
                hFactor = windowHeight / 800.0f;
            }
            else {
                // The last fallback does not check whether format 2 exists. A list without it
                // yields null, which is handled after the branches.
                layoutDesc = layoutDescInListForFormat(layoutDescList, 2);
                wFactor = windowWidth / 240.0f;
                hFactor = windowHeight / 320.0f;
            }
        }
        else {
            // The tables built in repositionElements hold only formats 2, 8, 10 and 12. With them
            // a landscape window reaches format 1, finds no descriptor and returns below, unless
            // an override list supplies formats 1, 7, 9 or 11.
            if (windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 11)) != null) {
                wFactor = windowWidth / 1920.0f;
                hFactor = windowHeight / 1080.0f;
            }
            else if (windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 9)) != null) {
                wFactor = windowWidth / 1280.0f;
                hFactor = windowHeight / 720.0f;
            }
            else if (windowWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 7)) != null) {
                wFactor = windowWidth / 800.0f;
                hFactor = windowHeight / 480.0f;
            }
            else {
                layoutDesc = layoutDescInListForFormat(layoutDescList, 1);
                wFactor = windowWidth / 320.0f;
                hFactor = windowHeight / 240.0f;
            }
        }

        // With no descriptor the view keeps its existing layout params and mFlowPos is not
        // advanced, so later flow elements start where this one would have started.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }


        // -1 marks a side for which the descriptor gives no value. The height choice below tests
        // for it, and the layout params receive it unchanged.
        int topMargin = -1;
        int bottomMargin = -1;
        // Example: x = 36 at wFactor 1.5 becomes a left margin of 54. The cast truncates fractions
        // toward zero.
        int leftMargin = (int)(layoutDesc.x * wFactor);

        if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
            // t is scaled by wFactor, not hFactor. Example: the background's t of -48 at factor
            // 1.5 gives a top margin of -72, which pushes the view above the parent's top edge.
            topMargin = (int)(layoutDesc.t * wFactor);
        }

        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // The distance to the keyline scales with height and the keyline offset itself scales
            // with width. Example: t = 100, offset 20, hFactor 1.2, wFactor 1.0 gives (100 + 20) *
            // 1.2 - 20 = 124.
            topMargin = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * hFactor - (layoutDesc.offsetToHorizontalKeylineT) * wFactor);
        }

        if (layoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY) {
            // A flow offset is checked last, so it replaces any t-based top. Example: with
            // mFlowPos 265 and offset 0, the top margin is 265 whatever t says.
            topMargin = (int)(mFlowPos + (0.0f + layoutDesc.offsetInFlow) * wFactor);
        }


        if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
            // Like t, b is scaled by wFactor. Example: a b of 0 stays 0 at any scale and pins the
            // view to the parent's bottom.
            bottomMargin = (int)(layoutDesc.b * wFactor);
        }

        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // This mirrors the top keyline. Example: b = 50, offset 10, hFactor 1.2, wFactor 1.0
            // gives (50 - 10) * 1.2 + 10 = 58.
            bottomMargin = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * hFactor + (layoutDesc.offsetToHorizontalKeylineB) * wFactor);
        }

        // Example: a w of 675 at factor 1.5 gives 1012.5, truncated to a width of 1012.
        int viewWidth = (int) (layoutDesc.w * wFactor);
        int viewHeight;

        // When both margins are set, the view fills the space between them. Example: the
        // background's format 10 entry on a 720x1280 window gives top -48 and bottom 0, so the
        // height is 1280 - 0 + 48 = 1328, which equals its h.
        if (topMargin != -1 && bottomMargin != -1) {
            // calculate "margins based" height
            viewHeight = windowHeight - bottomMargin - topMargin;
        }
        else if (updateHeight) {
            // use layout desc's new height
            viewHeight = (int)(layoutDesc.h * wFactor);
        }
        else {
            // calculate "automatic" height
            view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), 0);
            // This branch runs only when neither both margins nor updateHeight apply. The measure
            // call above fixes the width at viewWidth and passes 0 for the height, which is an
            // UNSPECIFIED spec, so the view reports its natural height.
            viewHeight = view.getMeasuredHeight();
        }

        // Adds the element's height and its flow offset a second time, so each offset appears as a
        // gap both above and below the element. Example: video quality at factor 1.0 has top 133
        // and height 132, which leaves mFlowPos at 265. An element marked floatsInFlow keeps its
        // top but does not push the ones after it.
        if (layoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY && !layoutDesc.floatsInFlow)
            mFlowPos += viewHeight + layoutDesc.offsetInFlow * wFactor;

        // The margins are written into whichever of the three parent param types the view uses.
        // With any other type no params change, but the transform call below still runs.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // Both margins are written even when they are -1, which is the sentinel for an unset
            // side.
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            // Width and height are replaced only on request. Otherwise the values from the XML
            // layout stay, while the margins are always updated.
            if (updateWidth)
                layoutParams.width = viewWidth;
            if (updateHeight)
                layoutParams.height = viewHeight;
            // Setting the params again makes the view request a new layout, so the changed fields
            // take effect.
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Inside a LinearLayout the top margin is the raw flow offset, not multiplied by
            // wFactor, and no bottom margin is written.
            layoutParams.topMargin = (int)(layoutDesc.offsetInFlow);
            layoutParams.leftMargin = leftMargin;
            if (updateWidth)
                layoutParams.width = viewWidth;
            if (updateHeight)
                layoutParams.height = viewHeight;
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Handled the same way as the RelativeLayout branch, because FrameLayout params have
            // the same margin fields.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            if (updateWidth)
                layoutParams.width = viewWidth;
            if (updateHeight)
                layoutParams.height = viewHeight;
            view.setLayoutParams(layoutParams);
        }

        Method trfMethod = null;
        try {
            // getMethod finds only public methods, including inherited ones, with this exact
            // signature. Views without it throw NoSuchMethodException here, which is ignored, and
            // they get no transform call.
            trfMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) {}

        if (trfMethod != null) {
            try {
                // The view receives the final pixel size, the descriptor's transform string and
                // wFactor, so it can scale its own content the same way. If the call throws, the
                // trace is printed and the layout params set above remain.
                trfMethod.invoke(view, viewWidth, viewHeight, layoutDesc.contentTransformMatricesString, wFactor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Sizes and places the fragment's views from fixed per-screen layout tables;
    // entries in mOverrideElementLayoutDescriptors replace those tables.
    private void repositionElements() {

        DisplayMetrics metrics = new DisplayMetrics();
        // Display metrics supply densityDpi, and they supply width and height in case the root
        // view has not been laid out yet.
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // getView is null before onCreateView has returned and after the view is destroyed. The
        // display size is then used unchanged.
        View parent = getView();

        if(parent != null) {
            // A size of 0 means no layout pass has happened yet. Only positive sizes replace the
            // display values, so the format choice depends on the fragment's own area once it
            // exists.
            if(parent.getWidth() > 0)
                metrics.widthPixels = parent.getWidth();
            if(parent.getHeight() > 0)
                metrics.heightPixels = parent.getHeight();
        }

        // The reset must come before the first flow element, otherwise repeated calls after a
        // configuration change or a new override map would stack rows below the previous pass's
        // end.
        mFlowPos = 0.0f;
        // layoutDescs is reused for every element, first for the element's own table and later for
        // the nested content tables. _defaultDesc keeps the built-in list so it can be restored
        // when an override has none.
        ArrayList<LayoutDesc> layoutDescs;
        ArrayList<LayoutDesc> _defaultDesc;
        HashMap<String, ArrayList<LayoutDesc>> _overrideLd = null;

        {
            // The four entries cover formats 10, 2, 12 and 8. Their widths equal those formats'
            // reference widths of 720, 240, 1080 and 480, so the background spans the full width
            // at every format.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 0.000000f, -48.000000f, 0.000000f, 720.000000f, 1328.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 0.000000f, -21.000000f, 0.000000f, 240.000000f, 341.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 0.000000f, -60.000000f, 0.000000f, 1080.000000f, 1980.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 0.000000f, -34.000000f, 0.000000f, 480.000000f, 834.000000f));
            // Saved before the override lookup so the next lines can fall back to it.
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            // Override rule, repeated for every element below. If the map has no entry for the
            // element name, the built-in list stays. If the entry exists but has no "layoutDescs"
            // list, the built-in list is restored. Otherwise the override list is used as it is.
            if(mOverrideElementLayoutDescriptors != null) {
                _overrideLd = mOverrideElementLayoutDescriptors.get("backgroundShape");
                // The assignment inside the condition already switches layoutDescs to the override
                // list. Only a null result from that lookup causes the default to be put back.
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }

            // The background is not given a flow offset here, so its top comes from t. Because its
            // table also sets a bottom, its height is derived from the window height.
            applyLayoutToView(mBackgroundShape, metrics, layoutDescs, true, true);
        }

        {
            // Table for the video quality row. At format 10, x 36 plus w 675 puts the right edge
            // at 711 within the 720 reference width. Its t of 135 is later overruled by the flow
            // offset.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 135.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 213.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 82.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // The key is the element's name with a lower-case first letter. An override map
                // must use exactly "nestedVideoQuality" to replace this table.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedVideoQuality");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // Flow offsets are set after the override choice and by list position, so an override list
        // is changed in place and must hold at least four entries. In the built-in order 10, 2,
        // 12, 8, format 10 gets 133, format 2 gets 34, format 12 gets 198 and format 8 gets 83.
        // This is the first flow element, so the offset is its distance from the top.
        layoutDescs.get(0).offsetInFlow = 133.000000f;
        layoutDescs.get(1).offsetInFlow = 34.000000f;
        layoutDescs.get(2).offsetInFlow = 198.000000f;
        layoutDescs.get(3).offsetInFlow = 83.000000f;
        // Example on a 720x1280 window (format 10, factor 1.0): top margin 0 + 133 = 133, left 36,
        // width 675 and height 132. mFlowPos ends at 132 + 133 = 265. At factor 1.5 the top is 199
        // and mFlowPos becomes 397.5.
        applyLayoutToView(mNestedVideoQuality, metrics, layoutDescs, true, true);

        {
            // Built-in layouts for the elements inside the nested video quality view, keyed by
            // element name. Each name maps to a map whose "layoutDescs" entry holds the four
            // format entries, the same shape this fragment reads from its own override map.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                // A fresh map per element, so every element name gets its own "layoutDescs" entry.
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator entries have no t and a bottom value of 0, so they sit on the
                    // row's bottom edge. Their width equals the container's w for each format:
                    // 675, 224, 1015 and 450.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    // Every nested element stores its list under "layoutDescs", the same key
                    // repositionElements reads for its own elements.
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("separateLine", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The label sits below its button: the button entries start at t 7 and are 51
                    // high, ending at 58, while this label starts at t 73.
                    layoutDescs.add(new LayoutDesc(
                    		10, 530.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 91.15f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 167.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 49.7f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 807.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 114.96f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 352.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 64.64f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textLow", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Buttons sit in three columns at x 546, 402 and 258, which are 144 apart at
                    // format 10. The low option uses the rightmost column.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("buttonLowOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On entry is identical to the Off entry, so both state images are given
                    // the same rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("buttonLowOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium label starts at x 364 and is 135.3 wide, which centres it under
                    // the middle button column at 402.
                    layoutDescs.add(new LayoutDesc(
                    		10, 364.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 135.3f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 111.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 66.66f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 563.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 170.65f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 240.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 95.95f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMedium", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium button uses the middle column, 144 left of the low button at 546.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("buttonMediumOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // As for the low option, the On and Off entries of the medium button are
                    // copies of each other.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("buttonMediumOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high label starts at x 242 under the leftmost button column at 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 242.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 91.15f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 74.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 44.28f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 375.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 114.96f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 160.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 64.64f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textHigh", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high button uses the leftmost column at x 258, with t 7 and a size of
                    // 59.5 by 51 like the other buttons.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("buttonHighOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On entry matches its Off twin, so toggling the high option does not move
                    // the image.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("buttonHighOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The row title sits at the left edge with x 0 and a width of 203, which ends
                    // before the leftmost label at 242. Unlike the button entries it sets both a
                    // top (17) and a bottom value (11).
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 17.000000f, 11.000000f, 203.000000f, 104.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 7.000000f, 1.000000f, 67.000000f, 50.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 21.000000f, 15.000000f, 304.000000f, 131.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 12.000000f, 6.000000f, 135.000000f, 76.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVideoQuality", _designs);
            }

            // Child 0 is the NestedVideoQualityView added in onCreateView, cast to AdapterView.
            // getChildAt returns null for an empty container, and the whole block is then skipped.
            AdapterView _item = (AdapterView)mNestedVideoQuality.getChildAt(0);
            if(_item != null) {
                // The nested view's own first child is given the container's new size. This works
                // only because applyLayoutToView has already written pixel sizes into the
                // container's params a few lines above.
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                _lp.width = mNestedVideoQuality.getLayoutParams().width;
                _lp.height = mNestedVideoQuality.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // An entry under "nestedVideoQuality_contentOverrides" replaces the whole
                    // built-in content map. It is not merged element by element.
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedVideoQuality_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Passed on every repositionElements call, so after a change of window size or
                // overrides the nested view gets its content layouts again.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the resolution row. Its t of 267 at format 10 is not used for the top
            // margin, because the flow offset set below takes precedence.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 267.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 88.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 380.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 176.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Replaced only by an override entry named "nestedResolution" that has a
                // "layoutDescs" list.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedResolution");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A flow offset of 0 places this row directly under the previous flow element, with no
        // gap.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top margin (int) 265 from mFlowPos, height 132, and
        // mFlowPos then becomes 397. At format 8 on a 480x800 window it starts at 177 and leaves
        // mFlowPos at 271.
        applyLayoutToView(mNestedResolution, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested resolution view. Unlike video quality it has only two
            // options, low and high.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The same bottom-anchored full-width separator as in the video quality
                    // content, here under the key line1.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line1", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low resolution label starts at x 486 and is 180.6 wide, so it ends at
                    // about 666.6 around the rightmost button column.
                    layoutDescs.add(new LayoutDesc(
                    		10, 486.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 180.6f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 153.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 78.5f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 750.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 227.78f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 320.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 128.07f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textResolutionLow", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low resolution button takes the same right column, x 546 at format 10,
                    // as the video quality low button.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnResolutionLowOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On and Off entries are identical, so both images share one rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnResolutionLowOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high resolution label starts at x 203 with width 170.41. At format 2 its
                    // width is 74.45, while the frame rate table uses 74.07 for the matching
                    // label.
                    layoutDescs.add(new LayoutDesc(
                    		10, 203.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 170.41f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 59.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 74.45f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 325.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 214.94f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 132.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 120.85f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textResolutionHigh", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high resolution button uses the left column at x 258. Nothing sits in
                    // the middle column at 402 in this row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnResolutionHighOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Duplicate of the Off descriptor for the On image.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnResolutionHighOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title has a negative bottom value of -3 at format 10 and -5 at format 2,
                    // while its height stays at 95 and 46.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 40.000000f, -3.000000f, 203.000000f, 95.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 17.000000f, -5.000000f, 67.000000f, 46.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 50.000000f, -3.000000f, 304.000000f, 120.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 28.000000f, -4.000000f, 135.000000f, 70.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textResolution", _designs);
            }

            // The NestedResolutionView added in onCreateView. It is cast to AdapterView to receive
            // the content map.
            AdapterView _item = (AdapterView)mNestedResolution.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // The container's params already hold pixel sizes from applyLayoutToView, so the
                // nested content matches the row exactly.
                _lp.width = mNestedResolution.getLayoutParams().width;
                _lp.height = mNestedResolution.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // Overrides under "nestedResolution_contentOverrides" replace the whole map
                    // built above.
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedResolution_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // The nested view receives the built-in map or its override on every pass.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the frame rate row. Its sizes match the resolution row, 675 by 132 at
            // format 10.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 399.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 146.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 547.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 270.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row's own descriptor list.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedFrameRate");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks this row directly under resolution.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 397, height 132, and mFlowPos then becomes 529.
        // At format 12 with factor 1.0 the top is 532 and mFlowPos becomes 699.
        applyLayoutToView(mNestedFrameRate, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested frame rate view. The pattern is the same as
            // resolution: a separator, two labels, two button pairs and a title.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under the key line2, full container width and anchored to the
                    // bottom.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line2", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low frame rate label shares the low resolution label's position and size
                    // at every format.
                    layoutDescs.add(new LayoutDesc(
                    		10, 486.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 180.6f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 153.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 78.5f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 750.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 227.78f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 320.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 128.07f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textFrameRateLow", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low frame rate button uses the right column at x 546 with t 7.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFrameRateLowOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy matches the Off entry, so the state change does not move the
                    // image.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFrameRateLowOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high frame rate label is at x 203. At format 2 its width is 74.07.
                    layoutDescs.add(new LayoutDesc(
                    		10, 203.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 170.41f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 59.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 74.07f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 325.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 214.94f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 132.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 120.85f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textFrameRateHigh", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high frame rate button uses the left column at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFrameRateHighOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same rectangle as the Off image.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFrameRateHighOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title's bottom value is -6 at all four formats, where the resolution
                    // title varies between -3 and -5.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 40.000000f, -6.000000f, 203.000000f, 98.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 17.000000f, -6.000000f, 67.000000f, 47.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 50.000000f, -6.000000f, 304.000000f, 123.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 28.000000f, -6.000000f, 135.000000f, 72.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textFrameRate", _designs);
            }

            // The NestedFrameRateView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedFrameRate.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // It is sized after applyLayoutToView has set the container, so both have the same
                // pixel size.
                _lp.width = mNestedFrameRate.getLayoutParams().width;
                _lp.height = mNestedFrameRate.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // "nestedFrameRate_contentOverrides" swaps in a whole different content map.
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedFrameRate_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts are pushed again whenever this fragment repositions.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the indoor light frequency row, with the same height of 132 at format 10
            // as the rows above.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 531.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 204.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 714.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 364.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedIndoorLightFreq");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset keeps this row flush under frame rate.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 529, height 132, and mFlowPos then becomes 661.
        // At format 2 on a 240x320 window it starts at 208 and leaves mFlowPos at 266.
        applyLayoutToView(mNestedIndoorLightFreq, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested indoor light view, which has three options: outdoor,
            // 60Hz and 50Hz.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line3, anchored to the bottom and as wide as the
                    // container.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line3", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The outdoor label sits under the right column.
                    layoutDescs.add(new LayoutDesc(
                    		10, 486.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 180.6f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 153.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 78.5f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 750.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 227.78f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 320.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 128.07f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textIndoorLightOutdoor", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The outdoor button is in the right column at x 546.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnIndoorLightOutdoorOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On entry duplicates the Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnIndoorLightOutdoorOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 60Hz label starts at x 342 with width 180.6, around the middle column at
                    // 402.
                    layoutDescs.add(new LayoutDesc(
                    		10, 342.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 180.6f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 105.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 78.5f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 534.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 227.78f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 224.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 128.07f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textIndoorLight60Hz", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 60Hz button is in the middle column at x 402.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnIndoorLight60HzOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the 60Hz Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnIndoorLight60HzOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 50Hz label uses the same position as the high frame rate label, x 203
                    // and t 73.
                    layoutDescs.add(new LayoutDesc(
                    		10, 203.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 170.41f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 59.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 74.07f, 25.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 325.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 214.94f, 60.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 132.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 120.85f, 37.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textIndoorLight50Hz", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 50Hz button is in the left column at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnIndoorLight50HzOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same rectangle as its Off twin.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnIndoorLight50HzOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title sits near the top with t 3 and is 135 high at format 10, a little
                    // more than the container's h of 132.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 3.000000f, -6.000000f, 216.000000f, 135.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 1.000000f, -6.000000f, 72.000000f, 63.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 3.000000f, -6.000000f, 325.000000f, 170.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 2.000000f, -6.000000f, 144.000000f, 98.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textIndoorLightFreq", _designs);
            }

            // The NestedIndoorLightFreqView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedIndoorLightFreq.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // It copies the container size that applyLayoutToView has just written.
                _lp.width = mNestedIndoorLightFreq.getLayoutParams().width;
                _lp.height = mNestedIndoorLightFreq.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedIndoorLightFreq_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedIndoorLightFreq_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // The chosen content map goes to the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the day/night mode row. It is taller than its neighbours, 175 at format 10
            // and 220 at format 12.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 663.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 175.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 262.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 76.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 881.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 220.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 458.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 124.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedDayNightMode");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks the row under the indoor light row.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 661, height 175, and mFlowPos then becomes 836.
        // At format 8 it starts at 459 and leaves mFlowPos at 583.
        applyLayoutToView(mNestedDayNightMode, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested day/night view, with auto, night and day options.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line4.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line4", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The auto label is 104 high at format 10, about twice the height of the
                    // single-line labels in the other rows.
                    layoutDescs.add(new LayoutDesc(
                    		10, 486.000000f, 74.000000f, Float.NEGATIVE_INFINITY, 180.6f, 104.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 153.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 78.5f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 750.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 227.78f, 130.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 320.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 128.07f, 76.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textModeAuto", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Buttons in this row start at t 9 instead of 7, which matches the taller row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnModeAutoOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On entry equals the Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnModeAutoOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The night label starts at x 358 and is 148.53 wide.
                    layoutDescs.add(new LayoutDesc(
                    		10, 358.000000f, 74.000000f, Float.NEGATIVE_INFINITY, 148.53f, 99.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 112.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 64.56f, 47.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 554.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 187.34f, 123.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 235.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 105.33f, 72.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textModeNight", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The night button is in the middle column at x 402, t 9.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnModeNightOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Copy of the night Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnModeNightOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The day label starts at x 221 and is 133.8 wide, at the same t of 74 as the
                    // other two labels.
                    layoutDescs.add(new LayoutDesc(
                    		10, 221.000000f, 74.000000f, Float.NEGATIVE_INFINITY, 133.8f, 105.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 67.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 58.15f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 348.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 168.76f, 130.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 145.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 94.88f, 76.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textModeDay", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The day button is in the left column at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnModeDayOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same rectangle as the day Off image.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnModeDayOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title is 153 high at format 10, filling most of the 175-high row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 28.000000f, -6.000000f, 203.000000f, 153.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 12.000000f, -6.000000f, 67.000000f, 70.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 35.000000f, -6.000000f, 304.000000f, 191.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 20.000000f, -6.000000f, 135.000000f, 110.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textDayNightMode", _designs);
            }

            // The NestedDayNightModeView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedDayNightMode.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // The container's new height of 175 times the scale carries over to the nested
                // content.
                _lp.width = mNestedDayNightMode.getLayoutParams().width;
                _lp.height = mNestedDayNightMode.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedDayNightMode_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedDayNightMode_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // The selected content map goes to the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the orientation row, back to a height of 132 at format 10.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 838.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 338.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 1101.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 582.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedOrientation");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset places the row right under day/night mode.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 836, height 132, and mFlowPos then becomes 968.
        // At format 12 it starts at 1086 and leaves mFlowPos at 1253.
        applyLayoutToView(mNestedOrientation, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested orientation view, with two options: upside down and
            // normal.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line5.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line5", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The upside-down label starts at x 464 with width 224.77, ending near the
                    // right edge.
                    layoutDescs.add(new LayoutDesc(
                    		10, 464.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 224.77f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 143.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 97.7f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 722.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 283.5f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 304.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 159.39f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textUpSideDown", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The upside-down button is in the right column at x 546.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnUpSideDownOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy matches the Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnUpSideDownOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The normal label starts at x 217 and is 141.72 wide.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textNormal", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The normal button is in the left column at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnNormalOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same as the normal Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnNormalOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title uses the same values as the frame rate title: t 40, a bottom value
                    // of -6 and 203 by 98.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 40.000000f, -6.000000f, 203.000000f, 98.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 17.000000f, -6.000000f, 67.000000f, 47.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 50.000000f, -6.000000f, 304.000000f, 123.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 28.000000f, -6.000000f, 135.000000f, 72.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textOrientation", _designs);
            }

            // The NestedOrientationView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedOrientation.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied after the container was resized above.
                _lp.width = mNestedOrientation.getLayoutParams().width;
                _lp.height = mNestedOrientation.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedOrientation_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedOrientation_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // The nested view receives its content layouts.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the timestamp row.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 970.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 396.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 1268.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 676.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedTimestamp");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks the row under orientation.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 968, height 132, and mFlowPos then becomes
        // 1100. At format 2 it starts at 400 and leaves mFlowPos at 458.
        applyLayoutToView(mNestedTimestamp, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested timestamp view, with disable and enable options.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line6.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line6", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable label starts at x 503 and is 145.14 wide, at t 73.
                    layoutDescs.add(new LayoutDesc(
                    		10, 503.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 160.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 772.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 333.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textTimestampDisable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable button is in the right column at x 546.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnTimestampDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the disable Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnTimestampDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The enable label reuses the normal label's rectangle from the orientation
                    // row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textTimestampEnable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The enable button is in the left column at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnTimestampEnableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same rectangle as its Off twin.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnTimestampEnableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title starts at t 34 and is 104 high at format 10, with a bottom value
                    // of -6.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 34.000000f, -6.000000f, 203.000000f, 104.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 15.000000f, -6.000000f, 67.000000f, 49.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 43.000000f, -6.000000f, 304.000000f, 130.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 24.000000f, -6.000000f, 135.000000f, 76.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textTimestamp", _designs);
            }

            // The NestedTimestampView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedTimestamp.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // It takes the container's pixel size from the params that were just written.
                _lp.width = mNestedTimestamp.getLayoutParams().width;
                _lp.height = mNestedTimestamp.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedTimestamp_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedTimestamp_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // The content map goes to the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the circular record row.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 1102.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 454.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 1435.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 770.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedCircularRecord");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset places the row under timestamp.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 1100, height 132, and mFlowPos then becomes
        // 1232. At format 8 it starts at 771 and leaves mFlowPos at 865.
        applyLayoutToView(mNestedCircularRecord, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested circular record view. The elements and positions
            // follow the timestamp row.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line7.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line7", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable label has the same rectangle as the timestamp disable label.
                    layoutDescs.add(new LayoutDesc(
                    		10, 503.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 160.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 772.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 333.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCircularRecordDisable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable button is in the right column.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCircularRecordDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCircularRecordDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The enable label is at x 217.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCircularRecordEnable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The enable button is in the left column.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCircularRecordEnableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Matches the enable Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCircularRecordEnableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title starts higher, at t 7, and is 131 high at format 10, almost the
                    // full row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 7.000000f, -6.000000f, 203.000000f, 131.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 3.000000f, -6.000000f, 67.000000f, 61.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 8.000000f, -6.000000f, 304.000000f, 165.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 5.000000f, -6.000000f, 135.000000f, 95.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCircularRecord", _designs);
            }

            // The NestedCircularRecordView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedCircularRecord.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied from the container after applyLayoutToView.
                _lp.width = mNestedCircularRecord.getLayoutParams().width;
                _lp.height = mNestedCircularRecord.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedCircularRecord_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedCircularRecord_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts for the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the split file time row.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 1234.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 512.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 1602.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 864.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedSplitFileTime");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks the row under circular record.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 1232, height 132, and mFlowPos then becomes
        // 1364. At format 12 it starts at 1587 and leaves mFlowPos at 1754.
        applyLayoutToView(mNestedSplitFileTime, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested split file time view, with three options: 30, 15 and
            // 10.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line8.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line8", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 30 label is in the right group at x 503.
                    layoutDescs.add(new LayoutDesc(
                    		10, 503.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 160.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 772.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 333.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textFileTime30", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The keys of this row put an underscore before Off and On, so the nested view
                    // must look up exactly these spellings.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFileTime30_Off", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy of the 30 button.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFileTime30_On", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 15 label starts at x 359 and t 72, one unit higher than the other
                    // labels.
                    layoutDescs.add(new LayoutDesc(
                    		10, 359.000000f, 72.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 112.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 556.000000f, 91.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 237.000000f, 51.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textFileTime15", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 15 button is in the middle column at x 402.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFileTime15_Off", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same rectangle as the 15 Off image.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFileTime15_On", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 10 label is at x 217.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textFileTime10", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The 10 button is in the left column at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFileTime10_Off", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Matches the 10 Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFileTime10_On", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Unlike the other titles this one has no bottom value, only t 8 and a height
                    // of 124 at format 10.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 203.000000f, 124.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 67.000000f, 57.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 304.000000f, 154.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 135.000000f, 90.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textSplitFileTime", _designs);
            }

            // The NestedSplitFileTimeView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedSplitFileTime.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied from the resized container.
                _lp.width = mNestedSplitFileTime.getLayoutParams().width;
                _lp.height = mNestedSplitFileTime.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedSplitFileTime_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedSplitFileTime_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // The nested view receives its layouts.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the microphone row.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 1366.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 570.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 1769.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 958.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedMic");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset places the row under split file time.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 1364, height 132, and mFlowPos then becomes
        // 1496. At format 2 it starts at 574 and leaves mFlowPos at 632.
        applyLayoutToView(mNestedMic, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested microphone view, with disable and enable options laid
            // out like the timestamp row.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line9.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line9", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable label is in the right group.
                    layoutDescs.add(new LayoutDesc(
                    		10, 503.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 160.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 772.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 333.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMicDisable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable button is at x 546.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMicDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMicDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The enable label is at x 217.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMicEnable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The enable button is at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMicEnableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same as the enable Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMicEnableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title has the same values as the orientation title.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 40.000000f, -6.000000f, 203.000000f, 98.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 17.000000f, -6.000000f, 67.000000f, 47.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 50.000000f, -6.000000f, 304.000000f, 123.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 28.000000f, -6.000000f, 135.000000f, 72.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMic", _designs);
            }

            // The NestedMicView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedMic.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied after the container was resized.
                _lp.width = mNestedMic.getLayoutParams().width;
                _lp.height = mNestedMic.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedMic_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedMic_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts are handed over.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the LED row.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 1498.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 132.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 628.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 58.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 1936.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 167.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 1052.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 94.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedLedOnOff");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks the row under the microphone row.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 1496, height 132, and mFlowPos then becomes
        // 1628. At format 8 it starts at 1053 and leaves mFlowPos at 1147.
        applyLayoutToView(mNestedLedOnOff, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested LED view. The text keys say Off and On while the
            // button keys say Disable and Enable, and both spellings must match what the nested
            // view looks up.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line10.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line10", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The label keyed textLedOff is placed in the right group.
                    layoutDescs.add(new LayoutDesc(
                    		10, 503.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 160.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 772.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 333.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textLedOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The button keyed btnLedDisableOff is in the right column.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnLedDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Its On twin is identical.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnLedDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The label keyed textLedOn is at x 217.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 73.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 32.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 92.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 52.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textLedOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The button keyed btnLedEnableOff is in the left column.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnLedEnableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same rectangle as btnLedEnableOff.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnLedEnableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title has the same values as the microphone title.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 40.000000f, -6.000000f, 203.000000f, 98.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 17.000000f, -6.000000f, 67.000000f, 47.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 50.000000f, -6.000000f, 304.000000f, 123.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 28.000000f, -6.000000f, 135.000000f, 72.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textLedOnOff", _designs);
            }

            // The NestedLedOnOffView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedLedOnOff.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // It takes the container's pixel size.
                _lp.width = mNestedLedOnOff.getLayoutParams().width;
                _lp.height = mNestedLedOnOff.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedLedOnOff_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedLedOnOff_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts for the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the voice trigger row, 256 high at format 10 because its content has two
            // rows of options.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 1630.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 256.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 686.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 111.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 2103.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 322.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 1146.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 181.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedVoiceTrigger");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks the row under the LED row.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 1628, height 256, and mFlowPos then becomes
        // 1884. At format 12 it starts at 2088 and leaves mFlowPos at 2410.
        applyLayoutToView(mNestedVoiceTrigger, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested voice trigger view. Low, medium and high form an
            // upper row, and disable sits in a second row below them.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line11.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line11", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable label is in the lower row at t 197, under its button at t 138.
                    layoutDescs.add(new LayoutDesc(
                    		10, 215.000000f, 197.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 64.000000f, 85.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 340.000000f, 248.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 141.000000f, 139.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVoiceTriggerDisable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable button is at x 258, t 138, in the left column but in the second
                    // row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 138.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 60.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 174.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 98.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy of the disable button.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 138.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 60.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 174.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 98.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low label is at x 505 and t 67 in the upper row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 505.000000f, 67.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 161.000000f, 29.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 775.000000f, 84.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 334.000000f, 47.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVoiceTriggerLow", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low button is in the right column at t 8.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerLowOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the low Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerLowOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium label is at x 359.
                    layoutDescs.add(new LayoutDesc(
                    		10, 359.000000f, 67.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 112.000000f, 29.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 556.000000f, 84.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 237.000000f, 47.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVoiceTriggerMedium", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium button is in the middle column at x 402.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerMediumOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same rectangle as the medium Off image.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerMediumOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high label is at x 217.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 67.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 29.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 84.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 47.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVoiceTriggerHigh", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high button is in the left column of the upper row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerHighOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Matches the high Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVoiceTriggerHighOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The title is 203 high at format 10 and spans both option rows.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 59.000000f, -6.000000f, 203.000000f, 203.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 26.000000f, -6.000000f, 67.000000f, 91.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 74.000000f, -6.000000f, 304.000000f, 254.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 42.000000f, -6.000000f, 135.000000f, 145.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVoiceTrigger", _designs);
            }

            // The NestedVoiceTriggerView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedVoiceTrigger.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied from the 256-high container, scaled.
                _lp.width = mNestedVoiceTrigger.getLayoutParams().width;
                _lp.height = mNestedVoiceTrigger.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedVoiceTrigger_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedVoiceTrigger_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts for the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the vibration trigger row, the second tallest at 413 for format 10. Its
            // content has three rows of options.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 1886.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 413.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 797.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 180.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 2425.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 521.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 1327.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 293.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedVibrationTrigger");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset places the row under voice trigger.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 1884, height 413, and mFlowPos then becomes
        // 2297. At format 2 it starts at 801 and leaves mFlowPos at 981.
        applyLayoutToView(mNestedVibrationTrigger, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested vibration view: a low, medium and high row, a disable
            // row, then, after an inner separator, a power saving and fast wake-up row.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The bottom separator uses key line13. The inner separator is stored later
                    // under line12.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line13", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The power saving label is in the third row at t 318, 106 high.
                    layoutDescs.add(new LayoutDesc(
                    		10, 505.000000f, 318.000000f, Float.NEGATIVE_INFINITY, 141.72f, 106.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 161.000000f, 139.000000f, Float.NEGATIVE_INFINITY, 61.6f, 50.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 775.000000f, 401.000000f, Float.NEGATIVE_INFINITY, 178.76f, 132.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 334.000000f, 226.000000f, Float.NEGATIVE_INFINITY, 100.5f, 77.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textPowerSaving", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The power saving button is at x 546, t 252.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 252.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 110.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 318.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnPowerSavingOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the power saving Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 252.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 110.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 318.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnPowerSavingOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The fast wake-up label starts at x 212 and t 318.
                    layoutDescs.add(new LayoutDesc(
                    		10, 212.000000f, 318.000000f, Float.NEGATIVE_INFINITY, 152.31f, 106.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 63.000000f, 139.000000f, Float.NEGATIVE_INFINITY, 66.2f, 50.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 336.000000f, 401.000000f, Float.NEGATIVE_INFINITY, 192.1f, 132.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 138.000000f, 226.000000f, Float.NEGATIVE_INFINITY, 108.01f, 77.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textFastWakeUp", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The fast wake-up button is at x 258, t 252.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 252.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 110.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 318.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFastWakeUpOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same as its Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 252.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 110.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 318.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnFastWakeUpOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The standby title starts at t 260 next to the third row, with a bottom value
                    // of -6.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 260.000000f, -6.000000f, 203.000000f, 159.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 113.000000f, -6.000000f, 67.000000f, 73.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 328.000000f, -6.000000f, 304.000000f, 199.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 185.000000f, -6.000000f, 135.000000f, 114.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVibrationStandby", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // This inner separator has a t of 235 and no bottom value, so it sits between
                    // the disable row and the power saving row, unlike the bottom-anchored line13.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 235.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 103.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 297.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 167.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line12", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable label is in the second row at t 186.
                    layoutDescs.add(new LayoutDesc(
                    		10, 215.000000f, 186.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 64.000000f, 81.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 340.000000f, 234.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 141.000000f, 132.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVibrationTriggerDisable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable button is at x 258, t 128.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 128.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 56.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 162.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 91.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy of the disable button.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 128.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 56.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 162.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 91.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low label is at t 70 in the first row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 505.000000f, 70.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 161.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 775.000000f, 89.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 334.000000f, 50.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVibrationTriggerLow", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low button is in the right column at t 8.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerLowOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the low Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerLowOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium label is at x 359.
                    layoutDescs.add(new LayoutDesc(
                    		10, 359.000000f, 70.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 112.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 556.000000f, 89.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 237.000000f, 50.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVibrationTriggerMedium", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium button is at x 402.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerMediumOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same as the medium Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerMediumOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high label is at x 217.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 70.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 89.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 50.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVibrationTriggerHigh", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high button is at x 258 in the first row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerHighOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Matches the high Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnVibrationTriggerHighOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The top title has a bottom value of 180 at format 10, so it reaches down
                    // only as far as the first two rows, leaving the standby section to its own
                    // title.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 29.000000f, 180.000000f, 203.000000f, 204.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 13.000000f, 75.000000f, 67.000000f, 92.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 36.000000f, 228.000000f, 304.000000f, 257.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 21.000000f, 126.000000f, 135.000000f, 146.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textVibrationTrigger", _designs);
            }

            // The NestedVibrationTriggerView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedVibrationTrigger.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied from the 413-high container, scaled.
                _lp.width = mNestedVibrationTrigger.getLayoutParams().width;
                _lp.height = mNestedVibrationTrigger.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedVibrationTrigger_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedVibrationTrigger_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts for the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the motion trigger row, 247 high at format 10 with two option rows.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 2299.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 247.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 977.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 108.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 2946.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 311.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 1620.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 175.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedMotionTrigger");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks the row under vibration trigger.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 2297, height 247, and mFlowPos then becomes
        // 2544. At format 8 it starts at 1621 and leaves mFlowPos at 1796.
        applyLayoutToView(mNestedMotionTrigger, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested motion trigger view. As in the voice row, low, medium
            // and high sit above disable.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line14.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line14", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable label is in the second row at t 188.
                    layoutDescs.add(new LayoutDesc(
                    		10, 215.000000f, 188.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 64.000000f, 82.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 340.000000f, 236.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 141.000000f, 133.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMotionTriggerDisable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable button is at x 258, t 128.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 128.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 56.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 162.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 91.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 128.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 56.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 162.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 91.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low label is at x 505, t 72.
                    layoutDescs.add(new LayoutDesc(
                    		10, 505.000000f, 72.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 161.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 775.000000f, 90.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 334.000000f, 51.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMotionTriggerLow", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The low button is at x 546. At format 12 its t is 9 where the voice row uses
                    // 10.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerLowOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the low Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerLowOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium label is at x 359.
                    layoutDescs.add(new LayoutDesc(
                    		10, 359.000000f, 72.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 112.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 556.000000f, 90.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 237.000000f, 51.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMotionTriggerMedium", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The medium button is at x 402.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerMediumOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same as the medium Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 402.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 131.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 610.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 267.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerMediumOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high label is at x 217.
                    layoutDescs.add(new LayoutDesc(
                    		10, 217.000000f, 72.000000f, Float.NEGATIVE_INFINITY, 141.72f, 58.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 65.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 61.6f, 29.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 343.000000f, 90.000000f, Float.NEGATIVE_INFINITY, 178.76f, 72.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 142.000000f, 51.000000f, Float.NEGATIVE_INFINITY, 100.5f, 43.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMotionTriggerHigh", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The high button is at x 258.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerHighOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Matches the high Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnMotionTriggerHighOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // This title has no bottom value, only t 25 and a height of 172 at format 10.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 25.000000f, Float.NEGATIVE_INFINITY, 203.000000f, 172.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 67.000000f, 78.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 304.000000f, 215.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 18.000000f, Float.NEGATIVE_INFINITY, 135.000000f, 124.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textMotionTrigger", _designs);
            }

            // The NestedMotionTriggerView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedMotionTrigger.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied from the container just resized.
                _lp.width = mNestedMotionTrigger.getLayoutParams().width;
                _lp.height = mNestedMotionTrigger.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedMotionTrigger_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedMotionTrigger_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts for the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // Table for the auto on/off row, the tallest at 511 for format 10 and the last row
            // with a nested settings view.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 36.000000f, 2546.000000f, Float.NEGATIVE_INFINITY, 675.000000f, 511.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 12.000000f, 1085.000000f, Float.NEGATIVE_INFINITY, 224.000000f, 222.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 54.000000f, 3257.000000f, Float.NEGATIVE_INFINITY, 1015.000000f, 644.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 24.000000f, 1795.000000f, Float.NEGATIVE_INFINITY, 450.000000f, 362.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key for this row.
                _overrideLd = mOverrideElementLayoutDescriptors.get("nestedAutoOnOff");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset stacks the row under motion trigger.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 2544, height 511, and mFlowPos then becomes
        // 3055. At format 12 it starts at 3242 and leaves mFlowPos at 3886.
        applyLayoutToView(mNestedAutoOnOff, metrics, layoutDescs, true, true);

        {
            // Content layouts for the nested auto on/off view. A stop and activate row, a
            // scheduled and activate-and-stop row, and a disable row lie from top to bottom, with
            // an edit button under the scheduled option.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> _overrideDescs = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Separator under key line15.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 675.000000f, 2.38f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 224.000000f, 1.03f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1015.000000f, 3.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 450.000000f, 1.69f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("line15", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable label is in the third row at t 455.
                    layoutDescs.add(new LayoutDesc(
                    		10, 215.000000f, 455.000000f, Float.NEGATIVE_INFINITY, 145.14f, 64.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 64.000000f, 198.000000f, Float.NEGATIVE_INFINITY, 63.08f, 32.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 340.000000f, 573.000000f, Float.NEGATIVE_INFINITY, 183.06f, 80.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 141.000000f, 322.000000f, Float.NEGATIVE_INFINITY, 102.93f, 48.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCarDisable", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The disable button is at x 258, t 393.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 393.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 171.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 496.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 279.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarDisableOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The On copy.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 393.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 171.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 496.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 279.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarDisableOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The edit button lies under the scheduled option at x 507, t 409, 137.22 by
                    // 55.5.
                    layoutDescs.add(new LayoutDesc(
                    		10, 507.000000f, 409.000000f, Float.NEGATIVE_INFINITY, 137.22f, 55.5f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 162.000000f, 178.000000f, Float.NEGATIVE_INFINITY, 59.64f, 24.12f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 777.000000f, 515.000000f, Float.NEGATIVE_INFINITY, 173.07f, 70.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 335.000000f, 290.000000f, Float.NEGATIVE_INFINITY, 97.31f, 39.36f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnScheduledEdit", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The scheduled label is in the second row at x 486, t 245.
                    layoutDescs.add(new LayoutDesc(
                    		10, 486.000000f, 245.000000f, Float.NEGATIVE_INFINITY, 179.46f, 103.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 153.000000f, 107.000000f, Float.NEGATIVE_INFINITY, 78.000000f, 48.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 751.000000f, 309.000000f, Float.NEGATIVE_INFINITY, 226.36f, 128.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 320.000000f, 174.000000f, Float.NEGATIVE_INFINITY, 127.27f, 75.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCarScheduled", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The scheduled button is at x 546, t 179.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 78.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 225.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 127.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarScheduledOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the scheduled Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 78.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 225.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 127.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarScheduledOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The activate-and-stop label is 144 high at format 10, taller than the other
                    // labels in this row.
                    layoutDescs.add(new LayoutDesc(
                    		10, 185.000000f, 245.000000f, Float.NEGATIVE_INFINITY, 205.92f, 144.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 51.000000f, 107.000000f, Float.NEGATIVE_INFINITY, 89.5f, 66.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 302.000000f, 309.000000f, Float.NEGATIVE_INFINITY, 259.73f, 180.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 119.000000f, 174.000000f, Float.NEGATIVE_INFINITY, 146.03f, 104.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCarActivateAndStop", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The activate-and-stop button is at x 258, t 179.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 78.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 225.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 127.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarActivateAndStopOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Same as its Off rectangle.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 179.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 78.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 225.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 127.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarActivateAndStopOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The stop label is at x 493 in the first row, 110 high.
                    layoutDescs.add(new LayoutDesc(
                    		10, 493.000000f, 72.000000f, Float.NEGATIVE_INFINITY, 165.53f, 110.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 156.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 71.95f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 760.000000f, 90.000000f, Float.NEGATIVE_INFINITY, 208.78f, 137.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 325.000000f, 51.000000f, Float.NEGATIVE_INFINITY, 117.38f, 80.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCarStop", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The stop button's Off image has t 10 at format 10.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 13.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarStopOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Unlike most pairs, this On entry is one or two units higher than the Off
                    // one: t 9 against 10 at format 10, and 11 against 13 at format 12.
                    layoutDescs.add(new LayoutDesc(
                    		10, 546.000000f, 9.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 179.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 826.000000f, 11.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 363.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarStopOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The activate label is at x 185.
                    layoutDescs.add(new LayoutDesc(
                    		10, 185.000000f, 72.000000f, Float.NEGATIVE_INFINITY, 205.89f, 106.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 51.000000f, 31.000000f, Float.NEGATIVE_INFINITY, 89.49f, 50.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 302.000000f, 90.000000f, Float.NEGATIVE_INFINITY, 259.69f, 132.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 119.000000f, 51.000000f, Float.NEGATIVE_INFINITY, 146.01f, 77.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textCarActivate", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The activate button is at x 258, t 10.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 13.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarActivateOff", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // Identical to the activate Off entry.
                    layoutDescs.add(new LayoutDesc(
                    		10, 258.000000f, 10.000000f, Float.NEGATIVE_INFINITY, 59.5f, 51.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 83.000000f, 4.000000f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 394.000000f, 13.000000f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 171.000000f, 7.000000f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("btnCarActivateOn", _designs);
            }
            {
                HashMap<String, ArrayList<LayoutDesc>> _designs = new HashMap<String, ArrayList<LayoutDesc>>();
                {
                    layoutDescs = new ArrayList<LayoutDesc>();
                    // The section title sits at t 194 beside the second row and is 169 wide at
                    // format 10.
                    layoutDescs.add(new LayoutDesc(
                    		10, 0.000000f, 194.000000f, Float.NEGATIVE_INFINITY, 169.000000f, 124.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		2, 0.000000f, 84.000000f, Float.NEGATIVE_INFINITY, 56.000000f, 57.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		12, 0.000000f, 245.000000f, Float.NEGATIVE_INFINITY, 254.000000f, 154.000000f));
                    layoutDescs.add(new LayoutDesc(
                    		8, 0.000000f, 138.000000f, Float.NEGATIVE_INFINITY, 112.000000f, 90.000000f));
                    _designs.put("layoutDescs", layoutDescs);
                }
                _overrideDescs.put("textAuto_OnOff", _designs);
            }

            // The NestedAutoOnOffView added in onCreateView.
            AdapterView _item = (AdapterView)mNestedAutoOnOff.getChildAt(0);
            if(_item != null) {
                View _child = ((ViewGroup)_item).getChildAt(0);
                ViewGroup.LayoutParams _lp = _child.getLayoutParams();
                // Its size is copied from the 511-high container, scaled.
                _lp.width = mNestedAutoOnOff.getLayoutParams().width;
                _lp.height = mNestedAutoOnOff.getLayoutParams().height;
                _child.setLayoutParams(_lp);
                if(mOverrideElementLayoutDescriptors != null) {
                    // A whole-map override under "nestedAutoOnOff_contentOverrides".
                    HashMap<String, ArrayList<LayoutDesc>> _override = mOverrideElementLayoutDescriptors.get("nestedAutoOnOff_contentOverrides");
                    if(_override != null)
                        _overrideDescs = (HashMap)_override;
                }
                // Content layouts for the nested view.
                _item.setOverrideElementLayoutDescriptors(_overrideDescs);
            }
        }

        {
            // This table is full width, x 0 and w 720 at format 10, and 128 high.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 0.000000f, 3057.000000f, Float.NEGATIVE_INFINITY, 720.000000f, 128.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 0.000000f, 1307.000000f, Float.NEGATIVE_INFINITY, 240.000000f, 56.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 0.000000f, 3901.000000f, Float.NEGATIVE_INFINITY, 1080.000000f, 161.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 0.000000f, 2157.000000f, Float.NEGATIVE_INFINITY, 480.000000f, 91.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key "nested".
                _overrideLd = mOverrideElementLayoutDescriptors.get("nested");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // A zero offset puts this element right after the auto on/off row. It is the last flow
        // element in this method.
        layoutDescs.get(0).offsetInFlow = 0.000000f;
        layoutDescs.get(1).offsetInFlow = 0.000000f;
        layoutDescs.get(2).offsetInFlow = 0.000000f;
        layoutDescs.get(3).offsetInFlow = 0.000000f;
        // Example at format 10 and factor 1.0: top 3055 and height 128, so the flow ends at 3183.
        // At format 2 it starts at 1311 and the flow ends at 1367.
        applyLayoutToView(mNested, metrics, layoutDescs, true, true);

        {
            // The top bar is full width, with x 0, w 720 and h 85.01 at format 10, and a t of -5
            // that lifts it slightly above the top.
            layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(
                10, 0.000000f, -5.000000f, Float.NEGATIVE_INFINITY, 720.000000f, 85.01f));
            layoutDescs.add(new LayoutDesc(
                2, 0.000000f, -3.000000f, Float.NEGATIVE_INFINITY, 240.000000f, 36.95f));
            layoutDescs.add(new LayoutDesc(
                12, 0.000000f, -6.000000f, Float.NEGATIVE_INFINITY, 1080.000000f, 107.22f));
            layoutDescs.add(new LayoutDesc(
                8, 0.000000f, -4.000000f, Float.NEGATIVE_INFINITY, 480.000000f, 60.28f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key "topBar".
                _overrideLd = mOverrideElementLayoutDescriptors.get("topBar");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // No offsetInFlow is written for the top bar in this method, so its placement does not
        // come from the flow offsets set for the rows.
        applyLayoutToView(mTopBar, metrics, layoutDescs, true, true);

        {
            layoutDescs = new ArrayList<LayoutDesc>();
            // The label is centred on the width: at format 10, x 180 plus w 359.8 ends at 539.8,
            // which leaves about 180 on each side.
            layoutDescs.add(new LayoutDesc(
                10, 180.000000f, -5.000000f, Float.NEGATIVE_INFINITY, 359.8f, 83.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 42.000000f, -3.000000f, Float.NEGATIVE_INFINITY, 156.39f, 40.000000f));
            layoutDescs.add(new LayoutDesc(
                12, 313.000000f, -6.000000f, Float.NEGATIVE_INFINITY, 453.82f, 102.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 112.000000f, -4.000000f, Float.NEGATIVE_INFINITY, 255.15f, 60.000000f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key "textZetta".
                _overrideLd = mOverrideElementLayoutDescriptors.get("textZetta");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // The label shares the top bar's t of -5 at format 10, so it lines up with the bar.
        applyLayoutToView(mTextZetta, metrics, layoutDescs, true, true);

        {
            layoutDescs = new ArrayList<LayoutDesc>();
            // The back button sits near the left edge at x 9, t 12, 159.66 by 55.5 at format 10.
            layoutDescs.add(new LayoutDesc(
                10, 9.000000f, 12.000000f, Float.NEGATIVE_INFINITY, 159.66f, 55.5f));
            layoutDescs.add(new LayoutDesc(
                2, 4.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 69.4f, 24.12f));
            layoutDescs.add(new LayoutDesc(
                12, 11.000000f, 15.000000f, Float.NEGATIVE_INFINITY, 201.38f, 70.000000f));
            layoutDescs.add(new LayoutDesc(
                8, 6.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 113.22f, 39.36f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key "backButton".
                _overrideLd = mOverrideElementLayoutDescriptors.get("backButton");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // Sized and placed in the same pass as the other top-area elements.
        applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);

        {
            layoutDescs = new ArrayList<LayoutDesc>();
            // The sync button ends at the right edge: at format 10, 528.99 + 193.01 = 722, close
            // to the 720 reference width.
            layoutDescs.add(new LayoutDesc(
                10, 528.99f, 0.000000f, Float.NEGATIVE_INFINITY, 193.01001f, 80.000000f));
            layoutDescs.add(new LayoutDesc(
                2, 156.89f, 0.000000f, Float.NEGATIVE_INFINITY, 85.11f, 33.95f));
            layoutDescs.add(new LayoutDesc(
                12, 839.43f, 0.000000f, Float.NEGATIVE_INFINITY, 242.57f, 101.22f));
            layoutDescs.add(new LayoutDesc(
                8, 344.93f, 0.000000f, Float.NEGATIVE_INFINITY, 137.07f, 56.28f));
            _defaultDesc = layoutDescs;

            _overrideLd = null;
            layoutDescs = _defaultDesc;
            if(mOverrideElementLayoutDescriptors != null) {
                // Override key "buttonSync".
                _overrideLd = mOverrideElementLayoutDescriptors.get("buttonSync");
                if((_overrideLd != null) && ((layoutDescs = _overrideLd.get("layoutDescs")) == null))
                    layoutDescs = _defaultDesc;
            }
        }
        // The sync button is laid out last. Its size and left margin are scaled like the other
        // top-area elements.
        applyLayoutToView(mButtonSync, metrics, layoutDescs, true, true);

    }

    /**
     * Fades out text that overflows its view. After the next layout pass it compares the line
     * count times the line height with the view's height, and when the text is taller it gives the
     * paint a vertical gradient from the text colour to transparent. The gradient runs from half
     * of the layout params height to the full height.
     */
    private static void applyFadeMaskToTextView(final TextView textView){
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Removed before anything else, so the shader is applied once and later layout
                    // passes do not call this again.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Example: 5 lines with a line height of 40 give 200, which is more than a view
                // height of 150, so the mask is applied.
                int totaltextHeight = textView.getLineCount() * textView.getLineHeight();
                if (totaltextHeight > textView.getHeight()) {
                    //apply mask to the textview
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    // With a params height of 150 the text is solid down to 75 and fades to
                    // transparent at 150. CLAMP keeps the end colours outside that band.
                    Shader shader = new LinearGradient(0, params.height*0.5f, 0, params.height, new int[]{textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(shader);
                }
            }
        });
    }
    /**
     * Runs one DVR settings sync per execute: onPreExecute shows a blocking progress dialog,
     * doInBackground triggers the device action and waits for its result slot, and onPostExecute
     * closes the dialog and shows the result. The task shares state with the rest of the app only
     * through the AppData data slots.
     */
    private class UpdateDvrSettingsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The null check keeps a second dialog from being created while one from an earlier
            // run is still showing.
            if(updateDvrSettingsProgDialog == null){
                updateDvrSettingsProgDialog = new ProgressDialog(getActivity());
                updateDvrSettingsProgDialog.show();
                // Not cancelable, so the user cannot dismiss the dialog while the background
                // thread is waiting.
                updateDvrSettingsProgDialog.setCancelable(false);
                updateDvrSettingsProgDialog.setMessage(AppData.getLocalizedString("prog_dialog_dvrsetting_update_in_progress", ""));
            }

        }
        @Override
        protected Void doInBackground(Void... param) {
            // The slot is cleared before triggering because a result from an earlier sync would
            // otherwise end the polling loop below at once.
            AppData.dataSlot_actionUpdateDvrSettingsCallback = "";

            // Starts the device action with "start". The listener reacts only to changes of
            // actionUpdateDvrSettingsCallback.
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATEDVRSETTINGS.trigger("start", new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String name) {
                    if(name.equals("actionUpdateDvrSettingsCallback")){
                        // The listener releases itself as soon as the callback slot changes, so
                        // one sync registers it only once and later changes are not handled here.
                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATEDVRSETTINGS.release(this);
                        // Only logs the result. The exact lower-case values are matched, and any
                        // other value logs nothing.
                        switch (AppData.dataSlot_actionUpdateDvrSettingsCallback){
                            case "error":{
                                Log.d("DVRSYNC", "Update DVR Settings Fail");
                                break;
                            }
                            case "success":{
                                Log.d("DVRSYNC", "Update DVR Settings OK");
                                break;
                            }
                            case "lowbat_error":{
                                Log.d("DVRSYNC", "Update DVR Settings Fail due to device Low Battery level");
                                break;
                            }
                        }
                    }
                }
            });

            // Poll until the device reports a final result
            while (!(AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("success") || AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("error") || AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("lowbat_error"))){
                // The loop ends only when the slot holds success, error or lowbat_error in any
                // letter case. The slot is checked every 100 ms, and until one of these values
                // arrives the worker thread keeps waiting and onPostExecute does not run.
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    // An interrupt is printed and the loop goes on, so interrupting the worker
                    // thread does not end the wait.
                    e.printStackTrace();
                }
            }
            // The outcome is not returned. onPostExecute reads it again from the same AppData
            // slot.
            return null;
        }
        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            // Setting the field back to null lets the next onPreExecute create a new dialog.
            if(updateDvrSettingsProgDialog != null){
                updateDvrSettingsProgDialog.dismiss();
                updateDvrSettingsProgDialog = null;
            }
            // On success both pending-change flags are cleared. The ticker in onCreateView then
            // empties mTextZetta within 500 ms, since dataSlot_dvrSettingsChangedByUser is now
            // false.
            if (AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("success")) {
                AppData.dataSlot_isSchedulerWritePending = false;
                AppData.dataSlot_dvrSettingsChangedByUser = false;
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_dvrsettings_succ", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_ok", ""))
                        .show();
            } else if (AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("lowbat_error")) {
                // A low battery failure gets its own message, but shares the failure title with
                // the general error case.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_dvrsettings_lowbat_fail", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_fail", ""))
                        .show();
            } else {
                // Any other final value, including "error" in any letter case, shows the general
                // failure message. The pending-change flags stay set, so the hint keeps showing.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_dvrsettings_fail", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_fail", ""))
                        .show();
            }
        }
    }



}
