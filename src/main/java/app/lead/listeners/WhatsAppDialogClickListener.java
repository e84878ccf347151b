/*
 * Serves three unrelated dialog buttons, told apart by type, with target and payload cast to
 * whatever that type needs. Type 0 starts a prepared intent in personal WhatsApp. Type 1 removes
 * one project from the lead's comma-separated interested projects and saves the lead. Any other
 * type sets the business WhatsApp package and link on the intent. The objects passed in must match
 * the type, or the casts throw ClassCastException on click.
 */
package app.lead.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

public final class WhatsAppDialogClickListener implements DialogInterface.OnClickListener {

    /**
     * 0 expects (ActivityLeadDetails, Intent), 1 expects (DetailsListener, TextView), and any
     * other value expects (String url, Intent).
     */
    public final int type;
    public final Object target;
    public final Object payload;

    public WhatsAppDialogClickListener(Object target, Object payload, int type) {
        this.type = type;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.type) {
            case 0: {
                // Open the share intent in personal WhatsApp
                ActivityLeadDetails activity = (ActivityLeadDetails) this.target;
                Intent intent = (Intent) this.payload;
                int i = ActivityLeadDetails.initialIndex;
                Objects.requireNonNull(activity);
                intent.setPackage("com.whatsapp");
                activity.startActivity(intent);
                // cancel rather than dismiss, so a cancel listener set on the dialog also runs.
                dialogInterface.cancel();
                return;
            }
            case 1: {
                // Remove the selected project from the lead's interested projects
                DetailsListener holder = (DetailsListener) this.target;
                TextView projectText = (TextView) this.payload;
                Objects.requireNonNull(holder);
                // Copied into an ArrayList because Arrays.asList returns a fixed-size list whose
                // remove would throw.
                List<String> currentProjectsList = new ArrayList(Arrays.asList(holder.parent.activity.interestedProject.split(",")));


                // Removes only the first exact match, e.g. "A,B,A" minus "A" gives "B,A".
                currentProjectsList.remove(projectText.getText().toString());
                // Written to both the model and the activity field so a later removal starts from
                // the new list.
                holder.parent.activity.leadModel.intrested_project = TextUtils.join(",", currentProjectsList);
                holder.parent.activity.interestedProject = TextUtils.join(",", currentProjectsList);
                holder.parent.activity.saveLead();
                if (holder.parent.activity.showNotifications) {
                    holder.parent.activity.sendEmailUpdate("You have made changes to the lead project for " + holder.parent.activity.leadModel.getLead_name());
                }
                return;
            }
            default: {
                Intent intent = (Intent) this.payload;
                String url = (String) this.target;

                int tabIndex = LeadDetailActivity.ZERO;

                intent.setPackage("com.whatsapp.w4b");
                intent.setData(Uri.parse(url));
                dialogInterface.cancel();
                return;
            }
        }
    }

    /**
     * Fixes the type at 2, so a click runs the default branch with the url as target.
     */
    public WhatsAppDialogClickListener(Intent intent, String url) {
        this.type = 2;
        this.payload = intent;
        this.target = url;
    }
}
