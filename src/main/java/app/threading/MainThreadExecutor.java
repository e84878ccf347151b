/*
 * TaskPoster whose post() runs commands one at a time, in submission order, on the wrapped
 * executor through a SerialExecutorImpl. It also keeps a main-looper Handler and an executor that
 * posts to it, for work that must reach the main thread.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

import androidx.work.impl.utils.SerialExecutorImpl;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements TaskPoster {
    public final SerialExecutorImpl executor;
    public final MainHandlerExecutor callbackHelper;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Runs the given commands on the main thread.
    final class MainHandlerExecutor implements Executor {
        @Override
        public void execute(Runnable command) {
            mainHandler.post(command);
        }
    }

    public MainThreadExecutor(Executor executor) {
        // The wrapper serialises commands, so the next one starts only after the previous one
        // finishes, even when the given executor has many threads.
        this.executor = new SerialExecutorImpl(executor);
        this.callbackHelper = new MainHandlerExecutor();
    }

    @Override
    public final void post(Runnable command) {
        // Runs on the serial executor, not on the main thread.
        executor.execute(command);
    }
}
