/*
 * Starts the camera list under Robolectric, taps its question button and follows to the guide
 * screen. It then checks that the guide's WebView is shown and loaded the help URL, and that the
 * asset behind that URL holds a real page.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Help: the "?" button of the camera list opens the guide, which shows the help page that ships with
 * the app.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideJobTest {

    private static final String HELP_URL = "file:///android_asset/assetsasset_z18/z18_help.html";

    @Test
    public void questionButtonOpensTheGuideWithTheHelpPage() throws Exception {
        AppStart.preparePhone();
        Screens.freshSheets();
        Activity list = Screens.start(CamListScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CamListScreenActivity.class));

        Screens.click(list, R.id.mButtonQuestion);
        Activity guide = Screens.follow(list, GuideScreenActivity.class);

        WebView page = guide.findViewById(R.id.mWebcontent);
        assertTrue(page.isShown());
        assertEquals(HELP_URL, shadowOf(page).getLastLoadedUrl());
        String html;
        try (InputStream in = guide.getAssets().open(HELP_URL.substring("file:///android_asset/".length()))) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Requiring a body tag and more than 200 characters rules out an empty or stub file.
        assertTrue(html.contains("<body") && html.length() > 200);
    }
}
