/*
 * Starts the app on the camera list, presses back, and checks for the closing toast, that no
 * screen remains and that the process was killed.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

/** Back on the camera list closes the app. */
@RunWith(RobolectricTestRunner.class)
public class QuitJobTest {

    @Test
    public void backOnTheCameraListClosesTheApp() throws Exception {
        CameraAppHarness h = new CameraAppHarness();
        h.startApp();

        h.back();

        assertEquals("App is closing", ShadowToast.getTextOfLatestToast());
        // The screens' closing is waited for rather than checked at once, and the process kill is
        // checked only after it.
        h.waitUntil("all screens closed", () -> h.top() == null);
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
