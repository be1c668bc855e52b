/*
 * Hosts the game view and routes every user action to Main's PanelView. It finds Main in the
 * layout, and onResume redraws it with the current settings. onPause saves the game while saving
 * is on. Menu choices call the same PanelView actions as the buttons, and the confirm dialogs run
 * the chosen action on OK. Each handled menu choice and each OK ends with a redraw.
 */
package com.game.good.carpet;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

public class CarpetActivity extends Activity {

	Main main;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		main = (Main) findViewById(R.id.main);
	}

	// Back from the settings screen, the table shows the new choices
	@Override
	protected void onResume() {
		super.onResume();
		// initBitmap is only true between surfaceChanged and surfaceDestroyed, so a resume before
		// the surface exists draws nothing.
		if(main.initBitmap) {
			main.panelView.initBitmap();
			main.panelView.drawView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// This save is what Main's constructor later restores with engine.load.
		if(main.settings.getSave())
			main.engine.save();
	}

	// id 2 restart, 3 new game, 5 quit
	public void showDialog(int titleRes, int messageRes, final int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(titleRes);
		builder.setMessage(messageRes);
		builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The menu calls these actions with true, but the dialog's OK calls them with
				// false.
				if(id == 2)
					main.panelView.clickRestart(false);
				else if(id == 3)
					main.panelView.clickNewgame(false);
				else if(id == 5)
					main.finish();
				main.panelView.drawView();
			}
		});
		// Cancel has no listener, so the game stays as it was, as GameTest checks with one move
		// still counted.
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.show();
	}

	public void showPreference() {
		startActivity(new Intent(this, SettingsActivity.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		PanelView panelView = main.panelView;

		switch(item.getItemId()) {
		case R.id.menu_undo:
			panelView.clickUndo();
			break;
		case R.id.menu_restart:
			panelView.clickRestart(true);
			break;
		case R.id.menu_newgame:
			panelView.clickNewgame(true);
			break;
		case R.id.menu_options:
			panelView.clickOptions();
			break;
		case R.id.menu_quit:
			panelView.clickQuit();
			break;
		default:
			// Unknown items return here without the redraw.
			return super.onOptionsItemSelected(item);
		}
		panelView.drawView();
		return true;
	}

}
