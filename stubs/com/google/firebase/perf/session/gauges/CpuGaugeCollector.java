// Stand-in for Firebase Performance's CpuGaugeCollector (not served): samples this process's CPU
// time from /proc/self/stat into readings.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.util.Timer;
import com.google.firebase.perf.v1.CpuMetricReading;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CpuGaugeCollector {
    // Clock ticks per second of /proc/[pid]/stat times (USER_HZ).
    private static final long CLOCK_TICKS_PER_SECOND = 100L;

    public final ConcurrentLinkedQueue<CpuMetricReading> readings = new ConcurrentLinkedQueue<>();

    /** Returns null when the stat file cannot be read. */
    public CpuMetricReading collect(Timer timer) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/self/stat"))) {
            String stat = reader.readLine();
            // Fields after the ")" closing the process name start at field 3 (state).
            String[] fields = stat.substring(stat.lastIndexOf(')') + 2).split(" ");
            long utime = Long.parseLong(fields[11]);
            long stime = Long.parseLong(fields[12]);
            // Ticks become microseconds at a fixed 100 per second here, unlike Firebase
            // Performance, which asks the system for its tick rate.
            return new CpuMetricReading(timer.getCurrentTimestampMicros(),
                    utime * 1000000L / CLOCK_TICKS_PER_SECOND, stime * 1000000L / CLOCK_TICKS_PER_SECOND);
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
