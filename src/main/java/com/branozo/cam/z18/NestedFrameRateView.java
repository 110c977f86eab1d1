/*
 * A FrameLayout that shows a frame-rate selector with High and Low toggle buttons, their labels
 * and a divider line, and keeps the shared AppData frame-rate setting in step with the buttons.
 * The constructor calls init, which calls createView once. createView binds the child views, fills
 * the labels from the localization sheet and wires click handlers that run ActionSequencer steps.
 * It can then override the labels from a data-sheet row named in the activity's intent extras, and
 * it replays the stored setting with a simulated click. repositionElements lays out the children
 * after the first global layout, on configuration changes and when override descriptors arrive; it
 * picks a per-format LayoutDesc by screen size and scales it. The owner must call onDestroy to
 * unregister the listeners added to the localization sheet and the data sheet.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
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

public class NestedFrameRateView extends FrameLayout implements AdapterView
{

	/**
	 * Drawable-load listeners tied to mDataSheet; takeValuesFromDataSheet invalidates every one of
	 * them through the current sheet and then starts a fresh, empty list.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

	/**
	 * Owning fragment, kept from the constructor; its activity becomes this view's context.
	 */
	private Fragment mOwner;
	
	/**
	 * Returns the associated current Activity
	 * 
	 * @return The Activity instance
	 */
	public Activity getActivity() 
	{
		// The cast holds because the constructor passes owner.getActivity() as the context.
		return (Activity) getContext();
	}
	
	public FragmentManager getFragmentManager() 
	{
		Activity activity = (Activity) getActivity();
		return activity.getFragmentManager();
	}
	
	/**
	 * Returns the view used as content.
	 */
	public View getView() 
	{
		return getChildAt(0);
	}

	/**
	 * The owner's activity must be non-null here: it becomes the context, and init immediately
	 * inflates the layout and reads that activity's intent.
	 */
	public NestedFrameRateView(Fragment owner) {
		super(owner.getActivity());
	
		mOwner = owner;

		init();
	}
	
	/**
	 * The inflated content becomes child 0, which getView and applyLayoutToView rely on for the
	 * content height; createView is given this as container only for layout parameters, since it
	 * inflates with attachToRoot false and addView does the attaching.
	 */
	public void init() {
		Context context = getContext();
		LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = createView(inflater, this, null);
		addView(view);
	}
	
    /**
     * Sheet whose row was last applied; the change listener re-reads mDataSheetRowIndex from it on
     * every update.
     */
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;
    private DataSheet.OnChangeListener mDataSheetChangeListener;    
    /**
     * Text views whose text came from the data sheet; updateLocalizedValues skips them so a
     * localization refresh does not overwrite sheet values, and nothing here removes an entry once
     * it is added.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Keyed by element name, then by "layoutDescs"; a list found there replaces that element's
     * built-in descriptors in repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
   
	private TextView mTextFrameRate;
	private ImageButton mBtnFrameRateHighOn;
	private ImageButton mBtnFrameRateHighOff;
	private TextView mTextFrameRateHigh;
	private ImageButton mBtnFrameRateLowOn;
	private ImageButton mBtnFrameRateLowOff;
	private TextView mTextFrameRateLow;
	private NestedFrameRateLine2View mLine2;

    
	/**
	 * Order matters: the views are bound before any listener touches them, and the final
	 * performClick runs only after both click handlers are set, so the replay reaches a handler.
	 */
	public View createView(LayoutInflater inflater,
                           ViewGroup container,
                           Bundle savedInstanceState)
	{
		final View rootView = inflater.inflate(R.layout.view_nested_frame_rate,
								container,
								false);
		
		mTextFrameRate = (TextView)rootView.findViewById(R.id.mTextFrameRate);
		mBtnFrameRateHighOn = (ImageButton)rootView.findViewById(R.id.mBtnFrameRateHighOn);
		mBtnFrameRateHighOff = (ImageButton)rootView.findViewById(R.id.mBtnFrameRateHighOff);
		mTextFrameRateHigh = (TextView)rootView.findViewById(R.id.mTextFrameRateHigh);
		mBtnFrameRateLowOn = (ImageButton)rootView.findViewById(R.id.mBtnFrameRateLowOn);
		mBtnFrameRateLowOff = (ImageButton)rootView.findViewById(R.id.mBtnFrameRateLowOff);
		mTextFrameRateLow = (TextView)rootView.findViewById(R.id.mTextFrameRateLow);
		mLine2 = (NestedFrameRateLine2View)rootView.findViewById(R.id.mLine2);
        
        getActivity().getBaseContext();
        
        // Kept in a field so onDestroy can unregister it; each change to the localization sheet
        // refreshes the three labels.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			@Override
			public void dataSheetUpdated(DataSheet dataSheet) {
				updateLocalizedValues();
			}
		};
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mTextFrameRate.setText(AppData.getLocalizedString("neonto_nestedframerate_textframerate_147325", ""));
        // The High action hides the Low-on button, shows the High-on button, then stores "High",
        // marks the setting as user-changed and notifies listeners of the "dataFrameRate" slot;
        // the three actions go to ActionSequencer in that order, and each returns true.
        mBtnFrameRateHighOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
					
					new ActionSequencer.Action() {
						
						@Override
						public boolean execute() {
							
							mBtnFrameRateLowOn.setVisibility(View.INVISIBLE);
							return true;
						}
					},
					new ActionSequencer.Action() {
						
						@Override
						public boolean execute() {
							
							mBtnFrameRateHighOn.setVisibility(View.VISIBLE);
							return true;
						}
					},
					new ActionSequencer.Action() {
						
						@Override
						public boolean execute() {
							
							AppData.dataSlot_dvrSettingsChangedByUser = true; AppData.dataSlot_dataFrameRate = "High"; AppData.notifyDataSlotModified("dataFrameRate");
							return true;
						}
					}
				});
			}
		});
        mTextFrameRateHigh.setText(AppData.getLocalizedString("neonto_nestedframerate_textframeratehigh_929422", ""));
        // Mirror of the High handler: it hides High-on, shows Low-on and stores "Low" in the same
        // slot.
        mBtnFrameRateLowOff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				new ActionSequencer().run(getActivity(), new ActionSequencer.Action[] {
					
					new ActionSequencer.Action() {
						
						@Override
						public boolean execute() {
							
							mBtnFrameRateHighOn.setVisibility(View.INVISIBLE);
							return true;
						}
					},
					new ActionSequencer.Action() {
						
						@Override
						public boolean execute() {
							
							mBtnFrameRateLowOn.setVisibility(View.VISIBLE);
							return true;
						}
					},
					new ActionSequencer.Action() {
						
						@Override
						public boolean execute() {
							
							AppData.dataSlot_dvrSettingsChangedByUser = true;
							AppData.dataSlot_dataFrameRate = "Low"; AppData.notifyDataSlotModified("dataFrameRate");
							return true;
						}
					}
				});
			}
		});
        mTextFrameRateLow.setText(AppData.getLocalizedString("neonto_nestedframerate_textframeratelow_965097", ""));

		// Missing extras, an unknown sheet name or an out-of-range row all throw, and the
		// exception is swallowed, so the localized labels stay; a missing row index reads as 0
		// through Bundle.getInt.
		try 
		{
			Bundle args = getActivity().getIntent().getExtras();
			DataSheet dataSheet = AppData.getDataSheetByName(args.getString("dataSheetName"));
			takeValuesFromDataSheet(dataSheet, args.getInt("dataSheetRowIndex"));
		} 
		catch (Exception e) 
		{
		}
		
		// Listen for layout
		ViewTreeObserver vto = rootView.getViewTreeObserver();
		// The layout uses the content's height, so repositioning waits for the first global
		// layout; the listener removes itself first so it runs once, and it uses the older removal
		// call below Jelly Bean.
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() 
		{
			@Override
			public void onGlobalLayout() 
			{
				// Remove self
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
				else 
					rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 

				repositionElements();
			}
	 
		});
					
		// Replays the stored value by clicking the matching Off button; any value other than
		// "High", compared case-insensitively, selects Low.
		if (AppData.dataSlot_dataFrameRate.equalsIgnoreCase("High")) mBtnFrameRateHighOff.performClick(); else mBtnFrameRateLowOff.performClick();
		// Resets the user-change flag that the replayed click's handler sets to true.
		AppData.dataSlot_dvrSettingsChangedByUser = false;
					
		return rootView;
	}

	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	
	/**
	 * Runs through runOnUiThread so the sheet listener may call it from any thread; a label listed
	 * in mDataSheetUpdatedElems keeps its data-sheet text.
	 */
	public void updateLocalizedValues() {
		
		Activity activity = getActivity();
		activity.runOnUiThread(new Runnable() {
			public void run() {
			
				if (!mDataSheetUpdatedElems.contains(mTextFrameRate)) mTextFrameRate.setText(AppData.getLocalizedString("neonto_nestedframerate_textframerate_147325", ""));
				if (!mDataSheetUpdatedElems.contains(mTextFrameRateHigh)) mTextFrameRateHigh.setText(AppData.getLocalizedString("neonto_nestedframerate_textframeratehigh_929422", ""));
				if (!mDataSheetUpdatedElems.contains(mTextFrameRateLow)) mTextFrameRateLow.setText(AppData.getLocalizedString("neonto_nestedframerate_textframeratelow_965097", ""));
			}
		});
	}

	/**
	 * Unregisters the listeners added by createView and takeValuesFromDataSheet; the data-sheet
	 * listener exists only if a sheet was bound.
	 */
	public void onDestroy() {
		
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
	}
	
    /**
     * A rotation changes the width and orientation, which pick a different format and scale in
     * applyLayoutToView.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    	
    	super.onConfigurationChanged(newConfig);    
		repositionElements();
	}

    /**
     * Each row maps a column name to a cell map with "value" and "type"; every column is looked up
     * first by its camelCase name, then in lowercase. A row index past the end throws from get.
     * The row index is always updated, but the change listener is replaced only when a different
     * sheet object is passed.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int dataSheetRowIndex)
    {
        // Set the data for the fields we're interested in
        HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>) dataSheet.getRows().get(dataSheetRowIndex);
    	
        // Invalidate old drawable load listeners
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) 
        {
        	// This uses the previously bound sheet, the one the listeners belong to; on the first
        	// call the list is empty, so a null mDataSheet is never reached here.
        	mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        
        HashMap<String, Object> cellMap = null;
        cellMap = row.get("textFrameRate"); if (cellMap == null) cellMap = row.get("textframerate");
        if (cellMap != null)  
        {
        	Object value = cellMap.get("value");
        	String valueType = (String)cellMap.get("type");
        	// Only a non-null value of type "text" is applied; otherwise the label keeps its
        	// current text and is not marked as sheet-owned.
        	if (value != null && valueType.equals("text")) 
        	{
                mTextFrameRate.setText((String)value);
        		mDataSheetUpdatedElems.add(mTextFrameRate);
        	}
        }
        cellMap = row.get("textFrameRateHigh"); if (cellMap == null) cellMap = row.get("textframeratehigh");
        if (cellMap != null)  
        {
        	Object value = cellMap.get("value");
        	String valueType = (String)cellMap.get("type");
        	if (value != null && valueType.equals("text")) 
        	{
                mTextFrameRateHigh.setText((String)value);
        		mDataSheetUpdatedElems.add(mTextFrameRateHigh);
        	}
        }
        cellMap = row.get("textFrameRateLow"); if (cellMap == null) cellMap = row.get("textframeratelow");
        if (cellMap != null)  
        {
        	Object value = cellMap.get("value");
        	String valueType = (String)cellMap.get("type");
        	if (value != null && valueType.equals("text")) 
        	{
                mTextFrameRateLow.setText((String)value);
        		mDataSheetUpdatedElems.add(mTextFrameRateLow);
        	}
        }
       
        // ////////////////////////////////////////////////////////////////////////////////////////
        // Register dataSheetChanged listener so that content gets updated
        // ////////////////////////////////////////////////////////////////////////////////////////

        mDataSheetRowIndex = dataSheetRowIndex;
        // For example, calling again with the same sheet and row 3 only moves the index, and the
        // existing listener then follows row 3; with a new sheet, the old listener is removed
        // first so that sheet's updates stop.
        if (dataSheet != mDataSheet) 
        {
        	if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
        	mDataSheet = dataSheet;
			if (mDataSheet != null)
			{
				mDataSheetChangeListener = new DataSheet.OnChangeListener() {
					
					@Override
					public void dataSheetUpdated(DataSheet dataSheet) 
					{
						// Check if row still exists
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
	 * Stores the overrides and re-lays out at once, so the new descriptors take effect without
	 * waiting for a layout pass.
	 */
	@Override
	public void setOverrideElementLayoutDescriptors(
			HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		repositionElements();
	}
	
	/**
	 * Linear search that returns the first descriptor with a matching format, or null; the null
	 * lets the caller's format chain fall through to the next branch.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format)
	{
		// Return the layout desc corresponding to format
		for (LayoutDesc layoutDesc : layoutDescs)
		{
			if (layoutDesc.format == format) return layoutDesc;
		}
		
		return null;
	}
	
	/**
	 * Picks one descriptor by orientation, width and density, then scales its reference
	 * coordinates to the screen. For example, a portrait screen 1080 px wide at 240 dpi picks
	 * format 12 with scale 1080/1080 = 1.0; at 420 dpi the density test fails, so format 10 is
	 * used with scale 1080/720 = 1.5, and a descriptor x of 100 becomes a left margin of 150.
	 */
	private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescs, boolean adaptWidth, boolean adaptHeight)
	{
        int screenWidth = displayMetrics.widthPixels;

        int screenHeight = displayMetrics.heightPixels;

        int densityDpi = displayMetrics.densityDpi;

        // A square screen counts as landscape.
        boolean portrait = screenHeight > screenWidth;

        // Height of the content child's layout params, used only when a view is anchored to both
        // the top and the bottom edge.
        int contentHeight = getView().getLayoutParams().height;
		
		// Choose a format; the scale factor maps the format's reference width to the screen width
		LayoutDesc best;
		float scaleFactor;
		if (portrait)
		{
			// Each branch needs both its size test and a descriptor of that format; otherwise
			// control falls to the next smaller format, and the last branch takes format 2 (or 1
			// in landscape) unconditionally, which may still be null.
			if (screenWidth > 768 && densityDpi < 320 && (best = layoutDescInListForFormat(layoutDescs, 12)) != null)
			{
				scaleFactor = screenWidth / 1080.0f;
			}
			else if (screenWidth > 480 && (best = layoutDescInListForFormat(layoutDescs, 10)) != null)
			{
				scaleFactor = screenWidth / 720.0f;
			}
			else if (screenWidth > 240 && (best = layoutDescInListForFormat(layoutDescs, 8)) != null)
			{
				scaleFactor = screenWidth / 480.0f;
			}
			else 
			{
				best = layoutDescInListForFormat(layoutDescs, 2);
				scaleFactor = screenWidth / 240.0f;
			}
		}
		else
		{
			if (screenWidth > 1280 && (best = layoutDescInListForFormat(layoutDescs, 11)) != null)
			{
				scaleFactor = screenWidth / 1920.0f;
			}
			else if (screenWidth > 800 && (best = layoutDescInListForFormat(layoutDescs, 9)) != null)
			{
				scaleFactor = screenWidth / 1280.0f;
			}
			else if (screenWidth > 320 && (best = layoutDescInListForFormat(layoutDescs, 7)) != null)
			{
				scaleFactor = screenWidth / 800.0f;
			}
			else 
			{
				best = layoutDescInListForFormat(layoutDescs, 1);
				scaleFactor = screenWidth / 320.0f;
			}
		}
		// With no usable descriptor, the view's params are left untouched and only a debug log is
		// written.
		if (best == null)
		{
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
			return;
		}

		// Calculate margins
		int marginLeft = (int)(best.x * scaleFactor);
		// Float.NEGATIVE_INFINITY in t or b means that edge has no anchor, recorded as -1; that -1
		// is also what gets written into the margins.
		int marginTop = -1;
		if (best.t != Float.NEGATIVE_INFINITY) marginTop = (int)(best.t * scaleFactor);
		int marginBottom = -1;
		if (best.b != Float.NEGATIVE_INFINITY) marginBottom = (int)(best.b * scaleFactor);
		int width = (int)(best.w * scaleFactor);
		int height;
		// Anchored to both edges, the view stretches between them inside the content height;
		// otherwise it takes the scaled h when adaptHeight is set, or else it is measured at the
		// exact width with measure spec 0 (UNSPECIFIED).
		if (marginTop != -1 && marginBottom != -1) height = contentHeight - marginBottom - marginTop;
		else if (adaptHeight) height = (int)(best.h * scaleFactor);		 
		else
		{
			// Measure view
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
			view.measure(widthMeasureSpec, 0);
			height = view.getMeasuredHeight();
		}
		
    	// RelativeLayout and FrameLayout params get all three margins; LinearLayout params take
    	// offsetInFlow as the top margin instead; any other params type is left unchanged.
    	if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
    	{
    		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
    		params.topMargin = marginTop;
    		params.bottomMargin = marginBottom;
    		params.leftMargin = marginLeft;
    		if (adaptWidth) params.width = width;
    		if (adaptHeight) params.height = height;
    		view.setLayoutParams(params);
    	}
    	else if (view.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams)
    	{
    		android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams)view.getLayoutParams();
    		params.topMargin = (int)best.offsetInFlow;
    		params.leftMargin = marginLeft;
    		if (adaptWidth) params.width = width;
    		if (adaptHeight) params.height = height;
    		view.setLayoutParams(params);
    	}
    	else if (view.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams)
    	{
    		android.widget.FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams)view.getLayoutParams();
    		params.topMargin = marginTop;
    		params.bottomMargin = marginBottom;
    		params.leftMargin = marginLeft;
    		if (adaptWidth) params.width = width;
    		if (adaptHeight) params.height = height;
    		view.setLayoutParams(params);
    	}
    	
    	// A view that has a public applyLayoutAndContentTransform(int, int, String, float)
    	// receives the computed size, the descriptor's transform string and the scale; if the
    	// lookup fails the call is skipped, and if the call fails the trace is printed.
    	Method m = null;
		try 
		{
			m = view.getClass().getMethod("applyLayoutAndContentTransform", new Class[] { int.class, int.class, String.class, float.class });
		} catch (Exception e) {}
    	if (m != null)
    	{
    		try 
    		{
        		m.invoke(view, width, height, best.contentTransformMatricesString, scaleFactor);
			} 
    		catch (Exception e) 
			{
				e.printStackTrace();
			}
    	}
		
	}
	
	/**
	 * Builds built-in descriptors for formats 10, 2, 12 and 8 for each of the eight children,
	 * swaps in overrides, and applies them. Because all four defaults are portrait formats, in
	 * landscape a view stays unchanged unless its overrides supply format 11, 9, 7 or 1.
	 */
	private void repositionElements()
	{
        // Calculate display metrics.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

		ArrayList<LayoutDesc> layoutDescs;
		ArrayList<LayoutDesc> overrideLayoutDescs;
		HashMap<String, ArrayList<LayoutDesc>> overrideElemLayoutDescs;
		
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 0.0f, 38.0f, -6.0f, 245.0f, 96.0f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, 17.0f, -6.0f, 107.0f, 44.0f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, 48.0f, -6.0f, 309.0f, 119.0f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, 27.0f, -6.0f, 174.0f, 69.0f));

		// Override key for this element; a map without a "layoutDescs" entry keeps the defaults.
		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("textFrameRate")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mTextFrameRate, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 258.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 394.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));

		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("btnFrameRateHighOn")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mBtnFrameRateHighOn, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 258.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 394.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));

		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("btnFrameRateHighOff")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mBtnFrameRateHighOff, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 203.0f, 70.0f, Float.NEGATIVE_INFINITY, 170.41f, 49.0f));
		layoutDescs.add(new LayoutDesc(2, 59.0f, 30.0f, Float.NEGATIVE_INFINITY, 74.07f, 25.0f));
		layoutDescs.add(new LayoutDesc(12, 325.0f, 89.0f, Float.NEGATIVE_INFINITY, 214.94f, 60.0f));
		layoutDescs.add(new LayoutDesc(8, 132.0f, 50.0f, Float.NEGATIVE_INFINITY, 120.85f, 37.0f));

		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("textFrameRateHigh")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mTextFrameRateHigh, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 546.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 826.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));

		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("btnFrameRateLowOn")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mBtnFrameRateLowOn, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 546.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		layoutDescs.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		layoutDescs.add(new LayoutDesc(12, 826.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		layoutDescs.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));

		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("btnFrameRateLowOff")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mBtnFrameRateLowOff, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		layoutDescs.add(new LayoutDesc(10, 486.0f, 70.0f, Float.NEGATIVE_INFINITY, 180.6f, 49.0f));
		layoutDescs.add(new LayoutDesc(2, 153.0f, 30.0f, Float.NEGATIVE_INFINITY, 78.5f, 25.0f));
		layoutDescs.add(new LayoutDesc(12, 750.0f, 89.0f, Float.NEGATIVE_INFINITY, 227.78f, 60.0f));
		layoutDescs.add(new LayoutDesc(8, 320.0f, 50.0f, Float.NEGATIVE_INFINITY, 128.07f, 37.0f));

		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("textFrameRateLow")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mTextFrameRateLow, displayMetrics, layoutDescs, true, true);
		layoutDescs = new ArrayList<LayoutDesc>();
		// These descriptors have no top anchor and a bottom of 0, so the line sits on the bottom
		// edge, and its height comes from the scaled h because adaptHeight is true.
		layoutDescs.add(new LayoutDesc(10, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 816.0f, 2.38f));
		layoutDescs.add(new LayoutDesc(2, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 355.0f, 1.03f));
		layoutDescs.add(new LayoutDesc(12, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 1029.0f, 3.0f));
		layoutDescs.add(new LayoutDesc(8, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 579.0f, 1.69f));

		if (mOverrideElementLayoutDescriptors != null && (overrideElemLayoutDescs = mOverrideElementLayoutDescriptors.get("line2")) != null && (overrideLayoutDescs = overrideElemLayoutDescs.get("layoutDescs")) != null) layoutDescs = overrideLayoutDescs;
		applyLayoutToView(mLine2, displayMetrics, layoutDescs, true, true);
	
	}

	/**
	 * After the first layout, if the text's lines are taller than the view, the paint shader fades
	 * from the text color at half the height to transparent at the bottom. The gradient uses the
	 * params' height, so the fade's position depends on that height being an explicit pixel size.
	 */
	private static void applyFadeMaskToTextView(final TextView textView)
	{
		ViewTreeObserver vto = textView.getViewTreeObserver(); 
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() { 
			@Override 
			public void onGlobalLayout() {
				
				// Remove self
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
					textView.getViewTreeObserver().removeOnGlobalLayoutListener(this); 
				else 
					textView.getViewTreeObserver().removeGlobalOnLayoutListener(this); 
				
				// Determine line number
				if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight())
				{
					// Draw fade
					ViewGroup.LayoutParams params = textView.getLayoutParams();
					LinearGradient linGrad = new LinearGradient(0, 0.5f*params.height, 0, params.height, new int[] { textView.getPaint().getColor(), Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
					textView.getPaint().setShader(linGrad);
				}
			}
		
		});
		

	}
	
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	// AdapterView
	// //////////////////////////////////////////////////////////////////////////////////////////////////////
	
	private AdapterView.OnContentChangeListener mOnContentChangeListener;
	
	/**
	 * Replaces any earlier listener; only one is kept.
	 */
	@Override
	public void setOnContentChangeListener(AdapterView.OnContentChangeListener changeListener) {
		
		mOnContentChangeListener = changeListener;
	}
	
	/**
	 * Empty, so calling it changes nothing; this view's size comes from the layout descriptors.
	 */
	@Override
	public void sizeToFitContentHeight() {
	}

}
