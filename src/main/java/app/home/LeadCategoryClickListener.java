/*
 * Maps a dashboard tile click, by the kind given at construction, either to the project screen or
 * to one of HomeFragment's lead lists. The list is handed with a display label to
 * FollowupCategoryClickListener.showCategory. The lists are read from the fragment at click time,
 * not at construction.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;

/**
 * Dashboard tile clicks, chosen by kind: 0 opens the project cards (the project "read more"),
 * 1 duplicate leads, 2 missed followups and any other kind the no-count leads.
 */
public final class LeadCategoryClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public LeadCategoryClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // The project screen is opened with no extras.
                fragment.startActivity(new Intent(fragment.getContext(), ProjectViewActivity.class));
                return;
            case 1:
                // Kind 1, kind 2 and every other kind share one path; only the list and its label
                // differ.
                FollowupCategoryClickListener.showCategory(fragment, fragment.duplicateLeads, "Duplicate");
                return;
            case 2:
                FollowupCategoryClickListener.showCategory(fragment, fragment.missedFollowupLeads, "Missed Followup");
                return;
            default:
                FollowupCategoryClickListener.showCategory(fragment, fragment.noCountLeads, "No Count");
        }
    }
}
