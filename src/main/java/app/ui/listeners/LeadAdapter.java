/*
 * Binds the group's leads to lead_format rows and wires each row button to a small listener object
 * holding this adapter and the lead. Most actions read or write the lead's node under the group in
 * the Firebase Realtime Database. The constructor reads the partner's details from the
 * user_information preferences and starts two one-time reads, message templates and the lead
 * limit, whose results land in fields the listeners consult later. Selection is not stored here:
 * it lives in the leads screen's unusedStrings or the assign screen's leadIds, which the adapter
 * only reads and toggles. saveFollowupReminder and scheduleReminder turn a picked date and time
 * into a stored event, an endpoint call and a local alarm.
 */
package app.ui.listeners;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.StrictMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.usermanagement.LeadAssignActivity;
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

import app.home.LeadsFragment;
import app.leads2.Lead;
import app.leads2.MessageTemplate;

/**
 * The lead list. Each row shows one lead with its call, SMS, WhatsApp, notes, share and reminder
 * actions; the first lead of each grouping also shows the group header, whose tap opens or
 * collapses the group. In selection mode (leads screen push, lead assignment) each row has a check
 * box.
 */
public final class LeadAdapter extends RecyclerView.Adapter<LeadAdapter.LeadViewHolder> {
    public final Context context;
    /**
     * Shared with the caller, not copied; positions index into it directly, so outside changes
     * need a notify call before they show.
     */
    public final ArrayList<Lead> leads;
    /** The leads screen, or null when the list is shown elsewhere. */
    public final LeadsFragment leadsFragment, fragment;
    /** The lead assignment screen, or null. */
    public final LeadAssignActivity leadAssignActivity, activity;
    /**
     * True exactly when an assign screen was passed, and it guards every use of
     * leadAssignActivity.
     */
    public final boolean fromLeadAssign;
    /**
     * Fixed at construction; it decides whether rows show check boxes and whether a row tap
     * toggles selection instead of opening the lead.
     */
    public final boolean selectionMode;
    public final Boolean selected;
    public final Button actionButton;
    public final ArrayList<Lead> groupItems;
    /**
     * Number of leads per grouping value, counted once in the constructor and not recounted later;
     * a null grouping is counted under the null key. It is used only when neither screen supplies
     * its own count.
     */
    public final HashMap<String, Integer> groupCounts = new HashMap<>();
    /**
     * Kept for later reads of role, token and group_id by the menu and the reminder request.
     */
    public SharedPreferences prefs;
    /** The group's node, groups/group_id; the same reference under all four names. */
    public final DatabaseReference database, groupRef, rootRef;
    /**
     * Starts at the group's lead node and is re-pointed at a single lead each time NotesClick
     * runs.
     */
    public DatabaseReference leadRef;
    /**
     * userName repeats cp_name, and every value defaults to empty when nothing is stored.
     */
    public final String cpId, cpName, cpCompany, cpMobile, cpDesignation, userName, signature;
    public String message = "";
    /**
     * Filled asynchronously by the constructor only when no leads screen was given, so it is empty
     * until that read returns.
     */
    public final ArrayList<MessageTemplate> templates = new ArrayList<>();
    /** Set once the plan's lead limit (login/cp_id/limit) is below the number of leads. */
    public boolean limitReached, limitExceeded;

    /**
     * A plain list with no selection and no screen, so group headers get no tap action.
     */
    public LeadAdapter(Context context, ArrayList<Lead> leads) {
        this(context, leads, null, false, null, null);
    }

    /**
     * A null selectionMode counts as off.
     */
    public LeadAdapter(Context context, ArrayList<Lead> leads, Button pushButton, Boolean selectionMode, LeadsFragment leadsFragment) {
        this(context, leads, pushButton, selectionMode != null && selectionMode, leadsFragment, null);
    }

    /**
     * The assign screen always runs in selection mode.
     */
    public LeadAdapter(Context context, ArrayList<Lead> leads, Button nextButton, LeadAssignActivity leadAssignActivity) {
        this(context, leads, nextButton, true, null, leadAssignActivity);
    }

    public LeadAdapter(Context context, ArrayList<Lead> leads, Button actionButton, boolean selectionMode, LeadsFragment leadsFragment, LeadAssignActivity leadAssignActivity) {
        this.context = context;
        // A null list is replaced by an empty one, so getItemCount and the counting loop never see
        // null.
        this.leads = leads == null ? new ArrayList<>() : leads;
        this.actionButton = actionButton;
        this.selectionMode = selectionMode;
        this.selected = selectionMode;
        this.leadsFragment = leadsFragment;
        this.fragment = leadsFragment;
        this.leadAssignActivity = leadAssignActivity;
        this.activity = leadAssignActivity;
        this.fromLeadAssign = leadAssignActivity != null;
        // groupItems is the same list object as leads, so a change made through either name is
        // seen through both.
        this.groupItems = this.leads;
        // Example: groupings A, A, B give groupCounts {A=2, B=1}.
        for (Lead lead : this.leads) {
            Integer count = groupCounts.get(lead.grouping);
            groupCounts.put(lead.grouping, count == null ? 1 : count + 1);
        }
        prefs = context.getSharedPreferences("user_information", Context.MODE_PRIVATE);
        cpId = prefs.getString("cp_id", "");
        cpName = prefs.getString("cp_name", "");
        cpCompany = prefs.getString("company_name", "");
        cpMobile = prefs.getString("cp_mobile", "");
        cpDesignation = prefs.getString("designation", "");
        userName = prefs.getString("cp_name", "");
        // The signature defaults to the designation when none is stored.
        signature = prefs.getString("signature", cpDesignation);
        // With no group_id stored, all reads and writes go to the "others" group.
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "others"));
        groupRef = database;
        rootRef = database;
        leadRef = database.child("lead");
        // Templates are only needed when there is no leads screen to take them from.
        if (leadsFragment == null) {
            database.child("customization").child("messages").addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    templates.clear();
                    for (DataSnapshot child : snapshot.getChildren()) {
                        if (child.child("name").exists()) {
                            templates.add(child.getValue(MessageTemplate.class));
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError error) {
                }
            });
        }
        // This second one-time read runs independently of the templates read, and either may
        // return first.
        FirebaseDatabase.getInstance().getReference("login").child(cpId).child("limit").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A non-numeric value, including a missing node that reads as the text null,
                // leaves both flags false. Example: a limit of 50 with 51 leads sets them, while
                // 50 leads does not. The list size is read when the answer arrives, not when the
                // adapter was built.
                String limit = String.valueOf(snapshot.getValue());
                limitReached = limit.matches("[0-9]+") && LeadAdapter.this.leads.size() > Integer.parseInt(limit);
                limitExceeded = limitReached;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Looks up the row's views once per inflated layout, so binding does no further lookups.
     */
    public static final class LeadViewHolder extends RecyclerView.ViewHolder {
        public final View groupLayout, card;
        public final TextView groupName, groupCount, name, status, mobile, assignedTo, followup;
        public final CheckBox checkBox;
        public final ImageView call, sms, whatsapp, notes, share, reminder, more;

        public LeadViewHolder(View view) {
            super(view);
            groupLayout = view.findViewById(R.id.group_layout);
            groupName = view.findViewById(R.id.group_name);
            groupCount = view.findViewById(R.id.group_count);
            card = view.findViewById(R.id.lead_card);
            name = view.findViewById(R.id.lead_name);
            status = view.findViewById(R.id.lead_status);
            mobile = view.findViewById(R.id.lead_mobile);
            assignedTo = view.findViewById(R.id.lead_assigned);
            followup = view.findViewById(R.id.lead_followup);
            checkBox = view.findViewById(R.id.lead_checkbox);
            call = view.findViewById(R.id.lead_call);
            sms = view.findViewById(R.id.lead_sms);
            whatsapp = view.findViewById(R.id.lead_whatsapp);
            notes = view.findViewById(R.id.lead_notes);
            share = view.findViewById(R.id.lead_share);
            reminder = view.findViewById(R.id.lead_reminder);
            more = view.findViewById(R.id.lead_more);
        }
    }

    @Override
    public LeadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The false argument inflates without attaching, so the RecyclerView adds the row itself
        // while the parent still supplies the layout params.
        return new LeadViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.lead_format, parent, false));
    }

    @Override
    public void onBindViewHolder(LeadViewHolder holder, int position) {
        // Runs each time a row scrolls into view with a possibly recycled holder, so every
        // listener and check state is reset here instead of being left over from the previous
        // lead.
        final Lead lead = leads.get(position);
        // The header shows above the first lead of each grouping.
        boolean first = position == 0 || !String.valueOf(leads.get(position - 1).grouping).equals(String.valueOf(lead.grouping));
        holder.groupLayout.setVisibility(first && lead.grouping != null && !lead.grouping.equals("") ? View.VISIBLE : View.GONE);
        holder.groupName.setText(lead.grouping);
        // Count priority: the leads screen's groupCounts, then the assign screen's groupNumbers,
        // then this list's own count, else 0.
        int total = groupCounts.containsKey(lead.grouping) ? groupCounts.get(lead.grouping) : 0;
        if (leadsFragment != null && leadsFragment.groupCounts.containsKey(lead.grouping)) {
            total = leadsFragment.groupCounts.get(lead.grouping);
        } else if (fromLeadAssign && leadAssignActivity.groupNumbers.containsKey(lead.grouping)) {
            total = leadAssignActivity.groupNumbers.get(lead.grouping);
        }
        holder.groupCount.setText(String.valueOf(total));
        // Header taps go to LeadActionListener kind 0 on the leads screen and to
        // LeadActionClickListener2 kind 0 on the assign screen; elsewhere the header has no tap
        // action.
        if (leadsFragment != null) {
            holder.groupLayout.setOnClickListener(new LeadActionListener(this, lead, 0));
        } else if (fromLeadAssign) {
            holder.groupLayout.setOnClickListener(new LeadActionClickListener2(this, lead, 0));
        }
        holder.name.setText(lead.getLead_name());
        holder.status.setText(lead.getStatus_name());
        holder.mobile.setText(lead.getMobile());
        holder.assignedTo.setText(lead.assigned_to);
        // followup_date may be epoch seconds, epoch milliseconds or free text, and formatTime
        // handles all three.
        holder.followup.setText(formatTime(lead.followup_date));

        // The old listener is removed before setChecked; otherwise setting the recycled box's
        // state would fire the previous lead's listener and toggle that lead's selection.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setVisibility(selectionMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(isSelected(lead));
        holder.checkBox.setOnCheckedChangeListener(new SelectionCheckListener(this, holder, lead, 0));

        // The card tap uses LeadActionClickListener kind 0 and the more button uses kind 1; new
        // listener objects are created on every bind.
        holder.card.setOnClickListener(new LeadActionClickListener(this, lead, 0));
        holder.card.setOnLongClickListener(new LeadLongClickListener(this, lead));
        holder.call.setOnClickListener(new CallClick(this, lead));
        holder.sms.setOnClickListener(new LeadActionListener(this, lead, 1));
        holder.whatsapp.setOnClickListener(new LeadActionClickListener2(this, lead, 1));
        holder.notes.setOnClickListener(new NotesClick(this, lead));
        // Share first reads the lead's current stored node, then hands that snapshot to
        // InventoryMatchCallback.
        holder.share.setOnClickListener(view -> database.child("lead").child(lead.getId()).addListenerForSingleValueEvent(new InventoryMatchCallback(this, lead)));
        holder.reminder.setOnClickListener(view -> {
            // The picker opens on today, and label is today's date as dd-MM-yyyy, not the date
            // that will be picked.
            Calendar calendar = Calendar.getInstance();
            String label = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime());
            // A fresh EditText is made on each tap, prefilled with the lead's name, and passed to
            // DateSetHandler with the calendar and the next_timestamp key.
            EditText input = new EditText(context);
            input.setTextColor(Color.WHITE);
            input.setText("Followup " + lead.getLead_name());
            new DatePickerDialog(view.getContext(), new DateSetHandler(this, calendar, "next_timestamp", input, label, lead),
                    calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE)).show();
        });
        holder.more.setOnClickListener(new LeadActionClickListener(this, lead, 1));
    }

    @Override
    public int getItemCount() {
        return leads.size();
    }

    /** Whether the lead is in the current selection of the leads screen or the assign screen. */
    public final boolean isSelected(Lead lead) {
        // The leads screen takes precedence when both screens are set; with neither screen,
        // nothing is selected.
        if (leadsFragment != null) {
            return leadsFragment.unusedStrings.contains(lead.getId());
        }
        return fromLeadAssign && leadAssignActivity.leadIds.contains(lead.getId());
    }

    /** Adds the lead to the selection or takes it out, and redraws its row. */
    public final void toggleSelection(Lead lead) {
        // The screen's own list is edited in place, so the screen sees the change without a
        // callback; with no screen, nothing happens.
        ArrayList<String> ids = leadsFragment != null ? leadsFragment.unusedStrings : fromLeadAssign ? leadAssignActivity.leadIds : null;
        if (ids == null) {
            return;
        }
        if (ids.contains(lead.getId())) {
            ids.remove(lead.getId());
        } else {
            ids.add(lead.getId());
        }
        // Only this row is rebound, which re-reads isSelected for its check box.
        notifyItemChanged(leads.indexOf(lead));
    }

    /** A row tap: toggles the lead in selection mode, otherwise opens its details. */
    public final void onLeadClick(Lead lead) {
        if (selectionMode) {
            toggleSelection(lead);
        } else {
            // The details branch is called directly with a null view.
            new LeadActionClickListener(this, lead, 2).onClick(null);
        }
    }

    /** The row's "more" menu: copy the details, add tags, or (admins only) delete the lead. */
    public static void onLeadViewClick(LeadAdapter adapter, Lead lead, View view) {
        PopupMenu popup = new PopupMenu(view.getContext(), view);
        popup.getMenu().add(0, 0, 0, "Copy");
        popup.getMenu().add(0, 1, 1, "Add Tags");
        // The role defaults to associate, so Delete appears only when admin is stored.
        if (adapter.prefs.getString("role", "associate").equals("admin")) {
            popup.getMenu().add(0, 2, 2, "Delete");
        }
        // Item ids 0, 1 and 2 follow the order in which the menu items were added. Delete is the
        // default branch and can only be reached when it was added.
        popup.setOnMenuItemClickListener(item -> {
            switch (item.getItemId()) {
                case 0:
                    new LeadActionClickListener2(adapter, lead, 2).onClick(view);
                    return true;
                case 1:
                    new TagDialogTask(adapter, lead).run();
                    return true;
                default:
                    // The deletion itself runs in MultiActionDialogListener, and only after this
                    // confirmation.
                    new AlertDialog.Builder(view.getContext())
                            .setTitle("Delete Lead")
                            .setMessage("Do you want to delete " + lead.getLead_name() + "?")
                            .setPositiveButton("Delete", new MultiActionDialogListener(adapter, lead, 0))
                            .setNegativeButton("Cancel", null)
                            .show();
                    return true;
            }
        });
        popup.show();
    }

    public final void showLimitExceeded() {
        new AlertDialog.Builder(context)
                .setTitle("Limit Exceeded")
                .setMessage("Your plan's lead limit is reached. Please contact support to upgrade.")
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the same dialog as showLimitExceeded under a second name.
     */
    public final void onLimitExceeded() {
        showLimitExceeded();
    }

    /** Dials the lead and then asks for the call notes. */
    public final void placeCall(Intent intent, Lead lead) {
        // Without CALL_PHONE granted, nothing is dialled and no notes dialog opens; the permission
        // is not requested here.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(context, "Permission required", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.setData(Uri.parse("tel:" + lead.getMobile()));
        // NEW_TASK lets the call start even when context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        // The notes dialog opens right after the dial intent is sent, not when the call ends.
        new CallLogger(this).show(lead);
    }

    /** The call button: asks which SIM to call from when the phone has two. */
    public static final class CallClick implements View.OnClickListener {
        public final LeadAdapter adapter;
        public final Lead lead;

        public CallClick(LeadAdapter adapter, Lead lead) {
            this.adapter = adapter;
            this.lead = lead;
        }

        @Override
        public void onClick(View view) {
            // limitReached stays false until the constructor's limit read returns, so calls are
            // allowed before then.
            if (adapter.limitReached) {
                Toast.makeText(adapter.context, "Limit Exceeded", Toast.LENGTH_SHORT).show();
                adapter.showLimitExceeded();
                return;
            }
            View simView = LayoutInflater.from(view.getContext()).inflate(R.layout.call_sims, null);
            AlertDialog dialog = new AlertDialog.Builder(view.getContext()).setView(simView).create();
            // A one-element array lets the SIM handlers assign the intent they build, because
            // locals captured by a lambda must be effectively final.
            Intent[] intents = new Intent[1];
            // The SIM slot extras understood by the dialers.
            String[] sim1 = {"com.android.phone.extra.slot", "simSlot", "slot", "simslot", "sim_slot", "subscription"};
            simView.findViewById(R.id.sim1).setOnClickListener(new MultiActionClickListener2(adapter, intents, sim1, lead, dialog, 0));
            simView.findViewById(R.id.sim2).setOnClickListener(v -> {
                intents[0] = new Intent(Intent.ACTION_CALL);
                // Every key carries the value 1 for the sim2 button, and placeCall still checks
                // the permission before dialling.
                for (String extra : sim1) {
                    intents[0].putExtra(extra, 1);
                }
                adapter.placeCall(intents[0], lead);
                dialog.cancel();
            });
            dialog.show();
        }
    }

    /** The notes dialog after a call; CallLogClickListener saves it. */
    public static final class CallLogger {
        public final LeadAdapter adapter;

        public CallLogger(LeadAdapter adapter) {
            this.adapter = adapter;
        }

        public final void show(Lead lead) {
            View view = LayoutInflater.from(adapter.context).inflate(R.layout.call_status_registery, null);
            AlertDialog dialog = new AlertDialog.Builder(adapter.context).setView(view).create();
            EditText notes = view.findViewById(R.id.call_notes);
            // push().getKey() only generates a new unique child key locally; nothing is written
            // until CallLogClickListener saves the notes.
            String callKey = adapter.groupRef.child("lead").child(lead.getId()).push().getKey();
            view.findViewById(R.id.submit_notes).setOnClickListener(new CallLogClickListener(this, lead, callKey, notes, new ArrayList<String>(), dialog));
            dialog.show();
        }
    }

    /**
     * The notes button: reads the lead and the group's status list, then shows the status, response,
     * note and tag dialog, which StatusSaveListener saves.
     */
    public static final class NotesClick implements View.OnClickListener {
        public final LeadAdapter this$0;
        public final Lead lead;

        public NotesClick(LeadAdapter adapter, Lead lead) {
            this.this$0 = adapter;
            this.lead = lead;
        }

        @Override
        public void onClick(View view) {
            // leadRef is reassigned on the shared adapter, so it always points at the lead whose
            // notes were opened last.
            this$0.leadRef = this$0.rootRef.child("lead").child(lead.getId());
            this$0.leadRef.addListenerForSingleValueEvent(new SnapshotListener(this, lead));
        }

        public static final class SnapshotListener implements ValueEventListener {
            public final NotesClick this$1;
            public final Lead lead;

            public SnapshotListener(NotesClick notesClick, Lead lead) {
                this.this$1 = notesClick;
                this.lead = lead;
            }

            /**
             * The dialog is built only after the lead's node has been read, and that snapshot is
             * passed whole to StatusSaveListener.
             */
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                Context context = this$1.this$0.context;
                View view = LayoutInflater.from(context).inflate(R.layout.notes_dialog, null);
                AlertDialog dialog = new AlertDialog.Builder(context).setView(view).create();
                Spinner statusSpinner = view.findViewById(R.id.status_spinner);
                Spinner responseSpinner = view.findViewById(R.id.response_spinner);
                EditText noteInput = view.findViewById(R.id.note_input);
                EditText tagInput = view.findViewById(R.id.tag_input);
                FlexboxLayout tagFlex = view.findViewById(R.id.tag_flex);
                ArrayList<String> tags = new ArrayList<>();
                ArrayList<String> statuses = new ArrayList<>();
                // The status list arrives after the dialog has been shown, so the spinner starts
                // empty and fills in when the read returns.
                this$1.this$0.rootRef.child("customization").child("lead_status").child("status_list").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot list) {
                        for (DataSnapshot child : list.getChildren()) {
                            statuses.add(String.valueOf(child.child("name").getValue()));
                        }
                        statusSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, statuses));
                        // lead.status is read as an index into the stored status list, and a
                        // non-numeric or out-of-range value leaves the first entry selected.
                        // Example: status 2 with four statuses selects the third.
                        if (lead.status.matches("[0-9]+") && Integer.parseInt(lead.status) < statuses.size()) {
                            statusSpinner.setSelection(Integer.parseInt(lead.status));
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
                responseSpinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, new String[]{"Interested", "Not Interested", "Call Back", "Not Reachable"}));
                view.findViewById(R.id.add_tag).setOnClickListener(new LeadActionListener2(this, tagInput, tags, tagFlex, 0));
                // One-element arrays let StatusSaveListener replace these values after it is
                // built; callKey starts as a fresh push key under the lead.
                String[] statusKey = {""};
                String[] callKey = {this$1.this$0.rootRef.child("lead").child(lead.getId()).push().getKey()};
                view.findViewById(R.id.save_notes).setOnClickListener(new StatusSaveListener(this, lead, statusSpinner, statusKey, snapshot, callKey, responseSpinner, noteInput, tags, dialog));
                dialog.show();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        }
    }

    /** The tag dialog of the "more" menu; the tags are written under the lead's "tags". */
    public static final class TagDialogTask implements Runnable {
        public final LeadAdapter this$0;
        public final Lead lead;

        public TagDialogTask(LeadAdapter adapter, Lead lead) {
            this.this$0 = adapter;
            this.lead = lead;
        }

        @Override
        public void run() {
            View view = LayoutInflater.from(this$0.context).inflate(R.layout.tag_dialog, null);
            EditText tagInput = view.findViewById(R.id.tag_input);
            FlexboxLayout tagFlex = view.findViewById(R.id.tag_flex);
            ArrayList<String> tags = new ArrayList<>();
            // tags is filled through the add button's listener and read only when Save is pressed.
            view.findViewById(R.id.add_tag).setOnClickListener(new LeadActionListener2(this, tagInput, tags, tagFlex, 1));
            new AlertDialog.Builder(this$0.context)
                    .setTitle("Add Tags")
                    .setView(view)
                    .setPositiveButton("Save", (dialog, which) -> {
                        String joined = android.text.TextUtils.join(",", tags);
                        // New tags are appended to the stored comma-separated string. Example:
                        // existing a,b plus new c gives a,b,c; with no existing tags, the result
                        // is just c.
                        lead.tags = lead.tags == null || lead.tags.equals("") ? joined : lead.tags + "," + joined;
                        // Only the tags field is written, and the local lead is updated first so
                        // the redraw shows the new tags.
                        this$0.groupRef.child("lead").child(lead.getId()).child("tags").setValue(lead.tags);
                        this$0.notifyDataSetChanged();
                    })
                    .setNegativeButton("Cancel", null)
                    .show();
        }
    }

    /** Asks for the reminder's text at the picked date and time; OK schedules it. */
    public static void saveFollowupReminder(LeadAdapter adapter, Calendar calendar, EditText input, String key, Lead lead, String label, TimePicker picker) {
        // The picked time is written into the caller's calendar, so its date stays as the caller
        // set it, and seconds and milliseconds keep whatever the calendar already held.
        calendar.set(Calendar.HOUR_OF_DAY, picker.getHour());
        calendar.set(Calendar.MINUTE, picker.getMinute());
        // The millisecond time is taken now, as the dialog opens, so OK schedules for this exact
        // moment even if the calendar changes later.
        new AlertDialog.Builder(adapter.context, R.style.AlertDialogCustom).setTitle("Followup reminder").setView(input)
                .setPositiveButton("OK", new TimePickerConfirmListener(adapter, calendar.getTimeInMillis(), input, calendar, picker, lead, 0))
                .setNegativeButton("Cancel", null).show();
    }

    /** Moves the lead's followup to the picked time on the chosen day. */
    public static void updateFollowupTime(LeadAdapter adapter, Calendar calendar, Lead lead, TimePicker picker) {
        calendar.set(Calendar.HOUR_OF_DAY, picker.getHour());
        calendar.set(Calendar.MINUTE, picker.getMinute());
        // followup_date is stored in whole seconds, which formatTime reads back. Example: 90,500
        // ms becomes 90.
        lead.followup_date = String.valueOf(calendar.getTimeInMillis() / 1000);
        adapter.groupRef.child("lead").child(lead.getId()).child("followup_date").setValue(lead.followup_date);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stores the reminder as an event of the partner (channel_partner/cp_id/event/millis) and as
     * the lead's next reminder, registers it with the remote reminder endpoint and sets a local
     * alarm at the given time, as ActivityLeadDetails3.scheduleReminder does.
     */
    public static void scheduleReminder(LeadAdapter adapter, Long milli, EditText input, Calendar date, TimePicker picker, Lead lead) {
        // event is both the record written under the partner and the source of the endpoint's
        // query values.
        HashMap<String, Object> event = new HashMap<>();
        event.put("timestamp", String.valueOf(milli));
        event.put("event", input.getText().toString());
        event.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(date.getTime()));
        // Hour and minute are not zero-padded. Example: 9:05 is stored as 9:5.
        event.put("time", picker.getHour() + ":" + picker.getMinute());
        event.put("timezone", TimeZone.getDefault().getID());
        event.put("lead_id", lead.id);
        event.put("lead_name", lead.lead_name);
        event.put("cp_name", adapter.cpName);
        event.put("cp_id", adapter.cpId);
        event.put("status", lead.status_name);
        // The millisecond time is the event's key, so a second reminder at the same millisecond
        // overwrites the first one's fields.
        adapter.groupRef.child("channel_partner").child(adapter.cpId).child("event").child(String.valueOf(milli)).updateChildren(event);
        // The local lead is updated along with the stored fields so the redraw shows the new
        // reminder; next_cp is set only locally.
        lead.next_timestamp = String.valueOf(milli);
        lead.latest_note = input.getText().toString();
        lead.next_cp = adapter.cpId;
        adapter.groupRef.child("lead").child(lead.getId()).child("next_timestamp").setValue(lead.next_timestamp);
        adapter.groupRef.child("lead").child(lead.getId()).child("latest_note").setValue(lead.latest_note);
        try {
            // The free-text values are URL-encoded, while date, time, timezone, token and ids are
            // sent as they are.
            String url = "https://reminders.example/cron_api/reminder_set.php?timestamp=" + milli
                    + "&event=" + URLEncoder.encode(String.valueOf(event.get("event")), "UTF-8")
                    + "&date=" + event.get("date")
                    + "&time=" + event.get("time")
                    + "&timezone=" + event.get("timezone")
                    + "&token=" + adapter.prefs.getString("token", "")
                    + "&cp_id=" + adapter.cpId
                    + "&cp_name=" + URLEncoder.encode(adapter.cpName, "UTF-8")
                    + "&group_id=" + adapter.prefs.getString("group_id", "")
                    + "&lead_id=" + lead.id
                    + "&lead_name=" + URLEncoder.encode(String.valueOf(lead.lead_name), "UTF-8")
                    + "&status=" + URLEncoder.encode(String.valueOf(lead.status_name), "UTF-8");
            // The request runs on a new thread because the main thread may not do network work;
            // only the response stream is opened and closed, and its body is not read.
            new Thread(() -> {
                try {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                    ((HttpURLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection())).getInputStream().close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }).start();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The toast shows whatever the outcome of the endpoint call, which is still in flight at
        // this point.
        Toast.makeText(adapter.context, "Event Scheduled Successfully", Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();

        Intent notificationIntent = new Intent(adapter.context, ReceiverBroadcast.class);
        notificationIntent.putExtra("event", "Hey " + adapter.cpName + ": This is a reminder for you to " + input.getText() + " on " + lead.lead_name + " Don't miss out! Happy closing!");
        notificationIntent.setAction("uniqueCode");
        // A random request code from 1 to 100000 keeps each reminder's PendingIntent distinct, so
        // a later alarm replaces an earlier one only when the codes collide.
        PendingIntent broadcast = PendingIntent.getBroadcast(adapter.context.getApplicationContext(), new Random().nextInt(100000) + 1, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) adapter.context.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, milli, broadcast);
    }

    /** Seconds (or milliseconds) since the epoch as a short date; anything else as it is. */
    public static String formatTime(String time) {
        if (time == null || !time.matches("[0-9]+")) {
            return time;
        }
        long value = Long.parseLong(time);
        // Values below 10^12 are taken as seconds and scaled to milliseconds, and larger values
        // are already milliseconds. Example: 90 becomes 90000 ms.
        if (value < 1000000000000L) {
            value *= 1000;
        }
        // The value is formatted in the default locale and time zone.
        return new SimpleDateFormat("dd MMM, hh:mm a", Locale.getDefault()).format(new Date(value));
    }
}
