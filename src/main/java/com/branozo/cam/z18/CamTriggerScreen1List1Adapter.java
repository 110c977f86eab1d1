/*
 * Supplies list rows for a trigger screen from a DataSheet whose row indices can be remapped
 * through filteredRows. getCount, getItem and getItemId all turn a list position into a sheet row.
 * getView builds a TriggerListItem1View by reflection, fills it from that sheet row, hands it a
 * table of per-element layout descriptors and then sizes it to its content. Each position gets its
 * own view type, so a view is only recycled back into its own position. A content change inside
 * any row built here calls notifyDataSetChanged, which redraws the list.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CamTriggerScreen1List1Adapter extends BaseAdapter {
	
	/**
	 * When non-null, this map replaces the built-in defaults as a whole. The outer key is an
	 * element name, and the inner map holds the descriptor list under "layoutDescs", the same
	 * shape getView builds.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	private Fragment mOwner;
	private DataSheet mDataSheet;
	/**
	 * Maps list positions to sheet row indices. When null, positions are used as row indices
	 * directly and getCount falls back to the full sheet size.
	 */
	public int[] filteredRows;
	
	public CamTriggerScreen1List1Adapter(Fragment owner) {
		mOwner = owner;
	}
	
	/**
	 * Needs the owning fragment to be attached, because Fragment.getActivity returns null
	 * otherwise.
	 */
	private Activity getActivity() {return mOwner.getActivity(); }
	@Override
	public int getCount() {
		// A non-null filteredRows wins even when it is empty, giving a count of 0. With neither a
		// filter nor a sheet, the list is empty.
		if (filteredRows != null)
			return filteredRows.length;
		else if (mDataSheet != null)
			return mDataSheet.getRows().size();
		else
			return 0;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int arg0) {
		// An empty filter array is treated like no filter here, so positions index the sheet
		// directly. The raw cast returns the row map as the nested map type without any check.
		return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[arg0] : arg0);
	}

	@Override
	public long getItemId(int position) {
		// Resolves positions the same way as getItem, so the id is the sheet row index. With
		// filteredRows {4, 7}, position 1 gets id 7.
		return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
	}

	@Override
	public int getViewTypeCount() {
		// Reads the sheet's row field directly rather than through getRows, so a data sheet must
		// be set before the list asks for view types.
		return mDataSheet.mRows.size();
	}
	
	@Override
	public int getItemViewType(int position) {
		// With one type per position, the list hands a row's view back only to that same position,
		// which matches getView reloading values only for views it builds itself.
		return position;
	}	
	
	@SuppressWarnings({ "unchecked" })
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Any recycled convertView is cast straight to AdapterView, so it must be one.
		AdapterView vi=(AdapterView)convertView;
        if(vi==null) {
        	Log.d("CamTrigSrc1ListAptr", "Position = " + position);
        } else {
        	Log.d("CamTrigSrc1ListAptr", "Position = " + position + " ConvertView = " + vi.toString());
        }
        
        // Values are loaded from the sheet only on this branch. A recycled TriggerListItem1View
        // keeps whatever it already shows.
        if(vi==null || !TriggerListItem1View.class.isInstance(vi)) {
        	try {
				// Built by reflection through a constructor that takes a Fragment. If that
				// constructor is missing or throws, the stack trace is printed and getView returns
				// null.
				vi=((AdapterView)TriggerListItem1View.class.getConstructor(Fragment.class).newInstance(mOwner));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// The listener is attached only when the view is built here, so each row view gets
			// exactly one.
			vi.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
				@Override
				public void onContentChange() {
					notifyDataSetChanged();
				}
			});
			
	        // The row loaded is filteredRows[position] whenever a filter array is set. With {5, 9,
	        // 3}, position 2 loads sheet row 3.
	        Log.d("CamTrigSrc1ListAptr", "Position = " + position + " reloading settings from datasheet...");
			((AdapterView)vi).takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);
    	}

        // A width of -1 is MATCH_PARENT, which stretches the first child across the row. The view
        // must have at least one child, or getChildAt(0) returns null.
        ViewGroup.LayoutParams p = ((ViewGroup)vi).getChildAt(0).getLayoutParams();
        p.width = -1;
        ((ViewGroup)vi).getChildAt(0).setLayoutParams(p);

		// default layouts per element, used when no override has been set
		final HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> defaultElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
		// layoutDescList is reused: each block makes a fresh list, registers it under its element
		// name and then appends four descriptors. Every element therefore gets its own four-entry
		// list, with first arguments in the order 10, 2, 12, 8.
		ArrayList<LayoutDesc> layoutDescList;
		
		// The hour element uses a to d as its fifth argument and fixed sixth values. The motion
		// background states use a312 to d312 for both of the last two arguments.
		int a = 140;
		int b = 60;
		int c = 220;
		int d = 120;
		int a312 = 130;
		int b312 = 40;
		int c312 = 190;
		int d312 = 80;
		
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("hour", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("hour").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 0, 0, Float.NEGATIVE_INFINITY, a, 49));
		layoutDescList.add(new LayoutDesc(2, 0, 0, Float.NEGATIVE_INFINITY, b, 25));
		layoutDescList.add(new LayoutDesc(12, 0, 0, Float.NEGATIVE_INFINITY, c, 60));
		layoutDescList.add(new LayoutDesc(8, 0, 0, Float.NEGATIVE_INFINITY, d, 37));
	
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundMotionOffState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundMotionOffState").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 530, 0, Float.NEGATIVE_INFINITY, a312, a312));
		layoutDescList.add(new LayoutDesc(2, 180, 0, Float.NEGATIVE_INFINITY, b312, b312));
		layoutDescList.add(new LayoutDesc(12, 790, 0, Float.NEGATIVE_INFINITY, c312, c312));
		layoutDescList.add(new LayoutDesc(8, 360, 0, Float.NEGATIVE_INFINITY, d312, d312));
	
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundMotionOnState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundMotionOnState").put("layoutDescs", layoutDescList);
		// These literals equal a312, b312, c312 and d312, so the on and off motion backgrounds get
		// identical descriptors.
		layoutDescList.add(new LayoutDesc(10, 530, 0, Float.NEGATIVE_INFINITY, 130, 130));
		layoutDescList.add(new LayoutDesc(2, 180, 0, Float.NEGATIVE_INFINITY, 40, 40));
		layoutDescList.add(new LayoutDesc(12, 790, 0, Float.NEGATIVE_INFINITY, 190, 190));
		layoutDescList.add(new LayoutDesc(8, 360, 0, Float.NEGATIVE_INFINITY, 80, 80));
	
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("motion", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("motion").put("layoutDescs", layoutDescList);
		// The motion, vibration, voice and always elements all share these fifth and sixth values
		// (62.46 with 49, and so on). They differ only in their second argument.
		layoutDescList.add(new LayoutDesc(10, 485, 0, Float.NEGATIVE_INFINITY, 62.46f, 49));
		layoutDescList.add(new LayoutDesc(2, 211, 0, Float.NEGATIVE_INFINITY, 27.15f, 25));
		layoutDescList.add(new LayoutDesc(12, 611, 0, Float.NEGATIVE_INFINITY, 78.78f, 60));
		layoutDescList.add(new LayoutDesc(8, 344, 0, Float.NEGATIVE_INFINITY, 44.29f, 37));

		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundVibrationOffState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundVibrationOffState").put("layoutDescs", layoutDescList);
		// The vibration, voice and always background pairs repeat the 130, 40, 190 and 80 sizes,
		// and only the second argument changes between elements.
		layoutDescList.add(new LayoutDesc(10, 400, 0, Float.NEGATIVE_INFINITY, 130, 130));
		layoutDescList.add(new LayoutDesc(2, 140, 0, Float.NEGATIVE_INFINITY, 40, 40));
		layoutDescList.add(new LayoutDesc(12, 600, 0, Float.NEGATIVE_INFINITY, 190, 190));
		layoutDescList.add(new LayoutDesc(8, 280, 0, Float.NEGATIVE_INFINITY, 80, 80));

		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundVibrationOnState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundVibrationOnState").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 400, 0, Float.NEGATIVE_INFINITY, 130, 130));
		layoutDescList.add(new LayoutDesc(2, 140, 0, Float.NEGATIVE_INFINITY, 40, 40));
		layoutDescList.add(new LayoutDesc(12, 600, 0, Float.NEGATIVE_INFINITY, 190, 190));
		layoutDescList.add(new LayoutDesc(8, 280, 0, Float.NEGATIVE_INFINITY, 80, 80));

		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("vibration", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("vibration").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 353, 0, Float.NEGATIVE_INFINITY, 62.46f, 49));
		layoutDescList.add(new LayoutDesc(2, 153, 0, Float.NEGATIVE_INFINITY, 27.15f, 25));
		layoutDescList.add(new LayoutDesc(12, 445, 0, Float.NEGATIVE_INFINITY, 78.78f, 60));
		layoutDescList.add(new LayoutDesc(8, 250, 0, Float.NEGATIVE_INFINITY, 44.29f, 37));
	
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundVoiceOffState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundVoiceOffState").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 270, 0, Float.NEGATIVE_INFINITY, 130, 130));
		layoutDescList.add(new LayoutDesc(2, 100, 0, Float.NEGATIVE_INFINITY, 40, 40));
		layoutDescList.add(new LayoutDesc(12, 410, 0, Float.NEGATIVE_INFINITY, 190, 190));
		layoutDescList.add(new LayoutDesc(8, 200, 0, Float.NEGATIVE_INFINITY, 80, 80));
	
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundVoiceOnState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundVoiceOnState").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 270, 0, Float.NEGATIVE_INFINITY, 130, 130));
		layoutDescList.add(new LayoutDesc(2, 100, 0, Float.NEGATIVE_INFINITY, 40, 40));
		layoutDescList.add(new LayoutDesc(12, 410, 0, Float.NEGATIVE_INFINITY, 190, 190));
		layoutDescList.add(new LayoutDesc(8, 200, 0, Float.NEGATIVE_INFINITY, 80, 80));

		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("voice", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("voice").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 230, 0, Float.NEGATIVE_INFINITY, 62.46f, 49));
		layoutDescList.add(new LayoutDesc(2, 100, 0, Float.NEGATIVE_INFINITY, 27.15f, 25));
		layoutDescList.add(new LayoutDesc(12, 289, 0, Float.NEGATIVE_INFINITY, 78.78f, 60));
		layoutDescList.add(new LayoutDesc(8, 163, 0, Float.NEGATIVE_INFINITY, 44.29f, 37));
	
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundAlwaysOffState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundAlwaysOffState").put("layoutDescs", layoutDescList);
		// The second arguments here, 140, 60, 220 and 120, match a, b, c and d. The sizes again
		// match a312 to d312.
		layoutDescList.add(new LayoutDesc(10, 140, 0, Float.NEGATIVE_INFINITY, 130, 130));
		layoutDescList.add(new LayoutDesc(2, 60, 0, Float.NEGATIVE_INFINITY, 40, 40));
		layoutDescList.add(new LayoutDesc(12, 220, 0, Float.NEGATIVE_INFINITY, 190, 190));
		layoutDescList.add(new LayoutDesc(8, 120, 0, Float.NEGATIVE_INFINITY, 80, 80));
	
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("backgroundAlwaysOnState", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("backgroundAlwaysOnState").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 140, 0, Float.NEGATIVE_INFINITY, 130, 130));
		layoutDescList.add(new LayoutDesc(2, 60, 0, Float.NEGATIVE_INFINITY, 40, 40));
		layoutDescList.add(new LayoutDesc(12, 220, 0, Float.NEGATIVE_INFINITY, 190, 190));
		layoutDescList.add(new LayoutDesc(8, 120, 0, Float.NEGATIVE_INFINITY, 80, 80));	
		
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("always", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("always").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 94, 0, Float.NEGATIVE_INFINITY, 62.46f, 49));
		layoutDescList.add(new LayoutDesc(2, 41, 0, Float.NEGATIVE_INFINITY, 27.15f, 25));
		layoutDescList.add(new LayoutDesc(12, 118, 0, Float.NEGATIVE_INFINITY, 78.78f, 60));
		layoutDescList.add(new LayoutDesc(8, 66, 0, Float.NEGATIVE_INFINITY, 44.29f, 37));
		
		// the hotspot takes no space at any size
		layoutDescList = new ArrayList<LayoutDesc>();
		defaultElementLayoutDescriptors.put("hotspot", new HashMap<String,ArrayList<LayoutDesc>>());
		defaultElementLayoutDescriptors.get("hotspot").put("layoutDescs", layoutDescList);
		layoutDescList.add(new LayoutDesc(10, 0, 0, Float.NEGATIVE_INFINITY, 0, 0));
		layoutDescList.add(new LayoutDesc(2, 0, 0, Float.NEGATIVE_INFINITY, 0, 0));
		layoutDescList.add(new LayoutDesc(12, 0, 0, Float.NEGATIVE_INFINITY, 0, 0));
		layoutDescList.add(new LayoutDesc(8, 0, 0, Float.NEGATIVE_INFINITY, 0, 0));	
		
		((AdapterView)vi).setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : defaultElementLayoutDescriptors);
		
		// Called last, once the values and descriptors are already on the view.
		vi.sizeToFitContentHeight();
        
        return (View)vi;
	}
	
	/**
	 * Returns 595/720 of the shorter screen side, multiplying before the integer division. A 1080
	 * by 1920 display gives 1080 * 595 / 720 = 892, with the .5 dropped. This needs an attached
	 * owner fragment.
	 */
	public int getColumnWidth() {
		final DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return Math.min(metrics.widthPixels, metrics.heightPixels) * (720 - 125) / 720;
	}

	public DataSheet getDataSheet() {
		return mDataSheet;
	}

	/**
	 * Replacing the sheet does not notify the list, and recycled row views keep the values they
	 * loaded from the old sheet.
	 */
	public void setDataSheet(DataSheet dataSheet) {
		this.mDataSheet = dataSheet;
	}

	/**
	 * Only getView reads this map, so it takes effect on the next getView call. The map is stored
	 * as passed.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layouts) {
		mOverrideElementLayoutDescriptors = layouts;
	}
}
