/*
 * Static-only helpers that build a database path from a snapshot's key and compare a widget's text
 * or selection against expected strings.
 */
package android.support.v4.media;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

import java.util.List;

/** Shared call sequences for database references, check boxes, text fields and spinners. */
public final class c {

    private c() {
    }

    /** Returns {@code ref/<snapshot key>/<child>}. */
    public static DatabaseReference k(DataSnapshot snapshot, DatabaseReference ref, String child) {
        // The snapshot's own key becomes the path segment, e.g. a snapshot keyed "x1" gives
        // ref/x1/child.
        return ref.child(snapshot.getKey()).child(child);
    }

    /** Removes the box's label from {@code list}. */
    public static void l(CheckBox box, List<String> list) {
        // remove(Object) drops only the first equal label and does nothing when the label is
        // absent.
        list.remove(box.getText().toString());
    }

    /** Returns whether the field's text equals {@code value}. */
    public static boolean n(EditText field, String value) {
        // The comparison is exact and case-sensitive, with no trimming of the field text.
        return field.getText().toString().equals(value);
    }

    /** Returns whether the spinner's selected item reads {@code value}. */
    public static boolean o(Spinner spinner, String value) {
        // getSelectedItem returns null when nothing is selected, which makes toString throw.
        return spinner.getSelectedItem().toString().equals(value);
    }
}
