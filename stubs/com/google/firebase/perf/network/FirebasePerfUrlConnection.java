// Stand-in for Firebase Performance Monitoring's FirebasePerfUrlConnection (not served by Maven
// Central). Nothing is measured: the connection is handed back as it is.
package com.google.firebase.perf.network;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    /** Returns the given connection unchanged (the caller's URLConnection / HttpURLConnection). */
    public static <T> T instrument(T connection) {
        // Unwrapped here; Firebase Performance returns an instrumented wrapper.
        return connection;
    }
}
