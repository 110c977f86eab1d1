/*
 * Adds no fields or overrides, so any drawing change in TriggerListItem1BackgroundVibrationView
 * reaches this row too.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Vibration-trigger background of a schedule row; draws the same as {@link
 * TriggerListItem1BackgroundVibrationView}.
 */
public class TriggerListItem4BackgroundVibrationView extends TriggerListItem1BackgroundVibrationView {
    /**
     * For creating the view in code.
     */
    public TriggerListItem4BackgroundVibrationView(Context context) {
        super(context);
    }

    /**
     * Called by layout inflation with the XML attributes.
     */
    public TriggerListItem4BackgroundVibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also passes a default style attribute upward, unchanged.
     */
    public TriggerListItem4BackgroundVibrationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
