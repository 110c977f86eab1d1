package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Background of the vibration-trigger button on trigger screen 5; draws the same as {@link
 * CamTriggerScreen4BackgroundBtnVibrationView}.
 */
public class CamTriggerScreen5BackgroundBtnVibrationView extends CamTriggerScreen4BackgroundBtnVibrationView {
    public CamTriggerScreen5BackgroundBtnVibrationView(Context context) {
        super(context);
    }

    /**
     * Layout inflation calls this form with the XML attributes; every constructor hands its
     * arguments to the screen 4 parent unchanged.
     */
    public CamTriggerScreen5BackgroundBtnVibrationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamTriggerScreen5BackgroundBtnVibrationView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
