// Stand-in for Firebase Performance's TransportManager (not served). There is no Firelog upload
// here: each logged metric is built and kept, in order, with the app state it was logged in.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;

import java.util.ArrayList;
import java.util.List;

public class TransportManager {
    public final List<PerfMetric> sent = new ArrayList<>();
    public final List<ApplicationProcessState> sentStates = new ArrayList<>();

    public synchronized void log(PerfMetric.Builder builder, ApplicationProcessState appState) {
        // Kept in memory, unlike Firebase Performance, which uploads the metric.
        sent.add(builder.build());
        sentStates.add(appState);
    }
}
