/*
 * Fills the whole canvas with a rounded rectangle in a fixed opaque colour, with a corner radius
 * taken from the screen density. The path and paint arrays are static, so whichever instance draws
 * first builds them and every later instance of this class reuses them. Each draw reads the
 * density through the hosting Activity, so the view has to be created with an Activity context.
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

public class CamTriggerScreen7BackgroundBtnVibrationView extends View{
	private int m_realLayoutWidthInPx;

	private int m_realLayoutHeightInPx;

	/**
	 * Shared by the whole class and null until the first onDraw of any instance runs; the lazy
	 * build below tests exactly that.
	 */
	private static Path[] s_paths;

	private static Paint[] s_paints;

	public CamTriggerScreen7BackgroundBtnVibrationView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamTriggerScreen7BackgroundBtnVibrationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen7BackgroundBtnVibrationView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}

	public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
		this.m_realLayoutWidthInPx = layoutWidthInPx;
		this.m_realLayoutHeightInPx = layoutHeightInPx;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		{
			if (CamTriggerScreen7BackgroundBtnVibrationView.s_paths == null) {
				CamTriggerScreen7BackgroundBtnVibrationView.s_paths = new Path[1];
				CamTriggerScreen7BackgroundBtnVibrationView.s_paints = new Paint[1];
				CamTriggerScreen7BackgroundBtnVibrationView.s_paths[0] = new Path();
				CamTriggerScreen7BackgroundBtnVibrationView.s_paints[0] = new Paint();
				CamTriggerScreen7BackgroundBtnVibrationView.s_paths[0].moveTo(-82.5f, -65.0f);
				CamTriggerScreen7BackgroundBtnVibrationView.s_paths[0].lineTo(21.65f, -65.0f);
				CamTriggerScreen7BackgroundBtnVibrationView.s_paths[0].lineTo(21.65f, 39.15f);
				CamTriggerScreen7BackgroundBtnVibrationView.s_paths[0].lineTo(-82.5f, 39.15f);
				CamTriggerScreen7BackgroundBtnVibrationView.s_paths[0].close();
				// This anti-aliased fill paint replaces the one created just above, and its colour
				// is the only value drawing later reads from it.
				CamTriggerScreen7BackgroundBtnVibrationView.s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
				CamTriggerScreen7BackgroundBtnVibrationView.s_paints[0].setStyle(Paint.Style.FILL);
				CamTriggerScreen7BackgroundBtnVibrationView.s_paints[0].setARGB(255, 218, 203, 132);
			}
			float width = (float) canvas.getWidth();
			float height = (float) canvas.getHeight();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Eight units per 144 dpi: at densityDpi 480 this gives 8/144*480, about 26.67 px.
			float regularLineWidth = (float) (8.0f / 144.0f) * dm.densityDpi;
			super.onDraw(canvas);
			// The save and restore pair keeps any canvas state set inside the block from reaching
			// later drawing.
			canvas.save();
			{
				// A fresh paint copies only the shared colour, so drawing never changes the shared
				// paint.
				Paint paint2 = new Paint();
				paint2.setStyle(Paint.Style.FILL);
				paint2.setColor(s_paints[0].getColor());
				RectF rect2 = new RectF();
				rect2.set(0, 0, width, height);
				// Half the line width is used for both radii, giving equal corners of about 13.33
				// px at 480 dpi.
				float rx2 = regularLineWidth / 2.0f;
				float ry2 = rx2;
				canvas.drawRoundRect(rect2, rx2, ry2, paint2);
			}
			canvas.restore();
		}
	}
}
