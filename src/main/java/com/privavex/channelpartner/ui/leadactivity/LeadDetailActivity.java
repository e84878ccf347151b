/*
 * Shows one lead from the Firebase group tree and lets the user edit its status, duration,
 * preferred places, budgets and configurations, writing each change straight back to the lead
 * node. onCreate finds the views and builds the adapters, then attaches listeners. Customization
 * tables feed the spinners and checkbox rows, and a persistent listener on the lead rebuilds the
 * project slider and its inventory subscription on every change. The boolean flags
 * statusInitialized and durationSelected decide whether a spinner selection is written back. The
 * selection lists are read by the checkbox builders to pre-check boxes, and saveLead flattens them
 * to comma-joined strings.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.FirebaseDatabase;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.notify.AutoScrollCallback;
import app.notify.MainActivity2;
import app.notify.ProjectListListener;
import app.notify.ScaleTransformer;
import app.notify.StringListAdapter;

import app.leads2.InventoryItem;

import app.inventory.filter.FilterCheckListener;
import app.inventory.filter.LeadDetailCheckListener;

import app.lead.listeners.CityListCallback;
import app.lead.listeners.LeadClickListener;
import app.lead.listeners.LeadDetailsLoader;
import app.lead.listeners.LeadNameCheckboxBinder;
import app.lead.listeners.LeadTagCheckboxBinder;
import app.lead.listeners.PlaceSmsClickListener;
import app.lead.listeners.TouchFlagListener2;
import app.lead.listeners.ViewTouchFlagListener;

import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickActionListener2;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.MultiClickListener;
import app.ui.listeners.ProjectSlideAdapter;

import tasks.ActionRunnable;

import java.util.ArrayList;

/**
 * prefs, groupRef and findSpinnerPosition are used here without being declared, so they come from
 * MainActivity2 or above.
 */
public class LeadDetailActivity extends MainActivity2 {
    public DatabaseReference database; // the group node, groups/<group_id>
    /**
     * leadId comes from the launching intent. leadStatus later holds the lead's stored "status"
     * string as loadLeadStatus reads it.
     */
    public String leadId, leadStatus = "", extraTextA = "", extraTextB = "";
    public ImageButton addProjectButton, callButton, smsButton, whatsappButton, mediaButton, editButton;
    /**
     * Both flags are boxed Booleans that start false. A status selection is written only while
     * statusInitialized is true. A duration selection is written only while durationSelected is
     * true, and the duration handler clears that flag after one write.
     */
    public Boolean statusInitialized = false, durationSelected = false;
    public Spinner leadStatusSpinner, areaSpinner, placeSpinner, durationMonthSpinner;
    public TextView leadNameView, leadPrefTypeView, durationTotalView;
    public EditText durationCountEdit;
    public DatabaseReference budgetTable, configTable, areaTable, propertyTypeTable, leadNode, sourceOfEnquiryTable;
    /**
     * selectedBudgets and selectedConfigs decide which generated checkboxes start checked.
     * selectedLocations backs the place chips. saveLead joins each list with commas.
     */
    public ArrayList<String> areaNames = new ArrayList<>(),  placeNames = new ArrayList<>(), selectedBudgets = new ArrayList<>(), selectedConfigs = new ArrayList<>(), selectedLocations = new ArrayList<>(), selectedSources = new ArrayList<>();
    public final ArrayList<String> labels = selectedBudgets, tags = selectedConfigs; // the same lists, as the budget and config check listeners name them
    public FlexboxLayout budgetFlex, configFlex, locationFlex, propertyTypeFlex, sourceOfEnquiryFlex;
    /**
     * projectNames is refilled on every lead update and read by ProjectListListener. statusNames
     * is the list behind the status spinner.
     */
    public ArrayList<String> projectNames = new ArrayList<>(), propertyTypes = new ArrayList<>(), statusNames = new ArrayList<>();
    public CheckBox newLookingCheck, resaleLookingCheck, rentalLookingCheck, leaseLookingCheck;
    public String preferredType = "";

    public static final int ZERO = 0;
    public ProgressBar progressBar;

    public StringListAdapter statusAdapter, areaAdapter;
    /**
     * Spinner position that matches the lead's saved status_name, found once the lead is read.
     */
    public int selectedStatusIndex;
    /**
     * Both are kept so the next lead update can remove the previous callback and listener before
     * adding new ones.
     */
    private ViewPager2.OnPageChangeCallback sliderCallback;
    private ValueEventListener inventoryListener;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When no group_id is stored, the path uses the literal key "undefined".
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_lead_detail_old);

        progressBar = findViewById(R.id.progressBarLead);

        leadNameView = findViewById(R.id.lead_name_detail);
        leadPrefTypeView = findViewById(R.id.lead_pref_type);
        addProjectButton = findViewById(R.id.add_project_for_lead);

        // leadNode and leadRef below both build their paths from this id, so the intent must carry
        // the "id" extra.
        leadId = getIntent().getStringExtra("id");
        callButton = findViewById(R.id.call);
        smsButton = findViewById(R.id.sms);
        whatsappButton = findViewById(R.id.whatsapp);
        mediaButton = findViewById(R.id.media);
        editButton = findViewById(R.id.editbtn);

        budgetFlex = findViewById(R.id.budget_flex);
        configFlex = findViewById(R.id.config_flex);
        locationFlex = findViewById(R.id.location_flex);
        propertyTypeFlex = findViewById(R.id.prop_type_flex);
        leadStatusSpinner = findViewById(R.id.lead_status);
        ViewPager notesPager = findViewById(R.id.notes_slider);
        durationCountEdit = findViewById(R.id.duration_count);
        durationTotalView = findViewById(R.id.duration_total);
        durationMonthSpinner = findViewById(R.id.duration_month);

        // The duration unit choices come from the date_by array resource, and the dropdown rows
        // use spinner_layout.
        ArrayAdapter<CharSequence> durationAdapter = ArrayAdapter.createFromResource(this, R.array.date_by, android.R.layout.simple_spinner_item);
        durationAdapter.setDropDownViewResource(R.layout.spinner_layout);
        durationMonthSpinner.setAdapter(durationAdapter);

        newLookingCheck = findViewById(R.id.new_looking);
        resaleLookingCheck = findViewById(R.id.resale_looking);
        rentalLookingCheck = findViewById(R.id.rental_looking);
        leaseLookingCheck = findViewById(R.id.lease_looking);

        areaSpinner = findViewById(R.id.area_name);
        placeSpinner = findViewById(R.id.place_name);

        areaAdapter = new StringListAdapter(this, areaNames);
        areaSpinner.setAdapter(areaAdapter);

        StringListAdapter placeAdapter = new StringListAdapter(this, placeNames);
        placeSpinner.setAdapter(placeAdapter);

        // Every customization table and the lead node are built from groupRef, not from the
        // database field set above.
        budgetTable = groupRef.child("customization").child("budget_table");
        configTable = groupRef.child("customization").child("config_table");
        areaTable = groupRef.child("customization").child("area_table");
        propertyTypeTable = groupRef.child("customization").child("property_type_table");
        // Every write made on this screen goes to children of this node.
        leadNode = groupRef.child("lead").child(leadId);
        sourceOfEnquiryTable = groupRef.child("customization").child("source_of_enquiry_table");
        sourceOfEnquiryFlex = findViewById(R.id.source_of_enquiry_flex);

        // Reads the lead once and passes the snapshot, with this activity, to LeadDetailsLoader.
        leadNode.addListenerForSingleValueEvent(new LeadDetailsLoader(this));

        // The adapter must exist before loadLeadStatus runs, because that method's listener calls
        // notifyDataSetChanged on it.
        statusAdapter = new StringListAdapter(this, statusNames);
        leadStatusSpinner.setAdapter(statusAdapter);

        // loadLeadStatus resets statusInitialized to false. The setSelection it makes from the
        // stored status therefore reaches the handler below without writing anything.
        loadLeadStatus();

        leadStatusSpinner.setOnTouchListener(new TouchFlagListener2(this, 2));

        leadStatusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Programmatic selections are ignored until statusInitialized turns true.
                if(statusInitialized){
                    leadNode.child("status_name").setValue(leadStatusSpinner.getSelectedItem());
                    // The stored status is 1-based: position 0 is saved as "1", and position 2 as
                    // "3".
                    leadNode.child("status").setValue(String.valueOf(position + 1));
                    // Subscribes to the lead's status_list with a listener that ignores every
                    // callback.
                    leadNode.child("status_list").addValueEventListener(new EmptyStatusCallback());
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });



        // Points at the same path as leadNode, held in a separate reference for the persistent
        // listener.
        DatabaseReference leadRef = groupRef.child("lead").child(leadId);
        Log.d("url", String.valueOf(leadRef));
        // This is a persistent listener. Every change to the lead refills projectNames and runs
        // the slider setup below again, replacing the previous page callback and inventory listener.
        leadRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot lead) {
                Log.d("url", String.valueOf(lead));
                projectNames.clear();
                for (DataSnapshot projectSnap : lead.child("project").getChildren()) {
                    Log.d("url", String.valueOf(projectSnap));
                    // Every project child is expected to have project_name. If one is missing,
                    // getValue() returns null and toString() throws.
                    projectNames.add(projectSnap.child("project_name").getValue().toString());
                }

                // Initialize ViewPager2
                ViewPager2 viewPager = findViewById(R.id.viewPagerProjectSlider);
                // A new Handler and runnable are made on each update, and only the new
                // AutoScrollCallback receives them.
                Handler sliderHandler = new Handler();
                ArrayList<InventoryItem> sliderItems = new ArrayList<>();
                Runnable runnable = new ActionRunnable(viewPager, 5);
                // sliderItems starts empty. The same list object is passed to ProjectListListener,
                // which fills it for this adapter.
                ProjectSlideAdapter projectSlideAdapter = new ProjectSlideAdapter(LeadDetailActivity.this, sliderItems, viewPager);
                viewPager.setAdapter(projectSlideAdapter);
                // With clipping off, neighbouring pages can draw beside the current one. The
                // offscreen limit keeps three pages attached on each side.
                viewPager.setClipToPadding(false);
                viewPager.setClipChildren(false);
                viewPager.setOffscreenPageLimit(3);
                // Child 0 of a ViewPager2 is its internal RecyclerView, and turning its overscroll
                // off removes the edge glow.
                viewPager.getChildAt(0).setOverScrollMode(View.OVER_SCROLL_NEVER);
                // The composite runs its transformers in the order they were added: first the 40
                // px page margin, then ScaleTransformer.
                CompositePageTransformer composite = new CompositePageTransformer();
                composite.addTransformer(new MarginPageTransformer(40));
                composite.addTransformer(new ScaleTransformer());
                viewPager.setPageTransformer(composite);
                // Without this step, each lead update would add one more page-change callback to
                // the same pager.
                if (sliderCallback != null) {
                    viewPager.unregisterOnPageChangeCallback(sliderCallback);
                }
                sliderCallback = new AutoScrollCallback(sliderHandler, runnable);
                viewPager.registerOnPageChangeCallback(sliderCallback);

                if (inventoryListener != null) {
                    // Removal matches on location and listener object, so it targets the same
                    // inventory path the old listener was added to.
                    groupRef.child("inventory").removeEventListener(inventoryListener);
                }
                // Receives the projectNames field itself, which this callback has just refilled in
                // place.
                inventoryListener = new ProjectListListener(sliderItems, projectNames, projectSlideAdapter);
                groupRef.child("inventory").addValueEventListener(inventoryListener);
            }
            @Override
            public void onCancelled(DatabaseError error) {
            }
        });


        addProjectButton.setOnClickListener(new LeadClickListener(this, 0));


        // The property-type row is built with false, and the four "looking" checkboxes also start
        // non-clickable.
        propertyTypeTable.addValueEventListener(new LeadNameCheckboxBinder(this, false));
        setLookingClickable(false);

        // areaNames is emptied before CityListCallback is attached, so the area list is rebuilt
        // from the table alone.
        areaNames.clear();
        areaTable.addValueEventListener(new CityListCallback(this));

        areaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String selectedArea = areaSpinner.getSelectedItem().toString();
                // Every area selection sets the plus icon again and installs a fresh
                // PlaceSmsClickListener on it.
                ImageView placeAddImage = findViewById(R.id.place_add_img);
                placeAddImage.setImageResource(R.drawable.ic_plus);
                placeAddImage.setOnClickListener(new PlaceSmsClickListener(LeadDetailActivity.this, 0));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        placeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // A place already in selectedLocations is neither added again nor saved; a
                // Snackbar is shown instead.
                if(!selectedLocations.contains(placeSpinner.getSelectedItem().toString())){
                    selectedLocations.add(placeSpinner.getSelectedItem().toString());
                    // The chips are rebuilt from the whole list, and saveLead then writes every
                    // selection field, not only the place.
                    addLocationChips(selectedLocations);
                    saveLead();

                }else {
                    Snackbar
                            .make(view, "Place already added", Snackbar.LENGTH_SHORT)
                            .show();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        durationCountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The total is the typed count, a space and the chosen unit. For example, "6" with
                // unit U gives "6 U", and an empty field gives "1 U". Typing only updates the text
                // view; nothing is saved here.
                if (!durationCountEdit.getText().toString().equals("")) {
                    durationTotalView.setText(durationCountEdit.getText().toString() + " " + durationMonthSpinner.getSelectedItem());
                } else {
                    durationTotalView.setText("1 " + durationMonthSpinner.getSelectedItem());
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        durationMonthSpinner.setOnTouchListener(new ViewTouchFlagListener(this, 1));

        durationMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Unless durationSelected is set, the selection only leaves the view unchanged.
                // The flag is cleared after one write, so the next write needs it set again.
                if (durationSelected) {
                    if (!durationCountEdit.getText().toString().equals("")) {
                        durationTotalView.setText(durationCountEdit.getText().toString() + " " + durationMonthSpinner.getSelectedItem());
                    } else {
                        durationTotalView.setText("1 " + durationMonthSpinner.getSelectedItem());
                    }
                    // Saves the displayed string exactly as shown, for example "6 U".
                    leadNode.child("duration").setValue(durationTotalView.getText().toString());

                    durationSelected = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The source-of-enquiry row is bound with false, as the property-type row is.
        sourceOfEnquiryTable.addValueEventListener(new LeadTagCheckboxBinder(this, false));
    }

    /**
     * Rebuilds the place row from dynamicList. It removes every chip, then adds one per entry
     * whose trimmed text is non-empty, so "" and " " produce no chip.
     */
    public final void addLocationChips(ArrayList<String> dynamicList)
    {

        locationFlex.removeAllViews();
        for (String item : dynamicList)
        {
            if (!item.trim().equals(""))
            {
                TextView chip = new TextView(getApplicationContext());
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                // Margins and padding here are raw pixels. setTextSize(12) is in sp.
                params.setMargins(5, 5, 5, 5);
                chip.setLayoutParams(params);
                chip.setPadding(15, 10, 15, 10);
                Context context = getApplicationContext();
                chip.setBackground(ContextCompat.getDrawable(context, R.drawable.a));
                // The two trailing spaces keep the label apart from the close icon drawn at the
                // end.
                chip.setText(item + "  ");
                chip.setTextSize(12);
                int checkboxTextColor = Color.parseColor("#555555");
                chip.setTextColor(checkboxTextColor);

                chip.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0); // Right side

                Drawable[] drawables = chip.getCompoundDrawables();
                // Only the end slot holds a drawable. SRC_IN keeps the icon's shape and paints it
                // in the background colour.
                for (Drawable drawable : drawables) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(chip.getContext(), R.color.background), PorterDuff.Mode.SRC_IN));
                    }
                }
                // The listener receives both the list and this entry, so it can act on that item
                // of the list the chips were built from.
                chip.setOnClickListener(new MultiClickListener(this, dynamicList, item, 3));
                locationFlex.addView(chip);
            }

        }
    }

    /**
     * Each field is written with its own setValue call, so the six writes are not applied as a
     * single update. A list such as ["A","B"] is stored as "A,B". After 1000 ms, ActionRunnable
     * with code 3 runs with this activity.
     */
    public final void saveLead() {
        progressBar.setVisibility(View.VISIBLE);
        // Every field is written, even as "", so a cleared selection is saved too.
        leadNode.child("budget").setValue(TextUtils.join(",", selectedBudgets));
        leadNode.child("property_config").setValue(TextUtils.join(",", selectedConfigs));
        leadNode.child("prefered_location").setValue(TextUtils.join(",", selectedLocations));
        leadNode.child("prefered_type").setValue(preferredType);
        leadNode.child("property_type").setValue(TextUtils.join(",", propertyTypes));
        leadNode.child("source_of_enquiry").setValue(TextUtils.join(",", selectedSources));
        Handler handler = new Handler();
        handler.postDelayed(new ActionRunnable(this, 3), 1000);
    }

    /**
     * Loads the status names and selects the lead's saved status. The flag is reset first, so the
     * resulting spinner selection does not write back.
     */
    public final void  loadLeadStatus(){
        statusInitialized = false;
        // A persistent listener: every change to customization/lead_status rebuilds statusNames
        // from the name field of each status_list child.
        groupRef.child("customization").child("lead_status").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                statusNames.clear();
                // The adapter is notified both after clearing and after refilling the list.
                statusAdapter.notifyDataSetChanged();
                for (DataSnapshot entry : snapshot.child("status_list").getChildren()) {
                    statusNames.add(entry.child("name").getValue().toString());
                }
                statusAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

        leadNode.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The lead must have both status_name and status. If either is missing, getValue()
                // returns null and toString() throws.
                String savedStatus = snapshot.child("status_name").getValue().toString();
                selectedStatusIndex = findSpinnerPosition(leadStatusSpinner, savedStatus);
                // setSelection fires onItemSelected, but statusInitialized is still false from the
                // reset above, so nothing is written.
                leadStatusSpinner.setSelection(selectedStatusIndex);
                leadStatus = snapshot.child("status").getValue().toString();
            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        });

    }

    /**
     * Sets clickability on all four checkboxes and gives each a new listener carrying the same
     * state. setOnClickListener replaces any listener installed earlier.
     */
    public final void setLookingClickable(Boolean state){
        newLookingCheck.setClickable(state);
        resaleLookingCheck.setClickable(state);
        rentalLookingCheck.setClickable(state);
        leaseLookingCheck.setClickable(state);

        newLookingCheck.setOnClickListener(new ClickActionListener2(this, state, 7));
        resaleLookingCheck.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, state, 13));
        rentalLookingCheck.setOnClickListener(new ActionClickListener(this, state, 11));
        leaseLookingCheck.setOnClickListener(new ClickDispatcher2(this, state, 12));
    }

    /**
     * Each call attaches another persistent listener to budgetTable. propertyType selects which
     * budget entries are shown, and condition decides whether the generated checkboxes are
     * clickable.
     */
    public final void populateBudgetOptions(String propertyType, Boolean condition) {
        budgetTable.addValueEventListener(new LeadDetailReloadListener(this) {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // The whole row is cleared on every table change and built again from scratch.
                budgetFlex.removeAllViews();
                ArrayList<String> budgetCheckedList = new ArrayList<>();
                for (DataSnapshot budgetEntry : snapshot.getChildren()) {
                    DataSnapshot typeSnapshot = budgetEntry.child("type");
                    // Each budget entry needs a type child, or getValue() returns null and
                    // toString() throws.
                    String configType = typeSnapshot.getValue().toString();
                    if (configType.equals(propertyType)) {
                        DataSnapshot valuesSnapshot = budgetEntry.child("budget_values");
                        for (DataSnapshot index : valuesSnapshot.getChildren()) {
                            CheckBox checkBox = new CheckBox(getApplicationContext());
                            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(5, 5, 5, 5);
                            checkBox.setLayoutParams(params);
                            checkBox.setPadding(10, 10, 10, 10);
                            checkBox.setTextSize(12);
                            int checkboxTextColor = Color.parseColor("#555555");
                            checkBox.setButtonDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                            checkBox.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                            checkBox.setText(index.getValue().toString());
                            checkBox.setTextColor(checkboxTextColor);
                            checkBox.setClickable(condition);
                            // setChecked runs before the change listener is attached, so
                            // pre-checking a saved value does not fire that listener.
                            if (selectedBudgets.contains(index.getValue().toString())) {
                                checkBox.setChecked(true);
                                budgetCheckedList.add(index.getValue().toString());
                            }
                            // Inside this anonymous class, this refers to the listener object, not
                            // the activity.
                            checkBox.setOnCheckedChangeListener(new LeadDetailCheckListener(this, checkBox, 3));
                            checkBox.setOnClickListener(new ClickActionListener(this, 14));
                            budgetFlex.addView(checkBox);
                        }
                    }
                }
                // Second pass: selected values that matched no checkbox for this type are appended
                // as checked boxes. For example, selected ["A","C"] against table values ["A","B"]
                // gives A checked, B, then C checked.
                for (String item : selectedBudgets) {
                    boolean contains = false;
                    for (String selectedItem : budgetCheckedList) {
                        if (item.equals(selectedItem)) {
                            contains = true;
                            break;
                        }
                    }
                    // Empty strings, such as one left by splitting a blank stored value, are
                    // skipped.
                    if (!(contains || item.equals(""))) {
                        CheckBox checkBox = new CheckBox(getApplicationContext());
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(5, 5, 5, 5);
                        checkBox.setLayoutParams(params);
                        checkBox.setPadding(10, 10, 10, 10);
                        checkBox.setButtonDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                        checkBox.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                        checkBox.setText(item);
                        checkBox.setTextSize(12);
                        int checkboxTextColor = Color.parseColor("#555555");
                        checkBox.setTextColor(checkboxTextColor);
                        checkBox.setClickable(condition);
                        checkBox.setChecked(true);
                        checkBox.setOnCheckedChangeListener(new FilterCheckListener(this, checkBox, 8));
                        checkBox.setOnClickListener(new ClickDispatcher(this, 14));
                        budgetFlex.addView(checkBox);
                    }
                }
                // The plus icon is always added last. setOnClickListener makes it clickable
                // whatever condition is.
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setImageResource(R.drawable.ic_plus);
                imageView.setOnClickListener(new ActionClickListener(this, imageView, 12));
                budgetFlex.addView(imageView);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }

    /**
     * Mirrors populateBudgetOptions, using config_values and selectedConfigs. The listener classes
     * are swapped between the two passes compared with the budget row.
     */
    public final void populateConfigOptions(String propertyType, Boolean condition) {
        configTable.addValueEventListener(new LeadDetailRetryListener(this) {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                configFlex.removeAllViews();
                ArrayList<String> configCheckedList = new ArrayList<>();
                for (DataSnapshot configEntry : snapshot.getChildren()) {
                    DataSnapshot typeSnapshot = configEntry.child("type");
                    String configType = typeSnapshot.getValue().toString();
                    if (configType.equals(propertyType)) {
                        DataSnapshot valuesSnapshot = configEntry.child("config_values");
                        for (DataSnapshot index : valuesSnapshot.getChildren()) {
                            CheckBox checkBox = new CheckBox(getApplicationContext());
                            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(5, 5, 5, 5);
                            checkBox.setLayoutParams(params);
                            checkBox.setPadding(10, 10, 10, 10);
                            checkBox.setTextSize(12);
                            int checkboxTextColor = Color.parseColor("#555555");
                            checkBox.setButtonDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                            checkBox.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                            checkBox.setText(index.getValue().toString());
                            checkBox.setTextColor(checkboxTextColor);
                            checkBox.setClickable(condition);
                            // As in the budget row, checking happens before the listener is
                            // attached, so it does not fire.
                            if (selectedConfigs.contains(index.getValue().toString())) {
                                checkBox.setChecked(true);
                                configCheckedList.add(index.getValue().toString());
                            }
                            checkBox.setOnCheckedChangeListener(new FilterCheckListener(this, checkBox, 9));
                            checkBox.setOnClickListener(new ClickDispatcher(this, 15));
                            configFlex.addView(checkBox);
                        }
                    }
                }
                // Keeps saved configurations that the current type's table lacks, and shows them
                // as checked boxes.
                for (String item : selectedConfigs) {
                    boolean contains = false;
                    for (String selectedItem : configCheckedList) {
                        if (item.equals(selectedItem)) {
                            contains = true;
                            break;
                        }
                    }
                    if (!(contains || item.equals(""))) {
                        CheckBox checkBox = new CheckBox(getApplicationContext());
                        FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                        params.setMargins(5, 5, 5, 5);
                        checkBox.setLayoutParams(params);
                        checkBox.setPadding(10, 10, 10, 10);
                        checkBox.setButtonDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                        checkBox.setBackground(ContextCompat.getDrawable(getApplicationContext(), R.drawable.custom_checkbox_bg));
                        checkBox.setText(item);
                        checkBox.setTextSize(12);
                        int checkboxTextColor = Color.parseColor("#555555");
                        checkBox.setTextColor(checkboxTextColor);
                        checkBox.setClickable(condition);
                        checkBox.setChecked(true);
                        checkBox.setOnCheckedChangeListener(new LeadDetailCheckListener(this, checkBox, 4));
                        checkBox.setOnClickListener(new ClickActionListener(this, 15));
                        configFlex.addView(checkBox);
                    }
                }
                // The plus icon stays last in the row, after every generated checkbox.
                ImageView imageView = new ImageView(getApplicationContext());
                imageView.setImageResource(R.drawable.ic_plus);
                imageView.setOnClickListener(new ClickActionListener2(this, imageView, 8));
                configFlex.addView(imageView);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
    }
}
