/*
 * Shows a camera-trigger selection screen: four trigger buttons each toggle an overlay image,
 * tapping "Always" hides the other three overlays, and each tap writes
 * AppData.dataSlot_CamTriggerAlwaysData and notifies listeners. Labels start as localized strings.
 * takeValuesFromDataSheet can replace them, and the list's data, with values from a row of the
 * data sheet named in the launching intent. Views are positioned after each layout pass, after a
 * configuration change and after new overrides arrive. repositionElements picks descriptor lists
 * and applyLayoutToView scales them to the fragment's current size. Listeners added in
 * onCreateView are removed in onDestroyView and onDestroy.
 */
package com.branozo.cam.z18;

import android.annotation.SuppressLint;
import android.app.Fragment;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Uses the platform android.app.Fragment. The host activity's intent extras "dataSheetName" and
 * "dataSheetRowIndex" select which data sheet row fills the screen.
 */
public class CamTriggerScreen7Fragment extends Fragment {
	
	/**
	 * Kept in a field so that onDestroy can pass the very instance that onCreateView registered on
	 * AppData.localizationSheetDataSheet to removeListener.
	 */
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	/**
	 * The sheet whose row currently fills the labels. It is null until takeValuesFromDataSheet
	 * completes, and the Previous button forwards its name only when it is set.
	 */
	private DataSheet mDataSheet;
	/**
	 * Listener on mDataSheet that reapplies the current row. It is replaced whenever a different
	 * sheet is bound and removed in onDestroy.
	 */
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	/**
	 * Row of mDataSheet that is shown. The change listener reads it when it fires, not when it was
	 * created, so a later takeValuesFromDataSheet call on the same sheet redirects it.
	 */
	private int mDataSheetRowIndex;

	/**
	 * Each time a row is applied, every listener in this list is invalidated on mDataSheet and the
	 * list is replaced with an empty one.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
	/**
	 * Views whose text came from a data sheet row. updateLocalizedValues skips them so
	 * localization refreshes do not overwrite row values. Entries are only added, never removed,
	 * for the fragment's lifetime.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
	/**
	 * Maps an element key such as "list1" or "btnAlwaysTrigger" to a map whose "layoutDescs" entry
	 * replaces that element's built-in descriptors. The key "list1_contentOverrides" is passed on
	 * to the list adapter. A null map means only built-in descriptors are used.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	private ListView mList1;
	/**
	 * The adapter created in onCreateView. repositionElements hands list content overrides to it.
	 */
	private CamTriggerScreen7List1Adapter mList1Adapter;
	/**
	 * Registered on AppData.camTrigger7DBDataSheet in onCreateView and removed in onDestroyView,
	 * so each view creation adds exactly one and each view teardown removes it.
	 */
	private DataSheet.OnChangeListener mList1SheetChangeListener;


	
	
	/**
	 * Custom view types that are only found by id and laid out. applyLayoutToView also calls their
	 * public applyLayoutAndContentTransform(int, int, String, float) through reflection if they
	 * have one.
	 */
	private CamTriggerScreen7BackgroundBtnMotionView mBackgroundBtnMotion;
	private CamTriggerScreen7BackgroundBtnVibrationView mBackgroundBtnVibration;
	private CamTriggerScreen7BackgroundBtnVoiceView mBackgroundBtnVoice;
	private CamTriggerScreen7BackgroundBtnAlwaysView mBackgroundBtnAlways;
	/**
	 * The "...TriggerOn" image buttons act as on/off indicators. Only the click handlers of the
	 * plain trigger buttons change their visibility, and no click listener is set on them here.
	 */
	private ImageButton mBtnMotionTriggerOn;
	private ImageButton mBtnMotionTrigger;
	private ImageButton mBtnVibrationTriggerOn;
	private ImageButton mBtnVibrationTrigger;
	private ImageButton mBtnVoiceTriggerOn;
	private ImageButton mBtnVoiceTrigger;
	private ImageButton mBtnAlwaysTriggerOn;
	private ImageButton mBtnAlwaysTrigger;
	private TextView mTextVoiceTrigger;
	private TextView mTextVibrationTrigger;
	private TextView mTextMotionTrigger;
	private TextView mTextAlwaysTrigger;
	private TextView mTextMon;
	/**
	 * Only located and positioned; no behaviour is attached to it.
	 */
	private CamTriggerScreen7TopBarView mTopBar;
	private TextView mTextZetta;
	private Button mBackButton;
	/**
	 * Navigates back to CamTriggerScreen6Activity while carrying the current sheet name and row.
	 */
	private ImageButton mButtonPrevious;

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		
		// attachToRoot is false because the fragment framework adds the returned view to the
		// container itself; attaching here as well would add it twice.
		final View rootView = inflater.inflate(
				R.layout.fragment_cam_trigger_screen7, container, false);
		
		
		// Each cast must match the view type declared under that id in
		// fragment_cam_trigger_screen7, otherwise a ClassCastException is thrown here.
		mList1 = (ListView)rootView.findViewById(R.id.mList1);

		
		mBackgroundBtnMotion = (CamTriggerScreen7BackgroundBtnMotionView)rootView.findViewById(R.id.mBackgroundBtnMotion);
		mBackgroundBtnVibration = (CamTriggerScreen7BackgroundBtnVibrationView)rootView.findViewById(R.id.mBackgroundBtnVibration);
		mBackgroundBtnVoice = (CamTriggerScreen7BackgroundBtnVoiceView)rootView.findViewById(R.id.mBackgroundBtnVoice);
		mBackgroundBtnAlways = (CamTriggerScreen7BackgroundBtnAlwaysView)rootView.findViewById(R.id.mBackgroundBtnAlways);
		mBtnMotionTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnMotionTriggerOn);
		mBtnMotionTrigger = (ImageButton)rootView.findViewById(R.id.mBtnMotionTrigger);
		mBtnVibrationTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerOn);
		mBtnVibrationTrigger = (ImageButton)rootView.findViewById(R.id.mBtnVibrationTrigger);
		mBtnVoiceTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnVoiceTriggerOn);
		mBtnVoiceTrigger = (ImageButton)rootView.findViewById(R.id.mBtnVoiceTrigger);
		mBtnAlwaysTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnAlwaysTriggerOn);
		mBtnAlwaysTrigger = (ImageButton)rootView.findViewById(R.id.mBtnAlwaysTrigger);
		mTextVoiceTrigger = (TextView)rootView.findViewById(R.id.mTextVoiceTrigger);
		mTextVibrationTrigger = (TextView)rootView.findViewById(R.id.mTextVibrationTrigger);
		mTextMotionTrigger = (TextView)rootView.findViewById(R.id.mTextMotionTrigger);
		mTextAlwaysTrigger = (TextView)rootView.findViewById(R.id.mTextAlwaysTrigger);
		mTextMon = (TextView)rootView.findViewById(R.id.mTextMon);

		mTopBar = (CamTriggerScreen7TopBarView)rootView.findViewById(R.id.mTopBar);
		mTextZetta = (TextView)rootView.findViewById(R.id.mTextZetta);
		mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
		mButtonPrevious = (ImageButton)rootView.findViewById(R.id.mButtonPrevious);

		
		{
			getActivity().getBaseContext();
			
			// Hook a listener for data sheet updates on localization
			mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
				
				@Override
				public void dataSheetUpdated(DataSheet dataSheet) {
					// updateLocalizedValues does its view work through runOnUiThread, so the
					// labels are updated on the UI thread whichever thread notifies the sheet.
					updateLocalizedValues();
				}
			};
			// Paired with the removeListener call in onDestroy; changing one without the other
			// leaves a stale listener on the shared sheet.
			AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
		}

		
	    {
	    	// List1
 
	    	final CamTriggerScreen7List1Adapter camTriggerScreen7List1Adapter = new CamTriggerScreen7List1Adapter(this);
	    	// The list starts on the shared AppData sheet. takeValuesFromDataSheet later points
	    	// this same adapter at a temporary sheet if the row carries a "list1" JSON array.
	    	camTriggerScreen7List1Adapter.setDataSheet(AppData.camTrigger7DBDataSheet);
	    	mList1.setAdapter(camTriggerScreen7List1Adapter);
	    	// Stored so repositionElements can pass "list1_contentOverrides" to the adapter
	    	// without looking it up through mList1.
	    	mList1Adapter = camTriggerScreen7List1Adapter;

	    	// This listener is removed in onDestroyView, and it always notifies the first adapter. Once
	    	// takeValuesFromDataSheet swaps in a private sheet, changes to the shared sheet only
	    	// refresh that adapter.
	    	AppData.camTrigger7DBDataSheet.addListener(mList1SheetChangeListener = new DataSheet.OnChangeListener() {
				
				@Override
				public void dataSheetUpdated(DataSheet dataSheet) {
					// Uses the adapter captured when the listener was created, not whatever mList1
					// currently holds.
					camTriggerScreen7List1Adapter.notifyDataSetChanged();
				}
			});
			
		}

		
		
		// Motion, vibration and voice can be on together: each of them toggles only its own
		// overlay, clears only the Always overlay and resets the Always slot.
		mBtnMotionTrigger.setOnClickListener(new View.OnClickListener() {
			
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
		    	 
		    	// A new ActionSequencer is created per click and given the three actions as one
		    	// array, each returning true.
		    	ActionSequencer seq = new ActionSequencer();
		    	seq.run(getActivity(), 
		    	
	        	new ActionSequencer.Action[] { 

				    	new ActionSequencer.Action() { public boolean execute() {		        		

	        			// VISIBLE becomes INVISIBLE, and any other state (INVISIBLE or GONE)
	        			// becomes VISIBLE. For example, an overlay that is shown is hidden on this
	        			// tap and shown again on the next one.
	        			mBtnMotionTriggerOn.setVisibility(mBtnMotionTriggerOn.getVisibility()==View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		        		
		        		return true; } }
	
		    	 
		 ,
	 new ActionSequencer.Action() { public boolean execute() {	    	 
				    	 

		// Runs even when this tap turns motion off, so the Always overlay ends hidden in both
		// cases.
		mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
	
				    	 return true; } }
	 ,

new ActionSequencer.Action() { public boolean execute() {
	    	 
	
			 

	// The slot field and the name passed to notifyDataSlotModified belong together. Writing the
	// field without the notify call leaves listeners unaware of the change.
	AppData.dataSlot_CamTriggerAlwaysData = "0";
	AppData.notifyDataSlotModified("CamTriggerAlwaysData");
	
	
			 
			 return true; } }


		        	});



				
				
			}

		});


		// Same three steps as the motion handler, applied to the vibration overlay.
		mBtnVibrationTrigger.setOnClickListener(new View.OnClickListener() {
			
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
		    	 
		    	ActionSequencer seq = new ActionSequencer();
		    	seq.run(getActivity(), 
		    	
	        	new ActionSequencer.Action[] { 

				    	new ActionSequencer.Action() { public boolean execute() {		        		

	        			// Toggles the vibration overlay by the same rule: a shown overlay is
	        			// hidden, anything else is shown.
	        			mBtnVibrationTriggerOn.setVisibility(mBtnVibrationTriggerOn.getVisibility()==View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		        		
		        		return true; } }
	
		    	 
		 ,
	 new ActionSequencer.Action() { public boolean execute() {	    	 
				    	 

		// Clears Always whether vibration was just switched on or off.
		mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
	
				    	 return true; } }
	 ,

new ActionSequencer.Action() { public boolean execute() {
	    	 
	
			 

	// Vibration taps always write "0", never "1".
	AppData.dataSlot_CamTriggerAlwaysData = "0";
	AppData.notifyDataSlotModified("CamTriggerAlwaysData");
	
	
			 
			 return true; } }


		        	});



				
				
			}

		});


		// Same three steps as the motion handler, applied to the voice overlay.
		mBtnVoiceTrigger.setOnClickListener(new View.OnClickListener() {
			
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
		    	 
		    	ActionSequencer seq = new ActionSequencer();
		    	seq.run(getActivity(), 
		    	
	        	new ActionSequencer.Action[] { 

				    	new ActionSequencer.Action() { public boolean execute() {		        		

	        			// Toggles the voice overlay by the same rule: a shown overlay is hidden,
	        			// anything else is shown.
	        			mBtnVoiceTriggerOn.setVisibility(mBtnVoiceTriggerOn.getVisibility()==View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		        		
		        		return true; } }
	
		    	 
		 ,
	 new ActionSequencer.Action() { public boolean execute() {	    	 
				    	 

		// Clears Always whether voice was just switched on or off.
		mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
	
				    	 return true; } }
	 ,

new ActionSequencer.Action() { public boolean execute() {
	    	 
	
			 

	// Voice taps always write "0", never "1".
	AppData.dataSlot_CamTriggerAlwaysData = "0";
	AppData.notifyDataSlotModified("CamTriggerAlwaysData");
	
	
			 
			 return true; } }


		        	});



				
				
			}

		});


		// "Always" excludes the other three triggers. It toggles its own overlay, hides all three
		// other overlays, and then stores "1" in the slot while its own overlay shows, else "0".
		mBtnAlwaysTrigger.setOnClickListener(new View.OnClickListener() {
			
			
			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
		    	 
		    	// The slot value is computed inside the last action, so it reflects the overlay
		    	// after the first action's toggle. For example, with motion on, tapping Always
		    	// shows it, hides motion and writes "1". A second tap hides Always and writes "0",
		    	// and all four overlays are then off.
		    	ActionSequencer seq = new ActionSequencer();
		    	seq.run(getActivity(), 
		    	
	        	new ActionSequencer.Action[] { 

				    	new ActionSequencer.Action() { public boolean execute() {		        		

	        			// Uses the same toggle rule as the other handlers: VISIBLE becomes
	        			// INVISIBLE, anything else becomes VISIBLE.
	        			mBtnAlwaysTriggerOn.setVisibility(mBtnAlwaysTriggerOn.getVisibility()==View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
		        		
		        		return true; } }
	
		    	 
		 ,
	 new ActionSequencer.Action() { public boolean execute() {	    	 
				    	 

		// The three hides do not depend on whether Always was just turned on or off.
		mBtnVoiceTriggerOn.setVisibility(View.INVISIBLE);
	
				    	 return true; } }
	 ,
	 new ActionSequencer.Action() { public boolean execute() {	    	 
				    	 

		mBtnVibrationTriggerOn.setVisibility(View.INVISIBLE);
	
				    	 return true; } }
	 ,
	 new ActionSequencer.Action() { public boolean execute() {	    	 
				    	 

		mBtnMotionTriggerOn.setVisibility(View.INVISIBLE);
	
				    	 return true; } }
	 ,

new ActionSequencer.Action() { public boolean execute() {
	    	 
	
			 

	// The other three buttons reset the slot to "0". Listeners read it after
	// notifyDataSlotModified.
	AppData.dataSlot_CamTriggerAlwaysData = mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? "1" : "0";
	AppData.notifyDataSlotModified("CamTriggerAlwaysData");
	
	
			 
			 return true; } }


		        	});



				
				
			}

		});




		
	
	    {
	    	// TextVoiceTrigger

	    	mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textvoicetrigger_244600",""));
	    	
		}
		
	
	    {
	    	// TextVibrationTrigger

	    	mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textvibrationtrigger_222686",""));
	    	
		}
		
	
	    {
	    	// TextMotionTrigger

	    	mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textmotiontrigger_254728",""));
	    	
		}
		
	
	    {
	    	// TextAlwaysTrigger

	    	mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textalwaystrigger_134902",""));
	    	
		}
		
	
	    {
	    	// TextMon

	    	mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textmon_903044",""));
	    	
		}
		
	
	    {
	    	// TextZetta

	    	mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textzetta_175668",""));
	    	
		}
		
	
	    {
	    	// backButton

	    	mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_backbutton_982647",""));
	    	// Clears the button's text transformation, such as a theme's all-caps, so the label
	    	// shows exactly as localized or as supplied by the data sheet.
	    	mBackButton.setTransformationMethod(null);
	    	
		}
		
	

		
	


		
	
    	// Finishes the whole host activity, not just this fragment.
    	mBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});


    	mButtonPrevious.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing
				// CamTriggerScreen6Activity in the task and close the activities above it, instead
				// of stacking a new copy.
				Intent startNewActivityIntent = new Intent(getActivity(), CamTriggerScreen6Activity.class);
				startNewActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				
				// Forwards the same two extras this screen reads at startup, so the previous
				// screen can receive the sheet and row shown here.
				if (mDataSheet != null) {
					startNewActivityIntent.putExtra("dataSheetName", mDataSheet.getName());
					startNewActivityIntent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
				}
				
				getActivity().startActivity(startNewActivityIntent);
				}
		});


		
		
		
		// With no extras, getExtras returns null and the next line throws. Any exception from
		// reading the extras or applying the row is swallowed, and the screen keeps its localized
		// defaults and the shared list sheet. A missing "dataSheetRowIndex" reads as 0.
		try {
			Bundle b = getActivity().getIntent().getExtras();
			takeValuesFromDataSheet(AppData.getDataSheetByName(b.getString("dataSheetName")), b.getInt("dataSheetRowIndex"));

		} catch (Exception e) { }
		
		
		
		// repositionElements needs the root view's real width and height, which exist only after
		// the first layout pass, so a one-shot global layout listener is used.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
		    @Override
		    public void onGlobalLayout() {        
		    
		        // removeOnGlobalLayoutListener exists only from API 16 (JELLY_BEAN). Older devices
		        // need the deprecated removeGlobalOnLayoutListener. The listener removes itself
		        // first so it runs only once.
		        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
		            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		        } else {
		            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		        }
		    	
		    	// At this point getView() has a non-zero size, so repositionElements scales to the
		    	// fragment rather than to the whole display.
		    	repositionElements();
		    }
		});

		return rootView;
	}
	

	
	/**
	 * Reapplies the localized label texts. Views in mDataSheetUpdatedElems keep their data sheet
	 * text. getActivity() must be non-null when this is called.
	 */
	public void updateLocalizedValues() {
		
		getActivity().runOnUiThread(new Runnable() {
			
			@Override
			public void run() {

				
				// Each label is checked on its own, so a row that sets only some labels still lets
				// the rest follow the current localization.
				if (!mDataSheetUpdatedElems.contains(mTextVoiceTrigger)) {
			    	mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textvoicetrigger_244600",""));
				}
				
				if (!mDataSheetUpdatedElems.contains(mTextVibrationTrigger)) {
			    	mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textvibrationtrigger_222686",""));
				}
				
				if (!mDataSheetUpdatedElems.contains(mTextMotionTrigger)) {
			    	mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textmotiontrigger_254728",""));
				}
				
				if (!mDataSheetUpdatedElems.contains(mTextAlwaysTrigger)) {
			    	mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textalwaystrigger_134902",""));
				}
				
				if (!mDataSheetUpdatedElems.contains(mTextMon)) {
			    	mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textmon_903044",""));
				}
				
				if (!mDataSheetUpdatedElems.contains(mTextZetta)) {
			    	mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_textzetta_175668",""));
				}
				
				if (!mDataSheetUpdatedElems.contains(mBackButton)) {
			    	mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen7_backbutton_982647",""));
				}
				
				
				

			}
		});
	}

	
	/**
	 * The localization listener and the row data sheet listener are removed here.
	 */
	@Override
	public void onDestroy() {
		// Runs after onDestroyView, so the list listener is already gone and only the listeners
		// tied to the fragment's lifetime remain to be removed.
		super.onDestroy();
		
		// Unhook the localization listener
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		// Both must be set: mDataSheet and its listener exist only after takeValuesFromDataSheet
		// has bound a sheet.
		if (mDataSheetChangeListener != null && mDataSheet != null) {
			mDataSheet.removeListener(mDataSheetChangeListener);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Removes the instance added in onCreateView. A recreated view registers a fresh one, so
		// the shared sheet never holds two from this fragment.
		AppData.camTrigger7DBDataSheet.removeListener(mList1SheetChangeListener);
	}
	
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

		// getView() is null when no view exists, and then there is nothing to reposition.
		final View rootView = getView();
		if (rootView != null) {
			
			// Dimensions change only after the new configuration's layout pass, so repositioning
			// waits for it through a one-shot listener, as in onCreateView.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
			    @Override
			    public void onGlobalLayout() {        
			    
			        // Same API-level split as in onCreateView for removing the listener.
			        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			            rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
			        } else {
			            rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			        }
			    	
			    	repositionElements();
			    }
			});
		}
	}

	
	/**
	 * Applies row rowIdx of ds: a JSON array under "list1" feeds the list, and "text" entries
	 * replace label texts. It then binds ds so later changes reapply the row. Each row entry is a
	 * map holding "value" and "type". An index outside the sheet's rows makes the row lookup throw
	 * before anything is changed.
	 */
	public void takeValuesFromDataSheet(DataSheet ds, int rowIdx) {
		
		// Keys of this map are element names; each value holds that element's "value" and "type".
		HashMap<String, HashMap<String, Object>> row = ds.getRows().get(rowIdx);
		
		
		// Cancel any pending requests to load images
		for (AppData.OnLoadingDrawableFinishedListener l : mPendingLoadImageListeners) {
			// Pending image loads started for the previous row are cancelled on the sheet they
			// were requested from, before mDataSheet is reassigned below.
			mDataSheet.invalidateLoadImageListener(l);
		}
		// A fresh list, so listeners that were just invalidated are not invalidated again on the
		// next call.
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		
		
		HashMap<String, Object> rowVal0;
		Object val;
		String type;

	    {
	    	// list1

	    	rowVal0 = row.get("list1");
	    	if (rowVal0 != null) {
	    		// Only a "json" type whose value is a JSONArray is used; any other combination
	    		// leaves the list on its current sheet.
	    		val = rowVal0.get("value");
	    		type = (String)rowVal0.get("type");
	    		if (type.equals("json") && val instanceof JSONArray) {
	    			// The temporary sheet is named after the fragment's class and is not the one
	    			// watched by mList1SheetChangeListener, so later changes to the shared sheet
	    			// no longer change what the list shows.
	    			DataSheet tmpDS = new DataSheet(getActivity(), getClass().getSimpleName());
	    			tmpDS.takeRowsFromJSONArray((JSONArray)val);
					((CamTriggerScreen7List1Adapter)mList1.getAdapter()).setDataSheet(tmpDS);
	    			((CamTriggerScreen7List1Adapter)mList1.getAdapter()).notifyDataSetChanged();
	    		}
	    	}
		}
		
		// The capitalized key is tried first and the lowercase key only if it is missing, so a row
		// with both keys uses the capitalized one.
		rowVal0 = row.get("TextVoiceTrigger");
		if (rowVal0 == null) rowVal0 = row.get("textvoicetrigger");
		if (rowVal0 != null) {
			val = (Object)rowVal0.get("value");
			type = (String)rowVal0.get("type");
			// Only "text" entries apply. Other types, or a null value, leave the label and
			// mDataSheetUpdatedElems unchanged.
			if (val != null && type.equals("text")) {
				mTextVoiceTrigger.setText((String)val);
				// Marks the label as data-driven so updateLocalizedValues stops overwriting it,
				// even if a later row lacks this key.
				mDataSheetUpdatedElems.add(mTextVoiceTrigger);

			}
		}

		
		// Same lookup and rule for the vibration label: capitalized key first, then lowercase,
		// "text" type only.
		rowVal0 = row.get("TextVibrationTrigger");
		if (rowVal0 == null) rowVal0 = row.get("textvibrationtrigger");
		if (rowVal0 != null) {
			val = (Object)rowVal0.get("value");
			type = (String)rowVal0.get("type");
			if (val != null && type.equals("text")) {
				mTextVibrationTrigger.setText((String)val);
				mDataSheetUpdatedElems.add(mTextVibrationTrigger);

			}
		}

		
		// Same lookup and rule for the motion label.
		rowVal0 = row.get("TextMotionTrigger");
		if (rowVal0 == null) rowVal0 = row.get("textmotiontrigger");
		if (rowVal0 != null) {
			val = (Object)rowVal0.get("value");
			type = (String)rowVal0.get("type");
			if (val != null && type.equals("text")) {
				mTextMotionTrigger.setText((String)val);
				mDataSheetUpdatedElems.add(mTextMotionTrigger);

			}
		}

		
		// Same lookup and rule for the Always label.
		rowVal0 = row.get("TextAlwaysTrigger");
		if (rowVal0 == null) rowVal0 = row.get("textalwaystrigger");
		if (rowVal0 != null) {
			val = (Object)rowVal0.get("value");
			type = (String)rowVal0.get("type");
			if (val != null && type.equals("text")) {
				mTextAlwaysTrigger.setText((String)val);
				mDataSheetUpdatedElems.add(mTextAlwaysTrigger);

			}
		}

		
		// Same lookup and rule for the mon label.
		rowVal0 = row.get("TextMon");
		if (rowVal0 == null) rowVal0 = row.get("textmon");
		if (rowVal0 != null) {
			val = (Object)rowVal0.get("value");
			type = (String)rowVal0.get("type");
			if (val != null && type.equals("text")) {
				mTextMon.setText((String)val);
				mDataSheetUpdatedElems.add(mTextMon);

			}
		}

		
		// Same lookup and rule for the zetta label.
		rowVal0 = row.get("TextZetta");
		if (rowVal0 == null) rowVal0 = row.get("textzetta");
		if (rowVal0 != null) {
			val = (Object)rowVal0.get("value");
			type = (String)rowVal0.get("type");
			if (val != null && type.equals("text")) {
				mTextZetta.setText((String)val);
				mDataSheetUpdatedElems.add(mTextZetta);

			}
		}

		
		// Unlike the labels, the back button is looked up by the single key "back button", spelled
		// with a space, and has no lowercase fallback.
		rowVal0 = row.get("back button");
		if (rowVal0 != null) {
			val = (Object)rowVal0.get("value");
			type = (String)rowVal0.get("type");
			if (val != null && type.equals("text")) {
				mBackButton.setText((String)val);
				mDataSheetUpdatedElems.add(mBackButton);

			}
		}

		
		
		// Set before the sheet comparison, so calling again with the same sheet and a new row
		// switches the row without re-registering the listener.
		mDataSheetRowIndex = rowIdx;
		// Rebinding to the same sheet keeps the existing listener. A different sheet gets its old
		// listener removed and a new one added, so at most one of these listeners is registered at
		// a time.
		if (ds != mDataSheet) {
			if (mDataSheetChangeListener != null && mDataSheet != null) {
				mDataSheet.removeListener(mDataSheetChangeListener);
			}
			mDataSheet = ds;
			if (mDataSheet != null) {
				mDataSheetChangeListener = new DataSheet.OnChangeListener() {
					@Override
					public void dataSheetUpdated(DataSheet ds) {
						// The row is reapplied only while it still exists. For example, with index
						// 3 and a sheet shrunk to 3 rows, nothing is reapplied and the old texts
						// stay. Reapplying calls back into this method with the same sheet, so no
						// new listener is added.
						if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
							takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
						}
					}
				};
				mDataSheet.addListener(mDataSheetChangeListener);
			}
		}
	}

	/**
	 * Stores the map and repositions at once. It must be called after onCreateView has found the
	 * views and while the fragment has an activity, because repositionElements uses both.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		this.mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		
		repositionElements();
	}
	
	/**
	 * Linear scan that returns the first descriptor whose format matches. Duplicate formats
	 * resolve to the earliest entry, and an empty list or no match returns null.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
		
		for (LayoutDesc desc : layoutDescs) {
			
			if (desc.format == format) {
				return desc;
			}
		}
		return null;
	}
	
	@SuppressWarnings("unused")
	private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean resizeWidth, boolean resizeHeight) {
		
		// These may be the root view's size rather than the display's, because repositionElements
		// replaces them when the view has been laid out.
		int w = displayMetrics.widthPixels;
		int h = displayMetrics.heightPixels;
		int densityDpi = displayMetrics.densityDpi;
		
		
		// A square window (h == w) counts as landscape.
		boolean isPortrait = (h > w);
		
		float scaleX = 1, scaleY = 1;
		LayoutDesc layoutDescForFrame = null;
		if (isPortrait) {
			
			// Formats are tried from largest to smallest, and each needs both the size test and a
			// matching descriptor. For example, a portrait 1080×1920 screen at 480 dpi fails the
			// first test on density, matches format 10 because 1080 > 480, and gets scaleX =
			// 1080/720 = 1.5 and scaleY = 1920/1280 = 1.5.
			if (w > 768 && densityDpi < 320 && (layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 12)) != null) {
				
				scaleX = w / (float)1080;
				scaleY = h / (float)1920;
			} else if (w > 480 && (layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 10)) != null) {
				
				scaleX = w / (float)720;
				scaleY = h / (float)1280;
			} else if (w > 240 && (layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 8)) != null) {
				
				scaleX = w / (float)480;
				scaleY = h / (float)800;
			} else {
				// The smallest format has no size test, so it is tried whenever the larger ones do
				// not apply, and it can still come back null.
				layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 2);
				
				scaleX = w / (float)240;
				scaleY = h / (float)320;
			}
			
		} else {
			// Landscape tries formats 11, 9 and 7 by width, then falls back to format 1 with no
			// size test.
			if (w > 1280 && (layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 11)) != null) {
				
				scaleX = w / (float)1920;
				scaleY = h / (float)1080;
			} else if (w > 800 && (layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 9)) != null) {
				
				scaleX = w / (float)1280;
				scaleY = h / (float)720;
			} else if (w > 320 && (layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 7)) != null) {
				
				scaleX = w / (float)800;
				scaleY = h / (float)480;
			} else {
				layoutDescForFrame = layoutDescInListForFormat(layoutDescs, 1);
				
				scaleX = w / (float)320;
				scaleY = h / (float)240;
			}
			
		}
		
		// Without a matching descriptor the view keeps its current layout params, and the content
		// transform is skipped as well.
		if (layoutDescForFrame == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), w, h));
			return;
		}
		
		// Margins and sizes are scaled by the width; keyline offsets use the height scale
		
		int leftMargin = (int) (layoutDescForFrame.x * scaleX);
		
		// -1 marks an absent edge. A NEGATIVE_INFINITY top or bottom in the descriptor means that
		// edge is not pinned.
		int topMargin = layoutDescForFrame.t != Float.NEGATIVE_INFINITY ? (int) (layoutDescForFrame.t * scaleX) : -1;
		if (layoutDescForFrame.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			// A keyline moves the stretched part to the height scale. For example, t = 100, offset
			// = 50, scaleX = 1.5 and scaleY = 2 give (100 + 50) × 2 − 50 × 1.5 = 225.
			topMargin = (int) ((layoutDescForFrame.t + layoutDescForFrame.offsetToHorizontalKeylineT) * scaleY - layoutDescForFrame.offsetToHorizontalKeylineT * scaleX);
		}
		
		int bottomMargin = layoutDescForFrame.b != Float.NEGATIVE_INFINITY ? (int) (layoutDescForFrame.b * scaleX) : -1;
		if (layoutDescForFrame.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			
			// Mirror of the top keyline for the bottom edge: (b − offset) is scaled by scaleY and
			// the offset by scaleX.
			bottomMargin = (int) ((layoutDescForFrame.b - layoutDescForFrame.offsetToHorizontalKeylineB) * scaleY + layoutDescForFrame.offsetToHorizontalKeylineB * scaleX);
		}

		int width = (int) (layoutDescForFrame.w * scaleX);
		int height = -1;
		if (topMargin != -1 && bottomMargin != -1) {
			// When both edges are pinned, the height fills the gap. For example, h = 1920 with top
			// 150 and bottom 99 gives 1920 − 99 − 150 = 1671.
			height = h - bottomMargin - topMargin;
		} else if (resizeHeight) {
			height = (int) (layoutDescForFrame.h * scaleX);
		} else {
	        // Measuring at the exact width with unspecified height lets wrapped content, such as
	        // multi-line text, decide the height.
	        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			height = view.getMeasuredHeight();
		}
				
		
		// Only RelativeLayout, LinearLayout and FrameLayout params are changed. Views in any other
		// parent keep their params, but the reflective transform below still runs.
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
			layoutParams.topMargin = topMargin;
			layoutParams.bottomMargin = bottomMargin;
			layoutParams.leftMargin = leftMargin;
			
			if (resizeWidth) {
				layoutParams.width = width;
			}
			if (resizeHeight) {
				layoutParams.height = height;
			}
			
			view.setLayoutParams(layoutParams);
			
		} else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();

			// In a linear flow the top margin is offsetInFlow, unscaled, and the bottom margin is
			// not touched.
			layoutParams.topMargin = (int) layoutDescForFrame.offsetInFlow;
			layoutParams.leftMargin = leftMargin;
			
			if (resizeWidth) {
				layoutParams.width = width;
			}
			if (resizeHeight) {
				layoutParams.height = height;
			}
			
			view.setLayoutParams(layoutParams);
			
		} else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {

			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
			layoutParams.topMargin = topMargin;
			layoutParams.bottomMargin = bottomMargin;
			layoutParams.leftMargin = leftMargin;
			
			if (resizeWidth) {
				layoutParams.width = width;
			}
			if (resizeHeight) {
				layoutParams.height = height;
			}
			
			view.setLayoutParams(layoutParams);
			
		}
		
		
		// Use reflection to invoke the applyLayoutAndContentTransform method on views that have it
		Method applyLayoutAndContentTransformMethod = null;
		try {
			// getMethod finds only public methods, inherited ones included, with exactly these
			// parameter types. If there is no match it throws, which is caught and leaves the
			// method null.
			applyLayoutAndContentTransformMethod = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);

		} catch (Exception e) { }
		if (applyLayoutAndContentTransformMethod != null) {
			try {
				// Passes the computed size, even when resizeWidth or resizeHeight kept the params
				// unchanged, together with the descriptor's matrix string and the width scale.
				applyLayoutAndContentTransformMethod.invoke(view, width, height, layoutDescForFrame.contentTransformMatricesString, scaleX);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		
	}
	
	private void repositionElements() {
		
		
		// The display size is only a starting value; the view's own size replaces it below when
		// known.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		View view = getView();
		if (view != null) {
			// Each dimension is replaced on its own, and only when positive, so a view that has
			// not been laid out falls back to the full display.
			if (view.getWidth() > 0) displayMetrics.widthPixels = view.getWidth();
			if (view.getHeight() > 0) displayMetrics.heightPixels = view.getHeight();
		}
		
		ArrayList<LayoutDesc> layoutDescs;
		
		
		// Each element's built-in list is rebuilt on every call. An override list replaces it
		// entirely rather than merging entries by format.
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 73.0f, 475.0f, 66.0f, 574.0f, 739.0f));
		layoutDescs.add(new LayoutDesc(2, -5.0f, 207.0f, 17.0f, 250.0f, 96.0f));
		layoutDescs.add(new LayoutDesc(12, 178.0f, 600.0f, 99.0f, 724.0f, 1221.0f));
		layoutDescs.add(new LayoutDesc(8, 36.0f, 337.0f, 42.0f, 407.0f, 421.0f));
		
		
		
		
		// If any level is missing (the element key or its "layoutDescs"), the built-in list is
		// kept.
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("list1");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		// Both resize flags are true, so the computed width and height are written into the
		// params.
		applyLayoutToView(mList1, displayMetrics, layoutDescs, true, true);
		
		
		// Passed whenever any overrides exist. If "list1_contentOverrides" is absent, the adapter
		// receives null.
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			mList1Adapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) mOverrideElementLayoutDescriptors.get("list1_contentOverrides"));
		}
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 581.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		layoutDescs.add(new LayoutDesc(2, 189.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		layoutDescs.add(new LayoutDesc(12, 883.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
		layoutDescs.add(new LayoutDesc(8, 385.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnMotion");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		// Each element below repeats the same steps under its own override key: build the
		// defaults, swap in an override if one exists, then apply.
		applyLayoutToView(mBackgroundBtnMotion, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 401.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		layoutDescs.add(new LayoutDesc(2, 129.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		layoutDescs.add(new LayoutDesc(12, 613.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
		layoutDescs.add(new LayoutDesc(8, 265.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnVibration");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBackgroundBtnVibration, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 221.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		layoutDescs.add(new LayoutDesc(2, 69.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		layoutDescs.add(new LayoutDesc(12, 343.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
		layoutDescs.add(new LayoutDesc(8, 145.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnVoice");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBackgroundBtnVoice, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 41.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		layoutDescs.add(new LayoutDesc(2, 9.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		layoutDescs.add(new LayoutDesc(12, 73.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
		layoutDescs.add(new LayoutDesc(8, 25.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnAlways");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBackgroundBtnAlways, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 579.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 188.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 881.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 384.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnMotionTriggerOn");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnMotionTriggerOn, displayMetrics, layoutDescs, true, true);
		
		
		
		
		// Its built-in values equal those of btnMotionTriggerOn, so without overrides the
		// indicator and the button share position and size. The vibration, voice and Always pairs
		// below match in the same way.
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 579.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 188.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 881.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 384.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnMotionTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnMotionTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 399.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 128.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 611.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 264.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVibrationTriggerOn");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnVibrationTriggerOn, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 399.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 128.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 611.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 264.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVibrationTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnVibrationTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 219.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 68.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 341.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 144.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVoiceTriggerOn");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnVoiceTriggerOn, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 219.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 68.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 341.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 144.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVoiceTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnVoiceTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 39.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 8.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 71.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 24.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnAlwaysTriggerOn");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnAlwaysTriggerOn, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 39.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		layoutDescs.add(new LayoutDesc(2, 8.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		layoutDescs.add(new LayoutDesc(12, 71.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		layoutDescs.add(new LayoutDesc(8, 24.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnAlwaysTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBtnAlwaysTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 206.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 75.0f));
		layoutDescs.add(new LayoutDesc(2, 62.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 36.0f));
		layoutDescs.add(new LayoutDesc(12, 325.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 93.0f));
		layoutDescs.add(new LayoutDesc(8, 135.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 55.0f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textVoiceTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mTextVoiceTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 386.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 65.0f));
		layoutDescs.add(new LayoutDesc(2, 122.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 32.0f));
		layoutDescs.add(new LayoutDesc(12, 595.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 81.0f));
		layoutDescs.add(new LayoutDesc(8, 255.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 48.0f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textVibrationTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mTextVibrationTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 566.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 90.0f));
		layoutDescs.add(new LayoutDesc(2, 182.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 43.0f));
		layoutDescs.add(new LayoutDesc(12, 865.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 111.0f));
		layoutDescs.add(new LayoutDesc(8, 375.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 65.0f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textMotionTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mTextMotionTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 26.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 49.0f));
		layoutDescs.add(new LayoutDesc(2, 2.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 25.0f));
		layoutDescs.add(new LayoutDesc(12, 55.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 60.0f));
		layoutDescs.add(new LayoutDesc(8, 15.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 37.0f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textAlwaysTrigger");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mTextAlwaysTrigger, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 137.0f, 420.0f, Float.NEGATIVE_INFINITY, 446.29f, 49.0f));
		layoutDescs.add(new LayoutDesc(2, 23.0f, 182.0f, Float.NEGATIVE_INFINITY, 193.98f, 25.0f));
		layoutDescs.add(new LayoutDesc(12, 259.0f, 530.0f, Float.NEGATIVE_INFINITY, 562.9f, 60.0f));
		layoutDescs.add(new LayoutDesc(8, 82.0f, 298.0f, Float.NEGATIVE_INFINITY, 316.48f, 37.0f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textMon");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mTextMon, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 0.0f, -5.0f, Float.NEGATIVE_INFINITY, 720.0f, 85.01f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, -3.0f, Float.NEGATIVE_INFINITY, 240.0f, 36.95f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, -6.0f, Float.NEGATIVE_INFINITY, 1080.0f, 107.22f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, -4.0f, Float.NEGATIVE_INFINITY, 480.0f, 60.28f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("topBar");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		// The top bar and the labels placed on it are laid out separately; none of them is
		// positioned relative to another.
		applyLayoutToView(mTopBar, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 180.0f, -5.0f, Float.NEGATIVE_INFINITY, 359.8f, 83.0f));
		layoutDescs.add(new LayoutDesc(2, 42.0f, -3.0f, Float.NEGATIVE_INFINITY, 156.39f, 40.0f));
		layoutDescs.add(new LayoutDesc(12, 313.0f, -6.0f, Float.NEGATIVE_INFINITY, 453.82f, 102.0f));
		layoutDescs.add(new LayoutDesc(8, 112.0f, -4.0f, Float.NEGATIVE_INFINITY, 255.15f, 60.0f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textZetta");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mTextZetta, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 9.0f, -5.0f, Float.NEGATIVE_INFINITY, 294.35f, 55.5f));
		layoutDescs.add(new LayoutDesc(2, 4.0f, -3.0f, Float.NEGATIVE_INFINITY, 127.94f, 24.12f));
		layoutDescs.add(new LayoutDesc(12, 11.0f, -6.0f, Float.NEGATIVE_INFINITY, 371.26f, 70.0f));
		layoutDescs.add(new LayoutDesc(8, 6.0f, -4.0f, Float.NEGATIVE_INFINITY, 208.74f, 39.36f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backButton");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		applyLayoutToView(mBackButton, displayMetrics, layoutDescs, true, true);
		
		
		
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 118.0f, 398.0f, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
		layoutDescs.add(new LayoutDesc(2, 14.0f, 173.0f, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
		layoutDescs.add(new LayoutDesc(12, 235.0f, 503.0f, Float.NEGATIVE_INFINITY, 96.5f, 85.77f));
		layoutDescs.add(new LayoutDesc(8, 68.0f, 282.0f, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
		
	
		
		
		if (mOverrideElementLayoutDescriptors != null) {
			// Found overriding descriptor
			HashMap<String, ArrayList<LayoutDesc>> containerLayoutDescriptors = mOverrideElementLayoutDescriptors.get("buttonPrevious");
			if (containerLayoutDescriptors != null) {
				ArrayList<LayoutDesc> theLayoutDescs = containerLayoutDescriptors.get("layoutDescs");
				if (theLayoutDescs != null) {
					layoutDescs = theLayoutDescs;
				}
			}
		}
		
		
		// Last element; the order of these calls does not matter because each sets only its own
		// view's params.
		applyLayoutToView(mButtonPrevious, displayMetrics, layoutDescs, true, true);
		
		
		
	}

	/**
	 * After the text view's first layout, fades out text that overflows its height. The listener
	 * removes itself first, so the check runs only once and does not follow later text changes.
	 */
	private static void applyFadeMaskToTextView(final TextView textView) {
		
		
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	    @SuppressWarnings("deprecation")
	    @SuppressLint("NewApi")
		@Override
	    public void onGlobalLayout() {

	        // Same API-level split as elsewhere for removing a global layout listener.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
	            textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	        } else {
	            textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	        }
	        
	        // apply gradient mask to the control if its text is too tall
	        
			if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
				
				// Uses the height from the layout params, not the measured height, as the
				// gradient's reference.
				ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
				
				
				// The gradient runs vertically from half the height to the full height, from the
				// paint's current color to transparent. For example, with height 100, text above y
				// = 50 keeps full color and fades to nothing at y = 100, and CLAMP holds the end
				// colors beyond that range.
				LinearGradient shader = new LinearGradient(0, layoutParams.height * 0.5f, 0, layoutParams.height, new int[] {
						textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT
				}, null, Shader.TileMode.CLAMP);
		        // The shader stays on the paint afterwards. Nothing here removes it, even if the
		        // text later fits.
		        textView.getPaint().setShader(shader);
			}
	    }
  });
		
	}
			
	
}
