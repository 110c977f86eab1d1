/*
 * Covers its area with solid opaque red. It draws a rectangle defined in a design space 640 wide
 * and about 90.56 high, scaled to the layout size stored by applyLayoutAndContentTransform. Before
 * that method runs both sizes are zero, so the zero scale leaves nothing visible.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamWidgetTopBarView extends View{
	private int m_realLayoutWidthInPx;

	private int m_realLayoutHeightInPx;

	public CamWidgetTopBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamWidgetTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamWidgetTopBarView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
		this.m_realLayoutWidthInPx = layoutWidthInPx;
		this.m_realLayoutHeightInPx = layoutHeightInPx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		{
			super.onDraw(canvas);
			// Converts design units to pixels per axis; a layout 135 px high gives 135/90.56469,
			// about 1.49, vertically.
			canvas.scale(m_realLayoutWidthInPx / 640.0f, m_realLayoutHeightInPx / 90.56469f);
			// Shifts the origin to the design centre, so the path drawn around zero fills the
			// view.
			canvas.translate(320, 45.282345f);
			Path path = new Path();
			path.moveTo(-320.0f, -45.28f);
			path.lineTo(320.0f, -45.28f);
			path.lineTo(320.0f, 45.28f);
			path.lineTo(-320.0f, 45.28f);
			path.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setARGB(255, 255, 0, 0);
			canvas.drawPath(path, paint);
		}
	}

}
