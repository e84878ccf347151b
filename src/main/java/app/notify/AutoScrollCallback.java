/*
 * Page-change callback for a ViewPager2 that restarts a delayed task each time a page is selected,
 * so the task runs 3000 ms after the most recent selection.
 */
package app.notify;

import android.os.Handler;

import androidx.viewpager2.widget.ViewPager2;

public final class AutoScrollCallback extends ViewPager2.OnPageChangeCallback {
    public final Handler handler;
    public final Runnable task;

    public AutoScrollCallback(Handler handler, Runnable task) {
        super();
        this.handler = handler;
        this.task = task;
    }

    @Override
    public final void onPageSelected(int position) {
        // Cancelling first keeps at most one pending copy of the task, so fast swipes never stack
        // several runs.
        handler.removeCallbacks(task);
        handler.postDelayed(task, 3000);
    }
}
