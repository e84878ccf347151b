/*
 * Handles a dialog click that either confirms something or resets a filter on a target whose type
 * depends on kind. The leads branch does the most work: it marks the filter off, restores the
 * silver filter icon, and builds a fresh LeadAdapter over the full list. It also re-sorts the
 * leads by Lead.Position and empties every saved filter selection.
 */
package app.listeners;

import androidx.core.content.ContextCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.Log;
import android.widget.CheckBox;

import app.home.LeadsFragment;
import app.leads2.Lead;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;
import app.ui.listeners.LeadAdapter;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;

import java.util.Collections;

/**
 * kind selects the target's type: 0 CheckBox, 1 MainActivity, 2 NotificationFragment, 3
 * ReminderFragment, any other LeadsFragment.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (kind) {
            case 0:
                CheckBox checkBox = (CheckBox) this.target;
                checkBox.setChecked(true);
                return;
            case 1:
                MainActivity activity = (MainActivity) this.target;
                // Starts from the activity, so that activity must still be attached.
                activity.startActivity(new Intent(activity, DetailActivity1.class));
                return;
            case 2:
                NotificationFragment notificationFragment = (NotificationFragment) this.target;
                // 0 means no range is selected, the same value MonthFilterListener stores when its
                // option is cleared.
                notificationFragment.filterType = 0;
                dialog.cancel();
                return;
            case 3:
                ReminderFragment reminderFragment = (ReminderFragment) this.target;
                // Resetting to 0 drops any preset range or the custom range (100); the stored from
                // and to dates are left untouched.
                reminderFragment.rangeDays = 0;
                dialog.cancel();
                return;
            default:
                // Clears every lead filter and rebuilds the list in its default order.
                LeadsFragment leadsFragment = (LeadsFragment) this.target;
                Boolean valueOf = Boolean.FALSE;
                // The same Boolean.FALSE is passed to the new LeadAdapter below.
                leadsFragment.filterActive = valueOf;
                leadsFragment.filterButton.setColorFilter(ContextCompat.getColor(leadsFragment.rootView.getContext(), R.color.app_silver), PorterDuff.Mode.SRC_IN);
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(leadsFragment.selectionMode);
                Log.d("TAG Push", sb.toString());
                // A fresh adapter over the whole leads list replaces any filtered one.
                leadsFragment.adapter = new LeadAdapter(leadsFragment.rootView.getContext(), leadsFragment.leads, leadsFragment.pushToProjectsButton, valueOf, leadsFragment);
                leadsFragment.leadsList.setAdapter(leadsFragment.adapter);
                leadsFragment.adapter.notifyDataSetChanged();
                // 0 is View.VISIBLE; fabOptions is clicked programmatically only while the push
                // button shows, which runs that button's own click handler.
                if (leadsFragment.pushToProjectsButton.getVisibility() == 0) {
                    leadsFragment.fabOptions.performClick();
                }
                // Lead.Position is the comparator that gives the default order.
                Collections.sort(leadsFragment.leads, Lead.Position);
                leadsFragment.savedStatuses.clear();
                leadsFragment.savedBudgets.clear();
                leadsFragment.savedNames.clear();
                leadsFragment.savedCities.clear();
                leadsFragment.savedSources.clear();
                leadsFragment.savedTags.clear();
                leadsFragment.pendingCount = 0;
                dialog.cancel();
                return;
        }
    }

    public DialogClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }
}
