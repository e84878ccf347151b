package sync;

/**
 * A client that is held in the SyncRegistry while it has a call running.
 */
public class SyncClient {
}
