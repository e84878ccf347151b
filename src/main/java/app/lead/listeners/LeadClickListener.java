/*
 * Handles two actions on the lead detail screen, chosen by mode: mode 0 opens AddProjectToLead
 * with the lead's id, and any other mode opens a share chooser with a fixed text.
 */
package app.lead.listeners;

import android.content.Intent;
import android.view.View;

import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import java.util.Objects;

public final class LeadClickListener implements View.OnClickListener
{
    /**
     * 0 adds a project; every other value shares.
     */
    public final int mode;
    public final LeadDetailActivity activity;

    public LeadClickListener(LeadDetailActivity activity, int mode)
    {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {

        switch (mode)
        {
            case 0:
                Objects.requireNonNull(activity);

                Intent i2 = new Intent(activity.getApplicationContext(), AddProjectToLead.class);
                i2.putExtra("id", activity.leadId);
                activity.startActivity(i2);
                break;

            default:
                Objects.requireNonNull(activity);

                // The chooser lets the user pick any app that accepts plain text through
                // ACTION_SEND; the text does not depend on the lead.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "This is Media Link Sharing...");
                activity.startActivity(Intent.createChooser(intent, "Share"));
                break;
        }
    }
}
