/*
 * Draws a rounded rectangle over the whole view in opaque colour ARGB 255, 117, 120, 185, with
 * corner rounding tied to screen density. The colour sits in a paint kept in a class-wide array,
 * created on the first onDraw and reused by every instance after that.
 * applyLayoutAndContentTransform keeps a size passed by the caller, while onDraw reads its size
 * from the canvas. The view's context has to be an Activity, because onDraw casts it to get
 * display metrics.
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

public class CamTriggerScreen3BackgroundBtnVoiceView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    /**
     * Shared across all instances and built once, on the first draw. onDraw reads only the colour
     * at index 0.
     */
    private static Path[] s_paths;
    private static Paint[] s_paints;


    public CamTriggerScreen3BackgroundBtnVoiceView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTriggerScreen3BackgroundBtnVoiceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTriggerScreen3BackgroundBtnVoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Uses a hardware layer for rendering.
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    public void applyLayoutAndContentTransform(int realWidthInPx, int realHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = realWidthInPx;
        m_realLayoutHeightInPx = realHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The shared path and paint are created only on the first draw of any instance.
        if (s_paths == null) {
            s_paths = new Path[1];
            s_paints = new Paint[1];

            s_paths[0] = new Path();
            s_paints[0] = new Paint();
            s_paths[0].moveTo(-82.5f, -65.0f);
            s_paths[0].lineTo(21.65f, -65.0f);
            s_paths[0].lineTo(21.65f, 39.15f);
            s_paths[0].lineTo(-82.5f, 39.15f);
            s_paths[0].close();
            s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
            s_paints[0].setStyle(Paint.Style.FILL);
            s_paints[0].setARGB(255, 117, 120, 185);
        }

        float viewWidth = canvas.getWidth();
        float viewHeight = canvas.getHeight();

        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity)getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float dpi = metrics.densityDpi;

        // This is one eighteenth of an inch in pixels, and it is halved in the draw call. At 320
        // dpi it is 17.78, giving 8.89 px corners.
        float roundCornerRadius = 1f / 18f * dpi;

        // call superclass to allow any background stuff to be set up
        super.onDraw(canvas);

        canvas.save();

        Paint roundRectBackgroundPaint = new Paint();
        roundRectBackgroundPaint.setStyle(Paint.Style.FILL);
        // Only the colour of the shared paint is carried into this fill paint.
        roundRectBackgroundPaint.setColor(s_paints[0].getColor());

        // Filled with the whole canvas area below, so the rectangle covers the entire view.
        RectF roundRect = new RectF();

        // compute the area available
        roundRect.set(0.0f, 0.0f, viewWidth, viewHeight);


        // now, place the background round view for the given tile
        canvas.drawRoundRect(roundRect, roundCornerRadius / 2, roundCornerRadius / 2, roundRectBackgroundPaint);

        canvas.restore();
    }
}
