/*
 * Holds one static map, shared by all code, from a group id to a set of operation ids.
 */
package app.work;

import java.util.HashMap;
import java.util.HashSet;

/** A tracked background operation; idGroups maps a group id to the operation ids in it. */
public final class TrackedOperation {
    public static final HashMap<Integer, HashSet<Integer>> idGroups = new HashMap<>();
}
