/*
 * Paints the view with a rounded rectangle in a fixed colour, with a corner radius that follows
 * screen density. The colour lives in a static paint built on the first draw of any instance and
 * then shared by every instance of this class. The rectangle spans the canvas size. The view's
 * context must be an Activity, because onDraw reads display metrics through its window manager.
 */
package com.branozo.cam.z18;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class CamTriggerScreen2BackgroundBtnAlwaysView extends View {

	private static Paint[] s_paints;
	private static Path[] s_paths;

	private int m_realLayoutWidthInPx;
	private int m_realLayoutHeightInPx;

	public CamTriggerScreen2BackgroundBtnAlwaysView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamTriggerScreen2BackgroundBtnAlwaysView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen2BackgroundBtnAlwaysView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public void applyLayoutAndContentTransform(int w, int h, String contentTransformMatricesString, float scale) {
		m_realLayoutWidthInPx = w;
		m_realLayoutHeightInPx = h;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Checking s_paths alone is enough to guard both static arrays, since this block always
		// sets them together.
		if (s_paths == null) {
			s_paths = new Path[1];
			s_paints = new Paint[1];
			s_paths[0] = new Path();
			s_paints[0] = new Paint();
			s_paths[0].moveTo(-82.50f, -65f);
			s_paths[0].lineTo(21.65f, -65f);
			s_paths[0].lineTo(21.65f, 39.15f);
			s_paths[0].lineTo(-82.50f, 39.15f);
			s_paths[0].close();
			s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
			s_paints[0].setStyle(Paint.Style.FILL);
			s_paints[0].setARGB(255, 80, 204, 153);
		}

		float virtualWidth = canvas.getWidth();
		float virtualHeight = canvas.getHeight();

		final DisplayMetrics metrics = new DisplayMetrics();
		((Activity)this.getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// The margin is densityDpi / 18 pixels and the corner radius is half of that. At 480 dpi
		// the margin is about 26.67 and the radius about 13.33.
		float margin = (float)(0.055555556f * metrics.densityDpi);

		super.onDraw(canvas);

		canvas.save();

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		// The fresh paint copies only the colour, so the anti-alias flag set on the cached paint
		// does not apply to this fill.
		paint.setColor(s_paints[0].getColor());
		RectF R = new RectF();
		R.set(0, 0, virtualWidth, virtualHeight);

		canvas.drawRoundRect(R , margin / 2f, margin / 2f, paint);

		canvas.restore();
	}
}
