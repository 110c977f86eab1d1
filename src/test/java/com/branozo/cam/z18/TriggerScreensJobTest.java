package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The recording schedule screens: trigger screens 1-7 step between each other with their Previous and
 * Next buttons (screen 5 included), each shows its list of hour rows, and the rows show their mode
 * backgrounds: on screen 1 the on or off state of each mode as the schedule holds it, on screens 2-7 the
 * four mode backgrounds and the row line.
 */
@RunWith(RobolectricTestRunner.class)
public class TriggerScreensJobTest {

    /**
     * Index n - 1 holds screen n.
     */
    private static final List<Class<? extends Activity>> SCREENS = List.of(CamTriggerScreen1Activity.class,
            CamTriggerScreen2Activity.class, CamTriggerScreen3Activity.class, CamTriggerScreen4Activity.class,
            CamTriggerScreen5Activity.class, CamTriggerScreen6Activity.class, CamTriggerScreen7Activity.class);

    /**
     * Mode names as they appear in the row's view class names, for example
     * TriggerListItem2BackgroundMotionView.
     */
    private static final String[] MODES = { "Always", "Motion", "Vibration", "Voice" };

    @Test
    public void triggerScreensStepWithPreviousAndNextAndShowTheirRows() throws Exception {
        AppStart.preparePhone();
        Screens.freshSheets();
        Screens.saveCamera(AppStart.CAMERA_ADDRESS, AppStart.CAMERA_NAME, AppStart.CAMERA_PASSWORD);
        // Set before any trigger screen starts, as the control panel leaves it.
        Screens.scheduleRead();
        // the schedule as read from the camera: voice recording from 01:00
        HashMap<String, Object> voiceOn = new HashMap<String, Object>();
        voiceOn.put("voice", "1");
        // Row index is the hour, so row 1 is 01:00. Row 0 stays without voice, and that is checked
        // below.
        AppData.camTrigger1DBDataSheet.updateRow(1, voiceOn);

        Activity two = Screens.start(CamTriggerScreen2Activity.class,
                Screens.rowIntent(CamTriggerScreen2Activity.class, "DeviceListDB", 0));
        showsRows(two, 2);

        Screens.click(two, R.id.mButtonPrevious);
        // Screen 1 is only reached through Previous from screen 2.
        Activity one = Screens.follow(two, CamTriggerScreen1Activity.class);
        ListView list = showsRows(one, 1);
        // ListView children are the rows laid out on screen, so hours 0 and 1 must both fit.
        View hour0 = list.getChildAt(0), hour1 = list.getChildAt(1);
        // For each hour exactly one of the voice on and voice off views shows.
        assertTrue(shown(hour0, TriggerListItem1BackgroundVoiceOffStateView.class));
        assertTrue(!shown(hour0, TriggerListItem1BackgroundVoiceOnStateView.class));
        assertTrue(shown(hour1, TriggerListItem1BackgroundVoiceOnStateView.class));
        assertTrue(!shown(hour1, TriggerListItem1BackgroundVoiceOffStateView.class));
        assertTrue(shown(hour1, TriggerListItem1BackgroundAlwaysOffStateView.class));
        assertTrue(shown(hour1, TriggerListItem1BackgroundMotionOffStateView.class));
        assertTrue(shown(hour1, TriggerListItem1BackgroundVibrationOffStateView.class));

        // The walk goes forward from 2 to 7, then back to 2. Each step checks that the started
        // screen is the expected one.
        Activity current = two;
        for (int n = 3; n <= 7; n++) {
            Screens.click(current, R.id.mButtonNext);
            current = Screens.follow(current, SCREENS.get(n - 1));
            showsRows(current, n);
        }
        for (int n = 6; n >= 2; n--) {
            Screens.click(current, R.id.mButtonPrevious);
            current = Screens.follow(current, SCREENS.get(n - 1));
            showsRows(current, n);
        }
    }

    /** Screen n shows its hour rows, each with its mode backgrounds. */
    private static ListView showsRows(Activity screen, int n) throws Exception {
        assertTrue(Screens.fragmentRoot(screen).isShown());
        ListView list = screen.findViewById(R.id.mList1);
        // More than one row, so hours 0 and 1 can both be checked on screen 1.
        assertTrue("screen " + n + ": no rows", list.getChildCount() > 1);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The row's class must carry this screen's number.
            assertEquals("TriggerListItem" + n + "View", row.getClass().getSimpleName());
            // Screen 1 rows have on and off state views instead. The caller checks them.
            if (n == 1)
                continue;
            for (String mode : MODES)
                assertTrue("screen " + n + " " + mode, shown(row, Class.forName("com.branozo.cam.z18.TriggerListItem" + n + "Background" + mode + "View")));
            assertTrue("screen " + n + " line", shown(row, Class.forName("com.branozo.cam.z18.TriggerListItem" + n + "LineView")));
        }
        return list;
    }

    /** The row holds one view of this kind, and it is shown with a size. */
    private static boolean shown(View row, Class<?> kind) {
        List<?> found = Screens.find(row, kind);
        // Exactly one view of the kind. A missing or duplicated view fails here instead of one of
        // them being picked.
        assertEquals(kind.getSimpleName(), 1, found.size());
        View view = (View) found.get(0);
        // Width and height are only above zero after a layout pass.
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0;
    }
}
