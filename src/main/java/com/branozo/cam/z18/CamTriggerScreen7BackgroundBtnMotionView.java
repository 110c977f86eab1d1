/*
 * Fills the whole canvas with a rounded rectangle in one fixed opaque pink colour. The first draw
 * of any instance builds a static path and paint pair with one entry each, and every instance
 * shares it afterwards. Each draw takes only the shared paint's colour into a fresh fill paint.
 * The corner radius follows the display density, which is read through the view's context, so that
 * context must be an Activity.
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

public class CamTriggerScreen7BackgroundBtnMotionView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    // paths and corresponding paints
    private static Path[] s_paths;
    /**
     * Static, so one copy serves every instance; both stay null until the first onDraw.
     */
    private static Paint[] s_paints;

    public CamTriggerScreen7BackgroundBtnMotionView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamTriggerScreen7BackgroundBtnMotionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTriggerScreen7BackgroundBtnMotionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Renders this view into a hardware layer.
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Stores the layout width and height in pixels for this instance.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // The static null check limits this setup to one run per class load.
        if (s_paths == null)
        {
            s_paths = new Path[1];
            s_paints = new Paint[1];
            {
                s_paths[0] = new Path();
                s_paints[0] = new Paint();
                s_paths[0].moveTo(-82.5f, -65.0f);
                s_paths[0].lineTo(21.65f, -65.0f);
                s_paths[0].lineTo(21.65f, 39.15f);
                s_paths[0].lineTo(-82.5f, 39.15f);
                s_paths[0].close();
                s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
                s_paints[0].setStyle(Paint.Style.FILL);
                // Opaque colour (alpha 255); drawing reads only this colour back.
                s_paints[0].setARGB(255, 255, 145, 178);
            }
        }

        // Draw the view.
        int canvasWidth = canvas.getWidth();
        int canvasHeight = canvas.getHeight();


        // cornerRadius
        DisplayMetrics lDisplayMetrics = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(lDisplayMetrics);
        // The radius grows with density: at 240 dpi it is 240 * 0.3 / 5.4 ≈ 13.33 px, halved to ≈
        // 6.67 px when drawn. The Activity cast above fails for a context of any other type.
        float cornerRadius = (float) lDisplayMetrics.densityDpi * (0.3f / 5.4f);

        super.onDraw(canvas);

        canvas.save();
        {
            // paint for the background fill
            Paint paint = new Paint();
            paint.setStyle(Paint.Style.FILL);
            // Only the colour comes across, so this fill is drawn without the shared paint's
            // anti-alias flag.
            paint.setColor(s_paints[0].getColor());

            // rectangle to draw background in
            RectF rect = new RectF();
            // Spans the whole canvas, from (0, 0) to its width and height.
            rect.set(0, 0, canvasWidth, canvasHeight);

            // rounded corner background fill
            canvas.drawRoundRect(rect, cornerRadius/2, cornerRadius/2, paint);

        }
        // Pairs with the save above so the caller's canvas state is unchanged.
        canvas.restore();

    }
}
