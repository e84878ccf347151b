/*
 * Dispatches clicks on the lead details screen by the action code fixed at construction. Most
 * branches call straight into ActivityLeadDetails3: to set the preferred type, start the city
 * search, close the FAB menu, call the lead, load inventory for sharing or set a reminder. Any
 * code without its own case, not only 8 and 9, falls through to saveLead.
 */
package app.lead.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Arrays;
import java.util.List;

/**
 * One click listener shared by several views of the lead details screen; the action code given at
 * construction picks the branch. Codes 8 and 9 (the requirement boxes) only save the lead.
 */
public final class LeadDetailsClickListener implements View.OnClickListener {
    public final int action;
    public final ActivityLeadDetails3 activity;

    public LeadDetailsClickListener(ActivityLeadDetails3 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Codes 0, 1 and 5 differ only in the type passed, each with true as the second
                // argument.
                activity.setPreferredType("lease", true);
                return;
            case 1:
                activity.setPreferredType("Other", true);
                return;
            case 2: {
                // The city search; onActivityResult takes request 0 as the lead's city.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
                Intent intent = new Autocomplete.IntentBuilder(AutocompleteActivityMode.FULLSCREEN, placeFields).build(activity);
                activity.startActivityForResult(intent, 0);
                return;
            }
            case 3:
                // A tap on the shaded area closes the open FAB menu, as the FAB itself does.
                activity.fabLead.animate().rotation(0).setDuration(100);
                activity.fabLead.setImageResource(R.drawable.ic_more);
                activity.fabContentIcons.animate().alpha(0).translationY(1000).setDuration(300);
                activity.fabContent.animate().alpha(0).setDuration(300);
                activity.fabContentShowing.setVisibility(View.GONE);
                activity.isEditing = false;
                return;
            case 4:
                // Commercial and residential are exclusive.
                activity.residential.setChecked(false);
                activity.commercial.setChecked(true);
                activity.leadModel.setCategory("commercial");
                activity.saveLead();
                return;
            case 5:
                activity.setPreferredType("Blore", true);
                return;
            case 6:
                ActivityLeadDetails3.callLead(activity, view);
                return;
            case 7:
                // Matches the inventory against the lead as stored and opens the share screen.
                activity.database.child("lead").child(activity.leadId).addListenerForSingleValueEvent(new InventoryShareLoader(activity));
                return;
            case 10:
                // The calendar of the call notes dialog sets a reminder for the contact step.
                activity.showDatePicker("Contact", null, null);
                return;
            default:
                activity.saveLead();
        }
    }
}
