package sqlite;

/**
 * Marks a wrapper around a database whose calls are reported to a query callback.
 */
public interface Database {
}
