package com.privavex.channelpartner.ui.leadactivity;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.d_2;

import com.privavex.channelpartner.R;

/**
 * Opens a confirmation dialog only when statusChangeAllowed is true. A selection made while it is
 * false does nothing.
 */
public final class StatusSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ActivityLeadDetails details;

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // A null statusChangeAllowed would throw on unboxing. ActivityLeadDetails only assigns it
        // once a lead snapshot with a mobile arrives.
        if (details.statusChangeAllowed){
            d_2.a_2 alertDialogBuilder = new d_2.a_2(details,
                    R.style.AlertDialogCustom);
            //set dialog message
            AlertController.b_2 alertParams = alertDialogBuilder.a;
            alertParams.e = "Lead Status Change";
            alertParams.g = "Are you sure you want to change the lead status?";
            alertParams.l = true;
            alertDialogBuilder.d(new StatusChangeDialogListener(
                    StatusSpinnerListener.this, position));
            alertDialogBuilder.b(null);
            alertDialogBuilder.a.c = R.drawable.icon_white;
            alertDialogBuilder.g();
        }
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {

    }

    public StatusSpinnerListener(ActivityLeadDetails details) {
        this.details = details;
    }
}
