/*
 * Shows a screen for entering a new name. Its texts come from the localization sheet and,
 * optionally, from one row of a data sheet named in the activity's intent, and pressing OK writes
 * the entered name to the device list sheet. onCreateView binds the views, sets texts and click
 * handlers, binds the data sheet row, then waits for the first layout before calling
 * repositionElements. For each view, repositionElements chooses a list of LayoutDesc entries (an
 * override list if one was set, else built-in defaults), and applyLayoutToView picks one entry by
 * orientation, width and density and scales it into layout params. Texts set from the data sheet
 * are recorded in mDataSheetUpdatedElems so later localization updates leave them alone, and both
 * sheet listeners are removed in onDestroy.
 */
package com.branozo.cam.z18;

import android.app.AlertDialog;
import android.app.Fragment;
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
import android.widget.EditText;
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

public class CamChangeNameFragment extends Fragment {

    private CamChangeNameBackgroundShapeView mBackgroundShape;
    private CamChangeNameBackgroundTopBarView mBackgroundTopBar;
    private TextView mTitleChangeName2;
    private Button mButtonOk;
    private Button mButtonCancel;
    private TextView mTitleNewName;
    private EditText mName;
    private CamChangeNameSeparator0View mSeparator0;
    private ImageButton mButtonBack;

    /**
     * Load-image listeners tied to the bound sheet; every call to takeValuesFromDataSheet
     * invalidates each one on mDataSheet and then starts a fresh empty list.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<>();

    /**
     * Views whose text was last set from a data sheet row; updateLocalizedValues skips these so a
     * localization change does not overwrite row values. Entries are only ever added in this
     * class, never removed.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();
    /**
     * Listener registered on mDataSheet; it is replaced whenever a different sheet is bound and
     * removed in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;

    /**
     * Registered on the shared localization sheet in onCreateView and removed in onDestroy, so it
     * must not be reassigned in between or the earlier instance stays registered.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;


    /**
     * Sheet currently bound, null until takeValuesFromDataSheet succeeds. Together with
     * mDataSheetRowIndex it decides whether OK updates an existing row or saves a new one.
     */
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;
    /**
     * Element name to property name to LayoutDesc list; repositionElements reads only the
     * "layoutDescs" property of each element and falls back to built-in lists when it or the
     * element is absent.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        final View rootView = inflater.inflate(R.layout.fragment_cam_change_name, group, false);

        mBackgroundShape = ((CamChangeNameBackgroundShapeView) rootView.findViewById(R.id.mBackgroundShape));

        mBackgroundTopBar = ((CamChangeNameBackgroundTopBarView) rootView.findViewById(R.id.mBackgroundTopBar));

        mTitleChangeName2 = ((TextView) rootView.findViewById(R.id.mTitleChangeName2));
        final TextView titleChangeName2 = mTitleChangeName2;

        mButtonOk = ((Button) rootView.findViewById(R.id.mButtonOk));
        final Button buttonOk = mButtonOk;

        mButtonCancel = ((Button) rootView.findViewById(R.id.mButtonCancel));
        final Button buttonCancel = mButtonCancel;

        mTitleNewName = ((TextView) rootView.findViewById(R.id.mTitleNewName));
        final TextView titleNewName = mTitleNewName;

        mName = ((EditText) rootView.findViewById(R.id.mName));
        final EditText name = mName;

        mSeparator0 = ((CamChangeNameSeparator0View) rootView.findViewById(R.id.mSeparator0));

        mButtonBack = ((ImageButton) rootView.findViewById(R.id.mButtonBack));
        final ImageButton buttonBack = mButtonBack;
        
        getActivity().getBaseContext();

        // Re-applies localized strings whenever the localization sheet reports a change.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet dataSheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);
        

        // Texts are set here at creation and again by updateLocalizedValues; a data sheet row
        // bound further down can replace them.
        titleChangeName2.setText(AppData.getLocalizedString("neonto_camchangename_textchangename_216669", ""));
        
        // Clearing the transformation method on the next line stops the button's default all-caps
        // transform, so the text shows with its own casing.
        buttonOk.setText(AppData.getLocalizedString("neonto_camchangename_btnok_849709", ""));
        ((Button)buttonOk).setTransformationMethod(null);
        ((Button)buttonOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            	// The sequencer is final so the alert's button handler can reach it to cancel. The
            	// three actions are given in order: check the name, save it, close the activity.
            	final ActionSequencer actionSequencer = new ActionSequencer();
            	
            	actionSequencer.run(getActivity(), new ActionSequencer.Action[] 
            			{
            			new ActionSequencer.Action() {
							@Override
							public boolean execute() {
								// Returns true only for a non-empty name; a name made only of
								// spaces has length above zero and also passes. Otherwise a
								// localized alert is shown and false is returned, and pressing the
								// alert's button cancels the sequencer.
								if(mName.getText().toString().length() > 0) return true;
								
								new AlertDialog.Builder(getActivity()).setMessage(
										AppData.getLocalizedString("cam_empty_fields", "")).setPositiveButton(
												AppData.getLocalizedString("cam_OK", ""), new DialogInterface.OnClickListener() {
													@Override
													public void onClick(DialogInterface arg0, int arg1) {
														actionSequencer.cancel();
													}
								}).show();
								return false;
							}
						},
            			new ActionSequencer.Action() {

							@Override
							public boolean execute() {
		            			// Listed before the finish action because
		            			// sendData_buttonOk_to_deviceListDB reads mName and posts its
		            			// notification through getActivity().
		            			sendData_buttonOk_to_deviceListDB ();
								return true;
							}
						},
						new ActionSequencer.Action() {

							@Override
							public boolean execute() {
		                		getActivity().finish();
								return true;
							}
						}
					});
            }
        });
        // Cancel and the back button both close the activity without saving anything.
        buttonCancel.setText(AppData.getLocalizedString("neonto_camchangename_btncancel_269691", ""));
        ((Button)buttonCancel).setTransformationMethod(null);
        ((Button)buttonCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        titleNewName.setText(AppData.getLocalizedString("neonto_camchangename_textnewname_714006", ""));
        
        // white
        name.setBackgroundColor(-1);
        
        
        ((ImageButton)buttonBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        
        // Reads the sheet name and row index from the hosting activity's intent extras. If the
        // extras are missing or binding throws for any reason, the exception is caught and the
        // views keep their localized texts with no sheet bound.
        try {
            Intent intent;
            intent = getActivity().getIntent();
        	Bundle bundle = intent.getExtras();

            DataSheet dataSheet;
            dataSheet = AppData.getDataSheetByName(bundle.getString("dataSheetName"));
            takeValuesFromDataSheet(dataSheet, bundle.getInt("dataSheetRowIndex"));
        }
        catch(Exception e) {
        }

        // View sizes are zero until the first layout pass, so positioning waits for it. The
        // listener removes itself first so it runs once rather than after every later layout.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // removeOnGlobalLayoutListener exists from API 16 (Jelly Bean); older releases
                // only have the deprecated removeGlobalOnLayoutListener.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                repositionElements();
            }
        });

        return rootView;
    }

    /**
     * Called from the localization listener; the view changes are posted to the UI thread because
     * they touch views. Each of the four labels is refreshed only if no data sheet row has set its
     * text, and the name field is never refreshed here.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(!mDataSheetUpdatedElems.contains(mTitleChangeName2)) mTitleChangeName2.setText(AppData.getLocalizedString("neonto_camchangename_textchangename_216669", ""));
                if(!mDataSheetUpdatedElems.contains(mButtonOk)) mButtonOk.setText(AppData.getLocalizedString("neonto_camchangename_btnok_849709", ""));
                if(!mDataSheetUpdatedElems.contains(mButtonCancel)) mButtonCancel.setText(AppData.getLocalizedString("neonto_camchangename_btncancel_269691", ""));
                if(!mDataSheetUpdatedElems.contains(mTitleNewName)) mTitleNewName.setText(AppData.getLocalizedString("neonto_camchangename_textnewname_714006", ""));
            }
        });
    }
    
    /**
     * Unregisters both listeners so the sheets stop calling back into this fragment after it is
     * destroyed; the data sheet listener is removed only if a sheet was ever bound.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        if(mDataSheetChangeListener != null && mDataSheet != null) {
            mDataSheet.removeListener(mDataSheetChangeListener);
        }
    }

    
    /**
     * After a rotation or size change the root view is laid out again with new dimensions. A
     * one-shot layout listener repositions the elements once those dimensions are known, and
     * nothing is scheduled if the view is already gone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        final View rootView = getView();
        if(rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @SuppressWarnings("deprecation")
                @Override
                public void onGlobalLayout() {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                    repositionElements();
                }
            });
        }
    }
    
    /**
     * Copies text cells from the given row of dataSheet into the views, then binds this fragment
     * to that sheet so that later changes run it again. The row maps each element name to a cell
     * map holding "value" and "type". A cell is applied only when its type is "text" and its value
     * is non-null.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int rowIndex) {
        HashMap<String, HashMap<String, Object>> row = (HashMap<String, HashMap<String, Object>>) dataSheet.getRows().get(rowIndex);
        HashMap<String,Object> value;
        
        // Pending image loads from the previous binding are invalidated on the old mDataSheet
        // before it is replaced further down.
        for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners) {
        	mDataSheet.invalidateLoadImageListener(listener);
        }
        mPendingLoadImageListeners = new ArrayList<>();

        // Each element is looked up under its own key first and then under an all-lowercase
        // variant, and the first non-null cell wins. For example, a row with only "buttonok" still
        // sets mButtonOk.
        value = row.get("titleChangeName 2");
        if(value == null) value = row.get("titlechangename 2");
        if(value != null) {
            Object valueValue  = value.get("value");
            String type = (String)value.get("type");

            if(valueValue != null && type.equals("text")) {
                mTitleChangeName2.setText((String)valueValue);
                // Marks the label so updateLocalizedValues will not replace this row value with
                // the localized string.
                mDataSheetUpdatedElems.add(mTitleChangeName2);
            }
        }

        value = row.get("buttonOk");
        if(value == null) value = row.get("buttonok");
        if(value != null) {
            Object valueValue  = value.get("value");
            String type = (String)value.get("type");

            if(valueValue != null && type.equals("text")) {
                mButtonOk.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mButtonOk);
            }
        }

        value = row.get("buttonCancel");
        if(value == null) value = row.get("buttoncancel");
        if(value != null) {
            Object valueValue  = value.get("value");
            String type = (String)value.get("type");

            if(valueValue != null && type.equals("text")) {
                mButtonCancel.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mButtonCancel);
            }
        }

        value = row.get("titleNewName");
        if(value == null) value = row.get("titlenewname");
        if(value != null) {
            Object valueValue  = value.get("value");
            String type = (String)value.get("type");

            if(valueValue != null && type.equals("text")) {
                mTitleNewName.setText((String)valueValue);
                mDataSheetUpdatedElems.add(mTitleNewName);
            }
        }

        // The name field is looked up under "name" only and is not marked in
        // mDataSheetUpdatedElems, since updateLocalizedValues never touches it.
        value = row.get("name");
        if(value != null) {
            Object valueValue  = value.get("value");
            String type = (String)value.get("type");

            if(valueValue != null && type.equals("text")) {
                mName.setText((String)valueValue);
            }
        }

        // The index is stored before the sheet comparison, so when the same sheet is bound again
        // its existing listener reloads the new row, because that listener reads this field.
        mDataSheetRowIndex = rowIndex;
        // Rebinding happens only when the sheet object changes. Calling again with the same sheet
        // keeps the single existing listener, so it is not registered twice.
        if(dataSheet != mDataSheet) {
            if(mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }

            mDataSheet = dataSheet;
            if(mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet dataSheet) {
                        // The size check skips the reload when the bound row no longer exists. For
                        // example, if a sheet shrinks from 5 rows to 3 while index 4 is bound, the
                        // views stay as they are.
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
     * Stores the per-element overrides and lays out again at once. This calls getActivity(), so
     * the fragment must be attached, and the keyline writes in repositionElements modify the
     * entries of these override lists.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideLayoutDescriptors;
        repositionElements();
    }
    
    /**
     * Linear search that returns the first entry whose format matches, or null when none does;
     * among duplicates the earlier entry wins.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> layoutDescs, int format) {
        for(LayoutDesc layoutDesc : layoutDescs) {
            if(layoutDesc.format == format) return layoutDesc;
        }
        return null;
    }

    /**
     * Picks one LayoutDesc for the current window and converts its design coordinates to pixels.
     * scaleFactor is the window width over the chosen design's reference width, and
     * heightWidthDifferenceScale is the height over its reference height, used only for keyline
     * offsets. The result goes into the view's layout params, and the view's own
     * applyLayoutAndContentTransform is called if it has one.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean applyWidth, boolean applyHeight) {
        int screenW = metrics.widthPixels;
        int screenH = metrics.heightPixels;
        int dpi = metrics.densityDpi;

        // A window with equal width and height counts as landscape.
        boolean isVertical = screenH > screenW;
        LayoutDesc layoutDesc = null;
        float scaleFactor = 0;
        float heightWidthDifferenceScale = 0;  // used to correctly scale keyline based offsets
        if(isVertical) {
            // Each branch needs both its width threshold and a descriptor of that format; if
            // either fails, the next smaller one is tried, and the last branch takes its format
            // without a width check. Example: a 1080x1920 window at 480 dpi fails the first branch
            // on density, then takes format 10 with scaleFactor 1080/720 = 1.5 and
            // heightWidthDifferenceScale 1920/1280 = 1.5.
            if(screenW > 768 && dpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                scaleFactor = ((float)screenW) / 1080.0f;
                heightWidthDifferenceScale = ((float)screenH) / 1920.0f;
            }
            else if(screenW > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                scaleFactor = ((float)screenW) / 720.0f;
                heightWidthDifferenceScale = ((float)screenH) / 1280.0f;
            }
            else if(screenW > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                scaleFactor = ((float)screenW) / 480.0f;
                heightWidthDifferenceScale = ((float)screenH) / 800.0f;
            }
            else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);
                scaleFactor = ((float)screenW) / 240.0f;
                heightWidthDifferenceScale = ((float)screenH) / 320.0f;
            }
        }
        else {
            // Landscape uses formats 11, 9, 7 and 1. The built-in lists in repositionElements hold
            // only formats 10, 2, 12 and 8, so with them a landscape window finds nothing here and
            // the method returns below without touching the view.
            if(screenW > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                scaleFactor = ((float)screenW) / 1920.0f;
                heightWidthDifferenceScale = ((float)screenH) / 1080.0f;
            }
            else if(screenW > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                scaleFactor = ((float)screenW) / 1280.0f;
                heightWidthDifferenceScale = ((float)screenH) / 720.0f;
            }
            else if(screenW > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                scaleFactor = ((float)screenW) / 800.0f;
                heightWidthDifferenceScale = ((float)screenH) / 480.0f;
            }
            else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);
                scaleFactor = ((float)screenW) / 320.0f;
                heightWidthDifferenceScale = ((float)screenH) / 240.0f;
            }
        }
        
        // Without a matching descriptor the view keeps its current layout params and only a debug
        // line is logged.
        if(layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenW, screenH));
            
            return;
        }
        
        // Horizontal values scale by width only. A top or bottom equal to NEGATIVE_INFINITY means
        // unset and becomes -1, which the later checks read as no margin.
        int marginLeft = (int)(layoutDesc.x * scaleFactor);
        int marginTop = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.t * scaleFactor) : -1;
        // With a keyline offset, the part of t out to the keyline scales with height and the
        // offset itself scales with width. Example: t = 100, offset = -20, scaleFactor 1.5 and
        // heightWidthDifferenceScale 1.6 give 80 * 1.6 - (-20 * 1.5) = 128 + 30 = 158, against 150
        // without the keyline.
        if(layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            marginTop = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * heightWidthDifferenceScale - layoutDesc.offsetToHorizontalKeylineT * scaleFactor);
        }
        int marginBottom = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.b * scaleFactor) : -1;
        // Mirror of the top case, measured from the bottom. Example: b = 85, offset = -51 and
        // scales 1.5 and 1.6 give 136 * 1.6 + (-51 * 1.5) = 217.6 - 76.5 = 141.1, cast to 141.
        if(layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            marginBottom = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * heightWidthDifferenceScale + layoutDesc.offsetToHorizontalKeylineB * scaleFactor);
        }
        int w = (int)(layoutDesc.w * scaleFactor);
        int h;
        // With both margins known, the height fills the space between them. For example, a
        // 1920-pixel window with top 158 and bottom 141 gives 1621, and the descriptor's own h is
        // ignored.
        if(marginTop != -1 && marginBottom != -1) {
            h = screenH - marginBottom - marginTop;
        }
        else if(applyHeight) {
            h = (int)(layoutDesc.h * scaleFactor);
        }
        else {
            // When the height is not forced, the view is measured at the scaled width with
            // unbounded height and its natural height is used. That h only reaches
            // applyLayoutAndContentTransform, since params.height is left alone.
            view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
            h = view.getMeasuredHeight();
        }
        
        // Relative and frame parents get absolute margins; a linear parent gets offsetInFlow as
        // its top margin instead, with no bottom margin. Other parent types get no param changes,
        // but the transform call below still runs.
        if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;
            params.leftMargin = marginLeft;
            if(applyWidth) params.width = w;
            if(applyHeight) params.height = h;
            // setLayoutParams is needed so the changed params trigger a new layout pass.
            view.setLayoutParams(params);
        }
        else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = (int)layoutDesc.offsetInFlow;
            params.leftMargin = marginLeft;
            if(applyWidth) params.width = w;
            if(applyHeight) params.height = h;
            
            view.setLayoutParams(params);
        }
        else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)view.getLayoutParams();
            params.topMargin = marginTop;
            params.bottomMargin = marginBottom;
            params.leftMargin = marginLeft;
            if(applyWidth) params.width = w;
            if(applyHeight) params.height = h;
            view.setLayoutParams(params);
        }
        
        // Looks for a public method applyLayoutAndContentTransform(int, int, String, float) on the
        // view's class. Views without it throw NoSuchMethodException, which is caught, so they
        // simply skip this step.
        Method method = null;
        try {
            method = view.getClass().getMethod("applyLayoutAndContentTransform", new Class<?>[]{Integer.TYPE, Integer.TYPE, String.class, Float.TYPE});
        }
        catch(Exception e) {
            
        }
        if(method != null) {
            try {
                // Passes the final pixel width and height, the descriptor's transform string and
                // the scale used for this window.
                method.invoke(view, w, h, layoutDesc.contentTransformMatricesString, scaleFactor);
            }
            catch(Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * Lays out all nine views in a fixed order. For each one it uses the override "layoutDescs"
     * list if present, otherwise it builds the default list (formats 10, 2, 12 and 8 in that
     * order), then sets keyline offsets and applies the result.
     */
    private void repositionElements() {
        // Display metrics supply the density and a fallback size. Once the root view has been laid
        // out, its width and height replace the display's, so the layout fits the fragment rather
        // than the whole screen.
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        
        View rootView = getView();
        if(rootView != null) {
            if(rootView.getWidth() > 0) metrics.widthPixels = rootView.getWidth();
            if(rootView.getHeight() > 0) metrics.heightPixels = rootView.getHeight();
        }

        ArrayList<LayoutDesc> backgroundShapeLayoutDescs = null;
        // An override list replaces the defaults only when both the element entry and its
        // "layoutDescs" list exist; otherwise the variable is reset to null so the defaults are
        // built.
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> backgroundShapeOverridePropertyDescs = mOverrideElementLayoutDescriptors.get("backgroundShape");
            if(
                backgroundShapeOverridePropertyDescs != null &&
                (backgroundShapeLayoutDescs = backgroundShapeOverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else backgroundShapeLayoutDescs = null;
        }

        if(backgroundShapeLayoutDescs == null) {
            backgroundShapeLayoutDescs = new ArrayList<>();
            backgroundShapeLayoutDescs.add(new LayoutDesc(10, 0, -48.000000f, 0.000000f, 720.000000f, 1328.000000f));
            backgroundShapeLayoutDescs.add(new LayoutDesc(2, 0, -21.000000f, 0.000000f, 240.000000f, 341.000000f));
            backgroundShapeLayoutDescs.add(new LayoutDesc(12, 0, -60.000000f, 0.000000f, 1080.000000f, 1980.000000f));
            backgroundShapeLayoutDescs.add(new LayoutDesc(8, 0, -34.000000f, 0.000000f, 480.000000f, 834.000000f));
        }
        applyLayoutToView(mBackgroundShape, metrics, backgroundShapeLayoutDescs, true, true);
        
        ArrayList<LayoutDesc> backgroundTopBarLayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> backgroundTopBarOverridePropertyDescs = mOverrideElementLayoutDescriptors.get("backgroundTopBar");
            if(
                backgroundTopBarOverridePropertyDescs != null &&
                (backgroundTopBarLayoutDescs = backgroundTopBarOverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else backgroundTopBarLayoutDescs = null;
        }

        if(backgroundTopBarLayoutDescs == null) {
            backgroundTopBarLayoutDescs = new ArrayList<>();
            backgroundTopBarLayoutDescs.add(new LayoutDesc(10, 0, -5.000000f, 1114.330000f, 720.000000f, 170.670000f));
            backgroundTopBarLayoutDescs.add(new LayoutDesc(2, 0, -3.000000f, 277.830000f, 240.000000f, 45.170000f));
            backgroundTopBarLayoutDescs.add(new LayoutDesc(12, 0, -6.000000f, 1672.000000f, 1080.000000f, 254.000000f));
            backgroundTopBarLayoutDescs.add(new LayoutDesc(8, 0, -4.000000f, 696.080000f, 480.000000f, 107.920000f));
        }

        // Keyline offsets are set by list position, not by format, so any list here, override or
        // default, needs at least four entries, and the offsets land on whatever formats occupy
        // positions 0 to 3. An offset of 0 still switches the bottom margin to the keyline
        // formula: (b - 0) * height scale + 0, so b scales by height instead of width.
        backgroundTopBarLayoutDescs.get(0).offsetToHorizontalKeylineB = 0.000000f;
        backgroundTopBarLayoutDescs.get(1).offsetToHorizontalKeylineB = 0.000000f;
        backgroundTopBarLayoutDescs.get(2).offsetToHorizontalKeylineB = 0.000000f;
        backgroundTopBarLayoutDescs.get(3).offsetToHorizontalKeylineB = 0.000000f;

        applyLayoutToView(mBackgroundTopBar, metrics, backgroundTopBarLayoutDescs, true, true);
        
        ArrayList<LayoutDesc> titleChangeName2LayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> titleChangeName2OverridePropertyDescs = mOverrideElementLayoutDescriptors.get("titleChangeName2");
            if(
                titleChangeName2OverridePropertyDescs != null &&
                (titleChangeName2LayoutDescs = titleChangeName2OverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else titleChangeName2LayoutDescs = null;
        }

        if(titleChangeName2LayoutDescs == null) {
            titleChangeName2LayoutDescs = new ArrayList<>();
            titleChangeName2LayoutDescs.add(new LayoutDesc(10, 94, Float.NEGATIVE_INFINITY, 1140.180000f, 573.800000f, 66.000000f));
            titleChangeName2LayoutDescs.add(new LayoutDesc(2, 4, Float.NEGATIVE_INFINITY, 271.280000f, 249.400000f, 32.000000f));
            titleChangeName2LayoutDescs.add(new LayoutDesc(12, 205, Float.NEGATIVE_INFINITY, 1725.560000f, 723.720000f, 82.000000f));
            titleChangeName2LayoutDescs.add(new LayoutDesc(8, 52, Float.NEGATIVE_INFINITY, 705.740000f, 406.910000f, 49.000000f));
        }

        // For the default list these positions are formats 10, 2, 12 and 8, so format 10 gets -51
        // and format 8 gets -36.17.
        titleChangeName2LayoutDescs.get(0).offsetToHorizontalKeylineB = -51.000000f;
        titleChangeName2LayoutDescs.get(1).offsetToHorizontalKeylineB = -22.170000f;
        titleChangeName2LayoutDescs.get(2).offsetToHorizontalKeylineB = -64.330000f;
        titleChangeName2LayoutDescs.get(3).offsetToHorizontalKeylineB = -36.170000f;

        applyLayoutToView(mTitleChangeName2, metrics, titleChangeName2LayoutDescs, true, true);
        
        ArrayList<LayoutDesc> buttonOkLayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> buttonOkOverridePropertyDescs = mOverrideElementLayoutDescriptors.get("buttonOk");
            if(
                buttonOkOverridePropertyDescs != null &&
                (buttonOkLayoutDescs = buttonOkOverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else buttonOkLayoutDescs = null;
        }

        if(buttonOkLayoutDescs == null) {
            buttonOkLayoutDescs = new ArrayList<>();
            buttonOkLayoutDescs.add(new LayoutDesc(10, 75.480000f, Float.NEGATIVE_INFINITY, 85.000000f, 212.520000f, 63.760000f));
            buttonOkLayoutDescs.add(new LayoutDesc(2, 3.630000f, Float.NEGATIVE_INFINITY, 37.000000f, 92.370000f, 27.710000f));
            buttonOkLayoutDescs.add(new LayoutDesc(12, 163.950000f, Float.NEGATIVE_INFINITY, 107.000000f, 268.050000f, 80.410000f));
            buttonOkLayoutDescs.add(new LayoutDesc(8, 41.290000f, Float.NEGATIVE_INFINITY, 60.000000f, 150.710000f, 45.210000f));
        }

        

        applyLayoutToView(mButtonOk, metrics, buttonOkLayoutDescs, true, true);
        
        ArrayList<LayoutDesc> buttonCancelLayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> buttonCancelOverridePropertyDescs = mOverrideElementLayoutDescriptors.get("buttonCancel");
            if(
                buttonCancelOverridePropertyDescs != null &&
                (buttonCancelLayoutDescs = buttonCancelOverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else buttonCancelLayoutDescs = null;
        }

        if(buttonCancelLayoutDescs == null) {
            buttonCancelLayoutDescs = new ArrayList<>();
            buttonCancelLayoutDescs.add(new LayoutDesc(10, 432.000000f, Float.NEGATIVE_INFINITY, 85.000000f, 212.520000f, 63.760000f));
            buttonCancelLayoutDescs.add(new LayoutDesc(2, 144.000000f, Float.NEGATIVE_INFINITY, 37.000000f, 92.370000f, 27.710000f));
            buttonCancelLayoutDescs.add(new LayoutDesc(12, 648.000000f, Float.NEGATIVE_INFINITY, 107.000000f, 268.050000f, 80.410000f));
            buttonCancelLayoutDescs.add(new LayoutDesc(8, 288.000000f, Float.NEGATIVE_INFINITY, 60.000000f, 150.710000f, 45.210000f));
        }

        

        applyLayoutToView(mButtonCancel, metrics, buttonCancelLayoutDescs, true, true);
        
        ArrayList<LayoutDesc> titleNewNameLayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> titleNewNameOverridePropertyDescs = mOverrideElementLayoutDescriptors.get("titleNewName");
            if(
                titleNewNameOverridePropertyDescs != null &&
                (titleNewNameLayoutDescs = titleNewNameOverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else titleNewNameLayoutDescs = null;
        }

        if(titleNewNameLayoutDescs == null) {
            titleNewNameLayoutDescs = new ArrayList<>();
            titleNewNameLayoutDescs.add(new LayoutDesc(10, 36.000000f, 164.670000f, Float.NEGATIVE_INFINITY, 424.780000f, 58.000000f));
            titleNewNameLayoutDescs.add(new LayoutDesc(2, 12.000000f, 41.170000f, Float.NEGATIVE_INFINITY, 184.630000f, 29.000000f));
            titleNewNameLayoutDescs.add(new LayoutDesc(12, 54.000000f, 247.000000f, Float.NEGATIVE_INFINITY, 535.780000f, 71.000000f));
            titleNewNameLayoutDescs.add(new LayoutDesc(8, 24.000000f, 102.920000f, Float.NEGATIVE_INFINITY, 301.230000f, 43.000000f));
        }

        // An offset of 0 switches the top margin to the keyline formula, so with the defaults the
        // label's top scales with window height rather than width.
        titleNewNameLayoutDescs.get(0).offsetToHorizontalKeylineT = 0.000000f;
        titleNewNameLayoutDescs.get(1).offsetToHorizontalKeylineT = 0.000000f;
        titleNewNameLayoutDescs.get(2).offsetToHorizontalKeylineT = 0.000000f;
        titleNewNameLayoutDescs.get(3).offsetToHorizontalKeylineT = 0.000000f;

        applyLayoutToView(mTitleNewName, metrics, titleNewNameLayoutDescs, true, true);
        
        ArrayList<LayoutDesc> nameLayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> nameOverridePropertyDescs = mOverrideElementLayoutDescriptors.get("name");
            if(
                nameOverridePropertyDescs != null &&
                (nameLayoutDescs = nameOverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else nameLayoutDescs = null;
        }

        if(nameLayoutDescs == null) {
            nameLayoutDescs = new ArrayList<>();
            nameLayoutDescs.add(new LayoutDesc(10, 57.000000f, 228.670000f, Float.NEGATIVE_INFINITY, 642.000000f, 51.000000f));
            nameLayoutDescs.add(new LayoutDesc(2, 21.000000f, 69.170000f, Float.NEGATIVE_INFINITY, 210.000000f, 22.170000f));
            nameLayoutDescs.add(new LayoutDesc(12, 81.000000f, 327.000000f, Float.NEGATIVE_INFINITY, 972.000000f, 64.330000f));
            nameLayoutDescs.add(new LayoutDesc(8, 39.000000f, 147.920000f, Float.NEGATIVE_INFINITY, 426.000000f, 36.170000f));
        }

        nameLayoutDescs.get(0).offsetToHorizontalKeylineT = -63.760000f;
        nameLayoutDescs.get(1).offsetToHorizontalKeylineT = -27.710000f;
        nameLayoutDescs.get(2).offsetToHorizontalKeylineT = -80.410000f;
        nameLayoutDescs.get(3).offsetToHorizontalKeylineT = -45.210000f;

        // applyHeight is false, so the field's height param is left as it is and only its margins
        // and width change.
        applyLayoutToView(mName, metrics, nameLayoutDescs, true, false);
        
        ArrayList<LayoutDesc> separator0LayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> separator0OverridePropertyDescs = mOverrideElementLayoutDescriptors.get("separator0");
            if(
                separator0OverridePropertyDescs != null &&
                (separator0LayoutDescs = separator0OverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else separator0LayoutDescs = null;
        }

        if(separator0LayoutDescs == null) {
            separator0LayoutDescs = new ArrayList<>();
            separator0LayoutDescs.add(new LayoutDesc(10, 9.000000f, 300.670000f, Float.NEGATIVE_INFINITY, 702.000000f, 2.380000f));
            separator0LayoutDescs.add(new LayoutDesc(2, 4.000000f, 100.170000f, Float.NEGATIVE_INFINITY, 232.000000f, 1.030000f));
            separator0LayoutDescs.add(new LayoutDesc(12, 11.000000f, 419.000000f, Float.NEGATIVE_INFINITY, 1058.000000f, 3.000000f));
            separator0LayoutDescs.add(new LayoutDesc(8, 6.000000f, 198.920000f, Float.NEGATIVE_INFINITY, 468.000000f, 1.690000f));
        }

        // Set by list position as above; with the defaults format 10 gets -136.01 and format 8
        // gets -96.45.
        separator0LayoutDescs.get(0).offsetToHorizontalKeylineT = -136.010000f;
        separator0LayoutDescs.get(1).offsetToHorizontalKeylineT = -59.120000f;
        separator0LayoutDescs.get(2).offsetToHorizontalKeylineT = -171.550000f;
        separator0LayoutDescs.get(3).offsetToHorizontalKeylineT = -96.450000f;

        applyLayoutToView(mSeparator0, metrics, separator0LayoutDescs, true, true);
        
        ArrayList<LayoutDesc> buttonBackLayoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> buttonBackOverridePropertyDescs = mOverrideElementLayoutDescriptors.get("buttonBack");
            if(
                buttonBackOverridePropertyDescs != null &&
                (buttonBackLayoutDescs = buttonBackOverridePropertyDescs.get("layoutDescs")) != null
            ) {
                // already set
            }
            else buttonBackLayoutDescs = null;
        }

        if(buttonBackLayoutDescs == null) {
            buttonBackLayoutDescs = new ArrayList<>();
            buttonBackLayoutDescs.add(new LayoutDesc(10, -43.000000f, Float.NEGATIVE_INFINITY, 1146.670000f, 212.520000f, 59.500000f));
            buttonBackLayoutDescs.add(new LayoutDesc(2, -18.000000f, Float.NEGATIVE_INFINITY, 277.420000f, 92.370000f, 25.860000f));
            buttonBackLayoutDescs.add(new LayoutDesc(12, -54.000000f, Float.NEGATIVE_INFINITY, 1732.510000f, 268.050000f, 75.050000f));
            buttonBackLayoutDescs.add(new LayoutDesc(8, -30.000000f, Float.NEGATIVE_INFINITY, 712.540000f, 150.710000f, 42.200000f));
        }

        buttonBackLayoutDescs.get(0).offsetToHorizontalKeylineB = -51.000000f;
        buttonBackLayoutDescs.get(1).offsetToHorizontalKeylineB = -22.170000f;
        buttonBackLayoutDescs.get(2).offsetToHorizontalKeylineB = -64.330000f;
        buttonBackLayoutDescs.get(3).offsetToHorizontalKeylineB = -36.170000f;

        applyLayoutToView(mButtonBack, metrics, buttonBackLayoutDescs, true, true);
        
    }
    
    /**
     * Once after the next layout, fades out overflowing text. If the lines need more height than
     * the view has, the paint gets a vertical gradient from the current text color at half the
     * params height to transparent at the full params height. Example: a params height of 100
     * gives a fade from y = 50 to y = 100, and CLAMP keeps full color above 50.
     */
    private static void applyFadeMaskToTextView(final TextView textView) {
        textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                if(textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
                    LinearGradient shader = new LinearGradient(0, layoutParams.height * 0.5f, 0, layoutParams.height, new int[] {textView.getPaint().getColor(),android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
                    textView.getPaint().setShader(shader);
                }
            }
        });

    }
    
    /**
     * Saves the entered name as the "name" column. When this fragment is bound to the device list
     * sheet itself, the bound row is updated in place; otherwise a new row is saved. Either way,
     * notifyRowsModified is then posted to the UI thread.
     */
    private void sendData_buttonOk_to_deviceListDB() {
    	HashMap<String, Object> rowValues = new HashMap<>();
    	rowValues.put("name", mName.getText().toString());
    	
    	// Compared by identity, so only the very same sheet object counts as bound.
    	final DataSheet dataSheet = AppData.deviceListDBDataSheet;
		if(dataSheet == mDataSheet) {
			mDataSheet.updateRow(mDataSheetRowIndex, rowValues);
		}
		else {
			dataSheet.saveRowWithValues(rowValues);	
		}
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
            	dataSheet.notifyRowsModified();
            }
        });
    }         
}
