/*
 * Paints the background of a voice button: a rounded rectangle in one fixed colour that covers the
 * view. A static path and paint are built by whichever instance draws first. After that, each draw
 * takes only the colour from that cache, picks a corner radius scaled by screen density and fills
 * the canvas area. The size given to applyLayoutAndContentTransform is stored but not used for
 * drawing.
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

public class CamTriggerScreen2BackgroundBtnVoiceView extends View {
    public CamTriggerScreen2BackgroundBtnVoiceView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTriggerScreen2BackgroundBtnVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTriggerScreen2BackgroundBtnVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * Reached from all three constructors; rendering goes through a hardware layer.
     */
    private void init(AttributeSet attrs, int defStyle) {
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;
    public void applyLayoutAndContentTransform(int width, int height, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = width;
        m_realLayoutHeightInPx = height;
    }

    /**
     * Class-wide, not per view: all instances share one cache. It is created on the first draw and
     * kept for the life of the process.
     */
    private static Path[] s_paths = null;
    private static Paint[] s_paints = null;
    @Override
    protected void onDraw(Canvas canvas) {
        if (s_paths == null) {
            s_paths = new Path[1];
            s_paints = new Paint[1];


            s_paths[0] = new Path();
            s_paints[0] = new Paint();

            s_paths[0].moveTo(-82.5f, -65f);
            s_paths[0].lineTo(21.65f, -65f);
            s_paths[0].lineTo(21.65f, 39.15f);
            s_paths[0].lineTo(-82.5f, 39.15f);
            s_paths[0].close();
            s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
            s_paints[0].setStyle(Paint.Style.FILL);
            // This ARGB value is the only part of the cache that affects what appears on screen.
            s_paints[0].setARGB(255, 117, 120, 185);
        }
        float width = canvas.getWidth();
        float height = canvas.getHeight();

        // The cast on the next statement needs an Activity as the view's context; a plain
        // application or wrapper context would make it throw.
        DisplayMetrics dM = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(dM);
        // Density scales the radius: at densityDpi 320 this is 320 × 0.055555556 ≈ 17.78, giving
        // corners of about 8.89 px.
        final float PIXELS_IN_MILLIMETER = dM.densityDpi * 0.055555556f;

        super.onDraw(canvas);

        // only the fill colour of the cached paint is used; the shape is a rounded rectangle over the whole view
        canvas.save();
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(s_paints[0].getColor());
        RectF rect = new RectF();
        rect.set(0, 0, width, height);
        // Draws from the canvas origin to its full width and height, with equal x and y radii.
        canvas.drawRoundRect(rect, PIXELS_IN_MILLIMETER / 2, PIXELS_IN_MILLIMETER / 2, paint);
        canvas.restore();
    }
}
