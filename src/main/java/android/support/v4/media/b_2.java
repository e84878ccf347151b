/*
 * Static-only helpers covering flexbox parameters, string building, snapshot reads, a
 * preference-keyed database path, debug logging and check-box state. Each wraps one short fixed
 * call sequence that callers share, and none keeps state between calls.
 */
package android.support.v4.media;

import android.content.SharedPreferences;
import android.util.Log;
import android.widget.CompoundButton;

import com.google.android.flexbox.FlexboxLayout;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

/** Shared call sequences for layout parameters, strings, check boxes and the database. */
public final class b_2 {

    private b_2() {
    }

    /** Returns square layout parameters of {@code size} with the given margins. */
    public static FlexboxLayout.LayoutParams a(int size, int left, int top, int right, int bottom) {
        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(size, size);
        params.setMargins(left, top, right, bottom);
        return params;
    }

    /** Appends {@code first} and {@code second} to {@code builder} and returns its text. */
    public static String f(StringBuilder builder, String first, String second) {
        // The builder is changed in place, so the returned text includes what it already held,
        // e.g. a builder holding "a" with "b" and "c" returns "abc".
        builder.append(first);
        builder.append(second);
        return builder.toString();
    }

    /** Returns the text of the snapshot's {@code key} child. */
    public static String g(DataSnapshot snapshot, String key) {
        return snapshot.child(key).getValue().toString();
    }

    /** Returns a new builder holding {@code start}. */
    public static StringBuilder h(String start) {
        // Unlike f, this starts a fresh builder each time; passing its result to f gives start,
        // first and second joined in order.
        return new StringBuilder(start);
    }

    /**
     * Returns {@code ref/<stored id>/<child>}, where the id is read from {@code prefs} under
     * {@code prefKey}, or {@code defValue} when unset.
     */
    public static DatabaseReference k(SharedPreferences prefs, String prefKey, String defValue,
            DatabaseReference ref, String child) {
        // The preference is read on every call, so a changed stored id shows up in the next path
        // built.
        return ref.child(prefs.getString(prefKey, defValue)).child(child);
    }

    /** Logs {@code prefix} followed by {@code value} under {@code tag}. */
    public static void l(String prefix, int value, String tag) {
        // Concatenation turns value into decimal text, e.g. prefix "count " with 3 logs "count 3".
        Log.d(tag, prefix + value);
    }

    /** Sets the first two boxes to the given states and returns whether {@code last} is checked. */
    public static boolean n(CompoundButton first, boolean firstChecked, CompoundButton second,
            boolean secondChecked, CompoundButton last) {
        // The setters run before the read, so the read sees the new states, e.g. passing second
        // again as last yields secondChecked.
        first.setChecked(firstChecked);
        second.setChecked(secondChecked);
        return last.isChecked();
    }

    /** Returns the text of the snapshot's {@code key} child. */
    public static String p(DataSnapshot snapshot, String key) {
        // Same body as g; an absent child throws NullPointerException at toString.
        return snapshot.child(key).getValue().toString();
    }
}
