/*
 * Takes the date from a date picker, stores it at midnight in a shared Calendar, and then opens a
 * time picker that passes the same Calendar to the next listener. When both timeLabel and
 * timeField are given, FieldTimeSetListener receives them along with the activity, calendar and
 * extra. Otherwise LeadTimeSetListener receives only the activity, calendar and extra. Below
 * Android M the time step is not offered, and an error snackbar is shown instead.
 */
package app.lead.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Calendar;
import java.util.Objects;

public final class DateTimeSetListener implements DatePickerDialog.OnDateSetListener
{
    public final ActivityLeadDetails3 activity;
    /**
     * Shared with the time listener, which therefore sees the date set here.
     */
    public final Calendar calendar;
    public final String timeLabel;
    public final EditText timeField;
    public final String extra;

    public DateTimeSetListener(ActivityLeadDetails3 activity, Calendar calendar, String timeLabel, EditText timeField, String extra)
    {
        this.activity = activity;
        this.calendar = calendar;
        this.timeLabel = timeLabel;
        this.timeField = timeField;
        this.extra = extra;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int day)
    {


        Objects.requireNonNull(activity);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        // HOUR 0 with AM_PM 0 gives 00:00:00, so the chosen day starts at midnight before a time
        // is picked; milliseconds are left as they were.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, 0);

        // Both must be non-null to take the field path; if either is null the lead path is used.
        if (timeLabel != null && timeField != null)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Calendar currentTime = Calendar.getInstance();
                int hour = currentTime.get(Calendar.HOUR_OF_DAY);
                int minute = currentTime.get(Calendar.MINUTE);
                Log.d("TAG", String.valueOf(calendar.getTimeInMillis()));
                // The picker opens at the current hour and minute in 12-hour form, since the last
                // argument turns off the 24-hour view.
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_DARK,
                        new FieldTimeSetListener(activity, calendar, timeField, timeLabel, extra), hour, minute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            } else
            {
                activity.showErrorSnackbar("Your Mobile was not support alarm events");
            }
        } else
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            {
                Calendar currentTime = Calendar.getInstance();
                int hour = currentTime.get(Calendar.HOUR_OF_DAY);
                int minute = currentTime.get(Calendar.MINUTE);
                Log.d("TAG", String.valueOf(calendar.getTimeInMillis()));
                TimePickerDialog timePickerDialog = new TimePickerDialog(activity, TimePickerDialog.THEME_HOLO_DARK,
                        new LeadTimeSetListener(activity, calendar, extra), hour, minute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
            } else
            {
                activity.showErrorSnackbar("Your Mobile was not support alarm events");
            }
        }
    }
}
