/*
 * Draws one horizontal black rule, 2 pixels thick, across the full width of the view at its
 * vertical middle. It is sized from the canvas at each draw with no scaling, so it stretches with
 * the view.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class NestedMotionTriggerLine14View extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public NestedMotionTriggerLine14View(Context context) {
        super(context);
        init(null, 0);
    }

    public NestedMotionTriggerLine14View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NestedMotionTriggerLine14View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Each constructor ends here; the hardware layer keeps the view's drawing in an offscreen GPU
     * texture.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path path;
        Paint paint;
        float x1px;
        float y1px;
        float x2px;
        float y2px;

        path = new Path();
        x1px = 0;
        // Integer division: a height of 11 gives y = 5, so on odd heights the rule sits half a
        // pixel above the true middle.
        y1px = canvas.getHeight() / 2;
        path.moveTo(x1px, y1px);
        x2px = canvas.getWidth();
        y2px = canvas.getHeight() / 2;
        path.lineTo(x2px, y2px);
        path.close();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 0, 0, 0);
        paint.setStrokeWidth(2.0f);
        // Square caps extend each end 1 pixel, half the stroke width, past x = 0 and past the
        // canvas width.
        paint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawPath(path, paint);
    }
}
