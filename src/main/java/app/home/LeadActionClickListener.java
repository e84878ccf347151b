/*
 * Routes one click on the leads screen by the kind fixed at construction, so one class serves two
 * buttons. Both branches act on the LeadsFragment passed in: one reads and clears its
 * unusedStrings selection, the other calls its applyStatusFilter.
 */
package app.home;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;

/**
 * Leads screen clicks, chosen by kind: 0 is the push button, which opens the push screen for the
 * selected leads; any other kind shows all leads.
 */
public final class LeadActionClickListener implements View.OnClickListener {
    public final LeadsFragment fragment;
    public final int kind;

    public LeadActionClickListener(LeadsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Nothing is pushed while no lead is checked.
                if (fragment.unusedStrings.isEmpty()) {
                    Toast.makeText(fragment.getContext(), "Select leads to push", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(fragment.getContext(), PushLeadActivity.class);
                // The ids are copied into a new list, so clearing the fragment's list two lines
                // below does not empty the extra. For example, two checked ids go out as a
                // two-entry IDS extra, and then the selection drops to empty.
                intent.putStringArrayListExtra("IDS", new java.util.ArrayList<>(fragment.unusedStrings));
                fragment.startActivity(intent);
                // Clearing after startActivity means a second tap with nothing newly checked takes
                // the toast branch.
                fragment.unusedStrings.clear();
                return;
            default:
                fragment.applyStatusFilter("All");
        }
    }
}
