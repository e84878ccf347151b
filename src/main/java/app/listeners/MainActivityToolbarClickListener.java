/*
 * Click handler for MainActivity actions chosen by mode: 0 collapses the fab menu, 1 toggles the
 * navigation drawer, and any other value opens InventoryAddActivity.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

import java.util.Objects;

public final class MainActivityToolbarClickListener implements View.OnClickListener {
	/**
	 * Set once by the constructor; any value other than 0 and 1, negatives included, opens the
	 * inventory form.
	 */
	public final int mode;
	public final MainActivity activity;

	@Override
	public final void onClick(View view) {
		switch (mode) {
		case 0: {
			MainActivity _activity = activity;
			int initialIndex = MainActivity.INITIAL_INDEX;
			_activity.collapseFabMenu();
			break;
		}
		case 1: {
			MainActivity _activity = activity;
			// Mode 1 toggles the drawer: closes it when open, opens it otherwise.
			if (_activity.drawerLayout.isOpen()) {
				_activity.drawerLayout.close();
			} else {
				_activity.drawerLayout.open();
			}
			break;
		}
		default: {
			Context _activity = activity;
			int initialIndex = MainActivity.INITIAL_INDEX;
			Objects.requireNonNull(_activity);
			// The activity serves as the Context for the intent, so the form is started from this
			// activity.
			_activity.startActivity(new Intent(_activity, InventoryAddActivity.class));
			break;
		}
		}
	}

	public MainActivityToolbarClickListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
}
