/*
 * Opens the saved camera's control panel through the harness and presses the two power buttons in
 * turn. After each press it waits for the panel's title to change, then checks the camera's power
 * state byte and the status line.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** The power button on the control panel switches the camera on and off, and the panel follows. */
@RunWith(RobolectricTestRunner.class)
public class PowerOnOffJobTest {

    @Test
    public void powerButtonTogglesTheCameraAndThePanelShowsIt() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        h.startApp();
        h.addSavedCamera();
        h.openControlPanel();
        assertEquals("Power On", h.text(R.id.mTitlePowerOn));

        // Pressing mButtonPowerOff switches the camera on: its power byte becomes 1 and the status
        // reads Recording.
        h.click(R.id.mButtonPowerOff);
        h.waitUntil("the panel shows the camera on", () -> h.text(R.id.mTitlePowerOff).equals("Power Off"));
        assertEquals(1, h.camera.fields().read(CameraFields.POWER_STATE)[0]);
        assertEquals("Recording", h.text(R.id.mDvrStatus));

        h.click(R.id.mButtonPowerOn);
        h.waitUntil("the panel shows the camera off", () -> h.text(R.id.mTitlePowerOn).equals("Power On"));
        assertEquals(0, h.camera.fields().read(CameraFields.POWER_STATE)[0]);
        assertEquals("Powered down: button or Bluetooth", h.text(R.id.mDvrStatus));
    }
}
