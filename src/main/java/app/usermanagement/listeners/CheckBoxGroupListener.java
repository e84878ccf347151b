/*
 * Reacts to any check change in a group of six date-range check boxes on UserActivity and records
 * a span in dateRangeDays. It first unchecks the first three boxes, then passes the last three
 * boxes to a helper call. When that call returns true, it sets the span for its mode, shows the
 * sixth box in black and hides the label and hint. Otherwise it resets the span to 0 and greys the
 * sixth box. Mode 0 gives 1 day and any other mode gives 31.
 */
package app.usermanagement.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;

import java.util.Objects;

public final class CheckBoxGroupListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Set from the constructor's id argument: 0 selects the one-day branch, and every other value
     * selects the 31-day branch.
     */
    public final int mode;
    public final UserActivity activity;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox fifthCheckBox;
    public final CheckBox sixthCheckBox;
    /**
     * The label and hint are only ever set to GONE by this listener, never shown again.
     */
    public final TextView label;
    public final TextView hint;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                UserActivity owner = this.activity;
                CompoundButton first = this.firstCheckBox;
                CompoundButton second = this.secondCheckBox;
                CompoundButton third = this.thirdCheckBox;
                CheckBox fourth = this.fourthCheckBox;
                CheckBox fifth = this.fifthCheckBox;
                CheckBox sixth = this.sixthCheckBox;
                View labelView = this.label;
                View hintView = this.hint;
                Objects.requireNonNull(owner);
                // Unchecking the first three boxes fires their own listeners if any are attached
                // and their state actually changes, before this method goes on.
                first.setChecked(false);
                second.setChecked(false);
                third.setChecked(false);
                // The decision rests only on the call's boolean result; for example, mode 0 with
                // true gives dateRangeDays 1, and mode 3 with true gives 31.
                if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {
                    owner.dateRangeDays = 1;
                    sixth.setTextColor(owner.getResources().getColor(R.color.black));
                    // 8 is View.GONE, so both views drop out of the layout instead of leaving
                    // blank space.
                    labelView.setVisibility(8);
                    hintView.setVisibility(8);
                    return;
                }

                // A false result in any mode clears the span to 0 and greys the sixth box with the
                // unselect colour.
                owner.dateRangeDays = 0;
                sixth.setTextColor(owner.getResources().getColor(R.color.unselect));
                break;
            }
            default: {
                UserActivity owner = this.activity;
                CompoundButton first = this.firstCheckBox;
                CompoundButton second = this.secondCheckBox;
                CompoundButton third = this.thirdCheckBox;
                CheckBox fourth = this.fourthCheckBox;
                CheckBox fifth = this.fifthCheckBox;
                CheckBox sixth = this.sixthCheckBox;
                View labelView = this.label;
                View hintView = this.hint;
                Objects.requireNonNull(owner);
                first.setChecked(false);
                second.setChecked(false);
                third.setChecked(false);
                if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {
                    // The 31-day span is the only difference from the mode 0 branch above.
                    owner.dateRangeDays = 31;
                    sixth.setTextColor(owner.getResources().getColor(R.color.black));
                    labelView.setVisibility(8);
                    hintView.setVisibility(8);
                    return;
                }

                owner.dateRangeDays = 0;
                sixth.setTextColor(owner.getResources().getColor(R.color.unselect));
            }
        }
    }

    public CheckBoxGroupListener(UserActivity activity, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox, CheckBox fifthCheckBox, CheckBox sixthCheckBox, TextView label, TextView hint, int id) {
        this.mode = id;
        this.activity = activity;
        this.firstCheckBox = firstCheckBox;
        this.secondCheckBox = secondCheckBox;
        this.thirdCheckBox = thirdCheckBox;
        this.fourthCheckBox = fourthCheckBox;
        this.fifthCheckBox = fifthCheckBox;
        this.sixthCheckBox = sixthCheckBox;
        this.label = label;
        this.hint = hint;
    }
}
