/*
 * Sets up a pager with the admin settings tabs: SectionsPagerAdapter supplies each page as a
 * fragment, and setupWithViewPager makes one tab per page, titled from the adapter.
 */
package com.privavex.channelpartner.ui.settings;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.privavex.channelpartner.R;

import app.leads.SectionsPagerAdapter;
import app.notify.MainActivity2;

/**
 * The admin settings screen (drawer item "settings"): the tabs of SectionsPagerAdapter (Lead
 * Status, Manage Lead List, Template, Switches, Round Robin) in a pager.
 */
public class SettingsActivity extends MainActivity2 {
    public static final int INITIAL_INDEX = 0;

    public ViewPager viewPager;
    public TabLayout tabs;
    public SectionsPagerAdapter sectionsPagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        viewPager = findViewById(R.id.settings_pager);
        tabs = findViewById(R.id.settings_tabs);
        // The adapter gets this activity and the support fragment manager, which owns the tab
        // fragments.
        sectionsPagerAdapter = new SectionsPagerAdapter(this, getSupportFragmentManager());
        viewPager.setAdapter(sectionsPagerAdapter);
        tabs.setupWithViewPager(viewPager);
    }
}
