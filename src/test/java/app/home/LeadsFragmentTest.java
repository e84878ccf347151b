/*
 * Robolectric tests that drive the home screen's leads tab against the realtime database. leadsTab
 * seeds a group with three leads, stores the partner in shared prefs, opens MainActivity on the
 * leads page and polls until rows show. Each test then clicks rows, dialogs and popup menus, runs
 * queued main-looper work with idle, and checks the visible rows through shown or stored records
 * through read and awaitRecord. Work that finishes off the main thread is waited for in loops that
 * sleep 100 ms and idle, up to 100 times.
 */
package app.home;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;
import com.privavex.channelpartner.ui.leadactivity.PushLeadActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LeadsFragmentTest {
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * The application context, used for shared prefs, system services and the intents that start
     * activities.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Database callbacks are delivered on the main looper, so writes and reads through this
     * reference only take effect in the test after idle runs.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /**
     * Robolectric keeps the main looper paused, so database callbacks, dialog clicks and posted UI
     * work run only when this drains the queue.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The one-element array lets the anonymous listener hand its value back. The result is null
     * when the path holds nothing, when the read is cancelled, or when the callback did not arrive
     * during idle.
     */
    private static Object read(String path) {
        Object[] got = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { got[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // The listener fires on the main looper, so without this idle got[0] would still be null
        // on return.
        idle();
        return got[0];
    }

    /** Reads a record that a request off the main thread writes, waiting up to ten seconds for it. */
    private static Object awaitRecord(String path) throws InterruptedException {
        // Checks once at once, then up to 100 more times at 100 ms intervals. It returns null if
        // the record never appears.
        Object got = read(path);
        for (int i = 0; i < 100 && got == null; i++) {
            Thread.sleep(100);
            got = read(path);
        }
        return got;
    }

    /**
     * Builds one lead record with string timestamps in seconds. The mobile is "98" followed by the
     * timestamp modulo 100000000, its last eight digits. The email is the first word of the name,
     * lowercased. A fresh lead has followup_date equal to first_timestamp and source "Website".
     * Any other lead follows up 60 seconds later from "Referral". Pune leads prefer resale and
     * every other city prefers rental, so l2 and l3 are resale and l1 is rental.
     */
    private static Map<String, Object> lead(String name, String city, String cp, long first, boolean fresh) {
        Map<String, Object> lead = new HashMap<>();
        lead.put("lead_name", name);
        lead.put("city", city);
        lead.put("mobile", "98" + first % 100000000);
        lead.put("email", name.split(" ")[0].toLowerCase() + "@mail.example");
        lead.put("cp_id", cp);
        lead.put("first_timestamp", String.valueOf(first));
        lead.put("followup_date", String.valueOf(fresh ? first : first + 60));
        lead.put("source_of_enquiry", fresh ? "Website" : "Referral");
        lead.put("prefered_type", city.equals("Pune") ? "resale" : "rental");
        return lead;
    }

    /** An admin of a group holding three leads opens home on the Leads tab, as the app's tab "1". */
    private LeadsFragment leadsTab(String cp) throws InterruptedException {
        // Granting the phone permissions up front lets the app's permission checks pass without a
        // prompt dialog appearing during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Starts Firebase the way the manifest's init provider would at app start, before any
        // database use by the activity.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // The group id includes the partner number, so each test that passes a different cp gets
        // its own group.
        String group = "Leads91" + cp;
        Map<String, Object> login = new HashMap<>();
        login.put("cp_id", cp);
        login.put("group_id", group);
        login.put("role", "admin");
        login.put("hidden", "0");
        login.put("name", "Kiran Das");
        // The whole group is first replaced by the sample group, and only then are the partner and
        // the leads written under it. Reversing the order would let the group-wide setValue wipe
        // them.
        root.child("groups").child(group).setValue(read("extras/sample_group"));
        root.child("groups").child(group).child("channel_partner").child(cp).setValue(login);
        // Now is in seconds. l2 is one minute old and fresh, l3 is two days old, and l1 is three
        // days old, which gives the newest-first order l2, l3, l1.
        long now = System.currentTimeMillis() / 1000;
        root.child("groups").child(group).child("lead/l1").setValue(lead("Ravi Kumar", "Mumbai", cp, now - 3 * 86400, false));
        root.child("groups").child(group).child("lead/l2").setValue(lead("Asha Verma", "Pune", cp, now - 60, true));
        root.child("groups").child(group).child("lead/l3").setValue(lead("Bina Shah", "Pune", cp, now - 2 * 86400, false));
        root.child("login").child(cp).setValue(login);
        // Flushes the queued database writes before the activity starts reading them.
        idle();
        // Stores the same prefs keys a login leaves behind, so MainActivity treats the user as a
        // signed-in admin of this group.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("cp_id", cp)
                .putString("group_id", group).putString("role", "admin").putString("hidden", "0").apply();
        // The "page" extra "1" selects the leads tab when home opens.
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", "1")).setup().get();
        LeadsFragment leads = null;
        // If no LeadsFragment is attached, leads stays null and shown fails on the first poll.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof LeadsFragment) leads = (LeadsFragment) f;
        }
        for (int i = 0; i < 100 && shown(leads).isEmpty(); i++) { // the list comes over HTTP
            Thread.sleep(100);
            idle();
        }
        return leads;
    }

    /** The lead names on the rows of the list, top to bottom. */
    private static List<String> shown(LeadsFragment leads) {
        RecyclerView list = leads.leadsList;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.lead_name)).getText().toString());
        }
        return names;
    }

    /** Picks an item of the popup menu the last click opened. */
    private static void pick(String title) {
        // Reads WindowManagerGlobal's private list of attached window views. The last one is taken
        // as the popup that the preceding click opened.
        List<View> windows = ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        ListView menu = find((ViewGroup) windows.get(windows.size() - 1));
        // Every item whose title matches is clicked. A title with no match clicks nothing, and the
        // test then fails on its next assertion.
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (String.valueOf(((android.view.MenuItem) menu.getAdapter().getItem(i)).getTitle()).equals(title)) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, i);
            }
        }
        idle();
    }

    /**
     * Depth-first search of the view tree that returns the first ListView found, or null if there
     * is none.
     */
    private static ListView find(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            ListView inner = child instanceof ViewGroup ? find((ViewGroup) child) : null;
            if (inner != null) return inner;
        }
        return null;
    }

    @Test
    public void leadsTabListsSearchesFiltersAndSorts() throws InterruptedException {
        LeadsFragment leads = leadsTab("9800000701");
        // newest first: today's new lead, then the older ones by date
        assertEquals(List.of("Asha Verma", "Bina Shah", "Ravi Kumar"), shown(leads));

        // The lowercase query keeps both leads whose city is Pune and drops the Mumbai one.
        leads.searchView.setText("pune");
        idle();
        assertEquals(List.of("Asha Verma", "Bina Shah"), shown(leads));
        // Clearing the query restores all three rows before the tab filter is tried.
        leads.searchView.setText("");
        idle();

        // Only l2 was seeded as fresh, so the new-leads tab leaves just that row.
        leads.newLeadsTab.performClick();
        idle();
        assertEquals(List.of("Asha Verma"), shown(leads));

        leads.filterButton.performClick(); // the tab is a filter: this click clears it
        leads.filterButton.performClick();
        // The second click opened the filter dialog, which is the latest dialog shown.
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        idle();
        ((CheckBox) filter.findViewById(R.id.resale_looking_filter)).setChecked(true);
        ViewGroup sources = filter.findViewById(R.id.source_of_enquiry_flex_filter);
        // Checks only the Referral source box and unchecks every other one. Combined with the
        // resale box, this keeps l3: Pune gives resale and not fresh gives Referral.
        for (int i = 0; i < sources.getChildCount(); i++) {
            CheckBox box = (CheckBox) sources.getChildAt(i);
            box.setChecked(box.getText().toString().equals("Referral"));
        }
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Bina Shah"), shown(leads)); // resale, from a referral

        // The popup opened by the sort button is found by pick through the window list, and the
        // expected rows run in reverse alphabetical order.
        leads.sortButton.performClick();
        pick("Name Z-A");
        assertEquals(List.of("Ravi Kumar", "Bina Shah", "Asha Verma"), shown(leads));
    }

    @Test
    public void filterBoxFoundByItsLabelFiltersTheList() throws InterruptedException {
        LeadsFragment leads = leadsTab("9800000703");
        leads.filterButton.performClick();
        AlertDialog filter = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> rental = new ArrayList<>();
        // The checkbox is found by its visible label rather than by an id, and the first view
        // carrying "Rental" is clicked.
        filter.getWindow().getDecorView().findViewsWithText(rental, "Rental", View.FIND_VIEWS_WITH_TEXT);
        rental.get(0).performClick();
        filter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(List.of("Ravi Kumar"), shown(leads)); // the Mumbai lead looks for a rental
    }

    @Test
    public void rowMenuCopiesAndDeletesTheLead() throws InterruptedException {
        LeadsFragment leads = leadsTab("9800000702");
        // In newest-first order, row 1 is l3.
        View row = leads.leadsList.getChildAt(1); // Bina Shah
        row.findViewById(R.id.lead_card).performClick();
        Intent open = shadowOf(leads.requireActivity()).getNextStartedActivity();
        assertEquals(ActivityLeadDetails3.class.getName(), open.getComponent().getClassName());
        // The details screen is handed the lead's database key under the "id" extra.
        assertEquals("l3", open.getStringExtra("id"));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // Android lists the app's own task
        task.topActivity = open.getComponent();
        shadowOf(context.getSystemService(ActivityManager.class)).setTasks(List.of(task));
        // Runs the details screen through its whole lifecycle up to destroy before the lead is
        // deleted, so the check after the delete applies to a screen that has already gone.
        Robolectric.buildActivity(ActivityLeadDetails3.class, open).setup().pause().stop().destroy(); // viewed, then left
        row.findViewById(R.id.lead_more).performClick();
        pick("Copy");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The mobile is read back from the database because lead derived it from the timestamp, so
        // it differs on every run.
        assertEquals(" Name : Bina Shah\n Mobile : " + read("groups/Leads919800000702/lead/l3/mobile")
                + "\n Email ID : bina@mail.example", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        row.findViewById(R.id.lead_more).performClick();
        pick("Delete");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // After the delete, the lead is gone from lead/, a copy with its fields sits under
        // deleted_lead/, and the cron record with status "deleted" arrives later from a background
        // request.
        assertNull(read("groups/Leads919800000702/lead/l3"));
        assertEquals("Bina Shah", ((Map<?, ?>) read("groups/Leads919800000702/deleted_lead/l3")).get("lead_name"));
        assertEquals("deleted", ((Map<?, ?>) awaitRecord("cron_api/delete_lead/Leads919800000702/l3")).get("status"));
        // the lead screen left before no longer follows the lead, so its "Loading..." close does not run
        assertFalse(ShadowToast.showedToast("Loading..."));
        // "Please refresh to update": a pull to refresh fetches the list again
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(leads.swipeRefresh, "mListener").onRefresh();
        // Polls while the old three rows are still shown, up to about ten seconds.
        for (int i = 0; i < 100 && shown(leads).size() == 3; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(List.of("Asha Verma", "Ravi Kumar"), shown(leads));
    }

    /**
     * A checked lead pushed to three projects: the first has no mail address or image, the second is
     * mailed the lead once, and the third's address is refused by the mail server.
     */
    @Test
    public void pushedLeadIsMailedOnceToTheProject() throws Exception {
        LeadsFragment leads = leadsTab("9800000705");
        // p1 has only a name. p2 has an empty image and a valid address. p3 has an address the
        // mail server refuses.
        root.child("groups/Leads919800000705/inventory").setValue(Map.of(
                "p1", Map.of("project_name", "Hill Crest"),
                "p2", Map.of("project_name", "Lake Side", "image", "", "email", "sales@lakeside.example"),
                "p3", Map.of("project_name", "Sea View", "image", "", "email", "sales at seaview")));
        leads.fabOptions.performClick(); // selection for pushing
        idle();
        // Selection mode keeps the same three rows in the same order.
        assertEquals(List.of("Asha Verma", "Bina Shah", "Ravi Kumar"), shown(leads));
        // Checks row 1, l3, as the single lead to push.
        leads.leadsList.getChildAt(1).findViewById(R.id.lead_checkbox).performClick();
        leads.fabPush.performClick();
        // PushLeadActivity is built from the intent that fabPush started, since Robolectric does
        // not launch started activities by itself.
        PushLeadActivity push = Robolectric.buildActivity(PushLeadActivity.class,
                shadowOf(leads.requireActivity()).getNextStartedActivity()).setup().get();
        idle();
        ViewGroup projects = push.findViewById(R.id.project_grid);
        // Selects the first three project cards in the grid, which are the three projects seeded
        // above.
        for (int i = 0; i < 3; i++) projects.getChildAt(i).findViewById(R.id.select_checkbox_project).performClick();
        push.findViewById(R.id.push_lead_final).performClick();
        idle();
        String message = null;
        for (int i = 0; i < 100 && message == null; i++) { // the mail is sent off the main thread
            Thread.sleep(100);
            // Each line of the outbox file is one JSON mail. The loop keeps the message of a line
            // that mentions both the project's address and the lead name.
            File outbox = new File("target/outbox.jsonl");
            for (String line : outbox.exists() ? Files.readAllLines(outbox.toPath()) : List.<String>of()) {
                JsonObject mail = JsonParser.parseString(line).getAsJsonObject();
                if (line.contains("sales@lakeside.example") && line.contains("Bina Shah"))
                    message = mail.getAsJsonObject("params").get("message").getAsString();
            }
        }
        // Splitting on the lead name gives two pieces when the name appears once inside the
        // message, so the lead was not repeated in the mail.
        assertEquals(2, message.split("Bina Shah").length);
        TextView error = null;
        // The snackbar is posted from a worker thread, so the loop idles each round until the
        // Material snackbar text view appears.
        for (int i = 0; i < 100 && error == null; i++) { // the refusal comes back from the worker thread
            Thread.sleep(100);
            idle();
            error = push.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text);
        }
        assertEquals("Mail to project Sea View could not be sent!", error.getText().toString());
    }

    @Test
    public void reminderFromARowArmsAnAlarmThatPostsItsText() throws InterruptedException {
        LeadsFragment leads = leadsTab("9800000704");
        // Row 2 is l1, the oldest lead.
        leads.leadsList.getChildAt(2).findViewById(R.id.lead_reminder).performClick(); // Ravi Kumar
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Sets the date picker to tomorrow, so the reminder falls in the future whatever time the
        // test runs.
        date.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(10, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        AlertDialog text = (AlertDialog) ShadowDialog.getLatestDialog();
        ArrayList<View> input = new ArrayList<>();
        // The text dialog's input is found by its prefilled text, which includes the lead name,
        // and that text is then replaced.
        text.getWindow().getDecorView().findViewsWithText(input, "Followup Ravi Kumar", View.FIND_VIEWS_WITH_TEXT);
        ((EditText) input.get(0)).setText("call about the flat");
        text.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        // The reminder record is written by a request off the main thread, so it is awaited. The
        // test takes the first entry under cron_api/reminders.
        Map<?, ?> reminders = (Map<?, ?>) awaitRecord("cron_api/reminders");
        Map<?, ?> reminder = (Map<?, ?>) reminders.values().iterator().next();
        assertEquals("call about the flat", reminder.get("event"));
        assertEquals("l1", reminder.get("lead_id"));
        AlarmManager alarms = context.getSystemService(AlarmManager.class);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        // The alarm must fire at the lead's stored next_timestamp, which is read back as a string
        // and parsed.
        assertEquals(Long.parseLong(String.valueOf(read("groups/Leads919800000704/lead/l1/next_timestamp"))), alarm.getTriggerAtMs());
        // Firing the alarm by hand delivers its intent, and the notification that results carries
        // the reminder text.
        shadowOf(alarms).fireAlarm(alarm);
        idle();
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertTrue(posted.extras.getString(Notification.EXTRA_TEXT).contains("call about the flat on Ravi Kumar"));
    }

    @Test
    public void removedTagChipIsNotSaved() throws InterruptedException {
        LeadsFragment leads = leadsTab("9800000705");
        // Row 1 is l3.
        leads.leadsList.getChildAt(1).findViewById(R.id.lead_more).performClick(); // Bina Shah
        pick("Add Tags");
        AlertDialog tags = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = tags.findViewById(R.id.tag_input);
        // Each tag is typed and then added, which gives two chips in order: hot, then nri.
        for (String tag : new String[] {"hot", "nri"}) {
            input.setText(tag);
            tags.findViewById(R.id.add_tag).performClick();
        }
        ((ViewGroup) tags.findViewById(R.id.tag_flex)).getChildAt(0).performClick(); // the "hot" chip
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Saving the tag dialog stores the remaining chips. With only nri left, the tags field
        // holds just "nri".
        tags.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("nri", read("groups/Leads919800000705/lead/l3/tags"));
    }
}
