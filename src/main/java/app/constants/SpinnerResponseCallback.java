package app.constants;

import android.widget.Spinner;

import java.util.ArrayList;

import app.notify.StringListAdapter;

/**
 * Fills the response spinner from a snapshot, then selects the saved response if there is one.
 */
public final class SpinnerResponseCallback implements y9.o {
    public final FollowupTimelineFragment owner;

    public final ArrayList items;

    public final y9.a_2 data;

    public final StringListAdapter adapter;

    public final Spinner spinner;

    @Override
    public final void b(y9.a_2 snapshot) {
        // Clearing first keeps repeated callbacks from stacking duplicate entries; snapshot
        // children come before the entries under "response_list".
        items.clear();
        for (y9.a_2 child : snapshot.c()) {
            items.add(child.f().toString());
        }
        for (y9.a_2 child : data.a("response_list").c()) {
            items.add(child.f().toString());
        }
        adapter.notifyDataSetChanged();
        // Selection is set only after the adapter is notified, so the index lookup sees the
        // refilled list.
        if (data.a("response").b()) {
            Spinner responseSpinner = spinner;
            responseSpinner.setSelection(owner.timelineAdapter.indexOf(responseSpinner, data.a("response").f().toString()));
        }
    }

    public SpinnerResponseCallback(FollowupTimelineFragment owner, ArrayList items, y9.a_2 data, StringListAdapter adapter, Spinner spinner) {
        this.owner = owner;
        this.items = items;
        this.data = data;
        this.adapter = adapter;
        this.spinner = spinner;
    }

    @Override
    public final void a(y9.b_2 error) {
    }
}
