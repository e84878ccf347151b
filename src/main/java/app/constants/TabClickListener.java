/*
 * Tab click handler that shows its panel. Only when switching to a different tab does it re-render
 * the timeline from its stored snapshot and hide both timeline layouts first. Clicking the tab
 * already shown just keeps its panel visible.
 */
package app.constants;

import android.view.View;
import android.widget.LinearLayout;
import com.google.firebase.database.DataSnapshot;

public final class TabClickListener
        implements View.OnClickListener {
    public final FollowupTimelineFragment fragment;

    public final int index;

    public final DataSnapshot item;

    public final Boolean clickable;

    public final LinearLayout panel;

    @Override
    public final void onClick(View view) {
        if (index != fragment.visibleIndex) {
            fragment.visibleIndex = index;
            fragment.renderTimeline(item, clickable);
            fragment.timelineLayout1.setVisibility(View.GONE);
            fragment.timelineLayout2.setVisibility(View.GONE);
        }
        fragment.visibleIndex = index;
        // Shown after the layouts are hidden, so this panel stays visible even if it is one of
        // those two layouts.
        panel.setVisibility(View.VISIBLE);
    }

    public TabClickListener(FollowupTimelineFragment followupTimelineFragment, int index, DataSnapshot snapshot, Boolean bool, LinearLayout linearLayout) {
        this.fragment = followupTimelineFragment;
        this.index = index;
        this.item = snapshot;
        this.clickable = bool;
        this.panel = linearLayout;
    }
}
