/*
 * Shows one trigger list row: it inflates the item layout, fills five text labels from localized
 * strings or from a data sheet row, and places each child by scaling per-format layout descriptors
 * to the current screen. Construction runs init, which inflates through createView; createView
 * binds the children, registers a localization listener, reads a sheet name and row index from the
 * activity intent, and schedules repositionElements for the first global layout.
 * takeValuesFromDataSheet copies text cells into labels and records them in
 * mDataSheetUpdatedElems, so later localization refreshes leave those labels alone. It also keeps
 * at most one change listener on the bound sheet, and onDestroy detaches that listener and the
 * localization listener.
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

/**
 * Row view handed out through the AdapterView interface; its only direct child is the inflated
 * root returned by createView, which getView and applyLayoutToView both reach through
 * getChildAt(0).
 */
public class TriggerListItem6View extends FrameLayout implements AdapterView {

	/**
	 * Fragment passed to the constructor; its activity becomes this view's context.
	 */
	private Fragment mOwner;

	private TriggerListItem6LineView mLine;
	private Button mHotspot;
	private TextView mHour;
	private TriggerListItem6BackgroundMotionView mBackgroundMotion;
	private TextView mMotion;
	private TriggerListItem6BackgroundVibrationView mBackgroundVibration;
	private TextView mVibration;
	private TriggerListItem6BackgroundVoiceView mBackgroundVoice;
	private TextView mVoice;
	private TriggerListItem6BackgroundAlwaysView mBackgroundAlways;
	private TextView mAlways;

	/**
	 * The cast holds because the constructor passes owner.getActivity() to super, so the context
	 * is always that activity.
	 */
	public Activity getActivity() {
		return (Activity)getContext();
	}
	public FragmentManager getFragmentManager() {
		return getActivity().getFragmentManager();
	}

	public TriggerListItem6View(Fragment owner) {
		super(owner.getActivity());
		
		mOwner = owner;

		init();
	}

	/**
	 * Returns the root inflated by init, the single child added to this FrameLayout.
	 */
	public View getView() {
		return this.getChildAt(0);
	}

	/**
	 * Inflates the row and attaches it; createView inflates with attachToRoot false, so the
	 * explicit addView is what places the root inside this view.
	 */
	public void init()
	{
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);    	
		View view = createView(inflater, this, null);
		this.addView(view);
	}

	/**
	 * Binds every child by id, sets initial texts, wires the hotspot, then tries to load a data
	 * sheet row, and finally defers layout until the tree has been measured once. Returns the
	 * inflated root without attaching it.
	 */
	public View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View rootView = inflater.inflate(
				R.layout.view_trigger_list_item6, container, false);

		mHour = (TextView) rootView.findViewById(R.id.mHour);
		mBackgroundMotion = (TriggerListItem6BackgroundMotionView) rootView
				.findViewById(R.id.mBackgroundMotion);
		mMotion = (TextView) rootView.findViewById(R.id.mMotion);
		mBackgroundVibration = (TriggerListItem6BackgroundVibrationView) rootView
				.findViewById(R.id.mBackgroundVibration);
		mVibration = (TextView) rootView.findViewById(R.id.mVibration);
		mBackgroundVoice = (TriggerListItem6BackgroundVoiceView) rootView
				.findViewById(R.id.mBackgroundVoice);
		mVoice = (TextView) rootView.findViewById(R.id.mVoice);
		mBackgroundAlways = (TriggerListItem6BackgroundAlwaysView) rootView
				.findViewById(R.id.mBackgroundAlways);
		mAlways = (TextView) rootView.findViewById(R.id.mAlways);
		mHotspot = (Button) rootView.findViewById(R.id.mHotspot);
		mLine = (TriggerListItem6LineView) rootView.findViewById(R.id.mLine);

		// Refreshes the labels whenever the shared localization sheet changes; it must be removed
		// in onDestroy so those updates stop reaching this view.
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			
			@Override
			public void dataSheetUpdated(DataSheet dataSheet) {
				updateLocalizedValues();
			}
		};
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
		
        mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem6_hour_575615", ""));

        // The four option labels start INVISIBLE; nothing in this view shows them again, so any
        // later visibility change comes from elsewhere.
        mMotion.setVisibility(View.INVISIBLE);
        mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem6_motion_389808", ""));

        mVibration.setVisibility(View.INVISIBLE);
        mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem6_vibration_1034835", ""));

        mVoice.setVisibility(View.INVISIBLE);
        mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem6_voice_839557", ""));

        mAlways.setVisibility(View.INVISIBLE);
        mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem6_always_296260", ""));

		// Each tap runs a two-step sequence on a fresh ActionSequencer.
		mHotspot.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				final ActionSequencer actionSequencer = new ActionSequencer();
				actionSequencer.run(getActivity(), 
						new ActionSequencer.Action[] {
								new ActionSequencer.Action() {
									
									@Override
									public boolean execute() {
										// First step flips mBackgroundAlways between VISIBLE and
										// INVISIBLE and returns true; the second step calls resume
										// on the same sequencer and returns false.
										mBackgroundAlways.setVisibility(mBackgroundAlways.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
										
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
        
        // Any failure here is swallowed and the row keeps its localized texts: for example, when
        // the intent has no extras, getExtras returns null and the getString call throws. A
        // missing row index reads as 0, the Bundle default for getInt.
        try {
    	    Bundle arguments = getActivity().getIntent().getExtras();
    		String dataSheetName = arguments.getString("dataSheetName");
    		int rowIndex = arguments.getInt("dataSheetRowIndex");
    		DataSheet dataSheet = AppData.getDataSheetByName(dataSheetName);
    		
    		// An unknown sheet name returns null, in which case no row is applied.
    		if (dataSheet != null) {
    			takeValuesFromDataSheet(dataSheet, rowIndex);
    		}
    		
        }
        catch (Exception e) {}

        // Positioning needs the parent's layout params and measured children, so it waits for the
        // first global layout.
        ViewTreeObserver observer = rootView.getViewTreeObserver();

        observer.addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
					public void onGlobalLayout()
					{
						// The listener removes itself first so repositionElements runs once per
						// attach; the older removeGlobalOnLayoutListener name is used below API
						// 16.
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
							rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						else
							rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						
						repositionElements();
					}
				}
						);

		return rootView;
	}
	
	/**
	 * Held in a field so onDestroy can unregister the exact instance that createView added.
	 */
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

	/**
	 * Labels whose text came from a data sheet; updateLocalizedValues skips them so a language
	 * change cannot overwrite row data.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

	/**
	 * Posts the refresh to the UI thread because sheet listeners may fire on another thread; each
	 * label is reset to its localized string unless it is in mDataSheetUpdatedElems.
	 */
	public void updateLocalizedValues() {

		Activity activity = getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
				if (!mDataSheetUpdatedElems.contains(mHour)) {
					mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem6_hour_575615", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mMotion)) {
					mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem6_motion_389808", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mVibration)) {
					mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem6_vibration_1034835", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mVoice)) {
					mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem6_voice_839557", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mAlways)) {
					mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem6_always_296260", ""));
				}

			}
		});

	}

	/**
	 * Must be called by the owner when the row is discarded; the sheet listener is removed only if
	 * one was created.
	 */
	public void onDestroy() {
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		if (mDataSheetChangeListener != null && mDataSheet != null)
			mDataSheet.removeListener(mDataSheetChangeListener);
	}

	/**
	 * Screen width and orientation may change here, so every child is re-placed with new metrics.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		repositionElements();
	}

	/**
	 * Image-load listeners from the last bind; takeValuesFromDataSheet cancels them and starts a
	 * new empty list before reading a new row.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

	/**
	 * Row and sheet currently shown; the change listener re-reads this same row index whenever the
	 * sheet updates.
	 */
	private int mDataSheetRowIndex;
	private DataSheet mDataSheet;
	private DataSheet.OnChangeListener mDataSheetChangeListener;

	@Override
	public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
		HashMap<String, HashMap<String, Object>> values = dataSheet.getRows().get(rowIndex);
		
		// stop pending async image loading
		for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
			mDataSheet.invalidateLoadImageListener(listener);
		}
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

		HashMap<String, Object> cell = values.get("hour");
		if(cell != null) {
			Object value = cell.get("value");
			String type = (String) cell.get("type");
			if(value != null && type.equals("text")){
				mHour.setText((String) value);
				mDataSheetUpdatedElems.add(mHour);
			}
		}
		cell = values.get("motion");
		if(cell != null) {
			Object value = cell.get("value");
			String type = (String) cell.get("type");
			if(value != null && type.equals("text")){
				mMotion.setText((String) value);
				mDataSheetUpdatedElems.add(mMotion);
			}
		}
		cell = values.get("vibration");
		if(cell != null) {
			Object value = cell.get("value");
			String type = (String) cell.get("type");
			if(value != null && type.equals("text")){
				mVibration.setText((String) value);
				mDataSheetUpdatedElems.add(mVibration);
			}
		}
		cell = values.get("voice");
		if(cell != null) {
			Object value = cell.get("value");
			String type = (String) cell.get("type");
			if(value != null && type.equals("text")){
				mVoice.setText((String) value);
				mDataSheetUpdatedElems.add(mVoice);
			}
		}
		cell = values.get("always");
		if(cell != null) {
			Object value = cell.get("value");
			String type = (String) cell.get("type");
			if(value != null && type.equals("text")){
				mAlways.setText((String) value);
				mDataSheetUpdatedElems.add(mAlways);
			}
		}

		mDataSheetRowIndex = rowIndex;
		// Rebinding to the same sheet only updates the row index and keeps the existing listener;
		// a different sheet swaps the listener so only one sheet drives this row.
		if (dataSheet != mDataSheet) {
			if (mDataSheetChangeListener != null && mDataSheet != null)
				mDataSheet.removeListener(mDataSheetChangeListener);

			mDataSheet = dataSheet;

			if (mDataSheet != null) {
				mDataSheetChangeListener = new DataSheet.OnChangeListener() {

					@Override
					public void dataSheetUpdated(DataSheet dataSheet) {
						// Skips the refresh when rows were removed and the stored index no longer
						// exists, for example index 5 in a sheet that now has 3 rows.
						if (mDataSheet.getRows().size() > mDataSheetRowIndex)
							takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
					}
				};
				mDataSheet.addListener(mDataSheetChangeListener);
			}
		}

	}

	private AdapterView.OnContentChangeListener mOnContentChangeListener;

	/**
	 * Per-element overrides keyed by element name ("hour", "motion", …), each holding a
	 * "layoutDescs" list that replaces that element's built-in descriptors.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	/**
	 * Stores the overrides and re-places all children right away.
	 */
	@Override
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		this.mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		repositionElements();
	}

	/**
	 * Linear scan returning the first descriptor with a matching format, or null when none matches
	 * or the list is empty.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format){
		for(LayoutDesc desc : layoutDescs)
			if(desc.format == format)
				return desc;
		return null;
	}

	
	/**
	 * Picks one descriptor by orientation and window width, scales its coordinates by a ratio of
	 * window width to a reference width, and writes margins and size into the view's layout
	 * params. The ratio links every format to one scale: a portrait window 1080 px wide at 480 dpi
	 * skips the first branch because dpi is not below 320. If a format-10 entry exists, the ratio
	 * is then 1080 / 720 = 1.5, so a descriptor x of 6 gives a left margin of 9.
	 */
	private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight) {
		int winWidth = metrics.widthPixels;
		int winHeight = metrics.heightPixels;
		
		int dpi = metrics.densityDpi;
		
		// A square window counts as landscape, since the test is strictly greater.
		boolean portraitLayout = winHeight > winWidth;
		
		LayoutDesc layoutDesc = null;
		float ratio = 0.0f;
		if(portraitLayout) {


			// Each condition also assigns layoutDesc, so a branch is taken only when its format
			// exists; otherwise the next narrower width is tried.
			if (winWidth > 768 && dpi < 320
							&& (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
				ratio = winWidth / 1080.f;
			}
			else if(winWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
				ratio = winWidth / 720.f;
			}
			else if(winWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
				ratio = winWidth / 480.f;
			}
			else {
				// The last branch runs for any width and may still find nothing.
				layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
				ratio = winWidth / 240.f;
			}
		} else {
			if(winWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
				ratio = winWidth / 1920.f;
			}
			else if(winWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
				ratio = winWidth / 1280.f;
			}
			else if(winWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
				ratio = winWidth / 800.f;
			}
			else {
				layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
				ratio = winWidth / 320.f;
			}
		}
		
		// Reached when none of the tried formats is in the list; the view keeps its current layout
		// params.
		if(layoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), winWidth, winHeight));
			return;
		}

		int left = (int) (layoutDesc.x * ratio);
		// A NEGATIVE_INFINITY edge means that edge is not anchored and is carried as -1 from here
		// on.
		int top = layoutDesc.t == Float.NEGATIVE_INFINITY ? -1 : (int) (layoutDesc.t * ratio);
		int bottom = layoutDesc.b == Float.NEGATIVE_INFINITY ? -1 : (int) (layoutDesc.b * ratio);
		int width = (int) (layoutDesc.w * ratio);
		int height = -1;
		
		View parentView = (View) getChildAt(0);
		int parentHeight = parentView.getLayoutParams().height;
		
		// When both edges are anchored, the height fills the gap: a parent height of 120 with top
		// 10 and bottom 20 gives 90.
		if(top != -1 && bottom != -1) {
			height = parentHeight - bottom - top;
		} else {
			if(applyHeight)
			height = (int) (layoutDesc.h * ratio);
			else {
				// Without a fixed height the view is measured at the scaled width with unbounded
				// height, so wrapped text decides its own height.
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
				height = view.getMeasuredHeight();
			}
		}
		
		if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) view.getLayoutParams();
			lp.topMargin = top;
			lp.bottomMargin = bottom;
			lp.leftMargin = left;
			if(applyWidth)
				lp.width = width;
	        if(applyHeight)
				lp.height = height;
			
			view.setLayoutParams(lp);
		} else 	if(view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			lp.topMargin = (int) (layoutDesc.offsetInFlow);
			lp.leftMargin = left;
			if(applyWidth)
				lp.width = width;
	        if(applyHeight)
				lp.height = height;
			view.setLayoutParams(lp);
		} else 	if(view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) view.getLayoutParams();
			lp.topMargin = top;
			lp.bottomMargin = bottom;
			lp.leftMargin = left;
			if(applyWidth)
				lp.width = width;
	        if(applyHeight)
				lp.height = height;
			view.setLayoutParams(lp);
		}
		
		// views that support content transforms expose this method
		Method method = null;
		// getMethod finds only public methods, inherited ones included; when the view lacks one,
		// the exception is ignored and method stays null.
		try {
			method = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
		} catch(Exception e) {
		}

        if(method != null) {
        	try {
				// Hands the final width, height, transform string and scale ratio to views that
				// scale their own content.
				method.invoke(view, width, height, layoutDesc.contentTransformMatricesString, Float.valueOf(ratio));
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
	}
	
	/**
	 * Builds each child's built-in descriptor list, swaps in that element's override list when one
	 * exists, and applies it. Every list is new per call, so repeated calls do not accumulate
	 * entries.
	 */
	private void repositionElements() {
		DisplayMetrics metrics = new DisplayMetrics();
        Activity activity = (Activity) getActivity();
	    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		List<LayoutDesc> defaultLayoutDescs;

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 6, 42, Float.NEGATIVE_INFINITY, 42.50f, 49));
		defaultLayoutDescs.add(new LayoutDesc(2, 3, 18, Float.NEGATIVE_INFINITY, 18.47f, 25));
		defaultLayoutDescs.add(new LayoutDesc(12, 8, 53, Float.NEGATIVE_INFINITY, 53.61f, 60));
		defaultLayoutDescs.add(new LayoutDesc(8, 4, 30, Float.NEGATIVE_INFINITY, 30.14f, 37));
		HashMap<String,ArrayList<LayoutDesc>> elementDescsMap;
		// An override entry without a "layoutDescs" list keeps the defaults.
		if (mOverrideElementLayoutDescriptors != null 
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("hour")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mHour, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 428, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
		defaultLayoutDescs.add(new LayoutDesc(2, 186, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
		defaultLayoutDescs.add(new LayoutDesc(12, 541, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
		defaultLayoutDescs.add(new LayoutDesc(8, 304, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("backgroundMotion")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mBackgroundMotion, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 485, 43, Float.NEGATIVE_INFINITY, 62.46f, 49));
		defaultLayoutDescs.add(new LayoutDesc(2, 211, 18, Float.NEGATIVE_INFINITY, 27.15f, 25));
		defaultLayoutDescs.add(new LayoutDesc(12, 611, 54, Float.NEGATIVE_INFINITY, 78.78f, 60));
		defaultLayoutDescs.add(new LayoutDesc(8, 344, 30, Float.NEGATIVE_INFINITY, 44.29f, 37));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("motion")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mMotion, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 300, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
		defaultLayoutDescs.add(new LayoutDesc(2, 130, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
		defaultLayoutDescs.add(new LayoutDesc(12, 379, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
		defaultLayoutDescs.add(new LayoutDesc(8, 213, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("backgroundVibration")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mBackgroundVibration, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 353, 43, Float.NEGATIVE_INFINITY, 62.46f, 49));
		defaultLayoutDescs.add(new LayoutDesc(2, 153, 18, Float.NEGATIVE_INFINITY, 27.15f, 25));
		defaultLayoutDescs.add(new LayoutDesc(12, 445, 54, Float.NEGATIVE_INFINITY, 78.78f, 60));
		defaultLayoutDescs.add(new LayoutDesc(8, 250, 30, Float.NEGATIVE_INFINITY, 44.29f, 37));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("vibration")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mVibration, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 173, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
		defaultLayoutDescs.add(new LayoutDesc(2, 75, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
		defaultLayoutDescs.add(new LayoutDesc(12, 219, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
		defaultLayoutDescs.add(new LayoutDesc(8, 123, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("backgroundVoice")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mBackgroundVoice, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 230, 43, Float.NEGATIVE_INFINITY, 62.46f, 49));
		defaultLayoutDescs.add(new LayoutDesc(2, 100, 18, Float.NEGATIVE_INFINITY, 27.15f, 25));
		defaultLayoutDescs.add(new LayoutDesc(12, 289, 54, Float.NEGATIVE_INFINITY, 78.78f, 60));
		defaultLayoutDescs.add(new LayoutDesc(8, 163, 30, Float.NEGATIVE_INFINITY, 44.29f, 37));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("voice")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mVoice, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 46, 0, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
		defaultLayoutDescs.add(new LayoutDesc(2, 20, 0, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
		defaultLayoutDescs.add(new LayoutDesc(12, 59, 0, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
		defaultLayoutDescs.add(new LayoutDesc(8, 33, 0, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("backgroundAlways")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mBackgroundAlways, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 94, 43, Float.NEGATIVE_INFINITY, 62.46f, 49));
		defaultLayoutDescs.add(new LayoutDesc(2, 41, 18, Float.NEGATIVE_INFINITY, 27.15f, 25));
		defaultLayoutDescs.add(new LayoutDesc(12, 118, 54, Float.NEGATIVE_INFINITY, 78.78f, 60));
		defaultLayoutDescs.add(new LayoutDesc(8, 66, 30, Float.NEGATIVE_INFINITY, 44.29f, 37));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("always")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mAlways, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 0, 0, Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
		defaultLayoutDescs.add(new LayoutDesc(2, 0, 0, Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
		defaultLayoutDescs.add(new LayoutDesc(12, 0, 0, Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
		defaultLayoutDescs.add(new LayoutDesc(8, 0, 0, Float.NEGATIVE_INFINITY, 396.02f, 93.14f));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("hotspot")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		// The hotspot is laid out after the labels and backgrounds, but only its own descriptors
		// set its size.
		applyLayoutToView(mHotspot, metrics, defaultLayoutDescs, true, true);

		defaultLayoutDescs = new ArrayList<LayoutDesc>();
		defaultLayoutDescs.add(new LayoutDesc(10, 0, Float.NEGATIVE_INFINITY, 0, 595.0f, 4.76f));
		defaultLayoutDescs.add(new LayoutDesc(2, 0, Float.NEGATIVE_INFINITY, 0, 259.0f, 2.07f));
		defaultLayoutDescs.add(new LayoutDesc(12, 0, Float.NEGATIVE_INFINITY, 0, 751.0f, 6));
		defaultLayoutDescs.add(new LayoutDesc(8, 0, Float.NEGATIVE_INFINITY, 0, 422.0f, 3.37f));
		elementDescsMap = null;
		if (mOverrideElementLayoutDescriptors != null
				&& (elementDescsMap = mOverrideElementLayoutDescriptors.get("line")) != null) {
			ArrayList<LayoutDesc> elementDescs = elementDescsMap.get("layoutDescs");
			if (elementDescs != null) {
				defaultLayoutDescs = elementDescs;
			}
		}
		applyLayoutToView(mLine, metrics, defaultLayoutDescs, true, true);
	}

	/**
	 * After the next layout, fades overflowing text by shading the paint from the text colour to
	 * transparent. The gradient covers the lower half of the layout height: with a height of 100
	 * it runs from y 50 to y 100, and CLAMP keeps the upper half fully opaque.
	 */
	private static void applyFadeMaskToTextView(final TextView textView) {
		ViewTreeObserver observer = textView.getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				else
					textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

				// The fade is applied only when the lines need more room than the view has, for
				// example 4 lines of 20 px in a 60 px view.
				if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
					ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
					
					LinearGradient shader = new LinearGradient(0, 0.5f * layoutParams.height, 0, (float) layoutParams.height,
							new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
					textView.getPaint().setShader(shader);
				}
			}
		});
	}

	/**
	 * Only stored; nothing in this view calls the listener.
	 */
	@Override
	public void setOnContentChangeListener(OnContentChangeListener listener) {
		mOnContentChangeListener = listener;
	}

	@Override
	public void sizeToFitContentHeight() {
	}

	/**
	 * Writes a map of values back to the camTrigger6DB sheet. When that sheet is the one bound to
	 * this row, the bound row is updated in place; otherwise saveRowWithValues is called on it.
	 */
	private void sendData_hotspot_to_camTrigger6DB() {
		// send data back to camTrigger6DB datasheet
				HashMap<String, Object> newData = new HashMap<String, Object>();
				
				DataSheet dataSheet = AppData.camTrigger6DBDataSheet;

				if (dataSheet == mDataSheet)
					mDataSheet.updateRow(mDataSheetRowIndex, newData);
				else 
					dataSheet.saveRowWithValues(newData);
				
				// A final copy is needed so the Runnable can capture the sheet.
				final DataSheet dataSheetCopy = dataSheet;

				Activity activity = getActivity();
				// Observers are notified on the UI thread, after the write has been issued.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dataSheetCopy.notifyRowsModified();
					}
				});
				 
	}
}
