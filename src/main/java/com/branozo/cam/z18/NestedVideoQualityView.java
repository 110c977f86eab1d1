/*
 * Builds a picker for three video quality levels, High, Medium and Low, inside a FrameLayout whose
 * context is its owner fragment's activity. Construction inflates the layout, binds the views and
 * wires each Off button to an ActionSequencer run. That run shows one On button, hides the other
 * two and writes the choice to AppData. Texts come from the localization sheet unless a data sheet
 * row, named in the activity's intent extras, supplies them, and listeners on both sheets push
 * later changes back. After the first layout pass, and again on configuration changes or new
 * overrides, every element is sized and placed from layout descriptors scaled to the display
 * width.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branozo.cam.z18.ActionSequencer.Action;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * The single inflated root is child 0. getView returns it, and applyLayoutToView reads its layout
 * params for the container height.
 */
public class NestedVideoQualityView extends FrameLayout implements AdapterView
{
	/**
	 * Fragment given to the constructor; its activity becomes this view's context, which
	 * getActivity casts back.
	 */
	private Fragment mOwner;

	public Activity getActivity()
    {
        // The cast holds because the constructor passes the owner's activity to super; any other
        // kind of context would make this throw ClassCastException.
        return (Activity)getContext();
    }
    

    public FragmentManager getFragmentManager()
    {
    	return getActivity().getFragmentManager();
    }

    
    public View getView()
    {
    	return getChildAt(0);
    }
    
    
    public NestedVideoQualityView(Fragment owner)
    {
		// The owner must already be attached to an activity, because a detached fragment returns
		// null from getActivity and the view would get no context.
		super(owner.getActivity());
    
    	mOwner = owner;
    	// init runs after the owner is stored and binds every view field, so all other methods
    	// depend on the constructor having finished.
    	init();
    }
    
    
    public void init()
    {
    	LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// createView inflates with attachToRoot false, so the root is added here explicitly and
    	// becomes child 0.
    	addView(createView(inflater, this, null));
    }
    
    
    
	private TextView mTextVideoQuality;
	private ImageButton mButtonHighOn;
	private ImageButton mButtonHighOff;
	private TextView mTextHigh;
	private ImageButton mButtonMediumOn;
	private ImageButton mButtonMediumOff;
	private TextView mTextMedium;
	private ImageButton mButtonLowOn;
	private ImageButton mButtonLowOff;
	private TextView mTextLow;
	private NestedVideoQualitySeparateLineView mSeparateLine;

    
    /**
     * Steps run in a fixed order: bind views, register the localization listener, set texts and
     * click handlers, apply data sheet values, schedule repositioning, and finally restore the
     * stored selection by a simulated click. The click handlers must exist before that last step,
     * because it calls performClick on them.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
        View rootView = inflater.inflate(
                                R.layout.view_nested_video_quality, container, false);
         
        
        mTextVideoQuality = (TextView)rootView.findViewById(R.id.mTextVideoQuality);
        mButtonHighOn = (ImageButton)rootView.findViewById(R.id.mButtonHighOn);
        mButtonHighOff = (ImageButton)rootView.findViewById(R.id.mButtonHighOff);
        mTextHigh = (TextView)rootView.findViewById(R.id.mTextHigh);
        mButtonMediumOn = (ImageButton)rootView.findViewById(R.id.mButtonMediumOn);
        mButtonMediumOff = (ImageButton)rootView.findViewById(R.id.mButtonMediumOff);
        mTextMedium = (TextView)rootView.findViewById(R.id.mTextMedium);
        mButtonLowOn = (ImageButton)rootView.findViewById(R.id.mButtonLowOn);
        mButtonLowOff = (ImageButton)rootView.findViewById(R.id.mButtonLowOff);
        mTextLow = (TextView)rootView.findViewById(R.id.mTextLow);
        mSeparateLine = (NestedVideoQualitySeparateLineView)rootView.findViewById(R.id.mSeparateLine);

		// Reapplies localized strings whenever the localization sheet changes. onDestroy removes
		// this listener from the sheet again.
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() { public void dataSheetUpdated(DataSheet dataSheet) {
			updateLocalizedValues();
		}};
		
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);        
        // Initial text from the localization sheet; updateLocalizedValues repeats the same lookup
        // when the sheet changes.
        mTextVideoQuality.setText(AppData.getLocalizedString("neonto_nestedvideoquality_textvideoquality_771058", ""));
        



        // The four steps run in order through ActionSequencer: hide the Medium and Low On buttons,
        // show High On, then store High and notify listeners of the dataVideoQuality slot. Each On
        // and Off pair shares the same layout spot, so visibility alone decides which one the user
        // sees.
        mButtonHighOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	(new ActionSequencer())
                	.run(getActivity(), new Action[] {
						new Action() { public boolean execute(){
		        			mButtonMediumOn.setVisibility(View.INVISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
		        			mButtonLowOn.setVisibility(View.INVISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
		        			mButtonHighOn.setVisibility(View.VISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
									// Marks the change as made by the user; createView sets this
									// back to false after its own simulated click.
									AppData.dataSlot_dvrSettingsChangedByUser = true;
									AppData.dataSlot_dataVideoQuality = "High";
		        					AppData.notifyDataSlotModified("dataVideoQuality");
		        			return true;
		        		}}
                	});
                
            }
        });
		
        mTextHigh.setText(AppData.getLocalizedString("neonto_nestedvideoquality_texthigh_693872", ""));
        



        // Same sequence as the High handler, with Medium as the On button that is shown and the
        // value that is stored.
        mButtonMediumOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	(new ActionSequencer())
                	.run(getActivity(), new Action[] {
						new Action() { public boolean execute(){
		        			mButtonHighOn.setVisibility(View.INVISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
		        			mButtonLowOn.setVisibility(View.INVISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
		        			mButtonMediumOn.setVisibility(View.VISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
									AppData.dataSlot_dvrSettingsChangedByUser = true;
									AppData.dataSlot_dataVideoQuality = "Medium";
		        					AppData.notifyDataSlotModified("dataVideoQuality");
		        			return true;
		        		}}
                	});
                
            }
        });
		
        mTextMedium.setText(AppData.getLocalizedString("neonto_nestedvideoquality_textmedium_516425", ""));
        



        // Same sequence as the High handler, with Low as the On button that is shown and the value
        // that is stored.
        mButtonLowOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	(new ActionSequencer())
                	.run(getActivity(), new Action[] {
						new Action() { public boolean execute(){
		        			mButtonHighOn.setVisibility(View.INVISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
		        			mButtonMediumOn.setVisibility(View.INVISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
		        			mButtonLowOn.setVisibility(View.VISIBLE);
		        			return true;
		        		}},
						new Action() { public boolean execute(){
									AppData.dataSlot_dvrSettingsChangedByUser = true;
									AppData.dataSlot_dataVideoQuality = "Low";
		        					AppData.notifyDataSlotModified("dataVideoQuality");
		        			return true;
		        		}}
                	});
                
            }
        });
		
        mTextLow.setText(AppData.getLocalizedString("neonto_nestedvideoquality_textlow_277009", ""));
        

        
        // The sheet name and row index come from the hosting activity's intent extras. A missing
        // row index reads as 0 from the Bundle. Missing extras, an unknown sheet or a row out of
        // range throw inside this try, so the view keeps its localized texts.
        try
        {
	        Intent intent = getActivity().getIntent();
	        Bundle extras = intent.getExtras();
	        DataSheet dataSheet = AppData.getDataSheetByName(extras.getString("dataSheetName"));
	        int rowIndex = extras.getInt("dataSheetRowIndex");
	
			takeValuesFromDataSheet(dataSheet, rowIndex);
		}
		catch(Exception ex)
		{
			
		}		
	
		
		// Reposition the elements once the first layout pass is done
		// Positions depend on real sizes, so repositioning waits for the first global layout. The
		// listener removes itself so that it runs only once. The removal method was renamed in
		// Jelly Bean, hence the check.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
			new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					// Runs only once, when real sizes are known; later repositioning comes from
					// onConfigurationChanged and setOverrideElementLayoutDescriptors.
					repositionElements();				
				}
			}
		);
		
		
		// Restores the stored quality by tapping the matching Off button in code. The comparison
		// ignores case, so "HIGH" selects High, and any value other than High or Medium selects
		// Low.
		if(AppData.dataSlot_dataVideoQuality.equalsIgnoreCase("High"))
			mButtonHighOff.performClick();
		else if (AppData.dataSlot_dataVideoQuality.equalsIgnoreCase("Medium"))
			mButtonMediumOff.performClick();
		else
			mButtonLowOff.performClick();
        		
		// The simulated click set the user-change flag; clearing it here keeps a restored
		// selection from counting as a user edit.
		AppData.dataSlot_dvrSettingsChangedByUser = false;
		
        return rootView;
    }
    
    
    
    /**
     * Created in createView and removed from the localization sheet in onDestroy.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    

    
    /**
     * Text updates are posted through runOnUiThread, so the sheet may call this from any thread.
     * Views listed in mDataSheetUpdatedElems keep the text from their data sheet row and are not
     * replaced by localized strings.
     */
    public void updateLocalizedValues()
    {
		getActivity().runOnUiThread(
			new Runnable() { public void run()  {
		    	if(!mDataSheetUpdatedElems.contains(mTextVideoQuality))
		    	{
		    		mTextVideoQuality.setText(AppData.getLocalizedString("neonto_nestedvideoquality_textvideoquality_771058", ""));
		    	}
		    	if(!mDataSheetUpdatedElems.contains(mTextHigh))
		    	{
		    		mTextHigh.setText(AppData.getLocalizedString("neonto_nestedvideoquality_texthigh_693872", ""));
		    	}
		    	if(!mDataSheetUpdatedElems.contains(mTextMedium))
		    	{
		    		mTextMedium.setText(AppData.getLocalizedString("neonto_nestedvideoquality_textmedium_516425", ""));
		    	}
		    	if(!mDataSheetUpdatedElems.contains(mTextLow))
		    	{
		    		mTextLow.setText(AppData.getLocalizedString("neonto_nestedvideoquality_textlow_277009", ""));
		    	}
			}}
		);

    }
    
    
    /**
     * No code in this class calls this method, so the owner has to call it for both sheet
     * listeners to be removed.
     */
    public void onDestroy()
    {
    	// Unregisters from the localization sheet and from the data sheet bound in
    	// takeValuesFromDataSheet.
    	AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    	// mDataSheet stays null when no row was ever bound, for example when the intent carried no
    	// extras.
    	if(null != mDataSheetChangeListener && null != mDataSheet)
    		mDataSheet.removeListener(mDataSheetChangeListener);
    }
    
    
    /**
     * Rotation swaps width and height, so applyLayoutToView may pick a landscape format and a new
     * scale.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }
    
    
    public void sizeToFitContentHeight()
    {
    }
    
    
    /**
     * Sheet that currently holds this view's change listener; takeValuesFromDataSheet compares it
     * by identity to decide whether to swap listeners.
     */
    private DataSheet mDataSheet;
    /**
     * Row that the sheet listener reads again on each change.
     */
    private int mDataSheetRowIndex;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Listeners passed to mDataSheet for invalidation before each rebind.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Views whose text came from a data sheet row. Entries are only added, so once set from a row
     * a text never returns to its localized value.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();


	/**
	 * Copies text values for the four text views from one row, then binds a change listener to the
	 * sheet. A row maps an element key to an entry holding a value and a type. Only entries of
	 * type text with a non-null value are applied.
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex)
	{
		// Fetch the controlled entries from the given row
		
		HashMap<String, HashMap<String,Object>> row = (HashMap)dataSheet.getRows().get(rowIndex);  // this would throw in case of wrong row index
		
		
		// Remove existing loadImage listeners for our controlled elements
		for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
		{
			// On the first call the list is still empty, so this line is not reached while
			// mDataSheet is null.
			mDataSheet.invalidateLoadImageListener(listener);
		}
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		
		// Set each controlled element appropriately
		Object value;
		String dataType;
		HashMap<String, Object> entry;
		
		
		// The camelCase key is tried first and the all-lowercase key second, so a row may use
		// either spelling.
		entry = row.get("textVideoQuality");
        if(entry == null) entry = row.get("textvideoquality");
		if(entry != null)
		{
			value = entry.get("value");  dataType = (String)entry.get("type");
			// A null value or a type other than text leaves the current text in place and does not
			// mark the view.
			if(value!=null && dataType.equals("text"))
			{
				mTextVideoQuality.setText((String)value);
				// Marking the view stops later localization updates from overwriting the row's
				// text.
				mDataSheetUpdatedElems.add(mTextVideoQuality);
			}
		}
		
		// Same two-spelling lookup and text check as above, for the High label.
		entry = row.get("textHigh");
        if(entry == null) entry = row.get("texthigh");
		if(entry != null)
		{
			value = entry.get("value");  dataType = (String)entry.get("type");
			if(value!=null && dataType.equals("text"))
			{
				mTextHigh.setText((String)value);
				mDataSheetUpdatedElems.add(mTextHigh);
			}
		}
		
		// Same two-spelling lookup and text check, for the Medium label.
		entry = row.get("textMedium");
        if(entry == null) entry = row.get("textmedium");
		if(entry != null)
		{
			value = entry.get("value");  dataType = (String)entry.get("type");
			if(value!=null && dataType.equals("text"))
			{
				mTextMedium.setText((String)value);
				mDataSheetUpdatedElems.add(mTextMedium);
			}
		}
		
		// Same two-spelling lookup and text check, for the Low label.
		entry = row.get("textLow");
        if(entry == null) entry = row.get("textlow");
		if(entry != null)
		{
			value = entry.get("value");  dataType = (String)entry.get("type");
			if(value!=null && dataType.equals("text"))
			{
				mTextLow.setText((String)value);
				mDataSheetUpdatedElems.add(mTextLow);
			}
		}
		
		// Stored before the listener is installed, because the listener reads this index on every
		// sheet change.
		mDataSheetRowIndex = rowIndex;
		
		
		// Before installing change listener, remove the existing one (installed with a different dataSheet)
		if(dataSheet != mDataSheet)
		{
			// Reached only when the sheet object differs. Rebinding to the same sheet keeps the
			// existing listener and just updates the row index above.
			if(null != mDataSheetChangeListener && null != mDataSheet)
			{
				mDataSheet.removeListener(mDataSheetChangeListener);
			}
			
			mDataSheet = dataSheet;
			if(null != mDataSheet)
			{
				// Install change listener, to react if dataSheet gets modified.
				mDataSheetChangeListener = new DataSheet.OnChangeListener() { public void dataSheetUpdated(DataSheet ds)
				{
					// Skips the refresh when the sheet has shrunk past the stored row. For
					// example, with 3 rows and index 3 nothing changes and the old texts stay.
					if(mDataSheet.getRows().size() > mDataSheetRowIndex)
					{
						// Same sheet, so this nested call only refreshes texts and index and does
						// not install another listener.
						takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);  // Dataset completely refreshed
					}
				}};
				
				mDataSheet.addListener(mDataSheetChangeListener);
			}
		}
	}
	
	/**
	 * Maps an element key, such as textHigh, to a map whose layoutDescs list replaces that
	 * element's built-in descriptors.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideLayoutDescriptors)
	{
		mOverrideElementLayoutDescriptors = overrideLayoutDescriptors;
		
		// Applies at once; the stored map also applies to every later repositioning.
		repositionElements();
	}
	
	
    
    /**
     * Returns the first descriptor with the given format, or null. A null result makes the
     * caller's else-if chain fall through to the next, smaller format.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format)
    {
    	for(LayoutDesc ld : list)
    	{
    		if(ld.format == format)
    			return ld;
    	}
    	return null;
    }
    
    
    /**
     * Picks a descriptor by orientation and width, computes scale s as the screen width over a
     * reference width, and writes the scaled margins and size into the view's layout params. When
     * both top and bottom are set, the height fills the container between them. Otherwise the
     * height comes from the descriptor, or from measuring the view at the scaled width.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> list, boolean applyWidth, boolean applyHeight)
    {
		int w = metrics.widthPixels;
		int h = metrics.heightPixels;
		int d = metrics.densityDpi;
		
		LayoutDesc ld = null;
		float s = 1.0f;
		
		// A square screen counts as landscape.
		boolean portrait = h > w;
		
        // The declared height from the root's layout params, not its measured height; it is used
        // only when both top and bottom are set.
        int containerHeight = getChildAt(0).getLayoutParams().height;

		if(portrait)
		{
			// Example for portrait with w=1080 and densityDpi=480: the first branch fails on
			// density, so the second matches format 10 if present. That gives s=1080/720=1.5, and
			// a descriptor x of 258 becomes a leftMargin of 387.
			if(w > 768 && d < 320 && null != (ld = layoutDescInListForFormat(list, 12)))
			{
				s = (float)w/1080.0f;
			}
			else if(w > 480 && null != (ld = layoutDescInListForFormat(list, 10)))
			{
				s = (float)w/720.0f;
			}
			else if(w > 240 && null != (ld = layoutDescInListForFormat(list,  8)))
			{
				s = (float)w/480.0f;
			}
			else if(null != (ld = layoutDescInListForFormat(list,  2)))
			{
				s = (float)w/240.0f;
			}
		}
		else
		{
			// Landscape example: w=1280 fails w>1280, so format 9 is used if present, with
			// s=1280/1280=1.0.
			if(w > 1280 && null != (ld = layoutDescInListForFormat(list, 11)))
			{
				s = (float)w/1920.0f;
			}
			else if(w > 800 && null != (ld = layoutDescInListForFormat(list,  9)))
			{
				s = (float)w/1280.0f;
			}
			else if(w > 320 && null != (ld = layoutDescInListForFormat(list,  7)))
			{
				s = (float)w/800.0f;
			}
			else if(null != (ld = layoutDescInListForFormat(list,  1)))
			{
				s = (float)w/320.0f;
			}
		}
		
		// With no matching format the view's layout params are left untouched.
		if(null == ld)
		{
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), w, h));
			return;
		}
		
		// If t or b are unspecified (-inf) they become -1
		int l, t, b, ww, wh;
		l  = (int)(ld.x * s);
		// Scaled values are truncated by the int cast, for example 59.5*1.5=89.25 becomes 89.
		t  = ld.t != Float.NEGATIVE_INFINITY ? (int)(ld.t * s) : -1;
		b  = ld.b != Float.NEGATIVE_INFINITY ? (int)(ld.b * s) : -1;
		ww = (int)(ld.w * s);
		// Example: t=6, b=10, s=1.5 and containerHeight=300 give t=9, b=15 and a height of
		// 300-15-9=276.
		if(t != -1 && b != -1)
			wh = containerHeight - b - t;
		else if(applyHeight)
			wh = (int)(ld.h * s);
		else
		{
			// A height spec of 0 means UNSPECIFIED with size 0, so the view reports its natural
			// height at the exact scaled width.
			view.measure(MeasureSpec.makeMeasureSpec(ww, MeasureSpec.EXACTLY), 0);
			wh = view.getMeasuredHeight();
		}
		
		if(view.getLayoutParams() instanceof android.widget.RelativeLayout.LayoutParams)
		{
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
			// An unspecified top or bottom is written as a margin of -1.
			lp.topMargin = t;
			lp.bottomMargin = b;
			lp.leftMargin = l;
			if(applyWidth)  lp.width  = ww;
			if(applyHeight) lp.height = wh;
			view.setLayoutParams(lp);
		}
		else if(view.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams)
		{
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
			// In a LinearLayout the top margin is the descriptor's flow offset instead of t, and
			// no bottom margin is set.
			lp.topMargin = (int)ld.offsetInFlow;
			lp.leftMargin = l;
			if(applyWidth)  lp.width  = ww;
			if(applyHeight) lp.height = wh;
			view.setLayoutParams(lp);
		}
		else if(view.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams)
		{
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
			lp.topMargin = t;
			lp.bottomMargin = b;
			lp.leftMargin = l;
			if(applyWidth)  lp.width  = ww;
			if(applyHeight) lp.height = wh;
			view.setLayoutParams(lp);
		}
		
		// Views exposing applyLayoutAndContentTransform also get the size, content transform and scale
		
		Method method = null;
		// Found by reflection, so any view class with a public method of exactly this signature
		// receives the width, height, transform string and scale. When there is no such method,
		// method stays null and the call is skipped.
		try{ method = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class); }catch(Exception exc){ method = null; }
		if(method != null)
		{
			// Exceptions from the call are printed and ignored, so the margins and size set above
			// still apply.
			try{ method.invoke(view, ww, wh, ld.contentTransformMatricesString, s); }
			catch(Exception exc){ exc.printStackTrace(); }
		}
    }
    
    
	/**
	 * Builds each element's built-in descriptor list anew on every call, replaces it with an
	 * override list when one exists under the element's key, and applies it. Every call to
	 * applyLayoutToView sets both width and height.
	 */
	private void repositionElements() {

		
		DisplayMetrics metrics = new DisplayMetrics();
        // Uses the default display's metrics, not this view's own size, so the scale follows the
        // full display width.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics); 
		
		
		List<LayoutDesc> list;
		HashMap<String, ArrayList<LayoutDesc>> elementMetrics;
		ArrayList<LayoutDesc> overrideList;
		



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 0.0f, 17.0f, 11.0f, 247.0f, 100.0f));
		list.add(new LayoutDesc(2, 0.0f, 7.0f, 1.0f, 107.0f, 47.0f));
		list.add(new LayoutDesc(12, 0.0f, 21.0f, 15.0f, 312.0f, 125.0f));
		list.add(new LayoutDesc(8, 0.0f, 12.0f, 6.0f, 175.0f, 72.0f));
		// Override lookup: a missing map, key or layoutDescs entry keeps the built-in list.
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("textVideoQuality")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mTextVideoQuality, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		// The On and Off buttons of each level share identical numbers, so both sit on the same
		// spot.
		list.add(new LayoutDesc(10, 258.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		list.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		list.add(new LayoutDesc(12, 394.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		list.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("buttonHighOn")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mButtonHighOn, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 258.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		list.add(new LayoutDesc(2, 83.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		list.add(new LayoutDesc(12, 394.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		list.add(new LayoutDesc(8, 171.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("buttonHighOff")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mButtonHighOff, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 242.0f, 70.0f, Float.NEGATIVE_INFINITY, 91.15f, 49.0f));
		list.add(new LayoutDesc(2, 74.0f, 30.0f, Float.NEGATIVE_INFINITY, 44.28f, 25.0f));
		list.add(new LayoutDesc(12, 375.0f, 89.0f, Float.NEGATIVE_INFINITY, 114.96f, 60.0f));
		list.add(new LayoutDesc(8, 160.0f, 50.0f, Float.NEGATIVE_INFINITY, 64.64f, 37.0f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("textHigh")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mTextHigh, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 402.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		list.add(new LayoutDesc(2, 131.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		list.add(new LayoutDesc(12, 610.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		list.add(new LayoutDesc(8, 267.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("buttonMediumOn")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mButtonMediumOn, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 402.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		list.add(new LayoutDesc(2, 131.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		list.add(new LayoutDesc(12, 610.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		list.add(new LayoutDesc(8, 267.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("buttonMediumOff")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mButtonMediumOff, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 364.0f, 70.0f, Float.NEGATIVE_INFINITY, 135.3f, 49.0f));
		list.add(new LayoutDesc(2, 111.0f, 30.0f, Float.NEGATIVE_INFINITY, 66.66f, 25.0f));
		list.add(new LayoutDesc(12, 563.0f, 89.0f, Float.NEGATIVE_INFINITY, 170.65f, 60.0f));
		list.add(new LayoutDesc(8, 240.0f, 50.0f, Float.NEGATIVE_INFINITY, 95.95f, 37.0f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("textMedium")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mTextMedium, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 546.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		list.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		list.add(new LayoutDesc(12, 826.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		list.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("buttonLowOn")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mButtonLowOn, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 546.0f, 6.0f, Float.NEGATIVE_INFINITY, 59.5f, 51.0f));
		list.add(new LayoutDesc(2, 179.0f, 3.0f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
		list.add(new LayoutDesc(12, 826.0f, 8.0f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
		list.add(new LayoutDesc(8, 363.0f, 5.0f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("buttonLowOff")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mButtonLowOff, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 530.0f, 70.0f, Float.NEGATIVE_INFINITY, 91.15f, 49.0f));
		list.add(new LayoutDesc(2, 167.0f, 30.0f, Float.NEGATIVE_INFINITY, 49.7f, 25.0f));
		list.add(new LayoutDesc(12, 807.0f, 89.0f, Float.NEGATIVE_INFINITY, 114.96f, 60.0f));
		list.add(new LayoutDesc(8, 352.0f, 50.0f, Float.NEGATIVE_INFINITY, 64.64f, 37.0f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("textLow")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mTextLow, metrics, list, true, true);



       	list = new ArrayList<LayoutDesc>();
		list.add(new LayoutDesc(10, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 825.0f, 2.38f));
		list.add(new LayoutDesc(2, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 358.0f, 1.03f));
		list.add(new LayoutDesc(12, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 1040.0f, 3.0f));
		list.add(new LayoutDesc(8, 0.0f, Float.NEGATIVE_INFINITY, 0.0f, 585.0f, 1.69f));
		if(	mOverrideElementLayoutDescriptors != null && 
			null != (elementMetrics = mOverrideElementLayoutDescriptors.get("separateLine")) && 
			null != (overrideList = elementMetrics.get("layoutDescs")))
		{
			list = overrideList;
		}
		applyLayoutToView(mSeparateLine, metrics, list, true, true);

	}


	/**
	 * Once after layout, if the text's lines need more height than the view has, fades the paint
	 * to transparent over the lower half of the declared height. Example: 4 lines of 20px in a
	 * 60px view gives 80 > 60, so the gradient runs from 0.5*height down to height.
	 */
	private static void applyFadeMaskToTextView(final TextView textView)
	{
		textView.getViewTreeObserver().addOnGlobalLayoutListener(
			new OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.JELLY_BEAN)
						textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					else
						textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight())
					{
						ViewGroup.LayoutParams lp = textView.getLayoutParams();
						// Clamping keeps the text color above the gradient start and full
						// transparency below its end.
						Shader textShader= new LinearGradient(
								0, 0.5f*lp.height, 0, lp.height,
								new int[]{ textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, TileMode.CLAMP);
						// The shader replaces the paint's solid color and stays on the paint
						// afterwards.
						textView.getPaint().setShader(textShader);
					}
				}
			}
		);
	}


	private OnContentChangeListener mOnContentChangeListener;

	public void setOnContentChangeListener(OnContentChangeListener contentChangeListener) {
		mOnContentChangeListener = contentChangeListener;
	}
    
    
}
