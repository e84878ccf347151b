/*
 * Dispatches clicks for several screens by an integer code chosen at construction, along with an
 * owner object and two arguments that each branch casts to fixed types. Branches save lead edits,
 * open date pickers limited by a stored range boundary, launch an intent, swap timeline layouts,
 * or build a user settings dialog whose controls are wired to further listeners and two
 * single-value database reads. ClickActionListener2 creates instances with code 2 for its inline
 * project editor and code 10 for its from-date label, so the two classes must agree on the object
 * types passed for those codes.
 */
package app.ui.listeners;

import androidx.appcompat.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Toast;

import app.constants.FollowupTimelineFragment;
import app.leads2.ChannelPartner;
import app.listeners.ProjectFieldSaver;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;
import app.usermanagement.listeners.ActivateStatusCallback;
import app.usermanagement.listeners.ActiveStatusCallback;
import app.usermanagement.listeners.ChannelSpinnerListener;
import app.usermanagement.listeners.StatusSpinnerListener;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailReloadListener;
import app.lead.listeners.DetailsListener;
import com.privavex.channelpartner.ui.leadactivity.MessagingActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.switchmaterial.SwitchMaterial;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

/**
 * Click listener shared by several screens; {@code action} selects which handler runs
 * and the three objects carry that handler's owner and arguments.
 */
public final class MultiClickListener implements View.OnClickListener {

    /**
     * Codes 0 to 9 have their own cases. Any other value, such as the 10 used for date labels,
     * runs the default end-date picker and needs a UserActivity source.
     */
    public final int action;
    public final Object source;
    /**
     * First and second are the branch's arguments; their types depend on action and range from
     * views and database references to a Calendar or date listener.
     */
    public final Object first;
    public final Object second;

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Forwards the row's view holder and its ChannelPartner to the UserListAdapter.
            case 0:
                ((UserListAdapter) source).handleRowClick((UserListAdapter.UserViewHolder) first, (ChannelPartner) second);
                break;
            case 1:
                AddProjectToLead activity = (AddProjectToLead) source;
                DatabaseReference projectRef = (DatabaseReference) first;
                DatabaseReference leadRef = (DatabaseReference) second;
                // An empty selection only shows a prompt and stays on this screen.
                if (activity.selectedIds.isEmpty()) {
                    activity.showMessage("Please Select Projects");
                } else {
                    Log.d("TAG", String.valueOf(activity.selectedIds));
                    // The toast and the back navigation happen immediately. Each selected project
                    // is read once asynchronously, and its ProjectFieldSaver gets the lead
                    // reference and project ID when that read returns, possibly after the screen
                    // has closed.
                    Toast.makeText(activity.getApplicationContext(), "Projects Added Successfully", Toast.LENGTH_SHORT).show();
                    for (int i = 0; i < activity.selectedIds.size(); i++) {
                        String projectId=activity.selectedIds.get(i);
                        projectRef.child(projectId).addListenerForSingleValueEvent(new ProjectFieldSaver( leadRef,projectId));
                    }
                    activity.onBackPressed();
                }

                break;
            case 2:

                DetailsListener contextProject = (DetailsListener) source;
                EditText input = (EditText) first;
                Button btn = (Button) second;
                // Empty input keeps the editor visible and shows a prompt; otherwise the editor is
                // hidden and the name is added.
                if (!input.getText().toString().equals("")) {
                    input.setVisibility(View.GONE);
                    btn.setVisibility(View.GONE);
                    // The existing value counts as empty once it is trimmed and stripped of spaces
                    // and commas. So " , " is replaced by the input, while "Tower A" plus the
                    // input "B" becomes "Tower A,B".
                    if (contextProject.parent.activity.interestedProject.trim().replace(" ", "").replace(",", "").equals("")) {
                        contextProject.parent.activity.interestedProject = input.getText().toString();
                    } else {
                        contextProject.parent.activity.interestedProject = contextProject.parent.activity.interestedProject + "," + input.getText().toString();
                    }
                    // The model is updated before saveLead so the saved lead holds the new
                    // list.
                    contextProject.parent.activity.leadModel.setIntrested_project(contextProject.parent.activity.interestedProject);
                    contextProject.parent.activity.saveLead();
                    // The notification text embeds the whole combined list, not just the newly
                    // added name.
                    if (contextProject.parent.activity.showNotifications) {
                        contextProject.parent.activity.sendEmailUpdate("You have made changes to the lead project for " + contextProject.parent.activity.leadModel.getLead_name() + " by adding " + contextProject.parent.activity.interestedProject + " project.");
                    }

                } else {
                    contextProject.parent.activity.showMessage("Please fill detail to add");
                }
                break;
            case 3:

                LeadDetailActivity contextChip = (LeadDetailActivity) source;
                ArrayList<String> locObj = (ArrayList<String>) first;
                String lTxt = (String) second;
                // remove drops only the first equal entry and leaves the list unchanged when lTxt
                // is absent; either way the chips are rebuilt from the list and the lead is saved.
                locObj.remove(lTxt);
                contextChip.addLocationChips(locObj);
                contextChip.saveLead();
                break;
            case 4:

                LeadDetailReloadListener contextBudget = (LeadDetailReloadListener) source;
                EditText bdgInput = (EditText) first;
                Button bgtBtn = (Button) second;
                if (!bdgInput.getText().toString().equals("")) {
                    bdgInput.setVisibility(View.GONE);
                    bgtBtn.setVisibility(View.GONE);
                    // The typed budget is appended to selectedBudgets and the lead is saved; the
                    // hidden editor stays attached to its parent.
                    contextBudget.activity.selectedBudgets.add(bdgInput.getText().toString());
                    contextBudget.activity.saveLead();
                } else {
                    contextBudget.activity.showMessage("Please fill detail to add");
                }
                break;

            case 5:

                MessagingActivity contextMsg = (MessagingActivity) source;
                Intent whatsappIntent = (Intent) first;
                AlertDialog dialog = (AlertDialog) second;
                // setPackage limits the intent to that one app package. If nothing there handles
                // it, startActivity throws and the steps after it do not run.
                whatsappIntent.setPackage("com.whatsapp");

                contextMsg.startActivity(whatsappIntent);
                dialog.cancel();
                Toast.makeText(contextMsg, "Opening Whatsapp", Toast.LENGTH_SHORT).show();
                // The dialog is cancelled and sendMessage is called only after the intent has
                // started.
                contextMsg.sendMessage(contextMsg.type);

                break;
            case 6:

                FollowupTimelineFragment contextTL = (FollowupTimelineFragment) source;
                DataSnapshot tlSnap = (DataSnapshot) first;
                Boolean reloadFlag = (Boolean) second;
                // visibleIndex is reset to 0 before renderTimeline runs; afterwards the second
                // layout is shown in place of the first.
                contextTL.visibleIndex = 0;
                contextTL.renderTimeline(tlSnap, reloadFlag);
                contextTL.timelineLayout1.setVisibility(View.GONE);
                contextTL.timelineLayout2.setVisibility(View.VISIBLE);

                break;
            case 7:

                NotificationFragment contextNotif = (NotificationFragment) source;
                String listName = (String) first;
                List filteredReminders = (List) second;
                // Shows the given list under the given name, so one branch serves any reminder
                // category.
                contextNotif.displayReminders(listName, filteredReminders);

                break;
            case 8:

                ReminderFragment contextRem = (ReminderFragment) source;
                DatePickerDialog.OnDateSetListener dateSetListener = (DatePickerDialog.OnDateSetListener) first;
                Calendar calendar = (Calendar) second;
                // The end date depends on a start date. With rangeStart unset only a snackbar
                // appears; otherwise the picker opens with its minimum at rangeStart, so no
                // earlier day can be chosen.
                if (contextRem.rangeStart != null) {
                    DatePickerDialog datePickerDialog = new DatePickerDialog(
                            contextRem.requireContext(),
                            R.style.AlertDialogCustom,
                            dateSetListener,
                            calendar.get(Calendar.YEAR),
                            calendar.get(Calendar.MONTH),
                            calendar.get(Calendar.DAY_OF_MONTH)
                    );
                    datePickerDialog.getDatePicker().setMinDate(contextRem.rangeStart.getTimeInMillis());
                    datePickerDialog.show();
                } else {
                    Snackbar noStart = Snackbar.make(contextRem.rootView, "Please select from date first", Snackbar.LENGTH_SHORT);
                    noStart.setBackgroundTint(contextRem.requireContext().getResources().getColor(R.color.green));
                    noStart.show();
                }

                break;
            case 9:

                UserActivity contextUser = (UserActivity) source;
                DatabaseReference userRef = (DatabaseReference) first;
                DatabaseReference adminRef = (DatabaseReference) second;

                AlertDialog.Builder builder = new AlertDialog.Builder(contextUser, R.style.AlertDialogCustom);
                LayoutInflater inflater = contextUser.getLayoutInflater();
                // The settings dialog is inflated fresh on each click, with new listeners for its
                // controls.
                final View dialogView = inflater.inflate(R.layout.activity_user_settings, null);

                Spinner channelSpinner    = (Spinner) dialogView.findViewById(R.id.activate_status2);
                ImageView channelIcon     = (ImageView) dialogView.findViewById(R.id.activate_indigator2);
                ImageView leadIcon        = (ImageView) dialogView.findViewById(R.id.active_indigator);
                Spinner leadSpinner       = (Spinner) dialogView.findViewById(R.id.active_status);
                SwitchMaterial adminToggle = (SwitchMaterial) dialogView.findViewById(R.id.admin_switch);
                // The switch starts checked only when role is exactly admin; its clicks go to
                // StatusClickListener code 8 along with both database references.
                adminToggle.setChecked(contextUser.role.equals("admin"));
                adminToggle.setOnClickListener(new StatusClickListener(contextUser, adminToggle, userRef, adminRef, 8));
                channelSpinner.setOnItemSelectedListener(new ChannelSpinnerListener(contextUser, channelSpinner, channelIcon));
                ImageView leadIconCopy = (ImageView) dialogView.findViewById(R.id.active_indigator);
                leadSpinner.setOnItemSelectedListener(new StatusSpinnerListener(contextUser, leadSpinner, leadIconCopy));
                contextUser.activeListener   = new ActiveStatusCallback(contextUser, leadSpinner, leadIconCopy);
                contextUser.activateListener = new ActivateStatusCallback(contextUser, channelSpinner, leadIconCopy);
                // The new callbacks are stored on the activity first, then each is attached for
                // one read of its node; the results go to the spinners and icon passed to them.
                contextUser.activeNode.addListenerForSingleValueEvent(contextUser.activeListener);
                contextUser.activateNode.addListenerForSingleValueEvent(contextUser.activateListener);
                builder.setTitle("User Settings");
                builder.setCancelable(true);
                builder.setIcon(R.drawable.icon_white);
                builder.setView(dialogView);
                // Close uses a shared cancel listener; because cancelable is true, the back button
                // also dismisses the dialog.
                builder.setPositiveButton("Close", DialogCancelListener2.USER_CANCEL);
                builder.show();

                break;
            default:

                UserActivity contextUser2 = (UserActivity) source;
                DatePickerDialog.OnDateSetListener rangeEndListener = (DatePickerDialog.OnDateSetListener) first;
                Calendar calendarEnd = (Calendar) second;
                // Opens on the passed calendar's date. The maximum is applied only when rangeEnd
                // is set, so with no end bound any date can be picked.
                DatePickerDialog endPicker = new DatePickerDialog(
                        contextUser2,
                        R.style.AlertDialogCustom,
                        rangeEndListener,
                        calendarEnd.get(Calendar.YEAR),
                        calendarEnd.get(Calendar.MONTH),
                        calendarEnd.get(Calendar.DAY_OF_MONTH)
                );
                if (contextUser2.rangeEnd != null) {
                    endPicker.getDatePicker().setMaxDate(contextUser2.rangeEnd.getTimeInMillis());
                }
                endPicker.show();

                break;
        }
    }

    /**
     * Arguments come as owner, first, second and then the code.
     */
    public MultiClickListener(Object obj0, Object obj1, Object obj2, int caseVal) {
        action = caseVal;
        source = obj0;
        first = obj1;
        second = obj2;
    }
}
