/*
 * Cancels the given AlertDialog when a view is clicked, which also runs any cancel listener set on
 * the dialog. Both type branches do the same, so type does not change behaviour.
 */
package ui.widget;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final androidx.appcompat.app.AlertDialog dialog;
    public final int type;

    public DismissClickListener(androidx.appcompat.app.AlertDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                this.dialog.cancel();
                return;
            default:
                this.dialog.cancel();
                return;
        }
    }
}
