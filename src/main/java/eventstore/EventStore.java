/*
 * Keeps a wall clock and running totals of dropped events, keyed by log source and reason; each
 * report adds to its total.
 */
package eventstore;

import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.android.datatransport.runtime.time.Clock;

import java.util.HashMap;
import java.util.Map;

/**
 * The event store's clock and its count of dropped events per log source and reason.
 */
public final class EventStore {
    /**
     * One step run against the store's database.
     */
    public interface Function<T, U> {
        /**
         * Generic one-step function from input to output.
         */
        U apply(T input);
    }

    public final Clock wallClock;
    /**
     * Guarded by the lock of the synchronized recordDropped; reads made outside it are
     * unsynchronized.
     */
    public final Map<String, Long> droppedCounts = new HashMap<>();

    public EventStore(Clock wallClock) {
        this.wallClock = wallClock;
    }

    /**
     * Adds count to the events dropped for this reason from this log source.
     */
    public synchronized void recordDropped(long count, LogEventDropped.Reason reason, String logSource) {
        // Example: source "logs" with reason CACHE_FULL gives the key "logs/CACHE_FULL". Recording
        // 3 and then 2 for it leaves 5.
        String key = logSource + "/" + reason;
        Long previous = droppedCounts.get(key);
        droppedCounts.put(key, previous == null ? count : previous + count);
    }
}
