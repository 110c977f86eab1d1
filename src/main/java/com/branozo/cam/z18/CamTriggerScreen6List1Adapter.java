/*
 * Supplies list cells for the rows of a DataSheet, optionally shown through the filteredRows index
 * array. getView reuses a recycled TriggerListItem6View or builds a new one by reflection with the
 * owning Fragment. It then loads the row's values, stretches the cell's first child to the parent
 * width, hands the cell a table of element layout descriptors and sizes it to its content height.
 * The table is either the one set through setOverrideElementLayoutDescriptors or a built-in one
 * rebuilt on each call. Cells report content changes through a listener that calls
 * notifyDataSetChanged, so the list refreshes when any cell changes.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;

public class CamTriggerScreen6List1Adapter extends BaseAdapter
{

    /**
     * This fragment is passed to each new cell's constructor and is used to reach the Activity for
     * display metrics.
     */
    private Fragment mOwner;
    private Activity getActivity() {return mOwner.getActivity();}

    // data
    private DataSheet mDataSheet;

    // indices of the data sheet rows to show; when null all rows are shown
    public int[] filteredRows;

    // layout
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    public CamTriggerScreen6List1Adapter(Fragment owner)
    {
        mOwner = owner;
    }

    @Override
    public int getCount()
    {
        // The filter wins whenever it is non-null, so an empty filteredRows array yields 0 rows
        // even when a data sheet is set. With neither set, the count is 0.
        if (filteredRows != null)
            return filteredRows.length;
        else if (mDataSheet != null)
            return mDataSheet.getRows().size();
        else
            return 0;
    }

    @SuppressWarnings("unchecked")
	@Override
    public HashMap<String, HashMap<String, Object>> getItem(int i)
    {
        // Maps the position through the filter: with filteredRows {4, 7}, position 1 returns sheet
        // row 7. A null or empty filter uses the position itself as the row index. A data sheet
        // must be set before this is called.
        return (HashMap<String, HashMap<String, Object>>) mDataSheet.getRows().get(filteredRows == null || filteredRows.length <= 0 ? i : filteredRows[i]);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is the sheet row index, not the list position, so a row keeps its id when the
        // filter changes.
        return filteredRows == null || filteredRows.length <= 0 ? i : filteredRows[i];
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        // access cell
        AdapterView listItemView = (AdapterView) (convertView);
        // Only a recycled TriggerListItem6View is reused; a null or other kind of view leads to a
        // new cell.
        if (listItemView == null || !TriggerListItem6View.class.isInstance(listItemView))
        {
            try
            {
				// Builds the cell through its public constructor that takes one Fragment; any
				// failure prints the stack trace and returns null instead of a view.
				Constructor<TriggerListItem6View> ctor = TriggerListItem6View.class.getConstructor(Fragment.class);
				listItemView = (AdapterView) ctor.newInstance(mOwner);

            } catch (Exception e)
            {
                e.printStackTrace();
                return null;
            }
            // The listener is attached only to newly built cells. A recycled cell keeps the
            // listener it got when it was built, which points at this adapter.
            listItemView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                 @Override
                 public void onContentChange() {
                     notifyDataSetChanged();
                 }
             });
        }

        // Loads values from sheet row filteredRows[i] when a filter is set, else from row i.
        listItemView.takeValuesFromDataSheet(mDataSheet, filteredRows == null ? i : filteredRows[i]);

        // The cell must have at least one child with layout params, because its first child is
        // resized next.
        View cl = ((ViewGroup)listItemView).getChildAt(0);

        // override width
        ViewGroup.LayoutParams params = cl.getLayoutParams();
        // Forces the first child to the list's width, whatever its own layout asked for.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        cl.setLayoutParams(params);

        // set layout descriptors (override defaults)
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> local = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        HashMap<String, ArrayList<LayoutDesc>> localLineEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localLineLayoutDescs = new ArrayList<LayoutDesc>();
        // In "line" the third argument is Float.NEGATIVE_INFINITY; in every other entry it is the
        // fourth.
        localLineLayoutDescs.add(new LayoutDesc(10, 0f, Float.NEGATIVE_INFINITY, 0f, 574f, 4.76f));
        localLineLayoutDescs.add(new LayoutDesc(2, 0f, Float.NEGATIVE_INFINITY, 0f, 250f, 2.07f));
        localLineLayoutDescs.add(new LayoutDesc(12, 0f, Float.NEGATIVE_INFINITY, 0f, 724f, 6f));
        localLineLayoutDescs.add(new LayoutDesc(8, 0f, Float.NEGATIVE_INFINITY, 0f, 407f, 3.37f));
        localLineEntry.put("layoutDescs", localLineLayoutDescs);
        local.put("line", localLineEntry);
        HashMap<String, ArrayList<LayoutDesc>> localHotspotEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localHotspotLayoutDescs = new ArrayList<LayoutDesc>();
        // The hotspot sizes keep one ratio: 558.45 / 131.34 ≈ 4.25, and so do 242.73 / 57.09 and
        // 704.36 / 165.65.
        localHotspotLayoutDescs.add(new LayoutDesc(10, 0f, 0f, Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
        localHotspotLayoutDescs.add(new LayoutDesc(2, 0f, 0f, Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
        localHotspotLayoutDescs.add(new LayoutDesc(12, 0f, 0f, Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
        localHotspotLayoutDescs.add(new LayoutDesc(8, 0f, 0f, Float.NEGATIVE_INFINITY, 396.02f, 93.14f));
        localHotspotEntry.put("layoutDescs", localHotspotLayoutDescs);
        local.put("hotspot", localHotspotEntry);
        HashMap<String, ArrayList<LayoutDesc>> localAlwaysEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localAlwaysLayoutDescs = new ArrayList<LayoutDesc>();
        // The entries always, voice, vibration and motion share the same last two values for each
        // first argument and differ only in the second. For first argument 10, the second value
        // runs 94, 230, 353 and 485.
        localAlwaysLayoutDescs.add(new LayoutDesc(10, 94.00f, 43.00f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
        localAlwaysLayoutDescs.add(new LayoutDesc(2, 41.00f, 18.00f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
        localAlwaysLayoutDescs.add(new LayoutDesc(12, 118.00f, 54.00f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
        localAlwaysLayoutDescs.add(new LayoutDesc(8, 66.00f, 30.00f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
        localAlwaysEntry.put("layoutDescs", localAlwaysLayoutDescs);
        local.put("always", localAlwaysEntry);
        HashMap<String, ArrayList<LayoutDesc>> localBackgroundAlwaysEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localBackgroundAlwaysLayoutDescs = new ArrayList<LayoutDesc>();
        // Each background entry has a third value of 0 and equal last two values, such as 127.51
        // and 127.51. Its second value is smaller than its element's: 46 against 94 for always.
        localBackgroundAlwaysLayoutDescs.add(new LayoutDesc(10, 46.00f, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        localBackgroundAlwaysLayoutDescs.add(new LayoutDesc(2, 20.00f, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        localBackgroundAlwaysLayoutDescs.add(new LayoutDesc(12, 59.00f, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        localBackgroundAlwaysLayoutDescs.add(new LayoutDesc(8, 33.00f, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        localBackgroundAlwaysEntry.put("layoutDescs", localBackgroundAlwaysLayoutDescs);
        local.put("backgroundAlways", localBackgroundAlwaysEntry);
        HashMap<String, ArrayList<LayoutDesc>> localVoiceEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localVoiceLayoutDescs = new ArrayList<LayoutDesc>();
        localVoiceLayoutDescs.add(new LayoutDesc(10, 230.00f, 43.00f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
        localVoiceLayoutDescs.add(new LayoutDesc(2, 100.00f, 18.00f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
        localVoiceLayoutDescs.add(new LayoutDesc(12, 289.00f, 54.00f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
        localVoiceLayoutDescs.add(new LayoutDesc(8, 163.00f, 30.00f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
        localVoiceEntry.put("layoutDescs", localVoiceLayoutDescs);
        local.put("voice", localVoiceEntry);
        HashMap<String, ArrayList<LayoutDesc>> localBackgroundVoiceEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localBackgroundVoiceLayoutDescs = new ArrayList<LayoutDesc>();
        localBackgroundVoiceLayoutDescs.add(new LayoutDesc(10, 173.00f, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        localBackgroundVoiceLayoutDescs.add(new LayoutDesc(2, 75.00f, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        localBackgroundVoiceLayoutDescs.add(new LayoutDesc(12, 219.00f, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        localBackgroundVoiceLayoutDescs.add(new LayoutDesc(8, 123.00f, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        localBackgroundVoiceEntry.put("layoutDescs", localBackgroundVoiceLayoutDescs);
        local.put("backgroundVoice", localBackgroundVoiceEntry);
        HashMap<String, ArrayList<LayoutDesc>> localVibrationEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localVibrationLayoutDescs = new ArrayList<LayoutDesc>();
        localVibrationLayoutDescs.add(new LayoutDesc(10, 353.00f, 43.00f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
        localVibrationLayoutDescs.add(new LayoutDesc(2, 153.00f, 18.00f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
        localVibrationLayoutDescs.add(new LayoutDesc(12, 445.00f, 54.00f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
        localVibrationLayoutDescs.add(new LayoutDesc(8, 250.00f, 30.00f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
        localVibrationEntry.put("layoutDescs", localVibrationLayoutDescs);
        local.put("vibration", localVibrationEntry);
        HashMap<String, ArrayList<LayoutDesc>> localBackgroundVibrationEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localBackgroundVibrationLayoutDescs = new ArrayList<LayoutDesc>();
        localBackgroundVibrationLayoutDescs.add(new LayoutDesc(10, 300.00f, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        localBackgroundVibrationLayoutDescs.add(new LayoutDesc(2, 130.00f, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        localBackgroundVibrationLayoutDescs.add(new LayoutDesc(12, 379.00f, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        localBackgroundVibrationLayoutDescs.add(new LayoutDesc(8, 213.00f, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        localBackgroundVibrationEntry.put("layoutDescs", localBackgroundVibrationLayoutDescs);
        local.put("backgroundVibration", localBackgroundVibrationEntry);
        HashMap<String, ArrayList<LayoutDesc>> localMotionEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localMotionLayoutDescs = new ArrayList<LayoutDesc>();
        localMotionLayoutDescs.add(new LayoutDesc(10, 485.00f, 43.00f, Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
        localMotionLayoutDescs.add(new LayoutDesc(2, 211.00f, 18.00f, Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
        localMotionLayoutDescs.add(new LayoutDesc(12, 611.00f, 54.00f, Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
        localMotionLayoutDescs.add(new LayoutDesc(8, 344.00f, 30.00f, Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
        localMotionEntry.put("layoutDescs", localMotionLayoutDescs);
        local.put("motion", localMotionEntry);
        HashMap<String, ArrayList<LayoutDesc>> localBackgroundMotionEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localBackgroundMotionLayoutDescs = new ArrayList<LayoutDesc>();
        localBackgroundMotionLayoutDescs.add(new LayoutDesc(10, 428.00f, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        localBackgroundMotionLayoutDescs.add(new LayoutDesc(2, 186.00f, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        localBackgroundMotionLayoutDescs.add(new LayoutDesc(12, 541.00f, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        localBackgroundMotionLayoutDescs.add(new LayoutDesc(8, 304.00f, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        localBackgroundMotionEntry.put("layoutDescs", localBackgroundMotionLayoutDescs);
        local.put("backgroundMotion", localBackgroundMotionEntry);
        HashMap<String, ArrayList<LayoutDesc>> localHourEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> localHourLayoutDescs = new ArrayList<LayoutDesc>();
        // The "hour" entry has the smallest second values (6, 3, 7, 4) and its own size pairs,
        // such as 42.50 by 49.00.
        localHourLayoutDescs.add(new LayoutDesc(10, 6.00f, 42.00f, Float.NEGATIVE_INFINITY, 42.50f, 49.00f));
        localHourLayoutDescs.add(new LayoutDesc(2, 3.00f, 18.00f, Float.NEGATIVE_INFINITY, 18.47f, 25.00f));
        localHourLayoutDescs.add(new LayoutDesc(12, 7.00f, 53.00f, Float.NEGATIVE_INFINITY, 53.61f, 60.00f));
        localHourLayoutDescs.add(new LayoutDesc(8, 4.00f, 30.00f, Float.NEGATIVE_INFINITY, 30.14f, 37.00f));
        localHourEntry.put("layoutDescs", localHourLayoutDescs);
        local.put("hour", localHourEntry);
        // A non-null override replaces the whole built-in table rather than merging with it, so an
        // element missing from the override gets no entry from here.
        listItemView.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : local);


        // Runs after the descriptors are set, so the height fit uses them.
        listItemView.sizeToFitContentHeight();

        return (View) listItemView;
    }

    // get or set the data
    public DataSheet getDataSheet()
    {
        return mDataSheet;
    }

    // get or set the data
    public void setDataSheet(DataSheet ds)
    {
         // Does not call notifyDataSetChanged; the caller must do that for the list to pick up the
         // new rows.
         mDataSheet = ds;
    }

    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> d)
    {
        // Passing null makes the next getView fall back to the built-in table.
        mOverrideElementLayoutDescriptors = d;
    }

    // column width derived from the smaller screen dimension
    public int getColumnWidth()
    {
        DisplayMetrics lDisplayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(lDisplayMetrics);
        // Integer math, with the multiply done before the divide: on a 1080 x 1920 display, 1080 *
        // 595 / 720 = 892 (892.5 truncated). The owner fragment must be attached to an Activity.
        return Math.min(lDisplayMetrics.widthPixels, lDisplayMetrics.heightPixels) * 595 / 720;
    }
}
