package app.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

/**
 * Runs a continuation on the given executor once the previous task has completed.
 *
 * @param <TResult>       The first task's type result
 * @param <TContinuationResult> The continuation's type result
 */
public final class ContinueWithExecutor<TResult, TContinuationResult> implements OnCompleteListener<TResult> {
    public final Executor executor;
    public final Continuation<TResult, TContinuationResult> continuation;
    public final TaskCompletionSource<TContinuationResult> nextTask;

    public ContinueWithExecutor(Executor executor, Continuation<TResult, TContinuationResult> continuation, TaskCompletionSource<TContinuationResult> nextTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.nextTask = nextTask;
    }

    @Override
    public final void onComplete(final Task<TResult> task) {
        // Hands the completed task to the executor so the continuation runs there and not on the
        // completing thread. The 0 selects which work ContinuationRunnable performs for this
        // holder.
        this.executor.execute(new ContinuationRunnable(this, task, 0));
    }
}
