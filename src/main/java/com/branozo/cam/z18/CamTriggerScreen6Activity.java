/*
 * Shows CamTriggerScreen6Fragment in the layout's container and sets the screen title from a
 * string resource.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamTriggerScreen6Activity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cam_trigger_screen6);
		// The fragment is added only on first creation; after a restore the fragment manager
		// brings back the existing one, and adding again would stack a second copy.
		if(savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new CamTriggerScreen6Fragment()).commit();
		}
		
		setTitle(getString(R.string.cam_trigger_screen6_title));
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
