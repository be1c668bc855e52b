package com.game.good.carpet;

import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drives the table as a player would: the launcher activity as the program joins it, its surface
 * supplied by ShadowSurface, and touches at the positions PanelView drew.
 */
class Table {

	ActivityController<CarpetActivity> controller;
	CarpetActivity activity;
	Main main;
	PanelView panel;
	Bitmap screen;

	Table() {
		controller = Robolectric.buildActivity(CarpetActivity.class).setup();
		activity = controller.get();
		main = activity.main;
		panel = main.panelView;
		screen = ShadowSurface.show(main);
	}

	static void set(String key, Object value) {
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		if(value instanceof Boolean)
			editor.putBoolean(key, (Boolean) value);
		else
			editor.putString(key, value.toString());
		editor.commit();
	}

	// Spades, hearts, diamonds, clubs, each ace to king: the carpet holds spades 2 to king and
	// hearts 2 to 9, column by column; the stock ends with the king of clubs on top
	void deal() {
		Card[] cards = new Card[52];
		for(int i = 0; i < 52; i++) {
			cards[i] = new Card();
			cards[i].setSuit(i / 13 + 1);
			cards[i].setNumber(i % 13 + 1);
		}
		main.engine.layout.setLayout(cards);
		main.engine.layouts.clear();
		main.engine.addLayout(main.engine.layout);
		panel.drawView();
	}

	CardLayout layout() {
		return main.engine.getCardLayout();
	}

	// Answers the dialog on show, button as AlertDialog.BUTTON_POSITIVE or BUTTON_NEGATIVE
	void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void touch(int action, int x, int y) {
		main.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	void tap(DrawBitmap bmp) {
		tap(x(bmp), y(bmp));
	}

	void drag(int x, int y, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x2, y2);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	void drag(DrawBitmap from, DrawBitmap to) {
		drag(x(from), y(from), x(to), y(to));
	}

	static int x(DrawBitmap bmp) {
		return bmp.startX + bmp.x + bmp.getWidth() / 2;
	}

	static int y(DrawBitmap bmp) {
		return bmp.startY + bmp.y + bmp.getHeight() / 2;
	}

	// The colour at a point inside bmp, dx and dy from its top left corner
	int pixel(DrawBitmap bmp, int dx, int dy) {
		return screen.getPixel(bmp.startX + bmp.x + dx, bmp.startY + bmp.y + dy);
	}
}
