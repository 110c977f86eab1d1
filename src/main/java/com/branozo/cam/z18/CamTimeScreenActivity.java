/*
 * Shows the time screen by inflating its layout and adding a CamTimeScreenFragment into the
 * container, then setting the screen title from a string resource.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.os.Bundle;

public class CamTimeScreenActivity
    extends Activity
{
    @Override
    protected void onCreate(
            Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_cam_time_screen);

        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // the existing one, so adding again would stack a duplicate.
        if(savedInstanceState == null)
        {
            getFragmentManager().beginTransaction()
                    .add(R.id.container, new CamTimeScreenFragment())
                    .commit();
        }

        setTitle(getString(R.string.cam_time_screen_title));
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        setupUiVisibility();
    }

    private void setupUiVisibility()
    {
    }
}
