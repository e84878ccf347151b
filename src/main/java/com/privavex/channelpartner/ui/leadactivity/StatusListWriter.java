/*
 * Fills gaps in a lead's status history after a confirmed change. It adds one push entry under
 * status_list for each configured label, from index 2 up to the new status number, that has no
 * entry yet. Each entry carries timestamp and first_timestamp, both set to the current epoch
 * seconds.
 */
package com.privavex.channelpartner.ui.leadactivity;

import androidx.annotation.NonNull;

import java.util.HashMap;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class StatusListWriter implements ValueEventListener {
    public final StatusChangeDialogListener changeListener;

    @Override
    public final void onDataChange(@NonNull DataSnapshot dataSnapshot) {
        HashMap<String, Object> updatedStatusMap = new HashMap<>();
        updatedStatusMap.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        updatedStatusMap.put("first_timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // Labels at indexes 0 and 1 never get entries. With position 3 the new status is 4, so
        // indexes 2, 3 and 4 are candidates; a label that already has an entry is left alone, and
        // indexes past the list's size are never reached.
        for (int i = 2; i < changeListener.spinnerListener.details.statusLabels.size(); i++) {
            String currentStatus = changeListener.spinnerListener.details.statusLabels.get(i);
            if (!dataSnapshot.child(currentStatus).exists() && (changeListener.position + 1 >= i)){
                String key = changeListener.spinnerListener.details.leadRef.child("status_list").child(currentStatus).push().getKey();
                changeListener.spinnerListener.details.leadRef.child("status_list").child(currentStatus).child(key).setValue(updatedStatusMap);
            }
        }
    }

    @Override
    public final void onCancelled(@NonNull DatabaseError databaseError) {

    }

    public StatusListWriter(StatusChangeDialogListener changeListener) {
        this.changeListener = changeListener;
    }
}
