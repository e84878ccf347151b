/*
 * Handles the popup menu of one inventory card and is tied to that card's adapter, item and
 * position. Delete asks for confirmation first and passes the same item and position to
 * DeleteInventoryListener. Edit opens the adapter's editor directly.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.view.MenuItem;
import android.widget.PopupMenu;

import com.privavex.channelpartner.R;

import java.util.Objects;

import app.leads2.InventoryItem;

public final class InventoryMenuListener implements PopupMenu.OnMenuItemClickListener {
    public final InventoryAdapter adapter;
    public final InventoryItem item;
    public final int position;

    public InventoryMenuListener(InventoryAdapter inventoryAdapter, InventoryItem inventoryItem, int i) {
        this.adapter = inventoryAdapter;
        this.item = inventoryItem;
        this.position = i;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        InventoryAdapter inventoryAdapter = this.adapter;
        InventoryItem inventoryItem = this.item;
        int i = this.position;
        Objects.requireNonNull(inventoryAdapter);
        // Returns true only for the delete and edit ids, which tells PopupMenu the click was
        // handled; any other item returns false.
        boolean z = true;
        if (menuItem.getItemId() == R.id.delete) {
            // Nothing is deleted here. The positive button runs DeleteInventoryListener, and
            // cancel only dismisses the dialog.
            new AlertDialog.Builder(inventoryAdapter.context, R.style.AlertDialogCustom).setTitle("Delete").setMessage("Are you sure, you want to Delete? \nDeleted inventory will not be recovered.").setIcon(R.drawable.ic_delete).setPositiveButton("Delete", new DeleteInventoryListener(inventoryAdapter, inventoryItem, i)).setNegativeButton("cancel", DialogCancelListener2.DISMISS).create().show();
        } else if (menuItem.getItemId() == R.id.edit) {
            inventoryAdapter.openInventoryEditor(inventoryItem);
        } else {
            z = false;
        }
        return z;
    }
}
