/*
 * Switches the lead status settings tab between viewing and editing by setting the fragment's edit
 * flag and the visibility of its controls, then redraws the rows through renderStatuses. Edits act
 * on the fragment's in-memory statusNames list and subStatusMap, which maps each status name to
 * its sub-status list. Cancelling discards those edits by reloading both collections from the
 * group's status_list node. Any kind other than 1 or 22 is treated as cancel.
 */
package app.ui.actions;

import android.view.View;

import app.leads.LeadStatusFragment;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

/**
 * Click listener for the lead status settings tab. The kind picks the button: 1 is the edit FAB,
 * 22 the "add more" label and 26 the cancel button.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public IndexedClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        final LeadStatusFragment fragment = (LeadStatusFragment) target;
        switch (kind) {
            case 1:
                // Edit mode: the fields take focus and the add, save and cancel controls show.
                fragment.isEditable = Boolean.TRUE;
                fragment.renderStatuses();
                fragment.addMoreLabel.setVisibility(View.VISIBLE);
                fragment.addStatusButton.setVisibility(View.VISIBLE);
                fragment.cancelStatusButton.setVisibility(View.VISIBLE);
                fragment.editFab.setVisibility(View.GONE);
                break;
            case 22:
                // A new empty status; renderStatuses focuses it since its name is empty.
                fragment.statusNames.add("");
                fragment.subStatusMap.put("", new ArrayList<>());
                fragment.renderStatuses();
                break;
            default:
                // Cancel: leaves edit mode and reloads the saved statuses, dropping the edits.
                fragment.isEditable = Boolean.FALSE;
                fragment.addMoreLabel.setVisibility(View.GONE);
                fragment.addStatusButton.setVisibility(View.GONE);
                fragment.cancelStatusButton.setVisibility(View.GONE);
                fragment.editFab.setVisibility(View.VISIBLE);
                fragment.leadStatusRequest.child("customization").child("lead_status").child("status_list").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Both collections are cleared only inside the callback, so the edited
                        // rows stay on screen until the stored copy arrives.
                        fragment.statusNames.clear();
                        fragment.subStatusMap.clear();
                        for (DataSnapshot statusRef : dataSnapshot.getChildren()) {
                            ArrayList<String> subStatus = new ArrayList<>();
                            // Each status child holds a name and a dropdowns list. Sub-statuses
                            // are read in stored order and keyed by name, so two statuses with the
                            // same name share one map entry, and the later one wins.
                            for (DataSnapshot subStatusRef : statusRef.child("dropdowns").getChildren()) {
                                subStatus.add(subStatusRef.getValue().toString());
                            }
                            fragment.statusNames.add(statusRef.child("name").getValue().toString());
                            fragment.subStatusMap.put(statusRef.child("name").getValue().toString(), subStatus);
                        }
                        fragment.renderStatuses();
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                    }
                });
                break;
        }
    }
}
