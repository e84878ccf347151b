/*
 * Handles two actions on the lead details screen, chosen by mode. Mode 0 toggles the floating
 * action menu: it animates the main button and the menu contents between open and closed, then
 * flips the activity's statusFlagFalse so the next click does the opposite. Any other mode
 * composes a greeting from the activity's lead, contact, company and address fields and opens an
 * SMS app prefilled with it, addressed to the lead's mobile number.
 */
package app.lead.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;

import java.util.Objects;

public final class LeadMenuClickListener implements View.OnClickListener {

    public final int mode;
    public final ActivityLeadDetails activity;

    public LeadMenuClickListener(ActivityLeadDetails details, int i) {
        this.mode = i;
        this.activity = details;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                // statusFlagFalse true is treated as the open state: the icon turns back to 0
                // degrees, the icons fade while sliding 1000 pixels down, and the content fades
                // out.
                if (activity.statusFlagFalse) {
                    activity.fabLead.animate().rotation(0.0F).setDuration(100L);
                    activity.fabLead.setImageResource(R.drawable.ic_more);
                    activity.fabContentIcons.animate().alpha(0.0F).translationY(1000.0F).setDuration(300L);
                    activity.fabContent.animate().alpha(0.0F).setDuration(300L);
                } else {
                    // Opening: the icon becomes a close mark, the icons slide back to their rest
                    // position while fading in, and the button turns 90 degrees.
                    activity.fabLead.setImageResource(R.drawable.ic_close);
                    activity.fabContentIcons.animate().alpha(1.0F).translationY(0.0F).setDuration(300L);
                    activity.fabContent.animate().alpha(1.0F).setDuration(300L);
                    activity.fabLead.animate().rotation(90.0F).setDuration(200L);
                }

                // Flipped after the animations start, so the next click runs the other branch.
                activity.statusFlagFalse = !activity.statusFlagFalse;
                return;
            }
            default: {
                Objects.requireNonNull(activity);
                // A null field shows up as the text "null", since string concatenation converts
                // it.
                String message = "Hello " +
                        activity.leadName +
                        ",\n\n" +
                        "This is " +
                        activity.contactName +
                        " from " +
                        activity.companyName +
                        " Channel Partners.\n\n" +
                        "Glad to connect with you. Let's begin the journey of finding the dream house for you. I will be offering personal assistance to you in this entire journey.\n\n" +
                        "Kindly save my number and give me a quick call whenever required.\n\n\n" +
                        "Thank you!\n\n" +
                        "Regards,\n" +
                        activity.contactName +
                        ",\n" +
                        activity.companyName +
                        ",\n" +
                        activity.address +
                        ".\n\n" +
                        "sent via @sampleapp linkup https://sampleapp.example app";
                // A + is put before mobile, e.g. mobile 15551234567 gives sms:+15551234567; the
                // text goes in the sms_body extra that SMS apps read.
                Intent sendIntent = new Intent("android.intent.action.VIEW", Uri.parse("sms:+" + activity.mobile));
                sendIntent.putExtra("sms_body", message);
                activity.startActivity(sendIntent);
                return;
            }
        }
    }
}
