package com.branozo.cam.z18;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** Edit the schedule read from the camera on trigger screen 1, keep it on back, Sync: the camera's schedule holds it. */
@RunWith(RobolectricTestRunner.class)
public class EditScheduleJobTest {

    @Test
    public void savedScheduleReachesTheCameraWithTheSync() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        // Hour 3 already holds "always"; it must reach the camera again unchanged after the edit.
        h.camera.fields().write(CameraFields.DVR_SCHEDULER_PART0, new byte[]{0, 0, 0, 1});   // records always at 3
        CamScreenTabsActivity tabs = OpenDvrSettingsJobTest.openDvrSettings(h);
        // Auto on/off goes to Scheduled before the edit; the Sync writes it as value 3 at
        // DVR_SETTING index 9.
        OpenDvrSettingsJobTest.pageView(tabs, 1, R.id.mBtnCarScheduledOff).performClick();  // auto on/off: Scheduled
        OpenDvrSettingsJobTest.pageView(tabs, 1, R.id.mBtnScheduledEdit).performClick();
        h.waitForScreen(CamTriggerScreen1Activity.class);

        h.clickInRow(R.id.mList1, "02:00", R.id.mBackgroundVoiceOffState);   // voice trigger at 2 o'clock
        // Back with an edited schedule asks; confirming keeps the edit in the app, and the camera
        // gets it only with the Sync below.
        h.back();
        assertEquals(AppData.getLocalizedString("dialog_title_confirm_scheduler_sync", ""), h.dialogTitle());
        h.confirmDialog();
        h.waitForScreen(CamScreenTabsActivity.class);

        OpenDvrSettingsJobTest.pageView(tabs, 1, R.id.mButtonSync).performClick();
        assertEquals(AppData.getLocalizedString("cam_sync_dvrsettings_succ", ""), h.dialogMessage());
        // hours 0-3, one byte each, bit 0 = always, bit 1 = voice (SimpleDeviceAppDataUpdate); hour 3 as read from the camera
        assertArrayEquals(new byte[]{0, 0, 2, 1}, h.camera.fields().read(CameraFields.DVR_SCHEDULER_PART0));
        assertEquals(3, h.camera.fields().read(CameraFields.DVR_SETTING)[9]);   // Scheduled
    }
}
