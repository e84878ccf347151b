/*
 * Forwards only failed completions to an OnFailureListener through the executor; a cancelled task
 * does not count as failed.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import callbacks.DispatchRunnable;

/**
 * Helper for calling {@link OnFailureListener#onFailure(java.lang.Exception)} on the right executor
 *
 * @param <TResult> The Task's result type
 */
public final class OnFailureDispatcher<TResult> implements OnCompleteListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();

    @Nullable
    @GuardedBy("mLock")
    public OnFailureListener listener;

    public OnFailureDispatcher(Executor executor, OnFailureListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // A task that is neither successful nor cancelled is treated as failed, so cancellation
        // never reaches the failure listener.
        if (!task.isSuccessful() && !task.isCanceled()) {
            synchronized (lock) {
                if (listener == null) {
                    return;
                }
            }
            // If no listener is set, the method returns before posting; otherwise this dispatcher
            // and the task go to DispatchRunnable with 6, and the listener call happens on the
            // executor's thread.
            executor.execute(new DispatchRunnable(this, task, 6, null));
        }
    }
}
