package app.lead.listeners;

import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

/**
 * Click handler for the lead details owner: action 0 clears the city, and any other code toggles
 * the contacted-times list.
 */
public final class CityClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityLeadDetails3.LeadListener.DetailsListener owner;

    public CityClickListener(ActivityLeadDetails3.LeadListener.DetailsListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Clears the lead's city and saves the lead
                owner.parent.activity.leadModel.setCity("");
                owner.parent.activity.updateLead();
                break;
            default:
                if (owner.parent.activity.contactedTimesList.getVisibility() == View.VISIBLE) {
                    owner.parent.activity.contactedTimesList.setVisibility(View.GONE);
                } else
                    owner.parent.activity.contactedTimesList.setVisibility(View.VISIBLE);
                break;
        }
    }
}
