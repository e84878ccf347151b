/*
 * Writes the response chosen in a timeline spinner to the lead's status entry in the database.
 * Writes happen only while the first element of the shared Boolean array is true. Whoever holds
 * the same array can switch writing on or off after construction; while it is false, every
 * selection, including one set from code, writes nothing.
 */
package app.constants;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {
    public final FollowupTimelineFragment owner;

    /**
     * One-element array read on each selection, so changes made by its other holders take effect
     * right away.
     */
    public final Boolean[] enabled;

    public final DataSnapshot leadData;

    public final DataSnapshot projectData;

    public final Spinner spinner;

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (enabled[0]) {
            // The lead snapshot's key picks the child under statusListNode. A helper then takes
            // the project snapshot, that reference and "response", and returns the reference that
            // receives the spinner's current item.
            DatabaseReference statusRef = owner.statusListNode.child(leadData.getKey());
            android.support.v4.media.c.k(projectData, statusRef, "response").setValue(spinner.getSelectedItem());
        }
    }

    public SpinnerItemSelectedListener(FollowupTimelineFragment owner, Boolean[] enabled, DataSnapshot leadData, DataSnapshot projectData, Spinner spinner) {
        this.owner = owner;
        this.enabled = enabled;
        this.leadData = leadData;
        this.projectData = projectData;
        this.spinner = spinner;
    }

    /**
     * Clearing the selection writes nothing.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
