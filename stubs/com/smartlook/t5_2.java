// Stand-in for the Smartlook SDK's internal upload queue com.smartlook.t5_2 (Smartlook is not
// served).
package com.smartlook;

public final class t5_2 {
    /** Receives the outcome of a queued job. */
    public interface a_2 {
        void a(Object result);
    }

    /** Receives the session records handed to the queue. */
    public static class b_2 {
        public final java.util.List<bb_2> records = new java.util.ArrayList<>();

        public static void b(b_2 queue, bb_2 record) {
            synchronized (queue.records) {
                queue.records.add(record);
            }
        }
    }
}
