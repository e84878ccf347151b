/*
 * Performs a confirmed lead push by writing two linked records. It first copies the chosen
 * project's summary fields into the lead's project/<key> node. It then writes a summary of the
 * lead into inventory/<key>/pushed_leads/<leadId>. Both records carry the cp_id from the
 * "user_information" shared preferences, or an empty string if none is stored, plus a timestamp in
 * whole seconds.
 */
package app.constants;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;

public final class PushLeadClickListener implements DialogInterface.OnClickListener {
    public final ProjectPushCallback parent;

    public final ArrayList projects;

    public final int index;

    /**
     * Snapshot holding all projects; its child keys are matched against the chosen project key.
     */
    public final DataSnapshot projectData;

    /**
     * Lead snapshot from the duplicate check, used for the lead summary written to the inventory.
     */
    public final DataSnapshot leadData;

    public final DatabaseReference inventory;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProjectPushCallback callback = parent;
        ArrayList projectKeys = projects;
        int position = index;
        DataSnapshot projectsSnapshot = projectData;
        DataSnapshot leadSnapshot = this.leadData;
        DatabaseReference inventoryNode = this.inventory;
        Log.d("TAG proj1", String.valueOf(projectKeys.get(position)));
        // Only the child whose key equals the chosen key is copied. If none matches, the lead gets
        // no project record, but the pushed_leads record below is still written.
        for (DataSnapshot project : projectsSnapshot.getChildren()) {
            HashMap map = new HashMap<>();
            if (project.getKey().equals(projectKeys.get(position))) {
                Log.d("TAG proj2", String.valueOf(project));
                // Each field is read with getValue().toString(), so a project missing any of these
                // six fields throws before either write happens.
                map.put("project_name", project.child("project_name").getValue().toString());
                map.put("developer", project.child("developer").getValue().toString());
                map.put("location", project.child("location").getValue().toString());
                map.put("config", project.child("config").getValue().toString());
                map.put("budget", project.child("budget").getValue().toString());
                map.put("image", project.child("image").getValue().toString());
                map.put("cp_id", callback.parent.fragment.getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("cp_id", ""));
                // Milliseconds divided by 1000 drops the fraction; for example, 1700000000123 ms
                // becomes "1700000000".
                map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
                // setValue replaces everything already stored at lead/project/<key>.
                callback.parent.fragment.leadRef.child("project").child((String) projectKeys.get(position)).setValue(map);
            }
        }
        HashMap map = new HashMap<>();
        map.put("lead_id", callback.parent.fragment.leadId);
        // The lead must have lead_name, mobile, email, prefered_location, prefered_type and
        // budget. A missing one throws after the project record is written but before the
        // inventory record.
        map.put("lead_name", leadSnapshot.child("lead_name").getValue().toString());
        map.put("mobile", leadSnapshot.child("mobile").getValue().toString());
        map.put("email", leadSnapshot.child("email").getValue().toString());
        map.put("prefered_location", leadSnapshot.child("prefered_location").getValue().toString());
        map.put("prefered_type", leadSnapshot.child("prefered_type").getValue().toString());
        map.put("budget", leadSnapshot.child("budget").getValue().toString());
        map.put("cp_id", callback.parent.fragment.getActivity().getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("cp_id", ""));
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        // Category is stored only when non-empty, so pushed leads without a category simply lack
        // that key.
        if (!callback.parent.fragment.selectedCategory.equals("")) {
            map.put("category", callback.parent.fragment.selectedCategory);
        }
        // Keyed by lead ID, so pushing the same lead to the same project again overwrites the
        // earlier record.
        inventoryNode.child((String) projectKeys.get(position)).child("pushed_leads").child(callback.parent.fragment.leadId).setValue(map);
    }

    public PushLeadClickListener(ProjectPushCallback parent, ArrayList projects, int index, DataSnapshot projectData, DataSnapshot leadData, DatabaseReference inventory) {
        this.parent = parent;
        this.projects = projects;
        this.index = index;
        this.projectData = projectData;
        this.leadData = leadData;
        this.inventory = inventory;
    }
}
