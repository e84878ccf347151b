/*
 * One process-wide cached pool that reuses idle threads and creates new ones when all of them are
 * busy.
 */
package app.concurrent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Shared background executor. */
public final class BackgroundExecutors {
    public static final ExecutorService DEFAULT = Executors.newCachedThreadPool();

    private BackgroundExecutors() {
    }
}
