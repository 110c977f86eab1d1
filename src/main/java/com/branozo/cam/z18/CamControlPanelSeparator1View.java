/*
 * Draws one grey horizontal line, 3 px thick, across the full width at the vertical middle of the
 * view. The line's position and length come from the canvas size at draw time, so the sizes stored
 * by applyLayoutAndContentTransform do not affect what is drawn. Every constructor routes through
 * init, which puts the view on a hardware layer.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamControlPanelSeparator1View extends View {

	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public CamControlPanelSeparator1View(Context context) {
		super(context);
		init(null, 0);
	}

	public CamControlPanelSeparator1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamControlPanelSeparator1View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
		m_realLayoutWidthInPx = layoutWidthInPx;
		m_realLayoutHeightInPx = layoutHeightInPx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		Path path_1 = new Path();
		// Integer division picks the middle row, so a 5 px tall canvas puts the line at y = 2.
		path_1.moveTo((float)0, (float)(canvas.getHeight() / 2));
		path_1.lineTo((float)canvas.getWidth(), (float)(canvas.getHeight() / 2));
		path_1.close();

		Paint paint_1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_1.setStyle(Paint.Style.STROKE);
		paint_1.setARGB((int) (1 * 255), (int) (0.7019607843137254 * 255), (int) (0.7019607843137254 * 255), (int) (0.7019607843137254 * 255));
		paint_1.setStrokeWidth((float)3);
		// A square cap extends each end by half the stroke width, 1.5 px, beyond x = 0 and beyond
		// the right edge.
		paint_1.setStrokeCap(Paint.Cap.SQUARE);
		canvas.drawPath(path_1, paint_1);
	}
}
