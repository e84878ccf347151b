// Stand-in for com.events.calendar.views.EventsCalendar (the EventsCalendar library's month
// calendar, a ViewPager of month pages), which is not served. Only the members this app uses:
// the month range, the callback, the months adapter, the selection and the page listener.
package com.events.calendar.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.events.calendar.adapters.MonthsAdapter;
import com.events.calendar.utils.EventsCalendarUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class EventsCalendar extends ViewPager {

    /** Told about the day the user taps (a copy, so the receiver may change it). */
    public interface Callback {
        void onDaySelected(Calendar selectedDate);
    }

    public Calendar minMonth;
    public Calendar maxMonth;
    public Callback callback;
    public MonthsAdapter monthsAdapter;
    public int currentMonthPosition;
    public final OnPageChangeListener pageChangeListener = new SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentMonthPosition = position;
        }
    };
    private final ArrayList<Calendar> selectedDates = new ArrayList<>();

    public EventsCalendar(Context context) {
        super(context);
    }

    public EventsCalendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearSelection() {
        selectedDates.clear();
        EventsCalendarUtil.currentSelectedDate = null;
    }

    public void setCurrentSelectedDate(Calendar date) {
        selectedDates.add(date);
        EventsCalendarUtil.currentSelectedDate = date;
    }

    public List<Calendar> getDatesFromSelectedRange() {
        return new ArrayList<>(selectedDates);
    }

    /** Called by a month page when one of its selectable days is tapped. */
    public void onDayTapped(Calendar day) {
        clearSelection();
        setCurrentSelectedDate(day);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).invalidate();
        }
        if (callback != null) {
            callback.onDaySelected((Calendar) day.clone());
        }
    }
}
