/*
 * Fills the view with a solid red rectangle. The rectangle is defined in a 640 by 102.14167 design
 * space and stretched to the layout size last passed to applyLayoutAndContentTransform.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamListScreenBackgroundTopBarView extends View {
    public CamListScreenBackgroundTopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamListScreenBackgroundTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamListScreenBackgroundTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx, m_realLayoutHeightInPx;
    public void applyLayoutAndContentTransform(int layoutWidthPx, int layoutHeightPx, String contentTransformMatricesString, float scale) {
        // Until this runs both sizes are 0, so both scale factors are 0 and nothing visible is
        // drawn; new values show at the next onDraw, since no redraw is requested here.
        m_realLayoutWidthInPx = layoutWidthPx;
        m_realLayoutHeightInPx = layoutHeightPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float scaleX = m_realLayoutWidthInPx / (float) 640;
        // Example: a 1280 by 204 px layout gives scaleX = 2 and scaleY ≈ 1.997.
        float scaleY = m_realLayoutHeightInPx / (float) 102.14167;

        canvas.scale(scaleX, scaleY);
        // Because it comes after the scale, this shift is in design units: corner (-320, -51.07)
        // moves to about (0, 0) and (320, 51.07) to (640, 102.14), which the scale maps onto the
        // view's edges.
        canvas.translate(320.0f, 51.070835F);
        Path path = new Path();
        // top bar, from (0, 0) to (640, 102.14)
        // top bar, from (-320, -51.07) to (320, 51.07)
        path.moveTo(-320.0f, -51.07f);
        path.lineTo(320.0f, -51.07f);
        path.lineTo(320.0f, 51.07f);
        path.lineTo(-320.0f, 51.07f);
        path.close();

        Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setARGB(0xFF, 0xFF, 0x00, 0x00); //red
        canvas.drawPath(path, mPaint);
    }
}
