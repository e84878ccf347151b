/*
 * Adds the city of each child record that has a city field to the activity's place options,
 * skipping children without one, then tells the place adapter its data changed.
 */
package app.lead.listeners;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadCityLoader implements ValueEventListener {
    public final ActivityLeadDetails2 activity;

    public LeadCityLoader(ActivityLeadDetails2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        for (DataSnapshot tag : snapshot.getChildren()) {
            if (tag.child("city").exists())
                android.support.v4.media.a_2.t(tag, "city", activity.placeOptions);
        }
        // Called once after the loop rather than per child, so the adapter refreshes a single
        // time.
        activity.placeAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
