/*
 * Positive button of the status change dialog. It writes the spinner's selected name as
 * status_name and position + 1 as status, then reads status_list once so StatusUpdateCallback can
 * add missing stage entries.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.content.DialogInterface;

public final class StatusConfirmClickListener implements DialogInterface.OnClickListener {
    public final StatusSelectionListener selectionListener;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int whichButton) {
        selectionListener.activity.leadRef
            .child("status_name")
            .setValue(selectionListener.activity.statusSpinner.getSelectedItem());
        // status is stored as a string counted from one, so position 2 is written as 3.
        selectionListener.activity.leadRef
            .child("status")
            .setValue("" + (position + 1));

        selectionListener.activity.leadRef
            .child("status_list")
            .addListenerForSingleValueEvent(new StatusUpdateCallback(this));
    }

    public StatusConfirmClickListener(StatusSelectionListener selectionListener, int position) {
        this.selectionListener = selectionListener;
        this.position = position;
    }
}
