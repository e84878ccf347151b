// Stand-in for Firebase Performance's GaugeManager (not served): flushes the collectors' readings
// for a session as one gauge metric to the transport.
package com.google.firebase.perf.session.gauges;

import com.google.firebase.perf.transport.TransportManager;
import com.google.firebase.perf.v1.AndroidMemoryReading;
import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.CpuMetricReading;
import com.google.firebase.perf.v1.GaugeMetric;
import com.google.firebase.perf.v1.PerfMetric;

public class GaugeManager {
    public final CpuGaugeCollector cpuGaugeCollector;
    public final MemoryGaugeCollector memoryGaugeCollector;
    public final TransportManager transportManager;

    public GaugeManager(CpuGaugeCollector cpuGaugeCollector, MemoryGaugeCollector memoryGaugeCollector, TransportManager transportManager) {
        this.cpuGaugeCollector = cpuGaugeCollector;
        this.memoryGaugeCollector = memoryGaugeCollector;
        this.transportManager = transportManager;
    }

    /** Moves every reading collected so far into a gauge metric for sessionId and logs it. */
    public void syncFlush(String sessionId, ApplicationProcessState appState) {
        GaugeMetric gaugeMetric = new GaugeMetric(sessionId);
        CpuMetricReading cpu;
        while ((cpu = cpuGaugeCollector.readings.poll()) != null) {
            gaugeMetric.cpuMetricReadings.add(cpu);
        }
        AndroidMemoryReading memory;
        while ((memory = memoryGaugeCollector.readings.poll()) != null) {
            gaugeMetric.androidMemoryReadings.add(memory);
        }
        PerfMetric.Builder builder = PerfMetric.newBuilder();
        builder.copyOnWrite();
        PerfMetric.setGaugeMetric(builder.instance, gaugeMetric);
        transportManager.log(builder, appState);
    }
}
