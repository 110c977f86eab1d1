/*
 * Builds the camera list screen: it inflates the layout, wires the device list to the shared
 * device-list data sheet, and gives the two buttons their navigation actions. Text comes from the
 * localization sheet unless a data sheet row passed in the launching intent supplies it. Placement
 * uses no XML sizes. After the first global layout and after each configuration change,
 * repositionElements picks, for every view, a layout description whose format matches the window,
 * and scales it from that format's reference resolution. Listeners added to shared sheets are
 * removed in onDestroy.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

public class CamListScreenFragment extends Fragment {
  /**
   * Each listener here is invalidated against mDataSheet at the start of takeValuesFromDataSheet,
   * and then the list is replaced by an empty one.
   */
  private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
  private DataSheet mDataSheet;
  /**
   * The row of mDataSheet last applied. It is forwarded to the next screens and re-read when that
   * sheet changes.
   */
  private int mDataSheetRowIndex;
  private DataSheet.OnChangeListener mDataSheetChangeListener;
  private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
  private DataSheet.OnChangeListener mDeviceListChangeListener;
  /**
   * Views whose text was set from a data sheet row. updateLocalizedValues skips them so a
   * localization update does not overwrite row values. Nothing shown here removes entries.
   */
  private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
  /**
   * Keyed by element name, then by "layoutDescs" for a replacement list. For
   * "deviceList_contentOverrides" the value is handed to the adapter instead.
   */
  private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
  
  private CamListScreenBackgroundShapeView mBackgroundShape;
  private ListView mDeviceList;
  private CamListScreenDeviceListAdapter mDeviceListAdapter;
  private Button mButtonNewCam;
  private ImageButton mButtonQuestion;
  private CamListScreenBackgroundTopBarView mBackgroundTopBar;
  private TextView mTitleZetta;
  private ProgressBar mProgress;
  
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View v = inflater.inflate(R.layout.fragment_cam_list_screen, container, false);
    
    mBackgroundShape = (CamListScreenBackgroundShapeView)v.findViewById(R.id.mBackgroundShape);
    mDeviceList = (ListView)v.findViewById(R.id.mDeviceList);
    mButtonNewCam = (Button)v.findViewById(R.id.mButtonNewCam);
    mButtonQuestion = (ImageButton)v.findViewById(R.id.mButtonQuestion);
    mBackgroundTopBar = (CamListScreenBackgroundTopBarView)v.findViewById(R.id.mBackgroundTopBar);
    mTitleZetta = (TextView)v.findViewById(R.id.mTitleZetta);
    mProgress = (ProgressBar)v.findViewById(R.id.mProgress);
    
    getActivity().getBaseContext();
    
    // Localization changes re-run updateLocalizedValues, which reapplies only the strings no data
    // sheet row has taken over.
    mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
      @Override public void dataSheetUpdated(DataSheet dataSheet) {
        updateLocalizedValues();
      }
    };
    AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
    
    // The adapter starts on the shared device-list sheet. takeValuesFromDataSheet may later swap
    // in a sheet built from row JSON.
    final CamListScreenDeviceListAdapter camListScreenDeviceListAdapter = new CamListScreenDeviceListAdapter(this);
    camListScreenDeviceListAdapter.setDataSheet(AppData.deviceListDBDataSheet);
    mDeviceList.setAdapter(camListScreenDeviceListAdapter);
    
    mDeviceListAdapter = camListScreenDeviceListAdapter;
    
    // Any change to the shared device-list sheet refreshes the list rows. This listener stays
    // attached to the shared sheet even after the adapter switches sheets.
    mDeviceListChangeListener = new DataSheet.OnChangeListener() {
      @Override public void dataSheetUpdated(DataSheet dataSheet) {
        camListScreenDeviceListAdapter.notifyDataSetChanged();
      }
    };
    AppData.deviceListDBDataSheet.addListener(mDeviceListChangeListener);
    
    
    mButtonNewCam.setText(AppData.getLocalizedString("neonto_camlistscreen_newbutton_345333", ""));
    // Passing null removes any transformation, such as all caps, so the localized text shows
    // exactly as stored.
    mButtonNewCam.setTransformationMethod(null);
    
    mButtonNewCam.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        // The two actions are handed to the sequencer in order: the Bluetooth check first, then
        // navigation.
        final ActionSequencer actionSequencer = new ActionSequencer();
        final ActionSequencer.Action[] actions = new ActionSequencer.Action[2];

        actions[0] = new ActionSequencer.Action() {
          public boolean execute() {
            CamListScreenActivity activity = (CamListScreenActivity)getActivity();
            CamListScreenActivity.enableBtConfigurationChecking();

            // If the activity reports it had to ask for Bluetooth configuration, the sequence is
            // cancelled and returns false, so the scan screen is not opened.
            if (activity.checkAndAskForBtConfiguration()) {
              actionSequencer.cancel();
              return false;
            }

            return true;
          }
        };
        actions[1] = new ActionSequencer.Action() {
          public boolean execute() {
            Intent intent = new Intent(getActivity(), CamScanScreenActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            
            // The scan screen gets the same sheet name and row index this screen received, so it
            // can bind to the same data. With no sheet, no extras are added.
            if (mDataSheet != null) {
              intent.putExtra("dataSheetName", mDataSheet.getName());
              intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
            }
            
            getActivity().startActivity(intent);
            
            return true;
          }
        };
        
        actionSequencer.run(getActivity(), actions);
      }
    });
    // Opens the guide screen, forwarding the sheet name and row index the same way the new-camera
    // action does.
    mButtonQuestion.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        Intent intent = new Intent(getActivity(), GuideScreenActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        
        if (mDataSheet != null) {
          intent.putExtra("dataSheetName", mDataSheet.getName());
          intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
        }
        
        getActivity().startActivity(intent);
      }
    });

    mTitleZetta.setText(AppData.getLocalizedString("neonto_camlistscreen_textzetta_842302", ""));
    // The progress indicator is laid out but hidden at start.
    mProgress.setVisibility(View.INVISIBLE);
    
    // If the launching intent has no extras, names an unknown sheet, or the row lookup fails, the
    // exception is swallowed and the screen keeps its localized defaults.
    try {
      Bundle extras = getActivity().getIntent().getExtras();
      takeValuesFromDataSheet(AppData.getDataSheetByName(extras.getString("dataSheetName")), extras.getInt("dataSheetRowIndex"));
    } catch (Exception e) {}
    
    final View rootView = v;
    // Positions depend on the root view's real size, which is known only after layout. The
    // listener removes itself before repositioning. Otherwise the layout-param changes would
    // trigger another global layout and call repositionElements again.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override public void onGlobalLayout() {
        // removeOnGlobalLayoutListener exists from API 16. Older versions only offer the
        // deprecated spelling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        repositionElements();
      }
    });

    return v;
  }
  
  /**
   * Posted to the UI thread because the sheet listener that calls this may run on another thread,
   * and views must be changed on the UI thread.
   */
  public void updateLocalizedValues() {
    getActivity().runOnUiThread(new Runnable() {
      @Override public void run() {
        if (!mDataSheetUpdatedElems.contains(mButtonNewCam))
          mButtonNewCam.setText(AppData.getLocalizedString("neonto_camlistscreen_newbutton_345333", ""));
        if (!mDataSheetUpdatedElems.contains(mTitleZetta))
          mTitleZetta.setText(AppData.getLocalizedString("neonto_camlistscreen_textzetta_842302", ""));
      }
    });
  }
  /**
   * Detaches every listener this fragment added to longer-lived sheets, so they stop calling back
   * into a destroyed fragment.
   */
  public void onDestroy() {
    super.onDestroy();
    
    AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    if (mDeviceListChangeListener != null) AppData.deviceListDBDataSheet.removeListener(mDeviceListChangeListener);
    if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
  }
  
  /**
   * A rotation or resize changes the root size. Repositioning waits for the next global layout,
   * and the listener removes itself as in onCreateView.
   */
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    
    View rootView = getView();
    if (rootView != null) {
      rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @SuppressWarnings("deprecation")
        @Override public void onGlobalLayout() {
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          else rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
          repositionElements();
        }
      });
    }
  }
  
  /**
   * Reads one row, where each element name maps to a "value" and a "type". It applies the row to
   * the device list, button and title, then subscribes to the sheet so later changes re-apply the
   * same row index.
   */
  @SuppressWarnings("unchecked")
  public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
    // Throws if rowIndex is outside the sheet's rows. The caller in onCreateView swallows that.
    HashMap<String, HashMap<String, Object>> row = (HashMap)(dataSheet.getRows()).get(rowIndex);
    
    for (AppData.OnLoadingDrawableFinishedListener dwlTask : mPendingLoadImageListeners)
      mDataSheet.invalidateLoadImageListener(dwlTask);
    mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>(); 
    
    // Element keys are tried in camelCase first, then all lowercase, so either spelling in the
    // sheet matches.
    HashMap<String, Object> deviceListElement = row.get("deviceList");
    if (deviceListElement == null) deviceListElement = row.get("devicelist");
    if (deviceListElement != null) {
      Object deviceList = deviceListElement.get("value");
      
      String deviceListTypeString = (String)(deviceListElement.get("type"));
      // Only a "json" value that really is a JSONArray is used. A new sheet is built from it and
      // becomes the adapter's data, replacing the shared device-list sheet for display.
      if (deviceListTypeString.equals("json") && deviceList instanceof JSONArray) {
        DataSheet deviceListDataSheet = new DataSheet(getActivity(), getClass().getSimpleName());
        deviceListDataSheet.takeRowsFromJSONArray((JSONArray)(deviceList));
        
        ((CamListScreenDeviceListAdapter)(mDeviceList.getAdapter())).setDataSheet(deviceListDataSheet);
        ((CamListScreenDeviceListAdapter)(mDeviceList.getAdapter())).notifyDataSetChanged();
      }
    }
    // Text values are applied only when the type is "text" and the value is non-null. The view is
    // then recorded so localization updates leave it alone.
    HashMap<String, Object> buttonNewCamElement = row.get("buttonNewCam");
    if (buttonNewCamElement == null) buttonNewCamElement = row.get("buttonnewcam");
    if (buttonNewCamElement != null) {
      Object buttonNewCam = buttonNewCamElement.get("value");
      String buttonNewCamTypeString = (String)(buttonNewCamElement.get("type"));
      if (buttonNewCam != null) {
        if (buttonNewCamTypeString.equals("text")) {
          mButtonNewCam.setText((String)(buttonNewCam));
          mDataSheetUpdatedElems.add(mButtonNewCam);
        }
      }
    }
    HashMap<String, Object> titleZettaElement = row.get("titleZetta");
    if (titleZettaElement == null) titleZettaElement = row.get("titlezetta");
    if (titleZettaElement != null) {
      Object titleZetta = titleZettaElement.get("value");
      String titleZettaTypeString = (String)(titleZettaElement.get("type"));
      if (titleZetta != null) {
        if (titleZettaTypeString.equals("text")) {
          mTitleZetta.setText((String)(titleZetta));
          mDataSheetUpdatedElems.add(mTitleZetta);
        }
      }
    }
    
    // Stored before the listener logic so a listener created below, or an existing one on the same
    // sheet, reads the new index.
    mDataSheetRowIndex = rowIndex; 

    // For the same sheet the existing listener is kept. For a different sheet, the old listener is
    // removed first so only one sheet drives this fragment.
    if (dataSheet != mDataSheet) {
      if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
      
      mDataSheet = dataSheet;
      if (mDataSheet != null) {
        mDataSheetChangeListener = new DataSheet.OnChangeListener() {
          public void dataSheetUpdated(DataSheet newDataSheet) {
            // The size check skips the update when rows have shrunk below the stored index,
            // instead of failing in the get above.
            if (mDataSheet.getRows().size() > mDataSheetRowIndex) takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
          }
        };
        
        mDataSheet.addListener(mDataSheetChangeListener);
      }
    }
    
  }
  /**
   * Replaces the default layout lists for named elements and repositions at once. Any list
   * supplied must have at least four entries, because repositionElements sets keyline offsets on
   * indices 0 to 3 for some elements.
   */
  public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrides) {
    mOverrideElementLayoutDescriptors = overrides;
    
    repositionElements();
  }
  
  /**
   * Returns the first description with the given format, so a duplicate format later in the list
   * is ignored. An empty list gives null.
   */
  private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
    for (LayoutDesc l : list) {
      if (l.format == format) return l;
    }
    return null;
  }
  /**
   * Chooses a description by orientation and width, then scales its coordinates from the format's
   * reference resolution to the current window. The results are written into whichever of the
   * three layout-param types the view has. applyWidth and applyHeight decide whether size is set,
   * or only margins.
   */
  private void applyLayoutToView(View targetView, DisplayMetrics windowMetrics, List<LayoutDesc> fallbackDescs, boolean applyWidth, boolean applyHeight) {
    int w = windowMetrics.widthPixels;
    int h = windowMetrics.heightPixels;
    int dpi = windowMetrics.densityDpi;
    
    // A square window counts as landscape.
    boolean isPortrait = (h > w);
    
    LayoutDesc layoutDesc = null;
    
    float refResolutionW;
    float refResolutionH;
    if (isPortrait) {
      // Each tier applies only if the list has that format; otherwise the next smaller tier is
      // tried. For example, 1080x1920 at 480 dpi fails the dpi < 320 test, so it uses format 10
      // with a 720x1280 reference, giving scaleX = scaleY = 1.5.
      if (w > 768 && dpi < 320 && (layoutDesc = layoutDescInListForFormat(fallbackDescs, 12)) != null) {
        refResolutionW = 1080.0f;
        refResolutionH = 1920.0f;
      } else if (w > 480 && (layoutDesc = layoutDescInListForFormat(fallbackDescs, 10)) != null) {
        refResolutionW = 720.0f;
        refResolutionH = 1280.0f;
      } else if (w > 240 && (layoutDesc = layoutDescInListForFormat(fallbackDescs, 8)) != null) {
        refResolutionW = 480.0f;
        refResolutionH = 800.0f;
      } else {
        // The smallest tier is taken without a width test. If the list lacks format 2 (or 1 in
        // landscape), layoutDesc stays null and only a debug log is written.
        layoutDesc = layoutDescInListForFormat(fallbackDescs, 2);
        refResolutionW = 240.0f;
        refResolutionH = 320.0f;
      }
    } else {
      // Landscape tiers mirror portrait with swapped reference sizes. No dpi test applies here.
      if (w > 1280 && (layoutDesc = layoutDescInListForFormat(fallbackDescs, 11)) != null) {
        refResolutionW = 1920.0f;
        refResolutionH = 1080.0f;
      } else if (w > 800 && (layoutDesc = layoutDescInListForFormat(fallbackDescs, 9)) != null) {
        refResolutionW = 1280.0f;
        refResolutionH = 720.0f;
      } else if (w > 320 && (layoutDesc = layoutDescInListForFormat(fallbackDescs, 7)) != null) {
        refResolutionW = 800.0f;
        refResolutionH = 480.0f;
      } else {
        layoutDesc = layoutDescInListForFormat(fallbackDescs, 1);
        refResolutionW = 320.0f;
        refResolutionH = 240.0f;
      }
    }
    
    
    if (layoutDesc != null) {  
      // Sizes and most offsets use scaleX only. Elements keep the width-based proportions of the
      // reference even when the aspect ratio differs, and vertical stretch enters only through the
      // keyline terms below.
      float scaleX = ((float)(w) / refResolutionW);
      float scaleY = ((float)(h) / refResolutionH);
      
      int x = (int)(layoutDesc.x * scaleX);
      int t = -1;
      if (layoutDesc.t != Float.NEGATIVE_INFINITY) t = (int)(layoutDesc.t * scaleX);
      // A keyline offset lets an edge follow the height scale. With offset 0 and t = 100 on a
      // 720x1400 window (scaleX 1.0, scaleY 1.09375), t becomes 109 instead of 100.
      if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) t = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * scaleY - layoutDesc.offsetToHorizontalKeylineT * scaleX);
      int b = -1;
      if (layoutDesc.b != Float.NEGATIVE_INFINITY) b = (int)(layoutDesc.b * scaleX);
      // Bottom keyline works the same way from the bottom edge. With b = 1140 and offset -51 at
      // the same scales, b = (1140 + 51) * 1.09375 - 51 = 1251.
      if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) b = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * scaleY + layoutDesc.offsetToHorizontalKeylineB * scaleX);
      int wScaled = (int)(layoutDesc.w * scaleX);
      int hScaled = -1;
      
      
      // With both margins known, height is what is left between them. For example, on a 1920-high
      // window with t = 371 and b = 483, hScaled = 1920 - 483 - 371 = 1066.
      if (t != -1 && b != -1) hScaled = h - b - t;
      else if (applyHeight) {
        hScaled = (int)(layoutDesc.h * scaleX);
      } else {
        // Without a fixed height, the view measures itself at the scaled width, so hScaled
        // reflects its content for the transform call below.
        targetView.measure(View.MeasureSpec.makeMeasureSpec(wScaled, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        hScaled = targetView.getMeasuredHeight();
      }
      
      // Relative and frame parents take top, bottom and left margins. The value -1 stands for "not
      // set", so it is written as a margin of -1.
      if (targetView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)(targetView.getLayoutParams());
        p.topMargin = t;
        p.bottomMargin = b;
        p.leftMargin = x;
        if (applyWidth) p.width = wScaled;
        if (applyHeight) p.height = hScaled;
        targetView.setLayoutParams(p);
      } else if (targetView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
        LinearLayout.LayoutParams p = (LinearLayout.LayoutParams)(targetView.getLayoutParams());
        // Inside a LinearLayout the vertical position is its place in the flow, so only
        // offsetInFlow is used as the top margin and t and b are ignored.
        p.topMargin = (int)(layoutDesc.offsetInFlow);
        p.leftMargin = x;
        if (applyWidth) p.width = wScaled;
        if (applyHeight) p.height = hScaled;
        targetView.setLayoutParams(p);
      } else if (targetView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams)(targetView.getLayoutParams());
        p.topMargin = t;
        p.bottomMargin = b;
        p.leftMargin = x;
        if (applyWidth) p.width = wScaled;
        if (applyHeight) p.height = hScaled;
        targetView.setLayoutParams(p);
      }
      
      // views with custom content transforms expose this method
      Method applyLayoutAndContentTransform = null;
      // getMethod finds only public methods with exactly (int, int, String, float). A view without
      // one is simply skipped.
      try { applyLayoutAndContentTransform = targetView.getClass().getMethod("applyLayoutAndContentTransform", new Class[] { int.class, int.class, String.class, float.class }); } catch (Exception e) {}
      if (applyLayoutAndContentTransform != null) {
        try {
          applyLayoutAndContentTransform.invoke(targetView, new Object[] { wScaled, hScaled, layoutDesc.contentTransformMatricesString, scaleX });
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", targetView.getId(), w, h));
  }
  
  /**
   * Builds the default descriptions for each element, swaps in any override list, and applies
   * them. Starting metrics come from the display, but a laid-out root view's own width and height
   * replace them, so insets and bars are excluded.
   */
  private void repositionElements() {
    DisplayMetrics windowMetrics = new DisplayMetrics();
    getActivity().getWindowManager().getDefaultDisplay().getMetrics(windowMetrics);
    View rootView = getView();
    if (rootView != null) {
      // Before the first layout the root reports 0, so the display size is kept in that case.
      if (rootView.getWidth() > 0) windowMetrics.widthPixels = rootView.getWidth();
      if (rootView.getHeight() > 0) windowMetrics.heightPixels = rootView.getHeight();
    }
    
    ArrayList<LayoutDesc> elemDescs = null;
    HashMap<String, ArrayList<LayoutDesc>> overrides = null;
    
    //BackgroundShape
    elemDescs = new ArrayList<LayoutDesc>();
    // Each element has entries for portrait formats 10, 2, 12 and 8 only. In landscape the tier
    // search ends at format 1, finds nothing, and the view is left unchanged.
    elemDescs.add(new LayoutDesc(10, 0, -48, 0, 720, 1328));
    elemDescs.add(new LayoutDesc(2, 0, -21, 0, 240, 341));
    elemDescs.add(new LayoutDesc(12, 0, -60, 0, 1080, 1980));
    elemDescs.add(new LayoutDesc(8, 0, -34, 0, 480, 834));
    
    if (mOverrideElementLayoutDescriptors != null) {
      overrides = mOverrideElementLayoutDescriptors.get("backgroundShape");
      if (overrides != null) {
        ArrayList<LayoutDesc> l = overrides.get("layoutDescs");
        if (l != null) elemDescs = l;
      }
    }
    
    applyLayoutToView(mBackgroundShape, windowMetrics, elemDescs, true, true);
    
    //DeviceList
    elemDescs = new ArrayList<LayoutDesc>();
    elemDescs.add(new LayoutDesc(10, 0, 164.67f, 254.33f, 720, 861));
    elemDescs.add(new LayoutDesc(2, 0, 41.17f, 110.83f, 240, 168));
    elemDescs.add(new LayoutDesc(12, 0, 247, 322, 1080, 1351));
    elemDescs.add(new LayoutDesc(8, 0, 102.92f, 180.08f, 480, 517));
    
    overrides = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("deviceList") : null;
    if (overrides != null) {
      ArrayList<LayoutDesc> l = overrides.get("layoutDescs");
      if (l != null) elemDescs = l;
    }
    
    // Keyline offsets are set by list position, not by format. When an override list is used, its
    // first four entries are modified in place.
    elemDescs.get(0).offsetToHorizontalKeylineT = 0.0f;
    elemDescs.get(1).offsetToHorizontalKeylineT = 0.0f;
    elemDescs.get(2).offsetToHorizontalKeylineT = 0.0f;
    elemDescs.get(3).offsetToHorizontalKeylineT = 0.0f;
    
    applyLayoutToView(mDeviceList, windowMetrics, elemDescs, true, true);
    
    // Row-level overrides for the list go to the adapter, even when the map has no
    // "deviceList_contentOverrides" entry and null is passed.
    if (mOverrideElementLayoutDescriptors != null) mDeviceListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>)(HashMap)(mOverrideElementLayoutDescriptors.get("deviceList_contentOverrides")));
    
    //ButtonNewCam
    elemDescs = new ArrayList<LayoutDesc>();
    elemDescs.add(new LayoutDesc(10, 167, Float.NEGATIVE_INFINITY, 85, 385.23f, 63.76f));
    elemDescs.add(new LayoutDesc(2, 36, Float.NEGATIVE_INFINITY, 37, 167.44f, 27.71f));
    elemDescs.add(new LayoutDesc(12, 297, Float.NEGATIVE_INFINITY, 107, 485.89f, 80.41f));
    elemDescs.add(new LayoutDesc(8, 103, Float.NEGATIVE_INFINITY, 60, 273.19f, 45.21f));
    
    if (mOverrideElementLayoutDescriptors != null) {
      overrides = mOverrideElementLayoutDescriptors.get("buttonNewCam");
      if (overrides != null) {
        ArrayList<LayoutDesc> l = overrides.get("layoutDescs");
        if (l != null) elemDescs = l;
      }
    }
    
    applyLayoutToView(mButtonNewCam, windowMetrics, elemDescs, true, true);
    
    //ButtonQuestion
    elemDescs = new ArrayList<LayoutDesc>();
    elemDescs.add(new LayoutDesc(10, 621.75f, Float.NEGATIVE_INFINITY, 85, 55.25f, 55.25f));
    elemDescs.add(new LayoutDesc(2, 197.98f, Float.NEGATIVE_INFINITY, 37, 24.02f, 24.02f));
    elemDescs.add(new LayoutDesc(12, 956.31f, Float.NEGATIVE_INFINITY, 107, 69.69f, 69.69f));
    elemDescs.add(new LayoutDesc(8, 410.82f, Float.NEGATIVE_INFINITY, 60, 39.18f, 39.18f));
    
    if (mOverrideElementLayoutDescriptors != null) {
      overrides = mOverrideElementLayoutDescriptors.get("buttonQuestion");
      if (overrides != null) {
        ArrayList<LayoutDesc> l = overrides.get("layoutDescs");
        if (l != null) elemDescs = l;
      }
    }
    
    applyLayoutToView(mButtonQuestion, windowMetrics, elemDescs, true, true);
    
    //BackgroundTopBar
    elemDescs = new ArrayList<LayoutDesc>();
    elemDescs.add(new LayoutDesc(10, 0, -5, 1114.33f, 720, 170.67f));
    elemDescs.add(new LayoutDesc(2, 0, -3, 277.83f, 240, 45.17f));
    elemDescs.add(new LayoutDesc(12, 0, -6, 1672, 1080, 254));
    elemDescs.add(new LayoutDesc(8, 0, -4, 696.08f, 480, 107.92f));
    
    if (mOverrideElementLayoutDescriptors != null) {
      overrides = mOverrideElementLayoutDescriptors.get("backgroundTopBar");
      if (overrides != null) {
        ArrayList<LayoutDesc> l = overrides.get("layoutDescs");
        if (l != null) elemDescs = l;
      }
    }
    
    // An offset of 0 makes the top bar's bottom margin scale with height, keeping it anchored to
    // the bottom edge proportionally.
    elemDescs.get(0).offsetToHorizontalKeylineB = 0.0f;
    elemDescs.get(1).offsetToHorizontalKeylineB = 0.0f;
    elemDescs.get(2).offsetToHorizontalKeylineB = 0.0f;
    elemDescs.get(3).offsetToHorizontalKeylineB = 0.0f;
    
    applyLayoutToView(mBackgroundTopBar, windowMetrics, elemDescs, true, true);
    
    //TitleZetta
    elemDescs = new ArrayList<LayoutDesc>();
    elemDescs.add(new LayoutDesc(10, 180, Float.NEGATIVE_INFINITY, 1140.18f, 359.80f, 66));
    elemDescs.add(new LayoutDesc(2, 42, Float.NEGATIVE_INFINITY, 271.28f, 156.39f, 32));
    elemDescs.add(new LayoutDesc(12, 313, Float.NEGATIVE_INFINITY, 1725.56f, 453.82f, 82));
    elemDescs.add(new LayoutDesc(8, 112, Float.NEGATIVE_INFINITY, 705.74f, 255.15f, 49));
    
    if (mOverrideElementLayoutDescriptors != null) {
      overrides = mOverrideElementLayoutDescriptors.get("titleZetta");
      if (overrides != null) {
        ArrayList<LayoutDesc> l = overrides.get("layoutDescs");
        if (l != null) elemDescs = l;
      }
    }
    
    // Negative per-format offsets tie the title's bottom margin to a keyline shifted from its own
    // bottom edge, so it moves with the top bar under vertical stretch.
    elemDescs.get(0).offsetToHorizontalKeylineB = -51.0f;
    elemDescs.get(1).offsetToHorizontalKeylineB = -22.17f;
    elemDescs.get(2).offsetToHorizontalKeylineB = -64.33f;
    elemDescs.get(3).offsetToHorizontalKeylineB = -36.17f;
    
    applyLayoutToView(mTitleZetta, windowMetrics, elemDescs, true, true);
    
    //Progress
    elemDescs = new ArrayList<LayoutDesc>();
    elemDescs.add(new LayoutDesc(10, 324, Float.NEGATIVE_INFINITY, 170, 72.26f, 72.26f));
    elemDescs.add(new LayoutDesc(2, 104, Float.NEGATIVE_INFINITY, 74, 31.41f, 31.41f));
    elemDescs.add(new LayoutDesc(12, 494, Float.NEGATIVE_INFINITY, 214, 91.14f, 91.14f));
    elemDescs.add(new LayoutDesc(8, 214, Float.NEGATIVE_INFINITY, 121, 51.24f, 51.24f));
    
    if (mOverrideElementLayoutDescriptors != null) {
      overrides = mOverrideElementLayoutDescriptors.get("progress");
      if (overrides != null) {
        ArrayList<LayoutDesc> l = overrides.get("layoutDescs");
        if (l != null) elemDescs = l;
      }
    }
    
    applyLayoutToView(mProgress, windowMetrics, elemDescs, true, true);
    
  }
  /**
   * Runs once after the next layout. If the text needs more height than the view has, the lower
   * half of the text fades into transparency.
   */
  private static void applyFadeMaskToTextView(final TextView textView) {
    ViewTreeObserver vto = textView.getViewTreeObserver();
    
    // this assumes the view text isn't going to change later
    vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override public void onGlobalLayout() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        else textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        
        // Line height times line count estimates the full text height, which is compared with the
        // view's actual height.
        if ((textView.getLineHeight() * textView.getLineCount()) > textView.getHeight()) {
          ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
          
          // The gradient runs vertically from the text's colour at half the layout-param height to
          // transparent at full height. CLAMP keeps it transparent below that.
          LinearGradient fade = new LinearGradient(0, 0.5f * layoutParams.height, 0, layoutParams.height, new int[]{ textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
          textView.getPaint().setShader(fade);
        }
      }
    });
  }
}
