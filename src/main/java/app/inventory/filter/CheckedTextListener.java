/*
 * Checkbox listener that stores a checkbox's text in one single-value field of the activity. Case
 * 0 targets locationValue and any other index targets propertyTypeValue. Checking saves the text
 * and paints it black, and unchecking resets the field to an empty string and paints it with the
 * unselect colour.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class CheckedTextListener implements CompoundButton.OnCheckedChangeListener {
    public final InventoryFilterBinder owner;
    public final int caseIndex;
    public final CheckBox checkBox;

    public CheckedTextListener(InventoryFilterBinder owner, CheckBox checkBox, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.checkBox = checkBox;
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
            activity.locationValue = checkBox.getText().toString();
            checkBox.setTextColor(activity.blackColor);
        } else {
            // Clearing does not check which checkbox set the value. Unchecking one box therefore
            // empties the field even when another box in the group wrote to it afterwards.
            activity.locationValue = "";
            checkBox.setTextColor(activity.unselectColor);
        }
    }

    private void onCheckedChange1() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            activity.propertyTypeValue = checkBox.getText().toString();
            checkBox.setTextColor(activity.blackColor);
        } else {
            activity.propertyTypeValue = "";
            checkBox.setTextColor(activity.unselectColor);
        }
    }
}
