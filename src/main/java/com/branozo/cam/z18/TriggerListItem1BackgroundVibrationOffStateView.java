/*
 * Fills the view with an opaque gray square drawn in a fixed design box 135.84705 units wide and
 * scaled to the layout size stored by applyLayoutAndContentTransform. Call that method before the
 * first draw: until then both sizes are 0, so the scale collapses to 0 and nothing visible is
 * drawn. A fresh Path and Paint are created on each draw.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriggerListItem1BackgroundVibrationOffStateView extends View {
    public TriggerListItem1BackgroundVibrationOffStateView(Context context) {
        super(context);
        init(null, 0);
    }

    public TriggerListItem1BackgroundVibrationOffStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TriggerListItem1BackgroundVibrationOffStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * The constructors all end here, which puts the view on a hardware layer.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Stores the layout size in pixels; onDraw divides it by the design box size to stretch the
     * square.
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

        // Per-axis factor from design units to pixels. Example: a 200 x 100 px layout gives about
        // 1.47 and 0.74, so the square is drawn as a 200 x 100 px rectangle.
        canvas.scale(m_realLayoutWidthInPx / fixedLayoutWidth, m_realLayoutHeightInPx / fixedLayoutHeight);

        // Shifts the origin by half the design box, so the path centred on 0 fills the box from
        // edge to edge.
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
                // Opaque gray fill.
                p.setARGB(255,169,169,169);

                canvas.drawPath(p1, p);
            }

        }


    }

}
