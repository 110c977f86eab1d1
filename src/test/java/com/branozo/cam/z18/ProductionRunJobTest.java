package com.branozo.cam.z18;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.branozo.cam.z18.ProductionUI.ProductionActivity;

import standin.CameraFields;

/** The production screen's run (scan, log in, power the camera on, off, on) ends in its tick. */
@RunWith(RobolectricTestRunner.class)
public class ProductionRunJobTest {

    @Test
    public void scanRunsTheCameraThroughItsPowerCycleAndShowsTheTick() throws Exception {
        CameraAppHarness h = new CameraAppHarness();          // camera in range, RSSI -45 passes the -50 filter
        // Launcher entry 1 is the production screen.
        Activity production = AppStart.startEntry(1).get();
        assertEquals(ProductionActivity.class, production.getClass());
        ImageView result = production.findViewById(R.id.imageview);

        View scan = production.findViewById(R.id.scan);
        scan.performClick();
        scan.performClick(); // a double tap starts one run

        // The run gives each power step 8 s for the glue's status poll (once a second, in real time), so the
        // test clock runs here no faster than real time.
        long end = System.currentTimeMillis() + 30_000;
        // Each turn sleeps 20 ms of real time and advances the looper 20 ms, so test time never
        // gets ahead of real time. The three power steps take at most 3 × 8 s = 24 s, inside the
        // 30 s limit.
        while (result.getVisibility() != View.VISIBLE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(20, TimeUnit.MILLISECONDS);
        }
        // Checked after the loop, so a run that is still going at 30 s fails here.
        assertEquals(View.VISIBLE, result.getVisibility());
        // The image must be the tick drawable, not just any image that became visible.
        assertEquals(R.drawable.if_tick_mark_1398911, shadowOf(result.getDrawable()).getCreatedFromResId());
        assertEquals(1, h.camera.fields().read(CameraFields.POWER_STATE)[0]);   // on, off, on again
    }
}
