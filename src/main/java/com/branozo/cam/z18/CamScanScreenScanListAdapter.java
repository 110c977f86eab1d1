/*
 * List adapter that presents rows of a DataSheet, optionally seen through an index array of
 * filtered rows, as ScanListItemView items. getView reuses a recycled view when it is already a
 * ScanListItemView and fills it from the mapped sheet row. It then widens the view's first child
 * to match the parent and gives the view per-element layout descriptors. Those descriptors come
 * from setOverrideElementLayoutDescriptors when set, otherwise from a built-in default table.
 * getCount tolerates a missing sheet, but getItem and getView read it directly, so setDataSheet
 * must come first.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CamScanScreenScanListAdapter extends BaseAdapter {

	private Fragment mOwner;
	private DataSheet mDataSheet;
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	/**
	 * When non-null, maps list positions to sheet row indices and defines the item count by its
	 * length.
	 */
	public int[] filteredRows;

	public CamScanScreenScanListAdapter(Fragment context) {
		mOwner = context;
	}

	private Activity getActivity() {
		return mOwner.getActivity();
	}

    @Override
    public int getCount() {
    	// Example: filteredRows {4, 7} gives 2, whatever the sheet size; with no filter and no
    	// sheet, the count is 0.
    	return filteredRows != null ? filteredRows.length : mDataSheet != null ? mDataSheet.getRows().size() : 0;
    }

    @SuppressWarnings("unchecked")
	@Override
    public HashMap<String, HashMap<String, Object>> getItem(int position) {
        // An empty filteredRows array makes getCount 0, so the fallback to the raw position only
        // matters if an item is requested anyway.
        return (HashMap<String, HashMap<String, Object>>) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
    }

    @Override
    public long getItemId(int position) {
    	// Returns the sheet row index as the id; with filteredRows {4, 7}, position 1 has id 7.
    	return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
    }

    @Override
    public View getView(int position, View listItem, ViewGroup parent) {
    	AdapterView itemView = (AdapterView) listItem;
    	// A recycled view of any other class is discarded and a new item view is built.
    	if (itemView == null || !ScanListItemView.class.isInstance(itemView)) {
    		try {
				// Builds the item through its constructor that takes a Fragment; if that fails,
				// getView returns null.
				itemView = (AdapterView) ScanListItemView.class.getConstructor(Fragment.class).newInstance(mOwner);
			} catch (Exception e) {
				e.printStackTrace();
	    		return null;
			}
    		// When an item reports a content change, the whole list is told its data changed so it
    		// redraws.
    		itemView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
				
				@Override
				public void onContentChange() {
					notifyDataSetChanged();
				}
			});
    	}
    	itemView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);
        // Assumes the item is a ViewGroup whose first child already has layout params; only their
        // width is replaced.
        View root = ((ViewGroup)itemView).getChildAt(0);
    	android.view.ViewGroup.LayoutParams lp = root.getLayoutParams();
    	lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
    	root.setLayoutParams(lp);
        
        // The default table is rebuilt on each getView call, even when an override table will be
        // used instead.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> defaultOverrideElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        
        {
	        // Each element key maps to an inner map whose single "layoutDescs" key holds four
	        // LayoutDesc entries.
	        HashMap<String, ArrayList<LayoutDesc>> separator = new HashMap<String, ArrayList<LayoutDesc>>();
	        ArrayList<LayoutDesc> descs = new ArrayList<LayoutDesc>();
	        descs.add(new LayoutDesc(10, 0f, 106f, Float.NEGATIVE_INFINITY, 720f, 2.13f));
	        descs.add(new LayoutDesc(2, 0f, 46f, Float.NEGATIVE_INFINITY, 240f, 0.92f));
	        descs.add(new LayoutDesc(12, 0f, 134f, Float.NEGATIVE_INFINITY, 1080f, 2.68f));
	        descs.add(new LayoutDesc(8, 0f, 75f, Float.NEGATIVE_INFINITY, 480f, 1.51f));
	        separator.put("layoutDescs", descs);
	        defaultOverrideElementLayoutDescriptors.put("separator", separator);
        }

        {
	        HashMap<String, ArrayList<LayoutDesc>> clickRegion2 = new HashMap<String, ArrayList<LayoutDesc>>();
	        ArrayList<LayoutDesc> descs = new ArrayList<LayoutDesc>();
	        descs.add(new LayoutDesc(10, 0f, 0f, 13f, 720f, 102f));
	        descs.add(new LayoutDesc(2, 0f, 0f, 6f, 240f, 44f));
	        descs.add(new LayoutDesc(12, 0f, 0f, 16f, 1080f, 129f));
	        descs.add(new LayoutDesc(8, 0f, 0f, 9f, 480f, 72f));
	        clickRegion2.put("layoutDescs", descs);
	        defaultOverrideElementLayoutDescriptors.put("clickRegion2", clickRegion2);
        }

        {
	        HashMap<String, ArrayList<LayoutDesc>> valueMap = new HashMap<String, ArrayList<LayoutDesc>>();
	        ArrayList<LayoutDesc> descs = new ArrayList<LayoutDesc>();
	        descs.add(new LayoutDesc(10, 149f, 21f, Float.NEGATIVE_INFINITY, 571f, 58f));
	        descs.add(new LayoutDesc(2, 65f, 9f, Float.NEGATIVE_INFINITY, 175f, 29f));
	        descs.add(new LayoutDesc(12, 188f, 27f, Float.NEGATIVE_INFINITY, 892f, 71f));
	        descs.add(new LayoutDesc(8, 105f, 15f, Float.NEGATIVE_INFINITY, 375f, 43f));
	        valueMap.put("layoutDescs", descs);
	        // The descriptors built in valueMap are registered under the element key "name".
	        defaultOverrideElementLayoutDescriptors.put("name", valueMap);
        }

        {
	        HashMap<String, ArrayList<LayoutDesc>> valueMap = new HashMap<String, ArrayList<LayoutDesc>>();
	        ArrayList<LayoutDesc> descs = new ArrayList<LayoutDesc>();
	        descs.add(new LayoutDesc(10, 26f, 21f, Float.NEGATIVE_INFINITY, 106.26f, 68.01f));
	        descs.add(new LayoutDesc(2, 11f, 9f, Float.NEGATIVE_INFINITY, 46.19f, 29.56f));
	        descs.add(new LayoutDesc(12, 32f, 27f, Float.NEGATIVE_INFINITY, 134.02f, 85.77f));
	        descs.add(new LayoutDesc(8, 18f, 15f, Float.NEGATIVE_INFINITY, 75.35f, 48.23f));
	        valueMap.put("layoutDescs", descs);
	        defaultOverrideElementLayoutDescriptors.put("icon", valueMap);
        }

        // A caller's table replaces the defaults as a whole; elements it leaves out get no default
        // entries.
        itemView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : defaultOverrideElementLayoutDescriptors);
        itemView.sizeToFitContentHeight();
        return (View) itemView;
    }

	public DataSheet getDataSheet() {
		return mDataSheet;
	}

	public void setDataSheet(DataSheet dataSheet) {
		mDataSheet = dataSheet;
	}

	public void setOverrideElementLayoutDescriptors(
			HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
	}

	public int getColumnWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Uses the shorter screen side so rotation does not change the result; integer math on
		// 1080 × 1920 gives 1080 * 234 / 720 = 351.
		return (Math.min(dm.widthPixels, dm.heightPixels)) * 234 / 720;
	}
}
