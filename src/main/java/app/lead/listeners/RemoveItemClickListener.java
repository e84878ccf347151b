/*
 * Dialog button handler that drops one entry from a list, redraws the location chips from that
 * list and then saves the lead details.
 */
package app.lead.listeners;

import android.content.DialogInterface;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.ArrayList;

public final class RemoveItemClickListener implements DialogInterface.OnClickListener {
    public final ActivityLeadDetails2 activity;
    public final ArrayList<String> items;
    public final String item;

    public RemoveItemClickListener(ActivityLeadDetails2 activity, ArrayList<String> items, String item) {
        this.activity = activity;
        this.items = items;
        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // List.remove drops only the first equal entry and does nothing when the item is absent;
        // the list is the caller's own object, changed in place.
        items.remove(item);
        ActivityLeadDetails2.refreshLocationChips(activity, items);
        activity.saveLeadDetails();
    }
}
