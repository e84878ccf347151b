/*
 * Shows the activity_add_lead_success layout and routes taps on the success_add_lead_btn view to a
 * ClickActionListener built with this activity and code 13.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.os.Bundle;
import android.widget.TextView;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;
import app.ui.listeners.ClickActionListener;

public class AddLeadSuccessActivity extends MainActivity2 {
    public static final int successFlag = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead_success);
        TextView addAnotherLeadBtn = findViewById(R.id.success_add_lead_btn);
        addAnotherLeadBtn.setOnClickListener(new ClickActionListener(
                AddLeadSuccessActivity.this, 13));
    }

}
