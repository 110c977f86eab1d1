/*
 * Turns the rows of a DataSheet into list rows, each one a TriggerListItem7View built for the
 * owning Fragment. List positions map to sheet rows through the optional filteredRows array: when
 * it is set, position i shows sheet row filteredRows[i], and otherwise position i shows row i.
 * getView reuses a recycled view only when it is already of the item class. It fills the view from
 * the sheet, stretches the view's first child to the list's width, hands it a table of per-element
 * layout descriptors, then sizes it to its content height. Item views report content changes
 * through a listener that invalidates the whole adapter, so the list asks again for every visible
 * row.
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

public class CamTriggerScreen7List1Adapter extends BaseAdapter {

	/**
	 * Passed to the constructor of every item view built here, and the route to the Activity that
	 * getColumnWidth needs.
	 */
	private Fragment mOwner;

	/**
	 * Source of the rows; while it is null and no filter is set, getCount reports zero.
	 */
	private DataSheet mDataSheet;

	/**
	 * Optional caller table; when it is non-null it goes whole to every row, replacing the
	 * built-in defaults rather than merging with them.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	/**
	 * Public and read directly: entry i is the sheet row index shown at list position i, and null
	 * means every sheet row in order. Each entry must be a valid index into the sheet's rows.
	 */
	public int[] filteredRows;

	public CamTriggerScreen7List1Adapter(Fragment owner) {
		mOwner = owner;
	}

	/**
	 * Returns null while the Fragment is not attached to an Activity, so getColumnWidth needs the
	 * Fragment attached.
	 */
	private Activity getActivity() {
		return mOwner.getActivity();
	}

	@Override
	public int getCount() {
		// The filter takes priority even when it is empty: a sheet of 5 rows with a filteredRows
		// of length 0 gives a count of 0.
		if (filteredRows != null) {
			return filteredRows.length;
		} else {
			if (mDataSheet != null) {
				return mDataSheet.getRows().size();
			} else {
				return 0;
			}
		}
	}

	@Override
	public HashMap<String, HashMap<String, Object>> getItem(int position) {
		// An empty filteredRows falls back to the raw position here, but getCount is then zero, so
		// the list does not normally ask. A row that is not a HashMap fails this cast with
		// ClassCastException.
		return (HashMap<String, HashMap<String, Object>>) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the sheet row index, so a row keeps its id when the filter changes; with
		// filteredRows {4, 7}, position 1 has id 7.
		return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
	}

	@Override
	public View getView(int position, View recycleView, ViewGroup parent) {
		// The recycled view is cast before the type check below, so the list must hand back only
		// views this adapter produced.
		AdapterView component = (AdapterView) recycleView;
		// A recycled view is reused only when it is already a TriggerListItem7View; a null or any
		// other view means a new one is built.
		if (component == null || TriggerListItem7View.class.isInstance(component) == false) {
			try {
				// Built through its Fragment constructor by reflection; any failure prints the
				// stack trace, and getView returns null for this position.
				component = (AdapterView) TriggerListItem7View.class.getConstructor(Fragment.class).newInstance(mOwner);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// Registered only on newly built views; a reused view keeps the listener from when it
			// was built, which calls back into the adapter that built it.
			component.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
				@Override
				public void onContentChange() {
					notifyDataSetChanged();
				}
			});
		}
		// Unlike getItem, this indexes filteredRows whenever it is non-null, so the position must
		// lie within the filter.
		component.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);
		// The item view must have at least one child with layout params; forcing MATCH_PARENT
		// width makes every row span the list whatever its own measured width.
		View innerContainer = ((ViewGroup) component).getChildAt(0);
		ViewGroup.LayoutParams lp = innerContainer.getLayoutParams();
		lp.width = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
		innerContainer.setLayoutParams(lp);
		// The default table is rebuilt on every call. It is keyed by element name, and each
		// element maps "layoutDescs" to four descriptors.
		HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
		{
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						// Every element lists descriptors whose first arguments are 10, 2, 12 and
						// 8, always in that order.
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 0f, Float.NEGATIVE_INFINITY, 0f, 574f, 4.76f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 0f, Float.NEGATIVE_INFINITY, 0f, 250f, 2.07f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 0f, Float.NEGATIVE_INFINITY, 0f, 724f, 6.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 0f, Float.NEGATIVE_INFINITY, 0f, 407f, 3.37f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				// Only "line" puts Float.NEGATIVE_INFINITY in the third argument; every other
				// element puts it in the fourth.
				overrideElementLayoutDescriptors.put("line", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 0f, 0f, Float.NEGATIVE_INFINITY, 558.45f, 131.34f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 0f, 0f, Float.NEGATIVE_INFINITY, 242.73f, 57.09f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						// Across elements the last values keep near-fixed ratios between
						// descriptors: 724/574, 704.36/558.45 and 160.83/127.51 all come to about
						// 1.26.
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 0f, 0f, Float.NEGATIVE_INFINITY, 704.36f, 165.65f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 0f, 0f, Float.NEGATIVE_INFINITY, 396.02f, 93.14f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("hotspot", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 94f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 41f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 118f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 66f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("always", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						// Entries whose key starts with "background" have equal last two values,
						// such as 127.51 and 127.51.
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 46f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 20f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 59f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 33f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("backgroundAlways", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						// In the first descriptor the second values of these entries step by a
						// similar amount from element to element: 94, 230, 353, 485.
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 230f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 100f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 289f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 163f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("voice", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						// The second values of the background entries rise by about 127 per group
						// (46, 173, 300, 428), close to their 127.51 last values.
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 173f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 75f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 219f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 123f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("backgroundVoice", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 353f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 153f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 445f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 250f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("vibration", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 300f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 130f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 379f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 213f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("backgroundVibration", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 485f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 211f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 611f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 344f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("motion", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 428f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 186f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 541f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 304f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("backgroundMotion", elementLayoutDescriptors);
			}
			{
				HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
				ArrayList<LayoutDesc> layoutDescriptorList = new ArrayList<LayoutDesc>();
				{
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(10, 6f, 42f, Float.NEGATIVE_INFINITY, 42.50f, 49.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(2, 3f, 18f, Float.NEGATIVE_INFINITY, 18.47f, 25.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(12, 7f, 53f, Float.NEGATIVE_INFINITY, 53.61f, 60.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
					{
						LayoutDesc layoutDescriptor = new LayoutDesc(8, 4f, 30f, Float.NEGATIVE_INFINITY, 30.14f, 37.00f);
						layoutDescriptorList.add(layoutDescriptor);
					}
				}
				elementLayoutDescriptors.put("layoutDescs", layoutDescriptorList);
				overrideElementLayoutDescriptors.put("hour", elementLayoutDescriptors);
			}
		}
		// A caller table, when set, wins as a whole, so any element missing from it gets none of
		// the defaults built above.
		component.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrideElementLayoutDescriptors);
		// Sizing comes last, after this row's values and descriptors have replaced any left over
		// from a recycled view's earlier use.
		component.sizeToFitContentHeight();
		return (View) component;
	}

	public DataSheet getDataSheet() {
		return mDataSheet;
	}

	/**
	 * Nothing is notified here; call notifyDataSetChanged afterwards so a showing list redraws
	 * with the new sheet.
	 */
	public void setDataSheet(DataSheet dataSheet) {
		mDataSheet = dataSheet;
	}

	/**
	 * Takes effect from the next getView; null brings back the built-in table.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
	}

	public int getColumnWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		// getActivity is null when the Fragment is detached, and this call then throws.
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The shorter screen side is used, so the result does not change with rotation.
		int pixel720dpWidthInPx = Math.min(dm.widthPixels, dm.heightPixels);
		// Multiplying before dividing keeps integer precision: a 1080 px short side gives
		// 1080*595/720 = 892, with 892.5 truncated.
		return pixel720dpWidthInPx * 595 / 720;
	}

}
