/*
 * Click listener that closes the given dialog; mode 0, mode 1 and any other value all reach the
 * same dismiss call, so mode does not change the result.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public final int mode;

    public DismissClickListener2(Dialog dialog, int mode) {
        this.mode = mode;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        switch (mode) {
            case 0:
                dialog.dismiss();
                break;
            case 1: {
                dialog.dismiss();
                break;
            }
            default:
                dialog.dismiss();
        }
    }
}
