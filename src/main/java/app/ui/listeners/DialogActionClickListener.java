/*
 * Dispatches one button click to one of eleven actions chosen by mode: sharing inventory details
 * by email, confirming tag removal, showing a timeline, adding typed values to lead lists, saving
 * an edited lead, launching a messaging intent and opening a bounded date picker. The three Object
 * fields carry whatever each action needs and are cast only inside the matching case, so the
 * creator must pass the types that case expects or the click throws ClassCastException.
 * MultiActionClickListener mode 5 builds a mode 5 instance of this class for a freshly inflated
 * add button.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.EditLeadActivity;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;

import app.constants.LeadDetailFragment.LeadCategoryHolder;
import app.constants.TypeFilterCheckboxes;
import app.lead.listeners.LeadTypeCheckboxBinder;
import app.leads2.InventoryItem;

import java.util.ArrayList;
import java.util.Calendar;
import com.google.firebase.database.DatabaseReference;

public final class DialogActionClickListener implements View.OnClickListener {
    /**
     * Fixed at construction; values 0 to 9 pick a case and any other value falls to the
     * date-picker branch.
     */
    public final int mode;
    /**
     * The meaning of context, target and extra depends on mode; for mode 3, for example, they are
     * a BudgetEditHandler, an EditText and a Button.
     */
    public final Object context;
    public final Object target;
    public final Object extra;

    public DialogActionClickListener(Object context, Object target, Object extra, int mode) {
        this.mode = mode;
        this.context = context;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // mode selects which screen's click action runs
        switch (mode) {
            case 0: {
                InventoryAdapter adapter = (InventoryAdapter) context;
                InventoryItem item = (InventoryItem) target;
                String pathHolder = (String) extra;
                String logMessage = "";
                String[] mFileUri = new String[]{"info@sales.example", "Sales Desk"};
                // The subject is the project name plus a fixed suffix, the body is the extra
                // string, and the CC extra gets the two fixed strings in the array.
                Intent emailIntent = new Intent("android.intent.action.SEND")
                        .setData(Uri.parse("mailto:"))
                        .setType("text/plain")
                        .putExtra("android.intent.extra.CC", mFileUri)
                        .putExtra("android.intent.extra.SUBJECT", item.getProject_name() + " Inventory details!")
                        .putExtra("android.intent.extra.TEXT", pathHolder);
                try {
                    // The chooser lets the user pick a mail app; if no activity can handle it, the
                    // catch shows a toast instead of crashing, and the log line runs only when the
                    // start succeeded.
                    adapter.context.startActivity(Intent.createChooser(emailIntent, "Send mail..."));
                    Log.i("Finished sending", logMessage);
                } catch (ActivityNotFoundException exception) {
                    Toast.makeText(adapter.context, "There is no email client installed.", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 1: {
                ArrayList inflater = (ArrayList) context;
                TextView textView = (TextView) target;
                FlexboxLayout flexBoxLayout = (FlexboxLayout) extra;
                // Nothing is removed on this click: removal happens only if the user taps Yes,
                // which hands the list, tag view and container to RemoveViewListener in mode 0. No
                // has a null listener and only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext(), R.style.AlertDialogCustom);
                builder.setIcon(R.drawable.icon_white);
                builder.setTitle("Confirmation");
                builder.setMessage("Are you sure you want to remove the tag?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new RemoveViewListener(inflater, textView, flexBoxLayout, 0));
                builder.setNegativeButton("No", null);
                builder.show();
                return;
            }
            case 2: {
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) context;
                LinearLayout linearLayout = (LinearLayout) target;
                CheckBox checkBox = (CheckBox) extra;
                // Shows the timeline in the given layout, then swaps the checkbox drawable to the
                // visible icon.
                activity.showCurrentTimeline(linearLayout);
                checkBox.setButtonDrawable(R.drawable.ic_visible_checkbox);
                return;
            }
            case 3: {
                ActivityLeadDetails2.BudgetEditHandler handler = (ActivityLeadDetails2.BudgetEditHandler) context;
                EditText text = (EditText) target;
                Button button = (Button) extra;
                // Only the exact empty string is rejected, so whitespace-only text such as two
                // spaces passes and is stored as typed; compare mode 5.
                if (!text.getText().toString().equals("")) {
                    // 8 is View.GONE: once a value is accepted, the input and its add button
                    // disappear, and the value is appended to the owner's budget list before the
                    // lead is saved.
                    text.setVisibility(8);
                    button.setVisibility(8);
                    handler.owner.budgetValues.add(text.getText().toString());
                    handler.owner.saveLeadDetails();
                } else {
                    handler.owner.showError("Please fill detail to add");
                }
                return;
            }
            case 4: {
                LeadTypeCheckboxBinder binder = (LeadTypeCheckboxBinder) context;
                EditText text = (EditText) target;
                Button button = (Button) extra;
                // Follows the same accept, hide, append and save flow as mode 3, but the value
                // goes into the binder activity's propertyTypes.
                if (!text.getText().toString().equals("")) {
                    text.setVisibility(8);
                    button.setVisibility(8);
                    binder.activity.propertyTypes.add(text.getText().toString());
                    binder.activity.saveLeadDetails();
                } else {
                    binder.activity.showError("Please fill detail to add");
                }
                return;
            }
            case 5: {
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) context;
                EditText text = (EditText) target;
                Button button = (Button) extra;
                // Spaces are stripped only for the emptiness test: "  " becomes "" and is
                // rejected, while " 2BHK " passes and is stored with its spaces. Tabs and newlines
                // are not removed by this replace.
                if (!text.getText().toString().replace(" ", "").equals("")) {
                    text.setVisibility(8);
                    button.setVisibility(8);
                    activity.propertyTypes.add(text.getText().toString());
                    activity.saveLead();
                } else {
                    activity.showError("Please fill detail to add");
                }
                return;
            }
            case 6: {
                EditLeadActivity activity = (EditLeadActivity) context;
                DatabaseReference ref = (DatabaseReference) target;
                String leadId = (String) extra;
                // countryWithCode starts empty and serves both as the empty fallback for the
                // alternate number and as the holder for the messaging number.
                String countryWithCode = "";
                // The alternate number is the country code followed by the digits, e.g. "44" and
                // "12345" give "4412345". It is used only when c.n on the alternate input with the
                // empty string is false and either c.o matches the spinner against "Alternate" or
                // the spinner is GONE; otherwise it stays empty.
                String altMobile = !android.support.v4.media.c.n(activity.altMobileInput, countryWithCode)
                        && (android.support.v4.media.c.o(activity.secondarySpinner, "Alternate")
                        || activity.secondarySpinner.getVisibility() == View.GONE) ?
                        activity.altCountryCodePicker.getSelectedCountryCode() + activity.altMobileInput.getText().toString()
                        : countryWithCode;
                // When c.n on the messaging input is true, the number falls back to the alternate
                // picker and input only if c.o matches the spinner against the label in the call,
                // and otherwise stays empty. When c.n is false, the messaging picker and input are
                // used.
                if (android.support.v4.media.c.n(activity.whatsappMobileInput, countryWithCode)) {
                    if (android.support.v4.media.c.o(activity.secondarySpinner, "Whatsapp")) {
                        countryWithCode = activity.altCountryCodePicker.getSelectedCountryCode() + activity.altMobileInput.getText().toString();
                    }
                } else {
                    countryWithCode = activity.whatsappCountryCodePicker.getSelectedCountryCode() + activity.whatsappMobileInput.getText().toString();
                }
                // All five contact fields are copied onto the activity's lead object before the
                // single write below, so the stored record receives them together.
                activity.lead.setLead_name(activity.nameInput.getText().toString());
                activity.lead.setEmail(activity.emailInput.getText().toString());
                activity.lead.setMobile(activity.countryCodePicker.getSelectedCountryCode() + activity.mobileInput.getText().toString());
                activity.lead.setAlt_mobile(altMobile);
                activity.lead.setWhatsapp(countryWithCode);
                // setValue replaces the whole node at ref with the lead object; Firebase writes
                // asynchronously, so the toast and navigation below do not wait for the write to
                // finish.
                ref.setValue(activity.lead);
                Toast.makeText(activity.getApplicationContext(), "Lead Edited successfully", Toast.LENGTH_SHORT).show();
                // Opens the details screen for leadId and finishes the editor, so Back does not
                // return to it.
                Intent customerActivity = new Intent(activity.getApplicationContext(), ActivityLeadDetails3.class);
                customerActivity.putExtra("id", leadId);
                activity.startActivity(customerActivity);
                activity.finish();
                return;
            }
            case 7: {
                MessagingActivity activity = (MessagingActivity) context;
                Intent intent = (Intent) target;
                AlertDialog dialog = (AlertDialog) extra;
                // The intent is restricted to the package named here; the dialog is cancelled and
                // sendMessage is called with the activity's type only after startActivity returns.
                intent.setPackage("com.whatsapp.w4b");
                activity.startActivity(intent);
                dialog.cancel();
                Toast.makeText(activity, "Opening Whatsapp", Toast.LENGTH_SHORT).show();
                activity.sendMessage(activity.type);
                return;
            }
            case 8: {
                LeadCategoryHolder holder = (LeadCategoryHolder) context;
                EditText editText = (EditText) target;
                Button button = (Button) extra;
                // Follows the same accept, hide, append and save flow as mode 3 on the owner's
                // selectedBudgets; empty input shows a short Snackbar (-1 is LENGTH_SHORT) on
                // rootView instead of showError.
                if (!editText.getText().toString().equals("")) {
                    editText.setVisibility(8);
                    button.setVisibility(8);
                    holder.owner.selectedBudgets.add(editText.getText().toString());
                    holder.owner.saveLeadDetails();
                } else {
                    Snackbar.make(holder.owner.rootView, "Please fill detail to add", -1).show();
                }
                return;
            }
            case 9: {
                TypeFilterCheckboxes checkboxes = (TypeFilterCheckboxes) context;
                EditText text = (EditText) target;
                Button button = (Button) extra;
                // Adds the value to the fragment's propertyTypes and saves; empty input is
                // reported with the same short Snackbar as mode 8.
                if (!text.getText().toString().equals("")) {
                    text.setVisibility(8);
                    button.setVisibility(8);
                    checkboxes.fragment.propertyTypes.add(text.getText().toString());
                    checkboxes.fragment.saveLeadDetails();
                } else {
                    Snackbar.make(checkboxes.fragment.rootView, "Please fill detail to add", -1).show();
                }
                return;
            }
            default: {
                UserActivity activity = (UserActivity) context;
                DatePickerDialog.OnDateSetListener listener = (DatePickerDialog.OnDateSetListener) target;
                Calendar calendar = (Calendar) extra;
                // An end date can be picked only after a start date: without rangeStart, an error
                // is shown and no dialog opens.
                if (activity.rangeStart != null) {
                    // Calendar fields 1, 2 and 5 are YEAR, MONTH (zero-based) and DAY_OF_MONTH, so
                    // the picker opens on calendar's date and the chosen date goes to listener.
                    DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.AlertDialogCustom, listener, calendar.get(1), calendar.get(2), calendar.get(5));
                    // Days before rangeStart are disabled, so the picked end cannot precede the
                    // start.
                    datePickerDialog.getDatePicker().setMinDate(activity.rangeStart.getTimeInMillis());
                    datePickerDialog.show();
                } else {
                    activity.showError("Please select from date first");
                }
                return;
            }
        }
    }
}
