/*
 * Forwards a click to adapter.onItemClicked with the holder and position captured at construction;
 * the position is fixed when the listener is created and is not re-read at click time.
 */
package app.ui.listeners;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {
    public final ListItemAdapter adapter;
    public final ListItemAdapter.ItemHolder holder;
    public final int position;

    public ItemClickListener(ListItemAdapter adapter, ListItemAdapter.ItemHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        adapter.onItemClicked(holder, position);
    }
}
