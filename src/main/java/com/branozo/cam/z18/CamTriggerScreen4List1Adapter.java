/*
 * Supplies list rows as TriggerListItem4View items, each filled from one row of a shared
 * DataSheet. List positions pass through the optional filteredRows array to reach data sheet row
 * indexes; getCount, getItem, getItemId and getView all apply this mapping. getView reuses or
 * reflectively creates the row view and hands it the row's values. It then attaches a table of
 * per-element layout descriptors and sizes the row to its content. getCount copes with a missing
 * data sheet, but getItem reads it without a null check.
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

public class CamTriggerScreen4List1Adapter extends BaseAdapter {
    /**
     * Owning fragment; used to build row views and, through getActivity, to read display metrics.
     */
    private Fragment mOwner;
    private Activity getActivity() {
        // Returns null while the fragment is not attached, so getColumnWidth needs an attached
        // owner.
        return mOwner.getActivity();
    }

    private DataSheet mDataSheet;

    public CamTriggerScreen4List1Adapter(Fragment owner)
    {
        mOwner = owner;

    }

    @Override
    public int getCount() {
        // A non-null filteredRows wins even when empty, so an empty filter shows no rows rather
        // than all rows; with neither source set the count is 0.
        int count = 0;
        if (null != filteredRows) {
            count = filteredRows.length;
        }
        else if (null != mDataSheet) {
            count = mDataSheet.getRows().size();
        }
        return count;
    }


    @Override
    public HashMap<String/*column*/,HashMap<String/*property*/, Object>> getItem(int position) {
        // Maps a list position to a data sheet row: with filteredRows {4, 7}, position 1 reads row
        // 7; a null or empty filter uses the position as is.
        return mDataSheet.getRows().get(null != filteredRows && 0 < filteredRows.length ? filteredRows[position] : position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the data sheet row index, not the list position, so an id stays tied to its
        // row when the filter changes.
        return null != filteredRows && 0 < filteredRows.length ? filteredRows[position] : position;
    }

    /**
     * Visible position to data sheet row index; null means every row in sheet order. Public and
     * read on each call, so a new array shows after notifyDataSetChanged.
     */
    public int filteredRows[];

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AdapterView adapterView = (AdapterView)convertView;
        {
            // A recycled view of any other class is discarded and a new row view is created.
            if (null == adapterView || false == TriggerListItem4View.class.isInstance(adapterView)) {
                try {
                    // Built by reflection through a constructor taking a Fragment; any failure is
                    // printed and the method returns null for this row.
                    adapterView = (AdapterView)TriggerListItem4View.class.getConstructor(new Class[]{
                            Fragment.class
                    }).newInstance(new Object[] {
                            mOwner
                    });
                }
                catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
                // Changes reported by the row trigger notifyDataSetChanged, so the list re-queries
                // the count and rebuilds the visible rows.
                adapterView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                    @Override
                    public void onContentChange() {
                        notifyDataSetChanged();
                    }
                });
            }
            // Unlike getItem, a non-null but empty filteredRows is still indexed here; getCount
            // returns 0 in that case, so no row is requested.
            adapterView.takeValuesFromDataSheet(mDataSheet, null != filteredRows ? filteredRows[position] : position);

            {
                View contentView = ((ViewGroup) adapterView).getChildAt(0);
                ViewGroup.LayoutParams params = contentView.getLayoutParams();
                // -1 is ViewGroup.LayoutParams.MATCH_PARENT, stretching the row's first child to
                // the full width.
                params.width = -1;
                contentView.setLayoutParams(params);
            }
        }

        // Maps each element name to a map whose single key "layoutDescs" holds four LayoutDesc
        // entries, with first arguments 10, 2, 12 and 8; the whole table is rebuilt on every
        // getView call.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementRects = new HashMap<>();

        ArrayList<LayoutDesc> layoutDescs;
        HashMap<String, ArrayList<LayoutDesc>> layoutElementDescs;
        {
            layoutDescs = new ArrayList<>();
            // Across the four entries the fifth argument over the sixth stays near 120.7, e.g. 574
            // / 4.76 ≈ 120.6 and 724 / 6.00 ≈ 120.7.
            layoutDescs.add(new LayoutDesc(10, 0     , Float.NEGATIVE_INFINITY, 0, 574, 4.76f));
            layoutDescs.add(new LayoutDesc(2 , 0     , Float.NEGATIVE_INFINITY, 0, 250, 2.07f));
            layoutDescs.add(new LayoutDesc(12, 0     , Float.NEGATIVE_INFINITY, 0, 724, 6.00f));
            layoutDescs.add(new LayoutDesc(8 , 0     , Float.NEGATIVE_INFINITY, 0, 407, 3.37f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("line", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10,  0   ,  0   , Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
            layoutDescs.add(new LayoutDesc(2 ,  0   ,  0   , Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
            layoutDescs.add(new LayoutDesc(12,  0   ,  0   , Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
            layoutDescs.add(new LayoutDesc(8 ,  0   ,  0   , Float.NEGATIVE_INFINITY, 396.02f, 93.14f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("hotspot", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            // always, voice, vibration and motion share the same size values and differ only in
            // the second argument, which runs 94, 230, 353 and 485 in their first entries.
            layoutDescs.add(new LayoutDesc(10,  94     ,   43     , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
            layoutDescs.add(new LayoutDesc(2 ,  41     ,   18     , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
            layoutDescs.add(new LayoutDesc(12,  118     ,   54     , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
            layoutDescs.add(new LayoutDesc(8 ,  66     ,   30     , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("always", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            // The background entries follow the same pattern: second arguments 46, 173, 300 and
            // 428 in their first entries, with equal fifth and sixth arguments of 127.51.
            layoutDescs.add(new LayoutDesc(10,  46     ,   0     , Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
            layoutDescs.add(new LayoutDesc(2 ,  20     ,   0     , Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
            layoutDescs.add(new LayoutDesc(12,  59     ,   0     , Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
            layoutDescs.add(new LayoutDesc(8 ,  33     ,   0     , Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("backgroundAlways", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10,  230     ,   43     , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
            layoutDescs.add(new LayoutDesc(2 ,  100     ,   18     , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
            layoutDescs.add(new LayoutDesc(12,  289     ,   54     , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
            layoutDescs.add(new LayoutDesc(8 ,  163     ,   30     , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("voice", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10,  173     ,   0     , Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
            layoutDescs.add(new LayoutDesc(2 ,  75     ,   0     , Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
            layoutDescs.add(new LayoutDesc(12,  219     ,   0     , Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
            layoutDescs.add(new LayoutDesc(8 ,  123     ,   0     , Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("backgroundVoice", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10,  353     ,   43     , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
            layoutDescs.add(new LayoutDesc(2 ,  153     ,   18     , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
            layoutDescs.add(new LayoutDesc(12,  445     ,   54     , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
            layoutDescs.add(new LayoutDesc(8 ,  250     ,   30     , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("vibration", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10,  300     ,   0     , Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
            layoutDescs.add(new LayoutDesc(2 ,  130     ,   0     , Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
            layoutDescs.add(new LayoutDesc(12,  379     ,   0     , Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
            layoutDescs.add(new LayoutDesc(8 ,  213     ,   0     , Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("backgroundVibration", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10,  485     ,   43     , Float.NEGATIVE_INFINITY, 62.46f, 49.00f));
            layoutDescs.add(new LayoutDesc(2 ,  211     ,   18     , Float.NEGATIVE_INFINITY, 27.15f, 25.00f));
            layoutDescs.add(new LayoutDesc(12,  611     ,   54     , Float.NEGATIVE_INFINITY, 78.78f, 60.00f));
            layoutDescs.add(new LayoutDesc(8 ,  344     ,   30     , Float.NEGATIVE_INFINITY, 44.29f, 37.00f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("motion", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            layoutDescs.add(new LayoutDesc(10,  428     ,   0     , Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
            layoutDescs.add(new LayoutDesc(2 ,  186     ,   0     , Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
            layoutDescs.add(new LayoutDesc(12,  541     ,   0     , Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
            layoutDescs.add(new LayoutDesc(8 ,  304     ,   0     , Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("backgroundMotion", layoutElementDescs);
        }
        {
            layoutDescs = new ArrayList<>();
            // hour has the smallest second arguments (6, 3, 7, 4) and the same sixth arguments as
            // always, voice, vibration and motion.
            layoutDescs.add(new LayoutDesc(10,  6     ,   42     , Float.NEGATIVE_INFINITY, 42.50f, 49.00f));
            layoutDescs.add(new LayoutDesc(2 ,  3     ,   18     , Float.NEGATIVE_INFINITY, 18.47f, 25.00f));
            layoutDescs.add(new LayoutDesc(12,  7     ,   53     , Float.NEGATIVE_INFINITY, 53.61f, 60.00f));
            layoutDescs.add(new LayoutDesc(8 ,  4     ,   30     , Float.NEGATIVE_INFINITY, 30.14f, 37.00f));
            layoutElementDescs = new HashMap<>();
            layoutElementDescs.put("layoutDescs", layoutDescs);
            overrideElementRects.put("hour", layoutElementDescs);
        }

        // A table given through setOverrideElementLayoutDescriptors replaces the built-in one
        // whole; its entries are not merged with the built-in ones.
        adapterView.setOverrideElementLayoutDescriptors(
                null != mOverrideElementLayoutDescriptors ? mOverrideElementLayoutDescriptors : overrideElementRects);

        // Called last, after the values and descriptors are in place.
        adapterView.sizeToFitContentHeight();

        return (View)adapterView;
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    public void setDataSheet(DataSheet dataSheet) {
        // Only stores the sheet; callers must call notifyDataSetChanged for an attached list to
        // pick up the change.
        mDataSheet = dataSheet;
    }

    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Passing null brings back the table built in getView.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
    }

    public int getColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // The shorter screen side, so the result does not change with orientation.
        int size = Math.min(metrics.widthPixels, metrics.heightPixels);
        // Integer math truncates: on a 1080 × 1920 display, 1080 * 595 / 720 = 892.5, returned as
        // 892.
        return size * 595 / 720;
    }
}
