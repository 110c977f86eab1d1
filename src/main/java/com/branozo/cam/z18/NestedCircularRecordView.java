/*
 * Builds a small settings panel that shows a caption and two image-button pairs, and stores the
 * chosen circular-record setting in AppData as "Enable" or "Disable". createView inflates the
 * layout, wires the click handlers and localization, copies any texts from the data-sheet row
 * named in the activity's intent, and reflects the current AppData value by clicking the matching
 * button. Positions and sizes are not fixed in the layout. repositionElements computes them after
 * the first layout and again on configuration changes, from per-element descriptor lists or from
 * caller overrides. Two listeners must be removed through onDestroy: the localization-sheet
 * listener and the data-sheet listener.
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
 * A FrameLayout that hosts one inflated child, so getView and the layout code read getChildAt(0)
 * as the panel root.
 */
public class NestedCircularRecordView extends FrameLayout implements AdapterView {
private TextView mTextCircularRecord;
private ImageButton mBtnCircularRecordEnableOn;
private ImageButton mBtnCircularRecordEnableOff;
private TextView mTextCircularRecordEnable;
private ImageButton mBtnCircularRecordDisableOn;
private ImageButton mBtnCircularRecordDisableOff;
private TextView mTextCircularRecordDisable;
/**
 * Each pair of buttons works as on/off images for one choice: the "Off" button takes the click,
 * and the "On" button is shown or hidden to mark the current selection.
 */
private NestedCircularRecordLine7View mLine7;

  private Fragment mOwner;
  /**
   * Maps an element name such as "btnCircularRecordEnableOn" to a map whose "layoutDescs" entry,
   * when present, replaces that element's built-in descriptor list.
   */
  private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
  private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

/**
 * The context comes from the fragment's activity, and getActivity later casts getContext back to
 * Activity, so the fragment must already be attached when this runs.
 */
public NestedCircularRecordView(Fragment f) {
  super(f.getActivity());
  mOwner = f;
  init();
}

public Activity getActivity() {
  return  (Activity)getContext();
}

public FragmentManager getFragmentManager() {
  return getActivity().getFragmentManager();
}

public View getView() {
  return getChildAt(0);
}

  /**
   * Adds the inflated panel as the only child, which is what getChildAt(0) refers to elsewhere.
   */
  public void init() {
  LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  addView(createView(inflater, this, null));
}

/**
 * Inflates without attaching (false) so that init can add the root itself. The steps after that
 * follow a fixed order: find views, register localization, set texts, wire clicks, read data
 * sheet, schedule layout, then apply the current setting.
 */
public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
  final View rootView = inflater.inflate(R.layout.view_nested_circular_record, container, false);

  mTextCircularRecord = (TextView)rootView.findViewById(R.id.mTextCircularRecord);
  mBtnCircularRecordEnableOn = (ImageButton)rootView.findViewById(R.id.mBtnCircularRecordEnableOn);
  mBtnCircularRecordEnableOff = (ImageButton)rootView.findViewById(R.id.mBtnCircularRecordEnableOff);
  mTextCircularRecordEnable = (TextView)rootView.findViewById(R.id.mTextCircularRecordEnable);
  mBtnCircularRecordDisableOn = (ImageButton)rootView.findViewById(R.id.mBtnCircularRecordDisableOn);
  mBtnCircularRecordDisableOff = (ImageButton)rootView.findViewById(R.id.mBtnCircularRecordDisableOff);
  mTextCircularRecordDisable = (TextView)rootView.findViewById(R.id.mTextCircularRecordDisable);
  mLine7 = (NestedCircularRecordLine7View)rootView.findViewById(R.id.mLine7);

  mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
    public void dataSheetUpdated(DataSheet d) {
      updateLocalizedValues();
    }
  };
  // Registered here and removed in onDestroy, so every created view must be destroyed through
  // onDestroy to drop this registration.
  AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

  mTextCircularRecord.setText(AppData.getLocalizedString("neonto_nestedcircularrecord_textcircularrecord_785625", ""));

  // Selecting Enable hides the Disable "On" image, shows the Enable "On" image, then marks the
  // change as user-made, stores "Enable" and notifies observers of the "dataCircularRecord" slot.
  mBtnCircularRecordEnableOff.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
      ActionSequencer s = new ActionSequencer();
s.run(getActivity(), new ActionSequencer.Action[] {
  new ActionSequencer.Action() {
    @Override
    public boolean execute() {
      mBtnCircularRecordDisableOn.setVisibility(View.INVISIBLE);

      return true;
    }
  },
  new ActionSequencer.Action() {
    @Override
    public boolean execute() {
      mBtnCircularRecordEnableOn.setVisibility(View.VISIBLE);

      return true;
    }
  },
  new ActionSequencer.Action() {
    @Override
    public boolean execute() {
      {
        AppData.dataSlot_dvrSettingsChangedByUser = true;
        AppData.dataSlot_dataCircularRecord = "Enable";
        AppData.notifyDataSlotModified("dataCircularRecord");
        }

      return true;
    }
  }
 });
    }
  });
  mTextCircularRecordEnable.setText(AppData.getLocalizedString("neonto_nestedcircularrecord_textcircularrecordenable_892727", ""));

  // Mirror of the Enable handler: it hides the Enable "On" image, shows the Disable "On" image and
  // stores "Disable".
  mBtnCircularRecordDisableOff.setOnClickListener(new OnClickListener() {
    public void onClick(View v) {
      ActionSequencer s = new ActionSequencer();
s.run(getActivity(), new ActionSequencer.Action[] {
  new ActionSequencer.Action() {
    @Override
    public boolean execute() {
      mBtnCircularRecordEnableOn.setVisibility(View.INVISIBLE);

      return true;
    }
  },
  new ActionSequencer.Action() {
    @Override
    public boolean execute() {
      mBtnCircularRecordDisableOn.setVisibility(View.VISIBLE);

      return true;
    }
  },
  new ActionSequencer.Action() {
    @Override
    public boolean execute() {
      {
        AppData.dataSlot_dvrSettingsChangedByUser = true;
        AppData.dataSlot_dataCircularRecord = "Disable";
        AppData.notifyDataSlotModified("dataCircularRecord");
        }

      return true;
    }
  }
 });
    }
  });
  mTextCircularRecordDisable.setText(AppData.getLocalizedString("neonto_nestedcircularrecord_textcircularrecorddisable_80499", ""));

  // The intent extras name the data sheet and row to read texts from. If there are no extras, or
  // the lookup or row access throws, the exception is swallowed and the texts keep their localized
  // values.
  try {
    Activity activity = getActivity();
    Bundle args = activity.getIntent().getExtras();
    takeValuesFromDataSheet(AppData.getDataSheetByName(args.getString("dataSheetName")), args.getInt("dataSheetRowIndex"));
  }
  catch (Exception ex) {
  }
  // Element positions depend on the root being measured, so repositioning waits for the first
  // global layout. The listener removes itself before repositioning, because changing layout
  // params triggers further layouts that would otherwise rerun it. Before JELLY_BEAN only the
  // older removeGlobalOnLayoutListener name exists.
  rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            else
                rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            repositionElements();
        }
    });

// Show the current setting by simulating a click on the matching button
if (AppData.dataSlot_dataCircularRecord.equalsIgnoreCase("Enable")) {
// Any value other than "Enable", compared ignoring case, falls through to the Disable branch.
mBtnCircularRecordEnableOff.performClick();
}
else {
mBtnCircularRecordDisableOff.performClick();
}
// Clears the flag that the click handlers set, so that reflecting the stored value when the view
// opens is not recorded as a user change.
AppData.dataSlot_dvrSettingsChangedByUser = false;

  return rootView;
}

private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
/**
 * Text views whose content came from a data sheet. Localization refreshes skip these views so they
 * do not overwrite sheet values.
 */
private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
/**
 * Called by the localization sheet listener. The work is posted to the UI thread so the text views
 * are only touched there, whichever thread notifies the listener.
 */
public void updateLocalizedValues() {
  getActivity().runOnUiThread(new Runnable() {
    @Override
    public void run() {
      if (!mDataSheetUpdatedElems.contains(mTextCircularRecord)) {
        mTextCircularRecord.setText(AppData.getLocalizedString("neonto_nestedcircularrecord_textcircularrecord_785625", ""));
      }
      if (!mDataSheetUpdatedElems.contains(mTextCircularRecordEnable)) {
        mTextCircularRecordEnable.setText(AppData.getLocalizedString("neonto_nestedcircularrecord_textcircularrecordenable_892727", ""));
      }
      if (!mDataSheetUpdatedElems.contains(mTextCircularRecordDisable)) {
        mTextCircularRecordDisable.setText(AppData.getLocalizedString("neonto_nestedcircularrecord_textcircularrecorddisable_80499", ""));
      }
    }
  });
}

/**
 * Pairs with the addListener calls in createView and takeValuesFromDataSheet. The data-sheet
 * listener is removed only if one was ever installed.
 */
public void onDestroy() {
  AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
  if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
}

@Override
public void onConfigurationChanged(Configuration newConfig) {
  super.onConfigurationChanged(newConfig);
  
  // Screen width and height can swap on rotation, which flips the portrait branch and the scale in
  // applyLayoutToView, so every element is laid out again.
  repositionElements();
}




/**
 * The row index the data-sheet listener re-reads. It is updated on every call, even when the sheet
 * is unchanged, so later updates read the latest row.
 */
private int mDataSheetRowIndex = 0;
@Override
public void takeValuesFromDataSheet(DataSheet d, int r) {
    HashMap<String, Object> row = d.getRows().get(r);
    // Each pending image listener is handed to the current sheet's invalidateLoadImageListener,
    // and the list is then replaced with an empty one before the new row is applied.
    for (AppData.OnLoadingDrawableFinishedListener l : mPendingLoadImageListeners) {
        mDataSheet.invalidateLoadImageListener(l);
    }
    mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    HashMap<String, Object> cell = (HashMap<String, Object>)row.get("textCircularRecord");
    if (cell == null) {
        cell = (HashMap<String, Object>)row.get("textcircularrecord");
    }
    if (cell != null) {

  Object val = cell.get("value");
  String type = (String)cell.get("type");
  if (val != null && type.equals("text")) {
    mTextCircularRecord.setText((String)val);
    mDataSheetUpdatedElems.add(mTextCircularRecord);
  }

    }
    cell = (HashMap<String, Object>)row.get("textCircularRecordEnable");
    if (cell == null) {
        cell = (HashMap<String, Object>)row.get("textcircularrecordenable");
    }
    if (cell != null) {

  Object val = cell.get("value");
  String type = (String)cell.get("type");
  if (val != null && type.equals("text")) {
    mTextCircularRecordEnable.setText((String)val);
    mDataSheetUpdatedElems.add(mTextCircularRecordEnable);
  }

    }
    cell = (HashMap<String, Object>)row.get("textCircularRecordDisable");
    if (cell == null) {
        cell = (HashMap<String, Object>)row.get("textcircularrecorddisable");
    }
    if (cell != null) {

  Object val = cell.get("value");
  String type = (String)cell.get("type");
  if (val != null && type.equals("text")) {
    mTextCircularRecordDisable.setText((String)val);
    mDataSheetUpdatedElems.add(mTextCircularRecordDisable);
  }

    }

  mDataSheetRowIndex = r;
  // The listener is moved only when the sheet itself changes, so repeated calls with the same
  // sheet do not add duplicate listeners.
  if (d != mDataSheet) {
    if (mDataSheetChangeListener != null && mDataSheet != null) {
      mDataSheet.removeListener(mDataSheetChangeListener);
    }
    mDataSheet = d;
    if (mDataSheet != null) {
      mDataSheetChangeListener = new DataSheet.OnChangeListener() {
        @Override
        public void dataSheetUpdated(DataSheet d) {
          // Re-reads the stored row only while it still exists. If the sheet shrinks below the
          // index, the update is ignored and the views keep their last values.
          if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
          }
        }
      };
      mDataSheet.addListener(mDataSheetChangeListener);
    }
  }
}
private DataSheet mDataSheet;
private DataSheet.OnChangeListener mDataSheetChangeListener;

@Override
public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
  // Only the overrides are stored. The layout is recomputed at once, so overrides set after the
  // first layout still take effect.
  mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
  repositionElements();
}

/**
 * Returns the first descriptor with a matching format, or null when none matches or the list is
 * empty.
 */
private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
for (LayoutDesc desc : list) {
  if (desc.format == format) {
    return desc;
  }
}
return null;
}



/**
 * Picks one descriptor by orientation and screen width and scales its design-space values to
 * pixels. It then writes margins and size into whichever of the three layout-param types the view
 * uses, and finally lets the view apply its own content transform.
 */
private void applyLayoutToView(View view, DisplayMetrics dm, List<LayoutDesc> layoutDescs, boolean setWidth, boolean setHeight) {
int screenWidth = dm.widthPixels;
int screenHeight = dm.heightPixels;
LayoutDesc d = null;
float scale = 1.0f;
int screenDensity = dm.densityDpi;
boolean portrait = screenHeight > screenWidth;

int parentHeight = getChildAt(0).getLayoutParams().height;
if (portrait) {
      // Checks run from widest to narrowest, and a branch is taken only if its format is in the
      // list. For example, a portrait screen 1080 wide at density 480 fails the first test on
      // density, then takes format 10 with scale 1080/720 = 1.5. A d.x of 258 then gives a
      // marginLeft of (int)(258*1.5) = 387.
      if (screenWidth > 768 && screenDensity < 320 && (d = layoutDescInListForFormat(layoutDescs, 12)) != null) {
    scale = (float)screenWidth / 1080;
  }
  else if (screenWidth > 480 && (d = layoutDescInListForFormat(layoutDescs, 10)) != null) {
    scale = (float)screenWidth / 720;
  }
  else if (screenWidth > 240 && (d = layoutDescInListForFormat(layoutDescs, 8)) != null) {
    scale = (float)screenWidth / 480;
  }
  else {
    // The last fallback in portrait is format 2 at width/240. If format 2 is also missing, d stays
    // null and the method logs and returns.
    d = layoutDescInListForFormat(layoutDescs, 2);
    scale = (float)screenWidth / 240;
  }
} else {
  // Landscape looks only for formats 11, 9, 7 and 1. The built-in lists in repositionElements hold
  // only 10, 2, 12 and 8, so without overrides every lookup here returns null and each view keeps
  // its current layout.
  if (screenWidth > 1280 && (d = layoutDescInListForFormat(layoutDescs, 11)) != null) {
    scale = (float)screenWidth / 1920;
  }
  else if (screenWidth > 800 && (d = layoutDescInListForFormat(layoutDescs, 9)) != null) {
    scale = (float)screenWidth / 1280;
  }
  else if (screenWidth > 320 && (d = layoutDescInListForFormat(layoutDescs, 7)) != null) {
    scale = (float)screenWidth / 800;
  }
  else {
    d = layoutDescInListForFormat(layoutDescs, 1);
    scale = (float)screenWidth / 320;
  }
}
if (d == null) {
  Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
  return;
}
// The (int) casts truncate toward zero, so scaled margins and sizes round down for positive
// values.
int marginLeft = (int)(d.x*scale);
int marginTop;
int marginBottom;



// Float.NEGATIVE_INFINITY marks an edge with no anchor. It becomes -1 here and is written as-is
// into the top or bottom margin below.
if (d.t != Float.NEGATIVE_INFINITY) {
  marginTop = (int)(d.t*scale);
}
else {
  marginTop = -1;
}
if (d.b != Float.NEGATIVE_INFINITY) {
  marginBottom = (int)(d.b*scale);
}
else {
  marginBottom = -1;
}
int w = (int)(d.w*scale);
int h = 0;
// When both edges are anchored, the height stretches between them. With a parentHeight of 100 and
// scaled margins of 10 and 20, h is 70. If only one edge is anchored, h comes from the descriptor,
// or from measuring at width w when the height is not being set.
if (marginTop != -1 && marginBottom != -1) {
      h = parentHeight - marginBottom - marginTop;
}
else {
  if (setHeight) {
    h = (int)(d.h*scale);
  }
  else {
    view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
    h = view.getMeasuredHeight();
  }
}
if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
  RelativeLayout.LayoutParams clp = (RelativeLayout.LayoutParams)view.getLayoutParams();
  clp.topMargin = marginTop;
  clp.bottomMargin = marginBottom;
  clp.leftMargin = marginLeft;
  if (setWidth) {
    clp.width = w;
  }
  if (setHeight) {
    clp.height = h;
  }
  view.setLayoutParams(clp);
}
else 
if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
  LinearLayout.LayoutParams clp = (LinearLayout.LayoutParams)view.getLayoutParams();
  // Inside a LinearLayout the top margin is the descriptor's unscaled offsetInFlow, not the scaled
  // t, and no bottom margin is written.
  clp.topMargin = (int)d.offsetInFlow;
  clp.leftMargin = marginLeft;
  if (setWidth) {
    clp.width = w;
  }
  if (setHeight) {
    clp.height = h;
  }
  view.setLayoutParams(clp);
}
else 
if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
  FrameLayout.LayoutParams clp = (FrameLayout.LayoutParams)view.getLayoutParams();
  clp.topMargin = marginTop;
  clp.bottomMargin = marginBottom;
  clp.leftMargin = marginLeft;
  if (setWidth) {
    clp.width = w;
  }
  if (setHeight) {
    clp.height = h;
  }
  view.setLayoutParams(clp);
}

// getMethod finds only public methods with exactly (int, int, String, float). Any view class
// without one makes the lookup throw, leaving m null, so the transform step is skipped.
Method m = null;
try {
  m = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
}
catch (Exception ex) {
}

if (m != null) {
  try {
    // Passes the final size, the descriptor's transform-matrix string and the scale. An exception
    // from the call is printed and the layout already applied stays in place.
    m.invoke(view, w, h, d.contentTransformMatricesString, scale);
  }
  catch (Exception ex) {
    ex.printStackTrace();
  }
}
}

/**
 * Builds the built-in descriptor list for each of the eight elements and applies either that list
 * or the element's override. Every element is laid out with both width and height set.
 */
private void repositionElements() {
DisplayMetrics metrics = new DisplayMetrics();
getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      layoutDescs.add(new LayoutDesc(10, 0.000000f, 6.000000f, -6.000000f, 247.000000f, 128.000000f));
      layoutDescs.add(new LayoutDesc(2, 0.000000f, 3.000000f, -6.000000f, 107.000000f, 58.000000f));
      layoutDescs.add(new LayoutDesc(12, 0.000000f, 8.000000f, -6.000000f, 312.000000f, 159.000000f));
      layoutDescs.add(new LayoutDesc(8, 0.000000f, 5.000000f, -6.000000f, 175.000000f, 91.000000f));
      
      ArrayList<LayoutDesc> tempList;
      // The override replaces the whole list only when both map levels exist. A partial entry
      // falls back to the built-in descriptors.
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("textCircularRecord")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("textCircularRecord")).get("layoutDescs")) != null) {
        applyLayoutToView(mTextCircularRecord, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mTextCircularRecord, metrics, layoutDescs, true, true);
      }
    }

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      layoutDescs.add(new LayoutDesc(10, 258.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 59.500000f, 51.000000f));
      layoutDescs.add(new LayoutDesc(2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.860000f, 22.170000f));
      layoutDescs.add(new LayoutDesc(12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.050000f, 64.330000f));
      layoutDescs.add(new LayoutDesc(8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.200000f, 36.170000f));
      
      ArrayList<LayoutDesc> tempList;
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("btnCircularRecordEnableOn")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("btnCircularRecordEnableOn")).get("layoutDescs")) != null) {
        applyLayoutToView(mBtnCircularRecordEnableOn, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mBtnCircularRecordEnableOn, metrics, layoutDescs, true, true);
      }
    }

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      layoutDescs.add(new LayoutDesc(10, 258.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 59.500000f, 51.000000f));
      layoutDescs.add(new LayoutDesc(2, 83.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.860000f, 22.170000f));
      layoutDescs.add(new LayoutDesc(12, 394.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.050000f, 64.330000f));
      layoutDescs.add(new LayoutDesc(8, 171.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.200000f, 36.170000f));
      
      ArrayList<LayoutDesc> tempList;
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("btnCircularRecordEnableOff")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("btnCircularRecordEnableOff")).get("layoutDescs")) != null) {
        applyLayoutToView(mBtnCircularRecordEnableOff, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mBtnCircularRecordEnableOff, metrics, layoutDescs, true, true);
      }
    }

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      layoutDescs.add(new LayoutDesc(10, 217.000000f, 70.000000f, Float.NEGATIVE_INFINITY, 141.720000f, 58.000000f));
      layoutDescs.add(new LayoutDesc(2, 65.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 61.600000f, 29.000000f));
      layoutDescs.add(new LayoutDesc(12, 343.000000f, 89.000000f, Float.NEGATIVE_INFINITY, 178.760000f, 72.000000f));
      layoutDescs.add(new LayoutDesc(8, 142.000000f, 50.000000f, Float.NEGATIVE_INFINITY, 100.500000f, 43.000000f));
      
      ArrayList<LayoutDesc> tempList;
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("textCircularRecordEnable")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("textCircularRecordEnable")).get("layoutDescs")) != null) {
        applyLayoutToView(mTextCircularRecordEnable, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mTextCircularRecordEnable, metrics, layoutDescs, true, true);
      }
    }

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      layoutDescs.add(new LayoutDesc(10, 546.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 59.500000f, 51.000000f));
      layoutDescs.add(new LayoutDesc(2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.860000f, 22.170000f));
      layoutDescs.add(new LayoutDesc(12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.050000f, 64.330000f));
      layoutDescs.add(new LayoutDesc(8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.200000f, 36.170000f));
      
      ArrayList<LayoutDesc> tempList;
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("btnCircularRecordDisableOn")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("btnCircularRecordDisableOn")).get("layoutDescs")) != null) {
        applyLayoutToView(mBtnCircularRecordDisableOn, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mBtnCircularRecordDisableOn, metrics, layoutDescs, true, true);
      }
    }

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      layoutDescs.add(new LayoutDesc(10, 546.000000f, 6.000000f, Float.NEGATIVE_INFINITY, 59.500000f, 51.000000f));
      layoutDescs.add(new LayoutDesc(2, 179.000000f, 3.000000f, Float.NEGATIVE_INFINITY, 25.860000f, 22.170000f));
      layoutDescs.add(new LayoutDesc(12, 826.000000f, 8.000000f, Float.NEGATIVE_INFINITY, 75.050000f, 64.330000f));
      layoutDescs.add(new LayoutDesc(8, 363.000000f, 5.000000f, Float.NEGATIVE_INFINITY, 42.200000f, 36.170000f));
      
      ArrayList<LayoutDesc> tempList;
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("btnCircularRecordDisableOff")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("btnCircularRecordDisableOff")).get("layoutDescs")) != null) {
        applyLayoutToView(mBtnCircularRecordDisableOff, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mBtnCircularRecordDisableOff, metrics, layoutDescs, true, true);
      }
    }

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      layoutDescs.add(new LayoutDesc(10, 503.000000f, 70.000000f, Float.NEGATIVE_INFINITY, 145.140000f, 64.000000f));
      layoutDescs.add(new LayoutDesc(2, 160.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 63.080000f, 32.000000f));
      layoutDescs.add(new LayoutDesc(12, 772.000000f, 89.000000f, Float.NEGATIVE_INFINITY, 183.060000f, 80.000000f));
      layoutDescs.add(new LayoutDesc(8, 333.000000f, 50.000000f, Float.NEGATIVE_INFINITY, 102.930000f, 48.000000f));
      
      ArrayList<LayoutDesc> tempList;
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("textCircularRecordDisable")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("textCircularRecordDisable")).get("layoutDescs")) != null) {
        applyLayoutToView(mTextCircularRecordDisable, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mTextCircularRecordDisable, metrics, layoutDescs, true, true);
      }
    }

    {
      ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
  
      // The line is anchored to the bottom with no top edge, so its height comes from the
      // descriptor rather than from stretching between margins.
      layoutDescs.add(new LayoutDesc(10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 825.000000f, 2.380000f));
      layoutDescs.add(new LayoutDesc(2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 358.000000f, 1.030000f));
      layoutDescs.add(new LayoutDesc(12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 1040.000000f, 3.000000f));
      layoutDescs.add(new LayoutDesc(8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 585.000000f, 1.690000f));
      
      ArrayList<LayoutDesc> tempList;
      if (mOverrideElementLayoutDescriptors != null && (mOverrideElementLayoutDescriptors.get("line7")) != null && (tempList = (mOverrideElementLayoutDescriptors.get("line7")).get("layoutDescs")) != null) {
        applyLayoutToView(mLine7, metrics, tempList, true, true);
      }
      else {
        applyLayoutToView(mLine7, metrics, layoutDescs, true, true);
      }
    }

}


/**
 * Runs once after the next layout. If the total height of all text lines exceeds the view's
 * height, the paint gets a vertical gradient from its own color at half the layout-param height to
 * transparent at full height, fading out the overflowing text.
 */
private static void applyFadeMaskToTextView(final TextView textView) {
textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            else
                textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

            if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    LinearGradient shader = new LinearGradient(0, 0.5f * params.height, 0, params.height, new int[] {textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT},
                                null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(shader);
            }
        }
    });
}
/**
 * Stored for the caller. The shown code of this view never calls it.
 */
private OnContentChangeListener mOnContentChangeListener;
@Override
public void setOnContentChangeListener(OnContentChangeListener l) { 
  mOnContentChangeListener = l; 
}
@Override
public void sizeToFitContentHeight() {}



}
