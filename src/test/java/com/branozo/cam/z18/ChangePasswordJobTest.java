/*
 * Changes a saved camera's password from its settings screen and checks that the camera now holds
 * the new one; addSavedCamera gives the list a row for AppStart.CAMERA_NAME to click.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Change the saved camera's password from its settings; the camera takes the new one. */
@RunWith(RobolectricTestRunner.class)
public class ChangePasswordJobTest {

    @Test
    public void newPasswordIsTheCamerasAfterOk() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        h.startApp();
        h.addSavedCamera();
        h.clickInRow(R.id.mDeviceList, AppStart.CAMERA_NAME, R.id.mButtonSetting);
        h.waitForScreen(CamSettingScreenActivity.class);
        h.click(R.id.mButtonChangeUserPassword);
        h.waitForScreen(CamChangePwdActivity.class);

        // The old password must be the camera's current one, AppStart.CAMERA_PASSWORD.
        h.type(R.id.mOldPassword, AppStart.CAMERA_PASSWORD);
        h.type(R.id.mNewPassword, "246810");
        h.click(R.id.mButtonOk);

        h.waitForScreen(CamSettingScreenActivity.class);
        assertEquals("246810", h.camera.getPassword());
    }
}
