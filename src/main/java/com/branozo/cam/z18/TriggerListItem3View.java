/*
 * Builds one list row with an hour label, four option labels (each over a background view), a
 * row-wide hotspot button and a line. It fills the labels first from localized strings and then
 * from one row of a DataSheet. Construction inflates the layout, finds the child views and
 * registers listeners, then schedules repositionElements for after the first layout pass.
 * repositionElements picks a screen-dependent LayoutDesc list for each child, or a caller
 * override, and applyLayoutToView turns it into scaled margins and sizes. Labels filled from the
 * data sheet are remembered so that later localization refreshes skip them, and onDestroy
 * unregisters both sheet listeners.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Row view that an adapter drives through the AdapterView methods: takeValuesFromDataSheet binds a
 * row, and setOverrideElementLayoutDescriptors swaps in layouts per element.
 */
public class TriggerListItem3View extends FrameLayout implements AdapterView {

    /**
     * Fragment passed to the constructor; its activity is the context used for inflation and for
     * the window metrics.
     */
    private Fragment mOwner;
    private TextView mHour;
    private TriggerListItem3BackgroundMotionView mBackgroundMotion;
    private TextView mMotion;
    private TriggerListItem3BackgroundVibrationView mBackgroundVibration;
    private TextView mVibration;
    private TriggerListItem3BackgroundVoiceView mBackgroundVoice;
    private TextView mVoice;
    private TriggerListItem3BackgroundAlwaysView mBackgroundAlways;
    private TextView mAlways;
    private Button mHotspot;
    private TriggerListItem3LineView mLine;
    /**
     * Kept only so the AdapterView contract can hand a listener to this row.
     */
    private AdapterView.OnContentChangeListener mOnContentChangeListener;
    /**
     * Held so onDestroy can remove exactly this instance from the shared localization sheet.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Maps an element key such as "hour" to a map whose "layoutDescs" entry replaces that
     * element's built-in list in repositionElements; null means no overrides.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Sheet currently bound by takeValuesFromDataSheet, or null before the first successful bind.
     */
    private DataSheet mDataSheet;
    /**
     * Row read on each refresh; the change listener reads this field, not a captured copy, so
     * rebinding to another row on the same sheet redirects it.
     */
    private int mDataSheetRowIndex;
    /**
     * Listener registered on mDataSheet; it is replaced whenever a different sheet is bound.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Image-load listeners tied to the current binding; takeValuesFromDataSheet invalidates each
     * of them on the bound sheet before rebinding and then starts a fresh list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<>();
    /**
     * Labels whose text came from the data sheet; updateLocalizedValues leaves these alone.
     * Nothing in this class removes entries, so once filled from data a label stays out of
     * localization refreshes.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * The owner must already be attached to an activity, because its activity becomes this view's
     * context and getActivity casts that context back to Activity.
     */
    public TriggerListItem3View(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;

        init();
    }

    /**
     * The cast holds because the constructor passes the owner's activity as the context.
     */
    public Activity getActivity() {
        return (Activity) getContext();
    }

    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

    /**
     * The inflated layout root, which is the only child init adds.
     */
    public View getView() {
        return getChildAt(0);
    }

    public void init() {
        // Inflates with this view as the parent for layout params but does not attach during
        // inflation, then adds the result as child 0, which getView and applyLayoutToView rely on.
        addView(createView((LayoutInflater) getContext().getSystemService(Activity.LAYOUT_INFLATER_SERVICE), this, null));
    }

    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the returned view is the inflated root itself; init attaches
        // it.
        final View view = inflater.inflate(R.layout.view_trigger_list_item3, container, false);

        mHour = (TextView)view.findViewById(R.id.mHour);
        mBackgroundMotion = (TriggerListItem3BackgroundMotionView)view.findViewById(R.id.mBackgroundMotion);
        mMotion = (TextView)view.findViewById(R.id.mMotion);
        mBackgroundVibration = (TriggerListItem3BackgroundVibrationView)view.findViewById(R.id.mBackgroundVibration);
        mVibration = (TextView)view.findViewById(R.id.mVibration);
        mBackgroundVoice = (TriggerListItem3BackgroundVoiceView)view.findViewById(R.id.mBackgroundVoice);
        mVoice = (TextView)view.findViewById(R.id.mVoice);
        mBackgroundAlways = (TriggerListItem3BackgroundAlwaysView)view.findViewById(R.id.mBackgroundAlways);
        mAlways = (TextView)view.findViewById(R.id.mAlways);
        mHotspot = (Button)view.findViewById(R.id.mHotspot);
        mLine = (TriggerListItem3LineView)view.findViewById(R.id.mLine);

        // apply localization strings
        getActivity().getBaseContext();
        // Re-applies localized strings whenever the localization sheet reports a change; the
        // listener stays registered until onDestroy.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        // Initial texts come from the localization sheet; the four option labels also start
        // INVISIBLE, so only the hour label shows text at first.
        mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem3_hour_879621", ""));
        mMotion.setVisibility(View.INVISIBLE);
        mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem3_motion_992713", ""));
        mVibration.setVisibility(View.INVISIBLE);
        mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem3_vibration_187661", ""));
        mVoice.setVisibility(View.INVISIBLE);
        mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem3_voice_961368", ""));
        mAlways.setVisibility(View.INVISIBLE);
        mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem3_always_837898", ""));
        // A tap runs a two-step sequence: the first action flips the "always" background between
        // VISIBLE and INVISIBLE, and the second calls resume on the same sequencer and returns
        // false.
        mHotspot.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View button) {
                ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // Any state other than VISIBLE, including GONE, becomes VISIBLE,
                                // so two taps from the initial state return it to VISIBLE rather
                                // than to its starting state.
                                mBackgroundAlways.setVisibility(mBackgroundAlways.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                                return true;
                            }
                        },
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                sequencer.resume();
                                return false;
                            }
                        },
                });
            }
        });

        // initialize from passed arguments
        try {
            // Binds to the sheet and row named in the activity's intent extras. Bundle.getInt
            // yields 0 for a missing row index. Any exception here, such as absent extras or an
            // unknown sheet name, is swallowed, and the labels keep their localized texts.
            Bundle arguments = getActivity().getIntent().getExtras();
            DataSheet dataSheet = AppData.getDataSheetByName(arguments.getString("dataSheetName"));
            int rowIndex = arguments.getInt("dataSheetRowIndex");

            takeValuesFromDataSheet(dataSheet, rowIndex);
        } catch (Exception e) {}

        // One-shot layout listener: it removes itself on the first callback, so repositionElements
        // runs once after the first layout, when the root has layout params. Devices before Jelly
        // Bean only offer the older removal method name.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                // After onLayout complete
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });

        return view;
    }

    /**
     * Posts to the UI thread because view text may only be changed there, and this runs from the
     * localization sheet's listener.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each label is refreshed only if the data sheet has not supplied its text.
                if (!mDataSheetUpdatedElems.contains(mHour)) mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem3_hour_879621", ""));
                if (!mDataSheetUpdatedElems.contains(mMotion)) mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem3_motion_992713", ""));
                if (!mDataSheetUpdatedElems.contains(mVibration)) mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem3_vibration_187661", ""));
                if (!mDataSheetUpdatedElems.contains(mVoice)) mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem3_voice_961368", ""));
                if (!mDataSheetUpdatedElems.contains(mAlways)) mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem3_always_837898", ""));
            }
        });
    }

    /**
     * The owner has to call this when the row is discarded. Otherwise the localization sheet and
     * the bound sheet keep references to these listeners and, through them, to this view.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        // Orientation decides between the portrait and landscape format tiers, so layouts are
        // recomputed on every configuration change.
        super.onConfigurationChanged(newConfig);

        repositionElements();
    }

    @Override
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        // Each row maps an element key to a map with "type" and "value" entries. rowIndex must be
        // inside the sheet's row list, or get throws before anything is changed.
        HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>) dataSheet.getRows().get(rowIndex);

        // mDataSheet still refers to the previous binding here. On the first bind the list is
        // empty, so no call is made on a null sheet.
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        // Each element is updated only when its entry exists, has a non-null value and has type
        // "text". Keys absent from the row leave the label's current text, which may come from an
        // earlier row.
        HashMap<String, Object> hourData = row.get("hour");
        if (hourData != null) {
            Object hourValue = hourData.get("value");
            String hourType = (String) hourData.get("type");
            if (hourValue != null && hourType.equals("text")) {
                mHour.setText((String) hourValue);
                mDataSheetUpdatedElems.add(mHour);
            }
        }

        HashMap<String, Object> motionData = row.get("motion");
        if (motionData != null) {
            Object motionValue = motionData.get("value");
            String motionType = (String) motionData.get("type");
            if (motionValue != null && motionType.equals("text")) {
                mMotion.setText((String) motionValue);
                mDataSheetUpdatedElems.add(mMotion);
            }
        }

        HashMap<String, Object> vibrationData = row.get("vibration");
        if (vibrationData != null) {
            Object vibrationValue = vibrationData.get("value");
            String vibrationType = (String) vibrationData.get("type");
            if (vibrationValue != null && vibrationType.equals("text")) {
                mVibration.setText((String) vibrationValue);
                mDataSheetUpdatedElems.add(mVibration);
            }
        }

        HashMap<String, Object> voiceData = row.get("voice");
        if (voiceData != null) {
            Object voiceValue = voiceData.get("value");
            String voiceType = (String) voiceData.get("type");
            if (voiceValue != null && voiceType.equals("text")) {
                mVoice.setText((String) voiceValue);
                mDataSheetUpdatedElems.add(mVoice);
            }
        }

        HashMap<String, Object> alwaysData = row.get("always");
        if (alwaysData != null) {
            Object alwaysValue = alwaysData.get("value");
            String alwaysType = (String) alwaysData.get("type");
            if (alwaysValue != null && alwaysType.equals("text")) {
                mAlways.setText((String) alwaysValue);
                mDataSheetUpdatedElems.add(mAlways);
            }
        }

        // The index is stored before the listener check so that an existing listener on the same
        // sheet picks up the new row on its next callback.
        mDataSheetRowIndex = rowIndex;
        // Listeners are swapped only when the sheet itself changes. Rebinding to the same sheet
        // keeps the one listener, so repeated binds do not stack listeners.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = dataSheet;
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // If rows were removed and the stored index now lies past the end, the
                        // refresh is skipped and the labels keep their last values.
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
     * Left empty: this row's height comes from the layout descriptors rather than from its
     * content.
     */
    @Override
    public void sizeToFitContentHeight() {

    }

    /**
     * Stores the overrides and applies them at once; passing null restores the built-in lists on
     * this call.
     */
    @Override
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescs) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescs;

        repositionElements();
    }

    /**
     * Returns the first descriptor whose format matches; with duplicates the earlier entry wins,
     * and with none it returns null.
     */
    private static LayoutDesc layoutDescInListForFormat(final List<LayoutDesc> si, final int format) {
        for (LayoutDesc descbuf : si) {
            if (descbuf.format == format) {
                return descbuf;
            }
        }

        return null;
    }

    /**
     * Picks a descriptor by orientation and screen width, trying tiers from largest to smallest,
     * and scales design units by fac = screen width / reference width. Portrait: width > 768 with
     * density below 320 dpi uses format 12 against 1080; otherwise width > 480 uses 10 against
     * 720, > 240 uses 8 against 480, and the last tier is format 2 against 240. Landscape uses
     * 11/1920, 9/1280, 7/800, then 1/320 with limits 1280, 800 and 320. A tier whose format is
     * missing from the list falls through to the next one.
     */
    private void applyLayoutToView(View view, DisplayMetrics dm, List<LayoutDesc> defaultLayoutDescs, boolean fitX, boolean fitY) {
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        int densityDPI = dm.densityDpi;

        // A square screen counts as landscape.
        boolean portrait = screenHeight > screenWidth;

        // The root's layout-param height is needed for views anchored at both top and bottom.
        View rootView = getChildAt(0);
        int rootViewHeight = (rootView.getLayoutParams()).height;
        LayoutDesc layout = null;
        float fac = 1.0f;

        // Example: a 1080x1920 portrait screen at 420 dpi fails the density test for format 12.
        // Since 1080 > 480 it takes format 10 with fac = 1080 / 720 = 1.5, so a layout.x of 6
        // becomes (int)(6 * 1.5) = 9 pixels.
        if (portrait) {
            if (screenWidth > 768 && densityDPI < 320) {
                layout = layoutDescInListForFormat(defaultLayoutDescs, 12);
                if (layout != null) {
                    fac = (float)screenWidth / 1080.0f;
                }
            }

            if (layout == null) { // fallback
                if (screenWidth > 480) {
                    layout = layoutDescInListForFormat(defaultLayoutDescs, 10);
                    if (layout != null) {
                        fac = (float)screenWidth / 720.0f;
                    }
                }
            }

            if (layout == null) { // fallback
                if (screenWidth > 240) {
                    layout = layoutDescInListForFormat(defaultLayoutDescs, 8);
                    if (layout != null) {
                        fac = (float)screenWidth / 480.0f;
                    }
                }
            }

            // The last tier sets fac even if format 2 is missing, and the null check below then
            // stops the method.
            if (layout == null) { // fallback
                layout = layoutDescInListForFormat(defaultLayoutDescs, 2);
                fac = (float)screenWidth / 240.0f;
            }
        } else {
            // The built-in lists in repositionElements contain only formats 2, 8, 10 and 12. In
            // landscape, a view is therefore placed only when an override list supplies 11, 9, 7
            // or 1; otherwise it is logged and keeps its previous params.
            if (screenWidth > 1280) {
                layout = layoutDescInListForFormat(defaultLayoutDescs, 11);
                if (layout != null) {
                    fac = (float)screenWidth / 1920.0f;
                }
            }

            if (layout == null) { // fallback
                if (screenWidth > 800) {
                    layout = layoutDescInListForFormat(defaultLayoutDescs, 9);
                    if (layout != null) {
                        fac = (float)screenWidth / 1280.0f;
                    }
                }
            }

            if (layout == null) { // fallback
                if (screenWidth > 320) {
                    layout = layoutDescInListForFormat(defaultLayoutDescs, 7);
                    if (layout != null) {
                        fac = (float)screenWidth / 800.0f;
                    }
                }
            }

            if (layout == null) { // fallback
                layout = layoutDescInListForFormat(defaultLayoutDescs, 1);
                fac = (float)screenWidth / 320.0f;
            }
        }

        // Leaves the view's layout params untouched and skips the content transform.
        if (layout == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
            return;
        }

        // Values are truncated toward zero after scaling, so 42.5 * 1.5 = 63.75 gives 63.
        int x = (int)(layout.x * fac);
        int t = -1;
        // NEGATIVE_INFINITY marks an unset edge, which is carried on as -1.
        if (layout.t != Float.NEGATIVE_INFINITY) {
            t = (int)(layout.t * fac);
        }
        int b = -1;
        if (layout.b != Float.NEGATIVE_INFINITY) {
            b = (int)(layout.b * fac);
        }
        int w = (int)(layout.w * fac);
        int h = -1;
        // Height rule: with both edges set, height fills the root minus both margins; otherwise
        // fitY takes the scaled descriptor height, and failing that the view is measured at
        // exactly width w with no height limit.
        if (t != -1 && b != -1) {
            h = rootViewHeight - b - t;
        }
        else if (fitY) {
            h = (int)(layout.h * fac);
        } else {
            // repositionElements always passes fitY true, so this measuring branch is only reached
            // by other callers.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            h = view.getMeasuredHeight();
        }


        // Margins follow the parent's layout type: relative and frame parents get top, bottom and
        // left margins, while linear parents use the descriptor's flow offset as the top margin.
        // fitX and fitY decide whether width and height are overwritten.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = x;
            if (fitX) {
                layoutParams.width = w;
            }
            if (fitY) {
                layoutParams.height = h;
            }
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
            // offsetInFlow is used as stored, without the fac scaling applied to the other values.
            layoutParams.topMargin = (int)(layout.offsetInFlow);
            layoutParams.leftMargin = x;
            if (fitX) {
                layoutParams.width = w;
            }
            if (fitY) {
                layoutParams.height = h;
            }
            view.setLayoutParams(layoutParams);
        }
        else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = x;
            if (fitX) {
                layoutParams.width = w;
            }
            if (fitY) {
                layoutParams.height = h;
            }
            view.setLayoutParams(layoutParams);
        }

        // Views whose class has a public applyLayoutAndContentTransform(int, int, String, float)
        // also get the final size, the descriptor's transform string and the scale factor. Views
        // without that method are simply skipped.
        Method m = null;
        try {
            m = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        }
        catch (Exception e) {}

        if (m != null) {
            try {
                // Errors thrown inside the call are printed and do not stop the rest of the layout
                // pass.
                m.invoke(view, w, h, layout.contentTransformMatricesString, fac);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * For each child in turn: build its built-in descriptor list, replace it with the override's
     * "layoutDescs" list when one is present, and apply it with both width and height fitted. Each
     * child is placed independently, so the order only fixes which log line comes first.
     */
    private void repositionElements() {
        // Metrics come from the whole default display, not from this view's bounds, so scaling
        // follows the screen width even when the row is narrower.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Hour

        ArrayList<LayoutDesc> hourLayoutDescs = new ArrayList<LayoutDesc>();
        hourLayoutDescs.add(new LayoutDesc(10, 6.0f, 42.0f, Float.NEGATIVE_INFINITY, 42.5f, 49.0f));
        hourLayoutDescs.add(new LayoutDesc(2, 3.0f, 18.0f, Float.NEGATIVE_INFINITY, 18.47f, 25.0f));
        hourLayoutDescs.add(new LayoutDesc(12, 8.0f, 53.0f, Float.NEGATIVE_INFINITY, 53.61f, 60.0f));
        hourLayoutDescs.add(new LayoutDesc(8, 4.0f, 30.0f, Float.NEGATIVE_INFINITY, 30.14f, 37.0f));

        ArrayList<LayoutDesc> hourFinalLayoutDescs = hourLayoutDescs;
        // An override entry that lacks "layoutDescs" falls back to the built-in list, just like a
        // missing element key.
        HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("hour");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) hourFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mHour, dm, hourFinalLayoutDescs, true, true);

        // BackgroundMotion

        ArrayList<LayoutDesc> backgroundMotionLayoutDescs = new ArrayList<LayoutDesc>();
        backgroundMotionLayoutDescs.add(new LayoutDesc(10, 428.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        backgroundMotionLayoutDescs.add(new LayoutDesc(2, 186.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        backgroundMotionLayoutDescs.add(new LayoutDesc(12, 541.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        backgroundMotionLayoutDescs.add(new LayoutDesc(8, 304.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

        ArrayList<LayoutDesc> backgroundMotionFinalLayoutDescs = backgroundMotionLayoutDescs;
        // The same lookup is repeated for each element, reusing the one local variable under a
        // different key.
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("backgroundMotion");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) backgroundMotionFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mBackgroundMotion, dm, backgroundMotionFinalLayoutDescs, true, true);

        // Motion

        ArrayList<LayoutDesc> motionLayoutDescs = new ArrayList<LayoutDesc>();
        motionLayoutDescs.add(new LayoutDesc(10, 485.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
        motionLayoutDescs.add(new LayoutDesc(2, 211.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
        motionLayoutDescs.add(new LayoutDesc(12, 611.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
        motionLayoutDescs.add(new LayoutDesc(8, 344.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

        ArrayList<LayoutDesc> motionFinalLayoutDescs = motionLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("motion");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) motionFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mMotion, dm, motionFinalLayoutDescs, true, true);

        // BackgroundVibration

        ArrayList<LayoutDesc> backgroundVibrationLayoutDescs = new ArrayList<LayoutDesc>();
        backgroundVibrationLayoutDescs.add(new LayoutDesc(10, 300.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        backgroundVibrationLayoutDescs.add(new LayoutDesc(2, 130.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        backgroundVibrationLayoutDescs.add(new LayoutDesc(12, 379.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        backgroundVibrationLayoutDescs.add(new LayoutDesc(8, 213.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

        ArrayList<LayoutDesc> backgroundVibrationFinalLayoutDescs = backgroundVibrationLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("backgroundVibration");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) backgroundVibrationFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mBackgroundVibration, dm, backgroundVibrationFinalLayoutDescs, true, true);

        // Vibration

        ArrayList<LayoutDesc> vibrationLayoutDescs = new ArrayList<LayoutDesc>();
        vibrationLayoutDescs.add(new LayoutDesc(10, 353.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
        vibrationLayoutDescs.add(new LayoutDesc(2, 153.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
        vibrationLayoutDescs.add(new LayoutDesc(12, 445.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
        vibrationLayoutDescs.add(new LayoutDesc(8, 250.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

        ArrayList<LayoutDesc> vibrationFinalLayoutDescs = vibrationLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("vibration");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) vibrationFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mVibration, dm, vibrationFinalLayoutDescs, true, true);

        // BackgroundVoice

        ArrayList<LayoutDesc> backgroundVoiceLayoutDescs = new ArrayList<LayoutDesc>();
        backgroundVoiceLayoutDescs.add(new LayoutDesc(10, 173.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        backgroundVoiceLayoutDescs.add(new LayoutDesc(2, 75.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        backgroundVoiceLayoutDescs.add(new LayoutDesc(12, 219.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        backgroundVoiceLayoutDescs.add(new LayoutDesc(8, 123.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

        ArrayList<LayoutDesc> backgroundVoiceFinalLayoutDescs = backgroundVoiceLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("backgroundVoice");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) backgroundVoiceFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mBackgroundVoice, dm, backgroundVoiceFinalLayoutDescs, true, true);

        // Voice

        ArrayList<LayoutDesc> voiceLayoutDescs = new ArrayList<LayoutDesc>();
        voiceLayoutDescs.add(new LayoutDesc(10, 230.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
        voiceLayoutDescs.add(new LayoutDesc(2, 100.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
        voiceLayoutDescs.add(new LayoutDesc(12, 289.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
        voiceLayoutDescs.add(new LayoutDesc(8, 163.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

        ArrayList<LayoutDesc> voiceFinalLayoutDescs = voiceLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("voice");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) voiceFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mVoice, dm, voiceFinalLayoutDescs, true, true);

        // BackgroundAlways

        ArrayList<LayoutDesc> backgroundAlwaysLayoutDescs = new ArrayList<LayoutDesc>();
        backgroundAlwaysLayoutDescs.add(new LayoutDesc(10, 46.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        backgroundAlwaysLayoutDescs.add(new LayoutDesc(2, 20.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        backgroundAlwaysLayoutDescs.add(new LayoutDesc(12, 59.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        backgroundAlwaysLayoutDescs.add(new LayoutDesc(8, 33.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

        ArrayList<LayoutDesc> backgroundAlwaysFinalLayoutDescs = backgroundAlwaysLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("backgroundAlways");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) backgroundAlwaysFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mBackgroundAlways, dm, backgroundAlwaysFinalLayoutDescs, true, true);

        // Always

        ArrayList<LayoutDesc> alwaysLayoutDescs = new ArrayList<LayoutDesc>();
        alwaysLayoutDescs.add(new LayoutDesc(10, 94.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
        alwaysLayoutDescs.add(new LayoutDesc(2, 41.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
        alwaysLayoutDescs.add(new LayoutDesc(12, 118.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
        alwaysLayoutDescs.add(new LayoutDesc(8, 66.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

        ArrayList<LayoutDesc> alwaysFinalLayoutDescs = alwaysLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("always");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) alwaysFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mAlways, dm, alwaysFinalLayoutDescs, true, true);

        // Hotspot

        ArrayList<LayoutDesc> hotspotLayoutDescs = new ArrayList<LayoutDesc>();
        // The hotspot starts at the row's origin, and its width per format covers the row, so a
        // tap anywhere on the row reaches the click handler.
        hotspotLayoutDescs.add(new LayoutDesc(10, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
        hotspotLayoutDescs.add(new LayoutDesc(2, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
        hotspotLayoutDescs.add(new LayoutDesc(12, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
        hotspotLayoutDescs.add(new LayoutDesc(8, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 396.02f, 93.14f));

        ArrayList<LayoutDesc> hotspotFinalLayoutDescs = hotspotLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("hotspot");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) hotspotFinalLayoutDescs = overrideArr;
        }

        applyLayoutToView(mHotspot, dm, hotspotFinalLayoutDescs, true, true);

        // Line

        ArrayList<LayoutDesc> lineLayoutDescs = new ArrayList<LayoutDesc>();
        lineLayoutDescs.add(new LayoutDesc(10, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 595.0f, 4.76f));
        lineLayoutDescs.add(new LayoutDesc(2, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 259.0f, 2.07f));
        lineLayoutDescs.add(new LayoutDesc(12, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 751.0f, 6.0f));
        lineLayoutDescs.add(new LayoutDesc(8, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 422.0f, 3.37f));

        ArrayList<LayoutDesc> lineFinalLayoutDescs = lineLayoutDescs;
        overrideLayoutDesc = mOverrideElementLayoutDescriptors == null ? null : mOverrideElementLayoutDescriptors.get("line");
        if (overrideLayoutDesc != null) {
            ArrayList<LayoutDesc> overrideArr = overrideLayoutDesc.get("layoutDescs");
            if (overrideArr != null) lineFinalLayoutDescs = overrideArr;
        }

        // The line is the last child laid out, with the same full width and height fitting as the
        // other children.
        applyLayoutToView(mLine, dm, lineFinalLayoutDescs, true, true);

    }

    /**
     * After the next layout, checks whether line count times line height exceeds the view height.
     * If it does, it shades the text with a vertical gradient from the paint colour at half the
     * layout-param height to transparent at the full height. Example: 3 lines at 20 px give 60 >
     * 50, so with a height param of 50 the fade runs from 25 to 50. The listener removes itself,
     * so the check runs once.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {

                // After onLayout complete
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int textHeight = textView.getLineCount() * textView.getLineHeight();
                int viewHeight = textView.getHeight();

                if (textHeight > viewHeight) {
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

                    LinearGradient fadeShader = new LinearGradient(
                        0,
                        0.5f * layoutParams.height,
                        0,
                        layoutParams.height,
                        new int[] {
                            textView.getPaint().getColor(),
                            android.graphics.Color.TRANSPARENT
                        },
                        null,
                        Shader.TileMode.CLAMP);
                    // The shader is set on the view's own paint, so it stays in effect for later
                    // draws of this view.
                    textView.getPaint().setShader(fadeShader);
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; null clears it.
     */
    @Override
    public void setOnContentChangeListener(OnContentChangeListener onContentChangeListener) {
        mOnContentChangeListener = onContentChangeListener;
    }
    /**
     * Writes a row map to the shared camTrigger3DB sheet. If that sheet is the one bound here, the
     * bound row is updated in place; otherwise a new row is saved. Listeners are then notified of
     * the change on the UI thread.
     */
    private void sendData_hotspot_to_camTrigger3DB() {
        HashMap<String, Object> rowValues2 = new HashMap<String, Object>();
        final DataSheet dataSheet2 = AppData.camTrigger3DBDataSheet;

        // Comparing by identity means only the very same sheet instance counts as the bound sheet.
        if (dataSheet2 == mDataSheet) mDataSheet.updateRow(mDataSheetRowIndex, rowValues2);
        else dataSheet2.saveRowWithValues(rowValues2);
        // Notification is posted to the UI thread because listeners such as this view's own sheet
        // listener change view text.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dataSheet2.notifyRowsModified();
            }
        });
    }
}
