// Stand-in for Firebase Performance's com.google.firebase.perf.util.Timer (Firebase Performance
// is not served): the wall-clock time, in microseconds, at which it was made.
package com.google.firebase.perf.util;

public class Timer {
    private final long wallClockMicros;

    public Timer() {
        this.wallClockMicros = System.currentTimeMillis() * 1000L;
    }

    public long getCurrentTimestampMicros() {
        // Fixed at creation; Firebase Performance adds the time elapsed since.
        return wallClockMicros;
    }
}
