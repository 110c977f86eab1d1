package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Voice-trigger background of a schedule row in its on state: the rounded rectangle in the voice
 * colour, drawn as {@link CamTriggerScreen1BackgroundBtnVoiceView}.
 */
public class TriggerListItem1BackgroundVoiceOnStateView extends CamTriggerScreen1BackgroundBtnVoiceView {
    /**
     * Each constructor only passes on to the parent. Layout inflation calls the (Context,
     * AttributeSet) one, so that one must not be removed.
     */
    public TriggerListItem1BackgroundVoiceOnStateView(Context context) {
        super(context);
    }

    public TriggerListItem1BackgroundVoiceOnStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriggerListItem1BackgroundVoiceOnStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
