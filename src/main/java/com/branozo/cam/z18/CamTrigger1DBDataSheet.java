/*
 * Builds the default contents of a data sheet: 24 rows, one per whole hour of the day in hour
 * order, each holding the five cells motion, voice, vibration, always and hour. The constructor
 * hands the sheet key to DataSheet and then calls writeDefaultRowData, which assembles a fresh
 * list locally and assigns it to the inherited mRows only at its end. Every cell is its own map
 * with a "type" of "text" and a String "value". The four flag cells start at "0", and hour holds a
 * zero-padded "HH:00" time.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Each row is keyed by column name and each column maps to a small cell map, so a lookup is
 * row.get(column).get("value"); for the five columns written here that path never meets a null.
 */
public class CamTrigger1DBDataSheet extends DataSheet {

    /**
     * Because writeDefaultRowData runs after super returns, whatever mRows held when DataSheet's
     * constructor finished is replaced, and a new instance starts with the 24 hour rows.
     */
    public CamTrigger1DBDataSheet(Context context) {
        // The key passed here is "camTrigger1DB" with a lower-case first letter, while getName
        // returns "CamTrigger1DB"; code comparing the two must not assume they are equal strings.
        super(context, "camTrigger1DB");
        writeDefaultRowData();
    }

    @Override
    public String getName() {
        // A constant, so every instance reports the same name whatever context it was built with.
        return "CamTrigger1DB";
    }

    @Override
    protected void writeDefaultRowData() {
        // Position N of this list holds hour N, so a caller can reach an hour's row with get(N)
        // for N from 0 to 23; get(24) throws IndexOutOfBoundsException.
        ArrayList<HashMap<String, HashMap<String, Object>>> loc_newRows = new ArrayList<HashMap<String, HashMap<String, Object>>>();

        // Each row map is new, and so is each of its cell maps, so changing a value in one row
        // never changes another row even though all start with the same "0" values.
        HashMap<String, HashMap<String, Object>> loc_row0 = new HashMap<String, HashMap<String, Object>>();

        // A get right after a put on the same key returns the map just stored, so the chained put
        // calls below never dereference null.
        loc_row0.put("motion", new HashMap<String, Object>());
        loc_row0.get("motion").put("type", "text");
        // Flag values are the String "0", not the integer 0; a reader casting value to Integer
        // would get ClassCastException, so it has to parse, e.g. Integer.parseInt("0") gives 0.
        loc_row0.get("motion").put("value", "0");

        // Like motion, voice starts as the String "0"; the four flag cells share this
        // representation, so one parsing rule serves all of them.
        loc_row0.put("voice", new HashMap<String, Object>());
        loc_row0.get("voice").put("type", "text");
        loc_row0.get("voice").put("value", "0");

        loc_row0.put("vibration", new HashMap<String, Object>());
        loc_row0.get("vibration").put("type", "text");
        loc_row0.get("vibration").put("value", "0");

        // "always" uses the same "text" type and "0" default as the other three flag cells, so all
        // four flags in a row start equal.
        loc_row0.put("always", new HashMap<String, Object>());
        loc_row0.get("always").put("type", "text");
        loc_row0.get("always").put("value", "0");

        // The hour cell is typed "text" too: the time is kept as a string such as "00:00" rather
        // than a count of minutes, so comparisons follow string rules.
        loc_row0.put("hour", new HashMap<String, Object>());
        loc_row0.get("hour").put("type", "text");
        // Two-digit padding makes string order match time order, e.g. "09:00".compareTo("10:00")
        // is negative because '0' sorts before '1', whereas an unpadded "9:00" would sort after
        // "10:00".
        loc_row0.get("hour").put("value", "00:00");

        // Row 0 is added first, so list position matches the hour and position 0 is "00:00".
        // HashMap keeps no insertion order, so iterating a row's keys need not yield motion,
        // voice, vibration, always, hour in that order.
        loc_newRows.add(loc_row0);

        HashMap<String, HashMap<String, Object>> loc_row1 = new HashMap<String, HashMap<String, Object>>();

        loc_row1.put("motion", new HashMap<String, Object>());
        loc_row1.get("motion").put("type", "text");
        loc_row1.get("motion").put("value", "0");

        loc_row1.put("voice", new HashMap<String, Object>());
        loc_row1.get("voice").put("type", "text");
        loc_row1.get("voice").put("value", "0");

        loc_row1.put("vibration", new HashMap<String, Object>());
        loc_row1.get("vibration").put("type", "text");
        loc_row1.get("vibration").put("value", "0");

        loc_row1.put("always", new HashMap<String, Object>());
        loc_row1.get("always").put("type", "text");
        loc_row1.get("always").put("value", "0");

        loc_row1.put("hour", new HashMap<String, Object>());
        loc_row1.get("hour").put("type", "text");
        // Every hour value ends in ":00"; the defaults hold no half hours or minutes, so there are
        // exactly 24 slots one hour apart.
        loc_row1.get("hour").put("value", "01:00");

        loc_newRows.add(loc_row1);

        // Rows differ only in the hour string; motion, voice, vibration and always are "0" in all
        // 24, so before any change every hour has the same flag settings.
        HashMap<String, HashMap<String, Object>> loc_row2 = new HashMap<String, HashMap<String, Object>>();

        loc_row2.put("motion", new HashMap<String, Object>());
        loc_row2.get("motion").put("type", "text");
        loc_row2.get("motion").put("value", "0");

        loc_row2.put("voice", new HashMap<String, Object>());
        loc_row2.get("voice").put("type", "text");
        loc_row2.get("voice").put("value", "0");

        loc_row2.put("vibration", new HashMap<String, Object>());
        loc_row2.get("vibration").put("type", "text");
        loc_row2.get("vibration").put("value", "0");

        loc_row2.put("always", new HashMap<String, Object>());
        loc_row2.get("always").put("type", "text");
        loc_row2.get("always").put("value", "0");

        loc_row2.put("hour", new HashMap<String, Object>());
        loc_row2.get("hour").put("type", "text");
        loc_row2.get("hour").put("value", "02:00");

        loc_newRows.add(loc_row2);

        HashMap<String, HashMap<String, Object>> loc_row3 = new HashMap<String, HashMap<String, Object>>();

        loc_row3.put("motion", new HashMap<String, Object>());
        loc_row3.get("motion").put("type", "text");
        loc_row3.get("motion").put("value", "0");

        loc_row3.put("voice", new HashMap<String, Object>());
        loc_row3.get("voice").put("type", "text");
        loc_row3.get("voice").put("value", "0");

        loc_row3.put("vibration", new HashMap<String, Object>());
        loc_row3.get("vibration").put("type", "text");
        loc_row3.get("vibration").put("value", "0");

        loc_row3.put("always", new HashMap<String, Object>());
        loc_row3.get("always").put("type", "text");
        loc_row3.get("always").put("value", "0");

        loc_row3.put("hour", new HashMap<String, Object>());
        loc_row3.get("hour").put("type", "text");
        loc_row3.get("hour").put("value", "03:00");

        loc_newRows.add(loc_row3);

        // With five keys per row, each row map has size() 5; over 24 rows that is 120 cell maps,
        // each holding exactly the two entries type and value.
        HashMap<String, HashMap<String, Object>> loc_row4 = new HashMap<String, HashMap<String, Object>>();

        loc_row4.put("motion", new HashMap<String, Object>());
        loc_row4.get("motion").put("type", "text");
        loc_row4.get("motion").put("value", "0");

        loc_row4.put("voice", new HashMap<String, Object>());
        loc_row4.get("voice").put("type", "text");
        loc_row4.get("voice").put("value", "0");

        loc_row4.put("vibration", new HashMap<String, Object>());
        loc_row4.get("vibration").put("type", "text");
        loc_row4.get("vibration").put("value", "0");

        loc_row4.put("always", new HashMap<String, Object>());
        loc_row4.get("always").put("type", "text");
        loc_row4.get("always").put("value", "0");

        loc_row4.put("hour", new HashMap<String, Object>());
        loc_row4.get("hour").put("type", "text");
        // Morning rows "00:00" to "11:00" take positions 0 to 11, and the rows from "12:00" onward
        // take positions 12 to 23, an even split of 12 and 12.
        loc_row4.get("hour").put("value", "04:00");

        loc_newRows.add(loc_row4);

        HashMap<String, HashMap<String, Object>> loc_row5 = new HashMap<String, HashMap<String, Object>>();

        loc_row5.put("motion", new HashMap<String, Object>());
        loc_row5.get("motion").put("type", "text");
        loc_row5.get("motion").put("value", "0");

        loc_row5.put("voice", new HashMap<String, Object>());
        loc_row5.get("voice").put("type", "text");
        loc_row5.get("voice").put("value", "0");

        loc_row5.put("vibration", new HashMap<String, Object>());
        loc_row5.get("vibration").put("type", "text");
        loc_row5.get("vibration").put("value", "0");

        loc_row5.put("always", new HashMap<String, Object>());
        loc_row5.get("always").put("type", "text");
        loc_row5.get("always").put("value", "0");

        loc_row5.put("hour", new HashMap<String, Object>());
        loc_row5.get("hour").put("type", "text");
        loc_row5.get("hour").put("value", "05:00");

        loc_newRows.add(loc_row5);

        HashMap<String, HashMap<String, Object>> loc_row6 = new HashMap<String, HashMap<String, Object>>();

        loc_row6.put("motion", new HashMap<String, Object>());
        loc_row6.get("motion").put("type", "text");
        loc_row6.get("motion").put("value", "0");

        loc_row6.put("voice", new HashMap<String, Object>());
        loc_row6.get("voice").put("type", "text");
        loc_row6.get("voice").put("value", "0");

        loc_row6.put("vibration", new HashMap<String, Object>());
        loc_row6.get("vibration").put("type", "text");
        loc_row6.get("vibration").put("value", "0");

        loc_row6.put("always", new HashMap<String, Object>());
        loc_row6.get("always").put("type", "text");
        loc_row6.get("always").put("value", "0");

        loc_row6.put("hour", new HashMap<String, Object>());
        loc_row6.get("hour").put("type", "text");
        loc_row6.get("hour").put("value", "06:00");

        loc_newRows.add(loc_row6);

        // Each key is put once per row, so no put here overwrites an earlier cell; repeating a key
        // would silently replace its cell map rather than add a second one.
        HashMap<String, HashMap<String, Object>> loc_row7 = new HashMap<String, HashMap<String, Object>>();

        loc_row7.put("motion", new HashMap<String, Object>());
        loc_row7.get("motion").put("type", "text");
        loc_row7.get("motion").put("value", "0");

        loc_row7.put("voice", new HashMap<String, Object>());
        loc_row7.get("voice").put("type", "text");
        loc_row7.get("voice").put("value", "0");

        loc_row7.put("vibration", new HashMap<String, Object>());
        loc_row7.get("vibration").put("type", "text");
        loc_row7.get("vibration").put("value", "0");

        loc_row7.put("always", new HashMap<String, Object>());
        loc_row7.get("always").put("type", "text");
        loc_row7.get("always").put("value", "0");

        loc_row7.put("hour", new HashMap<String, Object>());
        loc_row7.get("hour").put("type", "text");
        loc_row7.get("hour").put("value", "07:00");

        loc_newRows.add(loc_row7);

        HashMap<String, HashMap<String, Object>> loc_row8 = new HashMap<String, HashMap<String, Object>>();

        loc_row8.put("motion", new HashMap<String, Object>());
        loc_row8.get("motion").put("type", "text");
        loc_row8.get("motion").put("value", "0");

        loc_row8.put("voice", new HashMap<String, Object>());
        loc_row8.get("voice").put("type", "text");
        loc_row8.get("voice").put("value", "0");

        loc_row8.put("vibration", new HashMap<String, Object>());
        loc_row8.get("vibration").put("type", "text");
        loc_row8.get("vibration").put("value", "0");

        loc_row8.put("always", new HashMap<String, Object>());
        loc_row8.get("always").put("type", "text");
        loc_row8.get("always").put("value", "0");

        loc_row8.put("hour", new HashMap<String, Object>());
        loc_row8.get("hour").put("type", "text");
        loc_row8.get("hour").put("value", "08:00");

        loc_newRows.add(loc_row8);

        HashMap<String, HashMap<String, Object>> loc_row9 = new HashMap<String, HashMap<String, Object>>();

        loc_row9.put("motion", new HashMap<String, Object>());
        loc_row9.get("motion").put("type", "text");
        loc_row9.get("motion").put("value", "0");

        loc_row9.put("voice", new HashMap<String, Object>());
        loc_row9.get("voice").put("type", "text");
        loc_row9.get("voice").put("value", "0");

        loc_row9.put("vibration", new HashMap<String, Object>());
        loc_row9.get("vibration").put("type", "text");
        loc_row9.get("vibration").put("value", "0");

        loc_row9.put("always", new HashMap<String, Object>());
        loc_row9.get("always").put("type", "text");
        loc_row9.get("always").put("value", "0");

        loc_row9.put("hour", new HashMap<String, Object>());
        loc_row9.get("hour").put("type", "text");
        // "09:00" is the last single-digit hour and still gets a leading zero, keeping every hour
        // string exactly five characters long.
        loc_row9.get("hour").put("value", "09:00");

        loc_newRows.add(loc_row9);

        HashMap<String, HashMap<String, Object>> loc_row10 = new HashMap<String, HashMap<String, Object>>();

        loc_row10.put("motion", new HashMap<String, Object>());
        loc_row10.get("motion").put("type", "text");
        loc_row10.get("motion").put("value", "0");

        loc_row10.put("voice", new HashMap<String, Object>());
        loc_row10.get("voice").put("type", "text");
        loc_row10.get("voice").put("value", "0");

        loc_row10.put("vibration", new HashMap<String, Object>());
        loc_row10.get("vibration").put("type", "text");
        loc_row10.get("vibration").put("value", "0");

        loc_row10.put("always", new HashMap<String, Object>());
        loc_row10.get("always").put("type", "text");
        loc_row10.get("always").put("value", "0");

        loc_row10.put("hour", new HashMap<String, Object>());
        loc_row10.get("hour").put("type", "text");
        // From this row on the hour needs no padding; "10:00" is also five characters, so
        // substring(0, 2) yields the hour for every row, e.g. "10" here and "09" for the row
        // before.
        loc_row10.get("hour").put("value", "10:00");

        loc_newRows.add(loc_row10);

        HashMap<String, HashMap<String, Object>> loc_row11 = new HashMap<String, HashMap<String, Object>>();

        loc_row11.put("motion", new HashMap<String, Object>());
        loc_row11.get("motion").put("type", "text");
        loc_row11.get("motion").put("value", "0");

        loc_row11.put("voice", new HashMap<String, Object>());
        loc_row11.get("voice").put("type", "text");
        loc_row11.get("voice").put("value", "0");

        loc_row11.put("vibration", new HashMap<String, Object>());
        loc_row11.get("vibration").put("type", "text");
        loc_row11.get("vibration").put("value", "0");

        loc_row11.put("always", new HashMap<String, Object>());
        loc_row11.get("always").put("type", "text");
        loc_row11.get("always").put("value", "0");

        loc_row11.put("hour", new HashMap<String, Object>());
        loc_row11.get("hour").put("type", "text");
        loc_row11.get("hour").put("value", "11:00");

        loc_newRows.add(loc_row11);

        HashMap<String, HashMap<String, Object>> loc_row12 = new HashMap<String, HashMap<String, Object>>();

        loc_row12.put("motion", new HashMap<String, Object>());
        loc_row12.get("motion").put("type", "text");
        loc_row12.get("motion").put("value", "0");

        loc_row12.put("voice", new HashMap<String, Object>());
        loc_row12.get("voice").put("type", "text");
        loc_row12.get("voice").put("value", "0");

        loc_row12.put("vibration", new HashMap<String, Object>());
        loc_row12.get("vibration").put("type", "text");
        loc_row12.get("vibration").put("value", "0");

        loc_row12.put("always", new HashMap<String, Object>());
        loc_row12.get("always").put("type", "text");
        loc_row12.get("always").put("value", "0");

        loc_row12.put("hour", new HashMap<String, Object>());
        loc_row12.get("hour").put("type", "text");
        // Times follow a 24-hour clock: noon is "12:00" and the next row is "13:00" rather than
        // "01:00", with no AM or PM marker, so each of the 24 hour strings is unique.
        loc_row12.get("hour").put("value", "12:00");

        loc_newRows.add(loc_row12);

        HashMap<String, HashMap<String, Object>> loc_row13 = new HashMap<String, HashMap<String, Object>>();

        loc_row13.put("motion", new HashMap<String, Object>());
        loc_row13.get("motion").put("type", "text");
        loc_row13.get("motion").put("value", "0");

        loc_row13.put("voice", new HashMap<String, Object>());
        loc_row13.get("voice").put("type", "text");
        loc_row13.get("voice").put("value", "0");

        loc_row13.put("vibration", new HashMap<String, Object>());
        loc_row13.get("vibration").put("type", "text");
        loc_row13.get("vibration").put("value", "0");

        loc_row13.put("always", new HashMap<String, Object>());
        loc_row13.get("always").put("type", "text");
        loc_row13.get("always").put("value", "0");

        loc_row13.put("hour", new HashMap<String, Object>());
        loc_row13.get("hour").put("type", "text");
        loc_row13.get("hour").put("value", "13:00");

        loc_newRows.add(loc_row13);

        HashMap<String, HashMap<String, Object>> loc_row14 = new HashMap<String, HashMap<String, Object>>();

        loc_row14.put("motion", new HashMap<String, Object>());
        loc_row14.get("motion").put("type", "text");
        loc_row14.get("motion").put("value", "0");

        loc_row14.put("voice", new HashMap<String, Object>());
        loc_row14.get("voice").put("type", "text");
        loc_row14.get("voice").put("value", "0");

        loc_row14.put("vibration", new HashMap<String, Object>());
        loc_row14.get("vibration").put("type", "text");
        loc_row14.get("vibration").put("value", "0");

        loc_row14.put("always", new HashMap<String, Object>());
        loc_row14.get("always").put("type", "text");
        loc_row14.get("always").put("value", "0");

        loc_row14.put("hour", new HashMap<String, Object>());
        loc_row14.get("hour").put("type", "text");
        loc_row14.get("hour").put("value", "14:00");

        loc_newRows.add(loc_row14);

        HashMap<String, HashMap<String, Object>> loc_row15 = new HashMap<String, HashMap<String, Object>>();

        loc_row15.put("motion", new HashMap<String, Object>());
        loc_row15.get("motion").put("type", "text");
        loc_row15.get("motion").put("value", "0");

        loc_row15.put("voice", new HashMap<String, Object>());
        loc_row15.get("voice").put("type", "text");
        loc_row15.get("voice").put("value", "0");

        loc_row15.put("vibration", new HashMap<String, Object>());
        loc_row15.get("vibration").put("type", "text");
        loc_row15.get("vibration").put("value", "0");

        loc_row15.put("always", new HashMap<String, Object>());
        loc_row15.get("always").put("type", "text");
        loc_row15.get("always").put("value", "0");

        loc_row15.put("hour", new HashMap<String, Object>());
        loc_row15.get("hour").put("type", "text");
        loc_row15.get("hour").put("value", "15:00");

        loc_newRows.add(loc_row15);

        // Positions stay equal to hour numbers because ArrayList.add appends at the end: after
        // this row is added, size() is 17 and get(16) returns it.
        HashMap<String, HashMap<String, Object>> loc_row16 = new HashMap<String, HashMap<String, Object>>();

        loc_row16.put("motion", new HashMap<String, Object>());
        loc_row16.get("motion").put("type", "text");
        loc_row16.get("motion").put("value", "0");

        loc_row16.put("voice", new HashMap<String, Object>());
        loc_row16.get("voice").put("type", "text");
        loc_row16.get("voice").put("value", "0");

        loc_row16.put("vibration", new HashMap<String, Object>());
        loc_row16.get("vibration").put("type", "text");
        loc_row16.get("vibration").put("value", "0");

        loc_row16.put("always", new HashMap<String, Object>());
        loc_row16.get("always").put("type", "text");
        loc_row16.get("always").put("value", "0");

        loc_row16.put("hour", new HashMap<String, Object>());
        loc_row16.get("hour").put("type", "text");
        loc_row16.get("hour").put("value", "16:00");

        loc_newRows.add(loc_row16);

        HashMap<String, HashMap<String, Object>> loc_row17 = new HashMap<String, HashMap<String, Object>>();

        loc_row17.put("motion", new HashMap<String, Object>());
        loc_row17.get("motion").put("type", "text");
        loc_row17.get("motion").put("value", "0");

        loc_row17.put("voice", new HashMap<String, Object>());
        loc_row17.get("voice").put("type", "text");
        loc_row17.get("voice").put("value", "0");

        loc_row17.put("vibration", new HashMap<String, Object>());
        loc_row17.get("vibration").put("type", "text");
        loc_row17.get("vibration").put("value", "0");

        loc_row17.put("always", new HashMap<String, Object>());
        loc_row17.get("always").put("type", "text");
        loc_row17.get("always").put("value", "0");

        loc_row17.put("hour", new HashMap<String, Object>());
        loc_row17.get("hour").put("type", "text");
        loc_row17.get("hour").put("value", "17:00");

        loc_newRows.add(loc_row17);

        HashMap<String, HashMap<String, Object>> loc_row18 = new HashMap<String, HashMap<String, Object>>();

        loc_row18.put("motion", new HashMap<String, Object>());
        loc_row18.get("motion").put("type", "text");
        loc_row18.get("motion").put("value", "0");

        loc_row18.put("voice", new HashMap<String, Object>());
        loc_row18.get("voice").put("type", "text");
        loc_row18.get("voice").put("value", "0");

        loc_row18.put("vibration", new HashMap<String, Object>());
        loc_row18.get("vibration").put("type", "text");
        loc_row18.get("vibration").put("value", "0");

        loc_row18.put("always", new HashMap<String, Object>());
        loc_row18.get("always").put("type", "text");
        loc_row18.get("always").put("value", "0");

        loc_row18.put("hour", new HashMap<String, Object>());
        loc_row18.get("hour").put("type", "text");
        // Each hour string equals its position written as two digits plus ":00", e.g. position 18
        // gives "18:00"; reordering the rows would break that match.
        loc_row18.get("hour").put("value", "18:00");

        loc_newRows.add(loc_row18);

        HashMap<String, HashMap<String, Object>> loc_row19 = new HashMap<String, HashMap<String, Object>>();

        loc_row19.put("motion", new HashMap<String, Object>());
        loc_row19.get("motion").put("type", "text");
        loc_row19.get("motion").put("value", "0");

        loc_row19.put("voice", new HashMap<String, Object>());
        loc_row19.get("voice").put("type", "text");
        loc_row19.get("voice").put("value", "0");

        loc_row19.put("vibration", new HashMap<String, Object>());
        loc_row19.get("vibration").put("type", "text");
        loc_row19.get("vibration").put("value", "0");

        loc_row19.put("always", new HashMap<String, Object>());
        loc_row19.get("always").put("type", "text");
        loc_row19.get("always").put("value", "0");

        loc_row19.put("hour", new HashMap<String, Object>());
        loc_row19.get("hour").put("type", "text");
        loc_row19.get("hour").put("value", "19:00");

        loc_newRows.add(loc_row19);

        // The hour strings are fixed literals, not computed, so a change to the time format has to
        // be made in all 24 rows, each kept in step with its list position.
        HashMap<String, HashMap<String, Object>> loc_row20 = new HashMap<String, HashMap<String, Object>>();

        loc_row20.put("motion", new HashMap<String, Object>());
        loc_row20.get("motion").put("type", "text");
        loc_row20.get("motion").put("value", "0");

        loc_row20.put("voice", new HashMap<String, Object>());
        loc_row20.get("voice").put("type", "text");
        loc_row20.get("voice").put("value", "0");

        loc_row20.put("vibration", new HashMap<String, Object>());
        loc_row20.get("vibration").put("type", "text");
        loc_row20.get("vibration").put("value", "0");

        loc_row20.put("always", new HashMap<String, Object>());
        loc_row20.get("always").put("type", "text");
        loc_row20.get("always").put("value", "0");

        loc_row20.put("hour", new HashMap<String, Object>());
        loc_row20.get("hour").put("type", "text");
        loc_row20.get("hour").put("value", "20:00");

        loc_newRows.add(loc_row20);

        HashMap<String, HashMap<String, Object>> loc_row21 = new HashMap<String, HashMap<String, Object>>();

        loc_row21.put("motion", new HashMap<String, Object>());
        loc_row21.get("motion").put("type", "text");
        loc_row21.get("motion").put("value", "0");

        loc_row21.put("voice", new HashMap<String, Object>());
        loc_row21.get("voice").put("type", "text");
        loc_row21.get("voice").put("value", "0");

        loc_row21.put("vibration", new HashMap<String, Object>());
        loc_row21.get("vibration").put("type", "text");
        loc_row21.get("vibration").put("value", "0");

        loc_row21.put("always", new HashMap<String, Object>());
        loc_row21.get("always").put("type", "text");
        loc_row21.get("always").put("value", "0");

        loc_row21.put("hour", new HashMap<String, Object>());
        loc_row21.get("hour").put("type", "text");
        loc_row21.get("hour").put("value", "21:00");

        loc_newRows.add(loc_row21);

        HashMap<String, HashMap<String, Object>> loc_row22 = new HashMap<String, HashMap<String, Object>>();

        loc_row22.put("motion", new HashMap<String, Object>());
        loc_row22.get("motion").put("type", "text");
        loc_row22.get("motion").put("value", "0");

        loc_row22.put("voice", new HashMap<String, Object>());
        loc_row22.get("voice").put("type", "text");
        loc_row22.get("voice").put("value", "0");

        loc_row22.put("vibration", new HashMap<String, Object>());
        loc_row22.get("vibration").put("type", "text");
        loc_row22.get("vibration").put("value", "0");

        loc_row22.put("always", new HashMap<String, Object>());
        loc_row22.get("always").put("type", "text");
        loc_row22.get("always").put("value", "0");

        loc_row22.put("hour", new HashMap<String, Object>());
        loc_row22.get("hour").put("type", "text");
        loc_row22.get("hour").put("value", "22:00");

        loc_newRows.add(loc_row22);

        // This is the last hour; there is no "24:00" row, so a caller stepping past position 23
        // has to wrap to 0 itself, e.g. (23 + 1) % 24 = 0.
        HashMap<String, HashMap<String, Object>> loc_row23 = new HashMap<String, HashMap<String, Object>>();

        loc_row23.put("motion", new HashMap<String, Object>());
        loc_row23.get("motion").put("type", "text");
        loc_row23.get("motion").put("value", "0");

        loc_row23.put("voice", new HashMap<String, Object>());
        loc_row23.get("voice").put("type", "text");
        loc_row23.get("voice").put("value", "0");

        loc_row23.put("vibration", new HashMap<String, Object>());
        loc_row23.get("vibration").put("type", "text");
        loc_row23.get("vibration").put("value", "0");

        loc_row23.put("always", new HashMap<String, Object>());
        loc_row23.get("always").put("type", "text");
        loc_row23.get("always").put("value", "0");

        loc_row23.put("hour", new HashMap<String, Object>());
        loc_row23.get("hour").put("type", "text");
        loc_row23.get("hour").put("value", "23:00");

        // After this add, loc_newRows holds 24 rows at positions 0 to 23.
        loc_newRows.add(loc_row23);

        // mRows now references this same list, not a copy, so later edits made through mRows
        // change these very row and cell maps.
        mRows = loc_newRows;
    }

}
