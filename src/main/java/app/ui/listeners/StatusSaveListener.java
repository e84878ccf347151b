/*
 * Save handler for a lead's status dialog: it records the chosen status and response for one call
 * and mirrors the new status on the local lead. If the lead's numeric status moves forward,
 * timestamped entries are first written under the new status. The merged entry goes both to the
 * lead's status_list and to the partner's call history. After that come the lead's follow-up time,
 * status and status name, then one entry per tag, a list refresh, a toast and dismissal.
 */
package app.ui.listeners;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.leads2.Lead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public final class StatusSaveListener implements View.OnClickListener {
    public final LeadAdapter.NotesClick.SnapshotListener owner;
    public final Lead lead;
    public final Spinner statusSpinner;
    /**
     * Only element 0 is used; onClick overwrites it with the chosen status key, and the caller's
     * array sees the change.
     */
    public final String[] statuses;
    public final DataSnapshot database;
    /**
     * Only element 0 is read, as the key of the call entry.
     */
    public final String[] callKeys;
    public final Spinner responseSpinner;
    public final EditText noteInput;
    public final ArrayList tagList;
    public final AlertDialog dialog;

    public StatusSaveListener(LeadAdapter.NotesClick.SnapshotListener owner, Lead lead, Spinner statusSpinner, String[] statuses, DataSnapshot database, String[] callKeys, Spinner responseSpinner, EditText noteInput, ArrayList tagList, AlertDialog dialog) {
        this.owner = owner;
        this.lead = lead;
        this.statusSpinner = statusSpinner;
        this.statuses = statuses;
        this.database = database;
        this.callKeys = callKeys;
        this.responseSpinner = responseSpinner;
        this.noteInput = noteInput;
        this.tagList = tagList;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        final LeadAdapter.NotesClick.SnapshotListener snapshotListener = this.owner;
        final Lead lead = this.lead;
        final Spinner spinner = this.statusSpinner;
        final String[] array = this.statuses;
        final DataSnapshot dataSnapshot = this.database;
        final String[] array2 = this.callKeys;
        final Spinner spinner2 = this.responseSpinner;
        final EditText editText = this.noteInput;
        final ArrayList tagList = this.tagList;
        Objects.requireNonNull(snapshotListener);
        // The regex guards parseInt: an empty or non-numeric status skips this block, but a digit
        // string beyond int range still throws NumberFormatException.
        if (lead.status.matches("[0-9]+") && spinner.getSelectedItemPosition() > Integer.parseInt(lead.status)) {
            lead.setStatus_name(spinner.getSelectedItem().toString());
            lead.setStatus("" + spinner.getSelectedItemPosition());
            final HashMap hashMap = new HashMap();
            // Times are whole seconds since the epoch, stored as strings, e.g. 12,345 ms gives
            // "12".
            hashMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            hashMap.put("first_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
            hashMap.put("cp_id", snapshotListener.this$1.this$0.cpId);
            for (int i = Integer.parseInt(lead.status); i <= spinner.getSelectedItemPosition(); ++i) {
                final DatabaseReference statusRef = snapshotListener.this$1.this$0.leadRef.child("status_list").child(spinner.getSelectedItem().toString());
                // push() only creates a unique key on the client; nothing is written under "keys".
                final String key = FirebaseDatabase.getInstance().getReference("keys").push().getKey();
                Objects.requireNonNull(key);
                statusRef.child(key + "dd").updateChildren(hashMap);
            }
        }
        array[0] = spinner.getSelectedItem().toString();
        // The second status entry is stored under a fixed key.
        if (spinner.getSelectedItemPosition() == 1) {
            array[0] = "contacted";
        }
        final HashMap hashMap2 = new HashMap();
        // Reads the snapshot passed in, not the live database; an existing first_timestamp for
        // this status and call is kept, and otherwise the current time is used.
        if (dataSnapshot.child("status_list").exists() && dataSnapshot.child("status_list").child(array[0]).exists() && dataSnapshot.child("status_list").child(array[0]).child(array2[0]).exists() && dataSnapshot.child("status_list").child(array[0]).child(array2[0]).child("first_timestamp").exists()) {
            hashMap2.put("first_timestamp", String.valueOf(dataSnapshot.child("status_list").child(array[0]).child(array2[0]).child("first_timestamp").getValue()));
        } else {
            hashMap2.put("first_timestamp", "" + System.currentTimeMillis() / 1000L);
        }
        hashMap2.put("timestamp", "" + System.currentTimeMillis() / 1000L);
        hashMap2.put("cp_name", snapshotListener.this$1.this$0.cpName);
        hashMap2.put("cp_id", snapshotListener.this$1.this$0.cpId);
        hashMap2.put("lead_name", lead.getLead_name());
        hashMap2.put("id", lead.getId());
        hashMap2.put("intrested_project", lead.getIntrested_project());
        hashMap2.put("prefered_location", lead.getPrefered_location());
        hashMap2.put("budget", lead.getBudget());
        hashMap2.put("response", "" + spinner2.getSelectedItem());
        android.support.v4.media.a_2.q(editText, hashMap2, "reminder_time");
        // updateChildren merges, so other children already under these paths remain; the same map
        // is written for the lead and for the partner's call history.
        snapshotListener.this$1.this$0.rootRef.child("lead").child(lead.getId()).child("status_list").child(array[0]).child(array2[0]).updateChildren(hashMap2);
        snapshotListener.this$1.this$0.rootRef.child("history").child("channel_partner").child(snapshotListener.this$1.this$0.cpId).child("calls").child(array2[0]).updateChildren(hashMap2);
        snapshotListener.this$1.this$0.rootRef.child("lead").child(lead.getId()).child("followup_date").setValue(String.valueOf(System.currentTimeMillis() / 1000L));
        // The database gets the status as an integer position, while the local lead below keeps it
        // as a string.
        snapshotListener.this$1.this$0.rootRef.child("lead").child(lead.getId()).child("status").setValue(spinner.getSelectedItemPosition());
        snapshotListener.this$1.this$0.rootRef.child("lead").child(lead.getId()).child("status_name").setValue(spinner.getSelectedItem().toString());
        lead.followup_date = String.valueOf(System.currentTimeMillis() / 1000L);
        lead.status = "" + spinner.getSelectedItemPosition();
        lead.status_name = spinner.getSelectedItem().toString();
        // The local fields are set just above, so the refreshed list shows the new follow-up time
        // and status without waiting for the database.
        snapshotListener.this$1.this$0.notifyDataSetChanged();
        // Tags are numbered from 1, e.g. ["a", "b"] gives tags/1 and tags/2, each with checked set
        // to "true".
        int n = 0;
        for (final String s :(ArrayList<String>) tagList) {
            final HashMap hashMap3 = new HashMap();
            hashMap3.put("checked", "true");
            hashMap3.put("tag", s);
            snapshotListener.this$1.this$0.rootRef.child("lead").child(lead.id).child("status_list").child(array[0]).child(array2[0]).child("tags").child("" + ++n).updateChildren(hashMap3);
        }
        // The writes above are asynchronous, so the toast and dismissal happen before the server
        // confirms them.
        Toast.makeText((Context) snapshotListener.this$1.this$0.context, (CharSequence) "Notes added successfully!", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

}
