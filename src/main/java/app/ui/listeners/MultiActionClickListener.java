/*
 * Dispatches a click to one of seventeen actions chosen by mode: toggling or forwarding a user
 * row, opening date pickers capped by an end date, confirming deletions, refreshing a timeline,
 * appending typed values to lead fields and saving, adding sub-status inputs, launching messaging
 * intents and opening a list dialog. As in DialogActionClickListener, context, target and extra
 * are plain Objects cast inside each case, so a mismatch between mode and the passed objects
 * throws ClassCastException on click. Mode 5 builds an add-field row whose button uses
 * DialogActionClickListener mode 5, and mode 14 hands each new sub-status field to a
 * SubStatusTextWatcher.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailRetryListener;
import app.lead.listeners.EditorHandler;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;
import com.privavex.channelpartner.ui.menu.BillingActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity.DateListenerOwner;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;

import app.constants.DeleteItemListener;
import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsCallback;
import app.leads.LeadStatusFragment;
import app.leads.SubStatusTextWatcher;
import app.lead.listeners.RemoveItemClickListener;
import app.leads2.ChannelPartner;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import com.google.firebase.database.DataSnapshot;

public final class MultiActionClickListener implements View.OnClickListener {
    /**
     * Chosen at construction; values 0 to 15 select a case, and anything else runs the default
     * date-picker branch.
     */
    public final int mode;
    public final Object context;
    public final Object target;
    public final Object extra;

    public MultiActionClickListener(Object context, Object target, Object extra, int mode) {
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
                UserListAdapter adapter = (UserListAdapter) context;
                UserListAdapter.UserViewHolder holder = (UserListAdapter.UserViewHolder) target;
                ChannelPartner data = (ChannelPartner) extra;
                // Rows forward to handleRowClick when leadDetails is set or mode is non-empty;
                // only with no leadDetails and an empty mode does the click expand or collapse the
                // row's detail sections.
                if (adapter.leadDetails != null || !adapter.mode.equals("")) {
                    adapter.handleRowClick(holder, data);
                } else {
                    // callHistoryLayout alone decides the toggle: if it is VISIBLE, all three
                    // sections become GONE; otherwise all three become VISIBLE, which brings them
                    // back in step even if they differed.
                    if (holder.callHistoryLayout.getVisibility() == View.VISIBLE) {
                        holder.callHistoryLayout.setVisibility(View.GONE);
                        holder.timelineLayout.setVisibility(View.GONE);
                        holder.settingsLayout.setVisibility(View.GONE);
                    } else {
                        holder.callHistoryLayout.setVisibility(View.VISIBLE);
                        holder.timelineLayout.setVisibility(View.VISIBLE);
                        holder.settingsLayout.setVisibility(View.VISIBLE);
                    }
                }
                return;
            }
            case 1: {
                Notification activity = (Notification) context;
                DatePickerDialog.OnDateSetListener listener = (DatePickerDialog.OnDateSetListener) target;
                Calendar calendar = (Calendar) extra;
                // Opens on calendar's YEAR, MONTH and DAY_OF_MONTH (fields 1, 2 and 5); the max
                // date is applied only when rangeEnd exists, so with no end chosen every later
                // date stays selectable.
                DatePickerDialog datePickerDialog = new DatePickerDialog(activity, R.style.AlertDialogCustom, listener, calendar.get(1), calendar.get(2), calendar.get(5));
                if (activity.rangeEnd != null) {
                    datePickerDialog.getDatePicker().setMaxDate(activity.rangeEnd.getTimeInMillis());
                }
                datePickerDialog.show();
                return;
            }
            case 2: {
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) context;
                ArrayList inflater = (ArrayList) target;
                String position = (String) extra;
                // The click itself deletes nothing: RemoveItemClickListener receives the activity,
                // list and position only when the user confirms, and the no button has a null
                // listener, so it just closes the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Delete entry");
                builder.setMessage("Are you sure you want to delete this location?");
                builder.setPositiveButton(android.R.string.yes, new RemoveItemClickListener(activity, inflater, position));
                builder.setNegativeButton(android.R.string.no, null);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
                return;
            }
            case 3: {
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) context;
                DataSnapshot timelineEntry = (DataSnapshot) target;
                Boolean inflater = (Boolean) extra;
                // The highlight index is reset before populateTimeline runs; then layout 1 is
                // shown (0 is VISIBLE) and layout 2 is hidden (8 is GONE).
                activity.highlightedTimelineIndex = 0;
                activity.populateTimeline(timelineEntry, inflater);
                activity.timelineLayout1.setVisibility(0);
                activity.timelineLayout2.setVisibility(8);
                return;
            }
            case 4: {
                EditorHandler handler = (EditorHandler) context;
                EditText text = (EditText) target;
                Button button = (Button) extra;
                if (!text.getText().toString().equals("")) {
                    text.setVisibility(8);
                    button.setVisibility(8);
                    // Projects are kept as one comma-joined string: empty plus "A" gives "A", and
                    // "A" plus "B" gives "A,B". Nothing is de-duplicated, so adding "A" again
                    // gives "A,B,A".
                    if (!handler.activity.interestedProjects.equals("")) {
                        handler.activity.interestedProjects += "," + text.getText().toString();
                    } else {
                        handler.activity.interestedProjects = text.getText().toString();
                    }
                    // The joined string is written to the intrested_project child, spelled as the
                    // stored key, before saveLeadDetails runs.
                    handler.activity.leadRef.child("intrested_project").setValue(handler.activity.interestedProjects);
                    handler.activity.saveLeadDetails();
                } else {
                    handler.activity.showError("Please fill detail to add");
                }
                return;
            }
            case 5: {
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) context;
                ImageView imageView = (ImageView) target;
                FlexboxLayout flexBoxLayout = (FlexboxLayout) extra;
                // Hides the add icon and appends an inflated text-and-button row to the flexbox;
                // inflating with a null parent means the XML root's layout parameters are not
                // applied.
                imageView.setVisibility(8);
                View view1 = activity.layoutInflater.inflate(R.layout.text_btn_layout, null);
                EditText editText = view1.findViewById(R.id.add_txt);
                Button button = view1.findViewById(R.id.add_btn);
                // The new button gets DialogActionClickListener mode 5, which rejects
                // whitespace-only text, hides this row's input and button, adds the text to
                // propertyTypes and calls saveLead.
                button.setOnClickListener(new DialogActionClickListener(activity, editText, button, 5));
                flexBoxLayout.addView(view1);
                return;
            }
            case 6: {
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) context;
                DataSnapshot statusEntry = (DataSnapshot) target;
                DataSnapshot inflater = (DataSnapshot) extra;
                // Passes the keys of both snapshots, not their values, plus true to
                // showStatusDialog.
                activity.showStatusDialog(statusEntry.getKey(), inflater.getKey(), true);
                return;
            }
            case 7: {
                LeadDetailRetryListener listener = (LeadDetailRetryListener) context;
                EditText text = (EditText) target;
                Button button = (Button) extra;
                // Non-empty text is hidden with its button, added to selectedConfigs and saved
                // with saveLead; whitespace-only text passes, because only the exact empty string
                // is rejected.
                if (!text.getText().toString().equals("")) {
                    text.setVisibility(8);
                    button.setVisibility(8);
                    listener.activity.selectedConfigs.add(text.getText().toString());
                    listener.activity.saveLead();
                } else {
                    listener.activity.showError("Please fill detail to add");
                }
                return;
            }
            case 8: {
                MessagingActivity activity = (MessagingActivity) context;
                Intent intent = (Intent) target;
                AlertDialog dialog = (AlertDialog) extra;
                // startActivity is the first call in the try, so if it throws, the dialog stays
                // open, no toast appears and sendMessage is skipped; the trace is printed and the
                // failure is reported through showError.
                intent.setPackage("com.whatsapp");
                try {
                    activity.startActivity(intent);
                    dialog.cancel();
                    Toast.makeText(activity, "Opening Whatsapp", Toast.LENGTH_SHORT).show();
                    activity.sendMessage(activity.type);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    activity.showError("Whatsapp Not Opening!");
                }
                return;
            }
            case 9: {
                LeadDetailFragment fragment = (LeadDetailFragment) context;
                ArrayList inflater = (ArrayList) target;
                String position = (String) extra;
                // Uses the same confirmation flow as mode 2 but for a fragment, so the dialog is
                // built on fragment.getContext() and a confirmation goes to DeleteItemListener.
                AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext());
                builder.setTitle("Delete entry");
                builder.setMessage("Are you sure you want to delete this location?");
                builder.setPositiveButton(android.R.string.yes, new DeleteItemListener(fragment, inflater, position));
                builder.setNegativeButton(android.R.string.no, null);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.show();
                return;
            }
            case 10: {
                LeadDetailsCallback callback = (LeadDetailsCallback) context;
                EditText text = (EditText) target;
                Button button = (Button) extra;
                if (!text.getText().toString().equals("")) {
                    text.setVisibility(8);
                    button.setVisibility(8);
                    // placeText grows as a comma-joined list exactly like interestedProjects in
                    // mode 4 and is written to the same intrested_project key; empty input shows a
                    // short Snackbar (-1 is LENGTH_SHORT) on rootView.
                    if (!callback.owner.placeText.equals("")) {
                        callback.owner.placeText += "," + text.getText().toString();
                    } else {
                        callback.owner.placeText = text.getText().toString();
                    }
                    callback.owner.leadRef.child("intrested_project").setValue(callback.owner.placeText);
                    callback.owner.saveLeadDetails();
                } else {
                    Snackbar.make(callback.owner.rootView, "Please fill detail to add", -1).show();
                }
                return;
            }
            case 11: {
                BillingActivity activity = (BillingActivity) context;
                Intent intent = (Intent) target;
                AlertDialog dialog = (AlertDialog) extra;
                // Works like mode 8 but for the billing screen: success is reported with
                // showMessage, and no sendMessage call follows.
                intent.setPackage("com.whatsapp");
                try {
                    activity.startActivity(intent);
                    dialog.cancel();
                    activity.showMessage("Opening Whatsapp");
                } catch (Exception exc) {
                    exc.printStackTrace();
                    activity.showError("Whatsapp Not Opening!");
                }
                return;
            }
            case 12: {
                NotificationFragment fragment = (NotificationFragment) context;
                DatePickerDialog.OnDateSetListener listener = (DatePickerDialog.OnDateSetListener) target;
                Calendar calendar = (Calendar) extra;
                // requireContext throws IllegalStateException if the fragment is not attached when
                // the click arrives; otherwise the picker is capped at endDate when one is set.
                DatePickerDialog datePickerDialog = new DatePickerDialog(fragment.requireContext(), R.style.AlertDialogCustom, listener, calendar.get(1), calendar.get(2), calendar.get(5));
                if (fragment.endDate != null) {
                    datePickerDialog.getDatePicker().setMaxDate(fragment.endDate.getTimeInMillis());
                }
                datePickerDialog.show();
                return;
            }
            case 13: {
                ReminderFragment fragment = (ReminderFragment) context;
                String code = (String) target;
                List pathHolder = (List) extra;
                // The code string and list go to populateList unchanged.
                fragment.populateList(code, pathHolder);
                return;
            }
            case 14: {
                LeadStatusFragment fragment = (LeadStatusFragment) context;
                EditText otpBox = (EditText) target;
                LinearLayout statusContainer = (LinearLayout) extra;
                // The status name typed in otpBox is the map key; an empty name shows a toast and
                // adds nothing.
                if (!otpBox.getText().toString().equals("")) {
                    // fingerprint becomes the index the new blank sub-status takes in that key's
                    // list. An existing list of two entries gives index 2 and grows to three,
                    // while a missing or null list is replaced by a one-element list and the index
                    // stays 0.
                    int fingerprint = 0;
                    if (fragment.subStatusMap.containsKey(otpBox.getText().toString()) && fragment.subStatusMap.get(otpBox.getText().toString()) != null) {
                        fingerprint = fragment.subStatusMap.get(otpBox.getText().toString()).size();
                        ArrayList alpha = fragment.subStatusMap.get(otpBox.getText().toString());
                        alpha.add("");
                        fragment.subStatusMap.put(otpBox.getText().toString(), alpha);
                    } else {
                        ArrayList alpha = new ArrayList();
                        alpha.add("");
                        fragment.subStatusMap.put(otpBox.getText().toString(), alpha);
                    }
                    // Each click adds one borderless field to statusContainer; the field is
                    // focusable and takes focus only when isEditable is true, and the float
                    // setTextSize uses sp units.
                    EditText editText = new EditText(fragment.context);
                    editText.setFocusable(fragment.isEditable);
                    editText.setText("");
                    int color = fragment.requireContext().getResources().getColor(R.color.transparent);
                    editText.setBackgroundColor(color);
                    editText.setTextSize(14);
                    if (fragment.isEditable)
                        editText.requestFocus();
                    // The watcher receives the fragment, the new field, the status name box and
                    // the index computed above.
                    SubStatusTextWatcher textWatcher = new SubStatusTextWatcher(fragment, editText, otpBox, fingerprint);
                    editText.addTextChangedListener(textWatcher);
                    statusContainer.addView(editText);
                } else {
                    Toast.makeText(fragment.context, "Please give status name", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case 15: {
                UserActivity activity = (UserActivity) context;
                ArrayList inflater = (ArrayList) target;
                HashMap position = (HashMap) extra;
                // Opens the lead list dialog with the fixed label Total, the passed list and the
                // passed map.
                activity.showLeadListDialog(inflater, "Total", position);
                return;
            }
            default: {
                DateListenerOwner listenerOwner = (DateListenerOwner) context;
                DatePickerDialog.OnDateSetListener listener = (DatePickerDialog.OnDateSetListener) target;
                Calendar calendar = (Calendar) extra;
                // The owner activity hosts the picker; as in mode 1, rangeEnd caps the date only
                // when it is set.
                DatePickerDialog datePickerDialog = new DatePickerDialog(listenerOwner.owner, R.style.AlertDialogCustom, listener, calendar.get(1), calendar.get(2), calendar.get(5));
                if (listenerOwner.owner.rangeEnd != null) {
                    datePickerDialog.getDatePicker().setMaxDate(listenerOwner.owner.rangeEnd.getTimeInMillis());
                }
                datePickerDialog.show();
                return;
            }
        }
    }
}
