package com.branozo.cam.z18;

/**
 * Position and size of one screen element on the reference screen picked by format (2 = 240x320,
 * 8 = 480x800, 10 = 720x1280, 12 = 1080x1920; the landscape formats are 1, 7, 9 and 11). All
 * values are design pixels of that reference screen: x is the left margin, t and b the top and
 * bottom margins, w and h the size. Float.NEGATIVE_INFINITY marks a value as unset. The fragments
 * scale these values to the real screen themselves; this class holds no logic.
 */
public class LayoutDesc {

	/**
	 * Picks the reference screen; x, t, b, w and h only mean something together with it.
	 */
	public int format;
	public float x;
	public float t;
	public float b;
	public float w;
	public float h;

	// Unset until a layout table assigns them; readers test them against Float.NEGATIVE_INFINITY.
	public float offsetToHorizontalKeylineT = Float.NEGATIVE_INFINITY;
	public float offsetToHorizontalKeylineB = Float.NEGATIVE_INFINITY;
	public float offsetInFlow = Float.NEGATIVE_INFINITY;

	public boolean floatsInFlow;

	public String contentTransformMatricesString;

	/**
	 * floatsInFlow starts false and contentTransformMatricesString null until assigned.
	 */
	public LayoutDesc(int format, float x, float t, float b, float w, float h) {
		this.format = format;
		this.x = x;
		this.t = t;
		this.b = b;
		this.w = w;
		this.h = h;
	}

}
