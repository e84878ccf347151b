/*
 * Sends a view click to one of seventeen behaviours, cases 0 to 15 plus a default, chosen by the
 * integer fixed at construction. Each case casts target and payload to the types it expects, so a
 * caller must pair the action code with matching objects or onClick throws ClassCastException.
 * Cases open activities through Intent extras, dismiss dialogs, load a URL, or call a screen's own
 * methods to rebuild chips, reminders or timelines and save the lead. Any code outside 0 to 15
 * runs the default, which copies an EditText's text to the clipboard. The listener keeps no state
 * beyond its three final fields, so one instance serves every click on its view.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.google.android.play.core.appupdate.AppUpdateManager;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.ViewDeveloper;
import com.privavex.channelpartner.ui.help_support.HabWebview;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailReloadListener;
import com.privavex.channelpartner.ui.usermanagement.CallActivity;

import app.integration.ui.IntegrationListPresenter;
import app.listeners.UpdateDialogHandler;
import app.lead.listeners.DetailsListener;
import app.constants.LeadDetailFragment;
import app.leads2.ChannelPartner;
import app.leads2.Developer;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;

import java.util.List;
import com.google.firebase.database.DataSnapshot;

// Shared click listener; action selects which screen's handler runs with target and payload.
public final class ActionClickListener implements View.OnClickListener
{
    /**
     * Object the chosen case reads fields from or calls into; its runtime type must match that
     * case's cast, for example a DeveloperAdapter for action 0.
     */
    public final Object target;
    /**
     * Per-click data for the case: a model, Dialog, List, view, Boolean flag, String or
     * DataSnapshot, depending on action, and cast without checks.
     */
    public final Object payload;
    /**
     * Any value other than 0 to 15 falls through to the clipboard-copy default, which needs an
     * IntegrationListPresenter target.
     */
    public final int action;
    
    /**
     * Stores the three values as given and validates nothing, so a mismatched target, payload and
     * action only fails when the view is clicked.
     */
    public ActionClickListener(final Object target, final Object payload, final int action) {
        this.action = action;
        this.target = target;
        this.payload = payload;
    }
    
    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0: {
                // The Developer goes under the "dev_model" extra; putExtra with that object
                // compiles only because Developer is Serializable or Parcelable.
                final DeveloperAdapter developerAdapter = (DeveloperAdapter)this.target;
                final Developer developer = (Developer)this.payload;
                final Intent intent = new Intent(developerAdapter.context, (Class)ViewDeveloper.class);
                intent.putExtra("dev_model", developer);
                developerAdapter.context.startActivity(intent);
                break;
            }
            case 1: {
                final UserListAdapter channelPartnerAdapter = (UserListAdapter)this.target;
                final ChannelPartner channelPartner = (ChannelPartner)this.payload;
                // CallActivity gets the partner's cp_id and name as separate extras and the whole
                // ChannelPartner under "associate".
                final Intent intent2 = new Intent(channelPartnerAdapter.context, (Class)CallActivity.class);
                intent2.putExtra("user_id", channelPartner.cp_id);
                intent2.putExtra("user_name", channelPartner.name);
                intent2.putExtra("associate", channelPartner);
                channelPartnerAdapter.context.startActivity(intent2);
                break;
            }
            case 2: {
                final AddProjectToLead addProjectToLead = (AddProjectToLead)this.target;
                final CompoundButton checkBox = (CheckBox)this.payload;
                // XOR with true inverts the current state, so each click toggles the box, and
                // rebuildViews runs after the toggle so it sees the new checked state.
                checkBox.setChecked(checkBox.isChecked() ^ true);
                addProjectToLead.rebuildViews();
                break;
            }
            case 3: {
                final MainActivity mainActivity = (MainActivity)this.target;
                final Dialog dialog = (Dialog)this.payload;
                // The dialog is closed first; when the activity has no AppUpdateManager, the click
                // does nothing more.
                dialog.dismiss();
                final AppUpdateManager appUpdateManager = mainActivity.appUpdateManager;
                if (appUpdateManager != null) {
                    appUpdateManager.completeUpdate();
                }
                break;
            }
            case 4: {
                final UpdateDialogHandler updateDialogHandler = (UpdateDialogHandler)this.target;
                final Dialog dialog2 = (Dialog)this.payload;
                dialog2.dismiss();
                // playStoreUrl is parsed when clicked and opened with a generic ACTION_VIEW
                // intent, so whatever app handles that URI shows it.
                final Uri uri = Uri.parse(updateDialogHandler.activity.playStoreUrl);
                final Intent intent3 = new Intent("android.intent.action.VIEW", uri);
                updateDialogHandler.activity.startActivity(intent3);
                break;
            }
            case 5: {
                final Notification filterListener = (Notification)this.target;
                final List list = (List)this.payload;
                // Passes the payload list with the "followup" key; cases 14 and 15 do the same
                // with "general" and "all" on other screens.
                filterListener.displayReminders("followup", list);
                break;
            }
            case 6: {
                final HabWebview habWebview = (HabWebview)this.target;
                ((WebView)this.payload).loadUrl(habWebview.urlField.getText().toString());
                break;
            }
            case 7: {
                final ActivityLeadDetails2 activityLeadDetails2 = (ActivityLeadDetails2)this.target;
                final Boolean b = (Boolean)this.payload;
                // The four looking-for boxes act as one choice: three are cleared and resale is
                // checked. currentPreferredType is set before the config chips read it, and b goes
                // unchanged to both chip builders.
                activityLeadDetails2.newLookingCheck.setChecked(false);
                activityLeadDetails2.rentalLookingCheck.setChecked(false);
                activityLeadDetails2.leaseLookingCheck.setChecked(false);
                activityLeadDetails2.resaleLookingCheck.setChecked(true);
                activityLeadDetails2.currentPreferredType = "resale";
                activityLeadDetails2.populateBudgetChips("resale", b);
                activityLeadDetails2.populateConfigChips(activityLeadDetails2.currentPreferredType, b);
                // Saving runs only after the type and both chip sets are updated.
                activityLeadDetails2.saveLeadDetails();
                break;
            }
            case 8: {
                final ActivityLeadDetails3 activityLeadDetails3 = (ActivityLeadDetails3)this.target;
                final DataSnapshot dataSnapshot = (DataSnapshot)this.payload;
                activityLeadDetails3.secondCallStatusBox.setChecked(activityLeadDetails3.secondCallStatusBox.isChecked());
                // The index is reset to 0 before populateTimeline runs, so that call always sees
                // index 0 whatever was selected before.
                activityLeadDetails3.selectedTimelineIndex = 0;
                activityLeadDetails3.populateTimeline(dataSnapshot);
                // Swaps which timeline layout is shown: the first is hidden and the second made
                // visible.
                activityLeadDetails3.timelineLayout1.setVisibility(8);
                activityLeadDetails3.timelineLayout2.setVisibility(0);
                // Both status boxes then get a new button drawable and a fixed tint.
                activityLeadDetails3.secondCallStatusBox.setButtonDrawable(R.drawable.ic_visible_checkbox);
                activityLeadDetails3.secondCallStatusBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4285F4")));
                activityLeadDetails3.callStatusBox.setButtonDrawable(R.drawable.ic_check_selected);
                activityLeadDetails3.callStatusBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cAF50")));
                break;
            }
            case 9: {
                final DetailsListener callback = (DetailsListener)this.target;
                final DataSnapshot dataSnapshot2 = (DataSnapshot)this.payload;
                // The activity is reached through the listener's parent. The clicked snapshot's
                // key and the activity's currentStatusKey go to showStatusDialog with
                // Boolean.TRUE.
                final ActivityLeadDetails3 activity = callback.parent.activity;
                activity.showStatusDialog(dataSnapshot2.getKey(), activity.currentStatusKey, Boolean.TRUE);
                break;
            }
            case 10: {
                final DetailsListener callback2 = (DetailsListener)this.target;
                final String s = (String)this.payload;
                final ActivityLeadDetails3 activity2 = callback2.parent.activity;
                // The locality is removed by value, and saveLead then writes the list without it.
                activity2.placesList.remove(s);
                activity2.saveLead();
                break;
            }
            case 11: {
                final LeadDetailActivity leadDetailActivity = (LeadDetailActivity)this.target;
                final Boolean b2 = (Boolean)this.payload;
                // The same single-choice pattern as action 7, on LeadDetailActivity and selecting
                // rental. Unlike actions 7 and 13, loadLeadStatus also runs after the save.
                leadDetailActivity.resaleLookingCheck.setChecked(false);
                leadDetailActivity.newLookingCheck.setChecked(false);
                leadDetailActivity.leaseLookingCheck.setChecked(false);
                leadDetailActivity.rentalLookingCheck.setChecked(true);
                leadDetailActivity.preferredType = "rental";
                leadDetailActivity.populateBudgetOptions("rental", b2);
                leadDetailActivity.populateConfigOptions(leadDetailActivity.preferredType, b2);
                leadDetailActivity.saveLead();
                leadDetailActivity.loadLeadStatus();
                break;
            }
            case 12: {
                final LeadDetailReloadListener leadDetailReloadListener = (LeadDetailReloadListener)this.target;
                final ImageView imageView = (ImageView)this.payload;
                // Swap the add icon for an inline input with a "done" button.
                imageView.setVisibility(8);
                // The input and the button are built with the application context rather than the
                // activity.
                final EditText editText = new EditText(leadDetailReloadListener.activity.getApplicationContext());
                editText.setMaxEms(7);
                editText.setMinWidth(200);
                editText.setTextColor(-1);
                editText.setFocusableInTouchMode(true);
                editText.setTextSize(12.0f);
                editText.setFocusable(true);
                final Context applicationContext = leadDetailReloadListener.activity.getApplicationContext();
                editText.setBackground(ContextCompat.getDrawable(applicationContext, R.drawable.inputbox_bg_dark));
                final Button button = new Button(leadDetailReloadListener.activity.getApplicationContext());
                button.setText((CharSequence)"done");
                // The "done" listener gets the leadDetailReloadListener, the new input and the
                // button itself, with MultiClickListener action code 4.
                button.setOnClickListener(new MultiClickListener(leadDetailReloadListener, editText, button, 4));
                // Input then button are appended at the end of budgetFlex in that order, so the
                // button follows the input, and the add icon stays hidden.
                leadDetailReloadListener.activity.budgetFlex.addView((View)editText);
                leadDetailReloadListener.activity.budgetFlex.addView((View)button);
                break;
            }
            case 13: {
                final LeadDetailFragment leadFormSheet = (LeadDetailFragment)this.target;
                final Boolean b3 = (Boolean)this.payload;
                // The resale selection of action 7 again, on LeadDetailFragment's boxes and
                // loaders.
                leadFormSheet.newLookingBox.setChecked(false);
                leadFormSheet.rentalLookingBox.setChecked(false);
                leadFormSheet.leaseLookingBox.setChecked(false);
                leadFormSheet.resaleLookingBox.setChecked(true);
                leadFormSheet.preferredType = "resale";
                leadFormSheet.loadBudgetOptions("resale", b3);
                leadFormSheet.loadConfigOptions(leadFormSheet.preferredType, b3);
                leadFormSheet.saveLeadDetails();
                break;
            }
            case 14: {
                final NotificationFragment notificationFragment = (NotificationFragment)this.target;
                final List list2 = (List)this.payload;
                // The "general" key is used here.
                notificationFragment.displayReminders("general", list2);
                break;
            }
            case 15: {
                final ReminderFragment reminderFragment = (ReminderFragment)this.target;
                final List list3 = (List)this.payload;
                // ReminderFragment uses populateList with "all" rather than displayReminders.
                reminderFragment.populateList("all", list3);
                break;
            }
            default: {
                // The EditText's text is set as a plain-text primary clip with a fixed label,
                // replacing whatever the clipboard held, and then the activity's showMessage
                // confirms it.
                final IntegrationListPresenter copyContentHandler = (IntegrationListPresenter)this.target;
                final EditText editText2 = (EditText)this.payload;
                ((ClipboardManager)copyContentHandler.activity.getSystemService("clipboard")).setPrimaryClip(ClipData.newPlainText((CharSequence)"Homestead", (CharSequence)editText2.getText().toString()));
                copyContentHandler.activity.showMessage("Content copied to clipboard!");
            }
        }
    }
}
