package app.reminder;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.home.LeadsFragment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Sets the end date (endDate, or calendarTo on a LeadsFragment) on the owning fragment from the
 * picked day. kind 0 means a NotificationFragment; any
 * other kind is cast to LeadsFragment, so a mismatched fragment throws ClassCastException.
 */
public final class DateSetListener implements DatePickerDialog.OnDateSetListener{
    public final int kind;
    public final Fragment fragment;
    public final Calendar calendar;
    public final TextView textView;

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        switch (kind) {
            case 0: {
                NotificationFragment owner = (NotificationFragment) fragment;
                // end of the chosen day, 11:59:59 PM
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // HOUR 11 with AM_PM set to PM yields 23:59:59, so the end bound covers almost all
                // of the chosen day. Milliseconds stay as they were.
                calendar.set(Calendar.HOUR, 11);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.AM_PM, Calendar.PM);
                textView.setText(new SimpleDateFormat(owner.dateFormat, Locale.US).format(calendar.getTime()));
                // The same Calendar instance is stored, not a copy, so later picks through this
                // listener mutate the stored endDate.
                owner.endDate = calendar;
                break;
            }
            default: {
                LeadsFragment owner = (LeadsFragment) fragment;
                // end of the chosen day, 11:59:59 PM
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, month);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                calendar.set(Calendar.HOUR, 11);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.AM_PM, Calendar.PM);
                textView.setText(new SimpleDateFormat("dd/MM/yy", Locale.US).format(calendar.getTime()));
                owner.calendarTo = calendar;
                break;
            }
        }
    }

    public DateSetListener(Fragment fragment, Calendar calendar, TextView textView, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.calendar = calendar;
        this.textView = textView;
    }
}
