/*
 * Handles a picked start date for a UserActivity range without rebuilding anything. It sets the
 * shared Calendar to the picked day at midnight, shows it with the pattern the caller passed in,
 * and stores the Calendar as rangeStart.
 */
package app.usermanagement.listeners;

import android.app.DatePickerDialog;
import android.widget.DatePicker;
import android.widget.TextView;

import com.privavex.channelpartner.ui.usermanagement.UserActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public final class StartDateListener implements DatePickerDialog.OnDateSetListener {
    public final UserActivity activity;
    public final Calendar calendar;
    public final String dateFormat;
    public final TextView dateView;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        UserActivity owner = this.activity;
        Calendar selected = this.calendar;
        String pattern = this.dateFormat;
        TextView target = this.dateView;
        Objects.requireNonNull(owner);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, with the picker's zero-based month
        // used directly.
        selected.set(1, year);
        selected.set(2, month);
        selected.set(5, dayOfMonth);
        // HOUR 0, MINUTE 0 and SECOND 0 with AM_PM 0 (AM) give 00:00:00, the first second of the
        // picked day.
        selected.set(10, 0);
        selected.set(12, 0);
        selected.set(13, 0);
        selected.set(9, 0);
        // The pattern comes from the constructor, so an invalid pattern makes SimpleDateFormat
        // throw IllegalArgumentException at this point.
        target.setText(new SimpleDateFormat(pattern, Locale.US).format(selected.getTime()));
        // Only the start is stored; unlike ActivityStartDateListener, this listener never triggers
        // the analytics grid build.
        owner.rangeStart = selected;
    }

    public StartDateListener(UserActivity activity, Calendar calendar, String dateFormat, TextView dateView) {
        this.activity = activity;
        this.calendar = calendar;
        this.dateFormat = dateFormat;
        this.dateView = dateView;
    }
}
