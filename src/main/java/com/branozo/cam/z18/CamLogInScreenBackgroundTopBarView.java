/*
 * Paints a solid red bar over a 640 by 102.14167 design area, stretched to the size last passed to
 * applyLayoutAndContentTransform, on a hardware layer.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamLogInScreenBackgroundTopBarView extends View {
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
	public CamLogInScreenBackgroundTopBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamLogInScreenBackgroundTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamLogInScreenBackgroundTopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
	
	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	public void applyLayoutAndContentTransform(int realLayoutWidth, int realLayoutHeight,
													String contentTransformMatricesString, float scale) {
		// Only the real size is kept. contentTransformMatricesString and scale are ignored. While zero, nothing
		// visible is drawn.
		m_realLayoutWidthInPx = realLayoutWidth;
		m_realLayoutHeightInPx = realLayoutHeight;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The scale comes from the stored size, not the canvas; e.g. 1080 by 170 px gives an x
		// scale of 1.6875 and a y scale of about 1.664.
		canvas.scale(m_realLayoutWidthInPx / 640.0f, m_realLayoutHeightInPx / 102.14167f);
	 	
		// Centres the origin. The rectangle's half-height of 51.07 is within 0.001 design units of
		// the bar's half-height, so it covers the bar from top to bottom.
		canvas.translate(320.0f, 51.070835f);
		Path path = new Path();
		path.moveTo(-320.0f, -51.07f);
		path.lineTo(320.0f, -51.07f);
		path.lineTo(320.0f, 51.07f);
		path.lineTo(-320.0f, 51.07f);
		path.close();
		Paint renderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		renderPaint.setStyle(Paint.Style.FILL);
		renderPaint.setARGB(255, 255, 0, 0);
		canvas.drawPath(path, renderPaint);
	}
}
