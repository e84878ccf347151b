/*
 * Checkbox listener with three cases, each driven by the checkbox's text. Case 0 sets or clears
 * budgetValue, case 1 adds or removes the text in parkingLabels, and any other index sets or
 * clears configValue. Each check paints the text black through the activity's colour, and each
 * uncheck paints it with the unselect colour. This class and the snapshot-based listeners both
 * write budgetValue, parkingLabels and configValue, so whichever fires last decides what is
 * stored.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;

public final class CheckedFieldListener implements CompoundButton.OnCheckedChangeListener {
    public final InventoryFilterBinder owner;
    public final int caseIndex;
    public final CheckBox checkBox;

    public CheckedFieldListener(InventoryFilterBinder owner, CheckBox checkBox, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.checkBox = checkBox;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Every index above 1 falls to the config handler, e.g. 2 and 7 both write configValue.
        switch (caseIndex) {
            case 0:
                onCheckedChange0();
                break;
            case 1:
                onCheckedChange1();
                break;
            default:
                onCheckedChange2();
                break;
        }
    }

    private void onCheckedChange0() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            // A check replaces any earlier budget value outright. The uncheck below clears it
            // unconditionally, even if another checkbox has set it since.
            activity.budgetValue = checkBox.getText().toString();
            checkBox.setTextColor(activity.blackColor);
        } else {
            activity.budgetValue = "";
            checkBox.setTextColor(activity.unselectColor);
        }
    }

    private void onCheckedChange1() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            activity.parkingLabels.add(checkBox.getText().toString());
            checkBox.setTextColor(activity.blackColor);
        } else {
            activity.parkingLabels.remove(checkBox.getText().toString());
            checkBox.setTextColor(activity.unselectColor);
        }
    }

    private void onCheckedChange2() {
        InventoryAddActivity activity = owner.activity;
        if (checkBox.isChecked()) {
            // Unlike the snapshot-based config handler, unchecking here empties configValue
            // without first comparing it to this box's text.
            activity.configValue = checkBox.getText().toString();
            checkBox.setTextColor(activity.blackColor);
        } else {
            activity.configValue = "";
            checkBox.setTextColor(activity.unselectColor);
        }
    }
}
