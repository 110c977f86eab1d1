package com.branozo.cam.z18;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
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

public class CamWidgetFragment extends Fragment {

    private TextView mTextZetta;
    private Button mButtonSync;
    private ScrollView mFlowScrollView;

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
    private RelativeLayout mNested;

    private CamWidgetTopBarView mTopBar;

    private ImageButton mBackButton;

    private CamWidgetBackgroundShapeView mBackgroundShape;

    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    private Handler mainLoopHandler = null;
    private Runnable dvrSettingChangeChecker = null;

    private ProgressDialog updateDvrSettingsProgDialog;

    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private float mFlowPos;
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;


    /*
     * On create view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The widget layout is positioned by repositionElements once the first global layout pass
        // has run, not here.
        final View rootView = inflater.inflate(
                R.layout.fragment_cam_widget, container, false);
        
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

        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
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
        
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });

        mButtonSync.setText(AppData.getLocalizedString("neonto_camwidget_buttonsync_126686",""));
        // Removing the transformation method shows the text exactly as given, instead of with the
        // button's default all-caps transform.
        mButtonSync.setTransformationMethod(null);

        mButtonSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sends the current widget settings through UpdateDvrSettingsTask.
                new UpdateDvrSettingsTask().execute((Void)null,(Void)null,(Void)null);

            }
        });

        mFlowScrollView = (ScrollView) rootView.findViewById(R.id.flowScrollView);

        mFlowScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int m_prevPos = 0;

            @Override
            public void onScrollChanged() {
                m_prevPos = mFlowScrollView.getScrollY();
            }
        });



        try {
            Intent iCamWidget = getActivity().getIntent();
            Bundle extras = iCamWidget.getExtras();

            // If the intent carries no extras or the named sheet is missing, the exception is
            // swallowed and the widget keeps its layout defaults.
            String dataSheetName = extras.getString("dataSheetName");
            int dataSheetRowIndex = extras.getInt("dataSheetRowIndex");

            DataSheet ds = AppData.getDataSheetByName(dataSheetName);

            takeValuesFromDataSheet(ds, dataSheetRowIndex);
        }
        catch (Exception e) {

        }

        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout()
            {
                // The listener removes itself so repositioning runs once per registration. Before
                // API 16 the removal method had the older name.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                repositionElements();
            }
        });


        if (mainLoopHandler == null)
            mainLoopHandler = new Handler(Looper.getMainLooper());

        // if AppData.dataSlot_dvrSettingsChangedByUser is true then change the text to change made hint
        if (dvrSettingChangeChecker == null) {
            // Polls the shared flag and reschedules itself every 500 ms, with the first run 100 ms
            // after the view is created.
            dvrSettingChangeChecker = new Runnable() {
                @Override
                public void run() {
                    if (AppData.dataSlot_dvrSettingsChangedByUser)
                        mTextZetta.setText(AppData.getLocalizedString("title_widget_setting_changed",""));
                    else
                        mTextZetta.setText("");
                    mainLoopHandler.postDelayed(dvrSettingChangeChecker, 500);
                }
            };
        }

        if (mainLoopHandler != null && dvrSettingChangeChecker != null)
            mainLoopHandler.postDelayed(dvrSettingChangeChecker, 100);


        return rootView;
    }

    public void updateLocalizedValues() {
        // The localization callback is not assumed to arrive on the UI thread, so the view update
        // is posted there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Text taken from a data sheet takes precedence over the localized default.
                if (!mDataSheetUpdatedElems.contains(mButtonSync))
                    mButtonSync.setText(AppData.getLocalizedString("neonto_camwidget_buttonsync_126686",""));
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the addListener in onCreateView so the shared localization sheet stops calling
        // into this fragment.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        final View rootView = getView();

        if (rootView != null) {

            // After a configuration change the window metrics differ, so elements are repositioned
            // after the next layout pass.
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
     * Fills widget texts from one row and subscribes to that sheet so later sheet changes re-apply
     * the same row.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {

        // A row maps element names to cells. Each cell holds "value" and "type", and only "text"
        // cells are applied.
        HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>)dataSheet.getRows().get(rowIndex);

        // clear any pending loadImage callbacks
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            // Listeners are invalidated on the sheet they were registered with, so this must run
            // before mDataSheet is replaced.
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        // widget elements
        {
            HashMap<String, Object> currCell = row.get("TextZetta");
            // The cell key is matched either exactly or in all lower case.
            if (currCell == null)
                currCell = row.get("textzetta");

            if (currCell != null) {
                Object value = currCell.get("value");
                String type = (String) currCell.get("type");

                if (value != null && type.equals("text")) {
                    mTextZetta.setText((String) value);
                    // Elements recorded here are no longer overwritten by localization updates.
                    mDataSheetUpdatedElems.add(mTextZetta);
                }
            }

            currCell = row.get("ButtonSync");
            if (currCell == null)
                currCell = row.get("buttonsync");

            if (currCell != null) {
                Object value = currCell.get("value");
                String type = (String) currCell.get("type");

                if (value != null && type.equals("text")) {
                    mButtonSync.setText((String) value);
                    mDataSheetUpdatedElems.add(mButtonSync);
                }
            }
        }

        // Updated even when the sheet is unchanged, because the existing listener reads this
        // field.
        mDataSheetRowIndex = rowIndex;

        // The listener is swapped only when the sheet itself changes, so reloading another row of
        // the same sheet does not add a second listener.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null)
                mDataSheet.removeListener(mDataSheetChangeListener);

            mDataSheet = dataSheet;
            if (mDataSheet != null) {

                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {

                        // Rows may have been removed since the index was stored, so a stale index
                        // is skipped.
                        if(mDataSheet.getRows().size() > mDataSheetRowIndex)
                        takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                    }
                };

                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        // Applies the new descriptors right away instead of waiting for the next layout pass.
        repositionElements();
    }

    /**
     * Returns the first descriptor whose format matches, or null when the list has none for that
     * format.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for (LayoutDesc layoutDesc : list) {
            if (layoutDesc.format == format)
                return layoutDesc;
        }

        return null;
    }

    /**
     * Scales the design-space descriptor to the window and writes margins and size into the view's
     * layout params. Bucket sizes: portrait 1080x1920 (12), 720x1280 (10), 480x800 (8), 240x320
     * (2). Landscape 1920x1080 (11), 1280x720 (9), 800x480 (7), 320x240 (1).
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescList, boolean updateWidth, boolean updateHeight) {
        int windowWidth = metrics.widthPixels;
        int windowHeight = metrics.heightPixels;
        int windowDpi = metrics.densityDpi;

        // A square window counts as landscape because the test is strictly greater.
        boolean portrait = (windowHeight > windowWidth);

        LayoutDesc layoutDesc;

        float wFactor;
        float hFactor;

        if (portrait) {
            // The largest bucket whose width threshold is passed and that has a descriptor wins.
            // For example, 1080x1920 at 480 dpi fails the dpi test for 12, so it takes 10 if
            // present: wFactor = 1080/720 = 1.5 and hFactor = 1920/1280 = 1.5.
            if (windowWidth > 768 && windowDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 12)) != null) {
                wFactor = windowWidth / 1080.0f;
                hFactor = windowHeight / 1920.0f;
            }
            else if (windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 10)) != null) {
                wFactor = windowWidth / 720.0f;
                hFactor = windowHeight / 1280.0f;
            }
            else if (windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 8)) != null) {
                wFactor = windowWidth / 480.0f;
                hFactor = windowHeight / 800.0f;
            }
            else {
                // This last bucket has no threshold, so the descriptor may still be null. That
                // case is logged and the view is left untouched below.
                layoutDesc = layoutDescInListForFormat(layoutDescList, 2);
                wFactor = windowWidth / 240.0f;
                hFactor = windowHeight / 320.0f;
            }
        }
        else {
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

        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }


        // -1 marks a margin the descriptor leaves unset. Float.NEGATIVE_INFINITY marks unset
        // descriptor fields.
        int topMargin = -1;
        int bottomMargin = -1;
        int leftMargin = (int)(layoutDesc.x * wFactor);

        if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
            // Vertical margins scale with the width factor, so spacing keeps the design
            // proportions on taller or shorter screens.
            topMargin = (int)(layoutDesc.t * wFactor);
        }

        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // The keyline position scales with height and the distance from it with width. With
            // t=100, offset=50, hFactor=2 and wFactor=1.5, the top margin is 150*2 - 50*1.5 = 225.
            // Later assignments override earlier ones, so flow beats keyline and keyline beats t.
            topMargin = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * hFactor - (layoutDesc.offsetToHorizontalKeylineT) * wFactor);
        }

        if (layoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY) {
            // Flow elements are placed at the running flow position plus their own scaled gap.
            topMargin = (int)(mFlowPos + (0.0f + layoutDesc.offsetInFlow) * wFactor);
        }


        if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
            bottomMargin = (int)(layoutDesc.b * wFactor);
        }

        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            bottomMargin = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * hFactor + (layoutDesc.offsetToHorizontalKeylineB) * wFactor);
        }

        int overridensionWidth = (int) (layoutDesc.w * wFactor);
        int overridensionHeight;

        // With both margins set, the height fills what is left of the window. For example, 1920 -
        // 200 - 100 = 1620.
        if (topMargin != -1 && bottomMargin != -1) {
            // calculate "margins based" height
            overridensionHeight = windowHeight - bottomMargin - topMargin;
        }
        else if (updateHeight) {
            // use layout desc's new height
            overridensionHeight = (int)(layoutDesc.h * wFactor);
        }
        else {
            // calculate "automatic" height
            view.measure(View.MeasureSpec.makeMeasureSpec(overridensionWidth, View.MeasureSpec.EXACTLY), 0);
            overridensionHeight = view.getMeasuredHeight();
        }

        // Only non-floating flow elements push the next one down. mFlowPos keeps growing with each
        // call.
        if (layoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY && !layoutDesc.floatsInFlow)
            mFlowPos += overridensionHeight + layoutDesc.offsetInFlow * wFactor;

        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            if (updateWidth)
                layoutParams.width = overridensionWidth;
            if (updateHeight)
                layoutParams.height = overridensionHeight;
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Linear layouts stack children themselves, so only the flow offset is used as the top
            // gap and no bottom margin is set.
            layoutParams.topMargin = (int)(layoutDesc.offsetInFlow);
            layoutParams.leftMargin = leftMargin;
            if (updateWidth)
                layoutParams.width = overridensionWidth;
            if (updateHeight)
                layoutParams.height = overridensionHeight;
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
            layoutParams.topMargin = topMargin;
            layoutParams.bottomMargin = bottomMargin;
            layoutParams.leftMargin = leftMargin;
            if (updateWidth)
                layoutParams.width = overridensionWidth;
            if (updateHeight)
                layoutParams.height = overridensionHeight;
            view.setLayoutParams(layoutParams);
        }

        Method trfMethod = null;
        try {
            // Views that declare applyLayoutAndContentTransform(int, int, String, float) also get
            // the final size and transform string. Other views are skipped without error.
            trfMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) {}

        if (trfMethod != null) {
            try {
                trfMethod.invoke(view, overridensionWidth, overridensionHeight, layoutDesc.contentTransformMatricesString, wFactor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



}
