/*
 * Long-press on an inventory card opens the editor for that item through the adapter and returns
 * true, which marks the press as consumed so no other long-press handling runs.
 */
package app.ui.listeners;

import android.view.View;

import app.leads2.InventoryItem;

public final class EditItemLongClickListener implements View.OnLongClickListener {
    public final InventoryItem item;
    public final InventoryAdapter adapter;

    public EditItemLongClickListener(InventoryAdapter adapter, InventoryItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public boolean onLongClick(View v) {

        adapter.openInventoryEditor(item);
        return true;
    }
}
