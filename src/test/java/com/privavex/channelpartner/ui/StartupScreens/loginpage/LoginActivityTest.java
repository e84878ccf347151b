/*
 * Drives the launcher's login screen under Robolectric. launch() opens whatever activity the app's
 * launcher intent names, after checking that it is LoginActivity. Each test then types a number
 * and taps send. A valid number is expected to be stored without spaces, with country code 91, and
 * to open LoginOtp. A short number must leave preferences and navigation untouched.
 */
package com.privavex.channelpartner.ui.StartupScreens.loginpage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;

import com.privavex.channelpartner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Builds the activity through create, start and resume, so its views and click listeners exist
     * before a test touches them.
     */
    private LoginActivity launch() {
        Context context = RuntimeEnvironment.getApplication();
        // a user who has already allowed the phone permissions the screens ask for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Fails at once with a clear message if the manifest's launcher entry points to another
        // activity, instead of going on to test the wrong screen.
        assertEquals(LoginActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launcher).setup().get();
    }

    @Test
    public void phoneNumberIsSavedAndOtpScreenOpens() {
        LoginActivity activity = launch();
        ((EditText) activity.findViewById(R.id.phone)).setText("98765 43210");
        activity.findViewById(R.id.send_otp).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the number's /login record is read

        SharedPreferences prefs = activity.getSharedPreferences("user_information", Context.MODE_PRIVATE);
        // The number is typed as "98765 43210", with a space, and is expected back as the ten
        // digits "9876543210".
        assertEquals("9876543210", prefs.getString("phone", ""));
        assertEquals("91", prefs.getString("country_code", ""));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginOtp.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void shortNumberIsRefused() {
        LoginActivity activity = launch();
        EditText phone = activity.findViewById(R.id.phone);
        // Five digits, against the ten of the valid case, must be rejected with an error on the
        // field.
        phone.setText("12345");
        activity.findViewById(R.id.send_otp).performClick();

        assertNotNull(phone.getError());
        // Nothing is started and no phone is written, so a refused number leaves no state behind
        // for the OTP screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", activity.getSharedPreferences("user_information", Context.MODE_PRIVATE).getString("phone", ""));
    }
}
