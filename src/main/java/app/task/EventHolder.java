/*
 * Implements sqlite.Statement and holds only a public Store.Callback named store.
 */
package app.task;

public final class EventHolder implements sqlite.Statement {
  public Store.Callback store;
}
