/*
 * Invite-user form screen. It presets the country picker from the saved admin country code, then
 * keeps two live Firebase reads. The first is the current channel partner's node, which supplies
 * groupID and status_type and gets the partner id written as group_id when it has none. The second
 * is the whole "login" node, which fills phoneNumbers. The invite button's InviteClickListener
 * receives this activity, so it can reach these public fields once the reads have arrived. The
 * login listener is kept in a field so onDestroy can detach it.
 */
package com.privavex.channelpartner.ui.usermanagement;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.privavex.channelpartner.R;
import com.rilixtech.CountryCodePicker;

import app.notify.MainActivity2;

import app.usermanagement.listeners.InviteClickListener;

import java.util.ArrayList;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class AddUser extends MainActivity2 {

    public EditText name, mobile, email;
    public Spinner role;
    public CountryCodePicker ccp;
    public DatabaseReference mref, cf, lref;
    public String groupID = "", status_type = "";
    public ArrayList<String> phoneNumbers = new ArrayList<>();
    private ValueEventListener login_listener;

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // Back always goes on to UserDetailActivity and finishes this screen, so it is not left on
        // the back stack.
        startActivity(new Intent(AddUser.this, UserDetailActivity.class));
        finish();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_user);
        ccp = findViewById(R.id.user_ccp);
        name = findViewById(R.id.associate_name);
        mobile = findViewById(R.id.associate_phone);
        email = findViewById(R.id.associate_email);
        role = findViewById(R.id.associate_role);
        Button invite = findViewById(R.id.invite);

        String code = prefs.getString("country_code", "91");
        Log.d("admin_country_code", code);

        // Only an all-digit code is parsed, so a stored value such as "+91" leaves the picker at
        // its default instead of throwing NumberFormatException. With nothing saved, "91" is used.
        if (code.matches("[0-9]+")) {
            ccp.setCountryForPhoneCode(Integer.parseInt(code));
        }


        // find a related path in firebase and read the data.
        mref = groupRef.child("channel_partner").child(prefs.getString("cp_id", ""));

        ValueEventListener per_listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.child("group_id").exists()) {
                    groupID = b_2.p(snapshot, "group_id");
                } else {
                    // With no group_id under the partner node, the partner's own id becomes the
                    // group id and is written back, so the next change event finds it.
                    groupID = prefs.getString("cp_id", "");
                    mref.child("group_id").setValue(groupID);
                }

                if (snapshot.child("status_type").exists()) {
                    status_type = b_2.p(snapshot, "status_type");
                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };

        mref.addValueEventListener(per_listener);

        login_listener = new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Every change delivers the whole "login" node, so the list is rebuilt from
                // scratch rather than appended to. Entries without a phone child are skipped.
                phoneNumbers.clear();
                for (DataSnapshot data : snapshot.getChildren()
                ) {
                    if (data.child("phone").exists()) {
                        phoneNumbers.add(data.child("phone").getValue().toString());
                    }

                }

            }

            @Override
            public void onCancelled(DatabaseError error) {

            }
        };

        FirebaseDatabase.getInstance().getReference("login").addValueEventListener(login_listener);


        invite.setOnClickListener(new InviteClickListener(this));
    }

    @Override
    public void onDestroy() {
        // The field is only set part-way through onCreate, so it may still be null here.
        if (login_listener != null) {
            FirebaseDatabase.getInstance().getReference("login").removeEventListener(login_listener);
        }
        super.onDestroy();
    }
}
