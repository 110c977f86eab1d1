package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A fixed sheet of 24 rows, one for each hour value from 1 to 24, like the other CamTrigger
 * sheets. Every row has the text cells motion, voice, vibration and always ("0") and hour.
 */
public class CamTrigger3DBDataSheet extends DataSheet {

    public CamTrigger3DBDataSheet(Context context) {
        super(context, "camTrigger3DB");

        // Never loads from preferences, so the rows live in memory only and every new instance
        // starts from the defaults.
        writeDefaultRowData();
    }

    /**
     * Replaces mRows with 24 new default rows; the row at index i holds hour i + 1.
     */
    @Override
    protected void writeDefaultRowData() {
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();

        for (int hour = 1; hour <= 24; hour++) {
            HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
            HashMap<String, Object> cell;

            // Each cell gets its own map because putValue changes a cell in place; one shared map
            // would change every row at once.
            cell = new HashMap<String, Object>();
            cell.put("type", "text");
            cell.put("value", "0");
            row.put("motion", cell);

            cell = new HashMap<String, Object>();
            cell.put("type", "text");
            cell.put("value", "0");
            row.put("voice", cell);

            cell = new HashMap<String, Object>();
            cell.put("type", "text");
            cell.put("value", "0");
            row.put("vibration", cell);

            cell = new HashMap<String, Object>();
            cell.put("type", "text");
            cell.put("value", "0");
            row.put("always", cell);

            cell = new HashMap<String, Object>();
            cell.put("type", "text");
            cell.put("value", String.valueOf(hour));
            row.put("hour", cell);

            rows.add(row);
        }

        mRows = rows;
    }

    @Override
    public String getName() {
        // Returned instead of the "camTrigger3DB" given to the constructor, which this class never
        // exposes.
        return "CamTrigger3DB";
    }
}
