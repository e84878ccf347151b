/*
 * Runs a ContinueWithExecutor's continuation for one finished task on whichever thread executes
 * this runnable, then settles the executor's nextTask with the continuation's value or with the
 * failure. Only the default branch exists, so every mode takes this path. nextTask is settled
 * exactly once on each path, and each early return prevents a second setResult or setException.
 */
package app.tasks;

import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

/**
 * Runs the work of a task helper for one completed task; mode picks the work.
 * Mode 0: a ContinueWithExecutor runs its continuation and settles its next task with the result.
 */
public final class ContinuationRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Task task;

    public ContinuationRunnable(Object owner, Task task, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.task = task;
    }

    @Override
    public final void run() {
        switch (mode) {
            default:
                ContinueWithExecutor forwarder = (ContinueWithExecutor) owner;
                // A cancelled task is passed on as a CancellationException, because
                // TaskCompletionSource cannot be cancelled after creation.
                if (task.isCanceled()) {
                    forwarder.nextTask.setException(new java.util.concurrent.CancellationException());
                    return;
                }
                Object result;
                try {
                    // The continuation receives the whole finished task, so one that calls
                    // getResult on a failed task throws RuntimeExecutionException, which is
                    // handled just below.
                    result = forwarder.continuation.then(task);
                } catch (RuntimeExecutionException e) {
                    // The continuation read a failed result: the task's own exception is passed on.
                    if (e.getCause() instanceof Exception) {
                        forwarder.nextTask.setException((Exception) e.getCause());
                    } else {
                        forwarder.nextTask.setException(e);
                    }
                    return;
                } catch (Exception e) {
                    forwarder.nextTask.setException(e);
                    return;
                }
                forwarder.nextTask.setResult(result);
        }
    }
}
