/*
 * Works out how a fixed-size game layout fits onto this SurfaceView, then draws DrawBitmap objects
 * at scaled, centred positions. setSize must run first. It picks one of four design sizes, each a
 * width and height, with one uniform scale for both axes, then computes the offsets that centre
 * that layout on the real canvas. The draw helpers turn design coordinates into pixels with that
 * scale and pass the offset and position to DrawBitmap.setPosition before drawing. Until setSize
 * runs, the ratios and offsets are zero.
 */
package com.game.good.carpet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class BasicCanvas extends SurfaceView {

	static final int DEFAULT_BASE_WIDTH = 320;
	static final int DEFAULT_BASE_HEIGHT = 380;
	static final int DEFAULT_BASE_LARGE_WIDTH = 480;
	static final int DEFAULT_BASE_LARGE_HEIGHT = 649;
	static final int DEFAULT_BASE_XLARGE_WIDTH = 800;
	static final int DEFAULT_BASE_XLARGE_HEIGHT = 1072;
	static final int DEFAULT_BASE_XXLARGE_WIDTH = 1200;
	static final int DEFAULT_BASE_XXLARGE_HEIGHT = 1624;
	
	static final int SIZE_MEDIUM = 1;
	static final int SIZE_LARGE = 2;
	static final int SIZE_XLARGE = 3;
	static final int SIZE_XXLARGE = 4;

	/**
	 * Pixel offsets that centre the design area on a canvas with a different aspect ratio.
	 */
	int startPosX;
	int startPosY;

	/**
	 * setRate always stores the same value in both.
	 */
	float ratioX;
	float ratioY;

	int size;
	int baseWidth;
	int baseHeight;
	int width;
	int height;
	int adsize;

	public BasicCanvas(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * width and height are stored before setRate because checkRate reads them.
	 */
	public void setSize(int width, int height, int adsize) {
		// Set Canvas Info
		this.width  = width;
		this.height = height;
		this.adsize = adsize;
		setRate();

		// baseWidthH is the height the chosen design aspect needs at the canvas width. baseHeightW
		// is the width it needs at the canvas height.
		float baseWidthH   = (float)width * baseHeight / baseWidth;
		float baseHeightW  = (float)height * baseWidth / baseHeight;

		// If the canvas is relatively wider, the space left over is split left and right. For
		// example, with design 320x380 on a 640x600 canvas, baseWidthH is 760, which is more than
		// 600. baseHeightW is then 505.26, so startPosX is (640 - 505.26) / 2 = 67.
		if (baseWidthH > height) {
			startPosX = (int)((width - baseHeightW)/2);
			startPosY = 0;
		} else if (baseWidthH < this.height) {
			startPosX = 0;
			startPosY = (int)((height - baseWidthH)/2);
		} else {
			startPosX = 0;
			startPosY = 0;
		}
	}

	/**
	 * Chooses the largest design scale that does not exceed 1 by taking the smallest non-negative
	 * 1 - rate. When two rates are equal, the strict comparison keeps the earlier, smaller size.
	 * For a 480x800 canvas the rates are M 1.5, L 1.0, XL 0.6 and XXL 0.4; M is skipped as above
	 * 1, so L wins with ratio 1.0. If every rate is above 1, the XXL default stays, with its rate
	 * above 1.
	 */
	void setRate() {
		float checkRateM, checkRateL, checkRateXL, checkRateXXL;
		float retRate;

		checkRateM  = checkRate(DEFAULT_BASE_WIDTH, DEFAULT_BASE_HEIGHT);
		checkRateL  = checkRate(DEFAULT_BASE_LARGE_WIDTH, DEFAULT_BASE_LARGE_HEIGHT);
		checkRateXL = checkRate(DEFAULT_BASE_XLARGE_WIDTH, DEFAULT_BASE_XLARGE_HEIGHT);
		checkRateXXL = checkRate(DEFAULT_BASE_XXLARGE_WIDTH, DEFAULT_BASE_XXLARGE_HEIGHT);

		float[] checks = new float[] { checkRateM, checkRateL, checkRateXL, checkRateXXL };

		// Default: XXL
		baseWidth = DEFAULT_BASE_XXLARGE_WIDTH;
		baseHeight = DEFAULT_BASE_XXLARGE_HEIGHT;
		size = SIZE_XXLARGE;
		retRate = checkRateXXL;

		// Pick the size whose scale is the closest one not above 1
		float minRate = 10000;
		for (int i = 0; i < checks.length; i++) {
			float r = 1 - checks[i];
			if (0 <= r && minRate > r) {
				minRate = r;
				switch (i) {
				case 0:	// Medium
					baseWidth = DEFAULT_BASE_WIDTH;
					baseHeight = DEFAULT_BASE_HEIGHT;
					size = SIZE_MEDIUM;
					retRate = checkRateM;
					break;
				case 1: // Large
					baseWidth = DEFAULT_BASE_LARGE_WIDTH;
					baseHeight = DEFAULT_BASE_LARGE_HEIGHT;
					size = SIZE_LARGE;
					retRate = checkRateL;
					break;
				case 2: // XLarge
					baseWidth = DEFAULT_BASE_XLARGE_WIDTH;
					baseHeight = DEFAULT_BASE_XLARGE_HEIGHT;
					size = SIZE_XLARGE;
					retRate = checkRateXL;
					break;
				case 3: // XXLarge
					baseWidth = DEFAULT_BASE_XXLARGE_WIDTH;
					baseHeight = DEFAULT_BASE_XXLARGE_HEIGHT;
					size = SIZE_XXLARGE;
					retRate = checkRateXXL;
					break;
				}
			}
		}

		ratioX = retRate;
		ratioY = retRate;
	}
	
	/**
	 * Returns the scale that fits an x by y layout inside the canvas on its limiting axis. It is
	 * height / y when the canvas is relatively wider and width / x otherwise. A result within
	 * 0.001 of 1 is rounded to exactly 1.0, so that size counts as an exact match (1 - r = 0).
	 */
	float checkRate(int x, int y) {
		float baseWidthH = (float)width * y / x;

		float r;
		if (baseWidthH > height) {
			r = (float)height / y;
		} else if (baseWidthH < height) {
			r = (float)width / x;
		} else {
			r = 1.0f;
		}
		if (isMedium(r, r))
			r = 1.0f;
		return r;
	}
		
	public float getRatioX() {
		return ratioX;
	}

	public float getRatioY() {
		return ratioY;
	}

	public int size() {
		return size;
	}
	
	public int getStartPosX() {
		return startPosX;
	}

	public int getStartPosY() {
		return startPosY;
	}

	public int getAdsize() {
		return adsize;
	}

	public int getCanvasHeight() {
		return height;
	}

	public int getCanvasWidth() {
		return width;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public int getBaseWidth() {
		return baseWidth;
	}
	
	public void setPosition(DrawBitmap bmp, int x, int y) {
		// Design coordinates are scaled and truncated to pixels. The start offset is added by
		// DrawBitmap.setPosition.
		int new_x = (int) (x * ratioX);
		int new_y = (int) (y * ratioY);
		bmp.setPosition(this.startPosX, this.startPosY, new_x, new_y);
	}

	public void drawBitmap(Canvas c, DrawBitmap bmp, int x, int y) {
		setPosition(bmp, x, y);
		bmp.drawBitmap(c);
	}

	/**
	 * x and y are taken as pixels but still shifted by the centring offset.
	 */
	public void setPositionWithoutRatio(DrawBitmap bmp, int x, int y) {
		bmp.setPosition(this.startPosX, this.startPosY, x, y);
	}

	public void drawBitmapWithoutRatio(Canvas c, DrawBitmap bmp, int x, int y) {
		setPositionWithoutRatio(bmp, x, y);
		bmp.drawBitmap(c);
	}

	/**
	 * x and y are used as raw pixels with no offset.
	 */
	public void setPositionWithoutStart(DrawBitmap bmp, int x, int y) {
		bmp.setPosition(0, 0, x, y);
	}

	public void drawBitmapWithoutStart(Canvas c, DrawBitmap bmp, int x, int y) {
		setPositionWithoutStart(bmp, x, y);
		bmp.drawBitmap(c);
	}

	public void drawBitmapWithoutStartY(Canvas c, DrawBitmap bmp, int x, int y) {
		// Only x is scaled and offset; y is passed as raw pixels with no vertical offset.
		int new_x = (int) (x * ratioX);
		bmp.setPosition(this.startPosX, 0, new_x, y);
		bmp.drawBitmap(c);
	}

	public void drawBitmapResize(Canvas c, DrawBitmap bmp, int x, int y, float resize_x, float resize_y) {
		setPosition(bmp, x, y);
		bmp.drawBitmapResize(c, resize_x, resize_y);
	}

	public void drawBitmapResizeWithoutRatio(Canvas c, DrawBitmap bmp, int x, int y, float resize_x, float resize_y) {
		setPositionWithoutRatio(bmp, x, y);
		bmp.drawBitmapResize(c, resize_x, resize_y);
	}

	/**
	 * Returns the left edge, within the scaled design width, that centres count cards of cardWidth
	 * pixels. For example, baseWidth 320 at ratio 1.5 gives 480, and four 60-pixel cards give (480
	 * - 240) / 2 = 120. A negative result means the cards are wider than the area.
	 */
	public int getCenterPos(int cardWidth, int count) {
		int cw = (int) (baseWidth * ratioX);
		int crw = cardWidth * count;
		return (int) (((float)cw - (float)crw)/2);
	}

	/**
	 * This is the vertical version, using the design range endY - startY scaled by ratioY.
	 */
	public int getMiddlePos(int startY, int endY, int cardHeight, int count) {
		int ch = (int) ((endY - startY) * ratioY);
		int crh = cardHeight * count;
		return (int) (((float)ch - (float)crh)/2);  
	}
	
	/**
	 * True when both ratios are within 0.001 of 1; BasicBitmap uses it to skip scaling.
	 */
	public static boolean isMedium(double ratioX, double ratioY) {
		float dd = 0.001f;
		return (ratioX <= 1.0f + dd && ratioX >= 1.0f - dd
				&& ratioY <= 1.0f + dd && ratioY >= 1.0f - dd);
	}

}
