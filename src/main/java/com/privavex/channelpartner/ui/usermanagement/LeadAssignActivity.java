/*
 * Lead picker screen. It loads the group's leads once and keeps only those the current user may
 * see. Each kept lead gets an assignee label, revisit and duplicate flags, a day heading and a
 * category, and the leads are then sorted by a computed position string and shown through
 * LeadAdapter. A live listener on the group's channel partners keeps cp_map (partner key to
 * display name), which the lead pass uses to turn comma-separated cp ids into names. Labels
 * therefore only cover partners already loaded when the lead snapshot arrives. The same lead
 * listener is handed to the next button's ClickActionListener2, and typing in the search box swaps
 * in an adapter over a filtered copy of leads.
 */
package com.privavex.channelpartner.ui.usermanagement;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

import app.leads2.Lead;

import app.ui.listeners.ClickActionListener2;
import app.ui.listeners.LeadAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class LeadAssignActivity extends MainActivity2 {
    public DatabaseReference database; // the group node, groups/<group_id>

    public RecyclerView leads_recyclerview;
    public ArrayList<Lead> leads = new ArrayList<>();
    public LeadAdapter leadAdapter;
    public Button leadNext;
    public EditText searchLead;
    /**
     * seenMobiles is reset on every lead pass and drives the duplicate flag. groupNames and
     * groupNumbers collect each grouping label and how many leads carry it.
     */
    public ArrayList<String> seenMobiles = new ArrayList<>(), groupNames = new ArrayList<>();
    public HashMap<String, Integer> groupNumbers = new HashMap<>();
    public HashMap<String, String> cp_map = new HashMap<>();

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back always goes on to UserDetailActivity and finishes this screen.
        startActivity(new Intent(LeadAssignActivity.this, UserDetailActivity.class));
        finish();
    }

    public ArrayList<String> leadIds = new ArrayList<String>();
    private ValueEventListener partnersListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_lead_assign);

        leads_recyclerview = findViewById(R.id.lead_select_recyclerview);
        leadNext = findViewById(R.id.user_lead_next);
        searchLead = findViewById(R.id.search);

        // The adapter is built on the same leads list the lead listener fills, so
        // notifyDataSetChanged after a pass is enough to show the new data.
        leadAdapter = new LeadAdapter(getApplicationContext(), leads, leadNext, this);
        leads_recyclerview.setAdapter(leadAdapter);
        leads_recyclerview.setHasFixedSize(true);
        leads_recyclerview.setItemViewCacheSize(20);
        leads_recyclerview.setDrawingCacheEnabled(true);
        leads_recyclerview.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        leads_recyclerview.setLayoutManager(new LinearLayoutManager(getApplicationContext()));


        groupRef.child("channel_partner").addValueEventListener(partnersListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                cp_map.clear();

                for (DataSnapshot snap : snapshot.getChildren()
                ) {

                    // A partner is mapped only if it has cp_id and some display value. When both
                    // exist, name wins over contact_person.
                    if (snap.child("cp_id").exists() && (snap.child("name").exists() || snap.child("contact_person").exists())) {
                        if (snap.child("name").exists()) {
                            cp_map.put(snap.getKey(), snap.child("name").getValue().toString());

                        } else if (snap.child("contact_person").exists()) {
                            cp_map.put(snap.getKey(), snap.child("contact_person").getValue().toString());
                        }
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        ValueEventListener listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Both lists are cleared so that a repeated call of this listener rebuilds them
                // instead of appending.
                leads.clear();
                seenMobiles.clear();

                String cp_id = prefs.getString("cp_id", "");
                // With no saved role, the user is treated as admin and sees every lead that passes
                // the key check.
                String user_role = prefs.getString("role", "admin");
                boolean is_admin = user_role.equals("admin");
                ArrayList<DataSnapshot> snapshots = new ArrayList<>();

                for (DataSnapshot data : snapshot.getChildren()
                ) {
                    snapshots.add(data);
                }

                // Sorting before the loop fixes which lead counts as the first of each mobile
                // number, and the order in which positions are handed out.
                Collections.sort(snapshots, Lead.Datasnap_desc);

                int position = 300000;
                for (DataSnapshot dataSnapshot : snapshots
                ) {
                    // id matches key and cp_id exists and (contains cp_id or
                    //super user i.e. admin or channel partner own created leads will be fetched)
                    Boolean key_check = dataSnapshot.child("cp_id").exists() && dataSnapshot.child("id").exists()
                            && dataSnapshot.getKey().equals(String.valueOf(dataSnapshot.child("id").getValue()));
                    // Only nodes whose key equals their own id child and that carry cp_id are
                    // taken; all others are dropped silently.
                    if (key_check) {
                        Log.d("Lead and CP IDs", dataSnapshot.child("cp_id").getValue().toString() + "   " + cp_id);
                        // A lead is skipped unless its comma list of cp ids contains the current
                        // partner id, the role is admin, or the lead was created_by this partner.
                        // For example, cp_id "p1,p7" with current id "p7" is kept for any role.
                        if (!Arrays.asList(dataSnapshot.child("cp_id").getValue().toString().split(",")).contains(cp_id) && !is_admin && !String.valueOf(dataSnapshot.child("created_by").getValue()).equals(cp_id)) {
                            continue;
                        }

                        Lead lead = dataSnapshot.getValue(Lead.class);

                        // if no time stamp added. add timestamp of 0 value.
                        if (lead.getFirst_timestamp() != null && String.valueOf(lead.getFirst_timestamp()).matches("[0-9]+"))
                            lead.setFirst_timestamp(lead.getFirst_timestamp());
                        else
                            lead.setFirst_timestamp("0");

                        if (dataSnapshot.child("revisit").exists()) {
                            lead.setRevisit_time(dataSnapshot.child("revisit").getValue().toString());
                        }

                        // The assignee label maps each listed id through cp_map, dropping unknown
                        // ids and repeated names, and reverses the list so the last listed partner
                        // comes first. With several names, the first is cut to 7 characters and
                        // followed by a count. Example: ["East", "Northern Desk"] reverses to
                        // ["Northern Desk", "East"] and gives "Norther +1". A single name is used
                        // whole, and none leaves assigned_to unset.
                        if (lead.getCp_id() != null) {
                            ArrayList<String> ids = new ArrayList<>();
                            String assigned_cps = lead.getCp_id();
                            String[] split_arr = assigned_cps.split(",");
                            for (String split : split_arr
                            ) {
                                if (cp_map.containsKey(split) && !ids.contains(cp_map.get(split))) {
                                    ids.add(cp_map.get(split));
                                }
                            }
                            Collections.reverse(ids);
                            if (ids.size() > 1) {
                                if (ids.get(0).length() > 7) {
                                    lead.setAssigned_to(ids.get(0).substring(0, 7) + " +" + (ids.size() - 1));
                                } else {
                                    lead.setAssigned_to(ids.get(0) + " +" + (ids.size() - 1));
                                }
                            } else {
                                if (ids.size() == 1) {
                                    lead.setAssigned_to(ids.get(0));
                                }

                            }

                        }


                        // The revisit flag becomes true only when both times are all digits and
                        // the first timestamp is later than one day (86400 seconds) before the
                        // revisit time. For example, revisit 1000000 with first 950000 passes,
                        // since 950000 > 913600.
                        lead.setRevisit(false);
                        if (lead.getRevisit_time() != null)
                            if (lead.getFirst_timestamp().matches("[0-9]+") && lead.getRevisit_time().matches("[0-9]+"))
                                if (Long.parseLong(lead.getFirst_timestamp()) > (Long.parseLong(lead.getRevisit_time()) - 86400))
                                {
                                    lead.setRevisit(true);
                                    lead.setRevisit_time(lead.getRevisit_time());
                                }


                        // The first lead with a given mobile in the sorted order is marked
                        // original; later leads with the same mobile are marked duplicates.
                        if (seenMobiles.contains(lead.getMobile())) {

                            lead.setDuplicate(true);
                        } else {

                            seenMobiles.add(lead.getMobile());
                            lead.setDuplicate(false);
                        }

                        /* Calculating differential date for calculating first entry of leads */
                        Calendar currentDate = Calendar.getInstance();
                        // first_timestamp is by now an all-digit string ("0" if it was missing or
                        // not numeric), so the parse cannot fail. It holds seconds, hence the *
                        // 1000.
                        Calendar previousDate = Calendar.getInstance();
                        previousDate.setTimeInMillis(Long.parseLong(lead.first_timestamp) * 1000);
                        // The heading is "Today" for the same day, month and year. It is
                        // "Yesterday" when the day-of-month is one less in the same month and
                        // year. Otherwise it is a month-and-day heading, with the year added only
                        // for other years.
                        if (currentDate.get(Calendar.DAY_OF_MONTH) == previousDate.get(Calendar.DAY_OF_MONTH)
                                && currentDate.get(Calendar.MONTH) == previousDate.get(Calendar.MONTH)
                                && currentDate.get(Calendar.YEAR) == previousDate.get(Calendar.YEAR))
                            lead.grouping = "Today";
                        else if (currentDate.get(Calendar.DAY_OF_MONTH) - previousDate.get(Calendar.DAY_OF_MONTH) == 1
                                && currentDate.get(Calendar.MONTH) == previousDate.get(Calendar.MONTH)
                                && currentDate.get(Calendar.YEAR) == previousDate.get(Calendar.YEAR))
                            lead.grouping = "Yesterday";
                        else if (currentDate.get(Calendar.YEAR) == previousDate.get(Calendar.YEAR))
                            lead.grouping = DateFormat.format("MMMM dd", previousDate).toString();
                        else
                            lead.grouping = DateFormat.format("MMMM dd, yyyy", previousDate).toString();

                        lead.position = position + "";
                        position += 1;


                        // An empty cp_id overrides the heading with "Un Assigned Leads". Missed
                        // Followup needs followup_date still equal to first_timestamp and more
                        // than two hours (120 * 60 * 1000 ms) since then; New is the same equality
                        // within that window. Tracing from 300000, the first kept lead gets 1 if
                        // plain, 100001 if New, 200001 if Missed Followup and 300001 if
                        // unassigned, and the counter ends at 300002, because each kept lead
                        // raises it twice.
                        if (lead.cp_id.equals("")) {
                            lead.grouping = "Un Assigned Leads";
                            lead.position = (position) + "";
                            position += 1;
                        } else if ((currentDate.getTimeInMillis() - previousDate.getTimeInMillis()) > 120 * 60 * 1000 && lead.getFollowup_date().equals(lead.getFirst_timestamp())) {
                            lead.grouping = "Missed Followup";
                            lead.position = (position - 100000) + "";
                            position += 1;
                        } else if (lead.getFollowup_date().equals(lead.getFirst_timestamp())) {
                            lead.grouping = "New";
                            lead.position = (position - 200000) + "";
                            position += 1;
                        } else {
                            lead.position = (position - 300000) + "";
                            position += 1;
                        }

                        // Each grouping label is recorded once in groupNames and counted in
                        // groupNumbers.
                        if (!groupNames.contains(lead.grouping))
                            groupNames.add(lead.grouping);

                        if (groupNumbers.containsKey(lead.grouping))
                            groupNumbers.put(lead.grouping, groupNumbers.get(lead.grouping) + 1);
                        else
                            groupNumbers.put(lead.grouping, 1);

                        leads.add(lead);

                    }
                }


                // The re-sort uses the Lead.Position comparator once every position string is set,
                // then the adapter redraws.
                Collections.sort(leads, Lead.Position);
                leadAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };


        // Read once. The partner listener attached above may not have delivered yet, and in that
        // case assignee labels stay unset.
        groupRef.child("lead").addListenerForSingleValueEvent(listener);

        leadNext.setOnClickListener(new ClickActionListener2(this, listener, 14));


        searchLead.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke filters again from the full leads list.
                filter(searchLead.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    void filter(String text) {

        // Matching ignores case and surrounding spaces. An empty query matches every lead, because
        // every string contains "".
        text = text.trim().toLowerCase();

        Log.d("FILTER TEXT", text);

        ArrayList<Lead> temp_leads = new ArrayList<>();
        ArrayList<String> temp_lead_ids = new ArrayList<>();
        ArrayList<String> selected_leads = new ArrayList<>();

        ArrayList<Lead> orig_list = new ArrayList<>();
        // Filtering works on a copy and never changes leads, so clearing the query brings back the
        // full list.
        orig_list.addAll(leads);
        for (Lead d : orig_list) {

            if (d.getLead_name().trim().toLowerCase().contains(text) || d.getCity().trim().toLowerCase().contains(text)
                    || d.getStatus().trim().toLowerCase().contains(text) || d.getBudget().trim().toLowerCase().contains(text)
                    || d.getEmail().trim().toLowerCase().contains(text) || d.getProperty_config().trim().toLowerCase().contains(text)
                    || d.getMobile().trim().toLowerCase().contains(text) || d.getTags().trim().toLowerCase().contains(text)
                    || d.getProperty_type().trim().toLowerCase().contains(text) || d.getStatus_name().trim().toLowerCase().contains(text)) {

                Log.d("d.getName() ", d.getLead_name());

                temp_leads.add(d);
            }
        }
        // A fresh LeadAdapter over the matches replaces both the field and the RecyclerView's
        // adapter, keeping the same next button.
        leadAdapter = new LeadAdapter(this, temp_leads, leadNext, this);
        leads_recyclerview.setAdapter(leadAdapter);
        leadAdapter.notifyDataSetChanged();
    }


    @Override
    public void onDestroy() {
        // The partner listener is live and would keep firing after the screen closes, so it is
        // detached here.
        if (partnersListener != null)
            groupRef.child("channel_partner").removeEventListener(partnersListener);
        super.onDestroy();
    }
}
