/*
 * Matches one lead's preferences against every project in the inventory and opens a sharing screen
 * for the matches. onDataChange reads the lead's comma-separated budget, configuration, location,
 * source and property type from the snapshot, packs them with the lead name into a JSON payload,
 * and then makes a one-time read of the inventory node under adapter.database. The nested listener
 * keeps projects that pass the preferred-type check and share a budget, location or configuration
 * value with the lead. It collects their keys in first-match order and starts
 * ShareInventoryActivity with the keys, the payload, the partner name and the lead.
 */
package app.ui.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import app.leads2.Lead;
import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;

import java.util.ArrayList;
import java.util.Arrays;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;

/**
 * Holds the adapter, which supplies the database reference, context and partner name, and the lead
 * whose record this listener reads.
 */
public final class InventoryMatchCallback implements ValueEventListener {

    public final LeadAdapter adapter;
    public final Lead lead;

    public InventoryMatchCallback(LeadAdapter adapter, Lead lead) {
        this.adapter = adapter;
        this.lead = lead;
    }

    @Override
    public final void onDataChange(DataSnapshot snapshot) {
        // Each list stays empty when its child is absent, and is then joined into an empty string
        // in the payload.
        ArrayList<String> budget, config, location, propertyType, source;
        budget = new ArrayList<>();
        config = new ArrayList<>();
        location = new ArrayList<>();
        propertyType = new ArrayList<>();
        source = new ArrayList<>();
        // Values are split on commas only, so items keep their spacing and case here; the matching
        // loops below normalise both sides. Example: "50L, 1Cr" gives "50L" and " 1Cr".
        if (snapshot.child("budget").exists())
            budget.addAll(Arrays.asList(String.valueOf(snapshot.child("budget").getValue()).split(",")));
        if (snapshot.child("property_config").exists())
            config.addAll(Arrays.asList(String.valueOf(snapshot.child("property_config").getValue()).split(",")));
        if (snapshot.child("prefered_location").exists())
            location.addAll(Arrays.asList(String.valueOf(snapshot.child("prefered_location").getValue()).split(",")));
        if (snapshot.child("source_of_enquiry").exists())
            source.addAll(Arrays.asList(String.valueOf(snapshot.child("source_of_enquiry").getValue()).split(",")));
        if (snapshot.child("property_type").exists())
            propertyType.addAll(Arrays.asList(String.valueOf(snapshot.child("property_type").getValue()).split(",")));
        // The payload uses its own key names (place, propt, source and so on) and travels to the
        // next screen as JSON text in the lead_details extra.
        JsonObject payload = new JsonObject();
        payload.addProperty("name", lead.getLead_name());
        payload.addProperty("budget", TextUtils.join(",", budget));
        payload.addProperty("config", TextUtils.join(",", config));
        payload.addProperty("place", TextUtils.join(",", location));
        // Unlike the other keys, type is not guarded by exists(); when getValue returns null,
        // String.valueOf yields the text "null".
        payload.addProperty("type", String.valueOf(snapshot.child("prefered_type").getValue()));
        payload.addProperty("propt", TextUtils.join(",", propertyType));
        payload.addProperty("source", TextUtils.join(",", source));

        // These refer to the same lists as above, not copies, and are read inside the inner
        // listener.
        ArrayList<String> finalBudget = budget;
        ArrayList<String> finalConfig = config;
        ArrayList<String> finalLocation = location;
        // A single-value read fetches the inventory once, so each callback opens the sharing
        // screen at most once, and only after this read returns.
        adapter.database.child("inventory").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public final void onDataChange(DataSnapshot ds) {
                // Keys are kept in the order their projects first match, which follows the order
                // the inventory children arrive in.
                ArrayList<String> selectedProjects = new ArrayList<>();
                for (DataSnapshot dataSnapshot : ds.getChildren()) {
                    String budget1, config1, location1, project_name;
                    DataSnapshot dp = dataSnapshot;
                    String key = dp.getKey();
                    adapter.prefs =  adapter.context.getSharedPreferences("user_information",0);
                    // Only projects of the lead's preferred type are considered
                    if (snapshot.child("prefered_type").exists() && android.support.v4.media.b_2.g(snapshot, "prefered_type").equals(String.valueOf(dp.child("type").getValue())))
                    {
                        // Project fields are lowercased and stripped of every space before
                        // splitting. For example, "2 BHK, 3 BHK" becomes "2bhk" and "3bhk". A
                        // missing child becomes the text "null".
                        budget1 = String.valueOf(dp.child("budget").getValue()).toLowerCase().trim().replace(" ", "");
                        config1 = String.valueOf(dp.child("config").getValue()).toLowerCase().trim().replace(" ", "");
                        location1 = String.valueOf(dp.child("location").getValue()).toLowerCase().trim().replace(" ", "");
                        project_name = String.valueOf(dp.child("project_name").getValue());
                        Log.d("TAGG Budget", budget1.split(",") + " - " + finalBudget);
                        Log.d("TAGG Config", Arrays.toString(config1.split(",")) + " - " + finalConfig);
                        Log.d("TAGG Location", location1.split(",") + " " + finalLocation);
                        Log.d("TAGG Name", project_name);
                        if (Arrays.asList(finalBudget).contains(budget1.split(",")) || Arrays.asList(finalLocation).contains(location1.split(","))) {
                            for (String config_: finalConfig)
                            {
                                if (Arrays.asList(config1.split(",")).contains(config_))
                                {
                                    if (!selectedProjects.contains(key))
                                        selectedProjects.add(key);
                                    Log.d("TAGS", project_name);
                                    break;
                                }
                            }
                        }
                        // A project is selected when any budget, location or configuration value matches
                        for (String s1 : finalBudget)
                            for (String s2 : budget1.split(",")) {
                                // Both sides are trimmed, lowercased and stripped of spaces, so a
                                // lead "1 Cr" matches a project "1cr". break leaves only the
                                // innermost loop, and the contains check keeps a key from being
                                // added twice when several values match.
                                if (s1.trim().toLowerCase().replace(" ", "").equals(s2.trim().toLowerCase().replace(" ", ""))) {
                                    if (!selectedProjects.contains(key))
                                        selectedProjects.add(key);
                                    Log.d("TAGS", project_name);
                                    break;
                                }
                            }
                        for (String s1 : finalLocation)
                            for (String s2 : location1.split(","))
                                for (String s3 : s2.split("\\|")) {
                                    if (s1.trim().toLowerCase().replace(" ", "").equals(s3.trim().toLowerCase().replace(" ", ""))) {
                                        if (!selectedProjects.contains(key))
                                            selectedProjects.add(key);
                                        Log.d("TAGS", project_name);
                                        break;
                                    }
                                }
                        for (String s1 : finalConfig)
                            for (String s2 : config1.split(",")) {
                                // Configuration uses the same normalisation, and one shared value
                                // is enough on its own. For example, a lead "2BHK" matches a
                                // project "2 BHK,3 BHK".
                                if (s2.trim().toLowerCase().replace(" ", "").equals(s1.trim().toLowerCase().replace(" ", ""))) {
                                    if (!selectedProjects.contains(key))
                                        selectedProjects.add(key);
                                    Log.d("TAGS", project_name);
                                    break;
                                }
                            }
                    }
                }
                Log.d("TAG2", String.valueOf(selectedProjects));
                // With no match this is an empty string, and the screen still opens.
                String selectedStr = TextUtils.join(",", selectedProjects);
                Intent intent = new Intent(adapter.context, ShareInventoryActivity.class);
                intent.putExtra("selected_projects", selectedStr);
                intent.putExtra("lead_details", String.valueOf(payload));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity run from adapter.context even when
                // that context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("cp_name", adapter.cpName);
                // The Lead is passed as an extra, so its class must be Parcelable or Serializable
                // for putExtra to accept it.
                intent.putExtra("leadModel", lead);
                adapter.context.startActivity(intent);
            }

            @Override
            public final void onCancelled(DatabaseError databaseError) {

            }
        });
    }

    /**
     * If the read of the lead's record is cancelled, no payload is built and no screen opens.
     */
    @Override
    public final void onCancelled(DatabaseError databaseError) {

    }
}
