/*
 * Robolectric tests for the billing contact screen and a set of mostly static screens. Before each
 * test, an admin session is written to shared preferences. One test taps each contact shortcut and
 * inspects the intents the screen starts, unwrapping choosers where the screen uses them. The
 * other flattens each screen's visible text with shown() and compares it to the expected titles.
 */
package com.privavex.channelpartner.ui.menu;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.AboutUs;
import com.privavex.channelpartner.ui.ComingSoon;
import com.privavex.channelpartner.ui.ComingSoon1;
import com.privavex.channelpartner.ui.ComingSoon2;
import com.privavex.channelpartner.ui.ComingSoon3;
import com.privavex.channelpartner.ui.ComingSoon4;
import com.privavex.channelpartner.ui.help_support.HabWebview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        // @Before runs ahead of every test, so both tests build BillingActivity with the same
        // group, partner id and admin role.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit()
                .putString("group_id", "billGroup").putString("cp_id", "919811100002").putString("role", "admin").apply();
    }

    @Test
    public void shortcutsOpenDialerSmsWhatsAppAndMail() {
        BillingActivity activity = Robolectric.buildActivity(BillingActivity.class, new Intent(context, BillingActivity.class)).setup().get();
        ShadowActivity shadow = shadowOf(activity);

        activity.findViewById(R.id.call_mgr).performClick();
        // Dialing starts a single intent, so the latest one is the ACTION_DIAL with a tel: URI.
        Intent dial = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:910000000002", dial.getData().toString());

        // SMS starts two intents, a chooser and the plain one. The chooser is popped first and
        // discarded, leaving the smsto: intent.
        activity.findViewById(R.id.sms_mgr).performClick();
        shadow.getNextStartedActivity(); // the same SMS again through a chooser (latest first)
        Intent sms = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("smsto:910000000002", sms.getData().toString());

        activity.findViewById(R.id.wa_mgr).performClick();
        // For WhatsApp and mail, the latest intent is a chooser, and the intent it wraps sits in
        // EXTRA_INTENT.
        Intent wa = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", wa.getPackage());
        // The jid is the same number used by the other shortcuts, followed by the WhatsApp user
        // suffix.
        assertEquals("910000000002@s.whatsapp.net", wa.getStringExtra("jid"));

        activity.findViewById(R.id.mail_mgr).performClick();
        Intent mail = shadow.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        // The message/rfc822 type limits the chooser to apps that handle mail.
        assertEquals("message/rfc822", mail.getType());
    }

    /** The text views a screen shows, in layout order. */
    private static String shown(View view) {
        // TextView subclasses, such as buttons and edit fields, count as leaves. Each text is
        // followed by "|", so two labels give "Call|SMS|". Views that are neither TextViews nor
        // ViewGroups add nothing.
        if (view instanceof TextView) return ((TextView) view).getText() + "|";
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(shown(((ViewGroup) view).getChildAt(i)));
        }
        return texts.toString();
    }

    @Test
    public void staticScreensShowTheirTitles() {
        BillingActivity billing = Robolectric.buildActivity(BillingActivity.class, new Intent(context, BillingActivity.class)).setup().get();
        // The expected string follows layout order: the title, the subtitle, then the four
        // shortcut labels.
        assertEquals("Billing: talk to our sales team|Call, SMS, WhatsApp or mail us|Call|SMS|WhatsApp|Mail|",
                shown(billing.findViewById(android.R.id.content)));
        for (int id : new int[]{R.id.call_mgr, R.id.sms_mgr, R.id.wa_mgr, R.id.mail_mgr}) {
            assertNotNull(((ImageView) billing.findViewById(id)).getDrawable()); // a placeholder that shows
        }
        assertEquals("About Us|", shown(Robolectric.buildActivity(AboutUs.class, new Intent(context, AboutUs.class))
                .setup().get().findViewById(android.R.id.content)));
        // The raw Class array is assigned to a wildcard element type, which compiles with an
        // unchecked warning.
        for (Class<? extends android.app.Activity> screen : new Class[]{ComingSoon.class,
                ComingSoon1.class, ComingSoon2.class, ComingSoon3.class, ComingSoon4.class}) {
            assertEquals("Coming soon|", shown(Robolectric.buildActivity(screen, new Intent(context, screen))
                    .setup().get().findViewById(android.R.id.content)));
        }
        // The url extra is expected to appear in the screen's R.id.url field.
        HabWebview web = Robolectric.buildActivity(HabWebview.class,
                new Intent(context, HabWebview.class).putExtra("url", "file:///android_asset/help.html")).setup().get();
        assertEquals("file:///android_asset/help.html", ((android.widget.EditText) web.findViewById(R.id.url)).getText().toString());
    }
}
