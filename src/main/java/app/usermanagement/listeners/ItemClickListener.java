/*
 * A click handler that opens UserActivity's lead-list dialog for one status row. The handler is
 * bound to a fixed position and an items list, and it takes the leads, the status name and the
 * item at that position. Both mode branches make the same call.
 */
package app.usermanagement.listeners;

import android.view.View;

import com.privavex.channelpartner.ui.usermanagement.UserActivity;

import java.util.ArrayList;
import java.util.HashMap;

public final class ItemClickListener implements View.OnClickListener {
    /**
     * Taken from the constructor's id; every value currently leads to the same dialog call.
     */
    public final int mode;
    public final UserActivity activity;
    /**
     * Fixed when the listener is created, so the click always refers to the row the listener was
     * attached to, even if the lists change later.
     */
    public final int position;
    public final ArrayList items;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                UserActivity owner = this.activity;
                int index = this.position;
                ArrayList list = this.items;
                // leadsByStatus, statusNames and items must each have an entry at index, or get
                // throws IndexOutOfBoundsException. The status name must be a String and the item
                // a HashMap, or the casts throw ClassCastException.
                owner.showLeadListDialog(
                        owner.leadsByStatus.get(index),
                        (String) owner.statusNames.get(index),
                        (HashMap) list.get(index));
                break;
            }
            default: {
                UserActivity owner = this.activity;
                int index = this.position;
                ArrayList list = this.items;
                owner.showLeadListDialog(
                        owner.leadsByStatus.get(index),
                        (String) owner.statusNames.get(index),
                        (HashMap) list.get(index));
            }
        }
    }

    public ItemClickListener(UserActivity activity, int position, ArrayList items, int id) {
        this.mode = id;
        this.activity = activity;
        this.position = position;
        this.items = items;
    }
}
