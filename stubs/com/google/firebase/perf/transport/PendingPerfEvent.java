// Stand-in for Firebase Performance's PendingPerfEvent (not served): a metric builder kept with
// the app state it was logged in until the transport is ready.
package com.google.firebase.perf.transport;

import com.google.firebase.perf.v1.ApplicationProcessState;
import com.google.firebase.perf.v1.PerfMetric;

public final class PendingPerfEvent {
    public final PerfMetric.Builder builder;
    public final ApplicationProcessState appState;

    public PendingPerfEvent(PerfMetric.Builder builder, ApplicationProcessState appState) {
        this.builder = builder;
        this.appState = appState;
    }
}
