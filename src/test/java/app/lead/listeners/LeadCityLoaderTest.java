/*
 * Checks that the lead details screen builds its place options from the group's customization. The
 * test writes the partner's preferences, copies the sample group's customization into a new group,
 * and stores one lead under that group. It idles the main looper so those database callbacks and
 * writes finish. Only then does it open ActivityLeadDetails2 on that lead, idle again, and compare
 * `placeOptions`.
 */
package app.lead.listeners;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadCityLoaderTest {

    @Test
    public void seededAreaTableFillsThePlaceOptions() {
        Context context = RuntimeEnvironment.getApplication();
        // The group id written here must match the `cityGroup` used in every database path below,
        // or the screen would look in an empty group.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit()
                .putString("group_id", "cityGroup").putString("cp_id", "919800000001").apply();
        // the group gets the seeded sample customization, as a first login copies it
        FirebaseDatabase.getInstance().getReference("extras/sample_group/customization")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        // The copy is written only once the read callback arrives. Until the
                        // looper idles, the group has no customization.
                        FirebaseDatabase.getInstance().getReference("groups/cityGroup/customization").setValue(snapshot.getValue());
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // Every field is present as an empty string rather than absent, so the lead's data has the
        // shape a newly added lead has.
        Map<String, Object> lead = new HashMap<>();
        for (String field : new String[]{"budget", "category", "city", "duration", "message", "prefered_location",
                "prefered_type", "property_config", "property_type", "source_of_enquiry"}) {
            lead.put(field, "");
        }
        lead.put("lead_name", "Asha");
        lead.put("mobile", "919800000002");
        lead.put("status", "1");
        lead.put("status_name", "Lead Added");
        lead.put("followup_date", "1700000000");
        lead.put("first_timestamp", "1700000000");
        lead.put("cp_id", "919800000001");
        FirebaseDatabase.getInstance().getReference("groups/cityGroup/lead/lead1").setValue(lead);
        // This drains the pending callbacks, so the customization copy and the lead write are in
        // place before the activity starts reading.
        shadowOf(Looper.getMainLooper()).idle();

        // The extra "lead1" is the key the lead was stored under above.
        Intent intent = new Intent(context, ActivityLeadDetails2.class).putExtra("id", "lead1");
        ActivityLeadDetails2 activity = Robolectric.buildActivity(ActivityLeadDetails2.class, intent).setup().get();
        // This drains the activity's own database callbacks; `placeOptions` is filled only after
        // they run.
        shadowOf(Looper.getMainLooper()).idle();

        // The expected options and their order come from the seeded sample customization, not from
        // the lead, whose place fields are all blank.
        assertEquals(Arrays.asList("Pune", "Mumbai"), activity.placeOptions);
    }
}
