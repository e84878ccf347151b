/*
 * Handles a click by its action code: code 0 blanks the lead's city and saves the lead through the
 * activity reached via owner.parent, and any other code shows or hides the contacted-times list.
 */
package app.lead.listeners;

import android.view.View;

public final class CityClickListener implements View.OnClickListener {
    public final int action;
    public final DetailsListener owner;

    public CityClickListener(DetailsListener owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Clears the lead's city and saves the lead
                owner.parent.activity.leadModel.setCity("");
                owner.parent.activity.saveLead();
                break;
            // Every code other than 0 lands here, so codes 1 and 5 both toggle the list.
            default:
                if (owner.parent.activity.contactedTimesList.getVisibility() == View.VISIBLE) {
                    owner.parent.activity.contactedTimesList.setVisibility(View.GONE);
                } else
                    owner.parent.activity.contactedTimesList.setVisibility(View.VISIBLE);
                break;
        }
    }
}
