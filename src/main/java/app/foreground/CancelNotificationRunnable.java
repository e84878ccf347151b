/*
 * When run, looks up the NotificationManager through the held foreground service and cancels the
 * notification with the held id.
 */
package app.foreground;

import android.app.NotificationManager;
import android.content.Context;

import androidx.work.impl.foreground.SystemForegroundService;

public final class CancelNotificationRunnable implements Runnable {
     public final SystemForegroundService service;
     /**
      * Cancelling an id that has no notification showing has no effect.
      */
     public final int notificationId;

    public CancelNotificationRunnable(SystemForegroundService service, int notificationId) {
        this.service = service;
        this.notificationId = notificationId;
    }

    @Override
    public final void run() {
            ((NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(notificationId);
    }
}
