/*
 * Holds one SettableFuture, created with the runner, for its result.
 */
package work;

import androidx.work.impl.utils.futures.SettableFuture;

/**
 * Runs one piece of work; resultFuture settles with its result, or is cancelled when the work is.
 */
public final class WorkRunner {
    public final SettableFuture resultFuture = SettableFuture.create();
}
