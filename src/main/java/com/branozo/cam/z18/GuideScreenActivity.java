/*
 * Hosts the guide screen: it sets the layout and title, and adds a GuideScreenFragment only on
 * first creation, since a recreated activity gets its fragment restored.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class GuideScreenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide_screen);

		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
					.add(R.id.container, new GuideScreenFragment()).commit();
		}
		setTitle(getString(R.string.guide_screen_title));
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
