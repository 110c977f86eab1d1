/*
 * Walks the app on a small phone configuration from the launcher through the guide, adding the
 * camera, its settings screens, the control panel and the tabs, moving only by touches on shown
 * controls. Each move goes through touch, which scrolls the control into view, draws a frame,
 * checks its size and position, then sends a finger down and up at its middle to the screen's
 * window. The harness then follows and waits for the screen or state that results, so a control
 * too small, off screen or covered makes the walk fail there.
 */
package com.branozo.cam.z18;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens on a phone of 360 by 740 dp, walked from the start by touch: every control the walk uses has a size,
 * its middle lies on the screen (a settings row is scrolled to first, as a user would), and a touch there reaches it,
 * so the screen or state it leads to shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xxhdpi")
public class PhoneScreensWalkTest {

    /**
     * JUnit builds a new instance per test method, so each test gets a fresh phone, camera and
     * screen stack.
     */
    private final CameraAppHarness h = new CameraAppHarness();

    @Test
    public void everyWayInFromTheStartIsReachedByTouch() throws Exception {
        String camera = AppStart.CAMERA_NAME;
        h.startApp();
        touch(R.id.mButtonQuestion);
        h.waitForScreen(GuideScreenActivity.class);
        touch(R.id.mBackButtonCopy);
        h.waitForScreen(CamListScreenActivity.class);

        touch(R.id.mButtonNewCam);
        h.waitForScreen(CamScanScreenActivity.class);
        touch(R.id.mButtonScan);
        h.waitUntil("the camera in the scan list", () -> h.listShows(R.id.mScanList, camera));
        // h.row lays the list out and finds the row by its visible text; the touch goes to that
        // row's mClickRegion2 view.
        touch(h.row(R.id.mScanList, camera).findViewById(R.id.mClickRegion2));
        h.waitForScreen(CamLogInScreenActivity.class);
        touch(R.id.mButtonOk);
        h.waitForScreen(CamListScreenActivity.class);
        h.waitUntil("the camera in the camera list", () -> h.listShows(R.id.mDeviceList, camera));

        // From the same row, mButtonSetting opens the settings screen while mHotspot later opens
        // the control panel.
        touch(h.row(R.id.mDeviceList, camera).findViewById(R.id.mButtonSetting));
        h.waitForScreen(CamSettingScreenActivity.class);
        touch(R.id.mButtonConnectionSettings);
        h.waitForScreen(CamDetailScreenActivity.class);
        touch(R.id.mButtonBack);
        h.waitForScreen(CamSettingScreenActivity.class);
        touch(R.id.mButtonChangeCamName);
        h.waitForScreen(CamChangeNameActivity.class);
        touch(R.id.mButtonCancel);
        h.waitForScreen(CamSettingScreenActivity.class);
        touch(R.id.mButtonChangeUserPassword);
        h.waitForScreen(CamChangePwdActivity.class);
        touch(R.id.mButtonBack);
        h.waitForScreen(CamSettingScreenActivity.class);
        touch(R.id.mButtonDeleteCam);
        // Cancelling the delete dialog keeps the camera, so its row is still there for the control
        // panel step.
        h.answerDialog(AppData.getLocalizedString("cam_cancel", ""));
        touch(R.id.mButtonBack);
        h.waitForScreen(CamListScreenActivity.class);

        touch(h.row(R.id.mDeviceList, camera).findViewById(R.id.mHotspot));
        h.waitForScreen(CamControlPanelActivity.class);
        // touch fails on a control that is not shown yet, so the Widget button is awaited first.
        h.waitUntil("the Widget button", () -> h.shown(R.id.mButtonWidget));
        touch(R.id.mButtonWidget);
        h.confirmDialog();
        CamScreenTabsActivity tabs = h.waitForScreen(CamScreenTabsActivity.class);
        touch(tab(AppData.getLocalizedString("neonto_camscreentabs_button2_277499", "")));
        // Index 1 of the action bar navigation is the page this tab selects.
        h.waitUntil("the settings page", () -> tabs.getSupportActionBar().getSelectedNavigationIndex() == 1);
        touch(R.id.mBtnCarScheduledOff);
        h.waitUntil("Scheduled chosen", () -> h.shown(R.id.mBtnCarScheduledOn));
        touch(R.id.mBtnScheduledEdit);
        h.waitForScreen(CamTriggerScreen1Activity.class);
        touch(R.id.mBackButton);
        h.waitForScreen(CamScreenTabsActivity.class);
    }

    /** The action bar tab that shows the text. */
    private View tab(String text) {
        // Compares ignoring case, so a label drawn in capitals still matches, and returns its
        // parent as the view that takes the touch.
        for (TextView label : Screens.find(h.top().getWindow().getDecorView(), TextView.class))
            if (label.isShown() && text.equalsIgnoreCase(label.getText().toString()))
                return (View) label.getParent();
        throw new AssertionError("no tab \"" + text + "\"");
    }

    private void touch(int id) {
        View view = h.top().findViewById(id);
        // The view's resource entry name is the assertion message, naming the view that is
        // missing.
        assertNotNull(CameraAppHarness.app().getResources().getResourceEntryName(id), view);
        touch(view);
    }

    /** A finger down and up at the middle of the view, given to the screen's window as a touch on a phone is. */
    private void touch(View view) {
        Activity screen = h.top();
        String name = screen.getClass().getSimpleName() + " " + (view.getId() == View.NO_ID ? view.toString()
                : CameraAppHarness.app().getResources().getResourceEntryName(view.getId()));
        assertTrue(name + " is not shown", view.isShown());
        // Asks the parents to scroll the whole view on screen at once, as a user would scroll to a
        // settings row.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        h.idleFor(600);                                         // the user looks before the finger comes down
        View window = screen.getWindow().getDecorView();        // a frame, as the phone draws (scrolls settle in it)
        // The bitmap matches the window's size, so the draw pass covers the whole screen before
        // positions are read.
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        assertTrue(name + " is 0 px", view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The touch point is the view's middle in window coordinates; a view at (40, 900) sized
        // 200 by 120 is touched at (140, 960).
        int x = at[0] + view.getWidth() / 2;
        int y = at[1] + view.getHeight() / 2;
        Rect visible = new Rect();
        // The middle must lie inside the view's visible part, so a view clipped or scrolled away
        // fails before any event is sent.
        assertTrue(name + " is off the screen", view.getGlobalVisibleRect(visible) && visible.contains(x, y));
        // Both events share one down time, as a single gesture does; each event time is read when
        // it is built.
        long down = SystemClock.uptimeMillis();
        for (int action : List.of(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            // Dispatching through the activity runs the whole touch path, so the view the point
            // lands on, not necessarily the target, gets the touch.
            screen.dispatchTouchEvent(event);
            // Each event is recycled once dispatched, returning it to MotionEvent's pool.
            event.recycle();
        }
        // One idle runs the click's posted work and follows any screen it starts or finishes.
        h.idle();
    }
}
