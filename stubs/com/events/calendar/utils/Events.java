// Stand-in for com.events.calendar.utils.Events (the EventsCalendar library's store of the days
// that carry events), which is not served. Only the members this app uses: the month range, the
// number of months in it and one EventDots entry per month, keyed "yyyy-MM".
package com.events.calendar.utils;

import java.util.Calendar;
import java.util.HashMap;

public final class Events {
    public static Calendar minMonth;
    public static Calendar maxMonth;
    public static int monthsCount;
    public static HashMap<String, EventDots> monthsMap = new HashMap<>();

    private Events() {
    }

    /** Whether day is marked in its month's entry; false when the month has no entry. */
    public static boolean hasEvent(Calendar day) {
        EventDots dots = monthsMap.get(EventsCalendarUtil.INSTANCE.getMonthString(day, EventsCalendarUtil.YYYY_MM));
        return dots != null && dots.dates.get(day.get(Calendar.DAY_OF_MONTH));
    }
}
