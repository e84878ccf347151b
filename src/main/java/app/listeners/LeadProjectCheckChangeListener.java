/*
 * Ties one project row of the AddProjectToLead screen to its checkbox. A checked box adds the
 * row's tag to selectedIds and paints the row green. An unchecked box passes the tag and the box
 * to confirmDeselect instead.
 */
package app.listeners;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.privavex.channelpartner.ui.AddProjectToLead;

import java.util.Objects;

public final class LeadProjectCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final AddProjectToLead lead;
    public final CheckBox checkBox;
    public final String tag;
    public final RelativeLayout layout;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        RelativeLayout _layout = this.layout;
        // Throws a NullPointerException when no screen was given, before selectedIds or the layout
        // is used.
        Objects.requireNonNull(lead);
        if (checkBox.isChecked()) {
            lead.selectedIds.add(tag);
            _layout.setBackgroundColor(Color.GREEN);
        } else {
            lead.confirmDeselect(tag, checkBox);
        }
    }

    public LeadProjectCheckChangeListener(AddProjectToLead lead, CheckBox checkBox, String tag, RelativeLayout layout) {
        this.lead = lead;
        this.checkBox = checkBox;
        this.tag = tag;
        this.layout = layout;
    }
}
