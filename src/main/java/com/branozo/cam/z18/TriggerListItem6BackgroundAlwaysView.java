/*
 * Adds no fields or overrides, so any drawing change in TriggerListItem1BackgroundAlwaysView
 * reaches this row too.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Always-trigger background of a schedule row; draws the same as {@link
 * TriggerListItem1BackgroundAlwaysView}.
 */
public class TriggerListItem6BackgroundAlwaysView extends TriggerListItem1BackgroundAlwaysView {
    /**
     * For creating the view in code.
     */
    public TriggerListItem6BackgroundAlwaysView(Context context) {
        super(context);
    }

    /**
     * Called by layout inflation with the XML attributes.
     */
    public TriggerListItem6BackgroundAlwaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Also passes a default style attribute upward.
     */
    public TriggerListItem6BackgroundAlwaysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
