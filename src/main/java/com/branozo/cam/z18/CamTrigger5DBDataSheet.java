/*
 * Builds a fixed default table of 24 rows and hands it to the DataSheet base class by assigning
 * the inherited mRows field. The constructor passes the Context and the sheet key "camTrigger5DB"
 * to the base constructor, then calls writeDefaultRowData, so the defaults are written only after
 * the base constructor has returned. Each row maps five column names (motion, voice, vibration,
 * always, hour) to a cell map holding a "type" and a "value". Every cell is typed "text" and every
 * value is a String. Only the hour column differs between rows, counting from "1" in the first row
 * to "24" in the last.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A DataSheet subclass whose own content is just its default rows and a name string. It declares
 * no fields of its own and writes only mRows, which it inherits.
 */
public class CamTrigger5DBDataSheet extends DataSheet {

    /**
     * The Context is passed straight to the base constructor and is not stored or used by this
     * class itself.
     */
    public CamTrigger5DBDataSheet(Context context) {
        // The base class receives the key "camTrigger5DB" with a lowercase c, while getName
        // returns "CamTrigger5DB" with a capital C. String equality in Java is case-sensitive, so
        // code comparing against one of these strings must use exactly that one.
        super(context, "camTrigger5DB");
        // Runs after super returns, so mRows ends up holding the 24 default rows whatever the base
        // constructor set it to. Calling this method again later builds a fresh list and points
        // mRows at it, so changes made through the previous list are no longer reachable through
        // mRows.
        writeDefaultRowData();
    }

    /**
     * Builds the whole table in a local list and assigns it to mRows only as the final step. If
     * any put or add threw part way, mRows would keep its earlier value instead of holding a
     * partly filled table. The nesting reads list index, then column name, then cell attribute,
     * which is why two HashMap levels sit inside the ArrayList.
     */
    @Override
    protected void writeDefaultRowData() {
        // Grows to exactly 24 entries. ArrayList keeps insertion order, so index 0 is the row with
        // hour "1" and index 23 is the row with hour "24".
        ArrayList<HashMap<String, HashMap<String, Object>>> rowData = new ArrayList<>();
        // One row, keyed by column name. HashMap does not keep insertion order, so iterating a
        // row's keys may not yield motion, voice, vibration, always, hour in the order they are
        // put here.
        HashMap<String, HashMap<String, Object>> row1 = new HashMap<>();

        // Each cell gets its own new map, and no cell map is shared between columns or rows.
        // Changing one cell's value later therefore affects only that cell.
        HashMap<String, Object> row1Motion = new HashMap<>();
        // "text" is the type written into all 120 cells built in this method: 24 rows times five
        // columns.
        row1Motion.put("type", "text");
        // The value is the String "0", not an Integer, even though the map accepts any Object.
        // Anything needing a number must parse it; for example Integer.parseInt("0") gives 0.
        row1Motion.put("value", "0");
        // The column name is the key, so a second put under "motion" in the same row would replace
        // this cell rather than add another. Each of the five names is put exactly once per row.
        row1.put("motion", row1Motion);
        HashMap<String, Object> row1Voice = new HashMap<>();
        row1Voice.put("type", "text");
        row1Voice.put("value", "0");
        row1.put("voice", row1Voice);
        HashMap<String, Object> row1Vibration = new HashMap<>();
        row1Vibration.put("type", "text");
        row1Vibration.put("value", "0");
        row1.put("vibration", row1Vibration);
        // The always cell is built like the other flag-named columns and holds "0" here and in
        // every later row.
        HashMap<String, Object> row1Always = new HashMap<>();
        row1Always.put("type", "text");
        row1Always.put("value", "0");
        row1.put("always", row1Always);
        // The hour cell is the only one whose value changes from row to row.
        HashMap<String, Object> row1Hour = new HashMap<>();
        row1Hour.put("type", "text");
        // "1" makes this the first row; the hour values count up by one per row from here.
        row1Hour.put("value", "1");
        row1.put("hour", row1Hour);
        // This is the first add, so rowData.get(0) returns this row.
        rowData.add(row1);

        // Second row, built from a new set of five maps in the same way as the first.
        HashMap<String, HashMap<String, Object>> row2 = new HashMap<>();

        HashMap<String, Object> row2Motion = new HashMap<>();
        row2Motion.put("type", "text");
        row2Motion.put("value", "0");
        row2.put("motion", row2Motion);
        HashMap<String, Object> row2Voice = new HashMap<>();
        row2Voice.put("type", "text");
        row2Voice.put("value", "0");
        row2.put("voice", row2Voice);
        HashMap<String, Object> row2Vibration = new HashMap<>();
        row2Vibration.put("type", "text");
        row2Vibration.put("value", "0");
        row2.put("vibration", row2Vibration);
        HashMap<String, Object> row2Always = new HashMap<>();
        row2Always.put("type", "text");
        row2Always.put("value", "0");
        row2.put("always", row2Always);
        HashMap<String, Object> row2Hour = new HashMap<>();
        row2Hour.put("type", "text");
        // Hour "2" sits at list index 1, following the rule hour = index + 1 that holds for all 24
        // rows.
        row2Hour.put("value", "2");
        row2.put("hour", row2Hour);
        rowData.add(row2);

        // Rows 3 to 9 repeat the pattern with single-character hour values "3" to "9".
        HashMap<String, HashMap<String, Object>> row3 = new HashMap<>();

        HashMap<String, Object> row3Motion = new HashMap<>();
        row3Motion.put("type", "text");
        row3Motion.put("value", "0");
        row3.put("motion", row3Motion);
        HashMap<String, Object> row3Voice = new HashMap<>();
        row3Voice.put("type", "text");
        row3Voice.put("value", "0");
        row3.put("voice", row3Voice);
        HashMap<String, Object> row3Vibration = new HashMap<>();
        row3Vibration.put("type", "text");
        row3Vibration.put("value", "0");
        row3.put("vibration", row3Vibration);
        HashMap<String, Object> row3Always = new HashMap<>();
        row3Always.put("type", "text");
        row3Always.put("value", "0");
        row3.put("always", row3Always);
        HashMap<String, Object> row3Hour = new HashMap<>();
        row3Hour.put("type", "text");
        // Index 2 plus 1 gives "3".
        row3Hour.put("value", "3");
        row3.put("hour", row3Hour);
        rowData.add(row3);

        // Fourth row, index 3. Like every row it adds five new cell maps, each holding exactly two
        // entries, type and value.
        HashMap<String, HashMap<String, Object>> row4 = new HashMap<>();

        HashMap<String, Object> row4Motion = new HashMap<>();
        row4Motion.put("type", "text");
        row4Motion.put("value", "0");
        row4.put("motion", row4Motion);
        HashMap<String, Object> row4Voice = new HashMap<>();
        row4Voice.put("type", "text");
        row4Voice.put("value", "0");
        row4.put("voice", row4Voice);
        HashMap<String, Object> row4Vibration = new HashMap<>();
        row4Vibration.put("type", "text");
        row4Vibration.put("value", "0");
        row4.put("vibration", row4Vibration);
        HashMap<String, Object> row4Always = new HashMap<>();
        row4Always.put("type", "text");
        row4Always.put("value", "0");
        row4.put("always", row4Always);
        HashMap<String, Object> row4Hour = new HashMap<>();
        row4Hour.put("type", "text");
        row4Hour.put("value", "4");
        row4.put("hour", row4Hour);
        rowData.add(row4);

        // Fifth row, index 4. Its motion, voice, vibration and always cells are "0", the same as
        // in every other row.
        HashMap<String, HashMap<String, Object>> row5 = new HashMap<>();

        HashMap<String, Object> row5Motion = new HashMap<>();
        row5Motion.put("type", "text");
        row5Motion.put("value", "0");
        row5.put("motion", row5Motion);
        HashMap<String, Object> row5Voice = new HashMap<>();
        row5Voice.put("type", "text");
        row5Voice.put("value", "0");
        row5.put("voice", row5Voice);
        HashMap<String, Object> row5Vibration = new HashMap<>();
        row5Vibration.put("type", "text");
        row5Vibration.put("value", "0");
        row5.put("vibration", row5Vibration);
        HashMap<String, Object> row5Always = new HashMap<>();
        row5Always.put("type", "text");
        row5Always.put("value", "0");
        row5.put("always", row5Always);
        HashMap<String, Object> row5Hour = new HashMap<>();
        row5Hour.put("type", "text");
        row5Hour.put("value", "5");
        row5.put("hour", row5Hour);
        rowData.add(row5);

        // Sixth row, index 5. Once it is added, a quarter of the 24 rows exist (6 of 24).
        HashMap<String, HashMap<String, Object>> row6 = new HashMap<>();

        HashMap<String, Object> row6Motion = new HashMap<>();
        row6Motion.put("type", "text");
        row6Motion.put("value", "0");
        row6.put("motion", row6Motion);
        HashMap<String, Object> row6Voice = new HashMap<>();
        row6Voice.put("type", "text");
        row6Voice.put("value", "0");
        row6.put("voice", row6Voice);
        HashMap<String, Object> row6Vibration = new HashMap<>();
        row6Vibration.put("type", "text");
        row6Vibration.put("value", "0");
        row6.put("vibration", row6Vibration);
        HashMap<String, Object> row6Always = new HashMap<>();
        row6Always.put("type", "text");
        row6Always.put("value", "0");
        row6.put("always", row6Always);
        HashMap<String, Object> row6Hour = new HashMap<>();
        row6Hour.put("type", "text");
        row6Hour.put("value", "6");
        row6.put("hour", row6Hour);
        rowData.add(row6);

        // Seventh row, index 6, built with the same five column keys as the rows before it.
        HashMap<String, HashMap<String, Object>> row7 = new HashMap<>();

        HashMap<String, Object> row7Motion = new HashMap<>();
        row7Motion.put("type", "text");
        row7Motion.put("value", "0");
        row7.put("motion", row7Motion);
        HashMap<String, Object> row7Voice = new HashMap<>();
        row7Voice.put("type", "text");
        row7Voice.put("value", "0");
        row7.put("voice", row7Voice);
        HashMap<String, Object> row7Vibration = new HashMap<>();
        row7Vibration.put("type", "text");
        row7Vibration.put("value", "0");
        row7.put("vibration", row7Vibration);
        HashMap<String, Object> row7Always = new HashMap<>();
        row7Always.put("type", "text");
        row7Always.put("value", "0");
        row7.put("always", row7Always);
        HashMap<String, Object> row7Hour = new HashMap<>();
        row7Hour.put("type", "text");
        row7Hour.put("value", "7");
        row7.put("hour", row7Hour);
        rowData.add(row7);

        // Eighth row, index 7. Its hour "8" is still a single character.
        HashMap<String, HashMap<String, Object>> row8 = new HashMap<>();

        HashMap<String, Object> row8Motion = new HashMap<>();
        row8Motion.put("type", "text");
        row8Motion.put("value", "0");
        row8.put("motion", row8Motion);
        HashMap<String, Object> row8Voice = new HashMap<>();
        row8Voice.put("type", "text");
        row8Voice.put("value", "0");
        row8.put("voice", row8Voice);
        HashMap<String, Object> row8Vibration = new HashMap<>();
        row8Vibration.put("type", "text");
        row8Vibration.put("value", "0");
        row8.put("vibration", row8Vibration);
        HashMap<String, Object> row8Always = new HashMap<>();
        row8Always.put("type", "text");
        row8Always.put("value", "0");
        row8.put("always", row8Always);
        HashMap<String, Object> row8Hour = new HashMap<>();
        row8Hour.put("type", "text");
        row8Hour.put("value", "8");
        row8.put("hour", row8Hour);
        rowData.add(row8);

        // Ninth row, index 8. This is the last row whose hour value is one character long.
        HashMap<String, HashMap<String, Object>> row9 = new HashMap<>();

        HashMap<String, Object> row9Motion = new HashMap<>();
        row9Motion.put("type", "text");
        row9Motion.put("value", "0");
        row9.put("motion", row9Motion);
        HashMap<String, Object> row9Voice = new HashMap<>();
        row9Voice.put("type", "text");
        row9Voice.put("value", "0");
        row9.put("voice", row9Voice);
        HashMap<String, Object> row9Vibration = new HashMap<>();
        row9Vibration.put("type", "text");
        row9Vibration.put("value", "0");
        row9.put("vibration", row9Vibration);
        HashMap<String, Object> row9Always = new HashMap<>();
        row9Always.put("type", "text");
        row9Always.put("value", "0");
        row9.put("always", row9Always);
        HashMap<String, Object> row9Hour = new HashMap<>();
        row9Hour.put("type", "text");
        row9Hour.put("value", "9");
        row9.put("hour", row9Hour);
        rowData.add(row9);

        // From this row on the hour values are two-character strings. Compared as Strings, "10"
        // sorts before "2" because '1' precedes '2', so ordering rows by the raw hour text would
        // not give numeric order. Parsing first gives 10 > 2.
        HashMap<String, HashMap<String, Object>> row10 = new HashMap<>();

        HashMap<String, Object> row10Motion = new HashMap<>();
        row10Motion.put("type", "text");
        row10Motion.put("value", "0");
        row10.put("motion", row10Motion);
        HashMap<String, Object> row10Voice = new HashMap<>();
        row10Voice.put("type", "text");
        row10Voice.put("value", "0");
        row10.put("voice", row10Voice);
        HashMap<String, Object> row10Vibration = new HashMap<>();
        row10Vibration.put("type", "text");
        row10Vibration.put("value", "0");
        row10.put("vibration", row10Vibration);
        HashMap<String, Object> row10Always = new HashMap<>();
        row10Always.put("type", "text");
        row10Always.put("value", "0");
        row10.put("always", row10Always);
        HashMap<String, Object> row10Hour = new HashMap<>();
        row10Hour.put("type", "text");
        // Index 9 plus 1 gives "10".
        row10Hour.put("value", "10");
        row10.put("hour", row10Hour);
        rowData.add(row10);

        // Eleventh row, index 10, with the same five columns and the same "text" type.
        HashMap<String, HashMap<String, Object>> row11 = new HashMap<>();

        HashMap<String, Object> row11Motion = new HashMap<>();
        row11Motion.put("type", "text");
        row11Motion.put("value", "0");
        row11.put("motion", row11Motion);
        HashMap<String, Object> row11Voice = new HashMap<>();
        row11Voice.put("type", "text");
        row11Voice.put("value", "0");
        row11.put("voice", row11Voice);
        HashMap<String, Object> row11Vibration = new HashMap<>();
        row11Vibration.put("type", "text");
        row11Vibration.put("value", "0");
        row11.put("vibration", row11Vibration);
        HashMap<String, Object> row11Always = new HashMap<>();
        row11Always.put("type", "text");
        row11Always.put("value", "0");
        row11.put("always", row11Always);
        HashMap<String, Object> row11Hour = new HashMap<>();
        row11Hour.put("type", "text");
        row11Hour.put("value", "11");
        row11.put("hour", row11Hour);
        rowData.add(row11);

        // Twelfth row, index 11. It closes the first half of the list; rows 13 to 24 take indices
        // 12 to 23.
        HashMap<String, HashMap<String, Object>> row12 = new HashMap<>();

        HashMap<String, Object> row12Motion = new HashMap<>();
        row12Motion.put("type", "text");
        row12Motion.put("value", "0");
        row12.put("motion", row12Motion);
        HashMap<String, Object> row12Voice = new HashMap<>();
        row12Voice.put("type", "text");
        row12Voice.put("value", "0");
        row12.put("voice", row12Voice);
        HashMap<String, Object> row12Vibration = new HashMap<>();
        row12Vibration.put("type", "text");
        row12Vibration.put("value", "0");
        row12.put("vibration", row12Vibration);
        HashMap<String, Object> row12Always = new HashMap<>();
        row12Always.put("type", "text");
        row12Always.put("value", "0");
        row12.put("always", row12Always);
        HashMap<String, Object> row12Hour = new HashMap<>();
        row12Hour.put("type", "text");
        // Hour "12" at index 11.
        row12Hour.put("value", "12");
        row12.put("hour", row12Hour);
        rowData.add(row12);

        // Thirteenth row, index 12, the first row of the second half.
        HashMap<String, HashMap<String, Object>> row13 = new HashMap<>();

        HashMap<String, Object> row13Motion = new HashMap<>();
        row13Motion.put("type", "text");
        row13Motion.put("value", "0");
        row13.put("motion", row13Motion);
        HashMap<String, Object> row13Voice = new HashMap<>();
        row13Voice.put("type", "text");
        row13Voice.put("value", "0");
        row13.put("voice", row13Voice);
        HashMap<String, Object> row13Vibration = new HashMap<>();
        row13Vibration.put("type", "text");
        row13Vibration.put("value", "0");
        row13.put("vibration", row13Vibration);
        HashMap<String, Object> row13Always = new HashMap<>();
        row13Always.put("type", "text");
        row13Always.put("value", "0");
        row13.put("always", row13Always);
        HashMap<String, Object> row13Hour = new HashMap<>();
        row13Hour.put("type", "text");
        row13Hour.put("value", "13");
        row13.put("hour", row13Hour);
        rowData.add(row13);

        // Fourteenth row, index 13. Its cells are new maps, so editing this row's hour would not
        // touch row 13 or row 15.
        HashMap<String, HashMap<String, Object>> row14 = new HashMap<>();

        HashMap<String, Object> row14Motion = new HashMap<>();
        row14Motion.put("type", "text");
        row14Motion.put("value", "0");
        row14.put("motion", row14Motion);
        HashMap<String, Object> row14Voice = new HashMap<>();
        row14Voice.put("type", "text");
        row14Voice.put("value", "0");
        row14.put("voice", row14Voice);
        HashMap<String, Object> row14Vibration = new HashMap<>();
        row14Vibration.put("type", "text");
        row14Vibration.put("value", "0");
        row14.put("vibration", row14Vibration);
        HashMap<String, Object> row14Always = new HashMap<>();
        row14Always.put("type", "text");
        row14Always.put("value", "0");
        row14.put("always", row14Always);
        HashMap<String, Object> row14Hour = new HashMap<>();
        row14Hour.put("type", "text");
        row14Hour.put("value", "14");
        row14.put("hour", row14Hour);
        rowData.add(row14);

        // Fifteenth row, index 14.
        HashMap<String, HashMap<String, Object>> row15 = new HashMap<>();

        HashMap<String, Object> row15Motion = new HashMap<>();
        row15Motion.put("type", "text");
        row15Motion.put("value", "0");
        row15.put("motion", row15Motion);
        HashMap<String, Object> row15Voice = new HashMap<>();
        row15Voice.put("type", "text");
        row15Voice.put("value", "0");
        row15.put("voice", row15Voice);
        HashMap<String, Object> row15Vibration = new HashMap<>();
        row15Vibration.put("type", "text");
        row15Vibration.put("value", "0");
        row15.put("vibration", row15Vibration);
        HashMap<String, Object> row15Always = new HashMap<>();
        row15Always.put("type", "text");
        row15Always.put("value", "0");
        row15.put("always", row15Always);
        HashMap<String, Object> row15Hour = new HashMap<>();
        row15Hour.put("type", "text");
        // Index 14 plus 1 gives "15".
        row15Hour.put("value", "15");
        row15.put("hour", row15Hour);
        rowData.add(row15);

        // Sixteenth row, index 15. After it is added, two thirds of the table exists (16 of 24).
        HashMap<String, HashMap<String, Object>> row16 = new HashMap<>();

        HashMap<String, Object> row16Motion = new HashMap<>();
        row16Motion.put("type", "text");
        row16Motion.put("value", "0");
        row16.put("motion", row16Motion);
        HashMap<String, Object> row16Voice = new HashMap<>();
        row16Voice.put("type", "text");
        row16Voice.put("value", "0");
        row16.put("voice", row16Voice);
        HashMap<String, Object> row16Vibration = new HashMap<>();
        row16Vibration.put("type", "text");
        row16Vibration.put("value", "0");
        row16.put("vibration", row16Vibration);
        HashMap<String, Object> row16Always = new HashMap<>();
        row16Always.put("type", "text");
        row16Always.put("value", "0");
        row16.put("always", row16Always);
        HashMap<String, Object> row16Hour = new HashMap<>();
        row16Hour.put("type", "text");
        row16Hour.put("value", "16");
        row16.put("hour", row16Hour);
        rowData.add(row16);

        // Seventeenth row, index 16.
        HashMap<String, HashMap<String, Object>> row17 = new HashMap<>();

        HashMap<String, Object> row17Motion = new HashMap<>();
        row17Motion.put("type", "text");
        row17Motion.put("value", "0");
        row17.put("motion", row17Motion);
        HashMap<String, Object> row17Voice = new HashMap<>();
        row17Voice.put("type", "text");
        row17Voice.put("value", "0");
        row17.put("voice", row17Voice);
        HashMap<String, Object> row17Vibration = new HashMap<>();
        row17Vibration.put("type", "text");
        row17Vibration.put("value", "0");
        row17.put("vibration", row17Vibration);
        HashMap<String, Object> row17Always = new HashMap<>();
        row17Always.put("type", "text");
        row17Always.put("value", "0");
        row17.put("always", row17Always);
        HashMap<String, Object> row17Hour = new HashMap<>();
        row17Hour.put("type", "text");
        row17Hour.put("value", "17");
        row17.put("hour", row17Hour);
        rowData.add(row17);

        // Eighteenth row, index 17. With it the list holds 18 rows, or 90 cell maps.
        HashMap<String, HashMap<String, Object>> row18 = new HashMap<>();

        HashMap<String, Object> row18Motion = new HashMap<>();
        row18Motion.put("type", "text");
        row18Motion.put("value", "0");
        row18.put("motion", row18Motion);
        HashMap<String, Object> row18Voice = new HashMap<>();
        row18Voice.put("type", "text");
        row18Voice.put("value", "0");
        row18.put("voice", row18Voice);
        HashMap<String, Object> row18Vibration = new HashMap<>();
        row18Vibration.put("type", "text");
        row18Vibration.put("value", "0");
        row18.put("vibration", row18Vibration);
        HashMap<String, Object> row18Always = new HashMap<>();
        row18Always.put("type", "text");
        row18Always.put("value", "0");
        row18.put("always", row18Always);
        HashMap<String, Object> row18Hour = new HashMap<>();
        row18Hour.put("type", "text");
        row18Hour.put("value", "18");
        row18.put("hour", row18Hour);
        rowData.add(row18);

        // Nineteenth row, index 18.
        HashMap<String, HashMap<String, Object>> row19 = new HashMap<>();

        HashMap<String, Object> row19Motion = new HashMap<>();
        row19Motion.put("type", "text");
        row19Motion.put("value", "0");
        row19.put("motion", row19Motion);
        HashMap<String, Object> row19Voice = new HashMap<>();
        row19Voice.put("type", "text");
        row19Voice.put("value", "0");
        row19.put("voice", row19Voice);
        HashMap<String, Object> row19Vibration = new HashMap<>();
        row19Vibration.put("type", "text");
        row19Vibration.put("value", "0");
        row19.put("vibration", row19Vibration);
        HashMap<String, Object> row19Always = new HashMap<>();
        row19Always.put("type", "text");
        row19Always.put("value", "0");
        row19.put("always", row19Always);
        HashMap<String, Object> row19Hour = new HashMap<>();
        row19Hour.put("type", "text");
        row19Hour.put("value", "19");
        row19.put("hour", row19Hour);
        rowData.add(row19);

        // Twentieth row, index 19. Only its hour differs from the rows around it.
        HashMap<String, HashMap<String, Object>> row20 = new HashMap<>();

        HashMap<String, Object> row20Motion = new HashMap<>();
        row20Motion.put("type", "text");
        row20Motion.put("value", "0");
        row20.put("motion", row20Motion);
        HashMap<String, Object> row20Voice = new HashMap<>();
        row20Voice.put("type", "text");
        row20Voice.put("value", "0");
        row20.put("voice", row20Voice);
        HashMap<String, Object> row20Vibration = new HashMap<>();
        row20Vibration.put("type", "text");
        row20Vibration.put("value", "0");
        row20.put("vibration", row20Vibration);
        HashMap<String, Object> row20Always = new HashMap<>();
        row20Always.put("type", "text");
        row20Always.put("value", "0");
        row20.put("always", row20Always);
        HashMap<String, Object> row20Hour = new HashMap<>();
        row20Hour.put("type", "text");
        row20Hour.put("value", "20");
        row20.put("hour", row20Hour);
        rowData.add(row20);

        // Twenty-first row, index 20.
        HashMap<String, HashMap<String, Object>> row21 = new HashMap<>();

        HashMap<String, Object> row21Motion = new HashMap<>();
        row21Motion.put("type", "text");
        row21Motion.put("value", "0");
        row21.put("motion", row21Motion);
        HashMap<String, Object> row21Voice = new HashMap<>();
        row21Voice.put("type", "text");
        row21Voice.put("value", "0");
        row21.put("voice", row21Voice);
        HashMap<String, Object> row21Vibration = new HashMap<>();
        row21Vibration.put("type", "text");
        row21Vibration.put("value", "0");
        row21.put("vibration", row21Vibration);
        HashMap<String, Object> row21Always = new HashMap<>();
        row21Always.put("type", "text");
        row21Always.put("value", "0");
        row21.put("always", row21Always);
        HashMap<String, Object> row21Hour = new HashMap<>();
        row21Hour.put("type", "text");
        row21Hour.put("value", "21");
        row21.put("hour", row21Hour);
        rowData.add(row21);

        // Twenty-second row, index 21.
        HashMap<String, HashMap<String, Object>> row22 = new HashMap<>();

        HashMap<String, Object> row22Motion = new HashMap<>();
        row22Motion.put("type", "text");
        row22Motion.put("value", "0");
        row22.put("motion", row22Motion);
        HashMap<String, Object> row22Voice = new HashMap<>();
        row22Voice.put("type", "text");
        row22Voice.put("value", "0");
        row22.put("voice", row22Voice);
        HashMap<String, Object> row22Vibration = new HashMap<>();
        row22Vibration.put("type", "text");
        row22Vibration.put("value", "0");
        row22.put("vibration", row22Vibration);
        HashMap<String, Object> row22Always = new HashMap<>();
        row22Always.put("type", "text");
        row22Always.put("value", "0");
        row22.put("always", row22Always);
        HashMap<String, Object> row22Hour = new HashMap<>();
        row22Hour.put("type", "text");
        row22Hour.put("value", "22");
        row22.put("hour", row22Hour);
        rowData.add(row22);

        // Twenty-third row, index 22.
        HashMap<String, HashMap<String, Object>> row23 = new HashMap<>();

        HashMap<String, Object> row23Motion = new HashMap<>();
        row23Motion.put("type", "text");
        row23Motion.put("value", "0");
        row23.put("motion", row23Motion);
        HashMap<String, Object> row23Voice = new HashMap<>();
        row23Voice.put("type", "text");
        row23Voice.put("value", "0");
        row23.put("voice", row23Voice);
        HashMap<String, Object> row23Vibration = new HashMap<>();
        row23Vibration.put("type", "text");
        row23Vibration.put("value", "0");
        row23.put("vibration", row23Vibration);
        HashMap<String, Object> row23Always = new HashMap<>();
        row23Always.put("type", "text");
        row23Always.put("value", "0");
        row23.put("always", row23Always);
        HashMap<String, Object> row23Hour = new HashMap<>();
        row23Hour.put("type", "text");
        // "23" is the hour value of the second-to-last row.
        row23Hour.put("value", "23");
        row23.put("hour", row23Hour);
        rowData.add(row23);

        // Last row, index 23.
        HashMap<String, HashMap<String, Object>> row24 = new HashMap<>();

        HashMap<String, Object> row24Motion = new HashMap<>();
        row24Motion.put("type", "text");
        row24Motion.put("value", "0");
        row24.put("motion", row24Motion);
        HashMap<String, Object> row24Voice = new HashMap<>();
        row24Voice.put("type", "text");
        row24Voice.put("value", "0");
        row24.put("voice", row24Voice);
        HashMap<String, Object> row24Vibration = new HashMap<>();
        row24Vibration.put("type", "text");
        row24Vibration.put("value", "0");
        row24.put("vibration", row24Vibration);
        HashMap<String, Object> row24Always = new HashMap<>();
        row24Always.put("type", "text");
        row24Always.put("value", "0");
        row24.put("always", row24Always);
        HashMap<String, Object> row24Hour = new HashMap<>();
        row24Hour.put("type", "text");
        // The hour values run from "1" to "24" inclusive, so no row has hour "0" and the final row
        // holds "24".
        row24Hour.put("value", "24");
        row24.put("hour", row24Hour);
        // After this add the list holds 24 rows, and rowData.size() returns 24.
        rowData.add(row24);

        // Replaces the inherited reference with the new list. Any list mRows pointed to before is
        // not cleared or merged; it is simply no longer referenced through mRows.
        mRows = rowData;
    }

    /**
     * Returns a constant that does not depend on the rows or on the key passed to the base
     * constructor.
     */
    @Override
    public String getName() { return "CamTrigger5DB"; }

}
