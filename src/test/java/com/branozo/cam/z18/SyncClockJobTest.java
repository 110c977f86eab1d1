package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** Sync on the clock tab sets the camera's clock to the phone's time and zone. */
@RunWith(RobolectricTestRunner.class)
public class SyncClockJobTest {

    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void syncGivesTheCameraThePhonesClock() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));   // UTC+5:30, unlike the camera's
        CameraAppHarness h = new CameraAppHarness();
        // 2020-01-01 00:00 UTC at UTC+0:15, an offset that no named zone has
        h.camera.fields().write(CameraFields.RTC, OpenDvrSettingsJobTest.cameraClock(1577836800L, 15 * 60));
        CamScreenTabsActivity tabs = OpenDvrSettingsJobTest.openDvrSettings(h);
        String shown = OpenDvrSettingsJobTest.cameraTimeShown(tabs);
        assertTrue(shown, shown.startsWith("00:15:0"));

        OpenDvrSettingsJobTest.pageView(tabs, 0, R.id.mButtonSync).performClick();

        assertEquals(AppData.getLocalizedString("cam_sync_devclock_succ", ""), h.dialogMessage());
        // field 0x46 as the camera reports it: UTC seconds, then the zone's offset in seconds (SimpleDeviceAppDataUpdate)
        ByteBuffer clock = ByteBuffer.wrap(h.camera.fields().read(CameraFields.RTC)).order(ByteOrder.LITTLE_ENDIAN);
        long cameraSeconds = clock.getInt() & 0xFFFFFFFFL;
        assertTrue("camera at " + cameraSeconds, Math.abs(System.currentTimeMillis() / 1000 - cameraSeconds) <= 5);
        assertEquals(5 * 3600 + 30 * 60, clock.getInt());

        // again from a phone at that offset
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+00:15"));
        h.answerDialog(AppData.getLocalizedString("button_ok", ""));
        OpenDvrSettingsJobTest.pageView(tabs, 0, R.id.mButtonSync).performClick();
        assertEquals(AppData.getLocalizedString("cam_sync_devclock_succ", ""), h.dialogMessage());
    }
}
