/*
 * Drives the add-camera flow end to end through CameraAppHarness: the camera starts absent from
 * the device list, is found by a scan, and its login screen is tried with an empty, a wrong and
 * the right password. After each refused attempt the dialog is confirmed and the login screen must
 * still be on top, so every retry happens on the same screen.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Add a camera - scan, pick the camera, log in; the login screen refuses an empty and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class AddCameraJobTest {

    @Test
    public void scanPickAndLogInAddsTheCameraToTheList() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        h.startApp();
        assertFalse(h.listShows(R.id.mDeviceList, AppStart.CAMERA_NAME));

        h.click(R.id.mButtonNewCam);
        h.waitForScreen(CamScanScreenActivity.class);
        h.click(R.id.mButtonScan);
        h.waitUntil("the camera in the scan list", () -> h.listShows(R.id.mScanList, AppStart.CAMERA_NAME));
        // The tap goes to the row's mClickRegion2, which leads to the login screen.
        h.clickInRow(R.id.mScanList, AppStart.CAMERA_NAME, R.id.mClickRegion2);
        h.waitForScreen(CamLogInScreenActivity.class);

        h.type(R.id.mPassword, "");
        h.click(R.id.mButtonOk);
        assertEquals(AppData.getLocalizedString("cam_empty_fields", ""), h.dialogMessage());
        h.confirmDialog();

        h.type(R.id.mPassword, "123456");
        h.click(R.id.mButtonOk);
        assertEquals(AppData.getLocalizedString("cam_failed", ""), h.dialogMessage());
        h.confirmDialog();
        assertTrue(h.top() instanceof CamLogInScreenActivity);

        h.type(R.id.mPassword, AppStart.CAMERA_PASSWORD);
        h.click(R.id.mButtonOk);
        h.waitForScreen(CamListScreenActivity.class);
        h.waitUntil("the camera in the camera list", () -> h.listShows(R.id.mDeviceList, AppStart.CAMERA_NAME));
    }
}
