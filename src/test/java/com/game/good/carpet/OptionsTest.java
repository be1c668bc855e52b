/*
 * Tests that the options button opens the settings screen and that choices made there show on the
 * table after it resumes, including an own colour that keeps its last good value.
 */
package com.game.good.carpet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
public class OptionsTest {

	@Test
	public void optionsButtonOpensTheSettingsScreen() {
		Table table = new Table();
		table.tap(table.panel.bmpBtnOptions);
		Intent intent = shadowOf(table.activity).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void choicesOnTheSettingsScreenShowOnTheTable() {
		Table table = new Table();
		table.deal();
		PanelView panel = table.panel;
		int stockY = panel.bmpPile1.y;

		// The resume after the changes runs CarpetActivity.onResume, which reloads the bitmaps and
		// redraws.
		table.controller.pause();
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		((ListPreference) screen.findPreference("background_color")).setValue("9");
		((ListPreference) screen.findPreference("card_back")).setValue("2");
		((ListPreference) screen.findPreference("card_face")).setValue("2");
		table.controller.resume();

		assertEquals(BackgroundColor.getColor(9), table.screen.getPixel(0, 0));
		// With buttons shown, the bottom row is black.
		assertEquals(Color.BLACK, table.screen.getPixel(0, table.screen.getHeight() - 1));
		assertEquals(Color.rgb(0x2b, 0x4a, 0x86), table.pixel(panel.bmpBtnQuit, 12, panel.bmpBtnQuit.getHeight() / 2));
		assertEquals(Color.rgb(0x8b, 0x1a, 0x4a), table.pixel(panel.bmpPile1, panel.baseCardWidth / 2, panel.baseCardHeight / 2));
		// The jack of spades: design 2 draws it in an oval, so the corner of its face is the white base
		DrawBitmap jack = panel.bmpPile3[4][1];
		assertEquals(Color.WHITE, table.pixel(jack, jack.getWidth() * 15 / 100, jack.getHeight() / 10));

		table.controller.pause();
		((CheckBoxPreference) screen.findPreference("buttons")).setChecked(false);
		table.controller.resume();
		assertEquals(BackgroundColor.getColor(9), table.screen.getPixel(0, table.screen.getHeight() - 1));
		assertTrue(panel.bmpPile1.y > stockY);
	}

	@Test
	public void ownColourShowsAndAnEntryThatIsNoColourKeepsIt() {
		Table.set("background_color", 35);
		Table.set("background_color_red", 200);
		Table table = new Table();
		// Red 200 comes from the entry; green and blue are the other two parts shown.
		assertEquals(Color.rgb(200, 81, 0), table.screen.getPixel(0, 0));

		// Not a number, so red stays 200.
		Table.set("background_color_red", "red");
		table.panel.drawView();
		assertEquals(Color.rgb(200, 81, 0), table.screen.getPixel(0, 0));
		// Above 255, so red stays 200 again.
		Table.set("background_color_red", 300);
		table.panel.drawView();
		assertEquals(Color.rgb(200, 81, 0), table.screen.getPixel(0, 0));
	}
}
