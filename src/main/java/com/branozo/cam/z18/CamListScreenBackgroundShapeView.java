/*
 * Fills the view with solid white. It uses a 640 by 1136 design rectangle centred on the origin
 * and stretched to the layout size stored by applyLayoutAndContentTransform.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamListScreenBackgroundShapeView extends View {
    public CamListScreenBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamListScreenBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamListScreenBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx, m_realLayoutHeightInPx;
    public void applyLayoutAndContentTransform(int layoutWidthPx, int layoutHeightPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthPx;
        // Both sizes stay 0 until this runs, which gives zero scale factors and an empty drawing;
        // new values show at the next onDraw.
        m_realLayoutHeightInPx = layoutHeightPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float sx = m_realLayoutWidthInPx / (float) 640;
        // Example: a 1080 by 1920 px layout gives sx = 1.6875 and sy ≈ 1.690.
        float sy = m_realLayoutHeightInPx / (float) 1136;
        canvas.scale(sx, sy);
        // Coming after the scale, this shift is in design units and moves the centred path so its
        // corners land on (0, 0) and (640, 1136), which are the view's edges once scaled.
        canvas.translate(320.0f, 568.0f);

        Path path = new Path();
        path.moveTo(-320.0f, -568.0f);
        path.lineTo(320.0f, -568.0f);
        path.lineTo(320.0f, 568.0f);
        path.lineTo(-320.0f, 568.0f);

        path.close();

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setARGB(0xFF, 0xFF, 0xFF, 0xFF); //white
        canvas.drawPath(path, mPaint);
    }
}
