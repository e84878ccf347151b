/*
 * Delivers a finished task's result to the OnSuccessListener held by an OnSuccessDispatcher,
 * reading that listener under the dispatcher's lock.
 */
package callbacks;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import app.tasks.OnSuccessDispatcher;

/**
 * Runs the work of a task listener helper for one completed task; mode picks the work.
 * Mode 9: an OnSuccessDispatcher hands a successful task's result to its listener.
 */
public final class ListenerRunnable implements Runnable {
    public final int mode;
    public final Object owner;
    public final Task task;
    public final Object extra;

    public ListenerRunnable(Object owner, Task task, int mode, Object extra) {
        this.mode = mode;
        this.owner = owner;
        this.task = task;
        this.extra = extra;
    }

    @Override
    public final void run() {
        // There is no case label, so every mode, not only 9, takes this branch; extra is never
        // read.
        switch (mode) {
            default:
                OnSuccessDispatcher dispatcher = (OnSuccessDispatcher) owner;
                // Failed and cancelled tasks are skipped here; the listener sees only results.
                if (!task.isSuccessful() || task.isCanceled()) {
                    return;
                }
                // Because the call is made while holding the lock, a listener cleared under the
                // same lock is either called in full or not called at all.
                synchronized (dispatcher.lock) {
                    OnSuccessListener listener = dispatcher.listener;
                    if (listener != null) {
                        listener.onSuccess(task.getResult());
                    }
                }
        }
    }
}
