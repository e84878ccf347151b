/*
 * Displays one lead, chosen by the "id" intent extra, in a tabbed pager and lets the user change
 * its status from a spinner. onCreate reads the group's status labels and the channel partner's
 * contact, company and address once. It then keeps a live listener on the lead node that refills
 * the header views, resets statusChangeAllowed and reruns the status reads on every change. The
 * public fields are shared state: StatusSpinnerListener, StatusChangeDialogListener and
 * StatusListWriter reach leadRef, statusSpinner, statusLabels and statusChangeAllowed through this
 * activity. onDestroy detaches the lead listener.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.FirebaseDatabase;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.media.b_2;
import android.text.format.DateFormat;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import app.constants.ProfilePagerAdapter;
import app.lead.listeners.LeadMenuClickListener;
import app.lead.listeners.StatusListCallback;
import app.lead.listeners.StatusSpinnerBinder;
import app.lead.listeners.TouchFlagListener;
import app.lead.listeners.WhatsAppClickListener;
import app.notify.MainActivity2;
import app.notify.StringListAdapter;
import app.ui.listeners.ClickActionListener;

import com.privavex.channelpartner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Objects;

public class ActivityLeadDetails extends MainActivity2 {
    public DatabaseReference database; // the group node, groups/<group_id>

    public FloatingActionButton fabLead;
    public ViewPager viewPager;
    public RelativeLayout fabContent;
    public LinearLayout fabContentIcons;
    public ImageView callIcon,smsIcon,whatsappIcon,mediaIcon;
    public DatabaseReference leadRef;
    public TextView followupDateView,prefTypeView,leadNameView;
    /**
     * The contact, company and address fields start empty and are filled only when the channel
     * partner read completes, so any reader before then sees empty strings.
     */
    public String leadId,leadName,mobile, contactName = "", companyName = "",address = "";
    public StringListAdapter statusAdapter;
    public ArrayList<String> statusNames = new ArrayList<>();
    public Spinner statusSpinner;
    /**
     * Starts null and is set to false on each lead update. StatusSpinnerListener unboxes it, so it
     * must hold a value before the first selection event reaches that listener. That listener
     * opens its confirmation dialog only while this is true.
     */
    public Boolean statusChangeAllowed;
    /**
     * Status names from the group's customization, in the order the snapshot returns them;
     * StatusListWriter reads this list from index 2 upward.
     */
    public ArrayList<String> statusLabels = new ArrayList<>();
    public static final int initialIndex = 0;
    public String preferredType;
    public Boolean statusFlagFalse = false;
    /**
     * Kept so onDestroy can detach the same listener instance it registered.
     */
    private ValueEventListener leadListener;

    @Override
    public final void onBackPressed() {
        // Other tabs return to the first tab; the superclass back handling runs only from the
        // first tab.
        if (viewPager.getCurrentItem() != initialIndex) {
            viewPager.setCurrentItem(initialIndex);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        // Without detaching, the lead listener would keep firing after the activity is gone and
        // would keep writing to its views.
        if (leadRef != null && leadListener != null) {
            leadRef.removeEventListener(leadListener);
        }
        super.onDestroy();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to the path segment "undefined" when no group_id is stored, so a reference is
        // still built.
        database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_lead_details);

        // Set up the ViewPager with the tab adapter.
        ProfilePagerAdapter profilePagerAdapter = new ProfilePagerAdapter(ActivityLeadDetails.this, getSupportFragmentManager());
        viewPager = findViewById(R.id.view_pager);
        viewPager.setAdapter(profilePagerAdapter);

        TabLayout tabs = findViewById(R.id.tabs);
        tabs.setupWithViewPager(viewPager);

        // One-time read: statusLabels stays empty until it arrives, and this listener never
        // refreshes it, although the lead listener reruns a status read of its own.
        groupRef.child("customization").child("lead_status").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                statusLabels.clear();
                for (DataSnapshot child : dataSnapshot.child("status_list").getChildren()) {
                    android.support.v4.media.a_2.t(child, "name", statusLabels);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        callIcon = findViewById(R.id.call);
        smsIcon = findViewById(R.id.sms);
        mediaIcon = findViewById(R.id.media);
        whatsappIcon = findViewById(R.id.whatsapp);
        fabContent = findViewById(R.id.fab_content);
        fabContentIcons = findViewById(R.id.fab_content_icons);
        fabLead = findViewById(R.id.fab_lead);
        fabLead.setImageResource(R.drawable.ic_more);

        // Fades both FAB panels to fully transparent over 3 ms, so the menu starts hidden while
        // its views stay in the layout.
        fabContentIcons.animate().alpha(0).setDuration(3);
        fabContent.animate().alpha(0).setDuration(3);

        fabLead.setOnClickListener(new LeadMenuClickListener(
                ActivityLeadDetails.this, 0));

        statusSpinner = findViewById(R.id.lead_status);
        leadNameView = findViewById(R.id.lead_name_detail);
        prefTypeView = findViewById(R.id.lead_pref_type);
        followupDateView = findViewById(R.id.lead_followup_date);
        ImageButton editLeadButton = findViewById(R.id.editbtn);

        editLeadButton.setOnClickListener(new WhatsAppClickListener(
                ActivityLeadDetails.this, 0));

        DatabaseReference cpdatabaseref = groupRef.child("channel_partner").child(prefs.getString("cp_id", ""));
        cpdatabaseref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // If company_name is present, contact_person and company_name are used; otherwise
                // name is used. If neither exists, contactName is built from "+" and the stored
                // cp_id, which defaults to "cp".
                if (dataSnapshot.child("company_name").exists()){
                    contactName = b_2.p(dataSnapshot, "contact_person");

                    companyName = b_2.p(dataSnapshot, "company_name");
                }
                else if (dataSnapshot.child("name").exists()){
                    contactName = b_2.p(dataSnapshot, "name");
                }
                else {
                    contactName = b_2.h("+").append(prefs.getString("cp_id", "cp")).toString();
                }
                // address keeps its empty default when the partner has none.
                if (dataSnapshot.child("address").exists()){
                    address = b_2.p(dataSnapshot, "address");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

        Intent i = getIntent();
        leadId = i.getStringExtra("id");

        leadRef = groupRef.child("lead").child(leadId);
        statusAdapter = new StringListAdapter(getApplicationContext(), statusNames);
        statusSpinner.setAdapter(statusAdapter);
        // This is a persistent listener, so every change to the lead reruns the body and reads the
        // status list and lead once more each time.
        leadListener = leadRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // mobile acts as the presence check: a snapshot without it, such as a removed
                // lead, leaves every view and click handler as it was.
                if (dataSnapshot.child("mobile").exists()) {
                    mobile = b_2.p(dataSnapshot, "mobile");
                    // followup_date is stored in epoch seconds
                    Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
                    // followup_date must exist whenever mobile does, because it is read and parsed
                    // without a check. Multiplying by the long 1000L keeps the result in long
                    // range, e.g. 1700000000 seconds becomes 1700000000000 ms.
                    calendar.setTimeInMillis(Long.parseLong(dataSnapshot.child("followup_date").getValue().toString()) * 1000L);
                    followupDateView.setText(DateFormat.format("dd MMM yy", calendar).toString());
                    leadNameView.setText(dataSnapshot.child("lead_name").getValue().toString());
                    leadName = b_2.p(dataSnapshot, "lead_name");
                    // requireNonNull makes a missing prefered_type throw here rather than later.
                    preferredType = Objects.requireNonNull(dataSnapshot.child("prefered_type").getValue()).toString();
                    // Capitalizes the first letter and lowercases the rest, e.g. "rENTAL" becomes
                    // "Rental". An empty or one-character value leaves the view's previous text in
                    // place.
                    if (!preferredType.equals("") && preferredType.length() > 1) {
                        prefTypeView.setText(preferredType.substring(0, 1).toUpperCase() + preferredType.substring(1).toLowerCase());
                    }
                    // Reset on every lead update, before the two reads below, which keeps
                    // StatusSpinnerListener from prompting until something sets the flag true
                    // again; nothing in this file does so.
                    statusChangeAllowed = false;
                    // Both reads receive the activity itself, so their callbacks work on its
                    // shared fields, and each lead change queues a fresh pair of reads.
                    groupRef.child("customization").child("lead_status").addListenerForSingleValueEvent(new StatusListCallback(
                            ActivityLeadDetails.this));

                    leadRef.addListenerForSingleValueEvent(new StatusSpinnerBinder(
                            ActivityLeadDetails.this));

                    // The icon handlers are recreated on every lead update, so each new listener
                    // replaces the previous one on that icon.
                    callIcon.setOnClickListener(new com.amplifyframework.devmenu.a_2(
                            ActivityLeadDetails.this, 10));
                    smsIcon.setOnClickListener(new LeadMenuClickListener(
                            ActivityLeadDetails.this, 1));
                    whatsappIcon.setOnClickListener(new WhatsAppClickListener(
                            ActivityLeadDetails.this, 1));
                    mediaIcon.setOnClickListener(new ClickActionListener(
                            ActivityLeadDetails.this, 10));
                    preferredType.equals("");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
        // Both spinner listeners hold this activity; the selection listener decides whether to
        // prompt by reading statusChangeAllowed.
        statusSpinner.setOnTouchListener(new TouchFlagListener(
                ActivityLeadDetails.this, 0));
        statusSpinner.setOnItemSelectedListener(new StatusSpinnerListener(
                ActivityLeadDetails.this));
    }
}
