/*
 * Shows a group's lead statuses, each with its sub-statuses, read live from the group's
 * customization/lead_status/status_list node. The value listener is registered in onCreateView and
 * removed in onDestroyView; it refills statusNames and subStatusMap, then renderStatuses inflates
 * one editable row per status into staticStatusContainer. Text watchers on those rows write edits
 * straight back into the two collections, which therefore hold the screen's current unsaved state.
 * isEditable decides focusability and whether the add-sub-status button shows. It is read only
 * while rendering, so a change to it appears after the next renderStatuses call.
 */
package app.leads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.privavex.channelpartner.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.jmedeisis.draglinearlayout.DragLinearLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.actions.IndexedClickListener;
import app.integration.ui.CollapseClickListener;
import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.MultiActionClickListener;

// Lists the group's lead statuses together with their sub-statuses.

public class LeadStatusFragment extends Fragment {
    public DragLinearLayout statusContainer;
    public LinearLayout staticStatusContainer;
    public View rootView;
    public Context context;
    public TextView addMoreLabel;
    public Button addStatusButton;
    public Button cancelStatusButton;
    public FloatingActionButton editFab;
    public SharedPreferences preferences;

    public String groupId;

    public Boolean isEditable = false;
    /**
     * Status names in snapshot order; the row watchers rename entries in place.
     */
    public ArrayList<String> statusNames = new ArrayList<>();
    /**
     * Sub-status lists keyed by status name. Two statuses with the same name share one entry, and
     * the later one's list wins.
     */
    public HashMap<String, ArrayList<String>> subStatusMap = new HashMap<>();
    public static final int DEFAULT_POSITION = 0;

    public LeadStatusFragment() {
    }

    public DatabaseReference leadStatusRequest;
    /**
     * Held in a field because onDestroyView must pass this same instance to removeEventListener.
     */
    private ValueEventListener statusListener;

    @Override
    public final View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        rootView = inflater.inflate(R.layout.fragment_lead_status, container, false);

        // Uses the first non-null of the inflated view's context, the fragment's context and the
        // application context, and finally falls back to requireContext.
        if (rootView.getContext() != null) {
            context = rootView.getContext();
        } else if (getContext() != null) {
            context = getContext();
        } else if (requireActivity().getApplicationContext() != null) {
            context = requireActivity().getApplicationContext();
        } else {
            context = requireContext();
        }

        preferences = context.getSharedPreferences("user_information", 0);
        String cpId = preferences.getString("cp_id", "Undefined");
        groupId = preferences.getString("group_id", "Undefined");

        addStatusButton = rootView.findViewById(R.id.add_status_btn);
        cancelStatusButton = rootView.findViewById(R.id.cancel_status_btn);
        // The add, cancel and add-more controls start hidden.
        addStatusButton.setVisibility(View.GONE);
        cancelStatusButton.setVisibility(View.GONE);

        addMoreLabel = rootView.findViewById(R.id.add_more);
        addMoreLabel.setVisibility(View.GONE);
        statusContainer = rootView.findViewById(R.id.status_container);
        staticStatusContainer = rootView.findViewById(R.id.status_container_static);

        editFab = rootView.findViewById(R.id.edit);
        editFab.setOnClickListener(new IndexedClickListener(this,1));

        leadStatusRequest = FirebaseDatabase.getInstance().getReference("groups").child(groupId);

        Boolean isAdmin = preferences.getString("role", "admin").equals("admin");

        statusListener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Only statusNames is cleared. subStatusMap keeps keys from earlier snapshots
                // until the same name overwrites them.
                statusNames.clear();
                long count = dataSnapshot.getChildrenCount();
                for(DataSnapshot statusRef : dataSnapshot.getChildren()) {

                    // Each status child must have a name with a value; if it is missing, getValue
                    // returns null and toString throws.
                    statusNames.add(statusRef.child("name").getValue().toString() );

                    ArrayList<String> subStatus = new ArrayList<>();
                    Log.d("dropdowns", String.valueOf(statusRef.child("dropdowns").getValue()));
                    // Sub-statuses are the dropdowns children in snapshot order; a status without
                    // dropdowns gets an empty list.
                    for(DataSnapshot subStatusRef : statusRef.child("dropdowns").getChildren()) {

                        subStatus.add(subStatusRef.getValue().toString());
                    }

                    subStatusMap.put(statusRef.child("name").getValue().toString(),subStatus);

                }

                // The list is drawn only when there is at least one status. With zero, the
                // previous views are left as they are.
                if(count > 0) {
                    renderStatuses();
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        };
        // addValueEventListener fires once with the current data and again after every change
        // under status_list.
        leadStatusRequest.child("customization").child("lead_status").child("status_list").addValueEventListener(statusListener);

        addMoreLabel.setOnClickListener(new IndexedClickListener(this,22));
        cancelStatusButton.setOnClickListener(new IndexedClickListener(this,26));
        addStatusButton.setOnClickListener(new ClickDispatcher(this, 21));

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops these callbacks, and the renderStatuses calls they trigger, once the view is gone.
        leadStatusRequest.child("customization").child("lead_status").child("status_list").removeEventListener(statusListener);
    }

    public final void renderStatuses() {
        // Skipped when the container was never found. Otherwise both containers are emptied and
        // rebuilt from scratch, so calling this again does not duplicate rows.
        if(statusContainer!=null) {
            statusContainer.removeAllViews();
            staticStatusContainer.removeAllViews();
            for(int i=0;i<statusNames.size();i++){
                // A one-element array lets the watcher below update the row's current name while
                // still being captured by the anonymous class.
                final String[] statusName = {String.valueOf(statusNames.get(i))};
                View statusFormat;

                /* View format */
                statusFormat = View.inflate(context, R.layout.lead_status_edit_format, null);

                LinearLayout statusLayout = statusFormat.findViewById(R.id.status_layout);

                LinearLayout subStatusLayout = statusFormat.findViewById(R.id.sub_status_layout);

                LinearLayout subStatusList = statusFormat.findViewById(R.id.substatus_list);

                ImageView editSubStatusButton = statusFormat.findViewById(R.id.edit_substatus);

                MaterialButton addSubstatusButton = statusFormat.findViewById(R.id.add_substatus_btn);

                /* Status */
                EditText statusField = statusFormat.findViewById(R.id.status);
                statusField.setFocusable(isEditable);
                statusField.setText(statusName[0]);
                statusField.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                // A blank status, such as one just added in edit mode, takes focus so it can be
                // typed into.
                if (statusName[0].equals("") && isEditable)
                    statusField.requestFocus();

                statusField.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Empty text is ignored, so clearing the field never renames the status.
                        // Otherwise the sub-status list is re-keyed. For example, editing Hot to
                        // Hotter puts the list under Hotter, sets the matching statusNames entry
                        // to Hotter, removes the Hot key and remembers Hotter as the current name.
                        // This runs after every keystroke.
                        if (!statusField.getText().toString().equals("")){
                            final int[] j = new int[1];
                            // The copy under the new key must come before the old key is removed
                            // below, or the list would be lost.
                            subStatusMap.put(statusField.getText().toString(), subStatusMap.get(statusName[0]));
                            // Finds the last statusNames index that holds the old name.
                            for (int jJ = 0; jJ< statusNames.size(); jJ++){
                                Log.d(" BMC Spinner Value 2",statusNames.get(jJ)+" "+statusName[0]);
                                if (statusNames.get(jJ).equals(statusName[0]))
                                    j[0] =jJ;
                            }
                            Log.d(" BMC Spinner Value",j[0] +" "+statusNames.size());
                            statusNames.set(j[0],statusField.getText().toString());
                            if (!statusName[0].equals(statusField.getText().toString()))
                                subStatusMap.remove(statusName[0]);
                            statusName[0] = statusField.getText().toString();
                            Log.d("TAG sub status", String.valueOf(subStatusMap));
                            Log.d("TAG status", String.valueOf(statusNames));
                        }
                    }
                });

                // Clicking the status row shows or hides its sub-status layout and turns the icon.
                statusLayout.setOnClickListener(new ToggleClickListener(editSubStatusButton,subStatusLayout));

                editSubStatusButton.setOnClickListener(new CollapseClickListener(editSubStatusButton,subStatusLayout));

                // Sub-status fields are built only for a non-empty name that has a non-null list
                // in subStatusMap.
                if(!statusName[0].equals("") && subStatusMap.containsKey(statusName[0]) && subStatusMap.get(statusName[0])!=null && !statusField.getText().toString().equals("")) {
                    for (int j = 0; j<subStatusMap.get(statusName[0]).size(); j++){
                        String subStatusName = subStatusMap.get(statusName[0]).get(j);
                        EditText createNewSubStatus = new EditText(context);
                        createNewSubStatus.setFocusable(isEditable);
                        createNewSubStatus.setText(subStatusName);
                        createNewSubStatus.setTextSize(14);
                        createNewSubStatus.setBackgroundColor(requireContext().getResources().getColor(R.color.transparent));
                        createNewSubStatus.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
                        // Captured index of this field's slot. The watcher looks up the list by
                        // statusName[0] at edit time, so it follows any earlier rename of the
                        // status.
                        int finalJ = j;
                        createNewSubStatus.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {
                                if (!createNewSubStatus.getText().toString().equals("")){
                                    ArrayList<String> tempList = subStatusMap.get(statusName[0]);
                                    // The list is changed in place, so the put stores the same
                                    // object back under the current name.
                                    tempList.set(finalJ, createNewSubStatus.getText().toString());
                                    subStatusMap.put(statusName[0],tempList);
                                }
                            }

                        });
                        subStatusList.addView(createNewSubStatus);
                    }

                }

                // The add-sub-status button shows only in edit mode.
                if (isEditable)
                    addSubstatusButton.setVisibility(View.VISIBLE);
                else
                    addSubstatusButton.setVisibility(View.GONE);

                addSubstatusButton.setOnClickListener(new MultiActionClickListener(this,statusField,subStatusList,14));

                // Rows are added only to the static container; statusContainer is just cleared.
                staticStatusContainer.addView(statusFormat);
            }
        }

    }
}
