/*
 * Fills its whole area with opaque white by drawing a closed rectangle in a fixed 640 by 1136
 * design space, scaled to the pixel size given in applyLayoutAndContentTransform. The view draws
 * with a hardware layer.
 */
package com.branozo.cam.z18;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CamChangeNameBackgroundShapeView extends View
{

  private int m_realLayoutWidthInPx;
  private int m_realLayoutHeightInPx;

  public CamChangeNameBackgroundShapeView(Context context) {
    super(context);
    init(null, 0);
  }

  public CamChangeNameBackgroundShapeView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init(attrs, 0);
  }

  public CamChangeNameBackgroundShapeView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init(attrs, defStyle);
  }

  private void init(AttributeSet attrs, int defStyle) {
    setLayerType(LAYER_TYPE_HARDWARE, null);
  }

  /**
   * Only the two pixel sizes are stored; the transform string and scale argument do not affect
   * drawing.
   */
  public void applyLayoutAndContentTransform(int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransformMatricesString, float scale) {

    m_realLayoutWidthInPx = realLayoutWidthInPx;
    m_realLayoutHeightInPx = realLayoutHeightInPx;

  }

  @Override  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    // Design space is 640x1136, centered at the origin
    canvas.scale(m_realLayoutWidthInPx / 640.0f, m_realLayoutHeightInPx / 1136.0f);
    // Applied after scaling, the shift moves the origin to the middle of the design space, so the
    // path's corners at plus and minus 320 and 568 land on the view's edges.
    canvas.translate(320.0f, 568.0f);

    Path path = new Path();
    
    path.moveTo(-320.0f, -568.0f);
    path.lineTo(320.0f, -568.0f);
    path.lineTo(320.0f, 568.0f);
    path.lineTo(-320.0f, 568.0f);
    path.close();

    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setStyle(Paint.Style.FILL);
    paint.setARGB(255, 255, 255, 255);

    canvas.drawPath(path, paint);
  }
}
