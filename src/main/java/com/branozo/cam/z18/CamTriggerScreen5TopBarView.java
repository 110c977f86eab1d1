/*
 * Fills the view with opaque red, drawn in a 640 by 90.56 design space. onDraw scales that space
 * onto the pixel size last given to applyLayoutAndContentTransform. Until that call both sizes are
 * zero, so the scale is zero and nothing visible is drawn.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTriggerScreen5TopBarView extends View {
	public CamTriggerScreen5TopBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamTriggerScreen5TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen5TopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
		
	private int
	m_realLayoutWidthInPx;
	
	
	private int 
	m_realLayoutHeightInPx;
			
	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	/**
	 * Only the two pixel sizes are stored; the transform string and the scale have no effect on
	 * drawing.
	 */
	public void applyLayoutAndContentTransform(
			int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransformMatricesString, float scale) {
		m_realLayoutWidthInPx = realLayoutWidthInPx;
		m_realLayoutHeightInPx = realLayoutHeightInPx;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	
        // Maps design units to pixels; for example, a 1080 px wide layout gives an x scale of 1080
        // / 640 = 1.6875.
        canvas.scale(
				((float)m_realLayoutWidthInPx / (float)640),
				((float)m_realLayoutHeightInPx / (float)90.56468963623047));
        // Moves the origin to the centre of the design space, so the rectangle below can be given
        // as ±320 by ±45.28.
        canvas.translate(320, 45.282345f);
        Path p;
        Paint pt;

        p = new Path();
        p.moveTo(-320, -45.28f);
        p.lineTo(320, -45.28f);
        p.lineTo(320, 45.28f);
        p.lineTo(-320, 45.28f);
        p.close();
        pt = new Paint(Paint.ANTI_ALIAS_FLAG);
        pt.setStyle(Paint.Style.FILL);
        pt.setARGB(0xff, 0xff, 0, 0);
        canvas.drawPath(p, pt);
	}
}
