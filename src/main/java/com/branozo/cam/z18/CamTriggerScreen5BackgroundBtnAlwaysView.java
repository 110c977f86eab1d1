package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Background of the always-trigger button on trigger screen 5; draws the same as {@link
 * CamTriggerScreen4BackgroundBtnAlwaysView}.
 */
public class CamTriggerScreen5BackgroundBtnAlwaysView extends CamTriggerScreen4BackgroundBtnAlwaysView {
    public CamTriggerScreen5BackgroundBtnAlwaysView(Context context) {
        super(context);
    }

    /**
     * The inflater builds the view from XML through this constructor; all three only pass their
     * arguments on to the screen 4 view.
     */
    public CamTriggerScreen5BackgroundBtnAlwaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamTriggerScreen5BackgroundBtnAlwaysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
