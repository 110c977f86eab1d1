/*
 * Draws an opaque grey vertical strip that fills the view. The caller passes the real pixel size
 * through applyLayoutAndContentTransform, and onDraw uses it to stretch a fixed design space of
 * about 1.81 by 70 units over the whole view. Until that call, both sizes are zero, so the scale
 * is zero and nothing shows.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DeviceListItemRectangle2View extends View
{
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
	public DeviceListItemRectangle2View(Context context)
	{
		super(context);
		init(null, 0);
	}

	public DeviceListItemRectangle2View(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs, 0);
	}

	public DeviceListItemRectangle2View(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle)
	{
		this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	/**
	 * Only width and height are stored; the matrices string and scale are not used here.
	 */
	public void applyLayoutAndContentTransform(int width, int height, String contentTransformMatricesString, float scale)
	{
		m_realLayoutWidthInPx = width;
		m_realLayoutHeightInPx = height;
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		float calculatedRootLayoutWidth = 1.8112938f;
		float calculatedRootLayoutHeight = 70.0f;
		// For a 4 by 140 px view, x scales by 4/1.8112938 ≈ 2.21 and y by 140/70 = 2, so the
		// design space maps onto the full view.
		canvas.scale(m_realLayoutWidthInPx/calculatedRootLayoutWidth, m_realLayoutHeightInPx/calculatedRootLayoutHeight);

		// Move the origin to the center of the drawing area.
		canvas.translate(0.9056469f, 35.0f);

		// TODO: consider storing these as member variables to reduce

		// allocations per draw cycle.
		Path ePath = new Path();
		// The path spans ±0.91 by ±35 around the centred origin, so it covers about 0 to 1.82 by 0
		// to 70, just past the 1.811 design width.
		ePath.moveTo(-0.91f, -35.0f);
		ePath.lineTo(0.91f, -35.0f);
		ePath.lineTo(0.91f, 35.0f);
		ePath.lineTo(-0.91f, 35.0f);
		ePath.close();

		Paint ePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ePaint.setStyle(Paint.Style.FILL);
		ePaint.setARGB(255, 179, 179, 179);

		canvas.drawPath(ePath, ePaint);
	}
}
