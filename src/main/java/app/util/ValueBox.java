/*
 * Mutable, serializable holder of one value of type T whose toString prints that value.
 */
package app.util;

import java.io.Serializable;

public final class ValueBox<T> implements Serializable {
    public T value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
