/*
 * Shows one trigger-list row inside a fragment's activity: an hour label, four labelled items each
 * paired with a background view, a full-width hotspot button and a line. Each label shows a
 * localized string unless the bound data-sheet row supplies a "text" cell for it. Listeners on the
 * localization sheet and on the bound sheet refresh the texts when either changes. Positions and
 * sizes come from per-format descriptor tables scaled to the window width, which can be replaced
 * per element by name. They are applied after the first layout pass, on configuration change and
 * when overrides are set; onDestroy detaches the sheet listeners.
 */
package com.branozo.cam.z18;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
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
 * FrameLayout whose only child is the inflated row layout; all element fields are filled by the
 * constructor through init and createView.
 */
public class TriggerListItem5View extends FrameLayout implements AdapterView {
  /**
   * Image-load listeners from an earlier binding; takeValuesFromDataSheet invalidates each one
   * through the current mDataSheet and then starts a new empty list.
   */
  private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

  /**
   * Kept as a field so onDestroy can remove the exact instance that createView registered on the
   * localization sheet.
   */
  private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
  // elements
  private TextView mHour;
  private TriggerListItem5BackgroundMotionView mBackgroundMotion;
  private TextView mMotion;
  private TriggerListItem5BackgroundVibrationView mBackgroundVibration;
  private TextView mVibration;
  private TriggerListItem5BackgroundVoiceView mBackgroundVoice;
  private TextView mVoice;
  private TriggerListItem5BackgroundAlwaysView mBackgroundAlways;
  private TextView mAlways;
  private Button mHotspot;
  private TriggerListItem5LineView mLine;
  /**
   * Fragment passed to the constructor; createView captures it in a final local.
   */
  private Fragment mOwner;

  /**
   * The owner's activity becomes the view's context, which getActivity later casts back, so the
   * owner must already be attached to an activity. init runs here, so every element field is set
   * before the constructor returns.
   */
  public TriggerListItem5View(Fragment owner) {
    super(owner.getActivity());
    mOwner = owner;
    this.init();
  }

  /**
   * The cast holds because the constructor always passes an Activity as the context.
   */
  public Activity getActivity() {
    return ((Activity) getContext());
  }

  public FragmentManager getFragmentManager() {
    return getActivity().getFragmentManager();
  }

  /**
   * Returns the inflated row layout, the single child that init adds.
   */
  public View getView() {
    return this.getChildAt(0);
  }

  /**
   * Inflates the row and attaches it as this view's only child.
   */
  public void init() {
    LayoutInflater layoutInflater =
        (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // createView inflates with attachToRoot false, so the root must be added explicitly here.
    this.addView(createView(layoutInflater, this, null));
  }

  /**
   * Builds the row in four steps: inflate and look up elements, register for localization changes
   * and set initial texts, wire the hotspot, then try to bind the row named in the activity
   * intent. A one-shot layout listener is also registered for the first positioning. The
   * savedInstanceState argument is not read.
   */
  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Passing the container with attachToRoot false makes the root receive FrameLayout layout
    // params from this view without being attached. applyLayoutToView later reads their height
    // through getChildAt(0).
    final View rootView = inflater.inflate(R.layout.view_trigger_list_item5, container, false);

    mHour = (TextView) rootView.findViewById(R.id.mHour);
    mBackgroundMotion =
        (TriggerListItem5BackgroundMotionView) rootView.findViewById(R.id.mBackgroundMotion);
    mMotion = (TextView) rootView.findViewById(R.id.mMotion);
    mBackgroundVibration =
        (TriggerListItem5BackgroundVibrationView) rootView.findViewById(R.id.mBackgroundVibration);
    mVibration = (TextView) rootView.findViewById(R.id.mVibration);
    mBackgroundVoice =
        (TriggerListItem5BackgroundVoiceView) rootView.findViewById(R.id.mBackgroundVoice);
    mVoice = (TextView) rootView.findViewById(R.id.mVoice);
    mBackgroundAlways =
        (TriggerListItem5BackgroundAlwaysView) rootView.findViewById(R.id.mBackgroundAlways);
    mAlways = (TextView) rootView.findViewById(R.id.mAlways);
    mHotspot = (Button) rootView.findViewById(R.id.mHotspot);
    mLine = (TriggerListItem5LineView) rootView.findViewById(R.id.mLine);


    final Fragment finalOwner = mOwner;
    final Context baseContext = getActivity().getBaseContext();

    // The callback may come from any thread; updateLocalizedValues posts its work to the UI
    // thread.
    this.mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
      @Override
      public void dataSheetUpdated(DataSheet dataSheet) {
        updateLocalizedValues();
      }
    };
    // Registered for the lifetime of this view; onDestroy removes the same listener object.
    AppData.localizationSheetDataSheet.addListener(this.mLocalizationSheetChangeListener);

    // custom initialization

    mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem5_hour_879282", ""));
    // The four item labels start INVISIBLE. Setting their text does not change that, so they stay
    // hidden until something sets their visibility.
    mMotion.setVisibility(View.INVISIBLE);
    mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem5_motion_319896", ""));
    mVibration.setVisibility(View.INVISIBLE);
    mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem5_vibration_102770", ""));
    mVoice.setVisibility(View.INVISIBLE);
    mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem5_voice_123201", ""));
    mAlways.setVisibility(View.INVISIBLE);
    mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem5_always_222733", ""));

    // initialize mHotspot
    mHotspot.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        final ActionSequencer actionSequencer = new ActionSequencer();
        actionSequencer.run(getActivity(), new ActionSequencer.Action[] {
            new ActionSequencer.Action() {
              @Override
              public boolean execute() {
                // Toggles the "always" background. Any state other than VISIBLE, including GONE,
                // becomes VISIBLE, and VISIBLE becomes INVISIBLE.
                mBackgroundAlways
                    .setVisibility(mBackgroundAlways.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                return true;
              }
            }, new ActionSequencer.Action() {
              @Override
              public boolean execute() {
                // The second action calls resume on the sequencer that is running it, then returns
                // false.
                actionSequencer.resume();
                return false;
              }
            }});
      }
    });

    // load data from the given data sheet
    try {
      // Binds the row that the activity intent names. A missing "dataSheetRowIndex" extra reads as
      // 0. Any exception, such as a NullPointerException from a null extras bundle, is swallowed,
      // leaving the localized texts in place. Fields already updated before the failure keep their
      // new text.
      Bundle arguments = getActivity().getIntent().getExtras();
      takeValuesFromDataSheet(AppData.getDataSheetByName( arguments.getString( "dataSheetName")),
          arguments.getInt("dataSheetRowIndex"));
    } catch (final Exception e) {
    }

    // Captured so the anonymous listener can unregister itself from the same view tree observer.
    final View self = rootView;
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressLint("NewApi")
          @SuppressWarnings("deprecation")
          @Override
          public void onGlobalLayout() {
            // The listener removes itself on its first call, so repositionElements runs exactly
            // once after the first layout. Later repositioning comes from onConfigurationChanged
            // and setOverrideElementLayoutDescriptors. Before JELLY_BEAN only the older,
            // deprecated method name exists.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              self.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
              self.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            repositionElements();
          }
        });
    return rootView;
  }

  /**
   * Reapplies localized strings on the UI thread, because the localization listener may fire on
   * another thread. Elements whose text came from a data sheet are skipped, so sheet values take
   * priority over localization.
   */
  public void updateLocalizedValues() {
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // mDataSheetUpdatedElems only grows. Once a label has taken a sheet value it is never
        // relocalized, even if a later row has no cell for it.
        if (!mDataSheetUpdatedElems.contains(mHour)) {
          mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem5_hour_879282", ""));
        }
        if (!mDataSheetUpdatedElems.contains(mMotion)) {
          mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem5_motion_319896", ""));
        }
        if (!mDataSheetUpdatedElems.contains(mVibration)) {
          mVibration
              .setText(AppData.getLocalizedString("neonto_triggerlistitem5_vibration_102770", ""));
        }
        if (!mDataSheetUpdatedElems.contains(mVoice)) {
          mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem5_voice_123201", ""));
        }
        if (!mDataSheetUpdatedElems.contains(mAlways)) {
          mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem5_always_222733", ""));
        }
      }
    });
  }

  /**
   * View has no onDestroy callback of its own, so the owner must call this explicitly to detach
   * both listeners. Otherwise the sheets keep references to this view and keep updating it.
   */
  public void onDestroy() {
    AppData.localizationSheetDataSheet.removeListener(this.mLocalizationSheetChangeListener);
    // The bound-sheet listener exists only after a non-null sheet was bound, so both fields are
    // checked.
    if (mDataSheetChangeListener != null && this.mDataSheet != null) {
      this.mDataSheet.removeListener(mDataSheetChangeListener);
    }
  }

  /**
   * Re-runs positioning with fresh display metrics. For example, a rotation that swaps width and
   * height moves the choice between the portrait and landscape format chains.
   */
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    this.repositionElements();
  }

  @Override
  public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
    // Unchecked raw cast; the row must really be a map of cell maps, or a ClassCastException
    // follows when a cell is read.
    HashMap<String, HashMap<String, Object>> sheetRow = (HashMap) dataSheet.getRows().get(rowIndex);

    // invalidate existing load-image listeners left over from prior use of
    // this object
    for (AppData.OnLoadingDrawableFinishedListener onLoadingDrawableFinishedListener : this.mPendingLoadImageListeners) {
      // Invalidation goes through the previously bound sheet, since mDataSheet is only replaced
      // further down.
      mDataSheet.invalidateLoadImageListener(onLoadingDrawableFinishedListener);
    }
    this.mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    HashMap<String, Object> sheetCell;
    // A missing cell leaves the label's current text untouched and does not mark it as
    // sheet-owned.
    sheetCell = sheetRow.get("hour");

    if (sheetCell == null) {
      // nothing
    } else {
      final Object cellValue = sheetCell.get("value");
      // A cell with a non-null value but no "type" entry throws a NullPointerException at the
      // equals call below.
      final String cellType = (String) sheetCell.get("type");

      // Only cells of type "text" with a value are applied; the value must be a String. Applying
      // one marks the label so updateLocalizedValues stops overwriting it.
      if (cellValue != null && cellType.equals("text")) {
        mHour.setText((String) cellValue);
        mDataSheetUpdatedElems.add(mHour);

      }
    }
    sheetCell = sheetRow.get("motion");

    if (sheetCell == null) {
      // nothing
    } else {
      final Object cellValue = sheetCell.get("value");
      final String cellType = (String) sheetCell.get("type");

      if (cellValue != null && cellType.equals("text")) {
        mMotion.setText((String) cellValue);
        mDataSheetUpdatedElems.add(mMotion);

      }
    }
    sheetCell = sheetRow.get("vibration");

    if (sheetCell == null) {
      // nothing
    } else {
      final Object cellValue = sheetCell.get("value");
      final String cellType = (String) sheetCell.get("type");

      if (cellValue != null && cellType.equals("text")) {
        mVibration.setText((String) cellValue);
        mDataSheetUpdatedElems.add(mVibration);

      }
    }
    sheetCell = sheetRow.get("voice");

    if (sheetCell == null) {
      // nothing
    } else {
      final Object cellValue = sheetCell.get("value");
      final String cellType = (String) sheetCell.get("type");

      if (cellValue != null && cellType.equals("text")) {
        mVoice.setText((String) cellValue);
        mDataSheetUpdatedElems.add(mVoice);

      }
    }
    sheetCell = sheetRow.get("always");

    if (sheetCell == null) {
      // nothing
    } else {
      final Object cellValue = sheetCell.get("value");
      final String cellType = (String) sheetCell.get("type");

      if (cellValue != null && cellType.equals("text")) {
        mAlways.setText((String) cellValue);
        mDataSheetUpdatedElems.add(mAlways);

      }
    }

    // The index is stored before the sheet check, so an existing change listener for the same
    // sheet re-reads the new row.
    this.mDataSheetRowIndex = rowIndex;
    // A new listener is created only when the sheet itself changes. Rebinding the same sheet at
    // another row reuses the current listener, which reads mDataSheetRowIndex when it fires.
    if (dataSheet != this.mDataSheet) {
      if (mDataSheetChangeListener != null && this.mDataSheet != null) {
        this.mDataSheet.removeListener(mDataSheetChangeListener);
      }
      this.mDataSheet = dataSheet;
      if (mDataSheet != null) {
        mDataSheetChangeListener = new DataSheet.OnChangeListener() {
          @Override
          public void dataSheetUpdated(DataSheet dataSheet) {
            // If rows were removed and the bound index no longer exists, the update is skipped and
            // the labels keep their last values.
            if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
              // This call passes mDataSheet itself, so the sheet-change branch is skipped and no
              // second listener is registered.
              takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
            }
          }
        };
        this.mDataSheet.addListener(mDataSheetChangeListener);
      }
    }
  }

  /**
   * Sheet currently bound by takeValuesFromDataSheet; null until the first successful bind.
   */
  private DataSheet mDataSheet;
  /**
   * Listener registered on mDataSheet; it is replaced whenever a different sheet is bound.
   */
  private DataSheet.OnChangeListener mDataSheetChangeListener;
  /**
   * Row of mDataSheet that the labels mirror; the change listener reads it at call time.
   */
  private int mDataSheetRowIndex;
  /**
   * Labels whose text came from a data sheet; updateLocalizedValues leaves these alone.
   */
  private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

  /**
   * Replaces the per-element layout tables and repositions at once. The outer key is an element
   * name such as "hour", "backgroundMotion" or "line", and the inner key is "layoutDescs". A found
   * list fully replaces that element's default table rather than merging with it.
   */
  @Override
  public void setOverrideElementLayoutDescriptors(
      HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
    this.mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    this.repositionElements();
  }

  private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

  /**
   * Linear search that returns the first descriptor with the given format, or null when none
   * matches. With duplicate formats in a list, the earlier entry wins.
   */
  private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
    for (LayoutDesc candidateLayoutDesc : layoutDescs) {
      if (candidateLayoutDesc.format == format) {
        return candidateLayoutDesc;
      }
    }
    return null;
  }

  /**
   * Picks one descriptor for the current window, scales it and writes it into the view's layout
   * params. The format chain depends on orientation and width. The scale is the window width
   * divided by the reference width of the chosen format, so all coordinates grow in proportion to
   * the window width.
   */
  private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs,
      boolean applyWidth, boolean applyHeight) {
    int windowWidth = metrics.widthPixels;
    int windowHeight = metrics.heightPixels;
    int windowDensityDpi = metrics.densityDpi;
    // A square window counts as landscape because the comparison is strict.
    boolean isPortrait = windowHeight > windowWidth;
    // The root's layout-params height value, not its measured height. It is used only when a
    // descriptor gives both a top and a bottom edge.
    int height = getChildAt(0).getLayoutParams().height;

    float scale = 1;

    LayoutDesc layoutDesc = null;

    // pick the layout matching orientation and window width

    if (isPortrait) {
      // Each branch assigns layoutDesc only when its width test passes. A missing format leaves
      // null and moves to the next branch. Example: a 1080 px wide portrait window at 480 dpi
      // fails the first test on density. It takes format 10 with scale 1080/720 = 1.5, so the hour
      // label gets leftMargin 9, topMargin 63, width 63 and height 73. For a 1440 px wide window
      // at 280 dpi, format 12 gives scale 4/3, and the hotspot becomes 939 by 220.
      if (windowWidth > 768 && windowDensityDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
        scale = windowWidth / (float) 1080;
      } else if (windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
        scale = windowWidth / (float) 720;
      } else if (windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
        // Example: a 400 px wide portrait window skips formats 12 and 10 and takes format 8 with
        // scale 400/480 ≈ 0.833. The motion background gets leftMargin 253 and a 75 by 75 size.
        scale = windowWidth / (float) 480;

      } else {
        // Last resort with no width test; the result may still be null.
        layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
        scale = windowWidth / (float) 240;
      }
    } else {
      // The default tables in repositionElements define only formats 10, 2, 12 and 8. In landscape
      // every lookup (11, 9, 7, 1) returns null unless overrides supply them, so views keep their
      // current params and only the log line below is written.
      if (windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
        scale = windowWidth / (float) 1920;
      } else if (windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
        scale = windowWidth / (float) 1280;
      } else if (windowWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
        scale = windowWidth / (float) 800;
      } else {
        layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
        scale = windowWidth / (float) 320;
      }
    }

    // no layout for this window: early exit

    if (layoutDesc == null) {
      Log.d("Fragment", String.format(
          "could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth,
          windowHeight));
      return;
    }

    // use layoutDesc

    int topMargin;
    // Float.NEGATIVE_INFINITY marks an edge as absent; it is then stored as a margin of -1.
    if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
      topMargin = (int) (scale * layoutDesc.t);
    } else {
      topMargin = -1;
    }
    int bottomMargin;
    if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
      bottomMargin = (int) (scale * layoutDesc.b);
    } else {
      bottomMargin = -1;
    }
    int leftMargin = (int) (scale * layoutDesc.x);
    int width = (int) (scale * layoutDesc.w);
    int newHeight;
    // With both edges given, the height fills the space between them. Otherwise the descriptor
    // height is scaled when applyHeight is set, or the view is measured at the scaled exact width
    // with an UNSPECIFIED height. Example: the line at format 10, scale 1.5, has no top edge, so
    // its height is 4.76 × 1.5 → 7 and its width 595 × 1.5 → 892.
    if (topMargin != -1 && bottomMargin != -1) {
      newHeight = height - bottomMargin - topMargin;
    } else {
      if (applyHeight) {
        newHeight = (int) (scale * layoutDesc.h);
      } else {
        view.measure(View.MeasureSpec.makeMeasureSpec((int) (scale * layoutDesc.w),
            View.MeasureSpec.EXACTLY), 0);
        newHeight = view.getMeasuredHeight();
      }
    }

    // The write-back depends on the parent's layout-params type. RelativeLayout and FrameLayout
    // params take top and bottom margins. LinearLayout params take offsetInFlow as the top margin
    // and ignore the t and b values. Any other type is left unchanged, though the transform call
    // below still runs.
    if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams layoutParams =
          (RelativeLayout.LayoutParams) view.getLayoutParams();
      layoutParams.topMargin = topMargin;
      layoutParams.bottomMargin = bottomMargin;
      layoutParams.leftMargin = leftMargin;
      if (applyWidth) {
        layoutParams.width = width;
      }
      if (applyHeight) {
        layoutParams.height = newHeight;
      }
      // Reassigning the params makes the view request a new layout with the changed margins and
      // size.
      view.setLayoutParams(layoutParams);
    } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams layoutParams =
          (LinearLayout.LayoutParams) view.getLayoutParams();
      layoutParams.topMargin = (int) layoutDesc.offsetInFlow;
      layoutParams.leftMargin = leftMargin;
      if (applyWidth) {
        layoutParams.width = width;
      }
      if (applyHeight) {
        layoutParams.height = newHeight;
      }
      view.setLayoutParams(layoutParams);
    } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams layoutParams =
          (FrameLayout.LayoutParams) view.getLayoutParams();
      layoutParams.topMargin = topMargin;
      layoutParams.bottomMargin = bottomMargin;
      layoutParams.leftMargin = leftMargin;
      if (applyWidth) {
        layoutParams.width = width;
      }
      if (applyHeight) {
        layoutParams.height = newHeight;
      }
      view.setLayoutParams(layoutParams);
    }

    // inform the view that it's been resized
    Method applyLayoutAndContentTransformMethod = null;
    // getMethod finds only public methods, inherited ones included. Views without an
    // applyLayoutAndContentTransform(int, int, String, float) method are skipped silently. They
    // receive the scaled width, the computed height, the descriptor's transform string and the
    // scale, even when applyWidth or applyHeight is false.
    try {
      applyLayoutAndContentTransformMethod =
          view.getClass().getMethod("applyLayoutAndContentTransform",
              new Class[] {int.class, int.class, String.class, float.class});
    } catch (final Exception e) {
    }
    if (applyLayoutAndContentTransformMethod != null) {
      try {
        applyLayoutAndContentTransformMethod.invoke(view, width, newHeight,
            layoutDesc.contentTransformMatricesString, scale);
      } catch (final Exception e) {
        // A failing call only prints its stack trace, so the params set above remain in effect.
        e.printStackTrace();
      }
    }
  }

  /**
   * For each of the eleven elements: build its default table of formats 10, 2, 12 and 8, swap in
   * an override list if one exists under the element's key, then apply it with width and height
   * both enabled. Metrics come from the activity's default display.
   */
  private void repositionElements() {
    DisplayMetrics metrics = new DisplayMetrics();
    this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    // reposition mHour
    ArrayList<LayoutDesc> mHourLayoutDescs = null;
    // The hour label is anchored by its top edge and has no bottom edge, so its height comes from
    // the scaled h value.
    mHourLayoutDescs = new ArrayList<LayoutDesc>();
    mHourLayoutDescs.add(new LayoutDesc(
          10,  // format
          6,  // x
          42,  // t
          Float.NEGATIVE_INFINITY,  // b
          42.5f,  // w
          49));  // h
    mHourLayoutDescs.add(new LayoutDesc(
          2,  // format
          3,  // x
          18,  // t
          Float.NEGATIVE_INFINITY,  // b
          18.47f,  // w
          25));  // h
    mHourLayoutDescs.add(new LayoutDesc(
          12,  // format
          8,  // x
          53,  // t
          Float.NEGATIVE_INFINITY,  // b
          53.61f,  // w
          60));  // h
    mHourLayoutDescs.add(new LayoutDesc(
          8,  // format
          4,  // x
          30,  // t
          Float.NEGATIVE_INFINITY,  // b
          30.14f,  // w
          37));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("hour");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mHourLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mHour, metrics, mHourLayoutDescs, true, true);

    // reposition mBackgroundMotion
    ArrayList<LayoutDesc> mBackgroundMotionLayoutDescs = null;
    mBackgroundMotionLayoutDescs = new ArrayList<LayoutDesc>();
    // Backgrounds sit at the top edge with w equal to h, so after scaling they stay square up to
    // integer truncation.
    mBackgroundMotionLayoutDescs.add(new LayoutDesc(
          10,  // format
          428,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          127.51f,  // w
          127.51f));  // h
    mBackgroundMotionLayoutDescs.add(new LayoutDesc(
          2,  // format
          186,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          55.42f,  // w
          55.42f));  // h
    mBackgroundMotionLayoutDescs.add(new LayoutDesc(
          12,  // format
          541,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          160.83f,  // w
          160.83f));  // h
    mBackgroundMotionLayoutDescs.add(new LayoutDesc(
          8,  // format
          304,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          90.42f,  // w
          90.42f));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("backgroundMotion");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mBackgroundMotionLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mBackgroundMotion, metrics, mBackgroundMotionLayoutDescs, true, true);

    // reposition mMotion
    ArrayList<LayoutDesc> mMotionLayoutDescs = null;
    mMotionLayoutDescs = new ArrayList<LayoutDesc>();
    // Each label's x is further right than its background's x in every format. For example, at
    // format 10 the label starts at 485 and its background at 428.
    mMotionLayoutDescs.add(new LayoutDesc(
          10,  // format
          485,  // x
          43,  // t
          Float.NEGATIVE_INFINITY,  // b
          62.46f,  // w
          49));  // h
    mMotionLayoutDescs.add(new LayoutDesc(
          2,  // format
          211,  // x
          18,  // t
          Float.NEGATIVE_INFINITY,  // b
          27.15f,  // w
          25));  // h
    mMotionLayoutDescs.add(new LayoutDesc(
          12,  // format
          611,  // x
          54,  // t
          Float.NEGATIVE_INFINITY,  // b
          78.78f,  // w
          60));  // h
    mMotionLayoutDescs.add(new LayoutDesc(
          8,  // format
          344,  // x
          30,  // t
          Float.NEGATIVE_INFINITY,  // b
          44.29f,  // w
          37));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("motion");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mMotionLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mMotion, metrics, mMotionLayoutDescs, true, true);

    // reposition mBackgroundVibration
    ArrayList<LayoutDesc> mBackgroundVibrationLayoutDescs = null;
    mBackgroundVibrationLayoutDescs = new ArrayList<LayoutDesc>();
    mBackgroundVibrationLayoutDescs.add(new LayoutDesc(
          10,  // format
          300,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          127.51f,  // w
          127.51f));  // h
    mBackgroundVibrationLayoutDescs.add(new LayoutDesc(
          2,  // format
          130,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          55.42f,  // w
          55.42f));  // h
    mBackgroundVibrationLayoutDescs.add(new LayoutDesc(
          12,  // format
          379,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          160.83f,  // w
          160.83f));  // h
    mBackgroundVibrationLayoutDescs.add(new LayoutDesc(
          8,  // format
          213,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          90.42f,  // w
          90.42f));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("backgroundVibration");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mBackgroundVibrationLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mBackgroundVibration, metrics, mBackgroundVibrationLayoutDescs, true,
        true);

    // reposition mVibration
    ArrayList<LayoutDesc> mVibrationLayoutDescs = null;
    mVibrationLayoutDescs = new ArrayList<LayoutDesc>();
    mVibrationLayoutDescs.add(new LayoutDesc(
          10,  // format
          353,  // x
          43,  // t
          Float.NEGATIVE_INFINITY,  // b
          62.46f,  // w
          49));  // h
    mVibrationLayoutDescs.add(new LayoutDesc(
          2,  // format
          153,  // x
          18,  // t
          Float.NEGATIVE_INFINITY,  // b
          27.15f,  // w
          25));  // h
    mVibrationLayoutDescs.add(new LayoutDesc(
          12,  // format
          445,  // x
          54,  // t
          Float.NEGATIVE_INFINITY,  // b
          78.78f,  // w
          60));  // h
    mVibrationLayoutDescs.add(new LayoutDesc(
          8,  // format
          250,  // x
          30,  // t
          Float.NEGATIVE_INFINITY,  // b
          44.29f,  // w
          37));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("vibration");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mVibrationLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mVibration, metrics, mVibrationLayoutDescs, true, true);

    // reposition mBackgroundVoice
    ArrayList<LayoutDesc> mBackgroundVoiceLayoutDescs = null;
    mBackgroundVoiceLayoutDescs = new ArrayList<LayoutDesc>();
    mBackgroundVoiceLayoutDescs.add(new LayoutDesc(
          10,  // format
          173,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          127.51f,  // w
          127.51f));  // h
    mBackgroundVoiceLayoutDescs.add(new LayoutDesc(
          2,  // format
          75,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          55.42f,  // w
          55.42f));  // h
    mBackgroundVoiceLayoutDescs.add(new LayoutDesc(
          12,  // format
          219,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          160.83f,  // w
          160.83f));  // h
    mBackgroundVoiceLayoutDescs.add(new LayoutDesc(
          8,  // format
          123,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          90.42f,  // w
          90.42f));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("backgroundVoice");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mBackgroundVoiceLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mBackgroundVoice, metrics, mBackgroundVoiceLayoutDescs, true, true);

    // reposition mVoice
    ArrayList<LayoutDesc> mVoiceLayoutDescs = null;
    mVoiceLayoutDescs = new ArrayList<LayoutDesc>();
    mVoiceLayoutDescs.add(new LayoutDesc(
          10,  // format
          230,  // x
          43,  // t
          Float.NEGATIVE_INFINITY,  // b
          62.46f,  // w
          49));  // h
    mVoiceLayoutDescs.add(new LayoutDesc(
          2,  // format
          100,  // x
          18,  // t
          Float.NEGATIVE_INFINITY,  // b
          27.15f,  // w
          25));  // h
    mVoiceLayoutDescs.add(new LayoutDesc(
          12,  // format
          289,  // x
          54,  // t
          Float.NEGATIVE_INFINITY,  // b
          78.78f,  // w
          60));  // h
    mVoiceLayoutDescs.add(new LayoutDesc(
          8,  // format
          163,  // x
          30,  // t
          Float.NEGATIVE_INFINITY,  // b
          44.29f,  // w
          37));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("voice");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mVoiceLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mVoice, metrics, mVoiceLayoutDescs, true, true);

    // reposition mBackgroundAlways
    ArrayList<LayoutDesc> mBackgroundAlwaysLayoutDescs = null;
    mBackgroundAlwaysLayoutDescs = new ArrayList<LayoutDesc>();
    mBackgroundAlwaysLayoutDescs.add(new LayoutDesc(
          10,  // format
          46,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          127.51f,  // w
          127.51f));  // h
    mBackgroundAlwaysLayoutDescs.add(new LayoutDesc(
          2,  // format
          20,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          55.42f,  // w
          55.42f));  // h
    mBackgroundAlwaysLayoutDescs.add(new LayoutDesc(
          12,  // format
          59,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          160.83f,  // w
          160.83f));  // h
    mBackgroundAlwaysLayoutDescs.add(new LayoutDesc(
          8,  // format
          33,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          90.42f,  // w
          90.42f));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("backgroundAlways");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mBackgroundAlwaysLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mBackgroundAlways, metrics, mBackgroundAlwaysLayoutDescs, true, true);

    // reposition mAlways
    ArrayList<LayoutDesc> mAlwaysLayoutDescs = null;
    mAlwaysLayoutDescs = new ArrayList<LayoutDesc>();
    mAlwaysLayoutDescs.add(new LayoutDesc(
          10,  // format
          94,  // x
          43,  // t
          Float.NEGATIVE_INFINITY,  // b
          62.46f,  // w
          49));  // h
    mAlwaysLayoutDescs.add(new LayoutDesc(
          2,  // format
          41,  // x
          18,  // t
          Float.NEGATIVE_INFINITY,  // b
          27.15f,  // w
          25));  // h
    mAlwaysLayoutDescs.add(new LayoutDesc(
          12,  // format
          118,  // x
          54,  // t
          Float.NEGATIVE_INFINITY,  // b
          78.78f,  // w
          60));  // h
    mAlwaysLayoutDescs.add(new LayoutDesc(
          8,  // format
          66,  // x
          30,  // t
          Float.NEGATIVE_INFINITY,  // b
          44.29f,  // w
          37));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("always");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mAlwaysLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mAlways, metrics, mAlwaysLayoutDescs, true, true);

    // reposition mHotspot
    ArrayList<LayoutDesc> mHotspotLayoutDescs = null;
    mHotspotLayoutDescs = new ArrayList<LayoutDesc>();
    // The hotspot starts at x 0 and top 0 with the largest width and height in each format.
    mHotspotLayoutDescs.add(new LayoutDesc(
          10,  // format
          0,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          558.45f,  // w
          131.34f));  // h
    mHotspotLayoutDescs.add(new LayoutDesc(
          2,  // format
          0,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          242.73f,  // w
          57.09f));  // h
    mHotspotLayoutDescs.add(new LayoutDesc(
          12,  // format
          0,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          704.36f,  // w
          165.65f));  // h
    mHotspotLayoutDescs.add(new LayoutDesc(
          8,  // format
          0,  // x
          0,  // t
          Float.NEGATIVE_INFINITY,  // b
          396.02f,  // w
          93.14f));  // h
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("hotspot");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mHotspotLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mHotspot, metrics, mHotspotLayoutDescs, true, true);

    // reposition mLine
    ArrayList<LayoutDesc> mLineLayoutDescs = null;
    mLineLayoutDescs = new ArrayList<LayoutDesc>();
    // The line reverses the usual anchoring: only the bottom edge (0) is given, so the top margin
    // becomes -1 and the height is the scaled h.
    mLineLayoutDescs.add(new LayoutDesc(
          10,  // format
          0,  // x
          Float.NEGATIVE_INFINITY,  // t
          0,  // b
          595,  // w
          4.76f));  // h
    mLineLayoutDescs.add(new LayoutDesc(
          2,  // format
          0,  // x
          Float.NEGATIVE_INFINITY,  // t
          0,  // b
          259,  // w
          2.07f));  // h
    mLineLayoutDescs.add(new LayoutDesc(
          12,  // format
          0,  // x
          Float.NEGATIVE_INFINITY,  // t
          0,  // b
          751,  // w
          6));  // h
    mLineLayoutDescs.add(new LayoutDesc(
          8,  // format
          0,  // x
          Float.NEGATIVE_INFINITY,  // t
          0,  // b
          422,  // w
          3.37f));  // h
    // Override key for the line; like every other key, the literal string must match exactly.
    if (mOverrideElementLayoutDescriptors != null) {
      HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescs =
          mOverrideElementLayoutDescriptors.get("line");
      if (elementLayoutDescs != null) {
        ArrayList<LayoutDesc> layoutDescs = elementLayoutDescs.get("layoutDescs");
        if (layoutDescs != null) {
          mLineLayoutDescs = layoutDescs;
        }
      }
    }
    this.applyLayoutToView(mLine, metrics, mLineLayoutDescs, true, true);
  }

  /*
   * If TextView content exceeds its height, applies a vertical fade by setting a
   * LinearGradient shader on the TextView's paint.
   */
  private static void applyFadeMaskToTextView(final TextView textView) {
    // The listener removes itself, so the overflow check runs once, after the first layout.
    // Example: 4 lines of 20 px in a 60 px tall view give 80 > 60, so the fade is applied.
    textView.getViewTreeObserver().addOnGlobalLayoutListener(
        new ViewTreeObserver.OnGlobalLayoutListener() {
          @SuppressLint("NewApi")
          @SuppressWarnings("deprecation")
          @Override
          public void onGlobalLayout() {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
              textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
              textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
              // fully transparent
              int fadedLayerColor = 0x00000000;
              // The gradient spans the layout-params height, from its midpoint to its full value.
              // It goes from the paint's current color to fully transparent, and CLAMP holds the
              // end colors beyond that range.
              ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
              // fade from the vertical middle to the bottom
              Shader fadeShader =
                  new LinearGradient(0, 0.5f * layoutParams.height, 0, layoutParams.height,
                      new int[] {textView.getPaint().getColor(), fadedLayerColor}, null,
                      Shader.TileMode.CLAMP);
              textView.getPaint().setShader(fadeShader);
            }
          }
        });
  }

  /**
   * Stores the listener, replacing any earlier one; passing null clears it.
   */
  @Override
  public void setOnContentChangeListener(final OnContentChangeListener onContentChangeListener) {
    this.mOnContentChangeListener = onContentChangeListener;
  }

  private OnContentChangeListener mOnContentChangeListener;
  
  @Override
  public void sizeToFitContentHeight() {
  }

  /**
   * Writes an empty row to camTrigger5DBDataSheet. If that sheet is the bound one, the currently
   * bound row is updated; otherwise a new row is saved.
   */
  private void sendData_hotspot_to_camTrigger5DB() {
    HashMap<String, Object> row = new HashMap<String, Object>();
    final DataSheet dataSheet = AppData.camTrigger5DBDataSheet;
    if (dataSheet == this.mDataSheet) {
      this.mDataSheet.updateRow(this.mDataSheetRowIndex, row);
    } else {
      dataSheet.saveRowWithValues(row);
    }
    // Modification notification is posted to the UI thread, so sheet listeners that touch views
    // run there.
    this.getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        dataSheet.notifyRowsModified();
      }
    });
  }

}
