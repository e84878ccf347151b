/*
 * Inflates a four-section layout and wires each header arrow to its own ClickDispatcher3, built
 * with the fragment, that arrow's group and the arrow itself. Passing the fragment lets the shared
 * handler reach all four groups and arrows through the public fields, so it can close the sections
 * that were not clicked.
 */
package app.leads;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.privavex.channelpartner.R;

import app.ui.listeners.ClickDispatcher3;

/**
 * Four collapsible sections; tapping a header arrow opens its group and closes the others
 * (ClickDispatcher3 action 17).
 */
public class LeadSectionsFragment extends Fragment {
    public LinearLayout group1, group2, group3, group4;
    public ImageView arrow1, arrow2, arrow3, arrow4;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public LeadSectionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View root = inflater.inflate(R.layout.fragment_lead_sections, container, false);
        group1 = root.findViewById(R.id.section_group1);
        group2 = root.findViewById(R.id.section_group2);
        group3 = root.findViewById(R.id.section_group3);
        group4 = root.findViewById(R.id.section_group4);
        arrow1 = root.findViewById(R.id.section_arrow1);
        arrow2 = root.findViewById(R.id.section_arrow2);
        arrow3 = root.findViewById(R.id.section_arrow3);
        arrow4 = root.findViewById(R.id.section_arrow4);
        arrow1.setOnClickListener(new ClickDispatcher3(this, group1, arrow1, 17));
        arrow2.setOnClickListener(new ClickDispatcher3(this, group2, arrow2, 17));
        arrow3.setOnClickListener(new ClickDispatcher3(this, group3, arrow3, 17));
        arrow4.setOnClickListener(new ClickDispatcher3(this, group4, arrow4, 17));
        return root;
    }
}
