/*
 * Uses a new DeviceListItemView as this fragment's content each time the view is created, and
 * passes the fragment's destruction on to that view.
 */
package com.branozo.cam.z18;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class DeviceListItemFragment extends Fragment
{
	private DeviceListItemView						mView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		mView = new DeviceListItemView(this);
		return mView;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// mView is still null if onCreateView never ran, so this check skips the call in that
		// case.
		if (mView != null) {
			mView.onDestroy();
		}
	}
}
