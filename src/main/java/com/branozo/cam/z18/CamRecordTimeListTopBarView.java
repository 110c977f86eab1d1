/*
 * Custom view that fills its whole area with opaque red. It draws a rectangle laid out in a 640 by
 * 90.56469 design box, stretched to the pixel size last passed to applyLayoutAndContentTransform.
 * Both size fields start at zero, so until that method is called the scale is zero and nothing
 * visible is drawn.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamRecordTimeListTopBarView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamRecordTimeListTopBarView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamRecordTimeListTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamRecordTimeListTopBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
        // Renders the view into a hardware layer, so the solid shape is drawn offscreen and
        // composited.
        this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    /**
     * Only the pixel width and height are kept; the transform string and scale arguments are not
     * used.
     */
    public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
        m_realLayoutWidthInPx = layoutWidthInPx;
        m_realLayoutHeightInPx = layoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas g) {
        super.onDraw(g);
        
        float scaleX, scaleY;
        
        // Converts design units to pixels per axis; for example, a 1080 px wide layout gives 1080
        // / 640 = 1.6875.
        scaleX = m_realLayoutWidthInPx / 640.0f;
        scaleY = m_realLayoutHeightInPx / 90.56469f;
        
        g.scale(scaleX, scaleY);
        // Moves the origin to the centre of the design box, so the rectangle built around the
        // origin spans the box from edge to edge.
        g.translate(320.0f, 45.282345f);
        
        // rectangle centred on the origin
        Path p = new Path();
        p.moveTo(-320.0f, -45.28f);
        p.lineTo(320.0f, -45.28f);
        p.lineTo(320.0f, 45.28f);
        p.lineTo(-320.0f, 45.28f);
        p.close();
        
        // init paint object
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 0, 0);
        g.drawPath(p, paint);
    }

}
