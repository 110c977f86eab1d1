package com.branozo.cam.z18;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class ScanListItemFragment extends Fragment {

	private ScanListItemView mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = new ScanListItemView(this);
		return mView;
	}

    @Override
    public void onDestroy() {
    	super.onDestroy();
    	// Called after the framework teardown; onCreateView may never have run, leaving mView null.
    	if (mView != null) {
    		mView.onDestroy();
    	}
    }

}
