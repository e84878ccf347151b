package com.privavex.channelpartner.ui;

import android.Manifest;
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
import com.privavex.channelpartner.ui.StartupScreens.loginpage.LoginActivity;
import com.privavex.channelpartner.ui.usermanagement.UserDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final DatabaseReference root = FirebaseDatabase.getInstance().getReference();

    /** Leaves prefs and database as a partner's first login does, then opens home as LoginOtp does. */
    private MainActivity loggedIn(String cp) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        Robolectric.setupContentProvider(FirebaseInitProvider.class); // as Android does at start (manifest provider)
        String group = "Home91" + cp;
        Map<String, Object> login = new HashMap<>();
        login.put("cp_id", cp);
        login.put("group_id", group);
        login.put("role", "admin");
        login.put("hidden", "0");
        root.child("extras/sample_group").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override public void onDataChange(DataSnapshot sample) {
                root.child("groups").child(group).setValue(sample.getValue());
                root.child("groups").child(group).child("channel_partner").child(cp).setValue(login);
            }
            @Override public void onCancelled(DatabaseError error) { }
        });
        root.child("login").child(cp).setValue(login);
        shadowOf(Looper.getMainLooper()).idle();
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit().putString("cp_id", cp)
                .putString("group_id", group).putString("role", "admin").putString("hidden", "0").apply();
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(context, MainActivity.class).putExtra("page", "0")).setup().get();
    }

    @Test
    public void homeShowsStatusGridAndDrawerItemOpensItsScreen() throws InterruptedException {
        MainActivity home = loggedIn("9800000101");
        GridLayout grid = home.findViewById(R.id.status_grid);
        for (int i = 0; i < 50 && grid.getChildCount() < 7; i++) { // counted off the main thread
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // a total card, then one card per status of the group's customization/lead_status
        assertEquals(7, grid.getChildCount());
        assertEquals("Booked", ((TextView) grid.getChildAt(5).findViewById(R.id.analytics_label)).getText().toString());

        NavigationView drawer = home.findViewById(R.id.nav_view);
        assertTrue(drawer.getMenu().findItem(R.id.manage_user).isVisible()); // an admin's item
        drawer.getMenu().performIdentifierAction(R.id.manage_user, 0);
        assertEquals(UserDetailActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deactivatedAccountIsSentToLogin() {
        MainActivity home = loggedIn("9800000102");
        shadowOf(home).clearNextStartedActivities();
        root.child("groups/Home919800000102/channel_partner/9800000102/activate").setValue("Deactivate");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
