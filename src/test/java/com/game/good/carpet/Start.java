package com.game.good.carpet;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.QueuedWork;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The start, not a test: the launcher activity under Robolectric, the stand-in for Android, at the
 * screen of -Dscreen (Robolectric qualifiers), its surface supplied by ShadowSurface as the phone
 * would. It plays the steps of -Dsteps in order and writes each picture to target/table-N.png.
 * Steps: x,y taps there; x,y:x2,y2 drags; ok and cancel answer a dialog; menu:undo (restart,
 * newgame, options, quit) picks from the options menu; key=value sets a choice on the settings
 * screen; back leaves that screen; again leaves the game and starts it anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSurface.class)
public class Start {

	static final File PHONE = new File("target/phone");

	Table table;
	ActivityController<SettingsActivity> options;

	@Test
	public void start() throws Exception {
		RuntimeEnvironment.setQualifiers(System.getProperty("screen", "w411dp-h891dp-420dpi"));
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		copy(PHONE, prefs);
		table = new Table();
		map();
		picture(0, "start");

		String steps = System.getProperty("steps", "").trim();
		int n = 1;
		for(String step : steps.isEmpty() ? new String[0] : steps.split("\\s+"))
			picture(n++, play(step));

		if(options == null)
			table.controller.pause();
		QueuedWork.waitToFinish();
		copy(prefs, PHONE);
	}

	// What the phone keeps between starts: the app's preferences, saved game and wins
	static void copy(File from, File to) throws Exception {
		from.mkdirs();
		to.mkdirs();
		for(File file : from.listFiles())
			Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	// Where the stock, the waste, the carpet, the foundations and the buttons lie on the screen
	void map() {
		PanelView panel = table.panel;
		System.out.println("table " + table.main.getWidth() + "x" + table.main.getHeight()
				+ ", design " + table.main.getBaseWidth() + "x" + table.main.getBaseHeight());
		System.out.println("stock " + at(panel.bmpPile1) + ", waste " + at(panel.bmpPile2)
				+ ", buttons from " + at(panel.bmpBtnUndo) + " every " + (panel.bmpBtnRestart.x - panel.bmpBtnUndo.x));
		for(int j = 0; j < 4; j++) {
			String row = "carpet row " + j + ":";
			for(int i = 0; i < 5; i++)
				row += " " + at(panel.bmpPile3[i][j]);
			System.out.println(row);
		}
		for(int i = 0; i < 4; i++)
			System.out.println("foundation " + i + ": " + at(panel.bmpPile4[i]));
	}

	String play(String step) {
		if(step.equals("ok") || step.equals("cancel")) {
			table.answer(step.equals("ok") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE);
		} else if(step.startsWith("menu:")) {
			shadowOf(table.activity).clickMenuItem(table.activity.getResources().getIdentifier("menu_" + step.substring(5), "id", "com.game.good.carpet"));
			shadowOf(Looper.getMainLooper()).idle();
		} else if(step.contains("=")) {
			String[] kv = step.split("=", 2);
			Preference pref = options.get().findPreference(kv[0]);
			if(pref instanceof CheckBoxPreference)
				((CheckBoxPreference) pref).setChecked(Boolean.parseBoolean(kv[1]));
			else if(pref instanceof ListPreference)
				((ListPreference) pref).setValue(kv[1]);
			else
				((EditTextPreference) pref).setText(kv[1]);
		} else if(step.equals("back")) {
			options.pause().stop().destroy();
			options = null;
			table.controller.resume();
			map();
		} else if(step.equals("again")) {
			table.controller.pause().stop().destroy();
			table = new Table();
			map();
		} else {
			String[] p = step.split("[,:]");
			if(p.length == 2)
				table.tap(Integer.parseInt(p[0]), Integer.parseInt(p[1]));
			else
				table.drag(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]));
		}

		Intent intent = shadowOf(table.activity).getNextStartedActivity();
		if(intent != null) {
			table.controller.pause();
			options = Robolectric.buildActivity(SettingsActivity.class, intent).setup();
			return step + ": the settings screen is open";
		}
		if(table.activity.isFinishing())
			return step + ": the game has closed";
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if(dialog != null && dialog.isShowing()) {
			TextView time = (TextView) dialog.findViewById(R.id.dlg_time);
			if(time != null)
				return step + ": " + shadowOf(dialog).getTitle() + " time " + time.getText() + ", moves "
						+ ((TextView) dialog.findViewById(R.id.dlg_moves)).getText() + ", wins "
						+ ((TextView) dialog.findViewById(R.id.dlg_wins)).getText();
			return step + ": " + shadowOf(dialog).getMessage() + " (ok or cancel)";
		}
		return step;
	}

	static String at(DrawBitmap bmp) {
		return Table.x(bmp) + "," + Table.y(bmp);
	}

	void picture(int n, String what) throws Exception {
		CardLayout layout = table.layout();
		File file = new File("target/table-" + n + ".png");
		try(FileOutputStream out = new FileOutputStream(file)) {
			table.screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(n + " " + what + " -> " + file + " (stock " + layout.getPile1().size()
				+ ", waste " + layout.getPile2().size() + ", moves " + table.main.engine.getMoves() + ")");
	}
}
