/*
 * Shows trigger screen 5: onCreate sets the layout and title and adds the screen's fragment once,
 * and onResume calls an empty visibility hook.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts CamTriggerScreen5Fragment in R.id.container.
 */
public class CamTriggerScreen5Activity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_trigger_screen5);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.container, new CamTriggerScreen5Fragment()).commit();
        }

        setTitle(this.getString(R.string.cam_trigger_screen5_title));
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onResume()
    {
        super.onResume();

        setupUiVisibility();
    }

    private void setupUiVisibility() {
    }
}
