/*
 * Runs when the user confirms a lead status change in a dialog. It copies the spinner's label and
 * the numeric status into the activity's lead model, writes a follow-up history record, and adds
 * an entry to the model's status map for each label in the gap described below. It then saves the
 * lead, sends update emails when notifications are on, and opens the status dialog with a push
 * key. Every step reads the activity held by the owning LeadStatusSelectionListener, so its
 * leadModel, leadData and statusLabels must be loaded before the click.
 */
package app.lead.listeners;

import android.content.DialogInterface;
import android.util.Log;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.HashMap;

import com.google.firebase.database.DataSnapshot;

public final class StatusChangeClickListener implements DialogInterface.OnClickListener {

    public final LeadStatusSelectionListener owner;
    /**
     * Compared with indexes into statusLabels below, so it is treated as a position in that list.
     */
    public final int status;

    public StatusChangeClickListener(LeadStatusSelectionListener selectionListener, int statusValue) {
        this.owner = selectionListener;
        this.status = statusValue;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LeadStatusSelectionListener listener = this.owner;
        int statusValue = this.status;
        ActivityLeadDetails3 activity = listener.details;
        activity.leadModel.setStatus_name(activity.leadStatusSpinner.getSelectedItem().toString());
        listener.details.leadModel.setStatus("" + statusValue);
        // Every value in the record is a string; the "" prefixes also turn a null getter result
        // into the text "null".
        HashMap<String, String> map = new HashMap<>();
        map.put("status", "" + statusValue);
        map.put("status_name", "" + listener.details.leadStatusSpinner.getSelectedItem().toString());
        map.put("lead_name", "" + listener.details.leadModel.getLead_name());
        map.put("id", "" + listener.details.leadModel.getId());
        map.put("intrested_project", "" + listener.details.leadModel.getIntrested_project());
        map.put("prefered_location", "" + listener.details.leadModel.getPrefered_location());
        map.put("budget", "" + listener.details.leadModel.getBudget());
        map.put("cp_id", "" + listener.details.prefs.getString("cp_id", ""));
        // Seconds since the epoch, not milliseconds.
        map.put("timestamp", "" + (System.currentTimeMillis() / 1000));
        // The history key is seconds-mobile-label, e.g. 1000-9876543210-Visit, so two changes to
        // the same label for the same mobile in the same second share a key and the later write
        // replaces the earlier; the cp_id path falls back to "cp" while the record's cp_id field
        // falls back to "".
        listener.details.groupRef.child("history").child("channel_partner").child(listener.details.prefs.getString("cp_id", "cp")).child("followup").child((System.currentTimeMillis() / 1000) + "-" + listener.details.leadModel.getMobile() + "-" + listener.details.leadStatusSpinner.getSelectedItem().toString()).setValue(map);
        Log.d("position Lead", listener.details.leadModel.getId() + " - " + listener.details.leadModel.getStatus_name() + " - " + listener.details.leadModel.getStatus());
        // Checked against the lead data loaded earlier, not the model, so entries added to the
        // model in this loop do not affect later checks.
        DataSnapshot statusList = listener.details.leadData.child("status_list");
        String statusKey = "";
        Log.d("custom_list_array", String.valueOf( ( listener.details.statusLabels)));

        if(listener.details.showNotifications)
            listener.details.sendEmailUpdate("You have completed " + listener.details.leadStatusSpinner.getSelectedItem().toString() + " for the lead " + listener.details.leadModel.getLead_name() + ". <br><br>To revoke the changes, follow the same action.");

        // Add an entry for each status up to the selected one that has none yet
        int i2 = 2;
        while (i2 < listener.details.statusLabels.size()) {
            String label = listener.details.statusLabels.get(i2);
            Log.d("position - content", label);
            Log.d("position - content", statusValue + " >= " + i2);
            Log.d("position - content", statusList + "");
            if (!statusList.child(label).exists() && statusValue >= i2) {
                // push() only makes a new unique key locally; statusKey ends up holding the last
                // key made, which is the one the dialog receives.
                statusKey = listener.details.groupRef.child("keys").push().getKey();
                HashMap<String, Object> noteEntry = new HashMap<>();
                // Each added status maps its fresh key to the activity's newNoteFields object.
                noteEntry.put(statusKey, listener.details.newNoteFields);

                HashMap<String, Object> statusMap = new HashMap<>();
                // Reuses the model's existing status map when present, so earlier entries are kept
                // and added to.
                if (listener.details.leadModel.getStatus_list() != null) {
                    statusMap = listener.details.leadModel.getStatus_list();
                }

                statusMap.put(label, noteEntry);
                listener.details.leadModel.setStatus_list(statusMap);
            }
            i2++;
        }
        // Saved once after the loop, so all added entries go out in a single save.
        listener.details.saveLead();

        if(listener.details.showNotifications)
            listener.details.sendEmailUpdate("You have made changes to the lead status for " + listener.details.leadModel.getLead_name() + " to " + listener.details.leadStatusSpinner.getSelectedItem().toString() + ".");

        // If no label needed filling, a fresh push key is taken so the dialog always gets a
        // non-empty key.
        if (statusKey.equals("")) {
            statusKey = listener.details.groupRef.child("keys").push().getKey();
        }
        listener.details.showStatusDialog(statusKey, listener.details.leadStatusSpinner.getSelectedItem().toString(), Boolean.FALSE);
    }
}
