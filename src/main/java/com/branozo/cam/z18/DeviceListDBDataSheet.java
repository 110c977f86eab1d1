/*
 * Defines a data sheet called "deviceListDB" that loads its rows from the persistence name
 * "device_list_d_b" and uses an empty row list as its default data.
 */
package com.branozo.cam.z18;

import android.content.Context;

import java.util.ArrayList;

public class DeviceListDBDataSheet extends DataSheet
{
	public DeviceListDBDataSheet(Context context)
	{
		super(context, "deviceListDB");
		
		this.loadRowsWithPersistenceName("device_list_d_b");
	}

	@Override
	protected void writeDefaultRowData()
	{
		mRows = new ArrayList<>();
	}

	@Override
	public String getName()
	{
		return "DeviceListDB";
	}
}
