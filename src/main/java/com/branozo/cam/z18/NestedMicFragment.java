/*
 * Builds its content view in code as a NestedMicView given this fragment, rather than inflating a
 * layout, and passes the fragment's onDestroy on to that view.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class NestedMicFragment extends Fragment {
    private NestedMicView mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = new NestedMicView(this);
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onCreateView never ran.
        if (mView != null) {
            mView.onDestroy();
        }
    }
}
