/*
 * Builds the fixed default table for a data sheet stored under the key "camTrigger2DB":
 * twenty-four rows, one per hour value from "1" to "24", with the motion, voice, vibration and
 * always columns all set to "0". The constructor passes the context and key to DataSheet, then
 * calls writeDefaultRowData. That method builds the whole list in memory and installs it by
 * assigning the inherited mRows field. Each row maps a column name to a cell map holding a "type"
 * entry and a "value" entry, and every cell here is typed "text". getName reports a fixed name
 * that differs in letter case from the key given to the superclass.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Provide a way to define special defaults for a specific data sheet
 */
public class CamTrigger2DBDataSheet extends DataSheet {
    /**
     * Creates the sheet with its defaults already in place. Once this returns, mRows refers to the
     * 24-row list built below, and anything the DataSheet constructor may have stored in that
     * field has been replaced.
     */
    public CamTrigger2DBDataSheet(Context context) {
        // Java requires this call to come first, so the DataSheet part is fully constructed before
        // any default rows exist. The key passed here starts with a lowercase c.
        super(context, "camTrigger2DB");

        // Runs only after super returns, so the list assigned to mRows here overrides any value
        // the superclass constructor left in that field. Because the method is overridable, a
        // subclass of this class would have its own version run at this point.
        writeDefaultRowData();
    }

    /**
     * Rebuilds the default list from nothing on every call and swaps it into mRows. A second call
     * leaves the previously installed list object unmodified but no longer referenced by mRows, so
     * edits held only in that list are no longer reachable through this sheet.
     */
    @Override
    protected void writeDefaultRowData() {
        // Outer list kept in hour order. Index i holds the row whose hour value is i + 1, so index
        // 0 is hour "1" and index 23 is hour "24", for 24 entries in total.
        ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
        // A row maps a column name to its cell. Each later row is given its own new map before its
        // cells are added, because rows.add stores the map reference itself. Reusing one map would
        // leave every list entry pointing at the same row.
        HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();

        // Reused variable for the cell under construction. It is pointed at a new HashMap before
        // each put, so no two columns or rows share a cell map, and changing one cell's value in
        // place never alters another.
        HashMap<String, Object> cell;
        
        // Every cell carries two entries: "type", which is "text" for every column in this sheet,
        // and "value". The value is stored as a String even where it reads as a number, so readers
        // get "0" rather than the integer 0 and must parse it themselves.
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "0");
        // Rows are HashMaps, so iterating over a row does not return motion, voice, vibration,
        // always and hour in the order they are put here. Columns should be looked up by name.
        row.put("motion", cell);

        // Same shape as the motion cell. Every row in this sheet sets voice to "0".
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "0");
        row.put("voice", cell);

        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "0");
        row.put("vibration", cell);

        // The always column is "0" in all 24 rows, like the three columns before it, so four of
        // the five columns are identical across the table.
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "0");
        row.put("always", cell);

        // Hour is the only column whose value changes from row to row, which makes it the one that
        // tells rows apart.
        cell = new HashMap<String, Object>();
        cell.put("type", "text");
        cell.put("value", "1");
        // Hour "1" pairs with list index 0, following the i + 1 rule stated where the list is
        // created.
        row.put("hour", cell);
        
        // Appends the first row at index 0. The list keeps a reference to this map, so the map
        // must not be cleared or refilled for the next row.
        rows.add(row);
        
        // Fresh map for index 1. The row just added must stay untouched, which is why a new map is
        // built rather than the old one being cleared.
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "2");
        row.put("hour", cell);
        
        // Second add. The list now holds 2 rows, and this one carries hour "2" at index 1.
        rows.add(row);
        
        // Each block from here on repeats the same five columns. Only the hour string changes,
        // rising by one per block.
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "3");
        row.put("hour", cell);
        
        // Index 2 gets hour "3". Reading rows.get(2) and parsing its hour yields 3, which is the
        // index plus one.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "4");
        row.put("hour", cell);
        
        // After this add, rows.size() is 4 and the newest row carries hour "4".
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "5");
        row.put("hour", cell);
        
        // Hour "5" lands at index 4. Any lookup by hour value must subtract one to reach the list
        // index.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "6");
        row.put("hour", cell);
        
        // Row for hour "6". Its motion, voice, vibration and always values remain "0", like every
        // earlier row.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "7");
        row.put("hour", cell);
        
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "8");
        row.put("hour", cell);
        
        // Index 7, hour "8". That gives 8 rows in the list so far.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "9");
        row.put("hour", cell);
        
        // Hour "9" is the last single-character hour value before the two-digit ones begin.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "10");
        // Hour "10" is the first two-character value. Compared as Strings, "10" sorts before "2",
        // so any ordering should use list position or a parsed integer rather than the text.
        row.put("hour", cell);
        
        // Added at index 9, leaving 14 rows still to build.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "11");
        row.put("hour", cell);
        
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "12");
        row.put("hour", cell);
        
        // Once hour "12" is added at index 11, the list holds 12 rows, exactly half of the final
        // 24.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "13");
        row.put("hour", cell);
        
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "14");
        row.put("hour", cell);
        
        // Index 13 carries hour "14", still following the index-plus-one rule.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "15");
        row.put("hour", cell);
        
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "16");
        row.put("hour", cell);
        
        // Hour "16" at index 15. Its four flag-like columns keep the shared default "0".
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "17");
        row.put("hour", cell);
        
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "18");
        row.put("hour", cell);
        
        // Index 17, hour "18". Six rows remain after this one.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "19");
        row.put("hour", cell);
        
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "20");
        row.put("hour", cell);
        
        // Hour "20" at index 19. As with every other cell, the value is the text "20", not a
        // number.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "21");
        row.put("hour", cell);
        
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "22");
        row.put("hour", cell);
        
        // Index 21, hour "22". The list length now equals the hour value, 22.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "23");
        row.put("hour", cell);
        
        // Row for hour "23" added at index 22. Only one more row follows.
        rows.add(row);
        
        row = new HashMap<String, HashMap<String, Object>>();
        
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
        cell.put("value", "24");
        // The hour values run from "1" to "24" inclusive, and no row has hour "0". Converting an
        // hour to a zero-based index means subtracting one, so "24" gives index 23.
        row.put("hour", cell);
        
        // Final add. The list now holds 24 rows, indices 0 through 23, each with five cells.
        rows.add(row);
        
        
        // The list is installed only after all 24 rows are built, so mRows never refers to a
        // partly filled default list. This is a plain reference assignment with no copy, so later
        // changes made through mRows act on this same list object.
        this.mRows = rows;
    }

    /**
     * Overrides the DataSheet name lookup with a fixed string that does not depend on the rows or
     * the context.
     */
    @Override
    public String getName() {
        // Returns "CamTrigger2DB" with a capital C, while the constructor passes "camTrigger2DB"
        // to super. String.equals is case-sensitive, so these two strings are not equal, and code
        // matching one will not match the other.
        return "CamTrigger2DB";
    }
}
