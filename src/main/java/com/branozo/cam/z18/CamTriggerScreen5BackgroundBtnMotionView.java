package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Background of the motion-trigger button on trigger screen 5; draws the same as {@link
 * CamTriggerScreen4BackgroundBtnMotionView}.
 */
public class CamTriggerScreen5BackgroundBtnMotionView extends CamTriggerScreen4BackgroundBtnMotionView {
    public CamTriggerScreen5BackgroundBtnMotionView(Context context) {
        super(context);
    }

    /**
     * Kept with the same arguments as the parent so the view can be created in code, from XML, or
     * with a default style.
     */
    public CamTriggerScreen5BackgroundBtnMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamTriggerScreen5BackgroundBtnMotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
