package com.game.good.carpet;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A BasicBitmap placed on the canvas: x and y are its position without the centring offsets,
 * which startX and startY hold.
 */
public class DrawBitmap {
	BasicBitmap bmp;
	int startX;
	int startY;
	int x;
	int y;

	public DrawBitmap(BasicBitmap bmp) {
		this.bmp = bmp;
	}

	public void setPosition(int startX, int startY, int x, int y) {
		this.startX = startX;
		this.startY = startY;
		this.x = x;
		this.y = y;
	}

	public int getPosX() {
		return x;
	}

	public int getPosY() {
		return y;
	}

	public int getWidth() {
		return bmp.getWidth();
	}

	public int getHeight() {
		return bmp.getHeight();
	}

	public void drawBitmap(Canvas c) {
		c.drawBitmap(bmp.getBitmap(), startX + x, startY + y, null);
	}

	/**
	 * Draws the bitmap scaled by rx and ry from its top left corner.
	 */
	public void drawBitmapResize(Canvas c, float rx, float ry) {
		int left = startX + x;
		int top = startY + y;
		Rect rect = new Rect(left, top, left + (int) (getWidth() * rx), top + (int) (getHeight() * ry));
		c.drawBitmap(bmp.getBitmap(), null, rect, null);
	}

	/**
	 * px and py are screen pixels.
	 */
	public boolean containsPos(int px, int py) {
		int left = startX + x;
		int top = startY + y;
		return (left <= px && px < left + getWidth() && top <= py && py < top + getHeight());
	}
}
