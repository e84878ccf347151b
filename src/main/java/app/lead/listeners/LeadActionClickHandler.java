/*
 * Handles two unrelated clicks for the lead details screen, and the constructor used picks which
 * one. Mode 0 saves a status or call entry from a dialog. It builds one string map from the lead,
 * the channel partner fields and the dialog widgets, and writes it under the lead's status list
 * and under the partner's call history. It then stamps the follow-up date, stores the checked
 * tags, reports success and closes the dialog. Mode 1 adds a blank note page while editing. The
 * fields are untyped slots, and onClick casts them back according to mode.
 */
package app.lead.listeners;

import android.app.Dialog;
import android.support.v4.media.FormCalls;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import app.ui.listeners.NotesAdapter;

public final class LeadActionClickHandler implements View.OnClickListener {
    /**
     * Set only by the constructors: 0 for the status dialog, 1 for the notes pager. onClick
     * branches on this value.
     */
    public final int mode;
    public final ActivityLeadDetails3 activity;
    /**
     * These slots hold different objects in each mode, so the casts in onClick only hold when the
     * mode matches the constructor that filled them.
     */
    public final Object first;
    public final Object items;
    public final Object second;
    public final Object input;
    public final ArrayList tags;
    public final KeyEvent.Callback container;

    /**
     * Notes-pager mode. first is fixed to true, and the three lists land in tags, second and items
     * in that order, which onClick reads back the same way.
     */
    public LeadActionClickHandler(ActivityLeadDetails3 details, ArrayList checkboxes,
                                  ArrayList tagsList, ArrayList colorsList,
                                  NotesAdapter adapter, ViewPager2 viewPager) {
        this.mode = 1;
        this.activity = details;
        this.first = true;
        this.tags = checkboxes;
        this.second = tagsList;
        this.items = colorsList;
        this.input = adapter;
        this.container = viewPager;
    }

    /**
     * Status-dialog mode. statusKeys[0] becomes the child key for both writes and for the tag
     * entries.
     */
    public LeadActionClickHandler(ActivityLeadDetails3 activity, Spinner statusSpinner, String[] statusKeys, Spinner activitySpinner, EditText dateEdit, ArrayList checkedTags, AlertDialog dialog) {
        this.mode = 0;
        this.activity = activity;
        this.first = statusSpinner;
        this.items = statusKeys;
        this.second = activitySpinner;
        this.input = dateEdit;
        this.tags = checkedTags;
        this.container = dialog;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Spinner statusSpinner = (Spinner) first;
                String[] statusKeys = (String[]) items;
                Spinner activitySpinner = (Spinner) second;
                EditText dateEdit = (EditText) input;
                ArrayList checkedTags = tags;
                Dialog dialog = (Dialog) container;

                // The status key is the spinner's label text, except that position 1 is always
                // stored under "contacted" whatever its label reads.
                String activityTag = statusSpinner.getSelectedItem().toString();
                if (statusSpinner.getSelectedItemPosition() == 1) {
                    activityTag = "contacted";
                }

                Map<String, String> status3 = new HashMap<>();
                // Each exists() call guards the next deeper child. An entry already saved under
                // the same status and key keeps its original first_timestamp, and only a new one
                // gets the current time.
                if (activity.leadData.child("status_list").exists() && activity.leadData.child("status_list").child(activityTag).exists() && activity.leadData.child("status_list").child(activityTag).child(statusKeys[0]).exists() && activity.leadData.child("status_list").child(activityTag).child(statusKeys[0]).child("first_timestamp").exists()) {
                    status3.put("first_timestamp", String.valueOf(activity.leadData.child("status_list").child(activityTag).child(statusKeys[0]).child("first_timestamp").getValue()));
                } else {
                    // The time is kept as whole seconds in a string, for example 1700000000123 ms
                    // becomes "1700000000".
                    status3.put("first_timestamp", (System.currentTimeMillis() / 1000) + "");
                }
                status3.put("timestamp", (System.currentTimeMillis() / 1000) + "");
                status3.put("cp_name", activity.cpContactName);
                status3.put("cp_id", activity.cpId);
                status3.put("lead_name", activity.leadModel.getLead_name());
                status3.put("id", activity.leadModel.getId());
                status3.put("intrested_project", activity.leadModel.getIntrested_project());
                status3.put("prefered_location", activity.leadModel.getPrefered_location());
                status3.put("budget", activity.leadModel.getBudget());
                status3.put("response", activitySpinner.getSelectedItem() + "");
                FormCalls.putText(dateEdit, status3, "reminder_time");
                // The same map goes to two places under one key. updateChildren merges, so
                // children it does not name, such as tags, are kept. The copy into HashMap<String,
                // Object> matches the parameter type that updateChildren takes.
                activity.groupRef.child("lead").child(activity.leadModel.id).child("status_list").child(activityTag).child(statusKeys[0]).updateChildren(new HashMap<String, Object>(status3));
                activity.groupRef.child("history").child("channel_partner").child(activity.cpId).child("calls").child(statusKeys[0]).updateChildren(new HashMap<String, Object>(status3));
                // The follow-up date is set to the save time in seconds, not to the reminder time.
                activity.groupRef.child("lead").child(activity.leadModel.getId()).child("followup_date").setValue(String.valueOf(System.currentTimeMillis() / 1000));

                // Tags are stored under 1-based keys
                int checkedCount = 0;
                // With three checked tags the entries go to "1", "2" and "3". Each setValue
                // replaces that whole child.
                for (Object obj : checkedTags) {
                    String tag = (String) obj;
                    Map<String, String> m2 = new HashMap<>();
                    m2.put("checked", "true");
                    m2.put("tag", tag);
                    activity.groupRef.child("lead").child(activity.leadModel.id).child("status_list").child(activityTag).child(statusKeys[0]).child("tags").child((checkedCount + 1) + "").setValue(m2);
                    checkedCount++;
                }

                // The Firebase writes above return before they complete, so this message and the
                // dismissal do not wait for the server.
                activity.showSuccessSnackbar("Notes added successfully!");
                dialog.dismiss();
                return;
            case 1:
                Boolean editing = (Boolean) first;
                ArrayList checkboxes = tags;
                ArrayList tagsList = (ArrayList) second;
                ArrayList colorsList = (ArrayList) items;
                NotesAdapter adapter = (NotesAdapter) input;
                ViewPager2 viewPager = (ViewPager2) container;

                // Each of the three parallel lists gets one new element, so they stay the same
                // length. The colour slot is filled with the current time in seconds.
                if (editing) {
                    checkboxes.add("");
                    tagsList.add("");
                    colorsList.add(String.valueOf(System.currentTimeMillis() / 1000));
                    adapter.notifyDataSetChanged();
                    // This passes the item count, which is one past the last index. ViewPager2
                    // clamps it to the last page, the one just appended.
                    viewPager.setCurrentItem(viewPager.getAdapter().getItemCount());
                } else {
                    Toast.makeText(activity, "Please Click Edit Icon", Toast.LENGTH_SHORT).show();
                }
                return;
        }
    }
}
