/*
 * Click handler for three MainActivity actions, picked by mode. Mode 0 clears the stored
 * lead_detail_object preference and restarts the activity on its current page with a slide
 * animation. Mode 1 opens DetailActivity1, and any other mode opens AddLeadActivity unless the
 * main fab is hidden or hiding.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.leadactivity.AddLeadActivity;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;

import java.util.Objects;

public final class MainActivityAddClickListener implements View.OnClickListener {
	public final int mode;
	public final MainActivity activity;

	@Override
	public final void onClick(View v) {
		switch (mode) {
		case 0: {
			MainActivity _activity = activity;
			int initialIndex = MainActivity.INITIAL_INDEX;
			_activity.editor = _activity.prefs.edit();
			_activity.editor.putString("lead_detail_object", "");
			// apply updates the in-memory preferences at once and writes to disk in the
			// background, so the cleared value is visible before the restart below.
			_activity.editor.apply();
			Intent i = _activity.getIntent();
			// The activity's own launch intent is reused, so its extras carry over; page is set to
			// the current pager index as a string, for example "2" for the third tab.
			i.putExtra("page", "" + _activity.viewPager.getCurrentItem());
			_activity.startActivity(i);
			// finish removes the old instance after the new one is started, and the slide
			// animation applies to that switch.
			_activity.finish();
			_activity.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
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
			// The add-lead screen opens only while the main fab is not (being) hidden.
			if (!_activity.fab.isOrWillBeHidden()) {
				Intent i = new Intent(_activity, AddLeadActivity.class);
				_activity.startActivity(i);
			}
			break;
		}
		}
	}

	public MainActivityAddClickListener(MainActivity activity, int mode) {
		this.mode = mode;
		this.activity = activity;
	}
}
