/*
 * Fills a response spinner's choices and restores the stored one. onDataChange rebuilds the shared
 * items list from the received snapshot's child values, followed by the values under the item's
 * own response_list. It then refreshes the adapter and, if the item has a "response" value,
 * selects that value's position through the timeline adapter.
 */
package app.constants;

import android.widget.Spinner;

import java.util.ArrayList;

import app.notify.StringListAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class SpinnerResponseCallback implements ValueEventListener {
    public final FollowupTimelineFragment owner;

    /**
     * List backing the adapter; it is changed in place so the adapter sees the new values.
     */
    public final ArrayList items;

    public final DataSnapshot data;

    public final StringListAdapter adapter;

    public final Spinner spinner;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Cleared first so repeated deliveries don't duplicate. For example, snapshot values [A,
        // B] and response_list [C] give [A, B, C]; a value found in both sources appears twice.
        items.clear();
        for (DataSnapshot child : snapshot.getChildren()) {
            items.add(child.getValue().toString());
        }
        for (DataSnapshot child : data.child("response_list").getChildren()) {
            items.add(child.getValue().toString());
        }
        adapter.notifyDataSetChanged();
        // The selection runs after notifyDataSetChanged, so the position is looked up in the
        // rebuilt list.
        if (data.child("response").exists()) {
            Spinner responseSpinner = spinner;
            responseSpinner.setSelection(owner.timelineAdapter.findSpinnerPosition(responseSpinner, data.child("response").getValue().toString()));
        }
    }

    public SpinnerResponseCallback(FollowupTimelineFragment owner, ArrayList items, DataSnapshot data, StringListAdapter adapter, Spinner spinner) {
        this.owner = owner;
        this.items = items;
        this.data = data;
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
