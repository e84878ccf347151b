package sqlite;

/**
 * Marks a wrapper around a program whose calls are reported to a query callback.
 */
public interface Program {
}
