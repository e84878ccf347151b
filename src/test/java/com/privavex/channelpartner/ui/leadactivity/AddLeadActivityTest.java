/*
 * Tests the add-lead form, and provides the synchronous database read that the other lead tests
 * reuse. One test follows a partner from login and profile completion through adding a lead. It
 * checks the stored lead and the detail screen it starts, then polls an outbox file for one mail
 * and one push about the lead. The other test checks that a mobile already in the cached lead list
 * is refused: nothing is written, nothing starts, and a snackbar explains.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.MainActivityTest;
import com.privavex.channelpartner.ui.signuppages.DetailActivity1;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddLeadActivityTest {
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Registers a single-value listener and idles the main looper so the callback has run before
     * returning. The one-slot array carries the snapshot out of the anonymous class. The result is
     * null if the listener has not fired by then or the read is cancelled, since onCancelled
     * stores nothing.
     */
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

    // the form as the add button opens it, filled in and submitted
    private static AddLeadActivity submit(Intent form, String mobile) {
        AddLeadActivity activity = Robolectric.buildActivity(AddLeadActivity.class, form).setup().get();
        ((EditText) activity.findViewById(R.id.leadName)).setText("Ravi Kumar");
        ((EditText) activity.findViewById(R.id.leadMobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.leadEmail)).setText("ravi@example.com");
        activity.findViewById(R.id.add_lead).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void leadIsWrittenItsScreenOpensAndThePartnerIsToldByMailAndPush() throws Exception {
        MainActivity home = new MainActivityTest().loggedIn("919800000300", null);
        // Drops the intents started during login, so the next started activity read is the profile
        // screen opened by the prompt's button.
        shadowOf(home).clearNextStartedActivities();
        // home's "Incomplete Profile!" prompt: "Go to profile", the partner's name and mail address
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        DetailActivity1 profile = Robolectric.buildActivity(DetailActivity1.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        ((EditText) profile.findViewById(R.id.detail_name)).setText("Asha Rao");
        ((EditText) profile.findViewById(R.id.detail_email)).setText("asha@mail.test");
        profile.findViewById(R.id.detail_next).performClick();
        // Cleared again, so the next started activity read below is the add form opened from the
        // floating buttons.
        shadowOf(home).clearNextStartedActivities();
        // The first floating button opens the menu, and the second starts the add form.
        home.fab.performClick();
        home.fab1.performClick();
        AddLeadActivity activity = submit(shadowOf(home).getNextStartedActivity(), "9800000301");

        // The group path that login created for this partner; every read below is relative to it.
        String group = "groups/Home91919800000300/";
        DataSnapshot lead = read(group + "lead").getChildren().iterator().next();
        assertEquals("Ravi Kumar", lead.child("lead_name").getValue());
        // The typed ten digits are stored with the country code 91 prefixed.
        assertEquals("919800000301", lead.child("mobile").getValue());
        assertEquals("ravi@example.com", lead.child("email").getValue());
        assertEquals("919800000300", lead.child("cp_id").getValue());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ActivityLeadDetails3.class.getName(), next.getComponent().getClassName());
        assertEquals(lead.getKey(), next.getStringExtra("id"));
        // The detail screen is started from the same intent, as in the app, before the
        // notifications are checked.
        Robolectric.buildActivity(ActivityLeadDetails3.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // the update goes to the profile's address and, as a push, to the token the app registered at home
        String token = (String) read(group + "channel_partner/919800000300/token").getValue();
        List<JsonObject> sent = new ArrayList<>();
        // Polls up to 100 times at 100 ms, about ten seconds. Each pass rereads the whole file and
        // keeps only lines naming this token or the profile's address, stopping once two are
        // found.
        for (int i = 0; i < 100 && sent.size() < 2; i++) { // the push is sent off the main thread
            Thread.sleep(100);
            sent.clear();
            File outbox = new File("target/outbox.jsonl");
            for (String line : outbox.exists() ? Files.readAllLines(outbox.toPath()) : List.<String>of()) {
                if (line.contains(token) || line.contains("asha@mail.test")) sent.add(JsonParser.parseString(line).getAsJsonObject());
            }
        }
        // Sorting by kind makes the order independent of which send finished first; the first
        // record is then taken as the mail and the second as the push.
        sent.sort((a, b) -> a.get("kind").getAsString().compareTo(b.get("kind").getAsString()));
        // Exactly two records must match, so a repeated mail or push fails the test.
        assertEquals(2, sent.size());
        JsonObject mail = sent.get(0), push = sent.get(1);
        assertEquals("/cron_api/smtp/cp_mail.php", mail.get("endpoint").getAsString());
        assertEquals("asha@mail.test", mail.get("to").getAsString());
        assertEquals("Asha Rao", mail.getAsJsonObject("params").get("cp_name").getAsString());
        assertEquals("You have successfully added a lead.", mail.getAsJsonObject("params").get("message").getAsString());
        assertEquals(token, push.get("to").getAsString());
        assertEquals("You have successfully added a lead.", push.getAsJsonObject("notification").get("body").getAsString());
    }

    @Test
    public void duplicateMobileIsRefused() {
        // a partner as a first login leaves him, with the lead list the leads tab cached
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // The cached list holds the mobile with its country code. The typed ten digits, once 91 is
        // prefixed, match it.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("group_id", "addleadGroup2")
                .putString("cp_id", "919800000300").putString("role", "admin").putString("country_code", "91")
                .putString("lead_detail_object", "[{\"mobile\":\"919800000302\"}]").apply();
        AddLeadActivity activity = submit(new Intent(context, AddLeadActivity.class), "9800000302");
        // A refused mobile writes no lead, starts no screen and leaves the form open with the
        // snackbar message.
        assertFalse(read("groups/addleadGroup2/lead").exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Mobile number already added", ((android.widget.TextView) activity.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
