/*
 * Records a call outcome for one lead when the dialog's confirm button is clicked, then closes the
 * dialog. onClick builds a call-log map and merges it into the lead's contacted entry for the
 * chosen status and into the channel partner's call history. It then stamps the follow-up date,
 * writes the typed notes under both the lead and lead-notes trees, and stores each selected tag.
 * No write is awaited.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;

import app.leads2.Lead;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class CallLogClickListener implements View.OnClickListener {
    public final LeadAdapter.CallLogger parent;
    public final Lead lead;
    /**
     * Status key under contacted, reused in both the lead and history paths, so logs for the same
     * status merge into one node.
     */
    public final String leadStatus;
    public final EditText notesField;
    public final ArrayList tags;
    public final Dialog dialog;

    @Override
    public void onClick(View v) {
        LeadAdapter.CallLogger logger = this.parent;
        String statusLabel = this.leadStatus;
        EditText descField = this.notesField;
        ArrayList tagList = this.tags;
        Map<String, String> logEntry = new HashMap<>();
        // Seconds as a string by integer division: 12999 ms becomes "12".
        logEntry.put("timestamp", System.currentTimeMillis() / 1000 + "");
        logEntry.put("call_status", "Ringing");
        logEntry.put("called_by", logger.adapter.userName);
        logEntry.put("cp_id", logger.adapter.cpId);
        logEntry.put("lead_name", lead.getLead_name());
        logEntry.put("id", lead.getId());
        logEntry.put("intrested_project", lead.getIntrested_project());
        logEntry.put("prefered_location", lead.getPrefered_location());
        logEntry.put("budget", lead.getBudget());

        // updateChildren merges these keys into any existing node, so a repeat call for the same
        // status overwrites these fields and keeps the others.
        logger.adapter.groupRef.child("lead").child(lead.id).child("status_list").child("contacted").child(statusLabel).updateChildren((Map) logEntry);
        logger.adapter.groupRef.child("history").child("channel_partner").child(logger.adapter.cpId).child("calls").child(statusLabel).updateChildren((Map) logEntry);
        logger.adapter.groupRef.child("lead").child(lead.getId()).child("followup_date").setValue(String.valueOf(System.currentTimeMillis() / 1000));

        Map<String, String> noteEntry = new HashMap<>();
        noteEntry.put("cp_id", logger.adapter.cpId);
        noteEntry.put("notes", descField.getText().toString() + "");
        noteEntry.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        noteEntry.put("title", "Call notes by " + logger.adapter.userName);

        // The slot is fixed at "0", so each new note for this status replaces the previous note's
        // fields instead of adding one.
        logger.adapter.groupRef.child("lead").child(lead.id).child("status_list").child("contacted").child(statusLabel).child("notes").child("0").updateChildren((Map) noteEntry);
        logger.adapter.groupRef.child("lead_notes").child(lead.id).child("status_list").child("contacted").child(statusLabel).child("notes").child("0").updateChildren((Map) noteEntry);

        // Tags go to keys "1", "2", ... in list order because index is incremented before use. An
        // empty list writes none, and higher keys left from earlier calls stay in place.
        Iterator tagIterator = tagList.iterator();
        int index = 0;
        while (tagIterator.hasNext()) {
            Map<String, String> tag = new HashMap<>();
            tag.put("checked", "true");
            String tagName = (String) tagIterator.next();
            tag.put("tag", tagName);
            DatabaseReference notesNode = logger.adapter.groupRef.child("lead").child(lead.id).child("status_list").child("contacted").child(statusLabel).child("tags");
            index++;
            notesNode.child(index + "").setValue(tag);
        }
        // Shown as soon as the writes are issued, so it does not confirm that the server accepted
        // them.
        Toast.makeText(logger.adapter.context, "Notes added successfully!", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    public CallLogClickListener(LeadAdapter.CallLogger parent, Lead lead, String leadStatus, EditText notesField, ArrayList tags, Dialog dialog) {
        this.parent = parent;
        this.lead = lead;
        this.leadStatus = leadStatus;
        this.notesField = notesField;
        this.tags = tags;
        this.dialog = dialog;
    }
}
