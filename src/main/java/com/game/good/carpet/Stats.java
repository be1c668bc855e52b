/*
 * Counts wins, starting from the "stats" preferences. countWins changes only the field, so save
 * must follow to keep the count.
 */
package com.game.good.carpet;

import android.content.Context;
import android.content.SharedPreferences;

public class Stats {

	SharedPreferences pref;
	int wins;

	public Stats(Context context) {
		pref = context.getSharedPreferences("stats", Context.MODE_PRIVATE);
		wins = pref.getInt("wins", 0);
	}

	public void countWins() {
		wins++;
	}

	public int getWins() {
		return wins;
	}

	public void save() {
		pref.edit().putInt("wins", wins).apply();
	}

}
