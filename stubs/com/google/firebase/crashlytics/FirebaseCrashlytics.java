// Stand-in for Firebase Crashlytics' FirebaseCrashlytics (not served by Maven Central). Nothing is
// reported anywhere: log lines go to android.util.Log.
package com.google.firebase.crashlytics;

import android.util.Log;

public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    /** Writes the message to the device log. */
    public void log(String message) {
        Log.i(TAG, String.valueOf(message));
    }
}
