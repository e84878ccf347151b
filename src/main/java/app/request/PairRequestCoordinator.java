/*
 * Runs a primary request (full) and a fallback request (thumb) as one Request and reports to an
 * optional parent coordinator. Every state read and change happens under the shared lock object.
 * Both requests must be assigned before begin, clear, pause or the queries are called, since each
 * of these dereferences them. begin starts only full; a failure of full starts thumb, and only a
 * failure of thumb is passed up to the parent.
 */
package app.request;

/**
 * A {@link RequestCoordinator} that coordinates a full request and the next full request that takes
 * its place in the event of an error for the first.
 */
public final class PairRequestCoordinator implements RequestCoordinator, Request {
    public final Object lock;
    public final RequestCoordinator parent;
    public volatile Request full;
    public volatile Request thumb;
    /**
     * Both statuses start CLEARED, so a new coordinator reports isCleared true and isRunning
     * false.
     */
    public Status fullStatus = Status.CLEARED;
    public Status thumbStatus = Status.CLEARED;

    public PairRequestCoordinator(Object lock, RequestCoordinator parent) {
        this.lock = lock;
        this.parent = parent;
    }

    @Override
    public final boolean isResourceSet() {
        synchronized (lock) {
            return full.isResourceSet() || thumb.isResourceSet();
        }
    }

    @Override
    public final boolean canSetImage(Request request) {
        boolean ok;
        synchronized (lock) {
            // Permission needs both the parent's consent for this coordinator and a request that
            // is currently valid here.
            ok = (parent == null || parent.canSetImage(this)) && isValidRequest(request);
        }
        return ok;
    }

    @Override
    public final void onRequestSuccess(Request request) {
        synchronized (lock) {
            // A matching request is recorded against full or thumb, yet the parent is told of
            // success in every case.
            if (request.equals(full)) {
                fullStatus = Status.SUCCESS;
            } else if (request.equals(thumb)) {
                thumbStatus = Status.SUCCESS;
            }

            if (parent != null) {
                parent.onRequestSuccess(this);
            }
        }
    }

    @Override
    public final void clear() {
        synchronized (lock) {
            fullStatus = Status.CLEARED;
            full.clear();
            // full is cleared on every call; thumb is cleared only when its status is not already
            // CLEARED.
            if (thumbStatus != Status.CLEARED) {
                thumbStatus = Status.CLEARED;
                thumb.clear();
            }
        }
    }

    @Override
    public final boolean canNotifyStatusChanged(Request request) {
        boolean ok;
        synchronized (lock) {
            ok = (parent == null || parent.canNotifyStatusChanged(this)) && isValidRequest(request);
        }
        return ok;
    }

    @Override
    public final boolean isCleared() {
        synchronized (lock) {
            return fullStatus == Status.CLEARED && thumbStatus == Status.CLEARED;
        }
    }

    @Override
    public final void onRequestFailed(Request request) {
        synchronized (lock) {
            // Any request other than thumb counts as a failure of full and is kept from the
            // parent. The parent learns of a failure only when thumb fails.
            if (!request.equals(thumb)) {
                fullStatus = Status.FAILED;

                // The first request failed: start the second one unless it is already running.
                if (thumbStatus != Status.RUNNING) {
                    thumbStatus = Status.RUNNING;
                    thumb.begin();
                }
                return;
            }
            thumbStatus = Status.FAILED;

            if (parent != null) {
                parent.onRequestFailed(this);
            }
        }
    }

    @Override
    public final void begin() {
        synchronized (lock) {
            if (fullStatus != Status.RUNNING) {
                fullStatus = Status.RUNNING;
                full.begin();
            }
        }
    }

    @Override
    public final RequestCoordinator getRoot() {
        synchronized (lock) {
            return parent != null ? parent.getRoot() : this;
        }
    }

    @Override
    public final boolean isEquivalentTo(Request request) {
        if (request instanceof PairRequestCoordinator) {
            PairRequestCoordinator that = (PairRequestCoordinator) request;
            // Equivalent only when full matches the other's full and thumb matches the other's
            // thumb.
            return full.isEquivalentTo(that.full) && thumb.isEquivalentTo(that.thumb);
        } else {
            return false;
        }
    }

    @Override
    public final boolean isComplete() {
        synchronized (lock) {
            // Success of either request completes the pair; for example, full FAILED with thumb
            // SUCCESS gives true.
            return fullStatus == Status.SUCCESS || thumbStatus == Status.SUCCESS;
        }
    }

    @Override
    public final boolean isRunning() {
        synchronized (lock) {
            return fullStatus == Status.RUNNING || thumbStatus == Status.RUNNING;
        }
    }

    @Override
    public final boolean canNotifyCleared(Request request) {
        synchronized (lock) {
            return (parent == null || parent.canNotifyCleared(this)) && isValidRequest(request);
        }
    }

    public final boolean isValidRequest(Request request) {
        // thumb counts only once full has FAILED. Before that, thumb may not set its image or
        // notify, while full is always eligible.
        return request.equals(full) || (fullStatus == Status.FAILED && request.equals(thumb));
    }

    @Override
    public final void pause() {
        synchronized (lock) {
            // Only RUNNING requests are paused; the others keep their status.
            if (fullStatus == Status.RUNNING) {
                fullStatus = Status.PAUSED;
                full.pause();
            }
            if (thumbStatus == Status.RUNNING) {
                thumbStatus = Status.PAUSED;
                thumb.pause();
            }
        }
    }
}
