/*
 * Page-change callback for the developer screen's ViewPager2 that restarts the wait of the
 * screen's autoScroll task each time a page is selected.
 */
package app.listeners;

import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.ui.ViewDeveloper;

public final class DeveloperPageChangeCallback extends ViewPager2.OnPageChangeCallback {
    public final ViewDeveloper developer;

    // Restarts the auto-scroll delay whenever the page changes.
    @Override
    public final void onPageSelected(int position) {
        ViewDeveloper viewDeveloper = this.developer;
        // Removing the task first keeps at most one post pending, so a manual swipe resets the
        // three-second countdown instead of adding a second timer.
        viewDeveloper.handler.removeCallbacks(viewDeveloper.autoScroll);
        ViewDeveloper viewDeveloper2 = this.developer;
        viewDeveloper2.handler.postDelayed(viewDeveloper2.autoScroll, 3000L);
    }

    public DeveloperPageChangeCallback(ViewDeveloper viewDeveloper) {
        this.developer = viewDeveloper;
    }
}
