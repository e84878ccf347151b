/*
 * Writes the spinner's chosen item as the response field of one lead's status entry, but only
 * while the shared flag is true.
 */
package app.lead.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ActivityLeadDetails3 activity;
    /**
     * One-element array, so code sharing it can switch writes on after the listener exists; while
     * it holds false, selections write nothing, including the one a Spinner reports when first
     * laid out.
     */
    public final Boolean[] selected;
    public final DataSnapshot lead;
    public final DataSnapshot responseHolder;
    public final Spinner spinner;

    public SpinnerSelectionListener(ActivityLeadDetails3 activity, Boolean[] selected, DataSnapshot lead, DataSnapshot responseHolder, Spinner spinner) {
        this.activity = activity;
        this.selected = selected;
        this.lead = lead;
        this.responseHolder = responseHolder;
        this.spinner = spinner;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (selected[0]) {
            // The status entry is the child of statusListRef keyed by the lead snapshot's key.
            DatabaseReference statusRef = activity.statusListRef.child(lead.getKey());
            android.support.v4.media.c.k(responseHolder, statusRef, "response").setValue(spinner.getSelectedItem());
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
