package app.constants;

import android.content.DialogInterface;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * After confirmation, copies the chosen project onto the lead and writes a lead summary into that
 * project's pushed_leads.
 */
public final class PushLeadClickListener implements DialogInterface.OnClickListener {
    public final ProjectPushCallback parent;

    public final ArrayList projects;

    public final int index;

    public final y9.a_2 projectData;

    public final y9.a_2 leadData;

    public final y9.e_2 inventory;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ProjectPushCallback callback = parent;
        ArrayList projectKeys = projects;
        int position = index;
        y9.a_2 projectsSnapshot = projectData;
        y9.a_2 leadSnapshot = this.leadData;
        y9.e_2 inventoryNode = this.inventory;
        Log.d("TAG proj1", String.valueOf(projectKeys.get(position)));
        // Only the child whose key matches the chosen project is written; with no match, only the
        // pushed_leads entry is written.
        for (y9.a_2 project : projectsSnapshot.c()) {
            HashMap map = new HashMap<>();
            if (project.e().equals(projectKeys.get(position))) {
                Log.d("TAG proj2", String.valueOf(project));
                // Every field read here must exist; a missing child throws through its f() value.
                map.put("project_name", project.a("project_name").f().toString());
                map.put("developer", project.a("developer").f().toString());
                map.put("location", project.a("location").f().toString());
                map.put("config", project.a("config").f().toString());
                map.put("budget", project.a("budget").f().toString());
                map.put("image", project.a("image").f().toString());
                map.put("cp_id", callback.parent.fragment.getActivity().getSharedPreferences("user_information", 0).getString("cp_id", ""));
                // Timestamps are whole seconds since the epoch, for example 1700000000123 ms
                // becomes "1700000000".
                map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
                callback.parent.fragment.leadRef.f("project").f((String) projectKeys.get(position)).i(map);
            }
        }
        HashMap map = new HashMap<>();
        map.put("lead_id", callback.parent.fragment.leadId);
        map.put("lead_name", leadSnapshot.a("lead_name").f().toString());
        map.put("mobile", leadSnapshot.a("mobile").f().toString());
        map.put("email", leadSnapshot.a("email").f().toString());
        map.put("prefered_location", leadSnapshot.a("prefered_location").f().toString());
        map.put("prefered_type", leadSnapshot.a("prefered_type").f().toString());
        map.put("budget", leadSnapshot.a("budget").f().toString());
        map.put("cp_id", callback.parent.fragment.getActivity().getSharedPreferences("user_information", 0).getString("cp_id", ""));
        map.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000L));
        // Category is sent only when one was chosen; an empty string leaves the key out.
        if (!callback.parent.fragment.selectedCategory.equals("")) {
            map.put("category", callback.parent.fragment.selectedCategory);
        }
        // Keyed by lead id, so pushing the same lead again overwrites its earlier entry.
        inventoryNode.f((String) projectKeys.get(position)).f("pushed_leads").f(callback.parent.fragment.leadId).i(map);
    }

    public PushLeadClickListener(ProjectPushCallback parent, ArrayList projects, int index, y9.a_2 projectData, y9.a_2 leadData, y9.e_2 inventory) {
        this.parent = parent;
        this.projects = projects;
        this.index = index;
        this.projectData = projectData;
        this.leadData = leadData;
        this.inventory = inventory;
    }
}
