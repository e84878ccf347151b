// Stand-in for com.events.calendar.utils.EventsCalendarUtil (the EventsCalendar library's date
// helper, a Kotlin object), which is not served. Only the date-string member this app calls:
// mode 10 gives "yyyy-MM-dd" (used as a month key by its first seven characters) and mode 20
// gives "dd-MM-yyyy", both zero-padded.
package com.events.calendar.utils;

import java.util.Calendar;
import java.util.Locale;

public final class EventsCalendarUtil {
    public static final EventsCalendarUtil INSTANCE = new EventsCalendarUtil();
    public static final int YYYY_MM_DD = 10;
    public static final int DD_MM_YYYY = 20;

    private EventsCalendarUtil() {
    }

    public final String getDateString(Calendar c, int displayMode) {
        if (c == null) {
            return "";
        }
        int day = c.get(Calendar.DAY_OF_MONTH);
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        if (displayMode == DD_MM_YYYY) {
            return String.format(Locale.ENGLISH, "%02d-%02d-%04d", day, month, year);
        }
        return String.format(Locale.ENGLISH, "%04d-%02d-%02d", year, month, day);
    }
}
