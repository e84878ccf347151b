/*
 * Restarts the activity's auto-slide timer whenever ViewPager2 selects a page, by reposting the
 * activity's autoSlideTask on its handler.
 */
package ui.widget;

import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.ui.analytics.AnalyticsActivity;

public final class AnalyticsPageChangeListener extends ViewPager2.OnPageChangeCallback {

    public final AnalyticsActivity activity;

    public AnalyticsPageChangeListener(AnalyticsActivity analyticsActivity) {
        this.activity = analyticsActivity;
    }

    // Restarts the auto-slide delay.
    @Override // androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback
    public final void onPageSelected(int position) {
        AnalyticsActivity analyticsActivity = this.activity;
        // Removing pending runs first leaves at most one queued, so each selection pushes the next
        // slide a full 3000 ms out.
        analyticsActivity.handler.removeCallbacks(analyticsActivity.autoSlideTask);
        AnalyticsActivity analyticsActivity2 = this.activity;
        analyticsActivity2.handler.postDelayed(analyticsActivity2.autoSlideTask, 3000L);
    }
}
