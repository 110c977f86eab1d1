/*
 * Fills the whole view with an opaque gray square. The square is drawn in a fixed design box
 * 135.84705 units wide and is stretched to the layout size recorded by
 * applyLayoutAndContentTransform. That method must be called before drawing: until it is, both
 * sizes are 0, the scale is 0 and nothing visible appears. A new Path and Paint are built on every
 * draw.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriggerListItem1BackgroundMotionOffStateView extends View {
    public TriggerListItem1BackgroundMotionOffStateView(Context context) {
        super(context);
        init(null, 0);
    }

    public TriggerListItem1BackgroundMotionOffStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TriggerListItem1BackgroundMotionOffStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Each constructor ends here, putting the view on a hardware layer.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Keeps the pixel size that onDraw divides by the design box size to get its scale factors.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float fixedLayoutWidth = 135.84705f;
        final float fixedLayoutHeight = 135.84705f;

        // Converts design units to pixels on each axis. For example, a 272 x 136 px layout gives
        // factors of about 2.0 and 1.0, so the square becomes a 272 x 136 px rectangle.
        canvas.scale(m_realLayoutWidthInPx / fixedLayoutWidth, m_realLayoutHeightInPx / fixedLayoutHeight);

        // Moves the origin to the centre of the design box (half of 135.84705), so the path,
        // centred on 0, reaches its edges.
        canvas.translate(67.92352f, 67.92352f);

        {
            // path
            Path p1 = new Path();
            p1.moveTo(-67.92f, -67.92f);
            p1.lineTo(67.92f, -67.92f);
            p1.lineTo(67.92f, 67.92f);
            p1.lineTo(-67.92f, 67.92f);
            p1.close();

            {
                // style - fill - gray
                Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
                p.setStyle(Paint.Style.FILL);
                // Opaque gray.
                p.setARGB(255,169,169,169);

                canvas.drawPath(p1, p);
            }

        }


    }

}
