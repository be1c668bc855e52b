/*
 * Reads the choices made on the settings screen from the default shared preferences. The
 * constructor first writes the defaults from preferences.xml without overwriting existing values.
 * List choices are stored as strings and parsed to int. The three own-colour parts are checked and
 * fall back to the last good value.
 */
package com.game.good.carpet;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The choices of the settings screen (res/xml/preferences.xml).
 */
public class Settings {

	SharedPreferences pref;

	// The own colour last read; an entry that is no colour value keeps it
	int red = BackgroundColor.getRed(1);
	int green = BackgroundColor.getGreen(1);
	int blue = BackgroundColor.getBlue(1);

	public Settings(Context context) {
		PreferenceManager.setDefaultValues(context, R.xml.preferences, false);
		pref = PreferenceManager.getDefaultSharedPreferences(context);
	}

	int getInt(String key) {
		// Relies on setDefaultValues having stored a number string for each list key.
		return Integer.parseInt(pref.getString(key, ""));
	}

	int getColor(String key, int color) {
		try {
			// trim accepts padded entries; "red" fails to parse and 300 is outside 0 to 255, so
			// both return the colour passed in.
			int value = Integer.parseInt(pref.getString(key, "").trim());
			if(0 <= value && value <= 255)
				return value;
		} catch(NumberFormatException e) {
		}
		return color;
	}

	public int getAnimation() {
		return getInt("animation");
	}

	public boolean getButtons() {
		return pref.getBoolean("buttons", true);
	}

	public int getCardFace() {
		return getInt("card_face");
	}

	public int getCardBack() {
		return getInt("card_back");
	}

	public int getBackgroundColor() {
		return getInt("background_color");
	}

	public int getBackgroundColorRed() {
		// Storing the result makes the next invalid entry keep this value, as OptionsTest checks
		// with 200.
		return red = getColor("background_color_red", red);
	}

	public int getBackgroundColorGreen() {
		return green = getColor("background_color_green", green);
	}

	public int getBackgroundColorBlue() {
		return blue = getColor("background_color_blue", blue);
	}

	public int getControl() {
		return getInt("control");
	}

	public boolean getGuide() {
		return pref.getBoolean("guide", true);
	}

	public boolean getConfirm() {
		return pref.getBoolean("confirm", true);
	}

	public boolean getSave() {
		return pref.getBoolean("save", true);
	}

}
