package app.tasks;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.concurrent.Executor;

import callbacks.DispatchRunnable;

/**
 * Runs a task-returning continuation on the given executor and forwards the
 * outcome of the returned task to the next task.
 *
 * @param <TResult>       The first task's type result
 * @param <TContinuationResult> The continuation's type result
 */
public final class TaskCompletionForwarder<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, OnFailureListener, OnCanceledListener, OnCompleteListener {
    public final Executor executor;
    public final Continuation<TResult, Task<TContinuationResult>> continuation;
    public final TaskCompletionSource<TContinuationResult> nextTask;

    public TaskCompletionForwarder(Executor executor, Continuation<TResult, Task<TContinuationResult>> continuation, TaskCompletionSource<TContinuationResult> nextTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.nextTask = nextTask;
    }

    @Override
    public final void onComplete(final Task task) {
        // Runs the continuation on the executor. This object is passed as the success, failure and
        // cancel listener, so the returned task's outcome flows back into nextTask.
        this.executor.execute(new DispatchRunnable(this, task, 5, null));
    }

    @Override
    public final void onSuccess(TContinuationResult result) {
        // Each of these three callbacks settles nextTask once, with the returned task's result,
        // exception or cancellation.
        this.nextTask.setResult(result);
    }

    @Override
    public final void onFailure(Exception e) {
        this.nextTask.setException(e);
    }

    @Override
    public final void onCanceled() {
        // TaskCompletionSource cannot be cancelled after creation, so the cancellation is passed
        // on as a CancellationException.
        this.nextTask.setException(new java.util.concurrent.CancellationException());
    }
}
