/*
 * Loads a drawable resource as a Bitmap and keeps it at a target size: a fixed pixel size, or the
 * decoded size scaled by per-axis ratios. baseWidth and baseHeight hold the decoded size, while
 * width and height track the current bitmap after resize or rotate. Every resize and rotate
 * replaces bmp, so callers should fetch getBitmap() again after changing it.
 */
package com.game.good.carpet;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.SurfaceView;

public class BasicBitmap {
	Bitmap bmp;
	int baseWidth;
	int baseHeight;
	int width;
	int height;

	public BasicBitmap(SurfaceView view, int res) {
		this(view, res, 1.0f, 1.0f);
	}

	/**
	 * Scaling is skipped when both ratios are within 0.001 of 1, so a ratio of 1.0005 keeps the
	 * decoded size.
	 */
	public BasicBitmap(SurfaceView view, int res, float ratioX, float ratioY) {
		bmp = getBitmap(view, res);

		baseWidth = bmp.getWidth();
		baseHeight = bmp.getHeight();
		if (!BasicCanvas.isMedium(ratioX, ratioY))
			setRatio(ratioX, ratioY);
		else {
			width = baseWidth;
			height = baseHeight;
		}
	}

	/**
	 * rate multiplies both ratios before the check, so ratios 1.5 with rate 0.5 give 0.75.
	 */
	public BasicBitmap(SurfaceView view, int res, float ratioX, float ratioY, float rate) {
		bmp = getBitmap(view, res);

		baseWidth = bmp.getWidth();
		baseHeight = bmp.getHeight();
		ratioX *= rate;
		ratioY *= rate;
		if (!BasicCanvas.isMedium(ratioX, ratioY))
			setRatio(ratioX, ratioY);
		else {
			width = baseWidth;
			height = baseHeight;
		}
	}

	/**
	 * Scales only when the decoded size differs from the requested one on either axis.
	 */
	public BasicBitmap(SurfaceView view, int res, int width, int height) {
		bmp = getBitmap(view, res);

		baseWidth = bmp.getWidth();
		baseHeight = bmp.getHeight();
		if (baseWidth != width || baseHeight != height)
			resize(width, height);
		else {
			this.width = baseWidth;
			this.height = baseHeight;
		}
	}

	public Bitmap getBitmap(SurfaceView view, int res) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Turning off density scaling keeps the bitmap at the image file's own pixel size, so
		// baseWidth and baseHeight do not depend on the device density.
		opts.inScaled = false;
		return BitmapFactory.decodeResource(view.getResources(), res, opts);
	}

	public void setRatio(float ratioX, float ratioY) {
		// Takes 0.5 off the base size, scales it, then truncates. For example, base 100 with ratio
		// 1.5 gives 99.5 × 1.5 = 149.25, which becomes 149.
		resize((int) ((float) (baseWidth - 0.5) * ratioX),
				(int) ((float) (baseHeight - 0.5) * ratioY));
	}

	public void resize(int width, int height) {
		// createScaledBitmap needs positive sizes, so a tiny ratio that truncates to 0 is raised
		// to 1 pixel.
		if (height <= 0)
			height = 1;
		if (width <= 0)
			width = 1;

		this.width = width;
		this.height = height;
		// Scales the current bmp rather than the decoded one, so repeated resizes build on one
		// another.
		bmp = Bitmap.createScaledBitmap(bmp, width, height, true);
	}

	public void rotate(float angle) {
		// N Degree
		Matrix mat = new Matrix();
		mat.setRotate(angle);
		// Rotation by a non-right angle enlarges the bounding box, so width and height are read
		// back from the new bitmap.
		bmp = Bitmap.createBitmap(
				bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), mat, false);
		width = bmp.getWidth();
		height = bmp.getHeight();
	}

	public Bitmap getBitmap() {
		return bmp;
	}

	public int getBaseWidth() {
		return baseWidth;
	}

	public int getBaseHeight() {
		return baseHeight;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public void recycle() {
		// Guards against a second call; after this, getBitmap() returns null.
		if (bmp != null) {
			bmp.recycle();
			bmp = null;
		}
	}
}
