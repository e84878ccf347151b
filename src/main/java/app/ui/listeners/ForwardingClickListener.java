/*
 * Relays a click on a user row to UserListAdapter.handleRowClick, passing the view holder and
 * ChannelPartner captured at construction, so the adapter decides what the click does; both
 * branches of the switch make that same call.
 */
package app.ui.listeners;

import android.view.View;

import app.leads2.ChannelPartner;

public final class ForwardingClickListener implements View.OnClickListener {
    public final int mode;
    public final UserListAdapter owner;
    public final UserListAdapter.UserViewHolder holder;
    public final ChannelPartner data;

    public ForwardingClickListener(UserListAdapter owner, UserListAdapter.UserViewHolder holder, ChannelPartner data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.holder = holder;
        this.data = data;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                owner.handleRowClick(holder, data);
                return;
            default:
                owner.handleRowClick(holder, data);
                return;
        }
    }
}
