package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class CamWidgetFragment extends Fragment {
    private ProgressDialog updateDvrSettingsProgDialog;

    private static void applyFadeMaskToTextView(final TextView textView){
        ViewTreeObserver observer = textView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // Unregister on the first layout pass so the mask is worked out only once,
                    // after the line count is known.
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                int totaltextHeight = textView.getLineCount() * textView.getLineHeight();
                // The mask is applied only when the text is taller than the view.
                if (totaltextHeight > textView.getHeight()) {
                    //apply mask to the textview
                    ViewGroup.LayoutParams params = textView.getLayoutParams();
                    // Fades from the text colour at half the layout height to fully transparent at
                    // the bottom. With a height of 200 the fade runs from y=100 to y=200. CLAMP
                    // keeps the top half in the full colour.
                    Shader shader = new LinearGradient(0, params.height*0.5f, 0, params.height, new int[]{textView.getPaint().getColor(), 0x00000000}, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(shader);
                }
            }
        });
    }
    private class UpdateDvrSettingsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuse an existing dialog so overlapping runs do not stack dialogs.
            if(updateDvrSettingsProgDialog == null){
                updateDvrSettingsProgDialog = new ProgressDialog(getActivity());
                updateDvrSettingsProgDialog.show();
                updateDvrSettingsProgDialog.setCancelable(false);
                updateDvrSettingsProgDialog.setMessage(AppData.getLocalizedString("prog_dialog_dvrsetting_update_in_progress", ""));
            }

        }
        @Override
        protected Void doInBackground(Void... param) {
            // Clear the slot before triggering so the wait below cannot end early on the result of
            // a previous run.
            AppData.dataSlot_actionUpdateDvrSettingsCallback = "";

            SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATEDVRSETTINGS.trigger("start", new AppData.IDataSlotChangeListener() {
                @Override
                public void dataSlotUpdated(String name) {
                    if(name.equals("actionUpdateDvrSettingsCallback")){
                        // The listener removes itself on the first callback-slot update, so it
                        // handles one result per trigger.
                        SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONUPDATEDVRSETTINGS.release(this);
                        switch (AppData.dataSlot_actionUpdateDvrSettingsCallback){
                            case "error":{
                                Log.d("DVRSYNC", "Update DVR Settings Fail");
                                break;
                            }
                            case "success":{
                                Log.d("DVRSYNC", "Update DVR Settings OK");
                                break;
                            }
                            case "lowbat_error":{
                                Log.d("DVRSYNC", "Update DVR Settings Fail due to device Low Battery level");
                                break;
                            }
                        }
                    }
                }
            });

            // Poll until the device reports a final result
            while (!(AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("success") || AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("error") || AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("lowbat_error"))){
                try {
                    // The wait ends only when the slot reads success, error or lowbat_error in any
                    // letter case. Until then it checks every 100 ms. An interrupt is only logged
                    // and the wait goes on.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void param) {
            super.onPostExecute(param);
            if(updateDvrSettingsProgDialog != null){
                updateDvrSettingsProgDialog.dismiss();
                // Cleared so the next run creates a fresh dialog.
                updateDvrSettingsProgDialog = null;
            }
            if (AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("success")) {
                // Pending flags are cleared only on success. After a failure the user's changes
                // stay marked as unsynced.
                AppData.dataSlot_isSchedulerWritePending = false;
                AppData.dataSlot_dvrSettingsChangedByUser = false;
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_dvrsettings_succ", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_ok", ""))
                        .show();
            } else if (AppData.dataSlot_actionUpdateDvrSettingsCallback.equalsIgnoreCase("lowbat_error")) {
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_dvrsettings_lowbat_fail", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_fail", ""))
                        .show();
            } else {
                // Covers error and any other final value.
                new AlertDialog.Builder(getActivity())
                        .setCancelable(false)
                        .setMessage(AppData.getLocalizedString("cam_sync_dvrsettings_fail", ""))
                        .setNeutralButton(AppData.getLocalizedString("button_ok", ""), null)
                        .setTitle(AppData.getLocalizedString("dialog_title_sync_fail", ""))
                        .show();
            }
        }
    }
}
