/*
 * Paints a thin opaque grey bar (RGB 179) across the whole view from a 640 by 2.26411723 design
 * space. onDraw scales that space to the pixel size last passed to applyLayoutAndContentTransform.
 * Both stored sizes begin at zero, so the bar only becomes visible once that method supplies
 * non-zero sizes.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamSettingScreenSeparator2View
    extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamSettingScreenSeparator2View(Context context)
    {
        super(context);
        init(null, 0);
    }

    public CamSettingScreenSeparator2View(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamSettingScreenSeparator2View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Assigning hardware rendering type for view's layer
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Saves width and height for onDraw; the matrices string and scale are never read, and no
     * invalidate is issued, so updated sizes take effect on the next draw.
     */
    public void applyLayoutAndContentTransform(
            int realLayoutWidthInPx,
            int realLayoutHeightInPx,
            String contentTransformMatricesString,
            float scale)
    {
        m_realLayoutWidthInPx = realLayoutWidthInPx;
        m_realLayoutHeightInPx = realLayoutHeightInPx;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        // TODO: consider storing these as member variables to reduce
        // allocations per draw cycle.
        Paint paint;
        Path path;

        // Setting up layout
        canvas.scale((float)m_realLayoutWidthInPx / 640,
                     (float)m_realLayoutHeightInPx / 2.26411723f);
        // Because it follows the scale, this shift is in design units and moves the origin to the
        // centre; for 1280 by 6 px the scale is 2 by about 2.65, placing the centre at 640, 3 px.
        canvas.translate(640/2, 2.26411723f / 2);


        // Elements
        // Rectangle: no curve
        path = new Path();

        // The top-left point is taken as beginning point
        path.moveTo(-320.00f, -1.13f);

        // Moving clockwise
        path.lineTo(320.00f, -1.13f);
        // The half-height 1.13 mirrors the centring, so the path spans the whole design height.
        path.lineTo(320.00f, 1.13f);
        path.lineTo(-320.00f, 1.13f);

        path.close();

        // Assigning style for painting
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 179, 179, 179);

        // Painting
        canvas.drawPath(path, paint);
    }
}
