/*
 * Lets the user link inventory projects to one lead. One listener reads the lead node for projects
 * already linked and for its budgets, locations and configs. A second listener reads every
 * inventory project and sorts each into five parallel name/id/background list sets: all three
 * criteria, budget only, config only, location only, and everything. rebuildViews turns those sets
 * into checkbox rows in five layouts. Inventory that arrives before the lead has been read is
 * parked in pendingInventory and replayed once the lead data exists. Both listeners stay attached
 * until onDestroy removes them.
 */
package com.privavex.channelpartner.ui;

import com.google.firebase.database.FirebaseDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.privavex.channelpartner.R;

import app.notify.MainActivity2;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.MultiClickListener;

import app.listeners.ActionDialogListener;
import app.listeners.DialogClickListener;
import app.listeners.ContactTagCheckChangeListener;
import app.listeners.LeadActionClickListener;
import app.listeners.LeadCheckChangeListener;
import app.listeners.LeadCheckToggleClickListener;
import app.listeners.LeadCheckToggleListener;
import app.listeners.LeadProjectCheckChangeListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class AddProjectToLead extends MainActivity2 {
    public DatabaseReference Database; // the group node, groups/<group_id>
    /**
     * leadId comes from the "id" intent extra. The three arrays stay null until the lead listener
     * first fires, and until then the inventory listener will not sort anything.
     */
    public String leadId, budgets[], propertyConfigs[], locations[];
    public LinearLayout layoutOne, layoutTwo, layoutThree, layoutFour, layoutFive;
    public Button pushLeadButton;
    /**
     * Loop counter kept as a field and reused by each section loop in rebuildViews. After a
     * rebuild it equals allNames.size().
     */
    public int index;
    /**
     * For each match kind, the Names, Ids and Backgrounds lists are filled together, so position i
     * in all three describes the same project. rebuildViews reads them by that shared index.
     */
    public ArrayList<String> fullMatchNames = new ArrayList<>();
    public ArrayList<String> budgetMatchNames = new ArrayList<>();
    public ArrayList<String> configMatchNames = new ArrayList<>();
    public ArrayList<String> locationMatchNames = new ArrayList<>();
    public ArrayList<String> allNames = new ArrayList<>();

    public ArrayList<String> fullMatchIds = new ArrayList<>();
    public ArrayList<String> budgetMatchIds = new ArrayList<>();
    public ArrayList<String> configMatchIds = new ArrayList<>();
    public ArrayList<String> locationMatchIds = new ArrayList<>();
    public ArrayList<String> allIds = new ArrayList<>();

    public ArrayList<String> fullMatchBackgrounds = new ArrayList<>();
    public ArrayList<String> budgetMatchBackgrounds = new ArrayList<>();
    public ArrayList<String> configMatchBackgrounds = new ArrayList<>();
    public ArrayList<String> locationMatchBackgrounds = new ArrayList<>();
    public ArrayList<String> allBackgrounds = new ArrayList<>();
    /**
     * Keys read from the lead's project child. Any row whose id is in this list starts ticked.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    private DatabaseReference leadRef, inventoryRef;
    private ValueEventListener leadListener, inventoryListener;
    /**
     * Inventory snapshot that arrived before the lead's arrays were set, kept so it can be
     * replayed once.
     */
    private DataSnapshot pendingInventory;
    // Read by the row listeners (app.listeners.Lead*Listener) before they act on this screen.
    public static final int defaultIndex = 0;


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // group_id from prefs selects the subtree. A missing pref yields a child literally named
        // "undefined".
        Database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_add_project_to_lead);
        leadId = getIntent().getStringExtra("id");
        layoutOne = findViewById(R.id.layout1);
        layoutTwo = findViewById(R.id.layout2);
        layoutThree = findViewById(R.id.layout3);
        layoutFour = findViewById(R.id.layout4);
        layoutFive = findViewById(R.id.layout5);
        pushLeadButton = findViewById(R.id.push_lead_to_projects);

        leadRef = Database.child("lead").child(leadId);

        // Fires once with the current data and again on every change to the lead. The budget,
        // prefered_location and property_config children must all exist: a missing one gives a
        // null getValue, and toString then throws.
        leadListener = leadRef.addValueEventListener(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot highlightedProjects : snapshot.child("project").getChildren()) {
                    selectedIds.add(highlightedProjects.getKey());
                    Log.d("selected Projects ", highlightedProjects.getKey());
                }
                budgets = snapshot.child("budget").getValue().toString().split(",");
                locations = snapshot.child("prefered_location").getValue().toString().split(",");
                // Configs are lower-cased and stripped of spaces, so "2 BHK, 3 BHK" becomes
                // ["2bhk", "3bhk"], matching how inventory configs are normalised. Budgets and
                // locations are split as they are, so "a, b" keeps the leading space in " b".
                propertyConfigs = snapshot.child("property_config").getValue().toString().toLowerCase().trim().replace(" ","").split(",");
                // The field is cleared before the call so the parked snapshot is replayed only
                // once. Replaying it runs the full sort and rebuild now that the arrays exist.
                if (pendingInventory != null && inventoryListener != null) {
                    DataSnapshot pending = pendingInventory;
                    pendingInventory = null;
                    inventoryListener.onDataChange(pending);
                }
            }

            // Errors are ignored, and the screen keeps whatever it last showed.
            @Override
            public final void onCancelled(DatabaseError error) {

            }
        });

        inventoryRef = Database.child("inventory");

        // Sorts every inventory project into the match lists for this lead
        inventoryListener = inventoryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot snapshot) {
                // Lead data has not arrived yet, so only the newest snapshot is kept. The lead
                // listener replays it later.
                if (budgets == null || locations == null || propertyConfigs == null) {
                    pendingInventory = snapshot;
                    return;
                }
                // The lists are cleared first, so each later change of the inventory rebuilds
                // them.
                fullMatchNames.clear();
                fullMatchIds.clear();
                fullMatchBackgrounds.clear();
                budgetMatchNames.clear();
                budgetMatchIds.clear();
                budgetMatchBackgrounds.clear();
                configMatchNames.clear();
                configMatchIds.clear();
                configMatchBackgrounds.clear();
                locationMatchNames.clear();
                locationMatchIds.clear();
                locationMatchBackgrounds.clear();
                allNames.clear();
                allIds.clear();
                allBackgrounds.clear();
                // Each project goes into allNames and into every match list whose test it passes,
                // so it can appear in up to five sections. Example: a project whose budget and
                // location match but whose configs do not appears under budget, location and all
                // only.
                for (DataSnapshot inventorySnapshot : snapshot.getChildren()) {
                    String budget = inventorySnapshot.child("budget").getValue(String.class);
                    // Every project needs a config child; it gets the same lower-case, no-space
                    // normalisation as the lead's configs. Budget and location are compared by
                    // exact string equality, so "50L" does not match "50 L".
                    String[] availableConfigs = inventorySnapshot.child("config").getValue().toString().toLowerCase().trim().replace(" ", "").split(",");
                    String location = inventorySnapshot.child("location").getValue(String.class);
                    String projectName = inventorySnapshot.child("project_name").getValue(String.class);
                    String inventoryId = inventorySnapshot.getKey();
                    String projectBackground = inventorySnapshot.child("background").getValue(String.class);
                    Log.d("TAGG Budget", budget + " - " + budgets);
                    Log.d("TAGG Config", Arrays.toString(availableConfigs) + " - " + propertyConfigs);
                    Log.d("TAGG Location", location + " " + locations);
                    Log.d("TAGG Name", projectName);

                    // Check if any property config is present in the available configs
                    if (Arrays.asList(budgets).contains(budget) && Arrays.asList(locations).contains(location)) {
                        // A project is added once, at its first matching config.
                        for (String config : propertyConfigs) {
                            if (Arrays.asList(availableConfigs).contains(config)) {
                                fullMatchNames.add(projectName);
                                fullMatchIds.add(inventoryId);
                                fullMatchBackgrounds.add(projectBackground);
                                break;
                            }
                        }
                    }
                    // The budget-only match ignores location and config.
                    if (Arrays.asList(budgets).contains(budget)) {
                        budgetMatchNames.add(projectName);
                        budgetMatchIds.add(inventoryId);
                        budgetMatchBackgrounds.add(projectBackground);
                    }
                    // Config-only matching stops at the first hit, as the full match does, so a
                    // project matching both 2bhk and 3bhk is added once. Budget and location are
                    // ignored here.
                    for (String config : propertyConfigs) {
                        if (Arrays.asList(availableConfigs).contains(config)) {
                            configMatchNames.add(projectName);
                            configMatchIds.add(inventoryId);
                            configMatchBackgrounds.add(projectBackground);
                            break;
                        }
                    }
                    // The location-only match ignores budget and config.
                    if (Arrays.asList(locations).contains(location)) {
                        locationMatchNames.add(projectName);
                        locationMatchIds.add(inventoryId);
                        locationMatchBackgrounds.add(projectBackground);
                    }
                    // Every project is listed in the last section, whatever it matches.
                    allNames.add(projectName);
                    allIds.add(inventoryId);
                    allBackgrounds.add(projectBackground);

                }
                // Firebase delivers value events on the main thread, so the views can be rebuilt
                // directly inside this callback.
                rebuildViews();

            }

            @Override
            public final void onCancelled(DatabaseError error) {

            }
        });
        pushLeadButton.setOnClickListener(new MultiClickListener(this, inventoryRef, leadRef, 1));
    }

    @Override
    public void onDestroy() {
        // Without this, both value listeners would stay attached and keep calling into the
        // finished activity. The null checks cover an onCreate that stopped before registering
        // them.
        if (leadListener != null) {
            leadRef.removeEventListener(leadListener);
        }
        if (inventoryListener != null) {
            inventoryRef.removeEventListener(inventoryListener);
        }
        super.onDestroy();
    }

    /**
     * Hides the txt1_pref view when names is empty and shows it otherwise. Each call looks the
     * view up again by its id.
     */
    public final void toggleEmptyLabel(ArrayList<String> names) {
        View label;
        Log.d("TAG ID", String.valueOf(R.id.txt1_pref));
        label = AddProjectToLead.this.findViewById(R.id.txt1_pref);
        if (names.size() == 0) {
            label.setVisibility(View.GONE);
        } else {
            label.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Clears the five layouts, then inflates one selection_project_format row per entry of each
     * list set, in the order full, budget, config, location, all. Each row shows the project name
     * and its Glide-loaded background, and wires image and checkbox listeners that receive a
     * section-specific number. A row is ticked when its id is in selectedIds. Runs after every
     * inventory sort, so the rows follow the latest lists.
     */
    public final void rebuildViews() {
        // Without clearing first, each inventory change would append duplicates of the rows
        // already shown.
        layoutOne.removeAllViews();
        layoutTwo.removeAllViews();
        layoutThree.removeAllViews();
        layoutFour.removeAllViews();
        layoutFive.removeAllViews();
        toggleEmptyLabel(fullMatchNames);
        toggleEmptyLabel(budgetMatchNames);
        toggleEmptyLabel(configMatchNames);
        toggleEmptyLabel(locationMatchNames);
        toggleEmptyLabel(allNames);

        for (index = 0; index < fullMatchNames.size(); index++) {
            final String projectId = fullMatchIds.get(index);
            // Inflated with no parent, so layout_ attributes on the row's root are not applied;
            // addView attaches the row later.
            View ll = getLayoutInflater().inflate(R.layout.selection_project_format, null);
            RelativeLayout rl = ll.findViewById(R.id.selection_project_format_relative);
            ImageButton btn = ll.findViewById(R.id.select_img_btn);
            TextView txt = ll.findViewById(R.id.select_project_id);
            CheckBox cb = ll.findViewById(R.id.select_checkbox);

            txt.setText(fullMatchNames.get(index));
            Log.d("Text1", fullMatchNames.get(index));
            // Glide is tied to this activity, so pending image loads stop when the activity is
            // destroyed.
            Glide.with(AddProjectToLead.this).load(fullMatchBackgrounds.get(index)).into(btn);
            btn.setOnClickListener(new LeadCheckToggleClickListener(this, cb, 0));
            cb.setOnClickListener(new com.amplifyframework.devmenu.c(this, 2));
            // The change listener is attached before the pre-tick below, so setChecked(true) also
            // reaches it, just as a user tick would.
            cb.setOnCheckedChangeListener(new LeadProjectCheckChangeListener(this, cb, projectId, rl));

            layoutOne.addView(ll);
            // Pre-tick projects that are already linked to the lead
            if (!cb.isChecked() && selectedIds.contains(projectId)) {
                cb.setChecked(true);
            }
        }

        // Budget rows use the same row layout; the image click, checkbox click and checkbox change
        // listeners all receive 1.
        for (index = 0; index < budgetMatchNames.size(); index++) {
            final String projectId = budgetMatchIds.get(index);
            View ll = getLayoutInflater().inflate(R.layout.selection_project_format, null);
            RelativeLayout rl = ll.findViewById(R.id.selection_project_format_relative);
            ImageView btn = ll.findViewById(R.id.select_img_btn);
            TextView txt = ll.findViewById(R.id.select_project_id);
            CheckBox cb = ll.findViewById(R.id.select_checkbox);
            txt.setText(budgetMatchNames.get(index));
            Log.d("Text2", budgetMatchNames.get(index));
            Glide.with(AddProjectToLead.this).load(budgetMatchBackgrounds.get(index)).into(btn);
            btn.setOnClickListener(new LeadCheckToggleClickListener(this, cb, 1));
            cb.setOnClickListener(new LeadActionClickListener(this, 1));
            cb.setOnCheckedChangeListener(new ContactTagCheckChangeListener(this, cb, projectId, rl, 1));
            layoutTwo.addView(ll);
            if (!cb.isChecked() && selectedIds.contains(projectId)) {
                cb.setChecked(true);
            }
        }

        // Config rows pass 1 to each of their three listeners.
        for (index = 0; index < configMatchNames.size(); index++) {
            final String projectId = configMatchIds.get(index);
            View ll = getLayoutInflater().inflate(R.layout.selection_project_format, null);
            RelativeLayout rl = ll.findViewById(R.id.selection_project_format_relative);
            ImageView btn = ll.findViewById(R.id.select_img_btn);
            TextView txt = ll.findViewById(R.id.select_project_id);
            CheckBox cb = ll.findViewById(R.id.select_checkbox);

            txt.setText(configMatchNames.get(index));
            Log.d("Text2", configMatchNames.get(index));
            Glide.with(AddProjectToLead.this).load(configMatchBackgrounds.get(index)).into(btn);
            btn.setOnClickListener(new LeadCheckToggleListener(this, cb, 1));
            cb.setOnClickListener(new LeadActionClickListener(this, 1));
            cb.setOnCheckedChangeListener(new LeadCheckChangeListener(this, cb, projectId, rl, 1));
            layoutThree.addView(ll);
            if (!cb.isChecked() && selectedIds.contains(projectId)) {
                cb.setChecked(true);
            }
        }

        // Location rows pass 2 to the image listener and 0 to both checkbox listeners.
        for (index = 0; index < locationMatchNames.size(); index++) {
            final String projectId = locationMatchIds.get(index);
            View ll = getLayoutInflater().inflate(R.layout.selection_project_format, null);
            RelativeLayout rl = ll.findViewById(R.id.selection_project_format_relative);
            ImageView btn = ll.findViewById(R.id.select_img_btn);
            TextView txt = ll.findViewById(R.id.select_project_id);
            CheckBox cb = ll.findViewById(R.id.select_checkbox);

            txt.setText(locationMatchNames.get(index));
            Log.d("Text2", locationMatchNames.get(index));
            Glide.with(AddProjectToLead.this).load(locationMatchBackgrounds.get(index)).into(btn);
            btn.setOnClickListener(new ActionClickListener(this, cb, 2));
            cb.setOnClickListener(new LeadActionClickListener(this, 0));
            cb.setOnCheckedChangeListener(new ContactTagCheckChangeListener(this, cb, projectId, rl, 0));
            layoutFour.addView(ll);
            if (!cb.isChecked() && selectedIds.contains(projectId)) {
                cb.setChecked(true);
            }
        }

        // Rows for every project pass 0 to each of their three listeners.
        for (index = 0; index < allNames.size(); index++) {
            final String projectId = allIds.get(index);
            View ll = getLayoutInflater().inflate(R.layout.selection_project_format, null);
            RelativeLayout rl = ll.findViewById(R.id.selection_project_format_relative);
            ImageView btn = ll.findViewById(R.id.select_img_btn);
            TextView txt = ll.findViewById(R.id.select_project_id);
            CheckBox cb = ll.findViewById(R.id.select_checkbox);

            txt.setText(allNames.get(index));
            Log.d("Text2", allNames.get(index));
            Glide.with(AddProjectToLead.this).load(allBackgrounds.get(index)).into(btn);
            btn.setOnClickListener(new LeadCheckToggleListener(this, cb, 0));
            cb.setOnClickListener(new LeadActionClickListener(this, 0));
            cb.setOnCheckedChangeListener(new LeadCheckChangeListener(this, cb, projectId, rl, 0));
            layoutFive.addView(ll);
            if (!cb.isChecked() && selectedIds.contains(projectId)) {
                cb.setChecked(true);
            }
        }
    }

    /**
     * Asks for confirmation before an already linked project is unticked. Yes hands projectID to
     * ActionDialogListener and No hands the checkbox to DialogClickListener. Because the dialog is
     * cancelable, tapping outside dismisses it with neither handler running. The myDialog style is
     * applied through a ContextThemeWrapper.
     */
    public final void confirmDeselect(String projectID, CheckBox cb) {
        AlertDialog.Builder alert = new AlertDialog.Builder(
                new ContextThemeWrapper(AddProjectToLead.this, R.style.myDialog));
        alert.setIcon(R.drawable.icon_white);
        alert.setTitle("Really Remove Project?");
        alert.setMessage("Are you sure you want to deselect this project? \n " +
                "you already selected this before");
        alert.setCancelable(true);
        alert.setPositiveButton("Yes", new ActionDialogListener(this, projectID, 0));
        alert.setNegativeButton("No", new DialogClickListener(cb, 0));
        alert.show();
    }
}
