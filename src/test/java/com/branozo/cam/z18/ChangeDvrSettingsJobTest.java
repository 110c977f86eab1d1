package com.branozo.cam.z18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** Change a setting on the settings tab and Sync; leaving with unsynced changes asks first. */
@RunWith(RobolectricTestRunner.class)
public class ChangeDvrSettingsJobTest {

    @Test
    public void syncedSettingReachesTheCameraAndBackAsksWhileUnsynced() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        // neighbouring settings with the same choices hold different values, so each row writes back its own
        byte[] before = {1, 0, 2, 1, 0, 3, 2, 1, 1, 3, 1, 0, 1, 2, 2, 1};
        h.camera.fields().write(CameraFields.DVR_SETTING, before);
        CamScreenTabsActivity tabs = OpenDvrSettingsJobTest.openDvrSettings(h);

        // The click leaves an unsynced change, so the back after it must ask before leaving.
        OpenDvrSettingsJobTest.pageView(tabs, 1, R.id.mBtnModeDayOff).performClick();   // day mode (camera: auto)
        h.back();
        assertEquals(AppData.getLocalizedString("dialog_title_confirm_widget_quit", ""), h.dialogTitle());
        // Cancel keeps the tabs screen and the pending change, which the Sync below then sends.
        h.answerDialog(AppData.getLocalizedString("cam_cancel", ""));
        assertTrue(h.top() instanceof CamScreenTabsActivity);

        OpenDvrSettingsJobTest.pageView(tabs, 1, R.id.mButtonSync).performClick();
        assertEquals(AppData.getLocalizedString("cam_sync_dvrsettings_succ", ""), h.dialogMessage());
        // Only byte 14 may differ; the other fifteen must come back as first written, which
        // catches a row writing into a neighbour's slot.
        byte[] expected = before.clone();
        expected[14] = 0;                                           // day/night: Day (SimpleDeviceAppDataUpdate)
        assertArrayEquals(expected, h.camera.fields().read(CameraFields.DVR_SETTING));

        // The success message is answered first, so the back below acts on the screen itself.
        h.answerDialog(AppData.getLocalizedString("button_ok", ""));
        h.back();                                                   // synced: leaves without asking
        h.waitForScreen(CamControlPanelActivity.class);
    }
}
