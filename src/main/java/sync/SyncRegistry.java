/*
 * Singleton set of SyncClient instances; add and remove lock on the registry.
 */
package sync;

import java.util.HashSet;
import java.util.Set;

/**
 * The clients that have a call running.
 */
public final class SyncRegistry {
    public static final SyncRegistry instance = new SyncRegistry();

    /**
     * Backed by a HashSet: adding a client twice keeps one entry, and one remove drops it.
     */
    private final Set<SyncClient> clients = new HashSet<>();

    public synchronized void add(SyncClient client) {
        clients.add(client);
    }

    public synchronized void remove(SyncClient client) {
        clients.remove(client);
    }
}
