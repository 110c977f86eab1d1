/*
 * Hosts the camera detail screen: it sets the layout, places the detail fragment in the container
 * on first creation and takes the title from resources.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamDetailScreenActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cam_detail_screen);

        // A recreated activity gets its fragment back from the saved state, so adding it again
        // here would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, new CamDetailScreenFragment())
                    .commit();
        }
        setTitle(getString(R.string.cam_detail_screen_title));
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
