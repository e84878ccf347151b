/*
 * Tests the lead edit form by seeding a lead node directly, then opening the form with the lead's
 * key as the "id" extra. It checks that the mobile is shown without its country code and changes
 * name, mobile and email before saving. It then asserts the stored fields are updated, untouched
 * fields such as status_name are kept, a toast is shown, and the detail screen starts.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.privavex.channelpartner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditLeadActivityTest {

    @Test
    public void editedContactIsSaved() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("group_id", "editGroup")
                .putString("cp_id", "919800000400").putString("role", "admin").putString("country_code", "91").apply();
        Map<String, Object> lead = new HashMap<>();
        lead.put("lead_name", "Old Name");
        lead.put("mobile", "919800000401");
        lead.put("alt_mobile", "");
        lead.put("whatsapp", "");
        lead.put("email", "old@example.com");
        lead.put("status_name", "Fresh Lead");
        // Written directly and followed by an idle, so the form finds the lead when it loads.
        FirebaseDatabase.getInstance().getReference("groups/editGroup/lead/editLead1").setValue(lead);
        shadowOf(Looper.getMainLooper()).idle();

        // as the lead screen's edit action starts it (LeadDetailsActionHandler 0)
        Intent intent = new Intent(context, EditLeadActivity.class).putExtra("id", "editLead1");
        EditLeadActivity activity = Robolectric.buildActivity(EditLeadActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        EditText mobile = activity.findViewById(R.id.leadMobile);
        // The stored mobile is shown with the leading country code 91 removed.
        assertEquals("9800000401", mobile.getText().toString());
        ((EditText) activity.findViewById(R.id.leadName)).setText("New Name");
        mobile.setText("9800000402");
        ((EditText) activity.findViewById(R.id.leadEmail)).setText("new@example.com");
        activity.findViewById(R.id.btn_edit_lead).performClick();

        // The read idles the looper, which also lets the save's write complete before the lead is
        // checked.
        DataSnapshot saved = AddLeadActivityTest.read("groups/editGroup/lead/editLead1");
        assertEquals("New Name", saved.child("lead_name").getValue());
        // The typed ten digits are saved with the country code prefixed again.
        assertEquals("919800000402", saved.child("mobile").getValue());
        assertEquals("new@example.com", saved.child("email").getValue());
        // status_name was not on the form and is kept, so saving updates fields rather than
        // replacing the whole node.
        assertEquals("Fresh Lead", saved.child("status_name").getValue());
        assertEquals("Lead Edited successfully", ShadowToast.getTextOfLatestToast());
        assertEquals(ActivityLeadDetails3.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
