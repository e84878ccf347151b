// Stand-in for the Smartlook SDK's internal future helper com.smartlook.td_2 (Smartlook is not
// served).
package com.smartlook;

import java.util.concurrent.Future;

public final class td_2 {
    /** Waits for the future and hands its result, or null when it failed, to the callback. */
    public static void b(Future future, t5_2.a_2 callback) {
        Object result = null;
        try {
            result = future.get();
        } catch (Exception e) {
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        }
        callback.a(result);
    }
}
