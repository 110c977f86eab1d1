/*
 * Paints an opaque white rectangle over a 640 by 1136 design area, stretched to the size last
 * passed to applyLayoutAndContentTransform. It draws on a hardware layer and builds a new path and
 * paint on each draw.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamLogInScreenBackgroundShapeView extends View {
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
	public CamLogInScreenBackgroundShapeView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamLogInScreenBackgroundShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamLogInScreenBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	public void applyLayoutAndContentTransform(int realLayoutWidth, int realLayoutHeight,
													String contentTransformMatricesString, float scale) {
		// Only the real size is kept. contentTransformMatricesString and scale are ignored. Until this is called
		// both are zero, so onDraw scales to nothing.
		m_realLayoutWidthInPx = realLayoutWidth;
		m_realLayoutHeightInPx = realLayoutHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

	    // The scale comes from the stored size, not the canvas size; e.g. 1080 by 1920 px gives an
	    // x scale of 1.6875 and a y scale of about 1.69.
	    canvas.scale(m_realLayoutWidthInPx / 640.0f, m_realLayoutHeightInPx / 1136.0f);
	 	
		// Moves the origin to the design centre, so the corners at plus or minus 320 and 568 span
		// the full 0 to 640 by 0 to 1136 area.
		canvas.translate(320.0f, 568.0f);
		Path path = new Path();
		path.moveTo(-320.0f, -568.0f);
		path.lineTo(320.0f, -568.0f);
		path.lineTo(320.0f, 568.0f);
		path.lineTo(-320.0f, 568.0f);
		path.close();
		Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		renderPaint.setStyle(Paint.Style.FILL);
		renderPaint.setARGB(255, 255, 255, 255);
		canvas.drawPath(path, renderPaint);
	}
}
