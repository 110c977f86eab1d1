/*
 * Drives a camera settings screen as an Android Fragment: onCreateView inflates the layout, labels
 * the buttons from the localization sheet, and wires each button to open an edit screen, run a
 * confirm-delete-close sequence or close the host activity. The host activity's intent may name a
 * data sheet and row index; takeValuesFromDataSheet copies text from that row onto the matching
 * views, remembers which views it set so updateLocalizedValues leaves them alone, and listens to
 * the sheet so it can reapply values when the sheet changes. The same sheet name and row index are
 * forwarded as extras to every screen this fragment opens. Views are positioned in code: after a
 * layout pass, repositionElements builds per-format design descriptors for each view, which
 * setOverrideElementLayoutDescriptors can replace, and applyLayoutToView scales the best match to
 * the current size. onDestroy detaches both sheet listeners registered here.
 */
package com.branozo.cam.z18;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * onCreateView must run before setOverrideElementLayoutDescriptors or any layout pass, because
 * repositionElements dereferences every view field below and the host activity; the view fields
 * are filled once in onCreateView and are not reassigned.
 */
public class CamSettingScreenFragment extends Fragment {

	private ImageButton mButtonBack;
	private CamSettingScreenSeparator0View mSeparator0;
	private CamSettingScreenSeparator2View mSeparator2;
	private CamSettingScreenSeparator3View mSeparator3;
	private CamSettingScreenSeparator1View mSeparator1;
	private CamSettingScreenBackgroundShapeView mBackgroundShape;
	private CamSettingScreenBackgroundTopBarView mBackgroundTopBar;
	private Button mButtonChangeUserPassword;
	private ImageButton mButtonIconChangeUserPasswordCopy;
	private Button mButtonChangeCamName;
	private Button mButtonConnectionSettings;
	private Button mButtonDeleteCam;
	private ImageButton mButtonIconConnectionSettings;
	private ImageButton mButtonIconChangeUserPassword;
	private ImageButton mButtonIconChangeCamName;
	
	private TextView mTitleSettings;
	/**
	 * Sheet whose row supplied the on-screen texts; null until takeValuesFromDataSheet first
	 * succeeds. Its name is forwarded to child screens, and the delete sequence removes a row from
	 * it.
	 */
	private DataSheet mDataSheet;
	/**
	 * Read together with mDataSheet: the extras and the deletion use this index only when
	 * mDataSheet is non-null.
	 */
	private int mDataSheetRowIndex;
	/**
	 * Kept so the same instance can be removed when the sheet is replaced or in onDestroy, which
	 * keeps this fragment to one listener per sheet.
	 */
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	/**
	 * Image-load listeners to drop on the next takeValuesFromDataSheet call; each call invalidates
	 * the current ones on mDataSheet and then starts a fresh list.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Held in a field so onDestroy can remove exactly this instance from
     * AppData.localizationSheetDataSheet.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Views whose text came from the data sheet; updateLocalizedValues skips these so a sheet
     * value is not overwritten by a later localization update. Entries are only ever added here,
     * never removed, for the fragment's lifetime.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
	/**
	 * Optional replacements for the built-in layout lists, keyed by element name and then by
	 * "layoutDescs"; while null, repositionElements uses its defaults.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	
	/**
	 * Inflates the screen, binds the views, sets localized labels and click handlers, applies the
	 * host intent's sheet row, and defers positioning until the first layout pass. The root is
	 * inflated with attachToRoot false and returned for the framework to attach.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.fragment_cam_setting_screen, container, false);
			// Each cast must match the view class the layout declares for that id, or a
			// ClassCastException is thrown here.
			mBackgroundShape = (CamSettingScreenBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
			mBackgroundTopBar = (CamSettingScreenBackgroundTopBarView) rootView.findViewById(R.id.mBackgroundTopBar);
			mTitleSettings = (TextView) rootView.findViewById(R.id.mTitleSettings);
			mButtonConnectionSettings = (Button) rootView.findViewById(R.id.mButtonConnectionSettings);
			mButtonIconConnectionSettings = (ImageButton) rootView.findViewById(R.id.mButtonIconConnectionSettings);
			mButtonChangeCamName = (Button) rootView.findViewById(R.id.mButtonChangeCamName);
			mButtonIconChangeCamName = (ImageButton) rootView.findViewById(R.id.mButtonIconChangeCamName);
			mButtonChangeUserPassword = (Button) rootView.findViewById(R.id.mButtonChangeUserPassword);
			mButtonIconChangeUserPassword = (ImageButton) rootView.findViewById(R.id.mButtonIconChangeUserPassword);
			mButtonDeleteCam = (Button) rootView.findViewById(R.id.mButtonDeleteCam);
			mButtonIconChangeUserPasswordCopy = (ImageButton) rootView.findViewById(R.id.mButtonIconChangeUserPasswordCopy);
			mButtonBack = (ImageButton) rootView.findViewById(R.id.mButtonBack);
			mSeparator0 = (CamSettingScreenSeparator0View) rootView.findViewById(R.id.mSeparator0);
			mSeparator1 = (CamSettingScreenSeparator1View) rootView.findViewById(R.id.mSeparator1);
			mSeparator2 = (CamSettingScreenSeparator2View) rootView.findViewById(R.id.mSeparator2);
			mSeparator3 = (CamSettingScreenSeparator3View) rootView.findViewById(R.id.mSeparator3);
		
		getActivity().getBaseContext();
		// listen to the localized strings sheet for updates while this Fragment exists	
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener()
		{
			@Override
            public void dataSheetUpdated(DataSheet ds) {
				updateLocalizedValues();
			}			
		};
		// Registered once per view creation and removed in onDestroy; every change to the
		// localization sheet reruns updateLocalizedValues.
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
		// Initial label from the localization sheet; takeValuesFromDataSheet further down may
		// replace it with a value from the data sheet row.
		mTitleSettings.setText(
			AppData.getLocalizedString("neonto_camloginscreen_textsettings_839212", 
			""));
		mButtonConnectionSettings.setText(
			AppData.getLocalizedString("neonto_camloginscreen_btnconnectsettings_409058", 
			""));
		// Clears any text transformation, such as a theme's all-caps for buttons, so the label
		// shows exactly as stored.
		mButtonConnectionSettings.setTransformationMethod(null);
		// Opens CamDetailScreenActivity; the icon button registered next opens the same screen
		// with the same extras.
		mButtonConnectionSettings.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // set up a new CamDetailScreenActivity passing it the specified data sheet row, and start it
                Intent intent = new Intent(getActivity(), CamDetailScreenActivity.class);
                // REORDER_TO_FRONT brings an existing instance of the target activity forward
                // instead of stacking a second copy.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                // The row is forwarded only when a sheet was loaded; otherwise the child screen
                // starts without these two extras.
                if( mDataSheet != null ) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
			}
		});
		mButtonIconConnectionSettings.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // set up a new CamDetailScreenActivity passing it the specified data sheet row, and start it
                Intent intent = new Intent(getActivity(), CamDetailScreenActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if( mDataSheet != null ) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
			}
		});
		mButtonChangeCamName.setText(
			AppData.getLocalizedString("neonto_camloginscreen_btnchangecam_673357", 
			""));
		mButtonChangeCamName.setTransformationMethod(null);
		// Opens CamChangeNameActivity with the same row extras as the connection buttons; its icon
		// twin below does the same.
		mButtonChangeCamName.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // set up a new CamChangeNameActivity passing it the specified data sheet row, and start it
                Intent intent = new Intent(getActivity(), CamChangeNameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if( mDataSheet != null ) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
			}
		});
		mButtonIconChangeCamName.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // set up a new CamChangeNameActivity passing it the specified data sheet row, and start it
                Intent intent = new Intent(getActivity(), CamChangeNameActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if( mDataSheet != null ) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
			}
		});
		mButtonChangeUserPassword.setText(
			AppData.getLocalizedString("neonto_camloginscreen_btnchangepassword_489794", 
			""));
		mButtonChangeUserPassword.setTransformationMethod(null);
		// Reaches CamChangePwdActivity through an ActionSequencer with a single step, while the
		// icon button below starts it directly; both build the same intent.
		mButtonChangeUserPassword.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // chain some Runnables in a sequence
                final ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[]{
                    // Runnable 1: open the password change screen
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            // set up a new CamChangePwdActivity passing it the specified data sheet row, and start it
                            Intent intent = new Intent(getActivity(), CamChangePwdActivity.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            if( mDataSheet != null ) {
                                intent.putExtra("dataSheetName", mDataSheet.getName());
                                intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                            }
                            getActivity().startActivity(intent);
                            return true; // can imediately start the next Runnable
                        }
                    },
                });
			}
		});
		mButtonIconChangeUserPassword.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // set up a new CamChangePwdActivity passing it the specified data sheet row, and start it
                Intent intent = new Intent(getActivity(), CamChangePwdActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                if( mDataSheet != null ) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
			}
		});
		mButtonDeleteCam.setText(
			AppData.getLocalizedString("neonto_camloginscreen_btndeletecam_313211", 
			""));
		mButtonDeleteCam.setTransformationMethod(null);
		// Runs three steps in order: a confirmation dialog, the row deletion, then closing the
		// host activity. The first step returns false, so steps two and three run only after the
		// dialog resumes the sequencer.
		mButtonDeleteCam.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // chain some Runnables in a sequence
                final ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[]{
                    // Runnable 1: ask the user for a confirmation
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            // The button set with setPositiveButton shows the "cam_cancel" text
                            // and cancels the sequence; the one set with setNegativeButton shows
                            // the "cam_OK" text and resumes it. Dismissing the dialog any other
                            // way calls neither listener.
                            new AlertDialog.Builder(getActivity())
                            .setMessage(AppData.getLocalizedString("cam_Delete_cam", ""))
                            .setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), new DialogInterface.OnClickListener() 
                            {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    sequencer.cancel();
                                }
                            })
                            .setNegativeButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() 
                            {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    sequencer.resume();
                                }
                            })
                            .show();
                            // Returning false holds the sequence here until a dialog button calls
                            // resume or cancel.
                            return false;
                        }
                    },
                    // Runnable 2: delete the data sheet row
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            // With no sheet loaded nothing is deleted, yet the next step still
                            // closes the activity.
                            if( mDataSheet != null ) {
                                mDataSheet.deleteRow(mDataSheetRowIndex);
                                // Called after deleteRow so that any change notification reflects
                                // the removal.
                                mDataSheet.notifyRowsModified();
                            }
                            return true; // can imediately start the next Runnable
                        }
                    },
                    // Runnable 3: finish this Activity to go back to the previous one
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                        	// Finishing the host activity ends this screen as well; this
                        	// fragment's onDestroy then detaches its listeners.
                        	getActivity().finish();
                            return true; // can imediately start the next Runnable
                        }
                    },
                });
			}
		});
		// Runs the same confirm, delete and close sequence as mButtonDeleteCam, with the same
		// dialog texts and button roles.
		mButtonIconChangeUserPasswordCopy.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
                // chain some Runnables in a sequence
                final ActionSequencer sequencer = new ActionSequencer();
                sequencer.run(getActivity(), new ActionSequencer.Action[]{
                    // Runnable 1: ask the user for a confirmation
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            new AlertDialog.Builder(getActivity())
                            .setMessage(AppData.getLocalizedString("cam_Delete_cam", ""))
                            .setPositiveButton(AppData.getLocalizedString("cam_cancel", ""), new DialogInterface.OnClickListener() 
                            {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    sequencer.cancel();
                                }
                            })
                            .setNegativeButton(AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() 
                            {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    sequencer.resume();
                                }
                            })
                            .show();
                            return false;
                        }
                    },
                    // Runnable 2: delete the data sheet row
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            if( mDataSheet != null ) {
                                mDataSheet.deleteRow(mDataSheetRowIndex);
                                mDataSheet.notifyRowsModified();
                            }
                            return true; // can imediately start the next Runnable
                        }
                    },
                    // Runnable 3: finish this Activity to go back to the previous one
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                        	getActivity().finish();
                            return true; // can imediately start the next Runnable
                        }
                    },
                });
			}
		});
		// Closes the host activity without touching any data.
		mButtonBack.setOnClickListener(new View.OnClickListener() {
			@Override
            public void onClick(View v) {
				getActivity().finish();
			}
		});
		// Reads the sheet name and row index the host activity was started with, under the same
		// keys the buttons above forward to child screens.
		try {
			android.os.Bundle extras = getActivity().getIntent().getExtras();
			// Any exception here, such as getExtras() returning null for an intent without extras
			// or a row index past the end, is swallowed, leaving the localized labels in place and
			// mDataSheet unchanged.
			takeValuesFromDataSheet(AppData.getDataSheetByName(extras.getString("dataSheetName")), extras.getInt("dataSheetRowIndex"));
		}
		catch(Exception e) {}
		
		// listen for layout changes to reposition the sub-views
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() { 
				// Runs once: the listener removes itself before repositioning, so views are placed
				// after the first pass, when getView() reports real sizes.
				// removeOnGlobalLayoutListener exists only from Jelly Bean on, hence the older
				// call in the else branch.
				@SuppressLint("NewApi") @SuppressWarnings("deprecation")
				@Override 
				public void onGlobalLayout() { 
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Changing LayoutParams triggers another layout pass, so the listener is
					// removed first; otherwise each pass would reposition again and request yet
					// another layout.
					repositionElements();
				} 
			}
		);
		
		return rootView;
	}
	
	/**
	 * Reapplies the localized labels of the five text views on the UI thread, since nothing here
	 * fixes which thread the sheet listener calls from; runOnUiThread runs at once when already on
	 * that thread. Needs an attached activity, because getActivity() is dereferenced.
	 */
	public void updateLocalizedValues()
	{
		getActivity().runOnUiThread(new Runnable()
		{
			@Override public void run()
			{
				// Example: once the data sheet row set the title, the title is in
				// mDataSheetUpdatedElems, so a language change leaves the title text untouched.
				if( !mDataSheetUpdatedElems.contains(mTitleSettings) )
					 mTitleSettings.setText(
						AppData.getLocalizedString("neonto_camloginscreen_textsettings_839212", 
						""));
				if( !mDataSheetUpdatedElems.contains(mButtonConnectionSettings) )
					 mButtonConnectionSettings.setText(
						AppData.getLocalizedString("neonto_camloginscreen_btnconnectsettings_409058", 
						""));
				if( !mDataSheetUpdatedElems.contains(mButtonChangeCamName) )
					 mButtonChangeCamName.setText(
						AppData.getLocalizedString("neonto_camloginscreen_btnchangecam_673357", 
						""));
				if( !mDataSheetUpdatedElems.contains(mButtonChangeUserPassword) )
					 mButtonChangeUserPassword.setText(
						AppData.getLocalizedString("neonto_camloginscreen_btnchangepassword_489794", 
						""));
				if( !mDataSheetUpdatedElems.contains(mButtonDeleteCam) )
					 mButtonDeleteCam.setText(
						AppData.getLocalizedString("neonto_camloginscreen_btndeletecam_313211", 
						""));
			}
		});
	}
	
	/**
	 * Removes the listeners added in onCreateView and takeValuesFromDataSheet so the shared sheets
	 * stop calling into a destroyed fragment.
	 */
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		// Both checks are needed: a sheet may never have been loaded, and then
		// mDataSheetChangeListener is still null.
		if( mDataSheet != null && mDataSheetChangeListener != null )
			mDataSheet.removeListener(mDataSheetChangeListener);
	}
	
	/**
	 * When the activity handles a configuration change itself, the view is not recreated, so a
	 * fresh one-shot layout listener repositions the elements for the new size.
	 */
	@Override 
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
	    // getView() is null before onCreateView or after the view is destroyed; then nothing is
	    // queued.
	    final View rootView = getView();
	    if( rootView != null )
	    {
	    	// listen for layout changes to reposition the sub-views
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() { 
					@SuppressLint("NewApi") @SuppressWarnings("deprecation")
					@Override 
					public void onGlobalLayout() { 
						// Same self-removal as in onCreateView, so this listener also runs only
						// once per configuration change.
						if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
							rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						else
							rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						repositionElements();
					} 
				}
			);
	    }
	}

	
	/**
	 * Copies text values from one sheet row onto the five text views, then binds to that sheet.
	 * dataSheet must be non-null and the index inside its rows, or the lookup throws. Each element
	 * key is tried in camelCase and then all lowercase, and each entry is a map holding "value"
	 * and "type". Only entries of type "text" with a non-null value are applied. The method
	 * re-enters itself through the sheet listener whenever the sheet reports an update.
	 */
	public void takeValuesFromDataSheet(final DataSheet dataSheet, final int dataSheetRowIndex)
	{
		// Raw cast: every entry of the row is assumed to be a map with "value" and "type" keys.
		HashMap<String, HashMap<String, Object>> rowValues = (HashMap) dataSheet.getRows().get(dataSheetRowIndex);
		
		// invalidate all our Image listeners from "loadImage" calls 
		// done during takeValuesFromDataSheet. Since this method resets
		// the ImageViews, it must also cause the effect of their lifetime
		// events, i.e. we must stop caring about future updates.
		for( AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners )
			mDataSheet.invalidateLoadImageListener(listener);
		// The loop above invalidates on mDataSheet, the previously bound sheet, because that is
		// where earlier listeners were registered; the fresh list collects only this call's
		// listeners.
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		
		// for each element on the screen, check the data sheet row to see if we have data for it
		// and if so, use that value.
		// Only "text" values are supported
		HashMap<String, Object> typedVal;
		Object val;
		String type;
		// Example: a row whose entry under "titlesettings" is {type: "text", value: "Setup"}
		// misses the camelCase key, hits the lowercase one, sets the title to Setup and adds the
		// title to mDataSheetUpdatedElems.
		typedVal = rowValues.get("titleSettings");
		if( typedVal == null )
			typedVal = rowValues.get("titlesettings");
		if( typedVal != null )
		{
			val = typedVal.get("value");
			type = (String)(typedVal.get("type"));
			// An entry with a value but no type throws here; entries of any type other than "text"
			// are ignored.
			if( val != null && type.equals("text") )
			{
				mTitleSettings.setText((String)val);
				mDataSheetUpdatedElems.add(mTitleSettings);
			}
		}
		typedVal = rowValues.get("buttonConnectionSettings");
		if( typedVal == null )
			typedVal = rowValues.get("buttonconnectionsettings");
		if( typedVal != null )
		{
			val = typedVal.get("value");
			type = (String)(typedVal.get("type"));
			if( val != null && type.equals("text") )
			{
				mButtonConnectionSettings.setText((String)val);
				mDataSheetUpdatedElems.add(mButtonConnectionSettings);
			}
		}
		typedVal = rowValues.get("buttonChangeCamName");
		if( typedVal == null )
			typedVal = rowValues.get("buttonchangecamname");
		if( typedVal != null )
		{
			val = typedVal.get("value");
			type = (String)(typedVal.get("type"));
			if( val != null && type.equals("text") )
			{
				mButtonChangeCamName.setText((String)val);
				mDataSheetUpdatedElems.add(mButtonChangeCamName);
			}
		}
		typedVal = rowValues.get("buttonChangeUserPassword");
		if( typedVal == null )
			typedVal = rowValues.get("buttonchangeuserpassword");
		if( typedVal != null )
		{
			val = typedVal.get("value");
			type = (String)(typedVal.get("type"));
			if( val != null && type.equals("text") )
			{
				mButtonChangeUserPassword.setText((String)val);
				mDataSheetUpdatedElems.add(mButtonChangeUserPassword);
			}
		}
		typedVal = rowValues.get("buttonDeleteCam");
		if( typedVal == null )
			typedVal = rowValues.get("buttondeletecam");
		if( typedVal != null )
		{
			val = typedVal.get("value");
			type = (String)(typedVal.get("type"));
			if( val != null && type.equals("text") )
			{
				mButtonDeleteCam.setText((String)val);
				mDataSheetUpdatedElems.add(mButtonDeleteCam);
			}
		}
		
		// remember where we got these values from in case there is an update
		mDataSheetRowIndex = dataSheetRowIndex;
		// The row index is stored just before this check, so the listener below, and any re-entry
		// through it, reads the new row. The listener is swapped only when the sheet object
		// changes; reloading the same sheet keeps the registered one, so no sheet gets a second
		// listener from this fragment.
		if( dataSheet != mDataSheet )
		{
			// make sure we don't end up listening to the same sheet multiple times
			if( mDataSheetChangeListener != null && mDataSheet != null )
				mDataSheet.removeListener(mDataSheetChangeListener);
			
			mDataSheet = dataSheet;
				
			if( mDataSheet != null )
			{
				// listen to the actual source of the data
				mDataSheetChangeListener = new DataSheet.OnChangeListener()
	        	{
					@Override
	                public void dataSheetUpdated(DataSheet ds) {
						// Guards against an index past the end, for example after rows are
						// deleted: with 3 rows left and index 3, 3 > 3 fails and the texts stay as
						// they were.
						if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
							// Re-enters with the same sheet object, so the sheet-change branch is
							// skipped and no extra listener is added.
							takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
						}
					}			
	        	};
	        	mDataSheet.addListener(mDataSheetChangeListener);
			}
		}
	}
	
	/**
	 * Replaces the built-in layout lists for the named elements and repositions at once, so
	 * onCreateView must have run and an activity be attached. Each supplied list needs at least
	 * four entries, because repositionElements writes keyline offsets into indices 0 to 3, and
	 * those writes change the caller's LayoutDesc objects.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors)
	{
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		repositionElements();
	}
	
	/**
	 * Linear search returning the first descriptor with the given format, or null when none
	 * matches; with duplicate formats the earlier entry wins.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format)
	{
		for( LayoutDesc layoutDesc : layoutDescs )
			if( layoutDesc.format == format )
				return layoutDesc;
		return null;
	}
	
	/**
	 * Picks one LayoutDesc for the current size and orientation, scales its design coordinates to
	 * pixels, writes margins and optionally size into the view's LayoutParams, then passes the
	 * size to the view's own applyLayoutAndContentTransform when it has one. Width and plain
	 * margins scale with scaleX; scaleY enters only through the keyline offsets.
	 */
	@SuppressWarnings("deprecation")
	private void applyLayoutToView(View view, DisplayMetrics displayMetrics, 
			List<LayoutDesc> layoutDescs, boolean writeViewWidth, boolean writeViewHeight)
	{
	    // extract the size of the screen/view
		int windowWidth = displayMetrics.widthPixels;
		int windowHeight = displayMetrics.heightPixels;
	    int densityDpi = displayMetrics.densityDpi;
	    
	    // choose most adapted layout according to screen size and orientation
	    LayoutDesc layoutDesc = null;
	    float scaleX = 1.0f, scaleY = 1.0f;
	    // Equal width and height count as landscape. In each orientation formats are tried from
	    // largest to smallest, and a tier is taken only when the width exceeds its threshold and
	    // the list holds that format. Example: 1080×1920 at 480 dpi skips format 12 because the
	    // density is not below 320, takes format 10, and scales by 1080/720 = 1.5 and 1920/1280 =
	    // 1.5.
	    if( windowHeight > windowWidth )
	    {
		    // portrait layouts
		    if( windowWidth > 768 && densityDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12) ) != null )
		    {
		    	scaleX = windowWidth/1080.0f;
		    	scaleY = windowHeight/1920.0f;
		    }
		    else if( windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10) ) != null )
		    {
		    	scaleX = windowWidth/720.0f;
		    	scaleY = windowHeight/1280.0f;
		    }
		    else if( windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8) ) != null )
		    {
		    	scaleX = windowWidth/480.0f;
		    	scaleY = windowHeight/800.0f;
		    }
		    else
		    {
		    	// Fallback: format 2 is looked up with no width check, so narrow portrait windows
		    	// and lists missing the larger formats end here, and the result may still be null.
		    	layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
		    	scaleX = windowWidth/240.0f;
		    	scaleY = windowHeight/320.0f;
		    }
	    }
	    else
	    {
		    // landscape layouts
		    if( windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11) ) != null )
		    {
		    	scaleX = windowWidth/1920.0f;
		    	scaleY = windowHeight/1080.0f;
		    }
		    else if( windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9) ) != null )
		    {
		    	scaleX = windowWidth/1280.0f;
		    	scaleY = windowHeight/720.0f;
		    }
		    else if( windowWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7) ) != null )
		    {
		    	scaleX = windowWidth/800.0f;
		    	scaleY = windowHeight/480.0f;
		    }
		    else
		    {
		    	// The default lists in repositionElements hold only formats 10, 2, 12 and 8, so in
		    	// landscape none of 11, 9, 7 or 1 is found unless an override supplies it, and the
		    	// view keeps its current placement.
		    	layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
		    	scaleX = windowWidth/320.0f;
		    	scaleY = windowHeight/240.0f;
		    }
	    }
	    
	    // With no descriptor the view keeps its current LayoutParams; the log only reports the
	    // miss.
	    if( layoutDesc == null )
	    {
	    	// ERROR: couldn't find any layout specifications!
	        Log.d("Fragment",String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
	        return;
	    }
	    
	    // calculate position/size
	    int x = (int)(layoutDesc.x * scaleX);
	    // -1 marks an edge with no margin; a NEGATIVE_INFINITY field in the descriptor means that
	    // edge is not given. Plain top and bottom margins scale with scaleX, the width factor.
	    int t = -1, b = -1, w, h;
	    if( layoutDesc.t != Float.NEGATIVE_INFINITY )
	    	t = (int)(layoutDesc.t * scaleX);
	    // The keyline point t + offset follows the height through scaleY while the gap to it
	    // follows the width through scaleX. Example: t 190, offset -25, scaleY 1.1, scaleX 1 gives
	    // 165 × 1.1 + 25 = 206.5, truncated to 206.
	    if( layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY )
	    {
	    	// the keyline offset is scaled vertically while the rest is scaled horizontally
	    	int keylineT = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * scaleY - layoutDesc.offsetToHorizontalKeylineT * scaleX);
	    	t = keylineT;
	    }
	    if( layoutDesc.b != Float.NEGATIVE_INFINITY )
	    	b = (int)(layoutDesc.b * scaleX);
	    // Mirror of the top case: b 100, offset -50, scaleY 1.2, scaleX 1 gives 150 × 1.2 − 50 =
	    // 130.
	    if( layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY )
	    {
	    	// the keyline offset is scaled vertically while the rest is scaled horizontally
	    	int keylineB = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * scaleY + layoutDesc.offsetToHorizontalKeylineB * scaleX);
	    	b = keylineB;
	    }
	    // Width always follows the screen width, whatever the edges.
	    w = (int)(layoutDesc.w * scaleX);
	    // With one edge free, the height comes from the descriptor, or from measuring at the exact
	    // scaled width when height is not written. With both edges set, the height fills the rest:
	    // a window 1280 high with t 200 and b 300 gives 780.
	    if( t == -1 || b == -1 )
	    {
	    	if( writeViewHeight )
	    		h = (int)(layoutDesc.h * scaleX);
	    	else
	    	{
	    		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
	    		// Measuring lets the content decide its height at the new width without writing it
	    		// back.
	    		h = view.getMeasuredHeight();
	    	}
	    }
	    else
	    	h = windowHeight - t - b;
	    
	    // position the view by its LayoutParams (depending on the type of the parent's root element, these parameters differ)
	    if( view.getLayoutParams() instanceof RelativeLayout.LayoutParams )
	    {
	    	// In a RelativeLayout, and likewise a FrameLayout below, the scaled top, bottom and
	    	// left values become margins; a -1 edge is written as a -1 margin.
	    	RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
	        params.topMargin = t;
	        params.bottomMargin = b;
	        params.leftMargin = x;
	        if( writeViewWidth )
	        	params.width = w;
	        if( writeViewHeight )
	        	params.height = h;
		    // setLayoutParams requests a new layout so the margins take effect.
		    view.setLayoutParams(params);
	    }
	    else if( view.getLayoutParams() instanceof LinearLayout.LayoutParams )
	    {
	    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
	        // Inside a LinearLayout the flow sets the vertical position, so the unscaled
	        // offsetInFlow becomes the top margin and no bottom margin is written.
	        params.topMargin = (int)layoutDesc.offsetInFlow;
	        params.leftMargin = x;
	        if( writeViewWidth )
	        	params.width = w;
	        if( writeViewHeight )
	        	params.height = h;
		    view.setLayoutParams(params);
	    }
	    else if( view.getLayoutParams() instanceof FrameLayout.LayoutParams )
	    {
	    	FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
	        params.topMargin = t;
	        params.bottomMargin = b;
	        params.leftMargin = x;
	        if( writeViewWidth )
	        	params.width = w;
	        if( writeViewHeight )
	        	params.height = h;
		    view.setLayoutParams(params);
	    }
	    
	    // do we have to do more work? (only valid for views with a "contentTransformMatricesString" defined...)
	    Method m = null;
	    // Looked up by reflection as a public applyLayoutAndContentTransform(int, int, String,
	    // float), inherited ones included; views without it raise NoSuchMethodException, which is
	    // swallowed, and skip the call. Views whose LayoutParams match none of the three types get
	    // no margins but still reach this step.
	    try { m = view.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE); } catch(Exception e) { }
	    if( m != null )
	    {
	    	// Receives the scaled width and height, the descriptor's transform string and scaleX;
	    	// an exception inside is printed and does not stop the views laid out after this one.
	    	try { m.invoke(view, w, h, layoutDesc.contentTransformMatricesString, scaleX); } catch(Exception e) { e.printStackTrace(); }
	    }
	}
	
	/**
	 * Lays out the sixteen views in a fixed order: for each, build default descriptors for formats
	 * 10, 2, 12 and 8, swap in an override list when one exists for its key, write its keyline
	 * offsets by index, and apply. Requires an attached activity and the view fields set in
	 * onCreateView.
	 */
	private void repositionElements()
	{
		// extract the size of the screen
		DisplayMetrics displayMetrics = new DisplayMetrics();
		// Starts from the full display size, which stays in effect while the root view has no
		// measured size yet.
		this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		// if the parent is an actual view, use its size instead of the screen size
		View parent = getView();
		// After a layout pass the root's own size wins, so positions fit the fragment's area
		// rather than the whole display.
		if( parent != null )
		{
			if( parent.getWidth() > 0 )
				displayMetrics.widthPixels = parent.getWidth();
			if( parent.getHeight() > 0 )
				displayMetrics.heightPixels = parent.getHeight();
		}
		
		// position the actual views (depending on their class, position may mean different things)
		List<LayoutDesc> layoutDescs;
		layoutDescs = new ArrayList<LayoutDesc>();
		// Order matters: indices 0 to 3 hold formats 10, 2, 12 and 8, the same order in which the
		// keyline offsets are written further down.
		layoutDescs.add(new LayoutDesc(10, 0.0f, -48.0f, 0.0f, 720.0f, 1328.0f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, -21.0f, 0.0f, 240.0f, 341.0f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, -60.0f, 0.0f, 1080.0f, 1980.0f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, -34.0f, 0.0f, 480.0f, 834.0f));
		// An override list for "backgroundShape" replaces the defaults wholesale; formats it lacks
		// fall back as applyLayoutToView describes.
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("backgroundShape") != null && mOverrideElementLayoutDescriptors.get("backgroundShape").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("backgroundShape").get("layoutDescs");
		applyLayoutToView(mBackgroundShape, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 0.0f, -5.0f, 1114.33f, 720.0f, 170.67f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, -3.0f, 277.83f, 240.0f, 45.17f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, -6.0f, 1672.0f, 1080.0f, 254.0f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, -4.0f, 696.08f, 480.0f, 107.92f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("backgroundTopBar") != null && mOverrideElementLayoutDescriptors.get("backgroundTopBar").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("backgroundTopBar").get("layoutDescs");
		// A zero offset still takes the keyline path, so the bottom margin becomes b × scaleY
		// instead of b × scaleX, tying this bar's edge to the height.
		layoutDescs.get(0).offsetToHorizontalKeylineB = 0.0f;
		layoutDescs.get(1).offsetToHorizontalKeylineB = 0.0f;
		layoutDescs.get(2).offsetToHorizontalKeylineB = 0.0f;
		layoutDescs.get(3).offsetToHorizontalKeylineB = 0.0f;
		applyLayoutToView(mBackgroundTopBar, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 180.0f, Float.NEGATIVE_INFINITY, 1140.18f, 359.8f, 66.0f));
		layoutDescs.add(new LayoutDesc(2, 42.0f, Float.NEGATIVE_INFINITY, 271.28f, 156.39f, 32.0f));
		layoutDescs.add(new LayoutDesc(12, 313.0f, Float.NEGATIVE_INFINITY, 1725.56f, 453.82f, 82.0f));
		layoutDescs.add(new LayoutDesc(8, 112.0f, Float.NEGATIVE_INFINITY, 705.74f, 255.15f, 49.0f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("titleSettings") != null && mOverrideElementLayoutDescriptors.get("titleSettings").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("titleSettings").get("layoutDescs");
		// The title and the back button use the same bottom keyline offsets, so both stay on the
		// same line as the height changes.
		layoutDescs.get(0).offsetToHorizontalKeylineB = -51.0f;
		layoutDescs.get(1).offsetToHorizontalKeylineB = -22.17f;
		layoutDescs.get(2).offsetToHorizontalKeylineB = -64.33f;
		layoutDescs.get(3).offsetToHorizontalKeylineB = -36.17f;
		applyLayoutToView(mTitleSettings, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 27.33f, 190.67f, Float.NEGATIVE_INFINITY, 692.67f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 9.11f, 52.17f, Float.NEGATIVE_INFINITY, 230.89f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 41.0f, 279.0f, Float.NEGATIVE_INFINITY, 1039.0f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 18.22f, 120.92f, Float.NEGATIVE_INFINITY, 461.78f, 36.17f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonConnectionSettings") != null && mOverrideElementLayoutDescriptors.get("buttonConnectionSettings").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonConnectionSettings").get("layoutDescs");
		// The offsets are written after any override is chosen, so they overwrite whatever an
		// override list carried at these indices.
		layoutDescs.get(0).offsetToHorizontalKeylineT = -25.5f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -11.08f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -32.17f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -18.08f;
		applyLayoutToView(mButtonConnectionSettings, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 647.24f, 185.67f, Float.NEGATIVE_INFINITY, 63.76f, 63.76f));
		layoutDescs.add(new LayoutDesc(2, 208.29f, 50.17f, Float.NEGATIVE_INFINITY, 27.71f, 27.71f));
		layoutDescs.add(new LayoutDesc(12, 988.59f, 274.0f, Float.NEGATIVE_INFINITY, 80.41f, 80.41f));
		layoutDescs.add(new LayoutDesc(8, 428.79f, 117.92f, Float.NEGATIVE_INFINITY, 45.21f, 45.21f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonIconConnectionSettings") != null && mOverrideElementLayoutDescriptors.get("buttonIconConnectionSettings").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonIconConnectionSettings").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -21.25f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -9.24f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -26.8f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -15.07f;
		applyLayoutToView(mButtonIconConnectionSettings, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 27.33f, 296.67f, Float.NEGATIVE_INFINITY, 692.67f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 9.11f, 98.17f, Float.NEGATIVE_INFINITY, 230.89f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 41.0f, 413.0f, Float.NEGATIVE_INFINITY, 1039.0f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 18.22f, 195.92f, Float.NEGATIVE_INFINITY, 461.78f, 36.17f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonChangeCamName") != null && mOverrideElementLayoutDescriptors.get("buttonChangeCamName").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonChangeCamName").get("layoutDescs");
		// Each button row has its own top keyline offset; the text button and its icon use close
		// values, such as -131.76 and -127.51 for format 10, so the pair moves together.
		layoutDescs.get(0).offsetToHorizontalKeylineT = -131.76f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -57.27f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -166.19f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -93.44f;
		applyLayoutToView(mButtonChangeCamName, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 647.24f, 292.67f, Float.NEGATIVE_INFINITY, 63.76f, 63.76f));
		layoutDescs.add(new LayoutDesc(2, 208.29f, 96.17f, Float.NEGATIVE_INFINITY, 27.71f, 27.71f));
		layoutDescs.add(new LayoutDesc(12, 988.59f, 408.0f, Float.NEGATIVE_INFINITY, 80.41f, 80.41f));
		layoutDescs.add(new LayoutDesc(8, 428.79f, 192.92f, Float.NEGATIVE_INFINITY, 45.21f, 45.21f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonIconChangeCamName") != null && mOverrideElementLayoutDescriptors.get("buttonIconChangeCamName").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonIconChangeCamName").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -127.51f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -55.42f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -160.83f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -90.42f;
		applyLayoutToView(mButtonIconChangeCamName, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 27.33f, 402.67f, Float.NEGATIVE_INFINITY, 692.67f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 9.11f, 144.17f, Float.NEGATIVE_INFINITY, 230.89f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 41.0f, 547.0f, Float.NEGATIVE_INFINITY, 1039.0f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 18.22f, 271.92f, Float.NEGATIVE_INFINITY, 461.78f, 36.17f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonChangeUserPassword") != null && mOverrideElementLayoutDescriptors.get("buttonChangeUserPassword").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonChangeUserPassword").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -238.02f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -103.45f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -300.21f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -168.79f;
		applyLayoutToView(mButtonChangeUserPassword, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 647.24f, 398.67f, Float.NEGATIVE_INFINITY, 63.76f, 63.76f));
		layoutDescs.add(new LayoutDesc(2, 208.29f, 143.17f, Float.NEGATIVE_INFINITY, 27.71f, 27.71f));
		layoutDescs.add(new LayoutDesc(12, 988.59f, 542.0f, Float.NEGATIVE_INFINITY, 80.41f, 80.41f));
		layoutDescs.add(new LayoutDesc(8, 428.79f, 268.92f, Float.NEGATIVE_INFINITY, 45.21f, 45.21f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonIconChangeUserPassword") != null && mOverrideElementLayoutDescriptors.get("buttonIconChangeUserPassword").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonIconChangeUserPassword").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -233.77f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -101.61f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -294.85f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -165.78f;
		applyLayoutToView(mButtonIconChangeUserPassword, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 27.33f, 508.67f, Float.NEGATIVE_INFINITY, 692.67f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 9.11f, 191.17f, Float.NEGATIVE_INFINITY, 230.89f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 41.0f, 681.0f, Float.NEGATIVE_INFINITY, 1039.0f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 18.22f, 346.92f, Float.NEGATIVE_INFINITY, 461.78f, 36.17f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonDeleteCam") != null && mOverrideElementLayoutDescriptors.get("buttonDeleteCam").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonDeleteCam").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -344.28f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -149.64f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -434.23f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -244.14f;
		applyLayoutToView(mButtonDeleteCam, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 647.24f, 504.67f, Float.NEGATIVE_INFINITY, 63.76f, 63.76f));
		layoutDescs.add(new LayoutDesc(2, 208.29f, 189.17f, Float.NEGATIVE_INFINITY, 27.71f, 27.71f));
		layoutDescs.add(new LayoutDesc(12, 988.59f, 676.0f, Float.NEGATIVE_INFINITY, 80.41f, 80.41f));
		layoutDescs.add(new LayoutDesc(8, 428.79f, 343.92f, Float.NEGATIVE_INFINITY, 45.21f, 45.21f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonIconChangeUserPasswordCopy") != null && mOverrideElementLayoutDescriptors.get("buttonIconChangeUserPasswordCopy").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonIconChangeUserPasswordCopy").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -340.03f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -147.79f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -428.87f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -241.13f;
		applyLayoutToView(mButtonIconChangeUserPasswordCopy, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, -43.0f, Float.NEGATIVE_INFINITY, 1146.67f, 212.52f, 59.5f));
		layoutDescs.add(new LayoutDesc(2, -18.0f, Float.NEGATIVE_INFINITY, 277.42f, 92.37f, 25.86f));
		layoutDescs.add(new LayoutDesc(12, -54.0f, Float.NEGATIVE_INFINITY, 1732.51f, 268.05f, 75.05f));
		layoutDescs.add(new LayoutDesc(8, -30.0f, Float.NEGATIVE_INFINITY, 712.54f, 150.71f, 42.2f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("buttonBack") != null && mOverrideElementLayoutDescriptors.get("buttonBack").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("buttonBack").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineB = -51.0f;
		layoutDescs.get(1).offsetToHorizontalKeylineB = -22.17f;
		layoutDescs.get(2).offsetToHorizontalKeylineB = -64.33f;
		layoutDescs.get(3).offsetToHorizontalKeylineB = -36.17f;
		applyLayoutToView(mButtonBack, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 0.0f, 270.67f, Float.NEGATIVE_INFINITY, 720.0f, 2.13f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, 87.17f, Float.NEGATIVE_INFINITY, 240.0f, 0.92f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, 381.0f, Float.NEGATIVE_INFINITY, 1080.0f, 2.68f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, 177.92f, Float.NEGATIVE_INFINITY, 480.0f, 1.51f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("separator0") != null && mOverrideElementLayoutDescriptors.get("separator0").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("separator0").get("layoutDescs");
		// The separators use the same top keyline scheme as the button rows, with offsets that
		// grow for each lower line.
		layoutDescs.get(0).offsetToHorizontalKeylineT = -106.26f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -46.19f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -134.02f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -75.35f;
		applyLayoutToView(mSeparator0, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 0.0f, 377.67f, Float.NEGATIVE_INFINITY, 720.0f, 2.13f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, 133.17f, Float.NEGATIVE_INFINITY, 240.0f, 0.92f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, 515.0f, Float.NEGATIVE_INFINITY, 1080.0f, 2.68f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, 253.92f, Float.NEGATIVE_INFINITY, 480.0f, 1.51f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("separator1") != null && mOverrideElementLayoutDescriptors.get("separator1").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("separator1").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -212.52f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -92.37f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -268.05f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -150.71f;
		applyLayoutToView(mSeparator1, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 0.0f, 483.67f, Float.NEGATIVE_INFINITY, 720.0f, 2.13f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, 180.17f, Float.NEGATIVE_INFINITY, 240.0f, 0.92f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, 649.0f, Float.NEGATIVE_INFINITY, 1080.0f, 2.68f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, 328.92f, Float.NEGATIVE_INFINITY, 480.0f, 1.51f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("separator2") != null && mOverrideElementLayoutDescriptors.get("separator2").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("separator2").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -318.78f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -138.56f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -402.07f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -226.06f;
		applyLayoutToView(mSeparator2, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 0.0f, 589.67f, Float.NEGATIVE_INFINITY, 720.0f, 2.13f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, 226.17f, Float.NEGATIVE_INFINITY, 240.0f, 0.92f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, 783.0f, Float.NEGATIVE_INFINITY, 1080.0f, 2.68f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, 403.92f, Float.NEGATIVE_INFINITY, 480.0f, 1.51f));
		if( mOverrideElementLayoutDescriptors != null && mOverrideElementLayoutDescriptors.get("separator3") != null && mOverrideElementLayoutDescriptors.get("separator3").get("layoutDescs") != null )
			layoutDescs = mOverrideElementLayoutDescriptors.get("separator3").get("layoutDescs");
		layoutDescs.get(0).offsetToHorizontalKeylineT = -425.03f;
		layoutDescs.get(1).offsetToHorizontalKeylineT = -184.74f;
		layoutDescs.get(2).offsetToHorizontalKeylineT = -536.09f;
		layoutDescs.get(3).offsetToHorizontalKeylineT = -301.41f;
		applyLayoutToView(mSeparator3, displayMetrics, layoutDescs, true, true);
	}
	
	/**
	 * After the text view's next layout, shades its text from the paint colour to transparent when
	 * its lines do not fit the view's height. The listener removes itself, so the check runs once
	 * per call.
	 */
	@SuppressWarnings("deprecation")
	private static void applyFadeMaskToTextView(final TextView textView)
	{
		// once laid out, fade the text out if it overflows the view
		textView.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener() { 
				@SuppressLint("NewApi") @SuppressWarnings("deprecation")
				@Override 
				public void onGlobalLayout() { 
					if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN )
						textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Overflow test: 3 lines of 20 px need 60 px, more than a 50 px view, so the
					// mask is applied.
					if( textView.getLineCount()*textView.getLineHeight() > textView.getHeight() )
					{
						ViewGroup.LayoutParams params = textView.getLayoutParams();
						// The gradient runs from half to the full layout height: with
						// params.height 100 it starts at y 50 and ends at 100, and CLAMP keeps
						// full colour above 50 and full transparency below 100.
						LinearGradient gradient = new LinearGradient(
							0f, params.height * 0.5f, 
							0f, params.height, 
							new int[]{ 
								textView.getPaint().getColor(), 
								android.graphics.Color.TRANSPARENT 
							}, 
							null, 
							Shader.TileMode.CLAMP);
						// The shader is set on the view's own paint, so it applies to every later
						// draw of this text until something replaces it.
						textView.getPaint().setShader(gradient);
					}
				} 
			}
		);
	}
}
