/*
 * Runs on the runtime's executor after TransportRuntime.schedule. It looks up the backend named by
 * the context, decorates the event, and then persists and schedules it inside the runtime's
 * synchronization guard. The callback receives null after success, or the exception that stopped
 * it.
 */
package app.transport.runtime;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.backends.TransportBackend;

import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;

import java.util.Objects;

public final class SendRunnable implements Runnable {
    public final TransportRuntime owner;
    public final TransportContext event;
    public final TransportScheduleCallback callback;
    public final EventInternal request;

    public SendRunnable(TransportRuntime owner, TransportContext event, TransportScheduleCallback callback, EventInternal request) {
        this.owner = owner;
        this.event = event;
        this.callback = callback;
        this.request = request;
    }

    @Override
    public void run() {
        // A missing owner throws here; the catch below reports that to the callback.
        Objects.requireNonNull(owner);
        try {
            TransportBackend backend = owner.backends.get(event.getBackendName());
            if (backend == null) {
                String message = String.format("Transport backend '%s' is not registered", event.getBackendName());
                TransportRuntime.LOGGER.warning(message);
                // An unregistered backend name is reported as IllegalArgumentException, and
                // nothing is persisted or scheduled.
                callback.onSchedule(new IllegalArgumentException(message));
                return;
            }
            // backend.decorate runs outside the guard. Only persisting and scheduling run inside
            // it.
            owner.guard.runCriticalSection(new TaskAdapter(owner, event, backend.decorate(request), 0));
            callback.onSchedule(null);
        } catch (Exception e) {
            TransportRuntime.LOGGER.warning("Error scheduling event " + e.getMessage());
            callback.onSchedule(e);
        }
    }
}
