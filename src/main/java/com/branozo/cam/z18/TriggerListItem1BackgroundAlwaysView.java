/*
 * Draws an opaque green rounded rectangle over the whole canvas, with corners that scale with the
 * display density. The color is read from a paint that the first onDraw caches in static arrays
 * shared by all instances. applyLayoutAndContentTransform keeps the layout size it receives, but
 * the drawing takes its size from the canvas. The context must be an Activity so that the display
 * metrics can be fetched.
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

public class TriggerListItem1BackgroundAlwaysView extends View {
    public TriggerListItem1BackgroundAlwaysView(Context context) {
        super(context);
        init(null, 0);
    }

    public TriggerListItem1BackgroundAlwaysView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TriggerListItem1BackgroundAlwaysView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Each constructor ends here, placing the view on a hardware layer.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Only records the layout size in pixels; onDraw below sizes the rectangle from the canvas,
     * not from these fields.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    /**
     * Shared by every instance and built once, on the first onDraw; a null s_paths tells onDraw to
     * build them.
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
                // Opaque green, the only value of the cache that the drawing below reads.
                s_paints[i].setARGB(255, 80, 204, 153);
            }

        }

        float sx = (float) canvas.getWidth();
        float sy = (float) canvas.getHeight();

        // corner size derived from the screen density
        DisplayMetrics dm = new DisplayMetrics();
        // A context that is not an Activity makes this cast throw ClassCastException during
        // drawing.
        Activity a = (Activity) getContext();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Worked numbers: 320 dpi gives roundPx = 17.78 px and a corner radius of 8.89 px; 480 dpi
        // gives 26.67 px and 13.33 px.
        final float roundPx = 0.055555556f * dm.densityDpi;

        super.onDraw(canvas);

        {
            canvas.save();

            Paint p1 = new Paint();
            p1.setStyle(Paint.Style.FILL);
            // Copies the color alone, so the rectangle is filled without the anti-alias flag set
            // on the cached paint.
            p1.setColor(s_paints[0].getColor());
            RectF r1 = new RectF();
            // Covers the canvas from its origin to its full width and height.
            r1.set(0, 0, sx, sy);
            float radiusPx = roundPx / 2.0f;
            canvas.drawRoundRect(r1, radiusPx, radiusPx, p1);

            canvas.restore();
        }

    }

}
