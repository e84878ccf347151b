/*
 * Checkbox listener that records the "type" child of a database snapshot in the activity. Case 0
 * adds it to or removes it from parkingLabels, and any other case sets or clears configValue.
 * Checking switches the text to the activity's black colour and unchecking switches it to the
 * unselect colour. The value is read from the snapshot on every call, so the snapshot given at
 * construction must be the one whose "type" this checkbox stands for.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.google.firebase.database.DataSnapshot;

public final class CheckedAttributeStoreListener implements CompoundButton.OnCheckedChangeListener {
    public final InventoryFilterBinder owner;
    public final int caseIndex;
    public final CheckBox checkBox;
    public final DataSnapshot attributes;

    public CheckedAttributeStoreListener(InventoryFilterBinder owner, CheckBox checkBox, DataSnapshot attributes, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.checkBox = checkBox;
        this.attributes = attributes;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        switch (caseIndex) {
            case 0:
                onCheckedChange0();
                break;
            default:
                onCheckedChange1();
                break;
        }
    }

    private void onCheckedChange0() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            checkBox.setTextColor(activity.blackColor);
            activity.parkingLabels.add(attributes.child("type").getValue().toString());
        } else {
            checkBox.setTextColor(activity.unselectColor);
            // Removal uses the same "type" string that was added on check, so a check followed by
            // an uncheck leaves parkingLabels as it was.
            activity.parkingLabels.remove(attributes.child("type").getValue().toString());
        }
    }

    private void onCheckedChange1() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            checkBox.setTextColor(activity.blackColor);
            // configValue holds a single value, so a later check of another checkbox in this case
            // overwrites it. For that reason the uncheck branch below compares before it clears.
            activity.configValue = attributes.child("type").getValue().toString();
        } else {
            checkBox.setTextColor(activity.unselectColor);
            // Unchecking clears config only when it still holds this checkbox's value.
            if (attributes.child("type").getValue().toString().equals(activity.configValue)) {
                activity.configValue = "";
            }
        }
    }
}
