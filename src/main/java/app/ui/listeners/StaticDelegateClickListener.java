/*
 * Forwards an inventory row click to the static InventoryAdapter.showMenu with the adapter,
 * holder, item and position captured when the listener was created; the position is not re-read at
 * click time, so it is the bind-time value.
 */
package app.ui.listeners;

import android.view.View;

import app.leads2.InventoryItem;

public final class StaticDelegateClickListener implements View.OnClickListener {
    public final InventoryItem data;
    public final InventoryAdapter owner;
    public final int position;
    public final InventoryAdapter.InventoryViewHolder item;

    public StaticDelegateClickListener(InventoryAdapter owner, InventoryAdapter.InventoryViewHolder item, InventoryItem data, int position) {
        this.owner = owner;
        this.item = item;
        this.data = data;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        InventoryAdapter.showMenu(owner, item, data, position);
    }
}
