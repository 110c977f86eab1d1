/*
 * Custom view that fills its area with opaque white. It uses a rectangle in a 640 by 1136 design
 * box, stretched to the pixel size given to applyLayoutAndContentTransform. The size fields are
 * zero until that call, so earlier draws collapse to nothing visible.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamSettingScreenBackgroundShapeView extends View {
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamSettingScreenBackgroundShapeView(Context context) {
        super(context);
        init(null, 0);
    }

    public CamSettingScreenBackgroundShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamSettingScreenBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
    	// Draws the view through a hardware layer.
    	this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    /**
     * Saves only the layout size for onDraw; the other two arguments are ignored.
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
    	// Example: a 720 by 1280 px layout scales by 720 / 640 = 1.125 and 1280 / 1136 ≈ 1.127.
    	scaleY = m_realLayoutHeightInPx / 1136.0f;
    	
    	g.scale(scaleX, scaleY);
    	
    	
    	// Translates by half the design box after scaling, so the coordinates ±320 and ±568 map
    	// onto the view's edges.
    	g.translate(320.0f, 568.0f);
    	// rectangle centred on the origin
    	Path p = new Path();
    	p.moveTo(-320.0f, -568.0f);
    	p.lineTo(320.0f, -568.0f);
    	p.lineTo(320.0f, 568.0f);
    	p.lineTo(-320.0f, 568.0f);
    	p.close();
    	// init paint object
    	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    	paint.setStyle(Paint.Style.FILL);
    	paint.setARGB(255, 255, 255, 255);
    	
    	g.drawPath(p, paint);
    }

}
