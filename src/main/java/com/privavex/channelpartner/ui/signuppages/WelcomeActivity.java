/*
 * Ends the sign-up flow with a greeting built from the cp_name preference, then passes the start
 * button to a shared click listener.
 */
package com.privavex.channelpartner.ui.signuppages;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.privavex.channelpartner.R;

import app.notify.MainActivity2;
import app.ui.listeners.ClickActionListener;

/**
 * The end of sign-up and of the profile forms: greets the partner by name and goes on to the home
 * screen (ClickActionListener kind 26).
 */
public class WelcomeActivity extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;
    public TextView welcomeText;
    public Button startButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        welcomeText = findViewById(R.id.welcome_text);
        startButton = findViewById(R.id.welcome_start);
        String name = prefs.getString("cp_name", "");
        // cp_name is written by DetailActivity1's next; when this page is reached through skip it
        // holds whatever was saved before, and an empty value gives the plain "Welcome!".
        welcomeText.setText(name.equals("") ? "Welcome!" : "Welcome, " + name + "!");
        startButton.setOnClickListener(new ClickActionListener(this, 26));
    }
}
