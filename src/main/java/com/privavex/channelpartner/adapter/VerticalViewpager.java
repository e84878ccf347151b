package com.privavex.channelpartner.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Vertical pager made by swapping touch axes on a horizontal ViewPager and undoing the slide in
 * the transformer.
 */
public class VerticalViewpager extends ViewPager {

    public VerticalViewpager(Context context, AttributeSet attrs) {

        super(context, attrs);
        // Installs the page transformer that turns the horizontal slide into a vertical one.
        this.setPageTransformer(true, new DepthPageTransformer());
        setOverScrollMode(OVER_SCROLL_ALWAYS);

    }

    /**
     * Swaps the X and Y coordinates of your touch event.
     */
    public final MotionEvent swapXY(MotionEvent ev) {

        float x = ev.getX();
        float y = ev.getY();
        ev.setLocation(y,x);
        return ev;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {

        MotionEvent intercepteEvent = swapXY(ev);
        boolean intercepted = super.onInterceptTouchEvent(intercepteEvent);
        // Needed because ev is the same object the children will receive.
        swapXY(ev); // return touch coordinates to original reference frame for any child views
        return intercepted;

    }

    @Override
    public final boolean onTouchEvent(MotionEvent ev) {

        // Not swapped back, since the event is consumed here.
        MotionEvent swappedEvent = swapXY(ev);
        return super.onTouchEvent(swappedEvent);

    }

    public final class DepthPageTransformer implements ViewPager.PageTransformer {

        @Override
        public final void transformPage(View view, float position) {
            Log.d("VVP", view + " " + position);
            // position is the page offset in page widths: 0 is the current page and -1 or 1 is one
            // page away.
            if (position < -1) { // [-Infinity,-1)
                // This page is way off-screen to the left.
                view.setAlpha(0);

            } else if (position <= 0) { // [-1,0]
                view.setAlpha(1);
                // Cancels the horizontal slide, then moves the page up by the same fraction of its
                // height.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(view.getHeight() * position);
                view.setScaleX(1);
                view.setScaleY(1);

            } else if (position <= 1) { // (0,1]
                // Fade the page out.
                view.setAlpha(1 - position);
                // Counteract the default slide transition
                view.setTranslationX(view.getWidth() * -position);
                // Pages with position in (0,1] stay put and fade in place; at 0.5 alpha is 0.5.
                view.setTranslationY(0);
                // The multiplier is 0, so the scale is always 1.
                float scaleFactor = 1 + 0 * (1 - Math.abs(position));
                view.setScaleX(scaleFactor);
                view.setScaleY(scaleFactor);

            } else if (position > 1) { // (1,+Infinity]
                // This page is way off-screen to the right.
                view.setAlpha(0);
            }
        }

    }

}
