package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamTimeScreenLineHeadingView
    extends View
{
    private int m_realLayoutWidthInPx;
    private int m_realLayoutHeightInPx;

    public CamTimeScreenLineHeadingView(Context context)
    {
        super(context);
        init(null, 0);
    }

    public CamTimeScreenLineHeadingView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    public CamTimeScreenLineHeadingView(Context context, AttributeSet attrs, int defStyle)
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
        Path path;

        // Elements
        // Line: no curve
        path = new Path();

        // The bottom-left point is taken as beginning point
        path.moveTo(0.00f, canvas.getHeight());

        // Going to the right-top point
        path.lineTo(canvas.getWidth(), 0.00f);

        // The path is built but never drawn and no Paint is created, so this view shows nothing
        // beyond its background.
        path.close();
        // Not setting up painting
    }
}
