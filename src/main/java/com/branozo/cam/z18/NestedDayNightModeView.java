/*
 * A FrameLayout that inflates a day/night/auto mode selector with one heading, three pairs of
 * On/Off image buttons with captions, and a divider line, and keeps it in step with the shared
 * AppData day/night mode slot. createView sets the localized texts and wires each Off button to an
 * ActionSequencer run that shows only the chosen On button and writes the mode into AppData. It
 * then clicks the button that matches the stored mode so the panel opens in the saved state. Texts
 * can also come from a DataSheet row, and views filled that way are no longer overwritten by
 * localization updates. repositionElements places every child from per-format LayoutDesc tables
 * scaled to the window width; onDestroy must be called to detach the sheet listeners.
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
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class NestedDayNightModeView extends FrameLayout implements AdapterView {
	/**
	 * Sheet bound by takeValuesFromDataSheet; its change listener re-reads row mDataSheetRowIndex
	 * from it whenever the sheet reports an update.
	 */
	private DataSheet                                                                     mDataSheet;
	private int                                                                           mDataSheetRowIndex;
	/**
	 * Listener registered on mDataSheet; it is removed when a different sheet is bound and in
	 * onDestroy, so at most one is attached by this view at a time.
	 */
	private DataSheet.OnChangeListener                                                    mDataSheetChangeListener;
	private Fragment                                                                      mOwner;
    /**
     * Override layout tables keyed first by element name (for example "btnModeDayOn") and then by
     * "layoutDescs"; when null or lacking an element, repositionElements falls back to its
     * built-in table for that element.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>                       mOverrideElementLayoutDescriptors;
    /**
     * takeValuesFromDataSheet invalidates each of these against the bound sheet before replacing
     * the list with an empty one.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener>                          mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
    /**
     * Views whose text was set from a data sheet row; updateLocalizedValues skips them so sheet
     * values win over localized defaults for as long as this view lives.
     */
    private HashSet<View>                                                                 mDataSheetUpdatedElems = new HashSet<View>();
	private AdapterView.OnContentChangeListener                                           mOnContentChangeListener;
private TextView mTextDayNightMode;
/**
 * Each mode has an On and an Off button. Only the Off buttons get click handlers, and a click
 * shows that mode's On button while hiding the other two On buttons.
 */
private ImageButton mBtnModeDayOn;
private ImageButton mBtnModeDayOff;
private TextView mTextModeDay;
private ImageButton mBtnModeNightOn;
private ImageButton mBtnModeNightOff;
private TextView mTextModeNight;
private ImageButton mBtnModeAutoOn;
private ImageButton mBtnModeAutoOff;
private TextView mTextModeAuto;
private NestedDayNightModeLine4View mLine4;
    /**
     * Registered on the global localization sheet in createView so text changes there are pushed
     * into the captions; removed in onDestroy.
     */
    private DataSheet.OnChangeListener                                                    mLocalizationSheetChangeListener;

	/**
	 * The owner must already be attached to an activity, because its activity becomes this view's
	 * context and init inflates the layout straight away.
	 */
	public NestedDayNightModeView(Fragment owner){
		super(owner.getActivity());
   		mOwner = owner;
		init();
	}

    /**
     * The cast holds because the constructor passes the owner's activity as the context.
     */
    public Activity getActivity() {
   		return (Activity)getContext();
   	}

    public FragmentManager getFragmentManager() {
        return getActivity().getFragmentManager();
    }

	/**
	 * The inflated root is the only child that init adds, so index 0 is always that root.
	 */
	public View getView() {
		return getChildAt(0);
	}

	public void init() {
	    LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Passing this as the container lets the inflater build FrameLayout layout params from the
		// XML, while attachToRoot false leaves the actual adding to the next line.
		View rootView = createView(inflater, this, null);
		addView(rootView);
	}

	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    final View rootView = inflater.inflate(R.layout.view_nested_day_night_mode, container, false /*attachToRoot*/);
		mTextDayNightMode = (TextView)rootView.findViewById(R.id.mTextDayNightMode);
		mBtnModeDayOn = (ImageButton)rootView.findViewById(R.id.mBtnModeDayOn);
		mBtnModeDayOff = (ImageButton)rootView.findViewById(R.id.mBtnModeDayOff);
		mTextModeDay = (TextView)rootView.findViewById(R.id.mTextModeDay);
		mBtnModeNightOn = (ImageButton)rootView.findViewById(R.id.mBtnModeNightOn);
		mBtnModeNightOff = (ImageButton)rootView.findViewById(R.id.mBtnModeNightOff);
		mTextModeNight = (TextView)rootView.findViewById(R.id.mTextModeNight);
		mBtnModeAutoOn = (ImageButton)rootView.findViewById(R.id.mBtnModeAutoOn);
		mBtnModeAutoOff = (ImageButton)rootView.findViewById(R.id.mBtnModeAutoOff);
		mTextModeAuto = (TextView)rootView.findViewById(R.id.mTextModeAuto);
		mLine4 = (NestedDayNightModeLine4View)rootView.findViewById(R.id.mLine4);
        Fragment context = mOwner;
        Context appContext = getActivity().getBaseContext();
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        // The global sheet keeps this listener, and with it this view, until onDestroy removes it.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        // An empty string is the fallback when the key has no localized value; the same key is
        // reused in updateLocalizedValues.
        mTextDayNightMode.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textdaynightmode_631280", ""));
        // The four actions hide the Night and Auto On buttons, show the Day On button, and then
        // store "Day" in the shared slot.
        mBtnModeDayOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeNightOn).setVisibility(View.INVISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeAutoOn).setVisibility(View.INVISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeDayOn).setVisibility(View.VISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
			        // The user-changed flag is set before notifyDataSlotModified, so observers of
			        // "dataDayNightMode" already see the change marked as made by the user.
			        AppData.dataSlot_dvrSettingsChangedByUser = true;                  AppData.dataSlot_dataDayNightMode = "Day";                  AppData.notifyDataSlotModified("dataDayNightMode");
					return true;
				}
			}});
}
		});
        mTextModeDay.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textmodeday_493914", ""));
        // Same sequence as the Day handler, with Night as the visible On button and "Night" as the
        // stored mode.
        mBtnModeNightOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeDayOn).setVisibility(View.INVISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeAutoOn).setVisibility(View.INVISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeNightOn).setVisibility(View.VISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
			        AppData.dataSlot_dvrSettingsChangedByUser = true;                  AppData.dataSlot_dataDayNightMode = "Night";                  AppData.notifyDataSlotModified("dataDayNightMode");
					return true;
				}
			}});
}
		});
        mTextModeNight.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textmodenight_407370", ""));
        // Same sequence again, with Auto as the visible On button and "Auto" as the stored mode.
        mBtnModeAutoOff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeDayOn).setVisibility(View.INVISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeNightOn).setVisibility(View.INVISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
					((ImageButton)mBtnModeAutoOn).setVisibility(View.VISIBLE);
					return true;
				}
			},new ActionSequencer.Action() {
				@Override
				public boolean execute() {
			        AppData.dataSlot_dvrSettingsChangedByUser = true;                  AppData.dataSlot_dataDayNightMode = "Auto";                  AppData.notifyDataSlotModified("dataDayNightMode");
					return true;
				}
			}});
}
		});
        mTextModeAuto.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textmodeauto_462328", ""));
        // Binds to the sheet named by the activity intent extras "dataSheetName" and
        // "dataSheetRowIndex". Any exception, for example when the intent has no extras, is
        // swallowed and the localized texts stay in place.
        try {
            Bundle args = getActivity().getIntent().getExtras();
            DataSheet dataSheet = AppData.getDataSheetByName(args.getString("dataSheetName"));
            takeValuesFromDataSheet(dataSheet, args.getInt("dataSheetRowIndex"));
        } catch(Exception e) {}
        // Positioning needs the root's layout params and real window metrics, so it runs once
        // after the first layout pass. The listener removes itself first so later layouts do not
        // reposition again; JELLY_BEAN is where removeOnGlobalLayoutListener appeared, and older
        // levels use the older spelling.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });
    // Clicks the Off button that matches the stored mode (compared case-insensitively) so the
    // visible On button reflects saved state. Any other value falls through to Auto. The click
    // handler also writes the mode back and notifies observers.
    if(AppData.dataSlot_dataDayNightMode.equalsIgnoreCase("Day")) {
    	((ImageButton)mBtnModeDayOff).performClick();
    }
    else if(AppData.dataSlot_dataDayNightMode.equalsIgnoreCase("Night")) {
    	((ImageButton)mBtnModeNightOff).performClick();
    }
    else {
    	((ImageButton)mBtnModeAutoOff).performClick();
    }
    // The programmatic click above sets the user-changed flag, and this line clears it again so
    // building the view is not counted as a user edit.
    AppData.dataSlot_dvrSettingsChangedByUser = false;
        return rootView;
    }

    /**
     * Called from the localization sheet listener, so the text updates are posted to the UI
     * thread. Views already filled from a data sheet row are left alone.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if(!mDataSheetUpdatedElems.contains(mTextDayNightMode))
                mTextDayNightMode.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textdaynightmode_631280", ""));
                if(!mDataSheetUpdatedElems.contains(mTextModeDay))
                mTextModeDay.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textmodeday_493914", ""));
                if(!mDataSheetUpdatedElems.contains(mTextModeNight))
                mTextModeNight.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textmodenight_407370", ""));
                if(!mDataSheetUpdatedElems.contains(mTextModeAuto))
                mTextModeAuto.setText(AppData.getLocalizedString("neonto_nesteddaynightmode_textmodeauto_462328", ""));
            }
        });
    }

    /**
     * Detaches both sheet listeners; without this the global localization sheet and the bound data
     * sheet keep calling into a discarded view.
     */
    public void onDestroy() {
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if(mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    /**
     * A rotation swaps width and height, which changes the portrait or landscape branch and the
     * scale in applyLayoutToView, so all children are placed again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        repositionElements();
    }

    /**
     * Each element is looked up in the row by its camelCase name, then by its lowercase name. Its
     * map must hold "value" and "type", and only type "text" is applied. For example,
     * {"textModeDay": {"value": "Daylight", "type": "text"}} sets mTextModeDay to "Daylight" and
     * marks it as sheet-owned.
     */
    @Override
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, HashMap<String, Object>> row = dataSheet.getRows().get(rowIndex);
        // Uses the previously bound sheet, before any rebinding below; on the first call the list
        // is empty, so the loop body never runs.
        for(AppData.OnLoadingDrawableFinishedListener l : mPendingLoadImageListeners) mDataSheet.invalidateLoadImageListener(l);
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        {
            // Falls back to the lowercase key so rows written with either spelling match.
            HashMap<String, Object> elemData = row.get("textDayNightMode");
            if(elemData == null) elemData = row.get("textdaynightmode");
            if(elemData != null) {
                Object textDayNightModetextMember = elemData.get("value");
                String textDayNightModetextFormat = (String)elemData.get("type");
                if(textDayNightModetextMember != null) {
                    if(textDayNightModetextFormat.equals("text")) {
                        {
                            mTextDayNightMode.setText((String)textDayNightModetextMember);
                        }
                        mDataSheetUpdatedElems.add(mTextDayNightMode);
                    }
                }
            }
        }
        {
            HashMap<String, Object> elemData = row.get("textModeDay");
            if(elemData == null) elemData = row.get("textmodeday");
            if(elemData != null) {
                Object textModeDaytextMember = elemData.get("value");
                String textModeDaytextFormat = (String)elemData.get("type");
                if(textModeDaytextMember != null) {
                    if(textModeDaytextFormat.equals("text")) {
                        {
                            mTextModeDay.setText((String)textModeDaytextMember);
                        }
                        mDataSheetUpdatedElems.add(mTextModeDay);
                    }
                }
            }
        }
        {
            HashMap<String, Object> elemData = row.get("textModeNight");
            if(elemData == null) elemData = row.get("textmodenight");
            if(elemData != null) {
                Object textModeNighttextMember = elemData.get("value");
                String textModeNighttextFormat = (String)elemData.get("type");
                if(textModeNighttextMember != null) {
                    if(textModeNighttextFormat.equals("text")) {
                        {
                            mTextModeNight.setText((String)textModeNighttextMember);
                        }
                        mDataSheetUpdatedElems.add(mTextModeNight);
                    }
                }
            }
        }
        {
            HashMap<String, Object> elemData = row.get("textModeAuto");
            if(elemData == null) elemData = row.get("textmodeauto");
            if(elemData != null) {
                Object textModeAutotextMember = elemData.get("value");
                String textModeAutotextFormat = (String)elemData.get("type");
                if(textModeAutotextMember != null) {
                    if(textModeAutotextFormat.equals("text")) {
                        {
                            mTextModeAuto.setText((String)textModeAutotextMember);
                        }
                        mDataSheetUpdatedElems.add(mTextModeAuto);
                    }
                }
            }
        }

        // Stored before the listener check so an existing listener on the same sheet reads the new
        // row index on its next update.
        mDataSheetRowIndex = rowIndex;
        // A listener is swapped only when the sheet instance changes; rebinding to the same sheet
        // with another row just moves the index.
        if(dataSheet != mDataSheet) {
            if(mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
            mDataSheet = dataSheet;
            if(mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // The bound row may have been removed since binding; the size check skips
                        // the refresh instead of reading past the end, leaving the old texts in
                        // place.
                        if(mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }

    }

    /**
     * New overrides take effect at once, because every element is placed again from the override
     * or built-in tables.
     */
    @Override
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }

    /**
     * Returns the first descriptor with the given format, or null when the list has none, which
     * makes the caller try the next smaller format.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> descs, int format) {
        for(LayoutDesc desc : descs) if(desc.format==format) return desc;
        return null;
    }

    /**
     * The window shape picks the branch: portrait tries formats 12, 10, 8, 2 and landscape tries
     * 11, 9, 7, 1, each gated by a minimum width. The first format found sets scale as window
     * width over that format's design width. Example: portrait, 1080 px wide, 420 dpi fails format
     * 12's density test (needs below DENSITY_XHIGH), then takes format 10 with scale 1080/720 =
     * 1.5. The built-in tables in repositionElements hold only formats 2, 8, 10 and 12, so in
     * landscape only override descriptors can match.
     */
    private void applyLayoutToView(View v, DisplayMetrics metrics, List<LayoutDesc> allDescs, boolean fitWidth, boolean fitHeight) {
        int winWidth = metrics.widthPixels;
        int winHeight = metrics.heightPixels;
        int density = metrics.densityDpi;
        boolean portrait = winHeight > winWidth;
        LayoutDesc desc = null;
        // Used only when a descriptor pins both top and bottom, so the height is the space left
        // between them.
        int parentHeight = getChildAt(0).getLayoutParams().height;
        float scale = 1;
        if (portrait) {
            if((winWidth > 768) && density < DisplayMetrics.DENSITY_XHIGH && (desc = layoutDescInListForFormat(allDescs, 12)) != null) scale = winWidth / 1080f;
            else
            if(winWidth > 480 && (desc = layoutDescInListForFormat(allDescs, 10)) != null) scale = winWidth / 720f;
            else
            if(winWidth > 240 && (desc = layoutDescInListForFormat(allDescs, 8)) != null) scale = winWidth / 480f;
            else
                if((desc = layoutDescInListForFormat(allDescs, 2)) != null) scale = winWidth / 240f;
        } else {
            if(winWidth > 1280 && (desc = layoutDescInListForFormat(allDescs, 11)) != null) scale = winWidth / 1920f;
            else
            if(winWidth > 800 && (desc = layoutDescInListForFormat(allDescs, 9)) != null) scale = winWidth / 1280f;
            else
            if(winWidth > 320 && (desc = layoutDescInListForFormat(allDescs, 7)) != null) scale = winWidth / 800f;
            else
                if((desc = layoutDescInListForFormat(allDescs, 1)) != null) scale = winWidth / 320f;
        }
        if(desc != null) {
            int leftMargin = (int)(desc.x * scale);
            // NEGATIVE_INFINITY marks an edge with no anchor and becomes -1 here, which the height
            // rule below treats as unset.
            int topMargin = desc.t == Float.NEGATIVE_INFINITY ? -1 : (int)(desc.t * scale);
            int bottomMargin = desc.b == Float.NEGATIVE_INFINITY ? -1 : (int)(desc.b * scale);
            // Continuing the example, btnModeDayOn format 10 at scale 1.5 gives left 258*1.5 =
            // 387, top 9*1.5 = 13.5 truncated to 13, width 59.5*1.5 = 89.25 truncated to 89, and
            // height 51*1.5 = 76.5 truncated to 76.
            int width = (int)(desc.w * scale);
            int height;
            // Height comes from the pinned edges if both are set; otherwise, with fitHeight, from
            // the scaled design height; otherwise from measuring the view at the exact scaled
            // width. Every call in repositionElements passes fitHeight true. For line4, top is
            // unset and bottom is 0, so format 10 at scale 1.5 gives 2.38*1.5 = 3.57, truncated to
            // 3.
            if(topMargin != -1 && bottomMargin != -1) height = parentHeight - bottomMargin - topMargin;
            else if(fitHeight) height = (int)(desc.h * scale);
            else {
                v.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                height = v.getMeasuredHeight();
            }

            if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
                layoutParams.topMargin = topMargin;
                layoutParams.bottomMargin = bottomMargin;
                layoutParams.leftMargin = leftMargin;
                if (fitWidth) {
                    layoutParams.width = width;
                }
                if (fitHeight) {
                    layoutParams.height = height;
                }
                v.setLayoutParams(layoutParams);
            }
            else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) v.getLayoutParams();
                // Views in a LinearLayout take their top margin from the unscaled offsetInFlow and
                // ignore the top and bottom edges; no bottom margin is set.
                layoutParams.topMargin = (int) desc.offsetInFlow;

                layoutParams.leftMargin = leftMargin;
                if (fitWidth) {
                    layoutParams.width = width;
                }
                if (fitHeight) {
                    layoutParams.height = height;
                }
                v.setLayoutParams(layoutParams);
            }
            else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                layoutParams.topMargin = topMargin;
                layoutParams.bottomMargin = bottomMargin;
                layoutParams.leftMargin = leftMargin;
                if (fitWidth) {
                    layoutParams.width = width;
                }
                if (fitHeight) {
                    layoutParams.height = height;
                }
                v.setLayoutParams(layoutParams);
            }
                // getMethod finds only public methods. A view class with a public
                // applyLayoutAndContentTransform(int, int, String, float) receives the computed
                // size, the descriptor's transform string and the scale. Lookup failure is silent,
                // and invocation errors are only printed.
                Method applyLayoutAndContentTransformMethod = null;
                             try {
                            applyLayoutAndContentTransformMethod = v.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
                             } catch (Exception e) {
                             }
                             if(applyLayoutAndContentTransformMethod != null) {
                           try {            applyLayoutAndContentTransformMethod.invoke(v, width, height, desc.contentTransformMatricesString, scale);
                                            }
                           catch (Exception e){e.printStackTrace();}
                }                    
        }
        else {
            // With no matching format the view keeps its current layout params and only this debug
            // line is logged.
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), winWidth, winHeight));
        }
    }

    @Override
    public void sizeToFitContentHeight() {
    }

    /**
     * Window metrics are read once and shared by every element. Each block builds that element's
     * built-in descriptors, then uses the override list under the element's name and "layoutDescs"
     * when present. The element names match the keys used in takeValuesFromDataSheet.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
    {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,0,27f,-6f,247f,149f));
    layoutDescs.add(new LayoutDesc(2,0,12f,-6f,107f,68f));
    layoutDescs.add(new LayoutDesc(12,0,34f,-6f,312f,186f));
    layoutDescs.add(new LayoutDesc(8,0,19f,-6f,175f,108f));
        // Either map level may be missing; both null checks fall back to the built-in list rather
        // than failing.
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textDayNightMode") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mTextDayNightMode, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,258f,9f,Float.NEGATIVE_INFINITY,59.500000f,51.000000f));
    layoutDescs.add(new LayoutDesc(2,83f,4f,Float.NEGATIVE_INFINITY,25.860001f,22.170000f));
    layoutDescs.add(new LayoutDesc(12,394f,11f,Float.NEGATIVE_INFINITY,75.050003f,64.330002f));
    layoutDescs.add(new LayoutDesc(8,171f,6f,Float.NEGATIVE_INFINITY,42.200001f,36.169998f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnModeDayOn") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mBtnModeDayOn, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,258f,9f,Float.NEGATIVE_INFINITY,59.500000f,51.000000f));
    layoutDescs.add(new LayoutDesc(2,83f,4f,Float.NEGATIVE_INFINITY,25.860001f,22.170000f));
    layoutDescs.add(new LayoutDesc(12,394f,11f,Float.NEGATIVE_INFINITY,75.050003f,64.330002f));
    layoutDescs.add(new LayoutDesc(8,171f,6f,Float.NEGATIVE_INFINITY,42.200001f,36.169998f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnModeDayOff") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mBtnModeDayOff, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,221f,71f,Float.NEGATIVE_INFINITY,133.800003f,105.000000f));
    layoutDescs.add(new LayoutDesc(2,67f,31f,Float.NEGATIVE_INFINITY,58.150002f,49.000000f));
    layoutDescs.add(new LayoutDesc(12,348f,90f,Float.NEGATIVE_INFINITY,168.759995f,130.000000f));
    layoutDescs.add(new LayoutDesc(8,145f,51f,Float.NEGATIVE_INFINITY,94.879997f,76.000000f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textModeDay") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mTextModeDay, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,402f,9f,Float.NEGATIVE_INFINITY,59.500000f,51.000000f));
    layoutDescs.add(new LayoutDesc(2,131f,4f,Float.NEGATIVE_INFINITY,25.860001f,22.170000f));
    layoutDescs.add(new LayoutDesc(12,610f,11f,Float.NEGATIVE_INFINITY,75.050003f,64.330002f));
    layoutDescs.add(new LayoutDesc(8,267f,6f,Float.NEGATIVE_INFINITY,42.200001f,36.169998f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnModeNightOn") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mBtnModeNightOn, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,402f,9f,Float.NEGATIVE_INFINITY,59.500000f,51.000000f));
    layoutDescs.add(new LayoutDesc(2,131f,4f,Float.NEGATIVE_INFINITY,25.860001f,22.170000f));
    layoutDescs.add(new LayoutDesc(12,610f,11f,Float.NEGATIVE_INFINITY,75.050003f,64.330002f));
    layoutDescs.add(new LayoutDesc(8,267f,6f,Float.NEGATIVE_INFINITY,42.200001f,36.169998f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnModeNightOff") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mBtnModeNightOff, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,358f,71f,Float.NEGATIVE_INFINITY,148.529999f,99.000000f));
    layoutDescs.add(new LayoutDesc(2,112f,31f,Float.NEGATIVE_INFINITY,64.559998f,47.000000f));
    layoutDescs.add(new LayoutDesc(12,554f,90f,Float.NEGATIVE_INFINITY,187.339996f,123.000000f));
    layoutDescs.add(new LayoutDesc(8,235f,51f,Float.NEGATIVE_INFINITY,105.330002f,72.000000f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textModeNight") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mTextModeNight, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,546f,9f,Float.NEGATIVE_INFINITY,59.500000f,51.000000f));
    layoutDescs.add(new LayoutDesc(2,179f,4f,Float.NEGATIVE_INFINITY,25.860001f,22.170000f));
    layoutDescs.add(new LayoutDesc(12,826f,11f,Float.NEGATIVE_INFINITY,75.050003f,64.330002f));
    layoutDescs.add(new LayoutDesc(8,363f,6f,Float.NEGATIVE_INFINITY,42.200001f,36.169998f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnModeAutoOn") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mBtnModeAutoOn, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,546f,9f,Float.NEGATIVE_INFINITY,59.500000f,51.000000f));
    layoutDescs.add(new LayoutDesc(2,179f,4f,Float.NEGATIVE_INFINITY,25.860001f,22.170000f));
    layoutDescs.add(new LayoutDesc(12,826f,11f,Float.NEGATIVE_INFINITY,75.050003f,64.330002f));
    layoutDescs.add(new LayoutDesc(8,363f,6f,Float.NEGATIVE_INFINITY,42.200001f,36.169998f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("btnModeAutoOff") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mBtnModeAutoOff, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    layoutDescs.add(new LayoutDesc(10,486f,71f,Float.NEGATIVE_INFINITY,180.600006f,104.000000f));
    layoutDescs.add(new LayoutDesc(2,153f,31f,Float.NEGATIVE_INFINITY,78.500000f,49.000000f));
    layoutDescs.add(new LayoutDesc(12,750f,90f,Float.NEGATIVE_INFINITY,227.779999f,130.000000f));
    layoutDescs.add(new LayoutDesc(8,320f,51f,Float.NEGATIVE_INFINITY,128.070007f,76.000000f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("textModeAuto") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mTextModeAuto, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
{
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
    // Both edges of the divider use the unset marker for top and 0 for bottom, so its height
    // always comes from the scaled design height.
    layoutDescs.add(new LayoutDesc(10,0f,Float.NEGATIVE_INFINITY,0f,825.000000f,2.380000f));
    layoutDescs.add(new LayoutDesc(2,0f,Float.NEGATIVE_INFINITY,0f,358.000000f,1.030000f));
    layoutDescs.add(new LayoutDesc(12,0f,Float.NEGATIVE_INFINITY,0f,1040.000000f,3.000000f));
    layoutDescs.add(new LayoutDesc(8,0f,Float.NEGATIVE_INFINITY,0f,585.000000f,1.690000f));
        HashMap<String, ArrayList<LayoutDesc>> layoutOverrideDescs = mOverrideElementLayoutDescriptors != null ? mOverrideElementLayoutDescriptors.get("line4") : null;
        ArrayList<LayoutDesc> finalLayoutDescs = layoutOverrideDescs != null ? layoutOverrideDescs.get("layoutDescs") : null;
        applyLayoutToView(mLine4, metrics, finalLayoutDescs != null ? finalLayoutDescs : layoutDescs, true, true);
    }
    }

    /**
     * After the first layout, if the text's total line height exceeds the view height, the paint
     * gets a vertical gradient from the text color to transparent over the lower half of the
     * layout-param height, fading out the overflow. The listener removes itself first so the check
     * runs once.
     */
    static private void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams parentLayoutParams = textView.getLayoutParams();
                    LinearGradient gradient = new LinearGradient(0, 0.5f * parentLayoutParams.height, 0, parentLayoutParams.height,
                            new int[]{textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(gradient);
                }
            }
        });
    }

    /**
     * The listener is only stored here; replacing it drops the previous one.
     */
    @Override
    public void setOnContentChangeListener(AdapterView.OnContentChangeListener listener) {
        mOnContentChangeListener = listener;
    }
}
