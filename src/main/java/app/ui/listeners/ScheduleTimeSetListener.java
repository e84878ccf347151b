/*
 * Holds everything a follow-up reminder needs and, when a time is picked, hands it with the picker
 * view to LeadAdapter.saveFollowupReminder. The chosen hour and minute are not passed directly;
 * the helper gets them only through the picker view.
 */
package app.ui.listeners;

import android.app.TimePickerDialog;
import android.widget.EditText;
import android.widget.TimePicker;

import app.leads2.Lead;

import java.util.Calendar;

public final class ScheduleTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final LeadAdapter owner;
    public final Calendar calendar;
    public final EditText input;
    public final String key;
    public final Lead item;
    public final String label;

    public ScheduleTimeSetListener(LeadAdapter owner, Calendar calendar, EditText input, String key, Lead item, String label) {
        this.owner = owner;
        this.calendar = calendar;
        this.input = input;
        this.key = key;
        this.item = item;
        this.label = label;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        LeadAdapter.saveFollowupReminder(owner, calendar, input, key, item, label, view);
    }
}
