/*
 * Shows two pages from ReminderPagerAdapter under tabs, with a button that takes the user through
 * a date, a time and a note before it stores a general reminder. The button's ClickActionListener
 * picks the day. showReminderDialog turns that day plus the picked hour and minute into epoch
 * milliseconds and asks for the note. ReminderDialogOkListener then hands everything to
 * scheduleReminder. That method writes the reminder to the database, keyed by that instant, and
 * sets an alarm that delivers the note to ReceiverBroadcast. Both static methods take the activity
 * as a parameter and use its groupRef, prefs and density from MainActivity2.
 */
package com.privavex.channelpartner.ui.notification;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.database.DatabaseReference;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast;

import app.listeners.DialogCancelListener;
import app.listeners.ReminderDialogOkListener;
import app.notify.MainActivity2;
import app.reminder.ReminderPagerAdapter;
import app.ui.listeners.ClickActionListener;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Calendar;

/**
 * The reminders screen opened by the toolbar bell (MainActivity2.notification): the
 * notifications and reminders lists of ReminderPagerAdapter in a tabbed pager, and a button that
 * adds a general reminder (date, then time, then the note), stored under the partner's "event"
 * node and armed as an alarm for ReceiverBroadcast.
 */
public class Notifications extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;
    public static final int DEFAULT_VALUE = 0;

    public ViewPager viewPager;
    public TabLayout tabs;
    public FloatingActionButton addReminderButton;
    public ReminderPagerAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notifications);
        viewPager = findViewById(R.id.notifications_pager);
        tabs = findViewById(R.id.notifications_tabs);
        addReminderButton = findViewById(R.id.add_reminder);

        // The adapter gets this activity and its support fragment manager, so the pages live as
        // fragments of this screen.
        pagerAdapter = new ReminderPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The tabs take their titles from the adapter's page titles, and tapping a tab moves the
        // pager.
        tabs.setupWithViewPager(viewPager);
        // "page" 1 opens on the reminders tab; anything else shows the notifications first.
        if ("1".equals(getIntent().getStringExtra("page"))) {
            viewPager.setCurrentItem(1);
        }
        // Case 21 opens a date picker on today; the picked day goes on to the time picker.
        addReminderButton.setOnClickListener(new ClickActionListener(this, 21));
    }

    @Override
    public void onBackPressed() {
        // super runs first and finish then closes the screen; the slide animation is set after
        // finish so that it applies to this closing.
        super.onBackPressed();
        finish();
        overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
    }

    /**
     * Adds the picked hour and minute to the picked day (local midnight) and asks for the
     * reminder's note; OK hands every input on to scheduleReminder.
     */
    public static void showReminderDialog(Notifications activity, Calendar calendar, TimePicker picker) {
        // Hour and minute become milliseconds since midnight: 14:30 gives (14 × 60 + 30) × 60 ×
        // 1000 = 52,200,000 ms, computed in long arithmetic.
        long timeOfDay = (picker.getHour() * 60L + picker.getMinute()) * 60 * 1000;
        // Added to the picked day's midnight in epoch milliseconds, this is the instant the alarm
        // fires and the key the reminder is stored under.
        Long time = calendar.getTimeInMillis() + timeOfDay;
        Log.d("TAG Milli", String.valueOf(time));
        Log.d("TAAG", new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).format(time));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
        TextView title = new TextView(activity);
        title.setText("Notes for reminder \n");
        title.setTextSize(16.0f);
        // One margin value serves as the title padding (with no bottom padding) and as all four
        // margins of the note box.
        int margin = activity.density * 10;
        title.setPadding(margin, margin, margin, 0);
        builder.setCustomTitle(title);
        EditText text = new EditText(activity);
        ViewGroup.MarginLayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, margin, margin, margin);
        text.setLayoutParams(params);
        // Multi-line text input, at least three lines high and aligned top-left, so longer notes
        // wrap inside the box.
        text.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        text.setTextColor(Color.WHITE);
        text.setMinHeight(100);
        text.setMinLines(3);
        text.setGravity(Gravity.TOP | Gravity.START);
        text.setBackgroundResource(R.drawable.inputbox_bg_dark);
        builder.setView(text);
        // The OK listener captures the instant, the note box, the day and the picker, so
        // scheduleReminder reads the note text as it stands when OK is pressed.
        builder.setPositiveButton("OK", new ReminderDialogOkListener(activity, time, text, calendar, picker, 3));
        // Cancel goes to a shared listener instance instead of scheduleReminder.
        builder.setNegativeButton("Cancel", DialogCancelListener.NOTIFICATIONS_CANCEL);
        builder.show();
    }

    /**
     * Stores the reminder under channel_partner/<cp_id>/event/<time in ms> (the node the
     * reminder lists read) and arms a one-shot alarm for that instant.
     */
    public static void scheduleReminder(Notifications activity, Long time, EditText text, Calendar calendar, TimePicker picker) {
        // Every field is written as a string, including the millisecond timestamp.
        HashMap<String, String> map = new HashMap<>();
        map.put("timestamp", String.valueOf(time));
        map.put("event", text.getText().toString());
        // The date comes from the calendar, which still holds the picked day at midnight; only
        // time carries the hour and minute.
        map.put("date", new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(calendar.getTime()));
        map.put("time", picker.getHour() + ":" + picker.getMinute());
        // The zone ID records where the wall-clock date and time were picked, since the timestamp
        // alone carries no zone.
        map.put("timezone", TimeZone.getDefault().getID());
        map.put("type", "general");
        DatabaseReference events = activity.groupRef.child("channel_partner").child(activity.prefs.getString("cp_id", "")).child("event");
        // The key is the instant in milliseconds, so a second reminder for the same instant
        // replaces the first.
        events.child(String.valueOf(time)).setValue(map);
        // The snackbar follows the write call straight away, without waiting for the write to
        // complete.
        activity.showSuccessSnackbar("Event Scheduled Successfully");

        Intent intent = new Intent(activity, ReceiverBroadcast.class);
        // The note is read again here and wrapped in fixed text to form the alarm's message.
        intent.putExtra("event", "Hey, This is a reminder for you to " + text.getText().toString() + " Don't miss out! Happy closing!");
        intent.setAction("uniqueCode");
        // A random request code keeps each reminder's PendingIntent apart from the others.
        int requestCode = new Random().nextInt(100000) + 1;
        // The alarm uses wall-clock time and wakes the device; set delivers it at or after that
        // instant, because the platform may batch such alarms.
        PendingIntent broadcast = PendingIntent.getBroadcast(activity.getApplicationContext(), requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP, time, broadcast);
    }
}
