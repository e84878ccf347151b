/*
 * Handles two buttons on the lead detail screen, chosen by mode. Mode 0 logs an outgoing call
 * under the lead's contacted status list, moves a new or just-contacted lead to status "1", and
 * opens the dialer on activity.extraTextB. Any other mode opens EditLeadActivity for
 * activity.leadId.
 */
package app.lead.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.EditLeadActivity;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import java.util.Objects;

public final class CallEditClickListener implements View.OnClickListener
{
    /**
     * 0 selects the call path; every other value takes the edit path.
     */
    public final int mode;
    public final LeadDetailActivity activity;

    public CallEditClickListener(LeadDetailActivity activity, int mode)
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
                // push() makes a new unique child key, so each tap adds its own call record
                // instead of replacing the last one.
                String callKey = activity.leadNode.child("status_list").child("contacted").push().getKey();

                // The timestamp is in seconds, not milliseconds: 5000 ms becomes 5. The timestamp
                // and call_status are written by separate setValue calls.
                activity.leadNode.child("status_list").child("contacted").child(callKey).child("timestamp").setValue(System.currentTimeMillis() / 1000L);
                activity.leadNode.child("status_list").child("contacted").child(callKey).child("call_status").setValue("Ringing");

                // Only a status that is null, empty, "0" or "1" is moved to Contacted; a lead
                // already past status 1 keeps its status.
                if (activity.leadStatus == null || activity.leadStatus.equals("") || activity.leadStatus.equals("0") || activity.leadStatus.equals("1"))
                {
                    activity.groupRef.child("lead").child(activity.leadId).child("status").setValue("1");
                    activity.groupRef.child("lead").child(activity.leadId).child("status_name").setValue("Contacted");
                }

                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                Intent intent = new Intent(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + activity.extraTextB));
                activity.startActivity(intent);
                break;

            default:
                Objects.requireNonNull(activity);

                Intent intent2 = new Intent(activity.getApplicationContext(), EditLeadActivity.class);
                intent2.putExtra("id", activity.leadId);
                activity.startActivity(new Intent(intent2));
                break;
        }
    }
}
