/*
 * Static-only helpers that move text between form widgets, lists, maps and the database: check-box
 * labels go into lists, and field text goes into builders, maps or a reference. Snapshot child
 * values are added to lists.
 */
package android.support.v4.media;

import android.widget.CheckBox;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.List;
import java.util.Map;

/** Shared call sequences for check boxes, text fields and database snapshots. */
public final class a_2 {

    private a_2() {
    }

    /** Adds the box's label to {@code list}. */
    public static void o(CheckBox box, List<String> list) {
        // List.add keeps duplicates, so calling o twice for the same box adds its label twice.
        list.add(box.getText().toString());
    }

    /** Appends the field's text and then {@code suffix} to {@code builder}. */
    public static void p(EditText field, StringBuilder builder, String suffix) {
        builder.append(field.getText().toString());
        builder.append(suffix);
    }

    /** Stores the field's text in {@code map} under {@code key}. */
    public static void q(EditText field, Map<String, String> map, String key) {
        map.put(key, field.getText().toString());
    }

    /** Writes the field's text to {@code ref}. */
    public static void r(EditText field, DatabaseReference ref) {
        // setValue replaces whatever the reference held with the field's current text, stored as a
        // string.
        ref.setValue(field.getText().toString());
    }

    /** Adds the text of the snapshot's {@code key} child to {@code list}. */
    public static void t(DataSnapshot snapshot, String key, List<String> list) {
        // An absent child has a null value, so toString throws before anything is added to the
        // list.
        list.add(snapshot.child(key).getValue().toString());
    }
}
