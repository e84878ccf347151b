/*
 * Single-read listener that rebuilds a project list for a slide adapter. It clears the caller's
 * items list in place, then adds an InventoryItem for each child project that has a developer and
 * whose project_name is in keys. Each addition refreshes the adapter, and one last refresh runs at
 * the end. It assumes every project that has a developer also has a project_name.
 */
package app.notify;

import android.util.Log;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

import app.ui.listeners.ProjectSlideAdapter;

import app.leads2.InventoryItem;

public final class ProjectListListener implements ValueEventListener {
    public final ProjectSlideAdapter adapter;

    public final ArrayList items;
    public final ArrayList keys;

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        // Cleared in place, so whoever holds this list sees the new contents rather than a new
        // list.
        this.items.clear();

        for (DataSnapshot project : dataSnapshot.getChildren()) {
            Log.d(" APP snap", String.valueOf(project));
            // Projects without a developer, or whose name is not in keys, are skipped. Order
            // follows the snapshot's children.
            if (!project.child("developer").exists() || !this.keys.contains(project.child("project_name").getValue().toString())) {
                continue;
            }
            InventoryItem item = project.getValue(InventoryItem.class);
            this.items.add(item);

            adapter.notifyDataSetChanged();
            Log.d(" APP TAG slidelist", project.child("project_name").getValue().toString());
        }
        // Also runs when nothing matched, so an emptied list is still shown as empty.
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {}

    public ProjectListListener(ArrayList items, ArrayList keys, ProjectSlideAdapter adapter) {
        this.items = items;
        this.keys = keys;
        this.adapter = adapter;
    }
}
