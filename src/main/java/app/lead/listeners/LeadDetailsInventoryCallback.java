package app.lead.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Once the lead is loaded, matches inventory projects against its budget, config and location and
 * opens the share screen with the matched ids.
 */
public final class LeadDetailsInventoryCallback implements y9.o
{
    public final ActivityLeadDetails details;

    public LeadDetailsInventoryCallback(ActivityLeadDetails details)
    {
        this.details = details;
    }

    @Override
    public final void b(y9.a_2 snapshot)
    {
        // Throws if the lead has no mobile value, before any matching starts.
        details.mobile = snapshot.a("mobile").f().toString();

        //compare
        ArrayList<String> budgetList = new ArrayList<>();
        ArrayList<String> configList = new ArrayList<>();
        ArrayList<String> locList = new ArrayList<>();
        ArrayList<String> proptList = new ArrayList<>();
        ArrayList<String> sourceList = new ArrayList<>();

        // Each preference is a comma-separated string; a missing key leaves its list empty, so
        // that criterion matches nothing.
        if (snapshot.a("budget").b())
            budgetList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.a("budget").f()).toString().split(",")));

        if (snapshot.a("property_config").b())
            configList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.a("property_config").f()).toString().split(",")));

        if (snapshot.a("prefered_location").b())
            locList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.a("prefered_location").f()).toString().split(",")));

        if (snapshot.a("source_of_enquiry").b())
            sourceList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.a("source_of_enquiry").f()).toString().split(",")));

        if (snapshot.a("property_type").b())
            proptList.addAll(Arrays.asList(Objects.requireNonNull(snapshot.a("property_type").f()).toString().split(",")));

        //share
        ac.p_2 share = new ac.p_2();

        share.f("name", details.leadName);
        share.f("budget", TextUtils.join(",", budgetList));
        share.f("config", TextUtils.join(",", configList));
        share.f("place", TextUtils.join(",", locList));
        // Unlike the lists, prefered_type has no existence check and throws if it is missing.
        share.f("type", snapshot.a("prefered_type").f().toString());
        share.f("propt", TextUtils.join(",", proptList));
        share.f("source", TextUtils.join(",", sourceList));

        // Inventory is read on its own request after the lead loads, so the matching always sees a
        // complete lead.
        details.database.f("inventory").c(new y9.o()
        {
            @Override
            public final void b(y9.a_2 value)
            {
                ArrayList<String> aList = new ArrayList<>();

                for (y9.a_2 d : value.c())
                {
                    // Only projects whose type exactly matches the lead's preferred type are
                    // considered; the comparison keeps case.
                    if ((snapshot.a("prefered_type").f().toString()).equals(d.a("type").f().toString()))
                    {
                        // Inventory values are lowercased with all spaces removed before
                        // splitting, e.g. "2 BHK, 3BHK" becomes ["2bhk", "3bhk"].
                        String[] budgets = d.a("budget").f().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] configs = d.a("config").f().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] location = d.a("location").f().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String proj_name = d.a("project_name").f().toString();
                        String projectId = d.e();

                        Log.d("TAGG Budget", budgets + " - " + budgetList);
                        Log.d("TAGG Config", Arrays.toString(configs) + " - " + configList);
                        Log.d("TAGG Location", location + " " + locList);
                        Log.d("TAGG Name", "" + proj_name);

                        // This list holds one array, so contains compares it against whole lists
                        // and never matches; this block adds nothing.
                        if (Arrays.asList(budgetList).contains(budgets) || Arrays.asList(locList).contains(location))
                            for (String c : configList)
                                if (Arrays.asList(configs).contains(c))
                                {
                                    // A project may match on several criteria, so each id is added
                                    // only once.
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d("TAGS", "" + proj_name);
                                    break;
                                }

                        // Budget match: any lead budget equal to any project budget once case and
                        // spaces are ignored.
                        for (String b : budgetList)
                            for (String id : budgets)
                                if (b.trim().toLowerCase().replace(" ", "").equals(id.trim().toLowerCase().replace(" ", "")))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d("TAGS", "" + proj_name);
                                    // This break leaves only the inner loop; the outer loop keeps
                                    // checking, and the duplicate check stops repeat entries.
                                    break;
                                }

                        for (String c : locList)
                            for (String l : location)
                            {
                                // A project location may hold alternatives joined by "|", e.g.
                                // "eastside|midtown", and each one is compared on its own.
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

                        // Config match works the same way as the budget match, so one matching
                        // config is enough to include the project.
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
                // Empty when nothing matched; the share screen is opened even then.
                String selectedPropetyIds = TextUtils.join(",", aList);

                Intent address = new Intent(details, ShareInventoryActivity.class);
                address.putExtra("selected_projects", selectedPropetyIds);
                address.putExtra("lead_details", String.valueOf(share));
                details.startActivity(address);
            }

            // A failed inventory read is ignored, so the share screen does not open.
            @Override
            public final void a(y9.b_2 error)
            {
            }
        });
    }

    /**
     * A failed lead read is ignored and nothing is shown.
     */
    @Override
    public final void a(y9.b_2 error)
    {

    }
}
