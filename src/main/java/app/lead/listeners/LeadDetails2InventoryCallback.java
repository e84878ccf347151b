/*
 * Matches a lead against the group's inventory and opens the inventory sharing screen with the
 * matching projects. The lead snapshot's mobile is stored on the activity. Its comma-separated
 * budget, configuration, location, source and property type fields are split into lists, and a
 * JSON summary of the lead is built. The inventory is then read, and each project whose type
 * equals the lead's prefered_type and that matches on at least one budget, location or
 * configuration value is collected. The collected project keys, joined with commas, and the JSON
 * text are passed as extras to ShareInventoryActivity.
 */
package app.lead.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.JsonObject;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadDetails2InventoryCallback implements ValueEventListener
{
    /**
     * The lead screen that receives the mobile number and starts the sharing screen.
     */
    public final ActivityLeadDetails2 details;

    public LeadDetails2InventoryCallback(ActivityLeadDetails2 details)
    {
        this.details = details;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot)
    {
        // Stored on the activity before anything else, so it is set even if the inventory read
        // never returns.
        details.mobile = snapshot.child("mobile").getValue().toString();

        //compare
        ArrayList<String> budgetList = new ArrayList<>();
        // Each list holds the raw pieces of a comma split with spaces kept, so "2BHK, 3BHK" gives
        // "2BHK" and " 3BHK". A missing field leaves its list empty.
        ArrayList<String> configList = new ArrayList<>();
        ArrayList<String> locList = new ArrayList<>();
        ArrayList<String> proptList = new ArrayList<>();
        ArrayList<String> sourceList = new ArrayList<>();

        if (snapshot.child("budget").exists())
            budgetList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.child("budget").getValue()).toString().split(",")));

        if (snapshot.child("property_config").exists())
            configList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.child("property_config").getValue()).toString().split(",")));

        if (snapshot.child("prefered_location").exists())
            locList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.child("prefered_location").getValue()).toString().split(",")));

        if (snapshot.child("source_of_enquiry").exists())
            sourceList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.child("source_of_enquiry").getValue()).toString().split(",")));

        if (snapshot.child("property_type").exists())
            proptList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.child("property_type").getValue()).toString().split(",")));

        //share
        JsonObject share = new JsonObject();

        share.addProperty("name", details.leadName);
        // Joining the split pieces with commas gives back the stored text, except that split drops
        // empty pieces at the end; an empty list gives "".
        share.addProperty("budget", TextUtils.join(",", budgetList));
        share.addProperty("config", TextUtils.join(",", configList));
        share.addProperty("place", TextUtils.join(",", locList));
        // Like the lists, a missing prefered_type is left empty, so no project type matches it.
        final String preferedType = snapshot.child("prefered_type").exists()
                ? Objects.requireNonNull(snapshot.child("prefered_type").getValue()).toString() : "";
        share.addProperty("type", preferedType);
        share.addProperty("propt", TextUtils.join(",", proptList));
        share.addProperty("source", TextUtils.join(",", sourceList));

        // The inventory is read once here rather than watched as in the first callback, but it is
        // handled the same way.
        details.groupRef.child("inventory").addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public final void onDataChange(DataSnapshot value)
            {
                ArrayList<String> aList = new ArrayList<>();

                for (DataSnapshot d : value.getChildren())
                {
                    // Projects lacking any of these five fields are skipped before any value is
                    // read.
                    if (!d.child("type").exists() || !d.child("budget").exists() || !d.child("config").exists() || !d.child("location").exists() || !d.child("project_name").exists()) continue;
                    // The type test is exact and case-sensitive, unlike the comparisons below.
                    if (preferedType.equals(d.child("type").getValue().toString()))
                    {
                        // Project values are lowercased, stripped of every space and then split,
                        // so "1Cr - 2Cr, 2Cr+" becomes "1cr-2cr" and "2cr+".
                        String[] budgets = d.child("budget").getValue().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] configs = d.child("config").getValue().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] location = d.child("location").getValue().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String proj_name = d.child("project_name").getValue().toString();
                        // The inventory child's key is what gets collected, not the project name.
                        String projectId = d.getKey();

                        Log.d(" ALD2 TAGG Budget", budgets + " - " + budgetList);
                        Log.d(" ALD2 TAGG Config", Arrays.toString(configs) + " - " + configList);
                        Log.d(" ALD2 TAGG Location", location + " " + locList);
                        Log.d(" ALD2 TAGG Name", "" + proj_name);

                        if (Arrays.asList(budgetList).contains(budgets) || Arrays.asList(locList).contains(location))
                            for (String c : configList)
                                if (Arrays.asList(configs).contains(c))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d(" ALD2 TAGS", "" + proj_name);
                                    break;
                                }

                        // Each lead budget is normalised the same way before comparing, so "
                        // 1Cr-2Cr" matches "1cr-2cr". The break only leaves the inner loop, so
                        // later lead values are still checked, and the contains test keeps each
                        // key to one entry.
                        for (String b : budgetList)
                            for (String id : budgets)
                                if (b.trim().toLowerCase().replace(" ", "").equals(id.trim().toLowerCase().replace(" ", "")))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d(" ALD2 TAGS", "" + proj_name);
                                    break;
                                }

                        // A location piece may hold several places joined by "|". For example,
                        // "north|east,west" gives the pieces "north|east" and "west", and the
                        // first yields "north" and "east". Any one place equal to a lead location
                        // selects the project.
                        for (String c : locList)
                            for (String l : location)
                            {
                                String[] parts = l.split("\\|");
                                for (String i : parts)
                                    if (c.trim().toLowerCase().replace(" ", "").equals(i.trim().toLowerCase().replace(" ", "")))
                                    {
                                        if (!aList.contains(projectId))
                                        {
                                            aList.add(projectId);
                                        }
                                        Log.d(" ALD2 TAGS", "" + proj_name);
                                        break;
                                    }
                            }

                        // Configurations follow the same rule as budgets: one equal value is
                        // enough.
                        for (String c : configList)
                            for (String id : configs)
                                if (id.trim().toLowerCase().replace(" ", "").equals(c.trim().toLowerCase().replace(" ", "")))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d(" ALD2 TAGS", "" + proj_name);
                                    break;
                                }
                    }
                }

                Log.d(" ALD2 TAG2", String.valueOf(aList));
                // Keys are joined in inventory order; with no matches the extra is an empty
                // string.
                String selectedPropetyIds = TextUtils.join(",", aList);

                Intent address = new Intent(details, ShareInventoryActivity.class);
                address.putExtra("selected_projects", selectedPropetyIds);
                // String.valueOf turns the JsonObject into its JSON text, with the keys name,
                // budget, config, place, type, propt and source.
                address.putExtra("lead_details", String.valueOf(share));
                details.startActivity(address);
            }

            @Override
            public final void onCancelled(DatabaseError error)
            {
            }
        });
    }

    @Override
    public final void onCancelled(DatabaseError error)
    {

    }
}
