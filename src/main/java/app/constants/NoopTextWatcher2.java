/*
 * TextWatcher that ignores every text change, before, during and after, so attaching it has no
 * effect on edits.
 */
package app.constants;

import android.text.Editable;
import android.text.TextWatcher;

public final class NoopTextWatcher2 implements TextWatcher {

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
