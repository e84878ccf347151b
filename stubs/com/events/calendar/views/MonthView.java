// Stand-in for the EventsCalendar library's month page (com.events.calendar.views.MonthView),
// which is not served: the month title, a Sunday-first week header and a 6 x 7 grid of days. Days
// with events get a dot, the selected day a ring, and disabled week days are faded and cannot be
// tapped. Sizes, colour and typefaces come from EventsCalendarUtil, the dots from Events.
package com.events.calendar.views;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import com.events.calendar.utils.Events;
import com.events.calendar.utils.EventsCalendarUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class MonthView extends View {
    private static final String[] WEEK_HEADER = {"S", "M", "T", "W", "T", "F", "S"};

    private final EventsCalendar calendar;
    private final Calendar month;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // Event dots may be added after the page is drawn (the data arrives later), so the page is
    // redrawn after each layout pass of its window.
    private final ViewTreeObserver.OnGlobalLayoutListener redraw = this::invalidate;

    public MonthView(EventsCalendar calendar, Calendar month) {
        super(calendar.getContext());
        this.calendar = calendar;
        this.month = month;
    }

    private float sp(float size) {
        return size * getResources().getDisplayMetrics().scaledDensity;
    }

    private float titleHeight() {
        return sp(EventsCalendarUtil.monthTitleFontSize) * 2 + sp(EventsCalendarUtil.weekHeaderFontSize) * 2;
    }

    private boolean isDisabled(Calendar day) {
        return EventsCalendarUtil.hasDisabledDaysInWeek
                && EventsCalendarUtil.disabledDaysInWeek.contains(day.get(Calendar.DAY_OF_WEEK));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 7f;
        float cellHeight = (getHeight() - titleHeight()) / 6f;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(EventsCalendarUtil.primaryTextColor);
        paint.setTypeface(EventsCalendarUtil.monthTitleTypeface);
        paint.setTextSize(sp(EventsCalendarUtil.monthTitleFontSize));
        canvas.drawText(new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(month.getTime()),
                getWidth() / 2f, sp(EventsCalendarUtil.monthTitleFontSize) * 1.5f, paint);
        paint.setTypeface(EventsCalendarUtil.datesTypeface);
        paint.setTextSize(sp(EventsCalendarUtil.weekHeaderFontSize));
        for (int i = 0; i < 7; i++) {
            canvas.drawText(WEEK_HEADER[i], cellWidth * (i + 0.5f), titleHeight() - sp(EventsCalendarUtil.weekHeaderFontSize) * 0.5f, paint);
        }
        paint.setTextSize(sp(EventsCalendarUtil.dateTextFontSize));
        Calendar selected = EventsCalendarUtil.currentSelectedDate;
        Calendar day = (Calendar) month.clone();
        int offset = day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
            day.set(Calendar.DAY_OF_MONTH, d);
            float x = cellWidth * ((offset + d - 1) % 7 + 0.5f);
            float y = titleHeight() + cellHeight * ((offset + d - 1) / 7 + 0.5f);
            paint.setAlpha(isDisabled(day) ? 90 : 255);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(String.valueOf(d), x, y + paint.getTextSize() / 3, paint);
            if (Events.hasEvent(day)) {
                canvas.drawCircle(x, y + paint.getTextSize() * 0.8f, paint.getTextSize() / 8, paint);
            }
            if (selected != null && selected.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                    && selected.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR)) {
                paint.setStyle(Paint.Style.STROKE);
                canvas.drawCircle(x, y, Math.min(cellWidth, cellHeight) * 0.45f, paint);
            }
        }
        paint.setAlpha(255);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
            float cellHeight = (getHeight() - titleHeight()) / 6f;
            if (event.getY() >= titleHeight() && cellHeight > 0) {
                int row = (int) ((event.getY() - titleHeight()) / cellHeight);
                int col = Math.min(6, (int) (event.getX() * 7 / getWidth()));
                int d = row * 7 + col + Calendar.SUNDAY - month.get(Calendar.DAY_OF_WEEK) + 1;
                Calendar day = (Calendar) month.clone();
                if (d >= 1 && d <= month.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                    day.set(Calendar.DAY_OF_MONTH, d);
                    if (!isDisabled(day)) {
                        calendar.onDayTapped(day);
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(redraw);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalLayoutListener(redraw);
        super.onDetachedFromWindow();
    }
}
