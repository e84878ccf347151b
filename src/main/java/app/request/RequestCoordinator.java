/*
 * Contract a parent uses to grant permission to child requests and to hear of their success or
 * failure, with a shared status enum.
 */
package app.request;

public interface RequestCoordinator {
    boolean isResourceSet();

    boolean canSetImage(Request request);

    void onRequestSuccess(Request request);

    boolean canNotifyStatusChanged(Request request);

    void onRequestFailed(Request request);

    RequestCoordinator getRoot();

    boolean canNotifyCleared(Request request);

    enum Status {
        /**
         * Only SUCCESS and FAILED report isComplete true; RUNNING, PAUSED and CLEARED are
         * unfinished.
         */
        RUNNING(false),
        PAUSED(false),
        CLEARED(false),
        SUCCESS(true),
        FAILED(true);

        private final boolean isComplete;

        Status(boolean isComplete) {
            this.isComplete = isComplete;
        }

        public boolean isComplete() {
            return this.isComplete;
        }
    }
}
