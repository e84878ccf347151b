/*
 * Stateless dialog button handler that cancels its dialog; the one shared instance serves any
 * number of dialogs.
 */
package app.constants;

import android.content.DialogInterface;

public final class CancelListener
        implements DialogInterface.OnClickListener {
    public static final CancelListener instance = new CancelListener();

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
