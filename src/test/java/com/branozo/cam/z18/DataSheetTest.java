package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.HashMap;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The row rules of DataSheet that the screens and the connection code rely on, the saved camera list across a
 * restart of the app, and the localization sheet.
 */
@RunWith(RobolectricTestRunner.class)
public class DataSheetTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Arguments are column, value pairs; an odd count reads past the end of the array and throws.
     */
    private static HashMap<String, Object> values(String... columnsAndValues) {
        HashMap<String, Object> values = new HashMap<String, Object>();
        for (int i = 0; i < columnsAndValues.length; i += 2)
            values.put(columnsAndValues[i], columnsAndValues[i + 1]);
        return values;
    }

    @Test
    public void rowsAreAddedMergedFoundAndDeleted() {
        DataSheet sheet = new DataSheet(context, "test");

        // -1 appends (a camera seen for the first time), an index merges into that row (status updates)
        sheet.updateRow(-1, values("id", "AA:00", "name", "Garage", "status", "disconnected"));
        sheet.updateRow(-1, values("id", "BB:00", "name", "Porch"));
        // Merging keeps the columns it does not name ("name" stays Garage) and adds new ones
        // ("cookie").
        sheet.updateRow(0, values("status", "connected", "cookie", "c1"));
        assertEquals(2, sheet.getRows().size());
        assertEquals("Garage", sheet.getItemInRow(0, "name"));
        assertEquals("connected", sheet.getItemInRow(0, "status"));
        assertEquals("c1", sheet.getItemInRow(0, "cookie"));
        assertNull("a column the row lacks", sheet.getItemInRow(1, "cookie"));

        // saveRowWithValues puts the new row first (the scan list shows the latest camera on top)
        sheet.saveRowWithValues(values("id", "CC:00", "name", "Gate"));
        assertEquals(3, sheet.getRows().size());
        // CC:00 going first pushes the others down: AA:00 to 1 and BB:00 to 2.
        assertEquals(0, sheet.searchRowToMatchKeyValue("id", "CC:00"));
        assertEquals(2, sheet.searchRowToMatchKeyValue("id", "BB:00"));
        assertEquals(-1, sheet.searchRowToMatchKeyValue("id", "DD:00"));
        // The match is on the named column only; BB:00 is under "id", not "password".
        assertEquals(-1, sheet.searchRowToMatchKeyValue("password", "BB:00"));

        // Row 1 is AA:00; deleting it moves BB:00 up from 2 to 1.
        sheet.deleteRow(1);
        assertEquals(-1, sheet.searchRowToMatchKeyValue("id", "AA:00"));
        assertEquals(1, sheet.searchRowToMatchKeyValue("id", "BB:00"));

        sheet.clearAllData();
        assertEquals(0, sheet.getRows().size());
        assertEquals(-1, sheet.searchRowToMatchKeyValue("id", "BB:00"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void rowsAreTakenFromJSONArray() throws Exception {
        DataSheet sheet = new DataSheet(context, "test");
        // The old row must be gone afterwards: the JSON rows replace the sheet's rows, they are
        // not added.
        sheet.updateRow(-1, values("name", "old"));

        sheet.takeRowsFromJSONArray(new JSONArray("[{\"name\":\"Garage\",\"list\":[{\"hour\":\"01:00\"}]},{\"name\":\"Porch\"}]"));

        assertEquals(2, sheet.getRows().size());
        assertEquals("Garage", sheet.getItemInRow(0, "name"));
        assertEquals("Porch", sheet.getItemInRow(1, "name"));
        HashMap<String, HashMap<String, Object>> row = sheet.getRows().get(0);
        // A plain JSON string becomes a "text" cell.
        assertEquals("text", row.get("name").get("type"));
        // a nested array becomes a "json" cell that the screens hand to their list adapters
        assertEquals("json", row.get("list").get("type"));
        assertTrue(row.get("list").get("value") instanceof JSONArray);
    }

    @Test
    public void savedCameraListIsThereAfterARestart() {
        DataSheet first = new DeviceListDBDataSheet(context);
        assertEquals("nothing saved: the default, an empty list", 0, first.getRows().size());
        // The record time sheet, unlike the device list, starts with sample rows.
        assertEquals("nothing saved: the six sample rows", 6, new RecordTimeListDBDataSheet(context).getRows().size());

        first.updateRow(-1, values("id", "AA:00", "name", "Garage", "transport", "BT", "password", "888888"));
        first.updateRow(-1, values("id", "BB:00", "name", "Porch", "transport", "BT", "password", "123456"));
        // The rename comes while the second row still exists and the delete after it, so the
        // restart must see both changes.
        first.setItemInRow(0, "name", "Front door");
        first.deleteRow(1);
        // each change is kept by itself: a password change (setItemInRow) is not followed by notifyRowsModified

        // the app started again: the sheet is made anew and reads what was saved
        DataSheet again = new DeviceListDBDataSheet(context);
        assertEquals(1, again.getRows().size());
        assertEquals("AA:00", again.getItemInRow(0, "id"));
        assertEquals("Front door", again.getItemInRow(0, "name"));
        assertEquals("888888", again.getItemInRow(0, "password"));
        assertEquals("DeviceListDB", again.getName());
    }

    @Test
    public void localizationSheetGivesTextsAndNullForUnknownKeys() throws Exception {
        Screens.freshSheets();
        LocalizationSheetDataSheet sheet = (LocalizationSheetDataSheet) AppData.getDataSheetByName("Localization sheet");
        assertSame(AppData.localizationSheetDataSheet, sheet);

        // The sheet gives null for a missing key; AppData.getLocalizedString puts the caller's
        // fallback in its place.
        assertEquals("OK", sheet.getLocalizedStringForKey("cam_OK"));
        assertNull(sheet.getLocalizedStringForKey("no_such_key"));
        assertEquals("Add Camera", AppData.getLocalizedString("neonto_camlistscreen_newbutton_345333", ""));
        assertEquals("fallback", AppData.getLocalizedString("no_such_key", "fallback"));
    }
}
