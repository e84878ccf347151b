/*
 * Builds the lead analytics screen for the group named in prefs. One listener reads the group's
 * round_robin settings into filterType, filterValue and timeLimits. A second listener reads the
 * whole group node and recounts the leads on every update: totals, counts per status code, and
 * counts per location, looking-for, budget and config. Each name/count pair of lists then goes to
 * populateBarCharts, which fills a horizontal bar chart and a matching three-column grid of
 * coloured cells. The two listeners share the filter fields, so each tally uses whichever filter
 * settings arrived last.
 */
package com.privavex.channelpartner.ui.analytics;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.model.GradientColor;

import app.notify.MainActivity2;
import app.leads2.Lead;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import com.google.firebase.database.ValueEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;

public class LeadAnalytics extends MainActivity2 {
    /**
     * Set once in onCreate. When prefs hold no group_id the path becomes groups/undefined.
     */
    public DatabaseReference Database; // the group node, groups/<group_id>

    public ProgressBar progressBar;
    /**
     * Start colour of every gradient in legendEntries. It must be declared above legendEntries,
     * because field initializers run in order.
     */
    public int defaultColor = Color.parseColor("#000000");
    /**
     * Holds twenty entries, used by position: bar i and grid swatch i both take colorPalette[i].
     * populateBarCharts stops at index 19, so it never reads past the end. Some colours repeat, so
     * two categories can share a colour.
     */
    public int colorPalette[] = {Color.parseColor("#1965E6"),
            Color.parseColor("#E80000"),
            Color.parseColor("#FF14FF"),
            Color.parseColor("#FF6767"),
            Color.parseColor("#24CE00"),
            Color.parseColor("#FFA113"),
            Color.parseColor("#E62489"),
            Color.parseColor("#027461"),
            Color.parseColor("#8C3FFF"),
            Color.parseColor("#1965E6"),
            Color.parseColor("#8C3FFF"),
            Color.parseColor("#E80000"),
            Color.parseColor("#FF14FF"),
            Color.parseColor("#FF6767"),
            Color.parseColor("#24CE00"),
            Color.parseColor("#FFA113"),
            Color.parseColor("#E62489"),
            Color.parseColor("#027461"),
            Color.parseColor("#8C3FFF"),
            Color.parseColor("#24CE00")};
    /**
     * Holds twenty-five gradients, each running from defaultColor to a palette colour. The same
     * list is given to every bar data set.
     */
    public List<GradientColor> legendEntries = Arrays.asList(
            new GradientColor(defaultColor, Color.parseColor("#1965E6")),
            new GradientColor(defaultColor, Color.parseColor("#E80000")),
            new GradientColor(defaultColor, Color.parseColor("#FF14FF")),
            new GradientColor(defaultColor, Color.parseColor("#FF6767")),
            new GradientColor(defaultColor, Color.parseColor("#24CE00")),
            new GradientColor(defaultColor, Color.parseColor("#FFA113")),
            new GradientColor(defaultColor, Color.parseColor("#E62489")),
            new GradientColor(defaultColor, Color.parseColor("#027461")),
            new GradientColor(defaultColor, Color.parseColor("#8C3FFF")),
            new GradientColor(defaultColor, Color.parseColor("#E80000")),
            new GradientColor(defaultColor, Color.parseColor("#FF14FF")),
            new GradientColor(defaultColor, Color.parseColor("#FF6767")),
            new GradientColor(defaultColor, Color.parseColor("#24CE00")),
            new GradientColor(defaultColor, Color.parseColor("#FFA113")),
            new GradientColor(defaultColor, Color.parseColor("#E62489")),
            new GradientColor(defaultColor, Color.parseColor("#027461")),
            new GradientColor(defaultColor, Color.parseColor("#8C3FFF")),
            new GradientColor(defaultColor, Color.parseColor("#E80000")),
            new GradientColor(defaultColor, Color.parseColor("#FF14FF")),
            new GradientColor(defaultColor, Color.parseColor("#FF6767")),
            new GradientColor(defaultColor, Color.parseColor("#24CE00")),
            new GradientColor(defaultColor, Color.parseColor("#FFA113")),
            new GradientColor(defaultColor, Color.parseColor("#E62489")),
            new GradientColor(defaultColor, Color.parseColor("#027461")),
            new GradientColor(defaultColor, Color.parseColor("#8C3FFF")));
    /**
     * Names from status_list, in snapshot order. The name at position i is shown beside the count
     * for status code i.
     */
    public ArrayList<String> statusNames = new ArrayList<String>();
    /**
     * These maps go from a normalized label to a count. Counts are kept as decimal strings so they
     * can be passed straight to populateBarCharts as values. All four maps are cleared and rebuilt
     * on each group update.
     */
    public HashMap<String, String> locationCounts = new HashMap<>();
    public HashMap<String, String> lookingForCounts = new HashMap<>();
    public HashMap<String, String> budgetCounts = new HashMap<>();
    public HashMap<String, String> configCounts = new HashMap<>();

    /**
     * Maps a time_format key to an all-digit limit, which is compared with a lead's age in
     * seconds. Entries are added or overwritten on each round_robin update but never removed.
     */
    public HashMap<String, Long> timeLimits = new HashMap<>();

    /**
     * "None" matches no case in the filter switch. Until round_robin data arrives, a non-admin
     * user therefore counts only the leads whose cp_id list contains their own id.
     */
    public String filterType = "None";
    public String filterValue = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_lead_analytics);
        progressBar = findViewById(R.id.lead_analytics_progress_bar);
        // Stays visible until the first group snapshot is processed or the read is cancelled.
        progressBar.setVisibility(View.VISIBLE);

        TextView totalLeadsView = findViewById(R.id.analytics1);
        TextView totalMatchedLeadsView = findViewById(R.id.analytics2);
        TextView totalPartialLeadsView = findViewById(R.id.analytics3);

        // Nothing makes the group listener below wait for this one. A lead update can therefore be
        // counted with the default filter or with an earlier one.
        Database.child("customization").child("round_robin").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                filterType = android.support.v4.media.b_2.g(dataSnapshot, "type");

                // Reads values/<type>/<cp_id>. If that node is absent, String.valueOf turns the
                // null into the text "null", which becomes filterValue.
                Object objValue = dataSnapshot.child("values").child(filterType)
                        .child(prefs.getString("cp_id", "cp_id")).getValue();
                filterValue = String.valueOf(objValue);

                // Fetch time limits
                for (DataSnapshot data : dataSnapshot.child("time_format").getChildren()) {
                    String time = android.support.v4.media.b_2.g(data, "value");
                    // Only all-digit limits are stored. "3600" becomes 3600L, while an empty or
                    // non-numeric value is skipped and leaves any earlier entry for that key in
                    // place.
                    if(time.matches("[0-9]+")) {
                        timeLimits.put(android.support.v4.media.b_2.g(data, "key"), Long.valueOf(time));
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        Database.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Shown again on every callback, because this listener fires on each change
                // anywhere under the group node.
                progressBar.setVisibility(View.VISIBLE);

                // Cleared so that repeated callbacks do not append duplicate names.
                statusNames.clear();

                // Only entries with a name child are added. List positions therefore follow the
                // named entries alone.
                for (DataSnapshot status : dataSnapshot.child("customization").child("lead_status").child("status_list").getChildren()) {
                    if (status.child("name").exists()) {
                        Object objValue = status.child("name").getValue();
                        Objects.requireNonNull(objValue);
                        statusNames.add(objValue.toString());
                    }
                }

                // Twelve slots, one for each status code 0 to 11, held as strings for
                // populateBarCharts.
                String[] statusCounts = {"0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0", "0"};
                locationCounts.clear(); lookingForCounts.clear(); budgetCounts.clear(); configCounts.clear();

                int totalLeads = 0, totalMatchedLeads = 0, totalPartialLeads = 0;
                for (DataSnapshot child : dataSnapshot.child("lead").getChildren()) {
                    // Entries without both cp_id and id are not counted anywhere.
                    if (!child.child("cp_id").exists() || !child.child("id").exists())
                        continue;

                    // Check if lead id matches the snapshot key
                    if (!child.getKey().equals(String.valueOf(child.child("id").getValue()))) {
                        continue;
                    }

                    // The Lead object is built only after both checks pass. Its getters are used
                    // only by the round-robin filter below.
                    Lead lead = child.getValue(Lead.class);

                    // A missing status reads as "null", fails the digit pattern, and so counts as
                    // status 0. The same happens to any non-numeric status.
                    int status = 0;
                    if (String.valueOf(child.child("status").getValue()).matches("[0-9]+")) {
                        Object objValue = child.child("status").getValue();
                        Objects.requireNonNull(objValue);
                        status = Integer.parseInt(objValue.toString());
                    }

                    // A lead can be assigned to multiple CPs
                    Object objValue = child.child("cp_id").getValue();
                    Objects.requireNonNull(objValue);
                    // "a,b" gives ["a", "b"]. Nothing is trimmed, so "a, b" gives " b", and an
                    // entry must equal the user's cp_id exactly to match.
                    List<String> cpIds = Arrays.asList(objValue.toString().split(","));

                    // Round robin filter based on admin settings,
                    // applied to non-admin users not assigned to the lead
                    if (!prefs.getString("role", "admin").equalsIgnoreCase("admin") &&
                            !cpIds.contains(prefs.getString("cp_id", "NA"))) {

                        // Decides whether an unassigned lead is counted for a non-admin user. The
                        // lead field chosen by filterType must equal filterValue exactly.
                        boolean validity;
                        switch (filterType) {
                            case "project":
                                validity = lead.getIntrested_project().equals(filterValue);
                                break;
                            case "location":
                                validity = lead.getPrefered_location().equals(filterValue);
                                break;
                            case "status":
                                validity = lead.getStatus_name().equals(filterValue);
                                break;
                            case "city":
                                validity = lead.getCity().equals(filterValue);
                                break;
                            case "source":
                                validity = lead.getSource_of_enquiry().equals(filterValue);
                                break;
                            case "time":
                                // filterValue is the key into timeLimits. Timestamps are compared
                                // in seconds. Example: with first_timestamp 1000, a current time
                                // of 4600 and a limit of 3600, the age is 3600, which is within
                                // the limit, so the lead is counted.
                                if (lead.getFirst_timestamp().matches("[0-9]+") && timeLimits.containsKey(filterValue)) {
                                    long timestamp = Long.parseLong(lead.getFirst_timestamp());
                                    long currentTimestamp = System.currentTimeMillis() / 1000;
                                    if (currentTimestamp - timestamp <= timeLimits.get(filterValue)) {
                                        validity = true;
                                    } else {
                                        validity = false;
                                    }
                                } else {
                                    validity = false;
                                }
                                break;
                            // Covers "None" and any unknown type, so those leads are excluded.
                            default:
                                validity = false;
                        }

                        if (!validity) {
                            continue;
                        }
                    }

                    // Only leads that got past the checks and the filter reach this point, so
                    // every tally below counts the same set of leads.
                    totalLeads += 1;

                    // A missing prefered_type reads as "null". Both "null" and "" count as
                    // partial.
                    String partialType = String.valueOf(child.child("prefered_type").getValue());
                    if(partialType.equals("") || partialType.equals("null")) {
                        totalPartialLeads += 1;
                    }

                    if(cpIds.size() >= 1) {
                        totalMatchedLeads += 1;
                    }

                    // Codes 12 and above are left out of the status chart.
                    if (status < 12) {
                        statusCounts[status] = String.valueOf(Integer.parseInt(statusCounts[status]) + 1);
                    }

                    // Each comma-separated location longer than two characters is counted once,
                    // with its first letter upper-cased so that case variants merge. Example:
                    // "pune,Pune,ab" gives Pune=2, and "ab" is dropped.
                    objValue = child.child("prefered_location").getValue();
                    String[] prefered_locations = String.valueOf(objValue).split(",");
                    for (String location : prefered_locations) {
                        if (!location.equals("") && !location.equals("null") && location.length() > 2) {
                            location = location.substring(0, 1).toUpperCase() + location.substring(1);
                            if (locationCounts.containsKey(location)) {
                                Object objValue1 = locationCounts.get(location);
                                Objects.requireNonNull(objValue1);
                                locationCounts.put(location, String.valueOf(Integer.parseInt(objValue1.toString()) + 1));
                            } else {
                                locationCounts.put(location, "1");
                            }
                        }
                    }

                    // Unlike the other breakdowns, prefered_type is counted whole: it is not
                    // split, capitalized or length-checked.
                    String preferedType = android.support.v4.media.b_2.g(child, "prefered_type");
                    if (!preferedType.equals("") && !preferedType.equals("null")) {
                        if (lookingForCounts.containsKey(preferedType)) {
                            Object objValue1 = lookingForCounts.get(preferedType);
                            Objects.requireNonNull(objValue1);
                            lookingForCounts.put(preferedType, String.valueOf(Integer.parseInt(objValue1.toString()) + 1));
                        } else {
                            lookingForCounts.put(preferedType, "1");
                        }
                    }

                    // Configs follow the same split, length and capitalization rules as locations.
                    objValue = child.child("property_config").getValue();
                    String[] configs = String.valueOf(objValue).split(",");
                    for (String config : configs) {
                        if (!config.equals("") && !config.equals("null") && config.length() > 2) {
                            config = config.substring(0, 1).toUpperCase() + config.substring(1);
                            if (configCounts.containsKey(config)) {
                                Object objValue1 = configCounts.get(config);
                                Objects.requireNonNull(objValue1);
                                configCounts.put(config, String.valueOf(Integer.parseInt(objValue1.toString()) + 1));
                            } else {
                                configCounts.put(config, "1");
                            }
                        }
                    }

                    // Budgets follow the same split, length and capitalization rules as locations.
                    objValue = child.child("budget").getValue();
                    String[] budgets = String.valueOf(objValue).split(",");
                    for (String budget : budgets) {
                        if (!budget.equals("") && !budget.equals("null") && budget.length() > 2) {
                            budget = budget.substring(0, 1).toUpperCase() + budget.substring(1);
                            if (budgetCounts.containsKey(budget)) {
                                Object objValue1 = budgetCounts.get(budget);
                                Objects.requireNonNull(objValue1);
                                budgetCounts.put(budget, String.valueOf(Integer.parseInt(objValue1.toString()) + 1));
                            } else {
                                budgetCounts.put(budget, "1");
                            }
                        }
                    }
                }

                totalLeadsView.setText(String.valueOf(totalLeads));
                totalMatchedLeadsView.setText(String.valueOf(totalMatchedLeads));
                totalPartialLeadsView.setText(String.valueOf(totalPartialLeads));
                // Each map is replaced by the result of sortByValue. keySet() and values() of one
                // map iterate in the same order, so name i stays paired with count i below.
                locationCounts = sortByValue(locationCounts);
                lookingForCounts = sortByValue(lookingForCounts);
                budgetCounts = sortByValue(budgetCounts);
                configCounts = sortByValue(configCounts);

                Log.d("Status", statusNames + " " + statusCounts);
                Log.d("Location", String.valueOf(locationCounts));
                Log.d("Looking For", String.valueOf(lookingForCounts));
                Log.d("Budget", String.valueOf(budgetCounts));
                Log.d("Config", String.valueOf(configCounts));

                // Names and counts are paired by position. Extra status names beyond twelve show
                // "0" with no bar, and counts beyond the number of names are not shown.
                populateBarCharts(LeadAnalytics.this, statusNames, Arrays.asList(statusCounts),
                        findViewById(R.id.status_barchart), findViewById(R.id.status_grid));
                populateBarCharts(LeadAnalytics.this, new ArrayList<>(locationCounts.keySet()),
                        new ArrayList<>(locationCounts.values()), findViewById(R.id.location_barchart),
                        findViewById(R.id.location_grid));
                populateBarCharts(LeadAnalytics.this, new ArrayList<>(lookingForCounts.keySet()),
                        new ArrayList<>(lookingForCounts.values()), findViewById(R.id.looking_for_barchart),
                        findViewById(R.id.looking_for_grid));
                populateBarCharts(LeadAnalytics.this, new ArrayList<>(budgetCounts.keySet()),
                        new ArrayList<>(budgetCounts.values()), findViewById(R.id.budget_barchart),
                        findViewById(R.id.budget_grid));
                populateBarCharts(LeadAnalytics.this, new ArrayList<>(configCounts.keySet()),
                        new ArrayList<>(configCounts.values()), findViewById(R.id.config_barchart),
                        findViewById(R.id.config_grid));

                // Hidden only after all five charts have been rebuilt.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Renders names[i] with count values[i] as bar i and as grid cell i. Every value must parse as
     * a float. The grid is cleared first, so a repeated call replaces the cells instead of
     * appending to them.
     */
    public static void populateBarCharts(LeadAnalytics ctx, List<String> names, List<String> values,
                                         HorizontalBarChart mChart, GridLayout valuesLayout) {

        ArrayList<BarEntry> yVals = new ArrayList<BarEntry>();
        valuesLayout.removeAllViews();

        for (int i = 0; i < names.size(); i++) {
            // The limit of twenty matches the length of colorPalette, which is indexed by i below.
            if (i >= 20) {
                break;
            }

            // When values is shorter than names, the name gets no bar and its cell shows "0".
            if(values.size() > i) {
                yVals.add(new BarEntry(i, Float.parseFloat(values.get(i))));
            }

            // The cell is inflated without attaching, to pick up the grid's layout params, and is
            // then added explicitly.
            View valueView = ctx.getLayoutInflater().inflate(R.layout.analytics_value, valuesLayout, false);
            TextView value = valueView.findViewById(R.id.value);
            TextView name = valueView.findViewById(R.id.name);
            ImageView colorView = valueView.findViewById(R.id.color);
            name.setText(names.get(i));

            value.setText("0");
            if(values.size() > i) {
                value.setText(values.get(i));
            }

            colorView.setColorFilter(ctx.colorPalette[i]);

            valuesLayout.addView(valueView);
        }

        // Pad the grid with empty cells to fill the last row of three
        int extraViews = names.size() % 3;
        // Example: seven names leave a remainder of 1, so two blank cells are added and the grid
        // has nine.
        if(extraViews == 1) {
            for (int i = 0; i < 2; i++) {
                View valueView = ctx.getLayoutInflater().inflate(R.layout.analytics_value, valuesLayout, false);
                valuesLayout.addView(valueView);
            }
        } else if(extraViews == 2) {
            View valueView = ctx.getLayoutInflater().inflate(R.layout.analytics_value, valuesLayout, false);
            valuesLayout.addView(valueView);
        }

        BarDataSet set1;
        set1 = new BarDataSet(yVals, "");

        // The instance initializer copies the palette in order, so bar i uses the same colour as
        // swatch i in the grid.
        set1.setColors(new ArrayList<Integer>() {
            {
                for (int color : ctx.colorPalette) {
                    add(color);
                }
            }
        });
        set1.setGradientColors(ctx.legendEntries);

        set1.setFormSize(15f);
        // Values are not drawn on the bars, so the counts appear in the grid cells.
        set1.setDrawValues(false);
        set1.setValueTextSize(12f);

        BarData data = new BarData(set1);

        // Only the right axis is shown, so the value scale sits on one side.
        mChart.getAxisLeft().setEnabled(false);
        mChart.getAxisRight().setEnabled(true);
        mChart.getAxisRight().setTextColor(ctx.getResources().getColor(R.color.app_gold));
        mChart.getXAxis().setTextColor(Color.parseColor("#dadada"));

        mChart.setDescription(new Description());
        mChart.getLegend().setEnabled(false);
        // Maps each bar's x index back to its name.
        mChart.getXAxis().setValueFormatter(new IndexAxisValueFormatter(names));
        mChart.getXAxis().setGridColor(Color.parseColor("#222222"));
        // The label count is held between 2 and 25. One name gives 2, thirty names give 25, and
        // seven names give 7.
        mChart.getXAxis().setLabelCount(names.size() > 25 ? 25 : names.size() < 2 ? 2 : names.size());
        mChart.getAxisLeft().setGridColor(Color.parseColor("#222222"));
        mChart.getAxisRight().setGridColor(Color.parseColor("#222222"));
        (set1.getAxisDependency() == YAxis.AxisDependency.LEFT ?
                mChart.getAxisLeft() :
                mChart.getAxisRight()).setGridColor(Color.parseColor("#222222"));

        // Animate both axes over two seconds
        ChartAnimator chartAnimator = mChart.getAnimator();
        // phaseX and phaseY on the chart's animator control how much of the bars is drawn. Both
        // run linearly from 0 to 1 over 2000 ms.
        TimeInterpolator interpolator = Easing.Linear;
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(chartAnimator, "phaseX", 0f, 1f);
        animatorX.setInterpolator(interpolator);
        animatorX.setDuration(2000);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(chartAnimator, "phaseY", 0f, 1f);
        animatorY.setInterpolator(interpolator);
        animatorY.setDuration(2000);
        // Only the Y animator triggers redraws, since both animators share a duration and start
        // together.
        animatorY.addUpdateListener(animation -> mChart.postInvalidate());
        animatorX.start();
        animatorY.start();

        // The data is attached after the animators start. invalidate() forces an immediate redraw
        // with the new entries.
        mChart.setData(data);
        mChart.invalidate();
    }
}
