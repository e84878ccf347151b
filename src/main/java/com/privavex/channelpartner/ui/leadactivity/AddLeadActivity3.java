/*
 * Shows the activity_add_lead3 layout on creation; it binds no views and attaches no listeners of
 * its own.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.os.Bundle;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

public class AddLeadActivity3 extends MainActivity2 {


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead3);
    }
}
