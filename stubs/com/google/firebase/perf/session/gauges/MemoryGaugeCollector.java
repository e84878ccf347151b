// Stand-in for Firebase Performance's MemoryGaugeCollector (not served): samples the Java heap in
// use into readings.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.AndroidMemoryReading;

import java.util.concurrent.ConcurrentLinkedQueue;

public class MemoryGaugeCollector {
    public final ConcurrentLinkedQueue<AndroidMemoryReading> readings = new ConcurrentLinkedQueue<>();

    public AndroidMemoryReading collect(Timer timer) {
        Runtime runtime = Runtime.getRuntime();
        long usedBytes = runtime.totalMemory() - runtime.freeMemory();
        return new AndroidMemoryReading(timer.getCurrentTimestampMicros(), (int) (usedBytes / 1024L));
    }
}
