package app.lead.listeners;

import android.content.Intent;
import android.view.View;

import com.google.firebase.database.DataSnapshot;
import com.privavex.channelpartner.ui.inventory.ProjectViewActivity;

import java.util.List;

import app.constants.PreferredProjectsListener;

/**
 * Click listener shared by the lead screens; {@code kind} picks the branch and the types the
 * stored values are cast to. Kinds with no branch here throw on click.
 */
public final class LeadActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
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
            case 2: {
                // A preferred-project image: opens the project screen for the inventory item with
                // the id at this position.
                PreferredProjectsListener listener = (PreferredProjectsListener) target;
                List ids = (List) first;
                int position = (Integer) second;
                DataSnapshot inventory = (DataSnapshot) third;
                Intent intent = new Intent(listener.fragment.requireContext(), ProjectViewActivity.class);
                intent.putExtra("project_name", String.valueOf(inventory.child((String) ids.get(position)).child("project_name").getValue()));
                listener.fragment.startActivity(intent);
                return;
            }
            default:
                throw new IllegalStateException("LeadActionClickListener: no branch for kind " + kind);
        }
    }
}
