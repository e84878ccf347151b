/*
 * Robolectric tests for the Notifications screen, reached the same way the app reaches it. open()
 * grants phone permissions, writes the session, builds LoginActivity, calls its notification
 * handler and replays the intent it started. Reminders live under
 * groups/<group>/channel_partner/<cp>/event/<millis>. One test seeds a reminder, sees it listed
 * and deletes it. The other adds one through the date, time and note dialogs, then checks the
 * stored note, the scheduled alarm and the notification that firing the alarm posts.
 */
package com.privavex.channelpartner.ui.notification;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /** A signed-in partner taps the bell (MainActivity2.notification). */
    private Notifications open(String group, String cp) {
        Context context = RuntimeEnvironment.getApplication();
        // Both permissions are granted up front, so permission checks in the started screens
        // report granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit()
                .putString("group_id", group).putString("cp_id", cp).commit();
        LoginActivity started = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Any view serves as the click argument. Building Notifications from the intent
        // LoginActivity actually started keeps the real navigation extras.
        started.notification(started.findViewById(R.id.phone));
        return Robolectric.buildActivity(Notifications.class, shadowOf(started).getNextStartedActivity()).setup().get();
    }

    @Test
    public void reminderListShowsThePartnersEvents() {
        // Three days ahead is 3*24*3600*1000 = 259,200,000 ms. The L suffix keeps the arithmetic
        // in long, and the same millis value is the event's key.
        long when = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        Map<String, Object> event = new HashMap<>();
        event.put("timestamp", String.valueOf(when));
        event.put("event", "call the bank");
        FirebaseDatabase.getInstance().getReference("groups/remA/channel_partner/cpA/event/" + when).setValue(event);

        Notifications screen = open("remA", "cpA");
        // Page 1 is the reminder tab, whose list is read below.
        screen.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        RecyclerView list = screen.findViewById(R.id.swipe_reminder).findViewById(R.id.notification_recycle);
        // An explicit measure and layout at 1080x1920 make the RecyclerView bind its rows, so
        // getChildAt(0) exists and the delete button gets a real height.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("call the bank", ((TextView) list.getChildAt(0).findViewById(R.id.notification_content)).getText().toString());

        android.view.View delete = list.getChildAt(0).findViewById(R.id.delete);
        assertTrue(delete.getHeight() > 0); // shown, so a user can tap it
        delete.performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Preset to "" rather than null, so assertNull passes only if the listener really ran and
        // found the event gone.
        Object[] stored = {""};
        FirebaseDatabase.getInstance().getReference("groups/remA/channel_partner/cpA/event/" + when)
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot s) { stored[0] = s.getValue(); }
                    public void onCancelled(DatabaseError e) { }
                });
        ShadowLooper.idleMainLooper();
        assertNull(stored[0]);
    }

    @Test
    public void addedReminderIsStoredAndItsAlarmPostsANotification() {
        Notifications screen = open("remB", "cpB");
        screen.addReminderButton.performClick();
        // The reminder day is two days after today, taken from the current local calendar.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 2);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog notes = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(notes).getView()).setText("visit site");
        notes.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The expected key is that local day at 10:30 with zero seconds and millis.
        // GregorianCalendar takes the same zero-based month that Calendar.MONTH returned.
        long when = new GregorianCalendar(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 10, 30).getTimeInMillis();
        // Starts as null, so the assertion fails if the read never delivered.
        Object[] stored = new Object[1];
        FirebaseDatabase.getInstance().getReference("groups/remB/channel_partner/cpB/event/" + when + "/event")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    public void onDataChange(DataSnapshot s) { stored[0] = s.getValue(); }
                    public void onCancelled(DatabaseError e) { }
                });
        ShadowLooper.idleMainLooper();
        assertEquals("visit site", stored[0]);

        ShadowAlarmManager alarms = shadowOf((AlarmManager) screen.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm is peeked without being removed, and its trigger time must
        // equal the event key.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(when, alarm.getTriggerAtMs());
        alarms.fireAlarm(alarm); // the alarm reaches ReceiverBroadcast
        ShadowLooper.idleMainLooper();
        Notification posted = shadowOf((NotificationManager) screen.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        // The posted text wraps the note in a fixed sentence.
        assertEquals("Hey, This is a reminder for you to visit site Don't miss out! Happy closing!",
                posted.extras.getString(Notification.EXTRA_TEXT));
    }
}
