/*
 * Confirm handler that removes one location from the shared list, redraws the location chips from
 * that list and saves the lead details.
 */
package app.constants;

import android.content.DialogInterface;

import java.util.ArrayList;

public final class DeleteItemListener
        implements DialogInterface.OnClickListener {
    public final LeadDetailFragment fragment;

    public final ArrayList items;

    public final String item;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Removes only the first equal entry. If no entry matches, the chips are still redrawn and
        // the details still saved.
        items.remove(item);
        LeadDetailFragment.showLocationChips(fragment, items);
        fragment.saveLeadDetails();
    }

    public DeleteItemListener(LeadDetailFragment leadDetailFragment, ArrayList locations, String location) {
        this.fragment = leadDetailFragment;
        this.items = locations;
        this.item = location;
    }
}
