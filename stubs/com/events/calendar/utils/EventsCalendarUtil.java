// Stand-in for com.events.calendar.utils.EventsCalendarUtil (the EventsCalendar library's date
// helper and calendar style settings, a Kotlin object), which is not served. Only the members this
// app uses: getDateString mode 10 gives "yyyy-MM-dd" (used as a month key by its first seven
// characters) and mode 20 gives "dd-MM-yyyy"; getMonthString mode 100 gives that "yyyy-MM" key.
// All zero-padded. The static fields are read by the calendar's month pages when they draw.
package com.events.calendar.utils;

import android.graphics.Color;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public final class EventsCalendarUtil {
    public static final EventsCalendarUtil INSTANCE = new EventsCalendarUtil();
    public static final int YYYY_MM_DD = 10;
    public static final int DD_MM_YYYY = 20;
    public static final int YYYY_MM = 100;

    /** Text sizes in sp, colour and typefaces of the dates, the week header and the month title. */
    public static float dateTextFontSize = 14f;
    public static float weekHeaderFontSize = 12f;
    public static float monthTitleFontSize = 16f;
    public static int primaryTextColor = Color.BLACK;
    public static Typeface datesTypeface = Typeface.DEFAULT;
    public static Typeface monthTitleTypeface = Typeface.DEFAULT_BOLD;
    /** Days of the week (Calendar.SUNDAY...) that cannot be selected, when the flag is set. */
    public static final ArrayList<Integer> disabledDaysInWeek = new ArrayList<>();
    public static boolean hasDisabledDaysInWeek = false;
    /** The selected day, set by EventsCalendar.setCurrentSelectedDate. */
    public static Calendar currentSelectedDate;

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

    public final String getMonthString(Calendar c, int displayMode) {
        if (c == null) {
            return "";
        }
        int month = c.get(Calendar.MONTH) + 1;
        int year = c.get(Calendar.YEAR);
        if (displayMode == YYYY_MM) {
            return String.format(Locale.ENGLISH, "%04d-%02d", year, month);
        }
        return String.format(Locale.ENGLISH, "%02d-%04d", month, year);
    }

    /** Number of months from minMonth's month to maxMonth's month, both included. */
    public final int getMonthCount(Calendar minMonth, Calendar maxMonth) {
        return getMonthPosition(maxMonth, minMonth) + 1;
    }

    /** Index of day's month among the months starting at minMonth's month (0 for that month). */
    public final int getMonthPosition(Calendar day, Calendar minMonth) {
        return (day.get(Calendar.YEAR) - minMonth.get(Calendar.YEAR)) * 12
                + day.get(Calendar.MONTH) - minMonth.get(Calendar.MONTH);
    }
}
