/*
 * Hosts the log-in screen: it inflates the activity layout, adds a CamLogInScreenFragment to the
 * container on first creation only, and sets the title from resources.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamLogInScreenActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_log_in_screen);

        // Skipped when state is being restored, since the fragment manager re-adds the saved
        // fragment itself.
        if (savedInstanceState == null) {
            getFragmentManager()
                .beginTransaction()
                    .add(R.id.container, new CamLogInScreenFragment())
                .commit();
        }

        setTitle(getString(R.string.cam_log_in_screen_title));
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
