/*
 * Activity that shows the scan screen by placing a CamScanScreenFragment into R.id.container and
 * setting the title from string resources.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamScanScreenActivity extends Activity {

@Override
protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cam_scan_screen);
    
    // Adds the fragment only on first creation, because after recreation the fragment manager
    // restores the existing one and a second add would stack a duplicate.
    if (savedInstanceState == null) {
        getFragmentManager().beginTransaction().add(R.id.container, new CamScanScreenFragment()).commit();
    }

    setTitle(getString(R.string.cam_scan_screen_title));

    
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
