// Stand-in for Firebase Performance's proto message PerfMetric and its builder (not served):
// holds the one trace or gauge metric being sent.
package com.google.firebase.perf.v1;

public final class PerfMetric {
    public TraceMetric traceMetric;
    public GaugeMetric gaugeMetric;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static void setTraceMetric(PerfMetric metric, TraceMetric traceMetric) {
        metric.traceMetric = traceMetric;
        metric.gaugeMetric = null;
    }

    public static void setGaugeMetric(PerfMetric metric, GaugeMetric gaugeMetric) {
        metric.gaugeMetric = gaugeMetric;
        metric.traceMetric = null;
    }

    public static final class Builder {
        public PerfMetric instance = new PerfMetric();
        private boolean built;

        /** Gives the builder its own copy once build() has handed the current instance out. */
        public void copyOnWrite() {
            if (built) {
                PerfMetric copy = new PerfMetric();
                copy.traceMetric = instance.traceMetric;
                copy.gaugeMetric = instance.gaugeMetric;
                instance = copy;
                built = false;
            }
        }

        public PerfMetric build() {
            built = true;
            return instance;
        }
    }
}
