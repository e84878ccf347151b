/*
 * Dialog click listener bound to a leads fragment and a kind number. Every click, whatever the
 * button or kind, dismisses the dialog.
 */
package listeners;

import android.content.DialogInterface;

import app.home.LeadsFragment;

/**
 * Dialog button of the leads screen. Kind 4 is the Cancel button of the filter dialog: it closes
 * the dialog and leaves the list and the saved filter choices as they are.
 */
public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final LeadsFragment fragment;
    public final int kind;

    public DialogButtonListener(LeadsFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Dismissing is all a click does, so the list behind the dialog is left as it was.
        dialog.dismiss();
    }
}
