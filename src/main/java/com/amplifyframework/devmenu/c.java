/*
 * Dispatches clicks for listeners that carry only a target. onClick switches on the kind fixed at
 * construction and casts the target to the type that branch expects. The branch then opens a
 * screen, saves a lead, clears a field or sends a message. Many kinds only reach a saveLeadDetails
 * method through a holder object: the checked-change listeners elsewhere change the state, and the
 * click just saves it. Messaging is handled by sendFromMessaging, which chooses SMS or WhatsApp
 * from the activity's type. A kind without a case throws on click.
 */
package com.amplifyframework.devmenu;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.ui.ComingSoon4;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;
import com.privavex.channelpartner.ui.help_support.Support;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.privavex.channelpartner.ui.inventory.InventoryViewActivity;
import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.AddLeadActivity;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import app.constants.CheckboxListBuilder;
import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsCallback;
import app.constants.LeadDetailsSection;
import app.constants.TypeFilterCheckboxes;
import app.lead.listeners.LeadCheckboxBinder;
import app.lead.listeners.LeadTypeCheckboxBinder;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.DialogActionClickListener;
import app.ui.listeners.FeatureAdapter;
import app.ui.listeners.MultiClickListener;

/**
 * R8-merged click listener (app code placed in this package by the shrinker); {@code kind} picks
 * the branch and the type {@code target} is cast to. Kinds with no branch here throw on click.
 */
public final class c implements View.OnClickListener {
    /**
     * Fixed at construction; picks the branch in onClick.
     */
    public final int kind;
    /**
     * Cast separately in each branch. A runtime type that does not match the kind throws
     * ClassCastException on click.
     */
    public final Object target;

    public c(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // The "Empanelment" tile; like the "Rewards" tile (ClickActionListener 0) it opens
                // a coming-soon screen.
                FeatureAdapter adapter = (FeatureAdapter) target;
                // Started from the adapter's context with no extras.
                adapter.context.startActivity(new Intent(adapter.context, ComingSoon4.class));
                return;
            }
            case 2:
                // A project box: its checked-change listener has updated the selection, so the
                // screen is redrawn (as LeadActionClickListener does for the other groups).
                ((AddProjectToLead) target).rebuildViews();
                return;
            case 5: {
                // Resend: the code is sent again to the same number, as in onCreate.
                LoginOtp loginOtp = (LoginOtp) target;
                // mobileNumber is the field onCreate used, so a resend goes to the same number.
                // The toast appears as soon as the call returns, not when delivery is confirmed.
                loginOtp.sendVerificationCode(loginOtp.mobileNumber);
                Toast.makeText(loginOtp.getApplicationContext(), "OTP Sent Successfully", Toast.LENGTH_SHORT).show();
                return;
            }
            case 6:
                // Clearing the search text makes its watcher show the FAQ list again and hide
                // this button.
                ((Support) target).searchFaq.setText("");
                return;
            case 8: {
                // The add button of the inventory list opens the inventory form.
                InventoryViewActivity activity = (InventoryViewActivity) target;
                // Started from the activity itself, with no extras.
                activity.startActivity(new Intent(activity, InventoryAddActivity.class));
                return;
            }
            case 9: {
                // Shares the generated PDF link, as the "Share" button of SharePdfTask's dialog
                // does (DialogActionListener 0).
                ShareInventoryActivity activity = (ShareInventoryActivity) target;
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                // The text is the fixed prefix plus whatever the link field holds at click time.
                // An empty field still shares the prefix alone.
                intent.putExtra(Intent.EXTRA_TEXT, "New Inventory, " + activity.linkField.getText().toString());
                // createChooser makes the user pick the target app on every share instead of using
                // a default.
                activity.startActivity(Intent.createChooser(intent, "Share"));
                return;
            }
            case 12:
            case 13:
                // A budget (12) or config (13) chip of the older lead screen: its checked-change
                // listener has already updated the list, so the click saves the lead.
                ((ActivityLeadDetails2) target).saveLeadDetails();
                return;
            case 15: {
                // The residential category box: commercial is cleared and the category saved.
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) target;
                activity.commercialCheck.setChecked(false);
                // Unchecking commercial keeps the two category boxes exclusive. The local field
                // and the database child are both set, so the screen and the stored lead agree.
                activity.category = "residential";
                activity.leadRef.child("category").setValue("residential");
                return;
            }
            case 17:
                // An assigned partner's chip (admins only); removing is the long press.
                ((ActivityLeadDetails3) target).showErrorSnackbar("Long press to remove user!");
                return;
            case 18:
                // "Add more details" saves the lead the way the add button does (ClickDispatcher
                // 11); the lead screen it then opens is where the details are filled in.
                new ClickDispatcher(target, 11).onClick(view);
                return;
            case 21:
                // The messaging send lives in its own method below.
                sendFromMessaging((MessagingActivity) target);
                return;
            case 11:
                ((LeadCheckboxBinder) target).activity.saveLeadDetails();
                return;
            case 14:
                ((LeadTypeCheckboxBinder) target).activity.saveLeadDetails();
                return;
            case 23: {
                // Opens the add-project screen for this lead, passing the lead id as "id".
                LeadDetailFragment fragment = (LeadDetailFragment) target;
                Intent intent = new Intent(fragment.requireContext(), AddProjectToLead.class);
                intent.putExtra("id", fragment.leadId);
                fragment.startActivity(intent);
                return;
            }
            case 24: {
                // The remarks submit button saves the message text, as the editor action does.
                LeadDetailsCallback callback = (LeadDetailsCallback) target;
                android.support.v4.media.a_2.r(callback.owner.messageInput, callback.owner.leadRef.child("message"));
                return;
            }
            case 25:
                ((CheckboxListBuilder) target).fragment.saveLeadDetails();
                return;
            case 26:
                ((LeadDetailFragment.LeadCategoryHolder) target).owner.saveLeadDetails();
                return;
            case 27:
                ((LeadDetailsSection) target).outer.saveLeadDetails();
                return;
            case 28:
                ((TypeFilterCheckboxes) target).fragment.saveLeadDetails();
                return;
            default:
                throw new IllegalStateException("c: no branch for kind " + kind);
        }
    }

    /**
     * The send button of MessagingActivity: an SMS opens the messaging app with the signed text; a
     * WhatsApp message opens the installed WhatsApp app, or asks which one when both are there
     * (MultiClickListener 5 and DialogActionClickListener 7 open them). Each send is recorded by
     * sendMessage.
     */
    private static void sendFromMessaging(MessagingActivity activity) {
        // The number is trimmed so stray spaces do not end up in the sms: URI or the WhatsApp
        // query.
        String number = activity.mobileNumber.getText().toString().trim();
        // Any type other than "whatsapp", including null, takes the SMS path. Calling equals on
        // the literal keeps a null type from throwing.
        if (!"whatsapp".equals(activity.type)) {
            // The sms callers pass the number with its "+" already.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + number));
            // sms_body pre-fills the message; the user still sends it from the messaging app.
            intent.putExtra("sms_body", activity.getSignedMessage());
            activity.startActivity(intent);
            // The send is recorded once the messaging app is opened, not after the user actually
            // sends.
            activity.sendMessage(activity.type);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        try {
            // The signed message is URL-encoded so spaces, ampersands and line breaks survive in
            // the text parameter. UTF-8 is a standard charset, but if encoding ever threw, the
            // method would return without opening anything or recording.
            intent.setData(Uri.parse("https://api.whatsapp.com/send?phone=" + number + "&text=" + URLEncoder.encode(activity.getSignedMessage(), "UTF-8")));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // Both package checks run first, so the branches below can choose between both apps
        // installed, one, or none.
        boolean personal = activity.isAppInstalled("com.whatsapp");
        boolean business = activity.isAppInstalled("com.whatsapp.w4b");
        if (personal && business) {
            // The buttons get null listeners at build time and are wired after show(), because
            // getButton returns null until the dialog is shown. Both listeners receive the shared
            // intent and the dialog.
            AlertDialog dialog = new AlertDialog.Builder(activity, R.style.AlertDialogCustom)
                    .setMessage("We found two whatsapp in your mobile")
                    .setCancelable(true)
                    .setPositiveButton("Personal Whatsapp", null)
                    .setNegativeButton("Business Whatsapp", null)
                    .create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new MultiClickListener(activity, intent, dialog, 5));
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(new DialogActionClickListener(activity, intent, dialog, 7));
        } else if (personal || business) {
            // With only one app installed, the intent is pinned to that package. For example, with
            // only the business app present it gets "com.whatsapp.w4b".
            intent.setPackage(personal ? "com.whatsapp" : "com.whatsapp.w4b");
            activity.startActivity(intent);
            // Recorded here directly; the two-app branch makes no sendMessage call of its own.
            activity.sendMessage(activity.type);
        } else {
            // With neither app installed, nothing is started or recorded.
            activity.showErrorSnackbar("WhatsApp is not installed");
        }
    }
}
