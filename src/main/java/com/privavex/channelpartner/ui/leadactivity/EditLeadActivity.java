/*
 * Opens an existing lead of the user's group for editing. It points at
 * groups/<group_id>/lead/<id>, taking the id from the intent, reads that record once and fills the
 * name, email and up to three phone fields. Each phone field whose stored value is a digit string
 * longer than ten characters goes through stripCountryCode with its own picker, so all three
 * pickers are first set from the country code saved in preferences. The save button and the
 * add-another-mobile text get their listeners in onCreate, and the save listener receives the same
 * lead reference and id as the read.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.FirebaseDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.rilixtech.CountryCodePicker;

import app.notify.MainActivity2;

import app.ui.listeners.ClickDispatcher;
import app.ui.listeners.DialogActionClickListener;

import app.leads2.Lead;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class EditLeadActivity extends MainActivity2 {
    public DatabaseReference Database; // the group node, groups/<group_id>

    public EditText nameInput,emailInput,mobileInput,altMobileInput,whatsappMobileInput;
    public CountryCodePicker countryCodePicker,altCountryCodePicker,whatsappCountryCodePicker;
    public TextView addAnotherMobileText,primaryText,secondaryText;
    public Spinner secondarySpinner;
    public LinearLayout altLayout,whatsappLayout;
    /**
     * Starts as an empty Lead so the field is not null before the single read replaces it with the
     * stored record.
     */
    public Lead lead = new Lead();


    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));

        setContentView(R.layout.activity_edit_lead);

        nameInput = findViewById(R.id.leadName);
        emailInput = findViewById(R.id.leadEmail);
        mobileInput = findViewById(R.id.leadMobile);
        countryCodePicker = findViewById(R.id.ccp);
        altCountryCodePicker = findViewById(R.id.alt_ccp);
        whatsappCountryCodePicker = findViewById(R.id.whatsapp_ccp);
        Button btnPost = findViewById(R.id.btn_edit_lead);
        addAnotherMobileText = findViewById(R.id.add_another_mobile);
        secondarySpinner = findViewById(R.id.secondary_spinner);
        primaryText =  findViewById(R.id.primary_txt);
        secondaryText = findViewById(R.id.secondary_txt);
        altLayout = findViewById(R.id.alt_layout);
        whatsappLayout = findViewById(R.id.whatsapp_layout);
        altMobileInput = findViewById(R.id.alt_mobile);
        whatsappMobileInput = findViewById(R.id.whatsapp_mobile);
        String countryCode = prefs.getString("country_code", "91");
        Log.d("admin_country_code",countryCode);
        // Only an all-digit preference is parsed. The default "91" sets code 91 on all three
        // pickers, while a value such as "+91" fails the match and leaves the pickers unchanged.
        if (countryCode.matches("[0-9]+")) {
            countryCodePicker.setCountryForPhoneCode(Integer.parseInt(countryCode));
            altCountryCodePicker.setCountryForPhoneCode(Integer.parseInt(countryCode));
            whatsappCountryCodePicker.setCountryForPhoneCode(Integer.parseInt(countryCode));
        }

        String id = getIntent().getStringExtra("id");
        // The save listener and the one-time read below share this reference, so both act on the
        // same record.
        DatabaseReference databaseReference = Database.child("lead").child(id);

        // The save listener is attached before the read completes, so it can receive a click while
        // the form is still empty.
        btnPost.setOnClickListener(new DialogActionClickListener(this,databaseReference,id,6));

        // Load the lead and fill in the form
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {

                    Lead loaded = dataSnapshot.getValue(Lead.class);
                    // A missing record deserializes to null, and the screen then closes instead of
                    // showing an empty form.
                    if (loaded == null) {
                        finish();
                        return;
                    }
                    // From here on, the loaded record replaces the placeholder Lead for the rest
                    // of the screen.
                    lead = loaded;
                    nameInput.setText(lead.lead_name);
                    emailInput.setText(lead.email);
                    // Eleven or more digits, e.g. "919876543210" (12), go through stripCountryCode
                    // with the primary picker. "9876543210" (exactly 10) or anything containing
                    // '+' or spaces is shown exactly as stored.
                    if (lead.mobile.length() > 10 && lead.mobile.matches("[0-9]+")) {
                        mobileInput.setText(stripCountryCode(lead.mobile,countryCodePicker));
                    } else {
                        mobileInput.setText(lead.mobile);
                    }
                    // A long all-digit alternate number also reveals the primary label and the
                    // alternate row. Otherwise their visibility is left as the layout has it.
                    if (lead.alt_mobile.length() > 10 && lead.alt_mobile.matches("[0-9]+")) {
                        primaryText.setVisibility(View.VISIBLE);
                        altLayout.setVisibility(View.VISIBLE);
                        altMobileInput.setText(stripCountryCode(lead.alt_mobile,altCountryCodePicker));

                    } else {
                        altMobileInput.setText(lead.alt_mobile);
                    }

                    // A long all-digit WhatsApp number opens the whole second-number section. The
                    // alternate row is forced visible too, and the add-another text and secondary
                    // spinner are swapped for the secondary label.
                    if (lead.whatsapp.length() > 10 && lead.whatsapp.matches("[0-9]+")) {
                        addAnotherMobileText.setVisibility(View.GONE);
                        primaryText.setVisibility(View.VISIBLE);
                        altLayout.setVisibility(View.VISIBLE);
                        secondarySpinner.setVisibility(View.GONE);
                        secondaryText.setVisibility(View.VISIBLE);
                        whatsappLayout.setVisibility(View.VISIBLE);
                        whatsappMobileInput.setText(stripCountryCode(lead.whatsapp,whatsappCountryCodePicker));

                    } else {
                        whatsappMobileInput.setText(lead.whatsapp);
                    }

            }
            @Override
            public void onCancelled(DatabaseError databaseError) { }
        });

        // The read's callback arrives after onCreate returns, so this listener is registered
        // before the form is filled.
        addAnotherMobileText.setOnClickListener(new ClickDispatcher(this, 12));
   }


}
