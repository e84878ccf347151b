/*
 * Tests the settings and integrations screens against the Firebase database while ServerRule is in
 * place. fromDrawer builds an admin login as sign-in leaves it: it copies the sample group and
 * adds this admin to it, writes the login and preferences, opens home and taps a drawer item. It
 * returns the intent home started, which settings and the integrations test then build into their
 * screen. tab switches the settings pager and fetches the page's fragment view, and stored and
 * value read database values synchronously by idling the main looper after attaching a
 * single-value listener. Each test passes its own partner id, so each gets its own group.
 */
package com.privavex.channelpartner.ui.settings;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;
import com.privavex.channelpartner.ui.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {
    @Rule
    public ServerRule server = new ServerRule();
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();
    /**
     * Set by fromDrawer, and null until then; stored builds its paths from it, so fromDrawer must
     * run before any stored call.
     */
    private String group;

    /** Signs an admin in as LoginOtp leaves it, opens home and taps the drawer item. */
    private Intent fromDrawer(String cp, int item) {
        // Phone permissions are granted up front, so home does not stop to ask for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Creates the Firebase init provider as app startup would, so Firebase is set up before
        // the database is used here.
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        // For example, cp "9800000202" gives the group "Set919800000202".
        group = "Set91" + cp;
        Map<String, Object> login = new HashMap<>();
        login.put("cp_id", cp);
        login.put("group_id", group);
        login.put("role", "admin");
        login.put("hidden", "0");
        login.put("company_name", "Acme Realty"); // as the company profile (job 2) leaves it
        // Both writes run inside the callback, in this order: setValue on the group replaces the
        // whole node, so the partner record is written after the sample copy and survives it.
        root.child("extras/sample_group").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot sample) {
                root.child("groups").child(group).setValue(sample.getValue());
                root.child("groups").child(group).child("channel_partner").child(cp).setValue(login);
            }
            // A cancelled read is ignored, which leaves the group unseeded.
            @Override public void onCancelled(DatabaseError error) { }
        });
        root.child("login").child(cp).setValue(login);
        // Lets the sample read and the writes complete before the preferences are stored and home
        // is built.
        idle();
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("cp_id", cp)
                .putString("group_id", group).putString("role", "admin").putString("hidden", "0").apply();
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", "0")).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(item, 0);
        // Returns the intent the drawer item started, or null if it started nothing.
        return shadowOf(home).getNextStartedActivity();
    }

    private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    private Object stored(String path) {
        return value(root.child("groups").child(group).child(path));
    }

    private static Object value(DatabaseReference ref) {
        // A one-element array lets the anonymous listener hand its value back to this method.
        Object[] value = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        // Idling is what delivers the callback, so value[0] is still null if the read has not
        // completed by then or the path holds nothing.
        idle();
        return value[0];
    }

    private SettingsActivity settings(String cp) {
        return Robolectric.buildActivity(SettingsActivity.class, fromDrawer(cp, R.id.settings)).setup().get();
    }

    private View tab(SettingsActivity settings, int position) {
        settings.viewPager.setCurrentItem(position, false);
        idle();
        // Looks the page up by the "android:switcher:<pager id>:<position>" tag that
        // FragmentPagerAdapter gives its fragments; getView fails with a NullPointerException if
        // that page was never created.
        return settings.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.settings_pager + ":" + position).getView();
    }

    @Test
    public void leadStatusTabAddsAStatus() {
        View tab = tab(settings("9800000202"), 0);
        tab.findViewById(R.id.edit).performClick();
        tab.findViewById(R.id.add_more).performClick();
        LinearLayout rows = tab.findViewById(R.id.status_container_static);
        ((EditText) rows.getChildAt(7).findViewById(R.id.status)).setText("Token Paid");
        tab.findViewById(R.id.add_status_btn).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("Token Paid", stored("customization/lead_status/status_list/7/name"));
        assertEquals("Booked", stored("customization/lead_status/status_list/5/name"));
    }

    @Test
    public void leadListTabSavesTheCardFields() {
        View tab = tab(settings("9800000203"), 1);
        ((Spinner) tab.findViewById(R.id.opt1)).setSelection(12); // "None", then "all": 12 is Email
        tab.findViewById(R.id.save_lead_list).performClick();
        idle();
        // The card field picked in opt1 is saved as the first entry of the selected list.
        assertEquals("Email", stored("customization/lead_list_dashboard/selected/0"));
    }

    @Test
    public void templateTabAddsAndEditsATemplate() {
        SettingsActivity settings = settings("9800000204");
        View tab = tab(settings, 2);
        tab.findViewById(R.id.add_template).performClick();
        // Robolectric records the editor's intent but does not launch it, so the test builds the
        // activity from that intent.
        EditTemplateActivity editor = Robolectric.buildActivity(EditTemplateActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        editor.nameText.setText("Price list");
        editor.formatText.setText("Hi #name, prices for #project");
        // Type position 1 is saved as "whatsapp", as the final assertion checks.
        editor.typeSpinner.setSelection(1);
        editor.saveButton.performClick();
        idle();
        LinearLayout list = tab.findViewById(R.id.template_list);
        // The new template is expected as the last row of the list.
        View row = list.getChildAt(list.getChildCount() - 1);
        assertEquals("Price list", ((TextView) row.findViewById(R.id.template_name)).getText().toString());
        // Tapping the row reopens the editor for that template; editor.templateId is then the key
        // under customization/messages.
        row.performClick();
        editor = Robolectric.buildActivity(EditTemplateActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        editor.formatText.setText("Hi #name");
        editor.saveButton.performClick();
        idle();
        // After the second save, the format is replaced while the type chosen on creation is kept.
        Map<?, ?> saved = (Map<?, ?>) stored("customization/messages/" + editor.templateId);
        assertEquals("whatsapp", saved.get("type"));
        assertEquals("Hi #name", saved.get("format"));
    }

    @Test
    public void switchesTabSavesToggles() {
        View tab = tab(settings("9800000201"), 3);
        // The radio buttons save when clicked, with no save button, so an idle is enough before
        // reading them back.
        tab.findViewById(R.id.lead_notify_hide).performClick();
        tab.findViewById(R.id.contact_admin).performClick();
        idle();
        assertEquals("Hide", stored("customization/switches/lead_notification"));
        assertEquals("Admin", stored("customization/switches/save_contact"));
        // a Hide saved from another admin's phone shows as Hide
        root.child("groups").child(group).child("customization/switches/inventory_notification").setValue("Hide");
        idle();
        assertTrue(((RadioButton) tab.findViewById(R.id.inventory_notify_hide)).isChecked());
    }

    @Test
    public void roundRobinTabTurnsOnAndOff() {
        View tab = tab(settings("9800000205"), 4);
        // Picking a round-robin type alone does not write it; save_rr stores it.
        tab.findViewById(R.id.time).performClick();
        tab.findViewById(R.id.save_rr).performClick();
        idle();
        assertEquals("time", stored("customization/round_robin/type"));
        tab.findViewById(R.id.none).performClick();
        tab.findViewById(R.id.save_rr).performClick();
        idle();
        assertEquals("none", stored("customization/round_robin/type"));
    }

    @Test
    public void integrationsListThePortalsAndSaveTheRequest() {
        IntegrationActivity screen = Robolectric.buildActivity(IntegrationActivity.class,
                fromDrawer("9800000206", R.id.integrations)).setup().get();
        idle();
        // The two portals come from the sample group's data.
        assertEquals(2, screen.integrationList.getChildCount());
        View portal = screen.integrationList.getChildAt(0);
        assertEquals("Property Portal One", ((TextView) portal.findViewById(R.id.integration_name)).getText().toString());
        portal.findViewById(R.id.integration_addmore).performClick();
        LinearLayout fields = portal.findViewById(R.id.integration_record_fields);
        // The inputs sit at odd indexes among the record fields; each gets "k" plus its index,
        // such as "k1" and "k3".
        for (int i = 1; i < fields.getChildCount(); i += 2) ((EditText) fields.getChildAt(i)).setText("k" + i);
        ((LinearLayout) portal.findViewById(R.id.integration_record_tokens)).getChildAt(0).performClick(); // the admin
        portal.findViewById(R.id.integration_record_submit).performClick();
        idle();
        assertEquals("API Integrated Successfully!", ((TextView) screen.getWindow().getDecorView()
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
        // Saved integrations sit under keys that are not known in advance, so the first stored
        // value is taken.
        Map<?, ?> saved = (Map<?, ?>) ((Map<?, ?>) stored("integrations")).values().iterator().next();
        assertEquals("portal_one", saved.get("type"));
        assertEquals(2, ((Map<?, ?>) saved.get("variables")).size());
        // the local server took the admin's token, the one the app registered at home, as his
        assertEquals("9800000206", value(root.child("cron_api/all_apis").child(group).child("portal_one/cp_ids")));
    }
}
