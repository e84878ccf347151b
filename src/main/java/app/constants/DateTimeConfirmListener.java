/*
 * Captures the state a reminder dialog needs at the moment the dialog is built. The which argument
 * is ignored, so any button this handler is attached to starts scheduling.
 */
package app.constants;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * On confirm, hands the id, text input, calendar and picker to scheduleEvent.
 */
public final class DateTimeConfirmListener
        implements DialogInterface.OnClickListener {
    public final FollowupTimelineFragment fragment;

    public final Long id;

    /**
     * The text field and the picker are stored as views, not as their text or time values.
     */
    public final EditText input;

    public final Calendar calendar;

    public final TimePicker picker;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        FollowupTimelineFragment.scheduleEvent(fragment, id, input, calendar, picker);
    }

    public DateTimeConfirmListener(FollowupTimelineFragment followupTimelineFragment, Long l, EditText editText, Calendar calendar, TimePicker timePicker) {
        this.fragment = followupTimelineFragment;
        this.id = l;
        this.input = editText;
        this.calendar = calendar;
        this.picker = timePicker;
    }
}
