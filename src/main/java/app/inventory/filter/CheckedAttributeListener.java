/*
 * Checkbox listener that copies the "type" child of a database snapshot into one single-value
 * field of the activity, which it reaches through the binder's activity field. Case 0 fills
 * budgetValue and any other case fills furnishedValue. Checking stores the value and paints the
 * text with the activity's black colour, and unchecking stores an empty string. Each listener is
 * tied to one checkbox and one snapshot at construction.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.google.firebase.database.DataSnapshot;

public final class CheckedAttributeListener implements CompoundButton.OnCheckedChangeListener {
    public final InventoryFilterBinder owner;
    public final int caseIndex;
    public final CheckBox checkBox;
    public final DataSnapshot attributes;

    public CheckedAttributeListener(InventoryFilterBinder owner, CheckBox checkBox, DataSnapshot attributes, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.checkBox = checkBox;
        this.attributes = attributes;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // The b argument is unused: both handlers read checkBox.isChecked() on the checkbox given
        // at construction, so the stored value follows that box's current state.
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
        // In this case unchecking clears the budget but does not reset the colour.
        if (checkBox.isChecked()) {
            checkBox.setTextColor(activity.blackColor);
            // The value is read from the snapshot on each check, so a later check of another box
            // in this group overwrites the budget and does not add to it.
            activity.budgetValue = attributes.child("type").getValue().toString();
        } else {
            activity.budgetValue = "";
        }
    }

    private void onCheckedChange1() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            checkBox.setTextColor(activity.blackColor);
            activity.furnishedValue = attributes.child("type").getValue().toString();
        } else {
            activity.furnishedValue = "";
        }
    }
}
