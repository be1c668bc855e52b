/*
 * Maps a 1-based palette number to an Android colour, looking up its red, green and blue parts in
 * a fixed table of 34 entries.
 */
package com.game.good.carpet;

import android.graphics.Color;

public class BackgroundColor {

	// 34 colour list
	static int[][] data = new int[][] {
		new int[] { 0, 81, 0 },
		new int[] { 0, 81, 0 },
		new int[] { 34, 139, 34 },
		new int[] { 46, 139, 87 },
		new int[] { 144, 238, 144 },
		new int[] { 85, 107, 47 },
		new int[] { 107, 142, 35 },
		new int[] { 128, 128, 0 },
		new int[] { 8, 37, 103 },
		new int[] { 65, 105, 225 },
		new int[] { 100, 149, 237 },
		new int[] { 135, 206, 250 },
		new int[] { 123, 17, 19 },
		new int[] { 90, 56, 57 },
		new int[] { 188, 143, 143 },
		new int[] { 139, 69, 19 },
		new int[] { 184, 134, 11 },
		new int[] { 205, 133, 63 },
		new int[] { 244, 164, 96 },
		new int[] { 222, 184, 135 },
		new int[] { 255, 218, 185 },
		new int[] { 240, 230, 140 },
		new int[] { 49, 0, 98 },
		new int[] { 75, 48, 141 },
		new int[] { 147, 112, 219 },
		new int[] { 186, 85, 211 },
		new int[] { 221, 160, 221 },
		new int[] { 255, 166, 201 },
		new int[] { 222, 165, 164 },
		new int[] { 232, 204, 215 },
		new int[] { 105, 105, 105 },
		new int[] { 128, 128, 128 },
		new int[] { 169, 169, 169 },
		new int[] { 211, 211, 211 },
	};
	
	/**
	 * Valid input is 1 to 34; 0 or anything above 34 throws ArrayIndexOutOfBoundsException in the
	 * getters. Palette numbers 1 and 2 give the same colour, because the first two rows are equal.
	 */
	public static int getColor(int val) {
		// val starts 1
		int r = getRed(val);
		int g = getGreen(val);
		int b = getBlue(val);
		return Color.rgb(r, g, b);
	}

	public static int getRed(int val) {
		// The table is 0-based, so val 1 reads row 0.
		return data[val - 1][0];
	}

	public static int getGreen(int val) {
		return data[val - 1][1];
	}

	public static int getBlue(int val) {
		return data[val - 1][2];
	}
	
}
