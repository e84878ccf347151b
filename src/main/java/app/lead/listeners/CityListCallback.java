package app.lead.listeners;

import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

/**
 * Appends every city in the snapshot to the area list and then refreshes the adapter.
 */
public final class CityListCallback implements y9.o
{
    public final LeadDetailActivity activity;

    public CityListCallback(LeadDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void b(y9.a_2 snapshot)
    {
        // The list is not cleared first, so a second delivery adds the cities again.
        for (y9.a_2 d : snapshot.c())
        {
            // Throws if any entry has no city value.
            activity.areaNames.add(d.a("city").f().toString());
        }

        activity.areaAdapter.notifyDataSetChanged();
    }

    @Override
    public final void a(y9.b_2 error)
    {

    }
}
