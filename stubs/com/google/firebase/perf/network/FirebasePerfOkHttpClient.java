// Stand-in for Firebase Performance Monitoring's FirebasePerfOkHttpClient (not served by Maven
// Central). Nothing is measured: the calls go straight to OkHttp.
package com.google.firebase.perf.network;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

public final class FirebasePerfOkHttpClient {

    private FirebasePerfOkHttpClient() {
    }

    /** Runs the call now, as {@link Call#execute()}. */
    public static Response execute(Call call) throws IOException {
        // No request metric is recorded here, unlike Firebase Performance's version, which times
        // the call.
        return call.execute();
    }

    /** Queues the call, as {@link Call#enqueue(Callback)}. */
    public static void enqueue(Call call, Callback callback) {
        call.enqueue(callback);
    }
}
