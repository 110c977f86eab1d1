/*
 * Paints the whole canvas as a rounded rectangle in one fixed opaque colour, with a corner radius
 * tied to screen density. A static path and paint are built on the first onDraw of any instance
 * and are then shared by every instance of this class. Only that paint's colour reaches the
 * canvas. The sizes passed to applyLayoutAndContentTransform are stored, but drawing uses the
 * canvas size instead.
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

public class CamTriggerScreen6BackgroundBtnAlwaysView extends View {
	public CamTriggerScreen6BackgroundBtnAlwaysView(Context context) {
		super(context);
		init(null, 0);  		
	}

	public CamTriggerScreen6BackgroundBtnAlwaysView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen6BackgroundBtnAlwaysView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}
		
	private int
	m_realLayoutWidthInPx;
	
	
	private int 
	m_realLayoutHeightInPx;
			
	private void init(AttributeSet attrs, int defStyle) {
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	public void applyLayoutAndContentTransform(
			int realLayoutWidthInPx, int realLayoutHeightInPx, String contentTransformMatricesString, float scale) {
		m_realLayoutWidthInPx = realLayoutWidthInPx;
		m_realLayoutHeightInPx = realLayoutHeightInPx;
	}

	static private Path s_paths[];
	static private Paint s_paints[];
	
	@Override
	protected void onDraw(Canvas canvas) {
				
		// s_paths and s_paints are assigned together, so checking one covers both.
		if(s_paths == null) {

			s_paths = new Path[1];
			s_paints = new Paint[1];
	        
	        s_paths[0] = new Path();
	        s_paths[0].moveTo(-82.5f, -65.0f);
	        s_paths[0].lineTo(21.65f, -65.0f);
	        s_paths[0].lineTo(21.65f, 39.15f);
	        s_paths[0].lineTo(-82.5f, 39.15f);
	        s_paths[0].close();
	        s_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
	        s_paints[0].setStyle(Paint.Style.FILL);
	        s_paints[0].setARGB(0xff, 0x50, 0xcc, 0x99);
		}
		
		
		final float width = (float)canvas.getWidth();
		final float height = (float)canvas.getHeight();
		final DisplayMetrics dm = new DisplayMetrics();
		// The view's context must be an Activity, or this cast throws.
		Activity a = (Activity)getContext();
		a.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// d is densityDpi times about 1/18, so a 480 dpi screen gives d ≈ 26.7 px and a corner
		// radius of d / 2 ≈ 13.3 px.
		float d = 0.055555556f * (float)dm.densityDpi;
		
		super.onDraw(canvas);
		
		canvas.save();
		Paint f = new Paint();
		f.setStyle(Paint.Style.FILL);
		// A fresh paint without anti-aliasing takes only the colour from the shared paint.
		f.setColor(s_paints[0].getColor());
		RectF rectf = new RectF();
		rectf.set(0.0f, 0.0f, width, height);
		canvas.drawRoundRect(rectf, d / 2.0f, d / 2.0f, f);
		canvas.restore();
	}
}
