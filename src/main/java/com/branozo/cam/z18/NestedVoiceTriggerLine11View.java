/*
 * Draws a horizontal, opaque black, anti-aliased 2 px line at the vertical centre of the view,
 * drawn through a hardware layer. The line is placed from the canvas size on every draw; the size
 * passed to applyLayoutAndContentTransform is saved only.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class NestedVoiceTriggerLine11View extends View {

    /**
     * Last size handed to applyLayoutAndContentTransform; onDraw measures the canvas instead.
     */
    private int m_realLayoutWidthInPx, m_realLayoutHeightInPx;

    public NestedVoiceTriggerLine11View(Context context) {
        super(context);
        init(null, 0);
    }

    public NestedVoiceTriggerLine11View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public NestedVoiceTriggerLine11View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Every constructor goes through here, so the view always uses a hardware layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int nWidth, int nHeight, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = nWidth;
        m_realLayoutHeightInPx = nHeight;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        android.graphics.Path path = new android.graphics.Path();
        // For a 20 px tall canvas the line runs at y = 10 from x = 0 to the full width.
        path.moveTo(0, canvas.getHeight()/2);
        path.lineTo(canvas.getWidth(), canvas.getHeight()/2);
        path.close();

        android.graphics.Paint paint = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(android.graphics.Paint.Style.STROKE);
        paint.setARGB(255, 0, 0, 0);
        paint.setStrokeWidth(2);
        // Square caps extend the 2 px stroke by 1 px past both ends.
        paint.setStrokeCap(android.graphics.Paint.Cap.SQUARE);

        canvas.drawPath(path, paint);

    }

}
