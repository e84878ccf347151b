/*
 * Routes clicks from several lead-details views to one method: a switch on the action code sets a
 * preferred type, toggles the timeline section, sets the category and saves, starts a place
 * search, or opens a share sheet. All state lives on ActivityLeadDetails3, whose public views and
 * leadModel are read and changed directly, so those fields must be set up before any click
 * arrives.
 */
package app.lead.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Arrays;
import java.util.List;

/**
 * One click listener shared by several views of the lead details screen; the action code given at
 * construction picks the branch. Codes 9 and 10 (the requirement boxes) only save the lead.
 */
public final class LeadPreferenceClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; a code outside 0 to 8 reaches the default branch and only saves the
     * lead.
     */
    public final int action;
    public final ActivityLeadDetails3 activity;

    public LeadPreferenceClickListener(ActivityLeadDetails3 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                activity.setPreferredType("rental", true);
                return;
            case 1:
                activity.setPreferredType("Hyderabad", true);
                return;
            case 2:
                activity.setPreferredType("rental", true);
                return;
            case 3:
                // Opening or closing the timeline section always collapses the profile section
                // first, so at most one of the two is expanded.
                activity.profileArrow.setRotation(0f);
                activity.profileLayout.setVisibility(View.GONE);
                // Only GONE counts as closed: a timeline left INVISIBLE takes the else branch and
                // is set to GONE, so the click closes it rather than opening it.
                if (activity.timelineLayout.getVisibility() == View.GONE) {
                    activity.timelineLayout.setVisibility(View.VISIBLE);
                    // A 90 degree arrow marks an open section and 0 a closed one, matching the
                    // profile arrow reset above.
                    activity.timelineArrow.setRotation(90f);
                } else {
                    activity.timelineLayout.setVisibility(View.GONE);
                    activity.timelineArrow.setRotation(0f);
                }
                return;
            case 4:
                // Commercial and residential are exclusive.
                activity.commercial.setChecked(false);
                activity.residential.setChecked(true);
                // The category is written to leadModel before saveLead, so the save carries the
                // new value.
                activity.leadModel.setCategory("residential");
                activity.saveLead();
                return;
            case 5: {
                // The locality search; onActivityResult adds request 1 to the preferred locations.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placeFields).build(activity);
                activity.startActivityForResult(intent, 1);
                return;
            }
            case 6:
                activity.setPreferredType("Chennai", true);
                return;
            case 7:
                activity.setPreferredType("new", true);
                return;
            case 8: {
                // Shares the lead's details as plain text, signed with the partner's details.
                String text = "Lead Name: " + activity.leadModel.getLead_name()
                        + "\nMobile : " + activity.leadModel.getMobile()
                        + "\nEmail : " + activity.leadModel.getEmail()
                        + "\nLocation : " + activity.leadModel.getPrefered_location()
                        + "\nPreferred Type : " + activity.leadModel.getPrefered_type()
                        + "\nBudget : " + activity.leadModel.getBudget()
                        + "\n\nRegards,\n" + activity.cpContactName + ",\n" + activity.companyName + ",\n" + activity.cpPhone;
                try {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                    activity.startActivity(Intent.createChooser(intent, "Share"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            default:
                activity.saveLead();
        }
    }
}
