/*
 * Dispatches dialog button clicks to one of six behaviours chosen by kind, using two untyped slots
 * cast in each branch. Kind 0 deletes a lead by moving it between two database nodes, then
 * notifies a backend on a background thread. Kinds 1 and 4 start a prepared intent in a fixed
 * messaging package. Kind 2 clears a contacted status entry, and kind 3 unassigns a channel
 * partner and saves the lead. The default validates a date-range filter before applying it.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.lead.listeners.DetailsListener;
import app.leads2.Lead;
import app.reminder.NotificationFragment;
import androidx.core.content.ContextCompat;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Objects;
import com.google.firebase.database.DataSnapshot;

public final class MultiActionDialogListener implements DialogInterface.OnClickListener {

    /**
     * Selects the branch; 5 or any other unmatched value falls to the notification filter case.
     */
    public final int kind;

    /**
     * First slot, by kind: the lead adapter, an intent, a details listener, the lead detail
     * activity or the notification fragment.
     */
    public final Object first;

    /**
     * Second slot, by kind: the lead, a URI string, a status snapshot, a partner id, an intent or
     * an anchor view.
     */
    public final Object second;

    public MultiActionDialogListener(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                LeadAdapter leadAdapter = (LeadAdapter) this.first;
                Lead lead = (Lead) this.second;
                Objects.requireNonNull(leadAdapter);
                // Leads without an id are skipped silently: nothing is deleted and no message is
                // shown.
                if (lead.getId() == null || lead.getId().equals(""))
                    return;
                // The lead is removed from "lead" and a copy is written under "deleted_lead" with
                // the same id. These are two separate writes, not one atomic update.
                leadAdapter.database.child("lead").child(lead.getId()).setValue(null);
                leadAdapter.database.child("deleted_lead").child(lead.getId()).setValue(lead);
                // The toast appears as soon as the writes are issued, not when they complete, and
                // it asks for a manual refresh.
                Toast.makeText(leadAdapter.context, "Lead deleted successfully! Please refresh to update.", Toast.LENGTH_SHORT).show();
                // The network call runs on a new thread; its response is only logged, and an
                // IOException is printed without telling the user.
                new Thread(() -> {
                // Both query values are URL-encoded; the group id falls back to "group" when the
                // preference is missing.
                try {
                    // Tell the backend that the lead was deleted
                    URL url = new URL("https://api.example/cron_api/delete_lead.php?id=" + URLEncoder.encode(lead.getId(), "UTF-8")
                            + "&group_id=" + URLEncoder.encode(leadAdapter.prefs.getString("group_id", "group"), "UTF-8") + "&environment=sample-env");
                    Log.d("URL", String.valueOf(url));
                    StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                    StrictMode.setThreadPolicy(policy);
                    // The connection is wrapped by Firebase Performance monitoring before it
                    // connects.
                    HttpURLConnection connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                    connection.connect();
                    InputStream in = connection.getInputStream();
                    StringBuilder sb = new StringBuilder();
                    int character;
                    // read() returns one byte at a time and append(int) adds its decimal value, so
                    // a response byte 65 is logged as "65".
                    while ((character = in.read()) != -1) {
                        sb.append(character);
                    }
                    Log.d("URL", sb.toString());
                    // The adapter refresh is posted to the main looper because views may only be
                    // touched on the UI thread. It runs only when the request did not throw.
                    new Handler(Looper.getMainLooper()).post(leadAdapter::notifyDataSetChanged);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }).start();
                return;
            case 1:
                // The intent arrives prepared by the caller; this branch only sets its target
                // package and data.
                Intent intent = (Intent) this.first;
                String str = (String) this.second;
                // The intent is addressed to the business messaging package, given its data and
                // started from the dialog's context.
                intent.setPackage("com.whatsapp.w4b");
                intent.setData(Uri.parse(str));
                ((android.app.Dialog) dialog).getContext().startActivity(intent);
                // The dialog is cancelled after startActivity, so if the activity cannot be
                // started the exception is thrown before the dialog closes.
                dialog.cancel();
                return;
            case 2:
                final DetailsListener statusActionListener = (DetailsListener) this.first;
                final DataSnapshot statusSnapshot = (DataSnapshot) this.second;
                // Setting the value to null deletes the contacted entry keyed by the snapshot's
                // key under the activity's status list.
                statusActionListener.parent.activity.statusListRef.child("contacted").child(statusSnapshot.getKey()).setValue(null);
                return;
            case 3:
                final DetailsListener cpActionListener = (DetailsListener) this.first;
                final String cpId = (String) this.second;
                // The partner is removed, then notified while the model still holds the old cp_id.
                // The remaining ids are joined with commas before saving; for example, [a, b, c]
                // minus b gives "a,c", and an empty list gives "".
                cpActionListener.parent.activity.assignedCpIds.remove(cpId);
                cpActionListener.parent.activity.notifyLead(cpId, cpActionListener.parent.activity.leadModel);
                cpActionListener.parent.activity.leadModel.setCp_id(TextUtils.join(",", cpActionListener.parent.activity.assignedCpIds));
                cpActionListener.parent.activity.saveLead();
                return;
            case 4:
                LeadDetailActivity leadDetailActivity = (LeadDetailActivity) this.first;
                Intent intent1 = (Intent) this.second;
                Objects.requireNonNull(leadDetailActivity);
                // Unlike kind 1, no data is set; the intent is started from the activity as passed
                // in, rather than from the dialog's context.
                intent1.setPackage("com.whatsapp");
                leadDetailActivity.startActivity(intent1);
                dialog.cancel();
                return;
            default:
                NotificationFragment notificationFragment = (NotificationFragment) this.first;
                View v1 = (View) this.second;
                // Filter type 100 needs both dates. The from date is checked first, so when both
                // are missing only that message shows, and the dialog stays open in either case.
                Log.d("time_duration", "" + notificationFragment.filterType);
                if (notificationFragment.filterType == 100 && (notificationFragment.startDate == null || notificationFragment.endDate == null)) {
                    if (notificationFragment.startDate == null) {
                        Snackbar mySnackbar = Snackbar.make(v1,"Please select from date",Snackbar.LENGTH_SHORT);
                        mySnackbar.setBackgroundTint(notificationFragment.requireContext().getResources().getColor(R.color.red));
                        mySnackbar.show();
                        return;
                    }
                    if (notificationFragment.endDate == null) {
                        Snackbar mySnackbar = Snackbar.make(v1,"Please select to date",Snackbar.LENGTH_SHORT);
                        mySnackbar.setBackgroundTint(notificationFragment.requireContext().getResources().getColor(R.color.red));
                        mySnackbar.show();
                        return;
                    }
                }
                // Reached for any other filter type or when both dates are set; the filter icon is
                // tinted gold before the dialog is dismissed.
                notificationFragment.applyFilter();
                notificationFragment.filterView.setColorFilter(ContextCompat.getColor(notificationFragment.requireContext(), R.color.app_gold), PorterDuff.Mode.SRC_IN);
                dialog.dismiss();
                return;
        }
    }
}
