/*
 * Routes clicks from many screens through one listener whose behavior is picked by an integer
 * action code fixed at construction. Each instance carries three untyped references, host, primary
 * and secondary, and each case casts them to the types it expects, so the creator must pass
 * objects that match the action or the click throws a ClassCastException. Cases open confirmation
 * dialogs, open date pickers limited by a date already chosen, toggle collapsible sections, check
 * inline text entry before saving through the host, or hand an intent to another app. Case 5
 * builds an input row whose button gets a new instance with action 7, so those two always run in
 * that order.
 */
package app.ui.listeners;

import app.constants.FollowupTimelineFragment;
import app.constants.LeadDetailsSection;
import app.lead.listeners.LeadNameCheckboxBinder;
import app.leads.LeadSectionsFragment;
import app.leads2.MessageRecord;
import app.home.LeadsFragment;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;
import com.privavex.channelpartner.ui.menu.BillingActivity;
import com.privavex.channelpartner.ui.settings.IntegrationActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Holds no state beyond its final fields, so one instance can serve repeated clicks; each click
 * reads the same host, primary and secondary captured at construction.
 */
public final class ClickDispatcher3 implements View.OnClickListener {
    public final Object host;
    public final Object primary;
    public final Object secondary;
    /**
     * Values 0 to 19 have their own case; any other value, negative ones included, falls to the
     * default branch, which expects a user filter host.
     */
    public final int action; // switch selector

    /**
     * No checks are made here; a mismatch between the passed objects and the action only surfaces
     * as a ClassCastException when the view is clicked.
     */
    public ClickDispatcher3(Object host, Object primary, Object secondary, int action) {
        this.action = action;
        this.host = host;
        this.primary = primary;
        this.secondary = secondary;
    }

    // Shortcut for action 19: toggles a row container filled from the given views.
    public ClickDispatcher3( LinearLayout timelineLayout2, ImageView arrowTimeLine2, ArrayList listViews) {
        this.action = 19;
        this.primary = timelineLayout2;
        this.secondary = arrowTimeLine2;
        // The view list goes into host, not primary, matching the casts in case 19: primary is the
        // container, secondary the arrow, host the list.
        this.host = listViews;
    }

    /**
     * Runs on the UI thread for each click, and every branch reads the stored references afresh,
     * so changes made to a shared list or host field between clicks are seen by the next click.
     */
    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Confirm before removing a tag.
                ArrayList<String> tagsList = (ArrayList<String>) host;
                TextView selectedTagView = (TextView) primary;
                FlexboxLayout flexboxLayout = (FlexboxLayout) secondary;

                // Nothing changes until the Yes button's listener runs; No passes null, so
                // choosing it only closes the dialog and leaves the list and layout as they were.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogCustom);
                builder.setIcon(R.drawable.icon_white);
                builder.setTitle("Confirmation");
                builder.setMessage("Are you sure you want to remove the tag?");
                builder.setCancelable(true);
                builder.setPositiveButton("Yes", new DialogActionListener(tagsList, selectedTagView, flexboxLayout, 0));
                builder.setNegativeButton("No", null);

                builder.show();
                break;

            case 1:
                Notification activity = (Notification) host;
                DatePickerDialog.OnDateSetListener listener1 = (DatePickerDialog.OnDateSetListener) primary;
                Calendar calendar1 = (Calendar) secondary;
                // A to-date picker needs a from date: its minimum is set to rangeStart, so with a
                // start on the 10th the earlier days cannot be picked. The picker opens on the
                // date held in the passed calendar, not on rangeStart.
                if (activity.rangeStart != null) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.AlertDialogCustom, listener1, calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH), calendar1.get(Calendar.DAY_OF_MONTH));
                    datePickerDialog.getDatePicker().setMinDate(activity.rangeStart.getTimeInMillis());
                    datePickerDialog.show();
                } else {
                    activity.showError("Please select from date first");
                }
                break;

            case 2:
                Notification notificationHost = (Notification) host;
                String reminderKey = (String) primary;
                List reminderFilter = (List) secondary;

                notificationHost.displayReminders(reminderKey, reminderFilter);
                break;

            case 3:
                ActivityLeadDetails2 host4 = (ActivityLeadDetails2) host;
                DataSnapshot snapshot4 = (DataSnapshot) primary;
                Boolean value4 = (Boolean) secondary;

                // The index is set to 0 before populateTimeline runs, so the rebuild sees 0 rather
                // than an index left by an earlier view; the layouts swap only after the new
                // content is in place.
                host4.highlightedTimelineIndex = 0;
                host4.populateTimeline(snapshot4, value4);
                host4.timelineLayout1.setVisibility(View.GONE);
                host4.timelineLayout2.setVisibility(View.VISIBLE);
                break;

            case 4:
                ActivityLeadDetails2.LeadDataListener bHost = (ActivityLeadDetails2.LeadDataListener) host;
                EditText editText4 = (EditText) primary;
                Button button4 = (Button) secondary;

                // Only an exactly empty string is rejected, so text made only of spaces passes and
                // is stored as typed, unlike case 7. The value is appended to configValues with no
                // check for an equal entry, and saveLeadDetails on the outer activity persists it.
                // Hiding the field and button first means the row cannot be submitted again.
                if (!editText4.getText().toString().equals("")) {
                    editText4.setVisibility(View.GONE);
                    button4.setVisibility(View.GONE);
                    bHost.outer.configValues.add(editText4.getText().toString());
                    bHost.outer.saveLeadDetails();
                } else {
                    bHost.outer.showError("Please fill detail to add");
                }
                break;

            case 5:
                ActivityLeadDetails3 activity5 = (ActivityLeadDetails3) host;
                ImageView imageView5 = (ImageView) primary;
                FlexboxLayout flexboxLayout5 = (FlexboxLayout) secondary;

                imageView5.setVisibility(View.GONE);
                // The row is inflated with a null parent, so it takes default layout params once
                // added to the flexbox. Hiding the image first stops the add icon from opening a
                // second row.
                View view5 = activity5.layoutInflater.inflate(R.layout.text_btn_layout, null);
                final EditText editText5 = view5.findViewById(R.id.add_txt);
                final Button button5 = view5.findViewById(R.id.add_btn);
                // The new button gets action 7 with the same activity, so its click checks the
                // typed text and stores it as the source of enquiry.
                button5.setOnClickListener(new ClickDispatcher3( activity5, editText5, button5,7));
                flexboxLayout5.addView(view5);
                break;

            case 6:
                ActivityLeadDetails3 activity6 = (ActivityLeadDetails3) host;
                DataSnapshot snapshot6 = (DataSnapshot) primary;
                DataSnapshot nextSnapshot6 = (DataSnapshot) secondary;

                // Both snapshots go to the Yes listener with code 2; No passes null, so nothing is
                // deleted when it is chosen.
                AlertDialog.Builder builder6 = new AlertDialog.Builder(activity6, R.style.AlertDialogCustom);
                builder6.setIcon(R.drawable.icon_white);
                builder6.setTitle("Really Delete?");
                builder6.setMessage("Are you sure you want to delete?");
                builder6.setCancelable(true);
                builder6.setPositiveButton("Yes", new DialogActionListener(activity6, snapshot6, nextSnapshot6, 2));
                builder6.setNegativeButton("No", null);

                builder6.show();
                break;

            case 7:
                ActivityLeadDetails3 h7 = (ActivityLeadDetails3) host;
                EditText editText7 = (EditText) primary;
                Button button7 = (Button) secondary;

                // Spaces are removed only for this check, so a value of spaces alone is rejected
                // while one with surrounding spaces is stored with them. The text replaces
                // source_of_enquiry rather than adding to a list, and saveLead persists the lead.
                if (!editText7.getText().toString().replace(" ", "").equals("")) {
                    editText7.setVisibility(View.GONE);
                    button7.setVisibility(View.GONE);
                    h7.leadModel.source_of_enquiry = editText7.getText().toString();
                    h7.saveLead();
                } else {
                    h7.showError("Please fill detail to add");
                }
                break;

            case 8:
                LeadNameCheckboxBinder h8 = (LeadNameCheckboxBinder) host;
                EditText editText8 = (EditText) primary;
                Button button8 = (Button) secondary;

                // Same pattern as case 4, but the value goes to the activity's propertyTypes list;
                // only the empty string is rejected, and a value already in the list is added
                // again.
                if (!editText8.getText().toString().equals("")) {
                    editText8.setVisibility(View.GONE);
                    button8.setVisibility(View.GONE);
                    h8.activity.propertyTypes.add(editText8.getText().toString());
                    h8.activity.saveLead();
                } else {
                    h8.activity.showError("Please fill detail to add");
                }
                break;

            case 9:
                MessagingActivity activity9 = (MessagingActivity) host;
                Intent whatsappIntent9 = (Intent) primary;
                AlertDialog dialog9 = (AlertDialog) secondary;

                // Limiting the intent to one package makes startActivity throw instead of offering
                // a chooser when that app is missing, and the catch reports it. The dialog is
                // cancelled and sendMessage called only after the launch succeeds, so a failed
                // launch leaves the dialog open and sends nothing.
                whatsappIntent9.setPackage("com.whatsapp.w4b");
                try {
                    activity9.startActivity(whatsappIntent9);
                    dialog9.cancel();
                    Toast.makeText(activity9, "Opening Whatsapp", Toast.LENGTH_SHORT).show();
                    activity9.sendMessage(activity9.type);
                } catch (Exception e) {
                    e.printStackTrace();
                    activity9.showError("Business Whatsapp Not Opening!");
                }
                break;

            case 10:
                LeadDetailsSection h10 = (LeadDetailsSection) host;
                EditText editText10 = (EditText) primary;
                Button button10 = (Button) secondary;

                // Input is checked and saved as in case 4, appending to selectedConfigs; the
                // empty-text message is a Snackbar on the outer root view instead of a showError
                // call.
                if (!editText10.getText().toString().equals("")) {
                    editText10.setVisibility(View.GONE);
                    button10.setVisibility(View.GONE);
                    h10.outer.selectedConfigs.add(editText10.getText().toString());
                    h10.outer.saveLeadDetails();
                } else {
                    Snackbar.make(h10.outer.rootView, "Please fill detail to add", Snackbar.LENGTH_SHORT).show();
                }
                break;

            case 11:
                FollowupTimelineFragment h11 = (FollowupTimelineFragment) host;
                LinearLayout layout11 = (LinearLayout) primary;
                android.widget.CheckBox checkBox = (android.widget.CheckBox) secondary;

                // The host decides which layouts to hide; the checkbox only swaps its drawable to
                // the visible icon, and its checked state is left unchanged.
                h11.showOnlyLayout(layout11);
                checkBox.setButtonDrawable(R.drawable.ic_visible_checkbox);
                break;

            case 12:
                FollowupTimelineFragment h12 = (FollowupTimelineFragment) host;
                DataSnapshot snapshot12 = (DataSnapshot) primary;
                Boolean value12 = (Boolean) secondary;

                // Mirror of case 3 with the opposite swap: after rendering with visibleIndex set
                // to 0, timelineLayout1 is shown and timelineLayout2 hidden.
                h12.visibleIndex = 0;
                h12.renderTimeline(snapshot12, value12);
                h12.timelineLayout1.setVisibility(View.VISIBLE);
                h12.timelineLayout2.setVisibility(View.GONE);
                break;

            case 13:
                BillingActivity h13 = (BillingActivity) host;
                Intent whatsappIntent13 = (Intent) primary;
                AlertDialog dialog13 = (AlertDialog) secondary;

                // Same launch as case 9, but nothing is sent afterwards and success is reported
                // through showSuccess instead of a Toast.
                whatsappIntent13.setPackage("com.whatsapp.w4b");
                try {
                    h13.startActivity(whatsappIntent13);
                    dialog13.cancel();
                    h13.showSuccess("Opening Whatsapp");
                } catch (Exception e) {
                    e.printStackTrace();
                    h13.showError("Business Whatsapp Not Opening!");
                }
                break;

            case 14:
                NotificationFragment h14 = (NotificationFragment) host;
                DatePickerDialog.OnDateSetListener listener14 = (DatePickerDialog.OnDateSetListener) primary;
                Calendar calendar14 = (Calendar) secondary;

                // Fragment form of case 1: the context comes from requireContext, which throws if
                // the fragment is not attached, and the missing from-date message is a green
                // Snackbar.
                if (h14.startDate != null) {
                    DatePickerDialog dp14 = new DatePickerDialog(h14.requireContext(), R.style.AlertDialogCustom, listener14,
                            calendar14.get(Calendar.YEAR), calendar14.get(Calendar.MONTH), calendar14.get(Calendar.DAY_OF_MONTH));
                    dp14.getDatePicker().setMinDate(h14.startDate.getTimeInMillis());
                    dp14.show();
                } else {
                    Snackbar snackbar = Snackbar.make(h14.rootView, "Please select from date first", Snackbar.LENGTH_SHORT);
                    snackbar.setBackgroundTint(h14.requireContext().getResources().getColor(R.color.green));
                    snackbar.show();
                }
                break;

            case 15:
                ReminderFragment h15 = (ReminderFragment) host;
                DatePickerDialog.OnDateSetListener listener15 = (DatePickerDialog.OnDateSetListener) primary;
                Calendar calendar15 = (Calendar) secondary;

                DatePickerDialog datePicker15 = new DatePickerDialog(h15.requireContext(), R.style.AlertDialogCustom, listener15,
                        calendar15.get(Calendar.YEAR), calendar15.get(Calendar.MONTH), calendar15.get(Calendar.DAY_OF_MONTH));
                // A from-date picker: an end date, if chosen, caps the range, so with an end on
                // the 20th later days are disabled; with no end date any day may be picked. The
                // dialog is built before the check, so it opens either way.
                if (h15.rangeEnd != null) {
                    datePicker15.getDatePicker().setMaxDate(h15.rangeEnd.getTimeInMillis());
                }
                datePicker15.show();
                break;

            case 16:
                IntegrationActivity h16 = (IntegrationActivity) host;
                MessageRecord model16 = (MessageRecord) primary;
                EditText responseEditText16 = (EditText) secondary;

                // Integration runs only with empanelment details; an empty string blocks it. The
                // model is saved once before the request, still with its old enabled value, and
                // saved again with enabled set only when the response contains Success.
                if (!h16.empanelmentDetails.equals("")) {
                    Log.d("TAG", String.valueOf(model16));
                    Log.d("TAG", String.valueOf(model16.variables));
                    Log.d("TAG", model16.key);
                    Log.e("TAG Integration Model", String.valueOf(model16.getVariables()));
                    h16.integrationRef.child(model16.key).setValue(model16);
                    responseEditText16.setVisibility(View.VISIBLE);
                    try {
                        StringBuilder sb = new StringBuilder();
                        // Each variable becomes an &key=value pair after the fixed parameters.
                        // Since matches tests the whole key, only empty keys and keys of exactly
                        // one non-alphanumeric character are skipped. For variables {a=1, b=2} the
                        // tail is &a=1&b=2, in the map's iteration order. A non-String value makes
                        // the cast throw, which the catch below takes.
                        for (String key2 : model16.variables.keySet()) {
                            if (!key2.equals("") && !key2.matches("[^A-Za-z0-9]")) {
                                String value = (String) model16.variables.get(key2);
                                sb.append("&").append(key2).append("=").append(value);
                            }
                        }

                        String str = "https://propdesk.example/cron_api/all_apis.php?group_id=" + model16.group_id
                                + "&tokens=" + h16.portalTokens.get(h16.selectedPortal)
                                + "&type=" + model16.type + sb;
                        // The fetched text is written into the visible response field and the
                        // success test reads it back from there; Success is matched as a
                        // case-sensitive substring anywhere in that text.
                        responseEditText16.setText(h16.fetchUrl(str));
                        responseEditText16.setVisibility(View.VISIBLE);

                        if (responseEditText16.getText().toString().contains("Success")) {
                            h16.showSuccess("API Integrated Successfully!");
                            model16.enabled = "true";
                            h16.integrationRef.child(model16.key).setValue(model16);
                            h16.showResultDialog("You have successfully integrated API with the property listing portals. " +
                                    "<br><br>Now sit back and enjoy the leads flow through your Propdesk account.");
                        } else {
                            h16.showError("Error, Contact us to fix the issue!");
                            h16.showResultDialog("Your attempt to integrate API with Propdesk account has failed. " +
                                    "<br><br>Kindly get in touch with the property listing portal RM to fix the technical glitch.");
                        }
                    } catch (Exception e) {
                        // Failures while building the request, fetching or saving are only
                        // printed; the save made before this block has already taken place.
                        e.printStackTrace();
                    }
                } else {
                    h16.showError("Empanelment details not found!");
                }
                break;

            case 17:
                LeadSectionsFragment h17 = (LeadSectionsFragment) host;
                LinearLayout group17 = (LinearLayout) primary;
                ImageView arrow17 = (ImageView) secondary;

                // Accordion behavior: the state is read before every group is hidden, and only a
                // group that was hidden reopens. Clicking a closed group 2 closes all four, then
                // shows group 2 with its arrow at -90; clicking it again while open leaves all
                // four closed with arrows at 90.
                boolean expand17 = group17.getVisibility() != View.VISIBLE;
                h17.group1.setVisibility(View.GONE);
                h17.group2.setVisibility(View.GONE);
                h17.group3.setVisibility(View.GONE);
                h17.group4.setVisibility(View.GONE);

                h17.arrow1.setRotation(90);
                h17.arrow2.setRotation(90);
                h17.arrow3.setRotation(90);
                h17.arrow4.setRotation(90);

                if (expand17) {
                    group17.setVisibility(View.VISIBLE);
                    arrow17.setRotation(-90);
                } else {
                    group17.setVisibility(View.GONE);
                }
                break;

            case 18:
                LeadsFragment h18 = (LeadsFragment) host;
                DatePickerDialog.OnDateSetListener listener18 = (DatePickerDialog.OnDateSetListener) primary;
                Calendar calendar18 = (Calendar) secondary;

                DatePickerDialog datePicker18 = new DatePickerDialog(h18.getContext(), R.style.AlertDialogCustom, listener18,
                        calendar18.get(Calendar.YEAR), calendar18.get(Calendar.MONTH), calendar18.get(Calendar.DAY_OF_MONTH));
                // Same cap as case 15, using calendarTo; the context comes from getContext, which
                // returns null when the fragment is detached, rather than from requireContext as
                // in cases 14 and 15.
                if (h18.calendarTo != null) {
                    datePicker18.getDatePicker().setMaxDate(h18.calendarTo.getTimeInMillis());
                }
                datePicker18.show();
                break;

            case 19:
                LinearLayout time19 = (LinearLayout) primary;
                ImageView arrow19 = (ImageView) secondary;
                ArrayList<View> listViews19 = (ArrayList<View>) host;

                // Collapsing clears the container, and expanding clears it again before re-adding
                // every stored view, so a view is never added while it already has this parent,
                // which addView rejects with an IllegalStateException. The arrow turns to 90 when
                // open and back to 0 when closed.
                if (time19.getVisibility() == View.VISIBLE) {
                    time19.setVisibility(View.GONE);
                    time19.removeAllViews();
                    arrow19.setRotation(0);
                } else {
                    time19.removeAllViews();
                    time19.setVisibility(View.VISIBLE);
                    for (View view : listViews19) {
                        time19.addView(view);
                    }
                    arrow19.setRotation(90);
                }
                break;

            default:
                // Reached for every action code without a case above; this filter form checks the
                // outer activity's rangeStart exactly as case 1 does and shows the error through
                // that activity.
                UserActivity.FilterSelectionListener h20 = (UserActivity.FilterSelectionListener) host;
                DatePickerDialog.OnDateSetListener listener20 = (DatePickerDialog.OnDateSetListener) primary;
                Calendar calendar20 = (Calendar) secondary;

                if (h20.outer.rangeStart != null) {
                    DatePickerDialog dp20 = new DatePickerDialog(h20.outer, R.style.AlertDialogCustom, listener20,
                            calendar20.get(Calendar.YEAR), calendar20.get(Calendar.MONTH), calendar20.get(Calendar.DAY_OF_MONTH));
                    dp20.getDatePicker().setMinDate(h20.outer.rangeStart.getTimeInMillis());
                    dp20.show();
                } else {
                    h20.outer.showError("Please select from date first");
                }
                break;
        }
    }
}
