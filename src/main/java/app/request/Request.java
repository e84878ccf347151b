package app.request;

/** A request that can be coordinated with other requests. */
public interface Request {
    boolean isResourceSet();

    void clear();

    boolean isCleared();

    /** Starts the request if it is not already running. */
    void begin();

    /**
     * Separate from equals, which coordinators use for identity.
     */
    boolean isEquivalentTo(Request other);

    boolean isComplete();

    boolean isRunning();

    void pause();
}
