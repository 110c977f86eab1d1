/*
 * Paints an opaque red rectangle that fills the whole view. It draws in a fixed design space of
 * 640 by about 102.14 units, which onDraw stretches to the pixel size last passed to
 * applyLayoutAndContentTransform. That method has to run before drawing, because until then both
 * stored sizes are 0 and the zero scale leaves nothing visible.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamChangeNameBackgroundTopBarView extends View {

	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public CamChangeNameBackgroundTopBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamChangeNameBackgroundTopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamChangeNameBackgroundTopBarView(Context context, AttributeSet attrs, int defStyle) {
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

		// Example: a 1080 px wide view scales x by 1080/640 = 1.6875, so after the translate the
		// corners at x = -320 and 320 land on 0 and 1080.
		canvas.scale(((float)m_realLayoutWidthInPx) / (float)640, ((float)m_realLayoutHeightInPx) / (float)102.14166666666667);
		canvas.translate((float)320, (float)51.07083333333333);
		
		Path path_1 = new Path();
		path_1.moveTo((float)-320,(float)-51.07);
		path_1.lineTo((float)320,(float)-51.07);
		path_1.lineTo((float)320,(float)51.07);
		path_1.lineTo((float)-320,(float)51.07);
		path_1.close();

		Paint paint_1 = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint_1.setStyle(Paint.Style.FILL);
		paint_1.setARGB((int) (1 * 255), (int) (1 * 255), (int) (0 * 255), (int) (0 * 255));
		canvas.drawPath(path_1, paint_1);
	}
}
