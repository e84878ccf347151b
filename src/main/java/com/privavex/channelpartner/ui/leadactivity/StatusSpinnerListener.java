/*
 * Asks for confirmation before a spinner selection changes the lead's status. Android also reports
 * selections made in code, so the dialog opens only while the activity's statusChangeAllowed flag
 * is true. Yes hands the chosen position to StatusChangeDialogListener, and No just closes the
 * dialog.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;

public final class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ActivityLeadDetails details;

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The flag must be non-null here because it is unboxed.
        if (details.statusChangeAllowed){
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(details,
                    R.style.AlertDialogCustom);
            //set dialog message
            alertDialogBuilder.setTitle("Lead Status Change");
            alertDialogBuilder.setMessage("Are you sure you want to change the lead status?");
            // Back or a tap outside closes the dialog without any write.
            alertDialogBuilder.setCancelable(true);
            alertDialogBuilder.setPositiveButton("Yes", new StatusChangeDialogListener(
                    StatusSpinnerListener.this, position));
            alertDialogBuilder.setNegativeButton("No", null);
            alertDialogBuilder.setIcon(R.drawable.icon_white);
            alertDialogBuilder.show();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

    public StatusSpinnerListener(ActivityLeadDetails details) {
        this.details = details;
    }
}
