/*
 * Shows one lead stored in Firebase Realtime Database under the group's lead/<id> node and writes
 * the user's edits back to that node. onCreate binds the views and reads several group lists once:
 * stage names, areas, source and property types, and the channel partner profile. It then attaches
 * a persistent listener on the lead that clears and rebuilds the header, notes slider, preference
 * chips and stage timeline on every change, including changes this screen writes itself. Shared
 * fields such as statusNames, status and the value lists connect that listener, populateTimeline,
 * the chip builders, saveLeadDetails and the listener classes that are handed this activity.
 * onDestroy removes the persistent listener.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.FirebaseDatabase;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObservable;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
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

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.notify.MainActivity2;
import app.notify.StringListAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import app.ui.listeners.ActionClickListener2;
import app.ui.listeners.AddEntryClickListener;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickActionListener2;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.ClickDispatcher3;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.DialogActionClickListener;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.NotesAdapter;

import app.listeners.DialogCancelListener;
import app.listeners.ReminderDialogOkListener;

import app.inventory.filter.ButtonCheckListener;
import app.inventory.filter.FilterCheckListener;

import tasks.ActionRunnable;

import com.events.calendar.utils.EventsCalendarUtil;

import app.lead.listeners.ContactedSpinnerListener;
import app.lead.listeners.EditorActionListener;
import app.lead.listeners.CheckBoxStyleListener;
import app.lead.listeners.LeadActionClickListener;
import app.lead.listeners.LeadCheckboxBinder;
import app.lead.listeners.LeadCityLoader;
import app.lead.listeners.LeadContactClickListener;
import app.lead.listeners.LeadDetailsActionHandler;
import app.lead.listeners.LeadDetailsClickHandler2;
import app.lead.listeners.LeadDetailsMenuHandler;
import app.lead.listeners.LeadDetailsTouchListener;
import app.lead.listeners.LeadNotesClickHandler;
import app.lead.listeners.LeadResponseListener;
import app.lead.listeners.LeadTagCheckListener;
import app.lead.listeners.LeadTypeCheckboxBinder;
import app.lead.listeners.MessageSendListener;
import app.lead.listeners.ProjectSpinnerListener;
import app.lead.listeners.ScalePageTransformer;
import app.lead.listeners.TouchFlagArrayListener;
import app.lead.listeners.TouchFlagListener2;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

/**
 * Extends MainActivity2, from which groupRef, prefs and the snackbar helpers used below are
 * inherited; groupRef is the base of every customization and lead reference built in onCreate.
 */
public class ActivityLeadDetails2 extends MainActivity2 {
    public DatabaseReference database; // the group node, groups/<group_id>
    public static final int NO_VALUE = 0;

    /**
     * Nodes under the group's customization holding the budget, config, area and property type
     * choices. Each is read with single-value listeners and is never subscribed, so a table change
     * shows only when a later read runs. populateBudgetChips and populateConfigChips read their
     * tables again on every lead snapshot.
     */
    public DatabaseReference budgetTableRef, configTableRef, areaTableRef, propertyTypeTable;
    /**
     * Backs statusSpinner's StringListAdapter; each lead snapshot selects the item matching the
     * stored status_name through findSpinnerPosition.
     */
    public ArrayList<String> statusOptions = new ArrayList<>();
    public EditText areaNameInput, messageInput, durationCountInput;
    public Spinner placeNameSpinner, durationMonthSpinner;
    public ArrayAdapter<String> placeAdapter;
    public TextView leadNameDetail, leadPrefType, leadFollowupDate;
    public LinearLayout categoryTypeLayout, notesSliderLayout;
    public FlexboxLayout projectNameLayout, budgetFlex, configFlex, locationFlex, propTypeFlex;
    public ImageButton addProjectButton;
    /**
     * The four looking boxes mirror prefered_type (new, resale, rental, lease) and the two
     * category boxes mirror category. The lead snapshot unchecks all four looking boxes and ticks
     * only the one matching the stored type, so an unknown type leaves none ticked.
     */
    public CheckBox newLookingCheck, resaleLookingCheck, rentalLookingCheck, leaseLookingCheck, residentialCheck, commercialCheck;

    /**
     * Lead category as stored. It stays empty unless the category read finds a non-empty value,
     * and only the values residential and commercial tick a box.
     */
    public String category = "";

    public ImageView callButton, smsButton, mediaButton, whatsappButton;
    public TextView profileLabel, timelineLabel;
    public RelativeLayout fabContent;
    public LinearLayout fabContentIcons;
    public LinearLayout profileLayout, timelineLayout;
    public FloatingActionButton fabLead;

    public ViewPager2 notesSliderPager;

    public Spinner statusSpinner;
    /**
     * StatusSelectionListener opens its confirm dialog only while this is true. Every lead
     * snapshot sets it to false before selecting the stored status, so restoring the saved value
     * does not ask to change it.
     */
    public Boolean statusListenerActive;
    public TextView followupDate1, followupDate2, contactedTimesView, contactLatestDate;

    public CheckBox timelineCheck1, timelineCheck2, timelineCheck3, timelineCheck4, timelineCheck5;
    public LinearLayout timelineLayout1, timelineLayout2, timelineLayout3, timelineLayout4, timelineLayout5;

    public LinearLayout customTimelineLayout;
    public LayoutInflater inflater;
    public LinearLayout contactedTimesList;
    public TextView durationTotalView;
    /**
     * Numeric stage parsed from the lead's status string, counted from one. showCurrentTimeline
     * ticks fixed box n when status >= n, and populateTimeline treats zero-based stage index i as
     * done when status > i. So status 3 ticks boxes 1 to 3 and the stage at index 2.
     */
    public int status = 0;
    public String statusText;
    /**
     * The duration spinner's selection handler writes duration only while this is true and clears
     * it after one write. Each lead snapshot also clears it, so the selection restored from the
     * stored duration causes no write.
     */
    public Boolean durationChangeEnabled = Boolean.FALSE;
    public Boolean toggleState = Boolean.FALSE;

    public EditText placeNameInput;

    /**
     * The one fixed stage panel left visible by showCurrentTimeline. It is set to timelineLayout1
     * at the end of onCreate, which finishes before any Firebase callback is delivered, so the
     * first snapshot shows panel 1.
     */
    public LinearLayout currentTimelineLayout;
    /**
     * Index into statusNames of the inflated stage whose panel populateTimeline opens. Inflated
     * stages start at index 2, so the initial 0 opens none.
     */
    public int highlightedTimelineIndex = 0;
    public ProgressBar progressBar;
    public FlexboxLayout sourceOfEnquiryFlex;
    public DatabaseReference sourceOfEnquiryTableRef, statusListRef;

    /**
     * Text colours for ticked and unticked chips and boxes, read from resources before any of
     * those views are built.
     */
    public int unselectedColor, selectedColor;

    /**
     * Channel partner profile from channel_partner/<cp_id>. With company_name present,
     * contactPerson and companyName come from contact_person and company_name; otherwise
     * contactPerson comes from name. Failing both, it is a plus sign followed by the cp_id, so a
     * cp_id of 42 gives +42.
     */
    public String contactPerson = "";
    public String companyName = "";
    public String address = "";
    public String leadName;
    public String preferredType;
    public String leadType = "";
    public String interestedProjects = "";
    /**
     * The type saveLeadDetails writes back as prefered_type. The lead snapshot sets it from the
     * stored value, and leadType holds the same value for choosing chip tables and duration units.
     */
    public String currentPreferredType = "";

    /**
     * Each list holds one comma-separated lead field split into parts, so a stored budget of
     * 10L,20L becomes [10L, 20L]. The lead snapshot clears and refills them, the chip and checkbox
     * handlers edit them, and saveLeadDetails joins them back with commas.
     */
    public ArrayList<String> propertyTypes = new ArrayList<>();
    public ArrayList<String> statusNames = new ArrayList<>();
    public ArrayList<String> placeOptions = new ArrayList<>();
    public ArrayList<String> placeNames = new ArrayList<>();
    public ArrayList<String> budgetValues = new ArrayList<>();
    public ArrayList<String> configValues = new ArrayList<>();
    public ArrayList<String> locationValues = new ArrayList<>();
    public ArrayList<String> sourceValues = new ArrayList<>();
    /**
     * Parallel lists for the notes slider. Position i of each list holds the text, title and
     * epoch-second timestamp of one note, gathered from every entry of every stage.
     */
    public ArrayList<String> notesList = new ArrayList<>();
    public ArrayList<String> noteTitles = new ArrayList<>();
    public ArrayList<String> noteTimestamps = new ArrayList<>();

    /**
     * Lead key taken from the launching intent's id extra; it must be present because leadRef is
     * built from it.
     */
    public String leadId;
    public DatabaseReference leadRef;
    /**
     * Kept so onDestroy can detach the persistent lead listener.
     */
    private ValueEventListener leadListener;
    public String mobile;

    /**
     * Stores a reminder under the channel partner's events and sets a one-off alarm that delivers
     * a broadcast to ReceiverBroadcast at timestamp, an epoch time in milliseconds. The stored
     * time field joins hour and minute without padding, so 9:05 is saved as 9:5. The event node is
     * keyed by the timestamp, so a second reminder for the same millisecond overwrites the first.
     */
    public static void scheduleReminder(ActivityLeadDetails2 activity, Long timestamp, EditText eventText, Calendar calendar, TimePicker picker) {
        HashMap<String, String> event = new HashMap<>();
        event.put("timestamp", String.valueOf(timestamp));
        event.put("event", eventText.getText().toString());
        event.put("date", EventsCalendarUtil.INSTANCE.getDateString(calendar, EventsCalendarUtil.DD_MM_YYYY));
        event.put("time", picker.getHour() + ":" + picker.getMinute());
        event.put("timezone", TimeZone.getDefault().getID());
        event.put("lead_id", activity.leadId);
        event.put("lead_name", activity.leadName);
        DatabaseReference partnerRef = activity.groupRef.child("channel_partner");
        android.support.v4.media.b.k(activity.prefs, "cp_id", "", partnerRef, "event").child(String.valueOf(timestamp)).setValue(event);
        activity.showSuccessSnackbar("Event Scheduled Successfully");

        Intent intent = new Intent(activity, ReceiverBroadcast.class);
        StringBuilder builder = new StringBuilder();
        android.support.v4.media.a.p(eventText, builder, " for ");
        intent.putExtra("event", builder.append(activity.leadName).toString());
        // PendingIntent matching ignores extras, and every reminder uses this action. The random
        // request code, between 1 and 100000, is therefore what tells one reminder's PendingIntent
        // apart from another's.
        intent.setAction("uniqueCode");
        int requestCode = new Random().nextInt(100000) + 1;
        // From Android 12 (API 31) a mutability flag is required, so FLAG_IMMUTABLE is passed
        // there and no flags earlier. The alarm uses RTC_WAKEUP, which takes wall-clock
        // milliseconds and wakes the device. It is set with set, which the system may deliver
        // inexactly.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                ? PendingIntent.getBroadcast(activity.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(activity.getApplicationContext(), requestCode, intent, 0);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, timestamp.longValue(), pendingIntent);
    }

    /**
     * Turns the chosen day and the picker time into one epoch millisecond value, then asks for the
     * reminder text. The sum assumes calendar sits at the start of the day: midnight plus a picker
     * time of 14:30 adds 14*3600000 + 30*60000 = 52200000 ms. The OK button hands the value, the
     * text field, calendar and picker to ReminderDialogOkListener.
     */
    public static void showReminderDialog(ActivityLeadDetails2 activity, Calendar calendar, TimePicker picker) {
        // These log lines and the ones after the time is computed only trace the inputs and the
        // result; the SimpleDateFormat below serves only that logging.
        Log.d("Timepicker Hour", String.valueOf(picker.getHour() * 60 * 60));
        Log.d("Timepicker Minutes", String.valueOf(picker.getMinute() * 60));
        Log.d("Timepicker Time Zone", String.valueOf(TimeZone.getDefault().getRawOffset()));
        int minuteMillis = picker.getMinute() * 60 * 1000;
        // Computed in int: the largest value, for 23:59, is 86340000 ms, well inside the int
        // range. It is widened to long only when added to the calendar time.
        long timeOfDay = picker.getHour() * 60 * 60 * 1000 + minuteMillis;
        Long reminderTime = calendar.getTimeInMillis() + timeOfDay;
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Log.d("TAAG", String.valueOf(calendar.getTimeInMillis()));
        Log.d("TAAG", String.valueOf(picker.getHour()));
        Log.d("TAAG", String.valueOf(picker.getMinute()));
        Log.d("TAAG", format.format(new Date(reminderTime.longValue())));
        Log.d("TAG Milli", String.valueOf(reminderTime));
        Log.d(String.valueOf(Calendar.getInstance().getTimeInMillis()), String.valueOf(reminderTime));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        builder.setTitle("Followup reminder");
        EditText input = new EditText(activity);
        input.setTextColor(Color.WHITE);
        input.setMinHeight(100);
        input.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        builder.setView(input);
        builder.setPositiveButton("OK", new ReminderDialogOkListener(activity, reminderTime, input, calendar, picker, 2));
        builder.setNegativeButton("Cancel", DialogCancelListener.ACTIVITY_CANCEL);
        builder.show();
    }

    /**
     * Rebuilds locationFlex from scratch: first a city chip for a non-blank area field, then one
     * chip per non-blank entry of locations. Splitting an empty stored value yields one empty
     * string, which draws no chip. Only the locality chips get a click handler, which receives the
     * live list and the chip's own value without the two spaces added to its text.
     */
    public static void refreshLocationChips(ActivityLeadDetails2 activity, ArrayList<String> locations) {
        activity.locationFlex.removeAllViews();
        if (!activity.areaNameInput.getText().toString().trim().equals("")) {
            TextView cityChip = new TextView(activity);
            cityChip.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
            cityChip.setPadding(15, 10, 15, 10);
            cityChip.setBackground(ContextCompat.getDrawable(activity, R.drawable.location_city));
            cityChip.setText(activity.areaNameInput.getText().toString());
            cityChip.setTextColor(Color.parseColor("#555555"));
            cityChip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
            // getCompoundDrawables returns the left, top, right and bottom drawables. Only the
            // right close icon is set, so the null check skips the other three while the icon is
            // tinted with the background colour.
            for (Drawable drawable : cityChip.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity.getApplicationContext(),
                            R.color.background), PorterDuff.Mode.SRC_IN));
                }
            }
            activity.locationFlex.addView(cityChip);
        }
        for (String location : locations) {
            if (!location.trim().equals("")) {
                TextView locationChip = new TextView(activity);
                locationChip.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
                locationChip.setPadding(15, 10, 15, 10);
                locationChip.setBackground(ContextCompat.getDrawable(activity, R.drawable.location_locality));
                locationChip.setText(location + "  ");
                locationChip.setTextColor(Color.parseColor("#555555"));
                locationChip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
                for (Drawable drawable : locationChip.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(activity.getApplicationContext(),
                                R.color.background), PorterDuff.Mode.SRC_IN));
                    }
                }
                locationChip.setOnClickListener(new MultiActionClickListener(activity, locations, location, 2));
                activity.locationFlex.addView(locationChip);
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Detaches the persistent lead listener so no further snapshot tries to rebuild this destroyed
     * screen. The null check covers a destroy that happens before onCreate attached the listener.
     */
    @Override
    public void onDestroy() {
        if (leadListener != null) {
            leadRef.removeEventListener(leadListener);
        }
        super.onDestroy();
    }

    /**
     * Stored timestamps are epoch seconds in a string, so they are multiplied by 1000 before use:
     * 90 becomes 90000 ms. The result is in the device's default time zone, and a non-numeric
     * string throws NumberFormatException.
     */
    public final String formatTimestamp(String timestamp){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000L);
        return android.text.format.DateFormat.format("dd MMM yy   HH:mm", calendar).toString();
    }

    /**
     * Same conversion as formatTimestamp, but laid out as day, month and year on three lines for
     * the timeline's date fields.
     */
    public final String formatDateStacked(String timestamp){
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.setTimeInMillis(Long.parseLong(timestamp) * 1000L);
        return android.text.format.DateFormat.format("dd\n MMM\n yy", calendar).toString();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When prefs has no group_id, the path falls back to groups/undefined.
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_lead_details2);

        getSupportFragmentManager();
        new DataSetObservable();

        // Loads stage names from customization/lead_status/status_list in child order. Indexes 0
        // and 1 label the two fixed timeline boxes, and later indexes become inflated stages.
        // Every entry needs a name child, since getValue().toString() throws when it is missing.
        groupRef.child("customization").child("lead_status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                statusNames.clear();
                for (DataSnapshot status : snapshot.child("status_list").getChildren()) {
                    statusNames.add(status.child("name").getValue().toString());
                }
            }

            @Override
            public final void onCancelled(DatabaseError error) {

            }
        });

        callButton = findViewById(R.id.call);
        smsButton = findViewById(R.id.sms);
        mediaButton = findViewById(R.id.media);
        whatsappButton = findViewById(R.id.whatsapp);

        profileLabel = findViewById(R.id.profile_layout_);
        timelineLabel = findViewById(R.id.timeline_layout_);
        profileLayout = findViewById(R.id.profile_layout);
        timelineLayout = findViewById(R.id.timeline_layout);

        profileLabel.setOnClickListener(new LeadContactClickListener(this, 0));
        timelineLabel.setOnClickListener(new LeadDetailsMenuHandler(this, 0));

        fabContent = findViewById(R.id.fab_content);
        fabContentIcons = findViewById(R.id.fab_content_icons);
        fabLead = findViewById(R.id.fab_lead);

        fabLead.setImageResource(R.drawable.ic_more);

        // Fades the action icons to alpha 0 almost at once, so they stay invisible until the
        // floating button's handler changes them.
        fabContentIcons.animate().alpha(0f).setDuration(3);
        fabContent.animate().alpha(0f).setDuration(3);

        fabLead.setOnClickListener(new LeadDetailsClickHandler2(this, 0));

        statusSpinner = findViewById(R.id.lead_status);
        leadNameDetail = findViewById(R.id.lead_name_detail);
        leadPrefType = findViewById(R.id.lead_pref_type);
        leadFollowupDate = findViewById(R.id.lead_followup_date);

        ImageButton btnForm = findViewById(R.id.editbtn);
        btnForm.setOnClickListener(new LeadDetailsActionHandler(this, 0));

        // Notification channels exist only from API 26. Creating a channel whose id already exists
        // keeps the user's settings for it, so this can run on every create.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("habytat", "Habytat", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Habytat Notification");
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        timelineCheck1 = findViewById(R.id.timeline_check1);
        timelineCheck2 = findViewById(R.id.timeline_check2);
        timelineCheck3 = findViewById(R.id.timeline_check3);
        timelineCheck4 = findViewById(R.id.timeline_check4);
        timelineCheck5 = findViewById(R.id.timeline_check5);

        timelineLayout1 = findViewById(R.id.timeline_layout1);
        timelineLayout2 = findViewById(R.id.timeline_layout2);
        timelineLayout3 = findViewById(R.id.timeline_layout3);
        timelineLayout4 = findViewById(R.id.timeline_layout4);
        timelineLayout5 = findViewById(R.id.timeline_layout5);

        contactedTimesView = findViewById(R.id.contacted_times);
        contactedTimesList = findViewById(R.id.contacted_times_list);
        contactLatestDate = findViewById(R.id.contact_latest_date);
        // Until a snapshot with contacted entries arrives, the call history stays hidden and the
        // latest contact date reads NA.
        contactedTimesList.setVisibility(View.GONE);
        contactLatestDate.setText("NA");


        unselectedColor = getResources().getColor(R.color.unselect);
        selectedColor = getResources().getColor(R.color.black);
        groupRef.child("channel_partner").child(prefs.getString("cp_id", ""));
        inflater = getLayoutInflater();

        progressBar = findViewById(R.id.progressBarLead);
        Button submitButton = findViewById(R.id.save_lead_details);
        addProjectButton = findViewById(R.id.add_project_for_lead);
        placeNameInput = findViewById(R.id.place_name_text);

        unselectedColor = getResources().getColor(R.color.unselect);
        selectedColor = getResources().getColor(R.color.black);

        leadId = getIntent().getStringExtra("id");
        notesSliderLayout = findViewById(R.id.notes_slider_layout);
        budgetFlex = findViewById(R.id.budget_flex);
        configFlex = findViewById(R.id.config_flex);
        locationFlex = findViewById(R.id.location_flex);
        propTypeFlex = findViewById(R.id.prop_type_flex);
        statusSpinner = findViewById(R.id.lead_status);
        notesSliderPager = findViewById(R.id.notes_slider);
        durationCountInput = findViewById(R.id.duration_count);
        durationTotalView = findViewById(R.id.duration_total);
        durationMonthSpinner = findViewById(R.id.duration_month);
        newLookingCheck = findViewById(R.id.new_looking);
        resaleLookingCheck = findViewById(R.id.resale_looking);
        rentalLookingCheck = findViewById(R.id.rental_looking);
        leaseLookingCheck = findViewById(R.id.lease_looking);
        areaNameInput = findViewById(R.id.area_name);
        placeNameSpinner = findViewById(R.id.place_name);
        categoryTypeLayout = findViewById(R.id.category_type);
        residentialCheck = findViewById(R.id.residential);
        commercialCheck = findViewById(R.id.commercial);
        projectNameLayout = findViewById(R.id.project_name_layout);
        messageInput = findViewById(R.id.message);
        // The category block stays hidden unless the category read finds a non-empty value.
        categoryTypeLayout.setVisibility(View.GONE);

        budgetTableRef = groupRef.child("customization").child("budget_table");
        configTableRef = groupRef.child("customization").child("config_table");
        areaTableRef = groupRef.child("customization").child("area_table");
        propertyTypeTable = groupRef.child("customization").child("property_type_table");
        // leadRef is the node that every edit on this screen writes to. statusListRef points at
        // its status_list, the base of the stage entries whose notes adapters are built later.
        leadRef = groupRef.child("lead").child(leadId);
        statusListRef = leadRef.child("status_list");

        sourceOfEnquiryTableRef = groupRef.child("customization").child("source_of_enquiry_table");
        sourceOfEnquiryFlex = findViewById(R.id.source_of_enquiry_flex);

        // ArrayAdapter keeps the list it is given rather than a copy. Clearing placeOptions
        // afterwards, and any later fill of it, therefore shows through this adapter.
        placeAdapter = new ArrayAdapter<>(getApplicationContext(), android.R.layout.simple_spinner_dropdown_item, placeOptions);
        placeOptions.clear();

        areaTableRef.addListenerForSingleValueEvent(new LeadCityLoader(this));

        findViewById(R.id.area_submit).setOnClickListener(new LeadContactClickListener(this, 1));

        StringListAdapter adapter = new StringListAdapter(getApplicationContext(), placeNames);
        placeNameSpinner.setAdapter(adapter);

        // Read once; it fills contactPerson, companyName and address for the handlers that use
        // them. When company_name exists, contact_person must exist too, since its value is read
        // without a check.
        groupRef.child("channel_partner").child(prefs.getString("cp_id", "")).addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        if (dataSnapshot.child("company_name").exists()) {
                            contactPerson = dataSnapshot.child("contact_person").getValue().toString();
                            companyName = dataSnapshot.child("company_name").getValue().toString();
                        }
                        else if (dataSnapshot.child("name").exists()) {
                            contactPerson = dataSnapshot.child("name").getValue().toString();
                        }
                        else contactPerson = "+" + prefs.getString("cp_id", "cp");

                        if (dataSnapshot.child("address").exists()) {
                            address = dataSnapshot.child("address").getValue().toString();
                        }
                    }

                    @Override
                    public final void onCancelled(DatabaseError error) {
                    }
                });

        leadId = getIntent().getStringExtra("id");
        leadRef = groupRef.child("lead").child(leadId);

        StringListAdapter spinnerAdapterStatus = new StringListAdapter(getApplicationContext(), statusOptions);
        statusSpinner.setAdapter(spinnerAdapterStatus);


        // Persistent listener: it fires at once with the current lead and again on every change,
        // including this screen's own writes. Each call rebuilds the lead views from the snapshot.
        // The reference is kept in leadListener so onDestroy can remove it.
        leadRef.addValueEventListener(leadListener =
                new EditorHandler() {
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        statusListenerActive = false;

                        // mobile, followup_date, lead_name, prefered_type and status_name are read
                        // without existence checks, so each must be present in the lead node.
                        // followup_date is in epoch seconds.
                        mobile = dataSnapshot.child("mobile").getValue().toString();
                        String followupDate = dataSnapshot.child("followup_date").getValue().toString();
                        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                        calendar.setTimeInMillis(Long.parseLong(followupDate) * 1000L);
                        leadFollowupDate.setText(android.text.format.DateFormat.format("dd MMM yy", calendar).toString());

                        leadNameDetail.setText(dataSnapshot.child("lead_name").getValue().toString());
                        leadName = dataSnapshot.child("lead_name").getValue().toString();

                        preferredType = dataSnapshot.child("prefered_type").getValue().toString();
                        // Shows the type with only its first letter upper-case, so rental becomes
                        // Rental. A one-character value fails the length check, and the label
                        // keeps its previous text.
                        if (!preferredType.equals("") && preferredType.length()>1)
                            leadPrefType.setText(preferredType.substring(0,1).toUpperCase()+ preferredType.substring(1).toLowerCase());

                        String leadStatusValue = dataSnapshot.child("status_name").getValue().toString();

                        int position = 0; // Default position of first element
                        position = findSpinnerPosition(statusSpinner, leadStatusValue); // find the position
                        statusSpinner.setSelection(position); // set the position

                        // The note pager is given a new adapter on every entry, and the lists are
                        // cleared first, so the notes of every entry are gathered once per
                        // snapshot.
                        notesList.clear();
                        noteTitles.clear();
                        noteTimestamps.clear();
                        // Walks every entry of every stage and appends each note to the three
                        // shared lists. The slider therefore shows the notes of all stages
                        // together, in stage order and then entry order.
                        for (DataSnapshot statusEntry : dataSnapshot.child("status_list").getChildren()) {
                            for (DataSnapshot entry : statusEntry.getChildren()) {
                                leadRef.child("status_list").child(statusEntry.getKey())
                                        .child(entry.getKey()).child("notes");

                                RecyclerView.Adapter<NotesAdapter.NoteViewHolder> notesAdapter = new NotesAdapter(ActivityLeadDetails2.this, notesList, noteTitles, noteTimestamps, null, notesSliderPager);
                                notesSliderPager.setAdapter(notesAdapter);

                                notesSliderPager.setClipToPadding(false);
                                notesSliderPager.setClipChildren(false);
                                notesSliderPager.setOffscreenPageLimit(3);
                                // The first child of a ViewPager2 is its internal RecyclerView, so
                                // this turns off that list's over-scroll glow.
                                notesSliderPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

                                CompositePageTransformer compositePageTransformer = new CompositePageTransformer();

                                compositePageTransformer.addTransformer(new MarginPageTransformer(40));
                                // Pages are spaced by a 40 px margin and then scaled by
                                // ScalePageTransformer.ZOOM_OUT_ALT. With clipping off and three
                                // offscreen pages kept, neighbouring pages can be drawn beside the
                                // current one.
                                compositePageTransformer.addTransformer(ScalePageTransformer.ZOOM_OUT_ALT);

                                notesSliderPager.setPageTransformer(compositePageTransformer);

                                for (DataSnapshot note : entry.child("notes").getChildren()) {
                                    notesList.add(note.child("notes").getValue().toString());
                                    noteTitles.add(note.child("title").getValue().toString());
                                    noteTimestamps.add(note.child("timestamp").getValue().toString());
                                    // The slider layout becomes visible as soon as one note
                                    // exists; nothing in this handler hides it again.
                                    notesSliderLayout.setVisibility(View.VISIBLE);
                                    notesAdapter.notifyDataSetChanged();
                                }
                            }
                        }

                        progressBar.setVisibility(View.VISIBLE);

                        // Each snapshot starts from empty lists, so values removed in the database
                        // disappear here. Clearing durationChangeEnabled stops the duration
                        // selection made below from writing.
                        budgetValues.clear();
                        configValues.clear();
                        locationValues.clear();
                        sourceValues.clear();
                        propertyTypes.clear();
                        durationChangeEnabled = false;
                        // The unit spinner gets a fresh empty adapter; its units are added once
                        // prefered_type is known.
                        ArrayList<String> arrayList = new ArrayList<>();
                        StringListAdapter stringListAdapter = new StringListAdapter(ActivityLeadDetails2.this, arrayList);
                        durationMonthSpinner.setAdapter(stringListAdapter);

                        projectNameLayout.removeAllViews();
                        // intrested_project is the stored key name. Its comma-separated value
                        // becomes one chip per part; an empty value, or the text null, draws none.
                        if(dataSnapshot.child("intrested_project").exists()){
                            interestedProjects = android.support.v4.media.b.g(dataSnapshot, "intrested_project");
                            if (!interestedProjects.equals("") && !interestedProjects.equals("null")) {
                                projectNameLayout.setVisibility(View.VISIBLE);
                                String prices[] = interestedProjects.split(",");
                                for (String price : prices) {
                                    TextView priceText = new TextView(ActivityLeadDetails2.this);
                                    priceText.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT,10, 10,10, 10));
                                    priceText.setPadding(10, 10, 10, 10);
                                    priceText.setCompoundDrawables(null,null, ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg),null);
                                    priceText.setBackground(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.a));
                                    priceText.setText(price);
                                    priceText.setTextColor(Color.parseColor("#555555"));
                                    // selectedColor is set last, so it replaces the grey set just
                                    // before.
                                    priceText.setTextColor(selectedColor);
                                    projectNameLayout.addView(priceText);
                                }
                            }
                        }

                        if(dataSnapshot.child("message").exists()){
                            messageInput.setText(dataSnapshot.child("message").getValue().toString());
                        }

                        // These set calls replace any handler set by the previous snapshot, so
                        // running them on every snapshot does not stack handlers.
                        messageInput.setOnEditorActionListener(new MessageSendListener(this));

                        findViewById(R.id.remarks_submit).setOnClickListener(new ClickActionListener(this, 11));

                        ImageView add = new ImageView(ActivityLeadDetails2.this);
                        add.setImageResource(R.drawable.ic_plus);
                        add.setOnClickListener(new ClickActionListener2(this, add, 4));
                        // The plus icon is appended after the project chips on every snapshot,
                        // even when no project is stored.
                        projectNameLayout.addView(add);

                        mobile = dataSnapshot.child("mobile").getValue().toString();

                        if (dataSnapshot.child("prefered_type").exists()) {
                            leadType = dataSnapshot.child("prefered_type").getValue().toString();
                            currentPreferredType = leadType;

                            // New leads measure duration in months or years; every other type also
                            // offers weeks.
                            if (leadType.equals("new")) {
                                arrayList.add("Month");
                                arrayList.add("Year");
                                stringListAdapter.notifyDataSetChanged();
                            } else {
                                arrayList.add("Week");
                                arrayList.add("Month");
                                arrayList.add("Year");
                                stringListAdapter.notifyDataSetChanged();
                            }


                            // duration is stored as a count and a unit separated by one space,
                            // such as 3 Months, which splits into two parts. A missing duration
                            // becomes the text null, which is one part, and leaves the spinner and
                            // total untouched. On two parts the count box is emptied and the total
                            // shows the stored text.
                            String time[] = String.valueOf(dataSnapshot.child("duration").getValue()).split(" ");
                            if(time.length==2) {
                                int position1 = 0; // Default position of first element
                                position1 = findSpinnerPosition(durationMonthSpinner, time[1]); // find the position
                                durationMonthSpinner.setSelection(position1); // set the position
                                durationCountInput.setText("");
                                durationTotalView.setText(dataSnapshot.child("duration").getValue().toString());
                            }

                            newLookingCheck.setChecked(false);
                            resaleLookingCheck.setChecked(false);
                            rentalLookingCheck.setChecked(false);
                            leaseLookingCheck.setChecked(false);
                            newLookingCheck.setTextColor(unselectedColor);
                            resaleLookingCheck.setTextColor(unselectedColor);
                            rentalLookingCheck.setTextColor(unselectedColor);
                            leaseLookingCheck.setTextColor(unselectedColor);

                            switch (leadType) {
                                case "resale":
                                    resaleLookingCheck.setChecked(true);
                                    resaleLookingCheck.setTextColor(selectedColor);
                                    break;
                                case "new":
                                    newLookingCheck.setChecked(true);
                                    newLookingCheck.setTextColor(selectedColor);
                                    break;
                                case "rental":
                                    rentalLookingCheck.setChecked(true);
                                    rentalLookingCheck.setTextColor(selectedColor);
                                    break;
                                case "lease":
                                    leaseLookingCheck.setChecked(true);
                                    leaseLookingCheck.setTextColor(selectedColor);
                                    break;
                            }
                        }

                        // Saved budget parts fill budgetValues before populateBudgetChips reads
                        // the table. leadType is empty when no prefered_type has been read; then
                        // no table row matches, and only the saved values are drawn, as extra
                        // boxes.
                        if (dataSnapshot.child("budget").exists()) {
                            String[] prices = dataSnapshot.child("budget").getValue().toString().split(",");
                            budgetValues.addAll(Arrays.asList(prices));
                            populateBudgetChips(leadType, true);
                        }
                        if (dataSnapshot.child("property_config").exists()) {
                            String[] configs = dataSnapshot.child("property_config").getValue().toString().split(",");
                            configValues.addAll(Arrays.asList(configs));
                            populateConfigChips(leadType, true);
                        }

                        // The area field is set before the location chips are rebuilt, because
                        // refreshLocationChips draws the city chip from its text.
                        areaNameInput.setText("");
                        if (dataSnapshot.child("city").exists()) {
                            areaNameInput.setText(String.valueOf(dataSnapshot.child("city").getValue()));
                        }

                        if (dataSnapshot.child("prefered_location").exists()) {
                            String[] locations = dataSnapshot.child("prefered_location").getValue().toString().split(",");
                            locationValues.addAll(Arrays.asList(locations));
                            refreshLocationChips(ActivityLeadDetails2.this, locationValues);
                        }

                        // Source and property type values are only collected here; this handler
                        // draws no boxes for them.
                        if (dataSnapshot.child("source_of_enquiry").exists()) {
                            String[] sources = dataSnapshot.child("source_of_enquiry").getValue().toString().split(",");
                            sourceValues.addAll(Arrays.asList(sources));
                        }

                        if (dataSnapshot.child("property_type").exists()) {
                            String[] prop = dataSnapshot.child("property_type").getValue().toString().split(",");
                            propertyTypes.addAll(Arrays.asList(prop));
                        }

                        // The whole timeline block depends on prefered_type existing. status must
                        // hold an integer string, or parseInt throws NumberFormatException.
                        if (dataSnapshot.child("prefered_type").exists()) {
                            statusText = dataSnapshot.child("status").getValue().toString();
                            Log.d("Status ", statusText);
                            status = Integer.parseInt(statusText);

                            followupDate1 = findViewById(R.id.followup_date1);
                            followupDate2 = findViewById(R.id.followup_date2);
                            TextView followupDate3 = findViewById(R.id.followup_date3);
                            TextView followupDate4 = findViewById(R.id.followup_date4);
                            TextView followupDate5 = findViewById(R.id.followup_date5);
                            customTimelineLayout = findViewById(R.id.custom_timeline_linear);

                            if (dataSnapshot.child("prefered_type").exists()) {
                                statusText = dataSnapshot.child("status").getValue().toString();
                                Log.d("Status ", statusText);
                                status = Integer.parseInt(statusText);
                                currentPreferredType = dataSnapshot.child("prefered_type").getValue().toString();
                                newLookingCheck.setChecked(false);
                                resaleLookingCheck.setChecked(false);
                                rentalLookingCheck.setChecked(false);
                                leaseLookingCheck.setChecked(false);
                                newLookingCheck.setTextColor(unselectedColor);
                                resaleLookingCheck.setTextColor(unselectedColor);
                                rentalLookingCheck.setTextColor(unselectedColor);
                                leaseLookingCheck.setTextColor(unselectedColor);

                                switch (currentPreferredType) {
                                    case "resale":
                                        resaleLookingCheck.setChecked(true);
                                        resaleLookingCheck.setTextColor(selectedColor);
                                        break;

                                    case "new":
                                        newLookingCheck.setChecked(true);
                                        newLookingCheck.setTextColor(selectedColor);
                                        break;

                                    case "rental":
                                        rentalLookingCheck.setChecked(true);
                                        rentalLookingCheck.setTextColor(selectedColor);
                                        break;

                                    case "lease":
                                        leaseLookingCheck.setChecked(true);
                                        leaseLookingCheck.setTextColor(selectedColor);
                                        break;
                                }

                                customTimelineLayout.setVisibility(View.VISIBLE);
                            }
                            // Ticks the fixed boxes from status and reopens the panel that was
                            // showing. In this handler it runs before populateTimeline, whose
                            // click listeners on the first two boxes then replace the ones set
                            // here.
                            showCurrentTimeline(currentTimelineLayout);
                            // The first fixed box gets the visible-panel drawable in place of the
                            // one bindTimelineCheck just chose.
                            timelineCheck1.setButtonDrawable(R.drawable.ic_visible_checkbox);

                            Boolean editable = true;
                            // the stage data, where the writes go: leadRef/status_list
                            DataSnapshot d2 = dataSnapshot.child("status_list");

                            // Call history: each contacted entry becomes a row with its time, a
                            // response spinner and a notes pager. While the stored status is below
                            // 2, every entry writes status 2 and status_name Contacted. status is
                            // not updated inside the loop, so three entries make three identical
                            // writes, and the next snapshot, now with status 2, makes none.
                            if (d2.child("contacted").exists()) {
                                contactedTimesView.setText("Call Status " + d2.child("contacted").getChildrenCount());
                                contactedTimesView.setOnClickListener(new LeadDetailsClickHandler2(ActivityLeadDetails2.this, 3));
                                contactedTimesList.removeAllViews();
                                String latestDate = "NA";
                                for (DataSnapshot contact : d2.child("contacted").getChildren()) {
                                    // the first call moves the lead to the "Contacted" stage
                                    if (status < 2) {
                                        leadRef.child("status").setValue("2");
                                        leadRef.child("status_name").setValue("Contacted");
                                    }
                                    // Children come in key order, so after the loop latestDate and
                                    // the second followup date hold the last entry's time.
                                    latestDate = formatTimestamp(contact.child("timestamp").getValue().toString());
                                    followupDate2.setText(formatDateStacked(contact.child("timestamp").getValue().toString()));

                                    View v2 = inflater.inflate(R.layout.contacted_time_notes, null);
                                    TextView timeText = v2.findViewById(R.id.contact_time);
                                    TextView addNote = v2.findViewById(R.id.contact_notes);
                                    ViewPager2 viewPager2 = v2.findViewById(R.id.contact_notes_scroller);
                                    Spinner busyNotbusy = v2.findViewById(R.id.contact_spinner);
                                    ImageView addCustomResponse = v2.findViewById(R.id.add_spinner);
                                    // Call rows hide the add-response button that stage rows use.
                                    addCustomResponse.setVisibility(View.INVISIBLE);

                                    timeText.setText(latestDate);

                                    if (contact.child("response").exists()) {
                                        String responseValue = contact.child("response").getValue().toString();

                                        int spinnerPosition = 0; // Default position of first element
                                        spinnerPosition = findSpinnerPosition(busyNotbusy, responseValue); // find the position
                                        busyNotbusy.setSelection(spinnerPosition); // set the position
                                    }

                                    ArrayList<String> statusNotesResultWithDescription = new ArrayList<>();
                                    ArrayList<String> notesTitles = new ArrayList<>();
                                    ArrayList<String> timestamps = new ArrayList<>();

                                    // The same three lists are passed to the adapter and to the
                                    // add-note handler, and the stored notes are appended to them
                                    // below.
                                    NotesAdapter notesAdapter = new NotesAdapter(getApplicationContext(), statusNotesResultWithDescription, notesTitles, timestamps, viewPager2, editable,
                                            android.support.v4.media.c.k(contact, statusListRef.child("contacted"), "notes"));
                                    viewPager2.setAdapter(notesAdapter);
                                    addNote.setOnClickListener(new AddEntryClickListener(statusNotesResultWithDescription, notesTitles, timestamps, notesAdapter, viewPager2, 1));

                                    if (contact.child("notes").exists()) {
                                        for (DataSnapshot note : contact.child("notes").getChildren()) {
                                            statusNotesResultWithDescription.add(note.child("notes").getValue().toString());
                                            notesTitles.add(note.child("title").getValue().toString());
                                            timestamps.add(note.child("timestamp").getValue().toString());
                                        }
                                        // Moves the pager toward the newest note by asking for a
                                        // page index equal to the note count.
                                        viewPager2.setCurrentItem((int) contact.child("notes").getChildrenCount());
                                    }
                                    // A one-element array lets the touch listener and the
                                    // selection listener share one mutable flag, which starts
                                    // false.
                                    Boolean array2[] = new Boolean[1];
                                    array2[0] = false;
                                    busyNotbusy.setOnTouchListener(new TouchFlagArrayListener(array2, 0));
                                    busyNotbusy.setOnItemSelectedListener(new ProjectSpinnerListener(ActivityLeadDetails2.this, array2, contact, busyNotbusy));
                                    contactedTimesList.addView(v2);
                                }
                                contactLatestDate.setText(latestDate);
                            }
                            Log.d("TAG Status_type", String.valueOf(statusNames));
                            // Stages after the first two are drawn from status_list. statusNames
                            // must already be loaded, or no inflated stage appears.
                            populateTimeline(d2, editable);

                            // first_timestamp must exist; it fills the first fixed date in the
                            // stacked layout.
                            followupDate1.setText(formatDateStacked(dataSnapshot.child("first_timestamp").getValue().toString()));
                            mobile = dataSnapshot.child("mobile").getValue().toString();
                            leadName = dataSnapshot.child("lead_name").getValue().toString();
                            Calendar.getInstance(Locale.ENGLISH)
                                    .setTimeInMillis(Long.parseLong(dataSnapshot.child("first_timestamp").getValue().toString()) * 1000L);
                        }
                        // LeadCheckboxBinder is started with true on every snapshot, and once with
                        // false near the end of onCreate.
                        sourceOfEnquiryTableRef.addListenerForSingleValueEvent(new LeadCheckboxBinder(ActivityLeadDetails2.this, true));
                        progressBar.setVisibility(View.GONE);

                    }

                    @Override
                    public final void onCancelled(DatabaseError error) {

                    }
                });

        leadRef.addListenerForSingleValueEvent(
                new CategoryListener() {
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        // This read runs once, so the category block reflects the category stored
                        // when the screen opened. A value other than residential or commercial
                        // shows the block with neither box ticked.
                        if (dataSnapshot.child("category").exists()) {
                            if (!dataSnapshot.child("category").getValue().toString().equals("")) {
                                category = dataSnapshot.child("category").getValue().toString();
                                categoryTypeLayout.setVisibility(View.VISIBLE);
                                if (category.equals("residential")) {
                                    residentialCheck.setChecked(true);
                                } else if (category.equals("commercial")) {
                                    commercialCheck.setChecked(true);
                                }
                                residentialCheck.setOnClickListener(new com.amplifyframework.devmenu.c(ActivityLeadDetails2.this, 15));
                                commercialCheck.setOnClickListener(new ClickActionListener(this, 12));
                            }
                        }
                        // The call, SMS, WhatsApp and media buttons get their handlers only once
                        // this read completes; until then, tapping them does nothing.
                        callButton.setOnClickListener(new LeadDetailsActionHandler(ActivityLeadDetails2.this, 2));
                        smsButton.setOnClickListener(new LeadContactClickListener(ActivityLeadDetails2.this, 2));
                        whatsappButton.setOnClickListener(new LeadDetailsMenuHandler(ActivityLeadDetails2.this, 1));
                        mediaButton.setOnClickListener(new LeadDetailsClickHandler2(ActivityLeadDetails2.this, 2));

                        Boolean editable = true;
                        // The four looking boxes become clickable and each gets its own handler,
                        // each given editable, which is always true here. The property type table
                        // is then read once for its boxes.
                        newLookingCheck.setClickable(true);
                        resaleLookingCheck.setClickable(true);
                        rentalLookingCheck.setClickable(true);
                        leaseLookingCheck.setClickable(true);
                        newLookingCheck.setOnClickListener(new com.amplifyframework.devmenu.b(ActivityLeadDetails2.this, editable, 10));
                        resaleLookingCheck.setOnClickListener(new ActionClickListener(ActivityLeadDetails2.this, editable, 7));
                        rentalLookingCheck.setOnClickListener(new ClickDispatcher2(ActivityLeadDetails2.this, editable, 6));
                        leaseLookingCheck.setOnClickListener(new ClickActionListener2(ActivityLeadDetails2.this, editable, 3));
                        propertyTypeTable.addListenerForSingleValueEvent(new LeadTypeCheckboxBinder(ActivityLeadDetails2.this));
                    }

                    @Override
                    public final void onCancelled(DatabaseError error) {

                    }
                });

        // StatusSelectionListener confirms status changes the user makes, gated by
        // statusListenerActive.
        statusSpinner.setOnTouchListener(new LeadDetailsTouchListener(this, 0));
        statusSpinner.setOnItemSelectedListener(new StatusSelectionListener(this));
        addProjectButton.setOnClickListener(new LeadDetailsClickHandler2(this, 1));

        findViewById(R.id.place_add_img).setOnClickListener(new LeadDetailsActionHandler(this, 1));

        // Keeps the total in step with the count as it is typed. A count that parses to 1 takes
        // the bare unit, and any other number gets an s, so 1 with Month reads 1 Month and 3 reads
        // 3 Months. parseInt throws on text that is not a whole number.
        durationCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // In this first branch, the total always reads 1 with the selected unit.
                if (android.support.v4.media.c.n(durationCountInput, "")) {

                    durationTotalView.setText("1 " + durationMonthSpinner.getSelectedItem());
                } else {
                    if (Integer.parseInt(durationCountInput.getText().toString()) == 1)
                        durationTotalView.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem());
                    else
                        durationTotalView.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem() + "s");
                }
                Objects.requireNonNull(durationCountInput.getText().toString());
            }
        });

        durationCountInput.setOnEditorActionListener(new EditorActionListener(this,0));

        durationMonthSpinner.setOnTouchListener(new LeadDetailsTouchListener(this, 1));

        // Writes the recomputed total to duration only while durationChangeEnabled is true, then
        // clears the flag, so one enabled selection makes one write. That write comes back as a
        // snapshot, which reloads the stored duration.
        durationMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (durationChangeEnabled) {
                    if (android.support.v4.media.c.n(durationCountInput, "")) {
                        durationTotalView.setText("1 " + durationMonthSpinner.getSelectedItem());
                    } else {
                        if (Integer.parseInt(durationCountInput.getText().toString()) == 1)
                            durationTotalView.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem());
                        else
                            durationTotalView.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem() + "s");
                    }
                    leadRef.child("duration").setValue(durationTotalView.getText().toString());
                    durationChangeEnabled = false;
                }
            }

            @Override
            public final void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        sourceOfEnquiryTableRef.addListenerForSingleValueEvent(new LeadCheckboxBinder(this, false));

        // Reloads the stage names. Both reads clear the list first, so whichever finishes last
        // leaves one copy of each name.
        groupRef.child("customization").child("lead_status").addListenerForSingleValueEvent(
                new ValueEventListener() {
                    @Override
                    public final void onDataChange(DataSnapshot dataSnapshot) {
                        statusNames.clear();
                        for (DataSnapshot status : dataSnapshot.child("status_list").getChildren()) {
                            statusNames.add(status.child("name").getValue().toString());
                        }
                    }

                    @Override
                    public final void onCancelled(DatabaseError error) {

                    }
                });
        currentTimelineLayout = timelineLayout1;
    }

    /**
     * Sets a stage box to done or not done. The checked-change listener is attached before
     * setChecked, so it also runs for this change whenever the state flips. populateTimeline later
     * replaces the click listener set here with its own. checked is unboxed, so null throws.
     */
    public final void bindTimelineCheck(CheckBox box, LinearLayout layout, Boolean checked) {
        box.setOnCheckedChangeListener(new ButtonCheckListener(checked, box, 1));
        if (checked) {
            box.setChecked(true);
            box.setButtonDrawable(R.drawable.ic_check_selected);
        } else {
            box.setChecked(false);
            box.setButtonDrawable(R.drawable.ic_check_unselected);
        }
        box.setOnClickListener(new DialogActionClickListener(this, layout, box, 2));
    }

    /**
     * Rebuilds the inflated stages from statusNames index 2 upward, one view per name, and points
     * the first two fixed boxes' click handlers at the given status_list. For a stage whose name
     * has a node under status_list, each entry gets a row with a response spinner, a notes pager
     * and tags. The box is then ticked from that node's presence, overriding the state that
     * bindTimelineCheck set from status.
     */
    public final void populateTimeline(DataSnapshot statusList, Boolean editable) {
        customTimelineLayout.removeAllViews();
        timelineCheck1.setOnClickListener(new MultiActionClickListener(this, statusList, editable, 3));
        timelineCheck2.setOnClickListener(new ClickDispatcher3(this, statusList, editable, 3));
        if (!statusNames.isEmpty()) {
            timelineCheck1.setText(statusNames.get(0));
            // With a single stage name only the first checkbox is labelled.
            if (statusNames.size() > 1 && !statusNames.get(1).isEmpty()) {
                timelineCheck2.setText(statusNames.get(1));
            }
        }
        // the first two stages use the fixed checkboxes, the rest are inflated
        int index = 2;
        while (index < statusNames.size()) {
            Log.d("TAG Status_type", String.valueOf(statusNames.get(index)));
            View timelineView = inflater.inflate(R.layout.custom_timeline_view, null);
            CheckBox box = timelineView.findViewById(R.id.timeline_check);
            box.setText(statusNames.get(index));
            LinearLayout layout = timelineView.findViewById(R.id.timeline_layout);
            layout.setVisibility(View.GONE);
            // status > index marks the stage done: with status 3, the stage at index 2 is ticked
            // and the one at index 3 is not.
            bindTimelineCheck(box, layout, status > index);
            // Only the stage at highlightedTimelineIndex opens its panel, and it gets the
            // visible-panel drawable.
            if (index == highlightedTimelineIndex) {
                layout.setVisibility(View.VISIBLE);
                box.setButtonDrawable(R.drawable.ic_visible_checkbox);
            }
            // This click listener replaces the DialogActionClickListener set by bindTimelineCheck.
            box.setOnClickListener(new LeadActionClickListener(this, index, statusList, editable, layout, 3));
            if (statusList.child(statusNames.get(index)).exists()) {
                DataSnapshot statusEntry = statusList.child(statusNames.get(index));
                LinearLayout timesList = timelineView.findViewById(R.id.times_list);
                TextView followupDate = timelineView.findViewById(R.id.followup_date);
                if (timesList != null) {
                    timesList.removeAllViews();
                }
                // Every entry under the stage adds one row. The stage's date field is overwritten
                // each time, so it ends on the last entry's first_timestamp.
                for (DataSnapshot entry : statusEntry.getChildren()) {
                    Log.d("timestamp_data", String.valueOf(entry));
                    followupDate.setText(formatDateStacked(entry.child("first_timestamp").getValue().toString()));
                    String time = formatTimestamp(entry.child("timestamp").getValue().toString());
                    View row = inflater.inflate(R.layout.contacted_time_notes, null);
                    TextView timeText = row.findViewById(R.id.contact_time);
                    TextView addNote = row.findViewById(R.id.contact_notes);
                    ViewPager2 notesPager = row.findViewById(R.id.contact_notes_scroller);
                    Spinner responseSpinner = row.findViewById(R.id.contact_spinner);
                    FlexboxLayout tagsFlex = row.findViewById(R.id.tags_flexbox);
                    ImageView addResponse = row.findViewById(R.id.add_spinner);
                    LinearLayout spinTextLayout = row.findViewById(R.id.spin_text_layout);
                    ImageView calendarButton = row.findViewById(R.id.calendar);
                    timeText.setText(time);
                    // The row's time is filled but hidden in stage rows.
                    timeText.setVisibility(View.GONE);
                    addResponse.setOnClickListener(new ActionClickListener2(this, addResponse, statusEntry, entry, spinTextLayout, 2));
                    calendarButton.setOnClickListener(new LeadDetailsMenuHandler(this, 2));

                    ArrayList<String> responses = new ArrayList<>();
                    StringListAdapter responseAdapter = new StringListAdapter(this, responses);
                    responseSpinner.setAdapter(responseAdapter);
                    // "contacted" entries take their response list from the second status
                    String listKey = statusEntry.getKey();
                    // Only a stage at index 2 or later that is named exactly contacted takes this
                    // branch; it then reads the list of the name at index 1.
                    if (statusEntry.getKey().equals("contacted")) {
                        listKey = statusNames.get(1);
                    }
                    // LeadResponseListener receives the list, adapter and spinner once the
                    // timeline_data list for that key has been read. By then the row has already
                    // been added.
                    groupRef.child("customization").child("timeline_data").child(listKey).child("list")
                            .addListenerForSingleValueEvent(new LeadResponseListener(this, responses, entry, responseAdapter, responseSpinner));

                    ArrayList<String> notes = new ArrayList<>();
                    ArrayList<String> titles = new ArrayList<>();
                    ArrayList<String> timestamps = new ArrayList<>();
                    NotesAdapter notesAdapter = new NotesAdapter(this, notes, titles, timestamps, notesPager, editable,
                            android.support.v4.media.c.k(entry, statusListRef.child(statusEntry.getKey()), "notes"));
                    notesPager.setAdapter(notesAdapter);
                    addNote.setOnClickListener(new AddEntryClickListener(notes, titles, timestamps, notesAdapter, notesPager, 1));

                    // Each tag needs tag and checked children. checked is compared as text, so
                    // both a stored boolean true and the string true tick the box.
                    if (entry.child("tags").exists()) {
                        for (DataSnapshot tag : entry.child("tags").getChildren()) {
                            CheckBox tagBox = new CheckBox(this);
                            tagBox.setText(tag.child("tag").getValue().toString());
                            ViewGroup.MarginLayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(5, 5, 5, 5);
                            tagBox.setLayoutParams(params);
                            tagBox.setPadding(10, 10, 10, 10);
                            tagBox.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
                            tagBox.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
                            tagBox.setClickable(editable);
                            // The state is set before LeadTagCheckListener is attached, so
                            // building the box does not trigger it.
                            tagBox.setChecked(tag.child("checked").getValue().toString().equals("true"));
                            if (tagBox.isChecked()) {
                                tagBox.setTextColor(selectedColor);
                            } else {
                                tagBox.setTextColor(unselectedColor);
                            }
                            tagBox.setOnCheckedChangeListener(new LeadTagCheckListener(this, tagBox, statusEntry, entry, tag));
                            tagsFlex.addView(tagBox);
                        }
                    } else {
                        // With no tags stored, a single pre-ticked placeholder box is shown
                        // instead. Its listener is attached after setChecked for the same reason.
                        CheckBox tagBox = new CheckBox(this);
                        tagBox.setText("Customize Tags ->");
                        tagBox.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT, 5, 5, 5, 5));
                        tagBox.setPadding(10, 10, 10, 10);
                        tagBox.setButtonDrawable(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
                        tagBox.setBackground(ContextCompat.getDrawable(this, R.drawable.custom_checkbox_bg));
                        tagBox.setClickable(editable);
                        tagBox.setChecked(true);
                        tagBox.setTextColor(selectedColor);
                        tagBox.setOnCheckedChangeListener(new FilterCheckListener(this, tagBox, 4));
                        tagsFlex.addView(tagBox);
                    }
                    // The add-tag icon is always the last item in the tags row.
                    ImageView addTag = new ImageView(this);
                    addTag.setImageResource(R.drawable.ic_plus);
                    addTag.setOnClickListener(new LeadNotesClickHandler(this, addTag, statusEntry, entry, tagsFlex, 0));
                    tagsFlex.addView(addTag);

                    // Notes are appended after the adapter is set, the same way as in the call
                    // rows.
                    if (entry.child("notes").exists()) {
                        for (DataSnapshot note : entry.child("notes").getChildren()) {
                            notes.add(note.child("notes").getValue().toString());
                            titles.add(note.child("title").getValue().toString());
                            timestamps.add(note.child("timestamp").getValue().toString());
                        }
                        notesPager.setCurrentItem((int) entry.child("notes").getChildrenCount());
                    }
                    // Shared one-element flag for the response spinner's touch and selection
                    // listeners, starting false.
                    Boolean[] touched = {false};
                    responseSpinner.setOnTouchListener(new TouchFlagListener2(touched, 0));
                    responseSpinner.setOnItemSelectedListener(new ContactedSpinnerListener(this, touched, statusEntry, entry, responseSpinner));
                    if (timesList != null) {
                        timesList.addView(row);
                    }
                }
                // A stage with a node under status_list is shown as done whatever status says; one
                // without a node is shown as not done.
                box.setChecked(true);
                box.setButtonDrawable(R.drawable.ic_check_selected);
            } else {
                box.setChecked(false);
                box.setButtonDrawable(R.drawable.ic_check_unselected);
            }
            // index advances before the check, so only the stage added last hides its connector.
            // With four names, stages 2 and 3 are drawn, and only stage 3 hides not_last_view.
            index++;
            if (index >= statusNames.size()) {
                timelineView.findViewById(R.id.not_last_view).setVisibility(View.GONE);
            }
            customTimelineLayout.addView(timelineView);
        }
    }

    /**
     * Ticks fixed box n when status >= n, so status 3 ticks boxes 1 to 3. It then hides all five
     * panels, shows only layout and remembers it in currentTimelineLayout. If layout is not one of
     * the five panels, it is made visible with all five hidden.
     */
    public final void showCurrentTimeline(LinearLayout layout) {
        bindTimelineCheck(timelineCheck1, timelineLayout1, status >= 1);
        bindTimelineCheck(timelineCheck2, timelineLayout2, status >= 2);
        bindTimelineCheck(timelineCheck3, timelineLayout3, status >= 3);
        bindTimelineCheck(timelineCheck4, timelineLayout4, status >= 4);
        bindTimelineCheck(timelineCheck5, timelineLayout5, status >= 5);
        timelineLayout1.setVisibility(View.GONE);
        timelineLayout2.setVisibility(View.GONE);
        timelineLayout3.setVisibility(View.GONE);
        timelineLayout4.setVisibility(View.GONE);
        timelineLayout5.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        currentTimelineLayout = layout;
    }

    /**
     * Writes each preference list as comma-joined text, plus prefered_type and a fresh
     * followup_date in epoch seconds. These are seven separate writes, and each fires the
     * persistent lead listener. An empty list is saved as empty text; the reload's split turns it
     * into one empty string, which the chip builders skip. ActionRunnable runs one second later on
     * this thread's looper.
     */
    public final void saveLeadDetails() {
        progressBar.setVisibility(View.VISIBLE);
        Log.d(" ALD2 place updated", String.valueOf(locationValues));
        leadRef.child("budget").setValue(TextUtils.join(",", budgetValues));
        leadRef.child("property_config").setValue(TextUtils.join(",", configValues));
        leadRef.child("prefered_location").setValue(TextUtils.join(",", locationValues));
        leadRef.child("prefered_type").setValue(currentPreferredType);
        leadRef.child("property_type").setValue(TextUtils.join(",", propertyTypes));
        leadRef.child("source_of_enquiry").setValue(TextUtils.join(",", sourceValues));
        leadRef.child("followup_date").setValue(String.valueOf(System.currentTimeMillis() / 1000L));
        new Handler().postDelayed(new ActionRunnable(this, 2), 1000L);
    }

    /**
     * Reads the budget table once and redraws budgetFlex. Each row whose type equals type gives
     * one box per budget value, ticked when budgetValues holds it; then each saved value the table
     * did not show gets a ticked box, and the plus icon goes last. Example: saved [10L, custom]
     * against a row of 10L and 20L gives 10L ticked, 20L unticked, then custom ticked. Every row
     * needs a type child.
     */
    public final void populateBudgetChips(String type, Boolean editable) {
        budgetTableRef.addListenerForSingleValueEvent(new AddRowListener() {
            @Override
            public final void onDataChange(DataSnapshot dataSnapshot) {
                budgetFlex.removeAllViews();
                ArrayList<String> shownValues = new ArrayList<>();
                for (DataSnapshot entry : dataSnapshot.getChildren()) {
                    if (entry.child("type").getValue().toString().equals(type)) {
                        for (DataSnapshot value : entry.child("budget_values").getChildren()) {
                            CheckBox box = new CheckBox(ActivityLeadDetails2.this);
                            box.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
                            box.setPadding(15, 10, 15, 10);
                            box.setButtonDrawable(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                            box.setBackground(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                            box.setText(value.getValue().toString());
                            box.setTextColor(Color.parseColor("#555555"));
                            box.setClickable(editable);
                            // unselectedColor replaces the grey just set, and selectedColor
                            // replaces it again for ticked boxes.
                            box.setTextColor(unselectedColor);
                            if (budgetValues.contains(value.getValue().toString())) {
                                box.setChecked(true);
                                shownValues.add(value.getValue().toString());
                                box.setTextColor(selectedColor);
                            }
                            // Listeners are attached after setChecked, so drawing the saved state
                            // triggers no handler.
                            box.setOnCheckedChangeListener(new ButtonCheckListener(ActivityLeadDetails2.this, box, 2));
                            box.setOnClickListener(new com.amplifyframework.devmenu.a(ActivityLeadDetails2.this, 11));
                            budgetFlex.addView(box);
                        }
                    }
                }
                // saved values that are not in the table get their own checked box
                for (String budget : budgetValues) {
                    // match stays empty unless this saved value was drawn from the table.
                    String match = "";
                    for (String shown : shownValues) {
                        if (budget.equals(shown)) {
                            match = budget;
                            break;
                        }
                    }
                    // An empty saved value, as produced by splitting an empty stored budget, gets
                    // no box.
                    if (match.equals("") && !budget.equals("")) {
                        CheckBox box = new CheckBox(ActivityLeadDetails2.this);
                        box.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
                        box.setPadding(15, 10, 15, 10);
                        box.setButtonDrawable(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                        box.setBackground(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                        box.setText(budget);
                        box.setTextColor(Color.parseColor("#555555"));
                        box.setClickable(editable);
                        box.setChecked(true);
                        box.setTextColor(selectedColor);
                        box.setOnCheckedChangeListener(new ButtonCheckListener(ActivityLeadDetails2.this, box, 2));
                        box.setOnClickListener(new com.amplifyframework.devmenu.c(ActivityLeadDetails2.this, 12));
                        budgetFlex.addView(box);
                    }
                }
                ImageView add = new ImageView(ActivityLeadDetails2.this);
                add.setImageResource(R.drawable.ic_plus);
                add.setOnClickListener(new ClickDispatcher2(this, add, 7));
                budgetFlex.addView(add);
            }

            @Override
            public final void onCancelled(DatabaseError error) {}
        });
    }

    /**
     * Same layout as populateBudgetChips, for configurations. Rows of the given type give one box
     * per config value, ticked when configValues holds it; then each saved value outside the table
     * gets a ticked box, followed by the plus icon. With saved [2BHK] and a row of 1BHK and 2BHK,
     * 2BHK is ticked and 1BHK is not.
     */
    public final void populateConfigChips(String type, Boolean editable) {
        configTableRef.addListenerForSingleValueEvent(new LeadDataListener() {
            @Override
            public final void onDataChange(DataSnapshot dataSnapshot) {
                configFlex.removeAllViews();
                ArrayList<String> shownValues = new ArrayList<>();
                for (DataSnapshot entry : dataSnapshot.getChildren()) {
                    if (entry.child("type").getValue().toString().equals(type)) {
                        for (DataSnapshot value : entry.child("config_values").getChildren()) {
                            CheckBox box = new CheckBox(ActivityLeadDetails2.this);
                            box.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
                            box.setPadding(15, 10, 15, 10);
                            box.setButtonDrawable(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                            box.setBackground(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                            box.setText(value.getValue().toString());
                            box.setTextColor(Color.parseColor("#555555"));
                            box.setClickable(editable);
                            box.setTextColor(unselectedColor);
                            if (configValues.contains(value.getValue().toString())) {
                                box.setChecked(true);
                                shownValues.add(value.getValue().toString());
                                box.setTextColor(selectedColor);
                            }
                            box.setOnCheckedChangeListener(new ButtonCheckListener(ActivityLeadDetails2.this, box, 3));
                            box.setOnClickListener(new com.amplifyframework.devmenu.c(ActivityLeadDetails2.this, 13));
                            configFlex.addView(box);
                        }
                    }
                }
                // saved values that are not in the table get their own checked box
                for (String config : configValues) {
                    String match = "";
                    for (String shown : shownValues) {
                        if (config.equals(shown)) {
                            match = config;
                            break;
                        }
                    }
                    // An empty string from splitting an empty stored value is skipped.
                    if (match.equals("") && !config.equals("")) {
                        CheckBox box = new CheckBox(ActivityLeadDetails2.this);
                        box.setLayoutParams(android.support.v4.media.b.a(ViewGroup.LayoutParams.WRAP_CONTENT, 10, 10, 10, 10));
                        box.setPadding(15, 10, 15, 10);
                        box.setButtonDrawable(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                        box.setBackground(ContextCompat.getDrawable(ActivityLeadDetails2.this, R.drawable.custom_checkbox_bg));
                        box.setText(config);
                        box.setTextColor(Color.parseColor("#555555"));
                        box.setClickable(editable);
                        box.setChecked(true);
                        box.setTextColor(selectedColor);
                        box.setOnCheckedChangeListener(new ButtonCheckListener(ActivityLeadDetails2.this, box, 3));
                        box.setOnClickListener(new com.amplifyframework.devmenu.a(ActivityLeadDetails2.this, 12));
                        configFlex.addView(box);
                    }
                }
                ImageView add = new ImageView(ActivityLeadDetails2.this);
                add.setImageResource(R.drawable.ic_plus);
                add.setOnClickListener(new com.amplifyframework.devmenu.b(ActivityLeadDetails2.this, add, 11));
                configFlex.addView(add);
            }

            @Override
            public final void onCancelled(DatabaseError error) {}
        });
    }

    /**
     * Shows message as an error snackbar; the add-row handlers call it when the field is empty.
     */
    public void showError(String message) {
        showErrorSnackbar(message);
    }

    /**
     * Bases of the listeners above that other handlers are bound to. The main lead snapshot
     * listener is an EditorHandler: the message editor, the remarks button (ClickActionListener 11)
     * and the project plus icon (ClickActionListener2 4, MultiActionClickListener 4) reach the
     * activity through it.
     */
    public abstract class MessageListener extends app.lead.listeners.EditorHandler {
        /**
         * Passes the outer activity to the base class's constructor.
         */
        public MessageListener() {
            super(ActivityLeadDetails2.this);
        }
    }

    /**
     * Inside this activity, an unqualified EditorHandler means this nested class, not the
     * app.lead.listeners.EditorHandler that MessageListener extends. The persistent lead listener
     * is created from this class and passed to addValueEventListener, so the chain must remain a
     * ValueEventListener.
     */
    public abstract class EditorHandler extends MessageListener {
        public final ActivityLeadDetails2 owner = ActivityLeadDetails2.this;
    }

    /**
     * The category read; the commercial box's handler (ClickActionListener 12) reaches the
     * activity through it.
     */
    public abstract class CategoryListener implements ValueEventListener {
        public final ActivityLeadDetails2 activity = ActivityLeadDetails2.this;
    }

    /**
     * The budget table read; its plus icon (ClickDispatcher2 7) and add button
     * (DialogActionClickListener 3) reach the activity through owner.
     */
    public abstract class BudgetEditHandler implements ValueEventListener {
        public final ActivityLeadDetails2 owner = ActivityLeadDetails2.this;
    }

    /**
     * Adds nothing to BudgetEditHandler; the budget table reader is made from it, so its this
     * carries owner.
     */
    public abstract class AddRowListener extends BudgetEditHandler {
    }

    /**
     * The config table read; the config add button of ClickDispatcher3 4 reaches the activity
     * through outer.
     */
    public abstract class LeadDataListener implements ValueEventListener {
        public final ActivityLeadDetails2 outer = ActivityLeadDetails2.this;
    }
}
