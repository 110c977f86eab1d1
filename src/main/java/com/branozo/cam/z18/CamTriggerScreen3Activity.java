/*
 * Hosts CamTriggerScreen3Fragment in its layout's container and sets the screen title from
 * resources.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamTriggerScreen3Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_trigger_screen3);
        // Added only on first creation. After recreation the fragment manager restores the
        // existing fragment, and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new CamTriggerScreen3Fragment())
                    .commit();
        }

        setTitle(getString(R.string.cam_trigger_screen3_title));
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
