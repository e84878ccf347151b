// Stand-in for com.events.calendar.utils.EventDots (the EventsCalendar library's record of one
// month's days with events), which is not served. Only the members this app uses.
package com.events.calendar.utils;

import android.util.SparseBooleanArray;

import java.util.Calendar;

public final class EventDots {
    public final Calendar month;
    /** Day of month → true when an event dot is shown on that day. */
    public final SparseBooleanArray dates = new SparseBooleanArray();

    public EventDots(Calendar month) {
        this.month = (Calendar) month.clone();
    }
}
