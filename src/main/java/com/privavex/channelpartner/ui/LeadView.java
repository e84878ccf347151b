/*
 * Turns a lead id from the launching intent into the lead screen. It checks the id, reads the lead
 * once from the group's "lead" node, then either forwards with the lead's name or shows a toast.
 * The activity finishes after every outcome of the lookup, including a cancelled read, so it never
 * stays in the back stack.
 */
package com.privavex.channelpartner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import app.notify.MainActivity2;

/**
 * Opened from a lead reminder (extra "lead_id"): looks the lead up and opens it on the lead
 * screen, ActivityLeadDetails3, which reads the id from its "id" extra. A reminder whose lead has
 * been deleted only gets a message.
 */
public class LeadView extends MainActivity2 {
    public static final int DEFAULT_VALUE = 0;
    public String leadId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        leadId = getIntent().getStringExtra("lead_id");
        // A null or empty id is refused before any database read.
        if (leadId == null || leadId.equals("")) {
            Toast.makeText(this, "Lead not found", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // groupRef comes from MainActivity2. This is a single read, so later edits to the lead do
        // not call back again.
        groupRef.child("lead").child(leadId).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Intent intent = new Intent(LeadView.this, ActivityLeadDetails3.class);
                    intent.putExtra("id", leadId);
                    // String.valueOf turns a missing name into the text "null" instead of failing.
                    intent.putExtra("lead_name", String.valueOf(snapshot.child("lead_name").getValue()));
                    startActivity(intent);
                } else {
                    Toast.makeText(LeadView.this, "Lead not found", Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches, so the lookup screen closes whether or not the lead
                // screen was started.
                finish();
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // A cancelled read closes the screen without any message.
                finish();
            }
        });
    }
}
