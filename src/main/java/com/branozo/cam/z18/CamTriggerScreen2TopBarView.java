/*
 * Fills the whole view with opaque red. It draws a rectangle in a 640 × 90.56469 design space,
 * scaled to the size last passed to applyLayoutAndContentTransform.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTriggerScreen2TopBarView extends View {
    public CamTriggerScreen2TopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTriggerScreen2TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTriggerScreen2TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
    public void applyLayoutAndContentTransform(int width, int height, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        {
            // Maps the design space onto the recorded size; for example, 1080 × 150 px gives
            // scales of 1.6875 and about 1.656. Until applyLayoutAndContentTransform runs, both
            // sizes are 0, so the scale collapses and nothing shows.
            canvas.scale(m_realLayoutWidthInPx / 640f, m_realLayoutHeightInPx / 90.56469f);
            // Moves the origin to the design-space centre, so the path spanning ±320 by ±45.28
            // covers the whole scaled area.
            canvas.translate(320f, 45.282345f);
            Path p = new Path();
            p.moveTo(-320.00f, -45.28f);
            p.lineTo(320.00f, -45.28f);
            p.lineTo(320.00f, 45.28f);
            p.lineTo(-320.00f, 45.28f);
            p.close();
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setARGB(255, 255, 0, 0);
            canvas.drawPath(p, paint);
        }

    }
}
