/*
 * Lets a long click, real or fired from code, rebuild the home dashboard through
 * HomeFragment.setupHome, guarded by the fragment's own state.
 */
package app.home;

import android.view.View;

/**
 * Long click on the home swipe layout. LeadsFragment fires it once leads are loaded, so the
 * dashboard is set up again from the fresh lead cache.
 */
public final class ToggleLongClickListener implements View.OnLongClickListener {
    public final HomeFragment fragment;

    public ToggleLongClickListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        // A paused home fragment is left alone, as with the pull-to-refresh.
        if (fragment.isResumed && fragment.rootView != null) {
            fragment.setupHome();
        }
        // Returning true marks the long click as consumed, whether or not the rebuild ran.
        return true;
    }
}
