package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Started with Bluetooth off, the app asks; OK turns Bluetooth on and the prompt does not come back; Back closes it. */
@RunWith(RobolectricTestRunner.class)
public class BluetoothOffPromptJobTest {

    @Test
    public void okOnTheBluetoothPromptTurnsBluetoothOn() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        // Bluetooth is turned off before the start, so the app's first check sees it off.
        shadowOf(CameraAppHarness.adapter()).setEnabled(false);
        h.startApp();

        assertEquals(AppData.getLocalizedString("cam_Bluetooth_not_enabled", ""), h.dialogTitle());
        assertFalse(CameraAppHarness.adapter().isEnabled());
        h.confirmDialog();

        h.waitUntil("Bluetooth on", () -> CameraAppHarness.adapter().isEnabled());
        h.idleFor(1000); // the app checks again 500 ms after OK
        // After the recheck, no alert dialog shows.
        assertNull(CameraAppHarness.dialog());
    }

    @Test
    public void backOnTheBluetoothPromptLeavesNoPromptPending() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        shadowOf(CameraAppHarness.adapter()).setEnabled(false);
        CamListScreenActivity list = (CamListScreenActivity) h.startApp();

        h.waitForDialog().cancel(); // the back key
        // This lets the dialog's cancel handling run before the next check.
        h.idle();

        // the next check (as at the screen's next start) is not blocked by the dismissed prompt
        assertFalse(list.checkAndAskForBtConfiguration());
    }
}
