/*
 * Click handler that inverts one checkbox and then asks the AddProjectToLead screen to rebuild its
 * views; every mode value runs the same two steps.
 */
package app.listeners;

import android.view.View;
import android.widget.CheckBox;

import com.privavex.channelpartner.ui.AddProjectToLead;

import java.util.Objects;

public final class LeadCheckToggleClickListener implements View.OnClickListener {
    public final int mode;
    public final AddProjectToLead lead;
    public final CheckBox checkBox;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 : {
                Objects.requireNonNull(lead);
                // setChecked calls the box's checked-change listener, if any, right away, so that
                // listener's work is done before rebuildViews runs.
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

    public LeadCheckToggleClickListener(AddProjectToLead lead, CheckBox checkBox, int mode) {
        this.mode = mode;
        this.lead = lead;
        this.checkBox = checkBox;
    }
}
