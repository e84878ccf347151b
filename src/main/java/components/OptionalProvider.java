/*
 * Forwards get() to the current delegate, starting with the null-returning EMPTY.
 */
package components;

import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

/**
 * A provider that may be given its real delegate later; until then it provides null, and the
 * handler waits to be told when the delegate arrives.
 */
public final class OptionalProvider implements Provider {
    public Deferred.DeferredHandler handler;
    /**
     * Volatile, so a delegate set on one thread is seen by get() on another without locking.
     */
    public volatile Provider delegate = EmptyProviders.EMPTY;

    @Override
    public Object get() {
        return delegate.get();
    }
}
