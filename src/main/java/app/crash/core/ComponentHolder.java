/*
 * The AtomicReference lets one thread set the component while others read it without locking; it
 * reads null until set.
 */
package app.crash.core;

import java.util.concurrent.atomic.AtomicReference;

import app.crash.components.CrashComponent;

/** Holds the native crash component; empty until the deferred component arrives. */
public final class ComponentHolder {
    public final AtomicReference<CrashComponent> component = new AtomicReference<>();
}
