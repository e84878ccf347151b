/*
 * Dispatches clicks on the lead details screen by a mode number fixed at construction. Depending
 * on the mode it logs a call under a new push key, sets a preferred type, toggles the floating
 * action menu, opens the SMS composer or saves the lead. The SMS text starts as a built-in
 * greeting and is replaced by any "sms" template, with its placeholders filled from the lead and
 * partner fields. Mode 7 and every unlisted mode both save the lead.
 */
package app.lead.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;

import app.leads2.MessageTemplate;

public final class LeadDetailsClickHandler implements View.OnClickListener {
    /**
     * The recognised values are 0 to 7; any other value falls through to saving.
     */
    public final int mode;
    public final ActivityLeadDetails3 activity;

    public LeadDetailsClickHandler(ActivityLeadDetails3 activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                // push().getKey() makes a fresh unique key on the client without writing anything.
                // logCall receives that key under the current status. The contacted-times list is
                // then shown if it exists.
                activity.logCall(activity.groupRef.child("lead").child(activity.leadId).child("status_list").child(activity.currentStatusKey).push().getKey());
                if (activity.contactedTimesList != null) {
                    activity.contactedTimesList.setVisibility(View.VISIBLE);
                }
                return;
            case 1:
                // Modes 1, 2, 3 and 5 differ only in the value passed to setPreferredType; each
                // passes true as the second argument.
                activity.setPreferredType("Chennai", true);
                return;
            case 2:
                activity.setPreferredType("new", true);
                return;
            case 3:
                activity.setPreferredType("lease", true);
                return;
            case 4:
                // isEditing here tracks whether the action menu is open. Closing rotates the
                // button back to 0 degrees and slides the icons 1000 pixels down while fading
                // them. Opening reverses this and rotates the button to 90 degrees.
                if (activity.isEditing) {
                    activity.fabLead.animate().rotation(0).setDuration(100);
                    activity.fabLead.setImageResource(R.drawable.ic_more);
                    activity.fabContentIcons.animate().alpha(0).translationY(1000).setDuration(300);
                    activity.fabContent.animate().alpha(0).setDuration(300);
                    activity.fabContentShowing.setVisibility(View.GONE);
                } else {
                    activity.fabLead.setImageResource(R.drawable.ic_close);
                    activity.fabContentIcons.animate().alpha(1).translationY(0).setDuration(300);
                    activity.fabContent.animate().alpha(1).setDuration(300);
                    activity.fabLead.animate().rotation(90).setDuration(200);
                    activity.fabContentShowing.setVisibility(View.VISIBLE);
                }
                // The flag flips only after the branch runs, so the next click takes the opposite
                // path.
                activity.isEditing = !activity.isEditing;
                return;
            case 5:
                activity.setPreferredType("Hyderabad", true);
                return;
            case 6:
                // Default greeting; an "sms" template replaces it when present
                String text = "Hello " + activity.leadModel.lead_name + ",\n\nThis is " + activity.cpContactName + " from " + activity.companyName + " Channel Partners.\n\nGlad to connect with you. Let's begin the journey of finding the dream house for you. I will be offering personal assistance to you in this entire journey.\n\nKindly save my number and give me a quick call whenever required.\n\n\nThank you!\n\n" + "Regards,\n" + activity.cpContactName + ",\n" + activity.companyName + ",\n" + activity.cpAddress + ".\n\n" + "sent via @homeapp https://homeapp.example app";
                // Every template is checked, and each "sms" one overwrites text, so the last
                // matching template wins. The log call runs on every pass, including non-sms
                // templates.
                for (MessageTemplate batch : activity.messages__) {
                    if (batch.getType().equals("sms")) {
                        // Values go in literally; null fields become the text "null" via
                        // String.valueOf.
                        text = String.valueOf(batch.getFormat()).replace("#myname", String.valueOf(activity.cpContactName)).replace("#mymobile", String.valueOf(activity.cpPhone)).replace("#name", String.valueOf(activity.leadModel.getLead_name())).replace("#place", String.valueOf(activity.leadModel.getPrefered_location())).replace("#config", String.valueOf(activity.leadModel.getProperty_config())).replace("#project", String.valueOf(activity.leadModel.getIntrested_project())).replace("#source", String.valueOf(activity.leadModel.getSource_of_enquiry())).replace("#location", String.valueOf(activity.leadModel.getPrefered_location())).replace("#mobile", String.valueOf(activity.leadModel.getMobile())).replace("#email", String.valueOf(activity.leadModel.getEmail())).replace("#budget", String.valueOf(activity.leadModel.getBudget())).replace("#lead_name", String.valueOf(activity.leadModel.getLead_name())).replace("#lead_place", String.valueOf(activity.leadModel.getPrefered_location())).replace("#lead_config", String.valueOf(activity.leadModel.getProperty_config())).replace("#lead_project", String.valueOf(activity.leadModel.getIntrested_project())).replace("#lead_source", String.valueOf(activity.leadModel.getSource_of_enquiry())).replace("#lead_location", String.valueOf(activity.leadModel.getPrefered_location())).replace("#lead_mobile", String.valueOf(activity.leadModel.getMobile())).replace("#lead_email", String.valueOf(activity.leadModel.getEmail())).replace("#lead_budget", String.valueOf(activity.leadModel.getBudget()));
                    }
                    Log.d("TAG MSG2", text);
                }
                Intent intent = new Intent(activity, MessagingActivity.class);
                // A "+" is prepended to the stored number, so a value such as "91…" is sent as
                // "+91…".
                intent.putExtra("mobile", "+" + activity.leadModel.getMobile());
                intent.putExtra("message", text);
                intent.putExtra("type", "sms");
                // putExtra with an object requires the lead model to be Serializable or
                // Parcelable.
                intent.putExtra("MyClass", activity.leadModel);
                intent.putExtra("cp_name", activity.cpContactName);
                intent.putExtra("cp_mobile", activity.cpPhone);
                activity.startActivity(intent);
                return;
            case 7:
                activity.saveLead();
                return;
            // Unknown modes behave exactly like mode 7.
            default:
                activity.saveLead();
                return;
        }
    }
}
