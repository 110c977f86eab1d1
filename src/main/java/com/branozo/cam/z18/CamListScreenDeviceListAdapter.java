/*
 * Supplies device rows from a DataSheet to a list as DeviceListItemView items, optionally through
 * the filteredRows position-to-row map. getView reuses or builds a row view, binds it to the
 * mapped sheet row, applies per-element layout descriptors and sizes it to its content. Each row
 * view it builds gets a listener that calls notifyDataSetChanged, so the list asks for its views
 * again. The data sheet, filteredRows and the override descriptors are read afresh on every call
 * rather than copied.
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

public class CamListScreenDeviceListAdapter extends BaseAdapter {
    /**
     * Optional map from list position to sheet row index; e.g. {4, 7} shows sheet rows 4 and 7 at
     * positions 0 and 1.
     */
    public int[] filteredRows;
    private DataSheet mDataSheet;

    /**
     * When non-null, replaces the whole default descriptor map built in getView instead of being
     * merged with it.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    private Fragment mOwner;

    public CamListScreenDeviceListAdapter(Fragment owner) {
        super();
        mOwner = owner;
    }

    private Activity getActivity() {
        return mOwner.getActivity();
    }

    @Override
    public int getCount() {
        // A non-null filter alone decides the count, so an empty filter shows no rows even when
        // the sheet has some; with no filter and no sheet the count is 0.
        final DataSheet dataSheet = mDataSheet;
        if (filteredRows != null)
            return filteredRows.length;
        return dataSheet != null ? dataSheet.getRows().size() : 0;
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int i) {
        final DataSheet dataSheet = mDataSheet;
        // Maps the position through the filter only when the filter is non-empty, and needs a data
        // sheet to be set.
        return (HashMap) dataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the sheet row index, not the list position, so the same row keeps its id when
        // the filter changes.
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[i] : i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        AdapterView itemView = (AdapterView)convertView;
        // A recycled view is reused only if it is a DeviceListItemView; otherwise a new one is
        // built through its public constructor that takes a Fragment.
        if (itemView == null || !DeviceListItemView.class.isInstance(itemView)) {
            try {
                itemView = (AdapterView)(DeviceListItemView.class.getConstructor(Fragment.class)).newInstance(mOwner);
            }
            catch (Exception exception) {
                // If construction fails, the stack trace is printed and null is returned for this
                // position.
                exception.printStackTrace();
                return null;
            }

            // Set only on newly built views, so a recycled view keeps the listener it got when it
            // was built.
            itemView.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
        }

        // Binds the row view to the sheet row mapped through filteredRows whenever filteredRows is
        // set.
        itemView.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[i] : i);

        View contentElement = ((ViewGroup)itemView).getChildAt(0);
        ViewGroup.LayoutParams params = contentElement.getLayoutParams();
        // Forces the row's first child to the row view's full width while keeping its other layout
        // params.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        contentElement.setLayoutParams(params);

        // Default descriptors for five elements, each one a map holding four LayoutDesc entries
        // under "layoutDescs", rebuilt on every call.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescriptors = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors;
        ArrayList<LayoutDesc> descriptors;
        elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 642.99f, 2, 2, 68.01f, 64));
        descriptors.add(new LayoutDesc(2, 206.44f, 1, 1, 29.56f, 28));
        descriptors.add(new LayoutDesc(12, 983.23f, 3, 3, 85.77f, 80));
        descriptors.add(new LayoutDesc(8, 425.77f, 2, 2, 48.23f, 44));
        elementLayoutDescriptors.put("layoutDescs", descriptors);
        layoutDescriptors.put("buttonSetting", elementLayoutDescriptors);
        elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 43, 4, 4, 592, 60));
        descriptors.add(new LayoutDesc(2, 18, 2, 2, 185, 26));
        descriptors.add(new LayoutDesc(12, 54, 5, 5, 919, 76));
        descriptors.add(new LayoutDesc(8, 30, 3, 3, 390, 42));
        elementLayoutDescriptors.put("layoutDescs", descriptors);
        layoutDescriptors.put("hotspot", elementLayoutDescriptors);
        elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 155, 13, Float.NEGATIVE_INFINITY, 410.69f, 58));
        descriptors.add(new LayoutDesc(2, 31, 6, Float.NEGATIVE_INFINITY, 178.51f, 29));
        descriptors.add(new LayoutDesc(12, 281, 16, Float.NEGATIVE_INFINITY, 518, 71));
        descriptors.add(new LayoutDesc(8, 94, 9, Float.NEGATIVE_INFINITY, 291.24f, 43));
        elementLayoutDescriptors.put("layoutDescs", descriptors);
        layoutDescriptors.put("name", elementLayoutDescriptors);
        elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 637.3f, 0, 2, 1.7f, 66));
        descriptors.add(new LayoutDesc(2, 204.26f, 0, 1, 0.74f, 29));
        descriptors.add(new LayoutDesc(12, 975.86f, 0, 3, 2.14f, 83));
        descriptors.add(new LayoutDesc(8, 421.79f, 0, 2, 1.21f, 46));
        elementLayoutDescriptors.put("layoutDescs", descriptors);
        layoutDescriptors.put("rectangle2", elementLayoutDescriptors);
        elementLayoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 3, Float.NEGATIVE_INFINITY, 2, 715, 1.7f));
        descriptors.add(new LayoutDesc(2, 1, Float.NEGATIVE_INFINITY, 1, 238, 0.74f));
        descriptors.add(new LayoutDesc(12, 3, Float.NEGATIVE_INFINITY, 3, 1074, 2.14f));
        descriptors.add(new LayoutDesc(8, 2, Float.NEGATIVE_INFINITY, 2, 476, 1.21f));
        elementLayoutDescriptors.put("layoutDescs", descriptors);
        layoutDescriptors.put("rectangle", elementLayoutDescriptors);
        // If an override map is set it is used as is, and the defaults built above are dropped.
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
        // Needs the owning fragment attached, since its activity supplies the window manager.
        // Example: a 1080 by 1920 screen gives 1080 * 667 / 720 = 1000, because integer division
        // drops the .5.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager)getActivity().getWindowManager();
        wm.getDefaultDisplay().getMetrics(metrics);
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 667 / 720;
    }
}
