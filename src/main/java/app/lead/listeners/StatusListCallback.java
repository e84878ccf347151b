/*
 * Refreshes the status spinner on the lead details screen. The names under status_list in the
 * snapshot replace the activity's statusNames and the adapter is notified. Then the lead is read
 * once so the spinner can select the lead's current status_name. The list is filled before that
 * read starts, so the spinner already holds the names when the selection is made.
 */
package app.lead.listeners;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class StatusListCallback implements ValueEventListener
{
    public final ActivityLeadDetails details;

    public StatusListCallback(ActivityLeadDetails details)
    {
        this.details = details;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot)
    {
        details.statusNames.clear();
        details.statusAdapter.notifyDataSetChanged();

        details.statusNames.clear();

        // Without a status_list the spinner is left with no entries.
        if (dataSnapshot.child("status_list").exists())
        {
            for (DataSnapshot d : dataSnapshot.child("status_list").getChildren())
            {
                details.statusNames.add(d.child("name").getValue().toString());
            }
        }

        details.statusAdapter.notifyDataSetChanged();

        details.leadRef.addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public final void onDataChange(DataSnapshot dataSnapshot)
            {
                if (dataSnapshot.child("status_name").exists())
                {
                    String name = dataSnapshot.child("status_name").getValue().toString();
                    // The position comes from details.findSpinnerPosition for that name; nothing
                    // is selected when the lead has no status_name.
                    details.statusSpinner.setSelection(details.findSpinnerPosition(details.statusSpinner, name));
                }
            }

            @Override
            public final void onCancelled(DatabaseError databaseError)
            {

            }
        });
    }

    @Override
    public final void onCancelled(DatabaseError databaseError)
    {

    }
}
