/*
 * Calls the dispatcher's cancel listener on whatever thread runs it, while holding the
 * dispatcher's lock so the listener is read and called under that lock; a null listener is
 * skipped.
 */
package app.tasks;

import com.google.android.gms.tasks.OnCanceledListener;

public final class CancelNotifier implements Runnable {
    public final OnCanceledDispatcher dispatcher;

    @Override
    public final void run() {
        synchronized (this.dispatcher.lock) {
            OnCanceledListener listener = this.dispatcher.listener;
            if (listener != null) {
                listener.onCanceled();
            }
        }
    }

    public CancelNotifier(OnCanceledDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
