/*
 * A form screen for entering a developer's name, email and portal, with optional CC and BCC
 * fields. The CC and BCC fields start hidden and are revealed step by step: the CC button shows
 * the CC field and the BCC button, and the BCC button shows the BCC field. The add button then
 * opens the developer list screen.
 */
package com.privavex.channelpartner.ui.inventory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.privavex.channelpartner.R;
import com.google.android.material.button.MaterialButton;

import app.notify.MainActivity2;

public class DeveloperAddActivity extends MainActivity2
{


    public EditText developerName;
    public EditText email;
    public EditText ccField;
    public EditText bccField;
    public EditText portalField;
    public ImageView addCcButton;
    public ImageView addBccButton;
    public static final int DEFAULT_VALUE = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_developer_add);

        developerName = findViewById(R.id.developer_name);
        email = findViewById(R.id.email);
        ccField = findViewById(R.id.cc);
        bccField = findViewById(R.id.bcc);
        portalField = findViewById(R.id.portal);
        addCcButton = findViewById(R.id.add_cc);
        addBccButton = findViewById(R.id.add_bcc);
        // Hide the CC field, the BCC button and the BCC field, so BCC can only be reached after CC
        // has been opened.
        ccField.setVisibility(View.GONE);
        addBccButton.setVisibility(View.GONE);
        bccField.setVisibility(View.GONE);
        // Revealing CC also reveals the BCC button, which keeps the order CC, then BCC; nothing
        // here hides them again.
        addCcButton.setOnClickListener(view -> {
            ccField.setVisibility(View.VISIBLE);
            addBccButton.setVisibility(View.VISIBLE);
        });
        addBccButton.setOnClickListener(view -> {
            bccField.setVisibility(View.VISIBLE);
        });


        MaterialButton addDeveloperButton = findViewById(R.id.add_developer_btn);
        // Only starts the list screen, without reading any field's text.
        addDeveloperButton.setOnClickListener(v -> {
            // Handle Add Developer button click
            startActivity(new Intent(this, DeveloperShowActivity.class));
        });
    }
}
