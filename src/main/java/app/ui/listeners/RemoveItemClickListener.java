/*
 * Confirms one of two removals, chosen by the constructor used. Kind 0 deletes a follow-up event
 * from the database and from a NotificationAdapter. Kind 1 drops an attached image from a
 * RaiseTicket screen. Both store an owner, an index and a second object in shared untyped fields,
 * and onClick casts them back by kind. The dialog's button argument is ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.privavex.channelpartner.ui.help_support.RaiseTicket;

import app.leads2.FollowUpEvent;
import com.google.firebase.database.DatabaseReference;

public final class RemoveItemClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object owner;
    public final int position;
    /**
     * Holds the FollowUpEvent for kind 0, or the image's view for kind 1.
     */
    public final Object view;

    public RemoveItemClickListener(RaiseTicket raiseTicket, int i, View view) {
        this.kind = 1;
        this.owner = raiseTicket;
        this.position = i;
        this.view = view;
    }
    public RemoveItemClickListener(NotificationAdapter notificationAdapter, FollowUpEvent followUpEvent, int i) {
        this.kind = 0;
        this.owner = notificationAdapter;
        this.view = followUpEvent;
        this.position = i;
    }
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.kind) {
            case 0:
                NotificationAdapter notificationAdapter = (NotificationAdapter) owner;
                FollowUpEvent followUpEvent = (FollowUpEvent) view;
                int pos = position;
                DatabaseReference partnerRef = notificationAdapter.groupRef.child("channel_partner");
                // setValue(null) deletes the child named by the event id. The parent is the
                // reference b_2.k returns for the channel_partner node, cp_id and "event".
                android.support.v4.media.b_2.k(notificationAdapter.prefs, "cp_id", "", partnerRef, "event").child(followUpEvent.getId()).setValue(null);
                Log.d("timestamp", followUpEvent.getTimestamp());
                Log.d("event", followUpEvent.getEvent());
                Log.d("date", followUpEvent.getDate());
                DatabaseReference logRef = notificationAdapter.groupRef.child("channel_partner");
                // Only logs a reference built with the timestamp as its key; nothing is read or
                // written there.
                Log.d("TAG", String.valueOf(android.support.v4.media.b_2.k(notificationAdapter.prefs, "cp_id", "", logRef, "event").child(followUpEvent.getTimestamp())));
                // position was captured at bind time and must still match the event in the list.
                notificationAdapter.notifications.remove(pos);
                notificationAdapter.notifyItemRemoved(pos);
                // notifyDataSetChanged after notifyItemRemoved rebinds every row, so the delete
                // listeners made in onBindViewHolder get the shifted indices. For example, after
                // index 1 of 4 is removed, the old index 2 is bound as 1.
                notificationAdapter.notifyDataSetChanged();
                return;
            default:
                RaiseTicket raiseTicket = (RaiseTicket) owner;
                int index = position;
                View view = (View) this.view;
                // Images are keyed as img plus the index, so index 3 removes "img3". The same view
                // is then taken out of the image container.
                raiseTicket.attachedImages.remove("img" + index);
                raiseTicket.imageContainer.removeView(view);
                return;
        }
    }
}
