/*
 * Robolectric tests for the lead details screen, covering: status changes with their responses,
 * tags and notes, calls with and without a SIM, follow-up scheduling, SMS templates, linking and
 * pushing projects, requirement chips, and scrolling on a small phone. open() copies
 * /extras/sample_group into a fresh group, adds the partner, stores the session in preferences,
 * creates a lead through AddLeadActivity, and builds the details screen from the intent that form
 * started. open() stores group and leadId in fields so lead() can re-read the lead after each
 * step. The other helpers pick a status through its dialogs, tick a chip by its label, and find a
 * timeline step by its name. Database reads go through AddLeadActivityTest.read.
 */
package com.privavex.channelpartner.ui.leadactivity;

import android.Manifest;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SubscriptionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AddProjectToLead;
import com.privavex.channelpartner.utils.helper.ReceiverBroadcast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSubscriptionManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * No rule is declared here; each test uses its own group so seeded data does not mix.
 */
@RunWith(RobolectricTestRunner.class)
public class ActivityLeadDetails3Test {
    /**
     * Application context for preferences and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Root of the default database, used to seed groups and inventory.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    /**
     * Set by open(); null until open() runs, and lead() and the history paths depend on it.
     */
    private String group;
    /**
     * Set by open() from the "id" extra AddLeadActivity passes to the details screen.
     */
    private String leadId;

    /**
     * Runs everything posted to the main looper, including database callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A fresh snapshot on each call, so checks made after an action see its writes.
     */
    private DataSnapshot lead() {
        return AddLeadActivityTest.read("groups/" + group + "/lead/" + leadId);
    }

    /** A partner's group as his first login leaves it, a lead added through AddLeadActivity, and the screen it opens. */
    private ActivityLeadDetails3 open(String groupId, String mobile) {
        group = groupId;
        // Granted up front so the call button's permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Starts Firebase's init content provider as the app's launch would.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // The sample is read synchronously through the shared helper and written whole as this
        // group.
        root.child("groups").child(group).setValue(AddLeadActivityTest.read("extras/sample_group").getValue());
        // The partner id carries the 91 prefix; the history paths below use the same id.
        Map<String, Object> cp = new HashMap<>();
        cp.put("cp_id", "919800000500");
        cp.put("contact_person", "Anil Rao");
        root.child("groups").child(group).child("channel_partner/919800000500").setValue(cp);
        // country_code "91" is what turns the lead's mobile into the +91 numbers the call and SMS
        // checks expect, and lead_detail_object is emptied so no cached leads carry over.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("group_id", group)
                .putString("cp_id", "919800000500").putString("role", "admin").putString("country_code", "91")
                .putString("lead_detail_object", "").apply();
        // The lead is created through the real add form with a name and a mobile.
        AddLeadActivity add = Robolectric.buildActivity(AddLeadActivity.class, new Intent(context, AddLeadActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.leadName)).setText("Meera Iyer");
        ((EditText) add.findViewById(R.id.leadMobile)).setText(mobile);
        add.findViewById(R.id.add_lead).performClick();
        idle();
        // The form starts the details screen, and the new lead's id travels as the "id" extra.
        Intent next = shadowOf(add).getNextStartedActivity();
        leadId = next.getStringExtra("id");
        ActivityLeadDetails3 screen = Robolectric.buildActivity(ActivityLeadDetails3.class, next).setup().get();
        idle();
        // The screen shows the name typed into the form.
        assertEquals("Meera Iyer", ((TextView) screen.findViewById(R.id.lead_name_detail)).getText().toString());
        return screen;
    }

    /** The user picks a status in the lead's status spinner and confirms; the status dialog it opens. */
    private AlertDialog pickStatus(ActivityLeadDetails3 screen, int position) {
        // A touch goes first, so the selection follows a touch as it does when a user picks an
        // item.
        Spinner spinner = screen.findViewById(R.id.lead_status);
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.setSelection(position);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the first TextView child whose text equals label, and fails the test if no child has
     * that text.
     */
    private static void tick(ViewGroup chips, String label) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            if (chips.getChildAt(i) instanceof TextView && label.equals(((TextView) chips.getChildAt(i)).getText().toString())) {
                chips.getChildAt(i).performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no chip " + label);
    }

    @Test
    public void statusChangeIsSavedWithItsResponseAndTag() {
        // The lead screen for a fresh group and lead.
        ActivityLeadDetails3 screen = open("leadscreenGroup1", "9800000501");
        AlertDialog call = pickStatus(screen, 1); // Contacted, stored under "contacted"
        ((Spinner) call.findViewById(R.id.sub_status_spinner)).setSelection(2);
        call.findViewById(R.id.submit_status).performClick();
        idle();
        // Key of the one contacted entry, used to check that the edit updates that same entry.
        String callKey = lead().child("status_list/contacted").getChildren().iterator().next().getKey();
        // Count of New entries before the edit, to show the edit adds none.
        long newEntries = lead().child("status_list/New").getChildrenCount();
        ((ViewGroup) screen.findViewById(R.id.contacted_times_list)).getChildAt(0).findViewById(R.id.edit_status).performClick();
        idle();
        AlertDialog callEdit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Contacted", ((Spinner) callEdit.findViewById(R.id.status_spinner)).getSelectedItem());
        assertEquals("Not Reachable", ((Spinner) callEdit.findViewById(R.id.sub_status_spinner)).getSelectedItem());
        callEdit.findViewById(R.id.submit_status).performClick();
        idle();
        // The edit rewrote the stored entry, and the contacted count stays at one.
        assertEquals("Not Reachable", lead().child("status_list/contacted/" + callKey + "/response").getValue());
        assertEquals(1, lead().child("status_list/contacted").getChildrenCount());
        assertEquals(newEntries, lead().child("status_list/New").getChildrenCount());

        AlertDialog dialog = pickStatus(screen, 3); // Negotiation
        DataSnapshot lead = lead();
        // Status is stored both as its code, "3", and as its name.
        assertEquals("3", lead.child("status").getValue());
        assertEquals("Negotiation", lead.child("status_name").getValue());
        assertTrue(lead.child("status_list/Follow Up").exists()); // the skipped stage is back-filled
        ((Spinner) dialog.findViewById(R.id.sub_status_spinner)).setSelection(1);
        ((EditText) dialog.findViewById(R.id.call_tag_txt)).setText("Hot");
        // Adds the typed tag, which ends up at index 1 of the entry's tags.
        dialog.findViewById(R.id.add_call_tag).performClick();
        dialog.findViewById(R.id.add_notes).performClick(); // a new note page
        idle();
        ((EditText) dialog.findViewById(R.id.notes_message)).setText("Asked for a better price");
        // Saves the note, which becomes index 0 of the entry's notes.
        dialog.findViewById(R.id.save_notes).performClick();
        dialog.findViewById(R.id.submit_status).performClick();
        idle();
        // The one Negotiation entry, holding the response, note and tag given in the dialog.
        DataSnapshot entry = lead().child("status_list/Negotiation").getChildren().iterator().next();
        assertEquals("Asked for a better price", entry.child("notes/0/notes").getValue());
        assertEquals("Price", entry.child("response").getValue());
        assertEquals("Hot", entry.child("tags/1/tag").getValue());

        // the timeline step's Edit reopens the stored entry with its response, and Submit keeps it
        timelineStep(screen, "Negotiation").findViewById(R.id.timeline_check).performClick();
        idle();
        timelineStep(screen, "Negotiation").findViewById(R.id.edit_status).performClick();
        idle();
        AlertDialog edit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Price", ((Spinner) edit.findViewById(R.id.sub_status_spinner)).getSelectedItem());
        edit.findViewById(R.id.submit_status).performClick();
        idle();
        // Submitting unchanged leaves the stored response as it was.
        assertEquals("Price", lead().child("status_list/Negotiation/" + entry.getKey() + "/response").getValue());
    }

    /**
     * Returns the timeline child whose check label equals status, or fails the test; the tests
     * call it afresh after each idle rather than keep the view.
     */
    private static ViewGroup timelineStep(ActivityLeadDetails3 screen, String status) {
        ViewGroup timeline = screen.findViewById(R.id.custom_timeline_linear);
        for (int i = 0; i < timeline.getChildCount(); i++) {
            ViewGroup step = (ViewGroup) timeline.getChildAt(i);
            if (status.equals(((TextView) step.findViewById(R.id.timeline_check)).getText().toString())) return step;
        }
        throw new AssertionError("no timeline step " + status);
    }

    @Test
    public void callIsPlacedAndLoggedWithItsNotes() throws InterruptedException {
        // Shadow of the SIM list the call button checks.
        ShadowSubscriptionManager sims = shadowOf(context.getSystemService(SubscriptionManager.class));
        sims.setActiveSubscriptionInfoList(null); // a phone with no SIM
        ActivityLeadDetails3 screen = open("leadscreenGroup2", "9800000502");
        screen.findViewById(R.id.call).performClick();
        idle();
        // With no SIM, the call button only shows a snackbar and starts nothing.
        assertEquals("No sim card found", ((TextView) screen.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // One active subscription with id 1, so the next tap places the call.
        sims.setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).buildSubscriptionInfo());
        screen.findViewById(R.id.call).performClick();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialled number is "+" plus the stored country code and the lead's mobile.
        assertEquals("tel:+919800000502", call.getDataString());
        // Advances the looper clock by five seconds, so delayed tasks run; by then the lead is
        // marked Contacted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Contacted", lead().child("status_name").getValue());
        Dialog notes = ShadowDialog.getLatestDialog(); // the post-call notes dialog
        ((EditText) notes.findViewById(R.id.call_notes)).setText("Wants a 2 BHK");
        Thread.sleep(1100); // the notes are saved a second after the call
        notes.findViewById(R.id.submit_notes).performClick();
        idle();
        // the redrawn call keeps its one follow-up record
        assertEquals(1, AddLeadActivityTest.read("groups/" + group + "/history/channel_partner/919800000500/followup").getChildrenCount());
        DataSnapshot call1 = lead().child("status_list/contacted").getChildren().iterator().next();
        // The first contacted entry holds the call status, the typed note, and a matching entry
        // under the partner's call history.
        assertEquals("Ringing", call1.child("call_status").getValue());
        assertEquals("Wants a 2 BHK", call1.child("notes/0/notes").getValue());
        assertTrue(AddLeadActivityTest.read("groups/" + group + "/history/channel_partner/919800000500/calls/" + call1.getKey()).exists());
    }

    @Test
    public void followUpIsScheduled() {
        ActivityLeadDetails3 screen = open("leadscreenGroup3", "9800000503");
        // Position 4 is Site Visit.
        AlertDialog dialog = pickStatus(screen, 4); // Site Visit
        // The calendar field opens a date picker, and confirming it opens a time picker.
        dialog.findViewById(R.id.calendar_txt).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Tomorrow's date, so the chosen time lies in the future.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 11:30 on that day.
        time.updateTime(11, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        DataSnapshot lead = lead();
        // next_timestamp is also the key of the partner's event entry for this follow-up.
        String at = String.valueOf(lead.child("next_timestamp").getValue());
        DataSnapshot event = AddLeadActivityTest.read("groups/" + group + "/channel_partner/919800000500/event/" + at);
        assertEquals(leadId, event.child("lead_id").getValue());
        assertEquals("Site Visit", event.child("status").getValue());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        // The alarm fires at next_timestamp, so the stored value is in the epoch milliseconds that
        // AlarmManager uses.
        assertEquals(Long.parseLong(at), alarm.triggerAtTime);
        // The alarm's PendingIntent is aimed at ReceiverBroadcast.
        assertEquals(ReceiverBroadcast.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void smsIsSentThroughMessagingWithATemplate() {
        // The lead screen for a fresh group and lead.
        ActivityLeadDetails3 screen = open("leadscreenGroup4", "9800000504");
        // The SMS button starts the messaging screen.
        screen.findViewById(R.id.sms).performClick();
        Intent compose = shadowOf(screen).getNextStartedActivity();
        MessagingActivity messaging = Robolectric.buildActivity(MessagingActivity.class, compose).setup().get();
        idle();
        ((ViewGroup) messaging.findViewById(R.id.templates_flex)).getChildAt(0).performClick();
        messaging.findViewById(R.id.send_message).performClick();
        Intent sms = shadowOf(messaging).getNextStartedActivity();
        // The SMS goes to the same +91 number the call uses.
        assertEquals("sms:+919800000504", sms.getDataString());
        // The template's body is filled with the lead's name.
        assertTrue(sms.getStringExtra("sms_body").startsWith("Hello Meera Iyer, thank you"));
        // The first entry in the partner's SMS history refers to this lead.
        DataSnapshot sent = AddLeadActivityTest.read("groups/" + group + "/history/channel_partner/919800000500/sms")
                .getChildren().iterator().next();
        assertEquals(leadId, sent.child("id").getValue());
    }

    @Test
    public void projectIsLinkedAndPushed() {
        // The lead screen for a fresh group and lead.
        ActivityLeadDetails3 screen = open("leadscreenGroup5", "9800000505");
        Map<String, Object> project = new HashMap<>();
        project.put("project_name", "Green Acres");
        project.put("budget", "50 L - 1 Cr");
        project.put("config", "2 BHK");
        project.put("location", "Pune");
        project.put("image", "");
        // One project, written after the screen opened, for the linking screen to list.
        root.child("groups").child(group).child("inventory/proj1").setValue(project);
        // The add-project button starts AddProjectToLead.
        screen.findViewById(R.id.add_project_for_lead).performClick();
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddProjectToLead.class.getName(), link.getComponent().getClassName());
        AddProjectToLead linker = Robolectric.buildActivity(AddProjectToLead.class, link).setup().get();
        idle();
        ((ViewGroup) linker.findViewById(R.id.layout5)).getChildAt(0).findViewById(R.id.select_checkbox).performClick();
        linker.findViewById(R.id.push_lead_to_projects).performClick();
        idle();
        // The lead now holds the linked project under its key.
        assertEquals("Green Acres", lead().child("project/proj1/project_name").getValue());

        // the leads list's push button opens the push screen with the checked leads
        Intent push = new Intent(context, PushLeadActivity.class).putStringArrayListExtra("IDS", new ArrayList<>(Collections.singletonList(leadId)));
        PushLeadActivity pusher = Robolectric.buildActivity(PushLeadActivity.class, push).setup().get();
        idle();
        ((ViewGroup) pusher.findViewById(R.id.project_grid)).getChildAt(0).findViewById(R.id.select_checkbox_project).performClick();
        pusher.findViewById(R.id.push_lead_final).performClick();
        idle();
        // The push sets an expire date on the lead.
        assertNotNull(lead().child("expire_date").getValue());
        // The project gains a copy of the lead under pushed_leads.
        assertEquals("Meera Iyer", AddLeadActivityTest.read("groups/" + group + "/inventory/proj1/pushed_leads/" + leadId + "/lead_name").getValue());
        assertEquals("919800000500", lead().child("project/proj1/cp_id").getValue()); // the push's own record
    }

    @Test
    public void requirementsAreSaved() {
        // The lead screen for a fresh group and lead.
        ActivityLeadDetails3 screen = open("leadscreenGroup6", "9800000506");
        // Choosing "new" shows the budget chips for new property.
        screen.findViewById(R.id.new_looking).performClick();
        idle();
        // Each tick idles, so the chosen value is saved before the next tick.
        tick(screen.findViewById(R.id.budget_flex), "50 L - 1 Cr"); // the group's budgets for new property
        tick(screen.findViewById(R.id.config_flex), "2 BHK");
        tick(screen.findViewById(R.id.source_of_enquiry_flex), "Referral");
        DataSnapshot lead = lead();
        // Each chip is stored as its own field on the lead.
        assertEquals("new", lead.child("prefered_type").getValue());
        assertEquals("50 L - 1 Cr", lead.child("budget").getValue());
        assertEquals("2 BHK", lead.child("property_config").getValue());
        assertEquals("Referral", lead.child("source_of_enquiry").getValue());
    }

    /** Issue 42: on a 360x640dp phone the status spinner has its height, and a drag scrolls the screen to it. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void screenScrollsOnAPhone() {
        // Fresh group and lead on a phone-sized configuration.
        ActivityLeadDetails3 screen = open("leadscreenGroup7", "9800000507");
        View window = screen.getWindow().getDecorView();
        View status = screen.findViewById(R.id.lead_status);
        int[] before = new int[2];
        int[] after = new int[2];
        // At xxhdpi one dp is 3 px, so 360 × 640 dp is 1080 × 1920 px; the decor view is measured
        // and laid out at that size.
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 1080, 1920);
        // Window position of the status spinner before the drag.
        status.getLocationInWindow(before);
        assertTrue(status.getHeight() > 0);
        // The finger goes down at y 1500.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 540, 1500, 0));
        // Ten moves, from y 1400 up to y 500, 100 px and 100 ms apart.
        for (int y = 1400; y >= 500; y -= 100) {
            window.dispatchTouchEvent(MotionEvent.obtain(0, 1500 - y, MotionEvent.ACTION_MOVE, 540, y, 0));
        }
        // Lifting at y 500 ends a 1000 px upward drag one second after it began.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 540, 500, 0));
        status.getLocationInWindow(after);
        // The spinner must rise more than 500 px; with the failure message, the failure shows both
        // positions.
        assertTrue(before[1] + " -> " + after[1], after[1] < before[1] - 500);
    }
}
