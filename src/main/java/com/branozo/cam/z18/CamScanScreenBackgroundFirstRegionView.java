/*
 * Custom view that fills its area with light grey (230, 230, 230). It draws one rectangle defined
 * in a 640 by 198.14166 design box, scaled to the pixel size stored by
 * applyLayoutAndContentTransform. Until that method runs, both stored sizes are zero, giving a
 * zero scale and no visible fill.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamScanScreenBackgroundFirstRegionView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamScanScreenBackgroundFirstRegionView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamScanScreenBackgroundFirstRegionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamScanScreenBackgroundFirstRegionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Draws through a hardware layer, which is composited onto the screen after the rectangle
        // is painted.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    /**
     * Keeps just the layout size for onDraw; the transform string and scale are ignored.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas g) {
        super.onDraw(g);
        
        float scaleX, scaleY;
        
        scaleX = m_realLayoutWidthInPx / 640.0f;
        // The design height divides the real height; a 396 px tall layout gives about 396 /
        // 198.14166 ≈ 2.0.
        scaleY = m_realLayoutHeightInPx / 198.14166f;
        
        g.scale(scaleX, scaleY);
        // Shifts the origin by half the design width and height (99.07083 is half of 198.14166),
        // so the centred rectangle lands inside the view.
        g.translate(320.0f, 99.07083f);
        
        // rectangle centred on the origin
        Path p = new Path();
        p.moveTo(-320.0f, -99.07f);
        p.lineTo(320.0f, -99.07f);
        p.lineTo(320.0f, 99.07f);
        p.lineTo(-320.0f, 99.07f);
        p.close();
        
        // init paint object
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 230, 230, 230);
        g.drawPath(p, paint);
    }

}
