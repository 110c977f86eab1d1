/*
 * Paints the background of the "voice" button as an opaque rounded rectangle filling the entire
 * canvas. The static Path and Paint arrays are populated once, by the first onDraw of any
 * instance, and drawing afterwards takes only the Paint's color. The corner radius scales with
 * densityDpi, queried from the hosting Activity on each draw, so an Activity context is required.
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

public class CamTriggerScreen1BackgroundBtnVoiceView extends View {
	private int m_realLayoutWidthInPx;	// Real width of the layout (px).
	private int m_realLayoutHeightInPx;	// Real height of the layout (px).
	
	// Paths and paints.
	private static Path m_paths[];
	/**
	 * Shared across all instances of the class and left null until the first draw populates slot
	 * 0.
	 */
	private static Paint m_paints[];
	
	public CamTriggerScreen1BackgroundBtnVoiceView(Context context) {
		super(context);
		// The constructors all delegate to init, so every creation path ends up with a hardware
		// layer.
		init(null, 0);
	}

	public CamTriggerScreen1BackgroundBtnVoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public CamTriggerScreen1BackgroundBtnVoiceView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs,defStyle);
		init(attrs, defStyle);
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Use a hardware layer.
		setLayerType(View.LAYER_TYPE_HARDWARE, null);
	}
	
	public void applyLayoutAndContentTransform(int layoutWidthInPx, int layoutHeightInPx, String contentTransformMatricesString, float scale) {
		// Store the layout size.
		this.m_realLayoutWidthInPx = layoutWidthInPx;
		// Saves the layout size in pixels from the caller; onDraw takes its dimensions from the
		// canvas.
		this.m_realLayoutHeightInPx = layoutHeightInPx;
	}
			
	// Draw background.
    @Override
    protected void onDraw(Canvas canvas) {
    	// Initialize paths if not yet.
    	if (CamTriggerScreen1BackgroundBtnVoiceView.m_paths == null) {
    		// Because the arrays are static and checked for null, only the first draw of any
    		// instance builds them.
    		CamTriggerScreen1BackgroundBtnVoiceView.m_paths = new Path[1];
    		CamTriggerScreen1BackgroundBtnVoiceView.m_paints = new Paint[1];

    		CamTriggerScreen1BackgroundBtnVoiceView.m_paths[0] = new Path();
    		CamTriggerScreen1BackgroundBtnVoiceView.m_paints[0] = new Paint();
    		
    		// Background rect.
        	CamTriggerScreen1BackgroundBtnVoiceView.m_paths[0].moveTo(-82.5f, -65f);
        	CamTriggerScreen1BackgroundBtnVoiceView.m_paths[0].lineTo(21.65f, -65f);
        	CamTriggerScreen1BackgroundBtnVoiceView.m_paths[0].lineTo(21.65f, 39.15f);
        	CamTriggerScreen1BackgroundBtnVoiceView.m_paths[0].lineTo(-82.5f, 39.15f);
            CamTriggerScreen1BackgroundBtnVoiceView.m_paths[0].close();
        	// Swaps the Paint made above for an anti-aliased one, whose opaque color is the value
        	// read during drawing.
        	CamTriggerScreen1BackgroundBtnVoiceView.m_paints[0] = new Paint(Paint.ANTI_ALIAS_FLAG);
        	CamTriggerScreen1BackgroundBtnVoiceView.m_paints[0].setStyle(Paint.Style.FILL);
        	CamTriggerScreen1BackgroundBtnVoiceView.m_paints[0].setARGB(255, 117, 120, 185);	// In RGB order !!
    	}
    	
    	// Get paint size.
    	final float rectWidth = (float) canvas.getWidth();
    	final float rectHeight = (float) canvas.getHeight();
    	
    	// Get real screen DPI.
    	DisplayMetrics metrics = new DisplayMetrics();
    	// Casting throws ClassCastException for a non-Activity context, because display metrics
    	// are obtained through the Activity.
    	Activity activity = (Activity) this.getContext();
    	activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    	
    	// Calculate the corner radius.
    	final float radius = 0.055555556f * metrics.densityDpi;
    	
        super.onDraw(canvas);

        // Save canvas state.
        canvas.save();

        // Fill in background
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        // Of the shared Paint, only the color is used here; the style is set on this fresh Paint.
        paint.setColor(CamTriggerScreen1BackgroundBtnVoiceView.m_paints[0].getColor());
        RectF rectF = new RectF();
        rectF.set(0f, 0f, rectWidth, rectHeight);
        // For densityDpi 160 the radius is about 8.89 px, so each corner is rounded by about 4.44
        // px; doubling the dpi doubles both values.
        canvas.drawRoundRect(rectF, radius / 2.0f, radius / 2.0f, paint);
        // Restores the canvas to the state saved above, before this background was drawn.
        canvas.restore();
    }
}
