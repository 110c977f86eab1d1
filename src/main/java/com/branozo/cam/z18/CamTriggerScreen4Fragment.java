/*
 * Runs a screen of four toggle buttons whose overlay markers hold the on/off state, with one
 * exclusive option saved as "1" or "0" in a shared data slot. It also shows a list fed from a
 * shared data sheet, localized labels and previous/next navigation. onCreateView binds views,
 * registers listeners on the localization sheet and the list sheet, wires clicks, loads values
 * from a sheet named in the launching intent, then schedules repositionElements for after the
 * first layout pass. repositionElements takes per-element descriptor lists, either built-in or
 * from setOverrideElementLayoutDescriptors, and applyLayoutToView scales them to the current root
 * size. Texts taken from a data sheet are recorded so later localization refreshes leave them
 * alone.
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
 * View fields are assigned in onCreateView, so every method that touches them assumes the view has
 * already been created.
 */
public class CamTriggerScreen4Fragment extends Fragment
{
	/**
	 * Sheet whose row currently feeds the texts; only takeValuesFromDataSheet sets it, swapping
	 * the change listener whenever a different sheet arrives.
	 */
	private DataSheet mDataSheet;
	/**
	 * Row read from mDataSheet; it is passed on to the previous and next screens and re-read by
	 * the sheet change listener.
	 */
	private int mDataSheetRowIndex;
	/**
	 * Each entry is passed to invalidateLoadImageListener on the current sheet before a reload,
	 * then the whole list is replaced with a fresh empty one.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<>();
	/**
	 * Kept so each can be removed later: the data-sheet one in takeValuesFromDataSheet and
	 * onDestroy, the localization one in onDestroy, the list one in onDestroyView.
	 */
	private DataSheet.OnChangeListener mDataSheetChangeListener, mLocalizationSheetChangeListener, mList1SheetChangeListener;
	/**
	 * Views whose text came from a data sheet row; updateLocalizedValues skips them so a language
	 * change never overwrites row-supplied text. Entries are only ever added.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();
	/**
	 * Layout overrides keyed by element name; an inner map may hold a "layoutDescs" list that
	 * replaces the built-in descriptors, and the "list1_contentOverrides" entry goes to the list
	 * adapter. Null means built-in layouts only.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	private ListView mList1;
	/**
	 * Same object as mList1.getAdapter(), kept typed so repositionElements can pass content
	 * overrides without a cast.
	 */
	private CamTriggerScreen4List1Adapter mList1Adapter;
	private CamTriggerScreen4BackgroundBtnMotionView mBackgroundBtnMotion;
	private CamTriggerScreen4BackgroundBtnVibrationView mBackgroundBtnVibration;
	private CamTriggerScreen4BackgroundBtnVoiceView mBackgroundBtnVoice;
	private CamTriggerScreen4BackgroundBtnAlwaysView mBackgroundBtnAlways;
	/**
	 * Each trigger has a pair: the plain button takes clicks and the ...On button is the marker
	 * whose visibility is the trigger's state. Both get identical descriptors in
	 * repositionElements, so the marker covers the same area.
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
	private CamTriggerScreen4TopBarView mTopBar;
	private TextView mTextZetta;
	private Button mBackButton;
	private ImageButton mButtonPrevious;
	private ImageButton mButtonNext;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View rootView = inflater.inflate(R.layout.fragment_cam_trigger_screen4, container, false);
		

		// Every lookup must match an id and class in the inflated layout; a wrong class fails here
		// with a ClassCastException, a missing id at first use with a NullPointerException.
		mList1 = (ListView)rootView.findViewById(R.id.mList1);
		mBackgroundBtnMotion = (CamTriggerScreen4BackgroundBtnMotionView)rootView.findViewById(R.id.mBackgroundBtnMotion);
		mBackgroundBtnVibration = (CamTriggerScreen4BackgroundBtnVibrationView)rootView.findViewById(R.id.mBackgroundBtnVibration);
		mBackgroundBtnVoice = (CamTriggerScreen4BackgroundBtnVoiceView)rootView.findViewById(R.id.mBackgroundBtnVoice);
		mBackgroundBtnAlways = (CamTriggerScreen4BackgroundBtnAlwaysView)rootView.findViewById(R.id.mBackgroundBtnAlways);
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
		mTopBar = (CamTriggerScreen4TopBarView)rootView.findViewById(R.id.mTopBar);
		mTextZetta = (TextView)rootView.findViewById(R.id.mTextZetta);
		mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
		mButtonPrevious = (ImageButton)rootView.findViewById(R.id.mButtonPrevious);
		mButtonNext = (ImageButton)rootView.findViewById(R.id.mButtonNext);

		// Re-applies the localized strings whenever the shared localization sheet changes.
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener()
		{
			@Override
			public void dataSheetUpdated(DataSheet ds)
			{
				updateLocalizedValues();
			}
		};
		// The sheet is shared across the app; the field keeps this exact instance so onDestroy can
		// remove it.
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

		// setup List1

		final CamTriggerScreen4List1Adapter list1Adapter;

		getActivity().getBaseContext();
		// The adapter starts on the shared sheet; takeValuesFromDataSheet may later swap in a
		// sheet built from a JSON array found in the row.
		list1Adapter = new CamTriggerScreen4List1Adapter(this);
		list1Adapter.setDataSheet(AppData.camTrigger4DBDataSheet);
		mList1.setAdapter(list1Adapter);
		mList1Adapter = list1Adapter;
		// This listener on the shared sheet is added on every view creation and is removed in
		// onDestroyView.
		mList1SheetChangeListener = new DataSheet.OnChangeListener()
		{
			@Override
			public void dataSheetUpdated(DataSheet ds)
			{
				// Calls the captured local adapter, so it keeps notifying this adapter whatever
				// sheet the adapter currently shows.
				list1Adapter.notifyDataSetChanged();
			}
		};
		AppData.camTrigger4DBDataSheet.addListener(mList1SheetChangeListener);

		// setup click callbacks

		mBtnMotionTrigger.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Toggles this trigger's own marker, then hides the always marker and stores "0"
				// in the always slot, so choosing a sensor trigger clears the exclusive option.
				// The three actions are handed to ActionSequencer in this order.
				new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnMotionTrigger(); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTriggerOn__("0"); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTrigger__("0"); return true;}},
				});
			}
		});
		// Same three-step pattern as the motion button, acting on the vibration marker.
		mBtnVibrationTrigger.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnVibrationTrigger(); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTriggerOn__("0"); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTrigger__("0"); return true;}},
				});
			}
		});
		// Same pattern again; only this trigger's own marker is toggled, so several sensor
		// triggers can be on together.
		mBtnVoiceTrigger.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnVoiceTrigger(); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTriggerOn__("0"); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTrigger__("0"); return true;}},
				});
			}
		});
		// The always-trigger is the exclusive choice. It toggles its own marker, hides all three
		// other "on" markers and stores "1" in the slot while its own marker shows, else "0".
		mBtnAlwaysTrigger.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// The final action reads the marker's visibility when it executes, after the first
				// action has toggled it; run in array order, a hidden marker becomes visible and
				// "1" is stored.
				new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTrigger(); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnVoiceTriggerOn__("0"); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnVibrationTriggerOn__("0"); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnMotionTriggerOn__("0"); return true;}},
					new ActionSequencer.Action(){public boolean execute(){clickedItem_mBtnAlwaysTrigger__(mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? "1" : "0"); return true;}},
				});
			}
		});

		// set TextViews text

		mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textvoicetrigger_704019", ""));
		// Initial labels come from the localization sheet with an empty-string default;
		// updateLocalizedValues repeats the same keys, so a key changed here must be changed there
		// too.
		mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textvibrationtrigger_435021", ""));
		mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textmotiontrigger_790580", ""));
		mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textalwaystrigger_747849", ""));
		mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textmon_23112", ""));
		mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textzetta_113141", ""));
		mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_backbutton_10776", ""));
		// A null transformation method removes the button's default all-caps transform, so the
		// text shows exactly as localized.
		mBackButton.setTransformationMethod(null);

		// setup back buttons

		mBackButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View view) 
			{
				// Closes the hosting activity rather than starting another, returning to whatever
				// lies below it in the task.
				getActivity().finish();
			};
		});

		mButtonPrevious.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// FLAG_ACTIVITY_CLEAR_TOP reuses an existing instance of the target in the task by
				// finishing the activities above it. The sheet name and row index ride along only
				// once a sheet has been loaded, so the next screen can read the same row.
				Intent intent = new Intent(getActivity(), CamTriggerScreen3Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(mDataSheet != null)
				{
					intent.putExtra("dataSheetName", mDataSheet.getName());
					intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
				}

				getActivity().startActivity(intent);
			}
		});
		mButtonNext.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Same flag and extras as the previous button, pointing at
				// CamTriggerScreen5Activity instead.
				Intent intent = new Intent(getActivity(), CamTriggerScreen5Activity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				if(mDataSheet != null)
				{
					intent.putExtra("dataSheetName", mDataSheet.getName());
					intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
				}
				
				getActivity().startActivity(intent);
			}
		});

		// take values from intent

		try
		{
			// Without extras, or when the name resolves to no sheet, the screen keeps its
			// localized defaults; getInt yields 0 when the row key is absent.
			Bundle bd = getActivity().getIntent().getExtras();
			if(bd != null)
			{
				String dataSheetName = bd.getString("dataSheetName");
				int dataSheetRowIndex = bd.getInt("dataSheetRowIndex");

				DataSheet dataSheet = AppData.getDataSheetByName(dataSheetName);

				if(dataSheet != null)
				{
					// Any exception from the load, such as a row index beyond the sheet's rows, is
					// caught below and leaves the screen with its defaults.
					takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
				}
			}
		}
		catch(Exception e)
		{
		}

		// position elements

		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
		{
			@Override
			public void onGlobalLayout()
			{
				// Removing itself first makes this a one-shot callback; otherwise
				// repositionElements would run after every layout pass, including the passes its
				// own setLayoutParams calls request. Before API 16 only the older removal method
				// exists.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);					

				// Runs after the first layout so the root view has a real size, which
				// repositionElements prefers over the display size.
				repositionElements();
			}
		});

		return rootView;
	}

	public void updateLocalizedValues()
	{
		// runOnUiThread lets the sheet listener call this from any thread while views are changed
		// only on the UI thread; on the UI thread it runs at once.
		getActivity().runOnUiThread(new Runnable()
		{ 
			@Override
			public void run() 
			{
				// Each label is refreshed only if takeValuesFromDataSheet has not already given it
				// row-supplied text.
				if(!mDataSheetUpdatedElems.contains(mTextVoiceTrigger)) mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textvoicetrigger_704019", ""));
				if(!mDataSheetUpdatedElems.contains(mTextVibrationTrigger)) mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textvibrationtrigger_435021", ""));
				if(!mDataSheetUpdatedElems.contains(mTextMotionTrigger)) mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textmotiontrigger_790580", ""));
				if(!mDataSheetUpdatedElems.contains(mTextAlwaysTrigger)) mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textalwaystrigger_747849", ""));
				if(!mDataSheetUpdatedElems.contains(mTextMon)) mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textmon_23112", ""));
				if(!mDataSheetUpdatedElems.contains(mTextZetta)) mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_textzetta_113141", ""));
				if(!mDataSheetUpdatedElems.contains(mBackButton)) mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen4_backbutton_10776", ""));
			}
		});
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// The localization listener is removed only here, not in onDestroyView; a data-sheet
		// listener exists only after takeValuesFromDataSheet has accepted a sheet.
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		if(mDataSheet != null && mDataSheetChangeListener != null)
			mDataSheet.removeListener(mDataSheetChangeListener);
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		// Pairs with the registration in onCreateView; nulling the field afterwards makes a second
		// call do nothing.
		if(mList1SheetChangeListener != null)
			AppData.camTrigger4DBDataSheet.removeListener(mList1SheetChangeListener);
		mList1SheetChangeListener = null;
	}

	@Override
	public void onConfigurationChanged (Configuration newConfig)
	{
		// The fragment gets this when the hosting activity handles the change itself instead of
		// being recreated, so positions are recomputed once the new size has been laid out.
		super.onConfigurationChanged(newConfig);
		
		// getView() is null when no view exists, and then there is nothing to reposition.
		final View rootView = getView();

		if(rootView != null)
		{
			// position elements

			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@Override
				public void onGlobalLayout()
				{
					if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);					

					repositionElements();
				}
			});
		}
	}

	private void clickedItem_mBtnMotionTrigger()
	{
		// A marker's visibility is the trigger's only state: VISIBLE means on, INVISIBLE off.
		// INVISIBLE rather than GONE keeps the marker's space in the layout.
		mBtnMotionTriggerOn.setVisibility(mBtnMotionTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE); 
	}

	private void clickedItem_mBtnVibrationTrigger()
	{
		mBtnVibrationTriggerOn.setVisibility(mBtnVibrationTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE); 
	}

	private void clickedItem_mBtnVoiceTrigger()
	{
		mBtnVoiceTriggerOn.setVisibility(mBtnVoiceTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE); 
	}

	private void clickedItem_mBtnAlwaysTrigger()
	{
		// Toggled the same way as the sensor markers; the always click handler then clears the
		// other three markers.
		mBtnAlwaysTriggerOn.setVisibility(mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE); 
	}

	private void clickedItem_mBtnMotionTriggerOn__(String value)
	{
		// Forced off whatever its current state; used to clear sensor markers when the always
		// trigger is clicked.
		mBtnMotionTriggerOn.setVisibility(View.INVISIBLE);
	}

	private void clickedItem_mBtnVibrationTriggerOn__(String value)
	{
		mBtnVibrationTriggerOn.setVisibility(View.INVISIBLE);
	}

	private void clickedItem_mBtnVoiceTriggerOn__(String value)
	{
		mBtnVoiceTriggerOn.setVisibility(View.INVISIBLE);
	}

	private void clickedItem_mBtnAlwaysTriggerOn__(String value)
	{
		// Hides the always marker; each sensor trigger's click calls this so the always option
		// does not stay on beside it.
		mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
	}

	private void clickedItem_mBtnAlwaysTrigger__(String value)
	{
		// Writes the shared slot, then notifies by slot name so listeners on CamTriggerAlwaysData
		// can react; the name passed must match the slot written.
		AppData.dataSlot_CamTriggerAlwaysData = value;
		AppData.notifyDataSlotModified("CamTriggerAlwaysData");
	}

	public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex)
	{
		// Each row maps an element key to a map holding "type" and "value". get throws when
		// rowIndex is outside the rows, so callers must check the size first, as the change
		// listener below does.
		HashMap<String, HashMap<String, Object>> elemListToValues = dataSheet.getRows().get(rowIndex);

		// invalidate all pending load image callbacks

		for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
		{
			// Uses the sheet held before this call, since mDataSheet is only replaced near the
			// end, so invalidation targets the previous sheet rather than the incoming one.
			mDataSheet.invalidateLoadImageListener(listener);
		}
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

		HashMap<String, Object> elemToValues;

		// update elements

		// update list1

		elemToValues = elemListToValues.get("list1");
		// A JSON array in the row replaces the list's content with a new sheet built from it; any
		// other type or value leaves the list on its current sheet.
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			if(type.equals("json") && value instanceof JSONArray)
			{
				// The new sheet is named after this class and is held only by the adapter.
				DataSheet ds = new DataSheet(getActivity(), getClass().getSimpleName());
				ds.takeRowsFromJSONArray((JSONArray)value);
				((CamTriggerScreen4List1Adapter)mList1.getAdapter()).setDataSheet(ds);
				((CamTriggerScreen4List1Adapter)mList1.getAdapter()).notifyDataSetChanged();
			}
		}
		
		// The element's mixed-case key is tried first, then the all-lower-case key; the first one
		// found wins.
		elemToValues = elemListToValues.get("TextVoiceTrigger"); if(elemToValues == null) elemToValues = elemListToValues.get("textvoicetrigger");
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			// Only non-null text entries apply, and each marks its view in mDataSheetUpdatedElems
			// so later localization refreshes skip it.
			if(value != null && type.equals("text"))
			{
				mTextVoiceTrigger.setText((String)value);
				mDataSheetUpdatedElems.add(mTextVoiceTrigger);
			}
		}
		
		elemToValues = elemListToValues.get("TextVibrationTrigger"); if(elemToValues == null) elemToValues = elemListToValues.get("textvibrationtrigger");
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			if(value != null && type.equals("text"))
			{
				mTextVibrationTrigger.setText((String)value);
				mDataSheetUpdatedElems.add(mTextVibrationTrigger);
			}
		}
		
		elemToValues = elemListToValues.get("TextMotionTrigger"); if(elemToValues == null) elemToValues = elemListToValues.get("textmotiontrigger");
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			if(value != null && type.equals("text"))
			{
				mTextMotionTrigger.setText((String)value);
				mDataSheetUpdatedElems.add(mTextMotionTrigger);
			}
		}
		
		elemToValues = elemListToValues.get("TextAlwaysTrigger"); if(elemToValues == null) elemToValues = elemListToValues.get("textalwaystrigger");
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			if(value != null && type.equals("text"))
			{
				mTextAlwaysTrigger.setText((String)value);
				mDataSheetUpdatedElems.add(mTextAlwaysTrigger);
			}
		}
		
		elemToValues = elemListToValues.get("TextMon"); if(elemToValues == null) elemToValues = elemListToValues.get("textmon");
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			if(value != null && type.equals("text"))
			{
				mTextMon.setText((String)value);
				mDataSheetUpdatedElems.add(mTextMon);
			}
		}
		
		elemToValues = elemListToValues.get("TextZetta"); if(elemToValues == null) elemToValues = elemListToValues.get("textzetta");
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			if(value != null && type.equals("text"))
			{
				mTextZetta.setText((String)value);
				mDataSheetUpdatedElems.add(mTextZetta);
			}
		}
		
		// The back button is looked up only under this spaced key, with no lower-case fallback.
		elemToValues = elemListToValues.get("back button");
		if(elemToValues != null)
		{
			Object value = elemToValues.get("value");
			String type = (String)elemToValues.get("type");
			if(value != null && type.equals("text"))
			{
				mBackButton.setText((String)value);
				mDataSheetUpdatedElems.add(mBackButton);
			}
		}

		// add datasheet change listener

		mDataSheetRowIndex = rowIndex;

		// The listener is replaced only when a different sheet arrives; reloading the same sheet
		// from its own listener keeps the existing registration, so no duplicate builds up.
		if(dataSheet != mDataSheet)
		{
			if(mDataSheetChangeListener != null && mDataSheet != null)
				mDataSheet.removeListener(mDataSheetChangeListener);

			mDataSheet = dataSheet;

			if(mDataSheet != null)
			{
				mDataSheetChangeListener = new DataSheet.OnChangeListener()
				{
					@Override
					public void dataSheetUpdated(DataSheet dataSheet)
					{
						// Reads the fields at call time, so it follows the most recently set row
						// index, and skips the reload when the rows have shrunk to that index or
						// below rather than letting get throw.
						if(mDataSheet.getRows().size() > mDataSheetRowIndex)
							takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
					}
				};
				mDataSheet.addListener(mDataSheetChangeListener);
			}
		}
	}

	/**
	 * Stores the overrides and repositions at once, so new descriptors apply without waiting for a
	 * layout pass; a null map brings back the built-in layouts.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors)
	{
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

		repositionElements();
	}	

	/**
	 * Linear search returning the first descriptor with the given format, or null if there is
	 * none; with duplicate formats the earlier entry wins.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layouts, int format)
	{
		for(LayoutDesc layout : layouts)
			if(layout.format == format)
				return layout;
		return null;
	}

	/**
	 * Picks one descriptor by orientation and width, derives a horizontal scale from the root
	 * width and a vertical scale from its height, writes scaled margins and size into the layout
	 * params, then hands the size and scale to the view's own applyLayoutAndContentTransform if it
	 * has one. applyWidth and applyHeight decide whether width and height are written; every call
	 * here passes true for both.
	 */
	private void applyLayoutToView(View view, DisplayMetrics dm, List<LayoutDesc> layouts, boolean applyWidth, boolean applyHeight)
	{
		int viewWidth = dm.widthPixels;
		int viewHeight = dm.heightPixels;
		int viewDensity = dm.densityDpi; 

		// find correct layout format and content scale
		// (contentScale is horizontal, verticalScale is used for horizontal keyline offsets)

		float contentScale = 1.0f;
		float verticalScale = 1.0f;
		LayoutDesc layout = null;

		// Equal width and height counts as landscape.
		boolean viewIsPortrait = (viewHeight > viewWidth) ? true : false;

		if (viewIsPortrait)		
		{
			// Only wide portrait screens below 320 dpi take format 12. A 1080x1920 screen at 480
			// dpi skips it and, if format 10 is listed, gets contentScale 1080/720 = 1.5 and
			// verticalScale 1920/1280 = 1.5.
			if (viewWidth > 768 && viewDensity < 320 && (layout = layoutDescInListForFormat(layouts, 12)) != null) // 1: 1080*1920
			{
				contentScale = viewWidth/1080.f;
				verticalScale = viewHeight/1920.f;
			}
			else if (viewWidth > 480 && (layout = layoutDescInListForFormat(layouts, 10)) != null) // 2: 720*1280
			{
				contentScale = viewWidth/720.f;
				verticalScale = viewHeight/1280.f;
			}
			else if (viewWidth > 240 && (layout = layoutDescInListForFormat(layouts, 8)) != null) // 3: 480*800
			{
				contentScale = viewWidth/480.f;
				verticalScale = viewHeight/800.f;
			}
			else					 								// 4: 240*320
			{
				// Reached when the width is at most 240 or no wider listed format qualifies; the
				// scales are still set, and layout stays null if format 2 is absent too. Example:
				// a 480-wide portrait root with only format 2 listed gets contentScale 2.0.
				layout = layoutDescInListForFormat(layouts, 2);
				contentScale = viewWidth/240.f;
				verticalScale = viewHeight/320.f;
			}
		}
		else
		{
			// Landscape follows the same ladder with formats 11, 9, 7 and finally 1, with no
			// density test. The built-in lists in repositionElements hold only formats 2, 8, 10
			// and 12, so in landscape only override descriptors can match.
			if (viewWidth > 1280 && (layout = layoutDescInListForFormat(layouts, 11)) != null) 	// 1: 1920*1080
			{
				contentScale = viewWidth/1920.f;
				verticalScale = viewHeight/1080.f;
			}
			else if (viewWidth > 800 && (layout = layoutDescInListForFormat(layouts, 9)) != null) 	// 2: 1280*720
			{
				contentScale = viewWidth/1280.f;
				verticalScale = viewHeight/720.f;
			}
			else if (viewWidth > 320 && (layout = layoutDescInListForFormat(layouts, 7)) != null) 	// 3: 800*480
			{
				contentScale = viewWidth/800.f;
				verticalScale = viewHeight/480.f;
			}
			else					 								// 4: 320*240
			{
				layout = layoutDescInListForFormat(layouts, 1);
				contentScale = viewWidth/320.f;
				verticalScale = viewHeight/240.f;
			}
		}

		// Without a descriptor the view's params are left untouched and the content transform is
		// skipped; only a debug log records it.
		if(layout == null)
		{
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), viewWidth, viewHeight));
			return;
		}

		// transform layout

		int tx = (int)(layout.x * contentScale);
		// NEGATIVE_INFINITY marks an unset edge, which becomes -1 so the height logic treats it as
		// absent.
		int tt = (layout.t != Float.NEGATIVE_INFINITY) ? (int)(layout.t * contentScale) : -1;
		// With a keyline offset, t plus the offset is scaled vertically and the offset alone
		// horizontally, so the edge follows a keyline that moves with height. Example: t 100,
		// offset 50, verticalScale 1.2, contentScale 1.0 gives 150 * 1.2 - 50 * 1.0 = 130.
		if(layout.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) 	tt = (int)((layout.t + layout.offsetToHorizontalKeylineT) * verticalScale - layout.offsetToHorizontalKeylineT * contentScale); 
		int tb = (layout.b != Float.NEGATIVE_INFINITY) ? (int)(layout.b * contentScale) : -1;
		// Bottom counterpart: b minus the offset scales vertically and the offset is added back at
		// horizontal scale.
		if(layout.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) 	tb = (int)((layout.b - layout.offsetToHorizontalKeylineB) * verticalScale + layout.offsetToHorizontalKeylineB * contentScale); 
		int tw = (int)(layout.w * contentScale);
		int th;
		// With both edges set, the height is what remains between them: viewHeight 1920, tt 300
		// and tb 600 give th 1020. Otherwise a fixed scaled height is used, or a measurement.
		if(tt != -1 && tb != -1)
		{
			th = viewHeight - tb - tt;
		}
		else if(applyHeight)
		{
			th = (int)(layout.h * contentScale);
		}
		else
		{
			// Measures at exactly tw wide with unbounded height so wrapped content reports its
			// real height; here the value only reaches the content transform, since applyHeight is
			// false.
			view.measure(View.MeasureSpec.makeMeasureSpec(tw, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
			th = view.getMeasuredHeight();
		}

		// apply transformed layout to view

		if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
		{
			// In relative and frame parents the edges become top, bottom and left margins; an
			// unset edge is written as a -1 margin.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
			layoutParams.topMargin = tt;
			layoutParams.bottomMargin = tb;
			layoutParams.leftMargin = tx;
			if(applyWidth)
				layoutParams.width = tw;
			if(applyHeight)
				layoutParams.height = th;
			// setLayoutParams requests a new layout, which is why the layout callbacks that call
			// repositionElements remove themselves first.
			view.setLayoutParams(layoutParams);
		}
		else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams)
		{
			// In a linear parent the vertical position comes from the flow, so offsetInFlow
			// becomes the top margin and no bottom margin is set.
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			layoutParams.topMargin = (int)layout.offsetInFlow;
			layoutParams.leftMargin = tx;
			if(applyWidth)
				layoutParams.width = tw;
			if(applyHeight)
				layoutParams.height = th;
			view.setLayoutParams(layoutParams);
		}
		else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams)
		{
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
			layoutParams.topMargin = tt;
			layoutParams.bottomMargin = tb;
			layoutParams.leftMargin = tx;
			if(applyWidth)
				layoutParams.width = tw;
			if(applyHeight)
				layoutParams.height = th;
			view.setLayoutParams(layoutParams);
		}

		// apply transformed layout to content of view (using reflection since custom views may implement this method)

		Method applyLayoutAndContentTransform = null;
		try
		{
			// getMethod finds only public methods, inherited ones included, with exactly this int,
			// int, String, float signature; when there is none it throws and the transform is
			// skipped.
			applyLayoutAndContentTransform = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
		}
		catch(Exception e)
		{
			// fail silently, normal android views do not implement applyLayoutAndContentTransform
		}
		
		if(applyLayoutAndContentTransform != null)
		{
			try
			{
				// Passes the final width and height, the descriptor's transform string and the
				// horizontal scale; failures inside the call are printed and do not stop the
				// positioning of later views.
				applyLayoutAndContentTransform.invoke(view, tw, th, layout.contentTransformMatricesString, contentScale);
			}
			catch(Exception e) {e.printStackTrace();}
		}
	}

	/**
	 * Positions each element in a fixed order; each gets four built-in descriptors, one per
	 * portrait format, unless the override map supplies a "layoutDescs" list under that element's
	 * key. It calls getActivity() and writes the view fields, so it needs an attached fragment
	 * whose view exists.
	 */
	private void repositionElements()
	{
		// The display metrics supply the density used in the format choice; the size is then
		// replaced by the root view's size once it has been laid out.
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		View rootView = getView();
		if(rootView != null)
		{
			// Before the first layout the root size is 0, so the display size is kept; after it
			// the root size wins, which matters when the fragment does not fill the display.
			if(rootView.getWidth() > 0) dm.widthPixels = rootView.getWidth();
			if(rootView.getHeight() > 0) dm.heightPixels = rootView.getHeight();
		}

		ArrayList<LayoutDesc> elemLayouts;
		HashMap<String, ArrayList<LayoutDesc>> elemIntentLayoutParams;

		// get layout for list1

		elemLayouts = new ArrayList<>();
		// These four descriptors cover every portrait branch; an override list lacking format 2
		// leaves the element unpositioned on any portrait screen where no larger listed format
		// qualifies.
		elemLayouts.add(new LayoutDesc(10, 73, 475, 66, 574, 739));
		elemLayouts.add(new LayoutDesc(2, -5, 207, 17, 250, 96));
		elemLayouts.add(new LayoutDesc(12, 178, 600, 99, 724, 1221));
		elemLayouts.add(new LayoutDesc(8, 36, 337, 42, 407, 421));
		// An override list replaces all four built-in descriptors at once, not format by format.
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("list1");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position list1
		applyLayoutToView(mList1, dm, elemLayouts, true, true);

		// scale list1 content

		if(mOverrideElementLayoutDescriptors != null)
		{
			// The raw HashMap cast turns the declared value type into the nested map type the
			// adapter expects; when the key is absent the adapter receives null.
			mList1Adapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>)(HashMap)mOverrideElementLayoutDescriptors.get("list1_contentOverrides"));
		}

		// get layout for backgroundBtnMotion

		elemLayouts = new ArrayList<>();
		// The four background views share sizes per format and differ only in the second
		// constructor argument, which steps by 180 at format 10.
		elemLayouts.add(new LayoutDesc(10, 581, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		elemLayouts.add(new LayoutDesc(2, 189, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		elemLayouts.add(new LayoutDesc(12, 883, 302, Float.NEGATIVE_INFINITY, 123.30f, 123.30f));
		elemLayouts.add(new LayoutDesc(8, 385, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("backgroundBtnMotion");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position backgroundBtnMotion
		applyLayoutToView(mBackgroundBtnMotion, dm, elemLayouts, true, true);

		// get layout for backgroundBtnVibration

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 401, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		elemLayouts.add(new LayoutDesc(2, 129, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		elemLayouts.add(new LayoutDesc(12, 613, 302, Float.NEGATIVE_INFINITY, 123.30f, 123.30f));
		elemLayouts.add(new LayoutDesc(8, 265, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("backgroundBtnVibration");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position backgroundBtnVibration
		applyLayoutToView(mBackgroundBtnVibration, dm, elemLayouts, true, true);

		// get layout for backgroundBtnVoice

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 221, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		elemLayouts.add(new LayoutDesc(2, 69, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		elemLayouts.add(new LayoutDesc(12, 343, 302, Float.NEGATIVE_INFINITY, 123.30f, 123.30f));
		elemLayouts.add(new LayoutDesc(8, 145, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("backgroundBtnVoice");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position backgroundBtnVoice
		applyLayoutToView(mBackgroundBtnVoice, dm, elemLayouts, true, true);

		// get layout for backgroundBtnAlways

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 41, 239, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
		elemLayouts.add(new LayoutDesc(2, 9, 104, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
		elemLayouts.add(new LayoutDesc(12, 73, 302, Float.NEGATIVE_INFINITY, 123.30f, 123.30f));
		elemLayouts.add(new LayoutDesc(8, 25, 169, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("backgroundBtnAlways");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position backgroundBtnAlways
		applyLayoutToView(mBackgroundBtnAlways, dm, elemLayouts, true, true);

		// get layout for BtnMotionTriggerOn

		elemLayouts = new ArrayList<>();
		// Each marker and its button use the same descriptors, so a change to one must be copied
		// to the other to keep the marker aligned over its button.
		elemLayouts.add(new LayoutDesc(10, 579, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 188, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 881, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 384, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnMotionTriggerOn");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnMotionTriggerOn
		applyLayoutToView(mBtnMotionTriggerOn, dm, elemLayouts, true, true);

		// get layout for BtnMotionTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 579, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 188, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 881, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 384, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnMotionTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnMotionTrigger
		applyLayoutToView(mBtnMotionTrigger, dm, elemLayouts, true, true);

		// get layout for BtnVibrationTriggerOn

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 399, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 128, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 611, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 264, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnVibrationTriggerOn");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnVibrationTriggerOn
		applyLayoutToView(mBtnVibrationTriggerOn, dm, elemLayouts, true, true);

		// get layout for BtnVibrationTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 399, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 128, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 611, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 264, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnVibrationTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnVibrationTrigger
		applyLayoutToView(mBtnVibrationTrigger, dm, elemLayouts, true, true);

		// get layout for BtnVoiceTriggerOn

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 219, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 68, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 341, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 144, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnVoiceTriggerOn");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnVoiceTriggerOn
		applyLayoutToView(mBtnVoiceTriggerOn, dm, elemLayouts, true, true);

		// get layout for BtnVoiceTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 219, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 68, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 341, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 144, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnVoiceTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnVoiceTrigger
		applyLayoutToView(mBtnVoiceTrigger, dm, elemLayouts, true, true);

		// get layout for BtnAlwaysTriggerOn

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 39, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 8, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 71, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 24, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnAlwaysTriggerOn");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnAlwaysTriggerOn
		applyLayoutToView(mBtnAlwaysTriggerOn, dm, elemLayouts, true, true);

		// get layout for BtnAlwaysTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 39, 237, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
		elemLayouts.add(new LayoutDesc(2, 8, 103, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
		elemLayouts.add(new LayoutDesc(12, 71, 299, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
		elemLayouts.add(new LayoutDesc(8, 24, 168, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("btnAlwaysTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position BtnAlwaysTrigger
		applyLayoutToView(mBtnAlwaysTrigger, dm, elemLayouts, true, true);

		// get layout for TextVoiceTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 206, 343, Float.NEGATIVE_INFINITY, 127.51f, 75.00f));
		elemLayouts.add(new LayoutDesc(2, 62, 149, Float.NEGATIVE_INFINITY, 55.42f, 36.00f));
		elemLayouts.add(new LayoutDesc(12, 325, 433, Float.NEGATIVE_INFINITY, 160.83f, 93.00f));
		elemLayouts.add(new LayoutDesc(8, 135, 243, Float.NEGATIVE_INFINITY, 90.42f, 55.00f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("textVoiceTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position TextVoiceTrigger
		applyLayoutToView(mTextVoiceTrigger, dm, elemLayouts, true, true);

		// get layout for TextVibrationTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 386, 343, Float.NEGATIVE_INFINITY, 127.51f, 65.00f));
		elemLayouts.add(new LayoutDesc(2, 122, 149, Float.NEGATIVE_INFINITY, 55.42f, 32.00f));
		elemLayouts.add(new LayoutDesc(12, 595, 433, Float.NEGATIVE_INFINITY, 160.83f, 81.00f));
		elemLayouts.add(new LayoutDesc(8, 255, 243, Float.NEGATIVE_INFINITY, 90.42f, 48.00f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("textVibrationTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position TextVibrationTrigger
		applyLayoutToView(mTextVibrationTrigger, dm, elemLayouts, true, true);

		// get layout for TextMotionTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 566, 343, Float.NEGATIVE_INFINITY, 127.51f, 90.00f));
		elemLayouts.add(new LayoutDesc(2, 182, 149, Float.NEGATIVE_INFINITY, 55.42f, 43.00f));
		elemLayouts.add(new LayoutDesc(12, 865, 433, Float.NEGATIVE_INFINITY, 160.83f, 111.00f));
		elemLayouts.add(new LayoutDesc(8, 375, 243, Float.NEGATIVE_INFINITY, 90.42f, 65.00f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("textMotionTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position TextMotionTrigger
		applyLayoutToView(mTextMotionTrigger, dm, elemLayouts, true, true);

		// get layout for TextAlwaysTrigger

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 26, 343, Float.NEGATIVE_INFINITY, 127.51f, 49.00f));
		elemLayouts.add(new LayoutDesc(2, 2, 149, Float.NEGATIVE_INFINITY, 55.42f, 25.00f));
		elemLayouts.add(new LayoutDesc(12, 55, 433, Float.NEGATIVE_INFINITY, 160.83f, 60.00f));
		elemLayouts.add(new LayoutDesc(8, 15, 243, Float.NEGATIVE_INFINITY, 90.42f, 37.00f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("textAlwaysTrigger");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position TextAlwaysTrigger
		applyLayoutToView(mTextAlwaysTrigger, dm, elemLayouts, true, true);

		// get layout for TextMon

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 137, 420, Float.NEGATIVE_INFINITY, 446.29f, 49.00f));
		elemLayouts.add(new LayoutDesc(2, 23, 182, Float.NEGATIVE_INFINITY, 193.98f, 25.00f));
		elemLayouts.add(new LayoutDesc(12, 259, 530, Float.NEGATIVE_INFINITY, 562.90f, 60.00f));
		elemLayouts.add(new LayoutDesc(8, 82, 298, Float.NEGATIVE_INFINITY, 316.48f, 37.00f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("textMon");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position TextMon
		applyLayoutToView(mTextMon, dm, elemLayouts, true, true);

		// get layout for topBar

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 0, -5, Float.NEGATIVE_INFINITY, 720.00f, 85.01f));
		elemLayouts.add(new LayoutDesc(2, 0, -3, Float.NEGATIVE_INFINITY, 240.00f, 36.95f));
		elemLayouts.add(new LayoutDesc(12, 0, -6, Float.NEGATIVE_INFINITY, 1080.00f, 107.22f));
		elemLayouts.add(new LayoutDesc(8, 0, -4, Float.NEGATIVE_INFINITY, 480.00f, 60.28f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("topBar");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position topBar
		applyLayoutToView(mTopBar, dm, elemLayouts, true, true);

		// get layout for TextZetta

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 180, -5, Float.NEGATIVE_INFINITY, 359.80f, 83.00f));
		elemLayouts.add(new LayoutDesc(2, 42, -3, Float.NEGATIVE_INFINITY, 156.39f, 40.00f));
		elemLayouts.add(new LayoutDesc(12, 313, -6, Float.NEGATIVE_INFINITY, 453.82f, 102.00f));
		elemLayouts.add(new LayoutDesc(8, 112, -4, Float.NEGATIVE_INFINITY, 255.15f, 60.00f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("textZetta");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position TextZetta
		applyLayoutToView(mTextZetta, dm, elemLayouts, true, true);

		// get layout for backButton

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 9, -5, Float.NEGATIVE_INFINITY, 293.11f, 55.50f));
		elemLayouts.add(new LayoutDesc(2, 4, -3, Float.NEGATIVE_INFINITY, 127.40f, 24.12f));
		elemLayouts.add(new LayoutDesc(12, 11, -6, Float.NEGATIVE_INFINITY, 369.70f, 70.00f));
		elemLayouts.add(new LayoutDesc(8, 6, -4, Float.NEGATIVE_INFINITY, 207.86f, 39.36f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("backButton");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position backButton
		applyLayoutToView(mBackButton, dm, elemLayouts, true, true);

		// get layout for buttonPrevious

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 118, 398, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
		elemLayouts.add(new LayoutDesc(2, 14, 173, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
		elemLayouts.add(new LayoutDesc(12, 235, 503, Float.NEGATIVE_INFINITY, 96.50f, 85.77f));
		elemLayouts.add(new LayoutDesc(8, 68, 282, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("buttonPrevious");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position buttonPrevious
		applyLayoutToView(mButtonPrevious, dm, elemLayouts, true, true);

		// get layout for buttonNext

		elemLayouts = new ArrayList<>();
		elemLayouts.add(new LayoutDesc(10, 577, 398, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
		elemLayouts.add(new LayoutDesc(2, 214, 173, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
		elemLayouts.add(new LayoutDesc(12, 814, 503, Float.NEGATIVE_INFINITY, 96.50f, 85.77f));
		elemLayouts.add(new LayoutDesc(8, 394, 282, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
		if(mOverrideElementLayoutDescriptors != null)
		{
			elemIntentLayoutParams = mOverrideElementLayoutDescriptors.get("buttonNext");
			if(elemIntentLayoutParams != null)
			{
				ArrayList<LayoutDesc> layoutDescs = elemIntentLayoutParams.get("layoutDescs");
				if(layoutDescs != null)
					elemLayouts = layoutDescs;
			}
		}

		// position buttonNext
		applyLayoutToView(mButtonNext, dm, elemLayouts, true, true);

	}

	/**
	 * Adds a one-shot layout listener. Once the text view has a height, and its lines need more
	 * than that height, the paint gets a vertical gradient from the text colour at half the
	 * layout-param height to transparent at the full height, fading out the overflow. Example:
	 * params.height 100 fades from y 50 to y 100.
	 */
	private static void applyFadeMaskToTextView(final TextView textView)
	{
		// fade masking
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout() 
			{
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				int viewHeight = textView.getHeight();

				// Line count times line height gives the full text height; when it fits, no shader
				// is set.
				if ((textView.getLineCount()*textView.getLineHeight())>viewHeight)
				{
					ViewGroup.LayoutParams params = textView.getLayoutParams();
					Shader shader = new LinearGradient(0, 0.5f * params.height, 0, params.height, new int[]{textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
					// The shader is set on the view's own paint, so it stays in effect for later
					// draws of this view.
					textView.getPaint().setShader(shader);
				}	
			}
		});
	}
}
