package sqlite;

/**
 * Marks a wrapper around a statement whose calls are reported to a query callback.
 */
public interface Statement {
}
