/*
 * Shows the first trigger-schedule screen by hosting a fragment, and intercepts the back key so an
 * edited 24-hour recording schedule can be saved. When AppData's changed flag is set, back opens a
 * dialog that cannot be dismissed: OK copies the four per-hour trigger arrays into AppData's data
 * sheet and marks a write as pending, Cancel drops the change. Both buttons then finish through
 * the default back handling, and without the flag back behaves as normal.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;

public class CamTriggerScreen1Activity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cam_trigger_screen1);

		// On recreation the fragment manager restores the existing fragment, so adding one only
		// when there is no saved state keeps a single copy in the container.
		if (savedInstanceState == null) {
			getFragmentManager().beginTransaction()
				.add(R.id.container, new CamTriggerScreen1Fragment())
				.commit();
		}
		
		// Update activity title.
		setTitle(this.getString(R.string.cam_trigger_screen1_title));
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Setup UI visibility.
		setupUiVisibility();
	}
	
	/**
	 * The dialog is non-cancelable, so the back key and outside touches can't dismiss it, and the
	 * screen is left only through one of its two buttons.
	 */
	@Override
	public void onBackPressed() {
		// Scheduler is changed. Show dialog asking to save changes or not.
		if (AppData.dataSlot_stateSchedulerChangedByUser == true) {
			(new AlertDialog.Builder(this))
			.setCancelable(false)
			.setTitle(AppData.getLocalizedString("dialog_title_confirm_scheduler_sync", ""))
			.setMessage(AppData.getLocalizedString("dialog_msg_confirm_scheduler_sync", ""))
			.setNegativeButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
				// The OK label sits on the negative button; this is the path that saves.
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Save scheduler state into appData.
					saveDvrSchedulerToDatasheet();
					// Saving runs before the flags change, and clearing the changed flag means a
					// later back press skips the dialog.
					AppData.dataSlot_stateSchedulerChangedByUser = false;
					AppData.dataSlot_isSchedulerWritePending = true;
					executeBackPressed();
				}
			})
			.setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Clears the changed flag without saving, so the edited per-hour arrays stay
					// as they are but no prompt appears again.
					AppData.dataSlot_stateSchedulerChangedByUser = false;
					// Cancel button is clicked. So we just continue handling the back key.
					executeBackPressed();
				}
			})
			.show();
		} else {
			executeBackPressed();
		}
	}
	
	/**
	 * Lets the anonymous click listeners reach Activity's default back behavior, since a bare
	 * super inside them would refer to the listener's own superclass.
	 */
	private void executeBackPressed() {
		super.onBackPressed();
	}

	private void saveDvrSchedulerToDatasheet() {
		final DataSheet curDataSheet = AppData.camTrigger1DBDataSheet;
		// Hours 0 to 23 map to rows 0 to 23, so each of AppData's four pending arrays must hold at
		// least 24 entries.
		for (int i = 0; i < 24; i++) {
			String log = "";
			// Each flag is stored as the string "1" or "0". For example, hour 7 with always and
			// motion set logs "Hour: 07 Always: 1 Voice Trigger: 0 Motion Trigger: 1 Vibration
			// Trigger: 0 " and writes {always=1, voice=0, motion=1, vibration=0} to row 7.
			HashMap<String, Object> rowDataMap = new HashMap<String, Object>();
			log = String.format("Hour: %02d ", i);
			
			log += "Always: ";
			if (AppData.dataSlot_isAlwaysRecordPending[i]) {
				rowDataMap.put("always", "1");
				log += "1 ";
			} else {
				rowDataMap.put("always", "0");
				log += "0 ";
			}
			
			log += "Voice Trigger: ";
			if (AppData.dataSlot_isVoiceTrigRecordPending[i]) {
				rowDataMap.put("voice", "1");
				log += "1 ";
			} else {
				rowDataMap.put("voice", "0");
				log += "0 ";
			}
			
			log += "Motion Trigger: ";
			if (AppData.dataSlot_isMotionTrigRecordPending[i]) {
				rowDataMap.put("motion", "1");
				log += "1 ";
			} else {
				rowDataMap.put("motion", "0");
				log += "0 ";
			}

			log += "Vibration Trigger: ";
			if (AppData.dataSlot_isVibrationTrigRecordPending[i]) {
				rowDataMap.put("vibration", "1");
				log += "1 ";
			} else {
				rowDataMap.put("vibration", "0");
				log += "0 ";
			}
			Log.d("CamTrigger", log);
			curDataSheet.updateRow(i, rowDataMap);
		}

		// Notify rows modified in UI thread.
		this.runOnUiThread(new Runnable() {
			// The caller is a dialog click, which is already on the UI thread, so this runs at
			// once and only after all 24 rows are updated.
			@Override
			public void run() {
		    	curDataSheet.notifyRowsModified();
			}
		});
	}

	private void setupUiVisibility() {
	}
}
