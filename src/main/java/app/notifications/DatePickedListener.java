/*
 * Second step of adding a reminder: the date dialog hands the chosen day here, and this listener
 * builds a Calendar for it and opens a time picker whose result goes to a TimeSetListener carrying
 * that Calendar.
 */
package app.notifications;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.widget.DatePicker;

import com.privavex.channelpartner.ui.notification.Notifications;

import app.listeners.TimeSetListener;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Day picked for a new reminder on the Notifications screen: opens the time picker (starting at
 * the hour and minute of now) for that day; TimeSetListener then asks for the note.
 */
public final class DatePickedListener implements DatePickerDialog.OnDateSetListener {
    public final Notifications notifications;
    public final Calendar now;

    public DatePickedListener(Notifications notifications, Calendar now) {
        this.notifications = notifications;
        this.now = now;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Local midnight of the picked day; the time of day is added once it is picked.
        Calendar picked = new GregorianCalendar(year, month, dayOfMonth);
        TimePickerDialog dialog = new TimePickerDialog(notifications, 4, new TimeSetListener(notifications, picked, 2),
                now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE), false);
        dialog.setTitle("Select Time");
        dialog.show();
    }
}
