/*
 * Composes a message to a lead and records it. The intent supplies the message type, partner name
 * and mobile, the lead, and a prefilled number and text; the partner id comes from preferences. A
 * live listener on groups/<group_id>/customization/messages collects the templates and adds a chip
 * for each one whose type equals the screen's type, each wired to a ClickDispatcher2 holding the
 * listener and its template. sendMessage stores an entry under the partner's history for the given
 * call type, stamps the lead's followup_date, and leaves the screen.
 */
package com.privavex.channelpartner.ui.leadactivity;

import com.google.firebase.database.FirebaseDatabase;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.material.button.MaterialButton;

import app.notify.MainActivity2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.ui.listeners.ClickDispatcher2;

import app.leads2.Lead;
import app.leads2.MessageTemplate;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class MessagingActivity extends MainActivity2 {
    public DatabaseReference Database; // the group node, groups/<group_id>

    /**
     * These empty defaults remain when the intent lacks the "MyClass" extra. In that case type is
     * "" and matches only templates whose type is also empty.
     */
    public String type = "", cp_id2 = "", cp_name = "", cp_mobile = "";
    public EditText mobileNumber, messageContent;
    public com.google.android.material.button.MaterialButton sendMessage;
    public FlexboxLayout templatesFlex;
    public Lead lead = new Lead();
    public ArrayList<MessageTemplate> templates = new ArrayList<>();
    /**
     * Kept so onDestroy removes the very listener instance that was registered.
     */
    private TemplateFormatter templatesListener;
    // Read by the click dispatchers before they act on this screen.
    public static final int UNSET = 0;
    /**
     * The template listener that adds the template chips; each chip's ClickDispatcher2 gets it and
     * fills this screen's message from the template through activity.
     */
    public abstract class TemplateFormatter implements ValueEventListener {
        /**
         * Gives code that holds only the listener a way back to the enclosing screen.
         */
        public final MessagingActivity activity = MessagingActivity.this;
    }

    @Override
    public final void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        Database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));

        setContentView(R.layout.activity_messaging);

        mobileNumber = findViewById(com.privavex.channelpartner.R.id.mobile_number);
        messageContent = findViewById(com.privavex.channelpartner.R.id.message_content);
        sendMessage = findViewById(com.privavex.channelpartner.R.id.send_message);
        templatesFlex = findViewById(com.privavex.channelpartner.R.id.templates_flex);

        cp_id2 = prefs.getString("cp_id", "cp");

        // The other extras are read only when the lead extra is present; otherwise the screen
        // backs out.
        if (getIntent().hasExtra("MyClass")) {
            type = getIntent().getStringExtra("type");
            cp_name = getIntent().getStringExtra("cp_name");
            cp_mobile = getIntent().getStringExtra("cp_mobile");
            mobileNumber.setText(getIntent().getStringExtra("mobile"));
            messageContent.setText(getIntent().getStringExtra("message"));
            lead = (Lead) getIntent().getSerializableExtra("MyClass");
        } else onBackPressed();

        // Load the message templates and show those of this type
        Database.child("customization").child("messages").addValueEventListener(templatesListener = new TemplateFormatter() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                templates.clear();
                for (DataSnapshot ds : snapshot.getChildren()) {
                    // Children without a name child are skipped and never become templates or
                    // chips.
                    if (ds.child("name").exists()) {
                        templates.add(ds.getValue(MessageTemplate.class));
                        Log.d("TAG MSG", String.valueOf(ds.getValue()));
                    }
                }
                for (MessageTemplate i : templates) {
                    // A template gets a chip only when its type equals the intent's type, compared
                    // case-sensitively.
                    if (i.getType().equals(type)) {
                        TextView b = new TextView(MessagingActivity.this);
                        LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        llp.setMargins(5, 5, 5, 5);
                        b.setLayoutParams(llp);
                        b.setText(i.getName());
                        b.setBackground(getResources().getDrawable(R.drawable.a));
                        b.setBackgroundTintList(getResources().getColorStateList(R.color.app_gold));
                        b.setPadding(15, 5, 15, 5);
                        b.setTextSize(14f);
                        b.setTextColor(getResources().getColor(R.color.black));
                        // Each chip gets its own template i, together with this listener rather
                        // than the activity.
                        b.setOnClickListener(new ClickDispatcher2(this, i, 13));
                        templatesFlex.addView(b);
                    }
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });

        sendMessage.setOnClickListener(new com.amplifyframework.devmenu.c(this, 21));
    }

    @Override
    public void onDestroy() {
        if (templatesListener != null) Database.child("customization").child("messages").removeEventListener(templatesListener);
        super.onDestroy();
    }

    /**
     * Appends a footer after two newlines to the current text. The entry stored by sendMessage
     * keeps the text without it.
     */
    public String getSignedMessage() {
        String msg = messageContent.getText().toString();
        msg += "\n\nPowered by Brightnest";
        return msg;
    }

    public void sendMessage(String call_type) {
        HashMap<String, Object> hm = new HashMap<>();
        // Stores seconds since the epoch as a string, e.g. 1700000000123 ms becomes "1700000000".
        // followup_date reads the clock again, so the two values can differ by one second.
        hm.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        hm.put("lead_name", lead.getLead_name());
        hm.put("id", lead.getId());
        hm.put("message", messageContent.getText().toString());
        hm.put("type", call_type);
        hm.put("cp_id", cp_id2);
        hm.put("cp_name", cp_name);
        hm.put("intrested_project", lead.getIntrested_project());
        hm.put("prefered_location", lead.getPrefered_location());
        hm.put("budget", lead.getBudget());
        // followup_date is written only for a lead with an id. The history entry is stored either
        // way, with its id possibly null.
        if (lead.getId() != null) Database.child("lead").child(lead.getId()).child("followup_date").setValue(String.valueOf((System.currentTimeMillis() / 1000)));
        // Store the message under a new key in the channel partner's history
        String databaseName = "channel_partner";
        DatabaseReference ref = Database
                .child("history")
                .child(databaseName)
                .child(cp_id2)
                .child(call_type);
        // push() makes a new, time-ordered unique key on the client, so each send adds an entry
        // instead of overwriting one. requireNonNull throws if no key comes back.
        String key = ref.push().getKey();
        Objects.requireNonNull(key);
        ref.child(key).setValue(hm);
        // Both writes are started but not awaited before the screen backs out.
        onBackPressed();
    }

}
