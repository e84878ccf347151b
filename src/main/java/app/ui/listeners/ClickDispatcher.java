/*
 * Routes a View click to one of many small UI actions, picked by an integer kind fixed at
 * construction and applied to a target object whose expected type depends on that kind. onClick
 * switches on kind, casts target to the matching type and reads or writes that object's public
 * fields directly. The actions include starting activities, toggling visibility, checking form
 * input, writing values to database references, and building filter or confirmation dialogs whose
 * checkboxes and buttons get their own listeners. Kind 28 hands off to toggleFilterDialog, which
 * either resets an inventory list's filter or builds a filter dialog from stored JSON
 * customization. Any kind outside 0 to 28 falls to the default branch, which expects a
 * TimeActivity target.
 */
package app.ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.CalendarEvent;
import com.privavex.channelpartner.ui.ComingSoon3;
import com.privavex.channelpartner.ui.MainActivityDetailsListener;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginOtp;
import com.privavex.channelpartner.ui.inventory.DeveloperAddActivity;
import com.privavex.channelpartner.ui.inventory.DeveloperShowActivity;
import com.privavex.channelpartner.ui.inventory.InventoryAddActivity;
import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.AddLeadActivity;
import com.privavex.channelpartner.ui.leadactivity.EditLeadActivity;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailReloadListener;
import com.privavex.channelpartner.ui.leadactivity.LeadDetailRetryListener;
import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;
import com.privavex.channelpartner.ui.menu.BillingActivity;
import com.privavex.channelpartner.ui.settings.EditTemplateActivity;
import com.privavex.channelpartner.ui.signuppages.AddDetails;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;
import com.privavex.channelpartner.ui.signuppages.DetailActivity2;
import com.privavex.channelpartner.ui.signuppages.DetailActivity3;
import com.privavex.channelpartner.ui.signuppages.WelcomeActivity;
import com.privavex.channelpartner.ui.usermanagement.TimeActivity;
import com.events.calendar.views.EventsCalendar;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.rilixtech.CountryCodePicker;

import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import androidx.core.content.ContextCompat;
import app.constants.FollowupTimelineFragment;
import app.home.FilterToggleListener;
import app.home.InventoryFragment;
import app.home.LeaseTagCheckListener;
import app.home.NewTagCheckListener;
import app.home.ResaleTagCheckListener;
import app.inventory.filter.BudgetCheckBoxBuilder;
import app.inventory.filter.ConfigCheckBoxBuilder;
import app.inventory.filter.FilterCheckListener;
import app.inventory.filter.InventoryFilterRenderer;
import app.inventory.filter.MultiActionDialogListener;
import app.lead.listeners.LeadTagCheckboxBinder;
import app.leads.LeadCardMailer;
import app.leads.LeadListFragment;
import app.leads.LeadStatusFragment;
import app.leads.SwitchesFragment;
import app.leads.TemplateFragment;
import app.listeners.DialogClickListener;
import app.listeners.DialogClickHandler;
import app.listeners.MultiDialogClickListener;
import app.listeners.EndDateSetter;
import app.listeners.MonthFilterListener;
import app.listeners.StartDateSetter;
import v2.SignInCompleteListener;
import app.reminder.DateFilterListener;
import app.reminder.NotificationFragment;
import app.signup.listeners.CityNameWatcher;
import app.signup.listeners.CityReraWatcher;
import app.signup.listeners.MobileNumberWatcher;
import app.signup.listeners.OtherMobileSelectListener;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shared click listener for many screens; {@code kind} selects which handler runs on {@code target}.
 */
public final class ClickDispatcher implements View.OnClickListener {
    /**
     * Selects the branch in onClick; it is final, so one instance always runs the same action.
     * Values 0 to 28 have their own cases, and every other value takes the default branch.
     */
    public final int kind;
    /**
     * Held as a plain Object and cast only when a click arrives, so a target whose type does not
     * match the kind fails with ClassCastException on the first click, not when the listener is
     * built.
     */
    public final Object target;

    /**
     * The argument order is target first, then kind. Nothing is checked here; the kind and target
     * pairing is trusted until onClick casts.
     */
    public ClickDispatcher(Object obj, int kind) {
        this.kind = kind;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        // Every case ends in return, so exactly one action runs for each click and no case falls
        // through into the next.
        switch (kind) {
            // Opens ComingSoon3 using the adapter's stored context as both the launcher and the
            // Intent's package context.
            case 0:
                FeatureAdapter featureAdapter = (FeatureAdapter) target;
                featureAdapter.context.startActivity(new Intent(featureAdapter.context, ComingSoon3.class));
                return;
            case 1:
                // Only logs how many dates lie in the calendar's selected range; nothing on screen
                // changes.
                EventsCalendar eventsCalendar = (EventsCalendar) target;
                Log.e("SELECTED SIZE", String.valueOf(eventsCalendar.getDatesFromSelectedRange().size()));
                return;
            case 2:
                // Launches the first signup detail screen from the main activity held by the
                // listener.
                MainActivityDetailsListener detailsListener = (MainActivityDetailsListener) target;
                detailsListener.mainActivity.startActivity(new Intent(detailsListener.mainActivity, DetailActivity1.class));
                return;
            case 3:
                LoginOtp loginOtp = (LoginOtp) target;
                loginOtp.progressBar.setVisibility(View.VISIBLE);
                Log.d("My OTP", loginOtp.enteredOtp);
                Log.d("Came OTP", loginOtp.autoOtp);
                Log.d("verificationid", String.valueOf(loginOtp.verificationId));
                // A null verification id means no code has been sent yet, so the else branch only
                // hides the spinner and no sign-in is attempted.
                String verificationId = loginOtp.verificationId;
                if (verificationId != null) {
                    // The credential pairs the stored verification id with the code the user
                    // typed, not with the auto-received one that is logged above.
                    PhoneAuthCredential credential = PhoneAuthProvider.getCredential(verificationId, loginOtp.enteredOtp);
                    // Sign-in runs asynchronously. The progress bar stays visible here, and
                    // SignInCompleteListener receives the same credential to handle the result.
                    loginOtp.firebaseAuth.signInWithCredential(credential).addOnCompleteListener(new SignInCompleteListener(loginOtp, credential));
                    return;
                } else {
                    loginOtp.progressBar.setVisibility(View.GONE);
                    return;
                }
            case 4:
                // One click reveals both the CC and BCC inputs and hides both add buttons, so the
                // two fields always appear together.
                DeveloperAddActivity developerActivity = (DeveloperAddActivity) target;
                developerActivity.addCcButton.setVisibility(View.GONE);
                developerActivity.ccField.setVisibility(View.VISIBLE);
                developerActivity.addBccButton.setVisibility(View.GONE);
                developerActivity.bccField.setVisibility(View.VISIBLE);
                return;
            case 5:
                DeveloperShowActivity developerShowActivity = (DeveloperShowActivity) target;
                // Opens the inventory add screen from the developer detail screen.
                developerShowActivity.startActivity(new Intent(developerShowActivity, InventoryAddActivity.class));
                return;
            case 6:
                // Kinds 6, 7 and 8 do the same thing. Each reaches the same kind of activity
                // through a different holder type (filter renderer, budget builder, config
                // builder) and toggles its section.
                InventoryAddActivity inventoryAddActivity = ((InventoryFilterRenderer) target).activity;
                inventoryAddActivity.toggleSectionVisibility();
                return;
            case 7:
                InventoryAddActivity inventoryAddActivity2 = ((BudgetCheckBoxBuilder) target).activity;
                inventoryAddActivity2.toggleSectionVisibility();
                return;
            case 8:
                InventoryAddActivity inventoryAddActivity3 = ((ConfigCheckBoxBuilder) target).activity;
                inventoryAddActivity3.toggleSectionVisibility();
                return;
            case 9:
                ProjectViewActivity projectViewActivity = (ProjectViewActivity) target;
                // Moves the pager forward by exactly one page from the page currently shown; it
                // never moves backward.
                int currentItem = projectViewActivity.viewPager.getCurrentItem();
                projectViewActivity.viewPager.setCurrentItem(currentItem + 1);
                return;
            case 10:
                CheckBox checkBox = (CheckBox) target;
                // Applies a fixed drawable and a single tint color to the box. The tint is one
                // ColorStateList, so every check state uses the same color.
                checkBox.setChecked(checkBox.isChecked());
                checkBox.setButtonDrawable(R.drawable.ic_visible_checkbox);
                checkBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4285F4")));
                return;
            case 11:
                AddLeadActivity addLeadActivity = (AddLeadActivity) target;
                // Length counts every character in the field, spaces included, and only 6 to 14 is
                // accepted. For example, "12345" (length 5) is rejected here before the name is
                // even looked at.
                if (6 > addLeadActivity.leadMobileInput.length() || addLeadActivity.leadMobileInput.length() > 14) {
                    addLeadActivity.showMessage("Please enter valid mobile number!");
                    return;
                }
                // Both name and mobile must stay non-empty after all spaces are removed, so an
                // input of only spaces counts as empty and leads to the message on the last line
                // of this case.
                if (!addLeadActivity.leadNameInput.getText().toString().replace(" ", "").equals("") && !addLeadActivity.leadMobileInput.getText().toString().replace(" ", "").equals("")) {
                    // The email is optional. A blank value skips the check, and a non-blank value
                    // must match the activity's emailRegex exactly.
                    if (!addLeadActivity.emailInput.getText().toString().replace(" ", "").equals("")
                            && !addLeadActivity.emailInput.getText().toString().matches(addLeadActivity.emailRegex)) {
                        addLeadActivity.showMessage("Invalid Email Id");
                        return;
                    }
                    // The add button is hidden and the spinner shown before saveLead starts, so
                    // the form cannot be submitted a second time while the save runs.
                    addLeadActivity.addLeadButton.setVisibility(View.GONE);
                    addLeadActivity.progressBar.setVisibility(View.VISIBLE);
                    addLeadActivity.saveLead();
                    return;
                }
                addLeadActivity.showMessage("Please Fill Name and Mobile");
                return;
            case 12:
                EditLeadActivity editLeadActivity = (EditLeadActivity) target;
                // The first click, while the alternate block is GONE, shows that block with its
                // code picker set to the primary number's country code. Any later click takes the
                // else branch instead.
                if (editLeadActivity.altLayout.getVisibility() == View.GONE) {
                    editLeadActivity.altCountryCodePicker.setCountryForPhoneCode(editLeadActivity.countryCodePicker.getSelectedCountryCodeAsInt());
                    editLeadActivity.primaryText.setVisibility(View.VISIBLE);
                    editLeadActivity.altLayout.setVisibility(View.VISIBLE);
                    return;
                } else {
                    // The second stage copies the primary country code into the WhatsApp picker,
                    // hides the add-another text and spinner, and shows the WhatsApp block.
                    editLeadActivity.whatsappCountryCodePicker.setCountryForPhoneCode(editLeadActivity.countryCodePicker.getSelectedCountryCodeAsInt());
                    editLeadActivity.addAnotherMobileText.setVisibility(View.GONE);
                    editLeadActivity.secondarySpinner.setVisibility(View.GONE);
                    editLeadActivity.secondaryText.setVisibility(View.VISIBLE);
                    editLeadActivity.whatsappLayout.setVisibility(View.VISIBLE);
                    return;
                }
            // Kinds 13, 14 and 15 all call saveLead on the activity held by three different
            // listener types.
            case 13:
                ((LeadTagCheckboxBinder) target).activity.saveLead();
                return;
            case 14:
                ((LeadDetailReloadListener) target).activity.saveLead();
                return;
            case 15:
                ((LeadDetailRetryListener) target).activity.saveLead();
                return;
            case 16:
                PushLeadActivity pushLeadActivity = (PushLeadActivity) target;
                // Hands the whole action to the activity's pushLeads.
                pushLeadActivity.pushLeads();
                return;
            case 17:
                FollowupTimelineFragment followupTimelineFragment = (FollowupTimelineFragment) target;
                // Picks "rental" as the looking-for type. The other three options are unchecked
                // and grayed, and only the rental label is painted black.
                followupTimelineFragment.resaleLooking.setChecked(false);
                followupTimelineFragment.newLooking.setChecked(false);
                followupTimelineFragment.leaseLooking.setChecked(false);
                followupTimelineFragment.newLooking.setTextColor(followupTimelineFragment.unselectedColor);
                followupTimelineFragment.resaleLooking.setTextColor(followupTimelineFragment.unselectedColor);
                followupTimelineFragment.rentalLooking.setTextColor(followupTimelineFragment.blackColor);
                followupTimelineFragment.leaseLooking.setTextColor(followupTimelineFragment.unselectedColor);
                followupTimelineFragment.preferredType = "rental";
                // The preferred type is set first, so that saveType stores "rental".
                followupTimelineFragment.saveType();
                return;
            case 18:
                BillingActivity billingActivity = (BillingActivity) target;
                Log.i("Send email", "");
                // A single fixed address is used as both the main recipient and the CC.
                String[] recipients = {"info@brightdwell.example"};
                String[] ccRecipients = {"info@brightdwell.example"};
                // The subject and body are fixed text; the chooser lets the user pick which app
                // sends the message.
                Intent intent = new Intent("android.intent.action.SEND");
                intent.setData(Uri.parse("mailto:"));
                intent.setType("text/plain");
                intent.putExtra("android.intent.extra.EMAIL", recipients);
                intent.putExtra("android.intent.extra.CC", ccRecipients);
                intent.putExtra("android.intent.extra.SUBJECT", "Interested in Brightdwell app");
                intent.putExtra("android.intent.extra.TEXT", "Hi, we are excited!");
                try {
                    billingActivity.startActivity(Intent.createChooser(intent, "Send mail..."));
                    Log.i("Finished sending", "");
                    return;
                } catch (ActivityNotFoundException ex) {
                    billingActivity.showMessage("There is no email client installed.");
                    return;
                }
            case 19:
                NotificationFragment notificationFragment = (NotificationFragment) target;
                Log.d("TAG3", " DATA ");
                // showEmpty acts as a toggle. When TRUE, this click clears the filter: filterType
                // goes back to 0, the filter icon is tinted silver and clearFilter runs, with no
                // dialog shown.
                if (notificationFragment.showEmpty.booleanValue()) {
                    Log.d("TAG2", " DATA ");
                    Log.d("TAG2", " DATA ");
                    Log.d("TAG2", " DATA ");
                    notificationFragment.filterType = 0;
                    notificationFragment.showEmpty = Boolean.FALSE;
                    notificationFragment.filterView.setColorFilter(ContextCompat.getColor(notificationFragment.requireContext(), R.color.app_silver), PorterDuff.Mode.SRC_IN);
                    notificationFragment.clearFilter();
                    return;
                }
                Log.d("TAG", " DATA ");
                // Otherwise a fresh filter dialog is built. It is inflated with a null parent, and
                // its views live only as long as this dialog.
                AlertDialog.Builder filterBuilder = new AlertDialog.Builder(notificationFragment.requireContext(), R.style.AlertDialogCustom);
                Log.d("TAG", " DATA ");
                View filterLayout = notificationFragment.getLayoutInflater().inflate(R.layout.activity_filter_user_management, null);
                Log.d("TAG", " DATA ");
                final CheckBox checkBox2 = (CheckBox) filterLayout.findViewById(R.id.today_filter);
                final CheckBox checkBox3 = (CheckBox) filterLayout.findViewById(R.id.this_week_filter);
                final CheckBox checkBox4 = (CheckBox) filterLayout.findViewById(R.id.this_month_filter);
                final CheckBox checkBox5 = (CheckBox) filterLayout.findViewById(R.id.three_months_filter);
                final CheckBox checkBox6 = (CheckBox) filterLayout.findViewById(R.id.six_months_filter);
                final CheckBox checkBox7 = (CheckBox) filterLayout.findViewById(R.id.custom_date_filter);
                final TextView textView = (TextView) filterLayout.findViewById(R.id.from_date);
                final TextView textView2 = (TextView) filterLayout.findViewById(R.id.to_date);
                // Each period checkbox gets its own listener, built with the other boxes, the two
                // date fields and a mode number, so that listener can manage the rest of the group
                // when its box changes.
                checkBox2.setOnCheckedChangeListener(new app.reminder.FilterCheckListener(notificationFragment, checkBox3, checkBox4, checkBox5, checkBox7, checkBox2, textView, textView2, 0));
                checkBox3.setOnCheckedChangeListener(new DateFilterListener(notificationFragment, checkBox2, checkBox4, checkBox5, checkBox7, checkBox3, textView, textView2, 0));
                checkBox4.setOnCheckedChangeListener(new app.reminder.FilterCheckListener(notificationFragment, checkBox2, checkBox3, checkBox5, checkBox7, checkBox4, textView, textView2, 1));
                checkBox5.setOnCheckedChangeListener(new MonthFilterListener(notificationFragment, checkBox2, checkBox3, checkBox4, checkBox7, checkBox5, textView, textView2, 1));
                checkBox6.setOnCheckedChangeListener(new FilterToggleListener(notificationFragment, checkBox2, checkBox3, checkBox4, checkBox5, checkBox7, checkBox6, textView, textView2, 2));
                checkBox7.setOnCheckedChangeListener(new DateFilterListener(notificationFragment, checkBox2, checkBox3, checkBox4, checkBox5, checkBox7, textView, textView2, 1));
                // Two separate calendars in the device's default time zone hold the start and end
                // dates, so choosing one date never changes the other.
                final GregorianCalendar gregorianCalendar = new GregorianCalendar(TimeZone.getDefault());
                final GregorianCalendar gregorianCalendar2 = new GregorianCalendar(TimeZone.getDefault());
                // Each setter shares a calendar and a date field with the click listener attached
                // just below, which ties the from and to fields to their own dates.
                final StartDateSetter startDateSetter = new StartDateSetter(notificationFragment, gregorianCalendar, textView, 1);
                final EndDateSetter endDateSetter = new EndDateSetter(notificationFragment, gregorianCalendar2, textView2, 1);
                textView.setOnClickListener(new MultiActionClickListener(notificationFragment, startDateSetter, gregorianCalendar, 12));
                textView2.setOnClickListener(new ClickDispatcher3(notificationFragment, endDateSetter, gregorianCalendar2, 14));
                filterBuilder.setTitle("Filter");
                filterBuilder.setCancelable(true);
                filterBuilder.setIcon(R.drawable.icon_white);
                filterBuilder.setView(filterLayout);
                // The buttons get different listener types: Cancel uses kind 2, and Apply receives
                // the original clicked view together with kind 5.
                filterBuilder.setNegativeButton("Cancel", new DialogClickListener(notificationFragment, 2));
                filterBuilder.setPositiveButton("Apply Filter", new app.ui.listeners.MultiActionDialogListener(notificationFragment, view, 5));
                filterBuilder.show();
                // Set after show() returns, whichever button is pressed later. The next click on
                // this view therefore takes the clearing branch unless something resets the flag
                // first.
                notificationFragment.showEmpty = Boolean.TRUE;
                return;
            case 20:
                LeadListFragment leadListFragment = (LeadListFragment) target;
                // Collects up to ten chosen card fields. Spinner N is stored under key N-1 as a
                // string, so optSpinner3 holding "Price" becomes "2" to "Price".
                HashMap hashMap = new HashMap();
                // A spinner is left out when any of the three checks against "None", "" and
                // "Select" fails. Keys are not renumbered, so skipping spinner 2 leaves keys "0"
                // and "2" with a gap.
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner1, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner1, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner1, "Select")) {
                    hashMap.put("0", leadListFragment.optSpinner1.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner2, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner2, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner2, "Select")) {
                    hashMap.put("1", leadListFragment.optSpinner2.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner3, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner3, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner3, "Select")) {
                    hashMap.put("2", leadListFragment.optSpinner3.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner4, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner4, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner4, "Select")) {
                    hashMap.put("3", leadListFragment.optSpinner4.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner5, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner5, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner5, "Select")) {
                    hashMap.put("4", leadListFragment.optSpinner5.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner6, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner6, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner6, "Select")) {
                    hashMap.put("5", leadListFragment.optSpinner6.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner7, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner7, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner7, "Select")) {
                    hashMap.put("6", leadListFragment.optSpinner7.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner8, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner8, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner8, "Select")) {
                    hashMap.put("7", leadListFragment.optSpinner8.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner9, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner9, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner9, "Select")) {
                    hashMap.put("8", leadListFragment.optSpinner9.getSelectedItem().toString());
                }
                if (!android.support.v4.media.c.o(leadListFragment.optSpinner10, "None") && !android.support.v4.media.c.o(leadListFragment.optSpinner10, "") && !android.support.v4.media.c.o(leadListFragment.optSpinner10, "Select")) {
                    hashMap.put("9", leadListFragment.optSpinner10.getSelectedItem().toString());
                }
                // setValue replaces the whole "selected" node with this map, so fields left out
                // this time are no longer stored under it.
                leadListFragment.leadListRequest.child("customization").child("lead_list_dashboard").child("selected").setValue(hashMap);
                // The toast appears as soon as the write is issued; it does not wait for the write
                // to finish.
                Toast.makeText(leadListFragment.getContext(), "Custom lead card view edited successfully!", 0).show();
                // Reads the channel_partner node once, and LeadCardMailer handles the result.
                leadListFragment.leadListRequest.child("channel_partner").addListenerForSingleValueEvent(new LeadCardMailer(leadListFragment));
                return;
            case 21:
                LeadStatusFragment leadStatusFragment = (LeadStatusFragment) target;
                HashMap statusMap = new HashMap<>();
                Boolean bValid = Boolean.TRUE;
                int statusIndex = 0;
                // Every status is checked and added to the map even after one fails, but the map
                // is used only if all of them pass.
                for (String status : leadStatusFragment.statusNames) {
                    // Only letters, digits and spaces are allowed, and an empty name also passes
                    // because of the *. For example, "Site Visit" passes and "Follow-up" fails
                    // because of the hyphen.
                    if (!status.matches("^[a-zA-Z0-9 ]*$")) {
                        Log.d("Status value TAG", status);
                        bValid = Boolean.FALSE;
                    }
                    HashMap statusEntry = new HashMap<>();
                    statusEntry.put("name", status);
                    // Each entry pairs a status name with its sub-status list, looked up in
                    // subStatusMap by that name.
                    statusEntry.put("dropdowns", leadStatusFragment.subStatusMap.get(status));
                    // Keys are "0", "1" and so on, in the order statusNames is iterated, so the
                    // stored order follows that list.
                    statusMap.put("" + statusIndex, statusEntry);
                    statusIndex++;
                }
                if (bValid.booleanValue()) {
                    AlertDialog.Builder confirmBuilder = new AlertDialog.Builder(leadStatusFragment.requireContext(), R.style.AlertDialogCustom);
                    confirmBuilder.setIcon(R.drawable.icon_white);
                    confirmBuilder.setTitle("Change Confirmation");
                    confirmBuilder.setMessage("Are you sure you want to change timeline status? \nChanges may reset the renamed status.");
                    confirmBuilder.setCancelable(true);
                    // The map is saved only after confirmation, when "Yes" hands it to
                    // DialogClickHandler with kind 4. "No" has no listener and just closes the
                    // dialog.
                    confirmBuilder.setPositiveButton("Yes", new DialogClickHandler(leadStatusFragment, statusMap, 4));
                    confirmBuilder.setNegativeButton("No", null);
                    confirmBuilder.show();
                    return;
                }
                // Duration 0 is Snackbar.LENGTH_LONG. The red bar tells the user that at least one
                // status held a disallowed character.
                Snackbar snackbar = Snackbar.make(leadStatusFragment.rootView, "Symbols not accepted!", 0);
                snackbar.setBackgroundTint(leadStatusFragment.requireContext().getResources().getColor(R.color.red));
                snackbar.show();
                return;
            // Writes the fixed value "Show" to the lead_notification node and nothing else.
            case 22:
                ((SwitchesFragment) target).database.child("lead_notification").setValue("Show");
                return;
            case 23:
                TemplateFragment templateFragment = (TemplateFragment) target;
                // The Intent is built with the fragment's required context, which throws if the
                // fragment is no longer attached.
                templateFragment.startActivity(new Intent(templateFragment.requireContext(), EditTemplateActivity.class));
                return;
            case 24:
                AddDetails addDetails = (AddDetails) target;
                // Moves on to the welcome screen, using the application context for the Intent.
                addDetails.startActivity(new Intent(addDetails.getApplicationContext(), WelcomeActivity.class));
                return;
            case 25:
                DetailActivity1 detailActivity1 = (DetailActivity1) target;
                final int count = detailActivity1.mobileCount;
                // At most three mobile rows can be added; once mobileCount reaches 3, later clicks
                // only show the maximum message.
                if (count < 3) {
                    detailActivity1.mobileCount = count + 1;
                    // The row index is the count before the increment. For example, with
                    // mobileCount 1 the new row uses "1" and the count becomes 2.
                    final String mobileIndex = String.valueOf(count);
                    View numberView = detailActivity1.getLayoutInflater().inflate(R.layout.mobile_number_format, null);
                    final EditText editText = (EditText) numberView.findViewById(R.id.mobile_number);
                    final CountryCodePicker countryCodePicker = (CountryCodePicker) numberView.findViewById(R.id.mobile_ccp);
                    final Spinner spinner = (Spinner) numberView.findViewById(R.id.mobile_type);
                    // Each row has its own map, shared by its type spinner listener and its text
                    // watcher, so both write to the same per-row record.
                    final HashMap numberMap = new HashMap();
                    spinner.setOnItemSelectedListener(new OtherMobileSelectListener(detailActivity1, numberMap, editText, countryCodePicker, spinner, mobileIndex));
                    editText.addTextChangedListener(new MobileNumberWatcher(detailActivity1, editText, numberMap, countryCodePicker, spinner, mobileIndex));
                    // The row is added to the container only after its listeners are attached.
                    detailActivity1.mobileContainer.addView(numberView);
                    return;
                }
                detailActivity1.showMessage("Maximum numbers reached!");
                return;
            case 26:
                DetailActivity2 detailActivity2 = (DetailActivity2) target;
                // Adds one more "rera" field; addField builds it.
                detailActivity2.addField("rera");
                return;
            case 27:
                DetailActivity3 detailActivity3 = (DetailActivity3) target;
                // City rows have no upper limit. The index is taken after the increment, so with
                // cityCount 0 the first new row gets index 1.
                final int cityIndex = detailActivity3.cityCount + 1;
                detailActivity3.cityCount = cityIndex;
                // "layout_inflater" is the name behind Context.LAYOUT_INFLATER_SERVICE.
                LayoutInflater layoutInflater = (LayoutInflater) detailActivity3.getApplicationContext().getSystemService("layout_inflater");
                LinearLayout linearLayout = (LinearLayout) detailActivity3.findViewById(R.id.mobilelayout);
                View cityView = layoutInflater.inflate(R.layout.city_layout, null);
                // The row is placed in the view with id mobilelayout and then wired up, with the
                // name and RERA watchers both keyed by the same cityIndex.
                linearLayout.addView(cityView);
                EditText editText2 = (EditText) cityView.findViewById(R.id.city_name);
                EditText editText3 = (EditText) cityView.findViewById(R.id.city_rera);
                editText2.addTextChangedListener(new CityNameWatcher(detailActivity3, cityIndex, editText2));
                editText3.addTextChangedListener(new CityReraWatcher(detailActivity3, cityIndex, editText3));
                return;
            case 28:
                // The inventory filter is built in its own method because of its length.
                toggleFilterDialog();
                return;
            default:
                // Any kind not listed above lands here and must come with a TimeActivity target.
                TimeActivity timeActivity = (TimeActivity) target;
                Toast.makeText(timeActivity, "Data Loading...", 0).show();
                // The load-more control is disabled and hidden before the list is rebuilt, so it
                // cannot be tapped again while buildLogList runs.
                timeActivity.load_more.setClickable(false);
                timeActivity.load_more.setVisibility(View.GONE);
                timeActivity.buildLogList();
                return;
        }
    }

    /**
     * Works as a toggle on InventoryFragment.expandedFlag. When the flag is TRUE, the filter is
     * reset. Otherwise a filter dialog is built with fixed looking-for boxes and extra boxes taken
     * from the customization JSON, and the dialog's buttons decide what happens next. This method
     * only ever sets the flag to FALSE.
     */
    private final void toggleFilterDialog() {
        InventoryFragment inventoryFragment = (InventoryFragment) this.target;
        if (inventoryFragment.expandedFlag.booleanValue()) {
            inventoryFragment.expandedFlag = Boolean.FALSE;
            inventoryFragment.filterButton.setColorFilter(ContextCompat.getColor(inventoryFragment.rootView.getContext(), R.color.app_silver), PorterDuff.Mode.SRC_IN);
            // Resetting installs a new adapter over the full items list and then empties all four
            // tag lists, so no earlier choice carries into the next dialog.
            inventoryFragment.adapter = new InventoryAdapter(inventoryFragment.rootView.getContext(), inventoryFragment.items);
            inventoryFragment.recyclerView.setAdapter(inventoryFragment.adapter);
            inventoryFragment.adapter.notifyDataSetChanged();
            inventoryFragment.selectedTags.clear();
            inventoryFragment.leaseTags.clear();
            inventoryFragment.resaleTags.clear();
            inventoryFragment.newTags.clear();
            return;
        }
        // The dialog layout is inflated with a null parent, so every open starts from fresh,
        // unchecked boxes.
        AlertDialog.Builder builder = new AlertDialog.Builder(inventoryFragment.rootView.getContext(), R.style.AlertDialogCustom);
        View filterLayout = LayoutInflater.from(inventoryFragment.getContext()).inflate(R.layout.activity_filter_dev, (ViewGroup) null);
        CheckBox checkBox = (CheckBox) filterLayout.findViewById(R.id.new_looking_filter);
        CheckBox checkBox2 = (CheckBox) filterLayout.findViewById(R.id.resale_looking_filter);
        CheckBox checkBox3 = (CheckBox) filterLayout.findViewById(R.id.rental_looking_filter);
        CheckBox checkBox4 = (CheckBox) filterLayout.findViewById(R.id.lease_looking_filter);
        // All four fixed boxes start in the unselected color, matching their unchecked state.
        checkBox.setTextColor(inventoryFragment.getResources().getColor(R.color.unselect));
        checkBox2.setTextColor(inventoryFragment.getResources().getColor(R.color.unselect));
        checkBox3.setTextColor(inventoryFragment.getResources().getColor(R.color.unselect));
        checkBox4.setTextColor(inventoryFragment.getResources().getColor(R.color.unselect));
        // The fixed boxes use mode 0 (rental uses FilterCheckListener with 10), while the boxes
        // built from JSON below reuse the same listener classes with mode 1.
        checkBox.setOnCheckedChangeListener(new NewTagCheckListener(inventoryFragment, checkBox, 0));
        checkBox2.setOnCheckedChangeListener(new ResaleTagCheckListener(inventoryFragment, checkBox2, 0));
        checkBox3.setOnCheckedChangeListener(new FilterCheckListener(inventoryFragment, checkBox3, 10));
        checkBox4.setOnCheckedChangeListener(new LeaseTagCheckListener(inventoryFragment, checkBox4, 0));
        // The three flex rows receive checkboxes built from the budget_table, config_table and
        // property_type_table arrays.
        FlexboxLayout flexboxLayout = (FlexboxLayout) filterLayout.findViewById(R.id.budget_flex_filter);
        FlexboxLayout flexboxLayout2 = (FlexboxLayout) filterLayout.findViewById(R.id.config_flex_filter);
        FlexboxLayout flexboxLayout3 = (FlexboxLayout) filterLayout.findViewById(R.id.prop_type_flex_filter);
        // Load the stored customization when none is held yet
        if (inventoryFragment.customization.length() == 0) {
            try {
                // Stored customization is parsed only when the in-memory object has no keys. A
                // parse failure is printed, and customization stays as it was.
                inventoryFragment.customization = new JSONObject(inventoryFragment.preferences.getString("customization", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Each table has its own try block, so a malformed budget table does not stop the config
        // and property type sections from being built. Checkboxes added before an exception stay
        // in place.
        try {
            if (inventoryFragment.customization.has("budget_table")) {
                flexboxLayout.removeAllViews();
                inventoryFragment.subtypeTags.clear();
                Log.d("TAGe", String.valueOf(inventoryFragment.customization.getJSONArray("budget_table")));
                // Budget values from every row go into one flat set of boxes. subtypeTags is
                // cleared just above and then used to skip repeats, so a value listed in two rows
                // appears once.
                for (int i = 0; i < inventoryFragment.customization.getJSONArray("budget_table").length(); i++) {
                    JSONObject budgetRow = inventoryFragment.customization.getJSONArray("budget_table").getJSONObject(i);
                    for (int i2 = 0; i2 < budgetRow.getJSONArray("budget_values").length(); i2++) {
                        String budgetValue = budgetRow.getJSONArray("budget_values").getString(i2);
                        // Null values and values already present are skipped, so subtypeTags lists
                        // exactly the budget labels shown.
                        if (budgetValue != null && !inventoryFragment.subtypeTags.contains(budgetValue)) {
                            CheckBox checkBox5 = new CheckBox(inventoryFragment.rootView.getContext());
                            // -2 is WRAP_CONTENT in both directions, so each box is sized to its
                            // label and the flex row wraps them.
                            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(-2, -2);
                            layoutParams.setMargins(10, 10, 10, 10);
                            checkBox5.setLayoutParams(layoutParams);
                            checkBox5.setPadding(15, 10, 15, 10);
                            Context context = inventoryFragment.rootView.getContext();
                            checkBox5.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.custom_checkbox_bg));
                            checkBox5.setBackground(ContextCompat.getDrawable(inventoryFragment.rootView.getContext(), R.drawable.custom_checkbox_bg));
                            checkBox5.setText(budgetValue);
                            checkBox5.setTextColor(inventoryFragment.getResources().getColor(R.color.unselect));
                            inventoryFragment.subtypeTags.add(checkBox5.getText().toString());
                            // Budget boxes report to LeaseTagCheckListener in mode 1.
                            checkBox5.setOnCheckedChangeListener(new LeaseTagCheckListener(inventoryFragment, checkBox5, 1));
                            flexboxLayout.addView(checkBox5);
                        }
                    }
                }
            }
        } catch (JSONException e2) {
            e2.printStackTrace();
        }
        try {
            if (inventoryFragment.customization.has("config_table")) {
                flexboxLayout2.removeAllViews();
                inventoryFragment.sourceTags.clear();
                Log.d("TAGe", String.valueOf(inventoryFragment.customization.getJSONArray("config_table")));
                // Config values work like budget values: rows are flattened, and sourceTags is
                // cleared first and then used to skip duplicates.
                for (int i3 = 0; i3 < inventoryFragment.customization.getJSONArray("config_table").length(); i3++) {
                    for (int i4 = 0; i4 < inventoryFragment.customization.getJSONArray("config_table").getJSONObject(i3).getJSONArray("config_values").length(); i4++) {
                        String configValue = inventoryFragment.customization.getJSONArray("config_table").getJSONObject(i3).getJSONArray("config_values").getString(i4);
                        Log.d("TAG CONFIG", inventoryFragment.resaleTags.contains(configValue) + "  " + inventoryFragment.resaleTags + "  " + configValue);
                        // Unlike the budget loop, there is no null check here, only the duplicate
                        // check.
                        if (!inventoryFragment.sourceTags.contains(configValue)) {
                            CheckBox checkBox6 = new CheckBox(inventoryFragment.rootView.getContext());
                            FlexboxLayout.LayoutParams layoutParams2 = new FlexboxLayout.LayoutParams(-2, -2);
                            layoutParams2.setMargins(10, 10, 10, 10);
                            checkBox6.setLayoutParams(layoutParams2);
                            checkBox6.setPadding(15, 10, 15, 10);
                            Context context = inventoryFragment.rootView.getContext();
                            checkBox6.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.custom_checkbox_bg));
                            checkBox6.setBackground(ContextCompat.getDrawable(inventoryFragment.rootView.getContext(), R.drawable.custom_checkbox_bg));
                            checkBox6.setText(configValue);
                            checkBox6.setTextColor(inventoryFragment.getResources().getColor(R.color.unselect));
                            inventoryFragment.sourceTags.add(checkBox6.getText().toString());
                            // Config boxes report to ResaleTagCheckListener in mode 1.
                            checkBox6.setOnCheckedChangeListener(new ResaleTagCheckListener(inventoryFragment, checkBox6, 1));
                            flexboxLayout2.addView(checkBox6);
                        }
                    }
                }
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
        }
        try {
            if (inventoryFragment.customization.has("property_type_table")) {
                flexboxLayout3.removeAllViews();
                Log.d("TAGe", String.valueOf(inventoryFragment.customization.getJSONArray("property_type_table")));
                for (int i5 = 0; i5 < inventoryFragment.customization.getJSONArray("property_type_table").length(); i5++) {
                    JSONObject propertyType = inventoryFragment.customization.getJSONArray("property_type_table").getJSONObject(i5);
                    // Property type rows without a "name" key are skipped; for each remaining row,
                    // its name becomes a box label.
                    if (propertyType.has("name")) {
                        CheckBox checkBox7 = new CheckBox(inventoryFragment.rootView.getContext());
                        FlexboxLayout.LayoutParams layoutParams3 = new FlexboxLayout.LayoutParams(-2, -2);
                        layoutParams3.setMargins(10, 10, 10, 10);
                        checkBox7.setLayoutParams(layoutParams3);
                        checkBox7.setPadding(15, 10, 15, 10);
                        Context context = inventoryFragment.rootView.getContext();
                        checkBox7.setButtonDrawable(ContextCompat.getDrawable(context, R.drawable.custom_checkbox_bg));
                        checkBox7.setBackground(ContextCompat.getDrawable(inventoryFragment.rootView.getContext(), R.drawable.custom_checkbox_bg));
                        checkBox7.setText(propertyType.getString("name"));
                        checkBox7.setTextColor(inventoryFragment.getResources().getColor(R.color.unselect));
                        // Each label is added to statusTags, and the box reports to
                        // NewTagCheckListener in mode 1.
                        inventoryFragment.statusTags.add(checkBox7.getText().toString());
                        checkBox7.setOnCheckedChangeListener(new NewTagCheckListener(inventoryFragment, checkBox7, 1));
                        flexboxLayout3.addView(checkBox7);
                    }
                }
            }
        } catch (JSONException e4) {
            e4.printStackTrace();
        }
        // The title and buttons are attached only after all three flex rows are filled, so the
        // dialog shows the complete list.
        builder.setTitle("Inventory Filter");
        builder.setCancelable(true);
        builder.setIcon(R.drawable.icon_white);
        builder.setView(filterLayout);
        // Cancel uses MultiActionDialogListener kind 3 and Apply uses MultiDialogClickListener
        // kind 7, both with the fragment, and those listeners handle the chosen tags.
        builder.setNegativeButton("Cancel", new MultiActionDialogListener(inventoryFragment, 3));
        builder.setPositiveButton("Apply Filter", new MultiDialogClickListener(inventoryFragment, 7));
        // The dialog is created here before show() displays it.
        builder.create();
        builder.show();
    }
}
