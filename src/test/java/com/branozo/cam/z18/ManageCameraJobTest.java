/*
 * Runs one saved camera through the camera list, its settings screen and the detail, rename and
 * delete screens under Robolectric. The list and settings activities stay open throughout, so
 * after each step the test reads the list's visible texts again to see the change there.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Managing a saved camera without a link to it: from the camera list's gear button, the connection
 * settings show the saved id, password and name; renaming changes the name the camera list shows; deleting
 * (confirmed) takes the camera off the list.
 */
@RunWith(RobolectricTestRunner.class)
public class ManageCameraJobTest {

    private static final String NEW_NAME = "Front Door";

    @Test
    public void detailRenameAndDeleteFromTheGearButton() {
        AppStart.preparePhone();
        Screens.freshSheets();
        Screens.saveCamera(AppStart.CAMERA_ADDRESS, AppStart.CAMERA_NAME, AppStart.CAMERA_PASSWORD);

        Activity list = Screens.start(CamListScreenActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CamListScreenActivity.class));
        // Matching the name followed by a newline requires the name to end at that point, not
        // merely begin a longer text.
        assertTrue(texts(list).contains(AppStart.CAMERA_NAME + "\n"));

        ListView cameras = list.findViewById(R.id.mDeviceList);
        // performClick returns true only when the row's gear button has a click listener.
        assertTrue(cameras.getChildAt(0).findViewById(R.id.mButtonSetting).performClick());
        Screens.idle();
        Activity settings = Screens.follow(list, CamSettingScreenActivity.class);

        // connection settings: the saved row
        Screens.click(settings, R.id.mButtonConnectionSettings);
        String detail = texts(Screens.follow(settings, CamDetailScreenActivity.class));
        assertTrue(detail, detail.contains(AppStart.CAMERA_ADDRESS + "\n"));
        assertTrue(detail, detail.contains(AppStart.CAMERA_PASSWORD + "\n"));
        assertTrue(detail, detail.contains(AppStart.CAMERA_NAME + "\n"));

        // rename
        Screens.click(settings, R.id.mButtonChangeCamName);
        Activity rename = Screens.follow(settings, CamChangeNameActivity.class);
        EditText name = rename.findViewById(R.id.mName);
        assertEquals(AppStart.CAMERA_NAME, name.getText().toString());
        name.setText(NEW_NAME);
        Screens.click(rename, R.id.mButtonOk);
        // OK closes the rename screen, and the camera list that is still open must already show
        // the new name and none of the old one.
        assertTrue(rename.isFinishing());
        assertTrue(texts(list).contains(NEW_NAME + "\n"));
        assertFalse(texts(list).contains(AppStart.CAMERA_NAME));

        // delete, confirmed with OK
        Screens.click(settings, R.id.mButtonDeleteCam);
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirmation's OK button is found by its localized label rather than by its button
        // slot.
        assertTrue(buttonLabelled(confirm, AppData.getLocalizedString("cam_OK", "")).performClick());
        Screens.idle();
        assertTrue(settings.isFinishing());
        // No child views left in the device list means the deleted camera's row is gone.
        assertEquals(0, cameras.getChildCount());
        assertFalse(texts(list).contains(NEW_NAME));
    }

    private static String texts(Activity screen) {
        return AppStart.visibleTexts(screen.getWindow().getDecorView());
    }

    /**
     * Looks through the positive, negative and neutral buttons for a shown one whose text equals
     * the label, and fails the test with an AssertionError if none does.
     */
    private static Button buttonLabelled(AlertDialog dialog, String label) {
        for (int which : new int[] { AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL }) {
            Button button = dialog.getButton(which);
            if (button != null && button.isShown() && label.contentEquals(button.getText()))
                return button;
        }
        throw new AssertionError("no button " + label);
    }
}
