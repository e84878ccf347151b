/*
 * Matches a lead against the group's inventory and opens the share screen with the result. When
 * the lead record arrives, its budget, configuration, location, source and property-type fields
 * are split on commas and packed, with the lead name and preferred type, into a JSON payload. A
 * second, one-time read of the inventory node then checks each project whose type equals the
 * lead's preferred type. It adds the project's key when any budget, location or configuration
 * entry matches once both sides are trimmed, lowercased and stripped of spaces. The keys, the
 * payload and the lead model go to ShareInventoryActivity as intent extras.
 */
package app.lead.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

import com.google.firebase.database.DataSnapshot;
import com.google.gson.JsonObject;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

/**
 * Single-value listener on a lead record; the activity supplies the lead model, the group
 * reference and the context used to start the share screen.
 */
public final class InventoryShareLoader implements ValueEventListener {
    public final ActivityLeadDetails3 activity;

    public InventoryShareLoader(ActivityLeadDetails3 activity) {
        this.activity = activity;
    }

    @Override
    public final void onDataChange(DataSnapshot dataSnapshot3) {
        // Each list holds the raw comma-separated pieces of one lead field, untrimmed; a missing
        // field leaves its list empty, which joins back to an empty string in the payload.
        ArrayList<String> budgetArray = new ArrayList<>();
        ArrayList<String> configArray = new ArrayList<>();
        ArrayList<String> locationArray = new ArrayList<>();
        ArrayList<String> proptArray = new ArrayList<>();
        ArrayList<String> sourceArray = new ArrayList<>();

        if (dataSnapshot3.child("budget").exists()) {
            Object budget = dataSnapshot3.child("budget").getValue();
            // exists() was checked just above, so a null is not expected; if one came through,
            // requireNonNull would throw and end the whole callback.
            Objects.requireNonNull(budget);
            {
                // Example: a budget of "50L,1Cr, 2Cr" splits into "50L", "1Cr" and " 2Cr"; the
                // leading space stays until the matching loops normalize both sides.
                budgetArray.addAll(Arrays.asList(budget.toString().split(",")));
            }
        }
        if (dataSnapshot3.child("property_config").exists()) {
            Object config = dataSnapshot3.child("property_config").getValue();
            Objects.requireNonNull(config);
            {
                configArray.addAll(Arrays.asList(config.toString().split(",")));
            }
        }
        if (dataSnapshot3.child("prefered_location").exists()) {
            Object locality = dataSnapshot3.child("prefered_location").getValue();
            Objects.requireNonNull(locality);
            {
                locationArray.addAll(Arrays.asList(locality.toString().split(",")));
            }
        }
        if (dataSnapshot3.child("source_of_enquiry").exists()) {
            Object source_of_enquiry = dataSnapshot3.child("source_of_enquiry").getValue();
            Objects.requireNonNull(source_of_enquiry);
            {
                sourceArray.addAll(Arrays.asList(source_of_enquiry.toString().split(",")));
            }
        }
        if (dataSnapshot3.child("property_type").exists()) {
            Object propt = dataSnapshot3.child("property_type").getValue();
            Objects.requireNonNull(propt);
            {
                proptArray.addAll(Arrays.asList(propt.toString().split(",")));
            }
        }

        // The payload becomes JSON text only when the intent is built, carrying the lead name from
        // the model and the other fields rejoined with commas.
        JsonObject payload = new JsonObject();
        payload.addProperty("name", activity.leadModel.getLead_name());
        payload.addProperty("budget", TextUtils.join(",", budgetArray));
        payload.addProperty("config", TextUtils.join(",", configArray));
        payload.addProperty("place", TextUtils.join(",", locationArray));
        // prefered_type has no exists check, so a lead without it gets an empty type here.
        Object leadType = dataSnapshot3.child("prefered_type").getValue();
        payload.addProperty("type", leadType != null ? leadType.toString() : "");
        payload.addProperty("propt", TextUtils.join(",", proptArray));
        payload.addProperty("source", TextUtils.join(",", sourceArray));

        // The inventory read starts only after the payload is built, and the inner listener closes
        // over the payload, the five lists and the lead snapshot.
        activity.groupRef.child("inventory").addListenerForSingleValueEvent(new ValueEventListener() {
            // Collects the keys of inventory projects of the lead's preferred type
            // that share a budget, location or configuration with the lead
            @Override
            public final void onDataChange(DataSnapshot dataSnapshot) {
                // Project keys in match order; the contains check before each add keeps a key from
                // being listed twice when several fields match.
                ArrayList<String> projects = new ArrayList<>();
                for (DataSnapshot tag : dataSnapshot.getChildren()) {
                    // The lead's type is read again for each project. A project whose type,
                    // budget, config, location or project_name is missing is skipped.
                    Object prefered_type = dataSnapshot3.child("prefered_type").getValue();
                    if (prefered_type == null) continue;
                    String Type = prefered_type.toString();
                    Object type = tag.child("type").getValue();
                    if (type == null) continue;
                    // Type comparison is exact and case-sensitive, unlike the field matching
                    // below.
                    if (Type.equals(type.toString())) {
                        Object budget = tag.child("budget").getValue();
                        if (budget == null) continue;
                        String cbudget = budget.toString();
                        // Project values are lowercased, trimmed and stripped of spaces before
                        // splitting, e.g. "2 BHK, 3 BHK" becomes "2bhk" and "3bhk".
                        String[] cbudgetArray = cbudget.toLowerCase().trim().replace(" ", "").split(",");

                        Object config = tag.child("config").getValue();
                        if (config == null) continue;
                        String cconfig = config.toString();
                        String[] cconfigArray = cconfig.toLowerCase().trim().replace(" ", "").split(",");

                        Object locality = tag.child("location").getValue();
                        if (locality == null) continue;
                        String clocation = locality.toString();
                        String[] clocationArray = clocation.toLowerCase().trim().replace(" ", "").split(",");

                        Object project_name = tag.child("project_name").getValue();
                        if (project_name == null) continue;
                        String cproject_name = project_name.toString();
                        String ckey = tag.getKey();
                        Log.d("TAGG Budget", (cbudgetArray) + " - " + budgetArray);
                        Log.d("TAGG Config", Arrays.toString(cconfigArray) + " - " + configArray);
                        Log.d("TAGG Location", "" + clocationArray + " " + locationArray);
                        Log.d("TAGG Name", cproject_name);

                        if (Arrays.asList(budgetArray).contains(cbudgetArray) || Arrays.asList(locationArray).contains(clocationArray)) {
                            for (String config1 : configArray) {
                                if (Arrays.asList(cconfigArray).contains(config1)) {
                                    if (!projects.contains(ckey))
                                        projects.add(ckey);
                                    Log.d("TAGS", String.valueOf(cproject_name));
                                    break;
                                }
                            }
                        }
                        // Any lead budget equal to any project budget after both sides are
                        // trimmed, lowercased and stripped of spaces adds the key; break leaves
                        // only the inner loop, so later lead budgets are still compared and the
                        // contains check blocks duplicates.
                        for (String item : budgetArray) {
                            for (String imports : cbudgetArray) {
                                if (item.trim().toLowerCase().replace(" ", "").equals(imports.trim().toLowerCase().replace(" ", ""))) {
                                    if (!projects.contains(ckey))
                                        projects.add(ckey);
                                    Log.d("TAGS", String.valueOf(cproject_name));
                                    break;
                                }
                            }
                        }
                        for (String item : locationArray) {
                            for (String import_name : clocationArray) {
                                // A project location entry can hold alternatives joined by "|",
                                // each compared on its own, e.g. "northside|lakeview" matches a
                                // lead place of "Lake View".
                                String[] localityParts = import_name.split("\\|");
                                for (String localities : localityParts) {
                                    if (item.trim().toLowerCase().replace(" ", "").equals(localities.trim().toLowerCase().replace(" ", ""))) {
                                        if (!projects.contains(ckey))
                                            projects.add(ckey);
                                        Log.d("TAGS", String.valueOf(cproject_name));
                                        break;
                                    }
                                }
                            }
                        }
                        // A shared configuration alone is enough to add the key, even when budget
                        // and location differ.
                        for (String item : configArray) {
                            for (String import_name : cconfigArray) {
                                if (import_name.trim().toLowerCase().replace(" ", "").equals(item.trim().toLowerCase().replace(" ", ""))) {
                                    if (!projects.contains(ckey))
                                        projects.add(ckey);
                                    Log.d("TAGS", String.valueOf(cproject_name));
                                    break;
                                }
                            }
                        }
                    }
                }
                Log.d("TAG2", String.valueOf(projects));
                // Matched keys join with commas, e.g. "p1,p7"; with no match this is an empty
                // string and the share screen still opens.
                String selectedItems = TextUtils.join(",", projects);
                Intent intent = new Intent(activity, ShareInventoryActivity.class);
                intent.putExtra("selected_projects", selectedItems);
                intent.putExtra("lead_details", String.valueOf(payload));
                // The lead model travels as an extra, so its class must be a type Intent accepts,
                // such as Serializable or Parcelable.
                intent.putExtra("lead_model", activity.leadModel);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }

            @Override
            public final void onCancelled(DatabaseError databaseError) {
            }
        });
    }

    @Override
    public final void onCancelled(DatabaseError databaseError) {
    }
}
