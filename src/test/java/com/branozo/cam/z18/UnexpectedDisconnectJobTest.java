package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera drops the link while its control panel is open: the app goes back to the camera list. */
@RunWith(RobolectricTestRunner.class)
public class UnexpectedDisconnectJobTest {

    @Test
    public void linkLostOnTheControlPanelReturnsToTheCameraList() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        h.startApp();
        h.addSavedCamera();
        h.openControlPanel();

        h.camera.dropLink();

        h.waitForScreen(CamListScreenActivity.class);
        // Only the list is left: the control panel is closed, not kept below it.
        assertEquals(1, h.screens().size());
        // The camera stays saved after the link is lost.
        assertTrue(h.listShows(R.id.mDeviceList, AppStart.CAMERA_NAME));
    }
}
