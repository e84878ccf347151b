// Stand-in for Firebase Performance's proto message TraceMetric (not served); only passed on to
// PerfMetric here.
package com.google.firebase.perf.v1;

public final class TraceMetric {
}
