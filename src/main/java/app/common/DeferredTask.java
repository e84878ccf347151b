/*
 * A Runnable for one posted call: run casts the target to PagerAdapter and notifies it, so the
 * pager rebuilds its pages from current data.
 */
package app.common;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A task posted to run after the current layout pass. ProjectPagerAdapter posts it (kind 2) once
 * its second-to-last page is built, so the pager re-reads the project list that may have grown
 * meanwhile; changing the adapter during instantiateItem itself is not allowed.
 */
public final class DeferredTask implements Runnable {
    public final Object target;
    public final int kind;

    public DeferredTask(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * A target that is not a PagerAdapter throws ClassCastException when the task runs, not when
     * it is built.
     */
    @Override
    public final void run() {
        ((PagerAdapter) target).notifyDataSetChanged();
    }
}
