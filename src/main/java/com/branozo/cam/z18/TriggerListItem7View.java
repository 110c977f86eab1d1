/*
 * Displays one trigger list row: an hour label, four text labels over four background views, a
 * hotspot button and a line. Construction runs init and then createView, which caches the child
 * views, fills their text from the localization sheet, tries to load one data-sheet row named by
 * the hosting activity's intent, and defers repositionElements until the first global layout.
 * takeValuesFromDataSheet records which labels received data-sheet text, so later localization
 * refreshes leave those labels alone. It also moves a change listener onto the current sheet, so
 * edits to that sheet re-apply the row. onDestroy has to be called to unregister both the
 * localization and data-sheet listeners.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@SuppressWarnings("unused")
public class TriggerListItem7View extends FrameLayout implements AdapterView {
	private AdapterView.OnContentChangeListener mOnContentChangeListener;
	/**
	 * The sheet whose row is shown. It is replaced only when takeValuesFromDataSheet receives a
	 * different sheet and is cleared in onDestroy. sendData compares the target sheet against it
	 * by identity to choose between updating this row and saving a new one.
	 */
	private DataSheet mDataSheet;
	/**
	 * Index of the row shown from mDataSheet. The change listener re-reads this index on every
	 * notification, so it always refreshes the most recently applied row.
	 */
	private int mDataSheetRowIndex;
	/**
	 * The single listener attached to mDataSheet. It is detached from the old sheet before a
	 * different sheet is adopted, and it is also detached in onDestroy.
	 */
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	/**
	 * Registered on the shared localization sheet in createView. It stays registered there until
	 * onDestroy removes it.
	 */
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	/**
	 * The fragment passed to the constructor. Its activity becomes this view's context.
	 */
	private Fragment mOwner;
	/**
	 * Optional per-element layout overrides, keyed first by element name such as "hour" and then
	 * by "layoutDescs". When an entry exists, its list replaces the built-in descriptors for that
	 * element in repositionElements.
	 */
	private HashMap<String,HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	/**
	 * Load-image listeners from the previous fill. takeValuesFromDataSheet invalidates each one on
	 * mDataSheet and then starts a fresh list before it applies a new row.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
	
	/**
	 * Labels whose text came from the data sheet. updateLocalizedValues skips these, so a language
	 * change does not overwrite row data. The shown code only ever adds to this set.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
	
	private TextView mHour;
	private TriggerListItem7BackgroundMotionView mBackgroundMotion;
	private TextView mMotion;
	private TriggerListItem7BackgroundVibrationView mBackgroundVibration;
	private TextView mVibration;
	private TriggerListItem7BackgroundVoiceView mBackgroundVoice;
	private TextView mVoice;
	private TriggerListItem7BackgroundAlwaysView mBackgroundAlways;
	private TextView mAlways;
	private Button mHotspot;
	private TriggerListItem7LineView mLine;
	

	/**
	 * The owner must already have an activity, because super receives it as this view's context
	 * and getActivity casts the context back to Activity. init then builds the whole child tree.
	 */
	public TriggerListItem7View(Fragment mOwner) {
		super(mOwner.getActivity());
		
		this.mOwner = mOwner;
		
		init();
	}
	
	public Activity getActivity() {
		return (Activity) getContext();
	}

	public FragmentManager getFragmentManager() {
		return getActivity().getFragmentManager();
	}
	
	/**
	 * Returns the inflated layout root, which init adds as the only child.
	 */
	public View getView() {
		return getChildAt(0);
	}
	
	/**
	 * The layout is inflated with attachToRoot false and then added explicitly, so the root
	 * becomes child 0. getView and applyLayoutToView both read it from that position.
	 */
	public void init() {
		addView(createView((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, null));
	}
	/**
	 * Child references are looked up before anything else, because the localization text, the
	 * click handler, takeValuesFromDataSheet and repositionElements all use these fields.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.view_trigger_list_item7, container, false);
		
		//acquire view references
		mHour = (TextView)rootView.findViewById(R.id.mHour);
		mBackgroundMotion = (TriggerListItem7BackgroundMotionView)rootView.findViewById(R.id.mBackgroundMotion);
		mMotion = (TextView)rootView.findViewById(R.id.mMotion);
		mBackgroundVibration = (TriggerListItem7BackgroundVibrationView)rootView.findViewById(R.id.mBackgroundVibration);
		mVibration = (TextView)rootView.findViewById(R.id.mVibration);
		mBackgroundVoice = (TriggerListItem7BackgroundVoiceView)rootView.findViewById(R.id.mBackgroundVoice);
		mVoice = (TextView)rootView.findViewById(R.id.mVoice);
		mBackgroundAlways = (TriggerListItem7BackgroundAlwaysView)rootView.findViewById(R.id.mBackgroundAlways);
		mAlways = (TextView)rootView.findViewById(R.id.mAlways);
		mHotspot = (Button)rootView.findViewById(R.id.mHotspot);
		mLine = (TriggerListItem7LineView)rootView.findViewById(R.id.mLine);
		
		final Fragment owner = mOwner;
		getActivity().getBaseContext();
		
		//register as a listener for the localization sheet
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet dataSheet) {
				updateLocalizedValues();
			}
		};
		// From this point on, any change to the localization sheet calls updateLocalizedValues,
		// until onDestroy unregisters the listener.
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
		
		//localize elems
		mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem7_hour_482969", ""));
		// The four labels over the backgrounds start invisible but still receive their localized
		// text. The hour label keeps its inflated visibility.
		mMotion.setVisibility(View.INVISIBLE);
		mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem7_motion_128164", ""));
		mVibration.setVisibility(View.INVISIBLE);
		mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem7_vibration_147460", ""));
		mVoice.setVisibility(View.INVISIBLE);
		mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem7_voice_564825", ""));
		mAlways.setVisibility(View.INVISIBLE);
		mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem7_always_713022", ""));
		
		//register event handlers with controls
		mHotspot.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a new sequencer and runs two actions on the activity. The
				// first flips mBackgroundAlways and returns true. The second calls resume on that
				// same sequencer and returns false.
				final ActionSequencer actionSequencer = new ActionSequencer();
				actionSequencer.run(getActivity(), new ActionSequencer.Action[] {
						new ActionSequencer.Action() {
							@Override
							public boolean execute() {
								// Any state other than VISIBLE, including GONE, becomes VISIBLE.
								// VISIBLE becomes INVISIBLE, so two clicks starting from VISIBLE
								// return it to VISIBLE.
								mBackgroundAlways.setVisibility(mBackgroundAlways.getVisibility()==View.VISIBLE?View.INVISIBLE:View.VISIBLE);
								return true; 
							}
						},
						new ActionSequencer.Action() {
							@Override
							public boolean execute() {
								actionSequencer.resume();
								return false;
							}
						}
				});
			}
		});
		
		
		//apply logic
		try {
			// Sheet name and row index come from the hosting activity's intent extras. If any step
			// throws, for example because the extras are missing, the name matches no sheet or the
			// row is out of range, the catch ignores it and the labels keep their localized text.
			Bundle args = getActivity().getIntent().getExtras();
			DataSheet dataSheet = AppData.getDataSheetByName(args.getString("dataSheetName"));
			// Bundle.getInt returns 0 when the key is absent, so a named sheet with no index shows
			// row 0.
			int rowIndex = args.getInt("dataSheetRowIndex");
			takeValuesFromDataSheet(dataSheet, rowIndex);
		} catch(Exception ex) {}
		
		//apply layout
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				//make sure the method is called just once
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				//perform layout
				repositionElements();
			}
		});

		//return view stream
		return rootView;
	}
	
	/**
	 * Runs through runOnUiThread, so the text is set on the UI thread whichever thread the
	 * localization sheet notifies from. Any label found in mDataSheetUpdatedElems keeps its row
	 * text.
	 */
	public void updateLocalizedValues() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mDataSheetUpdatedElems.contains(mHour))
					mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem7_hour_482969", ""));
				if (!mDataSheetUpdatedElems.contains(mMotion)) {
					mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem7_motion_128164", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mVibration)) {
					mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem7_vibration_147460", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mVoice)) {
					mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem7_voice_564825", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mAlways))
					mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem7_always_713022", ""));
			}
		});
	}
	
	public void sizeToFitContentHeight() {
		
	}
	
	public void setOnContentChangeListener(AdapterView.OnContentChangeListener listener) {
		mOnContentChangeListener = listener;
	}

	/**
	 * Removes the localization listener and the data sheet change listener registered on
	 * mDataSheet.
	 */
	public void onDestroy() {
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		if (mDataSheetChangeListener != null && mDataSheet != null)
			mDataSheet.removeListener(mDataSheetChangeListener);
		// Clearing mDataSheet makes a later takeValuesFromDataSheet call treat any non-null sheet
		// as new, including the same sheet again. That call then registers a fresh change
		// listener.
		mDataSheet = null;
	}
	
	/**
	 * Positioning is repeated because the window width and orientation, which choose the
	 * descriptor and scale, can change with the configuration.
	 */
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		repositionElements();
	}
	
	/**
	 * Each row maps an element key to a cell holding "value" and "type". A cell is applied only
	 * when its value is non-null and its type is "text". For example, a row {"hour":
	 * {"type":"text","value":"08:00"}} sets mHour to 08:00 and marks it, while a missing "motion"
	 * cell leaves mMotion's localized text. rows.get throws when rowIndex is out of range.
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
		//take values from data sheet
		ArrayList rows = dataSheet.getRows();
		HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>) rows.get(rowIndex);
		
		//apply values from data sheet... (first remove load image listeners from previous data sheet)
		for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
			mDataSheet.invalidateLoadImageListener(listener);
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

		HashMap<String, Object> hour = row.get("hour");
		if (hour != null) {
			Object hourValue = hour.get("value");
			String hourType = (String)hour.get("type");
			if (hourValue != null && hourType.equals("text")) {
				mHour.setText((String)hourValue);
				mDataSheetUpdatedElems.add(mHour);
			}
		}
		HashMap<String, Object> motion = row.get("motion");
		if (motion != null) {
			Object motionValue = motion.get("value");
			String motionType = (String)motion.get("type");
			if (motionValue != null && motionType.equals("text")) {
				mMotion.setText((String)motionValue);
				mDataSheetUpdatedElems.add(mMotion);
			}
		}
		HashMap<String, Object> vibration = row.get("vibration");
		if (vibration != null) {
			Object vibrationValue = vibration.get("value");
			String vibrationType = (String)vibration.get("type");
			if (vibrationValue != null && vibrationType.equals("text")) {
				mVibration.setText((String)vibrationValue);
				mDataSheetUpdatedElems.add(mVibration);
			}
		}
		HashMap<String, Object> voice = row.get("voice");
		if (voice != null) {
			Object voiceValue = voice.get("value");
			String voiceType = (String)voice.get("type");
			if (voiceValue != null && voiceType.equals("text")) {
				mVoice.setText((String)voiceValue);
				mDataSheetUpdatedElems.add(mVoice);
			}
		}
		HashMap<String, Object> always = row.get("always");
		if (always != null) {
			Object alwaysValue = always.get("value");
			String alwaysType = (String)always.get("type");
			if (alwaysValue != null && alwaysType.equals("text")) {
				mAlways.setText((String)alwaysValue);
				mDataSheetUpdatedElems.add(mAlways);
			}
		}
		
		// The index is stored before the listener check, so an existing listener on the same sheet
		// also picks up the new index.
		mDataSheetRowIndex = rowIndex;
		// Sheets are compared by identity. A repeat call with the same sheet, including the
		// listener's own refresh, keeps the current listener instead of stacking another one.
		if (dataSheet != mDataSheet) {
			//remove data sheet change listeners from previous data sheet
			if (mDataSheetChangeListener != null && mDataSheet != null)
				mDataSheet.removeListener(mDataSheetChangeListener);
			
			mDataSheet = dataSheet;
			if (mDataSheet != null) {
				mDataSheetChangeListener = new DataSheet.OnChangeListener() {
					@Override
					public void dataSheetUpdated(DataSheet dataSheet) {
						// The size check skips the refresh when the shown row no longer exists,
						// which keeps rows.get from going out of range.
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
	 * Stores the override map and repositions immediately, so the new descriptors take effect
	 * without waiting for a layout pass.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		
		//reposition elements
		repositionElements();
	}

	/**
	 * Returns the first descriptor whose format equals f, or null when none matches. List order
	 * only matters if a list holds duplicate formats.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int f) {
		for (LayoutDesc layoutDesc : layoutDescs) {
			if (layoutDesc.format == f)
				return layoutDesc;
		}
		return null;
	}
	
	/**
	 * Chooses one descriptor by orientation and window width, scales its coordinates by window
	 * width over that tier's reference width, and writes the results into the view's layout
	 * params. The final width, height, scale and transform string then go to the view's own
	 * transform hook, if it has one.
	 */
	private void applyLayoutToView(View v, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean shouldApplyWidth, boolean shouldApplyHeight) {
		int windowWidth = displayMetrics.widthPixels;
		int windowHeight = displayMetrics.heightPixels;
		int screenDensity = displayMetrics.densityDpi;
		// A square window counts as landscape.
		boolean windowIsPortrait = windowHeight > windowWidth;
		
		// The root's declared layout height. It is used only when both the top and bottom edges
		// are set, to stretch the view between them.
		int hostViewHeight = getChildAt(0).getLayoutParams().height;
		LayoutDesc layoutDesc = null;
		float scaleFactor = 1.0f;
		// The tiers are tried from widest to narrowest, and each needs both the width above its
		// threshold and a descriptor of its format. For example, a portrait window 1440 px wide at
		// 560 dpi fails the first tier on density and then matches format 10 with scale 1440/720 =
		// 2.0. If format 10 were absent, format 8 would give 1440/480 = 3.0.
		if (windowIsPortrait) {
			if (windowWidth > 768 && screenDensity < 320 && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 12))!=null)) {
				scaleFactor = windowWidth / 1080.0f;
			} else if (windowWidth > 480 && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 10))!=null)) {
				scaleFactor = windowWidth / 720.0f;
			} else if (windowWidth > 240 && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 8))!=null)) {
				scaleFactor = windowWidth / 480.0f;
			} else if ((layoutDesc = layoutDescInListForFormat(layoutDescs, 2))!=null) {
				scaleFactor = windowWidth / 240.0f;
			}
		} else {
			// The built-in lists in repositionElements hold only formats 2, 8, 10 and 12. In
			// landscape, a match therefore has to come from an override list; otherwise the method
			// logs and returns.
			if (windowWidth > 1280 && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 11))!=null)) {
				scaleFactor = windowWidth / 1920.0f;
			} else if (windowWidth > 800 && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 9))!=null)) {
				scaleFactor = windowWidth / 1280.0f;
			} else if (windowWidth > 320 && ((layoutDesc = layoutDescInListForFormat(layoutDescs, 7))!=null)) {
				scaleFactor = windowWidth / 800.0f;
			} else if ((layoutDesc = layoutDescInListForFormat(layoutDescs, 1))!=null) {
				scaleFactor = windowWidth / 320.0f;
			}
		}
		// When no descriptor matches, the view's layout params are left untouched and the
		// transform hook is not called.
		if (layoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(),windowWidth,windowHeight));
			return;
		}
		
		// All values are truncated toward zero after scaling. For example, x 6 and w 42.5 at scale
		// 2.0 give 12 and 85.
		int x = (int)(layoutDesc.x * scaleFactor);
		// NEGATIVE_INFINITY marks an unset edge. It becomes -1, and that -1 is written as the
		// margin in the Relative and Frame branches below.
		int t = (layoutDesc.t!=Float.NEGATIVE_INFINITY)?(int)(layoutDesc.t * scaleFactor):-1;
		int b = (layoutDesc.b!=Float.NEGATIVE_INFINITY)?(int)(layoutDesc.b * scaleFactor):-1;
		int w = (int)(layoutDesc.w * scaleFactor);
		int h;
		// With both edges set, the height fills the host between them. For example, a host of 300
		// with t 20 and b 10 gives 270.
		if (t!=-1 && b!=-1)
			h = hostViewHeight - b - t;
		else {
			// Otherwise the height is either scaled from the descriptor or measured at the exact
			// width with an unconstrained height.
			if (shouldApplyHeight)
				h = (int)(layoutDesc.h * scaleFactor);
			else {
				v.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
				h = v.getMeasuredHeight();
			}
		}

		// RelativeLayout and FrameLayout params take absolute top, bottom and left margins.
		// LinearLayout params take the descriptor's flow offset as the top margin and set no
		// bottom margin. Any other params type is left unchanged, but the transform hook below
		// still runs.
		if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = ((RelativeLayout.LayoutParams)v.getLayoutParams());
			lp.topMargin = t;
			lp.bottomMargin = b;
			lp.leftMargin = x;
			if (shouldApplyWidth)
				lp.width = w;
			if (shouldApplyHeight)
				lp.height = h;
			v.setLayoutParams(lp);
		} else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams)v.getLayoutParams());
			lp.topMargin = (int)layoutDesc.offsetInFlow;
			lp.leftMargin = x;
			if (shouldApplyWidth)
				lp.width = w;
			if (shouldApplyHeight)
				lp.height = h;
			v.setLayoutParams(lp);
		} else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams)v.getLayoutParams());
			lp.topMargin = t;
			lp.bottomMargin = b;
			lp.leftMargin = x;
			if (shouldApplyWidth)
				lp.width = w;
			if (shouldApplyHeight)
				lp.height = h;
			v.setLayoutParams(lp);
		}

		// getMethod finds public methods only, inherited ones included. Any child class with a
		// public applyLayoutAndContentTransform(int, int, String, float) receives w, h, the
		// descriptor's transform string and the scale. Without that method the step is skipped.
		Method applyLayoutAndContentTransformMethod = null;
		try {
			applyLayoutAndContentTransformMethod = v.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
		} catch(Exception ex) {}
		if (applyLayoutAndContentTransformMethod != null)
			try {applyLayoutAndContentTransformMethod.invoke(v, w, h, layoutDesc.contentTransformMatricesString, scaleFactor);} catch(Exception ex) {ex.printStackTrace();}
	}
	
	/**
	 * Each block below builds four built-in descriptors for one child. It swaps in the override
	 * list if the override map holds one under that element's key and "layoutDescs", then applies
	 * it with both width and height. All eleven children are positioned this way.
	 */
	private void repositionElements() {
		// These are full display metrics, so scaling follows the screen width rather than this
		// view's own width.
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		ArrayList<LayoutDesc> layoutDescs;
		HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs;
		
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,6,42,Float.NEGATIVE_INFINITY,42.5f,49));
			layoutDescs.add(new LayoutDesc(2,3,18,Float.NEGATIVE_INFINITY,18.47f,25));
			layoutDescs.add(new LayoutDesc(12,8,53,Float.NEGATIVE_INFINITY,53.61f,60));
			layoutDescs.add(new LayoutDesc(8,4,30,Float.NEGATIVE_INFINITY,30.14f,37));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("hour") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mHour, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,428,0,Float.NEGATIVE_INFINITY,127.51f,127.51f));
			layoutDescs.add(new LayoutDesc(2,186,0,Float.NEGATIVE_INFINITY,55.42f,55.42f));
			layoutDescs.add(new LayoutDesc(12,541,0,Float.NEGATIVE_INFINITY,160.83f,160.83f));
			layoutDescs.add(new LayoutDesc(8,304,0,Float.NEGATIVE_INFINITY,90.42f,90.42f));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("backgroundMotion") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mBackgroundMotion, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,485,43,Float.NEGATIVE_INFINITY,62.46f,49));
			layoutDescs.add(new LayoutDesc(2,211,18,Float.NEGATIVE_INFINITY,27.15f,25));
			layoutDescs.add(new LayoutDesc(12,611,54,Float.NEGATIVE_INFINITY,78.78f,60));
			layoutDescs.add(new LayoutDesc(8,344,30,Float.NEGATIVE_INFINITY,44.29f,37));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("motion") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mMotion, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,300,0,Float.NEGATIVE_INFINITY,127.51f,127.51f));
			layoutDescs.add(new LayoutDesc(2,130,0,Float.NEGATIVE_INFINITY,55.42f,55.42f));
			layoutDescs.add(new LayoutDesc(12,379,0,Float.NEGATIVE_INFINITY,160.83f,160.83f));
			layoutDescs.add(new LayoutDesc(8,213,0,Float.NEGATIVE_INFINITY,90.42f,90.42f));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("backgroundVibration") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mBackgroundVibration, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,353,43,Float.NEGATIVE_INFINITY,62.46f,49));
			layoutDescs.add(new LayoutDesc(2,153,18,Float.NEGATIVE_INFINITY,27.15f,25));
			layoutDescs.add(new LayoutDesc(12,445,54,Float.NEGATIVE_INFINITY,78.78f,60));
			layoutDescs.add(new LayoutDesc(8,250,30,Float.NEGATIVE_INFINITY,44.29f,37));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("vibration") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mVibration, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,173,0,Float.NEGATIVE_INFINITY,127.51f,127.51f));
			layoutDescs.add(new LayoutDesc(2,75,0,Float.NEGATIVE_INFINITY,55.42f,55.42f));
			layoutDescs.add(new LayoutDesc(12,219,0,Float.NEGATIVE_INFINITY,160.83f,160.83f));
			layoutDescs.add(new LayoutDesc(8,123,0,Float.NEGATIVE_INFINITY,90.42f,90.42f));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("backgroundVoice") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mBackgroundVoice, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,230,43,Float.NEGATIVE_INFINITY,62.46f,49));
			layoutDescs.add(new LayoutDesc(2,100,18,Float.NEGATIVE_INFINITY,27.15f,25));
			layoutDescs.add(new LayoutDesc(12,289,54,Float.NEGATIVE_INFINITY,78.78f,60));
			layoutDescs.add(new LayoutDesc(8,163,30,Float.NEGATIVE_INFINITY,44.29f,37));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("voice") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mVoice, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,46,0,Float.NEGATIVE_INFINITY,127.51f,127.51f));
			layoutDescs.add(new LayoutDesc(2,20,0,Float.NEGATIVE_INFINITY,55.42f,55.42f));
			layoutDescs.add(new LayoutDesc(12,59,0,Float.NEGATIVE_INFINITY,160.83f,160.83f));
			layoutDescs.add(new LayoutDesc(8,33,0,Float.NEGATIVE_INFINITY,90.42f,90.42f));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("backgroundAlways") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mBackgroundAlways, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,94,43,Float.NEGATIVE_INFINITY,62.46f,49));
			layoutDescs.add(new LayoutDesc(2,41,18,Float.NEGATIVE_INFINITY,27.15f,25));
			layoutDescs.add(new LayoutDesc(12,118,54,Float.NEGATIVE_INFINITY,78.78f,60));
			layoutDescs.add(new LayoutDesc(8,66,30,Float.NEGATIVE_INFINITY,44.29f,37));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("always") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mAlways, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,0,0,Float.NEGATIVE_INFINITY,558.45f,131.34f));
			layoutDescs.add(new LayoutDesc(2,0,0,Float.NEGATIVE_INFINITY,242.73f,57.09f));
			layoutDescs.add(new LayoutDesc(12,0,0,Float.NEGATIVE_INFINITY,704.36f,165.65f));
			layoutDescs.add(new LayoutDesc(8,0,0,Float.NEGATIVE_INFINITY,396.02f,93.14f));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("hotspot") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mHotspot, displayMetrics, layoutDescs, true, true);
		}
		if (true) {
			layoutDescs = new ArrayList<LayoutDesc>();
			layoutDescs.add(new LayoutDesc(10,0,Float.NEGATIVE_INFINITY,0,595,4.76f));
			layoutDescs.add(new LayoutDesc(2,0,Float.NEGATIVE_INFINITY,0,259,2.07f));
			layoutDescs.add(new LayoutDesc(12,0,Float.NEGATIVE_INFINITY,0,751,6));
			layoutDescs.add(new LayoutDesc(8,0,Float.NEGATIVE_INFINITY,0,422,3.37f));
			overrideLayoutDescs = mOverrideElementLayoutDescriptors!=null ? mOverrideElementLayoutDescriptors.get("line") : null;
			layoutDescs = overrideLayoutDescs!=null && overrideLayoutDescs.get("layoutDescs")!=null ? overrideLayoutDescs.get("layoutDescs") : layoutDescs;
			applyLayoutToView(mLine, displayMetrics, layoutDescs, true, true);
		}
	}
	
	/**
	 * Once after the first layout, if the line count times the line height exceeds the view
	 * height, the text paint gets a vertical gradient. It runs from the text color at half the
	 * layout height to transparent at the full layout height. For example, 4 lines of 30 px in a
	 * view with a layout height of 100 px overflow, and the fade runs from y 50 to 100.
	 */
	static private void applyFadeMaskToTextView(final TextView textView) {
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				//make sure only called once
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				
				//fade out text that overflows the view
				if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
					// lp.height is a pixel size only when the layout declares a fixed height.
					// MATCH_PARENT and WRAP_CONTENT are negative constants.
					ViewGroup.LayoutParams lp = textView.getLayoutParams();
					Shader textShader = new LinearGradient(0, 0.5f*lp.height, 0, lp.height, new int[]{textView.getPaint().getColor(),android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP); 
					textView.getPaint().setShader(textShader);
				}
			}
		});
	}

	/**
	 * The values go to the camTrigger7DB sheet. When that sheet is the one shown here, the
	 * displayed row is updated in place; otherwise a new row is saved with the values. Either way,
	 * a rows-modified notification follows.
	 */
	private void sendData_hotspot_to_camTrigger7DB() {
		//send value to data sheet
		HashMap<String, Object> values = new HashMap<String, Object>();
		
		final DataSheet dataSheet = AppData.camTrigger7DBDataSheet;
		if (dataSheet == mDataSheet)
			mDataSheet.updateRow(mDataSheetRowIndex, values);
		else
			dataSheet.saveRowWithValues(values);

		//send change notification to everyone
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The notification is posted through runOnUiThread, so listeners that set view
				// text, such as this view's own change listener, run on the UI thread.
				dataSheet.notifyRowsModified();
			}
		});
	}
}
