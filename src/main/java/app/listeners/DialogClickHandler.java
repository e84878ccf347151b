/*
 * Routes a dialog button press to one of five actions, chosen by the mode given at construction,
 * and casts target and extra to the types that action needs. Mode 0 validates a custom date range
 * before reloading notifications. Modes 1 and 3 prepare WhatsApp intents, and mode 2 clears a
 * lead's enquiry source and saves the lead. Any other mode writes a lead status map to the
 * database and switches the screen out of edit mode. Nothing is checked at construction, so a mode
 * that does not match its target only fails with a ClassCastException when the button is pressed.
 */
package app.listeners;

import androidx.core.content.ContextCompat;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Objects;

import app.leads.LeadStatusFragment;
import app.leads.LeadStatusMailer;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final Object target;
    /**
     * Its type depends on mode: a View, Intent, CheckBox, String or HashMap, in mode order.
     */
    public final Object extra;


    public final int mode;

    public DialogClickHandler(Object target, Object extra, int mode){
        this.mode = mode;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode){
            case 0:
                applyNotificationFilter((Notification)this.target,dialogInterface,(View) this.extra);
                break;
            case 1:
                openWhatsApp((ActivityLeadDetails)this.target,(Intent)this.extra,dialogInterface);
                break;
            case 2:
                clearSourceOfEnquiry((ActivityLeadDetails3)this.target,(CheckBox)this.extra,dialogInterface);
                break;
            case 3:
                openWhatsAppBusiness((Intent)this.target, (String )this.extra, dialogInterface);
                break;

            default:
                // The generic cast is unchecked because of type erasure, so a map with other value
                // types still passes here.
                saveLeadStatuses((LeadStatusFragment)this.target, (HashMap<String, String>)this.extra, dialogInterface);
                break;
        }
    }

    private static void applyNotificationFilter(Notification notification, DialogInterface dialog, View view){
        Log.d("time_duration", "" + notification.selectedRange);
        int range = notification.selectedRange;
        // 100 marks a custom range that needs both ends. Any other value skips the checks and
        // loads straight away.
        if (range == 100) {
            Calendar it = notification.rangeStart;
            // A missing rangeStart wins even when rangeEnd is also missing, so only one snackbar
            // shows per press. The dialog stays open in both cases.
            if (it == null || notification.rangeEnd == null) {
                if (it == null) {
                    Snackbar snackbar = Snackbar.make(view, (CharSequence) "Please select from date", -1);
                    snackbar.setBackgroundTint(
                            notification.getResources().getColor(R.color.red)
                    );
                    snackbar.show();
                    return;
                }
                if (notification.rangeEnd == null) {

                    Snackbar snackbar = Snackbar.make(view, (CharSequence) "Please select to date", -1);
                    snackbar.setBackgroundTint(
                            notification.getResources().getColor(R.color.red)
                    );
                    snackbar.show();
                }
                return;
            }
        }

        // Reached for any preset range, or for range 100 once both dates are set. Reminders load,
        // the filter icon is tinted app_gold, and only then is the dialog dismissed.
        notification.loadReminders();
        notification.filterButton.setColorFilter(ContextCompat.getColor(
                notification,
                R.color.app_gold
        ), PorterDuff.Mode.SRC_IN);
        dialog.dismiss();
    }


    private static void openWhatsApp(ActivityLeadDetails activity, Intent intent, DialogInterface d) {
        int initialIndex = ActivityLeadDetails.initialIndex;
        Objects.requireNonNull(activity);
        // Restricted to the com.whatsapp package, so startActivity throws
        // ActivityNotFoundException when that app is not installed.
        intent.setPackage("com.whatsapp");
        activity.startActivity(intent);
        d.cancel();
    }

    private static void clearSourceOfEnquiry(ActivityLeadDetails3 activity, CheckBox itemView, DialogInterface d) {
        // An empty string stands for no source. The lead is saved at once, and this routine does
        // not close the dialog.
        activity.leadModel.source_of_enquiry = "";
        itemView.setTextColor(activity.unselectedColor);
        activity.saveLead();
    }

    private static void openWhatsAppBusiness(Intent intent, String contactNumber, DialogInterface d) {
        int zero = LeadDetailActivity.ZERO;
        // Sets the business app package and parses the contact string into the intent's data Uri,
        // then cancels the dialog.
        intent.setPackage("com.whatsapp.w4b");
        intent.setData(Uri.parse(contactNumber));
        d.cancel();
    }



    private static void saveLeadStatuses(LeadStatusFragment fragment, HashMap statusObj, DialogInterface d) {
        // setValue replaces the whole status_list node with the map, so statuses missing from the
        // map are removed from the database.
        fragment.leadStatusRequest.child("customization").child("lead_status").child("status_list").setValue(statusObj);
        // Duration 0 is Snackbar.LENGTH_LONG. The snackbar shows as soon as the write is issued,
        // without waiting for it to complete.
        Snackbar snackbar = Snackbar.make(fragment.rootView, (CharSequence) "Status Saved Successfully!", 0);
        snackbar.setBackgroundTint(
                fragment.requireContext().getResources().getColor(R.color.green)
        );
        snackbar.show();
        // isEditable is cleared before renderStatuses runs, so the redraw sees the non-editing
        // state. The add and cancel controls are then hidden and the edit button is shown again.
        fragment.isEditable = Boolean.FALSE;
        fragment.renderStatuses();
        fragment.addMoreLabel.setVisibility(View.GONE);
        fragment.addStatusButton.setVisibility(View.GONE);
        fragment.cancelStatusButton.setVisibility(View.GONE);
        fragment.editFab.setVisibility(View.VISIBLE);
        LeadStatusMailer leadStatusListener=new LeadStatusMailer(fragment);
        // A single read of the channel_partner node delivers its snapshot to a LeadStatusMailer
        // built with this fragment.
        fragment.leadStatusRequest.child("channel_partner").addListenerForSingleValueEvent(leadStatusListener);
    }



}
