/*
 * Inverts a checkbox on click and then calls rebuildViews on the AddProjectToLead screen; the
 * stored mode chooses between two identical branches.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;

import com.privavex.channelpartner.ui.AddProjectToLead;

import java.util.Objects;

public final class LeadCheckToggleListener implements View.OnClickListener {
    public final int mode;
    public final AddProjectToLead lead;
    public final CheckBox checkBox;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 : {
                Objects.requireNonNull(lead);
                // The toggle goes through setChecked, which runs any checked-change listener on
                // the box synchronously, before the screen rebuilds.
                checkBox.setChecked(!checkBox.isChecked());
                lead.rebuildViews();
                break;
            }
            default: {
                Objects.requireNonNull(lead);
                checkBox.setChecked(!checkBox.isChecked());
                lead.rebuildViews();
                break;
            }
        }
    }

    public LeadCheckToggleListener(AddProjectToLead lead, CheckBox checkBox, int mode) {
        this.mode = mode;
        this.lead = lead;
        this.checkBox = checkBox;
    }
}
