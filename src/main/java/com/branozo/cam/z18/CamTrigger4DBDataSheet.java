/*
 * Builds a fixed default table of 24 rows and hands it to the DataSheet superclass through the
 * inherited mRows field. Each row maps a column name to a cell map that holds a "type" and a
 * string "value". The constructor first passes the context and a sheet identifier to the
 * superclass, then fills the rows, so a new instance already carries the default table when
 * construction ends. In every row the motion, voice, vibration and always columns are "0", and the
 * hour column is the row's position plus one, giving hours "1" through "24" in list order. getName
 * returns a name string that is kept separately from the identifier passed to the superclass.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Everything beyond the sheet identifier, the default rows and the name is inherited from
 * DataSheet. This subclass only decides which rows the sheet starts with and what name it reports.
 */
public class CamTrigger4DBDataSheet extends DataSheet {
	/**
	 * The Context is used only to be forwarded to the superclass constructor, so this class places
	 * no rule of its own on it.
	 */
	public CamTrigger4DBDataSheet(Context c) {
		// "camTrigger4DB" is the identifier handed to DataSheet and starts with a lower-case c,
		// unlike the value getName returns. The two literals are independent, so renaming one
		// leaves the other as it was.
		super(c, "camTrigger4DB");

		// This runs after super(...) returns, so whatever the superclass constructor left in mRows
		// is replaced by the 24 default rows before this constructor finishes. Removing the call
		// would leave mRows as the superclass left it.
		writeDefaultRowData();
	}

	// One default row per hour, with every trigger switched off
	@Override
	protected void writeDefaultRowData() {
		// The whole table is built in a local list and assigned to mRows only at the end. On this
		// thread, mRows therefore goes straight from its old value to the complete 24-row list,
		// with no half-filled state in between.
		ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
		// A row maps column name to cell, and as a HashMap it keeps no column order. Code reading
		// a row must look cells up by key ("motion", "voice", "vibration", "always", "hour"), not
		// by position.
		HashMap<String, HashMap<String, Object>> row1 = new HashMap<String, HashMap<String, Object>>();

		// Each cell is its own new map holding "type" and "value", and no cell map is shared
		// between columns or rows. Changing one cell's value later therefore touches only that
		// cell.
		HashMap<String, Object> rowEle1 =  new HashMap<String, Object>();
		// "type" is "text" on every cell of every row, the hour cells included, so nothing here
		// marks a cell as numeric or boolean.
		rowEle1.put("type", "text");
		// Values are stored as Strings even though they hold digits. Casting the Object to Integer
		// would throw ClassCastException, so a reader has to parse the text, for example
		// Integer.parseInt("0") gives 0.
		rowEle1.put("value", "0");
		// The order of the put calls has no effect on the HashMap. Only the set of keys matters,
		// so reordering these blocks changes nothing a key lookup sees.
		row1.put("motion", rowEle1);

		HashMap<String, Object> rowEle2 =  new HashMap<String, Object>();
		rowEle2.put("type", "text");
		rowEle2.put("value", "0");
		row1.put("voice", rowEle2);
		
		HashMap<String, Object> rowEle3 =  new HashMap<String, Object>();
		rowEle3.put("type", "text");
		rowEle3.put("value", "0");
		row1.put("vibration", rowEle3);
		
		HashMap<String, Object> rowEle4 =  new HashMap<String, Object>();
		rowEle4.put("type", "text");
		rowEle4.put("value", "0");
		// "always" starts at "0" like the other three trigger columns, so in the default table the
		// only non-zero values are the hour cells.
		row1.put("always", rowEle4);
		
		HashMap<String, Object> rowEle5 =  new HashMap<String, Object>();
		rowEle5.put("type", "text");
		rowEle5.put("value", "1");
		// The hour value is the row's list index plus one. row1 sits at index 0 and holds "1", so
		// rows.get(0).get("hour").get("value") yields "1".
		row1.put("hour", rowEle5);
		
		// Rows are appended in hour order, and ArrayList keeps insertion order, so index i holds
		// hour i + 1 without any sorting step.
		rows.add(row1);
		
		// Every later block repeats row1's five-cell pattern with only the hour value changed.
		// Adding or renaming a column means editing all 24 blocks; a row missed in that edit will
		// lack the key, and a get on it returns null.
		HashMap<String, HashMap<String, Object>> row2 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle6 =  new HashMap<String, Object>();
		rowEle6.put("type", "text");
		rowEle6.put("value", "0");
		row2.put("motion", rowEle6);

		HashMap<String, Object> rowEle7 =  new HashMap<String, Object>();
		rowEle7.put("type", "text");
		rowEle7.put("value", "0");
		row2.put("voice", rowEle7);
		
		HashMap<String, Object> rowEle8 =  new HashMap<String, Object>();
		rowEle8.put("type", "text");
		rowEle8.put("value", "0");
		row2.put("vibration", rowEle8);
		
		HashMap<String, Object> rowEle9 =  new HashMap<String, Object>();
		rowEle9.put("type", "text");
		rowEle9.put("value", "0");
		row2.put("always", rowEle9);
		
		HashMap<String, Object> rowEle10 =  new HashMap<String, Object>();
		rowEle10.put("type", "text");
		rowEle10.put("value", "2");
		// row2 ends with hour "2" and lands at index 1, matching the index-plus-one rule set by
		// row1.
		row2.put("hour", rowEle10);
		
		rows.add(row2);
		
		HashMap<String, HashMap<String, Object>> row3 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle11 =  new HashMap<String, Object>();
		rowEle11.put("type", "text");
		rowEle11.put("value", "0");
		row3.put("motion", rowEle11);

		HashMap<String, Object> rowEle12 =  new HashMap<String, Object>();
		rowEle12.put("type", "text");
		rowEle12.put("value", "0");
		row3.put("voice", rowEle12);
		
		HashMap<String, Object> rowEle13 =  new HashMap<String, Object>();
		rowEle13.put("type", "text");
		rowEle13.put("value", "0");
		row3.put("vibration", rowEle13);
		
		HashMap<String, Object> rowEle14 =  new HashMap<String, Object>();
		rowEle14.put("type", "text");
		rowEle14.put("value", "0");
		row3.put("always", rowEle14);
		
		HashMap<String, Object> rowEle15 =  new HashMap<String, Object>();
		rowEle15.put("type", "text");
		rowEle15.put("value", "3");
		row3.put("hour", rowEle15);
		
		// After this add the list holds three rows, at indices 0, 1 and 2, for hours "1", "2" and
		// "3".
		rows.add(row3);
		
		HashMap<String, HashMap<String, Object>> row4 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle16 =  new HashMap<String, Object>();
		rowEle16.put("type", "text");
		rowEle16.put("value", "0");
		row4.put("motion", rowEle16);

		HashMap<String, Object> rowEle17 =  new HashMap<String, Object>();
		rowEle17.put("type", "text");
		rowEle17.put("value", "0");
		row4.put("voice", rowEle17);
		
		HashMap<String, Object> rowEle18 =  new HashMap<String, Object>();
		rowEle18.put("type", "text");
		rowEle18.put("value", "0");
		row4.put("vibration", rowEle18);
		
		HashMap<String, Object> rowEle19 =  new HashMap<String, Object>();
		rowEle19.put("type", "text");
		rowEle19.put("value", "0");
		row4.put("always", rowEle19);
		
		HashMap<String, Object> rowEle20 =  new HashMap<String, Object>();
		rowEle20.put("type", "text");
		rowEle20.put("value", "4");
		row4.put("hour", rowEle20);
		
		rows.add(row4);
		
		HashMap<String, HashMap<String, Object>> row5 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle21 =  new HashMap<String, Object>();
		rowEle21.put("type", "text");
		rowEle21.put("value", "0");
		row5.put("motion", rowEle21);

		HashMap<String, Object> rowEle22 =  new HashMap<String, Object>();
		rowEle22.put("type", "text");
		rowEle22.put("value", "0");
		row5.put("voice", rowEle22);
		
		HashMap<String, Object> rowEle23 =  new HashMap<String, Object>();
		rowEle23.put("type", "text");
		rowEle23.put("value", "0");
		row5.put("vibration", rowEle23);
		
		HashMap<String, Object> rowEle24 =  new HashMap<String, Object>();
		rowEle24.put("type", "text");
		rowEle24.put("value", "0");
		row5.put("always", rowEle24);
		
		HashMap<String, Object> rowEle25 =  new HashMap<String, Object>();
		rowEle25.put("type", "text");
		rowEle25.put("value", "5");
		row5.put("hour", rowEle25);
		
		rows.add(row5);
		
		HashMap<String, HashMap<String, Object>> row6 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle26 =  new HashMap<String, Object>();
		rowEle26.put("type", "text");
		rowEle26.put("value", "0");
		row6.put("motion", rowEle26);

		HashMap<String, Object> rowEle27 =  new HashMap<String, Object>();
		rowEle27.put("type", "text");
		rowEle27.put("value", "0");
		row6.put("voice", rowEle27);
		
		HashMap<String, Object> rowEle28 =  new HashMap<String, Object>();
		rowEle28.put("type", "text");
		rowEle28.put("value", "0");
		row6.put("vibration", rowEle28);
		
		HashMap<String, Object> rowEle29 =  new HashMap<String, Object>();
		rowEle29.put("type", "text");
		rowEle29.put("value", "0");
		row6.put("always", rowEle29);
		
		HashMap<String, Object> rowEle30 =  new HashMap<String, Object>();
		rowEle30.put("type", "text");
		rowEle30.put("value", "6");
		// row6 carries hour "6" and becomes index 5 once it is added below.
		row6.put("hour", rowEle30);
		
		rows.add(row6);
		
		HashMap<String, HashMap<String, Object>> row7 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle31 =  new HashMap<String, Object>();
		rowEle31.put("type", "text");
		rowEle31.put("value", "0");
		row7.put("motion", rowEle31);

		HashMap<String, Object> rowEle32 =  new HashMap<String, Object>();
		rowEle32.put("type", "text");
		rowEle32.put("value", "0");
		row7.put("voice", rowEle32);
		
		HashMap<String, Object> rowEle33 =  new HashMap<String, Object>();
		rowEle33.put("type", "text");
		rowEle33.put("value", "0");
		row7.put("vibration", rowEle33);
		
		HashMap<String, Object> rowEle34 =  new HashMap<String, Object>();
		rowEle34.put("type", "text");
		rowEle34.put("value", "0");
		row7.put("always", rowEle34);
		
		HashMap<String, Object> rowEle35 =  new HashMap<String, Object>();
		rowEle35.put("type", "text");
		rowEle35.put("value", "7");
		row7.put("hour", rowEle35);
		
		rows.add(row7);
		
		HashMap<String, HashMap<String, Object>> row8 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle36 =  new HashMap<String, Object>();
		rowEle36.put("type", "text");
		rowEle36.put("value", "0");
		row8.put("motion", rowEle36);

		HashMap<String, Object> rowEle37 =  new HashMap<String, Object>();
		rowEle37.put("type", "text");
		rowEle37.put("value", "0");
		row8.put("voice", rowEle37);
		
		HashMap<String, Object> rowEle38 =  new HashMap<String, Object>();
		rowEle38.put("type", "text");
		rowEle38.put("value", "0");
		row8.put("vibration", rowEle38);
		
		HashMap<String, Object> rowEle39 =  new HashMap<String, Object>();
		rowEle39.put("type", "text");
		rowEle39.put("value", "0");
		row8.put("always", rowEle39);
		
		HashMap<String, Object> rowEle40 =  new HashMap<String, Object>();
		rowEle40.put("type", "text");
		rowEle40.put("value", "8");
		row8.put("hour", rowEle40);
		
		rows.add(row8);
		
		HashMap<String, HashMap<String, Object>> row9 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle41 =  new HashMap<String, Object>();
		rowEle41.put("type", "text");
		rowEle41.put("value", "0");
		row9.put("motion", rowEle41);

		HashMap<String, Object> rowEle42 =  new HashMap<String, Object>();
		rowEle42.put("type", "text");
		rowEle42.put("value", "0");
		row9.put("voice", rowEle42);
		
		HashMap<String, Object> rowEle43 =  new HashMap<String, Object>();
		rowEle43.put("type", "text");
		rowEle43.put("value", "0");
		row9.put("vibration", rowEle43);
		
		HashMap<String, Object> rowEle44 =  new HashMap<String, Object>();
		rowEle44.put("type", "text");
		rowEle44.put("value", "0");
		row9.put("always", rowEle44);
		
		HashMap<String, Object> rowEle45 =  new HashMap<String, Object>();
		rowEle45.put("type", "text");
		rowEle45.put("value", "9");
		row9.put("hour", rowEle45);
		
		rows.add(row9);
		
		HashMap<String, HashMap<String, Object>> row10 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle46 =  new HashMap<String, Object>();
		rowEle46.put("type", "text");
		rowEle46.put("value", "0");
		row10.put("motion", rowEle46);

		HashMap<String, Object> rowEle47 =  new HashMap<String, Object>();
		rowEle47.put("type", "text");
		rowEle47.put("value", "0");
		row10.put("voice", rowEle47);
		
		HashMap<String, Object> rowEle48 =  new HashMap<String, Object>();
		rowEle48.put("type", "text");
		rowEle48.put("value", "0");
		row10.put("vibration", rowEle48);
		
		HashMap<String, Object> rowEle49 =  new HashMap<String, Object>();
		rowEle49.put("type", "text");
		rowEle49.put("value", "0");
		row10.put("always", rowEle49);
		
		HashMap<String, Object> rowEle50 =  new HashMap<String, Object>();
		rowEle50.put("type", "text");
		// "10" is the first two-character hour string. Because values are text, a String
		// comparison orders "10" before "2", so any sort or range check on hour needs a numeric
		// parse first.
		rowEle50.put("value", "10");
		row10.put("hour", rowEle50);
		
		rows.add(row10);
		
		HashMap<String, HashMap<String, Object>> row11 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle51 =  new HashMap<String, Object>();
		rowEle51.put("type", "text");
		rowEle51.put("value", "0");
		row11.put("motion", rowEle51);

		HashMap<String, Object> rowEle52 =  new HashMap<String, Object>();
		rowEle52.put("type", "text");
		rowEle52.put("value", "0");
		row11.put("voice", rowEle52);
		
		HashMap<String, Object> rowEle53 =  new HashMap<String, Object>();
		rowEle53.put("type", "text");
		rowEle53.put("value", "0");
		row11.put("vibration", rowEle53);
		
		HashMap<String, Object> rowEle54 =  new HashMap<String, Object>();
		rowEle54.put("type", "text");
		rowEle54.put("value", "0");
		row11.put("always", rowEle54);
		
		HashMap<String, Object> rowEle55 =  new HashMap<String, Object>();
		rowEle55.put("type", "text");
		rowEle55.put("value", "11");
		row11.put("hour", rowEle55);
		
		rows.add(row11);
		
		HashMap<String, HashMap<String, Object>> row12 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle56 =  new HashMap<String, Object>();
		rowEle56.put("type", "text");
		rowEle56.put("value", "0");
		row12.put("motion", rowEle56);

		HashMap<String, Object> rowEle57 =  new HashMap<String, Object>();
		rowEle57.put("type", "text");
		rowEle57.put("value", "0");
		row12.put("voice", rowEle57);
		
		HashMap<String, Object> rowEle58 =  new HashMap<String, Object>();
		rowEle58.put("type", "text");
		rowEle58.put("value", "0");
		row12.put("vibration", rowEle58);
		
		HashMap<String, Object> rowEle59 =  new HashMap<String, Object>();
		rowEle59.put("type", "text");
		rowEle59.put("value", "0");
		row12.put("always", rowEle59);
		
		HashMap<String, Object> rowEle60 =  new HashMap<String, Object>();
		rowEle60.put("type", "text");
		rowEle60.put("value", "12");
		row12.put("hour", rowEle60);
		
		// With row12 added the list is half full: indices 0 to 11 cover hours "1" to "12".
		rows.add(row12);
		
		HashMap<String, HashMap<String, Object>> row13 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle61 =  new HashMap<String, Object>();
		rowEle61.put("type", "text");
		rowEle61.put("value", "0");
		row13.put("motion", rowEle61);

		HashMap<String, Object> rowEle62 =  new HashMap<String, Object>();
		rowEle62.put("type", "text");
		rowEle62.put("value", "0");
		row13.put("voice", rowEle62);
		
		HashMap<String, Object> rowEle63 =  new HashMap<String, Object>();
		rowEle63.put("type", "text");
		rowEle63.put("value", "0");
		row13.put("vibration", rowEle63);
		
		HashMap<String, Object> rowEle64 =  new HashMap<String, Object>();
		rowEle64.put("type", "text");
		rowEle64.put("value", "0");
		row13.put("always", rowEle64);
		
		HashMap<String, Object> rowEle65 =  new HashMap<String, Object>();
		rowEle65.put("type", "text");
		rowEle65.put("value", "13");
		row13.put("hour", rowEle65);
		
		rows.add(row13);
		
		HashMap<String, HashMap<String, Object>> row14 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle66 =  new HashMap<String, Object>();
		rowEle66.put("type", "text");
		rowEle66.put("value", "0");
		row14.put("motion", rowEle66);

		HashMap<String, Object> rowEle67 =  new HashMap<String, Object>();
		rowEle67.put("type", "text");
		rowEle67.put("value", "0");
		row14.put("voice", rowEle67);
		
		HashMap<String, Object> rowEle68 =  new HashMap<String, Object>();
		rowEle68.put("type", "text");
		rowEle68.put("value", "0");
		row14.put("vibration", rowEle68);
		
		HashMap<String, Object> rowEle69 =  new HashMap<String, Object>();
		rowEle69.put("type", "text");
		rowEle69.put("value", "0");
		row14.put("always", rowEle69);
		
		HashMap<String, Object> rowEle70 =  new HashMap<String, Object>();
		rowEle70.put("type", "text");
		rowEle70.put("value", "14");
		row14.put("hour", rowEle70);
		
		rows.add(row14);
		
		HashMap<String, HashMap<String, Object>> row15 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle71 =  new HashMap<String, Object>();
		rowEle71.put("type", "text");
		rowEle71.put("value", "0");
		row15.put("motion", rowEle71);

		HashMap<String, Object> rowEle72 =  new HashMap<String, Object>();
		rowEle72.put("type", "text");
		rowEle72.put("value", "0");
		row15.put("voice", rowEle72);
		
		HashMap<String, Object> rowEle73 =  new HashMap<String, Object>();
		rowEle73.put("type", "text");
		rowEle73.put("value", "0");
		row15.put("vibration", rowEle73);
		
		HashMap<String, Object> rowEle74 =  new HashMap<String, Object>();
		rowEle74.put("type", "text");
		rowEle74.put("value", "0");
		row15.put("always", rowEle74);
		
		HashMap<String, Object> rowEle75 =  new HashMap<String, Object>();
		rowEle75.put("type", "text");
		rowEle75.put("value", "15");
		row15.put("hour", rowEle75);
		
		rows.add(row15);
		
		HashMap<String, HashMap<String, Object>> row16 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle76 =  new HashMap<String, Object>();
		rowEle76.put("type", "text");
		rowEle76.put("value", "0");
		row16.put("motion", rowEle76);

		HashMap<String, Object> rowEle77 =  new HashMap<String, Object>();
		rowEle77.put("type", "text");
		rowEle77.put("value", "0");
		row16.put("voice", rowEle77);
		
		HashMap<String, Object> rowEle78 =  new HashMap<String, Object>();
		rowEle78.put("type", "text");
		rowEle78.put("value", "0");
		row16.put("vibration", rowEle78);
		
		HashMap<String, Object> rowEle79 =  new HashMap<String, Object>();
		rowEle79.put("type", "text");
		rowEle79.put("value", "0");
		row16.put("always", rowEle79);
		
		HashMap<String, Object> rowEle80 =  new HashMap<String, Object>();
		rowEle80.put("type", "text");
		rowEle80.put("value", "16");
		row16.put("hour", rowEle80);
		
		// row16 is added at index 15 with hour "16", so the index-plus-one rule still holds this
		// far down the list.
		rows.add(row16);
		
		HashMap<String, HashMap<String, Object>> row17 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle81 =  new HashMap<String, Object>();
		rowEle81.put("type", "text");
		rowEle81.put("value", "0");
		row17.put("motion", rowEle81);

		HashMap<String, Object> rowEle82 =  new HashMap<String, Object>();
		rowEle82.put("type", "text");
		rowEle82.put("value", "0");
		row17.put("voice", rowEle82);
		
		HashMap<String, Object> rowEle83 =  new HashMap<String, Object>();
		rowEle83.put("type", "text");
		rowEle83.put("value", "0");
		row17.put("vibration", rowEle83);
		
		HashMap<String, Object> rowEle84 =  new HashMap<String, Object>();
		rowEle84.put("type", "text");
		rowEle84.put("value", "0");
		row17.put("always", rowEle84);
		
		HashMap<String, Object> rowEle85 =  new HashMap<String, Object>();
		rowEle85.put("type", "text");
		rowEle85.put("value", "17");
		row17.put("hour", rowEle85);
		
		rows.add(row17);
		
		HashMap<String, HashMap<String, Object>> row18 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle86 =  new HashMap<String, Object>();
		rowEle86.put("type", "text");
		rowEle86.put("value", "0");
		row18.put("motion", rowEle86);

		HashMap<String, Object> rowEle87 =  new HashMap<String, Object>();
		rowEle87.put("type", "text");
		rowEle87.put("value", "0");
		row18.put("voice", rowEle87);
		
		HashMap<String, Object> rowEle88 =  new HashMap<String, Object>();
		rowEle88.put("type", "text");
		rowEle88.put("value", "0");
		row18.put("vibration", rowEle88);
		
		HashMap<String, Object> rowEle89 =  new HashMap<String, Object>();
		rowEle89.put("type", "text");
		rowEle89.put("value", "0");
		row18.put("always", rowEle89);
		
		HashMap<String, Object> rowEle90 =  new HashMap<String, Object>();
		rowEle90.put("type", "text");
		rowEle90.put("value", "18");
		row18.put("hour", rowEle90);
		
		rows.add(row18);
		
		HashMap<String, HashMap<String, Object>> row19 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle91 =  new HashMap<String, Object>();
		rowEle91.put("type", "text");
		rowEle91.put("value", "0");
		row19.put("motion", rowEle91);

		HashMap<String, Object> rowEle92 =  new HashMap<String, Object>();
		rowEle92.put("type", "text");
		rowEle92.put("value", "0");
		row19.put("voice", rowEle92);
		
		HashMap<String, Object> rowEle93 =  new HashMap<String, Object>();
		rowEle93.put("type", "text");
		rowEle93.put("value", "0");
		row19.put("vibration", rowEle93);
		
		HashMap<String, Object> rowEle94 =  new HashMap<String, Object>();
		rowEle94.put("type", "text");
		rowEle94.put("value", "0");
		row19.put("always", rowEle94);
		
		HashMap<String, Object> rowEle95 =  new HashMap<String, Object>();
		rowEle95.put("type", "text");
		rowEle95.put("value", "19");
		row19.put("hour", rowEle95);
		
		rows.add(row19);
		
		HashMap<String, HashMap<String, Object>> row20 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle96 =  new HashMap<String, Object>();
		rowEle96.put("type", "text");
		rowEle96.put("value", "0");
		row20.put("motion", rowEle96);

		HashMap<String, Object> rowEle97 =  new HashMap<String, Object>();
		rowEle97.put("type", "text");
		rowEle97.put("value", "0");
		row20.put("voice", rowEle97);
		
		HashMap<String, Object> rowEle98 =  new HashMap<String, Object>();
		rowEle98.put("type", "text");
		rowEle98.put("value", "0");
		row20.put("vibration", rowEle98);
		
		HashMap<String, Object> rowEle99 =  new HashMap<String, Object>();
		rowEle99.put("type", "text");
		rowEle99.put("value", "0");
		row20.put("always", rowEle99);
		
		HashMap<String, Object> rowEle100 =  new HashMap<String, Object>();
		rowEle100.put("type", "text");
		rowEle100.put("value", "20");
		row20.put("hour", rowEle100);
		
		// row20 goes in at index 19 with hour "20". Four rows remain to be built.
		rows.add(row20);
		
		HashMap<String, HashMap<String, Object>> row21 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle101 =  new HashMap<String, Object>();
		rowEle101.put("type", "text");
		rowEle101.put("value", "0");
		row21.put("motion", rowEle101);

		HashMap<String, Object> rowEle102 =  new HashMap<String, Object>();
		rowEle102.put("type", "text");
		rowEle102.put("value", "0");
		row21.put("voice", rowEle102);
		
		HashMap<String, Object> rowEle103 =  new HashMap<String, Object>();
		rowEle103.put("type", "text");
		rowEle103.put("value", "0");
		row21.put("vibration", rowEle103);
		
		HashMap<String, Object> rowEle104 =  new HashMap<String, Object>();
		rowEle104.put("type", "text");
		rowEle104.put("value", "0");
		row21.put("always", rowEle104);
		
		HashMap<String, Object> rowEle105 =  new HashMap<String, Object>();
		rowEle105.put("type", "text");
		rowEle105.put("value", "21");
		row21.put("hour", rowEle105);
		
		rows.add(row21);
		
		HashMap<String, HashMap<String, Object>> row22 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle106 =  new HashMap<String, Object>();
		rowEle106.put("type", "text");
		rowEle106.put("value", "0");
		row22.put("motion", rowEle106);

		HashMap<String, Object> rowEle107 =  new HashMap<String, Object>();
		rowEle107.put("type", "text");
		rowEle107.put("value", "0");
		row22.put("voice", rowEle107);
		
		HashMap<String, Object> rowEle108 =  new HashMap<String, Object>();
		rowEle108.put("type", "text");
		rowEle108.put("value", "0");
		row22.put("vibration", rowEle108);
		
		HashMap<String, Object> rowEle109 =  new HashMap<String, Object>();
		rowEle109.put("type", "text");
		rowEle109.put("value", "0");
		row22.put("always", rowEle109);
		
		HashMap<String, Object> rowEle110 =  new HashMap<String, Object>();
		rowEle110.put("type", "text");
		rowEle110.put("value", "22");
		row22.put("hour", rowEle110);
		
		rows.add(row22);
		
		HashMap<String, HashMap<String, Object>> row23 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle111 =  new HashMap<String, Object>();
		rowEle111.put("type", "text");
		rowEle111.put("value", "0");
		row23.put("motion", rowEle111);

		HashMap<String, Object> rowEle112 =  new HashMap<String, Object>();
		rowEle112.put("type", "text");
		rowEle112.put("value", "0");
		row23.put("voice", rowEle112);
		
		HashMap<String, Object> rowEle113 =  new HashMap<String, Object>();
		rowEle113.put("type", "text");
		rowEle113.put("value", "0");
		row23.put("vibration", rowEle113);
		
		HashMap<String, Object> rowEle114 =  new HashMap<String, Object>();
		rowEle114.put("type", "text");
		rowEle114.put("value", "0");
		row23.put("always", rowEle114);
		
		HashMap<String, Object> rowEle115 =  new HashMap<String, Object>();
		rowEle115.put("type", "text");
		rowEle115.put("value", "23");
		// row23 holds hour "23" and will sit at index 22.
		row23.put("hour", rowEle115);
		
		rows.add(row23);
		
		HashMap<String, HashMap<String, Object>> row24 = new HashMap<String, HashMap<String, Object>>();

		HashMap<String, Object> rowEle116 =  new HashMap<String, Object>();
		rowEle116.put("type", "text");
		rowEle116.put("value", "0");
		row24.put("motion", rowEle116);

		HashMap<String, Object> rowEle117 =  new HashMap<String, Object>();
		rowEle117.put("type", "text");
		rowEle117.put("value", "0");
		row24.put("voice", rowEle117);
		
		HashMap<String, Object> rowEle118 =  new HashMap<String, Object>();
		rowEle118.put("type", "text");
		rowEle118.put("value", "0");
		row24.put("vibration", rowEle118);
		
		HashMap<String, Object> rowEle119 =  new HashMap<String, Object>();
		rowEle119.put("type", "text");
		rowEle119.put("value", "0");
		row24.put("always", rowEle119);
		
		HashMap<String, Object> rowEle120 =  new HashMap<String, Object>();
		rowEle120.put("type", "text");
		// The last hour is "24", not "0", because the table runs from 1 to 24. Mapping a 0-to-23
		// clock hour onto it takes adding one, and hour 0 matches no row's value.
		rowEle120.put("value", "24");
		row24.put("hour", rowEle120);
		
		// After this add the list holds exactly 24 rows, indices 0 through 23, each with the same
		// five keys and four "0" trigger values.
		rows.add(row24);
		
		// mRows is the inherited field. This assignment replaces its reference with the new list
		// rather than adding to rows already there, so any earlier contents are dropped from
		// mRows.
		mRows = rows;
	}

	/**
	 * getName overrides a DataSheet method, and this class only supplies the text it returns.
	 */
	@Override
	public String getName() {
		// Returns the same literal on every call, independent of the rows and the Context. It
		// differs from the constructor's "camTrigger4DB" only in the capital C.
		return "CamTrigger4DB";
	}
}
