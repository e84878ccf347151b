/*
 * Shows one channel partner's profile, lead tiles and activity totals. The data comes from the
 * group's node in Firebase Realtime Database and from leads and partner names cached in shared
 * preferences. onCreate loads the cached data, reads the round-robin rule, the history node and
 * the status list once each, and keeps a live listener on the partner's active flag.
 * refreshLeadGrid picks the leads this user is listed on or that match the round-robin rule and
 * fills filteredLeads and leadsByStatus. buildAnalyticsGrid then narrows that list to the range
 * chosen in the spinner, so it needs refreshLeadGrid to have run first. updateStats shows all-time
 * counters from the history snapshot, and updateStatsInRange recounts the same snapshot for the
 * chosen range.
 */
package com.privavex.channelpartner.ui.usermanagement;

import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;

import base.BaseActivity;

import app.usermanagement.listeners.ActivityEndDateListener;
import app.usermanagement.listeners.ActivityStartDateListener;
import app.usermanagement.listeners.ActiveStatusCallback;
import app.usermanagement.listeners.ActivateStatusCallback;
import app.usermanagement.listeners.ItemClickListener;

import app.signup.listeners.NavigationClickListener;

import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickActionListener2;
import app.ui.listeners.ClickDispatcher3;
import ui.widget.DismissClickListener;
import app.ui.listeners.LeadAdapter;
import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.MultiClickListener;

import app.lead.listeners.LeadFormClickHandler;

import com.google.gson.Gson;

import app.leads2.ChannelPartner;
import app.leads2.Lead;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.Query;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each refresh redraws the status grid from scratch. Both grid builders clear leadsByStatus, reset
 * totalLeadCount and remove every tile before adding the TOTAL LEADS tile and then one tile per
 * status name, so tiles from an earlier pass never linger.
 */
public class UserActivity extends BaseActivity {
    public DatabaseReference database; // the group node, groups/<group_id>
    public DatabaseReference rootReference; // the group node, groups/<group_id>
    public ImageView filterButton;
    /**
     * Counters written twice. updateStats sets all-time values when the history read returns, and
     * updateStatsInRange overwrites them whenever the grid is rebuilt for a range. A counter whose
     * history child does not exist keeps whatever text it last had.
     */
    public TextView userNameText, adminText, totalCallsText, smsCountText, whatsappCountText, followupCountText, inventorySharedCountText, totalUniqueCallsText, totalHoursText, todayFollowupsText, missedFollowupsText;
    public EditText mobileInput, emailInput;
    /**
     * role becomes "admin" only when the partner record's role is exactly "admin". As admin, every
     * in-range lead with a cp_id is bucketed by status, not just this user's. todayDate is
     * replaced in onCreate by the current day as yyyy-MM-dd, the form refreshLeadGrid compares
     * each follow-up day against.
     */
    public String role = "associate", todayDate = "today";
    /**
     * userId comes from the intent's user_id extra. It keys every per-user node read here and is
     * matched exactly against each lead's comma-separated cp_id list.
     */
    public String userId, userName = "";
    /**
     * dateRangeDays is a code, not a span: 1 today, 7 this week, 31 this month, 62 last month, 91
     * the last three calendar months, 182 the last six, and any value without a case, such as 0,
     * lets everything through. totalLeadCount feeds the TOTAL LEADS tile.
     */
    public int totalLeadCount = 0, dateRangeDays = 1;
    /**
     * In this class, filled only by refreshLeadGrid with the leads this user is listed on or that
     * pass matchesFilter. buildAnalyticsGrid reads it and never refills it, so a range change
     * narrows the last refresh's result.
     */
    public ArrayList<Lead> filteredLeads = new ArrayList<>();
    /**
     * Raw list of status names in the order the status_list children arrive. A name's index is the
     * status number a lead's status field must hold for the lead to land on that name's tile.
     */
    public ArrayList statusNames = new ArrayList();
    /**
     * Status number to leads. A status that is empty, not all digits, or "0" falls into key 0, so
     * tile 0 also collects leads without a usable status.
     */
    public HashMap<Integer, ArrayList<Lead>> leadsByStatus = new HashMap<>();

    public ImageView settingsButton;
    /**
     * Bounds of the custom range, compared exclusively at both ends. The dateRangeDays 100
     * branches read them without a null check, so both must hold values before a grid or stats
     * pass runs with that code.
     */
    public Calendar rangeStart, rangeEnd;
    public GridLayout statusGrid;

    public Spinner filterDateSpinner;
    /**
     * Kept from the history read so each spinner change can recount the range without reading the
     * database again. It is null until that read returns, and buildAnalyticsGrid then skips the
     * recount.
     */
    public DataSnapshot analyticsSnapshot;
    public LinearLayout progressBarLayout;
    public Boolean filterEnabled = false;
    /**
     * Round-robin time windows keyed by each time_format entry's key. Only all-digit values are
     * kept, and matchesFilter compares them with a lead's age in seconds.
     */
    public HashMap<String, Long> timeLimits = new HashMap<>();
    public DatabaseReference roundRobinNode;
    public DatabaseReference leadStatusNode;

    /**
     * The round-robin rule: filterType picks which lead field matchesFilter checks, and
     * filterValue is this user's value for it. Until the rule is read, "None" makes matchesFilter
     * reject every lead; an absent type reads as the text "null", which also falls to rejection.
     */
    public String filterType = "None";
    public String filterValue = "";
    /**
     * Held so onBackPressed can detach them from the nodes they were added to.
     */
    public ValueEventListener roundRobinListener;
    public ValueEventListener statusListListener;
    public ActiveStatusCallback activeListener;
    public ActivateStatusCallback activateListener;
    public DatabaseReference historyNode;
    public DatabaseReference activeNode;
    public DatabaseReference activateNode;
    /**
     * The one listener onCreate adds with addValueEventListener, so it keeps firing after its
     * first callback; onDestroy removes it.
     */
    private ValueEventListener activeValueListener;
    public ValueEventListener historyListener;
    /**
     * activityState mirrors the partner's active node and is written back there as the default
     * when that node is empty. Each state picks the indicator tint in applyActivityTint, and
     * activationState does the same for applyActivationTint.
     */
    public String activationState = "Activate", activityState = "Active";
    // Read by the click dispatchers (ClickActionListener, DialogCancelListener...) before they act on this screen.
    public static final int INITIAL_INDEX = 0, DEFAULT_FILTER_INDEX = 0;

    /**
     * The date-range spinner's listener. The from/to date click handlers it creates get it as their
     * host and reach this screen through outer (ClickDispatcher3) or owner (MultiActionClickListener).
     */
    public abstract class FilterSelectionListener implements AdapterView.OnItemSelectedListener {
        public final UserActivity outer = UserActivity.this;
    }

    public abstract class DateListenerOwner extends FilterSelectionListener {
        public final UserActivity owner = UserActivity.this;
    }

    /**
     * Leaves the screen and detaches the listeners this class keeps in fields. Each null check
     * skips a listener that was never assigned. The persistent listener on the active node is
     * removed in onDestroy instead.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
        if (roundRobinListener != null)
            roundRobinNode.removeEventListener(roundRobinListener);
        if (statusListListener != null)
            leadStatusNode.removeEventListener(statusListListener);
        if (historyListener != null)
            historyNode.removeEventListener(historyListener);
        if (activeListener != null)
            activeNode.removeEventListener(activeListener);
        if (activateListener != null)
            activateNode.removeEventListener(activateListener);
    }

    /**
     * The active-node listener fires on every change to that node and its callback tints a view of
     * this screen, so it is detached here once the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activeValueListener != null)
            activeNode.removeEventListener(activeValueListener);
    }

    /**
     * Every lead cached in preferences, with null entries removed. refreshLeadGrid picks this
     * screen's leads from it.
     */
    public ArrayList<Lead> allLeads = new ArrayList<>();
    /**
     * Replaced by the intent's associate extra when one is passed; otherwise the profile comes
     * from the database and this object stays empty.
     */
    public ChannelPartner associate = new ChannelPartner();

    /**
     * Builds the screen in a fixed order: views first, then the cached leads and partner names,
     * then the profile, then three single reads whose callbacks fill filterType, statusNames and
     * analyticsSnapshot. Those callbacks arrive after this method returns, so refreshLeadGrid runs
     * once for the profile and again when the status names arrive, and the spinner listener set at
     * the end drives every later rebuild.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        rootReference = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_user);
        userId = getIntent().getStringExtra("user_id");
        userName = getIntent().getStringExtra("user_name");
        // The cached leads are a JSON array. An empty preference leaves allLeads empty, and null
        // array entries are dropped so the loops below can read each lead's fields.
        String gsonLeadModel = preferences.getString("lead_detail_object", "");
        if (!gsonLeadModel.equals("")) {
            Lead[] leadModels = new Gson().fromJson(gsonLeadModel, Lead[].class);
            allLeads = new ArrayList<>(Arrays.asList(leadModels));
            allLeads.removeAll(Collections.singleton(null));
        }
        Log.d("lead model count", "" + allLeads.size());

        // The partner's login record, passed with its group record to the settings button handler
        // below.
        DatabaseReference loginRef = FirebaseDatabase.getInstance().getReference("login").child(userId);
        Query channelpartnerRef = rootReference.child("channel_partner").child(userId);

        filterButton = findViewById(R.id.filter);

        rootReference.child("channel_partner").child(userId);

        userNameText = findViewById(R.id.user_name);
        adminText = findViewById(R.id.admin_txt);
        mobileInput = findViewById(R.id.mobile);
        emailInput = findViewById(R.id.mail);
        totalHoursText = findViewById(R.id.total_hours_spent);
        totalCallsText = findViewById(R.id.total_calls);
        totalUniqueCallsText = findViewById(R.id.total_unique_calls);
        smsCountText = findViewById(R.id.sms_count);
        whatsappCountText = findViewById(R.id.whatsapp_count);
        followupCountText = findViewById(R.id.followup_count);
        inventorySharedCountText = findViewById(R.id.inventory_shared_count);
        progressBarLayout = findViewById(R.id.progressBar);
        // The loading overlay stays visible until the status list read returns and hides it.
        progressBarLayout.setVisibility(View.VISIBLE);
        filterDateSpinner = findViewById(R.id.filter_date);

        // Per-user nodes under history and channel_partner/<userId>, and group-wide customization
        // nodes. The two under channel_partner hold the partner's active and activate states.
        historyNode = rootReference.child("history").child("channel_partner").child(userId);
        roundRobinNode = rootReference.child("customization").child("round_robin");
        leadStatusNode = rootReference.child("customization").child("lead_status").child("status_list");
        activeNode = rootReference.child("channel_partner").child(userId).child("active");
        activateNode = rootReference.child("channel_partner").child(userId).child("activate");
        final ImageView activeIndigator = findViewById(R.id.active_indigator);

        // Attached for the screen's lifetime, so the indicator follows every later change. When
        // the node is empty, the current activityState, "Active" by default, is written to it,
        // which fires this callback again with a value and tints the indicator.
        activeNode.addValueEventListener(activeValueListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot authKey) {
                Log.d("active status", "" + authKey);
                if (authKey.getValue() != null) {
                    activityState = String.valueOf(authKey.getValue());
                    applyActivityTint(activeIndigator);
                } else
                    rootReference.child("channel_partner").child(userId).child("active").setValue(activityState);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });

        missedFollowupsText = findViewById(R.id.total_missed_followups);
        todayFollowupsText = findViewById(R.id.total_today_followups);
        settingsButton = findViewById(R.id.user_settings);

        statusGrid = findViewById(R.id.status_grid);

        // Today as yyyy-MM-dd, compared in refreshLeadGrid with each follow-up day formatted the
        // same way. It is fixed when the screen opens, so a screen left open past midnight still
        // compares against the day it opened on.
        todayDate = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Calendar.getInstance().getTime());
        try {
            // Builds partner id to display name from the cached channel_partner JSON object,
            // preferring name over contact_person. A partner with neither is left out and shows in
            // no assigned-to label. A JSONException, such as an entry that is not an object, stops
            // the loop and keeps the names read so far.
            String cp_json = preferences.getString("channel_partner", "");
            Log.d("cp_json", cp_json);
            if (!cp_json.equals("")) {
                JSONObject obj = new JSONObject(cp_json);
                channelPartnerNames.clear();
                for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                    String key = iter.next();
                    if (obj.getJSONObject(key).has("name"))
                        channelPartnerNames.put(key, obj.getJSONObject(key).getString("name"));
                    else if (obj.getJSONObject(key).has("contact_person"))
                        channelPartnerNames.put(key, obj.getJSONObject(key).getString("contact_person"));
                }

            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        // Two sources for the profile: a partner object handed in the intent is used at once,
        // otherwise the partner's record is read once from the group node. Both set role before
        // calling refreshLeadGrid, so the admin check there sees the final role, and both show the
        // role afterwards.
        if (getIntent().hasExtra("associate")) {
            // The extra is cast to ChannelPartner, so it must have been put as one; its fields
            // fill the profile without a database read.
            associate = (ChannelPartner) getIntent().getSerializableExtra("associate");
            if (associate.role.equals("admin"))
                role = "admin";
            userNameText.setText(associate.name);
            // Shown as a plus sign, the country code and the number with no separator, e.g. code 1
            // and number 5550100 give +15550100.
            mobileInput.setText("+" + associate.country_code + associate.phone);
            emailInput.setText(associate.email);
            emailInput.setText(associate.email);
            refreshLeadGrid();
            adminText.setText(role);
        } else
            channelpartnerRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Only an exact "admin" value changes role; any other value, or no role child,
                    // leaves the default.
                    if (snapshot.child("role").exists() && snapshot.child("role").getValue().toString().equals("admin")) {
                        role = "admin";
                    }
                    // name is preferred over contact_person; with neither, the name view keeps
                    // whatever text it had.
                    if (snapshot.child("name").exists())
                        userNameText.setText(snapshot.child("name").getValue().toString());
                    else if (snapshot.child("contact_person").exists())
                        userNameText.setText(snapshot.child("contact_person").getValue().toString());

                    if (snapshot.child("phone").exists())
                        mobileInput.setText("+" + snapshot.child("country_code").getValue() + snapshot.child("phone").getValue());
                    if (snapshot.child("email").exists())
                        emailInput.setText(snapshot.child("email").getValue().toString());
                    refreshLeadGrid();
                    adminText.setText(role);
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {

                }
            });

        // The settings handler gets both the partner's login record and its group record.
        settingsButton.setOnClickListener(new MultiClickListener(this, loginRef, channelpartnerRef, 9));

        roundRobinListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The rule's type names the lead field, and this user's value sits at
                // values/<type>/<userId>. A missing value reads as the text "null", so
                // matchesFilter then compares lead fields against that text.
                filterType = String.valueOf(snapshot.child("type").getValue());
                filterValue = String.valueOf(snapshot.child("values").child(filterType).child(userId).getValue());
                // Each time_format child is a key and value pair. A value that is not all digits,
                // such as "1.5", is dropped, so the time rule rejects every lead whose filterValue
                // names that key.
                for (DataSnapshot snapshot1 : snapshot.child("time_format").getChildren()) {
                    String value = String.valueOf(snapshot1.child("value").getValue());
                    if (value.matches("[0-9]+"))
                        timeLimits.put(String.valueOf(snapshot1.child("key").getValue()), Long.valueOf(value));
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        statusListListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot categoryMap) {
                // Names are rebuilt from scratch in child order. A child with no name child is
                // skipped, so the names after it take a lower index than their position among the
                // children.
                statusNames.clear();
                for (DataSnapshot postSnapshot : categoryMap.getChildren()) {
                    if (postSnapshot.child("name").exists())
                        statusNames.add(postSnapshot.child("name").getValue().toString());
                }
                // The tiles are drawn one per status name, so the grid is rebuilt now that the
                // names are known. Moving the spinner to its second entry then hands the grid to
                // the spinner listener, which narrows it to that entry's range, and the loading
                // overlay is hidden.
                refreshLeadGrid();
                filterDateSpinner.setSelection(1);
                progressBarLayout.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        historyListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The snapshot is kept for buildAnalyticsGrid's range recount, while updateStats
                // first shows all-time totals and wires the two history buttons.
                analyticsSnapshot = snapshot;
                if (snapshot != null)
                    updateStats(snapshot);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };

        // Each node is read once, so later changes to the rule, the history or the status list do
        // not refresh this screen while it is open.
        roundRobinNode.addListenerForSingleValueEvent(roundRobinListener);
        historyNode.addListenerForSingleValueEvent(historyListener);
        leadStatusNode.addListenerForSingleValueEvent(statusListListener);

        TextView fromDate = findViewById(R.id.from_date2);
        TextView toDate = findViewById(R.id.to_date2);
        filterDateSpinner.setOnItemSelectedListener(new DateListenerOwner() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id) {
                // The custom date fields are hidden on every pick and shown again only for the
                // custom entry.
                fromDate.setVisibility(View.GONE);
                toDate.setVisibility(View.GONE);
                // The selected label, not its position, picks the code, so the spinner's entries
                // must use these exact texts. Any other label gives 0, which lets every lead and
                // event through.
                switch (filterDateSpinner.getSelectedItem().toString()) {
                    case "Today":
                        dateRangeDays = 1;
                        break;
                    case "This Week":
                        dateRangeDays = 7;
                        break;
                    case "This Month":
                        dateRangeDays = 31;
                        break;
                    case "Last Month":
                        dateRangeDays = 62;
                        break;
                    case "Last Three Months":
                        dateRangeDays = 91;
                        break;
                    case "Last Six Months":
                        dateRangeDays = 182;
                        break;
                    case "Custom filter":
                        // 100 marks the custom date range
                        dateRangeDays = 100;
                        break;
                    default:
                        dateRangeDays = 0;
                        break;
                }
                // For a custom range the grid is not rebuilt here; new start and end calendars are
                // handed to the two date fields' pickers and click handlers. Every other choice
                // rebuilds the grid right away from filteredLeads.
                if (dateRangeDays == 100) {
                    fromDate.setVisibility(View.VISIBLE);
                    toDate.setVisibility(View.VISIBLE);
                    GregorianCalendar startCalendar = new GregorianCalendar(TimeZone.getDefault());
                    GregorianCalendar endCalendar = new GregorianCalendar(TimeZone.getDefault());
                    ActivityStartDateListener date = new ActivityStartDateListener(UserActivity.this, startCalendar, fromDate);
                    ActivityEndDateListener date2 = new ActivityEndDateListener(UserActivity.this, endCalendar, toDate);
                    fromDate.setOnClickListener(new MultiActionClickListener(this, date, startCalendar, 16));
                    toDate.setOnClickListener(new ClickDispatcher3(this, date2, endCalendar, 20));
                } else
                    buildAnalyticsGrid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // The filter button's handler is given a dd/MM/yy date pattern.
        filterButton.setOnClickListener(new ClickActionListener2(this, "dd/MM/yy", 15));

    }

    /**
     * Tints the view by activationState. Any state other than the three named cases, including one
     * in different letter case, leaves the view's current tint untouched.
     */
    public final void applyActivationTint(ImageView imageView) {
        switch (activationState) {
            case "Activate":
                imageView.setImageTintList(getResources().getColorStateList(R.color.green));
                break;
            case "Deactivate":
                imageView.setImageTintList(getResources().getColorStateList(R.color.red));
                break;
            case "Hold":
                imageView.setImageTintList(getResources().getColorStateList(R.color.quantum_orange));
                break;
        }
    }

    /**
     * Called from the active-node listener with the indicator view. A state that matches none of
     * the four cases leaves the previous tint in place.
     */
    public final void applyActivityTint(ImageView imageView) {
        switch (activityState) {
            case "Active":
                imageView.setImageTintList(getResources().getColorStateList(R.color.green));
                break;
            case "Not Available":
                imageView.setImageTintList(getResources().getColorStateList(R.color.red));
                break;
            case "On Break":
                imageView.setImageTintList(getResources().getColorStateList(R.color.quantum_orange));
                break;
            case "Idle":
                imageView.setImageTintList(getResources().getColorStateList(R.color.app_gray));
                break;
        }
    }

    /**
     * Narrows filteredLeads to the range in dateRangeDays and redraws every tile from that result.
     * It depends on refreshLeadGrid having filled filteredLeads and on statusNames for the tiles,
     * and it first recounts the activity counters for the same range. A lead's date is its
     * first_timestamp in seconds; a lead without an all-digit first_timestamp passes only when the
     * code is 0.
     */
    public final void buildAnalyticsGrid() {
        String status_name;
        totalLeadCount = 0;
        leadsByStatus.clear();
        statusGrid.removeAllViews();
        ArrayList<Lead> shortedLeads;
        Boolean isAdmin = role.equals("admin");
        shortedLeads = new ArrayList<>();
        HashMap<String, ArrayList<Lead>> leadsWithSubStatus = new HashMap<>();
        // The counters are recounted before the tiles so both show the same range; without the
        // history snapshot they keep their all-time values.
        if (analyticsSnapshot != null)
            updateStatsInRange(analyticsSnapshot);
        for (Lead lead : filteredLeads) {
            // Leads without a cp_id are skipped entirely, even from the TOTAL LEADS count.
            if (lead.cp_id != null) {
                Boolean isAllowed = false;
                if (lead.first_timestamp.matches("[0-9]+")) {
                    // first_timestamp is in seconds, hence the factor of 1000.
                    Date dateTimeStampDate = new Date(Long.parseLong(lead.first_timestamp) * 1000);
                    Date today = new Date(System.currentTimeMillis());
                    Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
                    Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
                    dateTimeStampCalender.setTime(dateTimeStampDate);
                    todayCalender.setTime(today);
                    // gCalender becomes the start of today: HOUR 0 with AM_PM 0 gives midnight, so
                    // 15:40 becomes 00:00 the same day, while milliseconds are kept. Each case
                    // below moves it back to its range start.
                    Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                    gCalender.setTime(today);
                    gCalender.set(Calendar.HOUR, 0);
                    gCalender.set(Calendar.MINUTE, 0);
                    gCalender.set(Calendar.SECOND, 0);
                    gCalender.set(Calendar.AM_PM, 0);
                    Log.d("TAG Cal", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                    switch (dateRangeDays) {
                        case 62:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            Calendar monthStart = (Calendar) gCalender.clone();
                            // MONTH is set leniently, so in calendar month 0 the value -1 rolls
                            // back to month 11 of the previous year.
                            gCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            // For "Last Month" an event passes when it falls from the first of
                            // last month up to, but not including, the first of this month.
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis() && dateTimeStampCalender.getTimeInMillis() < monthStart.getTimeInMillis()) {
                                isAllowed = true;
                                Log.d("TAG Calendar", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                            }
                            break;
                        // Today: from midnight on, with no upper bound, so a stamp later today or
                        // in the future also passes; the weekly, monthly and multi-month cases are
                        // open-ended the same way.
                        case 1:
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                isAllowed = true;
                                Log.d("TAG Calendar", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                            }
                            break;
                        case 7:
                            // Moves back to the locale's first day of the current week; where
                            // weeks start on Sunday, a Thursday goes back to that week's Sunday at
                            // midnight.
                            gCalender.set(Calendar.DAY_OF_WEEK, todayCalender.getFirstDayOfWeek());
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                isAllowed = true;
                                Log.d("TAG Calendar", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                            }
                            break;
                        case 31:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                isAllowed = true;
                                Log.d("TAG Calendar", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                            }
                            break;
                        case 91:
                            // Day 1 of the month two before this one, three calendar months
                            // including the current. Months count from 0, so in month 4 the start
                            // is day 1 of month 2, and in month 0 the value -2 rolls back to month
                            // 10 of the previous year.
                            gCalender.set(Calendar.MONTH, today.getMonth() - 2);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                isAllowed = true;
                                Log.d("TAG Calendar", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                            }
                            break;
                        case 182:
                            // Day 1 of the month five before this one, six calendar months in all.
                            // In month 2 the value -3 rolls back to month 9 of the previous year.
                            gCalender.set(Calendar.MONTH, today.getMonth() - 5);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                isAllowed = true;
                                Log.d("TAG Calendar", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                            }
                            break;
                        case 100:
                            // Both custom bounds are exclusive, so a lead stamped exactly at
                            // rangeStart or rangeEnd is left out.
                            if (rangeStart.getTimeInMillis() < dateTimeStampCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > dateTimeStampCalender.getTimeInMillis()) {
                                isAllowed = true;
                                Log.d("TAG Calendar", lead.getLead_name() + " " + dateTimeStampCalender.getTime().toString() + " " + gCalender.getTime().toString());
                            }
                            break;
                        // Codes without a case, 0 included, let every dated lead through.
                        default:
                            isAllowed = true;
                            break;
                    }
                }

                // The non-short-circuit | evaluates both sides. With code 0 every lead passes
                // here, dated or not.
                if ((dateRangeDays == 0 | isAllowed)) {
                    totalLeadCount++;
                    shortedLeads.add(lead);
                    // Every lead in range counts toward TOTAL LEADS, but only the user's own
                    // leads, or all of them for an admin, go into the status buckets. cp_id is
                    // split on commas and matched exactly, so id 12 does not match 123.
                    if (Arrays.asList(lead.cp_id.split(",")).contains(userId) || isAdmin) {
                        Log.d("TAG", "" + lead.status_name);
                        int barindex = 0;
                        // A status of "3" lands in bucket 3, while a status that is empty, not all
                        // digits, or "0" lands in bucket 0.
                        if (!lead.getStatus().isEmpty() && lead.getStatus().matches("[0-9]+") && !lead.getStatus().equals("0"))
                            barindex = Integer.parseInt(lead.status);
                        if (!leadsByStatus.containsKey(barindex)) {

                            ArrayList<Lead> arrayList = new ArrayList<>();
                            arrayList.add(lead);
                            leadsByStatus.put(barindex, arrayList);
                        } else {
                            ArrayList<Lead> arrayList = leadsByStatus.get(barindex);
                            arrayList.add(lead);
                            leadsByStatus.put(barindex, arrayList);
                        }
                    }
                }
            }
            // Only leads that passed the date range above are grouped by sub-status, whether or
            // not they passed the ownership check. This grouping feeds the TOTAL LEADS tile.
            if (shortedLeads.isEmpty() || shortedLeads.get(shortedLeads.size() - 1) != lead)
                continue;
            // The sub-status label comes from status_list under the lead's current status_name.
            // That entry is turned into JSON with Gson and each child object is visited, the last
            // visited setting the label to its response or back to Others. A missing entry keeps
            // Others, and a child that is not an object throws, leaving the label as set before
            // it.
            status_name = lead.status_name;
            String status = "Others";
            if (status_name != null && lead.status_list != null && lead.status_list.containsKey(status_name)) {
                try {
                    String jsonArray = new Gson().toJson(lead.status_list.get(lead.status_name));
                    JSONObject obj = new JSONObject(jsonArray);
                    for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        if (obj.getJSONObject(key).has("response"))
                            status = obj.getJSONObject(key).getString("response");
                        else
                            status = "Others";
                    }
                    Log.d("TAG Object", String.valueOf(obj));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            // The label's list is copied, extended and put back, so each label ends up with its
            // leads in loop order.
            ArrayList<Lead> arrayList = new ArrayList<>();
            if (leadsWithSubStatus.containsKey(status) && leadsWithSubStatus.get(status) != null) {
                arrayList.addAll(leadsWithSubStatus.get(status));
                arrayList.add(lead);
            } else
                arrayList.add(lead);
            leadsWithSubStatus.put(status, arrayList);

        }
        // TOTAL LEADS is always the first tile; its handler gets the in-range leads and their
        // sub-status groups.
        View localBg = getLayoutInflater().inflate(R.layout.analytics_bg1, statusGrid, false);
        TextView localLabel = (TextView) localBg.findViewById(R.id.analytics_label);
        TextView localData = (TextView) localBg.findViewById(R.id.analytics_data);
        localLabel.setText("TOTAL LEADS");
        localData.setText("" + totalLeadCount);
        localLabel.setTextColor(getResources().getColor(R.color.app_gold));
        localData.setTextColor(getResources().getColor(R.color.app_gold));
        localBg.setOnClickListener(new MultiActionClickListener(this, shortedLeads, leadsWithSubStatus, 15));
        statusGrid.addView(localBg);
        // Add all other cases
        ArrayList<HashMap<String, ArrayList<Lead>>> listalLeads = new ArrayList<>();
        // One tile per status name, in list order, so tile id shows the leads of bucket id. Bucket
        // keys beyond the last name get no tile, though their leads still count in TOTAL LEADS.
        for (int id = 0; id < statusNames.size(); id++) {
            View bg = getLayoutInflater().inflate(R.layout.analytics_bg1, statusGrid, false);
            TextView label_ = (TextView) bg.findViewById(R.id.analytics_label);
            TextView data = (TextView) bg.findViewById(R.id.analytics_data);
            label_.setText((CharSequence) statusNames.get(id));
            // Odd tiles are gold and even ones plain, so after the gold TOTAL tile the colours
            // alternate.
            if (id % 2 != 0) {
                label_.setTextColor(getResources().getColor(R.color.app_gold));
                data.setTextColor(getResources().getColor(R.color.app_gold));
            }
            // Each tile's leads are grouped by sub-status with the same lookup as above, for that
            // tile's handler.
            HashMap<String, ArrayList<Lead>> hashMap = new HashMap<>();
            if (leadsByStatus.get(id) != null) {
                for (Lead lead : leadsByStatus.get(id)) {
                    status_name = lead.status_name;
                    String status = "Others";
                    if (status_name != null && lead.status_list != null && lead.status_list.containsKey(status_name)) {
                        try {
                            String jsonArray = new Gson().toJson(lead.status_list.get(lead.status_name));
                            JSONObject obj = new JSONObject(jsonArray);
                            for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                                String key = iter.next();
                                if (obj.getJSONObject(key).has("response"))
                                    status = obj.getJSONObject(key).getString("response");
                                else
                                    status = "Others";
                            }
                            Log.d("TAG Object", String.valueOf(obj));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    ArrayList<Lead> arrayList = new ArrayList<>();
                    if (hashMap.containsKey(status) && hashMap.get(status) != null) {
                        arrayList.addAll(hashMap.get(status));
                        arrayList.add(lead);
                    } else
                        arrayList.add(lead);
                    hashMap.put(status, arrayList);
                }
            }
            // listalLeads gets one map per tile, at index id, including empty ones, so it stays
            // aligned with tile ids. When a tile's handler is created, the list holds maps only up
            // to that tile.
            listalLeads.add(hashMap);
            // A tile with no leads shows 0 and gets no click handler.
            if (leadsByStatus.get(id) != null) {
                data.setText("" + leadsByStatus.get(id).size());
                bg.setOnClickListener(new ItemClickListener(this, id, listalLeads, 1));
            } else
                data.setText("0");
            statusGrid.addView(bg);
        }
    }

    /**
     * Turns a timestamp in seconds into a two-digit year, short English month name and two-digit
     * day in the device's zone. Anything not all digits, null included, gives " - ". The log
     * totals use formatDate("0"), the epoch's day, to spot sessions whose login time was never
     * set.
     */
    public final String formatDate(String date) {
        if (date != null && date.matches("[0-9]+")) {
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTimeInMillis(Long.parseLong(date) * 1000);
            return DateFormat.format("yy MMM dd", cal).toString();
        }
        return " - ";
    }

    /**
     * Chooses this screen's leads and fills the shared lists. filteredLeads gets every cached lead
     * this user is listed on or that passes matchesFilter; the user's own leads, or all for an
     * admin, are bucketed by status, labelled with their partners and sorted into today's and
     * missed follow-ups; then the tiles are redrawn. It resets everything it fills, so it can be
     * rerun as the profile and status names arrive.
     */
    public final void refreshLeadGrid() {
        String status_name;
        filteredLeads.clear();
        totalLeadCount = 0;
        leadsByStatus.clear();
        statusGrid.removeAllViews();
        // New lists each run, so follow-up counts do not pile up across refreshes.
        todayFollowups = new ArrayList<>();
        missedFollowups = new ArrayList<>();
        Boolean isAdmin = role.equals("admin");
        for (Lead lead : allLeads) {
            // String.valueOf turns a null cp_id into the text "null", so such a lead is not listed
            // for the user but can still enter through matchesFilter.
            List cp_ids = Arrays.asList(String.valueOf(lead.cp_id).split(","));
            Log.d("User RR ", lead.getLead_name() + " " + lead.getStatus_name() + " " + filterValue + " - " + matchesFilter(lead));
            // The round-robin rule admits leads the user is not listed on; they count in TOTAL
            // LEADS and its sub-status groups, but are bucketed by status only for an admin.
            if (cp_ids.contains(userId) || matchesFilter(lead)) {
                filteredLeads.add(lead);
                totalLeadCount++;
            }
        }
        HashMap<String, ArrayList<Lead>> leadsWithSubStatus = new HashMap<>();
        for (Lead lead : filteredLeads) {
            if (lead.cp_id != null && (Arrays.asList(lead.cp_id.split(",")).contains(userId) || isAdmin)) {

                Log.d("TAG", "" + lead.status_name);
                if (lead.getCp_id() != null) {
                    // Builds the assigned-to label from the partner names cached in onCreate:
                    // unknown ids and repeated names are skipped, the list is reversed so the last
                    // listed partner comes first, and further partners show as a count. With ids
                    // p1 and p2 named Ab and Cdefghijk the label is "Cdefghi +1"; with no known
                    // name the lead's label is left as it was.
                    ArrayList<String> names = new ArrayList<>();
                    for (String _id : lead.getCp_id().split(",")) {
                        if (channelPartnerNames.containsKey(_id) && !names.contains(channelPartnerNames.get(_id))) {
                            names.add(channelPartnerNames.get(_id));
                        }
                    }
                    Collections.reverse(names);
                    if (names.size() > 1) {
                        if (names.get(0).length() > 7)
                            lead.setAssigned_to(names.get(0).substring(0, 7) + " +" + (names.size() - 1));
                        else
                            lead.setAssigned_to(names.get(0) + " +" + (names.size() - 1));
                    } else if (names.size() == 1)
                        lead.setAssigned_to(names.get(0));
                }
                // Same bucketing as in buildAnalyticsGrid, but over all of the user's leads with
                // no date range.
                int barindex = 0;
                if (!lead.getStatus().isEmpty() && lead.getStatus().matches("[0-9]+") && !lead.getStatus().equals("0"))
                    barindex = Integer.parseInt(lead.status);

                if (!leadsByStatus.containsKey(barindex)) {

                    ArrayList<Lead> arrayList = new ArrayList<>();
                    arrayList.add(lead);
                    leadsByStatus.put(barindex, arrayList);
                } else {
                    ArrayList<Lead> arrayList = leadsByStatus.get(barindex);
                    arrayList.add(lead);

                    leadsByStatus.put(barindex, arrayList);
                }
                // Follow-ups need both next_timestamp and followup_date to be all digits. Values
                // under 10^12 are taken as seconds and scaled to milliseconds, so 1,700,000,000
                // becomes 1,700,000,000,000; now is already in milliseconds and stays as it is.
                if (lead.next_timestamp.matches("[0-9]+") && lead.followup_date.matches("[0-9]+")) {
                    long fup = Long.parseLong(lead.followup_date);
                    long ntime = Long.parseLong(lead.next_timestamp);
                    long now = System.currentTimeMillis();
                    ntime = ntime < 1000000000000L ? ntime * 1000 : ntime;
                    fup = fup < 1000000000000L ? fup * 1000 : fup;
                    now = now < 1000000000000L ? now * 1000 : now;

                    // A lead is classed only when its next contact is later than its follow-up
                    // date. Due later today counts as today, already past counts as missed, and
                    // due on a later day counts as neither. With now at 10:00, a next contact at
                    // 18:00 today is today's and one at 09:00 is missed.
                    if (ntime > fup) {
                        Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                        cal.setTimeInMillis(ntime);
                        String date = DateFormat.format("yyyy-MM-dd", cal).toString();
                        long diff = now - ntime;
                        Log.d("pending/today", diff + " " + date + " " + todayDate + " " + lead.next_timestamp + " " + lead.followup_date);
                        if (diff <= 0 && date.equals(todayDate)) {
                            Log.d("pending/today", "Today / New");
                            todayFollowups.add(lead);
                        } else if (diff > 0) {
                            Log.d("pending/today", "Missed Followup");
                            missedFollowups.add(lead);
                        }
                    }
                }
                // A lead whose first contact time equals its follow-up date and falls on today is
                // counted as today, unless it was already added above.
                if (lead.first_timestamp.matches("[0-9]+") && lead.followup_date.matches("[0-9]+") && lead.first_timestamp.equals(lead.followup_date)) {
                    long fup = Long.parseLong(lead.first_timestamp);
                    fup = fup < 1000000000000L ? fup * 1000 : fup;

                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    cal.setTimeInMillis(fup);
                    String date = DateFormat.format("yyyy-MM-dd", cal).toString();
                    if (date.equals(todayDate) && !todayFollowups.contains(lead)) {
                        Log.d("pending/today", "Today / New");
                        todayFollowups.add(lead);
                    }
                }
            }
            // Every filtered lead, owned or not, is grouped by sub-status here for the TOTAL LEADS
            // tile, using the same status_list lookup as buildAnalyticsGrid.
            status_name = lead.status_name;
            String status = "Others";
            if (status_name != null && lead.status_list != null && lead.status_list.containsKey(status_name)) {
                try {
                    String jsonArray = new Gson().toJson(lead.status_list.get(lead.status_name));
                    JSONObject obj = new JSONObject(jsonArray);
                    for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                        String key = iter.next();
                        if (obj.getJSONObject(key).has("response"))
                            status = obj.getJSONObject(key).getString("response");
                        else
                            status = "Others";
                    }
                    Log.d("TAG Object", String.valueOf(obj));
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
            ArrayList<Lead> arrayList = new ArrayList<>();
            if (leadsWithSubStatus.containsKey(status) && leadsWithSubStatus.get(status) != null) {
                arrayList.addAll(leadsWithSubStatus.get(status));
                arrayList.add(lead);
            } else
                arrayList.add(lead);
            leadsWithSubStatus.put(status, arrayList);
        }
        // The follow-up counters cover the user's leads with no date range; buildAnalyticsGrid
        // does not change them.
        todayFollowupsText.setText("" + todayFollowups.size());
        missedFollowupsText.setText("" + missedFollowups.size());
        View localBg = getLayoutInflater().inflate(R.layout.analytics_bg1, statusGrid, false);
        TextView localLabel = (TextView) localBg.findViewById(R.id.analytics_label);
        TextView localData = (TextView) localBg.findViewById(R.id.analytics_data);
        localLabel.setText("TOTAL LEADS");
        localData.setText("" + totalLeadCount);
        localLabel.setTextColor(getResources().getColor(R.color.app_gold));
        localData.setTextColor(getResources().getColor(R.color.app_gold));
        // Unlike buildAnalyticsGrid's TOTAL tile, this tile's handler gets only the sub-status
        // groups, not the lead list.
        localBg.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, leadsWithSubStatus, 20));
        statusGrid.addView(localBg);
        // Add all other cases
        ArrayList<HashMap<String, ArrayList<Lead>>> listalLeads = new ArrayList<>();
        // Tiles are built as in buildAnalyticsGrid, but from the unranged buckets and with 0
        // instead of 1 as the handler's last argument.
        for (int id = 0; id < statusNames.size(); id++) {
            View bg = getLayoutInflater().inflate(R.layout.analytics_bg1, statusGrid, false);
            TextView label_ = (TextView) bg.findViewById(R.id.analytics_label);
            TextView data = (TextView) bg.findViewById(R.id.analytics_data);
            label_.setText((CharSequence) statusNames.get(id));
            if (id % 2 != 0) {
                label_.setTextColor(getResources().getColor(R.color.app_gold));
                data.setTextColor(getResources().getColor(R.color.app_gold));
            }
            HashMap<String, ArrayList<Lead>> hashMap = new HashMap<>();
            if (leadsByStatus.get(id) != null) {
                for (Lead lead : leadsByStatus.get(id)) {
                    status_name = lead.status_name;
                    String status = "Others";
                    if (status_name != null && lead.status_list != null && lead.status_list.containsKey(status_name)) {
                        try {
                            String jsonArray = new Gson().toJson(lead.status_list.get(lead.status_name));
                            JSONObject obj = new JSONObject(jsonArray);
                            for (Iterator<String> iter = obj.keys(); iter.hasNext(); ) {
                                String key = iter.next();
                                if (obj.getJSONObject(key).has("response"))
                                    status = obj.getJSONObject(key).getString("response");
                                else
                                    status = "Others";
                            }
                            Log.d("TAG Object", String.valueOf(obj));
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                    ArrayList<Lead> arrayList = new ArrayList<>();
                    if (hashMap.containsKey(status) && hashMap.get(status) != null) {
                        arrayList.addAll(hashMap.get(status));
                        arrayList.add(lead);
                    } else
                        arrayList.add(lead);
                    hashMap.put(status, arrayList);
                }
            }
            listalLeads.add(hashMap);
            if (leadsByStatus.get(id) != null) {
                data.setText("" + leadsByStatus.get(id).size());
                bg.setOnClickListener(new ItemClickListener(this, id, listalLeads, 0));
            } else
                data.setText("0");
            statusGrid.addView(bg);
        }
    }

    /**
     * Partner id to display name, filled in onCreate from preferences; in this class it is read
     * for the assigned-to labels.
     */
    public HashMap<String, String> channelPartnerNames = new HashMap<>();
    /**
     * Rebuilt by each refreshLeadGrid run; their sizes fill the missed and today follow-up
     * counters.
     */
    public ArrayList<Lead> missedFollowups = new ArrayList<>();
    public ArrayList<Lead> todayFollowups = new ArrayList<>();

    /**
     * Checks one lead against the round-robin rule. For source, city, location, project and status
     * the matching lead field must equal filterValue exactly; for time the lead must be no older
     * than the limit stored under filterValue. Any other type, "None" before the rule loads
     * included, rejects the lead, so until then only leads listed for the user are picked.
     */
    public final Boolean matchesFilter(Lead lead) {
        Boolean isAllowed = true;
        switch (filterType) {
            case "source":
                isAllowed = lead.getSource_of_enquiry().equals(filterValue);
                break;
            case "city":
                isAllowed = lead.getCity().equals(filterValue);
                break;
            case "location":
                isAllowed = lead.getPrefered_location().equals(filterValue);
                break;
            case "project":
                isAllowed = lead.getIntrested_project().equals(filterValue);
                break;
            case "status":
                isAllowed = lead.getStatus_name().equals(filterValue);
                break;
            // Age is now in seconds minus first_timestamp. With a limit of 3600, a lead first seen
            // 1000 s ago passes and one seen 4000 s ago does not. A lead without an all-digit
            // first_timestamp, or a filterValue with no stored limit, fails.
            case "time":
                if (lead.getFirst_timestamp().matches("[0-9]+")
                        && timeLimits.containsKey(filterValue)) {
                    long leadAge = Long.parseLong(lead.getFirst_timestamp());
                    long currentTime = System.currentTimeMillis() / 1000;
                    long defaultValue = timeLimits.get(filterValue);
                    long timePassed = currentTime - leadAge;
                    isAllowed = timePassed <= defaultValue;
                } else {
                    isAllowed = false;
                }
                break;
            default:
                isAllowed = false;
                break;
        }
        return isAllowed;
    }

    /**
     * Recounts the history snapshot for the range in dateRangeDays and writes each counter whose
     * child exists: calls and unique numbers, SMS, WhatsApp, follow-ups, shared inventory items,
     * and hours from the timer and logs children. Calls, messages, follow-ups and inventory
     * entries are timed in seconds and skipped unless their time is all digits. For codes 1, 7,
     * 31, 91, 182 and 100 the range starts are built as in buildAnalyticsGrid.
     */
    public final void updateStatsInRange(DataSnapshot analytics) {
        if (analytics != null && analytics.child("calls").exists()) {
            // Keyed by the call's id child, so calls sharing an id count once: three calls with
            // ids A, A and B give 3 calls and 2 unique. A call without an id is keyed by the text
            // "null".
            HashMap<String, String> uniqueCallsNumbers = new HashMap<>();
            int count = 0;
            for (DataSnapshot postSnapshot : analytics.child("calls").getChildren()) {
                String date_ = String.valueOf(postSnapshot.child("timestamp").getValue());
                if (date_.matches("[0-9]+")) {
                    Date dateTimeStampDate = new Date(Long.parseLong(String.valueOf(postSnapshot.child("timestamp").getValue())) * 1000);
                    Date today = new Date(System.currentTimeMillis());
                    Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
                    Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
                    dateTimeStampCalender.setTime(dateTimeStampDate);
                    todayCalender.setTime(today);
                    Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                    gCalender.setTime(today);
                    gCalender.set(Calendar.HOUR, 0);
                    gCalender.set(Calendar.MINUTE, 0);
                    gCalender.set(Calendar.SECOND, 0);
                    gCalender.set(Calendar.AM_PM, 0);
                    // Each open-ended case counts anything from its range start onward, including
                    // stamps later than now, and the custom case keeps both bounds exclusive.
                    switch (dateRangeDays) {
                        case 1:
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                count++;
                                uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            }
                            break;
                        case 7:
                            gCalender.set(Calendar.DAY_OF_WEEK, todayCalender.getFirstDayOfWeek());
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                count++;
                                uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            }
                            break;
                        case 31:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                count++;
                                uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            }
                            break;
                        case 62:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            gCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.DAY_OF_MONTH, dateTimeStampCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
                            dateTimeStampCalender.set(Calendar.HOUR, dateTimeStampCalender.getActualMaximum(Calendar.HOUR));
                            dateTimeStampCalender.set(Calendar.MINUTE, dateTimeStampCalender.getActualMaximum(Calendar.MINUTE));
                            dateTimeStampCalender.set(Calendar.SECOND, dateTimeStampCalender.getActualMaximum(Calendar.SECOND));
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                count++;
                                uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            }
                            break;
                        case 91:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 2);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                count++;
                                uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            }
                            break;
                        case 182:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 5);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis()) {
                                count++;
                                uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            }
                            break;
                        case 100:
                            if (rangeStart.getTimeInMillis() < dateTimeStampCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > dateTimeStampCalender.getTimeInMillis()) {
                                count++;
                                uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            }
                            break;
                        // A code without a case, 0 included, counts every call with an all-digit
                        // timestamp and adds its id to the unique set.
                        default:
                            count++;
                            uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
                            break;
                    }
                }
            }
            totalCallsText.setText("" + count);
            totalUniqueCallsText.setText("" + uniqueCallsNumbers.keySet().size());
        }

        // SMS entries count one each when their timestamp child, in seconds, falls in the range;
        // the entry's other content is not read.
        if (analytics != null && analytics.child("sms").exists()) {
            int count = 0;
            for (DataSnapshot postSnapshot : analytics.child("sms").getChildren()) {
                String date_ = String.valueOf(postSnapshot.child("timestamp").getValue());
                if (date_.matches("[0-9]+")) {
                    Date dateTimeStampDate = new Date(Long.parseLong(String.valueOf(postSnapshot.child("timestamp").getValue())) * 1000);
                    Date today = new Date(System.currentTimeMillis());
                    Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
                    Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
                    dateTimeStampCalender.setTime(dateTimeStampDate);
                    todayCalender.setTime(today);
                    Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                    gCalender.setTime(today);
                    gCalender.set(Calendar.HOUR, 0);
                    gCalender.set(Calendar.MINUTE, 0);
                    gCalender.set(Calendar.SECOND, 0);
                    gCalender.set(Calendar.AM_PM, 0);
                    switch (dateRangeDays) {
                        case 1:
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 7:
                            gCalender.set(Calendar.DAY_OF_WEEK, todayCalender.getFirstDayOfWeek());
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 31:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 62:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            gCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.DAY_OF_MONTH, dateTimeStampCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
                            dateTimeStampCalender.set(Calendar.HOUR, dateTimeStampCalender.getActualMaximum(Calendar.HOUR));
                            dateTimeStampCalender.set(Calendar.MINUTE, dateTimeStampCalender.getActualMaximum(Calendar.MINUTE));
                            dateTimeStampCalender.set(Calendar.SECOND, dateTimeStampCalender.getActualMaximum(Calendar.SECOND));
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 91:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 2);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 182:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 5);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 100:
                            if (rangeStart.getTimeInMillis() < dateTimeStampCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > dateTimeStampCalender.getTimeInMillis())
                                count++;
                            break;
                        default:
                            count++;
                            break;
                    }

                }
            }
            smsCountText.setText("" + count);
        }

        // WhatsApp entries follow the same rules as SMS: one per entry in range, timed by the
        // timestamp child in seconds.
        if (analytics != null && analytics.child("whatsapp").exists()) {
            int count = 0;
            for (DataSnapshot postSnapshot : analytics.child("whatsapp").getChildren()) {
                String date_ = String.valueOf(postSnapshot.child("timestamp").getValue());
                if (date_.matches("[0-9]+")) {
                    Date dateTimeStampDate = new Date(Long.parseLong(String.valueOf(postSnapshot.child("timestamp").getValue())) * 1000);
                    Date today = new Date(System.currentTimeMillis());
                    Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
                    Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
                    dateTimeStampCalender.setTime(dateTimeStampDate);
                    todayCalender.setTime(today);
                    Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                    gCalender.setTime(today);
                    gCalender.set(Calendar.HOUR, 0);
                    gCalender.set(Calendar.MINUTE, 0);
                    gCalender.set(Calendar.SECOND, 0);
                    gCalender.set(Calendar.AM_PM, 0);
                    switch (dateRangeDays) {
                        case 1:
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 7:
                            gCalender.set(Calendar.DAY_OF_WEEK, todayCalender.getFirstDayOfWeek());
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 31:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 62:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            gCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.DAY_OF_MONTH, dateTimeStampCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
                            dateTimeStampCalender.set(Calendar.HOUR, dateTimeStampCalender.getActualMaximum(Calendar.HOUR));
                            dateTimeStampCalender.set(Calendar.MINUTE, dateTimeStampCalender.getActualMaximum(Calendar.MINUTE));
                            dateTimeStampCalender.set(Calendar.SECOND, dateTimeStampCalender.getActualMaximum(Calendar.SECOND));
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 91:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 2);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 182:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 5);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 100:
                            if (rangeStart.getTimeInMillis() < dateTimeStampCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > dateTimeStampCalender.getTimeInMillis())
                                count++;
                            break;
                        default:
                            count++;
                            break;
                    }

                }
            }
            whatsappCountText.setText("" + count);
        }

        // A follow-up entry counts once whatever else it holds; only its timestamp child decides
        // whether it is in range.
        if (analytics != null && analytics.child("followup").exists()) {
            int count = 0;
            for (DataSnapshot postSnapshot : analytics.child("followup").getChildren()) {
                String date_ = String.valueOf(postSnapshot.child("timestamp").getValue());
                if (date_.matches("[0-9]+")) {
                    Date dateTimeStampDate = new Date(Long.parseLong(String.valueOf(postSnapshot.child("timestamp").getValue())) * 1000);
                    Date today = new Date(System.currentTimeMillis());
                    Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
                    Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
                    dateTimeStampCalender.setTime(dateTimeStampDate);
                    todayCalender.setTime(today);
                    Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                    gCalender.setTime(today);
                    gCalender.set(Calendar.HOUR, 0);
                    gCalender.set(Calendar.MINUTE, 0);
                    gCalender.set(Calendar.SECOND, 0);
                    gCalender.set(Calendar.AM_PM, 0);
                    switch (dateRangeDays) {
                        case 1:
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 7:
                            gCalender.set(Calendar.DAY_OF_WEEK, todayCalender.getFirstDayOfWeek());
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 31:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 62:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            gCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.DAY_OF_MONTH, dateTimeStampCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
                            dateTimeStampCalender.set(Calendar.HOUR, dateTimeStampCalender.getActualMaximum(Calendar.HOUR));
                            dateTimeStampCalender.set(Calendar.MINUTE, dateTimeStampCalender.getActualMaximum(Calendar.MINUTE));
                            dateTimeStampCalender.set(Calendar.SECOND, dateTimeStampCalender.getActualMaximum(Calendar.SECOND));
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 91:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 2);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 182:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 5);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 100:
                            if (rangeStart.getTimeInMillis() < dateTimeStampCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > dateTimeStampCalender.getTimeInMillis())
                                count++;
                            break;
                        default:
                            count++;
                            break;
                    }

                }
            }
            followupCountText.setText("" + count);
        }

        // inventory_shared entries are keyed by their time in seconds and hold a comma-separated
        // list. In range, each entry adds its number of items, so "x,y,z" adds 3.
        if (analytics != null && analytics.child("inventory_shared").exists()) {
            int count = 0;
            for (DataSnapshot postSnapshot : analytics.child("inventory_shared").getChildren()) {
                String date_ = String.valueOf(postSnapshot.getKey());
                if (date_.matches("[0-9]+")) {
                    Date dateTimeStampDate = new Date(Long.parseLong(String.valueOf(postSnapshot.getKey())) * 1000);
                    Date today = new Date(System.currentTimeMillis());
                    Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
                    Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
                    dateTimeStampCalender.setTime(dateTimeStampDate);
                    todayCalender.setTime(today);
                    Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                    gCalender.setTime(today);
                    gCalender.set(Calendar.HOUR, 0);
                    gCalender.set(Calendar.MINUTE, 0);
                    gCalender.set(Calendar.SECOND, 0);
                    gCalender.set(Calendar.AM_PM, 0);
                    switch (dateRangeDays) {
                        case 1:
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count += String.valueOf(postSnapshot.getValue()).split(",").length;
                            break;
                        case 7:
                            gCalender.set(Calendar.DAY_OF_WEEK, todayCalender.getFirstDayOfWeek());
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count += String.valueOf(postSnapshot.getValue()).split(",").length;
                            break;
                        case 31:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count += String.valueOf(postSnapshot.getValue()).split(",").length;
                            break;
                        case 62:
                            gCalender.set(Calendar.DATE, 1);
                            gCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            dateTimeStampCalender.set(Calendar.DAY_OF_MONTH, dateTimeStampCalender.getActualMaximum(Calendar.DAY_OF_MONTH));
                            dateTimeStampCalender.set(Calendar.HOUR, dateTimeStampCalender.getActualMaximum(Calendar.HOUR));
                            dateTimeStampCalender.set(Calendar.MINUTE, dateTimeStampCalender.getActualMaximum(Calendar.MINUTE));
                            dateTimeStampCalender.set(Calendar.SECOND, dateTimeStampCalender.getActualMaximum(Calendar.SECOND));
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count++;
                            break;
                        case 91:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 2);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count += String.valueOf(postSnapshot.getValue()).split(",").length;
                            break;
                        case 182:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 5);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis())
                                count += String.valueOf(postSnapshot.getValue()).split(",").length;
                            break;
                        case 100:
                            if (rangeStart.getTimeInMillis() < dateTimeStampCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > dateTimeStampCalender.getTimeInMillis())
                                count += String.valueOf(postSnapshot.getValue()).split(",").length;
                            break;
                        default:
                            count += String.valueOf(postSnapshot.getValue()).split(",").length;
                            break;
                    }

                }
            }
            inventorySharedCountText.setText("" + count);
        }

        // Timer entries are keyed by day as yyyy-MM-dd, and each in-range day adds its countdown
        // rounded down to whole hours per entry: 5400 s adds 1 and 3000 s adds 0. This block and
        // the logs block read analytics without a null check, so the snapshot passed in must not
        // be null, as buildAnalyticsGrid ensures.
        if (analytics.child("timer").exists()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date dateTimeStampDate = new Date(System.currentTimeMillis());
            // Both calendars start at midnight today. dateTimeStampCalender stays there as today's
            // reference, while the range cases move todayCalender back to the range start and keep
            // it there for later entries.
            Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
            dateTimeStampCalender.setTime(dateTimeStampDate);
            dateTimeStampCalender.set(Calendar.HOUR, 0);
            dateTimeStampCalender.set(Calendar.MINUTE, 0);
            dateTimeStampCalender.set(Calendar.SECOND, 0);
            dateTimeStampCalender.set(Calendar.AM_PM, 0);
            Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
            todayCalender.setTime(dateTimeStampDate);
            todayCalender.set(Calendar.HOUR, 0);
            todayCalender.set(Calendar.MINUTE, 0);
            todayCalender.set(Calendar.SECOND, 0);
            todayCalender.set(Calendar.AM_PM, 0);
            int afterHrs = 0;
            Log.d("time_duration", String.valueOf(dateRangeDays));
            for (DataSnapshot postSnapshot : analytics.child("timer").getChildren()) {
                Log.d("timer", String.valueOf(postSnapshot));
                if (postSnapshot.exists()) {
                    try {
                        // A key that does not parse as a date throws ParseException and that entry
                        // is skipped.
                        Date myDate = sdf.parse(postSnapshot.getKey());
                        Log.d("timer1", myDate + " " + dateTimeStampDate);
                        Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                        gCalender.setTime(myDate);
                        gCalender.set(Calendar.HOUR, 0);
                        gCalender.set(Calendar.MINUTE, 0);
                        gCalender.set(Calendar.SECOND, 0);
                        gCalender.set(Calendar.AM_PM, 0);
                        Log.d("timer2", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis());
                        switch (dateRangeDays) {
                            case 1:
                                Log.d("timer3", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis() + " " + (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()));
                                if (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()) {
                                    String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                    if (afterHr.matches("[0-9]+")) {
                                        afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                        Log.d("count", String.valueOf(afterHrs));
                                    }
                                }
                                break;
                            case 7:
                                todayCalender.set(Calendar.DAY_OF_WEEK, dateTimeStampCalender.getFirstDayOfWeek());
                                Log.d("timer3", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis() + " " + (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()));
                                if (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()) {
                                    String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                    if (afterHr.matches("[0-9]+")) {
                                        afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                        Log.d("count", String.valueOf(afterHrs));
                                    }
                                }
                                break;
                            case 31:
                                todayCalender.set(Calendar.DATE, 1);
                                Log.d("timer3", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis() + " " + (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()));
                                if (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()) {
                                    String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                    if (afterHr.matches("[0-9]+")) {
                                        afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                        Log.d("count", String.valueOf(afterHrs));
                                    }
                                }
                                break;
                            case 62:
                                // For this range each matching entry adds its countdown in whole
                                // hours.
                                Calendar monthStart = (Calendar) dateTimeStampCalender.clone();
                                // Here last month runs from day 1 of the previous month up to, not
                                // including, day 1 of this month. add with -1 handles the year
                                // change, so in calendar month 0 the start is month 11 of the
                                // previous year.
                                monthStart.set(Calendar.DATE, 1);
                                todayCalender = (Calendar) monthStart.clone();
                                todayCalender.add(Calendar.MONTH, -1);
                                if (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis() && gCalender.getTimeInMillis() < monthStart.getTimeInMillis()) {
                                    String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                    if (afterHr.matches("[0-9]+"))
                                        afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                }
                                break;
                            case 91:
                                todayCalender.set(Calendar.MONTH, dateTimeStampDate.getMonth() - 2);
                                todayCalender.set(Calendar.DATE, 1);
                                Log.d("timer3", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis() + " " + (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()));
                                if (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()) {
                                    String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                    if (afterHr.matches("[0-9]+")) {
                                        afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                        Log.d("count", String.valueOf(afterHrs));
                                    }
                                }
                                break;
                            case 182:
                                todayCalender.set(Calendar.MONTH, dateTimeStampDate.getMonth() - 5);
                                todayCalender.set(Calendar.DATE, 1);
                                Log.d("timer3", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis() + " " + (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()));
                                if (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()) {
                                    String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                    if (afterHr.matches("[0-9]+")) {
                                        afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                        Log.d("count", String.valueOf(afterHrs));
                                    }
                                }
                                break;
                            case 100:
                                Log.d("timer3", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis() + " " + (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()));
                                // Compares the entry's day at midnight, so a day falling exactly
                                // on either bound is left out.
                                if (rangeStart.getTimeInMillis() < gCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > gCalender.getTimeInMillis()) {
                                    String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                    if (afterHr.matches("[0-9]+")) {
                                        afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                        Log.d("count", String.valueOf(afterHrs));
                                    }
                                }
                                break;
                            // Without a range every day that parses adds its hours, provided its
                            // countdown is all digits.
                            default:
                                Log.d("timer4", gCalender.getTimeInMillis() + " " + dateTimeStampCalender.getTimeInMillis() + " " + (gCalender.getTimeInMillis() >= todayCalender.getTimeInMillis()));
                                String afterHr = String.valueOf(postSnapshot.child("countdown").getValue());
                                if (afterHr.matches("[0-9]+")) {
                                    afterHrs = afterHrs + Integer.parseInt(afterHr) / 3600;
                                    Log.d("count", String.valueOf(afterHrs));
                                }
                                break;
                        }
                        Log.d("count", String.valueOf(afterHrs));

                    } catch (
                            ParseException e)

                    {
                        e.printStackTrace();
                    }
                }
            }
            Log.d("count", String.valueOf(afterHrs));
            // Shown until the logs block below, which writes the same counter again when a logs
            // child exists, so logs take precedence over the timer.
            totalHoursText.setText("" + afterHrs);
        }
        // Rebuilds login sessions from entries keyed by time in seconds whose value is login or
        // logout, visited in the snapshot's order. Sessions are grouped by the day of their login,
        // so one crossing midnight counts toward its login day. Each day's minutes are summed,
        // then cut to whole hours before the days are added.
        if (analytics.child("logs").exists()) {
            long loginTimeStamp = 0, logoutTimeStamp = 0;
            HashMap<String, HashMap> logMap = new HashMap<>();
            ArrayList<String> dates = new ArrayList<>();
            int completeTime = 0;
            for (DataSnapshot postSnapshot : analytics.child("logs").getChildren()) {
                if (postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                    Date dateTimeStampDate = new Date(Long.parseLong(String.valueOf(postSnapshot.getKey())) * 1000);
                    Date today = new Date(System.currentTimeMillis());
                    Calendar dateTimeStampCalender = new GregorianCalendar(TimeZone.getDefault());
                    Calendar todayCalender = new GregorianCalendar(TimeZone.getDefault());
                    dateTimeStampCalender.setTime(dateTimeStampDate);
                    todayCalender.setTime(today);
                    Calendar gCalender = new GregorianCalendar(TimeZone.getDefault());
                    gCalender.setTime(today);
                    gCalender.set(Calendar.HOUR, 0);
                    gCalender.set(Calendar.MINUTE, 0);
                    gCalender.set(Calendar.SECOND, 0);
                    gCalender.set(Calendar.AM_PM, 0);
                    // A login starts a session only when it falls inside the range; the range
                    // cases use the same starts as the counters above, and for code 62 entries run
                    // from day 1 of last month up to day 1 of this month.
                    switch (dateRangeDays) {
                        case 1:
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis() && postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    // A session is stored when a newer login arrives after a
                                    // recorded logout, and the last one after the loop. A login
                                    // with no logout before the next login is never stored.
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                        case 7:
                            gCalender.set(Calendar.DAY_OF_WEEK, todayCalender.getFirstDayOfWeek());
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis() && postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                        case 31:
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis() && postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                        case 62:
                            gCalender.set(Calendar.DATE, 1);
                            Calendar monthStart = (Calendar) gCalender.clone();
                            gCalender.set(Calendar.MONTH, today.getMonth() - 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis() && dateTimeStampCalender.getTimeInMillis() < monthStart.getTimeInMillis() && postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                        case 91:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 2);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis() && postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                        case 182:
                            gCalender.set(Calendar.MONTH, today.getMonth() - 5);
                            gCalender.set(Calendar.DAY_OF_MONTH, 1);
                            if (dateTimeStampCalender.getTimeInMillis() >= gCalender.getTimeInMillis() && postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                        case 100:
                            if (rangeStart.getTimeInMillis() < dateTimeStampCalender.getTimeInMillis() && rangeEnd.getTimeInMillis() > dateTimeStampCalender.getTimeInMillis() && postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                        default:
                            if (postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                                if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                                    if (logoutTimeStamp != 0) {
                                        HashMap<Long, Long> innerMap = new HashMap<>();
                                        String login_log_date = formatDate("" + loginTimeStamp);

                                        if (logMap.containsKey(login_log_date))
                                            innerMap = logMap.get(login_log_date);
                                        if (innerMap != null) {
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        } else {
                                            innerMap = new HashMap<>();
                                            innerMap.put(loginTimeStamp, logoutTimeStamp);
                                        }
                                        logMap.put(login_log_date, innerMap);
                                        if (!dates.contains(login_log_date))
                                            dates.add(login_log_date);
                                    }
                                    loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                    logoutTimeStamp = 0L;
                                }
                                if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                                    logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                                }
                            }
                            break;
                    }

                    // Runs for every logout, in range or not, so a logout after the range still
                    // records the close time of the last in-range login.
                    if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                        logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                    }
                }
            }

            // The last session closed by a logout has no later login to store it, so it is stored
            // here. Last Month and Custom are left out: a logout after their end would close it.
            if (logoutTimeStamp != 0 && dateRangeDays != 62 && dateRangeDays != 100) {
                String login_log_date = formatDate("" + loginTimeStamp);
                HashMap<Long, Long> innerMap = logMap.containsKey(login_log_date) ? logMap.get(login_log_date) : new HashMap<>();
                innerMap.put(loginTimeStamp, logoutTimeStamp);
                logMap.put(login_log_date, innerMap);
                if (!dates.contains(login_log_date))
                    dates.add(login_log_date);
            }

            Collections.reverse(dates);
            for (String date : dates) {
                Log.d("TAG Date", date);
                // A day equal to formatDate("0") comes from a logout seen before any login, which
                // leaves loginTimeStamp at 0; that session is skipped.
                if (!date.equals(formatDate("0")) && !date.equals("")) {
                    int timeDiff = 0;
                    // Keys are login times in seconds, so two sessions with the same login time
                    // keep only the logout stored last.
                    ArrayList<Long> keys = new ArrayList<Long>(logMap.get(date).keySet());
                    Collections.sort(keys);
                    for (Long key : keys) {
                        // Each session adds its length in whole minutes plus one: sessions of 1800
                        // s and 2700 s give 31 + 46 = 77 minutes, which becomes 1 hour below.
                        Long timeSum = (Long) logMap.get(date).get(key) - key;
                        timeDiff = (int) (timeDiff + (timeSum / 60) + 1);
                    }
                    timeDiff = timeDiff / 60;
                    // Each day is rounded down before it is added, so two days of 50 minutes each
                    // add 0 hours.
                    completeTime = completeTime + timeDiff;
                }
            }
            totalHoursText.setText("" + completeTime);

        }
    }

    /**
     * Shows all-time counters straight from the history snapshot, with no date range, and wires
     * the call-log and login-time buttons. It runs from the history read, and updateStatsInRange
     * overwrites the same counters whenever the grid is rebuilt for a range.
     */
    public final void updateStats(DataSnapshot analytics) {
        if (analytics != null && analytics.child("calls").exists()) {
            // The total counts every call child, while a call counts as unique only when it has
            // both an id and a timestamp child.
            totalCallsText.setText("" + analytics.child("calls").getChildrenCount());
            HashMap<String, String> uniqueCallsNumbers = new HashMap<>();
            for (DataSnapshot postSnapshot : analytics.child("calls").getChildren()) {
                if (postSnapshot.child("id").exists() && postSnapshot.child("timestamp").exists())
                    uniqueCallsNumbers.put(String.valueOf(postSnapshot.child("id").getValue()), String.valueOf(postSnapshot.child("timestamp").getValue()));
            }
            totalUniqueCallsText.setText("" + uniqueCallsNumbers.keySet().size());
        }
        if (analytics != null && analytics.child("sms").exists())
            smsCountText.setText("" + analytics.child("sms").getChildrenCount());
        if (analytics != null && analytics.child("whatsapp").exists())
            whatsappCountText.setText("" + analytics.child("whatsapp").getChildrenCount());
        if (analytics != null && analytics.child("followup").exists())
            followupCountText.setText("" + analytics.child("followup").getChildrenCount());
        // Adds each entry's comma-separated items, so entries "x,y" and "z" give 3.
        if (analytics != null && analytics.child("inventory_shared").exists()) {
            int count = 0;
            for (DataSnapshot postSnapshot : analytics.child("inventory_shared").getChildren()) {
                count = count + String.valueOf(postSnapshot.getValue()).split(",").length;
            }
            inventorySharedCountText.setText("" + count);
        }
        // Sessions are paired as in updateStatsInRange but over every log entry. This method reads
        // no timer child, so when logs exist these hours are the only ones it shows.
        if (analytics != null && analytics.child("logs").exists()) {
            long loginTimeStamp = 0, logoutTimeStamp = 0;
            HashMap<String, HashMap> logMap = new HashMap<>();
            ArrayList<String> dates = new ArrayList<>();
            int completeTime = 0;
            for (DataSnapshot postSnapshot : analytics.child("logs").getChildren()) {
                if (postSnapshot.getKey() != null && postSnapshot.getKey().matches("[0-9]+")) {
                    if (String.valueOf(postSnapshot.getValue()).equals("login")) {
                        if (logoutTimeStamp != 0) {
                            HashMap<Long, Long> innerMap = new HashMap<>();
                            String login_log_date = formatDate("" + loginTimeStamp);

                            if (logMap.containsKey(login_log_date))
                                innerMap = logMap.get(login_log_date);
                            if (innerMap != null) {
                                innerMap.put(loginTimeStamp, logoutTimeStamp);
                            } else {
                                innerMap = new HashMap<>();
                                innerMap.put(loginTimeStamp, logoutTimeStamp);
                            }
                            logMap.put(login_log_date, innerMap);
                            if (!dates.contains(login_log_date))
                                dates.add(login_log_date);
                        }
                        loginTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                        logoutTimeStamp = 0L;
                    }
                    if (String.valueOf(postSnapshot.getValue()).equals("logout")) {
                        logoutTimeStamp = Long.valueOf(String.valueOf(postSnapshot.getKey()));
                    }
                }
            }

            // The last session closed by a logout has no later login to store it, so it is stored
            // here.
            if (logoutTimeStamp != 0) {
                String login_log_date = formatDate("" + loginTimeStamp);
                HashMap<Long, Long> innerMap = logMap.containsKey(login_log_date) ? logMap.get(login_log_date) : new HashMap<>();
                innerMap.put(loginTimeStamp, logoutTimeStamp);
                logMap.put(login_log_date, innerMap);
                if (!dates.contains(login_log_date))
                    dates.add(login_log_date);
            }

            Collections.reverse(dates);
            for (String date : dates) {
                // Skips the session whose login was never seen, as its day is the epoch's.
                if (date.equals(formatDate("0")))
                    continue;
                int timeDiff = 0;
                ArrayList<Long> keys = new ArrayList<Long>(logMap.get(date).keySet());
                Collections.sort(keys);
                for (Long key : keys) {
                    Long timeSum = (Long) logMap.get(date).get(key) - key;
                    timeDiff = (int) (timeDiff + (timeSum / 60) + 1);
                }
                timeDiff = timeDiff / 60;
                completeTime = completeTime + timeDiff;
            }
            totalHoursText.setText("" + completeTime);
        }

        // The buttons get their handlers here rather than in onCreate, so they respond only after
        // the history read has returned.
        Button loginBtn = findViewById(R.id.login_time_btn);
        Button callBtn = findViewById(R.id.call_log_btn);
        callBtn.setOnClickListener(new ClickActionListener(this, 27));
        loginBtn.setOnClickListener(new NavigationClickListener(this, 2));
    }

    /**
     * Opens a full-screen list of the given leads, titled with the heading plus "Leads", above a
     * row of sub-status tiles built from leads_sub, each showing its lead count. Tapping a tile
     * hands leads_sub, that tile's label and the list view to its handler; the back view dismisses
     * the dialog.
     */
    public final void showLeadListDialog(ArrayList<Lead> leadModels, String heading, HashMap<String, ArrayList<Lead>> leads_sub) {
        // Theme_Black_NoTitleBar makes the dialog fill the screen, and with setDimAmount(1) below
        // whatever lies behind it is fully dimmed.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, android.R.style.Theme_Black_NoTitleBar);
        View dataView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.lead_list, null);
        builder.setCancelable(true);
        builder.setView(dataView);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setDimAmount(1);
            dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
        dialog.show();
        RecyclerView leadlist = dataView.findViewById(R.id.lead_list);
        LinearLayout sub_layout = dataView.findViewById(R.id.sub_status_grid);
        View back_btn = dataView.findViewById(R.id.back);
        back_btn.setOnClickListener(new DismissClickListener(dialog, 1));
        TextView titleRef = (TextView) dataView.findViewById(R.id.title);
        titleRef.setText(heading + " Leads");
        // The full leadModels list is shown first; each sub-status tile's handler also receives
        // leadlist.
        RecyclerView.Adapter leadAdapter = new LeadAdapter(this, leadModels);
        leadlist.setHasFixedSize(true);
        leadlist.setAdapter(leadAdapter);
        leadlist.setItemViewCacheSize(20);
        leadlist.setDrawingCacheEnabled(true);
        leadlist.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // 1 is the vertical orientation, and false keeps the list in its given order.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, 1, false);
        linearLayoutManager.setItemPrefetchEnabled(false);
        leadlist.setLayoutManager(linearLayoutManager);
        leadAdapter.notifyDataSetChanged();
        Log.d("TAG leads_sub", String.valueOf(leads_sub));
        Log.d("TAG .keySet()", String.valueOf(leads_sub.keySet()));
        int i = 0;
        // HashMap keys have no fixed order, so the sub-status tiles may appear in any order. The
        // counter is raised before the colour check, so the first, third and other odd tiles are
        // gold, unlike the main grid where tile 0 is plain.
        for (String status : leads_sub.keySet()) {
            i++;
            View bg = getLayoutInflater()
                    .inflate(R.layout.analytics_bg2, sub_layout, false);
            TextView label_ = (TextView) bg.findViewById(R.id.analytics_label);
            TextView data = (TextView) bg.findViewById(R.id.analytics_data);
            label_.setText(status);
            if (i % 2 != 0) {
                label_.setTextColor(getResources().getColor(R.color.app_gold));
                data.setTextColor(getResources().getColor(R.color.app_gold));
            }
            data.setText("" + leads_sub.get(status).size());
            bg.setOnClickListener(new LeadFormClickHandler(this, leads_sub, status, leadlist, 6));
            sub_layout.addView(bg);
        }
    }
}
