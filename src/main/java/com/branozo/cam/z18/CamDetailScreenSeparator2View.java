/*
 * Draws one grey horizontal line across the vertical middle of the view, placed and sized from the
 * canvas on every draw, with a hardware layer requested by every constructor through init.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamDetailScreenSeparator2View extends View {
    public CamDetailScreenSeparator2View(Context context) {
        super(context);
        init(null, 0);
    }

    public CamDetailScreenSeparator2View(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamDetailScreenSeparator2View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Draws the view through an offscreen hardware layer.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

     private int m_realLayoutWidthInPx, m_realLayoutHeightInPx;
    public void applyLayoutAndContentTransform(int layoutWidthPx, int layoutHeightPx, String contentTransformMatricesString, float scale) {
        // Stores the pixel size only and requests no redraw.
        m_realLayoutWidthInPx = layoutWidthPx;
        m_realLayoutHeightInPx = layoutHeightPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Path mPath = new Path();
        //drawing line using mPath
        mPath.moveTo(0, canvas.getHeight() / 2);
        // The y value uses integer division, so a 7 px tall canvas puts the line at y = 3.
        mPath.lineTo(canvas.getWidth(), canvas.getHeight() / 2);
        mPath.close();

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setARGB(0xFF, 0xB3, 0xB3, 0xB3);
        // The 3 px stroke spreads 1.5 px either side of the line, and the square caps extend it
        // 1.5 px past each end, beyond the canvas edges.
        mPaint.setStrokeWidth(3);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        canvas.drawPath(mPath, mPaint);
    }
}
