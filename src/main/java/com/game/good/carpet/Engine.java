/*
 * Holds the game in play as a CardLayout, along with every position reached, each kept as its
 * getSeqString. Entry 0 is always the deal and the last entry is the current position. newgame
 * deals a shuffled deck of 52, and addLayout records each move. restart and undoLayout rebuild the
 * layout from the stored strings. save and load keep the list and the time played in the "engine"
 * preferences.
 */
package com.game.good.carpet;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * The game in play: its layout, the recorded layouts from the deal on (by getSeqString), and the
 * time played.
 */
public class Engine {

	SharedPreferences pref;
	CardLayout layout;
	ArrayList<String> layouts = new ArrayList<String>();
	long startTime;

	public Engine(Context context) {
		pref = context.getSharedPreferences("engine", Context.MODE_PRIVATE);
	}

	public CardLayout getCardLayout() {
		return layout;
	}

	public void newgame() {
		ArrayList<Card> list = new ArrayList<Card>();
		// Every suit value from SUIT_SPADE through SUIT_CLUB gets numbers 1 to 13.
		for(int suit = Card.SUIT_SPADE; suit <= Card.SUIT_CLUB; suit++) {
			for(int number = 1; number <= 13; number++) {
				Card card = new Card();
				card.setSuit(suit);
				card.setNumber(number);
				list.add(card);
			}
		}
		Collections.shuffle(list);

		layout = new CardLayout();
		layout.setLayout(list.toArray(new Card[0]));
		layouts.clear();
		addLayout(layout);
		startTime = System.currentTimeMillis();
	}

	public void restart() {
		// Needs a prior newgame or load, since entry 0 must exist.
		String deal = layouts.get(0);
		layouts.clear();
		layouts.add(deal);
		setLayout(deal);
		startTime = System.currentTimeMillis();
	}

	public void addLayout(CardLayout layout) {
		layouts.add(layout.getSeqString());
	}

	public void undoLayout() {
		// With only the deal left, undo does nothing, so getMoves never drops below 0.
		if(layouts.size() > 1) {
			layouts.remove(layouts.size() - 1);
			setLayout(layouts.get(layouts.size() - 1));
		}
	}

	void setLayout(String seq) {
		layout = new CardLayout();
		layout.setSeqString(seq);
	}

	public boolean isCleared() {
		int count = 0;
		for(CardPile pile : layout.getPile4())
			count += pile.size();
		// Cleared once the foundations hold all 52 cards together.
		return count == 52;
	}

	public int getMoves() {
		// For example, the deal plus two moves is 3 entries, which gives 2 moves.
		return layouts.size() - 1;
	}

	public long getTime() {
		return System.currentTimeMillis() - startTime;
	}

	public void save() {
		// The strings are joined by "/", so a sequence string containing "/" would split wrongly
		// on load.
		pref.edit().putString("layouts", TextUtils.join("/", layouts))
				.putLong("time", getTime()).apply();
	}

	public boolean load() {
		String seq = pref.getString("layouts", "");
		// With nothing saved it returns false, and Main then deals a new game.
		if("".equals(seq))
			return false;

		layouts = new ArrayList<String>(Arrays.asList(seq.split("/")));
		setLayout(layouts.get(layouts.size() - 1));
		// Moves startTime back by the saved elapsed time, so a game saved at 5000 ms carries on
		// from 5 s.
		startTime = System.currentTimeMillis() - pref.getLong("time", 0);
		return true;
	}

}
