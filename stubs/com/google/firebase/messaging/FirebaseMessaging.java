// Stand-in for FirebaseMessaging of the served firebase-messaging: its token registration needs
// Google Play services and FCM's servers, which cannot be had here. Only the token is stood in
// for; FirebaseMessagingService and RemoteMessage stay the served ones. The token is made once
// for this install (random) and kept in the app's preferences, as FCM keeps it until the app's
// data is cleared. build/android_build.py leaves the served FirebaseMessaging classes unpacked.
package com.google.firebase.messaging;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {

    private static final String PREFS = "fcm_token_stand_in";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();
    private static final SecureRandom RANDOM = new SecureRandom();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** Turned on, the install registers at once, as FCM does at start with auto-init on. */
    public void setAutoInitEnabled(boolean enabled) {
        // The flag is not stored, and passing false does nothing; the real client persists the
        // setting and stops automatic registration while it is off.
        if (enabled) {
            token();
        }
    }

    /** Completes with this install's registration token. */
    public Task<String> getToken() {
        return Tasks.forResult(token());
    }

    /** The install's token; the first call makes it (32 random bytes, URL-safe Base64). */
    private static synchronized String token() {
        SharedPreferences prefs = ActivityThread.currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("token", null);
        if (token == null) {
            byte[] bytes = new byte[32];
            RANDOM.nextBytes(bytes);
            token = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            prefs.edit().putString("token", token).commit();
        }
        return token;
    }
}
