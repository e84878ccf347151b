/*
 * Time picker callback that passes the activity, calendar, tag string and the TimePicker view to
 * ActivityLeadDetails3.showReminderDialog. The hourOfDay and minute arguments are not applied to
 * the calendar here; the dialog receives the picker view.
 */
package app.lead.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Calendar;

public final class LeadTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ActivityLeadDetails3 activity;
    public final Calendar calendar;
    public final String timeTag;

    public LeadTimeSetListener(ActivityLeadDetails3 activity, Calendar calendar, String timeTag) {
        this.activity = activity;
        this.calendar = calendar;
        this.timeTag = timeTag;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ActivityLeadDetails3.showReminderDialog(activity, calendar, timeTag, view);
    }
}
