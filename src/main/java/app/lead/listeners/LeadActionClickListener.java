/*
 * Serves clicks from the lead screens through one class. The kind fixed at construction picks a
 * branch, and four untyped slots carry whatever that branch needs, cast on each click. Kinds 1 and
 * 3 move the open stage of a lead timeline and show its panel; kind 2 opens the project screen for
 * a preferred project. A slot holding the wrong type fails with ClassCastException only when
 * clicked.
 */
package app.lead.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.google.firebase.database.DataSnapshot;
import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails2;
import com.privavex.channelpartner.ui.leadactivity.ActivityLeadDetails3;

import java.util.List;

import app.constants.PreferredProjectsListener;

/**
 * Click listener shared by the lead screens; {@code kind} picks the branch and the types the
 * stored values are cast to. Kinds with no branch here throw on click.
 */
public final class LeadActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    /**
     * The meaning of first to fourth depends on kind; for kind 3 they are the index, the timeline
     * snapshot, a Boolean and the panel to show.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    public LeadActionClickListener(Object target, Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.target = target;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 1: {
                // A further timeline stage of ActivityLeadDetails3: it becomes the open one, the
                // timeline is rebuilt (which opens its panel) and the two fixed panels close.
                ActivityLeadDetails3 activity = (ActivityLeadDetails3) target;
                int index = (Integer) second;
                // Unlike kind 3, this branch rebuilds even when the already open stage is tapped
                // again.
                activity.selectedTimelineIndex = index;
                activity.populateTimeline((DataSnapshot) third);
                activity.timelineLayout1.setVisibility(View.GONE);
                activity.timelineLayout2.setVisibility(View.GONE);
                ((LinearLayout) fourth).setVisibility(View.VISIBLE);
                return;
            }
            case 2: {
                // A preferred-project image: opens the project screen for the inventory item with
                // the id at this position.
                PreferredProjectsListener listener = (PreferredProjectsListener) target;
                // A raw list of inventory ids; position indexes it, so a position past its end
                // throws IndexOutOfBoundsException.
                List ids = (List) first;
                int position = (Integer) second;
                DataSnapshot inventory = (DataSnapshot) third;
                Intent intent = new Intent(listener.fragment.requireContext(), ProjectViewActivity.class);
                // An id with no project_name child yields the text "null" through String.valueOf.
                intent.putExtra("project_name", String.valueOf(inventory.child((String) ids.get(position)).child("project_name").getValue()));
                listener.fragment.startActivity(intent);
                return;
            }
            case 3: {
                // A further timeline stage of ActivityLeadDetails2 (as TabClickListener does for
                // the fragment): choosing another stage makes it the open one and rebuilds the
                // timeline with the two fixed panels closed; the chosen panel is then shown.
                ActivityLeadDetails2 activity = (ActivityLeadDetails2) target;
                int index = (Integer) first;
                // Re-tapping the open stage skips the rebuild and only makes sure its panel is
                // visible.
                if (index != activity.highlightedTimelineIndex) {
                    activity.highlightedTimelineIndex = index;
                    activity.populateTimeline((DataSnapshot) second, (Boolean) third);
                    activity.timelineLayout1.setVisibility(View.GONE);
                    activity.timelineLayout2.setVisibility(View.GONE);
                }
                ((LinearLayout) fourth).setVisibility(View.VISIBLE);
                return;
            }
            default:
                // Kind 0, negatives and any kind above 3 reach this throw.
                throw new IllegalStateException("LeadActionClickListener: no branch for kind " + kind);
        }
    }
}
