/*
 * Hands each completed task to a ListenerRunnable on the executor, provided a success listener is
 * set at completion time.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

import callbacks.ListenerRunnable;

/**
 * Helper for notifying a {@link OnSuccessListener} on the right executor whenever a task completes.
 *
 * @param <TResult> The Task's result type
 */
public final class OnSuccessDispatcher<TResult> implements OnCompleteListener<TResult> {
    public final Executor executor;
    public final Object lock = new Object();
    @Nullable
    @GuardedBy("mLock")
    public OnSuccessListener<TResult> listener;

    public OnSuccessDispatcher(Executor executor, OnSuccessListener<TResult> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    @Override
    public void onComplete(Task<TResult> task) {
        // The outcome is not checked here: if a listener is set, every completion, successful or
        // not, is passed to ListenerRunnable.
        synchronized (this.lock) {
            if (this.listener == null) {
                return;
            }
        }
        // Posting happens outside the lock, so the executor may run the ListenerRunnable on
        // another thread after this returns.
        this.executor.execute(new ListenerRunnable(this, task, 9, null));
    }
}
