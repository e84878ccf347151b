/*
 * Passes a picked time on to Notification.showReminderNotesDialog, along with the deadline
 * Calendar that the date step already set to midnight. The hour and minute arguments are not
 * written into the Calendar here; only the TimePicker view goes along.
 */
package app.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.privavex.channelpartner.ui.Notification;

import java.util.Calendar;

public final class NotificationTimeSetter implements TimePickerDialog.OnTimeSetListener{
    public final Notification notification;
    public final Calendar deadline;
    public NotificationTimeSetter(Notification notification, Calendar calendar){
        this.notification = notification;
        this.deadline = calendar;
    }
    @Override
    public void onTimeSet(TimePicker view,int hour,int minutes){
        Notification.showReminderNotesDialog(this.notification, this.deadline, view);
    }
}
