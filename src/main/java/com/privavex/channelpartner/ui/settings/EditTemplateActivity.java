/*
 * Loads any template passed in into the name box, the message box and the type spinner, builds a
 * tappable chip for each placeholder, and on save writes the whole template back. The template id
 * decides where it goes: an existing id overwrites that node, and a missing one gets a fresh push
 * key. All writes go through messagesRef, which onCreate sets once from groupRef.
 */
package com.privavex.channelpartner.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DatabaseReference;
import com.privavex.channelpartner.R;

import app.integration.ui.ScrollGuardTouchListener;
import app.leads2.MessageTemplate;
import app.notify.MainActivity2;
import app.ui.listeners.ClickDispatcher2;

/**
 * Edits one SMS or WhatsApp message template of customization/messages (the "Template" settings
 * tab). The extras id, name, type and format open an existing template; without an id a new one
 * is made. The token chips insert the #placeholders MessagingActivity fills in (ClickDispatcher2
 * kind 20 puts them at the cursor of formatText).
 */
public class EditTemplateActivity extends MainActivity2 {
    public static final int INIT_MARKER = 0;
    /** Template types, as MessagingActivity and the WhatsApp actions compare them. */
    public static final String[] TYPES = {"sms", "whatsapp"};
    /** The placeholders MessagingActivity replaces before sending. */
    public static final String[] TOKENS = {"#name", "#mobile", "#email", "#budget", "#project", "#place", "#config", "#source", "#location", "#myname", "#mymobile"};

    public EditText nameText, formatText;
    public Spinner typeSpinner;
    public LinearLayout tokenLayout;
    public Button saveButton;
    public DatabaseReference messagesRef;
    public String templateId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_template);
        nameText = findViewById(R.id.edit_template_name);
        formatText = findViewById(R.id.edit_template_format);
        typeSpinner = findViewById(R.id.edit_template_type);
        tokenLayout = findViewById(R.id.edit_template_tokens);
        saveButton = findViewById(R.id.edit_template_save);

        messagesRef = groupRef.child("customization").child("messages");
        typeSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, TYPES));

        // A null id here means a new template; saveTemplate fills it in when the user saves.
        templateId = getIntent().getStringExtra("id");
        if (getIntent().hasExtra("name")) nameText.setText(getIntent().getStringExtra("name"));
        if (getIntent().hasExtra("format")) formatText.setText(getIntent().getStringExtra("format"));
        // The stored type string is handed to findSpinnerPosition to choose the spinner row.
        if (getIntent().hasExtra("type")) typeSpinner.setSelection(findSpinnerPosition(typeSpinner, getIntent().getStringExtra("type")));

        // The text box scrolls on its own inside the page's ScrollView.
        formatText.setOnTouchListener(ScrollGuardTouchListener.instance);
        // Chips are added in TOKENS order; each ClickDispatcher2 carries its own token, so a tap
        // inserts exactly that text.
        for (String token : TOKENS) {
            TextView chip = new TextView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins and padding are given in raw pixels, so the chip spacing does not scale with
            // screen density.
            params.setMargins(5, 5, 5, 5);
            chip.setLayoutParams(params);
            chip.setText(token);
            chip.setBackground(getResources().getDrawable(R.drawable.a));
            chip.setBackgroundTintList(getResources().getColorStateList(R.color.app_gold));
            chip.setPadding(15, 5, 15, 5);
            chip.setTextColor(getResources().getColor(R.color.black));
            chip.setOnClickListener(new ClickDispatcher2(this, token, 20));
            tokenLayout.addView(chip);
        }
        // Save runs saveTemplate, which leaves the screen open with an error on the field when
        // validation fails.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTemplate();
            }
        });
    }

    /**
     * Writes the template under customization/messages/<id> (a new push key for a new template)
     * and closes the editor.
     */
    public void saveTemplate() {
        // The name is trimmed both for the check and for storage; the message is trimmed only for
        // the check, so its own spaces and line breaks are kept.
        String name = nameText.getText().toString().trim();
        String format = formatText.getText().toString();
        if (name.equals("")) {
            nameText.setError("Enter a name");
            return;
        }
        if (format.trim().equals("")) {
            formatText.setError("Enter the message");
            return;
        }
        // Only a template without an id gets a new push key; editing an existing template keeps
        // its node.
        if (templateId == null || templateId.equals("")) {
            templateId = messagesRef.push().getKey();
        }
        // The type stored is the spinner's selected string, one of TYPES.
        MessageTemplate template = new MessageTemplate(templateId, name, String.valueOf(typeSpinner.getSelectedItem()), format);
        // setValue replaces the whole node, so any child not in the serialized template is
        // dropped.
        messagesRef.child(templateId).setValue(template);
        Toast.makeText(this, "Template Saved Successfully", Toast.LENGTH_SHORT).show();
        // The editor closes right after the write call, without waiting for it to finish.
        finish();
    }
}
