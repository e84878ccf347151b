/*
 * Sends a dashboard tile click to FollowupCategoryClickListener.showCategory with one of
 * HomeFragment's lead lists and its label, chosen by the kind fixed at construction. The list is
 * read from the fragment when clicked.
 */
package app.home;

import android.view.View;

/**
 * Dashboard tile clicks, chosen by kind: 0 lost leads, 1 site visit leads and any other kind the
 * pending leads.
 */
public final class LostCategoryClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public LostCategoryClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FollowupCategoryClickListener.showCategory(fragment, fragment.lostLeads, "Lost");
                return;
            case 1:
                FollowupCategoryClickListener.showCategory(fragment, fragment.siteVisitLeads, "Site Visit");
                return;
            default:
                // Any kind other than 0 or 1 lands here, so an unexpected kind shows pending leads
                // rather than failing.
                FollowupCategoryClickListener.showCategory(fragment, fragment.pendingLeads, "Pending");
        }
    }
}
