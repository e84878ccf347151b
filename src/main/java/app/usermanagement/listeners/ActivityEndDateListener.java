/*
 * Handles the end date picked for the analytics range. It fills the shared Calendar with the
 * picked day at 11:59:59 PM and shows it as dd/MM/yy. It then stores the Calendar as
 * UserActivity.rangeEnd and, once a start date has also been set, asks the activity to rebuild its
 * analytics grid.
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

public final class ActivityEndDateListener implements DatePickerDialog.OnDateSetListener {
    public final UserActivity owner;
    public final Calendar calendar;
    public final TextView dateView;

    @Override
    public final void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        UserActivity listener = this.owner;
        Calendar selected = this.calendar;
        TextView target = this.dateView;
        Objects.requireNonNull(listener);
        // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the picker's month is
        // zero-based, as Calendar expects.
        selected.set(1, year);
        selected.set(2, month);
        selected.set(5, dayOfMonth);
        // Fields 10, 12, 13 and 9 are HOUR, MINUTE, SECOND and AM_PM. 11:59:59 with AM_PM 1 (PM)
        // is 23:59:59, so a range ending on the 5th covers the whole 5th.
        selected.set(10, 11);
        selected.set(12, 59);
        selected.set(13, 59);
        selected.set(9, 1);
        target.setText(new SimpleDateFormat("dd/MM/yy", Locale.US).format(selected.getTime()));
        UserActivity activity = listener;
        // The Calendar instance itself is stored, so later changes to it also change rangeEnd.
        activity.rangeEnd = selected;
        // The grid is built only when both ends exist; if the end is picked first, the start
        // listener triggers the build.
        if (activity.rangeStart != null) {
            activity.buildAnalyticsGrid();
        }
    }

    public ActivityEndDateListener(UserActivity owner, Calendar calendar, TextView dateView) {
        this.owner = owner;
        this.calendar = calendar;
        this.dateView = dateView;
    }
}
