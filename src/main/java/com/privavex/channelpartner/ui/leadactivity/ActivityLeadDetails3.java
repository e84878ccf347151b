/*
 * Shows one lead of a channel partner's group and lets the user edit it, keeping the screen in
 * step with a Firebase Realtime Database group node chosen by the group_id preference. onCreate
 * binds the views and registers value listeners. Its one-shot read of the group's customization
 * fills the status names, timeline labels and option tables, and only then registers the live lead
 * listener. Each lead snapshot rebuilds the model, the chip rows, the call-status list, the
 * timeline and the notes slider. Edits go back through saveLead, which joins the in-memory lists
 * into comma-separated fields and writes the whole Lead; onDestroy removes the listeners again.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.b1_2;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.task.ConsumerDispatchRunnable;

import app.notify.MainActivity2;
import app.notify.StringListAdapter;

import com.google.gson.Gson;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import androidx.core.content.ContextCompat;
import androidx.core.app.ActivityCompat;
import com.events.calendar.utils.EventsCalendarUtil;
import app.leads2.ChannelPartner;
import app.leads2.InventoryItem;
import app.leads2.Lead;
import app.leads2.LeadSortDesc;
import app.leads2.LeadSortDescAlt;
import app.leads2.MessageTemplate;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.AddItemClickListener;
import app.ui.listeners.CheckedChangeListener;
import app.ui.listeners.ClickActionListener2;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.ClickDispatcher3;
import app.ui.listeners.DialogCancelListener2;
import app.ui.listeners.ItemLongClickListener;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.MultiActionClickListener2;
import app.ui.listeners.NotesAdapter;
import app.ui.listeners.TimePickerConfirmListener;
import app.ui.listeners.ActionClickListener3;

import app.inventory.filter.ButtonCheckListener;
import app.inventory.filter.FilterCheckListener;
import app.inventory.filter.LeadCheckChangeListener;
import app.inventory.filter.LongPressActionListener;

import app.lead.listeners.CheckBoxStyleListener;
import app.lead.listeners.CityClickListener;
import app.lead.listeners.DateTimeSetListener;
import app.lead.listeners.DetailEditorActionListener;
import app.lead.listeners.DetailTagCheckListener;
import app.lead.listeners.DetailsListener;
import ui.widget.DismissClickListener;
import app.lead.listeners.LeadActionClickHandler;
import app.lead.listeners.LeadActionClickListener;
import app.lead.listeners.LeadAssignClickListener;
import app.lead.listeners.LeadDetailsClickHandler;
import app.lead.listeners.LeadDetailsClickListener;
import app.lead.listeners.LeadDetailsClickListener2;
import app.lead.listeners.LeadFormClickHandler;
import app.lead.listeners.LeadListener;
import app.lead.listeners.LeadPreferenceClickListener;
import app.lead.listeners.ScalePageTransformer;
import app.lead.listeners.SpinnerSelectionListener;
import app.lead.listeners.LeadStatusSelectionListener;
import app.lead.listeners.StatusChangeClickListener;
import app.lead.listeners.TagRemoveClickListener;
import app.lead.listeners.TouchFlagArrayListener;
import app.lead.listeners.TouchFlagListener2;
import app.lead.listeners.ViewTouchFlagListener;

import app.listeners.ContactTagCheckChangeListener;
import app.listeners.MultiDialogClickListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static helpers below take the activity as their first argument and read and write its public
 * fields directly, so their results depend on what onCreate and the listeners have already filled
 * in. prefs, cpId, hideKeyboard, sendEmailUpdate, findSpinnerPosition and the snackbar helpers are
 * used but not declared here, so they come from MainActivity2 or its ancestors.
 */
public class ActivityLeadDetails3 extends MainActivity2 {
    public DatabaseReference database; // the group node, groups/<group_id>
    public DatabaseReference rootRef; // the group node, groups/<group_id>

    public static final int ZERO = 0;

    /**
     * The full customization snapshot, set by the one-shot read in onCreate. populateTimeline and
     * showStatusDialog look up status dropdowns in it. It is null until that read arrives, and the
     * lead listener is only registered after it is set.
     */
    public DataSnapshot customization;
    public CheckBox newLooking;
    public CheckBox resaleLooking;
    public CheckBox rentalLooking;
    public CheckBox leaseLooking;
    public CheckBox residential;
    public CheckBox commercial;
    /**
     * Second row of preference boxes. setPreferredType always sets this row and the first row
     * together, so the two stay in step.
     */
    public CheckBox newLooking2;
    public CheckBox resaleLooking2;
    public CheckBox rentalLooking2;
    public CheckBox leaseLooking2;
    public ProgressBar progressBar;
    public FlexboxLayout assignedToFlex;
    public FlexboxLayout budgetFlex;
    public FlexboxLayout configFlex;
    public FlexboxLayout locationFlex;
    public FlexboxLayout propTypeFlex;
    public FlexboxLayout leadCountFlex;
    public FlexboxLayout leadValidityFlex;
    public FlexboxLayout enquirySourceFlex;
    public FlexboxLayout projectNameFlex;
    public FlexboxLayout registeredProjectsFlex;
    public Spinner durationMonthSpinner;
    public EditText areaNameEdit;
    public EditText placeNameEdit;
    public EditText durationCountEdit;
    public EditText messageEdit;
    public TextView durationTotalText;
    public LinearLayout notesSliderLayout;
    public ViewPager2 notesSlider;
    public TextView profileLayoutTitle;
    public TextView timelineLayoutTitle;
    public LinearLayout profileLayout;
    public LinearLayout timelineLayout;
    public FloatingActionButton fabLead;
    public RelativeLayout fabContent;
    public RelativeLayout fabContentShowing;
    public LinearLayout fabContentIcons;
    public Spinner leadStatusSpinner;
    public StringListAdapter statusAdapter;
    public TextView leadNameText;
    public TextView preferredTypeText;
    public TextView followupDateText;
    public ImageView callIcon;
    public ImageView smsIcon;
    public ImageView mediaIcon;
    public ImageView whatsappIcon;
    public ImageView shareIcon;
    public ImageView profileArrow;
    public ImageView timelineArrow;
    public DataSnapshot budgetTable;
    public DataSnapshot configTable;
    public DataSnapshot propertyTypeTable;
    public DataSnapshot sourceOfEnquiryTable;
    public DataSnapshot leadData;
    /**
     * unselectedColor and blackColor are resolved from resources in onCreate and stay 0 until
     * then. Every chip helper uses blackColor for ticked boxes and unselectedColor for the rest.
     */
    public int unselectedColor;
    public int blackColor;
    public LayoutInflater layoutInflater;
    /**
     * Read from the "id" intent extra in onCreate. The lead, status_list and note paths are all
     * built from it.
     */
    public String leadId;
    /**
     * Set to "contacted" in onCreate. It names the status_list child that holds call entries:
     * startCall pushes under it, logCall writes under it, and the lead listener renders it as the
     * call-status list.
     */
    public String currentStatusKey;
    public CheckBox callStatusBox;
    public CheckBox secondCallStatusBox;
    public LinearLayout timelineLayout1;
    public LinearLayout timelineLayout2;
    public LinearLayout contactedTimesList;
    public LinearLayout timelineContainer;
    public LinearLayout contactedTimeline;
    public TextView followupDateText2;
    public TextView contactLatestDateText;
    public TextView contactedTimesText;
    public DatabaseReference statusListRef;
    public DatabaseReference channelPartnerRef;
    // Live listeners added in onCreate and removed in onDestroy.
    public ValueEventListener settingsListener, placesListener, inventoryListener, associatesListener, partnerListener, leadListener;
    public String mapsApiKey;
    public Boolean isExpanded;
    /**
     * Reset to false on every lead snapshot, so the spinner selection made while drawing does not
     * count as a user change. The lead status spinner's listener opens its confirmation only while
     * this is true, and clears it right away.
     */
    public Boolean isEditing;
    /**
     * Names from customization/lead_status/status_list in snapshot order. They back
     * leadStatusSpinner through statusAdapter and the status spinner in showStatusDialog, and
     * statusNames.indexOf gives the numeric reminder index. The list is filled in place with clear
     * and add, then the adapter is notified.
     */
    public ArrayList<String> statusNames;
    /**
     * Four fixed options added in onCreate and drawn as the developer_feedback row.
     */
    public ArrayList<String> feedbackOptions;
    /**
     * Four fixed day counts added in onCreate and drawn as the lead_validity row.
     */
    public ArrayList<String> validityOptions;
    /**
     * Split from the lead's property_type on each snapshot. saveLead joins it back with commas.
     */
    public ArrayList<String> propertyTypes;
    public String cpContactName;
    public String companyName;
    public String cpAddress;
    public String cpPhone;
    public String projectsJson;
    /**
     * Same names as statusNames and from the same list. Index 0 and 1 label the two fixed timeline
     * boxes, and indices from 2 up become the custom timeline rows.
     */
    public ArrayList<String> statusLabels;
    /**
     * Numeric lead status. It is 0 when the stored status is missing, "0" or not all digits, and
     * is parsed otherwise.
     */
    public int statusIndex;
    public String interestedProject;
    /**
     * True only when customization/switches/lead_notification equals "Show". It gates every
     * sendEmailUpdate call in this class.
     */
    public Boolean showNotifications;
    /**
     * The duration spinner listener saves only while this is true and then sets it back to false.
     * This keeps selections made in code from being written.
     */
    public Boolean durationChanged;
    /**
     * Set in onCreate when the role preference is "admin". It decides whether the assign chips get
     * admin listeners and whether "Add associate" is shown.
     */
    public Boolean isAdmin;
    /**
     * budgets, configs and placesList are rebuilt from their comma-separated lead fields on each
     * snapshot. saveLead joins them back; onActivityResult can append a new place first.
     */
    public ArrayList<String> budgets;
    public ArrayList<String> configs;
    public ArrayList<String> placesList;
    /**
     * noteNotes, noteTitles, noteTimestamps and noteRecords are parallel lists: index i of each
     * describes the same note, and noteRecords holds that note's database reference. The lead
     * listener clears all four and refills them together.
     */
    public ArrayList<String> noteNotes;
    public ArrayList<String> noteTitles;
    public ArrayList<String> noteTimestamps;
    public ArrayList<String> noteKeys;
    public ArrayList<DatabaseReference> noteRecords;
    public String preferredType;
    /**
     * The custom timeline row whose details are expanded. populateTimeline compares it with row
     * indices, which start at 2, so the starting value 0 expands no row.
     */
    public int selectedTimelineIndex;
    /**
     * The placeholder entry that the lead listener inserts for statuses the lead skipped. It holds
     * a timestamp and a first_timestamp in seconds, taken once in onCreate, and the current cp_id.
     */
    public HashMap<String, String> newNoteFields;
    /**
     * Maps each channel_partner child key to its name, or to its contact_person when there is no
     * name. Assigned-to chips are drawn only for ids found in this map.
     */
    public HashMap<String, String> cpNamesById;
    public Lead leadModel;
    /**
     * Message templates from customization/messages that have a name.
     */
    public ArrayList<MessageTemplate> messages__;
    public ArrayList<ChannelPartner> associateList;
    /**
     * Unique ids from the lead's cp_id field, rebuilt on each snapshot.
     */
    public ArrayList<String> assignedCpIds;
    public ArrayList<String> unusedNames = new ArrayList<>(); // partner ids ticked in the "Assign Leads" dialog, written to cp_id on Next
    /**
     * Parsed in onCreate from the inventory_object preference. When it is empty, showStatusDialog
     * hides the project row.
     */
    public ArrayList<InventoryItem> inventoryListItems;

    /**
     * Gives every list and string field a non-null starting value, because the helpers append to
     * these fields and compare them before the first snapshot replaces them.
     */
    public ActivityLeadDetails3() {
        isExpanded = false;
        isEditing = false;
        statusNames = new ArrayList<>();
        new ArrayList<>();
        feedbackOptions = new ArrayList<>();
        validityOptions = new ArrayList<>();
        propertyTypes = new ArrayList<>();
        cpContactName = "";
        companyName = "";
        cpAddress = "";
        cpPhone = "";
        projectsJson = "";
        statusLabels = new ArrayList<>();
        statusIndex = 0;
        interestedProject = "";
        showNotifications = false;
        durationChanged = false;
        isAdmin = false;
        new ArrayList<>();
        new ArrayList<>();
        budgets = new ArrayList<>();
        configs = new ArrayList<>();
        placesList = new ArrayList<>();
        noteNotes = new ArrayList<>();
        noteTitles = new ArrayList<>();
        noteTimestamps = new ArrayList<>();
        noteKeys = new ArrayList<>();
        noteRecords = new ArrayList<>();
        preferredType = "";
        selectedTimelineIndex = 0;
        newNoteFields = new HashMap<>();
        cpNamesById = new HashMap<>();
        leadModel = new Lead();
        messages__ = new ArrayList<>();
        associateList = new ArrayList<>();
        assignedCpIds = new ArrayList<>();
        inventoryListItems = new ArrayList<>();
    }

    /**
     * Rebuilds the property-type row. There is one box per table row whose type equals the lead's
     * category, ignoring case; a box is ticked when its name is in propertyTypes. Values in
     * propertyTypes that no table row lists follow as ticked boxes, and a plus image comes last.
     * Example: rows {residential, Villa} and {commercial, Shop}, category "Residential",
     * propertyTypes [Villa, Plot]: Villa is ticked, Shop is left out, and Plot is added ticked.
     */
    public static void addPropertyTypeCheckboxes(ActivityLeadDetails3 activity, DataSnapshot propertyTypeTable, FlexboxLayout flexbox) {
        ArrayList<String> selectedPropertyTypes = new ArrayList<>();

        // The row is rebuilt on every lead snapshot, so clearing it first keeps boxes from piling
        // up.
        flexbox.removeAllViews();
        Log.d("prop", "Property type");
        Log.d("prop", String.valueOf(propertyTypeTable.getValue()));

        for (DataSnapshot dataSnapshot : propertyTypeTable.getChildren()) {
            Log.d("prop", dataSnapshot.child("type").getValue() + " - " + activity.leadModel.getCategory());
            // The test runs on lower-cased text, so "Residential" matches "residential". A null
            // category is compared as the text "null".
            if (dataSnapshot.child("type").exists() && String.valueOf(dataSnapshot.child("type").getValue()).toLowerCase().equals(String.valueOf(activity.leadModel.getCategory()).toLowerCase())) {
                Log.d("prop type", dataSnapshot.child("type").getValue().toString());
                Log.d("prop name", dataSnapshot.child("name").getValue().toString());
                CheckBox checkBox = new CheckBox(activity);
                activity.styleCheckBox(checkBox);
                checkBox.setText(dataSnapshot.child("name").getValue().toString());
                if (activity.propertyTypes.contains(dataSnapshot.child("name").getValue().toString())) {
                    checkBox.setChecked(true);
                    selectedPropertyTypes.add(dataSnapshot.child("name").getValue().toString());
                    checkBox.setTextColor(activity.blackColor);
                }
                checkBox.setOnCheckedChangeListener(new CheckBoxStyleListener(activity, checkBox, 4));
                checkBox.setOnClickListener(new LeadDetailsClickListener2(activity, 8));
                flexbox.addView(checkBox);
            }
        }

        // Property types of the lead that are not listed in the table
        for (String item : activity.propertyTypes) {
            // Stays "" when the value was not drawn from the table, and that empty marker is what
            // sends the value to the extra-box branch below.
            String sameItem = "";
            for (String item2 : selectedPropertyTypes) {
                if (item.equals(item2)) {
                    sameItem = item;
                    break;
                }
            }
            // Splitting an empty property_type gives [""], and the empty-item check keeps that
            // from showing as a blank box.
            if (sameItem.equals("") && !item.equals("")) {
                CheckBox checkBox = new CheckBox(activity);
                activity.styleCheckBox(checkBox);
                checkBox.setText(item);
                if (activity.propertyTypes.contains(item)) {
                    checkBox.setChecked(true);
                    selectedPropertyTypes.add(item);
                    checkBox.setTextColor(activity.blackColor);
                }
                checkBox.setOnCheckedChangeListener(new ButtonCheckListener(activity, checkBox, 5));
                checkBox.setOnClickListener(new LeadDetailsClickListener(activity, 8));
                flexbox.addView(checkBox);
            }
        }

        // Added after every box so the plus icon always ends the row.
        ImageView plusImage = new ImageView(activity);
        plusImage.setImageResource(R.drawable.ic_plus);
        plusImage.setOnClickListener(new MultiActionClickListener(activity, plusImage, flexbox, 5));
        flexbox.addView(plusImage);
    }

    /**
     * Draws one box per option and ticks the one that equals the lead field named by type. Only
     * "developer_feedback" and "lead_validity" are matched; any other type leaves every box
     * unticked. Objects.equals lets a null lead field simply match nothing.
     */
    public static void addFeedbackCheckboxes(ActivityLeadDetails3 activity, ArrayList<String> options, FlexboxLayout flexbox, String type) {
        flexbox.removeAllViews();
        Log.d("test", String.valueOf(options));

        for (String project : options) {
            Log.d("prop type", project);
            Log.d("prop name", project);
            CheckBox checkBox = new CheckBox(activity);
            activity.styleCheckBox(checkBox);
            checkBox.setText(project);
            if ((type.equals("developer_feedback") && Objects.equals(activity.leadModel.developer_feedback, project)) || (type.equals("lead_validity") && Objects.equals(activity.leadModel.lead_validity, project))) {
                checkBox.setChecked(true);
                checkBox.setTextColor(activity.blackColor);
            }
            checkBox.setOnCheckedChangeListener(new LeadCheckChangeListener(activity, checkBox, type, 1));
            checkBox.setOnClickListener(new LeadDetailsClickListener(activity, 9));

            flexbox.addView(checkBox);
        }
    }

    /**
     * Draws one box per source in the table and ticks the one equal to the lead's
     * source_of_enquiry. selected collects every table value, ticked or not, so after the loop it
     * tells whether the lead's source is in the table. Example: table [Walk-in, Web] with lead
     * source "Referral" gives two unticked boxes, a ticked "Referral" box, then the plus image.
     */
    public static void addEnquirySourceCheckboxes(ActivityLeadDetails3 activity, DataSnapshot source, FlexboxLayout flexLayout) {
        flexLayout.removeAllViews();
        ArrayList<String> selected = new ArrayList<>();
        for (DataSnapshot sourceItem : source.getChildren()) {
            CheckBox checkBox = new CheckBox(activity);
            activity.styleCheckBox(checkBox);
            checkBox.setText(sourceItem.getValue().toString());
            if (!selected.contains(sourceItem.getValue().toString())) {
                selected.add(sourceItem.getValue().toString());
            }
            if (sourceItem.getValue().toString().equals(activity.leadModel.getSource_of_enquiry())) {
                checkBox.setChecked(true);
                activity.leadModel.source_of_enquiry = sourceItem.getValue().toString();
                checkBox.setTextColor(activity.blackColor);
            }
            checkBox.setOnCheckedChangeListener(new CheckedChangeListener(activity, checkBox, sourceItem, 2));
            checkBox.setOnClickListener(new LeadPreferenceClickListener(activity, 9));
            flexLayout.addView(checkBox);
        }

        // Adds the lead's own value only when it is not in the table and is not the empty string.
        if (!selected.contains(activity.leadModel.source_of_enquiry) && !Objects.equals(activity.leadModel.source_of_enquiry, "")) {
            CheckBox checkBox = new CheckBox(activity);
            activity.styleCheckBox(checkBox);
            checkBox.setText(activity.leadModel.source_of_enquiry);
            checkBox.setChecked(true);
            checkBox.setTextColor(activity.blackColor);
            checkBox.setOnCheckedChangeListener(new FilterCheckListener(activity, checkBox, 5));
            checkBox.setOnClickListener(new LeadDetailsClickHandler(activity, 7));
            flexLayout.addView(checkBox);
        }

        ImageView plusImage = new ImageView(activity);
        plusImage.setImageResource(R.drawable.ic_plus);
        plusImage.setOnClickListener(new ClickDispatcher3(activity, plusImage, flexLayout, 5));
        flexLayout.addView(plusImage);
    }

    /**
     * Styles a location chip with margins, padding, a rounded background and a close icon at its
     * end. setCompoundDrawablesWithIntrinsicBounds with 0 leaves the other three slots null, so
     * the tint loop colours only the close icon.
     */
    public static void styleLocationChip(ActivityLeadDetails3 activity, TextView location) {
        FlexboxLayout.LayoutParams childParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        childParams.setMargins(10,10,10,10);
        location.setLayoutParams(childParams);
        location.setPadding(15,10,15,10);
        location.setBackground(ContextCompat.getDrawable(activity, R.drawable.location_city));
        location.setTextColor(Color.parseColor("#555555"));
        location.setCompoundDrawablesWithIntrinsicBounds(0,0, R.drawable.ic_close,0);
        Drawable[] drawables = location.getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity.getApplicationContext()
                        , R.color.background), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Works out the reminder instant by adding the picker's hour and minute to the calendar's
     * instant. Example: for 14:30 the offset is 14 × 3,600,000 + 30 × 60,000 = 52,200,000 ms. It
     * is computed in int; even 23:59 gives 86,340,000, well within int range. The dialog then asks
     * for the event text.
     */
    public static void showReminderDialog(ActivityLeadDetails3 activity, Calendar setCalendar, String statusText1, TimePicker tp) {
        Log.d("Timepicker Hour", String.valueOf(tp.getHour() * 60 * 60));
        Log.d("Timepicker Minutes", String.valueOf(tp.getMinute() * 60));
        Log.d("Timepicker Time Zone", String.valueOf(TimeZone.getDefault().getRawOffset()));
        int minutes = tp.getMinute() * 60 * 1000;
        long time = tp.getHour() * 60 * 60 * 1000 + minutes;
        Long milliTemp = setCalendar.getTimeInMillis() + time;
        // This format only feeds the log lines below.
        DateFormat simple = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Log.d("TAAG", String.valueOf(setCalendar.getTimeInMillis()));
        Log.d("TAAG", String.valueOf(tp.getHour()));
        Log.d("TAAG", String.valueOf(tp.getMinute()));
        Log.d("TAAG", simple.format(new Date(milliTemp)));
        Log.d("TAG Milli", String.valueOf(milliTemp));

        Log.d(String.valueOf(Calendar.getInstance().getTimeInMillis()), String.valueOf(milliTemp));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle("Followup reminder");

        // Set up the input
        final EditText input = new EditText(activity);

        input.setTextColor(Color.WHITE);
        input.setMinHeight(100);
        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        builder.setView(input);

        builder.setPositiveButton("OK", new TimePickerConfirmListener(activity, milliTemp, input, setCalendar, tp, statusText1, 1));
        builder.setNegativeButton("Cancel", DialogCancelListener2.LEAD_DETAILS_CANCEL);

        builder.show();
    }

    /**
     * Turns a confirmed reminder into a lead update, a background HTTP request, an event node and
     * a local alarm, in that order. The lead fields are set before saveLead so they go out in that
     * same whole-lead write.
     */
    public static void scheduleReminder(ActivityLeadDetails3 activity, Long milli, EditText input, Calendar date, TimePicker tp, String status) {
        HashMap<String, Object> calendarEventMap = new HashMap<>();
        // Stored as milliseconds in a string, and the same value keys the event node written
        // further down.
        calendarEventMap.put("timestamp", String.valueOf(milli));
        calendarEventMap.put("event", input.getText().toString());
        calendarEventMap.put("date", EventsCalendarUtil.INSTANCE.getDateString(date, EventsCalendarUtil.DD_MM_YYYY));
        // The hour and minute are not zero-padded, so 9:05 is stored as "9:5".
        calendarEventMap.put("time", tp.getHour() + ":" + tp.getMinute());
        calendarEventMap.put("timezone", TimeZone.getDefault().getID());
        calendarEventMap.put("lead_id", activity.leadModel.id);
        calendarEventMap.put("lead_name", activity.leadModel.lead_name);
        calendarEventMap.put("cp_name", activity.cpContactName);
        calendarEventMap.put("cp_id", activity.cpId);
        calendarEventMap.put("status", status);

        activity.leadModel.latest_note = input.getText().toString();
        // The status's index in statusNames, stored as text. A status that is not in the list
        // gives "-1".
        activity.leadModel.next_reminder = "" + activity.statusNames.indexOf(status);
        activity.leadModel.next_cp = activity.prefs.getString("cp_id", "");
        activity.leadModel.next_timestamp = String.valueOf(milli);
        // Copied before saveLead runs, because saveLead replaces followup_date with the current
        // time. So reminder_followup keeps the earlier value.
        activity.leadModel.reminder_followup = activity.leadModel.followup_date;
        activity.leadModel.reminder_status = status;

        activity.saveLead();
        activity.hideKeyboard();

        try {
            // The query string is built by hand. Free-text fields go through URLEncoder with
            // UTF-8, while ids, date, time, timezone and the token preference are added as they
            // are.
            String url_ = "https://reminders.example/cron_api/reminder_set.php?timestamp=" + milli
                    + "&event=" + URLEncoder.encode(String.valueOf(calendarEventMap.get("event")), "UTF-8")
                    + "&date=" + calendarEventMap.get("date")
                    + "&time=" + calendarEventMap.get("time")
                    + "&timezone=" + calendarEventMap.get("timezone")
                    + "&token=" + activity.prefs.getString("token", "")
                    + "&cp_id=" + activity.prefs.getString("cp_id", "")
                    + "&cp_name=" + URLEncoder.encode(String.valueOf(activity.prefs.getString("cp_name", "")), "UTF-8")
                    + "&group_id=" + activity.prefs.getString("group_id", "")
                    + "&lead_id=" + activity.leadModel.id
                    + "&lead_name=" + URLEncoder.encode(String.valueOf(activity.leadModel.lead_name), "UTF-8")
                    + "&status=" + URLEncoder.encode(String.valueOf(status), "UTF-8");
            URL url = new URL(url_);
            Log.d("URL", url.getPath());
            // The request runs on a background thread, so the dialog button does not wait for
            // the network.
            new Thread(() -> {
            try {
            // setThreadPolicy applies only to the thread that calls it, so this relaxes the policy
            // on the worker thread alone.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            con.connect();
            InputStream inputStream = con.getInputStream();
            StringBuilder textBuilder = new StringBuilder();

            int i = inputStream.read();

            while (i != -1) {
                textBuilder.append(i);
                i = inputStream.read();
            }

            Log.d("URL", textBuilder.toString());
            } catch (IOException e) {
                e.printStackTrace();
            }
            }).start();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Written right after the request thread starts, so the event node is stored whatever the
        // server answers.
        DatabaseReference calendarEventsRef = activity.database.child("channel_partner").child(activity.prefs.getString("cp_id","")).child("event").child(String.valueOf(milli));
        calendarEventsRef.updateChildren(calendarEventMap);

        activity.showSuccessSnackbar("Event Scheduled Successfully");

        Intent notificationIntent = new Intent(activity, ReceiverBroadcast.class);
        notificationIntent.putExtra( "event","Hey "+activity.cpContactName+": This is a reminder for you to "+input.getText().toString()+" on "+activity.leadModel.lead_name + " Don't miss out! Happy closing!" );
        notificationIntent.setAction("uniqueCode");
        // This needs to be unique for each event
        int random = new Random().nextInt(100000) + 1;
        // A PendingIntent is reused when its intent and request code match an existing one, and
        // extras do not count in that match. All reminder intents share the same action, so the
        // random request code is what keeps one alarm from replacing another.
        PendingIntent broadcast;
        // Android 12 (API 31, S) and later require a PendingIntent to state whether it is mutable,
        // so FLAG_IMMUTABLE is passed there; older versions get no flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            broadcast = PendingIntent.getBroadcast(activity.getApplicationContext(), random, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            broadcast = PendingIntent.getBroadcast(activity.getApplicationContext(), random, notificationIntent, 0);
        }
        AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device at the wall-clock instant. From API 19 on, set is inexact,
        // so the broadcast may arrive somewhat later than milli.
        am.set(AlarmManager.RTC_WAKEUP, milli , broadcast);
    }

    /**
     * Same steps as scheduleReminder, but the note text is passed in, and the instant must be more
     * than 15 minutes ahead. Otherwise only an error snackbar is shown and nothing is written or
     * scheduled. The instant is built the same way, calendar plus hour × 3,600,000 + minute ×
     * 60,000 ms.
     */
    public static void scheduleFollowupReminder(ActivityLeadDetails3 activity, Calendar setCalendar, EditText input, String latestNote, String status, TimePicker tp) {
        Log.d("Timepicker Hour", String.valueOf(tp.getHour() * 60 * 60));
        Log.d("Timepicker Minutes", String.valueOf(tp.getMinute() * 60));
        Log.d("Timepicker Time Zone", String.valueOf(TimeZone.getDefault().getRawOffset()));
        int minutes = tp.getMinute() * 60 * 1000;
        long time = tp.getHour() * 60 * 60 * 1000 + minutes;
        Long milli = setCalendar.getTimeInMillis() + time;
        DateFormat simple = new SimpleDateFormat("yyyy-MM-dd hh:mm a");
        // The chosen time is written into the field before the 15-minute check, so even a rejected
        // time stays visible to the user.
        input.setText(simple.format(new Date(milli)));
        Log.d("TAAG", String.valueOf(setCalendar.getTimeInMillis()));
        Log.d("TAAG", String.valueOf(tp.getHour()));
        Log.d("TAAG", String.valueOf(tp.getMinute()));
        Log.d("TAAG", simple.format(new Date(milli)));
        Log.d("TAG Milli", String.valueOf(milli));
        Log.d(String.valueOf(Calendar.getInstance().getTimeInMillis()), String.valueOf(milli));

        // The reminder has to be at least 15 minutes ahead
        if (milli > System.currentTimeMillis() + 900000L) {
            HashMap<String, Object> calendarEventMap = new HashMap<>();
            calendarEventMap.put("timestamp", String.valueOf(milli));
            calendarEventMap.put("event", latestNote);
            calendarEventMap.put("date", EventsCalendarUtil.INSTANCE.getDateString(setCalendar, EventsCalendarUtil.DD_MM_YYYY));
            calendarEventMap.put("time", tp.getHour() + ":" + tp.getMinute());
            calendarEventMap.put("timezone", TimeZone.getDefault().getID());
            calendarEventMap.put("lead_id", activity.leadModel.id);
            calendarEventMap.put("lead_name", activity.leadModel.lead_name);
            calendarEventMap.put("cp_name", activity.cpContactName);
            calendarEventMap.put("cp_id", activity.cpId);
            calendarEventMap.put("status", status);

            activity.leadModel.latest_note = latestNote;
            activity.leadModel.next_reminder = "" + activity.statusNames.indexOf(status);
            activity.leadModel.next_cp = activity.prefs.getString("cp_id", "");
            activity.leadModel.next_timestamp = String.valueOf(milli);
            activity.leadModel.reminder_followup = activity.leadModel.followup_date;
            activity.leadModel.reminder_status = status;

            activity.saveLead();
            activity.hideKeyboard();

            try {
                String url_ = "https://reminders.example/cron_api/reminder_set.php?timestamp=" + milli
                        + "&event=" + URLEncoder.encode(String.valueOf(calendarEventMap.get("event")), "UTF-8")
                        + "&date=" + calendarEventMap.get("date")
                        + "&time=" + calendarEventMap.get("time")
                        + "&timezone=" + calendarEventMap.get("timezone")
                        + "&token=" + activity.prefs.getString("token", "")
                        + "&cp_id=" + activity.prefs.getString("cp_id", "")
                        + "&cp_name=" + URLEncoder.encode(String.valueOf(activity.prefs.getString("cp_name", "")), "UTF-8")
                        + "&group_id=" + activity.prefs.getString("group_id", "")
                        + "&lead_id=" + activity.leadModel.id
                        + "&lead_name=" + URLEncoder.encode(String.valueOf(activity.leadModel.lead_name), "UTF-8")
                        + "&status=" + URLEncoder.encode(String.valueOf(status), "UTF-8");
                URL url = new URL(url_);
                Log.d("URL", url.getPath());
                new Thread(() -> {
                try {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
                HttpURLConnection con = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                con.connect();
                InputStream inputStream = con.getInputStream();
                StringBuilder textBuilder = new StringBuilder();

                int i = inputStream.read();

                while (i != -1) {
                    textBuilder.append(i);
                    i = inputStream.read();
                }

                Log.d("URL", textBuilder.toString());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                }).start();

            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

            DatabaseReference calendarEventsRef = activity.database.child("channel_partner").child(activity.prefs.getString("cp_id","")).child("event").child(String.valueOf(milli));
            calendarEventsRef.updateChildren(calendarEventMap);

            activity.showSuccessSnackbar("Event Scheduled Successfully");

            Intent notificationIntent = new Intent(activity, ReceiverBroadcast.class);
            notificationIntent.putExtra( "event","Hey "+activity.cpContactName+": This is a reminder for you to "+latestNote+" on "+activity.leadModel.lead_name + " Don't miss out! Happy closing!" );
            notificationIntent.setAction("uniqueCode");
            // This needs to be unique for each event
            int random = new Random().nextInt(100000) + 1;
            PendingIntent broadcast = PendingIntent.getBroadcast(activity.getApplicationContext(), random, notificationIntent, PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC_WAKEUP, milli , broadcast);
        } else {
            // Also reached when the instant is exactly now plus 900,000 ms, because the check
            // above is strict.
            activity.showErrorSnackbar("Time must be greater than 15 minutes!");
        }
    }

    /**
     * Places a call to the lead once CALL_PHONE is granted. Without it, the permission is
     * requested and no call is made this time. A 12-character mobile, such as a country code
     * followed by ten digits, goes through SIM selection on API 22 and later. Any other length
     * opens the dialer through startCall. Below API 22 a 12-character number starts no call.
     */
    public static void callLead(ActivityLeadDetails3 activity, View v) {

        // Call the lead on which sim is available
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 10);

        }else{
            // Kept in a one-element array so the SIM listeners can receive the intent and replace
            // it.
            Intent[] simIntent = {new Intent(Intent.ACTION_DIAL)};
            if(activity.leadModel.mobile.length() == 12){
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
                    // Use SubscriptionManager for API 22+ devices
                    SubscriptionManager localSubscriptionManager = SubscriptionManager.from(activity);
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, 10);
                    } else {
                        // The subscription list is null when no SIM is active, and is then taken
                        // as empty.
                        @SuppressLint("MissingPermission") List<SubscriptionInfo> localList = localSubscriptionManager.getActiveSubscriptionInfoList();
                        // Taking null as empty means the no-SIM snackbar below covers that case
                        // too.
                        if (localList == null) localList = Collections.emptyList();
                        Log.d("Test", "Current list = " + localList);

                        for (SubscriptionInfo si : localList) {
                            Log.d("Test", " Number is  " + si.getNumber());
                        }

                        if (localList.size() == 0) {
                            Snackbar snackbar = Snackbar
                                    .make(v, "No sim card found", Snackbar.LENGTH_SHORT);
                            snackbar.setBackgroundTint(activity.getResources().getColor(R.color.red));
                            snackbar.show();
                        }else if(localList.size() == 1){
                            // 1 sim found so use simple dialer
                            simIntent[0] = new Intent(Intent.ACTION_CALL);
                            activity.startCall(simIntent[0]);
                        }else{
                            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(activity,
                                    R.style.AlertDialogCustom);
                            // Pass null as the parent view because its going in the dialog layout
                            View view = LayoutInflater.from(activity).inflate(R.layout.call_sims, null);
                            builder.setCancelable(true);
                            builder.setView(view);
                            // With two or more subscriptions, the user chooses a slot in this
                            // dialog. The first row's listener gets slot code 1 and the second
                            // row's gets slot code 2; both also get the intent holder, the key
                            // list and the dialog.
                            Dialog dialog = builder.create();

                            dialog.setCanceledOnTouchOutside(true);
                            dialog.show();

                            // Extra names handed as they are to both slot listeners.
                            String CALL_SIM_KEY[]={
                                    /* 0 */ "extra_asus_dial_use_dualsim",
                                    /* 1 */ "com.android.phone.extra.slot",
                                    /* 2 */ "slot",
                                    /* 3 */ "simslot",
                                    /* 4 */ "sim_slot",
                                    /* 5 */ "subscription",
                                    /* 6 */ "Subscription",
                                    /* 7 */ "phone",
                                    /* 8 */ "com.android.phone.DialingMode",
                                    /* 9 */ "simSlot",
                                    /* 10 */ "slot_id",
                                    /* 11 */ "simId",
                                    /* 12 */ "simnum",
                                    /* 13 */ "phone_type",
                                    /* 14 */ "slotId",
                                    /* 15 */ "slotIdx"
                            };
                            LinearLayout sim1_Layout = (LinearLayout) view.findViewById(R.id.sim1);
                            LinearLayout sim2_Layout = (LinearLayout) view.findViewById(R.id.sim2);

                            sim1_Layout.setOnClickListener(new app.lead.listeners.ActionClickListener(activity, simIntent, CALL_SIM_KEY, dialog, 1));
                            sim2_Layout.setOnClickListener(new LeadFormClickHandler(activity, simIntent, CALL_SIM_KEY, dialog, 2));
                        }
                    }
                }
            }else{
                // The ACTION_DIAL intent opens the dialer with the number filled in; startCall
                // sets the number before starting it.
                activity.startCall(simIntent[0]);
            }
        }
    }

    /**
     * Runs its body only while projectsJson is empty, and projectsJson is set before the parse. So
     * the project boxes are added at most once per activity, even though the lead listener calls
     * this on every snapshot and a failed parse is not tried again. The project data is turned
     * into JSON with Gson and read back as a JSONObject. Each child object that has project_name
     * becomes a ticked box.
     */
    public static void loadProjects(ActivityLeadDetails3 activity) {
        if (activity.projectsJson.equals("")) {
            try {
                activity.projectsJson = new Gson().toJson(activity.leadModel.getProject());
                JSONObject json_obj = new JSONObject(activity.projectsJson);
                Log.d("TAG JSON", String.valueOf(json_obj));
                for (Iterator<String> it = json_obj.keys(); it.hasNext(); ) {
                    String json_obj_key = it.next();
                    Log.d("TAG JSON key", json_obj_key);
                    try {
                        JSONObject project = json_obj.getJSONObject(json_obj_key);
                        Log.d("TAG JSON obj", String.valueOf(project));
                        if (project.has("project_name")) {
                            CheckBox project_checkbox = new CheckBox(activity);
                            activity.styleCheckBox(project_checkbox);
                            project_checkbox.setText("" + project.getString("project_name"));
                            project_checkbox.setChecked(true);
                            project_checkbox.setTextColor(activity.blackColor);
                            activity.registeredProjectsFlex.addView(project_checkbox);
                        }
                    } catch (JSONException e) {
                        // A child that is not a JSON object is skipped without stopping the loop
                        // over the other keys.
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Formats a time in seconds as "dd MMM yy" in the default time zone. Any input that is not all
     * digits, including "" and negative values, gives " - ". A digit string beyond the long range
     * makes parseLong throw.
     */
    public static String formatDateShort(ActivityLeadDetails3 activity, String timestamp) {
        String date;
        if (timestamp.matches("[0-9]+")) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(Long.parseLong(timestamp) * 1000L);
            date = android.text.format.DateFormat.format("dd MMM yy", cal).toString();
        } else {
            date = " - ";
        }
        return date;
    }

    /**
     * Despite its name, this builds a chip row from any table: budget and config both use it. For
     * each table row whose type exactly equals the lead's prefered_type, one box is drawn per
     * value under label and ticked when requirement holds it. Values of requirement that the table
     * lacks follow as ticked boxes, then a plus image. Example: row type "new" with values [50L,
     * 1Cr], prefered_type "new" and budgets [1Cr, 2Cr] gives 50L unticked, 1Cr ticked and 2Cr
     * added ticked.
     */
    public static void addLocalityCheckboxes(ActivityLeadDetails3 activity, DataSnapshot category, ArrayList<String> requirement, FlexboxLayout flexLayout, String label) {
        ArrayList<String> selected = new ArrayList<>();
        flexLayout.removeAllViews();
        for (DataSnapshot categoryItem : category.getChildren()) {
            // This test is case-sensitive, unlike the one for property types.
            if (categoryItem.child("type").getValue().toString().equals(activity.leadModel.getPrefered_type())) {
                for (DataSnapshot requirementItem : categoryItem.child(label).getChildren()) {
                    CheckBox checkBox = new CheckBox(activity);
                    activity.styleCheckBox(checkBox);
                    checkBox.setText(requirementItem.getValue().toString());
                    if (requirement.contains(requirementItem.getValue().toString())) {
                        checkBox.setChecked(true);
                        selected.add(requirementItem.getValue().toString());
                        checkBox.setTextColor(activity.blackColor);
                    }
                    // Each box's listener receives the requirement list itself rather than a copy
                    // of its contents.
                    checkBox.setOnCheckedChangeListener(new app.inventory.filter.CheckedChangeListener(activity, checkBox, requirement, 5));
                    checkBox.setOnClickListener(new LeadDetailsClickHandler(activity, 8));
                    flexLayout.addView(checkBox);
                }
            }
        }

        // Values of the lead that are not listed in the table
        for (String item : requirement) {
            String item_ = "";
            for (String item2 : selected) {
                if (item.equals(item2)) {
                    item_ = item;
                    break;
                }
            }
            if (item_.equals("") && !item.equals("")) {
                CheckBox checkBox = new CheckBox(activity);
                activity.styleCheckBox(checkBox);
                checkBox.setText(item);
                if (requirement.contains(item)) {
                    checkBox.setChecked(true);
                    selected.add(item);
                    checkBox.setTextColor(activity.blackColor);
                }
                checkBox.setOnCheckedChangeListener(new CheckedChangeListener(activity, checkBox, requirement, 3));
                checkBox.setOnClickListener(new LeadPreferenceClickListener(activity, 10));
                flexLayout.addView(checkBox);
            }
        }

        ImageView plusImage = new ImageView(activity);
        plusImage.setImageResource(R.drawable.ic_plus);
        plusImage.setOnClickListener(new LeadFormClickHandler(activity, plusImage, requirement, flexLayout, 3));
        flexLayout.addView(plusImage);
    }

    /**
     * Gets a new child key under status_list/contacted with push().getKey(), which only creates
     * the key and writes nothing. It then starts the call, optionally sends the notification
     * email, and 5,000 ms later passes the key to ConsumerDispatchRunnable. The mobile is expected
     * to include its country code without "+": "91…" becomes "tel:+91…".
     */
    public final void startCall(Intent sim1) {
        String statusPath = database.child("lead").child(leadId).child("status_list").child(currentStatusKey).push().getKey();
        sim1.setData(Uri.parse("tel:+" + leadModel.mobile));
        startActivity(sim1);

        if(showNotifications){
            String myMail = "Well done! <br><br>You have made an attempt to call " +leadModel.lead_name+". <br><br>Do you wish to add a note to your call? <br><br>Click on the Notes button beside the lead status to add call notes. <br><br>";
            sendEmailUpdate(myMail);
        }

        Handler handler = new Handler();
        handler.postDelayed(new ConsumerDispatchRunnable(this, statusPath, 1), 5000L);
    }

    /**
     * Gives every option chip the same margins, padding, button drawable and background. The
     * second setTextColor overrides the first, so chips start in unselectedColor and callers
     * switch ticked ones to blackColor.
     */
    public final void styleCheckBox(CheckBox checkBox) {
        FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(10,10,10,10);
        checkBox.setLayoutParams(layoutParams);
        checkBox.setPadding(15,10,15,10);
        checkBox.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
        checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
        checkBox.setTextColor(Color.parseColor("#555555"));
        checkBox.setTextColor(unselectedColor);
    }

    /**
     * Rebuilds the status timeline. The first box is always ticked, and the second is ticked once
     * the lead has a non-zero status. Custom rows are made from the last status label down to
     * index 2, so the highest status appears first. A row is shown only when the snapshot has
     * entries under its label and the lead has reached it. Example: labels [A, B, C, D, E] with
     * status "3": rows E, D and C are added in that order; D and C are shown and ticked if they
     * have entries, and E stays hidden.
     */
    public final void populateTimeline(DataSnapshot timelineDataSnapshot) {

        // The lead listener calls this on every snapshot, so old rows must go first.
        timelineContainer.removeAllViews();
        callStatusBox.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, timelineDataSnapshot, 12));
        callStatusBox.setChecked(true);
        callStatusBox.setButtonDrawable(R.drawable.ic_check_selected);
        callStatusBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cAF50")));

        if (leadModel.getStatus() != null && !leadModel.getStatus().equals("0") && !leadModel.getStatus().equals("")) {
            secondCallStatusBox.setChecked(true);
            secondCallStatusBox.setButtonDrawable(R.drawable.ic_check_selected);
            secondCallStatusBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cAF50")));
        }
        secondCallStatusBox.setOnClickListener(new ActionClickListener(this, timelineDataSnapshot, 8));

        // With a one-entry status list only the first box is labelled.
        if (!statusLabels.isEmpty()) {
            callStatusBox.setText(statusLabels.get(0));
            // The second label is applied only if it exists and is not empty.
            if (statusLabels.size() > 1 && !statusLabels.get(1).isEmpty()) {
                secondCallStatusBox.setText(statusLabels.get(1));
            }

        }
        int i = (statusLabels.size() - 1);
        while (i >= 2) {
            Log.d("TAG Status_type2", String.valueOf(statusLabels.get(i)));
            View customTimeLine = layoutInflater.inflate(R.layout.custom_timeline_view, null);
            // Each row starts hidden and becomes visible only in the entries branch below. Rows
            // without data are still added, but stay hidden.
            customTimeLine.setVisibility(View.GONE);
            CheckBox timelineCheckBox = (CheckBox) customTimeLine.findViewById(R.id.timeline_check);
            timelineCheckBox.setText(statusLabels.get(i));
            LinearLayout timelineLayout = (LinearLayout) customTimeLine.findViewById(R.id.timeline_layout);
            timelineLayout.setVisibility(View.GONE);

            // Recomputed from the same lead status on each pass, so it is the same for every row.
            // A missing or non-numeric status counts as 0.
            if (leadModel.getStatus() == null || leadModel.getStatus().matches("[0-9]+") == false) {
                statusIndex = 0;
            } else {
                statusIndex = Integer.parseInt(leadModel.getStatus());
            }

            // True when the lead's status has reached this row's index.
            Boolean status = statusIndex >= i;

            timelineCheckBox.setOnCheckedChangeListener(new FilterCheckListener(status, timelineCheckBox, 6));

            if (status == true) {
                timelineCheckBox.setChecked(true);
                timelineCheckBox.setButtonDrawable(R.drawable.ic_check_selected);
                timelineCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cAF50")));
            } else {
                timelineCheckBox.setChecked(false);
                timelineCheckBox.setButtonDrawable(R.drawable.ic_check_unselected);
                timelineCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#AAAAAA")));
            }
            timelineCheckBox.setOnClickListener(new ClickDispatcher(timelineCheckBox, 10));
            // The expanded row gets its details shown and the visible-checkbox icon tinted blue,
            // in place of the plain tick.
            if (i == selectedTimelineIndex) {
                timelineLayout.setVisibility(View.VISIBLE);
                timelineCheckBox.setButtonDrawable(R.drawable.ic_visible_checkbox);
                timelineCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4285F4")));
            }
            timelineCheckBox.setOnClickListener(new LeadActionClickListener(this, timelineCheckBox, i, timelineDataSnapshot, timelineLayout, 1));

            // Details are drawn only when status_list has a child named after this label and the
            // lead has reached that status.
            if (timelineDataSnapshot.child(statusLabels.get(i)).exists() && statusIndex >= i) {
                final DataSnapshot timestamp_data = timelineDataSnapshot.child(statusLabels.get(i));
                final LinearLayout timesList = (LinearLayout) customTimeLine.findViewById(R.id.times_list);
                final TextView followupDateText = (TextView) customTimeLine.findViewById(R.id.followup_date);

                if (timesList != null)
                    timesList.removeAllViews();

                ArrayList<DataSnapshot> contactedTimesSnapshotIterable = new ArrayList<>();
                for (DataSnapshot contactedTime : timestamp_data.getChildren()) {
                    contactedTimesSnapshotIterable.add(contactedTime);
                }

                // The entries are sorted with LeadSortDesc.COMPARATOR before drawing, so the order
                // of views matches that comparator.
                Collections.sort(contactedTimesSnapshotIterable, LeadSortDesc.COMPARATOR);

                for (DataSnapshot times1 : contactedTimesSnapshotIterable) {
                    Log.d("timestamp_data", String.valueOf(times1));
                    // Only entries with a first_timestamp are drawn; the others are logged. The
                    // row's date is set once per drawn entry, so it ends on the last entry in
                    // sorted order.
                    if (times1.child("first_timestamp").exists()) {
                        followupDateText.setText(formatDateStacked(String.valueOf(times1.child("first_timestamp").getValue())));
                        String statusTime = formatDateTime(String.valueOf(times1.child("timestamp").getValue()));
                        final View view = layoutInflater.inflate(R.layout.contacted_time_notes, null);
                        final TextView contactTime = (TextView) view.findViewById(R.id.contact_time);
                        final TextView contactNotesText = (TextView) view.findViewById(R.id.contact_notes);
                        final ViewPager2 contactNotesSlider = (ViewPager2) view.findViewById(R.id.contact_notes_scroller);
                        Spinner contactStatusSpinner = (Spinner) view.findViewById(R.id.contact_spinner);
                        final FlexboxLayout flexLayout = (FlexboxLayout) view.findViewById(R.id.tags_flexbox);
                        final ImageView tickImage = (ImageView) view.findViewById(R.id.add_spinner);
                        final LinearLayout spinTextLayout = (LinearLayout) view.findViewById(R.id.spin_text_layout);
                        final ImageView calendar = (ImageView) view.findViewById(R.id.calendar);
                        final LinearLayout edit = (LinearLayout) view.findViewById(R.id.edit_status);
                        final TextView reminderText = (TextView) view.findViewById(R.id.reminder_time);
                        final ImageView reminderImage = (ImageView) view.findViewById(R.id.reminder_time_img);
                        edit.setOnClickListener(new MultiActionClickListener(this, times1, timestamp_data, 6));
                        LinearLayout delete = (LinearLayout) view.findViewById(R.id.delete);
                        delete.setOnClickListener(new ClickDispatcher3(this, timestamp_data, times1, 6));

                        contactTime.setText(statusTime);
                        contactTime.setVisibility(View.GONE);

                        tickImage.setOnClickListener(new ActionClickListener3(this, tickImage, timestamp_data, times1, spinTextLayout, 1));
                        calendar.setOnClickListener(new ClickActionListener2(this, timestamp_data, 5));

                        final ArrayList<String> spinnerdata = new ArrayList<>();
                        final StringListAdapter spinnerAdapter = new StringListAdapter(this, spinnerdata);
                        contactStatusSpinner.setAdapter(spinnerAdapter);
                        // Dropdowns are looked up by status name. The call-status key "contacted"
                        // is not itself a status name, so it is swapped for the label at index 1.
                        String statusKey = timestamp_data.getKey();
                        if (timestamp_data.getKey().equals(currentStatusKey)) {
                            statusKey = statusLabels.get(1);
                        }
                        spinnerdata.clear();
                        // "None" stays at position 0, so an entry without a response, or with one
                        // not in the list, shows None.
                        spinnerdata.add("None");
                        for (DataSnapshot status_item : customization.child("lead_status").child("status_list").getChildren()) {
                            if (status_item.child("name").exists() && status_item.child("name").getValue().toString().equals(statusKey)) {
                                for (DataSnapshot item : status_item.child("dropdowns").getChildren()) {
                                    spinnerdata.add(String.valueOf(item.getValue()));
                                }
                            }
                        }

                        // Responses stored on the entry itself are added after the configured
                        // dropdown values, so an entry keeps values that were later removed from
                        // the customization.
                        for (DataSnapshot item : times1.child("response_list").getChildren()) {
                            spinnerdata.add(item.getValue().toString());
                        }

                        if (times1.child("reminder_time").exists() && !String.valueOf(times1.child("reminder_time").getValue()).equals("")) {
                            reminderText.setText(times1.child("reminder_time").getValue().toString());
                            reminderImage.setVisibility(View.VISIBLE);
                            reminderText.setVisibility(View.VISIBLE);
                        } else {
                            reminderImage.setVisibility(View.GONE);
                            reminderText.setVisibility(View.GONE);
                        }

                        spinnerAdapter.notifyDataSetChanged();
                        if (times1.child("response").exists() && spinnerdata.contains(String.valueOf(times1.child("response").getValue()))) {
                            contactStatusSpinner.setSelection(findSpinnerPosition(contactStatusSpinner, times1.child("response").getValue().toString()));
                        }
                        final ArrayList<String> noteNotesS = new ArrayList<>();
                        final ArrayList<String> noteTitlesS = new ArrayList<>();
                        final ArrayList<String> noteTimestampsS = new ArrayList<>();
                        // The adapter gets the reference to this entry's notes node,
                        // statusListRef/<status>/<entry>/notes.
                        final NotesAdapter sliderAdapter_ = new NotesAdapter(view.getContext(), noteNotesS, noteTitlesS, noteTimestampsS, contactNotesSlider, false, statusListRef.child(timestamp_data.getKey()).child(times1.getKey()).child("notes"));

                        contactNotesSlider.setAdapter(sliderAdapter_);

                        contactNotesText.setOnClickListener(new LeadActionClickHandler(this, noteNotesS, noteTitlesS, noteTimestampsS, sliderAdapter_, contactNotesSlider));

                        if (times1.child("tags").exists()) {
                            for (DataSnapshot item : times1.child("tags").getChildren()) {
                                final CheckBox checkBox = new CheckBox(this);
                                checkBox.setText(item.child("tag").getValue().toString());
                                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                layoutParams.setMargins(5,5,5,5);
                                checkBox.setLayoutParams(layoutParams);
                                checkBox.setPadding(10,10,10,10);
                                checkBox.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
                                checkBox.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
                                checkBox.setClickable(true);
                                checkBox.setChecked(Objects.requireNonNull(item.child("checked").getValue()).toString().equals("true"));
                                if(checkBox.isChecked()){
                                    checkBox.setTextColor(blackColor);
                                }else{
                                    checkBox.setTextColor(unselectedColor);
                                }

                                checkBox.setOnCheckedChangeListener(new DetailTagCheckListener(this, checkBox, timestamp_data, times1, item));
                                flexLayout.addView(checkBox);
                            }

                        }

                        // Added hidden after the tag boxes so the plus stays last. The entry's
                        // edit flow can show it.
                        final ImageView addTag = new ImageView(this);
                        addTag.setVisibility(View.GONE);
                        addTag.setImageResource(R.drawable.ic_plus);
                        addTag.setOnClickListener(new ActionClickListener3(this, addTag, timestamp_data, times1, flexLayout, 2));
                        flexLayout.addView(addTag);

                        if (times1.child("notes").exists()) {
                            for (DataSnapshot notes_data : times1.child("notes").getChildren()) {
                                noteNotesS.add(notes_data.child("notes").getValue().toString());
                                noteTitlesS.add(notes_data.child("title").getValue().toString());
                                noteTimestampsS.add(notes_data.child("timestamp").getValue().toString());
                            }
                            // Gets the note count, one past the last index, to land on the newest
                            // note.
                            contactNotesSlider.setCurrentItem((int) times1.child("notes").getChildrenCount());
                        }

                        // A one-element array, so the touch listener and the selection listener
                        // share one flag that both can change.
                        final Boolean[] user_touch_view = new Boolean[]{false};

                        /* Touch is used to differentiate between user action and system action */
                        contactStatusSpinner.setOnTouchListener(new TouchFlagArrayListener(user_touch_view, 1));
                        contactStatusSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, user_touch_view, timestamp_data, times1, contactStatusSpinner));

                        if (timesList != null) {
                            timesList.addView(view);
                        }
                    } else {
                        Log.e("No Data", String.valueOf(times1));
                    }
                }
                customTimeLine.setVisibility(View.VISIBLE);
                timelineCheckBox.setChecked(true);
                timelineCheckBox.setButtonDrawable(R.drawable.ic_check_selected);
                timelineCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#4cAF50")));
            } else {
                timelineCheckBox.setChecked(false);
                timelineCheckBox.setButtonDrawable(R.drawable.ic_check_unselected);
                timelineCheckBox.setButtonTintList(ColorStateList.valueOf(Color.parseColor("#AAAAAA")));
            }

            timelineContainer.addView(customTimeLine);
            i--;
        }

    }

    /**
     * Opens a date picker at today's date. DateTimeSetListener receives the picked date along with
     * the calendar, the contact id, the target field and the status name.
     */
    public final void showDatePicker(String statusName, String contactId, EditText input) {
        //To show current date in the datepicker
        Calendar mcurrentDate = Calendar.getInstance();
        int mDay = mcurrentDate.get(Calendar.DAY_OF_MONTH);
        int mMonth = mcurrentDate.get(Calendar.MONTH);
        int mYear = mcurrentDate.get(Calendar.YEAR);

        DatePickerDialog mDatePicker = new DatePickerDialog(ActivityLeadDetails3.this, 4, new DateTimeSetListener(this, mcurrentDate, contactId, input, statusName), mYear, mMonth, mDay);
        mDatePicker.show();

    }

    /**
     * Reverse-geocodes one point, asking for at most one result. It returns that result, or an
     * empty Address in the default locale when there is none, so it never returns null, but
     * getLocality may be null. The call blocks until the geocoder answers and throws IOException
     * when the service is not available.
     */
    public final Address getAddressFromLocation(double selectedLatitude, double selectedLongitude) throws IOException {
        Geocoder geocoder;
        List<Address> addresses = null;

        geocoder = new Geocoder(this, Locale.getDefault());
        Address bestMatch = new Address(Locale.getDefault());


        addresses = geocoder.getFromLocation(selectedLatitude, selectedLongitude, 1);
        if (addresses != null && addresses.size() > 0) {
            Log.d("ContentValues", "Pincode " + addresses.get(0).getPostalCode());
            Log.d("ContentValues", "State " + addresses.get(0).getLocality());
            bestMatch = addresses.get(0);
        }
        return bestMatch;
    }

    /**
     * Builds "locality, admin area, country" from the first geocoder result, with a missing part
     * shown as "null". It returns "" when there is no result.
     */
    public final String getLocalityText(double selectedLatitude, double selectedLongitude) throws IOException {
        Geocoder geocoder;
        List<Address> addresses = null;

        geocoder = new Geocoder(this, Locale.getDefault());

        addresses = geocoder.getFromLocation(selectedLatitude, selectedLongitude, 1);

        String localityText = "";
        if (addresses != null && addresses.size() > 0) {
            Log.d("ContentValues", "Pincode " + addresses.get(0).getPostalCode());
            Log.d("ContentValues", "State " + addresses.get(0).getLocality());
            localityText = addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName();
        }
        return localityText;
    }

    /**
     * Same input rules as formatDateShort, but it puts day, month and year on separate lines for
     * the narrow timeline column.
     */
    public final String formatDateStacked(String timestamp) {
        String date = " - ";

        if (timestamp.matches("[0-9]+")) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(Long.parseLong(timestamp) * 1000L);
            date = android.text.format.DateFormat.format("dd\n MMM\n yy", cal).toString();
        }
        return date;
    }

    /**
     * Opens the status dialog. The project row lists inventory projects, and the status spinner
     * lists statusNames. Choosing a status reloads its dropdown choices and, if the lead has
     * entries under that status, loads one entry's response, notes and tags. Submitting hands the
     * spinners, the chosen entry key, the date field, the tags and the dialog to
     * LeadActionClickHandler.
     */
    public final void showStatusDialog(String lastDropdown, String statusName, Boolean isFirstEntry) {
        // Open the status dialog
        androidx.appcompat.app.AlertDialog.Builder leadActivityBuilder = new androidx.appcompat.app.AlertDialog.Builder(this, R.style.AlertDialogCustom);
        View leadStatusDialogView = LayoutInflater.from(this).inflate(R.layout.activity_lead_status, null);
        androidx.appcompat.app.AlertDialog dialog = leadActivityBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Populate the dialog
        ViewPager2 msliderViewPager = (ViewPager2) leadStatusDialogView.findViewById(R.id.notes_viewpager);
        TextView addNotes = (TextView) leadStatusDialogView.findViewById(R.id.add_notes);
        ImageView calendar = (ImageView) leadStatusDialogView.findViewById(R.id.calendar);
        Spinner tmpStatusSpinner = (Spinner) leadStatusDialogView.findViewById(R.id.status_spinner);
        final Spinner tmpStatusResponseSpinner = (Spinner) leadStatusDialogView.findViewById(R.id.sub_status_spinner);
        LinearLayout tmpStatusResponseLayout = (LinearLayout) leadStatusDialogView.findViewById(R.id.sub_status_layout);
        MaterialButton addCallTag = (MaterialButton) leadStatusDialogView.findViewById(R.id.add_call_tag);
        EditText addCallTagEdit = (EditText) leadStatusDialogView.findViewById(R.id.call_tag_txt);
        FlexboxLayout callTags = (FlexboxLayout) leadStatusDialogView.findViewById(R.id.call_tags);
        MaterialButton submitStatus = (MaterialButton) leadStatusDialogView.findViewById(R.id.submit_status);
        ImageView backButton = (ImageView) leadStatusDialogView.findViewById(R.id.back);
        backButton.setOnClickListener(new DismissClickListener(dialog, 0));

        Spinner currentSpinner = (Spinner) leadStatusDialogView.findViewById(R.id.status_project_spinner);
        LinearLayout projectLayout = (LinearLayout) leadStatusDialogView.findViewById(R.id.project_layout);
        ArrayList<String> crmProjects = new ArrayList<>();
        StringListAdapter adapter = new StringListAdapter(this, crmProjects);
        currentSpinner.setAdapter(adapter);

        // If crm Projects available, show the dropdown list
        if(inventoryListItems.size()>0){
            projectLayout.setVisibility(View.VISIBLE);
            for (InventoryItem projectItem : inventoryListItems) {
                if (!projectItem.getProject_name().equals("")) {
                    crmProjects.add(projectItem.getProject_name());
                }
            }
        } else {
            projectLayout.setVisibility(View.GONE);
        }

        EditText calendar_txt = (EditText) leadStatusDialogView.findViewById(R.id.calendar_txt);
        // The hint uses the same "yyyy-MM-dd hh:mm a" format that scheduleFollowupReminder writes
        // into its field.
        String currentTimestamp = new SimpleDateFormat("yyyy-MM-dd hh:mm a", Locale.getDefault()).format(Calendar.getInstance().getTime());
        calendar_txt.setHint(currentTimestamp);
        calendar_txt.setOnClickListener(new app.lead.listeners.ActionClickListener(this, tmpStatusSpinner, tmpStatusResponseSpinner, calendar_txt, 0));

        ArrayList<String> statusDropdownItems = new ArrayList<>();
        ArrayList<String> call_tags = new ArrayList<>();
        ArrayList<String> spinner_list = new ArrayList<>();
        tmpStatusResponseLayout.setVisibility(View.GONE);
        // One-element holder for the entry key. The selection listener updates it and the submit
        // handler reads it. It starts as lastDropdown.
        final String placeSelection[] = {lastDropdown};
        StringListAdapter adapter_ = new StringListAdapter(getApplicationContext(), statusDropdownItems);
        tmpStatusResponseSpinner.setAdapter(adapter_);
        StringListAdapter statusNamespinnerAdapter = new StringListAdapter(getApplicationContext(), statusNames);
        tmpStatusSpinner.setAdapter(statusNamespinnerAdapter);

        AdapterView.OnItemSelectedListener statusListener = new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                statusDropdownItems.clear();
                statusDropdownItems.add("None");
                String status_key = tmpStatusSpinner.getSelectedItem().toString();
                // Position 1 is the call status, whose entries are stored under "contacted";
                // dropdowns below are still looked up by the name shown.
                if (tmpStatusSpinner.getSelectedItemPosition() == 1) {
                    status_key = "contacted";
                }
                for (DataSnapshot status_item : customization.child("lead_status").child("status_list").getChildren()) {
                    if (status_item.child("name").exists()&&status_item.child("name").getValue().toString().equals(tmpStatusSpinner.getSelectedItem().toString())) {
                        for (DataSnapshot item : status_item.child("dropdowns").getChildren()) {
                            statusDropdownItems.add(String.valueOf(item.getValue()));
                        }
                    }
                }
                adapter_.notifyDataSetChanged();
                if (statusDropdownItems.size() > 1) {
                    tmpStatusResponseLayout.setVisibility(View.VISIBLE);

                } else {
                    tmpStatusResponseLayout.setVisibility(View.GONE);
                }

                // Find the status
                if (leadData.child("status_list").exists() && leadData.child("status_list").child(status_key)
                        .exists()) {
                    DataSnapshot statuses = leadData.child("status_list").child(status_key);
                    // Entries are visited in snapshot order. For a later entry the holder ends on
                    // the last child key, so with children k1, k2, k3 it holds k3. For a first
                    // entry it stays lastDropdown.
                    for (DataSnapshot times_list : statuses.getChildren()) {
                        if(isFirstEntry) {
                            placeSelection[0] = lastDropdown;
                        }else{
                            placeSelection[0] = times_list.getKey();
                        }

                    }
                    // Tags are cleared only when the chosen status has entries. When it has none,
                    // this block is skipped, and the notes pager and tags keep whatever the
                    // previous choice loaded.
                    call_tags.clear();
                    callTags.removeAllViews();
                    // Clearing the callTags textbox
                    addCallTagEdit.setText("");

                    // When the holder does not name an entry under this status, nothing is
                    // selected and the response spinner stays at None.
                    if (statuses.child(placeSelection[0]).child("response").exists()) {
                        tmpStatusResponseSpinner.setSelection(findSpinnerPosition(tmpStatusResponseSpinner, String.valueOf(statuses.child(placeSelection[0]).child("response").getValue())));
                    }


                    final ArrayList<String> noteNotesS = new ArrayList<>();
                    final ArrayList<String> noteTitlesS = new ArrayList<>();
                    final ArrayList<String> noteTimestampsS = new ArrayList<>();
                    // New notes are written under status_list/<status key>/<entry key>/notes for
                    // the status and entry chosen at this moment.
                    NotesAdapter sliderAdapter_ = new NotesAdapter(ActivityLeadDetails3.this, noteNotesS, noteTitlesS, noteTimestampsS, msliderViewPager, true, database.child("lead").child(leadModel.id).child("status_list").child(status_key)
                            .child(placeSelection[0])
                            .child("notes"));

                    msliderViewPager.setAdapter(sliderAdapter_);

                    if (statuses.child(placeSelection[0]).child("notes").exists()) {
                        for (DataSnapshot notes_data : statuses.child(placeSelection[0]).child("notes").getChildren()) {
                            noteNotesS.add(notes_data.child("notes").getValue().toString());
                            noteTitlesS.add(notes_data.child("title").getValue().toString());
                            noteTimestampsS.add(notes_data.child("timestamp").getValue().toString());
                        }
                        sliderAdapter_.notifyDataSetChanged();
                        msliderViewPager.setCurrentItem((int) statuses.child(placeSelection[0]).child("notes").getChildrenCount());
                    }

                    // Open the notes dialog
                    addNotes.setOnClickListener(new MultiActionClickListener2(noteNotesS, noteTitlesS, noteTimestampsS, sliderAdapter_, msliderViewPager, 2));

                    if (statuses.child(placeSelection[0]).child("tags").exists()) {
                        for (DataSnapshot notes_data : statuses.child(placeSelection[0]).child("tags").getChildren()) {
                            call_tags.add(String.valueOf(notes_data.child("tag").getValue()));
                            TextView tag = new TextView(ActivityLeadDetails3.this);

                            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(10,10,10,10);
                            tag.setLayoutParams(layoutParams);
                            tag.setPadding(10,10,10,10);
                            tag.setBackground(getApplicationContext().getResources().getDrawable(R.drawable.a));
                            tag.setText("" + notes_data.child("tag").getValue());
                            tag.setTextColor(Color.BLACK);
                            tag.setOnClickListener(new TagRemoveClickListener(call_tags, tag, callTags, 1));
                            callTags.addView(tag);
                        }
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        };

        // The listener is set before setSelection so the first selection loads the dropdown and
        // entry data. An entry stored under "contacted" opens on position 1, the call status.
        tmpStatusSpinner.setOnItemSelectedListener(statusListener);
        tmpStatusSpinner.setSelection("contacted".equals(statusName) ? 1 : findSpinnerPosition(tmpStatusSpinner, statusName));

        // For a first entry the status is fixed, so the spinner is locked after its initial
        // selection.
        if(isFirstEntry){
            tmpStatusSpinner.setEnabled(false);
            tmpStatusSpinner.setClickable(false);
        }

        addCallTag.setOnClickListener(new LeadFormClickHandler(this, addCallTagEdit, call_tags, callTags, 1));

        submitStatus.setOnClickListener(new LeadActionClickHandler(this, tmpStatusSpinner, placeSelection, tmpStatusResponseSpinner, calendar_txt, call_tags, dialog));


        dialog.setCancelable(true);
        dialog.setView(leadStatusDialogView);
        dialog.show();
    }

    /**
     * Records the preferred type, clears all eight boxes, then ticks the matching box in both
     * rows. Each case accepts a type word or an alternate label, so "resale" and "Blore" tick the
     * same pair, and an unknown value leaves every box unticked. Only with isEdit true does it
     * save and maybe email. applyPreferredType passes false, so redrawing from a snapshot never
     * writes back.
     */
    public final void setPreferredType(String type1, Boolean isEdit) {
        preferredType = type1;
        newLooking.setChecked(false);
        resaleLooking.setChecked(false);
        rentalLooking.setChecked(false);
        leaseLooking.setChecked(false);
        newLooking2.setChecked(false);
        resaleLooking2.setChecked(false);
        rentalLooking2.setChecked(false);
        leaseLooking2.setChecked(false);
        switch (type1){
            case "resale":
            case "Blore":
                resaleLooking.setChecked(true);
                resaleLooking2.setChecked(true);
                break;
            case "rental":
            case "Hyderabad":
                rentalLooking.setChecked(true);
                rentalLooking2.setChecked(true);
                break;
            case "Other":
            case "lease":
                leaseLooking.setChecked(true);
                leaseLooking2.setChecked(true);
                break;
            case "new":
            case "Chennai":
                newLooking.setChecked(true);
                newLooking2.setChecked(true);
                break;
        }
        if (isEdit) {
            saveLead();
            if (showNotifications) {
                String myMail = "You have made changes to the lead preference for " + leadModel.getLead_name() + " to " + type1 + ".";
                sendEmailUpdate(myMail);
            }
        }


    }

    /**
     * Writes a call log under status_list/contacted/<callTimestamp> and under the partner's calls
     * history, then sets the lead's followup_date to the current time in seconds. A lead whose
     * status is missing, "", "0" or "1" is set to status "1", "Contacted"; higher statuses such as
     * "3" stay as they are. These are direct child writes, so the in-memory lists are not joined
     * in the way saveLead does.
     */
    public final void logCall(String callTimestamp) {

        HashMap<String, Object> callLogs = new HashMap<>();

        // Seconds, as for the other timestamps this class formats.
        callLogs.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        callLogs.put("call_status", "Ringing");
        callLogs.put("called_by", cpContactName);
        callLogs.put("cp_id", cpId);
        callLogs.put("lead_name", leadModel.getLead_name());
        callLogs.put("id", leadModel.getId());
        callLogs.put("intrested_project", leadModel.getIntrested_project());
        callLogs.put("prefered_location", leadModel.getPrefered_location());
        callLogs.put("budget", leadModel.getBudget());
        database.child("lead").child(leadId).child("status_list").child(currentStatusKey).child(callTimestamp).updateChildren(callLogs);

        // Falls back to "cp" when no cp_id preference is stored, the same default that
        // channelPartnerRef uses.
        DatabaseReference callsReference = database.child("history").child("channel_partner").child(prefs.getString("cp_id", "cp")).child("calls");
        callsReference.child(callTimestamp).updateChildren(callLogs);

        database.child("lead").child(leadId).child("followup_date").setValue(String.valueOf(System.currentTimeMillis() / 1000L));

        if(leadModel.getStatus() == null || leadModel.getStatus().equals("") || leadModel.getStatus().equals("0") || leadModel.getStatus().equals("1")){
            database.child("lead").child(leadModel.getId()).child("status").setValue("1");
            database.child("lead").child(leadModel.getId()).child("status_name").setValue("Contacted");
            if(showNotifications){
                String myMail = "You have completed call for the lead "+leadModel.getLead_name()+". To revoke the changes, follow the same action.";
                sendEmailUpdate(myMail);
            }
        }

    }

    /**
     * Joins the in-memory lists into comma-separated fields, stamps followup_date with the current
     * time in seconds, and replaces the whole lead node with setValue. Anything at that node that
     * the Lead model does not carry is dropped. Example: budgets [50L, 1Cr] is saved as "50L,1Cr",
     * and [""] is saved as "". The write triggers the lead listener, whose callback hides the
     * progress bar again when it finishes redrawing.
     */
    public final void saveLead() {
        progressBar.setVisibility(View.VISIBLE);
        Log.d(" ALD2 place updated", String.valueOf(placesList));
        leadModel.setBudget(TextUtils.join(",", budgets));
        leadModel.setProperty_config(TextUtils.join(",", configs));
        leadModel.setPrefered_location(TextUtils.join(",", placesList));
        leadModel.setPrefered_type(preferredType);
        // Only propertyTypes is checked for null; the other three lists are used as they are.
        if(propertyTypes != null){
            leadModel.setProperty_type(TextUtils.join(",", propertyTypes));
        }
        leadModel.setFollowup_date(String.valueOf(System.currentTimeMillis() / 1000L));
        database.child("lead").child(leadModel.getId()).setValue(leadModel);
        Handler handler = new Handler();
        handler.postDelayed(new b1_2(this, 5), 1000L);
    }

    /**
     * Formats a time in seconds as day, month, two-digit year and 24-hour time. Input that is not
     * all digits gives " - ".
     */
    public final String formatDateTime(String timestamp) {
        if (timestamp.matches("[0-9]+")) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(Long.parseLong(timestamp) * 1000L);
            return android.text.format.DateFormat.format("dd MMM yy   HH:mm", cal).toString();
        }
        return " - ";
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 0) {
            try {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("ContentValues", "Residency Address: " + place.getAddress());
                LatLng latLon = place.getLatLng();

                // The picked coordinates are reverse-geocoded; the place's own address is used
                // only for logging.
                Address residenceAddress = getAddressFromLocation(latLon.latitude, latLon.longitude);
                String lead_city = residenceAddress.getLocality();
                areaNameEdit.setText(lead_city);
                leadModel.setCity(lead_city);
                Log.i("ContentValues", "Address: " + getLocalityText(latLon.latitude, latLon.longitude));
            } catch (IOException | NullPointerException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        }else if (resultCode == RESULT_OK && requestCode == 1) {
            try {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("ContentValues", "Residency Address: " + place.getAddress());
                LatLng latLon = place.getLatLng();

                Address residenceAddress = getAddressFromLocation(latLon.latitude, latLon.longitude);
                String lead_city = residenceAddress.getLocality();
                placesList.add(lead_city);
                saveLead();
                Log.i("ContentValues", "Address: " + getLocalityText(latLon.latitude, latLon.longitude));
            } catch (IOException | NullPointerException | IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            Log.i("ContentValues", "Status : " + status.getStatusMessage());
        }
    }

    @Override
    public final void onBackPressed() {
        try {
            super.onBackPressed();
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // database points at the group node chosen by the group_id preference, or at "undefined"
        // when none is stored. All paths below hang off it.
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        rootRef = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_lead_details3);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // Notification channels exist only from API 26 (O). Creating a channel whose id already
        // exists is allowed, so running this on every onCreate is harmless.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("habytat", "Leadbook", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Leadbook Notification");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }

        // The caller must pass the lead id as the "id" extra; every lead path below is built from
        // it.
        leadId = getIntent().getStringExtra("id");
        Log.d("Lead ID ALD2", leadId);

        callIcon = (ImageView) findViewById(R.id.call);

        smsIcon = (ImageView) findViewById(R.id.sms);

        mediaIcon = (ImageView) findViewById(R.id.media);

        whatsappIcon = (ImageView) findViewById(R.id.whatsapp);

        shareIcon = (ImageView) findViewById(R.id.share);

        profileArrow = (ImageView) findViewById(R.id.profile_arrow);

        timelineArrow = (ImageView) findViewById(R.id.timeline_arrow);

        ((ImageView) findViewById(R.id.add_call)).setOnClickListener(new LeadDetailsClickHandler(this, 0));

        unselectedColor = getResources().getColor(R.color.unselect);
        blackColor = getResources().getColor(R.color.black);

        channelPartnerRef = database.child("channel_partner").child(prefs.getString("cp_id", "cp"));
        // Points at this lead's status_list, which holds one child per status, each holding
        // entries keyed by push keys.
        statusListRef = database.child("lead").child(leadId).child("status_list");

        timelineContainer = (LinearLayout) findViewById(R.id.custom_timeline_linear);

        // A JSON array of InventoryItem saved in preferences. When it is empty, inventoryListItems
        // stays the empty list made in the constructor.
        String inventoryObject = prefs.getString("inventory_object", "");

        if(!inventoryObject.equals("")){
            InventoryItem[] inventoryItem = new Gson().fromJson(inventoryObject, InventoryItem[].class);
            inventoryListItems = new ArrayList<>(Arrays.asList(inventoryItem));
        }

        layoutInflater = getLayoutInflater();

        progressBar = (ProgressBar) findViewById(R.id.progressBarLead);
        Button save_lead_details = (Button) findViewById(R.id.save_lead_details);
        save_lead_details.setOnClickListener(v -> saveLead());
        ImageButton addProjectButton = (ImageButton) findViewById(R.id.add_project_for_lead);
        // Opens the projects matched to this lead, as the older lead screens' add-project buttons do.
        addProjectButton.setOnClickListener(v -> startActivity(new Intent(this, com.privavex.channelpartner.ui.AddProjectToLead.class).putExtra("id", leadId)));

        unselectedColor = getResources().getColor(R.color.unselect);
        blackColor = getResources().getColor(R.color.black);


        notesSliderLayout = (LinearLayout) findViewById(R.id.notes_slider_layout);
        // All flexboxes here
        assignedToFlex = (FlexboxLayout) findViewById(R.id.assigned_to);
        budgetFlex = (FlexboxLayout) findViewById(R.id.budget_flex);
        configFlex = (FlexboxLayout) findViewById(R.id.config_flex);
        locationFlex = (FlexboxLayout) findViewById(R.id.location_flex);
        propTypeFlex = (FlexboxLayout) findViewById(R.id.prop_type_flex);
        leadCountFlex = (FlexboxLayout) findViewById(R.id.lead_count_flex);
        leadValidityFlex = (FlexboxLayout) findViewById(R.id.lead_validity_flex);
        enquirySourceFlex = (FlexboxLayout) findViewById(R.id.source_of_enquiry_flex);
        registeredProjectsFlex = (FlexboxLayout) findViewById(R.id.registered_projects);
        leadStatusSpinner = (Spinner) findViewById(R.id.lead_status);
        notesSlider = (ViewPager2) findViewById(R.id.notes_slider);
        durationCountEdit = (EditText) findViewById(R.id.duration_count);
        durationTotalText = (TextView) findViewById(R.id.duration_total);
        durationMonthSpinner = (Spinner) findViewById(R.id.duration_month);

        // Set before any listener that reads it is registered.
        currentStatusKey = "contacted";

        areaNameEdit = (EditText) findViewById(R.id.area_name);
        placeNameEdit = (EditText) findViewById(R.id.place_name);

        feedbackOptions.add("Count");
        feedbackOptions.add("No Count");
        feedbackOptions.add("Accompany");
        feedbackOptions.add("Pending");

        validityOptions.add("30");
        validityOptions.add("45");
        validityOptions.add("60");
        validityOptions.add("90");

        DatabaseReference settingsRef = database.child("customization").child("switches");
        settingsRef.addValueEventListener(settingsListener = new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Any value other than "Show", including a missing one (which becomes the text
                // "null"), turns notifications off.
                Boolean leadNotification = (snapshot.child("lead_notification").getValue() + "").equals("Show") ? true : false;
                showNotifications = leadNotification;
            }
        });

        DatabaseReference placesRef = FirebaseDatabase.getInstance().getReference("confidential").child("maps");
        placesRef.addValueEventListener(placesListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                mapsApiKey = String.valueOf(dataSnapshot.child("key").getValue());
                // Places.initialize runs only once per process, because isInitialized guards it.
                if (!Places.isInitialized()) {
                    Places.initialize(ActivityLeadDetails3.this, mapsApiKey);
                }
                PlacesClient placesClient = Places.createClient(ActivityLeadDetails3.this);
                // Specify the fields to return.
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS, Place.Field.LAT_LNG);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        findViewById(R.id.add_city).setOnClickListener(new LeadDetailsClickListener(this, 2));
        findViewById(R.id.add_place).setOnClickListener(new LeadPreferenceClickListener(this, 5));
        // Updates only the summary text; nothing is saved here. "3" with Month shows "3 Months",
        // "1" shows "1 Month", and an empty or non-digit entry shows "1 Month".
        durationCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if(!durationCountEdit.getText().toString().equals(""))
                    if(durationCountEdit.getText().toString().matches("[0-9]+") == false) {
                        durationTotalText.setText("1 " + durationMonthSpinner.getSelectedItem());
                    } else if (Integer.parseInt(durationCountEdit.getText().toString()) == 1) {
                        durationTotalText.setText(durationCountEdit.getText() + " " + durationMonthSpinner.getSelectedItem());
                    } else {
                        durationTotalText.setText(durationCountEdit.getText() + " " + durationMonthSpinner.getSelectedItem() + "s");
                    }
                else
                    durationTotalText.setText("1 " + durationMonthSpinner.getSelectedItem());
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });
        durationCountEdit.setOnEditorActionListener(new DetailEditorActionListener(this, 1));

        /* For Duration */
        durationMonthSpinner.setOnTouchListener(new TouchFlagListener2(this, 1));
        durationMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // The lead snapshot selects this spinner in code while durationChanged is false,
                // so showing a stored duration does not save it again.
                if(durationChanged) {

                    if(!durationCountEdit.getText().toString().equals("")) {
                        if (Integer.parseInt(durationCountEdit.getText().toString()) == 1) {
                            durationTotalText.setText(durationCountEdit.getText() + " " + durationMonthSpinner.getSelectedItem());
                        } else {
                            durationTotalText.setText(durationCountEdit.getText() + " " + durationMonthSpinner.getSelectedItem() + "s");
                        }
                        // Stored as count, a space and the unit, for example "3 Month". The lead
                        // listener splits it back at that space.
                        leadModel.setDuration(durationCountEdit.getText() + " " + durationMonthSpinner.getSelectedItem().toString());
                        saveLead();
                        if(showNotifications){
                            String myMail = "You have made changes to the lead duration for "+leadModel.getLead_name();
                            sendEmailUpdate(myMail);
                        }
                    }else{
                        durationTotalText.setText("1 " + durationMonthSpinner.getSelectedItem());
                        leadModel.setDuration("1 " + durationMonthSpinner.getSelectedItem().toString());
                        saveLead();
                        if(showNotifications){
                            String myMail = "You have made changes to the lead duration for "+leadModel.getLead_name();
                            sendEmailUpdate(myMail);
                        }
                    }
                    durationChanged = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        /* For Type */
        newNoteFields.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        newNoteFields.put("first_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        newNoteFields.put("cp_id", cpId);
        newLooking = (CheckBox) findViewById(R.id.new_looking);
        resaleLooking = (CheckBox) findViewById(R.id.resale_looking);
        rentalLooking = (CheckBox) findViewById(R.id.rental_looking);
        leaseLooking = (CheckBox) findViewById(R.id.lease_looking);
        residential = (CheckBox) findViewById(R.id.residential);
        commercial = (CheckBox) findViewById(R.id.commercial);

        // For the two listed group ids the boxes get other labels, and listeners with other codes,
        // than for all other groups.
        if (!prefs.getString("group_id", "").equals("IQKM919876543211") && !prefs.getString("group_id", "").equals("qbpK910000000001")) {
            newLooking.setOnClickListener(new LeadPreferenceClickListener(this, 7));
            resaleLooking.setOnClickListener(new LeadDetailsClickListener2(this, 0));
            rentalLooking.setOnClickListener(new LeadPreferenceClickListener(this, 0));
            leaseLooking.setOnClickListener(new LeadDetailsClickListener(this, 0));
        } else {
            newLooking.setOnClickListener(new LeadPreferenceClickListener(this, 6));
            resaleLooking.setOnClickListener(new LeadDetailsClickListener(this, 5));
            rentalLooking.setOnClickListener(new LeadDetailsClickHandler(this, 5));
            leaseLooking.setOnClickListener(new LeadDetailsClickListener2(this, 6));
            newLooking.setText("Chennai");
            resaleLooking.setText("Blore");
            rentalLooking.setText("Hyderabad");
            leaseLooking.setText("Other");
            residential.setText("Valid");
            commercial.setText("Invalid");
        }


        newLooking2 = (CheckBox) findViewById(R.id.new_looking2);
        resaleLooking2 = (CheckBox) findViewById(R.id.resale_looking2);
        rentalLooking2 = (CheckBox) findViewById(R.id.rental_looking2);
        leaseLooking2 = (CheckBox) findViewById(R.id.lease_looking2);

        LinearLayout categoryTypeLayout = (LinearLayout) findViewById(R.id.category_type);

        // The second-row check lists a different second group id from the first-row check above.
        if (!prefs.getString("group_id", "").equals("IQKM919876543211") && !prefs.getString("group_id", "").equals("tCAC910000000001")) {
            newLooking2.setOnClickListener(new LeadDetailsClickHandler(this, 2));
            resaleLooking2.setOnClickListener(new LeadDetailsClickListener2(this, 2));
            rentalLooking2.setOnClickListener(new LeadPreferenceClickListener(this, 2));
            leaseLooking2.setOnClickListener(new LeadDetailsClickHandler(this, 3));
        } else {
            newLooking2.setOnClickListener(new LeadDetailsClickHandler(this, 1));
            resaleLooking2.setOnClickListener(new LeadDetailsClickListener2(this, 1));
            rentalLooking2.setOnClickListener(new LeadPreferenceClickListener(this, 1));
            leaseLooking2.setOnClickListener(new LeadDetailsClickListener(this, 1));
            newLooking2.setText("Chennai");
            resaleLooking2.setText("Blore");
            rentalLooking2.setText("Hyderabad");
            leaseLooking2.setText("Other");
            residential.setText("Valid");
            commercial.setText("Invalid");
        }

        projectNameFlex = (FlexboxLayout) findViewById(R.id.project_name_layout);
        messageEdit = (EditText) findViewById(R.id.message);


        profileLayoutTitle = (TextView) findViewById(R.id.profile_layout_);
        timelineLayoutTitle = (TextView) findViewById(R.id.timeline_layout_);
        profileLayout = (LinearLayout) findViewById(R.id.profile_layout);
        timelineLayout = (LinearLayout) findViewById(R.id.timeline_layout);
        profileLayoutTitle.setOnClickListener(new LeadDetailsClickListener2(this, 3));
        timelineLayoutTitle.setOnClickListener(new LeadPreferenceClickListener(this, 3));

        // Animate FAB Buttons
        fabContent = (RelativeLayout) findViewById(R.id.fab_content);
        fabContentShowing = (RelativeLayout) findViewById(R.id.fab_content_showing);
        fabContentIcons = (LinearLayout) findViewById(R.id.fab_content_icons);
        fabLead = (FloatingActionButton) findViewById(R.id.fab_lead);
        fabLead.setImageResource(R.drawable.ic_more);
        // A zero-duration animation hides the FAB content at once and moves its icons 1000 px
        // down, ready for the FAB listeners to bring them back.
        fabContentIcons.animate().alpha(0f).translationY(1000).setDuration(0);
        fabContent.animate().alpha(0f).setDuration(0);

        fabContentShowing.setOnClickListener(new LeadDetailsClickListener(this, 3));
        fabLead.setOnClickListener(new LeadDetailsClickHandler(this, 4));

        leadNameText = (TextView) findViewById(R.id.lead_name_detail);
        preferredTypeText = (TextView) findViewById(R.id.lead_pref_type);
        followupDateText = (TextView) findViewById(R.id.lead_followup_date);

        ImageButton editBtn = (ImageButton) findViewById(R.id.editbtn);

        editBtn.setOnClickListener(new LeadDetailsClickListener2(this, 4));

        statusAdapter = new StringListAdapter(getApplicationContext(), statusNames);
        leadStatusSpinner.setAdapter(statusAdapter);

        residential.setOnClickListener(new LeadPreferenceClickListener(this, 4));

        commercial.setOnClickListener(new LeadDetailsClickListener(this, 4));

        contactedTimeline = (LinearLayout) findViewById(R.id.contacted_timeline);
        TextView followupDateText1 = (TextView) findViewById(R.id.followup_date1);
        followupDateText2 = (TextView) findViewById(R.id.followup_date2);
        callStatusBox = (CheckBox) findViewById(R.id.timeline_check1);
        secondCallStatusBox = (CheckBox) findViewById(R.id.timeline_check2);
        timelineLayout1 = (LinearLayout) findViewById(R.id.timeline_layout1);
        timelineLayout2 = (LinearLayout) findViewById(R.id.timeline_layout2);

        contactedTimesText = (TextView) findViewById(R.id.contacted_times);
        contactedTimesList = (LinearLayout) findViewById(R.id.contacted_times_list);
        contactedTimesList.setVisibility(View.GONE);

        contactLatestDateText = (TextView) findViewById(R.id.contact_latest_date);

        contactLatestDateText.setText("NA");

        // The unit names must match the second word of a stored duration, because
        // findSpinnerPosition looks them up by that text.
        ArrayList<String> spinnerItems = new ArrayList<String>();
        StringListAdapter spinnerAdapterDuration = new StringListAdapter(getApplicationContext(), spinnerItems);

        durationMonthSpinner.setAdapter(spinnerAdapterDuration);

        spinnerItems.add("Week");
        spinnerItems.add("Month");
        spinnerItems.add("Year");

        spinnerAdapterDuration.notifyDataSetChanged();

        DatabaseReference crmVariablesRef = database.child("inventory");
        crmVariablesRef.addValueEventListener(inventoryListener = new ValueEventListener() {
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }

            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

            }
        });
        if (prefs.getString("role", "associate").equals("admin")) {
            isAdmin = true;
        }

        DatabaseReference associates = database.child("channel_partner");
        // Rebuilds the id-to-name map, and for admins the associate list, on each change to
        // channel_partner. The map prefers name over contact_person, while the list item's name is
        // replaced by its contact_person when that is not blank. Example: name "A", contact_person
        // "B" puts "A" in the map and "B" in the list. Assigned-to chips are drawn from the map
        // only when a lead snapshot arrives.
        associates.addValueEventListener(associatesListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                cpNamesById.clear();
                associateList.clear();
                for (DataSnapshot channel_partner : dataSnapshot.getChildren()) {
                    if (channel_partner.child("cp_id").exists() && (channel_partner.child("name").exists() || channel_partner.child("contact_person").exists())) {
                        if (channel_partner.child("name").exists()) {
                            cpNamesById.put(channel_partner.getKey(), channel_partner.child("name").getValue().toString());
                        }else if (channel_partner.child("contact_person").exists()) {
                            cpNamesById.put(channel_partner.getKey(), channel_partner.child("contact_person").getValue().toString());
                        }
                        if (prefs.getString("role", "").equals("admin")) {
                            ChannelPartner cp = channel_partner.getValue(ChannelPartner.class);
                            String cp_name = "" + cp.contact_person;
                            if(!cp_name.replaceAll(" ", "").equals(""))
                                cp.name = cp.contact_person;
                            associateList.add(cp);
                        }
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });

        // Keeps the current partner's display name and details. Here contact_person wins over
        // name, the reverse of cpNamesById, and "+" plus the cp_id is used when neither exists.
        channelPartnerRef.addValueEventListener(partnerListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.child("contact_person").exists()) {
                    cpContactName = Objects.requireNonNull(dataSnapshot.child("contact_person").getValue()).toString();
                } else if (dataSnapshot.child("name").exists()) {
                    cpContactName = Objects.requireNonNull(dataSnapshot.child("name").getValue()).toString();
                } else {
                    cpContactName = "+" + prefs.getString("cp_id", "cp");
                }
                if (dataSnapshot.child("company_name").exists()) {
                    companyName = Objects.requireNonNull(dataSnapshot.child("company_name").getValue()).toString();
                }
                if (dataSnapshot.child("address").exists()) {
                    cpAddress = Objects.requireNonNull(dataSnapshot.child("address").getValue()).toString();
                }
                if (dataSnapshot.child("phone").exists()) {
                    cpPhone = Objects.requireNonNull(dataSnapshot.child("phone").getValue()).toString();
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        DatabaseReference customizationRef = database.child("customization");
        // Read once, not live. The lead listener is registered inside this callback, so every lead
        // draw can rely on customization, statusNames, statusLabels and the option tables being
        // set.
        customizationRef.addListenerForSingleValueEvent(new LeadListener(ActivityLeadDetails3.this){

            @Override
            public void onDataChange(@NonNull DataSnapshot customizationSnapshot) {
                // Getting the message templates
                // Templates are added without clearing, so each new customisation snapshot appends
                // duplicates.
                for (DataSnapshot messages_ : customizationSnapshot.child("messages").getChildren()) {
                    if (messages_.child("name").exists()) {
                        messages__.add(messages_.getValue(MessageTemplate.class));
                        Log.d("TAG MSG", String.valueOf(messages_.getValue()));
                    }
                }

                customization = customizationSnapshot;
                // statusLabels and statusNames both come from the same status_list in the same
                // order, so an index in one refers to the same status in the other.
                statusLabels.clear();
                for (DataSnapshot item : customizationSnapshot.child("lead_status").child("status_list").getChildren()) {
                    statusLabels.add(item.child("name").getValue().toString());
                }

                budgetTable = customizationSnapshot.child("budget_table");
                configTable = customizationSnapshot.child("config_table");
                propertyTypeTable = customizationSnapshot.child("property_type_table");
                sourceOfEnquiryTable = customizationSnapshot.child("source_of_enquiry_table");

                statusNames.clear();
                if (customizationSnapshot.child("lead_status").child("status_list").exists()) {
                    for (DataSnapshot statusValues : customizationSnapshot.child("lead_status").child("status_list").getChildren()) {
                        statusNames.add(statusValues.child("name").getValue().toString());
                    }
                }
                statusAdapter.notifyDataSetChanged();
                // leadListener is assigned only here, which is why onDestroy checks it for null
                // when the screen closes before customization arrives.
                database.child("lead").child(leadId).addValueEventListener(leadListener = new DetailsListener(this) {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        leadModel = dataSnapshot.getValue(Lead.class);
                        leadData = dataSnapshot;

                        // A missing lead is replaced by an empty Lead, a loading message is shown,
                        // and the screen is closed. finish does not return early, so the rest of
                        // this callback still runs on the empty model.
                        if(leadModel==null){
                            leadModel = new Lead();
                            showErrorSnackbar("Loading...");
                            Toast.makeText(ActivityLeadDetails3.this, "Loading...", Toast.LENGTH_SHORT).show();
                            onBackPressed();
                            finish();
                        }

                        // A numeric, non-zero status shows the contacted timeline. Anything else
                        // is set to "0" in memory and hides it.
                        if (leadModel != null && leadModel.getStatus() != null && !"0".equals(leadModel.getStatus()) && String.valueOf(leadModel.getStatus()).matches("[0-9]+")) {
                            statusIndex = Integer.parseInt(leadModel.getStatus());
                            contactedTimeline.setVisibility(View.VISIBLE);
                        } else {
                            statusIndex = 0;
                            leadModel.setStatus("0");
                            contactedTimeline.setVisibility(View.GONE);
                        }

                        if (leadModel.getProject() != null) {
                            Log.d("TAG JSON", "Data available");
                            loadProjects(ActivityLeadDetails3.this);
                        }else{
                            Log.d("TAG JSON", "No Data");
                        }

                        // Cleared before the status spinner is set below, so that selection does
                        // not open the change dialog.
                        isEditing = false;

                        // Selects the lead's status by name, then gives every earlier status that
                        // has no status_list entry a placeholder entry under a new push key.
                        // Example: names [New, Contacted, Visit] with status_name Visit (position
                        // 2) and only Contacted present: New gets {key: newNoteFields}. This
                        // changes the model only, and is written by the next saveLead.
                        if(statusNames.contains(String.valueOf(leadModel.getStatus_name()))){
                            int positionOfStatus = findSpinnerPosition(leadStatusSpinner, String.valueOf(leadModel.getStatus_name()));
                            leadStatusSpinner.setSelection(positionOfStatus);
                            for(int i = 0; i< (positionOfStatus); i++){
                                if(statusNames.size() > i && (leadModel.status_list == null || !leadModel.status_list.containsKey(statusNames.get(i)))){
                                    String fieldListKey = database.child("keys").push().getKey();
                                    HashMap<String, Object> fieldsHashMap = new HashMap<>();
                                    fieldsHashMap.put(fieldListKey, newNoteFields);
                                    HashMap<String, Object> statusListHashMap = new HashMap<>();
                                    if (leadModel.getStatus_list() != null) {
                                        statusListHashMap = leadModel.getStatus_list();
                                    }
                                    statusListHashMap.put(statusNames.get(i), fieldsHashMap);
                                    leadModel.setStatus_list(statusListHashMap);
                                }
                            }
                        }else{
                            // When the name is unknown, the numeric status is used as the spinner
                            // position, with the same placeholder filling.
                            if(leadModel.getStatus() != null && leadModel.getStatus().matches("[0-9]+")){
                                leadStatusSpinner.setSelection(Integer.parseInt(leadModel.getStatus()));
                                for(int i = 0; i< Integer.parseInt(leadModel.getStatus()); i++){
                                    if(statusNames.size() > i && (leadModel.status_list == null || !leadModel.status_list.containsKey(statusNames.get(i)))){
                                        String fieldListKey = database.child("keys").push().getKey();
                                        HashMap<String, Object> fieldsHashMap = new HashMap<>();
                                        fieldsHashMap.put(fieldListKey, newNoteFields);
                                        HashMap<String, Object> statusListHashMap = new HashMap<>();
                                        if (leadModel.getStatus_list() != null) {
                                            statusListHashMap = leadModel.getStatus_list();
                                        }
                                        statusListHashMap.put(statusNames.get(i), fieldsHashMap);
                                        leadModel.setStatus_list(statusListHashMap);
                                    }
                                }
                            }
                        }

                        leadNameText.setText(leadModel.getLead_name());
                        String remarks = "NA";
                        // Types longer than two characters are shown capitalized, so "resale"
                        // shows as "Resale". Shorter values hide the label.
                        if (leadModel.getPrefered_type().length() > 2) {
                            preferredTypeText.setText(leadModel.getPrefered_type().substring(0, 1).toUpperCase() + leadModel.getPrefered_type().substring(1));
                            preferredTypeText.setVisibility(View.VISIBLE);
                        } else {
                            preferredTypeText.setText("NA");
                            preferredTypeText.setVisibility(View.GONE);
                        }

                        // New list objects on every snapshot, which are the ones the chip helpers
                        // below receive.
                        budgets = new ArrayList<>();
                        configs = new ArrayList<>();
                        placesList = new ArrayList<>();
                        propertyTypes = new ArrayList<>();

                        // Check for residential/commercial
                        if (leadModel.getCategory() != null) {
                            // The matching box is only ticked here; neither category box is
                            // unticked on this path.
                            switch (leadModel.getCategory()) {
                                case "commercial":
                                case "Commercial":
                                    commercial.setChecked(true);
                                    break;
                                case "residential":
                                case "Residential":
                                    residential.setChecked(true);
                                    break;
                            }
                        }

                        // "3 Month" selects Month, puts 3 in the field and shows "3 Months";
                        // counts of 1 or 0 keep the stored text. A value without a space leaves
                        // the duration views as they were.
                        String durationString[] = leadModel.getDuration().split(" ");
                        if(durationString.length >= 2){
                            durationMonthSpinner.setSelection(findSpinnerPosition(durationMonthSpinner, durationString[1]));

                            durationCountEdit.setText(durationString[0]);
                            durationTotalText.setText(leadModel.getDuration());

                            if(!durationString[0].equals("1") && !durationString[0].equals("0")){
                                durationTotalText.setText(leadModel.getDuration() + "s");
                            }else {
                                durationTotalText.setText(leadModel.getDuration());
                            }
                        }

                        // Splitting "" gives [""], so an empty field yields one empty item. The
                        // chip helpers skip empty items, and saveLead joins [""] back to "".
                        budgets.addAll(Arrays.asList(leadModel.getBudget().split(",")));
                        configs.addAll(Arrays.asList(leadModel.getProperty_config().split(",")));
                        placesList.addAll(Arrays.asList(leadModel.getPrefered_location().split(",")));
                        propertyTypes.addAll(Arrays.asList(leadModel.getProperty_type().split(",")));

                        preferredType = leadModel.getPrefered_type();

                        // The follow-up date is shown only once it differs from the lead's first
                        // timestamp.
                        if (!leadModel.getFollowup_date().equals(leadModel.getFirst_timestamp())) {
                            Log.e("TAG model", leadModel.getFollowup_date() + "");
                            Log.e("TAG date", formatDateShort(ActivityLeadDetails3.this, leadModel.getFollowup_date()) + "");
                            Log.e("TAG followup", followupDateText + "");
                            followupDateText.setText(formatDateShort(ActivityLeadDetails3.this, leadModel.getFollowup_date()));
                        }
                        assignedToFlex.removeAllViews();
                        TextView assignedToText = new TextView(ActivityLeadDetails3.this);
                        assignedToText.setText("Assigned to: ");
                        assignedToText.setTextSize(12);
                        assignedToText.setTextColor(Color.WHITE);
                        assignedToFlex.addView(assignedToText);

                        LinearLayout.LayoutParams assignedToParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        assignedToParam.setMargins(5,0,5,0);

                        // Removes duplicate ids through a HashSet, so "a,b,a" gives two ids in no
                        // fixed order.
                        assignedCpIds =  new ArrayList<String>(Arrays.asList(leadModel.getCp_id().split(",")));

                        HashSet<String> hashSet = new HashSet<>(assignedCpIds);
                        assignedCpIds.clear();
                        assignedCpIds.addAll(hashSet);

                        for (String cp : assignedCpIds) {
                            // Ids missing from cpNamesById, for example before the associates
                            // listener has first answered, get no chip.
                            if(cpNamesById.containsKey(cp)) {
                                TextView assignedToItem = new TextView(ActivityLeadDetails3.this);
                                assignedToItem.setLayoutParams(assignedToParam);
                                assignedToItem.setText(cpNamesById.get(cp));
                                assignedToItem.setTextSize(12);
                                assignedToItem.setTextColor(Color.BLACK);
                                assignedToItem.setBackground(getResources().getDrawable(R.drawable.a));
                                assignedToItem.setPadding(10,0,10,0);
                                assignedToFlex.addView(assignedToItem);
                                if (isAdmin == true) {
                                    assignedToItem.setOnLongClickListener(new ItemLongClickListener(this, cp, 1));
                                    assignedToItem.setOnClickListener(new com.amplifyframework.devmenu.c(ActivityLeadDetails3.this, 17));
                                } else {
                                    assignedToItem.setOnLongClickListener(new LongPressActionListener(ActivityLeadDetails3.this, 1));
                                }
                            }
                        }

                        TextView addAssociate = new TextView(ActivityLeadDetails3.this);

                        LinearLayout.LayoutParams addAssociateParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        addAssociateParam.setMargins(5,0,5,0);

                        addAssociate.setLayoutParams(addAssociateParam);
                        addAssociate.setText("Add associate");
                        addAssociate.setBackground(getResources().getDrawable(R.drawable.b));
                        addAssociate.setPadding(10,0,10,0);
                        addAssociate.setTextSize(12);
                        addAssociate.setTextColor(Color.WHITE);
                        addAssociate.setOnClickListener(new LeadAssignClickListener(this, 1));
                        // The button is built for everyone but added only for admins.
                        if (isAdmin == true) {
                            assignedToFlex.addView(addAssociate);
                        }

                        // The budget and config rows both come from the same table helper, with
                        // different tables, lists and value labels.
                        addLocalityCheckboxes(ActivityLeadDetails3.this, budgetTable, budgets, budgetFlex, "budget_values");
                        addLocalityCheckboxes(ActivityLeadDetails3.this, configTable, configs, configFlex, "config_values");
                        addPropertyTypeCheckboxes(ActivityLeadDetails3.this, propertyTypeTable, propTypeFlex);
                        addFeedbackCheckboxes(ActivityLeadDetails3.this, feedbackOptions, leadCountFlex, "developer_feedback");
                        addFeedbackCheckboxes(ActivityLeadDetails3.this, validityOptions, leadValidityFlex, "lead_validity");
                        addEnquirySourceCheckboxes(ActivityLeadDetails3.this, sourceOfEnquiryTable, enquirySourceFlex);
                        applyPreferredType(ActivityLeadDetails3.this, leadModel.getPrefered_type());

                        // Location chips are redrawn only when a city is set. With no city the row
                        // is not cleared and the place list is not shown.
                        if (leadModel.getCity() != null && !leadModel.getCity().equals("")) {
                            locationFlex.removeAllViews();
                            TextView placesItem = new TextView(ActivityLeadDetails3.this);
                            styleLocationChip(ActivityLeadDetails3.this, placesItem);
                            placesItem.setText(leadModel.getCity());
                            placesItem.setOnClickListener(new CityClickListener(this, 0));

                            locationFlex.addView(placesItem);
                            for (String item : placesList) {
                                if(!item.equals("")){
                                    TextView placesLocality = new TextView(ActivityLeadDetails3.this);
                                    styleLocationChip(ActivityLeadDetails3.this, placesLocality);
                                    placesLocality.setBackground(ContextCompat.getDrawable(ActivityLeadDetails3.this, R.drawable.location_locality));
                                    placesLocality.setText(item);
                                    placesLocality.setOnClickListener(new ActionClickListener(this, item, 10));
                                    locationFlex.addView(placesLocality);
                                }
                            }
                        }

                        if (leadModel.getMessage() != null) {
                            messageEdit.setText(leadModel.getMessage());
                        }

                        projectNameFlex.removeAllViews();
                        if (leadModel.getIntrested_project() != null) {
                            interestedProject = leadModel.getIntrested_project();

                            // Also skips the literal text "null" that a project field can hold.
                            if (!interestedProject.equals("") && !interestedProject.equals("null")) {
                                projectNameFlex.setVisibility(View.VISIBLE);
                                for (String item : interestedProject.split(",")) {
                                    final TextView interestedProjectItem = new TextView(ActivityLeadDetails3.this);

                                    FlexboxLayout.LayoutParams itemParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    itemParams.setMargins(10, 10, 10, 10);
                                    interestedProjectItem.setLayoutParams(itemParams);
                                    interestedProjectItem.setPadding(10,10,10,10);
                                    interestedProjectItem.setCompoundDrawables(null,null, ContextCompat.getDrawable(ActivityLeadDetails3.this, R.drawable.custom_checkbox_bg),null);
                                    interestedProjectItem.setBackground(ContextCompat.getDrawable(ActivityLeadDetails3.this, R.drawable.a));
                                    interestedProjectItem.setText(item);
                                    interestedProjectItem.setTextColor(Color.parseColor("#555555"));
                                    interestedProjectItem.setTextColor(blackColor);
                                    interestedProjectItem.setOnClickListener(new ClickDispatcher2(this, interestedProjectItem, 10));
                                    projectNameFlex.addView(interestedProjectItem);
                                }
                            }
                        }

                        // Added after the project chips so the plus stays last; it is added even
                        // when no project is shown.
                        final ImageView addProject = new ImageView(ActivityLeadDetails3.this);
                        addProject.setImageResource(R.drawable.ic_plus);
                        addProject.setOnClickListener(new ClickActionListener2(this, addProject, 6));
                        projectNameFlex.addView(addProject);

                        final DataSnapshot priceSnapshot = dataSnapshot.child("status_list");
                        DataSnapshot status = customization.child("lead_status").child("status_list");
                        // The call-status header shows the number of entries, for example "Call
                        // Status 3" for three entries.
                        if (priceSnapshot.child(currentStatusKey).exists()) {
                            contactedTimesText.setText("Call Status " + priceSnapshot.child(currentStatusKey).getChildrenCount());
                            contactedTimesText.setOnClickListener(new CityClickListener(this, 1));
                            contactedTimesList.removeAllViews();
                            ArrayList<DataSnapshot> statusList = new ArrayList<>();
                            for (DataSnapshot price_item : priceSnapshot.child(currentStatusKey).getChildren()) {
                                statusList.add(price_item);
                            }

                            Collections.sort(statusList, LeadSortDescAlt.COMPARATOR);

                            for (DataSnapshot status_item : statusList) {
                                if(status_item.child("timestamp").exists()) {
                                    // Below status 2 each drawn entry sets status 1 and writes its
                                    // follow-up history record, keyed by the entry's timestamp,
                                    // mobile and status key, so a redraw rewrites the same record.
                                    if (statusIndex < 2) {
                                        leadModel.setStatus("1");
                                        leadModel.setStatus_name(currentStatusKey);
                                        HashMap<String, Object> callLogs = new HashMap<>();
                                        callLogs.put("status", "1");
                                        callLogs.put("status_name", currentStatusKey);
                                        callLogs.put("lead_name", leadModel.getLead_name());
                                        callLogs.put("id", leadModel.getId());
                                        callLogs.put("mobile", leadModel.getMobile());
                                        callLogs.put("intrested_project", leadModel.getIntrested_project());
                                        callLogs.put("prefered_location", leadModel.getPrefered_location());
                                        callLogs.put("budget", leadModel.getBudget());
                                        callLogs.put("cp_id", prefs.getString("cp_id", ""));
                                        callLogs.put("timestamp", status_item.child("timestamp").getValue().toString());
                                        DatabaseReference followupReference = database.child("history").child("channel_partner").child(prefs.getString("cp_id", "cp")).child("followup");
                                        followupReference.child(status_item.child("timestamp").getValue() + "-" + leadModel.getMobile() + "-" + currentStatusKey).updateChildren(callLogs);
                                    }
                                    // remarks and followupDateText2 are overwritten for each drawn
                                    // entry, so they end on the last entry in sorted order. That
                                    // value also becomes contactLatestDateText.
                                    remarks = formatDateTimeFor_(ActivityLeadDetails3.this, status_item.child("timestamp").getValue().toString());
                                    followupDateText2.setText(formatDateStackedFor(ActivityLeadDetails3.this, status_item.child("timestamp").getValue().toString()));
                                    final View view = layoutInflater.inflate(R.layout.contacted_time_notes, null);
                                    final TextView contactTime = (TextView) view.findViewById(R.id.contact_time);
                                    final TextView contactNotesText = (TextView) view.findViewById(R.id.contact_notes);
                                    final FlexboxLayout flexLayout = (FlexboxLayout) view.findViewById(R.id.tags_flexbox);
                                    final ViewPager2 contactNotesSlider = (ViewPager2) view.findViewById(R.id.contact_notes_scroller);
                                    Spinner contactStatusSpinner = (Spinner) view.findViewById(R.id.contact_spinner);
                                    ((ImageView) view.findViewById(R.id.add_spinner)).setVisibility(View.GONE);
                                    final ImageView calendar = (ImageView) view.findViewById(R.id.calendar);
                                    final TextView reminderText = (TextView) view.findViewById(R.id.reminder_time);
                                    final ImageView reminderImage = (ImageView) view.findViewById(R.id.reminder_time_img);
                                    LinearLayout edit = (LinearLayout) view.findViewById(R.id.edit_status);
                                    edit.setOnClickListener(new ActionClickListener(this, status_item, 9));

                                    LinearLayout delete = (LinearLayout) view.findViewById(R.id.delete);
                                    delete.setOnClickListener(new ClickDispatcher2(this, status_item, 9));

                                    calendar.setOnClickListener(new LeadAssignClickListener(this, 0));

                                    final ArrayList<String> spinnerdata = new ArrayList<>();
                                    final StringListAdapter spinnerAdapter = new StringListAdapter(getApplicationContext(), spinnerdata);
                                    contactStatusSpinner.setAdapter(spinnerAdapter);
                                    spinnerdata.clear();
                                    spinnerdata.add("None");
                                    // Uses the dropdowns of the second status in status_list, the
                                    // same position that showStatusDialog treats as the call
                                    // status.
                                    int list_count = 0;
                                    for (DataSnapshot status_item2 : status.getChildren()) {
                                        list_count++;
                                        if (status_item2.child("name").exists() && list_count == 2) {
                                            for (DataSnapshot item : status_item2.child("dropdowns").getChildren()) {
                                                spinnerdata.add(String.valueOf(item.getValue()));
                                            }
                                            break;
                                        }
                                    }
                                    // Responses stored on the entry itself are added after the
                                    // configured values.
                                    for (DataSnapshot item : status_item.child("response_list").getChildren()) {
                                        spinnerdata.add(item.getValue().toString());
                                    }
                                    spinnerAdapter.notifyDataSetChanged();
                                    if (status_item.child("reminder_time").exists() && !String.valueOf(status_item.child("reminder_time").getValue()).equals("")) {
                                        reminderText.setText(status_item.child("reminder_time").getValue().toString());
                                        reminderImage.setVisibility(View.VISIBLE);
                                        reminderText.setVisibility(View.VISIBLE);
                                    } else {
                                        reminderImage.setVisibility(View.GONE);
                                        reminderText.setVisibility(View.GONE);
                                    }
                                    contactTime.setText(remarks);
                                    if (status_item.child("called_by").exists()) {
                                        contactTime.setText(remarks + " by " + status_item.child("called_by").getValue());
                                    }
                                    if (status_item.child("response").exists() && spinnerdata.contains(String.valueOf(status_item.child("response").getValue()))) {
                                        contactStatusSpinner.setSelection(findSpinnerPosition(contactStatusSpinner, status_item.child("response").getValue().toString()));
                                    }
                                    final ArrayList<String> notes_list1 = new ArrayList<>();
                                    final ArrayList<String> notes_title1 = new ArrayList<>();
                                    final ArrayList<String> notes_tm1 = new ArrayList<>();

                                    final NotesAdapter sliderAdapter = new NotesAdapter(view.getContext(), notes_list1, notes_title1, notes_tm1, contactNotesSlider, false, database.child("lead").child(leadModel.getId()).child("status_list").child(currentStatusKey)
                                            .child(status_item.getKey()).child("notes"));

                                    contactNotesSlider.setAdapter(sliderAdapter);

                                    // Open the notes dialog
                                    contactNotesText.setOnClickListener(new MultiActionClickListener2(notes_list1, notes_title1, notes_tm1, sliderAdapter, contactNotesSlider, 2));

                                    if (status_item.child("tags").exists()) {
                                        for (DataSnapshot item : status_item.child("tags").getChildren()) {
                                            final CheckBox checkBox = new CheckBox(view.getContext());
                                            checkBox.setText(item.child("tag").getValue().toString());
                                            FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                            layoutParams.setMargins(5,5,5,5);
                                            checkBox.setLayoutParams(layoutParams);
                                            checkBox.setPadding(10,10,10,10);
                                            checkBox.setButtonDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                                            checkBox.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                                            checkBox.setClickable(true);
                                            checkBox.setChecked(Objects.requireNonNull(item.child("checked").getValue()).toString().equals("true"));
                                            if(checkBox.isChecked()){
                                                checkBox.setTextColor(blackColor);
                                            }else{
                                                checkBox.setTextColor(unselectedColor);
                                            }

                                            checkBox.setOnCheckedChangeListener(new ContactTagCheckChangeListener(ActivityLeadDetails3.this, checkBox, status_item, item, 2));
                                            flexLayout.addView(checkBox);
                                        }
                                    }

                                    final ImageView addTag = new ImageView(getApplicationContext());
                                    addTag.setVisibility(View.GONE);
                                    addTag.setImageResource(R.drawable.ic_plus);
                                    addTag.setOnClickListener(new app.lead.listeners.ActionClickListener(this, addTag, status_item, flexLayout, 3));
                                    flexLayout.addView(addTag);

                                    if (status_item.child("notes").exists()) {
                                        for (DataSnapshot notes_data : status_item.child("notes").getChildren()) {
                                            notes_list1.add(notes_data.child("notes").getValue().toString());
                                            notes_title1.add(notes_data.child("title").getValue().toString());
                                            notes_tm1.add(notes_data.child("timestamp").getValue().toString());
                                        }
                                        // Index past the end is clamped to the last note. The jump is immediate: the list starts
                                        // hidden, and a smooth scroll before its first layout left the arrows stuck on note 1.
                                        contactNotesSlider.setCurrentItem((int) status_item.child("notes").getChildrenCount(), false);
                                    }

                                    final Boolean[] user_touch_view = new Boolean[]{false};

                                    /* Touch is used to differentiate between user action and system action */
                                    contactStatusSpinner.setOnTouchListener(new TouchFlagArrayListener(user_touch_view, 2));

                                    // Captured for the anonymous listener, so a write uses the
                                    // status key that was current when the entry was drawn.
                                    final String statusKey_ = currentStatusKey;
                                    contactStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                        @Override
                                        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                            // Only a selection that follows a touch writes the
                                            // response; the setSelection made while drawing does
                                            // not.
                                            if (user_touch_view[0]) {
                                                DatabaseReference statusReference_ = statusListRef.child(statusKey_);
                                                statusReference_.child(status_item.getKey()).child("response").setValue(contactStatusSpinner.getSelectedItem());
                                            }
                                        }

                                        @Override
                                        public void onNothingSelected(AdapterView<?> parentView) {

                                        }
                                    });
                                    contactedTimesList.addView(view);
                                }
                            }

                            contactLatestDateText.setText(remarks);
                        } else {
                            contactedTimesText.setText("Call Status ");
                            contactedTimesList.removeAllViews();
                        }

                        Log.d("TAG Status_type", String.valueOf(statusLabels));
                        // Drawn after the call-status list, from the same status_list snapshot.
                        populateTimelineFor(ActivityLeadDetails3.this, priceSnapshot);

                        noteNotes.clear();
                        noteTitles.clear();
                        noteTimestamps.clear();
                        noteRecords.clear();

                        // Gathers the notes of every entry under every status into the four shared
                        // lists, so the slider shows them all together. Example: two statuses,
                        // each with one entry holding two notes, give four notes. A new adapter
                        // over the same lists is set for each entry, and the last one stays. The
                        // layout is made visible once any note exists and is not hidden again
                        // here.
                        for (DataSnapshot time : dataSnapshot.child("status_list").getChildren()) {
                            for (DataSnapshot notes : time.getChildren()) {
                                NotesAdapter sliderAdapter = new NotesAdapter(ActivityLeadDetails3.this, noteNotes, noteTitles, noteTimestamps, noteRecords, notesSlider);
                                notesSlider.setAdapter(sliderAdapter);
                                // Setting the scroll bar
                                notesSlider.setClipToPadding(false);
                                notesSlider.setClipChildren(false);
                                notesSlider.setOffscreenPageLimit(3);
                                // A ViewPager2's first child is its internal RecyclerView, which
                                // is where overscroll is turned off.
                                notesSlider.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);

                                CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
                                compositePageTransformer.addTransformer(new MarginPageTransformer(40));
                                compositePageTransformer.addTransformer(ScalePageTransformer.ZOOM_OUT_ALT);
                                notesSlider.setPageTransformer(compositePageTransformer);
                                for (DataSnapshot single_notes_data_ : notes.child("notes").getChildren()) {
                                    noteNotes.add(single_notes_data_.child("notes").getValue().toString());
                                    noteTitles.add(single_notes_data_.child("title").getValue().toString());
                                    noteTimestamps.add(single_notes_data_.child("timestamp").getValue().toString());
                                    // Each note's reference is
                                    // status_list/<status>/<entry>/notes/<note>, kept at the same
                                    // index as its text.
                                    noteRecords.add(database.child("lead").child(leadId).child("status_list").child(time.getKey())
                                            .child(notes.getKey()).child("notes").child(single_notes_data_.getKey()));
                                    notesSliderLayout.setVisibility(View.VISIBLE);
                                    sliderAdapter.notifyDataSetChanged();
                                }
                            }

                        }

                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {
                        progressBar.setVisibility(View.GONE);
                    }


                });

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
                progressBar.setVisibility(View.GONE);
            }
        });

        callIcon.setOnClickListener(new LeadDetailsClickListener(this, 6));
        smsIcon.setOnClickListener(new LeadDetailsClickHandler(this, 6));
        whatsappIcon.setOnClickListener(new LeadDetailsClickListener2(this, 7));
        shareIcon.setOnClickListener(new LeadPreferenceClickListener(this, 8));
        mediaIcon.setOnClickListener(new LeadDetailsClickListener(this, 7));

        messageEdit.setOnEditorActionListener(new DetailEditorActionListener(this, 0));

        findViewById(R.id.remarks_submit).setOnClickListener(new LeadDetailsClickListener2(this, 5));

        leadStatusSpinner.setOnTouchListener(new ViewTouchFlagListener(this, 0));
        leadStatusSpinner.setOnItemSelectedListener(new LeadStatusSelectionListener(ActivityLeadDetails3.this) {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Cleared at once, so one change gives one confirmation dialog. A No answer goes
                // to MultiDialogClickListener with code 6.
                if (isEditing) {
                    isEditing = false;
                    androidx.appcompat.app.AlertDialog.Builder leadActivityBuilder = new androidx.appcompat.app.AlertDialog.Builder(ActivityLeadDetails3.this, R.style.AlertDialogCustom);
                    leadActivityBuilder.setTitle("Lead Status Change");
                    leadActivityBuilder.setMessage("Are you sure you want to change the lead status?");
                    leadActivityBuilder.setPositiveButton("Yes", new StatusChangeClickListener(this, i));
                    leadActivityBuilder.setNegativeButton("No", new MultiDialogClickListener(ActivityLeadDetails3.this, 6));
                    leadActivityBuilder.setIcon(R.drawable.icon_white);
                    leadActivityBuilder.show();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        database.child("lead").child(leadId).child("last_visited_by").child(prefs.getString("cp_id", "cp"));

    }

    @Override
    public void onDestroy() {
        database.child("customization").child("switches").removeEventListener(settingsListener);
        FirebaseDatabase.getInstance().getReference("confidential").child("maps").removeEventListener(placesListener);
        database.child("inventory").removeEventListener(inventoryListener);
        database.child("channel_partner").removeEventListener(associatesListener);
        channelPartnerRef.removeEventListener(partnerListener);
        if (leadListener != null)
            database.child("lead").child(leadId).removeEventListener(leadListener);
        super.onDestroy();
    }

    /**
     * Always passes false, so applying a type from a snapshot never saves.
     */
    public static void applyPreferredType(ActivityLeadDetails3 activity, String preferred_type) {
        activity.setPreferredType(preferred_type, Boolean.FALSE);
    }

    public static String formatDateTimeFor_(ActivityLeadDetails3 activity, String timestamp) {
        return activity.formatDateTime(timestamp);
    }

    public static String formatDateStackedFor(ActivityLeadDetails3 activity, String timestamp) {
        return activity.formatDateStacked(timestamp);
    }

    /**
     * Static forwarder that lets the lead listener callback call populateTimeline with the
     * activity instance.
     */
    public static void populateTimelineFor(ActivityLeadDetails3 activity, DataSnapshot timelineDataSnapshot) {
        activity.populateTimeline(timelineDataSnapshot);
    }

}
