/*
 * Forwards a cancelled task's completion to an OnCanceledListener through the executor; success
 * and failure are ignored.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCanceledListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.util.concurrent.Executor;

import javax.annotation.Nullable;
import javax.annotation.concurrent.GuardedBy;

/**
 * Helper for calling {@link OnCanceledListener#onCanceled()} on the right executor
 *
 * @param <TResult> The Task's result type
 */
public final class OnCanceledDispatcher<TResult> implements OnCompleteListener<TResult> {
  public final Executor executor;
  public final Object lock = new Object();

  @Nullable
  @GuardedBy("mLock")
  public OnCanceledListener listener;

  public OnCanceledDispatcher(Executor executor, OnCanceledListener listener) {
    this.executor = executor;
    this.listener = listener;
  }

  @Override
  public void onComplete(Task<TResult> task) {
    // The listener is checked under the lock, but the notifier is posted outside it.
    // CancelNotifier reads the public listener again under the same lock, so a listener cleared in
    // between is simply skipped.
    if (task.isCanceled()) {
      synchronized (lock) {
        if (listener == null) {
          return;
        }
      }
      executor.execute(new CancelNotifier(this));
    }
  }
}
