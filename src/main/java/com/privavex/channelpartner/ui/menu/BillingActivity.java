/*
 * Offers fixed ways to reach a manager: a mail chooser, the phone dialer, an SMS app and WhatsApp,
 * each started from an image tap. The mail, SMS and WhatsApp actions share the greeting built in
 * onCreate, and the dial, SMS and WhatsApp actions use the same fixed number.
 */
package com.privavex.channelpartner.ui.menu;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

public class BillingActivity extends MainActivity2 {
    public ImageView callMgr, smsMgr, waMgr;

    /**
     * Set once in onCreate and used as the body by the mail, SMS and WhatsApp actions.
     */
    public String message;
    public static final int INITIAL_INDEX = 0;
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        TextView callSecondary = findViewById(R.id.call_manager);
        TextView mailSecondary = findViewById(R.id.mail_manager);

        callMgr = findViewById(R.id.call_mgr);
        smsMgr = findViewById(R.id.sms_mgr);
        waMgr = findViewById(R.id.wa_mgr);
        ImageView mailMgr = findViewById(R.id.mail_mgr);

        message = "Hello Alex," + "\n \n" + "Your app gives us excitement!";

        mailMgr.setOnClickListener(view -> {
            Intent sendEmailIntent = new Intent(Intent.ACTION_SEND);
            sendEmailIntent.setType("message/rfc822");
            sendEmailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{""});

            sendEmailIntent.putExtra(Intent.EXTRA_SUBJECT,
                    "Looking for Options..");
            sendEmailIntent.putExtra(Intent.EXTRA_TEXT,
                    "My mobile number: " + message);

            startActivity(Intent.createChooser(sendEmailIntent, "Send email"));
        });

        callMgr.setOnClickListener(view -> {
            // ACTION_DIAL only opens the dialer with the number filled in, so no call is placed
            // until the user confirms, and no call permission is needed.
            startActivity(new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", "910000000002", null)));
        });

        smsMgr.setOnClickListener(view -> {
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            // The smsto scheme with the sms_body extra opens a message to that number with the
            // greeting prefilled.
            sendIntent.setData(Uri.parse("smsto:" + "910000000002"));
            sendIntent.putExtra("sms_body", message);
            startActivity(sendIntent);
            startActivity(Intent.createChooser(sendIntent, "Send SMS"));
        });

        waMgr.setOnClickListener(view -> {
            // When no app takes the package-pinned intent, the ActivityNotFoundException is caught
            // and shown as a snackbar.
            try {
                Intent sendIntent = new Intent("android.intent.action.MAIN");
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, message);
                sendIntent.putExtra("jid", "910000000002" + "@s.whatsapp.net");
                sendIntent.setPackage("com.whatsapp");
                sendIntent.setType("text/plain");
                startActivity(Intent.createChooser(sendIntent, "Send Query"));
            } catch (android.content.ActivityNotFoundException e) {
                showErrorSnackbar("WhatsApp not Installed");
                e.printStackTrace();
            }
        });
    }
}
