/*
 * Sets the date half of a reminder. The picked date is written into the shared Calendar at
 * midnight, then a time picker opens whose listener receives that same Calendar to add the time.
 * On API levels below 23 it shows an error instead of the time picker.
 */
package app.lead.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.Calendar;

import app.listeners.TimeSetListener;

public final class ReminderDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final ActivityLeadDetails2 activity;
    public final Calendar dateTime;

    public ReminderDateSetListener(ActivityLeadDetails2 activity, Calendar datetime) {
        this.activity = activity;
        this.dateTime = datetime;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // Month is zero-based in both DatePicker and Calendar, so it passes through unchanged.
        dateTime.set(Calendar.YEAR, year);
        dateTime.set(Calendar.MONTH, month);
        dateTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        // HOUR 0 together with AM_PM 0 (AM) gives 00:00:00. Milliseconds are not cleared.
        dateTime.set(Calendar.HOUR, 0);
        dateTime.set(Calendar.MINUTE, 0);
        dateTime.set(Calendar.SECOND, 0);
        dateTime.set(Calendar.AM_PM, 0);
        if (Build.VERSION.SDK_INT >= 23) {
            Calendar cal = Calendar.getInstance();
            // The time picker starts at the current time and uses a 12-hour display, as the false
            // argument sets.
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int minute = cal.get(Calendar.MINUTE);
            Log.d("TAG", String.valueOf(dateTime.getTimeInMillis()));
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_DARK, new TimeSetListener(activity, dateTime, 1), hour, minute, false);
            timePickerDialog.setTitle("Select Time");
            timePickerDialog.show();
            return;
        }
        activity.showErrorSnackbar("Your Mobile was not support alarm events");
    }
}
