/*
 * Fills the whole canvas with an opaque pink rounded rectangle whose corner radius is derived from
 * the display density. The color comes from a paint built on the first onDraw and held in static
 * arrays that every instance of the class shares. applyLayoutAndContentTransform keeps the layout
 * size it receives, while the drawing sizes itself from the canvas. The view's context has to be
 * an Activity because onDraw reads the display metrics through it.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class TriggerListItem1BackgroundMotionOnStateView extends View {
    public TriggerListItem1BackgroundMotionOnStateView(Context context) {
        super(context);
        init(null, 0);
    }

    public TriggerListItem1BackgroundMotionOnStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TriggerListItem1BackgroundMotionOnStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * All constructors end here, which places the view on a hardware layer.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Records the caller's layout size; the rounded rectangle in onDraw uses the canvas size
     * instead of these fields.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    /**
     * Static, so the first draw of any instance builds them for all; s_paths being null is the
     * "not built" flag.
     */
    private static Path s_paths[] = null;
    private static Paint s_paints[] = null;

    @Override
    protected void onDraw(Canvas canvas) {

        if (s_paths == null) {
            int num = 1;

            s_paths = new Path[num];
            s_paints = new Paint[num];
            int i = 0;
            s_paths[i] = new Path();
            s_paints[i] = new Paint();
            s_paths[i].moveTo(-82.5f, -65.0f);
            s_paths[i].lineTo(53.35f, -65.0f);
            s_paths[i].lineTo(53.35f, 70.85f);
            s_paths[i].lineTo(-82.5f, 70.85f);
            s_paths[i].close();

            i = 0;
            {
                // style - fill
                s_paints[i] = new Paint(Paint.ANTI_ALIAS_FLAG);
                s_paints[i].setStyle(Paint.Style.FILL);
                // Opaque pink, the color later copied into the paint that draws the fill.
                s_paints[i].setARGB(255, 255, 145, 178);
            }

        }

        float sx = (float) canvas.getWidth();
        float sy = (float) canvas.getHeight();

        // corner size derived from the screen density
        DisplayMetrics dm = new DisplayMetrics();
        // Throws ClassCastException when the view's context is not an Activity.
        Activity a = (Activity) getContext();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: 480 dpi yields roundPx = 26.67 px and a radius of 13.33 px below; 240 dpi
        // yields 13.33 px and 6.67 px.
        final float roundPx = 0.055555556f * dm.densityDpi;

        super.onDraw(canvas);

        {
            canvas.save();

            Paint p1 = new Paint();
            p1.setStyle(Paint.Style.FILL);
            // Only the color is carried over, so this fill has no anti-aliasing, unlike the cached
            // paint.
            p1.setColor(s_paints[0].getColor());
            RectF r1 = new RectF();
            // Spans the canvas from (0,0) to its full width and height, so the shape follows the
            // laid-out size.
            r1.set(0, 0, sx, sy);
            float radiusPx = roundPx / 2.0f;
            canvas.drawRoundRect(r1, radiusPx, radiusPx, p1);

            canvas.restore();
        }


    }

}
