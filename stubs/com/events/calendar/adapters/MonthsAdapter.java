// Stand-in for com.events.calendar.adapters.MonthsAdapter (the EventsCalendar library's pager
// adapter with one page per month), which is not served. Only the members this app uses.
package com.events.calendar.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.events.calendar.utils.EventsCalendarUtil;
import com.events.calendar.views.EventsCalendar;
import com.events.calendar.views.MonthView;

import java.util.Calendar;

public class MonthsAdapter extends PagerAdapter {
    private final EventsCalendar calendar;
    private final Calendar minMonth;
    private final int count;

    public MonthsAdapter(EventsCalendar calendar, Calendar minMonth, Calendar maxMonth) {
        this.calendar = calendar;
        this.minMonth = (Calendar) minMonth.clone();
        this.minMonth.set(Calendar.DAY_OF_MONTH, 1);
        this.count = EventsCalendarUtil.INSTANCE.getMonthCount(minMonth, maxMonth);
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Calendar month = (Calendar) minMonth.clone();
        month.add(Calendar.MONTH, position);
        MonthView view = new MonthView(calendar, month);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
