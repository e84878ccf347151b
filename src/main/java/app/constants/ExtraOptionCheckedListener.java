/*
 * Keeps the lease checkbox's text colour in step with its checked state: black when checked,
 * unselectedColor otherwise. It reads the box from the fragment, not from buttonView.
 */
package app.constants;

import android.widget.CompoundButton;

public final class ExtraOptionCheckedListener
        implements CompoundButton.OnCheckedChangeListener {
    public final FollowupTimelineFragment fragment;

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Does nothing until the fragment's lease box has been assigned.
        if (fragment.leaseLooking != null) {
            if (fragment.leaseLooking.isChecked()) {
                fragment.leaseLooking.setTextColor(fragment.blackColor);
            } else {
                fragment.leaseLooking.setTextColor(fragment.unselectedColor);
            }
        }
    }

    public ExtraOptionCheckedListener(FollowupTimelineFragment followupTimelineFragment) {
        this.fragment = followupTimelineFragment;
    }
}
