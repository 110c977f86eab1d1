/*
 * Shows the second trigger screen layout, adds a CamTriggerScreen2Fragment into R.id.container and
 * sets the screen title.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamTriggerScreen2Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cam_trigger_screen2);

		// The fragment is added only on first creation, because after recreation the fragment
		// manager restores it and adding it again would duplicate it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new CamTriggerScreen2Fragment())
					.commit();
		}
		
		this.setTitle(getString(R.string.cam_trigger_screen2_title));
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
