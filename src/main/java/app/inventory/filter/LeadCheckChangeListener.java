/*
 * Handles checkbox changes on two screens, chosen by mode. With mode 0 the target is a
 * ShareInventoryActivity.InventoryListener and the key is an inventory key kept in its activity's
 * selectedInventories, which allows at most three. Any other mode treats the target as
 * ActivityLeadDetails3: the checkbox text goes into the lead field named by the key, or that field
 * is cleared, and the lead is then saved.
 */
package app.inventory.filter;

import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.Objects;

public final class LeadCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    /**
     * Cast to a different type depending on mode, so the mode and target must match or the cast
     * throws ClassCastException.
     */
    public final Object target;
    public final CheckBox checkBox;
    public final String key;

    public LeadCheckChangeListener(Object obj, CheckBox checkBox, String str, int mode) {
        this.mode = mode;
        this.target = obj;
        this.checkBox = checkBox;
        this.key = str;
    }

    // mode 0: inventory selection in the share screen, otherwise a lead detail option
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.mode) {
            case 0:
                ShareInventoryActivity.InventoryListener inventoryListener = (ShareInventoryActivity.InventoryListener) this.target;
                CompoundButton compoundButton2 = this.checkBox;
                String inventoryItem = this.key;
                if (compoundButton2.isChecked()) {
                    // Keys are accepted while the collection holds 0, 1 or 2 of them. With three
                    // already held, the fourth is not added and a snackbar reports the limit; the
                    // checkbox itself is not unchecked here.
                    if (inventoryListener.activity.selectedInventories.size() < 3) {
                        inventoryListener.activity.selectedInventories.add(inventoryItem);
                        compoundButton2.setButtonTintList(ColorStateList.valueOf(inventoryListener.activity.getResources().getColor(R.color.app_blue)));
                        return;
                    }
                    inventoryListener.activity.showErrorSnackbar("You can select maximum 3 inventories!");
                    return;
                }
                // Unchecking removes the key and sets the tint back to transparent.
                inventoryListener.activity.selectedInventories.remove(inventoryItem);
                compoundButton2.setButtonTintList(ColorStateList.valueOf(inventoryListener.activity.getResources().getColor(R.color.transparent)));
                return;
            default:
                ActivityLeadDetails3 activityLeadDetails3 = (ActivityLeadDetails3) this.target;
                CheckBox checkBox2 = this.checkBox;
                String str = this.key;
                if (checkBox2.isChecked()) {
                    // Only developer_feedback and lead_validity map to lead fields; any other key
                    // changes only the text colour before the save.
                    if (Objects.equals(str, "developer_feedback")) {
                        activityLeadDetails3.leadModel.developer_feedback = checkBox2.getText().toString();
                    } else if (Objects.equals(str, "lead_validity")) {
                        activityLeadDetails3.leadModel.lead_validity = checkBox2.getText().toString();
                    }
                    checkBox2.setTextColor(activityLeadDetails3.blackColor);
                } else {
                    if (Objects.equals(str, "developer_feedback")) {
                        activityLeadDetails3.leadModel.developer_feedback = "";
                    } else if (Objects.equals(str, "lead_validity")) {
                        activityLeadDetails3.leadModel.lead_validity = "";
                    }
                    checkBox2.setTextColor(activityLeadDetails3.unselectedColor);
                }
                // Runs on both check and uncheck so the stored lead stays in step.
                activityLeadDetails3.saveLead();
                return;
        }
    }
}
