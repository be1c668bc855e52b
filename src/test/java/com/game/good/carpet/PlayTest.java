/*
 * Tests play on a dealt table: turning the stock, selecting a card and playing it to a foundation,
 * refilling the gap, dragging, the guide marks, undo and the win dialog. HIGHLIGHT and CURSOR are
 * the colours sampled to see a selection and a guide mark.
 */
package com.game.good.carpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
public class PlayTest {

	/**
	 * The colour of a selected card's edge, sampled near its left side.
	 */
	static final int HIGHLIGHT = Color.rgb(0xff, 0xd4, 0x00);
	/**
	 * The guide mark's colour, sampled at the cursor's centre from a card's corner.
	 */
	static final int CURSOR = Color.rgb(0xff, 0x3d, 0xf5);

	@Test
	public void tapOnStockTurnsItsTopCardWithSound() {
		Table table = new Table();
		table.deal();
		table.tap(table.panel.bmpPile1);

		CardLayout layout = table.layout();
		// The stock goes from 28 to 27 and the waste shows the turned card.
		assertEquals(27, layout.getPile1().size());
		assertEquals("4,13", layout.getPile2().getTopCard().getSeqString());
		assertEquals(1, table.main.engine.getMoves());
		assertTrue(shadowOf(table.main.soundManager.soundPool).wasResourcePlayed(R.raw.card));
		DrawBitmap waste = table.panel.bmpPile2;
		assertEquals(StartTest.suitColor(Card.SUIT_CLUB), table.pixel(waste, waste.getWidth() / 2, waste.getHeight() / 8));

		// An empty stock counts no move.
		layout.getPile1().clear();
		table.tap(table.panel.bmpPile1);
		assertEquals(1, table.main.engine.getMoves());
	}

	@Test
	public void tapSelectsAndPlaysToTheFoundationThenRefillsFromWasteElseStock() {
		Table table = new Table();
		table.deal();
		PanelView panel = table.panel;
		DrawBitmap two = panel.bmpPile3[0][0];

		table.tap(two);
		assertEquals(HIGHLIGHT, table.pixel(two, two.getWidth() / 20, two.getHeight() / 2));
		// A second tap on the selected card deselects it back to white.
		table.tap(two);
		assertEquals(Color.WHITE, table.pixel(two, two.getWidth() / 20, two.getHeight() / 2));

		table.tap(two);
		table.tap(panel.bmpPile4[0]);
		// A foundation that does not take the card is refused without counting a move.
		assertEquals(0, table.main.engine.getMoves());
		table.tap(panel.bmpPile4[2]);
		CardLayout layout = table.layout();
		assertEquals("1,2", layout.getPile4()[2].getTopCard().getSeqString());
		// With the waste empty, the gap is refilled from the stock's top card, 4,13.
		assertEquals("4,13", layout.getPile3()[0][0].getSeqString());
		assertEquals(27, layout.getPile1().size());
		assertEquals(1, table.main.engine.getMoves());

		table.tap(panel.bmpPile1);
		table.tap(panel.bmpPile3[1][0]);
		table.tap(panel.bmpPile4[2]);
		// With a card on the waste, the gap takes the waste card, 4,12, leaving the waste empty
		// and the stock at 26; the turn and the play make 3 moves.
		assertEquals("4,12", layout.getPile3()[1][0].getSeqString());
		assertEquals(0, layout.getPile2().size());
		assertEquals(26, layout.getPile1().size());
		assertEquals(3, table.main.engine.getMoves());
	}

	@Test
	public void dragPlaysToTheFoundationElseGoesBack() {
		Table.set("control", 2);
		Table.set("animation", 4);
		Table table = new Table();
		table.deal();
		PanelView panel = table.panel;

		table.drag(panel.bmpPile3[0][0], panel.bmpPile4[2]);
		CardLayout layout = table.layout();
		assertEquals("1,2", layout.getPile4()[2].getTopCard().getSeqString());

		// A drop on a carpet card is refused; the card stays and the moves stay at 1.
		table.drag(panel.bmpPile3[1][0], panel.bmpPile3[4][3]);
		assertEquals("1,3", layout.getPile3()[1][0].getSeqString());
		assertEquals(2, layout.getPile4()[2].size());
		assertEquals(1, table.main.engine.getMoves());
	}

	@Test
	public void guideMarksStockAndPlayableCardsThenFoundationsForTheSelection() {
		Table.set("animation", 4);
		Table table = new Table();
		table.deal();
		PanelView panel = table.panel;
		int c = panel.bmpCursor.getWidth() / 2;

		assertEquals(CURSOR, table.pixel(panel.bmpPile1, c, c));
		assertEquals(CURSOR, table.pixel(panel.bmpPile3[0][0], c, c));
		assertEquals(CURSOR, table.pixel(panel.bmpPile3[2][2], c, c));
		// Before a selection, the guide marks the stock and the playable carpet cards but not 1,0.
		assertNotEquals(CURSOR, table.pixel(panel.bmpPile3[1][0], c, c));

		// After the selection, only the foundation that takes the card is marked.
		table.tap(panel.bmpPile3[0][0]);
		assertEquals(CURSOR, table.pixel(panel.bmpPile4[2], c, c));
		assertNotEquals(CURSOR, table.pixel(panel.bmpPile4[0], c, c));
		assertNotEquals(CURSOR, table.pixel(panel.bmpPile3[0][0], c, c));
	}

	@Test
	public void undoGoesBackOneMoveAtATimeDownToTheDeal() {
		Table.set("animation", 4);
		Table table = new Table();
		table.deal();
		PanelView panel = table.panel;
		String deal = table.layout().getSeqString();

		table.tap(panel.bmpPile1);
		String turned = table.layout().getSeqString();
		table.tap(panel.bmpPile3[0][0]);
		table.tap(panel.bmpPile4[2]);
		assertEquals(2, table.main.engine.getMoves());

		table.tap(panel.bmpBtnUndo);
		assertEquals(turned, table.layout().getSeqString());
		table.tap(panel.bmpBtnUndo);
		// The third undo is already at the deal and changes nothing.
		table.tap(panel.bmpBtnUndo);
		assertEquals(deal, table.layout().getSeqString());
		assertEquals(0, table.main.engine.getMoves());

		CardLayout layout = table.layout();
		// Cutting the string just after its last '#' reads back as an empty stock.
		layout.setSeqString(turned.substring(0, turned.lastIndexOf('#') + 1));
		assertEquals(0, layout.getPile1().size());
	}

	@Test
	public void lastCardUpShowsTheWinAndCloseDealsANewGame() {
		Table.set("animation", 4);
		Table table = new Table();
		CardLayout layout = new CardLayout();
		// Puts every card on the foundations except one king, placed on the carpet.
		for(int i = 0; i < 4; i++)
			for(int number = 1; number <= 13; number++) {
				Card card = new Card();
				card.setSuit(new int[] { 3, 2, 1, 4 }[i]);
				card.setNumber(number);
				if(i == 3 && number == 13)
					layout.getPile3()[0][0] = card;
				else
					layout.getPile4()[i].pushCard(card);
			}
		table.main.engine.layout = layout;
		table.tap(table.panel.bmpPile3[0][0]);
		// Selecting alone shows no dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		table.tap(table.panel.bmpPile4[3]);

		assertTrue(table.main.engine.isCleared());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		// One move and one win, and the win is already saved to the stats preferences.
		assertEquals("1", ((TextView) dialog.findViewById(R.id.dlg_moves)).getText().toString());
		assertEquals("1", ((TextView) dialog.findViewById(R.id.dlg_wins)).getText().toString());
		assertEquals(1, new Stats(RuntimeEnvironment.getApplication()).getWins());

		table.answer(AlertDialog.BUTTON_POSITIVE);
		assertFalse(table.main.engine.isCleared());
		// OK deals a new game with 28 cards in the stock.
		assertEquals(28, table.layout().getPile1().size());
	}
}
