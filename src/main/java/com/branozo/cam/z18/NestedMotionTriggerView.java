/*
 * Builds a panel of four mutually exclusive levels and keeps the shared AppData motion trigger
 * slot in step with it. Each level is an On and an Off image button with a caption. Tapping an Off
 * button hides the other On buttons, shows its own On button, and writes High, Medium, Low or
 * Disable to the slot before notifying observers. Captions come from the localization sheet unless
 * a data sheet row named in the launching intent supplies them. Element positions come from
 * per-format descriptors scaled to the window width, with optional per-element overrides; they are
 * applied once after the first layout and again on each configuration change.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Holds the inflated layout as its one child. Implements AdapterView with a no-op
 * sizeToFitContentHeight and a stored content-change listener.
 */
public class NestedMotionTriggerView extends FrameLayout implements AdapterView {
    
    /**
     * The constructor reads this fragment's activity at once, so that activity is the context for
     * the whole life of this view.
     */
    private Fragment mOwner;
    
    /**
     * The On and Off buttons of each level get identical layout descriptors in repositionElements,
     * so each pair fills the same rectangle. Only the On buttons have their visibility switched,
     * while the Off buttons carry the click listeners.
     */
    private ImageButton mBtnMotionTriggerDisableOff;
    private ImageButton mBtnMotionTriggerDisableOn;
    private ImageButton mBtnMotionTriggerHighOff;
    private ImageButton mBtnMotionTriggerHighOn;
    private ImageButton mBtnMotionTriggerLowOff;
    private ImageButton mBtnMotionTriggerLowOn;
    private ImageButton mBtnMotionTriggerMediumOff;
    private ImageButton mBtnMotionTriggerMediumOn;
    private NestedMotionTriggerLine14View mLine14;
    /**
     * Caption views. Each is filled from the localization sheet until a data sheet row supplies
     * its text; after that, localization updates leave it alone.
     */
    private TextView mTextMotionTrigger;
    private TextView mTextMotionTriggerDisable;
    private TextView mTextMotionTriggerHigh;
    private TextView mTextMotionTriggerLow;
    private TextView mTextMotionTriggerMedium;
        
    /**
     * Image-load callbacks issued against the current data sheet. takeValuesFromDataSheet
     * invalidates every entry on the old sheet, then starts a fresh, empty list before reading a
     * new row.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * The sheet whose row currently feeds the captions. It is null until takeValuesFromDataSheet
     * succeeds once, and it is replaced only when a different sheet object is passed in.
     */
    private DataSheet mDataSheet;
    /**
     * The row of mDataSheet that the change listener re-reads. It is stored on every call to
     * takeValuesFromDataSheet, even when the sheet stays the same.
     */
    private int mDataSheetRowIndex;
    /**
     * Listener registered on mDataSheet. It is swapped out together with the sheet and removed in
     * onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Views whose text came from a data sheet cell. Entries are only ever added, so once a caption
     * is set from a sheet, later localization updates skip it for the life of this view.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
    /**
     * Kept so that onDestroy can unregister the exact listener instance from the global
     * localization sheet.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private OnContentChangeListener mOnContentChangeListener;

    
    /**
     * Optional replacement descriptors. The outer key is an element name such as
     * btnMotionTriggerHighOn, and the inner key must be layoutDescs. A list found there replaces
     * that element's built-in list entirely rather than merging with it. Null means no overrides.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
            
    /**
     * Uses the owner's activity as the context and builds the whole view tree through init, so
     * every element field is set before the constructor returns.
     */
    public NestedMotionTriggerView(Fragment owner) { 
        super(owner.getActivity());
        mOwner = owner;

        init();
    }
    
    /**
     * The cast holds because the constructor passes the owner's activity to super as the context.
     */
    public Activity getActivity() {
        return ((Activity)getContext());
    }
    
    /**
     * Goes through the activity rather than the owner fragment, so it returns the activity's
     * fragment manager.
     */
    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }
    
    /**
     * Returns the root built by createView, which init adds as the first child.
     */
    public View getView() {
        return this.getChildAt(0);
    }
        
    public void init() {
        // createView inflates with attachToRoot false, so the root must be added here explicitly;
        // passing this as the parent only gives it matching layout params.
        addView(createView((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), this, null));
    }
    
    /**
     * Wires the panel in a fixed order. It looks up the elements, registers for localization
     * changes, and sets default captions and click handlers. Then it lets an intent-named data
     * sheet overwrite captions, schedules the first layout pass, and finally replays the stored
     * selection.
     */
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false, so the returned root is not yet part of the hierarchy until init
        // adds it.
        final View rootView = (View)inflater.inflate(R.layout.view_nested_motion_trigger, container, false);        
        mTextMotionTrigger = (TextView)((View)rootView).findViewById(R.id.mTextMotionTrigger);
        mBtnMotionTriggerHighOn = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerHighOn);
        mBtnMotionTriggerHighOff = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerHighOff);
        mTextMotionTriggerHigh = (TextView)((View)rootView).findViewById(R.id.mTextMotionTriggerHigh);
        mBtnMotionTriggerMediumOn = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerMediumOn);
        mBtnMotionTriggerMediumOff = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerMediumOff);
        mTextMotionTriggerMedium = (TextView)((View)rootView).findViewById(R.id.mTextMotionTriggerMedium);
        mBtnMotionTriggerLowOn = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerLowOn);
        mBtnMotionTriggerLowOff = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerLowOff);
        mTextMotionTriggerLow = (TextView)((View)rootView).findViewById(R.id.mTextMotionTriggerLow);
        mBtnMotionTriggerDisableOn = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerDisableOn);
        mBtnMotionTriggerDisableOff = (ImageButton)((View)rootView).findViewById(R.id.mBtnMotionTriggerDisableOff);
        mTextMotionTriggerDisable = (TextView)((View)rootView).findViewById(R.id.mTextMotionTriggerDisable);
      
        mLine14 = (NestedMotionTriggerLine14View)((View)rootView).findViewById(R.id.mLine14);
              
        Fragment owner = mOwner;        
        Context context = getActivity().getBaseContext();
                                
        // Re-applies localized captions whenever the global localization sheet reports an update.
        // updateLocalizedValues moves the work onto the UI thread.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {            
            public void dataSheetUpdated(final DataSheet dataSheet) {                
                updateLocalizedValues();
            }            
        };        
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);        
                       
        // Default caption from the localization sheet, with an empty fallback argument. A data
        // sheet cell read further down may overwrite it.
        mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontrigger_326317", ""));
                                        
        // Selecting High hands ActionSequencer its actions in this order: hide the other three On
        // buttons, show the High On button, then update the shared slot. Every action returns
        // true.
        mBtnMotionTriggerHighOff.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                 
                new ActionSequencer().run(
                        getActivity(),
                        new ActionSequencer.Action[] {
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerMediumOn.setVisibility(View.INVISIBLE); return true; } },        
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerLowOn.setVisibility(View.INVISIBLE); return true; } }, 
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerDisableOn.setVisibility(View.INVISIBLE); return true; } },
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerHighOn.setVisibility(View.VISIBLE); return true; } },                   
                                
                                new ActionSequencer.Action() { public boolean execute() {
                                    // The user-change flag is set before the notification, so any
                                    // observer that checks it while handling dataMotionTrigger
                                    // sees true.
                                    AppData.dataSlot_dvrSettingsChangedByUser = true;
                                    AppData.dataSlot_dataMotionTrigger = "High";
                                    AppData.notifyDataSlotModified("dataMotionTrigger");
                                    return true; 
                                }},
                        });
            }
        });
        
        mTextMotionTriggerHigh.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggerhigh_601890", ""));
                
        // Mirrors the High handler: hides the High, Low and Disable On buttons, shows Medium On,
        // and writes Medium to the slot.
        mBtnMotionTriggerMediumOff.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                 
                new ActionSequencer().run (
                        getActivity(),
                        new ActionSequencer.Action[] {
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerHighOn.setVisibility(View.INVISIBLE); return true; } },        
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerLowOn.setVisibility(View.INVISIBLE); return true; } }, 
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerDisableOn.setVisibility(View.INVISIBLE); return true; } },
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerMediumOn.setVisibility(View.VISIBLE); return true; } },                   
                                
                                new ActionSequencer.Action() { public boolean execute() {
                                    AppData.dataSlot_dvrSettingsChangedByUser = true;
                                    AppData.dataSlot_dataMotionTrigger = "Medium";
                                    AppData.notifyDataSlotModified("dataMotionTrigger");
                                    return true; 
                                }},
                        });
            }
        });
        
        mTextMotionTriggerMedium.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggermedium_501164", ""));
                
        // Hides the High, Medium and Disable On buttons, shows Low On, and writes Low to the slot.
        mBtnMotionTriggerLowOff.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                 
                new ActionSequencer().run (
                        getActivity(),
                        new ActionSequencer.Action[] {
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerHighOn.setVisibility(View.INVISIBLE); return true; } },        
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerMediumOn.setVisibility(View.INVISIBLE); return true; } }, 
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerDisableOn.setVisibility(View.INVISIBLE); return true; } },
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerLowOn.setVisibility(View.VISIBLE); return true; } },                   
                                
                                new ActionSequencer.Action() { public boolean execute() {
                                    AppData.dataSlot_dvrSettingsChangedByUser = true;
                                    AppData.dataSlot_dataMotionTrigger = "Low";
                                    AppData.notifyDataSlotModified("dataMotionTrigger");
                                    return true; 
                                }},
                        });
            }
        });
        
        mTextMotionTriggerLow.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggerlow_357501", ""));
                                                                   
        // Hides the other three On buttons, shows Disable On, and writes Disable. The restore step
        // below also clicks this button for any slot value it does not recognise.
        mBtnMotionTriggerDisableOff.setOnClickListener(new OnClickListener() {
            public void onClick(final View v) {
                 
                new ActionSequencer().run (
                        getActivity(),
                        new ActionSequencer.Action[] {
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerHighOn.setVisibility(View.INVISIBLE); return true; } },        
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerMediumOn.setVisibility(View.INVISIBLE); return true; } }, 
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerLowOn.setVisibility(View.INVISIBLE); return true; } },
                                new ActionSequencer.Action() { public boolean execute() { mBtnMotionTriggerDisableOn.setVisibility(View.VISIBLE); return true; } },                   
                                
                                new ActionSequencer.Action() { public boolean execute() {
                                    AppData.dataSlot_dvrSettingsChangedByUser = true;
                                    AppData.dataSlot_dataMotionTrigger = "Disable";
                                    AppData.notifyDataSlotModified("dataMotionTrigger");
                                    return true; 
                                }},
                        });
            }
        });
        
        mTextMotionTriggerDisable.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggerdisable_396450", ""));
        
        // Runs after the default captions are set, so sheet values overwrite them and are recorded
        // in mDataSheetUpdatedElems, which shields them from later localization refreshes.
        try { 
            // getExtras returns null when the intent carries no extras. The resulting exception,
            // like any exception thrown while reading the row, is swallowed by the catch block
            // below.
            Bundle bundle = getActivity().getIntent().getExtras();
            // Bundle.getInt returns 0 when dataSheetRowIndex is absent, so a sheet named without
            // an index feeds from its first row.
            takeValuesFromDataSheet(AppData.getDataSheetByName(bundle.getString("dataSheetName")), bundle.getInt("dataSheetRowIndex"));        
        } catch(Exception e) {  
            // no usable data sheet in the intent extras
        }
                
        // Positions depend on the root's layout params and on measured sizes, so repositioning
        // waits for the first global layout. Later passes come from onConfigurationChanged or
        // setOverrideElementLayoutDescriptors.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from Jelly Bean on; older releases only
                // offer the deprecated removeGlobalOnLayoutListener.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {                    
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {                    
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                
                // The listener has already been removed, so a layout pass caused by these new
                // params does not call back into this block.
                repositionElements();           
            }
        });
        
        // Replays the stored level by clicking its Off button, which hands the sequencer the same
        // actions as a user tap, including the slot write. The comparison ignores case, so a
        // stored high is rewritten as High. Any other value, for example an empty string, selects
        // Disable and stores Disable.
        if(AppData.dataSlot_dataMotionTrigger.equalsIgnoreCase("High")) {
            
            mBtnMotionTriggerHighOff.performClick();
        } else if(AppData.dataSlot_dataMotionTrigger.equalsIgnoreCase("Medium")) {
            
            mBtnMotionTriggerMediumOff.performClick();
        } else if(AppData.dataSlot_dataMotionTrigger.equalsIgnoreCase("Low")) {
            
            mBtnMotionTriggerLowOff.performClick();
        } else {
            
            mBtnMotionTriggerDisableOff.performClick();
        }
        
        // Clears the flag that the replayed click sets, so restoring the stored choice is not left
        // recorded as a user change. This depends on the sequencer having run the slot action by
        // the time performClick returns.
        AppData.dataSlot_dvrSettingsChangedByUser = false;
            
        return rootView;
    }
    
    /**
     * Refreshes each caption from the localization sheet, skipping any caption already filled from
     * a data sheet row. runOnUiThread runs the block at once when called on the UI thread and
     * posts it otherwise.
     */
    public void updateLocalizedValues() {
        
        getActivity().runOnUiThread(new Runnable() {            
            public void run() {
                
                // Each key here matches the one used in createView, so a refresh yields the same
                // string entry that was shown first, just in the new language.
                if(!mDataSheetUpdatedElems.contains(mTextMotionTrigger)) {
                    
                    mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontrigger_326317", ""));
                }
                          
                if(!mDataSheetUpdatedElems.contains(mTextMotionTriggerHigh)) {
                    
                    mTextMotionTriggerHigh.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggerhigh_601890", ""));
                }
                        
                if(!mDataSheetUpdatedElems.contains(mTextMotionTriggerMedium)) {
                    
                    mTextMotionTriggerMedium.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggermedium_501164", ""));
                }
                        
                if(!mDataSheetUpdatedElems.contains(mTextMotionTriggerLow)) {
                    
                    mTextMotionTriggerLow.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggerlow_357501", ""));
                }
                        
                if(!mDataSheetUpdatedElems.contains(mTextMotionTriggerDisable)) {
                    
                    mTextMotionTriggerDisable.setText(AppData.getLocalizedString("neonto_nestedmotiontrigger_textmotiontriggerdisable_396450", ""));
                }
                
            }            
        });
    }
    
    /**
     * Must be called by the owner; otherwise the global localization sheet keeps this view
     * reachable through its listener. The data sheet listener is removed here as well.
     */
    public void onDestroy () {        
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        // Both null checks are needed because a view built without intent extras never adopted a
        // sheet or created its listener.
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }
       
    /**
     * Window metrics can change here, for example on rotation. That flips the portrait test in
     * applyLayoutToView and so the chosen format, which is why every element is positioned again.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        
        super.onConfigurationChanged(newConfig);    
        
        repositionElements();
    }
    
    /**
     * Copies the text cells of one row into the captions, then attaches to the sheet so later
     * sheet updates re-read the same row. Each element looks up its cell under a camelCase key
     * first, then under an all-lowercase key. Only cells whose type is text and whose value is
     * non-null are applied.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
                            
        // Each cell is itself a map, read below through its value and type keys. An index past the
        // end makes get throw before any field of this view changes.
        HashMap<String, HashMap<String, Object>> row = (HashMap) dataSheet.getRows().get(rowIndex);
                            
        // Invalidate pending loadImage requests from previous data sheet.        
        for(AppData.OnLoadingDrawableFinishedListener loadImageListener : mPendingLoadImageListeners) {
            // Runs before mDataSheet is replaced further down, so each invalidation goes to the
            // sheet that issued the request.
            mDataSheet.invalidateLoadImageListener(loadImageListener);
        }        
        // Fresh list for requests made against the row being read now.
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        
        // Take elements from the data sheet row.        
        HashMap<String, Object> dataSheetCell = null;
        Object dataSheetCellValue = null;
        String dataSheetCellType = null;
        
        // A row with a cell only under textmotiontrigger is found by the second lookup. A cell
        // with a null value, or a type other than text, leaves the current caption and its
        // localization status unchanged.
        dataSheetCell = row.get("textMotionTrigger");
        if(dataSheetCell == null) dataSheetCell = row.get("textmotiontrigger");
        if(dataSheetCell != null) {
            dataSheetCellValue = dataSheetCell.get("value");
            dataSheetCellType = (String)dataSheetCell.get("type");
            if(dataSheetCellValue != null) {
                if(dataSheetCellType.equals("text")) {
                    mTextMotionTrigger.setText((String)dataSheetCellValue);
                    // Recording the view here is what stops updateLocalizedValues from replacing
                    // this sheet text.
                    mDataSheetUpdatedElems.add(mTextMotionTrigger);
                }
            }
        }
        
        dataSheetCell = row.get("textMotionTriggerHigh");
        if(dataSheetCell == null) dataSheetCell = row.get("textmotiontriggerhigh");
        if(dataSheetCell != null) {
            dataSheetCellValue = dataSheetCell.get("value");
            dataSheetCellType = (String)dataSheetCell.get("type");
            if(dataSheetCellValue != null) {
                if(dataSheetCellType.equals("text")) {
                    mTextMotionTriggerHigh.setText((String)dataSheetCellValue);
                    mDataSheetUpdatedElems.add(mTextMotionTriggerHigh);
                }
            }
        }
        
        dataSheetCell = row.get("textMotionTriggerMedium");
        if(dataSheetCell == null) dataSheetCell = row.get("textmotiontriggermedium");
        if(dataSheetCell != null) {
            dataSheetCellValue = dataSheetCell.get("value");
            dataSheetCellType = (String)dataSheetCell.get("type");
            if(dataSheetCellValue != null) {
                if(dataSheetCellType.equals("text")) {
                    mTextMotionTriggerMedium.setText((String)dataSheetCellValue);
                    mDataSheetUpdatedElems.add(mTextMotionTriggerMedium);
                }
            }
        }
        
        dataSheetCell = row.get("textMotionTriggerLow");
        if(dataSheetCell == null) dataSheetCell = row.get("textmotiontriggerlow");
        if(dataSheetCell != null) {
            dataSheetCellValue = dataSheetCell.get("value");
            dataSheetCellType = (String)dataSheetCell.get("type");
            if(dataSheetCellValue != null) {
                if(dataSheetCellType.equals("text")) {
                    mTextMotionTriggerLow.setText((String)dataSheetCellValue);
                    mDataSheetUpdatedElems.add(mTextMotionTriggerLow);
                }
            }
        }
        
        // Captions whose cells are absent keep whatever text they already had, so values from an
        // earlier row can remain after switching to a row that lacks them.
        dataSheetCell = row.get("textMotionTriggerDisable");
        if(dataSheetCell == null) dataSheetCell = row.get("textmotiontriggerdisable");
        if(dataSheetCell != null) {
            dataSheetCellValue = dataSheetCell.get("value");
            dataSheetCellType = (String)dataSheetCell.get("type");
            if(dataSheetCellValue != null) {
                if(dataSheetCellType.equals("text")) {
                    mTextMotionTriggerDisable.setText((String)dataSheetCellValue);
                    mDataSheetUpdatedElems.add(mTextMotionTriggerDisable);
                }
            }
        }
        
        // Keep track of the source sheet of this view.
        mDataSheetRowIndex = rowIndex;
        // The row index is saved before this check, so a call with the same sheet only changes
        // which row the listener re-reads and keeps the existing listener. A different sheet first
        // detaches the old listener, so at most one sheet at a time calls back into this view.
        if(dataSheet != mDataSheet) {
            if(mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
            mDataSheet = dataSheet;                             
            if(mDataSheet != null) {                                
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // Re-reads only while the row still exists. With index 3, a sheet that
                        // shrinks to 3 rows fails 3 > 3, and the captions keep their last values.
                        // The nested call passes the same sheet, so it skips re-registration.
                        if(mDataSheet.getRows().size() > mDataSheetRowIndex) { 
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);                                           
                        }
                    }
                };
                // Registered only for a newly adopted non-null sheet, which keeps a single
                // listener per sheet.
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }               
    }
    
    /**
     * Every element exists from construction on, so this can be called any time after the
     * constructor. It repositions at once, and passing null returns every element to its built-in
     * list.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> layoutDescriptors) {
        mOverrideElementLayoutDescriptors = layoutDescriptors;
        repositionElements();
    }
    
    /**
     * A linear scan returning the first descriptor whose format equals the argument, so among
     * duplicates the earlier one wins. An empty list yields null.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> arr, int format) {
        for(LayoutDesc ld : arr) {
            if(ld.format == format) {
                return ld;
            }
        }
        return null;
    }
    
    /**
     * Picks one descriptor for the current window and scales it by window width over a reference
     * width. It writes the result into the element's layout params. If the element has a public
     * applyLayoutAndContentTransform(int, int, String, float), it also passes that method the
     * scaled width and height, the descriptor's transform string and the scale.
     */
    private void applyLayoutToView(View elem, DisplayMetrics dm, List<LayoutDesc> arr, boolean scaleWidth, boolean scaleHeight) {
        int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
        int resolution = dm.densityDpi;
        // A square window counts as landscape, because the test is strictly greater.
        boolean isPortrait = (windowHeight > windowWidth);
        // Height from the inflated root's layout params. It is used only when a descriptor gives
        // both a top and a bottom edge.
        int containerHeight = (this.getChildAt(0)).getLayoutParams().height; 
        
        LayoutDesc layoutDesc = null;
        float layoutScale = 0f;
        // Formats are tried from the widest reference down, and each test assigns layoutDesc
        // inside the condition, so a branch is skipped when its threshold fails or its format is
        // absent. Example: a 1080 by 1920 portrait window at 480 dpi fails the first test on dpi,
        // then finds format 10 and scales by 1080/720 = 1.5. The same width at 240 dpi takes
        // format 12 at scale 1.0.
        if(isPortrait) {
            if(windowWidth > 768 && resolution < 320 && (layoutDesc = layoutDescInListForFormat(arr, 12)) != null) {
                layoutScale = windowWidth/1080.0f;
            } else if(windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(arr, 10)) != null) {
                layoutScale = windowWidth/720.0f;
            } else if(windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(arr, 8)) != null) {
                layoutScale = windowWidth/480.0f;
            } else {
                // The fallback assigns without a null check, so a list lacking format 2 reaches
                // the test below with layoutDesc null.
                layoutDesc = layoutDescInListForFormat(arr, 2);
                layoutScale = windowWidth/240.0f;
            }
        } else {
            // Landscape uses its own formats and reference widths. A 1280-wide window fails the
            // first test because 1280 > 1280 is false, then takes format 9, if present, at scale
            // 1280/1280 = 1.0.
            if(windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(arr, 11)) != null) {
                layoutScale = windowWidth/1920.0f;
            } else if(windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(arr, 9)) != null) {
                layoutScale = windowWidth/1280.0f;
            } else if(windowWidth > 320 && (layoutDesc = layoutDescInListForFormat(arr, 7)) != null) {
                layoutScale = windowWidth/800.0f;
            } else {
                layoutDesc = layoutDescInListForFormat(arr, 1);
                layoutScale = windowWidth/320.0f;
            }
        }
        
        // With no descriptor for this window, the element's layout params stay exactly as they
        // were.
        if(layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", elem.getId(), windowWidth, windowHeight));
            return;            
        }
        
        // Each value is scaled and truncated toward zero. A descriptor with x 258 and w 59.5 at
        // scale 1.5 gives left 387 and width 89.
        int left = (int)(layoutDesc.x*layoutScale);
        // -1 marks an edge the descriptor leaves open, which the descriptor signals with negative
        // infinity.
        int top = -1;
        int bottom = -1;
        int width = -1;
        int height = -1;
        if(layoutDesc.t != Float.NEGATIVE_INFINITY) {
            top = (int)(layoutDesc.t*layoutScale);
        }
        if(layoutDesc.b != Float.NEGATIVE_INFINITY) {
            bottom = (int)(layoutDesc.b*layoutScale);
        }        
        width = (int)(layoutDesc.w*layoutScale);
        // With both edges given, the height fills what the container leaves over. A container of
        // 600 with top 30 and bottom 10 gives 560.
        if(top != -1 && bottom != -1) {
            height = containerHeight - bottom - top;            
        } else if(scaleHeight) {
            height = (int)(layoutDesc.h*layoutScale);
        } else {
            // Otherwise the element measures its own height at the computed width with no height
            // limit, so wrapped text takes as many lines as it needs.
            elem.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
            height = elem.getMeasuredHeight();
        }
        
        // Margins go to whichever params type the element has. Relative and frame params take top,
        // bottom and left margins; params of any other type are not changed.
        if(elem.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)elem.getLayoutParams();
            
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = left;
            
            if(scaleWidth) lp.width = width;
            if(scaleHeight) lp.height = height;
            
            elem.setLayoutParams(lp);
        } else if(elem.getLayoutParams() instanceof android.widget.LinearLayout.LayoutParams) {
            android.widget.LinearLayout.LayoutParams lp = (android.widget.LinearLayout.LayoutParams)elem.getLayoutParams();
            
            // In a LinearLayout the vertical position comes from the descriptor's flow offset,
            // which is truncated but not multiplied by the scale. bottomMargin is left untouched.
            lp.topMargin = (int)(layoutDesc.offsetInFlow);
            lp.leftMargin = left;
            
            if(scaleWidth) lp.width = width;
            if(scaleHeight) lp.height = height;
            
            elem.setLayoutParams(lp);
        } else if(elem.getLayoutParams() instanceof android.widget.FrameLayout.LayoutParams) {
            android.widget.FrameLayout.LayoutParams lp = (android.widget.FrameLayout.LayoutParams)elem.getLayoutParams();
            
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = left;
            
            if(scaleWidth) lp.width = width;
            if(scaleHeight) lp.height = height;
            
            elem.setLayoutParams(lp);
        }
        
        Method applyMethod = null;
        try {
            // getMethod finds only public methods, inherited ones included, with exactly these
            // parameter types. An element without such a method keeps just the params set above.
            applyMethod = elem.getClass().getMethod("applyLayoutAndContentTransform", new Class[] {int.class, int.class, String.class, float.class});
        } catch(Exception e) {
            // the view has no applyLayoutAndContentTransform method
        }
        if(applyMethod != null) {
            try {
                // Arguments are boxed to match the signature. An exception from the call is
                // printed, and repositionElements still goes on to the remaining elements.
                applyMethod.invoke(elem, new Object[] {width, height, layoutDesc.contentTransformMatricesString, layoutScale});                
            } catch (Exception e) {
                e.printStackTrace();
            }
        }       
    }
    
    /**
     * Builds the built-in descriptor lists for every element, swaps in an override list where one
     * exists, and applies them in a fixed order with width and height scaling on. The built-in
     * lists hold formats 2, 8, 10 and 12, the ones the portrait branch looks for. A landscape
     * window therefore finds none unless an override supplies format 1, 7, 9 or 11, and the
     * elements keep their current params.
     */
    private void repositionElements() {                
        DisplayMetrics dm = new DisplayMetrics();
        Activity activity = (Activity)getActivity();
        
        // Metrics are read afresh on every call because rotation swaps width and height.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
       
        ArrayList<LayoutDesc> layoutDescsTextMotionTrigger = new ArrayList<LayoutDesc>();
        layoutDescsTextMotionTrigger.add(new LayoutDesc(10, 0f, 24f, Float.NEGATIVE_INFINITY, 247f, 172f));
        layoutDescsTextMotionTrigger.add(new LayoutDesc(2, 0f, 11f, Float.NEGATIVE_INFINITY, 107f, 78f));
        layoutDescsTextMotionTrigger.add(new LayoutDesc(12, 0f, 31f, Float.NEGATIVE_INFINITY, 312f, 215f));
        layoutDescsTextMotionTrigger.add(new LayoutDesc(8, 0f, 17f, Float.NEGATIVE_INFINITY, 175f, 124f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsTextMotionTriggerOverrideMap;
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerOverridden;
        // The chained lookup falls back to the built-in list when the override map, the element's
        // entry, or its layoutDescs list is missing.
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsTextMotionTriggerOverrideMap = mOverrideElementLayoutDescriptors.get("textMotionTrigger")) != null && (layoutDescsTextMotionTriggerOverridden = layoutDescsTextMotionTriggerOverrideMap.get("layoutDescs")) != null)
            layoutDescsTextMotionTrigger = layoutDescsTextMotionTriggerOverridden;
        applyLayoutToView(mTextMotionTrigger, dm, layoutDescsTextMotionTrigger, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerHighOn = new ArrayList<LayoutDesc>();
        layoutDescsBtnMotionTriggerHighOn.add(new LayoutDesc(10, 258f, 7f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerHighOn.add(new LayoutDesc(2, 83f, 3f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerHighOn.add(new LayoutDesc(12, 394f, 9f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerHighOn.add(new LayoutDesc(8, 171f, 5f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerHighOnOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerHighOnOverridden;
        // Override keys use the element name without the m prefix and with a lowercase first
        // letter, as in btnMotionTriggerHighOn.
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerHighOnOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerHighOn")) != null && (layoutDescsBtnMotionTriggerHighOnOverridden = layoutDescsBtnMotionTriggerHighOnOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerHighOn = layoutDescsBtnMotionTriggerHighOnOverridden;
        applyLayoutToView(mBtnMotionTriggerHighOn, dm, layoutDescsBtnMotionTriggerHighOn, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerHighOff = new ArrayList<LayoutDesc>();
        // Identical to the High On list, so both buttons occupy one rectangle in every format.
        layoutDescsBtnMotionTriggerHighOff.add(new LayoutDesc(10, 258f, 7f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerHighOff.add(new LayoutDesc(2, 83f, 3f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerHighOff.add(new LayoutDesc(12, 394f, 9f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerHighOff.add(new LayoutDesc(8, 171f, 5f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerHighOffOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerHighOffOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerHighOffOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerHighOff")) != null && (layoutDescsBtnMotionTriggerHighOffOverridden = layoutDescsBtnMotionTriggerHighOffOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerHighOff = layoutDescsBtnMotionTriggerHighOffOverridden;
        applyLayoutToView(mBtnMotionTriggerHighOff, dm, layoutDescsBtnMotionTriggerHighOff, true, true);
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerHigh = new ArrayList<LayoutDesc>();
        layoutDescsTextMotionTriggerHigh.add(new LayoutDesc(10, 217f, 70f, Float.NEGATIVE_INFINITY, 141.72f, 58f));
        layoutDescsTextMotionTriggerHigh.add(new LayoutDesc(2, 65f, 30f, Float.NEGATIVE_INFINITY, 61.6f, 29f));
        layoutDescsTextMotionTriggerHigh.add(new LayoutDesc(12, 343f, 89f, Float.NEGATIVE_INFINITY, 178.76f, 72f));
        layoutDescsTextMotionTriggerHigh.add(new LayoutDesc(8, 142f, 50f, Float.NEGATIVE_INFINITY, 100.5f, 43f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsTextMotionTriggerHighOverrideMap;
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerHighOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsTextMotionTriggerHighOverrideMap = mOverrideElementLayoutDescriptors.get("textMotionTriggerHigh")) != null && (layoutDescsTextMotionTriggerHighOverridden = layoutDescsTextMotionTriggerHighOverrideMap.get("layoutDescs")) != null)
            layoutDescsTextMotionTriggerHigh = layoutDescsTextMotionTriggerHighOverridden;
        applyLayoutToView(mTextMotionTriggerHigh, dm, layoutDescsTextMotionTriggerHigh, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerMediumOn = new ArrayList<LayoutDesc>();
        // In every format the Medium buttons share the High buttons' top and sit further right;
        // the Low buttons below sit further right again.
        layoutDescsBtnMotionTriggerMediumOn.add(new LayoutDesc(10, 402f, 7f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerMediumOn.add(new LayoutDesc(2, 131f, 3f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerMediumOn.add(new LayoutDesc(12, 610f, 9f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerMediumOn.add(new LayoutDesc(8, 267f, 5f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerMediumOnOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerMediumOnOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerMediumOnOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerMediumOn")) != null && (layoutDescsBtnMotionTriggerMediumOnOverridden = layoutDescsBtnMotionTriggerMediumOnOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerMediumOn = layoutDescsBtnMotionTriggerMediumOnOverridden;
        applyLayoutToView(mBtnMotionTriggerMediumOn, dm, layoutDescsBtnMotionTriggerMediumOn, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerMediumOff = new ArrayList<LayoutDesc>();
        layoutDescsBtnMotionTriggerMediumOff.add(new LayoutDesc(10, 402f, 7f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerMediumOff.add(new LayoutDesc(2, 131f, 3f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerMediumOff.add(new LayoutDesc(12, 610f, 9f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerMediumOff.add(new LayoutDesc(8, 267f, 5f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerMediumOffOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerMediumOffOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerMediumOffOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerMediumOff")) != null && (layoutDescsBtnMotionTriggerMediumOffOverridden = layoutDescsBtnMotionTriggerMediumOffOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerMediumOff = layoutDescsBtnMotionTriggerMediumOffOverridden;
        applyLayoutToView(mBtnMotionTriggerMediumOff, dm, layoutDescsBtnMotionTriggerMediumOff, true, true);
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerMedium = new ArrayList<LayoutDesc>();
        layoutDescsTextMotionTriggerMedium.add(new LayoutDesc(10, 359f, 70f, Float.NEGATIVE_INFINITY, 145.14f, 64f));
        layoutDescsTextMotionTriggerMedium.add(new LayoutDesc(2, 112f, 30f, Float.NEGATIVE_INFINITY, 63.08f, 32f));
        layoutDescsTextMotionTriggerMedium.add(new LayoutDesc(12, 556f, 89f, Float.NEGATIVE_INFINITY, 183.06f, 80f));
        layoutDescsTextMotionTriggerMedium.add(new LayoutDesc(8, 237f, 50f, Float.NEGATIVE_INFINITY, 102.93f, 48f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsTextMotionTriggerMediumOverrideMap;
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerMediumOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsTextMotionTriggerMediumOverrideMap = mOverrideElementLayoutDescriptors.get("textMotionTriggerMedium")) != null && (layoutDescsTextMotionTriggerMediumOverridden = layoutDescsTextMotionTriggerMediumOverrideMap.get("layoutDescs")) != null)
            layoutDescsTextMotionTriggerMedium = layoutDescsTextMotionTriggerMediumOverridden;
        applyLayoutToView(mTextMotionTriggerMedium, dm, layoutDescsTextMotionTriggerMedium, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerLowOn = new ArrayList<LayoutDesc>();
        layoutDescsBtnMotionTriggerLowOn.add(new LayoutDesc(10, 546f, 7f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerLowOn.add(new LayoutDesc(2, 179f, 3f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerLowOn.add(new LayoutDesc(12, 826f, 9f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerLowOn.add(new LayoutDesc(8, 363f, 5f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerLowOnOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerLowOnOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerLowOnOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerLowOn")) != null && (layoutDescsBtnMotionTriggerLowOnOverridden = layoutDescsBtnMotionTriggerLowOnOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerLowOn = layoutDescsBtnMotionTriggerLowOnOverridden;
        applyLayoutToView(mBtnMotionTriggerLowOn, dm, layoutDescsBtnMotionTriggerLowOn, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerLowOff = new ArrayList<LayoutDesc>();
        layoutDescsBtnMotionTriggerLowOff.add(new LayoutDesc(10, 546f, 7f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerLowOff.add(new LayoutDesc(2, 179f, 3f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerLowOff.add(new LayoutDesc(12, 826f, 9f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerLowOff.add(new LayoutDesc(8, 363f, 5f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerLowOffOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerLowOffOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerLowOffOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerLowOff")) != null && (layoutDescsBtnMotionTriggerLowOffOverridden = layoutDescsBtnMotionTriggerLowOffOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerLowOff = layoutDescsBtnMotionTriggerLowOffOverridden;
        applyLayoutToView(mBtnMotionTriggerLowOff, dm, layoutDescsBtnMotionTriggerLowOff, true, true);
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerLow = new ArrayList<LayoutDesc>();
        layoutDescsTextMotionTriggerLow.add(new LayoutDesc(10, 505f, 70f, Float.NEGATIVE_INFINITY, 141.72f, 58f));
        layoutDescsTextMotionTriggerLow.add(new LayoutDesc(2, 161f, 30f, Float.NEGATIVE_INFINITY, 61.6f, 29f));
        layoutDescsTextMotionTriggerLow.add(new LayoutDesc(12, 775f, 89f, Float.NEGATIVE_INFINITY, 178.76f, 72f));
        layoutDescsTextMotionTriggerLow.add(new LayoutDesc(8, 334f, 50f, Float.NEGATIVE_INFINITY, 100.5f, 43f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsTextMotionTriggerLowOverrideMap;
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerLowOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsTextMotionTriggerLowOverrideMap = mOverrideElementLayoutDescriptors.get("textMotionTriggerLow")) != null && (layoutDescsTextMotionTriggerLowOverridden = layoutDescsTextMotionTriggerLowOverrideMap.get("layoutDescs")) != null)
            layoutDescsTextMotionTriggerLow = layoutDescsTextMotionTriggerLowOverridden;
        applyLayoutToView(mTextMotionTriggerLow, dm, layoutDescsTextMotionTriggerLow, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerDisableOn = new ArrayList<LayoutDesc>();
        // The Disable buttons share the High buttons' left edge in every format but sit lower.
        layoutDescsBtnMotionTriggerDisableOn.add(new LayoutDesc(10, 258f, 126f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerDisableOn.add(new LayoutDesc(2, 83f, 55f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerDisableOn.add(new LayoutDesc(12, 394f, 159f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerDisableOn.add(new LayoutDesc(8, 171f, 89f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerDisableOnOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerDisableOnOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerDisableOnOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerDisableOn")) != null && (layoutDescsBtnMotionTriggerDisableOnOverridden = layoutDescsBtnMotionTriggerDisableOnOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerDisableOn = layoutDescsBtnMotionTriggerDisableOnOverridden;
        applyLayoutToView(mBtnMotionTriggerDisableOn, dm, layoutDescsBtnMotionTriggerDisableOn, true, true);
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerDisableOff = new ArrayList<LayoutDesc>();
        layoutDescsBtnMotionTriggerDisableOff.add(new LayoutDesc(10, 258f, 126f, Float.NEGATIVE_INFINITY, 59.5f, 51f));
        layoutDescsBtnMotionTriggerDisableOff.add(new LayoutDesc(2, 83f, 55f, Float.NEGATIVE_INFINITY, 25.86f, 22.17f));
        layoutDescsBtnMotionTriggerDisableOff.add(new LayoutDesc(12, 394f, 159f, Float.NEGATIVE_INFINITY, 75.05f, 64.33f));
        layoutDescsBtnMotionTriggerDisableOff.add(new LayoutDesc(8, 171f, 89f, Float.NEGATIVE_INFINITY, 42.2f, 36.17f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsBtnMotionTriggerDisableOffOverrideMap;
        ArrayList<LayoutDesc> layoutDescsBtnMotionTriggerDisableOffOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsBtnMotionTriggerDisableOffOverrideMap = mOverrideElementLayoutDescriptors.get("btnMotionTriggerDisableOff")) != null && (layoutDescsBtnMotionTriggerDisableOffOverridden = layoutDescsBtnMotionTriggerDisableOffOverrideMap.get("layoutDescs")) != null)
            layoutDescsBtnMotionTriggerDisableOff = layoutDescsBtnMotionTriggerDisableOffOverridden;
        applyLayoutToView(mBtnMotionTriggerDisableOff, dm, layoutDescsBtnMotionTriggerDisableOff, true, true);
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerDisable = new ArrayList<LayoutDesc>();
        layoutDescsTextMotionTriggerDisable.add(new LayoutDesc(10, 215f, 184f, Float.NEGATIVE_INFINITY, 145.14f, 64f));
        layoutDescsTextMotionTriggerDisable.add(new LayoutDesc(2, 64f, 80f, Float.NEGATIVE_INFINITY, 63.08f, 32f));
        layoutDescsTextMotionTriggerDisable.add(new LayoutDesc(12, 340f, 233f, Float.NEGATIVE_INFINITY, 183.06f, 80f));
        layoutDescsTextMotionTriggerDisable.add(new LayoutDesc(8, 141f, 131f, Float.NEGATIVE_INFINITY, 102.93f, 48f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsTextMotionTriggerDisableOverrideMap;
        ArrayList<LayoutDesc> layoutDescsTextMotionTriggerDisableOverridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsTextMotionTriggerDisableOverrideMap = mOverrideElementLayoutDescriptors.get("textMotionTriggerDisable")) != null && (layoutDescsTextMotionTriggerDisableOverridden = layoutDescsTextMotionTriggerDisableOverrideMap.get("layoutDescs")) != null)
            layoutDescsTextMotionTriggerDisable = layoutDescsTextMotionTriggerDisableOverridden;
        applyLayoutToView(mTextMotionTriggerDisable, dm, layoutDescsTextMotionTriggerDisable, true, true);
        ArrayList<LayoutDesc> layoutDescsLine14 = new ArrayList<LayoutDesc>();
        layoutDescsLine14.add(new LayoutDesc(10, 0f, Float.NEGATIVE_INFINITY, 0f, 825f, 2.38f));
        layoutDescsLine14.add(new LayoutDesc(2, 0f, Float.NEGATIVE_INFINITY, 0f, 358f, 1.03f));
        layoutDescsLine14.add(new LayoutDesc(12, 0f, Float.NEGATIVE_INFINITY, 0f, 1040f, 3f));
        layoutDescsLine14.add(new LayoutDesc(8, 0f, Float.NEGATIVE_INFINITY, 0f, 585f, 1.69f));
        HashMap<String, ArrayList<LayoutDesc>> layoutDescsLine14OverrideMap;
        ArrayList<LayoutDesc> layoutDescsLine14Overridden;
        if(mOverrideElementLayoutDescriptors != null && (layoutDescsLine14OverrideMap = mOverrideElementLayoutDescriptors.get("line14")) != null && (layoutDescsLine14Overridden = layoutDescsLine14OverrideMap.get("layoutDescs")) != null)
            layoutDescsLine14 = layoutDescsLine14Overridden;
        applyLayoutToView(mLine14, dm, layoutDescsLine14, true, true);
    }
   
    /**
     * After the next layout, puts a vertical fade on the text paint if the lines need more height
     * than the view has. Example: 3 lines of height 20 in a view 50 tall gives 60 > 50. With a
     * layout height of 50, the gradient then runs from the text colour at y 25 to transparent at y
     * 50, clamped beyond.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {                    
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                
                // Compares the total height of all laid-out lines with the view's actual height.
                // Text that fits gets no shader, so its paint is left unchanged.
                if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    
                    ViewGroup.LayoutParams lp = textView.getLayoutParams();
                    LinearGradient lg = new LinearGradient(0f, 0.5f*lp.height, 0f, lp.height, new int[] { textView.getPaint().getColor(), Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(lg);
                }
            }
        });
    }

    /**
     * Empty: this view does not resize itself to fit its content.
     */
    @Override
    public void sizeToFitContentHeight() { }

    @Override
    public void setOnContentChangeListener(OnContentChangeListener l) {
        // Replaces any listener set earlier; null clears it.
        mOnContentChangeListener = l;
    }
}
