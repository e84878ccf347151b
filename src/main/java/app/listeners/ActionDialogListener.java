/*
 * Handles a dialog click, with kind picking one of five actions on the host and payload passed to
 * the constructor. The actions are removing a project id from AddProjectToLead's selection,
 * pointing a link intent at the WhatsApp Business package, launching the payload intent through
 * WhatsApp from a lead screen, or applying the date filter on the reminder fragment or on the user
 * screen. host and payload are cast according to kind, so a mismatched pair throws
 * ClassCastException on click. The last two kinds check a custom date range before applying it.
 */
package app.listeners;

import androidx.core.content.ContextCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import app.reminder.ReminderFragment;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    /**
     * 0 is project removal, 1 and 2 are the two WhatsApp intents, 3 is the reminder filter, and
     * any other value is the user screen filter.
     */
    public final int kind;
    public final Object host;
    public final Object payload;

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        switch (kind) {
            case 0:
                AddProjectToLead addProjectToLead = (AddProjectToLead) this.host;
                String str = (String) this.payload;
                // Builds a new list of every entry not equal to str, so all copies of the id go:
                // ["a","b","a"] minus "a" leaves ["b"]. selectedIds is then replaced before the
                // views are redrawn.
                ArrayList<String> arrayList = new ArrayList<>();
                for (int i3 = 0; i3 < addProjectToLead.selectedIds.size(); i3++) {
                    if (!addProjectToLead.selectedIds.get(i3).equals(str)) {
                        arrayList.add(addProjectToLead.selectedIds.get(i3));
                    }
                }
                addProjectToLead.selectedIds = arrayList;
                addProjectToLead.rebuildViews();
                return;
            case 1:
                Intent intent = (Intent) this.host;
                String str2 = (String) this.payload;
                // Only sets the package and data and then cancels the dialog; nothing in this
                // branch starts the intent.
                intent.setPackage("com.whatsapp.w4b");
                intent.setData(Uri.parse(str2));
                dialog.cancel();
                return;
            case 2:
                LeadDetailActivity leadDetailActivity = (LeadDetailActivity) this.host;
                Intent intent2 = (Intent) this.payload;
                // Targets the regular WhatsApp package before starting; startActivity throws
                // ActivityNotFoundException if no installed activity can handle the intent.
                intent2.setPackage("com.whatsapp");
                leadDetailActivity.startActivity(intent2);
                dialog.cancel();
                return;
            case 3:
                ReminderFragment reminderFragment = (ReminderFragment) this.host;
                View view = (View) this.payload;
                StringBuilder sb = new StringBuilder();
                sb.append("");
                sb.append(reminderFragment.rangeDays);
                Log.d("time_duration", sb.toString());
                // A custom range (100) needs both dates before the filter is applied.
                if (reminderFragment.rangeDays == 100) {
                    // The from date is reported first, so when both dates are missing only that
                    // message shows.
                    if (reminderFragment.rangeStart == null || reminderFragment.rangeEnd == null) {
                        if (reminderFragment.rangeStart == null) {
                            // -1 is Snackbar.LENGTH_SHORT; returning here skips both the filter
                            // and the dismiss call.
                            Snackbar snackbar = Snackbar.make(view, "Please select from date", -1);
                            snackbar.setBackgroundTint(reminderFragment.requireContext().getResources().getColor(R.color.red));
                            snackbar.show();
                            return;
                        } else if (reminderFragment.rangeEnd == null) {
                            Snackbar snackbar = Snackbar.make(view, "Please select to date", -1);
                            snackbar.setBackgroundTint(reminderFragment.requireContext().getResources().getColor(R.color.red));
                            snackbar.show();
                            return;
                        } else {
                            return;
                        }
                    }
                }
                // A preset range, or a custom range with both dates, reaches this point; the
                // filter icon is then tinted gold to mark an active filter.
                reminderFragment.applyDateFilter();
                reminderFragment.filterImage.setColorFilter(ContextCompat.getColor(reminderFragment.requireContext(), R.color.app_gold), PorterDuff.Mode.SRC_IN);
                dialog.dismiss();
                return;
            default:
                UserActivity userActivity = (UserActivity) this.host;
                View view2 = (View) this.payload;
                // Same check as the reminder branch, made against the activity's dateRangeDays and
                // its own range dates.
                if (userActivity.dateRangeDays == 100) {
                    if (userActivity.rangeStart == null || userActivity.rangeEnd == null) {
                        if (userActivity.rangeStart == null) {
                            Snackbar snackbar = Snackbar.make(view2, "Please select from date", -1);
                            snackbar.setBackgroundTint(userActivity.getResources().getColor(R.color.red));
                            snackbar.show();
                            return;
                        } else if (userActivity.rangeEnd == null) {
                            Snackbar snackbar = Snackbar.make(view2, "Please select to date", -1);
                            snackbar.setBackgroundTint(userActivity.getResources().getColor(R.color.red));
                            snackbar.show();
                            return;
                        } else {
                            return;
                        }
                    }
                }
                // Rebuilds the analytics grid for the chosen range, then tints the filter button
                // gold and dismisses the dialog.
                userActivity.buildAnalyticsGrid();
                userActivity.filterButton.setColorFilter(ContextCompat.getColor(userActivity, R.color.app_gold), PorterDuff.Mode.SRC_IN);
                dialog.dismiss();
                return;
        }
    }

    /**
     * Arguments are in the order host, payload, kind.
     */
    public ActionDialogListener(Object obj, Object obj2, int i) {
        this.kind = i;
        this.host = obj;
        this.payload = obj2;
    }
}
