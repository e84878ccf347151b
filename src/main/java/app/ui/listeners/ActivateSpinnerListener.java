/*
 * Handles a partner's activation spinner in the user list: when an entry is picked, its text
 * becomes the partner's activate value, is written to two database locations, and the row's status
 * icon is re-tinted.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.leads2.ChannelPartner;
import com.google.firebase.database.FirebaseDatabase;

public final class ActivateSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final UserListAdapter owner;
    public final ChannelPartner partner;
    public final UserListAdapter.UserViewHolder holder;

    public ActivateSpinnerListener(UserListAdapter owner, ChannelPartner partner, UserListAdapter.UserViewHolder holder) {
        this.owner = owner;
        this.partner = partner;
        this.holder = holder;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The selected item's text is stored, not its position, so the database holds the spinner
        // label itself.
        partner.activate = holder.activateSpinner.getSelectedItem().toString();
        owner.groupRef.child("channel_partner").child(partner.cp_id).child("activate").setValue(partner.activate);
        // The same value is mirrored under login/<cp_id>; the two writes are independent and
        // neither waits for the other to finish.
        FirebaseDatabase.getInstance().getReference("login").child(partner.cp_id).child("activate").setValue(partner.activate);
        this.owner.applyStatusTint(partner.active, partner.activate, holder.activeIcon);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
