/*
 * Chooses, by the kind set at construction, which of HomeFragment's lead lists and labels
 * FollowupCategoryClickListener.showCategory displays for a dashboard tile. The list is taken from
 * the fragment at click time.
 */
package app.home;

import android.view.View;

/**
 * Dashboard tile clicks, chosen by kind: 0 referral leads, 1 lapsed leads and any other kind the
 * accompany leads.
 */
public final class ReferralCategoryClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public ReferralCategoryClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                FollowupCategoryClickListener.showCategory(fragment, fragment.referralLeads, "Referral");
                return;
            case 1:
                FollowupCategoryClickListener.showCategory(fragment, fragment.lapsedLeads, "Lapsed");
                return;
            default:
                // Every kind but 0 and 1 falls through to the accompany list.
                FollowupCategoryClickListener.showCategory(fragment, fragment.accompanyLeads, "Accompany");
        }
    }
}
