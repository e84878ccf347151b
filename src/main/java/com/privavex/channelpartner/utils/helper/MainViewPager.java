/*
 * Gates ViewPager's drag handling behind one public flag. While swipeEnabled is false, both touch
 * callbacks return false before ViewPager sees the event, so a drag never changes the page and
 * only setCurrentItem calls do.
 */
package com.privavex.channelpartner.utils.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The home screen's tab pager (R.id.view_pager in activity_main). Pages change through the tabs,
 * the drawer and the code only: swiping is off, so the sideways gestures of the lists and
 * sliders inside the pages are not taken for a page change.
 */
public class MainViewPager extends ViewPager {
    /**
     * Public and unsynchronized. It is read on every touch event, so setting it to true enables
     * swiping from the next gesture.
     */
    public boolean swipeEnabled = false;

    public MainViewPager(Context context) {
        super(context);
    }

    public MainViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return swipeEnabled && super.onTouchEvent(event);
    }
}
