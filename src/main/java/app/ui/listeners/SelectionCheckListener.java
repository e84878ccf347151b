/*
 * Keeps a selection collection in step with a checkbox and recolours the box, using three untyped
 * slots cast per kind. Kind 0 tracks lead ids for either a leads fragment or a lead-assign screen,
 * and kind 1 tracks channel partner ids without duplicates. Kind 2 tracks up to three inventory
 * ids. The default tracks project ids and, depending on whether any are selected, enables or greys
 * three share icons.
 */
package app.ui.listeners;

import android.content.res.ColorStateList;
import android.util.Log;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.leads2.ChannelPartner;
import app.leads2.Lead;
import androidx.core.content.ContextCompat;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;

import java.util.Objects;

public final class SelectionCheckListener implements CompoundButton.OnCheckedChangeListener {

    /**
     * Selects the branch; 3 or any other unmatched value falls to the project case.
     */
    public final int kind;

    /**
     * Slots by kind: first is the owning adapter or listener, second the view holder or checkbox,
     * third the lead, partner or id string.
     */
    public final Object first;

    public final Object second;

    public final Object third;

    public SelectionCheckListener(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (this.kind) {
            case 0:
                final LeadAdapter adapter = (LeadAdapter) this.first;
                final LeadAdapter.LeadViewHolder holder = (LeadAdapter.LeadViewHolder) this.second;
                final Lead lead = (Lead) this.third;
                Objects.requireNonNull(adapter);
                // The leads fragment takes priority: when it is set, the lead-assign list is never
                // touched even if fromLeadAssign is true. With neither, only the colours change.
                if (holder.checkBox.isChecked()) {
                    holder.checkBox.setTextColor(
                            adapter.context.getResources().getColor(R.color.black));
                    if (adapter.leadsFragment != null) {
                        adapter.leadsFragment.unusedStrings.add(lead.getId());
                    } else if (adapter.fromLeadAssign) {
                        adapter.leadAssignActivity.leadIds.add(lead.getId());
                        Log.d("TAG", String.valueOf(adapter.leadAssignActivity.leadIds));
                    }
                    // Checked boxes get a blue tint and black text; unchecked boxes get a
                    // transparent tint and the unselect text colour.
                    holder.checkBox.setButtonTintList(ColorStateList.valueOf(adapter.context.getResources().getColor(R.color.app_blue)));
                } else {
                    holder.checkBox.setTextColor(
                            adapter.context.getResources().getColor(R.color.unselect));
                    if (adapter.leadsFragment != null) {
                        adapter.leadsFragment.unusedStrings.remove(lead.getId());
                    } else if (adapter.fromLeadAssign) {
                        adapter.leadAssignActivity.leadIds.remove(lead.getId());
                        Log.d("TAG", String.valueOf(adapter.leadAssignActivity.leadIds));
                    }
                    holder.checkBox.setButtonTintList(ColorStateList.valueOf(adapter.context.getResources().getColor(R.color.transparent)));
                }
                return;
            case 1:
                final UserListAdapter partnerAdapter = (UserListAdapter) this.first;
                final UserListAdapter.UserViewHolder holder0 = (UserListAdapter.UserViewHolder) this.second;
                final ChannelPartner channelPartner = (ChannelPartner) this.third;
                Objects.requireNonNull(partnerAdapter);
                if (holder0.selectBox.isChecked()) {
                    // The contains check keeps each partner id at most once, so checking the same
                    // box again adds nothing, and unchecking removes the single entry.
                    if (!partnerAdapter.leadDetails.unusedNames.contains(channelPartner.cp_id)) {
                        partnerAdapter.leadDetails.unusedNames.add(channelPartner.cp_id);
                    }
                    holder0.selectBox.setButtonTintList(ColorStateList.valueOf(partnerAdapter.context.getResources().getColor(R.color.app_blue)));
                    Log.d("lead_model selected", String.valueOf(partnerAdapter.leadDetails.unusedNames));
                } else {
                    partnerAdapter.leadDetails.unusedNames.remove(channelPartner.cp_id);
                    // Unchecked partner boxes are tinted gray rather than transparent as in the
                    // other cases.
                    holder0.selectBox.setButtonTintList(ColorStateList.valueOf(partnerAdapter.context.getResources().getColor(R.color.app_gray)));
                    Log.d("lead_model selected", String.valueOf(partnerAdapter.leadDetails.unusedNames));
                }
                return;
            case 2:
                final ShareInventoryActivity.InventoryListener inventoryListener = (ShareInventoryActivity.InventoryListener) this.first;
                final CompoundButton checkBox1 = (CheckBox) this.second;
                final String inventoryId = (String) this.third;
                Objects.requireNonNull(inventoryListener);
                if (checkBox1.isChecked()) {
                    // The cap is checked before adding. With three already selected, a fourth
                    // check only shows a message; the box is not unchecked, its tint stays
                    // unchanged and the id is not recorded.
                    if (inventoryListener.activity.selectedInventories.size() < 3) {
                        inventoryListener.activity.selectedInventories.add(inventoryId);
                        checkBox1.setButtonTintList(ColorStateList.valueOf(inventoryListener.activity.getResources().getColor(R.color.app_blue)));
                    } else {
                        inventoryListener.activity.showMessage("You can select maximum 3 inventories!");
                    }
                } else {
                    // Unchecking a box whose id was refused by the cap removes nothing, so the
                    // count stays at three.
                    inventoryListener.activity.selectedInventories.remove(inventoryId);
                    checkBox1.setButtonTintList(ColorStateList.valueOf(inventoryListener.activity.getResources().getColor(R.color.transparent)));
                }
                return;
            default:
                final PushLeadActivity.ProjectListener projectListener = (PushLeadActivity.ProjectListener) this.first;
                final CompoundButton checkBox2 = (CheckBox) this.second;
                final String projectId = (String) this.third;
                Objects.requireNonNull(projectListener);
                if (checkBox2.isChecked()) {
                    projectListener.activity.projectIds.add(projectId);
                    checkBox2.setButtonTintList(ColorStateList.valueOf(projectListener.activity.getResources().getColor(R.color.app_blue)));
                } else {
                    projectListener.activity.projectIds.remove(projectId);
                    checkBox2.setButtonTintList(ColorStateList.valueOf(projectListener.activity.getResources().getColor(R.color.transparent)));
                }
                // Runs on every change. Any selected project makes the email, messaging and portal
                // icons focusable and gold, and none makes them unfocusable and silver; unchecking
                // the only project drops the size to 0 and greys all three.
                if (projectListener.activity.projectIds.size() >= 1) {
                    projectListener.activity.emailIcon.setFocusable(true);
                    projectListener.activity.whatsIcon.setFocusable(true);
                    projectListener.activity.portalIcon.setFocusable(true);
                    ColorStateList list = ColorStateList.valueOf(ContextCompat.getColor(projectListener.activity, R.color.app_gold));
                    projectListener.activity.emailIcon.setImageTintList(list);
                    projectListener.activity.whatsIcon.setImageTintList(list);
                    projectListener.activity.portalIcon.setImageTintList(list);
                } else {
                    projectListener.activity.emailIcon.setFocusable(false);
                    projectListener.activity.whatsIcon.setFocusable(false);
                    projectListener.activity.portalIcon.setFocusable(false);
                    ColorStateList list = ColorStateList.valueOf(ContextCompat.getColor(projectListener.activity, R.color.app_silver));
                    projectListener.activity.emailIcon.setImageTintList(list);
                    projectListener.activity.whatsIcon.setImageTintList(list);
                    projectListener.activity.portalIcon.setImageTintList(list);
                }
                return;
        }
    }
}
