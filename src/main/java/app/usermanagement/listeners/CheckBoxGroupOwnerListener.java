/*
 * Reacts to check changes in a group of six date-range check boxes, for either UserActivity or
 * LeadsFragment depending on the mode. On each change it unchecks the first three boxes and passes
 * the last three to a helper call. When the call returns true, it stores a span on the owner and
 * colours the sixth box black. When it returns false, it stores 0 and greys the sixth box. Modes 0
 * and 1 set UserActivity.dateRangeDays to 7 and 100, and other modes set
 * LeadsFragment.pendingCount to 31. Only mode 1 shows the label and hint.
 */
package app.usermanagement.listeners;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.privavex.channelpartner.R;
import com.privavex.channelpartner.ui.usermanagement.UserActivity;

import app.home.LeadsFragment;

import java.util.Objects;

public final class CheckBoxGroupOwnerListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Taken from the constructor's id: 0 and 1 treat owner as a UserActivity, and any other value
     * treats it as a LeadsFragment.
     */
    public final int mode;
    /**
     * Kept as Object so one listener class can serve both owner types. The constructor does not
     * check the type, so a wrong owner for the mode throws ClassCastException at the first check
     * change.
     */
    public final Object owner;
    public final CheckBox firstCheckBox;
    public final CheckBox secondCheckBox;
    public final CheckBox thirdCheckBox;
    public final CheckBox fourthCheckBox;
    public final CheckBox fifthCheckBox;
    public final CheckBox sixthCheckBox;
    public final TextView label;
    public final TextView hint;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0: {
                UserActivity activity = (UserActivity) this.owner;
                CompoundButton first = this.firstCheckBox;
                CompoundButton second = this.secondCheckBox;
                CompoundButton third = this.thirdCheckBox;
                CheckBox fourth = this.fourthCheckBox;
                CheckBox fifth = this.fifthCheckBox;
                CheckBox sixth = this.sixthCheckBox;
                View labelView = this.label;
                View hintView = this.hint;
                // A null owner passes the cast, so this call is what turns it into a
                // NullPointerException before any box is touched.
                Objects.requireNonNull(activity);
                first.setChecked(false);
                second.setChecked(false);
                third.setChecked(false);
                if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {
                    activity.dateRangeDays = 7;
                    sixth.setTextColor(activity.getResources().getColor(R.color.black));
                    // With a 7-day span the label and hint are set to 8 (View.GONE), so they stay
                    // hidden.
                    labelView.setVisibility(8);
                    hintView.setVisibility(8);
                    return;
                }

                activity.dateRangeDays = 0;
                sixth.setTextColor(activity.getResources().getColor(R.color.unselect));
                break;
            }
            case 1: {
                UserActivity activity = (UserActivity) this.owner;
                CompoundButton first = this.firstCheckBox;
                CompoundButton second = this.secondCheckBox;
                CompoundButton third = this.thirdCheckBox;
                CheckBox fourth = this.fourthCheckBox;
                CheckBox fifth = this.fifthCheckBox;
                CheckBox sixth = this.sixthCheckBox;
                View labelView = this.label;
                View hintView = this.hint;
                Objects.requireNonNull(activity);
                first.setChecked(false);
                second.setChecked(false);
                third.setChecked(false);
                if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {
                    // This is the only branch that shows the label and hint. It sets them VISIBLE
                    // along with the 100 value and hides them again when the span resets to 0.
                    activity.dateRangeDays = 100;
                    labelView.setVisibility(View.VISIBLE);
                    hintView.setVisibility(View.VISIBLE);
                    sixth.setTextColor(activity.getResources().getColor(R.color.black));
                    return;
                }

                activity.dateRangeDays = 0;
                // Hiding here keeps the two views in step with the span: they are visible only
                // while dateRangeDays is 100.
                labelView.setVisibility(View.GONE);
                hintView.setVisibility(View.GONE);
                sixth.setTextColor(activity.getResources().getColor(R.color.unselect));
                break;
            }
            default: {
                // The cast needs the owner to be a LeadsFragment; a UserActivity passed with this
                // mode throws ClassCastException here.
                LeadsFragment fragment = (LeadsFragment) this.owner;
                CompoundButton first = this.firstCheckBox;
                CompoundButton second = this.secondCheckBox;
                CompoundButton third = this.thirdCheckBox;
                CheckBox fourth = this.fourthCheckBox;
                CheckBox fifth = this.fifthCheckBox;
                CheckBox sixth = this.sixthCheckBox;
                View labelView = this.label;
                View hintView = this.hint;
                Objects.requireNonNull(fragment);
                first.setChecked(false);
                second.setChecked(false);
                third.setChecked(false);
                if (android.support.v4.media.b_2.n(fourth, false, fifth, false, sixth)) {
                    // Here the span goes to the fragment's pendingCount rather than to
                    // dateRangeDays, for example 31 on true and 0 on false.
                    fragment.pendingCount = 31;
                    sixth.setTextColor(fragment.getResources().getColor(R.color.black));
                    labelView.setVisibility(8);
                    hintView.setVisibility(8);
                    return;
                }

                fragment.pendingCount = 0;
                sixth.setTextColor(fragment.getResources().getColor(R.color.unselect));
            }
        }
    }

    public CheckBoxGroupOwnerListener(Object owner, CheckBox firstCheckBox, CheckBox secondCheckBox, CheckBox thirdCheckBox, CheckBox fourthCheckBox, CheckBox fifthCheckBox, CheckBox sixthCheckBox, TextView label, TextView hint, int id) {
        this.mode = id;
        this.owner = owner;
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
