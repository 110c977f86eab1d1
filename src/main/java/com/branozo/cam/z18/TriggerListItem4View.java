/*
 * Inflates a fixed item layout of five labels, four custom background views, a button and a line,
 * then hosts it as its only child. Label texts come from the localization sheet by key. A
 * data-sheet row can replace them, and that row is taken either from the launching intent's extras
 * or from a call to takeValuesFromDataSheet. Change listeners on both sheets keep the texts
 * current, and onDestroy must be called to take them off again. Children are placed by scaling
 * per-format layout descriptors to the display width, once after the first layout pass and again
 * on every configuration change.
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

public class TriggerListItem4View extends FrameLayout implements AdapterView {
  /**
   * Fragment passed to the constructor; its activity becomes this view's context.
   */
  private Fragment mOwner;
  private DataSheet.OnChangeListener mDataSheetChangeListener;
  private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

  /**
   * Image-load listeners tied to the current binding; takeValuesFromDataSheet invalidates each one
   * on mDataSheet before it swaps in a new empty list.
   */
  private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

  /**
   * Labels whose text a data-sheet row has set. updateLocalizedValues skips these, and because
   * entries are only ever added, a label stays on data-sheet text for the life of this view, even
   * after rebinding to a row that lacks that column.
   */
  private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

  /**
   * Optional replacement layouts: the outer key is an element name such as "hour" or
   * "backgroundMotion", and the inner key "layoutDescs" maps to the list that replaces that
   * element's built-in one.
   */
  private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
  private TextView mVoice;
  private TextView mHour;
  private TextView mAlways;
  private TriggerListItem4BackgroundVibrationView mBackgroundVibration;
  private TextView mMotion;
  private TriggerListItem4BackgroundMotionView mBackgroundMotion;
  private Button mHotspot;
  private TextView mVibration;
  private TriggerListItem4BackgroundAlwaysView mBackgroundAlways;
  private TriggerListItem4LineView mLine;
  private TriggerListItem4BackgroundVoiceView mBackgroundVoice;
  /**
   * Row and sheet of the current binding; the data-sheet listener re-reads exactly this row when
   * the sheet changes.
   */
  private int mDataSheetRowIndex;
  private DataSheet mDataSheet;
  private AdapterView.OnContentChangeListener mOnContentChangeListener;

  /**
   * The owner must already be attached to an activity, because its activity is used as the context
   * and getActivity() casts getContext() back to Activity.
   */
  public TriggerListItem4View(Fragment owner) {
    super(owner.getActivity());
    mOwner = owner;
    init();
  }

  public Activity getActivity() { return (Activity) getContext(); }

  public FragmentManager getFragmentManager() { return getActivity().getFragmentManager(); }
  /**
   * The inflated item root, which init adds as the only child.
   */
  public View getView() { return getChildAt(0); }

  /**
   * Adds the root only after createView returns, so getChildAt(0) is null for the whole of
   * createView; that is why repositioning is deferred to the global layout callback.
   */
  public void init() {
    addView(createView(((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)), this, null));
  }

  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflates with attachToRoot false; init attaches the result itself.
    final View rootView = inflater.inflate(R.layout.view_trigger_list_item4, container, false);

    mHour = (TextView) rootView.findViewById(R.id.mHour);
    mBackgroundMotion = (TriggerListItem4BackgroundMotionView) rootView.findViewById(R.id.mBackgroundMotion);
    mMotion = (TextView) rootView.findViewById(R.id.mMotion);
    mBackgroundVibration = (TriggerListItem4BackgroundVibrationView) rootView.findViewById(R.id.mBackgroundVibration);
    mVibration = (TextView) rootView.findViewById(R.id.mVibration);
    mBackgroundVoice = (TriggerListItem4BackgroundVoiceView) rootView.findViewById(R.id.mBackgroundVoice);
    mVoice = (TextView) rootView.findViewById(R.id.mVoice);
    mBackgroundAlways = (TriggerListItem4BackgroundAlwaysView) rootView.findViewById(R.id.mBackgroundAlways);
    mAlways = (TextView) rootView.findViewById(R.id.mAlways);
    mHotspot = (Button) rootView.findViewById(R.id.mHotspot);
    mLine = (TriggerListItem4LineView) rootView.findViewById(R.id.mLine);
    Fragment context = mOwner;
    getActivity().getBaseContext();
    // Refreshes localized texts whenever the localization sheet reports a change.
    mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
      @Override
      public void dataSheetUpdated(DataSheet sheet) { updateLocalizedValues(); }
    };
    // The localization listener is registered here and removed only in onDestroy. The data sheet
    // listener added in takeValuesFromDataSheet is also removed in onDestroy.
    AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
    // Fills every label from the localization sheet; updateLocalizedValues repeats these same keys
    // later.
    mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem4_hour_145265", ""));
    // INVISIBLE hides the label but keeps its layout space, unlike GONE.
    mMotion.setVisibility(View.INVISIBLE);
    mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem4_motion_303476", ""));
    mVibration.setVisibility(View.INVISIBLE);
    mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem4_vibration_647794", ""));
    mVoice.setVisibility(View.INVISIBLE);
    mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem4_voice_286641", ""));
    mAlways.setVisibility(View.INVISIBLE);
    mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem4_always_261873", ""));
    // Each tap runs a two-step ActionSequencer built fresh for that tap.
    mHotspot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        final ActionSequencer as = new ActionSequencer();
        as.run(getActivity(), new ActionSequencer.Action[]{ new ActionSequencer.Action() {
            @Override
            public boolean execute() {
              // Flips mBackgroundAlways between VISIBLE and INVISIBLE, so successive taps
              // alternate its state.
              mBackgroundAlways.setVisibility(mBackgroundAlways.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
              return true; }
        }, new ActionSequencer.Action() {
            @Override
            public boolean execute() {
              // Calls resume on the same sequencer that runs this action, which the anonymous
              // class captures through the final local.
              as.resume();
              return  false;
            }
        }});
      }
    });
    // Binds to the row named by the launching intent's "dataSheetName" and "dataSheetRowIndex"
    // extras. If there are no extras, getExtras returns null, and that exception, like any other
    // failure here, is swallowed, so the labels keep their localized texts.
    try {
      Activity activity = getActivity();
      Intent intent = activity.getIntent();
      Bundle bundle = intent.getExtras();
      DataSheet dataSheet = AppData.getDataSheetByName(bundle.getString("dataSheetName"));
      int rowIndex = bundle.getInt("dataSheetRowIndex");
      takeValuesFromDataSheet(dataSheet, rowIndex);
    } catch (Exception ex) { }
    // Defers repositionElements until the first layout pass. By then init has added the root as
    // child 0, which applyLayoutToView reads.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // Removes the listener on its first call so the positioning runs once;
        // removeOnGlobalLayoutListener exists from API 16 on, and older versions need the older
        // method name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
          rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        TriggerListItem4View.this.repositionElements();
      }
    });

    return rootView;
  }
  /**
   * Posts the work to the UI thread, so the setText calls run there whichever thread delivers
   * dataSheetUpdated.
   */
  public void updateLocalizedValues() {
    (getActivity()).runOnUiThread(new Runnable() {
      public void run() {
        // Each label is skipped once a data-sheet row has set it, so a localization refresh cannot
        // overwrite row data.
        if (!mDataSheetUpdatedElems.contains(mHour)) { mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem4_hour_145265", "")); }
        if (!mDataSheetUpdatedElems.contains(mMotion)) { mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem4_motion_303476", "")); }
        if (!mDataSheetUpdatedElems.contains(mVibration)) { mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem4_vibration_647794", "")); }
        if (!mDataSheetUpdatedElems.contains(mVoice)) { mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem4_voice_286641", "")); }
        if (!mDataSheetUpdatedElems.contains(mAlways)) { mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem4_always_261873", "")); }
      }
    });
  }
  /**
   * Removes both sheet listeners. Until this runs, the global localization sheet keeps its
   * listener, and that listener keeps a reference to this view.
   */
  public void onDestroy() {

    AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    if (mDataSheetChangeListener != null && mDataSheet != null) {
      mDataSheet.removeListener(mDataSheetChangeListener);
    }
  }

  /**
   * Recomputes every child's placement from the new display metrics, for example after rotation,
   * since the chosen format and scale depend on the width and on which side is longer.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    repositionElements();
  }

  /**
   * Copies the text columns of one row into the labels and then subscribes to that sheet, so later
   * changes re-run this method with the stored row index.
   */
  public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
    // get throws when rowIndex is outside the sheet's rows; each row maps a column name to a map
    // holding "value" and "type".
    final HashMap<String, HashMap<String, Object>> row = (HashMap) dataSheet.getRows().get(rowIndex);
    // On the first call the list is empty, so the loop does not touch mDataSheet while it is still
    // null.
    for (AppData.OnLoadingDrawableFinishedListener lst : mPendingLoadImageListeners) {
      mDataSheet.invalidateLoadImageListener(lst);
    }
    mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    // A column is applied only when its entry exists, its value is non-null and its type is
    // "text"; any other type leaves the label unchanged. The same pattern repeats for motion,
    // vibration, voice and always.
    HashMap<String, Object> hourValue = row.get("hour");
    if (hourValue != null) {
      Object value = hourValue.get("value");
      String type = (String) hourValue.get("type");
      if (value != null) {
        // A successful update also records the label in mDataSheetUpdatedElems, which shields it
        // from localization refreshes.
        if (type.equals("text")) {
          mHour.setText((String) value);
          mDataSheetUpdatedElems.add(mHour);
        }
      }
    }
    HashMap<String, Object> motionValue = row.get("motion");
    if (motionValue != null) {
      Object value = motionValue.get("value");
      String type = (String) motionValue.get("type");
      if (value != null) {
        if (type.equals("text")) {
          mMotion.setText((String) value);
          mDataSheetUpdatedElems.add(mMotion);
        }
      }
    }
    HashMap<String, Object> vibrationValue = row.get("vibration");
    if (vibrationValue != null) {
      Object value = vibrationValue.get("value");
      String type = (String) vibrationValue.get("type");
      if (value != null) {
        if (type.equals("text")) {
          mVibration.setText((String) value);
          mDataSheetUpdatedElems.add(mVibration);
        }
      }
    }
    HashMap<String, Object> voiceValue = row.get("voice");
    if (voiceValue != null) {
      Object value = voiceValue.get("value");
      String type = (String) voiceValue.get("type");
      if (value != null) {
        if (type.equals("text")) {
          mVoice.setText((String) value);
          mDataSheetUpdatedElems.add(mVoice);
        }
      }
    }
    HashMap<String, Object> alwaysValue = row.get("always");
    if (alwaysValue != null) {
      Object value = alwaysValue.get("value");
      String type = (String) alwaysValue.get("type");
      if (value != null) {
        if (type.equals("text")) {
          mAlways.setText((String) value);

          mDataSheetUpdatedElems.add(mAlways);
        }
      }
    }
    // Stored before the listener exists, so the listener always re-reads the row bound last.
    mDataSheetRowIndex = rowIndex;
    // Re-subscribes only when the sheet itself changes. Rebinding to another row of the same sheet
    // keeps the single existing listener, so no duplicate listeners pile up.
    if (dataSheet != mDataSheet) {
      if (mDataSheetChangeListener != null && mDataSheet != null) {
        mDataSheet.removeListener(mDataSheetChangeListener);
      }
      mDataSheet = dataSheet;
      if (mDataSheet != null) {

        mDataSheetChangeListener = new DataSheet.OnChangeListener() {
          @Override
          public void dataSheetUpdated(DataSheet sheet) {
            // If the sheet has shrunk to the bound index or fewer rows, the update is ignored and
            // the labels keep their last values.
            if (mDataSheet.getRows().size() > mDataSheetRowIndex)
              takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
          }
        };
        mDataSheet.addListener(mDataSheetChangeListener);
      }
    }
  }

  /**
   * Takes effect at once: every element is placed again, and each element named in the map uses
   * its override list.
   */
  public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> elemLayoutDescriptors) {
    mOverrideElementLayoutDescriptors = elemLayoutDescriptors;
    repositionElements();
  }
  /**
   * Linear scan that returns the first descriptor whose format matches, or null when none does.
   */
  private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> lst, int format) {
    for (LayoutDesc ld : lst)
      if (ld.format == format)
        return ld;
    return null;
  }
  /**
   * Picks one descriptor by display size, derives a scale factor from the width, converts the
   * descriptor into margins and a size, and writes them into whichever layout-params type the view
   * has. It then passes the result to the view's own applyLayoutAndContentTransform method, if the
   * view has one.
   */
  private void applyLayoutToView(View v, DisplayMetrics metrics, List<LayoutDesc> portraitLayoutDescs, boolean adjustWidth, boolean adjustHeight) {
    float factor;
    LayoutDesc ld = null;
    int w = metrics.widthPixels;
    int h = metrics.heightPixels;
    int dpi = metrics.densityDpi;
    // This branch is chosen when height exceeds width, as on a 1080x1920 screen; a 1920x1080
    // screen takes the second chain.
    boolean useLandscape = h > w;
    // Height of the root's layout params, used below to stretch a view between its top and bottom
    // margins.
    int contentMarginsPlusHeight = getChildAt(0).getLayoutParams().height;
    // Tries the largest format first. Each test needs both the width bound and a descriptor of
    // that format, so a missing format falls through to the next smaller one. Example: w=1080,
    // dpi=480 fails the dpi<320 test for format 12, then w>480 finds format 10, giving
    // factor=1080/720=1.5, so a descriptor with x=6.0 yields leftMargin 9.
    if (useLandscape) {
      if (w > 768 && dpi < 320 && (ld = layoutDescInListForFormat(portraitLayoutDescs, 12)) != null)
        factor = w / 1080.0f;
      else if (w > 480 && (ld = layoutDescInListForFormat(portraitLayoutDescs, 10)) != null)
        factor = w / 720.0f;
      else if (w > 240 && (ld = layoutDescInListForFormat(portraitLayoutDescs, 8)) != null)
        factor = w / 480.0f;
      else {
        // The last step of the chain takes format 2 without checking that it exists; if it does
        // not, ld stays null and the view is logged and left as it is.
        ld = layoutDescInListForFormat(portraitLayoutDescs, 2);
        factor = w / 240.0f;
      }
    } else {
      // Same cascade for screens whose width is at least their height. Example: w=1920 finds no
      // format 11, so it tries 9 and then 7, and finally takes format 1 with factor 1920/320=6.0.
      if (w > 1280 && (ld = layoutDescInListForFormat(portraitLayoutDescs, 11)) != null)
        factor = w / 1920.0f;
      else if (w > 800 && (ld = layoutDescInListForFormat(portraitLayoutDescs, 9)) != null)
        factor = w / 1280.0f;
      else if (w > 320 && (ld = layoutDescInListForFormat(portraitLayoutDescs, 7)) != null)
        factor = w / 800.0f;
      else {
        ld = layoutDescInListForFormat(portraitLayoutDescs, 1);
        factor = w / 320.0f;
      }
    }
    // With no descriptor the view keeps its current layout params and no transform is applied.
    if (ld == null) {
      Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), w, h));
      return;
    }
    int leftMargin = (int) (factor*ld.x);
    // Float.NEGATIVE_INFINITY in a descriptor marks a margin as unset, and it becomes -1 here. The
    // branch below tests for that -1.
    int topMargin =  (int) (ld.t == Float.NEGATIVE_INFINITY ? -1 : (factor*ld.t));
    int bottomMargin = (int) (ld.b == Float.NEGATIVE_INFINITY ? -1 : (factor*ld.b));
    int width = (int) (factor*ld.w);
    int height;
    // When both margins are set, the height fills the root's height between them. For example, a
    // root height of 200 with margins 10 and 0 gives 190.
    if (topMargin != -1 && bottomMargin != -1) {
      height = contentMarginsPlusHeight-bottomMargin-topMargin;

    } else if (adjustHeight)
      height = (int) (factor*ld.h);
    else {
      // Get the real size from the view, contingent on width
      v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0);
      height = v.getMeasuredHeight();
    }
    // RelativeLayout and FrameLayout children get all three margins; width and height are written
    // only when the matching adjust flag is true.
    if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) v.getLayoutParams();
      lparams.topMargin = topMargin;
      lparams.bottomMargin = bottomMargin;
      lparams.leftMargin = leftMargin;
      if (adjustWidth) lparams.width = width;
      if (adjustHeight) lparams.height = height;
      v.setLayoutParams(lparams);
    } else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) v.getLayoutParams();
      // In a LinearLayout, the top margin comes from the descriptor's unscaled offsetInFlow
      // instead of the scaled margin, and no bottom margin is set.
      lparams.topMargin = (int) ld.offsetInFlow;
      lparams.leftMargin = leftMargin;
      if (adjustWidth) lparams.width = width;
      if (adjustHeight) lparams.height = height;
      v.setLayoutParams(lparams);
    } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams lparams = (FrameLayout.LayoutParams) v.getLayoutParams();
      lparams.topMargin = topMargin;
      lparams.bottomMargin = bottomMargin;
      lparams.leftMargin = leftMargin;
      if (adjustWidth) lparams.width = width;
      if (adjustHeight) lparams.height = height;
      v.setLayoutParams(lparams);
    }
    // Optional hook looked up by reflection. A view without a method of exactly this name and
    // these parameter types is simply skipped, because the lookup exception is ignored.
    Method m = null;
    try {
      m = v.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
    } catch (Exception e) { }
    // Passes the final pixel size, the descriptor's transform string and the scale factor; a
    // failure here is only printed.
    if (m != null) {
      try {
        m.invoke(v, width, height, ld.contentTransformMatricesString, factor);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * Places every child in a fixed order, using the built-in descriptor list or the override list
   * for that element's key. The built-in lists hold only formats 2, 8, 10 and 12, which
   * applyLayoutToView consults only when height exceeds width. When width is at least height, a
   * child changes only if an override list for it has format 1, 7, 9 or 11.
   */
  private void repositionElements() {
    DisplayMetrics metrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    ArrayList<LayoutDesc> elementLayoutDescriptors;
    
    ArrayList<LayoutDesc> mHourLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mHourLayoutDescriptors.add(new LayoutDesc(10, 6.0f, 42.0f, Float.NEGATIVE_INFINITY, 42.5f, 49.0f));
    mHourLayoutDescriptors.add(new LayoutDesc(2, 3.0f, 18.0f, Float.NEGATIVE_INFINITY, 18.47f, 25.0f));
    mHourLayoutDescriptors.add(new LayoutDesc(12, 8.0f, 53.0f, Float.NEGATIVE_INFINITY, 53.61f, 60.0f));
    mHourLayoutDescriptors.add(new LayoutDesc(8, 4.0f, 30.0f, Float.NEGATIVE_INFINITY, 30.14f, 37.0f));

    
    elementLayoutDescriptors = mHourLayoutDescriptors;
    // An override replaces the whole built-in list for this element, not single formats; a missing
    // element key or a missing "layoutDescs" entry keeps the built-in list.
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("hour");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    // Every call here passes true for both adjust flags, so each view's width and height are
    // always written when a descriptor is found.
    applyLayoutToView(mHour, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mBackgroundMotionLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mBackgroundMotionLayoutDescriptors.add(new LayoutDesc(10, 428.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
    mBackgroundMotionLayoutDescriptors.add(new LayoutDesc(2, 186.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
    mBackgroundMotionLayoutDescriptors.add(new LayoutDesc(12, 541.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
    mBackgroundMotionLayoutDescriptors.add(new LayoutDesc(8, 304.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

    
    elementLayoutDescriptors = mBackgroundMotionLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("backgroundMotion");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mBackgroundMotion, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mMotionLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mMotionLayoutDescriptors.add(new LayoutDesc(10, 485.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
    mMotionLayoutDescriptors.add(new LayoutDesc(2, 211.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
    mMotionLayoutDescriptors.add(new LayoutDesc(12, 611.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
    mMotionLayoutDescriptors.add(new LayoutDesc(8, 344.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

    
    elementLayoutDescriptors = mMotionLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("motion");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mMotion, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mBackgroundVibrationLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mBackgroundVibrationLayoutDescriptors.add(new LayoutDesc(10, 300.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
    mBackgroundVibrationLayoutDescriptors.add(new LayoutDesc(2, 130.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
    mBackgroundVibrationLayoutDescriptors.add(new LayoutDesc(12, 379.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
    mBackgroundVibrationLayoutDescriptors.add(new LayoutDesc(8, 213.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

    
    elementLayoutDescriptors = mBackgroundVibrationLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("backgroundVibration");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mBackgroundVibration, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mVibrationLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mVibrationLayoutDescriptors.add(new LayoutDesc(10, 353.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
    mVibrationLayoutDescriptors.add(new LayoutDesc(2, 153.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
    mVibrationLayoutDescriptors.add(new LayoutDesc(12, 445.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
    mVibrationLayoutDescriptors.add(new LayoutDesc(8, 250.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

    
    elementLayoutDescriptors = mVibrationLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("vibration");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mVibration, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mBackgroundVoiceLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mBackgroundVoiceLayoutDescriptors.add(new LayoutDesc(10, 173.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
    mBackgroundVoiceLayoutDescriptors.add(new LayoutDesc(2, 75.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
    mBackgroundVoiceLayoutDescriptors.add(new LayoutDesc(12, 219.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
    mBackgroundVoiceLayoutDescriptors.add(new LayoutDesc(8, 123.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

    
    elementLayoutDescriptors = mBackgroundVoiceLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("backgroundVoice");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mBackgroundVoice, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mVoiceLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mVoiceLayoutDescriptors.add(new LayoutDesc(10, 230.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
    mVoiceLayoutDescriptors.add(new LayoutDesc(2, 100.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
    mVoiceLayoutDescriptors.add(new LayoutDesc(12, 289.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
    mVoiceLayoutDescriptors.add(new LayoutDesc(8, 163.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

    
    elementLayoutDescriptors = mVoiceLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("voice");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mVoice, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mBackgroundAlwaysLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mBackgroundAlwaysLayoutDescriptors.add(new LayoutDesc(10, 46.0f, 0.0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
    mBackgroundAlwaysLayoutDescriptors.add(new LayoutDesc(2, 20.0f, 0.0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
    mBackgroundAlwaysLayoutDescriptors.add(new LayoutDesc(12, 59.0f, 0.0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
    mBackgroundAlwaysLayoutDescriptors.add(new LayoutDesc(8, 33.0f, 0.0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));

    
    elementLayoutDescriptors = mBackgroundAlwaysLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("backgroundAlways");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mBackgroundAlways, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mAlwaysLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mAlwaysLayoutDescriptors.add(new LayoutDesc(10, 94.0f, 43.0f, Float.NEGATIVE_INFINITY, 62.46f, 49.0f));
    mAlwaysLayoutDescriptors.add(new LayoutDesc(2, 41.0f, 18.0f, Float.NEGATIVE_INFINITY, 27.15f, 25.0f));
    mAlwaysLayoutDescriptors.add(new LayoutDesc(12, 118.0f, 54.0f, Float.NEGATIVE_INFINITY, 78.78f, 60.0f));
    mAlwaysLayoutDescriptors.add(new LayoutDesc(8, 66.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.29f, 37.0f));

    
    elementLayoutDescriptors = mAlwaysLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("always");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mAlways, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mHotspotLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    mHotspotLayoutDescriptors.add(new LayoutDesc(10, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
    mHotspotLayoutDescriptors.add(new LayoutDesc(2, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
    mHotspotLayoutDescriptors.add(new LayoutDesc(12, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
    mHotspotLayoutDescriptors.add(new LayoutDesc(8, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 396.02f, 93.14f));

    
    elementLayoutDescriptors = mHotspotLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("hotspot");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mHotspot, metrics, elementLayoutDescriptors, true, true);
    ArrayList<LayoutDesc> mLineLayoutDescriptors = new ArrayList<LayoutDesc>();
    
    // Unlike the other elements, the line's descriptors use Float.NEGATIVE_INFINITY in the second
    // float slot instead of the third.
    mLineLayoutDescriptors.add(new LayoutDesc(10, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 595.0f, 4.76f));
    mLineLayoutDescriptors.add(new LayoutDesc(2, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 259.0f, 2.07f));
    mLineLayoutDescriptors.add(new LayoutDesc(12, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 751.0f, 6.0f));
    mLineLayoutDescriptors.add(new LayoutDesc(8, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 422.0f, 3.37f));

    
    elementLayoutDescriptors = mLineLayoutDescriptors;
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> layoutDescs = mOverrideElementLayoutDescriptors.get("line");
      if (layoutDescs != null) {
        ArrayList<LayoutDesc> d = layoutDescs.get("layoutDescs");
        if (d != null) {
          elementLayoutDescriptors = d;
        }
      }
    }

    applyLayoutToView(mLine, metrics, elementLayoutDescriptors, true, true);

  }
  
  /**
   * Waits for the text view's first layout and then removes the listener. If the wrapped text is
   * taller than the view, it shades the lower half of layoutParams.height from the paint's color
   * down to transparent.
   */
  private static void applyFadeMaskToTextView(final TextView textView) {
    textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
          textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else
          textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          // Compares line count times line height with the view height; text that fits leaves the
          // paint without a shader.
          if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // The vertical gradient runs from half of layoutParams.height to its full value, and
            // CLAMP keeps the solid color above that band and transparency below it.
            LinearGradient grad = new LinearGradient(0, 0.5f * layoutParams.height, 0, layoutParams.height, new int[]{textView.getPaint().getColor(), 0x0}, null, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(grad);
          }
        }
    });
  }
  /**
   * Stores the listener in mOnContentChangeListener, replacing any earlier one.
   */
  public void setOnContentChangeListener(AdapterView.OnContentChangeListener listener) {
    mOnContentChangeListener = listener;
  }

  public void sizeToFitContentHeight() {

  }


  /**
   * Writes the values into camTrigger4DB: it updates the bound row when that sheet is the one this
   * view is bound to, and otherwise saves a new row. Either way it then posts notifyRowsModified
   * to the UI thread.
   */
  private void sendData_hotspot_to_camTrigger4DB() {
		final DataSheet dataSheet = AppData.camTrigger4DBDataSheet;
		final HashMap<String, Object> newValues = new HashMap<String, Object>();


    // The comparison is by identity, so it only holds when this view was bound to this exact sheet
    // object.
    if (dataSheet == mDataSheet)
      mDataSheet.updateRow(mDataSheetRowIndex, newValues);
		else
			dataSheet.saveRowWithValues(newValues);
				  // Runs notifyRowsModified on the UI thread, whichever thread calls this method.
				  getActivity().runOnUiThread(new Runnable() {
              public void run() {

                dataSheet.notifyRowsModified();
              }
        });

}
}
