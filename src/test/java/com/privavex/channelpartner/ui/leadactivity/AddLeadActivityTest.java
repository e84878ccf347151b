package com.privavex.channelpartner.ui.leadactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.privavex.channelpartner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddLeadActivityTest {

    static DataSnapshot read(String path) {
        DataSnapshot[] got = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                got[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }

    // a partner as a first login leaves him, with the lead list the leads tab cached; the FAB's intent
    private AddLeadActivity submit(String group, String cachedLeads, String mobile) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("group_id", group)
                .putString("cp_id", "919800000300").putString("role", "admin").putString("country_code", "91")
                .putString("lead_detail_object", cachedLeads).apply();
        AddLeadActivity activity = Robolectric.buildActivity(AddLeadActivity.class,
                new Intent(context, AddLeadActivity.class)).setup().get();
        ((EditText) activity.findViewById(R.id.leadName)).setText("Ravi Kumar");
        ((EditText) activity.findViewById(R.id.leadMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.leadEmail)).setText("ravi@example.com");
        activity.findViewById(R.id.add_lead).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void leadIsWrittenToTheGroupAndItsScreenOpens() {
        AddLeadActivity activity = submit("addleadGroup1", "", "9800000301");
        DataSnapshot lead = read("groups/addleadGroup1/lead").getChildren().iterator().next();
        assertEquals("Ravi Kumar", lead.child("lead_name").getValue());
        assertEquals("919800000301", lead.child("mobile").getValue());
        assertEquals("ravi@example.com", lead.child("email").getValue());
        assertEquals("919800000300", lead.child("cp_id").getValue());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLeadDetails3.class.getName(), next.getComponent().getClassName());
        assertEquals(lead.getKey(), next.getStringExtra("id"));
        Robolectric.buildActivity(ActivityLeadDetails3.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void duplicateMobileIsRefused() {
        AddLeadActivity activity = submit("addleadGroup2", "[{\"mobile\":\"919800000302\"}]", "9800000302");
        assertFalse(read("groups/addleadGroup2/lead").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Mobile number already added", ((android.widget.TextView) activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
