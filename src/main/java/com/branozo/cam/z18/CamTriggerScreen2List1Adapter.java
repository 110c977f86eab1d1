/*
 * Supplies list rows from a DataSheet, with an optional filter that maps list positions to sheet
 * row indices. getCount, getItem, getItemId and getView all pass a position through filteredRows
 * when it is set, so the list shows only the chosen rows, in filter order. getView reuses or
 * builds a TriggerListItem2View, fills it from the sheet row and stretches its first child to the
 * parent width. It then gives the row per-element layout descriptors and sizes it to its content.
 * Rows report content changes through a listener that refreshes the whole list. With no sheet and
 * no filter the count is zero, so no rows are requested.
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

public class CamTriggerScreen2List1Adapter extends BaseAdapter {

    private DataSheet mDataSheet;
    /**
     * Owning fragment: it is passed to every row view built here, and its activity supplies the
     * display metrics.
     */
    private Fragment mOwner;
    private Activity getActivity() { return mOwner.getActivity(); };

    /**
     * Maps a list position to a sheet row index; null shows every sheet row in order. An empty
     * array gives a count of zero. Any change shows in the list only after notifyDataSetChanged.
     */
    public int[] filteredRows = null;

    public CamTriggerScreen2List1Adapter(Fragment frag) {
        mOwner =frag;
    }

    @Override
    public int getCount() {

        // Example: filteredRows {4, 1} gives 2 whatever the sheet size. No filter and a 7-row
        // sheet gives 7. Neither gives 0.
        return filteredRows != null ? filteredRows.length : (mDataSheet != null ? mDataSheet.getRows().size() : 0);
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int index) {
        // With filteredRows {4, 1}, index 0 returns sheet row 4 and index 1 returns row 1. The raw
        // cast treats each row as a map of maps.
        return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length>0 ? filteredRows[index] : index);
    }

    @Override
    public long getItemId(int index) {
        // Returns the sheet row index, not the list position, so an id stays tied to its row while
        // the filter changes; position 0 under filter {4, 1} has id 4.
        int rowIndex = index;
        if (filteredRows!=null && filteredRows.length>0) rowIndex = filteredRows[index];
        return rowIndex;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is kept only if it is a TriggerListItem2View; a null or different view
        // leads to a new one being built.
        AdapterView content = (AdapterView) convertView;
        if (content==null || !TriggerListItem2View.class.isInstance(content)) {
            try {
                // Looks up the public constructor that takes a Fragment and builds the row with
                // the owning fragment.
                Constructor<TriggerListItem2View> ctor = TriggerListItem2View.class.getConstructor(Fragment.class);
                content = (AdapterView) ctor.newInstance(mOwner);
            } catch (Exception e) {
                e.printStackTrace();
                // If construction fails for any reason, the stack trace is printed and this
                // position gets null instead of a view.
                return null;
            }
            // Only newly built views get this listener; recycled ones keep the one they already
            // hold. Any content change in a row makes the list rebind its visible rows through
            // getView.
            content.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    CamTriggerScreen2List1Adapter.this.notifyDataSetChanged();
                }
            });
        }
        // Binds the row to its sheet row index. Here the filter is used whenever it is non-null,
        // while getItem and getItemId also require it to be non-empty.
        content.takeValuesFromDataSheet(mDataSheet, filteredRows!=null ? filteredRows[(int)position] : (int)position);
        ViewGroup layout = (ViewGroup) content;
        // The row view must be a ViewGroup whose first child already has layout params. Forcing
        // that child's width to MATCH_PARENT makes the row span the list width.
        View content2 = layout.getChildAt(0);
        ViewGroup.LayoutParams p = content2.getLayoutParams();
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        content2.setLayoutParams(p);
        // Default descriptors, keyed by element name. Each element holds a single "layoutDescs"
        // list of four LayoutDesc entries, whose first arguments are always 10, 2, 12 and 8 in
        // that order. The map is rebuilt on every call and used only when no overrides were set.
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElements = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_line_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_line_layoutDesc;
        overrideElement_line_layoutDesc =new ArrayList<LayoutDesc>();
        // In the "line" entries only the last two values change, and they rise together: 250 with
        // 2.07, 407 with 3.37, 574 with 4.76 and 724 with 6.
        overrideElement_line_layoutDesc.add(new LayoutDesc(10, 0f, Float.NEGATIVE_INFINITY, 0f, 574f, 4.76f));
        overrideElement_line_layoutDesc.add(new LayoutDesc(2, 0f, Float.NEGATIVE_INFINITY, 0f, 250f, 2.07f));
        overrideElement_line_layoutDesc.add(new LayoutDesc(12, 0f, Float.NEGATIVE_INFINITY, 0f, 724f, 6f));
        overrideElement_line_layoutDesc.add(new LayoutDesc(8, 0f, Float.NEGATIVE_INFINITY, 0f, 407f, 3.37f));
        overrideElement_line_layoutDescriptors.put("layoutDescs", overrideElement_line_layoutDesc);
        overrideElements.put("line", overrideElement_line_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_hotspot_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_hotspot_layoutDesc;
        overrideElement_hotspot_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_hotspot_layoutDesc.add(new LayoutDesc(10, 0f, 0f, Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
        overrideElement_hotspot_layoutDesc.add(new LayoutDesc(2, 0f, 0f, Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
        overrideElement_hotspot_layoutDesc.add(new LayoutDesc(12, 0f, 0f, Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
        overrideElement_hotspot_layoutDesc.add(new LayoutDesc(8, 0f, 0f, Float.NEGATIVE_INFINITY, 396.02f, 93.14f));
        overrideElement_hotspot_layoutDescriptors.put("layoutDescs", overrideElement_hotspot_layoutDesc);
        overrideElements.put("hotspot", overrideElement_hotspot_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_always_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_always_layoutDesc;
        overrideElement_always_layoutDesc =new ArrayList<LayoutDesc>();
        // The always, voice, vibration and motion entries differ only in their second value; each
        // entry position shares the rest, such as 43, 62.46 and 49 for the first. Their background
        // counterparts follow the same pattern with equal last two values, such as 127.51.
        overrideElement_always_layoutDesc.add(new LayoutDesc(10, 94f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49f));
        overrideElement_always_layoutDesc.add(new LayoutDesc(2, 41f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25f));
        overrideElement_always_layoutDesc.add(new LayoutDesc(12, 118f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60f));
        overrideElement_always_layoutDesc.add(new LayoutDesc(8, 66f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37f));
        overrideElement_always_layoutDescriptors.put("layoutDescs", overrideElement_always_layoutDesc);
        overrideElements.put("always", overrideElement_always_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_backgroundAlways_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_backgroundAlways_layoutDesc;
        overrideElement_backgroundAlways_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_backgroundAlways_layoutDesc.add(new LayoutDesc(10, 46f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        overrideElement_backgroundAlways_layoutDesc.add(new LayoutDesc(2, 20f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        overrideElement_backgroundAlways_layoutDesc.add(new LayoutDesc(12, 59f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        overrideElement_backgroundAlways_layoutDesc.add(new LayoutDesc(8, 33f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        overrideElement_backgroundAlways_layoutDescriptors.put("layoutDescs", overrideElement_backgroundAlways_layoutDesc);
        overrideElements.put("backgroundAlways", overrideElement_backgroundAlways_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_voice_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_voice_layoutDesc;
        overrideElement_voice_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_voice_layoutDesc.add(new LayoutDesc(10, 230f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49f));
        overrideElement_voice_layoutDesc.add(new LayoutDesc(2, 100f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25f));
        overrideElement_voice_layoutDesc.add(new LayoutDesc(12, 289f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60f));
        overrideElement_voice_layoutDesc.add(new LayoutDesc(8, 163f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37f));
        overrideElement_voice_layoutDescriptors.put("layoutDescs", overrideElement_voice_layoutDesc);
        overrideElements.put("voice", overrideElement_voice_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_backgroundVoice_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_backgroundVoice_layoutDesc;
        overrideElement_backgroundVoice_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_backgroundVoice_layoutDesc.add(new LayoutDesc(10, 173f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        overrideElement_backgroundVoice_layoutDesc.add(new LayoutDesc(2, 75f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        overrideElement_backgroundVoice_layoutDesc.add(new LayoutDesc(12, 219f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        overrideElement_backgroundVoice_layoutDesc.add(new LayoutDesc(8, 123f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        overrideElement_backgroundVoice_layoutDescriptors.put("layoutDescs", overrideElement_backgroundVoice_layoutDesc);
        overrideElements.put("backgroundVoice", overrideElement_backgroundVoice_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_vibration_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_vibration_layoutDesc;
        overrideElement_vibration_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_vibration_layoutDesc.add(new LayoutDesc(10, 353f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49f));
        overrideElement_vibration_layoutDesc.add(new LayoutDesc(2, 153f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25f));
        overrideElement_vibration_layoutDesc.add(new LayoutDesc(12, 445f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60f));
        overrideElement_vibration_layoutDesc.add(new LayoutDesc(8, 250f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37f));
        overrideElement_vibration_layoutDescriptors.put("layoutDescs", overrideElement_vibration_layoutDesc);
        overrideElements.put("vibration", overrideElement_vibration_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_backgroundVibration_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_backgroundVibration_layoutDesc;
        overrideElement_backgroundVibration_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_backgroundVibration_layoutDesc.add(new LayoutDesc(10, 300f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        overrideElement_backgroundVibration_layoutDesc.add(new LayoutDesc(2, 130f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        overrideElement_backgroundVibration_layoutDesc.add(new LayoutDesc(12, 379f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        overrideElement_backgroundVibration_layoutDesc.add(new LayoutDesc(8, 213f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        overrideElement_backgroundVibration_layoutDescriptors.put("layoutDescs", overrideElement_backgroundVibration_layoutDesc);
        overrideElements.put("backgroundVibration", overrideElement_backgroundVibration_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_motion_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_motion_layoutDesc;
        overrideElement_motion_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_motion_layoutDesc.add(new LayoutDesc(10, 485f, 43f, Float.NEGATIVE_INFINITY, 62.46f, 49f));
        overrideElement_motion_layoutDesc.add(new LayoutDesc(2, 211f, 18f, Float.NEGATIVE_INFINITY, 27.15f, 25f));
        overrideElement_motion_layoutDesc.add(new LayoutDesc(12, 611f, 54f, Float.NEGATIVE_INFINITY, 78.78f, 60f));
        overrideElement_motion_layoutDesc.add(new LayoutDesc(8, 344f, 30f, Float.NEGATIVE_INFINITY, 44.29f, 37f));
        overrideElement_motion_layoutDescriptors.put("layoutDescs", overrideElement_motion_layoutDesc);
        overrideElements.put("motion", overrideElement_motion_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_backgroundMotion_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_backgroundMotion_layoutDesc;
        overrideElement_backgroundMotion_layoutDesc =new ArrayList<LayoutDesc>();
        overrideElement_backgroundMotion_layoutDesc.add(new LayoutDesc(10, 428f, 0f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
        overrideElement_backgroundMotion_layoutDesc.add(new LayoutDesc(2, 186f, 0f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
        overrideElement_backgroundMotion_layoutDesc.add(new LayoutDesc(12, 541f, 0f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
        overrideElement_backgroundMotion_layoutDesc.add(new LayoutDesc(8, 304f, 0f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
        overrideElement_backgroundMotion_layoutDescriptors.put("layoutDescs", overrideElement_backgroundMotion_layoutDesc);
        overrideElements.put("backgroundMotion", overrideElement_backgroundMotion_layoutDescriptors);
        HashMap<String, ArrayList<LayoutDesc>> overrideElement_hour_layoutDescriptors = new HashMap<String, ArrayList<LayoutDesc>>();
        ArrayList<LayoutDesc> overrideElement_hour_layoutDesc;
        overrideElement_hour_layoutDesc =new ArrayList<LayoutDesc>();
        // "hour" has the smallest second value in each entry position (6, 3, 7, 4) of any element
        // here.
        overrideElement_hour_layoutDesc.add(new LayoutDesc(10, 6f, 42f, Float.NEGATIVE_INFINITY, 42.50f, 49f));
        overrideElement_hour_layoutDesc.add(new LayoutDesc(2, 3f, 18f, Float.NEGATIVE_INFINITY, 18.47f, 25f));
        overrideElement_hour_layoutDesc.add(new LayoutDesc(12, 7f, 53f, Float.NEGATIVE_INFINITY, 53.61f, 60f));
        overrideElement_hour_layoutDesc.add(new LayoutDesc(8, 4f, 30f, Float.NEGATIVE_INFINITY, 30.14f, 37f));
        overrideElement_hour_layoutDescriptors.put("layoutDescs", overrideElement_hour_layoutDesc);
        overrideElements.put("hour", overrideElement_hour_layoutDescriptors);
        // A map passed to setOverrideElementLayoutDescriptors replaces the whole default map, not
        // single elements, so it must supply every element the row needs.
        content.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : overrideElements);
        // Sizing runs after binding and descriptor assignment, so it works from the row's final
        // content.
        content.sizeToFitContentHeight();
        return (View)content;
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }
    public void setDataSheet(DataSheet dataSheet) {
        mDataSheet = dataSheet;
    }
    /**
     * Null until set; while null every row gets the defaults built in getView. Setting it changes
     * rows only when getView next runs for them.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrides) {
        mOverrideElementLayoutDescriptors = overrides;
    }

    public int getColumnWidth() {
        DisplayMetrics dM = new DisplayMetrics();

        // Reaches the display through the owning fragment's activity, so the fragment must be
        // attached; getActivity returns null otherwise.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dM);
        // Using the shorter screen side gives the same width in portrait and landscape.
        int columnWidth = Math.min(dM.widthPixels, dM.heightPixels);

            // Integer arithmetic, multiplying first: a 1080 px side gives 1080 × 595 = 642600, and
            // dividing by 720 gives 892.5, truncated to 892.
            columnWidth=columnWidth * 595 / 720;


        return columnWidth;
    }

}
