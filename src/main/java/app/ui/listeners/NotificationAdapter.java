/*
 * Lists follow-up events in a RecyclerView. It shows a day header where the day changes, a delete
 * control on every row and a reminder control only on events linked to a lead. The constructor
 * reads group_id from the user_information preferences to build groupRef, which
 * RemoveItemClickListener uses when deleting. The notifications list is read by index, so any
 * removal from it must also notify this adapter.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;

import java.util.ArrayList;

import app.leads2.FollowUpEvent;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

public final class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.NotificationViewHolder> {
    public Context context;
    public ArrayList<FollowUpEvent> notifications;
    /**
     * The user_information preferences. They are passed with the cp_id key when an event is
     * deleted.
     */
    public SharedPreferences prefs;
    public DatabaseReference groupRef;

    public NotificationAdapter(Context context, ArrayList<FollowUpEvent> notifications) {
        new ArrayList<>();
        this.context = context;
        this.notifications = notifications;
        SharedPreferences sharedPreferences = context.getSharedPreferences("user_information", 0);
        this.prefs = sharedPreferences;
        // Without a stored group_id, the path falls back to groups/undefined.
        this.groupRef = FirebaseDatabase.getInstance().getReference("groups").child(sharedPreferences.getString("group_id", "undefined"));
    }

    @Override
    public final int getItemCount() {
        return this.notifications.size();
    }

    @Override
    public final void onBindViewHolder(NotificationViewHolder notificationViewHolder, int i) {
        NotificationViewHolder holder = notificationViewHolder;
        android.support.v4.media.b_2.l("POSITION ", i, "LeadAdapter");
        // 8 is GONE. The header is hidden first because a recycled holder may still show a header
        // from an earlier row.
        holder.dayView.setVisibility(8);
        FollowUpEvent followUpEvent = this.notifications.get(i);
        // show a day header only where the day changes from the previous item
        if (i > 0 && !followUpEvent.getDay().equals("") && !this.notifications.get(i - 1).getDay().equals(followUpEvent.getDay())) {
            // For days Mon, Mon, Tue, the header shows only at index 2. Index 0 never gets one
            // because of the i > 0 check, and an empty day shows none.
            holder.dayView.setVisibility(View.VISIBLE);
            holder.dayView.setText(followUpEvent.getDay());
        }
        // Delete is wired for every event, with or without a title, using this row's index at bind
        // time.
        holder.deleteButton.setOnClickListener(new ItemClickListener(this, followUpEvent, i, 1));
        // Events with a null title get no text, icon or reminder update here.
        if (followUpEvent.getTitle() != null) {
            holder.titleView.setText(followUpEvent.getTitle());
            holder.contentView.setText(followUpEvent.getContent());
            holder.timeView.setText(followUpEvent.getDate());
            // Only events linked to a lead get the user icon and a reminder handler. The others
            // have any reminder listener set on this holder earlier cleared.
            if (followUpEvent.getLead_id() != null) {
                holder.icon.setImageResource(R.drawable.ic_user);
                holder.reminderButton.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, followUpEvent, 6));
                return;
            }
            holder.reminderButton.setOnClickListener(null);
            holder.icon.setImageResource(R.drawable.ic_check2);
        }
    }

    @Override
    public final NotificationViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new NotificationViewHolder(LayoutInflater.from(this.context).inflate(R.layout.notification_format, viewGroup, false));
    }

    /**
     * Views of the notification_format layout, looked up once per holder.
     */
    public static final class NotificationViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout deleteButton;
        public TextView dayView;
        public ImageView icon;
        public TextView contentView;
        public TextView timeView;
        public TextView titleView;
        public LinearLayout reminderButton;

        public NotificationViewHolder(View view) {
            super(view);
            this.icon = (ImageView) view.findViewById(R.id.not_img);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.templay);
            this.reminderButton = (LinearLayout) view.findViewById(R.id.reminder);
            this.deleteButton = (LinearLayout) view.findViewById(R.id.delete);
            this.titleView = (TextView) view.findViewById(R.id.notification_title);
            this.contentView = (TextView) view.findViewById(R.id.notification_content);
            this.timeView = (TextView) view.findViewById(com.amazonaws.services.s3.R.id.time);
            this.dayView = (TextView) view.findViewById(R.id.day);
        }
    }
}
