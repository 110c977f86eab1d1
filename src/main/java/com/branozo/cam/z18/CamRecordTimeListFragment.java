/*
 * Builds a screen with a list backed by a shared record-time data sheet, a few localized labels,
 * and two buttons that each finish the host activity. After inflation the labels get localized
 * strings, and a data sheet row named in the activity's intent extras may then overwrite them;
 * views set from a row are remembered so later localization updates leave them alone. Once the
 * root view has been laid out, and again after each configuration change, every element is placed
 * by picking a per-screen-format layout descriptor and scaling it to the view's size. Listeners
 * are added to shared AppData sheets in onCreateView and removed in onDestroy.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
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

public class CamRecordTimeListFragment extends Fragment {
	private CamRecordTimeListBackgroundShapeView mBackgroundShape;
	private CamRecordTimeListTopBarView mTopBar;
	private TextView mTextCtrlPanel;
	private TextView mTextCamName;
	private TextView mTextRecordTimeList;
	private Button mBtnOk;
	private ListView mList;
	private ImageButton mBackButton;
	/**
	 * Sheet whose row supplied the current values, or null until takeValuesFromDataSheet succeeds;
	 * mDataSheetChangeListener is registered on it.
	 */
	private DataSheet mDataSheet;
	
	/// @cond
	private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
	/**
	 * The same adapter installed on mList, kept so repositionElements can pass it the list content
	 * overrides.
	 */
	private CamRecordTimeListListAdapter mListAdapter;
	/**
	 * Row read last by takeValuesFromDataSheet; the sheet listener reads this field, so switching
	 * rows within the same sheet needs no new listener.
	 */
	private int mDataSheetRowIndex;
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
	private DataSheet.OnChangeListener mRecordTimeListChangeListener;
	/**
	 * Image-load listeners tied to the previous row; takeValuesFromDataSheet invalidates them on
	 * the current sheet and starts a fresh list on each call.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
	/**
	 * Views whose text came from a data sheet row; updateLocalizedValues skips them so a language
	 * change cannot overwrite row values. Entries are never removed.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
	/// @endcond		

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false; the container supplies only layout params, and the fragment
		// manager attaches the returned view.
		final View rootView = inflater.inflate(R.layout.fragment_cam_record_time_list, container, false);
		mBackgroundShape = (CamRecordTimeListBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape);
		mTopBar = (CamRecordTimeListTopBarView) rootView.findViewById(R.id.mTopBar);
		mTextCtrlPanel = (TextView) rootView.findViewById(R.id.mTextCtrlPanel);
		mTextCamName = (TextView) rootView.findViewById(R.id.mTextCamName);
		mTextRecordTimeList = (TextView) rootView.findViewById(R.id.mTextRecordTimeList);
		mBtnOk = (Button) rootView.findViewById(R.id.mBtnOk);
		mList = (ListView) rootView.findViewById(R.id.mList);
		mBackButton = (ImageButton) rootView.findViewById(R.id.mBackButton);
		getActivity().getBaseContext();

		// Reapplies localized strings whenever the shared localization sheet changes.
		mLocalizationSheetChangeListener = new DataSheet.OnChangeListener(){
		    @Override
		    public void dataSheetUpdated(DataSheet sheet) {
				updateLocalizedValues();
		    }
		};
		AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

		// Initial labels, set before any data sheet row can override them below.
		mTextCtrlPanel.setText(AppData.getLocalizedString("neonto_camrecordtimelist_textctrlpanel_995705", ""));
		mTextCamName.setText(AppData.getLocalizedString("neonto_camrecordtimelist_textcamname_246345", ""));
		mTextRecordTimeList.setText(AppData.getLocalizedString("neonto_camrecordtimelist_textrecordtimelist_689200", ""));
		mBtnOk.setText(AppData.getLocalizedString("neonto_camrecordtimelist_btnok_1027203", ""));
		// A null transformation method shows the button text as given, without the theme's
		// all-caps transform.
		mBtnOk.setTransformationMethod(null);
		mBtnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		// The adapter starts on the shared record-time sheet; a "list" column in the intent's row
		// may later swap it for a private sheet in takeValuesFromDataSheet.
		final CamRecordTimeListListAdapter camRecordTimeListListAdapter = new CamRecordTimeListListAdapter(this);
		camRecordTimeListListAdapter.setDataSheet(AppData.recordTimeListDBDataSheet);
		mList.setAdapter(camRecordTimeListListAdapter);
		mListAdapter = camRecordTimeListListAdapter;
		// The listener is kept in a field so onDestroy can remove it from the shared sheet.
		mRecordTimeListChangeListener = new DataSheet.OnChangeListener(){
		    @Override
		    public void dataSheetUpdated(DataSheet sheet) {
				camRecordTimeListListAdapter.notifyDataSetChanged();
		    }
		};
		AppData.recordTimeListDBDataSheet.addListener(mRecordTimeListChangeListener);

		mBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getActivity().finish();
			}
		});
		
		// assign self to the activity passed in the intent, or the default one
		try {
			Bundle b = getActivity().getIntent().getExtras();
			DataSheet dataSheet = AppData.getDataSheetByName(b.getString("dataSheetName"));
			int dataSheetRowIndex = b.getInt("dataSheetRowIndex");
			takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
		} catch (Exception e) {
		}
		
		// Layout waits until the root has real dimensions. The listener removes itself first
		// because changing layout params causes another global layout, so repositionElements runs
		// once per registration.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// removeGlobalOnLayoutListener was renamed in API 16; the old name is used below
				// that level.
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
	
	/// @cond
	public void updateLocalizedValues() {
		// Posted to the UI thread so the text is set there, whichever thread the sheet notifies
		// from.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!mDataSheetUpdatedElems.contains(mTextCtrlPanel)) {
					mTextCtrlPanel.setText(AppData.getLocalizedString("neonto_camrecordtimelist_textctrlpanel_995705", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextCamName)) {
					mTextCamName.setText(AppData.getLocalizedString("neonto_camrecordtimelist_textcamname_246345", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mTextRecordTimeList)) {
					mTextRecordTimeList.setText(AppData.getLocalizedString("neonto_camrecordtimelist_textrecordtimelist_689200", ""));
				}
				if (!mDataSheetUpdatedElems.contains(mBtnOk)) {
					mBtnOk.setText(AppData.getLocalizedString("neonto_camrecordtimelist_btnok_1027203", ""));
				}
			}
		});
	}
	/// @endcond	
	
	@Override
	public void onDestroy() {
		// The AppData sheets outlive this fragment, so each listener added here is removed to stop
		// callbacks into destroyed views.
		super.onDestroy();
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		AppData.recordTimeListDBDataSheet.removeListener(mRecordTimeListChangeListener);
		// mDataSheet stays null if no intent row was applied, and then there is nothing to remove.
		if (mDataSheetChangeListener != null && mDataSheet != null) {
			mDataSheet.removeListener(mDataSheetChangeListener);
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// getView is null if the view was never created or is already destroyed; then there is
		// nothing to lay out.
		final View rootView = getView();
		if (rootView == null) {
			return;
		}
		// Waits for the layout at the new configuration so repositionElements reads the new root
		// size rather than the old one.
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
	
	/**
	 * Copies one row's values into the views and subscribes to the sheet so later changes reapply
	 * the same row. Each column is a map with "value" and "type" entries. Text is applied only
	 * when the type is "text" and the value is non-null, and a missing column leaves its view
	 * unchanged. Throws if the index is outside the sheet's rows.
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int dataSheetRowIndex) {
		final HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(dataSheetRowIndex);
		for (AppData.OnLoadingDrawableFinishedListener l : mPendingLoadImageListeners) {
			mDataSheet.invalidateLoadImageListener(l);
		}
		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		HashMap<String, Object> value;
		// Each column is looked up first by its mixed-case name, then in all lowercase; the first
		// non-null result is used.
		if ((value = row.get("TextCtrlPanel")) == null) {
			value = row.get("textctrlpanel");
		}
		if (value != null) {
			Object val = value.get("value");
			String dataSheetValueType = (String) value.get("type");
			if (val != null && dataSheetValueType.equals("text")) {
				mTextCtrlPanel.setText((String) val);
				// Marks the view as row-owned so updateLocalizedValues will not replace it.
				mDataSheetUpdatedElems.add(mTextCtrlPanel);
			}
		}
		if ((value = row.get("textCamName")) == null) {
			value = row.get("textcamname");
		}
		if (value != null) {
			Object val = value.get("value");
			String dataSheetValueType = (String) value.get("type");
			if (val != null && dataSheetValueType.equals("text")) {
				mTextCamName.setText((String) val);
				mDataSheetUpdatedElems.add(mTextCamName);
			}
		}
		if ((value = row.get("textRecordTimeList")) == null) {
			value = row.get("textrecordtimelist");
		}
		if (value != null) {
			Object val = value.get("value");
			String dataSheetValueType = (String) value.get("type");
			if (val != null && dataSheetValueType.equals("text")) {
				mTextRecordTimeList.setText((String) val);
				mDataSheetUpdatedElems.add(mTextRecordTimeList);
			}
		}
		if ((value = row.get("BtnOk")) == null) {
			value = row.get("btnok");
		}
		if (value != null) {
			Object val = value.get("value");
			String dataSheetValueType = (String) value.get("type");
			if (val != null && dataSheetValueType.equals("text")) {
				mBtnOk.setText((String) val);
				mDataSheetUpdatedElems.add(mBtnOk);
			}
		}
		// A JSON array in the "list" column becomes a private sheet for the adapter and replaces
		// the shared record-time sheet as the list's source; the shared sheet's listener still
		// calls notifyDataSetChanged on the same adapter.
		if ((value = row.get("list")) != null) {
			Object val = value.get("value");
			String dataSheetValueType = (String) value.get("type");
			if (dataSheetValueType.equals("json") && val instanceof JSONArray) {
				DataSheet listDataSheet = new DataSheet(getActivity(), this.getClass().getSimpleName());
				listDataSheet.takeRowsFromJSONArray((JSONArray) val);
				((CamRecordTimeListListAdapter) mList.getAdapter()).setDataSheet(listDataSheet);
				((CamRecordTimeListListAdapter) mList.getAdapter()).notifyDataSetChanged();
			}
		}
		// Stored before the sheet check so that an existing listener on the same sheet rereads the
		// new row.
		mDataSheetRowIndex = dataSheetRowIndex;
		// The listener is swapped only when the sheet object changes, so repeated calls with the
		// same sheet keep a single listener.
		if (dataSheet != mDataSheet) {
			if (mDataSheetChangeListener != null && mDataSheet != null) {
				mDataSheet.removeListener(mDataSheetChangeListener);
			}
			mDataSheet = dataSheet;
			if (mDataSheet != null) {
				mDataSheetChangeListener = new DataSheet.OnChangeListener(){
				    @Override
				    public void dataSheetUpdated(DataSheet sheet) {
						// Skips updates once the rows shrink to the stored index or below, for
						// example index 3 with three rows, which would otherwise throw in get.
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
	 * Maps an element name such as "topBar" or "list" to a map whose "layoutDescs" entry replaces
	 * that element's built-in descriptors; a "list_contentOverrides" entry is handed to the list
	 * adapter. Layout is reapplied at once.
	 */
	public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
		mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
		repositionElements();
	}

	/**
	 * Returns the first descriptor with the given format, or null if there is none; later
	 * duplicates of a format are ignored.
	 */
	private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
		for (LayoutDesc l : layoutDescs) {
			if (l.format == format) {
				return l;
			}
		}
		return null;
	}

	/**
	 * Picks a descriptor by orientation and width, scales it to the window, and writes margins and
	 * size into the view's layout params. Within an orientation the tiers are tried from largest
	 * down. A tier is taken only if the view has a descriptor for that format, otherwise the next
	 * is tried, and the last tier is taken even when its lookup is null. Scale is window size over
	 * the tier's reference size. For example, a 720x1440 portrait view at 320 dpi skips format 12,
	 * takes 10, and gets scaleX 720/720 = 1 and scaleY 1440/1280 = 1.125.
	 */
	private void applyLayoutToView(View elem, DisplayMetrics displayMetrics, List<LayoutDesc> elemLayoutDescs, boolean applyWidth, boolean applyHeight) {
		int windowWidth = displayMetrics.widthPixels;
		int windowHeight = displayMetrics.heightPixels;
		int windowDensity = displayMetrics.densityDpi;
		
		LayoutDesc bestDesc = null;
		float scaleX = 1;
		float scaleY = 1;

		// Only height greater than width counts as portrait; a square window uses the landscape
		// tiers.
		if (windowHeight > windowWidth) {
			// Format 12 also needs density under 320 dpi, so a 1080x1920 screen at 480 dpi falls
			// through to format 10 with a scale of 1080/720 = 1920/1280 = 1.5.
			if (windowWidth > 768 && windowDensity < 320 && (bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_PORTRAIT_XHDPI*/12)) != null) {
				scaleX = (windowWidth / 1080f);
				scaleY = (windowHeight / 1920f);
			} else if (windowWidth > 480 && (bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_PORTRAIT_HDPI*/10)) != null) {
				scaleX = (windowWidth / 720f);
				scaleY = (windowHeight / 1280f);
			} else if (windowWidth > 240 && (bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_PORTRAIT_MDPI*/8)) != null) {
				scaleX = (windowWidth / 480f);
				scaleY = (windowHeight / 800f);
			} else {
				// Last fallback; its lookup may return null, which the check below handles.
				bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_ALL_PORTRAIT_LDPI*/2);
				scaleX = (windowWidth / 240f);
				scaleY = (windowHeight / 320f);
			}
		} else {
			// A 1280x720 window is not wider than 1280, so format 11 is skipped and format 9 gives
			// a scale of 1 on both axes, if the view has that descriptor.
			if (windowWidth > 1280 && (bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_LANDSCAPE_XHDPI*/11)) != null) {
				scaleX = (windowWidth / 1920f);
				scaleY = (windowHeight / 1080f);
			} else if (windowWidth > 800 && (bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_LANDSCAPE_HDPI*/9)) != null) {
				scaleX = (windowWidth / 1280f);
				scaleY = (windowHeight / 720f);
			} else if (windowWidth > 320 && (bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_LANDSCAPE_MDPI*/7)) != null) {
				scaleX = (windowWidth / 800f);
				scaleY = (windowHeight / 480f);
			} else {
				bestDesc = layoutDescInListForFormat(elemLayoutDescs, /*FORMAT_ALL_LANDSCAPE_LDPI*/1);
				scaleX = (windowWidth / 320f);
				scaleY = (windowHeight / 240f);
			}
		}

		// With no matching descriptor, the view's current layout params are left untouched.
		if (bestDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", elem.getId(), windowWidth, windowHeight));
			return;
		}

		float adjustedPosX = bestDesc.x;

		// Horizontal position and width scale with scaleX only.
		int marginLeft = (int) (adjustedPosX * scaleX);
		// -1 marks a margin that has no value, and it is written into the params as is.
		int marginTop = -1, marginBottom = -1;
		// NEGATIVE_INFINITY means the field is unset. Vertical margins also scale with scaleX by
		// default, which keeps the element's proportions.
		if (bestDesc.t != Float.NEGATIVE_INFINITY) {
			marginTop = (int)(bestDesc.t * scaleX);
		}
		// With a keyline offset, the keyline point moves with scaleY while the offset itself keeps
		// scaleX. For example, with scaleX 1, scaleY 1.125, t 100 and offset -20: 80 * 1.125 + 20
		// = 110, so marginTop is 110 instead of 100.
		if (bestDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			marginTop = (int) ((bestDesc.t + bestDesc.offsetToHorizontalKeylineT) * scaleY - bestDesc.offsetToHorizontalKeylineT * scaleX);
		}
		if (bestDesc.b != Float.NEGATIVE_INFINITY) {
			marginBottom = (int)(bestDesc.b * scaleX);
		}
		// Bottom counterpart of the rule above: the keyline point near the bottom edge moves with
		// scaleY.
		if (bestDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			marginBottom = (int) ((bestDesc.b - bestDesc.offsetToHorizontalKeylineB) * scaleY + bestDesc.offsetToHorizontalKeylineB * scaleX);
		}		
		int elemWidth = (int) (bestDesc.w * scaleX);
		int elemHeight = -1;

		// When both margins are known, the height fills the space between them; for example,
		// window 1280, top 200 and bottom 100 give 980.
		if (marginTop != -1 && marginBottom != -1) {
			elemHeight = windowHeight - marginBottom - marginTop;
		} else if (applyHeight) {
			// Height also scales with scaleX, so the width-to-height ratio is kept.
			elemHeight = (int)(bestDesc.h * scaleX);
		} else {
			// force elem to measure its height at exactly the computed
			// width and use that height
			elem.measure(View.MeasureSpec.makeMeasureSpec(elemWidth, View.MeasureSpec.EXACTLY), 0);
			elemHeight = elem.getMeasuredHeight();
		}
		
		// Only RelativeLayout, LinearLayout and FrameLayout params are updated; other params are
		// left as they are, but the transform call below still runs.
		if (elem.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) elem.getLayoutParams();
			rl.topMargin = marginTop;
			rl.bottomMargin = marginBottom;
			rl.leftMargin = marginLeft;
			if (applyWidth) {
				rl.width = elemWidth;
			}
			if (applyHeight) {
				rl.height = elemHeight;
			}
			elem.setLayoutParams(rl);
		} else if (elem.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams) elem.getLayoutParams();
			// Inside a LinearLayout the top margin is offsetInFlow, unscaled, and no bottom margin
			// is set.
			ll.topMargin = (int) bestDesc.offsetInFlow;
			ll.leftMargin = marginLeft;
			if (applyWidth) {
				ll.width = elemWidth;
			}
			if (applyHeight) {
				ll.height = elemHeight;
			}
			elem.setLayoutParams(ll);
		} else if (elem.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams rl = (FrameLayout.LayoutParams) elem.getLayoutParams();
			rl.topMargin = marginTop;
			rl.bottomMargin = marginBottom;
			rl.leftMargin = marginLeft;
			if (applyWidth) {
				rl.width = elemWidth;
			}
			if (applyHeight) {
				rl.height = elemHeight;
			}
			elem.setLayoutParams(rl);
		}
		
		// A view can opt in to receive its final size, the descriptor's content transform string
		// and scaleX by declaring a public applyLayoutAndContentTransform(int, int, String,
		// float); getMethod finds only public methods, inherited ones included.
		Method applyLayoutAndContentTransform = null;
		try {
			applyLayoutAndContentTransform = elem.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
		} catch (Exception e) {
			// do nothing
		}
		if (applyLayoutAndContentTransform != null) {
			try {
				applyLayoutAndContentTransform.invoke(elem, elemWidth, elemHeight, bestDesc.contentTransformMatricesString, scaleX);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Lays out every element in a fixed order, each from its override list when one exists and
	 * otherwise from built-in descriptors. Once the root view's size is known it replaces the
	 * window size, so positions are relative to the fragment, while density still comes from the
	 * display. The built-in lists hold only formats 10, 2, 12 and 8, all portrait tiers, so in
	 * landscape without overrides no descriptor is found and each view keeps its current params.
	 */
	private void repositionElements() {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		View v = getView();
		if (v != null) {
			// A zero width or height means the view has not been laid out yet, so the display
			// value is kept.
			if (v.getWidth() > 0) {
				displayMetrics.widthPixels = v.getWidth();
			}
			if (v.getHeight() > 0) {
				displayMetrics.heightPixels = v.getHeight();
			}
		}

		ArrayList<LayoutDesc> backgroundShapeLayoutDescs = null;
		HashMap<String, ArrayList<LayoutDesc>> overrideDescs;
		// Falls back to the built-ins when there is no override map, no entry for the element, or
		// no "layoutDescs" list inside it. The assignments inside the condition pick up the
		// override when all three exist.
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("backgroundShape")) == null ||
				(backgroundShapeLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			backgroundShapeLayoutDescs = new ArrayList<LayoutDesc>();
			backgroundShapeLayoutDescs.add(new LayoutDesc(10, 0F, -48F, 0F, 720F, 1328F));
			backgroundShapeLayoutDescs.add(new LayoutDesc(2, 0F, -21F, 0F, 240F, 341F));
			backgroundShapeLayoutDescs.add(new LayoutDesc(12, 0F, -60F, 0F, 1080F, 1980F));
			backgroundShapeLayoutDescs.add(new LayoutDesc(8, 0F, -34F, 0F, 480F, 834F));
		}
		applyLayoutToView(mBackgroundShape, displayMetrics, backgroundShapeLayoutDescs, true, true);

		ArrayList<LayoutDesc> topBarLayoutDescs = null;
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("topBar")) == null ||
				(topBarLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			topBarLayoutDescs = new ArrayList<LayoutDesc>();
			topBarLayoutDescs.add(new LayoutDesc(10, 0F, -5F, Float.NEGATIVE_INFINITY, 720F, 85.01F));
			topBarLayoutDescs.add(new LayoutDesc(2, 0F, -3F, Float.NEGATIVE_INFINITY, 240F, 36.95F));
			topBarLayoutDescs.add(new LayoutDesc(12, 0F, -6F, Float.NEGATIVE_INFINITY, 1080F, 107.22F));
			topBarLayoutDescs.add(new LayoutDesc(8, 0F, -4F, Float.NEGATIVE_INFINITY, 480F, 60.28F));
		}
		applyLayoutToView(mTopBar, displayMetrics, topBarLayoutDescs, true, true);

		ArrayList<LayoutDesc> textCtrlPanelLayoutDescs = null;
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("textCtrlPanel")) == null ||
				(textCtrlPanelLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			textCtrlPanelLayoutDescs = new ArrayList<LayoutDesc>();
			textCtrlPanelLayoutDescs.add(new LayoutDesc(10, 86F, -5F, Float.NEGATIVE_INFINITY, 548.47F, 83F));
			textCtrlPanelLayoutDescs.add(new LayoutDesc(2, 1F, -3F, Float.NEGATIVE_INFINITY, 238.39F, 40F));
			textCtrlPanelLayoutDescs.add(new LayoutDesc(12, 194F, -6F, Float.NEGATIVE_INFINITY, 691.77F, 102F));
			textCtrlPanelLayoutDescs.add(new LayoutDesc(8, 46F, -4F, Float.NEGATIVE_INFINITY, 388.94F, 60F));
		}
		applyLayoutToView(mTextCtrlPanel, displayMetrics, textCtrlPanelLayoutDescs, true, true);

		ArrayList<LayoutDesc> textCamNameLayoutDescs = null;
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("textCamName")) == null ||
				(textCamNameLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			textCamNameLayoutDescs = new ArrayList<LayoutDesc>();
			textCamNameLayoutDescs.add(new LayoutDesc(10, 21F, 185.67F, Float.NEGATIVE_INFINITY, 230.4F, 49F));
			textCamNameLayoutDescs.add(new LayoutDesc(2, 9F, 50.17F, Float.NEGATIVE_INFINITY, 100.15F, 25F));
			textCamNameLayoutDescs.add(new LayoutDesc(12, 27F, 274F, Float.NEGATIVE_INFINITY, 290.61F, 60F));
			textCamNameLayoutDescs.add(new LayoutDesc(8, 15F, 117.92F, Float.NEGATIVE_INFINITY, 163.39F, 37F));
		}
		// Keyline offsets are set by list position, not by format, and override lists get them
		// too, changing those descriptor objects in place. Positions 0 to 3 match the built-in
		// order 10, 2, 12, 8, so an override list needs at least four entries in that same order.
		textCamNameLayoutDescs.get(0).offsetToHorizontalKeylineT = -21.25F;
		textCamNameLayoutDescs.get(1).offsetToHorizontalKeylineT = -9.24F;
		textCamNameLayoutDescs.get(2).offsetToHorizontalKeylineT = -26.8F;
		textCamNameLayoutDescs.get(3).offsetToHorizontalKeylineT = -15.07F;
		applyLayoutToView(mTextCamName, displayMetrics, textCamNameLayoutDescs, true, true);

		ArrayList<LayoutDesc> textRecordTimeListLayoutDescs = null;
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("textRecordTimeList")) == null ||
				(textRecordTimeListLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			textRecordTimeListLayoutDescs = new ArrayList<LayoutDesc>();
			textRecordTimeListLayoutDescs.add(new LayoutDesc(10, 381F, 185.67F, Float.NEGATIVE_INFINITY, 339F, 49F));
			textRecordTimeListLayoutDescs.add(new LayoutDesc(2, 129F, 50.17F, Float.NEGATIVE_INFINITY, 111F, 25F));
			textRecordTimeListLayoutDescs.add(new LayoutDesc(12, 567F, 274F, Float.NEGATIVE_INFINITY, 513F, 60F));
			textRecordTimeListLayoutDescs.add(new LayoutDesc(8, 255F, 117.92F, Float.NEGATIVE_INFINITY, 225F, 37F));
		}
		textRecordTimeListLayoutDescs.get(0).offsetToHorizontalKeylineT = -21.25F;
		textRecordTimeListLayoutDescs.get(1).offsetToHorizontalKeylineT = -9.24F;
		textRecordTimeListLayoutDescs.get(2).offsetToHorizontalKeylineT = -26.8F;
		textRecordTimeListLayoutDescs.get(3).offsetToHorizontalKeylineT = -15.07F;
		applyLayoutToView(mTextRecordTimeList, displayMetrics, textRecordTimeListLayoutDescs, true, true);

		ArrayList<LayoutDesc> btnOkLayoutDescs = null;
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("btnOk")) == null ||
				(btnOkLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			btnOkLayoutDescs = new ArrayList<LayoutDesc>();
			btnOkLayoutDescs.add(new LayoutDesc(10, 254F, Float.NEGATIVE_INFINITY, 85F, 212.52F, 63.76F));
			btnOkLayoutDescs.add(new LayoutDesc(2, 74F, Float.NEGATIVE_INFINITY, 37F, 92.37F, 27.71F));
			btnOkLayoutDescs.add(new LayoutDesc(12, 406F, Float.NEGATIVE_INFINITY, 107F, 268.05F, 80.41F));
			btnOkLayoutDescs.add(new LayoutDesc(8, 165F, Float.NEGATIVE_INFINITY, 60F, 150.71F, 45.21F));
		}
		applyLayoutToView(mBtnOk, displayMetrics, btnOkLayoutDescs, true, true);

		ArrayList<LayoutDesc> listLayoutDescs = null;
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("list")) == null ||
				(listLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			listLayoutDescs = new ArrayList<LayoutDesc>();
			listLayoutDescs.add(new LayoutDesc(10, 0F, 236.67F, 265.33F, 720F, 778F));
			listLayoutDescs.add(new LayoutDesc(2, 0F, 72.17F, 67.83F, 240F, 180F));
			listLayoutDescs.add(new LayoutDesc(12, 0F, 338F, 396F, 1080F, 1186F));
			listLayoutDescs.add(new LayoutDesc(8, 0F, 153.92F, 166.08F, 480F, 480F));
		}
		// The same positional rule as for the labels above applies here.
		listLayoutDescs.get(0).offsetToHorizontalKeylineT = -72.26F;
		listLayoutDescs.get(1).offsetToHorizontalKeylineT = -31.41F;
		listLayoutDescs.get(2).offsetToHorizontalKeylineT = -91.14F;
		listLayoutDescs.get(3).offsetToHorizontalKeylineT = -51.24F;
		applyLayoutToView(mList, displayMetrics, listLayoutDescs, true, true);

		// Row content overrides go to the adapter only when an override map was given; a missing
		// "list_contentOverrides" entry passes null. The raw HashMap cast is needed because the
		// outer map's values have a different generic type.
		if (mOverrideElementLayoutDescriptors != null) {
			mListAdapter.setOverrideElementLayoutDescriptors((HashMap<String,HashMap<String,ArrayList<LayoutDesc>>>) (HashMap) mOverrideElementLayoutDescriptors.get("list_contentOverrides"));
		}

		ArrayList<LayoutDesc> backButtonLayoutDescs = null;
		if (mOverrideElementLayoutDescriptors == null || (overrideDescs = mOverrideElementLayoutDescriptors.get("backButton")) == null ||
				(backButtonLayoutDescs = overrideDescs.get("layoutDescs")) == null) {
			backButtonLayoutDescs = new ArrayList<LayoutDesc>();
			backButtonLayoutDescs.add(new LayoutDesc(10, 9F, 3F, Float.NEGATIVE_INFINITY, 152.68F, 55.5F));
			backButtonLayoutDescs.add(new LayoutDesc(2, 4F, 1F, Float.NEGATIVE_INFINITY, 66.36F, 24.12F));
			backButtonLayoutDescs.add(new LayoutDesc(12, 11F, 4F, Float.NEGATIVE_INFINITY, 192.58F, 70F));
			backButtonLayoutDescs.add(new LayoutDesc(8, 6F, 2F, Float.NEGATIVE_INFINITY, 108.27F, 39.36F));
		}
		applyLayoutToView(mBackButton, displayMetrics, backButtonLayoutDescs, true, true);

	}

	/**
	 * Runs once after the next layout and then removes itself; nothing changes when the text fits.
	 */
	private static void applyFadeMaskToTextView(final TextView view) {
		// fade out text that overflows the view's height with a linear gradient mask
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				} else {
					view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
				// Text height is estimated as line count times line height; for example, 4 lines
				// of 30 px make 120 px, which overflows a 100 px view.
				if (view.getLineCount() * view.getLineHeight() > view.getHeight()) {
					ViewGroup.LayoutParams l = view.getLayoutParams();
					// The gradient runs vertically from half of the layout-param height down to
					// its full height, going from the current text color to transparent. CLAMP
					// keeps the solid color above that band and transparency below it.
					LinearGradient textViewFadeLinearGradient=new LinearGradient(0F, l.height * 0.5F, 0F, l.height, 
							new int[] { view.getPaint().getColor(), Color.TRANSPARENT }, null, Shader.TileMode.CLAMP);
					view.getPaint().setShader(textViewFadeLinearGradient);
				}
			}
		});
	}
}
