/*
 * Builds a panel that lets the user choose between two orientation values, "Normal" and
 * "UpSideDown", and writes the choice into the shared AppData orientation slot. Construction
 * inflates the layout and wires the two selector buttons. It fills the labels from the
 * localization sheet and, when the host Activity's Intent names a data sheet and row, from that
 * row. It then clicks the button that matches the current slot value, so the visible state agrees
 * with it. Labels that came from a data sheet are remembered, so later localization updates leave
 * them alone. Each element is placed in pixels by choosing one of its layout descriptors for the
 * screen and scaling it, after the first layout pass and again on configuration changes.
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
 * Hosts the inflated panel as its only child, index 0, which both getView and the layout code read
 * back.
 */
public class NestedOrientationView extends android.widget.FrameLayout implements AdapterView {
  private NestedOrientationLine5View mLine5;
  private ImageButton mBtnNormalOn;
  private ImageButton mBtnNormalOff;
  private TextView mTextNormal;
  private ImageButton mBtnUpSideDownOn;
  private ImageButton mBtnUpSideDownOff;
  private TextView mTextUpSideDown;
  private TextView mTextOrientation;
  /**
   * Text views whose text was set from a data sheet row; updateLocalizedValues skips these so a
   * localization change never replaces row content.
   */
  private HashSet<View> mDataSheetUpdatedElems;
  private AdapterView.OnContentChangeListener mOnContentChangeListener;
  /**
   * Listeners for image loads started against mDataSheet; they are invalidated before each new row
   * is applied.
   */
  private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners;
  private DataSheet.OnChangeListener mDataSheetChangeListener;
  private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
  private DataSheet mDataSheet;
  /**
   * Row read by takeValuesFromDataSheet; the data sheet listener reloads this same row when the
   * sheet changes.
   */
  private int mDataSheetRowIndex;
  private Fragment mOwner;
  /**
   * Per-element overrides keyed by element name, then by the key "layoutDescs"; a list found there
   * replaces that element's built-in descriptors in repositionElements.
   */
  private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;


  /**
   * The owner's Activity becomes the view Context, which getActivity later casts back to Activity;
   * the collections must exist before init because createView may call takeValuesFromDataSheet.
   */
  public NestedOrientationView(Fragment owner) {
    super(owner.getActivity());

    mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    mDataSheetUpdatedElems = new HashSet<View>();

    mOwner = owner;
    init();
  }


  /**
   * Returns the root inflated by init, the single child of this frame.
   */
  public View getView() {
    return getChildAt(0);
  }

  public void init() {
    // Inflates with this frame as parent but attachToRoot false, so the root gets FrameLayout
    // params from the XML and is then added explicitly.
    addView(createView((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, null));
  }

  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.view_nested_orientation, container, false);

    mTextOrientation = (TextView)rootView.findViewById(R.id.mTextOrientation);
    mBtnNormalOn = (ImageButton)rootView.findViewById(R.id.mBtnNormalOn);
    mBtnNormalOff = (ImageButton)rootView.findViewById(R.id.mBtnNormalOff);
    mTextNormal = (TextView)rootView.findViewById(R.id.mTextNormal);
    mBtnUpSideDownOn = (ImageButton)rootView.findViewById(R.id.mBtnUpSideDownOn);
    mBtnUpSideDownOff = (ImageButton)rootView.findViewById(R.id.mBtnUpSideDownOff);
    mTextUpSideDown = (TextView)rootView.findViewById(R.id.mTextUpSideDown);
    mLine5 = (NestedOrientationLine5View)rootView.findViewById(R.id.mLine5);

    // Kept in a field so onDestroy can unregister exactly this instance from the global
    // localization sheet.
    final DataSheet.OnChangeListener listener_localizationSheetChange = new DataSheet.OnChangeListener() {
      @Override
      public void dataSheetUpdated(DataSheet dataSheet) {
        updateLocalizedValues();
      }
    };
    mLocalizationSheetChangeListener = listener_localizationSheetChange;
    final Fragment owner = mOwner;
    // The global sheet holds this listener, and with it this view, until onDestroy removes it.
    AppData.localizationSheetDataSheet.addListener(listener_localizationSheetChange);



    mTextOrientation.setText(AppData.getLocalizedString("neonto_nestedorientation_textorientation_493330", ""));

    // Selecting "Normal" runs three actions: hide the other option's On button, show this option's
    // On button, then store the value and notify observers of the "dataOrientation" slot.
    mBtnNormalOff.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Each action returns true; the sequence runs against the host Activity.
        new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
          new ActionSequencer.Action() {
            public boolean execute() {
              mBtnUpSideDownOn.setVisibility(View.INVISIBLE);
              return true;
            }
          },
          new ActionSequencer.Action() {
            public boolean execute() {
              mBtnNormalOn.setVisibility(View.VISIBLE);
              return true;
            }
          },
          new ActionSequencer.Action() {
            public boolean execute() {
              // Marks the change as user-made before writing the slot, so observers notified next
              // can read both values.
              AppData.dataSlot_dvrSettingsChangedByUser = true;
              AppData.dataSlot_dataOrientation = "Normal";

              AppData.notifyDataSlotModified("dataOrientation");
              return true;
            }
          }
        });
      }
    });

    mTextNormal.setText(AppData.getLocalizedString("neonto_nestedorientation_textnormal_173821", ""));

    mBtnUpSideDownOff.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Mirror of the "Normal" handler with the roles swapped, storing "UpSideDown".
        new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
          new ActionSequencer.Action() {
            public boolean execute() {
              mBtnNormalOn.setVisibility(View.INVISIBLE);
              return true;
            }
          },
          new ActionSequencer.Action() {
            public boolean execute() {
              mBtnUpSideDownOn.setVisibility(View.VISIBLE);
              return true;
            }
          },
          new ActionSequencer.Action() {
            public boolean execute() {
              AppData.dataSlot_dvrSettingsChangedByUser = true;
              AppData.dataSlot_dataOrientation = "UpSideDown";

              AppData.notifyDataSlotModified("dataOrientation");
              return true;
            }
          }
        });
      }
    });

    mTextUpSideDown.setText(AppData.getLocalizedString("neonto_nestedorientation_textupsidedown_1046482", ""));


    // Binds to a data sheet row when the Activity's Intent extras carry "dataSheetName" and
    // "dataSheetRowIndex". Missing extras, an unknown sheet or a bad row throws, the exception is
    // swallowed, and the localized texts stay.
    try {
      Bundle arguments = getActivity().getIntent().getExtras();
      DataSheet cellSheet = AppData.getDataSheetByName(arguments.getString("dataSheetName"));
      takeValuesFromDataSheet(cellSheet, arguments.getInt("dataSheetRowIndex"));
    }
    catch (Exception e) {}


    // One-shot listener: it removes itself on the first global layout and then positions the
    // elements, once the window metrics and the root's params are available.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public void onGlobalLayout() {
          ViewTreeObserver obs = rootView.getViewTreeObserver();
          // removeGlobalOnLayoutListener is the older name of the same call and is used below
          // Jelly Bean.
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeOnGlobalLayoutListener(this);
          }
          else {
            obs.removeGlobalOnLayoutListener(this);
          }


          repositionElements();
        }
    });


    // Syncs the buttons to the stored value: a value matching "UpSideDown" in any letter case
    // selects that option, and any other value, including an empty one, selects "Normal".
    if (AppData.dataSlot_dataOrientation.equalsIgnoreCase("UpSideDown")) {
      mBtnUpSideDownOff.performClick();
    }
    else {
      mBtnNormalOff.performClick();
    }

    // The click above sets the user-change flag to true; clearing it here leaves the flag false
    // once construction finishes.
    AppData.dataSlot_dvrSettingsChangedByUser = false;
    return rootView;
  }

  /**
   * Reapplies the three localized label strings when the localization sheet changes.
   */
  public void updateLocalizedValues() {
    // Posts to the UI thread, so setText runs there whichever thread the sheet notifies from.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Each label is refreshed only when no data sheet row has already supplied its text.
        if (!mDataSheetUpdatedElems.contains(mTextOrientation))
          mTextOrientation.setText(AppData.getLocalizedString("neonto_nestedorientation_textorientation_493330", ""));

        if (!mDataSheetUpdatedElems.contains(mTextNormal))
          mTextNormal.setText(AppData.getLocalizedString("neonto_nestedorientation_textnormal_173821", ""));

        if (!mDataSheetUpdatedElems.contains(mTextUpSideDown))
          mTextUpSideDown.setText(AppData.getLocalizedString("neonto_nestedorientation_textupsidedown_1046482", ""));

      }
    });
  }

  /**
   * Must be called when the view is discarded, or both sheets keep references to this view through
   * their listeners.
   */
  public void onDestroy() {
    AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
  }

  /**
   * Rescales every element for the new window size, for example after a rotation.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    repositionElements();
  }

  /**
   * Copies the row's text values into the labels and binds this view to the sheet, so later
   * changes to the sheet reload the same row. A row maps element names to attribute groups holding
   * "value" and "type". A row index outside the sheet's rows throws from get.
   */
  public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
    HashMap<String, HashMap<String, Object>> attrs = (HashMap<String, HashMap<String, Object>>)dataSheet.getRows().get(rowIndex);

    // Invalidates pending loads against the sheet that was bound before this call; the list is
    // then replaced, so each listener is invalidated once.
    for (AppData.OnLoadingDrawableFinishedListener onLoadImageListener : mPendingLoadImageListeners) {
      mDataSheet.invalidateLoadImageListener(onLoadImageListener);
    }
    mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    HashMap<String, Object> attrGroup;

    // Looks up the camel-case element name first, then the all-lowercase form, so either spelling
    // in the sheet works.
    attrGroup = attrs.get("textOrientation");
    if (attrGroup == null)
      attrGroup = attrs.get("textorientation");
    if (attrGroup != null) {
      Object propValue = attrGroup.get("value");
      String propType = (String)attrGroup.get("type");
      // Only a non-null value whose type is "text" is applied; the label is then recorded so
      // localization updates will not overwrite it.
      if (propValue != null && propType.equals("text")) {
        mTextOrientation.setText((String)propValue);
        mDataSheetUpdatedElems.add(mTextOrientation);
      }
    }

    attrGroup = attrs.get("textNormal");
    if (attrGroup == null)
      attrGroup = attrs.get("textnormal");
    if (attrGroup != null) {
      Object propValue = attrGroup.get("value");
      String propType = (String)attrGroup.get("type");
      if (propValue != null && propType.equals("text")) {
        mTextNormal.setText((String)propValue);
        mDataSheetUpdatedElems.add(mTextNormal);
      }
    }

    attrGroup = attrs.get("textUpSideDown");
    if (attrGroup == null)
      attrGroup = attrs.get("textupsidedown");
    if (attrGroup != null) {
      Object propValue = attrGroup.get("value");
      String propType = (String)attrGroup.get("type");
      if (propValue != null && propType.equals("text")) {
        mTextUpSideDown.setText((String)propValue);
        mDataSheetUpdatedElems.add(mTextUpSideDown);
      }
    }


    // Stored before the listener is created, because the listener reads this field whenever it
    // fires.
    mDataSheetRowIndex = rowIndex;

    // Re-registers only when the sheet changes, so repeated calls with the same sheet add no
    // duplicate listeners.
    if (dataSheet != mDataSheet) {
      if (mDataSheetChangeListener != null && mDataSheet != null)
        mDataSheet.removeListener(mDataSheetChangeListener);

      mDataSheet = dataSheet;

      if (mDataSheet != null) {
        mDataSheetChangeListener = new DataSheet.OnChangeListener() {
          @Override
          public void dataSheetUpdated(DataSheet dataSheet) {
            // Reloads only while the stored row still exists; if the sheet shrinks below it,
            // updates are ignored until the row is back.
            if (mDataSheet.getRows().size() > mDataSheetRowIndex)
              takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
          }
        };

        mDataSheet.addListener(mDataSheetChangeListener);
      }
    }

  }


  /**
   * Replaces all overrides at once and repositions at once; passing null restores the built-in
   * descriptors.
   */
  public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescriptors) {
    mOverrideElementLayoutDescriptors = layoutDescriptors;

    repositionElements();
  }

  /**
   * Returns the first descriptor whose format matches, or null when none does.
   */
  private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
    for (LayoutDesc layoutDesc : list) {
      if (layoutDesc.format == format)
        return layoutDesc;
    }

    return null;
  }

  /**
   * Picks a descriptor by window size and density and scales it by windowWidth divided by that
   * format's reference width. It writes the resulting margins, and sizes when fitWidth or
   * fitHeight is set, into the view's layout params. For example, in portrait at 600 px wide, the
   * first test fails (600 is not above 768), and format 10 is used if present, with scale 600/720,
   * about 0.833.
   */
  private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescriptors, boolean fitWidth, boolean fitHeight) {
    int windowWidth = displayMetrics.widthPixels;
    int windowHeight = displayMetrics.heightPixels;
    int dpi = displayMetrics.densityDpi;

    // Portrait is taken as height greater than width; a square window uses the landscape branch.
    boolean useVerticalCoords = (windowHeight > windowWidth);

    // Height of the root's layout params, used as the available height when an element is pinned
    // at both top and bottom.
    int flowHeight = getChildAt(0).getLayoutParams().height;


    LayoutDesc layoutDesc = null;
    float scaleFactor;
    // Each test assigns layoutDesc inside the condition, so a missing format falls through to the
    // next smaller width class. The last branch is taken even when its format is absent, which
    // leaves layoutDesc null.
    if (useVerticalCoords) {
      if (windowWidth > 768 && dpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 12)) != null) {
        scaleFactor = windowWidth / 1080.0f;
      }
      else if (windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 10)) != null) {
        scaleFactor = windowWidth / 720.0f;
      }
      else if (windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 8)) != null) {
        scaleFactor = windowWidth / 480.0f;
      }
      else {
        layoutDesc = layoutDescInListForFormat(layoutDescriptors, 2);
        scaleFactor = windowWidth / 240.0f;
      }
    }
    else {
      // The built-in lists in repositionElements only hold formats 10, 2, 12 and 8. In landscape
      // the lookups for 11, 9, 7 and 1 all return null, so only overrides can place elements
      // there.
      if (windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 11)) != null) {
        scaleFactor = windowWidth / 1920.0f;
      }
      else if (windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 9)) != null) {
        scaleFactor = windowWidth / 1280.0f;
      }
      else if (windowWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 7)) != null) {
        scaleFactor = windowWidth / 800.0f;
      }
      else {
        layoutDesc = layoutDescInListForFormat(layoutDescriptors, 1);
        scaleFactor = windowWidth / 320.0f;
      }
    }

    // Without a descriptor the view keeps its current params; the miss is only logged.
    if (layoutDesc == null) {
      Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
      return;
    }


    // For example, at scale 1.5 a descriptor x of 258 gives a left margin of 387 px; float values
    // are truncated toward zero.
    int left = (int)(layoutDesc.x * scaleFactor);
    // Negative infinity marks a missing top or bottom and becomes -1, which the height choice
    // below treats as unset.
    int top = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.t * scaleFactor) : -1;
    int bottom = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.b * scaleFactor) : -1;
    int width = (int)(layoutDesc.w * scaleFactor);
    int height;
    // Pinned at both edges, the height is whatever flowHeight leaves between the two margins.
    if (top != -1 && bottom != -1)
      height = flowHeight - bottom - top;
    else if (fitHeight)
      height = (int)(layoutDesc.h * scaleFactor);
    else {
      // Otherwise the view measures itself at the exact computed width with unbounded height, so
      // its content decides the height.
      view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
      height = view.getMeasuredHeight();
    }



    if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
      layoutParams.topMargin = top;
      layoutParams.bottomMargin = bottom;
      layoutParams.leftMargin = left;
      if (fitWidth)
        layoutParams.width = width;
      if (fitHeight)
        layoutParams.height = height;
      view.setLayoutParams(layoutParams);
    }
    else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
      // In a linear flow the top margin comes unscaled from offsetInFlow, and top and bottom are
      // ignored.
      layoutParams.topMargin = (int)(layoutDesc.offsetInFlow);
      layoutParams.leftMargin = left;
      if (fitWidth)
        layoutParams.width = width;
      if (fitHeight)
        layoutParams.height = height;
      view.setLayoutParams(layoutParams);
    }
    else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
      layoutParams.topMargin = top;
      layoutParams.bottomMargin = bottom;
      layoutParams.leftMargin = left;
      if (fitWidth)
        layoutParams.width = width;
      if (fitHeight)
        layoutParams.height = height;
      view.setLayoutParams(layoutParams);
    }


    // Views with extra content handling may expose this public method; getMethod also finds
    // inherited public methods.
    Method applyLayoutAndContentTransform = null;
    try {
      // A class without the method throws NoSuchMethodException; it is swallowed and the call
      // below is skipped.
      applyLayoutAndContentTransform = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
    }
    catch (Exception e) {}

    // Receives the scaled size, the descriptor's content transform string and the scale factor.
    if (applyLayoutAndContentTransform != null) {
      try {
        applyLayoutAndContentTransform.invoke(view, width, height, layoutDesc.contentTransformMatricesString, scaleFactor);
      }
      catch (Exception e) {
        e.printStackTrace();
      }

    }

    return;
  }

  /**
   * Builds each element's default descriptor list, swaps in an override when one exists for that
   * element's name, and applies it with both width and height fitted.
   */
  private void repositionElements() {
    DisplayMetrics displayMetrics = new DisplayMetrics();
    // Uses the full display metrics, not this view's size, so scaling follows the screen width.
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

    ArrayList<LayoutDesc> layoutDescs;
    HashMap<String, ArrayList<LayoutDesc>> overrideLayouts;



    // Each list is rebuilt on every call, so layout work inside applyLayoutToView never changes
    // the defaults.
    layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10, 0.0f, 38.0f, -6.0f, 247.0f, 96.0f));
    layoutDescs.add(new LayoutDesc(2, 0.0f, 17.0f, -6.0f, 107.0f, 44.0f));
    layoutDescs.add(new LayoutDesc(12, 0.0f, 48.0f, -6.0f, 312.0f, 119.0f));
    layoutDescs.add(new LayoutDesc(8, 0.0f, 27.0f, -6.0f, 175.0f, 69.0f));
    
    // The override replaces the whole list; formats missing from it are not filled from the
    // defaults.
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("textOrientation")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    applyLayoutToView(mTextOrientation, displayMetrics, layoutDescs, true, true);
    
    layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10, 258.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
    layoutDescs.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
    layoutDescs.add(new LayoutDesc(12, 394.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
    layoutDescs.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
    
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("btnNormalOn")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    // The On and Off buttons of each option get identical descriptors, so they occupy the same
    // spot and the On button's visibility shows which option is selected.
    applyLayoutToView(mBtnNormalOn, displayMetrics, layoutDescs, true, true);
    
    layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10, 258.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
    layoutDescs.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
    layoutDescs.add(new LayoutDesc(12, 394.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
    layoutDescs.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
    
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("btnNormalOff")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    applyLayoutToView(mBtnNormalOff, displayMetrics, layoutDescs, true, true);
    
    layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10, 217.0f, 70.0f, Float.NEGATIVE_INFINITY, 141.72f, 58.0f));
    layoutDescs.add(new LayoutDesc(2, 65.0f, 30.0f, Float.NEGATIVE_INFINITY, 61.6f, 29.0f));
    layoutDescs.add(new LayoutDesc(12, 343.0f, 89.0f, Float.NEGATIVE_INFINITY, 178.76f, 72.0f));
    layoutDescs.add(new LayoutDesc(8, 142.0f, 50.0f, Float.NEGATIVE_INFINITY, 100.5f, 43.0f));
    
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("textNormal")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    applyLayoutToView(mTextNormal, displayMetrics, layoutDescs, true, true);
    
    layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10, 546.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
    layoutDescs.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
    layoutDescs.add(new LayoutDesc(12, 826.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
    layoutDescs.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
    
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("btnUpSideDownOn")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    applyLayoutToView(mBtnUpSideDownOn, displayMetrics, layoutDescs, true, true);
    
    layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10, 546.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
    layoutDescs.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
    layoutDescs.add(new LayoutDesc(12, 826.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
    layoutDescs.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
    
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("btnUpSideDownOff")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    applyLayoutToView(mBtnUpSideDownOff, displayMetrics, layoutDescs, true, true);
    
    layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10, 464.0f, 70.0f, Float.NEGATIVE_INFINITY, 224.77f, 64.0f));
    layoutDescs.add(new LayoutDesc(2, 143.0f, 30.0f, Float.NEGATIVE_INFINITY, 97.7f, 32.0f));
    layoutDescs.add(new LayoutDesc(12, 722.0f, 89.0f, Float.NEGATIVE_INFINITY, 283.5f, 80.0f));
    layoutDescs.add(new LayoutDesc(8, 304.0f, 50.0f, Float.NEGATIVE_INFINITY, 159.39f, 48.0f));
    
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("textUpSideDown")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    applyLayoutToView(mTextUpSideDown, displayMetrics, layoutDescs, true, true);
    
    layoutDescs = new ArrayList<LayoutDesc>();
    // Both bottom and top are given here, so applyLayoutToView takes the height for this element
    // from flowHeight.
    layoutDescs.add(new LayoutDesc(10, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 825.0f, 2.38f));
    layoutDescs.add(new LayoutDesc(2, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 358.0f, 1.03f));
    layoutDescs.add(new LayoutDesc(12, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 1040.0f, 3.0f));
    layoutDescs.add(new LayoutDesc(8, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 585.0f, 1.69f));
    
    if (mOverrideElementLayoutDescriptors != null && (overrideLayouts = mOverrideElementLayoutDescriptors.get("line5")) != null && (overrideLayouts.get("layoutDescs")) != null)
      layoutDescs = overrideLayouts.get("layoutDescs");

    applyLayoutToView(mLine5, displayMetrics, layoutDescs, true, true);
    
    
    
  }

  @SuppressWarnings("unused")
  private static void applyFadeMaskToTextView(final TextView textView) {
    // After the first layout, and only once, fades overflowing text: when the lines need more
    // height than the view has, the paint gets a vertical gradient. It runs from the text color at
    // half the params height to transparent at the full height.
    textView.getViewTreeObserver().addOnGlobalLayoutListener(
      new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @SuppressLint("NewApi")
        @Override
        public void onGlobalLayout() {
          ViewTreeObserver obs = textView.getViewTreeObserver();
          if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            obs.removeOnGlobalLayoutListener(this);
          }
          else {
            obs.removeGlobalOnLayoutListener(this);
          }


          // Overflow test: the line count times the line height, against the laid-out height in
          // pixels.
          if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            // CLAMP keeps the text transparent below the gradient's end and fully colored above
            // its start.
            Shader shader = new LinearGradient
              (0, 0.5f * layoutParams.height, 0,
              layoutParams.height, new int[] {textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
            textView.getPaint().setShader(shader);
          }
        }
    });
  }


  @Override
  public void setOnContentChangeListener(AdapterView.OnContentChangeListener onContentChangeListener) {
    mOnContentChangeListener = onContentChangeListener;
  }

  /**
   * Safe cast only because the constructor builds this view with the owner's Activity as its
   * Context.
   */
  public Activity getActivity() {
    return (Activity)getContext();
  }

  /**
   * Uses the host Activity's framework FragmentManager.
   */
  public FragmentManager getFragmentManager() {
    return getActivity().getFragmentManager();
  }

  @Override
  public void sizeToFitContentHeight() {
  }





}
