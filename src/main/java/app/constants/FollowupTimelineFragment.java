/*
 * Shows and edits the followup timeline of one lead, whose id comes from the hosting activity's
 * intent, backed by Firebase Realtime Database nodes under groups/<group_id>. onCreateView binds
 * the views and attaches a persistent listener on the lead node. Each lead update re-marks the
 * preferred type, refreshes the twelve fixed timeline steps through showOnlyLayout and re-attaches
 * one listener on the group node, a GroupsValueListener given this fragment. renderTimeline
 * rebuilds the custom steps from statusNames, which a one-time read of the group's lead_status
 * customization fills, and registers one list listener per contact entry. scheduleEvent and
 * showReminderDialog are static helpers that take the fragment explicitly to store a followup
 * event and set an alarm, and onDestroyView detaches every listener the fragment still tracks.
 */
package app.constants;

import androidx.core.content.ContextCompat;
import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;
import java.util.TimeZone;

import app.lead.listeners.CheckBoxStyleListener;
import app.lead.listeners.LeadNotesClickHandler;
import app.lead.listeners.TouchFlagListener;
import app.notify.MainActivity2;
import app.notify.StringListAdapter;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.ClickDispatcher3;
import app.ui.listeners.NotesAdapter;
import app.ui.listeners.MultiActionClickListener2;
import app.ui.listeners.MultiClickListener;
import com.events.calendar.utils.EventsCalendarUtil;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class FollowupTimelineFragment extends Fragment {

    /**
     * Lead status parsed from the lead node's "status" value. showOnlyLayout ticks each fixed step
     * by comparing against it, and renderTimeline first ticks custom row i while it is greater
     * than i.
     */
    public int status;
    public String statusText;
    /**
     * Lead key read from the activity intent extra "id"; every lead path is built from it and each
     * scheduled event stores it.
     */
    public String leadId;
    /**
     * Matches a looking checkbox when it is "new", "resale", "rental" or "lease"; any other value
     * leaves all four unchecked. saveType writes it back unchanged.
     */
    public String preferredType;
    /**
     * Points at groups/<group_id>/lead/<leadId>; it is set in onCreateView before any listener
     * that reads it is attached.
     */
    public DatabaseReference leadNode;
    public DatabaseReference groupsNode;
    /**
     * Points at groups/<group_id>/channel_partner/<cp_id>; scheduled events are stored under its
     * "event" child.
     */
    public DatabaseReference channelPartnerNode;
    public CheckBox newLooking;
    public CheckBox resaleLooking;
    public CheckBox rentalLooking;
    public CheckBox leaseLooking;
    public CheckBox timelineCheck1;
    public CheckBox timelineCheck2;
    public CheckBox timelineCheck3;
    public CheckBox timelineCheck4;
    public CheckBox timelineCheck5;
    public CheckBox timelineCheck6;
    public CheckBox timelineCheck7;
    public CheckBox timelineCheck8;
    public CheckBox timelineCheck9;
    public CheckBox timelineCheck10;
    public CheckBox timelineCheck11;
    public CheckBox timelineCheck12;

    public TextView followupDate1;
    public TextView followupDate2;
    public TextView contactedTimes;
    public TextView latestContactDate;

    public LinearLayout brokerageTimelineView;
    public LinearLayout developerTimelineView;
    public LinearLayout customTimelineLayout;
    public LinearLayout notCustomLayout;

    public EditText brokerageAmount;
    public EditText brokeragePercent;
    public EditText brokerageCollected;
    public TextView brokerageTotal;

    public String brokerageAmountText;
    public String brokeragePercentText;
    public LinearLayout currentLayout;
    public LinearLayout timelineLayout1;
    public LinearLayout timelineLayout2;
    public LinearLayout timelineLayout3;
    public LinearLayout timelineLayout4;
    public LinearLayout timelineLayout5;
    public LinearLayout timelineLayout6;
    public LinearLayout timelineLayout7;
    public LinearLayout timelineLayout8;
    public LinearLayout timelineLayout9;
    public LinearLayout timelineLayout10;
    public LinearLayout timelineLayout11;
    public LinearLayout timelineLayout12;
    public LinearLayout contactedTimesList;

    /**
     * Names of the configured lead statuses in stored order. Index 0 and 1 label fixed checkboxes
     * 1 and 2, and index 2 onward become custom rows. The single-value read in onCreateView clears
     * and refills it.
     */
    public ArrayList<String> statusNames = new ArrayList<>();
    public DatabaseReference statusListNode;
    // The lead's status list (groups/<group_id>/lead/<id>/status_list); tag ticks are written under it.
    public DatabaseReference fb_project_statuses;
    public MainActivity2 timelineAdapter;
    /**
     * Inflated layout; the static helpers use it as the Snackbar anchor, and renderTimeline uses
     * its context for the views it creates.
     */
    public View rootView;
    public int unselectedColor;
    public int blackColor;
    /**
     * Inflater renderTimeline uses for rows and entries. It is resolved in onCreateView and stays
     * null if that resolution throws first.
     */
    public LayoutInflater layoutInflater;
    public String leadName;
    /**
     * Index into statusNames of the custom row that renderTimeline opens. At 0 no custom row
     * opens, because those rows start at index 2.
     */
    public int visibleIndex = 0;
    public static final int ZERO = 0;
    /**
     * Kept so onDestroyView can detach the persistent lead listener.
     */
    private ValueEventListener leadListener;
    /**
     * The single group-node listener; each lead update replaces it and onDestroyView removes it.
     */
    private ValueEventListener groupsListener;
    /**
     * Parallel lists: the reference at position j carries the listener at position j, so both must
     * be appended to and cleared together.
     */
    private final ArrayList<DatabaseReference> spinnerListRefs = new ArrayList<>();
    private final ArrayList<ValueEventListener> spinnerListListeners = new ArrayList<>();

    /**
     * Stores the followup event under the channel partner and sets an alarm for the reminder.
     */
    public static void scheduleEvent(FollowupTimelineFragment fragment, Long reminderTime, EditText eventText,
                                     Calendar calendar, TimePicker timePicker) {
        // The event is keyed by the reminder's epoch millis under channel_partner/<cp_id>/event,
        // so a second event for the same millisecond overwrites the first.
        HashMap<String, Object> event = new HashMap<>();
        event.put("timestamp", String.valueOf(reminderTime));
        event.put("event", eventText.getText().toString());
        event.put("date", EventsCalendarUtil.INSTANCE.getDateString(calendar, 20));
        // Hour and minute are joined without padding, so 9:05 is stored as "9:5".
        event.put("time", timePicker.getHour() + ":" + timePicker.getMinute());
        // The device zone id is stored next to the date and time strings, which are local
        // wall-clock values.
        event.put("timezone", TimeZone.getDefault().getID());
        event.put("lead_id", fragment.leadId);
        event.put("lead_name", fragment.leadName);
        fragment.channelPartnerNode.child("event").child(String.valueOf(reminderTime)).setValue(event);
        // The confirmation shows as soon as setValue is issued, without waiting for the write to
        // finish.
        Snackbar.make(fragment.rootView, "Event Scheduled Successfully", Snackbar.LENGTH_SHORT).show();

        // The second putExtra uses the same "event" key, so the receiver gets the longer reminder
        // sentence.
        Intent intent = new Intent(fragment.getContext(), ReceiverBroadcast.class);
        intent.putExtra("event", eventText.getText().toString() + " for " + fragment.leadName);
        intent.putExtra("event", "Hey, This is a reminder for you to " + eventText.getText().toString()
                + " on " + fragment.leadName + " Don't miss out! Happy closing!");
        intent.setAction("uniqueCode");
        // The random request code, from 1 to 100000, sets alarms apart. Two alarms that draw the
        // same code with this same action share a single PendingIntent.
        int requestCode = new Random().nextInt(100000) + 1;
        // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is passed
        // there; older versions get no flags.
        PendingIntent pendingIntent = Build.VERSION.SDK_INT >= 31
                ? PendingIntent.getBroadcast(fragment.getContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE)
                : PendingIntent.getBroadcast(fragment.getContext(), requestCode, intent, 0);
        ((AlarmManager) fragment.requireContext().getSystemService(Context.ALARM_SERVICE))
                .set(AlarmManager.RTC_WAKEUP, reminderTime.longValue(), pendingIntent);
    }

    /**
     * Asks for the reminder text for the picked date and time.
     */
    public static void showReminderDialog(FollowupTimelineFragment fragment, Calendar calendar, TimePicker timePicker) {
        Log.d("Timepicker Hour", String.valueOf(timePicker.getHour() * 60 * 60));
        Log.d("Timepicker Minutes", String.valueOf(timePicker.getMinute() * 60));
        Log.d("Timepicker Time Zone", String.valueOf(TimeZone.getDefault().getRawOffset()));
        // Time of day in millis from the picker: 14:30 gives 14×3,600,000 + 30×60,000 =
        // 52,200,000. The largest int product, 23×3,600,000 = 82,800,000, stays within int range.
        int minuteMillis = timePicker.getMinute() * 60 * 1000;
        long timeOfDayMillis = timePicker.getHour() * 60 * 60 * 1000 + minuteMillis;
        // The time of day is added to the calendar's instant, so the calendar must hold the start
        // of the picked day. Any hours already in it are added on top.
        Long reminderTime = calendar.getTimeInMillis() + timeOfDayMillis;
        // This format is used only for the debug log below. It sets no zone, so it prints in the
        // device default.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Log.d("TAAG", String.valueOf(calendar.getTimeInMillis()));
        Log.d("TAAG", String.valueOf(timePicker.getHour()));
        Log.d("TAAG", String.valueOf(timePicker.getMinute()));
        Log.d("TAAG", dateFormat.format(new Date(reminderTime.longValue())));
        Log.d("TAG Milli", String.valueOf(reminderTime));
        Log.d(String.valueOf(Calendar.getInstance().getTimeInMillis()), String.valueOf(reminderTime));

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getContext(), R.style.AlertDialogCustom);
        builder.setTitle("Followup reminder");
        // Free-text field for the reminder; scheduleEvent puts its text into both the stored event
        // and the notification sentence.
        EditText eventText = new EditText(fragment.getContext());
        eventText.setTextColor(Color.WHITE);
        eventText.setMinHeight(100);
        eventText.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        builder.setView(eventText);
        // OK passes the computed time, the text field, the calendar and the picker to
        // DateTimeConfirmListener; Cancel uses the shared CancelListener instance.
        builder.setPositiveButton("OK", new DateTimeConfirmListener(fragment, reminderTime, eventText, calendar, timePicker));
        builder.setNegativeButton("Cancel", CancelListener.instance);
        builder.show();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_time_line, container, false);
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        // group_id comes from the "user_information" preferences and falls back to "others"; every
        // node used later hangs off this group.
        groupsNode = database.getReference("groups")
                .child(requireContext().getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("group_id", "others"));

        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("user_information", Context.MODE_PRIVATE);

        try {
            // Resolves the inflater renderTimeline needs by trying the activity's inflater, then
            // one from the context, then the fragment's own. An exception is only logged and
            // leaves layoutInflater unchanged.
            if (requireActivity().getLayoutInflater() != null) {
                layoutInflater = requireActivity().getLayoutInflater();
            } else if (LayoutInflater.from(getContext()) != null) {
                layoutInflater = LayoutInflater.from(getContext());
            } else {
                layoutInflater = getLayoutInflater();
            }
            // A second round of the same lookups runs after the pause when all three gave null.
            if (layoutInflater == null) {
                try {
                    //now lets again see if we can get it
                    wait(1000L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                //checking again
                if (requireActivity().getLayoutInflater() != null) {
                    layoutInflater = requireActivity().getLayoutInflater();
                } else if (LayoutInflater.from(getContext()) != null) {
                    layoutInflater = LayoutInflater.from(getContext());
                } else {
                    layoutInflater = getLayoutInflater();
                }
            }
        } catch (Exception e) {
            Log.d("TAG", String.valueOf(e));
        }



        /*
         * Create a Notification channel to schedule reminders
         * */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Nestora";
            String description = "Nestora Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("habytat", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = requireActivity().getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        // Access the looking option checkboxes
        newLooking = rootView.findViewById(R.id.new_looking);
        resaleLooking = rootView.findViewById(R.id.resale_looking);
        rentalLooking = rootView.findViewById(R.id.rental_looking);
        leaseLooking = rootView.findViewById(R.id.lease_looking);
        notCustomLayout = rootView.findViewById(R.id.not_custom_layout);

        // Handle the checkbox changes
        newLooking.setOnCheckedChangeListener(new Option1CheckedListener(this));
        resaleLooking.setOnCheckedChangeListener(new Option2CheckedListener(this));
        rentalLooking.setOnCheckedChangeListener(new Option3CheckedListener(this));
        leaseLooking.setOnCheckedChangeListener(new ExtraOptionCheckedListener(this));

        timelineCheck1 = rootView.findViewById(R.id.timeline_check1);
        timelineCheck2 = rootView.findViewById(R.id.timeline_check2);
        timelineCheck3 = rootView.findViewById(R.id.timeline_check3);
        timelineCheck4 = rootView.findViewById(R.id.timeline_check4);
        timelineCheck5 = rootView.findViewById(R.id.timeline_check5);
        timelineCheck6 = rootView.findViewById(R.id.timeline_check6);
        timelineCheck7 = rootView.findViewById(R.id.timeline_check7);
        timelineCheck8 = rootView.findViewById(R.id.timeline_check8);
        timelineCheck9 = rootView.findViewById(R.id.timeline_check9);
        timelineCheck10 = rootView.findViewById(R.id.timeline_check10);
        timelineCheck11 = rootView.findViewById(R.id.timeline_check11);
        timelineCheck12 = rootView.findViewById(R.id.timeline_check12);

        timelineLayout1 = rootView.findViewById(R.id.timeline_layout1);
        timelineLayout2 = rootView.findViewById(R.id.timeline_layout2);
        timelineLayout3 = rootView.findViewById(R.id.timeline_layout3);
        timelineLayout4 = rootView.findViewById(R.id.timeline_layout4);
        timelineLayout5 = rootView.findViewById(R.id.timeline_layout5);
        timelineLayout6 = rootView.findViewById(R.id.timeline_layout6);
        timelineLayout7 = rootView.findViewById(R.id.timeline_layout7);
        timelineLayout8 = rootView.findViewById(R.id.timeline_layout8);
        timelineLayout9 = rootView.findViewById(R.id.timeline_layout9);
        timelineLayout10 = rootView.findViewById(R.id.timeline_layout10);
        timelineLayout11 = rootView.findViewById(R.id.timeline_layout11);
        timelineLayout12 = rootView.findViewById(R.id.timeline_layout12);

        contactedTimes = rootView.findViewById(R.id.contacted_times);
        contactedTimesList = rootView.findViewById(R.id.contacted_times_list);
        // The contacted list starts hidden.
        contactedTimesList.setVisibility(View.GONE);

        ImageView call = rootView.findViewById(R.id.call), sms = rootView.findViewById(R.id.sms), whatsapp = rootView.
                findViewById(R.id.whatsapp), media = rootView.findViewById(R.id.media);

        latestContactDate = rootView.findViewById(R.id.contact_latest_date);
        // Shows "NA" until something sets the latest contact date.
        latestContactDate.setText("NA");

        timelineAdapter = new MainActivity2();
        unselectedColor = rootView.getResources().getColor(R.color.unselect);
        blackColor = rootView.getResources().getColor(R.color.black);
        // Lead id from the intent; leadNode and statusListNode below are built from it.
        leadId = getActivity().getIntent().getStringExtra("id");

        // cp_id falls back to an empty string.
        channelPartnerNode = groupsNode.child("channel_partner").child(sharedPreferences.getString("cp_id", ""));
        final DatabaseReference customizationRef = groupsNode.child("customization").child("lead_status");
        // One-time, asynchronous read of the configured status names, so renderTimeline uses
        // whatever the list holds when it runs. A status entry with no "name" child throws a
        // NullPointerException here.
        customizationRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot customizationSnapshot) {
                statusNames.clear();
                for (DataSnapshot statusSnapshot :
                        customizationSnapshot.child("status_list").getChildren()) {
                    statusNames.add(statusSnapshot.child("name").getValue().toString());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });
        leadNode = groupsNode.child("lead").child(leadId);
        statusListNode = leadNode.child("status_list");
        // The same reference under a second name; tag ticks are written through it.
        fb_project_statuses = statusListNode;

        // The first fixed step stays open until a click or showOnlyLayout call changes
        // currentLayout.
        currentLayout = timelineLayout1;
        ViewPager viewPager = getActivity().findViewById(R.id.view_pager);
        // Persistent listener: it runs once with the current lead and again on every change,
        // binding views and listeners anew each time.
        leadNode.addValueEventListener(leadListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot leadSnapshot) {
                // Nothing refreshes for a lead without "prefered_type". When it exists, "status",
                // "first_timestamp" and "lead_name" must exist too, or getValue().toString()
                // throws a NullPointerException, and "status" must parse as an int.
                if (leadSnapshot.child("prefered_type").exists()) {
                    statusText = leadSnapshot.child("status").getValue().toString();
                    Log.d("Status ", statusText);
                    status = Integer.parseInt(statusText);
                    // setOnClickListener makes a view clickable again, so after the listeners
                    // below are set the looking checkboxes still get clicks, which go to these
                    // listeners.
                    newLooking.setClickable(false);
                    resaleLooking.setClickable(false);
                    rentalLooking.setClickable(false);
                    leaseLooking.setClickable(false);
                    newLooking.setOnClickListener(new ClickDispatcher(FollowupTimelineFragment.this, 19));
                    resaleLooking.setOnClickListener(new com.amplifyframework.devmenu.a_2(FollowupTimelineFragment.this, 21));
                    rentalLooking.setOnClickListener(new ClickActionListener(FollowupTimelineFragment.this, 17));
                    leaseLooking.setOnClickListener(new ButtonClickListener(FollowupTimelineFragment.this, 0));

                    // These lookups repeat on each update and find the same views each time.
                    followupDate1 = rootView.findViewById(R.id.followup_date1);
                    followupDate2 = rootView.findViewById(R.id.followup_date2);
                    TextView followupDate3 = rootView.findViewById(R.id.followup_date3);
                    TextView followupDate4 = rootView.findViewById(R.id.followup_date4);
                    TextView followupDate5 = rootView.findViewById(R.id.followup_date5);
                    TextView followupDate6 = rootView.findViewById(R.id.followup_date6);
                    TextView followupDate7 = rootView.findViewById(R.id.followup_date7);
                    TextView followupDate8 = rootView.findViewById(R.id.followup_date8);
                    TextView followupDate9 = rootView.findViewById(R.id.followup_date9);
                    TextView followupDate10 = rootView.findViewById(R.id.followup_date10);
                    TextView followupDate11 = rootView.findViewById(R.id.followup_date11);
                    TextView followupDate12 = rootView.findViewById(R.id.followup_date12);
                    brokerageTimelineView = rootView.findViewById(R.id.brokerage_timeline_view);
                    developerTimelineView = rootView.findViewById(R.id.developer_timeline_view);
                    customTimelineLayout = rootView.findViewById(R.id.custom_timeline_linear);
                    brokerageAmount = rootView.findViewById(R.id.brokerage_amount);
                    brokeragePercent = rootView.findViewById(R.id.brokerage_percent);
                    brokerageTotal = rootView.findViewById(R.id.brokerage_total);
                    brokerageCollected = rootView.findViewById(R.id.brokerage_collected);

                    // Mark the preferred type of the lead
                    if (leadSnapshot.child("prefered_type").exists()) {
                        statusText = leadSnapshot.child("status").getValue().toString();
                        Log.d("Status ", statusText);
                        status = Integer.parseInt(statusText);
                        preferredType = leadSnapshot.child("prefered_type").getValue().toString();
                        // All four are cleared and greyed first so only the matching type ends up
                        // checked in black; an unknown type leaves none checked.
                        newLooking.setChecked(false);
                        resaleLooking.setChecked(false);
                        rentalLooking.setChecked(false);
                        leaseLooking.setChecked(false);
                        newLooking.setTextColor(unselectedColor);
                        resaleLooking.setTextColor(unselectedColor);
                        rentalLooking.setTextColor(unselectedColor);
                        leaseLooking.setTextColor(unselectedColor);
                        switch (preferredType) {
                            case "rental":
                                rentalLooking.setChecked(true);
                                rentalLooking.setTextColor(blackColor);
                                break;
                            case "resale":
                                resaleLooking.setChecked(true);
                                resaleLooking.setTextColor(blackColor);
                                break;
                            case "new":
                                newLooking.setChecked(true);
                                newLooking.setTextColor(blackColor);
                                break;
                            case "lease":
                                leaseLooking.setChecked(true);
                                leaseLooking.setTextColor(blackColor);
                                break;
                            default:
                                break;
                        }
                        // For a lead with a preferred type, the developer and brokerage views are
                        // hidden and the custom timeline is shown.
                        developerTimelineView.setVisibility(View.GONE);
                        brokerageTimelineView.setVisibility(View.GONE);
                        customTimelineLayout.setVisibility(View.VISIBLE);
                    }

                    // Applies the tick state for the new status and keeps open the step that was
                    // open before the update.
                    showOnlyLayout(currentLayout);
                    // Runs after showOnlyLayout, so this drawable replaces the one setupCheckBox
                    // gave checkbox 1.
                    timelineCheck1.setButtonDrawable(R.drawable.ic_visible_checkbox);
                    // The groups listener is registered inside the lead callback; the previous one
                    // is removed first so only one stays attached.
                    if (groupsListener != null) {
                        groupsNode.removeEventListener(groupsListener);
                    }
                    groupsListener = new GroupsValueListener(FollowupTimelineFragment.this);
                    groupsNode.addValueEventListener(groupsListener);
                    // first_timestamp holds seconds; formatDate scales it to millis.
                    followupDate1.setText(formatDate(leadSnapshot.child("first_timestamp").getValue().toString()));
                    leadSnapshot.child("mobile").getValue().toString();
                    // Cached for scheduleEvent, which puts it in the stored event and in the
                    // reminder sentence.
                    leadName = leadSnapshot.child("lead_name").getValue().toString();
                    Calendar.getInstance(Locale.ENGLISH)
                            .setTimeInMillis(Long.parseLong(leadSnapshot.child("first_timestamp").getValue().toString()) * 1000L);
                    // The three brokerage fields get separate EditorActionListener instances built
                    // with the same arguments.
                    brokerageAmount.setOnEditorActionListener(new EditorActionListener(FollowupTimelineFragment.this, 1));
                    brokeragePercent.setOnEditorActionListener(new EditorActionListener(FollowupTimelineFragment.this, 1));
                    brokerageCollected.setOnEditorActionListener(new EditorActionListener(FollowupTimelineFragment.this, 1));
                    brokerageAmount.addTextChangedListener(new NoopTextWatcher());
                    brokeragePercent.addTextChangedListener(new NoopTextWatcher2());
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        return rootView;
    }


    /**
     * Updates the timeline check boxes for the current status and shows only the given layout.
     */
    public void showOnlyLayout(LinearLayout layout) {
        // Fixed step N ticks once status reaches its threshold. Steps 6 and 7 share the threshold
        // 6, so status 7 ticks steps 1 to 8 and leaves 9 to 12 unticked.
        setupCheckBox(timelineCheck1, timelineLayout1, status >= 1);
        setupCheckBox(timelineCheck2, timelineLayout2, status >= 2);
        setupCheckBox(timelineCheck3, timelineLayout3, status >= 3);
        setupCheckBox(timelineCheck4, timelineLayout4, status >= 4);
        setupCheckBox(timelineCheck5, timelineLayout5, status >= 5);
        setupCheckBox(timelineCheck6, timelineLayout6, status >= 6);
        setupCheckBox(timelineCheck7, timelineLayout7, status >= 6);
        setupCheckBox(timelineCheck8, timelineLayout8, status >= 7);
        setupCheckBox(timelineCheck9, timelineLayout9, status >= 8);
        setupCheckBox(timelineCheck10, timelineLayout10, status >= 9);
        setupCheckBox(timelineCheck11, timelineLayout11, status >= 10);
        setupCheckBox(timelineCheck12, timelineLayout12, status >= 11);

        // All twelve are hidden before the requested layout is shown, so at most one fixed step is
        // open. A layout outside the twelve is shown while all twelve stay hidden.
        timelineLayout1.setVisibility(View.GONE);
        timelineLayout2.setVisibility(View.GONE);
        timelineLayout3.setVisibility(View.GONE);
        timelineLayout4.setVisibility(View.GONE);
        timelineLayout5.setVisibility(View.GONE);
        timelineLayout6.setVisibility(View.GONE);
        timelineLayout7.setVisibility(View.GONE);
        timelineLayout8.setVisibility(View.GONE);
        timelineLayout9.setVisibility(View.GONE);
        timelineLayout10.setVisibility(View.GONE);
        timelineLayout11.setVisibility(View.GONE);
        timelineLayout12.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
        // Remembered so the next lead update reopens the same step.
        currentLayout = layout;
    }

    /**
     * The style listener is installed before setChecked, so the setChecked call below reaches it
     * whenever the state changes. A null checked throws on unboxing.
     */
    public void setupCheckBox(CheckBox checkBox, LinearLayout layout, Boolean checked) {
        checkBox.setOnCheckedChangeListener(new CheckBoxStyleListener(checked, checkBox, 10));
        if (checked) {
            checkBox.setChecked(true);
            checkBox.setButtonDrawable(R.drawable.ic_check_selected);
        } else {
            checkBox.setChecked(false);
            checkBox.setButtonDrawable(R.drawable.ic_check_unselected);
        }

        // The click listener gets this fragment, the step's layout and its checkbox.
        checkBox.setOnClickListener(new ClickDispatcher3(this, layout, checkBox, 11));

    }



    @SuppressLint("ClickableViewAccessibility")
    public void renderTimeline(DataSnapshot snapshot, Boolean isAdminLead) {
        // Rebuilds the custom steps from statusNames and the given snapshot, whose children are
        // read by status name.
        rootView.findViewById(R.id.brokerage_payment).setVisibility(View.GONE);

        notCustomLayout.setVisibility(View.GONE);
        // Old rows and their list listeners are dropped first, so repeated calls neither stack
        // rows nor keep listeners for rows that are gone.
        customTimelineLayout.removeAllViews();
        removeSpinnerListListeners();

        // Checkboxes 1 and 2 get new click listeners that hold this snapshot.
        timelineCheck1.setOnClickListener(new ClickDispatcher3(this, snapshot, isAdminLead, 12));
        timelineCheck2.setOnClickListener(new MultiClickListener(this, snapshot, isAdminLead, 6));

        // The first two status names label the fixed checkboxes 1 and 2; the custom rows start at
        // index 2. With exactly one entry, only checkbox 1 is labelled.
        if (!statusNames.isEmpty()) {
            timelineCheck1.setText(statusNames.get(0));
            if (statusNames.size() > 1 && !statusNames.get(1).isEmpty()) {
                timelineCheck2.setText(statusNames.get(1));
            }
        }

        // With five names, rows are built for indexes 2, 3 and 4, in that order.
        for (int i = 2; i < statusNames.size(); i++) {

            Log.d("TAG Status_type", String.valueOf(statusNames.get(i)));
            View timelineView = layoutInflater.inflate(R.layout.custom_timeline_view, null);
            CheckBox checkBox = timelineView.findViewById(R.id.timeline_check);

            checkBox.setText(statusNames.get(i));
            LinearLayout timelineLayout = timelineView.findViewById(R.id.timeline_layout);
            timelineLayout.setVisibility(View.GONE);
            Boolean isChecked;
            // The first tick is status > i, so status 4 starts rows 2 and 3 ticked. The data check
            // further down then sets the final tick.
            isChecked = status > i;
            setupCheckBox(checkBox, timelineLayout, isChecked);
            // Only the row at visibleIndex opens, and it gets the visible-checkbox drawable.
            if(i==visibleIndex){
                timelineLayout.setVisibility(View.VISIBLE);
                checkBox.setButtonDrawable(R.drawable.ic_visible_checkbox);
            }
            // Replaces the click listener setupCheckBox set with one that also holds the row
            // index, snapshot and admin flag.
            checkBox.setOnClickListener(new TabClickListener(this, i, snapshot, isAdminLead, timelineLayout));


            // A row with data under its status name lists one entry per child.
            Boolean cc=snapshot.child(statusNames.get(i)).exists();
            if (cc) {
                DataSnapshot statusSnapshot = snapshot.child(statusNames.get(i));
                LinearLayout timesList = timelineView.findViewById(R.id.times_list);
                TextView followupDate1 = timelineView.findViewById(R.id.followup_date);
                // If the row layout lacks times_list, the entries are still built but never added.
                if(timesList!=null){
                    timesList.removeAllViews();
                }
                for (DataSnapshot data : statusSnapshot.getChildren()) {
                    Log.d("timestamp_data", String.valueOf(data));
                    // Each child overwrites the row's date, so the row ends up showing the last
                    // child's first_timestamp. A child without that value throws a
                    // NullPointerException.
                    followupDate1.setText(formatDate(data.child("first_timestamp").getValue().toString()));
                    // "timestamp" also holds seconds; it is formatted with the time of day and put
                    // in contactTime, which stays hidden.
                    String detailTimestamp = formatDateTime(data.child("timestamp").getValue().toString());
                    View contactedTime = layoutInflater.inflate(R.layout.contacted_time_notes, null);
                    TextView contactTime = contactedTime.findViewById(R.id.contact_time);
                    TextView contactNotes = contactedTime.findViewById(R.id.contact_notes);
                    ViewPager2 viewPager2 = contactedTime.findViewById(R.id.contact_notes_scroller);
                    Spinner spinner = contactedTime.findViewById(R.id.contact_spinner);
                    FlexboxLayout flexboxLayout = contactedTime.findViewById(R.id.tags_flexbox);
                    ImageView addSpinner = contactedTime.findViewById(R.id.add_spinner);
                    LinearLayout spinTextLayout = contactedTime.findViewById(R.id.spin_text_layout);
                    ImageView calendar = contactedTime.findViewById(R.id.calendar);

                    contactTime.setText(detailTimestamp);
                    contactTime.setVisibility(View.GONE);
                    addSpinner.setOnClickListener(new LeadNotesClickHandler(this, addSpinner, statusSnapshot, data, spinTextLayout, 3));
                    calendar.setOnClickListener(new ButtonClickListener(this, 1));

                    final ArrayList<String> notesTypeList = new ArrayList<>();
                    // The spinner starts with an empty list, which is also handed to
                    // SpinnerResponseCallback.
                    StringListAdapter stringListAdapter = new StringListAdapter(rootView.getContext(), notesTypeList);
                    spinner.setAdapter(stringListAdapter);
                    // Spinner options come from customization/timeline_data/<status>/list. An
                    // entry stored under "contacted" reads the list of the second status name
                    // instead, so statusNames then needs at least two entries.
                    String statusType = statusSnapshot.getKey();
                    if (statusSnapshot.getKey().equals("contacted")) {
                        statusType = statusNames.get(1);
                    }
                    DatabaseReference listRef = groupsNode.child("customization").child("timeline_data").child(statusType).child("list");
                    ValueEventListener listListener = new SpinnerResponseCallback(this,notesTypeList, data, stringListAdapter, spinner);
                    listRef.addValueEventListener(listListener);
                    // Tracked so the next render or onDestroyView can detach it.
                    spinnerListRefs.add(listRef);
                    spinnerListListeners.add(listListener);

                    final ArrayList<String> notes = new ArrayList<>();
                    final ArrayList<String> titles = new ArrayList<>();
                    final ArrayList<String> timestampNotes = new ArrayList<>();
                    // Three parallel note lists, one index per note, go to NotesAdapter together
                    // with this entry's notes path under status_list.
                    final NotesAdapter leadRowAdapter = new NotesAdapter(rootView.getContext(), notes, titles, timestampNotes
                            , viewPager2,isAdminLead,statusListNode.child(statusSnapshot.getKey()).child(data.getKey()).child("notes"));

                    viewPager2.setAdapter(leadRowAdapter);
                    // The contactNotes click gets the same three lists, the adapter and the pager.
                    contactNotes.setOnClickListener(new AddItemClickListener(this, isAdminLead, notes, titles, timestampNotes,
                            leadRowAdapter, viewPager2));
                    // Each stored tag becomes a checkbox. "checked" must exist or requireNonNull
                    // throws, and only the string "true" ticks it. Tags of non-admin leads cannot
                    // be clicked.
                    if (data.child("tags").exists()) {
                        for (DataSnapshot tagSnapShot : data.child("tags").getChildren()) {
                            CheckBox tagCheckBox = new CheckBox(rootView.getContext());
                            tagCheckBox.setText(tagSnapShot.child("tag").getValue().toString());
                            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                                    FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(5, 5, 5, 5);
                            tagCheckBox.setLayoutParams(params);
                            tagCheckBox.setPadding(10, 10, 10, 10);
                            tagCheckBox.setButtonDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));
                            tagCheckBox.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));
                            tagCheckBox.setClickable(isAdminLead);

                            Object checkedValue = Objects.requireNonNull(tagSnapShot.child("checked").getValue());
                            tagCheckBox.setChecked(checkedValue.toString().equals("true"));
                            if (tagCheckBox.isChecked())
                                tagCheckBox.setTextColor(blackColor);
                            else
                                tagCheckBox.setTextColor(unselectedColor);

                            // TagCheckedListener gets the checkbox together with the status, entry
                            // and tag snapshots.
                            tagCheckBox.setOnCheckedChangeListener(new TagCheckedListener(this, tagCheckBox, statusSnapshot, data, tagSnapShot));

                            flexboxLayout.addView(tagCheckBox);
                        }
                    } else {
                        // Without tags, a single ticked placeholder checkbox is shown instead.
                        CheckBox tagCheckBox = new CheckBox(rootView.getContext());
                        tagCheckBox.setText("Customize Tags ->");
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(
                                FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(5, 5, 5, 5);
                        tagCheckBox.setLayoutParams(params);
                        tagCheckBox.setPadding(10, 10, 10, 10);
                        tagCheckBox.setButtonDrawable(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));
                        tagCheckBox.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));
                        tagCheckBox.setClickable(isAdminLead);
                        tagCheckBox.setChecked(true);
                        tagCheckBox.setTextColor(blackColor);
                        tagCheckBox.setOnCheckedChangeListener(new CheckBoxStyleListener(this, tagCheckBox, 11));
                        flexboxLayout.addView(tagCheckBox);
                    }
                    // The plus icon is added after the tags, so it always sits last in the
                    // flexbox.
                    ImageView plusImage = new ImageView(rootView.getContext());
                    plusImage.setImageResource(R.drawable.ic_plus);
                    plusImage.setOnClickListener(new MultiActionClickListener2(this, plusImage, statusSnapshot,
                            data, flexboxLayout, 3));
                    flexboxLayout.addView(plusImage);


                    // Notes fill the three lists in child order, and a note missing notes, title
                    // or timestamp throws. The pager then moves to the position equal to the note
                    // count.
                    if (data.child("notes").exists()) {
                        for (DataSnapshot noteSnapShot : data.child("notes").getChildren()) {
                            notes.add(noteSnapShot.child("notes").getValue().toString());
                            titles.add(noteSnapShot.child("title").getValue().toString());
                            timestampNotes.add(noteSnapShot.child("timestamp").getValue().toString());
                        }
                        viewPager2.setCurrentItem((int) data.child("notes").getChildrenCount());
                    }
                    // A one-element array gives TouchFlagListener and SpinnerItemSelectedListener
                    // a mutable flag that both share for this spinner.
                    Boolean[] isSpinnerTouched = {false};
                    spinner.setOnTouchListener(new TouchFlagListener(isSpinnerTouched, 1));
                    spinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this, isSpinnerTouched,
                            statusSnapshot, data, spinner));
                    if(timesList!=null)
                        timesList.addView(contactedTime);
                }

                // The final tick is set by whether data exists for the name, not by status.
                // Because it comes after setupCheckBox, the style listener installed there sees
                // this change.
                checkBox.setChecked(true);
                checkBox.setButtonDrawable(R.drawable.ic_check_selected);
            } else {

                checkBox.setChecked(false);
                checkBox.setButtonDrawable(R.drawable.ic_check_unselected);
            }
            // Only the last row hides its not_last_view.
            if(i>=statusNames.size()-1){
                timelineView.findViewById(R.id.not_last_view).setVisibility(View.GONE);
            }

            customTimelineLayout.addView(timelineView);
        }
    }

    /**
     * Parses seconds since the epoch, scales them to millis and formats day, month abbreviation
     * and two-digit year on three lines in the device zone. Non-numeric input throws
     * NumberFormatException.
     */
    public String formatDate(String timestamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        Long timestampValue = Long.parseLong(timestamp);
        cal.setTimeInMillis(timestampValue * 1000L);
        String date = android.text.format.DateFormat.format("dd\n MMM\n yy", cal).toString();
        return date;
    }

    /**
     * Parses the same way as formatDate but gives one line with the 24-hour time added.
     */
    public String formatDateTime(String timestamp) {
        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
        Long timestampValue = Long.parseLong(timestamp);
        cal.setTimeInMillis(timestampValue * 1000L);
        String date = android.text.format.DateFormat.format("dd MMM yy   HH:mm", cal).toString();
        return date;
    }

    /**
     * Total is amount / 100 × percent, rounded: 250000 at 2 percent gives 2500 × 2 = 5000. It is
     * computed only when both fields are non-empty, and non-numeric text throws
     * NumberFormatException.
     */
    public void updateBrokerage() {
        brokerageAmountText = brokerageAmount.getText().toString();
        brokeragePercentText = brokeragePercent.getText().toString();
        if (!brokerageAmountText.equals("") && !brokeragePercentText.equals("")) {
            if (brokerageAmountText.isEmpty()) {
                brokerageAmountText = "0";
            }
            if (brokeragePercentText.isEmpty()) {
                brokeragePercentText = "0";
            }
            Double ddBrokerageAmount = Double.parseDouble(brokerageAmountText);
            Double ddBrokeragePercent = Double.parseDouble(brokeragePercentText);
            Log.d("TAG", brokerageAmountText + " " + brokeragePercentText);
            brokerageTotal.setText(String.valueOf(Math.round(ddBrokerageAmount / 100 * ddBrokeragePercent)));
        }

    }

    /**
     * Writes preferredType to the lead's prefered_type, which fires the lead listener again so it
     * marks the checkboxes anew. Writing null removes the value in Firebase.
     */
    public void saveType() {
        leadNode.child("prefered_type").setValue(preferredType);
    }

    /**
     * Detaches the pairs index by index, then clears both lists so later calls start empty.
     */
    private void removeSpinnerListListeners() {
        for (int j = 0; j < spinnerListRefs.size(); j++) {
            spinnerListRefs.get(j).removeEventListener(spinnerListListeners.get(j));
        }
        spinnerListRefs.clear();
        spinnerListListeners.clear();
    }

    @Override
    public void onDestroyView() {
        // The lead, group and spinner listeners are all detached before super, so none of them
        // calls back into views of a destroyed layout. The fields are nulled so later checks find
        // nothing attached.
        if (leadListener != null) {
            leadNode.removeEventListener(leadListener);
            leadListener = null;
        }
        if (groupsListener != null) {
            groupsNode.removeEventListener(groupsListener);
            groupsListener = null;
        }
        removeSpinnerListListeners();
        super.onDestroyView();
    }


}
