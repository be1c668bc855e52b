/*
 * A canvas view that owns the game's parts and connects them. The constructor creates the
 * settings, engine, stats, sound and PanelView, and restores the saved game or deals a new one.
 * surfaceChanged sizes the design to the surface, builds the bitmaps, has PanelView load them and
 * draws. initBitmap gates the touches and CarpetActivity's redraw until that has happened.
 */
package com.game.good.carpet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/*
 * The game's surface: sizes the design to the screen, loads the bitmaps and hands the touches
 * to PanelView.
 */
public class Main extends BasicCanvas implements SurfaceHolder.Callback {

	CarpetActivity context;
	Settings settings;
	Engine engine;
	Stats stats;
	SoundManager soundManager;
	BitmapManager bitmapManager;
	PanelView panelView;

	/**
	 * True from surfaceChanged until surfaceDestroyed.
	 */
	boolean initBitmap;

	public Main(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = (CarpetActivity) context;

		settings = new Settings(context);
		engine = new Engine(context);
		stats = new Stats(context);
		soundManager = new SoundManager(context);
		panelView = new PanelView(this);

		// When saving is off, load is never tried, so an old saved game is ignored.
		if(!settings.getSave() || !engine.load())
			engine.newgame();

		getHolder().addCallback(this);
	}

	public BitmapManager getBitmapManager() {
		return bitmapManager;
	}

	public void finish() {
		context.finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Must come before BitmapManager, whose rate reads the base width set here.
		setSize(width, height, 0);
		// Rebuilt on every surface change, so the bitmaps match the new size.
		bitmapManager = new BitmapManager(this);
		panelView.initBitmap();
		initBitmap = true;
		panelView.drawView();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		initBitmap = false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches before the bitmaps exist are consumed but do nothing.
		if(!initBitmap)
			return true;

		int x = (int) event.getX();
		int y = (int) event.getY();

		switch(event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			panelView.touchEvent(x, y);
			// Only a press redraws here; move and up are left to PanelView.
			panelView.drawView();
			break;
		case MotionEvent.ACTION_MOVE:
			panelView.touchEventMove(x, y);
			break;
		case MotionEvent.ACTION_UP:
			panelView.touchEventUp(x, y);
			break;
		}
		return true;
	}

}
