/*
 * Custom view that paints its area opaque red. It uses one rectangle in a 640 by 102.14167 design
 * box, scaled to the pixel size last handed to applyLayoutAndContentTransform. Both size fields
 * default to zero, so drawing before that call produces no visible fill.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamScanScreenBackgroundTopBarView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamScanScreenBackgroundTopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamScanScreenBackgroundTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamScanScreenBackgroundTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Makes the view render into a hardware layer.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    /**
     * Stores the layout size read by onDraw; the transform string and scale are not used.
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
        // A 204 px tall layout, for example, gives 204 / 102.14167 ≈ 2.0.
        scaleY = m_realLayoutHeightInPx / 102.14167f;
        
        g.scale(scaleX, scaleY);
        // Places the origin at the box centre (51.070835 is half of 102.14167), matching the
        // rectangle's ±320 by ±51.07 corners.
        g.translate(320.0f, 51.070835f);
        
        // rectangle centred on the origin
        Path p = new Path();
        p.moveTo(-320.0f, -51.07f);
        p.lineTo(320.0f, -51.07f);
        p.lineTo(320.0f, 51.07f);
        p.lineTo(-320.0f, 51.07f);
        p.close();
        
        // init paint object
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 0, 0);
        g.drawPath(p, paint);
    }

}
