/*
 * Shows and edits one lead's details, stored in Firebase Realtime Database at
 * groups/<group_id>/lead/<id>. The group_id comes from the "user_information" shared preferences,
 * defaulting to "others", and the id comes from the host activity's intent extra "id".
 * onCreateView binds the form views and builds references under the group's "customization" node.
 * It then registers one lasting listener on the lead (handled by LeadDetailsCallback) and one on
 * confidential/maps (which sets up Places), plus one-shot reads for project names, property types
 * and enquiry sources. The selection lists such as selectedBudgets and selectedConfigs drive the
 * chip rows built by loadBudgetOptions and loadConfigOptions, and saveLeadDetails writes them back
 * as comma-joined strings. onDestroyView detaches the two lasting listeners.
 */
package app.constants;

import static android.content.ContentValues.TAG;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.api.Places;
import com.google.android.libraries.places.api.model.Place;
import com.google.android.libraries.places.api.net.PlacesClient;
import com.google.android.libraries.places.widget.Autocomplete;
import com.google.android.libraries.places.widget.AutocompleteActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import app.ui.listeners.MultiActionClickListener;
import app.ui.listeners.ActionClickListener;
import app.ui.listeners.ClickDispatcher2;
import app.ui.listeners.ClickActionListener2;
import app.inventory.filter.ButtonCheckListener;
import app.lead.listeners.CheckBoxStyleListener;
import app.lead.listeners.ViewTouchFlagListener;
import app.notify.MainActivity2;
import tasks.IndexedRunnable;

/**
 * Form state sits in public fields, so the listener objects created with this fragment as an
 * argument can read and change it.
 */
public class LeadDetailFragment extends Fragment {
    /**
     * onActivityResult treats request code 0 as an autocomplete result for the area input and
     * request code 1 as one for the place input.
     */
    public static final int REQUEST_CODE = 0;
    public View rootView;
    public String leadName;
    public String leadStatus;
    public DatabaseReference budgetTableRef;
    public DatabaseReference configTableRef;
    public DatabaseReference sourceOfEnquiryRef;
    public DatabaseReference propertyTypeRef;
    /**
     * Appended to by the one-shot read of the lead's "project" children and never cleared here, so
     * each run of onCreateView adds more entries.
     */
    public ArrayList<String> projectNames = new ArrayList<>();
    /**
     * Joined with commas and written to the lead's property_type child by saveLeadDetails.
     */
    public ArrayList<String> propertyTypes = new ArrayList<>();
    public Spinner durationMonthSpinner;
    public TextView durationTotalText;
    public String areaText = "";
    public String placeText = "";
    public String StringParsingError = "";
    /**
     * The spinner's selection listener writes the duration only while this is true and then resets
     * it to false, so each write needs the flag to be set again first.
     */
    public Boolean durationChanged = false;
    /**
     * Resolved in onCreateView from R.color.unselect, and used as the text colour of unchecked
     * chips.
     */
    public int unselectedColor;
    /**
     * Resolved in onCreateView from R.color.black, and used as the text colour of checked chips.
     */
    public int selectedColor;
    public ImageButton addProjectButton;
    public ViewPager2 notesSlider;
    public LinearLayout notesSliderLayout;
    public LayoutInflater layoutInflater;
    public DatabaseReference groupsRef;
    /**
     * Checked budget values. saveLeadDetails joins them with commas, so ["10k","20k"] is stored as
     * "10k,20k". loadBudgetOptions checks each chip whose text is in this list.
     */
    public ArrayList<String> selectedBudgets    = new ArrayList<>();
    /**
     * Checked configuration values, handled by loadConfigOptions and saveLeadDetails in the same
     * way as selectedBudgets.
     */
    public ArrayList<String> selectedConfigs    = new ArrayList<>();
    /**
     * Saved as the comma-joined prefered_location child; showLocationChips renders a list of this
     * kind as removable chips.
     */
    public ArrayList<String> selectedLocations  = new ArrayList<>();
    /**
     * Saved as the comma-joined source_of_enquiry child.
     */
    public ArrayList<String> selectedEnquirySources = new ArrayList<>();
    public ArrayList<String> pendingTypes       = new ArrayList<>();
    public ArrayList<String> pendingBudgets     = new ArrayList<>();
    public ArrayList<String> pendingConfigs     = new ArrayList<>();
    /**
     * Written unchanged to the lead's prefered_type child.
     */
    public String preferredType = "";
    /**
     * Filled from confidential/maps/key and passed to Places.initialize the first time that node
     * is read.
     */
    public String mapsKey = "";
    /**
     * Read from the intent in onCreateView; leadRef and the one-shot lead query are both built
     * from it.
     */
    public String leadId;
    public CheckBox newLookingBox;
    public CheckBox resaleLookingBox;
    public CheckBox rentalLookingBox;
    public CheckBox leaseLookingBox;
    public EditText areaNameInput;
    public EditText placeNameInput;
    public CheckBox residentialBox;
    public CheckBox commercialBox;
    public LinearLayout categoryTypeLayout;
    public FlexboxLayout projectNameLayout;
    public EditText messageInput;
    public EditText durationCountInput;
    public FlexboxLayout budgetFlex, configFlex, locationFlex, propertyTypeFlex, sourceOfEnquiryFlex;

    public DatabaseReference leadRef;
    /**
     * The handle is kept so that onDestroyView can remove exactly this listener from leadRef.
     */
    private ValueEventListener leadListener;
    /**
     * The handle is kept so that onDestroyView can remove this listener from confidential/maps.
     */
    private ValueEventListener mapsListener;
    public MainActivity2 viewHelper;
    // The partner's group node (groups/<group_id>); LeadDetailsCallback reads its "inventory" child.
    public DatabaseReference inventoryRef;
    public String selectedCategory = "";
    public String interestedProjects = "";
    public String lookingType = "";
    public String unusedText = "";
    public ArrayList<String> noteMessages = new ArrayList<>();
    public ArrayList<String> noteTitles = new ArrayList<>();
    public ArrayList<String> noteTimes = new ArrayList<>();

    /**
     * Looked up in the host activity's layout, not in rootView; saveLeadDetails shows it when a
     * save starts.
     */
    public ProgressBar progressBar;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 0 matches REQUEST_CODE, so this branch fills areaNameInput.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {

            try {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("ContentValues", "Residency Address: " + place.getAddress());

                LatLng latLng = place.getLatLng();

                // The Geocoder lookup blocks the thread that delivers this result until the lookup
                // returns.
                Address latLngAddress = geocodeLocation(latLng.latitude, latLng.longitude);

                String state = latLngAddress.getLocality();
                areaNameInput.setText(state);
                // A second lookup for the same point, used only for the log line below.
                String addressString = formatAddress(latLng.latitude, latLng.longitude);
                Log.i("ContentValues", "Address: " + addressString);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            try {
                Place place = Autocomplete.getPlaceFromIntent(data);
                Log.i("ContentValues", "Residency Address: " + place.getAddress());
                LatLng latLng = place.getLatLng();

                Address latLngAddress = geocodeLocation(latLng.latitude, latLng.longitude);

                String state = latLngAddress.getLocality();
                placeNameInput.setText(state);
                String addressString = formatAddress(latLng.latitude, latLng.longitude);
                Log.i("ContentValues", "Address: " + addressString);
            } catch (IOException | NullPointerException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        } else if (resultCode == AutocompleteActivity.RESULT_ERROR) {
            Status status = Autocomplete.getStatusFromIntent(data);
            Log.i("ContentValues", "Status : " + status.getStatusMessage());

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.activity_lead_detail, container, false);
        SharedPreferences sharedPref = requireContext().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        // A missing preference makes the fragment read and write the "others" group.
        String groupid = sharedPref.getString("group_id", "others");
        groupsRef = FirebaseDatabase.getInstance().getReference("groups").child(groupid);
        // Points at the same node as groupsRef, not at a child of it.
        inventoryRef = groupsRef;

        // Get the LayoutInflater from the activity
        try {
            // Tries the activity's inflater, then one from the context, then the system service,
            // then the fragment's own. Any exception is caught below and only logged with the tag
            // "TAG".
            if (requireActivity().getLayoutInflater() != null) {
                layoutInflater = requireActivity().getLayoutInflater();
            } else if (LayoutInflater.from(getContext()) != null) {
                layoutInflater = LayoutInflater.from(getContext());
            } else if (requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            } else {
                layoutInflater = getLayoutInflater();
            }
            if (layoutInflater == null) {
                try {
                    LeadDetailFragment.this.wait(1000);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
                if (requireActivity().getLayoutInflater() != null) {
                    layoutInflater = requireActivity().getLayoutInflater();
                } else if (LayoutInflater.from(getContext()) != null) {
                    layoutInflater = LayoutInflater.from(getContext());
                } else if (requireActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE) != null) {
                    layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                } else {
                    layoutInflater = getLayoutInflater();
                }
            }
        } catch (Exception e) {
            Log.d("TAG", String.valueOf(e));
        }

        // Both views come from the activity, so the host layout must contain progressBarLead and
        // save_lead_details.
        View progressBar2 = getActivity().findViewById(R.id.progressBarLead);
        progressBar = (ProgressBar) progressBar2;

        View save_lead_details = getActivity().findViewById(R.id.save_lead_details);
        Button save_lead_details_btn = (Button) save_lead_details;
        addProjectButton = rootView.findViewById(R.id.add_project_for_lead);
        viewHelper = new MainActivity2();
        unselectedColor = rootView.getResources().getColor(R.color.unselect);
        selectedColor = rootView.getResources().getColor(R.color.black);

        Intent intent = getActivity().getIntent();
        // Becomes the key of the lead under groups/<group_id>/lead.
        leadId = intent.getStringExtra("id");

        // Initialize the views
        notesSliderLayout = rootView.findViewById(R.id.notes_slider_layout);
        budgetFlex = rootView.findViewById(R.id.budget_flex);
        configFlex = rootView.findViewById(R.id.config_flex);
        locationFlex = rootView.findViewById(R.id.location_flex);
        propertyTypeFlex = rootView.findViewById(R.id.prop_type_flex);
        Spinner leadStatusSpinner = rootView.findViewById(R.id.lead_status);
        notesSlider = rootView.findViewById(R.id.notes_slider);
        durationCountInput = rootView.findViewById(R.id.duration_count);
        durationTotalText = rootView.findViewById(R.id.duration_total);
        durationMonthSpinner = rootView.findViewById(R.id.duration_month);
        newLookingBox = rootView.findViewById(R.id.new_looking);
        resaleLookingBox = rootView.findViewById(R.id.resale_looking);
        rentalLookingBox = rootView.findViewById(R.id.rental_looking);
        leaseLookingBox = rootView.findViewById(R.id.lease_looking);
        areaNameInput = rootView.findViewById(R.id.area_name);
        placeNameInput = rootView.findViewById(R.id.place_name);
        categoryTypeLayout = rootView.findViewById(R.id.category_type);
        residentialBox = rootView.findViewById(R.id.residential);
        commercialBox = rootView.findViewById(R.id.commercial);
        projectNameLayout = rootView.findViewById(R.id.project_name_layout);
        messageInput = rootView.findViewById(R.id.message);
        // The category section starts hidden.
        categoryTypeLayout.setVisibility(View.GONE);


        // Each option table is a child of the group's "customization" node, for example
        // groups/<group_id>/customization/budget_table.
        budgetTableRef = groupsRef.child("customization").child(
                "budget_table");
        configTableRef = groupsRef.child("customization").child(
                "config_table");
        DatabaseReference areaTableRef =
                groupsRef.child("customization")
                        .child("area_table");
        propertyTypeRef = groupsRef.child("customization").child("property_type_table");
        leadRef = groupsRef.child("lead").child(leadId);
        sourceOfEnquiryRef = groupsRef.child("customization").child("source_of_enquiry_table");
        sourceOfEnquiryFlex = rootView.findViewById(R.id.source_of_enquiry_flex);


        // This listener stays registered until the view is destroyed, so later
        // edits to the lead refresh the form.
        leadListener = leadRef.addValueEventListener(new LeadDetailsCallback(this));
        // Registered as a lasting listener, so every change to the key runs this again.
        // Places.initialize only runs while Places is uninitialized, so a later key updates
        // mapsKey but does not re-initialize Places.
        mapsListener = FirebaseDatabase.getInstance().getReference("confidential").child("maps").addValueEventListener(new PlaceSearchListener() {

            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                mapsKey = dataSnapshot.child("key").getValue().toString();
                if (!Places.isInitialized()) {
                    Places.initialize(requireContext(), mapsKey);
                }
                PlacesClient placesClient = Places.createClient(requireContext());
                // LAT_LNG must be among the requested fields because onActivityResult reads
                // place.getLatLng().
                List<Place.Field> placeFields = Arrays.asList(Place.Field.ID, Place.Field.NAME,
                        Place.Field.ADDRESS,
                        Place.Field.LAT_LNG);

                // Here this is the PlaceSearchListener itself, whose activity field gives the
                // listener access to the fragment.
                areaNameInput.setOnClickListener(new ClickActionListener2(this, placeFields, 10));
                placeNameInput.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, placeFields, 16));
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        // A one-shot read of the same node that leadListener watches. It reads lead_name and every
        // project/<key>/project_name. For example, children {p1:{project_name:"A"},
        // p2:{project_name:"B"}} append "A" and "B" to projectNames.
        Query leadQuery = groupsRef.child("lead").child(leadId);
        Log.d("url", String.valueOf(leadQuery));
        leadQuery.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                Log.d("url", String.valueOf(dataSnapshot));
                leadName = dataSnapshot.child("lead_name").getValue().toString();
                for (DataSnapshot dataSnapshot4 : dataSnapshot.child("project").getChildren()) {
                    Log.d("url", String.valueOf(dataSnapshot4));
                    projectNames.add(dataSnapshot4.child("project_name").getValue().toString());
                }
                ViewPager2 projectSlider = LeadDetailFragment.this.rootView.findViewById(R.id.viewPagerProjectSlider);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        addProjectButton.setOnClickListener(new com.amplifyframework.devmenu.c(this, 23));

        // Property types are read once and handed to TypeFilterCheckboxes with false as its second
        // argument.
        propertyTypeRef.addListenerForSingleValueEvent(new TypeFilterCheckboxes(this, false));

        // Called with false before the user interacts; see setLookingClickable for how the flag
        // reaches each box.
        setLookingClickable(false);

        durationCountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Only updates the summary text and writes nothing to the database. For example, "3"
            // with "Month" selected shows "3 Months", "1" shows "1 Month", and empty input shows
            // "1 Month".
            @Override
            public void afterTextChanged(Editable s) {
                // Empty input is shown as a count of 1 rather than being parsed.
                if (!durationCountInput.getText().toString().equals("")) {
                    int countValue = Integer.parseInt(durationCountInput.getText().toString());
                    if (countValue == 1) {
                        durationTotalText.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem());
                    } else {
                        durationTotalText.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem() + "s");
                    }
                } else {
                    durationTotalText.setText("1 " + durationMonthSpinner.getSelectedItem());
                }
                String durationCount = durationCountInput.getText().toString();

            }
        });

        durationCountInput.setOnEditorActionListener(new EditorActionListener(this, 0));

        durationMonthSpinner.setOnTouchListener(new ViewTouchFlagListener(this, 2));

        // Spinner also reports a selection when first laid out. durationChanged starts false, so
        // that call writes nothing.
        durationMonthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Recomputes the same summary as the TextWatcher, so the text saved matches what
                // is on screen.
                if (durationChanged) {
                    if (!durationCountInput.getText().toString().equals("")) {
                        int countValue = Integer.parseInt(durationCountInput.getText().toString());
                        if (countValue == 1) {
                            durationTotalText.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem());
                        } else {
                            durationTotalText.setText(durationCountInput.getText() + " " + durationMonthSpinner.getSelectedItem() + "s");
                        }
                    } else {
                        durationTotalText.setText("1 " + durationMonthSpinner.getSelectedItem());
                    }
                    // The displayed text is stored as is, for example "3 Months", not as a number.
                    leadRef.child("duration").setValue(durationTotalText.getText().toString());
                    durationChanged = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Enquiry sources are read once and handed to CheckboxListBuilder with false as its second
        // argument.
        sourceOfEnquiryRef.addListenerForSingleValueEvent(new CheckboxListBuilder(this, false));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (leadListener != null) {
            leadRef.removeEventListener(leadListener);
            leadListener = null;
        }
        if (mapsListener != null) {
            // A listener must be removed from the same path it was added to, so the maps path is
            // rebuilt the same way.
            FirebaseDatabase.getInstance().getReference("confidential").child("maps").removeEventListener(mapsListener);
            mapsListener = null;
        }
        super.onDestroyView();
    }

    // This method synchronously geocodes a location specified by latitude and longitude
    public Address geocodeLocation(double lat, double lng) throws IOException {

        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        Address address = new Address(Locale.getDefault());
        // Call the synchronous getFromLocation() method by passing in the lat/long values.
        List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);

        if (null != addresses && addresses.size() > 0) {
            Log.d(TAG, "Pincode " + addresses.get(0).getPostalCode());
            Log.d(TAG, "State " + addresses.get(0).getLocality());

            address = addresses.get(0);
        }
        return address;
    }

    /**
     * Builds "locality, admin area, country" from the first match, or returns "" when the Geocoder
     * finds nothing. Like geocodeLocation, it blocks until the lookup returns.
     */
    public String formatAddress(double lat, double lng) throws IOException {
        String address = "";
        Geocoder geocoder = new Geocoder(getContext(), Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(lat, lng, 1);
        if (null != addresses && addresses.size() > 0) {
            Log.d(TAG, "Pincode " + addresses.get(0).getPostalCode());
            Log.d(TAG, "State " + addresses.get(0).getLocality());
            address = addresses.get(0).getLocality() + ", " + addresses.get(0).getAdminArea() + ", " + addresses.get(0).getCountryName();
        }
        return address;
    }

    /**
     * Rebuilds the location row from scratch. First comes a chip for the area input's text if it
     * is not blank. Then there is one chip for each non-blank entry of preferredLocation2. For
     * example, area "X" and list ["A"," ","B"] give chips X, A, B, with the blank entry skipped.
     * Only the list chips get a click listener; the area chip has none.
     */
    public static void showLocationChips(LeadDetailFragment fragment, ArrayList<String> preferredLocation2) {

        // Clearing first keeps repeated calls from stacking duplicate chips.
        fragment.locationFlex.removeAllViews();
        if(!fragment.areaNameInput.getText().toString().trim().equals("")){
            TextView chipTextView = new TextView(fragment.rootView.getContext());
            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(10, 10, 10, 10);
            chipTextView.setLayoutParams(params);
            chipTextView.setPadding(15, 10, 15, 10);
            chipTextView.setBackground(ContextCompat.getDrawable(fragment.rootView.getContext(), R.drawable.location_city));
            chipTextView.setText(fragment.areaNameInput.getText().toString());
            //set color for cross icon
            chipTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
            // getCompoundDrawables returns the left, top, right and bottom slots. Only the right
            // slot (the close icon) is set, so the null check skips the other three.
            for (Drawable drawable : chipTextView.getCompoundDrawables()) {
                if (drawable != null) {
                    drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(chipTextView.getContext(), R.color.background), PorterDuff.Mode.SRC_IN));
                }
            }
            chipTextView.setTextColor(Color.parseColor("#555555"));
            fragment.locationFlex.addView(chipTextView);
        }
        // The click listener receives the same list object and the value, so it can act on this
        // entry of the caller's list.
        for (String preferredLocation : preferredLocation2) {
            if(!preferredLocation.trim().equals("")) {
                TextView chipTextView = new TextView(fragment.rootView.getContext());
                FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(10, 10, 10, 10);
                chipTextView.setLayoutParams(params);
                chipTextView.setPadding(15, 10, 15, 10);
                chipTextView.setBackground(ContextCompat.getDrawable(fragment.rootView.getContext(), R.drawable.location_locality));
                // The two trailing spaces put a gap between the text and the close icon; the area
                // chip has no such gap.
                chipTextView.setText(preferredLocation + "  ");
                //set color for cross icon
                chipTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_close, 0);
                for (Drawable drawable : chipTextView.getCompoundDrawables()) {
                    if (drawable != null) {
                        drawable.setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(chipTextView.getContext(), R.color.background), PorterDuff.Mode.SRC_IN));
                    }
                }
                chipTextView.setTextColor(Color.parseColor("#555555"));
                chipTextView.setOnClickListener(new MultiActionClickListener(fragment, preferredLocation2, preferredLocation, 9));

                fragment.locationFlex.addView(chipTextView);
            }
        }
    }

    /**
     * Each field is a separate setValue call on leadRef, so each one is written on its own. An
     * empty list is stored as "". After the writes, an IndexedRunnable with code 4 runs one second
     * later.
     */
    public void saveLeadDetails(){
        progressBar.setVisibility(View.VISIBLE);
        Log.d("place updated", String.valueOf(selectedLocations));
        leadRef.child("budget").setValue(TextUtils.join(",", selectedBudgets));
        leadRef.child("property_config").setValue(TextUtils.join(",", selectedConfigs));
        leadRef.child("prefered_location").setValue(TextUtils.join(",", selectedLocations));
        leadRef.child("prefered_type").setValue(preferredType);
        leadRef.child("property_type").setValue(TextUtils.join(",", propertyTypes));
        leadRef.child("source_of_enquiry").setValue(TextUtils.join(",", selectedEnquirySources));
        // Integer division turns milliseconds into whole seconds, so 1234567 ms is stored as
        // "1234".
        long currentTime = System.currentTimeMillis()/1000;
        leadRef.child("followup_date").setValue(String.valueOf(currentTime));
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        new Handler().postDelayed(new IndexedRunnable(this, 4), 1000);
    }

    /**
     * Sets the clickable flag on all four looking boxes. It then gives each box a new click
     * listener that carries the same flag; each box gets a different listener class and code (15,
     * 13, 14, 9).
     */
    public final void setLookingClickable(Boolean isClickable){
        newLookingBox.setClickable(isClickable);
        resaleLookingBox.setClickable(isClickable);
        rentalLookingBox.setClickable(isClickable);
        leaseLookingBox.setClickable(isClickable);
        newLookingBox.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, isClickable, 15));
        resaleLookingBox.setOnClickListener(new ActionClickListener(this, isClickable, 13));
        rentalLookingBox.setOnClickListener(new ClickDispatcher2(this, isClickable, 14));
        leaseLookingBox.setOnClickListener(new ClickActionListener2(this, isClickable, 9));
    }
    /**
     * Reads budget_table once. For every child whose "type" equals lookingValue, each entry of its
     * budget_values becomes a checkbox chip, checked when it appears in selectedBudgets. The row
     * ends with a plus button. For example, with type "Rent" holding ["10k","20k"] and
     * selectedBudgets ["20k","50k"], the chips are 10k (unchecked), 20k (checked), 50k (checked),
     * then the plus button.
     */
    public void loadBudgetOptions(String lookingValue, Boolean isClickable) {
        DatabaseReference budgetTableRef2 = this.budgetTableRef;
        budgetTableRef2.addListenerForSingleValueEvent(new LeadCategoryHolder() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared on every call so that reloading for a new type replaces the old chips.
                LeadDetailFragment.this.budgetFlex.removeAllViews();
                // Despite its name, this is a list of the table values already shown as checked.
                // The second loop uses it to find selections that are missing from the table.
                ArrayList<String> hashset = new ArrayList<>();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    if (dataSnapshot1.child("type").getValue().toString().equals(lookingValue)) {
                        Iterator it = dataSnapshot1.child("budget_values").getChildren().iterator();
                        while (it.hasNext()) {
                            DataSnapshot dataSnapshot3 = (DataSnapshot) it.next();
                            CheckBox chipTextView = new CheckBox(LeadDetailFragment.this.rootView.getContext());
                            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 10, 10, 10);
                            chipTextView.setLayoutParams(params);
                            chipTextView.setPadding(15, 10, 15, 10);
                            chipTextView.setButtonDrawable(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                            chipTextView.setBackground(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                            chipTextView.setText(dataSnapshot3.getValue().toString());
                            chipTextView.setTextColor(Color.parseColor("#555555"));
                            chipTextView.setClickable(isClickable);
                            // This overrides the grey colour set just above, so unchecked chips
                            // use unselectedColor.
                            chipTextView.setTextColor(LeadDetailFragment.this.unselectedColor);
                            if (LeadDetailFragment.this.selectedBudgets.contains(dataSnapshot3.getValue().toString())) {
                                chipTextView.setChecked(true);
                                hashset.add(dataSnapshot3.getValue().toString());
                                chipTextView.setTextColor(LeadDetailFragment.this.selectedColor);
                            }
                            // Here this is the LeadCategoryHolder listener, whose fields give the
                            // chip listeners access to the fragment.
                            chipTextView.setOnCheckedChangeListener(new ButtonCheckListener(this, chipTextView, 7));
                            chipTextView.setOnClickListener(new com.amplifyframework.devmenu.a_2(this, 18));
                            LeadDetailFragment.this.budgetFlex.addView(chipTextView);
                        }
                    }
                }
                // Selected budgets that are not part of the table still get a checked chip
                for (String str : LeadDetailFragment.this.selectedBudgets) {
                    Iterator it2 = hashset.iterator();
                    String str2 = "";
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        String str3 = (String) it2.next();
                        if (str.equals(str3)) {
                            str2 = str3;
                            break;
                        }
                    }
                    // str2 stays "" when no match was found. Blank selections are skipped, so an
                    // empty saved entry adds no chip.
                    if (str2.equals("") && !str.equals("")) {
                        CheckBox chipTextView2 = new CheckBox(LeadDetailFragment.this.rootView.getContext());
                        FlexboxLayout.LayoutParams params2 = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(10, 10, 10, 10);
                        chipTextView2.setLayoutParams(params2);
                        chipTextView2.setPadding(15, 10, 15, 10);
                        chipTextView2.setButtonDrawable(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                        chipTextView2.setBackground(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                        chipTextView2.setText(str);
                        chipTextView2.setTextColor(Color.parseColor("#555555"));
                        chipTextView2.setClickable(isClickable);
                        chipTextView2.setChecked(true);
                        chipTextView2.setTextColor(LeadDetailFragment.this.selectedColor);
                        chipTextView2.setOnCheckedChangeListener(new CheckBoxStyleListener(this, chipTextView2, 7));
                        chipTextView2.setOnClickListener(new com.amplifyframework.devmenu.c(this, 26));
                        LeadDetailFragment.this.budgetFlex.addView(chipTextView2);
                    }
                }
                // Added after all chips so that the plus button is always last in the row.
                ImageView budgetAddImageView = new ImageView(LeadDetailFragment.this.rootView.getContext());
                budgetAddImageView.setImageResource(R.drawable.ic_plus);
                budgetAddImageView.setOnClickListener(new ClickDispatcher2(this, budgetAddImageView, 16));
                LeadDetailFragment.this.budgetFlex.addView(budgetAddImageView);
            }

            @Override
            public void onCancelled(DatabaseError dataSnapshot) {
            }
        });
    }

    /**
     * Works the same way as loadBudgetOptions, but uses config_table, its config_values and
     * selectedConfigs. str is the type to match and bool is the clickable flag. Table chips get
     * CheckBoxStyleListener code 8, and extra chips get ButtonCheckListener code 8, the reverse of
     * the budget row.
     */
    public void loadConfigOptions(String str, Boolean bool) {
        configTableRef.addListenerForSingleValueEvent(new LeadDetailsSection(this) {

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Cleared first so that a reload replaces the chips instead of appending to them.
                LeadDetailFragment.this.configFlex.removeAllViews();
                ArrayList<String> hashset = new ArrayList<>();
                for (DataSnapshot dataSnapshot1 : dataSnapshot.getChildren()) {
                    if (dataSnapshot1.child("type").getValue().toString().equals(str)) {
                        Iterator it = dataSnapshot1.child("config_values").getChildren().iterator();
                        while (it.hasNext()) {
                            DataSnapshot dataSnapshot3 = (DataSnapshot) it.next();
                            CheckBox chipTextView = new CheckBox(LeadDetailFragment.this.rootView.getContext());
                            FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            params.setMargins(10, 10, 10, 10);
                            chipTextView.setLayoutParams(params);
                            chipTextView.setPadding(15, 10, 15, 10);
                            chipTextView.setButtonDrawable(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                            chipTextView.setBackground(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                            chipTextView.setText(dataSnapshot3.getValue().toString());
                            chipTextView.setTextColor(Color.parseColor("#555555"));
                            chipTextView.setClickable(bool);
                            chipTextView.setTextColor(LeadDetailFragment.this.unselectedColor);
                            if (LeadDetailFragment.this.selectedConfigs.contains(dataSnapshot3.getValue().toString())) {
                                chipTextView.setChecked(true);
                                hashset.add(dataSnapshot3.getValue().toString());
                                chipTextView.setTextColor(LeadDetailFragment.this.selectedColor);
                            }
                            chipTextView.setOnCheckedChangeListener(new CheckBoxStyleListener(this, chipTextView, 8));
                            chipTextView.setOnClickListener(new com.amplifyframework.devmenu.c(this, 27));
                            LeadDetailFragment.this.configFlex.addView(chipTextView);
                        }
                    }
                }
                // Selected configs that are not part of the table still get a checked chip
                for (String str : LeadDetailFragment.this.selectedConfigs) {
                    Iterator it2 = hashset.iterator();
                    String str2 = "";
                    while (true) {
                        if (!it2.hasNext()) {
                            break;
                        }
                        String str3 = (String) it2.next();
                        if (str.equals(str3)) {
                            str2 = str3;
                            break;
                        }
                    }
                    // Only selections that are not blank and not already shown from the table get
                    // an extra checked chip.
                    if (str2.equals("") && !str.equals("")) {
                        CheckBox chipTextView2 = new CheckBox(LeadDetailFragment.this.rootView.getContext());
                        FlexboxLayout.LayoutParams params2 = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        params2.setMargins(10, 10, 10, 10);
                        chipTextView2.setLayoutParams(params2);
                        chipTextView2.setPadding(15, 10, 15, 10);
                        chipTextView2.setButtonDrawable(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                        chipTextView2.setBackground(ContextCompat.getDrawable(LeadDetailFragment.this.rootView.getContext(), R.drawable.custom_checkbox_bg));
                        chipTextView2.setText(str);
                        chipTextView2.setTextColor(Color.parseColor("#555555"));
                        chipTextView2.setClickable(bool);
                        chipTextView2.setChecked(true);
                        chipTextView2.setTextColor(LeadDetailFragment.this.selectedColor);
                        chipTextView2.setOnCheckedChangeListener(new ButtonCheckListener(this, chipTextView2, 8));
                        chipTextView2.setOnClickListener(new com.amplifyframework.devmenu.a_2(this, 19));
                        LeadDetailFragment.this.configFlex.addView(chipTextView2);
                    }
                }
                // Appended last so that the plus button stays at the end of the configuration row.
                ImageView configAddImageView = new ImageView(LeadDetailFragment.this.rootView.getContext());
                configAddImageView.setImageResource(R.drawable.ic_plus);
                configAddImageView.setOnClickListener(new com.amplifyframework.devmenu.b_2(this, configAddImageView, 17));
                LeadDetailFragment.this.configFlex.addView(configAddImageView);
            }

            @Override
            public void onCancelled(DatabaseError dataSnapshot) {
            }
        });
    }

    /** The maps-key listener; ClickActionListener2 (10) reads the fragment from it. */
    public abstract class PlaceSearchListener implements ValueEventListener {
        /**
         * Bound to the enclosing fragment when the listener is created, so code that holds only
         * the listener can still reach the fragment.
         */
        public final LeadDetailFragment activity = LeadDetailFragment.this;
    }

    /** The budget-table listener; its chips and add button reach the fragment through it. */
    public abstract class LeadCategoryHolder implements ValueEventListener {
        /**
         * Both fields hold the same enclosing fragment instance.
         */
        public final LeadDetailFragment owner = LeadDetailFragment.this;
        public final LeadDetailFragment fragment = LeadDetailFragment.this;
    }
}
