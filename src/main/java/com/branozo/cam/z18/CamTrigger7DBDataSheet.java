/*
 * Supplies a fixed table of twenty-four default rows for a DataSheet stored under the key
 * "camTrigger7DB". The constructor passes the context and that key to the superclass constructor,
 * then calls writeDefaultRowData. That method builds the rows in a local list and finally replaces
 * the inherited mRows list with it. Each row maps the five column names motion, voice, vibration,
 * always and hour to a small options map holding a "type" of "text" and a string "value". The four
 * flag columns start at "0" in every row, while hour runs from "1" in the first row to "24" in the
 * last.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Adds no fields of its own; its behaviour beyond DataSheet is only the row content built below
 * and the name returned by getName.
 */
public class CamTrigger7DBDataSheet extends DataSheet {

    /**
     * The context is handed straight to DataSheet; nothing in this class reads it.
     */
    public CamTrigger7DBDataSheet(Context context) {
        // Java requires this call to come first. The key is "camTrigger7DB" with a lower-case c,
        // and Java string comparison is case sensitive, so it is not equal to the value getName
        // returns.
        super(context, "camTrigger7DB");
        // Runs only after the superclass constructor has returned, so whatever DataSheet set up
        // already exists when mRows is overwritten. Every new instance rebuilds all 24 rows, which
        // is 24 × 5 = 120 option maps.
        writeDefaultRowData();
    }

    /**
     * Builds every row in a local list and assigns mRows once at the end. Calling it again points
     * mRows at a fresh list holding the defaults, and the earlier list is no longer referenced
     * through that field.
     */
    @Override
    protected void writeDefaultRowData() {
        // List order is row order: index i ends up holding hour value i + 1, so index 0 holds "1"
        // and index 23 holds "24".
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<>();
        // Reassigned to a new map for each row. If one map were reused, the list would hold the
        // same object 24 times and every row would show the last hour, "24".
        HashMap<String, HashMap<String, Object>> row;
        // A new options map is created before each column because row.put stores the reference,
        // not a copy. With one shared map, all five columns of a row would show the last value
        // put, the hour.
        HashMap<String, Object> options;

        // First row, index 0. Columns sit in a HashMap, so iterating a row does not return them in
        // the order they are put here.
        row = new HashMap<>();
        options = new HashMap<>();
        // Every column in this table is typed "text", so even the 0/1 flags and the hour are
        // stored as String objects, not Integer.
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        // Hour starts at "1", not "0", so the 24 rows together hold the values 1 through 24.
        options.put("value", "1");
        row.put("hour", options);
        // Becomes index 0; each later rows.add appends, so the nth block becomes index n − 1.
        rows.add(row);

        // Second row, index 1: same four "0" flags, hour "2" (1 + 1).
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "2");
        row.put("hour", options);
        rows.add(row);

        // Index 2, hour "3". Apart from the hour value, every block repeats the first one exactly.
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "3");
        row.put("hour", options);
        rows.add(row);

        // Index 3, hour "4".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "4");
        row.put("hour", options);
        rows.add(row);

        // Index 4, hour "5".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "5");
        row.put("hour", options);
        rows.add(row);

        // Index 5, hour "6".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "6");
        row.put("hour", options);
        rows.add(row);

        // Index 6, hour "7".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "7");
        row.put("hour", options);
        rows.add(row);

        // Index 7, hour "8".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "8");
        row.put("hour", options);
        rows.add(row);

        // Index 8, hour "9"; the last single-digit hour string.
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "9");
        row.put("hour", options);
        rows.add(row);

        // Index 9, hour "10". Because values are strings, sorting by hour as text would place "10"
        // before "2". Integer.parseInt("10") gives 10 for a numeric order.
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "10");
        row.put("hour", options);
        rows.add(row);

        // Index 10, hour "11".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "11");
        row.put("hour", options);
        rows.add(row);

        // Index 11, hour "12"; the midpoint, with 12 rows built and 12 still to come.
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "12");
        row.put("hour", options);
        rows.add(row);

        // Index 12, hour "13".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "13");
        row.put("hour", options);
        rows.add(row);

        // Index 13, hour "14".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "14");
        row.put("hour", options);
        rows.add(row);

        // Index 14, hour "15".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "15");
        row.put("hour", options);
        rows.add(row);

        // Index 15, hour "16".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "16");
        row.put("hour", options);
        rows.add(row);

        // Index 16, hour "17".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "17");
        row.put("hour", options);
        rows.add(row);

        // Index 17, hour "18".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "18");
        row.put("hour", options);
        rows.add(row);

        // Index 18, hour "19".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "19");
        row.put("hour", options);
        rows.add(row);

        // Index 19, hour "20".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "20");
        row.put("hour", options);
        rows.add(row);

        // Index 20, hour "21".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "21");
        row.put("hour", options);
        rows.add(row);

        // Index 21, hour "22".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "22");
        row.put("hour", options);
        rows.add(row);

        // Index 22, hour "23".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "23");
        row.put("hour", options);
        rows.add(row);

        // Last row, index 23. Its hour "24" is the only value outside 0–23, and no row holds hour
        // "0".
        row = new HashMap<>();
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("motion", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("voice", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("vibration", options);
        options = new HashMap<>();
        options.put("type", "text");
        options.put("value", "0");
        row.put("always", options);
        options = new HashMap<>();
        options.put("type", "text");
        // Final hour value, keeping the rule that hour equals index + 1 (23 + 1 = 24).
        options.put("value", "24");
        row.put("hour", options);
        // After this add the list holds exactly 24 rows, each with the same five column keys.
        rows.add(row);

        // Single assignment of the finished list to the inherited field. Until this line mRows
        // still holds whatever it referred to before the call.
        mRows = rows;
    }

    /**
     * Returns a constant that does not depend on the key given to the superclass.
     * "CamTrigger7DB".equals("camTrigger7DB") is false, while equalsIgnoreCase is true.
     */
    @Override
    public String getName() {
        return "CamTrigger7DB";
    }
}
