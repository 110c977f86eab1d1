/*
 * Activity that shows the settings screen by adding a CamSettingScreenFragment to R.id.container
 * and setting the title from string resources.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamSettingScreenActivity extends Activity {

@Override
protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cam_setting_screen);
    
    // Skips the add when state is being restored, since the fragment manager brings back the
    // earlier fragment.
    if (savedInstanceState == null) {
        getFragmentManager().beginTransaction().add(R.id.container, new CamSettingScreenFragment()).commit();
    }

    setTitle(getString(R.string.cam_setting_screen_title));

    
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
