/*
 * Draws a solid opaque grey square (ARGB 255,169,169,169) stretched to the size given by
 * applyLayoutAndContentTransform. Until that method runs, both sizes are 0, so onDraw scales the
 * canvas to zero and nothing shows.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriggerListItem1BackgroundAlwaysOffStateView extends View {
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
    public TriggerListItem1BackgroundAlwaysOffStateView(Context context) {
        super(context);
		init(null, 0);
    }

    public TriggerListItem1BackgroundAlwaysOffStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
		init(attrs, 0);
    }

    public TriggerListItem1BackgroundAlwaysOffStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
		// Gives the view a hardware layer, so its drawing is cached off-screen.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }
    
    /**
     * Only the pixel size is stored. The transform string and scale are ignored, and no redraw is
     * requested here.
     */
    public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransformMatricesString, float scale) {
    	m_realLayoutWidthInPx = realLayoutWidthInPx;
    	m_realLayoutHeightInPx = realLayoutHeightInPx;
    }
    

    
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        
        // Dividing by a float literal gives float division. A 272 px width gives sx0 = 272 /
        // 135.84705 ≈ 2.0023, so 135.84705 drawing units span the whole view.
        float sx0 = m_realLayoutWidthInPx / 135.84705f;
        float sy0 = m_realLayoutHeightInPx / 135.84705f;
        
        canvas.scale(sx0, sy0);
        
        // Moves the origin to the centre of the 135.84705-unit square, which is half of it, so the
        // path below can use symmetric ±67.92 corners.
        float tx0 = 67.92352f;
        float ty0 = 67.92352f;
        canvas.translate(tx0, ty0);
        
        
        Path path = new Path();
        
        path.moveTo(-67.92f, -67.92f);
        
        path.lineTo(67.92f, -67.92f);
        
        path.lineTo(67.92f, 67.92f);
        
        path.lineTo(-67.92f, 67.92f);
        
        path.close();
        
        Paint paintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintFill.setStyle(Paint.Style.FILL);
        
        // Color: 255 169 169 169
        paintFill.setARGB(255, 169, 169, 169);
        canvas.drawPath(path, paintFill);
    }
}
