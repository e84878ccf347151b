/*
 * Shows a channel partner's leads in a RecyclerView. Leads come from a JSON string cached in
 * SharedPreferences; when that cache is empty, an HTTP request is queued and its response goes to
 * a callback object. Parsed leads are counted per grouping, given a short assigned-to label from
 * the channel partner name map, sorted, and shown. Group toggling, status tabs, sorting and live
 * search each build a new list from the shared leads field and install a fresh LeadAdapter.
 * Firebase listeners read message templates and switches, and when no channel partner names are
 * cached they are fetched, stored, and followed by another loadLeads call.
 */
package app.home;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.privavex.channelpartner.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.leads2.Lead;
import app.leads2.MessageTemplate;
import app.listeners2.RefreshListener;
import app.ui.listeners.LeadAdapter;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class LeadsFragment extends Fragment {

    /**
     * Zero constant used below for list-size checks and array indexes.
     */
    public static final int ZERO = 0;
    /**
     * Set by applyStatusFilter; toggleGroupFilter checks it and clicks the filter button to close
     * the filter before changing groups.
     */
    public Boolean filterActive = false;
    /**
     * Starts false, since it is copied from filterActive when the fragment is constructed; search
     * and group toggles pass it on to new adapters.
     */
    public Boolean selectionMode = filterActive;

    public int pendingCount = ZERO;

    /**
     * Master list of parsed leads, sorted by Lead.Position; the view paths copy or filter from it,
     * and loadLeads repopulates it.
     */
    public ArrayList<Lead> leads = new ArrayList<>();
    public ArrayList<String> unusedStrings = new ArrayList<>();
    public ArrayList<String> allGroupings = new ArrayList<>();
    /**
     * Groupings currently expanded; a grouping not in this list shows only its first lead when
     * groups are rebuilt.
     */
    public ArrayList<String> openGroups = new ArrayList<>();
    /**
     * Starting open set of groupings; the search watcher compares its size with openGroups to
     * decide whether to reset grouping.
     */
    public ArrayList<String> defaultGroups = new ArrayList<>();

    /**
     * Number of leads per grouping, rebuilt on each load that yields leads.
     */
    public HashMap<String, Integer> groupCounts = new HashMap<>();

    /**
     * Filled by the messages listener with each child that has a name field.
     */
    public ArrayList<MessageTemplate> messages = new ArrayList<>();

    public RecyclerView leadsList;
    public SwipeRefreshLayout swipeRefresh;
    /**
     * Host activity's option FAB; sortLeads clicks it while the push button is showing.
     */
    public FloatingActionButton fabOptions;

    public View rootView;
    /**
     * Firebase node groups/<group_id>, with "others" when no group id is stored.
     */
    public DatabaseReference dbRef;
    /**
     * The user_information preferences, holding ids, role, cached lead JSON and cached channel
     * partner JSON.
     */
    public SharedPreferences prefs;
    /**
     * Kept so onDestroyView can detach both persistent Firebase listeners.
     */
    private ValueEventListener switchesListener, messagesListener;

    public FloatingActionButton fabPush, fab;

    /**
     * Hidden when the view is built; each LeadAdapter receives it.
     */
    public Button pushToProjectsButton;

    public ImageButton filterButton, sortButton;

    public EditText searchView;
    /**
     * Replaced wholesale by every view path, so notifyDataSetChanged in loadLeads acts on
     * whichever adapter is current.
     */
    public LeadAdapter adapter;

    public ArrayList<String> savedStatuses = new ArrayList<>();

    public ArrayList<String> savedBudgets = new ArrayList<>();

    public ArrayList<String> savedNames = new ArrayList<>();

    public ArrayList<String> savedCities = new ArrayList<>();

    public ArrayList<String> savedSources = new ArrayList<>();

    public ArrayList<String> savedTags = new ArrayList<>();

    public ArrayList<String> savedModes = new ArrayList<>();

    public ArrayList<String> savedHealth = new ArrayList<>();

    public ArrayList<String> savedLocations = new ArrayList<>();

    public ArrayList<String> savedDates = new ArrayList<>();

    public ArrayList<String> savedStatusNames = new ArrayList<>();

    public ArrayList<String> savedEmails = new ArrayList<>();

    /**
     * Channel partner id to display name, taken from "name" or else "contact_person".
     */
    public HashMap<String, String> cpNames = new HashMap<>();

    /**
     * Loading placeholder, started in onCreateView and hidden once leads are shown.
     */
    public ShimmerFrameLayout shimmerLayout;

    /**
     * Last key passed to sortLeads; empty until a sort is chosen.
     */
    public String sortOrder = "";
    public Calendar calendarFrom, calendarTo;
    /**
     * Decides whether onCreateView calls loadLeads; cleared in onPause and set again in onResume.
     */
    public Boolean resumeRefresh = true;

    public LeadsFragment() {
        // Required empty public constructor
    }


    /**
     * Status tab key, one of All, Missed Followup, Today or New.
     */
    public String activeFilter = "All";
    public TextView allLeadsTab, missedFollowupTab, todayTab, newLeadsTab;

    /**
     * Rebuilds the shown list for a group action. The text "clear" restores the full list. An open
     * grouping is collapsed to its first lead. A closed grouping is expanded while every other
     * closed grouping keeps one lead. The leads parameter is read only when collapsing and when
     * collecting ids; the other branches read the field this.leads.
     */
    public final void toggleGroupFilter(String txt, ArrayList<Lead> leads, Boolean selectionMode) {

        // Adds the two default groupings and makes them the open set, resets search and filter,
        // then shows the whole master list.
        if (txt.equals("clear")) {

            defaultGroups.add("Missed Followup");
            defaultGroups.add("New");
            Log.d("TAG clear", txt);
            openGroups = defaultGroups;
            // Emptying the text fires the search watcher again, which for empty text calls this
            // method with Missed Followup.
            if (!searchView.getText().toString().equals("")) {
                searchView.setText("");
                Toast.makeText(getContext(), "Clearing search", Toast.LENGTH_SHORT).show();
            }
            if (filterActive) {
                filterButton.performClick();
                Toast.makeText(getContext(), "Clearing filter", Toast.LENGTH_SHORT).show();
            }
            // Uses the field rather than the parameter, so every lead is shown.
            adapter = new LeadAdapter(getContext(), this.leads, pushToProjectsButton, selectionMode, this);
            leadsList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }


        //check if the group is opened else open it
        else {
            if (openGroups.contains(txt)) {

                Log.d("TAG close", txt);
                openGroups.remove(txt);
                openGroups.remove(txt);

                //keep only the first lead of the closed group

                Boolean foundFirst = true;

                ArrayList<Lead> curGroup = new ArrayList<>();

                // Keeps the first lead of txt and drops the rest; other groupings pass through
                // unchanged, in order. E.g. groupings [A, A, B, A] with txt A give [first A, B].
                for (int i = 0; i < leads.size(); i++) {

                    Lead lead = leads.get(i);
                    if (lead.grouping.equals(txt)) {
                        if (foundFirst) {
                            curGroup.add(lead);
                        }
                        foundFirst = false;
                    } else {
                        curGroup.add(lead);
                    }
                }
                // Input order is kept, so the Lead.Position order from loadLeads survives the
                // collapse.
                adapter = new LeadAdapter(getContext(), curGroup, pushToProjectsButton, selectionMode, this);
                leadsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            } else {
                Log.d("TAG open", txt);

                if (!searchView.getText().toString().equals("")) {
                    searchView.setText("");
                    Toast.makeText(getContext(), "Clearing search", Toast.LENGTH_SHORT).show();
                }
                if (filterActive) {
                    filterButton.performClick();
                    Toast.makeText(getContext(), "Clearing filter", Toast.LENGTH_SHORT).show();
                }

                // Added before the rebuild so this grouping's leads pass the openGroups check
                // below.
                openGroups.add(txt);
                ArrayList<Lead> newArray = new ArrayList<>();

                ArrayList<String> existingIds = new ArrayList<>();

                for (Lead lead : new ArrayList<>(leads)) {
                    existingIds.add(lead.id);
                }

                // Closed groupings already represented by one lead. E.g. openGroups [New] with
                // leads [A1, New1, A2, New2] gives [A1, New1, New2]: A1 is the first A, both New
                // leads are open, and A2 is skipped.
                ArrayList<String> exclusionIds = new ArrayList<>();

                for (Lead lead : new ArrayList<>(this.leads)) {
                    if (openGroups.contains(lead.grouping)) {

                        newArray.add(lead);
                    } else {
                        if (!exclusionIds.contains(lead.grouping)) {
                            newArray.add(lead);
                            exclusionIds.add(lead.grouping);
                        }
                    }
                }

                adapter = new LeadAdapter(getContext(), newArray, pushToProjectsButton, false, this);
                leadsList.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Reads cached lead JSON from prefs. If nothing is cached, it queues an HTTP request handled
     * by LeadDetailCallback and carries on with the empty string. Parsed leads replace the master
     * list and all group state; when nothing parses, it only shows a toast and stops the refresh
     * spinner.
     */
    public final void loadLeads() {


        Log.d("TAG refresh", "refreshed");

        ArrayList<Lead> tempLeads = new ArrayList<>();

        String leadsJson = prefs.getString("lead_detail_object", "");

        Log.d("TAG", leadsJson);
        // With an empty cache the request is queued, and this call still ends in the "fetching in
        // background" toast because nothing parses from the empty string.
        if (leadsJson.equals("")) {

            try {
                // Query values come from prefs, with fixed fallback strings for missing keys; a
                // MalformedURLException from the URL constructor is an IOException and lands in
                // the catch.
                URL url_l = new URL("https://leads-api.example/cron_api/internal/get_all_leads_cp.php?group_id=" + prefs.getString("group_id", "group_id") + "&role=" + prefs.getString("role", "CP_ROLE") + "&cp_id=" + prefs.getString("cp_id", "CP_ID"));


                OkHttpClient okhttpClient = new OkHttpClient();
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(url_l.toString());

                // FirebasePerfOkHttpClient.enqueue runs OkHttp's asynchronous call with Firebase
                // Performance network tracing; the callback is given this fragment.
                FirebasePerfOkHttpClient.enqueue(okhttpClient.newCall(requestBuilder.build()), new LeadDetailCallback(this));

            } catch (IOException e) {
                e.printStackTrace();
                swipeRefresh.setRefreshing(false);
            }
        }


        // Removing spaces makes a whitespace-only cache count as empty.
        if (!leadsJson.replace(" ", "").equals("")) {
            try {
                Log.d("json", leadsJson);

                // Gson parses the whole string as a Lead array; copying into an ArrayList makes it
                // mutable, because Arrays.asList returns a fixed-size view.
                tempLeads = new ArrayList<>(Arrays.asList(new Gson().fromJson(leadsJson, Lead[].class)));

                // Drops null elements, such as those produced by JSON null entries.
                tempLeads.removeAll(Collections.singleton(null));

            } catch (JsonSyntaxException e) {

                e.printStackTrace();

                // Fallback: walk the array with org.json and parse each object separately; a
                // JSONException partway leaves tempLeads holding the leads parsed before it.
                try {
                    // deserialize the JSON array into a list
                    JSONArray jsonArray = new JSONArray(leadsJson);
                    tempLeads.clear();


                    for (int i = ZERO; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        Log.d("obj", jsonObject.toString());
                        Lead person = new Gson().fromJson(jsonObject.toString(), Lead.class);
                        tempLeads.add(person);

                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }


        }


        // Only a non-empty parse replaces state, so an empty or failed load keeps the leads
        // already on screen.
        if (tempLeads.size() > ZERO) {

            leads.clear();
            allGroupings.clear();
            groupCounts.clear();
            openGroups.clear();
            defaultGroups.clear();

            for (Lead lead : tempLeads) {
                // E.g. groupings [New, New, Hot] give {New=2, Hot=1}.
                if (groupCounts.containsKey(lead.grouping)) {
                    groupCounts.put(lead.grouping, groupCounts.get(lead.grouping) + 1);
                } else {
                    groupCounts.put(lead.grouping, 1);
                }

                //for multiple cp names

                if (lead.getCp_id() != null) {

                    // cp_id may list several comma-separated ids; each known id maps to a name,
                    // unknown ids are skipped, and a repeated name is kept once.
                    ArrayList<String> tempCP = new ArrayList<>();

                    for (String samCp : lead.getCp_id().split(",")) {
                        if (cpNames.containsKey(samCp) && !tempCP.contains(cpNames.get(samCp))) {
                            tempCP.add(cpNames.get(samCp));
                        }

                    }

                    // Reversal puts the last listed id's name first. E.g. ids a,b,c named
                    // Oakfield, Elm, Pine give [Pine, Elm, Oakfield] and the label "Pine +2". A
                    // first name of Riverstone, longer than 7 characters, would be cut to "Riverst
                    // +2".
                    Collections.reverse(tempCP);
                    if (tempCP.size() > 1) {

                        if ((tempCP.get(0)).length() > 7) {
                            lead.setAssigned_to((tempCP.get(0)).substring(0, 7) + " +" + (tempCP.size() - 1));
                        } else {
                            lead.setAssigned_to((tempCP.get(0)) + " +" + (tempCP.size() - 1));
                        }

                    } else if (tempCP.size() == 1) {
                        // A single name is used as is; with no known names, assigned_to keeps its
                        // parsed value.
                        lead.setAssigned_to((tempCP.get(0)));
                    }
                }


                // Every grouping found starts open, in first-seen order.
                if (!openGroups.contains(lead.grouping)) {
                    openGroups.add(lead.grouping);
                }
                leads.add(lead);
            }


            defaultGroups = openGroups;

            // Lead.Position fixes the display order that later group rebuilds keep.
            Collections.sort(leads, Lead.Position);

            // If the current adapter is the one built in onCreateView, it holds this same list
            // object, so the new leads appear.
            adapter.notifyDataSetChanged();

            // Every grouping was just opened, so toggling Missed Followup here takes the collapse
            // branch and leaves only its first lead.
            if (openGroups.contains("Missed Followup")) {
                toggleGroupFilter("Missed Followup", leads, selectionMode);
            }

            swipeRefresh.setRefreshing(false);
            shimmerLayout.setVisibility(View.GONE);

        } else {
            Toast.makeText(getContext(), "Fetching leads in background!", Toast.LENGTH_SHORT).show();

            swipeRefresh.setRefreshing(false);
        }
        // performLongClick runs whatever long-click listener the activity set on its home swipe
        // layout, when that view exists.
        if (getActivity() != null) {
            SwipeRefreshLayout homeSwipe = getActivity().findViewById(R.id.swipe_home);
            if (homeSwipe != null) {
                homeSwipe.performLongClick();
            }
        }


    }

    /**
     * Marks the filter active, clicks the filter button, and restyles the four tabs so only the
     * one for status is highlighted. It then shows either all leads or those whose grouping equals
     * status.
     */
    public final void applyStatusFilter(String status) {
        activeFilter = status;
        filterActive = true;
        filterButton.performClick();

        // All tabs are reset to the plain style first, which removes the previous highlight.
        allLeadsTab.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));
        missedFollowupTab.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));
        todayTab.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));
        newLeadsTab.setBackground(ContextCompat.getDrawable(rootView.getContext(), R.drawable.custom_checkbox_bg));

        allLeadsTab.setTextColor(getResources().getColor(R.color.silver_text));
        missedFollowupTab.setTextColor(getResources().getColor(R.color.silver_text));
        todayTab.setTextColor(getResources().getColor(R.color.silver_text));
        newLeadsTab.setTextColor(getResources().getColor(R.color.silver_text));

        allLeadsTab.setBackgroundTintList(this.getResources().getColorStateList(R.color.silver_text));
        missedFollowupTab.setBackgroundTintList(this.getResources().getColorStateList(R.color.silver_text));
        todayTab.setBackgroundTintList(this.getResources().getColorStateList(R.color.silver_text));
        newLeadsTab.setBackgroundTintList(this.getResources().getColorStateList(R.color.silver_text));

        TextView activeTab = null;
        switch (activeFilter) {
            case "All":
                activeTab = allLeadsTab;
                break;
            case "Missed Followup":
                activeTab = missedFollowupTab;
                break;
            case "Today":
                activeTab = todayTab;
                break;
            case "New":
                activeTab = newLeadsTab;
                break;
        }

        if (activeTab != null) {
            activeTab.setBackgroundTintList(this.getResources().getColorStateList(R.color.app_gold));

            activeTab.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.a));

            activeTab.setTextColor(getResources().getColor(R.color.black));
        }

        ArrayList<Lead> curGroup = new ArrayList<>();

        // "All" reuses the master list object itself; other values keep only leads with that exact
        // grouping.
        if (Objects.equals(activeFilter, "All")) {
            curGroup = leads;
        } else {
            for (Lead lead : leads) {
                // Concatenating an empty string turns a null grouping into "null", so equals can
                // still be called.
                String holder = lead.grouping + "";
                if (holder.equals(activeFilter)) {
                    curGroup.add(lead);
                }
            }
        }


        adapter = new LeadAdapter(activeTab.getContext(), curGroup, pushToProjectsButton, false, this);
        leadsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

    }

    /**
     * Sorts a copy of the master list with the Lead comparator named by sortPreference and shows
     * it, leaving the master list order unchanged. An unrecognised key shows the copy in its
     * current order.
     */
    public final void sortLeads(String sortPreference) {

        sortOrder = sortPreference;

        ArrayList<Lead> temp = new ArrayList<>();

        temp.addAll(leads);

        switch (sortPreference) {

            case "asc" ->
                    Collections.sort(temp, Lead.NameComparatorAsc);
            case "des" ->
                    Collections.sort(temp, Lead.NameComparatorDes);
            case "statusasc" ->
                    Collections.sort(temp, Lead.StatusComparatorAsc);
            case "statusdes" ->
                    Collections.sort(temp, Lead.StatusComparatorDes);
            case "budgetasc" ->
                    Collections.sort(temp, Lead.BudgetComparatorAsc);
            case "budgetdes" ->
                    Collections.sort(temp, Lead.BudgetComparatorDes);
            case "locationasc" ->
                    Collections.sort(temp, Lead.LocationComparatorAsc);
            case "locationdes" ->
                    Collections.sort(temp, Lead.LocationComparatorDes);
            case "healthasc" ->
                    Collections.sort(temp, Lead.HealthComparatorAsc);
            case "healthdes" ->
                    Collections.sort(temp, Lead.HealthComparatorDes);
            // Time sorting has only the descending key date_desc.
            case "date_desc" ->
                    Collections.sort(temp, Lead.TimeDes);
        }

        adapter = new LeadAdapter(rootView.getContext(), temp, pushToProjectsButton, false, this);
        leadsList.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        // While the push button is showing, a click is sent to fabOptions, running its
        // FilterFabClickListener.
        if (pushToProjectsButton.getVisibility() == View.VISIBLE) {
            fabOptions.performClick();
        }
    }

    /**
     * Inflates the layout, looks up views, configures the list, attaches Firebase listeners and
     * click handlers, loads channel partner names, then loads leads unless the view is being
     * recreated after a pause.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_leads, container, false);

        rootView = view;

        prefs = requireActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);


        // The filter panel starts hidden.
        NestedScrollView filterPanel = rootView.findViewById(R.id.filter_panel);
        filterPanel.setVisibility(View.GONE);
        filterButton = rootView.findViewById(R.id.filter_view);
        shimmerLayout = rootView.findViewById(R.id.shimmer_lead);
        swipeRefresh = rootView.findViewById(R.id.swipe_lead);
        LinearLayout searchSortLayout = rootView.findViewById(R.id.search_sort_layout);

        allLeadsTab = rootView.findViewById(R.id.all_leads);
        missedFollowupTab = rootView.findViewById(R.id.missed_followup_leads);
        todayTab = rootView.findViewById(R.id.today_leads);
        newLeadsTab = rootView.findViewById(R.id.new_leads);

        // Shimmer runs until loadLeads has leads to show.
        shimmerLayout.startShimmer();

        dbRef = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "others"));

        Log.d("Shared Preferences 2", prefs.getString("cp_id", ""));


        // The progress bar lives in the host activity. The animated setProgress overload needs API
        // 24 (N); older versions use Material's setProgressCompat.
        LinearProgressIndicator loadingProgressBar = getActivity().findViewById(R.id.loading_progress);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            loadingProgressBar.setProgress(50, true);
        } else {
            loadingProgressBar.setProgressCompat(50, true);
        }
        dbRef.child("lead");


        prefs.getString("role", "admin").equals("admin");

        leadsList = rootView.findViewById(R.id.lead_recycle);
        searchView = rootView.findViewById(R.id.search_view_leads);
        sortButton = rootView.findViewById(R.id.sort_view);
        pushToProjectsButton = rootView.findViewById(R.id.push_lead_to_projects);

        pushToProjectsButton.setVisibility(View.GONE);

        Log.d("TAG Starting", selectionMode + "");

        // The first adapter wraps the leads field itself, so loadLeads can fill that list and
        // notify.
        adapter = new LeadAdapter(rootView.getContext(), leads, pushToProjectsButton, false, this);

        fab = requireActivity().findViewById(R.id.fab);
        // Fixed size and a 20-item view cache cut layout and rebinding work while scrolling.
        leadsList.setHasFixedSize(true);
        leadsList.setAdapter(adapter);
        leadsList.setItemViewCacheSize(20);
        leadsList.setDrawingCacheEnabled(true);
        leadsList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(rootView.getContext());
        // Item prefetch is turned off for this list.
        layoutManager.setItemPrefetchEnabled(false);
        leadsList.setLayoutManager(layoutManager);
        // The scroll listener receives this fragment.
        leadsList.addOnScrollListener(new LeadsScrollListener(this));

        fabPush = requireActivity().findViewById(R.id.fab_push);

        // Persistent listener on customization/switches, stored so onDestroyView can remove it.
        switchesListener = dbRef.child("customization").child("switches").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                if (snapshot.child("save_contact").exists()) {
                    if (String.valueOf(snapshot.child("save_contact").getValue()).equals("Admin") &&
                            prefs.getString("role", "associate").equals("admin")) {

                    } else {
                        if (String.valueOf(snapshot.child("save_contact").getValue()).equals("All")) {

                        }
                    }


                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        // Appends each template child that has a name, and runs again on every change under
        // customization/messages.
        messagesListener = dbRef.child("customization").child("messages").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {

                for (DataSnapshot child : snapshot.getChildren()) {
                    if (child.child("name").exists()) {
                        messages.add(child.getValue(MessageTemplate.class));
                        Log.d("TAG MSG", String.valueOf(child.getValue()));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });


        // Names come from the prefs cache when present; otherwise they are read once from
        // Firebase, cached, and loadLeads runs again with names available.
        try {
            //Creating JSONObject from String
            String cpData = prefs.getString("channel_partner", "");

            Log.d("cp_json", cpData);

            if (!cpData.equals("")) {

                JSONObject jsonObjectCP = new JSONObject(cpData);

                cpNames.clear();

                // Each top-level key is a partner id whose value must be an object; getJSONObject
                // throws otherwise, and the loop ends in the outer catch.
                Iterator<String> keys = jsonObjectCP.keys();

                while (keys.hasNext()) {
                    String key = keys.next();
                    // use key to get each JSONObject
                    if (jsonObjectCP.getJSONObject(key).has("name")) {

                        // "name" wins, "contact_person" is the fallback, and keys with neither are
                        // left out.
                        cpNames.put(key, jsonObjectCP.getJSONObject(key).getString("name"));

                    } else {

                        if (jsonObjectCP.getJSONObject(key).has("contact_person")) {

                            cpNames.put(key, jsonObjectCP.getJSONObject(key).getString("contact_person"));

                        }
                    }
                }
            } else {

                dbRef.child("channel_partner").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // Gson serialises the snapshot's value back to JSON, so the same string
                        // format is cached and parsed as on the prefs path.
                        String json = new Gson().toJson(snapshot.getValue());

                        //Save String in SharedPreference
                        SharedPreferences.Editor editor = prefs.edit();
                        // Cached so later views read names from prefs without a Firebase query.
                        editor.putString("channel_partner", json);
                        editor.apply();


                        try {
                            //Creating JSONObject from String
                            JSONObject jsonObjectCP = new JSONObject(json);
                            cpNames.clear();

                            Iterator<String> keys = jsonObjectCP.keys();

                            while (keys.hasNext()) {
                                String key = keys.next();
                                // use key to get each JSONObject
                                if (jsonObjectCP.getJSONObject(key).has("name")) {

                                    cpNames.put(key, jsonObjectCP.getJSONObject(key).getString("name"));

                                } else {

                                    if (jsonObjectCP.getJSONObject(key).has("contact_person")) {

                                        cpNames.put(key, jsonObjectCP.getJSONObject(key).getString("contact_person"));

                                    }
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Leads load again once names exist, so assigned-to labels can be built.
                        loadLeads();

                    }

                    @Override
                    public void onCancelled(DatabaseError error) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        fabOptions = requireActivity().findViewById(R.id.fab3);
        fabOptions.setOnClickListener(new FilterFabClickListener(this, 0));


        // The second constructor argument picks the action within a shared listener class. E.g.
        // LeadsActionClickListener gets 0 here, 1 for the filter button and 2 for the New tab.
        fabPush.setOnClickListener(new LeadsActionClickListener(this, 0));

        pushToProjectsButton.setOnClickListener(new LeadActionClickListener(this, 0));

        searchView.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Runs on every edit. Non-empty text searches the master list across ten fields,
            // trimmed and case-insensitive. Empty text restores the grouped view through the
            // Missed Followup toggle and hides the keyboard.
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                if (!searchView.getText().toString().equals("")) {

                    hideFabMenu();

                    // E.g. typing " Delhi " searches for "delhi", matching a lead whose city is
                    // Delhi or whose tags include DELHI.
                    String newText = searchView.getText().toString().trim().toLowerCase();

                    View view = rootView;
                    Log.d("FILTER TEXT", newText);
                    ArrayList<Lead> newList = new ArrayList<>();
                    ArrayList<Lead> otherList = new ArrayList<>();
                    ArrayList<Lead> viewListDuplicate = new ArrayList<>();
                    ArrayList<Lead> temp = new ArrayList<>();


                    temp.addAll(leads);

                    viewListDuplicate = new ArrayList<>(temp);


                    for (Lead lead : viewListDuplicate) {

                        // Each getter here must return non-null, because trim is called on every
                        // result.
                        if (lead.getLead_name().trim().toLowerCase().contains(newText)

                                ||
                                lead.getCity().trim().toLowerCase().contains(newText)
                                ||
                                lead.getStatus().trim().toLowerCase().contains(newText)
                                ||
                                lead.getBudget().trim().toLowerCase().contains(newText)
                                ||
                                lead.getEmail().trim().toLowerCase().contains(newText)
                                ||
                                lead.getProperty_config().trim().toLowerCase().contains(newText)
                                ||
                                lead.getMobile().trim().toLowerCase().contains(newText)
                                ||
                                lead.getTags().trim().toLowerCase().contains(newText)
                                ||
                                lead.getProperty_type().trim().toLowerCase().contains(newText)
                                ||
                                lead.getStatus_name().trim().toLowerCase().contains(newText)) {
                            Log.d("d.getName() ", lead.getLead_name());
                            newList.add(lead);
                        }
                    }


                    Log.d("TAG Search", selectionMode + "");

                    // Results keep the master list order and use the current selectionMode.
                    adapter = new LeadAdapter(view.getContext(), newList, pushToProjectsButton, selectionMode, LeadsFragment.this);
                    leadsList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();

                    pushToProjectsButton.getVisibility();

                    if (defaultGroups.size() != openGroups.size()) {
                        toggleGroupFilter("clear", leads, selectionMode);


                    }


                } else {
                    hideFabMenu();

                    // Whether this collapses or expands Missed Followup depends on whether it is
                    // currently in openGroups.
                    toggleGroupFilter("Missed Followup", leads, selectionMode);

                    searchView.clearFocus();

                    // The keyboard is hidden only when the activity has a focused view.
                    InputMethodManager imm = (InputMethodManager) rootView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (requireActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }

                }
            }
        });

        sortButton.setOnClickListener(new SortMenuClickListener(this, 0));


        // Pull-to-refresh uses the shared RefreshListener with mode 3.
        swipeRefresh.setOnRefreshListener(new RefreshListener(this, 3));

        filterButton.setOnClickListener(new LeadsActionClickListener(this, 1));

        // A view recreated after onPause, such as on return from the back stack, skips this
        // because onResume has not yet set the flag back.
        if (resumeRefresh) {
            loadLeads();
        }

        // Each tab gets a shared listener class plus a mode argument that selects its action.
        allLeadsTab.setOnClickListener(new LeadActionClickListener(this, 1));
        missedFollowupTab.setOnClickListener(new SortMenuClickListener(this, 1));
        todayTab.setOnClickListener(new FilterFabClickListener(this, 1));
        newLeadsTab.setOnClickListener(new LeadsActionClickListener(this, 2));

        return view;
    }


    /**
     * Resets the activity's expandable FAB menu: rotation and scale return to normal, the icon
     * becomes ic_more, the backdrop is hidden, and the four option rows slide 800px down and fade
     * out after a 100 ms delay.
     */
    public final void hideFabMenu() {

        // Looked up from the activity each time rather than relying on the stored field.
        fab = requireActivity().findViewById(R.id.fab);
        fab.animate().rotation(0f).scaleX(1f).scaleY(1f).setDuration(200);

        fab.setImageResource(R.drawable.ic_more);

        requireActivity().findViewById(R.id.fab_bg_disabler).setVisibility(View.GONE);

        requireActivity().findViewById(R.id.fab_lay1).animate().translationY(800f).alpha(0f).setStartDelay(100).setDuration(100);
        requireActivity().findViewById(R.id.fab_lay2).animate().translationY(800f).alpha(0f).setStartDelay(100).setDuration(100);
        requireActivity().findViewById(R.id.fab_lay3).animate().translationY(800f).alpha(0f).setStartDelay(100).setDuration(100);
        requireActivity().findViewById(R.id.fab_lay4).animate().translationY(800f).alpha(0f).setStartDelay(100).setDuration(100);

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Makes a view recreated before the next resume skip loadLeads.
        resumeRefresh = false;
        Log.d("TAG PAUSED", "Paused Activity");

    }

    @Override
    public final void onResume() {
        super.onResume();
        resumeRefresh = true;
        Log.d("TAG RESUME", "Resumed Activity");

    }

    /**
     * Firebase keeps value listeners until they are removed, so detaching here stops both
     * persistent listeners from firing after the view is gone; the single-value channel partner
     * listener detaches itself after one event.
     */
    @Override
    public void onDestroyView() {
        if (dbRef != null && switchesListener != null) {
            dbRef.child("customization").child("switches").removeEventListener(switchesListener);
        }
        if (dbRef != null && messagesListener != null) {
            dbRef.child("customization").child("messages").removeEventListener(messagesListener);
        }
        super.onDestroyView();
    }

    /**
     * For request code 222 a denied first result shows a toast. If any permission is denied with
     * no rationale to show, it also shows a dialog leading to the app's settings page.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 222:


                // An empty results array, as Android returns for an interrupted request, counts as
                // denied.
                if (grantResults.length <= ZERO || grantResults[ZERO] != PackageManager.PERMISSION_GRANTED) {
                    List<Boolean> permissionAndRationale = new ArrayList<>();
                    for (String permission : permissions) {
                        boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permission);
                        if (showRationale) {
                            Log.e("denied", permission);
                        } else {
                            // No rationale and still not granted is the usual sign of a permanent
                            // denial, such as "don't ask again".
                            if (ContextCompat.checkSelfPermission(requireContext(), permission) ==
                                    PackageManager.PERMISSION_GRANTED) {
                                Log.e("allowed", permission);
                            } else {
                                //set to never ask again
                                Log.e("set to never ask again", permission);
                                permissionAndRationale.add(true);
                            }
                        }
                    }

                    boolean status = false;

                    // status becomes true if any permanent denial was recorded.
                    for (boolean neverAskAgain : permissionAndRationale) {
                        if (neverAskAgain) {
                            status = true;
                            break;
                        }
                    }

                    if (status) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
                        builder.setTitle("Permissions Required");
                        builder.setMessage("You have forcefully denied some of the required permissions " +
                                "for this action. Please open settings, go to permissions and allow them.");

                        builder.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Opens this package's app details screen in system settings, in a
                                // new task.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                        Uri.fromParts("package", requireActivity().getPackageName(), null));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                            }
                        });
                        // Cancel only closes the dialog; with setCancelable(false), back or an
                        // outside tap cannot dismiss it.
                        builder.setNegativeButton("Cancel", new EmptyClickListener());
                        builder.setCancelable(false);

                        builder.create().show();
                    }


                    Toast.makeText(getActivity(), "Permission required", Toast.LENGTH_LONG).show();
                    return;
                }
                break;

            case 10:
                if (grantResults.length > ZERO) {
                    boolean camPermissionGranted = grantResults[ZERO]
                            == PackageManager.PERMISSION_GRANTED;
                }
                break;
        }
    }


}
