/*
 * Turns a fired reminder alarm into a local notification. onReceive reads the text from the
 * "event" extra and, on Android 8 and later, makes sure the notification channel exists. It then
 * posts a high-priority, auto-cancelling notification whose tap opens MainActivity with "page" set
 * to "1". Each call is independent; the only value shared between posts is CHANNEL_ID.
 */
package com.privavex.channelpartner.utils.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;

import java.util.Random;

/**
 * The alarm receiver of the reminders: Notification, CalendarEvent, ActivityLeadDetails2/3 and
 * FollowupTimelineFragment arm AlarmManager with a broadcast to this class carrying the reminder
 * text in the "event" extra. When the alarm fires it posts that text as a local notification on
 * the "habytat" channel; a tap opens the home screen on its reminders page ("1"), as the pushes
 * of MyFirebaseMessagingService do.
 */
public class ReceiverBroadcast extends BroadcastReceiver {
    /**
     * Used both to create the channel and to build the notification. On Android 8+ the two must
     * match, or the notification is not shown.
     */
    public static final String CHANNEL_ID = "habytat";

    @Override
    public void onReceive(Context context, Intent intent) {
        String event = intent.getStringExtra("event");
        // A missing or empty extra still gives a readable notification with default text instead
        // of a blank one.
        if (event == null || event.equals("")) {
            event = "You have a reminder";
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist from Android 8 on; creating an existing channel again changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A channel's importance is fixed once the channel exists on a device, so changing it
            // here does not affect devices that already have the channel.
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Habytat", NotificationManager.IMPORTANCE_HIGH);
            channel.setDescription("Habytat Notification");
            notificationManager.createNotificationChannel(channel);
        }
        // Each reminder gets its own id so an earlier one still shown is not replaced.
        int id = new Random().nextInt(100000) + 1;
        // The random id is also the PendingIntent request code, so pending reminders get distinct
        // PendingIntents instead of one reused. Ids run from 1 to 100000, so a repeat is possible
        // but rare.
        Intent mainIntent = new Intent(context, MainActivity.class);
        // CLEAR_TOP reuses a MainActivity already on the back stack and drops the activities above
        // it.
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        mainIntent.putExtra("page", "1");
        // PendingIntents need FLAG_IMMUTABLE or FLAG_MUTABLE on Android 12 and later. Nothing here
        // changes the intent after creation.
        PendingIntent pending = PendingIntent.getActivity(context, id, mainIntent, PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.icon_white)
                .setContentTitle("Reminder")
                .setContentText(event)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(event))
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setContentIntent(pending);
        // The notification is posted under the same random id as its PendingIntent.
        notificationManager.notify(id, builder.build());
    }
}
