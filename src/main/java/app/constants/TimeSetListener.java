/*
 * After a time is picked, passes the shared calendar and the picker view to showReminderDialog.
 * The hour and minute arguments are not written into the calendar here.
 */
package app.constants;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import java.util.Calendar;

public final class TimeSetListener
        implements TimePickerDialog.OnTimeSetListener {
    public final FollowupTimelineFragment fragment;

    public final Calendar calendar;

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minute) {
        FollowupTimelineFragment.showReminderDialog(fragment, calendar, view);
    }

    public TimeSetListener(FollowupTimelineFragment followupTimelineFragment, Calendar calendar) {
        this.fragment = followupTimelineFragment;
        this.calendar = calendar;
    }
}
