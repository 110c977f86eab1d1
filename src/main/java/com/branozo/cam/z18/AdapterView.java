/*
 * Contract for views filled from one DataSheet region that accept layout overrides, fit their
 * height to content and notify a listener when content changes.
 */
package com.branozo.cam.z18;

import java.util.ArrayList;
import java.util.HashMap;

public interface AdapterView {
	static public interface OnContentChangeListener {
		public void onContentChange();
	}
	
	public void takeValuesFromDataSheet(DataSheet dataSheet, int regionIndex);
	public void setOnContentChangeListener(final OnContentChangeListener listener);
	public void setOverrideElementLayoutDescriptors(HashMap<String,HashMap<String,ArrayList<LayoutDesc>>> overrideElementLayoutDescriptors);
	public void sizeToFitContentHeight();
}
