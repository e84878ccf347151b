/*
 * Serves three actions on a lead row, chosen by action. Action 0 expands or collapses the lead's
 * group in LeadAssignActivity by rebuilding its LeadAdapter over a new list. Action 1 builds a
 * WhatsApp greeting, optionally from a template, and opens MessagingActivity unless the adapter's
 * limit is reached. Any other action copies the lead's name, mobile and email to the clipboard.
 * The adapter supplies the context, partner details and templates that these paths share.
 */
package app.ui.listeners;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.leads2.Lead;
import app.leads2.MessageTemplate;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;
import com.privavex.channelpartner.ui.usermanagement.LeadAssignActivity;

import java.util.ArrayList;

public final class LeadActionClickListener2 implements View.OnClickListener {
    public final LeadAdapter adapter;
    public final Lead lead;
    /**
     * 0 toggles the group, 1 sends a message, and every other value copies to the clipboard.
     */
    public final int action;
    public LeadActionClickListener2(LeadAdapter adapter, Lead lead, int action) {
        this.action = action;
        this.adapter = adapter;
        this.lead = lead;
    }

    @Override
    public final void onClick(View view) {
        switch (action){
            case (0):
                LeadAdapter adapter = this.adapter;
                Lead lead = this.lead;
                LeadAssignActivity assignActivity = adapter.activity;
                // groupNames holds the groups currently shown expanded, and the toggle is keyed on
                // the lead's grouping string.
                String group = lead.grouping;
                ArrayList<Lead> list = adapter.leads;
                // Collapse an expanded group to its first lead, otherwise expand all groups again
                if (assignActivity.groupNames.contains(group)) {
                    assignActivity.groupNames.remove(group);
                    Boolean first = true;
                    ArrayList<Lead> updatedList = new ArrayList<>();
                    // Leads of the group after its first are dropped, and all others keep their
                    // order. Example: collapsing A in [A1, A2, B1] gives [A1, B1]. The list read
                    // is the adapter's current one, not assignActivity.leads.
                    for (int i = 0; i < list.size(); i++) {
                        if (list.get(i).grouping.equals(group)) {
                            if (first) {
                                updatedList.add(list.get(i));
                            }
                            first = false;
                        } else {
                            updatedList.add(list.get(i));
                        }
                    }
                    // A new adapter replaces the old one rather than editing adapter.leads, so the
                    // list this listener holds stays unchanged.
                    assignActivity.leadAdapter = new LeadAdapter(assignActivity,updatedList, assignActivity.leadNext, assignActivity);
                    assignActivity.leads_recyclerview.setAdapter(assignActivity.leadAdapter);
                    assignActivity.leadAdapter.notifyDataSetChanged();
                }
                else
                {
                    assignActivity.groupNames.add(group);
                    // Every grouping in the full list is marked expanded, and the contains check
                    // keeps the names unique, so groups collapsed earlier open again too.
                    for(Lead lead_:assignActivity.leads)
                    {
                        if(!assignActivity.groupNames.contains(lead_.grouping))
                            assignActivity.groupNames.add(lead_.grouping);
                    }
                    // The full assignActivity.leads list is shown again, which restores every lead
                    // dropped by earlier collapses.
                    assignActivity.leadAdapter = new LeadAdapter(assignActivity,assignActivity.leads, assignActivity.leadNext, assignActivity);
                    assignActivity.leads_recyclerview.setAdapter(assignActivity.leadAdapter);
                    assignActivity.leadAdapter.notifyDataSetChanged();
                }
                break;
            case (1):
                lead = this.lead;
                adapter = this.adapter;
                if (!adapter.limitReached)
                {
                    try {
                        // This greeting is the fallback; any whatsapp template found below
                        // overwrites it.
                        adapter.message = "Hello "
                                + lead.getLead_name()
                                + ",\n\nThis is " + adapter.cpName
                                + " from " + adapter.cpCompany
                                + " Channel Partners.\n\nGlad to connect with you." +
                                " Let's begin the journey of finding the dream house for you."+
                                " I will be offering personal assistance to you in this entire journey.\n\n"
                                + "Kindly save my number and give me a quick call whenever required.\n"
                                + "\n\nThank you!\n\nRegards,\n" + adapter.cpName + ",\n" + adapter.cpCompany + ",\n" + adapter.cpDesignation + ".\n" +
                                "\nsent via @homelink partner https://homelink.example app";
                        // Templates come from the fragment when one is set, and otherwise from the
                        // adapter's own list. Each template of type whatsapp replaces the message
                        // in turn, so the last one wins; templates of other types are ignored.
                        if (adapter.fragment !=null)
                        {
                            for (MessageTemplate msg :adapter.fragment.messages )
                            {
                                if (msg.getType().equals("whatsapp"))
                                {
                                    // "#name" and the other short tokens do not occur inside the
                                    // "#lead_" ones, so the order does not matter. Values go in literally.
                                    // String.valueOf turns a null field into the text "null".
                                    adapter.message = String.valueOf(msg.getFormat()).
                                            replace("#myname", String.valueOf(adapter.cpName)).
                                            replace("#mymobile", String.valueOf(adapter.cpMobile)).
                                            replace("#name", String.valueOf(lead.getLead_name())).
                                            replace("#place", String.valueOf(lead.getPrefered_location())).
                                            replace("#config", String.valueOf(lead.getProperty_config())).
                                            replace("#project", String.valueOf(lead.getIntrested_project())).
                                            replace("#source", String.valueOf(lead.getSource_of_enquiry())).
                                            replace("#location", String.valueOf(lead.getPrefered_location())).
                                            replace("#mobile", String.valueOf(lead.getMobile())).
                                            replace("#email", String.valueOf(lead.getEmail())).
                                            replace("#budget", String.valueOf(lead.getBudget())).
                                            replace("#lead_name", String.valueOf(lead.getLead_name())).
                                            replace("#lead_place", String.valueOf(lead.getPrefered_location())).
                                            replace("#lead_config", String.valueOf(lead.getProperty_config())).
                                            replace("#lead_project", String.valueOf(lead.getIntrested_project())).
                                            replace("#lead_source", String.valueOf(lead.getSource_of_enquiry())).
                                            replace("#lead_location", String.valueOf(lead.getPrefered_location())).
                                            replace("#lead_mobile", String.valueOf(lead.getMobile())).
                                            replace("#lead_email", String.valueOf(lead.getEmail())).
                                            replace("#lead_budget", String.valueOf(lead.getBudget()));
                                }
                            }
                        }
                        else
                        {
                            for (MessageTemplate msg :adapter.templates)
                            {
                                if (msg.getType().equals("whatsapp"))
                                {
                                    // Both branches substitute the same tokens, so a change to one
                                    // list of replacements needs the same change in the other.
                                    adapter.message = String.valueOf(msg.getFormat()).
                                            replace("#myname", String.valueOf(adapter.cpName)).
                                            replace("#mymobile", String.valueOf(adapter.cpMobile)).
                                            replace("#name", String.valueOf(lead.getLead_name())).
                                            replace("#place", String.valueOf(lead.getPrefered_location())).
                                            replace("#config", String.valueOf(lead.getProperty_config())).
                                            replace("#project", String.valueOf(lead.getIntrested_project())).
                                            replace("#source", String.valueOf(lead.getSource_of_enquiry())).
                                            replace("#location", String.valueOf(lead.getPrefered_location())).
                                            replace("#mobile", String.valueOf(lead.getMobile())).
                                            replace("#email", String.valueOf(lead.getEmail())).
                                            replace("#budget", String.valueOf(lead.getBudget())).
                                            replace("#lead_name", String.valueOf(lead.getLead_name())).
                                            replace("#lead_place", String.valueOf(lead.getPrefered_location())).
                                            replace("#lead_config", String.valueOf(lead.getProperty_config())).
                                            replace("#lead_project", String.valueOf(lead.getIntrested_project())).
                                            replace("#lead_source", String.valueOf(lead.getSource_of_enquiry())).
                                            replace("#lead_location", String.valueOf(lead.getPrefered_location())).
                                            replace("#lead_mobile", String.valueOf(lead.getMobile())).
                                            replace("#lead_email", String.valueOf(lead.getEmail())).
                                            replace("#lead_budget", String.valueOf(lead.getBudget()));
                                }
                            }
                        }
                        // Logs the whole message text, including the lead's details.
                        Log.d("TAG MSG2",adapter.message);
                        Intent intent = new Intent(adapter.context, MessagingActivity.class);
                        // A non-empty WhatsApp number overwrites this extra, so it takes priority.
                        // Example: mobile " 12345 " with an empty whatsapp field sends "12345".
                        intent.putExtra("mobile", lead.getMobile().trim());
                        if (!lead.getWhatsapp().equals(""))
                            intent.putExtra("mobile", lead.getWhatsapp().trim());
                        intent.putExtra("message", adapter.message);
                        intent.putExtra("type", "whatsapp");
                        intent.putExtra("MyClass", lead);
                        intent.putExtra("cp_name", adapter.cpName);
                        intent.putExtra("cp_mobile", adapter.cpMobile);
                        adapter.context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                else
                {
                    // When the limit is reached, no message is composed; the user sees a toast and
                    // the adapter handles the rest.
                    Toast.makeText(adapter.context, "Limit Exceeded", Toast.LENGTH_SHORT).show();
                    adapter.onLimitExceeded();
                }
                break;
            default:
                lead = this.lead;
                adapter = this.adapter;
                ClipboardManager clipboard = (ClipboardManager) adapter.context.getSystemService(Context.CLIPBOARD_SERVICE);
                // Fields are read directly and concatenated, so a null one appears as "null".
                // Example: " Name : Test\n Mobile : 12345\n Email ID : null".
                ClipData clip = ClipData.newPlainText("Lead Details", " Name : "+lead.lead_name+"\n Mobile : "+
                        lead.mobile+"\n Email ID : "+lead.email);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(adapter.context, "Lead Copied to Clipboard!",Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
