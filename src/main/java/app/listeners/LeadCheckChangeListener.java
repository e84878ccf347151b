/*
 * Keeps an AddProjectToLead selection in step with one checkbox row. When the box ends up checked,
 * the row's id is added to selectedIds and the row turns green. When it ends up unchecked, the
 * decision goes to the screen's confirmDeselect along with the id and the box. Mode is stored, but
 * every value takes the same path.
 */
package app.listeners;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.privavex.channelpartner.ui.AddProjectToLead;

import java.util.Objects;

public final class LeadCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final AddProjectToLead lead;
    public final CheckBox checkBox;
    public final String tag;
    public final RelativeLayout layout;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0 : {
                RelativeLayout _layout = this.layout;
                Objects.requireNonNull(lead);
                // The decision reads the stored checkBox rather than the callback's arguments.
                if (checkBox.isChecked()) {
                    lead.selectedIds.add(tag);
                    _layout.setBackgroundColor(Color.GREEN);
                } else {
                    // Unchecking leaves selectedIds and the green background unchanged in this
                    // method; only confirmDeselect acts on them.
                    lead.confirmDeselect(tag, checkBox);
                }
                break;
            }
            default: {
                RelativeLayout _layout = this.layout;
                Objects.requireNonNull(lead);
                if (checkBox.isChecked()) {
                    lead.selectedIds.add(tag);
                    _layout.setBackgroundColor(Color.GREEN);
                } else {
                    lead.confirmDeselect(tag, checkBox);
                }
                break;
            }
        }
    }

    public LeadCheckChangeListener(AddProjectToLead lead, CheckBox checkBox, String tag, RelativeLayout layout, int mode) {
        this.mode = mode;
        this.lead = lead;
        this.checkBox = checkBox;
        this.tag = tag;
        this.layout = layout;
    }
}
