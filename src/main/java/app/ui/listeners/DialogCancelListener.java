/*
 * Cancels the AlertDialog it holds when a view is clicked; kind selects one of two branches, and
 * both make the same cancel call, so every kind value behaves the same.
 */
package app.ui.listeners;

import android.app.Dialog;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.ui.usermanagement.UserActivity;

public final class DialogCancelListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                this.dialog.cancel();
                return;
            default:
                {
                    dialog.cancel();
                    return;
                }
        }
    }

    public DialogCancelListener(AlertDialog dialog, int kind) {
        this.kind = kind;
        this.dialog = dialog;
    }
}
