/*
 * Handles a picked date by resetting the given calendar to midnight of that day. When a field name
 * and target field were supplied, it opens a time picker whose ScheduleTimeSetListener receives
 * the same calendar, field, lead and formatted date to finish the schedule. The calendar is
 * changed in place, so the caller's instance sees the new date.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import app.leads2.Lead;

import java.util.Calendar;

public final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    public final LeadAdapter owner;
    public final Calendar calendar;
    public final String fieldName;
    public final EditText dateField;
    public final String formattedDate;
    public final Lead lead;

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        LeadAdapter adapter = this.owner;
        Calendar dateCalendar = this.calendar;
        String scheduleField = this.fieldName;
        EditText targetField = this.dateField;
        String formattedDate = this.formattedDate;
        Lead lead = this.lead;
        // Field 1 is Calendar.YEAR. The picker's month is zero-based, matching Calendar.MONTH, so
        // picking March gives 2.
        dateCalendar.set(1, year);
        dateCalendar.set(Calendar.MONTH, month);
        dateCalendar.set(Calendar.DATE, dayOfMonth);
        // HOUR 0 with AM_PM set to AM gives 00:00:00; MILLISECOND is not reset and keeps whatever
        // the calendar held.
        dateCalendar.set(Calendar.HOUR, 0);
        dateCalendar.set(Calendar.MINUTE, 0);
        dateCalendar.set(Calendar.SECOND, 0);
        dateCalendar.set(Calendar.AM_PM, Calendar.AM);
        // Without both values, the date is stored in the calendar and nothing else follows.
        if (scheduleField != null && targetField != null) {
            // Only API 23 and later get the time picker, seeded with the current time in 12-hour
            // display; older devices get a toast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Calendar calendar2 = Calendar.getInstance();
                int currentHour = calendar2.get(Calendar.HOUR_OF_DAY);
                int currentMinute = calendar2.get(Calendar.MINUTE);
                Log.d("TAG", String.valueOf(dateCalendar.getTimeInMillis()));
                TimePickerDialog timePickerDialog = new TimePickerDialog(adapter.context, 2, new ScheduleTimeSetListener(adapter, dateCalendar, targetField, scheduleField, lead, formattedDate), currentHour, currentMinute, false);
                timePickerDialog.setTitle("Select Time");
                timePickerDialog.show();
                return;
            }
            Toast.makeText(adapter.context, "Your Mobile was not support alarm events", Toast.LENGTH_SHORT).show();
        }
    }

    public DateSetHandler(LeadAdapter leadAdapter, Calendar calendar, String Str, EditText editText, String Str1, Lead lead) {
        this.owner = leadAdapter;
        this.calendar = calendar;
        this.fieldName = Str;
        this.dateField = editText;
        this.formattedDate = Str1;
        this.lead = lead;
    }
}
