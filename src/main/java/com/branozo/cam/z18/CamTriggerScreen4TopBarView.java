package com.branozo.cam.z18;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Top bar of trigger screen 4; draws the same red bar as {@link CamTriggerScreen3TopBarView}.
 */
public class CamTriggerScreen4TopBarView extends CamTriggerScreen3TopBarView {
    public CamTriggerScreen4TopBarView(Context context) {
        super(context);
    }

    /**
     * The layout inflater calls this form when the view is declared in XML; defStyle adds a
     * default style.
     */
    public CamTriggerScreen4TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CamTriggerScreen4TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
