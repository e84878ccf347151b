package com.privavex.channelpartner.ui;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.FirebaseDatabase;
import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void drawerRemindersListsThePartnersComingReminders() {
        MainActivity home = new MainActivityTest().loggedIn("9800000111", null);
        long at = System.currentTimeMillis() + 3 * 24 * 3600 * 1000L;
        Map<String, Object> event = new HashMap<>();
        event.put("timestamp", String.valueOf(at));
        event.put("event", "Call the bank");
        FirebaseDatabase.getInstance().getReference("groups/Home919800000111/channel_partner/9800000111/event")
                .child(String.valueOf(at)).setValue(event);

        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_reminders, 0);
        Notification reminders = Robolectric.buildActivity(Notification.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout list = reminders.findViewById(R.id.notification_layout);
        TextView content = list.findViewById(R.id.notification_content);
        assertEquals("Call the bank", content.getText().toString());
    }
}
