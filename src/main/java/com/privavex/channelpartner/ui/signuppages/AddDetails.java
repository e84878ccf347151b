/*
 * Checks the entered name and e-mail, then writes the name, e-mail and company as three separate
 * children of the partner's node. It also stores the name in preferences as cp_name and passes the
 * same click on to a ClickDispatcher to move on. Nothing is written when validation fails.
 */
package com.privavex.channelpartner.ui.signuppages;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.firebase.database.DatabaseReference;
import com.privavex.channelpartner.R;

import app.notify.MainActivity2;
import app.ui.listeners.ClickDispatcher;

/**
 * After the sign-up code: the partner's name, e-mail and company, saved on the partner's node
 * (channel_partner/<cp_id>); continue then opens WelcomeActivity (ClickDispatcher kind 24).
 */
public class AddDetails extends MainActivity2 {
    public static final int DEFAULT_VALUE = 0;
    public EditText nameField, emailField, companyField;
    public Button continueButton;
    public DatabaseReference databaseRef;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_details);
        nameField = findViewById(R.id.add_details_name);
        emailField = findViewById(R.id.add_details_email);
        companyField = findViewById(R.id.add_details_company);
        continueButton = findViewById(R.id.add_details_continue);
        databaseRef = groupRef.child("channel_partner").child(prefs.getString("cp_id", ""));
        // One dispatcher is made up front and reused for every successful tap.
        final ClickDispatcher next = new ClickDispatcher(this, 24);
        continueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = nameField.getText().toString().trim();
                String email = emailField.getText().toString().trim();
                if (name.equals("")) {
                    nameField.setError("Enter your name");
                    return;
                }
                // The e-mail may be left empty; only a non-empty e-mail must match emailRegex.
                if (!email.equals("") && !email.matches(emailRegex)) {
                    emailField.setError("Enter a valid e-mail");
                    return;
                }
                // Each field is its own write; the company is stored trimmed and may be empty.
                databaseRef.child("name").setValue(name);
                databaseRef.child("email").setValue(email);
                databaseRef.child("company_name").setValue(companyField.getText().toString().trim());
                // apply writes the preference in the background without blocking the tap.
                editor = prefs.edit();
                editor.putString("cp_name", name);
                editor.apply();
                // Moving on happens at once, without waiting for the database writes to finish.
                next.onClick(v);
            }
        });
    }
}
