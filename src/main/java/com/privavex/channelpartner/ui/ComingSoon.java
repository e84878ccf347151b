/*
 * Inflates activity_coming_soon after MainActivity2's own setup, then looks up the
 * coming_soon_animation text view.
 */
package com.privavex.channelpartner.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

public class ComingSoon extends MainActivity2 {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView (R.layout.activity_coming_soon);
        TextView txt = findViewById(R.id.coming_soon_animation);
    }
}
