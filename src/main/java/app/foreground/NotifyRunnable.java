/*
 * When run, looks up the NotificationManager through the held foreground service and posts the
 * held notification under the held id.
 */
package app.foreground;

import android.app.Notification;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.impl.foreground.SystemForegroundService;

public final class NotifyRunnable implements Runnable {

    public final SystemForegroundService service;
    /**
     * Posting again with an id that is already showing replaces that notification rather than
     * adding a second one.
     */
    public final int notificationId;
    public final Notification notification;

    public NotifyRunnable(SystemForegroundService service, int notificationId, Notification notification) {
        this.service = service;
        this.notificationId = notificationId;
        this.notification = notification;
    }

    @Override
    public final void run() {
        ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).notify(notificationId, notification);
    }
}
