/*
 * Dispatches clicks on the lead details screen by an action code fixed at construction. Codes 0,
 * 1, 2 and 6 set the preferred type, 3 toggles the profile section, 4 opens the lead editor, 5
 * saves the typed remarks and 7 builds a WhatsApp message and opens the messaging screen. Each
 * handler works on the lead model and views of the ActivityLeadDetails3 instance it was given.
 */
package app.lead.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.EditLeadActivity;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;

import app.leads2.MessageTemplate;

public final class LeadDetailsClickListener2 implements View.OnClickListener {
    public final int action;
    public final ActivityLeadDetails3 activity;

    public LeadDetailsClickListener2(ActivityLeadDetails3 activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Every listed case returns, so the saveLead call after the switch runs only for an
        // action code outside 0 to 7.
        switch (action) {
            // Codes 0 and 2 pass the same type string, so both give the same result.
            case 0:
                activity.setPreferredType("resale", Boolean.valueOf(true));
                return;
            case 1:
                activity.setPreferredType("Blore", Boolean.valueOf(true));
                return;
            case 2:
                activity.setPreferredType("resale", Boolean.valueOf(true));
                return;
            case 3:
                // The timeline is collapsed first, so at most one of the two sections is open
                // after a click; the arrow at 90 degrees marks an open profile and 0 a closed one.
                activity.timelineArrow.setRotation(0f);
                activity.timelineLayout.setVisibility(View.GONE);
                if (activity.profileLayout.getVisibility() == View.GONE) {
                    activity.profileLayout.setVisibility(View.VISIBLE);
                    activity.profileArrow.setRotation(90f);
                } else {
                    activity.profileLayout.setVisibility(View.GONE);
                    activity.profileArrow.setRotation(0f);
                }
                return;
            case 4: {
                Intent intent = new Intent(activity.getApplicationContext(), EditLeadActivity.class);
                // Only the lead id is passed, under the key "id".
                intent.putExtra("id", activity.leadModel.getId());
                activity.startActivity(intent);
                return;
            }
            case 5:
                // An empty field still passes this check and saves an empty message; the model is
                // updated before saveLead so the new text is what gets stored.
                if (activity.messageEdit.getText() != null) {
                    activity.leadModel.setMessage(activity.messageEdit.getText().toString());
                    activity.saveLead();
                    activity.showSuccessSnackbar("Remarks saved successfully!");
                    // The email goes out only when notifications are on and repeats the lead name
                    // and the remark text.
                    if (activity.showNotifications)
                        activity.sendEmailUpdate("You have successfully added customer remarks to " + activity.leadModel.getLead_name() + " <br> remarks : " + activity.messageEdit.getText().toString());
                    activity.hideKeyboard();
                }
                return;
            case 6:
                activity.setPreferredType("Other", Boolean.valueOf(true));
                return;
            case 7:
                try {
                    Intent intent1 = new Intent("android.intent.action.VIEW");
                    // Default greeting from the lead name and the partner's name, company and
                    // address; it is sent unchanged when no WhatsApp template is in the list.
                    String sms = "Hello " + activity.leadModel.lead_name + ",\n\nThis is " + activity.cpContactName + " from " + activity.companyName +
                            " Channel Partners.\n\nGlad to connect with you. Let's begin the journey of finding the dream house " +
                            "for you. I will be offering personal assistance to you in this entire journey.\n\nKindly save my number " +
                            "and give me a quick call whenever required.\n\n\nThank you!\n\nRegards,\n" + activity.cpContactName + ",\n"
                            + activity.companyName + ",\n" + activity.cpAddress + ".\n\nsent via @homefinder connect https://homefinder.example app";
                    // A saved WhatsApp template replaces the default text, with its placeholders filled in
                    for (MessageTemplate msg : activity.messages__) {
                        // Templates of other types are ignored; with several WhatsApp templates
                        // the last one in the list wins, since each overwrites sms.
                        if (msg.getType().equals("whatsapp")) {
                            // "#name" and the other short tokens do not occur inside the
                            // "#lead_" ones. Values go in literally. A null field becomes the
                            // text "null".
                            sms = String.valueOf(msg.getFormat()).replace("#myname", String.valueOf(activity.cpContactName))
                                    .replace("#mymobile", String.valueOf(activity.cpPhone))
                                    .replace("#name", String.valueOf(activity.leadModel.getLead_name()))
                                    .replace("#place", String.valueOf(activity.leadModel.getPrefered_location()))
                                    .replace("#config", String.valueOf(activity.leadModel.getProperty_config()))
                                    .replace("#project", String.valueOf(activity.leadModel.getIntrested_project()))
                                    .replace("#source", String.valueOf(activity.leadModel.getSource_of_enquiry()))
                                    .replace("#location", String.valueOf(activity.leadModel.getPrefered_location()))
                                    .replace("#mobile", String.valueOf(activity.leadModel.getMobile()))
                                    .replace("#email", String.valueOf(activity.leadModel.getEmail()))
                                    .replace("#budget", String.valueOf(activity.leadModel.getBudget()))
                                    .replace("#lead_name", String.valueOf(activity.leadModel.getLead_name()))
                                    .replace("#lead_place", String.valueOf(activity.leadModel.getPrefered_location()))
                                    .replace("#lead_config", String.valueOf(activity.leadModel.getProperty_config()))
                                    .replace("#lead_project", String.valueOf(activity.leadModel.getIntrested_project()))
                                    .replace("#lead_source", String.valueOf(activity.leadModel.getSource_of_enquiry()))
                                    .replace("#lead_location", String.valueOf(activity.leadModel.getPrefered_location()))
                                    .replace("#lead_mobile", String.valueOf(activity.leadModel.getMobile()))
                                    .replace("#lead_email", String.valueOf(activity.leadModel.getEmail()))
                                    .replace("#lead_budget", String.valueOf(activity.leadModel.getBudget()));
                        }
                        // Logs the current text once per template, matching or not.
                        Log.d("TAG MSG2", sms);
                    }
                    Intent intent = new Intent(activity, MessagingActivity.class);
                    // getMobile().trim() runs first, so a null mobile throws into the catch below;
                    // a non-empty WhatsApp number then replaces the mobile under the same key,
                    // also trimmed.
                    intent.putExtra("mobile", activity.leadModel.getMobile().trim());
                    if (!activity.leadModel.getWhatsapp().equals(""))
                        intent.putExtra("mobile", activity.leadModel.getWhatsapp().trim());
                    intent.putExtra("message", sms);
                    intent.putExtra("type", "whatsapp");
                    // The lead model travels as an extra, so its class must be a type Intent
                    // accepts, such as Serializable or Parcelable.
                    intent.putExtra("MyClass", activity.leadModel);
                    intent.putExtra("cp_name", activity.cpContactName);
                    intent.putExtra("cp_mobile", activity.cpPhone);
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
        }
        activity.saveLead();
    }
}
