/*
 * Implements sqlite.Program and holds one raw ArrayList, items, read by TripleArgDispatchRunnable
 * mode 0.
 */
package app.task;

import java.util.ArrayList;

public final class ListHolder implements sqlite.Program {
  public ArrayList items;
}
