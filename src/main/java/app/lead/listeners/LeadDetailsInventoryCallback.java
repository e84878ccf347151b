/*
 * Finds inventory projects that suit a lead and hands them to the inventory sharing screen. From
 * the lead snapshot it stores mobile on the activity, splits the comma-separated budget,
 * configuration, location, source and property type fields into lists, and builds a JSON summary.
 * A one-time read of the group's inventory then keeps each project whose type equals the lead's
 * prefered_type and that shares at least one budget, location or configuration value with the
 * lead. The kept keys, joined with commas, and the JSON text are sent as extras to
 * ShareInventoryActivity.
 */
package app.lead.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;
import com.google.firebase.database.DataSnapshot;
import com.google.gson.JsonObject;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

public final class LeadDetailsInventoryCallback implements ValueEventListener
{
    /**
     * The lead screen that receives the mobile number and starts the sharing screen.
     */
    public final ActivityLeadDetails details;

    public LeadDetailsInventoryCallback(ActivityLeadDetails details)
    {
        this.details = details;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot)
    {
        // Set first, so the activity has the number even if the inventory read fails.
        details.mobile = snapshot.child("mobile").getValue().toString();

        //compare
        ArrayList<String> budgetList = new ArrayList<>();
        // Pieces of a comma split keep their spaces: "Plot, Villa" gives "Plot" and " Villa". An
        // absent field leaves its list empty.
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
        // Split pieces rejoined with commas give the stored text back, apart from empty pieces at
        // the end, which split drops; an empty list gives "".
        share.addProperty("budget", TextUtils.join(",", budgetList));
        share.addProperty("config", TextUtils.join(",", configList));
        share.addProperty("place", TextUtils.join(",", locList));
        // Like the lists, a missing prefered_type is left empty, so no project type matches it.
        final String preferedType = snapshot.child("prefered_type").exists()
                ? Objects.requireNonNull(snapshot.child("prefered_type").getValue()).toString() : "";
        share.addProperty("type", preferedType);
        share.addProperty("propt", TextUtils.join(",", proptList));
        share.addProperty("source", TextUtils.join(",", sourceList));

        // The inventory is read once when the lead data arrives; later inventory changes do not
        // trigger matching again.
        details.groupRef.child("inventory").addListenerForSingleValueEvent(new ValueEventListener()
        {
            @Override
            public final void onDataChange(DataSnapshot value)
            {
                ArrayList<String> aList = new ArrayList<>();

                for (DataSnapshot d : value.getChildren())
                {
                    // A project without all five fields is passed over before any value is read.
                    if (!d.child("type").exists() || !d.child("budget").exists() || !d.child("config").exists() || !d.child("location").exists() || !d.child("project_name").exists()) continue;
                    // Types are compared as stored, exactly and case-sensitively, while the other
                    // fields are normalised below.
                    if (preferedType.equals(d.child("type").getValue().toString()))
                    {
                        // Each project field is lowercased, has all spaces removed and is split on
                        // commas, so "2 BHK, 3 BHK" becomes "2bhk" and "3bhk".
                        String[] budgets = d.child("budget").getValue().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] configs = d.child("config").getValue().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] location = d.child("location").getValue().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String proj_name = d.child("project_name").getValue().toString();
                        // The collected value is this key, not the project name.
                        String projectId = d.getKey();

                        Log.d("TAGG Budget", budgets + " - " + budgetList);
                        Log.d("TAGG Config", Arrays.toString(configs) + " - " + configList);
                        Log.d("TAGG Location", location + " " + locList);
                        Log.d("TAGG Name", "" + proj_name);

                        if (Arrays.asList(budgetList).contains(budgets) || Arrays.asList(locList).contains(location))
                            for (String c : configList)
                                if (Arrays.asList(configs).contains(c))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d("TAGS", "" + proj_name);
                                    break;
                                }

                        // Both sides are normalised before comparing, so a lead budget " 50L-1Cr"
                        // equals a project budget "50l-1cr". The break ends only the inner loop,
                        // so other lead budgets are still compared, and the contains test stops a
                        // key from being added twice.
                        for (String b : budgetList)
                            for (String id : budgets)
                                if (b.trim().toLowerCase().replace(" ", "").equals(id.trim().toLowerCase().replace(" ", "")))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d("TAGS", "" + proj_name);
                                    break;
                                }

                        // Each comma piece is split again on "|", so "north|east,west" yields the
                        // places "north", "east" and "west". One place equal to a lead location is
                        // enough.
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
                                        Log.d("TAGS", "" + proj_name);
                                        break;
                                    }
                            }

                        // One equal configuration after normalising selects the project, as for
                        // budgets.
                        for (String c : configList)
                            for (String id : configs)
                                if (id.trim().toLowerCase().replace(" ", "").equals(c.trim().toLowerCase().replace(" ", "")))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d("TAGS", "" + proj_name);
                                    break;
                                }
                    }
                }

                Log.d("TAG2", String.valueOf(aList));
                // Keys appear in inventory order; no match gives an empty string.
                String selectedPropetyIds = TextUtils.join(",", aList);

                Intent address = new Intent(details, ShareInventoryActivity.class);
                address.putExtra("selected_projects", selectedPropetyIds);
                // String.valueOf gives the JSON text of the summary, with the keys name, budget,
                // config, place, type, propt and source.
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
