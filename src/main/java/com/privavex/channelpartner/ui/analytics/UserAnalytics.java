/*
 * Shows the activity_user_analytics layout on top of MainActivity2, adding no data loading,
 * listeners or state of its own.
 */
package com.privavex.channelpartner.ui.analytics;

import android.os.Bundle;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

public class UserAnalytics extends MainActivity2 {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_analytics);
    }
}
