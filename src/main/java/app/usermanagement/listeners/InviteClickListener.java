/*
 * Turns the add-user form into two database records for a new member. The click reads the form
 * fields and stops with a toast on a missing name, a malformed number or a number already in
 * AddUser.phoneNumbers. Otherwise it builds a login map, copies it into a larger partner map and
 * writes both under the same key. It then starts a one-time read of AddUser.mref, handled by
 * OnboardSuccessCallback, and moves to UserDetailActivity, finishing AddUser so back does not
 * return to the filled form.
 */
package app.usermanagement.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.google.firebase.database.FirebaseDatabase;
import com.privavex.channelpartner.ui.usermanagement.AddUser;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The add-user screen's "Invite" button: checks the entered name and number, refuses a number
 * that already has a login, then creates the user's login record and partner record in the
 * inviter's group, asks for the onboarding mail (OnboardSuccessCallback) and returns to the user
 * list.
 */
public final class InviteClickListener implements View.OnClickListener {
    public final AddUser addUser;

    public InviteClickListener(AddUser addUser) {
        this.addUser = addUser;
    }

    @Override
    public final void onClick(View view) {
        String name = addUser.name.getText().toString().trim();
        String phone = addUser.mobile.getText().toString().trim();
        String email = addUser.email.getText().toString().trim();
        String countryCode = addUser.ccp.getSelectedCountryCode();
        // The number must be 6 to 15 ASCII digits and nothing else, checked after trimming: 123456
        // passes, while 12345 and 12 345 fail.
        if (name.isEmpty() || !phone.matches("[0-9]{6,15}")) {
            Toast.makeText(addUser, "Enter a name and a valid mobile number", Toast.LENGTH_SHORT).show();
            return;
        }
        if (addUser.phoneNumbers.contains(phone)) {
            Toast.makeText(addUser, "This number is already registered", Toast.LENGTH_SHORT).show();
            return;
        }
        // The record key joins the chosen country code and the number with no separator, so 44 and
        // 123456 give 44123456; setValue under a key that already exists replaces that record.
        String cpId = countryCode + phone;
        // With nothing selected in the role spinner, the new member gets the role user.
        String role = addUser.role.getSelectedItem() == null ? "user" : addUser.role.getSelectedItem().toString();
        // The stored group_id wins, and AddUser.groupID is used only when that preference is
        // absent.
        String groupId = addUser.prefs.getString("group_id", addUser.groupID);
        // Seconds since the epoch, stored as a string like the other flags.
        String now = String.valueOf(System.currentTimeMillis() / 1000);

        Map<String, Object> login = new HashMap<>();
        login.put("phone", phone);
        login.put("country_code", countryCode);
        login.put("cp_id", cpId);
        login.put("role", role);
        login.put("group_id", groupId);
        login.put("hidden", "0");
        login.put("signup_status", "1");
        login.put("first_timestamp", now);
        FirebaseDatabase.getInstance().getReference("login").child(cpId).setValue(login);

        // The partner record starts as a copy of every login field, so both share phone, role,
        // group and timestamp, and then adds the profile fields; email may be empty because it is
        // never checked.
        Map<String, Object> partner = new HashMap<>(login);
        partner.put("name", name);
        partner.put("contact_person", name);
        partner.put("email", email);
        partner.put("main_mobile", phone);
        partner.put("main_country_code", countryCode);
        partner.put("activate", "Activate");
        partner.put("invited_by", addUser.prefs.getString("cp_id", ""));
        // The partner goes under channel_partner of AddUser.groupRef, keyed by the same cpId as
        // the login.
        addUser.groupRef.child("channel_partner").child(cpId).setValue(partner);

        // The onboarding mail carries the inviting partner's logo.
        addUser.mref.addListenerForSingleValueEvent(new OnboardSuccessCallback(addUser));
        Toast.makeText(addUser, "User Invited Successfully", Toast.LENGTH_SHORT).show();
        addUser.startActivity(new Intent(addUser, UserDetailActivity.class));
        addUser.finish();
    }
}
