/*
 * Stores a date picked in a picker dialog into a caller-owned Calendar, shows it in a TextView,
 * and publishes that Calendar on the owning screen as one end of a filter range. Modes 0 and 1 set
 * an end date at 23:59:59 on a Notification or NotificationFragment. Mode 2 and every other mode
 * set a start date at 00:00:00 on a ReminderFragment or LeadsFragment. The screen keeps a
 * reference to the same Calendar object the listener mutates.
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

import app.home.LeadsFragment;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;

public final class EndDateSetter implements DatePickerDialog.OnDateSetListener {
    public final Object target;
    public final Calendar calendar;
    public final TextView textView;
    public final int mode;

    /**
     * The Calendar and TextView belong to the caller. Each pick rewrites the same Calendar, so a
     * range already stored on the target changes with it.
     */
    public EndDateSetter(Object target,Calendar calendar, TextView textView, int mode) {
        this.mode = mode;
        this.target =target;
        this.calendar = calendar;
        this.textView = textView;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        switch (this.mode) {
            case 0:
                setNotificationEnd((Notification) this.target, this.calendar, this.textView, view, year, monthOfYear, dayOfMonth);
                break;
            case 1:
                setNotificationFragmentEnd((NotificationFragment) this.target, this.calendar, this.textView, view, year, monthOfYear, dayOfMonth);
                break;
            case 2:
                setReminderStart((ReminderFragment) this.target, this.calendar, this.textView, view, year, monthOfYear, dayOfMonth);
                break;
            default:
                setLeadsFrom((LeadsFragment) this.target, this.calendar, this.textView, view, year, monthOfYear, dayOfMonth);
        }
    }

    private static void setNotificationEnd(Notification notification, Calendar endCal, TextView tvEndDate, DatePicker datePicker, int year, int month, int day) {
        Objects.requireNonNull(notification);
        endCal.set(Calendar.YEAR, year);
        endCal.set(Calendar.MONTH, month);
        endCal.set(Calendar.DAY_OF_MONTH, day);
        // HOUR 11 with AM_PM set to PM below gives 23:59:59, the last second of the picked day.
        // Milliseconds are left as they were.
        endCal.set(Calendar.HOUR, 11);
        endCal.set(Calendar.MINUTE, 59);
        endCal.set(Calendar.SECOND, 59);
        endCal.set(Calendar.AM_PM, Calendar.PM);

        // The pattern comes from the screen's shortDateFormat. The US locale keeps the output the
        // same whatever the device language.
        tvEndDate.setText(new SimpleDateFormat(notification.shortDateFormat, Locale.US).format(endCal.getTime()));
        // Assigned after formatting. applyNotificationFilter checks this field for null before
        // accepting a custom range.
        notification.rangeEnd = endCal;
    }

    private static void setNotificationFragmentEnd(NotificationFragment fragment, Calendar endC, TextView tvEndDate, DatePicker datePicker, int year, int month, int day) {
        int zero = NotificationFragment.defaultFilter;
        Objects.requireNonNull(fragment);
        endC.set(Calendar.YEAR, year);
        endC.set(Calendar.MONTH, month);
        endC.set(Calendar.DAY_OF_MONTH, day);
        // Same end-of-day setting as the Notification case. Here the format comes from the
        // fragment's dateFormat and the result goes to endDate.
        endC.set(Calendar.HOUR, 11);
        endC.set(Calendar.MINUTE, 59);
        endC.set(Calendar.SECOND, 59);
        endC.set(Calendar.AM_PM, Calendar.PM);

        tvEndDate.setText(new SimpleDateFormat(fragment.dateFormat, Locale.US).format(endC.getTime()));
        fragment.endDate = endC;
    }

    private static void setReminderStart(ReminderFragment fragment, Calendar startC, TextView tvStartDate, DatePicker datePicker, int year, int month, int day) {

        int FILTER_ALL = ReminderFragment.FILTER_ALL;
        Objects.requireNonNull(fragment);
        startC.set(Calendar.YEAR, year);
        startC.set(Calendar.MONTH, month);
        startC.set(Calendar.DAY_OF_MONTH, day);
        // Start of day: HOUR 0 with AM_PM set to AM gives 00:00:00.
        startC.set(Calendar.HOUR, 0);
        startC.set(Calendar.MINUTE, 0);
        startC.set(Calendar.SECOND, 0);
        startC.set(Calendar.AM_PM, Calendar.AM);

        tvStartDate.setText(new SimpleDateFormat(fragment.dateFormat, Locale.US).format(startC.getTime()));
        // Mode 2 writes only rangeStart on the ReminderFragment and never touches an end date.
        fragment.rangeStart = startC;
    }

    private static void setLeadsFrom(LeadsFragment fragment, Calendar startC, TextView tvStartDate, DatePicker datePicker, int year, int month, int day){
        int ZERO = LeadsFragment.ZERO;
        Objects.requireNonNull(fragment);
        startC.set(Calendar.YEAR, year);
        startC.set(Calendar.MONTH, month);
        startC.set(Calendar.DAY_OF_MONTH, day);
        startC.set(Calendar.HOUR, 0);
        startC.set(Calendar.MINUTE, 0);
        startC.set(Calendar.SECOND, 0);
        startC.set(Calendar.AM_PM, Calendar.AM);

        // The leads filter uses a fixed two-digit day/month/year pattern instead of a format field
        // on the screen.
        tvStartDate.setText(new SimpleDateFormat("dd/MM/yy", Locale.US).format(startC.getTime()));
        fragment.calendarFrom = startC;
    }
}
