package app.listeners;

import android.content.IntentSender;
import android.util.Log;
import android.view.MenuItem;

import com.privavex.channelpartner.ui.MainActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Update-check callback for MainActivity; the object passed in must be an AppUpdateInfo.
 */
public final class AppUpdateListener implements NavigationView.OnNavigationItemSelectedListener, OnSuccessListener<AppUpdateInfo> {
	public final MainActivity activity;

	/** The drawer's item actions are not in the first commit; a tap only closes the drawer. */
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		activity.drawerLayout.closeDrawers();
		return true;
	}

	@Override
	public final void onSuccess(AppUpdateInfo object) {
		MainActivity activity = this.activity;
		AppUpdateInfo info = object;
		int initialIndex = MainActivity.INITIAL_INDEX;
		Objects.requireNonNull(activity);
		Log.d("App Update", "update check");
		Log.d(String.valueOf(info.updateAvailability()), String.valueOf(2));
		Log.d(String.valueOf(0), String.valueOf(info.isUpdateTypeAllowed(0)));
		Log.d(String.valueOf(info.installStatus()), String.valueOf(11));
		// Mode 0 is tried before mode 1; at most one flow starts.
		if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(0)) {
			try {
				activity.appUpdateManager.startUpdateFlowForResult(info, 0, activity, 100);
			} catch (IntentSender.SendIntentException e) {
				// A failed start is only logged; the status check below still runs.
				e.printStackTrace();
			}
		} else if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(1)) {
			try {
				activity.appUpdateManager.startUpdateFlowForResult(info, 1, activity, 100);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
		// The status check runs whether or not a flow was started.
		if (info.installStatus() == 11) {
			activity.showUpdateDialog();
		} else {
			Log.e("TAG", "checkForAppUpdateAvailability: something else");
		}
	}

	public AppUpdateListener(MainActivity activity) {
		this.activity = activity;
	}
}
