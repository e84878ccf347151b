/*
 * Acts on a dialog button in one of two ways chosen by kind: kind 0 shares a text message holding
 * the activity's link, and every other kind filters the fragment's leads. Filtering first checks
 * the time window in pendingCount, then runs six category checks, each pairing a comma-separated
 * lead field with a saved selection list on the fragment. Leads that pass every check go into a
 * new LeadAdapter that replaces the list's adapter, and the dialog is dismissed.
 */
package app.inventory.filter;

import androidx.core.content.ContextCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.View;

import com.privavex.channelpartner.R;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import app.home.LeadsFragment;
import app.leads2.Lead;
import app.ui.listeners.LeadAdapter;

public final class DialogActionListener implements DialogInterface.OnClickListener {

    public final int kind;

    /**
     * Cast according to kind: a SharePdfTask for kind 0, otherwise a LeadsFragment; a mismatched
     * pair fails with ClassCastException in onClick.
     */
    public final Object target;

    public DialogActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0:
                SharePdfTask task = (SharePdfTask) target;
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.setType("text/plain");

                // The message is fixed text plus the current contents of the activity's linkField,
                // sent as plain text through the system chooser.
                String shareBody = "New Inventory, " + task.activity.linkField.getText().toString();

                intent.putExtra(Intent.EXTRA_TEXT, shareBody);

                task.activity.startActivity(Intent.createChooser(intent, "Share"));
                return;

        }

        LeadsFragment fragment = (LeadsFragment) target;

        // A pendingCount of 100 is the custom range, which needs both dates; a missing from date
        // is reported before a missing to date, and the method returns before any filter state or
        // list changes.
        if (fragment.pendingCount == 100) {
            if (fragment.calendarFrom == null || fragment.calendarTo == null) {
                if (fragment.calendarFrom == null) {
                    Snackbar snackbar = Snackbar.make(fragment.rootView, "Please select from date", Snackbar.LENGTH_SHORT);
                    snackbar.setBackgroundTint(fragment.getResources().getColor(R.color.red));
                    snackbar.show();
                } else {
                    if (fragment.calendarTo == null) {
                        Snackbar snackbar = Snackbar.make(fragment.rootView, "Please select to date", Snackbar.LENGTH_SHORT);
                        snackbar.setBackgroundTint(fragment.getResources().getColor(R.color.red));
                        snackbar.show();
                    }
                }
                return;
            }
        }
        // From here the filter is marked active and the button tinted gold, even if no lead ends
        // up passing.
        fragment.filterActive = true;
        fragment.activeFilter = "All";
        fragment.filterButton.setColorFilter(ContextCompat.getColor(fragment.rootView.getContext(), R.color.app_gold), PorterDuff.Mode.SRC_IN);

        ArrayList<Lead> sortedLeads = new ArrayList<>();

        // Iterating over a copy keeps the loop independent of later changes to fragment.leads.
        ArrayList<Lead> allLeads = new ArrayList<>(fragment.leads);

        for (Lead lead : allLeads) {
            // valid_time only becomes true for a numeric first_timestamp, so a lead with a missing
            // or non-numeric timestamp passes the time step only when pendingCount is 0.
            Boolean valid_time = false;
            if (lead.first_timestamp != null) {
                if (lead.first_timestamp.matches("[0-9]+")) {
                    // The timestamp is read as seconds, e.g. "1700000000" becomes 1700000000000
                    // milliseconds.
                    Date date = new Date(
                            Long.parseLong(lead.first_timestamp) * 1000
                    );
                    Date today = new Date(System.currentTimeMillis());
                    Calendar day = new GregorianCalendar(TimeZone.getDefault());
                    Calendar today_cal = new GregorianCalendar(TimeZone.getDefault());
                    day.setTime(date);
                    today_cal.setTime(today);

                    Calendar filterDate = new GregorianCalendar(TimeZone.getDefault());
                    filterDate.setTime(today);
                    // Setting HOUR to 0 with AM_PM set to AM moves filterDate to midnight of today
                    // in the default time zone; milliseconds are left as they were.
                    filterDate.set(Calendar.HOUR, 0);
                    filterDate.set(Calendar.MINUTE, 0);
                    filterDate.set(Calendar.SECOND, 0);
                    filterDate.set(Calendar.AM_PM, Calendar.AM);
                    if (fragment.calendarFrom != null && fragment.calendarTo != null) {
                        Log.d("TAG Calendar", lead.getLead_name() + " " +  day.getTimeInMillis() + " " + fragment.calendarFrom.getTimeInMillis() + " " +
                                fragment.calendarTo.getTimeInMillis());
                    }
                    // Windows start at: 1 today's midnight, 7 the first day of this week, 31 the
                    // first of this month, 91 the first of the month two months back, 182 the
                    // first of the month five months back; 100 is the custom range, and any other
                    // value lets every timestamped lead through.
                    switch (fragment.pendingCount) {
                        default:
                            valid_time = true;
                            break;
                        case 1:
                            if (day.getTimeInMillis() >= filterDate.getTimeInMillis()) {
                                valid_time = true;
                            }
                            break;
                        case 7:
                            filterDate.set(Calendar.DAY_OF_WEEK, today_cal.getFirstDayOfWeek());
                            if (day.getTimeInMillis() >= filterDate.getTimeInMillis()) {
                                valid_time = true;
                            }
                            break;
                        case 31:
                            filterDate.set(Calendar.DAY_OF_MONTH, 1);
                            if (day.getTimeInMillis() >= filterDate.getTimeInMillis()) {
                                valid_time = true;
                            }
                            break;
                        case 91:
                            // Date.getMonth is zero-based like Calendar.MONTH, so in March (2)
                            // this sets January (0) and the window starts on January 1.
                            filterDate.set(Calendar.MONTH, today.getMonth() - 2);
                            filterDate.set(Calendar.DAY_OF_MONTH, 1);
                            if (day.getTimeInMillis() >= filterDate.getTimeInMillis()) {
                                valid_time = true;
                            }
                            break;
                        case 100:
                            if (fragment.calendarFrom != null && fragment.calendarTo != null) {
                                // Both bounds are exclusive: a lead stamped exactly at the from or
                                // to time is left out.
                                if (fragment.calendarFrom.getTimeInMillis() < day.getTimeInMillis() &&
                                        fragment.calendarTo.getTimeInMillis() > day.getTimeInMillis()) {
                                    valid_time = true;
                                }
                            }
                            break;
                        case 182:
                            // A negative month rolls back into the previous year because the
                            // calendar is lenient, e.g. March (2) minus 5 gives -3, which becomes
                            // October of last year.
                            filterDate.set(Calendar.MONTH, today.getMonth() - 5);
                            filterDate.set(Calendar.DAY_OF_MONTH, 1);
                            if (day.getTimeInMillis() >= filterDate.getTimeInMillis()) {
                                valid_time = true;
                            }
                            break;
                    }
                }
            }

            Log.d("TAG valid_time", valid_time + " " + fragment.pendingCount);

            // pendingCount 0 means no time filter, so every lead goes on to the category checks.
            if (fragment.pendingCount == 0 || valid_time) {

                Log.d("TAG ADDED", lead.getLead_name());
                Lead budgetLead = null;
                Lead configLead = null;
                Lead leadFlag = null;
                Lead propertyTypeLead = null;
                Lead sourceLead = null;

                Lead tagLead = null;
                // In each category a lead counts as matching if any of its comma-separated values
                // equals any saved entry once trimmed, stripped of inner spaces and lower-cased,
                // e.g. " 2 BHK" matches "2bhk"; an empty saved list matches every lead.
                for (String type : lead.getPrefered_type().split(",")) {
                    for (String item : fragment.savedStatuses) {
                        if (type.trim().replace(" ", "").toLowerCase().equals(item.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", lead.getLead_name() + " " + type + " " + item);
                            leadFlag = lead;
                        }
                    }
                    if (fragment.savedStatuses.size() == 0) {
                        leadFlag = lead;
                    }
                }
                for (String budget : lead.getBudget().split(",")) {
                    for (String item : fragment.savedBudgets) {
                        if (budget.trim().replace(" ", "").toLowerCase().equals(item.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", lead.getLead_name() + " " + budget + " " + item);
                            budgetLead = lead;
                        }
                    }
                    if (fragment.savedBudgets.size() == 0) {
                        budgetLead = lead;
                    }
                }

                for (String config : lead.getProperty_config().split(",")) {
                    for (String item : fragment.savedCities) {
                        if (config.trim().replace(" ", "").toLowerCase().equals(item.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", lead.getLead_name() + " " + config + " " + item);
                            configLead = lead;
                        }
                    }
                    if (fragment.savedCities.size() == 0) {
                        configLead = lead;
                    }
                }
                for (String property_type : lead.getProperty_type().split(",")) {
                    for (String item : fragment.savedNames) {
                        if (property_type.trim().replace(" ", "").toLowerCase().equals(item.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", lead.getLead_name() + " " + property_type + " " + item);
                            propertyTypeLead = lead;
                        }
                    }
                    if (fragment.savedNames.size() == 0) {
                        propertyTypeLead = lead;
                    }
                }
                for (String source : lead.getSource_of_enquiry().split(",")) {
                    for (String item : fragment.savedSources) {
                        if (source.trim().replace(" ", "").toLowerCase().equals(item.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", lead.getLead_name() + " " + source + " " + item);
                            sourceLead = lead;
                        }
                    }
                    if (fragment.savedSources.size() == 0) {
                        sourceLead = lead;
                    }
                }
                // The status name is checked as a single value; concatenating with an empty string
                // turns a null status into the text "null".
                for (String tag : new String[]{lead.getStatus_name() + ""}) {
                    for (String item : fragment.savedTags) {
                        if (tag.trim().replace(" ", "").toLowerCase().equals(item.trim().replace(" ", "").toLowerCase())) {
                            Log.d("TAG REMOVED", lead.getLead_name() + " " + tag + " " + item);
                            tagLead = lead;
                        }
                    }
                    if (fragment.savedTags.size() == 0) {
                        tagLead = lead;
                    }
                }
                // Each slot is either this lead or null, so the pairwise check below keeps the
                // lead only when all six categories matched; any null slot removes it.
                Lead[] list = new Lead[]{leadFlag, budgetLead, configLead, propertyTypeLead, sourceLead, tagLead};
                sortedLeads.add(lead);
                // the lead stays only when all filter results agree
                for (int i = 0; i < 6; i++) {
                    for (int j = i + 1; j < 6; j++) {
                        if (list[i] != list[j] || list[i] == null) {
                            sortedLeads.remove(lead);
                        }
                    }
                }
            }
        }

        Log.d("TAG Sort", fragment.selectionMode + "");
        // The filtered list replaces whatever the list showed before; the adapter also receives
        // the push button and the fragment itself.
        fragment.adapter = new LeadAdapter(fragment.rootView.getContext(),
                sortedLeads, fragment.pushToProjectsButton, false,
                fragment);
        fragment.leadsList.setAdapter(fragment.adapter);
        fragment.adapter.notifyDataSetChanged();
        // When the push button is showing, a simulated click on fabOptions runs that button's
        // listener after the new list is in place.
        if (fragment.pushToProjectsButton.getVisibility() == View.VISIBLE) {
            fragment.fabOptions.performClick();
        }
        // The dialog is dismissed only on this path; the kind 0 branch and the missing date path
        // return before it.
        dialog.dismiss();
    }
}
