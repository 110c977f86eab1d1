/*
 * Builds a settings screen with four trigger toggles, a list bound to a shared data sheet, back,
 * previous and next navigation, and localized labels, and it positions every view in code from
 * per-format layout descriptors. onCreateView finds the views, registers change listeners on the
 * localization sheet and on the list's sheet, and wires the click handlers. It then loads text
 * from the data sheet row named in the activity's intent extras and defers repositionElements
 * until the first global layout. repositionElements picks a built-in or overriding descriptor list
 * for each view and hands it to applyLayoutToView, which scales the chosen descriptor to the
 * current window. Text set from a data sheet is recorded in mDataSheetUpdatedElems so that later
 * localization updates leave it alone, and onDestroy removes the listeners this class added to
 * shared sheets.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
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

public class CamTriggerScreen2Fragment extends Fragment {
    /**
     * Image-loading listeners tied to the current data sheet load. takeValuesFromDataSheet
     * invalidates each one on mDataSheet before a new load and then replaces the whole list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * The sheet whose row feeds the text views. Only takeValuesFromDataSheet sets it, and that
     * method also moves mDataSheetChangeListener onto the new sheet.
     */
    private DataSheet mDataSheet;
    /**
     * Row index within mDataSheet. It is also forwarded to the previous and next screens so they
     * open on the same row.
     */
    private int mDataSheetRowIndex;
    /**
     * Views whose text came from a data sheet cell. updateLocalizedValues skips these so a sheet
     * value is not overwritten by a localized string. Nothing in this class removes entries, so a
     * view stays sheet-driven for the fragment's lifetime.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Listener on mDataSheet that reapplies the stored row when that sheet changes. It is swapped
     * whenever a different sheet is loaded and removed in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Listener on the shared localization sheet that refreshes label text. It is added in
     * onCreateView and removed in onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    /**
     * Listener on the shared list sheet that tells mList1's adapter to refresh.
     */
    private DataSheet.OnChangeListener mList1DataSheetChangeListener;
    private ListView mList1;
    private TextView mTextVoiceTrigger;
    private TextView mTextVibrationTrigger;
    private TextView mTextMotionTrigger;
    private TextView mTextAlwaysTrigger;
    private TextView mTextMon;
    private CamTriggerScreen2TopBarView mTopBar;
    private TextView mTextZetta;
    private Button mBackButton;
    private ImageButton mButtonPrevious;
    private ImageButton mButtonNext;

    /**
     * Optional layout overrides keyed by element name, such as "list1" or "btnMotionTrigger". When
     * an element's inner map has a "layoutDescs" entry, that list replaces the element's whole
     * built-in descriptor list. The "list1_contentOverrides" entry is passed to the list adapter.
     * A null map means only built-in descriptors are used.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Kept so repositionElements can hand content overrides to the adapter without casting
     * mList1.getAdapter().
     */
    private CamTriggerScreen2List1Adapter mList1Adapter;
    private CamTriggerScreen2BackgroundBtnMotionView mBackgroundBtnMotion;
    private CamTriggerScreen2BackgroundBtnVibrationView mBackgroundBtnVibration;
    private CamTriggerScreen2BackgroundBtnVoiceView mBackgroundBtnVoice;
    private CamTriggerScreen2BackgroundBtnAlwaysView mBackgroundBtnAlways;
    /**
     * Each "...On" image is the on/off indicator for the button with the same base name. The click
     * handlers show or hide the indicator, and its visibility is the only place the specific
     * triggers' state is kept in this class.
     */
    private ImageButton mBtnMotionTriggerOn;
    private ImageButton mBtnMotionTrigger;
    private ImageButton mBtnVibrationTriggerOn;
    private ImageButton mBtnVibrationTrigger;
    private ImageButton mBtnVoiceTriggerOn;
    private ImageButton mBtnVoiceTrigger;
    private ImageButton mBtnAlwaysTriggerOn;
    private ImageButton mBtnAlwaysTrigger;

    /**
     * Inflates the layout and wires everything in a fixed order. Views must be looked up before
     * the listeners and handlers that use them. Localized defaults are set before the data sheet
     * text, so the sheet text replaces them. Positioning waits for the first global layout,
     * because repositionElements reads the root view's width and height, which are zero before
     * layout.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_cam_trigger_screen2, container, false);
        mList1 = (ListView)rootView.findViewById(R.id.mList1);
        mBackgroundBtnMotion = (CamTriggerScreen2BackgroundBtnMotionView)rootView.findViewById(R.id.mBackgroundBtnMotion);
        mBackgroundBtnVibration = (CamTriggerScreen2BackgroundBtnVibrationView)rootView.findViewById(R.id.mBackgroundBtnVibration);
        mBackgroundBtnVoice = (CamTriggerScreen2BackgroundBtnVoiceView)rootView.findViewById(R.id.mBackgroundBtnVoice);
        mBackgroundBtnAlways = (CamTriggerScreen2BackgroundBtnAlwaysView)rootView.findViewById(R.id.mBackgroundBtnAlways);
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
        mTopBar = (CamTriggerScreen2TopBarView)rootView.findViewById(R.id.mTopBar);
        mTextZetta = (TextView)rootView.findViewById(R.id.mTextZetta);
        mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
        mButtonPrevious = (ImageButton)rootView.findViewById(R.id.mButtonPrevious);
        mButtonNext = (ImageButton)rootView.findViewById(R.id.mButtonNext);
        
       	getActivity().getBaseContext();
       	// The listener only calls updateLocalizedValues, which moves its own work onto the UI
       	// thread.
       	this.mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
       		@Override
       		public void dataSheetUpdated(DataSheet dataSheet) {
       			updateLocalizedValues();
       		}
       	};
       	// Registered on the shared localization sheet, so it fires for every localization update
       	// while this fragment is alive.
       	AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        
        // The adapter starts on the shared camTrigger2DB sheet, and takeValuesFromDataSheet may
        // later give it a sheet built from a "json" cell. The local is final so the change
        // listener below can capture it.
        final CamTriggerScreen2List1Adapter camTriggerScreen2List1Adapter = new CamTriggerScreen2List1Adapter(this);
        camTriggerScreen2List1Adapter.setDataSheet(AppData.camTrigger2DBDataSheet);
        mList1.setAdapter(camTriggerScreen2List1Adapter);
        mList1Adapter = camTriggerScreen2List1Adapter;
        
        // A listener from an earlier view is removed first, and the current one is removed in
        // onDestroy, so the data sheet does not keep old adapters or the fragment alive.
        if (mList1DataSheetChangeListener != null) {
        	AppData.camTrigger2DBDataSheet.removeListener(mList1DataSheetChangeListener);
        }
        // Refreshes the list whenever the shared sheet changes. It captures the adapter made in
        // this call rather than reading mList1Adapter, so each created view's listener notifies
        // its own adapter.
        mList1DataSheetChangeListener = new DataSheet.OnChangeListener() {
        	@Override
        	public void dataSheetUpdated(DataSheet dataSheet) {
                camTriggerScreen2List1Adapter.notifyDataSetChanged();
        	}
        };
        AppData.camTrigger2DBDataSheet.addListener(mList1DataSheetChangeListener);

        // Motion toggle: flips its own indicator, hides the always indicator and writes "0" to the
        // always slot, which keeps a specific trigger and the always setting from being on
        // together. The actions are handed to ActionSequencer as an ordered array, and each
        // returns true. In this class only the always setting is written to a data slot.
        mBtnMotionTrigger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnMotionTriggerOn.setVisibility(mBtnMotionTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		// The slot is set first and then announced by name, so
                	        		// anything notified about "CamTriggerAlwaysData" reads the new
                	        		// value.
                	        		AppData.dataSlot_CamTriggerAlwaysData = "0";
                	        		AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                	        		return true;
                	    		}
                	    	},
	                }
    			);
            }
        });
        // Same three steps as the motion button, applied to the vibration indicator.
        mBtnVibrationTrigger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnVibrationTriggerOn.setVisibility(mBtnVibrationTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		AppData.dataSlot_CamTriggerAlwaysData = "0";
                	        		AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                	        		return true;
                	    		}
                	    	},
	                }
    			);
            }
        });
        // Same three steps as the motion button, applied to the voice indicator.
        mBtnVoiceTrigger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnVoiceTriggerOn.setVisibility(mBtnVoiceTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		AppData.dataSlot_CamTriggerAlwaysData = "0";
                	        		AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                	        		return true;
                	    		}
                	    	},
	                }
    			);
            }
        });
        // The last action reads the visibility that the first action set, so it depends on running
        // after it. For example, if the always indicator is hidden before the tap, it is VISIBLE
        // after the first action, and the last action writes "1" and notifies.
        mBtnAlwaysTrigger.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		// Turning always on or off both clear the three specific
                	        		// trigger overlays, and the always slot stores "1" or "0"
                	        		// to match the overlay's new visibility.
                	        		mBtnAlwaysTriggerOn.setVisibility(mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnVoiceTriggerOn.setVisibility(View.INVISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnVibrationTriggerOn.setVisibility(View.INVISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		mBtnMotionTriggerOn.setVisibility(View.INVISIBLE);
                	        		return true;
                	    		}
                	    	},
                			new ActionSequencer.Action() {
                	    		public boolean execute() {
                	        		AppData.dataSlot_CamTriggerAlwaysData = mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? "1" : "0";
                	        		AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                	        		return true;
                	    		}
                	    	},
	                }
    			);
            }
        });

    	// Initial localized labels. updateLocalizedValues reapplies the same keys, so a key
    	// changed here must also be changed there.
    	mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textvoicetrigger_546643", ""));
    	mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textvibrationtrigger_19599", ""));
    	mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textmotiontrigger_49106", ""));
    	mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textalwaystrigger_786894", ""));
    	mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textmon_387096", ""));
    	mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textzetta_134001", ""));
    	mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_backbutton_300879", ""));
        mBackButton.setTransformationMethod(null); // undo all caps
        // Back closes the hosting activity rather than opening a specific screen.
        mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
        // Previous and Next start sibling screens with FLAG_ACTIVITY_CLEAR_TOP. If that screen's
        // activity is already in the task, the activities above it are finished and it comes
        // forward instead of a new copy being stacked. The sheet name and row index go into the
        // same extra keys that onCreateView reads, and they are left out when no sheet has been
        // loaded.
        mButtonPrevious.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CamTriggerScreen1Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (mDataSheet != null) {
					intent.putExtra("dataSheetName", mDataSheet.getName());
					intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
				}
				getActivity().startActivity(intent);
			}
		});
        // Same as Previous, but moves forward to the third trigger screen.
        mButtonNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CamTriggerScreen3Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if (mDataSheet != null) {
					intent.putExtra("dataSheetName", mDataSheet.getName());
					intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
				}
				getActivity().startActivity(intent);
			}
		});
    	
        // Loads the row named by the intent extras. For example, "dataSheetName" set to a known
        // sheet and "dataSheetRowIndex" set to 2 apply that sheet's third row. A missing row index
        // reads as 0, the first row. If anything in the lookup throws, such as an intent with no
        // extras or an index past the sheet's rows, the exception is caught and the screen keeps
        // its localized defaults with no sheet attached.
        try {
        	Bundle extras = getActivity().getIntent().getExtras();
        	DataSheet dataSheet = AppData.getDataSheetByName(extras.getString("dataSheetName"));
        	int dataSheetRowIndex = extras.getInt("dataSheetRowIndex");
        	takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        }
        catch (Exception e) {}

        // One-shot listener: it removes itself on its first call so that repositionElements runs
        // once, after the first layout gives the root view a real size.
        // removeOnGlobalLayoutListener exists from API 16 (JELLY_BEAN), and older versions only
        // have removeGlobalOnLayoutListener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
        
        return rootView;
    }
    
    /**
     * Re-reads every label from the localization sheet. The work goes through runOnUiThread, so
     * the setText calls happen on the UI thread whichever thread the sheet notifies from. Views
     * listed in mDataSheetUpdatedElems are skipped so that sheet text keeps priority. The fragment
     * must be attached, since this calls getActivity().
     */
    public void updateLocalizedValues() {
    	getActivity().runOnUiThread(new Runnable() {
    		@Override
    		public void run() {
    			
    	    	if (!mDataSheetUpdatedElems.contains(mTextVoiceTrigger)) {
	    	       mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textvoicetrigger_546643", ""));
	    	    }
	    	    if (!mDataSheetUpdatedElems.contains(mTextVibrationTrigger)) {
	    	       mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textvibrationtrigger_19599", ""));
	    	    }
	    	    if (!mDataSheetUpdatedElems.contains(mTextMotionTrigger)) {
	    	       mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textmotiontrigger_49106", ""));
	    	    }
	    	    if (!mDataSheetUpdatedElems.contains(mTextAlwaysTrigger)) {
	    	       mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textalwaystrigger_786894", ""));
	    	    }
	    	    if (!mDataSheetUpdatedElems.contains(mTextMon)) {
	    	       mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textmon_387096", ""));
	    	    }
	    	    if (!mDataSheetUpdatedElems.contains(mTextZetta)) {
	    	       mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_textzetta_134001", ""));
	    	    }
	    	    if (!mDataSheetUpdatedElems.contains(mBackButton)) {
	    	       mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen2_backbutton_300879", ""));
	    	    }

    		} 	
    	});
    }
       

	/**
	 * Removes each listener this fragment put on shared sheets. Those sheets are static fields of
	 * AppData, so a listener left registered would keep this fragment reachable and keep being
	 * called after it is destroyed.
	 */
	@Override
    public void onDestroy() {
		super.onDestroy();
       	AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
       	if (mList1DataSheetChangeListener != null) {
       		AppData.camTrigger2DBDataSheet.removeListener(mList1DataSheetChangeListener);
       	}
       	if (mDataSheetChangeListener != null && mDataSheet != null) {
       		mDataSheet.removeListener(mDataSheetChangeListener);
       	}
    }

	/**
	 * Android calls this only when the host activity handles the configuration change itself
	 * instead of being recreated. The new size is known only after the next layout, so this queues
	 * the same one-shot listener used in onCreateView. When there is no view yet, nothing is
	 * queued.
	 */
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		
	    final View rootView = getView();
		if (rootView != null) {
	        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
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
     * Applies one row of dataSheet to this screen and then follows that sheet for changes. A row
     * maps column names to cells, and each cell is a map with "value" and "type". Text columns are
     * looked up by their capitalised name first and then by the lower-case one, while "back
     * button" has only one spelling. A text cell is used only when its value is non-null and its
     * type is "text". A missing column leaves the view's current text. An index outside the rows
     * throws, and the call in onCreateView catches that.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int dataSheetRowIndex) {
    	HashMap<String, HashMap<String, Object>> row = (HashMap)dataSheet.getRows().get(dataSheetRowIndex);
    	// This loop only does work when a previous load left pending listeners. On the first call
    	// the list is empty, so the still-null mDataSheet is not used here.
    	for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
    		mDataSheet.invalidateLoadImageListener(listener);
    	}
    	mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    	HashMap<String, Object> cell;
    	// A "json" cell whose value is a JSONArray becomes a new DataSheet, named after this
    	// class's simple name, and that sheet is set on the list adapter. Any other type or value
    	// class leaves the list on its current sheet.
    	cell = row.get("list1");
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (((String)type).equals("json")) {
    			if (value instanceof JSONArray) {
    				DataSheet ds = new DataSheet(getActivity(), this.getClass().getSimpleName());
    				ds.takeRowsFromJSONArray((JSONArray)value);
    				((CamTriggerScreen2List1Adapter)mList1.getAdapter()).setDataSheet(ds);
    				((CamTriggerScreen2List1Adapter)mList1.getAdapter()).notifyDataSetChanged();
    			}
    		}
    	}
    	cell = row.get("TextVoiceTrigger");
    	if (cell == null) {
    		cell = row.get("textvoicetrigger");
    	}
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (value != null && ((String)type).equals("text")) {
    			mTextVoiceTrigger.setText((String)value);
    			// Marking the view makes later localization updates leave this text in place.
    			mDataSheetUpdatedElems.add(mTextVoiceTrigger);
    		}
    	}
    	cell = row.get("TextVibrationTrigger");
    	if (cell == null) {
    		cell = row.get("textvibrationtrigger");
    	}
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (value != null && ((String)type).equals("text")) {
    			mTextVibrationTrigger.setText((String)value);
    			mDataSheetUpdatedElems.add(mTextVibrationTrigger);
    		}
    	}
    	cell = row.get("TextMotionTrigger");
    	if (cell == null) {
    		cell = row.get("textmotiontrigger");
    	}
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (value != null && ((String)type).equals("text")) {
    			mTextMotionTrigger.setText((String)value);
    			mDataSheetUpdatedElems.add(mTextMotionTrigger);
    		}
    	}
    	cell = row.get("TextAlwaysTrigger");
    	if (cell == null) {
    		cell = row.get("textalwaystrigger");
    	}
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (value != null && ((String)type).equals("text")) {
    			mTextAlwaysTrigger.setText((String)value);
    			mDataSheetUpdatedElems.add(mTextAlwaysTrigger);
    		}
    	}
    	cell = row.get("TextMon");
    	if (cell == null) {
    		cell = row.get("textmon");
    	}
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (value != null && ((String)type).equals("text")) {
    			mTextMon.setText((String)value);
    			mDataSheetUpdatedElems.add(mTextMon);
    		}
    	}
    	cell = row.get("TextZetta");
    	if (cell == null) {
    		cell = row.get("textzetta");
    	}
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (value != null && ((String)type).equals("text")) {
    			mTextZetta.setText((String)value);
    			mDataSheetUpdatedElems.add(mTextZetta);
    		}
    	}
    	cell = row.get("back button");
    	if (cell != null) {
    		Object value = cell.get("value");
    		Object type = cell.get("type");
    		if (value != null && ((String)type).equals("text")) {
    			mBackButton.setText((String)value);
    			mDataSheetUpdatedElems.add(mBackButton);
    		}
    	}

    	// The row index is stored on every call, but the change listener moves only when a
    	// different sheet arrives, so reloading the same sheet never stacks listeners. On the
    	// first call mDataSheet is null, so nothing is removed and a listener is simply added.
    	mDataSheetRowIndex = dataSheetRowIndex;
        if (dataSheet != mDataSheet) {
        	if (mDataSheetChangeListener != null && mDataSheet != null) {
            	mDataSheet.removeListener(mDataSheetChangeListener);
        	}
            mDataSheet = dataSheet;
        	if (mDataSheet != null) {
        		mDataSheetChangeListener = new DataSheet.OnChangeListener() {
        			@Override
        			public void dataSheetUpdated(DataSheet dataSheet) {
        				// Guards against a shrinking sheet. With a stored index of 3, the row is
        				// reapplied only while the sheet has at least 4 rows; otherwise the old
        				// text stays.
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
     * Replaces the override map and repositions right away. The views from onCreateView and an
     * attached activity must exist, since repositionElements reads their layout params and the
     * window's display metrics. Passing null returns every view to its built-in descriptors.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descs) {
    	this.mOverrideElementLayoutDescriptors = descs;
    	repositionElements();
    }

    
    /**
     * Linear search that returns the first descriptor whose format matches, or null when none
     * does. In most branches of applyLayoutToView a null result makes it try the next smaller
     * format.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
    	for (LayoutDesc ld : list) {
    		if (ld.format == format) {
    			return ld;
    		}
    	}
    	return null;
    }
    
    /**
     * Turns one descriptor into pixel margins and sizes. It picks a format from the orientation
     * and window width, taking the largest format whose width threshold the window exceeds and
     * that the list contains. It then scales the descriptor coordinates by the window width over
     * that format's reference width. For example, a 1080×1920 portrait window at 480 dpi skips
     * format 12, which needs under 320 dpi, and uses format 10. That gives scale = 1080/720 = 1.5
     * and heightScale = 1920/1280 = 1.5, so an x of 73 becomes a left margin of 109.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight) {
    	final int windowWidth = metrics.widthPixels;
    	final int windowHeight = metrics.heightPixels;
    	final int screenDensity = metrics.densityDpi;
    	LayoutDesc desc = null;
    	float scale;
    	float heightScale;
		// A window with equal width and height counts as landscape. Landscape tries formats 11, 9,
		// 7 and then 1; if the list has none of them, desc stays null and the view keeps its
		// current layout. The built-in lists in repositionElements hold only formats 10, 2, 12 and
		// 8.
		boolean portrait = windowHeight > windowWidth;
		if (portrait) {
	    	// Example: an 800×1280 window at 213 dpi is wider than 768 and below 320 dpi, so it
	    	// uses format 12 with scale = 800/1080 ≈ 0.74 and heightScale = 1280/1920 ≈ 0.67.
	    	if (windowWidth > 768 && screenDensity < 320 && (desc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
	            scale = (float)windowWidth/ 1080;
	            heightScale = (float)windowHeight/ 1920;
	    	} else if (windowWidth > 480 && (desc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
	            scale = (float)windowWidth/ 720;
	            heightScale = (float)windowHeight/ 1280;
	    	} else if (windowWidth > 240 && (desc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
	            scale = (float)windowWidth/ 480;
	            heightScale = (float)windowHeight/ 800;
	    	} else {
	           	// Last portrait option: format 2 is taken whether or not it exists, so a list
	           	// without it reaches the null check below.
	           	desc = layoutDescInListForFormat(layoutDescs, 2);
	            scale = (float)windowWidth/ 240;
	            heightScale = (float)windowHeight/ 320;
	    	}
		} else {
			if (windowWidth > 1280 && (desc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
	            scale = (float)windowWidth/ 1920;
	            heightScale = (float)windowHeight/ 1080;
	    	} else if (windowWidth > 800 && (desc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
	            scale = (float)windowWidth/ 1280;
	            heightScale = (float)windowHeight/ 720;
	    	} else if (windowWidth > 320 && (desc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
	            scale = (float)windowWidth/ 800;
	            heightScale = (float)windowHeight/ 480;
	    	} else {
	           	desc = layoutDescInListForFormat(layoutDescs, 1);
	            scale = (float)windowWidth/ 320;
	            heightScale = (float)windowHeight/ 240;
	    	}
		}
    	// With no descriptor for the chosen case, this logs the view id and window size and
    	// changes nothing, which also skips the reflective content transform.
    	if (desc == null) {
    		Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
       		return;
    	}
    	int t, l, b, w, h;
    	// Top and bottom hold -1 for "not set" when the descriptor has negative infinity. All
    	// coordinates scale by width unless a keyline offset is given.
    	l = (int)(desc.x * scale);
    	if (desc.t != Float.NEGATIVE_INFINITY) {
    		t = (int)(desc.t * scale);
    	} else {
    		t = -1;
    	}
		// With a keyline offset, the distance to the keyline grows with the window height while
		// the offset itself grows with the width. Example: t = 100, offset = 50, heightScale = 1.2
		// and scale = 1 give (150 × 1.2) − 50 = 130.
		if (desc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			t = (int)((desc.t + desc.offsetToHorizontalKeylineT) * heightScale - (desc.offsetToHorizontalKeylineT * scale)); 
		}
    	if (desc.b != Float.NEGATIVE_INFINITY) {
    		b = (int)(desc.b * scale);
    	} else {
    		b = -1;
    	}
		if (desc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			// Mirror of the top case for the bottom. Example: b = 60, offset = 20, heightScale =
			// 1.5 and scale = 1 give (40 × 1.5) + 20 = 80.
			b = (int)((desc.b - desc.offsetToHorizontalKeylineB) * heightScale + (desc.offsetToHorizontalKeylineB * scale)); 
		}
    	w = (int)(desc.w * scale);
    	// When top or bottom is unset, the height comes from the descriptor, for example 97.76 at
    	// scale 1.5 gives 146. If applyHeight is false, the view is instead measured at exactly
    	// the scaled width with unbounded height. When both margins are set, the view fills the
    	// window between them: a 1280-pixel window with t = 100 and b = 80 gives h = 1100.
    	if (t == -1 || b == -1) {
    		if (applyHeight) {
    			h = (int)(desc.h * scale);
    		} else {
	    		view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
	    		h = view.getMeasuredHeight();
    		}
    	} else {
    		h = windowHeight - b - t;
    	}
    	
    	// Relative and frame parents take the top, bottom and left margins directly. A linear
    	// parent stacks its children, so it gets the descriptor's offsetInFlow as its top margin
    	// and does not use t or b. Width and height are written only when their flags allow.
    	// Setting the params again makes the parent lay the view out anew. Params of any other
    	// type are left untouched.
    	if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
        	RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
    		layoutParams.topMargin = t;
    		layoutParams.bottomMargin = b;
    		layoutParams.leftMargin = l;
    		if (applyWidth) {
    			layoutParams.width = w;
    		}
        	if (applyHeight) {
        		layoutParams.height = h;
        	}
        	view.setLayoutParams(layoutParams);
    	} else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
    		LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
    		// offsetInFlow is applied as stored, without the scale used for every other
    		// coordinate.
    		layoutParams.topMargin = (int)desc.offsetInFlow;
    		layoutParams.leftMargin = l;
    		if (applyWidth) {
    			layoutParams.width = w;
    		}
        	if (applyHeight) {
        		layoutParams.height = h;
        	}
        	view.setLayoutParams(layoutParams);
    	} else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
        	FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
    		layoutParams.topMargin = t;
    		layoutParams.bottomMargin = b;
    		layoutParams.leftMargin = l;
    		if (applyWidth) {
    			layoutParams.width = w;
    		}
        	if (applyHeight) {
        		layoutParams.height = h;
        	}
        	view.setLayoutParams(layoutParams);
    	}
    	
    	// A view with a public applyLayoutAndContentTransform(int, int, String, float) also
    	// receives the computed width and height, the descriptor's content transform string and
    	// the scale. getMethod finds only public methods, inherited ones included. A view without
    	// the method is skipped silently, and an exception thrown by the call is printed and
    	// ignored.
    	Method m = null;
    	try {
    		m = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
    	} catch (Exception e) {
    		m = null;
    	}
    	if (m != null) {
    		try {
    			m.invoke(view, w, h, desc.contentTransformMatricesString, scale);
    		} catch (Exception e) {
    			e.printStackTrace();
    		}
    	}
    	
    }
    
    
    /**
     * Positions every view on the screen. Display metrics supply the density and a fallback size.
     * The root view's own width and height replace that fallback once they are positive, so layout
     * follows the fragment's area rather than the whole display. Each element follows the same
     * pattern: build its default descriptors for formats 10, 2, 12 and 8, swap in an override list
     * if one is registered under its key, then apply the list with both width and height set.
     */
    private void repositionElements() {
    	final DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // getView is null until onCreateView has returned, and in that case the display size is
        // used unchanged.
        View theView = getView();
        if (theView != null) {
        	if (theView.getWidth() > 0) {
        		metrics.widthPixels = theView.getWidth();
        	}
        	if (theView.getHeight() > 0) {
        		metrics.heightPixels = theView.getHeight();
        	}        	
        }
		
		
		ArrayList<LayoutDesc> descs;
		
        HashMap<String, ArrayList<LayoutDesc>> layoutDescs;
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 73f, 475f, 66f, 574f, 739f));
        descs.add(new LayoutDesc(2, -5f, 206f, 17f, 250f, 97f));
        descs.add(new LayoutDesc(12, 178f, 599f, 99f, 724f, 1222f));
        descs.add(new LayoutDesc(8, 36f, 337f, 42f, 407f, 421f));
        // An override list replaces all four defaults rather than merging with them. If it lacks
        // the format applyLayoutToView settles on, that view keeps its previous position.
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("list1") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mList1, metrics, descs, true, true);

        // Row content overrides go to the adapter only when an override map exists. The double
        // cast passes the entry on without checking its type, and a missing key hands the adapter
        // null.
        if (mOverrideElementLayoutDescriptors != null) {
        	layoutDescs = mOverrideElementLayoutDescriptors.get("list1_contentOverrides");
        	mList1Adapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) layoutDescs);
        }
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 581f, 239f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        descs.add(new LayoutDesc(2, 189f, 104f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        descs.add(new LayoutDesc(12, 883f, 302f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        descs.add(new LayoutDesc(8, 385f, 169f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backgroundBtnMotion") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBackgroundBtnMotion, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 401.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        descs.add(new LayoutDesc(2, 129.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        descs.add(new LayoutDesc(12, 613.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        descs.add(new LayoutDesc(8, 265.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backgroundBtnVibration") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBackgroundBtnVibration, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 221f, 239f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        descs.add(new LayoutDesc(2, 69f, 104f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        descs.add(new LayoutDesc(12, 343f, 302f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        descs.add(new LayoutDesc(8, 145f, 169f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backgroundBtnVoice") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBackgroundBtnVoice, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 41f, 239f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        descs.add(new LayoutDesc(2, 9f, 104f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        descs.add(new LayoutDesc(12, 73f, 302f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        descs.add(new LayoutDesc(8, 25f, 169f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backgroundBtnAlways") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBackgroundBtnAlways, metrics, descs, true, true);
        
        
        
        // Each indicator image uses exactly the same descriptors as its button, so the indicator
        // covers the button when shown.
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 579f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 188f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 881f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 384f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnMotionTriggerOn") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnMotionTriggerOn, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 579.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 188.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 881.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 384.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnMotionTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnMotionTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 399f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 128f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 611f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 264f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnVibrationTriggerOn") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnVibrationTriggerOn, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 399.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 128.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 611.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 264.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnVibrationTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnVibrationTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 219f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 68f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 341f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 144f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnVoiceTriggerOn") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnVoiceTriggerOn, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 219.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 68.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 341.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 144.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnVoiceTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnVoiceTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 39f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 8f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 71f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 24f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnAlwaysTriggerOn") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnAlwaysTriggerOn, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 39.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        descs.add(new LayoutDesc(2, 8.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        descs.add(new LayoutDesc(12, 71.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        descs.add(new LayoutDesc(8, 24.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnAlwaysTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBtnAlwaysTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 206f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 75f));
        descs.add(new LayoutDesc(2, 62f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 36f));
        descs.add(new LayoutDesc(12, 325f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 93f));
        descs.add(new LayoutDesc(8, 135f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 55f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textVoiceTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mTextVoiceTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 386f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 65f));
        descs.add(new LayoutDesc(2, 122f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 32f));
        descs.add(new LayoutDesc(12, 595f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 81f));
        descs.add(new LayoutDesc(8, 255f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 48f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textVibrationTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mTextVibrationTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 566f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 90f));
        descs.add(new LayoutDesc(2, 182f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 43f));
        descs.add(new LayoutDesc(12, 865f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 111f));
        descs.add(new LayoutDesc(8, 375f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 65f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textMotionTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mTextMotionTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 26f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 49f));
        descs.add(new LayoutDesc(2, 2f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 25f));
        descs.add(new LayoutDesc(12, 55f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 60f));
        descs.add(new LayoutDesc(8, 15f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 37f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textAlwaysTrigger") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mTextAlwaysTrigger, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 137.0f, 420.0f, Float.NEGATIVE_INFINITY, 446.29f, 49f));
        descs.add(new LayoutDesc(2, 23.0f, 182.0f, Float.NEGATIVE_INFINITY, 193.98f, 25f));
        descs.add(new LayoutDesc(12, 259.0f, 530.0f, Float.NEGATIVE_INFINITY, 562.9f, 60f));
        descs.add(new LayoutDesc(8, 82.0f, 298.0f, Float.NEGATIVE_INFINITY, 316.48f, 37f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textMon") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mTextMon, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 0f, -5f, Float.NEGATIVE_INFINITY, 720f, 85.01f));
        descs.add(new LayoutDesc(2, 0f, -3f, Float.NEGATIVE_INFINITY, 240f, 36.95f));
        descs.add(new LayoutDesc(12, 0f, -6f, Float.NEGATIVE_INFINITY, 1080f, 107.22f));
        descs.add(new LayoutDesc(8, 0f, -4f, Float.NEGATIVE_INFINITY, 480f, 60.28f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("topBar") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mTopBar, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 180f, -5f, Float.NEGATIVE_INFINITY, 359.80f, 83f));
        descs.add(new LayoutDesc(2, 42f, -3f, Float.NEGATIVE_INFINITY, 156.39f, 40f));
        descs.add(new LayoutDesc(12, 313f, -6f, Float.NEGATIVE_INFINITY, 453.82f, 102f));
        descs.add(new LayoutDesc(8, 112f, -4f, Float.NEGATIVE_INFINITY, 255.15f, 60f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textZetta") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mTextZetta, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 9f, -5f, Float.NEGATIVE_INFINITY, 273.91f, 55.50f));
        descs.add(new LayoutDesc(2, 4f, -3f, Float.NEGATIVE_INFINITY, 119.05f, 24.12f));
        descs.add(new LayoutDesc(12, 11f, -6f, Float.NEGATIVE_INFINITY, 345.48f, 70f));
        descs.add(new LayoutDesc(8, 6f, -4f, Float.NEGATIVE_INFINITY, 194.24f, 39.36f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("backButton") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mBackButton, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 118f, 398f, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
        descs.add(new LayoutDesc(2, 14f, 173f, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
        descs.add(new LayoutDesc(12, 235f, 503f, Float.NEGATIVE_INFINITY, 96.50f, 85.77f));
        descs.add(new LayoutDesc(8, 68f, 282f, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("buttonPrevious") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mButtonPrevious, metrics, descs, true, true);
        
        
        
        descs = new ArrayList<LayoutDesc>();
        descs.add(new LayoutDesc(10, 577f, 398f, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
        descs.add(new LayoutDesc(2, 214f, 173f, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
        descs.add(new LayoutDesc(12, 814f, 503f, Float.NEGATIVE_INFINITY, 96.50f, 85.77f));
        descs.add(new LayoutDesc(8, 394f, 282f, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
        layoutDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("buttonNext") : null; 
        if (layoutDescs != null) {
        	ArrayList<LayoutDesc> overrideDescs = layoutDescs.get("layoutDescs");
        	if (overrideDescs != null) {
        		descs = overrideDescs;
        	}
        }
        applyLayoutToView(mButtonNext, metrics, descs, true, true);
         
        
    }
    
    /**
     * Fades out the lower half of a text view whose content is taller than the view. It waits for
     * the first layout, when the line count and height are known, and then removes its listener.
     * Example: 4 lines of 30 px in a 100 px view overflow, since 120 > 100. With a layout-params
     * height of 100, the paint gets a vertical gradient from the text color at y = 50 to
     * transparent at y = 100. CLAMP keeps the area beyond those points at the end colors.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
   	 textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
       	@Override
       	public void onGlobalLayout() {
   	 	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
   				textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
   			} else {
   				textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
   			}
       		if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
       		    ViewGroup.LayoutParams params = textView.getLayoutParams();
       			Shader textShader = new LinearGradient(0, 0.5f * params.height, 0, params.height, 
       		      new int[] {
       		    		  textView.getPaint().getColor(), 
       		    		  Color.TRANSPARENT 
       		      }, null, Shader.TileMode.CLAMP);
       			textView.getPaint().setShader(textShader);
       		}
      	}
      });
   }

}
