/*
 * Fills the whole view with opaque white. It draws a rectangle in a fixed 640 by 1136 design
 * space, which onDraw scales to the pixel size last passed to applyLayoutAndContentTransform. That
 * call has to come before drawing, because until then both stored sizes are 0 and the zero scale
 * makes the fill invisible.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamChangePwdBackgroundShapeView extends View {

	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public CamChangePwdBackgroundShapeView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamChangePwdBackgroundShapeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamChangePwdBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Each constructor ends here, so every instance renders through a hardware layer.
	 */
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

		// Example: a 1920 px tall view scales y by 1920/1136, about 1.69, so after the translate
		// by 568 the corners at y = -568 and 568 map to 0 and 1920.
		canvas.scale(((float)m_realLayoutWidthInPx) / (float)640, ((float)m_realLayoutHeightInPx) / (float)1136);
		canvas.translate((float)320, (float)568);
		
		Path path_1 = new Path();
		path_1.moveTo((float)-320,(float)-568);
		path_1.lineTo((float)320,(float)-568);
		path_1.lineTo((float)320,(float)568);
		path_1.lineTo((float)-320,(float)568);
		path_1.close();

		Paint paint_1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_1.setStyle(Paint.Style.FILL);
		paint_1.setARGB((int) (1 * 255), (int) (1 * 255), (int) (1 * 255), (int) (1 * 255));
		canvas.drawPath(path_1, paint_1);
	}
}
