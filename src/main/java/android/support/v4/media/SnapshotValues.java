/*
 * Static-only helper that reads one snapshot child as a string; an absent child has a null value,
 * so the toString call throws.
 */
package android.support.v4.media;

import com.google.firebase.database.DataSnapshot;

/** Shared call sequence for database snapshots. */
public final class SnapshotValues {

    private SnapshotValues() {
    }

    /** Returns the text of the snapshot's {@code key} child. */
    public static String childString(DataSnapshot snapshot, String key) {
        return snapshot.child(key).getValue().toString();
    }
}
