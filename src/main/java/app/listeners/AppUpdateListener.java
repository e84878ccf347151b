/*
 * Serves MainActivity in two roles: as the navigation drawer's item handler, and as the success
 * callback of an update-info query. As the drawer handler it maps each menu id to a screen class,
 * starts that screen and closes the drawer. As the update callback it may start an update flow
 * through the activity's appUpdateManager, then asks the activity to show its update dialog when
 * install status is 11. Both paths act only through the activity given to the constructor, reading
 * its drawerLayout and appUpdateManager fields.
 */
package app.listeners;

import android.content.Intent;
import android.content.IntentSender;
import android.util.Log;
import android.view.MenuItem;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AboutUs;
import com.privavex.channelpartner.ui.CalendarEvent;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.analytics.AnalyticsActivity;
import com.privavex.channelpartner.ui.analytics.LeadAnalytics;
import com.privavex.channelpartner.ui.help_support.Support;
import com.privavex.channelpartner.ui.inventory.DeveloperAddActivity;
import com.privavex.channelpartner.ui.menu.BillingActivity;
import com.privavex.channelpartner.ui.settings.IntegrationActivity;
import com.privavex.channelpartner.ui.settings.SettingsActivity;
import com.privavex.channelpartner.ui.usermanagement.LeadAssignActivity;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;
import com.google.android.material.navigation.NavigationView;

import java.util.Objects;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

/**
 * Drawer item handler and update-check callback for MainActivity; the object passed in must be an
 * AppUpdateInfo.
 */
public final class AppUpdateListener implements NavigationView.OnNavigationItemSelectedListener, OnSuccessListener<AppUpdateInfo> {
	/**
	 * Host activity: the Context for every intent, the owner of the drawer and update manager, and
	 * the activity handed to the update flow.
	 */
	public final MainActivity activity;

	/** A drawer item opens its screen and closes the drawer. */
	@Override
	public final boolean onNavigationItemSelected(MenuItem item) {
		Class<?> screen;
		// Each case only picks the target class, and the single start and drawer close below serve
		// every id. An id not matched here, including an unknown one, opens AboutUs.
		switch (item.getItemId()) {
			case R.id.manage_user: screen = UserDetailActivity.class; break;
			case R.id.billings: screen = BillingActivity.class; break;
			case R.id.integrations: screen = IntegrationActivity.class; break;
			case R.id.settings: screen = SettingsActivity.class; break;
			case R.id.dev_add: screen = DeveloperAddActivity.class; break;
			case R.id.share_leads: screen = LeadAssignActivity.class; break;
			case R.id.nav_analytics: screen = AnalyticsActivity.class; break;
			case R.id.nav_lead_analytics: screen = LeadAnalytics.class; break;
			case R.id.nav_reminders: screen = Notification.class; break;
			case R.id.nav_calendar: screen = CalendarEvent.class; break;
			case R.id.nav_support: screen = Support.class; break;
			default: screen = AboutUs.class;
		}
		activity.startActivity(new Intent(activity, screen));
		activity.drawerLayout.closeDrawers();
		// Returning true tells the NavigationView the selection was handled.
		return true;
	}

	@Override
	public final void onSuccess(AppUpdateInfo object) {
		AppUpdateInfo info = object;
		Objects.requireNonNull(activity);
		Log.d("App Update", "update check");
		// These log calls put the live value in the tag and the constant it is compared with in
		// the message; they change no state.
		Log.d(String.valueOf(info.updateAvailability()), String.valueOf(2));
		Log.d(String.valueOf(0), String.valueOf(info.isUpdateTypeAllowed(0)));
		Log.d(String.valueOf(info.installStatus()), String.valueOf(11));
		// Type 0 is checked first, so when both types are allowed the flow uses type 0, and type 1
		// is tried only when type 0 is refused. Neither branch runs unless availability equals 2.
		if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(0)) {
			try {
				// Request code 100 identifies this flow in the activity's result callback. A
				// SendIntentException is only printed, so the method still goes on to the
				// install-status check.
				activity.appUpdateManager.startUpdateFlowForResult(info, 0, activity, 100);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		} else if (info.updateAvailability() == 2 && info.isUpdateTypeAllowed(1)) {
			try {
				activity.appUpdateManager.startUpdateFlowForResult(info, 1, activity, 100);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}
		// This check runs whether or not a flow was started above, so a status of 11 shows the
		// dialog even when availability is not 2.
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
