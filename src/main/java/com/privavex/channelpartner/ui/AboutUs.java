/*
 * Screen that only inflates activity_about_us, after MainActivity2's own onCreate has run.
 */
package com.privavex.channelpartner.ui;

import android.os.Bundle;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

public class AboutUs extends MainActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);

    }
}
