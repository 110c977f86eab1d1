/*
 * Shows a record date and a record duration as two text views, inside a frame whose only child is
 * the inflated layout. The texts start as localized strings. A row of a data sheet named in the
 * activity's intent extras may replace them, and once a field takes a sheet value it stops
 * following localization updates. Both sheets are observed through listeners that onDestroy must
 * remove. Element positions come from per-format layout descriptors scaled to the screen width,
 * and are recomputed after the first layout pass, on configuration changes and when override
 * descriptors are supplied.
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class RecordTimeListView extends FrameLayout implements AdapterView {

	private TextView mTextRecordDate;
	private TextView mTextRecordDuration;
	private Fragment mOwner;
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
	/**
	 * Optional per-element overrides: an element key (textRecordDate or textRecordDuration) maps
	 * to a map whose "layoutDescs" entry replaces that element's default descriptor list in
	 * repositionElements.
	 */
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	private AdapterView.OnContentChangeListener mOnContentChangeListener;
	private DataSheet mDataSheet;
	/**
	 * Row last read; the data sheet listener rereads this same row on every sheet change.
	 */
	private int mDataSheetRowIndex;
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	/**
	 * Views whose text came from the data sheet; updateLocalizedValues skips these so a later
	 * localization change does not overwrite a sheet value.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

	public RecordTimeListView(Fragment owner) {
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
	 * Returns the inflated root added by init, so it is null before init runs.
	 */
	public View getView() {
		return getChildAt(0);
	};
	
	public void init() {
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// createView inflates without attaching, so the root is added here as the frame's only
		// child; getView and applyLayoutToView rely on it being child 0.
		addView(this.createView(inflater, this, null));
	}

    public View createView(final LayoutInflater inflater, final ViewGroup container,
            Bundle savedInstanceState) {

		final View rootView = inflater.inflate(R.layout.view_record_time_list, container, false);
		
		mTextRecordDate = (android.widget.TextView)rootView.findViewById(R.id.mTextRecordDate);
		mTextRecordDuration = (android.widget.TextView)rootView.findViewById(R.id.mTextRecordDuration);
		
		getActivity().getBaseContext();

		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
			public void dataSheetUpdated(DataSheet sheet) {
				updateLocalizedValues();
			}
		};
		// Registered here and removed only in onDestroy.
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

		mTextRecordDate.setText(AppData.getLocalizedString("neonto_recordtimelist_textrecorddate_789450", ""));
		mTextRecordDuration.setText(AppData.getLocalizedString("neonto_recordtimelist_textrecordduration_227216", ""));

		//
		// take values from DataSheet, if any
		//
		try {
			// Any exception here, such as an intent with no extras, is swallowed and the localized
			// texts stay in place.
			Bundle args = getActivity().getIntent().getExtras();
			String dataSheetName = args.getString("dataSheetName");
			DataSheet ds = AppData.getDataSheetByName(dataSheetName);
			takeValuesFromDataSheet(ds, args.getInt("dataSheetRowIndex"));
		} catch (Exception ex) {
		}

		// One-shot listener: it removes itself on the first global layout, then positions the
		// elements once sizes are known. The removal method was renamed at Jelly Bean, hence the
		// version check.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							rootView.getViewTreeObserver().removeOnGlobalLayoutListener(
									this);
						} else {
							rootView.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						}

						repositionElements();
					}
				});

		return rootView;

    }

    public void updateLocalizedValues() {
    	// Posts to the UI thread so the text views are changed only there, whatever thread the
    	// sheet notifies on.
    	getActivity().runOnUiThread(new Runnable() {
			public void run() {
				if (!mDataSheetUpdatedElems.contains(mTextRecordDate))
					mTextRecordDate.setText(AppData.getLocalizedString("neonto_recordtimelist_textrecorddate_789450", ""));
				if (!mDataSheetUpdatedElems.contains(mTextRecordDuration))
					mTextRecordDuration.setText(AppData.getLocalizedString("neonto_recordtimelist_textrecordduration_227216", ""));
			}
		});
    }

    /**
     * Must be called when the owner goes away; otherwise both sheets keep their listeners and,
     * through them, this view.
     */
    public void onDestroy() {
    	AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    	if (mDataSheetChangeListener != null && mDataSheet != null) {
    		mDataSheet.removeListener(mDataSheetChangeListener);
    	}
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		repositionElements();
	}

	public void takeValuesFromDataSheet(DataSheet ds, int rowIndex) {
		// Throws if rowIndex is outside the sheet's rows; createView catches that, and the change
		// listener checks the size first.
		HashMap<String, HashMap<String, Object>> row = (HashMap) ds.getRows().get(rowIndex);
		HashMap<String, Object> elem; 
		// Image loads started for the previous row are cancelled through the sheet observed so
		// far, before the new row is read.
		for (AppData.OnLoadingDrawableFinishedListener dl : mPendingLoadImageListeners)
			mDataSheet.invalidateLoadImageListener(dl);
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		// Each element is looked up by its camel-case key, then by its lower-case key, and is
		// applied only when its value is non-null and its type is text; other types are ignored.
		elem = row.get("textRecordDate");
		if (elem == null)
			elem = row.get("textrecorddate");
		if (elem != null) {
			Object val = elem.get("value");
			String type = (String)elem.get("type");
			if (val != null && type.equals("text")) {
				mTextRecordDate.setText((String)val);
				mDataSheetUpdatedElems.add(mTextRecordDate);
			}
		}
		elem = row.get("textRecordDuration");
		if (elem == null)
			elem = row.get("textrecordduration");
		if (elem != null) {
			Object val = elem.get("value");
			String type = (String)elem.get("type");
			if (val != null && type.equals("text")) {
				mTextRecordDuration.setText((String)val);
				mDataSheetUpdatedElems.add(mTextRecordDuration);
			}
		}
		mDataSheetRowIndex = rowIndex;

		// Listeners are swapped only when the sheet itself changes; rereading the same sheet just
		// updates the row index.
		if (ds != mDataSheet) {

			//
			// stop observing the old data sheet
			//
			if (mDataSheetChangeListener != null && mDataSheet != null) {
				mDataSheet.removeListener(mDataSheetChangeListener);
			}

			mDataSheet = ds;

			if (mDataSheet != null) {

				mDataSheetChangeListener =
						new DataSheet.OnChangeListener() {
							public void dataSheetUpdated(DataSheet sheet) {
								// Skips rows removed since the last read, which would otherwise
								// throw in takeValuesFromDataSheet.
								if (mDataSheet.getRows().size() > mDataSheetRowIndex)
									takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
							}
					};

				mDataSheet.addListener(mDataSheetChangeListener);

			}
		}
	}

	public void setOverrideElementLayoutDescriptors(
			HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors)
	{
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		repositionElements();
	}

	/**
	 * Returns the first descriptor with the given format, or null if there is none, which lets the
	 * caller fall through to the next smaller format.
	 */
	static private LayoutDesc layoutDescInListForFormat(List<LayoutDesc> lst, int format) {
		for (LayoutDesc ld : lst) {
			if (ld.format == format)
				return ld;
		}
		return null;
	}

	private void applyLayoutToView(View v, DisplayMetrics metrics, List<LayoutDesc> layouts,
			boolean setOwnLayoutWidth, boolean setOwnLayoutHeight)
	{
		// The descriptor is chosen by orientation and window width, largest format first. Each
		// branch needs both its width threshold and a descriptor of that format, or it drops to
		// the next, and the last branch is taken regardless and may leave layoutDesc null.
		// Example: portrait, 1080 wide at 480 dpi fails the first branch on density, takes format
		// 10 and scales by 1080/720 = 1.5.
		int layoutWidth = metrics.widthPixels;
		int layoutHeight = metrics.heightPixels;
		int densityDpi = metrics.densityDpi;
		boolean portrait = layoutHeight > layoutWidth;
		float scaleFactor;
		LayoutDesc layoutDesc = null;
		int parentHeight = getChildAt(0).getLayoutParams().height;
		if (portrait) {
			if (layoutWidth > 768 && densityDpi < 320 &&
				(layoutDesc = layoutDescInListForFormat(layouts, 12)) != null)
			{
				scaleFactor = layoutWidth / 1080f;
			}
			else if (layoutWidth > 480 &&
					(layoutDesc = layoutDescInListForFormat(layouts, 10)) != null)
			{
				scaleFactor = layoutWidth / 720f;
			}
			else if (layoutWidth > 240 &&
					(layoutDesc = layoutDescInListForFormat(layouts, 8)) != null)
			{
				scaleFactor = layoutWidth / 480f;
			}
			else {
				layoutDesc = layoutDescInListForFormat(layouts, 2);
				scaleFactor = layoutWidth / 240f;
			}
		}
		else {
			if (layoutWidth > 1280 &&
				(layoutDesc = layoutDescInListForFormat(layouts, 11)) != null)
			{
				scaleFactor = layoutWidth / 1920f;
			}
			else if (layoutWidth > 800 &&
					(layoutDesc = layoutDescInListForFormat(layouts, 9)) != null)
			{
				scaleFactor = layoutWidth / 1280f;
			}
			else if (layoutWidth > 320 &&
					(layoutDesc = layoutDescInListForFormat(layouts, 7)) != null)
			{
				scaleFactor = layoutWidth / 800f;
			}
			else {
				layoutDesc = layoutDescInListForFormat(layouts, 1);
				scaleFactor = layoutWidth / 320f;
			}
		}

		if (layoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d",
					v.getId(), layoutWidth, layoutHeight));
			return;
		}

		// Descriptor values are in the chosen format's reference pixels; multiplying by
		// scaleFactor and truncating gives screen pixels. A top or bottom of negative infinity
		// becomes -1, meaning unset.
		int newMarginLeft = (int)(layoutDesc.x * scaleFactor);
		int newMarginTop = (int)(layoutDesc.t != Float.NEGATIVE_INFINITY ? layoutDesc.t * scaleFactor : -1);
		int newMarginBottom = (int)(layoutDesc.b != Float.NEGATIVE_INFINITY ? layoutDesc.b * scaleFactor : -1);
		int newWidth = (int)(layoutDesc.w * scaleFactor);
		int newHeight;
		// With both margins set, the height stretches between them within the root's layout
		// height. Otherwise the descriptor height is used, or the view is measured at the new
		// width and keeps its natural height.
		if (newMarginTop != -1 && newMarginBottom != -1) {
			newHeight = parentHeight - newMarginBottom - newMarginTop;
		} else if (setOwnLayoutHeight) {
			newHeight = (int)(layoutDesc.h * scaleFactor);
		}
		else {
			v.measure(MeasureSpec.makeMeasureSpec(newWidth, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
			newHeight = v.getMeasuredHeight();
		}
		if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)v.getLayoutParams();
			lp.topMargin = newMarginTop;
			lp.bottomMargin = newMarginBottom;
			lp.leftMargin = newMarginLeft;
			if (setOwnLayoutWidth) {
				lp.width = newWidth;
			}
			if (setOwnLayoutHeight) {
				lp.height = newHeight;
			}
			v.setLayoutParams(lp);
		}
		else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			// Inside a linear layout the top margin is the descriptor's flow offset, not scaled,
			// and no bottom margin is set.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)v.getLayoutParams();
			lp.topMargin = (int)layoutDesc.offsetInFlow;
			lp.leftMargin = newMarginLeft;
			if (setOwnLayoutWidth) {
				lp.width = newWidth;
			}
			if (setOwnLayoutHeight) {
				lp.height = newHeight;
			}
			v.setLayoutParams(lp);
		}
		else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)v.getLayoutParams();
			lp.topMargin = newMarginTop;
			lp.bottomMargin = newMarginBottom;
			lp.leftMargin = newMarginLeft;
			if (setOwnLayoutWidth) {
				lp.width = newWidth;
			}
			if (setOwnLayoutHeight) {
				lp.height = newHeight;
			}
			v.setLayoutParams(lp);
		}

		// Views that expose a public applyLayoutAndContentTransform(int, int, String, float), such
		// as the list item separator, also receive the final size, transform string and scale; a
		// view without it is skipped.
		Method m = null;
		try {
			m = v.getClass().getMethod(
					"applyLayoutAndContentTransform",
					new Class<?>[] {
					 int.class, int.class, String.class, float.class
					});
		} catch (Exception e) {
			m = null;
		}

		if (m != null) {
			try {
				m.invoke(v, newWidth, newHeight,
						 layoutDesc.contentTransformMatricesString,
						 scaleFactor);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void repositionElements() {

		// The display metrics, not the view's own size, drive format choice and scaling.
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
		ArrayList<LayoutDesc> tempLayoutDescriptors;
		HashMap<String, ArrayList<LayoutDesc>> layoutDescriptorMap;
		ArrayList<LayoutDesc> layoutDescriptors;

		// Default descriptors for the date field, one for each portrait format. No landscape
		// format is listed, so landscape windows find no descriptor and the field keeps its
		// current layout.
		tempLayoutDescriptors = new ArrayList<LayoutDesc>();
		tempLayoutDescriptors.add(
				new LayoutDesc(10, 21.00f, 0.000f, Float.NEGATIVE_INFINITY, 599.00f, 49.00f));
		tempLayoutDescriptors.add(
				new LayoutDesc(2, 9.00f, 0.000f, Float.NEGATIVE_INFINITY, 261.00f, 25.00f));
		tempLayoutDescriptors.add(
				new LayoutDesc(12, 27.00f, 0.000f, Float.NEGATIVE_INFINITY, 756.00f, 60.00f));
		tempLayoutDescriptors.add(
				new LayoutDesc(8, 15.00f, 0.000f, Float.NEGATIVE_INFINITY, 425.00f, 37.00f));
		layoutDescriptors = tempLayoutDescriptors;
		// An override list replaces all the defaults for this element, not single formats.
		if (mOverrideElementLayoutDescriptors != null &&
			(layoutDescriptorMap = mOverrideElementLayoutDescriptors.get("textRecordDate")) != null &&
			(tempLayoutDescriptors = layoutDescriptorMap.get("layoutDescs")) != null)
		{
			layoutDescriptors = tempLayoutDescriptors;
		}
		applyLayoutToView(mTextRecordDate, metrics, layoutDescriptors, true, true);

		// Same scheme for the duration field, again with portrait formats only.
		tempLayoutDescriptors = new ArrayList<LayoutDesc>();
		tempLayoutDescriptors.add(
				new LayoutDesc(10, 599.23f, 0.000f, Float.NEGATIVE_INFINITY, 233.77f, 49.00f));
		tempLayoutDescriptors.add(
				new LayoutDesc(2, 260.39f, 0.000f, Float.NEGATIVE_INFINITY, 101.61f, 25.00f));
		tempLayoutDescriptors.add(
				new LayoutDesc(12, 756.15f, 0.000f, Float.NEGATIVE_INFINITY, 294.85f, 60.00f));
		tempLayoutDescriptors.add(
				new LayoutDesc(8, 425.22f, 0.000f, Float.NEGATIVE_INFINITY, 165.78f, 37.00f));
		layoutDescriptors = tempLayoutDescriptors;
		if (mOverrideElementLayoutDescriptors != null &&
			(layoutDescriptorMap = mOverrideElementLayoutDescriptors.get("textRecordDuration")) != null &&
			(tempLayoutDescriptors = layoutDescriptorMap.get("layoutDescs")) != null)
		{
			layoutDescriptors = tempLayoutDescriptors;
		}
		applyLayoutToView(mTextRecordDuration, metrics, layoutDescriptors, true, true);

	}

	/**
	 * Registers a one-shot layout listener. When the text needs more lines than fit, it shades the
	 * paint so the text colour fades to transparent between half the layout height and the bottom.
	 */
	private static void applyFadeMaskToTextView(final TextView textView) {
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new
				ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
							ViewGroup.LayoutParams lp = textView.getLayoutParams();
							LinearGradient gradient = new LinearGradient(
									0, lp.height * 0.5f, 0, lp.height,
									new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT },
									null,
									Shader.TileMode.CLAMP
							);
							textView.getPaint().setShader(gradient);
						}
					}
		});
	}

	/**
	 * Only stored; nothing in this class calls it.
	 */
	public void setOnContentChangeListener(OnContentChangeListener onContentChangeListener) {
		mOnContentChangeListener = onContentChangeListener;
	}

	public void sizeToFitContentHeight() {
	}

}
