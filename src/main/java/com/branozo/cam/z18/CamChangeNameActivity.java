/*
 * Hosts the rename screen: it sets the layout and title and adds CamChangeNameFragment into
 * R.id.container the first time it is created; onResume calls a UI-visibility hook that currently
 * does nothing.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamChangeNameActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cam_change_name);

		// On recreation the FragmentManager restores the fragment itself, so adding one again
		// would stack a second copy in the container.
		if (savedInstanceState == null)
			getFragmentManager().beginTransaction().add(R.id.container, new CamChangeNameFragment()).commit();

		setTitle(getString(R.string.cam_change_name_title));
	}//onCreate

	private void setupUiVisibility() 
	{
	}//setupUiVisibility

	@Override
	protected void onStart()
	{
		super.onStart();
	}//onStart

	@Override
	protected void onResume()
	{
		super.onResume();
		setupUiVisibility();
	}//onResume
}//CamChangeNameActivity
