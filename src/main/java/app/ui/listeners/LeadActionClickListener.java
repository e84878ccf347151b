/*
 * Routes a lead-row click to its LeadAdapter: action 0 calls onLeadClick, 1 calls the static
 * onLeadViewClick with the clicked view, and any other value opens ActivityLeadDetails3 for the
 * lead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import app.leads2.Lead;

// Runs one of the lead row click actions, chosen by action.
public final class LeadActionClickListener implements View.OnClickListener
{
    public final Lead lead;
    public final LeadAdapter presenter;
    public final int action;
    
    public LeadActionClickListener(final LeadAdapter presenter, final Lead lead, final int action) {
        this.action = action;
        this.presenter = presenter;
        this.lead = lead;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.action)
        {
            case 0:
                this.presenter.onLeadClick(this.lead);
                return;
            case 1:
                LeadAdapter.onLeadViewClick(this.presenter, this.lead, view);
                return;
            default:
                final LeadAdapter presenter = this.presenter;
                final Lead lead = this.lead;
                // When limitReached is true nothing opens; a short toast shows and
                // showLimitExceeded runs instead. Only the lead's name and id are sent as extras.
                if (!presenter.limitReached) {
                    final Intent intent = new Intent(presenter.context, (Class)ActivityLeadDetails3.class);
                    intent.putExtra("lead_name", lead.getLead_name());
                    intent.putExtra("id", lead.getId());
                    intent.setFlags(268435456);
                    presenter.context.startActivity(intent);
                }
                else {
                    Toast.makeText(presenter.context, (CharSequence)"Limit Exceeded", 0).show();
                    presenter.showLimitExceeded();
                }
        }
    }
}
