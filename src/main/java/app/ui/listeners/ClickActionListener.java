/*
 * Routes view clicks from many screens to one of 29 actions, chosen by the integer kind given at
 * construction together with a target object that each action casts to the type it needs. onClick
 * switches on kind and casts target. The branch then does one of these: starts an activity,
 * changes view state on the target, writes to Firebase Realtime Database references held by the
 * target, or starts one-shot reads whose callbacks carry on the work. Only the callers keep each
 * kind paired with the right target type; a mismatch fails with a ClassCastException when the view
 * is clicked.
 */
package app.ui.listeners;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.ComingSoon1;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.Notification;
import com.privavex.channelpartner.ui.analytics.AnalyticsActivity;
import com.privavex.channelpartner.ui.help_support.RaiseTicket;
import com.privavex.channelpartner.ui.inventory.DeveloperShowActivity;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.AddLeadSuccessActivity;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailReloadListener;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailRetryListener;
import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;
import com.privavex.channelpartner.ui.menu.BillingActivity;
import com.privavex.channelpartner.ui.notification.Notifications;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;
import com.privavex.channelpartner.ui.signuppages.DetailActivity2;
import com.privavex.channelpartner.ui.signuppages.DetailActivity3;
import com.privavex.channelpartner.ui.signuppages.WelcomeActivity;
import com.privavex.channelpartner.ui.usermanagement.CallActivity;
import com.privavex.channelpartner.ui.usermanagement.LeadAssignActivity;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;
import com.privavex.channelpartner.ui.usermanagement.UserAssignActivity;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

import app.forms.EntryListAdapter;
import app.inventory.filter.BudgetCheckBoxBuilder;
import app.inventory.filter.ConfigCheckBoxBuilder;
import app.inventory.filter.InventoryFilterRenderer;
import app.inventory.filter.SharePdfTask;
import app.lead.listeners.LeadDetailsInventoryCallback;
import app.lead.listeners.PortalResultCallback;
import app.constants.LeadDetailFragment;
import app.constants.LeadDetailsCallback;
import app.constants.FollowupTimelineFragment;
import app.listeners.CheckedChangeHandler;
import app.listeners.DialogCancelListener;
import app.listeners.DialogClickHandler;
import app.listeners.EndDateSetter;
import app.listeners.MonthFilterListener;
import app.listeners.StartDateSetter;
import app.listeners.WeekFilterListener;
import app.notifications.DatePickedListener;
import app.reminder.DateFilterListener;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.TimeZone;
import com.google.firebase.database.DatabaseReference;
import com.google.gson.JsonObject;

/**
 * Click listener shared by many screens; the action performed is chosen by {@code kind}.
 */
public final class ClickActionListener
        implements View.OnClickListener {
    /**
     * Selects the switch branch: values 0 to 27 each have their own case, and every other value
     * falls to the user-assignment branch at the end.
     */
    public final int kind;
    /**
     * The object the chosen branch casts and acts on; its runtime type must match what that branch
     * expects, for example a FeatureAdapter for kind 0.
     */
    public final Object target;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                // Kind 0 is attached by FeatureAdapter to its first tile and opens ComingSoon1
                // through the adapter's stored context.
                FeatureAdapter featureAdapter = (FeatureAdapter) target;
                featureAdapter.context.startActivity(new Intent(featureAdapter.context, ComingSoon1.class));
                break;
            case 1: {
                MainActivity mainActivity = (MainActivity) target;
                // requireNonNull makes a null target fail here with a NullPointerException, before
                // any intent is built.
                Objects.requireNonNull(mainActivity);
                mainActivity.startActivity(new Intent(mainActivity, LeadAssignActivity.class));
                break;
            }
            case 2: {
                Notification notification = (Notification) target;
                Objects.requireNonNull(notification);
                Log.d("TAG3", " DATA ");
                // defaultFlag records whether the filter dialog was last opened. When it is set,
                // this click clears the filter instead of showing the dialog: it resets
                // selectedRange to 0, clears the flag, tints the filter button silver and reloads
                // the reminders.
                if (notification.defaultFlag) {
                    Log.d("TAG2", " DATA ");
                    Log.d("TAG2", " DATA ");
                    Log.d("TAG2", " DATA ");
                    notification.selectedRange = 0;
                    notification.defaultFlag = Boolean.FALSE;
                    notification.filterButton.setColorFilter(ContextCompat.getColor(notification, R.color.app_silver), PorterDuff.Mode.SRC_IN);
                    notification.loadReminders();
                    return;
                } else {
                    Log.d("TAG", " DATA ");
                    AlertDialog.Builder aVar2 = new AlertDialog.Builder(notification, R.style.AlertDialogCustom);
                    Log.d("TAG", " DATA ");
                    // The dialog body reuses the user-management filter layout; its six-months box
                    // is hidden below and gets no listener, so only five range boxes are wired.
                    View inflate = notification.getLayoutInflater().inflate(R.layout.activity_filter_user_management, (ViewGroup) null);
                    Log.d("TAG", " DATA ");
                    final CheckBox checkBox = inflate.findViewById(R.id.today_filter);
                    final CheckBox checkBox2 = (CheckBox) inflate.findViewById(R.id.this_week_filter);
                    final CheckBox checkBox3 = (CheckBox) inflate.findViewById(R.id.this_month_filter);
                    final CheckBox checkBox4 = (CheckBox) inflate.findViewById(R.id.three_months_filter);
                    final CheckBox checkBox5 = (CheckBox) inflate.findViewById(R.id.six_months_filter);
                    final CheckBox checkBox6 = (CheckBox) inflate.findViewById(R.id.custom_date_filter);
                    final TextView textView = (TextView) inflate.findViewById(R.id.from_date);
                    final TextView textView2 = (TextView) inflate.findViewById(R.id.to_date);
                    checkBox5.setVisibility(View.GONE);
                    // Each range box gets a listener built from the other four boxes, the box
                    // itself and both date fields. The trailing int tells apart the two uses of
                    // CheckedChangeHandler: today passes 0 and three months passes 1.
                    checkBox.setOnCheckedChangeListener(new CheckedChangeHandler(notification, checkBox2, checkBox3, checkBox4, checkBox6, checkBox, textView, textView2, 0));
                    checkBox2.setOnCheckedChangeListener(new WeekFilterListener(notification, checkBox, checkBox3, checkBox4, checkBox6, checkBox2, textView, textView2, 0));
                    checkBox3.setOnCheckedChangeListener(new MonthFilterListener(notification, checkBox, checkBox2, checkBox4, checkBox6, checkBox3, textView, textView2, 0));
                    checkBox4.setOnCheckedChangeListener(new CheckedChangeHandler(notification, checkBox, checkBox2, checkBox3, checkBox6, checkBox4, textView, textView2, 1));
                    checkBox6.setOnCheckedChangeListener(new DateFilterListener(notification, checkBox, checkBox2, checkBox3, checkBox4, checkBox6, textView, textView2, 2));
                    // The from and to dates get separate calendars, each handed both to a date
                    // setter and to the click listener on the matching text field, so the two ends
                    // of the range do not share calendar state.
                    GregorianCalendar fromCalendar = new GregorianCalendar(TimeZone.getDefault());
                    GregorianCalendar toCalendar = new GregorianCalendar(TimeZone.getDefault());
                    StartDateSetter startDateSetter = new StartDateSetter(notification, fromCalendar, textView, 0);
                    EndDateSetter endDateSetter = new EndDateSetter(notification, toCalendar, textView2, 0);
                    textView.setOnClickListener(new MultiActionClickListener(notification, startDateSetter, fromCalendar, 1));
                    textView2.setOnClickListener(new ClickDispatcher3(notification, endDateSetter, toCalendar, 1));
                    aVar2.setTitle("Filter");
                    aVar2.setCancelable(true);
                    aVar2.setIcon(R.drawable.icon_white);
                    aVar2.setView(inflate);
                    aVar2.setNegativeButton("Cancel", DialogCancelListener.NOTIFICATION_CANCEL);
                    // Apply Filter receives the clicked view as well as the activity, so the
                    // handler has the button that opened the dialog.
                    aVar2.setPositiveButton("Apply Filter", new DialogClickHandler(notification, view, 0));
                    aVar2.show();
                    // The flag is set as soon as the dialog is shown, before either button is
                    // pressed, so this line has already set what the next click reads, however the
                    // dialog is closed.
                    notification.defaultFlag = Boolean.TRUE;
                    return;
                }
            }
            case 3: {
                // Moves the analytics pager to page index 3, which is its fourth page.
                AnalyticsActivity analyticsActivity = (AnalyticsActivity) target;
                ((ViewPager) analyticsActivity.findViewById(R.id.view_pager)).setCurrentItem(3);
                break;
            }
            case 4: {
                RaiseTicket raiseTicket = (RaiseTicket) target;
                Objects.requireNonNull(raiseTicket);
                // On API 23 and later, storage read permission is checked at run time. If it is
                // missing, it is requested with code 318 and this click does not open the picker.
                // Below 23 the picker opens directly.
                int sdkInt = Build.VERSION.SDK_INT;
                if (sdkInt >= 23) {
                    String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE"};
                    boolean granted = true;
                    if (sdkInt >= 23) {
                        for (int index = 0; index < permissions.length; index++) {
                            // Any result other than 0 (PERMISSION_GRANTED) counts as not granted,
                            // and the first missing permission ends the scan.
                            if (ContextCompat.checkSelfPermission(raiseTicket, permissions[index]) != 0) {
                                granted = false;
                                break;
                            }
                        }
                    }
                    if (!granted) {
                        ActivityCompat.requestPermissions(raiseTicket, permissions, 318);
                    } else {
                        raiseTicket.openAttachmentPicker();
                    }
                } else {
                    raiseTicket.openAttachmentPicker();
                }
                break;
            }
            case 5: {
                DeveloperShowActivity developerShowActivity = (DeveloperShowActivity) target;
                // Assignment inside the condition flips active first, so the branch taken
                // reflects the new state.
                if (developerShowActivity.active = !developerShowActivity.active) {
                    developerShowActivity.fabOne.show();
                    developerShowActivity.fabTwo.show();
                    developerShowActivity.titleText.setVisibility(View.VISIBLE);
                    developerShowActivity.subtitleText.setVisibility(View.VISIBLE);
                    developerShowActivity.findViewById(R.id.round_bg_fab).setVisibility(View.VISIBLE);
                } else {
                    developerShowActivity.fabOne.hide();
                    developerShowActivity.fabTwo.hide();
                    // Hiding uses INVISIBLE for the two texts, so they keep their layout space,
                    // but GONE for the round background, which frees its space.
                    developerShowActivity.titleText.setVisibility(View.INVISIBLE);
                    developerShowActivity.subtitleText.setVisibility(View.INVISIBLE);
                    developerShowActivity.findViewById(R.id.round_bg_fab).setVisibility(View.GONE);
                }
                break;
            }
            case 6: {
                // Kinds 6, 7 and 8 come from three different filter helpers, but all three reach
                // the owning InventoryAddActivity and toggle the same section visibility.
                InventoryAddActivity inventoryAddActivity = ((InventoryFilterRenderer) target).activity;
                inventoryAddActivity.toggleSectionVisibility();
                break;
            }
            case 7: {
                InventoryAddActivity inventoryAddActivity = ((BudgetCheckBoxBuilder) target).activity;
                inventoryAddActivity.toggleSectionVisibility();
                break;
            }
            case 8: {
                InventoryAddActivity inventoryAddActivity = ((ConfigCheckBoxBuilder) target).activity;
                inventoryAddActivity.toggleSectionVisibility();
                break;
            }
            case 9: {
                ShareInventoryActivity shareInventoryActivity = (ShareInventoryActivity) target;
                Objects.requireNonNull(shareInventoryActivity);
                // The toast and progress dialog appear before any database work. The dialog is not
                // dismissed here; it is passed to SharePdfTask together with the activity.
                Toast.makeText(shareInventoryActivity, "Generating PDF...", Toast.LENGTH_SHORT).show();
                ProgressDialog dialog = new ProgressDialog(shareInventoryActivity, R.style.AlertDialogCustom);
                dialog.setTitle("Generating PDF...");
                dialog.setMessage("Please wait");
                dialog.show();
                // The share is recorded under history/channel_partner, extended by b_2.k with the
                // preferences and the listed keys, then keyed by the current time in whole
                // seconds. Integer division drops the milliseconds, so 12345 ms gives key "12".
                // Two shares within the same second write to the same key, and the later one
                // replaces the earlier. The value is sharedProjects joined with commas.
                DatabaseReference historyRef = shareInventoryActivity.database.child("history").child("channel_partner");
                android.support.v4.media.b_2.k(shareInventoryActivity.sharedPreferences, "cp_id", "cp", historyRef, "inventory_shared")
                        .child("" + System.currentTimeMillis() / 1000L).setValue(TextUtils.join(",", shareInventoryActivity.sharedProjects));
                // PDF work continues in SharePdfTask after a single read of pdfBuilder, and that
                // read starts only after the history write has been issued.
                shareInventoryActivity.pdfBuilder.addListenerForSingleValueEvent(new SharePdfTask(shareInventoryActivity, dialog));
                break;
            }
            case 10: {
                ActivityLeadDetails activityLeadDetails = (ActivityLeadDetails) target;
                // The lead is read once through leadRef, and LeadDetailsInventoryCallback acts on
                // that snapshot; later changes to the lead do not call it again.
                activityLeadDetails.leadRef.addListenerForSingleValueEvent(new LeadDetailsInventoryCallback(activityLeadDetails));
                break;
            }
            case 11: {
                ActivityLeadDetails2.MessageListener messageListener = (ActivityLeadDetails2.MessageListener) target;
                // Only non-null input text is passed on; a_2.r receives the input field and the
                // lead's message child reference.
                if (messageListener.activity.messageInput.getText() != null) {
                    DatabaseReference messageRef = messageListener.activity.leadRef.child("message");
                    android.support.v4.media.a_2.r(messageListener.activity.messageInput, messageRef);
                }
                break;
            }
            case 12: {
                ActivityLeadDetails2.CategoryListener categoryListener = (ActivityLeadDetails2.CategoryListener) target;
                // Kinds 12 and 18 mirror each other. Choosing commercial unchecks residential and
                // writes "commercial" to the lead's category; kind 18 unchecks commercial and
                // writes "residential".
                categoryListener.activity.residentialCheck.setChecked(false);
                categoryListener.activity.leadRef.child("category").setValue("commercial");
                break;
            }
            case 13: {
                Context addLeadSuccessActivity = (AddLeadSuccessActivity) target;
                Objects.requireNonNull(addLeadSuccessActivity);
                // Kinds 13, 23, 24 and 26 all build the intent from the application context but
                // start it from the activity itself, and none of them finishes the current screen.
                addLeadSuccessActivity.startActivity(new Intent(addLeadSuccessActivity.getApplicationContext(), MainActivity.class));
                break;
            }
            // Kinds 14 and 15 come from the reload and retry listeners and both call saveLead on
            // their activity, so a retry runs the same save again.
            case 14:
                ((LeadDetailReloadListener) target).activity.saveLead();
                break;
            case 15:
                ((LeadDetailRetryListener) target).activity.saveLead();
                break;
            case 16: {
                PushLeadActivity pushLeadActivity = (PushLeadActivity) target;
                // The progress bar is shown before the selection is checked. The empty branch
                // hides it again; on the other path it stays visible while the portal callbacks
                // run.
                pushLeadActivity.progressBar.setVisibility(View.VISIBLE);
                if (!pushLeadActivity.projectIds.isEmpty()) {
                    // One single-value read starts for each selected project id, each with its own
                    // PortalResultCallback. Three ids start three reads, which finish
                    // independently and in no fixed order.
                    for (String projectId : pushLeadActivity.projectIds) {
                        pushLeadActivity.projectsRef.child(projectId).addListenerForSingleValueEvent(new PortalResultCallback(pushLeadActivity));
                    }
                } else {
                    pushLeadActivity.showToast("Please Select Project");
                    pushLeadActivity.progressBar.setVisibility(View.GONE);
                }
                break;
            }
            case 17: {
                LeadDetailFragment fragment = (LeadDetailFragment) target;
                // Empty strings and nulls are removed from the five lists in place, so the
                // fragment's own lists lose them too. Without this step, a list such as [2BHK, "",
                // 3BHK] would join to "2BHK,,3BHK".
                fragment.selectedBudgets.removeAll(Arrays.asList(new String[]{"", null}));
                fragment.selectedConfigs.removeAll(Arrays.asList(new String[]{"", null}));
                fragment.selectedLocations.removeAll(Arrays.asList(new String[]{"", null}));
                fragment.propertyTypes.removeAll(Arrays.asList(new String[]{"", null}));
                fragment.selectedEnquirySources.removeAll(Arrays.asList(new String[]{"", null}));
                // Name, type and category are added as single values, while budget, config, place,
                // propt and source are comma-joined strings built from the cleaned lists.
                JsonObject leadDetails = new JsonObject();
                leadDetails.addProperty("name", fragment.leadName);
                leadDetails.addProperty("budget", TextUtils.join(",", fragment.selectedBudgets));
                leadDetails.addProperty("config", TextUtils.join(",", fragment.selectedConfigs));
                leadDetails.addProperty("place", TextUtils.join(",", fragment.selectedLocations));
                leadDetails.addProperty("type", fragment.preferredType);
                leadDetails.addProperty("category", fragment.selectedCategory);
                leadDetails.addProperty("propt", TextUtils.join(",", fragment.propertyTypes));
                leadDetails.addProperty("source", TextUtils.join(",", fragment.selectedEnquirySources));
                Intent intent = new Intent(fragment.getContext(), ShareInventoryActivity.class);
                intent.putExtra("selected_projects", fragment.unusedText);
                // The lead details travel as the JSON object's serialized text, and the project
                // selection travels as the fragment's unusedText field.
                intent.putExtra("lead_details", String.valueOf(leadDetails));
                fragment.startActivity(intent);
                break;
            }
            case 18: {
                LeadDetailsCallback categoryListener = (LeadDetailsCallback) target;
                categoryListener.owner.commercialBox.setChecked(false);
                categoryListener.owner.leadRef.child("category").setValue("residential");
                break;
            }
            case 19: {
                FollowupTimelineFragment statusFragment = (FollowupTimelineFragment) target;
                // Highlights the "new" looking type and resets the other three before the type is
                // saved, so the saved value and the highlight match.
                statusFragment.newLooking.setTextColor(statusFragment.blackColor);
                statusFragment.resaleLooking.setTextColor(statusFragment.unselectedColor);
                statusFragment.rentalLooking.setTextColor(statusFragment.unselectedColor);
                statusFragment.leaseLooking.setTextColor(statusFragment.unselectedColor);
                statusFragment.resaleLooking.setChecked(false);
                statusFragment.rentalLooking.setChecked(false);
                statusFragment.leaseLooking.setChecked(false);
                statusFragment.preferredType = "new";
                statusFragment.saveType();
                break;
            }
            case 20: {
                BillingActivity billingActivity = (BillingActivity) target;
                Objects.requireNonNull(billingActivity);
                // An ACTION_VIEW intent with an sms: URI opens a messaging app, with the billing
                // message pre-filled through the sms_body extra.
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("sms:+910000000000"));
                intent.putExtra("sms_body", billingActivity.message);
                billingActivity.startActivity(intent);
                break;
            }
            case 21: {
                Notifications notifications = (Notifications) target;
                Objects.requireNonNull(notifications);
                // The picker opens on today's date in the default time zone, and the same Calendar
                // goes to DatePickedListener. Calendar.MONTH is zero-based, as DatePickerDialog
                // expects, so March passes 2.
                Calendar instance = Calendar.getInstance();
                int day = instance.get(Calendar.DAY_OF_MONTH);
                int month = instance.get(Calendar.MONTH);
                int year = instance.get(Calendar.YEAR);
                new DatePickerDialog(notifications, 4, new DatePickedListener(notifications, instance), year, month, day).show();
                break;
            }
            case 22: {
                EntryListAdapter entryListAdapter = (EntryListAdapter) target;
                // An empty string is appended and the whole list is redrawn, so each click adds
                // exactly one blank entry at the end.
                entryListAdapter.entries.add("");
                entryListAdapter.notifyDataSetChanged();
                break;
            }
            case 23: {
                Context detailActivity1 = (DetailActivity1) target;
                Objects.requireNonNull(detailActivity1);
                detailActivity1.startActivity(new Intent(detailActivity1.getApplicationContext(), WelcomeActivity.class));
                break;
            }
            case 24: {
                Context detailActivity2 = (DetailActivity2) target;
                Objects.requireNonNull(detailActivity2);
                detailActivity2.startActivity(new Intent(detailActivity2.getApplicationContext(), WelcomeActivity.class));
                break;
            }
            case 25: {
                DetailActivity3 detailActivity3 = (DetailActivity3) target;
                // The city count is stored as a string in cityDetails, for example 3 becomes "3",
                // and then the whole map is written under city_rera. DetailActivity2 starts right
                // after the write is issued, without waiting for it to complete.
                detailActivity3.cityDetails.put("total_cities", String.valueOf(detailActivity3.cityCount));
                detailActivity3.profileRef.child("city_rera").setValue(detailActivity3.cityDetails);
                detailActivity3.startActivity(new Intent(detailActivity3.getApplicationContext(), DetailActivity2.class));
                break;
            }
            case 26: {
                Context welcomeActivity = (WelcomeActivity) target;
                Objects.requireNonNull(welcomeActivity);
                welcomeActivity.startActivity(new Intent(welcomeActivity.getApplicationContext(), MainActivity.class));
                break;
            }
            case 27: {
                UserActivity userActivity = (UserActivity) target;
                Objects.requireNonNull(userActivity);
                Intent intent = new Intent(userActivity, CallActivity.class);
                // CallActivity receives the associate's cp_id and name as separate extras, plus
                // the associate object itself.
                intent.putExtra("user_id", userActivity.associate.cp_id);
                intent.putExtra("user_name", userActivity.associate.name);
                intent.putExtra("associate", userActivity.associate);
                userActivity.startActivity(intent);
                break;
            }
            default: {
                // Every kind not matched above, not only 28, lands here and needs a
                // UserAssignActivity target.
                UserAssignActivity userAssignActivity = (UserAssignActivity) target;
                // The IDS extra tells the two passes apart. Without it, the screen relaunches
                // itself with selectedIds under IDS and finishes. A click on that new instance
                // then shows the success toast, opens UserDetailActivity and finishes.
                if (userAssignActivity.getIntent().hasExtra("IDS")) {
                    Toast.makeText(userAssignActivity, "User Assigned Successfully", Toast.LENGTH_SHORT).show();
                    userAssignActivity.startActivity(new Intent(userAssignActivity, UserDetailActivity.class));
                    userAssignActivity.finish();
                } else {
                    Intent intent = new Intent(userAssignActivity, UserAssignActivity.class);
                    intent.putStringArrayListExtra("IDS", userAssignActivity.selectedIds);
                    userAssignActivity.startActivityForResult(intent, 1);
                    userAssignActivity.finish();
                }
                break;
            }
        }
    }
}
