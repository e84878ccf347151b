/*
 * Sets up the cities page: the three buttons are wired to listeners built with this activity,
 * which work through its public cityData map, cityCount and profileRef. Opening the page simulates
 * one tap on add, so the first city row exists before the user does anything.
 */
package com.privavex.channelpartner.ui.signuppages;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.privavex.channelpartner.R;

import app.signup.listeners.NavigationClickListener;
import app.notify.MainActivity2;
import app.ui.listeners.ClickActionListener;
import app.ui.listeners.ClickDispatcher;

import java.util.HashMap;

/**
 * Company profile, page 2: the cities the partner works in, each with its RERA number. Add
 * (ClickDispatcher kind 27) appends a city row whose watchers keep "city_name-<n>" and
 * "city_rera-<n>" in cityData; next (ClickActionListener kind 25) writes the map with
 * "total_cities" to channel_partner/<cp_id>/city_rera and opens the KYC page (DetailActivity2);
 * skip goes home (NavigationClickListener kind 0).
 */
public class DetailActivity3 extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;
    /**
     * Both field names refer to this one map object, so an entry put through either name is seen
     * through the other.
     */
    public HashMap<String, String> cityData = new HashMap<>();
    // The map written on next; the watchers fill it under the name cityData.
    public HashMap<String, String> cityDetails = cityData;
    public int cityCount = 0;
    public DatabaseReference profileRef;
    public TextView addCityButton, skipButton;
    public Button nextButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail3);
        addCityButton = findViewById(R.id.detail3_add_city);
        skipButton = findViewById(R.id.detail3_skip);
        nextButton = findViewById(R.id.detail3_next);
        // Built once on creation from the stored cp_id, the same node the other profile pages use.
        profileRef = groupRef.child("channel_partner").child(prefs.getString("cp_id", ""));
        addCityButton.setOnClickListener(new ClickDispatcher(this, 27));
        nextButton.setOnClickListener(new ClickActionListener(this, 25));
        // All listeners are attached before the simulated click below, because performClick runs
        // only a listener that is already set.
        skipButton.setOnClickListener(new NavigationClickListener(this, 0));
        // The page starts with one empty city row.
        addCityButton.performClick();
    }
}
