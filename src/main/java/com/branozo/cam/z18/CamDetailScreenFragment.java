/*
 * Shows one camera entry's details: OK, Cancel and back buttons, section titles, and id, password
 * and name texts, laid out by hand instead of by the XML layout alone. onCreateView binds the
 * views and fills them with localized strings. It then overwrites them with values from the data
 * sheet row named in the host activity's intent extras, and schedules repositionElements for after
 * the first layout pass. Views filled from the row go into mDataSheetUpdatedElems, so later
 * localization updates leave them alone, while a change listener on the row's sheet re-applies the
 * row whenever that sheet changes. repositionElements picks a layout descriptor per view for the
 * current window size and orientation, and applyLayoutToView turns it into scaled margins and
 * sizes; onDestroy removes both sheet listeners.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Uses the platform android.app.Fragment and reads its input from the host activity's intent, so
 * it expects to sit in an activity started with the extras read in onCreateView.
 */
public class CamDetailScreenFragment extends Fragment {

    /**
     * The order of steps matters here: localized defaults are set first, and
     * takeValuesFromDataSheet then overwrites them with row values and marks those views so later
     * localization updates skip them. Repositioning is deferred to a layout listener because view
     * sizes are still zero at this point.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cam_detail_screen, container, false);
        // The casts assume the layout declares each id with this exact view type; a mismatch
        // throws ClassCastException while the screen is being created.
        mButtonOk = (Button) rootView.findViewById(R.id.mButtonOk);
        mButtonCancel = (Button) rootView.findViewById(R.id.mButtonCancel);
        mBackgroundTopBar = (CamDetailScreenBackgroundTopBarView) rootView.findViewById(R.id.mBackgroundTopBar);
        mTitleConnection = (TextView) rootView.findViewById(R.id.mTitleConnection);
        mTitleCamId = (TextView) rootView.findViewById(R.id.mTitleCamId);
        mId = (TextView) rootView.findViewById(R.id.mId);
        mSeparator0 = (CamDetailScreenSeparator0View) rootView.findViewById(R.id.mSeparator0);
        mTitleUserPassword = (TextView) rootView.findViewById(R.id.mTitleUserPassword);
        mPassword = (TextView) rootView.findViewById(R.id.mPassword);
        mSeparator1 = (CamDetailScreenSeparator1View) rootView.findViewById(R.id.mSeparator1);
        mTitleCamName = (TextView) rootView.findViewById(R.id.mTitleCamName);
        mName = (TextView) rootView.findViewById(R.id.mName);
        mSeparator2 = (CamDetailScreenSeparator2View) rootView.findViewById(R.id.mSeparator2);
        mButtonBack = (ImageButton) rootView.findViewById(R.id.mButtonBack);
        mProgress = (ProgressBar) rootView.findViewById(R.id.mProgress);
        getActivity().getBaseContext();
        // Kept in a field so onDestroy can remove exactly this instance from the shared
        // localization sheet; each change of that sheet reloads every text that did not come from
        // the data sheet.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        // Registered before the texts are first set, so a localization change arriving from now on
        // already reaches updateLocalizedValues.
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        mButtonOk.setText(AppData.getLocalizedString("neonto_camdetailscreen_btnok_189515", ""));
        // Clearing the transformation method stops the button from applying its theme's text
        // transformation, such as all caps, so the localized string is shown exactly as given.
        mButtonOk.setTransformationMethod(null);
        // OK, Cancel and back all do the same thing: they only finish the host activity, and
        // nothing shown on this screen is written anywhere first.
        mButtonOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mButtonCancel.setText(AppData.getLocalizedString("neonto_camdetailscreen_btncancel_636119", ""));
        mButtonCancel.setTransformationMethod(null);
        mButtonCancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        mTitleConnection.setText(AppData.getLocalizedString("neonto_camdetailscreen_textconnectsettings_126563", ""));
        mTitleCamId.setText(AppData.getLocalizedString("neonto_camdetailscreen_fixedtexttitle0_1639779129", ""));
        mId.setText(AppData.getLocalizedString("neonto_camdetailscreen_titlecamid_1595841863", ""));
        mTitleUserPassword.setText(AppData.getLocalizedString("neonto_camdetailscreen_fixedtexttitle1_1261976470", ""));
        mPassword.setText(AppData.getLocalizedString("neonto_camdetailscreen_camid_1072295305", ""));
        mTitleCamName.setText(AppData.getLocalizedString("neonto_camdetailscreen_fixedtexttitle2_370602925", ""));
        mName.setText(AppData.getLocalizedString("neonto_camdetailscreen_camid_686288217", ""));
        mButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The progress indicator starts hidden, and no other code in this class changes its
        // visibility.
        mProgress.setVisibility(View.INVISIBLE);
        // The row comes from the extras "dataSheetName" and "dataSheetRowIndex". If the intent has
        // no extras at all, getExtras returns null and the resulting exception is caught here, as
        // is any exception from the sheet lookup or from takeValuesFromDataSheet; the screen then
        // keeps the localized defaults set above. A bundle without the index key yields row 0.
        try {
            Intent intent = getActivity().getIntent();
            Bundle b = intent.getExtras();
            DataSheet fragmentDataSheet = AppData.getDataSheetByName(b.getString("dataSheetName"));
            int fragmentDataSheetRowIndex = b.getInt("dataSheetRowIndex");
            takeValuesFromDataSheet(fragmentDataSheet, fragmentDataSheetRowIndex);
        } catch (Exception e) {
        }
        // reposition the layout elements once the first layout pass is done
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists only from API 16; older releases need the
                // deprecated removeGlobalOnLayoutListener. Removing the listener first makes
                // repositioning run once per scheduling rather than after every pass, which
                // matters because repositionElements itself changes layout params and so triggers
                // further layout passes.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Runs only after layout, so getView() now reports a real width and height, which
                // repositionElements prefers over the display metrics.
                repositionElements();
            }
        });
        return rootView;
    }

    /**
     * Called from the localization sheet listener. Reapplies the localized string only to views
     * not in mDataSheetUpdatedElems, because a value taken from the data sheet must win over a
     * localized default even when the language data changes later.
     */
    public void updateLocalizedValues() {
        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise, so the setText calls happen on the UI thread whichever thread the sheet
        // notifies from.
        getActivity().runOnUiThread(new Runnable() {
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mButtonOk))
                    mButtonOk.setText(AppData.getLocalizedString("neonto_camdetailscreen_btnok_189515", ""));
                if (!mDataSheetUpdatedElems.contains(mButtonCancel))
                    mButtonCancel.setText(AppData.getLocalizedString("neonto_camdetailscreen_btncancel_636119", ""));
                if (!mDataSheetUpdatedElems.contains(mTitleConnection))
                    mTitleConnection.setText(AppData.getLocalizedString("neonto_camdetailscreen_textconnectsettings_126563", ""));
                if (!mDataSheetUpdatedElems.contains(mTitleCamId))
                    mTitleCamId.setText(AppData.getLocalizedString("neonto_camdetailscreen_fixedtexttitle0_1639779129", ""));
                if (!mDataSheetUpdatedElems.contains(mId))
                    mId.setText(AppData.getLocalizedString("neonto_camdetailscreen_titlecamid_1595841863", ""));
                if (!mDataSheetUpdatedElems.contains(mTitleUserPassword))
                    mTitleUserPassword.setText(AppData.getLocalizedString("neonto_camdetailscreen_fixedtexttitle1_1261976470", ""));
                if (!mDataSheetUpdatedElems.contains(mPassword))
                    mPassword.setText(AppData.getLocalizedString("neonto_camdetailscreen_camid_1072295305", ""));
                if (!mDataSheetUpdatedElems.contains(mTitleCamName))
                    mTitleCamName.setText(AppData.getLocalizedString("neonto_camdetailscreen_fixedtexttitle2_370602925", ""));
                if (!mDataSheetUpdatedElems.contains(mName))
                    mName.setText(AppData.getLocalizedString("neonto_camdetailscreen_camid_686288217", ""));
            }
        });
    }

    /**
     * Unregisters both listeners so neither sheet keeps calling into this fragment, and touching
     * its views, after it is destroyed. The data sheet listener exists only after
     * takeValuesFromDataSheet has reached its registration step, hence the null checks.
     */
    public void onDestroy() {
        super.onDestroy();
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if (mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    // handle screen rotation here
    public void onConfigurationChanged(Configuration newConfig) {
        // Delivered only when the activity handles the configuration change itself instead of
        // being recreated. The views have not been laid out with the new size yet, so
        // repositioning waits for the next layout pass, using the same one-shot listener as
        // onCreateView.
        super.onConfigurationChanged(newConfig);
        final View rootView = getView();
        // getView() is null before onCreateView has returned or after the view is destroyed, and
        // then there is nothing to reposition.
        if (rootView != null) {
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
    }

    /**
     * Copies the row's text cells into the matching views. The row maps an element name to a cell
     * map holding "value" and "type"; only cells of type "text" with a non-null value are applied.
     * Every applied view joins mDataSheetUpdatedElems for good. dataSheet must not be null, since
     * getRows is called on it before any check. The method also registers a change listener, so
     * later changes to the sheet re-run it for the same row index.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, HashMap<String, Object>> dataSheetRow = (HashMap<String, HashMap<String, Object>>) dataSheet.getRows().get(rowIndex);
        // release all image listeners
        for (AppData.OnLoadingDrawableFinishedListener l : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(l);
        }
        // A fresh list replaces the old one, dropping the references to the listeners just
        // invalidated.
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        // update fields
        HashMap<String, Object> ss;
        // Each element is looked up by its camelCase name first and then by the all-lowercase
        // form, so either spelling in the sheet works. Elements whose names are already lowercase
        // (id, password, name) need only one lookup.
        ss = dataSheetRow.get("buttonOk");
        if (ss == null) ss = dataSheetRow.get("buttonok");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            // A cell of another type, or one with a null value, leaves the view's current text
            // unchanged and the view still open to localization updates.
            if (v != null && type.equals("text")) {
                mButtonOk.setText((String) v);
                mDataSheetUpdatedElems.add(mButtonOk);
            }
        }
        ss = dataSheetRow.get("buttonCancel");
        if (ss == null) ss = dataSheetRow.get("buttoncancel");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mButtonCancel.setText((String) v);
                mDataSheetUpdatedElems.add(mButtonCancel);
            }
        }
        ss = dataSheetRow.get("titleConnection");
        if (ss == null) ss = dataSheetRow.get("titleconnection");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mTitleConnection.setText((String) v);
                mDataSheetUpdatedElems.add(mTitleConnection);
            }
        }
        ss = dataSheetRow.get("titleCamId");
        if (ss == null) ss = dataSheetRow.get("titlecamid");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mTitleCamId.setText((String) v);
                mDataSheetUpdatedElems.add(mTitleCamId);
            }
        }
        ss = dataSheetRow.get("id");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mId.setText((String) v);
                mDataSheetUpdatedElems.add(mId);
            }
        }
        ss = dataSheetRow.get("titleUserPassword");
        if (ss == null) ss = dataSheetRow.get("titleuserpassword");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mTitleUserPassword.setText((String) v);
                mDataSheetUpdatedElems.add(mTitleUserPassword);
            }
        }
        ss = dataSheetRow.get("password");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mPassword.setText((String) v);
                mDataSheetUpdatedElems.add(mPassword);
            }
        }
        ss = dataSheetRow.get("titleCamName");
        if (ss == null) ss = dataSheetRow.get("titlecamname");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mTitleCamName.setText((String) v);
                mDataSheetUpdatedElems.add(mTitleCamName);
            }
        }
        ss = dataSheetRow.get("name");
        if (ss != null) {
            Object v = ss.get("value");
            String type = (String) ss.get("type");
            if (v != null && type.equals("text")) {
                mName.setText((String) v);
                mDataSheetUpdatedElems.add(mName);
            }
        }
        // add listener to correctly handle content changes
        mDataSheetRowIndex = rowIndex;
        // The listener is swapped only when the sheet object changes. Repeated calls for the same
        // sheet, including the ones the listener itself makes, keep the single registration
        // instead of adding duplicates.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }
            mDataSheet = dataSheet;
            if (mDataSheet != null) {
                // One listener per sheet, kept in a field so it can be removed when the sheet
                // changes or in onDestroy.
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // Re-reads the row only while the stored index still exists. For example,
                        // with 3 rows and index 3 the update is skipped and the views keep their
                        // last values.
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex)
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                    }
                };
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * The views are bound in onCreateView and are null until then, so repositionElements and
     * takeValuesFromDataSheet depend on onCreateView having run first.
     */
    private TextView mTitleCamId;
    private TextView mPassword;
    private TextView mTitleUserPassword;
    private ImageButton mButtonBack;
    private TextView mTitleCamName;
    private TextView mTitleConnection;
    private Button mButtonOk;
    private Button mButtonCancel;
    private CamDetailScreenBackgroundTopBarView mBackgroundTopBar;
    private TextView mId;
    private CamDetailScreenSeparator0View mSeparator0;
    private CamDetailScreenSeparator1View mSeparator1;
    private CamDetailScreenSeparator2View mSeparator2;
    private TextView mName;
    private ProgressBar mProgress;

    /**
     * Optional per-element layout overrides keyed by element name, such as "buttonOk" or
     * "titleCamId". Each inner map's "layoutDescs" entry replaces that element's whole built-in
     * descriptor list in repositionElements.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Views whose text came from the data sheet. Nothing removes entries, so once a view is here,
     * localization updates never change it again for the life of this fragment.
     */
    private HashSet<View> mDataSheetUpdatedElems;
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Row of mDataSheet currently shown; the change listener reads it to refresh that same row.
     */
    private int mDataSheetRowIndex;
    /**
     * Image-load listeners to invalidate on the next takeValuesFromDataSheet call; replaced by a
     * new list on each call.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners;
    /**
     * Sheet currently observed through mDataSheetChangeListener; null until a row has been loaded.
     */
    private DataSheet mDataSheet;

    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;

    /**
     * The collections are created here rather than in onCreateView, so they exist before any data
     * or localization callback and persist if the view is recreated for the same fragment
     * instance.
     */
    public CamDetailScreenFragment() {
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();
        mDataSheetUpdatedElems = new HashSet<View>();
    }

    /**
     * Replaces the overrides and applies them at once. Call this only after onCreateView, because
     * repositioning reads getActivity() and the bound view fields. Passing null falls back to the
     * built-in descriptors.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descriptors) {
        mOverrideElementLayoutDescriptors = descriptors;
        repositionElements();
    }

    /**
     * Linear search that returns the first descriptor with the given format, or null when none
     * matches; when formats repeat, the earlier entry wins.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        Iterator<LayoutDesc> i = list.iterator();
        while (i.hasNext()) {
            LayoutDesc d = i.next();
            if (d.format == format) return d;
        }
        return null;
    }

    /**
     * Chooses a descriptor for the current window and writes scaled margins and sizes into the
     * view's layout params. hasWidth and hasHeight decide whether width and height are written,
     * and every call in this class passes true for both. If no descriptor matches, the method logs
     * and returns without touching the view.
     */
    private void applyLayoutToView(View v, DisplayMetrics displayMetrics, List<LayoutDesc> descriptors, boolean hasWidth, boolean hasHeight) {
        int windowWidth = displayMetrics.widthPixels;
        int windowHeight = displayMetrics.heightPixels;
        int densityDpi = displayMetrics.densityDpi;
        // select the best matching descriptor (by selecting descriptor with the best matching screen type)
        LayoutDesc desc = null;
        float scrX, scrY;
        // Equal width and height count as landscape.
        boolean portrait = windowHeight > windowWidth;
        if (portrait) {
            // portrait descriptors
            if (windowWidth > 768 && densityDpi < 320 && (desc = layoutDescInListForFormat(descriptors, 12)) != null) {
                scrX = (float) windowWidth / 1080;
                scrY = (float) windowHeight / 1920;
            } else if (windowWidth > 480 && (desc = layoutDescInListForFormat(descriptors, 10)) != null) {
                scrX = (float) windowWidth / 720;
                scrY = (float) windowHeight / 1280;
            } else if (windowWidth > 240 && (desc = layoutDescInListForFormat(descriptors, 8)) != null) {
                scrX = (float) windowWidth / 480;
                scrY = (float) windowHeight / 800;
            } else {
                // Last fallback: format 2, scaled against 240x320. If the list has no format 2
                // either, desc stays null and the view is skipped below.
                desc = layoutDescInListForFormat(descriptors, 2);
                scrX = (float) windowWidth / 240;
                scrY = (float) windowHeight / 320;
            }
        } else {
            // landscape descriptors
            if (windowWidth > 1280 && (desc = layoutDescInListForFormat(descriptors, 11)) != null) {
                scrX = (float) windowWidth / 1920;
                scrY = (float) windowHeight / 1080;
            } else if (windowWidth > 800 && (desc = layoutDescInListForFormat(descriptors, 9)) != null) {
                scrX = (float) windowWidth / 1280;
                scrY = (float) windowHeight / 720;
            } else if (windowWidth > 320 && (desc = layoutDescInListForFormat(descriptors, 7)) != null) {
                scrX = (float) windowWidth / 800;
                scrY = (float) windowHeight / 480;
            } else {
                desc = layoutDescInListForFormat(descriptors, 1);
                scrX = (float) windowWidth / 320;
                scrY = (float) windowHeight / 240;
            }
        }
        if (desc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", v.getId(), windowWidth, windowHeight));
            return;
        }

        // calculate top margin
        int Top = -1;
        // Top stays -1 while unset, and NEGATIVE_INFINITY in a descriptor field marks an edge that
        // is not anchored. A plain top offset scales with scrX, the same factor as widths.
        if (desc.t != Float.NEGATIVE_INFINITY)
            Top = (int) (desc.t * scrX);
        // With a keyline offset, the part t + offset scales vertically and the offset itself
        // horizontally. Example: t = 200, offset = -60, scrX = 1.5, scrY = 1.2 gives 140 * 1.2 -
        // (-60 * 1.5) = 168 + 90 = 258 instead of 300. An offset of 0 reduces this to t * scrY, a
        // purely vertical scale.
        if (desc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            Top = (int) ((desc.t + desc.offsetToHorizontalKeylineT) * scrY - desc.offsetToHorizontalKeylineT * scrX);
        }
        // calculate bottom margin
        int Bottom = -1;
        if (desc.b != Float.NEGATIVE_INFINITY)
            Bottom = (int) (desc.b * scrX);
        if (desc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top case with the offset subtracted: (b - offset) * scrY + offset *
            // scrX. An offset of 0 again gives b * scrY.
            Bottom = (int) ((desc.b - desc.offsetToHorizontalKeylineB) * scrY + desc.offsetToHorizontalKeylineB * scrX);
        }
        // calculate left margin
        int Left = (int) (desc.x * scrX);
        // calculate width
        int Width = (int) (desc.w * scrX);
        // calculate height
        int Height = 0;
        // A view anchored at both edges fills the space between them; for example, window height
        // 1280, Top 100 and Bottom 200 give Height 980. Otherwise the descriptor's h is used,
        // scaled by scrX like the width. When hasHeight is false, the view is measured at the
        // computed width instead: the height spec 0 is MeasureSpec.UNSPECIFIED, so the view
        // reports its natural height.
        if (Top != -1 && Bottom != -1) { // both bottom and top are set
            Height = windowHeight - Bottom - Top;
        } else if (hasHeight) {
            Height = (int) (desc.h * scrX);
        } else {
            // measure the view to determine its height
            v.measure(View.MeasureSpec.makeMeasureSpec(Width, View.MeasureSpec.EXACTLY), 0);
            Height = v.getMeasuredHeight();
        }
        // set layout params
        if (v.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
            rParams.topMargin = Top;
            rParams.bottomMargin = Bottom;
            rParams.leftMargin = Left;
            if (hasWidth) {
                rParams.width = Width;
            }
            if (hasHeight) {
                rParams.height = Height;
            }
            // setLayoutParams is needed even though the same object was mutated, because it
            // requests a new layout that picks up the changed values.
            v.setLayoutParams(rParams);
        } else if (v.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams lParams = (LinearLayout.LayoutParams) v.getLayoutParams();
            lParams.topMargin = (int) desc.offsetInFlow;
            lParams.leftMargin = Left;
            if (hasWidth) {
                lParams.width = Width;
            }
            if (hasHeight) {
                lParams.height = Height;
            }
            v.setLayoutParams(lParams);
        } else if (v.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams fParams = (FrameLayout.LayoutParams) v.getLayoutParams();
            fParams.topMargin = Top;
            fParams.bottomMargin = Bottom;
            fParams.leftMargin = Left;
            if (hasWidth) {
                fParams.width = Width;
            }
            if (hasHeight) {
                fParams.height = Height;
            }
            v.setLayoutParams(fParams);
        }
        // apply the content transform matrices
        Method applyLayoutAndContentTransformMethod = null;
        // Optional hook found by reflection. A view class that declares a public
        // applyLayoutAndContentTransform(int, int, String, float) receives the final width and
        // height, the descriptor's transform string and scrX. Views without the method are skipped
        // silently, and exceptions thrown while invoking it are only printed.
        try {
            applyLayoutAndContentTransformMethod = v.getClass().getMethod("applyLayoutAndContentTransform", Integer.TYPE, Integer.TYPE, String.class, Float.TYPE);
        } catch (Exception e) {
        }
        if (applyLayoutAndContentTransformMethod != null) {
            try {
                applyLayoutAndContentTransformMethod.invoke(v, Width, Height, desc.contentTransformMatricesString, scrX);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out every child view from built-in per-format descriptors, each list optionally
     * replaced by an override. Called after layout passes and by
     * setOverrideElementLayoutDescriptors, so it needs getActivity() and the bound views.
     */
    private void repositionElements() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Starts from the full display size, which is what is used before the fragment's own view
        // has been laid out.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // prefer the size of the fragment's own view once it is known
        View viewPagerContents = this.getView();
        // Width and height are replaced separately and only when positive, so a view not yet
        // measured (0 x 0) leaves the display values in place.
        if (viewPagerContents != null) {
            if (viewPagerContents.getWidth() > 0)
                displayMetrics.widthPixels = viewPagerContents.getWidth();
            if (viewPagerContents.getHeight() > 0)
                displayMetrics.heightPixels = viewPagerContents.getHeight();
        }
        List<LayoutDesc> descriptors;
        HashMap<String, ArrayList<LayoutDesc>> objectOverrideMap;
        // Each element gets a fresh list with one descriptor each for formats 10, 2, 12 and 8, in
        // that order. An override list stored under the element's name with key "layoutDescs"
        // replaces it whole.
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 75.48F, Float.NEGATIVE_INFINITY, 85F, 212.52F, 63.76F));
        descriptors.add(new LayoutDesc(2, 3.63F, Float.NEGATIVE_INFINITY, 37F, 92.37F, 27.71F));
        descriptors.add(new LayoutDesc(12, 163.95F, Float.NEGATIVE_INFINITY, 107F, 268.05F, 80.41F));
        descriptors.add(new LayoutDesc(8, 41.29F, Float.NEGATIVE_INFINITY, 60F, 150.71F, 45.21F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("buttonOk")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        applyLayoutToView(mButtonOk, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 432F, Float.NEGATIVE_INFINITY, 85F, 212.52F, 63.76F));
        descriptors.add(new LayoutDesc(2, 144F, Float.NEGATIVE_INFINITY, 37F, 92.37F, 27.71F));
        descriptors.add(new LayoutDesc(12, 648F, Float.NEGATIVE_INFINITY, 107F, 268.05F, 80.41F));
        descriptors.add(new LayoutDesc(8, 288F, Float.NEGATIVE_INFINITY, 60F, 150.71F, 45.21F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("buttonCancel")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        applyLayoutToView(mButtonCancel, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 0F, -5F, 1114.33F, 720F, 170.67F));
        descriptors.add(new LayoutDesc(2, 0F, -3F, 277.83F, 240F, 45.17F));
        descriptors.add(new LayoutDesc(12, 0F, -6F, 1672F, 1080F, 254F));
        descriptors.add(new LayoutDesc(8, 0F, -4F, 696.08F, 480F, 107.92F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("backgroundTopBar")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        // Keyline offsets are set after the override check and by list position, not by format, so
        // they also overwrite positions 0 to 3 of an override list; an override list therefore
        // needs at least four entries. Only in the built-in lists is position 0 format 10. A
        // bottom offset of 0 makes this bar's bottom margin scale with scrY.
        descriptors.get(0).offsetToHorizontalKeylineB = 0.0F;
        descriptors.get(1).offsetToHorizontalKeylineB = 0.0F;
        descriptors.get(2).offsetToHorizontalKeylineB = 0.0F;
        descriptors.get(3).offsetToHorizontalKeylineB = 0.0F;
        applyLayoutToView(mBackgroundTopBar, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 99F, Float.NEGATIVE_INFINITY, 1140.18F, 597.86F, 66F));
        descriptors.add(new LayoutDesc(2, 7F, Float.NEGATIVE_INFINITY, 271.28F, 259.86F, 32F));
        descriptors.add(new LayoutDesc(12, 211F, Float.NEGATIVE_INFINITY, 1725.56F, 754.08F, 82F));
        descriptors.add(new LayoutDesc(8, 55F, Float.NEGATIVE_INFINITY, 705.74F, 423.97F, 49F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("titleConnection")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        // Negative bottom offsets let part of this title's bottom margin scale with scrX and the
        // rest with scrY, by the formula in applyLayoutToView.
        descriptors.get(0).offsetToHorizontalKeylineB = -51F;
        descriptors.get(1).offsetToHorizontalKeylineB = -22.17F;
        descriptors.get(2).offsetToHorizontalKeylineB = -64.33F;
        descriptors.get(3).offsetToHorizontalKeylineB = -36.17F;
        applyLayoutToView(mTitleConnection, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 36F, 164.67F, Float.NEGATIVE_INFINITY, 446.29F, 58F));
        descriptors.add(new LayoutDesc(2, 12F, 41.17F, Float.NEGATIVE_INFINITY, 193.98F, 29F));
        descriptors.add(new LayoutDesc(12, 54F, 247F, Float.NEGATIVE_INFINITY, 562.9F, 71F));
        descriptors.add(new LayoutDesc(8, 24F, 102.92F, Float.NEGATIVE_INFINITY, 316.48F, 43F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("titleCamId")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        // A top offset of 0 turns this label's top margin into t * scrY, a purely vertical scale.
        descriptors.get(0).offsetToHorizontalKeylineT = 0.0F;
        descriptors.get(1).offsetToHorizontalKeylineT = 0.0F;
        descriptors.get(2).offsetToHorizontalKeylineT = 0.0F;
        descriptors.get(3).offsetToHorizontalKeylineT = 0.0F;
        applyLayoutToView(mTitleCamId, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 57F, 224.67F, Float.NEGATIVE_INFINITY, 446.29F, 58F));
        descriptors.add(new LayoutDesc(2, 21F, 67.17F, Float.NEGATIVE_INFINITY, 193.98F, 29F));
        descriptors.add(new LayoutDesc(12, 81F, 322F, Float.NEGATIVE_INFINITY, 562.9F, 71F));
        descriptors.add(new LayoutDesc(8, 39F, 144.92F, Float.NEGATIVE_INFINITY, 316.48F, 43F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("id")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        // From here on, each row element gets its own negative top offsets, so its top margin
        // moves partly with scrX and partly with scrY. Each position's value pairs with the format
        // at that position in the list above.
        descriptors.get(0).offsetToHorizontalKeylineT = -59.5F;
        descriptors.get(1).offsetToHorizontalKeylineT = -25.86F;
        descriptors.get(2).offsetToHorizontalKeylineT = -75.05F;
        descriptors.get(3).offsetToHorizontalKeylineT = -42.2F;
        applyLayoutToView(mId, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 17F, 292.67F, Float.NEGATIVE_INFINITY, 703F, 2.38F));
        descriptors.add(new LayoutDesc(2, 7F, 96.17F, Float.NEGATIVE_INFINITY, 233F, 1.03F));
        descriptors.add(new LayoutDesc(12, 21F, 408F, Float.NEGATIVE_INFINITY, 1059F, 3F));
        descriptors.add(new LayoutDesc(8, 12F, 192.92F, Float.NEGATIVE_INFINITY, 468F, 1.69F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("separator0")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        descriptors.get(0).offsetToHorizontalKeylineT = -127.51F;
        descriptors.get(1).offsetToHorizontalKeylineT = -55.42F;
        descriptors.get(2).offsetToHorizontalKeylineT = -160.83F;
        descriptors.get(3).offsetToHorizontalKeylineT = -90.42F;
        applyLayoutToView(mSeparator0, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 36F, 304.67F, Float.NEGATIVE_INFINITY, 446.29F, 58F));
        descriptors.add(new LayoutDesc(2, 12F, 102.17F, Float.NEGATIVE_INFINITY, 193.98F, 29F));
        descriptors.add(new LayoutDesc(12, 54F, 424F, Float.NEGATIVE_INFINITY, 562.9F, 71F));
        descriptors.add(new LayoutDesc(8, 24F, 201.92F, Float.NEGATIVE_INFINITY, 316.48F, 43F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("titleUserPassword")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        descriptors.get(0).offsetToHorizontalKeylineT = -140.26F;
        descriptors.get(1).offsetToHorizontalKeylineT = -60.96F;
        descriptors.get(2).offsetToHorizontalKeylineT = -176.91F;
        descriptors.get(3).offsetToHorizontalKeylineT = -99.47F;
        applyLayoutToView(mTitleUserPassword, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 57F, 364.67F, Float.NEGATIVE_INFINITY, 446.29F, 58F));
        descriptors.add(new LayoutDesc(2, 21F, 128.17F, Float.NEGATIVE_INFINITY, 193.98F, 29F));
        descriptors.add(new LayoutDesc(12, 81F, 499F, Float.NEGATIVE_INFINITY, 562.9F, 71F));
        descriptors.add(new LayoutDesc(8, 39F, 244.92F, Float.NEGATIVE_INFINITY, 316.48F, 43F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("password")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        descriptors.get(0).offsetToHorizontalKeylineT = -199.77F;
        descriptors.get(1).offsetToHorizontalKeylineT = -86.83F;
        descriptors.get(2).offsetToHorizontalKeylineT = -251.96F;
        descriptors.get(3).offsetToHorizontalKeylineT = -141.66F;
        applyLayoutToView(mPassword, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 17F, 432.67F, Float.NEGATIVE_INFINITY, 703F, 2.38F));
        descriptors.add(new LayoutDesc(2, 7F, 157.17F, Float.NEGATIVE_INFINITY, 233F, 1.03F));
        descriptors.add(new LayoutDesc(12, 21F, 585F, Float.NEGATIVE_INFINITY, 1059F, 3F));
        descriptors.add(new LayoutDesc(8, 12F, 292.92F, Float.NEGATIVE_INFINITY, 468F, 1.69F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("separator1")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        descriptors.get(0).offsetToHorizontalKeylineT = -267.77F;
        descriptors.get(1).offsetToHorizontalKeylineT = -116.39F;
        descriptors.get(2).offsetToHorizontalKeylineT = -337.74F;
        descriptors.get(3).offsetToHorizontalKeylineT = -189.89F;
        applyLayoutToView(mSeparator1, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 36F, 445.67F, Float.NEGATIVE_INFINITY, 446.29F, 58F));
        descriptors.add(new LayoutDesc(2, 12F, 163.17F, Float.NEGATIVE_INFINITY, 193.98F, 29F));
        descriptors.add(new LayoutDesc(12, 54F, 601F, Float.NEGATIVE_INFINITY, 562.9F, 71F));
        descriptors.add(new LayoutDesc(8, 24F, 301.92F, Float.NEGATIVE_INFINITY, 316.48F, 43F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("titleCamName")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        descriptors.get(0).offsetToHorizontalKeylineT = -280.52F;
        descriptors.get(1).offsetToHorizontalKeylineT = -121.93F;
        descriptors.get(2).offsetToHorizontalKeylineT = -353.82F;
        descriptors.get(3).offsetToHorizontalKeylineT = -198.93F;
        applyLayoutToView(mTitleCamName, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 57F, 491.67F, Float.NEGATIVE_INFINITY, 446.29F, 58F));
        descriptors.add(new LayoutDesc(2, 21F, 183.17F, Float.NEGATIVE_INFINITY, 193.98F, 29F));
        descriptors.add(new LayoutDesc(12, 81F, 660F, Float.NEGATIVE_INFINITY, 562.9F, 71F));
        descriptors.add(new LayoutDesc(8, 39F, 334.92F, Float.NEGATIVE_INFINITY, 316.48F, 43F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("name")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        descriptors.get(0).offsetToHorizontalKeylineT = -327.28F;
        descriptors.get(1).offsetToHorizontalKeylineT = -142.25F;
        descriptors.get(2).offsetToHorizontalKeylineT = -412.79F;
        descriptors.get(3).offsetToHorizontalKeylineT = -232.09F;
        applyLayoutToView(mName, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, 17F, 559.67F, Float.NEGATIVE_INFINITY, 703F, 2.38F));
        descriptors.add(new LayoutDesc(2, 7F, 213.17F, Float.NEGATIVE_INFINITY, 233F, 1.03F));
        descriptors.add(new LayoutDesc(12, 21F, 746F, Float.NEGATIVE_INFINITY, 1059F, 3F));
        descriptors.add(new LayoutDesc(8, 12F, 382.92F, Float.NEGATIVE_INFINITY, 468F, 1.69F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("separator2")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        descriptors.get(0).offsetToHorizontalKeylineT = -395.28F;
        descriptors.get(1).offsetToHorizontalKeylineT = -171.81F;
        descriptors.get(2).offsetToHorizontalKeylineT = -498.56F;
        descriptors.get(3).offsetToHorizontalKeylineT = -280.31F;
        applyLayoutToView(mSeparator2, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        descriptors.add(new LayoutDesc(10, -43F, Float.NEGATIVE_INFINITY, 1146.67F, 212.52F, 59.5F));
        descriptors.add(new LayoutDesc(2, -18F, Float.NEGATIVE_INFINITY, 277.42F, 92.37F, 25.86F));
        descriptors.add(new LayoutDesc(12, -54F, Float.NEGATIVE_INFINITY, 1732.51F, 268.05F, 75.05F));
        descriptors.add(new LayoutDesc(8, -30F, Float.NEGATIVE_INFINITY, 712.54F, 150.71F, 42.2F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("buttonBack")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        // The back button uses the same bottom offsets as titleConnection at every position.
        descriptors.get(0).offsetToHorizontalKeylineB = -51.0F;
        descriptors.get(1).offsetToHorizontalKeylineB = -22.17F;
        descriptors.get(2).offsetToHorizontalKeylineB = -64.33F;
        descriptors.get(3).offsetToHorizontalKeylineB = -36.17F;
        applyLayoutToView(mButtonBack, displayMetrics, descriptors, true, true);
        descriptors = new ArrayList<LayoutDesc>();
        // Like buttonOk and buttonCancel, the progress bar gets no keyline offsets here, so its
        // descriptors keep whatever offsets they were created with.
        descriptors.add(new LayoutDesc(10, 324F, Float.NEGATIVE_INFINITY, 170F, 72.26F, 72.26F));
        descriptors.add(new LayoutDesc(2, 104F, Float.NEGATIVE_INFINITY, 74F, 31.41F, 31.41F));
        descriptors.add(new LayoutDesc(12, 494F, Float.NEGATIVE_INFINITY, 214F, 91.14F, 91.14F));
        descriptors.add(new LayoutDesc(8, 214F, Float.NEGATIVE_INFINITY, 121F, 51.24F, 51.24F));
        if (mOverrideElementLayoutDescriptors != null && (objectOverrideMap = mOverrideElementLayoutDescriptors.get("progress")) != null) {
            ArrayList<LayoutDesc> overrideDescriptors = objectOverrideMap.get("layoutDescs");
            if (overrideDescriptors != null) {
                descriptors = overrideDescriptors;
            }
        }
        applyLayoutToView(mProgress, displayMetrics, descriptors, true, true);
    }

    /**
     * Installs a one-shot layout listener on the text view. After the first layout, text that
     * needs more height than the view has gets a vertical gradient on its paint, running from the
     * current text color at half the layout-params height to transparent at the full height. This
     * fades out the overflowing text, and CLAMP keeps it transparent below that point. The check
     * runs only once, so later text changes are not re-evaluated.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Total text height is the line count times the line height; for example, 4 lines
                // of 40 px need 160 px, more than a 120 px view, so the mask is applied.
                if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams lParams = textView.getLayoutParams();
                    LinearGradient gradient = new LinearGradient(
                            0F, lParams.height * 0.5F, 0F, lParams.height,
                            new int[] {textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT},
                            null,
                            Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(gradient);
                }
            }
        });
    }
}
