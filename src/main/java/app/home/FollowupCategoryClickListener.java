/*
 * Gives each dashboard tile its own kind-numbered click action on the shared HomeFragment. One
 * kind opens analytics, and the rest group one lead list by status and show it.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.analytics.AnalyticsActivity;

import java.util.ArrayList;

import app.leads2.Lead;

/**
 * Dashboard tile clicks, chosen by kind: 0 opens the analytics screen (the matrix "read more"),
 * 1 today's followups, 2 upcoming followups, 3 count leads and any other kind expired leads.
 */
public final class FollowupCategoryClickListener implements View.OnClickListener {
    public final HomeFragment fragment;
    public final int kind;

    public FollowupCategoryClickListener(HomeFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                fragment.startActivity(new Intent(fragment.getContext(), AnalyticsActivity.class));
                return;
            case 1:
                showCategory(fragment, fragment.todayLeads, "Today");
                return;
            case 2:
                showCategory(fragment, fragment.upcomingFollowups, "Upcoming");
                return;
            case 3:
                showCategory(fragment, fragment.countLeads, "Count");
                return;
            default:
                showCategory(fragment, fragment.expiredLeads, "Expired");
        }
    }

    /**
     * Opens the lead list dialog for one tile, with one sub card per status name. A null status
     * name goes under "Others".
     */
    public static void showCategory(HomeFragment fragment, ArrayList<Lead> data, String label) {
        // A HashMap gives the status groups no fixed order.
        java.util.HashMap<String, ArrayList<Lead>> byStatus = new java.util.HashMap<>();
        for (Lead lead : data) {
            // An empty status name also goes under "Others", e.g. statuses "Hot", null and "" give
            // the groups Hot, with one lead, and Others, with two.
            String status = lead.status_name == null || lead.status_name.equals("") ? "Others" : lead.status_name;
            // Each status list is created the first time its status appears, so leads keep their
            // input order within a group.
            if (!byStatus.containsKey(status)) {
                byStatus.put(status, new ArrayList<>());
            }
            byStatus.get(status).add(lead);
        }
        // The full list goes along with the grouping, and data itself is left unchanged.
        fragment.showLeads(data, label, byStatus);
    }
}
