/*
 * Dismisses the given progress dialog when run; kind is stored, but every value reaches the same
 * default branch.
 */
package app.inventory.filter;

import android.app.ProgressDialog;

public final class DismissDialogRunnable implements Runnable {

    public final ProgressDialog dialog;

    public final int kind;

    public DismissDialogRunnable(ProgressDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        switch (kind) {
            default:
                dialog.dismiss();
                return;
        }
    }
}
