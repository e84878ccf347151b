package com.privavex.channelpartner.ui.leadactivity;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;

/**
 * Spinner listener for the lead status. Selections raise a confirmation dialog, and nothing is
 * written unless OK is pressed.
 */
public final class StatusSelectionListener implements AdapterView.OnItemSelectedListener {
    public final ActivityLeadDetails2 activity;

    public StatusSelectionListener(ActivityLeadDetails2 activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This is false while the snapshot handler sets the spinner in code, so the dialog is not
        // raised then. If it is still null, unboxing throws.
        if (activity.statusListenerActive) {
            AlertDialog.Builder build = new AlertDialog.Builder(activity, R.style.AlertDialogCustom);
            build.setTitle("Lead Status Change");
            build.setMessage("Are you sure you want to change the lead status?");
            build.setPositiveButton("Yes", new StatusConfirmClickListener(this, position));
            // The negative button has no listener, so Cancel only closes the dialog and the
            // spinner keeps the new selection.
            build.setNegativeButton("No", null);
            build.setIcon(R.drawable.icon_white);
            build.show();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
