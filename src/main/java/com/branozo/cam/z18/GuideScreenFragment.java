/*
 * Shows a help screen made of a white backdrop, a top bar with a back button that finishes the
 * activity, two text views and a WebView loading a bundled HTML page. Texts come from the
 * localization sheet, and a row of a data sheet named in the activity intent can replace them.
 * Listeners on both sheets re-apply values when a sheet changes. After the first layout pass and
 * after each configuration change, repositionElements picks a LayoutDesc for each of the six views
 * to suit the current window, scales it, and writes margins and size into the view's layout
 * params. Listeners are registered in onCreateView and removed in onDestroy.
 */
package com.branozo.cam.z18;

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
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

public class GuideScreenFragment extends Fragment {
	private GuideScreenRectangleView mRectangle;
	private GuideScreenTopBarView mTopBar;
	private ImageButton mBackButtonCopy;
	private TextView mText2;
	private TextView mText;
	private WebView mWebcontent;
	/**
	 * Image-load listeners tied to the current data sheet row. takeValuesFromDataSheet invalidates
	 * them on the previous sheet and starts a fresh list before it reads a new row.
	 */
	private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
	/**
	 * Views whose text was set from a data sheet row. updateLocalizedValues skips these, so data
	 * sheet content is not overwritten by localized strings. Entries are never removed.
	 */
	private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

	private DataSheet mDataSheet;
	/**
	 * The row that the data sheet listener re-reads whenever its sheet reports a change.
	 */
	private int mDataSheetRowIndex;
	private DataSheet.OnChangeListener mDataSheetChangeListener;
	private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * Maps an element name to a map whose "layoutDescs" entry replaces that element's built-in
     * layout list in repositionElements. Null means every element uses its defaults.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

	public GuideScreenFragment() {
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_guide_screen, container, false);
        mRectangle = (GuideScreenRectangleView) rootView.findViewById(R.id.mRectangle);
        mTopBar = (GuideScreenTopBarView) rootView.findViewById(R.id.mTopBar);
        mBackButtonCopy = (ImageButton) rootView.findViewById(R.id.mBackButtonCopy);
        mText2 = (TextView) rootView.findViewById(R.id.mText2);
        mText = (TextView) rootView.findViewById(R.id.mText);
        mWebcontent = (WebView) rootView.findViewById(R.id.mWebcontent);

        getActivity().getBaseContext();

        // Re-applies the localized texts whenever the shared localization sheet changes. The
        // listener is removed in onDestroy so the sheet stops calling into this fragment once it
        // is gone.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        mBackButtonCopy.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mText2.setText(AppData.getLocalizedString("neonto_guidescreen_text2_885406533", ""));
        // mText starts with a fixed build label. The label stays until updateLocalizedValues runs,
        // unless a data sheet row supplies "text".
        mText.setText("BUILD : 5.13");
        mWebcontent.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient makes links in the help page load inside this WebView rather than
        // being handed to another app.
        mWebcontent.setWebViewClient(new WebViewClient());
        mWebcontent.loadUrl("file:///android_asset/assetsasset_z18/z18_help.html");

        try {            
            // Init data sheets etc.
            Bundle bundle = getActivity().getIntent().getExtras();
            // The intent extras name a data sheet and a row. Any exception here, such as null
            // extras or a failing lookup, is swallowed, and the views keep their default texts and
            // help page.
            takeValuesFromDataSheet(AppData.getDataSheetByName(bundle.getString("dataSheetName")), bundle.getInt("dataSheetRowIndex"));
        } catch (Exception e) {
        }

        // Positioning needs the root view's real size, which exists only after layout. So
        // repositionElements runs from a global layout listener.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    // The listener removes itself first, because repositionElements changes layout
                    // params, which triggers another layout pass that would otherwise call it
                    // again. Older API levels only offer the deprecated removal method.
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                repositionElements();
            }
        });

        return rootView;
	}

	/**
	 * Posts the work to the UI thread, since views may only be changed there; this lets the sheet
	 * listener call it from any thread. It needs an attached activity for getActivity().
	 */
	public void updateLocalizedValues() {
		getActivity().runOnUiThread(new Runnable() {
			public void run() {
				// Views already filled from a data sheet row keep that value; only the other views
				// receive the localized string.
				if (!mDataSheetUpdatedElems.contains(mText2)) {
					mText2.setText(AppData.getLocalizedString("neonto_guidescreen_text2_885406533", ""));
				}

				if (!mDataSheetUpdatedElems.contains(mText)) {
					mText.setText(AppData.getLocalizedString("neonto_guidescreen_text_256230358", ""));
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both listeners are detached so that neither sheet calls back into this fragment after
		// destruction.
		AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
		if (mDataSheetChangeListener != null && mDataSheet != null) {
			mDataSheet.removeListener(mDataSheetChangeListener);
		}
	}

    @Override
    public void onConfigurationChanged(Configuration newConfig){
        super.onConfigurationChanged(newConfig);
		final View rootView = getView();
		if (rootView != null) {
	        // After a configuration change the root view only has its new size after the next
	        // layout. So repositioning waits for a self-removing listener, as in onCreateView. If
	        // the view no longer exists, nothing is scheduled.
	        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            @SuppressWarnings("deprecation")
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
    }

	/**
	 * Copies one row into the views, then makes sure a change listener on that sheet re-runs this
	 * method for the stored row. Keys "text 2" and "text" set the two texts and mark those views
	 * as data-sheet owned; "webcontent" is loaded as a URL. Only fields with a non-null value and
	 * type "text" are applied, and a non-null value with a null type throws. A null sheet or an
	 * out-of-range row throws before any view changes.
	 */
	public void takeValuesFromDataSheet(DataSheet dataSheet, int row) {
		HashMap<String, HashMap<String, Object>> rowHashMap = dataSheet.getRows().get(row);
	
		// On the first call mDataSheet is still null, but the list starts empty, so the loop body
		// never runs. Later calls release the listeners handed out for the sheet previously shown.
		for (AppData.OnLoadingDrawableFinishedListener pendingLoadImageListener : mPendingLoadImageListeners) {
			mDataSheet.invalidateLoadImageListener(pendingLoadImageListener);
		}

		mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        {
            final HashMap<String, Object> fields = rowHashMap.get("text 2");
            if (fields != null) {
                Object value = fields.get("value");
                String type = (String) fields.get("type");

                if (value != null) {
                    if (type.equals("text")) {
                        mText2.setText((String) value);
                        mDataSheetUpdatedElems.add(mText2);
                    }
                }
            }
        }
        
        {
            final HashMap<String, Object> fields = rowHashMap.get("text");
            if (fields != null) {
                Object value = fields.get("value");
                String type = (String) fields.get("type");

                if (value != null) {
                    if (type.equals("text")) {
                        mText.setText((String) value);
                        mDataSheetUpdatedElems.add(mText);
                    }
                }
            }
        }
        
        {
            final HashMap<String, Object> fields = rowHashMap.get("webcontent");
            if (fields != null) {
                Object value = fields.get("value");
                String type = (String) fields.get("type");

                if (value != null) {
                    if (type.equals("text")) {
                        mWebcontent.loadUrl((String) value);
                    }
                }
            }
        }
        
		// The index is stored before the sheet check, so a listener already on the same sheet
		// re-reads the new row.
		mDataSheetRowIndex = row;

		// Switching sheets moves the single change listener: the old sheet loses it and the new
		// sheet gets a fresh one. Calling again with the same sheet keeps the existing listener,
		// so listeners never stack up.
		if (dataSheet != mDataSheet) {
			if (mDataSheetChangeListener != null && mDataSheet != null) {
				mDataSheet.removeListener(mDataSheetChangeListener);
			}

			mDataSheet = dataSheet;

			if (mDataSheet != null) {
				mDataSheetChangeListener = new DataSheet.OnChangeListener() {
					@Override
					public void dataSheetUpdated(DataSheet sheet) {
						// Skips the refresh when the sheet has shrunk below the stored row; the
						// views then keep their last values.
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
     * Replaces the built-in layouts and repositions at once. This requires an attached activity,
     * since repositionElements reads its window metrics.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrides) {
        mOverrideElementLayoutDescriptors = overrides;
        repositionElements();
    }

    /**
     * Linear search that returns the first entry with the given format, or null if none matches.
     * If a format appears twice, later entries are never used.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for (LayoutDesc desc : layoutDescs) {
            if (desc.format == format) {
                return desc;
            }
        }

        return null;
    }

	/**
	 * Chooses a LayoutDesc by orientation and window width, derives scale factors against that
	 * format's reference size, and turns the description into margins and a size. It writes them
	 * into the view's RelativeLayout, LinearLayout or FrameLayout params, then passes the result
	 * to the view's own transform method if it has one. updateWidth and updateHeight decide
	 * whether width and height are written at all.
	 */
	private void applyLayoutToView(View view, DisplayMetrics dm, List<LayoutDesc> layoutDescs, boolean updateWidth, boolean updateHeight) {
		float sx;
		float sy;

		int windowWidth = dm.widthPixels;
        int windowHeight = dm.heightPixels;
	    int densityDpi = dm.densityDpi;

		// Orientation comes from the window's proportions alone, so a square window counts as
		// landscape.
		boolean portrait = windowWidth < windowHeight;

		LayoutDesc layoutDesc = null;

		// Use the largest format the window fits that the view has a layout for
		if (portrait) {
			// Portrait
			if (windowWidth > 768 && densityDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
				// Tests run from the largest format to the smallest, and each applies only if the
				// view has that format. For example, a 1080*1920 window at densityDpi 480 fails
				// this test (densityDpi is not under 320), falls to format 10, and gets sx =
				// 1080/720 = 1.5 and sy = 1920/1280 = 1.5.
				sx = windowWidth / 1080.0f;
				sy = windowHeight / 1920.0f;
			} else if (windowWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
				sx = windowWidth / 720.0f;
				sy = windowHeight / 1280.0f;
			} else if (windowWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
				sx = windowWidth / 480.0f;
				sy = windowHeight / 800.0f;
			} else {
				// The smallest format is the fallback and has no width check. If the view has no
				// entry for it either, layoutDesc stays null.
				layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
				sx = windowWidth / 240.0f;
				sy = windowHeight / 320.0f;
			}
		} else {
			// Landscape
			if (windowWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
				sx = windowWidth / 1920.0f;
				sy = windowHeight / 1080.0f;
			} else if (windowWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
				sx = windowWidth / 1280.0f;
				sy = windowHeight / 720.0f;
			} else if (windowWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
				sx = windowWidth / 800.0f;
				sy = windowHeight / 480.0f;
			} else {
				// The built-in lists hold only formats 10, 2, 12 and 8. So without overrides every
				// landscape lookup ends here with null, and the view keeps its previous layout
				// params.
				layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
				sx = windowWidth / 320.0f;
				sy = windowHeight / 240.0f;
			}
		}

		// Logs and leaves the view untouched, with no transform call.
		if (layoutDesc == null) {
			Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), windowWidth, windowHeight));
			return;
		}

		// The left margin, the width and a plain top or bottom margin all scale by sx only.
		int marginLeft = (int)(layoutDesc.x * sx);

		// -1 marks a margin as unset. This value drives the height choice below and is also
		// written into the layout params as is.
		int marginTop = -1;
		if (layoutDesc.t != Float.NEGATIVE_INFINITY) {
			marginTop = (int)(layoutDesc.t * sx);
		}
		// With a keyline offset, t + offset scales with window height (sy), while the offset
		// itself scales with width (sx). For example, t = 100, offset -20, sx = 1.5 and sy = 2
		// give 80*2 + 20*1.5 = 190, against 150 without the offset.
		if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
			marginTop = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * sy - layoutDesc.offsetToHorizontalKeylineT * sx);
		}

		int marginBottom = -1;
		if (layoutDesc.b != Float.NEGATIVE_INFINITY) {
			marginBottom = (int)(layoutDesc.b * sx);
		}
		// Mirror of the top case: b - offset scales by sy and the offset by sx. An offset of 0
		// therefore makes the bottom margin scale by sy alone.
		if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
			marginBottom = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * sy + layoutDesc.offsetToHorizontalKeylineB * sx);
		}

		int width = (int)(layoutDesc.w * sx);

		int height = -1;
		// When both margins are set, the view stretches between them; for example, a 1280 px
		// window with top 100 and bottom 0 gives height 1180. Otherwise, with updateHeight set,
		// the scaled description height is used. Failing both, the view is measured at the
		// computed width with unbounded height.
		if (marginTop != -1 && marginBottom != -1) {
			height = windowHeight - marginBottom - marginTop;
		} else if (updateHeight) {
			height = (int)(layoutDesc.h * sx);
		} else {
			int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
			int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); // Can process 'WRAP_CONTENT' case...
			view.measure(widthMeasureSpec, heightMeasureSpec);
			height = view.getMeasuredHeight();
		}

		// Other layout param types are left unchanged, but those views still get the transform
		// call below.
		if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
			lp.topMargin = marginTop;
			lp.bottomMargin = marginBottom;
			lp.leftMargin = marginLeft;
			if (updateWidth) {
				lp.width = width;
			}
			if (updateHeight) {
				lp.height = height;
			}
			view.setLayoutParams(lp);
		} else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
			lp.topMargin = (int)layoutDesc.offsetInFlow;
			lp.leftMargin = marginLeft;
			if (updateWidth) {
				lp.width = width;
			}
			if (updateHeight) {
				lp.height = height;
			}
			view.setLayoutParams(lp);
		} else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
			lp.topMargin = marginTop;
			lp.bottomMargin = marginBottom;
			lp.leftMargin = marginLeft;
			if (updateWidth) {
				lp.width = width;
			}
			if (updateHeight) {
				lp.height = height;
			}
			view.setLayoutParams(lp);
		}

		// Let the view know of the layout information, for some self contained decisions
		Class<?> cls = view.getClass();
		Method method = null;
		try {
			method = cls.getMethod(
				"applyLayoutAndContentTransform",
				int.class,
				int.class,
				String.class,
				float.class
			);
		} catch(Exception ex) {
		}

		if (method != null) {
			try {
				method.invoke(view, width, height, layoutDesc.contentTransformMatricesString, sx);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}    

	/**
	 * Display metrics give a first window size, and the root view's own width and height replace
	 * each value once it is positive. Each of the six views then gets its override list, or its
	 * built-in list, plus per-format keyline offsets, and goes through applyLayoutToView.
	 */
	private void repositionElements() {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Try to use more accurate information if available:
		View mainView = getView();
		if (mainView != null) {
			int w = mainView.getWidth();
			if (w > 0) {
				dm.widthPixels = w;
			}
			int h = mainView.getHeight();
			if (h > 0) {
				dm.heightPixels = h;
			}
		}

			{
            // An override is found by element name and then by "layoutDescs". If either level is
            // missing, the built-in list is used.
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors = null;
            
            if (mOverrideElementLayoutDescriptors != null) {
                overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("rectangle");
                if (overrideElementLayoutDescriptors != null) {
                    layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
                }
            }
                    
            if (layoutDescs == null) {
                // Portrait
                List<LayoutDesc> l = new ArrayList<LayoutDesc>();
                l.add(new LayoutDesc(10, 0.000000f, -48.000000f, 0.000000f, 720.000000f, 1328.000000f));
                l.add(new LayoutDesc(2, 0.000000f, -21.000000f, 0.000000f, 240.000000f, 341.000000f));
                l.add(new LayoutDesc(12, 0.000000f, -60.000000f, 0.000000f, 1080.000000f, 1980.000000f));
                l.add(new LayoutDesc(8, 0.000000f, -34.000000f, 0.000000f, 480.000000f, 834.000000f));
                layoutDescs = l;
            }
                    
            applyLayoutToView(mRectangle, dm, layoutDescs, true, true);
        }

			{
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors = null;
            
            if (mOverrideElementLayoutDescriptors != null) {
                overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("topBar");
                if (overrideElementLayoutDescriptors != null) {
                    layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
                }
            }
                    
            if (layoutDescs == null) {
                // Portrait
                List<LayoutDesc> l = new ArrayList<LayoutDesc>();
                l.add(new LayoutDesc(10, 0.000000f, -5.000000f, 1114.330000f, 720.000000f, 170.670000f));
                l.add(new LayoutDesc(2, 0.000000f, -3.000000f, 277.830000f, 240.000000f, 45.170000f));
                l.add(new LayoutDesc(12, 0.000000f, -6.000000f, 1672.000000f, 1080.000000f, 254.000000f));
                l.add(new LayoutDesc(8, 0.000000f, -4.000000f, 696.080000f, 480.000000f, 107.920000f));
                layoutDescs = l;
            }
        
            // Keyline offsets are assigned by list position. Any list reaching this point,
            // overrides included, must hold at least four entries in the order 10, 2, 12, 8, or
            // get() throws IndexOutOfBoundsException. The assignment changes an override's own
            // LayoutDesc objects in place.
            layoutDescs.get(0).offsetToHorizontalKeylineB = 0.000000f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = 0.000000f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = 0.000000f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = 0.000000f;
                    
            applyLayoutToView(mTopBar, dm, layoutDescs, true, true);        
        }

			{
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors = null;
            
            if (mOverrideElementLayoutDescriptors != null) {
                overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backButtonCopy");
                if (overrideElementLayoutDescriptors != null) {
                    layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
                }
            }
                    
            if (layoutDescs == null) {
                // Portrait
                List<LayoutDesc> l = new ArrayList<LayoutDesc>();
                l.add(new LayoutDesc(10, -43.000000f, Float.NEGATIVE_INFINITY, 1146.670000f, 212.520004f, 59.500000f));
                l.add(new LayoutDesc(2, -18.000000f, Float.NEGATIVE_INFINITY, 277.420013f, 92.370003f, 25.860001f));
                l.add(new LayoutDesc(12, -54.000000f, Float.NEGATIVE_INFINITY, 1732.510000f, 268.049988f, 75.050003f));
                l.add(new LayoutDesc(8, -30.000000f, Float.NEGATIVE_INFINITY, 712.539978f, 150.710007f, 42.200001f));
                layoutDescs = l;
            }
        
            // Same positional rule as for the top bar. These nonzero offsets make the back
            // button's bottom margin combine sy and sx scaling.
            layoutDescs.get(0).offsetToHorizontalKeylineB = -51.000000f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = -22.170000f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = -64.330002f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = -36.169998f;
                    
            applyLayoutToView(mBackButtonCopy, dm, layoutDescs, true, true);        
        }

			{
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors = null;
            
            if (mOverrideElementLayoutDescriptors != null) {
                overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("text2");
                if (overrideElementLayoutDescriptors != null) {
                    layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
                }
            }
                    
            if (layoutDescs == null) {
                // Portrait
                List<LayoutDesc> l = new ArrayList<LayoutDesc>();
                l.add(new LayoutDesc(10, 0.000000f, Float.NEGATIVE_INFINITY, 1140.180054f, 720.000000f, 66.000000f));
                l.add(new LayoutDesc(2, 0.000000f, Float.NEGATIVE_INFINITY, 271.279999f, 240.000000f, 32.000000f));
                l.add(new LayoutDesc(12, 0.000000f, Float.NEGATIVE_INFINITY, 1725.560059f, 1080.000000f, 82.000000f));
                l.add(new LayoutDesc(8, 0.000000f, Float.NEGATIVE_INFINITY, 705.739990f, 480.000000f, 49.000000f));
                layoutDescs = l;
            }
        
            layoutDescs.get(0).offsetToHorizontalKeylineB = -51.000000f;
            layoutDescs.get(1).offsetToHorizontalKeylineB = -22.170000f;
            layoutDescs.get(2).offsetToHorizontalKeylineB = -64.330002f;
            layoutDescs.get(3).offsetToHorizontalKeylineB = -36.169998f;
                    
            applyLayoutToView(mText2, dm, layoutDescs, true, true);        
        }

			{
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors = null;
            
            if (mOverrideElementLayoutDescriptors != null) {
                overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("text");
                if (overrideElementLayoutDescriptors != null) {
                    layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
                }
            }
                    
            if (layoutDescs == null) {
                // Portrait
                List<LayoutDesc> l = new ArrayList<LayoutDesc>();
                l.add(new LayoutDesc(10, 38.000000f, 185.669998f, Float.NEGATIVE_INFINITY, 635.000000f, 49.000000f));
                l.add(new LayoutDesc(2, 17.000000f, 50.169998f, Float.NEGATIVE_INFINITY, 203.000000f, 25.000000f));
                l.add(new LayoutDesc(12, 48.000000f, 274.000000f, Float.NEGATIVE_INFINITY, 973.000000f, 60.000000f));
                l.add(new LayoutDesc(8, 27.000000f, 117.919998f, Float.NEGATIVE_INFINITY, 420.000000f, 37.000000f));
                layoutDescs = l;
            }
        
            // For mText the keyline moves the top margin instead of the bottom one.
            layoutDescs.get(0).offsetToHorizontalKeylineT = -21.250000f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -9.240000f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -26.799999f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -15.070000f;
                    
            applyLayoutToView(mText, dm, layoutDescs, true, true);        
        }

			{
            List<LayoutDesc> layoutDescs = null;
            HashMap<String, ArrayList<LayoutDesc>> overrideElementLayoutDescriptors = null;
            
            if (mOverrideElementLayoutDescriptors != null) {
                overrideElementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("webcontent");
                if (overrideElementLayoutDescriptors != null) {
                    layoutDescs = overrideElementLayoutDescriptors.get("layoutDescs");
                }
            }
                    
            if (layoutDescs == null) {
                // Portrait
                List<LayoutDesc> l = new ArrayList<LayoutDesc>();
                l.add(new LayoutDesc(10, 9.000000f, 249.669998f, 0.000000f, 702.000000f, 1030.329956f));
                l.add(new LayoutDesc(2, 4.000000f, 78.169998f, 0.000000f, 232.000000f, 241.830002f));
                l.add(new LayoutDesc(12, 11.000000f, 354.000000f, 0.000000f, 1058.000000f, 1566.000000f));
                l.add(new LayoutDesc(8, 6.000000f, 162.919998f, 0.000000f, 468.000000f, 637.080000f));
                layoutDescs = l;
            }
        
            // The web content is also anchored by a top keyline, so its top margin follows window
            // height much as mText's does.
            layoutDescs.get(0).offsetToHorizontalKeylineT = -85.010002f;
            layoutDescs.get(1).offsetToHorizontalKeylineT = -36.950001f;
            layoutDescs.get(2).offsetToHorizontalKeylineT = -107.220001f;
            layoutDescs.get(3).offsetToHorizontalKeylineT = -60.279999f;
                    
            applyLayoutToView(mWebcontent, dm, layoutDescs, true, true);        
        }
    }

    /**
     * After the text view's next layout, compares its line height times line count with its
     * height. For example, 5 lines of 20 px in an 80 px view give 100 > 80, so a mask is applied.
     * The mask replaces the text paint's color with a vertical gradient from that color at half
     * the layout-param height to transparent at its full height. CLAMP keeps everything below
     * fully transparent.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @SuppressWarnings("deprecation")
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                int lineHeight = textView.getLineHeight();
                int estimatedLineCount = textView.getLineCount();
                int estimatedTextHeight = lineHeight * estimatedLineCount;
                int viewHeight = textView.getHeight();

                if (estimatedTextHeight > viewHeight) {
                    // Apply a gradient mask, as the text is too big
                    ViewGroup.LayoutParams lp = textView.getLayoutParams();

                    Shader shader = new LinearGradient(0.0f,
                        lp.height * 0.5f,
                        0.0f,
                        lp.height * 1.0f,
                        new int[]{textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT},
                        null,
                        Shader.TileMode.CLAMP
                    );

                    textView.getPaint().setShader(shader);
                }
            }
        });
    }
}
