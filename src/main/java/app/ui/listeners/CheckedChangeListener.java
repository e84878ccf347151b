/*
 * One checkbox listener serves four screens, chosen by mode. The untyped owner, view and data
 * fields are cast to the types that mode needs, so a listener built with a mode that doesn't match
 * its objects fails with a ClassCastException on the first toggle. Mode 0 keeps a user-list
 * selection and mode 1 drops an unchecked location label. Mode 2 sets a lead's source of enquiry,
 * and any other mode edits a list of strings, with a delete confirmation, and then saves the lead.
 */
package app.ui.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.lead.listeners.CheckBoxDialogClickListener;
import app.leads2.ChannelPartner;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.ArrayList;
import com.google.firebase.database.DataSnapshot;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Selects the branch in onCheckedChanged: 0, 1, 2, or any other value for the default branch.
     */
    public final int mode;
    public final Object owner;
    public final Object view;
    public final Object data;

    public CheckedChangeListener(Object owner, Object view, Object data, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.view = view;
        this.data = data;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                UserListAdapter adapter = (UserListAdapter) owner;
                UserListAdapter.UserViewHolder holder = (UserListAdapter.UserViewHolder) view;
                ChannelPartner channelPartner = (ChannelPartner) data;
                // Mode 0 keeps selectedIds in step with the box, adding or removing the partner's
                // cp_id.
                if (holder.selectBox.isChecked()) {
                    adapter.assignActivity.selectedIds.add(channelPartner.cp_id);
                } else {
                    adapter.assignActivity.selectedIds.remove(channelPartner.cp_id);
                }
                break;
            case 1:
                InventoryAddActivity activity = (InventoryAddActivity) owner;
                CheckBox checkBox = (CheckBox) view;
                String item = (String) data;
                // Mode 1 acts only on unchecking: the label is removed from locationLabels and
                // greyed out, while checking changes nothing here.
                if (!checkBox.isChecked()) {
                    activity.locationLabels.remove(item);
                    checkBox.setTextColor(activity.unselectColor);
                }
                break;
            case 2:
                ActivityLeadDetails3 leadDetails = (ActivityLeadDetails3) owner;
                CheckBox checkBox1 = (CheckBox) view;
                DataSnapshot sourceDataSnapshot = (DataSnapshot) data;
                // Mode 2 stores the snapshot's value as the source of enquiry when checked and an
                // empty string when unchecked; the text colour follows the state.
                if (checkBox1.isChecked()) {
                    leadDetails.leadModel.source_of_enquiry = sourceDataSnapshot.getValue().toString();
                    checkBox1.setTextColor(leadDetails.blackColor);
                } else {
                    leadDetails.leadModel.source_of_enquiry = "";
                    checkBox1.setTextColor(leadDetails.unselectedColor);
                }
                break;
            default:
                ActivityLeadDetails3 activityLeadDetails = (ActivityLeadDetails3) owner;
                CheckBox buttonView1 = (CheckBox) view;
                ArrayList<String> deleteDataSnapshot = (ArrayList<String>) data;
                if (buttonView1.isChecked()) {
                    // Accept - Add Value
                    if (!deleteDataSnapshot.contains(buttonView1.getText().toString())) {
                        deleteDataSnapshot.add(buttonView1.getText().toString());
                    }
                    buttonView1.setTextColor(activityLeadDetails.blackColor);
                } else {
                    // Delete - confirm
                    AlertDialog.Builder builder = new AlertDialog.Builder(activityLeadDetails, R.style.AlertDialogCustom);
                    builder.setIcon(R.drawable.icon_white);
                    builder.setTitle("Delete Confirmation");
                    String dialogMessage = "Are you sure you want to remove " + buttonView1.getText().toString() + "?";
                    builder.setMessage(dialogMessage);
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Yes",
                            new CheckBoxDialogClickListener(activityLeadDetails, buttonView1, 0));
                    /* Negative action*/
                    builder.setNegativeButton(
                            "No",
                            (dialog, which) -> buttonView1.setChecked(true));
                    builder.show();
                }
                // saveLead runs as soon as either branch finishes, so when the box is unchecked it
                // runs while the dialog is still open, before Yes or No is chosen.
                activityLeadDetails.saveLead();
        }
    }
}
