/*
 * Saves the spinner's selected item as the response of one contacted entry in the activity's
 * status list, but only while element 0 of the shared flag array is true. Unlike the listener that
 * takes two snapshots, the first path segment here is always the literal contacted.
 */
package app.lead.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import com.google.firebase.database.DataSnapshot;

public final class ProjectSpinnerListener implements AdapterView.OnItemSelectedListener {

        public final ActivityLeadDetails2 activity;
        /**
         * An array so a value the owner sets after construction is seen when a selection arrives.
         */
        public final Boolean[] contactedFlags;
        public final DataSnapshot response;
        public final Spinner spinner;

        public ProjectSpinnerListener(ActivityLeadDetails2 details, Boolean[] flags, DataSnapshot snapshot, Spinner spinner) {
            this.activity = details;
            this.contactedFlags = flags;
            this.response = snapshot;
            this.spinner = spinner;
        }

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (contactedFlags[0]) {
                // The path is statusListRef/contacted/<snapshot key>/response.
                activity.statusListRef.child("contacted").child(response.getKey()).child("response").setValue(spinner.getSelectedItem());
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
        }
    }
