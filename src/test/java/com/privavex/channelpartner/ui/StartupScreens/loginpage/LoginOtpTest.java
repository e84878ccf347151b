/*
 * Robolectric tests of phone-and-code login. login types a number on the launcher screen, enters
 * the code issued for that number (or a different one) on LoginOtp, and returns the intent started
 * afterwards. It waits for a first login's background import. The tests check prefs and database
 * records for a new partner with imported data, a user invited by an admin, a deactivated partner
 * on a fresh device, and a rejected code. prefs is shared with the app, so tests clear it to
 * simulate another phone.
 */
package com.privavex.channelpartner.ui.StartupScreens.loginpage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.provider.FirebaseInitProvider;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;
import com.google.android.material.navigation.NavigationView;
import com.privavex.channelpartner.ui.MainActivity;
import com.privavex.channelpartner.ui.MainActivityTest;
import com.privavex.channelpartner.ui.usermanagement.AddUser;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: phone + OTP login from the launcher; a first login creates the partner's organisation. */
@RunWith(RobolectricTestRunner.class)
public class LoginOtpTest {
    /**
     * JUnit runs this rule around each test method and requires the field to be public.
     */
    @Rule
    public ServerRule server = new ServerRule();

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same prefs file the app writes at login. It persists across login calls within a test
     * until cleared.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("user_information", Context.MODE_PRIVATE);

    /** Types the phone on the launcher, then the code (the one sent, or another) on LoginOtp; returns what it started. */
    private Intent login(String phone, boolean rightCode) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // as Android does at start (manifest provider)
        // Gives the device an ANDROID_ID, so the id that login stores under the partner record is
        // not null.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60789"); // a device's id
        // Opens the screen the launcher intent resolves to, which is LoginActivity.
        LoginActivity start = Robolectric.buildActivity(LoginActivity.class,
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())).setup().get();
        ((EditText) start.findViewById(R.id.phone)).setText(phone);
        start.findViewById(R.id.send_otp).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the number's /login record is read
        // Robolectric does not launch started activities, so LoginOtp is built from the intent
        // that LoginActivity started.
        LoginOtp otp = Robolectric.buildActivity(LoginOtp.class, shadowOf(start).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The code issued for the number is looked up under its +91 form.
        String code = PhoneAuthProvider.lastCodeFor("+91" + phone);
        // A wrong code is the right one plus one, wrapped to six zero-padded digits. For example,
        // "123456" becomes "123457" and "999999" becomes "000000", so it always differs.
        if (!rightCode) code = String.format("%06d", (Integer.parseInt(code) + 1) % 1000000);
        int[] ids = {R.id.otp1, R.id.otp2, R.id.otp3, R.id.otp4, R.id.otp5, R.id.otp6};
        // Puts one digit into each of the six code boxes, in order.
        for (int i = 0; i < 6; i++) ((EditText) otp.findViewById(ids[i])).setText(code.substring(i, i + 1));
        ((EditText) otp.findViewById(R.id.referral)).setText("REF42");
        otp.findViewById(R.id.verify_otp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(otp).getNextStartedActivity();
        // a first login imports off the main thread and opens home when done: wait up to ten seconds
        for (int i = 0; i < 100 && next == null && rightCode; i++) {
            // login declares no checked exceptions, so an interrupt fails the test as an
            // AssertionError.
            try { Thread.sleep(100); } catch (InterruptedException e) { throw new AssertionError(e); }
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(otp).getNextStartedActivity();
        }
        return next;
    }

    private Object read(String path) {
        Object[] value = new Object[1];
        // The callback fires on the main looper, so the value is filled in only by the idle that
        // follows. It stays null if the path is empty or the read is cancelled.
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot s) { value[0] = s.getValue(); }
            @Override public void onCancelled(DatabaseError e) { }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /**
     * Fails unless the intent opens MainActivity on page "0".
     */
    private static void assertHome(Intent next) {
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0", next.getStringExtra("page"));
    }

    @Test
    public void newPartnerGetsAnOrganisation() throws Exception {
        // The import file keys leads and inventory by the number with its 91 prefix. The system
        // property points to this temporary file.
        Path imports = Files.createTempFile("imports", ".json");
        Files.writeString(imports, "{\"leads\": {\"919000000501\": [{\"lead_name\": \"Ravi Kumar\", \"mobile\": \"919811100501\"}]},"
                + " \"inventory\": {\"919000000501\": [{\"project_name\": \"Sea View\"}]}}");
        System.setProperty("localserver.imports", imports.toString());
        assertHome(login("9000000501", true));
        String group = prefs.getString("group_id", "");
        // A new group id is four letters followed by the full number.
        assertTrue(group, group.matches("[a-zA-Z]{4}919000000501"));
        assertEquals(group, read("login/919000000501/group_id"));
        assertEquals("REF42", read("login/919000000501/referral"));
        String partner = "groups/" + group + "/channel_partner/919000000501/";
        assertEquals("admin", read(partner + "role"));
        assertNotNull(read(partner + "android_id"));
        // The new group's customization must equal the sample group's.
        assertEquals(read("extras/sample_group/customization"), read("groups/" + group + "/customization"));
        // Imported lists are stored under index keys, so the first lead and the first project sit
        // at key 0.
        assertEquals("Ravi Kumar", read("groups/" + group + "/lead/0/lead_name"));
        assertEquals("Sea View", read("groups/" + group + "/inventory/0/project_name"));
    }

    /** Issue 22: an admin invites a user through Manage Users; the user logs in on their own phone. */
    @Test
    public void invitedUserJoinsTheAdminsGroup() {
        // An admin set up by MainActivityTest's loggedIn, whose group is "Home91" followed by the
        // admin's number.
        MainActivity admin = new MainActivityTest().loggedIn("919000000504", null);
        String group = "Home91919000000504";
        ((NavigationView) admin.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.manage_user, 0);
        UserDetailActivity users = Robolectric.buildActivity(UserDetailActivity.class,
                shadowOf(admin).getNextStartedActivity()).setup().get();
        // The first menu button opens the fab menu, and its first action starts AddUser.
        users.fabMenu.performClick();
        users.fabAnimOne.performClick();
        AddUser add = Robolectric.buildActivity(AddUser.class, shadowOf(users).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        add.name.setText("Meena");
        add.mobile.setText("9000000505");
        add.findViewById(R.id.invite).performClick();
        // Clearing prefs leaves nothing of the admin's login on the device before the invited user
        // logs in.
        prefs.edit().clear().apply(); // the user's own phone

        assertHome(login("9000000505", true));
        assertEquals(group, prefs.getString("group_id", ""));
        // The invited user joins the admin's group with role "user", not "admin".
        assertEquals("user", prefs.getString("role", ""));
        assertEquals(group, read("login/919000000505/group_id"));
        assertEquals("Meena", read("groups/" + group + "/channel_partner/919000000505/name"));
        assertNotNull(read("groups/" + group + "/channel_partner/919000000505/android_id"));
    }

    /** Issue 22: a deactivated partner who logs in on a new phone gets their group back and is sent to login. */
    @Test
    public void deactivatedPartnerOnAFreshDeviceIsSentToLogin() {
        // The first login creates the partner's group, which is then read from prefs.
        assertHome(login("9000000506", true));
        String group = prefs.getString("group_id", "");
        FirebaseDatabase.getInstance().getReference("groups").child(group)
                .child("channel_partner/919000000506/activate").setValue("Deactivate"); // as the admin's Manage Users does
        // With prefs cleared, the second login can only recover the group from the database.
        prefs.edit().clear().apply(); // a new phone

        Intent next = login("9000000506", true);
        assertEquals(group, prefs.getString("group_id", ""));
        // Home is built from the returned intent, and it must redirect to LoginActivity and
        // finish.
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }

    @Test
    public void wrongCodeIsRefused() {
        // A wrong code starts no activity, shows the toast, writes no login record and stores no
        // cp_id.
        assertNull(login("9000000503", false));
        assertEquals("The verification code is invalid", ShadowToast.getTextOfLatestToast());
        assertNull(read("login/919000000503"));
        assertEquals("", prefs.getString("cp_id", ""));
    }
}
