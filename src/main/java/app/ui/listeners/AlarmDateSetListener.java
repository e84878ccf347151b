/*
 * Receives the picked date for a lead's alarm and writes it into the Calendar passed in. It then
 * clears the clock fields, and only on Android M or later opens the time picker. On older releases
 * the user gets a short message and the flow stops there.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Build;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.Toast;

import app.leads2.Lead;

import java.util.Calendar;

/**
 * Date step of the alarm flow: stores the chosen date in the shared Calendar, then asks for a
 * time, which DateTimeSetListener receives.
 */
public final class AlarmDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final LeadAdapter host;
    public final Calendar calendar;
    public final Lead lead;

    public AlarmDateSetListener(LeadAdapter host, Calendar calendar, Lead lead) {
        this.host = host;
        this.calendar = calendar;
        this.lead = lead;
    }


    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

        // Hour, minute, second and AM_PM are reset so the Calendar reads midnight of the chosen
        // day until the time step overwrites them; e.g. picking 5 March gives 5 March 00:00:00.
        calendar.set(Calendar.HOUR, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.AM_PM, Calendar.AM);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            Calendar setAlarm = Calendar.getInstance();
            int HOUR = setAlarm.get(Calendar.HOUR_OF_DAY);
            int MINUTE = setAlarm.get(Calendar.MINUTE);
            Log.d("TAG", String.valueOf(calendar.getTimeInMillis()));
            // The same Calendar and lead go to DateTimeSetListener, which receives the time; the
            // picker starts at the current hour and minute, not at the cleared Calendar, and uses
            // the 12-hour format because the last argument is false.
            TimePickerDialog dialog = new TimePickerDialog(host.context, AlertDialog.THEME_HOLO_DARK, new DateTimeSetListener(host, calendar, lead), HOUR, MINUTE, false);
            dialog.setTitle("Select Time");
            dialog.show();

        } else {
            Toast.makeText(host.context, "Your Mobile was not support alarm events", Toast.LENGTH_SHORT).show();
        }

    }
}
