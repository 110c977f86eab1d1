package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** Wake-on-Bluetooth is switched on at once, and off after a confirmation; camera and label follow. */
@RunWith(RobolectricTestRunner.class)
public class WakeOnBluetoothJobTest {

    @Test
    public void wakeOnBluetoothTurnsOnAndAfterConfirmingOff() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        h.camera.fields().write(CameraFields.POWER_ON, new byte[]{1}); // shown only while the camera operates
        h.startApp();
        h.addSavedCamera();
        h.openControlPanel();
        // The label starts as Disabled.
        h.waitUntil("the label Disabled", () -> h.text(R.id.mWakeOnBt).equals("Disabled"));

        // mButtonWakeOnBtDisable is the button on show while the feature is off. It turns the
        // feature on with no dialog.
        h.click(R.id.mButtonWakeOnBtDisable);
        h.waitUntil("the label Enabled", () -> h.text(R.id.mWakeOnBt).equals("Enabled"));
        assertEquals(1, h.camera.fields().read(CameraFields.WAKE_ON_BT)[0]);

        h.click(R.id.mButtonWakeOnBtEnable);
        // Turning it off goes through a confirmation first.
        assertEquals(AppData.getLocalizedString("cam_ble_disable_confirm", ""), h.dialogMessage());
        h.confirmDialog();
        h.waitUntil("the label Disabled", () -> h.text(R.id.mWakeOnBt).equals("Disabled"));
        assertEquals(0, h.camera.fields().read(CameraFields.WAKE_ON_BT)[0]);
    }
}
