/*
 * Holds a shared Provider that returns null; OptionalProvider starts with it as its delegate.
 */
package components;

import com.google.firebase.inject.Provider;

/**
 * The placeholder an OptionalProvider delegates to until a real provider is given.
 */
public final class EmptyProviders {
    public static final Provider EMPTY = () -> null;
}
