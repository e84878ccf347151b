/*
 * Checks, before pushing a lead to a project, whether the lead already holds that project.
 * onDataChange receives the lead's snapshot and scans its "project" children for a key equal to
 * projects[index]. With no match it shows a confirmation dialog; its Yes button gets the project
 * list, index, project snapshot, this lead snapshot and the inventory reference, and hands them to
 * PushLeadClickListener. With a match it only shows a toast.
 */
package app.constants;

import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.privavex.channelpartner.R;

import java.util.ArrayList;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.ValueEventListener;

public final class ProjectPushCallback implements ValueEventListener {
    public final PreferredProjectsListener parent;

    /**
     * Project keys in list order; index picks the project being pushed.
     */
    public final ArrayList projects;

    public final int index;

    public final DataSnapshot data;

    public final DatabaseReference inventoryRef;

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Stays true unless some child key matches. For example, with projects ["p1", "p2"], index
        // 1 and a child "p2" under project, the toast is shown instead of the dialog.
        Boolean notPushed = true;
        for (DataSnapshot project : snapshot.child("project").getChildren()) {
            if (project.getKey().equals(projects.get(index))) {
                notPushed = false;
            }
        }
        if (notPushed) {
            AlertDialog.Builder builder = new AlertDialog.Builder(parent.fragment.getContext(), R.style.AlertDialogCustom);
            builder.setTitle("Push Lead");
            builder.setMessage("Are you sure you want to push lead to the project?");
            ArrayList projectKeys = projects;
            int position = index;
            DataSnapshot projectsSnapshot = this.data;
            DatabaseReference inventory = inventoryRef;
            builder.setPositiveButton("Yes", new PushLeadClickListener(this, projectKeys, position, projectsSnapshot, snapshot, inventory));
            // A null listener means "No" just closes the dialog and writes nothing.
            builder.setNegativeButton("No", null);
            builder.setIcon(R.drawable.icon_white);
            builder.show();
        } else {
            Toast.makeText(parent.fragment.getContext(), "Lead already pushed to this project!", Toast.LENGTH_SHORT).show();
        }
    }

    public ProjectPushCallback(PreferredProjectsListener parent, ArrayList projects, int index, DataSnapshot data, DatabaseReference inventoryRef) {
        this.parent = parent;
        this.projects = projects;
        this.index = index;
        this.data = data;
        this.inventoryRef = inventoryRef;
    }

    /**
     * A failed read shows neither the dialog nor the toast.
     */
    @Override
    public final void onCancelled(DatabaseError error) {
    }
}
