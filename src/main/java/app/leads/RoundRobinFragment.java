/*
 * Shows and edits round robin lead assignments for the user's group in Firebase. The
 * channel_partner listener fills contactNames with one display name per partner key. The
 * customization listener fills the option lists, the per-type value maps and the active type, then
 * calls selectType. selectType builds one row per partner, each with a text field or a spinner,
 * and every edit writes into currentValues. currentValues is the same map object that valuesByType
 * holds for that type. The save button's listener reads selectedType and currentValues from this
 * fragment to write them back.
 */
package app.leads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;

import app.notify.StringListAdapter;

import com.privavex.channelpartner.R;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;
import java.util.HashMap;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class RoundRobinFragment extends Fragment {
    /**
     * There is one radio per type. selectType unchecks all of them and then checks the one for the
     * chosen type.
     */
    private AppCompatRadioButton noneRadio, projectRadio, cityRadio, locationRadio, timeRadio, sourceRadio, statusRadio;
    private SharedPreferences preferences;
    /**
     * Rooted at groups/<group_id>. It is public so RoundRobinClickListener can write under it.
     */
    public DatabaseReference database;
    private MaterialButton saveButton;
    private LinearLayout assignLayout;
    /**
     * One params object is shared by every label, field and spinner. Rows are horizontal
     * LinearLayouts, so weight 1 makes the label and its input split the row width equally.
     */
    private LinearLayout.LayoutParams layoutParams;
    /**
     * Cleared and refilled on each customization snapshot, and handed to spinners in addSpinner.
     */
    private ArrayList<String>
            sourceOptions = new ArrayList(),
            statusOptions = new ArrayList(),
            timeFormats = new ArrayList();
    /**
     * Partner key mapped to display name. The keys decide which rows selectType builds.
     */
    private HashMap<String, String> contactNames = new HashMap();
    /**
     * Partner key mapped to the assigned value for the selected type. It is public so the save
     * listener can read it.
     */
    public HashMap<String, String> currentValues = new HashMap();
    /**
     * Type name mapped to that type's stored map, loaded from round_robin/values.
     */
    private HashMap<String, HashMap<String, String>> valuesByType = new HashMap();
    /**
     * Any value that matches none of selectType's six case labels takes its default branch. This
     * includes the initial "None" and the string "null".
     */
    public String selectedType = "None";
    /**
     * Used both as the listener mode that means "first action" and as the starting spinner index.
     */
    private static final int DEFAULT_INDEX = 0;
    private ValueEventListener channelPartnerListener, customizationListener;
    public RoundRobinFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_round_robin, container, false);
        noneRadio = view.findViewById(R.id.none);
        projectRadio = view.findViewById(R.id.project);
        cityRadio = view.findViewById(R.id.city);
        locationRadio = view.findViewById(R.id.location);
        timeRadio = view.findViewById(R.id.time);
        sourceRadio = view.findViewById(R.id.source);
        statusRadio = view.findViewById(R.id.status);
        saveButton = view.findViewById(R.id.save_rr);
        assignLayout = view.findViewById(R.id.assign_layout);
        layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        // setMargins takes pixels, so the gap is 5 px at any screen density.
        layoutParams.setMargins(5, 5, 5, 5);

        preferences = requireActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        database = FirebaseDatabase.getInstance().getReference("groups")
                .child(preferences.getString("group_id", "others"));
        // The returned listener is kept so onDestroyView can detach it. Until then it fires on
        // every change under channel_partner.
        channelPartnerListener = database.child("channel_partner").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@androidx.annotation.NonNull DataSnapshot snapshot) {
                        // A partner with neither name nor contact_person is skipped and gets no
                        // row. The map is never cleared, so a partner removed remotely keeps its
                        // entry while this view lives.
                        for (DataSnapshot item : snapshot.getChildren()) {
                            if (item.child("name").exists()) {
                                // Appending "" turns a numeric or other non-string value into
                                // text.
                                contactNames.put(item.getKey(), item.child("name").getValue() + "");
                            } else if (item.child("contact_person").exists()) {
                                contactNames.put(item.getKey(), item.child("contact_person").getValue() + "");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {

                    }
                }
        );
        // Registered before any snapshot arrives. A click at that point saves under selectedType
        // "None" with an empty map.
        saveButton.setOnClickListener(new RoundRobinClickListener(this, DEFAULT_INDEX));
        customizationListener = database.child("customization").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@androidx.annotation.NonNull DataSnapshot snapshot) {
                        // Clearing first keeps repeated snapshots from appending duplicate
                        // options.
                        sourceOptions.clear();
                        statusOptions.clear();
                        timeFormats.clear();
                        for (DataSnapshot item : snapshot.child("source_of_enquiry_table").getChildren()) {
                            sourceOptions.add(item.getValue() + "");
                        }
                        for (DataSnapshot item : snapshot.child("lead_status").child("status_list").getChildren()) {
                            statusOptions.add(item.child("name").getValue() + "");
                        }
                        // Only entries whose value is all digits contribute their key. For
                        // example, value "15" keeps the key, while "15m" or a missing value (read
                        // as "null") drops it.
                        for (DataSnapshot item : snapshot.child("round_robin").child("time_format").getChildren()) {
                            if ((item.child("value").getValue() + "").matches("[0-9]+")) {
                                timeFormats.add(item.child("key").getValue() + "");
                            }
                        }
                        // Each type's map is rebuilt from the snapshot and replaces the cached
                        // one. Unsaved edits in the old map are therefore dropped when selectType
                        // rebinds currentValues below.
                        for (DataSnapshot item : snapshot.child("round_robin").child("values").getChildren()) {
                            HashMap<String, String> values = new HashMap();
                            for (DataSnapshot value : item.getChildren()) {
                                values.put(value.getKey(), value.getValue() + "");
                            }
                            valuesByType.put(item.getKey(), values);
                        }
                        // If no type is stored, getValue is null and this yields the string
                        // "null", which selectType treats as the default branch.
                        selectedType = snapshot.child("round_robin").child("type").getValue() + "";
                        // Rows are built from contactNames as it is at this moment. If the
                        // channel_partner snapshot has not arrived yet, no rows appear, because
                        // that listener never calls selectType itself.
                        selectType(selectedType);
                    }

                    @Override
                    public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {

                    }
                }
        );
        // How each radio maps to a type: none and time use ModeClickListener modes 0 and 1;
        // project and source use SourceProjectClickListener; city and status use
        // CityStatusClickListener; location uses RoundRobinClickListener mode 1.
        noneRadio.setOnClickListener(new ModeClickListener(this, 0));
        projectRadio.setOnClickListener(new SourceProjectClickListener(this, DEFAULT_INDEX));
        cityRadio.setOnClickListener(new CityStatusClickListener(this, DEFAULT_INDEX));
        locationRadio.setOnClickListener(new RoundRobinClickListener(this, 1));
        timeRadio.setOnClickListener(new ModeClickListener(this, 1));
        sourceRadio.setOnClickListener(new SourceProjectClickListener(this, 1));
        statusRadio.setOnClickListener(new CityStatusClickListener(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        // Each listener is removed from the same child path it was added on. Otherwise the
        // listeners would keep firing and touch views that no longer exist.
        database.child("channel_partner").removeEventListener(channelPartnerListener);
        database.child("customization").removeEventListener(customizationListener);
        super.onDestroyView();
    }

    /**
     * Rebuilds the assignment rows for a type. It unchecks every radio, binds currentValues to
     * that type's cached map (or to a fresh empty one), and records the type. It then adds one row
     * per partner key and checks the matching radio inside the loop. With no partners, the loop
     * never runs and no radio stays checked.
     */
    public void selectType(String type) {
        assignLayout.removeAllViews();
        noneRadio.setChecked(false);
        projectRadio.setChecked(false);
        cityRadio.setChecked(false);
        locationRadio.setChecked(false);
        timeRadio.setChecked(false);
        sourceRadio.setChecked(false);
        statusRadio.setChecked(false);
        // currentValues shares the object held in valuesByType, so edits made later also change
        // the cached map.
        if (valuesByType.containsKey(type)) {
            currentValues = valuesByType.get(type);
        } else {
            currentValues = new HashMap();
        }
        selectedType = type;
        // The default label is written first but runs only when no case matches, for example
        // "none", "None" or "null".
        switch (type) {
            default:
                assignLayout.removeAllViews();
                noneRadio.setChecked(true);
                break;
            case "project":
                // Rows follow HashMap key order, so their order on screen is not fixed.
                for (String value : contactNames.keySet()) {
                    LinearLayout linearLayout = new LinearLayout(requireContext());
                    addLabel(linearLayout, value);
                    addTextInput(linearLayout, value);
                    assignLayout.addView(linearLayout);
                    projectRadio.setChecked(true);
                }
                break;
            case "city":
                for (String value : contactNames.keySet()) {
                    LinearLayout linearLayout = new LinearLayout(requireContext());
                    addLabel(linearLayout, value);
                    addTextInput(linearLayout, value);
                    assignLayout.addView(linearLayout);
                    cityRadio.setChecked(true);
                }
                break;
            case "location":
                for (String value : contactNames.keySet()) {
                    LinearLayout linearLayout = new LinearLayout(requireContext());
                    addLabel(linearLayout, value);
                    addTextInput(linearLayout, value);
                    assignLayout.addView(linearLayout);
                    locationRadio.setChecked(true);
                }
                break;
            case "time":
                for (String value : contactNames.keySet()) {
                    LinearLayout linearLayout = new LinearLayout(requireContext());
                    addLabel(linearLayout, value);
                    // Time, source and status rows use spinners over the option lists. Project,
                    // city and location rows use free-text fields.
                    addSpinner(linearLayout, value, timeFormats);
                    assignLayout.addView(linearLayout);
                    timeRadio.setChecked(true);
                }
                break;
            case "source":
                for (String item : contactNames.keySet()) {
                    LinearLayout linearLayout = new LinearLayout(requireContext());
                    addLabel(linearLayout, item);
                    addSpinner(linearLayout, item, sourceOptions);
                    assignLayout.addView(linearLayout);
                    sourceRadio.setChecked(true);
                }
                break;
            case "status":
                for (String value : contactNames.keySet()) {
                    LinearLayout linearLayout = new LinearLayout(requireContext());
                    addLabel(linearLayout, value);
                    addSpinner(linearLayout, value, statusOptions);
                    assignLayout.addView(linearLayout);
                    statusRadio.setChecked(true);
                }
                break;
        }
    }

    /**
     * The label shows the partner's display name, looked up by partner key.
     */
    private void addLabel(LinearLayout linearLayout, String value) {
        TextView textView = new TextView(requireContext());
        textView.setLayoutParams(layoutParams);
        textView.setText(contactNames.get(value));
        linearLayout.addView(textView);
    }


    /**
     * Prefills the field from currentValues, then attaches the watcher. This order keeps the
     * prefill from being written back. Each keystroke stores the whole text under the partner key
     * in whichever map currentValues refers to at that moment.
     */
    private void addTextInput(LinearLayout linearLayout, String value) {
        EditText editText = new EditText(requireContext());
        editText.setLayoutParams(layoutParams);
        editText.setBackgroundTintList(androidx.core.content.ContextCompat.getColorStateList(requireContext(), R.color.app_silver));
        if (currentValues.containsKey(value)) {
            editText.setText(currentValues.get(value) + "");
        }
        editText.addTextChangedListener(
                new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        currentValues.put(value, editText.getText().toString());
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                }
        );
        linearLayout.addView(editText);
    }

    /**
     * Builds a spinner over the given options and stores each selected item under the partner key
     * in currentValues. If a stored value exists, it selects the matching position.
     */
    private void addSpinner(LinearLayout linearLayout, String value, ArrayList<String> options) {
        // The theme wrapper applies the AlertDialogCustom style to the spinner and its dropdown.
        Spinner spinner = new Spinner(new ContextThemeWrapper(requireContext(), R.style.AlertDialogCustom));
        StringListAdapter adapter = new StringListAdapter(requireContext(), options);
        spinner.setAdapter(adapter);
        spinner.setLayoutParams(layoutParams);
        // Attached before setSelection. A Spinner also reports its first selection once laid out,
        // so even a partner with no stored value gets the shown option written into currentValues.
        spinner.setOnItemSelectedListener(
                new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id) {
                        currentValues.put(value, spinner.getSelectedItem().toString());
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                }
        );
        adapter.notifyDataSetChanged();
        if (currentValues.containsKey(value)) {
            String stored = currentValues.get(value);
            // With no match, index stays 0. For example, a stored "Walk-in" that is missing from
            // sourceOptions shows the first option, and the selection listener then replaces the
            // stored value with it.
            int index = DEFAULT_INDEX;
            // There is no break, so when an option appears twice, the last matching position wins.
            for (int i = DEFAULT_INDEX; i < spinner.getCount(); i++) {
                Log.d(" BMC Spinner Value 2", spinner.getItemAtPosition(i) + " " + stored);
                if (spinner.getItemAtPosition(i).toString().equals(stored)) {
                    index = i;
                }
            }
            Log.d(" BMC Spinner Value", index + " " + spinner.getCount());
            spinner.setSelection(index);
        }
        linearLayout.addView(spinner);
    }

}
