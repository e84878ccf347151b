/*
 * Keeps a reference to one host Activity, set once at construction.
 */
package navigation;

import android.app.Activity;

/**
 * Holds the screen whose back action a dialog button repeats (MultiDialogClickListener mode 4).
 */
public final class BackPressHandler {
    public final Activity host;

    public BackPressHandler(Activity host) {
        this.host = host;
    }
}
