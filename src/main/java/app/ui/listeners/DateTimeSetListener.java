/*
 * Passes a time-picker result to LeadAdapter.updateFollowupTime, along with the adapter, calendar
 * and lead captured at construction. The picked hour and minute reach the helper only through the
 * picker view.
 */
package app.ui.listeners;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.leads2.Lead;

import java.util.Calendar;

public final class DateTimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final LeadAdapter owner;
    public final Calendar calendar;
    public final Lead item;

    public DateTimeSetListener(LeadAdapter owner, Calendar calendar, Lead item) {
        this.owner = owner;
        this.calendar = calendar;
        this.item = item;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        LeadAdapter.updateFollowupTime(owner, calendar, item, view);
    }
}
