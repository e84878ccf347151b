/*
 * Confirms status changes on the lead's spinner. While the activity's gate is off, it only records
 * the position, so programmatic selections pass without a prompt. While the gate is on, a new
 * position opens a Yes/No dialog: Yes hands the position to StatusConfirmClickListener, and No
 * restores the previous selection.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;

public final class StatusSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ActivityLeadDetails2 activity;

    /**
     * Starts invalid, so the first gated selection always prompts, and No restores nothing until a
     * position has been recorded.
     */
    private int lastPosition = AdapterView.INVALID_POSITION;

    public StatusSelectionListener(ActivityLeadDetails2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (activity.statusListenerActive) {
            if (position == lastPosition) {
                return;
            }
            final int previous = lastPosition;
            lastPosition = position;
            AlertDialog.Builder build = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
            build.setTitle("Lead Status Change");
            build.setMessage("Are you sure you want to change the lead status?");
            build.setPositiveButton("Yes", new StatusConfirmClickListener(this, position));
            // The negative button puts the spinner back on the previous selection.
            build.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (previous != AdapterView.INVALID_POSITION) {
                        // lastPosition is restored before setSelection, so the callback that
                        // follows matches it and returns without prompting again.
                        lastPosition = previous;
                        parent.setSelection(previous);
                    }
                }
            });
            build.setIcon(R.drawable.icon_white);
            build.show();
        } else {
            lastPosition = position;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
