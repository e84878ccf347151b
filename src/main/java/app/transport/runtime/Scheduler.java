/*
 * Accepts an event with its transport context and reports the scheduling outcome through the
 * callback.
 */
package app.transport.runtime;

import com.google.android.datatransport.TransportScheduleCallback;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

public interface Scheduler {
    void schedule(TransportContext event, EventInternal request, TransportScheduleCallback callback);
}
