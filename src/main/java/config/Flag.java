/*
 * A named mutable value; getValue returns the last value assigned.
 */
package config;

/**
 * A named settings flag with the value it currently holds.
 */
public final class Flag {
    public final String name;
    /**
     * Volatile, so a write on one thread is visible to getValue on any other.
     */
    public volatile Object value;

    public Flag(String name, Object defaultValue) {
        this.name = name;
        this.value = defaultValue;
    }

    public Object getValue() {
        return value;
    }
}
