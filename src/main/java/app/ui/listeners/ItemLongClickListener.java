/*
 * Long-press listener with two uses, chosen by kind: kind 0 opens the inventory editor for an
 * item, and any other kind asks for confirmation before unallocating a user. Target and payload
 * are untyped and cast per kind, so they must match the kind given or the cast fails.
 */
package app.ui.listeners;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.leads2.InventoryItem;

import com.privavex.channelpartner.R;
import app.lead.listeners.DetailsListener;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final Object target;
    public final Object payload;
    public final int kind;

    public ItemLongClickListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public boolean onLongClick(View view) {
        switch (kind) {
            case 0:
                InventoryAdapter inventoryAdapter = (InventoryAdapter) target;
                InventoryItem item = (InventoryItem) payload;
                // Returning true consumes the long press.
                inventoryAdapter.openInventoryEditor(item);
                return true;
            default:
                // Any kind other than 0 expects a DetailsListener target and a String user id
                // payload.
                DetailsListener adapter = (DetailsListener) target;
                final String userId = (String) payload;

                // The dialog is built on the activity reached through the listener's parent,
                // because a dialog needs an activity context.
                AlertDialog.Builder builder = new AlertDialog.Builder(adapter.parent.activity, R.style.AlertDialogCustom);
                builder.setIcon(R.drawable.icon_white);
                builder.setTitle("Unallocate User Confirmation");

                String dialogMessage = "Are you sure you want to un allocate the user?";
                builder.setMessage(dialogMessage);
                builder.setCancelable(true);

                /* Positive action*/
                builder.setPositiveButton("Yes", new MultiActionDialogListener(adapter, userId, 3));
                /* Negative action*/
                builder.setNegativeButton("No", null);
                // Only Yes acts, through MultiActionDialogListener in mode 3 with the user id; No
                // has no listener and just closes the dialog.
                builder.show();

                // Unlike kind 0, this returns false, so the long press is not marked as consumed.
                return false;
        }
    }

}
