/*
 * Drives four lead screens under Robolectric against the Firebase database and checks what they
 * write back. The open helper seeds a group's customization and a single lead named lead1, lets
 * test-supplied pairs override lead fields, and starts the screen with the lead id and a lead
 * model. The lead helper then reads one field of that lead back. The find, click, ok and
 * pickStatus helpers imitate user input and idle the main looper after each action, so queued
 * callbacks and writes have run before the next assertion. Each test passes its own group name, so
 * the tests' leads sit under separate paths.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.FirebaseDatabase;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OldLeadScreensTest {

    // a partner's group with the sample customization a first login copies and one lead; the screen
    // started with the lead id, as its code reads it
    static <T extends Activity> T open(Class<T> screen, String group, Object... more) {
        // The group and channel-partner id go into the "user_information" preferences before the
        // activity is built, so they are already stored when its setup runs.
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit()
                .putString("group_id", group).putString("cp_id", "919800000401").apply();
        FirebaseDatabase db = FirebaseDatabase.getInstance();
        // Copies the sample customization into this group, so the screen finds its option lists
        // under groups/<group>/customization.
        db.getReference("groups/" + group + "/customization").setValue(
                AddLeadActivityTest.read("extras/sample_group/customization").getValue());
        Map<String, Object> l = new HashMap<>();
        // These eight requirement fields start as empty strings; the fields set after them carry
        // fixed values that the tests assert against, such as the name and the "Website" source.
        for (String f : new String[]{"budget", "category", "city", "duration", "message", "prefered_location",
                "property_config", "property_type"}) l.put(f, "");
        l.put("source_of_enquiry", "Website");
        l.put("prefered_type", "new");
        l.put("lead_name", "Meera Shah");
        l.put("mobile", "919800000402");
        l.put("status", "1");
        l.put("status_name", "New");
        l.put("followup_date", "1700000000");
        l.put("first_timestamp", "1700000000");
        l.put("cp_id", "919800000401");
        // The extra arguments are read as key/value pairs, so ("status", "5") replaces the default
        // "1", and a null value replaces the default with null. An odd count throws when more[k +
        // 1] runs past the end.
        for (int k = 0; k < more.length; k += 2) l.put((String) more[k], more[k + 1]);
        db.getReference("groups/" + group + "/lead/lead1").setValue(l);
        // Runs queued main-looper work so the seeded writes are processed before the screen is
        // built.
        shadowOf(Looper.getMainLooper()).idle();
        // The model carries the status name "Contacted", which eachOtherOpens expects LeadStatus
        // to show as its selected item.
        app.leads2.Lead model = new app.leads2.Lead();
        model.setStatus_name("Contacted");
        Intent i = new Intent(context, screen).putExtra("id", "lead1").putExtra("lead_model", model);
        // setup() takes the activity through create, start and resume; the idle that follows lets
        // listeners attached during setup deliver their data.
        T activity = Robolectric.buildActivity(screen, i).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static String lead(String group, String field) {
        // String.valueOf turns a missing value into "null" instead of throwing, so an absent field
        // fails the assertion rather than crashing the test.
        return String.valueOf(AddLeadActivityTest.read("groups/" + group + "/lead/lead1/" + field).getValue());
    }

    /**
     * Searches depth-first in pre-order, testing the root first, and returns the first match; it
     * returns null when nothing matches.
     */
    static View find(View v, Predicate<View> p) {
        if (p.test(v)) return v;
        if (v instanceof ViewGroup) for (int k = 0; k < ((ViewGroup) v).getChildCount(); k++) {
            View found = find(((ViewGroup) v).getChildAt(k), p);
            if (found != null) return found;
        }
        return null;
    }

    static void click(Activity a, String text) {
        // Matches the exact text after trimming. If no view matches, find returns null and
        // performClick throws.
        find(a.getWindow().getDecorView(), v -> v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void ok(Dialog d) {
        // android.R.id.button1 is the positive button of an alert-style dialog.
        d.getWindow().getDecorView().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // the user touches the status spinner and picks a status
    static void pickStatus(Spinner s, int position) {
        // An ACTION_DOWN event at (0, 0) with zero times reaches the spinner before setSelection,
        // so the pick follows a touch as a user's pick would.
        s.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        s.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void leadDetailsSavesRequirementsAndStatus() {
        ActivityLeadDetails a = open(ActivityLeadDetails.class, "oldleadTabs");
        assertEquals("Meera Shah", a.leadNameView.getText().toString());
        // Tapping a second source appends it to the stored one with a comma: "Website" becomes
        // "Website,Referral".
        click(a, "Referral");
        assertEquals("Website,Referral", lead("oldleadTabs", "source_of_enquiry"));
        // The stored status is the spinner position plus one: position 4 stores "5" with "Site
        // Visit", just as position 1 stores "2" with "Contacted" in the later test.
        pickStatus(a.statusSpinner, 4);
        ok(ShadowDialog.getLatestDialog());
        assertEquals("Site Visit", lead("oldleadTabs", "status_name"));
        assertEquals("5", lead("oldleadTabs", "status"));
        // with both WhatsApps on the phone, the user picks Business and the chat opens there
        for (String app : new String[]{"com.whatsapp", "com.whatsapp.w4b"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = app;
            shadowOf(a.getPackageManager()).installPackage(info);
        }
        // Clears earlier starts, so the next started activity is the chat intent.
        shadowOf(a).clearNextStartedActivities();
        a.whatsappIcon.performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.whatsapp.w4b", shadowOf(a).getNextStartedActivity().getPackage());
    }

    // a lead at the site-visit stage, with an untagged "Hot" tag on its visit
    @Test
    public void leadDetails2SavesATagAndAReminder() {
        // A visit map under the Site Visit entry of status_list; its single tag is stored with
        // checked as the string "false".
        Map<String, Object> visit = Map.of("timestamp", "1700000000", "first_timestamp", "1700000000",
                "tags", Map.of("t1", Map.of("tag", "Hot", "checked", "false")));
        ActivityLeadDetails2 a = open(ActivityLeadDetails2.class, "oldleadTags", "status", "5",
                "status_list", Map.of("Site Visit", Map.of("v1", visit)));
        assertEquals("Meera Shah", a.leadNameDetail.getText().toString());
        // Tapping the tag flips its stored checked value from "false" to "true".
        click(a, "Hot");
        assertEquals("true", lead("oldleadTags", "status_list/Site Visit/v1/tags/t1/checked"));
        // The calendar tap opens a chain of three dialogs: the first two are confirmed as they
        // open, and the third holds the note text.
        a.customTimelineLayout.findViewById(R.id.calendar).performClick();
        ok(ShadowDialog.getLatestDialog());
        ok(ShadowDialog.getLatestDialog());
        Dialog notes = ShadowDialog.getLatestDialog();
        ((EditText) find(notes.getWindow().getDecorView(), v -> v instanceof EditText)).setText("visit again");
        ok(notes);
        // Takes the first child under the partner's event node; this group gets only the one event
        // the test just saved.
        DataSnapshot event = AddLeadActivityTest.read("groups/oldleadTags/channel_partner/919800000401/event")
                .getChildren().iterator().next();
        assertEquals("visit again", event.child("event").getValue());
        assertEquals("Meera Shah", event.child("lead_name").getValue());
    }

    @Test
    public void leadDetailActivitySavesRequirementsAndStatus() {
        // Passing null replaces the seeded empty property_config with null.
        LeadDetailActivity a = open(LeadDetailActivity.class, "oldleadOld", "property_config", null); // imported without a config
        assertEquals("Meera Shah", a.leadNameView.getText().toString());
        click(a, "Walk-in");
        assertEquals("Website,Walk-in", lead("oldleadOld", "source_of_enquiry"));
        click(a, "50 L - 1 Cr");
        // Only the end of the stored budget is checked, so the assertion holds whatever text comes
        // before the tapped range.
        assertTrue(lead("oldleadOld", "budget").endsWith("50 L - 1 Cr"));
        pickStatus(a.leadStatusSpinner, 1);
        assertEquals("Contacted", lead("oldleadOld", "status_name"));
        assertEquals("2", lead("oldleadOld", "status"));
    }

    // the status picker on the lead handed to it, the add-lead steps, and the success screen going home
    @Test
    public void eachOtherOpens() {
        // LeadStatus preselects the status name carried by the lead model in the intent.
        assertEquals("Contacted", open(LeadStatus.class, "oldleadOpen").statusSpinner.getSelectedItem());
        open(AddLeadActivity2.class, "oldleadOpen");
        open(AddLeadActivity3.class, "oldleadOpen");
        AddLeadSuccessActivity done = open(AddLeadSuccessActivity.class, "oldleadOpen");
        done.findViewById(R.id.success_add_lead_btn).performClick();
        // The success button starts MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
    }
}
