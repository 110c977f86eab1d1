/*
 * Creates a RecordTimeListView in code from this fragment, returns it from onCreateView and tells
 * it when the fragment is destroyed.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A simple {@link Fragment} subclass.
 */
public class RecordTimeListFragment extends Fragment {

    /**
     * Holds the view created in onCreateView; null before that.
     */
    private RecordTimeListView mView;

    public RecordTimeListFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = new RecordTimeListView(this);

        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Avoids the call when destruction comes before any view was created.
        if (mView != null) {
            mView.onDestroy();
        }
    }
}
