/*
 * Shows the developers stored under the current group in Firebase Realtime Database in a
 * RecyclerView, and updates the list live whenever that node changes. The group path comes from
 * the saved "group_id" preference. A value listener replaces the shared list on each change and
 * tells the adapter to redraw. A toggle button slides two secondary buttons in or out, and one of
 * them opens the add screen. The listener is kept in a field so that onDestroy can detach the same
 * instance.
 */
package com.privavex.channelpartner.ui.inventory;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.DatabaseReference;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.ui.listeners.DeveloperAdapter;
import app.notify.MainActivity2;
import app.leads2.Developer;

import java.util.ArrayList;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public class DeveloperShowActivity extends MainActivity2 {
    public DatabaseReference Database; // the group node, groups/<group_id>
    public RecyclerView developerList;
    public FloatingActionButton developerFab;
    public FloatingActionButton fabOne;
    public FloatingActionButton fabTwo;
    public TextView titleText;
    public TextView subtitleText;
    public DeveloperAdapter adapter;
    public static final int DEFAULT_VALUE = 0;

    public ArrayList<Developer> developers = new ArrayList<>();
    public Boolean active = true;
    private ValueEventListener developersListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no saved group_id, this reads groups/undefined instead of failing.
        Database = FirebaseDatabase.getInstance().getReference("groups").child(prefs.getString("group_id", "undefined"));
        setContentView(R.layout.activity_developer_show);

        developerList = findViewById(R.id.dev_recycle);
        developerFab = findViewById(R.id.developer_fab);
        fabOne = findViewById(R.id.fab1);
        fabTwo = findViewById(R.id.fab2);
        titleText = findViewById(R.id.text1);
        subtitleText = findViewById(R.id.text2);
        // The adapter gets this same list instance, so refilling it in place and calling
        // notifyDataSetChanged is enough to refresh the view.
        adapter = new DeveloperAdapter(this, developers);
        developerList.setHasFixedSize(true);
        developerList.setAdapter(adapter);
        developerList.setItemViewCacheSize(20);
        developerList.setDrawingCacheEnabled(true);
        developerList.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        developerList.setLayoutManager(layoutManager);


        // Load data
        Database.child("developers").addValueEventListener(developersListener = new ValueEventListener()
        {
            @Override
            public void onDataChange(DataSnapshot snapshot)
            {
                // Each callback delivers the whole developers node, so the list is rebuilt from
                // scratch rather than merged, which avoids duplicate entries.
                developers.clear();
                for (DataSnapshot ds : snapshot.getChildren())
                {
                    // Children without a name value are skipped and never reach the adapter.
                    if (ds.child("name").exists())
                    {
                        developers.add(ds.getValue(Developer.class));
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError error)
            { }
        });

        developerFab.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // active starts true, so the first click, posted from the end of onCreate, sets it
                // to false and collapses the buttons.
                active = !active;
                if (active)
                { developerFab.setImageResource(R.drawable.ic_expand_less); }
                else
                { developerFab.setImageResource(R.drawable.ic_expand_more); }

                if (active)
                {
                    fabOne.animate().translationY(0);
                    fabTwo.animate().translationY(0);
                }
                else
                {
                    // The buttons are moved down by the text heights, for example title 48 px and
                    // subtitle 40 px move fabOne by 48 and fabTwo by 88.
                    float newValue = titleText.getHeight();
                    fabOne.animate().translationY(newValue);
                    float newValue2 = subtitleText.getHeight() + titleText.getHeight();
                    fabTwo.animate().translationY(newValue2);
                }
            }
        });
        // The click is posted so it runs after layout, when getHeight returns real sizes instead
        // of 0.
        developerFab.post(developerFab::performClick);
        fabOne.setOnClickListener(view -> {
            startActivity(new Intent(this, DeveloperAddActivity.class));
        });
        fabTwo.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            }
        });
    }

    @Override
    public void onDestroy() {
        // Removal matches the listener instance, so this must be the same object that was
        // registered in onCreate, or the updates would keep firing after the activity is gone.
        Database.child("developers").removeEventListener(developersListener);
        super.onDestroy();
    }
}
