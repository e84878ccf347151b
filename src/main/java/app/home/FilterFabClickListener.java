/*
 * One click listener class shared by several leads-screen views, with kind picking the action.
 * Both actions work through public state and methods of the LeadsFragment it holds.
 */
package app.home;

import android.view.View;

/**
 * Leads screen clicks, chosen by kind: 0 is the options FAB, which turns lead selection (for
 * pushing leads to projects) on or off; any other kind shows today's leads.
 */
public final class FilterFabClickListener implements View.OnClickListener {
    public final LeadsFragment fragment;
    public final int kind;

    public FilterFabClickListener(LeadsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The menu is closed in both branches, before the mode changes.
                fragment.hideFabMenu();
                // A visible push button means selection is on, and this click turns it off.
                if (fragment.pushToProjectsButton.getVisibility() == View.VISIBLE) {
                    fragment.pushToProjectsButton.setVisibility(View.GONE);
                    fragment.selectionMode = false;
                    // Leaving selection mode empties unusedStrings, and the two floating buttons
                    // swap so that only one of them shows.
                    fragment.unusedStrings.clear();
                    fragment.fab.setVisibility(View.VISIBLE);
                    fragment.fabPush.setVisibility(View.GONE);
                } else {
                    fragment.pushToProjectsButton.setVisibility(View.VISIBLE);
                    fragment.selectionMode = true;
                    fragment.fab.setVisibility(View.GONE);
                    fragment.fabPush.setVisibility(View.VISIBLE);
                }
                // Runs after the flag is updated, so toggleGroupFilter gets the new selectionMode,
                // e.g. true right after selection is turned on.
                fragment.toggleGroupFilter("clear", fragment.leads, fragment.selectionMode);
                return;
            default:
                fragment.applyStatusFilter("Today");
        }
    }
}
