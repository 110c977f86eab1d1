/*
 * Shows a trigger selection screen with four toggle buttons (motion, vibration, voice and always),
 * plus their backgrounds, a list, captions and navigation controls, and keeps it in step with
 * shared app data. onCreateView finds the views, fills captions from the localization sheet,
 * attaches the list adapter to a global data sheet, wires the click handlers, and binds an
 * optional data sheet row named in the hosting activity's intent extras. Three listeners link it
 * to data sheets: localization changes rerun updateLocalizedValues, global list sheet changes
 * refresh the adapter, and changes to the bound sheet rerun takeValuesFromDataSheet; onDestroy
 * removes them. After the first layout and after each configuration change, repositionElements
 * scales per-element descriptors to the current window and writes them into each view's layout
 * params.
 */
package com.branozo.cam.z18;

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
 * Views are looked up only in onCreateView, so every other method that touches a view field
 * assumes that method has already run for the current view hierarchy.
 */
public class CamTriggerScreen3Fragment extends Fragment {
    /**
     * Background views drawn behind the trigger buttons; this class only positions them, in
     * repositionElements.
     */
    private CamTriggerScreen3BackgroundBtnAlwaysView mBackgroundBtnAlways;
    private CamTriggerScreen3BackgroundBtnMotionView mBackgroundBtnMotion;
    private CamTriggerScreen3BackgroundBtnVibrationView mBackgroundBtnVibration;
    private CamTriggerScreen3BackgroundBtnVoiceView mBackgroundBtnVoice;
    private Button mBackButton;
    /**
     * Each trigger has two image buttons. The plain one takes the taps. The matching On button is
     * an overlay whose visibility is the only record on this screen of whether that trigger is
     * selected.
     */
    private ImageButton mBtnAlwaysTrigger;
    private ImageButton mBtnAlwaysTriggerOn;
    private ImageButton mBtnMotionTrigger;
    private ImageButton mBtnMotionTriggerOn;
    private ImageButton mBtnVibrationTrigger;
    private ImageButton mBtnVibrationTriggerOn;
    private ImageButton mBtnVoiceTrigger;
    private ImageButton mBtnVoiceTriggerOn;
    private ImageButton mButtonNext;
    private ImageButton mButtonPrevious;
    /**
     * mList1Adapter holds the same adapter that is set on this list, so repositionElements can
     * pass it content overrides without casting getAdapter().
     */
    private ListView mList1;
    private CamTriggerScreen3List1Adapter mList1Adapter;
    private TextView mTextAlwaysTrigger;
    private TextView mTextMon;
    private TextView mTextMotionTrigger;
    private TextView mTextVibrationTrigger;
    private TextView mTextVoiceTrigger;
    private TextView mTextZetta;
    private CamTriggerScreen3TopBarView mTopBar;
    
    /**
     * The sheet whose row supplies caption and list overrides; it is null until
     * takeValuesFromDataSheet binds one. Its name and mDataSheetRowIndex are sent as intent extras
     * to the previous and next screens.
     */
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;
    /**
     * Listener registered on mDataSheet; it is swapped whenever a different sheet is bound, and
     * onDestroy removes it.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mList1SheetChangeListener;
    /**
     * Image load listeners tied to mDataSheet; takeValuesFromDataSheet invalidates each one on the
     * old sheet and then starts a fresh list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Views whose text was set from a data sheet row. updateLocalizedValues skips them, so a later
     * localization change does not overwrite sheet-supplied text. Entries are only added here, so
     * once a view is in the set it keeps sheet text for the fragment's lifetime.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Optional layout overrides keyed by element name; each inner map holds its descriptor list
     * under "layoutDescs". A list found here replaces the element's built-in defaults entirely
     * rather than merging with them. The entry under "list1_contentOverrides" is handed on to the
     * list adapter.
     */
    private HashMap<String, HashMap<String, ArrayList< LayoutDesc>>> mOverrideElementLayoutDescriptors;

    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with attachToRoot false, as Fragment.onCreateView expects; the framework
        // attaches the returned view itself.
        final View rootView = inflater.inflate(
                R.layout.fragment_cam_trigger_screen3, container, false);

        // Each lookup is cast to the type this class expects; if the layout declares a different
        // view type under that id, the cast throws ClassCastException here.
        mList1 = (ListView) rootView.findViewById(R.id.mList1);
        
        mBackgroundBtnMotion = (CamTriggerScreen3BackgroundBtnMotionView) rootView.findViewById(R.id.mBackgroundBtnMotion);
        mBackgroundBtnVibration = (CamTriggerScreen3BackgroundBtnVibrationView) rootView.findViewById(R.id.mBackgroundBtnVibration);
        mBackgroundBtnVoice = (CamTriggerScreen3BackgroundBtnVoiceView) rootView.findViewById(R.id.mBackgroundBtnVoice);
        mBackgroundBtnAlways = (CamTriggerScreen3BackgroundBtnAlwaysView) rootView.findViewById(R.id.mBackgroundBtnAlways);
        
        mBtnMotionTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnMotionTriggerOn);
        mBtnMotionTrigger = (ImageButton) rootView.findViewById(R.id.mBtnMotionTrigger);
        
        mBtnVibrationTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnVibrationTriggerOn);
        mBtnVibrationTrigger = (ImageButton) rootView.findViewById(R.id.mBtnVibrationTrigger);
        
        mBtnVoiceTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnVoiceTriggerOn);
        mBtnVoiceTrigger = (ImageButton) rootView.findViewById(R.id.mBtnVoiceTrigger);
        
        mBtnAlwaysTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnAlwaysTriggerOn);
        mBtnAlwaysTrigger = (ImageButton) rootView.findViewById(R.id.mBtnAlwaysTrigger);
        
        mTextVoiceTrigger = (TextView) rootView.findViewById(R.id.mTextVoiceTrigger);
        mTextVibrationTrigger = (TextView) rootView.findViewById(R.id.mTextVibrationTrigger);
        mTextMotionTrigger = (TextView) rootView.findViewById(R.id.mTextMotionTrigger);
        mTextAlwaysTrigger = (TextView) rootView.findViewById(R.id.mTextAlwaysTrigger);
        
        mTextMon = (TextView) rootView.findViewById(R.id.mTextMon);
        
        mTopBar = (CamTriggerScreen3TopBarView) rootView.findViewById(R.id.mTopBar);
        
        mTextZetta = (TextView) rootView.findViewById(R.id.mTextZetta);
        
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mButtonPrevious = (ImageButton) rootView.findViewById(R.id.mButtonPrevious);
        mButtonNext = (ImageButton) rootView.findViewById(R.id.mButtonNext);
        
        getActivity().getBaseContext();
        
		    //setup localization listener and populate localized string values
                    
		    mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
				@Override
				public void dataSheetUpdated(DataSheet dataSheet) {
					updateLocalizedValues();
				}
            };
    		// The listener stored in the field is the one onDestroy removes. Each localization
    		// change reruns updateLocalizedValues, which reapplies every caption that no data
    		// sheet has taken over.
    		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
    		
                    
    		// The adapter starts on the global camTrigger3DB sheet; takeValuesFromDataSheet may
    		// later swap in a sheet built from a JSON array in the bound row. The local is final
    		// so the listener below can capture it.
    		final CamTriggerScreen3List1Adapter camTriggerScreen3List1Adapter = new CamTriggerScreen3List1Adapter(this);
            camTriggerScreen3List1Adapter.setDataSheet(AppData.camTrigger3DBDataSheet);
            mList1.setAdapter(camTriggerScreen3List1Adapter);
            mList1Adapter = camTriggerScreen3List1Adapter;
            
            // This listener refreshes this adapter on every change to the global sheet. It is
            // removed in onDestroy, or replaced when the view is created again.
            if(mList1SheetChangeListener != null)
                AppData.camTrigger3DBDataSheet.removeListener(mList1SheetChangeListener);
            mList1SheetChangeListener = new DataSheet.OnChangeListener() {
				@Override
				public void dataSheetUpdated(DataSheet dataSheet) {
	    			// Refers to the adapter captured above rather than to mList1Adapter, so it
	    			// refreshes that exact adapter, even after the adapter's sheet has been
	    			// replaced by a row's JSON list.
	    			camTriggerScreen3List1Adapter.notifyDataSetChanged();
				}
            };
            AppData.camTrigger3DBDataSheet.addListener(mList1SheetChangeListener);
            mBtnMotionTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A new sequencer runs for each tap. The three steps toggle this trigger's
                    // overlay, hide the always overlay and write "0" to the shared always slot, so
                    // choosing a specific trigger always clears the always choice.
                    // notifyDataSlotModified is given the slot's name so code watching that slot
                    // can react.
                    ActionSequencer actionSequencer = new ActionSequencer();
                    actionSequencer.run(getActivity(), new ActionSequencer.Action[]{new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            // Switches between VISIBLE and INVISIBLE; any other state, such as
                            // GONE, counts as not visible and becomes VISIBLE.
                            mBtnMotionTriggerOn.setVisibility(mBtnMotionTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            // Runs on every tap, including one that hides this trigger's own
                            // overlay, so after any tap here the always overlay is not showing.
                            mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            // Stored as the string "0", not a boolean; the always handler writes
                            // "1" or "0" to the same slot, so these two strings are the only
                            // values this screen puts there.
                            AppData.dataSlot_CamTriggerAlwaysData = "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
                }
            });
            // Same three steps as the motion handler, applied to the vibration overlay.
            mBtnVibrationTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSequencer actionSequencer = new ActionSequencer();
                    actionSequencer.run(getActivity(), new ActionSequencer.Action[]{new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            mBtnVibrationTriggerOn.setVisibility(mBtnVibrationTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            AppData.dataSlot_CamTriggerAlwaysData = "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
                }
            });
            // Same three steps as the motion handler, applied to the voice overlay.
            mBtnVoiceTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSequencer actionSequencer = new ActionSequencer();
                    actionSequencer.run(getActivity(), new ActionSequencer.Action[]{new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            mBtnVoiceTriggerOn.setVisibility(mBtnVoiceTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            AppData.dataSlot_CamTriggerAlwaysData = "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
                }
            });
            // Tapping always toggles its overlay, hides the three other overlays, and writes "1"
            // or "0" to the slot to match its own overlay. The steps run in the order given to
            // the ActionSequencer.
            mBtnAlwaysTrigger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActionSequencer actionSequencer = new ActionSequencer();
                    actionSequencer.run(getActivity(), new ActionSequencer.Action[]{new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            mBtnAlwaysTriggerOn.setVisibility(mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            // Hiding the other overlays makes always exclusive. For example, if
                            // voice and motion were shown and always is tapped, always becomes
                            // visible, voice and motion hide, and the slot becomes "1". Tapping
                            // always again hides it and writes "0" but does not restore voice or
                            // motion.
                            mBtnVoiceTriggerOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            mBtnVibrationTriggerOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            mBtnMotionTriggerOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    }, new ActionSequencer.Action() {
                        @Override public boolean execute() {
                            // Runs after the toggle step, so it reads the new visibility: a shown
                            // overlay gives "1", a hidden one "0". The hidden trigger overlays are
                            // not written to any slot by these handlers.
                            AppData.dataSlot_CamTriggerAlwaysData = mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? "1" : "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
                }
            });

            // Initial captions use the same keys as updateLocalizedValues; a row bound later by
            // takeValuesFromDataSheet can replace any of them.
            mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textvoicetrigger_980589", ""));
            mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textvibrationtrigger_717199", ""));
            mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textmotiontrigger_765123", ""));
            mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textalwaystrigger_219146", ""));
            mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textmon_394269", ""));
            mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textzetta_971370", ""));
            mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_backbutton_953617", ""));
                    
                    
            // Clears any text transformation that the button style applies, such as all caps, so
            // the label shows exactly as given.
            mBackButton.setTransformationMethod(null);
            
            mBackButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Back only finishes the hosting activity; no result is passed back.
                    getActivity().finish();
                }
            });
            mButtonPrevious.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With FLAG_ACTIVITY_CLEAR_TOP, if CamTriggerScreen2Activity is already in the
                    // task, the activities above it are closed and it comes to the front instead
                    // of a new copy being stacked. The extras use the keys this screen reads in
                    // onCreateView, so the target can bind the same sheet row; when no sheet is
                    // bound, none are sent.
                    Intent intent = new Intent(getActivity(), CamTriggerScreen2Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if(mDataSheet != null) {
						intent.putExtra("dataSheetName", mDataSheet.getName());
						intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
						}
                    getActivity().startActivity(intent);
                }
            });
            mButtonNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Mirrors the previous button, going forward to CamTriggerScreen4Activity with
                    // the same flag and extras.
                    Intent intent = new Intent(getActivity(), CamTriggerScreen4Activity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						if(mDataSheet != null) {
						intent.putExtra("dataSheetName", mDataSheet.getName());
						intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
						}
                    getActivity().startActivity(intent);
                }
            });
		        try
		        {
				    // Binding is optional. If the intent has no extras, extras is null and the
				    // getString call throws. The catch also takes any error from
				    // takeValuesFromDataSheet. Either way the localized captions and the global
				    // list sheet stay in place.
				    Intent intent = getActivity().getIntent();
				    Bundle extras = intent.getExtras();
				
				    //test that we have an intent that describes our datasheet?
				    DataSheet dataSheet = AppData.getDataSheetByName(extras.getString("dataSheetName"));
				    // Bundle.getInt yields 0 when the key is absent, so a sheet name sent without
				    // an index binds the first row.
				    int dataSheetRowIndex = extras.getInt("dataSheetRowIndex");
				    takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
		  	    }
		        catch(Exception ex)
		         {
		        
		         }

		 
                    
		
				//apply the right screen positioning on first layout
				rootView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// The listener removes itself at once, so it fires on the next layout
						// only. This matters because repositionElements calls setLayoutParams,
						// which requests another layout and would otherwise call this listener
						// again. removeOnGlobalLayoutListener exists from Jelly Bean on; older
						// releases only have removeGlobalOnLayoutListener.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						
						// Runs once the root view has been laid out and has a real size, which
						// repositionElements prefers over the full display metrics.
						repositionElements();
					}
				});
                    
        return rootView;
	}
    
    /**
     * Reapplies each localized caption, skipping any view listed in mDataSheetUpdatedElems. It
     * calls getActivity() directly, so the fragment must still be attached when the localization
     * sheet notifies.
     */
    public void updateLocalizedValues() {
		// runOnUiThread runs the block at once when called on the UI thread and posts it
		// otherwise, so the views are touched on the UI thread whichever thread the sheet notifies
		// from.
		getActivity().runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
                                    
				if (!mDataSheetUpdatedElems.contains(mTextVoiceTrigger)) {
					mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textvoicetrigger_980589", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextVibrationTrigger)) {
					mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textvibrationtrigger_717199", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextMotionTrigger)) {
					mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textmotiontrigger_765123", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextAlwaysTrigger)) {
					mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textalwaystrigger_219146", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextMon)) {
					mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textmon_394269", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextZetta)) {
					mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_textzetta_971370", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mBackButton)) {
					mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen3_backbutton_953617", ""));
				}
			}
		});
	}
    
    /**
     * The localization, list and data sheet listeners are removed from their sheets here.
     */
    @Override
    public void onDestroy() {
	    super.onDestroy();
	    
	    //de-register from our globally managed data
	    AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
	    // The null checks cover a view that was never created and a sheet that was never bound;
	    // the data sheet listener exists only after a sheet has been bound.
	    if(mList1SheetChangeListener != null)
	        AppData.camTrigger3DBDataSheet.removeListener(mList1SheetChangeListener);
	    if(mDataSheetChangeListener != null && mDataSheet != null)
	        mDataSheet.removeListener(mDataSheetChangeListener);
    }
	
	@Override
	public void onConfigurationChanged (Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// getView is null before the view exists; then nothing is scheduled, and the first-layout
		// listener in onCreateView does the positioning. Otherwise repositioning waits for the
		// next layout, so the root view reports its size in the new configuration, for example
		// 1280x720 after a rotation from 720x1280.
		final View rootView = getView();
		if(rootView !=null) {
			rootView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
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
	 * Copies overrides from one row of dataSheet into this screen and binds to that sheet. A row
	 * maps each element name to a map holding "value" and "type". Only entries with the expected
	 * type are used; anything else leaves the view as it was. This method is also the bound
	 * sheet's change callback, so it runs again on the same sheet and row.
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex)
	{
		// get(rowIndex) throws for an index outside the sheet. The change listener below checks
		// the size first, and the call from onCreateView falls into its catch.
		HashMap<String, HashMap<String,Object>> dataSheetRow = (HashMap)dataSheet.getRows().get(rowIndex);
		
		//invalidate any pending image load listeners of the previously attached data sheet
		for(final AppData.OnLoadingDrawableFinishedListener e: mPendingLoadImageListeners)
			mDataSheet.invalidateLoadImageListener(e);
		
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		
		{
				// A list element typed "json" whose value is a JSONArray becomes a new DataSheet,
				// named after this class, and replaces the adapter's sheet; other value types are
				// ignored. The global sheet listener stays registered and still calls
				// notifyDataSetChanged on this same adapter.
				HashMap<String,Object> listElement = dataSheetRow.get("list1");
				if(listElement != null)
				{
					Object object = listElement.get("value");
					String type = (String)listElement.get("type");
					
					if(type.equals("json"))
					{
						if(object instanceof JSONArray)
						{
							JSONArray jsonArray = (JSONArray)object;
							DataSheet listDataSheet = new DataSheet(getActivity(), this.getClass().getSimpleName());
							
							listDataSheet.takeRowsFromJSONArray(jsonArray);
							
							((CamTriggerScreen3List1Adapter)mList1.getAdapter()).setDataSheet(listDataSheet);
							((CamTriggerScreen3List1Adapter)mList1.getAdapter()).notifyDataSetChanged();
						}
					}
					
				}
		}
		
		{
				// Looks up the element under its capitalised name first and then in lower case, so
				// a row may use either spelling; if both are present, the capitalised one wins.
				HashMap<String,Object> textElement = dataSheetRow.get("TextVoiceTrigger");
								if(textElement == null)
									textElement = dataSheetRow.get("textvoicetrigger");						if(textElement != null)
				{
					Object object = textElement.get("value");
					String type = (String)textElement.get("type");
					
					// The value must be non-null and typed "text". The view is then added to
					// mDataSheetUpdatedElems so that localization updates leave it alone.
					if(object != null && type.equals("text"))
					{
						mTextVoiceTrigger.setText((String)object);
						mDataSheetUpdatedElems.add(mTextVoiceTrigger);
					}
					
				}
		}
		
		{
				// Same two-spelling lookup, for the vibration caption.
				HashMap<String,Object> textElement = dataSheetRow.get("TextVibrationTrigger");
								if(textElement == null)
									textElement = dataSheetRow.get("textvibrationtrigger");						if(textElement != null)
				{
					Object object = textElement.get("value");
					String type = (String)textElement.get("type");
					
					if(object != null && type.equals("text"))
					{
						mTextVibrationTrigger.setText((String)object);
						mDataSheetUpdatedElems.add(mTextVibrationTrigger);
					}
					
				}
		}
		
		{
				// Same two-spelling lookup, for the motion caption.
				HashMap<String,Object> textElement = dataSheetRow.get("TextMotionTrigger");
								if(textElement == null)
									textElement = dataSheetRow.get("textmotiontrigger");						if(textElement != null)
				{
					Object object = textElement.get("value");
					String type = (String)textElement.get("type");
					
					if(object != null && type.equals("text"))
					{
						mTextMotionTrigger.setText((String)object);
						mDataSheetUpdatedElems.add(mTextMotionTrigger);
					}
					
				}
		}
		
		{
				// Same two-spelling lookup, for the always caption.
				HashMap<String,Object> textElement = dataSheetRow.get("TextAlwaysTrigger");
								if(textElement == null)
									textElement = dataSheetRow.get("textalwaystrigger");						if(textElement != null)
				{
					Object object = textElement.get("value");
					String type = (String)textElement.get("type");
					
					if(object != null && type.equals("text"))
					{
						mTextAlwaysTrigger.setText((String)object);
						mDataSheetUpdatedElems.add(mTextAlwaysTrigger);
					}
					
				}
		}
		
		{
				// Same two-spelling lookup, for the mTextMon caption.
				HashMap<String,Object> textElement = dataSheetRow.get("TextMon");
								if(textElement == null)
									textElement = dataSheetRow.get("textmon");						if(textElement != null)
				{
					Object object = textElement.get("value");
					String type = (String)textElement.get("type");
					
					if(object != null && type.equals("text"))
					{
						mTextMon.setText((String)object);
						mDataSheetUpdatedElems.add(mTextMon);
					}
					
				}
		}
		
		{
				// Same two-spelling lookup, for the mTextZetta caption.
				HashMap<String,Object> textElement = dataSheetRow.get("TextZetta");
								if(textElement == null)
									textElement = dataSheetRow.get("textzetta");						if(textElement != null)
				{
					Object object = textElement.get("value");
					String type = (String)textElement.get("type");
					
					if(object != null && type.equals("text"))
					{
						mTextZetta.setText((String)object);
						mDataSheetUpdatedElems.add(mTextZetta);
					}
					
				}
		}
		
		{
				// The back button is read only under the key "back button", with a space and no
				// second spelling.
				HashMap<String,Object> buttonElement = dataSheetRow.get("back button");
				if(buttonElement != null)
				{
					Object object = buttonElement.get("value");
					String type = (String)buttonElement.get("type");
					
					if(object != null && type.equals("text"))
					{
						mBackButton.setText((String)object);
						mDataSheetUpdatedElems.add(mBackButton);
					}
					
				}
		}
		
		// The index is stored even when the sheet is unchanged, so the next change notification
		// rereads the latest requested row.
		mDataSheetRowIndex = rowIndex;
		// Identity comparison: when the change listener calls back in with the same sheet, the
		// existing listener is kept rather than a second one being added.
		if(dataSheet != mDataSheet)
		{
			//change listener on our data sheet
			if(mDataSheetChangeListener != null && mDataSheet != null)
				mDataSheet.removeListener(mDataSheetChangeListener);
			
			mDataSheet = dataSheet;
			
			if(mDataSheet != null)
			{
				mDataSheetChangeListener = new DataSheet.OnChangeListener() {
					@Override
					public void dataSheetUpdated(DataSheet dataSheet) {
						// Skips the reload while the sheet has no row at mDataSheetRowIndex, for
						// example index 3 on a sheet that shrank to 3 rows, instead of letting get
						// throw. It reads both fields at call time, so it always follows the
						// latest bound sheet and index.
						if(mDataSheet.getRows().size() > mDataSheetRowIndex) {
							takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
						}
					}
				};
				mDataSheet.addListener(mDataSheetChangeListener);
			}
		}
	}
	
	/**
	 * Stores the overrides and repositions at once. repositionElements reads getActivity and
	 * getView, so call this while the fragment is attached. Passing null makes each element use
	 * its built-in defaults on this pass.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList< LayoutDesc>>> overrideElementLayoutDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		
		repositionElements();
	}
	
	/**
	 * A linear search that returns the first descriptor whose format equals the one asked for, or
	 * null when none does; later duplicates of a format are never reached.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
		LayoutDesc result = null;
		
		for(final LayoutDesc e: list) {
			if(e.format == format)
				return e;
		}
		
		return result;
	}
	
	/**
	 * Picks one descriptor for the current window size and orientation, scales it from that
	 * descriptor's reference screen, and writes margins and sizes into the view's layout params.
	 * applyHorizontal and applyVertical decide whether width and height are written; margins are
	 * written whenever a descriptor is found. If no descriptor fits, the view keeps its params and
	 * a debug line is logged.
	 */
	private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List< LayoutDesc> layoutDescList, boolean applyHorizontal, boolean applyVertical) {
		// These may be the root view's size rather than the screen's, as set by
		// repositionElements; densityDpi always comes from the display.
		int viewW = displayMetrics.widthPixels;
		int viewH = displayMetrics.heightPixels;
		int densityDPI = displayMetrics.densityDpi;
		
		// A square window counts as landscape, since only a strictly taller window is treated as
		// portrait.
		boolean portrait = viewH > viewW;
		float referenceWidth;
		float referenceHeight;
		
		LayoutDesc layoutDesc = null;
		// Each branch ends in break, so the body runs once. The early break, taken when no
		// descriptor was found, leaves layoutDesc null for the log after the loop.
		while(true) {
			if(portrait == true) {
				//locate apropriate precomputed layout
				
				if(viewW > 768 && densityDPI < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 12)) != null) {
					
					referenceWidth = 1080;
					referenceHeight = 1920;
					
				} else if(viewW > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 10)) != null) {
					
					referenceWidth = 720;
					referenceHeight = 1280;
					
				} else if(viewW > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 8)) != null) {
					
					referenceWidth = 480;
					referenceHeight = 800;
					
				} else{
					// Fallback with no width test, against a 240x320 reference. For example,
					// 720x1280 with only format 2 present gives scale 3.0. If format 2 is also
					// missing, layoutDesc stays null.
					referenceWidth = 240;
					referenceHeight = 320;
					layoutDesc = layoutDescInListForFormat(layoutDescList, 2);
				}
				
				if(layoutDesc == null)
					break;
				
				//applogic scaling
				float scale = viewW / referenceWidth;
				float scaleH = viewH / referenceHeight;
				
				int marginL = (int)(scale*layoutDesc.x);
				// Float.NEGATIVE_INFINITY marks a missing top or bottom. It becomes -1 here, and
				// -1 is the absence test used below. The int casts truncate, so 1.5 * 97.76 =
				// 146.64 becomes 146.
				int marginT = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)(scale*layoutDesc.t) : -1;
				int marginB = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)(scale*layoutDesc.b) : -1;
				int w = (int)(scale*layoutDesc.w);
				int h = (int)(scale*layoutDesc.h);
				
				// With a keyline offset k, the part of the top margin up to the keyline follows
				// the height scale and the part beyond it follows the width scale. For t=100,
				// k=20, scale 1.5 and scaleH 1.6: 120*1.6 - 20*1.5 = 192 - 30 = 162, instead of
				// the plain 150.
				if(layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY)
					marginT = (int)((layoutDesc.t+layoutDesc.offsetToHorizontalKeylineT) * scaleH - layoutDesc.offsetToHorizontalKeylineT*scale);
				
				// The mirror case for the bottom: b=100 and k=20 with the same scales give 80*1.6
				// + 20*1.5 = 128 + 30 = 158.
				if(layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY)
					marginB = (int)((layoutDesc.b-layoutDesc.offsetToHorizontalKeylineB) * scaleH + layoutDesc.offsetToHorizontalKeylineB*scale);
				
				// When both margins are known, the height stretches to fill the space between
				// them: viewH 1920, marginT 150 and marginB 90 give h = 1680, replacing the scaled
				// h.
				if(marginT != -1 && marginB != -1)
					h = viewH - marginB - marginT;
				else
					if(!applyVertical){
					//compute implicit content height, we use current width to determine height of the element
					view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), 0);
					h = view.getMeasuredHeight();
				}
				
				// Only these three param types are handled. A view in any other parent gets no
				// margin or size changes but still receives the reflective call below.
				if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					// найти проперти отвечающее за позиционирование объекта (в LayoutParams)
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
					layoutParams.topMargin = marginT;
					layoutParams.bottomMargin = marginB;
					layoutParams.leftMargin = marginL;
					
					if(applyHorizontal)
						layoutParams.width = w;
					
					if(applyVertical)
						layoutParams.height = h;
					
					// setLayoutParams stores the edited params and requests a new layout of the
					// view.
					view.setLayoutParams(layoutParams);
				}
				else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
					// найти проперти отвечающее за позиционирование объекта (в LayoutParams)
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
					// In a LinearLayout parent, the top margin is offsetInFlow unscaled, and the
					// bottom margin is left unchanged.
					layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
					layoutParams.leftMargin = marginL;
					
					if(applyHorizontal)
						layoutParams.width = w;
					
					if(applyVertical)
						layoutParams.height = h;
					
					view.setLayoutParams(layoutParams);
				}
				else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
					// найти проперти отвечающее за позиционирование объекта (в LayoutParams)
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
					layoutParams.topMargin = marginT;
					layoutParams.bottomMargin = marginB;
					layoutParams.leftMargin = marginL;
					
					if(applyHorizontal)
						layoutParams.width = w;
					
					if(applyVertical)
						layoutParams.height = h;
					
					view.setLayoutParams(layoutParams);
				}
				
				// A view that has a public applyLayoutAndContentTransform(int, int, String,
				// float), declared or inherited, also receives the final size, the descriptor's
				// content transform string and the width scale. getMethod finds public methods
				// only. A missing method leaves mm null, and an exception thrown inside the call
				// is printed and otherwise ignored.
				Method mm = null;
				try{
					mm = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
				}catch(Exception ex){
					
				}
				
				if(mm!=null){
					try{
					     mm.invoke(view, w, h, layoutDesc.contentTransformMatricesString, scale);
					}catch (Exception e) { 
	  	                     e.printStackTrace();
	                            }
				}
				
				
				break;
			} else {
				//landscape
				
				//locate apropriate precomputed layout
				
				if(viewW > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 11)) != null) {
					
					referenceWidth = 1920;
					referenceHeight = 1080;
					
				} else if(viewW > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 9)) != null) {
					
					referenceWidth = 1280;
					referenceHeight = 720;
					
				} else if(viewW > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 7)) != null) {
					
					referenceWidth = 800;
					referenceHeight = 480;
					
				} else{
					referenceWidth = 320;
					referenceHeight = 240;
					layoutDesc = layoutDescInListForFormat(layoutDescList, 1);
				}
				
				if(layoutDesc == null)
					break;
				
				//applogic scaling
				float scale = viewW / referenceWidth;
				float scaleH = viewH / referenceHeight;
				
				int marginL = (int)(scale*layoutDesc.x);
				int marginT = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)(scale*layoutDesc.t) : -1;
				int marginB = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)(scale*layoutDesc.b) : -1;
				int w = (int)(scale*layoutDesc.w);
				int h = (int)(scale*layoutDesc.h);
				
				if(layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY)
					marginT = (int)((layoutDesc.t+layoutDesc.offsetToHorizontalKeylineT) * scaleH - layoutDesc.offsetToHorizontalKeylineT*scale);
				
				if(layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY)
					marginB = (int)((layoutDesc.b-layoutDesc.offsetToHorizontalKeylineB) * scaleH + layoutDesc.offsetToHorizontalKeylineB*scale);
				
				if(marginT != -1 && marginB != -1)
					h = viewH - marginB - marginT;
				else
					if(!applyVertical){
					//compute implicit content height, we use current width to determine height of the element
					view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), 0);
					h = view.getMeasuredHeight();
				}
				
				if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
					// найти проперти отвечающее за позиционирование объекта (в LayoutParams)
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
					layoutParams.topMargin = marginT;
					layoutParams.bottomMargin = marginB;
					layoutParams.leftMargin = marginL;
					
					if(applyHorizontal)
						layoutParams.width = w;
					
					if(applyVertical)
						layoutParams.height = h;
					
					view.setLayoutParams(layoutParams);
				}
				else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
					// найти проперти отвечающее за позиционирование объекта (в LayoutParams)
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
					layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
					layoutParams.leftMargin = marginL;
					
					if(applyHorizontal)
						layoutParams.width = w;
					
					if(applyVertical)
						layoutParams.height = h;
					
					view.setLayoutParams(layoutParams);
				}
				else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
					// найти проперти отвечающее за позиционирование объекта (в LayoutParams)
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
					layoutParams.topMargin = marginT;
					layoutParams.bottomMargin = marginB;
					layoutParams.leftMargin = marginL;
					
					if(applyHorizontal)
						layoutParams.width = w;
					
					if(applyVertical)
						layoutParams.height = h;
					
					view.setLayoutParams(layoutParams);
				}
				
				Method mm = null;
				try{
					mm = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
				}catch(Exception ex){
					
				}
				
				if(mm!=null){
					try{
					     mm.invoke(view, w, h, layoutDesc.contentTransformMatricesString, scale);
					}catch (Exception e) { 
	  	                     e.printStackTrace();
	                            }
				}
				
				break;
			}
		}
		
		// Logged in either orientation when nothing matched. The built-in defaults hold only
		// formats 2, 8, 10 and 12, so every landscape pass ends here unless the overrides supply
		// format 1, 7, 9 or 11.
		if(layoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), viewW, viewH));
		}
	}
	
	/**
	 * Repositions each element in turn. Each block builds that element's default descriptors,
	 * swaps in the override list when one exists under the element's key, then calls
	 * applyLayoutToView with both width and height applied. Descriptors are rebuilt on every call,
	 * so nothing is cached between passes.
	 */
	private void repositionElements() {

		// Metrics start from the whole display and are replaced by the root view's size once it
		// has been laid out. A zero width or height, as before the first layout, keeps the display
		// value for that dimension.
		DisplayMetrics displayMetrics = new DisplayMetrics();
				   
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		
		final View rootView = getView();
		if(rootView != null) {
			if(rootView.getWidth() > 0)
				displayMetrics.widthPixels = rootView.getWidth();

			if(rootView.getHeight() > 0)
				displayMetrics.heightPixels = rootView.getHeight();
		}
                    
		
		{			
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			// The leading 10, 2, 12 and 8 are the portrait format codes that applyLayoutToView
			// searches for, one descriptor per format.
			layoutDescs.add(new LayoutDesc(10, 73, 475, 66, 574, 739));
			layoutDescs.add(new LayoutDesc(2, -5, 207, 17, 250, 96));
			layoutDescs.add(new LayoutDesc(12, 178, 600, 99, 724, 1221));
			layoutDescs.add(new LayoutDesc(8, 36, 337, 42, 407, 421));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				// The override applies only when every step of the chain is non-null; an element
				// map without a "layoutDescs" entry keeps the defaults.
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("list1")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mList1, displayMetrics, layoutDescs, true, true);
			
			// Forwarded whenever any overrides are set. If the map has no "list1_contentOverrides"
			// entry, HashMap.get returns null and the adapter receives null. The cast goes through
			// Object because the outer map's values are declared with a different generic type.
			if(mOverrideElementLayoutDescriptors != null)
				mList1Adapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList< LayoutDesc>>>)(Object)mOverrideElementLayoutDescriptors.get("list1_contentOverrides"));
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			// The four background blocks differ from each other only in the second argument of
			// each format's descriptor, so their other placement values match.
			layoutDescs.add(new LayoutDesc(10, 581, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
			layoutDescs.add(new LayoutDesc(2, 189, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
			layoutDescs.add(new LayoutDesc(12, 883, 302, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
			layoutDescs.add(new LayoutDesc(8, 385, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("backgroundBtnMotion")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBackgroundBtnMotion, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 401, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
			layoutDescs.add(new LayoutDesc(2, 129, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
			layoutDescs.add(new LayoutDesc(12, 613, 302, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
			layoutDescs.add(new LayoutDesc(8, 265, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("backgroundBtnVibration")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBackgroundBtnVibration, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 221, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
			layoutDescs.add(new LayoutDesc(2, 69, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
			layoutDescs.add(new LayoutDesc(12, 343, 302, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
			layoutDescs.add(new LayoutDesc(8, 145, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("backgroundBtnVoice")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBackgroundBtnVoice, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 41, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
			layoutDescs.add(new LayoutDesc(2, 9, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
			layoutDescs.add(new LayoutDesc(12, 73, 302, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
			layoutDescs.add(new LayoutDesc(8, 25, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("backgroundBtnAlways")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBackgroundBtnAlways, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			// Each trigger button and its On overlay get identical default descriptors, so the
			// overlay is laid out exactly over its button. Keep each pair equal when editing, or
			// supply the same override under both keys.
			layoutDescs.add(new LayoutDesc(10, 579, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 188, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 881, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 384, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnMotionTriggerOn")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnMotionTriggerOn, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 579, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 188, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 881, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 384, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnMotionTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnMotionTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 399, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 128, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 611, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 264, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnVibrationTriggerOn")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnVibrationTriggerOn, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 399, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 128, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 611, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 264, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnVibrationTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnVibrationTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 219, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 68, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 341, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 144, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnVoiceTriggerOn")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnVoiceTriggerOn, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 219, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 68, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 341, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 144, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnVoiceTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnVoiceTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 39, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 8, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 71, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 24, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnAlwaysTriggerOn")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnAlwaysTriggerOn, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 39, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
			layoutDescs.add(new LayoutDesc(2, 8, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
			layoutDescs.add(new LayoutDesc(12, 71, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
			layoutDescs.add(new LayoutDesc(8, 24, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("btnAlwaysTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBtnAlwaysTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 206, 343, Float.NEGATIVE_INFINITY, 127.51f, 75));
			layoutDescs.add(new LayoutDesc(2, 62, 149, Float.NEGATIVE_INFINITY, 55.42f, 36));
			layoutDescs.add(new LayoutDesc(12, 325, 433, Float.NEGATIVE_INFINITY, 160.83f, 93));
			layoutDescs.add(new LayoutDesc(8, 135, 243, Float.NEGATIVE_INFINITY, 90.42f, 55));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("textVoiceTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mTextVoiceTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 386, 343, Float.NEGATIVE_INFINITY, 127.51f, 65));
			layoutDescs.add(new LayoutDesc(2, 122, 149, Float.NEGATIVE_INFINITY, 55.42f, 32));
			layoutDescs.add(new LayoutDesc(12, 595, 433, Float.NEGATIVE_INFINITY, 160.83f, 81));
			layoutDescs.add(new LayoutDesc(8, 255, 243, Float.NEGATIVE_INFINITY, 90.42f, 48));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("textVibrationTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mTextVibrationTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 566, 343, Float.NEGATIVE_INFINITY, 127.51f, 90));
			layoutDescs.add(new LayoutDesc(2, 182, 149, Float.NEGATIVE_INFINITY, 55.42f, 43));
			layoutDescs.add(new LayoutDesc(12, 865, 433, Float.NEGATIVE_INFINITY, 160.83f, 111));
			layoutDescs.add(new LayoutDesc(8, 375, 243, Float.NEGATIVE_INFINITY, 90.42f, 65));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("textMotionTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mTextMotionTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 26, 343, Float.NEGATIVE_INFINITY, 127.51f, 49));
			layoutDescs.add(new LayoutDesc(2, 2, 149, Float.NEGATIVE_INFINITY, 55.42f, 25));
			layoutDescs.add(new LayoutDesc(12, 55, 433, Float.NEGATIVE_INFINITY, 160.83f, 60));
			layoutDescs.add(new LayoutDesc(8, 15, 243, Float.NEGATIVE_INFINITY, 90.42f, 37));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("textAlwaysTrigger")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mTextAlwaysTrigger, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 137, 420, Float.NEGATIVE_INFINITY, 446.29f, 49));
			layoutDescs.add(new LayoutDesc(2, 23, 182, Float.NEGATIVE_INFINITY, 193.98f, 25));
			layoutDescs.add(new LayoutDesc(12, 259, 530, Float.NEGATIVE_INFINITY, 562.9f, 60));
			layoutDescs.add(new LayoutDesc(8, 82, 298, Float.NEGATIVE_INFINITY, 316.48f, 37));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("textMon")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mTextMon, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			// The top bar, title and back button share one third-argument value per format (-5,
			// -3, -6 and -4), so these three stay aligned with each other on that coordinate.
			layoutDescs.add(new LayoutDesc(10, 0, -5, Float.NEGATIVE_INFINITY, 720, 85.01f));
			layoutDescs.add(new LayoutDesc(2, 0, -3, Float.NEGATIVE_INFINITY, 240, 36.95f));
			layoutDescs.add(new LayoutDesc(12, 0, -6, Float.NEGATIVE_INFINITY, 1080, 107.22f));
			layoutDescs.add(new LayoutDesc(8, 0, -4, Float.NEGATIVE_INFINITY, 480, 60.28f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("topBar")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mTopBar, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 180, -5, Float.NEGATIVE_INFINITY, 359.8f, 83));
			layoutDescs.add(new LayoutDesc(2, 42, -3, Float.NEGATIVE_INFINITY, 156.39f, 40));
			layoutDescs.add(new LayoutDesc(12, 313, -6, Float.NEGATIVE_INFINITY, 453.82f, 102));
			layoutDescs.add(new LayoutDesc(8, 112, -4, Float.NEGATIVE_INFINITY, 255.15f, 60));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("textZetta")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mTextZetta, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 9, -5, Float.NEGATIVE_INFINITY, 287.2f, 55.5f));
			layoutDescs.add(new LayoutDesc(2, 4, -3, Float.NEGATIVE_INFINITY, 124.83f, 24.12f));
			layoutDescs.add(new LayoutDesc(12, 11, -6, Float.NEGATIVE_INFINITY, 362.24f, 70));
			layoutDescs.add(new LayoutDesc(8, 6, -4, Float.NEGATIVE_INFINITY, 203.67f, 39.36f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("backButton")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mBackButton, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			// The previous and next buttons differ only in the second argument per format, so they
			// are otherwise placed alike.
			layoutDescs.add(new LayoutDesc(10, 118, 398, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
			layoutDescs.add(new LayoutDesc(2, 14, 173, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
			layoutDescs.add(new LayoutDesc(12, 235, 503, Float.NEGATIVE_INFINITY, 96.5f, 85.77f));
			layoutDescs.add(new LayoutDesc(8, 68, 282, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("buttonPrevious")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mButtonPrevious, displayMetrics, layoutDescs, true, true);
		}
		
		{
			//create list of layoutdesc for this element in all possible formats, this is defaults that will be overriden with the element descriptors version below
			ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10, 577, 398, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
			layoutDescs.add(new LayoutDesc(2, 214, 173, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
			layoutDescs.add(new LayoutDesc(12, 814, 503, Float.NEGATIVE_INFINITY, 96.5f, 85.77f));
			layoutDescs.add(new LayoutDesc(8, 394, 282, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
			
			{
				//element override descriptors list
				
				HashMap<String, ArrayList< LayoutDesc>> element;
				ArrayList<LayoutDesc> elementLayoutDescs;
				
				if(mOverrideElementLayoutDescriptors != null && (element = mOverrideElementLayoutDescriptors.get("buttonNext")) != null && (elementLayoutDescs = element.get("layoutDescs")) != null)
					layoutDescs = elementLayoutDescs;
			}
			
			applyLayoutToView(mButtonNext, displayMetrics, layoutDescs, true, true);
		}
	}
	
	/**
	 * Installs a one-shot layout listener. After layout, it fades the lower half of the text to
	 * transparent when the wrapped text is taller than the view.
	 */
	private static void applyFadeMaskToTextView(final TextView textView) {
		textView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				
				//if the natural height would not be enough to contain the string we fade out bottom of this view
				
				if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
					ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
					
					// The gradient runs vertically from half the layout-params height to the full
					// height, from the paint's current colour to transparent, and CLAMP keeps the
					// top half solid; with a height of 60, the fade spans 30 to 60. It reads
					// layoutParams.height, the pixel height that applyLayoutToView writes, rather
					// than the measured height.
					Shader textShader=new LinearGradient(0, 0.5f * layoutParams.height, 0, (float)layoutParams.height,
					new int[]{textView.getPaint().getColor(),android.graphics.Color.TRANSPARENT},
					null, Shader.TileMode.CLAMP);
					// The shader is set on the view's own paint, so it stays in effect for later
					// draws of this view.
					textView.getPaint().setShader(textShader);
				}
			}
		});
	}
	
}
