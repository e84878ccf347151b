/*
 * Walks through the help screen: the FAQ slider's first topic, search across the FAQ, raising a
 * ticket from an answer, and the partner's ticket list refreshing after submit. The preferences
 * and the database are seeded before Support is built, so its first load sees a logged-in admin of
 * supGroup and two earlier tickets. texts() collects one TextView's text from each child of a list
 * layout, in display order.
 */
package com.privavex.channelpartner.ui.help_support;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.database.FirebaseDatabase;
import com.privavex.channelpartner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SupportTest {

    /**
     * Throws if a child lacks the id. It serves the answers list and the tickets list alike.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return out;
    }

    @Test
    public void faqSearchAndRaisedTicketShow() {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE);
        // Written before the activity is built, so its first load sees these values.
        context.getSharedPreferences("user_information", Context.MODE_PRIVATE).edit()
                .putString("group_id", "supGroup").putString("cp_id", "919811100001").putString("role", "admin").apply();
        // earlier tickets (keys before any push id): one of this partner, one of another
        FirebaseDatabase.getInstance().getReference("support/supGroup/-0a").setValue(Map.of("cp_id", "919811100001", "question", "Old question", "count", "1"));
        // This ticket belongs to another partner and has count 2. It must not be listed, yet the
        // new ticket's token of 3 follows it, so tokens run across the whole group.
        FirebaseDatabase.getInstance().getReference("support/supGroup/-0b").setValue(Map.of("cp_id", "919811100009", "question", "Not mine", "count", "2"));

        Support support = Robolectric.buildActivity(Support.class, new Intent(context, Support.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup answers = support.findViewById(R.id.answers_layout);
        assertEquals("Leads", ((TextView) support.findViewById(R.id.support_title)).getText().toString());
        // The first slide's topic is Leads, with two questions.
        assertEquals(List.of("How do I add a lead?", "How do I change a lead's status?"), texts(answers, R.id.support_question));

        // The search matches a question from outside the shown topic, and only that answer
        // remains.
        support.searchFaq.setText("How do I add a project?");
        assertEquals(List.of("How do I add a project?"), texts(answers, R.id.support_question));
        answers.getChildAt(0).findViewById(R.id.raise_ticket).performClick();
        Intent raise = shadowOf(support).getNextStartedActivity();
        assertEquals(RaiseTicket.class.getName(), raise.getComponent().getClassName());

        RaiseTicket ticket = Robolectric.buildActivity(RaiseTicket.class, raise).setup().get();
        // RaiseTicket opens with the chosen question already filled in.
        assertEquals("How do I add a project?", ((EditText) ticket.findViewById(R.id.ticket_question)).getText().toString());
        ((EditText) ticket.findViewById(R.id.ticket_reason)).setText("The form will not save");
        ticket.findViewById(R.id.ticket_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ViewGroup tickets = support.findViewById(R.id.ticket_layout);
        // Only this partner's tickets are shown: the earlier one first, then the new one.
        assertEquals(List.of("Old question", "How do I add a project?"), texts(tickets, R.id.question));
        assertEquals("The form will not save", texts(tickets, R.id.reason).get(1));
        // "1" is the old ticket's count. "3" is one more than the highest count in the group,
        // which is 2.
        assertEquals(List.of("1", "3"), texts(tickets, R.id.token));

        support.projectSlider.setCurrentItem(1, false);
        // The looper is run two seconds forward, not just idled, so that delayed work from the
        // page change has run before the title is checked.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        assertEquals("Inventory", ((TextView) support.findViewById(R.id.support_title)).getText().toString());
    }
}
