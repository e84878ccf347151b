/*
 * Time-picker callback that hands the stored calendar and the picker view to the reminder dialog
 * of one of three screens. Mode picks the screen: 0 CalendarEvent, 1 ActivityLeadDetails2, any
 * other Notifications. hourOfDay and minute are not passed on; the receiving method gets the
 * picker view itself.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.notify.MainActivity2;

import com.privavex.channelpartner.ui.CalendarEvent;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.notification.Notifications;

import java.util.Calendar;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
	public final int mode;
	public final MainActivity2 target;
	public final Calendar calendar;

	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		switch (mode) {
		case 0:
			CalendarEvent.Companion.showReminderDialog((CalendarEvent) target, calendar, view);
			break;
		case 1:
			ActivityLeadDetails2.showReminderDialog((ActivityLeadDetails2) target, calendar, view);
			break;
		default:
			Notifications.showReminderDialog((Notifications) target, calendar, view);
			break;
		}
	}

	public TimeSetListener(MainActivity2 target, Calendar calendar, int mode) {
		this.mode = mode;
		this.target = target;
		this.calendar = calendar;
	}
}
