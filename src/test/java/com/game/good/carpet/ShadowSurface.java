package com.game.good.carpet;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Stand-in for the phone's surface under Robolectric: the holder draws on a bitmap of the view's
 * size, and show() calls its callbacks as the phone does when the surface comes up.
 */
@Implements(SurfaceView.class)
public class ShadowSurface extends ShadowSurfaceView {

	final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static Bitmap show(SurfaceView view) {
		Holder holder = ((ShadowSurface) Shadow.extract(view)).holder;
		holder.bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		for(SurfaceHolder.Callback callback : holder.getCallbacks())
			callback.surfaceCreated(holder);
		holder.emitSurfaceChanged(0, view.getWidth(), view.getHeight());
		return holder.bitmap;
	}

	static class Holder extends ShadowSurfaceView.FakeSurfaceHolder {
		Bitmap bitmap;

		@Override
		public Canvas lockCanvas() {
			return bitmap == null ? null : new Canvas(bitmap);
		}
	}
}
