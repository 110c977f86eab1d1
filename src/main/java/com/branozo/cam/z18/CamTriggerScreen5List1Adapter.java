/*
 * Supplies the rows of a DataSheet to a list widget and builds each row as a TriggerListItem5View.
 * When filteredRows is set and non-empty, getItem and getItemId map a list position to a sheet row
 * through it; otherwise the position is the row index. getView also maps through filteredRows
 * whenever it is non-null. getView binds the row's values, stretches the row's first child to full
 * width, then gives the row a table of LayoutDesc lists per element: the table set through
 * setOverrideElementLayoutDescriptors, or a default table rebuilt on every call. Without a sheet
 * and without a filter, the list is empty.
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

public class CamTriggerScreen5List1Adapter extends BaseAdapter {
	/**
	 * Source of all row data; while it is null and filteredRows is null, getCount reports zero
	 * rows.
	 */
	private DataSheet mDataSheet;
	/**
	 * Fragment passed to every row view's constructor and used to reach the Activity for display
	 * metrics.
	 */
	private Fragment mOwner;
	/**
	 * When non-null, replaces the default element layout table built in getView for every row. It
	 * is keyed first by element name, then by "layoutDescs".
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors; 
	
	/**
	 * Only usable while the owning fragment is attached, since a detached fragment has no Activity
	 * to return.
	 */
	private Activity getActivity() { return mOwner.getActivity(); }
	
	/**
	 * current filtered rows is used to store the displayable rows after filtering.
	 */
	public int [] filteredRows;
	
	/**
	 * Only the owner is set here; the data sheet, the filter and any override table are supplied
	 * later.
	 */
	public CamTriggerScreen5List1Adapter(Fragment owner) {
		super();
		mOwner = owner;
	}

	@Override
	public int getCount() {
		// A non-null filter wins even when empty, so an empty filter array gives a count of zero
		// rather than the full sheet. For example, filteredRows {4, 7} gives a count of 2,
		// whatever the sheet's size.
		return filteredRows != null ? filteredRows.length : (mDataSheet != null ? mDataSheet.getRows().size() : 0);
	}

	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// With filteredRows {4, 7}, position 1 returns sheet row 7; with no filter or an empty
		// one, the position is used directly. The raw cast presents the sheet's row as the map
		// type this adapter declares.
		return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the underlying sheet row index, so a row keeps its id when the filter moves it
		// to another position.
		return (filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TriggerListItem5View; null or any other view
		// leads to a fresh instance.
		AdapterView itemView = (AdapterView)convertView;
        if (itemView == null || !TriggerListItem5View.class.isInstance(itemView)) {
			try {
				// Built reflectively through its Fragment constructor; any failure is printed and
				// null is returned in place of a row.
				itemView = (AdapterView)TriggerListItem5View.class.getConstructor(Fragment.class).newInstance(mOwner);
			} catch (Exception e) {
				e.printStackTrace(); 
				return null;
			} 
            // Only newly created rows get this listener, so each row view carries it once even
            // when recycled many times.
            itemView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
            	@Override
            	public void onContentChange() { CamTriggerScreen5List1Adapter.this.notifyDataSetChanged(); }
            });
        }
        // The row reads its own values from the sheet at the mapped index. Here any non-null
        // filter is applied, even an empty one.
        itemView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);
        
    	// adjust layout parameters of the root container to get the device's width 
    	ViewGroup vg = (ViewGroup)itemView;
    	// Assumes the row is a ViewGroup whose first child already has layout params. MATCH_PARENT
    	// lets that child span the list's width instead of its declared width.
    	View v = vg.getChildAt(0);
    	ViewGroup.LayoutParams layoutParams = v.getLayoutParams(); 
    	layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
    	v.setLayoutParams(layoutParams);
        
		// Each element name maps to "layoutDescs", a list of four LayoutDesc entries whose first
		// arguments are 10, 2, 12 and 8, in that order.
		HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> elementDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
		HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors;
		ArrayList<LayoutDesc> layoutDescriptors;
        
		{
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 0.0f  , Float.NEGATIVE_INFINITY, 0, 574, 4.76f));
				layoutDescriptors.add(new LayoutDesc(2 , 0.0f  , Float.NEGATIVE_INFINITY, 0, 250, 2.07f));
				layoutDescriptors.add(new LayoutDesc(12, 0.0f  , Float.NEGATIVE_INFINITY, 0, 724, 6.00f));
				layoutDescriptors.add(new LayoutDesc(8 , 0.0f  , Float.NEGATIVE_INFINITY, 0, 407, 3.37f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("line", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
				layoutDescriptors.add(new LayoutDesc(2 , 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
				layoutDescriptors.add(new LayoutDesc(12, 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
				layoutDescriptors.add(new LayoutDesc(8 , 0.0f, 0.0f, Float.NEGATIVE_INFINITY, 396.02f, 93.14f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("hotspot", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				// The elements always, voice, vibration and motion share the third, fifth and
				// sixth arguments per entry and differ only in the second. For the entry keyed 10,
				// that second argument is 94, 230, 353 and 485 respectively.
				layoutDescriptors.add(new LayoutDesc(10, 94.0f  , 43.0f  , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
				layoutDescriptors.add(new LayoutDesc(2, 41.0f  , 18.0f  , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
				layoutDescriptors.add(new LayoutDesc(12, 118.0f  , 54.0f  , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
				layoutDescriptors.add(new LayoutDesc(8, 66.0f  , 30.0f  , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("always", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				// Each background element pairs by name with a foreground element, and its fifth
				// and sixth arguments are equal, for example 127.51 and 127.51 for the entry keyed
				// 10.
				layoutDescriptors.add(new LayoutDesc(10, 46.0f  , 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
				layoutDescriptors.add(new LayoutDesc(2, 20.0f  , 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
				layoutDescriptors.add(new LayoutDesc(12, 59.0f  , 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
				layoutDescriptors.add(new LayoutDesc(8, 33.0f  , 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("backgroundAlways", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 230.0f  , 43.0f  , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
				layoutDescriptors.add(new LayoutDesc(2, 100.0f  , 18.0f  , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
				layoutDescriptors.add(new LayoutDesc(12, 289.0f  , 54.0f  , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
				layoutDescriptors.add(new LayoutDesc(8, 163.0f  , 30.0f  , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("voice", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 173.0f  , 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
				layoutDescriptors.add(new LayoutDesc(2, 75.0f  , 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
				layoutDescriptors.add(new LayoutDesc(12, 219.0f  , 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
				layoutDescriptors.add(new LayoutDesc(8, 123.0f  , 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("backgroundVoice", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 353.0f  , 43.0f  , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
				layoutDescriptors.add(new LayoutDesc(2, 153.0f  , 18.0f  , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
				layoutDescriptors.add(new LayoutDesc(12, 445.0f  , 54.0f  , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
				layoutDescriptors.add(new LayoutDesc(8, 250.0f  , 30.0f  , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("vibration", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 300.0f  , 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
				layoutDescriptors.add(new LayoutDesc(2, 130.0f  , 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
				layoutDescriptors.add(new LayoutDesc(12, 379.0f  , 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
				layoutDescriptors.add(new LayoutDesc(8, 213.0f  , 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("backgroundVibration", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 485.0f  , 43.0f  , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
				layoutDescriptors.add(new LayoutDesc(2, 211.0f  , 18.0f  , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
				layoutDescriptors.add(new LayoutDesc(12, 611.0f  , 54.0f  , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
				layoutDescriptors.add(new LayoutDesc(8, 344.0f  , 30.0f  , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("motion", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				layoutDescriptors.add(new LayoutDesc(10, 428.0f  , 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
				layoutDescriptors.add(new LayoutDesc(2, 186.0f  , 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
				layoutDescriptors.add(new LayoutDesc(12, 541.0f  , 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
				layoutDescriptors.add(new LayoutDesc(8, 304.0f  , 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("backgroundMotion", elementLayoutDescriptors);
			}
			{
				elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				layoutDescriptors = new ArrayList<LayoutDesc>();
				// The "hour" entries reuse the sixth arguments of the foreground elements (49, 25,
				// 60, 37) but have their own second, third and fifth values.
				layoutDescriptors.add(new LayoutDesc(10, 6.0f  , 42.0f  , Float.NEGATIVE_INFINITY, 42.50f, 49.00f));
				layoutDescriptors.add(new LayoutDesc(2, 3.0f  , 18.0f  , Float.NEGATIVE_INFINITY, 18.47f, 25.00f));
				layoutDescriptors.add(new LayoutDesc(12, 7.0f  , 53.0f  , Float.NEGATIVE_INFINITY, 53.61f, 60.00f));
				layoutDescriptors.add(new LayoutDesc(8, 4.0f  , 30.0f  , Float.NEGATIVE_INFINITY, 30.14f, 37.00f));
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptors);
				elementDescriptors.put("hour", elementLayoutDescriptors);
			}
        	
    		// An override replaces the whole default table instead of being merged with it; the
    		// table built above is then discarded.
    		itemView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : elementDescriptors);
    		// Called last, after the row's values and layout descriptors are both in place.
    		itemView.sizeToFitContentHeight();
            return (View)itemView;
        }
	}

	public DataSheet getDataSheet() {
		return mDataSheet;
	}

	/**
	 * The list is not notified here; the new sheet appears when the list next rebinds its rows.
	 */
	public void setDataSheet(DataSheet dataSheet) {
		this.mDataSheet = dataSheet;
	}

	/**
	 * Applies to rows bound after this call; passing null brings back the default table built in
	 * getView.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementDescriptors;
	}
	
	public int getColumnWidth() {
    	DisplayMetrics metrics = new DisplayMetrics();
    	getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// Integer arithmetic multiplies before dividing, so the display's shorter side is scaled
		// by 595/720 and truncated. For example, a 1080 x 1920 display gives 1080 * 595 / 720 =
		// 892.
		return Math.min(metrics.widthPixels, metrics.heightPixels) * 595 / 720;
    }
}
