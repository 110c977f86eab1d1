/*
 * Opens the control panel for a saved camera and checks that the link is up and that the model,
 * both firmware versions and the status line match what the camera reports.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** Tap a saved camera; the control panel connects and shows what the camera reports. */
@RunWith(RobolectricTestRunner.class)
public class ConnectCameraJobTest {

    @Test
    public void controlPanelShowsTheCamerasModelFirmwareAndStatus() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        h.startApp();
        h.addSavedCamera();

        h.openControlPanel();

        assertTrue(h.camera.isConnected());
        assertEquals("Z18", h.text(R.id.mModel));
        assertEquals(h.camera.getBleFirmwareVersion(), h.text(R.id.mFirmwareBLE));
        // The DVR firmware field holds raw bytes, decoded as US-ASCII to compare with the shown
        // text.
        assertEquals(new String(h.camera.fields().read(CameraFields.FIRMWARE_VERSION), StandardCharsets.US_ASCII),
                h.text(R.id.mFirmwareDVR));
        assertEquals("Powered down: button or Bluetooth", h.text(R.id.mDvrStatus));
    }
}
