/*
 * Tests whole-game actions through Table: restart and quit behind a dialog, new game and its save,
 * a game resumed at the next start, and the menu items.
 */
package com.game.good.carpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
public class GameTest {

	@Test
	public void restartAsksThenDealsTheSameGameFromItsStart() {
		Table.set("animation", 4);
		Table table = new Table();
		String deal = table.layout().getSeqString();
		// Turning the stock is one move.
		table.tap(table.panel.bmpPile1);

		table.tap(table.panel.bmpBtnRestart);
		// Cancel leaves the move in place.
		table.answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, table.main.engine.getMoves());

		table.tap(table.panel.bmpBtnRestart);
		table.answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, table.main.engine.getMoves());
		// Restart brings back the deal string with no moves.
		assertEquals(deal, table.layout().getSeqString());
	}

	@Test
	public void newGameDealsAnotherAndSavesIt() {
		// Confirm off, so new game runs without a dialog.
		Table.set("confirm", false);
		Table table = new Table();
		String deal = table.layout().getSeqString();

		table.tap(table.panel.bmpBtnNewgame);
		String next = table.layout().getSeqString();
		assertNotEquals(deal, next);
		// A separate Engine reading the same preferences finds the new deal.
		Engine saved = new Engine(RuntimeEnvironment.getApplication());
		assertTrue(saved.load());
		assertEquals(next, saved.getCardLayout().getSeqString());
	}

	@Test
	public void quitClosesTheGameAfterOk() {
		Table table = new Table();
		table.tap(table.panel.bmpBtnQuit);
		// Nothing closes until OK.
		assertFalse(table.activity.isFinishing());
		table.answer(AlertDialog.BUTTON_POSITIVE);
		assertTrue(table.activity.isFinishing());
	}

	@Test
	public void gameLeftComesBackAtTheNextStartWhenSaveIsOn() {
		Table.set("animation", 4);
		Table table = new Table();
		table.tap(table.panel.bmpPile1);
		String game = table.layout().getSeqString();
		// Pausing saves, since save defaults to true.
		table.controller.pause().stop().destroy();

		table = new Table();
		assertEquals(game, table.layout().getSeqString());
		assertEquals(1, table.main.engine.getMoves());

		Table.set("save", false);
		table.controller.pause().stop().destroy();
		// With save off, the next start deals afresh instead of loading.
		assertNotEquals(game, new Table().layout().getSeqString());
	}

	@Test
	public void menuItemsDoTheButtonsWork() {
		Table.set("animation", 4);
		// Buttons off, so the actions come only from the menu.
		Table.set("buttons", false);
		Table table = new Table();
		table.tap(table.panel.bmpPile1);

		shadowOf(table.activity).clickMenuItem(R.id.menu_undo);
		assertEquals(0, table.main.engine.getMoves());
		// Undo returns the turned card, so the stock is back to 28.
		assertEquals(28, table.layout().getPile1().size());
		shadowOf(table.activity).clickMenuItem(R.id.menu_options);
		assertEquals(SettingsActivity.class.getName(), shadowOf(table.activity).getNextStartedActivity().getComponent().getClassName());
	}
}
