/*
 * Feeds the rows of a DataSheet to a list as TriggerListItem3View items, optionally through
 * filteredRows, which maps visible positions to sheet rows. getView reuses or reflectively builds
 * an item, loads its row, stretches the item's first child to the row width, then gives it a
 * per-element placement table and asks it to size itself to its content. An item that reports a
 * content change triggers notifyDataSetChanged, so the list redraws. The sheet, the filter and an
 * optional placement override are set from outside and read on each call.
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

public class CamTriggerScreen3List1Adapter extends BaseAdapter {
    /**
     * Provides the activity used for display metrics, and is passed to each item view's
     * constructor.
     */
    private Fragment mOwner;
    private DataSheet mDataSheet;
    // if non-null, maps a filtered row index to the original row index in the data sheet
    public int[] filteredRows;
    /**
     * When non-null, this replaces the built-in placement table for every item. Its keys are the
     * element name, then "layoutDescs", then the list.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    public CamTriggerScreen3List1Adapter(Fragment owner) {
        mOwner = owner;
    }

    private Activity getActivity() {
        return mOwner.getActivity();
    }

    @Override
    public int getCount() {
        // A non-null filter wins even when it is empty, which gives zero rows. With neither a
        // filter nor a sheet, the list is empty.
        if (filteredRows != null)
            return filteredRows.length;
        else if (mDataSheet != null)
            return mDataSheet.getRows().size();
        else
            return 0;
    }

    @Override
    public HashMap<String, HashMap<String, Object>> getItem(int position) {
        // Unlike getCount, an empty filter falls back to the raw position here. A sheet must be
        // set. Example: with filteredRows {4, 7}, position 1 returns sheet row 7.
        return (HashMap) mDataSheet.getRows().get(filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the sheet row index, not the visible position.
        return filteredRows != null && filteredRows.length > 0 ? filteredRows[position] : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        AdapterView v;
        // A recycled view is reused only if it is a TriggerListItem3View. Anything else, or no
        // view at all, gets a freshly built item.
        if (convertView == null || !TriggerListItem3View.class.isInstance(convertView)) {
            try {
                // Built through its Fragment constructor. If that fails, the stack trace is
                // printed and null is returned for this row.
                v = (AdapterView) TriggerListItem3View.class.getConstructor(Fragment.class).newInstance(mOwner);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Attached only to freshly built items, so a recycled item keeps the listener it got
            // when it was created.
            v.setOnContentChangeListener(new AdapterView.OnContentChangeListener() {
                @Override
                public void onContentChange() {
                    notifyDataSetChanged();
                }
            });
        }
        else {
            v = (AdapterView)convertView;
        }

        // Loads the item from the sheet row this position maps to. getView is reached with a
        // filter only when that filter is non-empty, since getCount then returns its length.
        v.takeValuesFromDataSheet(mDataSheet, filteredRows != null ? filteredRows[position] : position);

        // let the item content fill the full row width
        View content = ((ViewGroup) v).getChildAt(0);
        // The item must be a ViewGroup whose first child already has layout params, or this line
        // throws.
        ViewGroup.LayoutParams contentLayoutParams = content.getLayoutParams();
        contentLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        content.setLayoutParams(contentLayoutParams);

        // common element layout decl
        HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> elementLayoutDeclaration = new HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>();
        // Each element name maps to a one-key map that holds four LayoutDesc entries, led by 10,
        // 2, 12 and 8 in that order. The later values grow with that lead: the "line" width is
        // 250, 407, 574 and 724 for leads 2, 8, 10 and 12. The table is built anew on every call.
        HashMap<String, ArrayList<LayoutDesc>> elementEntry;

        ArrayList<LayoutDesc> elementPlacementDesc;

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        // In "line" entries, Float.NEGATIVE_INFINITY is the third value. In "hotspot" and every
        // element after it, it is the fourth.
        elementPlacementDesc.add(new LayoutDesc(10, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 574.000000f, 4.760000f));
        elementPlacementDesc.add(new LayoutDesc(2, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 250.000000f, 2.070000f));
        elementPlacementDesc.add(new LayoutDesc(12, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 724.000000f, 6.000000f));
        elementPlacementDesc.add(new LayoutDesc(8, 0.000000f, Float.NEGATIVE_INFINITY, 0.000000f, 407.000000f, 3.370000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("line", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        elementPlacementDesc.add(new LayoutDesc(10, 0.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 558.450000f, 131.340000f));
        elementPlacementDesc.add(new LayoutDesc(2, 0.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 242.730000f, 57.090000f));
        elementPlacementDesc.add(new LayoutDesc(12, 0.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 704.360000f, 165.650000f));
        elementPlacementDesc.add(new LayoutDesc(8, 0.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 396.020000f, 93.140000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("hotspot", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        // "always", "voice", "vibration" and "motion" all have size 62.46 by 49 at lead 10. They
        // differ only in the second value: 94, 230, 353 and 485.
        elementPlacementDesc.add(new LayoutDesc(10, 94.000000f, 43.000000f, Float.NEGATIVE_INFINITY, 62.460000f, 49.000000f));
        elementPlacementDesc.add(new LayoutDesc(2, 41.000000f, 18.000000f, Float.NEGATIVE_INFINITY, 27.150000f, 25.000000f));
        elementPlacementDesc.add(new LayoutDesc(12, 118.000000f, 54.000000f, Float.NEGATIVE_INFINITY, 78.780000f, 60.000000f));
        elementPlacementDesc.add(new LayoutDesc(8, 66.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 44.290000f, 37.000000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("always", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        // Each background entry is square, with equal fifth and sixth values (127.51 at lead 10).
        // Each starts left of its matching element: 46 against 94 for "always", and 173 against
        // 230 for "voice".
        elementPlacementDesc.add(new LayoutDesc(10, 46.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 127.510000f, 127.510000f));
        elementPlacementDesc.add(new LayoutDesc(2, 20.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 55.420000f, 55.420000f));
        elementPlacementDesc.add(new LayoutDesc(12, 59.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 160.830000f, 160.830000f));
        elementPlacementDesc.add(new LayoutDesc(8, 33.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 90.420000f, 90.420000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("backgroundAlways", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        elementPlacementDesc.add(new LayoutDesc(10, 230.000000f, 43.000000f, Float.NEGATIVE_INFINITY, 62.460000f, 49.000000f));
        elementPlacementDesc.add(new LayoutDesc(2, 100.000000f, 18.000000f, Float.NEGATIVE_INFINITY, 27.150000f, 25.000000f));
        elementPlacementDesc.add(new LayoutDesc(12, 289.000000f, 54.000000f, Float.NEGATIVE_INFINITY, 78.780000f, 60.000000f));
        elementPlacementDesc.add(new LayoutDesc(8, 163.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 44.290000f, 37.000000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("voice", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        elementPlacementDesc.add(new LayoutDesc(10, 173.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 127.510000f, 127.510000f));
        elementPlacementDesc.add(new LayoutDesc(2, 75.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 55.420000f, 55.420000f));
        elementPlacementDesc.add(new LayoutDesc(12, 219.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 160.830000f, 160.830000f));
        elementPlacementDesc.add(new LayoutDesc(8, 123.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 90.420000f, 90.420000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("backgroundVoice", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        elementPlacementDesc.add(new LayoutDesc(10, 353.000000f, 43.000000f, Float.NEGATIVE_INFINITY, 62.460000f, 49.000000f));
        elementPlacementDesc.add(new LayoutDesc(2, 153.000000f, 18.000000f, Float.NEGATIVE_INFINITY, 27.150000f, 25.000000f));
        elementPlacementDesc.add(new LayoutDesc(12, 445.000000f, 54.000000f, Float.NEGATIVE_INFINITY, 78.780000f, 60.000000f));
        elementPlacementDesc.add(new LayoutDesc(8, 250.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 44.290000f, 37.000000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("vibration", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        elementPlacementDesc.add(new LayoutDesc(10, 300.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 127.510000f, 127.510000f));
        elementPlacementDesc.add(new LayoutDesc(2, 130.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 55.420000f, 55.420000f));
        elementPlacementDesc.add(new LayoutDesc(12, 379.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 160.830000f, 160.830000f));
        elementPlacementDesc.add(new LayoutDesc(8, 213.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 90.420000f, 90.420000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("backgroundVibration", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        elementPlacementDesc.add(new LayoutDesc(10, 485.000000f, 43.000000f, Float.NEGATIVE_INFINITY, 62.460000f, 49.000000f));
        elementPlacementDesc.add(new LayoutDesc(2, 211.000000f, 18.000000f, Float.NEGATIVE_INFINITY, 27.150000f, 25.000000f));
        elementPlacementDesc.add(new LayoutDesc(12, 611.000000f, 54.000000f, Float.NEGATIVE_INFINITY, 78.780000f, 60.000000f));
        elementPlacementDesc.add(new LayoutDesc(8, 344.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 44.290000f, 37.000000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("motion", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        elementPlacementDesc.add(new LayoutDesc(10, 428.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 127.510000f, 127.510000f));
        elementPlacementDesc.add(new LayoutDesc(2, 186.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 55.420000f, 55.420000f));
        elementPlacementDesc.add(new LayoutDesc(12, 541.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 160.830000f, 160.830000f));
        elementPlacementDesc.add(new LayoutDesc(8, 304.000000f, 0.000000f, Float.NEGATIVE_INFINITY, 90.420000f, 90.420000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("backgroundMotion", elementEntry);

        elementEntry = new HashMap<String, ArrayList<LayoutDesc>>();
        elementPlacementDesc = new ArrayList<LayoutDesc>();
        // "hour" sits near the left edge, at 6 for lead 10, and is narrower than the other
        // elements at 42.5 wide.
        elementPlacementDesc.add(new LayoutDesc(10, 6.000000f, 42.000000f, Float.NEGATIVE_INFINITY, 42.500000f, 49.000000f));
        elementPlacementDesc.add(new LayoutDesc(2, 3.000000f, 18.000000f, Float.NEGATIVE_INFINITY, 18.470000f, 25.000000f));
        elementPlacementDesc.add(new LayoutDesc(12, 7.000000f, 53.000000f, Float.NEGATIVE_INFINITY, 53.610000f, 60.000000f));
        elementPlacementDesc.add(new LayoutDesc(8, 4.000000f, 30.000000f, Float.NEGATIVE_INFINITY, 30.140000f, 37.000000f));
        elementEntry.put("layoutDescs", elementPlacementDesc);
        elementLayoutDeclaration.put("hour", elementEntry);

        // An override set through setOverrideElementLayoutDescriptors replaces this whole table
        // rather than merging with it.
        v.setOverrideElementLayoutDescriptors(mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors : elementLayoutDeclaration);
        // Runs after both the row data and the placement table are in place.
        v.sizeToFitContentHeight();
        return (View)v;
    }

    public DataSheet getDataSheet() {
        return mDataSheet;
    }

    /**
     * Only stores the sheet. The list shows the new rows once notifyDataSetChanged is called.
     */
    public void setDataSheet(DataSheet dataSheet) {
        mDataSheet = dataSheet;
    }


    /**
     * Takes effect for each row the next time getView builds or rebinds it.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> value) {
        mOverrideElementLayoutDescriptors = value;
    }

    /**
     * Based on the shorter side of the display, so the width is the same in portrait and
     * landscape.
     */
    public int getColumnWidth() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Integer math multiplies before dividing. A 1080 by 1920 display gives 1080 * 595 / 720 =
        // 892, with the .5 dropped.
        return Math.min(metrics.widthPixels, metrics.heightPixels) * 595 / 720;
    }

}
