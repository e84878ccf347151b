/*
 * Shows one developer's contact details and the projects listed under that developer. The
 * Developer arrives as a serialized intent extra. Its name is matched against the inventory JSON
 * cached in prefs to fill both a spinner of project names and a paged, zooming slider of the same
 * items. Picking a spinner entry opens ProjectViewActivity by project name, but only while
 * projectSelectable is true.
 */
package com.privavex.channelpartner.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;
import com.google.gson.Gson;

import app.notify.MainActivity2;
import app.notify.StringListAdapter;

import app.ui.listeners.ProjectSlideAdapter;

import app.leads2.Developer;
import app.leads2.InventoryItem;

import ui.widget.ZoomOutPageTransformer;
import app.listeners.DeveloperPageChangeCallback;

import app.lead.listeners.LeadDetailsTouchListener;

import java.util.ArrayList;

public class ViewDeveloper extends MainActivity2 {
    public static final int DEFAULT_FLAG = 0;
    public TextView nameText,emailText,ccText,bccText;
    public Spinner projectSpinner;
    public Boolean projectSelectable=false;
    public ViewPager2 projectSlider;
    /**
     * Replaced in onCreate by the intent's "dev_model" extra.
     */
    public Developer developer=new Developer();
    public Handler handler = new Handler();
    public ArrayList<InventoryItem> projects=new ArrayList<>();
    /**
     * Filled alongside projects, so after the "Select Project" placeholder at index 0 it holds
     * each matched project's name in the same order.
     */
    public ArrayList projectNames;
    public StringListAdapter projectAdapter;
    public final Runnable autoScroll = new Runnable() {
        @Override
        public void run() {
            // Each run moves the slider one page forward from its current item.
            projectSlider.setCurrentItem(projectSlider.getCurrentItem() + 1);
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_developer);
        nameText = findViewById(R.id.dev_name);
        LinearLayout projectsList = findViewById(R.id.projects_list);
        emailText = findViewById(R.id.email);
        ccText = findViewById(R.id.cc);
        bccText = findViewById(R.id.bcc);

        developer = (Developer) getIntent().getSerializableExtra("dev_model");
        nameText.setText(developer.getName());
        emailText.setText(developer.getEmail());
        ccText.setText(developer.getCc());
        bccText.setText(developer.getBcc());

        projectSpinner=findViewById(R.id.dev_project_spinner);
        projectSlider = findViewById(R.id.viewPagerProjectSlider);
        projectNames=new ArrayList();
        projectAdapter = new StringListAdapter(ViewDeveloper.this, projectNames);
        projectSpinner.setAdapter(projectAdapter);
        projectSpinner.setOnTouchListener(new LeadDetailsTouchListener(this,2));
        // The spinner calls onItemSelected for its initial selection too; the projectSelectable
        // check stops that selection, or any pick made while the flag is false, from opening a
        // project. The selected name is sent as "project_name".
        projectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if (projectSelectable) {
                    Intent intent = new Intent(getApplicationContext(), ProjectViewActivity.class);
                    intent.putExtra("project_name", projectSpinner.getSelectedItem().toString());
                    startActivity(intent);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // With no cached inventory, the spinner stays empty, without even the placeholder, and the
        // slider has no pages.
        String staticJsonString= prefs.getString("inventory_object","");
        if(!staticJsonString.equals("")) {
            InventoryItem[] staticArray = new Gson().fromJson(staticJsonString, InventoryItem[].class);
            projectNames.clear();
            projectNames.add("Select Project");
            for(InventoryItem item:staticArray){
                // Matching uses exact name equality; an item with a null developer is skipped.
                if(item.getDeveloper() != null && item.getDeveloper().equals(developer.getName())){
                    projects.add(item);
                    projectNames.add(item.getProject_name());
                }
            }
            // The adapter is refreshed only when at least one project matched.
            if(projectNames.size()>1)
                projectAdapter.notifyDataSetChanged();
        }

        Log.d("slidelist", String.valueOf(projects));
        RecyclerView.Adapter<ProjectSlideAdapter.SlideViewHolder> adapter = new ProjectSlideAdapter(this, projects, projectSlider);
        projectSlider.setAdapter(adapter);
        // Turning off clipping lets neighbouring pages show past the padding, and three offscreen
        // pages stay built. getChildAt(0) is ViewPager2's internal RecyclerView, whose overscroll
        // glow is switched off.
        projectSlider.setClipToPadding(false);
        projectSlider.setClipChildren(false);
        projectSlider.setOffscreenPageLimit(3);
        projectSlider.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Pages are spaced 40 px apart and then scaled by the zoom-out transformer.
        compositePageTransformer.addTransformer(new MarginPageTransformer(40));
        compositePageTransformer.addTransformer(ZoomOutPageTransformer.INSTANCE);
        projectSlider.setPageTransformer(compositePageTransformer);

        projectSlider.registerOnPageChangeCallback(new DeveloperPageChangeCallback(this));

        adapter.notifyDataSetChanged();
    }
}
