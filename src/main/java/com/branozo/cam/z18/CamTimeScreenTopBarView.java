/*
 * Fills the whole view with an opaque red rectangle defined in a 640 by 90.56469 design space
 * centred on the origin. applyLayoutAndContentTransform stores the pixel size that space is
 * stretched to, and onDraw scales and shifts the canvas from those stored sizes before drawing.
 * Before the first call both sizes are 0, so the scale is 0 and the rectangle collapses to
 * nothing.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTimeScreenTopBarView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamTimeScreenTopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTimeScreenTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTimeScreenTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int i_layoutWidthInPx, int i_layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = i_layoutWidthInPx;
        m_realLayoutHeightInPx = i_layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Converts design units to pixels on each axis, e.g. a 1280 by 181.12938 px layout gives
        // 2.0 on both.
        float scaleX_640_0 = ((float)m_realLayoutWidthInPx / 640.0f);
        float scaleY_640_0__90_56469 = ((float)m_realLayoutHeightInPx / 90.56469f);
        canvas.scale(scaleX_640_0, scaleY_640_0__90_56469);

        float translateX_m320_0 = -320.0f;
        float translateY_m45_282345 = -45.282345f;
        // Negating the negative offsets shifts by +320 and +45.282345 design units after scaling,
        // so the design origin lands at the view centre, e.g. 320 × 2.0 = 640 px of 1280.
        canvas.translate(-translateX_m320_0, -translateY_m45_282345);

        Path path = new Path();
        path.moveTo(-320.00000f,-45.28f);
        path.lineTo( 320.00000f,-45.28f);
        path.lineTo( 320.00000f, 45.28f);
        path.lineTo(-320.00000f, 45.28f);
        path.close();
        Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        pathPaint.setStyle(Paint.Style.FILL);
        pathPaint.setARGB(255,255,0,0);
        canvas.drawPath(path, pathPaint);
    }
}
