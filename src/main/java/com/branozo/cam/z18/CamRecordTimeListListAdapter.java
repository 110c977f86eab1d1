/*
 * Supplies record-time rows from a DataSheet to a list as RecordTimeListView items, optionally
 * through the filteredRows index map. getView reuses or builds a row view, binds it to the mapped
 * sheet row, applies layout descriptors for two text elements and sizes it to its content. Each
 * row view it builds calls notifyDataSetChanged through its content-change listener.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CamRecordTimeListListAdapter extends BaseAdapter {
    /**
     * Optional position-to-row map; when non-null its length is the count, e.g. {2, 0} shows row 2
     * first and then row 0.
     */
    public int[] filteredRows;
    private DataSheet mDataSheet;

    /**
     * When set, used in place of the defaults built in getView rather than merged with them.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    private Fragment mOwner;

    public CamRecordTimeListListAdapter(Fragment owner) {
        super();
        mOwner = owner;
    }

    private Activity getActivity() {
        return mOwner.getActivity();
    }

    @Override
    public int getCount() {
        // A non-null filter decides the count even when it is empty; no filter and no sheet gives
        // 0.
        final DataSheet dataSheet = mDataSheet;
        if (filteredRows != null)
            return filteredRows.length;
        return dataSheet != null ? dataSheet.getRows().size() : 0;
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int i) {
        final DataSheet dataSheet = mDataSheet;
        return (HashMap) dataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i);
    }

    @Override
    public long getItemId(int i) {
        // Returns the sheet row index rather than the list position.
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AdapterView itemView = (AdapterView)convertView;
        // Reuse needs a RecordTimeListView; any other recycled view is replaced by one built by
        // reflection with the owning fragment.
        if (itemView == null || !RecordTimeListView.class.isInstance(itemView)) {
            try {
                itemView = (AdapterView)(RecordTimeListView.class.getConstructor(Fragment.class)).newInstance(mOwner);
            }
            catch (Exception exception) {
                // On construction failure the trace is printed and null goes back to the list.
                exception.printStackTrace();
                return null;
            }

            // Attached once per built view; a content change makes the list request its views
            // again.
            itemView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
        }

        // The row index is mapped through filteredRows whenever it is non-null.
        itemView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[i] : i);

        View contentElement = ((ViewGroup)itemView).getChildAt(0);
        ViewGroup.LayoutParams params = contentElement.getLayoutParams();
        // The first child is stretched to the row's full width.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentElement.setLayoutParams(params);

        // Defaults for textRecordDuration and textRecordDate, four LayoutDesc entries each under
        // "layoutDescs", rebuilt on every call.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors;
        ArrayList<LayoutDesc> descriptors;
        elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 486.23f, 0, Float.NEGATIVE_INFINITY, 233.77f, 49));
        descriptors.add(new LayoutDesc(2, 138.39f, 0, Float.NEGATIVE_INFINITY, 101.61f, 25));
        descriptors.add(new LayoutDesc(12, 785.15f, 0, Float.NEGATIVE_INFINITY, 294.85f, 60));
        descriptors.add(new LayoutDesc(8, 314.22f, 0, Float.NEGATIVE_INFINITY, 165.78f, 37));
        elementLayoutDescriptors.put("layoutDescs", descriptors);
        layoutDescriptors.put("textRecordDuration", elementLayoutDescriptors);
        elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 21, 0, Float.NEGATIVE_INFINITY, 486, 49));
        descriptors.add(new LayoutDesc(2, 9, 0, Float.NEGATIVE_INFINITY, 139, 25));
        descriptors.add(new LayoutDesc(12, 27, 0, Float.NEGATIVE_INFINITY, 785, 60));
        descriptors.add(new LayoutDesc(8, 15, 0, Float.NEGATIVE_INFINITY, 314, 37));
        elementLayoutDescriptors.put("layoutDescs", descriptors);
        layoutDescriptors.put("textRecordDate", elementLayoutDescriptors);
        // An override replaces both default entries at once.
        layoutDescriptors = mOverrideElementLayoutDescriptors != null? mOverrideElementLayoutDescriptors : layoutDescriptors;
        itemView.setOverrideElementLayoutDescriptors(layoutDescriptors);

        itemView.sizeToFitContentHeight();
        return (View)itemView;
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    public void setDataSheet(DataSheet sheet) {
        mDataSheet = sheet;
    }

    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descriptors) {
        mOverrideElementLayoutDescriptors = descriptors;
    }

    // Column width scaled from the shorter screen side
    public int getColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getActivity().getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        // Needs the owning fragment attached; e.g. 1080 by 1920 px gives 1080 * 833 / 720 = 1249,
        // which is wider than the shorter side.
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 833 / 720;
    }
}
