package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.CameraFields;

/** Opening the DVR settings, its error path: settings that do not fit the field layout give the unsync notice, not the tabs. */
@RunWith(RobolectricTestRunner.class)
public class DvrSettingsUnsyncTest {

    @Test
    public void settingsThatDoNotFitTheLayoutGiveTheUnsyncNotice() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        // The layout is sixteen one-byte settings, so fifteen zero bytes fail on length alone, not
        // on any value.
        h.camera.fields().write(CameraFields.DVR_SETTING, new byte[15]);   // one setting short

        OpenDvrSettingsJobTest.askForDvrSettings(h);

        // The error path shows the notice instead of opening the tabs, leaving the control panel
        // on top.
        assertEquals(AppData.getLocalizedString("cam_dvrdata_unsync", ""), h.dialogMessage());
        assertTrue(h.top() instanceof CamControlPanelActivity);
    }
}
