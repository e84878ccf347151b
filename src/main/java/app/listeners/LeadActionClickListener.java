/*
 * Click handler that makes the AddProjectToLead screen rebuild its views; both mode branches make
 * the same rebuildViews call.
 */
package app.listeners;

import android.view.View;

import com.privavex.channelpartner.ui.AddProjectToLead;

public final class LeadActionClickListener implements View.OnClickListener {
    public final int mode;
    public final AddProjectToLead lead;

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0 : {
                lead.rebuildViews();
                break;
            }
            default: {
                lead.rebuildViews();
                break;
            }
        }
    }

    public LeadActionClickListener(AddProjectToLead lead, int mode) {
        this.mode = mode;
        this.lead = lead;
    }
}
