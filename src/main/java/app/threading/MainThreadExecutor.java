package app.threading;

import android.os.Handler;
import android.os.Looper;

import h2.n_2;

import java.util.concurrent.Executor;

public final class MainThreadExecutor implements TaskPoster {
    public final n_2 executor;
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
        this.executor = new n_2(executor);
        this.callbackHelper = new MainHandlerExecutor();
    }

    @Override
    public final void post(Runnable command) {
        executor.execute(command);
    }
}
