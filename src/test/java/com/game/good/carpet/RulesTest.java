/*
 * Tests the foundation rule of checkPile4 and the time text of PanelView.getTime.
 */
package com.game.good.carpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
public class RulesTest {

	static Card card(int suit, int number) {
		Card card = new Card();
		card.setSuit(suit);
		card.setNumber(number);
		return card;
	}

	@Test
	public void foundationTakesTheNextNumberOfItsSuitOnly() {
		// checkPile4 needs no Main, so null works here.
		PanelView panel = new PanelView(null);
		// The first card is the one played and the second is the foundation's top; only the same
		// suit and one number higher passes.
		assertTrue(panel.checkPile4(card(Card.SUIT_HEART, 2), card(Card.SUIT_HEART, 1)));
		assertTrue(panel.checkPile4(card(Card.SUIT_CLUB, 13), card(Card.SUIT_CLUB, 12)));
		assertFalse(panel.checkPile4(card(Card.SUIT_DIAMOND, 2), card(Card.SUIT_HEART, 1)));
		assertFalse(panel.checkPile4(card(Card.SUIT_HEART, 3), card(Card.SUIT_HEART, 1)));
		assertFalse(panel.checkPile4(card(Card.SUIT_HEART, 1), card(Card.SUIT_HEART, 2)));
	}

	@Test
	public void timePlayedIsWrittenInTheUnitsItNeeds() {
		Table table = new Table();
		Engine engine = table.main.engine;
		// 5400 ms shows as 5 s; adding 60000 gives 65400, shown as 1 min 05 s; adding 3660000
		// gives 3725400, shown as 1 h 02 min 05 s.
		engine.startTime = System.currentTimeMillis() - 5400;
		assertEquals("5 s", table.panel.getTime());
		engine.startTime -= 60000;
		assertEquals("1 min 05 s", table.panel.getTime());
		engine.startTime -= 3660000;
		assertEquals("1 h 02 min 05 s", table.panel.getTime());
	}
}
