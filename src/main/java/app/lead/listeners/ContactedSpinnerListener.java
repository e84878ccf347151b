/*
 * Writes the item picked in a response spinner back to the lead's status list in Firebase Realtime
 * Database, under a path built from the keys of two snapshots captured at construction. The write
 * happens only while element 0 of the shared flag array is true, so the owner controls when
 * selections are stored by setting that flag.
 */
package app.lead.listeners;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import com.google.firebase.database.DataSnapshot;

public final class ContactedSpinnerListener implements AdapterView.OnItemSelectedListener {

        public final ActivityLeadDetails2 activity;
        /**
         * Kept as an array, not a single Boolean, so a change the owner makes to element 0 after
         * construction is seen on the next selection.
         */
        public final Boolean[] contactedFlags;
        public final DataSnapshot contacted;
        public final DataSnapshot response;
        public final Spinner spinner;

        public ContactedSpinnerListener(ActivityLeadDetails2 details, Boolean[] flags, DataSnapshot contactedSnapshot, DataSnapshot responseSnapshot, Spinner spinner) {
            this.activity = details;
            this.contactedFlags = flags;
            this.contacted = contactedSnapshot;
            this.response = responseSnapshot;
            this.spinner = spinner;
        }

        @Override
        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (contactedFlags[0]) {
                // The path is statusListRef/<contacted key>/<response key>/response, and the
                // stored value is the selected item object, not its position.
                activity.statusListRef.child(contacted.getKey()).child(response.getKey()).child("response").setValue(spinner.getSelectedItem());
            }
        }

        @Override
        public final void onNothingSelected(AdapterView<?> parent) {
        }
    }
