/*
 * Defines a table of recording entries for the base DataSheet, with six built-in rows used as
 * default data. Each row maps a column key to a cell, and each cell is a map holding a "type" and
 * a "value". The constructor first hands the base class its identifier, then loads rows stored
 * under a separate persistence name; writeDefaultRowData builds the six rows and sets them as
 * mRows.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class RecordTimeListDBDataSheet extends DataSheet {

    public RecordTimeListDBDataSheet(Context context) {
        super(context, "recordTimeListDB");

        // Runs after super so the base class is set up before loading; this persistence key
        // differs from both the super identifier and getName.
        loadRowsWithPersistenceName("record_time_list_d_b");
    }

    @Override
    protected void writeDefaultRowData() {

        // Rows are appended in entry order 1 to 6, so list index 0 is entry 1.
        ArrayList<HashMap<String, HashMap<String, Object>>> rowSet = new ArrayList<HashMap<String, HashMap<String, Object>>>();

        // row and cell are reused as variables, but each is given a fresh HashMap before filling;
        // reusing one map would make both columns and every row share the same cell.
        HashMap<String, HashMap<String, Object>> row;

        HashMap<String, Object> cell;

        // entry 1

        row = new HashMap<String, HashMap<String, Object>>();

        cell = new HashMap<String, Object>();
        // Every cell here is marked "text", and its value is a plain display string, not a parsed
        // number or time.
        cell.put("type", "text");
        cell.put("value", "10 minutes");
        // Column keys are "textrecordduration" and "textrecorddate"; each row sets both.
        row.put("textrecordduration", cell);

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "2015/12/12 13:12:15");
        row.put("textrecorddate", cell);

        rowSet.add(row);

        // entry 2

        row = new HashMap<String, HashMap<String, Object>>();

        // The durations grow 10, 12, 13, 14, 15, 16 minutes over the six entries; each date string
        // is one hour after the one before.
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "12 minutes");
        row.put("textrecordduration", cell);

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "2015/12/12 14:12:15");
        row.put("textrecorddate", cell);

        rowSet.add(row);

        // entry 3

        row = new HashMap<String, HashMap<String, Object>>();

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "13 minutes");
        row.put("textrecordduration", cell);

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "2015/12/12 15:12:15");
        row.put("textrecorddate", cell);

        rowSet.add(row);

        // entry 4

        row = new HashMap<String, HashMap<String, Object>>();

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "14 minutes");
        row.put("textrecordduration", cell);

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "2015/12/12 16:12:15");
        row.put("textrecorddate", cell);

        rowSet.add(row);

        // entry 5

        row = new HashMap<String, HashMap<String, Object>>();

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "15 minutes");
        row.put("textrecordduration", cell);

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "2015/12/12 17:12:15");
        row.put("textrecorddate", cell);

        rowSet.add(row);

        // entry 6

        row = new HashMap<String, HashMap<String, Object>>();

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "16 minutes");
        row.put("textrecordduration", cell);

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "2015/12/12 18:12:15");
        row.put("textrecorddate", cell);

        rowSet.add(row);

        // Assigns the whole list at once, replacing any rows mRows held before.
        mRows = rowSet;
    }


    @Override
    public String getName() {
        // Differs in letter case from the "recordTimeListDB" identifier passed to the base
        // constructor.
        return "RecordTimeListDB";
    }

}
