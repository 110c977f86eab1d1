package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Bottom rule of a schedule row; draws the same black line as {@link NestedVoiceTriggerLine11View}.
 */
public class TriggerListItem3LineView extends NestedVoiceTriggerLine11View {
    /**
     * All drawing comes from the parent. The (Context, AttributeSet) constructor is the one layout
     * inflation calls.
     */
    public TriggerListItem3LineView(Context context) {
        super(context);
    }

    public TriggerListItem3LineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriggerListItem3LineView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
