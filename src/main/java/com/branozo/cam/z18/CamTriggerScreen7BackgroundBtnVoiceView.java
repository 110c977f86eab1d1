/*
 * Covers the entire canvas with one rounded rectangle in a fixed opaque colour, and sizes its
 * corners from the display density. Its path and paint arrays belong to the class rather than to
 * an instance, so the first instance to draw creates them and all later instances share them. The
 * density is read through the hosting Activity on every draw, so the view needs an Activity as its
 * Context.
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

public class CamTriggerScreen7BackgroundBtnVoiceView extends View{
	private int m_realLayoutWidthInPx;

	private int m_realLayoutHeightInPx;

	private static Path[] s_paths;

	private static Paint[] s_paints;

	public CamTriggerScreen7BackgroundBtnVoiceView(Context context) {
		super(context);
		init(null, 0);
	}

	public CamTriggerScreen7BackgroundBtnVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen7BackgroundBtnVoiceView(Context context, AttributeSet attrs, int defStyle) {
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
			// The static arrays are null only before any instance of this class has drawn, so this
			// block runs once per class.
			if (CamTriggerScreen7BackgroundBtnVoiceView.s_paths == null) {
				CamTriggerScreen7BackgroundBtnVoiceView.s_paths = new Path[1];
				CamTriggerScreen7BackgroundBtnVoiceView.s_paints = new Paint[1];
				CamTriggerScreen7BackgroundBtnVoiceView.s_paths[0] = new Path();
				CamTriggerScreen7BackgroundBtnVoiceView.s_paints[0] = new Paint();
				CamTriggerScreen7BackgroundBtnVoiceView.s_paths[0].moveTo(-82.5f, -65.0f);
				CamTriggerScreen7BackgroundBtnVoiceView.s_paths[0].lineTo(21.65f, -65.0f);
				CamTriggerScreen7BackgroundBtnVoiceView.s_paths[0].lineTo(21.65f, 39.15f);
				CamTriggerScreen7BackgroundBtnVoiceView.s_paths[0].lineTo(-82.5f, 39.15f);
				CamTriggerScreen7BackgroundBtnVoiceView.s_paths[0].close();
				// This anti-aliased paint replaces the one created two lines up, and only its
				// colour is read when drawing.
				CamTriggerScreen7BackgroundBtnVoiceView.s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
				CamTriggerScreen7BackgroundBtnVoiceView.s_paints[0].setStyle(Paint.Style.FILL);
				CamTriggerScreen7BackgroundBtnVoiceView.s_paints[0].setARGB(255, 117, 120, 185);
			}
			float width = (float) canvas.getWidth();
			float height = (float) canvas.getHeight();
			DisplayMetrics dm = new DisplayMetrics();
			((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Scaled at 8 units per 144 dpi, so at densityDpi 320 it comes to 8/144*320, about
			// 17.78 px.
			float regularLineWidth = (float) (8.0f / 144.0f) * dm.densityDpi;
			super.onDraw(canvas);
			canvas.save();
			{
				// A new paint per draw takes only the shared colour, so the shared paint stays
				// unchanged.
				Paint paint2 = new Paint();
				paint2.setStyle(Paint.Style.FILL);
				paint2.setColor(s_paints[0].getColor());
				RectF rect2 = new RectF();
				rect2.set(0, 0, width, height);
				// Both corner radii are half the line width, for example about 8.89 px at 320 dpi.
				float rx2 = regularLineWidth / 2.0f;
				float ry2 = rx2;
				canvas.drawRoundRect(rect2, rx2, ry2, paint2);
			}
			canvas.restore();
		}
	}

}
