/*
 * Activity that hosts CamScreenTabsFragment and guards leaving the screen. When AppData flags a
 * pending scheduler write or user-changed DVR settings, back asks for confirmation first. Only
 * executeBackPressed performs the default back navigation.
 */
package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;

public class CamScreenTabsActivity extends ActionBarActivity {

@Override
protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_cam_screen_tabs);
    
    // Adds the fragment only on first creation; after recreation the restored fragment is reused.
    if (savedInstanceState == null) {
        getFragmentManager().beginTransaction().add(R.id.container, new CamScreenTabsFragment()).commit();
    }

    setTitle(getString(R.string.cam_time_screen_title));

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

@Override
public void onBackPressed() {

    // Either flag alone is enough to require confirmation.
    if (AppData.dataSlot_isSchedulerWritePending || AppData.dataSlot_dvrSettingsChangedByUser) {
        // The negative button, labelled with cam_OK, confirms leaving. The positive button,
        // labelled with cam_cancel, has no listener and only closes the dialog.
        new AlertDialog.Builder(this).setTitle(AppData.getLocalizedString("dialog_title_confirm_widget_quit", ""))
                .setMessage(AppData.getLocalizedString("dialog_msg_confirm_widget_quit", "")).setNegativeButton(AppData.getLocalizedString("cam_OK", ""),
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {

                                executeBackPressed();

                            }
                        }).setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), null)
                .setIcon(R.drawable.baseline_warning_black_24).show();
    } else {
        executeBackPressed();
    }

}

/**
 * Gives the dialog listener a path to the inherited back behaviour that skips the flag check, so
 * the dialog is not shown again.
 */
private void executeBackPressed() {

    super.onBackPressed();

}

private void setupUiVisibility() {

}

}
