/*
 * Draws an opaque grey horizontal line that fills the view. applyLayoutAndContentTransform stores
 * the real pixel size, and onDraw stretches a fixed design space of 706 by about 1.81 units to fit
 * it. Because the fields start at zero, nothing is visible until that call sets them.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DeviceListItemRectangleView extends View
{
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;
	
	public DeviceListItemRectangleView(Context context)
	{
		super(context);
		init(null, 0);
	}

	public DeviceListItemRectangleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(attrs, 0);
	}

	public DeviceListItemRectangleView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle)
	{
		this.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	/**
	 * Keeps only width and height for onDraw; the matrices string and scale are ignored.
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

		// 706.000
		float calculatedRootLayoutWidth = 706f;
		float calculatedRootLayoutHeight = 1.8112938f;
		// For a 353 by 2 px view, x scales by 353/706 = 0.5 and y by 2/1.8112938 ≈ 1.10, so the
		// 706-unit width maps onto 353 px.
		canvas.scale(m_realLayoutWidthInPx/calculatedRootLayoutWidth, m_realLayoutHeightInPx/calculatedRootLayoutHeight);

		// Move the origin to the center of the drawing area.
		canvas.translate(353.0f, 0.9056469f);

		// TODO: consider storing these as member variables to reduce

		// allocations per draw cycle.
		Path ePath = new Path();
		// The path spans ±353 by ±0.91 around the centred origin, so after the translate it covers
		// 0 to 706 across and about 0 to 1.82 down.
		ePath.moveTo(-353.0f, -0.91f);
		ePath.lineTo(353.0f, -0.91f);
		ePath.lineTo(353.0f, 0.91f);
		ePath.lineTo(-353.0f, 0.91f);
		ePath.close();

		Paint ePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ePaint.setStyle(Paint.Style.FILL);
		ePaint.setARGB(255, 179, 179, 179);

		canvas.drawPath(ePath, ePaint);
	}
}
