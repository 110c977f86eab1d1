package com.branozo.cam.z18;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** Open the DVR settings from the control panel; the clock and settings shown are the camera's. */
@RunWith(RobolectricTestRunner.class)
public class OpenDvrSettingsJobTest {

    /** The saved camera's control panel, Widget, OK: waits for the tabs screen (clock, settings, schedule read). */
    static CamScreenTabsActivity openDvrSettings(CameraAppHarness h) throws Exception {
        askForDvrSettings(h);
        return h.waitForScreen(CamScreenTabsActivity.class);
    }

    /** The saved camera's control panel, Widget, OK to the restart notice. */
    static void askForDvrSettings(CameraAppHarness h) throws Exception {
        h.startApp();
        h.addSavedCamera();
        h.clickInRow(R.id.mDeviceList, AppStart.CAMERA_NAME, R.id.mHotspot);
        h.waitForScreen(CamControlPanelActivity.class);
        h.waitUntil("the Widget button", () -> h.shown(R.id.mButtonWidget));
        h.click(R.id.mButtonWidget);
        h.confirmDialog();
    }

    /** The view with this id on page 0 (clock) or 1 (settings) of the tabs screen, that page selected as by its tab. */
    static View pageView(CamScreenTabsActivity tabs, int page, int id) {
        tabs.getSupportActionBar().setSelectedNavigationItem(page);
        Class<?> cls = (page == 0) ? CamTimeScreenFragment.class : CamWidgetFragment.class;
        for (android.app.Fragment f : tabs.getFragmentManager().getFragments())
            if (cls.isInstance(f))
                return f.getView().findViewById(id);          // the pages share ids such as mButtonSync
        throw new AssertionError("no page " + page);
    }

    /** The camera's clock field (0x46): UTC seconds, then the zone's offset in seconds. */
    static byte[] cameraClock(long utcSeconds, int offsetSeconds) {
        return ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putInt((int) utcSeconds).putInt(offsetSeconds).array();
    }

    /** The camera's time of day as the clock page shows it. */
    static String cameraTimeShown(CamScreenTabsActivity tabs) {
        return ((TextView) pageView(tabs, 0, R.id.mTextTimeValueRow2)).getText().toString();
    }

    @Test
    public void widgetShowsTheCamerasClockAndSettings() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        byte[] settings = h.camera.fields().read(CameraFields.DVR_SETTING);
        settings[2] = 1;                                            // split files every 15 minutes
        settings[14] = 1;                                           // night mode
        h.camera.fields().write(CameraFields.DVR_SETTING, settings);
        // 2020-01-01 08:00 UTC at UTC-8, whose zones keep summer time, not in force in January
        h.camera.fields().write(CameraFields.RTC, cameraClock(1577865600L, -8 * 3600));

        CamScreenTabsActivity tabs = openDvrSettings(h);

        assertTrue(h.texts(), h.texts().contains("Jan 01, 2020"));
        assertTrue(cameraTimeShown(tabs), cameraTimeShown(tabs).startsWith("00:00:0"));
        assertTrue(pageView(tabs, 1, R.id.mBtnFileTime15_On).isShown());
        assertTrue(pageView(tabs, 1, R.id.mBtnModeNightOn).isShown());
        assertTrue(!pageView(tabs, 1, R.id.mBtnModeAutoOn).isShown());
    }
}
