/*
 * Data sheet that starts with no rows on construction and reports its name as "BluetoothScan" to
 * getName.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;

public class BluetoothScanDataSheet extends DataSheet {

	public BluetoothScanDataSheet(Context context) {
		super(context, "bluetoothScan");
		
		// Called here so the row list exists as soon as the constructor returns.
		writeDefaultRowData();
	}

	@Override
	protected void writeDefaultRowData()
	{
		// no default data
		
		mRows = new ArrayList<>();
	}
	
	@Override
	public String getName()
	{
		return "BluetoothScan";
	}

}
