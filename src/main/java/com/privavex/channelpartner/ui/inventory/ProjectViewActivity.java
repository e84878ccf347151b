/*
 * Shows the group's unsold inventory projects as pages of a vertical pager, opening on the project
 * named by the "project_name" intent extra. A live listener on the inherited groupRef's
 * "inventory" child refills the projects list that the pager adapter was built on. Only the first
 * snapshot moves the pager to its starting page; later snapshots just refresh the pages. The prev
 * and next buttons step one page at a time, and the page-scroll callback hides prev on the first
 * page and next on the last. onDestroy detaches the inventory listener.
 */
package com.privavex.channelpartner.ui.inventory;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.adapter.VerticalViewpager;

import app.notify.MainActivity2;

import java.util.ArrayList;

import app.leads2.InventoryItem;
import app.ui.listeners.ProjectPagerAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

import app.inventory.filter.ViewPagerMotionListener;

public class ProjectViewActivity extends MainActivity2 {

    public VerticalViewpager viewPager;
    public ProjectPagerAdapter pagerAdapter;
    /**
     * Keeps its initial value when the intent has no project_name extra.
     */
    public String projectName  = "";

    public ArrayList<InventoryItem> projects = new ArrayList<>();
    /**
     * Pager index of the page to open on; it stays 0 when no shown project matches projectName.
     */
    public int initialPosition = 0;
    /**
     * Cleared after the first snapshot so that later data changes do not pull the user back to the
     * starting page.
     */
    public boolean pendingInitialPage = true;
    private DatabaseReference inventoryRef;
    private ValueEventListener inventoryListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_project_view);

        if (getIntent().hasExtra("project_name"))
        {
            projectName = getIntent().getStringExtra("project_name");
        }
        Button prev = findViewById(R.id.proj_prev);
        Button next = findViewById(R.id.proj_next);

        pagerAdapter = new ProjectPagerAdapter(ProjectViewActivity.this, projects);
        viewPager = findViewById(R.id.project_viewpager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnGenericMotionListener(new ViewPagerMotionListener(ProjectViewActivity.this));

        inventoryRef = groupRef.child("inventory");
        inventoryListener = inventoryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each snapshot carries the whole inventory node, so the list is rebuilt rather
                // than appended to.
                projects.clear();
                for (DataSnapshot snap : snapshot.getChildren()) {
                    // the view_dev preference is read but not applied
                    Boolean.valueOf(getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("view_dev", "true"));
                    // Only entries whose sold_status reads exactly "0" are shown; a missing
                    // sold_status child is treated as not matching.
                    if ("0".equals(String.valueOf(snap.child("sold_status").getValue()))) {
                        InventoryItem i = snap.getValue(InventoryItem.class);

                        // Entries without building_type are typed "Residential".
                        if (snap.child("building_type").exists()) {
                            i.setType(snap.child("building_type").getValue().toString());
                        } else {
                            i.setType("Residential");
                        }

                        projects.add(i);

                        // The adapter was built on projects, so after the add its count minus one
                        // is the index of this entry: if the third unsold project matches, the
                        // count is 3 and the position is 2. When several entries match, the last
                        // one wins.
                        if (projectName.equals(snap.child("project_name").getValue().toString())) {
                            initialPosition = pagerAdapter.getCount() - 1;
                        }
                    }

                }
                // Redraw the pages before jumping, so the target index exists in the adapter.
                pagerAdapter.notifyDataSetChanged();
                // Only the first snapshot sets the page. If the named project is sold or absent,
                // the pager opens on page 0.
                if (pendingInitialPage) {
                    viewPager.setCurrentItem(initialPosition);
                    pendingInitialPage = false;
                }
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                // This runs on every scroll callback, including mid-drag, and uses the left-hand
                // page index. With five pages, position 0 hides prev, position 4 hides next, and 2
                // shows both. With a single page the first branch applies, so next stays visible.
                if (position == 0) {
                    prev.setVisibility(View.GONE);
                    next.setVisibility(View.VISIBLE);
                } else if (position == viewPager.getAdapter().getCount() - 1) {
                    next.setVisibility(View.GONE);
                    prev.setVisibility(View.VISIBLE);
                } else {
                    prev.setVisibility(View.VISIBLE);
                    next.setVisibility(View.VISIBLE);

                }

                Log.d("TAGG Pos", String.valueOf(position));
                Log.d("TAGG children", String.valueOf(viewPager.getAdapter().getCount() - 1));
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        prev.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Moves one page back from the one currently shown; the button is hidden on the
                // first page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1);
            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {

                // Moves one page forward; the button is hidden on the last page.
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaching the live listener stops callbacks into a destroyed screen.
        if (inventoryRef != null && inventoryListener != null) {
            inventoryRef.removeEventListener(inventoryListener);
        }
        super.onDestroy();
    }
}
