/*
 * A Firebase value listener whose data and cancel callbacks both do nothing, so attaching it
 * subscribes to a node without reacting to it.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class EmptyStatusCallback implements ValueEventListener {
    @Override
    public final void onDataChange(DataSnapshot snapshot) {
    }

    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
