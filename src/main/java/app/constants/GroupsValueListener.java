/*
 * Reads the whole group snapshot to decide whether the current partner may edit a lead's timeline.
 * It then hands the lead's status list and that flag to the fragment to draw.
 */
package app.constants;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Listens on the partner's group node and redraws the custom timeline rows from the lead's
 * status list; the rows are editable for an admin or for a partner the lead is assigned to.
 */
public final class GroupsValueListener implements ValueEventListener {
    public final FollowupTimelineFragment fragment;

    public GroupsValueListener(FollowupTimelineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        String cpId = fragment.channelPartnerNode.getKey();
        DataSnapshot lead = snapshot.child("lead").child(fragment.leadId);
        // String.valueOf turns a missing role into the text "null", so a partner without a role is
        // not admin and nothing throws.
        String role = String.valueOf(snapshot.child("channel_partner").child(cpId).child("role").getValue());
        String leadCpIds = String.valueOf(lead.child("cp_id").getValue());
        // The empty-id check is needed because every string contains "", which would make each
        // lead look assigned. The cp_id test is a substring match.
        Boolean isAdminLead = role.equals("admin") || (!cpId.equals("") && leadCpIds.contains(cpId));
        fragment.renderTimeline(lead.child("status_list"), isAdminLead);
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
