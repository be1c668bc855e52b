/*
 * Loads the card sound into a SoundPool. play(id) indexes sounds, where entry 1 is the card
 * sound's pool id.
 */
package com.game.good.carpet;

import android.content.Context;
import android.media.SoundPool;

public class SoundManager {

	SoundPool soundPool;
	int[] sounds;

	public SoundManager(Context context) {
		soundPool = new SoundPool.Builder().build();
		// Sound 1 is the card's move
		sounds = new int[] { 0, soundPool.load(context, R.raw.card, 1) };
	}

	public void play(int id) {
		// Full volume on both channels, no loop, normal rate.
		soundPool.play(sounds[id], 1.0f, 1.0f, 0, 0, 1.0f);
	}

}
