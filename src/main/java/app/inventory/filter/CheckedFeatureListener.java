/*
 * Checkbox listener that keeps a label collection in step with one checkbox, using the checkbox's
 * own text as the label. Case 0 maintains amenityLabels and any other case maintains
 * officeSpaceLabels. Checking adds the text and paints it with the activity's black colour, and
 * unchecking removes it and paints it with the unselect colour.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class CheckedFeatureListener implements CompoundButton.OnCheckedChangeListener {
    public final InventoryFilterBinder owner;
    public final int caseIndex;
    public final CheckBox checkBox;

    public CheckedFeatureListener(InventoryFilterBinder owner, CheckBox checkBox, int caseIndex) {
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
            // The label is the text at the time of the event. If the checkbox text changed while
            // the box was checked, the later remove would look for a different string than the one
            // that was added.
            activity.amenityLabels.add(checkBox.getText().toString());
            checkBox.setTextColor(activity.blackColor);
        } else {
            activity.amenityLabels.remove(checkBox.getText().toString());
            checkBox.setTextColor(activity.unselectColor);
        }
    }

    private void onCheckedChange1() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            activity.officeSpaceLabels.add(checkBox.getText().toString());
            checkBox.setTextColor(activity.blackColor);
        } else {
            activity.officeSpaceLabels.remove(checkBox.getText().toString());
            checkBox.setTextColor(activity.unselectColor);
        }
    }
}
