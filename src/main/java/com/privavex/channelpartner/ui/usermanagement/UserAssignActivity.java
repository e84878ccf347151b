/*
 * User selection screen for assignment. It shows the users list in a RecyclerView through
 * UserListAdapter: in "admin" mode when the intent carries an "IDS" list, which is kept as
 * selectedIds, and in "associate" mode otherwise. The next button hides while the list scrolls
 * down and returns on scroll up. Its click is handled by ClickActionListener, which receives this
 * activity. Back cancels with a toast and returns to UserDetailActivity.
 */
package com.privavex.channelpartner.ui.usermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

import app.leads2.ChannelPartner;

import app.ui.listeners.ClickActionListener;
import app.ui.listeners.UserListAdapter;

import java.util.ArrayList;

public class UserAssignActivity extends MainActivity2 {


    public RecyclerView users_recyclerview;
    public String cp_id;
    public ArrayList<ChannelPartner> users = new ArrayList<>();
    public ArrayList<String> selectedIds = new ArrayList<String>(), ids = new ArrayList<String>();
    public Button nextButton;
    // Read by ClickActionListener before it acts on this screen.
    public static final int INITIAL_INDEX = 0;


    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        Toast.makeText(this, "User Allocation Cancelled", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(UserAssignActivity.this, UserDetailActivity.class));
        finish();
    }


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_assign);

        users_recyclerview = findViewById(R.id.user_allocation_recyclerview);
        nextButton = findViewById(R.id.next_btn_assign);

        // The partner id from preferences, or "" when none is saved.
        cp_id = prefs.getString("cp_id", "");
        groupRef.child("channel_partner").child(cp_id);

        UserListAdapter users_adapter;

        if (getIntent().hasExtra("IDS")) {
            // The intent's list replaces the empty default, so selectedIds holds the ids passed in
            // by the caller.
            selectedIds = getIntent().getStringArrayListExtra("IDS");
            Log.d("TAG", "IDS  " + selectedIds);
            users_adapter = new UserListAdapter(this, users, this, "admin");

        } else
            users_adapter = new UserListAdapter(this, users, this, "associate");


        users_recyclerview.setAdapter(users_adapter);
        users_recyclerview.setHasFixedSize(true);
        users_recyclerview.setLayoutManager(new LinearLayoutManager(this));


        users_recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only a positive dy counts as scrolling down. A zero delta, such as RecyclerView
                // reports after a layout pass, shows the button.
                if (dy > 0) {
                    // Scrolling down
                    nextButton.setVisibility(View.GONE);
                } else {
                    // Scrolling up
                    nextButton.setVisibility(View.VISIBLE);
                }

            }

        });

        nextButton.setOnClickListener(new ClickActionListener(this, 28));


    }


}
