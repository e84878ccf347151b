/*
 * Click handler for MainActivity: mode 0 opens DeveloperAddActivity, mode 1 opens DetailActivity1,
 * and any other mode opens or closes the fab menu.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.inventory.DeveloperAddActivity;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;

import java.util.Objects;

public final class MainActivityClickListener implements View.OnClickListener {
	public final int mode;
	public final MainActivity activity;

	@Override
	public final void onClick(View v) {
		switch (mode) {
		case 0: {
			Context _activity = activity;
			int initialIndex = MainActivity.INITIAL_INDEX;
			Objects.requireNonNull(_activity);
			_activity.startActivity(new Intent(_activity, DeveloperAddActivity.class));
			break;
		}
		case 1: {
			Context _activity = activity;
			int initialIndex = MainActivity.INITIAL_INDEX;
			Objects.requireNonNull(_activity);
			_activity.startActivity(new Intent(_activity, DetailActivity1.class));
			break;
		}
		default: {
			MainActivity _activity = activity;
			// Taps are ignored while the fab is not shown. Otherwise fabMenuOpen decides between
			// expanding and collapsing, so one button toggles the menu.
			if (_activity.fab.isShown()) {
				if (!_activity.fabMenuOpen) {
					_activity.expandFabMenu();
				} else {
					_activity.collapseFabMenu();
				}
			}
			break;
		}
		}
	}

	public MainActivityClickListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
}
