package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test-side steps shared by the screen tests: a fresh set of data sheets as at a process start, starting a
 * screen with the extras the app passes, following the intent a click started, and finding views.
 */
final class Screens {

    private Screens() {
    }

    /**
     * The sheets as a new process has them: Robolectric keeps static fields between the tests of a class, so the AppData
     * sheets are dropped and made again by the app's own initDataSheets, reading this test's storage.
     */
    static void freshSheets() {
        // Every AppData sheet is cleared here. A sheet added to AppData needs its own line, or it
        // keeps an earlier test's rows.
        AppData.deviceListDBDataSheet = null;
        AppData.camTrigger1DBDataSheet = null;
        AppData.camTrigger2DBDataSheet = null;
        AppData.camTrigger3DBDataSheet = null;
        AppData.camTrigger4DBDataSheet = null;
        AppData.camTrigger5DBDataSheet = null;
        AppData.camTrigger6DBDataSheet = null;
        AppData.camTrigger7DBDataSheet = null;
        AppData.recordTimeListDBDataSheet = null;
        AppData.localizationSheetDataSheet = null;
        AppData.bluetoothScanDataSheet = null;
        // Runs only after all sheets are cleared, so every sheet is built again from this test's
        // storage.
        AppData.initDataSheets(RuntimeEnvironment.getApplication());
    }

    /**
     * The app state the control panel sets up before it reads the camera's settings, the way the schedule
     * and settings screens are reached: the schedule flags of the 24 hours, all clear.
     */
    static void scheduleRead() {
        // One flag per hour, 0 to 23. New arrays start all false, so any earlier test's flags are
        // gone.
        AppData.dataSlot_isAlwaysRecordPending = new boolean[24];
        AppData.dataSlot_isVoiceTrigRecordPending = new boolean[24];
        AppData.dataSlot_isMotionTrigRecordPending = new boolean[24];
        AppData.dataSlot_isVibrationTrigRecordPending = new boolean[24];
    }

    /**
     * The app state after the control panel has read the camera's settings (each at the first value of its
     * list), the way the time and settings pages are reached.
     */
    static void settingsRead() {
        // A zero-filled raw block of DVR_SETTING_VALUES.length bytes. It puts every setting at
        // index 0 of its list.
        SimpleDeviceAppDataUpdate.setDvrSettingSlots(
                SimpleDeviceAppDataUpdate.dvrSettingValues(new byte[SimpleDeviceAppDataUpdate.DVR_SETTING_VALUES.length]));
    }

    /** A camera row as the app saves it after a log-in (SimpleDeviceAppConnectionUpdate). */
    static void saveCamera(String id, String name, String password) {
        HashMap<String, Object> row = new HashMap<String, Object>();
        row.put("id", id);
        row.put("name", name);
        row.put("transport", "BT");
        row.put("model", name);
        row.put("cookie", "c00k1e");
        row.put("password", password);
        row.put("status", "disconnected");
        AppData.deviceListDBDataSheet.updateRow(-1, row);
        AppData.deviceListDBDataSheet.notifyRowsModified();
    }

    /** The intent a screen gets when another screen opens it for a row of a sheet. */
    static Intent rowIntent(Class<? extends Activity> screen, String dataSheetName, int row) {
        // The extras carry the sheet's name and the row index, under the keys the app's screens
        // pass to each other.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("dataSheetName", dataSheetName)
                .putExtra("dataSheetRowIndex", row);
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() takes the activity through create, start and resume and makes it visible. idle
        // then runs what those steps posted.
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** Runs what the main thread has to do, layout passes included. */
    static void idle() {
        // Advances the looper by 200 ms of test time. Work posted with a longer delay stays
        // pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Starts the screen that the last click asked for, after checking it is the expected one. */
    @SuppressWarnings("unchecked")
    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once. A second call gets the next intent or null.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertNotNull(from.getClass().getSimpleName() + " started no screen", started);
        // Only explicit intents work here: an intent without a component would fail on
        // getComponent().
        assertEquals(expected.getName(), started.getComponent().getClassName());
        // The new screen is built from the started intent itself, so it gets exactly the extras
        // the app put in.
        return start(expected, started);
    }

    /** The root of the screen's fragment (the activities put it into R.id.container). */
    static View fragmentRoot(Activity activity) {
        ViewGroup container = activity.findViewById(R.id.container);
        assertNotNull(activity.getClass().getSimpleName() + ": no container", container);
        assertTrue(activity.getClass().getSimpleName() + ": empty container", container.getChildCount() > 0);
        // Only the first child is returned. The activities add one fragment root to the container.
        return container.getChildAt(0);
    }

    static void click(Activity activity, int id) {
        View button = activity.findViewById(id);
        // performClick does not check visibility, so this assert is what fails a click on a hidden
        // button.
        assertTrue(activity.getClass().getSimpleName() + ": button not shown", button.isShown());
        // performClick returns false when no listener is set.
        assertTrue(button.performClick());
        idle();
    }

    /** Every view of the given type under root, in view order. */
    static <T> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T> void collect(View view, Class<T> type, List<T> found) {
        // The root is checked before its children (depth first), which gives view order.
        if (type.isInstance(view))
            found.add(type.cast(view));
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++)
                collect(group.getChildAt(i), type, found);
        }
    }
}
