/*
 * Handles the start half of a date-range filter. The picked date goes into the caller's Calendar
 * at 00:00:00, is shown in a TextView, and the Calendar is stored as the screen's start date. Mode
 * 0 targets a Notification and writes rangeStart; any other mode targets a NotificationFragment
 * and writes startDate. EndDateSetter fills the matching end fields for the same two screens.
 */
package app.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privavex.channelpartner.ui.Notification;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

import app.reminder.NotificationFragment;

public final class StartDateSetter implements DatePickerDialog.OnDateSetListener {
    public final Object target;
    public final Calendar calendar;
    public final TextView textView;
    public final int mode;

    public StartDateSetter(Object target, Calendar calendar, TextView textView, int mode) {
        this.mode = mode;
        this.target = target;
        this.calendar = calendar;
        this.textView = textView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                setNotificationStart((Notification) this.target, this.calendar, this.textView, view, year, monthOfYear, dayOfMonth);
                break;
            default:
                setNotificationFragmentStart((NotificationFragment) this.target, this.calendar, this.textView, view, year, monthOfYear, dayOfMonth);
        }
    }

    private static void setNotificationStart(Notification notification, Calendar startC, TextView tvStartDate, DatePicker datePicker, int year, int month, int day) {
        Objects.requireNonNull(notification);
        startC.set(Calendar.YEAR, year);
        startC.set(Calendar.MONTH, month);
        startC.set(Calendar.DAY_OF_MONTH, day);
        // HOUR is the 12-hour field, so 0 with AM_PM forced to AM gives midnight. Milliseconds
        // keep their earlier value.
        startC.set(Calendar.HOUR, 0);
        startC.set(Calendar.MINUTE, 0);
        startC.set(Calendar.SECOND, 0);
        startC.set(Calendar.AM_PM, Calendar.AM);

        tvStartDate.setText(new SimpleDateFormat(notification.shortDateFormat, Locale.US).format(startC.getTime()));
        // Once this is set, applyNotificationFilter gets past its from-date check when the range
        // is 100.
        notification.rangeStart = startC;
    }

    private static void setNotificationFragmentStart(NotificationFragment fragment, Calendar startC, TextView tvStartDate, DatePicker datePicker, int year, int month, int day) {
        int zero = NotificationFragment.defaultFilter;
        Objects.requireNonNull(fragment);
        startC.set(Calendar.YEAR, year);
        startC.set(Calendar.MONTH, month);
        startC.set(Calendar.DAY_OF_MONTH, day);
        startC.set(Calendar.HOUR, 0);
        startC.set(Calendar.MINUTE, 0);
        startC.set(Calendar.SECOND, 0);
        startC.set(Calendar.AM_PM, Calendar.AM);

        // Formatted with the fragment's own dateFormat pattern in the US locale, and only then is
        // the Calendar reference stored.
        tvStartDate.setText(new SimpleDateFormat(fragment.dateFormat, Locale.US).format(startC.getTime()));
        fragment.startDate = startC;
    }
}
