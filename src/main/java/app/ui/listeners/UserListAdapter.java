/*
 * Binds channel partners into a RecyclerView list and decides what tapping a row does. The
 * constructor used sets the behaviour: a plain list, an assignment list carrying selected lead
 * ids, a mode-driven list for an assign screen, or a picker for a lead details screen that
 * pre-checks assigned partners. onBindViewHolder fills text, status tint and the activation
 * spinner, and attaches per-row listeners built from the adapter, holder and partner.
 * handleRowClick then assigns the selected leads, opens the user screen or toggles the row's
 * checkbox.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.privavex.channelpartner.ui.usermanagement.UserAssignActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import app.leads2.ChannelPartner;

import java.util.ArrayList;
import java.util.Iterator;

public final class UserListAdapter extends RecyclerView.Adapter<UserListAdapter.UserViewHolder> {
    public Context context;
    /**
     * True only after the lead-ids constructor; handleRowClick clears it after one assignment, so
     * later taps open the user screen.
     */
    public Boolean isAssigning;
    /**
     * Empty unless the assign-activity constructor sets it; "associate" shows checkboxes instead
     * of the expand button.
     */
    public String mode;
    public ArrayList<ChannelPartner> users;
    public UserAssignActivity assignActivity;
    /**
     * Lead ids to assign; only the constructor that sets isAssigning fills it, and otherwise it
     * stays null.
     */
    public ArrayList<String> selectedIds;
    /**
     * Rebuilt on every bind from the group id in shared preferences, falling back to "others";
     * null until the first bind.
     */
    public DatabaseReference groupRef;
    /**
     * When set, rows act as a checkbox picker whatever the mode.
     */
    public ActivityLeadDetails3 leadDetails;

    public UserListAdapter(Context context, ArrayList<ChannelPartner> users) {
        this.isAssigning = false;
        this.mode = "";
        this.context = context;
        this.users = users;
    }

    public UserListAdapter(Context context, ArrayList<ChannelPartner> users, UserAssignActivity userAssignActivity, String mode) {
        this.isAssigning = false;
        this.context = context;
        this.users = users;
        this.mode = mode;
        this.assignActivity = userAssignActivity;
    }

    public UserListAdapter(Context c, ArrayList<ChannelPartner> p, ArrayList<String> ids) {
        this.mode = "";
        this.context = c;
        this.users = p;
        this.selectedIds = ids;
        this.isAssigning = true;
    }

    public UserListAdapter(Context context, ArrayList<ChannelPartner> p, ActivityLeadDetails3 leadDetails3) {
        this.isAssigning = false;
        this.mode = "";
        this.context = context;
        this.users = p;
        this.leadDetails = leadDetails3;
    }

    /**
     * Caches the row's views once per inflated row; phoneText is looked up by the no_of_leads id
     * but is filled with the phone number.
     */
    public static final class UserViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView roleText;
        public LinearLayout actionsLayout;
        public TextView phoneText;
        public CheckBox selectBox;
        public ImageButton expandButton;
        public ImageView activeIcon;
        public Spinner activateSpinner;
        public RelativeLayout collapser;
        public LinearLayout callHistoryLayout;
        public LinearLayout timelineLayout;
        public LinearLayout settingsLayout;

        public UserViewHolder(View v) {
            super(v);
            this.nameText = v.findViewById(R.id.user_name);
            this.roleText = v.findViewById(R.id.user_role);
            this.actionsLayout = v.findViewById(R.id.userBtnLay);
            this.phoneText = v.findViewById(R.id.no_of_leads);
            this.selectBox = v.findViewById(R.id.select_user);
            this.expandButton = v.findViewById(R.id.user_btn);
            this.activeIcon = v.findViewById(R.id.active_indigator);
            this.activateSpinner = v.findViewById(R.id.activate_status);
            this.collapser = v.findViewById(R.id.collapser);
            this.callHistoryLayout = v.findViewById(R.id.call_history);
            this.timelineLayout = v.findViewById(R.id.timeline);
            this.settingsLayout = v.findViewById(R.id.settings);
        }
    }

    @NonNull
    @Override
    public UserViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(this.context).inflate(R.layout.user_format, viewGroup, false);
        return new UserViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull UserViewHolder userViewHolder, int i) {
        ChannelPartner current = this.users.get(i);
        // Re-read on each bind, so a changed group id in preferences applies from the next row
        // shown.
        this.groupRef = FirebaseDatabase.getInstance().getReference("groups").child(context.getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("group_id", "others"));
        Log.d("LeadAdapter In user", "POSITION " + i);
        Log.d("LeadAdapter In user", "IDS  " + this.selectedIds);
        if (mode.equals("associate")) {
            userViewHolder.selectBox.setVisibility(View.VISIBLE);
            userViewHolder.expandButton.setVisibility(View.GONE);
        } else {
            userViewHolder.selectBox.setVisibility(View.GONE);
            userViewHolder.expandButton.setVisibility(View.VISIBLE);
        }

        // Collapsed on every bind so a recycled row does not keep another partner's expanded
        // actions.
        userViewHolder.callHistoryLayout.setVisibility(View.GONE);
        userViewHolder.timelineLayout.setVisibility(View.GONE);
        userViewHolder.settingsLayout.setVisibility(View.GONE);

        userViewHolder.collapser.setOnClickListener(new MultiActionClickListener(this, userViewHolder, current, 0));
        userViewHolder.callHistoryLayout.setOnClickListener(new ActionClickListener(this, current, 1));
        userViewHolder.timelineLayout.setOnClickListener(new ClickDispatcher2(this, current, 3));
        userViewHolder.settingsLayout.setOnClickListener(new ForwardingClickListener(this, userViewHolder, current, 0));
        Spinner spinner = userViewHolder.activateSpinner;
        // Selects the spinner item whose text equals the partner's activate value. If several
        // match, the last wins; with no match, the first item is used. If activate equals the
        // third item's text, the index is 2.
        String key = current.activate;
        int defIndex = 0;
        for (int j = 0; j < spinner.getCount(); j++) {
            Log.d(" BMC Spinner Value 2", spinner.getItemAtPosition(j) + " " + key);
            if (spinner.getItemAtPosition(j).toString().equals(key)) {
                defIndex = j;
            }
        }
        Log.d(" BMC Spinner Value", defIndex + " " + spinner.getCount());
        spinner.setSelection(defIndex);
        userViewHolder.activateSpinner.setOnItemSelectedListener(new ActivateSpinnerListener(this, current, userViewHolder));
        // The tint follows the active status, and a Deactivate value overrides it to red.
        applyStatusTint(current.active, current.activate, userViewHolder.activeIcon);

        // In picker mode the checkbox is always shown, and its state is rebuilt from the lead's
        // assigned partner ids.
        if (leadDetails != null) {
            userViewHolder.selectBox.setVisibility(View.VISIBLE);
            userViewHolder.expandButton.setVisibility(View.GONE);
            userViewHolder.selectBox.setButtonTintList(ColorStateList.valueOf(context.getResources().getColor(R.color.app_gray)));
            // A recycled box is cleared with no listener attached. The listener is then attached
            // before setChecked, so checking an assigned partner also triggers it.
            userViewHolder.selectBox.setOnCheckedChangeListener(null);
            userViewHolder.selectBox.setChecked(false);
            userViewHolder.selectBox.setOnCheckedChangeListener(new SelectionCheckListener(this, userViewHolder, current, 1));
            if (leadDetails.assignedCpIds.contains(current.cp_id)) {
                userViewHolder.selectBox.setChecked(true);
            }
        } else {
            userViewHolder.selectBox.setOnCheckedChangeListener(new CheckedChangeListener(this, userViewHolder, current, 0));
        }
        userViewHolder.nameText.setText(current.name);
        userViewHolder.roleText.setText(current.role);
        userViewHolder.phoneText.setText(current.phone);
        userViewHolder.expandButton.setOnClickListener(new MultiClickListener(this, userViewHolder, current, 0));
        userViewHolder.actionsLayout.setOnClickListener(new ForwardingClickListener(this, userViewHolder, current, 1));
    }

    @Override
    public int getItemCount() {
        return this.users.size();
    }

    /**
     * Expects non-null status and activate: a switch on a null String, or equals called on null,
     * throws NullPointerException. Statuses other than the four listed leave the tint as it was,
     * so a recycled icon keeps its earlier colour. Deactivate is checked last, so it wins over any
     * status.
     */
    public void applyStatusTint(String status, String activate, ImageView indicator) {
        switch (status) {
            case "Active":
                indicator.setImageTintList(this.context.getResources().getColorStateList(R.color.green));
                break;
            case "Not Available":
                indicator.setImageTintList(this.context.getResources().getColorStateList(R.color.red));
                break;
            case "On Break":
                indicator.setImageTintList(this.context.getResources().getColorStateList(R.color.quantum_orange));
                break;
            case "Idle":
                indicator.setImageTintList(this.context.getResources().getColorStateList(R.color.app_gray));
                break;
        }
        if (activate.equals("Deactivate")) {
            indicator.setImageTintList(this.context.getResources().getColorStateList(R.color.red));
        }
    }

    public void handleRowClick(UserViewHolder userViewHolder, ChannelPartner p) {
        // In picker mode a row tap flips the checkbox, which fires the checked listener attached
        // during binding.
        if (this.leadDetails != null) {
            userViewHolder.selectBox.setVisibility(View.VISIBLE);
            userViewHolder.expandButton.setVisibility(View.GONE);
            userViewHolder.selectBox.setChecked(!userViewHolder.selectBox.isChecked());
        } else if (this.mode.equals("")) {
            // Each selected lead is read once, and LeadAssignedNotifier gets that lead id and the
            // target partner id.
            if (this.isAssigning) {
                Snackbar.make(userViewHolder.itemView, "Assigning...", Snackbar.LENGTH_SHORT).show();
                String targetId = p.cp_id;

                for (String s : this.selectedIds) {
                    groupRef.child("lead").child(s).addListenerForSingleValueEvent(new LeadAssignedNotifier(this, s, targetId));
                }
                // The flag is cleared before the reads return, and the success snackbar does not
                // wait for them, so it does not confirm the assignment finished.
                this.isAssigning = false;
                Snackbar s = Snackbar.make(userViewHolder.itemView, "Lead Assigned to " + p.getName() + " Successfully", Snackbar.LENGTH_SHORT);
                s.setBackgroundTint(context.getResources().getColor(R.color.green));
                s.show();
            } else {
                Intent callI = new Intent(this.context, UserActivity.class);
                callI.putExtra("user_id", p.cp_id);
                callI.putExtra("user_name", p.name);
                // The partner goes in as an extra, so ChannelPartner must be Serializable or
                // Parcelable for a putExtra overload to accept it.
                callI.putExtra("associate", p);
                this.context.startActivity(callI);
                Snackbar.make(userViewHolder.itemView, "Opening User " + p.getName(), Snackbar.LENGTH_SHORT).show();
            }
        } else if (this.mode.equals("admin")) {
            Log.d("TAG", String.valueOf(this.selectedIds));
            Iterator<String> iterator = this.selectedIds.iterator();
            if (iterator.hasNext()) {
                String selectedId = iterator.next();
                groupRef.child("channel_partner").child(null);
                throw null;
            }
        } else {
            // Any mode other than empty and admin, such as associate, toggles the checkbox as in
            // picker mode.
            userViewHolder.selectBox.setVisibility(View.VISIBLE);
            userViewHolder.expandButton.setVisibility(View.GONE);
            userViewHolder.selectBox.setChecked(!userViewHolder.selectBox.isChecked());
        }
    }
}
