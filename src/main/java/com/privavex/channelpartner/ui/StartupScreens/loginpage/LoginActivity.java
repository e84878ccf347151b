/*
 * Collects the phone number, saves it with the selected country, then reads the number's /login
 * record once. Four keys from that record are copied into preferences before handing over to the
 * OTP screen. The order is fixed: validate, save the number, read /login, save or clear the keys,
 * then start LoginOtp and finish. Back press asks for confirmation before exiting.
 */
package com.privavex.channelpartner.ui.StartupScreens.loginpage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.R;
import com.rilixtech.CountryCodePicker;

import app.listeners.MultiDialogClickListener;
import app.notify.MainActivity2;

/**
 * The launcher: takes the country code and mobile number, saves them in the user_information
 * preferences with the number's /login record (cp_id, group_id, role, hidden) and opens LoginOtp,
 * which sends the code to "+" + country_code + phone.
 */
public class LoginActivity extends MainActivity2 {
    public static final int defaultState = 0;
    public CountryCodePicker countryCodePicker;
    public EditText phoneField;
    public Button sendOtpButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        countryCodePicker = findViewById(R.id.ccp);
        phoneField = findViewById(R.id.phone);
        sendOtpButton = findViewById(R.id.send_otp);
        sendOtpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Non-digits are stripped, so "(987) 654-3210" becomes "9876543210" before the
                // length check.
                String phone = phoneField.getText().toString().replaceAll("[^0-9]", "");
                // LoginOtp sends a number shorter than 6 digits back here, so it is refused at once
                if (phone.length() < 6) {
                    phoneField.setError(getString(R.string.login_invalid_phone));
                    return;
                }
                // prefs and editor come from MainActivity2. The number and country are saved
                // before the lookup starts.
                editor = prefs.edit();
                editor.putString("country_code", countryCodePicker.getSelectedCountryCode());
                editor.putString("country_name", countryCodePicker.getSelectedCountryName());
                editor.putString("phone", phone);
                editor.apply();
                // A known number (an earlier login or an invite) signs in to its own group and role;
                // an unknown one keeps no other partner's keys, so LoginOtp creates its organisation.
                FirebaseDatabase.getInstance().getReference("login").child(countryCodePicker.getSelectedCountryCode() + phone)
                        .addListenerForSingleValueEvent(new ValueEventListener() {
                            @Override
                            public void onDataChange(DataSnapshot login) {
                                // The record was read under the country code joined to the digits
                                // with no "+". For example, code 91 and 9876543210 read
                                // /login/919876543210.
                                editor = prefs.edit();
                                // Each key is copied if present and removed if absent, so values
                                // from an earlier login on this device never carry over.
                                // String.valueOf stores numbers and booleans as their text.
                                for (String key : new String[]{"cp_id", "group_id", "role", "hidden"}) {
                                    if (login.child(key).exists()) {
                                        editor.putString(key, String.valueOf(login.child(key).getValue()));
                                    } else {
                                        editor.remove(key);
                                    }
                                }
                                editor.apply();
                                // Started only after the editor is applied, so LoginOtp sees the
                                // new keys. finish keeps the login screen out of the back stack.
                                startActivity(new Intent(LoginActivity.this, LoginOtp.class));
                                finish();
                            }

                            @Override
                            public void onCancelled(DatabaseError databaseError) {

                            }
                        });
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Exit needs confirmation: Yes goes to a MultiDialogClickListener of kind 3, and No only
        // closes the dialog.
        new AlertDialog.Builder(this, R.style.AlertDialogCustom)
                .setTitle("Really Exit?")
                .setMessage("Are you sure you want to exit dwellora?")
                .setCancelable(true)
                .setPositiveButton("Yes", new MultiDialogClickListener(this, 3))
                .setNegativeButton("No", null).show();
    }
}
