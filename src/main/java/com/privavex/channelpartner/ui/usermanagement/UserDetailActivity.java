/*
 * Shows the group's channel partners from a JSON cache in preferences, so the list appears before
 * any network read. onCreate builds the adapter in one of two modes depending on the "IDS" extra,
 * fills it from the cache, then starts one read of the channel_partner node whose callback gets
 * this activity, and caches the activity history for other screens. users is the one list handed
 * to the adapter; reloadUserDetails refills that same list in place and then notifies the adapter.
 */
package com.privavex.channelpartner.ui.usermanagement;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.Gson;
import com.privavex.channelpartner.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.leads2.ChannelPartner;
import app.listeners2.RefreshListener;
import app.notify.MainActivity2;
import app.signup.listeners.NavigationClickListener;
import app.ui.listeners.UserListAdapter;
import app.usermanagement.listeners.ChannelPartnerSaveCallback;
import app.usermanagement.listeners.UserDetailClickListener;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * The admin's user list (manage_user): every channel partner of the group from the cached
 * "channel_partner" JSON, in UserListAdapter rows (a tap opens UserActivity). Started with the
 * "IDS" extra (the leads picked in LeadAssignActivity) a tap assigns those leads to the user
 * instead. Pull to refresh reloads the partners and the activity history; the FAB menu adds a
 * user (AddUser) or assigns leads (LeadAssignActivity).
 */
public class UserDetailActivity extends MainActivity2 {
    public static final int DEFAULT_FLAG6 = 0;

    public RecyclerView usersRecyclerView;
    public SwipeRefreshLayout refreshLayout;
    public TextView emptyText;
    public FloatingActionButton fabMenu, fabAnimOne, fabAnimTwo, fabAnimThree;
    public TextView fabOne, fabTwo, fabThree;
    public boolean editMode = false;
    public DatabaseReference databaseRef;
    public ArrayList<ChannelPartner> users = new ArrayList<>();
    /**
     * Stays null unless the activity was started with the "IDS" extra.
     */
    public ArrayList<String> selectedIds;
    public UserListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        usersRecyclerView = findViewById(R.id.users_recyclerview);
        refreshLayout = findViewById(R.id.users_refresh);
        emptyText = findViewById(R.id.users_empty);
        fabMenu = findViewById(R.id.users_fab);
        fabAnimOne = findViewById(R.id.users_fab_add);
        fabAnimTwo = findViewById(R.id.users_fab_assign_users);
        fabAnimThree = findViewById(R.id.users_fab_assign_leads);
        fabOne = findViewById(R.id.users_fab_add_text);
        fabTwo = findViewById(R.id.users_fab_assign_users_text);
        fabThree = findViewById(R.id.users_fab_assign_leads_text);
        // All reads here are relative to the group node from MainActivity2.
        databaseRef = groupRef;

        // The adapter mode is chosen once here: the three-argument form receives the picked lead
        // ids, the two-argument form none.
        if (getIntent().hasExtra("IDS")) {
            selectedIds = getIntent().getStringArrayListExtra("IDS");
            adapter = new UserListAdapter(this, users, selectedIds);
        } else {
            adapter = new UserListAdapter(this, users);
        }
        usersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        usersRecyclerView.setAdapter(adapter);

        fabMenu.setOnClickListener(new UserDetailClickListener(this, 0));
        fabAnimOne.setOnClickListener(new UserDetailClickListener(this, 1));
        fabAnimThree.setOnClickListener(new NavigationClickListener(this, 3));
        // Pull to refresh goes through RefreshListener with this activity; reloadUserDetails
        // always ends by stopping the refresh spinner.
        refreshLayout.setOnRefreshListener(new RefreshListener(this, 0));

        // Runs before the network read so the last cached list shows at once, even when the read
        // later fails.
        reloadUserDetails();
        // The cache is refreshed once on opening; the callback shows the new list.
        databaseRef.child("channel_partner").addListenerForSingleValueEvent(new ChannelPartnerSaveCallback(this));
        fetchHistory();
    }

    /** Rebuilds the list from the cached "channel_partner" JSON (id -> profile). */
    public void reloadUserDetails() {
        // Cleared first so that a reload replaces the rows instead of appending to them.
        users.clear();
        String cpJson = prefs.getString("channel_partner", "");
        // With no cache the list simply stays empty and the empty text shows.
        if (!cpJson.equals("")) {
            try {
                JSONObject partners = new JSONObject(cpJson);
                Iterator<String> keys = partners.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    JSONObject cp = partners.optJSONObject(key);
                    // Entries whose value is not a JSON object are skipped.
                    if (cp == null) {
                        continue;
                    }
                    ChannelPartner partner = new ChannelPartner();
                    // Missing fields get defaults: cp_id falls back to the entry's key, group_id
                    // to this device's stored group, active and activate to "Active" and
                    // "Activate", and the rest to "". Example: key "c1" holding only {"name":"N"}
                    // gives cp_id "c1", name "N" and role "".
                    partner.cp_id = cp.optString("cp_id", key);
                    partner.group_id = cp.optString("group_id", prefs.getString("group_id", ""));
                    partner.name = cp.optString("name", "");
                    partner.phone = cp.optString("phone", "");
                    partner.email = cp.optString("email", "");
                    partner.role = cp.optString("role", "");
                    partner.country_code = cp.optString("country_code", "");
                    partner.country_name = cp.optString("country_name", "");
                    partner.active = cp.optString("active", "Active");
                    partner.activate = cp.optString("activate", "Activate");
                    partner.contact_person = cp.optString("contact_person", "");
                    users.add(partner);
                }
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, since the opt getters return
                // defaults, so a malformed cache leaves the list empty and is only logged.
                Log.e("TAG users", String.valueOf(e));
            }
        }
        // Runs on every path, so the empty text, the adapter and the spinner are updated even when
        // parsing failed.
        emptyText.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Caches the group's activity history (history/channel_partner) as JSON under "cp_history",
     * the data UserActivity, TimeActivity and CallActivity show per user.
     */
    public void fetchHistory() {
        databaseRef.child("history").child("channel_partner").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                editor = prefs.edit();
                // A missing node is stored as "{}" so the cache always holds a JSON object;
                // otherwise Gson serialises the snapshot's plain Java value tree of maps, lists
                // and primitives.
                editor.putString("cp_history", snapshot.exists() ? new Gson().toJson(snapshot.getValue()) : "{}");
                editor.apply();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
