/*
 * Click handler on ActivityLeadDetails2 selected by action code. Code 0 toggles the floating
 * action menu, 1 opens the add-project screen for this lead, 2 reads the lead once from the
 * database and hands the snapshot to LeadDetails2InventoryCallback, and any other code shows or
 * hides the contacted-times list.
 */
package app.lead.listeners;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

public final class LeadDetailsClickHandler2 implements View.OnClickListener{
    public final ActivityLeadDetails2 lead;
    public final int action;

    public LeadDetailsClickHandler2(ActivityLeadDetails2 lead, int action) {
        this.action = action;
        this.lead = lead;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action){
            case 0:
                // toggleState true means the menu is open. In that case the button rotates back to
                // 0°, shows the more icon, and the icons fade out while sliding 1000px down.
                // Otherwise everything reverses and the button rotates to 90° with the close icon.
                if (lead.toggleState) {
                    lead.fabLead.animate().rotation(0f).setDuration(100);
                    lead.fabLead.setImageResource(R.drawable.ic_more);
                    lead.fabContentIcons.animate()
                        .alpha(0f)
                        .translationY(1000f)
                        .setDuration(300);
                    lead.fabContent.animate()
                        .alpha(0f)
                        .setDuration(300);
                } else {
                    lead.fabLead.setImageResource(R.drawable.ic_close);
                    lead.fabContentIcons.animate()
                        .alpha(1.0f)
                        .translationY(0f)
                        .setDuration(300);

                    lead.fabContent.animate()
                        .alpha(1.0f)
                        .setDuration(300);
                    lead.fabLead.animate().rotation(90f).setDuration(200);

                }
                // Flipping the flag after the branch keeps it matching what was just shown, so
                // successive clicks alternate open and closed.
                lead.toggleState = !lead.toggleState;
                break;
            case 1:
                // Add a project to this lead
                Intent intent = new Intent(lead.getApplicationContext(), AddProjectToLead.class);
                intent.putExtra("id", lead.leadId);
                lead.startActivity(intent);
                break;
            case 2:
                // A single-value listener fires once with the current data and does not follow
                // later changes.
                lead.leadRef.addListenerForSingleValueEvent(new LeadDetails2InventoryCallback(lead));
                break;
            default:
                if (lead.contactedTimesList.getVisibility()==View.VISIBLE){
                    lead.contactedTimesList.setVisibility(View.GONE);
                }else {
                    lead.contactedTimesList.setVisibility(View.VISIBLE);
                }
        }
    }
}
