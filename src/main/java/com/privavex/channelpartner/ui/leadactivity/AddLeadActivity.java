/*
 * Collects a new lead's name, phone numbers and email, and saves the lead as a new child of the
 * group's lead node. onCreate binds the form and presets the three country pickers from the stored
 * country_code. It also loads the cached lead list from preferences for duplicate checks, keeps a
 * live listener on this partner's node for the names used in the welcome mail, and marks the main
 * mobile field by its length. saveLead checks the entered number against that cache, writes the
 * Lead, sends a confirmation and a welcome mail, then opens ActivityLeadDetails3 for the new key
 * and finishes. onDestroy removes the partner listener.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import app.leads2.Lead;
import app.notify.LeadMailSender;
import app.notify.MainActivity2;
import app.ui.listeners.ClickDispatcher;

import com.privavex.channelpartner.R;
import com.rilixtech.CountryCodePicker;

import com.google.gson.Gson;
import androidx.core.content.ContextCompat;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Objects;

public class AddLeadActivity extends MainActivity2 {
    public EditText leadNameInput,leadMobileInput,altMobileInput,whatsappMobileInput,emailInput;
    public Button addLeadButton,addMoreDetailsButton;
    public TextView addAnotherMobileLink,primaryLabel,secondaryLabel;
    public ProgressBar progressBar;
    /**
     * contactName and companyName stay null until the partner listener first fires; string
     * concatenation in saveLead would then render them as "null".
     */
    public String contactName,leadKey,companyName;
    public Spinner secondarySpinner;
    public LinearLayout altLayout,whatsappLayout;
    public CountryCodePicker leadCountryCode,whatsappCountryCode,altCountryCode;
    /**
     * Set to true at the start of each saveLead call, and set back to true after a rejected save.
     */
    public Boolean isUnique = true;
    /**
     * Leads cached in preferences; only their mobile values are used, compared as whole strings.
     */
    public ArrayList<Lead> allLeadsList = new ArrayList<>();
    private ValueEventListener partnerListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_lead);

        addLeadButton = findViewById(R.id.add_lead);
        leadNameInput = findViewById(R.id.leadName);
        leadMobileInput = findViewById(R.id.leadMobile);
        altMobileInput =  findViewById(R.id.alt_mobile);
        whatsappMobileInput = findViewById(R.id.whatsapp_mobile);
        leadCountryCode = findViewById(R.id.leadCCP);
        altCountryCode = findViewById(R.id.alt_ccp);
        whatsappCountryCode = findViewById(R.id.whatsapp_ccp);
        emailInput = findViewById(R.id.leadEmail);
        EditText leadProjectInput = findViewById(R.id.leadPropertyConfig);
        EditText leadBudgetInput = findViewById(R.id.leadBudget);
        EditText leadInterestedIn = findViewById(R.id.leadIntrestedProject);
        EditText leadPrefInput = findViewById(R.id.leadPreferedLocation);
        addMoreDetailsButton = findViewById(R.id.add_more_details);
        progressBar = findViewById(R.id.add_lead_progress);
        addAnotherMobileLink = findViewById(R.id.add_another_mobile);
        secondarySpinner = findViewById(R.id.secondary_spinner);
        primaryLabel = findViewById(R.id.primary_txt);
        secondaryLabel = findViewById(R.id.secondary_txt);
        altLayout = findViewById(R.id.alt_layout);
        whatsappLayout = findViewById(R.id.whatsapp_layout);

        String country_code = prefs.getString("country_code","91");
        Log.d("admin_country_code",country_code);
        // Digits only: "91" sets all three pickers to code 91, while "+91" fails the match and
        // leaves each picker at its default.
        if (country_code.matches("[0-9]+")){
            leadCountryCode.setCountryForPhoneCode(Integer.parseInt(country_code));
            altCountryCode.setCountryForPhoneCode(Integer.parseInt(country_code));
            whatsappCountryCode.setCountryForPhoneCode(Integer.parseInt(country_code));
        }

        String allLeadsJson = prefs.getString("lead_detail_object", "");
        if (!Objects.equals(allLeadsJson, "")) {
            // Gson parses the cached JSON as a Lead array. JSON null elements become null entries
            // and are removed, so the mobile loop in saveLead never dereferences null. The list is
            // then ordered with Lead.TimeDes, which does not affect the duplicate check because
            // every entry is visited.
            allLeadsList = new ArrayList<Lead>(Arrays.asList(new Gson().fromJson(allLeadsJson,Lead[].class)));
            allLeadsList.removeAll(Collections.singleton(null));
            Collections.sort(allLeadsList, Lead.TimeDes);
        }


        // A persistent listener, stored in partnerListener so onDestroy can detach it; later edits
        // to the partner node update the names before the next save.
        groupRef.child("channel_partner").child(prefs.getString("cp_id","")).addValueEventListener(partnerListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // contact_person wins over name. When neither exists, contactName keeps its
                // previous value, and companyName changes only when company_name exists.
                if (dataSnapshot.child("contact_person").exists()){
                    contactName = b_2.g(dataSnapshot, "contact_person");
                }
                else if (dataSnapshot.child("name").exists()){
                    contactName = b_2.g(dataSnapshot, "name");
                }
                if (dataSnapshot.child("company_name").exists()){
                    companyName = b_2.g(dataSnapshot, "company_name");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

         addAnotherMobileLink.setOnClickListener(new com.amplifyframework.devmenu.a_2(
                 this, 14));

         progressBar.setVisibility(View.GONE);

        addLeadButton.setOnClickListener(new ClickDispatcher(this,11));

       addMoreDetailsButton.setOnClickListener(new com.amplifyframework.devmenu.c(
               this, 18));

        leadMobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The range is 6 to 14 characters inclusive and counts whatever was typed: 10
                // characters show a green check, while 5 or 15 show a red dot.
                if (6 <= leadMobileInput.length() && leadMobileInput.length() <= 14){
                    leadMobileInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_check, 0);
                    // getCompoundDrawables returns the left, top, right and bottom slots, and only
                    // the right one was set, so the null check skips the empty slots before
                    // tinting.
                    for (Drawable drawable : leadMobileInput.getCompoundDrawables()) {
                        if (drawable != null) {
                            drawable.setColorFilter(new
                                    PorterDuffColorFilter(ContextCompat.getColor(leadMobileInput.getContext(), R.color.green), PorterDuff.Mode.SRC_IN));
                        }
                    }
                }
                else {
                    leadMobileInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_dot, 0);
                    for (Drawable drawable : leadMobileInput.getCompoundDrawables()) {
                        if (drawable != null) {
                            drawable.setColorFilter(new
                                    PorterDuffColorFilter(ContextCompat.getColor(leadMobileInput.getContext(), R.color.red), PorterDuff.Mode.SRC_IN));
                        }
                    }
                }
            }
        });
    }

    /**
     * Builds the full number from the main picker and field, and rejects it if any cached lead
     * already has it. Otherwise it writes a new Lead and moves to the detail screen; on a
     * duplicate the form stays open.
     */
    public final void saveLead(){
        isUnique = true;
        for (Lead lead : allLeadsList){
            if (lead.mobile != null && !lead.mobile.equals("")){
                // This is an exact string match of code plus digits. Picker 91 with input
                // 9876543210 gives "919876543210", which equals only a stored mobile written the
                // same way, with no "+" or spaces.
                if (lead.mobile.equals(leadCountryCode.getSelectedCountryCode() + leadMobileInput.getText().toString())){
                    isUnique = false;
                }
            }
        }
        if (isUnique){
            // Reference to the lead list
            DatabaseReference myRootRef = groupRef.child("lead");
             // A push key gives the new lead a unique child name. If none comes back, a key built
             // from "lead" and a second push key is used instead.
             leadKey = myRootRef.push().getKey();
            if (leadKey == null || leadKey.equals("")){
                leadKey = b_2.h("lead").append(myRootRef.push().getKey()).toString();
            }
            String lead_name = leadNameInput.getText().toString();
            String email = emailInput.getText().toString();
            Boolean result = false;
            String altNumber = "";
            String whatsapp_number = "";

            // The alternate number is kept only when its field has text and the spinner reads
            // "Alternate" or is hidden. For example, a visible spinner on "Whatsapp" with
            // alternate text gives an empty altNumber.
            if (!altMobileInput.getText().toString().equals("") || !altMobileInput.getText().toString().equals(""))
            {
                if (secondarySpinner.getSelectedItem().toString().equals("Alternate") || secondarySpinner.getVisibility() == View.GONE) {
                    altNumber = altCountryCode.getSelectedCountryCode() + altMobileInput.getText().toString();
                }
            }
            // A number typed into whatsappMobileInput wins. Otherwise, a spinner set to "Whatsapp"
            // makes the alternate picker and field supply whatsapp_number.
            if (!whatsappMobileInput.getText().toString().equals("")){
                whatsapp_number = whatsappCountryCode.getSelectedCountryCode() + whatsappMobileInput.getText().toString();
            }
            else{

                if(secondarySpinner.getSelectedItem().toString().equals("Whatsapp")){
                whatsapp_number = altCountryCode.getSelectedCountryCode() + altMobileInput.getText().toString();
            }
        }

            String timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
            String firstTimeStamp = String.valueOf(System.currentTimeMillis() / 1000);


                // The mobile passed here is built exactly as in the duplicate check, so the same
                // input would match this lead once it appears in the cached list.
                Lead lead = new Lead("", "", "", "", email, timeStamp, firstTimeStamp, "0", leadKey, "", lead_name, leadCountryCode.getSelectedCountryCode() + leadMobileInput.getText().toString(), altNumber, whatsapp_number, "", "", "", "", "", "0", "Fresh Lead", leadNameInput.getText().toString(), "", "", new HashMap<String, Object>(), null, null, "", "", "", result, false, "", prefs.getString("cp_id", ""), "", "", "");
                lead.setCp_id(cpId);
                // setValue runs asynchronously, so the toast, mails and navigation below go ahead
                // without waiting for the write to finish.
                myRootRef.child(leadKey).setValue(lead);
                Toast.makeText(getApplicationContext(), "Leads Added Successfully!", Toast.LENGTH_SHORT).show();
                sendEmailUpdate("You have successfully added a lead.");

                String signature = "<br><br>Happy Home buying!<br><br>Sent via leadsapp.example<br>";
                String tempContentMail  = "Hello "+ lead.getLead_name() +",<br>"
                        +"Greetings from "+ companyName +"!<br>"+
                        "We are excited to have you onboard as one of our esteemed customers.<br>"+
                        "As property consultants, we are committed to deliver the best services in finding a home for you.<br>"+
                        "We ensure to take part in your entire home buying journey!<br><br>"+
                        "Regards,<br>"+
                        contactName+"<br>"+
                        companyName+signature;
                String tempSubjectMail = companyName + " welcomes you onboard!";

                myRootRef = groupRef.child("channel_partner");
                // One read of the channel_partner node hands the lead, the mail body and the
                // subject to LeadMailSender.
                myRootRef.addListenerForSingleValueEvent(new LeadMailSender(AddLeadActivity.this,lead,tempContentMail,tempSubjectMail));

                progressBar.setVisibility(View.GONE);

                // The new key goes to ActivityLeadDetails3 as "id", and finish() closes the form
                // so Back does not return to it.
                Intent intent = new Intent(getApplicationContext(), ActivityLeadDetails3.class);
                intent.putExtra("id", leadKey);
                startActivity(intent);
                AddLeadActivity.this.finish();
            }
            else{
                    // On a duplicate nothing is written; the add button reappears and the progress
                    // bar hides, so the user can correct the number and retry.
                    showErrorSnackbar("Mobile number already added");
                    isUnique = true;
                    addLeadButton.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDestroy() {
        // Detaches from the same path it attached to, rebuilt from the stored cp_id.
        if (partnerListener != null)
            groupRef.child("channel_partner").child(prefs.getString("cp_id","")).removeEventListener(partnerListener);
        super.onDestroy();
    }
}
