/*
 * Checks that starting the game deals a fresh table and draws it: Table builds the activity with a
 * ShadowSurface screen, then the test reads pile sizes from the engine's CardLayout and samples
 * screen pixels inside each drawn pile through Table.pixel.
 */
package com.game.good.carpet;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
public class StartTest {

	@Test
	public void startDealsAndDrawsTheTable() {
		Table table = new Table();
		PanelView panel = table.panel;
		CardLayout layout = table.layout();

		// Right after dealing, pile1 holds 28 cards and pile2 none; each of the four pile4 stacks
		// holds one card numbered 1.
		assertEquals(28, layout.getPile1().size());
		assertEquals(0, layout.getPile2().size());
		for(int i = 0; i < 4; i++) {
			assertEquals(1, layout.getPile4()[i].size());
			assertEquals(1, layout.getPile4()[i].getTopCard().getNumber());
		}

		assertEquals(BackgroundColor.getColor(1), table.screen.getPixel(0, 0));
		assertEquals(Color.rgb(0x00, 0x83, 0x8f), table.pixel(panel.bmpPile1, panel.baseCardWidth / 2, panel.baseCardHeight / 2));
		for(int i = 0; i < 5; i++) {
			for(int j = 0; j < 4; j++) {
				DrawBitmap cell = panel.bmpPile3[i][j];
				// Near the left edge at mid height the cell must be white; centred an eighth down
				// it must show its card's suit colour.
				assertEquals(Color.WHITE, table.pixel(cell, cell.getWidth() / 20, cell.getHeight() / 2));
				assertEquals(suitColor(layout.getPile3()[i][j].getSuit()), table.pixel(cell, cell.getWidth() / 2, cell.getHeight() / 8));
			}
		}
		for(int i = 0; i < 4; i++) {
			DrawBitmap pile = panel.bmpPile4[i];
			assertEquals(suitColor(layout.getPile4()[i].getTopCard().getSuit()), table.pixel(pile, pile.getWidth() / 2, pile.getHeight() / 8));
		}
		assertEquals(Color.rgb(0xf0, 0xe6, 0xc8), table.pixel(panel.bmpBtnQuit, 12, panel.bmpBtnQuit.getHeight() / 2));
	}

	static int suitColor(int suit) {
		// Index 0 is unused; suits 1 to 4 each map to an opaque ARGB colour.
		return new int[] { 0, 0xff111111, 0xffc40000, 0xff0047c4, 0xff007a1e }[suit];
	}
}
