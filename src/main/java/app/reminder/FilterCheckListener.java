/*
 * Handles a change on one checkbox of the NotificationFragment's reminder filter panel. It
 * unchecks the all and follow-up boxes, then asks a helper about the site-visit, general and other
 * boxes. When the helper returns true, it stores a period code in the owner's filterType, turns
 * the other box's label black and hides both hint views. Otherwise it resets filterType to 0 and
 * greys that label. It only records the choice; the owner's applyFilter reads filterType later.
 */
package app.reminder;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privavex.channelpartner.R;

public final class FilterCheckListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * kind 0 stores filterType 1, which applyFilter reads as today only; any other kind stores 91,
     * this month and the two months before it.
     */
    public final int kind;
    public final NotificationFragment owner;
    public final CheckBox allBox;
    public final CheckBox followupBox;
    public final CheckBox siteVisitBox;
    public final CheckBox generalBox;
    public final CheckBox otherBox;
    public final TextView hintView;
    public final TextView emptyHint;

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (kind) {
            case 0: {
                allBox.setChecked(false);
                followupBox.setChecked(false);
                // Both branches first uncheck allBox and followupBox, so neither stays checked
                // beside this choice; the 0 written on the false path makes applyFilter keep every
                // event.
                if (android.support.v4.media.b_2.n(siteVisitBox, false, generalBox, false, otherBox)) {
                    owner.filterType = 1;
                    otherBox.setTextColor(owner.requireContext().getResources().getColor(R.color.black));
                    hintView.setVisibility(View.GONE);
                    emptyHint.setVisibility(View.GONE);
                } else {
                    owner.filterType = 0;
                    otherBox.setTextColor(owner.requireContext().getResources().getColor(R.color.unselect));
                }
                break;
            }
            default: {
                allBox.setChecked(false);
                followupBox.setChecked(false);
                if (android.support.v4.media.b_2.n(siteVisitBox, false, generalBox, false, otherBox)) {
                    owner.filterType = 91;
                    otherBox.setTextColor(owner.requireContext().getResources().getColor(R.color.black));
                    hintView.setVisibility(View.GONE);
                    emptyHint.setVisibility(View.GONE);
                } else {
                    owner.filterType = 0;
                    otherBox.setTextColor(owner.requireContext().getResources().getColor(R.color.unselect));
                }
                break;
            }
        }
    }

    public FilterCheckListener(
            NotificationFragment notificationFragment,
            CheckBox allBox,
            CheckBox followupBox,
            CheckBox siteVisitBox,
            CheckBox generalBox,
            CheckBox otherBox,
            TextView hintView,
            TextView emptyHint,
            int kind) {
        this.kind = kind;
        this.owner = notificationFragment;
        this.allBox = allBox;
        this.followupBox = followupBox;
        this.siteVisitBox = siteVisitBox;
        this.generalBox = generalBox;
        this.otherBox = otherBox;
        this.hintView = hintView;
        this.emptyHint = emptyHint;
    }
}
