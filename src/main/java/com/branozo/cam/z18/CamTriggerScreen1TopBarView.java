/*
 * Fills the whole view with an opaque red rectangle drawn in a 640 by 90.56469 design space, which
 * onDraw scales to the pixel size last passed to applyLayoutAndContentTransform. Until that call
 * both sizes are 0, the scale collapses and nothing shows.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTriggerScreen1TopBarView extends View {

	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public CamTriggerScreen1TopBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamTriggerScreen1TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen1TopBarView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	/**
	 * Only w and h are kept, and they size the drawing on the next onDraw. The view does not
	 * invalidate itself here.
	 */
	public void applyLayoutAndContentTransform(int w, int h, String contentTransformMatricesString, float scale) {
			m_realLayoutWidthInPx = w;
			m_realLayoutHeightInPx = h;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// With w = 1280 and h = 181, x scales by 2 and y by about 2, so the design space maps onto
		// the whole view.
		canvas.scale(m_realLayoutWidthInPx / 640f, m_realLayoutHeightInPx / 90.56469f);
		canvas.translate(320, 90.56469f / 2); // view height as specification
		
		Path p = new Path();
		p.moveTo(-320, -45.28f); // rectangle centred at the canvas origin
		p.lineTo(320, -45.28f);
		p.lineTo(320, 45.28f);
		p.lineTo(-320, 45.28f);
		p.close();
		
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.FILL);
		paint.setARGB(255, 255, 0, 0);
		
		canvas.drawPath(p, paint);
		
	}
}
