/*
 * Implements sqlite.Database; the dispatch runnables' SessionHolder branches call onEvent on its
 * store.
 */
package app.task;

public final class SessionHolder implements sqlite.Database {
  public Store.Callback store;
}
