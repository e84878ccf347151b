/*
 * Static-only helpers that build square flexbox parameters, read snapshot children as strings, and
 * form a database path from an id saved in shared preferences. g and p have identical bodies.
 */
package android.support.v4.media;

import android.content.SharedPreferences;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

/** Shared call sequences for layout parameters, database snapshots and references. */
public final class b {

    private b() {
    }

    /** Returns square layout parameters of {@code size} with the given margins. */
    public static FlexboxLayout.LayoutParams a(int size, int left, int top, int right, int bottom) {
        // Margins are applied after construction, in the left, top, right, bottom order that
        // setMargins takes.
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(size, size);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /** Returns the text of the snapshot's {@code key} child. */
    public static String g(DataSnapshot snapshot, String key) {
        // Throws NullPointerException when the child is absent, since getValue then returns null.
        return snapshot.child(key).getValue().toString();
    }

    /**
     * Returns {@code ref/<stored id>/<child>}, where the id is read from {@code prefs} under
     * {@code prefKey}, or {@code defValue} when unset.
     */
    public static DatabaseReference k(SharedPreferences prefs, String prefKey, String defValue,
            DatabaseReference ref, String child) {
        // Two child steps are added under ref, e.g. with prefKey unset and defValue "others" the
        // result is ref/others/child.
        return ref.child(prefs.getString(prefKey, defValue)).child(child);
    }

    /** Returns the text of the snapshot's {@code key} child. */
    public static String p(DataSnapshot snapshot, String key) {
        return snapshot.child(key).getValue().toString();
    }
}
