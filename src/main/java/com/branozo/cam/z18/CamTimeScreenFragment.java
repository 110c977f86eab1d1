/*
 * Shows a screen that compares the phone's clock, refreshed each second, with a device clock read
 * from AppData slots, and asks the device to update its time when the sync button is pressed.
 * onCreateView binds the views and fills their text from localized strings. A data sheet row named
 * in the activity's intent may then replace that text, and the method starts the clock ticks and
 * formats the stored device time in a zone matched to the device's offset. Texts taken from the
 * data sheet are recorded, so later localization updates skip them. After the first layout pass
 * and after each configuration change, repositionElements scales per-format reference layouts to
 * the fragment's size, stacking in-flow elements through the shared mFlowPos. UpdateDvrTimeTask
 * runs the sync: it polls a callback slot in the background, then refreshes the device clock row
 * and shows a result dialog.
 */
package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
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
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/**
 * Extends the framework android.app.Fragment and keeps the view references, the layout flow
 * position and the data sheet binding as instance state. repositionElements,
 * setOverrideElementLayoutDescriptors and takeValuesFromDataSheet therefore depend on the fields
 * that onCreateView assigns.
 */
public class CamTimeScreenFragment extends Fragment {

    private TextView mTextDateRow1Copy;
    private TextView mTextDateRow0;
    private TextView mTextTimeRow0;
    private TextView mTextTimeValueRow0;
    private TextView mTextDateValueRow0;
    private Button mTextTitleRow0;
    private TextView mTextDateValueRow2;
    private TextView mTextTimeValueRow2;
    private TextView mTextTimeRow2;
    private Button mTextTitleRow2;
    private TextView mTextZetta;
    private Button mButtonSync;
    private CamTimeScreenLine2View mLine2;
    private CamTimeScreenLine3View mLine3;
    private CamTimeScreenTopBarView mTopBar;
    private CamTimeScreenLine1View mLine1;
    private CamTimeScreenLineHeadingView mLineHeading;
    /**
     * Listeners that takeValuesFromDataSheet invalidates against mDataSheet before it replaces
     * this list with a fresh, empty one.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Per-element layout overrides, keyed first by element name such as "line3" or "buttonSync",
     * then by the key "layoutDescs". When the map, the element entry or its list is missing,
     * repositionElements uses that element's built-in descriptors.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Running vertical position of the layout flow, in pixels. repositionElements resets it to
     * zero, and applyLayoutToView advances it after each in-flow element that does not float, so
     * the positions it yields depend on the order of the calls.
     */
    private float mFlowPos;
    private ScrollView mFlowScrollView;
    private ImageButton mBackButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the Fragment framework adds the returned view
        // to the container itself.
        final View v = inflater.inflate(R.layout.fragment_cam_time_screen, container, false);
        // Each cast assumes the id names a widget of that class in the layout resource; a mismatch
        // throws ClassCastException here, before any text is set.
        mLine3 = (CamTimeScreenLine3View)v.findViewById(R.id.mLine3);
        mTextTitleRow0 = (Button)v.findViewById(R.id.mTextTitleRow0);
        mTextDateValueRow0 = (TextView)v.findViewById(R.id.mTextDateValueRow0);
        mTextTimeValueRow0 = (TextView)v.findViewById(R.id.mTextTimeValueRow0);
        mTextTimeRow0 = (TextView)v.findViewById(R.id.mTextTimeRow0);
        mTextDateRow0 = (TextView)v.findViewById(R.id.mTextDateRow0);
        mLine1 = (CamTimeScreenLine1View)v.findViewById(R.id.mLine1);
        mTextTitleRow2 = (Button)v.findViewById(R.id.mTextTitleRow2);
        mTextDateValueRow2 = (TextView)v.findViewById(R.id.mTextDateValueRow2);
        mTextTimeValueRow2 = (TextView)v.findViewById(R.id.mTextTimeValueRow2);
        mTextTimeRow2 = (TextView)v.findViewById(R.id.mTextTimeRow2);
        mTextDateRow1Copy = (TextView)v.findViewById(R.id.mTextDateRow1Copy);
        mLine2 = (CamTimeScreenLine2View)v.findViewById(R.id.mLine2);
        mTopBar = (CamTimeScreenTopBarView)v.findViewById(R.id.mTopBar);
        mLineHeading = (CamTimeScreenLineHeadingView)v.findViewById(R.id.mLineHeading);
        mButtonSync = (Button)v.findViewById(R.id.mButtonSync);
        mTextZetta = (TextView)v.findViewById(R.id.mTextZetta);
        mBackButton = (ImageButton)v.findViewById(R.id.mBackButton);

        getActivity().getBaseContext();


        // Reapplies the localized strings whenever the localization sheet changes. The listener is
        // kept in a field so that onDestroy can remove the same instance from the sheet.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener(){
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }};
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // Texts are first filled from localization keys with an empty default; the intent's data
        // sheet row, read further down, may replace any of them.
        mTextTitleRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_texttitlerow0_434343", ""));
        // Clearing the transformation method shows the button text exactly as given, so a theme's
        // all-caps transformation does not apply to it.
        mTextTitleRow0.setTransformationMethod(null);
        mTextTitleRow0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ActionSequencer receives the activity and an array of three actions, each of
                // which returns true.
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // The slot is written before the notification, so observers of
                                // "dataMobileDataTime" read "1" when they are told the slot
                                // changed.
                                AppData.dataSlot_dataMobileDataTime = "1";
                                AppData.notifyDataSlotModified("dataMobileDataTime");
                                return true;
                            }
                        },
                });
            }
        });
        // These value fields show localized placeholders only briefly: the clock runnable
        // overwrites row 0 after its first tick, and the device time block at the end of this
        // method overwrites row 2 at once.
        mTextDateValueRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_textdatevaluerow0_718804", ""));
        mTextTimeValueRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimevaluerow0_398571", ""));
        mTextTimeRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimerow0_64468", ""));
        mTextDateRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_textdaterow0_142463", ""));
        mTextTitleRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_texttitlerow2_926582", ""));
        mTextTitleRow2.setTransformationMethod(null);
        mTextDateValueRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_textdatevaluerow2_767722", ""));
        mTextTimeValueRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimevaluerow2_414428", ""));
        mTextTimeRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimerow2_246169", ""));
        mTextDateRow1Copy.setText(AppData.getLocalizedString("neonto_camtimescreen_textdaterow1copy_808024", ""));

        mButtonSync.setText(AppData.getLocalizedString("neonto_camtimescreen_buttonsync_829853", ""));
        mButtonSync.setTransformationMethod(null);
        // Each press starts a new UpdateDvrTimeTask. The three null arguments are ignored, because
        // doInBackground does not read its parameters.
        mButtonSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // handle the syncing process for back-end
                new UpdateDvrTimeTask().execute((Void)null,(Void)null,(Void)null);

            }
        });
        // Delegates to the activity's back handling, so the result is whatever the activity does
        // on back, such as popping this fragment or finishing.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }
        });

        mFlowScrollView = (ScrollView)v.findViewById(R.id.flowScrollView);
        mFlowScrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            private int m_prevPos = 0;
            @Override
            public void onScrollChanged() {
                m_prevPos = mFlowScrollView.getScrollY(); // For ScrollView
            }
        });

        // initialize from intent
        try {
            // Every exception in this block is swallowed. If the intent has no extras, getExtras
            // returns null and the next call throws; a bad sheet name or an out-of-range row index
            // also ends here. In each case the localized texts stay and no data sheet listener is
            // attached.
            Bundle extras = getActivity().getIntent().getExtras();
            takeValuesFromDataSheet(AppData.getDataSheetByName(extras.getString("dataSheetName")), extras.getInt("dataSheetRowIndex"));
        }
        catch(Exception e) {
        }

        // repositionElements needs the root's real width and height, and both are zero until the
        // first layout pass. The listener removes itself, so it runs once per registration.
        v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older releases
                // offer only the deprecated removeGlobalOnLayoutListener, which has the same
                // effect.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });


        /*------------------------------set clock-----------------------------*/
        getSysTimeHdlr = new Handler(Looper.myLooper());

        // The handler is bound to the looper of the thread running onCreateView, which is the main
        // thread, so each tick can update views directly. A run reads the current time, writes
        // date and time into the row 0 values, then reposts itself one second later. Once
        // onDestroy sets getSysTimeHdlr to null, at most one tick that is already posted still
        // runs, and it does not repost.
        updateSysTimeRunnable = new Runnable() {
            @Override
            public void run() {
                // The Calendar built with the default zone and locale yields the phone's current
                // instant. The formatters below format it in the default zone as well, because no
                // zone is set on them.
                Date d = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault()).getTime();
                SimpleDateFormat sdfDate = null;

                // Any language code containing "zh" selects the year-month-day pattern with
                // Chinese unit characters. All other languages get an abbreviated month name,
                // which SimpleDateFormat renders in the default locale.
                if( Locale.getDefault().getLanguage().contains("zh")){
                    sdfDate = new SimpleDateFormat("yyyy年MM月dd日");
                }else{
                    sdfDate = new SimpleDateFormat("MMM dd, yyyy");
                }


                // HH is the 0-23 hour, so five minutes and nine seconds past two in the afternoon
                // renders as 14:05:09.
                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

                mTextDateValueRow0.setText(sdfDate.format(d));
                mTextTimeValueRow0.setText(sdfTime.format(d));

                if(getSysTimeHdlr != null) {
                    // The field holds the same runnable instance, so each tick schedules exactly
                    // one successor.
                    getSysTimeHdlr.postDelayed(updateSysTimeRunnable, 1000);
                }
            }
        };


        // The first tick is also delayed, so for about one second the row 0 values still show
        // their localized placeholder text.
        getSysTimeHdlr.postDelayed(updateSysTimeRunnable, 1000);


        /*------------------------------get device clock---------------*/
        if (AppData.dataslot_deviceTime != null && !AppData.dataslot_deviceTime.equals("")) {
            SimpleDateFormat sdfDate = null;

            // The pattern choice matches the clock runnable's, but these formatters are given the
            // device's zone below instead of the phone's.
            if( Locale.getDefault().getLanguage().contains("zh")){
                sdfDate = new SimpleDateFormat("yyyy年MM月dd日");
            }else{
                sdfDate = new SimpleDateFormat("MMM dd, yyyy");
            }

            SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

            // Every zone ID the runtime knows; the loop below scans them in the order returned
            // here.
            String[] timeZoneIDs = java.util.TimeZone.getAvailableIDs();

            // The slot is read as seconds and multiplied by 1000 to give the milliseconds that
            // getRawOffset returns. Example: "28800" gives 28800000, an offset of eight hours, and
            // "-18000" gives -18000000, five hours behind GMT.
            int curTimeZoneOffSet_seconds = (int)(Long.parseLong(AppData.dataslot_deviceTimezone) * 1000);


            // A fallback zone with the given raw offset and no daylight rules. It is kept only
            // when no known zone ID has that offset.
            TimeZone tz = new SimpleTimeZone(curTimeZoneOffSet_seconds, "GMT");
            // The first zone ID whose raw offset equals the device offset wins. Zones sharing an
            // offset differ only in their DST rules, so the ID order returned by getAvailableIDs
            // decides which one is picked. If no zone matches, tz stays a fixed zone at that offset.
            for(int i = 0; i < timeZoneIDs.length; ++i)
            {
                if((TimeZone.getTimeZone(timeZoneIDs[i]).getRawOffset() == curTimeZoneOffSet_seconds)){
                    tz = TimeZone.getTimeZone(timeZoneIDs[i]);
                    break;
                }
            }


            /*--------------------------consider day light saving--------------------------*/
            // The formatters add the matched zone's DST savings on the dates that it is in force.
            sdfDate.setTimeZone(tz);
            sdfTime.setTimeZone(tz);
            // dataslot_deviceTime holds seconds since the epoch, and multiplying by 1000 gives the
            // milliseconds that Date expects. Example: "1000" becomes 1000000 ms, which is sixteen
            // minutes and forty seconds past the epoch.
            Long dateLong = Long.parseLong(AppData.dataslot_deviceTime) * 1000;
            Date deviceDate  = new Date(dateLong);

            // Row 2 alone shows the device clock. It is written here once and again after a
            // successful sync, never on a timer, so it does not advance while the screen is open.
            mTextDateValueRow2.setText(sdfDate.format(deviceDate));
            mTextTimeValueRow2.setText(sdfTime.format(deviceDate));
        }else{
            // "NA" is written directly rather than localized. It remains until a localization
            // update or a successful sync replaces it.
            mTextDateValueRow2.setText("NA");
            mTextTimeValueRow2.setText("NA");
        }


        return v;
    }

    /**
     * Handler for the one-second clock ticks. onDestroy sets it to null, and the runnable tests it
     * before each repost.
     */
    private Handler getSysTimeHdlr;
    private Runnable updateSysTimeRunnable;
    /**
     * Kept so that onDestroy can remove the exact listener that onCreateView added to the
     * localization sheet.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Reapplies every localized string through runOnUiThread, so the localization listener may
     * call this from any thread. Views in mDataSheetUpdatedElems are skipped, so text from the
     * data sheet wins over localization. Every other view is reset to its placeholder, including
     * the clock values: row 0 until the next tick rewrites it and row 2 until the next successful
     * sync.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextTitleRow0)) mTextTitleRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_texttitlerow0_434343", ""));
if (!mDataSheetUpdatedElems.contains(mTextDateValueRow0)) mTextDateValueRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_textdatevaluerow0_718804", ""));
if (!mDataSheetUpdatedElems.contains(mTextTimeValueRow0)) mTextTimeValueRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimevaluerow0_398571", ""));
if (!mDataSheetUpdatedElems.contains(mTextTimeRow0)) mTextTimeRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimerow0_64468", ""));
if (!mDataSheetUpdatedElems.contains(mTextDateRow0)) mTextDateRow0.setText(AppData.getLocalizedString("neonto_camtimescreen_textdaterow0_142463", ""));
if (!mDataSheetUpdatedElems.contains(mTextTitleRow2)) mTextTitleRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_texttitlerow2_926582", ""));
if (!mDataSheetUpdatedElems.contains(mTextDateValueRow2)) mTextDateValueRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_textdatevaluerow2_767722", ""));
if (!mDataSheetUpdatedElems.contains(mTextTimeValueRow2)) mTextTimeValueRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimevaluerow2_414428", ""));
if (!mDataSheetUpdatedElems.contains(mTextTimeRow2)) mTextTimeRow2.setText(AppData.getLocalizedString("neonto_camtimescreen_texttimerow2_246169", ""));
if (!mDataSheetUpdatedElems.contains(mTextDateRow1Copy)) mTextDateRow1Copy.setText(AppData.getLocalizedString("neonto_camtimescreen_textdaterow1copy_808024", ""));
if (!mDataSheetUpdatedElems.contains(mButtonSync)) mButtonSync.setText(AppData.getLocalizedString("neonto_camtimescreen_buttonsync_829853", ""));

            }
        });
    }

    /**
     * Stops the repost chain of the clock and detaches both sheet listeners, so that neither sheet
     * calls into this fragment after it is destroyed. A data sheet listener exists only after
     * takeValuesFromDataSheet has bound a sheet.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getSysTimeHdlr = null;
        // removeListener receives the same instance that onCreateView passed to addListener.
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    /**
     * The layout is recomputed after the next layout pass, once the root has its new size. When
     * getView returns null, nothing is scheduled.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        final View v = getView();
        if (v != null) {
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        v.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    repositionElements();
                }
            });
        }
    }

    /**
     * The listener on mDataSheet. It is replaced together with the sheet and removed in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private DataSheet mDataSheet;
    /**
     * The row that the sheet listener reloads on each update. Every takeValuesFromDataSheet call
     * updates it, even when the sheet stays the same.
     */
    private int mDataSheetRowIndex;
    /**
     * Views whose text came from a data sheet row. Entries are only added and never removed, so a
     * view stays exempt from localization updates even if a later row no longer sets it.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Copies text values from one row into the matching views, then binds to the sheet so that
     * later sheet changes rerun this method on the stored row index. A row maps element keys to
     * maps holding "value" and "type". A value is applied only when it is non-null and its type is
     * "text", and views absent from the row keep their current text. An out-of-range index throws
     * at the first line, before any view or field changes.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, final int dataSheetRowIndex) {
        HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(dataSheetRowIndex);

        // On the first call the list is empty, so mDataSheet, still null, is not dereferenced. On
        // later calls each collected listener is invalidated before the list is replaced.
        for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
            mDataSheet.invalidateLoadImageListener(listener);
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        // Each element is looked up under its capitalized key first and then under the
        // all-lowercase key. Example: a row that holds only "texttitlerow0" still sets
        // mTextTitleRow0.
        HashMap<String, Object> texttitlerow0Data = row.get("TextTitleRow0");
        if (texttitlerow0Data == null) texttitlerow0Data = row.get("texttitlerow0");
        if (texttitlerow0Data != null) {
            final Object value = texttitlerow0Data.get("value");
            final String type = (String)texttitlerow0Data.get("type");
            // The value is cast to String when applied, so a "text" entry must hold a String.
            if (value != null && type.equals("text")) {
                mTextTitleRow0.setText((String)value);
                // Recording the view here stops updateLocalizedValues from replacing this text
                // later.
                mDataSheetUpdatedElems.add(mTextTitleRow0);
            }
        }
        HashMap<String, Object> textdatevaluerow0Data = row.get("TextDateValueRow0");
        if (textdatevaluerow0Data == null) textdatevaluerow0Data = row.get("textdatevaluerow0");
        if (textdatevaluerow0Data != null) {
            final Object value = textdatevaluerow0Data.get("value");
            final String type = (String)textdatevaluerow0Data.get("type");
            if (value != null && type.equals("text")) {
                mTextDateValueRow0.setText((String)value);
                mDataSheetUpdatedElems.add(mTextDateValueRow0);
            }
        }
        HashMap<String, Object> texttimevaluerow0Data = row.get("TextTimeValueRow0");
        if (texttimevaluerow0Data == null) texttimevaluerow0Data = row.get("texttimevaluerow0");
        if (texttimevaluerow0Data != null) {
            final Object value = texttimevaluerow0Data.get("value");
            final String type = (String)texttimevaluerow0Data.get("type");
            if (value != null && type.equals("text")) {
                mTextTimeValueRow0.setText((String)value);
                mDataSheetUpdatedElems.add(mTextTimeValueRow0);
            }
        }
        HashMap<String, Object> texttimerow0Data = row.get("TextTimeRow0");
        if (texttimerow0Data == null) texttimerow0Data = row.get("texttimerow0");
        if (texttimerow0Data != null) {
            final Object value = texttimerow0Data.get("value");
            final String type = (String)texttimerow0Data.get("type");
            if (value != null && type.equals("text")) {
                mTextTimeRow0.setText((String)value);
                mDataSheetUpdatedElems.add(mTextTimeRow0);
            }
        }
        HashMap<String, Object> textdaterow0Data = row.get("TextDateRow0");
        if (textdaterow0Data == null) textdaterow0Data = row.get("textdaterow0");
        if (textdaterow0Data != null) {
            final Object value = textdaterow0Data.get("value");
            final String type = (String)textdaterow0Data.get("type");
            if (value != null && type.equals("text")) {
                mTextDateRow0.setText((String)value);
                mDataSheetUpdatedElems.add(mTextDateRow0);
            }
        }
        HashMap<String, Object> texttitlerow2Data = row.get("TextTitleRow2");
        if (texttitlerow2Data == null) texttitlerow2Data = row.get("texttitlerow2");
        if (texttitlerow2Data != null) {
            final Object value = texttitlerow2Data.get("value");
            final String type = (String)texttitlerow2Data.get("type");
            if (value != null && type.equals("text")) {
                mTextTitleRow2.setText((String)value);
                mDataSheetUpdatedElems.add(mTextTitleRow2);
            }
        }
        HashMap<String, Object> textdatevaluerow2Data = row.get("TextDateValueRow2");
        if (textdatevaluerow2Data == null) textdatevaluerow2Data = row.get("textdatevaluerow2");
        if (textdatevaluerow2Data != null) {
            final Object value = textdatevaluerow2Data.get("value");
            final String type = (String)textdatevaluerow2Data.get("type");
            if (value != null && type.equals("text")) {
                mTextDateValueRow2.setText((String)value);
                mDataSheetUpdatedElems.add(mTextDateValueRow2);
            }
        }
        HashMap<String, Object> texttimevaluerow2Data = row.get("TextTimeValueRow2");
        if (texttimevaluerow2Data == null) texttimevaluerow2Data = row.get("texttimevaluerow2");
        if (texttimevaluerow2Data != null) {
            final Object value = texttimevaluerow2Data.get("value");
            final String type = (String)texttimevaluerow2Data.get("type");
            if (value != null && type.equals("text")) {
                mTextTimeValueRow2.setText((String)value);
                mDataSheetUpdatedElems.add(mTextTimeValueRow2);
            }
        }
        HashMap<String, Object> texttimerow2Data = row.get("TextTimeRow2");
        if (texttimerow2Data == null) texttimerow2Data = row.get("texttimerow2");
        if (texttimerow2Data != null) {
            final Object value = texttimerow2Data.get("value");
            final String type = (String)texttimerow2Data.get("type");
            if (value != null && type.equals("text")) {
                mTextTimeRow2.setText((String)value);
                mDataSheetUpdatedElems.add(mTextTimeRow2);
            }
        }
        // This key contains a space, unlike the field name it fills.
        HashMap<String, Object> textdaterow1copyData = row.get("TextDateRow1 copy");
        if (textdaterow1copyData == null) textdaterow1copyData = row.get("textdaterow1 copy");
        if (textdaterow1copyData != null) {
            final Object value = textdaterow1copyData.get("value");
            final String type = (String)textdaterow1copyData.get("type");
            if (value != null && type.equals("text")) {
                mTextDateRow1Copy.setText((String)value);
                mDataSheetUpdatedElems.add(mTextDateRow1Copy);
            }
        }
        HashMap<String, Object> buttonsyncData = row.get("ButtonSync");
        if (buttonsyncData == null) buttonsyncData = row.get("buttonsync");
        if (buttonsyncData != null) {
            final Object value = buttonsyncData.get("value");
            final String type = (String)buttonsyncData.get("type");
            if (value != null && type.equals("text")) {
                mButtonSync.setText((String)value);
                mDataSheetUpdatedElems.add(mButtonSync);
            }
        }

        // Stored before the sheet comparison, so a listener already attached to the same sheet
        // reads the new index on its next update.
        mDataSheetRowIndex = dataSheetRowIndex;
        // A reference comparison. Passing the same sheet again keeps its existing listener, so
        // repeated calls do not stack listeners on one sheet.
        if (dataSheet != mDataSheet) {
            // The old sheet's listener is removed before switching, so only the current sheet can
            // trigger reloads.
            if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);

            mDataSheet = dataSheet;

            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener(){
                    @Override
                    public void dataSheetUpdated(DataSheet sheet) {
                        // If rows are removed so that the stored index is past the end, the update
                        // is ignored and the texts stay as they are, instead of getRows().get
                        // throwing. The recursive call passes the same sheet, so it does not
                        // rebind.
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
     * Replaces the override map and repositions at once. The view fields from onCreateView must
     * already be set, because applyLayoutToView reads each view's layout params. A null map brings
     * back the built-in descriptors on this and later passes.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }

    /**
     * A linear search that returns the first descriptor with the given format, or null. When
     * formats repeat, the earlier list entry wins.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescsList, int format) {
        for(LayoutDesc layoutDesc : layoutDescsList)
            if (layoutDesc.format == format)
                return layoutDesc;
        return null;
    }
    /**
     * Picks one descriptor for the given size, scales its reference-pixel values and writes them
     * into the view's RelativeLayout, LinearLayout or FrameLayout params; other param types are
     * left as they are. The width and height flags decide whether lp.width and lp.height are
     * overwritten. The height comes from top and bottom when both are set, from the descriptor
     * when height is true, and otherwise from measuring the view. If the view's class has a public
     * applyLayoutAndContentTransform(int, int, String, float), it then receives the size, the
     * descriptor's transform string and scaleX.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescsList, boolean width, boolean height) {
        // metrics may hold the root view's size instead of the display's, because
        // repositionElements copies the root's width and height into it.
        boolean portrait = metrics.heightPixels > metrics.widthPixels;
        int windowWidth = metrics.widthPixels, windowHeight = metrics.heightPixels;
        LayoutDesc chosenLayoutDesc;
        float scaleX, scaleY;
        // The view's aspect picks the branch: height greater than width means portrait. Within a
        // branch, the largest reference format whose width threshold is met and which exists in
        // the list is chosen. Example: a 1440x2560 view at 640 dpi skips format 12 (density 320 or
        // more) and takes format 10, so scaleX = 1440/720 = 2 and scaleY = 2560/1280 = 2.
        if (portrait) {
            // the parameters of the highest xhdpi layout, i.e. the one optimized for 1080x1920
            if (windowWidth > 768 && metrics.densityDpi < 320 && (chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 12)) != null) {
                // Example for this branch: a 1080x1920 view at 240 dpi gives scaleX = scaleY = 1.
                scaleX = windowWidth / 1080.0f;
                scaleY = windowHeight / 1920.0f;
            }
            // the parameters of the drawable optimized for 720x1280
            else if (windowWidth > 480 && (chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 10)) != null) {
                scaleX = windowWidth / 720.0f;
                scaleY = windowHeight / 1280.0f;
            }
            // the parameters of the drawable optimized for 480x800
            else if (windowWidth > 240 && (chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 8)) != null) {
                scaleX = windowWidth / 480.0f;
                scaleY = windowHeight / 800.0f;
            }
            // otherwise we are running at 240x320, use the parameters of the drawable for 240x320
            else {
                // Also reached when the larger formats are missing from the list. Example: a
                // 1080x1920 view with only format 2 present gets scaleX 1080/240 = 4.5 and scaleY
                // 1920/320 = 6.
                chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 2);
                scaleX = windowWidth / 240.0f;
                scaleY = windowHeight / 320.0f;
            }
        }
        else {
            // the parameters of the highest xhdpi layout, i.e. the one optimized for 1920x1080
            if (metrics.widthPixels > 1280 && (chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 11)) != null) {
                scaleX = windowWidth / 1920.0f;
                scaleY = windowHeight / 1080.0f;
            }
            // the parameters of the drawable optimized for 1280x720
            else if (metrics.widthPixels > 800 && (chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 9)) != null) {
                scaleX = windowWidth / 1280.0f;
                scaleY = windowHeight / 720.0f;
            }
            // the parameters of the drawable optimized for 800x480
            else if (metrics.widthPixels > 320 && (chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 7)) != null) {
                scaleX = windowWidth / 800.0f;
                scaleY = windowHeight / 480.0f;
            }
            // otherwise we are running at 320x240, use the parameters of the drawable for 320x240
            else {
                // This may still be null when format 1 is also absent; the null check below
                // handles that case.
                chosenLayoutDesc = layoutDescInListForFormat(layoutDescsList, 1);
                scaleX = windowWidth / 320.0f;
                scaleY = windowHeight / 240.0f;
            }
        }

        // Logs the view id and the size, then returns without touching the view's params or the
        // flow position, so the view keeps its previous placement.
        if (chosenLayoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
            return;
        }

        // The left position, width and most vertical values are scaled by scaleX, so they follow
        // the view width. scaleY is used only to move keyline-anchored edges.
        int left = (int)(scaleX * chosenLayoutDesc.x);
        // -1 marks an unset edge. It is also the value written into topMargin when no rule below
        // sets the top.
        int top = -1;
        // NEGATIVE_INFINITY marks an absent value in each descriptor field tested here.
        if (chosenLayoutDesc.t != Float.NEGATIVE_INFINITY) top = (int)(scaleX * chosenLayoutDesc.t);
        // For a keyline-anchored top, the anchor point (t + offset) scales with height while the
        // offset itself scales with width. Example: t 100, offset 20, scaleY 2, scaleX 1.5 gives
        // 120*2 - 20*1.5 = 210.
        if (chosenLayoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) top = (int)((chosenLayoutDesc.t + chosenLayoutDesc.offsetToHorizontalKeylineT) * scaleY - chosenLayoutDesc.offsetToHorizontalKeylineT * scaleX);
        // A layout in the flow ignores t and the keyline offsets. Its top is the running flow
        // position plus its own offset, scaled by scaleX. This makes the order of applyLayoutToView
        // calls significant.
        if (chosenLayoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY) top = (int)(mFlowPos + (chosenLayoutDesc.offsetInFlow + 0) * scaleX);
        int bottom = -1;
        // Like the top, the bottom is scaled by scaleX unless the keyline rule on the next line
        // replaces it.
        if (chosenLayoutDesc.b != Float.NEGATIVE_INFINITY) bottom = (int)(scaleX * chosenLayoutDesc.b);
        // Mirrors the keyline rule for the top, with the offset subtracted from b instead of
        // added. Example: b 50, offset 10, scaleY 2 and scaleX 1.5 give 40*2 + 10*1.5 = 95.
        if (chosenLayoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) bottom = (int)((chosenLayoutDesc.b - chosenLayoutDesc.offsetToHorizontalKeylineB) * scaleY + chosenLayoutDesc.offsetToHorizontalKeylineB * scaleX);
        // Example: w 720 at scaleX 1.5 gives 1080, so a full-width reference element still spans a
        // 1080-wide view.
        int viewWidth = (int)(scaleX * chosenLayoutDesc.w);
        int viewHeight;
        // bottom is a distance from the window's bottom edge, so the height fills the gap between
        // the two margins. Example: windowHeight 1280, top 100 and bottom 200 give 980.
        if (top != -1 && bottom != -1) {
            viewHeight = windowHeight - bottom - top;
        }
        else if (height) {
            // let the designated height decide
            viewHeight = (int) (scaleX * chosenLayoutDesc.h);
        }
        else {
            // derive the height by measuring the view, previously computed top and designated width
            view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            // The width is fixed with EXACTLY and the height left UNSPECIFIED, so the view reports
            // the natural height of its content, such as wrapped text, at that width.
            viewHeight = view.getMeasuredHeight();
        }
        // Only non-floating in-flow views advance the flow. Floating ones take their top from the
        // current position but leave it untouched for the next view. Example at format 10 with
        // scaleX 1: line3 has offset 266 and height 2.38, giving viewHeight 2, so mFlowPos becomes 268.
        // textDateValueRow0 (offset 66, floating) then lands at 334 and mFlowPos stays 268.
        if (chosenLayoutDesc.offsetInFlow != Float.NEGATIVE_INFINITY && !chosenLayoutDesc.floatsInFlow) {
            mFlowPos += chosenLayoutDesc.offsetInFlow * scaleX + viewHeight;
        }

        // All three margins are set; top and bottom may be -1 when no rule gave them a value.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = left;
            // With width false the params keep their old width, and the computed viewWidth then
            // only feeds the transform call below.
            if (width) lp.width = viewWidth;
            if (height) lp.height = viewHeight;
            view.setLayoutParams(lp);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
            // In a LinearLayout parent the top margin is the raw offsetInFlow, unscaled, and no
            // bottom margin is set; the linear parent places the view after its previous sibling.
            lp.topMargin = (int)chosenLayoutDesc.offsetInFlow;
            lp.leftMargin = left;
            if (width) lp.width = viewWidth;
            if (height) lp.height = viewHeight;
            view.setLayoutParams(lp);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Handled the same way as the RelativeLayout case: top, bottom and left margins, plus
            // width and height when their flags are set.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = left;
            if (width) lp.width = viewWidth;
            if (height) lp.height = viewHeight;
            view.setLayoutParams(lp);
        }
        // getMethod finds only public methods, inherited ones included. Any failure of the lookup
        // leaves m null, and the call is skipped.
        Method m=null;
        try { m = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class); }
        catch(Exception e) { m = null; }
        if (m!=null) {
            // Exceptions thrown inside the invoked method arrive wrapped and are only printed, so
            // layout of the remaining views continues.
            try { m.invoke(view, viewWidth, viewHeight, chosenLayoutDesc.contentTransformMatricesString, scaleX); } catch(Exception e) { e.printStackTrace(); }
        }
    }


    /**
     * Lays out each element in a fixed order, from its four built-in descriptors or from the
     * override list stored under its name. The order matters for the flow: line3, line1 and line2
     * get flow offsets without being marked floating, so each one advances mFlowPos, and the text
     * views placed after a line take their tops from it. Example at scaleX 1, taking each line as
     * 2 px tall: line3 ends the flow at 268, line1 starts at 467 and moves it to 469, and line2
     * starts at 668.
     */
    private void repositionElements() {


        View v = getView();

        // The display metrics provide the density used to choose format 12 and the fallback size
        // used before the root has been laid out.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        if (v != null) {
            // A positive root size replaces the display size, so the orientation and the scale
            // follow the fragment's own area instead of the whole screen.
            if (v.getWidth() > 0) metrics.widthPixels = v.getWidth();
            if (v.getHeight() > 0) metrics.heightPixels = v.getHeight();
        }

        // Reset on every pass; without it the flow positions would grow with each configuration
        // change.
        mFlowPos = 0.0f;


        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 9, 268, Float.NEGATIVE_INFINITY, 720, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 4, 64, Float.NEGATIVE_INFINITY, 240, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 11, 411, Float.NEGATIVE_INFINITY, 1080, 3));
            layoutDescs.add(new LayoutDesc(8, 6, 166, Float.NEGATIVE_INFINITY, 480, 1.69f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            // An override list replaces all four defaults. The flow offsets below are then set on
            // it by list position, so the list needs at least four entries, and its descriptors
            // are changed in place.
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("line3")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 266;
            layoutDescs.get(1).offsetInFlow = 68;
            layoutDescs.get(2).offsetInFlow = 396;
            layoutDescs.get(3).offsetInFlow = 167;
            // Because line3 is not marked floating, its offset plus its height advance mFlowPos
            // for the rows placed after it.
            applyLayoutToView(mLine3, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0, 270.38f, Float.NEGATIVE_INFINITY, 600.86f, 55.50f));
            layoutDescs.add(new LayoutDesc(2, 0, 65.03f, Float.NEGATIVE_INFINITY, 261.16f, 24.12f));
            layoutDescs.add(new LayoutDesc(12, 0, 414, Float.NEGATIVE_INFINITY, 757.86f, 70));
            layoutDescs.add(new LayoutDesc(8, 0, 167.69f, Float.NEGATIVE_INFINITY, 426.10f, 39.36f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textTitleRow0")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 0;
            // Offset 0 and floating: the title takes the current flow position as its top and
            // leaves the flow where it is for the next element.
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 0;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 0;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 0;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextTitleRow0, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 180, 336.38f, Float.NEGATIVE_INFINITY, 446.29f, 49));
            layoutDescs.add(new LayoutDesc(2, 60, 82.03f, Float.NEGATIVE_INFINITY, 193.98f, 25));
            layoutDescs.add(new LayoutDesc(12, 270, 513, Float.NEGATIVE_INFINITY, 562.90f, 60));
            layoutDescs.add(new LayoutDesc(8, 120, 209.69f, Float.NEGATIVE_INFINITY, 316.48f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textDateValueRow0")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 66;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 17;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 99;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 42;
            layoutDescs.get(3).floatsInFlow = true;
            // The date value uses the same offsets as the date label in the textDateRow0 block, so
            // label and value share a line; the time pair does the same with 133 at index 0.
            applyLayoutToView(mTextDateValueRow0, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 180, 403.38f, Float.NEGATIVE_INFINITY, 446.29f, 49));
            layoutDescs.add(new LayoutDesc(2, 60, 99.03f, Float.NEGATIVE_INFINITY, 193.98f, 25));
            layoutDescs.add(new LayoutDesc(12, 270, 612, Float.NEGATIVE_INFINITY, 562.90f, 60));
            layoutDescs.add(new LayoutDesc(8, 120, 250.69f, Float.NEGATIVE_INFINITY, 316.48f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textTimeValueRow0")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 133;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 34;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 198;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 83;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextTimeValueRow0, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 72, 403.38f, Float.NEGATIVE_INFINITY, 131.47f, 49));
            layoutDescs.add(new LayoutDesc(2, 24, 99.03f, Float.NEGATIVE_INFINITY, 57.14f, 25));
            layoutDescs.add(new LayoutDesc(12, 108, 612, Float.NEGATIVE_INFINITY, 165.82f, 60));
            layoutDescs.add(new LayoutDesc(8, 48, 250.69f, Float.NEGATIVE_INFINITY, 93.23f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textTimeRow0")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 133;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 34;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 198;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 83;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextTimeRow0, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 72, 336.38f, Float.NEGATIVE_INFINITY, 137.88f, 49));
            layoutDescs.add(new LayoutDesc(2, 24, 82.03f, Float.NEGATIVE_INFINITY, 59.93f, 25));
            layoutDescs.add(new LayoutDesc(12, 108, 513, Float.NEGATIVE_INFINITY, 173.91f, 60));
            layoutDescs.add(new LayoutDesc(8, 48, 209.69f, Float.NEGATIVE_INFINITY, 97.78f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textDateRow0")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 66;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 17;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 99;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 42;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextDateRow0, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 9, 469.38f, Float.NEGATIVE_INFINITY, 720, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 4, 116.03f, Float.NEGATIVE_INFINITY, 240, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 11, 711, Float.NEGATIVE_INFINITY, 1080, 3));
            layoutDescs.add(new LayoutDesc(8, 6, 292.69f, Float.NEGATIVE_INFINITY, 480, 1.69f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("line1")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 199;
            layoutDescs.get(1).offsetInFlow = 51;
            layoutDescs.get(2).offsetInFlow = 297;
            layoutDescs.get(3).offsetInFlow = 125;
            // line1's offset is measured from where line3 left the flow. Its height then moves the
            // flow, so the row 2 group sits below it.
            applyLayoutToView(mLine1, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0, 471.76f, Float.NEGATIVE_INFINITY, 585.94f, 79.28f));
            layoutDescs.add(new LayoutDesc(2, 0, 117.07f, Float.NEGATIVE_INFINITY, 254.68f, 34.46f));
            layoutDescs.add(new LayoutDesc(12, 0, 714, Float.NEGATIVE_INFINITY, 739.04f, 100));
            layoutDescs.add(new LayoutDesc(8, 0, 294.37f, Float.NEGATIVE_INFINITY, 415.52f, 56.22f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textTitleRow2")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 0;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 0;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 0;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 0;
            layoutDescs.get(3).floatsInFlow = true;
            // Floating like the row 0 title, so the row 2 title starts exactly where line1 left
            // the flow.
            applyLayoutToView(mTextTitleRow2, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 180, 537.76f, Float.NEGATIVE_INFINITY, 486.29f, 49));
            layoutDescs.add(new LayoutDesc(2, 60, 134.07f, Float.NEGATIVE_INFINITY, 193.98f, 25));
            layoutDescs.add(new LayoutDesc(12, 270, 813, Float.NEGATIVE_INFINITY, 562.90f, 60));
            layoutDescs.add(new LayoutDesc(8, 120, 336.37f, Float.NEGATIVE_INFINITY, 346.48f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textDateValueRow2")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 66;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 17;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 99;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 42;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextDateValueRow2, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 180, 604.76f, Float.NEGATIVE_INFINITY, 446.29f, 49));
            layoutDescs.add(new LayoutDesc(2, 60, 151.07f, Float.NEGATIVE_INFINITY, 193.98f, 25));
            layoutDescs.add(new LayoutDesc(12, 270, 912, Float.NEGATIVE_INFINITY, 562.90f, 60));
            layoutDescs.add(new LayoutDesc(8, 120, 377.37f, Float.NEGATIVE_INFINITY, 316.48f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textTimeValueRow2")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 133;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 34;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 198;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 83;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextTimeValueRow2, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 72, 604.76f, Float.NEGATIVE_INFINITY, 106.26f, 49));
            layoutDescs.add(new LayoutDesc(2, 24, 151.07f, Float.NEGATIVE_INFINITY, 46.19f, 25));
            layoutDescs.add(new LayoutDesc(12, 108, 912, Float.NEGATIVE_INFINITY, 134.02f, 60));
            layoutDescs.add(new LayoutDesc(8, 48, 377.37f, Float.NEGATIVE_INFINITY, 75.35f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textTimeRow2")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 133;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 34;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 198;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 83;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextTimeRow2, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 72, 537.76f, Float.NEGATIVE_INFINITY, 106.26f, 49));
            layoutDescs.add(new LayoutDesc(2, 24, 134.07f, Float.NEGATIVE_INFINITY, 46.19f, 25));
            layoutDescs.add(new LayoutDesc(12, 108, 813, Float.NEGATIVE_INFINITY, 134.02f, 60));
            layoutDescs.add(new LayoutDesc(8, 48, 336.37f, Float.NEGATIVE_INFINITY, 75.35f, 37));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("textDateRow1Copy")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 66;
            layoutDescs.get(0).floatsInFlow = true;
            layoutDescs.get(1).offsetInFlow = 17;
            layoutDescs.get(1).floatsInFlow = true;
            layoutDescs.get(2).offsetInFlow = 99;
            layoutDescs.get(2).floatsInFlow = true;
            layoutDescs.get(3).offsetInFlow = 42;
            layoutDescs.get(3).floatsInFlow = true;
            applyLayoutToView(mTextDateRow1Copy, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 9, 670.76f, Float.NEGATIVE_INFINITY, 720, 2.38f));
            layoutDescs.add(new LayoutDesc(2, 4, 168.07f, Float.NEGATIVE_INFINITY, 240, 1.03f));
            layoutDescs.add(new LayoutDesc(12, 11, 1011, Float.NEGATIVE_INFINITY, 1080, 3));
            layoutDescs.add(new LayoutDesc(8, 6, 419.37f, Float.NEGATIVE_INFINITY, 480, 1.69f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("line2")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // mark the layout as in-flow
            layoutDescs.get(0).offsetInFlow = 199;
            layoutDescs.get(1).offsetInFlow = 51;
            layoutDescs.get(2).offsetInFlow = 297;
            layoutDescs.get(3).offsetInFlow = 125;
            // line2 is the last element to advance the flow; the elements below are placed without
            // flow offsets.
            applyLayoutToView(mLine2, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0, -5, Float.NEGATIVE_INFINITY, 720, 85.01f));
            layoutDescs.add(new LayoutDesc(2, 0, -3, Float.NEGATIVE_INFINITY, 240, 36.95f));
            layoutDescs.add(new LayoutDesc(12, 0, -6, Float.NEGATIVE_INFINITY, 1080, 107.22f));
            layoutDescs.add(new LayoutDesc(8, 0, -4, Float.NEGATIVE_INFINITY, 480, 60.28f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("topBar")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // This block assigns no flow offset, unlike the blocks above, and runs after the flow
            // elements.
            applyLayoutToView(mTopBar, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0, 0, Float.NEGATIVE_INFINITY, 720, 7.93f));
            layoutDescs.add(new LayoutDesc(2, 0, 0, Float.NEGATIVE_INFINITY, 240, 3.45f));
            layoutDescs.add(new LayoutDesc(12, 0, 0, Float.NEGATIVE_INFINITY, 1080, 10));
            layoutDescs.add(new LayoutDesc(8, 0, 0, Float.NEGATIVE_INFINITY, 480, 5.62f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("lineHeading")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // Like the top bar, placed with no flow offset assigned here.
            applyLayoutToView(mLineHeading, metrics, layoutDescs, true, true);
        }
        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 528.99f, 0, Float.NEGATIVE_INFINITY, 193.01001f, 80));
            layoutDescs.add(new LayoutDesc(2, 156.89f, 0, Float.NEGATIVE_INFINITY, 85.11f, 33.95f));
            layoutDescs.add(new LayoutDesc(12, 839.43f, 0, Float.NEGATIVE_INFINITY, 242.57f, 101.22f));
            layoutDescs.add(new LayoutDesc(8, 344.93f, 0, Float.NEGATIVE_INFINITY, 137.07f, 56.28f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("buttonSync")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // The sync button also gets no flow offset; its default descriptors differ by format
            // in each value.
            applyLayoutToView(mButtonSync, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 9, 12, Float.NEGATIVE_INFINITY, 159.66f, 55.50f));
            layoutDescs.add(new LayoutDesc(2, 4, 5, Float.NEGATIVE_INFINITY, 69.40f, 24.12f));
            layoutDescs.add(new LayoutDesc(12, 11, 15, Float.NEGATIVE_INFINITY, 201.38f, 70));
            layoutDescs.add(new LayoutDesc(8, 6, 8, Float.NEGATIVE_INFINITY, 113.22f, 39.36f));
            HashMap<String, ArrayList<LayoutDesc>> overrideElement;
            ArrayList<LayoutDesc> overrideLayoutDescs;
            if (mOverrideElementLayoutDescriptors != null && (overrideElement = mOverrideElementLayoutDescriptors.get("backButton")) != null && (overrideLayoutDescs = overrideElement.get("layoutDescs")) != null)
                layoutDescs = overrideLayoutDescs;
            // The back button is the last element laid out. It is placed with no flow offset
            // assigned, like the three blocks before it.
            applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);
        }

    }
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if ((textView.getLineCount() * textView.getLineHeight()) > textView.getHeight()) {
                    // could not fit all text in the view, need to apply the fade mask
                    ViewGroup.LayoutParams p = textView.getLayoutParams();
                    LinearGradient test = new LinearGradient(0.f, (float) (0.5f * p.height), 0.f, (float) p.height, new int[]{textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(test);
                }
            }
        });
    }


   /**
    * Shared with UpdateDvrTimeTask. It is non-null while a sync's progress dialog is showing;
    * onPostExecute dismisses it and sets it to null, so the next sync creates a new dialog.
    */
   private ProgressDialog updateDvrTimeProgDialog;

    /**
     * Runs one device time sync. A progress dialog is shown on the UI thread, the update action is
     * triggered and awaited on a background thread, and then the outcome is reported and row 2
     * refreshed on the UI thread. The outcome travels only through
     * AppData.dataSlot_actionUpdateDevTimeCallback.
     */
    private class UpdateDvrTimeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(updateDvrTimeProgDialog == null) {
                updateDvrTimeProgDialog = new ProgressDialog(CamTimeScreenFragment.this.getActivity());
                // show is called before setCancelable and setMessage, so the message is applied to
                // a dialog that is already on screen.
                updateDvrTimeProgDialog.show();
                updateDvrTimeProgDialog.setCancelable(false);
                updateDvrTimeProgDialog.setMessage(AppData.getLocalizedString("prog_dialog_dvrtime_update_in_progress",""));
            }

        }

        @Override
        protected Void doInBackground(Void... params) {

            // send command to update DVRTime
            AppData.dataSlot_actionUpdateDevTimeCallback = "";

            // The callback slot was cleared just before this call, so a result left over from an
            // earlier sync cannot end the wait loop early. The listener reacts only to the slot
            // named "actionUpdateDevTimeCallback", releases itself from the action on that
            // notification and logs the outcome.
            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATEDEVTIME.trigger("start", new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String name) {
                    if (name.equals("actionUpdateDevTimeCallback")) {
                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATEDEVTIME.release(this);
                        // switch on a String compares with equals, so the case must match exactly
                        // for a value to be logged; values outside the three cases are not logged.
                        switch (AppData.dataSlot_actionUpdateDevTimeCallback) {
                            case "success":
                                Log.d("MARTA","Update Device Time OK");
                                break;
                            case "error":
                                Log.d("MARTA","Update Device Time Fail");
                                break;
                            case "lowbat_error":
                                Log.d("MARTA","Update Device Time Fail due to device Low Battery level");
                                break;
                        }
                    }
                }
                });

            // wait until the device reports a result
            while (!AppData.dataSlot_actionUpdateDevTimeCallback.equalsIgnoreCase("success")
                    && !AppData.dataSlot_actionUpdateDevTimeCallback.equalsIgnoreCase("error")
                    && !AppData.dataSlot_actionUpdateDevTimeCallback.equalsIgnoreCase("lowbat_error")){

                try {
                    // Polls every 100 ms with no timeout, so doInBackground returns only after one
                    // of the three results appears. An interrupt is printed and polling continues.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // AsyncTask passes this null to onPostExecute, which reads the outcome from the slot
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Dismissed and cleared before any result dialog is shown, so a later sync creates a
            // fresh progress dialog.
            if(updateDvrTimeProgDialog != null){
                updateDvrTimeProgDialog.dismiss();
                updateDvrTimeProgDialog = null;
            }


            // The comparison ignores case, like the wait loop's.
            if(AppData.dataSlot_actionUpdateDevTimeCallback.equalsIgnoreCase("success"))
            {

                // The device timestamp is formatted as in onCreateView.
                Long dateLong = Long.parseLong(AppData.dataslot_deviceTime) * 1000;
                Date deviceDate  = new Date(dateLong);

                SimpleDateFormat sdfDate;
                if( Locale.getDefault().getLanguage().contains("zh")){
                    sdfDate = new SimpleDateFormat("yyyy年MM月dd日");
                }else{
                    sdfDate = new SimpleDateFormat("MMM dd, yyyy");
                }

                SimpleDateFormat sdfTime = new SimpleDateFormat("HH:mm:ss");

                String[] timeZoneIDs = java.util.TimeZone.getAvailableIDs();

                // The offset is read the same way as in onCreateView, seconds times 1000; a
                // non-numeric timezone slot throws here, on the UI thread.
                int curTimeZoneOffSet_seconds = (int)(Long.parseLong(AppData.dataslot_deviceTimezone) * 1000);


                TimeZone tz = new SimpleTimeZone(curTimeZoneOffSet_seconds, "GMT");
                for(int i = 0; i < timeZoneIDs.length; ++i)
                {
                    if((TimeZone.getTimeZone(timeZoneIDs[i]).getRawOffset() == curTimeZoneOffSet_seconds)){
                        tz = TimeZone.getTimeZone(timeZoneIDs[i]);
                        break;
                    }
                }

                sdfDate.setTimeZone(tz);
                sdfTime.setTimeZone(tz);
                // Only row 2 is refreshed; row 0 keeps ticking from the phone's clock.
                mTextDateValueRow2.setText(sdfDate.format(deviceDate));
                mTextTimeValueRow2.setText(sdfTime.format(deviceDate));


                // A non-cancelable alert. The neutral OK button has no listener of its own, and
                // pressing it dismisses the dialog.
                new AlertDialog.Builder(CamTimeScreenFragment.this.getActivity())
                .setCancelable(false)
                .setMessage(AppData.getLocalizedString("cam_sync_devclock_succ",""))
                .setNeutralButton(AppData.getLocalizedString("button_ok",""), null)
                .setTitle(AppData.getLocalizedString("dialog_title_sync_ok","")).show();
            }
            else if(AppData.dataSlot_actionUpdateDevTimeCallback.equalsIgnoreCase("lowbat_error")){

                // The low-battery outcome gets its own message under the shared failure title.
                new AlertDialog.Builder(CamTimeScreenFragment.this.getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_devclock_lowbat_fail",""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok",""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_fail",""))
                        .show();

            }
            else
            {
                // Reached for "error" and for any other slot value that gets this far. It shows
                // the general failure message under the same failure title as the low-battery
                // case.
                new AlertDialog.Builder(CamTimeScreenFragment.this.getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_devclock_fail",""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok",""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_fail",""))
                        .show();
            }
        }
    }

}
