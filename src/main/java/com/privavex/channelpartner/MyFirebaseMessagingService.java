/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications that open
 * MainActivity, and logs refreshed tokens. A message is shown only when it has both a data payload
 * and a notification part. On Android O and later, each message also re-creates the notification
 * channel, sets the media volume and plays the app's notification sound through a MediaPlayer.
 * Older versions put vibration and sound on the notification itself.
 */
package com.privavex.channelpartner;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.privavex.channelpartner.ui.MainActivity;
import com.google.firebase.messaging.FirebaseMessagingService;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    public Uri soundUri;

    // Shows a notification for every incoming message that carries a data payload
    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        // Points at the raw resource named notification in this app's package. It is rebuilt on
        // each message and used by the builder, the channel and the player.
        soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notification");

        // A message with an empty data map, or with data but no notification part, shows nothing.
        if(remoteMessage.getData().size() > 0){
            Log.d("MyFirebaseMsgService", "Message data payload: " + remoteMessage.getData());
            if (remoteMessage.getNotification() != null) {
                // String.valueOf turns a missing title or body into the text "null" instead of
                // throwing.
                String title = String.valueOf(remoteMessage.getNotification().getTitle());
                String text = String.valueOf(remoteMessage.getNotification().getBody());

                // Random value from 1 to 100000. It serves as both the PendingIntent request code
                // and the notification id, so most messages get separate notifications.
                int PendingId = new Random().nextInt(100000)+1;
                Intent mainIntent = new Intent(this, MainActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mainIntent.putExtra("page", "1");
                PendingIntent pending;
                // From Android 12 on, a PendingIntent must declare whether it is mutable, so
                // FLAG_IMMUTABLE is passed there. Older versions get no flags.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    pending = PendingIntent.getActivity (this, PendingId, mainIntent, PendingIntent.FLAG_IMMUTABLE);
                }
                else {
                    pending = PendingIntent.getActivity (this, PendingId, mainIntent, 0);
                }
                // On O and later, this channel id must match the channel created below, or the
                // notification is not shown.
                NotificationCompat.Builder builder = new NotificationCompat.Builder(MyFirebaseMessagingService.this, "habytat");
                builder.setSmallIcon(R.drawable.icon_white);
                builder.setContentTitle(title);
                builder.setContentText(text);
                builder.setAutoCancel(false);
                builder.setSound(soundUri);
                builder.setPriority(NotificationCompat.PRIORITY_HIGH);
                builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
                builder.setContentIntent(pending);

                NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    AudioAttributes attributes = new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                            .build();
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // Creating an existing channel again does not reset its sound or vibration.
                    // The settings from its first creation stay in effect.
                    NotificationChannel notificationChannel = new NotificationChannel("habytat", "Brickvale", importance);
                    notificationChannel.enableLights(true);
                    notificationChannel.enableVibration(true);
                    notificationChannel.setVibrationPattern(new long[]{1, 0, 1});
                    notificationChannel.setSound(soundUri, attributes);
                    notificationManager.createNotificationChannel(notificationChannel);
                    AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                    // Sets media volume to 80 percent of the stream maximum with no UI flags.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 80 / 100, 0);
                    // create returns null when the sound cannot be prepared. In that case no extra
                    // playback happens, but the notification is still posted.
                    MediaPlayer mp = MediaPlayer.create(getApplicationContext(), soundUri);
                    if (mp != null) {
                        mp.start();
                    }
                } else {
                    // The values alternate between off and on durations in milliseconds, starting
                    // with a 100 ms wait.
                    builder.setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                    builder.setSound(soundUri);
                }
                notificationManager.notify(PendingId, builder.build());
            }
        }
    }

    @Override
    public final void onNewToken(String s) {
        // The token is only logged here, not stored or sent anywhere.
        Log.d("MyFirebaseMsgService", "Refreshed token: " + s);
    }

}
