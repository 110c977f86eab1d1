/*
 * Custom FrameLayout that inflates view_stencil26 as its only child when it is constructed. While
 * building, it reads "dataSheetName" and "dataSheetRowIndex" from the hosting Activity's intent
 * extras and records the matching DataSheet and row index. Binding to a new sheet first
 * invalidates any pending image-load listeners against the old sheet, so stale loads are cut off
 * before the sheet is replaced.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class Stencil26View extends FrameLayout implements AdapterView{  
  private Fragment mOwner;
  private DataSheet mDataSheet;
  private int mDataSheetRowIndex;
  private AdapterView.OnContentChangeListener mOnContentChangeListener;
  private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
  private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
  
  /**
   * The Fragment's Activity becomes this view's context, which is what lets getActivity cast
   * getContext() back to Activity.
   */
  public Stencil26View(Fragment owner) {
    super(owner.getActivity());
    mOwner = owner;
    init();
  }
  
  public Activity getActivity() {
    return (Activity)getContext();
  }
  
  public FragmentManager getFragmentManager() {
    Activity a = getActivity();
    return a.getFragmentManager();
  }
  
  /**
   * Returns the layout that init adds as the first child. It stays present unless something
   * removes that child.
   */
  public View getView() {
    return getChildAt(0);
  }
  
  public void init() {
    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View contentView = createView(inflater, this, null);
    addView(contentView);
  }  
     
  public View createView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflated with attachToRoot false, so init has to add the returned view itself.
    final View view = inflater.inflate(R.layout.view_stencil26, 
        container, false);

    getActivity().getBaseContext();
    
    // Any failure here is swallowed: missing extras, a null extras Bundle, or a bad row index. The
    // inflated view is still returned, and mDataSheet is left as it was, null on first build.
    try {
      Intent intent = getActivity().getIntent();
      Bundle extras = intent.getExtras();
      DataSheet dataSheet = AppData.getDataSheetByName(extras.getString("dataSheetName"));
      int dataSheetRowIndex = extras.getInt("dataSheetRowIndex");
      takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
    }
    catch (Exception e) {
      
    }   
          
    return view;
  }
  
  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
  }
     
  public void takeValuesFromDataSheet(DataSheet dataSheet, int dataSheetRowIndex) {
    HashMap<String, HashMap<String, Object>> dataSheetRow = (HashMap) dataSheet.getRows().get(dataSheetRowIndex);      
      
    // Listeners are invalidated against the previous mDataSheet before it is reassigned. On the
    // first call the list is empty, so a null mDataSheet is never dereferenced.
    for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
      mDataSheet.invalidateLoadImageListener(listener);
    }
    mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    
    mDataSheet = dataSheet;
    mDataSheetRowIndex = dataSheetRowIndex;   
  }
   
  public void setOnContentChangeListener(
      OnContentChangeListener onContentChangeListener) {
    mOnContentChangeListener = onContentChangeListener;
  }
  
  public void setOverrideElementLayoutDescriptors(
    HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
    
  }
  
  public void sizeToFitContentHeight() {
    
  }  
}
