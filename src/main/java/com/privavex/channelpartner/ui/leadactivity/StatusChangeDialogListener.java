/*
 * Runs when the user confirms a status change. It writes the spinner's current item as status_name
 * and the 1-based position as status, then reads the lead's status_list once so StatusListWriter
 * can add the missing entries.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.content.DialogInterface;

public final class StatusChangeDialogListener implements DialogInterface.OnClickListener {
    public final StatusSpinnerListener spinnerListener;
    public final int position;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        spinnerListener.details.leadRef.child("status_name").setValue(spinnerListener.details.statusSpinner.getSelectedItem());
        // Stored as a 1-based string: position 2 is written as "3".
        spinnerListener.details.leadRef.child("status").setValue("" + (position + 1) + "");
        spinnerListener.details.leadRef.child("status_list").addListenerForSingleValueEvent(new StatusListWriter(StatusChangeDialogListener.this));
    }

    public StatusChangeDialogListener(StatusSpinnerListener spinnerListener, int pos) {
        this.spinnerListener = spinnerListener;
        position = pos;
    }
}
