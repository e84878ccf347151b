/*
 * Shows the activity_lead_management layout as a plain AppCompatActivity, with no data loading,
 * listeners or state of its own.
 */
package com.privavex.channelpartner.ui.analytics;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.privavex.channelpartner.R;

public class LeadManagement extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_management);
    }
}
