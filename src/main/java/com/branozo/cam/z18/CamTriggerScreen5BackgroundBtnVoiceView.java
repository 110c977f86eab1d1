package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Background of the voice-trigger button on trigger screen 5; draws the same as {@link
 * CamTriggerScreen4BackgroundBtnVoiceView}.
 */
public class CamTriggerScreen5BackgroundBtnVoiceView extends CamTriggerScreen4BackgroundBtnVoiceView {
    public CamTriggerScreen5BackgroundBtnVoiceView(Context context) {
        super(context);
    }

    /**
     * All drawing comes from the parent; these constructors exist so the inflater and code can
     * build the view the same ways.
     */
    public CamTriggerScreen5BackgroundBtnVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamTriggerScreen5BackgroundBtnVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
