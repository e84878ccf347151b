/*
 * Forwards a dialog confirmation to a static scheduleReminder helper, passing along the stored
 * time, text field, calendar and picker, and choosing by kind between the lead list and the lead
 * details screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TimePicker;

import app.leads2.Lead;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Calendar;

public final class TimePickerConfirmListener implements DialogInterface.OnClickListener {
    /**
     * Kind 0 routes to the lead adapter with a Lead; any other value routes to the details screen
     * with a String. The owner and second slot must match that choice, or the cast fails on click.
     */
    public final int kind;
    public final Object owner;
    /**
     * A boxed value passed through unchanged, so a null here reaches the helper as null.
     */
    public final Long time;
    public final EditText editText;
    public final Calendar calendar;
    public final TimePicker picker;
    public final Object second;

    public TimePickerConfirmListener(Object owner, Long time, EditText editText, Calendar calendar, TimePicker picker, Object second, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.time = time;
        this.editText = editText;
        this.calendar = calendar;
        this.picker = picker;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                LeadAdapter.scheduleReminder((LeadAdapter) this.owner, this.time, this.editText, this.calendar, picker, (Lead) this.second);
                return;
            default:
                ActivityLeadDetails3.scheduleReminder((ActivityLeadDetails3) this.owner, this.time, this.editText, this.calendar, picker, (String) this.second);
        }
    }
}
