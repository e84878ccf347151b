/*
 * Keeps the rental checkbox's text colour in step with its checked state: black when checked,
 * unselectedColor otherwise. It reads the box from the fragment, not from buttonView.
 */
package app.constants;

import android.widget.CompoundButton;

public final class Option3CheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    public final FollowupTimelineFragment fragment;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The recolouring runs only once fragment.leaseLooking is non-null.
        if (fragment.leaseLooking != null) {
            if (fragment.rentalLooking.isChecked()) {
                fragment.rentalLooking.setTextColor(fragment.blackColor);
            } else {
                fragment.rentalLooking.setTextColor(fragment.unselectedColor);
            }
        }
    }

    public Option3CheckedListener(FollowupTimelineFragment followupTimelineFragment) {
        this.fragment = followupTimelineFragment;
    }
}
