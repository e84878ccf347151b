// Stand-in for Firebase Performance's proto message GaugeMetric (not served): the CPU and memory
// readings gathered for one session.
package com.google.firebase.perf.v1;

import java.util.ArrayList;
import java.util.List;

public final class GaugeMetric {
    public final String sessionId;
    public final List<CpuMetricReading> cpuMetricReadings = new ArrayList<>();
    public final List<AndroidMemoryReading> androidMemoryReadings = new ArrayList<>();

    public GaugeMetric(String sessionId) {
        this.sessionId = sessionId;
    }
}
