/*
 * Robolectric tests for the profile and signup flows, following each started intent the way
 * Android would. session() seeds a signed-in partner who has a name but no profile. next() checks
 * the started screen's class, then builds it. read() fetches a stored value once. The first test
 * answers the home screen's incomplete-profile prompt and walks the detail pages, including a file
 * upload, to welcome and home, then checks every stored field and the uploaded bytes. The second
 * enters a code, adds a name and email, and ends at home.
 */
package com.privavex.channelpartner.ui.signuppages;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignupPagesTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The looper is idled after the listener is added, so the value is delivered before returning.
     * null means either an empty path or no callback.
     */
    private static Object read(DatabaseReference ref) {
        Object[] got = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot snapshot) { got[0] = snapshot.getValue(); }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        return got[0];
    }

    /** Opens the screen the given one started, as Android would. */
    private static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The class is checked before building. If no activity was started, the intent is null and
        // this line throws.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        T to = Robolectric.buildActivity(expected, intent).setup().get();
        idle();
        return to;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** A partner who signed in (the first login's records) with a name but no profile yet. */
    private DatabaseReference session(String cp) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(FirebaseInitProvider.class);
        String group = "Sign91" + cp;
        Map<String, Object> login = new HashMap<>();
        login.put("cp_id", cp);
        login.put("group_id", group);
        login.put("role", "admin");
        login.put("hidden", "0");
        root.child("login").child(cp).setValue(login);
        // The partner record copies the login fields and adds a name; the login record itself
        // stays without one.
        Map<String, Object> partner = new HashMap<>(login);
        partner.put("name", "Asha");
        // The group copy comes first, then the partner record, because setValue on the group
        // replaces its whole subtree.
        root.child("extras/sample_group").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot sample) {
                root.child("groups").child(group).setValue(sample.getValue());
                root.child("groups").child(group).child("channel_partner").child(cp).setValue(partner);
            }
            @Override public void onCancelled(DatabaseError error) { }
        });
        idle();
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("cp_id", cp)
                .putString("group_id", group).putString("role", "admin").putString("hidden", "0").apply();
        return root.child("groups").child(group).child("channel_partner").child(cp);
    }

    @Test
    public void profileFromHomePromptReachesDatabaseAndEndsHome() throws Exception {
        DatabaseReference cp = session("9800000151");
        MainActivity home = Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", "0")).setup().get();
        idle();
        // Drops intents started while home was set up, so next() sees only the one the prompt's
        // button starts.
        shadowOf(home).clearNextStartedActivities();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        DetailActivity1 page1 = next(home, DetailActivity1.class);
        type(page1, R.id.detail_name, "Asha Rao");
        type(page1, R.id.detail_company, "Rao Homes");
        // The add button creates the mobile_number field typed into next; it is stored as
        // other_mobiles/0/mobile.
        page1.findViewById(R.id.detail_add_mobile).performClick();
        type(page1, R.id.mobile_number, "9811112222");
        page1.findViewById(R.id.detail_next).performClick();

        // The pages run in the order 1, 3, 2, not in numeric order.
        DetailActivity3 cities = next(page1, DetailActivity3.class);
        type(cities, R.id.city_name, "Pune");
        type(cities, R.id.city_rera, "P521");
        cities.findViewById(R.id.detail3_next).performClick();

        DetailActivity2 kyc = next(cities, DetailActivity2.class);
        type(kyc, R.id.kyc_address, "12 MG Road");
        type(kyc, R.id.kyc_present_city, "Pune");
        type(kyc, R.id.kyc_gst_no, "27AAAAA0000A1Z5");
        type(kyc, R.id.kyc_rera_no, "A5210000");
        type(kyc, R.id.kyc_pan_no, "AAAAA0000A");
        // The file written here is what the picker result below points at.
        File gst = new File(context.getCacheDir(), "gst.pdf"); // the certificate the file picker hands back
        Files.write(gst.toPath(), "%PDF-1.4 GST certificate".getBytes());
        kyc.findViewById(R.id.kyc_gst_upload).performClick();
        // The upload click starts an activity for result. Its own intent is answered with
        // RESULT_OK and a file Uri, as a picker would return.
        shadowOf(kyc).receiveResult(shadowOf(kyc).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(gst)));
        assertEquals("File Uploaded Successfully", ShadowToast.getTextOfLatestToast());
        kyc.findViewById(R.id.kyc_submit).performClick();
        idle();

        WelcomeActivity welcome = next(kyc, WelcomeActivity.class);
        welcome.findViewById(R.id.welcome_start).performClick();
        // Saved before returning home, so the check below can show that no newer dialog appeared.
        android.app.Dialog prompt = ShadowDialog.getLatestDialog();
        MainActivity back = next(welcome, MainActivity.class);
        assertEquals("Asha Rao", ((TextView) back.findViewById(R.id.owner_name)).getText().toString());
        assertSame(prompt, ShadowDialog.getLatestDialog()); // no "Incomplete Profile!" prompt again

        assertEquals("Rao Homes", read(cp.child("company_name")));
        assertEquals("9811112222", read(cp.child("other_mobiles/0/mobile")));
        // The first city entered is stored under the key "city_name-1".
        assertEquals("Pune", read(cp.child("city_rera/city_name-1")));
        assertEquals("12 MG Road", read(cp.child("address")));
        assertEquals("Pune", read(cp.child("present_city")));
        assertEquals("27AAAAA0000A1Z5", read(cp.child("gst_no")));
        assertEquals("A5210000", read(cp.child("rera_no")));
        assertEquals("AAAAA0000A", read(cp.child("pan_no")));
        String link = (String) read(cp.child("latest_files/GST_file_url"));
        // The same link is stored twice: as the latest GST file and as the single entry under
        // all_files/GST_certificate.
        assertEquals(link, ((Map<?, ?>) read(cp.child("all_files/GST_certificate"))).values().iterator().next());
        // Opening the link must return exactly the bytes written to the picked file.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(Files.readAllBytes(gst.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void signupCodeThenDetailsThenWelcomeThenHome() {
        DatabaseReference cp = session("9800000152");
        // Built without an intent. Filling in the fourth digit is enough to start AddDetails, with
        // no button press.
        SignupOtp otp = Robolectric.buildActivity(SignupOtp.class).setup().get();
        type(otp, R.id.signup_otp1, "1");
        type(otp, R.id.signup_otp2, "2");
        type(otp, R.id.signup_otp3, "3");
        type(otp, R.id.signup_otp4, "4");
        AddDetails details = next(otp, AddDetails.class);
        type(details, R.id.add_details_name, "Vikram");
        type(details, R.id.add_details_email, "vikram@example.com");
        details.findViewById(R.id.add_details_continue).performClick();
        WelcomeActivity welcome = next(details, WelcomeActivity.class);
        // The greeting is built from the name typed on the details page.
        assertEquals("Welcome, Vikram!", welcome.welcomeText.getText().toString());
        welcome.findViewById(R.id.welcome_start).performClick();
        next(welcome, MainActivity.class);
        assertEquals("vikram@example.com", read(cp.child("email")));
    }
}
