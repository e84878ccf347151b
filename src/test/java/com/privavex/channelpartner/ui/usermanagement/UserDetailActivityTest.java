/*
 * Drives the app's user-management screens under Robolectric against the Firebase Realtime
 * Database, checking what the screens show and what they write back. Each test first seeds its own
 * group's records, then calls home to sign an admin in and open MainActivity. It then walks screen
 * to screen with next, which builds whichever activity the previous one started, and uses row to
 * find a user's row in a laid-out list. It ends by checking the views or by reading values back
 * with read. Database callbacks only run when the main looper is drained, so idle follows each
 * step whose result is checked.
 */
package com.privavex.channelpartner.ui.usermanagement;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserDetailActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Database root shared by every test; each test uses its own group id (Team91A to Team91D) and
     * its own phone numbers, so records left by one test do not change another's counts.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /**
     * Runs every task queued on the paused main looper, which is where the database listener
     * callbacks and posted UI work are delivered here.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Object read(String path) {
        // A one-element array, because the anonymous listener can only capture an effectively
        // final local; it stays null when the path has no value or the read is cancelled.
        Object[] out = new Object[1];
        root.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }
            @Override public void onCancelled(DatabaseError e) { }
        });
        // Without this drain the listener has not run yet and read would return null.
        idle();
        return out[0];
    }

    /**
     * The phone is cp_id without its first two characters, so "919800000302" gives "9800000302";
     * no group_id is set, and home adds one only for the admin.
     */
    private static Map<String, Object> user(String cp, String name, String role) {
        Map<String, Object> u = new HashMap<>();
        u.put("cp_id", cp);
        u.put("name", name);
        u.put("phone", cp.substring(2));
        u.put("role", role);
        u.put("hidden", "0");
        return u;
    }

    /** An admin of the group signed in (prefs and records as LoginOtp leaves them); opens home. */
    private MainActivity home(String cp, String group) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Runs Firebase's init provider as an app start would, before any activity is built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        Map<String, Object> admin = user(cp, "Asha Admin", "admin");
        admin.put("group_id", group);
        // The admin is written both under login and in the group's channel_partner list, and the
        // group copy counts as one of the users listed on the Manage Users screen.
        root.child("login").child(cp).setValue(admin);
        root.child("groups").child(group).child("channel_partner").child(cp).setValue(admin);
        // The copy happens only inside the callback, so the idle below is what makes the group's
        // customization exist before MainActivity starts.
        root.child("extras/sample_group/customization").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot sample) { // as a first login copies it
                root.child("groups").child(group).child("customization").setValue(sample.getValue());
            }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        // The sign-in preferences are written before the activity is built, so its setup already
        // sees a signed-in admin of this group.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("cp_id", cp)
                .putString("group_id", group).putString("role", "admin").putString("hidden", "0").apply();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", "0")).setup().get();
    }

    /** Builds the activity that {@code from} started, which must be of the given type. */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the most recently started intent off the shadow's queue; when nothing was started
        // it is null and the next line throws a NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T started = Robolectric.buildActivity(type, intent).setup().get();
        // Lets the new activity's database listeners deliver before the caller inspects it.
        idle();
        return started;
    }

    /** Lays the list out and returns the row showing the user's name (null if none). */
    private static View row(RecyclerView list, String name) {
        // RecyclerView only creates child views for rows that fit, so a 1000 x 5000 layout is
        // needed before getChildAt sees any rows; a row laid out past that height is not found,
        // and when two rows share the name the last one wins.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        View found = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (((TextView) r.findViewById(R.id.user_name)).getText().toString().equals(name)) found = r;
        }
        return found;
    }

    @Test
    public void adminSeesInvitesAndDeactivatesUsers() {
        String group = "Team91A", g = "groups/Team91A/channel_partner/";
        // Seeded before home so the list holds 2 users: the admin and Ravi.
        root.child(g + "919800000302").setValue(user("919800000302", "Ravi", "user"));
        MainActivity main = home("919800000301", group);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.manage_user, 0);
        UserDetailActivity users = next(main, UserDetailActivity.class);
        assertEquals(2, users.usersRecyclerView.getAdapter().getItemCount());

        // The FAB menu must be opened before its first action (fabAnimOne) leads to AddUser.
        users.fabMenu.performClick();
        users.fabAnimOne.performClick();
        AddUser add = next(users, AddUser.class);
        add.name.setText("Meena");
        // Entered without the 91 prefix; the asserts below expect the record under 919800000303,
        // so the prefix is added on invite.
        add.mobile.setText("9800000303");
        add.findViewById(R.id.invite).performClick();
        idle();
        assertEquals(group, read("login/919800000303/group_id"));
        assertEquals("Meena", read(g + "919800000303/name"));
        // After the invite AddUser starts the user list again, now with 3 users: admin, Ravi and
        // Meena.
        users = next(add, UserDetailActivity.class);
        assertEquals(3, users.usersRecyclerView.getAdapter().getItemCount());

        View ravi = row(users.usersRecyclerView, "Ravi");
        ((Spinner) ravi.findViewById(R.id.activate_status)).setSelection(1);
        // Laying the list out again is what makes the spinner report its new selection; the idle
        // then lets the resulting writes reach the database.
        row(users.usersRecyclerView, "Ravi");
        idle();
        // Position 1 of the status spinner is expected to write "Deactivate" to both the group
        // record and the login record.
        assertEquals("Deactivate", read(g + "919800000302/activate"));
        assertEquals("Deactivate", read("login/919800000302/activate"));
    }

    /** Manage Users → a user: the hours come from the login/logout entries the session logging writes. */
    @Test
    public void userShowsTheHoursOfTheirLogs() {
        String group = "Team91C";
        root.child("groups/Team91C/channel_partner/919800000322").setValue(user("919800000322", "Sita", "user"));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        // Keys are seconds since the epoch as strings, starting at 00:01 today: login at in,
        // logout at in+7200 (2 hours), then a login at in+7300 with no logout yet.
        long in = day.getTimeInMillis() / 1000; // a two-hour session today, then the next login
        root.child("groups/Team91C/history/channel_partner/919800000322/logs").setValue(Map.of(
                "" + in, "login", "" + (in + 7200), "logout", "" + (in + 7300), "login"));
        MainActivity main = home("919800000321", group);
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.manage_user, 0);
        UserDetailActivity users = next(main, UserDetailActivity.class);
        View open = row(users.usersRecyclerView, "Sita").findViewById(R.id.user_btn);
        // A width of zero would mean the button was not laid out, for example when it is gone.
        assertTrue(open.getWidth() > 0); // shown, so a user can tap it
        open.performClick();
        UserActivity sita = next(users, UserActivity.class);
        // Only the closed 7200-second session counts, giving "2"; the last open login adds
        // nothing.
        assertEquals("2", ((TextView) sita.findViewById(R.id.total_hours_spent)).getText().toString());
    }

    /** A user → Login Time: the last login/logout pair is listed; a stray first logout adds no session. */
    @Test
    public void loginTimeListsTheNewestFinishedSession() {
        root.child("groups/Team91D/channel_partner/919800000332").setValue(user("919800000332", "Gita", "user"));
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 1);
        // A logout at in with no login before it, then a login at in+100 and a logout at in+3700,
        // a session of 3600 seconds, one hour.
        long in = day.getTimeInMillis() / 1000; // a stray logout, then a one-hour session today
        root.child("groups/Team91D/history/channel_partner/919800000332/logs").setValue(Map.of(
                "" + in, "logout", "" + (in + 100), "login", "" + (in + 3700), "logout"));
        MainActivity main = home("919800000331", "Team91D");
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.manage_user, 0);
        UserDetailActivity users = next(main, UserDetailActivity.class);
        row(users.usersRecyclerView, "Gita").findViewById(R.id.user_btn).performClick();
        UserActivity gita = next(users, UserActivity.class);
        gita.findViewById(R.id.login_time_btn).performClick();
        // The first child of the list is one day's block, and each of its children is one listed
        // session.
        LinearLayout days = (LinearLayout) next(gita, TimeActivity.class).ll.getChildAt(0);
        assertEquals(1, days.getChildCount());
        // The single entry is the 3600-second session shown as "1+ Hours"; the stray logout adds
        // no row.
        assertEquals("1+ Hours", ((TextView) days.getChildAt(0).findViewById(R.id.count)).getText().toString());
    }

    @Test
    public void selectedLeadsAreAssignedToTheTappedUser() {
        String group = "Team91B";
        Map<String, Object> kiran = user("919800000312", "Kiran", "user");
        root.child("groups").child(group).child("channel_partner/919800000312").setValue(kiran);
        for (int i = 1; i <= 2; i++) {
            Map<String, Object> lead = new HashMap<>();
            // Every listed field is present as an empty string, so each lead record has all the
            // keys filled.
            for (String f : new String[]{"budget", "city", "email", "property_config", "property_type", "tags", "status_name"}) {
                lead.put(f, "");
            }
            lead.put("id", "tl" + i);
            lead.put("lead_name", "Lead " + i);
            lead.put("mobile", "91970000000" + i);
            lead.put("followup_date", "1700000000");
            lead.put("first_timestamp", "1700000000");
            // cp_id is a comma-separated list of phone ids; tl2 already includes Kiran, which
            // tests that an assignment does not add him twice.
            lead.put("cp_id", i == 1 ? "919800000311" : "919800000311,919800000312"); // the second has Kiran already
            root.child("groups").child(group).child("lead/tl" + i).setValue(lead);
        }
        MainActivity main = home("919800000311", group);
        main.fab2.performClick();
        LeadAssignActivity pick = next(main, LeadAssignActivity.class);
        pick.leads_recyclerview.measure(0, 0);
        pick.leads_recyclerview.layout(0, 0, 1000, 5000);
        // The first row's group_count shows 2, both seeded leads.
        assertEquals("2", ((TextView) pick.leads_recyclerview.getChildAt(0).findViewById(R.id.group_count)).getText().toString());
        for (int i = 0; i < pick.leads_recyclerview.getChildCount(); i++) {
            // Tapping each card selects it, so both leads are assigned together.
            pick.leads_recyclerview.getChildAt(i).findViewById(R.id.lead_card).performClick();
        }
        pick.leadNext.performClick();
        UserDetailActivity users = next(pick, UserDetailActivity.class);
        View open = row(users.usersRecyclerView, "Kiran").findViewById(R.id.user_btn);
        assertTrue(open.getWidth() > 0); // shown, so a user can tap it
        open.performClick();
        // Lets the lead updates reach the database and the snackbar appear.
        idle();

        // tl1 gains Kiran's id after the admin's, while tl2 keeps the same value with no
        // duplicate.
        assertEquals("919800000311,919800000312", read("groups/" + group + "/lead/tl1/cp_id"));
        assertEquals("919800000311,919800000312", read("groups/" + group + "/lead/tl2/cp_id"));
        assertEquals("Lead Assigned to Kiran Successfully", ((TextView) users.findViewById(
                com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
