/*
 * Paints an opaque red rectangle over the whole view. The drawing is laid out in a 640 by 90.56469
 * design box and scaled to the size last passed to applyLayoutAndContentTransform. Before that
 * call both sizes are 0, so the scale is 0 and nothing shows.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTriggerScreen6TopBarView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamTriggerScreen6TopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTriggerScreen6TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTriggerScreen6TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draw the view.

        // this is the offset
        canvas.scale(m_realLayoutWidthInPx / 640f, m_realLayoutHeightInPx / 90.56469f);
        // Moves the origin to the centre of the design box, so the path's corners at ±320 and
        // ±45.28 land on the view's edges.
        canvas.translate(320f, 45.282345f);
        {
            // The path and paint are built anew on each draw.
            Path path = new Path();
            Paint p;
            path.moveTo(-320.0f,-45.28f);
            path.lineTo(320.0f,-45.28f);
            path.lineTo(320.0f,45.28f);
            path.lineTo(-320.0f,45.28f);
            path.close();
            p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setStyle(Paint.Style.FILL);
            p.setARGB(255, 255, 0, 0);
            canvas.drawPath(path, p);
        }
    }
}
