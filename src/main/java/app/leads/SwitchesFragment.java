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
import y9.a_2;
import y9.b_2;
import y9.e_2;
import y9.h_2;
import y9.o;

/**
 * Edits the group's switch settings; each radio click writes its value straight to the switches
 * node.
 */
public class SwitchesFragment extends Fragment {
    private RadioButton
            contactNoneRadio,
            contactAdminRadio,
            contactAllRadio,
            leadNotifyShowRadio,
            leadNotifyHideRadio,
            inventoryNotifyShowRadio,
            inventoryNotifyHideRadio;
    public e_2 database;
    private SharedPreferences preferences;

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
        // "None" is checked first and stays checked unless the stored save_contact is "Admin" or
        // "All".
        contactNoneRadio.setChecked(true);
        preferences = requireActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE);
        // Uses the "undefined" group when no group id is saved, unlike RoundRobinFragment, which
        // falls back to "others".
        database = h_2.b().d("groups")
                .f(preferences.getString("group_id", "undefined"))
                .f("customization")
                .f("switches");
        database.c(
                new o() {
                    @Override
                    public void b(@androidx.annotation.NonNull a_2 snapshot) {
                        if (snapshot.a("save_contact").b()) {
                            if ((snapshot.a("save_contact").f() + "").equals("Admin")) {
                                contactAdminRadio.setChecked(true);
                            } else if ((snapshot.a("save_contact").f() + "").equals("All")) {
                                contactAllRadio.setChecked(true);
                            }
                        }
                        // Only the Show radio is set from the stored value; any value other than
                        // "Show", or none at all, just unchecks it.
                        if (snapshot.a("lead_notification").b()) {
                            leadNotifyShowRadio.setChecked(
                                    (snapshot.a("lead_notification").f() + "").equals("Show"));
                        } else leadNotifyShowRadio.setChecked(false);

                        // Same rule as lead_notification: anything but "Show" just unchecks the
                        // Show radio.
                        if (snapshot.a("inventory_notification").b()) {
                            inventoryNotifyShowRadio.setChecked(
                                    (snapshot.a("inventory_notification").f() + "").equals("Show"));
                        } else inventoryNotifyShowRadio.setChecked(false);
                    }

                    @Override
                    public void a(@androidx.annotation.NonNull b_2 databaseError) {

                    }
                }
        );

        // Each listener class serves two buttons, told apart by mode; for example mode 1 of
        // NoneOrHideClickListener hides lead notifications.
        contactNoneRadio.setOnClickListener(new NoneOrHideClickListener(this, 0));
        contactAdminRadio.setOnClickListener(new AdminOrShowClickListener(this, 0));
        contactAllRadio.setOnClickListener(new AllOrHideClickListener(this, 0));
        leadNotifyShowRadio.setOnClickListener(new ClickDispatcher(this, 22));
        leadNotifyHideRadio.setOnClickListener(new NoneOrHideClickListener(this, 1));
        inventoryNotifyShowRadio.setOnClickListener(new AdminOrShowClickListener(this, 1));
        inventoryNotifyHideRadio.setOnClickListener(new AllOrHideClickListener(this, 1));
        return view;
    }

}
