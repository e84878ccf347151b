/*
 * Static-only helpers that read a database snapshot's child value as text and build square flexbox
 * layout parameters.
 */
package android.support.v4.media;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.database.DataSnapshot;

/** Shared call sequences for database snapshots and layout parameters. */
public final class SharedCalls {

    private SharedCalls() {
    }

    /** Returns the text of the snapshot's {@code key} child. */
    public static String childText(DataSnapshot snapshot, String key) {
        // getValue returns null for an absent child, so toString then throws NullPointerException;
        // callers need the key to exist.
        return snapshot.child(key).getValue().toString();
    }

    /** Returns square layout parameters of {@code size} with the given margins. */
    public static FlexboxLayout.LayoutParams layoutParams(int size, int left, int top, int right,
            int bottom) {
        // Width and height both come from size, e.g. size 120 gives a 120 by 120 box before
        // margins.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(size, size);
        params.setMargins(left, top, right, bottom);
        return params;
    }
}
