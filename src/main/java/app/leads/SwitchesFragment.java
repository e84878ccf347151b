/*
 * Shows and edits three group switches stored at groups/<group_id>/customization/switches. They
 * cover who may save contacts (None, Admin or All) and whether lead and inventory notifications
 * show or hide. A value listener maps the stored strings onto radio buttons. Six of the seven
 * radios use shared listener classes that write a fixed string back through the public database
 * field, and each write returns through the same value listener. The listener is detached in
 * onDestroyView.
 */
package app.leads;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;

import com.privavex.channelpartner.R;

import app.ui.listeners.ClickDispatcher;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SwitchesFragment extends Fragment {
    /**
     * There are three contact radios plus a Show/Hide pair for each notification. Their click
     * listeners write the switch values.
     */
    private RadioButton
            contactNoneRadio,
            contactAdminRadio,
            contactAllRadio,
            leadNotifyShowRadio,
            leadNotifyHideRadio,
            inventoryNotifyShowRadio,
            inventoryNotifyHideRadio;
    /**
     * Public so the listener classes in this package can write its children.
     */
    public DatabaseReference database;
    private SharedPreferences preferences;
    /**
     * Kept in a field so onDestroyView can remove the same instance.
     */
    private ValueEventListener switchesListener;

    public SwitchesFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_switches, container, false);
        contactNoneRadio = view.findViewById(R.id.contact_none);
        contactAdminRadio = view.findViewById(R.id.contact_admin);
        contactAllRadio = view.findViewById(R.id.contact_all);
        leadNotifyShowRadio = view.findViewById(R.id.lead_notify_show);
        leadNotifyHideRadio = view.findViewById(R.id.lead_notify_hide);
        inventoryNotifyShowRadio = view.findViewById(R.id.inventory_notify_show);
        inventoryNotifyHideRadio = view.findViewById(R.id.inventory_notify_hide);
        // Shown as the starting state until the first snapshot arrives.
        contactNoneRadio.setChecked(true);
        preferences = requireActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        // Without a stored group_id, reads and writes go under the "undefined" group.
        database = FirebaseDatabase.getInstance().getReference("groups")
                .child(preferences.getString("group_id", "undefined"))
                .child("customization")
                .child("switches");
        switchesListener =
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@androidx.annotation.NonNull DataSnapshot snapshot) {
                        // Only "Admin" and "All" change a radio here. Any other stored value,
                        // including "None", leaves the contact radios as they were, so the
                        // initially checked None radio stays unless an earlier snapshot changed
                        // it.
                        if (snapshot.child("save_contact").exists()) {
                            if ((snapshot.child("save_contact").getValue() + "").equals("Admin")) {
                                contactAdminRadio.setChecked(true);
                            } else if ((snapshot.child("save_contact").getValue() + "").equals("All")) {
                                contactAllRadio.setChecked(true);
                            }
                        }
                        // "Show" checks the Show radio; any other value, or none at all, checks
                        // Hide.
                        if (snapshot.child("lead_notification").exists()) {
                            leadNotifyShowRadio.setChecked(
                                    (snapshot.child("lead_notification").getValue() + "").equals("Show"));
                        } else leadNotifyShowRadio.setChecked(false);
                        // Hide is checked here but never unchecked. Show is set explicitly on
                        // every snapshot.
                        if (!leadNotifyShowRadio.isChecked()) leadNotifyHideRadio.setChecked(true);

                        // Same rule as lead_notification: anything but "Show" checks Hide.
                        if (snapshot.child("inventory_notification").exists()) {
                            inventoryNotifyShowRadio.setChecked(
                                    (snapshot.child("inventory_notification").getValue() + "").equals("Show"));
                        } else inventoryNotifyShowRadio.setChecked(false);
                        if (!inventoryNotifyShowRadio.isChecked()) inventoryNotifyHideRadio.setChecked(true);
                    }

                    @Override
                    public void onCancelled(@androidx.annotation.NonNull DatabaseError databaseError) {

                    }
                };
        // Attached after the callback is built. It fires once with the current data and then on
        // every change.
        database.addValueEventListener(switchesListener);

        // The shared classes pair a contact radio (mode 0) with a notification radio (any other
        // mode). For example, NoneOrHideClickListener writes "None" to save_contact for the
        // contact None radio and "Hide" to lead_notification for the lead Hide radio.
        contactNoneRadio.setOnClickListener(new NoneOrHideClickListener(this, 0));
        contactAdminRadio.setOnClickListener(new AdminOrShowClickListener(this, 0));
        contactAllRadio.setOnClickListener(new AllOrHideClickListener(this, 0));
        leadNotifyShowRadio.setOnClickListener(new ClickDispatcher(this, 22));
        leadNotifyHideRadio.setOnClickListener(new NoneOrHideClickListener(this, 1));
        inventoryNotifyShowRadio.setOnClickListener(new AdminOrShowClickListener(this, 1));
        inventoryNotifyHideRadio.setOnClickListener(new AllOrHideClickListener(this, 1));
        return view;
    }

    @Override
    public void onDestroyView() {
        // The checks guard against onCreateView never having assigned these fields, since
        // removeEventListener needs both.
        if (database != null && switchesListener != null) {
            database.removeEventListener(switchesListener);
        }
        super.onDestroyView();
    }

}
