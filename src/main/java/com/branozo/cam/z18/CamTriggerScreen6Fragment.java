/*
 * Builds a screen where the user picks camera triggers (motion, vibration, voice or always) and
 * moves to the previous or next screen. The fragment inflates its layout, then fills its text from
 * the localization sheet. If the launching intent names a data sheet row, that row's values
 * replace the text, and the fragment keeps listening for changes to that row. Each trigger click
 * runs a short ActionSequencer chain that toggles on-screen markers and writes the shared AppData
 * always-trigger slot. After the first layout pass, and after each configuration change,
 * repositionElements scales built-in or overriding layout descriptors to the window size and
 * writes them into each view's layout params.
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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;

/**
 * One screen of a multi-screen flow: it holds view references, listener instances that must be
 * unregistered in onDestroy, and the data sheet row currently shown.
 */
public class CamTriggerScreen6Fragment extends Fragment {

    private ListView mList1;
    /**
     * Kept so that repositionElements can pass the list's content layout overrides to the same
     * adapter that onCreateView installed.
     */
    private CamTriggerScreen6List1Adapter mList1Adapter;
    private CamTriggerScreen6BackgroundBtnMotionView mBackgroundBtnMotion;
    private CamTriggerScreen6BackgroundBtnVibrationView mBackgroundBtnVibration;
    private CamTriggerScreen6BackgroundBtnVoiceView mBackgroundBtnVoice;
    private CamTriggerScreen6BackgroundBtnAlwaysView mBackgroundBtnAlways;
    /**
     * Each trigger has two image buttons. The ...TriggerOn one acts as a marker whose visibility
     * records whether that trigger is selected. The plain one receives the click that toggles the
     * marker.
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
    private CamTriggerScreen6TopBarView mTopBar;
    private TextView mTextZetta;
    private Button mBackButton;
    private ImageButton mButtonPrevious;
    private ImageButton mButtonNext;
    /**
     * Sheet whose row is currently shown; null until takeValuesFromDataSheet succeeds. The
     * previous and next buttons forward its name and mDataSheetRowIndex to the next activity.
     */
    private DataSheet mDataSheet;
    /**
     * Row of mDataSheet that is displayed; mDataSheetChangeListener reads it when the sheet
     * changes, so it must be set before that listener can fire.
     */
    private int mDataSheetRowIndex;
    /**
     * Listener registered on mDataSheet only; takeValuesFromDataSheet replaces it when the bound
     * sheet changes, and onDestroy removes it.
     */
    private DataSheet.OnChangeListener mDataSheetChangeListener;
    /**
     * Kept as fields so onDestroy can remove the exact listener instances that onCreateView added
     * to the shared AppData sheets.
     */
    private DataSheet.OnChangeListener mLocalizationSheetChangeListener;
    private DataSheet.OnChangeListener mList1SheetChangeListener;
    /**
     * Image-load listeners for the displayed row; takeValuesFromDataSheet invalidates them on the
     * bound sheet and starts a fresh list on each call.
     */
    private ArrayList<AppData.OnLoadingDrawableFinishedListener> mPendingLoadImageListeners = new ArrayList<>();
    /**
     * Views whose text came from the data sheet row. Once a view is in this set,
     * updateLocalizedValues leaves its text alone, so row values win over localized strings.
     */
    private HashSet<View> mDataSheetUpdatedElems = new HashSet<>();
    /**
     * Outer key is an element name such as "list1" or "btnMotionTrigger". Its inner map holds the
     * descriptor list under "layoutDescs". The key "list1_contentOverrides" holds a nested map
     * that is passed on to the list adapter.
     */
    private HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> mOverrideElementLayoutDescriptors;


    /**
     * Fragments need a public no-argument constructor because the framework recreates them by
     * reflection, for example after a configuration change or process restore.
     */
    public CamTriggerScreen6Fragment() {
    }

    /**
     * Order matters here: localized text is set before the intent's row is read, so row values
     * overwrite it. Repositioning is deferred until the root view has been laid out and has a real
     * size.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        final View rootView = inflater.inflate(R.layout.fragment_cam_trigger_screen6, container, false);
        mList1 = (ListView)rootView.findViewById(R.id.mList1);
        mBackgroundBtnMotion = (CamTriggerScreen6BackgroundBtnMotionView)rootView.findViewById(R.id.mBackgroundBtnMotion);
        mBackgroundBtnVibration = (CamTriggerScreen6BackgroundBtnVibrationView)rootView.findViewById(R.id.mBackgroundBtnVibration);
        mBackgroundBtnVoice = (CamTriggerScreen6BackgroundBtnVoiceView)rootView.findViewById(R.id.mBackgroundBtnVoice);
        mBackgroundBtnAlways = (CamTriggerScreen6BackgroundBtnAlwaysView)rootView.findViewById(R.id.mBackgroundBtnAlways);
        mBtnMotionTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnMotionTriggerOn);
        mBtnMotionTrigger = (ImageButton)rootView.findViewById(R.id.mBtnMotionTrigger);
        mBtnVibrationTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnVibrationTriggerOn);
        mBtnVibrationTrigger = (ImageButton)rootView.findViewById(R.id.mBtnVibrationTrigger);
        mBtnVoiceTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnVoiceTriggerOn);
        mBtnVoiceTrigger = (ImageButton)rootView.findViewById(R.id.mBtnVoiceTrigger);
        mBtnAlwaysTriggerOn = (ImageButton)rootView.findViewById(R.id.mBtnAlwaysTriggerOn);
        mBtnAlwaysTrigger = (ImageButton)rootView.findViewById(R.id.mBtnAlwaysTrigger);
        mTextVoiceTrigger = (TextView)rootView.findViewById(R.id.mTextVoiceTrigger);
        mTextVibrationTrigger = (TextView)rootView.findViewById(R.id.mTextVibrationTrigger);
        mTextMotionTrigger = (TextView)rootView.findViewById(R.id.mTextMotionTrigger);
        mTextAlwaysTrigger = (TextView)rootView.findViewById(R.id.mTextAlwaysTrigger);
        mTextMon = (TextView)rootView.findViewById(R.id.mTextMon);
        mTopBar = (CamTriggerScreen6TopBarView)rootView.findViewById(R.id.mTopBar);
        mTextZetta = (TextView)rootView.findViewById(R.id.mTextZetta);
        mBackButton = (Button)rootView.findViewById(R.id.mBackButton);
        mButtonPrevious = (ImageButton)rootView.findViewById(R.id.mButtonPrevious);
        mButtonNext = (ImageButton)rootView.findViewById(R.id.mButtonNext);

        getActivity().getBaseContext();
        // Any change to the shared localization sheet refreshes the screen's text through
        // updateLocalizedValues.
        mLocalizationSheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                updateLocalizedValues();
            }
        };
        AppData.localizationSheetDataSheet.addListener(mLocalizationSheetChangeListener);

        // The list starts on the shared camTrigger6DB sheet. A json-typed "list1" column in the
        // intent's row can later swap the adapter to a sheet built from that JSON.
        final CamTriggerScreen6List1Adapter camTriggerScreen6List1Adapter = new CamTriggerScreen6List1Adapter(CamTriggerScreen6Fragment.this);
        camTriggerScreen6List1Adapter.setDataSheet(AppData.camTrigger6DBDataSheet);
        mList1.setAdapter(camTriggerScreen6List1Adapter);
        mList1Adapter = camTriggerScreen6List1Adapter;
        // Redraws the list whenever the shared sheet changes. The listener holds the local
        // adapter, not mList1.getAdapter(), so it notifies this adapter even after its data sheet
        // is swapped.
        mList1SheetChangeListener = new DataSheet.OnChangeListener() {
            @Override
            public void dataSheetUpdated(DataSheet sheet) {
                camTriggerScreen6List1Adapter.notifyDataSetChanged();
            }
        };
        AppData.camTrigger6DBDataSheet.addListener(mList1SheetChangeListener);

        // Selecting motion toggles its own marker and clears the always choice, both on screen and
        // in the shared slot. The motion state itself is kept only as the marker's visibility.
        mBtnMotionTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh ActionSequencer is made for each click. Every step returns true, and the
                // steps are listed in the order the screen state should change.
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            // Toggle: a VISIBLE marker becomes INVISIBLE, and an INVISIBLE or GONE
                            // marker becomes VISIBLE.
                            mBtnMotionTriggerOn.setVisibility(
                                mBtnMotionTriggerOn.getVisibility() == View.VISIBLE? View.INVISIBLE:View.VISIBLE);
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            // Hides the always marker unconditionally, even when the click turned
                            // motion off, because motion and always are treated as exclusive.
                            mBtnAlwaysTriggerOn.setVisibility(View.INVISIBLE);
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            // Writes "0" to the shared slot and then notifies by slot name, so
                            // observers of "CamTriggerAlwaysData" see the new value. The name
                            // passed must match the slot's key exactly.
                            AppData.dataSlot_CamTriggerAlwaysData = "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
            }
        });
        // Same three steps as motion, but applied to the vibration marker: toggle it, hide the
        // always marker, and set the always slot to "0".
        mBtnVibrationTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            mBtnVibrationTriggerOn.setVisibility(
                                mBtnVibrationTriggerOn.getVisibility() == View.VISIBLE? View.INVISIBLE:View.VISIBLE);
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
                            AppData.dataSlot_CamTriggerAlwaysData = "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
            }
        });
        // Same three steps as motion, but applied to the voice marker: toggle it, hide the always
        // marker, and set the always slot to "0".
        mBtnVoiceTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            mBtnVoiceTriggerOn.setVisibility(
                                mBtnVoiceTriggerOn.getVisibility() == View.VISIBLE? View.INVISIBLE:View.VISIBLE);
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
                            AppData.dataSlot_CamTriggerAlwaysData = "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
            }
        });
        // The reverse of the other three triggers: always toggles its own marker and hides the
        // voice, vibration and motion markers.
        mBtnAlwaysTrigger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Always toggles its own marker and hides the three other markers. Its last step
                // sets the slot to "1" while the marker shows, else "0".
                new ActionSequencer().run(getActivity(), new ActionSequencer.Action[]{
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
                            mBtnAlwaysTriggerOn.setVisibility(
                                mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE? View.INVISIBLE:View.VISIBLE);
                            return true;
                        }
                    },
                    new ActionSequencer.Action() {
                        @Override
                        public boolean execute() {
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
                            // Reads the marker after the first step has toggled it. Example: the
                            // marker was INVISIBLE, step one makes it VISIBLE, so the slot becomes
                            // "1". Moving this step ahead of the toggle would store the old state.
                            AppData.dataSlot_CamTriggerAlwaysData = mBtnAlwaysTriggerOn.getVisibility() == View.VISIBLE ? "1" : "0";
                            AppData.notifyDataSlotModified("CamTriggerAlwaysData");
                            return true;
                        }
                    }});
            }
        });

        // Initial texts come from the localization sheet. updateLocalizedValues repeats these same
        // keys later for views the data sheet has not claimed.
        mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textvoicetrigger_570761", ""));
        mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textvibrationtrigger_247448", ""));
        mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textmotiontrigger_157837", ""));
        mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textalwaystrigger_458014", ""));
        mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textmon_965723", ""));
        mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textzetta_18531", ""));
        mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_backbutton_729991", ""));
        // Removes any transformation, such as the all-caps one a button style can set, so the text
        // shows exactly as given.
        mBackButton.setTransformationMethod(null);

        // Back closes the whole hosting activity, not just this fragment.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { getActivity().finish(); }
        });
        // Opens screen 5 and forwards the bound sheet name and row index under the same extra keys
        // that onCreateView reads, so the next screen can show the same row.
        mButtonPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CamTriggerScreen5Activity.class);
                // With CLEAR_TOP, if screen 5 already runs in this task, the activities above it
                // are closed and that instance is brought forward instead of stacking another.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // Without a bound sheet no extras are added. The receiving screen then fails its
                // lookup and keeps its defaults.
                if(mDataSheet != null) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
            }
        });
        // Opens screen 7, the forward counterpart of the previous button, with the same flag and
        // the same extras.
        mButtonNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), CamTriggerScreen7Activity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                if(mDataSheet != null) {
                    intent.putExtra("dataSheetName", mDataSheet.getName());
                    intent.putExtra("dataSheetRowIndex", mDataSheetRowIndex);
                }
                getActivity().startActivity(intent);
            }
        });

        // extract intent datasheet data
        try {
            // When the activity was started without extras, getExtras returns null. Any exception
            // from reading the extras or the row is caught, and the screen keeps its localized
            // defaults and shared list sheet.
            Bundle extras = getActivity().getIntent().getExtras();
            takeValuesFromDataSheet(
                    AppData.getDataSheetByName(extras.getString("dataSheetName")),
                    extras.getInt("dataSheetRowIndex"));
        } catch(Exception e) {
        }

		// Before layout the root view's width and height are 0, so repositioning waits for the
		// first global layout. At that point repositionElements can use the fragment's real size
		// instead of the whole display.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on its first call, making it one-shot. Otherwise
                // every later layout pass would rerun repositionElements, which changes layout
                // params and triggers another layout. removeGlobalOnLayoutListener is the name
                // before API 16.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
				repositionElements();
            }
        });
        return rootView;
    }

    /**
     * Called by the localization sheet listener. Reapplies each localized string except on views
     * whose text a data sheet row has already set.
     */
    public void updateLocalizedValues() {
        // Posts to the UI thread so the views are changed there, whichever thread fires the sheet
        // listener.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each view is checked on its own. Example: if the row set only TextMon, every
                // other text here still follows the new localization.
                if(!mDataSheetUpdatedElems.contains(mTextVoiceTrigger))
                    mTextVoiceTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textvoicetrigger_570761", ""));
                if(!mDataSheetUpdatedElems.contains(mTextVibrationTrigger))
                    mTextVibrationTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textvibrationtrigger_247448", ""));
                if(!mDataSheetUpdatedElems.contains(mTextMotionTrigger))
                    mTextMotionTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textmotiontrigger_157837", ""));
                if(!mDataSheetUpdatedElems.contains(mTextAlwaysTrigger))
                    mTextAlwaysTrigger.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textalwaystrigger_458014", ""));
                if(!mDataSheetUpdatedElems.contains(mTextMon))
                    mTextMon.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textmon_965723", ""));
                if(!mDataSheetUpdatedElems.contains(mTextZetta))
                    mTextZetta.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_textzetta_18531", ""));
                if(!mDataSheetUpdatedElems.contains(mBackButton))
                    mBackButton.setText(AppData.getLocalizedString("neonto_camtriggerscreen6_backbutton_729991", ""));
            }
        });
    }
    /**
     * Unregisters from the shared AppData sheets and the bound sheet. Anonymous listeners hold a
     * reference to this fragment, so the sheets would otherwise keep calling a destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppData.localizationSheetDataSheet.removeListener(mLocalizationSheetChangeListener);
        AppData.camTrigger6DBDataSheet.removeListener(mList1SheetChangeListener);
        // Both checks are needed: the row listener exists only if takeValuesFromDataSheet bound a
        // sheet.
        if (mDataSheetChangeListener != null && mDataSheet != null) mDataSheet.removeListener(mDataSheetChangeListener);
    }
    /**
     * The window size can change with orientation, so a one-shot listener reruns
     * repositionElements after the next layout pass, when the root view has its new size.
     */
    @Override
    public void onConfigurationChanged (Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
		final View rootView = getView();
		if(rootView != null) {
			// getView() is null when the fragment has no view, and then nothing is scheduled.
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }else {
                        rootView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
					repositionElements();
				}
			});
		}
    }

    /**
     * Shows one row of a sheet on this screen. A column is applied only when it exists, has a
     * non-null value and has the expected type. Fields are updated, and the change listener is
     * swapped only when a different sheet is passed. A null sheet or an out-of-range row throws
     * before any view is touched.
     */
    public void takeValuesFromDataSheet(final DataSheet dataSheet, int rowIndex) {

        Object value;
        String type;
        // Each row maps a column name to a small map with "value" and "type" entries.
        HashMap<String, HashMap<String, Object>> row = (HashMap)dataSheet.getRows().get(rowIndex);

        // Drops image-load callbacks that belong to the row shown before, so late loads cannot
        // update this screen with old images.
        for(AppData.OnLoadingDrawableFinishedListener listener : mPendingLoadImageListeners)
            mDataSheet.invalidateLoadImageListener(listener);
        mPendingLoadImageListeners = new ArrayList<>();

        // "list1" takes a JSON array of rows. A new sheet, named after this class, is filled from
        // it and becomes the adapter's source, replacing the shared list sheet.
        HashMap<String, Object> data = row.get("list1");
        if(data != null) {
            value = data.get("value");
            type = (String)data.get("type");
            if(type.equals("json")) {
                if(value instanceof JSONArray) {
                    DataSheet datasheet = new DataSheet(getActivity(), getClass().getSimpleName());
                    datasheet.takeRowsFromJSONArray((JSONArray)value);
                    ((CamTriggerScreen6List1Adapter)mList1.getAdapter()).setDataSheet(datasheet);
                    ((CamTriggerScreen6List1Adapter)mList1.getAdapter()).notifyDataSetChanged();
                }
            }
        }


        // The capitalized column name is tried first, and the all-lowercase one is used only when
        // the first is absent.
        if((data = row.get("TextVoiceTrigger")) == null) data = row.get("textvoicetrigger");
        if(data != null) {
            value = data.get("value");type=(String)data.get("type");
            // Only "text" columns with a value are applied. A column with another type leaves the
            // current text as it is.
            if(value!=null && type.equals("text")) {
                mTextVoiceTrigger.setText((String)value);
                // Marks the view so later localization updates do not overwrite the row's text.
                mDataSheetUpdatedElems.add(mTextVoiceTrigger);
            }
        }

        if((data = row.get("TextVibrationTrigger")) == null) data = row.get("textvibrationtrigger");
        if(data != null) {
            value = data.get("value");type=(String)data.get("type");
            if(value!=null && type.equals("text")) {
                mTextVibrationTrigger.setText((String)value);
                mDataSheetUpdatedElems.add(mTextVibrationTrigger);
            }
        }

        if((data = row.get("TextMotionTrigger")) == null) data = row.get("textmotiontrigger");
        if(data != null) {
            value = data.get("value");type=(String)data.get("type");
            if(value!=null && type.equals("text")) {
                mTextMotionTrigger.setText((String)value);
                mDataSheetUpdatedElems.add(mTextMotionTrigger);
            }
        }

        if((data = row.get("TextAlwaysTrigger")) == null) data = row.get("textalwaystrigger");
        if(data != null) {
            value = data.get("value");type=(String)data.get("type");
            if(value!=null && type.equals("text")) {
                mTextAlwaysTrigger.setText((String)value);
                mDataSheetUpdatedElems.add(mTextAlwaysTrigger);
            }
        }

        if((data = row.get("TextMon")) == null) data = row.get("textmon");
        if(data != null) {
            value = data.get("value");type=(String)data.get("type");
            if(value!=null && type.equals("text")) {
                mTextMon.setText((String)value);
                mDataSheetUpdatedElems.add(mTextMon);
            }
        }


        if((data = row.get("TextZetta")) == null) data = row.get("textzetta");
        if(data != null) {
            value = data.get("value");type=(String)data.get("type");
            if(value!=null && type.equals("text")) {
                mTextZetta.setText((String)value);
                mDataSheetUpdatedElems.add(mTextZetta);
            }
        }


        // The back button's column is looked up only as "back button", with a space and no
        // capitalized variant.
        data = row.get("back button");
        if(data != null) {
            value = data.get("value");type=(String)data.get("type");
            if(value!=null && type.equals("text")) {
                mBackButton.setText((String)value);
                mDataSheetUpdatedElems.add(mBackButton);
            }
        }

        // Stored before the listener check below, so a listener created now re-reads this index.
        mDataSheetRowIndex = rowIndex;

        // Re-reading the same sheet, as the change listener does, skips this block. That way
        // exactly one listener stays on the sheet instead of one more per update.
        if(dataSheet != mDataSheet) {
            if(mDataSheetChangeListener != null && mDataSheet != null)
                mDataSheet.removeListener(mDataSheetChangeListener);

            mDataSheet = dataSheet;
            if(mDataSheet != null) {
                // On each change of the sheet, the same row index is re-read, but only while it
                // still exists. Example: index 3 needs at least 4 rows. With fewer, the screen
                // keeps its last values.
                mDataSheetChangeListener = new DataSheet.OnChangeListener() {
                    @Override
                    public void dataSheetUpdated(DataSheet sender) {
                        if (mDataSheet.getRows().size() > mDataSheetRowIndex) {
                            takeValuesFromDataSheet(mDataSheet, mDataSheetRowIndex);
                        }
                    }
                };
                // Registered only for a non-null sheet, so onDestroy and the next sheet swap can
                // remove it.
                mDataSheet.addListener(mDataSheetChangeListener);
            }
        }
    }

    /**
     * Replaces the per-element layout overrides and relayouts at once. Elements missing from the
     * map fall back to the defaults in repositionElements.
     */
    public void setOverrideElementLayoutDescriptors(HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors) {
        mOverrideElementLayoutDescriptors = overrideElementLayoutDescriptors;
        repositionElements();
    }

    /**
     * Linear search that returns the first descriptor with the given format, so among duplicates
     * the earliest wins. It returns null when none match, and callers then try a smaller format.
     */
    private static LayoutDesc layoutDescInListForFormat(List<LayoutDesc> list, int format) {
        for(LayoutDesc d : list) {
            if(d.format == format)
                return d;
        }
        return null;
    }

    /**
     * Picks a descriptor by window orientation and width, then scales its reference coordinates to
     * the real window. It writes the margins and sizes into the view's layout params and finally
     * lets the view apply a content transform through reflection. If no descriptor fits, it logs
     * and leaves the view untouched.
     */
    private void applyLayoutToView(View view, DisplayMetrics displayMetrics, List<LayoutDesc> layoutDescriptors, boolean applyWidth, boolean applyHeight) {
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        int screenFormat = displayMetrics.densityDpi;
        // A square window counts as landscape, because only a height strictly greater than the
        // width is portrait.
        int screenOrientation = screenHeight > screenWidth? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;

        LayoutDesc layoutDesc;
        float windowRatioW, windowRatioH;
        // Portrait tries formats 12, 10, 8 and 2 from the widest window down. Each branch is taken
        // only if its width test passes and the list has that format, so a missing format falls
        // through to the next one.
        if(screenOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // portrait
            if(screenWidth > 768 && screenFormat < 320 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 12)) != null) {
                windowRatioW = (float)screenWidth/1080f;
                windowRatioH = (float)screenHeight/1920f;
            } else if(screenWidth > 480 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 10)) != null) {
                windowRatioW = (float)screenWidth/720f;
                windowRatioH = (float)screenHeight/1280f;
            } else if(screenWidth > 240 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 8)) != null) {
                windowRatioW = (float)screenWidth/480f;
                windowRatioH = (float)screenHeight/800f;
            } else {
                // Last resort, with no width test. If format 2 is absent too, layoutDesc stays
                // null and the check below returns early.
                layoutDesc = layoutDescInListForFormat(layoutDescriptors, 2);
                windowRatioW = (float)screenWidth/240f;
                windowRatioH = (float)screenHeight/320f;
            }
        } else {
            // landscape
            if(screenWidth > 1280 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 11)) != null) {
                windowRatioW = (float)screenWidth/1920f;
                windowRatioH = (float)screenHeight/1080f;
            } else if(screenWidth > 800 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 9)) != null) {
                windowRatioW = (float)screenWidth/1280f;
                windowRatioH = (float)screenHeight/720f;
            } else if(screenWidth > 320 && (layoutDesc = layoutDescInListForFormat(layoutDescriptors, 7)) != null) {
                windowRatioW = (float)screenWidth/800f;
                windowRatioH = (float)screenHeight/480f;
            } else {
                // Example: an 800 by 480 landscape window does not pass 800, passes 320 and takes
                // format 7 if present, with ratios 1.
                layoutDesc = layoutDescInListForFormat(layoutDescriptors, 1);
                windowRatioW = (float)screenWidth/320f;
                windowRatioH = (float)screenHeight/240f;
            }
        }

        // Logs the view id and window size, so a missing format can be traced to a specific
        // element.
        if(layoutDesc == null) {
            Log.d("Fragment", String.format("could not find suitable layout for view %d, window %d*%d", view.getId(), screenWidth, screenHeight));
            return;
        }

        // Horizontal position scales with the width ratio. Example: x 100 at ratio 1.5 gives a
        // left margin of 150.
        int x = (int)((float)layoutDesc.x * windowRatioW);

        // -1 means no top. A set t scales by the width ratio, like every other length here, so
        // shapes keep their proportions. With a keyline offset, the keyline point t+offset scales
        // by the height ratio and the distance back to the top by the width ratio. Example: t 100,
        // offset 50, W 1.5, H 2 gives 150*2 - 50*1.5 = 225.
        int top = -1;
        if(layoutDesc.t != Float.NEGATIVE_INFINITY)
            top = (int)((float)layoutDesc.t * windowRatioW);
        // update based on horizontal keyline vertical offset
        if(layoutDesc.offsetToHorizontalKeylineT != Float.NEGATIVE_INFINITY)
            top = (int)((float)(layoutDesc.t + layoutDesc.offsetToHorizontalKeylineT) * windowRatioH - (float)layoutDesc.offsetToHorizontalKeylineT * windowRatioW);

        // Mirror of the top case, with the keyline above the bottom edge. Example: b 200, offset
        // 50, W 1.5, H 2 gives 150*2 + 50*1.5 = 375.
        int bottom = -1;
        if(layoutDesc.b != Float.NEGATIVE_INFINITY)
            bottom = (int)((float)layoutDesc.b * windowRatioW);
        // update based on horizontal keyline vertical offset
        if(layoutDesc.offsetToHorizontalKeylineB != Float.NEGATIVE_INFINITY)
            bottom = (int)((float)(layoutDesc.b - layoutDesc.offsetToHorizontalKeylineB) * windowRatioH + (float)layoutDesc.offsetToHorizontalKeylineB * windowRatioW);

        // Width always scales with the width ratio. Example: w 200 at 1.5 gives 300.
        int width = (int)((float)layoutDesc.w * windowRatioW);

        int height;
        // Three ways to get the height. If both margins are set, the height is what lies between
        // them: for example 1920 - 200 - 300 = 1420. Otherwise h is scaled by the width ratio when
        // the height is applied, and in the last case the view is measured.
        if(top != -1 && bottom != -1)
            height = screenHeight - bottom - top;
        else if(applyHeight)
            height = (int)((float)layoutDesc.h * windowRatioW);
        else {
            // Measures at the scaled width with no height limit, so the result is the height the
            // content needs at that width.
            int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
            int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(widthMeasureSpec, heightMeasureSpec);
            height = view.getMeasuredHeight();
        }

        // update layout param
        if(view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            // Relative and frame parents place the view by its top, bottom and left margins,
            // including -1 for an edge that is not set.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)view.getLayoutParams();
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = x;
            if(applyWidth) lp.width = width;
            if(applyHeight) lp.height = height;
            view.setLayoutParams(lp);
        } else if(view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // In a linear parent the top margin is offsetInFlow, cast to int and not scaled. Only
            // the left margin uses the scaled x.
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)view.getLayoutParams();
            lp.topMargin = (int)layoutDesc.offsetInFlow;
            lp.leftMargin = x;
            if(applyWidth) lp.width = width;
            if(applyHeight) lp.height = height;
            view.setLayoutParams(lp);
        } else if(view.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            // Same fields as the relative case. Parents of any other type get no changes at all.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
            lp.topMargin = top;
            lp.bottomMargin = bottom;
            lp.leftMargin = x;
            if(applyWidth) lp.width = width;
            if(applyHeight) lp.height = height;
            view.setLayoutParams(lp);
        }

        // Views that declare a public applyLayoutAndContentTransform(int, int, String, float) also
        // receive the final size, the descriptor's transform string and the width ratio.
        Method methodApplyLayoutAndContentTransform = null;
        try {
            // getMethod finds public methods, including inherited ones. A view without this method
            // throws NoSuchMethodException, which leaves the reference null so the call is
            // skipped.
            methodApplyLayoutAndContentTransform = view.getClass().getMethod("applyLayoutAndContentTransform", int.class, int.class, String.class, float.class);
        } catch (Exception e) {}
        if(methodApplyLayoutAndContentTransform != null) {
            try {
                // Runs after setLayoutParams, passing the same width and height written into the
                // params. Failures inside the call are printed and do not stop the layout.
                methodApplyLayoutAndContentTransform.invoke(view, width, height, layoutDesc.contentTransformMatricesString, windowRatioW);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Lays out every element the same way. It builds the element's four default descriptors, swaps
     * in the override list when mOverrideElementLayoutDescriptors has one under the element's key,
     * and applies it with both width and height. Override keys must match the names used below
     * exactly.
     */
    private void repositionElements() {
        // Starts from the display's metrics, which also supplies the densityDpi used in the format
        // choice.
        DisplayMetrics displayMetrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		View rootView = getView();
		if(rootView != null) {
			// Once laid out, the root view's own size replaces the display size, so elements scale
			// to the fragment's area. A size of 0, before layout, keeps the display value.
			if(rootView.getWidth() > 0) displayMetrics.widthPixels = rootView.getWidth();
			if(rootView.getHeight() > 0) displayMetrics.heightPixels = rootView.getHeight();
		}

        // applying default config first
        ArrayList<LayoutDesc> layoutDescs_DefaultConfig = null;
        ArrayList<LayoutDesc> layoutDescs = null;


        // list1 is the only default list here whose third argument is a finite number instead of
        // Float.NEGATIVE_INFINITY.
        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 73f, 475f, 66f, 574f, 739f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, -5f, 207f, 17f, 250f, 96f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 178f, 600f, 99f, 724f, 1221f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 36f, 337f, 42f, 407f, 421f));
        // apply specialized configs
        layoutDescs = null;
        // An element key that exists without a "layoutDescs" entry also falls back to the
        // defaults.
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("list1");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        // Positions the list view itself. The rows inside it are handled by the adapter's own
        // overrides.
        applyLayoutToView(mList1, displayMetrics, layoutDescs, true, true);

        // specialized configs for list+background elements
        if(mOverrideElementLayoutDescriptors != null) {
            // Passed to the adapter even when the key is absent, in which case the adapter
            // receives null. This happens only when an override map is set.
            HashMap<String, HashMap<String, ArrayList<LayoutDesc>>> overrideElementData = (HashMap)mOverrideElementLayoutDescriptors.get("list1_contentOverrides");
            mList1Adapter.setOverrideElementLayoutDescriptors(overrideElementData);
        }

        layoutDescs_DefaultConfig = new ArrayList<>();
        // The four trigger backgrounds differ only in their second argument, with steps of 180 in
        // the format 10 entry: 581, 401, 221 and 41.
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 581f, 239f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 189f, 104f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 883f, 302f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 385f, 169f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnMotion");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBackgroundBtnMotion, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 401f, 239f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 129f, 104f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 613f, 302f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 265f, 169f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnVibration");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBackgroundBtnVibration, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 221f, 239f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 69f, 104f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 343f, 302f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 145f, 169f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnVoice");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBackgroundBtnVoice, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 41f, 239f, Float.NEGATIVE_INFINITY, 97.76f, 97.76f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 9f, 104f, Float.NEGATIVE_INFINITY, 42.49f, 42.49f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 73f, 302f, Float.NEGATIVE_INFINITY, 123.3f, 123.3f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 25f, 169f, Float.NEGATIVE_INFINITY, 69.32f, 69.32f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backgroundBtnAlways");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBackgroundBtnAlways, displayMetrics, layoutDescs, true, true);


        // The motion marker and its button get identical defaults, so without overrides both
        // occupy the same frame.
        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 579f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 188f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 881f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 384f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnMotionTriggerOn");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnMotionTriggerOn, displayMetrics, layoutDescs, true, true);


        // Same values as the motion marker above; the vibration, voice and always pairs repeat
        // this pattern.
        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 579f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 188f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 881f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 384f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnMotionTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnMotionTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 399f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 128f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 611f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 264f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVibrationTriggerOn");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnVibrationTriggerOn, displayMetrics, layoutDescs, true, true);


        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 399f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 128f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 611f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 264f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVibrationTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnVibrationTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 219f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 68f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 341f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 144f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVoiceTriggerOn");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnVoiceTriggerOn, displayMetrics, layoutDescs, true, true);


        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 219f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 68f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 341f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 144f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnVoiceTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnVoiceTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 39f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 8f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 71f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 24f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnAlwaysTriggerOn");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnAlwaysTriggerOn, displayMetrics, layoutDescs, true, true);


        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 39f, 237f, Float.NEGATIVE_INFINITY, 102.01f, 102.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 8f, 103f, Float.NEGATIVE_INFINITY, 44.34f, 44.34f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 71f, 299f, Float.NEGATIVE_INFINITY, 128.66f, 128.66f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 24f, 168f, Float.NEGATIVE_INFINITY, 72.34f, 72.34f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("btnAlwaysTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBtnAlwaysTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        // Text labels have their own descriptors, separate from the backgrounds and buttons, so a
        // caption can be moved by overriding its text key alone.
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 206f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 75f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 62f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 36f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 325f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 93f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 135f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 55f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textVoiceTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mTextVoiceTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 386f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 65f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 122f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 32f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 595f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 81f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 255f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 48f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textVibrationTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mTextVibrationTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 566f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 90f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 182f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 43f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 865f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 111f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 375f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 65f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textMotionTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mTextMotionTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 26f, 343f, Float.NEGATIVE_INFINITY, 127.51f, 49f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 2f, 149f, Float.NEGATIVE_INFINITY, 55.42f, 25f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 55f, 433f, Float.NEGATIVE_INFINITY, 160.83f, 60f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 15f, 243f, Float.NEGATIVE_INFINITY, 90.42f, 37f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textAlwaysTrigger");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mTextAlwaysTrigger, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 137f, 420f, Float.NEGATIVE_INFINITY, 446.29f, 49f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 23f, 182f, Float.NEGATIVE_INFINITY, 193.98f, 25f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 259f, 530f, Float.NEGATIVE_INFINITY, 562.9f, 60f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 82f, 298f, Float.NEGATIVE_INFINITY, 316.48f, 37f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textMon");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mTextMon, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        // Top bar defaults: the format 10 entry's fourth argument, 720, equals its reference
        // width.
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 0f, -5f, Float.NEGATIVE_INFINITY, 720f, 85.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 0f, -3f, Float.NEGATIVE_INFINITY, 240f, 36.95f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 0f, -6f, Float.NEGATIVE_INFINITY, 1080f, 107.22f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 0f, -4f, Float.NEGATIVE_INFINITY, 480f, 60.28f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("topBar");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mTopBar, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        // textZetta shares the top bar's second argument in every format, -5, -3, -6 and -4.
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 180f, -5f, Float.NEGATIVE_INFINITY, 359.8f, 83f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 42f, -3f, Float.NEGATIVE_INFINITY, 156.39f, 40f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 313f, -6f, Float.NEGATIVE_INFINITY, 453.82f, 102f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 112f, -4f, Float.NEGATIVE_INFINITY, 255.15f, 60f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("textZetta");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mTextZetta, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        // The back button is laid out with the same second arguments as the top bar and its title.
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 9f, -5f, Float.NEGATIVE_INFINITY, 292.69f, 55.5f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 4f, -3f, Float.NEGATIVE_INFINITY, 127.22f, 24.12f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 11f, -6f, Float.NEGATIVE_INFINITY, 369.17f, 70f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 6f, -4f, Float.NEGATIVE_INFINITY, 207.56f, 39.36f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("backButton");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mBackButton, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        // Previous and next share every default except the second argument, for example 118 and
        // 577 in format 10.
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 118f, 398f, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 14f, 173f, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 235f, 503f, Float.NEGATIVE_INFINITY, 96.5f, 85.77f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 68f, 282f, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("buttonPrevious");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mButtonPrevious, displayMetrics, layoutDescs, true, true);

        layoutDescs_DefaultConfig = new ArrayList<>();
        // Last element placed. Because all elements go through applyLayoutToView separately, the
        // order here does not feed into any computed value.
        layoutDescs_DefaultConfig.add(new LayoutDesc(10, 577f, 398f, Float.NEGATIVE_INFINITY, 76.51f, 68.01f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(2, 214f, 173f, Float.NEGATIVE_INFINITY, 33.25f, 29.56f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(12, 814f, 503f, Float.NEGATIVE_INFINITY, 96.5f, 85.77f));
        layoutDescs_DefaultConfig.add(new LayoutDesc(8, 394f, 282f, Float.NEGATIVE_INFINITY, 54.25f, 48.23f));
        // apply specialized configs
        layoutDescs = null;
        if(mOverrideElementLayoutDescriptors != null) {
            HashMap<String, ArrayList<LayoutDesc>> elementLayoutDescriptors = mOverrideElementLayoutDescriptors.get("buttonNext");
            if(elementLayoutDescriptors != null)
                layoutDescs = elementLayoutDescriptors.get("layoutDescs");
        }
        if(layoutDescs == null)
            layoutDescs = layoutDescs_DefaultConfig;


        applyLayoutToView(mButtonNext, displayMetrics, layoutDescs, true, true);

    }

	/**
	 * After the next layout, fades text that overflows its view. It does this by giving the view's
	 * paint a vertical gradient shader, which stays on that paint for later draws.
	 */
	private static void applyFadeMaskToTextView(final TextView textView) {
		textView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    textView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }else {
                    textView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
				// Overflow test: the lines times the line height must exceed the view's height.
				// Example: 4 lines of 30 against a height of 100 gives 120 > 100, so the fade is
				// applied.
				if (textView.getLineCount() * textView.getLineHeight() > textView.getHeight()) {
					ViewGroup.LayoutParams lp = textView.getLayoutParams();
					// With positions null, the two colors spread evenly from half the layout
					// height to the full layout height. Example: height 100 gives solid text color
					// down to 50, fading to transparent at 100, and CLAMP keeps the end colors
					// outside that band.
					LinearGradient shader = new LinearGradient(0, (float) lp.height * 0.5f, 0, lp.height,
							new int[]{textView.getPaint().getColor(), android.graphics.Color.TRANSPARENT}, null, Shader.TileMode.CLAMP);
					textView.getPaint().setShader(shader);
				}
			}
		});
	}
}
