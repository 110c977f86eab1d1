/*
 * Paints its whole area opaque white. The rectangle is defined in a 640 by 1136 design space and
 * stretched to the size last passed to applyLayoutAndContentTransform. Before that call both
 * stored sizes are zero, so the scale collapses and nothing is drawn.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamWidgetBackgroundShapeView extends View{
	private int m_realLayoutWidthInPx;

	private int m_realLayoutHeightInPx;

	public CamWidgetBackgroundShapeView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamWidgetBackgroundShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamWidgetBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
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
			// Scales each axis on its own, so the aspect ratio is not kept; a 1920 px tall layout
			// gives 1920/1136, about 1.69, vertically.
			canvas.scale(m_realLayoutWidthInPx / 640.0f, m_realLayoutHeightInPx / 1136.0f);
			// Puts the origin at the design centre, because the path spans -320 to 320 across and
			// -568 to 568 down.
			canvas.translate(320, 568);
			Path path = new Path();
			path.moveTo(-320.0f, -568.0f);
			path.lineTo(320.0f, -568.0f);
			path.lineTo(320.0f, 568.0f);
			path.lineTo(-320.0f, 568.0f);
			path.close();
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setStyle(Paint.Style.FILL);
			paint.setARGB(255, 255, 255, 255);
			canvas.drawPath(path, paint);
		}
	}

}
