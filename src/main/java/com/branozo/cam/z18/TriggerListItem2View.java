/*
 * Builds one trigger-list row: it inflates a layout of eleven child views (an hour label, four
 * label/background pairs, a hotspot button and a line), fills the labels with localized strings,
 * and lets a data sheet row replace those texts. Two change listeners keep the text current: one
 * on the localization sheet and one on the bound data sheet. onDestroy removes both.
 * mDataSheetUpdatedElems is the state they share: takeValuesFromDataSheet adds each view it fills,
 * and updateLocalizedValues skips those views. Placement runs once after the first global layout,
 * again on configuration change, and again when overrides are set; repositionElements picks a
 * descriptor list per element and applyLayoutToView turns it into scaled margins and sizes.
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
 * Through its AdapterView methods, a caller can bind the row to a sheet row, supply per-element
 * layout overrides and register a content-change listener.
 */
public class TriggerListItem2View extends FrameLayout implements AdapterView
{

		/**
		 * Sheet the row is bound to; it is replaced only when takeValuesFromDataSheet receives a
		 * different sheet, and is cleared by onDestroy.
		 */
		private DataSheet mDataSheet;
		/**
		 * Row read again by the data sheet listener whenever the sheet reports a change.
		 */
		private int mDataSheetRowIndex;
		/**
		 * Listener registered on mDataSheet. It is swapped along with the sheet, so each bound
		 * sheet holds at most one listener from this view.
		 */
		private DataSheet.OnChangeListener mDataSheetChangeListener;
		/**
		 * Kept in a field so onDestroy can remove the exact instance that createView added to the
		 * localization sheet.
		 */
		private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
		/**
		 * Image-load listeners that are invalidated on mDataSheet, and the list replaced, at the
		 * start of every takeValuesFromDataSheet call.
		 */
		private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
		/**
		 * Views whose text came from a sheet cell. Nothing in this class removes entries, so a
		 * view stays excluded from localization refreshes for the life of the row.
		 */
		private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();
		private Fragment mOwner;
		/**
		 * Maps element key (such as "hour" or "line") to a map whose "layoutDescs" entry replaces
		 * that element's default descriptors; null means use defaults for every element.
		 */
		private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
		private AdapterView.OnContentChangeListener mOnContentChangeListener;
    private TextView mHour;
    private TriggerListItem2BackgroundMotionView mBackgroundMotion;
    private TextView mMotion;
    private TriggerListItem2BackgroundVibrationView mBackgroundVibration;
    private TextView mVibration;
    private TriggerListItem2BackgroundVoiceView mBackgroundVoice;
    private TextView mVoice;
    private TriggerListItem2BackgroundAlwaysView mBackgroundAlways;
    private TextView mAlways;
    private Button mHotspot;
    private TriggerListItem2LineView mLine;

		/**
		 * The owner must already be attached to an activity, because that activity becomes the
		 * context and init inflates straight away.
		 */
		public TriggerListItem2View(Fragment owner)
		{
				super(owner.getActivity());
				mOwner = owner;
				init();
		}

		/**
		 * The cast holds because the constructor passes the owner's activity as the context.
		 */
		public Activity getActivity()
		{
			return (Activity)getContext();
		}

		public FragmentManager getFragmentManager()
		{
			return getActivity().getFragmentManager();
		}

		/**
		 * Child 0 is the inflated root that init adds, and it is the only child this class adds.
		 */
		public View getView()
		{
			return getChildAt(0);
		}

		public void init()
		{
			// The row is built in the constructor, so all view fields and listeners exist before
			// any caller can bind data or set overrides.
			addView(createView((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE), (ViewGroup)this, null));
		}

		public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
		{
			// attachToRoot is false, so the root gets layout params generated by this FrameLayout
			// and is attached only by init's addView. applyLayoutToView later reads the height of
			// those params.
			final View rootView = inflater.inflate(R.layout.view_trigger_list_item2, container, false);
			mHour = (TextView)rootView.findViewById(R.id.mHour);
			mBackgroundMotion = (TriggerListItem2BackgroundMotionView)rootView.findViewById(R.id.mBackgroundMotion);
			mMotion = (TextView)rootView.findViewById(R.id.mMotion);
			mBackgroundVibration = (TriggerListItem2BackgroundVibrationView)rootView.findViewById(R.id.mBackgroundVibration);
			mVibration = (TextView)rootView.findViewById(R.id.mVibration);
			mBackgroundVoice = (TriggerListItem2BackgroundVoiceView)rootView.findViewById(R.id.mBackgroundVoice);
			mVoice = (TextView)rootView.findViewById(R.id.mVoice);
			mBackgroundAlways = (TriggerListItem2BackgroundAlwaysView)rootView.findViewById(R.id.mBackgroundAlways);
			mAlways = (TextView)rootView.findViewById(R.id.mAlways);
			mHotspot = (Button)rootView.findViewById(R.id.mHotspot);
			mLine = (TriggerListItem2LineView)rootView.findViewById(R.id.mLine);
			Fragment owner = mOwner;
			getActivity().getBaseContext();
			// The localization sheet can change at any time; the callback re-fills every label
			// that no data sheet cell has claimed.
			mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
				@Override
				public void dataSheetUpdated(DataSheet dataSheet) {
					updateLocalizedValues();
				}
			};
			AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
			// The second argument to getLocalizedString is the fallback, so a missing key leaves
			// the label empty.
			mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem2_hour_144421", ""));
			// The four labels start INVISIBLE rather than GONE, so they keep their space and still
			// receive text and layout.
			mMotion.setVisibility(View.INVISIBLE);
			mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem2_motion_602740", ""));
			mVibration.setVisibility(View.INVISIBLE);
			mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem2_vibration_486279", ""));
			mVoice.setVisibility(View.INVISIBLE);
			mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem2_voice_569588", ""));
			mAlways.setVisibility(View.INVISIBLE);
			mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem2_always_1030474", ""));
			// The hotspot only toggles mBackgroundAlways. Its label and the other backgrounds are
			// left untouched.
			mHotspot.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A new sequencer is built on each tap, and the second action refers back to
					// it through the final local.
					final ActionSequencer actionSequencer = new ActionSequencer();
					actionSequencer.run(getActivity(), new ActionSequencer.Action[] {
						new ActionSequencer.Action()
						{
							@Override
							public boolean execute()
							{
								// Flips between VISIBLE and INVISIBLE. A background that starts
								// GONE becomes VISIBLE on the first tap.
								mBackgroundAlways.setVisibility(mBackgroundAlways.getVisibility() == View.VISIBLE ? View.INVISIBLE : View.VISIBLE);
								return true;
							}
						},
						new ActionSequencer.Action()
						{
							@Override
							public boolean execute()
							{
								// Calls resume on the same sequencer and returns false, unlike the
								// first action. What each return value means is decided by
								// ActionSequencer.
								actionSequencer.resume();
								return false;
							}
						},
					});
				}
			});
			// Getting the sheet name and row index from the activity's intent extras is optional.
			// Intent.getExtras returns null when there are no extras, and any exception from that
			// or from the lookup is swallowed, so the row keeps its localized text.
			try {
				Bundle args = getActivity().getIntent().getExtras();
				takeValuesFromDataSheet(AppData.getDataSheetByName(args.getString("dataSheetName")), args.getInt("dataSheetRowIndex"));
			}
			catch (Exception e) {}
			// layout
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// removeOnGlobalLayoutListener exists from Jelly Bean on; older releases
						// only have the removeGlobalOnLayoutListener spelling.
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

		// fill views with localized values
		public void updateLocalizedValues()
		{
			// runOnUiThread makes the setText calls run on the UI thread, whichever thread the
			// sheet's notification arrives on.
			getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The membership check stops localization from overwriting text that
						// takeValuesFromDataSheet has already set from a sheet cell.
						if (!mDataSheetUpdatedElems.contains(mHour)) mHour.setText(AppData.getLocalizedString("neonto_triggerlistitem2_hour_144421", ""));
						if (!mDataSheetUpdatedElems.contains(mMotion)) mMotion.setText(AppData.getLocalizedString("neonto_triggerlistitem2_motion_602740", ""));
						if (!mDataSheetUpdatedElems.contains(mVibration)) mVibration.setText(AppData.getLocalizedString("neonto_triggerlistitem2_vibration_486279", ""));
						if (!mDataSheetUpdatedElems.contains(mVoice)) mVoice.setText(AppData.getLocalizedString("neonto_triggerlistitem2_voice_569588", ""));
						if (!mDataSheetUpdatedElems.contains(mAlways)) mAlways.setText(AppData.getLocalizedString("neonto_triggerlistitem2_always_1030474", ""));
					}});
		}

		/**
		 * Unregisters from both sheets so they stop calling back into this view. The owner has to
		 * call this, because nothing in this class calls it.
		 */
		public void onDestroy()
		{
			AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
			// A listener exists only once a non-null sheet has been bound, so both checks pass
			// together or not at all.
			if (mDataSheetChangeListener != null && mDataSheet != null)
			{
				mDataSheet.removeListener(mDataSheetChangeListener);
			}
			mDataSheetChangeListener = null;
			mDataSheet = null;
		}

		// scale view on configuration changes
		@Override
		public void onConfigurationChanged(Configuration newConfig) {
			// Display metrics change on rotation, so every element is re-placed for the new width
			// and orientation.
			super.onConfigurationChanged(newConfig);
			repositionElements();
		}

		@Override
		public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex)
		{
			// A row maps a column name to a cell map holding "value" and "type". This file reads
			// only the columns hour, motion, vibration, voice and always.
			HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(rowIndex);
			// Before new values are applied, any image loads started for an earlier binding are
			// invalidated on the previously bound sheet.
			for (AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
			{
				mDataSheet.invalidateLoadImageListener(listener);
			}
			mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
			HashMap<String, Object> cell;
			Object value;
			String type;
			cell = row.get("hour");
			if (cell != null)
			{
				value = cell.get("value");
				type = (String)cell.get("type");
				// A cell is used only if its type is "text" and its value is non-null. Any other
				// type, or a null value, leaves the current text and tracking unchanged.
				if (value != null && type.equals("text"))
				{
					mHour.setText((String)value);
					// Recording the view here is what makes updateLocalizedValues leave it alone
					// later.
					mDataSheetUpdatedElems.add(mHour);
				}
			}
			cell = row.get("motion");
			if (cell != null)
			{
				value = cell.get("value");
				type = (String)cell.get("type");
				if (value != null && type.equals("text"))
				{
					mMotion.setText((String)value);
					mDataSheetUpdatedElems.add(mMotion);
				}
			}
			cell = row.get("vibration");
			if (cell != null)
			{
				value = cell.get("value");
				type = (String)cell.get("type");
				if (value != null && type.equals("text"))
				{
					mVibration.setText((String)value);
					mDataSheetUpdatedElems.add(mVibration);
				}
			}
			cell = row.get("voice");
			if (cell != null)
			{
				value = cell.get("value");
				type = (String)cell.get("type");
				if (value != null && type.equals("text"))
				{
					mVoice.setText((String)value);
					mDataSheetUpdatedElems.add(mVoice);
				}
			}
			cell = row.get("always");
			if (cell != null)
			{
				value = cell.get("value");
				type = (String)cell.get("type");
				if (value != null && type.equals("text"))
				{
					mAlways.setText((String)value);
					mDataSheetUpdatedElems.add(mAlways);
				}
			}
			// Stored before the listener is created, because the listener always reads this field.
			// Rebinding to another row of the same sheet therefore redirects refreshes without
			// registering a new listener.
			mDataSheetRowIndex = rowIndex;
			// Rebinding to the same sheet skips this block. That includes the listener's own
			// re-entrant call, so listeners never pile up.
			if (dataSheet != mDataSheet)
			{
				if (mDataSheetChangeListener != null && mDataSheet != null)
				{
					mDataSheet.removeListener(mDataSheetChangeListener);
				}
				mDataSheet = dataSheet;
				if (mDataSheet != null)
				{
					mDataSheetChangeListener = new DataSheet.OnChangeListener() {
						@Override
						public void dataSheetUpdated(DataSheet dataSheet) {
							// If the sheet has shrunk so that this index no longer exists, the
							// refresh is skipped and the row keeps its previous text.
							if (mDataSheet.getRows().size() > mDataSheetRowIndex)
							{
								takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
							}
						}
					};
					mDataSheet.addListener(mDataSheetChangeListener);
				}
			}
		}

		// LAYOUT ELEMENTS

		@Override
		public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
			// Overrides apply at once. Each element's default list is replaced as a whole, with no
			// merging of formats.
			mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
			repositionElements();
		}

		/**
		 * Linear scan that returns the first descriptor whose format matches, or null. A duplicate
		 * format later in the list is ignored.
		 */
		private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format)
		{
			for (LayoutDesc layoutDesc : layoutDescs)
			{
				if (layoutDesc.format == format)
				{
					return layoutDesc;
				}
			}
			return null;
		}

		private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight)
		{
				int w = metrics.widthPixels;
				int h = metrics.heightPixels;
				int dpi = metrics.densityDpi;
				// A square display counts as landscape, because only a height strictly greater
				// than the width selects portrait.
				boolean portrait = h>w;
				float scale = 1;
				// Height of the inflated root's layout params, used when a descriptor sets both
				// top and bottom.
				int h_ = getChildAt(0).getLayoutParams().height;
				// select format suitable for the display
				LayoutDesc layoutDesc = null;
				if (portrait)
				{
					// Example: portrait, w 1080 at 240 dpi, passes this test and, if format 12
					// exists, gets scale 1080/1080 = 1.0. At 480 dpi it fails the test and falls
					// to format 10 with scale 1080/720 = 1.5.
					if (w > 768 && dpi < 320)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 12);
						if (layoutDesc != null) scale = (float)w/1080;
					}
					// Each later test runs only if nothing was found yet. With an override that
					// holds only format 8, a 720-wide portrait display misses format 10 here and
					// then gets format 8 with scale 720/480 = 1.5.
					if (layoutDesc == null && w > 480)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 10);
						if (layoutDesc != null) scale = (float)w/720;
					}
					if (layoutDesc == null && w > 240)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 8);
						if (layoutDesc != null) scale = (float)w/480;
					}
					// Last resort: format 2 is tried at any width, and its scale is set even when
					// the lookup fails.
					if (layoutDesc == null)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
						scale = (float)w/240;
					}
				}
				else
				{
					// The default lists in repositionElements hold only formats 2, 8, 10 and 12.
					// In landscape without overrides, every lookup here returns null and the views
					// keep their inflated layout.
					if (w > 1280)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 11);
						if (layoutDesc != null) scale = (float)w/1920;
					}
					if (layoutDesc == null && w > 800)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 9);
						if (layoutDesc != null) scale = (float)w/1280;
					}
					if (layoutDesc == null && w > 320)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 7);
						if (layoutDesc != null) scale = (float)w/800;
					}
					if (layoutDesc == null)
					{
						layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
						scale = (float)w/320;
					}
				}
				// Without a matching descriptor the view is left as it is. Only a debug log
				// records the miss.
				if (layoutDesc == null)
				{
					Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), w, h));
					return;
				}
				// position and scale
				int left = (int)(layoutDesc.x * scale);
				// NEGATIVE_INFINITY marks an unset edge, which becomes -1 here and is written to
				// the margins as is.
				int top = (layoutDesc.t != Float.NEGATIVE_INFINITY) ? (int)(layoutDesc.t * scale) : -1;
				int bottom = (layoutDesc.b != Float.NEGATIVE_INFINITY) ? (int)(layoutDesc.b * scale) : -1;
				int width = (int)(layoutDesc.w*scale);
				int height = 0;
				// When both edges are set, the height is what the root's height leaves between
				// them. For example, h_ 200 with top 10 and bottom 20 gives 170.
				if (top != -1 && bottom != -1)
				{
					height = h_ - bottom - top;
				}
				else if (applyHeight)
				{
					height = (int)(layoutDesc.h*scale);
				}
				else
				{ // support wrap content vertically
					// This branch is reached only when a caller passes applyHeight false. The view
					// is measured at the exact width with unbounded height, and its natural height
					// is used.
					view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
					height = view.getMeasuredHeight();
				}
				// Each known parent layout-params type gets its own handling. Views under any
				// other type skip the margin update, but still get the custom transform below.
				if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams)
				{
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();
					layoutParams.topMargin = top;
					layoutParams.bottomMargin = bottom;
					layoutParams.leftMargin = left;
					if (applyWidth) layoutParams.width = width;
					if (applyHeight) layoutParams.height = height;
					view.setLayoutParams(layoutParams);
				}
				else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams)
				{
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();
					// Inside a LinearLayout, the descriptor's offsetInFlow becomes the top margin
					// in place of t and b, and no bottom margin is set.
					layoutParams.topMargin = (int)layoutDesc.offsetInFlow;
					layoutParams.leftMargin = left;
					if (applyWidth) layoutParams.width = width;
					if (applyHeight) layoutParams.height = height;
					view.setLayoutParams(layoutParams);
				}
				else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams)
				{
					FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();
					layoutParams.topMargin = top;
					layoutParams.bottomMargin = bottom;
					layoutParams.leftMargin = left;
					if (applyWidth) layoutParams.width = width;
					if (applyHeight) layoutParams.height = height;
					view.setLayoutParams(layoutParams);
				}
				// apply custom layout to the view
				Method method = null;
 				// getMethod finds only public methods. A view class without this exact (int, int,
 				// String, float) signature just skips the custom step.
 				try { method = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class); } catch (Exception e) {}
 				if (method != null)
				{
					// Passes the final width and height, the descriptor's transform string and the
					// scale. Exceptions from the call are printed and otherwise ignored.
					try { method.invoke(view, width, height, layoutDesc.contentTransformMatricesString, scale); }
					catch (Exception e) { e.printStackTrace(); }
				}
		}

		/**
		 * Fades overflowing text instead of cutting it off. The check waits for a layout pass
		 * because line count and height are unknown before then.
		 */
		private static void applyFadeMaskToTextView(final TextView textView)
		{
			// add a gradient mask in case of text overflow
			textView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener()
				{
     					@Override
					public void onGlobalLayout()
					{
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
							textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						} else {
							textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						}
						// Overflow test: for example, 3 lines of 20 px need 60 px, so a 50 px tall
						// view gets the fade.
						if (textView.getLineCount()*textView.getLineHeight() > textView.getHeight())
						{
							ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
							// The vertical gradient runs from the text colour at half the layout
							// height to transparent at full height. CLAMP keeps the colours beyond
							// those ends, so the top half stays solid.
							Shader textShader = new LinearGradient(0, 0.5f*layoutParams.height, 0, layoutParams.height,
								new int[] {textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT},
								null, Shader.TileMode.CLAMP);
							textView.getPaint().setShader(textShader);
                        }
                    }
				});
		}

		private void repositionElements()
		{
			DisplayMetrics metrics = new DisplayMetrics();
			// The metrics are those of the whole default display, not this row, so every width
			// test and scale above depends on the screen size.
			getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
			HashMap<String, ArrayList<LayoutDesc>> overrideLayoutDescs;
			List<LayoutDesc> layoutDescs;
			ArrayList<LayoutDesc> defaultLayoutDescs;
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			// Fresh default lists are built for each element on every pass, one entry per portrait
			// format (10, 2, 12, 8). Order does not matter because the lookup matches on format.
			defaultLayoutDescs.add(new LayoutDesc(10, 6.f, 42.f, Float.NEGATIVE_INFINITY, 42.5f, 49.f));
			defaultLayoutDescs.add(new LayoutDesc(2, 3.f, 18.f, Float.NEGATIVE_INFINITY, 18.47f, 25.f));
			defaultLayoutDescs.add(new LayoutDesc(12, 8.f, 53.f, Float.NEGATIVE_INFINITY, 53.61f, 60.f));
			defaultLayoutDescs.add(new LayoutDesc(8, 4.f, 30.f, Float.NEGATIVE_INFINITY, 30.14f, 37.f));
			layoutDescs = null;
			// An override is used only if the element key exists and its inner map has
			// "layoutDescs". Otherwise, or if that entry is null, the defaults apply.
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("hour");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			// Both flags are true for every element, so width and height always come from
			// descriptors and the measure path in applyLayoutToView is not used here.
			applyLayoutToView(mHour, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 428.f, 0.f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
			defaultLayoutDescs.add(new LayoutDesc(2, 186.f, 0.f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
			defaultLayoutDescs.add(new LayoutDesc(12, 541.f, 0.f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
			defaultLayoutDescs.add(new LayoutDesc(8, 304.f, 0.f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("backgroundMotion");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mBackgroundMotion, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 485.f, 43.f, Float.NEGATIVE_INFINITY, 62.46f, 49.f));
			defaultLayoutDescs.add(new LayoutDesc(2, 211.f, 18.f, Float.NEGATIVE_INFINITY, 27.15f, 25.f));
			defaultLayoutDescs.add(new LayoutDesc(12, 611.f, 54.f, Float.NEGATIVE_INFINITY, 78.78f, 60.f));
			defaultLayoutDescs.add(new LayoutDesc(8, 344.f, 30.f, Float.NEGATIVE_INFINITY, 44.29f, 37.f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("motion");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mMotion, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 300.f, 0.f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
			defaultLayoutDescs.add(new LayoutDesc(2, 130.f, 0.f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
			defaultLayoutDescs.add(new LayoutDesc(12, 379.f, 0.f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
			defaultLayoutDescs.add(new LayoutDesc(8, 213.f, 0.f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("backgroundVibration");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mBackgroundVibration, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 353.f, 43.f, Float.NEGATIVE_INFINITY, 62.46f, 49.f));
			defaultLayoutDescs.add(new LayoutDesc(2, 153.f, 18.f, Float.NEGATIVE_INFINITY, 27.15f, 25.f));
			defaultLayoutDescs.add(new LayoutDesc(12, 445.f, 54.f, Float.NEGATIVE_INFINITY, 78.78f, 60.f));
			defaultLayoutDescs.add(new LayoutDesc(8, 250.f, 30.f, Float.NEGATIVE_INFINITY, 44.29f, 37.f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("vibration");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mVibration, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 173.f, 0.f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
			defaultLayoutDescs.add(new LayoutDesc(2, 75.f, 0.f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
			defaultLayoutDescs.add(new LayoutDesc(12, 219.f, 0.f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
			defaultLayoutDescs.add(new LayoutDesc(8, 123.f, 0.f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("backgroundVoice");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mBackgroundVoice, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 230.f, 43.f, Float.NEGATIVE_INFINITY, 62.46f, 49.f));
			defaultLayoutDescs.add(new LayoutDesc(2, 100.f, 18.f, Float.NEGATIVE_INFINITY, 27.15f, 25.f));
			defaultLayoutDescs.add(new LayoutDesc(12, 289.f, 54.f, Float.NEGATIVE_INFINITY, 78.78f, 60.f));
			defaultLayoutDescs.add(new LayoutDesc(8, 163.f, 30.f, Float.NEGATIVE_INFINITY, 44.29f, 37.f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("voice");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mVoice, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 46.f, 0.f, Float.NEGATIVE_INFINITY, 127.51f, 127.51f));
			defaultLayoutDescs.add(new LayoutDesc(2, 20.f, 0.f, Float.NEGATIVE_INFINITY, 55.42f, 55.42f));
			defaultLayoutDescs.add(new LayoutDesc(12, 59.f, 0.f, Float.NEGATIVE_INFINITY, 160.83f, 160.83f));
			defaultLayoutDescs.add(new LayoutDesc(8, 33.f, 0.f, Float.NEGATIVE_INFINITY, 90.42f, 90.42f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("backgroundAlways");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mBackgroundAlways, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 94.f, 43.f, Float.NEGATIVE_INFINITY, 62.46f, 49.f));
			defaultLayoutDescs.add(new LayoutDesc(2, 41.f, 18.f, Float.NEGATIVE_INFINITY, 27.15f, 25.f));
			defaultLayoutDescs.add(new LayoutDesc(12, 118.f, 54.f, Float.NEGATIVE_INFINITY, 78.78f, 60.f));
			defaultLayoutDescs.add(new LayoutDesc(8, 66.f, 30.f, Float.NEGATIVE_INFINITY, 44.29f, 37.f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("always");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mAlways, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 0.f, 0.f, Float.NEGATIVE_INFINITY, 558.45f, 131.34f));
			defaultLayoutDescs.add(new LayoutDesc(2, 0.f, 0.f, Float.NEGATIVE_INFINITY, 242.73f, 57.09f));
			defaultLayoutDescs.add(new LayoutDesc(12, 0.f, 0.f, Float.NEGATIVE_INFINITY, 704.36f, 165.65f));
			defaultLayoutDescs.add(new LayoutDesc(8, 0.f, 0.f, Float.NEGATIVE_INFINITY, 396.02f, 93.14f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("hotspot");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			applyLayoutToView(mHotspot, metrics, layoutDescs, true, true);
			defaultLayoutDescs = new ArrayList<LayoutDesc>();
			defaultLayoutDescs.add(new LayoutDesc(10, 0.f, Float.NEGATIVE_INFINITY, 0.f, 595.f, 4.76f));
			defaultLayoutDescs.add(new LayoutDesc(2, 0.f, Float.NEGATIVE_INFINITY, 0.f, 259.f, 2.07f));
			defaultLayoutDescs.add(new LayoutDesc(12, 0.f, Float.NEGATIVE_INFINITY, 0.f, 751.f, 6.f));
			defaultLayoutDescs.add(new LayoutDesc(8, 0.f, Float.NEGATIVE_INFINITY, 0.f, 422.f, 3.37f));
			layoutDescs = null;
			if (mOverrideElementLayoutDescriptors != null)
			{
				overrideLayoutDescs = mOverrideElementLayoutDescriptors.get("line");
				if (overrideLayoutDescs != null)
				{
					layoutDescs = overrideLayoutDescs.get("layoutDescs");
				}
			}
			if (layoutDescs == null) layoutDescs = defaultLayoutDescs;
			// The line is placed last, with the same lookup-and-apply steps as the other ten
			// elements.
			applyLayoutToView(mLine, metrics, layoutDescs, true, true);
		}

		@Override
		public void setOnContentChangeListener(AdapterView.OnContentChangeListener onContentChangeListener)
		{
			// Only stored. No code in this class notifies it.
			mOnContentChangeListener = onContentChangeListener;
		}

		@Override
		public void sizeToFitContentHeight()
		{
		}

		/**
		 * Sends an empty value map to the camTrigger2DB sheet. If that sheet is the one this row
		 * is bound to, the bound row is updated in place; otherwise a new row is saved.
		 */
		private void sendData_hotspot_to_camTrigger2DB()
		{
			HashMap<String, Object> row = new HashMap<String, Object>();
			final DataSheet dataSheet = AppData.camTrigger2DBDataSheet;
			if (dataSheet == mDataSheet)
			{
				mDataSheet.updateRow(mDataSheetRowIndex, row);
			}
			else
			{
				dataSheet.saveRowWithValues(row);
			}
			// The sheet's listeners are notified on the UI thread, and this row's own data sheet
			// listener may re-read the row as a result.
			getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dataSheet.notifyRowsModified();
					}
				});
		}

}
