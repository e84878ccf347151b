/*
 * Checks that an incoming push turns into a posted notification whose tap opens MainActivity on a
 * given page. A RemoteMessage is built from a raw bundle with notification and data keys. The
 * media player shadow is then told about the bundled notification sound, and the service is
 * created through Robolectric and handed the message. Finally the notification manager's shadow is
 * inspected for the first posted notification and its content intent.
 */
package com.privavex.channelpartner;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.privavex.channelpartner.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    @Test
    public void pushBecomesNotificationOpeningRemindersPage() throws Exception {
        // an FCM message as the app's own pushes send it: a notification part and a data part
        Bundle fcm = new Bundle();
        fcm.putString("gcm.n.e", "1");
        fcm.putString("gcm.n.title", "Lead Assigned");
        fcm.putString("gcm.n.body", "A lead was assigned to you");
        fcm.putString("customId", "7");
        // the sound the service plays is bundled; Robolectric's player decodes nothing, so it is told its length
        Context app = RuntimeEnvironment.getApplication();
        Uri sound = Uri.parse("android.resource://" + app.getPackageName() + "/raw/notification");
        // This fails early with a clear assertion if the raw sound resource cannot be opened,
        // rather than failing inside the service.
        assertNotNull(app.getContentResolver().openInputStream(sound));
        // The media info gives the shadow player a 300 ms length and no preparation delay. Without
        // registered info for this data source, the shadow player cannot prepare the sound.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, sound), new ShadowMediaPlayer.MediaInfo(300, 0));
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The message is delivered directly on the test thread; no messaging backend is involved.
        service.onMessageReceived(new RemoteMessage(fcm));

        NotificationManager manager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // `get(0)` throws if the service posted nothing, which fails the test at this point.
        Notification posted = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Lead Assigned", posted.extras.getString(Notification.EXTRA_TITLE));
        // The shadow exposes the intent the PendingIntent was created with, so its target and
        // extras can be checked without firing it.
        Intent opens = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("1", opens.getStringExtra("page"));
    }
}
