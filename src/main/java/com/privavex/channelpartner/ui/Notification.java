/*
 * Shows the channel partner's reminders stored in Firebase and lets the user schedule new ones. A
 * new reminder goes from the calendar button through a date picker, a time picker and a notes
 * dialog. The dialog's OK listener receives the computed epoch time, and saveReminder writes the
 * entry under the partner's event node and sets a wake-up alarm that broadcasts to
 * ReceiverBroadcast. loadReminders keeps one value listener on that same node; on each change it
 * filters the entries by selectedRange, sorts them by timestamp according to filterKind, and hands
 * the list to displayReminders, which rebuilds the cards with day headers. The filter tabs and the
 * per-status chips reuse the last filtered list, and onDestroy removes the listener.
 */
package com.privavex.channelpartner.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.annotation.NonNull;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.notify.MainActivity2;

import com.events.calendar.utils.EventsCalendarUtil;

import app.ui.listeners.ClickActionListener;

import app.listeners.DialogCancelListener;
import app.listeners.ReminderDialogOkListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;

/**
 * groupRef, prefs, density and showToast used below are inherited from MainActivity2.
 */
public class Notification extends MainActivity2 {
    public TextView allReminderText,followupReminderText,sitevisitReminderText,generalReminderText;
    public LinearLayout notificationLayout,otherLayout;
    public ImageView filterButton;
    public FloatingActionButton calendarButton;
    /**
     * Bounds for the custom range (selectedRange 100); an entry is kept only when its time lies
     * strictly between them, and loadReminders reads both without a null check once that range is
     * chosen.
     */
    public Calendar rangeStart,rangeEnd;
    /**
     * Sort direction for loadReminders: "future" puts the latest timestamp first, and any other
     * value, including the empty default, puts the earliest first.
     */
    public String filterKind="";
    public TextView noNotificationText;
    /**
     * Distinct status values met in displayReminders; it is never cleared, so statuses seen in
     * earlier snapshots keep their chips.
     */
    public ArrayList<String> reminderTypes=new ArrayList<>();
    public String timeFormat="h:mm aa";
    public String shortDateFormat="dd/MM/yy";
    public String dateTimeFormat="EEEE, MMMM d, h:mm aa";
    /**
     * Card time label; it is a field rather than a local, so it is overwritten for every reminder
     * that displayReminders formats.
     */
    public String relativeLabel="Just Now";
    /**
     * Label of the most recent day header; displayReminders resets it to empty, so the first drawn
     * card always gets a header.
     */
    public String lastSectionHeader="";
    public Boolean defaultFlag=false;
    public static final int DEFAULT_FLAG = 0;
    // Read by DialogCancelListener before it cancels this screen's dialog.
    public static final int DEFAULT_FLAG2 = 0;
    /**
     * Range code read by loadReminders: 0 keeps everything, 1 keeps today, 7/31/91/182 keep
     * everything up to a cutoff, 100 keeps the rangeStart..rangeEnd window, and any other value
     * also keeps everything.
     */
    public int selectedRange=DEFAULT_FLAG;
    /**
     * Node and listener currently attached, remembered so loadReminders and onDestroy can detach
     * them.
     */
    private DatabaseReference reminderRef;
    private ValueEventListener reminderListener;

    /**
     * Stores the reminder under channel_partner/<cp_id>/event, keyed by its epoch millis, so a
     * second reminder at the same millisecond replaces the first. The stored time is hour:minute
     * without zero padding, e.g. 9:05 is saved as "9:5".
     */
    public static void saveReminder(Notification notification, Long time, EditText text, Calendar calendar, TimePicker picker) {
        HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(time));
        map.put("event", text.getText().toString());
        map.put("date", EventsCalendarUtil.INSTANCE.getDateString(calendar, EventsCalendarUtil.DD_MM_YYYY));
        map.put("time", picker.getHour() + ":" + picker.getMinute());
        map.put("timezone", TimeZone.getDefault().getID());
        // cp_id falls back to an empty string when prefs has no value for it.
        DatabaseReference events = notification.groupRef.child("channel_partner").child(notification.prefs.getString("cp_id","")).child("event");
        events.child(String.valueOf(time)).setValue(map);
        notification.showToast("Event Scheduled Successfully");
        Intent intent = new Intent(notification, ReceiverBroadcast.class);
        intent.putExtra("event", "Hey, This is a reminder for you to " + text.getText().toString() + " Don't miss out! Happy closing!");
        intent.setAction("uniqueCode");
        // Random request code in 1..100000. PendingIntents that differ only in extras count as the
        // same one, so varying the code keeps each reminder's alarm separate. RTC_WAKEUP then
        // fires at the wall-clock epoch time and wakes the device.
        int requestCode = new Random().nextInt(100000) + 1;
        PendingIntent broadcast = PendingIntent.getBroadcast(notification.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) notification.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, broadcast);
    }

    /**
     * Turns the picked day and time into epoch millis, then asks for the reminder's notes.
     * calendar must be local midnight of the day, as built in onCreate, because the time of day is
     * added as an offset: 14:30 adds 14*3,600,000 + 30*60,000 = 52,200,000 ms. The int arithmetic
     * cannot overflow, since the largest value, at 23:59, is 86,340,000.
     */
    public static void showReminderNotesDialog(Notification notification, Calendar calendar, TimePicker picker) {
        Log.d("Timepicker Hour", String.valueOf(picker.getHour() * 60 * 60));
        Log.d("Timepicker Minutes", String.valueOf(picker.getMinute() * 60));
        Log.d("Timepicker Time Zone", String.valueOf(TimeZone.getDefault().getRawOffset()));
        int minuteMillis = picker.getMinute() * 60 * 1000;
        long timeOfDay = picker.getHour() * 60 * 60 * 1000 + minuteMillis;
        Long time = calendar.getTimeInMillis() + timeOfDay;
        // Format used only for the debug log below.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Log.d("TAAG", String.valueOf(calendar.getTimeInMillis()));
        Log.d("TAAG", String.valueOf(picker.getHour()));
        Log.d("TAAG", String.valueOf(picker.getMinute()));
        Log.d("TAAG", format.format(new Date(time)));
        Log.d("TAG Milli", String.valueOf(time));
        Log.d(String.valueOf(Calendar.getInstance().getTimeInMillis()), String.valueOf(time));
        AlertDialog.Builder builder = new AlertDialog.Builder(notification, R.style.AlertDialogCustom);
        TextView title = new TextView(notification);
        title.setText("Notes for reminder \n");
        title.setTextColor(notification.getResources().getColor(R.color.app_silver));
        title.setTextSize(16.0f);
        builder.setCustomTitle(title);
        EditText text = new EditText(notification);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding scale with the inherited density factor; for example, a density of 3
        // gives 30 px margins and 15 px padding.
        int margin = notification.density * 10;
        params.setMargins(margin, margin, margin, margin);
        text.setLayoutParams(params);
        text.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        text.setTextColor(Color.WHITE);
        int padding = notification.density * 5;
        text.setPadding(padding, padding, padding, padding);
        text.setMinHeight(100);
        text.setHint("");
        text.setGravity(Gravity.TOP | Gravity.START);
        text.setBackground(notification.getResources().getDrawable(R.drawable.inputbox_bg_dark));
        text.setMinLines(3);
        builder.setView(text);
        // The OK listener receives the computed time along with the notes field, the day and the
        // picker; Cancel uses the shared DialogCancelListener instance.
        builder.setPositiveButton("OK", new ReminderDialogOkListener(notification, time, text, calendar, picker, 1));
        builder.setNegativeButton("Cancel", DialogCancelListener.NOTIFICATION_CANCEL);
        builder.show();
    }

    @Override
    public final void onBackPressed() {
        // Runs the inherited back handling, makes sure the activity finishes, and then sets the
        // slide-up animation for the transition that finish starts.
        super.onBackPressed();
        finish();
        overridePendingTransition( R.anim.slide_in_up, R.anim.slide_out_up);
    }

    @Override
    public void onDestroy() {
        // Detaches the Firebase listener so snapshot callbacks stop writing to this activity's
        // views after it is destroyed.
        if (reminderRef != null && reminderListener != null) {
            reminderRef.removeEventListener(reminderListener);
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);

        noNotificationText = findViewById(R.id.no_notification);
        notificationLayout = findViewById(R.id.notification_layout);
        allReminderText = findViewById(R.id.all_reminder);
        followupReminderText = findViewById(R.id.followup_reminder);
        sitevisitReminderText = findViewById(R.id.sitevisit_reminder);
        generalReminderText = findViewById(R.id.general_reminder);
        otherLayout = findViewById(R.id.other_layout);
        filterButton = findViewById(R.id.filter);
        calendarButton = findViewById(R.id.calendar);

        // Notification channels exist only from API 26 on; creating "habytat" again on a later
        // launch keeps the existing channel and only updates its name and description.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Habytat";
            String description = "Habytat Notification";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel("habytat", name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pick the day first, then the time of day for the reminder
                Calendar today = Calendar.getInstance();
                // The date picker opens on today's date. GregorianCalendar(year, month, day) gives
                // local midnight of the chosen day, which showReminderNotesDialog depends on; the
                // month is zero-based in both the picker and the calendar.
                new DatePickerDialog(Notification.this, (datePicker, year, month, day) -> {
                    Calendar calendar = new GregorianCalendar(year, month, day);
                    // A new TimePicker is made for each dialog and passed on, so its hour and
                    // minute are read when OK is pressed.
                    TimePicker picker = new TimePicker(Notification.this);
                    new AlertDialog.Builder(Notification.this, R.style.AlertDialogCustom)
                            .setView(picker)
                            .setPositiveButton("OK", (dialog, which) -> showReminderNotesDialog(Notification.this, calendar, picker))
                            .setNegativeButton("Cancel", null)
                            .show();
                }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        filterButton.setOnClickListener(new ClickActionListener(this, 2));
        loadReminders();
    }
    /**
     * Watches the partner's event node, the same path that saveReminder writes to, so a newly
     * saved reminder triggers onDataChange and the list redraws. Any earlier listener is removed
     * first, so calling this again after changing selectedRange or filterKind leaves exactly one
     * listener attached.
     */
    public final void loadReminders() {
        DatabaseReference reminders = groupRef.child("channel_partner").child(prefs.getString("cp_id","")).child("event");
        if (reminderRef != null && reminderListener != null) {
            reminderRef.removeEventListener(reminderListener);
        }
        reminderRef = reminders;
        reminderListener = reminders.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The empty-state text is only hidden here; this callback never makes it visible
                // again.
                if(snapshot.getChildrenCount()>0){
                    noNotificationText.setVisibility(View.GONE);
                }
                ArrayList<DataSnapshot> list=new ArrayList<>();
                for (DataSnapshot data:snapshot.getChildren()){
                    Boolean flag=false;
                    // String concatenation turns a missing value into "null", which fails the
                    // digit check below.
                    String timestamp = "" + data.child("timestamp").getValue();
                    // Entries whose timestamp is not all digits skip the range test; their flag
                    // stays false, so they are kept only when selectedRange is 0.
                    if (timestamp.matches("[0-9]+")) {
                        Date date = new Date(Long.parseLong(timestamp));
                        Date current= new Date(System.currentTimeMillis());
                        Calendar calendar= new GregorianCalendar(TimeZone.getDefault());
                        Calendar currentCal= new GregorianCalendar(TimeZone.getDefault());
                        calendar.setTime(date);
                        currentCal.setTime(current);
                        // cal becomes today's local midnight, because HOUR 0 with AM_PM 0 is 12
                        // AM. Its milliseconds are left as they were.
                        Calendar cal = new GregorianCalendar(TimeZone.getDefault());
                        cal.setTime(current);
                        cal.set(Calendar.HOUR,0);
                        cal.set(Calendar.MINUTE,0);
                        cal.set(Calendar.SECOND,0);
                        cal.set(Calendar.AM_PM,0);
                        Log.d("TAG Cal",timestamp+" "+calendar.getTime().toString()+" "+cal.getTime().toString());
                        switch (selectedRange){
                            case 0:
                                flag=true;
                                break;
                            case 1:
                                cal.set(Calendar.DATE,current.getDate());
                                // Same-day test: compares day of month, month and year of the two
                                // Dates in the default time zone.
                                if(current.getDate()==date.getDate() && current.getMonth()==date.getMonth() && current.getYear()==date.getYear()){
                                    Log.d("TAG Calendar",calendar.getTime().toString()+" "+cal.getTime().toString());
                                    flag=true;
                                }
                                break;
                            case 7:
                                // Moves cal to the last day of the current week at midnight. With
                                // Sunday as the first day (1), that is day 7, Saturday. Anything
                                // up to that instant passes, past reminders included.
                                cal.set(Calendar.DAY_OF_WEEK,currentCal.getFirstDayOfWeek()+6);
                                if (calendar.getTimeInMillis()<=cal.getTimeInMillis()) {
                                    Log.d("TAG Calendar", calendar.getTime().toString() + " " + cal.getTime().toString());
                                    flag=true;
                                }
                                break;
                            case 31:
                                // The cutoff is midnight on the 1st of next month. The lenient
                                // calendar rolls month 12 into January of the next year, so
                                // December works too.
                                cal.set(Calendar.MONTH,current.getMonth()+1);
                                cal.set(Calendar.DATE,1);
                                if (calendar.getTimeInMillis()<=cal.getTimeInMillis()) {
                                    Log.d("TAG Calendar", calendar.getTime().toString() + " " + cal.getTime().toString());
                                    flag=true;
                                }
                                break;
                            case 91:
                                // Same pattern three months ahead; in November, for example, the
                                // cutoff is 1 February.
                                cal.set(Calendar.MONTH,current.getMonth()+3);
                                cal.set(Calendar.DAY_OF_MONTH,1);
                                if (calendar.getTimeInMillis()<=cal.getTimeInMillis()) {
                                    Log.d("TAG Calendar", calendar.getTime().toString() + " " + cal.getTime().toString());
                                    flag=true;
                                }
                                break;
                            case 182:
                                // Six months ahead; in August, for example, the cutoff is 1
                                // February of the next year.
                                cal.set(Calendar.MONTH,current.getMonth()+6);
                                cal.set(Calendar.DAY_OF_MONTH,1);
                                if (calendar.getTimeInMillis()<=cal.getTimeInMillis()) {
                                    Log.d("TAG Calendar", calendar.getTime().toString() + " " + cal.getTime().toString());
                                    flag=true;
                                }
                                break;
                            case 100:
                                // Both bounds are exclusive.
                                if(rangeStart.getTimeInMillis()<calendar.getTimeInMillis() && rangeEnd.getTimeInMillis()>calendar.getTimeInMillis()){
                                    Log.d("TAG Calendar",calendar.getTime().toString()+" "+cal.getTime().toString());
                                    flag=true;
                                }
                                break;
                            default:
                                flag=true;
                        }
                    }
                    if(selectedRange==0 || flag) {
                        list.add(data);
                    }
                }
                // Exchange sort over all pairs: each later entry that should come first is swapped
                // into slot i. Ascending, [3,1,2] becomes [1,3,2] at i=0 and [1,2,3] at i=1. With
                // "future" the test is <=, so the order is descending and equal timestamps are
                // swapped.
                for(int i=0;i<list.size();i++){
                    for(int j=i+1;j<list.size();j++){
                        if(filterKind.equals("future")) {
                            if (Long.parseLong(list.get(i).child("timestamp").getValue().toString()) <= Long.parseLong(list.get(j).child("timestamp").getValue().toString())) {
                                DataSnapshot temp = list.get(i);
                                list.set(i, list.get(j));
                                list.set(j, temp);
                            }
                        }
                        else if(Long.parseLong(list.get(i).child("timestamp").getValue().toString())>Long.parseLong(list.get(j).child("timestamp").getValue().toString())) {
                            DataSnapshot temp = list.get(i);
                            list.set(i, list.get(j));
                            list.set(j, temp);
                        }
                    }
                }
                // Every new snapshot reopens the "all" tab, whatever tab was showing before.
                displayReminders("all",list);

                // The tab listeners are rebound on every snapshot, so each one captures the newest
                // filtered list.
                allReminderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayReminders("all",list);
                    }
                });
                followupReminderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayReminders("followup",list);
                    }
                });
                sitevisitReminderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayReminders("sitevisit",list);
                    }
                });
                generalReminderText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayReminders("general",list);
                    }
                });
            }

            // Read errors are ignored, and the screen keeps whatever it showed last.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Adds a day header only when the label changes. Because the list arrives sorted by time,
     * cards for the same day sit under one header. A TextView is created even when nothing gets
     * added.
     */
    public final void addSectionHeader(String s){
        TextView sectionHeader = new TextView(Notification.this);
        if (!lastSectionHeader.equals(s)) {
            lastSectionHeader = s;
            sectionHeader.setText(lastSectionHeader);
            sectionHeader.setPadding(10,10,0,0);
            notificationLayout.addView(sectionHeader);
        }
    }
    /**
     * Rebuilds the card list for one tab or status chip from a list that is already filtered and
     * sorted. Only reminders whose timestamp is at or after the current time get a card, so past
     * entries in the list draw nothing.
     */
    public final void displayReminders(String filter, List<DataSnapshot> reminders) {
        // When filter is a tab name, exactly one of the four tabs is highlighted; for any other
        // status name, none is.
        styleFilterButton(allReminderText,filter.equals("all"));
        styleFilterButton(followupReminderText,filter.equals("followup"));
        styleFilterButton(sitevisitReminderText,filter.equals("sitevisit"));
        styleFilterButton(generalReminderText,filter.equals("general"));
        notificationLayout.removeAllViews();
        lastSectionHeader="";
        for (DataSnapshot data: reminders) {
            String sortRelativeTime="";
            if(Long.parseLong(""+data.child("timestamp").getValue())>=System.currentTimeMillis()) {
                relativeLabel = "Just Now";
                String timestamp = "" + data.child("timestamp").getValue();
                Calendar tempCal2 = Calendar.getInstance();
                tempCal2.setTimeInMillis(Long.parseLong(timestamp));
                Calendar currentCal = Calendar.getInstance();
                // "Just Now" needs the same date, month, year and Calendar.HOUR value as the
                // current time. Any other same-day reminder shows "Today" plus its time, e.g.
                // "Today 4:15 PM".
                if (currentCal.get(Calendar.DATE) == tempCal2.get(Calendar.DATE) && currentCal.get(Calendar.HOUR) == tempCal2.get(Calendar.HOUR) && currentCal.get(Calendar.MONTH) == tempCal2.get(Calendar.MONTH) && currentCal.get(Calendar.YEAR) == tempCal2.get(Calendar.YEAR)) {
                    relativeLabel = "Just Now";
                    sortRelativeTime="Today";
                }
                else if(currentCal.get(Calendar.DATE) == tempCal2.get(Calendar.DATE) && currentCal.get(Calendar.MONTH) == tempCal2.get(Calendar.MONTH) && currentCal.get(Calendar.YEAR) == tempCal2.get(Calendar.YEAR))
                {
                    relativeLabel = "Today "+android.text.format.DateFormat.format(timeFormat, tempCal2);
                    sortRelativeTime="Today";
                }
                else if((currentCal.get(Calendar.DATE) - tempCal2.get(Calendar.DATE))==1 && currentCal.get(Calendar.MONTH) == tempCal2.get(Calendar.MONTH) && currentCal.get(Calendar.YEAR) == tempCal2.get(Calendar.YEAR)) {
                    relativeLabel = "Yesterday "+android.text.format.DateFormat.format(timeFormat, tempCal2);
                    sortRelativeTime="Yesterday";
                }
                else if((currentCal.get(Calendar.DATE) - tempCal2.get(Calendar.DATE))==-1 && currentCal.get(Calendar.MONTH) == tempCal2.get(Calendar.MONTH) && currentCal.get(Calendar.YEAR) == tempCal2.get(Calendar.YEAR)) {
                    relativeLabel = "Tomorrow "+android.text.format.DateFormat.format(timeFormat, tempCal2);
                    sortRelativeTime="Tomorrow";
                }
                else if(currentCal.get(Calendar.YEAR) == tempCal2.get(Calendar.YEAR)){
                    relativeLabel = android.text.format.DateFormat.format(dateTimeFormat, tempCal2).toString();
                    sortRelativeTime=android.text.format.DateFormat.format("MMMM dd", tempCal2).toString();
                }
                else {
                    relativeLabel = android.text.format.DateFormat.format("MMMM dd yyyy, h:mm aa", tempCal2).toString();
                    sortRelativeTime=android.text.format.DateFormat.format("MMMM dd, yyyy", tempCal2).toString();
                }
                // One card is inflated for each future reminder, and it is filled in even when the
                // current filter leaves it out of the layout.
                View customView = getLayoutInflater().inflate(R.layout.notification_format, null);
                TextView title = customView.findViewById(R.id.notification_title);
                TextView content = customView.findViewById(R.id.notification_content);
                TextView time = customView.findViewById(R.id.time);
                ImageView icon = customView.findViewById(R.id.not_img);
                time.setText(relativeLabel);
                // Entries that have a lead_id are lead reminders, drawn on every tab except
                // "general".
                if (data.child("lead_id").exists() && !filter.equals("general")) {
                    String s = "Lead Followup";
                    // When a status exists, the title becomes "<status> reminder" and the status
                    // is recorded for the chip row.
                    if (data.child("status").exists()) {
                        s = "" + data.child("status").getValue();
                        s += " reminder";
                        if(!reminderTypes.contains(data.child("status").getValue().toString()))
                            reminderTypes.add(data.child("status").getValue().toString());
                        if(filter.equals("all")) {
                            addSectionHeader(sortRelativeTime);
                            notificationLayout.addView(customView);
                        }
                        else if (filter.equals("followup") && data.child("status").getValue().toString().toLowerCase(Locale.ROOT).replaceAll("-","").replaceAll(" ","").equals("followup")) {
                            addSectionHeader(sortRelativeTime);
                            notificationLayout.addView(customView);
                        }
                        else if (filter.equals("sitevisit") && data.child("status").getValue().toString().toLowerCase(Locale.ROOT).replaceAll("-","").replaceAll(" ","").equals("sitevisit")) {
                            addSectionHeader(sortRelativeTime);
                            notificationLayout.addView(customView);
                        }
                        else if(filter.equals(data.child("status").getValue().toString())){
                            addSectionHeader(sortRelativeTime);
                            notificationLayout.addView(customView);
                        }
                    }
                    else{
                        // Lead reminders without a status are counted as followups.
                        if(filter.equals("all")) {
                            addSectionHeader(sortRelativeTime);
                            notificationLayout.addView(customView);
                        }
                        else if (filter.equals("followup")) {
                            addSectionHeader(sortRelativeTime);
                            notificationLayout.addView(customView);
                        }
                    }
                    // Title, text and icon are filled in after the card may already be in the
                    // layout; the added view is the same object, so it shows them.
                    title.setText(s);
                    content.setText("Follow-up reminder - " + data.child("event").getValue().toString() + " ");
                    icon.setImageResource(R.drawable.ic_user);
                    customView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping a lead card opens LeadView for that reminder's lead_id.
                            Intent i = new Intent(Notification.this, LeadView.class);
                            i.putExtra("lead_id", data.child("lead_id").getValue().toString());
                            startActivity(i);
                        }
                    });
                } else if(!data.child("lead_id").exists() && (filter.equals("all") || filter.equals("general"))) {
                    title.setText("General");
                    content.setText(data.child("event").getValue().toString());
                    icon.setImageResource(R.drawable.ic_check2);
                    addSectionHeader(sortRelativeTime);
                    notificationLayout.addView(customView);
                }
            }
            // This runs inside the loop, once per reminder, and clears and refills the chip row
            // each time, so the final row holds every status recorded so far; with an empty list
            // the row is left as it was.
            otherLayout.removeAllViews();
            for(String s:reminderTypes) {
                View customView2 = getLayoutInflater().inflate(R.layout.notification_select_item, otherLayout,false);
                TextView reminder = customView2.findViewById(R.id.reminder);
                reminder.setText(s);
                reminder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each chip calls this method again with its status as the filter and the
                        // same list, and the chip matching the current filter is highlighted.
                        displayReminders(s,reminders);
                    }
                });
                otherLayout.addView(customView2);
                styleFilterButton(reminder,s.equals(filter));
            }
        }
    }
    public final void styleFilterButton(TextView button, Boolean flag){
        // A selected button gets black text on the light box; any other button takes its text
        // colour from its own background tint.
        if(flag) {
            button.setTextColor(getResources().getColor(R.color.black));
            button.setBackground(getResources().getDrawable(R.drawable.inputbox_bg));
        }
        else{
            button.setTextColor(button.getBackgroundTintList().getDefaultColor());
            button.setBackground(getResources().getDrawable(R.drawable.inputbox_bg_dark));
        }
        // Padding is set after the background because setBackground can replace a view's padding
        // with the drawable's own; density*10 by density*3 keeps every button the same size.
        button.setPadding(density*10,density*3,density*10,density*3);
    }
}
