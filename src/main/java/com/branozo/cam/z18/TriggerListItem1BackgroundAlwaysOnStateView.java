/*
 * Fills the whole view canvas with an opaque green rounded rectangle whose corner radius grows
 * with the screen density. The fill color comes from a paint built on the first onDraw and kept in
 * static arrays, so every instance of the class shares it. applyLayoutAndContentTransform only
 * records the layout size it is given, and onDraw sizes the shape from the canvas instead. The
 * view's context must be an Activity, because onDraw reads the display metrics through its window
 * manager.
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

public class TriggerListItem1BackgroundAlwaysOnStateView extends View {
    public TriggerListItem1BackgroundAlwaysOnStateView(Context context) {
        super(context);
        init(null, 0);
    }

    public TriggerListItem1BackgroundAlwaysOnStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public TriggerListItem1BackgroundAlwaysOnStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * All three constructors end here, which puts the view on a hardware layer so its drawing is
     * kept offscreen between frames.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Stores the caller's pixel size in the two fields above; the rectangle drawn in onDraw does
     * not read them.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    /**
     * Static, so one copy serves all instances of this class; s_paths staying null means the cache
     * has not been built yet.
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
                // Opaque green; each frame copies only this color into a fresh paint.
                s_paints[i].setARGB(255, 80, 204, 153);
            }

        }

        float sx = (float) canvas.getWidth();
        float sy = (float) canvas.getHeight();

        // corner size derived from the screen density
        DisplayMetrics dm = new DisplayMetrics();
        // Throws ClassCastException if the view was created with a context that is not an
        // Activity, such as an application context.
        Activity a = (Activity) getContext();
        a.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Example: at 480 dpi roundPx is 26.67 px, so the radius below is 13.33 px; at 160 dpi it
        // is 8.89 px, with a radius of 4.44 px.
        final float roundPx = 0.055555556f * dm.densityDpi;

        super.onDraw(canvas);

        {
            canvas.save();

            Paint p1 = new Paint();
            p1.setStyle(Paint.Style.FILL);
            // The new paint takes the cached color but not its anti-alias flag, so this fill is
            // drawn without anti-aliasing.
            p1.setColor(s_paints[0].getColor());
            RectF r1 = new RectF();
            // Spans the full canvas from (0,0) to its width and height, so the shape follows
            // whatever size the view is given.
            r1.set(0, 0, sx, sy);
            float radiusPx = roundPx / 2.0f;
            canvas.drawRoundRect(r1, radiusPx, radiusPx, p1);

            canvas.restore();
        }

    }

}
