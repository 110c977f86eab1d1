/*
 * Builds a screen for choosing camera triggers. It has a list backed by a shared data sheet, four
 * trigger buttons whose paired "on" images show the choice, and back, previous and next
 * navigation. Choosing motion, vibration or voice clears the Always choice, and choosing Always
 * hides the other three. onCreateView binds the views, registers data-sheet listeners and wires
 * the clicks, then reads an optional sheet name and row index from the launch intent and copies
 * that row into the views through takeValuesFromDataSheet. After the first layout and after each
 * configuration change, repositionElements picks per-element layout descriptors, built in or
 * overridden, and applyLayoutToView scales them to the root view's measured size.
 */
package com.branozo.cam.z18;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

/**
 * Except for the two static helpers, the methods here use the view fields directly, so they assume
 * onCreateView has already run and the fragment is attached to an activity.
 */
public class CamTriggerScreen5Fragment extends Fragment {

    /**
     * Views are bound by id in onCreateView and never null-checked afterwards, so the inflated
     * layout has to contain every one of these ids.
     */
    private ListView mList1;
    private CamTriggerScreen5List1Adapter mList1Adapter;
    private CamTriggerScreen5BackgroundBtnMotionView mBackgroundBtnMotion;
    private CamTriggerScreen5BackgroundBtnVibrationView mBackgroundBtnVibration;
    private CamTriggerScreen5BackgroundBtnVoiceView mBackgroundBtnVoice;
    private CamTriggerScreen5BackgroundBtnAlwaysView mBackgroundBtnAlways;
    /**
     * Each trigger has a pair of buttons: the plain one takes clicks and the matching TriggerOn
     * one acts as its indicator. For motion, vibration and voice, that indicator's visibility is
     * the only record this class keeps of the selection; Always also writes a data slot.
     */
    private ImageButton mBtnMotionTriggerOn;
    private ImageButton mBtnMotionTrigger;
    private ImageButton mBtnVibrationTriggerOn;
    private ImageButton mBtnVibrationTrigger;
    private ImageButton mBtnVoiceTriggerOn;
    private ImageButton mBtnVoiceTrigger;
    private ImageButton mBtnAlwaysTriggerOn;
    private ImageButton mBtnAlwaysTrigger;
    private TextView mTextVoiceTrigger;
    private TextView mTextVibrationTrigger;
    private TextView mTextMotionTrigger;
    private TextView mTextAlwaysTrigger;
    private TextView mTextMon;
    private CamTriggerScreen5TopBarView mTopBar;
    private TextView mTextZetta;
    private Button mBackButton;
    private ImageButton mButtonPrevious;
    private ImageButton mButtonNext;

    /**
     * Image-load callbacks tied to the bound sheet. takeValuesFromDataSheet invalidates each one
     * through mDataSheet and starts a fresh list before it reads a new row.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

    /**
     * These two listeners are kept in fields because onDestroy has to pass the same instances back
     * to removeListener on the global sheets.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mList1SheetChangeListener;
    /**
     * Views whose text was set from a bound data row. updateLocalizedValues skips them so a
     * localization refresh does not overwrite row text. Entries are only ever added, so once a row
     * sets an element, that element stays out of localization updates for the life of this
     * fragment.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<View>();

    /**
     * Sheet bound by takeValuesFromDataSheet; it is null until a row is bound. Previous and Next
     * forward its name together with mDataSheetRowIndex as intent extras.
     */
    private DataSheet mDataSheet;
    private int mDataSheetRowIndex;
    /**
     * Listener attached to mDataSheet that re-reads the current row on each change. It is removed
     * and recreated whenever a different sheet is bound, and removed again in onDestroy.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Optional layout overrides keyed by the element keys used in repositionElements, such as
     * "list1" or "btnAlwaysTrigger". Each value may map "layoutDescs" to a replacement list. The
     * "list1_contentOverrides" entry is handed to the list adapter instead.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;

    /**
     * Inflates without attaching to container, since the framework attaches the returned view. The
     * steps run in a fixed order: bind views, register listeners, wire clicks, set localized
     * defaults, bind an intent row, then schedule one positioning pass. Because the row is bound
     * after the defaults are set, row text replaces the localized text.
     */
    @SuppressLint("NewApi")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(
                R.layout.fragment_cam_trigger_screen5, container, false);

        mList1 = (ListView) rootView.findViewById(R.id.mList1);
        mBackgroundBtnMotion = (CamTriggerScreen5BackgroundBtnMotionView) rootView.findViewById(R.id.mBackgroundBtnMotion);
        mBackgroundBtnVibration = (CamTriggerScreen5BackgroundBtnVibrationView) rootView.findViewById(R.id.mBackgroundBtnVibration);
        mBackgroundBtnVoice = (CamTriggerScreen5BackgroundBtnVoiceView) rootView.findViewById(R.id.mBackgroundBtnVoice);
        mBackgroundBtnAlways = (CamTriggerScreen5BackgroundBtnAlwaysView) rootView.findViewById(R.id.mBackgroundBtnAlways);
        mBtnMotionTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnMotionTriggerOn);
        mBtnMotionTrigger = (ImageButton) rootView.findViewById(R.id.mBtnMotionTrigger);
        mBtnVibrationTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnVibrationTriggerOn);
        mBtnVibrationTrigger = (ImageButton) rootView.findViewById(R.id.mBtnVibrationTrigger);
        mBtnVoiceTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnVoiceTriggerOn);
        mBtnVoiceTrigger = (ImageButton) rootView.findViewById(R.id.mBtnVoiceTrigger);
        mBtnAlwaysTriggerOn = (ImageButton) rootView.findViewById(R.id.mBtnAlwaysTriggerOn);
        mBtnAlwaysTrigger = (ImageButton) rootView.findViewById(R.id.mBtnAlwaysTrigger);
        mTextVoiceTrigger = (TextView) rootView.findViewById(R.id.mTextVoiceTrigger);
        mTextVibrationTrigger = (TextView) rootView.findViewById(R.id.mTextVibrationTrigger);
        mTextMotionTrigger = (TextView) rootView.findViewById(R.id.mTextMotionTrigger);
        mTextAlwaysTrigger = (TextView) rootView.findViewById(R.id.mTextAlwaysTrigger);
        mTextMon = (TextView) rootView.findViewById(R.id.mTextMon);
        mTopBar = (CamTriggerScreen5TopBarView) rootView.findViewById(R.id.mTopBar);
        mTextZetta = (TextView) rootView.findViewById(R.id.mTextZetta);
        mBackButton = (Button) rootView.findViewById(R.id.mBackButton);
        mButtonPrevious = (ImageButton) rootView.findViewById(R.id.mButtonPrevious);
        mButtonNext = (ImageButton) rootView.findViewById(R.id.mButtonNext);

        this.getActivity().getBaseContext();

        // Refreshes every localized text whenever the localization sheet changes. The same
        // instance is removed in onDestroy.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // The list starts on the global camTrigger5DB sheet. A "list1" json column in a bound row
        // can later switch the adapter to a private sheet.
        final CamTriggerScreen5List1Adapter camTriggerScreen5List1Adapter = new CamTriggerScreen5List1Adapter(this);
        camTriggerScreen5List1Adapter.setDataSheet(
            AppData.camTrigger5DBDataSheet
        );

        mList1.setAdapter(camTriggerScreen5List1Adapter);
        // The adapter is also kept in a field so repositionElements can pass row-level layout
        // overrides to it.
        mList1Adapter = camTriggerScreen5List1Adapter;

        // add data change listener so that the view stays updated
        AppData.camTrigger5DBDataSheet.addListener(mList1SheetChangeListener = new DataSheet.OnChangeListener() {
            // Re-renders the list on any change to the global sheet. This listener stays
            // registered on that sheet even after takeValuesFromDataSheet points the adapter at
            // another sheet.
            public void dataSheetUpdated(DataSheet sheet) {
                camTriggerScreen5List1Adapter.notifyDataSetChanged();
            }
        });

        // Motion click has three steps: flip the motion indicator, hide the Always indicator, and
        // store "0" for Always. The last two run whether the motion indicator ends up shown or
        // hidden, so any click on an individual trigger cancels Always.
        mBtnMotionTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(
                    getActivity(),
                    new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // Toggle rule: VISIBLE becomes INVISIBLE, and any other state,
                                // including GONE, becomes VISIBLE.
                                mBtnMotionTriggerOn.setVisibility(
                                    mBtnMotionTriggerOn.getVisibility() == View.VISIBLE ?
                                        View.INVISIBLE :
                                        View.VISIBLE
                                );

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // The field is assigned before the notify call so that anything
                                // reacting to the "CamTriggerAlwaysData" notification reads the
                                // new value. The name passed to notify is the field name without
                                // its dataSlot_ prefix.
                                AppData.dataSlot_CamTriggerAlwaysData =
                                        "0";

                                AppData.notifyDataSlotModified("CamTriggerAlwaysData");

                                return true;
                            }
                        },

                    }
                );
            }
        });

        // Vibration click follows the same three steps as motion, applied to the vibration
        // indicator, and it also forces Always off.
        mBtnVibrationTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(
                    getActivity(),
                    new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // Same toggle rule as the motion indicator, so hidden or gone
                                // becomes VISIBLE and visible becomes INVISIBLE.
                                mBtnVibrationTriggerOn.setVisibility(
                                    mBtnVibrationTriggerOn.getVisibility() == View.VISIBLE ?
                                        View.INVISIBLE :
                                        View.VISIBLE
                                );

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                AppData.dataSlot_CamTriggerAlwaysData =
                                        "0";

                                AppData.notifyDataSlotModified("CamTriggerAlwaysData");

                                return true;
                            }
                        },

                    }
                );
            }
        });

        // Voice click follows the same three steps as motion, applied to the voice indicator.
        mBtnVoiceTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(
                    getActivity(),
                    new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // Same toggle rule as the other indicators.
                                mBtnVoiceTriggerOn.setVisibility(
                                    mBtnVoiceTriggerOn.getVisibility() == View.VISIBLE ?
                                        View.INVISIBLE :
                                        View.VISIBLE
                                );

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                AppData.dataSlot_CamTriggerAlwaysData =
                                        "0";

                                AppData.notifyDataSlotModified("CamTriggerAlwaysData");

                                return true;
                            }
                        },

                    }
                );
            }
        });

        // Always is the exclusive option. The click flips its own indicator, hides the other
        // three, and writes "1" while its indicator shows, else "0".
        mBtnAlwaysTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: Always is off and motion is on. A click shows Always, hides motion, and
                // the last step finds Always VISIBLE and writes "1". A second click hides Always,
                // leaves the others hidden and writes "0", so no trigger indicator is then shown.
                new ActionSequencer().run(
                    getActivity(),
                    new ActionSequencer.Action[] {
                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                mBtnAlwaysTriggerOn.setVisibility(
                                    mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ?
                                        View.INVISIBLE :
                                        View.VISIBLE
                                );

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // Voice, vibration and motion are hidden unconditionally, even
                                // when this click turns Always off.
                                mBtnVoiceTriggerOn.setVisibility(View.INVISIBLE);

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                mBtnVibrationTriggerOn.setVisibility(View.INVISIBLE);

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                mBtnMotionTriggerOn.setVisibility(View.INVISIBLE);

                                return true;
                            }
                        },

                        new ActionSequencer.Action() {
                            @Override
                            public boolean execute() {
                                // The value is read from the indicator rather than from a separate
                                // flag, so this action has to stay after the toggle action for the
                                // stored value to match what is on screen.
                                AppData.dataSlot_CamTriggerAlwaysData =
                                        mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? "1" : "0";

                                AppData.notifyDataSlotModified("CamTriggerAlwaysData");

                                return true;
                            }
                        },

                    }
                );
            }
        });

        // Default texts come from the localization sheet by key. updateLocalizedValues repeats the
        // same keys, so a renamed key has to be changed in both places.
        mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textvoicetrigger_285686", ""));
        mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textvibrationtrigger_438999", ""));
        mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textmotiontrigger_149616", ""));
        mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textalwaystrigger_690938", ""));
        mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textmon_806059", ""));
        mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textzetta_497075", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_backbutton_712682", ""));

        // Clears any text transformation the theme applies to buttons, such as all-caps, so the
        // localized text shows exactly as written.
        mBackButton.setTransformationMethod(null);

        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the whole hosting activity rather than only this fragment.
                CamTriggerScreen5Fragment.this.getActivity().finish();
            }
        });

        mButtonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previous opens the screen-4 activity. Next does the same for screen 6, so the
                // screens form a chain in which each passes the bound row along.
                Intent intent = new Intent(CamTriggerScreen5Fragment.this.getActivity(), CamTriggerScreen4Activity.class);

                // With CLEAR_TOP, if the target activity is already in the task, the activities
                // above it are finished and it is brought forward instead of a second copy being
                // stacked.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // The extras are added only when a sheet is bound. They use the same keys
                // onCreateView reads, so the receiving screen binds the same row.
                if (mDataSheet != null) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }

                CamTriggerScreen5Fragment.this.getActivity().startActivity(intent);
            }
        });

        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CamTriggerScreen5Fragment.this.getActivity(), CamTriggerScreen6Activity.class);

                // Same CLEAR_TOP behaviour as Previous, so returning to an existing screen-6
                // instance finishes whatever is above it.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Forwards the current sheet name and row index under the keys the next screen
                // reads back.
                if (mDataSheet != null) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }

                CamTriggerScreen5Fragment.this.getActivity().startActivity(intent);
            }
        });

        try {
            // If the intent has no extras, getExtras returns null and the next line throws. The
            // catch below then leaves the screen on its localized defaults.
            Bundle xtras = getActivity().getIntent().getExtras();

            DataSheet dataSheet = AppData.getDataSheetByName(xtras.getString("dataSheetName"));
            // getInt returns 0 when the key is absent, so a name without an index binds the first
            // row.
            int dataSheetRowIndex = xtras.getInt("dataSheetRowIndex");

            // An unknown sheet name, which makes getDataSheetByName return null, or an
            // out-of-range row index also ends up in the catch, so the screen keeps the global
            // list and localized text.
            takeValuesFromDataSheet(dataSheet, dataSheetRowIndex);
        } catch (Exception e) {}


        // Positioning needs real sizes, and those exist only after the first layout. This listener
        // removes itself on its first call so it runs repositionElements exactly once for this
        // view tree.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // From JELLY_BEAN on, removeOnGlobalLayoutListener is used. Older versions have
                // only the deprecated removeGlobalOnLayoutListener name for the same removal.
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

    /**
     * Called from the localization listener. It posts to the UI thread so the views are changed
     * there whatever thread the sheet notifies from. Each text is re-read by the same key used in
     * onCreateView, but only when no bound data row has claimed that view.
     */
    public void updateLocalizedValues() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!mDataSheetUpdatedElems.contains(mTextVoiceTrigger))
                    mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textvoicetrigger_285686", ""));
                if (!mDataSheetUpdatedElems.contains(mTextVibrationTrigger))
                    mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textvibrationtrigger_438999", ""));
                if (!mDataSheetUpdatedElems.contains(mTextMotionTrigger))
                    mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textmotiontrigger_149616", ""));
                if (!mDataSheetUpdatedElems.contains(mTextAlwaysTrigger))
                    mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textalwaystrigger_690938", ""));
                if (!mDataSheetUpdatedElems.contains(mTextMon))
                    mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textmon_806059", ""));
                if (!mDataSheetUpdatedElems.contains(mTextZetta))
                    mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_textzetta_497075", ""));
                if (!mDataSheetUpdatedElems.contains(mBackButton))
                    mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen5_backbutton_712682", ""));
            }
        });
    }

    /**
     * Removes the localization listener, the list listener from onCreateView and
     * mDataSheetChangeListener from their sheets.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        AppData.camTrigger5DBDataSheet.removeListener(mList1SheetChangeListener);
        // mDataSheetChangeListener is created only once a non-null sheet has been bound, so both
        // checks are needed before removing it.
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // getView() is null before the view is created and after it is destroyed; in that case
        // nothing is scheduled. Repositioning waits for the next layout so that the root size
        // reflects the new configuration.
        final View rootView = this.getView();

        if (rootView != null) {
            rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Same one-shot removal as in onCreateView, so each configuration change
                    // causes exactly one repositioning pass.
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
     * Copies one row of a data sheet into this screen's views and then tracks that sheet for
     * changes. A row maps column names to column maps holding "value" and "type". A column is
     * applied only when it exists, has a non-null value and has the expected type. Otherwise the
     * view keeps whatever it already shows.
     */
    public void takeValuesFromDataSheet(DataSheet dataSheet, int dataSheetRowIndex) {
        HashMap<String, HashMap<String, Object>> dataSheetRow;

        // get throws when the index is outside the row list. The listener below checks the size
        // first, and the call in onCreateView catches the exception.
        dataSheetRow = (HashMap) dataSheet.getRows().get(dataSheetRowIndex);

        // Earlier image callbacks are invalidated against the previously bound sheet before the
        // list is reset, so callbacks from an old row cannot land after a new row is shown.
        for (AppData.OnLoadingDrawableFinishedListener imageLoadListener : mPendingLoadImageListeners) {
            mDataSheet.invalidateLoadImageListener(imageLoadListener);
        }
        mPendingLoadImageListeners = new ArrayList<AppData.OnLoadingDrawableFinishedListener>();

        {
            // A "list1" column of type json holding a JSONArray replaces the list contents. Any
            // other type or value leaves the adapter on its current sheet.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("list1");

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String type = (String)dataSheetColumn.get("type");

                if (type.equals("json") && objValue instanceof JSONArray) {
                    // The array is loaded into a new sheet named after this class, and the adapter
                    // is then switched to it and refreshed. Later changes to the global
                    // camTrigger5DB sheet still call notifyDataSetChanged on this adapter through
                    // the listener from onCreateView.
                    DataSheet sheet = new DataSheet(getActivity(), getClass().getSimpleName());
                    sheet.takeRowsFromJSONArray((JSONArray) objValue);

                    ((CamTriggerScreen5List1Adapter) mList1.getAdapter()).setDataSheet(sheet);
                    ((CamTriggerScreen5List1Adapter) mList1.getAdapter()).notifyDataSetChanged();
                }
            }
        }

        {
            // Each text column is looked up under its capitalized name first, then its lowercase
            // name. Example: a row with only "textvoicetrigger" of type "text" and value "Voice"
            // sets the label to "Voice" and marks it as row-owned.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("TextVoiceTrigger");
            if (dataSheetColumn == null) {
                dataSheetColumn = dataSheetRow.get("textvoicetrigger");
            }

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String value;
                String type = (String)dataSheetColumn.get("type");

                if (objValue != null) {
                    // Only the "text" type is applied. A column with another type is ignored, and
                    // the label stays localized.
                    if (type.equals("text")) {
                        value = (String)objValue;
                        mTextVoiceTrigger.setText(value);
                        // Marking the view keeps updateLocalizedValues from later overwriting this
                        // row text.
                        mDataSheetUpdatedElems.add(mTextVoiceTrigger);
                    }
                }
            }
        }

        {
            // Same capitalized-then-lowercase lookup for the vibration label.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("TextVibrationTrigger");
            if (dataSheetColumn == null) {
                dataSheetColumn = dataSheetRow.get("textvibrationtrigger");
            }

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String value;
                String type = (String)dataSheetColumn.get("type");

                if (objValue != null) {
                    if (type.equals("text")) {
                        value = (String)objValue;
                        mTextVibrationTrigger.setText(value);
                        mDataSheetUpdatedElems.add(mTextVibrationTrigger);
                    }
                }
            }
        }

        {
            // Same lookup for the motion label.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("TextMotionTrigger");
            if (dataSheetColumn == null) {
                dataSheetColumn = dataSheetRow.get("textmotiontrigger");
            }

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String value;
                String type = (String)dataSheetColumn.get("type");

                if (objValue != null) {
                    if (type.equals("text")) {
                        value = (String)objValue;
                        mTextMotionTrigger.setText(value);
                        mDataSheetUpdatedElems.add(mTextMotionTrigger);
                    }
                }
            }
        }

        {
            // Same lookup for the Always label.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("TextAlwaysTrigger");
            if (dataSheetColumn == null) {
                dataSheetColumn = dataSheetRow.get("textalwaystrigger");
            }

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String value;
                String type = (String)dataSheetColumn.get("type");

                if (objValue != null) {
                    if (type.equals("text")) {
                        value = (String)objValue;
                        mTextAlwaysTrigger.setText(value);
                        mDataSheetUpdatedElems.add(mTextAlwaysTrigger);
                    }
                }
            }
        }

        {
            // Same lookup for the mTextMon label.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("TextMon");
            if (dataSheetColumn == null) {
                dataSheetColumn = dataSheetRow.get("textmon");
            }

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String value;
                String type = (String)dataSheetColumn.get("type");

                if (objValue != null) {
                    if (type.equals("text")) {
                        value = (String)objValue;
                        mTextMon.setText(value);
                        mDataSheetUpdatedElems.add(mTextMon);
                    }
                }
            }
        }

        {
            // Same lookup for the mTextZetta label.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("TextZetta");
            if (dataSheetColumn == null) {
                dataSheetColumn = dataSheetRow.get("textzetta");
            }

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String value;
                String type = (String)dataSheetColumn.get("type");

                if (objValue != null) {
                    if (type.equals("text")) {
                        value = (String)objValue;
                        mTextZetta.setText(value);
                        mDataSheetUpdatedElems.add(mTextZetta);
                    }
                }
            }
        }

        {
            // The back button is looked up only under the exact key with a space, with no second
            // spelling tried.
            HashMap<String, Object> dataSheetColumn = dataSheetRow.get("back button");

            if (dataSheetColumn != null) {
                Object objValue = dataSheetColumn.get("value");
                String value;
                String type = (String)dataSheetColumn.get("type");

                if (objValue != null) {
                    if (type.equals("text")) {
                        value = (String)objValue;
                        mBackButton.setText(value);
                        mDataSheetUpdatedElems.add(mBackButton);
                    }
                }
            }
        }


        // The index is stored before the sheet comparison, so rebinding another row of the same
        // sheet still redirects the existing listener, which reads the field each time it fires.
        mDataSheetRowIndex = dataSheetRowIndex;

        // The listener is moved only when the sheet itself changes. When the change listener calls
        // back into this method with the same sheet, it does not register itself again.
        if (dataSheet != mDataSheet) {
            if (mDataSheetChangeListener != null && mDataSheet != null) {
                mDataSheet.removeListener(mDataSheetChangeListener);
            }

            mDataSheet = dataSheet;

            if (mDataSheet != null) {
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    public void dataSheetUpdated(DataSheet sheet) {
                        // Guards against a sheet that shrank. Example: with index 3 and a sheet
                        // now holding 3 rows, 3 > 3 is false and the update is skipped, so the
                        // views keep their previous row values.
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
     * Replaces the whole override map and repositions immediately, so the fragment has to be
     * attached with its views bound. Passing null makes the next pass use the built-in lists, but
     * it leaves the list adapter's earlier overrides as they were.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> descs) {
        mOverrideElementLayoutDescriptors = descs;

        repositionElements();
    }

    /**
     * Linear scan that returns the first descriptor whose format equals the requested one.
     * Duplicates after the first are ignored, and an empty list or a format with no match returns
     * null.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> fromList, int format) {
        Iterator<LayoutDesc> iter = fromList.iterator();
        while (iter.hasNext()) {
            LayoutDesc desc = iter.next();

            if (desc.format == format) {
                return desc;
            }
        }

        return null;
    }

    /**
     * Sizes and places one view from the descriptor chosen for the current screen. Margins are set
     * according to the parent's LayoutParams type. If the view exposes
     * applyLayoutAndContentTransform, it then receives the final size, the descriptor's transform
     * string and the width scale. The two flags decide whether width and height are overwritten;
     * every call in this file passes true for both.
     */
    private void applyLayoutToView(View view, DisplayMetrics metrics, List<LayoutDesc> layoutDescs, boolean isVerticalRe, boolean isHorizontalRe) {
        LayoutDesc layoutDesc;

        // These are the root view's pixel size when repositionElements could read it, not
        // necessarily the full display.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        int screenDpi = metrics.densityDpi;

        float snapW;
        float snapH;

        // Height greater than width counts as portrait, so a square window takes the landscape
        // branch. Each tier is used only when the width passes its threshold and a descriptor of
        // that format exists; otherwise the next smaller tier is tried. Example: 1080x1920 at 480
        // dpi skips format 12 because of the dpi test, then takes 10 with snapW = 1080/720 = 1.5
        // and snapH = 1920/1280 = 1.5.
        if (screenHeight > screenWidth) {
            // Format 12 also needs a density below 320 dpi. A wide portrait window at high density
            // therefore scales from the 720x1280 grid rather than the 1080x1920 one.
            if (screenWidth > 768 && screenDpi < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 12)) != null) {
                snapW = screenWidth / 1080.0f;
                snapH = screenHeight / 1920.0f;
            } else if (screenWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 10)) != null) {
                snapW = screenWidth / 720.0f;
                snapH = screenHeight / 1280.0f;
            } else if (screenWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 8)) != null) {
                snapW = screenWidth / 480.0f;
                snapH = screenHeight / 800.0f;
            } else {
                // The last tier is taken without a width test. If format 2 is also missing,
                // layoutDesc stays null and the view is left untouched.
                layoutDesc = layoutDescInListForFormat(layoutDescs, 2);

                snapW = screenWidth / 240.0f;
                snapH = screenHeight / 320.0f;
            }
        } else {
            // Landscape follows the same pattern with 1920x1080, 1280x720, 800x480 and 320x240
            // grids. Example: a 1920x1080 window with no format-11 descriptor falls to format 9,
            // giving snapW = 1920/1280 = 1.5 and snapH = 1080/720 = 1.5.
            if (screenWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 11)) != null) {
                snapW = screenWidth / 1920.0f;
                snapH = screenHeight / 1080.0f;
            } else if (screenWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 9)) != null) {
                snapW = screenWidth / 1280.0f;
                snapH = screenHeight / 720.0f;
            } else if (screenWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescs, 7)) != null) {
                snapW = screenWidth / 800.0f;
                snapH = screenHeight / 480.0f;
            } else {
                layoutDesc = layoutDescInListForFormat(layoutDescs, 1);

                snapW = screenWidth / 320.0f;
                snapH = screenHeight / 240.0f;
            }
        }

        // With no usable descriptor, the view keeps its XML layout and only a debug line is
        // logged.
        if (layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
            return;
        }

        // Horizontal values scale by the width factor. Example: x = 100 on the 720 grid at snapW
        // 1.5 gives a 150 px left margin.
        int x = (int)(layoutDesc.x * snapW);
        // NEGATIVE_INFINITY marks an unset edge, and -1 is the sentinel that the height logic
        // below checks for.
        int t = layoutDesc.t != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.t * snapW) : -1;
        if (layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY) {
            // With a keyline offset, the point t + offset follows the height scale while the
            // offset itself follows the width scale. Example: t = 100, offset = 20, snapH = 2,
            // snapW = 1.5 gives 120*2 - 20*1.5 = 210.
            t = (int)((layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * snapH - layoutDesc.offsetToHorizontalKeylineT * snapW);
        }
        int b = layoutDesc.b != Float.NEGATIVE_INFINITY ? (int)(layoutDesc.b * snapW) : -1;
        if (layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY) {
            // Mirror of the top case for the bottom edge: (b - offset) scales by height and the
            // offset is added back at width scale.
            b = (int)((layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * snapH + layoutDesc.offsetToHorizontalKeylineB * snapW);
        }

        int viewWidth = (int)(layoutDesc.w * snapW);
        int viewHeight;

        // When both edges are set, the view fills the space between them. Example: 1920 - 200 -
        // 300 = 1420 px. Otherwise the height comes from h at width scale when height is
        // resizable, or else from measuring at the fixed width.
        if (t != -1 && b != -1) {
            viewHeight = screenHeight - b - t;
        } else if (isHorizontalRe) {
            viewHeight = (int)(layoutDesc.h * snapW);
        } else {
            // The exact width with a 0 height spec, which is UNSPECIFIED, lets the view report its
            // natural height for that width.
            view.measure(View.MeasureSpec.makeMeasureSpec(viewWidth, View.MeasureSpec.EXACTLY), 0);
            viewHeight = view.getMeasuredHeight();
        }

        // In a RelativeLayout, top, bottom and left margins all come from the descriptor. An unset
        // edge arrives as -1 here.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlLayoutParams = (RelativeLayout.LayoutParams)view.getLayoutParams();

            rlLayoutParams.topMargin = t;
            rlLayoutParams.bottomMargin = b;
            rlLayoutParams.leftMargin = x;

            if (isVerticalRe) {
                rlLayoutParams.width = viewWidth;
            }
            if (isHorizontalRe) {
                rlLayoutParams.height = viewHeight;
            }

            view.setLayoutParams(rlLayoutParams);
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams llLayoutParams = (LinearLayout.LayoutParams)view.getLayoutParams();

            // Inside a LinearLayout the vertical position comes from offsetInFlow rather than t,
            // because siblings are stacked in order and each margin is relative to the previous
            // view.
            llLayoutParams.topMargin = (int)layoutDesc.offsetInFlow;
            llLayoutParams.leftMargin = x;

            if (isVerticalRe) {
                llLayoutParams.width = viewWidth;
            }
            if (isHorizontalRe) {
                llLayoutParams.height = viewHeight;
            }

            view.setLayoutParams(llLayoutParams);
        } else if (view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Handled the same way as RelativeLayout. For any other LayoutParams type no margins
            // or sizes are set, but the reflective call below still runs.
            FrameLayout.LayoutParams flLayoutParams = (FrameLayout.LayoutParams)view.getLayoutParams();

            flLayoutParams.topMargin = t;
            flLayoutParams.bottomMargin = b;
            flLayoutParams.leftMargin = x;

            if (isVerticalRe) {
                flLayoutParams.width = viewWidth;
            }
            if (isHorizontalRe) {
                flLayoutParams.height = viewHeight;
            }

            view.setLayoutParams(flLayoutParams);
        }

        Method method = null;

        try {
            // getMethod finds only public methods, including inherited ones. When a view class
            // lacks this exact signature, the lookup throws, method stays null and the call is
            // skipped.
            method = view.getClass().getMethod(
                    "applyLayoutAndContentTransform",
                    int.class, int.class,
                    String.class,
                    float.class);
        } catch (Exception e) {
        }

        if (method != null) {
            try {
                // Lets custom views rescale their own content with the same width factor used for
                // their box. A failure inside the call is printed and does not stop layout of the
                // other views.
                method.invoke(
                        view,
                        viewWidth, viewHeight,
                        layoutDesc.contentTransformMatricesString,
                        snapW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs one pass over every element in a fixed order. For each element it builds the built-in
     * descriptors, swaps in an override list if one is given, and calls applyLayoutToView with the
     * same metrics.
     */
    private void repositionElements() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The display metrics supply the density and serve as the fallback size.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

        View rootView = getView();
        if (rootView != null) {
            // A zero size means the root has not been laid out yet. In that case the display size
            // stays in use, and a later pass after layout corrects it.
            if (rootView.getWidth() > 0) {
                metrics.widthPixels = rootView.getWidth();
            }
            if (rootView.getHeight() > 0) {
                metrics.heightPixels = rootView.getHeight();
            }
        }

        {
            // Built-in descriptors for the list. An override list is not merged with these; it
            // replaces the whole set.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 73.0f, 475.0f, 66.0f, 574.0f, 739.0f));
            layoutDescs.add(new LayoutDesc(2, -5.0f, 207.0f, 17.0f, 250.0f, 96.0f));
            layoutDescs.add(new LayoutDesc(12, 178.0f, 600.0f, 99.0f, 724.0f, 1221.0f));
            layoutDescs.add(new LayoutDesc(8, 36.0f, 337.0f, 42.0f, 407.0f, 421.0f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("list1");
                }

                // The element's "layoutDescs" entry is used only when both the element key and
                // that entry are present.
                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mList1, metrics, layoutDescs, true, true);

            if (mOverrideElementLayoutDescriptors != null) {
                // Row-level overrides go to the adapter only when an override map exists. A map
                // without "list1_contentOverrides" passes null to the adapter.
                mList1Adapter.setOverrideElementLayoutDescriptors(
                    (HashMap<String, HashMap<String, ArrayList<LayoutDesc>>>) (HashMap) mOverrideElementLayoutDescriptors.get("list1_contentOverrides")
                );
            }
        }

        {
            // The background views use slightly different numbers from the button they sit under,
            // so their placement is tuned separately from the buttons.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 581.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
            layoutDescs.add(new LayoutDesc(2, 189.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
            layoutDescs.add(new LayoutDesc(12, 883.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
            layoutDescs.add(new LayoutDesc(8, 385.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("backgroundBtnMotion");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBackgroundBtnMotion, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 401.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
            layoutDescs.add(new LayoutDesc(2, 129.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
            layoutDescs.add(new LayoutDesc(12, 613.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
            layoutDescs.add(new LayoutDesc(8, 265.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("backgroundBtnVibration");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBackgroundBtnVibration, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 221.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
            layoutDescs.add(new LayoutDesc(2, 69.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
            layoutDescs.add(new LayoutDesc(12, 343.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
            layoutDescs.add(new LayoutDesc(8, 145.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("backgroundBtnVoice");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBackgroundBtnVoice, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 41.0f, 239.0f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
            layoutDescs.add(new LayoutDesc(2, 9.0f, 104.0f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
            layoutDescs.add(new LayoutDesc(12, 73.0f, 302.0f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
            layoutDescs.add(new LayoutDesc(8, 25.0f, 169.0f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("backgroundBtnAlways");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBackgroundBtnAlways, metrics, layoutDescs, true, true);
        }

        {
            // The motion indicator and the motion button carry identical descriptors, so the
            // indicator lies exactly over its button. The same holds for the vibration, voice and
            // Always pairs, and each pair has to be edited together.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 579.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 188.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 881.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 384.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnMotionTriggerOn");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnMotionTriggerOn, metrics, layoutDescs, true, true);
        }

        {
            // Kept identical to btnMotionTriggerOn; changing only one of the two would make the
            // indicator drift off its button.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 579.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 188.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 881.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 384.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnMotionTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnMotionTrigger, metrics, layoutDescs, true, true);
        }

        {
            // The vibration indicator shares its numbers with mBtnVibrationTrigger below.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 399.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 128.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 611.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 264.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnVibrationTriggerOn");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnVibrationTriggerOn, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 399.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 128.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 611.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 264.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnVibrationTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnVibrationTrigger, metrics, layoutDescs, true, true);
        }

        {
            // The voice indicator shares its numbers with mBtnVoiceTrigger below.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 219.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 68.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 341.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 144.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnVoiceTriggerOn");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnVoiceTriggerOn, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 219.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 68.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 341.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 144.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnVoiceTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnVoiceTrigger, metrics, layoutDescs, true, true);
        }

        {
            // The Always indicator shares its numbers with mBtnAlwaysTrigger below.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 39.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 8.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 71.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 24.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnAlwaysTriggerOn");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnAlwaysTriggerOn, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 39.0f, 237.0f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
            layoutDescs.add(new LayoutDesc(2, 8.0f, 103.0f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
            layoutDescs.add(new LayoutDesc(12, 71.0f, 299.0f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
            layoutDescs.add(new LayoutDesc(8, 24.0f, 168.0f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("btnAlwaysTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBtnAlwaysTrigger, metrics, layoutDescs, true, true);
        }

        {
            // The four trigger labels share the same row values and differ in horizontal position
            // and one size value, so they line up under their buttons.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 206.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 75.0f));
            layoutDescs.add(new LayoutDesc(2, 62.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 36.0f));
            layoutDescs.add(new LayoutDesc(12, 325.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 93.0f));
            layoutDescs.add(new LayoutDesc(8, 135.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 55.0f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("textVoiceTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mTextVoiceTrigger, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 386.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 65.0f));
            layoutDescs.add(new LayoutDesc(2, 122.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 32.0f));
            layoutDescs.add(new LayoutDesc(12, 595.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 81.0f));
            layoutDescs.add(new LayoutDesc(8, 255.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 48.0f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("textVibrationTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mTextVibrationTrigger, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 566.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 90.0f));
            layoutDescs.add(new LayoutDesc(2, 182.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 43.0f));
            layoutDescs.add(new LayoutDesc(12, 865.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 111.0f));
            layoutDescs.add(new LayoutDesc(8, 375.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 65.0f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("textMotionTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mTextMotionTrigger, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 26.0f, 343.0f, Float.NEGATIVE_INFINITY, 127.51f, 49.0f));
            layoutDescs.add(new LayoutDesc(2, 2.0f, 149.0f, Float.NEGATIVE_INFINITY, 55.42f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 55.0f, 433.0f, Float.NEGATIVE_INFINITY, 160.83f, 60.0f));
            layoutDescs.add(new LayoutDesc(8, 15.0f, 243.0f, Float.NEGATIVE_INFINITY, 90.42f, 37.0f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("textAlwaysTrigger");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mTextAlwaysTrigger, metrics, layoutDescs, true, true);
        }

        {
            // Label placed between the trigger row and the navigation buttons, using the same
            // override lookup under the key "textMon".
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 137.0f, 420.0f, Float.NEGATIVE_INFINITY, 446.29f, 49.0f));
            layoutDescs.add(new LayoutDesc(2, 23.0f, 182.0f, Float.NEGATIVE_INFINITY, 193.98f, 25.0f));
            layoutDescs.add(new LayoutDesc(12, 259.0f, 530.0f, Float.NEGATIVE_INFINITY, 562.9f, 60.0f));
            layoutDescs.add(new LayoutDesc(8, 82.0f, 298.0f, Float.NEGATIVE_INFINITY, 316.48f, 37.0f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("textMon");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mTextMon, metrics, layoutDescs, true, true);
        }

        {
            // The top bar's descriptors carry 720, 240, 1080 and 480, the same widths as the
            // reference grids in applyLayoutToView. That lets the bar span the screen width at
            // each format.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 0.0f, -5.0f, Float.NEGATIVE_INFINITY, 720.0f, 85.01f));
            layoutDescs.add(new LayoutDesc(2, 0.0f, -3.0f, Float.NEGATIVE_INFINITY, 240.0f, 36.95f));
            layoutDescs.add(new LayoutDesc(12, 0.0f, -6.0f, Float.NEGATIVE_INFINITY, 1080.0f, 107.22f));
            layoutDescs.add(new LayoutDesc(8, 0.0f, -4.0f, Float.NEGATIVE_INFINITY, 480.0f, 60.28f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("topBar");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mTopBar, metrics, layoutDescs, true, true);
        }

        {
            // Title text placed within the top bar's band, under the override key "textZetta".
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 180.0f, -5.0f, Float.NEGATIVE_INFINITY, 359.8f, 83.0f));
            layoutDescs.add(new LayoutDesc(2, 42.0f, -3.0f, Float.NEGATIVE_INFINITY, 156.39f, 40.0f));
            layoutDescs.add(new LayoutDesc(12, 313.0f, -6.0f, Float.NEGATIVE_INFINITY, 453.82f, 102.0f));
            layoutDescs.add(new LayoutDesc(8, 112.0f, -4.0f, Float.NEGATIVE_INFINITY, 255.15f, 60.0f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("textZetta");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mTextZetta, metrics, layoutDescs, true, true);
        }

        {
            // Back button placed at the left of the top bar, under the override key "backButton".
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 9.0f, -5.0f, Float.NEGATIVE_INFINITY, 204.8f, 55.5f));
            layoutDescs.add(new LayoutDesc(2, 4.0f, -3.0f, Float.NEGATIVE_INFINITY, 89.02f, 24.12f));
            layoutDescs.add(new LayoutDesc(12, 11.0f, -6.0f, Float.NEGATIVE_INFINITY, 258.31f, 70.0f));
            layoutDescs.add(new LayoutDesc(8, 6.0f, -4.0f, Float.NEGATIVE_INFINITY, 145.23f, 39.36f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("backButton");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mBackButton, metrics, layoutDescs, true, true);
        }

        {
            // Previous and Next share sizes and row values and sit on opposite sides of the same
            // row.
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 118.0f, 398.0f, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
            layoutDescs.add(new LayoutDesc(2, 14.0f, 173.0f, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
            layoutDescs.add(new LayoutDesc(12, 235.0f, 503.0f, Float.NEGATIVE_INFINITY, 96.5f, 85.77f));
            layoutDescs.add(new LayoutDesc(8, 68.0f, 282.0f, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("buttonPrevious");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            applyLayoutToView(mButtonPrevious, metrics, layoutDescs, true, true);
        }

        {
            ArrayList<LayoutDesc> layoutDescs = new ArrayList<LayoutDesc>();
            layoutDescs.add(new LayoutDesc(10, 577.0f, 398.0f, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
            layoutDescs.add(new LayoutDesc(2, 214.0f, 173.0f, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
            layoutDescs.add(new LayoutDesc(12, 814.0f, 503.0f, Float.NEGATIVE_INFINITY, 96.5f, 85.77f));
            layoutDescs.add(new LayoutDesc(8, 394.0f, 282.0f, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));

            {
                HashMap<String, ArrayList<LayoutDesc>> subrowOptions = null;

                if (mOverrideElementLayoutDescriptors != null) {
                    subrowOptions = mOverrideElementLayoutDescriptors.get("buttonNext");
                }

                if (subrowOptions != null && subrowOptions.get("layoutDescs") != null) {
                    layoutDescs = subrowOptions.get("layoutDescs");
                }
            }

            // Last element positioned. Next uses the override key "buttonNext" like the others.
            applyLayoutToView(mButtonNext, metrics, layoutDescs, true, true);
        }

    }

    /**
     * After the view's next layout, if the text is taller than the view, the text paint gets a
     * vertical gradient that fades the lower half to transparent. The listener removes itself, so
     * the check runs once per call.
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

                // Overflow test: line count times line height compared with the view height.
                // Example: 4 lines of 20 px is 80 px, which exceeds a 60 px view, so the fade is
                // applied.
                if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
                    ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();

                    // The gradient runs from the paint's current color at half the layout-params
                    // height to transparent at the full height, and CLAMP holds the end colors
                    // beyond those points.
                    LinearGradient shader = new LinearGradient(
                            0, layoutParams.height * 0.5f,
                            0, layoutParams.height,
                            new int[] { textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT }, null,
                            Shader.TileMode.CLAMP);

                    // A shader on the paint takes precedence over its solid color when drawing, so
                    // the text now draws through the gradient.
                    textView.getPaint().setShader(shader);
                }
            }
        });
    }

}
