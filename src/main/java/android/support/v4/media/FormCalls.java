/*
 * Static-only helper that snapshots a field's text into a string map; putting the same key twice
 * keeps only the later text.
 */
package android.support.v4.media;

import android.widget.EditText;

import java.util.Map;

/** Shared call sequence for form fields. */
public final class FormCalls {

    private FormCalls() {
    }

    /** Stores the field's text in {@code map} under {@code key}. */
    public static void putText(EditText field, Map<String, String> map, String key) {
        map.put(key, field.getText().toString());
    }
}
