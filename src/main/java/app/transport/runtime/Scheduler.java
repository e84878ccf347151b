package app.transport.runtime;

import app.transport.callbacks.ScheduleCallback;

import app.transport.core.ImageHolder;
import app.transport.core.InventoryAdapter;

public interface Scheduler {
    /**
     * The outcome is reported through the callback, possibly after this call returns.
     */
    void schedule(InventoryAdapter event, ImageHolder request, ScheduleCallback callback);
}
