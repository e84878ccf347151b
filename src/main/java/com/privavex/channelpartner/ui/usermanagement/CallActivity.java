/*
 * Lists one user's calls by reading the calls node once, keeping only entries whose timestamp is
 * all digits, sorting them newest first and inflating one row per entry into a plain LinearLayout.
 * seconds is the one parser used both for the sort and for the shown time.
 */
package com.privavex.channelpartner.ui.usermanagement;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

/**
 * A user's call history (extras "user_id", "user_name"): the entries of
 * history/channel_partner/<user_id>/calls, newest first, each with the lead, the call status and
 * the time (stored in epoch seconds under "timestamp").
 */
public class CallActivity extends MainActivity2 {
    public static final int DEFAULT_POSITION = 0;
    public LinearLayout callList;
    public ProgressBar progress;
    public TextView titleText, emptyText;
    public String userId, userName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);
        callList = findViewById(R.id.call_list);
        progress = findViewById(R.id.call_progress);
        titleText = findViewById(R.id.call_title);
        emptyText = findViewById(R.id.call_empty);
        userId = getIntent().getStringExtra("user_id");
        userName = getIntent().getStringExtra("user_name");
        titleText.setText(userName == null || userName.equals("") ? "Calls" : "Calls by " + userName);
        // A missing extra becomes the empty string, so a non-null value is passed as the path
        // segment below.
        if (userId == null) {
            userId = "";
        }
        // The spinner stays up until the read answers; showCalls hides it on success and
        // onCancelled on failure.
        progress.setVisibility(View.VISIBLE);
        groupRef.child("history").child("channel_partner").child(userId).child("calls").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                ArrayList<DataSnapshot> calls = new ArrayList<>();
                for (DataSnapshot call : snapshot.getChildren()) {
                    // An entry without a timestamp reads as "null", and a decimal such as "1.5"
                    // fails the digits-only pattern, so both are left out before Long.parseLong
                    // sees them.
                    if (String.valueOf(call.child("timestamp").getValue()).matches("[0-9]+")) {
                        calls.add(call);
                    }
                }
                Collections.sort(calls, new Comparator<DataSnapshot>() {
                    @Override
                    public int compare(DataSnapshot a, DataSnapshot b) {
                        // The arguments are swapped for descending order: with a = 100 and b =
                        // 200, Long.compare(200, 100) is positive, so 200 sorts first.
                        return Long.compare(seconds(b), seconds(a));
                    }
                });
                showCalls(calls);
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On failure only the spinner goes; the list and the empty text keep their
                // previous state.
                progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Relies on the timestamp having passed the digits-only filter in onDataChange.
     */
    public static long seconds(DataSnapshot call) {
        return Long.parseLong(String.valueOf(call.child("timestamp").getValue()));
    }

    public final void showCalls(ArrayList<DataSnapshot> calls) {
        progress.setVisibility(View.GONE);
        // Clearing first keeps a repeated call from adding the rows twice.
        callList.removeAllViews();
        // The empty text shows only when no entry survived the timestamp filter.
        emptyText.setVisibility(calls.isEmpty() ? View.VISIBLE : View.GONE);
        for (DataSnapshot call : calls) {
            View row = getLayoutInflater().inflate(R.layout.call_history_item, callList, false);
            TextView name = row.findViewById(R.id.call_lead_name);
            TextView status = row.findViewById(R.id.call_status);
            TextView time = row.findViewById(R.id.call_time);
            // A missing lead name shows "-" and a missing status an empty line.
            name.setText(call.child("lead_name").exists() ? String.valueOf(call.child("lead_name").getValue()) : "-");
            status.setText(call.child("call_status").exists() ? String.valueOf(call.child("call_status").getValue()) : "");
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            // Seconds become milliseconds, e.g. 90 becomes 90000; the calendar uses the device's
            // default time zone.
            calendar.setTimeInMillis(seconds(call) * 1000);
            // hh with a gives a 12-hour clock with an AM/PM marker.
            time.setText(android.text.format.DateFormat.format("dd MMM yy, hh:mm a", calendar));
            callList.addView(row);
        }
    }
}
