/*
 * Menu click handler for ActivityLeadDetails2 chosen by action code. Code 0 hides the profile and
 * toggles the timeline, 1 opens a WhatsApp chat with a prefilled greeting built from the lead and
 * contact fields, and any other code opens a date picker. The picked date goes to
 * ReminderDateSetListener together with the same Calendar instance.
 */
package app.lead.listeners;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.net.URLEncoder;
import java.util.Calendar;

public final class LeadDetailsMenuHandler implements View.OnClickListener{
    public final ActivityLeadDetails2 lead;
    public final int action;

    public LeadDetailsMenuHandler(ActivityLeadDetails2 lead, int action) {
        this.action = action;
        this.lead = lead;
    }

    @Override
    public final void onClick(View v) {
        switch (this.action){
            case 0:
                // The profile is hidden on every click while the timeline alternates, so a second
                // click leaves both hidden.
                lead.profileLayout.setVisibility(View.GONE);
                if (lead.timelineLayout.getVisibility()==View.GONE){
                    lead.timelineLayout.setVisibility(View.VISIBLE);
                }else{
                    lead.timelineLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    String text = "Hello " + lead.leadName + ",\n\nThis is " + lead.contactPerson + " from " + lead.companyName + " Channel Partners.\n" +
                        "\nGlad to connect with you. Let's begin the journey of finding the dream house for you. I will be offering personal assistance to you in this entire journey.\n" +
                        "\nKindly save my number and give me a quick call whenever required.\n" +
                        "\n\nThank you!\n\n" + "Regards,\n" + lead.contactPerson + ",\n" + lead.companyName + ",\n" + lead.address + ".\n\n" +
                        "sent via @leadhub partner https://leadhub.example app";
                    // The message is URL-encoded as UTF-8 so its newlines and spaces survive in
                    // the query string. The mobile number is inserted without encoding.
                    String url1 = "https://api.whatsapp.com/send?phone=" +
                        lead.mobile + "&text=" + URLEncoder.encode(text, "UTF-8");
                    // setPackage limits the intent to the WhatsApp app. If that app cannot handle
                    // it, the ActivityNotFoundException is caught below and only printed.
                    intent.setPackage("com.whatsapp");
                    intent.setData(Uri.parse(url1));
                    lead.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            default:
                // The picker starts at today's date. Calendar.MONTH is zero-based, which is the
                // form DatePickerDialog takes.
                Calendar calendar = Calendar.getInstance();
                int mDay = calendar.get(Calendar.DATE);
                int mMonth = calendar.get(Calendar.MONTH);
                int mYear = calendar.get(Calendar.YEAR);
                DatePickerDialog datePickerDialog;
                // The same calendar object goes to the listener, so the listener can apply the
                // picked date to it.
                datePickerDialog = new DatePickerDialog(lead,
                    4, new ReminderDateSetListener(lead, calendar),
                    mYear, mMonth, mDay);
                datePickerDialog.show();
        }
    }
}
