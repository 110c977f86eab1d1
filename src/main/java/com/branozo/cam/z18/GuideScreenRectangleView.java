/*
 * Fills the view with opaque white by scaling a 640 by 1136 drawing to the pixel size last passed
 * to applyLayoutAndContentTransform.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class GuideScreenRectangleView extends View {
	/**
	 * Set only by applyLayoutAndContentTransform. Both stay 0 until then, so onDraw scales to zero
	 * and nothing appears.
	 */
	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

    public GuideScreenRectangleView(Context context) {
        super(context);
        init(null, 0);
    }

    public GuideScreenRectangleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0);
    }

    public GuideScreenRectangleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle) {
    	setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

	/**
	 * Called through reflection by the fragment's layout code with the computed width and height.
	 * The transform string and scale are ignored, and the new size shows on the next draw.
	 */
	public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransformMatricesString, float scale) {
	    m_realLayoutWidthInPx = realLayoutWidthInPx;
	    m_realLayoutHeightInPx = realLayoutHeightInPx;
	}

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    	// Maps the 640*1136 drawing space onto real pixels and moves the origin to its centre, so
    	// the path spans ±320 and ±568. A 720*1280 view scales by 1.125 horizontally and about
    	// 1.127 vertically.
    	canvas.scale(m_realLayoutWidthInPx / 640.000000f, m_realLayoutHeightInPx / 1136.000000f);
        canvas.translate(320.000000f, 568.000000f);

        Path path = new Path();
        path.moveTo(-320.000000f, -568.000000f);
        path.lineTo(320.000000f, -568.000000f);
        path.lineTo(320.000000f, 568.000000f);
        path.lineTo(-320.000000f, 568.000000f);
        path.close();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(0xff, 0xff, 0xff, 0xff);
        canvas.drawPath(path, paint);
    }
}
