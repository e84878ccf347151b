/*
 * Static-only helper; p writes the field text before the suffix, e.g. text "10" with suffix ","
 * adds "10," to the builder.
 */
package android.support.v4.media;

import android.widget.EditText;

/** Shared call sequence used by the lead screens. */
public final class a {

    private a() {
    }

    /** Appends the field's text and then {@code suffix} to {@code builder}. */
    public static void p(EditText field, StringBuilder builder, String suffix) {
        builder.append(field.getText().toString());
        builder.append(suffix);
    }
}
