/*
 * Robolectric tests for the inventory tab and the screens it leads to: adding, listing and
 * deleting listings, the developer list, the project view, and sharing matching listings with a
 * lead. home() builds a group in the database by copying /extras/sample_group, adds an admin
 * partner, one listing (inv1) and one developer, stores the session in preferences, and starts
 * MainActivity on the tab named by its page extra. list() and laidOut() force a measure and layout
 * so RecyclerViews create their rows, listed() reads the row titles, and read() turns a one-shot
 * database listener into a direct return by idling the looper. Each test follows the app from
 * screen to screen by building the next activity from the intent the previous one started.
 */
package com.privavex.channelpartner.ui.inventory;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.ViewDeveloper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.home.HomeFragment;
import app.home.InventoryFragment;
import app.home.LeadsFragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The main looper is idled by hand throughout, so database callbacks run only at those points.
 */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest {
    /**
     * Rule around each test; the uploaded image's link is fetched with a plain URL read, so it is
     * expected to be served while the rule is active.
     */
    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Application context for preferences, the cache directory and system services.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Root of the default database, used to seed data and to check what the screens wrote.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /** A first-login-like session (as in MainActivityTest) whose group holds one listing and one developer. */
    private ActivityController<MainActivity> home(String cp, String page) {
        // Granted up front so the home screen runs as if the user had allowed calls and phone
        // state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Starts Firebase's init content provider the way the app's launch would.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo(); // Android lists the app's own task
        task.topActivity = new ComponentName(context, MainActivity.class);
        // The shadow ActivityManager then reports exactly this one task, with MainActivity on top.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(List.of(task));
        // For example, partner 9800000201 gets group "Inv919800000201", the path the assertions
        // below read back.
        String group = "Inv91" + cp;
        // One admin record, written both under the group's channel_partner node and under /login.
        Map<String, Object> login = new HashMap<>();
        login.put("cp_id", cp);
        login.put("group_id", group);
        login.put("role", "admin");
        login.put("hidden", "0");
        // The copy runs in this callback when the looper is next idled; the sample is written
        // first and the partner, listing and developer after it, because writing the whole group
        // last would wipe them.
        root.child("extras/sample_group").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot sample) {
                DatabaseReference g = root.child("groups").child(group);
                g.setValue(sample.getValue());
                g.child("channel_partner").child(cp).setValue(login);
                Map<String, Object> listing = new HashMap<>(); // as the first login's inventory import leaves it
                // Blank fields for everything the import does not fill.
                for (String k : new String[] {"portal", "location", "view_facing", "image", "budget"}) listing.put(k, "");
                listing.put("project_name", "Sea Breeze");
                listing.put("seller_number", "9820012345");
                listing.put("type", "new");
                listing.put("config", "2 BHK");
                listing.put("sold_status", "0");
                listing.put("developer", "Skyline Builders");
                // Key inv1 is the one the delete and share checks look for.
                g.child("inventory/inv1").setValue(listing);
                g.child("developers/dev1/name").setValue("Skyline Builders");
            }
            // On a cancelled read the group stays empty and the listing checks fail.
            @Override public void onCancelled(DatabaseError error) { }
        });
        root.child("login").child(cp).setValue(login);
        // Lets the sample read complete and the group be written before any activity starts.
        shadowOf(Looper.getMainLooper()).idle();
        // Session values the screens read from preferences: partner, group, role and hidden flag.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("cp_id", cp)
                .putString("group_id", group).putString("role", "admin").putString("hidden", "0").apply();
        // The page extra picks the start tab; these tests use "0" for home, "1" for leads and "2"
        // for inventory.
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", page)).setup();
    }

    /**
     * Idles first so pending list updates are applied, then takes the RecyclerView of the last
     * InventoryFragment found; with none, the null makes laidOut throw.
     */
    private RecyclerView list(MainActivity home) {
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = null;
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof InventoryFragment) list = ((InventoryFragment) f).recyclerView;
        return laidOut(list);
    }

    /**
     * Measures to exactly 1080 × 4000 px and lays out, so the RecyclerView binds rows; unmeasured,
     * it would have no children, and 4000 px is tall enough for every row these tests create.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /**
     * Titles of the rows in their on-screen order.
     */
    private List<String> listed(MainActivity home) {
        RecyclerView list = list(home);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.inventory_text)).getText().toString());
        return names;
    }

    @Test
    public void inventoryTabListsAddsAndDeletes() throws Exception {
        // Opens on the inventory tab.
        ActivityController<MainActivity> controller = home("9800000201", "2");
        MainActivity home = controller.get();
        assertEquals(List.of("Sea Breeze"), listed(home));
        // The call button of the seeded listing's card.
        View call = list(home).getChildAt(0).findViewById(R.id.call_sales);
        // A laid-out width above zero means the button is not collapsed away.
        assertTrue(call.getWidth() > 0); // shown, so a user can tap it
        call.performClick();
        // The dial intent carries the listing's seller_number.
        assertEquals("tel:9820012345", shadowOf(home).getNextStartedActivity().getDataString());

        // The add button starts the add form.
        home.findViewById(R.id.fab4).performClick();
        // Pausing and stopping home mirrors leaving it for the form, so restart and resume later
        // bring it back as a user's return would.
        controller.pause().stop();
        InventoryAddActivity form = Robolectric.buildActivity(InventoryAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) form.findViewById(R.id.project_name)).setText("Hill View");
        ((TextView) form.findViewById(R.id.place_name_text1)).setText("Baner");
        File photo = new File(context.getCacheDir(), "hill.png"); // a gallery's image: content Uri, path (_data), bytes
        try (OutputStream out = new FileOutputStream(photo)) {
            // An 8 × 8 pixel PNG written to the file the cursor below points at.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Kept to compare against the bytes the uploaded link serves.
        byte[] bytes = Files.readAllBytes(photo.toPath());
        Uri picked = Uri.parse("content://gallery/images/7");
        // Whatever column is asked for, the cursor has a first row and answers with the photo's
        // file path.
        shadowOf(form.getContentResolver()).setCursor(picked, new BaseCursor() {
            @Override public int getColumnIndexOrThrow(String column) { return 0; }
            @Override public boolean moveToFirst() { return true; }
            @Override public String getString(int column) { return photo.getPath(); }
        });
        // Opening the picked Uri yields the photo's bytes.
        shadowOf(form.getContentResolver()).registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(bytes));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // The image area starts a picker for a result, and the next call delivers RESULT_OK with
        // the picked Uri, as a gallery would.
        form.findViewById(R.id.add_inventory_image_bg).performClick();
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(picked));
        for (int i = 0; i < 100 && ShadowDialog.getLatestDialog().isShowing(); i++) { // the upload dialog
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Saves only after the upload dialog is gone, so the listing is stored with its link.
        form.findViewById(R.id.add_inventory_btn).performClick();
        assertEquals("Inventory Saved Successfully!", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        controller.restart().resume(); // back on the inventory tab
        // The new listing is listed before the seeded one.
        assertEquals(List.of("Hill View", "Sea Breeze"), listed(home));
        // inventoryIdValue is the key the form saved the listing under.
        DataSnapshot saved = read("groups/Inv919800000201/inventory/" + form.inventoryIdValue);
        // The place typed in the first field becomes the first of three "|"-separated parts, and
        // the other two are empty.
        assertEquals("Baner||", saved.child("location").getValue());
        // created_by is the partner from the session.
        assertEquals("9800000201", saved.child("created_by").getValue());
        String link = String.valueOf(saved.child("image").getValue());
        // The link must name the group's inventory folder, then a run of digits, a dash and the
        // picked file's name.
        assertTrue(link, link.matches("https://cdn\\.images\\.example/inventory/Inv919800000201/[0-9]+-hill\\.png"));
        // Reading the link back gives exactly the bytes of the picked image.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(bytes, in.readAllBytes());
        }

        delete(list(home).getChildAt(0)); // the first card, then the last: each row goes, the rest stay shown
        assertEquals(List.of("Sea Breeze"), listed(home));
        // The deleted row is also gone from the database.
        assertFalse(read("groups/Inv919800000201/inventory/" + form.inventoryIdValue).exists());
        delete(list(home).getChildAt(0));
        assertEquals(List.of(), listed(home));
        assertFalse(read("groups/Inv919800000201/inventory/inv1").exists());
    }

    /**
     * Opens the card's menu, chooses Delete, then confirms with the dialog's positive button; each
     * step uses the latest popup or dialog the shadows recorded.
     */
    private static void delete(View card) {
        card.findViewById(R.id.edit_delete).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.delete, 0);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void developerListOpensDeveloperAndItsProject() {
        // Opens on the inventory tab with partner 9800000202.
        MainActivity home = home("9800000202", "2").get();
        listed(home); // the inventory tab has read (and cached) the group's listings
        // The developer button starts the developer form.
        home.findViewById(R.id.fab5).performClick();
        DeveloperAddActivity form = Robolectric.buildActivity(DeveloperAddActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // Pressing its button moves on to the developer list, with nothing typed.
        form.findViewById(R.id.add_developer_btn).performClick();
        DeveloperShowActivity developers = Robolectric.buildActivity(DeveloperShowActivity.class,
                shadowOf(form).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Laid out so its rows exist; exactly one row, the seeded developer.
        RecyclerView list = laidOut(developers.findViewById(R.id.dev_recycle));
        assertEquals(1, list.getChildCount());
        assertEquals("Skyline Builders", ((TextView) list.getChildAt(0).findViewById(R.id.dev_name)).getText().toString());

        // Tapping a developer's logo starts the developer's screen.
        list.getChildAt(0).findViewById(R.id.dev_logo).performClick();
        ViewDeveloper developer = Robolectric.buildActivity(ViewDeveloper.class,
                shadowOf(developers).getNextStartedActivity()).setup().get();
        Spinner projects = developer.findViewById(R.id.dev_project_spinner);
        // Position 1 of the project spinner holds the seeded listing's project.
        assertEquals("Sea Breeze", projects.getItemAtPosition(1));
        // The test raises this flag itself before the programmatic selection; after that the
        // project screen is expected to start.
        developer.projectSelectable = true;
        projects.setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        ProjectViewActivity project = Robolectric.buildActivity(ProjectViewActivity.class,
                shadowOf(developer).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Sea Breeze", ((TextView) project.findViewById(R.id.proj_name)).getText().toString());
    }

    @Test
    public void projectViewSkipsImportedListingWithoutSoldStatus() {
        // Opens on the home tab with partner 9800000204.
        MainActivity home = home("9800000204", "0").get();
        // a listing as the first login's import leaves it (LoginOtpTest): no sold_status
        root.child("groups/Inv919800000204/inventory/0/project_name").setValue("Sea View");
        shadowOf(Looper.getMainLooper()).idle();
        // Presses the read-more button of each HomeFragment found, which starts the project view.
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof HomeFragment) ((HomeFragment) f).projectReadMore.performClick();
        ProjectViewActivity project = Robolectric.buildActivity(ProjectViewActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Only one page remains, because the listing without sold_status is left out.
        assertEquals(1, project.pagerAdapter.getCount());
        assertEquals("Sea Breeze", ((TextView) project.findViewById(R.id.proj_name)).getText().toString());
    }

    @Test
    public void leadShareShowsMatchingGroupInventory() throws Exception {
        // Matches the group home() builds for partner 9800000203.
        String group = "Inv919800000203";
        // Type "new" and "2 BHK" equal the seeded listing's type and config, so that listing is
        // the one expected to match.
        Map<String, Object> lead = new HashMap<>();
        lead.put("lead_name", "Asha");
        lead.put("prefered_type", "new");
        lead.put("property_config", "2 BHK");
        // the leads list as the app caches it after fetching it
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit()
                .putString("lead_detail_object", "[{\"id\":\"shareLead1\",\"lead_name\":\"Asha\"}]").apply();
        // Opens on the leads tab; the cached lead was stored before the tab read preferences.
        MainActivity home = home("9800000203", "1").get();
        // Written under the same id as the cached lead, after the screen is built.
        root.child("groups").child(group).child("lead/shareLead1").setValue(lead);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView leads = null;
        for (Object f : home.getSupportFragmentManager().getFragments())
            if (f instanceof LeadsFragment) leads = ((LeadsFragment) f).leadsList;
        // The share button of the first lead row starts the share screen.
        laidOut(leads).getChildAt(0).findViewById(R.id.lead_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShareInventoryActivity share = Robolectric.buildActivity(ShareInventoryActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Exactly one listing matches the lead.
        GridLayout matching = share.findViewById(R.id.project_grid);
        assertEquals(1, matching.getChildCount());
        assertEquals("Sea Breeze", ((TextView) matching.getChildAt(0).findViewById(R.id.select_project_text)).getText().toString());
        matching.getChildAt(0).findViewById(R.id.select_project_img).performClick(); // ticks the project
        // Starts making the share for the ticked project.
        share.findViewById(R.id.share_project).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // the PDF is made off the main thread: wait up to ten seconds for its link
        for (int i = 0; i < 100 && share.linkField.getText().toString().isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // the share service answers with the link of the PDF it made, and the share is logged
        assertTrue(share.linkField.getText().toString().trim().endsWith(".pdf"));
        // The share is logged under the partner's inventory_shared history with the listing key as
        // its value.
        assertEquals("inv1", read("groups/" + group + "/history/channel_partner/9800000203/inventory_shared")
                .getChildren().iterator().next().getValue());
    }

    /**
     * Registers a one-shot listener and idles the looper so its callback runs, then returns the
     * snapshot; the array holds the result because the anonymous listener can only write to
     * effectively final locals, and null comes back if the callback never ran.
     */
    private DataSnapshot read(String path) {
        DataSnapshot[] got = new DataSnapshot[1];
        root.child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { got[0] = s; }
            @Override public void onCancelled(DatabaseError error) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return got[0];
    }
}
