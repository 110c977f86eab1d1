/*
 * Paints an opaque red rectangle over the whole view, drawn in a fixed design space 640 units wide
 * and 102.14167 tall. onDraw stretches that space to the pixel size last given to
 * applyLayoutAndContentTransform. The stored sizes start at zero, so until that method runs with
 * real sizes the scale is zero and nothing shows.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamSettingScreenBackgroundTopBarView
    extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamSettingScreenBackgroundTopBarView(Context context)
    {
        super(context);
        init(null, 0);
    }

    public CamSettingScreenBackgroundTopBarView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamSettingScreenBackgroundTopBarView(Context context, AttributeSet attrs, int defStyle)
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
     * Keeps only the pixel width and height for onDraw; the matrices string and scale are not
     * read, and no redraw is requested, so new sizes show at the next draw.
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
                     (float)m_realLayoutHeightInPx / 102.14167f);
        // Runs after the scale, so the shift is in design units and puts the origin at the design
        // centre; at 1280 by 204 px the scale is 2 by about 2, and the centre lands near 640, 102
        // px.
        canvas.translate(640/2, 102.14167f / 2);


        // Elements
        // Rectangle: no curve
        path = new Path();

        // The top-left point is taken as beginning point
        path.moveTo(-320.00f, -51.07f);

        // Moving clockwise
        path.lineTo(320.00f, -51.07f);
        // Corners at plus or minus 320 and 51.07 span the design box around that centre.
        path.lineTo(320.00f, 51.07f);
        path.lineTo(-320.00f, 51.07f);

        path.close();

        // Assigning style for painting
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 0, 0);

        // Painting
        canvas.drawPath(path, paint);
    }
}
