/*
 * Each time the node changes, reads its "status_name" and moves the status spinner to the position
 * that findSpinnerPosition returns for that text.
 */
package app.lead.listeners;

import android.support.v4.media.SharedCalls;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class StatusSpinnerBinder implements ValueEventListener {
    public final ActivityLeadDetails details;

    public StatusSpinnerBinder(ActivityLeadDetails activity) {
        this.details = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        String status = SharedCalls.childText(snapshot, "status_name");
        details.statusSpinner.setSelection(details.findSpinnerPosition(details.statusSpinner, status));
    }

    /**
     * Cancellation is ignored, so the spinner keeps its last selection.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
