/*
 * Draws a flat grey bar, a filled rectangle whose design size is scaled to the pixel size handed
 * over through applyLayoutAndContentTransform, which the layout code in this package calls by
 * reflection.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class ScanListItemSeparatorView extends View {
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public ScanListItemSeparatorView(Context context) {
		super(context);
		init(null, 0);
	}

	public ScanListItemSeparatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public ScanListItemSeparatorView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public void applyLayoutAndContentTransform(
			int layoutWidthInPx, int layoutHeightInPx,
			String contentTransformMatricesString, float scale)
	{
		// Only the size is kept, and the transform string and scale are ignored. Until this is
		// called both sizes are 0, so onDraw scales to nothing and no bar is visible.
		m_realLayoutWidthInPx = layoutWidthInPx;
		m_realLayoutHeightInPx = layoutHeightInPx;
	}

	@Override
    protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float pathExtentW, pathExtentH, scaledPathExtentW, scaledPathExtentH;

		pathExtentW = 249.000000f;
		pathExtentH = 2.2641172f;
		scaledPathExtentW = m_realLayoutWidthInPx;
		scaledPathExtentH = m_realLayoutHeightInPx;

		// map the path's design extent onto the real layout size, centered at the origin
		canvas.scale(scaledPathExtentW / pathExtentW, scaledPathExtentH / pathExtentH);
        // The path is centred on the origin, so shifting by half the extent moves it into the
        // view's top-left box. For example, a 498 px wide layout gives an x scale of 2, and the
        // bar spans 0 to 498 px.
        canvas.translate(pathExtentW * 0.5f, pathExtentH * 0.5f);

		Path path = new Path();
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    	path.moveTo(-124.500000f, -1.13f);
    	path.lineTo(124.500000f, -1.13f);
    	path.lineTo(124.500000f, 1.13f);
    	path.lineTo(-124.500000f, 1.13f);
    	path.close();

        paint.setStyle(Paint.Style.FILL);
        // Opaque light grey fill.
        paint.setARGB(0xff, 0xB3, 0xB3, 0xB3);
        canvas.drawPath(path, paint);
	}

}
