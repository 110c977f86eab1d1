package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

/**
 * This activity is mostly just a 'shell' activity containing nothing more than
 * a {@link CamChangePwdFragment}.
 */
public class CamChangePwdActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cam_change_pwd);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction().add(R.id.container, new CamChangePwdFragment()).commit();
		}
		
		this.setTitle(getString(R.string.cam_change_pwd_title));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation.
		setupUiVisibility();
	}

	/**
	 * Empty, so resuming changes no visibility.
	 */
	private void setupUiVisibility() {
	}
}
