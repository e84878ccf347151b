/*
 * Shows a grid of lead counts for the selected date filter, with one tile per bucket plus a final
 * call-count tile. Leads come from a JSON cache in preferences and status names from the cached
 * customization JSON. A worker thread fetches range timestamps over HTTP and groups the leads into
 * bucket sets, one per range plus "All Days". The main thread then stores them in
 * analyticsByFilter and draws them. Firebase listeners feed the call count, partner names,
 * round-robin data and upcoming features. Several of them call renderStatusGrid, which draws
 * nothing until the bucket sets exist.
 */
package com.privavex.channelpartner.ui.analytics;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.media.SnapshotValues;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.amplifyframework.devmenu.ActionClickListener;
import com.privavex.channelpartner.R;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ui.widget.ActionDispatcher;
import ui.widget.AnalyticsPageChangeListener;
import ui.widget.ZoomOutPageTransformer;

import com.google.gson.Gson;

import app.leads2.FeatureItem;
import app.leads2.InventoryItem;
import app.leads2.Lead;
import app.notify.MainActivity2;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.FeatureAdapter;
import app.ui.listeners.LeadActionListener2;
import app.ui.listeners.ProjectSlideAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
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

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.ValueEventListener;

/**
 * The fields are shared between onCreate, the Firebase and spinner callbacks and the worker
 * thread. The worker thread's result reaches them only through the main thread.
 */
@SuppressLint({"InflateParams"})
public class AnalyticsActivity extends MainActivity2 {
    // The text of the selected item is the key looked up in analyticsByFilter, so the spinner
    // entries must match the bucket-set names.
    public Spinner filterSpinner;
    public DatabaseReference dataReference;
    public ShimmerFrameLayout shimmerLayout;
    public SwipeRefreshLayout refreshLayout;
    public TextView matrixReadMore,projectReadMore;
    // FeatureAdapter holds this same list, and the feature listener clears and refills it in
    // place. That is why it is never reassigned.
    public ArrayList<FeatureItem> upcomingFeatures = new ArrayList<>();
    // A no-argument Handler binds to the looper of the thread that constructs the activity.
    public Handler handler = new Handler();
    // Compared with n % 2 to pick which grid tiles get the gold colour.
    public static final int zero = 0;
    // The partner id read from preferences in onCreate, used to build the path of the call-history
    // listener.
    public String cpId3 = "";
    // The task is assigned in the constructor because it is final. It reads projectSlider, which
    // is only set in onCreate, so it must not run before onCreate.
    public final Runnable autoSlideTask;
    public ViewPager2 projectSlider;
    // Status names in the order of the customization status_list. A lead's numeric status is used
    // as an index into this list.
    public ArrayList statusNames = new ArrayList();
    // The cached leads, sorted once in onCreate. This same list object becomes the "TOTAL LEADS"
    // bucket of "All Days", and every bucket is filled in this order.
    public ArrayList<Lead> leads = new ArrayList<>();
    public GridLayout statusGrid;
    // Starts true, so the render at the end of onCreate runs. onPause sets it false and onResume
    // sets it true.
    public Boolean resumed = Boolean.valueOf(true);
    // Maps a partner id to its display name. It is rebuilt on every channel_partner change and
    // read when tiles build their assigned-to labels.
    public HashMap<String, String> cpIdToName = new HashMap<>();
    // Filled from round_robin/time_format, keyed by each child's "key", keeping only values made
    // entirely of digits.
    public HashMap<String, Long> timestampsByName = new HashMap<>();
    // Holds "None" until the round_robin snapshot supplies its type.
    public String selectedType = "None";
    // The number of children under this partner's calls node. It is drawn as the last tile.
    public Long callCount = 0L;

    // Maps a filter name to an ordered map of bucket label to leads. It holds "All Days" plus one
    // entry per key of the timestamps response. It stays empty until reloadAnalytics finishes,
    // then the whole map is replaced.
    public HashMap<String, LinkedHashMap<String, ArrayList<Lead>>> analyticsByFilter = new HashMap<>();
    // The bucket set last drawn, taken from analyticsByFilter for the current spinner text.
    public LinkedHashMap<String, ArrayList<Lead>> currentAnalytics = new LinkedHashMap<>();

    public AnalyticsActivity() {
        // Moves the project slider on to the next page
        autoSlideTask = new Runnable() {
            @Override
            public void run() {
                // Advances by exactly one page from the current item each time the task runs.
                int nextItem = projectSlider.getCurrentItem() + 1;
                projectSlider.setCurrentItem(nextItem); // Smooth scroll
            }
        };
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analytics);
        RecyclerView recyclerView = findViewById(R.id.recycle_feature);

        //Shimmer ID
        shimmerLayout = findViewById(R.id.shimmer_home);
        //Refresh Layout
        refreshLayout  = findViewById(R.id.swipe_home);

        // An empty string means nothing is cached, and leads keeps its empty list.
        String strObj = prefs.getString("lead_detail_object", "");
        if(!Objects.equals(strObj, "")) {
            // Arrays.asList returns a fixed-size list, so it is copied into an ArrayList so that
            // removeAll on the next line can change it.
            leads = new ArrayList<>(Arrays.asList(new Gson().fromJson(strObj, Lead[].class)));
            // JSON null elements become null entries, which are removed here so the bucket loops
            // can read lead fields.
            leads.removeAll(Collections.singleton(null));
            Collections.sort(leads, Lead.TimeDes);
        }

        @SuppressLint({"SimpleDateFormat", "CutPasteId"}) DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        Calendar cal = Calendar.getInstance();
        dateFormat.format(cal.getTime());

        //Show Shimmer
        shimmerLayout.startShimmer();
        shimmerLayout.setVisibility(View.VISIBLE);
        refreshLayout.setVisibility(View.GONE);

        cpId3 = prefs.getString("cp_id", "");

        String groupId = prefs.getString("group_id", "others");
        // Every group-scoped path below hangs off this reference. A missing group_id falls back to
        // "others".
        dataReference = FirebaseDatabase.getInstance().getReference("groups").child(groupId);
        dataReference.child("lead");
        // This is a persistent listener, so each change to the call history redraws the grid and
        // the Call Count tile follows. Before the buckets exist the redraw does nothing.
        dataReference.child("history").child("channel_partner").child(cpId3).child("calls").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                callCount = snapshot.getChildrenCount();
                renderStatusGrid();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });




        matrixReadMore = findViewById(R.id.home_matrix_readmore);
        projectReadMore = findViewById(R.id.home_project_readmore);
        TextView featureReadMore = findViewById(R.id.home_feature_readmore);

        filterSpinner = findViewById(R.id.filter_date);
        TextView fromDate = findViewById(R.id.from_date);
        TextView toDate = findViewById(R.id.to_date);

        statusGrid = findViewById(R.id.status_grid);

        matrixReadMore.setOnClickListener(new ClickActionListener(this,3));
        projectReadMore.setOnClickListener(new ActionClickListener(this,5));

        String customisationObj = prefs.getString("customization", "");
        android.util.Log.d("json customization", String.valueOf(customisationObj));
        if(customisationObj!=""){
            try {
                android.util.Log.d("json object", String.valueOf(customisationObj));
                // Only lead_status.status_list entries that have a "name" are added. An entry
                // without one is skipped, which moves every later name down one index.
                JSONObject jsonObject = new JSONObject(customisationObj);
                if (jsonObject.has("lead_status")) { //check the key exists or not
                    if(jsonObject.getJSONObject("lead_status").has("status_list")){
                        JSONArray jsonArray = jsonObject.getJSONObject("lead_status").getJSONArray("status_list");
                        android.util.Log.d("json array", String.valueOf(jsonArray));
                        for (int i = 0; i < jsonArray.length(); i++) {
                            android.util.Log.d("json of "+String.valueOf(i), String.valueOf(jsonArray.getJSONObject(i)));
                            if(jsonArray.getJSONObject(i).has("name")){
                                statusNames.add(jsonArray.getJSONObject(i).getString("name"));
                            }
                        }
                    }
                }

                android.util.Log.d("json object", String.valueOf(jsonObject));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Built once here, after statusNames is filled, because every bucket set depends on both
        // the cached leads and the status list.
        reloadAnalytics();



        // Read once, not kept listening. Only time_format values made entirely of digits are
        // stored, so a bad value is skipped without stopping the loop.
        dataReference.child("customization").child("round_robin").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                selectedType = SnapshotValues.childString(snapshot, "type");


                String.valueOf(snapshot.child("values").child(selectedType).child(prefs.getString("cp_id","cp_id")).getValue());
                for(DataSnapshot ds: snapshot.child("time_format").getChildren()){
                    String timestamp = SnapshotValues.childString(ds, "value");
                    if(!timestamp.matches("[0-9]+")) continue;
                    timestampsByName.put(SnapshotValues.childString(ds, "key"), Long.valueOf(timestamp));
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        // A partner with a name uses it, and one with only a contact_person uses that. A partner
        // with neither is left out, so its id never shows in an assigned-to label. The grid is not
        // redrawn here; new names appear at the next render.
        dataReference.child("channel_partner").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                cpIdToName.clear();
                for(DataSnapshot ds: snapshot.getChildren()){
                    if(ds.child("name").exists()){
                        cpIdToName.put(ds.getKey(), ds.child("name").getValue().toString());
                    }
                    else if(ds.child("contact_person").exists()){
                        cpIdToName.put(ds.getKey(), ds.child("contact_person").getValue().toString());
                    }
                }
            }
            @Override
            public void onCancelled(DatabaseError error) {
            } });


        //Project Viewpager
        ArrayList<InventoryItem> itemList = new ArrayList<>();
        // The slider starts with an empty item list handed to ProjectSlideAdapter.
        projectSlider = findViewById(R.id.viewPagerProjectSlider);
        ProjectSlideAdapter projectSlideAdapter = new ProjectSlideAdapter(this,itemList, projectSlider);
        projectSlider.setAdapter(projectSlideAdapter);
        projectSlider.setClipToPadding(false);
        projectSlider.setClipChildren(false);
        // Keeping three pages on each side attached, with clipping off, lets neighbouring pages
        // show at the edges.
        projectSlider.setOffscreenPageLimit(3);
        // ViewPager2's first child is its internal RecyclerView, and turning off its over-scroll
        // removes the edge glow.
        projectSlider.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);


        // A 40-pixel margin is applied between pages before the zoom-out transform.
        CompositePageTransformer bmtransformer = new CompositePageTransformer();
        bmtransformer.addTransformer(new MarginPageTransformer(40));
        bmtransformer.addTransformer(ZoomOutPageTransformer.INSTANCE);
        projectSlider.setPageTransformer(bmtransformer);
        projectSlider.registerOnPageChangeCallback(new AnalyticsPageChangeListener(this));
        refreshLayout.setOnRefreshListener(new ActionDispatcher(this,0));

        FeatureAdapter adapterFeature = new FeatureAdapter(this, upcomingFeatures);
        // Large view cache, drawing cache and a two-column grid for the feature list.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapterFeature);

        //Feature  Recycler slider Start
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        // The features come from the root upcoming_features node, not from the group.
        DatabaseReference mRefFeature = FirebaseDatabase.getInstance()
                .getReference("upcoming_features");
        mRefFeature.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each change rebuilds the whole list, so removed features disappear. A missing
                // name or image becomes an empty string.
                upcomingFeatures.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    FeatureItem featureItem = new FeatureItem();
                    if(ds.child("feature_name").exists()){
                        featureItem.setName(ds.child("feature_name").getValue().toString());
                    }else{
                        featureItem.setName("");
                    }
                    featureItem.setImg(ds.child("img").exists() ? ds.child("img").getValue().toString() : "");
                    upcomingFeatures.add(featureItem);
                }
                adapterFeature.notifyDataSetChanged();
            }
            @Override
            public void onCancelled(DatabaseError error) {
                upcomingFeatures.clear();
            }
        });


        filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Every selection rebuilds the grid from the stored bucket sets, without
                // refetching anything.
                renderStatusGrid();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


        // Still true here, since onPause has not run. At this point the bucket sets are usually
        // still loading, so the grid normally appears from the worker's callback instead.
        if(resumed) {
            renderStatusGrid();
        }

    }

    @Override
    public final void onPause() {
        super.onPause();
        // Clears the flag read at the end of onCreate.
        resumed = Boolean.FALSE;
        android.util.Log.d("TAG PAUSED", "Paused Activity");
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Sets the flag back.
        resumed = Boolean.TRUE;
        android.util.Log.d("TAG RESUME", "Resumed Activity");
    }

    // Builds the buckets on a worker thread, which fetches the date ranges, and draws the grid on
    // the main thread once they are ready.
    public final void reloadAnalytics() {
        // The network fetch and the grouping both run inside loadAnalytics on this thread.
        new Thread(() -> {
            HashMap<String, LinkedHashMap<String, ArrayList<Lead>>> loaded = loadAnalytics();
            runOnUiThread(() -> {
                // Assigning on the main thread means renderStatusGrid only ever sees a complete
                // result.
                analyticsByFilter = loaded;
                renderStatusGrid();
            });
        }).start();
    }

    // Returns filter name mapped to bucket label mapped to leads. It reads leads, statusNames and
    // preferences. Any fetch or parse failure leaves timestamps empty, and then only "All Days" is
    // built.
    public final HashMap<String, LinkedHashMap<String, ArrayList<Lead>>> loadAnalytics(){
        HashMap<String, LinkedHashMap<String, ArrayList<Lead>>> analytics = new HashMap<>();
        analytics.clear();

        String json = "", line = "";

        // This stays an empty object unless a body is read and parsed, so the range loop below
        // adds nothing.
        JSONObject timestamps = new JSONObject();

        try {
            URL url = new URL("https://leads-server.example/cron_api/internal/timestamps.php");
            android.util.Log.d("URL", String.valueOf(url));
            HttpURLConnection urlConnection = null;

            // Lifting the thread policy lets the request below run on the calling thread, a worker
            // thread in onCreate and on refresh.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            // Firebase Performance wraps the connection so the request is recorded.
            urlConnection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            urlConnection.setRequestMethod("GET");
            urlConnection.setRequestProperty("Content-length", "0");
            urlConnection.setUseCaches(false);
            urlConnection.setAllowUserInteraction(false);
            urlConnection.connect();

            // Lines are joined without separators. That is enough because the body is parsed as a
            // single JSON object.
            BufferedReader br=new BufferedReader(new InputStreamReader(urlConnection.getInputStream()));

            StringBuilder sb = new StringBuilder();

            while ((line = br.readLine()) != null) {
                sb.append(line);
            }

            br.close();

            android.util.Log.d("URL Result", "" + sb);
            // A body that is literally "null" leaves timestamps empty.
            if(line != "" && !("" + sb).equals("null")) {
                json = sb.toString();
                timestamps = new JSONObject(json);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        android.util.Log.d("timestamps", String.valueOf(timestamps));

        // The LinkedHashMap order is the tile order: TOTAL LEADS, the status names, then the four
        // fixed buckets. A status name equal to a fixed label shares one bucket, which keeps its
        // first position.
        LinkedHashMap<String, ArrayList<Lead>> allDaysLead = new LinkedHashMap<>();
        allDaysLead.put("TOTAL LEADS",leads);
        for (String status : (ArrayList<String>)statusNames) {
            allDaysLead.put(status, new ArrayList<Lead>());
        }
        allDaysLead.put("Today Followup", new ArrayList<Lead>());
        allDaysLead.put("Missed Followup",new ArrayList<Lead>());
        allDaysLead.put("Lapsed Lead",new ArrayList<Lead>());
        allDaysLead.put("Site Visit Lead",new ArrayList<Lead>());
        for(Lead lead : leads) {
            // Only leads with an all-digit first_timestamp go into status, Today and Lapsed
            // buckets. The Site Visit and Missed checks below apply to every lead.
            if(lead.first_timestamp != null && lead.first_timestamp.matches("[0-9]+")) {
                // A numeric status within range picks that name. With names [New, Contacted,
                // Interested], status "2" goes to Interested, while "7" or "x" falls back to New.
                // The fallback needs at least one status name.
                if(lead.status.matches("[0-9]+") && Integer.parseInt(lead.status)<statusNames.size()) {
                    String label = ""+(String)statusNames.get(Integer.parseInt(lead.status));
                    android.util.Log.d("status", label);
                    ArrayList<Lead> view = new ArrayList<>();
                    if (allDaysLead.containsKey(label) && allDaysLead.get(label) != null) {
                        view = allDaysLead.get(label);
                    }
                    view.add(lead);
                    allDaysLead.put(label,view);
                }else{
                    String label = ""+(String)statusNames.get(0);
                    android.util.Log.d("status", label);
                    ArrayList<Lead> view = new ArrayList<>();
                    if (allDaysLead.containsKey(label) && allDaysLead.get(label) != null) {
                        view = allDaysLead.get(label);
                    }
                    view.add(lead);
                    allDaysLead.put(label,view);
                }

                try {
                    // A lead goes into "Today Followup" when the "Today" value is numeric and
                    // earlier than first_timestamp. A LOST lead is excluded unless the role is
                    // admin, and the role defaults to associate.
                    if (timestamps.has("Today") && (timestamps.getString("Today").matches("[0-9]+") && Integer.parseInt(timestamps.getString("Today")) < Integer.parseInt(lead.first_timestamp)) && !(lead.getStatus_name().toUpperCase().equals("LOST") && !prefs.getString("role", "associate").equals("admin"))) {
                        ArrayList<Lead> view = new ArrayList<>();
                        if (allDaysLead.containsKey("Today Followup") && allDaysLead.get("Today Followup") != null) {
                            view = allDaysLead.get("Today Followup");
                        }
                        view.add(lead);
                        allDaysLead.put("Today Followup", view);
                    } else if ((Integer.parseInt(lead.first_timestamp) + (21 * 24 * 60 * 60)) < (System.currentTimeMillis() / 1000) && lead.status.matches("[0-9]+") && Integer.parseInt(lead.status) < 5) {
                        ArrayList<Lead> view = new ArrayList<>();
                        if (allDaysLead.containsKey("Lapsed Lead") && allDaysLead.get("Lapsed Lead") != null) {
                            view = allDaysLead.get("Lapsed Lead");
                        }
                        view.add(lead);
                        allDaysLead.put("Lapsed Lead", view);
                    }
                }catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Log.d("TAG status 5",lead.status);

            // The "" + prefix turns a null status into "null", so this comparison cannot throw.
            // Status "4" always lands in Site Visit Lead, whatever its timestamp.
            if(("" + lead.status).equals("4")){
                ArrayList<Lead> view = new ArrayList<>();
                if(allDaysLead.containsKey("Site Visit Lead") && allDaysLead.get("Site Visit Lead")!=null){
                    view = allDaysLead.get("Site Visit Lead");
                }
                view.add(lead);
                allDaysLead.put("Site Visit Lead",view);
            }

            // Uses the lead's own grouping value, with the same rule that hides LOST leads from
            // non-admins.
            if (Objects.equals(lead.grouping, "Missed Followup") && !(lead.getStatus_name().toUpperCase().equals("LOST") && !prefs.getString("role", "associate").equals("admin"))) {
                ArrayList<Lead> view = new ArrayList<>();
                if(allDaysLead.containsKey("Missed Followup") && allDaysLead.get("Missed Followup")!=null){
                    view = allDaysLead.get("Missed Followup");
                }
                view.add(lead);
                allDaysLead.put("Missed Followup",view);
            }
        }
        analytics.put("All Days",allDaysLead);

        try {
            // One bucket set per key of the response, including "Today" if present. The key
            // becomes the filter name.
            Iterator<String> days = timestamps.keys();

            while (days.hasNext()) {
                String day = days.next();
                LinkedHashMap<String, ArrayList<Lead>> daysLead = new LinkedHashMap<>();
                // The value is read as a string, and spaces are stripped before the digit check
                // below.
                String number = timestamps.getString(day);

                daysLead.put("TOTAL LEADS",new ArrayList<Lead>());
                Iterator<String> it = statusNames.iterator();
                while (it.hasNext()) {
                    daysLead.put(it.next(), new ArrayList<Lead>());
                }

                daysLead.put("Today Followup",new ArrayList<Lead>());
                daysLead.put("Missed Followup",new ArrayList<Lead>());
                daysLead.put("Lapsed Lead",new ArrayList<Lead>());
                daysLead.put("Site Visit Lead",new ArrayList<Lead>());

                // Collected separately so TOTAL LEADS keeps only leads inside this range, unlike
                // All Days, which uses the whole list.
                ArrayList<Lead> totalLeads = new ArrayList<>();

                for(Lead lead : leads) {
                    if(lead.first_timestamp != null && lead.first_timestamp.matches("[0-9]+")) {
                        android.util.Log.d("time", number + " - " + lead.first_timestamp + " - " + lead.status);
                        // A lead counts for this range when its first_timestamp is later than the
                        // range start. For example, range 1700000000 includes a lead at
                        // 1700000500. The Today, Lapsed, Site Visit and Missed checks below sit
                        // outside this test, so those buckets match All Days for the same leads.
                        if (("" + number).replace(" ","").matches("[0-9]+") && Integer.parseInt(("" + number).replace(" ","")) < Integer.parseInt(lead.first_timestamp)) {
                            totalLeads.add(lead);

                            if(lead.status.matches("[0-9]+") && Integer.parseInt(lead.status)<statusNames.size()) {
                                String label = ""+(String)statusNames.get(Integer.parseInt(lead.status));
                                android.util.Log.d("status", label);
                                ArrayList<Lead> view = new ArrayList<>();
                                if (daysLead.containsKey(label) && daysLead.get(label) != null) {
                                    view = daysLead.get(label);
                                }
                                view.add(lead);
                                daysLead.put(label,view);
                            }else{
                                String label = ""+(String)statusNames.get(0);
                                android.util.Log.d("status", label);
                                ArrayList<Lead> view = new ArrayList<>();
                                if (daysLead.containsKey(label) && daysLead.get(label) != null) {
                                    view = daysLead.get(label);
                                }
                                view.add(lead);
                                daysLead.put(label,view);
                            }
                        }

                        try {
                            if (timestamps.has("Today") && (timestamps.getString("Today").matches("[0-9]+") && Integer.parseInt(timestamps.getString("Today")) < Integer.parseInt(lead.first_timestamp)) && !(lead.getStatus_name().toUpperCase().equals("LOST") && !prefs.getString("role", "associate").equals("admin"))) {
                                ArrayList<Lead> view = new ArrayList<>();
                                if (daysLead.containsKey("Today Followup") && daysLead.get("Today Followup") != null) {
                                    view = daysLead.get("Today Followup");
                                }
                                view.add(lead);
                                daysLead.put("Today Followup", view);
                            } else if ((Integer.parseInt(lead.first_timestamp) + (21 * 24 * 60 * 60)) < (System.currentTimeMillis() / 1000) && lead.status.matches("[0-9]+") && Integer.parseInt(lead.status) < 5) {
                                ArrayList<Lead> view = new ArrayList<>();
                                if (daysLead.containsKey("Lapsed Lead") && daysLead.get("Lapsed Lead") != null) {
                                    view = daysLead.get("Lapsed Lead");
                                }
                                view.add(lead);
                                daysLead.put("Lapsed Lead", view);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if(("" + lead.status).equals("4")){
                        ArrayList<Lead> view = new ArrayList<>();
                        if(daysLead.containsKey("Site Visit Lead") && daysLead.get("Site Visit Lead")!=null){
                            view = daysLead.get("Site Visit Lead");
                        }
                        view.add(lead);
                        daysLead.put("Site Visit Lead",view);
                    }

                    if (Objects.equals(lead.grouping, "Missed Followup") && !(lead.getStatus_name().toUpperCase().equals("LOST") && !prefs.getString("role", "associate").equals("admin"))) {
                        ArrayList<Lead> view = new ArrayList<>();
                        if(daysLead.containsKey("Missed Followup") && daysLead.get("Missed Followup")!=null){
                            view = daysLead.get("Missed Followup");
                        }
                        view.add(lead);
                        daysLead.put("Missed Followup",view);
                    }
                }

                // Replaces the placeholder added first, so TOTAL LEADS keeps its first position.
                daysLead.put("TOTAL LEADS",totalLeads);

                android.util.Log.d("TAG", String.valueOf(daysLead));
                analytics.put(day,daysLead);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        android.util.Log.d("hashmaps", String.valueOf(analytics));

        return analytics;
    }

    // Builds tiles in the bucket order of the selected set, then adds a Call Count tile. Each
    // non-null bucket gets a click listener carrying its leads grouped by sub-status.
    @SuppressLint({"InflateParams", "UseCompatLoadingForColorStateLists"})
    public final void renderStatusGrid() {
        // The spinner text is used as the key. A selection with no matching filter shows an error
        // and leaves the grid as it was; before the buckets are built nothing is drawn.
        if (analyticsByFilter.containsKey(filterSpinner.getSelectedItem().toString())) {
            currentAnalytics = analyticsByFilter.get(filterSpinner.getSelectedItem().toString());
            // Clearing first keeps repeated renders from stacking tiles.
            statusGrid.removeAllViews();

            android.util.Log.d("analytics_object", String.valueOf(currentAnalytics));

            int n = 0;
            for (final String label : currentAnalytics.keySet()) {
                View view = getLayoutInflater().inflate(R.layout.analytics_bg1, statusGrid, false);
                TextView statusName = view.findViewById(R.id.analytics_label);
                TextView statusValue = view.findViewById(R.id.analytics_data);
                statusName.setText(label);
                // n is incremented after the test, so the second, fourth and later even-positioned
                // tiles are gold.
                if (n++ % 2 != zero) {
                    statusName.setTextColor(getResources().getColor(R.color.app_gold));
                    statusValue.setTextColor(getResources().getColor(R.color.app_gold));
                }

                android.util.Log.d("label", label);
                android.util.Log.d("analytics_object_string", String.valueOf(currentAnalytics.get(label)));
                // This local list shadows the leads field and is just the current bucket.
                ArrayList<Lead> leads = currentAnalytics.get(label);
                if(currentAnalytics.get(label) != null) {
                    statusValue.setText(String.valueOf(leads.size()));
                    final HashMap<String, ArrayList<Lead>> subStatusHashMap = new HashMap<>();
                    for(Lead lead : leads) {
                        // A null or empty sub_status is grouped under "Others".
                        String sub_status = lead.sub_status != null && !lead.sub_status.equals("") ? lead.sub_status : "Others";

                        // cp_id is comma-separated and is not trimmed, so " b" would not match
                        // "b". Unknown ids are skipped. The list is reversed, so the last listed
                        // id is shown first. With names Alpha, Bravo and "Charlie Ltd", "a,b,c"
                        // gives "Charlie +2". The label is written onto the shared Lead objects.
                        if(lead.getCp_id() != null){
                            ArrayList<String> assigned = new ArrayList<>();
                            for (String cpId : lead.getCp_id().split(",")) {
                                if(cpIdToName.containsKey(cpId)){
                                    assigned.add(cpIdToName.get(cpId));
                                }
                            }
                            Collections.reverse(assigned);
                            if (assigned.size()>1) {
                                if(assigned.get(0).length() > 7){
                                    lead.setAssigned_to(assigned.get(0).substring(0, 7)+" +"+(assigned.size()-1));
                                }else{
                                    lead.setAssigned_to(assigned.get(0) + " +" + (assigned.size() - 1));
                                }
                            }else if (assigned.size() == 1) {
                                lead.setAssigned_to(assigned.get(0));
                            }
                        }

                        android.util.Log.d("TAG sub_status", sub_status);
                        ArrayList<Lead> subLeads = new ArrayList<>();
                        if(subStatusHashMap.containsKey(sub_status) && subStatusHashMap.get(sub_status)!=null){
                            subLeads = subStatusHashMap.get(sub_status);
                        }
                        subLeads.add(lead);
                        subStatusHashMap.put(sub_status, subLeads);
                    }


                    // LeadActionListener2 receives the bucket's leads, its label and the
                    // sub-status map built above.
                    view.setOnClickListener(new LeadActionListener2(this,leads,label,subStatusHashMap));
                }else{
                    // A null bucket shows 0 and gets no click listener.
                    statusValue.setText("0");
                }
                statusGrid.addView(view);
                // These run on the first tile, which swaps the shimmer for the content and ends
                // any pull-to-refresh spinner.
                refreshLayout.setVisibility(View.VISIBLE);
                refreshLayout.setRefreshing(Boolean.FALSE);
                shimmerLayout.setVisibility(View.GONE);
            }
            // Added after every bucket. Its colour continues the same alternation through n.
            View view = getLayoutInflater().inflate(R.layout.analytics_bg1, statusGrid, false);
            TextView statusName = view.findViewById(R.id.analytics_label);
            TextView statusValue = view.findViewById(R.id.analytics_data);
            statusName.setText("Call Count");
            statusValue.setText("" + callCount);
            if (n++ % 2 != zero) {
                statusName.setTextColor(getResources().getColor(R.color.app_gold));
                statusValue.setTextColor(getResources().getColor(R.color.app_gold));
            }
            statusGrid.addView(view);
        } else if (!analyticsByFilter.isEmpty()) {
            showErrorSnackbar("Unable to process request!");
        }
    }
}
