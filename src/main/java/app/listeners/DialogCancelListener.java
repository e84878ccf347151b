/*
 * Dialog click handler whose every mode ends by cancelling the dialog it was called from,
 * whichever button was pressed. It keeps no state besides mode, so the four static instances can
 * be shared by any number of dialogs.
 */
package app.listeners;

import android.content.DialogInterface;

import com.privavex.channelpartner.ui.CalendarEvent;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.notification.Notifications;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
	public final int mode;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
		case 0:
			int defaultValue = CalendarEvent.DEFAULT_VALUE;
			// cancel, unlike dismiss, also fires the dialog's cancel listener if one is set.
			dialog.cancel();
			break;
		case 1:
			int defaultFlag2 = Notification.DEFAULT_FLAG2;
			dialog.cancel();
			break;
		case 2:
			int noValue = ActivityLeadDetails2.NO_VALUE;
			dialog.cancel();
			break;
		default:
			int notificationsDefault = Notifications.DEFAULT_VALUE;
			dialog.cancel();
			break;
		}
	}

	public DialogCancelListener(int mode) {
		this.mode = mode;
	}

	/**
	 * One shared instance per mode; mode 3 and any other value take the default branch.
	 */
	public static final DialogCancelListener CALENDAR_CANCEL = new DialogCancelListener(0);
	public static final DialogCancelListener NOTIFICATION_CANCEL = new DialogCancelListener(1);
	public static final DialogCancelListener ACTIVITY_CANCEL = new DialogCancelListener(2);
	public static final DialogCancelListener NOTIFICATIONS_CANCEL = new DialogCancelListener(3);
}
