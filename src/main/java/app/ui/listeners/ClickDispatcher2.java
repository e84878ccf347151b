/*
 * Dispatches one View click to one of twenty-three handlers chosen by kind, casting target and arg
 * to the types that handler expects, so a mismatched pairing only fails with a ClassCastException
 * when the view is clicked. The handlers start dial, email or screen intents, open a date picker
 * or confirmation dialogs, tick one preferred-type checkbox and reload its options, add an input
 * row to a flex layout, fill in a message template, or reassign a lead's partners and write the
 * lead to the database. All three fields are final and set once, so an instance always runs the
 * same handler on the same objects.
 */
package app.ui.listeners;

import app.constants.LeadDetailFragment;
import app.constants.LeadDetailFragment.LeadCategoryHolder;
import app.constants.LeadDetailsCallback;
import app.constants.TypeFilterCheckboxes;
import com.google.firebase.database.DataSnapshot;
import app.integration.ui.IntegrationListPresenter;
import app.lead.listeners.DetailsListener;
import app.lead.listeners.LeadTypeCheckboxBinder;
import app.lead.listeners.WhatsAppDialogClickListener;
import app.leads.TemplateFragment;
import app.leads2.ChannelPartner;
import app.leads2.InventoryItem;
import app.leads2.Lead;
import app.leads2.MessageTemplate;
import app.notify.LeadAssignedNotifier;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.help_support.RaiseTicket;
import com.privavex.channelpartner.ui.help_support.Support;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2.AddRowListener;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity.TemplateFormatter;
import com.privavex.channelpartner.ui.settings.EditTemplateActivity;
import com.privavex.channelpartner.ui.usermanagement.TimeActivity;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

// Shared click listener; kind selects which handler runs for target and arg.
public final class ClickDispatcher2 implements android.view.View.OnClickListener {

    /**
     * Chooses the switch branch in onClick: 0 to 21 each have their own case, and every other
     * value runs the default template-edit handler.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    /**
     * The parameter order (target, arg, kind) differs from the field order, so callers must pass
     * the selector last.
     */
    public ClickDispatcher2(Object target, Object arg, int kind) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onClick(View v) {
        // Any kind not listed, including negative values, falls through to the default branch,
        // which expects a TemplateFragment and a MessageTemplate.
        switch (kind) {
            // The holder passed as arg is the row whose expanded state the adapter flips.
            case 0:
                ((InventoryAdapter) target).toggleExpanded((InventoryAdapter.InventoryViewHolder) arg);
                break;
            case 1: {
                InventoryAdapter adapter = (InventoryAdapter) target;
                InventoryItem item = (InventoryItem) arg;
                Intent intent = new Intent(Intent.ACTION_DIAL);
                // The seller number is appended to "tel:" as it is, and ACTION_DIAL only opens the
                // dialer with that number filled in, without placing the call.
                intent.setData(Uri.parse("tel:" + item.getSeller_number()));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity succeed even when adapter.context is
                // not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(intent);
                break;
            }
            case 2: {
                LeadAdapter listener = (LeadAdapter) target;
                Lead leadLocal = (Lead) arg;
                // Today's date is the picker's initial selection; Calendar.MONTH is zero-based,
                // which is also what DatePickerDialog expects, and the same Calendar instance goes
                // to AlarmDateSetListener with the lead.
                Calendar date = Calendar.getInstance();
                int day = date.get(Calendar.DAY_OF_MONTH);
                int month = date.get(Calendar.MONTH);
                int year = date.get(Calendar.YEAR);
                new DatePickerDialog(v.getContext(), DatePickerDialog.THEME_DEVICE_DEFAULT_DARK, new AlarmDateSetListener(listener, date, leadLocal), year, month, day).show();
                break;
            }
            case 3: {
                UserListAdapter adapter = (UserListAdapter) target;
                ChannelPartner item = (ChannelPartner) arg;
                // Opens TimeActivity for the tapped partner, passing its id, its name and the
                // whole object as extras.
                Intent i = new Intent(adapter.context, TimeActivity.class);
                i.putExtra("user_id", item.cp_id);
                i.putExtra("user_name", item.name);
                i.putExtra("associate", item);
                adapter.context.startActivity(i);
                break;
            }
            case 4: {
                Notification listener = (Notification) target;
                List reminders = (List) arg;
                // The category passed with the reminder list is fixed as "sitevisit" for this
                // kind.
                listener.displayReminders("sitevisit", reminders);
                break;
            }
            case 5: {
                Support ctx = (Support) target;
                TextView label = (TextView) arg;
                Intent postIntent = new Intent(ctx, RaiseTicket.class);
                // The tapped label's current text becomes the "question" extra of the RaiseTicket
                // screen.
                postIntent.putExtra("question", label.getText().toString());
                ctx.startActivity(postIntent);
                break;
            }
            case 6: {
                ActivityLeadDetails2 outer = (ActivityLeadDetails2) target;
                Boolean locked = (Boolean) arg;
                // The four looking-for checkboxes act as one choice: the other three are cleared
                // and rental is checked.
                outer.resaleLookingCheck.setChecked(false);
                outer.newLookingCheck.setChecked(false);
                outer.leaseLookingCheck.setChecked(false);
                outer.rentalLookingCheck.setChecked(true);
                // The type is stored before the chip lists are rebuilt because both populate calls
                // read it, and the locked flag from arg goes to both.
                outer.currentPreferredType = "rental";
                outer.populateBudgetChips(outer.currentPreferredType, locked);
                outer.populateConfigChips(outer.currentPreferredType, locked);
                // Saving runs last so the stored details include the new type and rebuilt chips.
                outer.saveLeadDetails();
                break;
            }
            case 7: {
                AddRowListener owner = (AddRowListener) target;
                ImageView imageView = (ImageView) arg;
                // Hiding the add icon keeps the user from opening a second input row while this
                // one is shown.
                imageView.setVisibility(View.GONE);
                // The row is inflated without a parent and only attached to budgetFlex by the
                // addView below.
                final View addView = owner.owner.inflater.inflate(R.layout.text_btn_layout, null);
                final EditText addTxt = addView.findViewById(R.id.add_txt);
                final Button addBtn = addView.findViewById(R.id.add_btn);
                // The new Add button is handled by DialogActionClickListener kind 3, which
                // receives the owner, the text field and the button itself.
                addBtn.setOnClickListener(new DialogActionClickListener(owner, addTxt, addBtn, 3));
                owner.owner.budgetFlex.addView(addView);
                break;
            }
            case 8: {
                LeadTypeCheckboxBinder binder = (LeadTypeCheckboxBinder) target;
                ImageView image = (ImageView) arg;
                image.setVisibility(View.GONE);
                final View addView = binder.activity.inflater.inflate(R.layout.text_btn_layout, null);
                final EditText addTxt = addView.findViewById(R.id.add_txt);
                final Button addBtn = addView.findViewById(R.id.add_btn);
                addBtn.setOnClickListener(new DialogActionClickListener(binder, addTxt, addBtn, 4));
                binder.activity.propTypeFlex.addView(addView);
                break;
            }
            case 9: {
                DetailsListener handler = (DetailsListener) target;
                DataSnapshot snap = (DataSnapshot) arg;
                // Asks for confirmation first: Yes runs MultiActionDialogListener kind 2 on the
                // snapshot, while No, back or a tap outside only closes the dialog because the
                // dialog is cancelable.
                AlertDialog.Builder builder = new AlertDialog.Builder(handler.parent.activity, R.style.AlertDialogCustom);
                builder.setIcon(R.drawable.icon_white);
                builder.setTitle("Really Delete?");
                builder.setMessage("Are you sure you want to delete?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new MultiActionDialogListener(handler, snap, 2));
                builder.setNegativeButton("No", null);
                builder.show();
                break;
            }
            case 10: {
                DetailsListener handler = (DetailsListener) target;
                TextView textView = (TextView) arg;
                AlertDialog.Builder altBuilder = new AlertDialog.Builder(handler.parent.activity, R.style.AlertDialogCustom);
                altBuilder.setIcon(R.drawable.icon_white);
                altBuilder.setTitle("Delete Confirmation");
                altBuilder.setMessage("Are you sure you want to delete project name?");
                altBuilder.setCancelable(true);
                // Yes hands the tapped text view to WhatsAppDialogClickListener kind 1; No has no
                // listener and just closes the dialog.
                altBuilder.setPositiveButton("Yes", new WhatsAppDialogClickListener(handler, textView, 1));
                altBuilder.setNegativeButton("No", null);
                altBuilder.show();
                break;
            }
            case 11: {
                DetailsListener handler = (DetailsListener) target;
                // The dialog passed as arg is dismissed only after the lead has been written.
                final AlertDialog unusedDialog = (AlertDialog) arg;
                // notify partners that were newly selected for this lead
                for (String cpId : handler.parent.activity.unusedNames) {
                    // Ids already in assignedCpIds are skipped, so only partners in the new
                    // selection that were not assigned before get a notifier.
                    if (handler.parent.activity.assignedCpIds.contains(cpId)) {
                        continue;
                    }
                    String name = "";
                    for (String x : handler.parent.activity.assignedCpIds) {
                        name += handler.parent.activity.cpNamesById.get(x) + ", ";
                    }
                    if (name.length() >= 2) {
                        name = name.substring(0, name.length() - 2);
                    }
                    ActivityLeadDetails3 outer = handler.parent.activity;
                    Lead lead = outer.leadModel;
                    // flag_one is true when the lead's cp_id was already non-empty before this
                    // save.
                    boolean flag_one = !lead.cp_id.equals("");
                    Log.i("TAG notify id", cpId);
                    Log.i("TAG notify name", lead.getLead_name());
                    Log.i("TAG notify type", "Lead");
                    // This is a single-value read of the channel_partner node;
                    // LeadAssignedNotifier runs when the data arrives, after this loop and the
                    // lead write below have already run.
                    outer.database.child("channel_partner").addListenerForSingleValueEvent(
                            new LeadAssignedNotifier(outer, cpId, flag_one, lead));
                }
                // previously assigned partners that are no longer selected
                for (String cpId : handler.parent.activity.assignedCpIds) {
                    // Ids that are still selected are skipped; every other previously assigned id
                    // is passed to notifyLead with the current lead model.
                    if (handler.parent.activity.unusedNames.contains(cpId)) {
                        continue;
                    }
                    handler.parent.activity.notifyLead(cpId, handler.parent.activity.leadModel);
                }
                // Copying through a HashSet drops duplicate ids, and the list then follows the
                // set's iteration order, not the order they were selected in.
                HashSet<String> set = new HashSet<>(handler.parent.activity.unusedNames);
                handler.parent.activity.unusedNames.clear();
                handler.parent.activity.unusedNames.addAll(set);
                // cp_id becomes the comma-joined ids, e.g. ["a", "b"] gives "a,b", and an empty
                // selection gives "".
                handler.parent.activity.leadModel.setCp_id(TextUtils.join(",",
                        handler.parent.activity.unusedNames));
                Log.d("lead_model.cp_id", handler.parent.activity.leadModel.cp_id);
                // The whole lead object is written over the node lead/<id>.
                handler.parent.activity.database.child("lead").child(
                        handler.parent.activity.leadModel.getId()).setValue(
                        handler.parent.activity.leadModel);
                unusedDialog.dismiss();
                // The selection is cleared only after cp_id has been joined from it, so the next
                // dialog starts with an empty list.
                handler.parent.activity.unusedNames.clear();
                break;
            }
            case 12: {
                LeadDetailActivity ctx = (LeadDetailActivity) target;
                Boolean locked = (Boolean) arg;
                // Same single-choice pattern as the rental handler, but lease is checked here and
                // the activity's own populate and save methods are used.
                ctx.resaleLookingCheck.setChecked(false);
                ctx.rentalLookingCheck.setChecked(false);
                ctx.newLookingCheck.setChecked(false);
                ctx.leaseLookingCheck.setChecked(true);
                ctx.preferredType = "lease";
                ctx.populateBudgetOptions(ctx.preferredType, locked);
                ctx.populateConfigOptions(ctx.preferredType, locked);
                ctx.saveLead();
                // Unlike the other preferred-type handlers, this one reloads the lead status after
                // saving.
                ctx.loadLeadStatus();
                break;
            }
            case 13: {
                TemplateFormatter formatter = (TemplateFormatter) target;
                MessageTemplate template = (MessageTemplate) arg;
                // Both place and location are read from the preferred-location field, so #place
                // and #location, and their #lead_ forms, produce the same text.
                Object name = formatter.activity.cp_name;
                Object signature = formatter.activity.cp_mobile;
                Object leadName = formatter.activity.lead.getLead_name();
                Object place = formatter.activity.lead.getPrefered_location();
                Object config = formatter.activity.lead.getProperty_config();
                Object project = formatter.activity.lead.getIntrested_project();
                Object source = formatter.activity.lead.getSource_of_enquiry();
                Object location = formatter.activity.lead.getPrefered_location();
                Object mobile = formatter.activity.lead.getMobile();
                Object email = formatter.activity.lead.getEmail();
                Object budget = formatter.activity.lead.getBudget();
                // Each token and value is substituted literally. Null fields come out
                // as "null".
                String text = String.valueOf(template.getFormat()).replace(
                        "#myname", String.valueOf(name));
                text = text.replace("#mymobile", String.valueOf(signature));
                // "#name" and the other short tokens do not occur inside the "#lead_" ones, so
                // the order does not matter.
                text = text.replace("#name", String.valueOf(leadName));
                text = text.replace("#place", String.valueOf(place));
                text = text.replace("#config", String.valueOf(config));
                text = text.replace("#project", String.valueOf(project));
                text = text.replace("#source", String.valueOf(source));
                text = text.replace("#location", String.valueOf(location));
                text = text.replace("#mobile", String.valueOf(mobile));
                text = text.replace("#email", String.valueOf(email));
                text = text.replace("#budget", String.valueOf(budget));
                // The longer #lead_ tokens map to the same values as the short ones, so either
                // spelling in a template gives the same result.
                text = text.replace("#lead_name", String.valueOf(leadName));
                text = text.replace("#lead_place", String.valueOf(place));
                text = text.replace("#lead_config", String.valueOf(config));
                text = text.replace("#lead_project", String.valueOf(project));
                text = text.replace("#lead_source", String.valueOf(source));
                text = text.replace("#lead_location", String.valueOf(location));
                text = text.replace("#lead_mobile", String.valueOf(mobile));
                text = text.replace("#lead_email", String.valueOf(email));
                text = text.replace("#lead_budget", String.valueOf(budget));
                // The filled-in text replaces whatever the message field held before.
                formatter.activity.messageContent.setText(text);
                break;
            }
            case 14: {
                LeadDetailFragment ctx = (LeadDetailFragment) target;
                Boolean locked = (Boolean) arg;
                // The fragment version of the rental choice: clear three boxes, check rental, set
                // the type, rebuild budget and config options with the locked flag, then save.
                ctx.resaleLookingBox.setChecked(false);
                ctx.newLookingBox.setChecked(false);
                ctx.leaseLookingBox.setChecked(false);
                ctx.rentalLookingBox.setChecked(true);
                ctx.preferredType = "rental";
                ctx.loadBudgetOptions(ctx.preferredType, locked);
                ctx.loadConfigOptions(ctx.preferredType, locked);
                ctx.saveLeadDetails();
                break;
            }
            case 15: {
                LeadDetailsCallback owner = (LeadDetailsCallback) target;
                ImageView imageView = (ImageView) arg;
                // Hides the add icon and puts an input row into projectNameLayout, handled by
                // MultiActionClickListener kind 10 instead of the dialog listener the other add
                // rows use.
                imageView.setVisibility(View.GONE);
                final View addView = owner.owner.layoutInflater.inflate(R.layout.text_btn_layout, null);
                final EditText addTxt = addView.findViewById(R.id.add_txt);
                final Button addBtn = addView.findViewById(R.id.add_btn);
                addBtn.setOnClickListener(new MultiActionClickListener(owner, addTxt, addBtn, 10));
                owner.owner.projectNameLayout.addView(addView);
                break;
            }
            case 16: {
                LeadCategoryHolder holder = (LeadCategoryHolder) target;
                ImageView icon = (ImageView) arg;
                // Adds a budget input row to the fragment's budgetFlex, handled by
                // DialogActionClickListener kind 8.
                icon.setVisibility(View.GONE);
                final View addView = holder.fragment.layoutInflater.inflate(R.layout.text_btn_layout, null);
                final EditText addTxt = addView.findViewById(R.id.add_txt);
                final Button addBtn = addView.findViewById(R.id.add_btn);
                addBtn.setOnClickListener(new DialogActionClickListener(holder, addTxt, addBtn, 8));
                holder.fragment.budgetFlex.addView(addView);
                break;
            }
            case 17: {
                TypeFilterCheckboxes checkboxes = (TypeFilterCheckboxes) target;
                ImageView iconView = (ImageView) arg;
                // Adds a property-type input row to propertyTypeFlex, handled by
                // DialogActionClickListener kind 9.
                iconView.setVisibility(View.GONE);
                final View addView = checkboxes.fragment.layoutInflater.inflate(R.layout.text_btn_layout, null);
                final EditText addTxt = addView.findViewById(R.id.add_txt);
                final Button addBtn = addView.findViewById(R.id.add_btn);
                addBtn.setOnClickListener(new DialogActionClickListener(checkboxes, addTxt, addBtn, 9));
                checkboxes.fragment.propertyTypeFlex.addView(addView);
                break;
            }
            case 18: {
                NotificationFragment ctx = (NotificationFragment) target;
                List reminders = (List) arg;
                // The fragment shows the given reminders under the fixed "all" category.
                ctx.displayReminders("all", reminders);
                break;
            }
            case 19: {
                ReminderFragment ctx = (ReminderFragment) target;
                List reminders = (List) arg;
                // The list is shown under the fixed "followup" category.
                ctx.populateList("followup", reminders);
                break;
            }
            case 20: {
                EditTemplateActivity ctx = (EditTemplateActivity) target;
                String token = (String) arg;
                int cursorPosition = ctx.formatText.getSelectionStart();
                // getSelectionStart returns -1 when the field has no cursor; otherwise the token
                // goes in at the cursor, e.g. cursor 3 in "Hi #" puts it right after the space.
                if (cursorPosition != -1) {
                    ctx.formatText.getText().insert(cursorPosition, token);
                } else {
                    // With no cursor, the token goes just before the last character, e.g. "Hi!"
                    // becomes "Hi" + token + "!".
                    ctx.formatText.getText().insert(ctx.formatText.getText().toString().length() - 1, token);
                }
                // Focus goes back to the editor so the user can keep typing after the token.
                ctx.formatText.requestFocus();
                break;
            }
            case 21: {
                IntegrationListPresenter dialog = (IntegrationListPresenter) target;
                EditText editText = (EditText) arg;
                final String[] TO = new String[]{"info@partner.example", dialog.activity.userEmail};
                Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.setData(Uri.parse("mailto:"));
                emailIntent.setType("text/plain");
                // Both addresses go into CC rather than TO; the subject is fixed and the body is
                // whatever the user typed in the field.
                emailIntent.putExtra(Intent.EXTRA_CC, TO);
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Requesting API Credentials for pull API");
                emailIntent.putExtra(Intent.EXTRA_TEXT, editText.getText().toString());
                try {
                    // The chooser lets the user pick a mail app; if no app can handle the intent,
                    // ActivityNotFoundException is caught and a message is shown.
                    dialog.activity.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    Log.i("Finished sending", "");
                } catch (android.content.ActivityNotFoundException ex) {
                    dialog.activity.showMessage("There is no email client installed.");
                }
                break;
            }
            default: {
                // Default branch: opens EditTemplateActivity from the fragment with the template's
                // id, name, type and format as extras.
                TemplateFragment ctx = (TemplateFragment) target;
                MessageTemplate template = (MessageTemplate) arg;
                Intent i = new Intent(ctx.getActivity(), EditTemplateActivity.class);
                i.putExtra("id", template.getId());
                i.putExtra("name", template.getName());
                i.putExtra("type", template.getType());
                i.putExtra("format", template.getFormat());
                ctx.startActivity(i);
                break;
            }
        }
    }

}
