/*
 * Drives the home dashboard of lead analytics. setupHome reads leads cached as JSON in the
 * "user_information" preferences and sorts them with Lead.TimeDes. It then attaches Firebase
 * listeners under groups/<group_id> for round-robin settings, channel-partner names, status labels
 * and the inventory that feeds the project slider. fetchAnalytics is called at the end of
 * setupHome and again once status labels arrive; it runs computeAnalytics off the UI thread, which
 * pulls date-range boundaries from an HTTP endpoint, buckets leads per range and per status label,
 * fills the category lists, and posts the per-range map to the UI thread through
 * ModeDispatchRunnable. populateStatusGrid renders the range chosen in the spinner from
 * analyticsByDate, and showLeads opens a dialog for one card's leads grouped by sub-status.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.amazonaws.mobile.auth.core.internal.util.ThreadUtils;
import com.privavex.channelpartner.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ui.widget.DismissClickListener;
import app.leads2.InventoryItem;
import app.leads2.Lead;
import app.notify.AutoScrollCallback;
import app.notify.ProjectListListener;
import app.listeners.ScalePageTransformer;
import app.listeners2.RefreshListener;
import app.task.ModeDispatchRunnable;
import app.ui.listeners.LeadAdapter;
import app.ui.listeners.ProjectSlideAdapter;
import app.ui.listeners.StatusClickListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * Public fields hold state that the helper objects built here receive along with this fragment
 * instance.
 */
public class HomeFragment extends Fragment {

    /**
     * Category lists of leads, reassigned to fresh lists on the background thread at each
     * computeAnalytics run, so a reference taken earlier keeps the previous run's contents.
     */
    public ArrayList<Lead> upcomingFollowups, missedFollowupLeads,todayLeads, lapsedLeads,siteVisitLeads,countLeads, noCountLeads;
    public ArrayList<Lead> accompanyLeads;
    public ArrayList<Lead> pendingLeads;
    public ArrayList<Lead> expiredLeads;
    public ArrayList<Lead> duplicateLeads, referralLeads, lostLeads;
    public View rootView;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment; it is handed with autoScroller to AutoScrollCallback.
     */
    public Handler handler=new Handler();
    /**
     * Child index passed to projectSlider.getChildAt; in ViewPager2 child 0 is its internal
     * RecyclerView.
     */
    public static final int INITIAL_INDEX = 0;

    /**
     * Per date-range name, such as "All Days", the label-to-leads map that populateStatusGrid
     * looks up with the spinner's selected text; a missing key shows a toast instead of cards.
     */
    public HashMap<String, LinkedHashMap<String, ArrayList<Lead>>> analyticsByDate;

    public TextView matrixReadMore, projectReadMore;
    public ViewPager2 projectSlider;
    public TextView totalFollowups, todayFollowups, missedFollowups, lapsedLeadsCount, lapsedSiteVisits, countLeadsCount, noCountLeadsCount,accompanyCountLeads, pendingLeadsCount,expiredLeadsCount, duplicateLeadsCount,referralLeadsCount,totalLost;
    public GridLayout statusGrid;
    public Spinner dateFilter;
    /**
     * Map for the range currently shown; its insertion order fixes the order of grid cards, with
     * "TOTAL LEADS" first when it comes from computeAnalytics.
     */
    public LinkedHashMap<String, ArrayList<Lead>> currentAnalytics;
    /**
     * Raw list of status names: position n is the label for leads whose numeric status is n, and
     * position 0 also collects leads whose status is non-numeric or out of range.
     */
    public ArrayList statusLabels = new ArrayList<>();
    public SharedPreferences userPreferences;
    public DatabaseReference databaseRef;
    public SwipeRefreshLayout swipeRefresh;
    public ShimmerFrameLayout shimmerLayout;
    /**
     * Leads parsed from preferences in setupHome; computeAnalytics places this same list object
     * under "TOTAL LEADS" of the "All Days" map.
     */
    public ArrayList<Lead> leads = new ArrayList<>();
    /**
     * True from construction and after each onResume, false after each onPause.
     */
    public Boolean isResumed= true;
    /**
     * Filled by the round_robin listener with numeric values from its time_format children, keyed
     * per child.
     */
    public HashMap<String, Long> time_formats;
    /**
     * Channel-partner id to display name, taken from "name" or, failing that, "contact_person";
     * populateStatusGrid uses it to build each lead's assigned_to text.
     */
    public HashMap<String, String> channel_partner = new HashMap<>();
    public String selected_type ="None";
    /**
     * Advances the slider by one page each time it runs; projectSlider is read at run time, so it
     * is only valid after setupHome assigns that field.
     */
    public final Runnable autoScroller = new Runnable() {
        @Override
        public void run() {
            projectSlider.setCurrentItem(projectSlider.getCurrentItem()+1);
        }
    };

    /**
     * Starts every map empty; while analyticsByDate is empty, populateStatusGrid shows the toast
     * rather than cards.
     */
    public HomeFragment() {
        time_formats = new HashMap<>();
        channel_partner = new HashMap<>();
        analyticsByDate = new HashMap<>();
        currentAnalytics = new LinkedHashMap<>();
    }
    /**
     * Needs rootView, shimmerLayout, swipeRefresh and userPreferences already set, which
     * onCreateView does before calling it. The shimmer is shown and the swipe layout hidden until
     * populateStatusGrid adds a card.
     */
    public void setupHome(){
        String lead_details= userPreferences.getString("lead_detail_object","");

        // Spaces are stripped only for the emptiness test; the stored string is parsed as given.
        // Null array entries are dropped, and with nothing left leads becomes an empty list; an
        // empty stored string leaves the existing leads list as it was.
        if(!lead_details.replace(" ","").equals("")){
            leads = new ArrayList<>(Arrays.asList(new Gson().fromJson(lead_details, Lead[].class)));
            leads.removeAll(Collections.singleton(null));
            if(leads!= null && leads.size() > 0) {

                Collections.sort(leads, Lead.TimeDes);
            }
            else{
                leads = new ArrayList<>();
            }
        }

        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        swipeRefresh.setVisibility(View.GONE);
        // The group defaults to "others" when no group_id is stored, so every Firebase path below
        // sits under groups/<group_id>.
        String group_id= userPreferences.getString("group_id","others");
        databaseRef = FirebaseDatabase.getInstance().getReference("groups").child(group_id);
        databaseRef.child("lead");
        DatabaseReference channel_partner_ref = databaseRef.child("channel_partner");
        DatabaseReference round_robin_ref = databaseRef.child("customization").child("round_robin");

        // Persistent listener: it runs again whenever round_robin changes, overwriting
        // selected_type and adding or replacing entries in time_formats without clearing old keys.
        round_robin_ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                selected_type = android.support.v4.media.b_2.g(dataSnapshot,"type");
                String current_index= String.valueOf(dataSnapshot.child("values").child(selected_type).child(userPreferences.getString("cp_id", "cp_id")).getValue());

                // Only entries that pass the digit-only check are parsed to long and stored under
                // their key.
                for (DataSnapshot child : dataSnapshot.child("time_format").getChildren()) {
                    if(android.support.v4.media.b_2.g(child,"value").matches("[0-9]+")){
                        long val = Long.valueOf(android.support.v4.media.b_2.g(child,"value"));
                        time_formats.put(android.support.v4.media.b_2.g(child,"key"), val);


                    }}
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });


        // Read once: the map is cleared and rebuilt, preferring "name" and falling back to
        // "contact_person"; partners with neither are left out, so their ids contribute no name to
        // assigned_to.
        channel_partner_ref.addListenerForSingleValueEvent(new ValueEventListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                channel_partner.clear();
                for (DataSnapshot child : dataSnapshot.getChildren()) {
                    if(child.child("name").exists()){
                        channel_partner.put(child.getKey(),child.child("name").getValue().toString());
                    }
                    else if(child.child("contact_person").exists()){
                        channel_partner.put(child.getKey(),child.child("contact_person").getValue().toString());
                    }

                }




            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        matrixReadMore= rootView.findViewById(R.id.home_matrix_readmore);
        projectReadMore= rootView.findViewById(R.id.home_project_readmore);
        TextView featureReadMore= rootView.findViewById(R.id.home_feature_readmore);
        dateFilter = rootView.findViewById(R.id.filter_date);
        TextView fromDate = rootView.findViewById(R.id.from_date), toDate = rootView.findViewById(R.id.to_date);
        totalFollowups = rootView.findViewById(R.id.total_followups);
        todayFollowups = rootView.findViewById(R.id.today_followups);
        missedFollowups = rootView.findViewById(R.id.missed_followups);

        lapsedLeadsCount = rootView.findViewById(R.id.lapsed_leads);
        lapsedSiteVisits = rootView.findViewById(R.id.lapsed_site_visits);
        countLeadsCount = rootView.findViewById(R.id.count_leads);
        noCountLeadsCount = rootView.findViewById(R.id.no_count_leads);
        accompanyCountLeads = rootView.findViewById(R.id.accompany_count_leads);
        pendingLeadsCount = rootView.findViewById(R.id.pending_leads);

        expiredLeadsCount = rootView.findViewById(R.id.expired_leads);
        duplicateLeadsCount = rootView.findViewById(R.id.duplicate_leads);
        referralLeadsCount = rootView.findViewById(R.id.referral_leads);
        totalLost = rootView.findViewById(R.id.total_lost);

        statusGrid = rootView.findViewById(R.id.status_grid);
        // Both read-more labels get listeners built with this fragment and 0.
        matrixReadMore.setOnClickListener(new FollowupCategoryClickListener(HomeFragment.this,0 ) );
        projectReadMore.setOnClickListener(new LeadCategoryClickListener(HomeFragment.this,0 ) );
        String userCustomizationString = userPreferences.getString("customization","" );
        Log.d("json customization", String.valueOf(userCustomizationString));
        // Status labels come from the cached customization JSON when it is present; otherwise they
        // are read once from Firebase. Each path calls fetchAnalytics once its labels are in
        // place.
        if(userCustomizationString!=""){
            try {
                Log.d("json object", String.valueOf(userCustomizationString));
                JSONObject  userCustomization= new JSONObject(userCustomizationString);
                if (userCustomization.has("lead_status")){
                    if (userCustomization.getJSONObject("lead_status").has("status_list")){
                        JSONArray allStatus =userCustomization.getJSONObject("lead_status").getJSONArray("status_list" );
                        Log.d("json array", String.valueOf(allStatus));
                        // Names are appended to statusLabels rather than replacing it, and entries
                        // without "name" are skipped, so later names shift down: names at list
                        // positions 0, 2 and 3 become labels 0, 1 and 2, and status indices map to
                        // those shifted positions.
                        for (int i =0; i<allStatus.length(); i++){
                            if(allStatus.getJSONObject(i).has("name")){
                                statusLabels.add(allStatus.getJSONObject(i).getString("name"));
                            }
                        }
                        // Called only when status_list exists; if lead_status or status_list is
                        // missing, the call at the end of setupHome is the only run.
                        fetchAnalytics();
                    }


                }
                Log.d("json object", String.valueOf(userCustomization));

            } catch (JSONException jsonException) {
                // Cached customization that fails to parse falls back to Firebase: labels are
                // rebuilt, the node is rewritten with only the children that have a "name", and
                // the cached customization is blanked.
                jsonException.printStackTrace();
                DatabaseReference statusLabelRef = databaseRef.child("customization").child("lead_status").child("status_list");
                statusLabelRef.addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        ArrayList<String> labels = new ArrayList<>();
                        ArrayList values=new ArrayList<>();
                        for (DataSnapshot child : dataSnapshot.getChildren() ) {
                            if(child.child("name").exists()){
                                labels.add(String.valueOf(child.child("name").getValue()));
                                values.add(child.getValue());
                            }
                        }
                        // Here statusLabels is replaced, unlike the cached path, which appends.
                        statusLabels = labels;
                        // Writes back a list of each named child's full value, which drops unnamed
                        // children and renumbers the rest from 0.
                        databaseRef.child("customization").child("lead_status").child("status_list").setValue(values);
                        SharedPreferences.Editor editor = userPreferences.edit();
                        editor.putString("customization", "");
                        editor.apply();
                        fetchAnalytics();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {
                    }
                });
            }
        }
        else{
            // No cached customization: labels come straight from Firebase, replacing statusLabels,
            // and analytics are computed again.
            DatabaseReference statusLabelRef = databaseRef.child("customization").child("lead_status").child("status_list");
            statusLabelRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    ArrayList<String> labels = new ArrayList<>();
                    for (DataSnapshot child : dataSnapshot.getChildren() ) {
                        if(child.child("name").exists()){
                            labels.add(String.valueOf(child.child("name").getValue()));
                        }
                    }
                    statusLabels = labels;
                    fetchAnalytics();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        }

        // Shared list, empty at first, that ProjectSlideAdapter displays and ProjectListListener
        // fills.
        ArrayList<InventoryItem> sliderProjects = new ArrayList<>();

        projectSlider= rootView.findViewById(R.id.viewPagerProjectSlider);
        ProjectSlideAdapter projectSlideAdapter = new ProjectSlideAdapter(getContext(), sliderProjects, projectSlider);
        projectSlider.setAdapter(projectSlideAdapter);
        // The slider shows the group's projects: ProjectListListener keeps the inventory entries
        // named in projectNames, here every project name in the group's inventory.
        ArrayList<String> projectNames = new ArrayList<>();
        ProjectListListener projectListListener = new ProjectListListener(sliderProjects, projectNames, projectSlideAdapter);
        // Persistent listener: on each inventory change it first rebuilds projectNames and only
        // then forwards the snapshot, so the name filter matches the snapshot being processed.
        databaseRef.child("inventory").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                projectNames.clear();
                for (DataSnapshot project : dataSnapshot.getChildren()) {
                    // String.valueOf turns a missing project_name into the text "null", which is
                    // then kept as a name like any other.
                    projectNames.add(String.valueOf(project.child("project_name").getValue()));
                }
                projectListListener.onDataChange(dataSnapshot);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });

        // With clipping off and three offscreen pages kept, neighbouring pages stay laid out and
        // visible at the edges of the current one.
        projectSlider.setClipToPadding(false);
        projectSlider.setClipChildren(false);
        projectSlider.setOffscreenPageLimit(3);
        // Turns off the edge glow on ViewPager2's inner RecyclerView.
        projectSlider.getChildAt(INITIAL_INDEX).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        androidx.viewpager2.widget.CompositePageTransformer compositePageTransformer=new androidx.viewpager2.widget.CompositePageTransformer();
        // The numeric argument is passed as given to the page transformer and then combined with
        // ScalePageTransformer.ZOOM_TRANSFORMER.
        compositePageTransformer.addTransformer( new androidx.viewpager2.widget.MarginPageTransformer(40));
        compositePageTransformer.addTransformer(ScalePageTransformer.ZOOM_TRANSFORMER);
        // The composite applies the margin transformer and then the zoom transformer to each page
        // as it scrolls.
        projectSlider.setPageTransformer(compositePageTransformer);
        // AutoScrollCallback receives the handler and the runnable that moves the slider forward
        // one page.
        projectSlider.registerOnPageChangeCallback(new AutoScrollCallback(handler, autoScroller));

        // Runs analytics with whatever labels exist now. When cached customization supplied the
        // labels, fetchAnalytics has already run once above, so this is a second run; on the
        // Firebase paths this run may see no labels, and a later run follows from the listener.
        fetchAnalytics();

        // Each spinner selection redraws the grid from analyticsByDate without recomputing
        // analytics.
        dateFilter.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                populateStatusGrid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Returns at once when the fragment has no context. Otherwise it truncates
     * analytics_detail_object.json in app-private storage to zero bytes, ignoring write errors,
     * and queues computeAnalytics. AsyncTask.execute(Runnable) uses the serial executor, so
     * overlapping calls run one after another.
     */
    public void fetchAnalytics(){
        Context context = getContext();
        if (context == null) {
            return;
        }
        FileOutputStream outputStream;
        String data = "";


        try {
            outputStream = context.openFileOutput("analytics_detail_object.json", Context.MODE_PRIVATE);
            outputStream.write(data.getBytes());
            outputStream.close();

        } catch (IOException e) {
        }
        Log.d("Home Fragment", "TEst");
        Log.d("status_label", String.valueOf(statusLabels));

        AsyncTask.execute(this::computeAnalytics);

    }

    /**
     * Blocking GET that returns the endpoint's JSON object of range name to boundary, or an empty
     * JSONObject on any IO or JSON error; computeAnalytics calls it from the AsyncTask thread.
     */
    public JSONObject fetchTimestamps(){
        JSONObject json= new JSONObject();
        try {

            URL url = new URL("https://crm-api.example/cron_api/internal/timestamps.php");
            Log.d("URL", String.valueOf(url));
            // Lifts StrictMode checks for the calling thread only, so network access there is not
            // flagged.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            // Wraps the connection with Firebase Performance monitoring so the request is
            // recorded; the result is still used as an HttpURLConnection.
            HttpURLConnection httpURLConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setRequestProperty("Content-length", "0");
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setAllowUserInteraction(false);
            httpURLConnection.connect();

            InputStream inputStream = httpURLConnection.getInputStream();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));

            String tmp = "";
            StringBuilder response= new StringBuilder();
            // Lines are joined with no separator, which leaves a single-line JSON body intact.
            while((tmp=bufferedReader.readLine())!=null){
                response.append(tmp);
            }

            bufferedReader.close();
            // tmp is null once the loop ends, so parsing hinges on the body not being the text
            // "null". An empty body reaches new JSONObject and throws JSONException, which is
            // caught, so the empty object is returned.
            if(tmp!= "" && !(""+response).equals("null")){
                json= new JSONObject(response.toString());
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
        return json;
    }
    /**
     * Runs on the AsyncTask thread. It builds temp_data with an "All Days" map plus one map per
     * range key returned by fetchTimestamps, each going from "TOTAL LEADS" and each status label
     * to the leads counted there. It then fills the category list fields and posts the result to
     * the UI thread.
     */
    public void computeAnalytics(){
        // This local copy shadows the field, so a label list replaced by a Firebase callback
        // mid-run does not affect this run.
        ArrayList<String> statusLabels = new ArrayList<String>(this.statusLabels);
        HashMap<String, LinkedHashMap<String, ArrayList<Lead>>> temp_data=new HashMap<>();
        temp_data.clear();
        JSONObject time_format = fetchTimestamps();

        LinkedHashMap<String, ArrayList<Lead>> allTimeData= new LinkedHashMap<>();
        // Nulls are removed from the shared list before it is stored, so the copies iterated below
        // hold no null leads.
        leads.removeAll(Collections.singleton(null));
        // TOTAL LEADS holds the live leads list itself, including leads whose first_timestamp is
        // missing or non-numeric, while the per-label lists take only numeric ones.
        allTimeData.put("TOTAL LEADS", leads);
        for (String label: statusLabels ) {
            // Each label starts with an empty list; two labels with the same name share one key.
            allTimeData.put(label, new ArrayList<Lead>());
        }
        Log.d("Lead Models", String.valueOf(leads));
        if(leads!= null && leads.size() > 0) {
            try {
                Log.d("leads_model size", leads.size()+"");

                int count = 0;
                for (Lead i : new ArrayList<Lead>(leads)) {
                    count++;
                    // count is one ahead of the element being processed, so the guard logs the
                    // next lead's name and stops before reading past the end; with 3 leads it logs
                    // for counts 1 and 2 only.
                    if (count < leads.size()) {
                        Log.d("leads_model size", count + " " + i.getLead_name() + " " + leads.get(count).getLead_name());
                    }
                    if(i.first_timestamp!= null){
                        if (i.first_timestamp.matches("[0-9]+")) {
                            // Example with labels [New, Contacted, Site Visit]: status "1" goes to
                            // Contacted, while "4", "-1" or "x" go to New through the label-0
                            // fallback. With no labels, such leads go nowhere.
                            if (i.status.matches("[0-9]+") && Integer.parseInt(i.status) < statusLabels.size() ) {


                                String label = "" + statusLabels.get(Integer.parseInt(i.status));
                                ArrayList<Lead> data = new ArrayList<>();
                                if (allTimeData.containsKey(label) && allTimeData.get(label) != null) {
                                    data = allTimeData.get(label);
                                }
                                data.add(i);
                                allTimeData.put(label, data);

                            }else{
                                if (statusLabels.size() > 0){


                                    String label = "" + statusLabels.get(0);
                                    ArrayList<Lead> data = new ArrayList<>();
                                    if (allTimeData.containsKey(label) && allTimeData.get(label) != null) {
                                        data = allTimeData.get(label);
                                    }
                                    data.add(i);
                                    allTimeData.put(label, data);
                                }

                            }

                        }

                    }


                }
            } catch (NumberFormatException e) {
                // A status too long for an int throws, and this catch sits outside the loop, so
                // leads after that one are not bucketed for All Days.
                e.printStackTrace();
            }
        }
        temp_data.put("All Days", allTimeData);

        try {
            // Each key of the endpoint JSON, in JSONObject's iteration order, becomes one date
            // range; an empty object gives only "All Days".
            for (Iterator<String> labels = time_format.keys(); labels.hasNext();) {

                String label= labels.next();
                LinkedHashMap<String, ArrayList<Lead>> dayData= new LinkedHashMap<>();

                String time = time_format.getString(label);

                // today and yesterday fall back to now in epoch seconds, then take the "Today" and
                // "This Month" entries when those are digit-only; yesterday therefore holds the
                // This Month boundary.
                long today = System.currentTimeMillis()/1000;
                long yesterday =System.currentTimeMillis()/1000;
                if(time_format.has("This Month")){
                    if(time_format.getString("This Month").matches("[0-9]+")){
                        yesterday= Integer.parseInt(time_format.getString("This Month"));

                    }
                }
                if(time_format.has("Today")){
                    if(time_format.getString("Today").matches("[0-9]+")){
                        today= Integer.parseInt(time_format.getString("Today"));

                    }
                }

                // TOTAL LEADS is put first to fix its position; replacing its value at the end
                // keeps that position, because LinkedHashMap keeps insertion order on a re-put.
                dayData.put("TOTAL LEADS", new ArrayList<Lead>());
                if (statusLabels!= null){
                    if (statusLabels.size() > 0)
                    for (String l : statusLabels ){
                        dayData.put(l, new ArrayList<Lead>());
                    }}
                ArrayList<Lead> filteredData= new ArrayList<>();
                try {
                    if(leads!= null && leads.size() > 0) {
                        Log.d("leads_model size", leads.size()+"");

                        int count = 0;
                        for (Lead i : new ArrayList<Lead>(leads)) {
                            count++;

                            if (count < leads.size()) {
                                Log.d("leads_model size", count + " " + i.getLead_name() + " " + leads.get(count).getLead_name());
                            }
                            if(i.first_timestamp!= null){
                                // A range whose boundary is not digit-only yields no leads at all,
                                // only empty lists.
                                if (i.first_timestamp.matches("[0-9]+") && ("" + time).replace(" ", "").matches("[0-9]+")) {
                                    // "Yesterday" keeps leads before today, "Last Month" keeps leads before this month
                                    if (label.equals("Yesterday") && today <= Integer.parseInt(i.first_timestamp)) {
                                        continue;
                                    }
                                    if (label.equals("Last Month") && yesterday <= Integer.parseInt(i.first_timestamp)) {
                                        continue;
                                    }
                                    // A lead is kept when its first_timestamp is strictly later
                                    // than the range boundary. Example with Yesterday 1699913600
                                    // and Today 1700000000: a lead at 1699950000 is kept, one at
                                    // 1700010000 is skipped by the Yesterday rule, and one at
                                    // exactly 1699913600 is dropped.
                                    if (Integer.parseInt(""+time) >= Integer.parseInt(i.first_timestamp)) {

                                    } else {
                                        // Kept leads go into the range's TOTAL LEADS list and into
                                        // one status list, with the same label-0 fallback as All
                                        // Days.
                                        filteredData.add(i);
                                        if (i.status.matches("[0-9]+")) {
                                            if (Integer.parseInt(i.status) < statusLabels.size()) {

                                                String l = "" + statusLabels.get(Integer.parseInt(i.status));
                                                ArrayList<Lead> data = new ArrayList<>();
                                                if (dayData.containsKey(l) && dayData.get(l) != null) {
                                                    data = dayData.get(l);
                                                }

                                                data.add(i);
                                                dayData.put(l, data);

                                            } else {
                                                if (statusLabels.size() > 0) {
                                                    String l = "" + statusLabels.get(0);
                                                    ArrayList<Lead> data = new ArrayList<>();
                                                    if (dayData.containsKey(l) && dayData.get(l) != null) {
                                                        data = dayData.get(l);
                                                    }
                                                    data.add(i);
                                                    dayData.put(l, data);
                                                }
                                            }
                                        } else {
                                            if (statusLabels.size() > 0) {
                                                String l = "" + statusLabels.get(0);
                                                ArrayList<Lead> data = new ArrayList<>();
                                                if (dayData.containsKey(l) && dayData.get(l) != null) {
                                                    data = dayData.get(l);
                                                }
                                                data.add(i);
                                                dayData.put(l, data);
                                            }
                                        }
                                    }

                                }
                            }
                        }

                    }

                } catch (NumberFormatException e) {
                    // A timestamp too large for an int ends only this range's lead loop; leads
                    // already bucketed stay, and the range is still stored below.
                    e.printStackTrace();
                }
                dayData.put("TOTAL LEADS", filteredData);
                temp_data.put(label, dayData);

            }} catch (JSONException e) {
            // A JSONException stops the remaining ranges; ranges already stored stay in temp_data.
            e.printStackTrace();
        }
        // Fresh lists each run; a lead can land in several of them, since the checks below are
        // independent.
        upcomingFollowups=new ArrayList<Lead>();
        missedFollowupLeads=new ArrayList<Lead>();
        todayLeads = new ArrayList<Lead>();
        lapsedLeads = new ArrayList<Lead>();
        siteVisitLeads=new ArrayList<Lead>();
        countLeads=new ArrayList<Lead>();
        noCountLeads=new ArrayList<Lead>();
        accompanyLeads=new ArrayList<Lead>();
        pendingLeads=new ArrayList<Lead>();
        expiredLeads=new ArrayList<Lead>();
        duplicateLeads=new ArrayList<Lead>();
        referralLeads=new ArrayList<Lead>();
        lostLeads=new ArrayList<Lead>();

        if(leads!= null && leads.size() > 0) {

            try {
                Log.d("leads_model size", leads.size()+"");

                int count = 0;
                for (Lead i : new ArrayList<Lead>(leads)) {

                    count++;
                    if (count < leads.size()) {
                        Log.d("leads_model size", count + " " + i.getLead_name() + " " + leads.get(count).getLead_name());
                    }
                    if(i.first_timestamp!= null){
                        if (i.first_timestamp.matches("[0-9]+")) {
                            try{
                                // Only the today and lapsed checks are inside this try, so a
                                // JSONException skips just that part for this lead.
                                boolean addedToday = false;
                                if(time_format.has("Today")){

                                    // A lead counts for today when first_timestamp is strictly
                                    // after the Today boundary. LOST leads are left out unless the
                                    // stored role is "admin"; a missing role counts as
                                    // "associate".
                                    if (time_format.getString("Today").matches("[0-9]+") && (Integer.parseInt(time_format.getString("Today")) < Integer.parseInt(i.first_timestamp))) {
                                        if (i.getStatus_name().toUpperCase().equals("LOST") && !userPreferences.getString("role","associate").equals("admin")) {
                                            // Exclude lost items for non-admins
                                        } else {
                                            todayLeads.add(i);
                                            addedToday = true;
                                        }
                                    }
                                }
                                // Leads older than three weeks that are still below status 5 count as lapsed
                                if(!addedToday && Integer.parseInt(i.first_timestamp)+(3*7*24*60*60) < System.currentTimeMillis()/1000 && i.status.matches("[0-9]+") && Integer.parseInt(i.status) < 5){
                                    // The window is 1,814,400 seconds; a lead already counted for
                                    // today is never lapsed, and a non-numeric status keeps a lead
                                    // out.
                                    lapsedLeads.add(i);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }



                            // Duplicates and site visits, meaning status exactly "4", are
                            // collected whatever the status label says.
                            if (i.getDuplicate()){
                                duplicateLeads.add(i);
                            }
                            if ((""+i.status).equals("4")){
                                siteVisitLeads.add(i);
                            }
                            // Expired means expire_date in epoch seconds is before now;
                            // non-numeric dates are skipped, and a value too large for an int
                            // throws and ends the whole category loop.
                            if (i.getExpire_date().matches("[0-9]+") && i.getFirst_timestamp().matches("[0-9]+")){
                                Log.d("Expired Date", i.getExpire_date() + " " + System.currentTimeMillis()/1000);
                                if (Integer.parseInt(i.getExpire_date()) < System.currentTimeMillis()/1000 ){
                                    expiredLeads.add(i);
                                }
                            }

                            // Referral counts only booked leads: the status name, lowercased with
                            // spaces removed, must be "booked" or "bookingdone"; source matching
                            // ignores case.
                            if (i.getSource_of_enquiry().toLowerCase().equals("referral") && (i.getStatus_name().toLowerCase().replace(" ", "").equals("booked") || i.getStatus_name().toLowerCase().replace(" ", "").equals("bookingdone"))){
                                referralLeads.add(i);
                            }
                            // Grouping must equal "Missed Followup" exactly, and the same
                            // non-admin LOST exclusion as for today applies.
                            if (Objects.equals(i.grouping, "Missed Followup")) {

                                if (i.getStatus_name().toUpperCase().equals("LOST") && !userPreferences.getString("role","associate").equals("admin")) {
                                    // Exclude lost items for non-admins
                                } else {
                                    missedFollowupLeads.add(i);
                                }

                            }

                            // A lead is an upcoming followup only when its followup_date is
                            // still in the future.
                            if (i.first_timestamp.matches("[0-9]+") && i.followup_date.matches("[0-9]+")) {

                                long followupDate = Long.parseLong(i.followup_date);
                                // Timestamps in seconds are converted to milliseconds
                                if (followupDate < 1000000000000L) {
                                    // Values below 1,000,000,000,000 are taken as seconds:
                                    // 1700000000 becomes 1700000000000 ms, while a 13-digit
                                    // millisecond value is used as is.
                                    followupDate *= 1000;
                                }
                                if (followupDate > System.currentTimeMillis()) {
                                    upcomingFollowups.add(i);
                                }
                            }
                            // Developer-feedback buckets skip booked, booking-done and lost leads;
                            // the switch matches the exact strings and ignores any other value.
                            if (!(i.getStatus_name().toLowerCase().replace(" ", "").equals("booked") || i.getStatus_name().toLowerCase().replace(" ", "").equals("bookingdone") || i.getStatus_name().toLowerCase().replace(" ", "").equals("lost"))) {

                                switch (i.getDeveloper_feedback()){
                                    case "Count": countLeads.add(i);
                                        break;
                                    case "No Count": noCountLeads.add(i);
                                        break;
                                    case "Accompany": accompanyLeads.add(i);
                                        break;
                                    case "Pending": pendingLeads.add(i);
                                        break;
                                }
                            }
                            // Lost matching uppercases and strips spaces, so "Lost Lead" and "lost
                            // leads" both count; a null status name becomes "null" and matches
                            // nothing.
                            if (("" + i.status_name).toUpperCase().replace(" ", "").equals("LOST") || ("" + i.status_name).toUpperCase().replace(" ", "").equals("LOSTLEAD") || ("" + i.status_name).toUpperCase().replace(" ", "").equals("LOSTLEADS")){
                                lostLeads.add(i);
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                // This catch sits outside the lead loop, so one unparsable number ends
                // categorisation for all later leads.
                e.printStackTrace();
            }
        }



        // Hands the per-range map to the UI thread together with this fragment and mode 2; the
        // category lists are already assigned at this point.
        ThreadUtils.runOnUiThread(new ModeDispatchRunnable(HomeFragment.this,temp_data, 2));

    }
    /**
     * Needs a selected spinner item, whose text is the key into analyticsByDate. Each call
     * rebuilds the grid from scratch, one card per label in map order.
     */
    public void populateStatusGrid(){
        if(analyticsByDate.containsKey(dateFilter.getSelectedItem().toString())){
            currentAnalytics=analyticsByDate.get(dateFilter.getSelectedItem().toString());
            statusGrid.removeAllViews();
            Log.d("analytics_object", String.valueOf(currentAnalytics));
            int i =0;
            for (String label: currentAnalytics.keySet() ) {
                Activity  mActivity = getActivity();
                if (mActivity != null) {
                    View status = mActivity.getLayoutInflater().inflate(R.layout.analytics_bg1, statusGrid, false);
                    TextView statusLabel = status.findViewById(R.id.analytics_label);
                    TextView statusData = status.findViewById(R.id.analytics_data);

                    statusLabel.setText(label);
                    // Every second card, at positions 1, 3 and so on, is drawn in gold.
                    if (i%2 != 0){
                        statusLabel.setTextColor(getResources().getColor(R.color.app_gold));
                        statusData.setTextColor(getResources().getColor(R.color.app_gold));
                    }
                    i++;
                    Log.d("label", label);

                    Log.d("analytics_object_string", String.valueOf(currentAnalytics.get(label)));
                    ArrayList<Lead> data = currentAnalytics.get(label);
                    // A null list shows 0 and gets no click listener, so that card does nothing
                    // when tapped.
                    if (currentAnalytics.get(label) != null){
                        statusData.setText(String.valueOf(data.size()));

                        HashMap<String, ArrayList<Lead>> data_sub= new HashMap<>();
                        for (Lead lead : data) {
                            // Null or empty sub_status is grouped under "Others".
                            String sub_status = "Others";
                            if (lead.sub_status!=null){
                                if (!lead.sub_status.equals("")){
                                    sub_status =lead.sub_status;
                                }
                            }
                            // assigned_to is written onto the lead object itself, which is shared
                            // across every range and status list, and is left unchanged when no id
                            // has a known name.
                            if(lead.getCp_id()!= null){
                                ArrayList<String> assigned_to= new ArrayList<String>();
                                // cp_id is split on bare commas, so an id with surrounding spaces
                                // does not match; ids without a known name are skipped.
                                String[] ids = lead.getCp_id().split(",");
                                for(String id : ids){
                                    if(channel_partner.containsKey(id)){
                                        assigned_to.add(channel_partner.get(id));
                                    }
                                }
                                // Reversed so the last listed partner's name comes first. Example:
                                // Alpha, Bravo Partners, Charlie become Charlie, Bravo Partners,
                                // Alpha; Charlie is exactly 7 characters, so the text is "Charlie
                                // +2", and with Bravo Partners first it would read "Bravo P +2".
                                Collections.reverse(assigned_to);
                                if(assigned_to.size()> 1){
                                    if(assigned_to.get(0).length() > 7){
                                        lead.setAssigned_to(assigned_to.get(0).substring(0,7) +" +" + (assigned_to.size()-1));

                                    }
                                    else{
                                        lead.setAssigned_to(assigned_to.get(0) +" +" + (assigned_to.size()-1));
                                    }

                                }
                                else if(assigned_to.size()==1){
                                    lead.setAssigned_to(assigned_to.get(0));
                                }
                            }
                            Log.d("TAG sub_status", sub_status);
                            ArrayList<Lead> data2 = new ArrayList<>();
                            if (data_sub.containsKey(sub_status) && data_sub.get(sub_status) != null){
                                data2 = data_sub.get(sub_status);
                            }
                            data2.add(lead);
                            data_sub.put(sub_status, data2 );
                        }
                        // The listener gets the card's leads, its label and the sub-status groups
                        // built above, along with this fragment.
                        status.setOnClickListener(new StatusClickListener(HomeFragment.this, data, label, data_sub));
                    }else{
                        statusData.setText("0");
                    }
                    statusGrid.addView(status);
                    // The shimmer is hidden and the swipe layout shown as cards are added, so the
                    // placeholder stays only when no card is added, such as when the fragment has
                    // no activity.
                    swipeRefresh.setVisibility(View.VISIBLE);
                    swipeRefresh.setRefreshing(false);

                    shimmerLayout.setVisibility(View.GONE);}
            }
        }else{
            // Shown when the selected range has no entry, which includes the time before
            // analyticsByDate has been filled.
            Toast.makeText(getContext(), "Unable to process request!", Toast.LENGTH_SHORT).show();
        }



    }



    /**
     * Opens a full-screen dialog listing data in a RecyclerView, with one sub-status card per key
     * of data_sub; does nothing without an activity.
     */
    public void showLeads(ArrayList<Lead> data, String label, HashMap<String, ArrayList<Lead>> data_sub){
        Activity  mActivity = getActivity();
        if (mActivity != null) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, android.R.style.Theme_Black_NoTitleBar);
            LayoutInflater inflater = LayoutInflater.from(mActivity);
            View mView = inflater.inflate(R.layout.lead_list, null);

            builder.setCancelable(true);
            builder.setView(mView);


            final AlertDialog dialog = builder.create();

            dialog.setCanceledOnTouchOutside(true);
            if (dialog.getWindow() != null) {

                dialog.getWindow().setDimAmount(1);
                dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            }

            // The dialog is shown before its list and cards are filled; those views live in mView,
            // which is searched directly rather than through the dialog.
            dialog.show();
            RecyclerView rv= mView.findViewById(R.id.lead_list);
            LinearLayout status_grid = mView.findViewById(R.id.sub_status_grid);
            mView.findViewById(R.id.back).setOnClickListener(new DismissClickListener(dialog,1)  );
            ((TextView) mView.findViewById(com.amazonaws.services.s3.R.id.title)).setText(label + " Leads" );

            LeadAdapter customAdapter = new LeadAdapter(mView.getContext(), data);
            rv.setHasFixedSize(true);
            rv.setAdapter(customAdapter);
            // Keeps 20 item views cached and, with prefetch disabled, rows are not laid out ahead
            // of scrolling.
            rv.setItemViewCacheSize(20);
            rv.setDrawingCacheEnabled(true);
            rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            getContext();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setItemPrefetchEnabled(false);
            rv.setLayoutManager(layoutManager);
            customAdapter.notifyDataSetChanged();
            Log.d("TAG leads_sub", String.valueOf(data_sub));
            Log.d("TAG .keySet()", String.valueOf(data_sub.keySet()));
            int i =0;
            // Cards follow HashMap key order, which is not sorted. i is raised before the colour
            // check, so here the first card and every second one after it are gold, the opposite
            // parity to populateStatusGrid.
            for (String sub_status: data_sub.keySet() ) {
                i++;
                View sub_status_card = mActivity.getLayoutInflater().inflate(R.layout.analytics_bg2, status_grid, false);

                TextView statusLabel = sub_status_card.findViewById(R.id.analytics_label);
                TextView statusData = sub_status_card.findViewById(R.id.analytics_data);

                statusLabel.setText(sub_status);
                if (i%2 != 0){
                    statusLabel.setTextColor(getResources().getColor(R.color.app_gold));
                    statusData.setTextColor(getResources().getColor(R.color.app_gold));
                }
                statusData.setText(""+data_sub.get(sub_status).size());
                // Each card's listener gets the sub-status groups, its key, the dialog's list view
                // and 7.
                sub_status_card.setOnClickListener(new StatusClickListener(HomeFragment.this, data_sub, sub_status, rv, 7));
                status_grid.addView(sub_status_card);
            }

        }
    }
    /**
     * Order matters: shimmerLayout, swipeRefresh and userPreferences are set before setupHome,
     * which uses all three, and the refresh and long-click listeners are attached after it.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView =  inflater.inflate(R.layout.fragment_home, container, false);
        RecyclerView featureRecyclerView=  (RecyclerView) rootView.findViewById(R.id.recycle_feature);
        shimmerLayout= rootView.findViewById(R.id.shimmer_home);
        swipeRefresh=  rootView.findViewById(R.id.swipe_home);

        // The "user_information" preferences hold the cached leads, group id, customization, role
        // and cp_id read throughout.
        userPreferences= requireActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);

        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        final String currentDate = sdf.format(Calendar.getInstance().getTime());
        final String cp_id=  userPreferences.getString("cp_id", "");



        setupHome();

        // Pull to refresh goes to RefreshListener, built with this fragment and 1.
        swipeRefresh.setOnRefreshListener(new RefreshListener(HomeFragment.this, 1));

        swipeRefresh.setOnLongClickListener(new ToggleLongClickListener(this));


        return rootView;
    }

    /**
     * Only records the pause; listeners attached in setupHome stay registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
        Log.d("TAG PAUSED", "Paused Activity");

    }

    /**
     * Only records the resume; nothing is reloaded here.
     */
    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        Log.d("TAG RESUME", "Resumed Activity");

    }

}
