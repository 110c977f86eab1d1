/*
 * Draws a 3 px grey rule along the vertical middle of the canvas, from its left edge to its right
 * edge, on a hardware layer.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamLogInScreenSeparator1View extends View {
	/**
	 * Kept by applyLayoutAndContentTransform but unused by onDraw, which measures the canvas
	 * instead.
	 */
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
	public CamLogInScreenSeparator1View(Context context) {
		super(context);
		init(null, 0);
	}

	public CamLogInScreenSeparator1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamLogInScreenSeparator1View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	public void applyLayoutAndContentTransform(int realLayoutWidth, int realLayoutHeight,
													String contentTransformMatricesString, float scale) {
		m_realLayoutWidthInPx = realLayoutWidth;
		m_realLayoutHeightInPx = realLayoutHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Path path = new Path();
		// The midline uses integer division; e.g. a 7 px tall canvas places it at y = 3.
		path.moveTo(0, canvas.getHeight() / 2);
		path.lineTo(canvas.getWidth(), canvas.getHeight() / 2);
		path.close();
		Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		renderPaint.setStyle(Paint.Style.STROKE);
		renderPaint.setARGB(255, 179, 179, 179);
		renderPaint.setStrokeWidth(3.0f);
		// With square caps each end grows by 1.5 px, half of the 3 px stroke, past the path's
		// endpoints.
		renderPaint.setStrokeCap(Paint.Cap.SQUARE);
		canvas.drawPath(path, renderPaint);
	}
}
