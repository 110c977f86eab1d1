/*
 * Builds one row of a device list: it inflates the row layout, fills the name label from a
 * localized string or from a data sheet row, and wires a hotspot button and a settings button. The
 * hotspot runs a two-step ActionSequencer. The first step logs in, using the row's cookie, id and
 * transport placed into shared AppData slots. The login callback resumes into opening the control
 * panel or cancels. Element positions are computed after the first global layout and after
 * configuration changes. onDestroy detaches the listeners this view registers on shared data
 * sheets.
 */
package com.branozo.cam.z18;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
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
 * A FrameLayout whose only child is the inflated row layout; all element references point into
 * that child.
 */
public class DeviceListItemView extends FrameLayout implements AdapterView {
    
    private Fragment mOwner;
    /**
     * Row of the bound data sheet shown by this item; the hotspot handler also uses it to read
     * cookie, id and transport from AppData.deviceListDBDataSheet.
     */
    private int mDataSheetRowIndex;
    private DataSheet mDataSheet;
    /**
     * Listener registered on mDataSheet; it is swapped whenever a different sheet is bound and
     * removed in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Image-load listeners still pending; each takeValuesFromDataSheet call invalidates them on
     * the current sheet and starts a new list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners =
        new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Views whose text came from the data sheet; entries are never removed, so once the name is
     * filled from data, later localization changes leave it alone.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    private AdapterView.OnContentChangeListener mOnContentChangeListener;
    private DeviceListItemRectangleView mRectangle;
    private DeviceListItemRectangle2View mRectangle2;
    private TextView mName;
    private Button mHotspot;
    private ImageButton mButtonSetting;
    /**
     * Registered on the shared localization sheet in createView; it must be removed in onDestroy
     * or the shared sheet keeps a reference to this view.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    //ProgressDialog(for login)
    private ProgressDialog mProgressDialog = null;
    
    /**
     * The owner fragment's activity becomes the context, which getActivity relies on when it casts
     * getContext() to Activity.
     */
    public DeviceListItemView(Fragment owner) {
        super(owner.getActivity());
        mOwner = owner;
        init();
    }
    
    public Activity getActivity() {
        return (Activity)getContext();
    }
    
    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }
    
    /**
     * Returns the root inflated by init, the only child this FrameLayout adds.
     */
    public View getView() {
        return this.getChildAt(0);
    }
    
    /**
     * Inflates with this view as the parent for layout params only (attach is false), then adds
     * the result as the single child.
     */
    public void init() {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        addView(createView(inflater, this, null));
    }
    
    /**
     * Finds the five elements, registers listeners and click handlers, pulls any data sheet row
     * named in the hosting activity's intent, and defers positioning until the first layout pass,
     * when sizes are known.
     */
    public View createView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.view_device_list_item,
            container, false);
        
        mRectangle = (DeviceListItemRectangleView)rootView.findViewById(R.id.mRectangle);
        mRectangle2 = (DeviceListItemRectangle2View)rootView.findViewById(R.id.mRectangle2);
        mName = (TextView)rootView.findViewById(R.id.mName);
        mHotspot = (Button)rootView.findViewById(R.id.mHotspot);
        mButtonSetting = (ImageButton)rootView.findViewById(R.id.mButtonSetting);
        
        //listen for localization changes
        Fragment owner = mOwner;
        Context ctx = getActivity().getBaseContext();
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet dataSheet) {
                //update all labels when localized strings change
                updateLocalizedValues();
            }
        };
        // Every change to the localization sheet calls updateLocalizedValues for this row.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        // Default label text; takeValuesFromDataSheet replaces it when the bound row has a text
        // name cell.
        mName.setText(AppData.getLocalizedString("neonto_devicelistitem_name_23908", ""));
        mHotspot.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                // A new sequencer is made per click, so resume or cancel from one login callback
                // only affects that click's sequence.
                final ActionSequencer actionSequencer = new ActionSequencer();
                actionSequencer.run(getActivity(), new ActionSequencer.Action[] {
                	new ActionSequencer.Action() {
        	            // First step: start login and hand control to the asynchronous callback
        	            // instead of finishing here.
        	            public boolean execute() {
        	            	//show ProgressDialog until login is done.
        	            	if(mProgressDialog == null){
        	            		mProgressDialog = new ProgressDialog(getActivity(), 0);
        	            		mProgressDialog.setMessage(AppData.getLocalizedString("cam_loading",""));
        	            		mProgressDialog.setTitle(AppData.getLocalizedString("cam_login",""));
        	            	}
        	            	mProgressDialog.show();
            	            // Not cancelable, so the user cannot leave the dialog before the login
            	            // callback dismisses it.
            	            mProgressDialog.setCancelable(false);
                    		//callback will resume sequence
            	            
            	            AppData.dataSlot_userOldPassword = "";
            	            // These shared slots are read by the login action, so they must be set
            	            // before trigger is called; the old password slot is cleared first.
            	            AppData.dataSlot_userCookie = AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex,"cookie");
            	            AppData.dataSlot_deviceAddress = AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex,"id");
            	            AppData.dataSlot_deviceTransport = AppData.deviceListDBDataSheet.getItemInRow(mDataSheetRowIndex,"transport");
		            		// Starts login in "startwithscan" mode; the listener below receives
		            		// every data slot update until it releases itself.
		            		SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.trigger(
		            			"startwithscan",
		            			new AppData.IDataSlotChangeListener() {
		        			         public void dataSlotUpdated(String dataSlotName) {
		        			        	 // Other slot updates are ignored; only the login callback
		        			        	 // slot ends the wait.
		        			        	 if (dataSlotName.equals(
		       			         	        "actionLoginCallback")) {
		       			                     // Releasing first stops this listener from handling a
		       			                     // later callback for the same login.
		       			                     SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONLOGIN.release(this);
		       			                     if(mProgressDialog != null){
		       			                    	 mProgressDialog.dismiss();
		       			                    	 mProgressDialog = null;
		       			                     }
		       			                     
		       			                     // Results other than the four handled values only
		       			                     // dismiss the dialog, leaving the sequence neither
		       			                     // resumed nor cancelled.
		       			                     String result = AppData.dataSlot_actionLoginCallback;
		       			                     // determine what to do depending on the return code
		       			                     if(result.equals("success")){
		       			                    	 // Resuming runs the second action, which opens the
		       			                    	 // control panel for this row.
		       			                    	 actionSequencer.resume();
		       			                     }else if(result.equals("wronginfo")){
                                                    new AlertDialog.Builder(getActivity())
		       			                    	    .setMessage(AppData.getLocalizedString("cam_failed",""))
		       			                    	    .setPositiveButton(AppData.getLocalizedString("cam_OK",""),
		       			                    	    new DialogInterface.OnClickListener() {
		       			                    	        public void onClick(DialogInterface dialog, int which) { 
		       			                    	            dialog.cancel();
		       			                    	        }
		       			                    	    }).show();
		       			                    	 // A failed login cancels the sequence and sends
		       			                    	 // "clear" to the scan action; the "error" branch
		       			                    	 // below does the same.
		       			                    	 actionSequencer.cancel();
		       			                    	 SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger(
		       					       				"clear",
		       					       				  null
		       					       			);
		       			                     }else if(result.equals("error")){
                                                    new AlertDialog.Builder(getActivity())
		       			                    	    .setMessage(AppData.getLocalizedString("cam_failed",""))
		       			                    	    .setPositiveButton(AppData.getLocalizedString("cam_OK",""),
		       			                    	    new DialogInterface.OnClickListener() {
		       			                    	        public void onClick(DialogInterface dialog, int which) { 
		       			                    	            dialog.cancel();
		       			                    	        }
		       			                    	    }).show();
		       			                    	 actionSequencer.cancel();
		       			                    	 SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger(
		       					       				"clear",
		       					       				  null
		       					       			);
		       			                     }else if(result.equals("notpremit")){
		       			                    	 // Cancels without an alert or a scan clear.
		       			                    	 actionSequencer.cancel();
		       			                     }
        			        	        }
        		            		}
		        		        }
		            		);
            	            // Returning false, unlike the true of the second action, leaves the
            	            // sequence for the login callback to resume or cancel.
            	            return false;
        	            }
                    },
        	        new ActionSequencer.Action() {
        	            public boolean execute() {
        	                // Reordering to front reuses a running control panel instead of
        	                // stacking another; the sheet name and row tell it which device to
        	                // show.
        	                Intent intent = new Intent(getActivity(), CamControlPanelActivity.class);
                            //bring an existing instance of the activity to the front
                            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                            //pass on any data sheet
                            if (mDataSheet != null) {
                                intent.putExtra("dataSheetName", mDataSheet.getName());
                                intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                            }
        	                getActivity().startActivity(intent);
        	                return true;
                        }
        	        }
                });
            }
        });
        // Opens settings directly, with no login step, passing the same sheet name and row extras
        // as the control panel path.
        mButtonSetting.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	Intent intent = new Intent(getActivity(), CamSettingScreenActivity.class);
                //bring an existing instance of the activity to the front
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                //pass on any data sheet
                if (mDataSheet != null) {
                	intent.putExtra("dataSheetName", mDataSheet.getName());
                	intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
            }
        });
        //take any data from the triggering activity'intent
        try {
        	// If the activity's intent has no extras, getExtras returns null and the resulting
        	// exception is swallowed, so the row keeps its localized name.
        	Bundle extras = getActivity().getIntent().getExtras();
        	takeValuesFromDataSheet(
				AppData.getDataSheetByName(extras.getString("dataSheetName")),
				extras.getInt("dataSheetRowIndex")
			);
        } catch (Exception e) {
        }
        
        //take actions after layout size is known
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Both calls remove the listener so positioning runs once; the first is the newer
				// API, the other the older spelling for earlier releases.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				//take layout actions here.
				repositionElements();
			}
		});
        return rootView;
    }
    
    /**
     * runOnUiThread lets the sheet listener call this from any thread while the label is still
     * updated on the UI thread.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mName)) {
                    mName.setText(AppData.getLocalizedString("neonto_devicelistitem_name_23908", ""));
                }
            }
        });
    }
    
    /**
     * Must be called by the owner: it detaches from the shared localization sheet and from any
     * bound data sheet, and dismisses a login dialog still showing.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
        //close ProgressDialog when activity is destroyed
        if(mProgressDialog != null){
        	mProgressDialog.dismiss();
  		 	mProgressDialog = null;
        }
    }

  
    /**
     * Rotation changes which descriptor format and scale factor applyLayoutToView picks, so
     * positions are recomputed.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	
        //relayout the elements after a configuration change such as rotation
        repositionElements();
    }
    
    /**
     * Copies the row's "name" cell into the label and subscribes to the sheet. Each row maps a
     * column name to a cell map holding "value" and "type".
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(rowIndex);
        
        //cancel outstanding load image listeners
        for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
            // Invalidation runs against the sheet bound before this call, since the pending loads
            // were started on it.
            mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        
        HashMap<String, Object> cell;
        Object value;
        String type;
        // A missing name cell, or a null value, leaves the current label text unchanged.
        cell = row.get("name");
        if (cell != null) {
            value = cell.get("value");
            type = (String)cell.get("type");
            // Only text cells are shown; a cell of another type is skipped and the label stays
            // localizable.
            if (value != null && type.equals("text")) {
                mName.setText((String)value);
                mDataSheetUpdatedElems.add(mName);
            }
        }
        
        //get updates from the data sheet as it changes
        mDataSheetRowIndex = rowIndex;
        // Rebinding the same sheet only updates the row index and keeps the existing listener, so
        // repeated calls do not stack listeners.
        if (dataSheet != mDataSheet) {
            //remove from older data sheet
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = dataSheet;
            //listen for new data sheet's changes
            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // The guard skips the update when rows shrank below the bound index, since
                        // the row would no longer exist; otherwise the row is re-read on each
                        // change.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }
    
    //implement AdapterView
    public void sizeToFitContentHeight() {
        return;
    }
    
    /**
     * Keyed by element name ("rectangle", "rectangle2", "name", "hotspot", "buttonSetting"); each
     * inner map's "layoutDescs" entry replaces that element's whole default list.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
    /**
     * Repositions at once so new overrides take effect without waiting for a layout pass.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }

    /**
     * Linear search returning the first descriptor with the given format, or null when none
     * matches.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc layoutDesc: layoutDescs) {
            if (layoutDesc.format == format) {
                return layoutDesc;
            }
        }
        return null;
    }
    
    /**
     * Picks a descriptor by orientation and window width, scales its values by window width over a
     * reference width, writes margins and size into the view's layout params, then passes size and
     * transform data to the view if it exposes a matching method.
     */
    @SuppressLint("NewApi")
	private void applyLayoutToView(View v, DisplayMetrics windowDisplayMetrics,
        List<LayoutDesc> layoutDescs, boolean modifyWidth, boolean modifyHeight) {
        
        final int windowWidth = windowDisplayMetrics.widthPixels;
        final int windowHeight = windowDisplayMetrics.heightPixels;
        //adapt to the resolution closest to our layout
        final int windowDPI = windowDisplayMetrics.densityDpi;
        // A square window counts as landscape.
        final boolean isPortrait = windowHeight > windowWidth;
        //height of the root view, used when both top and bottom margins are given
        final int selectedOverallWidthToHeightScaledViewHeight =
            getChildAt(0).getLayoutParams().height;
        
        //pick the layout descriptor matching orientation and window width
        LayoutDesc layoutDesc;
        float generalFactor;
        if (isPortrait) {
            // Each branch tests width first and falls through when its format is absent. Example:
            // portrait 1080x1920 at 480 dpi fails the dpi<320 test, then picks format 10 with
            // factor 1080/720 = 1.5, so an x of 155 becomes (int)232.5 = 232.
            if (windowWidth > 768 && windowDPI < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                generalFactor = windowWidth / 1080.0f;
            } else if (windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                generalFactor = windowWidth / 720.0f;
            } else if (windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                generalFactor = windowWidth / 480.0f;
            } else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                generalFactor = windowWidth / 240.0f;
            }
        } else {
            if (windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                generalFactor = windowWidth / 1920.0f;
            } else if (windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                generalFactor = windowWidth / 1280.0f;
            } else if (windowWidth > 320  && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                generalFactor = windowWidth / 800.0f;
            } else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                generalFactor = windowWidth / 320.0f;
            }
        }
        // In landscape the built-in lists (formats 10, 2, 12, 8) match nothing, so elements end
        // here unchanged unless overrides supply format 11, 9, 7 or 1.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for " + 
                "view %d, window %d*%d",
                v.getId(), windowWidth, windowHeight));
            return;
        }
        int x = (int)(layoutDesc.x * generalFactor);
        int t = -1;
        // NEGATIVE_INFINITY marks an absent edge; t and b then stay -1, and -1 is what gets
        // written to that margin.
        if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
            t = (int)(layoutDesc.t * generalFactor);
        }
        int b = -1;
        if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
            b = (int)(layoutDesc.b * generalFactor);
        }
        int w = (int)(layoutDesc.w * generalFactor);
        int h;
        // Both edges given: for a root height of 200 with t = 6 and b = 3, h = 200 - 3 - 6 = 191,
        // and the descriptor's own height is ignored.
        if (b != -1 && t != -1) {
            h = selectedOverallWidthToHeightScaledViewHeight - b - t;
        } else {
            if (modifyHeight) {
                h = (int)(layoutDesc.h * generalFactor);
            } else {
                // With height left to the view, it is measured at the exact scaled width and an
                // unspecified height, and its natural height is taken.
                v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), 0);
                h = v.getMeasuredHeight();
            }
        }
        // RelativeLayout and FrameLayout params get top, bottom and left margins; views with other
        // param types keep their params but still reach the reflection step.
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = x;
            if (modifyWidth) {
                layoutParams.width = w;
            }
            if (modifyHeight) {
                layoutParams.height = h;
            }
            v.setLayoutParams(layoutParams);
        } else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)v.getLayoutParams();
            // In a LinearLayout the top margin comes from the unscaled offsetInFlow and the bottom
            // margin is not set, since elements stack in flow order.
            layoutParams.topMargin = (int)(layoutDesc.offsetInFlow);
            layoutParams.leftMargin = x;
            if (modifyWidth) {
                layoutParams.width = w;
            }
            if (modifyHeight) {
                layoutParams.height = h;
            }
            v.setLayoutParams(layoutParams);
        } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)v.getLayoutParams();
            layoutParams.topMargin = t;
            layoutParams.bottomMargin = b;
            layoutParams.leftMargin = x;
            if (modifyWidth) {
                layoutParams.width = w;
            }
            if (modifyHeight) {
                layoutParams.height = h;
            }
            v.setLayoutParams(layoutParams);
        }
        // getMethod finds only public methods; a view without applyLayoutAndContentTransform(int,
        // int, String, float) is skipped silently.
        Method method = null;
        try {
            method = v.getClass().getMethod("applyLayoutAndContentTransform",
                int.class, int.class, String.class, float.class);
        } catch (Exception e) {
        }
        if (method != null) {
            try {
                // Passes the final width and height with the descriptor's transform string and the
                // scale factor, so the view can scale its own content.
                method.invoke(v, w, h, layoutDesc.contentTransformMatricesString, generalFactor);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Each of the five elements has four built-in descriptors (formats 10, 2, 12, 8), unless an
     * override replaces the list; every call resizes both width and height.
     */
    private void repositionElements() {
    	//lay out every element from its default descriptors unless overridden
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        
        ArrayList<LayoutDesc> layoutDescs;
        HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs;
        
        //reposition rectangle
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 3.00f, Float.NEGATIVE_INFINITY, 2.00f,  662.00f, 1.70f));
        layoutDescs.add(new LayoutDesc(2 , 1.00f, Float.NEGATIVE_INFINITY, 1.00f,  288.00f, 0.74f));
        layoutDescs.add(new LayoutDesc(12, 3.00f, Float.NEGATIVE_INFINITY, 3.00f,  836.00f, 2.14f));
        layoutDescs.add(new LayoutDesc(8 , 2.00f, Float.NEGATIVE_INFINITY, 2.00f,  469.00f, 1.21f));
        // An override applies only when both the element key and its "layoutDescs" entry exist;
        // otherwise the built-in list is used.
        overrideLayoutDescs = mOverrideElementLayoutDescriptors == null ?
            null : mOverrideElementLayoutDescriptors.get("rectangle");
        if (overrideLayoutDescs != null) {
            ArrayList<LayoutDesc> prefixLayoutDescs = overrideLayoutDescs.get("layoutDescs");
            if (prefixLayoutDescs != null) {
                layoutDescs = prefixLayoutDescs;
            }
        }
        applyLayoutToView(mRectangle, displayMetrics, layoutDescs, true, true);
        
        //reposition rectangle2
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 584.30f, 0.00f  , 2.00f  , 1.70f   , 66.00f));
        layoutDescs.add(new LayoutDesc(2 , 254.26f, 0.00f  , 1.00f  , 0.74f   , 29.00f));
        layoutDescs.add(new LayoutDesc(12, 737.86f, 0.00f  , 3.00f  , 2.14f   , 83.00f));
        layoutDescs.add(new LayoutDesc(8 , 414.79f, 0.00f  , 2.00f  , 1.21f   , 46.00f));
        overrideLayoutDescs = mOverrideElementLayoutDescriptors == null ?
                null : mOverrideElementLayoutDescriptors.get("rectangle2");
        if (overrideLayoutDescs != null) {
            ArrayList<LayoutDesc> prefixLayoutDescs = overrideLayoutDescs.get("layoutDescs");
            if (prefixLayoutDescs != null) {
                layoutDescs = prefixLayoutDescs;
            }
        }
        applyLayoutToView(mRectangle2, displayMetrics, layoutDescs, true, true);
        
        //reposition name
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 155.00f  , 4.00f, -2.00f, 410.69f, 66.00f));
        layoutDescs.add(new LayoutDesc(2 , 31.00f  , 2.00f, -4.00f, 178.51f, 32.00f));
        layoutDescs.add(new LayoutDesc(12, 281.00f  , 5.00f, -1.00f, 518.00f, 82.00f));
        layoutDescs.add(new LayoutDesc(8 ,  94.00f  , 3.00f, -3.00f, 291.24f, 48.00f));
        overrideLayoutDescs = mOverrideElementLayoutDescriptors == null ?
                null : mOverrideElementLayoutDescriptors.get("name");
        if (overrideLayoutDescs != null) {
            ArrayList<LayoutDesc> prefixLayoutDescs = overrideLayoutDescs.get("layoutDescs");
            if (prefixLayoutDescs != null) {
                layoutDescs = prefixLayoutDescs;
            }
        }
        applyLayoutToView(mName, displayMetrics, layoutDescs, true, true);
        
        //reposition hotspot
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 43.00f  , 4.00f, 4.00f, 539.00f, 60.00f));
        layoutDescs.add(new LayoutDesc(2 , 18.00f  , 2.00f, 2.00f, 235.00f, 26.00f));
        layoutDescs.add(new LayoutDesc(12, 54.00f  , 5.00f, 5.00f, 681.00f, 76.00f));
        layoutDescs.add(new LayoutDesc(8 , 30.00f  , 3.00f, 3.00f, 383.00f, 42.00f));
        overrideLayoutDescs = mOverrideElementLayoutDescriptors == null ?
                null : mOverrideElementLayoutDescriptors.get("hotspot");
        if (overrideLayoutDescs != null) {
            ArrayList<LayoutDesc> prefixLayoutDescs = overrideLayoutDescs.get("layoutDescs");
            if (prefixLayoutDescs != null) {
                layoutDescs = prefixLayoutDescs;
            }
        }
        applyLayoutToView(mHotspot, displayMetrics, layoutDescs, true, true);
        
        //reposition buttonSetting
        layoutDescs = new ArrayList<LayoutDesc>();
        layoutDescs.add(new LayoutDesc(10, 589.99f  , 2.00f, 2.00f, 68.01f, 64.00f));
        layoutDescs.add(new LayoutDesc(2 , 256.44f  , 1.00f, 1.00f, 29.56f, 28.00f));
        layoutDescs.add(new LayoutDesc(12, 745.23f  , 3.00f, 3.00f, 85.77f, 80.00f));
        layoutDescs.add(new LayoutDesc(8 , 418.77f  , 2.00f, 2.00f, 48.23f, 44.00f));
        overrideLayoutDescs = mOverrideElementLayoutDescriptors == null ?
                null : mOverrideElementLayoutDescriptors.get("buttonSetting");
        if (overrideLayoutDescs != null) {
            ArrayList<LayoutDesc> prefixLayoutDescs = overrideLayoutDescs.get("layoutDescs");
            if (prefixLayoutDescs != null) {
                layoutDescs = prefixLayoutDescs;
            }
        }
        applyLayoutToView(mButtonSetting, displayMetrics, layoutDescs, true, true);
   }
    
    /**
     * Once, after the first layout, fades text that overflows its view: from half the layout
     * height down to the bottom, the text colour blends to transparent.
     */
    @SuppressLint("NewApi")
	private static void applyFadeMaskToTextView(final TextView textView) {
        //wait until measurements are available
        textView.getViewTreeObserver().addOnGlobalLayoutListener(
    			new ViewTreeObserver.OnGlobalLayoutListener() {
    		@Override
    		public void onGlobalLayout() {
    			//remove listener to prevent repeated activation of this code
    			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
    				textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    			} else {
    				textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
    			}
    	        // Overflow test: for 3 lines of height 40 in a 100-pixel view, 120 > 100, so the
    	        // mask is applied.
    	        if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
    	            //apply fade mask
    	            ViewGroup.LayoutParams ll = textView.getLayoutParams();
    	            // A vertical gradient; CLAMP keeps the full colour above its start and full
    	            // transparency below its end.
    	            Shader shader = new LinearGradient(0, 0.5f * ll.height, 0 , ll.height,
    	                new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
    	            textView.getPaint().setShader(shader);
    	        }
    	    }
    	});
    }

    //AdapterView implementation
    public void setOnContentChangeListener(OnContentChangeListener listener) {
        this.mOnContentChangeListener = listener;
    }
}
