/*
 * Handles two buttons on the lead details screen, chosen by mode. Mode 0 opens EditLeadActivity
 * for the current lead. Any other mode builds the same greeting used for the SMS action, puts it
 * in a WhatsApp send link for the lead's mobile number and opens it in whichever WhatsApp app is
 * installed, asking the user to choose through a dialog in the remaining cases. Any exception
 * while building or launching is printed, and the click does nothing more.
 */
package app.lead.listeners;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;
import com.privavex.channelpartner.ui.leadactivity.EditLeadActivity;

import app.listeners.DialogClickHandler;
import app.ui.listeners.MultiActionDialogListener;

import java.net.URLEncoder;
import java.util.Objects;

public final class WhatsAppClickListener implements View.OnClickListener {

    /**
     * 0 opens the edit screen; every other value sends the WhatsApp greeting.
     */
    public final int mode;
    public final ActivityLeadDetails activity;

    public WhatsAppClickListener(ActivityLeadDetails details, int i) {
        this.mode = i;
        this.activity = details;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0: {
                Objects.requireNonNull(activity);
                Intent intentUpdate = new Intent(activity.getApplicationContext(), EditLeadActivity.class);
                // The edit screen receives the lead id in the id extra.
                intentUpdate.putExtra("id", activity.leadId);
                activity.startActivity(intentUpdate);
                return;
            }
            default: {
                Objects.requireNonNull(activity);

                try {
                    Intent s = new Intent("android.intent.action.VIEW");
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

                    // The text is URL-encoded as UTF-8, so e.g. a blank line "\n\n" becomes %0A%0A
                    // and each space becomes +; mobile is inserted unchanged.
                    String url = "https://api.whatsapp.com/send?phone=" + activity.mobile + "&text=" + URLEncoder.encode(message, "UTF-8");
                    // com.whatsapp is the personal app's package and com.whatsapp.w4b the business
                    // one.
                    boolean personalInstalled = activity.isAppInstalled("com.whatsapp");
                    boolean installed = activity.isAppInstalled("com.whatsapp.w4b");
                    // Data is set before branching, so every path uses the same link.
                    s.setData(Uri.parse(url));
                    // Both installed: the positive button opens personal WhatsApp through
                    // WhatsAppDialogClickListener type 0, and the negative button hands the intent
                    // and url to MultiActionDialogListener with code 1.
                    if (personalInstalled && installed) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("We found two whatsapp in your mobile").setCancelable(true).setPositiveButton("Personal Whatsapp", new WhatsAppDialogClickListener(activity, s, 0)).setNegativeButton("Business Whatsapp", new MultiActionDialogListener(s, url, 1));
                        builder.create().show();
                        return;
                    } else if (personalInstalled) {
                        s.setPackage("com.whatsapp");
                        activity.startActivity(s);
                        return;
                    } else if (installed) {
                        s.setPackage("com.whatsapp.w4b");
                        activity.startActivity(s);
                        return;
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setMessage("We found two whatsapp in your mobile").setCancelable(true).setPositiveButton("Personal Whatsapp", new DialogClickHandler(activity, s, 1)).setNegativeButton("Business Whatsapp", new MultiActionDialogListener(s, url, 1));
                        builder.create().show();
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }
            }
        }
    }
}
