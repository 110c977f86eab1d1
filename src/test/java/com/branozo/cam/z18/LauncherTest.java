/*
 * Checks the manifest's launcher entries. There are exactly two, and the first one starts the
 * camera list, whose visible texts include its title and its Add Camera button.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void manifestLauncherEntryOpensTheCameraListWithItsTexts() throws Exception {
        AppStart.preparePhone();
        assertEquals(2, AppStart.launcherEntries().size());
        Activity activity = AppStart.startEntry(0).get();
        assertTrue(activity instanceof CamListScreenActivity);
        String texts = AppStart.visibleTexts(activity.getWindow().getDecorView());
        // the screen's title and its button, as the localization data words them
        assertTrue(texts, texts.contains("My Cameras"));
        assertTrue(texts, texts.contains("Add Camera"));
    }
}
