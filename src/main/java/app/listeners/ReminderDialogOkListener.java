/*
 * Dialog confirm handler that passes the time, text field, calendar and time picker it was built
 * with to the scheduling method of one of four screens. Mode picks the screen: 0 CalendarEvent, 1
 * Notification, 2 ActivityLeadDetails2, any other Notifications. The target is stored as
 * MainActivity2 and cast to that screen class, so the two must agree or the click throws a
 * ClassCastException.
 */
package app.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TimePicker;

import app.notify.MainActivity2;

import com.privavex.channelpartner.ui.CalendarEvent;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.notification.Notifications;

import java.util.Calendar;

public final class ReminderDialogOkListener implements DialogInterface.OnClickListener {
	public final int mode;
	public final MainActivity2 target;
	public final Long time;
	public final EditText text;
	public final Calendar calendar;
	public final TimePicker picker;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		switch (mode) {
		case 0:
			CalendarEvent.Companion.scheduleReminder((CalendarEvent) target, time, text, calendar, picker);
			break;
		case 1:
			Notification.saveReminder((Notification) target, time, text, calendar, picker);
			break;
		case 2:
			ActivityLeadDetails2.scheduleReminder((ActivityLeadDetails2) target, time, text, calendar, picker);
			break;
		default:
			Notifications.scheduleReminder((Notifications) target, time, text, calendar, picker);
			break;
		}
	}

	public ReminderDialogOkListener(MainActivity2 target, Long time, EditText text, Calendar calendar,
	TimePicker picker, int mode) {
		this.mode = mode;
		this.target = target;
		this.time = time;
		this.text = text;
		this.calendar = calendar;
		this.picker = picker;
	}
}
