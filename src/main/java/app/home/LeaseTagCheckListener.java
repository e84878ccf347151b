/*
 * Keeps InventoryFragment's filter lists in step with one check box. On each change it picks the
 * list and value by kind, adds or removes the value, and recolours the box black or unselect.
 */
package app.home;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.privavex.channelpartner.R;

import java.util.ArrayList;

/**
 * Inventory filter box. Kind 0 is the "lease" looking-for box, kept in selectedTags; any other
 * kind is a budget box, whose text is kept in leaseTags.
 */
public final class LeaseTagCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final InventoryFragment fragment;
    public final CheckBox checkBox;
    public final int kind;

    public LeaseTagCheckListener(InventoryFragment fragment, CheckBox checkBox, int kind) {
        this.fragment = fragment;
        this.checkBox = checkBox;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        ArrayList<String> tags = kind == 0 ? fragment.selectedTags : fragment.leaseTags;
        // For kind 0 a fixed tag is stored rather than the label, so the box's text can differ
        // from what ends up in the list.
        String value = kind == 0 ? "lease" : checkBox.getText().toString();
        if (kind == 0) {
            // Runs on check and uncheck alike, so each change appends another "lease" to allTags.
            fragment.allTags.add(value);
        }
        // The stored box decides, not isChecked; the two agree when this listener is attached to
        // that same box.
        if (checkBox.isChecked()) {
            tags.add(value);
            checkBox.setTextColor(fragment.getResources().getColor(R.color.black));
            return;
        }
        tags.remove(value);
        checkBox.setTextColor(fragment.getResources().getColor(R.color.unselect));
    }
}
