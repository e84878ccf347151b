/*
 * Screen that only inflates activity_coming_soon4, after MainActivity2's own onCreate has run.
 */
package com.privavex.channelpartner.ui;

import android.os.Bundle;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

public class ComingSoon4 extends MainActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coming_soon4);
    }
}
