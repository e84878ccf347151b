/*
 * Dialog button listener that only dismisses its dialog, whatever button was pressed; having no
 * state, one shared INSTANCE serves all callers.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener
{
    public static final DismissClickListener INSTANCE;
    
    static {
        INSTANCE = new DismissClickListener();
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        dialogInterface.dismiss();
    }
}
