/*
 * Bridges a TimePickerDialog back to ActivityLeadDetails3. It stores the calendar, target field,
 * label and extra string when the dialog is built, then hands them, with the picker, to the static
 * scheduleFollowupReminder once a time is chosen.
 */
package app.lead.listeners;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Calendar;

/**
 * Passes the picked time on to scheduleFollowupReminder, which writes it into the field and
 * schedules the reminder; the hour and minute are read from the picker there.
 */
public final class FieldTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final ActivityLeadDetails3 activity;
    /**
     * Held by reference, so changes the caller makes to this calendar before the time is set are
     * what scheduleFollowupReminder receives.
     */
    public final Calendar calendar;
    public final EditText timeField;
    public final String timeLabel;
    public final String extra;

    public FieldTimeSetListener(ActivityLeadDetails3 activity, Calendar calendar, EditText timeField, String timeLabel, String extra) {
        this.activity = activity;
        this.calendar = calendar;
        this.timeField = timeField;
        this.timeLabel = timeLabel;
        this.extra = extra;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        ActivityLeadDetails3.scheduleFollowupReminder(activity, calendar, timeField, timeLabel, extra, view);
    }
}
