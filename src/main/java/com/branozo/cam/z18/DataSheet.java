package com.branozo.cam.z18;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * A table of rows. Each row maps a column name to a cell, and each cell is a map holding a "type"
 * ("text" with a String value, or "json" with a JSONArray value) and a "value".
 *
 * A sheet that has called loadRowsWithPersistenceName keeps its rows in the SharedPreferences of
 * that name, as a JSON array of {column: {"type", "value"}} objects, and saves them on every change,
 * so they survive a restart of the app. Other sheets live in memory only.
 */
public class DataSheet {

	public interface OnChangeListener {
		public void dataSheetUpdated(DataSheet dataSheet);
	}

	private static final String PREFERENCES_KEY_ROWS = "rows";

	protected Context mContext;

	protected ArrayList<HashMap<String, HashMap<String, Object>>> mRows;

	private String mName;

	// Null for a sheet that is not persisted.
	private String mPersistenceName;

	/**
	 * Insertion-ordered set: listeners hear changes in the order they were added, and one added
	 * twice is called once.
	 */
	private LinkedHashSet<OnChangeListener> mListeners = new LinkedHashSet<OnChangeListener>();

	/**
	 * Starts with no rows. Subclasses fill mRows right after this, from writeDefaultRowData or
	 * loadRowsWithPersistenceName.
	 */
	public DataSheet(Context context, String name) {
		mContext = context;
		mName = name;
		mRows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
	}

	public String getName() {
		return mName;
	}

	/**
	 * The live row list, not a copy. The element type is left to the caller, so rows can be read
	 * as HashMap<String, HashMap<String, Object>> or as a plain HashMap.
	 */
	@SuppressWarnings("unchecked")
	public <T extends HashMap> ArrayList<T> getRows() {
		// The cast is unchecked; a T that does not match the rows only fails when the caller reads
		// an element.
		return (ArrayList<T>) (ArrayList) mRows;
	}

	protected void writeDefaultRowData() {
		mRows = new ArrayList<HashMap<String, HashMap<String, Object>>>();
	}

	/**
	 * Makes this sheet persisted under persistenceName and loads the rows saved there; when
	 * nothing is saved yet, the sheet gets its default rows.
	 */
	protected void loadRowsWithPersistenceName(String persistenceName) {
		// Set before loading, so a writeDefaultRowData that goes through updateRow already saves
		// under this name.
		mPersistenceName = persistenceName;

		String savedRows = mContext.getSharedPreferences(persistenceName, Context.MODE_PRIVATE).getString(PREFERENCES_KEY_ROWS, null);
		if (savedRows == null) {
			writeDefaultRowData();
			return;
		}

		try {
			mRows = rowsFromJSONArray(new JSONArray(savedRows));
		} catch (JSONException e) {
			e.printStackTrace();
			// Saved text that cannot be parsed gives the default rows instead of an empty sheet.
			writeDefaultRowData();
		}
	}

	/**
	 * Returns the value of the cell, or null when the row has no such column.
	 */
	public String getItemInRow(int row, String column) {
		// row must be in range, or get throws; a json cell's JSONArray value makes the String cast
		// throw.
		HashMap<String, Object> cell = mRows.get(row).get(column);
		return (cell == null) ? null : (String) cell.get("value");
	}

	/**
	 * Sets the value of the cell, adding a text cell when the row has no such column.
	 */
	public void setItemInRow(int row, String column, String value) {
		putValue(mRows.get(row), column, value);

		saveRows();
	}

	/**
	 * Puts each value into the cell of its column, adding a text cell for a column the row does
	 * not have; columns not given keep their values. Row -1 adds a new row at the end. Listeners
	 * are not notified; callers call notifyRowsModified.
	 */
	public void updateRow(int row, Map<String, Object> values) {
		// Any index other than -1 must name an existing row.
		if (row == -1) {
			mRows.add(rowWithValues(values));
		} else {
			for (Map.Entry<String, Object> entry : values.entrySet())
				putValue(mRows.get(row), entry.getKey(), entry.getValue());
		}

		saveRows();
	}

	/**
	 * Adds a new row of text cells at the head of the sheet. Listeners are not notified; callers
	 * call notifyRowsModified.
	 */
	public void saveRowWithValues(Map<String, Object> values) {
		// Inserting at index 0 moves every existing row down by one, so row indices held elsewhere
		// go stale.
		mRows.add(0, rowWithValues(values));

		saveRows();
	}

	public void deleteRow(int row) {
		mRows.remove(row);

		saveRows();
	}

	/**
	 * Returns the index of the first row whose cell in column holds value, compared ignoring case
	 * as the Bluetooth addresses kept in "id" are elsewhere; -1 when no row matches.
	 */
	public int searchRowToMatchKeyValue(String column, String value) {
		for (int i = 0; i < mRows.size(); i++) {
			HashMap<String, Object> cell = mRows.get(i).get(column);
			// Skips json cells and null values; a null value to search for matches nothing.
			if (cell != null && cell.get("value") instanceof String && ((String) cell.get("value")).equalsIgnoreCase(value))
				return i;
		}
		return -1;
	}

	public void clearAllData() {
		mRows.clear();

		saveRows();
	}

	/**
	 * Replaces the rows with those of the array, one JSONObject per row. A {"type", "value"}
	 * object becomes that cell, a JSONArray becomes a "json" cell, any other value a "text" cell.
	 */
	public void takeRowsFromJSONArray(JSONArray jsonArray) {
		mRows = rowsFromJSONArray(jsonArray);

		saveRows();
	}

	/**
	 * Tells every listener that the rows changed, on the main thread (at once when called there,
	 * posted otherwise). A persisted sheet has already saved each change.
	 */
	public void notifyRowsModified() {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			dispatchRowsModified();
		} else {
			// Posted on the main looper, so listeners run after this call returns and see the rows
			// as they are then.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					dispatchRowsModified();
				}
			});
		}
	}

	public void addListener(OnChangeListener listener) {
		if (listener != null)
			mListeners.add(listener);
	}

	public void removeListener(OnChangeListener listener) {
		if (listener != null)
			mListeners.remove(listener);
	}

	/**
	 * No image loading is started through a sheet, so there is no pending load to cancel here.
	 */
	public void invalidateLoadImageListener(AppData.OnLoadingDrawableFinishedListener listener) {
	}

	private void dispatchRowsModified() {
		// Iterates a copy so listeners may add or remove listeners during the callback.
		for (OnChangeListener listener : new ArrayList<OnChangeListener>(mListeners))
			listener.dataSheetUpdated(this);
	}

	/**
	 * Puts the value into the row's cell of column, adding a text cell when the row has none.
	 */
	private static void putValue(HashMap<String, HashMap<String, Object>> row, String column, Object value) {
		HashMap<String, Object> cell = row.get(column);
		if (cell == null) {
			cell = new HashMap<String, Object>();
			cell.put("type", "text");
			row.put(column, cell);
		}
		// The value is stored as given, without conversion to String.
		cell.put("value", value);
	}

	private static HashMap<String, HashMap<String, Object>> rowWithValues(Map<String, Object> values) {
		HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
		for (Map.Entry<String, Object> entry : values.entrySet())
			putValue(row, entry.getKey(), entry.getValue());
		return row;
	}

	private static ArrayList<HashMap<String, HashMap<String, Object>>> rowsFromJSONArray(JSONArray jsonArray) {
		ArrayList<HashMap<String, HashMap<String, Object>>> rows = new ArrayList<HashMap<String, HashMap<String, Object>>>();

		for (int i = 0; i < jsonArray.length(); i++) {
			HashMap<String, HashMap<String, Object>> row = new HashMap<String, HashMap<String, Object>>();
			// A non-object element still adds an empty row, so row i always matches array element
			// i.
			JSONObject jsonRow = jsonArray.optJSONObject(i);

			if (jsonRow != null) {
				Iterator<String> columns = jsonRow.keys();
				while (columns.hasNext()) {
					String column = columns.next();
					Object item = jsonRow.opt(column);
					HashMap<String, Object> cell = new HashMap<String, Object>();

					if (item instanceof JSONObject && ((JSONObject) item).has("type")) {
						JSONObject jsonCell = (JSONObject) item;
						cell.put("type", jsonCell.optString("type"));
						// JSON null, or a missing "value", becomes Java null; a number such as 5
						// becomes the text "5".
						Object value = jsonCell.isNull("value") ? null : jsonCell.opt("value");
						cell.put("value", (value == null || value instanceof JSONArray) ? value : value.toString());
					} else if (item instanceof JSONArray) {
						cell.put("type", "json");
						cell.put("value", item);
					} else {
						// A JSONObject without "type" also lands here and is kept as its JSON
						// text.
						cell.put("type", "text");
						cell.put("value", jsonRow.isNull(column) ? null : item.toString());
					}

					row.put(column, cell);
				}
			}

			rows.add(row);
		}

		return rows;
	}

	private void saveRows() {
		if (mPersistenceName == null)
			return;

		JSONArray jsonRows = new JSONArray();
		try {
			for (HashMap<String, HashMap<String, Object>> row : mRows) {
				JSONObject jsonRow = new JSONObject();
				for (Map.Entry<String, HashMap<String, Object>> column : row.entrySet()) {
					JSONObject jsonCell = new JSONObject();
					jsonCell.put("type", column.getValue().get("type"));
					// JSONObject.put drops the key for a null value; on load isNull reads the
					// missing key back as null.
					jsonCell.put("value", column.getValue().get("value"));
					jsonRow.put(column.getKey(), jsonCell);
				}
				jsonRows.put(jsonRow);
			}
		} catch (JSONException e) {
			// One bad value aborts the whole save, leaving the last saved rows in place.
			e.printStackTrace();
			return;
		}

		SharedPreferences preferences = mContext.getSharedPreferences(mPersistenceName, Context.MODE_PRIVATE);
		// apply() writes in the background; the in-memory rows are already current.
		preferences.edit().putString(PREFERENCES_KEY_ROWS, jsonRows.toString()).apply();
	}

}
