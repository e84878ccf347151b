/*
 * Shows a status picker for a lead passed in the intent. The spinner's choices are the names under
 * groups/<group_id>/customization/lead_status/status_list. A live value listener rebuilds that
 * list and reselects the lead's current status on every change. The listener and its reference are
 * held in fields so onDestroy can detach exactly that registration. The sub-status row starts
 * hidden, and the notes, calendar, call-tag and submit views are only looked up here.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import app.notify.MainActivity2;
import app.notify.StringListAdapter;

import app.leads2.Lead;

import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import com.google.firebase.database.DataSnapshot;

public class LeadStatus extends MainActivity2 {
    public DatabaseReference Database; // the group node, groups/<group_id>

    public Spinner statusSpinner;
    public StringListAdapter statusAdapter;
    public Lead lead = new Lead();
    /**
     * Backs statusAdapter directly. It is cleared and refilled in place so the adapter keeps
     * pointing at the same list object.
     */
    public ArrayList<String> statusList = new ArrayList<>();
    private DatabaseReference statusRef;
    private ValueEventListener statusListener;

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_lead_status);

        // Initialize views
        EditText callNotes = findViewById(com.privavex.channelpartner.R.id.call_notes);
        ImageView calendar = findViewById(com.privavex.channelpartner.R.id.calendar);
        statusSpinner = findViewById(com.privavex.channelpartner.R.id.status_spinner);
        Spinner subStatusSpinner = findViewById(com.privavex.channelpartner.R.id.sub_status_spinner);
        LinearLayout subStatusLayout = findViewById(com.privavex.channelpartner.R.id.sub_status_layout);
        subStatusLayout.setVisibility(View.GONE);
        MaterialButton addCallTag = findViewById(com.privavex.channelpartner.R.id.add_call_tag);
        EditText callTagText = findViewById(com.privavex.channelpartner.R.id.call_tag_txt);
        FlexboxLayout callTags = findViewById(com.privavex.channelpartner.R.id.call_tags);
        MaterialButton submitStatus = findViewById(com.privavex.channelpartner.R.id.submit_status);

        // Initialize status adapter and spinner
        statusAdapter = new StringListAdapter(getApplicationContext(), statusList);
        statusSpinner.setAdapter(statusAdapter);

        // Retrieve lead data from intent
        lead = (Lead) getIntent().getSerializableExtra("lead_model");

        // Fetch status list from database
        statusRef = Database.child("customization").child("lead_status");
        statusListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Clearing first keeps repeated change events from stacking entries. For example,
                // two updates of three statuses would otherwise leave six.
                statusList.clear();
                // Without a status_list child, the list stays empty and the spinner shows no
                // choices.
                if (snapshot.child("status_list").exists()) {
                    for (DataSnapshot ds : snapshot.child("status_list").getChildren())
                        android.support.v4.media.a_2.t(ds, "name", statusList);
                }

                // The adapter is refreshed before the selection, so the position is looked up and
                // set against the new entries.
                statusAdapter.notifyDataSetChanged();

                // Set spinner selection based on lead status
                int spinnerPosition = findSpinnerPosition(statusSpinner, String.valueOf(lead.getStatus_name()));
                statusSpinner.setSelection(spinnerPosition);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        };
        statusRef.addValueEventListener(statusListener);
    }

    @Override
    public void onDestroy() {
        // Removing the live listener stops further callbacks from reaching this screen's views
        // after it is destroyed.
        if (statusRef != null && statusListener != null) {
            statusRef.removeEventListener(statusListener);
        }
        super.onDestroy();
    }
}
