/*
 * Handles the start date picked for the analytics range. It fills the shared Calendar with the
 * picked day at midnight and shows it as dd/MM/yy. It then stores the Calendar as
 * UserActivity.rangeStart and, if an end date is already set, rebuilds the analytics grid.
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

public final class ActivityStartDateListener implements DatePickerDialog.OnDateSetListener {
    public final UserActivity owner;
    public final Calendar calendar;
    public final TextView dateView;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        UserActivity listener = this.owner;
        Calendar selected = this.calendar;
        TextView target = this.dateView;
        Objects.requireNonNull(listener);
        // Fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH, with the picker's zero-based month
        // passed straight through.
        selected.set(1, year);
        selected.set(2, month);
        selected.set(5, dayOfMonth);
        // HOUR 0, MINUTE 0 and SECOND 0 with AM_PM 0 (AM) give 00:00:00, so a range starting on
        // the 5th includes all of the 5th.
        selected.set(10, 0);
        selected.set(12, 0);
        selected.set(13, 0);
        selected.set(9, 0);
        target.setText(new SimpleDateFormat("dd/MM/yy", Locale.US).format(selected.getTime()));
        UserActivity activity = listener;
        // The Calendar instance is stored, not a copy, so later changes to it move rangeStart too.
        activity.rangeStart = selected;
        // The grid waits until both ends exist; whichever date is picked second triggers the
        // build.
        if (activity.rangeEnd != null) {
            activity.buildAnalyticsGrid();
        }
    }

    public ActivityStartDateListener(UserActivity owner, Calendar calendar, TextView dateView) {
        this.owner = owner;
        this.calendar = calendar;
        this.dateView = dateView;
    }
}
