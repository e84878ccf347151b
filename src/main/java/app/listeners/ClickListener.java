/*
 * Handles clicks for an AddProjectToLead screen by redrawing its views through rebuildViews; kind
 * is stored, but every value leads to that same call.
 */
package app.listeners;

import android.view.View;

import com.privavex.channelpartner.ui.AddProjectToLead;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    public final AddProjectToLead lead;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                AddProjectToLead addProjectToLead = this.lead;
                addProjectToLead.rebuildViews();
                return;
            default:
                AddProjectToLead addProjectToLead2 = this.lead;
                addProjectToLead2.rebuildViews();
                return;
        }
    }

    public ClickListener(AddProjectToLead addProjectToLead, int i) {
        kind = i;
        this.lead = addProjectToLead;
    }
}
