/*
 * Fills the lead screen's area list with the city of each child in a database snapshot and
 * refreshes its adapter.
 */
package app.lead.listeners;

import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class CityListCallback implements ValueEventListener
{
    public final LeadDetailActivity activity;

    public CityListCallback(LeadDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot)
    {
        for (DataSnapshot d : snapshot.getChildren())
        {
            // Names are appended after whatever areaNames already holds, in snapshot child order.
            activity.areaNames.add(d.child("city").getValue().toString());
        }

        activity.areaAdapter.notifyDataSetChanged();
    }

    @Override
    public final void onCancelled(DatabaseError error)
    {

    }
}
