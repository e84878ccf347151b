/*
 * Carries one completed Task into the helper stored as owner, and the mode chosen at construction
 * decides how owner is cast. For mode 6 the task's exception is passed on. For every other mode
 * the continuation runs and the Task it returns is hooked back to the same forwarder, so the
 * forwarder later completes nextTask from that task's outcome.
 */
package callbacks;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.RuntimeExecutionException;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import app.tasks.OnFailureDispatcher;
import app.tasks.TaskCompletionForwarder;

/**
 * Runs the work of a task helper for one completed task; mode picks the work.
 * Mode 5: a TaskCompletionForwarder runs its continuation and listens to the task it returns.
 * Mode 6: an OnFailureDispatcher hands the task's exception to its listener.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Runs listener calls on the thread that completes the returned task.
     */
    public static final Executor IMMEDIATE = new Executor() {
        @Override
        public void execute(Runnable command) {
            command.run();
        }
    };

    public final int mode;
    public final Object owner;
    public final Task task;
    public final Object extra;

    public DispatchRunnable(Object owner, Task task, int mode, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.task = task;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // Only 6 is tested, so mode 5 and any other value take the continuation branch; extra is
        // never read.
        switch (mode) {
            case 6:
                OnFailureDispatcher dispatcher = (OnFailureDispatcher) owner;
                // The listener is read and called under the lock, so a listener removed meanwhile
                // is not called.
                synchronized (dispatcher.lock) {
                    OnFailureListener listener = dispatcher.listener;
                    if (listener != null) {
                        listener.onFailure(task.getException());
                    }
                }
                return;
            default:
                TaskCompletionForwarder forwarder = (TaskCompletionForwarder) owner;
                Task next;
                try {
                    next = (Task) forwarder.continuation.then(task);
                } catch (RuntimeExecutionException e) {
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
                // The continuation must return a Task; null fails the chain through the
                // forwarder's own failure handler with a NullPointerException.
                if (next == null) {
                    forwarder.onFailure(new NullPointerException("Continuation returned null"));
                    return;
                }
                // All three outcomes go back to the forwarder, which serves as the success,
                // failure and cancel listener, and IMMEDIATE runs them on the completing thread
                // with no thread switch.
                next.addOnSuccessListener(IMMEDIATE, forwarder);
                next.addOnFailureListener(IMMEDIATE, forwarder);
                next.addOnCanceledListener(IMMEDIATE, forwarder);
        }
    }
}
