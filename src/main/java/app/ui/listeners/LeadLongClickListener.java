/*
 * On long press, a lead row either toggles its selection in selection mode or opens the lead
 * details screen with its name and id. If the adapter's limit is exceeded, it instead shows a
 * toast and calls the adapter's limit handler.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import app.leads2.Lead;

public final class LeadLongClickListener implements View.OnLongClickListener {
    public final LeadAdapter adapter;
    public final Lead lead;

    @Override
    public boolean onLongClick(View v) {
        LeadAdapter adapter = this.adapter;
        Lead target = this.lead;
        // XOR with true negates the flag, so this branch runs only while the limit is not
        // exceeded.
        if (true ^ adapter.limitExceeded) {
            if (adapter.selectionMode) {
                adapter.toggleSelection(target);
            } else {
                Intent intent = new Intent(adapter.context, ActivityLeadDetails3.class);
                intent.putExtra("lead_name", target.getLead_name());
                intent.putExtra("id", target.getId());
                // NEW_TASK allows starting from a context that is not an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
            }
        } else {
            Toast.makeText(adapter.context, "Limit Exceeded", Toast.LENGTH_SHORT).show();
            adapter.onLimitExceeded();
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }

    public LeadLongClickListener(LeadAdapter leadAdapter, Lead lead) {
        this.adapter = leadAdapter;
        this.lead = lead;
    }
}
