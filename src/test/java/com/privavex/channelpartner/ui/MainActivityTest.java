/*
 * Robolectric tests of the home screen after login. loggedIn copies the sample group into a
 * per-partner group with the given leads, writes the login record and prefs, fakes the app's
 * running task, and opens MainActivity on page "0". It keeps the activity controller so a test can
 * drive the lifecycle afterwards. The tests check the status grid, a drawer item, the redirect of
 * a deactivated account, and the dashboard counts, polling where those counts are computed off the
 * main thread. loggedIn and controller are public because LoginOtpTest builds its admin through
 * them.
 */
package com.privavex.channelpartner.ui;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginActivity;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * JUnit runs this rule around each test method and requires the field to be public.
     */
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /** Leaves prefs and database as a partner's first login does, then opens home as LoginOtp does. */
    public MainActivity loggedIn(String cp, Object leads) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // as Android does at start (manifest provider)
        String group = "Home91" + cp;
        Map<String, Object> login = new HashMap<>();
        login.put("cp_id", cp);
        login.put("group_id", group);
        login.put("role", "admin");
        login.put("hidden", "0");
        // The group is written inside the callback once the sample arrives, so partner and lead
        // are written after the group-wide copy rather than being erased by it. Passing null for
        // leads clears the lead node.
        root.child("extras/sample_group").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot sample) {
                root.child("groups").child(group).setValue(sample.getValue());
                root.child("groups").child(group).child("channel_partner").child(cp).setValue(login);
                root.child("groups").child(group).child("lead").setValue(leads);
            }
            @Override public void onCancelled(DatabaseError error) { }
        });
        root.child("login").child(cp).setValue(login);
        // Delivers the sample read and the writes it triggers before prefs are set and home opens.
        shadowOf(Looper.getMainLooper()).idle();
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("cp_id", cp)
                .putString("group_id", group).putString("role", "admin").putString("hidden", "0").apply();
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // Android lists the app's own task
        task.topActivity = new ComponentName(context, MainActivity.class);
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // The controller is kept in a field so a test can pause, stop and destroy this same home
        // later.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", "0")).setup();
        return controller.get();
    }

    /** The last home that loggedIn opened. */
    public ActivityController<MainActivity> controller;

    @Test
    public void homeShowsStatusGridAndDrawerItemOpensItsScreen() throws InterruptedException {
        MainActivity home = loggedIn("9800000101", null);
        GridLayout grid = home.findViewById(R.id.status_grid);
        // Polls until the grid has eight cards, up to about five seconds.
        for (int i = 0; i < 50 && grid.getChildCount() < 8; i++) { // counted off the main thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a total card, then one card per status of the group's customization/lead_status
        assertEquals(8, grid.getChildCount());
        // Card 6 is the Booked status card.
        assertEquals("Booked", ((TextView) grid.getChildAt(6).findViewById(R.id.analytics_label)).getText().toString());

        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.manage_user).isVisible()); // an admin's item
        // Running the menu action directly is the same as tapping the item, and it starts the user
        // list screen.
        drawer.getMenu().performIdentifierAction(R.id.manage_user, 0);
        assertEquals(UserDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deactivatedAccountIsSentToLogin() {
        MainActivity home = loggedIn("9800000102", null);
        // Drops whatever home started during setup, so the next check sees only the reaction to
        // deactivation.
        shadowOf(home).clearNextStartedActivities();
        // Changing activate under the partner's record is enough for the open home to react, with
        // no restart needed.
        root.child("groups/Home919800000102/channel_partner/9800000102/activate").setValue("Deactivate");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        // once the finished home is destroyed, a later change no longer sends it to login
        controller.pause().stop().destroy();
        // A change after destroy must start nothing, so the home's listener on this record is gone
        // with the activity.
        root.child("groups/Home919800000102/channel_partner/9800000102/activate").setValue("Hold");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * first is now minus age, in seconds. With no extra arguments, followup_date equals first.
     * With any extras, it is empty unless a "followup_date" pair overrides it, because the pairs
     * are put after the defaults. The extras are key-value pairs, and an odd last element is
     * ignored. The Map.of result is copied into a HashMap because Map.of is immutable and the
     * pairs must be added.
     */
    private static Map<String, Object> lead(String mobile, long age, String status, String name, String... more) {
        String first = String.valueOf(System.currentTimeMillis() / 1000 - age);
        Map<String, Object> lead = new HashMap<>(Map.of("cp_id", "9800000103", "mobile", mobile, "first_timestamp", first,
                "followup_date", more.length > 0 ? "" : first, "status", status, "status_name", name));
        for (int i = 0; i + 1 < more.length; i += 2) lead.put(more[i], more[i + 1]);
        return lead;
    }

    /** The dashboard counts the leads the leads tab fetched from the server, against its date ranges. */
    @Test
    public void dashboardCountsTheSeededLeads() throws InterruptedException {
        long day = 86400;
        // A pair such as "x", "" serves only to make extras non-empty, which blanks followup_date.
        MainActivity home = loggedIn("9800000103", Map.of(
                "l1", lead("9100000001", 5, "0", "New"), // today's, a new follow-up
                "l2", lead("9100000002", 30 * day, "1", "Contacted"), // missed follow-up, lapsed
                "l3", lead("9100000002", 25 * day, "6", "Lost", "x", ""), // no follow-up; duplicate mobile, lost
                "l4", lead("9100000004", 40 * day, "5", "Booked", "source_of_enquiry", "Referral",
                        "expire_date", String.valueOf(System.currentTimeMillis() / 1000 - day)), // expired, booked: not lapsed
                "l5", lead("9100000005", 22 * day, "4", "Site Visit", "x", ""))); // lapsed, a site visit
        TextView total = home.findViewById(R.id.total_lost);
        // Polls until the lost count reads 1, up to about ten seconds, because the counts arrive
        // after the leads tab's fetch.
        for (int i = 0; i < 100 && !total.getText().toString().equals("1"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        int[] ids = {R.id.today_followups, R.id.missed_followups, R.id.lapsed_leads, R.id.lapsed_site_visits,
                R.id.expired_leads, R.id.duplicate_leads, R.id.referral_leads, R.id.total_lost};
        StringBuilder counts = new StringBuilder();
        for (int id : ids) counts.append(((TextView) home.findViewById(id)).getText()).append(' ');
        GridLayout grid = home.findViewById(R.id.status_grid);
        // Card 0 is the total, five leads.
        assertEquals("5", ((TextView) grid.getChildAt(0).findViewById(R.id.analytics_data)).getText().toString());
        for (int i = 5; i <= 6; i++) { // the status "4" counted as the site visit is the Site Visit stage
            counts.append(((TextView) grid.getChildAt(i).findViewById(R.id.analytics_label)).getText()).append(' ')
                    .append(((TextView) grid.getChildAt(i).findViewById(R.id.analytics_data)).getText()).append(' ');
        }
        // In order: today 1, missed 1, lapsed 2, lapsed site visits 1, expired 1, duplicate 1,
        // referral 1, lost 1. Then come cards 5 and 6 with their labels and counts.
        assertEquals("1 1 2 1 1 1 1 1 Site Visit 1 Booked 1 ", counts.toString());
    }

    /** A follow-up set for tomorrow counts as upcoming; an old lead with a text status still reaches its buckets. */
    @Test
    public void dashboardCountsAFutureFollowupAsUpcoming() throws InterruptedException {
        long day = 86400;
        // l1's status is the text "Lost" instead of a number, and it must still be counted as
        // lost.
        MainActivity home = loggedIn("9800000104", Map.of(
                "l1", lead("9100000011", 25 * day, "Lost", "Lost", "x", ""), // lost, status not a number
                "l2", lead("9100000012", 2 * day, "1", "Contacted",
                        "followup_date", String.valueOf(System.currentTimeMillis() / 1000 + day)))); // upcoming
        TextView upcoming = home.findViewById(R.id.total_followups);
        for (int i = 0; i < 100 && !upcoming.getText().toString().equals("1"); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Both the upcoming follow-ups and the lost total must be 1.
        assertEquals("1 1", upcoming.getText() + " " + ((TextView) home.findViewById(R.id.total_lost)).getText());
    }
}
