/*
 * Tests the reminder screens reached from the home drawer, reusing `MainActivityTest.loggedIn` for
 * setup. Events are written under the partner's `event` node, keyed by a millisecond timestamp.
 * Each test opens its screen through the drawer and builds the started activity from the intent
 * home recorded. The calendar test adds a reminder through its time and text dialogs, then fires
 * every scheduled alarm in turn and checks each notification's text. `Notification` here is the
 * app's activity, so the platform class is named in full.
 */
package com.privavex.channelpartner.ui;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.events.calendar.views.EventsCalendar;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void drawerRemindersListsThePartnersComingReminders() {
        MainActivity home = new MainActivityTest().loggedIn("9800000111", null);
        // Three days ahead in milliseconds. The 1000L makes the product long; these event
        // timestamps are in milliseconds, unlike the second-based lead timestamps.
        long at = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        Map<String, Object> event = new HashMap<>();
        event.put("timestamp", String.valueOf(at));
        event.put("event", "Call the bank");
        FirebaseDatabase.getInstance().getReference("groups/Home919800000111/channel_partner/9800000111/event")
                .child(String.valueOf(at)).setValue(event);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_reminders, 0);
        // The intent home started from the drawer is replayed into a real activity build, with the
        // same extras.
        Notification reminders = Robolectric.buildActivity(Notification.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout list = reminders.findViewById(R.id.notification_layout);
        // `findViewById` returns the first match; with a single event, that is its row.
        TextView content = list.findViewById(R.id.notification_content);
        assertEquals("Call the bank", content.getText().toString());
    }

    /** Calendar from the drawer: a reminder added before an older one; each alarm posts its own reminder's text. */
    @Test
    public void twoCalendarRemindersEachPostTheirOwnText() {
        MainActivity home = new MainActivityTest().loggedIn("9800000112", null);
        // The stored event is three days out, so the reminder added below, two days out, comes
        // before it.
        long later = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        FirebaseDatabase.getInstance().getReference("groups/Home919800000112/channel_partner/9800000112/event")
                .child(String.valueOf(later)).setValue(Map.of("timestamp", String.valueOf(later), "event", "Collect cheque"));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_calendar, 0);
        CalendarEvent calendar = Robolectric.buildActivity(CalendarEvent.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Calendar day = Calendar.getInstance();
        // Two days ahead, tapped on the calendar, opens the time picker for that day.
        day.add(Calendar.DATE, 2);
        ((EventsCalendar) calendar.findViewById(R.id.eventsCalendar)).onDayTapped(day);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // The time is set on the dialog before confirming, so the new reminder falls at 10:30 on
        // that day.
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog text = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(text).getView()).setText("Show the villa");
        text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        NotificationManager posted = calendar.getSystemService(NotificationManager.class);
        ShadowAlarmManager alarms = shadowOf(calendar.getSystemService(AlarmManager.class));
        // A copy is taken, since firing alarms could change the shadow's live list during the
        // loop.
        List<ShadowAlarmManager.ScheduledAlarm> armed = List.copyOf(alarms.getScheduledAlarms());
        assertEquals(3, armed.size()); // the two the calendar re-arms and the new reminder's own
        for (ShadowAlarmManager.ScheduledAlarm alarm : armed) {
            // Clearing the notifications first means `get(0)` below is the one this alarm posted.
            posted.cancelAll();
            alarms.fireAlarm(alarm);
            shadowOf(Looper.getMainLooper()).idle();
            // An alarm due exactly at `later` belongs to the stored event. Every other alarm must
            // post the newly entered text.
            assertEquals(alarm.getTriggerAtMs() == later ? "Collect cheque" : "Show the villa", shadowOf(posted)
                    .getAllNotifications().get(0).extras.getString(android.app.Notification.EXTRA_TEXT));
        }
    }
}
