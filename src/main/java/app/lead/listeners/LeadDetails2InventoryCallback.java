package app.lead.listeners;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.privavex.channelpartner.ui.inventory.ShareInventoryActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

/**
 * Same matching as the first lead-details callback, run for the second lead details screen and
 * logged with the " ALD2" prefix.
 */
public final class LeadDetails2InventoryCallback implements y9.o
{
    public final ActivityLeadDetails2 details;

    public LeadDetails2InventoryCallback(ActivityLeadDetails2 details)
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
        // that criterion never matches.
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
        // Unlike the list fields, prefered_type has no existence check and throws if the key is
        // missing.
        share.f("type", snapshot.a("prefered_type").f().toString());
        share.f("propt", TextUtils.join(",", proptList));
        share.f("source", TextUtils.join(",", sourceList));

        // The inventory is read through b rather than the c used by the first callback, but it is
        // handled the same way.
        details.database.f("inventory").b(new y9.o()
        {
            @Override
            public final void b(y9.a_2 value)
            {
                ArrayList<String> aList = new ArrayList<>();

                for (y9.a_2 d : value.c())
                {
                    // Only projects whose type exactly matches the lead's preferred type are
                    // considered; the comparison is case-sensitive.
                    if ((snapshot.a("prefered_type").f().toString()).equals(d.a("type").f().toString()))
                    {
                        // Inventory values are lowercased with spaces removed before splitting,
                        // e.g. "2 BHK, 3BHK" gives ["2bhk", "3bhk"].
                        String[] budgets = d.a("budget").f().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] configs = d.a("config").f().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String[] location = d.a("location").f().toString().toLowerCase().trim().replace(" ", "").split(",");
                        String proj_name = d.a("project_name").f().toString();
                        String projectId = d.e();

                        Log.d(" ALD2 TAGG Budget", budgets + " - " + budgetList);
                        Log.d(" ALD2 TAGG Config", Arrays.toString(configs) + " - " + configList);
                        Log.d(" ALD2 TAGG Location", location + " " + locList);
                        Log.d(" ALD2 TAGG Name", "" + proj_name);

                        // Arrays.asList here wraps a whole list, so contains compares a list with
                        // an array and is never true.
                        if (Arrays.asList(budgetList).contains(budgets) || Arrays.asList(locList).contains(location))
                            for (String c : configList)
                                if (Arrays.asList(configs).contains(c))
                                {
                                    // A project can match on several criteria, so each id is added
                                    // only once.
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d(" ALD2 TAGS", "" + proj_name);
                                    break;
                                }

                        // Budget match: any lead budget equal to any project budget when case and
                        // spaces are ignored.
                        for (String b : budgetList)
                            for (String id : budgets)
                                if (b.trim().toLowerCase().replace(" ", "").equals(id.trim().toLowerCase().replace(" ", "")))
                                {
                                    if (!aList.contains(projectId))
                                    {
                                        aList.add(projectId);
                                    }
                                    Log.d(" ALD2 TAGS", "" + proj_name);
                                    // This break ends only the inner loop; repeat entries are
                                    // prevented by the contains check instead.
                                    break;
                                }

                        for (String c : locList)
                            for (String l : location)
                            {
                                // A project location may list alternatives separated by "|", e.g.
                                // "eastside|midtown", and each is compared separately.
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

                        // Config match uses the same normalisation, and one shared config is
                        // enough to include the project.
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
                // Empty when nothing matched; the share screen still opens.
                String selectedPropetyIds = TextUtils.join(",", aList);

                Intent address = new Intent(details, ShareInventoryActivity.class);
                address.putExtra("selected_projects", selectedPropetyIds);
                address.putExtra("lead_details", String.valueOf(share));
                details.startActivity(address);
            }

            // A failed inventory read is ignored, so no share screen appears.
            @Override
            public final void a(y9.b_2 error)
            {
            }
        });
    }

    /**
     * A failed lead read is ignored silently.
     */
    @Override
    public final void a(y9.b_2 error)
    {

    }
}
