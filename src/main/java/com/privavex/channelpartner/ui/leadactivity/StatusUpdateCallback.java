/*
 * Runs once on the lead's status_list after a confirmed status change. It visits statusNames from
 * index 2, and gives each stage a pushed child only when the stage has no node yet and position +
 * 1 >= its index. The child holds the current epoch-second time as both timestamp and
 * first_timestamp.
 */
package com.privavex.channelpartner.ui.leadactivity;

import java.util.HashMap;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class StatusUpdateCallback implements ValueEventListener {
    public final StatusConfirmClickListener confirmListener;

    public StatusUpdateCallback(StatusConfirmClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        HashMap<String, String> timestampData = new HashMap<>();
        timestampData.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        timestampData.put("first_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));

        // add an entry for every stage up to the selected one that has none yet
        for (int idx = 2; idx < confirmListener.selectionListener.activity.statusNames.size(); idx++) {
            String statusName = confirmListener.selectionListener.activity.statusNames.get(idx);
            if (!snapshot.child(statusName).exists()) {
                // Selecting position 3 makes position + 1 = 4, so missing stages at indexes 2, 3
                // and 4 get entries, and index 5 onward gets none.
                if (confirmListener.position + 1 >= idx) {
                    // push().getKey() only creates a unique key on the device; the entry is
                    // written by the setValue that follows.
                    String childKey = confirmListener.selectionListener.activity.leadRef
                            .child("status_list")
                            .child(statusName)
                            .push()
                            .getKey();
                    confirmListener.selectionListener.activity.leadRef
                            .child("status_list")
                            .child(statusName)
                            .child(childKey)
                            .setValue(timestampData);
                }
            }
        }
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
