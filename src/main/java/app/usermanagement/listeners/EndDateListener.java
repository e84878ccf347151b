/*
 * Handles a picked end date for a UserActivity range without rebuilding anything. It sets the
 * shared Calendar to the picked day at 11:59:59 PM, shows it with the pattern the caller passed
 * in, and stores the Calendar as rangeEnd.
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

public final class EndDateListener implements DatePickerDialog.OnDateSetListener {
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
        // HOUR 11, MINUTE 59 and SECOND 59 with AM_PM 1 (PM) give 23:59:59, the last second of the
        // picked day.
        selected.set(10, 11);
        selected.set(12, 59);
        selected.set(13, 59);
        selected.set(9, 1);
        // The pattern comes from the constructor, so an invalid pattern makes the SimpleDateFormat
        // constructor throw IllegalArgumentException here.
        target.setText(new SimpleDateFormat(pattern, Locale.US).format(selected.getTime()));
        // Only the end is stored; unlike ActivityEndDateListener, this listener never triggers the
        // analytics grid build.
        owner.rangeEnd = selected;
    }

    public EndDateListener(UserActivity activity, Calendar calendar, String dateFormat, TextView dateView) {
        this.activity = activity;
        this.calendar = calendar;
        this.dateFormat = dateFormat;
        this.dateView = dateView;
    }
}
