/*
 * Shows one scan-list row: an icon, a name label, a separator and a full-row button that opens
 * CamLogInScreenActivity. When built, it shows the localized default name. It then tries to bind
 * to the data-sheet row named in the hosting activity's intent extras, and rebinds whenever that
 * sheet or the localization sheet reports a change. Each child's margins and size are computed
 * from per-format LayoutDesc lists scaled to the screen width, once after the first layout and
 * again on configuration changes or new overrides. onDestroy must be called to detach the sheet
 * listeners this view registers.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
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

@SuppressWarnings("UnusedParameters")
public class ScanListItemView extends FrameLayout
    implements AdapterView {

  /**
   * Image-load callbacks still waiting on the bound sheet; each rebind invalidates them on
   * mDataSheet and starts a fresh list.
   */
  private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners =
      new ArrayList<>();
  private Button mClickRegion2;
  private TextView mName;
  private ImageButton mIcon;
  private ScanListItemSeparatorView mSeparator;
  /**
   * Row of mDataSheet currently shown; kept so the change listener and the click handler can reuse
   * it.
   */
  private int mDataSheetRowIndex;
  private DataSheet mDataSheet;
  /**
   * Listener registered on mDataSheet; replaced whenever a different sheet is bound and removed in
   * onDestroy.
   */
  private DataSheet.OnChangeListener mDataSheetChangeListener;
  /**
   * Optional layout overrides keyed by element name ("icon", "name", "clickRegion2", "separator"),
   * each holding a "layoutDescs" list that replaces that element's built-in descriptors.
   */
  private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;
  /**
   * Views whose content came from the data sheet; localization refreshes skip these so sheet
   * values are not overwritten by default text.
   */
  private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();
  private AdapterView.OnContentChangeListener mOnContentChangeListener;
  private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
  private Fragment mOwner;

  /**
   * The owner supplies the activity used as this view's context, so it must already be attached
   * when the view is constructed.
   */
  public ScanListItemView(final Fragment owner) {
    super(owner.getActivity());
    mOwner = owner;

    init();
  }

  /**
   * Valid only because the constructor passes the owner's activity as the context.
   */
  public Activity getActivity() {
    return (Activity)getContext();
  }

  public FragmentManager getFragmentManager() {
    return getActivity().getFragmentManager();
  }

  /**
   * The inflated row layout, added as the single child in init.
   */
  public View getView() {
    return getChildAt(0);
  }

  public void init() {
    LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(android.content.Context
                                                                                .LAYOUT_INFLATER_SERVICE);
    // createView inflates with attachToRoot false, so the root is added here as child 0, which
    // applyLayoutToView later reads for its height.
    addView(createView(inflater, this, null));
  }

  public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.view_scan_list_item, container, false);

    mIcon = (ImageButton)rootView.findViewById(R.id.mIcon);
    mName = (TextView)rootView.findViewById(R.id.mName);
    mClickRegion2 = (Button)rootView.findViewById(R.id.mClickRegion2);
    mSeparator = (ScanListItemSeparatorView)rootView.findViewById(R.id.mSeparator);

    final Fragment
        loader =
        mOwner;
    final android.content.Context baseContext = getActivity()
        .getBaseContext();

    mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
      @Override
      public void dataSheetUpdated(final DataSheet dataSheet) {
        updateLocalizedValues();
      }
    };
    // Registered on the shared localization sheet and only removed in onDestroy; an undestroyed
    // row stays reachable from that sheet.
    AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

    mName.setText(AppData.getLocalizedString("neonto_scanlistitem_text_688310369", ""));

    // The extras keys match those createView reads, so the started screen receives the same sheet
    // name and row index this row is bound to.
    mClickRegion2.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        android.content.Intent
            intent =
            new android.content.Intent(ScanListItemView.this.getActivity(),
                                       CamLogInScreenActivity.class
            );
        // Brings an existing instance of the login screen to the front instead of stacking a new
        // one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

        // With no sheet bound, the intent carries no extras at all.
        if (mDataSheet != null) {
          intent.putExtra("dataSheetName", mDataSheet.getName());
          intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
        }

        getActivity().startActivity(intent);
      }
    });

    // Any failure is swallowed, such as missing extras (getExtras returning null), an unknown
    // sheet name or an out-of-range row, leaving the localized default text. A missing row index
    // reads as 0.
    try {
      final Bundle extras = getActivity().getIntent().getExtras();

      takeValuesFromDataSheet(AppData.getDataSheetByName(extras.getString("dataSheetName")),
                              extras.getInt("dataSheetRowIndex")
      );
    } catch (final Exception ex) {
    }

    // Deferred until the first layout pass so the root is already attached as child 0 and has
    // layout params. The listener removes itself, so this runs once; later repositioning comes
    // from onConfigurationChanged and setOverrideElementLayoutDescriptors.
    rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {

        // removeGlobalOnLayoutListener is the older name of the same call; the newer one exists
        // only from Jelly Bean onward.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
          rootView.getViewTreeObserver()
              .removeOnGlobalLayoutListener(this);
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
    // Posted to the UI thread so the change listener may be called from any thread before touching
    // mName.
    getActivity().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        // Once a sheet value has been shown, localization updates no longer replace it.
        if (!mDataSheetUpdatedElems.contains(mName)) {
          mName.setText(AppData.getLocalizedString("neonto_scanlistitem_text_688310369", ""));
        }
      }
    }
    );
  }

  /**
   * Removes both listeners this view added; without this call the shared sheets keep calling back
   * into this row.
   */
  public void onDestroy() {
    AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
    if (mDataSheetChangeListener != null && mDataSheet != null) {
      mDataSheet.removeListener(mDataSheetChangeListener);
    }
  }

  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);

    repositionElements();
  }

  @Override
  public void takeValuesFromDataSheet(DataSheet ds, int index) {
    // Each row maps a field name to a map with "value" and "type" entries. A null ds or an
    // out-of-range index throws here before any state changes.
    @SuppressWarnings("unchecked")
    HashMap<String, HashMap<String, Object>> row = (HashMap)ds.getRows()
        .get(index);
    String fieldName;
    HashMap<String, Object> source;
    Object value;

    // Drops image callbacks from the previous binding so a late load cannot overwrite the new
    // row's content.
    for (AppData.OnLoadingDrawableFinishedListener pendingListener :
        mPendingLoadImageListeners) {
      mDataSheet.invalidateLoadImageListener(pendingListener);
    }
    mPendingLoadImageListeners = new ArrayList<>();

    // Only the "name" field is read, and only when its type is "text"; other fields and types
    // leave the view untouched.
    fieldName = "name";
    source = row.get(fieldName);
    if (source != null) {
      final Object sheetVal = source.get("value");
      final String sheetTypeVal = (String)source.get("type");

      if (sheetVal != null) {
        if (sheetTypeVal.equals("text")) {
          // The first three characters are a device code that may map to a display name
          @SuppressWarnings("ConstantConditions") final String srcString = (String)sheetVal;
          final String deviceCode = srcString.substring(0, 3);
          final String translatedDeviceCode = AppData.DEVICE_CODE_TO_DISPLAY_NAME_TRANSLATE.get(
              deviceCode);
          // For example, if "xyz" maps to "Name", the value "xyz-01" is shown as "Name-01". An
          // unmapped prefix shows the raw value unchanged.
          final Object
              toDisplay =
              (translatedDeviceCode != null) ? (translatedDeviceCode + srcString.substring(3))
                                             : sheetVal;
          value = toDisplay;
          mName.setText((String)value);
          mDataSheetUpdatedElems.add(mName);
        }
      }
    }

    // Stored even when the sheet is unchanged, so the existing listener follows the new row.
    mDataSheetRowIndex = index;

    // Rebinding to the same sheet keeps its listener, so repeated calls never register duplicates.
    if (ds != mDataSheet) {
      if (mDataSheetChangeListener != null && mDataSheet != null) {
        mDataSheet.removeListener(mDataSheetChangeListener);
      }
      mDataSheet = ds;
      if (mDataSheet != null) {
        mDataSheetChangeListener = new DataSheet.OnChangeListener() {
          @Override
          public void dataSheetUpdated(DataSheet ds) {
            // Rereads only while the row still exists; if rows shrink below the index, the view
            // keeps its last values.
            if (mDataSheet.getRows()
                .size() > mDataSheetRowIndex) {
              takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
            }
          }
        };
        mDataSheet.addListener(mDataSheetChangeListener);
      }
    }
  }

  /**
   * Passing null restores the built-in descriptors for every element on the next reposition.
   */
  public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
    mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;

    repositionElements();
  }

  /**
   * Returns the first descriptor with the given format code, or null; duplicate formats after the
   * first are ignored.
   */
  static private LayoutDesc layoutDescInListForFormat(List<LayoutDesc> descs, int format) {
    for (LayoutDesc iter : descs) {
      if (iter.format == format) {
        return iter;
      }
    }

    return null;
  }

  /**
   * Chooses one descriptor by orientation and window width, trying the widest format first and
   * falling back to narrower ones, and scales all its values by the window width over that
   * format's reference width. Portrait tries 12 (width over 768 and density below XHIGH, reference
   * 1080), 10 (over 480, reference 720), 8 (over 240, reference 480), then 2 (reference 240).
   * Landscape tries 11, 9, 7 and 1 against 1920, 1280, 800 and 320.
   */
  private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> descs, boolean applyWidth, boolean applyHeight) {
    final int windowWidth = displayMetrics.widthPixels;
    final int windowHeight = displayMetrics.heightPixels;
    final int density = displayMetrics.densityDpi;

    LayoutDesc curDesc = null;
    float scaleFactor = 1;

    // A square window counts as landscape.
    final boolean portrait = windowHeight > windowWidth;
    // Layout-param height of the row root, used only when a descriptor pins both top and bottom.
    final int rootViewHeight = getChildAt(0).getLayoutParams().height;

    if (portrait) {
      // On a 1080-wide portrait screen at density 480, the density test fails, so format 10 is
      // tried with scale 1080/720 = 1.5. A stored value of 26 then becomes 39 after the int cast
      // truncates.
      if (windowWidth > 768 && density < DisplayMetrics.DENSITY_XHIGH) {
        curDesc = layoutDescInListForFormat(descs, 12);

        if (curDesc != null) {
          scaleFactor = windowWidth / (float)1080;
        }
      }
      if (curDesc == null) {
        if (windowWidth > 480) {
          curDesc = layoutDescInListForFormat(descs, 10);
          if (curDesc != null) {
            scaleFactor = windowWidth / (float)720;
          }
        }
        if (curDesc == null) {
          if (windowWidth > 240) {
            curDesc = layoutDescInListForFormat(descs, 8);
            if (curDesc != null) {
              scaleFactor = windowWidth / (float)480;
            }
          }
          // Last resort. The scale is set even if format 2 is absent; curDesc then stays null and
          // only the log below runs.
          if (curDesc == null) {
            curDesc = layoutDescInListForFormat(descs, 2);
            scaleFactor = windowWidth / (float)240;
          }
        }
      }
    } else {
      if (windowWidth > 1280) {
        curDesc = layoutDescInListForFormat(descs, 11);
        if (curDesc != null) {
          scaleFactor = windowWidth / (float)1920;
        }
      }
      if (curDesc == null) {
        if (windowWidth > 800) {
          curDesc = layoutDescInListForFormat(descs, 9);
          if (curDesc != null) {
            scaleFactor = windowWidth / (float)1280;
          }
        }
        if (curDesc == null) {
          if (windowWidth > 320) {
            curDesc = layoutDescInListForFormat(descs, 7);
            if (curDesc != null) {
              scaleFactor = windowWidth / (float)800;
            }
          }
          if (curDesc == null) {
            curDesc = layoutDescInListForFormat(descs, 1);
            scaleFactor = windowWidth / (float)320;
          }
        }
      }
    }

    if (curDesc != null) {
      int x = (int)(curDesc.x * scaleFactor);
      // NEGATIVE_INFINITY marks an unset edge and becomes -1 here; that -1 is written into the
      // margins as is.
      int t = -1;
      if (curDesc.t != Float.NEGATIVE_INFINITY) {
        t = (int)(curDesc.t * scaleFactor);
      }
      int b = -1;
      if (curDesc.b != Float.NEGATIVE_INFINITY) {
        b = (int)(curDesc.b * scaleFactor);
      }
      int w = (int)(curDesc.w * scaleFactor);
      int h = -1;

      // With both edges pinned, the height fills the space between them; for example, a root
      // height of 300 with t 0 and b 0 gives 300.
      if (t != -1 && b != -1) {
        h = rootViewHeight - b - t;
      } else {
        if (applyHeight) {
          h = (int)(curDesc.h * scaleFactor);
        } else {
          // When height is not applied, the view is measured at the exact scaled width to learn
          // its natural height, which is then passed to the custom transform below.
          view.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.UNSPECIFIED);
          h = view.getMeasuredHeight();
        }
      }

      // Only RelativeLayout, LinearLayout and FrameLayout params are updated; any other params
      // type keeps its margins and size, though the custom transform still runs.
      if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams relativeParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        relativeParams.topMargin = t;
        relativeParams.bottomMargin = b;
        relativeParams.leftMargin = x;
        if (applyWidth) {
          relativeParams.width = w;
        }
        if (applyHeight) {
          relativeParams.height = h;
        }

        view.setLayoutParams(relativeParams);
      } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        // Inside a LinearLayout the vertical position comes from offsetInFlow, not the scaled top
        // edge, and the bottom margin is left unchanged.
        params.topMargin = (int) curDesc.offsetInFlow;
        params.leftMargin = x;
        if (applyWidth) {
          params.width = w;
        }
        if (applyHeight) {
          params.height = h;
        }

        view.setLayoutParams(params);
      } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
        params.topMargin = t;
        params.bottomMargin = b;
        params.leftMargin = x;
        if (applyWidth) {
          params.width = w;
        }
        if (applyHeight) {
          params.height = h;
        }

        view.setLayoutParams(params);
      }

      Method customLayoutMethod = null;

      try {
        // getMethod finds only public methods, so a view gets the custom transform only if its
        // class exposes applyLayoutAndContentTransform(int, int, String, float). A failed lookup
        // is ignored silently.
        customLayoutMethod = view.getClass()
            .getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
      } catch (final Exception ex) {
      }
      if (customLayoutMethod != null) {
        try {
          // Receives the final width and height plus the descriptor's transform string and the
          // same scale factor.
          customLayoutMethod.invoke(view, w, h, curDesc.contentTransformMatricesString, scaleFactor);
        } catch (final Exception ex) {
          ex.printStackTrace();
        }
      }
    } else {
      Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d",
                                      view.getId(), windowWidth, windowHeight
      )
      );
    }
  }

  /**
   * Builds each element's built-in descriptors on every call and uses an override list instead
   * when one exists for that element. It requires the root to already be child 0, because
   * applyLayoutToView reads its layout params.
   */
  private void repositionElements() {
    final DisplayMetrics displayMetrics = new DisplayMetrics();
    getActivity().getWindowManager()
        .getDefaultDisplay()
        .getMetrics(displayMetrics);
    HashMap<String, ArrayList<LayoutDesc>> elemLayoutDesc;
    List<LayoutDesc> validDescs;

    List<LayoutDesc>
        elementDesc_mIcon =
        new ArrayList<>();

    elementDesc_mIcon.add(new LayoutDesc(10,
                                         (float)26,
                                         (float)21,
                                         Float.NEGATIVE_INFINITY,
                                         (float)106.26,
                                         (float)68.01
    )
    );
    elementDesc_mIcon.add(new LayoutDesc(2,
                                         (float)11,
                                         (float)9,
                                         Float.NEGATIVE_INFINITY,
                                         (float)46.19,
                                         (float)29.56
    )
    );
    elementDesc_mIcon.add(new LayoutDesc(12,
                                         (float)32,
                                         (float)27,
                                         Float.NEGATIVE_INFINITY,
                                         (float)134.02,
                                         (float)85.77
    )
    );
    elementDesc_mIcon.add(new LayoutDesc(8,
                                         (float)18,
                                         (float)15,
                                         Float.NEGATIVE_INFINITY,
                                         (float)75.35,
                                         (float)48.23
    )
    );
    // The assignments inside the condition run left to right. Any missing level (no override map,
    // no entry for the element, or no "layoutDescs" list) falls back to the built-in list.
    if (mOverrideElementLayoutDescriptors == null
        || (elemLayoutDesc = mOverrideElementLayoutDescriptors.get("icon")) == null
        || (validDescs = elemLayoutDesc.get("layoutDescs")) == null) {
      validDescs = elementDesc_mIcon;
    }
    applyLayoutToView(mIcon,
                      displayMetrics,
                      validDescs,
                      true,
                      true
    );

    List<LayoutDesc>
        elementDesc_mName =
        new ArrayList<>();

    elementDesc_mName.add(new LayoutDesc(10,
                                         (float)149,
                                         (float)21,
                                         Float.NEGATIVE_INFINITY,
                                         (float)85,
                                         (float)58
    )
    );
    elementDesc_mName.add(new LayoutDesc(2,
                                         (float)65,
                                         (float)9,
                                         Float.NEGATIVE_INFINITY,
                                         (float)37,
                                         (float)29
    )
    );
    elementDesc_mName.add(new LayoutDesc(12,
                                         (float)188,
                                         (float)27,
                                         Float.NEGATIVE_INFINITY,
                                         (float)107,
                                         (float)71
    )
    );
    elementDesc_mName.add(new LayoutDesc(8,
                                         (float)105,
                                         (float)15,
                                         Float.NEGATIVE_INFINITY,
                                         (float)61,
                                         (float)43
    )
    );
    if (mOverrideElementLayoutDescriptors == null
        || (elemLayoutDesc = mOverrideElementLayoutDescriptors.get("name")) == null
        || (validDescs = elemLayoutDesc.get("layoutDescs")) == null) {
      validDescs = elementDesc_mName;
    }
    applyLayoutToView(mName,
                      displayMetrics,
                      validDescs,
                      true,
                      true
    );

    List<LayoutDesc>
        elementDesc_mClickRegion2 =
        new ArrayList<>();

    // Top and bottom are both 0 for every format, so the click region's height is always the
    // root's layout height rather than its own stored height.
    elementDesc_mClickRegion2.add(new LayoutDesc(10,
                                                 (float)0,
                                                 (float)0,
                                                 (float)0,
                                                 (float)234,
                                                 (float)115
    )
    );
    elementDesc_mClickRegion2.add(new LayoutDesc(2,
                                                 (float)0,
                                                 (float)0,
                                                 (float)0,
                                                 (float)102,
                                                 (float)50
    )
    );
    elementDesc_mClickRegion2.add(new LayoutDesc(12,
                                                 (float)0,
                                                 (float)0,
                                                 (float)0,
                                                 (float)295,
                                                 (float)145
    )
    );
    elementDesc_mClickRegion2.add(new LayoutDesc(8,
                                                 (float)0,
                                                 (float)0,
                                                 (float)0,
                                                 (float)166,
                                                 (float)81
    )
    );
    if (mOverrideElementLayoutDescriptors == null
        || (elemLayoutDesc = mOverrideElementLayoutDescriptors.get("clickRegion2")) == null
        || (validDescs = elemLayoutDesc.get("layoutDescs")) == null) {
      validDescs = elementDesc_mClickRegion2;
    }
    applyLayoutToView(mClickRegion2,
                      displayMetrics,
                      validDescs,
                      true,
                      true
    );

    List<LayoutDesc>
        elementDesc_mSeparator =
        new ArrayList<>();

    elementDesc_mSeparator.add(new LayoutDesc(10,
                                              (float)0,
                                              (float)106,
                                              Float.NEGATIVE_INFINITY,
                                              (float)234,
                                              (float)2.13
    )
    );
    elementDesc_mSeparator.add(new LayoutDesc(2,
                                              (float)0,
                                              (float)46,
                                              Float.NEGATIVE_INFINITY,
                                              (float)102,
                                              (float)0.92
    )
    );
    elementDesc_mSeparator.add(new LayoutDesc(12,
                                              (float)0,
                                              (float)134,
                                              Float.NEGATIVE_INFINITY,
                                              (float)295,
                                              (float)2.68
    )
    );
    elementDesc_mSeparator.add(new LayoutDesc(8,
                                              (float)0,
                                              (float)75,
                                              Float.NEGATIVE_INFINITY,
                                              (float)166,
                                              (float)1.51
    )
    );
    if (mOverrideElementLayoutDescriptors == null
        || (elemLayoutDesc = mOverrideElementLayoutDescriptors.get("separator")) == null
        || (validDescs = elemLayoutDesc.get("layoutDescs")) == null) {
      validDescs = elementDesc_mSeparator;
    }
    applyLayoutToView(mSeparator,
                      displayMetrics,
                      validDescs,
                      true,
                      true
    );
  }

  /**
   * Runs once after the next layout. If the text's lines are taller than the view, it paints the
   * text with a vertical gradient from the current text colour at half the layout-param height to
   * transparent at the bottom, fading the overflow.
   */
  private static void applyFadeMaskToTextView(final TextView textView) {

    textView.getViewTreeObserver()
        .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
          @Override
          public void onGlobalLayout() {
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              textView.getViewTreeObserver()
                  .removeOnGlobalLayoutListener(this);
            } else {
              textView.getViewTreeObserver()
                  .removeGlobalOnLayoutListener(this);
            }

            // Line count times line height estimates the full text height, ignoring padding and
            // line spacing.
            if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
              final ViewGroup.LayoutParams params = textView.getLayoutParams();
              final Shader
                  fades =
                  new LinearGradient(0,
                                     0.5F * params.height,
                                     0,
                                     params.height,
                                     new int[] {
                                         textView.getPaint()
                                             .getColor(), android.graphics.Color.TRANSPARENT
                                     },
                                     null,
                                     Shader.TileMode.CLAMP
                  );
              textView.getPaint()
                  .setShader(fades);
            }
          }
        }
        );
  }

  @Override
  public void setOnContentChangeListener(final OnContentChangeListener onContentChangeListener) {
    // Only stored; nothing here calls it back.
    mOnContentChangeListener = onContentChangeListener;
  }

  @Override
  public void sizeToFitContentHeight() {
  }

}
