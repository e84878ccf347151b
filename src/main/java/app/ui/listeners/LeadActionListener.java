/*
 * Routes a lead-row click over one LeadAdapter and one Lead. Action 0 toggles the fragment's group
 * filter, and action 1 composes a text message and opens MessagingActivity with it. Any other
 * action opens ActivityLeadDetails3. Action 1 and the default first check limitReached and show a
 * toast and showLimitExceeded instead. The composed text is written to the adapter's shared
 * message field, so after the click that field holds the last message built for any lead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;

import app.home.LeadsFragment;
import app.leads2.Lead;
import app.leads2.MessageTemplate;

// Runs one of the lead row click actions, chosen by action.
public final class LeadActionListener implements View.OnClickListener
{
    public final Lead lead;
    /**
     * Supplies context, limitReached, the sender's cpName, cpCompany, cpMobile and signature, the
     * template lists, and the message field that action 1 writes.
     */
    public final LeadAdapter presenter;
    public final int action;
    
    public LeadActionListener(final LeadAdapter presenter, final Lead lead, final int action) {
        this.action = action;
        this.presenter = presenter;
        this.lead = lead;
    }
    
    @Override
    public final void onClick(final View view) {
        switch (this.action)
        {
            case 0: {
                // The fragment gets the lead's grouping together with the adapter's current
                // groupItems and selected values.
                presenter.leadsFragment.toggleGroupFilter(lead.grouping, presenter.groupItems, presenter.selected);
                return;
            }
            case 1: {
                final LeadAdapter presenter2 = this.presenter;
                final Lead lead2 = this.lead;
                if (!presenter2.limitReached) {
                    // The default message is the greeting built from the lead name, cpName and
                    // cpCompany, passed with signature and a closing line to b_2.f; it stays in
                    // use when no "sms" template exists.
                    presenter2.message = android.support.v4.media.b_2.f(android.support.v4.media.b_2.h("Hello ")
                            .append(lead2.getLead_name()).append(",\n\nThis is ").append(presenter2.cpName).append(" from ")
                            .append(presenter2.cpCompany)
                            .append(" Channel Partners.\n\nGlad to connect with you. Let's begin the journey of finding the dream house for you. I will be offering personal assistance to you in this entire journey.\n\nKindly save my number and give me a quick call whenever required.\n\n\nThank you!\n\nRegards,\n")
                            .append(presenter2.cpName).append(",\n").append(presenter2.cpCompany).append(",\n"), presenter2.signature,
                            ".\n\nsent via @homestead hub https://homestead.example app");
                    // The last "sms" template, filled with this lead's details, replaces the default message.
                    final LeadsFragment leadsFragment = presenter2.leadsFragment;
                    // Templates come from the fragment when the adapter has one, otherwise from
                    // the adapter's own templates list; the two loops do the same work.
                    if (leadsFragment != null) {
                        // Every template is visited and each "sms" one overwrites message. With
                        // templates [sms A, email B, sms C], the result comes from C alone, and
                        // A's replacements are lost.
                        for (final MessageTemplate messageTemplate : leadsFragment.messages) {
                            // The type match is exact and case-sensitive. Each tag is replaced
                            // everywhere with String.valueOf of a lead or sender value, so a null
                            // field becomes the text "null". #place and #location both map to the
                            // preferred location; for a lead named N in location L, "Hi #name,
                            // #place" gives "Hi N, L".
                            if (messageTemplate.getType().equals("sms")) {
                                // Short tags are replaced before the "#lead_" tags; no short tag
                                // occurs inside a "#lead_" one, so the order does not matter.
                                presenter2.message = String.valueOf(messageTemplate.getFormat())
                                        .replace("#myname", String.valueOf(presenter2.cpName))
                                        .replace("#mymobile", String.valueOf(presenter2.cpMobile))
                                        .replace("#name", String.valueOf(lead2.getLead_name()))
                                        .replace("#place", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#config", String.valueOf(lead2.getProperty_config()))
                                        .replace("#project", String.valueOf(lead2.getIntrested_project()))
                                        .replace("#source", String.valueOf(lead2.getSource_of_enquiry()))
                                        .replace("#location", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#mobile", String.valueOf(lead2.getMobile()))
                                        .replace("#email", String.valueOf(lead2.getEmail()))
                                        .replace("#budget", String.valueOf(lead2.getBudget()))
                                        .replace("#lead_name", String.valueOf(lead2.getLead_name()))
                                        .replace("#lead_place", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#lead_config", String.valueOf(lead2.getProperty_config()))
                                        .replace("#lead_project", String.valueOf(lead2.getIntrested_project()))
                                        .replace("#lead_source", String.valueOf(lead2.getSource_of_enquiry()))
                                        .replace("#lead_location", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#lead_mobile", String.valueOf(lead2.getMobile()))
                                        .replace("#lead_email", String.valueOf(lead2.getEmail()))
                                        .replace("#lead_budget", String.valueOf(lead2.getBudget()));
                            }
                            // The log call sits inside the loop, so the current message is logged
                            // once per template, sms or not.
                            Log.d("TAG MSG2", presenter2.message);
                        }
                    }
                    else {
                        for (final MessageTemplate messageTemplate : presenter2.templates) {
                            if (messageTemplate.getType().equals("sms")) {
                                // The same replacement as the fragment branch, run over the
                                // adapter's templates.
                                presenter2.message = String.valueOf(messageTemplate.getFormat())
                                        .replace("#myname", String.valueOf(presenter2.cpName))
                                        .replace("#mymobile", String.valueOf(presenter2.cpMobile))
                                        .replace("#name", String.valueOf(lead2.getLead_name()))
                                        .replace("#place", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#config", String.valueOf(lead2.getProperty_config()))
                                        .replace("#project", String.valueOf(lead2.getIntrested_project()))
                                        .replace("#source", String.valueOf(lead2.getSource_of_enquiry()))
                                        .replace("#location", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#mobile", String.valueOf(lead2.getMobile()))
                                        .replace("#email", String.valueOf(lead2.getEmail()))
                                        .replace("#budget", String.valueOf(lead2.getBudget()))
                                        .replace("#lead_name", String.valueOf(lead2.getLead_name()))
                                        .replace("#lead_place", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#lead_config", String.valueOf(lead2.getProperty_config()))
                                        .replace("#lead_project", String.valueOf(lead2.getIntrested_project()))
                                        .replace("#lead_source", String.valueOf(lead2.getSource_of_enquiry()))
                                        .replace("#lead_location", String.valueOf(lead2.getPrefered_location()))
                                        .replace("#lead_mobile", String.valueOf(lead2.getMobile()))
                                        .replace("#lead_email", String.valueOf(lead2.getEmail()))
                                        .replace("#lead_budget", String.valueOf(lead2.getBudget()));
                            }
                            Log.d("TAG MSG2", presenter2.message);
                        }
                    }
                    final Intent intent = new Intent(presenter2.context, (Class)MessagingActivity.class);
                    // A "+" is prefixed without checking the stored value, for example mobile
                    // 12345 becomes "+12345".
                    intent.putExtra("mobile", "+" + lead2.getMobile());
                    intent.putExtra("message", presenter2.message);
                    intent.putExtra("type", "sms");
                    // The whole Lead goes under "MyClass", with type "sms" and the sender's name
                    // and mobile beside the text.
                    intent.putExtra("MyClass", lead2);
                    intent.putExtra("cp_name", presenter2.cpName);
                    intent.putExtra("cp_mobile", presenter2.cpMobile);
                    presenter2.context.startActivity(intent);
                }
                else {
                    Toast.makeText(presenter2.context, (CharSequence)"Limit Exceeded", 0).show();
                    presenter2.showLimitExceeded();
                }
                return;
            }
            default:
                final LeadAdapter presenter3 = this.presenter;
                final Lead lead3 = this.lead;
                // The same as the default of LeadActionClickListener: details open only when
                // limitReached is false, with name and id as extras.
                if (!presenter3.limitReached) {
                    final Intent intent2 = new Intent(presenter3.context, (Class)ActivityLeadDetails3.class);
                    intent2.putExtra("lead_name", lead3.getLead_name());
                    intent2.putExtra("id", lead3.getId());
                    intent2.setFlags(268435456);
                    presenter3.context.startActivity(intent2);
                }
                else {
                    Toast.makeText(presenter3.context, (CharSequence)"Limit Exceeded", 0).show();
                    presenter3.showLimitExceeded();
                }
        }
    }
}
