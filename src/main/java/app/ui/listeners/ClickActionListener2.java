/*
 * Routes clicks from many unrelated screens through one listener. The constructor stores an
 * integer action code and two untyped objects, and onClick switches on that code, casts the
 * objects to the types the branch expects and runs that screen's handler. Callers must pair each
 * code with matching object types, because a mismatch only shows up as a ClassCastException at
 * click time. Several branches build inline editors or dialogs and wire their inner buttons to
 * MultiClickListener, MultiActionClickListener or other listeners with further action codes, so
 * one click can start a chain of these dispatchers.
 */
package app.ui.listeners;

import androidx.appcompat.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import android.widget.TextView;

import app.integration.ui.IntegrationListPresenter;
import app.constants.LeadDetailFragment;
import app.home.ToggleFilterListener;
import app.home.VisibilityFilterListener;
import app.inventory.filter.MultiActionDialogListener;
import app.leads2.InventoryItem;
import app.listeners.ActionDialogListener;
import app.reminder.NotificationFragment;
import app.reminder.ReminderFragment;
import app.usermanagement.listeners.CheckBoxGroupListener;
import app.usermanagement.listeners.CheckBoxGroupOwnerListener;
import app.usermanagement.listeners.EndDateListener;
import app.usermanagement.listeners.StartDateListener;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailActivity;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailRetryListener;
import app.lead.listeners.DetailsListener;
import app.lead.listeners.EditorHandler;
import com.privavex.channelpartner.ui.usermanagement.LeadAssignActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode;

import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

/**
 * Click listener shared by several screens; {@code action} selects which handler runs
 * and the two objects carry that handler's owner and argument.
 */
public final class ClickActionListener2 implements View.OnClickListener {

    /**
     * Selects the branch in onClick. Codes 0 to 14 have their own cases, and every other value
     * falls to the default, which treats source as a UserActivity.
     */
    public final int action;
    /**
     * Owner of the handler that runs, such as an adapter, activity, fragment or nested listener;
     * each branch casts it to one fixed type.
     */
    public final Object source;
    /**
     * Argument for that handler. Its type also depends on action: a view holder, list, Boolean
     * flag, view, snapshot, listener or string.
     */
    public final Object first;

    @Override
    public final void onClick(View v) {
        switch (action) {
            // Case 0 hands the view holder back to its InventoryAdapter so the adapter toggles
            // that row's expanded state.
            case 0:

                ((InventoryAdapter) source).toggleExpanded((InventoryAdapter.InventoryViewHolder) first);
                break;
            case 1:
                ProjectSlideAdapter projectPager = (ProjectSlideAdapter) source;
                InventoryItem item = (InventoryItem) first;
                // The pager's stored context launches ProjectViewActivity, and only the project
                // name travels along, as the extra under project_name.
                Intent intent = new Intent(projectPager.context, ProjectViewActivity.class);
                intent.putExtra("project_name", item.getProject_name());
                projectPager.context.startActivity(intent);
                break;
            case 2:
                Notification contextGeneral = (Notification) source;
                List generalList = (List) first;
                contextGeneral.displayReminders("general", generalList);
                break;
            case 3:
                ActivityLeadDetails2 contextLead2 = (ActivityLeadDetails2) source;
                // nFlag is passed unchanged to both chip builders; its meaning is defined by
                // ActivityLeadDetails2.
                Boolean nFlag = (Boolean) first;
                // The four looking-for boxes act as a single choice: three are cleared before
                // lease is checked. The type field is then set before populateConfigChips reads
                // it, and the lead is saved last so the stored value matches the chips.
                contextLead2.resaleLookingCheck.setChecked(false);
                contextLead2.rentalLookingCheck.setChecked(false);
                contextLead2.newLookingCheck.setChecked(false);
                contextLead2.leaseLookingCheck.setChecked(true);
                contextLead2.currentPreferredType = "lease";
                contextLead2.populateBudgetChips("lease", nFlag);
                contextLead2.populateConfigChips(contextLead2.currentPreferredType, nFlag);
                contextLead2.saveLeadDetails();
                break;
            case 4:

                EditorHandler contextEditor = (EditorHandler) source;
                // Replaces the add icon with an inline text field and button; the button's
                // MultiActionClickListener with code 4 handles the typed value.
                ImageView addIcon = (ImageView) first;
                addIcon.setVisibility(View.GONE);
                // Inflated with no parent and then appended to projectNameLayout, so the editor
                // row appears after any children already in that layout.
                View editorView = contextEditor.activity.inflater.inflate(R.layout.text_btn_layout, null);
                EditText editText = (EditText) editorView.findViewById(R.id.add_txt);
                Button submitBtn = (Button) editorView.findViewById(R.id.add_btn);
                submitBtn.setOnClickListener(new MultiActionClickListener(contextEditor,  editText, submitBtn, 4));
                contextEditor.activity.projectNameLayout.addView(editorView);
                break;
            case 5:

                ActivityLeadDetails3 contextProjDate = (ActivityLeadDetails3) source;
                DataSnapshot projSnap = (DataSnapshot) first;
                // The snapshot's key identifies the project whose date is being picked; null is
                // passed for the other two parameters.
                contextProjDate.showDatePicker(projSnap.getKey(), null, null);
                break;
            case 6:

                DetailsListener contextProject = (DetailsListener) source;
                ImageView addBtn = (ImageView) first;
                addBtn.setVisibility(View.GONE);
                View projectView = contextProject.parent.activity.layoutInflater.inflate(R.layout.text_btn_layout, null);
                EditText projectEdit = (EditText) projectView.findViewById(R.id.add_txt);
                Button projectBtn = (Button) projectView.findViewById(R.id.add_btn);
                // Code 2 sends the submit click to MultiClickListener case 2, which appends the
                // typed name to the lead's interested projects and saves the lead.
                projectBtn.setOnClickListener(new MultiClickListener( contextProject, projectEdit, projectBtn, 2));
                contextProject.parent.activity.projectNameFlex.addView(projectView);
                break;
            case 7:

                LeadDetailActivity contextLead = (LeadDetailActivity) source;
                Boolean flag = (Boolean) first;
                // Same single-choice pattern as case 3, but it selects new, and after saving it
                // also reloads the lead status.
                contextLead.resaleLookingCheck.setChecked(false);
                contextLead.rentalLookingCheck.setChecked(false);
                contextLead.leaseLookingCheck.setChecked(false);
                contextLead.newLookingCheck.setChecked(true);
                contextLead.preferredType = "new";
                contextLead.populateBudgetOptions("new", flag);
                contextLead.populateConfigOptions(contextLead.preferredType, flag);
                contextLead.saveLead();
                contextLead.loadLeadStatus();
                break;

            case 8:

                LeadDetailRetryListener contextRetry = (LeadDetailRetryListener) source;
                ImageView retryBtn = (ImageView) first;
                retryBtn.setVisibility(View.GONE);
                // The replacement field and button are built in code rather than inflated, and
                // both are appended to configFlex. MultiActionClickListener with code 7 receives
                // the field when done is tapped.
                EditText retryEdit = new EditText(contextRetry.activity.getApplicationContext());
                // setMaxEms(7) caps the field at about seven characters wide, while
                // setMinWidth(200) keeps it at least 200 pixels wide.
                retryEdit.setMaxEms(7);
                retryEdit.setMinWidth(200);
                retryEdit.setTextColor(Color.WHITE);
                retryEdit.setFocusableInTouchMode(true);
                retryEdit.setFocusable(true);
                // The single-argument setTextSize takes scaled pixels, so this is 12sp.
                retryEdit.setTextSize(12);
                retryEdit.setBackground(
                        ContextCompat.getDrawable(
                                contextRetry.activity.getApplicationContext(),
                                R.drawable.inputbox_bg_dark
                        )
                );
                Button retryDoneBtn = new Button(contextRetry.activity.getApplicationContext());
                retryDoneBtn.setText("done");
                retryDoneBtn.setOnClickListener(new MultiActionClickListener(contextRetry, retryEdit, retryDoneBtn, 7));
                contextRetry.activity.configFlex.addView(retryEdit);
                contextRetry.activity.configFlex.addView(retryDoneBtn);
                break;
            case 9:

                LeadDetailFragment contextLeadF = (LeadDetailFragment) source;
                Boolean nFlag2 = (Boolean) first;
                // Fragment version of the lease selection in case 3, with the same order: clear,
                // check, set type, reload options, save.
                contextLeadF.resaleLookingBox.setChecked(false);
                contextLeadF.rentalLookingBox.setChecked(false);
                contextLeadF.newLookingBox.setChecked(false);
                contextLeadF.leaseLookingBox.setChecked(true);
                contextLeadF.preferredType = "lease";
                contextLeadF.loadBudgetOptions("lease", nFlag2);
                contextLeadF.loadConfigOptions(contextLeadF.preferredType, nFlag2);
                contextLeadF.saveLeadDetails();
                break;
            case 10:

                LeadDetailFragment.PlaceSearchListener placeSearch = (LeadDetailFragment.PlaceSearchListener) source;
                List placeFields = (List) first;
                // Builds the Places autocomplete screen in full-screen mode, returning only the
                // place fields listed in placeFields; the context comes from the fragment the
                // listener holds.
                Intent placesIntent = new Autocomplete.IntentBuilder(
                        AutocompleteActivityMode.FULLSCREEN,
                        placeFields
                ).build(placeSearch.activity.requireContext());
                // Started from the fragment with request code 0, so the chosen place comes back to
                // that fragment's result callback under that code.
                placeSearch.activity.startActivityForResult(placesIntent, 0);
                break;
            case 11:

                NotificationFragment contextNotifL = (NotificationFragment) source;
                List followupList = (List) first;
                // Cases 2, 11 and 12 each show a prebuilt list under a fixed category label,
                // passing the list through as it is.
                contextNotifL.displayReminders("followup", followupList);
                break;
            case 12:

                ReminderFragment contextReminder = (ReminderFragment) source;
                List sitevisitList = (List) first;
                contextReminder.populateList("sitevisit", sitevisitList);
                break;
            case 13:

                IntegrationListPresenter contextApi = (IntegrationListPresenter) source;
                EditText apiMsg = (EditText) first;
                // A plain-text ACTION_SEND intent wrapped in a chooser lets the user pick which
                // app sends the EditText's content.
                Intent shareIntent = new Intent();
                shareIntent.setAction("android.intent.action.SEND");
                shareIntent.setType("text/plain");
                shareIntent.putExtra("android.intent.extra.TEXT", apiMsg.getText().toString());
                contextApi.activity.startActivity(Intent.createChooser(shareIntent, "Share"));
                // Shown right after the chooser starts, without waiting to learn whether anything
                // was shared.
                contextApi.activity.notifyChange("You have initiated API key request from one of the property listing portals.<br><br>Now wait for the API to be integrated with your Dwellora account.");
                break;
            case 14:

                LeadAssignActivity contextAssign = (LeadAssignActivity) source;
                ValueEventListener leadListener = (ValueEventListener) first;
                Log.d("TAG", String.valueOf(contextAssign.leadIds));
                Log.d("TAG", "IDS  " + contextAssign.leadIds);
                // The lead listener is detached from the lead node before leaving, so its
                // callbacks stop once this screen finishes.
                contextAssign.database.child("lead").removeEventListener(leadListener);
                Intent assignIntent = new Intent(contextAssign, UserDetailActivity.class);
                // The selected lead IDs go to UserDetailActivity under the IDS key.
                assignIntent.putStringArrayListExtra("IDS", contextAssign.leadIds);
                contextAssign.startActivityForResult(assignIntent, 1);
                contextAssign.finish();
                break;
            default:

                // Here source must be a UserActivity and first the range-type string that both
                // date listeners receive.
                UserActivity contextMain = (UserActivity) source;
                String rangeType = (String) first;
                Log.d("TAG3", " DATA ");
                // filterEnabled makes this button a toggle: when it is set the filter is cleared,
                // and otherwise the filter dialog opens.
                if (contextMain.filterEnabled) {
                    Log.d("TAG2", " DATA ");
                    Log.d("TAG2", " DATA ");
                    Log.d("TAG2", " DATA ");
                    // Clearing resets the range to 0 days and greys the filter icon. When cached
                    // analytics exist it recomputes the stats from them, then refreshes the grid;
                    // the null check skips the stats step if no snapshot has loaded yet.
                    contextMain.dateRangeDays = 0;
                    contextMain.filterEnabled = false;
                    contextMain.filterButton.setColorFilter(ContextCompat.getColor(contextMain, R.color.app_silver), PorterDuff.Mode.SRC_IN);
                    if (contextMain.analyticsSnapshot != null) {
                        contextMain.updateStats(contextMain.analyticsSnapshot);
                    }
                    contextMain.refreshLeadGrid();
                } else {
                    Log.d("TAG", " DATA ");
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(contextMain, R.style.AlertDialogCustom);
                    Log.d("TAG", " DATA ");
                    LayoutInflater inflater = contextMain.getLayoutInflater();
                    View filterView = inflater.inflate(R.layout.activity_filter_user_management, null);
                    Log.d("TAG", " DATA ");
                    CheckBox cbToday = (CheckBox) filterView.findViewById(R.id.today_filter);
                    CheckBox cbWeek = (CheckBox) filterView.findViewById(R.id.this_week_filter);
                    CheckBox cbMonth = (CheckBox) filterView.findViewById(R.id.this_month_filter);
                    CheckBox cbThreeMo = (CheckBox) filterView.findViewById(R.id.three_months_filter);
                    CheckBox cbSixMo = (CheckBox) filterView.findViewById(R.id.six_months_filter);
                    CheckBox cbCustom = (CheckBox) filterView.findViewById(R.id.custom_date_filter);
                    TextView tvFrom = (TextView) filterView.findViewById(R.id.from_date);
                    TextView tvTo = (TextView) filterView.findViewById(R.id.to_date);
                    // Each of the six range boxes gets a listener holding the other five boxes,
                    // itself, the two date labels and a trailing mode code, so every listener can
                    // act on the whole group.
                    cbToday.setOnCheckedChangeListener(new CheckBoxGroupListener( contextMain, cbWeek, cbMonth, cbThreeMo, cbSixMo, cbCustom, cbToday, tvFrom, tvTo, 0));
                    cbWeek.setOnCheckedChangeListener(new CheckBoxGroupOwnerListener( contextMain, cbToday, cbMonth, cbThreeMo, cbSixMo, cbCustom, cbWeek, tvFrom, tvTo, 0));
                    cbMonth.setOnCheckedChangeListener(new CheckBoxGroupListener( contextMain, cbToday, cbWeek, cbThreeMo, cbSixMo, cbCustom, cbMonth, tvFrom, tvTo, 1));
                    cbThreeMo.setOnCheckedChangeListener(new ToggleFilterListener( contextMain, cbToday, cbWeek, cbMonth, cbSixMo, cbCustom, cbThreeMo, tvFrom, tvTo, 2));
                    cbSixMo.setOnCheckedChangeListener(new VisibilityFilterListener( contextMain, cbToday, cbWeek, cbMonth, cbThreeMo, cbCustom, cbSixMo, tvFrom, tvTo, 1));
                    cbCustom.setOnCheckedChangeListener(new CheckBoxGroupOwnerListener( contextMain, cbToday, cbWeek, cbMonth, cbThreeMo, cbSixMo, cbCustom, tvFrom, tvTo, 1));
                    // Separate calendars in the device time zone seed the start and end pickers;
                    // each date listener also receives rangeType and the label it belongs to.
                    GregorianCalendar startCal = new GregorianCalendar(TimeZone.getDefault());
                    GregorianCalendar endCal = new GregorianCalendar(TimeZone.getDefault());
                    StartDateListener startDateListener = new StartDateListener(contextMain, startCal, rangeType, tvFrom);
                    EndDateListener endDateListener = new EndDateListener(contextMain, endCal, rangeType, tvTo);
                    // The from label uses MultiClickListener code 10, which falls to that class's
                    // default branch: it opens a picker on startCal, capped at the activity's
                    // rangeEnd when one is set.
                    tvFrom.setOnClickListener(new MultiClickListener(contextMain, startDateListener, startCal, 10));
                    tvTo.setOnClickListener(new DialogActionClickListener(contextMain, endDateListener, endCal, 10));
                    dialogBuilder.setTitle("Filter");
                    dialogBuilder.setCancelable(true);
                    dialogBuilder.setIcon(R.drawable.icon_white);
                    dialogBuilder.setView(filterView);
                    dialogBuilder.setNegativeButton("Cancel", new MultiActionDialogListener(contextMain, 4));
                    // Apply receives the clicked view v, while Cancel uses
                    // MultiActionDialogListener with code 4.
                    dialogBuilder.setPositiveButton("Apply Filter", new ActionDialogListener(contextMain, v, 4));
                    dialogBuilder.show();
                    // Set as soon as the dialog is shown, before Apply or Cancel is chosen, so the
                    // next click on this button takes the clearing path.
                    contextMain.filterEnabled = true;
                }
                break;
        }
    }

    /**
     * Arguments arrive as owner, argument, code and are stored as source, first and action.
     */
    public ClickActionListener2(Object obj0, Object obj1, int caseVal) {
        action = caseVal;
        source = obj0;
        first = obj1;
    }
}
