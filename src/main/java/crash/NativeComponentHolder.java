/*
 * Atomic slot for a NativeComponent that is filled in after construction.
 */
package crash;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the native component, which arrives later than the holder is built.
 */
public final class NativeComponentHolder {
    /**
     * Null until set, so readers must check for null.
     */
    public final AtomicReference<NativeComponent> component = new AtomicReference<>(null);
}
