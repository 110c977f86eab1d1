package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Voice-trigger background of a schedule row: the rounded rectangle in the voice colour, drawn as
 * {@link CamTriggerScreen1BackgroundBtnVoiceView}.
 */
public class TriggerListItem6BackgroundVoiceView extends CamTriggerScreen1BackgroundBtnVoiceView {
    /**
     * All drawing comes from the parent. Layout inflation calls the (Context, AttributeSet)
     * constructor, so that one must stay for XML layouts.
     */
    public TriggerListItem6BackgroundVoiceView(Context context) {
        super(context);
    }

    public TriggerListItem6BackgroundVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriggerListItem6BackgroundVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
