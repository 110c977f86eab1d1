/*
 * Fills its whole area with opaque red. The rectangle is defined in a design space 640 wide and
 * about 90.56 high, then stretched to the size last passed to applyLayoutAndContentTransform.
 * Until that call both stored sizes are zero, so the scale is zero and nothing shows.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTriggerScreen7TopBarView extends View{
	private int m_realLayoutWidthInPx;

	private int m_realLayoutHeightInPx;

	public CamTriggerScreen7TopBarView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamTriggerScreen7TopBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen7TopBarView(Context context, AttributeSet attrs, int defStyle) {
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
			// Maps design units to pixels on each axis separately; a 1080 px wide layout gives
			// 1080/640 = 1.6875 horizontally.
			canvas.scale(m_realLayoutWidthInPx / 640.0f, m_realLayoutHeightInPx / 90.56469f);
			// Moves the origin to the centre of the design space, so the path, centred on zero,
			// covers the area.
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
