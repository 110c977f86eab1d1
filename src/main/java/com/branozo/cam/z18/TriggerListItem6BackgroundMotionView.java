/*
 * Adds no fields or overrides, so any drawing change in TriggerListItem1BackgroundMotionView
 * reaches this row too.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Motion-trigger background of a schedule row; draws the same as {@link
 * TriggerListItem1BackgroundMotionView}.
 */
public class TriggerListItem6BackgroundMotionView extends TriggerListItem1BackgroundMotionView {
    /**
     * For creating the view in code.
     */
    public TriggerListItem6BackgroundMotionView(Context context) {
        super(context);
    }

    /**
     * Called by layout inflation with the XML attributes.
     */
    public TriggerListItem6BackgroundMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also passes a default style attribute upward.
     */
    public TriggerListItem6BackgroundMotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
