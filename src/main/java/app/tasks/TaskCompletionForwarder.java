package app.tasks;

import java.util.concurrent.Executor;

import callbacks.DispatchRunnable;

/**
 * Runs a task-returning continuation on the given executor and forwards the
 * outcome of the returned task to the next task.
 *
 * @param <TResult>       The first task's type result
 * @param <TContinuationResult> The continuation's type result
 */
public final class TaskCompletionForwarder<TResult, TContinuationResult> implements OnSuccessListener<TContinuationResult>, FilterFragment, OnCanceledListener, LeadDetailsFragment {
    public final Executor executor;
    public final Continuation<TResult, MessageModel<TContinuationResult>> continuation;
    public final TaskCompletionSource<TContinuationResult> nextTask;

    public TaskCompletionForwarder(Executor executor, Continuation<TResult, MessageModel<TContinuationResult>> continuation, TaskCompletionSource<TContinuationResult> nextTask) {
        this.executor = executor;
        this.continuation = continuation;
        this.nextTask = nextTask;
    }

    @Override
    public final void onComplete(final MessageModel task) {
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
        this.nextTask.setCanceled();
    }
}
