package app.lead.listeners;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;

/**
 * Rebuilds the status spinner from status_list and then selects the lead's current status.
 */
public final class StatusListCallback implements y9.o
{
    public final ActivityLeadDetails details;

    public StatusListCallback(ActivityLeadDetails details)
    {
        this.details = details;
    }

    @Override
    public final void b(y9.a_2 dataSnapshot)
    {
        // Clearing and notifying before the rebuild means the spinner never shows stale entries
        // while the list is refilled.
        details.statusNames.clear();
        details.statusAdapter.notifyDataSetChanged();

        details.statusNames.clear();

        if (dataSnapshot.a("status_list").b())
        {
            for (y9.a_2 d : dataSnapshot.a("status_list").c())
            {
                details.statusNames.add(d.a("name").f().toString());
            }
        }

        details.statusAdapter.notifyDataSetChanged();

        // The lead is read only after the options are filled, so the position lookup runs against
        // the new list.
        details.leadRef.c(new y9.o()
        {
            @Override
            public final void b(y9.a_2 dataSnapshot)
            {
                if (dataSnapshot.a("status_name").b())
                {
                    String name = dataSnapshot.a("status_name").f().toString();
                    // Selection is by status name, so a name missing from status_list gives
                    // whatever position findSpinnerPosition returns for it.
                    details.statusSpinner.setSelection(details.findSpinnerPosition(details.statusSpinner, name));
                }
            }

            @Override
            public final void a(y9.b_2 databaseError)
            {

            }
        });
    }

    @Override
    public final void a(y9.b_2 databaseError)
    {

    }
}
