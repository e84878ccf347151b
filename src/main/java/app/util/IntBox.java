/*
 * Mutable, serializable int holder whose toString prints the held value.
 */
package app.util;

import java.io.Serializable;

public final class IntBox implements Serializable {
    public int value;

    @Override
    public final String toString() {
        return String.valueOf(this.value);
    }
}
