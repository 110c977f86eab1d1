package com.branozo.cam.z18;

import android.annotation.SuppressLint;
import android.app.Fragment;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * Fragment for the scan screen, which lists the scan results and lets the user start a scan.
 * 
 * @see AppData
 * 
 */
public class CamScanScreenFragment extends Fragment
{
	private CamScanScreenBackgroundShapeView mBackgroundShape;
	private ListView mScanList;
	private CamScanScreenBackgroundFirstRegionView mBackgroundFirstRegion;
	private Button mButtonScan;
	private CamScanScreenBackgroundTopBarView mBackgroundTopBar;
	private ImageButton mBackButton;
	private TextView mTitleScanList;
	private ProgressBar mProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
        final View rootView = inflater.inflate(R.layout.fragment_cam_scan_screen, container, false);

		mBackgroundShape = (CamScanScreenBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
		mScanList = (ListView) rootView.findViewById(R.id.mScanList);
		mBackgroundFirstRegion = (CamScanScreenBackgroundFirstRegionView) rootView.findViewById(R.id.mBackgroundFirstRegion);
		mButtonScan = (Button) rootView.findViewById(R.id.mButtonScan);
		mBackgroundTopBar = (CamScanScreenBackgroundTopBarView) rootView.findViewById(R.id.mBackgroundTopBar);
		mBackButton = (ImageButton) rootView.findViewById(R.id.mBackButton);
		mTitleScanList = (TextView) rootView.findViewById(R.id.mTitleScanList);
		mProgress = (ProgressBar) rootView.findViewById(R.id.mProgress);

		getActivity().getBaseContext();
		
		
		// This is kept in a field so that onDestroy can unregister it from the shared localization
		// sheet.
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener()
		{
			
			@Override
			public void dataSheetUpdated(DataSheet dataSheet)
			{
				updateLocalizedValues();
			}
		};
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
		
		
		final CamScanScreenScanListAdapter camScanScreenScanListAdapter = new CamScanScreenScanListAdapter(this);
		camScanScreenScanListAdapter.setDataSheet(AppData.bluetoothScanDataSheet);
		mScanList.setAdapter(camScanScreenScanListAdapter);
		mScanListAdapter = camScanScreenScanListAdapter;
		
		// This listener is kept in a field so that onDestroy can unregister it. It keeps the
		// adapter up to date whenever the shared scan sheet changes.
		mScanSheetChangeListener = new DataSheet.OnChangeListener()
		{
			
			@Override
			public void dataSheetUpdated(DataSheet dataSheet)
			{
				camScanScreenScanListAdapter.notifyDataSetChanged();
			}
		};
		AppData.bluetoothScanDataSheet.addListener(mScanSheetChangeListener);
		
		mButtonScan.setText(AppData.getLocalizedString("neonto_bluetoothscan_button_1651098375", ""));
		
		// A null transformation method shows the button text exactly as given, without the default
		// all-caps.
		mButtonScan.setTransformationMethod(null);
		
		mButtonScan.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				ActionSequencer sequencer = new ActionSequencer();
				
				
				ActionSequencer.Action action1 = new ActionSequencer.Action()
				{
					
					@Override
					public boolean execute()
					{
						mProgress.setVisibility(View.VISIBLE);

						// Starts a scan and listens for the scan callback slot. The listener
						// unregisters itself once the scan has stopped or failed. After an error
						// or a "notpremit" result the scan state is also cleared.
						SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("start", new AppData.IDataSlotChangeListener()
						{
							
							@Override
							public void dataSlotUpdated(String dataSlotName)
							{
								// Other data slots can notify this listener too. Only the scan
								// callback slot is acted on.
								if(dataSlotName.equals("actionScanCallback"))
								{
									switch (AppData.dataSlot_actionScanCallback)
									{
									case "stopped":
										SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.release(this);
										break;
									case "error":
									case "notpremit":
										SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.release(this);
										SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("clear", null);
										break;
									}
									
									// Any scan callback hides the spinner, including states that
									// keep the listener registered.
									mProgress.setVisibility(View.INVISIBLE);
								}
							}
						});
						// Returning true lets the sequencer treat the action as done right away.
						// It does not wait for the scan to finish.
						return true;
					}
				};
				
				
				sequencer.run(
						CamScanScreenFragment.this.getActivity(),
						new ActionSequencer.Action[]{ action1 }
				);
			}
		});

		mBackButton.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View view)
			{
				CamScanScreenFragment.this.getActivity().finish();
			}
		});

		mTitleScanList.setText(AppData.getLocalizedString("neonto_bluetoothscan_text2_982110555", ""));
		mProgress.setVisibility(View.INVISIBLE);
		
		// Resets the scan state when the screen is created, so results from an earlier visit are
		// not treated as current.
		SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("clear", null);
		
		// The extras and their keys are optional. When they are missing, the exception is
		// swallowed and the views keep their localized defaults.
		try
		{
			Bundle args = getActivity().getIntent().getExtras();
			
			DataSheet dataSheet = AppData.getDataSheetByName(args.getString("dataSheetName"));
			takeValuesFromDataSheet(dataSheet, args.getInt("dataSheetRowIndex"));
		}
		catch (Exception e)
		{
			
		}
		
        // reposition the elements once the layout is done, when the size of the main view is known
        rootView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @SuppressWarnings("deprecation")
            @SuppressLint("NewApi")
            public void onGlobalLayout()
            {
                // for older Androids, the older function is still available
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
                {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                else
                {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                repositionElements();
            }
        });
		

		return rootView;
	}
	
	
	/**
	 * Updates the localizable values from the localization strings, except for the views whose
	 * values were already taken from the data sheet.
	 * 
	 * @see #takeValuesFromDataSheet(DataSheet, int)
	 * @see AppData#getLocalizedString(String, String)
	 */
	public void updateLocalizedValues()
	{
		// The change listener may fire off the main thread, and the views may only be touched on
		// the UI thread.
		getActivity().runOnUiThread(new Runnable()
		{
			
			@Override
			public void run()
			{
				// if not already done from the data sheet
				if(!mDataSheetUpdatedElems.contains(mButtonScan))
				{
					mButtonScan.setText(AppData.getLocalizedString("neonto_bluetoothscan_button_1651098375", ""));
				}
				
				// if not already done from the data sheet
				if(!mDataSheetUpdatedElems.contains(mTitleScanList))
				{
					mTitleScanList.setText(AppData.getLocalizedString("neonto_bluetoothscan_text2_982110555", ""));
				}
			}
		});
	}
	
	
	@Override
	public void onStop()
	{
		super.onStop();
		
		
		mProgress.setVisibility(View.INVISIBLE);
		
		
		// Leaving the screen ends the scan. It is still possible to restart the scan from
		// onCreateView or from the button.
		SimpleDeviceAppBasicUpdate.DATASLOT_ACT.ACTIONSCAN.trigger("end", null);
	}
	
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// This balances the addListener in onCreateView, so the shared sheet no longer calls back
		// into this fragment.
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		AppData.bluetoothScanDataSheet.removeListener(mScanSheetChangeListener);
		if(mDataSheetChangeListener != null && mDataSheet != null)
		{
			mDataSheet.removeListener(mDataSheetChangeListener);
		}
	}

	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        
		final View rootView = getView();
		if(rootView != null)
		{
			// reposition the elements once the new layout is done, when the size of the main view is known
			rootView.getViewTreeObserver().addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				public void onGlobalLayout()
				{
					// for older Androids, the older function is still available
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					{
						rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					else
					{
						rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					repositionElements();
				}
			});
		}
    }
	
	
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	
	private DataSheet.OnChangeListener mScanSheetChangeListener;
	
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	private DataSheet mDataSheet;
	private int mDataSheetRowIndex;
	
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
	
	/**
	 * These are the views whose text came from the data sheet. updateLocalizedValues skips them.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

	private CamScanScreenScanListAdapter mScanListAdapter;
	
	/**
	 * Takes all of the specified row's values from the provided data sheet, and applies them to
	 * the views.
	 * 
	 * <p>This call is specific to the columns of this screen's data sheet (e.g. "scanList",
	 * "buttonScan", "titleScanList").
	 * 
	 * @param dataSheet				The data sheet to take values from.
	 * @param dataSheetRowIndex		The row index whose values to take.
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int dataSheetRowIndex)
	{
		@SuppressWarnings("unchecked")
		HashMap<String, HashMap<String, Object>> dataSheetRow = (HashMap<String, HashMap<String, Object>>)dataSheet.getRows().get(dataSheetRowIndex);


		// delete all pending image load listeners
		for(AppData.OnLoadingDrawableFinishedListener pendingListener : mPendingLoadImageListeners)
		{
			mDataSheet.invalidateLoadImageListener(pendingListener);
		}
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

		
		{
			HashMap<String, Object> columnMap = dataSheetRow.get("scanList");
			// Columns are matched in camel case first and then in all lower case. Any other
			// spelling is ignored.
			if(columnMap == null) columnMap = dataSheetRow.get("scanlist");
			if(columnMap != null)
			{
				Object value = columnMap.get("value");
				String columnType = (String)columnMap.get("type");
				

				// Only a JSON array replaces the list's data. The list is then backed by a new
				// sheet built from that array instead of the shared scan sheet.
				if(columnType.equals("json"))
				{
					if(value instanceof JSONArray)
					{
						JSONArray jsonArray = (JSONArray)value;
						
						DataSheet adaptDataSheet = new DataSheet(getActivity(), this.getClass().getSimpleName());
						adaptDataSheet.takeRowsFromJSONArray(jsonArray);
						
						((CamScanScreenScanListAdapter)mScanList.getAdapter()).setDataSheet(adaptDataSheet);
						((CamScanScreenScanListAdapter)mScanList.getAdapter()).notifyDataSetChanged();
					}
				}
			}
		}

		{
			HashMap<String, Object> columnMap = dataSheetRow.get("buttonScan");
			if(columnMap == null) columnMap = dataSheetRow.get("buttonscan");
			if(columnMap != null)
			{
				Object value = columnMap.get("value");
				String columnType = (String)columnMap.get("type");
				

				// A null value leaves the current text, and any localized default, in place.
				if(value != null)
				{
					if(columnType.equals("text"))
					{
						mButtonScan.setText((String)value);
						mDataSheetUpdatedElems.add(mButtonScan);
					}
				}
			}
		}

		{
			HashMap<String, Object> columnMap = dataSheetRow.get("titleScanList");
			if(columnMap == null) columnMap = dataSheetRow.get("titlescanlist");
			if(columnMap != null)
			{
				Object value = columnMap.get("value");
				String columnType = (String)columnMap.get("type");
				

				if(value != null)
				{
					if(columnType.equals("text"))
					{
						mTitleScanList.setText((String)value);
						mDataSheetUpdatedElems.add(mTitleScanList);
					}
				}
			}
		}

		// should the  sheet be replaced by another?
		this.mDataSheetRowIndex = dataSheetRowIndex;
		// The listener is swapped only when the sheet itself changes. Repeated calls with the same
		// sheet keep the existing listener.
		if(dataSheet != this.mDataSheet)
		{
			// remove the old change listener
			if(mDataSheetChangeListener != null && this.mDataSheet != null)
			{
				this.mDataSheet.removeListener(mDataSheetChangeListener);
			}
			
			this.mDataSheet = dataSheet;
			
			// add a new change listener
			if(this.mDataSheet != null)
			{
				mDataSheetChangeListener = new DataSheet.OnChangeListener()
				{
					@Override
					public void dataSheetUpdated(DataSheet dataSheet)
					{
						// the data sheet has been updated. Make sure the index is still valid in case
						// rows have been removed
						if(CamScanScreenFragment.this.mDataSheet.getRows().size() > CamScanScreenFragment.this.mDataSheetRowIndex)
						{
							takeValuesFromDataSheet(CamScanScreenFragment.this.mDataSheet, CamScanScreenFragment.this.mDataSheetRowIndex);
						}
					}
				};
				
				mDataSheet.addListener(mDataSheetChangeListener);
			}
		}
	}
	
	
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	
	/**
	 * Overrides the layout descriptors generated by repositionElements() and repositions the views.
	 * @param newOverrideElementLayoutDescriptors	the new layout descriptor overrides
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> newOverrideElementLayoutDescriptors)
	{
		// The overrides take effect immediately and are also used by every later reposition.
		mOverrideElementLayoutDescriptors = newOverrideElementLayoutDescriptors;
		repositionElements();
	}
	
	
	/**
	 * Checks if the provided list of layout descriptors has a descriptor that matches the given format type.
	 * @param layoutDescList		the list of layout descriptors to search in
	 * @param format				the format type of the descriptor to search for
	 * @return						NULL, if none found, or the found layout descriptor
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescList, int format)
	{
		for(LayoutDesc layoutDesc : layoutDescList)
		{
			if(layoutDesc.format == format)
			{
				return layoutDesc;
			}
		}
		return null;
	}
	
	
	/**
	 * Applies a layout to the given view that is available in the provided list.
	 * 
	 * <p>The function first selects one of the available layouts based on the metrics of the screen.</p>
	 * <p>Next, it applies the layout parameters (top, bottom and left margins, width and height) to the view's layout parameters.
	 * If the parent layout of the view is not one of the supported layouts, the layout parameter is simply ignored.</p>
	 * <p>The height is derived from the top and bottom margins if both are valid; otherwise it is taken from the
	 * descriptor if <code>applyHeight</code> is true, or obtained by calling {@link View#measure(int, int)}.</p>
	 * <p>If the view has a method with the signature of <code>void applyLayoutAndContentTransform(int width, int height, String contentTransformMatricesString, float scale)</code>,
	 * the function calls this method (invoked through reflection).</p>
	 * 
	 * @param view					the view to apply layout to
	 * @param metrics				the metrics of the current screen
	 * @param layoutDescList		the list of possible layout descriptors
	 * @param applyWidth			whether to apply the width parameter
	 * @param applyHeight			whether to apply the height parameter
	 */
	private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescList, boolean applyWidth, boolean applyHeight)
	{
		// Picks one descriptor by screen orientation and pixel width, then scales its design
		// coordinates to the real screen. A null return from the lookup falls through to the next
		// smaller format; the smallest format is used unconditionally, so if it is absent the view
		// is left untouched.
		int width = metrics.widthPixels;
		int height = metrics.heightPixels;
		int densityType = metrics.densityDpi;
		LayoutDesc layoutDesc;
		float scale, scaleY;
		
		// A square screen counts as landscape, because only a strictly greater height selects the
		// portrait formats.
		boolean isPortrait = height > width;
		
		if(isPortrait)
		{
			// portrait
			
			if(width > 768 && densityType < DisplayMetrics.DENSITY_XHIGH && (layoutDesc = layoutDescInListForFormat(layoutDescList, 12)) != null)
			{
				// 1080x1920 base layout
				scale = width / 1080.0f;
				// Horizontal values and most sizes use the width ratio. The vertical ratio is used
				// only for the keyline terms below. Example: 1080x2160 gives scale 1.0 and scaleY
				// 1.125.
				scaleY = height / 1920.0f;
			}
			else if(width > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 10)) != null)
			{
				// 720x1280 base layout
				scale = width / 720.0f;
				scaleY = height / 1280.0f;
			}
			else if(width > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 8)) != null)
			{
				// 480x800 base layout
				scale = width / 480.0f;
				scaleY = height / 800.0f;
			}
			else
			{
				// 240x320 base layout
				layoutDesc = layoutDescInListForFormat(layoutDescList, 2);
				// Last resort for portrait. Here layoutDesc may be null, and that is handled after
				// the branch.
				scale = width / 240.0f;
				scaleY = height / 320.0f;
			}
		}
		else
		{
			// landscape
			
			if(width > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 11)) != null)
			{
				// 1920x1080 base layout
				scale = width / 1920.0f;
				scaleY = height / 1080.0f;
			}
			else if(width > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 9)) != null)
			{
				// 1280x720 base layout
				scale = width / 1280.0f;
				scaleY = height / 720.0f;
			}
			else if(width > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescList, 7)) != null)
			{
				// 800x480 base layout
				scale = width / 800.0f;
				scaleY = height / 480.0f;
			}
			else
			{
				// 320x240 base layout
				layoutDesc = layoutDescInListForFormat(layoutDescList, 1);
				// Last resort for landscape. Here layoutDesc may be null, and that is handled
				// after the branch.
				scale = width / 320.0f;
				scaleY = height / 240.0f;
			}
		}

		
		// No descriptor for the chosen format means the view keeps its current layout parameters.
		if(layoutDesc == null)
		{
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), width, height));
			return;
		}
				
		int offsetX = (int)(layoutDesc.x * scale);
		// -1 marks "no top margin". NEGATIVE_INFINITY in a descriptor marks an absent edge.
		int offsetY = -1; if(layoutDesc.t != Float.NEGATIVE_INFINITY) offsetY = (int)(layoutDesc.t * scale);
		// With a keyline, only the part of the top margin beyond the keyline stretches with the
		// screen height, while the keyline distance scales with the width. Example: ScanList
		// format 10 on 720x1440 gives scale 1 and scaleY 1.125, so (270.67 - 106.26) * 1.125 +
		// 106.26 = 291.2, which becomes 291 px.
		if(layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) offsetY = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * scaleY - layoutDesc.offsetToHorizontalKeylineT * scale);
		int offsetYBottom = -1; if(layoutDesc.b != Float.NEGATIVE_INFINITY) offsetYBottom = (int)(layoutDesc.b * scale);
		// This mirrors the top-keyline rule for the bottom edge. A keyline of 0 reduces it to b *
		// scaleY, so the edge follows the screen height alone.
		if(layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) offsetYBottom = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * scaleY + layoutDesc.offsetToHorizontalKeylineB * scale);
		int width2 = (int)(layoutDesc.w * scale);
		int height2;
		
		// When both edges are known, the height fills the space between them. Example: height 1280
		// with margins 271 and 254 gives 755. This overrides the descriptor's own height.
		if(offsetY != -1 && offsetYBottom != -1)
		{
			height2 = height - offsetYBottom - offsetY;
		}
		else if(applyHeight)
		{
			height2 = (int)(layoutDesc.h * scale);
		}
		else
		{
			// Measure at the scaled width with an unbounded height, so the view reports its
			// natural height.
			view.measure(
					View.MeasureSpec.makeMeasureSpec(width2, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.UNSPECIFIED
			);
			height2 = view.getMeasuredHeight();
		}
		
		
		// The three parent layout types are handled separately. Each has its own LayoutParams
		// class, even though all of them carry the same margin fields.
		if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
		{
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
			layoutParams.topMargin = offsetY;
			layoutParams.bottomMargin = offsetYBottom;
			layoutParams.leftMargin = offsetX;
			if(applyWidth) layoutParams.width = width2;
			if(applyHeight) layoutParams.height = height2;
			view.setLayoutParams(layoutParams);
		}
		else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams)
		{
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
			// Inside a LinearLayout the position comes from the flow, so only offsetInFlow is used
			// as the top gap. The computed top and bottom margins are ignored here.
			layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
			layoutParams.leftMargin = offsetX;
			if(applyWidth) layoutParams.width = width2;
			if(applyHeight) layoutParams.height = height2;
			view.setLayoutParams(layoutParams);
		}
		else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams)
		{
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
			layoutParams.topMargin = offsetY;
			layoutParams.bottomMargin = offsetYBottom;
			layoutParams.leftMargin = offsetX;
			if(applyWidth) layoutParams.width = width2;
			if(applyHeight) layoutParams.height = height2;
			view.setLayoutParams(layoutParams);
		}

		// getMethod finds only public methods, including inherited ones. Views without this exact
		// signature simply skip the content transform.
		Method applyLayoutAndContentTransform = null;
		try
		{
			applyLayoutAndContentTransform = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
	    }
		catch (Exception e)
		{
	    }
		
		if(applyLayoutAndContentTransform != null)
		{
	        try
	        {
	        	// The view receives the final pixel size and the width-based scale, so it can
	        	// transform its own content to match.
	        	applyLayoutAndContentTransform.invoke(view, width2, height2, layoutDesc.contentTransformMatricesString, scale);
	        }
	        catch (Exception e)
	        {
				e.printStackTrace();
	        }
		}
	}


	/**
	 * Based on the metrics of the Fragment, sets the size and the position of all the views in this fragment.
	 */
	private void repositionElements()
	{
		// dynamically set the size of the views
		DisplayMetrics displayMetrics = new DisplayMetrics();
        // Start from the display metrics, but prefer the root view's measured size once it has
        // been laid out. Before the first layout the width and height are 0, so the whole window
        // size is used instead.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        View rootView = this.getView();
        if(rootView != null)
        {
        	if(rootView.getWidth() > 0) displayMetrics.widthPixels = rootView.getWidth();
        	if(rootView.getHeight() > 0) displayMetrics.heightPixels = rootView.getHeight();
        }
        
        
        // mBackgroundShape's layout
		ArrayList<LayoutDesc> layoutDescs_mBackgroundShape = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mBackgroundShape.add(new LayoutDesc(10,                 0,         -48,            0,        720,         1328 ));
		layoutDescs_mBackgroundShape.add(new LayoutDesc(2,                  0,         -21,            0,        240,         341  ));
		layoutDescs_mBackgroundShape.add(new LayoutDesc(12,                 0,         -60,            0,        1080,        1980 ));
		layoutDescs_mBackgroundShape.add(new LayoutDesc(8,                  0,         -34,            0,        480,         834  ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mBackgroundShape_overrides;
		ArrayList<LayoutDesc> layoutDescs_mBackgroundShape_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mBackgroundShape_overrides = mOverrideElementLayoutDescriptors.get("backgroundShape")) != null &&
				(layoutDescs_mBackgroundShape_overrideList = layoutDescs_mBackgroundShape_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mBackgroundShape = layoutDescs_mBackgroundShape_overrideList;
		}
		applyLayoutToView(mBackgroundShape, displayMetrics, layoutDescs_mBackgroundShape, true, true);


		// mScanList's layout
		ArrayList<LayoutDesc> layoutDescs_mScanList = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mScanList.add(new LayoutDesc(10,                 0,         270.67f,        254.33f,  720,         755  ));
		layoutDescs_mScanList.add(new LayoutDesc(2,                  0,         87.17f,         110.83f,  240,         122  ));
		layoutDescs_mScanList.add(new LayoutDesc(12,                 0,         381,            322,      1080,        1217 ));
		layoutDescs_mScanList.add(new LayoutDesc(8,                  0,         177.92f,        180.08f,  480,         442  ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mScanList_overrides;
		ArrayList<LayoutDesc> layoutDescs_mScanList_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mScanList_overrides = mOverrideElementLayoutDescriptors.get("scanList")) != null &&
				(layoutDescs_mScanList_overrideList = layoutDescs_mScanList_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mScanList = layoutDescs_mScanList_overrideList;
		}
		// The keylines are set by position, so the list must keep this format order (10, 2, 12, 8)
		// and hold at least four entries. An override list is modified in place by these
		// assignments.
		layoutDescs_mScanList.get(0).offsetToHorizontalKeylineT = -106.26f;
		layoutDescs_mScanList.get(1).offsetToHorizontalKeylineT = -46.19f;
		layoutDescs_mScanList.get(2).offsetToHorizontalKeylineT = -134.02f;
		layoutDescs_mScanList.get(3).offsetToHorizontalKeylineT = -75.35f;
		applyLayoutToView(mScanList, displayMetrics, layoutDescs_mScanList, true, true);
		// This passes the nested overrides on to the list rows. The raw cast reinterprets the
		// map's value type without checking it.
		if(mOverrideElementLayoutDescriptors != null) mScanListAdapter.setOverrideElementLayoutDescriptors((HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) mOverrideElementLayoutDescriptors.get("scanList_contentOverrides"));


		// mBackgroundFirstRegion's layout
		ArrayList<LayoutDesc> layoutDescs_mBackgroundFirstRegion = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mBackgroundFirstRegion.add(new LayoutDesc(10,                 0,         2,              1029.33f,        720,         248.67f  ));
		layoutDescs_mBackgroundFirstRegion.add(new LayoutDesc(2,                  0,         -4,             240.83f,        240,         83.17f  ));
		layoutDescs_mBackgroundFirstRegion.add(new LayoutDesc(12,                 0,         15,             1565,        1080,        340  ));
		layoutDescs_mBackgroundFirstRegion.add(new LayoutDesc(8,                  0,         -1,             636.08f,        480,         164.92f  ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mBackgroundFirstRegion_overrides;
		ArrayList<LayoutDesc> layoutDescs_mBackgroundFirstRegion_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mBackgroundFirstRegion_overrides = mOverrideElementLayoutDescriptors.get("backgroundFirstRegion")) != null &&
				(layoutDescs_mBackgroundFirstRegion_overrideList = layoutDescs_mBackgroundFirstRegion_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mBackgroundFirstRegion = layoutDescs_mBackgroundFirstRegion_overrideList;
		}
		// A negative bottom keyline keeps this band's lower part fixed to the width scale, while
		// the rest of the bottom margin stretches with the height.
		layoutDescs_mBackgroundFirstRegion.get(0).offsetToHorizontalKeylineB = -85.01f;
		layoutDescs_mBackgroundFirstRegion.get(1).offsetToHorizontalKeylineB = -36.95f;
		layoutDescs_mBackgroundFirstRegion.get(2).offsetToHorizontalKeylineB = -107.22f;
		layoutDescs_mBackgroundFirstRegion.get(3).offsetToHorizontalKeylineB = -60.28f;
		applyLayoutToView(mBackgroundFirstRegion, displayMetrics, layoutDescs_mBackgroundFirstRegion, true, true);


		// mButtonScan's layout
		ArrayList<LayoutDesc> layoutDescs_mButtonScan = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mButtonScan.add(new LayoutDesc(10,                 493.48f,         173.67f, Float.NEGATIVE_INFINITY, 212.52f, 63.76f));
		layoutDescs_mButtonScan.add(new LayoutDesc(2,                  142.63f,        45.17f, Float.NEGATIVE_INFINITY,        92.37f,         27.71f  ));
		layoutDescs_mButtonScan.add(new LayoutDesc(12,                 789.95f,        258,            Float.NEGATIVE_INFINITY,        268.05f,        80.41f  ));
		layoutDescs_mButtonScan.add(new LayoutDesc(8,                  319.29f,        108.92f,        Float.NEGATIVE_INFINITY,        150.71f,        45.21f  ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mButtonScan_overrides;
		ArrayList<LayoutDesc> layoutDescs_mButtonScan_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mButtonScan_overrides = mOverrideElementLayoutDescriptors.get("buttonScan")) != null &&
				(layoutDescs_mButtonScan_overrideList = layoutDescs_mButtonScan_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mButtonScan = layoutDescs_mButtonScan_overrideList;
		}
		layoutDescs_mButtonScan.get(0).offsetToHorizontalKeylineT = -8.5f;
		layoutDescs_mButtonScan.get(1).offsetToHorizontalKeylineT = -3.69f;
		layoutDescs_mButtonScan.get(2).offsetToHorizontalKeylineT = -10.72f;
		layoutDescs_mButtonScan.get(3).offsetToHorizontalKeylineT = -6.03f;
		applyLayoutToView(mButtonScan, displayMetrics, layoutDescs_mButtonScan, true, true);


		// mBackgroundTopBar's layout
		ArrayList<LayoutDesc> layoutDescs_mBackgroundTopBar = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mBackgroundTopBar.add(new LayoutDesc(10,                 0,         -5,            1114.33f,       720,         170.67f  ));
		layoutDescs_mBackgroundTopBar.add(new LayoutDesc(2,                  0,         -3,            277.83f,       240,         45.17f  ));
		layoutDescs_mBackgroundTopBar.add(new LayoutDesc(12,                 0,         -6,            1672,       1080,        254  ));
		layoutDescs_mBackgroundTopBar.add(new LayoutDesc(8,                  0,         -4,            696.08f,       480,         107.92f  ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mBackgroundTopBar_overrides;
		ArrayList<LayoutDesc> layoutDescs_mBackgroundTopBar_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mBackgroundTopBar_overrides = mOverrideElementLayoutDescriptors.get("backgroundTopBar")) != null &&
				(layoutDescs_mBackgroundTopBar_overrideList = layoutDescs_mBackgroundTopBar_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mBackgroundTopBar = layoutDescs_mBackgroundTopBar_overrideList;
		}
		// A zero keyline makes the bottom margin scale purely with the screen height.
		layoutDescs_mBackgroundTopBar.get(0).offsetToHorizontalKeylineB = 0f;
		layoutDescs_mBackgroundTopBar.get(1).offsetToHorizontalKeylineB = 0f;
		layoutDescs_mBackgroundTopBar.get(2).offsetToHorizontalKeylineB = 0f;
		layoutDescs_mBackgroundTopBar.get(3).offsetToHorizontalKeylineB = 0f;
		applyLayoutToView(mBackgroundTopBar, displayMetrics, layoutDescs_mBackgroundTopBar, true, true);


		// mBackButton's layout
		ArrayList<LayoutDesc> layoutDescs_mBackButton = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mBackButton.add(new LayoutDesc(10,                 -43,         Float.NEGATIVE_INFINITY,           1146.67f,       212.52f,       59.5f  ));
		layoutDescs_mBackButton.add(new LayoutDesc(2,                  -18,         Float.NEGATIVE_INFINITY,           277.42f,       92.37f,        25.86f  ));
		layoutDescs_mBackButton.add(new LayoutDesc(12,                 -54,         Float.NEGATIVE_INFINITY,           1732.51f,       268.05f,       75.05f  ));
		layoutDescs_mBackButton.add(new LayoutDesc(8,                  -30,         Float.NEGATIVE_INFINITY,           712.54f,       150.71f,       42.2f  ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mBackButton_overrides;
		ArrayList<LayoutDesc> layoutDescs_mBackButton_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mBackButton_overrides = mOverrideElementLayoutDescriptors.get("backButton")) != null &&
				(layoutDescs_mBackButton_overrideList = layoutDescs_mBackButton_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mBackButton = layoutDescs_mBackButton_overrideList;
		}
		layoutDescs_mBackButton.get(0).offsetToHorizontalKeylineB = -51f;
		layoutDescs_mBackButton.get(1).offsetToHorizontalKeylineB = -22.17f;
		layoutDescs_mBackButton.get(2).offsetToHorizontalKeylineB = -64.33f;
		layoutDescs_mBackButton.get(3).offsetToHorizontalKeylineB = -36.17f;
		applyLayoutToView(mBackButton, displayMetrics, layoutDescs_mBackButton, true, true);


		// mTitleScanList's layout
		ArrayList<LayoutDesc> layoutDescs_mTitleScanList = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mTitleScanList.add(new LayoutDesc(10,                 181,         Float.NEGATIVE_INFINITY,      1140.18f,       357.03f,        66f  ));
		layoutDescs_mTitleScanList.add(new LayoutDesc(2,                  42,         Float.NEGATIVE_INFINITY,      271.28f,       155.18f,        32f  ));
		layoutDescs_mTitleScanList.add(new LayoutDesc(12,                 315,         Float.NEGATIVE_INFINITY,      1725.56f,       450.32f,        82f  ));
		layoutDescs_mTitleScanList.add(new LayoutDesc(8,                  113,        Float.NEGATIVE_INFINITY,    705.74f,       253.19f,        49f   ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mTitleScanList_overrides;
		ArrayList<LayoutDesc> layoutDescs_mTitleScanList_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mTitleScanList_overrides = mOverrideElementLayoutDescriptors.get("titleScanList")) != null &&
				(layoutDescs_mTitleScanList_overrideList = layoutDescs_mTitleScanList_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mTitleScanList = layoutDescs_mTitleScanList_overrideList;
		}
		layoutDescs_mTitleScanList.get(0).offsetToHorizontalKeylineB = -51F;
		layoutDescs_mTitleScanList.get(1).offsetToHorizontalKeylineB = -22.17F;
		layoutDescs_mTitleScanList.get(2).offsetToHorizontalKeylineB = -64.33F;
		layoutDescs_mTitleScanList.get(3).offsetToHorizontalKeylineB = -36.17F;
		applyLayoutToView(mTitleScanList, displayMetrics, layoutDescs_mTitleScanList, true, true);


		// mProgress's layout
		ArrayList<LayoutDesc> layoutDescs_mProgress = new ArrayList<LayoutDesc>();
		//                                    Layout format   X coordinate    Top margin      Bottom margin   Width   Height
		layoutDescs_mProgress.add(new LayoutDesc(10,                 324,         Float.NEGATIVE_INFINITY,    170,        72.26f,     72.26f  ));
		layoutDescs_mProgress.add(new LayoutDesc(2,                  104,        Float.NEGATIVE_INFINITY,       74,       31.41f,         31.41f  ));
		layoutDescs_mProgress.add(new LayoutDesc(12,                 494,         Float.NEGATIVE_INFINITY,          214,     91.14f,     91.14f  ));
		layoutDescs_mProgress.add(new LayoutDesc(8,                  214,         Float.NEGATIVE_INFINITY,         121,      51.24f,      51.24f  ));

		HashMap<String, ArrayList<LayoutDesc>> layoutDescs_mProgress_overrides;
		ArrayList<LayoutDesc> layoutDescs_mProgress_overrideList;
		if(
				mOverrideElementLayoutDescriptors != null &&
				(layoutDescs_mProgress_overrides = mOverrideElementLayoutDescriptors.get("progress")) != null &&
				(layoutDescs_mProgress_overrideList = layoutDescs_mProgress_overrides.get("layoutDescs")) != null
		)
		{
			layoutDescs_mProgress = layoutDescs_mProgress_overrideList;
		}
		// No keylines are assigned here, so both margins scale with the screen width only.
		applyLayoutToView(mProgress, displayMetrics, layoutDescs_mProgress, true, true);
	}
	
	private static void applyFadeMaskToTextView(final TextView textView)
	{
		// fade out overflowing text once the layout is known
		
		textView.getViewTreeObserver().addOnGlobalLayoutListener(
			new ViewTreeObserver.OnGlobalLayoutListener()
			{
				@SuppressWarnings("deprecation")
				@SuppressLint("NewApi")
				@Override
				public void onGlobalLayout()
				{
					if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					{
						textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					}
					else
					{
						textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}

					// draw a gradient on the view area if the text doesn't fit
					if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight())
					{
						ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
						int textColors[] = new int[2]; textColors[0] = textView.getPaint().getColor(); textColors[1] = 0x00000000;
						// The gradient runs vertically from the middle of the view to its bottom,
						// changing from the text colour to fully transparent. CLAMP keeps the top
						// half solid. It uses the layout-parameter height, so the view needs an
						// explicit pixel height.
						LinearGradient gradient = new LinearGradient(0, (float)layoutParams.height * 0.5f, 0, layoutParams.height, textColors, null, Shader.TileMode.CLAMP);
						textView.getPaint().setShader(gradient);
					}
				}
			}
		);	

	}
}
