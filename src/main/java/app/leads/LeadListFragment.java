/*
 * Builds a screen of ten spinners that all share one adapter over the options list, for choosing
 * which lead statuses appear on the lead list dashboard. onCreateView resolves the group node from
 * the stored group_id and writes a Follow-Up entry into the group's full status list. It then
 * issues two one-shot reads: the full list refills options with None first, and the selected list
 * sets spinners one to ten in order. Saving is handed to a ClickDispatcher.
 */
package app.leads;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;

import com.privavex.channelpartner.R;
import com.google.android.material.button.MaterialButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import app.notify.StringListAdapter;
import app.ui.listeners.ClickDispatcher;

public class LeadListFragment extends Fragment {
    public Spinner optSpinner1;
    public Spinner optSpinner2;
    public Spinner optSpinner3;
    public Spinner optSpinner4;
    public Spinner optSpinner5;
    public Spinner optSpinner6;
    public Spinner optSpinner7;
    public Spinner optSpinner8;
    public Spinner optSpinner9;
    public Spinner optSpinner10;

    public StringListAdapter optionsAdapter;
    public SharedPreferences preferences;
    public static final int DEFAULT_POSITION = 0;
    public DatabaseReference leadListRequest;
    /**
     * This is the shared entry list behind optionsAdapter. It is changed in place and never
     * reassigned, because the adapter was built on this instance.
     */
    public ArrayList<String> options = new ArrayList<>();


    public LeadListFragment() {
        // Required empty public constructor
    }

    /**
     * Scans every adapter position and compares toString values. With duplicates, the last match
     * is selected; with no match, the selection is left unchanged. It can only find values already
     * loaded into options.
     */
    public final void selectItem(Spinner spinner,String item){
        for(int spinnerPosition=0; spinnerPosition<spinner.getCount(); spinnerPosition++){
            if(spinner.getItemAtPosition(spinnerPosition).toString().equals(item)){
                spinner.setSelection(spinnerPosition);
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_lead_list, container, false);

        optSpinner1 = rootView.findViewById(R.id.opt1);
        optSpinner2 = rootView.findViewById(R.id.opt2);
        optSpinner3 = rootView.findViewById(R.id.opt3);
        optSpinner4 = rootView.findViewById(R.id.opt4);
        optSpinner5 = rootView.findViewById(R.id.opt5);
        optSpinner6 = rootView.findViewById(R.id.opt6);
        optSpinner7 = rootView.findViewById(R.id.opt7);
        optSpinner8 = rootView.findViewById(R.id.opt8);
        optSpinner9 = rootView.findViewById(R.id.opt9);
        optSpinner10 = rootView.findViewById(R.id.opt10);

        // One adapter instance is set on all ten spinners, so a single notifyDataSetChanged
        // refreshes them together.
        optionsAdapter = new StringListAdapter(getContext(),options);
        optSpinner1.setAdapter(optionsAdapter);
        optSpinner2.setAdapter(optionsAdapter);
        optSpinner3.setAdapter(optionsAdapter);
        optSpinner4.setAdapter(optionsAdapter);
        optSpinner5.setAdapter(optionsAdapter);
        optSpinner6.setAdapter(optionsAdapter);
        optSpinner7.setAdapter(optionsAdapter);
        optSpinner8.setAdapter(optionsAdapter);
        optSpinner9.setAdapter(optionsAdapter);
        optSpinner10.setAdapter(optionsAdapter);
        // Read data from the database
        preferences = requireActivity().getSharedPreferences("user_information", 0);
        // A missing group_id falls back to the others group.
        leadListRequest = FirebaseDatabase.getInstance().getReference("groups").child(preferences.getString("group_id", "others"));

        MaterialButton saveLeadList = rootView.findViewById(R.id.save_lead_list);
        saveLeadList.setOnClickListener(new ClickDispatcher(this, 20));

        // Sets key 13 of the full list to Follow-Up before that list is read, overwriting whatever
        // was stored under 13.
        leadListRequest.child("customization").child("lead_list_dashboard").child("all").child("13").setValue("Follow-Up");
        leadListRequest.child("customization").child("lead_list_dashboard").child("all").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // The list is cleared first so that repeated loads do not append duplicates, and
                // None takes position 0. For example, children New and Follow-Up give None, New,
                // Follow-Up.
                options.clear();
                options.add("None");
                for (DataSnapshot statusRef : dataSnapshot.getChildren()) {
                    options.add(String.valueOf(statusRef.getValue()));
                }
                optionsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        leadListRequest.child("customization").child("lead_list_dashboard").child("selected").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // i is the child's position in the snapshot: position 0 sets the first spinner and
                // position 9 the tenth. Children past the tenth fall to default and are ignored,
                // and spinners without a matching child keep their current selection.
                int i = 0;
                for (DataSnapshot statusRef : dataSnapshot.getChildren()) {
                    switch (i) {
                        case 0:selectItem(optSpinner1,String.valueOf(statusRef.getValue()));break;
                        case 1:selectItem(optSpinner2,String.valueOf(statusRef.getValue()));break;
                        case 2:selectItem(optSpinner3,String.valueOf(statusRef.getValue()));break;
                        case 3:selectItem(optSpinner4,String.valueOf(statusRef.getValue()));break;
                        case 4:selectItem(optSpinner5,String.valueOf(statusRef.getValue()));break;
                        case 5:selectItem(optSpinner6,String.valueOf(statusRef.getValue()));break;
                        case 6:selectItem(optSpinner7,String.valueOf(statusRef.getValue()));break;
                        case 7:selectItem(optSpinner8,String.valueOf(statusRef.getValue()));break;
                        case 8:selectItem(optSpinner9,String.valueOf(statusRef.getValue()));break;
                        case 9:selectItem(optSpinner10,String.valueOf(statusRef.getValue()));break;
                        default:break;
                    }
                    i += 1;
                }
                optionsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        return rootView;
    }


}
