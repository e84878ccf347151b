/*
 * Robolectric tests that open the two analytics screens from the home screen's navigation drawer
 * and check the counts they show for a partner's seeded leads. Each test logs a partner in through
 * MainActivityTest.loggedIn with a map of leads and opens a drawer item. It then builds the
 * activity from the intent the home activity started and idles the main looper so pending database
 * callbacks run. The first test also writes call history, and it polls with short sleeps because
 * the leads cache and the status tiles are filled asynchronously. The second test reads the
 * status, location and looking-for grids of the lead chart.
 */
package com.privavex.channelpartner.ui.analytics;

import android.content.Context;
import android.os.Looper;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;
import com.privavex.channelpartner.ui.ComingSoon1;
import com.privavex.channelpartner.ui.ComingSoon2;
import com.privavex.channelpartner.ui.ComingSoon3;
import com.privavex.channelpartner.ui.ComingSoon4;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.MainActivityTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets an Android framework inside the JVM, and the tests idle the main looper by hand
 * so that callbacks posted to it run before the assertions.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsActivityTest {
    /**
     * Rule wrapped around each test; the feature tiles counted below are expected to come from the
     * data it serves under /upcoming_features.
     */
    @Rule
    public ServerRule server = new ServerRule();
    /**
     * Application context, used to poll the "user_information" preferences that the leads tab
     * writes.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Root of the default database; writes made through it reach the same tree the activities
     * read.
     */
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /**
     * Returns the text of view id inside the grid's child at index i; it throws if the child is
     * missing or the view is not a TextView.
     */
    private static String text(GridLayout grid, int i, int id) {
        return ((TextView) grid.getChildAt(i).findViewById(id)).getText().toString();
    }

    /** From the drawer: the calls, the leads by status (a site visit counted as one, a booked lead not) and the feature tiles; each tile opens its screen. */
    @Test
    public void analyticsShowsCallsAndFeatureTiles() throws InterruptedException {
        // Epoch seconds as a string, the form first_timestamp takes in these seeded leads.
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        // Three leads of the same partner with statuses 1, 4 and 5, so total leads is 3 and
        // Contacted and Site Visit each hold one.
        MainActivity home = new MainActivityTest().loggedIn("9800000201", Map.of("a1", Map.of("cp_id", "9800000201",
                "mobile", "9100000201", "first_timestamp", now, "status", "1", "status_name", "Contacted"),
                "a2", Map.of("cp_id", "9800000201", "mobile", "9100000202", "first_timestamp", now, "status", "4", "status_name", "Site Visit"),
                "a3", Map.of("cp_id", "9800000201", "mobile", "9100000203", "first_timestamp", now, "status", "5", "status_name", "Booked")));
        // Two call entries, both for the same number, under the partner's history in group
        // "Home91" plus the partner id; the expected "Call Count 2" shows that each entry is
        // counted, not each distinct number.
        root.child("groups/Home919800000201/history/channel_partner/9800000201/calls")
                .setValue(Map.of("1", "9100000201", "2", "9100000201"));
        // Waits at most 100 × 100 ms, ten seconds, for the cached leads list to appear, idling the
        // looper on each pass so the fetch's callback can run.
        for (int i = 0; i < 100 && context.getSharedPreferences("user_information", 0)
                .getString("lead_detail_object", "").isEmpty(); i++) { // the leads tab's fetch
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_analytics, 0);
        // setup() takes the analytics activity through create, start and resume with the intent
        // the home screen fired.
        AnalyticsActivity analytics = Robolectric.buildActivity(AnalyticsActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        GridLayout grid = analytics.findViewById(R.id.status_grid);
        // Same ten-second poll, ending as soon as the grid holds any tile.
        for (int i = 0; i < 100 && grid.getChildCount() == 0; i++) { // the tiles are built off the main thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Tile 0 carries the total, 3 for the three seeded leads.
        assertEquals("3", text(grid, 0, R.id.analytics_data)); // TOTAL LEADS
        assertEquals("Contacted 1", text(grid, 2, R.id.analytics_label) + " " + text(grid, 2, R.id.analytics_data));
        assertEquals("Site Visit 1", text(grid, 5, R.id.analytics_label) + " " + text(grid, 5, R.id.analytics_data));
        // The last two tiles are found from the child count, so these checks hold however many
        // status tiles come before them.
        int last = grid.getChildCount() - 1;
        assertEquals("Site Visit Lead 1", text(grid, last - 1, R.id.analytics_label) + " " + text(grid, last - 1, R.id.analytics_data));
        assertEquals("Call Count 2", text(grid, last, R.id.analytics_label) + " " + text(grid, last, R.id.analytics_data));

        RecyclerView tiles = analytics.findViewById(R.id.recycle_feature);
        // One child per seeded feature entry.
        assertEquals(4, tiles.getChildCount()); // the seeded /upcoming_features
        assertEquals("Rewards", ((TextView) tiles.getChildAt(0).findViewById(R.id.feature_name)).getText().toString());
        // Expected order of screens, one per tile position.
        Class<?>[] screens = {ComingSoon1.class, ComingSoon2.class, ComingSoon3.class, ComingSoon4.class};
        for (int i = 0; i < screens.length; i++) {
            // Each click starts one activity, and getNextStartedActivity consumes it, so the next
            // pass checks the next tile's screen.
            tiles.getChildAt(i).findViewById(R.id.feature_image).performClick();
            assertEquals(screens[i].getName(), shadowOf(analytics).getNextStartedActivity().getComponent().getClassName());
        }
    }

    /** The drawer's Lead Analytics item opens the lead chart of the group's leads. */
    @Test
    public void leadAnalyticsChartsTheSeededLeads() {
        // Status "4", looking for Buy, and two comma-separated locations.
        Map<String, Object> lead = Map.of("id", "c1", "cp_id", "9800000202", "status", "4", "prefered_type", "Buy",
                "prefered_location", "andheri,bandra", "property_config", "2 BHK", "budget", "1 Cr");
        // The second lead has status "0", an empty type and only "andheri", so Andheri totals 2
        // while Buy stays at 1.
        MainActivity home = new MainActivityTest().loggedIn("9800000202", Map.of("c1", lead, "c2", Map.of("id", "c2",
                "cp_id", "9800000202", "status", "0", "prefered_type", "", "prefered_location", "andheri")));
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_lead_analytics, 0);
        // Built from the intent the drawer item started, then idled so the lead data reaches the
        // grids.
        LeadAnalytics screen = Robolectric.buildActivity(LeadAnalytics.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The header count equals the two seeded leads.
        assertEquals("2", ((TextView) screen.findViewById(R.id.analytics1)).getText().toString());
        GridLayout status = screen.findViewById(R.id.status_grid), location = screen.findViewById(R.id.location_grid),
                type = screen.findViewById(R.id.looking_for_grid);
        // Child 4 of the status grid is expected to be Site Visit, the same number as the first
        // lead's status code.
        assertEquals("Site Visit 1", text(status, 4, R.id.name) + " " + text(status, 4, R.id.value));
        // Both leads name "andheri", and it is shown capitalised as the first location with 2;
        // "bandra" appears only once.
        assertEquals("Andheri 2", text(location, 0, R.id.name) + " " + text(location, 0, R.id.value));
        assertEquals("Buy 1", text(type, 0, R.id.name) + " " + text(type, 0, R.id.value)); // counted once on each update
    }
}
