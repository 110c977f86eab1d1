/*
 * Shows the screen-7 layout, puts a CamTriggerScreen7Fragment into its container on first creation
 * and sets the title from a string resource.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamTriggerScreen7Activity extends Activity {

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_trigger_screen7);

        // This runs only on a fresh start; after recreation the fragment manager restores the
        // earlier fragment, and adding another would give two.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new CamTriggerScreen7Fragment())
                    .commit();
        }

        setTitle(getString(R.string.cam_trigger_screen7_title));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();

        setupUiVisibility();
    }

    private void setupUiVisibility() {
    }
}
