/*
 * Lists the group's inventory entries in a vertical list that stays current while the screen is
 * open. A value listener on the inherited groupRef's "inventory" child empties and refills the
 * items list on every change, then tells the adapter to redraw. onDestroy detaches that listener.
 */
package com.privavex.channelpartner.ui.inventory;

import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.privavex.channelpartner.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.notify.MainActivity2;

import java.util.ArrayList;

import app.leads2.InventoryItem;
import app.ui.listeners.InventoryAdapter;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public class InventoryViewActivity extends MainActivity2 {

    public RecyclerView recyclerView;
    /**
     * The adapter is built on this same list, so it is cleared and refilled in place rather than
     * replaced, and the adapter keeps reading the live contents.
     */
    public ArrayList<InventoryItem> items = new ArrayList<>();
    public InventoryAdapter adapter;
    private DatabaseReference inventoryRef;
    private ValueEventListener inventoryListener;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inventory_view);

        recyclerView = findViewById(R.id.inventory_list);
        FloatingActionButton fab = findViewById(R.id.add_inventory_fab);

        fab.setOnClickListener(new com.amplifyframework.devmenu.c(this, 8));

        adapter = new InventoryAdapter(this, items);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(InventoryViewActivity.this, RecyclerView.VERTICAL, false));

        inventoryRef = groupRef.child("inventory");

        // addValueEventListener returns the listener it was given, which is kept so onDestroy can
        // detach exactly this one; it fires once with the current data and again after each
        // change.
        inventoryListener = inventoryRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Each snapshot holds the whole inventory node, so the list is rebuilt from
                // scratch; without the clear, every change would append a second copy of each
                // entry.
                items.clear();
                for (DataSnapshot snap : snapshot.getChildren()) {
                    Log.d("snap", String.valueOf(snap));

                    // Children without a project_name key are skipped, so an entry holding only
                    // other fields never becomes a row.
                    if (snap.child("project_name").exists())
                    {
                        InventoryItem i = snap.getValue(InventoryItem.class);
                        // The id comes from the node key rather than the stored fields, so each
                        // row keeps the key of its inventory entry.
                        i.setId(snap.getKey());
                        items.add(i);
                        Log.d("TAG slidelist", snap.child("project_name").getValue().toString());
                    }

                }
                // One redraw per snapshot, after every matching child has been added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    @Override
    public void onDestroy() {
        // Detaching here stops inventory changes from calling back into a destroyed screen.
        if (inventoryRef != null && inventoryListener != null) {
            inventoryRef.removeEventListener(inventoryListener);
        }
        super.onDestroy();
    }
}
