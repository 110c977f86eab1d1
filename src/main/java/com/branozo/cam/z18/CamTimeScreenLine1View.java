package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTimeScreenLine1View
    extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamTimeScreenLine1View(Context context)
    {
        super(context);
        init(null, 0);
    }

    public CamTimeScreenLine1View(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTimeScreenLine1View(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    private void init(AttributeSet attrs, int defStyle)
    {
        // Assigning hardware rendering type for view's layer
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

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

        // Elements
        // Line: no curve
        path = new Path();

        // The middle-left point is taken as beginning point
        path.moveTo(0.00f, canvas.getHeight() / 2);

        // Going to the middle-right point
        path.lineTo(canvas.getWidth(), canvas.getHeight() / 2);

        // Closing a two point path adds a return segment over the same line, so the stroke looks
        // unchanged.
        path.close();

        // Assigning style for painting
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setARGB(255, 0, 0, 0);
        // A 2 pixel black stroke, twice the width of the grey lines.
        paint.setStrokeWidth(2);
        // Square caps extend half the stroke width past each end of the line.
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // Painting
        canvas.drawPath(path, paint);
    }
}
