/*
 * Fills the view with an opaque red rectangle defined in a fixed 640 by 102.14 design space.
 * applyLayoutAndContentTransform records the real layout size and onDraw scales the design space
 * to it, so the size must be set first. Before that, both fields are 0, the scale is zero and
 * nothing is visible.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GuideScreenTopBarView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public GuideScreenTopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public GuideScreenTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GuideScreenTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Each constructor ends here; the hardware layer keeps the view's drawing in an offscreen
        // GPU texture.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Map the 640 x 102.14 design space onto the real layout, origin at its center
        canvas.scale(m_realLayoutWidthInPx/640.0f, m_realLayoutHeightInPx/102.14167f);
        // Applied after scaling, so it is in design units. With a 1280 by 204 layout the scale is
        // 2.0 by about 1.997, and design corner (-320, -51.07) lands near pixel (0, 0).
        canvas.translate(320.0f, 51.070835f);

        Path path;
        Paint paint;
        float x1px;
        float y1px;
        float x2px;
        float y2px;
        float x3px;
        float y3px;
        float x4px;
        float y4px;

        path = new Path();
        // Corners at plus and minus half the design size, traced clockwise from top left, cover
        // the whole design box.
        x1px = -320.0f;
        y1px = -51.07f;
        path.moveTo(x1px, y1px);
        x2px = -x1px;
        y2px = y1px;
        path.lineTo(x2px, y2px);
        x3px = x2px;
        y3px = -y1px;
        path.lineTo(x3px, y3px);
        x4px = x1px;
        y4px = y3px;
        path.lineTo(x4px, y4px);
        path.close();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 0, 0);
        canvas.drawPath(path, paint);
    }
}
