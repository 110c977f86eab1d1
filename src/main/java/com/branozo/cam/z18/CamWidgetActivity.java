/*
 * Shows the cam widget layout with its fragment and sets the window title.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamWidgetActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cam_widget);
		// The fragment is added only on a fresh start; after recreation the fragment manager
		// restores the existing one, and adding it again would duplicate it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new CamWidgetFragment()).commit();
		}
		setTitle(getString(R.string.cam_widget_title));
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
