/*
 * Paints a filled rounded rectangle in one fixed color over the whole canvas, for use as a button
 * background. The color and a rectangle path sit in static arrays. These are created on the first
 * onDraw call and shared by every instance of this class. Each draw then derives the corner radius
 * from the display density and fills the canvas with a fresh Paint carrying that color.
 * applyLayoutAndContentTransform only records the layout size passed to it.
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

public class CamTriggerScreen4BackgroundBtnVoiceView extends View {
    /**
     * Static, so built once per class on first draw and reused by all instances; only the color of
     * index 0 reaches the canvas.
     */
    private static Paint s_paints[];
    private static Path  s_paths[];

    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamTriggerScreen4BackgroundBtnVoiceView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTriggerScreen4BackgroundBtnVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTriggerScreen4BackgroundBtnVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Renders into a hardware layer for the whole lifetime of the view.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(
            int layoutWidthInPx,
            int layoutHeightInPx,
            String contentTransformMatricesString,
            float scale) {
        m_realLayoutWidthInPx  = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The null test on s_paths alone guards both arrays, since they are created together
        // below.
        if (null == s_paths) {
            s_paths  = new Path [1];
            s_paints = new Paint[1];

            s_paths [0] = new Path();
            s_paints[0] = new Paint();
            s_paths [0].moveTo(-82.5f, -65f);
            s_paths [0].lineTo( 21.65f, -65f);
            s_paths [0].lineTo( 21.65f, 39.15f);
            s_paths [0].lineTo(-82.5f, 39.15f);
            s_paths [0].close();
            s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
            s_paints[0].setStyle(Paint.Style.FILL);
            // Fully opaque fill color; onDraw copies it into a new Paint on each draw.
            s_paints[0].setARGB(255, 117, 120, 185);
        }

        // Size comes from the canvas, so the background fills whatever area the framework gives
        // this view.
        float viewWidthInPx   = canvas.getWidth();
        float viewHeightInPx  = canvas.getHeight();
        float unitSizeInPx;
        {
            // The view's context must be an Activity, or the cast below throws ClassCastException.
            DisplayMetrics metrics = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
            float unitSizeInDP = 20f / 360f;
            // Density-based unit: at 480 dpi this is 20 / 360 * 480 ≈ 26.67 px, giving a corner
            // radius of ≈ 13.33 px; at 160 dpi it is ≈ 8.89 px.
            unitSizeInPx = unitSizeInDP * metrics.densityDpi;
        }

        super.onDraw(canvas);
        Paint paint2;
        {
            canvas.save();
            paint2 = new Paint();
            paint2.setStyle(Paint.Style.FILL);
            paint2.setColor(s_paints[0].getColor());
            RectF rect = new RectF();
            rect.set(0, 0, viewWidthInPx, viewHeightInPx);
            // Corner radius is half the unit, the same on both axes.
            canvas.drawRoundRect(rect, unitSizeInPx / 2, unitSizeInPx / 2, paint2);
            canvas.restore();
        }
    }
}
