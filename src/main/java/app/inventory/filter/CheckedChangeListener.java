/*
 * Reacts to a checkbox toggle by setting the text color and updating a selection field, with the
 * branch chosen by kind. Kinds 0 to 4 expect owner to be an InventoryFilterBinder and value a
 * DataSnapshot whose "type" child names the option, and they write to that binder's activity. Any
 * other kind expects an ActivityLeadDetails3 owner and an ArrayList value, and saves the lead
 * afterwards. A mismatched owner or value fails with ClassCastException at the cast.
 */
package app.inventory.filter;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.ArrayList;
import com.google.firebase.database.DataSnapshot;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	public final int kind;
	public final Object owner;
	public final CheckBox checkBox;
	public final Object value;

	public CheckedChangeListener(Object obj, CheckBox checkBox, Object obj2, int i) {
		this.kind = i;
		this.owner = obj;
		this.checkBox = checkBox;
		this.value = obj2;
	}

	@Override
	public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
		switch (kind) {
			case 0:
				DataSnapshot checkedVal = (DataSnapshot) this.value;
				// Branches on the box's own state rather than the z argument; for a normal toggle
				// callback the two agree.
				if (checkBox.isChecked()) {
					checkBox.setTextColor(((InventoryFilterBinder) this.owner).activity.blackColor);
					android.support.v4.media.a_2.t(checkedVal, "type", ((InventoryFilterBinder) this.owner).activity.furnishedLabels);
					return;
				} else {
					checkBox.setTextColor(((InventoryFilterBinder) this.owner).activity.unselectColor);
					((InventoryFilterBinder) this.owner).activity.furnishedLabels.remove(checkedVal.child("type").getValue().toString());
					return;
				}
			// Single-choice fields: checking overwrites locationValue, unchecking clears it but
			// leaves the black text in place.
			case 1:
				final CheckBox checkBox2 = this.checkBox;
				DataSnapshot checkedVal2 = (DataSnapshot) this.value;
				if (checkBox2.isChecked()) {
					checkBox2.setTextColor(((InventoryFilterBinder) this.owner).activity.blackColor);
					((InventoryFilterBinder) this.owner).activity.locationValue = android.support.v4.media.b_2.p(checkedVal2, "type");
				} else {
					((InventoryFilterBinder) this.owner).activity.locationValue = "";
				}
				return;
			// Like kind 1, unchecking clears propertyTypeValue but does not restore the unselected
			// color.
			case 2:
				final CheckBox checkBox3 = this.checkBox;
				DataSnapshot checkedVal3 = (DataSnapshot) this.value;
				if (checkBox3.isChecked()) {
					checkBox3.setTextColor(((InventoryFilterBinder) this.owner).activity.blackColor);
					((InventoryFilterBinder) this.owner).activity.propertyTypeValue = android.support.v4.media.b_2.p(checkedVal3, "type");
				} else {
					((InventoryFilterBinder) this.owner).activity.propertyTypeValue = "";
				}
				return;
			case 3:
				final CheckBox checkBox4 = this.checkBox;
				DataSnapshot checkedVal4 = (DataSnapshot) this.value;
				if (checkBox4.isChecked()) {
					checkBox4.setTextColor(((InventoryFilterBinder) this.owner).activity.blackColor);
					((InventoryFilterBinder) this.owner).activity.officeSpaceLabels.clear();

					// Because officeSpaceLabels is cleared just before this call, checking a box
					// in this group drops every earlier entry; kind 4 does not clear amenityLabels
					// first.
					android.support.v4.media.a_2.t(checkedVal4, "type", ((InventoryFilterBinder) this.owner).activity.officeSpaceLabels);
				} else {
					checkBox4.setTextColor(((InventoryFilterBinder) this.owner).activity.unselectColor);
					((InventoryFilterBinder) this.owner).activity.officeSpaceLabels.remove(checkedVal4.child("type").getValue().toString());
				}
				return;
			case 4:
				final CheckBox checkBox5 = this.checkBox;
				DataSnapshot checkedVal5 = (DataSnapshot) this.value;
				if (checkBox5.isChecked()) {
					checkBox5.setTextColor(((InventoryFilterBinder) this.owner).activity.blackColor);
					android.support.v4.media.a_2.t(checkedVal5, "type", ((InventoryFilterBinder) this.owner).activity.amenityLabels);
				} else {
					checkBox5.setTextColor(((InventoryFilterBinder) this.owner).activity.unselectColor);
					((InventoryFilterBinder) this.owner).activity.amenityLabels.remove(checkedVal5.child("type").getValue().toString());
				}
				return;
			default:
				final CheckBox checkBox6 = this.checkBox;
				// The raw list passed as the constructor's value argument; both branches hand it
				// to the helpers together with the box.
				ArrayList labels = (ArrayList) this.value;
				// Both branches fall through to saveLead, so every toggle of a default-kind box,
				// whether checking or unchecking, triggers a save of the lead.
				if (checkBox6.isChecked()) {
					android.support.v4.media.a_2.o(checkBox6, labels);
					checkBox6.setTextColor(((ActivityLeadDetails3) this.owner).blackColor);
				} else {
					android.support.v4.media.c.l(checkBox6, labels);
					checkBox6.setTextColor(((ActivityLeadDetails3) this.owner).unselectedColor);
				}
				((ActivityLeadDetails3) this.owner).saveLead();
				return;
		}
	}

}
