package app.listeners;

import android.content.IntentSender;
import android.util.Log;

import com.privavex.channelpartner.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import y8.b_2;

/**
 * Update-check callback for MainActivity; the object passed in must be a p8.a_2.
 */
public final class AppUpdateListener implements NavigationView.a_2, b_2 {
	public final MainActivity activity;

	@Override
	public final void a(Object object) {
		MainActivity activity = this.activity;
		p8.a_2 info = (p8.a_2) object;
		int initialIndex = MainActivity.INITIAL_INDEX;
		Objects.requireNonNull(activity);
		Log.d("App Update", "update check");
		Log.d(String.valueOf(info.a), String.valueOf(2));
		Log.d(String.valueOf(0), String.valueOf(info.a(0)));
		Log.d(String.valueOf(info.b), String.valueOf(11));
		// Mode 0 is tried before mode 1; at most one flow starts.
		if (info.a == 2 && info.a(0)) {
			try {
				activity.appUpdateManager.a(info, 0, activity);
			} catch (IntentSender.SendIntentException e) {
				// A failed start is only logged; the status check below still runs.
				e.printStackTrace();
			}
		} else if (info.a == 2 && info.a(1)) {
			try {
				activity.appUpdateManager.a(info, 1, activity);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
		// The status check runs whether or not a flow was started.
		if (info.b == 11) {
			activity.showUpdateDialog();
		} else {
			Log.e("TAG", "checkForAppUpdateAvailability: something else");
		}
	}

	public AppUpdateListener(MainActivity activity) {
		this.activity = activity;
	}
}
