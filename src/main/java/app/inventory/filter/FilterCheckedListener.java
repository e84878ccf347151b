/*
 * Handles toggles of inventory filter checkboxes for an InventoryFilterBinder, using the
 * DataSnapshot's "type" child as the option name. Kind 0 maintains activity.propertyTypeLabels as
 * a multi-choice list; every other kind treats the box as a single choice held in
 * activity.officeSpaceValue.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import com.google.firebase.database.DataSnapshot;

public final class FilterCheckedListener implements CompoundButton.OnCheckedChangeListener {
	public final InventoryFilterBinder owner;
	public final int kind;
	public final CheckBox checkBox;
	public final DataSnapshot value;

	public FilterCheckedListener(InventoryFilterBinder inventoryFilterBinder, CheckBox checkBox, DataSnapshot checkedVal, int i) {
		this.kind = i;
		this.owner = inventoryFilterBinder;
		this.checkBox = checkBox;
		this.value = checkedVal;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		switch (this.kind) {
			case 0:
				InventoryFilterBinder inventoryFilterBinder = this.owner;
				DataSnapshot checkedVal = this.value;
				if (checkBox.isChecked()) {
					checkBox.setTextColor(inventoryFilterBinder.activity.unselectColor);
					android.support.v4.media.a_2.t(checkedVal, "type", inventoryFilterBinder.activity.propertyTypeLabels);
					return;
				} else {
					checkBox.setTextColor(inventoryFilterBinder.activity.unselectColor);
					// Needs a "type" value on the node; a missing one makes toString() throw.
					inventoryFilterBinder.activity.propertyTypeLabels.remove(checkedVal.child("type").getValue().toString());
					return;
				}
			// Every kind other than 0 lands here. Checking overwrites officeSpaceValue, so the
			// most recent check wins; unchecking sets it to "" and leaves the text color as it
			// was.
			default:
				InventoryFilterBinder inventoryFilterBinder2 = this.owner;
				CheckBox checkBox2 = this.checkBox;
				DataSnapshot checkedVal2 = this.value;
				if (checkBox2.isChecked()) {
					checkBox2.setTextColor(inventoryFilterBinder2.activity.blackColor);
					inventoryFilterBinder2.activity.officeSpaceValue = android.support.v4.media.b_2.p(checkedVal2, "type");
					return;
				} else {
					inventoryFilterBinder2.activity.officeSpaceValue = "";
					return;
				}
		}
	}
}
