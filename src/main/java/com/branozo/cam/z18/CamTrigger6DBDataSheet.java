/*
 * Builds the default contents of a table registered under the key "camTrigger6DB": twenty-four
 * rows, one per hour value from "1" to "24", each with motion, voice, vibration and always cells
 * set to "0". The constructor hands the context and key to DataSheet and then calls
 * writeDefaultRowData. That method assembles the row list in a local variable and assigns it to
 * the inherited mRows field in a single step at the end. Every cell is a small map holding a
 * "type" of "text" and a string "value", so the row list is a list of column-name-to-cell maps.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Subclass of DataSheet that supplies a fixed default row set; it declares no fields of its own
 * and keeps its rows in the inherited mRows.
 */
public class CamTrigger6DBDataSheet extends DataSheet
{
    /**
     * The row data is written by the explicit call after super returns, so this constructor's own
     * assignment of mRows happens only once the base constructor has finished.
     */
    public CamTrigger6DBDataSheet(Context context)
    {
        // The key is a fixed literal, so every instance of this class passes the same key to
        // DataSheet.
        super(context, "camTrigger6DB");
        // Each call builds new maps and replaces mRows, so any rows held there before are dropped
        // rather than merged.
        writeDefaultRowData();
    }

    /**
     * Builds 24 rows in order and publishes them by assigning mRows once at the end; until that
     * last line runs, the field keeps whatever it held before. Row i (0-based) carries hour i + 1,
     * so the list index and the hour differ by one: index 0 is hour "1" and index 23 is hour "24".
     */
    @Override
    protected void writeDefaultRowData() {
        // ArrayList keeps insertion order, so a row's position in mRows follows the order of the
        // add calls below, which is ascending hour.
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();

        // Each row maps a column name to a cell map. HashMap does not preserve insertion order, so
        // iterating a row's keys may not give motion, voice, vibration, always, hour in the order
        // written here; code that needs a column should look it up by name.
        HashMap<String, HashMap<String, Object>> _row_0 = new HashMap<String, HashMap<String, Object>>();
        // The col_0 to col_4 suffixes only number the locals in the order they are built; the
        // column a cell belongs to is set by the key in the put that follows it.
        HashMap<String, Object> _row_0_col_0 = new HashMap<String, Object>();
        // The type entry is "text" in all 120 cells (24 rows by 5 columns), including the hour
        // column, which holds digits.
        _row_0_col_0.put("type", "text");
        // Values are stored as String objects, not integers, even though they hold digits; a
        // reader wanting a number must convert, for example Integer.parseInt("0") gives 0.
        _row_0_col_0.put("value", "0");
        _row_0.put("motion", _row_0_col_0);
        HashMap<String, Object> _row_0_col_1 = new HashMap<String, Object>();
        _row_0_col_1.put("type", "text");
        _row_0_col_1.put("value", "0");
        _row_0.put("voice", _row_0_col_1);
        HashMap<String, Object> _row_0_col_2 = new HashMap<String, Object>();
        _row_0_col_2.put("type", "text");
        _row_0_col_2.put("value", "0");
        _row_0.put("vibration", _row_0_col_2);
        HashMap<String, Object> _row_0_col_3 = new HashMap<String, Object>();
        _row_0_col_3.put("type", "text");
        _row_0_col_3.put("value", "0");
        // Like motion, voice and vibration, the always cell starts at "0" in every row; only the
        // hour column varies from row to row.
        _row_0.put("always", _row_0_col_3);
        HashMap<String, Object> _row_0_col_4 = new HashMap<String, Object>();
        _row_0_col_4.put("type", "text");
        _row_0_col_4.put("value", "1");
        // The hour for index 0 is "1", not "0", so the hours run from 1 to 24 rather than from 0
        // to 23.
        _row_0.put("hour", _row_0_col_4);
        // Adding each row before building the next keeps the index equal to the hour minus one:
        // this row lands at index 0.
        rows.add(_row_0);

        // Index 1, hour "2". Apart from the hour its cells equal those of the first row, but each
        // cell is a separate HashMap, so changing one row's flag leaves the others untouched.
        HashMap<String, HashMap<String, Object>> _row_1 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_1_col_0 = new HashMap<String, Object>();
        _row_1_col_0.put("type", "text");
        _row_1_col_0.put("value", "0");
        _row_1.put("motion", _row_1_col_0);
        HashMap<String, Object> _row_1_col_1 = new HashMap<String, Object>();
        _row_1_col_1.put("type", "text");
        _row_1_col_1.put("value", "0");
        _row_1.put("voice", _row_1_col_1);
        HashMap<String, Object> _row_1_col_2 = new HashMap<String, Object>();
        _row_1_col_2.put("type", "text");
        _row_1_col_2.put("value", "0");
        _row_1.put("vibration", _row_1_col_2);
        HashMap<String, Object> _row_1_col_3 = new HashMap<String, Object>();
        _row_1_col_3.put("type", "text");
        _row_1_col_3.put("value", "0");
        _row_1.put("always", _row_1_col_3);
        HashMap<String, Object> _row_1_col_4 = new HashMap<String, Object>();
        _row_1_col_4.put("type", "text");
        _row_1_col_4.put("value", "2");
        _row_1.put("hour", _row_1_col_4);
        rows.add(_row_1);

        // Index 2, hour "3". Every row gets five fresh cell maps, so each call builds 120 cell
        // maps and 24 row maps.
        HashMap<String, HashMap<String, Object>> _row_2 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_2_col_0 = new HashMap<String, Object>();
        _row_2_col_0.put("type", "text");
        _row_2_col_0.put("value", "0");
        _row_2.put("motion", _row_2_col_0);
        HashMap<String, Object> _row_2_col_1 = new HashMap<String, Object>();
        _row_2_col_1.put("type", "text");
        _row_2_col_1.put("value", "0");
        _row_2.put("voice", _row_2_col_1);
        HashMap<String, Object> _row_2_col_2 = new HashMap<String, Object>();
        _row_2_col_2.put("type", "text");
        _row_2_col_2.put("value", "0");
        _row_2.put("vibration", _row_2_col_2);
        HashMap<String, Object> _row_2_col_3 = new HashMap<String, Object>();
        _row_2_col_3.put("type", "text");
        _row_2_col_3.put("value", "0");
        _row_2.put("always", _row_2_col_3);
        HashMap<String, Object> _row_2_col_4 = new HashMap<String, Object>();
        _row_2_col_4.put("type", "text");
        _row_2_col_4.put("value", "3");
        _row_2.put("hour", _row_2_col_4);
        rows.add(_row_2);

        // Index 3, hour "4". The key strings must match exactly across rows, because get("motion")
        // on a row that used a different spelling would return null.
        HashMap<String, HashMap<String, Object>> _row_3 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_3_col_0 = new HashMap<String, Object>();
        _row_3_col_0.put("type", "text");
        _row_3_col_0.put("value", "0");
        _row_3.put("motion", _row_3_col_0);
        HashMap<String, Object> _row_3_col_1 = new HashMap<String, Object>();
        _row_3_col_1.put("type", "text");
        _row_3_col_1.put("value", "0");
        _row_3.put("voice", _row_3_col_1);
        HashMap<String, Object> _row_3_col_2 = new HashMap<String, Object>();
        _row_3_col_2.put("type", "text");
        _row_3_col_2.put("value", "0");
        _row_3.put("vibration", _row_3_col_2);
        HashMap<String, Object> _row_3_col_3 = new HashMap<String, Object>();
        _row_3_col_3.put("type", "text");
        _row_3_col_3.put("value", "0");
        _row_3.put("always", _row_3_col_3);
        HashMap<String, Object> _row_3_col_4 = new HashMap<String, Object>();
        _row_3_col_4.put("type", "text");
        _row_3_col_4.put("value", "4");
        _row_3.put("hour", _row_3_col_4);
        rows.add(_row_3);

        // Index 4, hour "5": the hour value is the row index plus one, 4 + 1 = 5, the rule every
        // row in this method follows.
        HashMap<String, HashMap<String, Object>> _row_4 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_4_col_0 = new HashMap<String, Object>();
        _row_4_col_0.put("type", "text");
        _row_4_col_0.put("value", "0");
        _row_4.put("motion", _row_4_col_0);
        HashMap<String, Object> _row_4_col_1 = new HashMap<String, Object>();
        _row_4_col_1.put("type", "text");
        _row_4_col_1.put("value", "0");
        _row_4.put("voice", _row_4_col_1);
        HashMap<String, Object> _row_4_col_2 = new HashMap<String, Object>();
        _row_4_col_2.put("type", "text");
        _row_4_col_2.put("value", "0");
        _row_4.put("vibration", _row_4_col_2);
        HashMap<String, Object> _row_4_col_3 = new HashMap<String, Object>();
        _row_4_col_3.put("type", "text");
        _row_4_col_3.put("value", "0");
        _row_4.put("always", _row_4_col_3);
        HashMap<String, Object> _row_4_col_4 = new HashMap<String, Object>();
        _row_4_col_4.put("type", "text");
        _row_4_col_4.put("value", "5");
        _row_4.put("hour", _row_4_col_4);
        rows.add(_row_4);

        // Index 5, hour "6". Because values are strings, sorting rows by raw hour text would put
        // "10" before "6", since '1' precedes '6'; numeric order needs conversion first.
        HashMap<String, HashMap<String, Object>> _row_5 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_5_col_0 = new HashMap<String, Object>();
        _row_5_col_0.put("type", "text");
        _row_5_col_0.put("value", "0");
        _row_5.put("motion", _row_5_col_0);
        HashMap<String, Object> _row_5_col_1 = new HashMap<String, Object>();
        _row_5_col_1.put("type", "text");
        _row_5_col_1.put("value", "0");
        _row_5.put("voice", _row_5_col_1);
        HashMap<String, Object> _row_5_col_2 = new HashMap<String, Object>();
        _row_5_col_2.put("type", "text");
        _row_5_col_2.put("value", "0");
        _row_5.put("vibration", _row_5_col_2);
        HashMap<String, Object> _row_5_col_3 = new HashMap<String, Object>();
        _row_5_col_3.put("type", "text");
        _row_5_col_3.put("value", "0");
        _row_5.put("always", _row_5_col_3);
        HashMap<String, Object> _row_5_col_4 = new HashMap<String, Object>();
        _row_5_col_4.put("type", "text");
        _row_5_col_4.put("value", "6");
        _row_5.put("hour", _row_5_col_4);
        rows.add(_row_5);

        // Index 6, hour "7". Each put on the row map uses a distinct key, so the row ends with
        // exactly five entries; a repeated key would replace the earlier cell instead of adding
        // one.
        HashMap<String, HashMap<String, Object>> _row_6 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_6_col_0 = new HashMap<String, Object>();
        _row_6_col_0.put("type", "text");
        _row_6_col_0.put("value", "0");
        _row_6.put("motion", _row_6_col_0);
        HashMap<String, Object> _row_6_col_1 = new HashMap<String, Object>();
        _row_6_col_1.put("type", "text");
        _row_6_col_1.put("value", "0");
        _row_6.put("voice", _row_6_col_1);
        HashMap<String, Object> _row_6_col_2 = new HashMap<String, Object>();
        _row_6_col_2.put("type", "text");
        _row_6_col_2.put("value", "0");
        _row_6.put("vibration", _row_6_col_2);
        HashMap<String, Object> _row_6_col_3 = new HashMap<String, Object>();
        _row_6_col_3.put("type", "text");
        _row_6_col_3.put("value", "0");
        _row_6.put("always", _row_6_col_3);
        HashMap<String, Object> _row_6_col_4 = new HashMap<String, Object>();
        _row_6_col_4.put("type", "text");
        _row_6_col_4.put("value", "7");
        _row_6.put("hour", _row_6_col_4);
        rows.add(_row_6);

        // Index 7, hour "8". Row maps use the default HashMap capacity, and five entries stay
        // below its resize threshold of 12 (16 × 0.75), so no rehash occurs while a row is built.
        HashMap<String, HashMap<String, Object>> _row_7 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_7_col_0 = new HashMap<String, Object>();
        _row_7_col_0.put("type", "text");
        _row_7_col_0.put("value", "0");
        _row_7.put("motion", _row_7_col_0);
        HashMap<String, Object> _row_7_col_1 = new HashMap<String, Object>();
        _row_7_col_1.put("type", "text");
        _row_7_col_1.put("value", "0");
        _row_7.put("voice", _row_7_col_1);
        HashMap<String, Object> _row_7_col_2 = new HashMap<String, Object>();
        _row_7_col_2.put("type", "text");
        _row_7_col_2.put("value", "0");
        _row_7.put("vibration", _row_7_col_2);
        HashMap<String, Object> _row_7_col_3 = new HashMap<String, Object>();
        _row_7_col_3.put("type", "text");
        _row_7_col_3.put("value", "0");
        _row_7.put("always", _row_7_col_3);
        HashMap<String, Object> _row_7_col_4 = new HashMap<String, Object>();
        _row_7_col_4.put("type", "text");
        _row_7_col_4.put("value", "8");
        _row_7.put("hour", _row_7_col_4);
        rows.add(_row_7);

        // Index 8, hour "9", the last single-digit hour; the next row's value is two characters
        // long.
        HashMap<String, HashMap<String, Object>> _row_8 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_8_col_0 = new HashMap<String, Object>();
        _row_8_col_0.put("type", "text");
        _row_8_col_0.put("value", "0");
        _row_8.put("motion", _row_8_col_0);
        HashMap<String, Object> _row_8_col_1 = new HashMap<String, Object>();
        _row_8_col_1.put("type", "text");
        _row_8_col_1.put("value", "0");
        _row_8.put("voice", _row_8_col_1);
        HashMap<String, Object> _row_8_col_2 = new HashMap<String, Object>();
        _row_8_col_2.put("type", "text");
        _row_8_col_2.put("value", "0");
        _row_8.put("vibration", _row_8_col_2);
        HashMap<String, Object> _row_8_col_3 = new HashMap<String, Object>();
        _row_8_col_3.put("type", "text");
        _row_8_col_3.put("value", "0");
        _row_8.put("always", _row_8_col_3);
        HashMap<String, Object> _row_8_col_4 = new HashMap<String, Object>();
        _row_8_col_4.put("type", "text");
        _row_8_col_4.put("value", "9");
        _row_8.put("hour", _row_8_col_4);
        rows.add(_row_8);

        // Index 9, hour "10", the first two-digit value; the value string stays two characters
        // long from here to the end of the table.
        HashMap<String, HashMap<String, Object>> _row_9 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_9_col_0 = new HashMap<String, Object>();
        _row_9_col_0.put("type", "text");
        _row_9_col_0.put("value", "0");
        _row_9.put("motion", _row_9_col_0);
        HashMap<String, Object> _row_9_col_1 = new HashMap<String, Object>();
        _row_9_col_1.put("type", "text");
        _row_9_col_1.put("value", "0");
        _row_9.put("voice", _row_9_col_1);
        HashMap<String, Object> _row_9_col_2 = new HashMap<String, Object>();
        _row_9_col_2.put("type", "text");
        _row_9_col_2.put("value", "0");
        _row_9.put("vibration", _row_9_col_2);
        HashMap<String, Object> _row_9_col_3 = new HashMap<String, Object>();
        _row_9_col_3.put("type", "text");
        _row_9_col_3.put("value", "0");
        _row_9.put("always", _row_9_col_3);
        HashMap<String, Object> _row_9_col_4 = new HashMap<String, Object>();
        _row_9_col_4.put("type", "text");
        _row_9_col_4.put("value", "10");
        _row_9.put("hour", _row_9_col_4);
        rows.add(_row_9);

        // Index 10, hour "11". Cell maps hold Object values; a reader casting value to String
        // works for every cell written here, while a cast to Integer would throw
        // ClassCastException.
        HashMap<String, HashMap<String, Object>> _row_10 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_10_col_0 = new HashMap<String, Object>();
        _row_10_col_0.put("type", "text");
        _row_10_col_0.put("value", "0");
        _row_10.put("motion", _row_10_col_0);
        HashMap<String, Object> _row_10_col_1 = new HashMap<String, Object>();
        _row_10_col_1.put("type", "text");
        _row_10_col_1.put("value", "0");
        _row_10.put("voice", _row_10_col_1);
        HashMap<String, Object> _row_10_col_2 = new HashMap<String, Object>();
        _row_10_col_2.put("type", "text");
        _row_10_col_2.put("value", "0");
        _row_10.put("vibration", _row_10_col_2);
        HashMap<String, Object> _row_10_col_3 = new HashMap<String, Object>();
        _row_10_col_3.put("type", "text");
        _row_10_col_3.put("value", "0");
        _row_10.put("always", _row_10_col_3);
        HashMap<String, Object> _row_10_col_4 = new HashMap<String, Object>();
        _row_10_col_4.put("type", "text");
        _row_10_col_4.put("value", "11");
        _row_10.put("hour", _row_10_col_4);
        rows.add(_row_10);

        // Index 11, hour "12", the halfway point: indices 0 to 11 hold hours 1 to 12 and indices
        // 12 to 23 hold hours 13 to 24.
        HashMap<String, HashMap<String, Object>> _row_11 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_11_col_0 = new HashMap<String, Object>();
        _row_11_col_0.put("type", "text");
        _row_11_col_0.put("value", "0");
        _row_11.put("motion", _row_11_col_0);
        HashMap<String, Object> _row_11_col_1 = new HashMap<String, Object>();
        _row_11_col_1.put("type", "text");
        _row_11_col_1.put("value", "0");
        _row_11.put("voice", _row_11_col_1);
        HashMap<String, Object> _row_11_col_2 = new HashMap<String, Object>();
        _row_11_col_2.put("type", "text");
        _row_11_col_2.put("value", "0");
        _row_11.put("vibration", _row_11_col_2);
        HashMap<String, Object> _row_11_col_3 = new HashMap<String, Object>();
        _row_11_col_3.put("type", "text");
        _row_11_col_3.put("value", "0");
        _row_11.put("always", _row_11_col_3);
        HashMap<String, Object> _row_11_col_4 = new HashMap<String, Object>();
        _row_11_col_4.put("type", "text");
        _row_11_col_4.put("value", "12");
        _row_11.put("hour", _row_11_col_4);
        rows.add(_row_11);

        // Index 12, hour "13", the first row of the second half of the table.
        HashMap<String, HashMap<String, Object>> _row_12 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_12_col_0 = new HashMap<String, Object>();
        _row_12_col_0.put("type", "text");
        _row_12_col_0.put("value", "0");
        _row_12.put("motion", _row_12_col_0);
        HashMap<String, Object> _row_12_col_1 = new HashMap<String, Object>();
        _row_12_col_1.put("type", "text");
        _row_12_col_1.put("value", "0");
        _row_12.put("voice", _row_12_col_1);
        HashMap<String, Object> _row_12_col_2 = new HashMap<String, Object>();
        _row_12_col_2.put("type", "text");
        _row_12_col_2.put("value", "0");
        _row_12.put("vibration", _row_12_col_2);
        HashMap<String, Object> _row_12_col_3 = new HashMap<String, Object>();
        _row_12_col_3.put("type", "text");
        _row_12_col_3.put("value", "0");
        _row_12.put("always", _row_12_col_3);
        HashMap<String, Object> _row_12_col_4 = new HashMap<String, Object>();
        _row_12_col_4.put("type", "text");
        _row_12_col_4.put("value", "13");
        _row_12.put("hour", _row_12_col_4);
        rows.add(_row_12);

        // Index 13, hour "14". The list is not keyed by hour, so finding a row by hour means
        // scanning or using index = hour − 1, here 14 − 1 = 13.
        HashMap<String, HashMap<String, Object>> _row_13 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_13_col_0 = new HashMap<String, Object>();
        _row_13_col_0.put("type", "text");
        _row_13_col_0.put("value", "0");
        _row_13.put("motion", _row_13_col_0);
        HashMap<String, Object> _row_13_col_1 = new HashMap<String, Object>();
        _row_13_col_1.put("type", "text");
        _row_13_col_1.put("value", "0");
        _row_13.put("voice", _row_13_col_1);
        HashMap<String, Object> _row_13_col_2 = new HashMap<String, Object>();
        _row_13_col_2.put("type", "text");
        _row_13_col_2.put("value", "0");
        _row_13.put("vibration", _row_13_col_2);
        HashMap<String, Object> _row_13_col_3 = new HashMap<String, Object>();
        _row_13_col_3.put("type", "text");
        _row_13_col_3.put("value", "0");
        _row_13.put("always", _row_13_col_3);
        HashMap<String, Object> _row_13_col_4 = new HashMap<String, Object>();
        _row_13_col_4.put("type", "text");
        _row_13_col_4.put("value", "14");
        _row_13.put("hour", _row_13_col_4);
        rows.add(_row_13);

        // Index 14, hour "15". Rows differ only in their hour value, so the hour is the only
        // column that tells two default rows apart.
        HashMap<String, HashMap<String, Object>> _row_14 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_14_col_0 = new HashMap<String, Object>();
        _row_14_col_0.put("type", "text");
        _row_14_col_0.put("value", "0");
        _row_14.put("motion", _row_14_col_0);
        HashMap<String, Object> _row_14_col_1 = new HashMap<String, Object>();
        _row_14_col_1.put("type", "text");
        _row_14_col_1.put("value", "0");
        _row_14.put("voice", _row_14_col_1);
        HashMap<String, Object> _row_14_col_2 = new HashMap<String, Object>();
        _row_14_col_2.put("type", "text");
        _row_14_col_2.put("value", "0");
        _row_14.put("vibration", _row_14_col_2);
        HashMap<String, Object> _row_14_col_3 = new HashMap<String, Object>();
        _row_14_col_3.put("type", "text");
        _row_14_col_3.put("value", "0");
        _row_14.put("always", _row_14_col_3);
        HashMap<String, Object> _row_14_col_4 = new HashMap<String, Object>();
        _row_14_col_4.put("type", "text");
        _row_14_col_4.put("value", "15");
        _row_14.put("hour", _row_14_col_4);
        rows.add(_row_14);

        // Index 15, hour "16". Removing a row from this sequence would shift every later row's
        // index down by one and break the index = hour − 1 relation.
        HashMap<String, HashMap<String, Object>> _row_15 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_15_col_0 = new HashMap<String, Object>();
        _row_15_col_0.put("type", "text");
        _row_15_col_0.put("value", "0");
        _row_15.put("motion", _row_15_col_0);
        HashMap<String, Object> _row_15_col_1 = new HashMap<String, Object>();
        _row_15_col_1.put("type", "text");
        _row_15_col_1.put("value", "0");
        _row_15.put("voice", _row_15_col_1);
        HashMap<String, Object> _row_15_col_2 = new HashMap<String, Object>();
        _row_15_col_2.put("type", "text");
        _row_15_col_2.put("value", "0");
        _row_15.put("vibration", _row_15_col_2);
        HashMap<String, Object> _row_15_col_3 = new HashMap<String, Object>();
        _row_15_col_3.put("type", "text");
        _row_15_col_3.put("value", "0");
        _row_15.put("always", _row_15_col_3);
        HashMap<String, Object> _row_15_col_4 = new HashMap<String, Object>();
        _row_15_col_4.put("type", "text");
        _row_15_col_4.put("value", "16");
        _row_15.put("hour", _row_15_col_4);
        rows.add(_row_15);

        // Index 16, hour "17"; 17 − 1 = 16 matches the local name _row_16, so each local's number
        // equals the index at which that row is added.
        HashMap<String, HashMap<String, Object>> _row_16 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_16_col_0 = new HashMap<String, Object>();
        _row_16_col_0.put("type", "text");
        _row_16_col_0.put("value", "0");
        _row_16.put("motion", _row_16_col_0);
        HashMap<String, Object> _row_16_col_1 = new HashMap<String, Object>();
        _row_16_col_1.put("type", "text");
        _row_16_col_1.put("value", "0");
        _row_16.put("voice", _row_16_col_1);
        HashMap<String, Object> _row_16_col_2 = new HashMap<String, Object>();
        _row_16_col_2.put("type", "text");
        _row_16_col_2.put("value", "0");
        _row_16.put("vibration", _row_16_col_2);
        HashMap<String, Object> _row_16_col_3 = new HashMap<String, Object>();
        _row_16_col_3.put("type", "text");
        _row_16_col_3.put("value", "0");
        _row_16.put("always", _row_16_col_3);
        HashMap<String, Object> _row_16_col_4 = new HashMap<String, Object>();
        _row_16_col_4.put("type", "text");
        _row_16_col_4.put("value", "17");
        _row_16.put("hour", _row_16_col_4);
        rows.add(_row_16);

        // Index 17, hour "18". After this add the list size is 18, equal to the hour just written,
        // and that equality holds after every add in this method.
        HashMap<String, HashMap<String, Object>> _row_17 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_17_col_0 = new HashMap<String, Object>();
        _row_17_col_0.put("type", "text");
        _row_17_col_0.put("value", "0");
        _row_17.put("motion", _row_17_col_0);
        HashMap<String, Object> _row_17_col_1 = new HashMap<String, Object>();
        _row_17_col_1.put("type", "text");
        _row_17_col_1.put("value", "0");
        _row_17.put("voice", _row_17_col_1);
        HashMap<String, Object> _row_17_col_2 = new HashMap<String, Object>();
        _row_17_col_2.put("type", "text");
        _row_17_col_2.put("value", "0");
        _row_17.put("vibration", _row_17_col_2);
        HashMap<String, Object> _row_17_col_3 = new HashMap<String, Object>();
        _row_17_col_3.put("type", "text");
        _row_17_col_3.put("value", "0");
        _row_17.put("always", _row_17_col_3);
        HashMap<String, Object> _row_17_col_4 = new HashMap<String, Object>();
        _row_17_col_4.put("type", "text");
        _row_17_col_4.put("value", "18");
        _row_17.put("hour", _row_17_col_4);
        rows.add(_row_17);

        // Index 18, hour "19". No step between adds checks the list size, so the total of 24 rests
        // only on the number of add calls written here.
        HashMap<String, HashMap<String, Object>> _row_18 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_18_col_0 = new HashMap<String, Object>();
        _row_18_col_0.put("type", "text");
        _row_18_col_0.put("value", "0");
        _row_18.put("motion", _row_18_col_0);
        HashMap<String, Object> _row_18_col_1 = new HashMap<String, Object>();
        _row_18_col_1.put("type", "text");
        _row_18_col_1.put("value", "0");
        _row_18.put("voice", _row_18_col_1);
        HashMap<String, Object> _row_18_col_2 = new HashMap<String, Object>();
        _row_18_col_2.put("type", "text");
        _row_18_col_2.put("value", "0");
        _row_18.put("vibration", _row_18_col_2);
        HashMap<String, Object> _row_18_col_3 = new HashMap<String, Object>();
        _row_18_col_3.put("type", "text");
        _row_18_col_3.put("value", "0");
        _row_18.put("always", _row_18_col_3);
        HashMap<String, Object> _row_18_col_4 = new HashMap<String, Object>();
        _row_18_col_4.put("type", "text");
        _row_18_col_4.put("value", "19");
        _row_18.put("hour", _row_18_col_4);
        rows.add(_row_18);

        // Index 19, hour "20". Value strings are literals, so "20" here is the same interned
        // String object as any other "20" literal in the program.
        HashMap<String, HashMap<String, Object>> _row_19 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_19_col_0 = new HashMap<String, Object>();
        _row_19_col_0.put("type", "text");
        _row_19_col_0.put("value", "0");
        _row_19.put("motion", _row_19_col_0);
        HashMap<String, Object> _row_19_col_1 = new HashMap<String, Object>();
        _row_19_col_1.put("type", "text");
        _row_19_col_1.put("value", "0");
        _row_19.put("voice", _row_19_col_1);
        HashMap<String, Object> _row_19_col_2 = new HashMap<String, Object>();
        _row_19_col_2.put("type", "text");
        _row_19_col_2.put("value", "0");
        _row_19.put("vibration", _row_19_col_2);
        HashMap<String, Object> _row_19_col_3 = new HashMap<String, Object>();
        _row_19_col_3.put("type", "text");
        _row_19_col_3.put("value", "0");
        _row_19.put("always", _row_19_col_3);
        HashMap<String, Object> _row_19_col_4 = new HashMap<String, Object>();
        _row_19_col_4.put("type", "text");
        _row_19_col_4.put("value", "20");
        _row_19.put("hour", _row_19_col_4);
        rows.add(_row_19);

        // Index 20, hour "21". The list is created without a capacity hint; ArrayList grows its
        // backing array as needed, and growing to 24 entries does not change the row order.
        HashMap<String, HashMap<String, Object>> _row_20 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_20_col_0 = new HashMap<String, Object>();
        _row_20_col_0.put("type", "text");
        _row_20_col_0.put("value", "0");
        _row_20.put("motion", _row_20_col_0);
        HashMap<String, Object> _row_20_col_1 = new HashMap<String, Object>();
        _row_20_col_1.put("type", "text");
        _row_20_col_1.put("value", "0");
        _row_20.put("voice", _row_20_col_1);
        HashMap<String, Object> _row_20_col_2 = new HashMap<String, Object>();
        _row_20_col_2.put("type", "text");
        _row_20_col_2.put("value", "0");
        _row_20.put("vibration", _row_20_col_2);
        HashMap<String, Object> _row_20_col_3 = new HashMap<String, Object>();
        _row_20_col_3.put("type", "text");
        _row_20_col_3.put("value", "0");
        _row_20.put("always", _row_20_col_3);
        HashMap<String, Object> _row_20_col_4 = new HashMap<String, Object>();
        _row_20_col_4.put("type", "text");
        _row_20_col_4.put("value", "21");
        _row_20.put("hour", _row_20_col_4);
        rows.add(_row_20);

        // Index 21, hour "22"; two more rows follow this one.
        HashMap<String, HashMap<String, Object>> _row_21 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_21_col_0 = new HashMap<String, Object>();
        _row_21_col_0.put("type", "text");
        _row_21_col_0.put("value", "0");
        _row_21.put("motion", _row_21_col_0);
        HashMap<String, Object> _row_21_col_1 = new HashMap<String, Object>();
        _row_21_col_1.put("type", "text");
        _row_21_col_1.put("value", "0");
        _row_21.put("voice", _row_21_col_1);
        HashMap<String, Object> _row_21_col_2 = new HashMap<String, Object>();
        _row_21_col_2.put("type", "text");
        _row_21_col_2.put("value", "0");
        _row_21.put("vibration", _row_21_col_2);
        HashMap<String, Object> _row_21_col_3 = new HashMap<String, Object>();
        _row_21_col_3.put("type", "text");
        _row_21_col_3.put("value", "0");
        _row_21.put("always", _row_21_col_3);
        HashMap<String, Object> _row_21_col_4 = new HashMap<String, Object>();
        _row_21_col_4.put("type", "text");
        _row_21_col_4.put("value", "22");
        _row_21.put("hour", _row_21_col_4);
        rows.add(_row_21);

        // Index 22, hour "23", the largest value that also fits a 0 to 23 clock hour; the next row
        // holds "24".
        HashMap<String, HashMap<String, Object>> _row_22 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_22_col_0 = new HashMap<String, Object>();
        _row_22_col_0.put("type", "text");
        _row_22_col_0.put("value", "0");
        _row_22.put("motion", _row_22_col_0);
        HashMap<String, Object> _row_22_col_1 = new HashMap<String, Object>();
        _row_22_col_1.put("type", "text");
        _row_22_col_1.put("value", "0");
        _row_22.put("voice", _row_22_col_1);
        HashMap<String, Object> _row_22_col_2 = new HashMap<String, Object>();
        _row_22_col_2.put("type", "text");
        _row_22_col_2.put("value", "0");
        _row_22.put("vibration", _row_22_col_2);
        HashMap<String, Object> _row_22_col_3 = new HashMap<String, Object>();
        _row_22_col_3.put("type", "text");
        _row_22_col_3.put("value", "0");
        _row_22.put("always", _row_22_col_3);
        HashMap<String, Object> _row_22_col_4 = new HashMap<String, Object>();
        _row_22_col_4.put("type", "text");
        _row_22_col_4.put("value", "23");
        _row_22.put("hour", _row_22_col_4);
        rows.add(_row_22);

        // Last row, index 23, hour "24", the largest value in the table. Together with index 0
        // holding "1", the hour column covers 24 distinct values with no gap and no duplicate.
        HashMap<String, HashMap<String, Object>> _row_23 = new HashMap<String, HashMap<String, Object>>();
        HashMap<String, Object> _row_23_col_0 = new HashMap<String, Object>();
        _row_23_col_0.put("type", "text");
        _row_23_col_0.put("value", "0");
        _row_23.put("motion", _row_23_col_0);
        HashMap<String, Object> _row_23_col_1 = new HashMap<String, Object>();
        _row_23_col_1.put("type", "text");
        _row_23_col_1.put("value", "0");
        _row_23.put("voice", _row_23_col_1);
        HashMap<String, Object> _row_23_col_2 = new HashMap<String, Object>();
        _row_23_col_2.put("type", "text");
        _row_23_col_2.put("value", "0");
        _row_23.put("vibration", _row_23_col_2);
        HashMap<String, Object> _row_23_col_3 = new HashMap<String, Object>();
        _row_23_col_3.put("type", "text");
        _row_23_col_3.put("value", "0");
        _row_23.put("always", _row_23_col_3);
        HashMap<String, Object> _row_23_col_4 = new HashMap<String, Object>();
        _row_23_col_4.put("type", "text");
        _row_23_col_4.put("value", "24");
        _row_23.put("hour", _row_23_col_4);
        rows.add(_row_23);

        // The local list is assigned only after all 24 rows are added, so mRows never refers to a
        // partly built list from this method. The reference itself is stored, so later changes
        // made through mRows alter these same maps.
        mRows = rows;
    }

    /**
     * Returns a constant, the same for every instance. It is "CamTrigger6DB" with an uppercase C,
     * while the key passed to super is "camTrigger6DB", so equals between the two is false and
     * only equalsIgnoreCase matches them.
     */
    @Override
    public String getName() {
        return "CamTrigger6DB";
    }
}
