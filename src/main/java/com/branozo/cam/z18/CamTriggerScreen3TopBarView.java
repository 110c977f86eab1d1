/*
 * Draws an opaque red rectangle that fills the view. It is laid out in a 640 by 90.56469 design
 * space centred on the origin, then stretched to the pixel size stored by
 * applyLayoutAndContentTransform. That call must come before drawing, because until then both
 * sizes are zero and the scale shrinks the drawing to nothing.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTriggerScreen3TopBarView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;


    public CamTriggerScreen3TopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTriggerScreen3TopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTriggerScreen3TopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Draws through a hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Stores the pixel size that onDraw maps the design space onto.
     */
    public void applyLayoutAndContentTransform(int realWidthInPx, int realHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = realWidthInPx;
        m_realLayoutHeightInPx = realHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Maps design units to pixels separately on each axis. A 1080 by 153 px size gives factors
        // of 1.6875 and about 1.689.
        canvas.scale(m_realLayoutWidthInPx / 640.0f, m_realLayoutHeightInPx / 90.56469f);

        // Moves the origin to the design centre, so the path below can run from -320 to 320 and
        // from -45.28 to 45.28.
        canvas.translate(320.0f, 45.282345f);


        // The path and paint are rebuilt on every draw.
        Path path = new Path();
        path.moveTo(-320.0f, -45.28f);
        path.lineTo(320.0f, -45.28f);
        path.lineTo(320.0f, 45.28f);
        path.lineTo(-320.0f, 45.28f);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 0, 0);

        canvas.drawPath(path, paint);
    }
}
